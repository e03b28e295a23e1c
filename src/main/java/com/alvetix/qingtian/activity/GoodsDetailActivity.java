/*
 * Shows one product's details and lets the user collect it or start a points exchange for it.
 * onCreate takes the product id from the "id" extra, or from the "data" query parameter of the
 * launching URI, then builds the views. initData then sends the product detail request, and every
 * onResume sends a points request. All replies come back through onResult, which dismisses the
 * loading dialog and routes by request code (16 product, 10 points, 104 collection) to a handler.
 * Those handlers fill the shared product and balance fields, which the collect and exchange click
 * handlers read later.
 */
package com.alvetix.qingtian.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.umeng.analytics.MobclickAgent;
import com.alvetix.qingtian.R;
import com.alvetix.qingtian.app.AppApplication;
import com.alvetix.qingtian.base.BaseActivity;
import com.alvetix.qingtian.model.ProductDetail;
import com.alvetix.qingtian.net.ApiClient;
import com.alvetix.qingtian.net.ResultCallback;
import com.alvetix.qingtian.util.AccountPrefs;
import com.alvetix.qingtian.util.BitmapLruCache;
import com.alvetix.qingtian.util.CommonUtil;
import com.alvetix.qingtian.util.DialogBuilder;
import com.alvetix.qingtian.util.LoadingDialog;

import org.json.JSONObject;

/**
 * @ClassName : GoodsDetailActivity
 * @Description : 商品详情 初始化界面 显示商品信息
 * 
 */
public class GoodsDetailActivity extends BaseActivity implements OnClickListener,ResultCallback {

	/**
	 * Stays 0 until a points reply parses, so before then any product with a positive price fails
	 * the exchange check.
	 */
	private int balance; // 总额

	// 请求码
	private final int productRequestCode = 16;

	/**
	 * Request codes only need to differ from each other and from 104, because onResult tells
	 * replies apart by them alone.
	 */
	private final int pointsRequestCode = 10;

	private LoadingDialog loadingDialog;
	private ImageView backButton;
	private TextView titleView;

	private NetworkImageView productImage;
	private CheckBox collectCheckBox;
	private TextView nameView;
	private TextView pointsView;
	private TextView categoryView;
	private TextView brandView;
	private TextView dircView;
	private TextView numView;
	private TextView collectCountView;
	private TextView exchangeCountView;

	// 用来显示和输入兑换数量
	EditText quantityEdit;
	// 用来显示和输入兑换数量
	int quantity = 1;
	// 用来显示用户积分余额
	private TextView totalPointsView;
	private TextView reduceButton;
	private TextView addButton;
	private TextView exchangeButton;

	// 商品
	private ProductDetail product;
	// 商品图片加载器
	private ImageLoader imageLoader;
	private RequestQueue queue;

	private ApiClient productApi;
	
	// 用于区分点击的是哪个项
	private int position = -1;

	// 标识是否正在收藏
	private boolean isCollecting = false;

	/**
	 * Wires every clickable view to this activity's onClick and shows a balance of "0" until the
	 * points reply arrives.
	 */
	@SuppressLint("NewApi")
	private void initViews() {
		this.backButton = (ImageView) findViewById(R.id.titleBackBtn);
		this.backButton.setOnClickListener(this);
		this.titleView = (TextView) findViewById(R.id.titleTV);
		this.titleView.setText("商品详情");
		this.productImage = (NetworkImageView) findViewById(R.id.productImage);
		this.collectCheckBox = (CheckBox)findViewById(R.id.collectCheckBox);
		this.nameView = (TextView) findViewById(R.id.productName);
		this.pointsView = (TextView) findViewById(R.id.points);
		this.categoryView = (TextView) findViewById(R.id.productCategory);
		this.brandView = (TextView) findViewById(R.id.productBrand);
		this.dircView = (TextView) findViewById(R.id.productDirc);
		this.numView = (TextView) findViewById(R.id.productNum);
		this.collectCountView = (TextView) findViewById(R.id.collectCount);
		this.exchangeCountView = (TextView) findViewById(R.id.exchangeCount);
		this.quantityEdit = (EditText) findViewById(R.id.quantityEdit);
		this.quantityEdit.setFocusableInTouchMode(true);
		this.quantityEdit.setLongClickable(false);
		
		//横屏时不使用全屏输入界面
		this.quantityEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		// 设置editText光标在末尾
		this.quantityEdit.setSelection(quantityEdit.length());

		// Quantity edits typed by hand go to GoodsDetailQuantityWatcher; the +/- buttons change
		// the quantity field in onClick.
		this.quantityEdit.addTextChangedListener(new GoodsDetailQuantityWatcher(this));
		this.totalPointsView = (TextView) findViewById(R.id.totalPoints);
		this.totalPointsView.setText(String.format(
				getString(R.string.goods_detail_points_overage),"0")); 
		this.reduceButton = (TextView) findViewById(R.id.reduce);
		this.addButton = (TextView) findViewById(R.id.add);
		this.exchangeButton = (TextView) findViewById(R.id.exchangeButton);
		collectCheckBox.setOnClickListener(this);
		reduceButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		exchangeButton.setOnClickListener(this);
	}

	/**
	 * Must run after onCreate has set the product id, since the detail request is built from
	 * product.getProductId().
	 */
	private void initData() {
		this.productApi = new ApiClient();
		this.productApi.setResultCallback(this);
		queue = Volley.newRequestQueue(this);
        // Images are fetched through the same Volley queue that onDestroy stops.
        imageLoader = new ImageLoader(queue, new BitmapLruCache(this));
		
		this.productApi.queryProductDetail(GoodsDetailActivity.this, product
				.getProductId(), productRequestCode);// 异步，回调onResult
		// 调用公共方法,将GoodsDetailActivity添加进堆栈
		((AppApplication) getApplicationContext()).activityStack.add(this);
	}

	/**
	 * By the time this reply arrives, the click has already flipped the checkbox, so a network or
	 * parse failure flips it back to undo the optimistic state.
	 */
	private void onCollectResponse(int requestCode, String callback) {
		try {
			if (callback == null) {
				isCollecting =false;
				collectCheckBox.setChecked(!collectCheckBox.isChecked());
				Toast.makeText(getApplicationContext(),
						"" + getString(R.string.tvNetWorkError),
						Toast.LENGTH_SHORT).show();
			} else {
				JSONObject jsonObject = new JSONObject(callback);
				String status = jsonObject.getString("status");
				// On status "1" the displayed count moves one step toward the new state, e.g.
				// collectTimes "12" with the box now checked becomes "13"; a non-numeric count
				// throws into the catch below, which also reverts the box.
				if (status != null && status.equals("1")) {
					int times = Integer.parseInt(product.getCollectTimes());
					if (collectCheckBox.isChecked()) {
						times++;
					} else {
						times--;
					}
					product.setCollectTimes(times+"");
					collectCountView.setText("收藏" + product.getCollectTimes() + "次");
					// isCollecting is set only by a user click, so the success toast shows once
					// per click and not for other replies.
					if (isCollecting) {
						isCollecting = false;
						if (collectCheckBox.isChecked()) {
							Toast.makeText(getApplicationContext(), "收藏成功",
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(getApplicationContext(), "取消成功",
									Toast.LENGTH_SHORT).show();
						}
					}
				}		
			}
		} catch (Exception e) {
			collectCheckBox.setChecked(!collectCheckBox.isChecked());
			Log.e("GoodsDetailActivity", "JSONException===========" + e);
		}
	}
	
	/**
	 * @Description : 异步刷新
	 * 
	 */
	private void loadUserPoints() {
		// Sent from every onResume, so the balance is refreshed whenever the screen returns to the
		// front, for example after an order.
		String accessToken = AccountPrefs.getToken(this);
		String accountId = AccountPrefs.getAccountId(this);
		// 异步,回调onResult
		this.productApi.queryAccountDetail(accessToken, accountId,
				this.pointsRequestCode);
	}
	/**
	 * 回调响应监听
	 * 
	 * @param response
	 *            JSON响应数据
	 */
	private void onPointsResponse(int requestCode, String response) {
		try {
			if (response == null) {
				// 提示网络异常
				Toast.makeText(getApplicationContext(),
						"" + getString(R.string.tvNetWorkError),
						Toast.LENGTH_SHORT).show();
			} else {
				JSONObject jsonObject = new JSONObject(response);
				String status = jsonObject.getString("status");
				if (status != null && status.equals("1")) {
					JSONObject data = (JSONObject) jsonObject.get("data");
					// A missing or non-numeric "points" value keeps the previous balance; e.g.
					// "320" sets balance to 320 and the label shows 320.
					if (!data.isNull("points")) {
						String points = data.getString("points");
						try {
							balance = Integer.parseInt(points);
						} catch (Exception e) {
						}
					}
					totalPointsView.setVisibility(View.VISIBLE);
					totalPointsView.setText(String.format(
									getString(R.string.goods_detail_points_overage),
									balance + ""));
				} else {
					// 隐藏积分
					totalPointsView.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			Log.e("GoodsDetailActivity", "JSONException===========" + e);
		}
	}

	/**
	 * The image URL is the resolved base URL followed by the product's image path; the checkbox is
	 * checked only when collectionStatus is exactly "1".
	 */
	private void bindProduct() {
		productImage.setImageUrl(ApiClient.url(ApiClient.productImageBaseUrl)
				+ product.getProductImage(), imageLoader);
		nameView.setText(product.getProductName());
		pointsView.setText(product.getProductPoint());
		categoryView.setText(product.getProductCategory());
		brandView.setText(product.getProductBrand());
		dircView.setText(product.getProductDirc());
		numView.setText(product.getProductNum());
		collectCountView.setText("收藏" + product.getCollectTimes() + "次");

		exchangeCountView.setText("月兑" + product.getMonthExchange() + "笔");
		if ("1".equals(product.getCollectionStatus())) {
			collectCheckBox.setChecked(true);
		} else {
			collectCheckBox.setChecked(false);
		}

	}

	/**
	 * Returns false whenever the user is not logged in. The login prompt appears only when
	 * getLoginState is not 1, with a different title for state 0 than for the other states.
	 */
	private boolean checkLogin() {
		boolean flag = true;
		// 如果没有存在账户在检查是否已登陆
		if (!CommonUtil.isLoggedIn(getApplicationContext())) {
			int loginFlag = CommonUtil.getLoginState(GoodsDetailActivity.this);
			// 提示登录弹出框
			if (loginFlag != 1) {
				String description = (loginFlag == 0) ? getString(R.string.order_list_not_process)
						: getString(R.string.order_list_not_login);
				new DialogBuilder(GoodsDetailActivity.this)
						.setTitle(description)
						.setNegativeButton("取消",
								new GoodsDetailDismissListener(
										GoodsDetailActivity.this))
						.setPositiveButton("确定",
								new GoodsDetailLoginListener(
										GoodsDetailActivity.this)).create()
						.show();
			}
			flag = false;
		}
		return flag;
	}

	/**
	 * 用来显示商品的应付额
	 */
	private int totalPrice = 0;

	/**
	 * Dismisses the shared loading dialog on every reply, whichever request it answers, then
	 * routes by request code; unknown codes are ignored.
	 */
	@Override
	public void onResult(int code, int requestCode, String result, Object payload) {
		if (loadingDialog != null) {
			this.loadingDialog.dismiss();
		}
		if (this.pointsRequestCode == requestCode) {
			// 加载用户积分
			this.onPointsResponse(requestCode,result);
		} else if (this.productRequestCode == requestCode) {
			// 加载商品详情
			this.handleProductResponse(requestCode,result);
		} else if (104 == requestCode) {
			onCollectResponse(requestCode, result);
		}
	}

	/**
	 * On status "1", copies ten fields from "data" into the existing product, keeping its id. A
	 * missing key throws before bindProduct runs, leaving the views as they were.
	 */
	public void handleProductResponse(int requestCode, String callback) {
		// JSON字符串
		try {
			// 显示加载商品异常
			if (callback == null) {
				// 提示加载商品异常
				Toast.makeText(getApplicationContext(),
						"" + getString(R.string.tvNetWorkError),
						Toast.LENGTH_SHORT).show();
			} else {
				JSONObject jsonobject = new JSONObject(callback);
				if (requestCode == this.productRequestCode) {
					// 加载商品状态
					String status = jsonobject.getString("status");
					if (status != null && status.equals("1")) {
						JSONObject json = jsonobject.getJSONObject("data");
						if (json != null) {
							// 批量更新数据
							product.setProductImage(""
									+ json.getString("productImage"));
							product.setProductName(""
									+ json.getString("productName"));
							product.setProductPoint(""
									+ json.getString("productPoint"));
							product.setProductCategory(""
									+ json.getString("productCategory"));
							product.setProductBrand(""
									+ json.getString("productBrand"));
							product.setProductDirc(""
									+ json.getString("productDirc"));
							product.setProductNum(""
									+ json.getString("productNum"));
							product.setCollectTimes(""
									+ json.getString("collectTimes"));
							product.setMonthExchange(""
									+ json.getString("monthExchange"));
							product.setCollectionStatus(""
									+ json.getString("collectStatus"));
							// 绑定数据
							bindProduct();
						}
					}
				}
			}
		} catch (Exception e) {
			Log.e("GoodsDetailActivity", "JSONException===========" + e);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// After a login, both the product (whose collection status may now differ) and the balance
		// are fetched again.
		if (requestCode == 10003) {
			// 从登录页返回
			this.loadingDialog.dismiss();
			// 重新加载数据
			GoodsDetailActivity.this.productApi.queryProductDetail(GoodsDetailActivity.this,
					product.getProductId(), productRequestCode);
			// 加载积分
			String accessToken = AccountPrefs.getToken(GoodsDetailActivity.this);
			String accountId = AccountPrefs.getAccountId(GoodsDetailActivity.this);
			this.productApi.queryAccountDetail(accessToken, accountId, this.pointsRequestCode);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/* 点击返回按钮响应事件 退出当前Activity */
	@Override
	public void onBackPressed() {
		// 传回位置
		if (position > -1) {
			// A result is returned only when the caller passed a position, so a list can update
			// that row's collected state.
			Intent data = new Intent();
			data.putExtra("position", position);
			data.putExtra("isColl", collectCheckBox.isChecked());
			setResult(4132, data);
		}
		((AppApplication) getApplicationContext()).finishTopActivity();
		super.onBackPressed();
		overridePendingTransition(0, R.anim.finish_activity_exit);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleBackBtn:
			onBackPressed();
			break;

		// CheckBox toggles itself before this listener runs, so isChecked here is the state the
		// user is asking for.
		case R.id.collectCheckBox: // 商品收藏与取消
				if(checkLogin()){
					isCollecting = true;
					this.loadingDialog.show();
					// The last argument of addAccountCollection depends on the new state: "0" when
					// the box is now checked, "1" when it is now unchecked.
					if (collectCheckBox.isChecked()) {
						MobclickAgent.onEvent(this,
								"GoodsDetailDelCollection");
						productApi.addAccountCollection(this, product.getProductId(),
								"1", "0", 104);
					} else {
						MobclickAgent.onEvent(this,
								"GoodsDetailCollection");
						productApi.addAccountCollection(this, product.getProductId(),
								"1", "1", 104);
				}
				}else{
					// Without a login the box is forced back to unchecked, whichever way the user
					// tapped.
					collectCheckBox.setChecked(false);
				}
			break;
		// Quantity is clamped to 1..999, e.g. 999 plus one stays 999 and 1 minus one stays 1.
		case R.id.reduce:
			quantity--;
			if (quantity <=1) {
				quantity = 1;
			}
			quantityEdit.setText(String.valueOf(quantity));
			break;

		case R.id.add:
			quantity++;
			if (quantity >= 999) {
				quantity = 999;
			}
			quantityEdit.setText(String.valueOf(quantity));
			break;

		case R.id.exchangeButton:
			MobclickAgent.onEvent(this,
					"GoodsDetailConvertibleClick");
			// 如果没有存在账户在检查是否已登陆
			if (checkLogin()) {
				try {
					// Price is unit points times quantity, e.g. 150 × 3 = 450. A non-numeric price
					// gives 0, which always passes the balance check.
					totalPrice = Integer.parseInt(product.getProductPoint()) * quantity;
				} catch (Exception e) {
					totalPrice = 0;
				}
				
				// Against a balance of 400, a total of 450 shows the insufficient balance toast; a
				// total of 400 or less goes on to order confirmation.
				if (totalPrice > balance) {
					Toast toast = Toast.makeText(getApplicationContext(),
							"余额不足", Toast.LENGTH_SHORT);
					toast.show();
				} else {
					//跳转订单确认界面
					Intent intent = new Intent(GoodsDetailActivity.this,
							OrderAffirmActivity.class);
					// The order screen receives the quantity as "sum" and the whole product as a
					// Serializable.
					Bundle bundleToNextPage = new Bundle();
					bundleToNextPage.putInt("sum", quantity);
					bundleToNextPage.putSerializable("product", product);
					intent.putExtras(bundleToNextPage);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				}
			}
			break;
		}
	}

	@Override
	/* 生命周期 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_detail);

		// 初始化商品信息
		this.product = new ProductDetail();
		// 获取传递的商品参数
		Intent intentFromLM = getIntent();
		String productId = intentFromLM.getStringExtra("id");
		// A position of -1 means the caller gave none, and onBackPressed then sets no result.
		position = intentFromLM.getIntExtra("position", -1);
		loadingDialog = new LoadingDialog(this);
		loadingDialog.show();
		// With no "id" extra, the id comes from the launching URI. If that is also empty,
		// HomeActivity is started, but this screen still goes on to set up.
		if(!TextUtils.isEmpty(productId)){
			product.setProductId(productId);
		}else {
			String id = getIntent().getData().getQueryParameter("data");
			if(TextUtils.isEmpty(id)){
				Intent intent = new Intent(GoodsDetailActivity.this,HomeActivity.class);
				startActivity(intent);
			}
			product.setProductId(id);
		}
		
		// 初始化视图
		this.initViews();
		// 初始化数据
		this.initData();

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		// The dialog is shown again on each resume because the points request sent below is
		// answered in onResult, which dismisses it.
		if (!loadingDialog.isShowing() && loadingDialog != null) {
			this.loadingDialog.show();
		}
		// 异步加载积分
		this.loadUserPoints();
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		// Stopping the queue ends its dispatchers, so no image or request work runs after the
		// activity is gone.
		queue.stop();
		super.onDestroy();
	}
	
	
}

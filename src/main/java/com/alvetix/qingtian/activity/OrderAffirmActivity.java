/*
 * Shows an order-confirmation screen for redeeming a product with points. onCreate calls initViews
 * before initData, because initData fills the views found there. initData reads the product and
 * quantity from the launching intent, shows the total points, and asks ApiClient for the default
 * address under GET_ADDRESS_TASK. Every ApiClient reply arrives at onResult, which re-enables the
 * submit button, hides the loading dialog and hands the JSON to parseResponse, where the task id
 * selects address handling or order-submission handling. The address can also come back from the
 * address-book screen, and submitting needs a non-null address and a logged-in user.
 */
package com.alvetix.qingtian.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.alvetix.qingtian.model.UserAddressInfo;
import com.alvetix.qingtian.net.ApiClient;
import com.alvetix.qingtian.net.ResultCallback;
import com.alvetix.qingtian.util.AccountPrefs;
import com.alvetix.qingtian.util.BitmapLruCache;
import com.alvetix.qingtian.util.CommonUtil;
import com.alvetix.qingtian.util.DialogBuilder;
import com.alvetix.qingtian.util.LoadingDialog;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 确认订单页面(Activity)
 */
public class OrderAffirmActivity extends BaseActivity implements OnClickListener, ResultCallback{

	/**
	 * Task ids passed to ApiClient and echoed back as requestCode in onResult; parseResponse
	 * branches on them.
	 */
	private final int GET_ADDRESS_TASK=170;
	private final int SUBMIT_ORDER_TASK=171;
	
	private ApiClient requester;
	private ImageView backView;  //返回键
	private TextView titleView; //标题
	
	private NetworkImageView productImage; //该产品图片
	private TextView productNameView;     //该产品名称
	private TextView priceView;              //该产品价格
	private TextView quantityView;          //兑换数量
	private TextView receiverView;          //收件人
	private TextView phoneView;             //手机号码
	private TextView addressView;           //省市县-区域
	private TextView detailAddressView;     //详细地址
	
	private LinearLayout addAddressLayout;   //添加地址
	private RelativeLayout addressLayout;     //显示地址
	private Button submitButton; 				  //提交按钮

	private LoadingDialog loadingDialog;        //加载进度条对话框
	
	/**
	 * Stays null until a default address is parsed or one is picked; while null it blocks
	 * submission and keeps defaultAddressId off the address-book intent.
	 */
	private UserAddressInfo address;          //获取默认收货地址
	
	private int quantity;                                  //兑换产品数量
	private ProductDetail product;          //产品详情
	private static ImageLoader imageLoader;
	private RequestQueue mQueue;
	/**
	 * Used as the request code when opening the address book, and onActivityResult compares the
	 * returned result code against this same value.
	 */
	private final int PICK_ADDRESS_REQUEST = 5;
	
	//初始化控件
	private void initViews(){
		backView=(ImageView) this.findViewById(R.id.back);
		backView.setOnClickListener(this);
		
		titleView=(TextView) this.findViewById(R.id.title);
		titleView.setText("确认订单");
		
		productImage=(NetworkImageView) this.findViewById(R.id.product_image);
		
		productNameView=(TextView) this.findViewById(R.id.product_name);
		priceView=(TextView) this.findViewById(R.id.product_score);
		quantityView=(TextView) this.findViewById(R.id.exchange_num_id);
		
		receiverView=(TextView) this.findViewById(R.id.receiver_id);
		phoneView=(TextView) this.findViewById(R.id.receiver_phone_id);
		addressView=(TextView) this.findViewById(R.id.receiver_address_id);
		detailAddressView=(TextView) this.findViewById(R.id.receiver_address_details_id);
		
		addAddressLayout=(LinearLayout) this.findViewById(R.id.add_address_layout);
		addressLayout=(RelativeLayout) this.findViewById(R.id.address_layout_id);
		
		submitButton=(Button) this.findViewById(R.id.exchange_now_id);
		submitButton.setOnClickListener(this);
		
		addAddressLayout.setOnClickListener(this);
		addressLayout.setOnClickListener(this);
		// Created here so that initData can show it before the first request goes out.
		loadingDialog=new LoadingDialog(this);
	}
	
	//初始化数据
	private void initData(){
		requester=new ApiClient();
		requester.setResultCallback(this);
		
		mQueue = Volley.newRequestQueue(this);		
		// Product images are fetched through this Volley queue with a bitmap cache; the queue is
		// stopped in onDestroy.
		imageLoader = new ImageLoader(mQueue, new BitmapLruCache(OrderAffirmActivity.this));
		
		Intent intent=this.getIntent();
		// The caller must supply a serializable "product" extra; both the extras bundle and the
		// product are used without checks.
		product=(ProductDetail) intent.getExtras().getSerializable("product");
		String imageName=product.getProductImage();
		String imageUrl=null;
		// Image names that already start with the base prefix are used as they are; otherwise the
		// resolved base URL is put in front.
		if(!imageName.startsWith(ApiClient.productImageBaseUrl)){
			imageUrl=ApiClient.url(ApiClient.productImageBaseUrl)+imageName;
		}else{
			imageUrl=imageName;
		}
		
		// Defaults to 1 when the intent has no "sum" extra.
		quantity=intent.getIntExtra("sum", 1);
		
		int price=0;
		String tempPrice=product.getProductPoint();
		// The total is unit points times quantity, e.g. "200" with quantity 3 shows 600; a null
		// point value shows 0.
		if(tempPrice!=null){
			price=Integer.parseInt(tempPrice)*quantity;
		}
		
		productNameView.setText(product.getProductName());
		priceView.setText(price+"");
		quantityView.setText(quantity+"");
		productImage.setImageUrl(imageUrl, imageLoader);
		
		// The dialog stays up until onResult dismisses it.
		loadingDialog.show();
		requester.setDefaultAddress(OrderAffirmActivity.this, true, GET_ADDRESS_TASK);
		AppApplication appContext = (AppApplication)getApplicationContext();
		// Registers on the application's activity stack; onBackPressed calls finishTopActivity
		// before the normal back handling.
		appContext.activityStack.add(OrderAffirmActivity.this);
		
	}

	@Override
	public void onResult(int code, int requestCode, String result, Object payload) {
		// Runs for both tasks, undoing the setClickable(false) done when an order is submitted.
		submitButton.setClickable(true);
		loadingDialog.dismiss();
		// An empty body counts as a failed request: a toast is shown and nothing is parsed.
		if(TextUtils.isEmpty(result)){
			Toast.makeText(getApplicationContext(), ""+getString(R.string.request_faild), Toast.LENGTH_SHORT).show();
			return;
		}
		parseResponse(requestCode, result);
	}
	
	/**
	 * Any JSON error, including a missing key read with getString, is caught at the end and only
	 * logged, so the screen keeps its previous state.
	 */
	public void parseResponse(int taskId,String result){
		try {
			JSONObject jsonObject=new JSONObject(result);
			if(taskId==GET_ADDRESS_TASK){
				 String status = jsonObject.getString("status");
				 // Status "1" is success and "-1" a lost login; any other status is ignored for
				 // this task.
				 if(status!=null&&status.equals("1")){
					 JSONObject data = jsonObject.getJSONObject("data");
					 if(data!=null){
						 JSONArray jArray = data.getJSONArray("ja");
						 // An empty "ja" array shows the add-address prompt instead of the address
						 // block.
						 if(jArray==null||jArray.length()==0){
							 addAddressLayout.setVisibility(View.VISIBLE);
							 addressLayout.setVisibility(View.GONE);
						 }else{
							 address=new UserAddressInfo();
							 // Only the first entry of the array is taken as the default address.
							 JSONObject obj=jArray.getJSONObject(0);
							 address.setAddressId(obj.getString("addressId"));
							 address.setRecPerson(obj.getString("recPerson"));
							 address.setMobile(obj.getString("mobile"));
							 address.setProvince(obj.getString("province"));
							 address.setCity(obj.getString("city"));
							 address.setCountry(obj.getString("country"));
							 address.setAddress(obj.getString("address"));
							 
							 receiverView.setText("收件人："+address.getRecPerson());
							 phoneView.setText(""+address.getMobile());
							 addressView.setText("地  址："+address.getProvince()+"-"+address.getCity()+"-"+address.getCountry());
							 detailAddressView.setText(""+address.getAddress());
							 
							 addAddressLayout.setVisibility(View.GONE);
							 addressLayout.setVisibility(View.VISIBLE);
						 }
					 }
				 }else if("-1".equals(status)){
					 // On a lost login, cancelling leaves this screen, while confirming opens
					 // login with request code 10003, after which onActivityResult reloads the
					 // default address.
					 DialogBuilder builder=new DialogBuilder(OrderAffirmActivity.this);
					 builder.setTitle(getString(R.string.login_state_invalid))
					 .setNegativeButton("取消", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							onBackPressed();
						}
					})
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							Intent i = new Intent(getApplicationContext(),LoginActivity.class);
							startActivityForResult(i, 10003);
						}
					}).create().show();
				 }
			}else if(taskId==SUBMIT_ORDER_TASK){ //提交订单的结果
				String status = jsonObject.getString("status");
				if(status!=null&&status.equals("1")){
					if(!jsonObject.isNull("data")){
						JSONObject object = jsonObject.getJSONObject("data");
						if(object!=null){
							String type = object.getString("backType");
							// backType "0" means the order went through and "3" shows an
							// account-data warning; any other value does nothing.
							if("0".equals(type)){
								Intent i = new Intent(this,CompleteOrderActivity.class);
								// isLevelUp is put on the intent only when the key exists; "1"
								// also passes the new level, which falls back to 1 if it is not an
								// integer.
								if(!object.isNull("isLevelUp")){
									if("1".equals(object.getString("isLevelUp"))){
										String level = object.getString("level");
										int mLevel = 1;
										try{
											mLevel = Integer.parseInt(level);
										}catch(Exception e){}
										i.putExtra("isLevelUp", true);
										i.putExtra("level", mLevel);
									}else{
										i.putExtra("isLevelUp", false);
									}
								}
								startActivity(i);
								overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
							}else if("3".equals(type)){
								Toast.makeText(getApplicationContext(), "系统检测您的账号数据有误，暂时不可兑换，您可拨打我们的客服热线与我们沟通.", Toast.LENGTH_SHORT).show();
							}
						}
					}
				}else if("-1".equals(status)){
					// The stored token is dropped before the user is offered a new login.
					AccountPrefs.clearToken(getApplicationContext());
					showRetryDialog();
				}else{
					// Any other status shows the server's own message text.
					String message =  jsonObject.getString("message");
					Toast.makeText(getApplicationContext(),  ""+message, Toast.LENGTH_SHORT).show();
				}				
			}
		} catch (Exception e) {
			Log.e("OrderAffirmActivity", "JSONException==========="+e);
		}
	}
	
	//显示登录失效的对话框
	private void showRetryDialog(){
		 // Unlike the dialog for the address task, cancelling here only closes the dialog and
		 // keeps the user on this screen.
		 DialogBuilder builder=new DialogBuilder(OrderAffirmActivity.this);
		 builder.setTitle(getString(R.string.login_state_invalid))
		 .setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		})
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent i = new Intent(getApplicationContext(),LoginActivity.class);
				startActivityForResult(i, 10003);
			}
		}).create().show();
	}
	
	//检查登录状态，未登录时返回false，必要时弹出提示对话框
	private boolean checkNetworkAvailable(){
		// Returns true when logged in. Otherwise a dialog appears only when getLoginState is not
		// 1: state 0 reports an invalid login, any other value a missing network, and both offer
		// login with request code 10003. It returns false in every not-logged-in case, including
		// state 1, where no dialog appears.
		if(!CommonUtil.isLoggedIn(OrderAffirmActivity.this)){
			
			int ret=CommonUtil.getLoginState(OrderAffirmActivity.this);
			if(ret!=1){
				String message=null;
				if(ret==0){
					message=getString(R.string.login_state_invalid);
				}else{
					message=getString(R.string.network_unconnected);
				}
				DialogBuilder builder=new DialogBuilder(OrderAffirmActivity.this);
				builder.setTitle(message)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent i = new Intent(getApplicationContext(),
								LoginActivity.class);
						startActivityForResult(i, 10003);
					}
				})
				.create().show();
			}
			
			return false;
		}
		return true;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {	
		super.onActivityResult(requestCode, resultCode, data);
		// The address book is recognised by this result code; the address block is shown even when
		// no data comes back, and an existing address object is reused and overwritten field by
		// field.
		if (resultCode == PICK_ADDRESS_REQUEST) {
			addAddressLayout.setVisibility(View.GONE);
			addressLayout.setVisibility(View.VISIBLE);
			if (data != null) {
				if(address==null){
					address=new UserAddressInfo();
				}
				address.setAddressId(data.getStringExtra("id"));
				address.setRecPerson(data.getStringExtra("recipients"));
				address.setMobile(data.getStringExtra("phone_number"));
				address.setAddress(data.getStringExtra("address"));
				address.setProvince(data.getStringExtra("province"));
				address.setCity(data.getStringExtra("city"));
				address.setCountry(data.getStringExtra("country"));
				
				// These labels omit the prefixes added when the default address is parsed.
				receiverView.setText(address.getRecPerson());
				phoneView.setText(address.getMobile());
				addressView.setText("地址："+address.getProvince()+"-"+address.getCity()+"-"+address.getCountry());
				detailAddressView.setText(address.getAddress());
				
			}
		}else if(requestCode == 10003){
			// Reached on return from login (request code 10003) when the result code is not the
			// picker's; the default address is requested again without showing the loading dialog.
			requester.setDefaultAddress(this, true, GET_ADDRESS_TASK);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_affirm_page);
		initViews();
		initData();
	}
	
	@Override
	public void onBackPressed() {
		AppApplication appContext = (AppApplication)getApplicationContext();		
		// Removes the top entry of the application's activity stack, matching the add done in
		// initData.
		appContext.finishTopActivity();
		super.onBackPressed();
		overridePendingTransition(0, R.anim.slide_right_out);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back:
			onBackPressed();
			break;
		case R.id.add_address_layout:
		case R.id.address_layout_id:
			// Both the empty prompt and the filled address block open the address book; the
			// current address id is passed along when one is known.
			MobclickAgent.onEvent(OrderAffirmActivity.this, "AddAddressClick");
			Intent i=new Intent(this,AddressBookActivity.class);
			if(address!=null){
				i.putExtra("defaultAddressId", ""+address.getAddressId());
			}
			startActivityForResult(i, PICK_ADDRESS_REQUEST);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			break;
		case R.id.exchange_now_id:    //提交订单
			MobclickAgent.onEvent(OrderAffirmActivity.this, "GoodsConvertibleSubmit");
			// Checks run in order: an address must exist, then the login check must pass, and only
			// then is the request sent.
			if(address==null){
				Toast.makeText(getApplicationContext(), "请添加收获地址", Toast.LENGTH_SHORT).show();
				return;
			}
			if(!checkNetworkAvailable()){
				return;
			}
			loadingDialog.show();
			requester.submitOrder(OrderAffirmActivity.this, ""+product.getProductId(), quantity, ""+address.getAddressId(), SUBMIT_ORDER_TASK);
			// Blocks repeat taps until onResult makes the button clickable again.
			submitButton.setClickable(false);
			break;
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		// mQueue is null if initData never reached its creation.
		if(mQueue!=null){
			mQueue.stop();
		}
		super.onDestroy();
	}

}

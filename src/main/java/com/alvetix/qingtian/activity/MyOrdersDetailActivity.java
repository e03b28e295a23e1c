/*
 * Shows one mall order. It reads the "orderId" extra, shows a loading dialog and calls
 * ApiClient.queryOrderDetail with request code 9, and the JSON that reaches onResult fills the
 * text views. A status of "1" fills them. "-1" clears the stored token and shows a dialog. Any
 * other status leaves the views empty. The logistics button reads the company name and tracking
 * number back from the filled views and passes them to OrderLogisticsAvtivity. A result returned
 * with request code 10003 repeats the query for the same order.
 */
package com.alvetix.qingtian.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.alvetix.qingtian.R;
import com.alvetix.qingtian.base.BaseActivity;
import com.alvetix.qingtian.net.ApiClient;
import com.alvetix.qingtian.net.ResultCallback;
import com.alvetix.qingtian.util.AccountPrefs;
import com.alvetix.qingtian.util.CommonUtil;
import com.alvetix.qingtian.util.DialogBuilder;
import com.alvetix.qingtian.util.LoadingDialog;

import org.json.JSONObject;

public class MyOrdersDetailActivity extends BaseActivity implements OnClickListener,ResultCallback{
	private ImageView backButton;
	private TextView titleView;
	private TextView orderNumView;
	private TextView productNameView;
	private TextView statusView;
	private TextView exchangeDateView;
	private TextView quantityView;
	private TextView totalPointsView;
	private TextView regionView;
	private TextView addressView;
	private TextView postCodeView;
	private TextView receiverView;
	private TextView mobileView;
	private TextView travelNumView;
	private TextView companyNameView;
	private TextView signStateView;
	private TextView getDateView;
	private TextView logisticsButton;
	private final String tag = "MyOrdersDetailActivity";
	/**
	 * Tags the detail query. handleResponse ignores any response carrying a different code.
	 */
	private final int requestCode = 9;
	private LoadingDialog loadingDialog;
	ApiClient apiRequest;
	/**
	 * Kept in a field so onActivityResult can repeat the query for the same order.
	 */
	String orderId;
	
	private void initViews() {
		backButton = (ImageView) findViewById(R.id.left_image);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.middle_text);
		titleView.setText("订单详情");
		
		orderNumView = (TextView) findViewById(R.id.order_num_tv);
		productNameView = (TextView) findViewById(R.id.product_name_tv);
		statusView = (TextView) findViewById(R.id.status_tv);
		exchangeDateView = (TextView) findViewById(R.id.exchange_date_tv);
		quantityView = (TextView) findViewById(R.id.quantity_tv);
		totalPointsView = (TextView) findViewById(R.id.total_points_tv);
		
		regionView = (TextView) findViewById(R.id.area_tv);
		addressView = (TextView) findViewById(R.id.address_tv);
		postCodeView = (TextView) findViewById(R.id.post_code_tv);
		receiverView = (TextView) findViewById(R.id.receiver_tv);
		mobileView = (TextView) findViewById(R.id.mobile_tv);
		
		travelNumView = (TextView) findViewById(R.id.travel_num_tv);
		companyNameView = (TextView) findViewById(R.id.company_name_tv);
		signStateView = (TextView) findViewById(R.id.sign_state_tv);
		getDateView = (TextView) findViewById(R.id.get_date_tv);
		
		logisticsButton = (TextView) findViewById(R.id.logistics_tv);
		logisticsButton.setOnClickListener(this);
	}
	
	private void initData() {
		loadingDialog = new LoadingDialog(this);
		apiRequest = new ApiClient();
		apiRequest.setResultCallback(this);
		
		Intent intent = getIntent();
		orderId = intent.getStringExtra("orderId");
		
		loadingDialog.show();
		// The views stay blank until the callback arrives. The dialog stays up until onResult
		// dismisses it.
		apiRequest.queryOrderDetail(this, orderId, requestCode);
	}
	
	private void showRetryDialog() {
		new DialogBuilder(this).setTitle(getString(R.string.loading_token_out))
		.setNegativeButton("取消", new OrdersDetailBackListener(this))
		.setPositiveButton("确定", new OrdersDetailLoginListener(this)).create().show();
	}

	@Override
	public void onResult(int code, int requestCode, String result, Object payload) {
		// The dialog is dismissed before the result is checked, so it also closes when the request
		// returns nothing.
		loadingDialog.dismiss();
		// A null or empty body is treated as a network failure and shown as a toast.
		if (TextUtils.isEmpty(result)) {
			Toast.makeText(getApplicationContext(), "" + getString(R.string.loading_net_error),
					Toast.LENGTH_SHORT).show();
		} else {
			handleResponse(requestCode, result);
		}
	}
	
	public void handleResponse(int api ,String  response){
		try {
			JSONObject resultMap = new JSONObject(response);
			if(api == requestCode){
				String status = resultMap.getString("status");
				// "-1" clears the saved token and asks the user through showRetryDialog. Any other
				// status other than "1" returns and changes nothing.
				if(status == null || !status.equals("1")){
					if("-1".equals(status)){
						AccountPrefs.clearToken(getApplicationContext());
						showRetryDialog();
					}
					return;
				}
				// org.json getJSONObject throws when "data" is missing or not an object, so that
				// case ends in the catch block and its toast, not at the null check.
				JSONObject retEntity = resultMap.getJSONObject("data");
				if(retEntity == null){
					return;
				}
				// Each field is read with getString, which throws when the key is missing. Filling
				// stops at the first missing field, earlier views keep their new text, and the
				// error toast appears.
				orderNumView.setText(retEntity.getString("orderNum"));
				productNameView.setText(retEntity.getString("producName"));
				
				String orderStatus = retEntity.getString("orderStatus");
				if(!TextUtils.isEmpty(orderStatus)){
					// The numeric order status is turned into display text by
					// CommonUtil.getLevelName. A non-numeric value throws NumberFormatException,
					// which the catch below handles.
					statusView.setText(CommonUtil.getLevelName((Context) this, Integer.parseInt(orderStatus)));
				}
				
				exchangeDateView.setText(retEntity.getString("exchangeDate"));
				// The quantity is parsed as a float and truncated, so "2.0" shows as 2 and "2.9"
				// also shows as 2.
				int productNum = (int)Float.parseFloat(retEntity.getString("productNum"));
				quantityView.setText(productNum + "");
				totalPointsView.setText(retEntity.getString("totalPoints"));
				
				String prov = retEntity.getString("province");
				// Province, city and district are joined with hyphens, so "A", "B" and "C" become
				// "A-B-C".
				String city = "-" + retEntity.getString("city");
				String country = "-" + retEntity.getString("country");
				regionView.setText(prov+city+country);
				
				addressView.setText(retEntity.getString("address"));
				postCodeView.setText(retEntity.getString("postCode"));
				receiverView.setText(retEntity.getString("getPerson"));
				mobileView.setText(retEntity.getString("mobile"));
				
				travelNumView.setText(retEntity.getString("travelNum"));
				companyNameView.setText(retEntity.getString("companyName"));
				signStateView.setText(retEntity.getString("signState"));
				getDateView.setText(retEntity.getString("getDate"));
				
				// Order status "0" hides the logistics button. INVISIBLE keeps its space in the
				// layout.
				if("0".equals(orderStatus)){
					logisticsButton.setVisibility(View.INVISIBLE);
				}
			}
		} catch (Exception e) {
			// The catch covers every exception, so parse errors, missing keys and number-format
			// errors all produce the same network-error toast.
			Log.e(tag, "JSONException===========" + e);
			Toast.makeText(getApplicationContext(), "" + getString(R.string.loading_net_error),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mall_order_detail_activity);
		initViews();
		initData();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Shown every time this screen closes, whether by the back key or the title-bar back
		// button.
		overridePendingTransition(0, R.anim.scale_todown);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_image:
			onBackPressed();
			break;
		case R.id.logistics_tv:
			MobclickAgent.onEvent(this, "DetailLogistics");
			Intent intent=new Intent(MyOrdersDetailActivity.this,OrderLogisticsAvtivity.class);
			String str = companyNameView.getText().toString().trim();
			// A company name containing 天天 is reduced to just 天天. Any other name is passed trimmed
			// as shown. Both extras come from the view text, so an unfilled view sends an empty
			// string.
			intent.putExtra("name",""+((str.contains("天天"))?"天天":str));
			intent.putExtra("code", "" + travelNumView.getText().toString().trim());
			startActivity(intent);
			this.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			break;
		default:
			break;
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// this.requestCode is needed here because the parameter shadows the field. The query goes
		// back out with code 9 so handleResponse accepts its reply.
		if (requestCode == 10003) {
			// 从登录页返回，重新加载数据
			apiRequest.queryOrderDetail(this, orderId, this.requestCode);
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
}

/*
 * Waiting screen shown after a bill is submitted. It displays the rebate amount and points passed
 * in the intent while the trade status is polled. onCreate sets up the views and an ApiClient
 * whose replies come back to onResult, then starts one thread running WaitingOkPollingTask. That
 * task and WaitingOkHandler are both constructed with this activity, which leaves fields such as
 * polling, pollCount, requester and billId within their reach. handleTradeStatus stays on this
 * screen for trade status 0 or 1. For 2, 3 or 4 it opens TradingSuccessActivity with that status
 * and finishes. onDestroy clears polling and interrupts the thread.
 */
package com.alvetix.qingtian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alvetix.qingtian.R;
import com.alvetix.qingtian.base.BaseActivity;
import com.alvetix.qingtian.net.ApiClient;
import com.alvetix.qingtian.net.ResultCallback;
import com.alvetix.qingtian.util.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class WaitingOkActivity extends BaseActivity implements View.OnClickListener,ResultCallback  {

	private ProgressBar progressBar;
	private TextView amountText;
	private TextView pointsText;
	private TextView totalText;
	private TextView statusText;
	private LoadingDialog loadingDialog;
	/**
	 * Bill id from the intent, forwarded to the result screen.
	 */
	String billId;
	private String rebateAmount;
	private String rebatePoint;
	private final int initialCode = 0;
	/**
	 * Holds -1 until onCreate sets it to 0, just before the polling thread starts.
	 */
	int pollCount = -1;
	/**
	 * Cleared in onDestroy, together with interrupting pollThread.
	 */
	boolean polling = true;
	/**
	 * At most one polling thread per instance: onCreate starts one only when this is null, and
	 * onDestroy sets it back to null.
	 */
	public Thread pollThread = null;
	int retryCount = 0;
	int maxRetries = 3;
	private LinearLayout tradeLayout;
	private LinearLayout amountLayout;
	private LinearLayout pointsLayout;
	
	ApiClient requester;
	private boolean requestSent = false;
	/**
	 * Reads billId and the rebate extras and decides which rebate rows show. If both are "0", both
	 * rows and the total are hidden; otherwise each value other than "0" shows its row and the
	 * total. A missing rebateAmount or rebatePoint extra makes equals throw NullPointerException.
	 */
	private void initViews() {
		billId = getIntent().getStringExtra("billId");
		rebateAmount = getIntent().getStringExtra("rebateAmount");
		rebatePoint = getIntent().getStringExtra("rebatePoint");

		findViewById(R.id.btn_back).setOnClickListener(this);
		TextView title = (TextView)findViewById(R.id.text_title);
		title.setText("等待商家确认");
		progressBar = (ProgressBar)findViewById(R.id.current_pay);
		amountText = (TextView)findViewById(R.id.text_rebate_amount);
		pointsText = (TextView)findViewById(R.id.text_rebate_point);
		totalText = (TextView)findViewById(R.id.text_total);
		statusText = (TextView)findViewById(R.id.text_order_status);
		tradeLayout = (LinearLayout)findViewById(R.id.trade_layout);
		amountLayout = (LinearLayout)findViewById(R.id.rebate_amount_layout);
		pointsLayout = (LinearLayout)findViewById(R.id.rebate_point_layout);
		if(rebateAmount.equals("0") && rebatePoint.equals("0")){
			amountLayout.setVisibility(View.GONE);
			pointsLayout.setVisibility(View.GONE);
			totalText.setVisibility(View.GONE);
		}else{
			if(!rebateAmount.equals("0")){
				totalText.setVisibility(View.VISIBLE);
				amountLayout.setVisibility(View.VISIBLE);
				// The amount is prefixed with a currency sign, and points are shown as given.
				amountText.setText("￥"+rebateAmount);
			}else{
				amountLayout.setVisibility(View.GONE);
			}
			if(!rebatePoint.equals("0")){
				totalText.setVisibility(View.VISIBLE);
				pointsLayout.setVisibility(View.VISIBLE);
				pointsText.setText(rebatePoint);
			}else{
				pointsLayout.setVisibility(View.GONE);
			}
		}
		
	}

	private void initRequester() {

		// The loading dialog is only created here; onResult hides it when it exists.
		loadingDialog = new LoadingDialog(WaitingOkActivity.this);
		requester = new ApiClient();
		requester.setResultCallback(this);
	}

	@Override
	public void onResult(int code, int requestCode, String result, Object payload) {
		// Every reply, including a null result, goes on to handleTradeStatus, which ignores null.
		if(loadingDialog != null){
			loadingDialog.hideLoading();
		}
		handleTradeStatus(result,requestCode);
	}
	
	public void handleTradeStatus(String response, int taskType) {
		Log.d("Waiting=======================>", String.valueOf(response));
		if (response != null) {
			try {
				JSONObject jo = new JSONObject(response);
				// A missing or JSON-null status, or any status other than "1", leaves the screen
				// unchanged.
				if (!jo.isNull("status")) {
					String status = jo.getString("status");
					if ("1".equals(status)) {
						JSONObject order = jo.getJSONObject("data");
						// opt returns null for a missing tradeStatus, and String.valueOf turns
						// that into "null", which matches no case, so the screen stays.
						String orderStatus = String.valueOf(order.opt("tradeStatus"));
						if("1".equals(orderStatus) || "0".equals(orderStatus)){
							// 状态 0、1：留在本页
						}else if("2".equals(orderStatus)){
							Intent intent = new Intent(WaitingOkActivity.this,
									TradingSuccessActivity.class);
							intent.putExtra("status", "2");
							intent.putExtra("billId", billId);
							intent.putExtra("rebateAmount", "0");
							intent.putExtra("rebatePoint", "0");
							startActivity(intent);
							overridePendingTransition(R.anim.activity_enter_horizontal,
									R.anim.activity_exit_horizontal);
							// finish removes the waiting screen, so going back from the result
							// screen does not return here.
							finish();
						}else if("3".equals(orderStatus)){
							Intent intent = new Intent(WaitingOkActivity.this,
									TradingSuccessActivity.class);
							intent.putExtra("status", "3");
							intent.putExtra("billId", billId);
							intent.putExtra("rebateAmount", rebateAmount);
							intent.putExtra("rebatePoint", rebatePoint);
							startActivity(intent);
							overridePendingTransition(R.anim.activity_enter_horizontal,
									R.anim.activity_exit_horizontal);
							finish();
						}else if("4".equals(orderStatus)){
							Intent intent = new Intent(WaitingOkActivity.this,
									TradingSuccessActivity.class);
							intent.putExtra("status", "4");
							intent.putExtra("billId", billId);
							intent.putExtra("rebateAmount", "0");
							intent.putExtra("rebatePoint", "0");
							startActivity(intent);
							overridePendingTransition(R.anim.activity_enter_horizontal,
									R.anim.activity_exit_horizontal);
							finish();

						}
					}
				}
			} catch (JSONException e) {
				Log.d("EnterPayActivity", "JSONException===" + e);
			}
		}
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.activity_exit_vertical);
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.btn_back:
			// The title back button finishes directly instead of going through onBackPressed, but
			// uses the same vertical exit animation.
			finish();
			overridePendingTransition(0, R.anim.activity_exit_vertical);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.waiting_ok);
		initViews();
		initRequester();
		pollCount = 0;
		if (pollThread == null) {
			// The task is given this activity so it can read and update the activity's polling
			// state.
			pollThread = new Thread(new WaitingOkPollingTask(this));
			pollThread.start();
		}
	}

	/**
	 * Created while the activity object is being constructed, before onCreate runs.
	 */
	public Handler handler = new WaitingOkHandler(this);
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Polling stops in two ways: the flag is cleared and the thread is interrupted, and then
		// the reference is dropped.
		polling = false;
		if (pollThread != null) {
			pollThread.interrupt();
		}
		pollThread = null;
	}
}

/*
 * Balance record detail. The record's id comes from the launching intent, and a request is sent at
 * once from onCreate. ApiClient calls back into onResult, which hides the loading dialog before
 * handleResponse parses the reply with org.json. A status of "1" fills the amount, time and remark
 * views, "-1" clears the stored token and asks for a new login, and any other status shows the
 * server's "message" as a toast.
 */
package com.alvetix.qingtian.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.alvetix.qingtian.R;
import com.alvetix.qingtian.base.BaseActivity;
import com.alvetix.qingtian.net.ApiClient;
import com.alvetix.qingtian.net.ResultCallback;
import com.alvetix.qingtian.util.AccountPrefs;
import com.alvetix.qingtian.util.DialogBuilder;
import com.alvetix.qingtian.util.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailsActivity extends BaseActivity implements View.OnClickListener,
		ResultCallback {

	private final int requestType = 8;

	private TextView balanceView;
	private TextView timeView;
	private TextView remarkView;

	private String balanceType;
	private String sourceId;
	private ApiClient presenter;
	private LoadingDialog loadingDialog;
	

	private void initViews() {
		balanceType = this.getIntent().getStringExtra("balanceType");
		// Read in initViews, before initData runs, because the detail request is keyed by this id.
		sourceId = this.getIntent().getStringExtra("sourceId");
		findViewById(R.id.top_back_button).setOnClickListener(this);
		((TextView) findViewById(R.id.top_title)).setText("余额详情");

		balanceView = (TextView) findViewById(R.id.balance);
		timeView = (TextView) findViewById(R.id.time);
		remarkView = (TextView) findViewById(R.id.remark);

	}

	private void initData() {
		loadingDialog = new LoadingDialog(this);
		presenter = new ApiClient();
	    presenter.setResultCallback(this);

		// The dialog shown here is hidden in onResult whatever the reply.
		loadingDialog.showProgress();
		presenter.queryBalanceDetail(this, requestType, sourceId);
	}

	private void showRetryDialog() {
		new DialogBuilder(this)
				.setTitle(getString(R.string.prompt_relogin))
				.setNegativeButton("取消", new DetailsBackListener(this))
				.setPositiveButton("确定", new DetailsRetryListener(this)).create()
				.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customers);
		MobclickAgent.onEvent(this, "BalanceRecordClick");
		initViews();
		initData();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.top_back_button:
			onBackPressed();
			break;
		}
	}

	@Override
	public void onResult(int code, int requestCode, String result, Object payload) {
		if (loadingDialog != null) {
			loadingDialog.hideProgress();
		}
		handleResponse(result, requestCode);
	}

	/**
	 * The second argument receives the request code from onResult and is not read here.
	 */
	public void handleResponse(String response, int status) {
		if (response != null) {
			try {
				JSONObject jsonObj = new JSONObject(response);
				if (!jsonObj.isNull("status")) {
					String statuss = jsonObj.getString("status");
					if ("1".equals(statuss)) {

						// getString throws if any of these fields is missing, so one absent field
						// skips all the view updates and is only logged.
						JSONObject obj = jsonObj.getJSONObject("data");
						String balance = obj.getString("balance");
						String remark = obj.getString("remark");
						String logTime =obj.getString("logTime");
						if (balance != null) {
							// 收入和支出
							if (balance.toString().substring(0,1).equals("-")) {
								balanceView.setTextColor(getResources().getColor(R.color.outGoing));  
							}else {
								balanceView.setTextColor(getResources().getColor(R.color.inGoing));  
							}
							balanceView.setText(balance);
							timeView.setText(logTime);	
							remarkView.setText(remark);
						} 
					} else if ("-1".equals(statuss)) {
						// 重新登录
						AccountPrefs.clearToken(this);
						showRetryDialog();
					} else {
						// Other statuses without a "message" field end silently.
						if (!jsonObj.isNull("message")) {
							String message = jsonObj.getString("message");
							Toast.makeText(DetailsActivity.this, "" + message,
									Toast.LENGTH_LONG).show();
						}
					}
				}
			} catch (JSONException e) {
				Log.d("DetailsActivity", "JSONException===" + e);
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.push_down_out);
	}

}

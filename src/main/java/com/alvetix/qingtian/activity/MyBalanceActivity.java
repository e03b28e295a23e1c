/*
 * Shows the account balance. initData creates an ApiClient, registers this activity as its
 * callback and sends the query tagged with requestType. The response returns through onResult,
 * which dismisses the loading dialog if one exists and passes matching responses to
 * handleResponse. That method reads the JSON "status" to show the balance, clear the token and
 * offer a login dialog, or toast the server message. The balance record row opens
 * BalanceListActivity with an open animation.
 */
package com.alvetix.qingtian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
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

/**
 * @category 账户余额
 */

public class MyBalanceActivity extends BaseActivity implements
		OnClickListener, ResultCallback {
	
	private TextView balanceView;
	private RelativeLayout recordLayout;
	
	private LoadingDialog progressDialog;
	private ApiClient presenter; // 网络请求层

	/**
	 * Request code sent with the query and compared in onResult, so other responses delivered to
	 * this callback are ignored.
	 */
	private final int requestType = 1;

	private void initViews() {
		TextView headTitle = (TextView) findViewById(R.id.top_header_title);
		headTitle.setText("账户余额");
		// back
		findViewById(R.id.top_header_back).setOnClickListener(this);

		balanceView = (TextView) findViewById(R.id.balance_number);
		recordLayout = (RelativeLayout) findViewById(R.id.balance_record);
		recordLayout.setOnClickListener(this);
	}

	private void initData() {
		progressDialog = new LoadingDialog(this);
		
		// 网络请求对象
		presenter = new ApiClient();
		// The callback is registered before the query so the response reaches onResult.
		presenter.setResultCallback(this);
		presenter.queryAccountBalance(this, requestType);
	}

	private void showRetryDialog() {
		new DialogBuilder(this)
				.setTitle(getString(R.string.login_error))
				.setNegativeButton("取消", new MyBalanceBackListener(this))
				.setPositiveButton("确定", new MyBalanceLoginListener(this))
				.create().show();
	}
	
	@Override
	public void onResult(int code, int requestCode, String result, Object payload) {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		if (requestCode == requestType) {
			handleResponse(result, requestCode);
		}
	}

	public void openActivityWithAnim(Class openActivity) {
		startActivity(new Intent(this, openActivity));
		overridePendingTransition(R.anim.activity_open, R.anim.modal_stay);
	}

	/**
	 * 获取用户余额
	 * @param result
	 * @param type
	 */
	public void handleResponse(String result, int type) {
		// A null result, a missing or null "status", or any other status without a "message"
		// leaves the screen unchanged, and malformed JSON is only logged; for
		// {"status":"1","data":{"balance":"12.50"}} the view shows "12.50".
		if (result == null) {
			return;
		}
		try {
			JSONObject jsonObj = new JSONObject(result);
			if (!jsonObj.isNull("status")) {
				String status = jsonObj.getString("status");
				if ("1".equals(status)) {
					JSONObject dataObj = jsonObj.getJSONObject("data");
					String balanceStr = dataObj.getString("balance");
					balanceView.setText(balanceStr);
				} else if ("-1".equals(status)) {
					// Status "-1" clears the stored token before asking the user to log in again.
					AccountPrefs.clearToken(this);
					showRetryDialog();
				} else {
					if (!jsonObj.isNull("message")) {
						String message = jsonObj.getString("message");
						Toast.makeText(this, "" + message, Toast.LENGTH_LONG).show();
					}
				}
			}
		} catch (JSONException e) {
			Log.d("", "JSONException===" + e);
		}
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.top_header_back: // back
			onBackPressed();
			break;
		case R.id.balance_record: // 余额记录
			MobclickAgent.onEvent(this, "BalanceRecord");
			openActivityWithAnim(BalanceListActivity.class);
			break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_balance);

		// Views are bound before initData so the response handler can write to balanceView.
		initViews();
		initData();
	}
}

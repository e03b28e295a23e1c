/*
 * Top-up screen. It records a "TopUp" analytics event on open and offers a link to the top-up
 * history list. The card row only records a "SelectedCard" event. Results that reach onResult go
 * to handleResponse. There, status "1" does nothing, "-1" clears the token and asks for a new
 * login, and any other status shows the server message if one is present.
 */
package com.alvetix.qingtian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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

public class ChargeCardsActivity extends BaseActivity implements View.OnClickListener, ResultCallback {
	private ApiClient requester;
	private LoadingDialog loadingDialog;
	
	private RelativeLayout cardLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.charge_cards_layout);
		// 此页面统计
		MobclickAgent.onEvent(ChargeCardsActivity.this, "TopUp");
		
		// initViews runs before initData; neither depends on the other.
		initViews();
		initData();
	}

	private void initViews() {
		((TextView) findViewById(R.id.title_text)).setText("充值");
		findViewById(R.id.back_button).setOnClickListener(this);
		((TextView)findViewById(R.id.right_text_button)).setVisibility(View.VISIBLE);
		((TextView)findViewById(R.id.right_text_button)).setText("充值记录");
		findViewById(R.id.right_text_button).setOnClickListener(this);
		cardLayout = (RelativeLayout)findViewById(R.id.SelectLayout);
		cardLayout.setOnClickListener(this);
		
	}
	
	// 初始化数据
	private void initData() {
		loadingDialog = new LoadingDialog(this);
		requester = new ApiClient();
		requester.setResultCallback(this);
	}
	
	// 重新登录的提示框
	private void showReloginDialog() {
		// Both buttons act through listener objects that receive this activity.
		new DialogBuilder(this).setTitle(getString(R.string.relogin_message)).setNegativeButton("取消", new ChargeCardsBackListener(this)).setPositiveButton("确定", new ChargeCardsRetryListener(this)).create().show();
	}

	@Override
	public void onResult(int code, int requestCode, String result, Object payload) {
		if(loadingDialog != null) loadingDialog.dismiss();
		handleResponse(result, requestCode);
	}
	
	public void handleResponse(String result, int requestCode) {
		try {
			// A null result returns inside the try, so the screen shows nothing; malformed JSON is
			// only logged.
			if (result == null) return;
			JSONObject jsonObject = new JSONObject(result);
			if(!jsonObject.isNull("status")) {
				String status = jsonObject.getString("status");
				
				//  后台返回的数据，status为1表示获取数据成功，其他为失败
				if("1".equals(status)) {
					// 成功时无需处理
				} else if("-1".equals(status)) {
					// 数据失败有2种（1.token过期；2.其他错误）
					AccountPrefs.clearToken(this);
					showReloginDialog();
				} else {
					if (!jsonObject.isNull("message")) {
						String message = jsonObject.getString("message");
						Toast.makeText(this, ""+message, Toast.LENGTH_LONG).show();
					}
				}
			}
		} catch (JSONException e) {
			Log.d("ChargeCardsActivity", "JSONException===" + e);
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// 返回动画
		overridePendingTransition(0, R.anim.out_to_back);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			// 返回按钮
			onBackPressed();
			break;
		case R.id.right_text_button:
			Intent i = new Intent(ChargeCardsActivity.this, ChargeCardsListActivity.class);
			startActivity(i);
			// The slide-in animation is applied right after startActivity so it covers this
			// transition.
			overridePendingTransition(R.anim.left_in, R.anim.left_out);
			break;
		case R.id.SelectLayout:
			// This row only records the analytics event and opens nothing.
			MobclickAgent.onEvent(ChargeCardsActivity.this, "SelectedCard");
			break;

		default:
			break;
		}
	}
}

/*
 * Logs a user in with a phone number and an SMS verification code. Requesting a code validates the
 * number, starts a timer task that fires every second, and calls ApiClient.requestAuthCode.
 * Logging in validates both inputs, shows a loading dialog, and sends the inputs together with the
 * JPush registration ID. Both requests report back to onResult, which always dismisses the dialog
 * first. For a login reply with status "1", it then stores the token and account id, sets result
 * 10001 and finishes.
 */
package com.alvetix.qingtian.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.alvetix.qingtian.R;
import com.alvetix.qingtian.base.BaseActivity;
import com.alvetix.qingtian.net.ApiClient;
import com.alvetix.qingtian.net.ResultCallback;
import com.alvetix.qingtian.util.AccountPrefs;
import com.alvetix.qingtian.util.CommonUtil;
import com.alvetix.qingtian.util.LoadingDialog;
import com.alvetix.qingtian.util.NetworkUtils;

import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener,
		ResultCallback {

	private Button codeButton;
	private RelativeLayout loginLayout;
	private ImageView backButton;
	private TextView titleText;
	private EditText phoneInput;
	private EditText codeInput;

	private ApiClient httpClient;
	private LoadingDialog loadingDialog;

	/**
	 * Request codes passed to ApiClient and returned in onResult, used to tell the two kinds of
	 * reply apart.
	 */
	private final int codeType = 1;
	private final int loginType = 2;

	int countdownSeconds = 120;// 2分钟

	/**
	 * Set only after a code request goes out. While it is true, startCountdown shows the
	 * already-sent toast instead of starting another timer.
	 */
	boolean isCounting = false;

	Button timerButton;
	EditText timerInput;

	private void initViews() {
		phoneInput = (EditText) findViewById(R.id.login_phone_input);
		backButton = (ImageView) findViewById(R.id.back_button);
		backButton.setImageResource(R.drawable.back_camera_selector);
		titleText = (TextView) findViewById(R.id.page_title);
		titleText.setText(R.string.login);
		codeButton = (Button) findViewById(R.id.code_button);
		loginLayout = (RelativeLayout) findViewById(R.id.login_layout);
		codeInput = (EditText) findViewById(R.id.code_input);

		backButton.setOnClickListener(this);
		codeButton.setOnClickListener(this);
		loginLayout.setOnClickListener(this);
	}

	private void sendVerificationCode(EditText phoneInput, Button codeButton) {
		String phoneNumber = phoneInput.getText().toString();
		// The number is checked after trimming: an empty value, or any length other than 11, stops
		// here with a toast.
		if ("".equals(phoneNumber.trim())) {
			Toast.makeText(this, getString(R.string.phone_can_not_be_empty),
					Toast.LENGTH_LONG).show();
		} else if (phoneNumber.trim().length() != 11) {
			Toast.makeText(this, getString(R.string.phone_error),
					Toast.LENGTH_LONG).show();
		} else {
			// startCountdown runs before isCounting is set, so the first request starts a timer
			// instead of showing the already-sent message.
			startCountdown(phoneInput, codeButton);
			httpClient.requestAuthCode(phoneNumber, codeType, "0");
			isCounting = true;
		}
	}

	private void initHelpers() {
		loadingDialog = new LoadingDialog(this);
		httpClient = new ApiClient();
		httpClient.setResultCallback(this);
	}

	/**
	 * 启动验证码倒计时
	 */
	private void startCountdown(EditText phoneInput, Button codeButton) {
		timerButton = codeButton;
		timerInput = phoneInput;
		if (isCounting) {
			Toast.makeText(LoginActivity.this,
					R.string.has_sent_code, Toast.LENGTH_SHORT)
					.show();
		} else {
			// The button becomes unclickable and the timer starts. The timer fires at once and
			// then every 1000 ms, and the task receives both the activity and the Timer itself.
			codeButton.setClickable(false);
			Timer timer = new Timer();
			timer.schedule(new CountdownTimerTask(this,timer), 0, 1000);
		}
	}

	private void login() {
		String phoneNumber = phoneInput.getText().toString();
		String code = codeInput.getText().toString();
		if ("".equals(phoneNumber.trim())) {
			Toast.makeText(this, getString(R.string.phone_can_not_be_empty),
					Toast.LENGTH_SHORT).show();
		} else if (!CommonUtil.isValidPhone(phoneNumber)) {
			Toast.makeText(this, getString(R.string.phone_error),
					Toast.LENGTH_LONG).show();
		} else if ("".equals(code.trim()) || code.trim().length() < 4) {
			Toast.makeText(this, getString(R.string.code_can_not_be_empty),
					Toast.LENGTH_SHORT).show();
		} else {
			loadingDialog.show();
			// loginType (2) is the request code that the login reply carries back to onResult.
			String registrationID = JPushInterface.getRegistrationID(this);
			httpClient.login(phoneNumber, code,registrationID, loginType);
		}
	};

	@SuppressLint("HandlerLeak")
	Handler handler = new LoginCountdownHandler(this);

	@Override
	public void onResult(int code, int requestCode, String result, Object payload) {
		// The dialog is dismissed for every reply, including code requests that never showed it.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		handleResponse(result, requestCode);
	}

	public void handleResponse(String result, int type) {
		if (result != null) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				switch (type) {
				// Code-request replies need no handling here.
				case codeType:
					break;
				case loginType:
					if (!jsonObject.isNull("status")) {
						// Only status "1" counts as success. Any other status shows the server
						// message when one is present, and a missing status does nothing.
						if ("1".equals(jsonObject.getString("status"))) {
							JSONObject dataJsonObject = jsonObject
									.getJSONObject("data");
							// getJSONObject and getString throw JSONException when data, token or
							// account_id is absent. The catch below only logs that case, so the
							// screen stays open.
							String token = dataJsonObject.getString("token");
							String accountId = dataJsonObject.getString("account_id");
							if (token != null && accountId != null) {
								AccountPrefs.setToken(this, token);
								AccountPrefs.setAccountId(this, accountId);
								Intent intent = new Intent();
								intent.setAction("login");
								// Result code 10001 is set before finish() so that the caller
								// receives it.
								setResult(10001);
								finish();
								overridePendingTransition(0, R.anim.login_exit);
							}
						} else if(!jsonObject.isNull("message")){
							Toast.makeText(this,jsonObject.getString("message")+"",Toast.LENGTH_LONG).show();
						}
					}
					break;
				}
			} catch (JSONException e) {
				Log.d("LoginActivity", "JSONException===" + e);
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.login_exit);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_button:
			onBackPressed();
			break;
		case R.id.code_button:
			MobclickAgent.onEvent(this,"LoginGetVerificationCode");
			// With no connection, no code is requested and no countdown starts.
			if (NetworkUtils.isConnected(getApplicationContext())){
				sendVerificationCode(phoneInput, codeButton);
			}else{
 			    Toast.makeText(getApplicationContext(),"网络未连接，请连接后重试",Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.login_layout:
			MobclickAgent.onEvent(this,"Login");
			login();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_layout);
		initViews();
		initHelpers();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Umeng session tracking pairs each onPause with the matching onResume.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}

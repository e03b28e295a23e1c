/*
 * Changes the account's phone number in two requests. First a verification code is requested for
 * the new number, and the response comes back under typeSendCode. Then the old number, the new
 * number and the code are submitted, with the response under typeChangePhone. Both results go
 * through onResult into handleResponse, which branches on request code and status. A successful
 * code request starts a one-second Timer countdown, and the countdown task and handler share
 * countdownSeconds and countingDown with this activity. A successful change returns result 0 and
 * finishes; status "-1" clears the token and asks for a new login.
 */
package com.alvetix.qingtian.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.alvetix.qingtian.util.NetworkUtils;

import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePhoneActivity extends BaseActivity implements View.OnClickListener, ResultCallback {
	private final String tag = this.getClass().getSimpleName();
	
	private ImageView backButton;
	private TextView titleView;
	
	private EditText phoneEdit;
	private EditText newPhoneEdit;
	EditText verifyCodeEdit;
	
	Button sendCodeButton;
	
	private Button submitButton;
	
	private ApiClient requester;
	private LoadingDialog loadingDialog;
	
	/**
	 * Passed to requestAuthCode and editAccountPhone and compared in handleResponse to tell the
	 * two responses apart.
	 */
	private final int typeSendCode = 1;
	private final int typeChangePhone = 2;
	
	/**
	 * State for the code-button countdown: startCountdown refuses to start while countingDown is
	 * true, and handleResponse sets it to true.
	 */
	int countdownSeconds = 60;
	boolean countingDown = false;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_phone_layout);
		
		initViews();
		initData();
	}
	
	private void initViews() {
		backButton = (ImageView) findViewById(R.id.back_button);
		titleView = (TextView) findViewById(R.id.title_text);
		titleView.setText("" + getString(R.string.me_item_phone));
		phoneEdit = (EditText) findViewById(R.id.change_phone_edit_phone);
		newPhoneEdit = (EditText) findViewById(R.id.change_phone_edit_new_phone);
		verifyCodeEdit = (EditText) findViewById(R.id.change_phone_code_edit);
		
		sendCodeButton = (Button) findViewById(R.id.change_phone_code_button);
		
		submitButton = (Button) findViewById(R.id.change_phone_button);
		
		backButton.setOnClickListener(this);
		sendCodeButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}
	
	@SuppressLint("HandlerLeak")
	Handler handler = new ChangePhoneCountdownHandler(this);

	/**
	 * Refuses a second countdown while one is running, and disables the button until the countdown
	 * handler re-enables it.
	 */
	private void startCountdown(final EditText phoneField,
			final Button buttoning) {
		if (countingDown) {
			Toast.makeText(this, R.string.error_for_counting, Toast.LENGTH_SHORT).show();
			return;
		}
		buttoning.setClickable(false);

		// Delay 0 and period 1000 ms, so the first tick runs at once and then once per second; the
		// task is given the timer itself.
		final Timer timer = new Timer();
		timer.schedule(new ChangePhoneCountdownTask(this, timer) , 0, 1000);
	}

	/**
	 * phoneField is the new number and oldPhoneField the current one (see onClick). The new number
	 * must be non-blank, pass isValidPhone and differ from the old text before a code is
	 * requested. No loading dialog is shown for this request.
	 */
	private void validateAndSendCode(EditText phoneField, EditText oldPhoneField,
			Button buttoning) {
		String phone = phoneField.getText().toString();
		String oldPhone = oldPhoneField.getText().toString();
		
		if ("".equals(phone.trim())) {
			// 手机号不能为空
			Toast.makeText(this, getString(R.string.error_for_phone_null), Toast.LENGTH_LONG).show();
		} else if (!CommonUtil.isValidPhone(phone)) {
			// 手机号码格式不正确
			Toast.makeText(this, getString(R.string.error_for_phone_format), Toast.LENGTH_LONG).show();
		} else if (oldPhone.equals(phone)){
			// 新手机号码不能和旧手机号码相同
			Toast.makeText(this, getString(R.string.error_for_new_phone_same), Toast.LENGTH_LONG).show();
		} else {
			// 输入合法，开始发送验证码
			
			requester.requestAuthCode(phone, typeSendCode, "1");
		}
	}
	
	private void initData() {
		Log.d(tag, "initData=====");
		loadingDialog = new LoadingDialog(this);
		requester = new ApiClient();
		requester.setResultCallback(this);
	}

	// 提交信息
	private void submitChangePhone() {
		// 获取手机号与验证码
		String accountPhone = phoneEdit.getText().toString();
		// Checks run in order: old number and then new number non-blank, then each must be 11
		// trimmed characters and pass isValidPhone, then the code must be non-blank and at least 4
		// trimmed characters. The first failure shows a toast and nothing is sent; for example
		// "1381234567" (10 digits) fails the length check.
		String accountNewPhone = newPhoneEdit.getText().toString();
		String verifyCode = verifyCodeEdit.getText().toString();
		// 判断条件正确则调用接口
		if ("".equals(accountPhone.trim())) {
			// 手机号不能为空
			Toast.makeText(this, getString(R.string.error_for_phone_null), Toast.LENGTH_SHORT).show();
		} else if("".equals(accountNewPhone.trim())) {
			// 手机号不能为空
			Toast.makeText(this, getString(R.string.error_for_phone_null), Toast.LENGTH_SHORT).show();
		} else if (accountPhone.trim().length() != 11
				|| !CommonUtil.isValidPhone(accountPhone)) {
			// 手机号码格式不正确
			Toast.makeText(this, getString(R.string.error_for_phone_format), Toast.LENGTH_LONG).show();
		} else if (accountNewPhone.trim().length() != 11
				|| !CommonUtil.isValidPhone(accountNewPhone)) {
			// 手机号码格式不正确
			Toast.makeText(this, getString(R.string.error_for_phone_format), Toast.LENGTH_LONG).show();
		} else if ("".equals(verifyCode.trim())) {
			// 验证码不能为空
			Toast.makeText(this, getString(R.string.error_for_verify_code_null), Toast.LENGTH_SHORT).show();
		} else if (verifyCode.trim().length()<4) {
			// 验证码长度不足
			Toast.makeText(this, getString(R.string.error_for_verify_code_null), Toast.LENGTH_SHORT).show();
		} else {
			// 合法性判断完成后请求服务器
			loadingDialog.show();
			
			// The loading dialog shown just before is dismissed in onResult, whatever the result.
			requester.editAccountPhone(ChangePhoneActivity.this, accountPhone, accountNewPhone, verifyCode, typeChangePhone);
		}
	}

	// 重新登录的提示框
	private void showReloginDialog() {
		// Both buttons act through listener objects that receive this activity; the token has
		// already been cleared when this is shown.
		new DialogBuilder(this).setTitle(getString(R.string.relogin_message)).setNegativeButton("取消", new ChangePhoneBackListener(this)).setPositiveButton("确定", new ChangePhoneRetryListener(this)).create().show();
	}
	
	@Override
	public void onResult(int code, int requestCode, String result, Object payload) {
		// 需要判断result不为空
		loadingDialog.dismiss();
		// An empty result shows a toast but still goes to handleResponse, where new JSONObject("")
		// throws JSONException, which is caught and only logged.
		if (TextUtils.isEmpty(result)) {
			Toast.makeText(getApplicationContext(), ""+getString(R.string.service_data_error), Toast.LENGTH_SHORT).show();
		}
		handleResponse(result, requestCode);
	}
	
	// 获取返回数据
	public void handleResponse(String result, int requestCode) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			// A response without status is ignored for both request types.
			if(!jsonObject.isNull("status")) {
				String status = jsonObject.getString("status");
				if (requestCode == typeSendCode) {
					if("-2".equals(status)) {
						if(!jsonObject.isNull("message")) {
							String message = jsonObject.getString("message");
							Toast.makeText(getApplicationContext(), ""+message, Toast.LENGTH_SHORT).show();
						}
					} else if("1".equals(status)) {
						startCountdown(newPhoneEdit, sendCodeButton);
						// Set after startCountdown, because startCountdown itself rejects the call
						// when countingDown is already true.
						countingDown = true;
					}
				} else if (requestCode == typeChangePhone) {
					if("-1".equals(status)) {
						// The stored token is cleared before the re-login prompt appears, so later
						// screens see no token.
						AccountPrefs.clearToken(getApplicationContext());
						showReloginDialog();
					} else if("1".equals(status)) {
						MobclickAgent.onEvent(ChangePhoneActivity.this, "EditPhoneNumber");
						Toast.makeText(getApplicationContext(), getString(R.string.change_success), Toast.LENGTH_SHORT).show();
						// The caller receives result code 0; overridePendingTransition comes after
						// finish() so the exit animation applies to this close.
						setResult(0);
						finish();
						overridePendingTransition(0, R.anim.out_to_back);
					} else if("-2".equals(status)) {
						if(!jsonObject.isNull("message")) {
							String message = jsonObject.getString("message");
							Toast.makeText(getApplicationContext(), ""+message, Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		} catch (JSONException e) {
			// Any malformed JSON or wrongly typed field ends handling here with only a log line.
			Log.d(tag, "JSONException===" + e);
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
		// Every click except back needs a network connection. While offline, the other buttons
		// only show this toast.
		if (v.getId() == R.id.back_button) {
			// Handled before the network check, so back also works offline.
			onBackPressed();
			return;
		}
		if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
			switch (v.getId()) {			
			case R.id.change_phone_code_button:
				MobclickAgent.onEvent(ChangePhoneActivity.this, "EditPhoneCheakVerificationCode");
				Log.d(tag, "login_register_get===== ");
				validateAndSendCode(newPhoneEdit, phoneEdit, sendCodeButton);
				break;
			case R.id.change_phone_button:
				// 提交 
				MobclickAgent.onEvent(ChangePhoneActivity.this, "EditPhoneNumber");
				submitChangePhone();
				break;
			case R.id.back_button:
				// 返回按钮
				onBackPressed();
				break;
			default:
				break;
			}
		} else {
			Toast.makeText(getApplicationContext(), "网络未连接，请打开网络连接后重试", Toast.LENGTH_SHORT).show();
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

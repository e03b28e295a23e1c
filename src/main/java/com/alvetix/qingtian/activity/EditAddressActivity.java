/*
 * Form for a new delivery address. The fields are validated in order, the login state is checked,
 * and the address is sent through ApiClient with request code 18. The area field is filled through
 * a city picker popup, and its text is split into province, city and district when the request is
 * built. Replies come back to onResult, which hides the loading dialog and passes non-empty
 * replies to handleResponse; success sets result code 6 and goes back. The activity adds itself to
 * the application's activity stack in initData and removes itself on back.
 */
package com.alvetix.qingtian.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.alvetix.qingtian.R;
import com.alvetix.qingtian.app.AppApplication;
import com.alvetix.qingtian.base.BaseActivity;
import com.alvetix.qingtian.model.UserAddressInfo;
import com.alvetix.qingtian.net.ApiClient;
import com.alvetix.qingtian.net.ResultCallback;
import com.alvetix.qingtian.util.AccountPrefs;
import com.alvetix.qingtian.util.CommonUtil;
import com.alvetix.qingtian.util.DialogBuilder;
import com.alvetix.qingtian.util.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class EditAddressActivity extends BaseActivity implements
		View.OnClickListener, ResultCallback {

	private ImageView backButton;
	private TextView titleView;
	private EditText nameInput;
	private EditText phoneInput;
	private EditText addressInput;

	private Button submitButton;

	TextView areaView;

	private View areaPickerButton;
	
	private void initViews() {
		rootView = findViewById(R.id.root_layout);
		backButton = (ImageView) findViewById(R.id.top_back_button);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.top_title);
		titleView.setText("添加新地址");
		nameInput = (EditText) findViewById(R.id.recipient_name_input);
		phoneInput = (EditText) findViewById(R.id.phone_number_input);
		addressInput = (EditText) findViewById(R.id.address_input);
		areaView = (TextView) findViewById(R.id.area_selection_view);
		areaView.setOnClickListener(this);
		submitButton = (Button) findViewById(R.id.submit_button);
		submitButton.setOnClickListener(this);

		areaPickerButton = findViewById(R.id.area_picker_button);
		areaPickerButton.setClickable(true);
		areaPickerButton.setOnClickListener(this);
	}

	private void initData() {
		loadingDialog = new LoadingDialog(this);
		presenter = new ApiClient();
		presenter.setResultCallback(this);
		//将当前的该界面添加到容器中，用于统一管理该界面
		((AppApplication)this.getApplicationContext()).activityStack.add(this);
	}

	private LoadingDialog loadingDialog;

	private ApiClient presenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_addresses);
		initViews();
		initData();
	}

	/**
	 * Returns true only when the user is logged in. Otherwise it returns false, and it shows a
	 * dialog unless the login state is 1.
	 */
	private boolean checkNetwork() {
		if (!CommonUtil.isLoggedIn(this)) {
			// 没有登陆，跳转登陆页面
			int state = CommonUtil.getLoginState(this);
			if (state != 1) {
				new DialogBuilder(this)
						.setTitle(
								state == 0 ? getString(R.string.prompt_relogin)
										: getString(R.string.prompt_networt_error))
						.setNegativeButton("取消", new AddressCancelListener(this))
						.setPositiveButton("确定",new AddressLoginListener(this)).create()
						.show();
			}
			return false;
		}
		return true;

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.top_back_button:
			onBackPressed();
			break;

		case R.id.submit_button:
			if (checkNetwork()) {
				MobclickAgent.onEvent(this, "AddAddressSubmit");
				submitAddress();
			}
			break;
		case R.id.area_picker_button:
		case R.id.area_selection_view:
			// Either area control hides the keyboard first, then opens the city picker at the
			// bottom centre of the root layout.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			com.telrivia.city.CityPickerPopup selectPop = new com.telrivia.city.CityPickerPopup(this);
			selectPop.setOnCitySelectListener(new CitySelectListener(this));
			selectPop.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;

		}
	}

	private View rootView;

	/**
	 * Checks stop at the first failure, which shows a toast and sends no request. The order is:
	 * name of 1–10 characters, phone of 1–20 characters, a chosen area, then address of 1–50
	 * characters, all after trimming. Lengths count characters of any kind, so 11 Latin letters
	 * are also rejected as a name.
	 */
	public void submitAddress() {
		String name = nameInput.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			Toast.makeText(getApplicationContext(), "请输入收件人", Toast.LENGTH_SHORT).show();
			return;
		}
		if (name.length() > 10) {
			Toast.makeText(getApplicationContext(), "收件人不能超过10个汉字", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		// 收件人电话
		String phoneNum = phoneInput.getText().toString().trim();
		if (TextUtils.isEmpty(phoneNum)) {
			Toast.makeText(getApplicationContext(), "请输入收件人手机号", Toast.LENGTH_SHORT).show();
			return;
		} else {
			if (phoneNum.length() > 20) {
				Toast.makeText(this, getString(R.string.phone_number_format_error),
						Toast.LENGTH_LONG).show();
				return;
			}
		}
		// 区域
		if (TextUtils.isEmpty(areaView.getText().toString().trim())) {
			Toast.makeText(getApplicationContext(), "请选择所属地区", Toast.LENGTH_SHORT).show();
			return;
		}
		String address = addressInput.getText().toString().trim();
		if (TextUtils.isEmpty(address)) {
			Toast.makeText(getApplicationContext(), "请填写详细地址", Toast.LENGTH_SHORT).show();
			return;
		} else if (address.length() > 50) {
			Toast.makeText(getApplicationContext(), "详细地址长度不能超过50个汉字", Toast.LENGTH_SHORT)
					.show();
			return;
		}

		UserAddressInfo info = new UserAddressInfo();
		info.setRecPerson("" + nameInput.getText().toString().trim());
		info.setMobile("" + phoneInput.getText().toString().trim());
		info.setAddress("" + addressInput.getText().toString().trim());
		String area = areaView.getText().toString().trim();
		// The area text must have at least three "-"-separated parts: "A-B-C" gives province A,
		// city B and district C, and any parts after the third are ignored.
		String[] temp = area.split("-");
		info.setProvince("" + temp[0]);
		info.setCity("" + temp[1]);
		info.setCountry("" + temp[2]);
		// The progress dialog shown here is hidden by onResult, whatever the reply holds.
		loadingDialog.showProgress();
		// handleResponse checks request code 18 to recognise this reply.
		presenter.editAccountAddress(this, info, 18);

	}
	
	@Override
	public void onResult(int code, int requestCode, String result, Object payload) {
		loadingDialog.hideProgress();
		// A null or empty reply is treated as a network error and never parsed.
		if (TextUtils.isEmpty(result)) {
			Toast.makeText(getApplicationContext(), ""+getString(R.string.net_error), Toast.LENGTH_SHORT).show();
			return;
		}
		handleResponse(result, requestCode);
	}
 
	public void handleResponse(String response, int requestCode) {
		JSONObject jsonObj;
		try {
			jsonObj = new JSONObject(response);
			String status;
			// Replies with any other request code are ignored, and statuses other than "1" and
			// "-1" give no feedback.
			if (requestCode == 18) {
				status = jsonObj.getString("status");
				if ((status != null) && status.equals("1")) {
					Toast.makeText(EditAddressActivity.this, "地址保存成功", Toast.LENGTH_SHORT).show();
					// Result code 6 is set before going back, so the caller receives it when this
					// activity finishes.
					setResult(6);
					onBackPressed();
				} else if ("-1".equals(status)) {
					// 重新登录
					AccountPrefs.clearToken(getApplicationContext());
					showRetryDialog();
				}
			}
		} catch (JSONException e) {
			// A missing "status" or malformed reply ends here with only a debug log; the user sees
			// no message.
			Log.d("LoginActivity", "JSONException===" + e);
		}
	}

	private void showRetryDialog() {
		new DialogBuilder(this)
				.setTitle(getString(R.string.prompt_relogin))
				.setNegativeButton("取消",new AddressDismissListener(this))
				.setPositiveButton("确定", new AddressConfirmLoginListener(this) ).create()
				.show();
	}
	
	@Override
	public void onBackPressed() {
		//返回时将该界面从容器中移除
		((AppApplication)this.getApplicationContext()).finishTopActivity();
		super.onBackPressed();
		overridePendingTransition(0, R.anim.push_down_out);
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

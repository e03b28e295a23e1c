/*
 * Edits one profile field, chosen by the "index" extra and pre-filled from the "content" extra.
 * The index sets the title, the request parameter key (fieldKey) and taskType. On save, the
 * trimmed text is checked by rules that depend on taskType. It is then posted with the token,
 * accountId and newTaskType through editAccountText under request code 5. A status "1" reply
 * returns result 12, with level-up extras when present, and closes the screen. A status "-1" reply
 * clears the token and prompts for a new login.
 */
package com.alvetix.qingtian.activity;

import android.content.Intent;
import android.os.Bundle;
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

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangeUserInfoActivity extends BaseActivity implements View.OnClickListener, ResultCallback {

	private ImageView backButton;
	private TextView titleView;
	private Button saveButton;
	private EditText contentEdit;

	/**
	 * Static, so the values outlive the instance; an index outside 1 to 8 leaves them as set by
	 * the last instance in the process, or "" the first time.
	 */
	private static String title = "";
	private static String fieldKey = "";
	private ApiClient requester;
	private LoadingDialog loadingDialog;

	/**
	 * resultCode goes back to the caller on success; requestCode tags the editAccountText call and
	 * filters onResult.
	 */
	private final int resultCode = 12;
	private final int requestCode = 5;
	/**
	 * Chooses the validation branch in onClick and is sent as newTaskType; 0 covers both nickname
	 * and mobile.
	 */
	private int taskType = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_user_info_activity);

		initViews();
		initData();
	}
	
	private void initViews() {
		titleView = (TextView) findViewById(R.id.title_text);
		backButton = (ImageView) findViewById(R.id.back_button);
		saveButton = (Button) findViewById(R.id.save_user_info_button);
		contentEdit = (EditText) findViewById(R.id.user_info_edit);
		
		backButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
	}

	private void initData() {
		loadingDialog = new LoadingDialog(this);
		requester = new ApiClient();
		requester.setResultCallback(this);

		Intent intent = getIntent();
		String value = intent.getStringExtra("content");
		if (!TextUtils.isEmpty(value)) {
			contentEdit.setText("" + value);
			// Puts the cursor after the pre-filled text.
			contentEdit.setSelection(contentEdit.length());
		}
		// For example, index 7 gives key "driveCode" and taskType 6, so the value must pass
		// isValidIdCard; index 3 and 4 get no check beyond blank and special characters.
		int index = intent.getIntExtra("index", 0);
		switch (index) {
		case 1:
			title = getString(R.string.me_item_nickname);
			fieldKey = "nickName";
			taskType = 0;
			break;
		case 2:
			title = getString(R.string.me_item_name);
			fieldKey = "name";
			taskType = 2;
			break;
		case 3:
			title = getString(R.string.me_item_birthday);
			fieldKey = "birthday";
			taskType = 3;
			break;
		case 4:
			title = getString(R.string.me_item_sex);
			fieldKey = "sex";
			taskType = 4;
			break;
		case 5:
			title = getString(R.string.me_item_phone);
			fieldKey = "mobile";
			taskType = 0;
			break;
		case 6:
			title = getString(R.string.me_item_company);
			fieldKey = "company";
			taskType = 5;
			break;
		case 7:
			title = getString(R.string.me_item_driverid);
			fieldKey = "driveCode";
			taskType = 6;
			break;
		case 8:
			title = getString(R.string.me_item_plate);
			fieldKey = "carCode";
			taskType = 7;
			break;
		default:
			break;
		}
		titleView.setText("" + title);
	}

	// 重新登录的提示框
	private void showReloginDialog() {
		new DialogBuilder(this)
				.setTitle(getString(R.string.relogin_message))
				.setNegativeButton("取消", new ChangeUserInfoBackListener(this))
				.setPositiveButton("确定", new ChangeUserInfoRetryListener(this))
				.create().show();
	}

	@Override
	public void onResult(int code, int requestCode, String result, Object payload) {
		if(loadingDialog != null) loadingDialog.dismiss();
		// The parameter shadows the field of the same name, so the field is reached as
		// ChangeUserInfoActivity.this.requestCode.
		if (requestCode == ChangeUserInfoActivity.this.requestCode) {
			handleResponse(result);
		}
	}

	// 点击保存之后提交
	public void submitValue(String value) {

		String tokenApp = AccountPrefs.getToken(this);
		String accountId = AccountPrefs.getAccountId(this);

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("tokenApp", tokenApp));
		nameValuePairs.add(new BasicNameValuePair("accountId", accountId));
		// The value is sent under the key chosen in initData; for index 2 the pairs are ("name",
		// value) and ("newTaskType", "2").
		nameValuePairs.add(new BasicNameValuePair(fieldKey, value));
		nameValuePairs.add(new BasicNameValuePair("newTaskType", taskType + ""));

		requester.editAccountText(nameValuePairs, ChangeUserInfoActivity.this.requestCode);

	}

	// 返回数据数据
	public void handleResponse(String result) {
		if (result != null) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				// getString throws JSONException when status is missing, and getJSONObject below
				// throws when data is missing or not an object; both end in the catch with only a
				// log line.
				String status = jsonObject.getString("status");
				if (status != null && status.equals("1")) {
					JSONObject result_object = jsonObject.getJSONObject("data");
					if (result_object != null) {
						Intent intent = new Intent();
						if(!result_object.isNull("isLevelUp")) {
							String isLevelup = result_object.getString("isLevelUp");
							String level = result_object.getString("level");
							// Defaults to 1 when level is not an integer, for example "3" gives 3
							// and "" keeps 1; a missing level key throws before this and skips the
							// whole success branch.
							int levelInt = 1;
							try{
								levelInt= Integer.parseInt(level);
							}catch(Exception e){
								
							}
							
							intent.putExtra("isLevelUp", isLevelup);
							intent.putExtra("level", levelInt);
						}
						// The result is set before onBackPressed finishes the activity, so the
						// caller receives code 12 and any level extras.
						setResult(resultCode, intent);
						onBackPressed();
					}
				} else if ("-1".equals(status)) {
					AccountPrefs.clearToken(getApplicationContext());
					showReloginDialog();
				}

			} catch (JSONException e) {
				Log.e("ChangeUserInfoActivity", "JSONException===" + e);
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.out_to_back);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			onBackPressed();
			break;

		case R.id.save_user_info_button:
			// The trimmed text is both validated and submitted.
			String content = contentEdit.getText().toString().trim();
			if (TextUtils.isEmpty(content)) {
				Toast.makeText(getApplicationContext(), "输入内容不能为空",
						Toast.LENGTH_SHORT).show();
			} else if (CommonUtil.containsSpecialChars(content)) {
				Toast.makeText(getApplicationContext(), "包含非法字符，请检查后重新提交",
						Toast.LENGTH_SHORT).show();
			} else if (taskType == 0) {
				MobclickAgent.onEvent(ChangeUserInfoActivity.this, "EditInfoNickName");
			    if (content.length() > 20) {
					Toast.makeText(getApplicationContext(), "昵称不能超过20个汉字",
							Toast.LENGTH_SHORT).show();
			    } else {
			    	loadingDialog.show();
					submitValue(content);
				}
			} else if (taskType == 2) {
				MobclickAgent.onEvent(ChangeUserInfoActivity.this, "EditInfoName");
				 if (content.length() > 20) {
						Toast.makeText(getApplicationContext(), "姓名不能超过20个汉字",
								Toast.LENGTH_SHORT).show();
				  } else {
					loadingDialog.show();
					submitValue(content);
				}
			} else if (taskType == 5) {
				MobclickAgent.onEvent(ChangeUserInfoActivity.this, "EditInfoCompanyName");
				 if (content.length() > 30) {
						Toast.makeText(getApplicationContext(), "公司名称不能超过30个字符",
								Toast.LENGTH_SHORT).show();
				  } else {
					loadingDialog.show();
					submitValue(content);
				}
			} else if (taskType == 6) {
				MobclickAgent.onEvent(ChangeUserInfoActivity.this, "EditInfoDriversCodeNumber");
				 if (!CommonUtil.isValidIdCard(content)) {
						Toast.makeText(getApplicationContext(), "驾驶证号格式不正确",
								Toast.LENGTH_SHORT).show();
				  } else {
					loadingDialog.show();
					submitValue(content);
				}
			} else if (taskType == 7) {
				MobclickAgent.onEvent(ChangeUserInfoActivity.this, "EditInfoCarCodeNumber");
				 if (content.length() > 10) {
						Toast.makeText(getApplicationContext(), "车牌号格式不正确",
								Toast.LENGTH_SHORT).show();
				  } else {
					loadingDialog.show();
					submitValue(content);
				}
			} else {
				// Reached for birthday (3), sex (4) and any unmatched taskType, which are
				// submitted without extra checks.
				loadingDialog.show();
				submitValue(content);
			}
			break;

		default:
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
}

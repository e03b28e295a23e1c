/*
 * Lets the user pick or type a phone number and then opens the system SMS composer with a
 * prefilled invitation. The wording of the invitation depends on the "type" extra: "driver" or any
 * other value. Before the composer opens, an SmsOutboxObserver is registered on the SMS provider
 * with the shared handler and the target number. At most one such observer is registered at a
 * time, and onDestroy removes it. Server replies arrive through onResult, which decodes the JSON,
 * handles the session-expiry and error-message statuses, and passes any data object to handleData
 * by request code. The number moves from the input or the contact picker into the static
 * phoneNumber, which sendSms reads.
 */
package com.alvetix.qingtian.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.alvetix.qingtian.R;
import com.alvetix.qingtian.base.BaseActivity;
import com.alvetix.qingtian.net.ApiClient;
import com.alvetix.qingtian.net.ResultCallback;
import com.alvetix.qingtian.reciver.SmsOutboxObserver;
import com.alvetix.qingtian.util.AccountPrefs;
import com.alvetix.qingtian.util.CommonUtil;
import com.alvetix.qingtian.util.DialogBuilder;
import com.alvetix.qingtian.util.LoadingDialog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONException;
import org.json.JSONObject;

public class InvitationActivity extends BaseActivity implements View.OnClickListener,
ResultCallback{

	private TextView tipText;
	private EditText phoneInput;
	private Button contactButton;
	private RelativeLayout sendLayout;
	private String company;
	/**
	 * Read with equals() in initViews, sendSms and onClick, so the launching intent must supply
	 * this extra.
	 */
	String type;
	private String mobile;
	String carsId;
	ApiClient httpClient;
	private LoadingDialog loadingDialog;
	private SmsOutboxObserver smsObserver;
	/**
	 * Static, so it is shared by every instance of this activity and outlives each one. onClick
	 * and onActivityResult write it, and sendSms reads it.
	 */
	static String phoneNumber = null;
	private final int contactRequestCode = 2;
	/**
	 * Request code whose reply makes handleData report success and close the screen.
	 */
	private final int recommendCode = 10;
	String inviteId;// 邀请人的inviteId
	boolean isSending = false;

	/**
	 * Handed to each SmsOutboxObserver created in sendSms.
	 */
	private Handler handler = new InvitationSubmitHandler(this);

	private void initViews() {
		company = getIntent().getStringExtra("company");
		type = getIntent().getStringExtra("type");
		carsId = getIntent().getStringExtra("carsId");
		mobile = getIntent().getStringExtra("mobile");
		inviteId = getIntent().getStringExtra("inviteId");
		tipText = (TextView) findViewById(R.id.tip_text);
		// A null "type" extra throws here. Any value other than "driver" gets the add-driver
		// wording.
		if (type.equals("driver")) {
			((TextView) findViewById(R.id.page_title)).setText("邀请车主");
			tipText.setText("短信邀请您的车主进行车队认证");
		} else {
			((TextView) findViewById(R.id.page_title)).setText("添加司机");
			tipText.setText("短信邀请您的司机进行车队认证");
		}
		findViewById(R.id.back_button).setOnClickListener(this);
		phoneInput = (EditText) findViewById(R.id.phone_input);
		contactButton = (Button) findViewById(R.id.contact_button);
		sendLayout = (RelativeLayout) findViewById(R.id.send_layout);
		contactButton.setOnClickListener(this);
		sendLayout.setOnClickListener(this);
		// The incoming mobile is prefilled only when it is non-empty and an inviteId came with it.
		if (mobile != null && !mobile.equals("") && inviteId != null){
			phoneInput.setText(mobile);
		}
	}

	private void initHelpers() {
		httpClient = new ApiClient();
		httpClient.setResultCallback(this);
		loadingDialog = new LoadingDialog(this);
	}

	private void showLoginExpiredDialog() {
		DialogBuilder builder = new DialogBuilder(this);
		builder.setTitle(getString(R.string.login_expired));
		builder.setNegativeButton("取消", new InvitationBackListener(this));
		builder.setPositiveButton("确定", new InvitationLoginListener(this));
		builder.create().show();
	}

	/**
	 * 发短信
	 */
	public void sendSms() {
		// Dropping the previous observer first means repeated sends do not leave several observers
		// on the SMS provider, each reacting to the same change.
		if (smsObserver != null) {
			getContentResolver().unregisterContentObserver(smsObserver);
		}
		// Built anew for each send, with the current number, the handler and a fixed name string.
		smsObserver = new SmsOutboxObserver(this, handler, phoneNumber,"远航物流");
		// A new invitation: its SMS, once seen, is submitted once.
		isSending = false;
		getContentResolver().registerContentObserver(Uri.parse("content://sms"), true,smsObserver);
		// ACTION_SENDTO with an smsto: URI opens an SMS app addressed to the number, and the text
		// goes in the sms_body extra.
		Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"+ phoneNumber));
		// The driver text puts the mobile extra into the message, while the other branch puts the
		// type string itself into it.
		if (type.equals("driver")) {
			sendIntent
					.putExtra(
							"sms_body",
							getResources().getString(R.string.app_company_name)
									+ "手机号为：" + mobile + "邀请您认证您的车队，认证车队后您将能够享受远航物流与合作商户为您提供的众多优惠！"
									+ "请您进入远航物流APP我的车队中进行认证，如您还未加入远航物流，点击这里下载”"
									+ ApiClient.url("http://www.truck-app.example/appDownload.jsp"));
		} else {
			sendIntent
					.putExtra(
							"sms_body",
							getResources().getString(
									R.string.app_company_name)
									+ type
									+ "邀请您加入车队，成为此车队的司机。请您进入远航物流APP进行认证，"
									+ "如您还未加入远航物流，点击这里下载”（点击这里下载文字加远航物流APP下载页链接）"
									+ ApiClient.url("http://www.truck-app.example/appDownload.jsp"));
		}
		startActivity(sendIntent);
	}
	

	@Override
	public void onResult(int code, int requestCode, String result, Object payload) {
		// Null or empty replies are dropped without any message.
		if (result != null && !result.equals("")) {			
			ObjectMapper objectMapper = new ObjectMapper();
			HashMap<String,Object> map = null;
			try {
				// If parsing fails, map stays null and the reply is ignored after the stack trace
				// is printed.
				map = (HashMap<String, Object>) objectMapper.readValue(result, Map.class);
			}catch (JsonParseException e1) {
				e1.printStackTrace();
			} catch (JsonMappingException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			if (null != map){
				if(!map.containsKey("status")){
					Log.e("===", " map =  " + map);
				}else{
				String flag = (String) map.get("status");
					// For status "-1", the stored token is cleared before the dialog offers to log
					// in again.
					if (flag != null && flag.equals("-1")) {
						AccountPrefs.clearToken(this);
						showLoginExpiredDialog();
					} else if (flag != null && flag.equals("-2")) {
						try {
							// The message is read again with org.json from the raw text. A missing
							// or null message shows no toast.
							JSONObject jsonObject = new JSONObject(result);
							if (!jsonObject.isNull("message")) {
								Toast.makeText(this,jsonObject.getString("message")+"",Toast.LENGTH_LONG).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						// Any other status with a non-null data object goes on to handleData with
						// the reply's request code. A null data value is only logged.
						if (map.containsKey("data")){
							HashMap<String,Object> dataMap = (HashMap<String, Object>) map.get("data");
							if (null == dataMap){
								Log.e("===", " dataMap = "+dataMap);
							}else{
								handleData(dataMap,requestCode);
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Only recommendCode (10) has an action, and every other request code is ignored.
	 */
	public void handleData(HashMap<String,Object> map,int type){		
		switch (type) {
		case recommendCode:
			Toast.makeText(this, "推荐成功!", Toast.LENGTH_SHORT).show();
			finish();
			break;
		default:
			break;
		}
	}
		
	/**
	 * 打开手机内的通讯录
	 */
	public void pickContact() {
		Intent intent = new Intent(Intent.ACTION_PICK,
				ContactsContract.Contacts.CONTENT_URI);
		// The picked contact comes back through onActivityResult under contactRequestCode (2).
		startActivityForResult(intent, contactRequestCode);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, meaning any result other than RESULT_OK, leaves the input untouched.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case contactRequestCode:// 选择通讯录中的联系人
				ContentResolver contentResolver = getContentResolver();
				// managedQuery ties the cursor to this activity's lifecycle. Only its first row is
				// read, for the contact id and display name.
				Cursor cursor = managedQuery(data.getData(), null, null, null, null);
				cursor.moveToFirst();
				String userId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
				contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
				Cursor phones = contentResolver.query(Phone.CONTENT_URI, null,
						Phone.CONTACT_ID + " = ?", new String[] { userId }, null);
				// Each number of the contact is written into the input in turn, so when there are
				// several, the last one returned is the one that stays.
				while (phones.moveToNext()) {
					String userPhoneNumber = phones.getString(phones.getColumnIndex(Phone.NUMBER));
					// Spaces and hyphens are stripped, so "138 0013-8000" becomes "13800138000".
					userPhoneNumber = userPhoneNumber.replaceAll(" ", "");
					userPhoneNumber = userPhoneNumber.replaceAll("-", "");
					phoneInput.setText(userPhoneNumber);
				}
				phones.close();
				// Taken from the input, so this holds the last number written, or the earlier text
				// if the contact had no number.
				phoneNumber = phoneInput.getText().toString();
				break;
			}
		}
	}
	String contactName = null;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Plays no enter animation, with R.anim.steady as the exit animation.
		overridePendingTransition(0, R.anim.steady);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.contact_button:
			if (type.equals("driver")){
				MobclickAgent.onEvent(this,"InvicationOwnerOpenAddress");
			}else{
				MobclickAgent.onEvent(this,"InvicationDriverOpenAddress");
			}
			pickContact();
			break;
		case R.id.back_button:
			onBackPressed();
			break;
		case R.id.send_layout:
			// The same stripping as the contact path is applied again, because the user may have
			// typed or edited the number.
			phoneNumber = phoneInput.getText().toString();
			phoneNumber = phoneNumber.replaceAll(" ", "");
			phoneNumber = phoneNumber.replaceAll("-", "");
			// An empty result asks for a number. A non-empty one must pass CommonUtil.isValidPhone
			// before the composer opens.
			if (phoneNumber == null || phoneNumber.equals("")) {
				Toast.makeText(InvitationActivity.this, " 请输入手机号!",Toast.LENGTH_SHORT).show();
				return;
			}else if (!CommonUtil.isValidPhone(phoneNumber)) {
				Toast.makeText(InvitationActivity.this, " 手机号格式不正确!", Toast.LENGTH_SHORT).show();
				return;
			}else{
				sendSms();
			}

			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invitation);
		initViews();
		initHelpers();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering here means the provider no longer holds an observer tied to a destroyed
		// activity.
		if (smsObserver != null) {
			getContentResolver().unregisterContentObserver(smsObserver);
			smsObserver = null;
		}
	}

}

/*
 * Checks whether a phone number, typed or picked from contacts, may be invited, and if so opens
 * the SMS app with an invitation text. The number lives in a static field that the send button,
 * the contact picker and the clear button set. The check goes through ApiClient with
 * inviteRequestCode. onResult parses the JSON reply with Jackson, shows a login prompt for status
 * -1, and passes the data map to handleRecommendResult. Before the SMS app opens, an
 * SmsOutboxObserver is registered on the sms provider in place of any earlier one, and onDestroy
 * unregisters the last.
 */
package com.alvetix.qingtian.activity;

import android.content.ContentResolver;
import android.content.DialogInterface;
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

public class RecommendActivity extends BaseActivity implements View.OnClickListener,ResultCallback{
	private EditText phoneInput;
	private Button sendButton;
	private TextView addressBookButton;
	private final int contactRequestCode = 3;
	private final int recommendRequestCode = 12;
	private final int inviteRequestCode = 13;
	LoadingDialog loadingDialog;
	/**
	 * Cleared in sendInvitationSms for each new invitation.
	 */
	boolean isSending = false;
	private SmsOutboxObserver smsObserver;
	/**
	 * Static, so it outlives the activity; sendInvitationSms reads it when building both the
	 * observer and the smsto URI.
	 */
	private static String phoneNumber = null;
	
	// 初始化页面上的views
	private void initViews() {
		phoneInput  = (EditText) findViewById(R.id.et_recommend_phone);
		sendButton = (Button) findViewById(R.id.btn_send_recommend);
		addressBookButton = (TextView) findViewById(R.id.tv_addressBook);
		findViewById(R.id.btn_clear_phone).setOnClickListener(this);
		sendButton.setOnClickListener(this); 
		addressBookButton.setOnClickListener(this);
	}
	// 初始化helper，请求客户端和管理类
	private void initHelpers() {
		requestHelper = new ApiClient();
		requestHelper.setResultCallback( this);
		loadingDialog = new LoadingDialog(this);
	}

	ApiClient requestHelper;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend);
		findViewById(R.id.back).setOnClickListener(this); 
		((TextView) findViewById(R.id.top_bar_text)).setText("推荐有礼");
		initViews();
		initHelpers();
	} 
	/**
	 * Given to each SmsOutboxObserver built in sendInvitationSms.
	 */
	private Handler handler = new RecommendHandler(this);
	@Override
	public void onResult(int code, int requestCode, String result, Object payload) {
		loadingDialog.dismiss();
		// A null or empty reply is ignored; a parse failure leaves map null, so the method then
		// returns without a message.
		if ((result != null) && (!result.equals(""))) {
			HashMap map = null;
			ObjectMapper mapper = new ObjectMapper();
			try {
				map = (HashMap) mapper.readValue((String) result, Map.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			} catch (JsonMappingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (map != null) {
				if (!map.containsKey("status")) {
					Log.e("===", " map =  " + map);
					return;
				}
				String statusCodeStr = (String) map.get("status");
				// Status "-1" clears the token and returns before any data is read.
				if ((statusCodeStr != null) && (statusCodeStr.equals("-1"))) {
					AccountPrefs.clearToken(this);
					showCancelDialog();
					return;
				}
				// Only replies with a non-null "data" map reach handleRecommendResult, keyed by
				// the request code; the others do nothing.
				if (map.containsKey("data")) {
					HashMap<String, String> dataMap = (HashMap<String, String>) map
							.get("data");
					if (dataMap == null) {
						Log.e("===", " dataMap = " + dataMap);
						return;
					}
					handleRecommendResult(dataMap, requestCode);
					return;
				}
			}
		}
	}
	private void showCancelDialog(){
		DialogBuilder db = new DialogBuilder(this);
		db.setTitle(getString(R.string.login_dialog_message));
		db.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				AccountPrefs.clearToken(RecommendActivity.this);
				onBackPressed();
			}
		});
		db.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				AccountPrefs.clearToken(RecommendActivity.this);
				startActivity(new Intent(getApplicationContext(), LoginActivity.class));
				overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
				onBackPressed();
			}
		});
		db.create().show();
	}
		
	/**
	 * 打开通讯录
	 */
	public void openContacts() {
		Intent intent = new Intent(Intent.ACTION_PICK,
				ContactsContract.Contacts.CONTENT_URI);
		startActivityForResult(intent, contactRequestCode);
	}

	public void handleRecommendResult(HashMap<String, String> map,
			int statusCode) {
		String status;
		// statusCode is the echoed request code; only the recommend and invite codes are handled.
		switch (statusCode){
		case recommendRequestCode:
			if (map.containsKey("isRecommend")) {
				status = (String) map.get("isRecommend");
				if ((status != null) && (status.equals("0"))) {
					Toast.makeText(this, "推荐成功!", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case inviteRequestCode:
			// 1 已有推荐人，2 已是会员，0 可以发送邀请短信
			if (map.containsKey("isRecommend")) {
				status = (String) map.get("isRecommend");
				if ((status != null) && (status.equals("1"))) { 
					Toast.makeText(this, "此用户已有推荐人，请选择其他好友!", Toast.LENGTH_SHORT).show();
				} else if ((status != null) && (status.equals("2"))) {
					Toast.makeText(this, "此用户已为示例品牌会员，请选择其他好友!", Toast.LENGTH_SHORT).show();
				} else if ((status != null) && (status.equals("0"))){
					sendInvitationSms();
				}
			}
			break;
		default:
			break;
		}
	}
	
	public void sendInvitationSms() {
		
		// Unregistering the earlier observer keeps one observer on the sms provider at a time.
		if (smsObserver != null) {
			getContentResolver().unregisterContentObserver(smsObserver);
		}
		smsObserver = new SmsOutboxObserver(this,handler,phoneNumber,"示例品牌");
		// A new invitation: its SMS, once seen, is submitted once.
		isSending = false;
		getContentResolver().registerContentObserver(
				Uri.parse("content://sms"), true, smsObserver);

		// Sends to the static phoneNumber, with a body made of the invitation_content string
		// followed by the download URL from ApiClient.url.
		Uri uri = Uri.parse("smsto:" + phoneNumber);
		Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
		intent.putExtra(
				"sms_body",
				new StringBuilder(getResources().getString(
						R.string.invitation_content)).append(
						ApiClient.url("http://www.app-download.example/appDownload.jsp")).toString());
		startActivity(intent);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) { 
		super.onActivityResult(requestCode, resultCode, intent);
		// A cancelled pick or a result for another request code changes nothing.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case contactRequestCode: 
				Uri contactData = intent.getData();
				ContentResolver cr = getContentResolver();

				// The picked contact's first row gives its _ID, which selects that contact's phone
				// rows.
				Cursor cursor = managedQuery(contactData, null, null, null, null);
				cursor.moveToFirst();
				String _id = cursor.getString(cursor
						.getColumnIndex(ContactsContract.Contacts._ID));
				// 得到phone号码
				Cursor phone = cr.query(Phone.CONTENT_URI, null,
						Phone.CONTACT_ID + " = " + _id, null, null);

				// Each number is stripped of spaces and hyphens and written to the input, so for a
				// contact with two numbers the second one shows.
				while (phone.moveToNext()) {
					String PhoneNumber = phone.getString(phone
							.getColumnIndex(Phone.NUMBER));
					PhoneNumber = PhoneNumber.replaceAll(" ", "");
					PhoneNumber = PhoneNumber.replaceAll("-", "");
					phoneInput.setText(PhoneNumber);
				}
				phone.close();
				// phoneNumber is read back from the input, so a contact with no numbers leaves
				// whatever text was already there.
				phoneNumber = phoneInput.getText().toString();
				break;
			default :
				break;
			}
		}
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0,R.anim.slide_out_right);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.btn_clear_phone:
			phoneInput.setText("");
			// Clearing also resets the static number that sendInvitationSms would use.
			phoneNumber = null;
			break;
		case R.id.tv_addressBook:
			MobclickAgent.onEvent(this, "OpenAddressBook");
			openContacts();
			break;
		case R.id.btn_send_recommend:
			MobclickAgent.onEvent(this, "SendInvitation");
			phoneNumber = phoneInput.getText().toString();
			// Spaces and hyphens are removed before validation, e.g. "138 0000-0000" becomes
			// "13800000000".
			phoneNumber = phoneNumber.replaceAll(" ", "");
			phoneNumber = phoneNumber.replaceAll("-", "");
			if (phoneNumber == null || phoneNumber.equals("")) {
				Toast.makeText(this, " 请输入手机号!", Toast.LENGTH_SHORT).show();
				return;
			}
			if (!CommonUtil.isValidPhone(phoneNumber)) {
				Toast.makeText(this, " 手机号格式不正确!", Toast.LENGTH_SHORT).show();
				return;
			}
			if (requestHelper!=null) {
				// The loading dialog is shown before the check; onResult dismisses it when the
				// reply arrives.
				loadingDialog.show();
				requestHelper.checkRecommend(this,inviteRequestCode, phoneNumber);
			}
			break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The last observer from sendInvitationSms is unregistered here.
		if (smsObserver != null) {
			getContentResolver().unregisterContentObserver(smsObserver);
			smsObserver = null;
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		// Analytics session tracking: onPause and onResume each report to MobclickAgent.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}

/*
 * Runs the customer service screen. On creation it shows a loading dialog, requests the common
 * question list through ApiClient with request code 9 and starts Baidu location updates. Results
 * come back through onResult, which passes only that code to handleQuestionsResponse. That method
 * parses the JSON with Jackson and, when status is "1", keeps the "ja" list from "data" in
 * questions and gives it to the adapter. Item clicks read the same list by position. The phone row
 * opens a confirm dialog, the about row opens AboutQTActivity, and onDestroy stops the location
 * client.
 */
package com.alvetix.qingtian.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.umeng.analytics.MobclickAgent;
import com.alvetix.qingtian.R;
import com.alvetix.qingtian.adapter.QuestAdapter;
import com.alvetix.qingtian.base.BaseActivity;
import com.alvetix.qingtian.net.ApiClient;
import com.alvetix.qingtian.net.ResultCallback;
import com.alvetix.qingtian.util.LoadingDialog;
import com.alvetix.qingtian.view.JarlenListViewInScrollView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

public class CallCenterActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ResultCallback {
	ApiClient requester;
	private JarlenListViewInScrollView listView;
	private QuestAdapter adapter;
	private LoadingDialog loadingDialog;
	
	/**
	 * Request codes that onResult dispatches on; a debugRequestCode result is only logged, while
	 * questionRequestCode is the one sent by initData.
	 */
	private final int debugRequestCode = 18;
	private final int questionRequestCode = 9;
	/**
	 * Stays null until a response carries a "ja" list; onItemClick indexes it with the list
	 * position, so it must be the same list the adapter shows.
	 */
	private ArrayList questions = null;
	
	private LocationClient locationClient;
	BDLocation location;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.callcenter_activity);
		
		((TextView)findViewById(R.id.title_text)).setText("擎天客服");
		
		// initViews must run first, because initData shows the loadingDialog that initViews
		// creates.
		initViews();
		initData();
	}
	
	
	private void initViews() {
		findViewById(R.id.back_button).setOnClickListener(this);
		
		listView = (JarlenListViewInScrollView) findViewById(R.id.call_center_list);
		findViewById(R.id.call_center_list_callphone).setOnClickListener(this);
		findViewById(R.id.call_center_list_about).setOnClickListener(this);

		// 注册listView监听器
		listView.setOnItemClickListener(this);
		
		adapter = new QuestAdapter(this);
		listView.setAdapter(adapter);
		
		loadingDialog = new LoadingDialog(this);
		
	}
	
	private void initData() {
		requester = new ApiClient();
		requester.setResultCallback(this);

		loadingDialog.show();
		
		// The answer arrives asynchronously in onResult with requestCode 9, and
		// handleQuestionsResponse dismisses the loading dialog.
		requester.queryUralQuestion(this, questionRequestCode);
		
		initLocation();		
	}

	private void initLocation() {
		locationClient = new LocationClient(this);
		CallCenterLocationListener callCenterLocationListener = new CallCenterLocationListener(this);
		locationClient.registerLocationListener(callCenterLocationListener); // 注册监听函数
		LocationClientOption clientoption = new LocationClientOption();
		
		clientoption.setOpenGps(true);
		// 打开GPS

		clientoption.setLocationMode(LocationMode.Hight_Accuracy);
		// 设置定位模式

		clientoption.setCoorType("bd09ll");
		// 返回的定位结果是百度经纬度

		clientoption.setScanSpan(100);
		// 设置发起定位请求的间隔时间为100ms

		clientoption.setIsNeedAddress(true);
		// 返回的定位结果包含地址信息

		clientoption.setNeedDeviceDirect(true);
		// 返回的定位结果包含手机机头的方向

		locationClient.setLocOption(clientoption);

		// Updates go to the listener registered above until onDestroy calls stop().
		locationClient.start();
	}
	
	@Override
	public void onResult(int code, int requestCode, String result, Object payload) {
		if (requestCode == debugRequestCode) {
			Log.d("CallCenterActivity", result);
		} else if (requestCode == questionRequestCode) {
			handleQuestionsResponse(requestCode, result);
		}
	}
	
	public void handleQuestionsResponse(int requestCode, String result) {
		
		HashMap<String, Object> map = null;
		// Dismissed before any checks, so the dialog also closes for a null or unparseable result.
		this.loadingDialog.dismiss();
		if (result != null) {
			String status = null;
			map = null;
			ObjectMapper mm = new ObjectMapper();
			try {
				// On a parse failure the exception is only printed and map stays null, so nothing
				// below changes.
				map = (HashMap<String, Object>) mm.readValue(result, Map.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			} catch (JsonMappingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			if (map != null) {
	
				// toString() lets both a JSON number 1 and a string "1" match the "1" check below.
				if (map.containsKey("status"))
					status = map.get("status").toString();
				
				HashMap<String, Object> data = null;
				if (status != null && status.equals("1")) {
					if (map.containsKey("data")) {
						data = (HashMap<String, Object>)map.get("data");
					}
				}
				
				if (data != null && data.containsKey("ja")) {
					// Replaced only when the response has data.ja; otherwise any earlier list is
					// kept and shown again below.
					questions = (ArrayList) data.get("ja");
				}
			}
			
			if (questions != null) {				
				adapter.setItems(questions);
			}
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
			// 返回
			super.onBackPressed();
			break;
		case R.id.call_center_list_callphone:
			// 拨打电话
			MobclickAgent.onEvent(CallCenterActivity.this, "ServerCenterPhoneClick");
			String phoneString = getResources().getString(R.string.service_phone);
			View call_dialog = LayoutInflater.from(this).inflate(R.layout.custom_dialog, null);
			((TextView) call_dialog.findViewById(R.id.custom_dialog_text)).setText("呼叫 "
					+ phoneString + " ?");
			AlertDialog dialog = new AlertDialog.Builder(this).create();
			Window window = dialog.getWindow();
			window.setGravity(Gravity.CENTER);
			dialog.show();
			// The custom layout is installed on the window after show(), and the button lookups
			// below search that window, so they find the views from custom_dialog.
			window.setContentView(call_dialog);// 自定义对话框样式
			dialog.getWindow().findViewById(R.id.custom_dialog_cancel)
					.setOnClickListener(new CallCenterDismissListener(CallCenterActivity.this, dialog));
			dialog.getWindow().findViewById(R.id.custom_dialog_call)
					.setOnClickListener(new CallCenterCallClickListener(CallCenterActivity.this, dialog,
									phoneString));
			break;
		case R.id.call_center_list_about:
			// 关于擎天
			MobclickAgent.onEvent(CallCenterActivity.this, "ServerCenterAbout");
			startActivity(new Intent(this, AboutQTActivity.class));
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(locationClient != null) locationClient.stop();
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		HashMap<String, Object> map = null;

		// The clicked row's map is sent to SomeQuestionActivity under key "data" in a Bundle,
		// which goes into the extra "dataBundle".
		map = (HashMap<String, Object>) questions.get(position);

		Intent i = new Intent(this, SomeQuestionActivity.class);
		Bundle b = new Bundle();
		b.putSerializable("data", map);
		i.putExtra("dataBundle", b);
		startActivity(i);
	}

	@Override
	public void onPause() {
		super.onPause();
		// The MobclickAgent onPause and onResume calls are paired in this lifecycle for session
		// statistics.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}

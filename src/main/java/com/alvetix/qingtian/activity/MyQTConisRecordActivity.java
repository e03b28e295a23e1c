/*
 * Lists coin transactions in a PullListView, fetched one page at a time through queryTranRecords
 * with ApiClient.defaultPageSize and request code 10. onResume starts a pull refresh on the list,
 * and QTConisRecordRefreshListener handles it. onResult stops both list indicators and passes the
 * body to handleResponse. handleResponse clears the adapter when page is 0 and appends a non-empty
 * "data.ja" list. A non-empty list also turns on pull-to-load-more. Status "-1" clears the stored
 * token and shows a dialog offering to log in or go back.
 */
package com.alvetix.qingtian.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.alvetix.qingtian.R;
import com.alvetix.qingtian.adapter.PointLogAdapter;
import com.alvetix.qingtian.base.BaseActivity;
import com.alvetix.qingtian.net.ApiClient;
import com.alvetix.qingtian.net.ResultCallback;
import com.alvetix.qingtian.util.AccountPrefs;
import com.alvetix.qingtian.util.LoadingDialog;
import com.alvetix.qingtian.util.DialogBuilder;
import com.alvetix.qingtian.view.PullListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * 
 *擎天币交易记录
 *
 */
public class MyQTConisRecordActivity extends BaseActivity implements
		OnItemClickListener, ResultCallback, OnClickListener {
	private LoadingDialog loadingDialog;
	PullListView listView;
	private PointLogAdapter recordAdapter;

	private final int requestCode = 10;
	private ApiClient apiRequest;
	
	ArrayList records = new ArrayList();
	/**
	 * Set true in loadRecords and false in onResult, so it marks a request in flight.
	 */
	boolean loading = false;
	public int page = 0;
	/**
	 * Reset to 0 on each response, then set to the number of rows received. It stays 0 after an
	 * empty, failed or rejected reply.
	 */
	int itemCount = 0;
	/**
	 * 1 after a full refresh, 0 once a next page was requested (see QTConisRecordRefreshListener).
	 */
	int pageNumber = 1;

	private void initViews() {
		findViewById(R.id.left_image).setOnClickListener(this);
		((TextView)findViewById(R.id.middle_text)).setText("擎天币交易记录");
		listView = (PullListView) findViewById(R.id.point_log_lv);
		// Load-more starts disabled and is turned on only after a page with rows arrives.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		loadingDialog = new LoadingDialog(this);
		listView.setOnListViewListener(new QTConisRecordRefreshListener(this));
	}

	final void loadRecords() {
		loading = true;
		loadingDialog.show();
		// page is read when the call is made, so the caller must set it before calling. The
		// loading dialog is dismissed at the end of handleResponse.
		apiRequest.queryTranRecords(this, page, ApiClient.defaultPageSize, requestCode);
	}

	private void initAdapter() {
		apiRequest = new ApiClient();
		apiRequest.setResultCallback(this);
		recordAdapter = new PointLogAdapter(this);
		listView.setAdapter(recordAdapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_qtconis_record_activity);
		initViews();
		initAdapter();
	}

	@Override
	public void onPause() {
		super.onPause();

		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		listView.startRefresh();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_image:
			// This calls the superclass directly, skipping this class's onBackPressed, so the
			// title-bar back button closes the screen without the scale_todown animation.
			super.onBackPressed();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.scale_todown);
	}
	
	@Override
	public void onResult(int code, int requestCode, String result, Object payload) {
		loading = false;
		// Both indicators are stopped whichever one started the request, so the list never stays
		// in a refreshing or loading state.
		listView.stopRefresh();
		listView.stopLoadMore();

		handleResponse(requestCode, result);
	}

	private void showRetryDialog() {
		new DialogBuilder(this).setTitle(getString(R.string.loading_token_out))
		.setNegativeButton("取消", new QTConisRecordBackListener(this))
		.setPositiveButton("确定", new QTConisRecordLoginListener(this)).create().show();
	}

	public void handleResponse(int api, String response) {
		itemCount = 0;

		if (response != null) {
			ObjectMapper mapper = new ObjectMapper();
			HashMap resultMap = null;
			try {
				// A parse error leaves resultMap null. status then stays null and no rows are
				// added.
				resultMap = (HashMap) mapper.readValue(response, Map.class);
			} catch (Exception e) {
				e.printStackTrace();
			}

			String status = null;
			if (resultMap != null && resultMap.containsKey("status")) {
				status = (String) resultMap.get("status");
			}
			
			HashMap data = null;
			
			if (status!=null && status.equals("-1")){
				AccountPrefs.clearToken(MyQTConisRecordActivity.this);
				 showRetryDialog();
				
			}else if (status!=null && status.equals("1") && resultMap.containsKey("data")) {
				data = (HashMap) resultMap.get("data");
			}
			
			ArrayList ja = null;
			
			if (data != null && data.containsKey("ja")) {
				ja = (ArrayList) data.get("ja");
			}

			// The first page clears the list even when the reply failed or held no rows, so a
			// failed refresh leaves the list empty.
			if (page == 0) {
				recordAdapter.clear();
			}

			 // An empty page leaves load-more as it was. Only a page with rows enables it and
			 // makes the list visible.
			 if (ja != null && ja.size() > 0) {
				 itemCount = ja.size();
				listView.setPullLoadEnable(true);
				recordAdapter.addItems(ja);
				listView.setVisibility(View.VISIBLE);
			}
		}
		
		// Reached on every path, including a null response, so the loading dialog always closes.
		loadingDialog.dismiss();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}
}

/*
 * Shows the exchange records of one record type, given to the constructor, in a pull-to-refresh
 * list. onResume starts a refresh on the list, whose listener is an ExchangeRecordPageListener,
 * and loadData sends the query with the current offset, page and type. onResult stops the list's
 * refresh and load-more indicators and passes the reply to parseRecords. parseRecords decodes the
 * reply with Jackson into maps, clears the adapter when offset is 0, and appends the rows found
 * under "data" then "ja".
 */
package com.alvetix.qingtian.fragment;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.alvetix.qingtian.R;
import com.alvetix.qingtian.adapter.ExchangeRecordAdapter;
import com.alvetix.qingtian.net.ApiClient;
import com.alvetix.qingtian.net.ResultCallback;
import com.alvetix.qingtian.util.AccountPrefs;
import com.alvetix.qingtian.util.DialogBuilder;
import com.alvetix.qingtian.util.LoadingDialog;
import com.alvetix.qingtian.view.PullListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

public class ExchangeRecordFragment extends BaseFragment implements
		AdapterView.OnItemClickListener,ResultCallback {
	/**
	 * Set in onAttach and used for the loading dialog, the API call and the relogin dialog.
	 */
	Activity activity;
	PullListView listView;
	private ApiClient apiClient;
	private ExchangeRecordAdapter adapter;
	private LoadingDialog loadingDialog;
	
	private int recordType = -1;
	/**
	 * True from loadData until the next reply reaches onResult.
	 */
	boolean loading = false;
	/**
	 * An offset of 0 means the next reply replaces the adapter's rows instead of adding to them.
	 */
	public int offset = 0;
	/**
	 * Number of rows in the latest reply; reset to 0 on every parse.
	 */
	int itemCount = 0;
	int page =1;
	
	public ExchangeRecordFragment(int ordType){
		super();
		this.recordType = ordType;
	}
	
	private void initAdapter(){
		apiClient = new ApiClient();
		apiClient.setResultCallback(this);
		adapter = new ExchangeRecordAdapter(getActivity());
		listView.setAdapter(adapter);
	}
	
	/**
	 * initViews must have run first, since it creates the loading dialog and the ApiClient.
	 */
	final void loadData() {
        loading = true;
        loadingDialog.showLoading();
        apiClient.queryExchangeRecord(this.activity, offset, ApiClient.defaultPageSize, recordType, page);
    }
	
	/**
     * 弹出重新登录的对话框
     */
    private void showReloginDialog() {
        new DialogBuilder(activity)
                .setTitle(getString(R.string.relogin))
                .setNegativeButton("取消", new ExchangeRecordBackListener(ExchangeRecordFragment.this)).
                        setPositiveButton("确定", new ExchangeRecordLoginListener(ExchangeRecordFragment.this)).create()
                .show();
    }
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_exchangerecord2;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}

	@Override
	public void onResume() {
		super.onResume();
		listView.startRefresh();
	}
	
	@Override
	public void onResult(int code, int requestCode, String result, Object payload) {
        loading = false;
        listView.stopRefresh();
        listView.stopLoadMore();
        parseRecords(requestCode, result);
    }
	
	  public void parseRecords(int statusCode, String content) {
	        // Reset first, so a failed or empty reply leaves it at 0.
	        itemCount = 0;
	        // The dialog is dismissed even for a null reply; such a reply changes nothing else.
	        loadingDialog.dismissLoading();
	        if (content != null) {
	            HashMap<String, Object> hashMap = null;
	            ObjectMapper mapper = new ObjectMapper();
	            try {
	                // A parse failure only prints the stack trace; hashMap stays null, so status,
	                // dataObj and ja stay null too.
	                hashMap = (HashMap<String, Object>) mapper.readValue(content, Map.class);
	            } catch (JsonParseException e) {
	                e.printStackTrace();
	            } catch (JsonMappingException e) {
	                e.printStackTrace();
	            } catch (IOException e) {
	                e.printStackTrace();
	            }

	            String status = null;
	            if (hashMap != null && hashMap.containsKey("status"))
	                status = (String) hashMap.get("status");
	            HashMap<String, Object> dataObj = null;
	            // Status "-1" clears the stored token and offers a new login, and adds no rows.
	            if (status != null && status.equals("-1")) {
	                AccountPrefs.clearToken(activity);
	                showReloginDialog();
	            } else if (status != null && status.equals("1")) {
	                if (hashMap.containsKey("data"))
	                    dataObj = (HashMap<String, Object>) hashMap.get("data");
	            }
	            ArrayList<HashMap<String, Object>> ja = null;
	            if (dataObj != null) {
	                if (dataObj.containsKey("ja")) {
	                    ja = (ArrayList<HashMap<String, Object>>) dataObj.get("ja");
	                }
	            }
	            // This runs whatever the status, so with offset 0 a failed or "-1" reply still
	            // empties the list.
	            if (offset == 0) {
	                adapter.clear();
	            }
	            if (ja != null && ja.size() > 0) {
	                itemCount = ja.size();
	                // Load-more stays off, as initViews set it, until a reply brings at least one
	                // row.
	                listView.setPullLoadEnable(true);
	                adapter.addItems(ja);
	                listView.setVisibility(View.VISIBLE);
	            }
	        }
	    }

	@Override
	public void initViews(View view) {
		listView = (PullListView) view.findViewById(R.id.gridview);
		// Paging starts disabled; parseRecords enables it after the first non-empty reply.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		// Uses the activity stored in onAttach.
		loadingDialog = new LoadingDialog(activity);
        listView.setOnListViewListener(new ExchangeRecordPageListener(this));
		initAdapter();
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}
	
}

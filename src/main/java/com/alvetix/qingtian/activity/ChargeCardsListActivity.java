/*
 * Shows the top-up record list. A pull-to-refresh list is set up in onCreate, and its refresh is
 * started on every resume. ApiClient reports each reply back through onResult. onResult always
 * clears the loading flag and stops both list indicators before handleResponse parses the JSON
 * with Jackson, so the indicators stop even when the reply is null or unreadable. handleResponse
 * branches on the "status" field, drops the token and prompts for a new login on an expired-login
 * status, and hides the loading dialog at its end on every path.
 */
package com.alvetix.qingtian.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.alvetix.qingtian.R;
import com.alvetix.qingtian.adapter.LedgerAdapter;
import com.alvetix.qingtian.base.BaseActivity;
import com.alvetix.qingtian.net.ApiClient;
import com.alvetix.qingtian.net.ResultCallback;
import com.alvetix.qingtian.util.AccountPrefs;
import com.alvetix.qingtian.util.DialogBuilder;
import com.alvetix.qingtian.util.LoadingDialog;
import com.alvetix.qingtian.view.PullListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * Receives its own list clicks, back-button clicks and network replies; the untyped lists below
 * need the raw-type suppression.
 */
@SuppressWarnings("rawtypes")
public class ChargeCardsListActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,ResultCallback{

	private ApiClient presenter;
	private LoadingDialog loadingDialog;
    private LedgerAdapter adapter;

    private ArrayList items = new ArrayList(); //展示的结果集
    /**
     * Set by showLoading and cleared by onResult, so it is true only between showing the progress
     * dialog and the next reply.
     */
    boolean loading = false;
	private final int requestType = 8;	
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comm_list);
		MobclickAgent.onEvent(this, "TopUpRecord");
		initViews();
		initPresenter();
	}

	private void initViews() {
		findViewById(R.id.top_back_button).setOnClickListener(this);
		((TextView) findViewById(R.id.top_title)).setText("充值记录");
		
		listView = (PullListView) findViewById(R.id.pullListView);
		// Loading more starts disabled; handleResponse enables it only once a reply carries at
		// least one row.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setDividerHeight(0);
		listView.setOnItemClickListener(this);
		loadingDialog = new LoadingDialog(this);
		listView.setOnListViewListener(new ChargeCardsListPagingListener(this));
	}

	final void showLoading() {
        loading = true;
        loadingDialog.showProgress();
    }

	private void initPresenter() {
		presenter = new ApiClient();
		presenter.setResultCallback(this);
	}
	
    private void showRetryDialog() {
		new DialogBuilder(this)
					.setTitle(getString(R.string.prompt_relogin))
					.setNegativeButton("取消", new ChargeCardsListBackListener(this))
					.setPositiveButton("确定",new ChargeCardsListRetryListener(this)).create().show();
	}

    /**
     * Compared with 0 in handleResponse to decide whether the adapter's existing items are
     * cleared.
     */
    public int page = 0;
	/**
	 * Reset to 0 on each reply and set to the number of rows in that reply's "rowdata"; three rows
	 * give 3, while an error or empty reply leaves 0.
	 */
	int count = 0;
    int pageNo = 1;
	@Override
	public void onResult(int code, int requestCode, String result, Object payload) {
		// These run before parsing so the list never stays in its refreshing or loading state,
		// whatever the reply holds.
		loading = false;
        listView.stopRefresh();
        listView.stopLoadMore();

        handleResponse(requestCode, result);
	}
	
	public void handleResponse(int requestCode, String response) {
		count = 0;
        if (null != response) {
            ObjectMapper mapper = new ObjectMapper();
            HashMap<String, Object> params;
            try {
                // Any parse failure leaves params null, which makes status and data null and skips
                // every branch below except hiding the dialog.
                params = (HashMap<String, Object>) mapper.readValue(response, Map.class);
            } catch (Exception ex) {
                ex.printStackTrace();
                params = null;
            }
            String status = null;
            if (null != params && params.containsKey("status")) {
                status = params.get("status").toString();
            }

            HashMap<String, Object> data = null;
            // Status "-1" is handled as an expired login: the stored token is cleared before the
            // dialog asks the user to log in again.
            if (null != status && status.equals("-1")) {
                AccountPrefs.clearToken(this);
                showRetryDialog();
            } else if (null != status && status.equals("1")) {
                if (params.containsKey("data")) {
                    data = (HashMap<String, Object>) params.get("data");
                }
            }
            ArrayList<HashMap<String, Object>> obj = null;
            if (null != data && data.containsKey("rowdata")) {
                obj = (ArrayList<HashMap<String, Object>>) data.get("rowdata");
            }
            
            // On the first page, an existing adapter is emptied before the reply is applied.
            if (page == 0 && adapter != null) {
                adapter.clearItems();
            }
            ArrayList list = new ArrayList();
  
            if (list.size() > 0) {
                this.items.addAll(list);
            } 
            // Example: {"status":"1","data":{"rowdata":[{},{}]}} sets count to 2 and turns on
            // loading more; an absent or empty "rowdata" changes neither.
            if (null != obj && obj.size() > 0) {
                count = obj.size();
                listView.setPullLoadEnable(true);
               
                // The adapter is built once over items, and later replies reuse that same
                // instance.
                if (adapter == null) {
                    adapter = new LedgerAdapter(this, items);
                    listView.setAdapter(adapter);
                }
                listView.setAdapter(adapter);
                listView.setVisibility(View.VISIBLE);
                
            } 
        }
		loadingDialog.hideProgress();
	}
	
    PullListView listView;
    ArrayList records = new ArrayList();

  
    @Override
   	public void onClick(View v) {
   		switch (v.getId()) {
   		case R.id.top_back_button:
   			onBackPressed();
   			break;
   		}
   	}

    @Override
   	public void onItemClick(AdapterView<?> parent, View arg1, int position,
   			long arg3) {
   	}

    @Override
   	protected void onResume() {
   		super.onResume();
   		// Runs on every return to the foreground, not only after onCreate, so the pull list's
   		// refresh is started each time the screen is shown.
   		listView.startRefresh();
    }
   	
   	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.push_down_out);
	}
    
}

/*
 * Shows the account's balance history as a pull-to-refresh list grouped under month headers, and
 * opens a detail page when a row is tapped. onCreate builds the views and an ApiClient that
 * reports back to this activity. loadData sends the query. onResult stops the list's refresh and
 * load-more indicators, then parseBalanceList turns the JSON into ItemInfo items. balanceItems is
 * the one list shared by the parser, the adapter and onItemClick: page 0 replaces its contents,
 * while later pages append to it.
 */
package com.alvetix.qingtian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.alvetix.qingtian.R;
import com.alvetix.qingtian.adapter.BalanceAdapter;
import com.alvetix.qingtian.base.BaseActivity;
import com.alvetix.qingtian.model.ItemInfo;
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

public class BalanceListActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, ResultCallback {
    PullListView listView;
    private BalanceAdapter adapter;
    private LoadingDialog loadingDialog;
    private ApiClient billApi;
    private TextView emptyView;
    /**
     * Backing list for BalanceAdapter, with month header items and row items interleaved.
     * refreshAdapter hands this same object to the adapter, so the parser changes it in place
     * rather than replacing it.
     */
    private ArrayList balanceItems = new ArrayList();
    /**
     * Set true when a query is sent and back to false when any result arrives.
     */
    boolean loading = false;
    private final int pageSize = 8;
    /**
     * Page sent by loadData. 0 means a fresh load, which makes parseBalanceList clear balanceItems
     * first; any larger value appends and continues the month grouping from the last shown row.
     */
    public int pageIndex = 0;
    /**
     * Number of raw rows in the last parsed response, headers not counted; reset to 0 at the start
     * of every parse.
     */
    int totalCount = 0;
    int startPage = 1;
    ArrayList pendingItems = new ArrayList();

    private void initViews() {
        findViewById(R.id.back).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText("余额收支记录");
        emptyView = (TextView) findViewById(R.id.network_info);
        listView = (PullListView) findViewById(R.id.list_view_option);
        // Load-more stays off until a response yields at least one row, when parseBalanceList
        // turns it on.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setDividerHeight(0);
        emptyView.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        loadingDialog = new LoadingDialog(this);
        listView.setOnListViewListener(new BalanceRefreshListener(this));
    }

    /**
     * Keeps the part before the first space and splits it on '-', so a logTime shaped yyyy-MM-dd
     * HH:mm:ss gives [yyyy, MM, dd]. Index 1, the month, drives the grouping.
     */
    private String[] splitDate(String dateTime) {
        String parts[] = dateTime.split(" ");
        return parts[0].split("-");
    }

    /**
     * Marks a request in flight, shows the loading dialog and queries the list for the current
     * pageIndex; the reply comes back through onResult.
     */
    final void loadData() {
        loading = true;
        loadingDialog.showLoading();
        billApi.queryBalanceList(this, pageSize, pageIndex, ApiClient.defaultPageSize);
    }

    private void initService() {
        billApi = new ApiClient();
        billApi.setResultCallback(this);
    }

    /**
     * Creates the adapter over balanceItems on first use and attaches it to the list. Later calls
     * only notify it, which is enough because balanceItems is changed in place.
     */
    private void refreshAdapter() {
        if (adapter == null) {
            adapter = new BalanceAdapter(this, balanceItems);
            listView.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
    }

    private void showRetryDialog() {
        new DialogBuilder(this).setTitle(getString(R.string.permission_error_message))
                .setNegativeButton("取消", new BalanceExitDialogListener(this))
                .setPositiveButton("确定", new BalancePermissionListener(this)).create().show();
    }

    @Override
    public void onResult(int code, int requestCode, String result, Object payload) {
        // Both indicators are stopped before parsing, so a failed or empty response still ends the
        // pull gesture.
        loading = false;
        listView.stopRefresh();
        listView.stopLoadMore();
        parseBalanceList(requestCode, result);
    }

    public void parseBalanceList(int type, String json) {
        HashMap billObject;
        ArrayList billArray = null;
        totalCount = 0;
        // A null body skips all parsing and leaves the list as it was; only the loading dialog is
        // dismissed.
        if (json != null) {
            ObjectMapper mapper = new ObjectMapper();
            HashMap root = null;

            // A parse failure is printed and leaves root null, which makes status null and falls
            // through to no rows.
            try {
                root = (HashMap) mapper.readValue(json, Map.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

            Object status = (root != null && root.containsKey("status")) ? root.get("status").toString() : null;
            // -1 clears the stored token and shows the retry dialog. No rows are taken, so on
            // page 0 the empty view shows.
            if (status != null && status.equals("-1")) {
                AccountPrefs.clearToken(this);
                showRetryDialog();
                billObject = null;
            } else if (status != null && status.equals("1") && root.containsKey("data")) {
                billObject = (HashMap) root.get("data");
            } else {
                billObject = null;
            }
            if (billObject != null && billObject.containsKey("rowdata")) {
                billArray = (ArrayList)billObject.get("rowdata");
            }
            //声明存储的ArrayList和分类标志月份
            ArrayList mList = new ArrayList();
            // The last item is always a data row, because every header is added together with its
            // first row, so its description holds a logTime to split.
            String zt = (pageIndex > 0 && balanceItems != null && !balanceItems.isEmpty())
                    ? splitDate(((ItemInfo) balanceItems.get(balanceItems.size() - 1)).getDescription())[1]
                    : new String();
            //循环数组，将数据分类，并添加至ArrayList
            for (int i = 0; billArray != null && i < billArray.size(); i++) {
                String dd [] = splitDate(String.valueOf(((HashMap) billArray.get(i)).get("logTime")));
                // Rows must arrive grouped by month. A header item (time dd[0], remark dd[1]) is
                // added whenever the month differs from the previous row's. Months 03, 03, 04 give
                // header, row, row, header, row, five items in all. On page 0 zt starts empty, so
                // the first row always gets a header; later pages start from the last shown month.
                if (zt.equals("") || !dd[1].equals(zt)) {
                    //在添加数据之前先存储时间和月份
                    ItemInfo billItem = new ItemInfo();
                    billItem.setTime(dd[0]);
                    billItem.setRemark(dd[1]);
                    mList.add(billItem);
                    zt = dd[1]; //将分类标志月份 换成  当前月份， 开始添加这个月份的数据
                    ItemInfo item = new ItemInfo();
                    // ItemInfo fields are reused for row data: name holds id, image holds
                    // balanceType, id holds balanceName, price holds balance, description holds
                    // logTime and status holds sourceId. onItemClick reads image and status back.
                    // String.valueOf turns a missing key into the text "null", never a null
                    // reference.
                    item.setName(String.valueOf(((HashMap) billArray.get(i)).get("id")));
                    item.setImage(String.valueOf(((HashMap) billArray.get(i)).get("balanceType")));
                    item.setId(String.valueOf(((HashMap) billArray.get(i)).get("balanceName")));
                    item.setPrice(String.valueOf(((HashMap) billArray.get(i)).get("balance")));
                    item.setDescription(String.valueOf(((HashMap) billArray.get(i)).get("logTime")));
                    item.setStatus(String.valueOf(((HashMap) billArray.get(i)).get("sourceId")));
                    mList.add(item);
                } else { // 如果已进入循环，说明有存在相同月份 ，此举就是为了去掉上半段代码相同月份的数据，只添加需要的数据
                    ItemInfo item = new ItemInfo();
                    item.setName(String.valueOf(((HashMap) billArray.get(i)).get("id")));
                    item.setImage(String.valueOf(((HashMap) billArray.get(i)).get("balanceType")));
                    item.setId(String.valueOf(((HashMap) billArray.get(i)).get("balanceName")));
                    item.setPrice(String.valueOf(((HashMap) billArray.get(i)).get("balance")));
                    item.setDescription(String.valueOf(((HashMap) billArray.get(i)).get("logTime")));
                    item.setStatus(String.valueOf(((HashMap) billArray.get(i)).get("sourceId")));
                    mList.add(item);
                }
            }
            // With rows, load-more is enabled, page 0 replaces the old list and later pages
            // append. With no rows on page 0 the empty view takes the list's place; with no rows
            // on a later page the screen stays unchanged.
            if (mList.size() > 0) {
                totalCount = billArray.size();
                listView.setPullLoadEnable(true);
                if (pageIndex == 0) {
                    if (balanceItems == null) balanceItems = new ArrayList();
                    balanceItems.clear();
                }
                balanceItems.addAll(mList);
                emptyView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            } else if (pageIndex == 0) {
                emptyView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
            refreshAdapter();
        }

        // Runs even when json is null, so every result closes the dialog that loadData opened.
        loadingDialog.dismissLoading();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, R.anim.bottom_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The empty view doubles as a retry button and reloads the current page.
            case R.id.network_info:
                loadData();
                break;
            case R.id.back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_view);
        initViews();
        initService();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // List positions run one ahead of balanceItems indices; position 0 is clamped to the first
        // item.
        int index = position - 1;
        if (index < 0) {
            index = 0;
        }
        // Row items always have a non-null status, since String.valueOf never returns null; this
        // check decides whether a tap opens anything.
        if (((ItemInfo) balanceItems.get(index)).getStatus() != null) {
            // balanceType 5 or 6 opens DetailsActivity with the type and sourceId. Every other
            // type opens BillingDetailsActivity, where sourceId arrives as the billId extra its
            // loadData reads.
            if (((ItemInfo) balanceItems.get(index)).getImage().equals("5") || ((ItemInfo) balanceItems.get(index)).getImage().equals("6")) {
                Intent intent = new Intent(this, DetailsActivity.class);
                intent.putExtra("balanceType", ((ItemInfo) balanceItems.get(index)).getImage());
                intent.putExtra("sourceId", ((ItemInfo) balanceItems.get(index)).getStatus());
                startActivity(intent);
                overridePendingTransition(R.anim.top_in, R.anim.bottom_in);
            } else {
                MobclickAgent.onEvent(this, "BillDetail");
                Intent intent = new Intent(this, BillingDetailsActivity.class);
                intent.putExtra("billId", ((ItemInfo) balanceItems.get(index)).getStatus());
                startActivity(intent);
                overridePendingTransition(R.anim.top_in, R.anim.bottom_in);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the list's refresh on every resume, including the return from a detail page.
        listView.startRefresh();
    }
}

/*
 * Shows a paged list of product orders (request type 8, 20 per page) fetched through ApiClient,
 * with this fragment as the result callback. onCreateView builds the views and sends the first
 * query. Each reply comes back through onResult. An empty reply steps the page back; otherwise
 * parseOrders adds rows to the shared orders list and refreshList binds or updates the adapter.
 * Pull-to-refresh starts again from page 0, and onRefreshFinished asks for the next page. A status
 * of -1 clears the saved token and offers a new login, and tapping a row opens that order's detail
 * screen.
 */
package com.alvetix.qingtian.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.alvetix.qingtian.R;
import com.alvetix.qingtian.activity.MyOrdersDetailActivity;
import com.alvetix.qingtian.adapter.OrderItemAdapter;
import com.alvetix.qingtian.model.ProductOrder;
import com.alvetix.qingtian.net.ApiClient;
import com.alvetix.qingtian.net.ResultCallback;
import com.alvetix.qingtian.util.AccountPrefs;
import com.alvetix.qingtian.util.DialogBuilder;
import com.alvetix.qingtian.util.LoadingDialog;
import com.alvetix.qingtian.view.PullListView;
import com.alvetix.qingtian.view.PullRefreshCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Mallfragment extends Fragment implements AdapterView.OnItemClickListener,
		ResultCallback, PullRefreshCallback {

	/**
	 * 服务端数据请求方法
	 */
	ApiClient requester;

	private final String logTag = "mallfragment";

	/**
	 * 每页的数据量
	 */
	private final int pageSize = 20;
	/**
	 * 请求类型
	 */
	private final int listType = 8;

	/**
	 * Loading弹出层指示器
	 */
	LoadingDialog progressDialog;

	/**
	 * 查看pageNo页
	 */
	int page = 0;
	/**
	 * 下拉刷新列表
	 */
	private PullListView listView;
	/**
	 * 列表适配器
	 */
	private OrderItemAdapter adapter;
	/**
	 * 空数据列表显示
	 */
	private TextView emptyView;
	/**
	 * Raw list shared with OrderItemAdapter. loadOrders recreates it, a page-0 reply clears it,
	 * later pages append to it, and onItemClick indexes into it.
	 */
	private List orders;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_exchange_details,
				container, false);
		initViews(view);
		// Runs after initViews because reply handling touches listView and emptyView.
		loadOrders();
		return view;
	}

	/**
	 * 根据布局获取界面元素
	 * 
	 * @param view
	 */
	private void initViews(View view) {
		this.emptyView = (TextView) view.findViewById(R.id.exchangedetails_empty);
		this.listView = (PullListView) view
				.findViewById(R.id.exchangedetails_list);
		this.listView.setOnListViewListener(this);
		this.listView.setPullLoadEnable(false);// 不需要上拉加载
		this.listView.setPullRefreshEnable(true);// 需要下拉刷新
		this.listView.setDividerHeight(0);
		this.listView.setOnItemClickListener(this);
		emptyView.setOnClickListener(new MallFragmentClickListener(this));

	}

	/**
	 * 加载列表
	 */
	private void loadOrders() {
		// onResult calls hideLoading on this dialog, so a reply can only be handled once
		// loadOrders has run.
		progressDialog = new LoadingDialog(getActivity());
		progressDialog.showLoading();

		orders = new ArrayList();

		// onRefresh and onRefreshFinished reuse this requester, so both depend on loadOrders
		// having been called first.
		requester = new ApiClient();
		requester.setResultCallback(this);
		requester.queryOrderList(getActivity(), this.page, this.pageSize,
				this.listType);
	}

	/**
	 * 刷新列表
	 */
	private void refreshList() {
		// orders.size() counts every page loaded so far. For example, 12 orders in total turns
		// pull-up loading off, while 40 orders leaves the current setting unchanged.
		if (orders.size() < pageSize) {
			this.listView.setPullLoadEnable(false);// 数据小于一页不需要上拉加载
		}

		// The adapter is built once over the same orders list; later calls only notify it of
		// changes.
		if (adapter == null) {
			adapter = new OrderItemAdapter(getActivity(), orders);
			this.listView.setAdapter(adapter);
		}

		adapter.notifyDataSetChanged();
	}

	@Override
	public void onRefreshFinished() {
		// The page number advances before the query is sent; if the reply is empty, onResult steps
		// it back.
		page++;
		this.requester.queryOrderList(getActivity(), this.page, this.pageSize,
				this.listType);
	}

	@Override
	public void onRefresh() {
		// Page 0 makes parseOrders clear orders before adding the new rows.
		page = 0;
		this.listView.setPullLoadEnable(true);// 设置可以上拉加载
		this.requester.queryOrderList(getActivity(), this.page, this.pageSize,
				this.listType);
	}

	@Override
	public void onResult(int code, int requestCode, String result,
			Object payload) {
		// A reply after the screen has gone (a failed request ends only after its timeouts) has no
		// activity to show on.
		if (getActivity() == null) {
			return;
		}
		// The loading and pull indicators are hidden on every response, including an empty one.
		progressDialog.hideLoading();
		this.listView.stopLoadMore();
		this.listView.stopRefresh();

		if (TextUtils.isEmpty(result)) {
			Toast.makeText(getActivity(), "网络不给力,请稍候重试", Toast.LENGTH_SHORT).show();
			// A failed request for page 3 drops page back to 2, so the next onRefreshFinished asks
			// for page 3 again.
			if (page > 0) {
				page--;
				if (page < 0) {
					page = 0;
				}
			}
		} else {
			parseOrders(requestCode, result);
		}
	}

	/**
	 * 解析json数据
	 */
	public synchronized void parseOrders(int requestType, String result) {
		try {
			JSONObject jj = new JSONObject(result);
			JSONObject data;
			JSONArray ja;
			// A reply with any other request code is ignored and does not refresh the list.
			if (requestType == listType) {
				// getString throws JSONException when the key is missing; the catch below logs it
				// and leaves the list as it was.
				String status = jj.getString("status");
				if (status != null && status.equals("1")) {
					data = jj.getJSONObject("data");

					if (data != null) {
						// The list is cleared only after status 1 and a data object have been
						// read, so a rejected first page keeps the previous rows.
						if (page == 0) {
							orders.clear();
						}
						ja = data.getJSONArray("ja");
						if (ja != null && ja.length() > 0) {
							for (int i = 0; i < ja.length(); i++) {
								JSONObject jo = ja.getJSONObject(i);
								ProductOrder order = new ProductOrder();
								// String.valueOf turns numeric fields into text. A missing key
								// throws partway through the loop, which leaves the rows added so
								// far in orders without calling refreshList.
								order.setOrderId(String.valueOf(jo
										.get("orderId")));
								order.setOrderNum(String.valueOf(jo
										.get("orderNum")));
								order.setExchangeDate(String.valueOf(jo
										.get("exchangeDate")));
								order.setOrderStatus(String.valueOf(jo
										.get("orderStatus")));
								order.setProductImage(String.valueOf(jo
										.get("productImage")));
								order.setProducName(String.valueOf(jo
										.get("producName")));
								order.setProductNum(String.valueOf(jo
										.get("productNum")));
								orders.add(order);
							}
							listView.setVisibility(View.VISIBLE);
							emptyView.setVisibility(View.GONE);
						} else {
							// An empty first page shows the empty view and returns before
							// refreshList.
							if (page == 0) {
								Toast.makeText(getActivity(), "无内容",
										Toast.LENGTH_SHORT).show();
								listView.setVisibility(View.GONE);
								emptyView.setVisibility(View.VISIBLE);
								return;
							} else if (page > 0) {
								Toast.makeText(getActivity(), "已经是最后一页了.",
										Toast.LENGTH_SHORT).show();
							}
						}
					}
					refreshList();
				} else {
					if ("-1".equals(status)) {
						// 如果掉线，则清楚内容重新登陆
						AccountPrefs.clearToken(getActivity());
						showRelogin();
					} else {
						String message = jj.getString("message");
						// A message is shown only if it is non-empty and not made entirely of
						// digits.
						if (!TextUtils.isEmpty(message)
								&& !TextUtils.isDigitsOnly(message)) {
							Toast.makeText(getActivity(), "" + message,
									Toast.LENGTH_SHORT).show();
						}

					}
				}
			}
		} catch (JSONException e) {
			Log.e(logTag, "JSONException===========" + e);

		}
	}

	/**
	 * 对话盒，提示账号需要重新登陆,有取消和确定两个按钮.
	 */
	private void showRelogin() {
		// The two buttons are handled by listener classes that receive this fragment.
		new DialogBuilder(getActivity())
				.setTitle(getString(R.string.account_relogin))
				.setNegativeButton("取消", new MallFragmentDismissListener(this))
				.setPositiveButton("确定", new MallFragmentLoginListener(this)).create()
				.show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View view,
			int position, long id) {
		MobclickAgent.onEvent(getActivity(), "MallOrdersDetail");
		// List positions run one ahead of the indices in orders, so position 3 opens orders[2];
		// position 0 is clamped to index 0.
		position -= 1;
		if (position < 0) {
			position = 0;
		}
		ProductOrder dti = (ProductOrder) orders.get(position);
		Intent getMsgInfo = new Intent(getActivity(),
				MyOrdersDetailActivity.class);
		getMsgInfo.putExtra("orderId", dti.getOrderId());
		startActivity(getMsgInfo);
		getActivity().overridePendingTransition(R.anim.zoom_enter,
				R.anim.push_down_out);
	}

}

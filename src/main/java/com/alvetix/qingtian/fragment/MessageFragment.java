/*
 * Shows the message list page on top of BaseFragment. initViews wires the views, the loading
 * dialog and the listeners, then initData creates the ApiClient and adapter, starts a refresh and
 * registers a broadcast receiver that reloads the list. Every reply goes to onResult, which parses
 * it with Jackson into a HashMap and dispatches on the request code: 1 loads the list, 2 deletes a
 * message, 3 marks one as checked. A status of -1 clears the token, sets needRefresh and shows a
 * login dialog; onResume starts the refresh again while needRefresh is still set. activity is
 * stored in onAttach and is used by initViews and the handlers.
 */
package com.alvetix.qingtian.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.alvetix.qingtian.R;
import com.alvetix.qingtian.activity.MessageInfoActivity;
import com.alvetix.qingtian.adapter.MessageAdapter;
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

/**
 * 消息列表界面
 * 
 */
public class MessageFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, ResultCallback {

	PullListView listView;
	ApiClient requester;
	Activity activity;

	LoadingDialog progressDialog;

	MessageAdapter adapter;
	/**
	 * 当有推送过来的通知
	 */
	private MessageRefreshReceiver refreshReceiver;
	private TextView emptyView;

	/**
	 * Request codes passed to ApiClient and matched in the switch inside onResult.
	 */
	private final int typeLoad = 1;
	private final int typeDelete = 2;
	private final int typeCheck = 3;

	private int pendingPosition = -1;
	/**
	 * 是否正在加载
	 */
	boolean loading = false;
	/**
	 * 查看pageNo页
	 */
	public int page = 0;
	/**
	 * 一页的条目数
	 */
	int pageSize = ApiClient.defaultPageSize;
	/**
	 * 待删除条目的位置
	 */
	int itemPosition = -1;
	/**
	 * 选择了哪个
	 */
	int clickedPosition = -1;
	/**
	 * 刷新标志
	 */
	int reloadFlag = 1;
	/**
	 * 如果掉线了，那么就需要重新登陆,登陆完成后就需要重新加载
	 */
	private boolean needRefresh = false;

	private void initData() {
		requester = new ApiClient();
		requester.setResultCallback(this);
		adapter = new MessageAdapter(getActivity());
		listView.setAdapter(adapter);
		listView.startRefresh();

		refreshReceiver = new MessageRefreshReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.alvetix.qingtian.message.refresh");
		// The receiver is registered on the activity and removed in onDestroy. Each broadcast with
		// this action reloads page 0 unless a load is already running.
		activity.registerReceiver(refreshReceiver, filter);
	}

	/**
	 * 处理删除某条消息的请求的回应
	 * 
	 * @param requestCode
	 * @param map
	 */
	private void handleDelete(int requestCode, HashMap map) {
		// A reply that cannot be parsed, or has any status other than 1, ends with the failure
		// toast; status -1 also shows the login dialog first. On success, itemPosition is the
		// adapter index that gets removed.
		String status = null;
		if (map != null && map.containsKey("status")) {
			status = (String) map.get("status");
		}
		if (status != null && status.equals("-1")) {
			AccountPrefs.clearToken(activity);
			showRelogin();
		} else if (status != null && status.equals("1")) {
			adapter.removeItem(itemPosition);
			Toast.makeText(getActivity(), "已删除", Toast.LENGTH_SHORT).show();
			return;
		}
		Toast.makeText(activity, "删除失败", Toast.LENGTH_SHORT).show();
	}

	/**
	 * 加载列表
	 */
	final void loadList() {
		// Only handleList sets loading back to false; MessageRefreshReceiver ignores broadcasts
		// while it is true.
		loading = true;
		progressDialog.showLoading();
		// The page size sent is always the default, not the pageSize field that handleList
		// changes.
		requester.queryMessage(getActivity(), this.typeLoad, "-1", page,
				ApiClient.defaultPageSize);
	}

	/**
	 * 处理查看某条消息的相应
	 * 
	 * @param requestCode
	 * @param map
	 */
	private void handleCheck(int requestCode, HashMap map) {
		String status = null;
		if (map != null && map.containsKey("status")) {
			status = (String) map.get("status");
		}
		if (status != null && status.equals("1")) {

			// clickedPosition was set by onItemClick. Setting checkType to "1" changes the item in
			// place, and onResume's notifyDataSetChanged redraws it.
			HashMap item = (HashMap) adapter.getItems().get(clickedPosition);
			item.put("checkType", "1");
		}

	}

	/**
	 * 对话盒，提示账号需要重新登陆,有取消和确定两个按钮.
	 */
	private void showRelogin() {
		// 如果掉线，则清楚内容重新登陆
		needRefresh = true;
		new DialogBuilder(activity)
				.setTitle(getString(R.string.account_relogin))
				.setNegativeButton("取消", new MessageFragmentBackListener(this))
				.setPositiveButton("确定", new MessageFragmentLoginListener(this)).create()
				.show();
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_list_message;
	}

	/**
	 * 接收到服务端返回的数据
	 */
	@Override
	public void onResult(int code, int requestCode, String result,
			Object payload) {
		// A reply after the screen has gone (a failed request ends only after its timeouts) has no
		// activity to show on.
		if (getActivity() == null) {
			return;
		}
		HashMap map = null;
		// A null result or invalid JSON leaves map null, which every handler treats as having no
		// status.
		if (result != null) {
			ObjectMapper mapper = new ObjectMapper();
			try {
				map = (HashMap) mapper.readValue(result, Map.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			} catch (JsonMappingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Cleared before dispatch, so only a handler that calls showRelogin leaves it set to true.
		needRefresh = false;
		switch (requestCode) {
			case typeLoad:
				handleList(requestCode, map);
				break;
			case typeDelete:
				handleDelete(requestCode, map);
				break;
			case typeCheck:
				handleCheck(requestCode, map);
				break;
		}
		// Hidden after dispatch, for every request code.
		progressDialog.hideLoading();
	}

	/**
	 * 处理列表响应
	 * 
	 * @param requestCode
	 *            请求类型
	 * @param map
	 *            响应正文
	 */
	public void handleList(int requestCode, HashMap map) {
		loading = false;
		listView.stopRefresh();
		listView.stopLoadMore();
		// Reset to the default, then set to the number of rows received; for example, a page of 7
		// rows makes pageSize 7.
		pageSize = ApiClient.defaultPageSize;

		String status = null;
		if (map != null && map.containsKey("status")) {
			status = (String) map.get("status");
		}
		HashMap dataMap = null;
		if (status != null && status.equals("-1")) {
			// 如果掉线，则清楚内容重新登陆
			AccountPrefs.clearToken(activity);
			showRelogin();
		} else if (status != null && status.equals("1")) {
			if (map.containsKey("data")) {
				dataMap = (HashMap) map.get("data");
			}
		}

		ArrayList list = null;
		if (dataMap != null) {
			if (dataMap.containsKey("rowdata")) {
				list = (ArrayList) dataMap.get("rowdata");
			}
		}
		// Page 0 clears the adapter even when the reply failed, so a failed first load leaves the
		// list empty.
		if (this.page == 0) {
			adapter.clear();
		}
		if (list != null && list.size() > 0) {
			// Pull-up loading is enabled only after a non-empty page arrives.
			pageSize = list.size();
			listView.setPullLoadEnable(true);
			adapter.addItems(list);
			listView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		} else {
			// An empty later page keeps the rows already shown and shows no message.
			if (this.page == 0) {
				Toast.makeText(getActivity(), "无内容", Toast.LENGTH_SHORT).show();
				listView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void initViews(View view) {
		emptyView = (TextView) view.findViewById(R.id.textView1);
		listView = (PullListView) view.findViewById(R.id.msglist);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);

		// Uses the activity stored by onAttach, which must already have run.
		progressDialog = new LoadingDialog(activity);

		listView.setOnItemLongClickListener(this);
		listView.setOnItemClickListener(this);
		emptyView.setOnClickListener(new MessageFragmentClickListener(this));

		// Refresh and load-more callbacks go to a separate listener class that holds this
		// fragment.
		listView.setOnListViewListener(new MessageFragmentPageListener(this));

		initData();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		activity.unregisterReceiver(refreshReceiver);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		MobclickAgent.onEvent(activity, "MessageListToMessageDetail");
		// The list row is one ahead of the adapter index. Keeping the index lets handleCheck mark
		// the same item when its reply arrives.
		clickedPosition = position - 1;
		HashMap item = (HashMap) adapter.getItems().get(clickedPosition);
		String messageId = item.get("messagesendid").toString();
		// The mark-as-read request is sent and the detail screen opens without waiting for the
		// reply.
		requester.checkMessage(activity, typeCheck, "1", messageId);
		Intent intent = new Intent(activity, MessageInfoActivity.class);
		Bundle bundle = new Bundle();// 创建Bundle对象
		// The item's HashMap itself is passed in the bundle as a Serializable.
		bundle.putSerializable("message", item);
		intent.putExtra("messageBundle", bundle);

		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.zoom_enter, R.anim.push_down_out);
	}

	/**
	 * 长时间点击，删除条目
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, long id) {

		// Deletion is carried out by MessageFragmentDeleteListener, which receives the dialog and
		// the row position.
		final View deleteView = LayoutInflater.from(getActivity()).inflate(
				R.layout.dialog_delete, null);
		TextView textView = (TextView) deleteView
				.findViewById(R.id.dialog_delete_text);
		textView.setText("确定删除此消息吗?");

		AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
		dialog.show();
		dialog.getWindow().setContentView(deleteView);
		dialog.getWindow().findViewById(R.id.dialog_cancel)
				.setOnClickListener(new MessageFragmentDismissListener(this, dialog));
		dialog.getWindow().findViewById(R.id.dialog_delete)
				.setOnClickListener(new MessageFragmentDeleteListener(this, dialog, position));

		// Returning true consumes the long press.
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		// Reloads after the user has come back from the login dialog's flow.
		if (this.needRefresh) {
			listView.startRefresh();
			needRefresh = false;
		}
	}
}

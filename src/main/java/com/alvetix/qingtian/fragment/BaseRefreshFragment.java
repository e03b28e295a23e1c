/*
 * Base class for list fragments that load pages through one ApiClient and track refresh and
 * load-more state. initViews creates the client and the adapter, runs the bindViews and setupViews
 * hooks, sets the footer text, and then fetches the first page in mode 1. Each fetch gets its
 * request parameters from loadItems and its type from getRequestType, and sends the mode as the
 * request code. Subclasses handle the replies as the ResultCallback.
 */
package com.alvetix.qingtian.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alvetix.qingtian.R;
import com.alvetix.qingtian.adapter.AbstractListAdapter;
import com.alvetix.qingtian.net.ApiClient;
import com.alvetix.qingtian.net.ResultCallback;

import java.util.List;

public abstract class BaseRefreshFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener, ResultCallback {

	protected SwipeRefreshLayout swipeRefresh;
	protected View contentView;
	public AbstractListAdapter adapter;
	protected View footerView;
	protected TextView footerText;
	protected int pageState = -1;// 内容显示模式
	protected int refreshMode = -1;// 加载内容刷新列表
	protected MessageState loadState = MessageState.MESSAGE_STATE_MORE;
	private int offset = 0;
	private int pageSize = 10;
	private ApiClient request;

	public abstract List loadItems(int page);

	public abstract String getRequestType();

	public abstract AbstractListAdapter createAdapter();

	protected void bindViews(View view) {
	}

	protected void setupViews() {
	}

	protected void inflateExtra(LayoutInflater inflater) {
	}

	public void onRefreshStarted() {
	}

	/**
	 * Mode 2 shows the swipe spinner and mode 3 the loading-more footer; any other mode, such as
	 * the initial 1, changes neither, while pageState is reset to 0 each time.
	 */
	public void setState(int state) {
		pageState = 0;
		if (state == 2)
			showRefreshing();
		else if (state == 3)
			showLoadingMore();
	}

	@Override
	public void initViews(View view) {
		request = new ApiClient();
		request.setResultCallback(this);
		adapter = createAdapter();
		// A subclass must return an adapter; a null one fails here before any view uses it.
		if (adapter == null) throw new IllegalArgumentException("the mAdapter cannot  be null ");
		bindViews(view);
		setupViews();
		// When pageState is 1, an empty adapter shows the failed text, and fewer than pageSize
		// items (e.g. 7 of 10) shows the no-more text.
		if (pageState == 1 && adapter.isEmpty()) {
			showLoadFailed();
		} else if (pageState == 1 && adapter.getCount() < pageSize) {
			showNoMoreData();
		}
		if (refreshMode == 2) showRefreshing();
		requestPage(1, 1);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		inflateExtra(inflater);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroy() {
		if (adapter != null) adapter.reload();
		super.onDestroy();
	}

	void requestPage(int offset, int mode) {
		refreshMode = mode;
		fetchPage(offset, mode);
	}

	void fetchPage(int offset, int mode) {
		refreshMode = mode;
		this.offset = offset;
		setState(mode);
		getRequestType();
		List params = loadItems(offset);
		// The mode is passed as the request code, so a reply can be matched to a refresh or a
		// load-more.
		request.submitWithSession(getActivity(), mode, getRequestType(), params);
	}

	void showRefreshing() {
		if (swipeRefresh != null) {
			swipeRefresh.setRefreshing(true);
			// The swipe gesture is turned off while refreshing, so another pull cannot start a
			// second request.
			swipeRefresh.setEnabled(false);
		}
		onRefreshStarted();
	}

	void showNoMoreData() {
		// Footer updates act only once contentView is set, and footerView and footerText must be
		// bound by then as well.
		if (contentView != null) {
			footerView.setVisibility(View.GONE);
			footerText.setText(R.string.load_no_more);
		}
	}

	void showLoadFailed() {
		if (contentView != null) {
			footerView.setVisibility(View.GONE);
			footerText.setText(R.string.load_failed);
		}
	}

	void showLoadingMore() {
		if (contentView != null) {
			footerView.setVisibility(View.VISIBLE);
			footerText.setText(R.string.is_loading_more);
		}
	}
}

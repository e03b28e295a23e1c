/*
 * Shows a paged product list in a pull-to-refresh list view and opens a product's detail screen on
 * tap. onCreateView builds the view, shows a loading dialog and requests page 0. onRefresh
 * restarts at page 0 and onRefreshFinished asks for the next page. All requests go through one
 * ApiClient whose replies return in onResult, and parseProducts turns them into ProductDetail
 * rows: page 0 replaces the list and later pages are appended. A category chosen in
 * onActivityResult reloads at once, while setCategoryId only marks a reload for the next time the
 * fragment is shown.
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
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.alvetix.qingtian.R;
import com.alvetix.qingtian.activity.GoodsDetailActivity;
import com.alvetix.qingtian.adapter.MixedItemAdapter;
import com.alvetix.qingtian.model.ProductCategory;
import com.alvetix.qingtian.model.ProductDetail;
import com.alvetix.qingtian.net.ApiClient;
import com.alvetix.qingtian.net.ResultCallback;
import com.alvetix.qingtian.util.LoadingDialog;
import com.alvetix.qingtian.view.PullListView;
import com.alvetix.qingtian.view.PullRefreshCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllProductFrag extends Fragment implements AdapterView.OnItemClickListener, ResultCallback,
		PullRefreshCallback {

	private final String tag = getClass().getSimpleName();
	private PullListView listView;
	private ApiClient request;
	private MixedItemAdapter adapter;
	private LoadingDialog loading;
	/**
	 * Filled by parseProducts, wrapped by the adapter in updateList and read by index in
	 * onItemClick; it stays null until the first non-empty page arrives.
	 */
	private List products;
	private final int queryType = 14;
	private final String queryFilter = "0";
	private int categoryId = 14;
	private int pageSize = 20;
	/**
	 * Set by a category change, so onHiddenChanged reloads when the fragment is shown again;
	 * onRefresh clears it.
	 */
	private boolean needRefresh = false;
	/**
	 * Set when a page comes back empty, which stops onRefreshFinished from paging further until
	 * onRefresh resets it.
	 */
	private boolean isLastPage = false;
	/**
	 * Zero-based page sent with every request; parseProducts checks it to choose between replacing
	 * and appending.
	 */
	private int page = 0;

	private void initView(View view) {
		listView = (PullListView) view.findViewById(R.id.fragment_product_list);
		listView.setOnListViewListener(this);
		listView.setOnItemClickListener(this);
	}

	private void initData() {
		loading = new LoadingDialog(getActivity());
		loading.showLoading();
		request = new ApiClient();
		request.setResultCallback(this);
		// The reply to this first page is what dismisses the loading dialog, in onResult.
		request.queryProductList(getActivity(), categoryId + "", queryFilter, page + "", pageSize + "", queryType);
	}

	private void updateList() {
		// The adapter is made once over the products list, and later pages change that same list
		// in place, so only a change notification is needed.
		if (adapter == null) {
			adapter = new MixedItemAdapter(getActivity(), products);
			listView.setAdapter(adapter);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onRefresh() {
		needRefresh = false;
		isLastPage = false;
		page = 0;
		request.queryProductList(getActivity(), categoryId + "", queryFilter, page + "", pageSize + "", queryType);
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
		needRefresh = true;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_product, container, false);
		initView(view);
		initData();
		return view;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// Reloads only when the fragment becomes visible and a category change is pending.
		if (!hidden && needRefresh) onRefresh();
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MobclickAgent.onEvent(getActivity(), "MallGoodsClick");
		// Positions are shifted down by one and clamped at 0, so positions 0 and 1 both open
		// products.get(0), and position 3 opens index 2.
		int postion = position - 1;
		if (postion <= 0) postion = 0;
		ProductDetail product = (ProductDetail) products.get(postion);
		// A product with an empty id opens nothing.
		if (!TextUtils.isEmpty(product.getId())) {
			Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
			intent.putExtra("id", product.getId() + "");
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}

	@Override
	public void onResult(int code, int requestCode, String result, Object payload) {
		// A reply after the screen has gone (a failed request ends only after its timeouts) has no
		// activity to show on.
		if (getActivity() == null) {
			return;
		}

		if (loading != null) loading.dismissLoading();

		if (listView != null) {
			listView.stopRefresh();
			listView.stopLoadMore();
		}

		if (result == null) {
			Toast.makeText(getActivity(), "网络连接异常，请稍候重试", Toast.LENGTH_SHORT).show();
		} else {
			parseProducts(requestCode, result);
		}
	}

	public void parseProducts(int resultType, String response) {
		try {
			JSONObject jo = new JSONObject(response);
			String status = jo.getString("status");
			// Any status other than the string "1" shows the server's message and leaves the list
			// as it is.
			if (status == null || !status.equals("1")) {
				Toast.makeText(getActivity(), "" + jo.getString("message"), Toast.LENGTH_SHORT).show();
			} else {

				JSONObject jo2 = jo.getJSONObject("data");
				if (jo2 != null) {
					JSONArray ja = jo2.getJSONArray("ja");

					if (ja != null) {
						List list = new ArrayList();
						for (int i = 0; i < ja.length(); i++) {

							JSONObject jo3 = ja.getJSONObject(i);
							ProductDetail product = new ProductDetail();
							product.setId("" + jo3.getString("productId"));
							product.setImage("" + jo3.getString("productImage"));
							product.setBrand("" + jo3.getString("productBrand"));
							product.setName("" + jo3.getString("productName"));
							product.setPoint("" + jo3.getString("productPoint"));
							list.add(product);
						}

						if (list.size() > 0) {
							// Page 0 replaces the list, so a refresh returning 20 items leaves
							// exactly those 20; page 2 returning 20 items adds them after the 40
							// already shown.
							if (page == 0) {
								if (products == null) products = new ArrayList();
								products.clear();
							}
							products.addAll(list);
						} else {
							// An empty page marks the end, so onRefreshFinished stops asking for
							// more.
							isLastPage = true;
							Toast.makeText(getActivity(), "已经是最后一页了", Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
			// Runs on every reply that parses as JSON, including an error status.
			updateList();
		} catch (JSONException e) {
			Log.e(tag, "JSONException===========" + e);
			Toast.makeText(getActivity(), "数据解析异常，请稍候重试", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onRefreshFinished() {
		// The list calls this when it wants more rows. At the end it only closes the load-more
		// footer; otherwise it advances page, and parseProducts appends the reply.
		if (isLastPage) {
			Toast.makeText(getActivity(), "已经是最后一页了", Toast.LENGTH_SHORT).show();
			listView.stopLoadMore();
		} else {
			page++;
			request.queryProductList(getActivity(), categoryId + "", queryFilter, page + "", pageSize + "", queryType);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
			ProductCategory category = (ProductCategory) data.getExtras().getSerializable("category");
			try{
				// A brand id that does not parse as an int, or any other failure here, falls back
				// to category 14, the field's starting value.
				categoryId = Integer.parseInt(category.getBrandId());
			}catch(Exception e){
				categoryId = 14;
			}
			needRefresh = true;
			// Scrolls back to the top before page 0 of the new category replaces the list.
			listView.smoothScrollToPosition(0);
			onRefresh();
	}

}

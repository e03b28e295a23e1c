/*
 * Shows one kind of saved collection, chosen by collectType: 0 points of interest, 1 products, 2
 * shops, each with its own adapter. The int constructor stores the type in the arguments and
 * onAttach reads it back. initViews calls initAdapter, which creates the ApiClient with result and
 * location callbacks; for shops it also starts a location lookup whose result is needed to open
 * shop details. loadList asks for the whole collection, and onResult parses the reply with Jackson
 * and sends code 1 to handleList, which replaces the adapter contents, or code 2 to handleDelete.
 * A tap shows a bottom popup, opens the goods detail or opens the shop detail, depending on the
 * type; a long press asks before deleting.
 */
package com.alvetix.qingtian.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.umeng.analytics.MobclickAgent;
import com.alvetix.qingtian.R;
import com.alvetix.qingtian.activity.GoodsDetailActivity;
import com.alvetix.qingtian.activity.ShopDetailActivity;
import com.alvetix.qingtian.adapter.BaseListAdapter;
import com.alvetix.qingtian.adapter.PoiAdapter;
import com.alvetix.qingtian.adapter.ProductBrandAdapter;
import com.alvetix.qingtian.adapter.ShopAdapter;
import com.alvetix.qingtian.model.PoiInfo;
import com.alvetix.qingtian.net.ApiClient;
import com.alvetix.qingtian.net.LocationCallback;
import com.alvetix.qingtian.net.ResultCallback;
import com.alvetix.qingtian.util.AccountPrefs;
import com.alvetix.qingtian.util.DialogBuilder;
import com.alvetix.qingtian.util.LoadingDialog;
import com.alvetix.qingtian.view.PullListView;
import com.alvetix.qingtian.view.StationDetailPopup;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * 我的收藏模块。
 * 
 * 
 */
public class MyCollectFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, LocationCallback,
		ResultCallback {

	Activity activity;
	/**
	 * 列表控件
	 */
	private PullListView listView;

	/**
	 * 请求服务器端及监听器
	 */
	ApiClient requester;
	/**
	 * 列表数据适配器
	 */
	BaseListAdapter adapter;

	/**
	 * Loading弹出层指示器
	 */
	LoadingDialog progressDialog;
	/**
	 * StationDetailPopup详情层
	 */
	private StationDetailPopup progressView;
	/**
	 * 空视图提示信息
	 */
	private TextView emptyView;

	/**
	 * typeGoods is the list-request code for every collect type, not only goods; typeShop is the
	 * request code for the location lookup.
	 */
	private final int typeGoods = 1;
	private final int typeDelete = 2;
	private final int typeShop = 4;

	/**
	 * 是否正在加载
	 */
	boolean loading = false;
	/**
	 * 被选个的删除项,初始没有
	 */
	int pendingDeletePosition = -1;
	/**
	 * 收藏类型
	 */
	int collectType = 1;
	/**
	 * 商户列表
	 */
	ArrayList shops = null;
	/**
	 * 查看pageNo页
	 */
	int pageNo = 1;
	/**
	 * 如果掉线了，那么就需要重新登陆,登陆完成后就需要重新加载
	 */
	private boolean needRefresh = false;

	/**
	 * Set only by onLocation with a non-null fix. Until it is set, tapping a shop does nothing.
	 */
	private BDLocation location = null;

	/** Used by the system when it re-creates the fragment; collectType then comes from the arguments. */
	public MyCollectFragment() {
	}

	/**
	 * The type is also stored in the arguments so the system can re-create the fragment; onAttach
	 * reads it back from there.
	 */
	public MyCollectFragment(int collectType) {
		this.collectType = collectType;
		Bundle arguments = new Bundle();
		arguments.putInt("collectType", collectType);
		setArguments(arguments);
	}

	/**
	 * 展示收藏详情
	 * 
	 * @param poi
	 */
	private void showItemMenu(int position, PoiInfo poi) {
		// A null poi is ignored. The popup gets a listener that removes the item from this
		// fragment.
		if (poi != null) {
			progressView.showAtBottom(rootView, poi, position,
					new MyCollectItemRemoveListener(this));
		}
	}

	private void initAdapter() {

		requester = new ApiClient();
		requester.setResultCallback((ResultCallback) this);
		requester.setLocationCallback((LocationCallback) this);

		// 0 maps to PoiAdapter, 1 to ProductBrandAdapter and 2 to ShopAdapter; any other value
		// leaves the adapter unset.
		if (collectType == 0) {
			adapter = new PoiAdapter(getActivity());
		} else if (collectType == 1) {
			adapter = new ProductBrandAdapter(getActivity());
		} else if (collectType == 2) {
			// Starts the location lookup before the adapter is created; the fix arrives later
			// through onLocation.
			requester.startLocation(getActivity(), typeShop);

			adapter = new ShopAdapter(getActivity());
		}
		listView.setAdapter(adapter);
		listView.startRefresh();
	}

	/**
	 * 加载列表
	 */
	final void loadList() {
		loading = true;
		progressDialog.showLoading();
		// collectType is sent as text and the reply always uses code typeGoods; each reply
		// replaces the whole list.
		requester.queryAccountCollection(activity, collectType + "", typeGoods);
	}

	/**
	 * 处理删除某项的时候的UI处理
	 * 
	 * @param position
	 */
	public void removeItem(int position) {
		if (adapter != null) {
			// List positions run one ahead of adapter indices, so position 3 removes item 2.
			int p = position - 1;
			adapter.removeItem(p);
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
				.setNegativeButton("取消", new MyCollectBackClickListener(this))
				.setPositiveButton("确定", new MyCollectLoginClickListener(this))
				.create().show();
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
		HashMap map = null;

		ObjectMapper mapper = new ObjectMapper();
		if (result != null) {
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
		// Hidden before dispatch, for every request code.
		progressDialog.hideLoading();
		// Cleared before dispatch, so only a handler that calls showRelogin leaves it set to true.
		needRefresh = false;
		switch (requestCode) {
			case typeGoods:
				handleList(requestCode, map);
				break;
			case typeDelete:
				handleDelete(requestCode, map);
				break;
		}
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
			// Collection rows are read from the "ja" key of data.
			if (dataMap.containsKey("ja")) {
				list = (ArrayList) dataMap.get("ja");
			}
		}

		// The adapter is cleared even on a failed reply, which then shows the empty view.
		adapter.clear();
		// Pull-up loading is enabled whether or not any rows came back.
		listView.setPullLoadEnable(true);
		if (list != null && list.size() > 0) {
			adapter.addItems(list);
			// shops holds the same list, so shop taps can look rows up by position.
			shops = list;
			listView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		} else {
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 处理删除某条消息的请求的回应
	 * 
	 * @param requestCode
	 * @param map
	 */
	public void handleDelete(int requestCode, HashMap map) {
		String status = null;
		if (map != null && map.containsKey("status")) {
			status = (String) map.get("status");
		}
		if (status != null && status.equals("-1")) {
			AccountPrefs.clearToken(activity);
			showRelogin();
		} else if (status != null && status.equals("1")) {
			// Removes the item at pendingDeletePosition; any status other than 1 or -1 ends with
			// the failure toast.
			adapter.removeItem(pendingDeletePosition);
			Toast.makeText(getActivity(), "已删除", Toast.LENGTH_SHORT).show();
			return;
		}
		Toast.makeText(activity, "删除失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void initViews(View view) {

		emptyView = (TextView) view.findViewById(R.id.textView1);
		listView = (PullListView) view.findViewById(R.id.msglist);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);

		progressDialog = new LoadingDialog(activity);

		listView.setOnItemLongClickListener(this);
		listView.setOnItemClickListener(this);
		emptyView.setOnClickListener(new MyCollectClickListener(this));
		listView.setOnListViewListener(new MyCollectModeListener(this));
		initAdapter();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		// Requires arguments that contain collectType, as the int constructor sets them; the value
		// read here replaces the field.
		collectType = getArguments().getInt("collectType");
		// The popup is created here with the newly attached activity.
		progressView = new StationDetailPopup(getActivity());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position minus one gives the adapter index; for example, row 1 reads item 0.
		HashMap map = (HashMap) adapter.getItems().get(position - 1);

		if (collectType == 0) {

			String title = (String) map.get("title");
			PoiInfo poi = new PoiInfo();
			poi.setCollId(map.get("colId") + "");
			poi.setPoiId(map.get("poiId") + "");
			poi.setPoiType(map.get("poiType") + "");
			poi.setAddress(map.get("Address") + "");
			poi.setTitle(map.get("title") + "");
			poi.setVip(map.get("vip") + "");

			// latitude and longitude are cast to String and parsed, so they must arrive as numeric
			// text.
			String lat = (String) map.get("latitude");
			poi.setLatitude(Double.parseDouble(lat));
			String lon = (String) map.get("longitude");
			poi.setLongitude(Double.parseDouble(lon));
			poi.setPoiPhone(map.get("poiPhone") + "");
			this.showItemMenu(position, poi);
		} else if (collectType == 1) {
			MobclickAgent.onEvent(activity, "CollectionToGoods");
			String title = (String) map.get("productName");
			String productId = (String) map.get("productId");
			Intent getProductInfo = new Intent(activity,
					GoodsDetailActivity.class);// 跳转到商品详情页面
			getProductInfo.putExtra("id", productId);
			getProductInfo.putExtra("position", position);
			// The activity starts the detail screen for a result, so the result goes to the
			// activity.
			activity.startActivityForResult(getProductInfo, 0);
			activity.overridePendingTransition(R.anim.zoom_enter,
					R.anim.push_down_out);
		} else if (collectType == 2
				&& shops != null) {
			HashMap shopInfo = (HashMap) shops.get(position - 1);
			String shopState = null;
			if (map.containsKey("shopState")) {
				shopState = String.valueOf(map.get("shopState"));

			}
			// Only the exact value "0" stops here with the delisted toast; a missing shopState
			// lets the tap continue.
			if ("0".equals(shopState)) {
				Toast.makeText(getActivity(), "该商户已下架", Toast.LENGTH_LONG).show();
				return;
			}
			MobclickAgent.onEvent(getActivity(), "CollectionToShopDetail");

			// Until a location fix has arrived, a shop tap does nothing.
			if (location != null) {

				String shopId = (String) map.get("shopId");
				Intent shopInfoIntent = new Intent(activity,
						ShopDetailActivity.class);
				shopInfoIntent.putExtra("lon", location.getLongitude() + "");
				shopInfoIntent.putExtra("lat", location.getLatitude() + "");
				shopInfoIntent.putExtra("shopId", shopId);
				activity.startActivityForResult(shopInfoIntent, 0);
				activity.overridePendingTransition(R.anim.zoom_enter,
						R.anim.push_down_out);
			}

		}
	}

	/**
	 * 长点击删除
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, long id) {

		final View deleteView = LayoutInflater.from(getActivity()).inflate(
				R.layout.dialog_delete, null);
		TextView textView = (TextView) deleteView
				.findViewById(R.id.dialog_delete_text);
		textView.setText("确定删除此收藏吗?");

		AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
		dialog.show();
		dialog.getWindow().setContentView(deleteView);
		dialog.getWindow().findViewById(R.id.dialog_cancel)
				.setOnClickListener(new MyCollectDismissClickListener(this, dialog));
		dialog.getWindow().findViewById(R.id.dialog_delete)
				.setOnClickListener(new MyCollectDeleteClickListener(this, dialog, position));

		// Returning true consumes the long press.
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads after the user has come back from the login dialog's flow.
		if (this.needRefresh) {
			listView.startRefresh();
			needRefresh = false;
		}
	}

	@Override
	public void onLocation(BDLocation location) {
		// A null fix is ignored and the previous location is kept.
		if (location != null) {
			this.location = location;
		}
	}
}

/*
 * Lists rebate shops near the device, filtered by service type and sorted by a chosen order, a
 * page at a time. The first shop query needs two things: a fix from the Baidu location client and
 * the type lists from queryShopType, and it is sent by whichever arrives last. Shop replies reach
 * handleResponse through onResult; page 0 replaces the list and later pages are appended. The two
 * popups change the filter and restart from page 0, as do pull-to-refresh and the search button.
 * Pulling up to load asks for the next page.
 */
package com.alvetix.qingtian.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.alvetix.qingtian.R;
import com.alvetix.qingtian.adapter.SelectableTextAdapter;
import com.alvetix.qingtian.adapter.SelectableTextAdapter2;
import com.alvetix.qingtian.adapter.ShopItemAdapter;
import com.alvetix.qingtian.base.BaseActivity;
import com.alvetix.qingtian.model.KeyValueInfo;
import com.alvetix.qingtian.model.Option;
import com.alvetix.qingtian.model.OrderInfo;
import com.alvetix.qingtian.net.ApiClient;
import com.alvetix.qingtian.net.ResultCallback;
import com.alvetix.qingtian.util.AccountPrefs;
import com.alvetix.qingtian.util.DialogBuilder;
import com.alvetix.qingtian.util.LoadingDialog;
import com.alvetix.qingtian.view.GridPopup;
import com.alvetix.qingtian.view.ListPopup;
import com.alvetix.qingtian.view.PullListView;
import com.alvetix.qingtian.view.PullRefreshCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返利商户
 */
public class BackShopActivity extends BaseActivity implements OnClickListener,
		ResultCallback {

	/**
	 * Shown in initData and searchShops. It is dismissed only by a shop reply or a parse error, so
	 * after a successful sort reply it stays up through the shop query that follows.
	 */
	private LoadingDialog loadingDialog;

	private RelativeLayout serviceFilterLayout;

	private RelativeLayout sortFilterLayout;

	/**
	 * The icons, arrows and texts switch between two looks that mark which filter popup is open.
	 */
	ImageView serviceIcon;

	ImageView sortIcon;

	ImageView serviceArrowUp;

	ImageView serviceArrowDown;

	TextView serviceText;

	TextView sortText;

	private TextView searchButton;

	/**
	 * Replaces the list when page 0 comes back with no rows.
	 */
	private LinearLayout emptyView;

	private ListView sortListView;

	private GridView serviceListView;

	PullListView shopListView;

	private ShopItemAdapter shopAdapter;

	/**
	 * Both popups stay null until setupPopups first runs, so filter taps before the data loads do
	 * nothing.
	 */
	ListPopup sortPopup;

	GridPopup servicePopup;

	/**
	 * Index of the chosen entry in each list. Each is passed to a new adapter whenever setupPopups
	 * rebuilds the popups, so the highlight carries over.
	 */
	int sortPosition;

	int servicePosition;

	ApiClient apiClient;

	/**
	 * The two request codes must differ, because handleResponse tests each one separately on the
	 * same callback.
	 */
	private final int sortRequestCode = 7;

	private final int shopRequestCode = 6;

	/**
	 * sortList holds KeyValueInfo, serviceList holds Option and shopList holds OrderInfo; all
	 * three are raw lists cast on read.
	 */
	ArrayList sortList = new ArrayList();

	ArrayList serviceList = new ArrayList();

	ArrayList shopList = new ArrayList();

	boolean isLoading = false;

	/**
	 * Zero-based page sent with each shop query. Filter changes, search and refresh reset it to 0,
	 * load-more increments it and a shop parse failure decrements it.
	 */
	public int pageIndex = 0;

	int lastPageCount = 0;

	int pageNumber = 1;

	/**
	 * Makes the first-entry defaults and the first setupPopups run only once, so a later sort
	 * reply cannot overwrite the user's choices.
	 */
	boolean defaultsSet = false;

	/**
	 * The names are shown in the filter bar and the ids are sent to queryShopList. The service id
	 * comes from Option.getName and the sort id from KeyValueInfo.getKey.
	 */
	String selectedServiceName = null;

	String selectedSortName = null;

	String selectedServiceId = null;

	String selectedSortId = null;

	private LocationClient locationClient;

	/**
	 * Stays null until a fix is stored. searchShops and the sort reply send no shop query while it
	 * is null.
	 */
	BDLocation location;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.back_shop_layout);
		initViews();
		initData();
	}

	private void initViews() {
		((TextView) findViewById(R.id.head_title)).setText("返利商户");
		findViewById(R.id.head_action_back).setOnClickListener(this);
		serviceFilterLayout = (RelativeLayout) findViewById(R.id.back_shop_service_filter);
		sortFilterLayout = (RelativeLayout) findViewById(R.id.back_shop_sort_filter);

		serviceArrowUp = (ImageView) findViewById(R.id.back_shop_service_arrow_up);
		serviceArrowDown = (ImageView) findViewById(R.id.back_shop_service_arrow_down);
		serviceIcon = (ImageView) findViewById(R.id.back_shop_service_IC);
		sortIcon = (ImageView) findViewById(R.id.back_shop_sort_IC);
		serviceText = (TextView) findViewById(R.id.back_shop_service_text);
		sortText = (TextView) findViewById(R.id.back_shop_sort_text);

		searchButton = (TextView) findViewById(R.id.back_shop_search);
		emptyView = (LinearLayout) findViewById(R.id.back_shop_list_empty);

		searchButton.setOnClickListener(this);
		serviceFilterLayout.setOnClickListener(this);
		sortFilterLayout.setOnClickListener(this);

		shopListView = (PullListView) findViewById(R.id.back_shop_list);
		// Load-more stays off until a reply brings a non-empty page.
		shopListView.setPullLoadEnable(false);

		shopListView.setPullRefreshEnable(true);
		shopListView.setDividerHeight(0);
		shopListView.setOnListViewListener(new PullRefreshCallback() {
			@Override
			public void onRefresh() {
				if (shopList != null) {
					shopList.clear();
					if (shopAdapter != null) {
						shopAdapter.notifyDataSetChanged();
					}
				}
				
				// A pull-to-refresh always restarts from page 0. onRefreshFinished increments pageIndex
				// before querying.
				pageIndex = 0;
				searchShops();
			}

			// Serves as load-more. For example, with pages 0 and 1 shown, pageIndex goes to 2, and
			// that reply is appended because pageIndex is not 0.
			@Override
			public void onRefreshFinished() {
				pageIndex++;
				searchShops();
			}
		});

		shopListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// Row 0 of the list view is not an adapter item, so the adapter is read at pos -
				// 1. The shop id was stored in OrderInfo's orderId by handleResponse.
				OrderInfo shopInfo = (OrderInfo) shopAdapter.getItem(pos - 1);
				Intent intent = new Intent(BackShopActivity.this,
						ShopDetailActivity.class);
				intent.putExtra("shopId", shopInfo.getOrderId());
				intent.putExtra("lat", String.valueOf(location.getLatitude()));
				intent.putExtra("lon", String.valueOf(location.getLongitude()));
				startActivity(intent);
			}
		});

	}

	/**
	 * Builds new popups on every call and replaces the old ones, including after each successful
	 * shop reply. Each dismiss listener applies the same colours, arrows and icons that onClick
	 * applies when opening that popup.
	 */
	void setupPopups(final ArrayList serviceList2, final ArrayList sortList2) {
		sortPopup = new ListPopup(this, R.layout.back_shop_sort_list_layout);
		sortPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				serviceText.setTextColor(getResources().getColor(
						R.color.back_shop_service_text));
				sortText.setTextColor(getResources().getColor(
						R.color.back_shop_sort_text));
				serviceArrowUp.setVisibility(View.GONE);
				serviceArrowDown.setVisibility(View.VISIBLE);
				serviceIcon.setBackgroundResource(R.drawable.back_shop_service_list_icon_selector);
				sortIcon.setBackgroundResource(R.drawable.back_shop_list_icon_selector);
			}
		});

		servicePopup = new GridPopup(this,
				R.layout.back_shop_service_list_layout);
		servicePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				serviceText.setTextColor(getResources().getColor(
						R.color.back_shop_sort_text));
				sortText.setTextColor(getResources().getColor(
						R.color.back_shop_service_text));
				serviceArrowUp.setVisibility(View.VISIBLE);
				serviceArrowDown.setVisibility(View.GONE);
				serviceIcon.setBackgroundResource(R.drawable.back_shop_list_icon_selector);
				sortIcon.setBackgroundResource(R.drawable.back_shop_service_list_icon_selector);
			}
		});

		sortListView = sortPopup.getListView();
		sortListView.setAdapter(new SelectableTextAdapter(this, sortList2,
				sortPosition));
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int pos, long id) {
						Object obj = sortList2.get(pos);
						// Only a KeyValueInfo entry updates the selection fields; the highlight
						// moves in either case.
						if (obj != null && obj instanceof KeyValueInfo) {
							selectedSortName = ((KeyValueInfo) obj).getValue();
							selectedSortId = ((KeyValueInfo) obj).getKey();
							sortPosition = pos;
						}
						((SelectableTextAdapter) sortListView.getAdapter())
								.setSelectedPosition(pos);
						sortText.setText(selectedSortName);

						// A new sort order restarts paging, so the reply replaces the list instead
						// of being appended.
						pageIndex = 0;
						searchShops();
						if (sortPopup.isShowing()) {
							sortPopup.dismiss();
						}
					}
				});

		serviceListView = servicePopup.getGridView();
		serviceListView.setAdapter(new SelectableTextAdapter2(this,
				serviceList2, servicePosition));
		serviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int pos, long id) {
						Object obj = serviceList2.get(pos);
						if (obj != null && obj instanceof Option) {
							selectedServiceName = ((Option) obj).getValue();
							// For service entries the Option name carries the id and the value
							// carries the label.
							selectedServiceId = ((Option) obj).getName();
							servicePosition = pos;
						}
						((SelectableTextAdapter2) serviceListView.getAdapter())
								.setSelectedPosition(pos);
						serviceText.setText(selectedServiceName);

						pageIndex = 0;
						searchShops();
						if (servicePopup.isShowing()) {
							servicePopup.dismiss();
						}
					}
				});
	}

	/**
	 * Sends nothing unless a fix exists and both type lists are non-empty. It writes the chosen
	 * names back to the bar. Longitude is passed before latitude, followed by
	 * ApiClient.defaultPageSize and a fixed final argument.
	 */
	final void searchShops() {
		isLoading = true;
		// 需要已定位且服务类型与排序数据都已加载
		if (location != null && serviceList.size() > 0
				&& sortList.size() > 0) {
			loadingDialog.show();
			serviceText.setText(selectedServiceName);
			sortText.setText(selectedSortName);
			apiClient.queryShopList(this, shopRequestCode, pageIndex,
					ApiClient.defaultPageSize, selectedServiceId,
					selectedSortId, String.valueOf(location.getLongitude()),
					String.valueOf(location.getLatitude()), "192.168.1.1");
		}
	}

	private void initData() {
		loadingDialog = new LoadingDialog(this);
		apiClient = new ApiClient();
		apiClient.setResultCallback(this);
		// The location client and the type request start together; the later of the two sends the
		// first shop query.
		loadingDialog.show();
		startLocation();
		apiClient.queryShopType(this, sortRequestCode);
	}

	private void startLocation() {
		locationClient = new LocationClient(this);

		// Shop data needs both a location fix and the type lists. Whichever arrives last sets the
		// default filters and sends the first query: LocationReceiver, or the sort-request branch
		// of handleResponse.
		locationClient.registerLocationListener(new LocationReceiver(this));

		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setLocationMode(LocationMode.Hight_Accuracy);
		// Coordinates come in the bd09ll system, and address and device direction are requested
		// with each fix.
		option.setCoorType("bd09ll");
		option.setScanSpan(100);
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);
		locationClient.setLocOption(option);
		locationClient.start();
	}

	private void onDataLoaded() {
	}

	private void updateShopAdapter() {
		if (shopAdapter == null) {
			// The toast appears only when the adapter is first built on an empty list. Later empty
			// first pages show emptyView instead.
			if (shopList.size() == 0) {
				Toast.makeText(BackShopActivity.this, "无商户信息", Toast.LENGTH_SHORT).show();
			}
			shopAdapter = new ShopItemAdapter(this, shopList);
			shopListView.setAdapter(shopAdapter);
		}
		shopAdapter.notifyDataSetChanged();
	}

	private void showReloginDialog() {
		DialogBuilder builder = new DialogBuilder(this);
		builder.setTitle(getString(R.string.session_outoftime))
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Opens LoginActivity without a request code, so nothing comes back to
						// this screen.
						startActivity(new Intent(BackShopActivity.this,
								LoginActivity.class));
					}
				}).create().show();
	}

	@Override
	public void onResult(int code, int requestCode, String result,
			Object payload) {
		// Cleared on every reply before parsing, whichever request it answers.
		isLoading = false;
		handleResponse(requestCode, result);
	}

	/**
	 * Sort reply: status "1" rebuilds sortList from data.sort and serviceList from data.service.
	 * String.valueOf turns numeric ids into strings. If a fix exists, it sets the defaults once
	 * and queries page pageIndex. Status "-1" only clears the token. Shop reply: see below.
	 */
	public void handleResponse(int requestCode, String jsonData) {
		if (requestCode == sortRequestCode) {
			try {
				JSONObject jobject = new JSONObject(jsonData);
				String status = jobject.getString("status");
				if ("1".equals(status)) {
					JSONObject dataObject = jobject.getJSONObject("data");
					if (dataObject != null) {
						JSONArray sortListA = dataObject.getJSONArray("sort");
						sortList.clear();
						for (int i = 0; i < sortListA.length(); i++) {
							JSONObject object = sortListA.getJSONObject(i);
							if (object != null) {
								KeyValueInfo keyValueInfo = new KeyValueInfo();
								keyValueInfo.setKey(String.valueOf(object
										.get("sortId")));
								keyValueInfo.setValue(String.valueOf(object
										.get("sortName")));
								sortList.add(keyValueInfo);
							}
						}

						serviceList.clear();
						JSONArray serviceListA = dataObject
								.getJSONArray("service");
						for (int i = 0; i < serviceListA.length(); i++) {
							JSONObject object = serviceListA.getJSONObject(i);
							if (object != null) {
								Option option = new Option();
								option.setName(String.valueOf(object
										.get("serviceTypeId")));
								option.setValue(String.valueOf(object
										.get("serviceTypeName")));
								serviceList.add(option);
							}
						}
					}

					if (location != null && serviceList.size() > 0
							&& sortList.size() > 0) {
						// 首次加载时默认选中第一项
						if (!defaultsSet) {
							selectedServiceName = ((Option) serviceList.get(0)).getValue();
							selectedSortName = ((KeyValueInfo) sortList.get(0)).getValue();
							selectedServiceId = ((Option) serviceList.get(0)).getName();
							selectedSortId = ((KeyValueInfo) sortList.get(0)).getKey();
							sortPosition = 0;
							servicePosition = 0;

							setupPopups(serviceList, sortList);

							serviceText.setText(selectedServiceName);
							sortText.setText(selectedSortName);

							defaultsSet = true;
						}

						apiClient.queryShopList(this, shopRequestCode,
								pageIndex, ApiClient.defaultPageSize,
								selectedServiceId, selectedSortId, String
										.valueOf(location.getLongitude()), String
										.valueOf(location.getLatitude()),
								"192.168.1.1");
					}

					onDataLoaded();
				} else if ("-1".equals(status)) {
					// The sort branch clears the token but shows no login dialog, and the loading
					// dialog stays up.
					AccountPrefs.clearToken(getApplicationContext());
				}
			} catch (JSONException e) {
				Log.e("", "JSONException===" + e);
				loadingDialog.dismiss();
			}
		}

		if (requestCode == shopRequestCode) {
			// Both pull indicators stop before parsing, so they also stop when parsing fails.
			shopListView.stopRefresh();
			shopListView.stopLoadMore();
			lastPageCount = 0;
			try {
				JSONObject jobject = new JSONObject(jsonData);
				String status = jobject.getString("status");
				if ("1".equals(status)) {
					JSONObject dataObject = jobject.getJSONObject("data");
					if (dataObject != null) {
						JSONArray arrs = dataObject.getJSONArray("rowdata");
						ArrayList newList = new ArrayList();
						for (int i = 0; i < arrs.length(); i++) {
							JSONObject object = arrs.getJSONObject(i);
							if (object != null) {
								OrderInfo shopInfo = new OrderInfo();
								// OrderInfo fields are reused under other names. For example,
								// distance goes into status, image into amount, and the server's
								// address into city. Anything reading shopList must follow this
								// same mapping.
								shopInfo.setOrderId(String.valueOf(object
										.get("shopId")));
								shopInfo.setTitle(String.valueOf(object
										.get("shopName")));
								shopInfo.setContent(String.valueOf(object
										.get("serviceType")));
								shopInfo.setDriveCode(String.valueOf(object
										.get("brand")));
								shopInfo.setStatus(String.valueOf(object
										.get("distance")));
								shopInfo.setInviteId(String.valueOf(object
										.get("province")));
								shopInfo.setRemark(String.valueOf(object
										.get("city")));
								shopInfo.setAddress(String.valueOf(object
										.get("district")));
								shopInfo.setCity(String.valueOf(object
										.get("address")));
								shopInfo.setProvince(String.valueOf(object
										.get("rebateNorm")));
								shopInfo.setAmount(String.valueOf(object
										.get("image")));
								shopInfo.setName(String.valueOf(object
										.get("isRebatePoints")));

								newList.add(shopInfo);
							}
						}

						// Example: page 0 with 10 rows replaces the list with those 10, and page 1
						// with 4 rows makes it 14. An empty page 0 hides the list and shows
						// emptyView, while an empty later page leaves the list unchanged.
						if (newList.size() > 0) {
							lastPageCount = newList.size();
							shopListView.setPullLoadEnable(true);
							if (pageIndex == 0) {
								if (shopList == null) {
									shopList = new ArrayList();
								}
								shopList.clear();
							}
							shopList.addAll(newList);

							shopListView.setVisibility(View.VISIBLE);
							emptyView.setVisibility(View.GONE);
						} else {
							if (pageIndex == 0) {
								shopListView.setVisibility(View.GONE);
								emptyView.setVisibility(View.VISIBLE);
								shopList.clear();
							}
						}
					}
					updateShopAdapter();
					// The popups are rebuilt from the current lists and positions after every
					// successful shop reply.
					setupPopups(serviceList, sortList);
					loadingDialog.dismiss();
				} else if ("-1".equals(status)) {
					loadingDialog.dismiss();
					AccountPrefs.clearToken(getApplicationContext());
					showReloginDialog();
				}
			} catch (JSONException e) {
				Log.e("", "JSONException===" + e);
				loadingDialog.dismiss();
				// A failed page is asked for again by the next load-more, not skipped.
				if (pageIndex > 0) {
					pageIndex--;
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.empty_transparent_anim);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The location client started in initData runs until it is stopped.
		locationClient.stop();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.head_action_back:
			// Closes with finish() and the same exit animation that onBackPressed uses, without
			// calling it.
			finish();
			overridePendingTransition(0, R.anim.empty_transparent_anim);
			break;
		case R.id.back_shop_service_filter:
			// Toggles the service popup. Before showing it, the bar switches to the service look,
			// and the popup opens below the tapped bar.
			if (servicePopup != null) {
				if (servicePopup.isShowing()) {
					servicePopup.dismiss();
				} else {
					serviceText.setTextColor(getResources().getColor(
							R.color.back_shop_sort_text));
					sortText.setTextColor(getResources().getColor(
							R.color.back_shop_service_text));
					serviceArrowUp.setVisibility(View.VISIBLE);
					serviceArrowDown.setVisibility(View.GONE);
					serviceIcon.setBackgroundResource(R.drawable.back_shop_list_icon_selector);
					sortIcon.setBackgroundResource(R.drawable.back_shop_service_list_icon_selector);
					servicePopup.showAsDropDown(view);
				}
			}
			break;
		case R.id.back_shop_sort_filter:
			if (sortPopup != null) {
				if (sortPopup.isShowing()) {
					sortPopup.dismiss();
				} else {
					serviceText.setTextColor(getResources().getColor(
							R.color.back_shop_service_text));
					sortText.setTextColor(getResources().getColor(
							R.color.back_shop_sort_text));
					serviceArrowUp.setVisibility(View.GONE);
					serviceArrowDown.setVisibility(View.VISIBLE);
					serviceIcon.setBackgroundResource(R.drawable.back_shop_service_list_icon_selector);
					sortIcon.setBackgroundResource(R.drawable.back_shop_list_icon_selector);
					sortPopup.showAsDropDown(view);
				}
			}
			break;
		case R.id.back_shop_search:
			// Searches again from page 0 with the current selection, so the reply replaces the
			// list.
			pageIndex = 0;
			searchShops();
			break;
		default:
			break;
		}

	}
}

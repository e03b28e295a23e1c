/*
 * Full-screen station detail popup. fillStation copies a PoiInfo into the views, and one of the
 * two show methods displays the popup at the bottom and asks the server for the station's collect
 * state. The popup itself handles its button clicks and the ApiClient responses. Collect queries
 * use request code 103 and collect toggles use 104; handleCollectResponse resolves both by setting
 * the checkbox, showing a toast or opening a login dialog. Navigation and the no-phone call path
 * depend on currentLocation, which showWithLocation supplies. Analytics event names are chosen by
 * the host activity's exact class.
 */
package com.alvetix.qingtian.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviPara;
import com.umeng.analytics.MobclickAgent;
import com.alvetix.qingtian.R;
import com.alvetix.qingtian.activity.FindGasStationActivity;
import com.alvetix.qingtian.activity.MyCollectActivity;
import com.alvetix.qingtian.activity.ReportErrorActivity;
import com.alvetix.qingtian.model.PoiInfo;
import com.alvetix.qingtian.model.UserDetail;
import com.alvetix.qingtian.net.ApiClient;
import com.alvetix.qingtian.net.ResultCallback;
import com.alvetix.qingtian.util.AccountPrefs;
import com.alvetix.qingtian.util.CommonUtil;
import com.alvetix.qingtian.util.DialogBuilder;
import com.alvetix.qingtian.util.FileUtils;
import com.alvetix.qingtian.util.ThreeButtonDialogBuilder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地图找加油站列表-详情popup
 */
@SuppressLint("ClickableViewAccessibility")
public class StationDetailPopup extends PopupWindow implements View.OnClickListener,
		ResultCallback {

	/**
	 * Host activity. It is the context for dialogs, toasts, requests and intents, and its class
	 * decides which analytics events onClick sends.
	 */
	Activity activity;
	View container;
	/**
	 * Set by fillStation, even to null. onClick and the navigation methods read it without a null
	 * check, so a station must have been shown first.
	 */
	PoiInfo station;

	CheckBox collectCheckBox;
	private ImageView vipIcon, authIcon;
	private TextView nameText, authStatusText;
	private RadioButton radioOne, radioTwo;
	private TextView infoText;
	private View phoneRow;
	private TextView phoneText;
	private TextView callButton;
	private TextView closeButton;
	private TextView reportButton;
	private TextView navButton;

	int stationIndex;
	SettingChangeListener callback;
	LocationClient locationClient;
	/**
	 * Supplied by showWithLocation. openBaiduNavi only shows a hint while it is null. The no-phone
	 * call path uploads only when it holds a network or GPS fix.
	 */
	BDLocation currentLocation;
	/**
	 * Reports back through onResult, because the constructor registers this popup as its result
	 * callback.
	 */
	ApiClient requester;
	private final String tag = getClass().getSimpleName();

	/**
	 * Builds a one-element JSON array from the four getter values of userDetail. If building the
	 * JSON throws, the stack trace is printed and the initial empty string is returned.
	 */
	public static String toJson(UserDetail userDetail) {
		JSONObject jsonObj = new JSONObject();
		String jsonStr = "";

		try {
			JSONArray array = new JSONArray();
			JSONObject obj = new JSONObject();
			obj.put("x", userDetail.getX());
			obj.put("y", userDetail.getY());
			obj.put("s", userDetail.getS());
			obj.put("t", userDetail.getT());
			array.put(obj);

			jsonStr = array.toString();

		} catch (JSONException e) {

			e.printStackTrace();
		}

		Log.d("", "生成的json串为:" + jsonStr);

		return jsonStr;

	}

	/**
	 * Window settings are applied first. The views are then bound before the content is set, and
	 * the request client is wired last so its responses reach onResult.
	 */
	@SuppressLint("InflateParams")
	public StationDetailPopup(Activity activity) {
		super(activity);

		this.activity = activity;
		initWindow();

		View content = LayoutInflater.from(activity).inflate(
				R.layout.view_popup_findgas_list_map, null);
		bindViews(content);

		content.setOnTouchListener(new TouchDismissListener(this));
		setContentView(content);
		requester = new ApiClient();
		requester.setResultCallback(this);

	}

	/**
	 * 初始化窗口大小和动画
	 */
	private void initWindow() {
		setBackgroundDrawable(new ColorDrawable(1000));
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		setAnimationStyle(R.style.PopupAnimation);
		setFocusable(true);
		setOutsideTouchable(true);
		setOnDismissListener(new PopupDismissListener(this));

	}

	/**
	 * Looks up each child by id in the inflated layout. This popup becomes the click listener for
	 * the collect box and the four action buttons, and onClick tells them apart by id.
	 */
	private void bindViews(View content) {
		container = content.findViewById(R.id.view_findgas_popup_detail);
		vipIcon = (ImageView) content.findViewById(R.id.detail_levle_icon);
		nameText = (TextView) content.findViewById(R.id.detail_name);
		authIcon = (ImageView) content.findViewById(R.id.detail_authen_icon);
		authStatusText = (TextView) content.findViewById(R.id.detail_authen);
		collectCheckBox = (CheckBox) content.findViewById(R.id.collect);
		radioOne = (RadioButton) content.findViewById(R.id.detail_offical);
		radioTwo = (RadioButton) content.findViewById(R.id.detail_kunlun);

		infoText = (TextView) content.findViewById(R.id.detail_info);
		phoneRow = content.findViewById(R.id.station_phone);
		phoneText = (TextView) content.findViewById(R.id.station_phone_content);

		callButton = (TextView) content.findViewById(R.id.detail_call);
		navButton = (TextView) content.findViewById(R.id.detail_nav);
		reportButton = (TextView) content.findViewById(R.id.detail_report);
		closeButton = (TextView) content.findViewById(R.id.detail_close);

		collectCheckBox.setOnClickListener(this);
		callButton.setOnClickListener(this);
		navButton.setOnClickListener(this);
		reportButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);

	}

	/**
	 * Stores the station even when it is null. In that case every view keeps whatever the previous
	 * station left in it.
	 */
	private void fillStation(PoiInfo station) {
		this.station = station;
		if (station != null) {

			nameText.setText("" + station.getTitle());
			// 设置是否显示VIP图标
			String currentVip = station.getVip();

			// Only the VIP value "3" shows the VIP icon. A null or any other value hides the icon
			// but keeps its space, because INVISIBLE is used.
			if ((currentVip != null) && currentVip.equals("3")) {
				vipIcon.setVisibility(View.VISIBLE);// VIP标注图标
			} else
				vipIcon.setVisibility(View.INVISIBLE);

			// 认证信息
			if (currentVip != null && !"null".equals(currentVip)) {

				// The literal string "null" counts as a missing value. "1", "2" and "3" each pick
				// their own label, and only "3" shows the auth icon; any other value falls back to
				// the unverified label.
				if ("1".equals(currentVip)) {

					authStatusText.setText("（未认证）");
					authIcon.setVisibility(View.GONE);

				} else if ("2".equals(currentVip)) {

					authStatusText.setText("（已认证）");
					authIcon.setVisibility(View.GONE);

				} else if ("3".equals(currentVip)) {

					authStatusText.setText("（推广）");
					authIcon.setVisibility(View.VISIBLE);

				} else {

					authStatusText.setText("（未核实）");
					authIcon.setVisibility(View.GONE);
				}
			} else {
				authStatusText.setText("（未核实）");
				authIcon.setVisibility(View.GONE);

			}

			// 属性信息
			String poiTypeString = station.getPoiType();
			// A non-numeric poi type leaves poiType at 0, which matches no branch, so both radio
			// buttons keep their earlier state. For example, "2" checks both buttons and "3"
			// checks only the second.
			if (poiTypeString != null && !"null".equals(poiTypeString)) {

				int poiType = 0;

				try {
					poiType = Integer.parseInt(poiTypeString);

				} catch (Exception e) {
				}
				if ((1 == poiType)) {

					radioOne.setChecked(true);
					radioTwo.setChecked(false);

				} else if ((2 == poiType)) {
					radioOne.setChecked(true);
					radioTwo.setChecked(true);

				} else if ((3 == poiType)) {
					radioOne.setChecked(false);
					radioTwo.setChecked(true);

				}
			}

			// String concatenation turns a null address into the text "null" rather than throwing.
			infoText.setText("" + station.getAddress());

			// 判断站点是否有电话
			if (TextUtils.isEmpty(station.getPoiPhone())
					|| "null".equals(station.getPoiPhone())) {
				// An empty phone or the literal "null" hides the phone row. Otherwise the row is
				// shown, and the call button is turned black, relabelled and made clickable.
				phoneRow.setVisibility(View.GONE);
			} else {
				phoneRow.setVisibility(View.VISIBLE);
				phoneText.setText("" + station.getPoiPhone());

				callButton.setTextColor(activity.getResources().getColor(
						android.R.color.black));
				callButton.setText("立即拨打电话");
				callButton.setClickable(true);
			}
		}
	}

	/**
	 * Does nothing but show a hint while currentLocation is null. If the map app can't
	 * navigate, falls back to web navigation.
	 */
	private void openBaiduNavi(View view) {

		if (currentLocation == null) {
			Toast.makeText(activity, "正在定位，请稍后", Toast.LENGTH_SHORT).show();
			return;
		}

		LatLng startPoint = new LatLng(currentLocation.getLatitude(),
				currentLocation.getLongitude());
		LatLng endPoint = new LatLng(station.getLatitude(),
				station.getLongitude());

		NaviPara para = new NaviPara();
		para.startPoint = startPoint;
		para.startName = "我的位置";
		para.endPoint = endPoint;
		para.endName = station.getTitle();

		try {

			BaiduMapNavigation.openBaiduMapNavi(para, activity);

		} catch (BaiduMapAppNotSupportNaviException e) {
			e.printStackTrace();

			// Web navigation rebuilds the same start and end points. currentLocation is already
			// known to be non-null here.
			openWebNavi(view);

		}

	}

	/**
	 * Returns true only when CommonUtil reports a logged-in user. Otherwise it returns false, and
	 * it first shows a dialog unless the login state is 1.
	 */
	private boolean checkLocationEnabled() {

		boolean availabled = true;

		if (!CommonUtil.isLoggedIn(activity)) {

			String title;
			int loginState = CommonUtil.getLoginState(activity);
			if (loginState != 1) {
				// State 0 selects the session-timeout title, and any state other than 0 or 1
				// selects the login prompt.
				if (loginState == 0) {
					title = activity.getString(R.string.hint_session_timeout);
				} else {
					title = activity.getString(R.string.hint_login);
				}
				new DialogBuilder(activity).setTitle(title)
						.setNegativeButton("取消", new CloseClickListener(this))
						.setPositiveButton("确定", new RetryLogClickListener(this))
						.create().show();
			}
			availabled = false;
		}

		return availabled;
	}

	/**
	 * Creates and starts a new location client on each call, using the application context. The
	 * options ask for GPS, high-accuracy mode, an address and the device direction.
	 */
	private void startLocation() {
		locationClient = new LocationClient(activity.getApplicationContext());
		locationClient.registerLocationListener(new LocationReceiver(this));

		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		option.setScanSpan(100);
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);

		locationClient.setLocOption(option);
		locationClient.start();

	}

	/**
	 * Needs both currentLocation and station to be set. It is reached only from openBaiduNavi,
	 * after that method's null check.
	 */
	private void openWebNavi(View view) {
		LatLng startPoint = new LatLng(currentLocation.getLatitude(),
				currentLocation.getLongitude());
		LatLng endPoint = new LatLng(station.getLatitude(),
				station.getLongitude());

		NaviPara para = new NaviPara();
		para.startPoint = startPoint;
		para.startName = "我的位置";
		para.endPoint = endPoint;
		para.endName = station.getTitle();

		BaiduMapNavigation.openWebBaiduMapNavi(para, activity);

	}

	/**
	 * Shown when a collect toggle (request 104) comes back with status "-1", after the stored
	 * token has been cleared.
	 */
	private void showLoginDialog() {

		String title = activity.getString(R.string.hint_session_timeout);
		new DialogBuilder(activity).setTitle(title)
				.setNegativeButton("取消", new HideClickListener(this))
				.setPositiveButton("确定", new DismissLogClickListener(this))
				.create().show();

	}

	/**
	 * Matches the request code that onClick passes to uploadLocation, so onResult logs that
	 * upload's response.
	 */
	private final int logRequestCode = 15;

	// 网络请求返回
	@Override
	public void onResult(int code, int requestCode, String result,
			Object payload) {
		// Every response goes through handleCollectResponse first, which only acts on request
		// codes 103 and 104.
		handleCollectResponse(result, requestCode);
		if (requestCode == logRequestCode) {
			Log.d("StationDetailPop===========================>", result);
		}

	}

	/**
	 * Fills the views before showing the popup, then stores the callback and index. It then starts
	 * a fresh location client and queries the station's collect status with request code 103.
	 */
	public void showAtBottom(View view, PoiInfo station, int index,
			SettingChangeListener callback) {
		fillStation(station);
		showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

		this.callback = callback;
		this.stationIndex = index;
		startLocation();
		int requestCode = 103;
		requester.queryPoiCollType(activity, station.getPoiId(), requestCode);

	}

	/**
	 * Uses the caller's location instead of starting a location client, so navigation works at
	 * once when that location is non-null.
	 */
	public void showWithLocation(View view, PoiInfo station,
			BDLocation currentLocation) {
		this.currentLocation = currentLocation;
		fillStation(station);
		showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

		int requestCode = 103;
		requester.queryPoiCollType(activity, station.getPoiId(), requestCode);

	}

	// 处理查询接口请求
	public void handleCollectResponse(String jsonString, int requestCode) {
		// Only status "1" and "-1" are acted on. For example,
		// {"status":"1","data":{"collectStatus":1}} with code 103 checks the box, collectStatus 0
		// unchecks it, and any other value leaves it unchanged. A null string does nothing, and
		// malformed JSON is only logged.
		if (jsonString != null) {
			try {

				JSONObject jsonObject = new JSONObject(jsonString);
				String status = jsonObject.getString("status");
				if ("1".equals(status)) {
					JSONObject jsonObject1 = jsonObject.getJSONObject("data");

					if (requestCode == 103) {
						int collectStatus = jsonObject1.getInt("collectStatus");

						if (collectStatus == 0)// 未收藏
							collectCheckBox.setChecked(false);
						else if (collectStatus == 1)// 收藏
							collectCheckBox.setChecked(true);

					} else if (requestCode == 104) {
						// By the time the 104 reply arrives, the box already shows the state the
						// user picked, so its checked state chooses between the add and remove
						// messages.
						if (collectCheckBox.isChecked())

							Toast.makeText(activity, "收藏成功", Toast.LENGTH_SHORT)
									.show();
						else
							Toast.makeText(activity, "取消成功", Toast.LENGTH_SHORT)
									.show();

					}

				} else if ("-1".equals(status)) {// 重新登录
					// Status "-1" drops the stored token. A status query then shows the station as
					// not collected, while a failed toggle asks the user to log in again.
					AccountPrefs.clearToken(activity);
					if (requestCode == 103) {

						collectCheckBox.setChecked(false);

					} else if (requestCode == 104) {

						showLoginDialog();

					}
				}

			} catch (JSONException e) {
				Log.d(tag, "JSONException===" + e);

			}

		}

	}

	@Override
	public void onClick(View v) {

		// Ids not listed in the switch are ignored.
		switch (v.getId()) {

		case R.id.detail_call:

			// Event names depend on the exact activity class, so subclasses of these activities
			// send no event.
			if (activity.getClass() == MyCollectActivity.class) {
				MobclickAgent.onEvent(activity, "DetailBtnTypePhone");

			} else if (activity.getClass() == FindGasStationActivity.class) {
				MobclickAgent.onEvent(activity, "QZDetailBtnTypePhone");

			}
			// 打电话
			if (TextUtils.isEmpty(station.getPoiPhone())
					|| "null".equals(station.getPoiPhone())) {

				// With no station phone and a network or GPS fix, an upload built from the current
				// position and time is sent with request code 15. The code then falls through to
				// dial the fixed service number.
				if (currentLocation != null
						&& (currentLocation.getLocType() == BDLocation.TypeNetWorkLocation
						|| currentLocation.getLocType() == BDLocation.TypeGpsLocation)) {

					int x = 1;
					int y = 4;
					String cid = "";
					UserDetail userDetail = new UserDetail();

					userDetail.setLevel(x);
					userDetail.setUserId(y);
					userDetail.setUserName(cid);
					userDetail.setCity(String.valueOf(currentLocation
							.getLongitude()));
					userDetail.setProvince(String.valueOf(currentLocation
							.getLatitude()));
					userDetail.setBirthday("0");
					userDetail.setSex(currentLocation.getTime());
					userDetail.setAvatar("失败");
					userDetail.setNickname(toJson(userDetail));
					userDetail.setEmail("0");
					userDetail.setPhone("0");
					requester.uploadLocation(activity, 2, "", toJson(userDetail),
							15);
				}

			} else {
				// With a station phone, a three-button dialog offers the service line or the
				// formatted station number. The break skips the direct dial below.
				new ThreeButtonDialogBuilder(activity).setTitle("请选择你要拨打的服务电话")
						.setPositiveButton("示例客服 : 400-000-0000", new CallClickListener(this))
						.setNeutralButton("站点电话 : " + FileUtils.formatPhone(station.getPoiPhone()),
								new StationPhoneClickListener(this))
						.setNegativeButton("取消", new CancelClickListener(this))
						.create().show();
				break;
			}

			// Reached only when the station has no phone. ACTION_CALL dials at once and needs the
			// CALL_PHONE permission.
			Intent intent = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:4000000000"));

			activity.startActivity(intent);
			break;
		case R.id.detail_nav:

			if (activity.getClass() == MyCollectActivity.class) {
				MobclickAgent.onEvent(activity, "DetailBtnTypeNav");

			} else if (activity.getClass() == FindGasStationActivity.class) {
				MobclickAgent.onEvent(activity, "QZDetailBtnTypeNav");

			}

			// Navigation needs currentLocation; without it, openBaiduNavi only shows a hint.
			openBaiduNavi(v);
			break;
		case R.id.detail_report:
			// 判断是否已经登录
			if (checkLocationEnabled()) {

				if (activity.getClass() == MyCollectActivity.class) {
					MobclickAgent.onEvent(activity, "DetailBtnTypeError");

				} else if (activity.getClass() == FindGasStationActivity.class) {
					MobclickAgent.onEvent(activity, "QZDetailBtnTypeError");

				}

				Intent detailIntent = new Intent(activity,
						ReportErrorActivity.class);
				// The whole station is passed as the "poi" extra, so PoiInfo must be storable in
				// an Intent.
				detailIntent.putExtra("poi", station);
				activity.startActivity(detailIntent);
				activity.overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_left_out);
			}

			break;
		case R.id.detail_close:
			this.dismiss();
			break;
		case R.id.collect:

			// 添加或取消
			if (checkLocationEnabled()) {

				// 选中收藏
				if (collectCheckBox.isChecked()) {
					// A CheckBox toggles itself before onClick runs, so "checked" here means the
					// user has just chosen to collect the station.
					if (activity.getClass() == MyCollectActivity.class) {

					} else if (activity.getClass() == FindGasStationActivity.class) {
						MobclickAgent.onEvent(activity, "QZCollectionQizhan");

					}

					// Adding and removing both use request 104 and differ only in the last
					// argument: "0" when checked and "1" when unchecked. handleCollectResponse
					// reports the outcome.
					requester.addAccountCollection(activity, station.getPoiId(),
							"0", "0", 104);

				} else {
					// 取消收藏
					if (activity.getClass() == MyCollectActivity.class) {
						MobclickAgent.onEvent(activity, "DetailBtnTypeCollection");

					} else if (activity.getClass() == FindGasStationActivity.class) {
						MobclickAgent.onEvent(activity, "QZDelcollectionQizhan");

					}

					requester.addAccountCollection(activity, station.getPoiId(),
							"0", "1", 104);

				}
			}

			break;

		}

	}

}

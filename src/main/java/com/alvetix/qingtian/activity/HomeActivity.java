/*
 * Runs the home screen, which shows a banner of adverts, a pull-to-refresh list of activity images
 * and a header of shortcut buttons. On create it builds the views, the request objects and the
 * sliding menu, in that order. On resume, on pull-to-refresh, on some returns from child screens
 * and on the refresh broadcast, checkLoginState asks ApiClient for the home data under request
 * code 101. The reply comes back through onResult, which parses it in handleHomeResponse into
 * adverList, actList and userInfo; refreshAll then rebuilds the banner and list from those fields.
 * The static FileUtils.serviceRunning flag is shared with other code and keeps TimerService from
 * being started or stopped twice.
 */
package com.alvetix.qingtian.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.umeng.analytics.MobclickAgent;
import com.alvetix.qingtian.R;
import com.alvetix.qingtian.adapter.ActivityImageAdapter;
import com.alvetix.qingtian.model.HomeActivityBean;
import com.alvetix.qingtian.model.HomeAdverBean;
import com.alvetix.qingtian.model.HomeOtherBean;
import com.alvetix.qingtian.net.ApiClient;
import com.alvetix.qingtian.net.ResultCallback;
import com.alvetix.qingtian.service.TimerService;
import com.alvetix.qingtian.util.AccountPrefs;
import com.alvetix.qingtian.util.BitmapLruCache;
import com.alvetix.qingtian.util.CommonUtil;
import com.alvetix.qingtian.util.DialogBuilder;
import com.alvetix.qingtian.util.FileUtils;
import com.alvetix.qingtian.util.LoadingDialog;
import com.alvetix.qingtian.util.NetworkUtils;
import com.alvetix.qingtian.util.OptionDialogBuilder;
import com.alvetix.qingtian.util.SingleButtonDialogBuilder;
import com.alvetix.qingtian.view.PullListView;
import com.alvetix.qingtian.view.PullRefreshCallback;
import com.alvetix.qingtian.view.StatusView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends FragmentActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, ResultCallback, PullRefreshCallback {

	/**
	 * Tag for the JSON errors logged by onResult and handleHomeResponse.
	 */
	private static final String logTag = HomeActivity.class.getSimpleName();
	
	PullListView listView;
	private ActivityImageAdapter adverAdapter;
	/**
	 * Holds HomeActivityBean rows for the list; handleHomeResponse clears and refills this same
	 * list object rather than replacing it.
	 */
	private List actList;
	/**
	 * Rebuilt on every successful home reply from the first element of the "pa" array;
	 * updateBanner reads its message count and handleHomeResponse reads its finish flag.
	 */
	private HomeOtherBean userInfo;
	private ApiClient dataRequester;
	private ImageLoader imageLoader;
	private RequestQueue queue;
	private LoadingDialog loadingHelper;
	/**
	 * Receives results for request codes 10001 and 10003 in onActivityResult; it is set only
	 * through setResultHandler and is not null-checked there.
	 */
	private ActivityResultCallback resultHandler;
	SlidingMenu slidingMenu;

	private LayoutInflater inflater;

	private LinearLayout cityLayout;
	private LinearLayout headerCityLayout;
	View headerView;
	private ImageView cityIcon;
	TextView cityText;

	private ImageView findQizhanIcon;
	private ImageView mallIcon;
	private ImageView serverCenterIcon;
	private ImageView currencyIcon;
	private ImageView merchantIcon;
	private ImageView shopIcon;
	private ImageView noviceTaskIcon;
	ViewPager bannerPager;
	List<View> bannerViews;
	/**
	 * HomeAdverBean entries behind the banner; after a successful reply index 0 is always the
	 * marker entry added by handleHomeResponse.
	 */
	List adverList;
	private RadioGroup indicatorGroup;
	List<RadioButton> indicatorButtons;
	/**
	 * Badge drawn over cityIcon; it stays hidden unless the last reply reported a message count
	 * above zero.
	 */
	private StatusView statusView = null;

	// the time when back button is pressed
	private long lastBackTime;

	int bannerIndex = 0;
	final Object scrollLock = new Object();

	/**
	 * Offset for banner view ids: the advert at index i gets id viewIdBase + i, so the third
	 * advert gets 0x1002.
	 */
	private final int viewIdBase = 0x1000;
	String cityName = new String();

	@SuppressLint("HandlerLeak")
	Handler uiHandler = new HomeActivityPageHandler(this);
	@SuppressLint("HandlerLeak")
	Handler dataHandler = new HomeMessageHandler(this);

	/**
	 * A new executor is made in each onStart, because the one shut down in onStop cannot be
	 * scheduled again.
	 */
	private ScheduledExecutorService refreshExecutor;
	/**
	 * Registered in initRequests and unregistered in onDestroy, so it listens for the whole life
	 * of the activity.
	 */
	private ReceiveBroadCast receiver = new ReceiveBroadCast();
	
	DialogInterface.OnKeyListener keyListener = new BackKeyListener(this);

	/**
	 * Opens the detail screen for the advert at position; a position at or beyond the list size,
	 * or a list not yet loaded, does nothing.
	 */
	void openAdver(int position) {
		if (adverList == null || adverList.size() <= position) {
			return;
		}
		MobclickAgent.onEvent(this, "Active");
		Intent intent = new Intent(this, AdverDetailActivity.class);
		intent.putExtra("actId", "" + ((HomeAdverBean) adverList.get(position)).getAdverActId());
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	// initializes the component which request data asynchronously
	private void initRequests() {
		// register receiver for refreshing notification
		registerReceiver(receiver, new IntentFilter(
				"com.alvetix.qingtian.message.refresh"));

		// initialize data requester
		dataRequester = new ApiClient();
		// Routes every ApiClient reply to onResult, where the request code decides how the reply
		// is handled.
		dataRequester.setResultCallback(this);

		// The Volley queue and its LRU bitmap cache feed the ImageLoader that updateBanner uses
		// for advert images; the queue is stopped in onDestroy.
		queue = Volley.newRequestQueue(this);
		ImageLoader.ImageCache cache = new BitmapLruCache(this);
		imageLoader = new ImageLoader(queue, cache);

		// Shown by onActivityResult and dismissed at the start of onResult.
		loadingHelper = new LoadingDialog(this);
	}

	/**
	 * Must run after inflater is set and before initRequests. It inflates the list header,
	 * attaches the adapter to an empty actList and hides the badge until data arrives.
	 */
	private void initViews() {
		cityIcon = (ImageView) findViewById(R.id.left_side_city);
		cityLayout = (LinearLayout) findViewById(R.id.home_city_select);

		cityText = (TextView) findViewById(R.id.current_city);

		mallIcon = (ImageView) findViewById(R.id.home_mall_btn);
		listView = (PullListView) this.findViewById(R.id.home_page_list);
		listView.setOnListViewListener(this);
		headerView = LayoutInflater.from(this).inflate(
				R.layout.home_page_head, listView, false);
		listView.addHeaderView(headerView);
		listView.setOnItemClickListener(this);
		actList = new ArrayList();
		adverAdapter = new ActivityImageAdapter(this, actList);
		listView.setAdapter(adverAdapter);
		statusView = new StatusView(this, cityIcon);
		statusView.setSizeContent(9);
		statusView.setColorContent(Color.BLACK);
		statusView.setColorBg(Color.RED);
		statusView.setPosition(5, 48);
		statusView.hide();

		// Needs headerView and cityText to exist, so it runs after they are found and inflated
		// above.
		initHeader();

		cityIcon.setOnClickListener(new MenuToggleListener(this));
		cityLayout.setOnClickListener(new CityPickListener(this));
	}

	/**
	 * The adapter is created in initViews, so this normally only notifies it that actList was
	 * refilled; the null branch builds one over the current list.
	 */
	private void refreshAdapter() {
		if (adverAdapter == null) {
			adverAdapter = new ActivityImageAdapter(this, actList);
			listView.setAdapter(adverAdapter);
		} else {
			adverAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Finds the header buttons, sends their clicks to onClick and sets the city label from the
	 * saved city.
	 */
	private void initHeader() {
		findQizhanIcon = (ImageView) headerView
				.findViewById(R.id.find_q_station);
		serverCenterIcon = (ImageView) headerView
				.findViewById(R.id.server_center_btn);
		currencyIcon = (ImageView) headerView
				.findViewById(R.id.currency_instead_btn);
		mallIcon = (ImageView) headerView.findViewById(R.id.home_mall_btn);
		merchantIcon = (ImageView) headerView
				.findViewById(R.id.quizhan_merchant_btn);
		shopIcon = (ImageView) headerView.findViewById(R.id.back_shop_btn);
		noviceTaskIcon = (ImageView) headerView.findViewById(R.id.novice_task);
		headerCityLayout = (LinearLayout) headerView.findViewById(R.id.home_city_select_header);

		noviceTaskIcon.setOnClickListener(this);
		findQizhanIcon.setOnClickListener(this);
		mallIcon.setOnClickListener(this);
		serverCenterIcon.setOnClickListener(this);
		currencyIcon.setOnClickListener(this);
		merchantIcon.setOnClickListener(this);
		shopIcon.setOnClickListener(this);

		indicatorGroup = (RadioGroup) headerView.findViewById(R.id.indicators);
		
		cityName = AccountPrefs.getCity(this);

		// With no saved city, the default city name is shown and a two-option dialog lets the user
		// pick between it and the other city.
		if (cityName == null) {
			cityName = getString(R.string.city_name);
			cityText.setText(cityName);
			MobclickAgent.onEvent(this, "ShowVersion");
			// 弹出一个对话框
			new OptionDialogBuilder(this, cityName, true)
			.setTitle("选择城市")
			.setFirstOption(getResources().getString(R.string.city_name), new HomeNationalListener(this))
			.setSecondOption(getString(R.string.qingdao_name), new HomeQingdaoListener(this))
			.create()
			.show();
		} else {
			// The header city selector is shown only when the saved city equals the qingdao_name
			// string, and hidden for any other value.
			if(!cityName.equals(getString(R.string.qingdao_name))) {
				((LinearLayout) headerView.findViewById(R.id.home_city_select_header)).setVisibility(View.GONE);
			} else {
				((LinearLayout) headerView.findViewById(R.id.home_city_select_header)).setVisibility(View.VISIBLE);
			}
			cityText.setText(cityName);
		}
	}

	/**
	 * Rebuilds the banner from adverList: one image view per advert, one indicator per view, then
	 * a fresh pager adapter and page listener. It is only reached through refreshAll after a
	 * successful reply, so adverList is already filled.
	 */
	private void updateBanner() {
		if (userInfo != null && userInfo.getMsgCount() > 0) {
			statusView.show();
		} else {
			statusView.hide();
		}

		// The view and indicator lists are reused and cleared, so a rebuild never leaves views
		// from the previous reply.
		if (bannerViews == null) {
			bannerViews = new ArrayList();
		}
		bannerViews.clear();
		for (int i = 0; i < adverList.size(); i++) {

			HomeAdverBean bean = (HomeAdverBean) adverList.get(i);
			NetworkImageView v = new NetworkImageView(this);
			// The marker image name set in handleHomeResponse selects a local drawable and
			// ShakeClickListener instead of loading an image from the network.
			if (bean.getAdImage().equals("摇一摇")) {
				v.setId(i + viewIdBase);
				v.setBackgroundResource(R.drawable.shake);
				v.setScaleType(ImageView.ScaleType.FIT_XY);
				v.setOnClickListener(new ShakeClickListener(this));
			} else {
				v.setId(i + viewIdBase);
				v.setImageUrl(ApiClient.url("http://www.fuelcard.example/atlas/statics/adverImg/") + bean.getAdImage(),imageLoader);
				v.setScaleType(ImageView.ScaleType.FIT_XY);
				v.setOnClickListener(new TabClickListener(this));
			}
			bannerViews.add(v);
		}

		if (indicatorButtons == null) {
			indicatorButtons = new ArrayList();
		}
		indicatorButtons.clear();
		// Old indicators are removed from the group before new ones are added, so the count of
		// indicators always matches the count of banner views.
		indicatorGroup.removeAllViews();
		for (int i = 0; i < bannerViews.size(); i++) {
			RadioButton indicator = createIndicatorButton();
			indicatorGroup.addView(indicator);
			indicatorButtons.add(indicator);
		}

		// Checks the first indicator to match page 0; with an empty banner no indicator is
		// checked.
		if (indicatorButtons.size() > 0) {
			((RadioButton) indicatorButtons.get(0)).setChecked(true);
		}

		bannerPager = (ViewPager) headerView.findViewById(R.id.banner);
		// A new adapter is set on each rebuild so the pager picks up the rebuilt bannerViews.
		bannerPager.setAdapter(new BannerPagerAdapter(this));
		bannerPager
				.setOnPageChangeListener(new BannerPageChangeListener(this));
	}

	/**
	 * Uses the inflater set in onCreate and inflates without attaching, so the caller adds the
	 * button to indicatorGroup itself.
	 */
	private RadioButton createIndicatorButton() {
		RadioButton button = (RadioButton) inflater.inflate(R.layout.indicator,
				indicatorGroup, false);
		return button;
	}

	/**
	 * Returns true only when the user is logged in. Otherwise it returns false; for login state 0
	 * it shows the relogin prompt, for any state other than 0 or 1 the normal login prompt, and
	 * for state 1 no dialog at all.
	 */
	final boolean checkLogin() {
		if (!CommonUtil
				.isLoggedIn(getApplicationContext())) {
			int loginState = CommonUtil.getLoginState(this);
			if (loginState != 1) {
				String message = loginState == 0 ? getString(R.string.relogin)
						: getString(R.string.normal_login);
				new DialogBuilder(this)
						.setTitle(message)
						.setNegativeButton("取消",
								new HomeActivityDismissListener(this))
						.setPositiveButton("确定",
								new HomeActivityLoginListener(this)).create()
						.show();
			}
			return false;
		}
		return true;
	}

	/**
	 * Ends the pull-to-refresh animation, then rebuilds the banner and list from the fields that
	 * handleHomeResponse just filled.
	 */
	private void refreshAll() {
		listView.stopRefresh();
		updateBanner();
		refreshAdapter();
	}

	/**
	 * Shown when a home reply has status "-1", after the saved token has been cleared.
	 */
	private void showReloginDialog() {
		new DialogBuilder(this)
				.setTitle(getString(R.string.relogin))
				.setNegativeButton("取消",
						new HomeActivityCancelListener(this))
				.setPositiveButton("确定",
						new HomeActivityRetryListener(this)).create()
				.show();
	}

	@Override
	public void onRefresh() {
		// reloads the home page data
		checkLoginState();
	}

	/**
	 * generic http response processor following general pattern
	 * 
	 */
	@Override
	public void onResult(int code, int requestCode, String result, Object payload) {
		// Both the loading dialog and the refresh animation are ended first, so they stop even
		// when the reply is empty or cannot be parsed.
		if (loadingHelper != null) {
			loadingHelper.dismiss();
		}
		if (listView != null) {
			listView.stopRefresh();
		}
		// An empty or null body is treated as a network failure and only shows a toast, whatever
		// the request code.
		if (TextUtils.isEmpty(result)) {
			Toast.makeText(getApplicationContext(), "网络不给力，请稍候重试", Toast.LENGTH_SHORT)
					.show();
		} else {
			if (requestCode == 105) {

			} else if (requestCode == 101) {
				handleHomeResponse(result, requestCode);
			} else if (requestCode == 14) {
				try {
					JSONObject jb = new JSONObject(result);
					String status = jb.getString("status");
					if ("1".equals(status)) {
						String str = jb.getJSONObject("data").optString(
								"iswbroster");
						// optString yields an empty string when "iswbroster" is missing, so a
						// missing value and any value other than "2" both open the QR code screen;
						// only "2" shows the account error dialog.
						if(str.equals("")){
							MobclickAgent.onEvent(this, "ScanSettlement");
							openActivity(QRcodeActivity.class);
						} else if (!str.equals("2")) {
							MobclickAgent.onEvent(this, "ScanSettlement");
							openActivity(QRcodeActivity.class);
						} else {
							new SingleButtonDialogBuilder(this, "账户错误，如有异议请拨打4000000000")
							.setTitle("提示")
							.setPositiveButton("确认", new HomeActivityCloseListener(this))
							.create()
							.show();
						}
					}
				} catch (JSONException e) {
					Log.e(logTag, "JSONException===" + e);
				}
			}
		}
	}

	/**
	 * Must be called before a child screen returns with request code 10001 or 10003, since
	 * onActivityResult calls this handler directly.
	 */
	public void setResultHandler(ActivityResultCallback callback) {
		this.resultHandler = callback;
	}

	/**
	 * Starts clazz with the same slide-in animation used by the other screens opened from here.
	 */
	public void openActivity(Class clazz) {
		Intent intent = new Intent(this, clazz);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * Parses the home reply. Status "1" fills adverList, userInfo and actList from the "ja", "pa"
	 * and "ka" arrays and then calls refreshAll; status "-1" clears the token and asks for a new
	 * login; any other status changes nothing.
	 */
	public void handleHomeResponse(String data, int requestCode) {
		try {
			JSONObject jb = new JSONObject(data);
			String status = jb.getString("status");
			if ("1".equals(status)) {
				JSONObject j = jb.getJSONObject("data");

				if (j != null) {
					JSONArray mud = j.getJSONArray("ja");
					if (adverList == null) {
						adverList = new ArrayList();
					}
					adverList.clear();

					// The marker entry always comes first, so a reply with two adverts, one of
					// them without adImage, gives a list of two: the marker and the one complete
					// advert.
					HomeAdverBean shakeBean = new HomeAdverBean();
					shakeBean.setAdverActId("001");
					shakeBean.setAdImage("摇一摇");
					shakeBean.setAdVis(0);
					adverList.add(shakeBean);

					for (int i = 0; i < mud.length(); i++) {
						JSONObject one = mud.getJSONObject(i);
						if (one != null) {
							HomeAdverBean b = new HomeAdverBean();
							b.setAdverActId(one.getString("adverActId"));
							// Only a failure to read the image name skips the entry; a missing
							// adverActId or adVis throws to the outer catch, which ends the whole
							// parse before refreshAll.
							try {
								b.setAdImage(one.getString("adImage"));
							} catch (Exception e) {
								continue;
							}
							b.setAdVis(one.getInt("adVis"));
							adverList.add(b);
						}
					}

					JSONArray mph = j.getJSONArray("pa");
					userInfo = new HomeOtherBean();
					// Only the first element of "pa" is read; an empty array throws JSONException
					// and the parse stops here.
					JSONObject pa = mph.getJSONObject(0);

					if (pa != null) {
						userInfo.setMsgCount(pa.getInt("msgCount"));
						// A flag stays false unless its field is exactly "yes", so any other value
						// leaves the sign or finish state unset.
						if (pa.getString("isSign").equals("yes")) {
							userInfo.setSign(true);
						}
						if (pa.getString("isFinsh").equals("yes")) {
							userInfo.setFinish(true);
						}
					}
					if (actList == null) {
						actList = new ArrayList();
					}
					actList.clear();
					
					//判断是否带新手任务
					if(userInfo.isFinish()){
						((ImageView)headerView.findViewById(R.id.novice_task)).setVisibility(View.GONE);
					}else{
						((ImageView)headerView.findViewById(R.id.novice_task)).setVisibility(View.VISIBLE);
					}

					// Activity rows follow the same rule as the adverts: an entry whose image name
					// cannot be read is skipped and the loop goes on.
					JSONArray ka = j.getJSONArray("ka");
					for (int i = 0; i < ka.length(); i++) {
						JSONObject one = ka.getJSONObject(i);
						if (one != null) {
							HomeActivityBean b = new HomeActivityBean();
							b.setActId(one.getString("actId"));
							try {
								b.setActImage(one.getString("actImage"));
							} catch (Exception e) {
								continue;
							}
							b.setActVis(one.getInt("actVis"));
							actList.add(b);
						}
					}
				}

				// Reached only when status is "1" and no JSONException was thrown above.
				refreshAll();
			} else if ("-1".equals(status)) {
				// when login status is not valid, force user relogging
				AccountPrefs.clearToken(getApplicationContext());
				showReloginDialog();
			}
		} catch (JSONException e) {
			Log.e(logTag, "JSONException===" + e);
		}
	}

	/**
	 * Called by PullListView when the user asks for more; the load runs on LoadMoreThread rather
	 * than on the UI thread.
	 */
	@Override
	public void onRefreshFinished() {
		// load more
		new LoadMoreThread(this).start();
	}

	/**
	 * Runs last in onCreate, after the content view is set.
	 */
	protected void initSlidingMenu() {
		slidingMenu = new DrawerMenu(this).createSlidingMenu();
	}

	/**
	 * loads the home page data; when logged in, starts the background service
	 * that checks messages, otherwise stops it
	 * 
	 */
	public synchronized void checkLoginState() {
		// get data from net work when open
		if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
			// The reply comes back to onResult under code 101; with no network the refresh
			// animation is stopped at once, since no reply will end it.
			dataRequester.queryHomePage(this, 101);
		} else {
			listView.stopRefresh();
		}

		if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
			if (CommonUtil.isLoggedIn(getApplicationContext())) {
				// The shared flag is set when the service is started and cleared when it is
				// stopped, so repeated calls neither start nor stop it twice.
				if (FileUtils.serviceRunning == false) {
					Intent intent = new Intent();
					intent.setClass(this, TimerService.class);
					startService(intent);
					FileUtils.serviceRunning = true;
				}
			} else {
				if (FileUtils.serviceRunning == true) {
					FileUtils.serviceRunning = false;
					Intent intent = new Intent();
					intent.setClass(this, TimerService.class);
					stopService(intent);
				}
			}
		}
	}

	/**
	 * Every branch that ends in checkLoginState starts a home request, which is why the loading
	 * dialog is shown for exactly these codes.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// The loading dialog shows only when this result leads to a request, and is dismissed in onResult.
		if (NetworkUtils.isNetworkAvailable(getApplicationContext())
				&& (requestCode == 10001 || resultCode == 10002
						|| requestCode == 10003 || requestCode == 10004)) {
			loadingHelper.show();
		}
		if (requestCode == 10001) {
			// 兑换加气币
			resultHandler.onResult(requestCode, intent);
			checkLoginState();
		} else if (resultCode == 10002) {
			checkLoginState();
		} else if (requestCode == 10003) {
			resultHandler.onResult(requestCode, intent);
			checkLoginState();
		} else if (requestCode == 10004) {
			checkLoginState();
		}
	}

	@Override
	public void onClick(View v) {
		// Each header button is matched by view id; any other id falls through the switch with no
		// effect.
		switch (v.getId()) {
		case R.id.novice_task:
			if(checkLogin()) {
				MobclickAgent.onEvent(this, "NoviceTask");
				Intent intent = new Intent(this, GreenHandTaskActivity.class);
				startActivityForResult(intent, 10004);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
			break;
		case R.id.find_q_station:
			if (checkLogin()) {
				MobclickAgent.onEvent(this, "FindQizhan");
				openActivity(FindGasStationActivity.class);
			}
			break;
		case R.id.quizhan_merchant_btn:
			// The token and account id are read before the login check and sent with request code
			// 14, whose reply onResult handles.
			String token = AccountPrefs
					.getToken(HomeActivity.this);
			String accountId = AccountPrefs
					.getAccountId(HomeActivity.this);
			if (NetworkUtils.isNetworkAvailable(HomeActivity.this)) {
				if (checkLogin()) {
					dataRequester.queryAccountDetail(token, accountId, 14);
				}
			} else {
				Toast.makeText(HomeActivity.this, "网络未连接，请连接网络后重试",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.server_center_btn:
			MobclickAgent.onEvent(this, "ServerCenter");
			openActivity(CallCenterActivity.class);
			break;
		case R.id.back_shop_btn:
			if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
				MobclickAgent.onEvent(this, "Merchants");
				openActivity(BackShopActivity.class);
			} else {
				Toast.makeText(getApplicationContext(), "网络不给力，请稍候重试",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.home_mall_btn:
			MobclickAgent.onEvent(this, "Mall");
			openActivity(StoreMainActivity.class);
			break;
		case R.id.currency_instead_btn:
			MobclickAgent.onEvent(this, "GasInCurrency");
			if (checkLogin()) {
				Intent intent = new Intent(this,ExchangeQtCoinsActivity.class);
				startActivityForResult(intent, 10001);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
			break;
		}
	}

	/**
	 * Views come before the request objects, and both exist before onResume calls checkLoginState.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);

		inflater = LayoutInflater.from(this);
		initViews();
		initRequests();
		initSlidingMenu();
	}

	/**
	 * Undoes the registration from initRequests and stops the Volley queue made there.
	 */
	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		queue.stop();
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions are offset by two; positions 2 and 3 open the first and second activity,
		// and positions 0 and 1 are clamped to the first.
		int index = position - 2;
		if (index < 0) {
			index = 0;
		}
		if (actList == null || actList.size() <= index) {
			return;
		}
		MobclickAgent.onEvent(this, "ADFocus");
		Intent intent = new Intent(this, AdverDetailActivity.class);
		intent.putExtra("actId", "" + ((HomeActivityBean) actList.get(index)).getActId());
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * when press back key repeatly, exit application
	 * 
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Events handled here return true; the menu key is consumed with no action, and any other
		// key goes to the superclass.
		boolean result = true;
		// listens to back key
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// when sliding menu is visible, hide sliding menu
			if (slidingMenu.isMenuShowing()
					|| slidingMenu.isSecondaryMenuShowing()) {
				slidingMenu.showContent();
			} else {
				// A back press more than 2000 ms after the last one only shows a hint and records
				// the time; since lastBackTime starts at 0, the first press always takes this
				// branch.
				if (System.currentTimeMillis() - lastBackTime > 2000) {
					Toast.makeText(this, "在按一次退出", Toast.LENGTH_SHORT)
							.show();
					lastBackTime = System.currentTimeMillis();
				} else {
					// 当停止Home Activity时，停止服务
					FileUtils.serviceRunning = false;
					stopService(new Intent(this, TimerService.class));
					finish();

					// 未登录时，把全局保存的登录信息删除
					if (!CommonUtil.isLoggedIn(getApplicationContext())) {
						AccountPrefs
								.clearAccount(getApplicationContext());
					}
				}
			}
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {

		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		checkLoginState();
	}

	/**
	 * Schedules BannerAutoScrollTask to run first after 3 seconds and then every 5 seconds until
	 * onStop shuts the executor down.
	 */
	@Override
	protected void onStart() {
		// start banner auto scroll in 3 seconds in 5 seconds interval
		refreshExecutor = Executors.newSingleThreadScheduledExecutor();
		refreshExecutor.scheduleAtFixedRate(new BannerAutoScrollTask(this), 3,
				5, TimeUnit.SECONDS);
		super.onStart();
	}

	@Override
	protected void onStop() {
		// Shutdown stops further scheduled scrolls while the screen is not visible.
		refreshExecutor.shutdown();
		super.onStop();
	}

	// reloads the home data when a refresh broadcast arrives
	public class ReceiveBroadCast extends BroadcastReceiver {

		/**
		 * Listens for the refresh action registered in initRequests and reloads the home data on
		 * each broadcast.
		 */
		@Override
		public void onReceive(Context context,
				Intent intent) {
			checkLoginState();
		}
	}
}

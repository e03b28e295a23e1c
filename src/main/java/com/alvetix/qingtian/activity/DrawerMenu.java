/*
 * Builds the left sliding drawer for the home activity and keeps its user panel in step with the
 * account server. createSlidingMenu must run first: it inflates the menu and binds every view, and
 * initViews then triggers the first account query. Replies arrive through one ApiClient. Request
 * 13 fills the shared static userInfo, which refreshView draws, and request 105 handles daily
 * sign-in. Activity results passed in by HomeActivity, each drawer opening, and messages on
 * RefreshHandler either re-query the account or switch to the logged-out look.
 */
package com.alvetix.qingtian.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.umeng.analytics.MobclickAgent;
import com.alvetix.qingtian.R;
import com.alvetix.qingtian.model.UserProfileInfo;
import com.alvetix.qingtian.net.ApiClient;
import com.alvetix.qingtian.net.BitmapCallback;
import com.alvetix.qingtian.net.ResultCallback;
import com.alvetix.qingtian.util.AccountPrefs;
import com.alvetix.qingtian.util.CommonUtil;
import com.alvetix.qingtian.util.DialogBuilder;
import com.alvetix.qingtian.util.DialogHelper;
import com.alvetix.qingtian.util.LoadingDialog;
import com.alvetix.qingtian.util.NetworkUtils;
import com.alvetix.qingtian.view.StatusView;

import org.json.JSONException;
import org.json.JSONObject;

//侧边抽屉菜单
public class DrawerMenu implements OnClickListener,ActivityResultCallback,BitmapCallback,ResultCallback {
	private SlidingMenu slidingMenu;
	private LinearLayout layoutUserInfo;
	
	private RelativeLayout layoutOrders;
	private RelativeLayout layoutMessage;
	private RelativeLayout layoutMotorcade;
	private RelativeLayout layoutCollection;
	private RelativeLayout layoutRecommend;
	private RelativeLayout layoutAccount;
	
	private RelativeLayout layoutMoney;
	private RelativeLayout layoutBalance;
	
	private TextView textSignIn;
	private TextView textNickname;
	
	private TextView textLevel;//等级
	private TextView textLevelName;
	
	private View viewGrade;
	private ProgressBar progressLevel;
	private TextView textExp;
	private ImageView imageHeader;
	private ImageView imageLevel;
	private TextView textMoney;
	private ImageView imageLoading;
	private View viewLoginPrompt;
	
	/**
	 * The three codes setState switches on; 0 and 1 both lead to refresh, and 2 leads to
	 * showLoggedOut.
	 */
	private final int stateInit = 0;
	private final int stateRefresh = 1;
	private final int stateLogout = 2;
	/**
	 * Request code sent with the avatar download in refreshView.
	 */
	private final int requestAvatar = 7;
	
	/**
	 * Badge drawn over the loading image. refreshView shows it only when the stored message count
	 * is a number above zero.
	 */
	private StatusView badgeView = null;
	final Activity activity;
	/**
	 * Handed to the sign-in result dialog; any message it handles re-runs refresh.
	 */
	private Handler refreshHandler = new RefreshHandler(this);
	ApiClient requester;
	/**
	 * Static, so the latest profile is readable from any class and outlives a single menu
	 * instance. initViews replaces it with an empty object before the first query.
	 */
	public static UserProfileInfo userInfo;
	/**
	 * Shown while the account query or sign-in request is outstanding. onResult dismisses it
	 * whatever the reply holds.
	 */
	LoadingDialog loader;
	/**
	 * The activity must be a HomeActivity, because the cast registers this menu to receive its
	 * activity results. The same ApiClient delivers both text replies and bitmaps back to this
	 * object.
	 */
	public DrawerMenu(Activity activity) {
		this.activity = activity;
		((HomeActivity) activity).setResultHandler(this);
		loader = new LoadingDialog(activity);
		requester = new ApiClient();
		requester.setResultCallback(this);
		requester.setBitmapCallback(this);
	}
	
	/**
	 * Parses the sign-in reply. Status 1 opens a dialog with the days, experience, points and
	 * level-up data. Status -1 clears the stored token and asks the user to log in again. The
	 * finally block redraws the panel in every case, including malformed JSON.
	 */
	private void handleSignResult(int what, String result) {
		try {
			JSONObject json = new JSONObject(result);
			String status = json.getString("status");
			if ("1".equals(status)) {
				JSONObject dataObj = json.getJSONObject("data");
				if (dataObj != null) {
					int days = dataObj.getInt("days");
					int exp = dataObj.getInt("exp");
					int points = dataObj.getInt("points");
					String isLevelUp = dataObj.getString("isLevelUp");
					String level = dataObj.getString("level");
					// Stays 0 when the level string is not a number.
					int levelInt = 0;
					try {
						levelInt = Integer.parseInt(level);
					} catch (Exception e) {
					}
					new DialogHelper(activity, refreshHandler).showCountDialog(days, exp, points, isLevelUp, levelInt);
				}
			} else if ("-1".equals(status)) {
				AccountPrefs.clearToken(activity);
				showLogoutDialog();
			}
		} catch (JSONException e) {
			Log.e("", "JSONException===" + e);
		} finally {
			refreshView();
		}
	}
	
//	初始化布局
	@SuppressWarnings("deprecation")
	private void initViews() {
		// Every lookup goes through slidingMenu, so this only works after setMenu has inflated the
		// drawer layout.
		textSignIn = (TextView) slidingMenu.findViewById(R.id.text_sign_in);
		layoutBalance = (RelativeLayout) slidingMenu.findViewById(R.id.layout_user_balance);
		layoutMoney = (RelativeLayout) slidingMenu.findViewById(R.id.layout_user_money);
		textMoney = (TextView) slidingMenu.findViewById(R.id.text_user_money);
		textLevelName = (TextView) slidingMenu.findViewById(R.id.text_user_balance);
		layoutUserInfo = (LinearLayout) slidingMenu.findViewById(R.id.layout_user_info);
		imageHeader = (ImageView) slidingMenu.findViewById(R.id.image_head);
		imageLevel = (ImageView) slidingMenu.findViewById(R.id.image_level);
		textNickname = (TextView) slidingMenu.findViewById(R.id.text_user_nickname);
		viewLoginPrompt = slidingMenu.findViewById(R.id.view_not_logged_in);
		
		viewGrade = slidingMenu.findViewById(R.id.layout_user_grade);
		progressLevel = (ProgressBar) slidingMenu.findViewById(R.id.progress);
		textExp = (TextView) slidingMenu.findViewById(R.id.text_exp);
		textLevel = (TextView) slidingMenu.findViewById(R.id.text_level);
		
		layoutOrders = (RelativeLayout) slidingMenu.findViewById(R.id.layout_my_order);
		layoutMessage = (RelativeLayout) slidingMenu.findViewById(R.id.layout_message);
		layoutMotorcade = (RelativeLayout) slidingMenu.findViewById(R.id.layout_motorcade);
		layoutCollection = (RelativeLayout) slidingMenu.findViewById(R.id.layout_collection);
		layoutAccount = (RelativeLayout) slidingMenu.findViewById(R.id.layout_account);
		layoutRecommend = (RelativeLayout) slidingMenu.findViewById(R.id.layout_recommend);

        imageLoading = (ImageView) slidingMenu.findViewById(R.id.image_loading);
        
        // The badge is attached to the loading image and hidden until a message count arrives.
        badgeView = new StatusView(activity, imageLoading);
        badgeView.setSizeContent(9); // 文本的大小
        badgeView.setColorContent(Color.BLACK); // 设置文本颜色
        badgeView.setColorBg(Color.RED); // 设置背景颜色
        badgeView.setBadgeSize(17, 17); // 设置尺寸
        badgeView.hideBadge();
		
		layoutOrders.setOnClickListener(this);
		layoutMessage.setOnClickListener(this);
		layoutMotorcade.setOnClickListener(this);
		layoutCollection.setOnClickListener(this);
		layoutAccount.setOnClickListener(this);
		layoutRecommend.setOnClickListener(this);
		textSignIn.setOnClickListener(this);
		layoutBalance.setOnClickListener(this);
		layoutMoney.setOnClickListener(this);
		imageHeader.setOnClickListener(this);
		imageLevel.setOnClickListener(this);
		viewGrade.setOnClickListener(this);
		// Because the field is static, this discards any profile left by an earlier menu. The
		// setState call that follows sends the first account query.
		userInfo = new UserProfileInfo();
		setState(stateInit);
	}
	
	/**
	 * Sends the account query with the stored token and account id as request 13 only when the
	 * login state is 1. Any other state shows the logged-out panel instead. Unlike the drawer's
	 * open listener, it shows no loader.
	 */
	final void refresh() {
		if (CommonUtil.getLoginState(activity) == 1) {
			String token  = AccountPrefs.getToken(activity);
			String account = AccountPrefs.getAccountId(activity);;
			requester.queryAccount(token, account, 13);
		} else {
			showLoggedOut();
		} 
	}
	
	/**
	 * Besides hiding the user panel and grade row and showing the login prompt, this also clears
	 * the stored token.
	 */
	private void showLoggedOut() {
		AccountPrefs.clearToken(activity);
        badgeView.hideBadge();
		imageLevel.setVisibility(View.GONE);
		imageHeader.setImageResource(R.drawable.avatar_default);
		viewLoginPrompt.setVisibility(View.VISIBLE);
		layoutUserInfo.setVisibility(View.GONE);
		viewGrade.setVisibility(View.GONE);
	}
	
//	登陆检查
	private boolean checkLogin() {
//		用户是否登录
		if (!CommonUtil.isLoggedIn(activity)) {
//			获取登录状态
			int level = CommonUtil.getLoginState(activity);
			// A dialog appears only for states other than 1. State 0 uses the not-logged-in prompt
			// and any other value uses the bind-mobile prompt. Confirm starts login and cancel
			// only closes. State 1 with isLoggedIn false returns false without any dialog.
			if (level != 1) {
				String message;
				if (level == 0) {
					message = activity.getString(R.string.prompt_not_logged_in);
				} else {
					message = activity.getString(R.string.prompt_bind_mobile);
				}
				new DialogBuilder(activity)
                .setTitle(message)
                .setNegativeButton("取消", new LoginCancelListener(this))
                .setPositiveButton("确定", new LoginConfirmListener(this)).create().show(); 
			}
//			否则返回false
			return false;
		} else {
			return true;
		}
	}
	/**
	 * Used after a sign-in reply with status -1, once the token has been cleared. Confirm starts
	 * login with request code 10003.
	 */
	private void showLogoutDialog() {
		new DialogBuilder(activity)
                .setTitle(activity.getString(R.string.prompt_not_logged_in))
                .setNegativeButton("取消", new LogoutCancelListener(this))
                .setPositiveButton("确定", new LogoutConfirmListener(this)).create().show();
	}
	
	/**
	 * Attaches a left-side menu over the activity content. It opens by dragging from the screen
	 * margin and shows a shadow, a fixed offset and a fade of 0.28.
	 */
	public SlidingMenu createSlidingMenu() {
        slidingMenu = new SlidingMenu(this.activity);
        slidingMenu.setMode(SlidingMenu.LEFT);
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
        slidingMenu.setShadowDrawable(R.drawable.shadow);
        slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        slidingMenu.setFadeDegree(0.28f);
        slidingMenu.attachToActivity(this.activity, SlidingMenu.SLIDING_CONTENT);
//        侧边菜单布局    
        slidingMenu.setMenu(R.layout.drawer_menu);
        // Every drawer opening re-sends the account query through this listener.
        slidingMenu.setOnOpenListener(new DrawerOpenListener(this));
        
        initViews();
        return slidingMenu;
	}
	
//	根据状态刷新调用 
	public void setState(int state) {
		// Codes 0 and 1 both call refresh. Code 2 switches to the logged-out look without a
		// network call. Any other value does nothing.
		switch (state) {
		case stateInit:{//0
			refresh();
			break;
		}case stateRefresh:{//1
			refresh();
			break;
		}case stateLogout:{//2
			showLoggedOut();
			break;
		}
		}
	}
//	实现BitmapCallback接口
	@Override
	public void onBitmapLoaded(int code, int requestCode, Bitmap bitmap) {
		// Any bitmap reply is taken as the avatar, whatever its request code, and is drawn
		// rounded. A null bitmap leaves the current image in place.
		if (bitmap != null) {
			imageHeader.setImageBitmap(CommonUtil.toRoundBitmap(bitmap));
			imageHeader.invalidate();
		}
	}
	
//	实现ResultCallback接口
	@Override
	public void onResult(int code, int requestCode, String result, Object payload) {
		// The loader is dismissed before the emptiness check, so an empty reply still hides it.
		if (loader != null) {
			loader.dismissLoading();
		}
		// Empty or null replies are dropped without touching the view. The value passed as requestCode
		// is what handleResponse compares with request codes 13 and 105.
		if (!TextUtils.isEmpty(result)) {
			handleResponse(requestCode, result);
		}
	}
	
	@Override
	public void onResult(int requestCode, Intent intent) {
		// Receives activity results from HomeActivity. A null intent or any action other than
		// logout re-queries the account. The logout action shows the logged-out panel.
		if (intent != null) {
			if ("logout".equals(intent.getAction())) {
				setState(stateLogout);
			} else {
				setState(stateRefresh);
			}
		} else {
			setState(stateInit);
		}
	}
	
	/**
	 * Request 13 and request 105 are tested separately, so any other code is ignored. For request
	 * 13 with status 1, each data field is stored through a fixed setter. nickName goes to
	 * setOccupation, level to setBankName, exp to setBankCardNo, levelExp to setRealName, points
	 * to setEducation, balance to setRemark and signType to setHobby. authentication goes to
	 * setMaritalStatus, msgCount to setMonthlyIncome, headImage to setEmergencyPhone and
	 * oldHeadImage to setBirthday. refreshView and onClick read them back through the matching
	 * getters.
	 */
	public void handleResponse(int requestCode, String response) {
		String status;
		try {
				JSONObject jo = new JSONObject(response);
				if(requestCode == 13){
					status = jo.getString("status");
					if (status != null && status.equals("1")) {
						JSONObject map = (JSONObject) jo.get("data");
						// A field that is absent or null keeps its previous value, since userInfo
						// is not reset between replies.
						if(!map.isNull("nickName")){
							String nickName = map.getString("nickName");
							userInfo.setOccupation(nickName);
						}
						if(!map.isNull("oldHeadImage")){
							String oldHeadImage = map.getString("oldHeadImage");
							userInfo.setBirthday(oldHeadImage);
						}
						if(!map.isNull("headImage")){
							String headImage = map.getString("headImage");
							userInfo.setEmergencyPhone(headImage);
						}
						if(!map.isNull("level")){
							String level = map.getString("level");
							userInfo.setBankName(level);
						}
						if(!map.isNull("exp")){
							String exp = map.getString("exp");
							userInfo.setBankCardNo(exp);
						}
						if(!map.isNull("levelExp")){
							String levelExp = map.getString("levelExp");
							userInfo.setRealName(levelExp);
						}
						if(!map.isNull("levelName")){
							String levelName = map.getString("levelName");
							userInfo.setIdCard(levelName);
						}
						if(!map.isNull("image")){
							String image = map.getString("image");
							userInfo.setSex(image);
						}
						if(!map.isNull("points")){
							String points = map.getString("points");
							userInfo.setEducation(points);
						}
						if(!map.isNull("authentication")){
							String authentication = map.getString("authentication");
							userInfo.setMaritalStatus(authentication);
						}
						if(!map.isNull("balance")){
							String balance = map.getString("balance");
							userInfo.setRemark(balance);
						}
						if(!map.isNull("signType")){
							String signType = map.getString("signType");
							userInfo.setHobby(signType);
						}
						if(!map.isNull("mobile")){
							String mobile = map.getString("mobile");
							userInfo.setEmergencyContact(mobile);
							// The mobile number is also saved to preferences. The motorcade screen
							// later receives it as an extra.
							AccountPrefs.setMobile(activity, mobile);
						}
						if(!map.isNull("msgCount")){
							String msgCount = map.getString("msgCount");
							userInfo.setMonthlyIncome(msgCount);
						}
						if(!map.isNull("iswbroster")){
							String iswbroster = map.getString("iswbroster");
							userInfo.setAvatarUrl(iswbroster);
						}
						refreshView();
					}else if("-1".equals(status)){
						// Status -1 switches to the logged-out look and asks HomeActivity to
						// recheck its own login state.
						showLoggedOut();
						((HomeActivity)activity).checkLoginState();
					}
				}
				if (requestCode == 105) {
					handleSignResult(requestCode, response);
				}
		} catch (JSONException e) {
			Log.d("Drawer", "JSONException===" + e);
			// A malformed reply still redraws the panel from whatever userInfo already holds.
			refreshView();
		}
	}
	
	@SuppressWarnings("rawtypes")
	public void openActivity(Class target) {
		Intent intent = new Intent(activity, target);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}
	
	/**
	 * Always switches from the login prompt to the logged-in layout, including when called from
	 * the sign-in reply's finally block.
	 */
	public void refreshView() {
		if (userInfo != null && !TextUtils.isEmpty(userInfo.getMonthlyIncome()) && Integer.valueOf(userInfo.getMonthlyIncome()) > 0) {
			badgeView.showBadge();
		} else {
			badgeView.hideBadge();
		}
		textNickname.setText(TextUtils.isEmpty(userInfo.getOccupation())?"":userInfo.getOccupation());
		
		viewLoginPrompt.setVisibility(View.GONE);
		layoutUserInfo.setVisibility(View.VISIBLE);
		viewGrade.setVisibility(View.VISIBLE);
		
		// The level, avatar, balance, points, sign-in and authentication parts are drawn only once
		// an exp value has been stored.
		if (userInfo.getBankCardNo() != null) {
			int curLevel = 0;
			try {
				curLevel = Integer.parseInt(userInfo.getBankCardNo());
			} catch (Exception e) {
			}
			int nextLevel = 0;
			try {
				nextLevel = Integer.parseInt(userInfo.getRealName());
			} catch (Exception e) {
			}
			// 升级所需经验为0时不做除法
			int progress = nextLevel == 0 ? 0 : curLevel * 100 / nextLevel;
				// Example: exp 45 and levelExp 150 give 45*100/150 = 30. Exp 1 with levelExp 150
				// divides to 0, and levelExp 0 is forced to 0. A result of 0 or less is drawn as
				// 1, so the bar never looks empty.
				progressLevel.setProgress(progress > 0 ? progress : 1);
				// Shows current and next experience, for example 45/150.
				textExp.setText(new StringBuilder(String.valueOf(curLevel)).append("/")
						.append(nextLevel));
	        // Builds LV plus the stored level, for example LV3. An unset level appends the text
	        // null.
	        textLevel.setText(new StringBuilder("LV").append(userInfo.getBankName()));
	        if (!TextUtils.isEmpty(userInfo.getBankName())) {
	        	imageLevel.setVisibility(View.VISIBLE);
			}
	        
	        // The avatar address comes from oldHeadImage. When that is empty, the headImage value
	        // is appended to a fixed image base address. The download goes out as request 7 with
	        // the stored credentials and lands in onBitmapLoaded.
	        String headUrl = userInfo.getBirthday();
			if(TextUtils.isEmpty(headUrl)) {
				headUrl = "http://www.service.example/atlas/statics/headImg/" + userInfo.getEmergencyPhone();
			}
			if (!TextUtils.isEmpty(headUrl)) {
				String token  = AccountPrefs.getToken(activity);
				String account = AccountPrefs.getAccountId(activity);
				requester.submitWithCredentials(headUrl, requestAvatar, token, account);
			}
			// Balance is shown with a yuan suffix, for example 12.5元. Points go into the text view
			// bound as the level name.
			if(userInfo !=null && !userInfo.getRemark().equals("")){
				textMoney.setText(new StringBuilder(String.valueOf(userInfo.getRemark())).append("元"));
			}
			if(userInfo !=null && !userInfo.getEducation().equals("")){
				textLevelName.setText(userInfo.getEducation());
			}
//			设置签到状态
			if(userInfo !=null && !userInfo.getHobby().equals("")){
					// Sign type 1 selects the signed-in label, and any other non-empty value
					// selects the sign-in prompt label. onClick branches on the same value.
					if(userInfo.getHobby().equals("1")){
						textSignIn.setText("已签到");
					}else{
						textSignIn.setText("每日签到");
					}
				
			}
//			实名认证
			if(userInfo !=null && !userInfo.getMaritalStatus().equals("")){
				// Authentication values 0 to 3 pick the uncertified, success, handling or fail
				// background. Any other value leaves the background unchanged.
				if(userInfo.getMaritalStatus().equals("0")){
					imageLevel.setBackgroundResource(R.drawable.common_uncertified);
				}else if(userInfo.getMaritalStatus().equals("1")){
					imageLevel.setBackgroundResource(R.drawable.common_success);
				}else if(userInfo.getMaritalStatus().equals("2")){
					imageLevel.setBackgroundResource(R.drawable.common_handling);
				}else if(userInfo.getMaritalStatus().equals("3")){
					imageLevel.setBackgroundResource(R.drawable.common_fail);
				}
			}
		}
	}

	/**
	 * Synchronized on this menu, so clicks run one at a time. Orders, messages, motorcade,
	 * collection, account and recommend need checkLogin to pass. They open their screen for result
	 * with code 10001.
	 */
	@Override
	public synchronized void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_my_order:
			if (checkLogin()) {
				MobclickAgent.onEvent(activity, "MyOrders");
				Intent intent = new Intent(activity, MyOrdersActivity.class);
				activity.startActivityForResult(intent, 10001);
				activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
			break;
		case R.id.layout_message:
			if (checkLogin()) {
				MobclickAgent.onEvent(activity, "MessageCenter");
				Intent intent = new Intent(activity, MessageActivity.class);
				activity.startActivityForResult(intent, 10001);
				activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
			break;
		case R.id.layout_motorcade:
			if (checkLogin()) {
				MobclickAgent.onEvent(activity, "CarTeam");
				Intent intent = new Intent(activity, MyMotorcadeActivity.class);
				// The motorcade screen receives the mobile number stored from the last account
				// reply.
				intent.putExtra("mobile", userInfo.getEmergencyContact());
				activity.startActivityForResult(intent, 10001);
				activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
			break;
		case R.id.layout_collection:
			if (checkLogin()) {
				MobclickAgent.onEvent(activity, "MyCollection");
				Intent intent = new Intent(activity, MyCollectActivity.class);
				activity.startActivityForResult(intent, 10001);
				activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
			break;
		case R.id.layout_account:
			if (checkLogin()) {
				MobclickAgent.onEvent(activity, "AccountManager");
				Intent intent = new Intent(activity, AccountManager.class);
				// userInfo travels as an extra, so UserProfileInfo has to be Serializable or
				// Parcelable for this call to compile.
				intent.putExtra("userBean", userInfo);
				activity.startActivityForResult(intent, 10001);
				activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
			break;
		case R.id.layout_recommend:
			if (checkLogin()) {
				MobclickAgent.onEvent(activity, "Recommended");
				Intent intent = new Intent(activity, RecommendActivity.class);
				activity.startActivityForResult(intent, 10001);
				activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
			break;
//		我的余额
		case R.id.layout_user_balance:
				// Balance, coins and grade open without any login check.
				MobclickAgent.onEvent(activity, "Balance");
				Intent intent2 = new Intent(activity, MyBalanceActivity.class);
				activity.startActivityForResult(intent2, 10001);
				activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			break;
		case R.id.layout_user_money:
				MobclickAgent.onEvent(activity, "Money");
				Intent intent3 = new Intent(activity, MyQTConisActivity.class);
				activity.startActivityForResult(intent3, 10001);
				activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			break;
		case R.id.image_head:
			// A tap on the avatar acts only when logged out, and then starts login. A tap while
			// logged in does nothing.
			if (!CommonUtil.isLoggedIn(activity)) {
				MobclickAgent.onEvent(activity, "HeaderClickNoLogin");
				CommonUtil.startLogin(activity, 10003);
			}
			break;
		case R.id.text_sign_in:
			// When sign type is 1, SignInActivity opens if the network is available, otherwise a
			// toast appears. For any other value a sign-in request is sent as 105 and its reply
			// reaches handleSignResult through handleResponse.
			if (userInfo !=null && userInfo.getHobby().equals("1")) {
				MobclickAgent.onEvent(activity, "Registration");
				if(!NetworkUtils.isNetworkAvailable(activity)){
					Toast.makeText(activity, "网络不给力，请稍候重试", Toast.LENGTH_SHORT).show();
				}else{
					openActivity(SignInActivity.class);
				}
			} else {
				MobclickAgent.onEvent(activity, "AccountSign");
				loader.showLoading();
				requester.signAccount(activity, 105);
			}
			break;
		case R.id.layout_user_grade:
			MobclickAgent.onEvent(activity, "Grade");
			Intent intentgrade = new Intent(activity, UserLevelActivity.class);
			// Concatenating with an empty string turns an unset experience value into the text
			// null.
			intentgrade.putExtra("CurLevelExp", "" + userInfo.getBankCardNo());
			intentgrade.putExtra("NextLevelExp", "" + userInfo.getRealName());
			activity.startActivity(intentgrade);
			activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			break;
		default:
			break;
		}
	}
}

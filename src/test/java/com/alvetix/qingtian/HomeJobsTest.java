/*
 * Robolectric tests that drive the app's real screens (launcher, side drawer, login, account
 * editing, city picker, advert page, message list and WeChat entry) through taps, drags and looper
 * time, with accounts and server state arranged by the inherited helpers such as login, api and
 * post. Each screen is built through build, which records its controller in started so that
 * stopScreens can pause, stop and destroy it after the test. Navigation is checked by taking the
 * next started intent with opened and then building the target screen from that same intent with
 * buildNext. Results go back to the caller with receiveResult, so screen-to-screen hand-offs run
 * as they would on a device.
 */
package com.alvetix.qingtian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alvetix.qingtian.activity.AboutQTActivity;
import com.alvetix.qingtian.activity.AccountManager;
import com.alvetix.qingtian.activity.AdverDetailActivity;
import com.alvetix.qingtian.activity.CallCenterActivity;
import com.alvetix.qingtian.activity.ChangePhoneActivity;
import com.alvetix.qingtian.activity.ChangeUserInfoActivity;
import com.alvetix.qingtian.activity.CutCityActivity;
import com.alvetix.qingtian.activity.FindGasStationActivity;
import com.alvetix.qingtian.activity.HomeActivity;
import com.alvetix.qingtian.activity.LoginActivity;
import com.alvetix.qingtian.activity.MessageActivity;
import com.alvetix.qingtian.model.AreaEntity;
import com.alvetix.qingtian.net.ApiClient;
import com.alvetix.qingtian.service.TimerService;
import com.alvetix.qingtian.util.AccountPrefs;
import com.alvetix.qingtian.util.FileUtils;
import com.alvetix.qingtian.wxapi.WXEntryActivity;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Part A: the home screen (the launcher), its drawer, login, the account screens, the city picker, the
 * advert page and sharing, against the backend replacement.
 */
public class HomeJobsTest extends AppTestBase {
	/**
	 * Holds every controller made by build, in creation order; stopScreens walks it to end each
	 * screen's timers and receivers. pickCity makes its own controller and destroys it itself, so
	 * its screens never appear here.
	 */
	private final List<ActivityController<?>> started = new ArrayList<ActivityController<?>>();

	@Before
	public void reset() {
		// A static field keeps its value between tests in the same JVM, so it is set back to false
		// before each test rather than carrying over whatever an earlier test left.
		FileUtils.serviceRunning = false;
	}

	/**
	 * Lets replies still on their way land, then closes dialogs and stops the screens built here, so that
	 * their banner timers, receivers and countdowns end with the test.
	 */
	@After
	public void stopScreens() {
		settle(300);
		// Only dialogs that are still showing are dismissed; the list also holds dialogs that were
		// shown and later closed.
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing())
				d.dismiss();
		if (latestPopup() != null)
			latestPopup().dismiss();
		// Every controller is ended, including those whose activity already finished itself during
		// the test, such as login and editor screens.
		for (ActivityController<?> c : started) {
			try {
				c.pause().stop();
			} catch (RuntimeException e) {
				// not running
			}
			// destroy sits outside the try so each screen is destroyed even when pausing or
			// stopping it threw.
			c.destroy();
		}
		// Runs whatever the destroy callbacks posted, so nothing from this test is left queued on
		// the main looper for the next one.
		shadowOf(Looper.getMainLooper()).idle();
	}

	<T extends Activity> T build(Class<T> type, Intent intent) {
		// setup takes the activity through create, start, post-create, resume and visible, so the
		// returned screen has already run its first loads.
		ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
		started.add(c);
		return c.get();
	}

	/** The launcher activity, started as Android starts it, once its home data is shown. */
	HomeActivity home(String city) {
		// A null city leaves the stored choice alone, so a first run (nothing stored) shows the
		// city dialog and a later call keeps the city picked before.
		if (city != null)
			AccountPrefs.setCity(app(), city);
		// The launcher intent comes from the package manager, so the home screen starts with the
		// intent its manifest entry gives it.
		Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		HomeActivity home = build(HomeActivity.class, launch);
		// The screen counts as ready once the home list has three rows, the pull header, home
		// header and activities listed in the banner test.
		assertTrue(waitUntil(() -> rows(list(home)) == 3));
		return home;
	}

	/** What the last click started (for a result or not), taken off both of Robolectric's lists. */
	static IntentForResult opened(Activity from) {
		// Robolectric keeps two queues; popping both keeps them in step, so the next call sees
		// only the start that follows.
		IntentForResult r = shadowOf(from).getNextStartedActivityForResult();
		Intent i = shadowOf(from).getNextStartedActivity();
		// Fails the test when the last action started nothing, since every caller expects a start.
		assertNotNull(i);
		// A plain startActivity has no for-result record, so it is wrapped with request code -1
		// and no options.
		return r != null ? r : new IntentForResult(i, -1, null);
	}

	static String openedClass(Activity from) {
		// For example the short name ".activity.LoginActivity" comes back as "LoginActivity".
		return opened(from).intent.getComponent().getShortClassName().replace(".activity.", "");
	}

	/** Builds the screen the last click started, with the intent it was started with. */
	<T extends Activity> T buildNext(Activity from, Class<T> type) {
		Intent i = opened(from).intent;
		// Checks the target class before building, so a tap that leads elsewhere fails here
		// instead of building the wrong screen from a foreign intent.
		assertEquals(type.getName(), i.getComponent().getClassName());
		return build(type, i);
	}

	static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.home_page_list);
	}

	static void click(Object root, int id) {
		// The root may be an Activity, a View or a Dialog, as callers pass all three; idling the
		// main looper afterwards runs the work the click posted before the caller asserts.
		find(root, id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Sets the text without idling the looper; callers click afterwards, and the click idles it.
	 */
	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static boolean toast(String text) {
		// Only the latest toast is compared, so an earlier toast with the same text already
		// passes; tests call ShadowToast.reset before waiting for the same text again.
		return waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	static Dialog dialog() {
		// The latest dialog may already be dismissed; dialogShows checks isShowing for that
		// reason.
		return ShadowDialog.getLatestDialog();
	}

	static boolean dialogShows(String text) {
		// The text is searched for in the dialog's whole decor view, so it matches a title,
		// message or button alike.
		return waitUntil(() -> dialog() != null && dialog().isShowing()
				&& findByText(dialog().getWindow().getDecorView(), text) != null);
	}

	/** A slow finger drag from one point to another, in steps of 50 ms. */
	static void drag(View root, float fromX, float fromY, float toX, float toY) {
		// All events share this down time, as one gesture's events do.
		long t = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
		// Five moves, each a fifth further along; for a drag from y 100 to y 500 the moves land at
		// 180, 260, 340, 420 and 500, at 50, 100, 150, 200 and 250 ms.
		for (int i = 1; i <= 5; i++)
			root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 5,
					fromY + (toY - fromY) * i / 5, 0));
		// The finger lifts 50 ms after the last move, at the end point, so the gesture ends where
		// the last move left it.
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, toX, toY, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the view's scrolling run for this long, as the screen's frames would (Robolectric draws none). */
	static void frames(View v, long millis) {
		// Steps of 16 ms: 600 ms gives t = 0, 16, … 592, that is 38 steps, or 608 ms of looper
		// time.
		for (long t = 0; t < millis; t += 16) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			// computeScroll advances scroller-driven motion such as the ViewPager settling on a
			// page; without it the page offset would never move under Robolectric.
			v.computeScroll();
		}
	}

	static File picture(File f) throws Exception {
		// Creates the parent folders first so a path in a new directory can be written.
		f.getParentFile().mkdirs();
		// Writes a real 40 by 30 PNG so code that decodes or uploads the file gets valid image
		// data; the same File is returned so calls can be chained.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", f);
		return f;
	}

	// ------------------------------------------------------------------ the home screen

	@Test
	public void homePageShowsBannerActivitiesBadgeTaskIconAndRefreshes() throws Exception {
		// The account is logged in before the screen is built, so the first load already runs as
		// this user.
		login("13900010001");
		HomeActivity home = home("青岛");
		assertEquals(3, ((ViewPager) home.findViewById(R.id.banner)).getAdapter().getCount()); // shake + 2 adverts
		// The badge is the second child of the city button's parent view.
		View badge = ((ViewGroup) home.findViewById(R.id.left_side_city).getParent()).getChildAt(1);
		assertEquals(View.VISIBLE, badge.getVisibility()); // the welcome message is unread
		assertEquals(View.VISIBLE, home.findViewById(R.id.novice_task).getVisibility());

		// Ten scrolls of 500 px, each followed by a short settle, reach the foot of the list where
		// the load-more footer is.
		for (int i = 0; i < 10; i++) {
			list(home).scrollListBy(500);
			settle(20);
		}
		findByText(list(home), "查看更多").performClick();
		assertTrue(toast("已经是最后一页了"));

		// every novice task done elsewhere; a pull on the list reloads and the task icon goes
		for (String[] f : new String[][] { { "nickName", "小周" }, { "name", "周强" }, { "birthday", "1980-02-03" }, { "sex", "1" },
				{ "company", "胶州运输" }, { "driveCode", "370202198002030011" }, { "carCode", "鲁B12345" } })
			api("appEditAccountText", f[0], f[1]);
		// The head upload goes straight through ApiClient with the stored token and account id, so
		// it needs the login done at the start of the test.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("tokenApp", AccountPrefs.getToken(app()));
		params.put("accountId", AccountPrefs.getAccountId(app()));
		new ApiClient().uploadFile(picture(new File(app().getCacheDir(), "head.png")),
				ApiClient.url("https://www.cargoapp.example/atlas/app/appEditAccountHead"), params);
		// The share call completes the last novice task, after the seven text fields above and the
		// head image.
		api("appShare", "shareSource", "4", "sharePlatform", "22", "shareType", "0");
		// The list is taken back to the top so the following downward drag acts as a pull on the
		// list and reloads it.
		list(home).scrollListBy(-5000);
		settle(20);
		// A 400 px downward drag from y 100 to y 500; after the reload the task icon must be gone.
		drag(list(home), 200, 100, 200, 500);
		assertTrue(waitUntil(() -> home.findViewById(R.id.novice_task).getVisibility() == View.GONE));
	}

	@Test
	public void firstRunAsksForTheCityThenTheCityCanBeSwitched() {
		// Nothing is stored for the city here, so building the home screen brings up the city
		// dialog.
		HomeActivity home = home(null);
		Dialog d = dialog();
		assertTrue(d.isShowing());
		assertEquals(View.VISIBLE, d.findViewById(R.id.first_option_select).getVisibility()); // 全国 marked
		// The back key is sent to the dialog itself; it must stay open because it cannot be closed
		// without a choice.
		d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(d.isShowing()); // a choice is needed
		// Picking the second option stores and shows that city, and the city header appears.
		click(d, R.id.second_option_layout);
		assertEquals("青岛", AccountPrefs.getCity(home));
		assertEquals("青岛", text(home, R.id.current_city));
		assertEquals(View.VISIBLE, home.findViewById(R.id.home_city_select_header).getVisibility());

		// Reopening the dialog marks the current city; picking the first option then hides the
		// city header.
		click(home, R.id.home_city_select);
		assertEquals(View.VISIBLE, dialog().findViewById(R.id.second_option_select).getVisibility()); // 青岛 marked
		click(dialog(), R.id.first_option_layout);
		assertEquals("全国", AccountPrefs.getCity(home));
		assertEquals("全国", text(home, R.id.current_city));
		assertEquals(View.GONE, home.findViewById(R.id.home_city_select_header).getVisibility());

		// A fresh home screen with no city passed reads the stored one, so no dialog appears and
		// the header stays hidden.
		HomeActivity again = home(null); // kept: no dialog, the same state
		assertEquals("全国", text(again, R.id.current_city));
		assertEquals(View.GONE, again.findViewById(R.id.home_city_select_header).getVisibility());
	}

	@Test
	public void bannerAndListTapsOpenTheirAdvertsAndTheFirstPageOpensShake() {
		login("13900010003");
		HomeActivity home = home("青岛");
		ViewPager banner = (ViewPager) home.findViewById(R.id.banner);
		// Waits for the automatic move from page 0 to page 1, then lets the slide finish before
		// tapping.
		assertTrue(waitUntil(() -> banner.getCurrentItem() == 1)); // the banner moves on 3 s after start
		frames(banner, 600);
		// The view with id 0x1001 is the one the test expects to open the advert with actId "1";
		// 0x1002 opens actId "2" and 0x1000 opens shake below.
		click(home, 0x1001);
		assertEquals("1", buildNext(home, AdverDetailActivity.class).getIntent().getStringExtra("actId"));
		drag(list(home), 200, 80, 140, 80); // a swipe too short to turn the page: as it settles the banner moves on by one
		frames(banner, 600);
		// After the short swipe and another 600 ms of frames the banner is on page 2.
		assertEquals(2, banner.getCurrentItem());
		click(home, 0x1002);
		assertEquals("2", opened(home).intent.getStringExtra("actId"));

		// Taps list position 3; the advert it opens must carry actId "2".
		list(home).performItemClick(null, 3, 0); // rows: pull header, home header, activities
		assertEquals("2", opened(home).intent.getStringExtra("actId"));

		// Jumps back to page 0 and lets it settle so the page with id 0x1000 can be tapped.
		banner.setCurrentItem(0);
		frames(banner, 600);
		click(home, 0x1000);
		IntentForResult shake = opened(home);
		assertEquals(".activity.ShakeActivity", shake.intent.getComponent().getShortClassName());
		// The shake screen is started for a result with request code 10001.
		assertEquals(10001, shake.requestCode);
	}

	@Test
	public void headerShortcutsOpenTheirScreensAndLoginOnesAskForLogin() throws Exception {
		HomeActivity home = home("青岛");
		// Shortcut ids are given by resource name and resolved with getIdentifier, each paired
		// with the short class name it must open.
		String[][] open = { { "server_center_btn", "CallCenterActivity" }, { "back_shop_btn", "BackShopActivity" },
				{ "home_mall_btn", "StoreMainActivity" } };
		for (String[] o : open) {
			click(list(home), home.getResources().getIdentifier(o[0], "id", home.getPackageName()));
			assertEquals(o[1], openedClass(home));
		}
		// Each of these shortcuts needs a login: while logged out each must show the login
		// question and start nothing.
		for (int id : new int[] { R.id.find_q_station, R.id.currency_instead_btn, R.id.novice_task, R.id.quizhan_merchant_btn }) {
			click(list(home), id);
			assertTrue(dialogShows("您还未登录，是否现在登录？"));
			// getNextStartedActivity also pops the queue, so a stray start would fail here rather
			// than leak into the next check.
			assertNull(shadowOf(home).getNextStartedActivity());
		}
		// Confirming the question starts the login screen for a result, code 10003.
		click(dialog(), R.id.dialog_positive);
		assertEquals(10003, opened(home).requestCode); // to login

		login("13900010004");
		HomeActivity in = home("青岛");
		click(list(in), R.id.find_q_station);
		assertEquals("FindGasStationActivity", openedClass(in));
		click(list(in), R.id.currency_instead_btn);
		assertEquals(10001, opened(in).requestCode);
		click(list(in), R.id.novice_task);
		assertEquals(10004, opened(in).requestCode);
		click(list(in), R.id.quizhan_merchant_btn);
		// The merchant shortcut starts its screen only after an account check, so the test waits
		// for the start instead of reading it at once.
		assertTrue(waitUntil(() -> shadowOf(in).peekNextStartedActivity() != null)); // after the account check
		assertEquals("QRcodeActivity", openedClass(in));

		// Once the account is blocked on the server, the same shortcut shows the account-error
		// dialog and opens nothing.
		post("/merchant/block", "mobile", "13900010004");
		click(list(in), R.id.quizhan_merchant_btn);
		assertTrue(dialogShows("账户错误，如有异议请拨打4000000000"));
		assertNull(shadowOf(in).getNextStartedActivity());
	}

	@Test
	public void backTwiceExitsAndBackClosesTheDrawerFirst() {
		HomeActivity home = home("青岛");
		// Tapping the city button opens the drawer, which makes the order entry visible.
		click(home, R.id.left_side_city);
		assertTrue(home.findViewById(R.id.layout_my_order).isShown());
		// First back press: the open drawer closes and the activity keeps running.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(home.findViewById(R.id.layout_my_order).isShown());
		assertFalse(home.isFinishing());
		// Second back press, right after: only a toast asking for one more press.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("在按一次退出", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		// Third back press, with no time advanced since the toast, finishes the activity.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(home.isFinishing());
	}

	// ------------------------------------------------------------------ the drawer and login

	@Test
	public void drawerOpensByIconAndSwipeShowsTheUserAndOpensEachEntry() throws Exception {
		HomeActivity out = home("青岛");
		// A drag that starts 5 px from the left edge and moves right to x 300 opens the drawer.
		drag(out.getWindow().getDecorView(), 5, 400, 300, 400);
		assertTrue(out.findViewById(R.id.layout_my_order).isShown());
		assertTrue(out.findViewById(R.id.view_not_logged_in).isShown());
		assertFalse(out.findViewById(R.id.layout_user_info).isShown());
		click(out, R.id.layout_my_order);
		// While logged out the order entry shows the login-and-bind prompt instead of opening a
		// screen.
		assertTrue(dialogShows("请先登录并绑定手机号"));
		click(out, R.id.image_head);
		// The head image opens the login screen for a result, code 10003.
		assertEquals(10003, opened(out).requestCode);

		login("13900010006");
		// The balance of 66.50 set on the server comes back formatted with the currency unit, as
		// "66.50元".
		post("/merchant/recharge", "mobile", "13900010006", "amount", "66.50");
		HomeActivity home = home("青岛");
		click(home, R.id.left_side_city);
		View balance = home.findViewById(R.id.layout_user_balance), coins = home.findViewById(R.id.layout_user_money);
		assertTrue(waitUntil(() -> text(balance, R.id.text_user_money).equals("66.50元")));
		// The drawer leaves a strip of the content showing, so the balance row is as wide as the
		// screen minus that offset.
		int strip = home.getResources().getDimensionPixelSize(R.dimen.slidingmenu_offset); // the content left in view
		assertEquals(home.getWindow().getDecorView().getWidth() - strip, balance.getWidth());
		assertEquals("0", text(coins, R.id.text_user_balance));
		// The default nickname ends with the last four digits of the login number: 13900010006
		// gives "车友0006".
		assertEquals("车友0006", text(home, R.id.text_user_nickname));
		assertEquals("LV1", text(home, R.id.text_level));
		// A new account starts at 0 of 200 exp, level 1, not yet signed in and uncertified.
		assertEquals("0/200", text(home, R.id.text_exp));
		assertEquals("每日签到", text(home, R.id.text_sign_in));
		assertEquals(R.drawable.common_uncertified, background(home.findViewById(R.id.image_level)));
		assertEquals(View.VISIBLE, ((ViewGroup) home.findViewById(R.id.image_loading).getParent()).getChildAt(1).getVisibility());
		assertFalse(home.findViewById(R.id.view_not_logged_in).isShown());

		// Each drawer entry paired with the short class name it must open; every entry is started
		// for a result with code 10001.
		Object[][] entries = { { R.id.layout_my_order, "MyOrdersActivity" }, { R.id.layout_message, "MessageActivity" },
				{ R.id.layout_motorcade, "MyMotorcadeActivity" }, { R.id.layout_collection, "MyCollectActivity" },
				{ R.id.layout_account, "AccountManager" }, { R.id.layout_recommend, "RecommendActivity" },
				{ R.id.layout_user_balance, "MyBalanceActivity" }, { R.id.layout_user_money, "MyQTConisActivity" } };
		for (Object[] e : entries) {
			click(home, (Integer) e[0]);
			IntentForResult r = opened(home);
			assertEquals(e[1], r.intent.getComponent().getShortClassName().replace(".activity.", ""));
			assertEquals(10001, r.requestCode);
			// Only the motorcade screen is also given the logged-in mobile number as an extra.
			if (e[1].equals("MyMotorcadeActivity"))
				assertEquals("13900010006", r.intent.getStringExtra("mobile"));
		}
		// The grade entry passes the current and next-level exp as strings, the same 0 and 200
		// shown as "0/200".
		click(home, R.id.layout_user_grade);
		Intent grade = opened(home).intent;
		assertEquals("0", grade.getStringExtra("CurLevelExp"));
		assertEquals("200", grade.getStringExtra("NextLevelExp"));
	}

	@Test
	public void dailySignInShowsTheResultThenOpensTheSignInScreen() {
		login("13900010007");
		HomeActivity home = home("青岛");
		click(home, R.id.left_side_city);
		// The sign-in label is loaded after the drawer opens, so the test waits before tapping it.
		assertTrue(waitUntil(() -> text(home, R.id.text_sign_in).equals("每日签到")));
		click(home, R.id.text_sign_in);
		// The result dialog is identified by its exp count view, as other dialogs may be shown
		// first.
		assertTrue(waitUntil(() -> dialog() != null && dialog().findViewById(R.id.TextView_memberCount) != null));
		Dialog result = dialog();
		assertEquals("10", text(result, R.id.TextView_memberCount)); // exp
		View shown = result.getWindow().getDecorView();
		// Each label must sit inside the layout whose visibility the screen switches, so hiding a
		// layout hides its label too.
		assertEquals(result.findViewById(R.id.LinearLayout_memberCount), findByText(shown, "获得经验值：").getParent());
		assertEquals(result.findViewById(R.id.LinearLayout_shakeCount), findByText(shown, "获得擎天币：").getParent());
		assertEquals(View.GONE, result.findViewById(R.id.LinearLayout_shakeCount).getVisibility()); // no coins on day 1
		// Closing the dialog leaves the label reading signed-in and adds the 10 exp to the drawer:
		// "10/200".
		click(result, R.id.ImageView_login);
		assertFalse(result.isShowing());
		assertTrue(waitUntil(() -> text(home, R.id.text_sign_in).equals("已签到")));
		assertEquals("10/200", text(home, R.id.text_exp));
		// Once signed in, the same label opens the sign-in screen instead of signing in again.
		click(home, R.id.text_sign_in);
		assertEquals("SignInActivity", openedClass(home));
	}

	@Test
	public void loginWithSmsCodeFromTheDrawerRefreshesHomeAndDrawer() {
		HomeActivity home = home("青岛");
		click(home, R.id.left_side_city);
		// The login request is kept so its result can be delivered back to the home screen later.
		click(home, R.id.image_head);
		IntentForResult req = opened(home);
		LoginActivity login = build(LoginActivity.class, req.intent);
		type(login, R.id.login_phone_input, "13900010008");
		click(login, R.id.code_button);
		assertTrue(waitUntil(() -> smsCode("13900010008") != null));
		// The pattern accepts 100 to 119 seconds, which shows that the countdown has begun, and
		// the button stops being clickable.
		assertTrue(waitUntil(() -> text(login, R.id.code_button).matches("1[01]\\d秒")));
		assertFalse(login.findViewById(R.id.code_button).isClickable());
		type(login, R.id.login_phone_input, ""); // the countdown ticks on; the empty phone field gets its hint
		settle(1200);
		assertEquals(login.getString(R.string.get_auth_agin), ((EditText) login.findViewById(R.id.login_phone_input)).getHint().toString());
		type(login, R.id.login_phone_input, "13900010008");
		// performClick reaches the listener whether or not the view is clickable, so a second
		// request during the countdown is answered with the already-sent toast.
		click(login, R.id.code_button);
		assertEquals(login.getString(R.string.has_sent_code), ShadowToast.getTextOfLatestToast());

		// A wrong code is refused with a toast and the login screen stays open.
		type(login, R.id.code_input, "0000");
		click(login, R.id.login_layout);
		assertTrue(toast("验证码错误或已失效"));
		assertFalse(login.isFinishing());
		// The code the server sent to this number lets the login finish with result code 10001 and
		// a stored token.
		type(login, R.id.code_input, smsCode("13900010008"));
		click(login, R.id.login_layout);
		assertTrue(waitUntil(login::isFinishing));
		assertEquals(10001, shadowOf(login).getResultCode());
		assertTrue(AccountPrefs.getToken(app()).length() > 0);

		// Handing the login result to the home screen reloads the drawer with the new user and
		// starts TimerService.
		shadowOf(home).receiveResult(req.intent, 10001, shadowOf(login).getResultIntent());
		assertTrue(waitUntil(() -> text(home, R.id.text_user_nickname).equals("车友0008")));
		assertTrue(home.findViewById(R.id.layout_user_info).isShown());
		assertEquals(TimerService.class.getName(), shadowOf(home).getNextStartedService().getComponent().getClassName());
	}

	// ------------------------------------------------------------------ the account screens

	/** The account screen as the drawer opens it. */
	AccountManager account(HomeActivity home) {
		// Opens the drawer and waits until the logged-in panel is shown, since the account entry
		// is only there for a logged-in user.
		click(home, R.id.left_side_city);
		assertTrue(waitUntil(() -> home.findViewById(R.id.layout_user_info).isShown()));
		click(home, R.id.layout_account);
		AccountManager am = buildNext(home, AccountManager.class);
		// The level label is ready once it holds more than "LV", for example "LV1" (three
		// characters).
		assertTrue(waitUntil(() -> text(am, R.id.level_text).startsWith("LV") && text(am, R.id.level_text).length() > 2));
		return am;
	}

	/** Opens the editor for a field, saves the value and hands its result back. */
	void edit(AccountManager am, int field, String value) {
		// Tapping a field starts the editor for a result; the editor is built from that same
		// intent, so it knows which field it edits.
		click(am, field);
		IntentForResult r = opened(am);
		ChangeUserInfoActivity editor = build(ChangeUserInfoActivity.class, r.intent);
		type(editor, R.id.user_info_edit, value);
		click(editor, R.id.save_user_info_button);
		// Saving finishes the editor after the server answers; its result code and intent are then
		// handed back to the account screen.
		assertTrue(waitUntil(editor::isFinishing));
		shadowOf(am).receiveResult(r.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
	}

	@Test
	public void profileShowsAndEditsEachFieldWithTheLevelUpDialog() {
		login("13900010009");
		AccountManager am = account(home("青岛"));
		assertEquals("车友0009", text(am, R.id.nickname_text));
		// The phone number is masked to its first three and last four digits: 13900010009 shows as
		// 139****0009.
		assertEquals("139****0009", text(am, R.id.phone_text));
		assertEquals("尚未填写", text(am, R.id.name_text));
		assertEquals("0/200", text(am, R.id.exp_text));

		edit(am, R.id.nickname_text, "青岛小王");
		assertTrue(waitUntil(() -> text(am, R.id.nickname_text).equals("青岛小王")));
		edit(am, R.id.name_text, "王小明"); // the second task reaches 200 exp: level 2
		// The level-up dialog must show the level-2 text built by levelUpText.
		assertTrue(dialogShows(levelUpText(am, 2)));
		click(dialog(), R.id.ImageView_share); // shared from the level-up dialog, to WeChat
		click(popup(), R.id.tv_findCompany);
		// Sharing from the level-up dialog earns a reward, and the level label then reads LV2.
		assertTrue(toast("您获得了 10 擎天币 , 10 经验值 "));
		assertTrue(waitUntil(() -> text(am, R.id.level_text).equals("LV2")));
		edit(am, R.id.company_text, "青岛运输");
		edit(am, R.id.driver_code_text, "370202198001010011");
		edit(am, R.id.car_code_text, "鲁B88888");
		assertTrue(waitUntil(() -> text(am, R.id.car_code_text).equals("鲁B88888")));
		assertEquals("王小明", text(am, R.id.name_text));
		assertEquals("青岛运输", text(am, R.id.company_text));
		assertEquals("370202198001010011", text(am, R.id.driver_code_text));

		// Confirming the date picker without changing it stores a date, shown as yyyy-MM-dd.
		click(am, R.id.birthday_text);
		popupButton("确定").performClick();
		assertTrue(waitUntil(() -> text(am, R.id.birthday_text).matches("\\d{4}-\\d{2}-\\d{2}")));
		// Confirming the sex picker without changing it stores the option shown as "男".
		click(am, R.id.sex_text);
		popupButton("确定").performClick();
		assertTrue(waitUntil(() -> text(am, R.id.sex_text).equals("男")));
		String birthday = text(am, R.id.birthday_text);
		// A new account screen built from the same intent loads the saved sex and birthday again.
		AccountManager reopened = build(AccountManager.class, am.getIntent());
		assertTrue(waitUntil(() -> text(reopened, R.id.sex_text).equals("男")));
		assertEquals(birthday, text(reopened, R.id.birthday_text));
	}

	@Test
	public void phoneNumberChangesWithACodeSentToTheNewNumber() {
		login("13900010010");
		AccountManager am = account(home("青岛"));
		click(am, R.id.phone_text);
		IntentForResult r = opened(am);
		ChangePhoneActivity cp = build(ChangePhoneActivity.class, r.intent);
		// The old number and a different new number; the code is sent to the new one.
		type(cp, R.id.change_phone_edit_phone, "13900010010");
		type(cp, R.id.change_phone_edit_new_phone, "13900010011");
		click(cp, R.id.change_phone_code_button);
		// The code button counts down in seconds and is not clickable meanwhile.
		assertTrue(waitUntil(() -> text(cp, R.id.change_phone_code_button).matches("\\d+秒")));
		assertFalse(cp.findViewById(R.id.change_phone_code_button).isClickable());
		// A wrong code is refused with a toast; the code sent to the new number then succeeds.
		type(cp, R.id.change_phone_code_edit, "0000");
		click(cp, R.id.change_phone_button);
		assertTrue(toast("验证码错误或已失效"));
		type(cp, R.id.change_phone_code_edit, smsCode("13900010011"));
		click(cp, R.id.change_phone_button);
		assertTrue(waitUntil(cp::isFinishing));
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// The phone screen is treated as returning no intent; the account screen reloads and shows
		// the new number masked.
		shadowOf(am).receiveResult(r.intent, shadowOf(cp).getResultCode(), null);
		assertTrue(waitUntil(() -> text(am, R.id.phone_text).equals("139****0011")));
	}

	@Test
	public void headImageFromTheCameraAndLicencesFromCameraAndGalleryAreUploadedAndShown() throws Exception {
		login("13900010012");
		api("appEditAccountText", "nickName", "小赵"); // one task done: the head is the second
		phoneWithCameraAndCard();
		HomeActivity home = home("青岛");
		AccountManager am = account(home);
		// Registers PhoneContentProvider under the "media" authority so the screen's media queries
		// reach it.
		Robolectric.setupContentProvider(PhoneContentProvider.class, "media");

		click(am, R.id.head_image);
		// Choosing the camera starts an image capture; the test writes the photo at
		// PhoneContentProvider.scanned before returning, so the file exists when the result
		// arrives.
		click(popup(), R.id.take_photo);
		IntentForResult camera = opened(am);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		picture(new File(PhoneContentProvider.scanned));
		shadowOf(am).receiveResult(camera.intent, Activity.RESULT_OK, null);
		// For the head image a crop request follows the capture; the cropped 200 by 200 bitmap is
		// returned in the "data" extra.
		IntentForResult crop = opened(am);
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		shadowOf(am).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
		assertTrue(toast("头像上传成功"));
		assertTrue(dialogShows(levelUpText(am, 2)));
		settle(300);
		// After settling, exactly one shown dialog holds the prompt view, so the level-up dialog
		// opens once for this upload.
		assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.prompt_textView) != null).count());
		assertTrue(((ImageView) am.findViewById(R.id.head_image)).getDrawable() instanceof BitmapDrawable);

		// The licence photo goes from capture straight to upload, with no crop step.
		click(am, R.id.drivermg1_image);
		click(popup(), R.id.take_photo);
		camera = opened(am);
		picture(new File(PhoneContentProvider.scanned));
		shadowOf(am).receiveResult(camera.intent, Activity.RESULT_OK, null);
		assertTrue(toast("驾驶证上传成功"));
		assertNotNull(((ImageView) am.findViewById(R.id.drivermg1_image)).getDrawable());

		// The gallery pick returns a content URI; PhoneContentProvider.picture points it at a real
		// PNG file.
		PhoneContentProvider.picture = picture(new File(app().getCacheDir(), "licence2.png")).getPath();
		click(am, R.id.drivermg2_image);
		click(popup(), R.id.album);
		IntentForResult pick = opened(am);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		// The expected toast equals the one before, so the toast record is cleared first.
		ShadowToast.reset();
		shadowOf(am).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		assertTrue(toast("驾驶证上传成功"));
		assertNotNull(((ImageView) am.findViewById(R.id.drivermg2_image)).getDrawable());

		AccountManager again = build(AccountManager.class, am.getIntent()); // both licences come back from the server
		assertTrue(waitUntil(() -> ((ImageView) again.findViewById(R.id.drivermg2_image)).getDrawable() != null
				&& ((ImageView) again.findViewById(R.id.drivermg1_image)).getDrawable() != null));
		// Returning to the home screen reloads the drawer head; a resource id of -1 means the
		// drawable was not created from a resource, so the uploaded image is shown.
		shadowOf(home).receiveResult(am.getIntent(), Activity.RESULT_CANCELED, null); // back in the drawer
		assertTrue(waitUntil(() -> shadowOf(((ImageView) home.findViewById(R.id.image_head)).getDrawable()).getCreatedFromResId() == -1));

		// Inside serverDown the same licence upload must end with the upload-failed toast.
		serverDown(() -> { // an upload while the network fails says so
			click(am, R.id.drivermg1_image);
			click(popup(), R.id.take_photo);
			IntentForResult retake = opened(am);
			picture(new File(PhoneContentProvider.scanned));
			shadowOf(am).receiveResult(retake.intent, Activity.RESULT_OK, null);
			assertTrue(toast("上传失败，请重试"));
		});
	}

	@Test
	public void logoutClearsTheSessionAndTheDrawerShowsLoggedOut() {
		login("13900010013");
		HomeActivity home = home("青岛");
		AccountManager am = account(home);
		click(am, R.id.logout_button);
		assertTrue(dialogShows("是否确认退出登录？"));
		// Confirming the question finishes the account screen and clears the session.
		click(dialog(), R.id.dialog_positive);
		assertTrue(am.isFinishing());
		assertTrue(loggedOut());
		// The account screen's result is handed to the home screen, which then shows the
		// logged-out panel.
		shadowOf(home).receiveResult(am.getIntent(), shadowOf(am).getResultCode(), shadowOf(am).getResultIntent());
		assertTrue(home.findViewById(R.id.view_not_logged_in).isShown());
		assertFalse(home.findViewById(R.id.layout_user_info).isShown());
	}

	// ------------------------------------------------------------------ cities, about, adverts, messages, sessions

	static int cell(GridView grid, String name) {
		// Linear search over the grid's items; null items are skipped, and a missing name fails
		// the test with that name.
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			if (grid.getAdapter().getItem(i) != null && name.equals(((AreaEntity) grid.getAdapter().getItem(i)).getAreaName()))
				return i;
		throw new AssertionError(name);
	}

	/** Picks a city in a fresh city screen, which keeps its recent list when it closes. */
	String pickCity(Activity map, IntentForResult r, String name) {
		// Built outside build and destroyed below, so each pick runs in a fresh screen whose
		// recent list is kept when it closes.
		ActivityController<CutCityActivity> c = Robolectric.buildActivity(CutCityActivity.class, r.intent).setup();
		GridView grid = (GridView) c.get().findViewById(R.id.grid_view);
		grid.performItemClick(null, cell(grid, name), 0);
		assertTrue(c.get().isFinishing());
		// A pick finishes the screen with result 10000; the result is passed to the map screen,
		// which updates its title.
		assertEquals(10000, shadowOf(c.get()).getResultCode());
		shadowOf(map).receiveResult(r.intent, 10000, shadowOf(c.get()).getResultIntent());
		c.pause().stop().destroy();
		// The picked name is read from the result intent after the screen is destroyed.
		return shadowOf(c.get()).getResultIntent().getStringExtra("name");
	}

	@Test
	public void stationCityIsPickedFromTheGridOrBySearchAndEightRecentCitiesAreKept() {
		login("13900010014");
		HomeActivity home = home("青岛");
		click(list(home), R.id.find_q_station);
		FindGasStationActivity map = buildNext(home, FindGasStationActivity.class);
		click(map, R.id.rightText);
		IntentForResult r = opened(map);
		assertEquals(10000, r.requestCode);
		assertEquals("青岛市", pickCity(map, r, "青岛市"));
		assertEquals("青岛市", text(map, R.id.textView_title));

		// Eight more picks make nine in all; the recent list holds the newest eight, newest first,
		// so the first pick drops out.
		String[] more = { "德州市", "苏州市", "杭州市", "广州市", "郑州市", "福州市", "北京市", "上海市" };
		for (String city : more)
			pickCity(map, r, city);
		CutCityActivity cities = build(CutCityActivity.class, r.intent);
		GridView grid = (GridView) cities.findViewById(R.id.grid_view);
		List<String> recent = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			AreaEntity a = (AreaEntity) grid.getAdapter().getItem(i);
			// Recent entries are the items with group id -1.
			if (a != null && a.getGroupId() == -1)
				recent.add(a.getAreaName());
		}
		assertEquals(java.util.Arrays.asList("上海市", "北京市", "福州市", "郑州市", "广州市", "杭州市", "苏州市", "德州市"), recent);
		for (int i = 3; i < grid.getChildCount(); i++) { // rows one under another (headers too), each cell as tall as its row
			assertTrue(grid.getChildAt(i).getTop() >= grid.getChildAt(i - 3).getBottom());
			// In the three-column grid, i - i % 3 is the first cell of cell i's row: for i = 7 it
			// is cell 6.
			assertEquals(grid.getChildAt(i - i % 3).getHeight(), grid.getChildAt(i).getHeight());
		}

		// A search on the one character matches the six recent cities that contain it.
		type(cities, R.id.search_input, "州");
		click(cities, R.id.search_button);
		ListView found = (ListView) cities.findViewById(R.id.search_list_view);
		assertEquals(6, found.getAdapter().getCount()); // 德州 苏州 杭州 广州 郑州 福州, once each
		found.performItemClick(null, 0, 0);
		// Tapping the first match returns a name with that character.
		assertTrue(shadowOf(cities).getResultIntent().getStringExtra("name").contains("州"));

		// Leaving the screen with back still sets result 10000, but with no intent, so the caller
		// keeps its city.
		CutCityActivity none = build(CutCityActivity.class, r.intent);
		none.onBackPressed();
		assertEquals(10000, shadowOf(none).getResultCode());
		assertNull(shadowOf(none).getResultIntent());
	}

	@Test
	public void aboutPageOpensFromTheServiceCentre() {
		HomeActivity home = home("青岛");
		click(list(home), R.id.server_center_btn);
		CallCenterActivity centre = buildNext(home, CallCenterActivity.class);
		// The about entry of the service centre opens the about screen, whose back button finishes
		// it.
		click(centre, R.id.call_center_list_about);
		AboutQTActivity about = buildNext(centre, AboutQTActivity.class);
		assertEquals("关于擎天", text(about, R.id.tv_about_qt_name));
		click(about, R.id.ll_about_qt_back);
		assertTrue(about.isFinishing());
	}

	@Test
	public void advertPageShowsItsHtmlAndSharesToEachPlatformWithTheReward() {
		login("13900010016");
		HomeActivity home = home("青岛");
		// Position 2 of the home list opens the advert page.
		list(home).performItemClick(null, 2, 0);
		AdverDetailActivity ad = buildNext(home, AdverDetailActivity.class);
		WebView web = (WebView) ad.findViewById(R.id.adver_detail_webview);
		// The page loads its HTML with a base URL, so the test waits for that call and checks its
		// text.
		assertTrue(waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null));
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("加油送好礼"));

		click(ad, R.id.head_func);
		click(popup(), R.id.tv_billQuery); // QQ
		assertTrue(toast("您获得了 10 擎天币 , 10 经验值 "));
		// Each further platform gets a plain success toast; the record is cleared first because
		// the text repeats.
		for (int platform : new int[] { R.id.tv_findCompany, R.id.tv_MyCollect }) { // WeChat, Moments
			ShadowToast.reset();
			click(ad, R.id.head_func);
			click(popup(), platform);
			assertTrue(toast("分享成功"));
		}

		// SMS, from the sign-in result: the composer opens, and the sent message earns the reward
		Robolectric.setupContentProvider(PhoneContentProvider.class, "sms");
		click(home, R.id.left_side_city);
		assertTrue(waitUntil(() -> text(home, R.id.text_sign_in).equals("每日签到")));
		click(home, R.id.text_sign_in);
		assertTrue(waitUntil(() -> dialog() != null && dialog().findViewById(R.id.ImageView_share) != null));
		click(dialog(), R.id.ImageView_share);
		// The SMS option starts a SENDTO composer whose body begins with the sign-in text for day
		// 1.
		click(popup(), R.id.tv_my_account);
		Intent sms = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertTrue(sms.getStringExtra("sms_body").startsWith("【擎天重卡】我在远行驿站签到1天了"));
		ShadowToast.reset();
		// Recording the message as sent through the provider makes the app grant the reward toast.
		PhoneContentProvider.smsSent("13900019999", sms.getStringExtra("sms_body"));
		assertTrue(toast("您获得了 10 擎天币 , 10 经验值 "));
	}

	@Test
	public void weChatReturnReopensTheAppOrShowsItsText() {
		WXEntryActivity wx = build(WXEntryActivity.class, new Intent());
		// An empty request message from WeChat starts the home screen.
		wx.onGetMessageFromWXReq(new WXMediaMessage());
		assertEquals(HomeActivity.class.getName(), shadowOf(wx).getNextStartedActivity().getComponent().getClassName());
		WXMediaMessage m = new WXMediaMessage();
		WXAppExtendObject extend = new WXAppExtendObject();
		// The extension info from WeChat is shown as a toast, word for word.
		extend.extInfo = "actId=2";
		m.mediaObject = extend;
		wx.onShowMessageFromWXReq(m);
		assertEquals("actId=2", ShadowToast.getTextOfLatestToast());
	}

	static int messages(MessageActivity a) {
		// Counts the rows of the first ListView found in the message screen's decor view.
		return rows(firstList(a.getWindow().getDecorView()));
	}

	/**
	 * Depth-first search in child order; returns the first ListView met, or null when the tree has
	 * none.
	 */
	static ListView firstList(View v) {
		if (v instanceof ListView)
			return (ListView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ListView l = firstList(((ViewGroup) v).getChildAt(i));
				if (l != null)
					return l;
			}
		return null;
	}

	@Test
	public void newMessagesFoundByTheTimerServiceReloadHomeAndTheMessageList() throws Exception {
		login("13900010017");
		HomeActivity home = home("青岛");
		// The home screen starts TimerService for a logged-in user; the test creates the service
		// itself from that intent.
		Intent timer = shadowOf(home).getNextStartedService();
		assertEquals(TimerService.class.getName(), timer.getComponent().getClassName());
		Robolectric.buildService(TimerService.class, timer).create();
		View badge = ((ViewGroup) home.findViewById(R.id.left_side_city).getParent()).getChildAt(1);
		assertEquals(View.VISIBLE, badge.getVisibility());
		click(home, R.id.left_side_city);
		click(home, R.id.layout_message);
		MessageActivity inbox = buildNext(home, MessageActivity.class);
		// A new account's list starts with one message, and the badge on the city button is
		// showing.
		assertTrue(waitUntil(() -> messages(inbox) == 1)); // the welcome message
		settle(500); // the service's first check

		// Recommending a number that then signs up with its code gives the account a new message.
		api("appRecommend", "reconedMobile", "13900010018"); // a friend joins: a new message
		post("/atlas/app/appCheckCode", "phoneNum", "13900010018", "type", "0");
		post("/atlas/app/appLogin", "phoneNum", "13900010018", "checkCode", smsCode("13900010018"), "registrationId", "", "regSource", "4");
		// Advancing the looper 61 seconds lets the service check again; the open list then shows
		// two rows.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertTrue(waitUntil(() -> messages(inbox) == 2));

		for (int row = 1; row <= 2; row++) // both read: nothing unread, and the next check takes the badge off
			firstList(inbox.getWindow().getDecorView()).performItemClick(null, row, 0);
		settle(300);
		// Another 61 seconds after reading both rows lets the next check hide the badge.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertTrue(waitUntil(() -> badge.getVisibility() != View.VISIBLE));
	}

	// ------------------------------------------------------------------ rules and error paths

	@Test
	public void anInvalidSessionAsksForANewLogin() throws Exception {
		login("13900010019");
		post("/atlas/app/appCheckCode", "phoneNum", "13900010019", "type", "0"); // the same account logs in elsewhere
		post("/atlas/app/appLogin", "phoneNum", "13900010019", "checkCode", smsCode("13900010019"), "registrationId", "", "regSource", "4");
		// The token kept on the device is the one from before the second login.
		String stale = AccountPrefs.getToken(app());
		HomeActivity home = home("青岛");
		// The home screen finds the session invalid, shows the re-login dialog and clears the
		// session.
		assertTrue(dialogShows("登录已失效，请重新登录"));
		assertTrue(loggedOut());
		click(dialog(), R.id.dialog_positive);
		assertEquals(10003, opened(home).requestCode);
		assertFalse(home.findViewById(R.id.layout_user_info).isShown());

		// The stale token is stored again because the session was just cleared, so the account
		// screen meets the same invalid session.
		AccountPrefs.setToken(app(), stale); // the account screen says the same
		build(AccountManager.class, new Intent(app(), AccountManager.class));
		assertTrue(dialogShows("您的账号已在其他设备登录，请重新登录"));
	}

	@Test
	public void wrongAndEmptyEntriesAreRefused() throws Exception {
		LoginActivity login = build(LoginActivity.class, new Intent(app(), LoginActivity.class));
		click(login, R.id.login_layout);
		// An empty phone is refused first; a two-character code is then refused with the
		// code-empty message.
		assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
		type(login, R.id.login_phone_input, "13900010020");
		type(login, R.id.code_input, "12");
		click(login, R.id.login_layout);
		assertEquals(login.getString(R.string.code_can_not_be_empty), ShadowToast.getTextOfLatestToast());

		login("13900010020");
		// Index 7 makes the editor check the value as a driving licence number, as the toast below
		// shows; empty content is refused first.
		Intent edit = new Intent(app(), ChangeUserInfoActivity.class).putExtra("index", 7).putExtra("content", "");
		ChangeUserInfoActivity editor = build(ChangeUserInfoActivity.class, edit);
		click(editor, R.id.save_user_info_button);
		assertEquals("输入内容不能为空", ShadowToast.getTextOfLatestToast());
		type(editor, R.id.user_info_edit, "12345");
		click(editor, R.id.save_user_info_button);
		// A malformed number is refused and the editor stays open.
		assertEquals("驾驶证号格式不正确", ShadowToast.getTextOfLatestToast());
		assertFalse(editor.isFinishing());

		ChangePhoneActivity cp = build(ChangePhoneActivity.class, new Intent(app(), ChangePhoneActivity.class));
		click(cp, R.id.change_phone_code_button);
		// An empty phone is refused before any request; the same old and new number is refused
		// next.
		assertEquals(cp.getString(R.string.error_for_phone_null), ShadowToast.getTextOfLatestToast());
		type(cp, R.id.change_phone_edit_phone, "13900010020");
		type(cp, R.id.change_phone_edit_new_phone, "13900010020");
		click(cp, R.id.change_phone_code_button);
		assertEquals(cp.getString(R.string.error_for_new_phone_same), ShadowToast.getTextOfLatestToast());
		type(cp, R.id.change_phone_edit_new_phone, "13800000002"); // taken
		click(cp, R.id.change_phone_code_button);
		assertTrue(toast("该手机号已注册"));
		// A refused request leaves the code button clickable, with no countdown.
		assertTrue(cp.findViewById(R.id.change_phone_code_button).isClickable());
	}

	@Test
	public void certifiedAccountsShowTheBadgeAndLockTheirCertifiedFields() throws Exception {
		login("13900010021");
		post("/merchant/certify", "mobile", "13900010021", "company", "黄岛车队");
		HomeActivity home = home("青岛");
		AccountManager am = account(home);
		// A certified account shows the certified badge in the drawer and on the account screen.
		assertEquals(R.drawable.common_success, background(home.findViewById(R.id.image_level)));
		assertEquals(R.drawable.badge_carnum, background(am.findViewById(R.id.auth_badge)));
		// Each certified field shows the locked dialog and opens nothing; the company field still
		// opens the editor.
		for (int id : new int[] { R.id.name_text, R.id.driver_code_text, R.id.drivermg1_image }) {
			click(am, id);
			assertTrue(dialogShows("您的信息已认证，如需修改拨打4000000000"));
			click(dialog(), R.id.positiveButton);
			assertNull(shadowOf(am).getNextStartedActivity());
		}
		click(am, R.id.company_text);
		assertEquals(ChangeUserInfoActivity.class.getName(), opened(am).intent.getComponent().getClassName());
	}

	@Test
	public void sharingAnAdvertWhileLoggedOutLeadsToLogin() {
		HomeActivity home = home("青岛");
		list(home).performItemClick(null, 2, 0);
		AdverDetailActivity ad = buildNext(home, AdverDetailActivity.class);
		click(ad, R.id.head_func);
		// While logged out the share button shows no popup but a dialog with the network_error
		// text.
		assertNull(popup());
		assertTrue(dialogShows(ad.getString(R.string.network_error)));
		click(dialog(), R.id.dialog_positive);
		assertFalse(dialog().isShowing());
		// Confirming that dialog closes it and starts login for a result, code 10003.
		IntentForResult login = opened(ad);
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		assertEquals(10003, login.requestCode);
	}

	/**
	 * The expected text comes from ShakeTextFormatter.getText for the level, turned into a String
	 * so dialogShows can match it.
	 */
	static String levelUpText(Context c, int level) { // what the level-up dialog says
		return com.alvetix.qingtian.util.ShakeTextFormatter.getText(c, level).toString();
	}
}

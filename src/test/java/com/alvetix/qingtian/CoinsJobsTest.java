/*
 * Drives the coin and reward screens end to end under Robolectric. Each test logs in under its own
 * phone number and seeds data with `api`/`post` calls. It then reaches a screen by clicking from
 * `HomeActivity` and uses `waitUntil` to wait for the server's replies before checking the views.
 * The helpers at the bottom act for the user and the device: they type a receipt through the
 * form's own dialogs, play the camera app, shake the accelerometer, tap task rows and fetch the
 * pages that WebViews load. `lastShake` is static and shared across tests, so shakes stay spaced
 * even between screens. Camera tests register `PhoneContentProvider` under `MediaStore.AUTHORITY`
 * before opening any screen that asks for a photo.
 */
package com.alvetix.qingtian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alvetix.qingtian.activity.ChangeUserInfoActivity;
import com.alvetix.qingtian.activity.ExChangeRecordActivity;
import com.alvetix.qingtian.activity.ExchangeQtCoinsActivity;
import com.alvetix.qingtian.activity.ExchangeSuccessActivity;
import com.alvetix.qingtian.activity.GetConiRuleActivity;
import com.alvetix.qingtian.activity.GreenHandTaskActivity;
import com.alvetix.qingtian.activity.HomeActivity;
import com.alvetix.qingtian.activity.LoginActivity;
import com.alvetix.qingtian.activity.MyQTConisActivity;
import com.alvetix.qingtian.activity.MyQTConisRecordActivity;
import com.alvetix.qingtian.activity.RecommendActivity;
import com.alvetix.qingtian.activity.ShakeActivity;
import com.alvetix.qingtian.activity.SignInActivity;
import com.alvetix.qingtian.activity.SignInRuleActivity;
import com.alvetix.qingtian.activity.UserLevelActivity;
import com.alvetix.qingtian.activity.UserLevelDetailActivity;
import com.alvetix.qingtian.util.AccountPrefs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** Part D, coins and rewards: each job started where the user starts it, against the backend replacement. */
public class CoinsJobsTest extends AppTestBase {

	// ------------------------------------------------------------------ jobs

	/** The balance and the goods it buys, the rules page, the coin log refreshed and paged. */
	@Test
	public void myCoinsBalanceGoodsRulesAndPagedLog() throws Exception {
		login("13900040011");
		// Twenty-one approved receipts of 10 yuan give 21 × 10 = 210 coins, and 21 log rows, which
		// is one full page of 20 plus one row.
		approvedReceipts("6222000011110001", 21, "10");
		HomeActivity home = home();
		home.findViewById(R.id.layout_user_money).performClick();
		MyQTConisActivity coins = next(home, MyQTConisActivity.class);
		// The balance comes from the server after the screen opens, so the test polls rather than
		// reading it at once.
		assertTrue(waitUntil(() -> "210".equals(text(coins, R.id.my_points))));
		GridView goods = coins.findViewById(R.id.product_gv);
		assertEquals(2, goods.getAdapter().getCount()); // 60 and 150 coins
		// Clicks position 0 with no row view, so the screen has to take the chosen good from the
		// adapter position.
		goods.performItemClick(null, 0, 0);
		// The first good's id comes from the seeded goods data. The screen passes it on as the
		// "id" extra of the detail screen it starts.
		assertEquals("104", shadowOf(coins).getNextStartedActivity().getStringExtra("id"));

		coins.findViewById(R.id.right_text).performClick();
		GetConiRuleActivity rules = next(coins, GetConiRuleActivity.class);
		assertTrue(page(rules, R.id.coinRuleWebView).contains("擎天币"));

		coins.findViewById(R.id.exchange_record_tv).performClick();
		MyQTConisRecordActivity log = next(coins, MyQTConisRecordActivity.class);
		ListView list = log.findViewById(R.id.point_log_lv);
		// The first load shows 20 of the 21 entries.
		assertTrue(waitUntil(() -> rows(list) == 20));
		View row = rowView(list, 0);
		assertEquals("加油小票兑换", text(row, R.id.log_points_desc));
		assertEquals("+10 擎天币", text(row, R.id.log_points_point));
		// The second page holds only the 21st entry.
		loadMore(list);
		assertTrue(waitUntil(() -> rows(list) == 21));
		// A further load past the end adds nothing and raises the last-page toast instead.
		loadMore(list);
		assertEquals("已是最后一页了!", ShadowToast.getTextOfLatestToast());
		// Pulling down reloads from the first page, which drops the list back to 20 rows.
		pullDown(list);
		assertTrue(waitUntil(() -> rows(list) == 20));
		// Paging works again after the refresh, so the pull-down also resets the page counter.
		loadMore(list);
		assertTrue(waitUntil(() -> rows(list) == 21));
	}

	/** A fuel receipt with date, time and photo; the success screen with the coins; the records in three tabs, paged. */
	@Test
	public void exchangeReceiptWithPhotoThenRecordTabs() throws Exception {
		login("13900040021");
		// Camera and storage must be in place before the form opens. The provider registration
		// sends the app's MediaStore lookups to `PhoneContentProvider`, whose `scanned` path
		// `takePhoto` writes into.
		phoneWithCameraAndCard();
		Robolectric.setupContentProvider(PhoneContentProvider.class, MediaStore.AUTHORITY);
		// Twenty earlier receipts for a second card are submitted but never approved. With the new
		// one they fill the "all" tab to 21, and the 20 remain in the submitted tab.
		receipts("6222000021210001", 20, "10");
		HomeActivity home = home();
		home.findViewById(R.id.currency_instead_btn).performClick();
		ExchangeQtCoinsActivity form = next(home, ExchangeQtCoinsActivity.class);
		// Types 120.5 yuan, picks yesterday and sets the time to 09:05.
		fillReceipt(form, "6222000021210002", "120.5", 9, 5);
		form.findViewById(R.id.imageView_coin_photo_placeholder).performClick();
		popup().findViewById(R.id.button_take_photo).performClick();
		// The camera intent is the one the form started for a result, so `takePhoto` can answer
		// it.
		Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		takePhoto(form, camera);
		// The placeholder hides once the photo has been read back.
		assertEquals(View.GONE, form.findViewById(R.id.imageView_coin_photo_placeholder).getVisibility());

		// Clearing the started activities makes the `peek` below see only what the submit starts,
		// not the camera intent.
		shadowOf(form).clearNextStartedActivities();
		form.findViewById(R.id.button_submit).performClick();
		assertTrue(waitUntil(() -> shadowOf(form).peekNextStartedActivity() != null));
		ExchangeSuccessActivity done = next(form, ExchangeSuccessActivity.class);
		// The coins are the whole yuan of 120.5, which is 120.
		assertEquals("120", text(done, R.id.textView_coins_number));

		done.findViewById(R.id.rightText).performClick();
		ExChangeRecordActivity records = next(done, ExChangeRecordActivity.class);
		assertEquals(R.drawable.bill_account, background(records.findViewById(R.id.tab_all))); // the tab shown looks selected
		// The "all" tab holds 21 records and shows the first 20.
		assertTrue(waitUntil(() -> rows(recordList(records)) == 20));
		View newest = rowView(recordList(records), 0);
		// The newest record is first: the card just submitted, its amount shown with two decimals.
		assertEquals("6222000021210002", text(newest, R.id.tv_content_cardcode));
		assertEquals("120.50元", text(newest, R.id.tv_content_amountaccount));
		assertEquals("已提交", text(newest, R.id.tv_content_accountstatus));
		loadMore(recordList(records));
		assertTrue(waitUntil(() -> rows(recordList(records)) == 21));

		// Approves the new card's receipt through the back office before the success tab is
		// opened.
		assertEquals("1", post("/merchant/receipt", "cardCode", "6222000021210002").get("status"));
		records.findViewById(R.id.tab_success).performClick();
		// Only the approved receipt is in the success tab.
		assertTrue(waitUntil(() -> rows(recordList(records)) == 1));
		assertEquals("换币成功", text(rowView(recordList(records), 0), R.id.tv_content_accountstatus));
		assertEquals("120", text(rowView(recordList(records), 0), R.id.tv_content_amountsystem));
		records.findViewById(R.id.tab_submitted).performClick();
		// The submitted tab now holds the 20 seeded receipts and no longer the approved one.
		assertTrue(waitUntil(() -> rows(recordList(records)) == 20));
		assertEquals("6222000021210001", text(rowView(recordList(records), 0), R.id.tv_content_cardcode));
	}

	/** Shaking spends the free chances (coins, exp with a level-up, a story), then coins. */
	@Test
	public void shakeSpendsFreeChancesThenCoins() throws Exception {
		login("13900040031"); // seeded: 15 coins, 190 exp (level 2 at 200)
		// Opening the shake screen waits for the chance text, so the count can be read at once.
		ShakeActivity shake = openShake().get();
		assertEquals("免费剩余3次", text(shake, R.id.shake_chance__tView));
		assertTrue(text(shake, R.id.shake_content_tView).length() > 0);

		// The first free shake wins coins. Its dialog's OK view is returned, and its root is
		// searched for the title.
		View coinsWon = shakeFor(R.id.shake_ok_tView);
		assertEquals("恭喜您,5擎天币到手!", text(coinsWon.getRootView(), R.id.shake_title_tView));
		// The free count drops as soon as the win dialog shows.
		assertEquals("免费剩余2次", text(shake, R.id.shake_chance__tView));
		coinsWon.performClick();

		// The second shake gives 13 exp: 190 + 13 = 203, which passes 200.
		View expWon = shakeFor(R.id.shake_ok_tView);
		assertEquals("恭喜您,13经验值到手!", text(expWon.getRootView(), R.id.shake_title_tView));
		expWon.performClick();
		// The level-up dialog appears only after the exp dialog is dismissed.
		View levelUp = dialogView(R.id.shake_dialog_content_tView);
		assertEquals("恭喜您升级到LV2，快去看看新的等级权益吧！", ((TextView) levelUp).getText().toString());
		dialogView(R.id.shake_dialog_close_tView).performClick();

		// The third free shake wins nothing and shows a story dialog. After it the chance text
		// changes to the paid offer.
		View story = shakeFor(R.id.shake_finish_btn);
		assertEquals("差一点点", text(story.getRootView(), R.id.shake_dialog_title_tView));
		assertEquals("每日免费摇一摇已用完,花20擎天币再玩", text(shake, R.id.shake_chance__tView));
		story.performClick();

		shakeFor(R.id.shake_dialog_retry_btn).performClick(); // used up: pay 20 coins
		// A paid shake waits for the server to take the 20 coins before the win dialog shows.
		assertTrue(waitUntil(() -> dialogView(R.id.shake_ok_tView) != null));
		assertEquals("恭喜您,26擎天币到手!", text(dialogView(R.id.shake_ok_tView).getRootView(), R.id.shake_title_tView));
		assertTrue(drawerShows(R.id.text_user_balance, "26")); // the coins: 15 + 5 - 20 + 26
	}

	/** Signing in from the drawer, then the calendar with the signed day and the streak, and the rules page. */
	@Test
	public void dailySignInThenCalendarAndRules() throws Exception {
		login("13900040041");
		HomeActivity home = home();
		TextView signIn = home.findViewById(R.id.text_sign_in);
		// Until the server says the account is not yet signed in today, the drawer label may still
		// differ.
		assertTrue(waitUntil(() -> "每日签到".equals(signIn.getText().toString())));
		signIn.performClick();
		assertTrue(waitUntil(() -> dialogView(R.id.ImageView_login) != null));
		// The sign-in dialog shows the exp it grants, 10, in the member count view.
		assertEquals("10", text(dialogView(R.id.ImageView_login).getRootView(), R.id.TextView_memberCount)); // exp
		dialogView(R.id.ImageView_login).performClick();
		// Closing the dialog turns the drawer label to "signed in".
		assertTrue(waitUntil(() -> "已签到".equals(signIn.getText().toString())));

		// Once signed in, the same label opens the calendar instead of signing in again.
		signIn.performClick();
		SignInActivity calendar = next(home, SignInActivity.class);
		assertTrue(waitUntil(() -> "1".equals(text(calendar, R.id.sign_continue_day_text))));
		// After a streak of one day, tomorrow's reward is 15 and the separate tomorrow-points
		// layout stays hidden.
		assertEquals("15", text(calendar, R.id.tomorrow_get_text));
		assertEquals(View.GONE, calendar.findViewById(R.id.sign_tomorrow_points_layout).getVisibility());
		Calendar today = Calendar.getInstance();
		// `Calendar.MONTH` counts from 0, so March is 2 + 1 and shows as "3月".
		assertEquals((today.get(Calendar.MONTH) + 1) + "月", text(calendar, R.id.sign_layout_date_text));
		GridView days = calendar.findViewById(R.id.sign_in_gridview);
		int signed = 0;
		// Cells from index 7 on are checked. Exactly one may show the streak icon, and its day
		// must be today's day of month.
		for (int i = 7; i < days.getAdapter().getCount(); i++)
			if (days.getAdapter().getView(i, null, days).findViewById(R.id.calendar_icon_continue).getVisibility() == View.VISIBLE) {
				assertEquals("" + today.get(Calendar.DAY_OF_MONTH), text(days.getAdapter().getView(i, null, days), R.id.calendar_day));
				signed++;
			}
		assertEquals(1, signed);

		calendar.findViewById(R.id.top_right_text).performClick();
		SignInRuleActivity rules = next(calendar, SignInRuleActivity.class);
		assertTrue(page(rules, R.id.sign_rule_webview).contains("签到"));
	}

	/** The task list; each task done marks its row and gives exp (level-ups shown); the last one gives coins. */
	@Test
	public void noviceTasksMarkDoneThenShareForCoins() throws Exception {
		login("13900040051");
		phoneWithCameraAndCard();
		Robolectric.setupContentProvider(PhoneContentProvider.class, MediaStore.AUTHORITY);
		HomeActivity home = home();
		// The novice task entry shows only once the home screen learns the account still has
		// tasks.
		assertTrue(waitUntil(() -> home.findViewById(R.id.novice_task).getVisibility() == View.VISIBLE));
		home.findViewById(R.id.novice_task).performClick();
		// The controller is kept so that `taskByForm` can pause and resume the task screen after
		// each form.
		ActivityController<GreenHandTaskActivity> screen = nextController(home, GreenHandTaskActivity.class);
		GreenHandTaskActivity tasks = screen.get();
		StickyListHeadersListView list = tasks.findViewById(R.id.listview_task);
		// Nine tasks load, and none starts done.
		assertTrue(waitUntil(() -> list.getAdapter().getCount() == 9));
		for (int i = 0; i < 9; i++)
			assertFalse(done(list, i));

		taskByForm(screen, 0, "老王"); // 100 exp
		tapTask(list, 1); // head image: camera, then crop; 200 exp is level 2
		// Chooses the camera in the head-image popup. The camera result is then answered, and the
		// screen starts a crop for a result.
		popup().findViewById(R.id.btn_signin_share_camera).performClick();
		takePhoto(tasks, shadowOf(tasks).getNextStartedActivityForResult().intent);
		Intent crop = shadowOf(tasks).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop app returns a 200 × 200 bitmap in the "data" extra, which is where the screen
		// reads the cropped head image.
		Bitmap cropped = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		shadowOf(tasks).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		assertTrue(waitUntil(() -> done(list, 1)));
		assertEquals("恭喜您升级到LV2，快去看看新的等级权益吧！", text(dialogView(R.id.prompt_textView).getRootView(), R.id.prompt_textView));

		// Birthday and sex are set in popups; confirming with their default values is enough to
		// finish the task.
		tapTask(list, 3); // birthday
		popupButton("确定").performClick();
		assertTrue(waitUntil(() -> done(list, 3)));
		tapTask(list, 4); // sex
		popupButton("确定").performClick();
		assertTrue(waitUntil(() -> done(list, 4)));
		// The remaining profile tasks are done through the form on rows 2, 5, 6 and 7.
		taskByForm(screen, 2, "王建军");
		taskByForm(screen, 5, "青岛重卡运输");
		taskByForm(screen, 6, "37020219800101123X");
		taskByForm(screen, 7, "鲁B12345");
		// Rows 0 to 7 are done at this point, and only the share task on row 8 is left.
		for (int i = 0; i < 8; i++)
			assertTrue("row " + i, done(list, i));
		assertFalse(done(list, 8));

		tapTask(list, 8); // share: the last task
		popup().findViewById(R.id.tv_findCompany).performClick(); // WeChat friends
		// Finishing the share task gives 1000 coins, announced in a toast, and the drawer balance
		// follows.
		assertTrue(waitUntil(() -> "您获得了 1000 擎天币".equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(drawerShows(R.id.text_user_balance, "1000")); // the coins
	}

	/** Level, exp to the next, the privileges of this and the next level; the details page. */
	@Test
	public void userLevelAndDetails() throws Exception {
		login("13900040061");
		HomeActivity home = home();
		// A new account starts at 0 of 200 exp.
		assertTrue(waitUntil(() -> "0/200".equals(text(home, R.id.text_exp))));
		home.findViewById(R.id.layout_user_grade).performClick();
		UserLevelActivity level = next(home, UserLevelActivity.class);
		View next = level.findViewById(R.id.next_rights), current = level.findViewById(R.id.current_rights);
		assertTrue(waitUntil(() -> "下级权益：LV2".equals(text(next, R.id.right_text))));
		assertEquals("0/200", text(level, R.id.text_exp));
		assertEquals("需要200经验", text(next, R.id.right_exp));
		assertEquals("本级权益：LV1", text(current, R.id.right_text));
		// LV1 shows the fourth privilege icon and hides the fifth. In the LV2 row the fifth is
		// enabled and the sixth is not.
		assertEquals(View.VISIBLE, current.findViewById(R.id.img_right4).getVisibility());
		assertEquals(View.GONE, current.findViewById(R.id.img_right5).getVisibility());
		assertTrue(next.findViewById(R.id.img_right5).isEnabled());
		assertFalse(next.findViewById(R.id.img_right6).isEnabled());

		level.findViewById(R.id.revert).performClick();
		UserLevelDetailActivity details = next(level, UserLevelDetailActivity.class);
		assertTrue(page(details, R.id.level_webview).contains("LV"));
	}

	/** The number is checked, the invitation goes out by SMS, and leaving the outbox records it; the friend's registration pays. */
	@Test
	public void recommendFriendBySms() throws Exception {
		login("13900040071");
		// Token and account id are saved now, because logging in as the friend later replaces the
		// session.
		Map<String, String> me = Map.of("tokenApp", AccountPrefs.getToken(app()), "accountId", AccountPrefs.getAccountId(app()));
		// Registers `PhoneContentProvider` for "sms", so the app's view of sent messages comes
		// from it and `smsSent` can add one.
		Robolectric.setupContentProvider(PhoneContentProvider.class, "sms");
		HomeActivity home = home();
		home.findViewById(R.id.layout_recommend).performClick();
		RecommendActivity recommend = next(home, RecommendActivity.class);
		EditText phone = recommend.findViewById(R.id.et_recommend_phone);
		// Spaces in the typed number are stripped: "139 0004 0079" becomes "smsto:13900040079".
		phone.setText("139 0004 0079");
		recommend.findViewById(R.id.btn_send_recommend).performClick();
		assertTrue(waitUntil(() -> shadowOf(recommend).peekNextStartedActivity() != null));
		Intent sms = shadowOf(recommend).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:13900040079", sms.getDataString());
		assertTrue(sms.getStringExtra("sms_body").contains("/appDownload.jsp"));

		// A sent message appearing in the outbox is what makes the screen record the
		// recommendation on the server.
		PhoneContentProvider.smsSent("13900040079", sms.getStringExtra("sms_body"));
		assertTrue(waitUntil(() -> "推荐成功!".equals(ShadowToast.getTextOfLatestToast())));
		// The same number again is refused, since it now has a recommender.
		recommend.findViewById(R.id.btn_send_recommend).performClick();
		assertTrue(waitUntil(() -> "此用户已有推荐人，请选择其他好友!".equals(ShadowToast.getTextOfLatestToast())));
		// A number that is already a member is refused too.
		phone.setText("13800000002");
		recommend.findViewById(R.id.btn_send_recommend).performClick();
		assertTrue(waitUntil(() -> "此用户已为示例品牌会员，请选择其他好友!".equals(ShadowToast.getTextOfLatestToast())));
		phone.setText("13900040078"); // a second friend from the same screen
		recommend.findViewById(R.id.btn_send_recommend).performClick();
		assertTrue(waitUntil(() -> shadowOf(recommend).peekNextStartedActivity() != null));
		PhoneContentProvider.smsSent("13900040078", shadowOf(recommend).getNextStartedActivity().getStringExtra("sms_body"));
		assertTrue(waitUntil(() -> "推荐成功!".equals(ShadowToast.getTextOfLatestToast())));

		login("13900040079"); // the friend joins
		// Reads the recommender's points with the saved credentials: the friend's registration
		// gives 100.
		assertEquals(100, post("/atlas/app/appMyPoints", "tokenApp", me.get("tokenApp"), "accountId", me.get("accountId")).get("points"));
	}

	// ------------------------------------------------------------------ rules and error paths

	/** With no free chance left a shake costs 20 coins: with fewer it is refused, and the phone can be shaken again. */
	@Test
	public void shakeWithoutChancesAndTooFewCoinsIsRefused() throws Exception {
		login("13900040032");
		ActivityController<ShakeActivity> other = openShake(); // a shake screen left open: it still counts 3 free shakes
		other.pause();
		ActivityController<ShakeActivity> shake = openShake();
		shakeFor(R.id.shake_ok_tView).performClick(); // 5 coins
		shakeFor(R.id.shake_ok_tView).performClick(); // exp
		shakeFor(R.id.shake_finish_btn).performClick(); // a story
		shakeFor(R.id.shake_dialog_retry_btn).performClick(); // pay 20 coins
		// With no free chance left and fewer than 20 coins, the paid shake is refused.
		assertTrue(waitUntil(() -> "擎天币不足!".equals(ShadowToast.getTextOfLatestToast())));
		assertNull(dialogView(R.id.shake_ok_tView));
		shakeFor(R.id.shake_dialog_reset_btn).performClick(); // asked again; not now

		shake.pause();
		// The older screen comes back still counting free shakes, yet each of its shakes is
		// refused as well, so the refusal does not depend on the screen's own count.
		other.resume();
		// Counting toasts, not their text, shows that each shake brought exactly one new refusal.
		int refusals = ShadowToast.shownToastCount();
		shakePhone();
		assertTrue(waitUntil(() -> ShadowToast.shownToastCount() == refusals + 1));
		shakePhone();
		assertTrue(waitUntil(() -> ShadowToast.shownToastCount() == refusals + 2));
		assertEquals("擎天币不足!", ShadowToast.getTextOfLatestToast());
		// The balance stays at the 5 coins won, since no refused shake takes coins.
		assertTrue(drawerShows(R.id.text_user_balance, "5")); // the coins
	}

	/** A second sign-in the same day (the drawer not yet refreshed) gives nothing more. */
	@Test
	public void signingInTwiceTheSameDayCountsOnce() throws Exception {
		login("13900040042");
		HomeActivity home = home();
		TextView signIn = home.findViewById(R.id.text_sign_in);
		assertTrue(waitUntil(() -> "每日签到".equals(signIn.getText().toString())));
		signIn.performClick();
		assertTrue(waitUntil(() -> dialogView(R.id.ImageView_login) != null));
		dialogOf(R.id.ImageView_login).cancel(); // closed with the back key: the drawer still says 每日签到
		signIn.performClick();
		// One second is enough for a second sign-in reply; no new dialog must appear.
		settle(1000);
		assertNull(dialogView(R.id.ImageView_login));

		// A freshly opened home screen reads the state from the server: signed in, with the 10 exp
		// counted once.
		HomeActivity again = home();
		assertTrue(waitUntil(() -> "已签到".equals(text(again, R.id.text_sign_in))));
		assertEquals("10/200", text(again, R.id.text_exp));
	}

	/** The receipt form: a field it checks left empty; no photo (asked first); the same receipt twice. */
	@Test
	public void exchangeFormChecksAndRepeats() throws Exception {
		login("13900040022");
		HomeActivity home = home();
		home.findViewById(R.id.currency_instead_btn).performClick();
		ExchangeQtCoinsActivity form = next(home, ExchangeQtCoinsActivity.class);
		// With everything empty, the card number is checked first.
		form.findViewById(R.id.button_submit).performClick();
		assertEquals("请输入卡号", ShadowToast.getTextOfLatestToast());
		fillReceipt(form, "6222000022220001", "88", 7, 30);
		((EditText) form.findViewById(R.id.editText_amount)).setText("");
		form.findViewById(R.id.button_submit).performClick();
		assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.editText_amount)).setText("88");

		// Without a photo the form asks first; confirming sends the receipt as it is.
		form.findViewById(R.id.button_submit).performClick();
		dialogView(R.id.alert_confirm).performClick(); // send without a photo
		assertTrue(waitUntil(() -> shadowOf(form).peekNextStartedActivity() != null));
		// 88 yuan gives 88 coins.
		assertEquals("88", text(next(form, ExchangeSuccessActivity.class), R.id.textView_coins_number));

		// Sending the same card, date and time again is refused by the server.
		form.findViewById(R.id.button_submit).performClick();
		dialogView(R.id.alert_confirm).performClick();
		assertTrue(waitUntil(() -> "您不能重复提交数据!".equals(ShadowToast.getTextOfLatestToast())));
	}

	/** The session ended elsewhere (a login on another phone): the screens ask to log in again. */
	@Test
	public void sessionLostAsksToLogInAgain() throws Exception {
		login("13900040081");
		HomeActivity home = home();
		// Both screens are opened while the session is valid, then the session is ended from
		// outside.
		home.findViewById(R.id.layout_user_money).performClick();
		MyQTConisActivity coins = next(home, MyQTConisActivity.class);
		home.findViewById(R.id.currency_instead_btn).performClick();
		ExchangeQtCoinsActivity form = next(home, ExchangeQtCoinsActivity.class);
		loginOnAnotherPhone("13900040081");

		// Opening the log needs the server, which reports the lost session; the log screen shows
		// its token-out message.
		coins.findViewById(R.id.exchange_record_tv).performClick();
		MyQTConisRecordActivity log = next(coins, MyQTConisRecordActivity.class);
		assertTrue(waitUntil(() -> dialogView(R.id.dialog_positive) != null));
		assertEquals(log.getString(R.string.loading_token_out), text(dialogView(R.id.dialog_positive).getRootView(), R.id.dialog_title));
		dialogView(R.id.dialog_positive).performClick();
		// Confirming the dialog starts `LoginActivity`.
		assertEquals(LoginActivity.class.getName(), shadowOf(log).getNextStartedActivity().getComponent().getClassName());

		// The form only learns of the lost session on submit, and uses a different message string.
		fillReceipt(form, "6222000081810001", "50", 8, 0);
		form.findViewById(R.id.button_submit).performClick();
		dialogView(R.id.alert_confirm).performClick();
		assertTrue(waitUntil(() -> dialogView(R.id.dialog_positive) != null));
		assertEquals(form.getString(R.string.token_expired), text(dialogView(R.id.dialog_positive).getRootView(), R.id.dialog_title));
		dialogView(R.id.dialog_positive).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
		// The form also clears the stored login, unlike the log screen check above.
		assertTrue(loggedOut());
	}

	// ------------------------------------------------------------------ helpers

	/** The page a WebView screen loads: from the backend replacement, as the WebView would fetch it. */
	static String page(Activity screen, int webViewId) throws Exception {
		// The URL is the one the shadow WebView was last asked to load. The assertion message
		// shows it if it points anywhere but the local server.
		String url = shadowOf((WebView) screen.findViewById(webViewId)).getLastLoadedUrl();
		assertTrue(url, url.startsWith("http://127.0.0.1:" + server.port() + "/"));
		// Fetches the page over HTTP and decodes the bytes as UTF-8, so Chinese text can be
		// searched.
		return new String(new URL(url).openStream().readAllBytes(), "UTF-8");
	}

	/** A finger put down on the view. */
	static void touch(View v) {
		// Sends only a down event at (1, 1), with the same down and event time. The form's date
		// and time dialogs open from this touch, which `fillReceipt` relies on.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
	}

	/** Card and amount typed; yesterday and the time chosen in the form's own date and time dialogs. */
	static void fillReceipt(ExchangeQtCoinsActivity form, String card, String amount, int hour, int minute) {
		((EditText) form.findViewById(R.id.editText_card_number)).setText(card);
		((EditText) form.findViewById(R.id.editText_amount)).setText(amount);
		// Takes today minus one day, with `Calendar` handling month and year rollover: March 1
		// becomes the last day of February.
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		touch(form.findViewById(R.id.editText_date));
		((DatePicker) dialogView(R.id.datePicker_time)).updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH),
				yesterday.get(Calendar.DAY_OF_MONTH));
		// The date dialog's `btn_cancel` button is the one that keeps the chosen date, as the
		// check that follows shows.
		dialogView(R.id.btn_cancel).performClick();
		// The form shows the date as yyyy-MM-dd.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(yesterday.getTime()), text(form, R.id.editText_date));
		touch(form.findViewById(R.id.editText_time));
		// Sets hour and minute on the picker before confirming, so the form's listener reads both.
		TimePicker clock = (TimePicker) dialogView(R.id.timePicker);
		clock.setCurrentHour(hour);
		clock.setCurrentMinute(minute);
		dialogView(2131362211).performClick(); // the time dialog's confirm button, by the id the form uses
		// Time is shown zero-padded: hour 9 and minute 5 become "09:05".
		assertEquals(String.format("%02d:%02d", hour, minute), text(form, R.id.editText_time));
	}

	/** The list of the record tab shown now. */
	static ListView recordList(ExChangeRecordActivity records) {
		// Each tab is a fragment. The one shown now is the visible one, and null entries in the
		// list are skipped.
		for (Fragment f : records.getSupportFragmentManager().getFragments())
			if (f != null && f.isVisible())
				return f.getView().findViewById(R.id.gridview);
		// Fails the test when no tab fragment is visible.
		throw new AssertionError("no record tab shown");
	}

	/** The camera app: it leaves a photo in the file it was given and reports OK. */
	static void takePhoto(Activity screen, Intent camera) throws Exception {
		// A small dark grey image is enough for the screen to decode and show.
		Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.DKGRAY);
		// The stream is closed before the result is sent, so the file is complete when the screen
		// reads it.
		try (OutputStream out = new FileOutputStream(new File(PhoneContentProvider.scanned))) {
			photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// No result data is sent, so the screen has to take the photo from the file it handed to
		// the camera.
		shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
	}

	/** Opens the shake screen from the home banner's first page, on a phone with an accelerometer and sound. */
	static ActivityController<ShakeActivity> openShake() {
		SensorManager sensors = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
		// Adds the accelerometer only when none exists, so repeated calls keep one sensor.
		if (sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null)
			shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		// Any sound the screen plays gets a duration of 500 ms and prepares with no delay.
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(500, 0));
		HomeActivity home = home();
		// The banner page is found by the view id it gets once the banners load, so the test waits
		// for it before clicking.
		assertTrue(waitUntil(() -> home.findViewById(0x1000) != null));
		home.findViewById(0x1000).performClick();
		ActivityController<ShakeActivity> shake = nextController(home, ShakeActivity.class);
		assertTrue(waitUntil(() -> text(shake.get(), R.id.shake_chance__tView).length() > 0));
		return shake;
	}

	/**
	 * Time of the last shake sent, shared by all tests. It starts at 0, so the first shake does
	 * not wait.
	 */
	static long lastShake;

	/** Shakes the phone: accelerometer readings well over gravity, to whoever listens (the app takes one shake a second). */
	static void shakePhone() {
		// Waits a little over a second since the last shake. The result is not checked; the wait
		// only spaces the shakes.
		waitUntil(() -> System.currentTimeMillis() - lastShake > 1100);
		lastShake = System.currentTimeMillis();
		SensorManager sensors = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
		// The values give a magnitude of √(19² + 12² + 9.8²) ≈ 24.5 m/s², about 2.5 times gravity.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] { 19f, 12f, 9.8f })
				.setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
	}

	/** Shakes the phone and waits for the dialog with this view. */
	static View shakeFor(int dialogViewId) {
		shakePhone();
		assertTrue(waitUntil(() -> dialogView(dialogViewId) != null));
		// Looks the view up again after the wait, since the lambda result is only a true/false.
		return dialogView(dialogViewId);
	}

	/** Whether the task row shows as done. */
	static boolean done(StickyListHeadersListView list, int row) {
		// Builds a fresh row view from the adapter, so rows scrolled off screen can be checked
		// too.
		View v = list.getAdapter().getView(row, null, list.getWrappedList());
		return v.findViewById(R.id.txt_completed_line).getVisibility() == View.VISIBLE;
	}

	/**
	 * Taps a task row the way a finger would, on the row view really on screen.
	 */
	static void tapTask(StickyListHeadersListView list, int row) {
		ListView rows = list.getWrappedList();
		// Scrolls the row into view first, then lets layout run.
		rows.setSelection(row);
		settle(100);
		// The list holds child views only for visible rows, so the row's child index is its
		// position minus the first visible position.
		View v = rows.getChildAt(row - rows.getFirstVisiblePosition());
		rows.performItemClick(v, row, row);
	}

	/** A task done on the profile form the row opens; back on the list, it shows done. */
	static void taskByForm(ActivityController<GreenHandTaskActivity> tasks, int row, String value) {
		StickyListHeadersListView list = tasks.get().findViewById(R.id.listview_task);
		tapTask(list, row);
		ActivityController<ChangeUserInfoActivity> form = nextController(tasks.get(), ChangeUserInfoActivity.class);
		((EditText) form.get().findViewById(R.id.user_info_edit)).setText(value);
		form.get().findViewById(R.id.save_user_info_button).performClick();
		// Saving finishes the form, which must be finished before its result is read.
		assertTrue(waitUntil(() -> form.get().isFinishing()));
		// Hands the form's result code and data back to the task screen, as the system would when
		// the form closes.
		shadowOf(tasks.get()).receiveResult(form.getIntent(), shadowOf(form.get()).getResultCode(), shadowOf(form.get()).getResultIntent());
		// Runs the task screen through pause and resume, as on returning from the form, before the
		// row is checked.
		tasks.pause().resume();
		assertTrue("row " + row, waitUntil(() -> done(list, row)));
	}

	/** Yesterday's fuel receipts of this card, sent for the logged-in account as the receipt form sends them. */
	static void receipts(String card, int count, String amount) throws Exception {
		// Yesterday is now minus 86,400,000 ms, which is 24 hours.
		String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
		for (int i = 0; i < count; i++)
			assertEquals("1", api("appGasInCurr", "cardCode", card, "amount", amount, "date", day, "hh", "8", "mi", "" + i).get("status"));
	}

	/** The same, then approved by the back office (coins = whole yuan). */
	static void approvedReceipts(String card, int count, String amount) throws Exception {
		receipts(card, count, amount);
		// One back-office post approves the card's receipts. For example, 21 receipts of "10" give
		// the 210 coins the first test expects.
		assertEquals("1", post("/merchant/receipt", "cardCode", card).get("status"));
	}
}

/*
 * Drives the scan-to-pay, bill, balance, charge-card, fleet and FAQ screens end to end under
 * Robolectric, each test using phone numbers no other test uses, so no test sees another's bills,
 * balance or fleet. Backend state is made through post calls to /merchant endpoints (bills,
 * recharges, certification, merchant confirmation) and through api calls made as the logged-in
 * phone. Screens are then opened where a user would open them and followed with next, and
 * asynchronous results are awaited with waitUntil or settle. The helpers at the end open the
 * scanner, pay screen and fleet screen, feed the scanner a generated QR image or a typed trade
 * code, and supply camera and SMS results.
 */
package com.alvetix.qingtian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.SurfaceView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alvetix.qingtian.activity.ApplyAuthenticationActivity;
import com.alvetix.qingtian.activity.BalanceListActivity;
import com.alvetix.qingtian.activity.BillingDetailsActivity;
import com.alvetix.qingtian.activity.CallCenterActivity;
import com.alvetix.qingtian.activity.ChargeCardsActivity;
import com.alvetix.qingtian.activity.ChargeCardsListActivity;
import com.alvetix.qingtian.activity.DetailsActivity;
import com.alvetix.qingtian.activity.EnterPayActivity;
import com.alvetix.qingtian.activity.HomeActivity;
import com.alvetix.qingtian.activity.InvitationActivity;
import com.alvetix.qingtian.activity.LoginActivity;
import com.alvetix.qingtian.activity.MyBalanceActivity;
import com.alvetix.qingtian.activity.MyMotorcadeActivity;
import com.alvetix.qingtian.activity.MyOrdersActivity;
import com.alvetix.qingtian.activity.QRcodeActivity;
import com.alvetix.qingtian.activity.RemoveDriverActivity;
import com.alvetix.qingtian.activity.SomeQuestionActivity;
import com.alvetix.qingtian.activity.TradingSuccessActivity;
import com.alvetix.qingtian.activity.WaitingOkActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Scan-to-pay, bills, balance, charge cards, fleet and FAQ, each started where the user starts it. */
public class PayJobsTest extends AppTestBase {

	@Test
	public void scanBillCodeAndTypeTradeCode() throws Exception {
		login("13900050001");
		// The bill's data carries both the qr text for the camera path and the tradeCode for the
		// typed path, so one bill can reach the pay screen either way.
		JSONObject scanned = bill("m501", "120");
		QRcodeActivity scanner = scanner();
		showFrame(scanner, scanned.getString("qr"));
		EnterPayActivity pay = next(scanner, EnterPayActivity.class);
		assertEquals("擎天合作加油站（香港中路）", text(pay, R.id.item_name));
		assertEquals("￥120.00", text(pay, R.id.amount));

		scanner = scanner();
		typeTradeCode(scanner, bill("m502", "80").getString("tradeCode"));
		assertEquals("市北重卡维修中心", text(next(scanner, EnterPayActivity.class), R.id.item_name));

		QRcodeActivity again = scanner(); // the first bill, at the same shop, is still unpaid
		typeTradeCode(again, bill("m501", "60").getString("tradeCode"));
		// The unpaid-bill dialog's first option leads to the orders screen; the assertion below
		// reads mCurrentType with a default of 1, so only a real extra of 0 passes.
		dialogView(R.id.first_option_name).performClick();
		assertEquals(0, next(again, MyOrdersActivity.class).getIntent().getIntExtra("mCurrentType", 1));

		QRcodeActivity other = scanner(); // a two-part code is a data-collector's
		showFrame(other, "daq7|13900050001");
		// dialogText returns "" while no dialog holds the view, so this lambda keeps polling until
		// the reply dialog appears instead of throwing.
		assertTrue(waitUntil(() -> dialogText(R.id.detail_text).equals("已收到，谢谢参与")));
	}

	@Test
	public void payWithSomeBalanceOrNoneOrCancelTheBill() throws Exception {
		login("13900050002");
		// A balance of 30 is below the 56.80 bill, so the pay screen offers the whole balance and
		// leaves the rest to be paid to the merchant.
		post("/merchant/recharge", "mobile", "13900050002", "amount", "30");
		EnterPayActivity pay = payScreen("m502", "56.80");
		assertEquals("￥30.00", text(pay, R.id.balance));
		assertEquals("30.00", text(pay, R.id.input));
		// The amount still due is the bill less the balance used: 56.80 - 30.00 = 26.80.
		assertEquals("￥26.80", text(pay, R.id.discount));
		EditText input = pay.findViewById(R.id.input);
		// A lone "." is read as no balance at all, so the whole 56.80 is due.
		input.setText(".");
		assertEquals("￥56.80", text(pay, R.id.discount));
		input.setText("20.1");
		assertEquals("￥36.70", text(pay, R.id.discount)); // two places, not the double 36.699999999999996
		CheckBox noBalance = pay.findViewById(R.id.checkbox);
		// Ticking the checkbox drops the balance from the sum; unticking restores the typed 20.1,
		// not the full 30.
		noBalance.performClick();
		assertEquals("￥56.80", text(pay, R.id.discount));
		noBalance.performClick();
		assertEquals("￥36.70", text(pay, R.id.discount));

		pay.findViewById(R.id.input_undisplay_pay).performClick();
		assertEquals("您还需要向商家支付 36.70 元，请仔细核对后支付", ((TextView) dialogView(R.id.detail_text)).getText().toString());
		dialogView(R.id.positiveButton).performClick();
		// The waiting screen is driven through its whole lifecycle at once, before the home drawer
		// is checked.
		nextController(pay, WaitingOkActivity.class).pause().stop().destroy();
		assertTrue(drawerShows(R.id.text_user_money, "9.90元")); // the balance: 30 less the 20.1 paid from it

		EnterPayActivity other = payScreen("m501", "50");
		// Cancelling goes through a confirm dialog; the pay screen finishes only after the
		// positive button and the cancellation toast follows.
		other.findViewById(R.id.input_undisplay_cancel).performClick();
		dialogView(R.id.positiveButton).performClick();
		assertTrue(waitUntil(other::isFinishing));
		assertEquals("账单已取消", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void waitForTheMerchantThenShareTheResultBySms() throws Exception {
		login("13900050003");
		EnterPayActivity pay = payScreen("m501", "200");
		pay.findViewById(R.id.input_undisplay_pay).performClick();
		dialogView(R.id.positiveButton).performClick();
		ActivityController<WaitingOkActivity> waiting = nextController(pay, WaitingOkActivity.class);
		// The rebate and points are shown on the waiting screen before the merchant confirms, for
		// a 200 bill 10.00 and 200.
		assertEquals("￥10.00", text(waiting.get(), R.id.text_rebate_amount));
		assertEquals("200", text(waiting.get(), R.id.text_rebate_point));
		// Half a second passes with no merchant answer, and the waiting screen must not move on by
		// itself.
		settle(500);
		assertEquals(null, shadowOf(waiting.get()).peekNextStartedActivity());
		// The merchant confirms with the billId the waiting screen was started with; with no
		// result field this is the success case, compare the result "2" later.
		post("/merchant/confirm", "billId", waiting.get().getIntent().getStringExtra("billId"));
		TradingSuccessActivity done = next(waiting.get(), TradingSuccessActivity.class);
		waiting.pause().stop().destroy();
		assertEquals("恭喜！付款成功", text(done, R.id.payment_success_title));
		assertEquals("￥10.00", text(done, R.id.rebate_amount_view));

		done.findViewById(R.id.share_sms_btn).performClick();
		// The SMS share only counts once the message is in the outbox; the reward toast below is
		// awaited after that write.
		smsSent(shadowOf(done).getNextStartedActivity(), "13900050999");
		assertTrue(waitUntil(() -> "您获得了 10 远航币 , 10 经验值 ".equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void billFromTheBillsListPaidOrCancelled() throws Exception {
		login("13900050004");
		JSONObject first = bill("m501", "50"), second = bill("m502", "60");
		// Scanning the trade codes through the api ties both bills to this account without the
		// scanner screens, so they show up in the bills list.
		api("appBillScanCode", "billCode", first.getString("tradeCode"));
		api("appBillScanCode", "billCode", second.getString("tradeCode"));
		HomeActivity home = home();
		home.findViewById(R.id.layout_my_order).performClick();
		Activity orders = next(home, MyOrdersActivity.class);
		orders.findViewById(R.id.rb_bills).performClick();
		assertTrue(waitUntil(() -> orders.findViewById(R.id.lv_bills) != null));
		ListView bills = orders.findViewById(R.id.lv_bills);
		// Three rows are one month header and the two bills.
		assertTrue(waitUntil(() -> rows(bills) == 3));

		bills.performItemClick(null, 2, 2); // the month header, then the newest bill
		BillingDetailsActivity detail = next(orders, BillingDetailsActivity.class);
		assertTrue(waitUntil(() -> text(detail, R.id.bill_status).equals("待支付")));
		assertEquals(second.getString("billId"), detail.getIntent().getStringExtra("billId"));
		assertEquals("60.00元", text(detail, R.id.offline_pay));
		detail.findViewById(R.id.pay_button).performClick();
		dialogView(R.id.positiveButton).performClick();
		// Paying from the bill details opens the result screen with status "3" in the intent.
		assertEquals("3", next(detail, TradingSuccessActivity.class).getIntent().getStringExtra("status"));

		// Position 3 is the older bill, the m501 bill for 50, still pending.
		bills.performItemClick(null, 3, 3);
		BillingDetailsActivity other = next(orders, BillingDetailsActivity.class);
		assertTrue(waitUntil(() -> other.findViewById(R.id.layout_pending).isShown()));
		other.findViewById(R.id.cancel_button).performClick();
		assertTrue(waitUntil(other::isFinishing));
		assertEquals("账单已取消", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void balanceHistoryByMonthPagedAndOneEntry() throws Exception {
		login("13900050005");
		for (int i = 0; i < 21; i++)
			post("/merchant/recharge", "mobile", "13900050005", "amount", "1");
		HomeActivity home = home();
		home.findViewById(R.id.layout_user_balance).performClick();
		MyBalanceActivity balance = next(home, MyBalanceActivity.class);
		assertTrue(waitUntil(() -> text(balance, R.id.balance_number).equals("21.00")));
		balance.findViewById(R.id.balance_record).performClick();
		BalanceListActivity history = next(balance, BalanceListActivity.class);
		ListView list = history.findViewById(R.id.list_view_option);
		// Twenty-one rows are one month header plus a first page of 20 entries; the 21st recharge
		// needs loadMore.
		assertTrue(waitUntil(() -> rows(list) == 21));
		// Row 0 is the month header, so row 1 is the first entry.
		View row = rowView(list, 1);
		assertEquals("余额充值", ((TextView) row.findViewById(R.id.balance_title)).getText().toString());
		// Only the date shape at the start is checked, since the time of day varies.
		assertTrue(((TextView) row.findViewById(R.id.balance_time)).getText().toString().matches("\\d{4}-\\d{2}-\\d{2} .*"));
		assertEquals("+1.00", ((TextView) row.findViewById(R.id.balance_amount)).getText().toString());
		loadMore(list);
		assertTrue(waitUntil(() -> rows(list) == 22)); // the second page goes on in the same month, with no second header

		list.performItemClick(null, 2, 2);
		DetailsActivity entry = next(history, DetailsActivity.class);
		assertTrue(waitUntil(() -> text(entry, R.id.balance).equals("1.00")));
		assertEquals("后台充值", text(entry, R.id.remark));
	}

	@Test
	public void chargeCardScreens() {
		// Built without logging in; the charge-card screen opens from the intent alone.
		ChargeCardsActivity cards = Robolectric.buildActivity(ChargeCardsActivity.class).setup().get();
		assertEquals("充值", text(cards, R.id.title_text));
		// Tapping the selection area starts no activity.
		cards.findViewById(R.id.SelectLayout).performClick();
		assertEquals(null, shadowOf(cards).getNextStartedActivity());
		cards.findViewById(R.id.right_text_button).performClick();
		ChargeCardsListActivity records = next(cards, ChargeCardsListActivity.class);
		assertEquals("充值记录", text(records, R.id.top_title));
		assertEquals(0, rows(records.findViewById(R.id.pullListView)));
	}

	@Test
	public void notInAFleetAppliesAsOwnerOrDriver() {
		login("13900050006");
		MyMotorcadeActivity fleet = myFleet();
		// A phone with no fleet gets the unauthorized view with two ways in: as driver or as
		// owner.
		assertTrue(waitUntil(() -> fleet.findViewById(R.id.my_motorcade_unauthorized).isShown()));
		fleet.findViewById(R.id.my_motorcade_apply_driver).performClick();
		Intent driver = shadowOf(fleet).getNextStartedActivity();
		// Applying as driver opens the invitation screen with type "driver" and this phone as the
		// mobile, rather than an application form.
		assertEquals(InvitationActivity.class.getName(), driver.getComponent().getClassName());
		assertEquals("driver", driver.getStringExtra("type"));
		assertEquals("13900050006", driver.getStringExtra("mobile"));

		fleet.findViewById(R.id.my_motorcade_apply_owner).performClick();
		Activity apply = next(fleet, ApplyAuthenticationActivity.class);
		apply.findViewById(R.id.apply_authentication_call_hotline).performClick();
		Intent call = shadowOf(apply).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The owner's application screen dials the hotline directly with ACTION_CALL.
		assertEquals("tel:4000000000", call.getDataString());
	}

	@Test
	public void invitedDriverAcceptsWithLicencePhotosOrRefuses() throws Exception {
		// The owner is certified at the fixed address that owner sends, which the driver's fleet
		// screen shows after joining.
		String carsId = owner("13900050010", "港城运输");
		invite(carsId, "13900050011", "13900050012");
		login("13900050011");
		MyMotorcadeActivity fleet = myFleet();
		// The invited driver sees the inviting fleet's company name first in the hint.
		assertTrue(waitUntil(() -> text(fleet, R.id.my_motorcade_hint_text).startsWith("港城运输")));
		((EditText) fleet.findViewById(R.id.my_motorcade_name_edit)).setText("张师傅");
		((EditText) fleet.findViewById(R.id.my_motorcade_license_edit)).setText("370200198001011234");
		photo(fleet, R.id.my_motorcade_image1);
		photo(fleet, R.id.my_motorcade_image2);
		// The agree button submits the form with the name, ID number and both licence photos, then
		// finishes with the submitted toast.
		fleet.findViewById(R.id.my_motorcade_agree_layout).performClick();
		assertTrue(waitUntil(fleet::isFinishing));
		assertEquals("加入车队已提交成功，请等待审核通过", ShadowToast.getTextOfLatestToast());

		MyMotorcadeActivity mine = myFleet();
		// After submitting, the driver's fleet screen shows the owner's company and address.
		assertTrue(waitUntil(() -> text(mine, R.id.my_motorcade_owner_text).equals("港城运输")));
		assertTrue(mine.findViewById(R.id.my_motorcade_owner_text).isShown());
		assertEquals("前湾港路1号", text(mine, R.id.my_motorcade_owner_address));

		login("13900050012");
		MyMotorcadeActivity refused = myFleet();
		// The second invitee sees a refuse option; refusing finishes the screen with its own
		// toast.
		assertTrue(waitUntil(() -> refused.findViewById(R.id.my_motorcade_refuse_layout).isShown()));
		refused.findViewById(R.id.my_motorcade_refuse_layout).performClick();
		assertTrue(waitUntil(refused::isFinishing));
		assertEquals("拒绝车队提交成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void ownerPagesDriversInvitesBySmsAndResends() throws Exception {
		String carsId = owner("13900050020", "胶州物流");
		for (int i = 0; i < 20; i++)
			invite(carsId, "139000501" + (i < 10 ? "0" : "") + i);
		MyMotorcadeActivity fleet = myFleet();
		ListView drivers = fleet.findViewById(R.id.invite_driver_list_view);
		// Twenty invited drivers fill the first page.
		assertTrue(waitUntil(() -> rows(drivers) == 20));
		assertEquals("胶州物流", text(fleet, R.id.my_motorcade_owner_text));

		fleet.findViewById(R.id.my_motorcade_invite_driver_bt).performClick();
		InvitationActivity invitation = next(fleet, InvitationActivity.class);
		((EditText) invitation.findViewById(R.id.phone_input)).setText("13900050021");
		invitation.findViewById(R.id.send_layout).performClick();
		// The invitation is sent by SMS to the typed number; the screen finishes with a success
		// toast afterwards.
		smsSent(shadowOf(invitation).getNextStartedActivity(), "13900050021");
		assertTrue(waitUntil(invitation::isFinishing));
		assertEquals("推荐成功!", ShadowToast.getTextOfLatestToast());

		// The driver invited by SMS is the 21st, so it only appears after loading a second page,
		// at index 20.
		loadMore(drivers);
		assertTrue(waitUntil(() -> rows(drivers) == 21));
		assertEquals("邀请已发送", ((TextView) rowView(drivers, 20).findViewById(R.id.tv_invitation_status)).getText().toString());
		// With the server down, a pull-to-refresh must still collapse its indicator to height 0
		// rather than stay open.
		serverDown(() -> {
			View indicator = pullDown(drivers);
			assertTrue(waitUntil(() -> indicator.getLayoutParams().height == 0)); // a failed refresh ends too
		});
	}

	@Test
	public void ownerResendsAnInvitationAndRemovesADriver() throws Exception {
		String carsId = owner("13900050030", "黄岛车队");
		invite(carsId, "13900050031", "13900050032");
		login("13900050031");
		MyMotorcadeActivity refusing = myFleet();
		// The first invitee refuses, so the owner's list later offers to resend that invitation.
		assertTrue(waitUntil(() -> refusing.findViewById(R.id.my_motorcade_refuse_layout).isShown()));
		refusing.findViewById(R.id.my_motorcade_refuse_layout).performClick();
		assertTrue(waitUntil(refusing::isFinishing));

		login("13900050030");
		MyMotorcadeActivity fleet = myFleet();
		ListView drivers = fleet.findViewById(R.id.invite_driver_list_view);
		// Two rows: the refused driver and the one still invited.
		assertTrue(waitUntil(() -> rows(drivers) == 2));
		TextView resend = rowView(drivers, 1).findViewById(R.id.tv_invitation_status);
		assertEquals("重新发送邀请", resend.getText().toString());
		resend.performClick();
		InvitationActivity invitation = next(fleet, InvitationActivity.class);
		// Resending opens the invitation screen with the refused driver's number already filled
		// in.
		assertEquals("13900050031", text(invitation, R.id.phone_input));
		invitation.findViewById(R.id.send_layout).performClick();
		// The SMS body names the owner's fleet; it is peeked before smsSent takes the intent.
		assertTrue(shadowOf(invitation).peekNextStartedActivity().getStringExtra("sms_body").contains("黄岛车队邀请您加入车队"));
		smsSent(shadowOf(invitation).getNextStartedActivity(), "13900050031");
		assertTrue(waitUntil(invitation::isFinishing));

		// Position 1 opens the remove screen for the other driver, 13900050032.
		drivers.performItemClick(null, 1, 1);
		RemoveDriverActivity remove = next(fleet, RemoveDriverActivity.class);
		assertEquals("13900050032", text(remove, R.id.phone_tView));
		remove.findViewById(R.id.actionTextView).performClick();
		dialogView(R.id.positiveButton).performClick();
		assertTrue(waitUntil(remove::isFinishing));
		assertEquals("该司机已移除成功", ShadowToast.getTextOfLatestToast());
		// After removal the owner's fleet list from the api holds one row, the refused driver.
		assertEquals(1, api("appMyCarsInfo").getJSONObject("data").getJSONArray("rowdata").length());
	}

	@Test
	public void faqAnswersFromACategory() {
		HomeActivity home = home();
		home.findViewById(R.id.server_center_btn).performClick();
		Activity center = next(home, CallCenterActivity.class);
		ListView categories = center.findViewById(R.id.call_center_list);
		// The four categories load asynchronously; position 2 is the scan-to-pay category, whose
		// title is checked below.
		assertTrue(waitUntil(() -> categories.getAdapter().getCount() == 4));
		categories.performItemClick(null, 2, 2);
		SomeQuestionActivity faq = next(center, SomeQuestionActivity.class);
		assertEquals("扫码支付", text(faq, R.id.headTitleText));
		ListView questions = faq.findViewById(R.id.questionListView);
		assertTrue(waitUntil(() -> questions.getAdapter().getCount() == 2));
		// The row is built straight from the adapter, so its views can be clicked and read without
		// the list laying it out.
		View row = questions.getAdapter().getView(0, null, questions);
		assertEquals("怎样付款？", ((TextView) row.findViewById(R.id.question)).getText().toString());
		// Opening the row's box makes the answer part visible.
		row.findViewById(R.id.openbox).performClick();
		assertEquals(View.VISIBLE, row.findViewById(R.id.fold).getVisibility());
		assertTrue(((TextView) row.findViewById(R.id.content)).getText().toString().contains("8位交易码"));
	}

	// ------------------------------------------------------------------ rules and error paths

	@Test
	public void tradeCodeThatIsNotEightDigitsIsRefused() throws Exception {
		login("13900050040");
		QRcodeActivity scanner = scanner();
		// An empty code is stopped with a dialog.
		typeTradeCode(scanner, "");
		assertEquals("交易码不能为空", ((TextView) dialogView(R.id.detail_text)).getText().toString());
		// A four-digit code ends in a toast, not a dialog.
		typeTradeCode(scanner, "1234");
		assertEquals("订单信息不存在", ShadowToast.getTextOfLatestToast());
		// Eight digits that match no bill get the wrong-or-expired dialog.
		typeTradeCode(scanner, "12345678");
		assertEquals("交易码错误或失效！", ((TextView) dialogView(R.id.detail_text)).getText().toString());
		showFrame(scanner, "not a bill");
		assertEquals("二维码无效，请重刷或者输入8位交易码，谢谢", ((TextView) dialogView(R.id.detail_text)).getText().toString());
		// None of the refused codes opened a pay screen.
		assertEquals(null, shadowOf(scanner).getNextStartedActivity());
	}

	@Test
	public void cancelledBillIsClosedAndCannotBePaidAgain() throws Exception {
		login("13900050041");
		JSONObject b = bill("m502", "40");
		EnterPayActivity pay = payScreen(b);
		pay.findViewById(R.id.input_undisplay_pay).performClick();
		dialogView(R.id.positiveButton).performClick();
		ActivityController<WaitingOkActivity> waiting = nextController(pay, WaitingOkActivity.class);
		// Result "2" is the merchant's refusal: the result screen shows the transaction as
		// cancelled and hides its action buttons.
		post("/merchant/confirm", "billId", b.getString("billId"), "result", "2");
		TradingSuccessActivity result = next(waiting.get(), TradingSuccessActivity.class);
		waiting.pause().stop().destroy();
		assertEquals("交易已取消", text(result, R.id.payment_success_title));
		assertEquals(View.GONE, result.findViewById(R.id.trading_success_action_layout).getVisibility());

		QRcodeActivity scanner = scanner();
		typeTradeCode(scanner, b.getString("tradeCode"));
		// The trade code of a closed bill is refused as already used, so it cannot be paid twice.
		assertEquals("此二维码已被使用，请与商家联系", ((TextView) dialogView(R.id.detail_text)).getText().toString());
	}

	@Test
	public void invalidSessionAsksToLogInAgainWithoutSettling() throws Exception {
		login("13900050042");
		JSONObject b = bill("m502", "30");
		api("appBillScanCode", "billCode", b.getString("tradeCode"));
		// Logging the same phone in elsewhere leaves this device's session invalid; the returned
		// token belongs to the new session and is used below to read the bill.
		String token = loginOnAnotherPhone("13900050042");
		BillingDetailsActivity detail = Robolectric.buildActivity(BillingDetailsActivity.class,
				new Intent(app(), BillingDetailsActivity.class).putExtra("billId", b.getString("billId"))).setup().get();
		// The bill details screen answers the invalid session with the permission error dialog,
		// whose positive button leads to login.
		assertTrue(waitUntil(() -> dialogText(R.id.dialog_title).equals(app().getString(R.string.permission_error_message))));
		dialogView(R.id.dialog_positive).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		settle(300);
		JSONObject info = post("/atlas/app/appBillInfo", "tokenApp", token, "billId", b.getString("billId"));
		// The bill was not settled: tradeStatus is still "0" when read with the other session's
		// token.
		assertEquals("0", info.getJSONObject("data").getString("tradeStatus"));

		MyBalanceActivity balance = Robolectric.buildActivity(MyBalanceActivity.class).setup().get();
		// The balance screen reports the same invalid session with the login error title instead.
		assertTrue(waitUntil(() -> dialogText(R.id.dialog_title).equals(app().getString(R.string.login_error))));
		dialogView(R.id.dialog_positive).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(balance).getNextStartedActivity().getComponent().getClassName());
	}

	// ------------------------------------------------------------------ helpers

	/** The scanner, opened from the home screen's merchant button. */
	static QRcodeActivity scanner() {
		HomeActivity home = home();
		// The merchant button on the home screen opens the scanner; tests get a fresh home screen
		// for each scanner.
		home.findViewById(R.id.quizhan_merchant_btn).performClick();
		return next(home, QRcodeActivity.class);
	}

	/** The pay screen for a new bill of this merchant, found by typing its trade code. */
	static EnterPayActivity payScreen(String merchant, String amount) throws Exception {
		return payScreen(bill(merchant, amount));
	}

	static EnterPayActivity payScreen(JSONObject bill) throws Exception {
		QRcodeActivity scanner = scanner();
		// The typed path is used here so the pay screen does not depend on decoding an image.
		typeTradeCode(scanner, bill.getString("tradeCode"));
		return next(scanner, EnterPayActivity.class);
	}

	/** The drawer's "my fleet", once the drawer shows the account. */
	static MyMotorcadeActivity myFleet() {
		HomeActivity home = home();
		// The nickname is awaited so the drawer has loaded the account before the fleet entry is
		// tapped.
		assertTrue(waitUntil(() -> text(home, R.id.text_user_nickname).length() > 0));
		home.findViewById(R.id.layout_motorcade).performClick();
		return next(home, MyMotorcadeActivity.class);
	}

	/** The camera sees this QR code: the capture stand-in decodes it once the surface is there. */
	static void showFrame(QRcodeActivity scanner, String text) throws Exception {
		// Encodes the text into a 240 by 240 module matrix.
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
		Bitmap b = Bitmap.createBitmap(m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
		// Each set module becomes opaque black and each unset one opaque white, giving a plain
		// two-colour image to decode.
		for (int x = 0; x < m.getWidth(); x++)
			for (int y = 0; y < m.getHeight(); y++)
				b.setPixel(x, y, m.get(x, y) ? 0xff000000 : 0xffffffff);
		// The image goes to a temporary PNG because only its path is handed over, through a system
		// property.
		File png = File.createTempFile("bill", ".png");
		try (OutputStream out = new FileOutputStream(png)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The path is set just before the preview surface is reported as created, the moment the
		// scanner starts reading frames.
		System.setProperty("qingtian.capture.image", png.getPath());
		try {
			// The SurfaceHolder callback is called by hand with the preview view's own holder.
			scanner.surfaceCreated(((SurfaceView) scanner.findViewById(R.id.preview_view)).getHolder());
			settle(200);
		} finally {
			// Cleared in finally so a later scanner in the same run never reads this image, even
			// if the scan throws.
			System.clearProperty("qingtian.capture.image");
		}
	}

	/** Taps "enter the trade code" and types it into the dialog. */
	static void typeTradeCode(QRcodeActivity scanner, String code) {
		// Tapping the status text opens the trade-code dialog; the code goes into its amount
		// field.
		scanner.findViewById(R.id.status_view).performClick();
		((EditText) dialogView(R.id.et_cash_amount)).setText(code);
		dialogView(R.id.confirm_btn).performClick();
		// Leaves time for the server lookup, so callers can read the resulting dialog, toast or
		// next screen straight away.
		settle(300);
	}

	/** The camera takes a licence photo for this slot (the picker's camera button, then the shot). */
	static void photo(Activity fleet, int slot) throws Exception {
		phoneWithCameraAndCard();
		fleet.findViewById(slot).performClick();
		// The picker popup's camera button starts a capture intent carrying an EXTRA_OUTPUT uri.
		popup().findViewById(R.id.fromCamera).performClick();
		Intent capture = shadowOf(fleet).getNextStartedActivity();
		Bitmap shot = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		shot.eraseColor(0xff3366aa);
		// The picture is written where the capture intent asked, as a camera app would write it.
		try (OutputStream out = new FileOutputStream(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
			shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// The result comes back with null data, so the screen has to read the photo from the
		// output file.
		shadowOf(fleet).receiveResult(capture, Activity.RESULT_OK, null);
	}

	/** The user sends the SMS the composer was opened with: it lands in the outbox, as the SMS app writes it. */
	static void smsSent(Intent composer, String to) {
		assertEquals(Intent.ACTION_SENDTO, composer.getAction());
		// Registers the provider under the sms authority so the outbox write below reaches it.
		Robolectric.setupContentProvider(PhoneContentProvider.class, "sms");
		PhoneContentProvider.smsSent(to, composer.getStringExtra("sms_body"));
	}

	static String dialogText(int id) {
		// Looks only at dialogs still showing, so a dismissed dialog with the same view id is
		// skipped.
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && d.findViewById(id) != null)
				return ((TextView) dialogView(id)).getText().toString();
		// An empty string rather than an exception, so waitUntil lambdas can keep polling until
		// the dialog shows.
		return "";
	}

	/** A bill the merchant makes for this many yuan (data: billId, tradeCode, qr). */
	static JSONObject bill(String merchant, String amount) throws Exception {
		// The merchant code picks the shop; each test's bills at m501 and m502 show different shop
		// names on the pay screen.
		return post("/merchant/bill", "merchant", merchant, "amount", amount).getJSONObject("data");
	}

	/** Logs in this phone and has the back office certify it as the owner of a fleet; its carsId. */
	static String owner(String phone, String company) throws Exception {
		login(phone);
		// The certification fixes the province, city, district and address; only the company and
		// phone vary.
		return post("/merchant/certify", "mobile", phone, "company", company, "province", "山东省", "city", "青岛市",
				"district", "黄岛区", "address", "前湾港路1号").getJSONObject("data").getString("carsId");
	}

	/** The logged-in owner invites these phones (as the invitation screen's SMS hook does). */
	static void invite(String carsId, String... phones) throws Exception {
		// Each invitation must come back with status "1", so a refused invite fails at setup
		// instead of later in the list.
		for (String phone : phones)
			assertEquals("1", api("appCarsSendInvite", "mobile", phone, "type", "1", "carsId", carsId).getString("status"));
	}
}

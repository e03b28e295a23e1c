/*
 * Exercises the mall's product lists, product detail, exchange flow, delivery addresses, orders,
 * bills, collections and messages by driving the app's real screens under Robolectric. Each test
 * first prepares server-side state with login, payBill, addAddress, api or post, then builds an
 * activity, taps views or clicks list items, and follows a started intent by building the next
 * screen from it with next or classOf. When a screen finishes with a result, the test forwards
 * that result to the screen that asked for it with receiveResult. Each test logs in with its own
 * phone number, so coins, addresses and orders from one test stay out of another. payBill and
 * addAddress act for whoever is logged in, so they come after login.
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
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.webkit.WebView;

import com.alvetix.qingtian.activity.CompleteOrderActivity;
import com.alvetix.qingtian.activity.GoodsDetailActivity;
import com.alvetix.qingtian.activity.MessageActivity;
import com.alvetix.qingtian.activity.MyCollectActivity;
import com.alvetix.qingtian.activity.MyOrdersActivity;
import com.alvetix.qingtian.activity.StoreMainActivity;
import com.alvetix.qingtian.service.TimerService;
import com.alvetix.qingtian.util.LoadingDialog;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The mall, orders, addresses, collections and messages, through the app's own screens. */
public class MallJobsTest extends AppTestBase {

	@Test
	public void browseAllProductsPagedAndByCategory() {
		// setup() runs the activity through create, start and resume. The first page of the whole
		// catalogue is expected to hold 8 rows.
		StoreMainActivity store = Robolectric.buildActivity(StoreMainActivity.class).setup().get();
		ListView list = store.findViewById(R.id.fragment_product_list);
		assertTrue(waitUntil(() -> rows(list) == 8));
		assertEquals("车载手机支架", text(list, 0, R.id.tx_product_name));
		assertEquals("150 星辰币", text(list, 0, R.id.tx_product_price));
		// Asking for another page when the catalogue has only these 8 products must bring the
		// store's last-page toast and leave the row count at 8.
		loadMore(list);
		assertTrue(waitUntil(() -> "已经是最后一页了".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(8, rows(list));

		// Grid position 2 is the 油品养护 category, and the header title switches to match it.
		pickCategory(store, 2);
		assertEquals("商城-油品养护", ((TextView) store.findViewById(R.id.headTitleText)).getText().toString());
		assertTrue(waitUntil(() -> rows(list) == 2));
		assertEquals("玻璃水 2L", text(list, 0, R.id.tx_product_name));

		// The click position runs one ahead of the row index used by text(). Position 1 opens the
		// product in row 0 (id 104, which the orders test also lists as 玻璃水 2L).
		list.performItemClick(null, 1, 1);
		Intent detail = shadowOf(store).getNextStartedActivity();
		assertEquals("104", detail.getStringExtra("id"));
	}

	@Test
	public void convertibleProductsForMyCoins() {
		StoreMainActivity store = Robolectric.buildActivity(StoreMainActivity.class).setup().get();
		// Before login, the convertible tab only brings up a dialog, and the all-products tab
		// stays checked.
		tap(store.findViewById(R.id.conv_product_tab));
		assertNotNull(dialogTitle());
		assertTrue(((RadioButton) store.findViewById(R.id.all_product_tab)).isChecked());

		login("13900030002");
		payBill(500);
		// The extra type 0 opens the store directly on the convertible list for a user who now
		// holds 500 coins.
		store = Robolectric.buildActivity(StoreMainActivity.class, new Intent().putExtra("type", 0)).setup().get();
		ListView list = store.findViewById(R.id.activity_sub_productlist_listview);
		assertTrue(waitUntil(() -> rows(list) == 10));
		// Rows 0 and 5 are plain section headers, so the 10 rows are 2 headers and 8 products: 4
		// affordable ones in rows 1–4 and 4 that are still out of reach in rows 6–9. The 800-coin
		// item in row 6 is above the 500 balance.
		assertEquals("已可兑换的商品", ((TextView) rowView(list, 0)).getText().toString());
		assertEquals("车载手机支架", text(list, 1, R.id.tx_product_name));
		assertEquals("不锈钢保温杯", text(list, 4, R.id.tx_product_name));
		assertEquals("马上就可以兑换的商品，继续加\"气\"哦~", ((TextView) rowView(list, 5)).getText().toString());
		assertEquals("800 星辰币", text(list, 6, R.id.tx_product_price));
		list.performItemClick(null, 7, 7);
		assertEquals("103", shadowOf(store).getNextStartedActivity().getStringExtra("id"));
	}

	@Test
	public void productDetailCollectAndUncollect() {
		login("13900030003");
		payBill(320);
		Activity detail = Robolectric.buildActivity(GoodsDetailActivity.class,
				new Intent(app(), GoodsDetailActivity.class).putExtra("id", "102")).setup().get();
		// Both the product fields and the 320-coin balance load after setup, so the test waits
		// until both have arrived.
		assertTrue(waitUntil(() -> "车载充电器".equals(text(detail, R.id.productName)) && text(detail, R.id.totalPoints).endsWith("320")));
		assertEquals("300", text(detail, R.id.points));
		assertEquals("车载用品", text(detail, R.id.productCategory));
		assertEquals("途达", text(detail, R.id.productBrand));
		String count = text(detail, R.id.collectCount);
		// All non-digits are stripped from a label like 收藏N次 to get the current count N, so the
		// checks below hold for any starting value.
		int times = Integer.parseInt(count.replaceAll("\\D", ""));

		CheckBox collect = detail.findViewById(R.id.collectCheckBox);
		tap(collect);
		assertTrue(waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(collect.isChecked());
		// Collecting raises the shown count by exactly one.
		assertEquals("收藏" + (times + 1) + "次", text(detail, R.id.collectCount));
		tap(collect);
		assertTrue(waitUntil(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast())));
		// Uncollecting brings back the original label text exactly.
		assertEquals(count, text(detail, R.id.collectCount));
	}

	@Test
	public void exchangeProductAndSeeCompletion() {
		login("13900030004");
		payBill(1000);
		addAddress("王师傅", "长江中路1号");
		StoreMainActivity store = Robolectric.buildActivity(StoreMainActivity.class).setup().get();
		// Category 1 holds 4 products. The position-1 click below opens its first row, 车载手机支架,
		// priced at 150 coins.
		pickCategory(store, 1);
		ListView list = store.findViewById(R.id.fragment_product_list);
		assertTrue(waitUntil(() -> rows(list) == 4));
		list.performItemClick(null, 1, 1);
		GoodsDetailActivity detail = (GoodsDetailActivity) next(store);
		assertTrue(waitUntil(() -> text(detail, R.id.totalPoints).endsWith("：1000")));
		assertEquals("车载手机支架", text(detail, R.id.productName));
		// The quantity starts at 1: add, add, then reduce gives 1 + 1 + 1 − 1 = 2.
		tap(detail.findViewById(R.id.add));
		tap(detail.findViewById(R.id.add));
		tap(detail.findViewById(R.id.reduce));
		assertEquals("2", text(detail, R.id.quantityEdit));
		((EditText) detail.findViewById(R.id.quantityEdit)).setText("3");
		// A quantity typed into the field is used in place of the stepped value, so the order is
		// for 3.
		tap(detail.findViewById(R.id.exchangeButton));

		Activity affirm = next(detail);
		assertTrue(waitUntil(() -> "收件人：王师傅".equals(text(affirm, R.id.receiver_id))));
		// The confirmation screen shows the total, 150 × 3 = 450 coins.
		assertEquals("450", text(affirm, R.id.product_score));
		assertEquals("3", text(affirm, R.id.exchange_num_id));
		tap(affirm.findViewById(R.id.exchange_now_id));
		assertTrue(waitUntil(() -> shadowOf(affirm).peekNextStartedActivity() != null));
		Activity done = next(affirm);
		assertEquals("订单完成", text(done, R.id.top_title));
		Activity another = Robolectric.buildActivity(CompleteOrderActivity.class).setup().get();
		// The back button on a separately built completion screen finishes only that screen and
		// none of the flow's other screens.
		tap(another.findViewById(R.id.top_back_button)); // closes that screen alone
		assertTrue(another.isFinishing() && !done.isFinishing() && !affirm.isFinishing());
		// The convert button finishes every screen of the flow, from the store through to
		// completion, and reopens the store on its convertible list (type 0).
		tap(done.findViewById(R.id.convert_button));
		Intent again = shadowOf(done).getNextStartedActivity();
		assertEquals(StoreMainActivity.class.getName(), again.getComponent().getClassName());
		assertEquals(0, again.getIntExtra("type", 1));
		assertTrue(store.isFinishing() && detail.isFinishing() && affirm.isFinishing() && done.isFinishing());
		// The balance must now read 1000 − 450 = 550.
		detail("101", "550");
	}

	@Test
	public void exchangeRefusedWithoutCoinsOrAddress() {
		login("13900030005");
		payBill(200);
		GoodsDetailActivity detail = detail("101", "200");
		((EditText) detail.findViewById(R.id.quantityEdit)).setText("2");
		tap(detail.findViewById(R.id.exchangeButton));
		// This is asserted without waiting: at quantity 2 the detail screen refuses on its own,
		// before any request or new screen. So product 101 costs more than 100 coins, and quantity
		// 1 still passes.
		assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(detail).peekNextStartedActivity());

		((EditText) detail.findViewById(R.id.quantityEdit)).setText("1");
		tap(detail.findViewById(R.id.exchangeButton));
		// With no saved address, the confirmation screen shows its add-address block and will not
		// submit.
		Activity noAddress = next(detail);
		assertTrue(waitUntil(() -> noAddress.findViewById(R.id.add_address_layout).getVisibility() == View.VISIBLE));
		tap(noAddress.findViewById(R.id.exchange_now_id));
		assertEquals("请添加收获地址", ShadowToast.getTextOfLatestToast());

		// The address is saved after the detail screen is already open. Each new exchange tap
		// builds a fresh confirmation screen, and that screen loads the address.
		addAddress("李师傅", "辽宁路2号");
		tap(detail.findViewById(R.id.exchangeButton));
		// Two confirmation screens are opened from the same detail before either submits. Both
		// show the address, but only the first can spend the coins.
		Activity first = next(detail);
		tap(detail.findViewById(R.id.exchangeButton));
		Activity second = next(detail);
		assertTrue(waitUntil(() -> text(first, R.id.receiver_id).contains("李师傅") && text(second, R.id.receiver_id).contains("李师傅")));
		tap(first.findViewById(R.id.exchange_now_id));
		assertTrue(waitUntil(() -> shadowOf(first).peekNextStartedActivity() != null));
		Activity done = next(first);
		// The completion screen's orders button leads to the orders list.
		tap(done.findViewById(R.id.view_orders_button));
		assertEquals(MyOrdersActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
		tap(second.findViewById(R.id.exchange_now_id));
		// The second submission is refused by the server, because the first already spent the
		// balance, and no screen follows.
		assertTrue(waitUntil(() -> "擎天币不足".equals(ShadowToast.getTextOfLatestToast())));
		assertNull(shadowOf(second).peekNextStartedActivity());
	}

	@Test
	public void chooseOrAddDeliveryAddress() {
		login("13900030006");
		payBill(200);
		addAddress("王师傅", "长江中路1号");
		GoodsDetailActivity detail = detail("101", "200");
		tap(detail.findViewById(R.id.exchangeButton));
		Activity affirm = next(detail);
		assertTrue(waitUntil(() -> text(affirm, R.id.receiver_id).contains("王师傅")));

		tap(affirm.findViewById(R.id.address_layout_id));
		// Only peek here, so the intent stays available for receiveResult later. next() then
		// consumes the same intent to build the address book.
		Intent toBook = shadowOf(affirm).peekNextStartedActivity();
		Activity book = next(affirm);
		ListView addresses = book.findViewById(R.id.address_book_listview);
		assertTrue(waitUntil(() -> rows(addresses) == 1));
		// The only saved address is the default, so its row starts checked.
		assertTrue(((CheckBox) addresses.getAdapter().getView(0, null, addresses).findViewById(R.id.address_selected)).isChecked());

		tap(book.findViewById(R.id.head_func));
		Intent toEdit = shadowOf(book).peekNextStartedActivity();
		Activity edit = next(book);
		((EditText) edit.findViewById(R.id.recipient_name_input)).setText("赵师傅");
		((EditText) edit.findViewById(R.id.phone_number_input)).setText("13900030066");
		((EditText) edit.findViewById(R.id.address_input)).setText("正阳路3号");
		tap(edit.findViewById(R.id.area_picker_button));
		// Confirming the area picker's popup without scrolling still fills a
		// province-city-district text with three dash-separated parts.
		tap(popupButton("确定"));
		String area = text(edit, R.id.area_selection_view);
		assertEquals(3, area.split("-").length);
		tap(edit.findViewById(R.id.submit_button));
		assertTrue(waitUntil(edit::isFinishing));
		assertEquals("地址保存成功", ShadowToast.getTextOfLatestToast());
		// The finished edit screen's result is handed to the address book by hand. Robolectric
		// does not route results between activities built separately. The book then reloads to 2
		// rows.
		shadowOf(book).receiveResult(toEdit, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		assertTrue(waitUntil(() -> rows(addresses) == 2));
		assertEquals("赵师傅", ((TextView) addresses.getAdapter().getView(1, null, addresses).findViewById(R.id.tv_username)).getText());

		// In this list the click position matches the row: position 1 is the new 赵师傅 address, and
		// picking it finishes the book with that address as its result.
		addresses.performItemClick(null, 1, 1);
		assertTrue(waitUntil(book::isFinishing));
		shadowOf(affirm).receiveResult(toBook, shadowOf(book).getResultCode(), shadowOf(book).getResultIntent());
		assertEquals("赵师傅", text(affirm, R.id.receiver_id));
		// The confirmation screen builds its address line from the picked area text, with the 地址：
		// prefix.
		assertEquals("地址：" + area, text(affirm, R.id.receiver_address_id));
		assertEquals("正阳路3号", text(affirm, R.id.receiver_address_details_id));
	}

	@Test
	public void myOrdersPagedWithDetailAndTracking() throws Exception {
		login("13900030007");
		payBill(1300);
		addAddress("王师傅", "长江中路1号");
		// The id of the single saved address is read from the account's address query, to order
		// straight through the API.
		String addressId = api("appQueryAccountAddress").getJSONObject("data").getJSONArray("ja").getJSONObject(0).getString("addressId");
		// 21 orders of product 104 are one more than a first page, so loading more must add
		// exactly one row.
		for (int i = 0; i < 21; i++)
			assertEquals("1", api("appOrderSubmit", "productId", "104", "productNum", "1", "addressId", addressId).getString("status"));
		Activity orders = Robolectric.buildActivity(MyOrdersActivity.class).setup().get();
		ListView list = orders.findViewById(R.id.exchangedetails_list);
		assertTrue(waitUntil(() -> rows(list) == 20));
		assertEquals("玻璃水 2L", text(list, 0, R.id.tx_product_name));
		assertEquals("待发货", text(list, 0, R.id.tx_order_status));
		assertEquals("x1", text(list, 0, R.id.tx_product_count));
		// An indicator height of 0 marks the end of a refresh.
		View indicator = pullDown(list);
		assertTrue(waitUntil(() -> indicator.getLayoutParams().height == 0)); // the refresh is done
		// The indicator must also collapse when the refresh fails, after the network-error toast.
		serverDown(() -> {
			pullDown(list);
			assertTrue(waitUntil(() -> "网络不给力,请稍候重试".equals(ShadowToast.getTextOfLatestToast())));
			assertEquals(0, indicator.getLayoutParams().height); // a failed refresh ends too
		});
		loadMore(list);
		assertTrue(waitUntil(() -> rows(list) == 21));
		loadMore(list);
		// The orders list's last-page toast ends with a period, unlike the store's, and the exact
		// text is compared.
		assertTrue(waitUntil(() -> "已经是最后一页了.".equals(ShadowToast.getTextOfLatestToast())));

		list.performItemClick(null, 1, 1);
		Intent open = shadowOf(orders).getNextStartedActivity();
		// classOf builds whichever detail activity the list's intent names.
		Activity detail = Robolectric.buildActivity(classOf(open), open).setup().get();
		assertTrue(waitUntil(() -> "待发货".equals(text(detail, R.id.status_tv))));
		// The logistics link stays invisible while the order waits for shipment.
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.logistics_tv).getVisibility());
		assertEquals("王师傅", text(detail, R.id.receiver_tv));
		// The merchant endpoint marks the order shipped with a courier and a tracking number. A
		// fresh detail screen is built to show the new state.
		post("/merchant/order", "orderId", open.getStringExtra("orderId"), "orderStatus", "1", "companyName", "天天快递", "travelNum", "TT123");
		Activity shipped = Robolectric.buildActivity(classOf(open), open).setup().get();
		assertTrue(waitUntil(() -> "已发货".equals(text(shipped, R.id.status_tv))));
		tap(shipped.findViewById(R.id.logistics_tv));
		Activity tracking = next(shipped);
		String url = shadowOf((WebView) tracking.findViewById(R.id.wv_homepage)).getLastLoadedUrl();
		// The tracking page URL carries 天天 for the courier given as 天天快递, plus the tracking
		// number.
		assertTrue(url, url.endsWith("type=天天&postid=TT123"));

		loginOnAnotherPhone("13900030007"); // the session ends: the detail offers a login, then shows the order
		Activity expired = Robolectric.buildActivity(classOf(open), open).setup().get();
		// Logging in elsewhere ends this session, so the detail shows the token-out dialog instead
		// of the order.
		assertTrue(waitUntil(() -> expired.getString(R.string.loading_token_out).equals(dialogTitle())));
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive));
		Intent toLogin = shadowOf(expired).getNextStartedActivityForResult().intent;
		login("13900030007");
		// The login screen's answer is simulated with result code 10001 after a real login. On
		// receiving it, the detail reloads and shows the shipped order.
		shadowOf(expired).receiveResult(toLogin, 10001, null);
		assertTrue(waitUntil(() -> "已发货".equals(text(expired, R.id.status_tv))));
	}

	@Test
	public void billsByMonthPaged() {
		login("13900030008");
		// Bills of 11 through 31 yuan are paid in that order, so the newest is 31 yuan.
		for (int i = 1; i <= 21; i++)
			payBill(10 + i);
		Activity orders = Robolectric.buildActivity(MyOrdersActivity.class, new Intent().putExtra("mCurrentType", 0)).setup().get();
		ListView list = orders.findViewById(R.id.lv_bills);
		assertTrue(waitUntil(() -> rows(list) == 21));
		// Row 0 is a month header. In a single month, the first 21 rows are that header and 20
		// bills.
		assertTrue(text(list, 0, R.id.balance_subheader_datetext).matches("\\d{4} 年  \\d{1,2}月"));
		assertEquals("擎天合作加油站（香港中路）", text(list, 1, R.id.order_product_name));
		assertEquals("交易完成", text(list, 1, R.id.order_status));
		assertEquals("￥31.00", text(list, 1, R.id.order_price));
		// The discount shown is 5% of the price: 31 × 0.05 = 1.55.
		assertEquals("￥1.55", text(list, 1, R.id.order_discount));
		loadMore(list);
		assertTrue(waitUntil(() -> rows(list) == 22));
		// The next page adds the oldest bill, 11 yuan, as row 21.
		assertEquals("￥11.00", text(list, 21, R.id.order_price));
		loadMore(list);
		// The end of the bills list is reported at once, without waiting, and the rows stay at 22.
		assertEquals("已是最后一页了!", ShadowToast.getTextOfLatestToast());
		assertEquals(22, rows(list));
	}

	@Test
	public void myCollectionsDeleteAndUncollect() {
		login("13900030009");
		for (String[] c : new String[][] { { "101", "1" }, { "103", "1" }, { "10001", "0" }, { "10002", "0" }, { "501", "2" } })
			api("appAddAccountColl", "relatId", c[0], "type", c[1], "colType", "0");
		MyCollectActivity collect = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
		assertEquals(R.drawable.circle_corner_left_white, background(collect.findViewById(R.id.goods_type))); // the tab shown looks selected
		ListView goods = collectList(collect, 0);
		assertTrue(waitUntil(() -> rows(goods) == 2));
		assertEquals("颈枕腰靠套装", text(goods, 0, R.id.tv_product_brand_name));
		// Position 2 opens the second goods row. 颈枕腰靠套装 in row 0 is the one that stays.
		goods.performItemClick(null, 2, 2);
		Intent open = shadowOf(collect).getNextStartedActivity();
		GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, open).setup().get();
		CheckBox box = detail.findViewById(R.id.collectCheckBox);
		assertTrue(waitUntil(box::isChecked));
		tap(box);
		assertTrue(waitUntil(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast())));
		tap(detail.findViewById(R.id.titleBackBtn));
		// The uncollect is handed back through the detail's result, and the goods list drops that
		// row immediately, without waiting.
		shadowOf(collect).receiveResult(open, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		assertEquals(1, rows(goods));
		assertEquals("颈枕腰靠套装", text(goods, 0, R.id.tv_product_brand_name));

		tap(collect.findViewById(R.id.qizhan_type));
		ListView stations = collectList(collect, 1);
		assertTrue(waitUntil(() -> rows(stations) == 2));
		assertEquals("中石油山东路加油站", text(stations, 0, R.id.tx_poi_company_name));
		// Long-clicking position 1 targets the first station row, 中石油山东路加油站. The delete button in
		// the dialog removes it.
		stations.getOnItemLongClickListener().onItemLongClick(stations, null, 1, 1);
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_delete));
		assertTrue(waitUntil(() -> "已删除".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(1, rows(stations));
		assertEquals("中石化香港中路加油站", text(stations, 0, R.id.tx_poi_company_name));

		tap(collect.findViewById(R.id.merchants_type));
		ListView shops = collectList(collect, 2);
		assertTrue(waitUntil(() -> rows(shops) == 1));
		assertEquals("擎天合作加油站（香港中路）", text(shops, 0, R.id.tv_shop_name));

		// This second collections screen is separate from the one above. It checks that the shop
		// tab survives recreate().
		ActivityController<MyCollectActivity> screen = Robolectric.buildActivity(MyCollectActivity.class).setup();
		tap(screen.get().findViewById(R.id.merchants_type));
		MyCollectActivity restored = screen.recreate().get(); // the system rebuilds the screen, the shop tab with it
		// After recreation, the fragments are searched rather than indexed, because their order in
		// the restored manager is not the order the tabs were opened. The match is a list with one
		// row that carries a shop name view.
		assertTrue(waitUntil(() -> restored.getSupportFragmentManager().getFragments().stream().anyMatch(f -> {
			ListView l = f.getView() == null ? null : f.getView().findViewById(R.id.msglist);
			return l != null && rows(l) == 1 && rowView(l, 0).findViewById(R.id.tv_shop_name) != null;
		})));
	}

	@Test
	public void messagesReadDeleteAndReloadOnRefresh() throws Exception {
		login("13900030010");
		payBill(20);
		Activity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
		ListView list = messages.findViewById(R.id.msglist);
		// Two messages exist for this user after the bill. Row 0 is a 交易完成 message and starts with
		// its unread mark.
		assertTrue(waitUntil(() -> rows(list) == 2));
		assertEquals("交易完成", text(list, 0, R.id.tx_type));
		assertEquals(View.VISIBLE, rowView(list, 0).findViewById(R.id.iv_message_unread).getVisibility());

		// Position 1 opens the message in row 0. Once it is read, that row's unread mark
		// disappears from the list.
		list.performItemClick(null, 1, 1);
		Activity info = next(messages);
		assertEquals("交易完成", text(info, R.id.message_title));
		assertTrue(text(info, R.id.message_content).contains("已确认您的账单"));
		assertTrue(text(info, R.id.message_time).matches("\\d{4}\\.\\d{2}\\.\\d{2}"));
		assertTrue(waitUntil(() -> rowView(list, 0).findViewById(R.id.iv_message_unread).getVisibility() == View.GONE));

		// Long-click position 2 is the second row. After the delete, both the list and the
		// server's message query report one message.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 2);
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_delete));
		assertTrue(waitUntil(() -> "已删除".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(1, rows(list));
		assertEquals(1, api("appQueryMessage", "checkType", "-1", "pageNumber", "0", "pageSize", "20").getJSONObject("data")
				.getJSONArray("rowdata").length());

		// the app's unread-count watch sends the refresh broadcast when a new message comes in
		TimerService watch = Robolectric.buildService(TimerService.class).create().get();
		// The service keeps its last seen unread count in the private field lastCount. The test
		// uses a non-negative value as the sign that the first count is in.
		java.lang.reflect.Field seen = TimerService.class.getDeclaredField("lastCount");
		seen.setAccessible(true);
		assertTrue(waitUntil(() -> { // its first look at the count is in
			try {
				return seen.getInt(watch) >= 0;
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}));
		payBill(30);
		// Sixty seconds on the main looper's clock let the service run its timed check. It then
		// sees the new bill's message and triggers the list reload back to 2 rows.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertTrue(waitUntil(() -> rows(list) == 2));
	}

	@Test
	public void lostSessionAsksToLogInAgain() {
		login("13900030011");
		// A second login made straight against the server, with a fresh SMS code, leaves the app's
		// own session stale.
		post("/atlas/app/appCheckCode", "phoneNum", "13900030011", "type", "0");
		post("/atlas/app/appLogin", "phoneNum", "13900030011", "checkCode", smsCode("13900030011"));
		GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class,
				new Intent(app(), GoodsDetailActivity.class).putExtra("id", "101")).setup().get();
		// With the session stale, the detail still opens but hides the balance row.
		assertTrue(waitUntil(() -> detail.findViewById(R.id.totalPoints).getVisibility() == View.GONE));

		StoreMainActivity store = Robolectric.buildActivity(StoreMainActivity.class, new Intent().putExtra("type", 0)).setup().get();
		assertTrue(waitUntil(() -> store.getString(R.string.relogin).equals(dialogTitle())));
		// Declining the re-login dialog leaves the store on its all-products tab.
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_negative));
		assertTrue(((RadioButton) store.findViewById(R.id.all_product_tab)).isChecked());

		Activity orders = Robolectric.buildActivity(MyOrdersActivity.class).setup().get();
		assertTrue(waitUntil(() -> orders.getString(R.string.account_relogin).equals(dialogTitle())));
		tap(orders.findViewById(R.id.rb_bills));
		// Each tab of the orders screen reports the lost session in its own dialog. No loading
		// dialog may be left showing behind them.
		assertTrue(waitUntil(() -> orders.getString(R.string.txt_dialog_session_error).equals(dialogTitle())));
		for (Dialog d : ShadowDialog.getShownDialogs())
			assertFalse(d instanceof LoadingDialog && d.isShowing());
	}

	// ------------------------------------------------------------------ helpers

	/** The store's category button, then the category grid's cell at this position; the store gets the pick. */
	static void pickCategory(StoreMainActivity store, int position) {
		// The category button opens the classify screen, and the returned intent is kept for the
		// result below.
		tap(store.findViewById(R.id.headRightText));
		Intent pick = shadowOf(store).getNextStartedActivity();
		Activity classify = Robolectric.buildActivity(classOf(pick), pick).setup().get();
		AdapterView<?> grid = classify.findViewById(R.id.store_classify_grid_view);
		// The grid is filled after setup, and it has 5 categories.
		assertTrue(waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 5));
		grid.performItemClick(null, position, position);
		// Picking a cell finishes the classify screen at once. Its result is then passed back to
		// the store, which reloads for that category.
		assertTrue(classify.isFinishing());
		shadowOf(store).receiveResult(pick, shadowOf(classify).getResultCode(), shadowOf(classify).getResultIntent());
	}

	/** The list of the collection tab added n-th (goods first, then as the tabs are opened). */
	static ListView collectList(MyCollectActivity collect, int n) {
		// Idling the main looper commits pending fragment transactions, so a tab just tapped has
		// its fragment in the manager.
		shadowOf(Looper.getMainLooper()).idle();
		return collect.getSupportFragmentManager().getFragments().get(n).getView().findViewById(R.id.msglist);
	}

	/** The product's detail screen as the product lists open it, once it shows the product and this balance. */
	static GoodsDetailActivity detail(String productId, String balance) {
		GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class,
				new Intent(app(), GoodsDetailActivity.class).putExtra("id", productId)).setup().get();
		// The balance label ends with a full-width colon followed by the coin count, and both it
		// and the name load after setup.
		assertTrue(waitUntil(() -> text(detail, R.id.productName).length() > 0 && text(detail, R.id.totalPoints).endsWith("：" + balance)));
		return detail;
	}

	/** An address saved for the logged-in user (the first one becomes the default). */
	static void addAddress(String person, String street) {
		// Every address uses the same mobile number and the same province, city and district, so
		// tests tell addresses apart by person and street.
		api("appEditAccountAddress", "recPerson", person, "mobile", "13900030000", "province", "山东省", "city", "青岛市", "country",
				"市南区", "address", street);
	}

	@SuppressWarnings("unchecked")
	static Class<? extends Activity> classOf(Intent intent) {
		try {
			// Turns the intent's component class name into the activity class to build. An unknown
			// name fails the test as an AssertionError.
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Builds the screen the activity started last, with the intent it put. */
	static Activity next(Activity from) {
		// getNextStartedActivity consumes the intent, so a second call on the same activity gets
		// the next started screen or none.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started", intent);
		return Robolectric.buildActivity(classOf(intent), intent).setup().get();
	}

	static String text(ListView list, int i, int id) {
		// Reads one text view inside the list's row i by view id.
		return ((TextView) rowView(list, i).findViewById(id)).getText().toString();
	}

	static void tap(View v) {
		// A missing view fails here as an assertion instead of a NullPointerException inside
		// performClick.
		assertNotNull(v);
		v.performClick();
	}

	/**
	 * The logged-in user pays a bill of this many yuan at merchant m501 in cash and the merchant confirms
	 * it: one bill in the user's list and as many coins (m501 gives one coin a yuan).
	 */
	static void payBill(int yuan) {
		try {
			// The merchant opens a bill for the amount and returns its trade code and bill id.
			JSONObject bill = post("/merchant/bill", "merchant", "m501", "amount", "" + yuan).getJSONObject("data");
			// The user scans the bill by its trade code.
			api("appBillScanCode", "billCode", bill.getString("tradeCode"), "tradeCode", "");
			// The user settles with settle type 1, paying the whole amount offline and 0 from the
			// balance.
			api("appBillSettle", "billId", bill.getString("billId"), "type", "1", "offlinePay", "" + yuan, "balancePay", "0");
			// The merchant confirmation must report status "1". This is the step after which the
			// test expects the coins to be credited.
			assertEquals("1", post("/merchant/confirm", "billId", bill.getString("billId")).getString("status"));
		} catch (org.json.JSONException e) {
			// A reply that lacks an expected JSON field fails the test instead of being thrown as
			// a checked exception.
			throw new AssertionError(e);
		}
	}
}

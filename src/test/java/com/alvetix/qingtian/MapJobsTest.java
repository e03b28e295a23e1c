/*
 * Drives the app's gas station map, My Collection, rebate shop and customer service screens end to
 * end under Robolectric. Each test builds an activity, clicks views, pans the map or taps markers,
 * then polls with waitUntil until the asynchronous reply shows up on the map, in a list, a popup,
 * a dialog or a toast. Location, city and fix timing are steered through qingtian.* system
 * properties, which the teardown clears after every test. Requests the app sends are checked by
 * scanning server.log() lines by prefix. The private helpers at the end reach into markers, info
 * windows, dialogs and adapters, some through reflection, and openMap, openStation and openShop
 * bundle the usual navigation and waiting.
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
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvetix.qingtian.activity.BackShopActivity;
import com.alvetix.qingtian.activity.CallCenterActivity;
import com.alvetix.qingtian.activity.CutCityActivity;
import com.alvetix.qingtian.activity.FindGasStationActivity;
import com.alvetix.qingtian.activity.HomeActivity;
import com.alvetix.qingtian.activity.MapControlActivity;
import com.alvetix.qingtian.activity.MyCollectActivity;
import com.alvetix.qingtian.activity.ReportErrorActivity;
import com.alvetix.qingtian.activity.ShopDetailActivity;
import com.alvetix.qingtian.model.AreaEntity;
import com.alvetix.qingtian.model.PoiInfo;
import com.alvetix.qingtian.util.AccountPrefs;
import com.alvetix.qingtian.util.LoadingDialog;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The map and places jobs, through the app's own screens, the backend replacement and the Baidu stand-ins. */
public class MapJobsTest extends AppTestBase {

	/**
	 * Runs after every test. Clearing these properties means a test that set Yantai, Jinan or a
	 * 5000 fix delay cannot leak that setting into the next test, which then runs with the
	 * properties absent.
	 */
	@After
	public void deviceBack() {
		System.clearProperty("qingtian.lat");
		System.clearProperty("qingtian.lng");
		System.clearProperty("qingtian.city");
		System.clearProperty("qingtian.fixDelay");
	}

	// ---- the gas station map

	@Test
	public void findGasStationsNearMe() {
		// Every test that logs in uses a different phone number from all the others in this class.
		login("13900020001");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.find_q_station).performClick();
		// Building the map from getNextStartedActivity replays the exact intent Home started,
		// extras included, rather than a hand-made one.
		FindGasStationActivity find = Robolectric.buildActivity(FindGasStationActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		BaiduMap map = map(find, R.id.bmapView);
		// waitUntil returns a boolean, and asserting it makes a timeout fail the test. Six markers
		// is the full gas result for the default fix.
		assertTrue(waitUntil(() -> map.getMarkers().size() == 6));
		assertEquals("青岛市", text(find, R.id.textView_title));
		// The camera centers on the default fix, 36.0671, 120.3826. The same pair appears later as
		// the navigation origin and in the location uploads.
		assertEquals(36.0671, map.getMapStatus().target.latitude, 1e-6);
		assertEquals(120.3826, map.getMapStatus().target.longitude, 1e-6);
		for (Marker m : map.getMarkers()) // promoted stations (vip 3: 10001, 10005) get the VIP icon
			assertEquals(poiOf(m).getVip().equals("3") ? R.drawable.find_gas_vip : R.drawable.find_gas, icon(m));
		// The relocate button that panToAnotherTownThenRelocate taps must be present on the map
		// screen.
		assertNotNull(find.findViewById(R.id.reloc_bt));
	}

	@Test
	public void switchBetweenGasAndRepairStations() {
		// openMap has already waited for the first gas search, so the switch below starts from six
		// markers.
		FindGasStationActivity find = openMap("13900020002");
		BaiduMap map = map(find, R.id.bmapView);
		find.findViewById(R.id.radioButton_repair).performClick();
		// Requiring exactly four proves the gas markers were replaced rather than kept alongside
		// the repair ones.
		assertTrue(waitUntil(() -> map.getMarkers().size() == 4));
		for (Marker m : map.getMarkers())
			assertEquals(poiOf(m).getVip().equals("3") ? R.drawable.find_repair_vip : R.drawable.find_repair, icon(m));
		map.performMarkerClick(marker(map, "20002"));
		// The bubble view is reached through reflection (see bubble). For this repair station, the
		// fuel-type group in it is hidden.
		assertEquals(View.GONE, bubble(map).findViewById(R.id.rg_fueltype).getVisibility());
		map.performInfoWindowClick(); // a repair station's bubble opens no detail
		assertNull(latestPopup());
		find.findViewById(R.id.radioButton_gas).performClick();
		// Checking both the count and a known gas poi id matters: four repair markers plus two
		// leftovers would also make six.
		assertTrue(waitUntil(() -> map.getMarkers().size() == 6 && marker(map, "10001") != null));
	}

	@Test
	public void changeCityThroughTheCityGrid() {
		FindGasStationActivity find = openMap("13900020003");
		BaiduMap map = map(find, R.id.bmapView);
		find.findViewById(R.id.rightText).performClick();
		// getNextStartedActivityForResult keeps the request intent, so the picker's result can be
		// handed back with that same intent below.
		Intent pick = shadowOf(find).getNextStartedActivityForResult().intent;
		CutCityActivity cities = Robolectric.buildActivity(CutCityActivity.class, pick).setup().get();
		AbsListView grid = (AbsListView) cities.findViewById(R.id.grid_view);
		Adapter cells = grid.getAdapter();
		// Scans the grid for the first cell that is an AreaEntity named Jinan. The instanceof
		// check is needed because other cell types may share the adapter.
		int jinan = -1;
		for (int i = 0; i < cells.getCount() && jinan < 0; i++)
			if (cells.getItem(i) instanceof AreaEntity && ((AreaEntity) cells.getItem(i)).getAreaName().equals("济南市"))
				jinan = i;
		// getView with a null convertView inflates a real cell, which performItemClick needs as
		// its view argument.
		grid.performItemClick(cells.getView(jinan, null, grid), jinan, cells.getItemId(jinan));
		// The picker finishes as soon as a city is chosen. Its result code and intent are then
		// delivered to the map by hand, because separately built activities are not linked.
		assertTrue(cities.isFinishing());
		shadowOf(find).receiveResult(pick, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
		// Jinan holds exactly the two stations 10101 and 10102. Size 2 also shows that the Qingdao
		// markers were cleared.
		assertTrue(waitUntil(() -> marker(map, "10101") != null && marker(map, "10102") != null && map.getMarkers().size() == 2));
		assertEquals("济南市", text(find, R.id.textView_title));
		// The center now sits at the chosen city's latitude, 36.6512, not at the fix.
		assertEquals(36.6512, map.getMapStatus().target.latitude, 1e-6);
	}

	@Test
	public void panToAnotherTownThenRelocate() {
		FindGasStationActivity find = openMap("13900020004");
		BaiduMap map = map(find, R.id.bmapView);
		// Panning the center to 36.67, 117.10 makes the app search around the new center. The
		// Jinan title and the two-marker set show what it resolved to.
		map.performPan(new LatLng(36.67, 117.10));
		assertTrue(waitUntil(() -> "济南市".equals(text(find, R.id.textView_title)) && map.getMarkers().size() == 2));
		// Relocating returns everything to the fix: the Qingdao title, six markers and latitude
		// 36.0671.
		find.findViewById(R.id.reloc_bt).performClick();
		assertTrue(waitUntil(() -> "青岛市".equals(text(find, R.id.textView_title)) && map.getMarkers().size() == 6));
		assertEquals(36.0671, map.getMapStatus().target.latitude, 1e-6);
	}

	@Test
	public void stationBubbleAndDetail() {
		FindGasStationActivity find = openMap("13900020005");
		BaiduMap map = map(find, R.id.bmapView);
		// Station 10001 is promoted (vip 3), so both its bubble and its detail popup carry the
		// promotion tag and icons checked below.
		map.performMarkerClick(marker(map, "10001"));
		View bubble = bubble(map);
		assertEquals("中石化香港中路加油站", text(bubble, R.id.tv_title));
		assertEquals("（推广）", text(bubble, R.id.tv_college));
		assertEquals(View.VISIBLE, bubble.findViewById(R.id.iv_coupon).getVisibility());
		assertEquals("0532-80000001", text(bubble, R.id.tv_phone));
		map.performInfoWindowClick();
		// Tapping the bubble opens the detail popup. Its content view holds the same station data
		// in a longer form.
		View popup = latestPopup().getContentView();
		assertEquals("中石化香港中路加油站", text(popup, R.id.detail_name));
		assertEquals(View.VISIBLE, popup.findViewById(R.id.detail_levle_icon).getVisibility());
		assertEquals("（推广）", text(popup, R.id.detail_authen));
		assertTrue(((CompoundButton) popup.findViewById(R.id.detail_offical)).isChecked()); // poi_type 2: both fuels
		assertTrue(((CompoundButton) popup.findViewById(R.id.detail_kunlun)).isChecked());
		assertEquals("青岛市市南区香港中路58号", text(popup, R.id.detail_info));
		assertEquals("0532-80000001", text(popup, R.id.station_phone_content));
		// A fresh account has collected nothing, so the collect box starts unchecked.
		assertFalse(((CheckBox) popup.findViewById(R.id.collect)).isChecked());
	}

	@Test
	public void collectAndUncollectAStation() {
		FindGasStationActivity find = openMap("13900020006");
		// openStation returns only after the collected-state reply has had time to arrive, so this
		// click acts on the settled box.
		View popup = openStation(find, "10002");
		popup.findViewById(R.id.collect).performClick();
		// Collecting is asynchronous, so the success toast is polled for rather than read at once.
		assertTrue(waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
		popup.findViewById(R.id.detail_close).performClick();
		// The reopened popup is a new view that asks the server again. A checked box here
		// therefore reflects what the server stored, not the closed popup's state.
		View again = openStation(find, "10002");
		assertTrue(waitUntil(() -> ((CheckBox) again.findViewById(R.id.collect)).isChecked()));
		// Tapping the checked box uncollects the station, and the cancel toast confirms it.
		again.findViewById(R.id.collect).performClick();
		assertTrue(waitUntil(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void callAboutAStation() {
		FindGasStationActivity find = openMap("13900020007");
		View popup = openStation(find, "10001");
		popup.findViewById(R.id.detail_call).performClick();
		dialogView().findViewById(R.id.second_option_name).performClick(); // the station's own phone
		// The station's own number is dialed through a tel: URI.
		assertEquals("tel:0532-80000001", shadowOf(find).getNextStartedActivity().getDataString());
		popup.findViewById(R.id.detail_call).performClick();
		dialogView().findViewById(R.id.negativeButton).performClick(); // cancel
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// getNextStartedActivity consumed the earlier start, so null means the cancel started
		// nothing new.
		assertNull(shadowOf(find).getNextStartedActivity());
		// Counts log lines for location uploads that carry the fix longitude 120.3826. Taking the
		// count first lets the checks below measure deltas, whatever uploads came before.
		int uploads = count("location [{\"x\":\"120.3826\"");
		popup.findViewById(R.id.detail_call).performClick();
		dialogView().findViewById(R.id.first_option_name).performClick(); // the service number, with the location
		assertEquals("tel:4000000000", shadowOf(find).getNextStartedActivity().getDataString());
		// The upload arrives after the dial intent has started, so it is polled until the count
		// grows by exactly one.
		assertTrue(waitUntil(() -> count("location [{\"x\":\"120.3826\"") == uploads + 1));
		popup.findViewById(R.id.detail_close).performClick();
		// Station 10003 has no phone, so no choice dialog appears. The tap dials the service
		// number directly and still sends a location upload, bringing the delta to two.
		openStation(find, "10003").findViewById(R.id.detail_call).performClick(); // no station phone: straight to service
		assertEquals("tel:4000000000", shadowOf(find).getNextStartedActivity().getDataString());
		assertTrue(waitUntil(() -> count("location [{\"x\":\"120.3826\"") == uploads + 2));
	}

	@Test
	public void navigateToAStation() {
		FindGasStationActivity find = openMap("13900020008");
		openStation(find, "10004").findViewById(R.id.detail_nav).performClick();
		// Navigation starts an ACTION_VIEW intent whose URI carries origin and destination query
		// parameters.
		Intent route = shadowOf(find).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, route.getAction());
		// The origin is the fix labelled 我的位置. The destination is this station's coordinates and
		// name.
		assertEquals("latlng:36.0671,120.3826|name:我的位置", route.getData().getQueryParameter("origin"));
		assertEquals("latlng:36.16,120.395|name:重庆中路加油站", route.getData().getQueryParameter("destination"));
	}

	@Test
	public void reportWrongStationData() {
		FindGasStationActivity find = openMap("13900020009");
		openStation(find, "10002").findViewById(R.id.detail_report).performClick();
		// The report screen is built from the intent the popup started, so it receives the station
		// the popup passed.
		ReportErrorActivity report = Robolectric.buildActivity(ReportErrorActivity.class,
				shadowOf(find).getNextStartedActivity()).setup().get();
		assertEquals("中石油山东路加油站", text(report, R.id.gas_name_tView));
		// Each tap ticks one error category: name, phone and location.
		report.findViewById(R.id.error_layout_name).performClick();
		report.findViewById(R.id.error_layout_phone).performClick();
		report.findViewById(R.id.error_layout_location).performClick();
		((TextView) report.findViewById(R.id.description_editText)).setText("已改名");
		report.findViewById(R.id.error_submit_btn).performClick();
		assertTrue(waitUntil(() -> "提交成功！".equals(ShadowToast.getTextOfLatestToast())));
		// A successful submit both toasts and finishes the report screen.
		assertTrue(report.isFinishing());
		// Keeps the last log line starting with "error report". If no such line exists, got stays
		// empty and the checks below fail with it as their message.
		String got = "";
		for (String line : server.log())
			got = line.startsWith("error report") ? line : got;
		// Each ticked category appears in the request as a key=key pair, and the typed description
		// appears verbatim.
		for (String sent : new String[] { "poi_id=10002", "title=title", "poiChargePhone=poiChargePhone", "location=location",
				"detailDescribe=已改名" })
			assertTrue(got, got.contains(sent));
	}

	// ---- My Collection

	@Test
	public void uncollectFromMyCollectionRemovesThatRow() {
		login("13900020010");
		// Collects three stations straight through the api call. A status of "1" marks success.
		for (String poi : new String[] { "10001", "10002", "10003" })
			assertEquals("1", api("appAddAccountColl", "relatId", poi, "type", "0", "colType", "0").opt("status"));
		MyCollectActivity collect = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
		// Switches to the station tab. visibleList then idles the main looper so the tab's
		// fragment is actually showing.
		collect.findViewById(R.id.qizhan_type).performClick();
		ListView list = visibleList(collect);
		assertTrue(waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3 + 2)); // + header, footer
		// Rows come out in reverse collection order: 10003, 10002, 10001.
		assertEquals("[海尔路加油站, 中石油山东路加油站, 中石化香港中路加油站]", rowTexts(list, R.id.tx_poi_company_name).toString());
		// Position 2 is the second data row, because position 0 is the header.
		assertEquals("青岛市市北区山东路120号", rowText(list, 2, R.id.tx_poi_company_address));
		// Opening that row shows the 10002 popup, already collected, since the account collected
		// it above.
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		View popup = latestPopup().getContentView();
		assertEquals("中石油山东路加油站", text(popup, R.id.detail_name));
		assertTrue(waitUntil(() -> ((CheckBox) popup.findViewById(R.id.collect)).isChecked()));
		popup.findViewById(R.id.collect).performClick();
		assertTrue(waitUntil(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast())));
		popup.findViewById(R.id.detail_close).performClick();
		// The list is read at once, without waitUntil: closing the popup after the uncollect has
		// already removed that row.
		assertEquals("[海尔路加油站, 中石化香港中路加油站]", rowTexts(list, R.id.tx_poi_company_name).toString());
	}

	@Test
	public void navigateOrCallFromMyCollectionBeforeTheFirstFix() {
		login("13900020023");
		assertEquals("1", api("appAddAccountColl", "relatId", "10003", "type", "0", "colType", "0").opt("status"));
		// A 5000 delay holds back the first location fix, so the taps below happen with no fix
		// known.
		System.setProperty("qingtian.fixDelay", "5000");
		MyCollectActivity collect = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
		collect.findViewById(R.id.qizhan_type).performClick();
		ListView list = visibleList(collect);
		assertTrue(waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1 + 2));
		// Position 1 is the only data row, sitting between the header and the footer.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		View popup = latestPopup().getContentView();
		popup.findViewById(R.id.detail_nav).performClick();
		// Without a fix, navigation answers with this toast.
		assertEquals("正在定位，请稍后", ShadowToast.getTextOfLatestToast());
		popup.findViewById(R.id.detail_call).performClick(); // no station phone: the service number, no location to send
		assertEquals("tel:4000000000", shadowOf(collect).getNextStartedActivity().getDataString());
	}

	@Test
	public void collectedGoodsAndShopsListAndOpenAShop() {
		login("13900020011");
		// Collects goods 101 and shop 502 through the api call for this account.
		assertEquals("1", api("appAddAccountColl", "relatId", "101", "type", "1", "colType", "0").opt("status"));
		assertEquals("1", api("appAddAccountColl", "relatId", "502", "type", "2", "colType", "0").opt("status"));
		MyCollectActivity collect = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
		// The goods tab is the one showing first, so no tab click is needed. Three rows are one
		// item plus the header and the footer.
		ListView goods = visibleList(collect);
		assertTrue(waitUntil(() -> goods.getAdapter() != null && goods.getAdapter().getCount() == 3));
		assertEquals("车载手机支架", rowText(goods, 1, R.id.tv_product_brand_name));
		collect.findViewById(R.id.merchants_type).performClick();
		ListView shops = visibleList(collect);
		assertTrue(waitUntil(() -> shops.getAdapter() != null && shops.getAdapter().getCount() == 3));
		assertEquals("市北重卡维修中心", rowText(shops, 1, R.id.tv_shop_name));
		assertEquals("保养返3%", rowText(shops, 1, R.id.tv_shop_rebate_amount));
		shops.performItemClick(shops.getAdapter().getView(1, null, shops), 1, 1);
		Intent opened = shadowOf(collect).getNextStartedActivity();
		// Opening a collected shop passes its id along with the current fix as the string extras
		// lat and lon.
		assertEquals("502", opened.getStringExtra("shopId"));
		assertEquals("36.0671", opened.getStringExtra("lat"));
		assertEquals("120.3826", opened.getStringExtra("lon"));
	}

	// ---- rebate shops

	@Test
	public void rebateShopsNearMeFilterSortRefreshAndLoadMore() {
		// No login happens here; the rebate shop list loads anyway.
		BackShopActivity shops = Robolectric.buildActivity(BackShopActivity.class).setup().get();
		ListView list = (ListView) shops.findViewById(R.id.back_shop_list);
		// Four shops plus the header and the footer.
		assertTrue(waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4 + 2));
		assertEquals("全部服务", text(shops, R.id.back_shop_service_text));
		assertEquals("距离最近", text(shops, R.id.back_shop_sort_text));
		assertEquals("擎天合作加油站（香港中路）", rowText(list, 1, R.id.internet_store_title));
		assertEquals("香港中路60号", rowText(list, 1, R.id.internet_store_subtitle));
		assertEquals("消费满200元返5%", rowText(list, 1, R.id.internet_store_key_brand));
		assertEquals("加油站-中石化", rowText(list, 1, R.id.internet_store_date));
		assertEquals("km", rowText(list, 1, R.id.unit));
		assertTrue(rowText(list, 1, R.id.internet_store_gp_distance).matches("[1-9]\\d*(\\.\\d{1,2})?")); // no leading zero
		// The last adapter position is the footer, and its first child is the load-more text.
		TextView more = (TextView) ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0);
		more.performClick(); // load more: nothing past the fourth shop
		// The label switches to loading synchronously on click, then returns to 查看更多 when the
		// reply comes. An unchanged count means no shops lie past the fourth.
		assertEquals("正在加载...", more.getText().toString());
		assertTrue(waitUntil(() -> "查看更多".equals(more.getText().toString())));
		assertEquals(4 + 2, list.getAdapter().getCount());
		shops.findViewById(R.id.back_shop_sort_filter).performClick();
		pick((ListView) latestPopup().getContentView().findViewById(R.id.lv_product), 2); // 人气最高
		// After sorting by popularity, the restaurant moves to the first data row.
		assertTrue(waitUntil(() -> "司机之家餐厅".equals(rowText(list, 1, R.id.internet_store_title))));
		shops.findViewById(R.id.back_shop_service_filter).performClick();
		pick((AbsListView) latestPopup().getContentView().findViewById(R.id.gv_product), 1); // 加油站
		// Filtering to gas stations leaves two shops, and the service label follows the choice.
		assertTrue(waitUntil(() -> list.getAdapter().getCount() == 2 + 2));
		assertEquals("加油站", text(shops, R.id.back_shop_service_text));
		assertEquals("[擎天合作加油站（香港中路）, 经十路加油站]", rowTexts(list, R.id.internet_store_title).toString());
		pullDown(list); // refresh: the rows go, the first page comes again
		// The refresh empties the rows at once, leaving only the header and the footer. The first
		// page then reloads with the gas filter still applied, giving two rows.
		assertEquals(0 + 2, list.getAdapter().getCount());
		assertTrue(waitUntil(() -> list.getAdapter().getCount() == 2 + 2));
	}

	@Test
	public void openARebateShop() {
		BackShopActivity shops = Robolectric.buildActivity(BackShopActivity.class).setup().get();
		ListView list = (ListView) shops.findViewById(R.id.back_shop_list);
		assertTrue(waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4 + 2));
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2); // the second shop
		Intent opened = shadowOf(shops).getNextStartedActivity();
		// Shop 502 is what the list passes on; the detail screen is then built from that same
		// intent.
		assertEquals("502", opened.getStringExtra("shopId"));
		ShopDetailActivity detail = Robolectric.buildActivity(ShopDetailActivity.class, opened).setup().get();
		assertTrue(waitUntil(() -> "市北重卡维修中心".equals(text(detail, R.id.shop_detail_name_text))));
		assertEquals("汽车维修-擎天快修", text(detail, R.id.shop_detail_service_type_text));
		// This shop has a consume rebate only. The recharge rebate block is hidden while the
		// overall rebate block shows, with a single rebate row.
		assertEquals("消费返 3", text(detail, R.id.shop_detail_consume_rebate_text));
		assertEquals(View.GONE, detail.findViewById(R.id.shop_detail_recharge_rebate_layout).getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.shop_detail_rebate_layout).getVisibility());
		assertEquals(1, ((ListView) detail.findViewById(R.id.shop_detail_consume_rebate_list)).getAdapter().getCount());
		assertEquals("已成交45单", text(detail, R.id.shop_detail_deal_count));
		// Shop 502 has no promotion, so the promo line is hidden. Shop 501, in collectARebateShop,
		// shows one.
		assertEquals(View.GONE, detail.findViewById(R.id.shop_detail_promo).getVisibility());
		assertEquals("辽宁路80号", text(detail, R.id.shop_detail_address_text));
		assertEquals("0532-80001502", text(detail, R.id.shop_detail_phone_text));
		assertEquals("保养、维修、轮胎", text(detail, R.id.shop_detail_service_text));
		assertEquals("未收藏", text(detail, R.id.shop_detail_collection_text));
		assertEquals("km", text(detail, R.id.shop_detail_distance_unit_text));
		// The distance uses the same no-leading-zero format as the shop list.
		assertTrue(text(detail, R.id.shop_detail_distance_text).matches("[1-9]\\d*(\\.\\d{1,2})?"));
		// The shop image loads asynchronously, so its drawable is polled for.
		assertTrue(waitUntil(() -> ((ImageView) detail.findViewById(R.id.shop_detail_image)).getDrawable() != null));
	}

	@Test
	public void aShopTheServerNoLongerHasSaysSo() {
		// Shop id 999 is one the server does not have.
		Intent intent = new Intent(app(), ShopDetailActivity.class).putExtra("shopId", "999")
				.putExtra("lat", "36.0671").putExtra("lon", "120.3826");
		ShopDetailActivity detail = Robolectric.buildActivity(ShopDetailActivity.class, intent).setup().get();
		assertTrue(waitUntil(() -> "商户不存在".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the loading dialog
		detail.findViewById(R.id.top_more).performClick(); // share: nothing to share
		// Nothing starts, because the share action found no shop to share.
		assertNull(shadowOf(detail).getNextStartedActivity());
	}

	@Test
	public void collectARebateShop() {
		login("13900020012");
		ShopDetailActivity detail = openShop("501");
		// Shop 501 carries both a promotion and a prepay rebate.
		assertEquals("本月加油返利翻倍", text(detail, R.id.shop_detail_promo));
		assertEquals("预付返 2", text(detail, R.id.shop_detail_prepay_rebate_text));
		detail.findViewById(R.id.shop_detail_collectin_checkbox).performClick();
		assertTrue(waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
		// On a successful collect, the label flips to 已收藏.
		assertEquals("已收藏", text(detail, R.id.shop_detail_collection_text));
		// A newly opened detail for the same shop reads the stored state from the server.
		assertEquals("已收藏", text(openShop("501"), R.id.shop_detail_collection_text));
	}

	@Test
	public void callAndShareARebateShop() {
		login("13900020013");
		ShopDetailActivity detail = openShop("503");
		detail.findViewById(R.id.shop_detail_phone_text).performClick();
		Intent call = shadowOf(detail).getNextStartedActivity();
		// Tapping the phone starts ACTION_CALL directly, with no dialog in between.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0532-80001503", call.getDataString());
		detail.findViewById(R.id.top_more).performClick();
		latestPopup().getContentView().findViewById(R.id.tv_findCompany).performClick(); // WeChat friends
		// showedToast checks every toast shown so far, not only the latest.
		assertTrue(waitUntil(() -> ShadowToast.showedToast("分享成功")));
	}

	@Test
	public void shopOnTheMapAndNavigationFromMyFix() {
		ShopDetailActivity detail = openShop("501");
		detail.findViewById(R.id.shop_detail_address_layout).performClick();
		// The address row opens the map screen with this shop.
		Intent opened = shadowOf(detail).getNextStartedActivity();
		MapControlActivity shop = Robolectric.buildActivity(MapControlActivity.class, opened).setup().get();
		BaiduMap map = map(shop, R.id.mapview);
		// The map screen shows a single marker for the shop, compared within 1e-4 of 36.0630.
		assertTrue(waitUntil(() -> map.getMarkers().size() == 1));
		assertEquals(36.0630, map.getMarkers().get(0).getPosition().latitude, 1e-4);
		assertEquals("擎天合作加油站（香港中路）", text(shop, R.id.name_text));
		assertEquals("地址：香港中路60号", text(shop, R.id.address_text));
		// Waits until the location layer has data, so the route below has a fix to start from.
		assertTrue(waitUntil(() -> map.getLocationData() != null));
		shop.findViewById(R.id.title_button).performClick();
		Intent route = shadowOf(shop).getNextStartedActivity();
		assertEquals("latlng:36.0671,120.3826|name:我的位置", route.getData().getQueryParameter("origin"));
		// The route runs from the fix to the shop's coordinates and name.
		assertEquals("latlng:36.063,120.393|name:擎天合作加油站（香港中路）", route.getData().getQueryParameter("destination"));
	}

	// ---- customer service

	@Test
	public void customerService() {
		CallCenterActivity service = Robolectric.buildActivity(CallCenterActivity.class).setup().get();
		ListView questions = (ListView) service.findViewById(R.id.call_center_list);
		// The question list is filled asynchronously, so it is polled until it holds four rows.
		assertTrue(waitUntil(() -> questions.getAdapter().getCount() == 4));
		assertEquals("擎天币", rowText(questions, 1, R.id.quest_caption));
		questions.performItemClick(questions.getAdapter().getView(1, null, questions), 1, 1);
		// The answers screen is built from the started intent, and its title repeats the chosen
		// caption.
		Activity answers = Robolectric.buildActivity(com.alvetix.qingtian.activity.SomeQuestionActivity.class,
				shadowOf(service).getNextStartedActivity()).setup().get();
		assertEquals("擎天币", text(answers, R.id.headTitleText));
		// Counts all location uploads, whatever their coordinates, before the call is placed.
		int uploads = count("location [");
		service.findViewById(R.id.call_center_list_callphone).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The confirm dialog's text is found through the dialog's decor view.
		assertEquals("呼叫 4000000000 ?", text(dialog.getWindow().getDecorView(), R.id.custom_dialog_text));
		dialog.findViewById(R.id.custom_dialog_call).performClick();
		assertEquals("tel:4000000000", shadowOf(service).getNextStartedActivity().getDataString());
		// Placing the call sends exactly one location upload.
		assertTrue(waitUntil(() -> count("location [") == uploads + 1));
		service.findViewById(R.id.call_center_list_about).performClick();
		assertEquals("com.alvetix.qingtian.activity.AboutQTActivity",
				shadowOf(service).getNextStartedActivity().getComponent().getClassName());
	}

	// ---- rules and error paths

	@Test
	public void emptyOrOverlongReportIsRefused() {
		login("13900020020");
		// The report screen is fed a hand-built PoiInfo under the "poi" extra, without going
		// through the map.
		PoiInfo poi = new PoiInfo();
		poi.setPoiId("10003");
		poi.setTitle("海尔路加油站");
		poi.setGeotableId(86591);
		ReportErrorActivity report = Robolectric.buildActivity(ReportErrorActivity.class,
				new Intent(app(), ReportErrorActivity.class).putExtra("poi", poi)).setup().get();
		// The log size taken here is compared at the end, proving no request was sent by any
		// refused submit.
		int logged = server.log().size();
		report.findViewById(R.id.error_submit_btn).performClick();
		// With nothing ticked and nothing typed, the submit is refused.
		assertEquals("请至少选择或填写一项", ShadowToast.getTextOfLatestToast());
		// Resetting the toasts means the next assertion cannot pass on this toast again.
		ShadowToast.reset();
		report.findViewById(R.id.error_layout_name).performClick();
		report.findViewById(R.id.error_layout_name).performClick(); // ticked, then unticked
		((TextView) report.findViewById(R.id.description_editText)).setText("   ");
		report.findViewById(R.id.error_submit_btn).performClick();
		assertEquals("请至少选择或填写一项", ShadowToast.getTextOfLatestToast());
		((TextView) report.findViewById(R.id.description_editText)).setText(new String(new char[126]).replace('\0', '错'));
		report.findViewById(R.id.error_submit_btn).performClick();
		assertEquals("请您在125个字以内描述错误信息", ShadowToast.getTextOfLatestToast());
		// Gives any stray asynchronous request time to reach the log before the final checks.
		settle(300);
		assertFalse(report.isFinishing());
		assertEquals(logged, server.log().size());
	}

	@Test
	public void invalidSessionAsksToLogInAgain() {
		login("13900020021");
		// Replaces the session token with one the server refuses.
		AccountPrefs.setToken(app(), "expired-token");
		BackShopActivity shops = Robolectric.buildActivity(BackShopActivity.class).setup().get();
		assertTrue(waitUntil(() -> "登录已超时，请重新登录".equals(dialogTitle())));
		assertTrue(loggedOut());
		for (Dialog d : ShadowDialog.getShownDialogs())
			assertFalse(d instanceof LoadingDialog && d.isShowing());

		// Sets the refused token again, so the map part of this test starts from the same state.
		AccountPrefs.setToken(app(), "expired-token");
		FindGasStationActivity find = Robolectric.buildActivity(FindGasStationActivity.class).setup().get();
		BaiduMap map = map(find, R.id.bmapView);
		// The station search still returns six markers with this token.
		assertTrue(waitUntil(() -> map.getMarkers().size() == 6));
		View popup = openStation(find, "10001"); // its collected-state query finds the session gone
		assertTrue(waitUntil(() -> loggedOut()));
		// Once logged out, the collect tap shows the re-login prompt at once; no wait is needed.
		popup.findViewById(R.id.collect).performClick();
		assertEquals("登录已超时，请重新登录", dialogTitle());
		// The dialog's positive button opens the login screen.
		dialogView().findViewById(R.id.dialog_positive).performClick();
		assertEquals("com.alvetix.qingtian.activity.LoginActivity",
				shadowOf(find).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void cityWithoutStationsSaysSo() {
		// Moves the fix to Yantai, a city for which the server returns no stations.
		System.setProperty("qingtian.lat", "37.4638");
		System.setProperty("qingtian.lng", "121.4479");
		System.setProperty("qingtian.city", "烟台市");
		FindGasStationActivity find = openMap("13900020022");
		assertTrue(waitUntil(() -> "该城市暂无数据..".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("烟台市", text(find, R.id.textView_title));
		// The title follows the city even though the map stays empty.
		assertEquals(0, map(find, R.id.bmapView).getMarkers().size());
	}

	@Test
	public void firstShopSearchCarriesTheDefaultsWhenTheFixComesLast() {
		// Sets a Jinan fix but holds it back 5000 ms, so the first shop search runs before any fix
		// arrives.
		System.setProperty("qingtian.lat", "36.6512");
		System.setProperty("qingtian.lng", "117.1201");
		System.setProperty("qingtian.city", "济南市");
		System.setProperty("qingtian.fixDelay", "5000");
		BackShopActivity shops = Robolectric.buildActivity(BackShopActivity.class).setup().get();
		ListView list = (ListView) shops.findViewById(R.id.back_shop_list);
		// Four shops still arrive, and both filters keep their default labels.
		assertTrue(waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4 + 2));
		assertEquals("全部服务", text(shops, R.id.back_shop_service_text));
		assertEquals("距离最近", text(shops, R.id.back_shop_sort_text));
		assertEquals("经十路加油站", rowText(list, 1, R.id.internet_store_title)); // nearest to Jinan first
	}

	// ---- helpers

	/** Logged in, the station map (HomeActivity opens it without extras) with its first search done. */
	private static FindGasStationActivity openMap(String phone) {
		login(phone);
		FindGasStationActivity find = Robolectric.buildActivity(FindGasStationActivity.class).setup().get();
		BaiduMap map = map(find, R.id.bmapView);
		// The wait's result is not asserted here. A city without stations, or a timeout, still
		// returns, and callers check what they need.
		waitUntil(() -> !map.getMarkers().isEmpty() || ShadowToast.showedToast("该城市暂无数据.."));
		return find;
	}

	/** Taps the station's marker, then its bubble: the detail popup, once its collected state has come. */
	private static View openStation(FindGasStationActivity find, String poiId) {
		BaiduMap map = map(find, R.id.bmapView);
		// Taps the marker and then its bubble, which opens the detail popup.
		map.performMarkerClick(marker(map, poiId));
		map.performInfoWindowClick();
		View popup = latestPopup().getContentView();
		// Confirms the popup belongs to the station whose marker was tapped.
		assertEquals(poiOf(marker(map, poiId)).getTitle(), text(popup, R.id.detail_name));
		settle(500); // the collected-state reply (nothing shows it when not collected)
		return popup;
	}

	/** The shop detail as My Collection and the shop list open it: shop id and my fix. */
	private static ShopDetailActivity openShop(String shopId) {
		Intent intent = new Intent(app(), ShopDetailActivity.class).putExtra("shopId", shopId)
				.putExtra("lat", "36.0671").putExtra("lon", "120.3826");
		ShopDetailActivity detail = Robolectric.buildActivity(ShopDetailActivity.class, intent).setup().get();
		assertTrue(waitUntil(() -> text(detail, R.id.shop_detail_collection_text).matches("[未已]收藏"))); // the layout says 收藏 until the reply
		return detail;
	}

	private static BaiduMap map(Activity activity, int mapId) {
		// The BaiduMap is taken from the MapView with the given id in the activity.
		return ((MapView) activity.findViewById(mapId)).getMap();
	}

	private static PoiInfo poiOf(Marker marker) {
		// Markers store their PoiInfo in the extra-info bundle under "poi". A marker without
		// extras would throw here, which is why marker() checks first.
		return (PoiInfo) marker.getExtraInfo().getSerializable("poi");
	}

	private static Marker marker(BaiduMap map, String poiId) {
		// Returns the first marker whose poi id matches, skipping markers without extra info, or
		// null when none matches.
		for (Marker m : map.getMarkers())
			if (m.getExtraInfo() != null && poiOf(m).getPoiId().equals(poiId))
				return m;
		return null;
	}

	/** The drawable a marker was drawn with (the stand-in keeps it; the SDK draws it). */
	private static int icon(Marker marker) {
		// Reads the marker's private icon field, then that object's resourceId. A value that is
		// not an Integer fails the cast.
		return (Integer) field(field(marker, "icon"), "resourceId");
	}

	/** The view the shown InfoWindow was made from. */
	private static View bubble(BaiduMap map) {
		// Follows the shown info window's bitmap field to the view it was built from.
		return (View) field(field(map.getShownInfoWindow(), "bitmap"), "view");
	}

	private static Object field(Object owner, String name) {
		try {
			// getDeclaredField sees only fields declared on the runtime class itself, not
			// inherited ones.
			Field f = owner.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(owner);
		} catch (ReflectiveOperationException e) {
			// A missing or unreadable field becomes an AssertionError, so the test fails with the
			// cause attached.
			throw new AssertionError(e);
		}
	}

	private static View dialogView() {
		// The decor view holds the dialog's whole layout, so ids from its content can be found
		// there.
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	private static String rowText(ListView list, int position, int id) {
		// A null convertView inflates a fresh row, so the text does not depend on which rows are
		// on screen.
		return text(list.getAdapter().getView(position, null, list), id);
	}

	/** One text of each adapter row (header and footer left out). */
	private static List<String> rowTexts(ListView list, int id) {
		List<String> texts = new ArrayList<String>();
		// Covers only data positions. With one header, three items and one footer, i runs from 1
		// to 3.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++)
			texts.add(rowText(list, i, id));
		return texts;
	}

	/** The list of the My Collection tab now shown. */
	private static ListView visibleList(FragmentActivity activity) {
		// Idling the main looper applies pending fragment transactions from a tab click before
		// visibility is checked.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// Returns the first visible fragment's msglist.
		for (Fragment f : activity.getSupportFragmentManager().getFragments())
			if (f.isVisible())
				return (ListView) f.getView().findViewById(R.id.msglist);
		throw new AssertionError("no tab shown");
	}

	private static void pick(AbsListView list, int position) {
		// Uses the position as the item id as well.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private static int count(String logged) {
		// Counts the log lines that begin with the given prefix.
		int n = 0;
		for (String line : server.log())
			if (line.startsWith(logged))
				n++;
		return n;
	}
}

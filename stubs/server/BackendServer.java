/* Stand-in for the app's backend: the one server the app names www.server.example (and a dozen other
 * www.*.example hosts) under /atlas/app/ and /atlas/statics/. Written from what the app's own code sends
 * (ApiClient's form posts, the multipart uploads, image GETs, the WebView pages) and reads (the screens'
 * result handlers). State lives in memory, seeded from server/seed.json. Every reply is HTTP 200 with
 * "status" "1" ok, "-1" session invalid, "-2" refused with "message". SMS codes are written to the log.
 * The merchant's / back office's side is offered under /merchant/ (bill, confirm, order, receipt, certify,
 * recharge, block); nothing in the app calls it. Bound to 127.0.0.1 only. The app is pointed here by the system
 * property qingtian.server (see ApiClient.url). */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import javax.imageio.ImageIO;

import org.codehaus.jackson.map.ObjectMapper;

public class BackendServer {
	static final int FREE_SHAKES = 3, SHAKE_COST = 20, TASK_EXP = 100, TASKS_POINTS = 1000, SHAKE_SHARE_POINTS = 100,
			SHARE_POINTS = 10, SHARE_EXP = 10, RECOMMEND_POINTS = 100;
	/** Novice task keys, in list order (the app's R.array.stringarray3); the last is the share task. */
	static final String[] TASKS = { "nickName", "headImage", "name", "birthday", "sex", "company", "driveCode", "carCode", "share" };
	/** Coin log kinds (pointType, an index into the app's R.array.date_days). */
	static final String PT_SIGN = "0", PT_SHAKE = "1", PT_SHARE = "2", PT_RECEIPT = "3", PT_ORDER = "4", PT_TASK = "5",
			PT_RECOMMEND = "6", PT_BILL = "7", PT_GIFT = "8";
	static final String[] IMAGE_DIRS = { "adverImg", "activityImg", "productImg", "categoryImg", "shopImg", "headImg", "driveImg" };
	static final Set<String> OPEN = new HashSet<String>(Arrays.asList("appHomePage", "appCategoryList", "appMallList",
			"appProductDetail", "appShopType", "appShopList", "appShopInfo", "appUralQuestion", "appQuestionList",
			"appUploadLocation", "appPoiCollType", "appCheckCode", "appLogin"));

	static class Account {
		String id, mobile, token, nickName, name = "", birthday = "", sex = "", company = "", driveCode = "", carCode = "",
				headImage = "", driveImg1 = "", driveImg2 = "", authentication = "0", iswbroster = "1", defaultAddressId, shakeDay = "";
		int exp, points, shakeCount, shakesToday;
		BigDecimal balance = money("0");
		Set<String> tasks = new HashSet<String>();
		TreeMap<String, Integer> signs = new TreeMap<String, Integer>(); // day -> coins given that day
		Map<String, String> sharedOn = new HashMap<String, String>(); // shareType -> day
		List<Map<String, Object>> addresses = new ArrayList<Map<String, Object>>(), collections = new ArrayList<Map<String, Object>>(),
				messages = new ArrayList<Map<String, Object>>(), pointLog = new ArrayList<Map<String, Object>>(),
				balanceLog = new ArrayList<Map<String, Object>>(), receipts = new ArrayList<Map<String, Object>>();
	}

	static class Fleet {
		String carsId, ownerId, company, province, city, district, address;
		List<Map<String, Object>> invites = new ArrayList<Map<String, Object>>(); // inviteId, name, mobile, state
	}

	private final HttpServer http;
	private final ObjectMapper json = new ObjectMapper();
	private final Random random = new Random();
	private final List<String> log = new ArrayList<String>();
	private int nextId = 1;
	private Map<String, Object> seed;
	private List<Map<String, Object>> levels, adverts, activities, categories, products, sorts, serviceTypes, shops, questions, merchants;
	private final Map<String, String[]> stations = new HashMap<String, String[]>(); // baidu/stations.txt by poi_id
	private final Map<String, Account> accounts = new LinkedHashMap<String, Account>(), tokens = new HashMap<String, Account>();
	private final Map<String, String> codes = new HashMap<String, String>(), recommended = new HashMap<String, String>();
	private final List<Map<String, Object>> bills = new ArrayList<Map<String, Object>>(), orders = new ArrayList<Map<String, Object>>(),
			reports = new ArrayList<Map<String, Object>>(), shakeWins = new ArrayList<Map<String, Object>>();
	private final List<Fleet> fleets = new ArrayList<Fleet>();
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private final Set<String> seededImages = new HashSet<String>();

	// ------------------------------------------------------------------ life cycle

	public static void main(String[] args) throws IOException {
		BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
		System.out.println("qingtian backend stand-in on http://127.0.0.1:" + s.port() + " (-Dqingtian.server=http://127.0.0.1:" + s.port() + ")");
	}

	/** Starts a server on 127.0.0.1:port (0 = any free port), seeded afresh. */
	public static BackendServer start(int port) throws IOException {
		BackendServer s = new BackendServer(port);
		s.http.start();
		return s;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** What was logged so far: the SMS texts (with their codes), merchant-side events, station error reports and location uploads. */
	public synchronized List<String> log() {
		return new ArrayList<String>(log);
	}

	private BackendServer(int port) throws IOException {
		loadSeed();
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", ex -> serve(ex));
	}

	private synchronized void note(String line) {
		log.add(line);
		System.out.println("[server] " + line);
	}

	// ------------------------------------------------------------------ HTTP

	private void serve(HttpExchange ex) throws IOException {
		byte[] out;
		String type = "application/json;charset=UTF-8";
		int code = 200;
		try {
			Map<String, String> p = new HashMap<String, String>();
			Map<String, byte[]> f = new HashMap<String, byte[]>();
			readParams(ex, p, f);
			Object r;
			synchronized (this) {
				r = route(ex.getRequestURI().getPath(), p, f);
			}
			if (r == null) {
				code = 404;
				out = "not found".getBytes(StandardCharsets.UTF_8);
				type = "text/plain";
			} else if (r instanceof byte[]) {
				out = (byte[]) r;
				type = out.length > 1 && (out[0] & 0xff) == 0xff ? "image/jpeg" : "image/png";
			} else if (r instanceof String) {
				out = ((String) r).getBytes(StandardCharsets.UTF_8);
				type = "text/html;charset=UTF-8";
			} else {
				out = json.writeValueAsBytes(r);
			}
		} catch (Exception e) {
			e.printStackTrace();
			out = ("{\"status\":\"-2\",\"message\":\"服务器错误\"}").getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}

	/** Query string, then the url-encoded or multipart body. A bare name (a null value in the app) reads as "". */
	private void readParams(HttpExchange ex, Map<String, String> p, Map<String, byte[]> f) throws IOException {
		decodeForm(ex.getRequestURI().getRawQuery(), p);
		byte[] body = ex.getRequestBody().readAllBytes();
		String ct = ex.getRequestHeaders().getFirst("Content-Type");
		if (ct != null && ct.startsWith("multipart/")) {
			String boundary = ct.substring(ct.indexOf("boundary=") + 9).replace("\"", "");
			int semi = boundary.indexOf(';');
			parseMultipart(body, ("--" + (semi < 0 ? boundary : boundary.substring(0, semi))).getBytes(StandardCharsets.ISO_8859_1), p, f);
		} else if (body.length > 0) {
			decodeForm(new String(body, StandardCharsets.UTF_8), p);
		}
	}

	private static void decodeForm(String s, Map<String, String> p) throws IOException {
		if (s == null || s.isEmpty())
			return;
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			p.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	private static void parseMultipart(byte[] b, byte[] delim, Map<String, String> p, Map<String, byte[]> f) {
		int pos = indexOf(b, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length + 2; // skip CRLF after the delimiter
			int next = indexOf(b, delim, start);
			if (next < 0 || start > b.length)
				break;
			int headEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headEnd > 0 && headEnd < next) {
				String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
				byte[] content = Arrays.copyOfRange(b, headEnd + 4, Math.max(headEnd + 4, next - 2));
				String name = attr(head, "name");
				if (name != null) {
					if (attr(head, "filename") != null)
						f.put(name, content);
					else
						p.put(name, new String(content, StandardCharsets.UTF_8));
				}
			}
			pos = next;
		}
	}

	private static String attr(String head, String key) {
		int i = head.indexOf(" " + key + "=\"");
		if (i < 0)
			i = head.indexOf(";" + key + "=\"");
		if (i < 0)
			return null;
		int s = i + key.length() + 3;
		return head.substring(s, head.indexOf('"', s));
	}

	private static int indexOf(byte[] b, byte[] d, int from) {
		outer: for (int i = Math.max(from, 0); i <= b.length - d.length; i++) {
			for (int j = 0; j < d.length; j++)
				if (b[i + j] != d[j])
					continue outer;
			return i;
		}
		return -1;
	}

	private Object route(String path, Map<String, String> p, Map<String, byte[]> f) {
		if (path.startsWith("/atlas/statics/"))
			return image(path.substring("/atlas/statics/".length()));
		String name = path.replaceAll("/+$", "");
		name = name.substring(name.lastIndexOf('/') + 1);
		if (path.startsWith("/merchant/"))
			return merchant(name, p);
		switch (name) {
		case "actProduct": return actPage(p.get("actId"));
		case "sign.jsp": return signPage();
		case "getRules.jsp": return rulesPage();
		case "level.jsp": return levelPage();
		case "appDownload.jsp": return page("擎天重卡", "<p>擎天重卡 — 重卡司机的加油、商城与车队助手。</p><p>请在应用商店搜索“擎天重卡”下载安装。</p>");
		case "appShareShopInfo": return shopPage(p.get("shopId"));
		default: return api(name, p, f);
		}
	}

	// ------------------------------------------------------------------ the app's API

	private Object api(String name, Map<String, String> p, Map<String, byte[]> f) {
		String token = p.get("tokenApp");
		boolean anon = empty(token);
		Account a = anon ? null : tokens.get(token);
		if (a != null && !empty(p.get("accountId")) && !a.id.equals(p.get("accountId")))
			a = null;
		boolean stale = !anon && a == null;
		if (name.equals("appCheckCode") || name.equals("appLogin") || name.equals("appShopType"))
			stale = false;
		if (stale || a == null && !OPEN.contains(name))
			return fail("-1", anon ? "请先登录" : "登录已失效，请重新登录");
		if (a != null && !empty(a.shakeDay) && !a.shakeDay.equals(today()))
			a.shakesToday = 0;
		switch (name) {
		// account
		case "appCheckCode": return checkCode(p);
		case "appLogin": return login(p);
		case "appQueryAccount":
		case "appAccountDetail": return ok(accountData(a));
		case "appEditAccountText": return editText(a, p);
		case "appEditAccountPhone": return editPhone(a, p);
		case "appEditAccountHead": return editHead(a, f);
		case "appEditAccountDriveImg": return editDriveImg(a, p, f);
		case "appHomePage": return homePage(a);
		case "appQueryAccountLevel": return ok(m("level", "" + levelOf(a.exp), "nextlevel", "" + Math.min(levelOf(a.exp) + 1, maxLevel()),
				"needExp", "" + Math.max(0, levelExp(a.exp) - a.exp - 1))); // the app shows needExp + 1
		// coins
		case "appAccountSign": return sign(a);
		case "appAccountSignRecord": return signRecord(a);
		case "appMyPoints": return myPoints(a);
		case "appTranRecords": return ok(m("ja", page(a.pointLog, p.get("page"), p.get("size"))));
		case "appGasInCurr": return receipt(a, p, f);
		case "appExchangeCurrRecord": return exchangeRecords(a, p);
		case "appQueryShakeChance": return shakeInfo(a);
		case "appShake": return shake(a);
		case "appQueryNewTask": return newTasks(a);
		case "appShare": return share(a, p);
		case "appRecommendCheck": return ok(m("isRecommend", recommendState(p.get("reconedMobile"))));
		case "appRecommend": return recommend(a, p);
		// mall
		case "appCategoryList": return ok(m("ja", categories));
		case "appMallList": return mallList(a, p);
		case "appProductDetail": return productDetail(a, p);
		case "appAddAccountColl": return collect(a, p);
		case "appQueryAccountColl": return collections(a, p);
		case "appPoiCollType": return ok(m("collectStatus", a != null && findColl(a, "0", p.get("relatId")) != null ? 1 : 0));
		case "appQueryAccountAddress": return addresses(a, p);
		case "appEditAccountAddress": return addAddress(a, p);
		case "appSetDefAccountAddress": return setDefault(a, p);
		case "appOrderSubmit": return submitOrder(a, p);
		case "appOrderList": return orderList(a, p);
		case "appOrderDetail": return orderDetail(a, p);
		// messages
		case "appQueryMessage": return messages(a, p);
		case "appCheckMessage": return checkMessage(a, p);
		// bills and balance
		case "appBillScanCode": return scanBill(a, p);
		case "appBillSettle": return settle(a, p);
		case "appBillQueryStatus": return billOf(a, p.get("billId")) == null ? fail("-2", "账单不存在")
				: ok(m("billId", p.get("billId"), "tradeStatus", billOf(a, p.get("billId")).get("tradeStatus")));
		case "appBillInfo": return billInfo(a, p);
		case "appBillList": return billList(a, p);
		case "appQueryAccountBalance": return ok(m("balance", a.balance.toPlainString()));
		case "appQueryBalanceList": return ok(m("rowdata", page(a.balanceLog, p.get("pageNumber"), p.get("pageSize"))));
		case "appQueryBalanceDetail": return balanceDetail(a, p);
		case "appDaqSpread": return daqSpread(a, p);
		// shops, stations, help
		case "appShopType": return ok(m("sort", sorts, "service", serviceTypes));
		case "appShopList": return shopList(a, p);
		case "appShopInfo": return shopInfo(a, p);
		case "appErrReport": return errReport(a, p);
		case "appUploadLocation": return uploadLocation(a, p);
		case "appUralQuestion": return ok(m("ja", questionHeads()));
		case "appQuestionList": return questionList(p.get("questId"));
		// fleet
		case "appQueryCarsType": return ok(m("type", "" + fleetRole(a)));
		case "appCarsAccedeInfo": return accedeInfo(a);
		case "appCarsAccede": return accede(a, p, f);
		case "appMyDriverInfo": return driverInfo(a);
		case "appMyCarsInfo": return carsInfo(a, p);
		case "appCarsSendInvite": return sendInvite(a, p);
		case "appCarsRemoveInvite": return removeInvite(a, p);
		default: return fail("-2", "未知接口 " + name);
		}
	}

	// ---- account

	private Object checkCode(Map<String, String> p) {
		String phone = p.get("phoneNum"), type = empty(p.get("type")) ? "0" : p.get("type");
		if (!validPhone(phone))
			return fail("-2", "手机号格式不正确");
		if (type.equals("1") && byMobile(phone) != null)
			return fail("-2", "该手机号已注册");
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(phone + "|" + type, code);
		note("SMS to " + phone + " type=" + type + " code=" + code + " 【擎天重卡】您的验证码是" + code + "，请勿泄露。");
		return ok(m(), "验证码已发送");
	}

	private Object login(Map<String, String> p) {
		String phone = p.get("phoneNum"), code = p.get("checkCode");
		if (!validPhone(phone))
			return fail("-2", "手机号格式不正确");
		if (empty(code) || !code.equals(codes.get(phone + "|0")))
			return fail("-2", "验证码错误或已失效");
		codes.remove(phone + "|0");
		Account a = byMobile(phone);
		if (a == null)
			a = newAccount(phone);
		if (a.token != null)
			tokens.remove(a.token);
		a.token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(a.token, a);
		return ok(m("token", a.token, "account_id", a.id), "登录成功");
	}

	private Account newAccount(String phone) {
		Account a = new Account();
		a.id = "" + (10000 + accounts.size() + 1);
		a.mobile = phone;
		a.nickName = "车友" + phone.substring(phone.length() - 4);
		accounts.put(a.id, a);
		addMessage(a, "1", "欢迎加入擎天重卡", str(seed.get("welcome")), "");
		String by = recommended.get(phone);
		if (by != null && accounts.containsKey(by)) {
			Account r = accounts.get(by);
			addPoints(r, RECOMMEND_POINTS, PT_RECOMMEND);
			addMessage(r, "1", "推荐有礼", "您推荐的好友 " + mask(phone) + " 已注册，奖励" + RECOMMEND_POINTS + "擎天币。", "");
		}
		return a;
	}

	/**
	 * The drawer reads the flat keys, the account screen data.ja[0]. authentication is only ever "0" (not
	 * certified) or "1" (certified, with the fleet: the plate): the one meaning both screens read alike
	 * (drawer: uncertified / certified icon; account screen: badge and locked name, driver code, licences).
	 */
	private Map<String, Object> accountData(Account a) {
		int level = levelOf(a.exp);
		Map<String, Object> lv = levels.get(level - 1);
		Map<String, Object> d = m("nickName", a.nickName, "oldHeadImage", "", "headImage", a.headImage, "level", "" + level, "exp", "" + a.exp,
				"levelExp", "" + levelExp(a.exp), "levelName", str(lv.get("levelName")), "image", str(lv.get("image")), "points", "" + a.points,
				"authentication", a.authentication, "balance", a.balance.toPlainString(), "signType", a.signs.containsKey(today()) ? "1" : "0",
				"mobile", a.mobile, "msgCount", "" + unread(a), "iswbroster", a.iswbroster);
		d.put("ja", list(m("nickName", a.nickName, "name", a.name, "birthday", a.birthday, "sex", a.sex, "level", "" + level, "mobile", a.mobile,
				"company", a.company, "driveCode", a.driveCode, "carCode", a.carCode, "oldHeadImage", "", "headImage", a.headImage,
				"authentication", a.authentication, "exp", "" + a.exp, "levelExp", "" + levelExp(a.exp), "driveImg1", a.driveImg1,
				"driveImg2", a.driveImg2)));
		return d;
	}

	private Object editText(Account a, Map<String, String> p) {
		if (p.containsKey("mobile"))
			return fail("-2", "请通过验证码修改手机号");
		for (String k : new String[] { "nickName", "name", "birthday", "sex", "company", "driveCode", "carCode" }) {
			if (!p.containsKey(k))
				continue;
			String v = p.get(k).trim();
			if (v.isEmpty())
				return fail("-2", "内容不能为空");
			if (k.equals("sex") && !v.equals("1") && !v.equals("2"))
				return fail("-2", "性别不正确");
			if (a.authentication.equals("1") && (k.equals("name") || k.equals("driveCode")))
				return fail("-2", "已认证的信息不能修改");
			switch (k) {
			case "nickName": a.nickName = v; break;
			case "name": a.name = v; break;
			case "birthday": a.birthday = v; break;
			case "sex": a.sex = v; break;
			case "company": a.company = v; break;
			case "driveCode": a.driveCode = v; break;
			default: a.carCode = v;
			}
			return ok(levelUp(a, task(a, k)), "修改成功");
		}
		return fail("-2", "没有要修改的内容");
	}

	private Object editPhone(Account a, Map<String, String> p) {
		String old = p.get("mobile"), phone = p.get("newPhone"), code = p.get("checkCode");
		if (!a.mobile.equals(old))
			return fail("-2", "原手机号不正确");
		if (!validPhone(phone) || byMobile(phone) != null)
			return fail("-2", "新手机号不可用");
		if (empty(code) || !code.equals(codes.get(phone + "|1")))
			return fail("-2", "验证码错误或已失效");
		codes.remove(phone + "|1");
		a.mobile = phone;
		return ok(m(), "手机号修改成功");
	}

	private Object editHead(Account a, Map<String, byte[]> f) {
		byte[] img = f.get("file");
		if (img == null || img.length == 0)
			return fail("-2", "请选择图片");
		a.headImage = store("headImg", "head" + a.id, img);
		return ok(levelUp(a, task(a, "headImage")), "头像上传成功");
	}

	private Object editDriveImg(Account a, Map<String, String> p, Map<String, byte[]> f) {
		String which = p.containsKey("driveImg2") ? "2" : "1";
		byte[] img = f.containsKey("driveImg" + which) ? f.get("driveImg" + which) : f.get("file");
		if (img == null || img.length == 0)
			return fail("-2", "请选择图片");
		String n = store("driveImg", "drive" + a.id + "_" + which, img);
		if (which.equals("1"))
			a.driveImg1 = n;
		else
			a.driveImg2 = n;
		return ok(m(), "驾驶证上传成功");
	}

	private Object homePage(Account a) {
		List<Object> ja = new ArrayList<Object>(), ka = new ArrayList<Object>();
		for (Map<String, Object> ad : adverts)
			ja.add(m("adverActId", ad.get("adverActId"), "adImage", ad.get("adImage"), "adVis", toInt(ad.get("adVis"))));
		for (Map<String, Object> act : activities)
			ka.add(m("actId", act.get("actId"), "actImage", act.get("actImage"), "actVis", toInt(act.get("actVis"))));
		boolean finished = a != null && a.tasks.size() == TASKS.length;
		return ok(m("ja", ja, "pa", list(m("msgCount", a == null ? 0 : unread(a), "isSign", a != null && a.signs.containsKey(today()) ? "yes" : "no",
				"isFinsh", finished ? "yes" : "no")), "ka", ka));
	}

	// ---- coins, exp, tasks

	private Object sign(Account a) {
		if (a.signs.containsKey(today()))
			return fail("-2", "今天已经签到过了");
		int days = streakBefore(a, today()) + 1;
		int coins = signPoints(days);
		a.signs.put(today(), coins);
		boolean up = addExp(a, signExp(days));
		if (coins > 0)
			addPoints(a, coins, PT_SIGN);
		return ok(m("days", days, "exp", signExp(days), "points", coins, "isLevelUp", up ? "1" : "0", "level", "" + levelOf(a.exp)));
	}

	private Object signRecord(Account a) {
		String today = today();
		int days = a.signs.containsKey(today) ? streakBefore(a, today) + 1 : streakBefore(a, today);
		List<Object> ja = new ArrayList<Object>();
		for (Map.Entry<String, Integer> e : a.signs.entrySet())
			if (e.getKey().startsWith(today.substring(0, 7)))
				ja.add(m("signThisMonDate", e.getKey(), "isContinSign", a.signs.containsKey(dayBefore(e.getKey())) ? "1" : "0",
						"isGetPoints", e.getValue() > 0 ? "1" : "0"));
		return ok(m("continueDay", days, "tommorExp", signExp(days + 1), "tommorPoints", signPoints(days + 1), "ja", ja));
	}

	private Object myPoints(Account a) {
		List<Object> ja = new ArrayList<Object>(), pa = new ArrayList<Object>();
		List<Map<String, Object>> byPrice = new ArrayList<Map<String, Object>>(products);
		byPrice.sort((x, y) -> toInt(x.get("productPoint")) - toInt(y.get("productPoint")));
		for (Map<String, Object> pr : byPrice)
			(toInt(pr.get("productPoint")) <= a.points ? ja : pa).add(productRow(pr));
		Map<String, Object> r = ok(m("ja", ja, "pa", pa.subList(0, Math.min(6, pa.size()))));
		r.put("points", a.points);
		return r;
	}

	private Object receipt(Account a, Map<String, String> p, Map<String, byte[]> f) {
		if (a.iswbroster.equals("2"))
			return ok(m("backType", 3));
		BigDecimal amount;
		Date when;
		try {
			amount = money(p.get("amount"));
			when = new SimpleDateFormat("yyyy-MM-dd H:m").parse(p.get("date") + " " + p.get("hh") + ":" + p.get("mi"));
		} catch (Exception e) {
			return fail("-2", "加气信息不完整");
		}
		String card = str(p.get("cardCode"));
		if (amount.signum() <= 0 || card.length() != 16)
			return fail("-2", "卡号或金额不正确");
		long age = System.currentTimeMillis() - when.getTime();
		if (age < 0 || age > 30L * 24 * 3600 * 1000)
			return ok(m("backType", 2));
		String consume = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(when);
		for (Account o : accounts.values())
			for (Map<String, Object> r : o.receipts)
				if (card.equals(r.get("cardCode")) && consume.equals(r.get("consumeDate")))
					return ok(m("backType", 1));
		Map<String, Object> r = m("submitDate", now(), "consumeDate", consume, "amountAccount", amount.toPlainString(), "amountSystem", "",
				"cardCode", card, "accountStatus", "0");
		if (f.get("file") != null)
			store("receiptImg", "receipt" + a.id, f.get("file"));
		a.receipts.add(0, r);
		return ok(m("backType", 0, "isLevelUp", "0", "level", "" + levelOf(a.exp)), "提交成功，审核通过后发放擎天币");
	}

	private Object exchangeRecords(Account a, Map<String, String> p) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> r : a.receipts)
			if (!p.containsKey("type") || p.get("type").equals(r.get("accountStatus")))
				rows.add(r);
		return ok(m("ja", page(rows, p.get("page"), p.get("size"))));
	}

	private Object shakeInfo(Account a) {
		List<Object> rows = new ArrayList<Object>();
		for (Map<String, Object> w : shakeWins)
			rows.add(w.get("text"));
		if (rows.isEmpty())
			rows.add(str(seed.get("shakeBanner")));
		return ok(m("rowdata", rows, "shakechance", FREE_SHAKES - a.shakesToday));
	}

	private Object shake(Account a) {
		if (a.shakesToday >= FREE_SHAKES) {
			if (a.points < SHAKE_COST)
				return fail("-2", "擎天币不足");
			addPoints(a, -SHAKE_COST, PT_SHAKE);
		}
		a.shakeDay = today();
		a.shakesToday++;
		int n = a.shakeCount++, kind = n % 3 + 1, won = 0;
		boolean up = false;
		if (kind == 1) {
			won = 5 + n * 7 % 46;
			addPoints(a, won, PT_SHAKE);
			shakeWins.add(0, m("text", mask(a.mobile) + " 摇到了" + won + "擎天币"));
		} else if (kind == 2) {
			won = 10 + n * 3 % 21;
			up = addExp(a, won);
			shakeWins.add(0, m("text", mask(a.mobile) + " 摇到了" + won + "经验值"));
		}
		while (shakeWins.size() > 5)
			shakeWins.remove(5);
		return ok(m("shakeType", kind, "shakechance", Math.max(0, FREE_SHAKES - a.shakesToday), "shakeInfo", won, "isLevelUp", up ? "1" : "0",
				"level", levelOf(a.exp), "shakeTitle", kind == 3 ? "差一点点" : "", "shakeContent",
				kind == 3 ? "<p>这次什么也没摇到，明天再来试试手气吧！</p>" : ""));
	}

	private Object newTasks(Account a) {
		Map<String, Object> d = m();
		for (String t : TASKS)
			d.put(t, a.tasks.contains(t) ? "1" : "0");
		return ok(d);
	}

	private Object share(Account a, Map<String, String> p) {
		String type = str(p.get("shareType")), today = today();
		int points = 0, exp = 0;
		if (type.equals("0")) {
			if (!a.tasks.contains("share") && a.tasks.size() == TASKS.length - 1) {
				a.tasks.add("share");
				points = TASKS_POINTS;
			}
		} else if (!today.equals(a.sharedOn.get(type))) {
			a.sharedOn.put(type, today);
			points = type.equals("2") ? SHAKE_SHARE_POINTS : SHARE_POINTS;
			exp = type.equals("2") ? 0 : SHARE_EXP;
		}
		boolean up = addExp(a, exp);
		if (points > 0)
			addPoints(a, points, type.equals("0") ? PT_TASK : PT_SHARE);
		return ok(m("isLevelUp", up ? "1" : "0", "exp", exp, "level", levelOf(a.exp), "point", points));
	}

	private String recommendState(String mobile) {
		return byMobile(mobile) != null ? "2" : recommended.containsKey(mobile) ? "1" : "0";
	}

	private Object recommend(Account a, Map<String, String> p) {
		String mobile = p.get("reconedMobile");
		if (!validPhone(mobile))
			return fail("-2", "手机号格式不正确");
		String state = recommendState(mobile);
		if (state.equals("0"))
			recommended.put(mobile, a.id);
		return ok(m("isRecommend", state));
	}

	// ---- mall

	private Map<String, Object> productRow(Map<String, Object> pr) {
		return m("productId", pr.get("productId"), "productImage", pr.get("productImage"), "productBrand", pr.get("productBrand"),
				"productName", pr.get("productName"), "productPoint", pr.get("productPoint"));
	}

	private Object mallList(Account a, Map<String, String> p) {
		boolean conv = "1".equals(p.get("type"));
		if (conv && a == null)
			return fail("-1", "请先登录");
		String cat = p.get("categoryId");
		List<Map<String, Object>> ja = new ArrayList<Map<String, Object>>(), pa = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> pr : products)
			if (empty(cat) || "14".equals(cat) || cat.equals(pr.get("categoryId")))
				(!conv || toInt(pr.get("productPoint")) <= a.points ? ja : pa).add(productRow(pr));
		pa.sort((x, y) -> toInt(x.get("productPoint")) - toInt(y.get("productPoint")));
		boolean first = toInt(p.get("page")) == 0;
		return ok(m("ja", page(ja, p.get("page"), p.get("size")), "pa", first ? pa : list()));
	}

	private Map<String, Object> product(String id) {
		for (Map<String, Object> pr : products)
			if (pr.get("productId").equals(id))
				return pr;
		return null;
	}

	private Object productDetail(Account a, Map<String, String> p) {
		Map<String, Object> pr = product(p.get("productId"));
		if (pr == null)
			return fail("-2", "商品不存在");
		String cat = "";
		for (Map<String, Object> c : categories)
			if (c.get("brandId").equals(pr.get("categoryId")))
				cat = str(c.get("brandName"));
		return ok(m("productImage", pr.get("productImage"), "productName", pr.get("productName"), "productPoint", pr.get("productPoint"),
				"productCategory", cat, "productBrand", pr.get("productBrand"), "productDirc", pr.get("productDirc"), "productNum",
				pr.get("productNum"), "collectTimes", pr.get("collectTimes"), "monthExchange", pr.get("monthExchange"), "collectStatus",
				a != null && findColl(a, "1", p.get("productId")) != null ? "1" : "0"));
	}

	private Map<String, Object> findColl(Account a, String type, String relatId) {
		for (Map<String, Object> c : a.collections)
			if (c.get("type").equals(type) && c.get("relatId").equals(relatId))
				return c;
		return null;
	}

	private Object collect(Account a, Map<String, String> p) {
		String type = str(p.get("type")), id = p.get("relatId");
		if (empty(id) || !Arrays.asList("0", "1", "2").contains(type))
			return fail("-2", "收藏参数不正确");
		Map<String, Object> pr = type.equals("1") ? product(id) : null;
		if (type.equals("1") && pr == null || type.equals("2") && shop(id) == null)
			return fail("-2", "收藏对象不存在");
		Map<String, Object> c = findColl(a, type, id);
		if ("1".equals(p.get("colType"))) {
			if (c != null) {
				a.collections.remove(c);
				if (pr != null)
					pr.put("collectTimes", "" + (toInt(pr.get("collectTimes")) - 1));
			}
			return ok(m(), "取消成功");
		}
		if (c == null) {
			a.collections.add(0, m("colId", "" + nextId++, "type", type, "relatId", id));
			if (pr != null)
				pr.put("collectTimes", "" + (toInt(pr.get("collectTimes")) + 1));
		}
		return ok(m(), "收藏成功");
	}

	private Object collections(Account a, Map<String, String> p) {
		String type = str(p.get("type"));
		List<Object> ja = new ArrayList<Object>();
		for (Map<String, Object> c : a.collections) {
			if (!c.get("type").equals(type))
				continue;
			String id = str(c.get("relatId"));
			Object colId = c.get("colId");
			if (type.equals("1") && product(id) != null) {
				Map<String, Object> row = productRow(product(id));
				row.put("colId", colId);
				ja.add(row);
			} else if (type.equals("2") && shop(id) != null) {
				Map<String, Object> s = shop(id);
				ja.add(m("colId", colId, "shopId", id, "image", s.get("image"), "shopName", s.get("shopName"), "address", s.get("address"),
						"rebateNorm", s.get("rebateNorm"), "isRebatePoints", s.get("isRebatePoints"), "serviceType", s.get("serviceType"),
						"brand", s.get("brand"), "shopState", s.get("shopState"), "distance", "0"));
			} else if (type.equals("0")) {
				String[] st = stations.get(id);
				Map<String, Object> rep = report(id);
				ja.add(m("colId", colId, "poiId", id, "title", st != null ? st[3] : rep != null ? str(rep.get("title")) : "气站" + id,
						"poiType", st != null ? st[8] : "1", "Address", st != null ? st[4] : "", "poiPhone", st != null ? st[9] : "",
						"vip", st != null ? st[7] : "", "latitude", st != null ? st[5] : "0", "longitude", st != null ? st[6] : "0"));
			}
		}
		return ok(m("ja", ja));
	}

	private Object addresses(Account a, Map<String, String> p) {
		List<Object> ja = new ArrayList<Object>();
		for (Map<String, Object> ad : a.addresses)
			if (!"1".equals(p.get("isDef")) || ad.get("addressId").equals(a.defaultAddressId))
				ja.add(ad);
		return ok(m("ja", ja));
	}

	private Object addAddress(Account a, Map<String, String> p) {
		for (String k : new String[] { "recPerson", "mobile", "province", "city", "address" })
			if (empty(p.get(k)))
				return fail("-2", "请填写完整的收货地址");
		Map<String, Object> ad = m("addressId", "" + nextId++, "recPerson", p.get("recPerson"), "mobile", p.get("mobile"), "province",
				p.get("province"), "city", p.get("city"), "country", str(p.get("country")), "address", p.get("address"));
		a.addresses.add(ad);
		if (a.defaultAddressId == null)
			a.defaultAddressId = str(ad.get("addressId"));
		return ok(m(), "地址保存成功");
	}

	private Map<String, Object> address(Account a, String id) {
		for (Map<String, Object> ad : a.addresses)
			if (ad.get("addressId").equals(id))
				return ad;
		return null;
	}

	private Object setDefault(Account a, Map<String, String> p) {
		if (address(a, p.get("addressId")) == null)
			return fail("-2", "地址不存在");
		a.defaultAddressId = p.get("addressId");
		return ok(m(), "已设为默认地址");
	}

	private Object submitOrder(Account a, Map<String, String> p) {
		Map<String, Object> pr = product(p.get("productId")), ad = address(a, p.get("addressId"));
		int num = toInt(p.get("productNum"));
		if (pr == null || num < 1)
			return fail("-2", "商品或数量不正确");
		if (ad == null)
			return fail("-2", "请选择收货地址");
		if (a.iswbroster.equals("2"))
			return ok(m("backType", "3"));
		if (toInt(pr.get("productNum")) < num)
			return fail("-2", "库存不足");
		int total = toInt(pr.get("productPoint")) * num;
		if (a.points < total)
			return fail("-2", "擎天币不足");
		addPoints(a, -total, PT_ORDER);
		pr.put("productNum", "" + (toInt(pr.get("productNum")) - num));
		pr.put("monthExchange", "" + (toInt(pr.get("monthExchange")) + num));
		String id = "" + nextId++;
		Map<String, Object> o = m("orderId", id, "orderNum", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id, "exchangeDate", now(),
				"orderStatus", "0", "productId", pr.get("productId"), "productImage", pr.get("productImage"), "producName", pr.get("productName"),
				"productNum", "" + num, "totalPoints", "" + total, "province", ad.get("province"), "city", ad.get("city"), "country",
				ad.get("country"), "address", ad.get("address"), "postCode", "", "getPerson", ad.get("recPerson"), "mobile", ad.get("mobile"),
				"travelNum", "", "companyName", "", "signState", "", "getDate", "", "accountId", a.id);
		orders.add(0, o);
		return ok(m("backType", "0", "isLevelUp", "0", "level", "" + levelOf(a.exp)), "兑换成功");
	}

	private Object orderList(Account a, Map<String, String> p) {
		List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> o : orders)
			if (o.get("accountId").equals(a.id))
				mine.add(pick(o, "orderId", "orderNum", "exchangeDate", "orderStatus", "productImage", "producName", "productNum"));
		return ok(m("ja", page(mine, p.get("page"), p.get("size"))));
	}

	private Map<String, Object> order(String id) {
		for (Map<String, Object> o : orders)
			if (o.get("orderId").equals(id) || o.get("orderNum").equals(id))
				return o;
		return null;
	}

	private Object orderDetail(Account a, Map<String, String> p) {
		Map<String, Object> o = order(p.get("ordersId"));
		if (o == null || !o.get("accountId").equals(a.id))
			return fail("-2", "订单不存在");
		return ok(pick(o, "orderNum", "producName", "orderStatus", "exchangeDate", "productNum", "totalPoints", "province", "city", "country",
				"address", "postCode", "getPerson", "mobile", "travelNum", "companyName", "signState", "getDate"));
	}

	// ---- messages

	private void addMessage(Account a, String typeId, String title, String content, String link) {
		a.messages.add(0, m("messagesendid", "" + nextId++, "messagetype", title, "messageTypeId", typeId, "messagecontext", content,
				"sendtime", now(), "checkType", "0", "weblink", link));
	}

	private int unread(Account a) {
		int n = 0;
		for (Map<String, Object> msg : a.messages)
			if ("0".equals(msg.get("checkType")))
				n++;
		return n;
	}

	private Object messages(Account a, Map<String, String> p) {
		String check = str(p.get("checkType"));
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> msg : a.messages)
			if (check.equals("-1") || check.isEmpty() || check.equals(msg.get("checkType")))
				rows.add(msg);
		return ok(m("rowdata", page(rows, p.get("pageNumber"), p.get("pageSize"))));
	}

	private Object checkMessage(Account a, Map<String, String> p) {
		for (Map<String, Object> msg : a.messages)
			if (msg.get("messagesendid").equals(p.get("messagesendid"))) {
				if ("2".equals(p.get("checkType")))
					a.messages.remove(msg);
				else
					msg.put("checkType", "1");
				return ok(m());
			}
		return fail("-2", "消息不存在");
	}

	// ---- bills and balance

	private Map<String, Object> bill(String key) {
		for (Map<String, Object> b : bills)
			if (b.get("billId").equals(key) || b.get("billCode").equals(key) || b.get("tradeCode").equals(key))
				return b;
		return null;
	}

	private Map<String, Object> billOf(Account a, String billId) {
		Map<String, Object> b = bill(billId);
		return b != null && a.id.equals(b.get("accountId")) ? b : null;
	}

	/** billCode is the QR code's first part or the typed 8-digit trade code; tradeCode is a trade code, a shop id or empty. */
	private Object scanBill(Account a, Map<String, String> p) {
		String code = str(p.get("billCode")).trim();
		Map<String, Object> b = bill(code);
		String st;
		if (b == null || b.get("billId").equals(code))
			st = code.matches("\\d{8}") ? "3" : "1";
		else if (b.get("accountId") != null && !a.id.equals(b.get("accountId")) || !"0".equals(b.get("tradeStatus")))
			st = "5";
		else {
			st = "0";
			for (Map<String, Object> o : bills)
				if (o != b && a.id.equals(o.get("accountId")) && "0".equals(o.get("tradeStatus")) && o.get("shopId").equals(b.get("shopId")))
					st = "2";
		}
		if (!st.equals("0"))
			return ok(m("settleStatus", st), st.equals("1") ? "订单信息不存在" : st.equals("3") ? "交易码错误或失效" : "账单不可用");
		b.put("accountId", a.id);
		Map<String, Object> d = pick(b, "billId", "billType", "amount", "rebateAmount", "addAmount", "isGasStation", "rebatePoints",
				"offlinePay", "rebatePercent", "cardCode", "shopName");
		d.put("settleStatus", "0");
		d.put("balance", a.balance.toPlainString());
		d.put("useBalance", a.balance.min(money(str(b.get("amount")))).toPlainString());
		return ok(d);
	}

	private Object settle(Account a, Map<String, String> p) {
		Map<String, Object> b = billOf(a, p.get("billId"));
		String type = "0".equals(p.get("type")) ? "0" : "1";
		Map<String, Object> r;
		if (b == null)
			r = fail("1", "账单不存在");
		else if (!"0".equals(b.get("tradeStatus")))
			r = fail("5", "账单已处理，不能重复操作");
		else if (type.equals("0")) {
			b.put("tradeStatus", "2");
			b.put("tradeTime", now());
			r = fail("0", "账单已取消");
		} else {
			BigDecimal bal, cash, amount = money(str(b.get("amount")));
			try {
				bal = money(empty(p.get("balancePay")) ? "0" : p.get("balancePay"));
				cash = money(empty(p.get("offlinePay")) ? "0" : p.get("offlinePay"));
			} catch (NumberFormatException e) {
				return withType(ok(m("settleStatus", "3"), "支付金额不正确"), type);
			}
			if (bal.signum() < 0 || cash.signum() < 0 || bal.add(cash).compareTo(amount) != 0)
				r = fail("3", "支付金额与账单金额不符");
			else if (bal.compareTo(a.balance) > 0)
				r = fail("3", "余额不足");
			else {
				b.put("balancePay", bal.toPlainString());
				b.put("offlinePay", cash.toPlainString());
				b.put("payBy", bal.signum() > 0 && cash.signum() > 0 ? "余额+现金" : bal.signum() > 0 ? "余额" : "现金");
				b.put("tradeStatus", "1");
				b.put("tradeTime", now());
				if (bal.signum() > 0)
					addBalance(a, bal.negate(), "1", "消费支付", str(b.get("billId")), str(b.get("shopName")));
				r = fail("0", "支付成功，等待商家确认");
				r.put("rebateAmount", b.get("rebateAmount"));
				r.put("rebatePoints", b.get("rebatePoints"));
			}
		}
		Map<String, Object> d = m("settleStatus", r.remove("status"));
		d.putAll(r);
		d.remove("message");
		return withType(ok(d, str(r.get("message"))), type);
	}

	private static Map<String, Object> withType(Map<String, Object> r, String type) {
		r.put("type", type);
		return r;
	}

	private Object billInfo(Account a, Map<String, String> p) {
		Map<String, Object> b = billOf(a, p.get("billId"));
		if (b == null)
			return fail("-2", "账单不存在");
		return ok(pick(b, "billId", "shopName", "amount", "restorePay", "rebatePercent", "rebatePoints", "rebateAmount", "billCode",
				"tradeStatus", "payBy", "balancePay", "offlinePay", "billType", "cardCode", "createdAt", "tradeTime", "isGasStation", "addAmount"));
	}

	private Object billList(Account a, Map<String, String> p) {
		List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> b : bills)
			if (a.id.equals(b.get("accountId")))
				mine.add(pick(b, "billId", "shopId", "shopName", "amount", "restorePay", "rebateAmount", "rebatePoints", "tradeStatus", "createTime"));
		return ok(m("list", page(mine, p.get("pageNumber"), p.get("pageSize"))));
	}

	private void addBalance(Account a, BigDecimal delta, String type, String title, String sourceId, String remark) {
		a.balance = a.balance.add(delta);
		String id = "" + nextId++;
		a.balanceLog.add(0, m("id", id, "balanceType", type, "balanceName", title, "balance", delta.toPlainString(), "logTime", now(),
				"sourceId", sourceId == null ? id : sourceId, "remark", remark));
	}

	private Object balanceDetail(Account a, Map<String, String> p) {
		for (Map<String, Object> row : a.balanceLog)
			if (row.get("sourceId").equals(p.get("sourceId")))
				return ok(pick(row, "balance", "remark", "logTime"));
		return fail("-2", "记录不存在");
	}

	private Object daqSpread(Account a, Map<String, String> p) {
		if (empty(p.get("daqId")))
			return fail("-2", "二维码无效");
		reports.add(m("kind", "daq", "accountId", a.id, "daqId", p.get("daqId"), "daqMobile", str(p.get("daqMobile")), "time", now()));
		return ok(m(), "已收到，谢谢参与");
	}

	// ---- shops, stations, help

	private Map<String, Object> shop(String id) {
		for (Map<String, Object> s : shops)
			if (s.get("shopId").equals(id))
				return s;
		return null;
	}

	private static String distance(Map<String, Object> s, String lon, String lat) {
		try {
			double la1 = Math.toRadians(Double.parseDouble(lat)), la2 = Math.toRadians(Double.parseDouble(str(s.get("latitude"))));
			double dl = Math.toRadians(Double.parseDouble(str(s.get("longitude"))) - Double.parseDouble(lon));
			double c = Math.sin(la1) * Math.sin(la2) + Math.cos(la1) * Math.cos(la2) * Math.cos(dl);
			return "" + Math.round(6371000 * Math.acos(Math.max(-1, Math.min(1, c))));
		} catch (Exception e) {
			return "0";
		}
	}

	private Object shopList(Account a, Map<String, String> p) {
		String service = p.get("serviceId"), sort = str(p.get("sortId")), lon = p.get("longitude"), lat = p.get("latitude");
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> s : shops) {
			if (!"1".equals(s.get("shopState")) || !empty(service) && !"0".equals(service) && !service.equals(s.get("serviceTypeId")))
				continue;
			Map<String, Object> row = pick(s, "shopId", "shopName", "serviceType", "brand", "province", "city", "district", "address",
					"rebateNorm", "image", "isRebatePoints");
			row.put("distance", distance(s, lon, lat));
			row.put("_rebate", s.get("consumeRebate"));
			row.put("_pay", s.get("payCount"));
			rows.add(row);
		}
		if (sort.equals("1"))
			rows.sort((x, y) -> Long.compare(Long.parseLong(str(x.get("distance"))), Long.parseLong(str(y.get("distance")))));
		else if (sort.equals("2"))
			rows.sort((x, y) -> Double.compare(Double.parseDouble(str(y.get("_rebate"))), Double.parseDouble(str(x.get("_rebate")))));
		else if (sort.equals("3"))
			rows.sort((x, y) -> toInt(y.get("_pay")) - toInt(x.get("_pay")));
		for (Map<String, Object> row : rows) {
			row.remove("_rebate");
			row.remove("_pay");
		}
		return ok(m("rowdata", page(rows, p.get("pageNumber"), p.get("pageSize"))));
	}

	private Object shopInfo(Account a, Map<String, String> p) {
		Map<String, Object> s = shop(p.get("shopId"));
		if (s == null)
			return fail("-2", "商户不存在");
		Map<String, Object> d = pick(s, "shopId", "shopName", "serviceType", "brand", "province", "city", "district", "address", "linkTel",
				"shopRemark", "services", "payCount", "longitude", "latitude", "image", "rebateRemark");
		d.put("distance", distance(s, p.get("longitude"), p.get("latitude")));
		d.put("collection", a != null && findColl(a, "2", p.get("shopId")) != null ? "1" : "0");
		d.put("rebateMap", pick(s, "consumeRebate", "rechargeRebate", "isRebatePoints", "consumeRebateList", "rechargeRebateList"));
		return ok(d);
	}

	private Map<String, Object> report(String poiId) {
		for (Map<String, Object> r : reports)
			if (poiId.equals(r.get("poi_id")) && r.get("title") != null)
				return r;
		return null;
	}

	private Object errReport(Account a, Map<String, String> p) {
		if (empty(p.get("poi_id")))
			return fail("-2", "气站不存在");
		Map<String, Object> r = m("kind", "error", "accountId", a.id, "time", now());
		for (String k : new String[] { "poi_id", "title", "poiType", "poiChargePhone", "address", "location", "detailDescribe" })
			if (p.containsKey(k))
				r.put(k, p.get(k));
		reports.add(r);
		note("error report " + r);
		return ok(m(), "提交成功");
	}

	private Object uploadLocation(Account a, Map<String, String> p) {
		reports.add(m("kind", "location", "accountId", a == null ? "" : a.id, "locationType", str(p.get("locationType")), "lbsData",
				str(p.get("lbsData")), "time", now()));
		note("location " + str(p.get("lbsData")));
		return ok(m());
	}

	private List<Object> questionHeads() {
		List<Object> ja = new ArrayList<Object>();
		for (Map<String, Object> q : questions)
			ja.add(m("QuestId", q.get("QuestId"), "QuestName", q.get("QuestName")));
		return ja;
	}

	private Object questionList(String questId) {
		for (Map<String, Object> q : questions)
			if (q.get("QuestId").equals(questId))
				return ok(m("ja", q.get("items")));
		return fail("-2", "分类不存在");
	}

	// ---- fleet: role 0 none, 1 invited, 2 driver, 3 owner; invite state 0 applied, 1 sent, 2 pending review, 3 refused, 7 certified

	private Fleet ownedFleet(Account a) {
		for (Fleet fl : fleets)
			if (fl.ownerId.equals(a.id))
				return fl;
		return null;
	}

	/** The invite of a's mobile in some fleet whose state is one of states, or null. */
	private Object[] inviteOf(Account a, String... states) {
		for (Fleet fl : fleets)
			for (Map<String, Object> in : fl.invites)
				if (a.mobile.equals(in.get("mobile")) && Arrays.asList(states).contains(in.get("state")))
					return new Object[] { fl, in };
		return null;
	}

	private int fleetRole(Account a) {
		return ownedFleet(a) != null ? 3 : inviteOf(a, "2", "7") != null ? 2 : inviteOf(a, "1") != null ? 1 : 0;
	}

	private static Map<String, Object> fleetData(Fleet fl) {
		return m("carsId", fl.carsId, "company", fl.company, "province", fl.province, "city", fl.city, "district", fl.district, "address", fl.address);
	}

	private Object accedeInfo(Account a) {
		Object[] fi = inviteOf(a, "1");
		if (fi == null)
			return fail("-2", "没有待处理的邀请");
		Fleet fl = (Fleet) fi[0];
		Account owner = accounts.get(fl.ownerId);
		return ok(m("inviteId", ((Map<?, ?>) fi[1]).get("inviteId"), "driveCode", a.driveCode, "nameFrom", empty(owner.name) ? owner.nickName : owner.name,
				"company", fl.company, "name", a.name, "driveImg1", a.driveImg1, "driveImg2", a.driveImg2, "type", "1"));
	}

	private Object accede(Account a, Map<String, String> p, Map<String, byte[]> f) {
		Object[] fi = inviteOf(a, "1");
		if (fi == null || !((Map<?, ?>) fi[1]).get("inviteId").equals(p.get("inviteId")))
			return fail("-2", "邀请已失效");
		@SuppressWarnings("unchecked")
		Map<String, Object> in = (Map<String, Object>) fi[1];
		Account owner = accounts.get(((Fleet) fi[0]).ownerId);
		if ("2".equals(p.get("type"))) {
			in.put("state", "3");
			addMessage(owner, "1", "车队邀请被拒绝", mask(a.mobile) + " 拒绝了您的车队邀请。", "");
			return ok(m(), "已拒绝邀请");
		}
		if (empty(p.get("name")) || empty(p.get("driveCode")))
			return fail("-2", "请填写姓名和驾驶证号");
		if (f.get("driveImg1") != null)
			a.driveImg1 = store("driveImg", "drive" + a.id + "_1", f.get("driveImg1"));
		if (f.get("driveImg2") != null)
			a.driveImg2 = store("driveImg", "drive" + a.id + "_2", f.get("driveImg2"));
		if (empty(a.driveImg1) || empty(a.driveImg2))
			return fail("-2", "请上传驾驶证照片");
		a.name = p.get("name");
		a.driveCode = p.get("driveCode");
		if (!a.authentication.equals("1"))
			a.authentication = "2";
		in.put("name", a.name);
		in.put("state", "2");
		addMessage(owner, "1", "司机已加入车队", a.name + "（" + mask(a.mobile) + "）接受了您的邀请，等待认证。", "");
		return ok(m(), "已加入车队，等待认证");
	}

	private Object driverInfo(Account a) {
		Object[] fi = inviteOf(a, "2", "7");
		return fi == null ? fail("-2", "您还没有加入车队") : ok(fleetData((Fleet) fi[0]));
	}

	private Object carsInfo(Account a, Map<String, String> p) {
		Fleet fl = ownedFleet(a);
		if (fl == null)
			return fail("-2", "您还不是车主");
		int size = Math.max(1, toInt(empty(p.get("pageSize")) ? "20" : p.get("pageSize"))), total = fl.invites.size();
		Map<String, Object> d = fleetData(fl);
		d.put("totalSize", "" + total);
		d.put("pageNumber", "" + toInt(p.get("pageNumber")));
		d.put("pageSize", "" + size);
		d.put("totalPage", "" + (total + size - 1) / size);
		List<Map<String, Object>> rows = page(fl.invites, p.get("pageNumber"), "" + size);
		d.put("size", "" + rows.size());
		d.put("rowdata", rows);
		return ok(d);
	}

	private Object sendInvite(Account a, Map<String, String> p) {
		String mobile = p.get("mobile"), name = empty(p.get("name")) ? mobile : p.get("name");
		if (!validPhone(mobile) || mobile.equals(a.mobile))
			return fail("-2", "手机号不正确");
		if ("2".equals(p.get("type"))) { // a driver asks the owner with this mobile to invite him
			Account owner = byMobile(mobile);
			Fleet fl = owner == null ? null : ownedFleet(owner);
			if (fl == null)
				return fail("-2", "该手机号还不是认证车主");
			if (fleetRole(a) >= 2)
				return fail("-2", "您已加入车队");
			Map<String, Object> in = inviteIn(fl, a.mobile);
			if (in == null)
				fl.invites.add(0, in = m("inviteId", "" + nextId++, "mobile", a.mobile));
			in.put("name", empty(a.name) ? a.nickName : a.name);
			in.put("state", "0");
			addMessage(owner, "1", "司机申请加入车队", in.get("name") + "（" + mask(a.mobile) + "）申请加入您的车队，请在我的车队中发送邀请。", "");
			return ok(m(), "申请已发送");
		}
		Fleet fl = ownedFleet(a);
		if (fl == null || !empty(p.get("carsId")) && !fl.carsId.equals(p.get("carsId")))
			return fail("-2", "您还不是该车队的车主");
		Account driver = byMobile(mobile);
		if (driver != null && fleetRole(driver) >= 2)
			return fail("-2", "该司机已加入车队");
		Map<String, Object> in = null;
		for (Map<String, Object> x : fl.invites)
			if (x.get("inviteId").equals(p.get("inviteId")))
				in = x;
		if (in == null)
			in = inviteIn(fl, mobile);
		if (in == null)
			fl.invites.add(0, in = m("inviteId", "" + nextId++, "name", name));
		in.put("mobile", mobile);
		in.put("state", "1");
		if (driver != null)
			addMessage(driver, "8", "车队邀请", fl.company + "邀请您加入车队。", "");
		return ok(m(), "邀请已发送");
	}

	private static Map<String, Object> inviteIn(Fleet fl, String mobile) {
		for (Map<String, Object> in : fl.invites)
			if (mobile.equals(in.get("mobile")))
				return in;
		return null;
	}

	private Object removeInvite(Account a, Map<String, String> p) {
		Fleet fl = ownedFleet(a);
		if (fl != null)
			for (Map<String, Object> in : fl.invites)
				if (in.get("inviteId").equals(p.get("inviteId"))) {
					fl.invites.remove(in);
					Account d = byMobile(str(in.get("mobile")));
					if (d != null)
						addMessage(d, "1", "车队通知", "您已被移出" + fl.company + "车队。", "");
					return ok(m(), "该司机已移除成功");
				}
		return fail("-2", "司机不存在");
	}

	// ------------------------------------------------------------------ the merchant's / back office's side

	private Object merchant(String name, Map<String, String> p) {
		switch (name) {
		case "bill": { // merchant, amount, [tradeCode], [billType 1 consume / 2 recharge], [cardCode: the fuel card, gas stations]
			Map<String, Object> mc = null;
			for (Map<String, Object> x : merchants)
				if (x.get("merchantId").equals(p.get("merchant")))
					mc = x;
			BigDecimal amount;
			try {
				amount = money(p.get("amount"));
			} catch (Exception e) {
				return fail("-2", "amount required");
			}
			if (mc == null || amount.signum() <= 0)
				return fail("-2", "unknown merchant or bad amount");
			String trade = empty(p.get("tradeCode")) ? String.format("%08d", random.nextInt(100000000)) : p.get("tradeCode");
			if (!trade.matches("\\d{8}") || bill(trade) != null)
				return fail("-2", "tradeCode must be 8 unused digits");
			Map<String, Object> s = shop(str(mc.get("shopId")));
			BigDecimal rebate = amount.multiply(new BigDecimal(str(mc.get("rebateRate")))).setScale(2, RoundingMode.DOWN);
			String id = "" + nextId++;
			Map<String, Object> b = m("billId", id, "billCode", "QT" + id, "tradeCode", trade, "shopId", s.get("shopId"), "shopName", s.get("shopName"),
					"billType", empty(p.get("billType")) ? "1" : p.get("billType"), "amount", amount.toPlainString(), "restorePay",
					amount.subtract(rebate).toPlainString(), "rebatePercent", mc.get("rebatePercent"), "rebateAmount", rebate.toPlainString(),
					"rebatePoints", "" + amount.multiply(new BigDecimal(str(mc.get("pointsRate")))).intValue(), "addAmount", mc.get("addAmount"),
					"isGasStation", mc.get("isGasStation"), "cardCode", str(p.get("cardCode")), "tradeStatus", "0",
					"balancePay", "0", "offlinePay", amount.toPlainString(), "payBy", "", "createdAt", now(), "createTime", now(), "tradeTime", "", "accountId", null);
			bills.add(0, b);
			String qr = b.get("billCode") + "|" + trade + "|" + s.get("shopId") + "|" + amount.toPlainString();
			note("bill " + id + " for " + s.get("shopName") + " amount " + amount + " tradeCode " + trade + " qr " + qr);
			return ok(m("billId", id, "billCode", b.get("billCode"), "tradeCode", trade, "shopId", s.get("shopId"), "qr", qr));
		}
		case "confirm": { // billId (or its trade code), [result 3 done (default) / 2 cancelled / 4 closed]
			Map<String, Object> b = bill(str(p.get("billId")).isEmpty() ? str(p.get("tradeCode")) : p.get("billId"));
			String to = empty(p.get("result")) ? "3" : p.get("result");
			String st = b == null ? "" : str(b.get("tradeStatus"));
			if (b == null || !Arrays.asList("2", "3", "4").contains(to) || to.equals("3") && !st.equals("1") || !st.equals("0") && !st.equals("1"))
				return fail("-2", "bill not found or not in a state that allows this");
			Account a = b.get("accountId") == null ? null : accounts.get(b.get("accountId"));
			b.put("tradeStatus", to);
			b.put("tradeTime", now());
			if (a != null && to.equals("3")) {
				BigDecimal rebate = money(str(b.get("rebateAmount")));
				if (rebate.signum() > 0)
					addBalance(a, rebate, "2", "消费返利", str(b.get("billId")), str(b.get("shopName")));
				if (toInt(b.get("rebatePoints")) > 0)
					addPoints(a, toInt(b.get("rebatePoints")), PT_BILL);
				Map<String, Object> s = shop(str(b.get("shopId")));
				s.put("payCount", "" + (toInt(s.get("payCount")) + 1));
				addMessage(a, "1", "交易完成", b.get("shopName") + "已确认您的账单，返利" + rebate + "元。", "");
			} else if (a != null && st.equals("1") && money(str(b.get("balancePay"))).signum() > 0) {
				addBalance(a, money(str(b.get("balancePay"))), "3", "账单退款", str(b.get("billId")), str(b.get("shopName")));
			}
			note("bill " + b.get("billId") + " -> tradeStatus " + to);
			return ok(m("billId", b.get("billId"), "tradeStatus", to));
		}
		case "order": { // orderId (or orderNum), orderStatus 1 shipped (companyName, travelNum) / 2 received / 3 cancelled
			Map<String, Object> o = order(str(p.get("orderId")));
			String to = str(p.get("orderStatus"));
			if (o == null || !Arrays.asList("1", "2", "3").contains(to))
				return fail("-2", "order not found or bad orderStatus");
			Account a = accounts.get(o.get("accountId"));
			if (to.equals("1")) {
				o.put("companyName", str(p.get("companyName")));
				o.put("travelNum", str(p.get("travelNum")));
				addMessage(a, "1", "订单已发货", o.get("producName") + "已由" + o.get("companyName") + "发出，运单号" + o.get("travelNum") + "。", "");
			} else if (to.equals("2")) {
				o.put("signState", "已签收");
				o.put("getDate", now());
			} else if (!"3".equals(o.get("orderStatus"))) {
				addPoints(a, toInt(o.get("totalPoints")), PT_ORDER);
				addMessage(a, "1", "订单已取消", o.get("producName") + "的订单已取消，擎天币已退回。", "");
			}
			o.put("orderStatus", to);
			return ok(pick(o, "orderId", "orderNum", "orderStatus"));
		}
		case "receipt": { // cardCode: approve that card's submitted receipts; coins = whole yuan
			int n = 0;
			for (Account a : accounts.values())
				for (Map<String, Object> r : a.receipts)
					if (str(r.get("cardCode")).equals(p.get("cardCode")) && "0".equals(r.get("accountStatus"))) {
						int coins = money(str(r.get("amountAccount"))).intValue();
						r.put("accountStatus", "1");
						r.put("amountSystem", "" + coins);
						addPoints(a, coins, PT_RECEIPT);
						addMessage(a, "1", "加气换币成功", "您提交的加气小票已审核通过，获得" + coins + "擎天币。", "");
						n++;
					}
			return ok(m("approved", n));
		}
		case "certify": { // inviteId: certify a driver; or mobile + company [+ province, city, district, address]: make an owner
			if (!empty(p.get("inviteId"))) {
				for (Fleet fl : fleets)
					for (Map<String, Object> in : fl.invites)
						if (in.get("inviteId").equals(p.get("inviteId")) && "2".equals(in.get("state"))) {
							in.put("state", "7");
							Account d = byMobile(str(in.get("mobile")));
							if (d != null) {
								d.authentication = "1";
								addMessage(d, "1", "认证成功", "您已通过" + fl.company + "车队的司机认证。", "");
							}
							return ok(m("inviteId", in.get("inviteId"), "state", "7"));
						}
				return fail("-2", "no invite awaiting certification");
			}
			Account a = byMobile(p.get("mobile"));
			if (a == null || empty(p.get("company")) || ownedFleet(a) != null || fleetRole(a) == 2)
				return fail("-2", "unknown account, no company, or already in a fleet");
			Fleet fl = ownFleet(a, "" + nextId++, p);
			a.company = fl.company;
			return ok(fleetData(fl));
		}
		case "recharge": { // mobile, amount
			Account a = byMobile(p.get("mobile"));
			try {
				BigDecimal amount = money(p.get("amount"));
				if (a == null || amount.signum() <= 0)
					return fail("-2", "unknown account or bad amount");
				addBalance(a, amount, "5", "余额充值", null, "后台充值");
				return ok(m("balance", a.balance.toPlainString()));
			} catch (Exception e) {
				return fail("-2", "amount required");
			}
		}
		case "block": { // mobile, [blocked 1 (default) / 0]: the account's iswbroster "2" (refused at stations) or "1"
			Account a = byMobile(p.get("mobile"));
			if (a == null)
				return fail("-2", "unknown account");
			a.iswbroster = "0".equals(p.get("blocked")) ? "1" : "2";
			return ok(m("iswbroster", a.iswbroster));
		}
		default:
			return fail("-2", "unknown merchant call " + name);
		}
	}

	// ------------------------------------------------------------------ images and pages

	private Object image(String rel) {
		byte[] b = files.get(rel);
		if (b == null && seededImages.contains(rel)) {
			int h = rel.hashCode();
			BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
			Color c = new Color(80 + (h & 0x7f), 80 + (h >> 8 & 0x7f), 80 + (h >> 16 & 0x7f));
			for (int x = 0; x < 64; x++)
				for (int y = 0; y < 64; y++)
					img.setRGB(x, y, c.getRGB());
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				ImageIO.write(img, "png", out);
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
			files.put(rel, b = out.toByteArray());
		}
		return b;
	}

	private String store(String dir, String prefix, byte[] img) {
		String name = prefix + "_" + nextId++ + (img.length > 0 && (img[0] & 0xff) == 0xff ? ".jpg" : ".png");
		files.put(dir + "/" + name, img);
		return name;
	}

	private static String esc(Object o) {
		return str(o).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static String page(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>" + esc(title)
				+ "</title></head><body><h2>" + esc(title) + "</h2>" + body + "</body></html>";
	}

	private Object actPage(String actId) {
		for (Map<String, Object> act : activities)
			if (act.get("actId").equals(actId)) {
				StringBuilder b = new StringBuilder("<p>" + esc(act.get("content")) + "</p><img src=\"/atlas/statics/activityImg/" + esc(act.get("actImage"))
						+ "\" width=\"100%\"><ul>");
				for (Object id : (List<?>) act.get("productIds")) {
					Map<String, Object> pr = product(str(id));
					if (pr != null)
						b.append("<li><img src=\"/atlas/statics/productImg/").append(esc(pr.get("productImage"))).append("\" width=\"48\"> ")
								.append(esc(pr.get("productName"))).append(" — ").append(esc(pr.get("productPoint"))).append(" 擎天币（库存 ")
								.append(esc(pr.get("productNum"))).append("）</li>");
				}
				return page(str(act.get("title")), b.append("</ul>").toString());
			}
		return page("活动不存在", "<p>该活动已结束。</p>");
	}

	private String signPage() {
		StringBuilder b = new StringBuilder("<p>每天签到一次，连续签到奖励更多：</p><ul>");
		for (int d = 1; d <= 7; d++)
			b.append("<li>连续第").append(d).append("天：").append(signExp(d)).append("经验值").append(signPoints(d) > 0 ? "，" + signPoints(d) + "擎天币" : "")
					.append("</li>");
		return page("签到活动规则", b.append("</ul><p>中断后从第1天重新计算。</p>").toString());
	}

	private String rulesPage() {
		return page("擎天币获得规则", "<ul><li>每日签到：连续签到第7天得" + signPoints(7) + "擎天币</li><li>摇一摇：每天免费" + FREE_SHAKES + "次，之后每次"
				+ SHAKE_COST + "擎天币</li><li>分享：每天每类分享" + SHARE_POINTS + "擎天币，分享摇一摇" + SHAKE_SHARE_POINTS + "擎天币</li><li>完成全部新手任务："
				+ TASKS_POINTS + "擎天币</li><li>推荐好友注册：" + RECOMMEND_POINTS + "擎天币</li><li>加气换币：审核通过后每1元得1擎天币</li>"
				+ "<li>在合作商户消费：按商户规则返擎天币</li></ul>");
	}

	private String levelPage() {
		StringBuilder b = new StringBuilder("<table border=\"1\"><tr><th>等级</th><th>称号</th><th>所需经验</th></tr>");
		for (Map<String, Object> lv : levels)
			b.append("<tr><td>LV").append(esc(lv.get("level"))).append("</td><td>").append(esc(lv.get("levelName"))).append("</td><td>")
					.append(esc(lv.get("exp"))).append("</td></tr>");
		return page("用户等级说明", b.append("</table><p>签到、摇一摇、分享和新手任务都能获得经验值。</p>").toString());
	}

	private Object shopPage(String shopId) {
		Map<String, Object> s = shop(shopId);
		if (s == null)
			return page("商户不存在", "<p>该商户已下架。</p>");
		return page(str(s.get("shopName")), "<img src=\"/atlas/statics/shopImg/" + esc(s.get("image")) + "\" width=\"100%\"><p>" + esc(s.get("serviceType"))
				+ " · " + esc(s.get("brand")) + "</p><p>" + esc(s.get("province")) + esc(s.get("city")) + esc(s.get("district")) + esc(s.get("address"))
				+ "</p><p>电话：" + esc(s.get("linkTel")) + "</p><p>" + esc(s.get("rebateNorm")) + "</p><p>" + esc(s.get("shopRemark")) + "</p>");
	}

	// ------------------------------------------------------------------ levels, coins, helpers

	private int levelOf(int exp) {
		int l = 1;
		for (Map<String, Object> lv : levels)
			if (exp >= toInt(lv.get("exp")))
				l = toInt(lv.get("level"));
		return l;
	}

	private int maxLevel() {
		return levels.size();
	}

	/** The exp at which the next level starts (the top level's own threshold at the top). */
	private int levelExp(int exp) {
		for (Map<String, Object> lv : levels)
			if (toInt(lv.get("exp")) > exp)
				return toInt(lv.get("exp"));
		return toInt(levels.get(levels.size() - 1).get("exp"));
	}

	private boolean addExp(Account a, int n) {
		int before = levelOf(a.exp);
		a.exp += n;
		return levelOf(a.exp) > before;
	}

	private boolean task(Account a, String key) {
		return a.tasks.add(key) && addExp(a, TASK_EXP);
	}

	private Map<String, Object> levelUp(Account a, boolean up) {
		return m("isLevelUp", up ? "1" : "0", "level", "" + levelOf(a.exp));
	}

	private void addPoints(Account a, int n, String type) {
		a.points += n;
		a.pointLog.add(0, m("logDate", now(), "pointType", type, "point", (n > 0 ? "+" : "") + n));
	}

	private static int signExp(int day) {
		return 10 + 5 * (Math.min(Math.max(day, 1), 7) - 1);
	}

	private static int signPoints(int day) {
		return day > 0 && day % 7 == 0 ? 50 : 0;
	}

	/** Consecutive signed days ending the day before day. */
	private static int streakBefore(Account a, String day) {
		int n = 0;
		for (String d = dayBefore(day); a.signs.containsKey(d); d = dayBefore(d))
			n++;
		return n;
	}

	private static String dayBefore(String day) {
		try {
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
			return f.format(new Date(f.parse(day).getTime() - 12 * 3600 * 1000L));
		} catch (Exception e) {
			return "";
		}
	}

	private Account byMobile(String mobile) {
		for (Account a : accounts.values())
			if (a.mobile.equals(mobile))
				return a;
		return null;
	}

	private static <T> List<T> page(List<T> rows, String page, String size) {
		int s = empty(size) ? 20 : Math.max(1, toInt(size)), from = Math.max(0, toInt(page)) * s;
		return new ArrayList<T>(rows.subList(Math.min(from, rows.size()), Math.min(from + s, rows.size())));
	}

	static Map<String, Object> m(Object... kv) {
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2)
			r.put((String) kv[i], kv[i + 1]);
		return r;
	}

	private static Map<String, Object> pick(Map<String, Object> src, String... keys) {
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		for (String k : keys)
			r.put(k, src.get(k));
		return r;
	}

	private static List<Object> list(Object... items) {
		return new ArrayList<Object>(Arrays.asList(items));
	}

	private static Map<String, Object> ok(Map<String, Object> data) {
		return m("status", "1", "data", data);
	}

	private static Map<String, Object> ok(Map<String, Object> data, String message) {
		return m("status", "1", "message", message, "data", data);
	}

	private static Map<String, Object> fail(String status, String message) {
		return m("status", status, "message", message);
	}

	static boolean empty(String s) {
		return s == null || s.isEmpty() || s.equals("null");
	}

	/** Makes a the certified owner of a new fleet; f gives company, province, city, district and address. */
	Fleet ownFleet(Account a, String carsId, Map<String, ?> f) {
		Fleet fl = new Fleet();
		fl.carsId = carsId;
		fl.ownerId = a.id;
		fl.company = str(f.get("company"));
		fl.province = str(f.get("province"));
		fl.city = str(f.get("city"));
		fl.district = str(f.get("district"));
		fl.address = str(f.get("address"));
		fleets.add(fl);
		a.authentication = "1";
		return fl;
	}

	static String str(Object o) {
		return o == null ? "" : o.toString();
	}

	static int toInt(Object o) {
		try {
			return (int) Double.parseDouble(str(o));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static BigDecimal money(String s) {
		return new BigDecimal(s.trim()).setScale(2, RoundingMode.HALF_UP);
	}

	private static boolean validPhone(String s) {
		return s != null && s.matches("1\\d{10}");
	}

	private static String mask(String mobile) {
		return mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile;
	}

	private static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	// ------------------------------------------------------------------ seed

	@SuppressWarnings("unchecked")
	private void loadSeed() throws IOException {
		InputStream in = BackendServer.class.getResourceAsStream("/server/seed.json");
		if (in == null)
			throw new IOException("server/seed.json is not on the class path");
		seed = json.readValue(in, Map.class);
		levels = (List<Map<String, Object>>) seed.get("levels");
		adverts = (List<Map<String, Object>>) seed.get("adverts");
		activities = (List<Map<String, Object>>) seed.get("activities");
		categories = (List<Map<String, Object>>) seed.get("categories");
		products = (List<Map<String, Object>>) seed.get("products");
		sorts = (List<Map<String, Object>>) seed.get("sorts");
		serviceTypes = (List<Map<String, Object>>) seed.get("serviceTypes");
		shops = (List<Map<String, Object>>) seed.get("shops");
		questions = (List<Map<String, Object>>) seed.get("questions");
		merchants = (List<Map<String, Object>>) seed.get("merchants");
		for (Map<String, Object> x : adverts)
			seededImages.add("adverImg/" + x.get("adImage"));
		for (Map<String, Object> x : activities)
			seededImages.add("activityImg/" + x.get("actImage"));
		for (Map<String, Object> x : categories)
			seededImages.add("categoryImg/" + x.get("brandImage"));
		for (Map<String, Object> x : products)
			seededImages.add("productImg/" + x.get("productImage"));
		for (Map<String, Object> x : shops)
			seededImages.add("shopImg/" + x.get("image"));
		for (Map<String, Object> x : (List<Map<String, Object>>) seed.get("accounts")) {
			Account a = newAccount(str(x.get("mobile")));
			a.nickName = str(x.get("nickName"));
			a.name = str(x.get("name"));
			a.company = str(x.get("company"));
			a.points = toInt(x.get("points"));
			a.exp = toInt(x.get("exp"));
			if (x.get("headImage") != null)
				seededImages.add("headImg/" + (a.headImage = str(x.get("headImage"))));
			if (x.get("balance") != null)
				addBalance(a, money(str(x.get("balance"))), "5", "余额充值", null, "开户赠送");
			Map<String, Object> f = (Map<String, Object>) x.get("fleet");
			if (f != null)
				ownFleet(a, str(f.get("carsId")), f);
		}
		InputStream st = BackendServer.class.getResourceAsStream("/baidu/stations.txt");
		if (st != null) {
			BufferedReader r = new BufferedReader(new InputStreamReader(st, StandardCharsets.UTF_8));
			for (String line; (line = r.readLine()) != null;) {
				String[] c = line.split(",", -1);
				if (!line.startsWith("#") && c.length >= 10)
					stations.put(c[0], c);
			}
			r.close();
		}
	}
}

/*
 * Builds and sends the app's form POST requests to one server and starts device location updates.
 * Most request methods read tokenApp and accountId from AccountPrefs when they are called, add
 * their own name/value pairs, and pass them with a caller-chosen request code to submitRequest.
 * submitRequest rewrites the address through url() and queues a FormPostTask on a five-thread
 * pool, so these methods return at once and give back nothing. The two multipart upload methods
 * instead block the calling thread with a client of their own, while uploadImages and uploadImage
 * each start a dedicated thread. getHttpClient lazily builds one pooled client kept in a static
 * field, and the three set...Callback methods store listeners on the instance.
 */
package com.alvetix.qingtian.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.alvetix.qingtian.model.UserAddressInfo;
import com.alvetix.qingtian.util.AccountPrefs;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class ApiClient {
	/**
	 * Public, static and not final, so other classes can read it and also reassign it; the queries
	 * here read it where they use it, except for orderDetailEndpoint below.
	 */
	public static String orderDetailUrl = "http://www.server.example/atlas/app/appOrderDetail";
	/**
	 * Base addresses that end in a slash, so a file name can be appended directly, as in base +
	 * "a.png"; they are not passed through url() in this class.
	 */
	public static String productImageBaseUrl = "http://www.server.example/atlas/statics/productImg/";
	/**
	 * Copied once, when the class initializes, so reassigning orderDetailUrl later does not change
	 * where queryOrderDetail posts.
	 */
	private static String orderDetailEndpoint = orderDetailUrl;
	private static String myPointsUrl = "http://www.server.example/atlas/app/appMyPoints";
	private static String tranRecordsUrl = "http://www.server.example/atlas/app/appTranRecords";
	public static String queryAccountCollUrl = "http://www.server.example/atlas/app/appQueryAccountColl";
	public static String addAccountCollUrl = "http://www.server.example/atlas/app/appAddAccountColl";
	private static String recommendUrl = "http://www.server.example/atlas/app/appRecommend";
	private static String carsSendInviteUrl = "http://www.server.example/atlas/app/appCarsSendInvite";
	private static String mallListUrl = "http://www.server.example/atlas/app/appMallList";
	private static String productDetailUrl = "http://www.server.example/atlas/app/appProductDetail";
	private static String queryAccountAddressUrl = "http://www.server.example/atlas/app/appQueryAccountAddress";
	private static String editAccountAddressUrl = "http://www.server.example/atlas/app/appEditAccountAddress";
	private static String setDefAccountAddressUrl = "http://www.server.example/atlas/app/appSetDefAccountAddress";
	private static String orderSubmitUrl = "http://www.server.example/atlas/app/appOrderSubmit";
	private static String categoryListUrl = "http://www.server.example/atlas/app/appCategoryList";
	public static String categoryImageBaseUrl = "http://www.server.example/atlas/statics/categoryImg/";
	private static String uralQuestionUrl = "http://www.server.example/atlas/app/appUralQuestion";
	private static String questionListUrl = "http://www.server.example/atlas/app/appQuestionList";
	public static String gasInCurrUrl = "http://www.server.example/atlas/app/appGasInCurr";
	public static String carsAccedeUrl = "http://www.server.example/atlas/app/appCarsAccede";
	public static String exchangeCurrRecordUrl = "http://www.server.example/atlas/app/appExchangeCurrRecord";
	public static String queryMessageUrl = "http://www.server.example/atlas/app/appQueryMessage";
	public static String checkMessageUrl = "http://www.server.example/atlas/app/appCheckMessage";
	private static String errReportUrl = "http://www.server.example/atlas/app/appErrReport";
	private static String poiCollTypeUrl = "http://www.server.example/atlas/app/appPoiCollType";
	/**
	 * Holds the same address as addAccountCollUrl; addAccountCollection posts to this field rather
	 * than to the public one.
	 */
	private static String addPoiCollUrl = "http://www.server.example/atlas/app/appAddAccountColl";
	public static String queryNewTaskUrl = "http://www.server.example/atlas/app/appQueryNewTask";
	/**
	 * A page size of 20 offered to callers; the paged request methods here take their size as an
	 * argument and do not read this value.
	 */
	public static int defaultPageSize = 20;
	/**
	 * Static, so it is shared by every ApiClient instance; it stays null until the first
	 * getHttpClient call builds it.
	 */
	static HttpClient sharedHttpClient = null;
	public static String queryShakeChanceUrl = "http://www.server.example/atlas/app/appQueryShakeChance";
	public static String shakeUrl = "http://www.server.example/atlas/app/appShake";
	public static String shareUrl = "http://www.server.example/atlas/app/appShare";
	/**
	 * Must be declared before executor, because field initializers run in textual order. If
	 * executor came first, threadCount would still be 0 and newFixedThreadPool(0) would throw
	 * IllegalArgumentException.
	 */
	private int threadCount = 5;

	/**
	 * Each ApiClient has its own pool: at most five queued requests run at once, and further
	 * submissions wait in the pool's unbounded queue.
	 */
	private ExecutorService executor = Executors.newFixedThreadPool(threadCount);
	/**
	 * These three listener fields are written only by the matching setters below, and each new
	 * call replaces the previous listener.
	 */
	BitmapCallback responseListener;
	LocationCallback errorListener;
	ResultCallback progressListener;
	BDLocation lastLocation = null;
	/**
	 * Replaced with a fresh instance on every startLocation call.
	 */
	private LocationClient locationClient;
	/**
	 * Created once per client, during construction, with a reference back to this client.
	 */
	Handler handler = new MainHandler(this);

	/**
	 * The app's server URL u, with its scheme and host replaced by the system property
	 * qingtian.server (e.g. "http://127.0.0.1:8089") when that is set; u itself otherwise.
	 */
	public static String url(String u) {
		// The property is read on every call, so setting or clearing it affects the next request
		// built, with no restart needed.
		String base = System.getProperty("qingtian.server");
		// A null u gives -1 here and is returned unchanged, as is any string without "://", such
		// as a bare path.
		int host = u == null ? -1 : u.indexOf("://");
		if (base == null || base.isEmpty() || host < 0)
			return u;
		int path = u.indexOf('/', host + 3);
		return base.replaceAll("/+$", "") + (path < 0 ? "" : u.substring(path));
	}

	/**
	 * Builds the client once and returns the same instance on every later call; the method is
	 * synchronized on this ApiClient.
	 */
	synchronized HttpClient getHttpClient() {
		if (sharedHttpClient != null)
			return sharedHttpClient;

		final HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setContentCharset(params, "UTF-8");
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);

		// Turns off Expect: 100-continue, so a POST sends its body without first waiting for the
		// server's interim reply.
		HttpProtocolParams.setUseExpectContinue(params, false);
		// The longest time, 2000 ms, to wait for a free connection from the pool before failing.
		ConnManagerParams.setTimeout(params, 2000);
		// The connect timeout here is 50000 ms and the read timeout 10000 ms, but both are
		// overwritten below.
		HttpConnectionParams.setConnectionTimeout(params, 50000);
		HttpConnectionParams.setSoTimeout(params, 10000);

		// Create and initialize scheme registry
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		// Ports 80 and 443 are the defaults used when a URL names no port; https uses the
		// library's default SSL socket factory.
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

		// Create an HttpClient with the ThreadSafeClientConnManager.
		// This connection manager must be used if more than one thread will
		// be using the HttpClient.
		ClientConnectionManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);
		DefaultHttpClient httpClient = new DefaultHttpClient(cm, params);
		// These are the same keys that setConnectionTimeout and setSoTimeout write. Setting them
		// on the client's parameters afterwards makes both timeouts 6 seconds.
		httpClient.getParams().setParameter("http.connection.timeout", 6 * 1000);
		httpClient.getParams().setParameter("http.socket.timeout", 6 * 1000);

		sharedHttpClient = httpClient;
		return sharedHttpClient;
	}

	/**
	 * The lock covers only the queueing; the request itself runs later on a pool thread. The
	 * address is rewritten at submission, so a change to the server property after this point does
	 * not affect an already queued request.
	 */
	private synchronized void submitRequest(final int requestCode, final String url, final List data) {// 同步处理后台请求的方法

		executor.submit(new FormPostTask(this, url(url), data, requestCode, null));
	}

	/**
	 * Queues an ImageDownloadTask, carrying the rewritten address and the request code, on the
	 * same pool as the form requests.
	 */
	private void submitRequests(final int requestCode, final String url, final List... data) {
		executor.submit(new ImageDownloadTask(this, url(url), requestCode));
	}

	/**
	 * 文件上传得方法
	 * 
	 * @param serviceUrl
	 *            地址
	 * @param file
	 *            要上传的文件 如果为null，只上传参数
	 * @param map
	 *            要上传的参数文本 如： map.put("field1",field1) ……
	 * @return 服务器返回的内容，状态码不是 200 时为 null
	 */
	public String uploadFile(File file, String serviceUrl, HashMap<String, String> map) throws IOException {
		// A new client for each call, independent of the pooled client and the timeouts set in
		// getHttpClient.
		HttpClient httpClient = new DefaultHttpClient();
		String ret = null;
		try {
		HttpPost httpPost = new HttpPost(url(serviceUrl));
		MultipartEntity multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
		// When file is null, only the text parts are sent.
		if (file != null)
			multipartEntity.addPart("file", new FileBody(file));
		// A null map throws NullPointerException here, before anything is sent. Each entry becomes
		// a UTF-8 text/plain part, and HashMap iteration order decides the order of the parts.
		for (String str : map.keySet()) {
			multipartEntity.addPart(str, new StringBody(map.get(str), "text/plain", Charset.forName("UTF-8")));
		}
		httpPost.setEntity(multipartEntity);
		HttpResponse response = null;
		// Blocks the calling thread until the server responds; an IOException from the connection
		// propagates to the caller.
		response = httpClient.execute(httpPost);
		// The body is read only for status 200. Any other status, for example 500, leaves ret
		// null.
		if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
			HttpEntity resEntity = response.getEntity();
			if (multipartEntity != null) {
				System.out.println(multipartEntity.getContentLength());
				ret = EntityUtils.toString(resEntity);
			}
		}
		} finally {
			// Runs on both success and failure, releasing this call's connections; the per-call
			// client is not used again.
			httpClient.getConnectionManager().shutdown();
		}
		return ret;
	}

	/**
	 * 
	 * 
	 * 
	 * @param serviceUrl
	 *            服务器端地址
	 * @param map
	 *            提交文本字符串
	 * @param field
	 *            文件上传所对应的表单项
	 * @param file
	 *            上传的文件
	 * @return 服务器返回的内容，状态码不是 200 时为 null
	 */
	public String uploadFileWithField(File file, String serviceUrl, HashMap<String, String> map, String field) throws IOException {
		// Return value
		String ret = null;
		// Declare a HttpClient
		HttpClient httpClient = new DefaultHttpClient();
		// Same sequence as uploadFile, except that the file part's name comes from field; passing
		// "file" reproduces uploadFile exactly.
		try {
		// Declare a HttpPost request
		HttpPost httpPost = new HttpPost(url(serviceUrl));
		// Use the MultipartEntity to send both file and other data.
		MultipartEntity multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

		if (file != null) {
			// A null field with a non-null file still reaches addPart, so callers that send a file
			// pass the form field name they expect on the server.
			multipartEntity.addPart(field, new FileBody(file));

		}
		for (String str : map.keySet()) {
			multipartEntity.addPart(str, new StringBody(map.get(str), "text/plain", Charset.forName("UTF-8")));
		}
		httpPost.setEntity(multipartEntity);
		// 发送post请求
		HttpResponse response = null;
		response = httpClient.execute(httpPost);
		// As in uploadFile, any status other than 200 returns null, and connection errors surface
		// as IOException.
		if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
			HttpEntity resEntity = response.getEntity();
			if (multipartEntity != null) {
				System.out.println(multipartEntity.getContentLength());
				ret = EntityUtils.toString(resEntity);
			}
		}

		} finally {
			httpClient.getConnectionManager().shutdown();
		}

		return ret;
	}

	/**
	 * Sends no session fields, only actId carrying the tag value.
	 */
	public void requestActProduct(final int requestCode, final String tag) {
		List nvps = new ArrayList();
		nvps.add(new BasicNameValuePair("actId", tag));
		submitRequest(requestCode, "http://www.server.example/atlas/app/actProduct", nvps);
	}

	public void queryAccountLevel(Context context, int requestCode) {
		List params = new ArrayList();
		params.add(new BasicNameValuePair("tokenApp", AccountPrefs.getToken(context)));
		params.add(new BasicNameValuePair("accountId", AccountPrefs.getAccountId(context)));
		submitRequest(requestCode, "http://www.server.example/atlas/app/appQueryAccountLevel/", params);
	}

	public void queryOrderList(Context context, int page, int recordCount, int requestCode) {
		List params = new ArrayList();
		params.add(new BasicNameValuePair("tokenApp", AccountPrefs.getToken(context)));
		params.add(new BasicNameValuePair("accountId", AccountPrefs.getAccountId(context)));
		// page and size go out as decimal text; page 2 with recordCount 20 sends "2" and "20".
		params.add(new BasicNameValuePair("page", String.valueOf(page)));
		params.add(new BasicNameValuePair("size", String.valueOf(recordCount)));
		submitRequest(requestCode, "http://www.server.example/atlas/app/appOrderList", params);
	}

	@SuppressLint("NewApi")
	public void queryExchangeRecord(Context context, int page, int recordCount, int transType, int requestCode) {
		List params = new ArrayList();
		params.add(new BasicNameValuePair("tokenApp", AccountPrefs.getToken(context)));
		params.add(new BasicNameValuePair("accountId", AccountPrefs.getAccountId(context)));
		// -1 means "no filter": type is left out of the request entirely, while any other value,
		// such as 3, is sent as "3".
		if (transType != -1) {
			params.add(new BasicNameValuePair("type", String.valueOf(transType)));
		}
		params.add(new BasicNameValuePair("page", String.valueOf(page)));
		params.add(new BasicNameValuePair("size", String.valueOf(recordCount)));
		submitRequest(requestCode, exchangeCurrRecordUrl, params);
	}

	public void queryBillList(Context context, int pageNumber, int pageSize, int requestCode, String billStatus, String appIp) {

		List params = new ArrayList();
		params.add(new BasicNameValuePair("tokenApp", AccountPrefs.getToken(context)));
		params.add(new BasicNameValuePair("accountId", AccountPrefs.getAccountId(context)));
		params.add(new BasicNameValuePair("pageNumber", String.valueOf(pageNumber)));
		params.add(new BasicNameValuePair("pageSize", String.valueOf(pageSize)));
		// billStatus is sent under the key cardId and appIp under billType.
		params.add(new BasicNameValuePair("cardId", billStatus));
		params.add(new BasicNameValuePair("billType", appIp));
		submitRequest(requestCode, "http://www.server.example/atlas/app/appBillList", params);
	}

	public void queryShopList(Context context, int requestCode, int pageNumber, int pageSize, String serviceId, String orderBy, String longitude, String latitude, String appIp) {
		List params = new ArrayList();
		params.add(new BasicNameValuePair("tokenApp", AccountPrefs.getToken(context)));
		params.add(new BasicNameValuePair("accountId", AccountPrefs.getAccountId(context)));
		params.add(new BasicNameValuePair("pageNumber", String.valueOf(pageNumber)));
		params.add(new BasicNameValuePair("pageSize", String.valueOf(pageSize)));
		params.add(new BasicNameValuePair("serviceId", serviceId));
		// orderBy is sent as sortId. The coordinate strings pass through verbatim, so their
		// formatting is up to the caller.
		params.add(new BasicNameValuePair("sortId", orderBy));
		params.add(new BasicNameValuePair("longitude", longitude));
		params.add(new BasicNameValuePair("latitude", latitude));
		params.add(new BasicNameValuePair("appIp", appIp));
		submitRequest(requestCode, "http://www.server.example/atlas/app/appShopList", params);
	}

	public void queryBillStatus(Context context, int requestCode, String billId) {
		List params = new ArrayList();
		params.add(new BasicNameValuePair("tokenApp", AccountPrefs.getToken(context)));
		params.add(new BasicNameValuePair("accountId", AccountPrefs.getAccountId(context)));
		// billId is passed through as given; a null value is still added as a pair.
		params.add(new BasicNameValuePair("billId", billId));
		submitRequest(requestCode, "http://www.server.example/atlas/app/appBillQueryStatus", params);

	}

	public void queryMessage(Context context, int requestCode, String characterPrefix, int pageNumber, int pageSize) {
		List params = new ArrayList();
		params.add(new BasicNameValuePair("tokenApp", AccountPrefs.getToken(context)));
		params.add(new BasicNameValuePair("accountId", AccountPrefs.getAccountId(context)));
		// characterPrefix is sent under checkType, the same key checkMessage uses.
		params.add(new BasicNameValuePair("checkType", characterPrefix));
		params.add(new BasicNameValuePair("pageNumber", String.valueOf(pageNumber)));
		params.add(new BasicNameValuePair("pageSize", String.valueOf(pageSize)));
		submitRequest(requestCode, queryMessageUrl, params);
	}

	public void submitShare(Context context, int requestCode, String target, String mobile) {
		List nvps = new ArrayList();
		nvps.add(new BasicNameValuePair("tokenApp", AccountPrefs.getToken(context)));
		nvps.add(new BasicNameValuePair("accountId", AccountPrefs.getAccountId(context)));
		// shareSource is always "4". target goes out as sharePlatform and mobile as shareType.
		nvps.add(new BasicNameValuePair("shareSource", "4"));
		nvps.add(new BasicNameValuePair("sharePlatform", target));
		nvps.add(new BasicNameValuePair("shareType", mobile));
		submitRequest(requestCode, shareUrl, nvps);
	}

	public void uploadLocation(Context context, int location_type, String obtainMobile, String lbsData, int requestCode) {
		List params = new ArrayList();
		params.add(new BasicNameValuePair("accountId", AccountPrefs.getAccountId(context)));
		params.add(new BasicNameValuePair("tokenApp", AccountPrefs.getToken(context)));
		// Builds the decimal text of location_type; 2 becomes "2". regSource is always "4", as in
		// login.
		params.add(new BasicNameValuePair("locationType", new StringBuilder().append(location_type).toString()));
		params.add(new BasicNameValuePair("regSource", "4"));
		params.add(new BasicNameValuePair("obtainMobile", obtainMobile));
		params.add(new BasicNameValuePair("lbsData", lbsData));

		submitRequest(requestCode, "http://www.server.example/atlas/app/appUploadLocation", params);

	}

	public void removeCarsInvite(Context context, int requestCode, String inviteId, String mobile, String status) {
		List params = new ArrayList();
		params.add(new BasicNameValuePair("tokenApp", AccountPrefs.getToken(context)));
		params.add(new BasicNameValuePair("accountId", AccountPrefs.getAccountId(context)));
		params.add(new BasicNameValuePair("inviteId", inviteId));
		params.add(new BasicNameValuePair("mobile", mobile));
		// status is sent under the key type.
		params.add(new BasicNameValuePair("type", status));
		submitRequest(requestCode, "http://www.server.example/atlas/app/appCarsRemoveInvite", params);

	}

	public void queryShopInfo(Context context, int requestCode, String inviteId, String mobile, String status, String key) {
		List params = new ArrayList();
		params.add(new BasicNameValuePair("tokenApp", AccountPrefs.getToken(context)));
		params.add(new BasicNameValuePair("accountId", AccountPrefs.getAccountId(context)));
		// inviteId is sent as shopId, mobile as longitude, status as latitude, and key as appIp.
		params.add(new BasicNameValuePair("shopId", inviteId));
		params.add(new BasicNameValuePair("longitude", mobile));
		params.add(new BasicNameValuePair("latitude", status));
		params.add(new BasicNameValuePair("appIp", key));
		submitRequest(requestCode, "http://www.server.example/atlas/app/appShopInfo", params);

	}

	public void uploadImages(Context context, int requestCode, String key, String code, String cardId, String mobile, File driveLic, File driveCard) {

		// This local handler shadows the handler field. Each call builds its own TypedReplyHandler
		// tied to this client and the request code.
		TypedReplyHandler handler = new TypedReplyHandler(this, requestCode);
		DriveUploadTask httpUpload = new DriveUploadTask(this, context, key, code, cardId, mobile, driveLic, driveCard, handler,requestCode);
		// A new thread for each call, outside the five-thread pool, so simultaneous uploads are
		// not limited by the pool size.
		Thread thread = new Thread(httpUpload);
		thread.start();
	}

	public void uploadImage(Context context, int requestCode, String cardId, String flowId, String key, String code, String mobile, File image) {
		// Same shape as uploadImages, but with a ReplyHandler and the recharge fields in place of
		// the driving-licence pair.
		ReplyHandler handler = new ReplyHandler(this, requestCode);
		RechargeUploadTask httpUpload = new RechargeUploadTask(this, context, cardId, flowId, key, code, mobile, image, handler, requestCode);
		Thread thread = new Thread(httpUpload);
		thread.start();
	}

	public void submitWithSession(Context context, int requestCode, String url, List params) {
		// Appends to the caller's list itself, so that list must accept additions. Reusing the
		// same list for a second call sends tokenApp and accountId twice.
		params.add(new BasicNameValuePair("tokenApp", AccountPrefs.getToken(context)));
		params.add(new BasicNameValuePair("accountId", AccountPrefs.getAccountId(context)));
		submitRequest(requestCode, url, params);
	}

	public void submitPoiInfo(Context context, int requestCode, HashMap params) {
		// A null map fails immediately with this message, before AccountPrefs is read or anything
		// is queued.
		if (params == null) {
			throw new NullPointerException("上传参数不能为空。");
		}
		List nvps = new ArrayList();
		nvps.add(new BasicNameValuePair("tokenApp", AccountPrefs.getToken(context)));
		nvps.add(new BasicNameValuePair("accountId", AccountPrefs.getAccountId(context)));
		// poi_id is always added, even when it is missing from the map, in which case its value is
		// null.
		nvps.add(new BasicNameValuePair("poi_id", (String) params.get("poi_id")));
		// Each optional key is added only when its value is non-null and non-empty. The casts mean
		// every value must be a String; any other type throws ClassCastException.
		if (!TextUtils.isEmpty((CharSequence) params.get("title"))) {
			nvps.add(new BasicNameValuePair("title", (String) params.get("title")));
		}
		if (!TextUtils.isEmpty((CharSequence) params.get("poiType"))) {
			nvps.add(new BasicNameValuePair("poiType", (String) params.get("poiType")));
		}
		if (!TextUtils.isEmpty((CharSequence) params.get("poiChargePhone"))) {
			nvps.add(new BasicNameValuePair("poiChargePhone", (String) params.get("poiChargePhone")));
		}
		if (!TextUtils.isEmpty((CharSequence) params.get("address"))) {
			nvps.add(new BasicNameValuePair("address", (String) params.get("address")));
		}
		if (!TextUtils.isEmpty((CharSequence) params.get("location"))) {
			nvps.add(new BasicNameValuePair("location", (String) params.get("location")));
		}
		if (!TextUtils.isEmpty((CharSequence) params.get("detailDescribe"))) {
			nvps.add(new BasicNameValuePair("detailDescribe", (String) params.get("detailDescribe")));
		}

		submitRequest(requestCode, errReportUrl, nvps);
	}

	public void editAccountAddress(Context context, UserAddressInfo address, int requestCode) {

		List nvps = new ArrayList();
		nvps.add(new BasicNameValuePair("tokenApp", AccountPrefs.getToken(context)));
		nvps.add(new BasicNameValuePair("accountId", AccountPrefs.getAccountId(context)));
		// Each field is read from address when the call is made; a null address throws
		// NullPointerException here.
		nvps.add(new BasicNameValuePair("recPerson", address.getRecPerson()));
		nvps.add(new BasicNameValuePair("mobile", address.getMobile()));
		nvps.add(new BasicNameValuePair("province", address.getProvince()));

		nvps.add(new BasicNameValuePair("city", address.getCity()));
		nvps.add(new BasicNameValuePair("country", address.getCountry()));
		nvps.add(new BasicNameValuePair("address", address.getAddress()));
		submitRequest(requestCode, editAccountAddressUrl, nvps);
	}

	public void queryOrderDetail(Context context, String orderId, int requestCode) {
		List nvps = new ArrayList();
		// ordersId comes first here; the two session pairs follow it.
		nvps.add(new BasicNameValuePair("ordersId", orderId));
		nvps.add(new BasicNameValuePair("tokenApp", AccountPrefs.getToken(context)));
		nvps.add(new BasicNameValuePair("accountId", AccountPrefs.getAccountId(context)));

		// Uses the copy taken at class initialization, not the current value of orderDetailUrl.
		submitRequest(requestCode, orderDetailEndpoint, nvps);

	}

	public void submitOrder(Context context, String productId, int productNum, String address, int requestCode) {
		List params = new ArrayList();
		params.add(new BasicNameValuePair("tokenApp", AccountPrefs.getToken(context)));
		params.add(new BasicNameValuePair("accountId", AccountPrefs.getAccountId(context)));
		params.add(new BasicNameValuePair("productId", productId));
		// Appending "" turns the count into decimal text; 2 becomes "2". The address argument is
		// sent as addressId.
		params.add(new BasicNameValuePair("productNum", productNum + ""));
		params.add(new BasicNameValuePair("addressId", address));
		submitRequest(requestCode, orderSubmitUrl, params);
	}

	public void addCarsInvite(Context context, String name, int requestCode, String note, String cardCode, String cardId, String mobile) {
		List params = new ArrayList();

		params.add(new BasicNameValuePair("tokenApp", AccountPrefs.getToken(context)));
		params.add(new BasicNameValuePair("accountId", AccountPrefs.getAccountId(context)));
		// name goes out as mobile, note as name, cardCode as type, cardId as inviteId, and mobile
		// as carsId.
		params.add(new BasicNameValuePair("mobile", name));
		params.add(new BasicNameValuePair("name", note));
		params.add(new BasicNameValuePair("type", cardCode));
		params.add(new BasicNameValuePair("inviteId", cardId));
		params.add(new BasicNameValuePair("carsId", mobile));
		submitRequest(requestCode, carsSendInviteUrl, params);
	}

	public void spreadDaq(Context context, String obtainSource, String obtainMobile, int requestCode) {
		List params = new ArrayList();
		params.add(new BasicNameValuePair("tokenApp", AccountPrefs.getToken(context)));
		params.add(new BasicNameValuePair("accountId", AccountPrefs.getAccountId(context)));

		// obtainSource is sent as daqId and obtainMobile as daqMobile.
		params.add(new BasicNameValuePair("daqId", obtainSource));
		params.add(new BasicNameValuePair("daqMobile", obtainMobile));
		submitRequest(requestCode, "http://www.server.example/atlas/app/appDaqSpread", params);
	}

	public void editAccountPhone(Context context, String cardId, String name, String mobile, int requestCode) {
		List params = new ArrayList();

		params.add(new BasicNameValuePair("tokenApp", AccountPrefs.getToken(context)));
		params.add(new BasicNameValuePair("accountId", AccountPrefs.getAccountId(context)));
		// cardId is sent as mobile, name as newPhone, and mobile as checkCode.
		params.add(new BasicNameValuePair("mobile", cardId));
		params.add(new BasicNameValuePair("newPhone", name));
		params.add(new BasicNameValuePair("checkCode", mobile));
		submitRequest(requestCode, "http://www.server.example/atlas/app/appEditAccountPhone", params);
	}

	public void queryProductList(Context context, String categoryId, String page, String size, String productName, int requestCode) {
		List params = new ArrayList();
		params.add(new BasicNameValuePair("tokenApp", AccountPrefs.getToken(context)));
		params.add(new BasicNameValuePair("accountId", AccountPrefs.getAccountId(context)));
		// Category "14" sends no categoryId at all; any other value, null included, is added as
		// given.
		if (!"14".equals(categoryId))
			params.add(new BasicNameValuePair("categoryId", categoryId));
		// page is sent as type, size as page, and productName as size.
		params.add(new BasicNameValuePair("type", page));
		params.add(new BasicNameValuePair("page", size));
		params.add(new BasicNameValuePair("size", productName));
		submitRequest(requestCode, mallListUrl, params);
	}

	public void setDefaultAddress(Context context, boolean isDef, int requestCode) {
		List nvps = new ArrayList();
		nvps.add(new BasicNameValuePair("tokenApp", AccountPrefs.getToken(context)));
		nvps.add(new BasicNameValuePair("accountId", AccountPrefs.getAccountId(context)));
		// The boolean is encoded as "1" for true and "0" for false.
		nvps.add(new BasicNameValuePair("isDef", isDef ? "1" : "0"));
		submitRequest(requestCode, queryAccountAddressUrl, nvps);
	}

	public void setBitmapCallback(BitmapCallback listener) {
		// Only stores the reference; no request is made and nothing is notified here.
		responseListener = listener;
	}

	public void setLocationCallback(LocationCallback listener) {
		errorListener = listener;
	}

	public void setResultCallback(ResultCallback listener) {
		progressListener = listener;
	}

	/**
	 * 获取验证码
	 */
	public void requestAuthCode(String phoneNum, int requestCode, String type) {
		Log.i("HttpRequest", "getAuthCode  http://www.server.example/atlas/app/appCheckCode        " + phoneNum);
		// Needs no session fields: only the phone number and the type string are sent, both
		// verbatim.
		List postParams = new ArrayList();
		postParams.add(new BasicNameValuePair("phoneNum", phoneNum));
		postParams.add(new BasicNameValuePair("type", type));
		submitRequest(requestCode, "http://www.server.example/atlas/app/appCheckCode", postParams);
	}

	/**
	 * 需要登录的请求
	 */
	public void submitWithCredentials(String url, int requestCode, String tokenApp, String accountId) {

		List params = new ArrayList();
		params.add(new BasicNameValuePair("tokenApp", tokenApp));
		params.add(new BasicNameValuePair("accountId", accountId));
		// Goes through submitRequests, so the work is queued as an ImageDownloadTask with this url
		// and requestCode.
		submitRequests(requestCode, url, params);
	}

	/**
	 * 查询账户详细信息
	 */
	public void queryAccountDetail(String tokenApp, String accountId, int requestCode) {
		List params = new ArrayList();

		// Takes the credentials as arguments instead of reading AccountPrefs, so it works with
		// whatever values the caller holds.
		params.add(new BasicNameValuePair("tokenApp", tokenApp));
		params.add(new BasicNameValuePair("accountId", accountId));
		submitRequest(requestCode, "http://www.server.example/atlas/app/appAccountDetail", params);
	}

	/**
	 * 登陆接口
	 */
	public void login(String phoneNum, String checkCode, String registrationId, int requestCode) {

		List nvps = new ArrayList();
		nvps.add(new BasicNameValuePair("phoneNum", phoneNum));
		nvps.add(new BasicNameValuePair("checkCode", checkCode));
		nvps.add(new BasicNameValuePair("registrationId", registrationId));
		// regSource is always "4". The token and account id are not sent, since this call obtains
		// them.
		nvps.add(new BasicNameValuePair("regSource", "4"));

		submitRequest(requestCode, "http://www.server.example/atlas/app/appLogin", nvps);
	}

	public void editAccountText(List params, int requestCode) {
		// The caller's list is sent as it is: no session pairs are added here, so the caller
		// includes any that are needed.
		submitRequest(requestCode, "http://www.server.example/atlas/app/appEditAccountText", params);
	}

	public void queryHomePage(Context context, int requestCode) {

		List params = new ArrayList();
		params.add(new BasicNameValuePair("tokenApp", AccountPrefs.getToken(context)));
		params.add(new BasicNameValuePair("accountId", AccountPrefs.getAccountId(context)));
		// Sends only the two session pairs.
		submitRequest(requestCode, "http://www.server.example/atlas/app/appHomePage", params);
	}

	public void queryTranRecords(Context context, int page, int recordCount, int requestCode) {
		List params = new ArrayList();
		params.add(new BasicNameValuePair("tokenApp", AccountPrefs.getToken(context)));
		params.add(new BasicNameValuePair("accountId", AccountPrefs.getAccountId(context)));
		// This endpoint uses the page and size keys, like queryOrderList, whereas the bill, shop
		// and balance lists use pageNumber and pageSize.
		params.add(new BasicNameValuePair("page", String.valueOf(page)));
		params.add(new BasicNameValuePair("size", String.valueOf(recordCount)));
		submitRequest(requestCode, tranRecordsUrl, params);
	}

	public void queryBillInfo(Context context, int requestCode, String billId) {

		List params = new ArrayList();
		params.add(new BasicNameValuePair("tokenApp", AccountPrefs.getToken(context)));
		params.add(new BasicNameValuePair("accountId", AccountPrefs.getAccountId(context)));
		// billId is passed through unchanged, as in queryBillStatus.
		params.add(new BasicNameValuePair("billId", billId));
		submitRequest(requestCode, "http://www.server.example/atlas/app/appBillInfo", params);
	}

	public void checkMessage(Context context, int requestCode, String status, String pointsId) {
		List params = new ArrayList();
		params.add(new BasicNameValuePair("tokenApp", AccountPrefs.getToken(context)));
		params.add(new BasicNameValuePair("accountId", AccountPrefs.getAccountId(context)));
		// status goes out as checkType and pointsId as messagesendid.
		params.add(new BasicNameValuePair("checkType", status));
		params.add(new BasicNameValuePair("messagesendid", pointsId));
		submitRequest(requestCode, checkMessageUrl, params);
	}

	public void settleBill(Context context, int requestCode, String billId, String offlinePay, String remnantPay, String payMethod) {
		List params = new ArrayList();
		params.add(new BasicNameValuePair("tokenApp", AccountPrefs.getToken(context)));
		params.add(new BasicNameValuePair("accountId", AccountPrefs.getAccountId(context)));
		params.add(new BasicNameValuePair("billId", billId));
		params.add(new BasicNameValuePair("offlinePay", offlinePay));
		// remnantPay is sent as balancePay and payMethod as type. The amounts are forwarded as the
		// caller's strings, with no parsing or formatting here.
		params.add(new BasicNameValuePair("balancePay", remnantPay));
		params.add(new BasicNameValuePair("type", payMethod));
		submitRequest(requestCode, "http://www.server.example/atlas/app/appBillSettle", params);
	}

	public void queryAccountCollection(Context context, String characterPrefix, int requestCode) {

		List params = new ArrayList();
		params.add(new BasicNameValuePair("tokenApp", AccountPrefs.getToken(context)));
		params.add(new BasicNameValuePair("accountId", AccountPrefs.getAccountId(context)));
		// characterPrefix is sent under type.
		params.add(new BasicNameValuePair("type", characterPrefix));
		submitRequest(requestCode, queryAccountCollUrl, params);
	}

	public void addAccountCollection(Context context, String characterPrefix, String type, String daqMobile, int requestCode) {
		List params = new ArrayList();
		params.add(new BasicNameValuePair("tokenApp", AccountPrefs.getToken(context)));
		params.add(new BasicNameValuePair("accountId", AccountPrefs.getAccountId(context)));
		// characterPrefix is sent as relatId and daqMobile as colType. The posting address is
		// addPoiCollUrl, which has the same value as addAccountCollUrl.
		params.add(new BasicNameValuePair("relatId", characterPrefix));
		params.add(new BasicNameValuePair("type", type));
		params.add(new BasicNameValuePair("colType", daqMobile));
		submitRequest(requestCode, addPoiCollUrl, params);
	}

	public void queryAccount(String tokenApp, String accountId, int requestCode) {
		List params = new ArrayList();

		// Like queryAccountDetail, this uses the caller's credentials rather than AccountPrefs.
		params.add(new BasicNameValuePair("tokenApp", tokenApp));
		params.add(new BasicNameValuePair("accountId", accountId));
		submitRequest(requestCode, "http://www.server.example/atlas/app/appQueryAccount", params);
	}

	public void queryMyPoints(Context context, int requestCode) {
		List params = new ArrayList();
		params.add(new BasicNameValuePair("tokenApp", AccountPrefs.getToken(context)));
		params.add(new BasicNameValuePair("accountId", AccountPrefs.getAccountId(context)));
		submitRequest(requestCode, myPointsUrl, params);
	}

	public void queryBalanceList(Context context, int requestCode, int pageNumber, int pageSize) {
		List params = new ArrayList();
		params.add(new BasicNameValuePair("tokenApp", AccountPrefs.getToken(context)));
		params.add(new BasicNameValuePair("accountId", AccountPrefs.getAccountId(context)));
		// pageNumber and pageSize go out as decimal text; 1 and 20 send "1" and "20".
		params.add(new BasicNameValuePair("pageNumber", String.valueOf(pageNumber)));
		params.add(new BasicNameValuePair("pageSize", String.valueOf(pageSize)));
		submitRequest(requestCode, "http://www.server.example/atlas/app/appQueryBalanceList", params);
	}

	public void queryBalanceDetail(Context context, int requestCode, String sourceId) {
		List params = new ArrayList();
		params.add(new BasicNameValuePair("tokenApp", AccountPrefs.getToken(context)));
		params.add(new BasicNameValuePair("accountId", AccountPrefs.getAccountId(context)));
		// sourceId is passed through unchanged.
		params.add(new BasicNameValuePair("sourceId", sourceId));
		submitRequest(requestCode, "http://www.server.example/atlas/app/appQueryBalanceDetail", params);
	}

	public void scanBillCode(Context context, int requestCode, String characterPrefix, String cardType) {
		List params = new ArrayList();
		params.add(new BasicNameValuePair("tokenApp", AccountPrefs.getToken(context)));
		params.add(new BasicNameValuePair("accountId", AccountPrefs.getAccountId(context)));
		// characterPrefix is sent as billCode and cardType as tradeCode.
		params.add(new BasicNameValuePair("billCode", characterPrefix));
		params.add(new BasicNameValuePair("tradeCode", cardType));
		submitRequest(requestCode, "http://www.server.example/atlas/app/appBillScanCode", params);
	}

	public void submitRecommend(Context context, String recomendMobile, int requestCode) {
		List nvps = new ArrayList();
		nvps.add(new BasicNameValuePair("tokenApp", AccountPrefs.getToken(context)));
		nvps.add(new BasicNameValuePair("accountId", AccountPrefs.getAccountId(context)));
		// The key is spelled reconedMobile, the same key checkRecommend uses, and the mobile
		// number is sent as given.
		nvps.add(new BasicNameValuePair("reconedMobile", recomendMobile));
		submitRequest(requestCode, recommendUrl, nvps);
	}

	public void queryAccountAddress(Context context, int requestCode) {
		List nvps = new ArrayList();
		nvps.add(new BasicNameValuePair("tokenApp", AccountPrefs.getToken(context)));
		nvps.add(new BasicNameValuePair("accountId", AccountPrefs.getAccountId(context)));
		submitRequest(requestCode, queryAccountAddressUrl, nvps);
	}

	public void queryMyCarsInfo(Context context, int requestCode, int pageNumber, int pageSize) {
		List nvps = new ArrayList();
		nvps.add(new BasicNameValuePair("tokenApp", AccountPrefs.getToken(context)));
		nvps.add(new BasicNameValuePair("accountId", AccountPrefs.getAccountId(context)));
		// pageNumber and pageSize go out as decimal text, as in queryBalanceList.
		nvps.add(new BasicNameValuePair("pageNumber", String.valueOf(pageNumber)));
		nvps.add(new BasicNameValuePair("pageSize", String.valueOf(pageSize)));
		submitRequest(requestCode, "http://www.server.example/atlas/app/appMyCarsInfo", nvps);
	}

	public void checkRecommend(Context context, int requestCode, String recommendMobile) {
		List nvps = new ArrayList();
		nvps.add(new BasicNameValuePair("tokenApp", AccountPrefs.getToken(context)));
		nvps.add(new BasicNameValuePair("accountId", AccountPrefs.getAccountId(context)));
		nvps.add(new BasicNameValuePair("reconedMobile", recommendMobile));
		// Same pairs as submitRecommend, but posted to the check endpoint.
		submitRequest(requestCode, "http://www.server.example/atlas/app/appRecommendCheck", nvps);
	}

	public void queryProductDetail(Context context, String cardName, int requestCode) {
		List nvps = new ArrayList();
		nvps.add(new BasicNameValuePair("tokenApp", AccountPrefs.getToken(context)));
		nvps.add(new BasicNameValuePair("accountId", AccountPrefs.getAccountId(context)));
		// cardName is sent as productId.
		nvps.add(new BasicNameValuePair("productId", cardName));
		submitRequest(requestCode, productDetailUrl, nvps);
	}

	public void queryCategoryList(Context context, int requestCode) {
		List nvps = new ArrayList();
		nvps.add(new BasicNameValuePair("tokenApp", AccountPrefs.getToken(context)));
		nvps.add(new BasicNameValuePair("accountId", AccountPrefs.getAccountId(context)));
		submitRequest(requestCode, categoryListUrl, nvps);
	}

	public void setDefaultAddressById(Context context, String addressId, int requestCode) {
		List nvps = new ArrayList();
		nvps.add(new BasicNameValuePair("tokenApp", AccountPrefs.getToken(context)));
		nvps.add(new BasicNameValuePair("accountId", AccountPrefs.getAccountId(context)));
		// The addressId string is passed through unchanged.
		nvps.add(new BasicNameValuePair("addressId", addressId));
		submitRequest(requestCode, setDefAccountAddressUrl, nvps);
	}

	public void queryUralQuestion(Context context, int requestCode) {
		List nvps = new ArrayList();
		nvps.add(new BasicNameValuePair("tokenApp", AccountPrefs.getToken(context)));
		nvps.add(new BasicNameValuePair("accountId", AccountPrefs.getAccountId(context)));
		// Sends only the two session pairs.
		submitRequest(requestCode, uralQuestionUrl, nvps);

	}

	public void queryQuestionList(Context context, String cardName, int requestCode) {
		List nvps = new ArrayList();
		nvps.add(new BasicNameValuePair("tokenApp", AccountPrefs.getToken(context)));
		nvps.add(new BasicNameValuePair("accountId", AccountPrefs.getAccountId(context)));
		// cardName is sent as questId.
		nvps.add(new BasicNameValuePair("questId", cardName));
		submitRequest(requestCode, questionListUrl, nvps);

	}

	public void startLocation(Context context, int requestCode) {
		// Every call builds a new client and stores it in the field, replacing the reference to
		// any earlier one.
		locationClient = new LocationClient(context); // 实例化LocationClient类

		// The receiver is registered before start(), so the first result already has a listener.
		locationClient.registerLocationListener(new LocationReceiver(this));

		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// High-accuracy mode, with GPS enabled on the line above.
		option.setLocationMode(LocationMode.Hight_Accuracy);// 设置定位模式
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
		// The scan interval is set to 100, as given, and the address and device heading are
		// requested with each result.
		option.setScanSpan(100);// 设置发起定位请求的间隔时间
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		option.setNeedDeviceDirect(true);// 返回的定位结果包含手机机头的方向
		locationClient.setLocOption(option);
		// Starting the client happens last, after the listener and every option are in place.
		locationClient.start();
	}

	/**
	 * 查看POI的收藏状态
	 */
	public void queryPoiCollType(Context context, String characterPrefix, int requestCode) {
		List params = new ArrayList();
		params.add(new BasicNameValuePair("tokenApp", AccountPrefs.getToken(context)));
		params.add(new BasicNameValuePair("accountId", AccountPrefs.getAccountId(context)));
		// characterPrefix is sent as relatId, the same key addAccountCollection uses.
		params.add(new BasicNameValuePair("relatId", characterPrefix));
		submitRequest(requestCode, poiCollTypeUrl, params);

	}

	public void queryShakeChance(Context context, int requestCode) {
		List params = new ArrayList();
		params.add(new BasicNameValuePair("tokenApp", AccountPrefs.getToken(context)));
		params.add(new BasicNameValuePair("accountId", AccountPrefs.getAccountId(context)));
		// Sends only the session pairs; shake below posts the same pairs to a different address.
		submitRequest(requestCode, queryShakeChanceUrl, params);

	}

	public void shake(Context context, int requestCode) {
		List params = new ArrayList();
		params.add(new BasicNameValuePair("tokenApp", AccountPrefs.getToken(context)));
		params.add(new BasicNameValuePair("accountId", AccountPrefs.getAccountId(context)));
		submitRequest(requestCode, shakeUrl, params);

	}

	public void queryNewTask(Context context, int requestCode) {
		List params = new ArrayList();
		params.add(new BasicNameValuePair("tokenApp", AccountPrefs.getToken(context)));
		params.add(new BasicNameValuePair("accountId", AccountPrefs.getAccountId(context)));
		// Sends only the two session pairs.
		submitRequest(requestCode, queryNewTaskUrl, params);

	}

	public void queryShopType(Context context, int requestCode) {
		List params = new ArrayList();
		// The list stays empty, so this request carries no session fields.
		submitRequest(requestCode, "http://www.server.example/atlas/app/appShopType", params);

	}

	public void queryMyDriverInfo(Context context, int requestCode) {
		List nvps = new ArrayList();
		nvps.add(new BasicNameValuePair("tokenApp", AccountPrefs.getToken(context)));
		nvps.add(new BasicNameValuePair("accountId", AccountPrefs.getAccountId(context)));
		submitRequest(requestCode, "http://www.server.example/atlas/app/appMyDriverInfo", nvps);
	}

	public void signAccount(Context context, final int requestCode) {
		List nvps = new ArrayList();
		nvps.add(new BasicNameValuePair("tokenApp", AccountPrefs.getToken(context)));
		nvps.add(new BasicNameValuePair("accountId", AccountPrefs.getAccountId(context)));
		// regSource is always "4", the same value login and querySignRecord send.
		nvps.add(new BasicNameValuePair("regSource", "4"));
		submitRequest(requestCode, "http://www.server.example/atlas/app/appAccountSign", nvps);

	}

	public void queryAccountBalance(Context context, final int requestCode) {
		List nvps = new ArrayList();
		nvps.add(new BasicNameValuePair("tokenApp", AccountPrefs.getToken(context)));
		nvps.add(new BasicNameValuePair("accountId", AccountPrefs.getAccountId(context)));
		// Sends only the two session pairs.
		submitRequest(requestCode, "http://www.server.example/atlas/app/appQueryAccountBalance", nvps);

	}

	public void querySignRecord(Context context, final int requestCode) {
		List nvps = new ArrayList();
		nvps.add(new BasicNameValuePair("tokenApp", AccountPrefs.getToken(context)));
		nvps.add(new BasicNameValuePair("accountId", AccountPrefs.getAccountId(context)));
		// Adds the same fixed regSource of "4" as signAccount.
		nvps.add(new BasicNameValuePair("regSource", "4"));
		submitRequest(requestCode, "http://www.server.example/atlas/app/appAccountSignRecord", nvps);

	}

	public void queryCarsAccedeInfo(Context context, int requestCode) {
		List nvps = new ArrayList();
		nvps.add(new BasicNameValuePair("tokenApp", AccountPrefs.getToken(context)));
		nvps.add(new BasicNameValuePair("accountId", AccountPrefs.getAccountId(context)));
		// Sends only the two session pairs.
		submitRequest(requestCode, "http://www.server.example/atlas/app/appCarsAccedeInfo", nvps);
	}

	public void queryCarsType(Context context, int requestCode) {
		List nvps = new ArrayList();
		nvps.add(new BasicNameValuePair("tokenApp", AccountPrefs.getToken(context)));
		nvps.add(new BasicNameValuePair("accountId", AccountPrefs.getAccountId(context)));
		// Sends only the two session pairs.
		submitRequest(requestCode, "http://www.server.example/atlas/app/appQueryCarsType", nvps);
	}
}

package com.alvetix.qingtian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alvetix.qingtian.activity.HomeActivity;
import com.alvetix.qingtian.activity.LoginActivity;
import com.alvetix.qingtian.util.AccountPrefs;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import server.BackendServer;

/**
 * Shared by the tests: the backend replacement on loopback, the setting pointing the app at it, waiting, and the
 * helpers the job tests have in common (screens, views, lists, dialogs, popups, posts to the server, the phone's stores).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	static BackendServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		if (server == null) {
			server = BackendServer.start(0);
			System.setProperty("qingtian.server", "http://127.0.0.1:" + server.port());
		}
	}

	/** The SMS code the server last sent to this phone (its log carries it, as an SMS would). */
	public static String smsCode(String phone) {
		String code = null;
		for (String line : server.log()) {
			java.util.regex.Matcher m = java.util.regex.Pattern.compile("SMS to " + phone + " .*code=(\\d+)").matcher(line);
			if (m.find())
				code = m.group(1);
		}
		return code;
	}

	/** Logs in through the app's own login screen: phone, the code button, the code from the server's SMS, log in. */
	public static void login(String phone) {
		org.robolectric.android.controller.ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
		Activity login = screen.get();
		((EditText) login.findViewById(R.id.login_phone_input)).setText(phone);
		int before = server.log().size();
		login.findViewById(R.id.code_button).performClick();
		waitUntil(() -> server.log().size() > before && smsCode(phone) != null);
		((EditText) login.findViewById(R.id.code_input)).setText(smsCode(phone));
		String tokenBefore = AccountPrefs.getToken(RuntimeEnvironment.getApplication());
		login.findViewById(R.id.login_layout).performClick();
		if (!waitUntil(() -> AccountPrefs.getToken(RuntimeEnvironment.getApplication()) != null
				&& AccountPrefs.getToken(RuntimeEnvironment.getApplication()).length() > 0
				&& !AccountPrefs.getToken(RuntimeEnvironment.getApplication()).equals(tokenBefore)))
			throw new AssertionError("login failed for " + phone);
		// its window goes, so the code button's countdown (a Timer, 120 s) no longer lays out a live screen
		screen.pause().stop().destroy();
	}

	/** Runs the main looper while the app's background work goes on, until the condition holds (10 s at most). */
	public static boolean waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				return false;
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		return true;
	}

	/** Runs the steps while the server can't be reached (the network fails), then points the app back at it. */
	static void serverDown(Steps steps) throws Exception {
		String server = System.getProperty("qingtian.server");
		System.setProperty("qingtian.server", "http://127.0.0.1:1");
		try {
			steps.run();
		} finally {
			System.setProperty("qingtian.server", server);
		}
	}

	interface Steps {
		void run() throws Exception;
	}

	/** Runs the main looper for about this long, letting replies arrive. */
	public static void settle(long millis) {
		long end = System.currentTimeMillis() + millis;
		waitUntil(() -> System.currentTimeMillis() > end);
	}

	// ------------------------------------------------------------------ the app and its screens

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Whether the app holds no session (no token, or an empty one). */
	static boolean loggedOut() {
		String token = AccountPrefs.getToken(app());
		return token == null || token.isEmpty();
	}

	/** The launcher's home screen, for the account logged in last. */
	static HomeActivity home() {
		AccountPrefs.setCity(app(), app().getString(R.string.city_name));
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		settle(300);
		return home;
	}

	/** Whether the drawer of a home screen opened now comes to show this text in this view (coins, balance). */
	static boolean drawerShows(int viewId, String shown) {
		HomeActivity home = home();
		return waitUntil(() -> shown.equals(text(home, viewId)));
	}

	/** The screen the last click started (once it has started), built with the intent the app put together. */
	static <T extends Activity> ActivityController<T> nextController(Activity from, Class<T> type) {
		assertTrue("nothing started from " + from, waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null));
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent() == null ? intent.toString() : intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup();
	}

	static <T extends Activity> T next(Activity from, Class<T> type) {
		return nextController(from, type).get();
	}

	// ------------------------------------------------------------------ views, dialogs and popups

	/** The view with this id in an activity, a dialog or a view. */
	static View find(Object root, int id) {
		return root instanceof Activity ? ((Activity) root).findViewById(id)
				: root instanceof Dialog ? ((Dialog) root).findViewById(id) : ((View) root).findViewById(id);
	}

	/** The text of the TextView with this id in an activity, a dialog or a view. */
	static String text(Object root, int id) {
		return ((TextView) find(root, id)).getText().toString();
	}

	/** The drawable resource a view's background was made from. */
	static int background(View v) {
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	/** The TextView under root showing exactly this text, or null. */
	static View findByText(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString()))
			return root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = findByText(((ViewGroup) root).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	/** The dialog shown last that is still up and has a view with this id. */
	static Dialog dialogOf(int id) {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--)
			if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null)
				return shown.get(i);
		return null;
	}

	/** The view with this id in the showing dialog shown last that has one, or null. */
	static View dialogView(int id) {
		Dialog d = dialogOf(id);
		return d == null ? null : d.findViewById(id);
	}

	/** The title of the app's latest DialogBuilder dialog, while it shows. */
	static String dialogTitle() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d == null || !d.isShowing() || d.findViewById(R.id.dialog_title) == null ? null
				: text(d.getWindow().getDecorView(), R.id.dialog_title);
	}

	/** The popup window shown last, while it shows. */
	static PopupWindow latestPopup() {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return popup != null && popup.isShowing() ? popup : null;
	}

	/** The content of the popup window shown last, while it shows. */
	static View popup() {
		PopupWindow p = latestPopup();
		return p != null ? p.getContentView() : null;
	}

	/** The view of the showing popup that shows this text. */
	static View popupButton(String label) {
		return findByText(popup(), label);
	}

	// ------------------------------------------------------------------ lists

	/** Items in a list's own adapter (without the pull list's header and footer); 0 while it has none. */
	static int rows(ListView list) {
		ListAdapter a = list.getAdapter();
		if (a instanceof HeaderViewListAdapter)
			a = ((HeaderViewListAdapter) a).getWrappedAdapter();
		return a == null ? 0 : a.getCount();
	}

	/** The view of an item of the list's own adapter (the pull list's header not counted). */
	static View rowView(ListView list, int position) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(position, null, list);
	}

	/** A tap on the pull list's shown "查看更多" footer. */
	static void loadMore(ListView list) {
		ListAdapter a = list.getAdapter();
		View footer = findByText(a.getView(a.getCount() - 1, null, list), "查看更多");
		assertNotNull(footer);
		assertEquals(View.VISIBLE, footer.getVisibility());
		footer.performClick();
	}

	/** A finger pulling the pull list down from its top and letting go; the list's refresh indicator, which it opened. */
	static View pullDown(ListView list) {
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		for (int y = 60; y <= 460; y += 50)
			list.onTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 10, y, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 10, 460, 0));
		View indicator = ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(0);
		assertTrue(indicator.getLayoutParams().height > 0);
		return indicator;
	}

	// ------------------------------------------------------------------ the backend replacement

	/** A form post to the backend replacement (the back office or a merchant, another device, or the app's API), answered as JSON. */
	static JSONObject post(String path, String... kv) {
		try {
			StringBuilder body = new StringBuilder();
			for (int i = 0; i < kv.length; i += 2)
				body.append(i > 0 ? "&" : "").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
			HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + path).openConnection();
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.toString().getBytes(StandardCharsets.UTF_8));
			}
			try (InputStream in = c.getInputStream()) {
				return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** The logged-in session's form fields followed by kv. */
	static String[] session(String... kv) {
		String[] all = new String[kv.length + 4];
		all[0] = "tokenApp";
		all[1] = AccountPrefs.getToken(app());
		all[2] = "accountId";
		all[3] = AccountPrefs.getAccountId(app());
		System.arraycopy(kv, 0, all, 4, kv.length);
		return all;
	}

	/** A call to the app's API as the logged-in user. */
	static JSONObject api(String name, String... kv) {
		return post("/atlas/app/" + name, session(kv));
	}

	/** The same phone logs in on another device, which ends the session this one holds; the new token. */
	static String loginOnAnotherPhone(String phone) throws Exception {
		assertEquals("1", post("/atlas/app/appCheckCode", "phoneNum", phone, "type", "0").get("status"));
		JSONObject login = post("/atlas/app/appLogin", "phoneNum", phone, "checkCode", smsCode(phone));
		assertEquals("1", login.get("status"));
		return login.getJSONObject("data").getString("token");
	}

	// ------------------------------------------------------------------ the phone

	/** A phone with a camera and an SD card. */
	static void phoneWithCameraAndCard() {
		shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/**
	 * The phone's stores as far as the app uses them, registered on "media" or "sms". The media store: Android (target
	 * SDK 23) scans the file:// output the app hands the camera and gives the camera a content Uri instead (the camera
	 * writes to the scanned file); the gallery hands out one picture. The SMS store: the outbox holds the message sent last.
	 */
	public static class PhoneContentProvider extends ContentProvider {
		static String scanned, picture;
		static String[] sms;

		/** The user sends this SMS: it lands in the outbox and the watchers of content://sms are told. */
		static void smsSent(String address, String body) {
			sms = new String[] { address, body };
			app().getContentResolver().notifyChange(Uri.parse("content://sms/outbox"), null);
		}

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			scanned = arg; // where the camera is to write
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/" + Math.abs(arg.hashCode())));
			return out;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			boolean outbox = uri.getAuthority().equals("sms");
			MatrixCursor c = new MatrixCursor(outbox ? new String[] { "address", "body" } : new String[] { MediaStore.Images.Media.DATA });
			if (!outbox || sms != null)
				c.addRow(outbox ? sms : new Object[] { picture });
			return c;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}

package com.alvetix.qingtian;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.alvetix.qingtian.activity.LoginActivity;
import com.alvetix.qingtian.util.AccountPrefs;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

/** Shared by the tests: the backend replacement on loopback, the setting pointing the app at it, and waiting. */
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

	/** Runs the main looper for about this long, letting replies arrive. */
	public static void settle(long millis) {
		long end = System.currentTimeMillis() + millis;
		waitUntil(() -> System.currentTimeMillis() > end);
	}
}

/*
 * Runs a shake-to-win screen. It loads the content rows and remaining free chances, listens for
 * shakes through ShakeSensorListener, and shows score, level, message or tip dialogs based on
 * server replies. onCreate checks connectivity, finds the views, sends queryShakeChance with
 * request code 0, and builds the sensor listener with a ShakeCallback. Every reply goes through
 * onResult. onResult parses the JSON with Jackson into a map, handles statuses "-1" and "-2"
 * itself, and passes the "data" object to updateShakeData, which routes code 0 to the chance text
 * and code 1 to handleShakeInfo. Each dialog method stops the listener and sets dialogShowing, and
 * onResume restarts the listener only while dialogShowing is false.
 */
package com.alvetix.qingtian.activity;

import android.app.AlertDialog;
import android.app.Service;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.alvetix.qingtian.R;
import com.alvetix.qingtian.base.BaseActivity;
import com.alvetix.qingtian.net.ApiClient;
import com.alvetix.qingtian.net.ResultCallback;
import com.alvetix.qingtian.util.AccountPrefs;
import com.alvetix.qingtian.util.CommonUtil;
import com.alvetix.qingtian.util.DialogBuilder;
import com.alvetix.qingtian.util.LoadingDialog;
import com.alvetix.qingtian.util.NetworkUtils;
import com.alvetix.qingtian.util.ShakeSensorListener;
import com.alvetix.qingtian.util.ShakeTextFormatter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

public class ShakeActivity extends BaseActivity implements View.OnClickListener,
		ResultCallback {
	private ImageView shakeImage;
	private RelativeLayout shakeContainer;
	private TextView contentText;
	private TextView chanceText;
	private View resultLayout;
	LoadingDialog loadingDialog;
	ApiClient requestHelper;
	Vibrator vibrator;
	/**
	 * These are the dialogMode values for showWinDialog. handleShakeInfo passes modeScore for
	 * shake type 1 and modeLevel for type 2.
	 */
	private final int modeScore = 0;
	private final int modeLevel = 1;
	ShakeSensorListener shakeListener = null;
	/**
	 * Stays -1 until the first reply carrying chance data; after that it mirrors the server's
	 * shakechance, which defaults to 0 when absent.
	 */
	int shakeChance = -1;
	/**
	 * Set by every method that opens a dialog, and read by onResume to decide whether to restart
	 * the sensor listener.
	 */
	boolean dialogShowing = false;
	/**
	 * Reset to true when a reply comes back empty or refused ("-2").
	 */
	boolean canShake = true;

	Handler handler = new ShakeHandler(this);

	private void initViews() {
		shakeImage = (ImageView) findViewById(R.id.shake_imageView);
		shakeContainer = (RelativeLayout) findViewById(R.id.shake_container);
		contentText = (TextView) findViewById(R.id.shake_content_tView);
		chanceText = (TextView) findViewById(R.id.shake_chance__tView);
		resultLayout = (LinearLayout) findViewById(R.id.shake_result_layout);
		loadingDialog = new LoadingDialog(this);

	}

	/**
	 * Does nothing without a shakeType. The shakechance, shakeType, shakeInfo and level values
	 * must be JSON numbers for the Integer casts to succeed. A missing shakechance counts as 0 and
	 * shows the "used up" text.
	 */
	private void handleShakeInfo(HashMap data) {
		int shaketype = 0;
		String shakeTitle = null;
		String shakeContent = null;
		boolean isLevelUp = false;
		int level = 0;
		int shakeInfo = 0;
		int shakechance = 0;
		if (!data.containsKey("shakeType"))
			return;
		shaketype = (Integer) data.get("shakeType");
		if (data.containsKey("shakechance")) {
			shakechance = (Integer) data.get("shakechance");
		}

		shakeChance = shakechance;

		if (shakechance > 0) {
			chanceText.setText("免费剩余" + shakechance + "次");
		} else {
			chanceText.setText("每日免费摇一摇已用完,花20擎天币再玩");
		}

		// Types 1 and 2 open the win dialog only when shakeInfo is present. Type 3 opens the
		// message dialog even when the title or content is missing, and any other type only
		// updates the chance text.
		switch (shaketype) {
		case 1:
			if (data.containsKey("shakeInfo")) {
				shakeInfo = (Integer) data.get("shakeInfo");

				showWinDialog(0, shakeInfo, isLevelUp, level);
			}

			break;
		case 2:
			// level info
			if (data.containsKey("shakeInfo")) {
				shakeInfo = (Integer) data.get("shakeInfo");
				if (data.containsKey("isLevelUp"))
					isLevelUp = data.get("isLevelUp").equals("1") ? true : false;

				if (data.containsKey("level"))
					level = (Integer) data.get("level");

				showWinDialog(1, shakeInfo, isLevelUp, level);
			}

			break;
		case 3:
			// message
			if (data.containsKey("shakeTitle")) {
				shakeTitle = (String) data.get("shakeTitle");
			}
			if (data.containsKey("shakeContent")) {
				shakeContent = (String) data.get("shakeContent");
			}
			showMessageDialog(shakeTitle, shakeContent);
			break;
		default:
			break;
		}
	}

	/**
	 * Request code 0 marks this as the initial chance query, which updateShakeData shows in the
	 * content and chance views.
	 */
	private void loadShakeInfo() {
		requestHelper = new ApiClient();
		requestHelper.setResultCallback(this);

		loadingDialog.showLoading();
		requestHelper.queryShakeChance(this, 0);

	}

	/**
	 * Shows a single-button dialog when there is no network, then returns false.
	 */
	private boolean checkNetworkAvailable() {
		boolean isNetworkAvailable = true;

		if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
			isNetworkAvailable = false;
			String msg = getString(R.string.network_error);
			DialogBuilder builder = new DialogBuilder(this);
			builder.setTitle(msg);
			builder.setPositiveButton("知道了", new ShakeDialogExitListener(this));
			builder.create().show();
		}

		return isNetworkAvailable;
	}

	private void initShakeListener() {
		shakeListener = new ShakeSensorListener(this);
		shakeListener.setShakeCallback(new ShakeCallback(this));
	}

	/**
	 * Each call creates a new MediaPlayer that releases itself when playback completes. The
	 * vibration pattern waits 500 ms, vibrates 200 ms, waits 500 ms, vibrates 200 ms, and the -1
	 * means it does not repeat.
	 */
	final void playShakeSound() {
		MediaPlayer mp = MediaPlayer.create(this, R.raw.shake_match);
		mp.setLooping(false);
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer player) {
				player.release();
			}
		});
		mp.start();
		vibrator.vibrate(new long[] { 500L, 200L, 500L, 200L }, -1);
	}

	/**
	 * Swings the image between +8 and -8 degrees around its centre. With 100 ms per pass, a repeat
	 * count of 6 and REVERSE mode, it makes 7 passes, about 700 ms in all.
	 */
	final void startShakeAnimation() {
		RotateAnimation ra = new RotateAnimation(8, -8,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		ra.setDuration(100);
		ra.setRepeatCount(6);
		ra.setRepeatMode(Animation.REVERSE);

		shakeImage.startAnimation(ra);
	}

	final void showTipDialog() {
		if (shakeListener != null) {
			shakeListener.stop();
		}

		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.layout_dialog_shake_retry, null);

		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.AnimBottom);
		// The view is set after show() because AlertDialog installs its own content when first
		// shown and would replace a view set earlier. The button lookups below depend on that
		// order.
		dialog.show();
		dialogShowing = true;
		window.setContentView(view);

		dialog.getWindow().findViewById(R.id.shake_dialog_retry_btn)
				.setOnClickListener(new ShakeRetryDialogListener(this, dialog));
		dialog.getWindow().findViewById(R.id.shake_dialog_reset_btn)
				.setOnClickListener(new ShakeResetDialogListener(this, dialog));
	}

	private void showLoginDialog() {
		dialogShowing = true;

		if (shakeListener != null) {
			shakeListener.stop();
		}

		String msg = getString(R.string.not_login);
		DialogBuilder builder = new DialogBuilder(this);
		builder.setTitle(msg);
		builder.setNegativeButton("取消", new ShakeDialogBackListener(this));
		builder.setPositiveButton("确定", new ShakeDialogLoginListener(this));
		builder.create().show();

	}

	/**
	 * Despite its name, this method checks login state only. It returns false whenever the user is
	 * not logged in, but it stops the listener and shows a dialog only when the login state code
	 * is not 1.
	 */
	final boolean checkLocationService() {
		boolean isLoggedIn = true;

		if (!CommonUtil.isLoggedIn(getApplicationContext())) {
			isLoggedIn = false;

			int loginStateCode = CommonUtil.getLoginState(this);
			if (loginStateCode != 1) {
				String loginMsg = loginStateCode == 0 ? getString(R.string.not_login)
						: getString(R.string.please_login);
				dialogShowing = true;

				if (shakeListener != null) {
					shakeListener.stop();
				}

				DialogBuilder builder = new DialogBuilder(this);
				builder.setTitle(loginMsg);
				builder.setNegativeButton("取消",
						new ShakeDialogBackListener(this));
				builder.setPositiveButton("确定", new ShakeLoginDialogListener(
						this));
				builder.create().show();
			}
		}
		return isLoggedIn;
	}

	/**
	 * The message text comes from ShakeTextFormatter.formatTip for tipIndex, and the share
	 * listener receives the same index and the inflated view.
	 */
	public void showShakeResultDialog(int tipIndex) {
		if (shakeListener != null) {
			shakeListener.stop();
		}

		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.layout_dialog_shake_tip, null);

		TextView messageTView = (TextView) view
				.findViewById(R.id.shake_dialog_content_tView);

		messageTView.setText(ShakeTextFormatter.formatTip(this, tipIndex));

		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.AnimBottom);
		dialog.show();
		dialogShowing = true;
		window.setContentView(view);

		View closeTView = dialog.getWindow().findViewById(
				R.id.shake_dialog_close_tView);
		closeTView.setOnClickListener(new ShakeCloseDialogListener(this, dialog));

		dialog.getWindow().findViewById(R.id.shake_dialog_share_btn)
				.setOnClickListener(new ShakeLevelShareListener(this, tipIndex,
						view));
	}

	@Override
	public void onResult(int code, int requestCode, String result, Object payload) {
		loadingDialog.dismissLoading();

		if (result == null || result.equals("")) {
			canShake = true;
			return;
		}

		ObjectMapper objectMapper = new ObjectMapper();
		HashMap map = null;
		try {
			// Jackson builds a LinkedHashMap for Map.class, so the HashMap cast succeeds. Any
			// parse error is printed, leaves map null, and the method returns below.
			map = (HashMap) objectMapper.readValue(result, Map.class);
		} catch (JsonParseException e1) {
			e1.printStackTrace();
		} catch (JsonMappingException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		if (map == null)
			return;

		String status = null;
		// The status must be a JSON string, because a number would fail the String cast.
		if (map.containsKey("status"))
			status = (String) map.get("status");

		if (status == null)
			return;

		if (status.equals("-1")) {
			AccountPrefs.clearToken(this);
			showLoginDialog();
		} else if (status.equals("-2")) {
			Toast.makeText(this, "擎天币不足!", Toast.LENGTH_SHORT).show();
			canShake = true;
			if (shakeListener != null) {
				shakeListener.start();
			}
		} else {
			// Any status other than "-1" and "-2", including success, is routed by request code,
			// but only when a data object is present.
			if (!map.containsKey("data"))
				return;
			updateShakeData(requestCode,
					(HashMap) map.get("data"));
		}
	}

	public void showWinDialog(int dialogMode, int score, boolean levelUp,
			int level) {
		if (shakeListener != null) {
			shakeListener.stop();
		}

		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.layout_dialog_shake_score, null);

		ImageView scoreImage = (ImageView) view
				.findViewById(R.id.shake_score_imageView);
		TextView scoreTitleTView = (TextView) view
				.findViewById(R.id.shake_title_tView);
		TextView scoreContentTView = (TextView) view
				.findViewById(R.id.shake_get_score_tView);
		TextView scoreShareTView = (TextView) view
				.findViewById(R.id.shake_share_btn);

		// Any other mode keeps the layout's default texts and image.
		switch (dialogMode) {
		case modeScore:
			scoreImage.setImageResource(R.drawable.dialog_score);
			scoreTitleTView.setText("恭喜您," + score + "擎天币到手!");
			scoreContentTView.setText("好手气,继续加油哦!");
			scoreShareTView.setText("分享给朋友(+100擎天币)");
			break;
		case modeLevel:
			scoreImage.setImageResource(R.drawable.dialog_level);
			scoreTitleTView.setText("恭喜您," + score + "经验值到手!");
			scoreContentTView.setText("噢呼,距离大神,咫尺之遥嘞!");
			scoreShareTView.setText("分享给朋友(+100擎天币)");
			break;
		}

		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.AnimBottom);
		dialog.show();
		dialogShowing = true;
		window.setContentView(view);

		View okTView = dialog.getWindow().findViewById(
				R.id.shake_ok_tView);
		// The OK listener receives the mode, the level-up flag and the level so it can act after
		// the dialog closes.
		okTView.setOnClickListener(new ShakeActionDialogListener(this, dialog,
				dialogMode, levelUp, level));

		dialog.getWindow().findViewById(R.id.shake_dialog_share_btn)
				.setOnClickListener(new ShakeShareClickListener(this, view));
	}

	public void updateShakeData(int requestCode, HashMap data) {
		switch (requestCode) {
		case 0:
			String message = "";
			int shakechance = 0;
			ArrayList rowdata = null;
			if (data.containsKey("rowdata"))
				rowdata = (ArrayList) data.get("rowdata");
			if (rowdata != null) {
				// Joins the rows, each followed by two spaces. For example, ["a","b"] becomes "a
				// b  ", and a missing rowdata clears the content text.
				for (int i = 0; i < rowdata.size(); i++) {
					message += (String) rowdata.get(i)
							+ "  ";
				}
			}

			if (data.containsKey("shakechance")) {
				shakechance = (Integer) data.get("shakechance");
			}

			contentText.setText(message);
			shakeChance = shakechance;

			if (shakechance > 0) {
				chanceText.setText("免费剩余" + shakechance + "次");
			} else {
				chanceText.setText("每日免费摇一摇已用完,花20擎天币再玩一次？");
			}

			break;
		case 1:
			handleShakeInfo(data);
			break;
		default:
			break;
		}
	}

	public void showMessageDialog(String sTitle, String sContent) {
		if (shakeListener != null) {
			shakeListener.stop();
		}

		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.layout_dialog_shake_msg, null);

		((TextView) view.findViewById(R.id.shake_dialog_title_tView))
				.setText(sTitle);
		((TextView) view.findViewById(R.id.shake_dialog_msg_tView))
				.setText(Html.fromHtml(sContent == null ? "" : sContent));

		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.AnimBottom);
		dialog.show();
		dialogShowing = true;
		window.setContentView(view);

		dialog.getWindow().findViewById(R.id.shake_finish_btn)
				.setOnClickListener(new ShakeDismissListener(this, dialog));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_imgBtn:
			onBackPressed();
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_shake);

		findViewById(R.id.back_imgBtn).setOnClickListener(this);
		((TextView) findViewById(R.id.titleTextView)).setText("摇一摇");

		// The vibrator is fetched once here and used by playShakeSound.
		vibrator = (Vibrator) getApplication().getSystemService(
				Service.VIBRATOR_SERVICE);

		checkNetworkAvailable();
		initViews();
		loadShakeInfo();
		initShakeListener();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Stops sensor listening whenever the screen leaves the foreground.
		if (shakeListener != null) {
			shakeListener.stop();
		}
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (dialogShowing == false) {
			if (shakeListener != null) {
				shakeListener.start();
			}
		}
		MobclickAgent.onResume(this);
	}
}

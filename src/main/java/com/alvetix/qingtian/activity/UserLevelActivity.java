/*
 * Screen that shows the user's level badge, experience progress and the rights of the current and
 * next level. onCreate builds the views. initData then fills the progress bar from experience
 * values in the launching intent and requests the account level through ApiClient, with this
 * activity as the callback. onResult passes each non-null reply to handleResponse. A status "1"
 * reply fills two ChoiceItem objects with level labels, eight-slot rights flags and the needed
 * experience, and the screen is redrawn through refreshLevelInfo. Status "-1" clears the saved
 * token and offers a relogin dialog.
 */
package com.alvetix.qingtian.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.alvetix.qingtian.R;
import com.alvetix.qingtian.model.ChoiceItem;
import com.alvetix.qingtian.net.ApiClient;
import com.alvetix.qingtian.net.ResultCallback;
import com.alvetix.qingtian.util.AccountPrefs;
import com.alvetix.qingtian.util.DialogBuilder;
import com.alvetix.qingtian.util.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class UserLevelActivity extends Activity implements View.OnClickListener,
		ResultCallback {
	private final String tag = getClass().getSimpleName();

	private TextView detailButton;
	private TextView currentRightsText;
	private TextView nextRightsText;
	private TextView nextExpText;
	private TextView expText;
	private ProgressBar progressBarCorner;
	/**
	 * Experience needed for the next level, from the NextLevelExp extra; it falls back to 1 when
	 * the extra is missing or not a number.
	 */
	private int nextExp;
	private int curExp;
	private View currentRightView;
	private View nextRightView;
	private ImageView levelImg;
	private ImageView backButton;
	private TextView titleText;
	/**
	 * Badge index used when the parsed level falls outside the range refreshLevelInfo accepts.
	 */
	private final int defaultIndex = 0;
	/**
	 * Current and next level data. The label holds the level string and the flags hold the
	 * parseRights array; nextLevelItem's value also holds the needExp reply field.
	 */
	private ChoiceItem curLevelItem = new ChoiceItem();
	private ChoiceItem nextLevelItem = new ChoiceItem();
	/**
	 * Six level badges. refreshLevelInfo indexes them with the level minus one, so level 3 maps to
	 * index 2.
	 */
	private final int[] imageIdArray = { R.drawable.level1, R.drawable.level2,
			R.drawable.level3, R.drawable.level4, R.drawable.level5,
			R.drawable.level6 };

	private ApiClient requester;
	private LoadingDialog loadingDialog;

	// 初始化控件
	private void initViews() {
		backButton = (ImageView) findViewById(R.id.btn_back);
		titleText = (TextView) findViewById(R.id.text_title);
		titleText.setText("用户等级");

		// The title bar's revert view is reused as the detail button that opens
		// UserLevelDetailActivity.
		detailButton = (TextView) findViewById(R.id.revert);
		detailButton.setVisibility(View.VISIBLE);
		detailButton.setText("详细说明");

		backButton.setOnClickListener(this);
		detailButton.setOnClickListener(this);

		levelImg = (ImageView) findViewById(R.id.user_level);
		progressBarCorner = (ProgressBar) findViewById(R.id.progress_corner);
		expText = (TextView) findViewById(R.id.text_exp);

		// Both rights panels contain views with the same ids, so right_text and right_exp are
		// looked up inside each panel instead of from the activity.
		currentRightView = findViewById(R.id.current_rights);
		currentRightsText = (TextView) currentRightView
				.findViewById(R.id.right_text);// 当前级权益

		nextRightView = findViewById(R.id.next_rights);
		nextRightsText = (TextView) nextRightView.findViewById(R.id.right_text);// 下一级权益
		nextExpText = (TextView) nextRightView.findViewById(R.id.right_exp);// 升级经验
		// Only the next-level panel makes its experience line visible.
		nextExpText.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置权益
	 */
	private void setRightsIcons(View view, boolean[] value) {
		// Shows or hides img_right1 to img_right8 in the given panel, one per array slot; a true
		// slot also enables its icon. The array needs at least eight entries, which parseRights
		// supplies. A null array, which parseRights returns for an empty level, leaves the panel
		// unchanged.
		if (value == null)
			return;

		if (value[0]) {
			((ImageView) view.findViewById(R.id.img_right1))
					.setEnabled(value[0]);
			((ImageView) view.findViewById(R.id.img_right1))
					.setVisibility(View.VISIBLE);
		} else {
			((ImageView) view.findViewById(R.id.img_right1))
					.setVisibility(View.GONE);
		}

		if (value[1]) {
			((ImageView) view.findViewById(R.id.img_right2))
					.setEnabled(value[1]);
			((ImageView) view.findViewById(R.id.img_right2))
					.setVisibility(View.VISIBLE);
		} else {
			((ImageView) view.findViewById(R.id.img_right2))
					.setVisibility(View.GONE);
		}

		if (value[2]) {
			((ImageView) view.findViewById(R.id.img_right3))
					.setEnabled(value[2]);
			((ImageView) view.findViewById(R.id.img_right3))
					.setVisibility(View.VISIBLE);
		} else {
			((ImageView) view.findViewById(R.id.img_right3))
					.setVisibility(View.GONE);
		}

		if (value[3]) {
			((ImageView) view.findViewById(R.id.img_right4))
					.setEnabled(value[3]);
			((ImageView) view.findViewById(R.id.img_right4))
					.setVisibility(View.VISIBLE);
		} else {
			((ImageView) view.findViewById(R.id.img_right4))
					.setVisibility(View.GONE);
		}

		if (value[4]) {
			((ImageView) view.findViewById(R.id.img_right5))
					.setEnabled(value[4]);
			((ImageView) view.findViewById(R.id.img_right5))
					.setVisibility(View.VISIBLE);
		} else {
			((ImageView) view.findViewById(R.id.img_right5))
					.setVisibility(View.GONE);
		}

		if (value[5])

		{
			((ImageView) view.findViewById(R.id.img_right6))
					.setEnabled(value[5]);
			((ImageView) view.findViewById(R.id.img_right6))
					.setVisibility(View.VISIBLE);
		} else {
			((ImageView) view.findViewById(R.id.img_right6))
					.setVisibility(View.GONE);
		}

		if (value[6])

		{
			((ImageView) view.findViewById(R.id.img_right7))
					.setEnabled(value[6]);
			((ImageView) view.findViewById(R.id.img_right7))
					.setVisibility(View.VISIBLE);
		} else {
			((ImageView) view.findViewById(R.id.img_right7))
					.setVisibility(View.GONE);
		}

		if (value[7])

		{
			((ImageView) view.findViewById(R.id.img_right8))
					.setEnabled(value[7]);
			((ImageView) view.findViewById(R.id.img_right8))
					.setVisibility(View.VISIBLE);
		}

		else {
			((ImageView) view.findViewById(R.id.img_right8))
					.setVisibility(View.GONE);
		}
	}

	/**
	 * 解析权益
	 */
	private boolean[] parseRights(String levelStr) {
		// Maps a level string to eight rights flags. Level 1 turns on slots 0 to 3, and each level
		// up to 4 adds one slot, so level 3 gives slots 0 to 5. Levels 5 and 6 turn on all eight.
		// A null or empty string returns null. A non-numeric string keeps level 1.
		int level = 1;
		if (!TextUtils.isEmpty(levelStr)) {
			try {
				level = Integer.parseInt(levelStr);
			} catch (NumberFormatException e) {
			}
		} else {
			return null;
		}
		// Default kept for numbers outside 1 to 6, for example 0 or 7: slots 0 to 3 on and 4 to 7
		// off, the same as level 1.
		boolean[] isEnabled = new boolean[8];
		for (int i = 0; i < isEnabled.length; i++) {
			if (i < 4) {
				isEnabled[i] = true;
			} else {
				isEnabled[i] = false;
			}
		}
		switch (level) {
		case 1:
			isEnabled = new boolean[8];
			isEnabled[0] = true;
			isEnabled[1] = true;
			isEnabled[2] = true;
			isEnabled[3] = true;
			break;
		case 2:
			isEnabled = new boolean[8];
			isEnabled[0] = true;
			isEnabled[1] = true;
			isEnabled[2] = true;
			isEnabled[3] = true;
			isEnabled[4] = true;
			break;
		case 3:
			isEnabled = new boolean[8];
			isEnabled[0] = true;
			isEnabled[1] = true;
			isEnabled[2] = true;
			isEnabled[3] = true;
			isEnabled[4] = true;
			isEnabled[5] = true;
			break;
		case 4:
			isEnabled = new boolean[8];
			isEnabled[0] = true;
			isEnabled[1] = true;
			isEnabled[2] = true;
			isEnabled[3] = true;
			isEnabled[4] = true;
			isEnabled[5] = true;
			isEnabled[6] = true;
			break;
		case 5:
		case 6:
			isEnabled = new boolean[8];
			isEnabled[0] = true;
			isEnabled[1] = true;
			isEnabled[2] = true;
			isEnabled[3] = true;
			isEnabled[4] = true;
			isEnabled[5] = true;
			isEnabled[6] = true;
			isEnabled[7] = true;
			break;
		}
		return isEnabled;
	}

	/**
	 * Fills the experience text and progress bar from the intent extras, then shows the loading
	 * dialog, which onResult hides, and sends the account level query.
	 */
	private void initData() {
		Intent intent = getIntent();
		String curLevelExp = intent.getStringExtra("CurLevelExp");
		String nextLevelExp = intent.getStringExtra("NextLevelExp");

		// Missing or non-numeric extras fall back to 0 gained and 1 needed, so the text reads
		// "0/1".
		try {
			curExp = Integer.parseInt(curLevelExp);
		} catch (Exception e) {
			curExp = 0;
		}
		try {
			nextExp = Integer.parseInt(nextLevelExp);
		} catch (Exception e) {
			nextExp = 1;
		}
		expText.setText(curExp + "/" + nextExp);
		progressBarCorner.setProgress(0);
		// Integer percentage, truncated: 30 of 200 gives 3000 / 200 = 15. A result of zero or
		// below is drawn as 1, so 1 of 200 (100 / 200 = 0) still shows a sliver.
		int progress = curExp * 100 / nextExp;
		progressBarCorner.setProgress(progress > 0 ? progress : 1);

		loadingDialog = new LoadingDialog(UserLevelActivity.this);
		loadingDialog.showLoading();
		requester = new ApiClient();
		requester.setResultCallback(this);
		requester.queryAccountLevel(this, 0);
	}

	/**
	 * Unlike setRightsIcons, it does not touch visibility and only sets each icon's enabled state,
	 * so all eight icons of the panel stay in place with false slots disabled. A null array throws
	 * NullPointerException.
	 */
	private void setRightsEnabled(View view, boolean[] rights) {
		((ImageView) view.findViewById(R.id.img_right1))
				.setEnabled(rights[0]);
		((ImageView) view.findViewById(R.id.img_right2))
				.setEnabled(rights[1]);
		((ImageView) view.findViewById(R.id.img_right3))
				.setEnabled(rights[2]);
		((ImageView) view.findViewById(R.id.img_right4))
				.setEnabled(rights[3]);
		((ImageView) view.findViewById(R.id.img_right5))
				.setEnabled(rights[4]);
		((ImageView) view.findViewById(R.id.img_right6))
				.setEnabled(rights[5]);
		((ImageView) view.findViewById(R.id.img_right7))
				.setEnabled(rights[6]);
		((ImageView) view.findViewById(R.id.img_right8))
				.setEnabled(rights[7]);
	}

	/**
	 * Redraws the badge and both rights panels from curLevelItem and nextLevelItem; handleResponse
	 * calls it after filling both.
	 */
	private void refreshLevelInfo() {
		// 刷新等级图标
		// 用户等级
		if (curLevelItem != null) {
			int level = 0;
			try {
				// The badge index is the level minus one, and an unparsable label leaves 0. The
				// check below needs an index above 0, so level 1 (index 0) uses the default index
				// 0, and so do levels outside 2 to 6.
				level = Integer.parseInt(curLevelItem.getLabel()) - 1;
			} catch (Exception e) {
			}

			if (level > 0 && level < imageIdArray.length) {
				levelImg.setImageResource(imageIdArray[level]);
			} else {
				levelImg.setImageResource(imageIdArray[defaultIndex]);
			}

		}
		// 当前等级
		currentRightsText.setText("本级权益：LV" + curLevelItem.getLabel());
		setRightsIcons(currentRightView, curLevelItem.getFlags());
		// At label "6" the next-level panel is hidden. Otherwise it shows the next label, the
		// experience figure and the next level's rights.
		if ("6".equals(curLevelItem.getLabel())) {
			nextRightView.setVisibility(View.GONE);
		} else {
			nextRightsText.setText("下级权益：LV" + nextLevelItem.getLabel());
			// The value is the reply's needExp, and the figure shown is that number plus one:
			// needExp "49" is shown as 50. A non-numeric value throws NumberFormatException, which
			// is not a JSONException, so it passes out of handleResponse.
			int nextLevel = Integer.parseInt(nextLevelItem.getValue()) + 1;
			nextExpText.setText(String.format(
					getString(R.string.upgrate_exp_format), nextLevel + ""));
			setRightsEnabled(nextRightView, nextLevelItem.getFlags());
		}
	}

	/**
	 * 重新登录提示对话框
	 */
	private void showErrorDialog() {
		// Relogin prompt whose two buttons are handled by UserLevelBackListener and
		// UserLevelConfirmListener, both given this activity.
		new DialogBuilder(this)
				.setTitle(getString(R.string.relogin_message))
				.setNegativeButton("取消", new UserLevelBackListener(this))
				.setPositiveButton("确定", new UserLevelConfirmListener(this))
				.create().show();
	}

	@Override
	public void onResult(int code, int requestCode, String result,
			Object payload) {
		// The loading dialog is hidden for every reply. A null result only shows the access-failed
		// toast and skips parsing.
		loadingDialog.hideLoading();
		if (result == null) {
			Toast.makeText(getApplicationContext(),
					"" + getString(R.string.tips_access_failed),
					Toast.LENGTH_SHORT).show();
			return;
		}
		handleResponse(requestCode, result);
	}

	/**
	 * A malformed reply or a missing required field raises JSONException, which is only logged and
	 * leaves the screen as it was.
	 */
	public void handleResponse(int taskType, String jsonString) {
		try {
			JSONObject jo = new JSONObject(jsonString);
			String status = jo.getString("status");
			if (taskType == 0) {
				// Status "1" requires data.level, data.nextlevel and data.needExp, because
				// getString throws when any of them is absent. Any other status except "-1" is
				// ignored.
				if (status != null && status.equals("1")) {
					JSONObject level = jo.getJSONObject("data");
					String curLevel = level.getString("level");
					curLevelItem.setLabel(curLevel);
					curLevelItem.setFlags(parseRights(curLevel));

					String nextLevImg = level.getString("nextlevel");
					nextLevelItem.setLabel(nextLevImg);
					nextLevelItem.setFlags(parseRights(nextLevImg));

					String expValue = level.getString("needExp");
					nextLevelItem.setValue(expValue);
					refreshLevelInfo();
				} else if ("-1".equals(status)) {
					// The stored token is cleared before the relogin dialog is offered.
					AccountPrefs.clearToken(this);
					showErrorDialog();
				}
			}
		} catch (JSONException e) {
			Log.e(tag, "JSONException===" + e);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Closing uses the vertical exit animation with no enter animation. The title back button
		// shares this path through onClick.
		overridePendingTransition(0, R.anim.activity_exit_vertical);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.revert:
			// Logs a GradeInstructions event before opening the detail screen with the horizontal
			// slide animations.
			MobclickAgent.onEvent(this, "GradeInstructions");
			startActivity(new Intent(this, UserLevelDetailActivity.class));
			overridePendingTransition(R.anim.activity_enter_horizontal,
					R.anim.activity_exit_horizontal);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 初始化Activity
		setContentView(R.layout.userlevel_activity);
		// initViews must run before initData, which writes into expText and progressBarCorner.
		initViews();
		initData();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Analytics session tracking is paired across onPause and onResume.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}

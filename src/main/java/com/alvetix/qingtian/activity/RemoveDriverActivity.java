/*
 * Shows one driver passed in the launching Intent under "DriverEntity" and lets the user ask to
 * remove that driver after a confirmation dialog. onCreate inflates the layout, logs an analytics
 * event, wires the title bar in initViews, and then calls loadDriver. loadDriver registers this
 * activity as the ApiClient result callback and fills the name and phone fields. Replies reach
 * onResult, which dismisses the loading dialog and passes the JSON text to handleResult. There a
 * status of "1" ends the screen, "-1" clears the saved token and shows a dialog, and any other
 * status toasts the server message.
 */
package com.alvetix.qingtian.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.alvetix.qingtian.R;
import com.alvetix.qingtian.base.BaseActivity;
import com.alvetix.qingtian.model.ProductInfo;
import com.alvetix.qingtian.net.ApiClient;
import com.alvetix.qingtian.net.ResultCallback;
import com.alvetix.qingtian.util.AccountPrefs;
import com.alvetix.qingtian.util.DialogBuilder;
import com.alvetix.qingtian.util.LoadingDialog;
import com.alvetix.qingtian.util.TextDialogBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoveDriverActivity extends BaseActivity implements
		View.OnClickListener, ResultCallback {
	ProductInfo driver = null;
	ApiClient requestHelper;
	private LoadingDialog loadingDialog;
	/**
	 * Only replies tagged with request code 1 are acted on; handleResult drops replies with any
	 * other code.
	 */
	private final int requestCode = 1;

	private void initViews() {
		((TextView) findViewById(R.id.titleTextView)).setText("我的司机");
		((TextView) findViewById(R.id.actionTextView)).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.actionTextView)).setText("移除");

		// A tap on the action text opens the removal confirmation in onClick.
		findViewById(R.id.actionTextView).setOnClickListener(this);
		findViewById(R.id.back_imgBtn).setOnClickListener(this);
	}

	private void loadDriver() {
		requestHelper = new ApiClient();
		requestHelper.setResultCallback(this);

		loadingDialog = new LoadingDialog(this);
		// A missing extra leaves driver null, and the name and phone views keep their layout text;
		// otherwise they show getShopLogo and getShopAddress.
		driver = (ProductInfo) getIntent().getSerializableExtra("DriverEntity");

		if (driver != null) {
			((TextView) findViewById(R.id.name_tView)).setText(driver
					.getShopLogo());
			((TextView) findViewById(R.id.phone_tView)).setText(driver
					.getShopAddress());
		}
	}

	private void showRemoveConfirm() {
		DialogBuilder builder = new DialogBuilder(this);
		builder.setTitle(getString(R.string.not_login));
		builder.setNegativeButton("取消", new RemoveDriverBackListener(this));
		builder.setPositiveButton("确定", new RemoveDriverLoginListener(this));
		builder.create().show();

	}

	@Override
	public void onResult(int code, int requestCode, String result, Object payload) {
		// Guards against a reply arriving before loadDriver has created the dialog.
		if (loadingDialog != null)
			loadingDialog.dismissLoading();

		handleResult(result, requestCode);
	}

	public void handleResult(String result, int requestCode) {
		try {
			String status = null, message = null;

			if (result != null) {
				JSONObject jsonObject = new JSONObject(result);

				// The code check comes after parsing, so malformed JSON is logged even when the
				// reply carries another request code.
				if (requestCode != this.requestCode)
					return;

				// A missing or JSON-null status ends handling with no feedback to the user.
				if (jsonObject.isNull("status"))
					return;
				status = jsonObject.getString("status");

				if ("1".equals(status)) {
					Toast.makeText(this, "该司机已移除成功", Toast.LENGTH_LONG).show();
					finish();
				} else if ("-1".equals(status)) {
					AccountPrefs.clearToken(this);
					showRemoveConfirm();
				} else {
					// Any other status shows the server message if there is one; otherwise nothing
					// is shown and the screen stays open.
					if (!jsonObject.isNull("message")) {
						message = jsonObject.getString("message");
						Toast.makeText(this, "" + message, Toast.LENGTH_LONG).show();
					}
				}
			}
		} catch (JSONException e) {
			// Parse errors are only logged, with an empty tag, and the user sees nothing.
			Log.d("", "JSONException===" + e);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Uses the slide_top_out exit animation and no enter animation.
		overridePendingTransition(0, R.anim.slide_top_out);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Builds the confirmation dialog; both button listeners receive this activity.
		case R.id.actionTextView:
			TextDialogBuilder textBuilder = new TextDialogBuilder(this,
					"移除后该司机将不再属于您的车队，是否要移除？");
			textBuilder.setTitle("提示");
			textBuilder.setNegativeButton("取消",
					new RemoveDriverDismissListener(this));
			textBuilder.setPositiveButton("确认移除",
					new RemoveDriverConfirmListener(this));
			textBuilder.create().show();

			break;
		case R.id.back_imgBtn:
			onBackPressed();
			break;
		}

	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_remove_driver);
		MobclickAgent.onEvent(this, "DriverDetail");
		initViews();
		loadDriver();

	}

}

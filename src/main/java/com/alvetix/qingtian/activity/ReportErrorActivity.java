/*
 * Lets the user mark which details of a point of interest are wrong, add an optional description,
 * and submit the report. The point of interest arrives in the Intent under "poi". onCreate calls
 * loadPoiEntity before initViews because initViews and fillPoiInfo read poiEntity for the title
 * and the displayed fields. Each error row toggles both a key in errorParams and the row's own
 * selected state. The submit button rebuilds the description and poi_id entries, validates the
 * input, checks login, and then submitReport sends errorParams through ApiClient. onResult hides
 * the loading dialog, and handleResult acts on status "1" (success, then leave) or "-1" (clear the
 * token, then show a login dialog).
 */
package com.alvetix.qingtian.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.alvetix.qingtian.R;
import com.alvetix.qingtian.base.BaseActivity;
import com.alvetix.qingtian.model.PoiInfo;
import com.alvetix.qingtian.net.ApiClient;
import com.alvetix.qingtian.net.ResultCallback;
import com.alvetix.qingtian.util.AccountPrefs;
import com.alvetix.qingtian.util.CommonUtil;
import com.alvetix.qingtian.util.DialogBuilder;
import com.alvetix.qingtian.util.LoadingDialog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportErrorActivity extends BaseActivity implements
		View.OnClickListener, ResultCallback {
	private final String TAG = getClass().getSimpleName();
	private ImageView backButton;
	private TextView titleView;
	private TextView poiNameView, poiAddressView, poiTipView;
	private View poiTipLayout, nameItem, typeItem, phoneItem, addressItem,
			locationItem;
	private EditText descriptionEdit;

	private Button submitButton;
	private LoadingDialog loadingDialog;
	private PoiInfo poiEntity;

	/**
	 * Each flagged field is stored with its own name as the value, for example "address" ->
	 * "address". poi_id and detailDescribe are added only during submission.
	 */
	private HashMap errorParams = new HashMap();
	private RadioButton firstRadio, secondRadio;
	private ApiClient requestHelper;

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.back_imgBtn);
		backButton.setImageResource(R.drawable.android5_back_selector);
		titleView = (TextView) findViewById(R.id.titleTextView);
		
		// Requires the "poi" extra, because poiEntity is used here without a null check. The title
		// is picked by geotable id, and any other id keeps the title from the layout.
		if(poiEntity.getGeotableId() == 86591)
			titleView.setText("气站信息错误上报");
		else if(poiEntity.getGeotableId() == 103083)
			titleView.setText("气修站信息错误上报");
		backButton.setOnClickListener(this);

		poiNameView = (TextView) findViewById(R.id.gas_name_tView);
		firstRadio = (RadioButton) findViewById(R.id.first_ratioBtn);
		secondRadio = (RadioButton) findViewById(R.id.second_ratioBtn);

		poiAddressView = (TextView) findViewById(R.id.gas_address_tView);
		poiTipLayout = findViewById(R.id.gas_phone_layout);
		poiTipView = (TextView) findViewById(R.id.gas_phone_tView);

		nameItem = findViewById(R.id.error_layout_name);
		typeItem = findViewById(R.id.error_layout_type);
		phoneItem = findViewById(R.id.error_layout_phone);
		addressItem = findViewById(R.id.error_layout_address);
		locationItem = findViewById(R.id.error_layout_location);

		descriptionEdit = (EditText) findViewById(R.id.description_editText);
		descriptionEdit.setOnTouchListener(new ReportErrorTouchListener(this));
		submitButton = (Button) findViewById(R.id.error_submit_btn);

		nameItem.setOnClickListener(this);
		typeItem.setOnClickListener(this);
		phoneItem.setOnClickListener(this);
		addressItem.setOnClickListener(this);
		locationItem.setOnClickListener(this);
		submitButton.setOnClickListener(this);

		// Runs last, after every view it writes to has been found.
		fillPoiInfo();
	}

	/**
	 * Flips the row's selected state and shows its "error" marker only while selected. Each row
	 * layout must contain a child tagged "error".
	 */
	private void toggleErrorItem(View v) {
		v.setSelected(!v.isSelected());

		if (v.isSelected())
			v.findViewWithTag("error").setVisibility(View.VISIBLE);
		else
			v.findViewWithTag("error").setVisibility(View.GONE);

	}

	private void fillPoiInfo() {
		if (poiEntity != null) {
			poiNameView.setText(poiEntity.getTitle() + "");

			String expressWay = poiEntity.getPoiType();
			// The literal string "null" counts as no type. A value that does not parse falls back
			// to 0, which matches no branch and leaves the radios as laid out. For example, "2"
			// checks both radios and "3" checks only the second.
			if (expressWay != null && !"null".equals(expressWay)) {
				int expressType = 0;
				try {
					expressType = Integer.parseInt(expressWay);
				} catch (Exception e) {
					expressType = 0;
				}

				if (1 == expressType) {
					firstRadio.setChecked(true);
					secondRadio.setChecked(false);
				} else if (2 == expressType) {
					firstRadio.setChecked(true);
					secondRadio.setChecked(true);
				} else if (3 == expressType) {
					firstRadio.setChecked(false);
					secondRadio.setChecked(true);
				}
			}

			poiAddressView.setText(poiEntity.getAddress() + "");
			// An empty phone number or the string "null" hides the phone row with INVISIBLE, which
			// keeps its space in the layout.
			if (TextUtils.isEmpty(poiEntity.getPoiPhone())
					|| "null".equals(poiEntity.getPoiPhone()))
				poiTipLayout.setVisibility(View.INVISIBLE);
			else {
				poiTipLayout.setVisibility(View.VISIBLE);
				poiTipView.setText(poiEntity.getPoiPhone() + "");
			}
		}
	}

	private void loadPoiEntity() {
		poiEntity = (PoiInfo) getIntent().getSerializableExtra("poi");
		loadingDialog = new LoadingDialog(this);

		requestHelper = new ApiClient();
		requestHelper.setResultCallback(this);
	}

	/**
	 * poi_id is added only here, just before the request goes out with request code 0. Because
	 * onClick removes it first, it never counts toward the "at least one item" check.
	 */
	private void submitReport() {
		loadingDialog.showLoading();

		errorParams.put("poi_id", poiEntity.getPoiId() + "");
		requestHelper.submitPoiInfo(this, 0, errorParams);
	}

	/**
	 * Despite its name, this method checks login state only. It returns false whenever the user is
	 * not logged in. It shows a dialog only when the login state code is not 1: code 0 uses the
	 * not_login text, and any other code uses please_login.
	 */
	private boolean checkNetwork() {
		boolean isNetworkAvailable = true;

		if (!CommonUtil.isLoggedIn(this)) {
			isNetworkAvailable = false;

			int loginStateCode = CommonUtil.getLoginState(this);
			if (loginStateCode != 1) {
				String loginMsg = loginStateCode == 0 ? getString(R.string.not_login)
						: getString(R.string.please_login);
				DialogBuilder builder = new DialogBuilder(this);
				builder.setTitle(loginMsg);
				builder.setNegativeButton("取消",
						new ReportErrorDismissListener(this));
				builder.setPositiveButton("确定", new ReportErrorLoginListener(
						this));
				builder.create().show();
			}
		}

		return isNetworkAvailable;
	}

	/**
	 * Shown when the server answers "-1", after the token has been cleared.
	 */
	private void showReloginDialog() {
		DialogBuilder builder = new DialogBuilder(this);
		builder.setTitle(getString(R.string.not_login));
		builder.setNegativeButton("取消", new ReportErrorCancelListener(this));
		builder.setPositiveButton("确定",
				new ReportErrorRetryLoginListener(this));
		builder.create().show();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_report_error);
		loadPoiEntity();
		initViews();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_imgBtn:
			onBackPressed();
			break;
		case R.id.error_layout_name:
			// The same toggle is repeated for each row: an existing key is removed and a missing
			// key is added, then the row's selection is flipped to match.
			if (errorParams.containsKey("title"))
				errorParams.remove("title");
			else
				errorParams.put("title", "title");
			toggleErrorItem(v);
			break;
		case R.id.error_layout_type:
			if (errorParams.containsKey("poiType"))
				errorParams.remove("poiType");
			else
				errorParams.put("poiType", "poiType");
			toggleErrorItem(v);
			break;
		case R.id.error_layout_phone:
			if (errorParams.containsKey("poiChargePhone"))
				errorParams.remove("poiChargePhone");
			else
				errorParams.put("poiChargePhone", "poiChargePhone");
			toggleErrorItem(v);
			break;
		case R.id.error_layout_address:
			if (errorParams.containsKey("address"))
				errorParams.remove("address");
			else
				errorParams.put("address", "address");
			toggleErrorItem(v);
			break;
		case R.id.error_layout_location:
			if (errorParams.containsKey("location"))
				errorParams.remove("location");
			else
				errorParams.put("location", "location");
			toggleErrorItem(v);
			break;
		case R.id.error_submit_btn:
			MobclickAgent.onEvent(this,"UploadError");
			String input = descriptionEdit.getText().toString().trim();
			// Drops entries left by an earlier attempt so that only fresh user choices count. For
			// example, after a failed submit, a leftover poi_id would give size 1 even with
			// nothing selected.
			errorParams.remove("poi_id");
			errorParams.remove("detailDescribe");

			if (!TextUtils.isEmpty(input)) {
				// The limit applies after trimming. A 126-character description toasts a warning
				// and stops, with the old poi_id and description already removed.
				if (input.length() > 125) {
					Toast.makeText(getApplicationContext(), "请您在125个字以内描述错误信息", Toast.LENGTH_SHORT).show();
					return;
				}

				errorParams.put("detailDescribe", input + "");
			}

			// Size 0 means no row is selected and the description is empty.
			if (errorParams.size() == 0) {
				Toast.makeText(getApplicationContext(), "请至少选择或填写一项",
						Toast.LENGTH_SHORT).show();
				return;
			}

			if (checkNetwork())
				submitReport();
			break;
		}
	}

	@Override
	public void onResult(int code, int requestCode, String result, Object payload) {
		loadingDialog.dismissLoading();
		// A null reply shows the generic request_error toast instead of being parsed.
		if (result == null)
			Toast.makeText(getApplicationContext(),
					getString(R.string.request_error), Toast.LENGTH_SHORT)
					.show();
		else
			handleResult(result, requestCode);
	}

	public void handleResult(String result, int requestCode) {
		try {

			// A missing status makes getString throw, and the exception is only logged. Statuses
			// other than "1" and "-1" are ignored, and requestCode is not used.
			final JSONObject obj = new JSONObject(result);
			String status = obj.getString("status");

			if ("1".equals(status)) {
				Toast.makeText(getApplicationContext(), "提交成功！",
						Toast.LENGTH_SHORT).show();
				onBackPressed();
			} else if ("-1".equals(status)) {
				AccountPrefs.clearToken(getApplicationContext());
				showReloginDialog();
			}
		} catch (JSONException ex) {
			Log.d(TAG, "JSONException===" + ex);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Leaves with the slide_right_out exit animation.
		overridePendingTransition(0, R.anim.slide_right_out);
	}
}

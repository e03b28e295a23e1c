/*
 * Collects a gas-for-coins exchange request (card number, amount, date, time and an optional
 * receipt photo), checks it, and sends it through ApiClient, whose reply comes back in onResult.
 * The photo comes from the camera, a gallery pick or, on API 19 and above, the document picker.
 * onActivityResult stores the chosen file in photoPath and its decoded image in photoBitmap, and
 * submitExchange later saves and uploads that image. Touching the date and time fields opens
 * picker dialogs whose listeners receive this activity. onResult parses the JSON reply and either
 * opens ExchangeSuccessActivity, shows a toast for a rejected request, or clears the token and
 * asks the user to log in again.
 */
package com.alvetix.qingtian.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.alvetix.qingtian.R;
import com.alvetix.qingtian.base.BaseActivity;
import com.alvetix.qingtian.net.ApiClient;
import com.alvetix.qingtian.net.ResultCallback;
import com.alvetix.qingtian.util.AccountPrefs;
import com.alvetix.qingtian.util.CommonUtil;
import com.alvetix.qingtian.util.DialogBuilder;
import com.alvetix.qingtian.util.FileUtils;
import com.alvetix.qingtian.util.LoadingDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Serves as its own click listener, touch listener (for the date and time fields) and ApiClient
 * result callback.
 */
public class ExchangeQtCoinsActivity extends BaseActivity implements
		View.OnClickListener, View.OnTouchListener, ResultCallback {
	private TextView recordsButton;
	private EditText cardNumberEdit;
	EditText amountEdit, dateEdit, timeEdit;
	private ImageView photoView;
	ImageView photoPlaceholder;
	Button deletePhotoButton;
	PopupWindow photoMenu;
	LoadingDialog loadingDialog;

	private final int defaultType = 1;
	ArrayList items = new ArrayList();
	/**
	 * True from API 19, where ACTION_OPEN_DOCUMENT exists; the gallery button then calls
	 * openDocument instead of pickFromGallery.
	 */
	private boolean useDocumentPicker = (Build.VERSION.SDK_INT >= 19);
	/**
	 * Null means no photo is chosen: submitExchange then takes the confirm-without-photo branch,
	 * and the photo menu hides its delete button.
	 */
	String photoPath = null;
	/**
	 * Target file for the camera app, set in takePhoto before launch and read back when request 6
	 * returns.
	 */
	private String cameraPhotoPath = null;
	/**
	 * Passed to uploadImage as the request type for a submission.
	 */
	private final int submitType = 1;
	private final int initialType = 0;
	/**
	 * Amount text from the last check that reached the amount step, forwarded as the "coinSum"
	 * extra when the server reports success.
	 */
	String coinSum = "";
	/**
	 * gasStationName and gasStationId are passed unchanged into uploadImage.
	 */
	String gasStationName = null, gasStationId = null, remark = "";
	ApiClient exchangeSubmitter;

	/**
	 * submitExchange uploads a file saved from this decoded bitmap, not the picked file itself, so
	 * it must match photoPath.
	 */
	Bitmap photoBitmap = null;

	Handler handler = new ExchangeQtCoinsHandler(this);

	boolean enabled = true;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exchange_qt_coins);

		findViewById(R.id.imageView_back).setOnClickListener(this);
		((TextView) findViewById(R.id.textView_title)).setText("加气换币");
		initViews();
		// Runs after initViews because onResult dismisses the loadingDialog created there.
		initSubmitter();

	}

	@Override
	public void onPause() {
		super.onPause();
		// The pause and resume calls are paired so the analytics library can time each visit to
		// this screen.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	private void initViews() {
		recordsButton = (TextView) findViewById(R.id.rightText);
		recordsButton.setText("换币记录");
		recordsButton.setVisibility(View.VISIBLE);
		recordsButton.setOnClickListener(this);

		amountEdit = (EditText) findViewById(R.id.editText_amount);
		amountEdit.addTextChangedListener(new ExchangeQtCoinsAmountWatcher(this));
		cardNumberEdit = (EditText) findViewById(R.id.editText_card_number);
		dateEdit = (EditText) findViewById(R.id.editText_date);
		dateEdit.setOnTouchListener(this);
		timeEdit = (EditText) findViewById(R.id.editText_time);
		timeEdit.setOnTouchListener(this);

		photoView = (ImageView) findViewById(R.id.imageView_coin_photo);
		photoView.setOnClickListener(this);
		photoPlaceholder = (ImageView) findViewById(R.id.imageView_coin_photo_placeholder);
		photoPlaceholder.setOnClickListener(this);
		findViewById(R.id.button_submit).setOnClickListener(this);

		View menuView = LayoutInflater.from(this).inflate(
				R.layout.photo_menu_layout, null);
		// The menu is inflated once and reused; it fills the parent's width and wraps its
		// content's height.
		photoMenu = new PopupWindow(menuView, -1, -2);

		deletePhotoButton = (Button) menuView.findViewById(R.id.button_delete);
		// Hidden at start because no photo exists yet; the photo click cases toggle it before each
		// showing.
		deletePhotoButton.setVisibility(View.GONE);
		deletePhotoButton.setOnClickListener(this);

		menuView.findViewById(R.id.button_take_photo)
				.setOnClickListener(this);
		menuView.findViewById(R.id.button_from_gallery)
				.setOnClickListener(this);
		menuView.findViewById(R.id.button_cancel).setOnClickListener(this);

		loadingDialog = new LoadingDialog(this);
	}

	private void initSubmitter() {
		exchangeSubmitter = new ApiClient();
		exchangeSubmitter.setResultCallback(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_back:
			onBackPressed();
			break;
		// The records screen opens only when checkNetworkAvailable returns true, which happens
		// only when the user is logged in.
		case R.id.rightText:
			MobclickAgent.onEvent(this, "RecordInCurrency");
			if (checkNetworkAvailable()) {
				Intent loadRecord = new Intent(this,
						ExChangeRecordActivity.class);
				startActivity(loadRecord);
				overridePendingTransition(R.anim.slide_in_from_right,
						R.anim.slide_out_to_left);
			}
			break;
		// Both the photo and the placeholder open the same menu, anchored to the placeholder, and
		// the delete button appears only once a photo path is set.
		case R.id.imageView_coin_photo:
			MobclickAgent.onEvent(this, "GasInCurrencyUploadPhoto");
			if (photoPath != null) {
				deletePhotoButton.setVisibility(View.VISIBLE);
			} else {
				deletePhotoButton.setVisibility(View.GONE);
			}

			CommonUtil.showPopupWindow(this, photoPlaceholder,
					photoMenu);

			break;

		case R.id.imageView_coin_photo_placeholder:
			MobclickAgent.onEvent(this, "GasInCurrencyUploadPhoto");
			if (photoPath != null) {
				deletePhotoButton.setVisibility(View.VISIBLE);
			} else {
				deletePhotoButton.setVisibility(View.GONE);
			}

			CommonUtil.showPopupWindow(this, photoPlaceholder,
					photoMenu);

			break;
		// Clearing photoPath sends the next submit to the no-photo branch; photoBitmap keeps its
		// old value but is read only after a new photo is picked.
		case R.id.button_delete:
			MobclickAgent.onEvent(this, "GasInCurrencyDelPhoto");
			if (photoMenu != null)
				photoMenu.dismiss();
			photoPath = null;
			photoView.setImageBitmap(null);
			photoView.setVisibility(View.VISIBLE);
			photoPlaceholder.setVisibility(View.VISIBLE);
			break;

		// If storage is unavailable, the return leaves onClick at once; any exception from
		// launching the camera shows the same toast as a missing camera.
		case R.id.button_take_photo:
			if (FileUtils.isCameraAvailable(this)) {
				//可以用相机
				try {
					MobclickAgent.onEvent(this, "GasInCurrencyCamera");
					if (photoMenu != null)
						photoMenu.dismiss();
					if (!FileUtils.isSdcardAvailable()) {
						Toast.makeText(this, getString(R.string.error_no_enough_sdcard_space), Toast.LENGTH_SHORT)
								.show();
						return;
					}

					takePhoto();
				} catch (Exception e) {
					Toast.makeText(this, getString(R.string.can_not_open_camera1), Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			} else {
				//相机不可用
				Toast.makeText(this, getString(R.string.can_not_open_camera1), Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.button_from_gallery:
			MobclickAgent.onEvent(this, "GasInCurrencyPhotoAlbum");
			if (photoMenu != null)
				photoMenu.dismiss();
			if (!FileUtils.isSdcardAvailable()) {
				Toast.makeText(this, this.getString(R.string.error_no_enough_sdcard_space), Toast.LENGTH_SHORT)
						.show();
				return;
			}
			// ACTION_OPEN_DOCUMENT results come back as request 7; the older PICK intent returns
			// as request 5.
			if (useDocumentPicker) {
				openDocument();
			} else {
				pickFromGallery();
			}
			break;
		case R.id.button_cancel:
			if (photoMenu != null)
				photoMenu.dismiss();
			break;
		case R.id.button_submit:
			MobclickAgent.onEvent(this, "GasInCurrencySubmit");

			submitExchange();
			break;
		default:
			break;
		}
	}

	/**
	 * Request code 5 sends the result to the MediaStore-query branch of onActivityResult.
	 */
	private void pickFromGallery() {
		Intent local = new Intent("android.intent.action.PICK");
		local.setType("image/*");
		startActivityForResult(local, 5);
	}

	/**
	 * The empty file is created before launch, and its URI is passed as the "output" extra
	 * (MediaStore.EXTRA_OUTPUT), so the camera writes the full image there. The result returns as
	 * request 6.
	 */
	private void takePhoto() {
		Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
		cameraPhotoPath = FileUtils.imageDir + FileUtils.getPhotoName()
				+ ".jpg";
		File saveFile = new File(cameraPhotoPath);
		if (!saveFile.exists()) {
			try {
				saveFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		cameraIntent.putExtra("output", Uri.fromFile(saveFile));
		startActivityForResult(cameraIntent, 6);
	}

	/**
	 * Request code 7 sends the result to the FileUtils.getPathFromUri branch of onActivityResult.
	 */
	private void openDocument() {
		Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
		intent.setType("image/*");
		startActivityForResult(intent, 7);
	}

	/**
	 * Only RESULT_OK is handled, so a cancelled pick keeps the earlier photo. Each branch sets
	 * photoPath through FileUtils.resolvePhotoPath and decodes photoBitmap; the image view changes
	 * only when a path results.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == RESULT_OK) {
			if (requestCode == 5) {
				// 通过Gallery选择图片
				Uri contentURI = data.getData();
				// Reads the file path from the MediaStore DATA column; if the cursor is empty or
				// lacks the column, the path is null before resolving.
				String[] projection = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(contentURI,
						projection, null, null, null);
				int pathIndex = cursor.getColumnIndex(projection[0]);
				photoPath = cursor.moveToFirst() && pathIndex >= 0 ? cursor.getString(pathIndex) : null;
				cursor.close();
				photoPath = FileUtils.resolvePhotoPath(this, photoPath);
				Bitmap bitmap = BitmapFactory.decodeFile(photoPath);
				photoBitmap = bitmap;
			} else if (requestCode == 6) {
				//通过相机拍摄图片
				photoPath = FileUtils.resolvePhotoPath(this, cameraPhotoPath);
				try {
					// Decodes through a content-resolver stream; if the file is missing, the
					// exception is logged and photoBitmap keeps its previous value.
					photoBitmap = BitmapFactory.decodeStream(getContentResolver()
							.openInputStream(Uri.fromFile(new File(photoPath))));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			} else if (requestCode == 7) {
				// 通过DocumentProvider选择图片
				photoPath = FileUtils.getPathFromUri(this, data.getData());
				photoPath = FileUtils.resolvePhotoPath(this, photoPath);
				Bitmap bitmap = BitmapFactory.decodeFile(photoPath);
				photoBitmap = bitmap;
			}

			if (photoPath != null) {
				// The placeholder is hidden once a path exists, even if decoding gave a null
				// bitmap.
				photoView.setImageBitmap(photoBitmap);
				photoPlaceholder.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Result code 10001 is set before finishing so the calling activity receives it on every
		// back navigation.
		setResult(10001);
		super.onBackPressed();
	}

	/**
	 * Opens a picker dialog on ACTION_DOWN over either field. It returns false, so the touch still
	 * goes on to the view's normal handling.
	 */
	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (v.getId() == R.id.editText_date) {
				LayoutInflater inflater = LayoutInflater.from(this);
				@SuppressLint("InflateParams")
				View datePickerView = inflater.inflate(R.layout.date_picker,
						null);

				final DatePicker datePicker = (DatePicker) datePickerView
						.findViewById(R.id.datePicker_time);

				// calendarMaxDate is now. calendarInitDate starts at today and, if the time field
				// holds hour and minute as in "14:05", takes that time. If that moment is later
				// than now (for example "14:05" typed at 10:30), the date picker opens on the
				// previous day; otherwise it opens on today.
				Calendar calendarMaxDate = Calendar.getInstance();
				calendarMaxDate.setTimeInMillis(System.currentTimeMillis());
				Calendar calendarInitDate = Calendar.getInstance();
				calendarInitDate.set(calendarMaxDate.get(Calendar.YEAR),
						calendarMaxDate.get(Calendar.MONTH),
						calendarMaxDate.get(Calendar.DAY_OF_MONTH));

				String dateStr;
				if (!TextUtils.isEmpty(dateStr = timeEdit.getText().toString()
						.trim())) {
					String[] timeArr = dateStr.split(":");
					int hourOfDay = Integer.parseInt(timeArr[0]);
					int minOfHour = Integer.parseInt(timeArr[1]);
					calendarInitDate.set(calendarMaxDate.get(Calendar.YEAR),
							calendarMaxDate.get(Calendar.MONTH),
							calendarMaxDate.get(Calendar.DAY_OF_MONTH),
							hourOfDay, minOfHour);
				}

				ExchangeQtCoinsDateChangedListener listener = new ExchangeQtCoinsDateChangedListener(
						this, datePicker);

				if (calendarInitDate.after(calendarMaxDate)) {
					datePicker.init(calendarMaxDate.get(Calendar.YEAR),
							calendarMaxDate.get(Calendar.MONTH),
							calendarMaxDate.get(Calendar.DAY_OF_MONTH) - 1,
							listener);
				} else {
					datePicker.init(calendarMaxDate.get(Calendar.YEAR),
							calendarMaxDate.get(Calendar.MONTH),
							calendarMaxDate.get(Calendar.DAY_OF_MONTH),
							listener);
				}

				// 触摸时不弹出软键盘
				int inType = dateEdit.getInputType();
				dateEdit.setInputType(InputType.TYPE_NULL);
				dateEdit.onTouchEvent(event);
				dateEdit.setInputType(inType);
				dateEdit.setSelection(dateEdit.getText().length());

				// The dialog is shown first and its window content then replaced with the picker
				// layout. The listener on that layout's btn_cancel view receives the dialog and
				// the picker.
				final AlertDialog timeDialog = new AlertDialog.Builder(this)
						.create();
				timeDialog.show();
				timeDialog.getWindow().setContentView(datePickerView);

				timeDialog.getWindow().findViewById(R.id.btn_cancel)
						.setOnClickListener(
								new ExchangeQtCoinsDateConfirmListener(
										this, timeDialog,
										datePicker));

			}

			if (v.getId() == R.id.editText_time) {
				LayoutInflater inflater = LayoutInflater.from(this);
				@SuppressLint("InflateParams")
				View timePickerView = inflater.inflate(R.layout.time_picker,
						null);
				final TimePicker timePicker = (TimePicker) timePickerView
						.findViewById(R.id.timePicker);
				// The picker always starts at the current hour and minute in 24-hour view,
				// whatever the field already holds.
				Calendar calendar = Calendar.getInstance();
				timePicker.setIs24HourView(true);
				timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
				timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));

				timePicker.setOnTimeChangedListener(new ExchangeQtCoinsTimeChangedListener(
						this, timePicker));

				int inType = timeEdit.getInputType();
				timeEdit.setInputType(InputType.TYPE_NULL);
				timeEdit.onTouchEvent(event);
				timeEdit.setInputType(inType);
				timeEdit.setSelection(timeEdit.getText().length());

				final AlertDialog timeDialog = new AlertDialog.Builder(this)
						.create();
				timeDialog.show();
				timeDialog.getWindow().setContentView(timePickerView);

				// The button found in the time layout gets the listener that receives the dialog
				// and the time picker.
				timeDialog.getWindow().findViewById(2131362211)
						.setOnClickListener(
								new ExchangeQtCoinsTimeConfirmListener(
										this, timeDialog,
										timePicker));
			}
		}

		// False lets the EditText still handle the touch after the dialog opens.
		return false;
	}

	/**
	 * Validates fields in order and stops at the first failure with a toast. The card number must
	 * be exactly 16 characters. The amount must parse as a float within 0..999999 inclusive;
	 * non-numeric text is rejected with a toast. Date and time are only checked for being non-empty.
	 */
	public void submitExchange() {
		String cardNum = cardNumberEdit.getText().toString();
		if (cardNum == null || cardNum.equals("")) {
			Toast.makeText(this, "请输入卡号", Toast.LENGTH_SHORT).show();
			return;
		} else if (cardNum.length() != 16) {
			Toast.makeText(this, "卡号位数不正确", Toast.LENGTH_SHORT).show();
			return;
		}

		String amount = amountEdit.getText().toString();
		if (amount == null || amount.equals("")) {
			Toast.makeText(this, "请输入金额", Toast.LENGTH_SHORT).show();
			return;
		} else if (!isParsableAmount(amount)) {
			Toast.makeText(this, "请输入金额", Toast.LENGTH_SHORT).show();
			return;
		} else if (Float.parseFloat(amount) < 0) {
			Toast.makeText(this, "金额不能负数", Toast.LENGTH_SHORT).show();
			return;
		} else if (Float.parseFloat(amount) > 999999) {
			Toast.makeText(this, "金额超出上限", Toast.LENGTH_SHORT).show();
			return;
		} else {
			// coinSum is stored before the date and time checks, so it updates even if a later
			// check fails.
			coinSum = amount;
		}

		final String date = dateEdit.getText().toString();
		if (date == null || date.equals("")) {
			Toast.makeText(this, "请输入日期", Toast.LENGTH_SHORT).show();
			return;
		}

		String time = timeEdit.getText().toString();
		if (time == null || time.equals("")) {
			Toast.makeText(this, "请输入时分", Toast.LENGTH_SHORT).show();
			return;
		}

		// With a photo, the original file must still exist. The bitmap is then saved to a new
		// file, and that file is uploaded while the loading dialog shows until onResult dismisses
		// it.
		if (photoPath != null) {
			File photo = new File(photoPath);
			if (!photo.exists()) {
				Toast.makeText(this, "小票照片路径有误!", Toast.LENGTH_SHORT).show();
				return;
			}

			photo = FileUtils.saveBitmap(photoBitmap, "");
			if (!photo.exists()) {
				Toast.makeText(this, "小票照片路径有误!", Toast.LENGTH_SHORT).show();
				return;
			}
			loadingDialog.showLoading();
			exchangeSubmitter.uploadImage(this, submitType, cardNum, amount,
					date, gasStationName, gasStationId, photo);
		}

		else
		/* 没有图片时，提示或重新选择 */
		{
			LayoutInflater inflater = LayoutInflater.from(this);
			@SuppressLint("InflateParams")
			View photoAlertView = inflater.inflate(
					R.layout.photo_alert_layout, null);
			final AlertDialog photoAlert = new AlertDialog.Builder(this)
					.create();
			photoAlert.show();
			photoAlert.getWindow().setContentView(photoAlertView);

			// The confirm listener gets the card, amount and date already checked here, so
			// submitting without a photo reuses them rather than reading the fields again.
			photoAlert
					.getWindow()
					.findViewById(R.id.alert_confirm)
					.setOnClickListener(
							new ExchangeQtCoinsConfirmClickListener(
									this, photoAlert,
									cardNum, amount, date));

			photoAlert.getWindow().findViewById(R.id.alert_cancel)
					.setOnClickListener(
							new ExchangeQtCoinsVisibilityClickListener(
									this, photoAlert));
		}
	}

	/**
	 * Accepts anything Float.parseFloat accepts, including exponent forms such as "1e3" and text
	 * with surrounding whitespace such as " 5 ".
	 */
	private boolean isParsableAmount(String amount) {
		try {
			Float.parseFloat(amount);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * The loading dialog is dismissed first, whatever the outcome. Unparsable JSON returns
	 * silently. Status "1" branches on data.backType, status "-1" clears the token and shows the
	 * login dialog, and any other status does nothing.
	 */
	@Override
	public void onResult(int code, int requestCode, String result, Object payload) {
		loadingDialog.dismissLoading();
		HashMap map;
		ObjectMapper mapper = new ObjectMapper();
		try {
			map = (HashMap) mapper.readValue(result, Map.class);
		} catch (JsonParseException e1) {
			map = null;
			e1.printStackTrace();
		} catch (JsonMappingException e1) {
			map = null;
			e1.printStackTrace();
		} catch (IOException e1) {
			map = null;
			e1.printStackTrace();
		}
		if (map == null) {
			return;
		}

		String status = null;
		status = map.get("status").toString();
		if (status != null && status.equals("1")) {
			HashMap hp = (HashMap) map.get("data");
			// Jackson maps a small JSON integer to Integer, so the cast works for backType values
			// such as 0 to 3; other backType values show nothing.
			int backType = (Integer) hp.get("backType");
			switch (backType) {
			case 0:
				String isLevelUp = hp.get("isLevelUp").toString();
				String level = hp.get("level").toString();

				Intent success = new Intent(this,
						ExchangeSuccessActivity.class);
				success.putExtra("backType", backType);
				success.putExtra("coinSum", coinSum);
				// The level values are sent as Strings because ExchangeSuccessActivity reads them
				// with getStringExtra and compares isLevelUp with "1".
				success.putExtra("isLevelUp", "" + isLevelUp);
				success.putExtra("level", "" + level);
				startActivity(success);
				overridePendingTransition(R.anim.slide_in_from_right,
						R.anim.slide_out_to_left);
				break;
			case 1:
				Toast.makeText(this, "您不能重复提交数据!", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(this, "加气时间填写有误!", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(this, "系统检测您的账号数据有误，暂时不可兑换，您可请拨打我们的客服热线与我们沟通!",
						Toast.LENGTH_SHORT).show();
				break;
			}
		} else if (status != null && status.equals("-1")) {
			// The stored token is cleared before the dialog appears, so either button leaves the
			// app with no stored token.
			AccountPrefs.clearToken(this);
			showRetryDialog();
		}
	}

	/**
	 * 显示返回登录对话框
	 */
	private void showRetryDialog() {
		new DialogBuilder(this)
				.setTitle(getString(R.string.token_expired))
				.setNegativeButton("取消", new ExchangeQtCoinsBackDialogListener(this))
				.setPositiveButton("确定", new ExchangeQtCoinsLoginListener(this))
				.create().show();
	}

	private boolean checkNetworkAvailable() {
		boolean hasNetwork = true;
		// Returns false whenever CommonUtil.isLoggedIn is false. A dialog appears unless
		// getLoginState gives 1, titled token_expired for state 0 and not_logged_in for any other
		// state.
		if (!CommonUtil.isLoggedIn(getApplicationContext())) {
			int loginState = CommonUtil.getLoginState(this);
			if (loginState != 1) {
				String dialogTitle = loginState == 0 ? getString(R.string.token_expired)
						: getString(R.string.not_logged_in);
				new DialogBuilder(this)
						.setTitle(dialogTitle)
						.setNegativeButton("取消", new ExchangeQtCoinsBackListener(this))
						.setPositiveButton("确定", new ExchangeQtCoinsRetryListener(this))
						.create().show();
			}
			hasNetwork = false;
		}
		return hasNetwork;
	}
}

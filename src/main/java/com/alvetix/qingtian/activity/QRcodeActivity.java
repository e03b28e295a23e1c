/*
 * Runs a camera barcode scanner and turns each decoded QR or Data Matrix text, or a typed trade
 * code, into a server request. The reply then leads to the payment screen, a dialog or a login
 * prompt. onResume sets the formats and framing size, then opens the camera at once or waits for
 * surfaceCreated, as tracked by hasSurface; the CaptureActivityHandler it builds passes decodes to
 * handleDecodeResult. parseOrderCode fills payParts, orderId and shopId, which the request calls
 * then read. Replies come through onResult to handleServerResponse, and any dialog that keeps the
 * user here calls restartPreview, which undoes stopScanning.
 */
package com.alvetix.qingtian.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ertanhydro.zxing.camera.BeepManager;
import com.ertanhydro.zxing.camera.CameraManager;
import com.ertanhydro.zxing.capture.CancelListener;
import com.ertanhydro.zxing.capture.CaptureActivityHandler;
import com.ertanhydro.zxing.capture.InactivityTimer;
import com.ertanhydro.zxing.view.ViewfinderView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.umeng.analytics.MobclickAgent;
import com.alvetix.qingtian.R;
import com.alvetix.qingtian.model.MemberProfile;
import com.alvetix.qingtian.net.ApiClient;
import com.alvetix.qingtian.net.ResultCallback;
import com.alvetix.qingtian.util.AccountPrefs;
import com.alvetix.qingtian.util.DialogBuilder;
import com.alvetix.qingtian.util.LinkDialogBuilder;
import com.alvetix.qingtian.util.LoadingDialog;
import com.alvetix.qingtian.util.ConfirmDialogBuilder;
import com.alvetix.qingtian.util.SingleButtonDialogBuilder;

import java.io.IOException;
import java.text.DateFormat;
import java.util.Collection;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class QRcodeActivity extends Activity implements SurfaceHolder.Callback,View.OnClickListener,ResultCallback{
	private ViewfinderView viewfinderView;
	private boolean hasSurface;
	/**
	 * Rebuilt by updateCameraConfig to hold QR_CODE and DATA_MATRIX, and handed to each new
	 * CaptureActivityHandler.
	 */
	private Vector decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private BeepManager beepManager;
	private CameraManager cameraManager;
	private TextView statusView;
	private CaptureActivityHandler captureHandler;
	private SurfaceHolder surfaceHolder;
	/**
	 * Static, so every instance shares it; initState reads it from the default shared preferences
	 * under "currentState", with "qrcode" when the key is absent.
	 */
	public static String currentState;
	private static final String logTag = QRcodeActivity.class.getSimpleName();
	public SharedPreferences prefs;
	private SurfaceView surfaceView;

	private String payAmount;
	/**
	 * The '|' pieces of the text parsed last; the two-part branch of handleDecodeResult sends
	 * payParts[0] and payParts[1].
	 */
	private String[] payParts;
	/**
	 * Set only by a four-part code, so shopId keeps whatever the last four-part scan left, or
	 * null, when a typed code is sent with it.
	 */
	String orderId;
	private String shopId;
	
	/**
	 * Built from a settleStatus "0" reply and passed serialized to the payment screen.
	 */
	MemberProfile bill;

	ApiClient requestHelper;
	LoadingDialog loadingDialog;
	
	/**
	 * Each request code is sent with an ApiClient call and comes back as requestCode in onResult.
	 */
	private final int payRequestCode = 5;
	private final int rechargeRequestCode = 6;

	/**
	 * The metadata types that handleDecodeResult copies, one per line, into its metadata text.
	 */
	private static final Collection decodeHintTypes = EnumSet.of(
			ResultMetadataType.ISSUE_NUMBER, ResultMetadataType.SUGGESTED_PRICE,
			ResultMetadataType.ERROR_CORRECTION_LEVEL,
			ResultMetadataType.POSSIBLE_COUNTRY);

	
	/** 
	 * 初始化相机
	 * @param surfaceHolder
	 */
	private void initCamera2(SurfaceHolder surfaceHolder) {

		if (surfaceHolder == null) {
			throw new IllegalStateException("No SurfaceHolder provided");
		}
		// A second call from onResume, surfaceCreated or restartPreview while the driver is open
		// returns here rather than opening it twice.
		if (cameraManager.isOpen()) {
			Log.w(logTag,
					"initCamera() while already open -- late SurfaceView callback?");
			return;
		}
		try {
			cameraManager.openDriver(surfaceHolder);
			// onPause and stopScanning null the handler, so each new camera session builds a fresh
			// one with the current formats.
			if (captureHandler == null) {
				captureHandler = new CaptureActivityHandler(this,
						decodeFormats, characterSet, cameraManager);
			}

		} catch (IOException ioe) {
			// Both failure paths show the same dialog, whose CancelListener is given this
			// activity.
			Log.w(logTag, ioe);
			showCameraError();
		} catch (RuntimeException e) {
			Log.w(logTag, "Unexpected error initializing camera", e);
			showCameraError();
		}
	}

	/**
	 * 交易码为空时的提示框
	 */
	final void showEmptyCodeDialog(String title) {
		new SingleButtonDialogBuilder(this, "交易码不能为空").setTitle(title).setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				restartPreview();
			}
		}).create().show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break; 
		case R.id.status_view:
			MobclickAgent.onEvent(this, "TradingCode");
			// Typed entry: cancelling just restarts the preview, and confirming reads the dialog's
			// et_cash_amount field.
			new ConfirmDialogBuilder(this).setTitle("输入账单交易码")
					.setCancelButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							restartPreview();
							}
						})
					.setConfirmButton("确认", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							EditText amount = (EditText) ((Dialog) dialog).findViewById(R.id.et_cash_amount);
							payAmount = amount.getText().toString().trim();
							if ((payAmount != null) && (!payAmount.equals(""))) {
								// The literal 5 equals payRequestCode, so the reply takes the same
								// pay branch as a scanned four-part code.
								requestHelper.scanBillCode(QRcodeActivity.this, 5, payAmount, shopId);
								loadingDialog.show();
							} else {
								showEmptyCodeDialog("提示");
							}
						}
					}).create().show();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setupWindow runs before setContentView because Android accepts requestWindowFeature only
		// before content is set.
		setupWindow();
		setContentView(R.layout.activity_scan_code);
		// initState creates cameraManager and inactivityTimer, which initViews, onResume and
		// onDestroy depend on.
		initState();
		initViews();
		initHelpers();
		initData();
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// The decode handler is stopped before the driver is closed, the same order stopScanning
		// uses.
		if (captureHandler != null) {
			captureHandler.quitSynchronously();
			captureHandler = null;
		}
		inactivityTimer.onPause();
		cameraManager.closeDriver();
		// With no live surface, the callback added in onResume is removed so a later
		// surfaceCreated cannot open the camera for a paused activity.
		if (!hasSurface) {
			((SurfaceView) findViewById(R.id.preview_view)).getHolder()
					.removeCallback(this);
		}
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();
		inactivityTimer.onActivity();
		// The viewfinder is fetched on every resume and given the camera manager before
		// showScanner sets the framing rect.
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		viewfinderView.setCameraManager(cameraManager);
		surfaceHolder = surfaceView.getHolder();
		showScanner();
		showViewfinderView();

		// Camera setup happens in exactly one of two places: here when the surface survived the
		// pause, or in surfaceCreated otherwise.
		if (hasSurface) {
			// The activity was paused but not stopped, so the surface still
			// exists. Therefore
			// surfaceCreated() won't be called, so init the camera here.

			initCamera2(surfaceHolder);

		} else {
			// Install the callback and wait for surfaceCreated() to init the
			// camera.

			surfaceHolder.addCallback(this);
		}
		beepManager.updatePrefs();
		inactivityTimer.onResume();
	}

	// SurfaceHolder.callback==================================================
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// Do nothing
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A null holder is only logged; initCamera2 then throws IllegalStateException for it.
		if (holder == null) {
			Log.e(logTag,
					"*** WARNING *** surfaceCreated() gave us a null surface!");
		}
		// The hasSurface guard means only the first creation opens the camera; surfaceDestroyed
		// clears it for the next one.
		if (!hasSurface) {
			hasSurface = true;
			initCamera2(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	private void setupWindow() {
		// 保持屏幕常亮
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// requestWindowFeature must run before setContentView, which onCreate calls next.
		requestWindowFeature(1);
		setRequestedOrientation(1);
	}

	private void initState() {
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
		beepManager = new BeepManager(this);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The preference read and the camera manager creation happen once per activity instance,
		// not on each resume.
		currentState = prefs.getString("currentState",
				"qrcode");
		cameraManager = new CameraManager(getApplication());
	}

	private void initViews() {
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.top_bar).setBackgroundResource(R.drawable.img_bg_title_orange);
		((TextView) findViewById(R.id.top_bar_text)).setText("扫码结算");
		
		
		// surfaceView is kept so onResume can get its holder each time.
		surfaceView = (SurfaceView) findViewById(R.id.preview_view); 
		statusView = (TextView) findViewById(R.id.status_view); 
		statusView.setOnClickListener(this);
	}

	private void initHelpers() {
		loadingDialog = new LoadingDialog(this);
		requestHelper = new ApiClient();
		requestHelper.setResultCallback( this);
	}

	private void initData() {
	}

	private void showScanner() {
		viewfinderView.setVisibility(View.VISIBLE);
		updateCameraConfig();
	}

	private void showViewfinderView() {
		viewfinderView.setVisibility(View.VISIBLE);

	}

	/**
	 * 相机无法打开时的提示框
	 */
	private void showCameraError() {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
				this);
		builder.setIcon(R.drawable.common_icon_dialog);
		builder.setTitle(getString(R.string.app_name));
		builder.setMessage(getString(R.string.msg_camera_framework_bug));
		builder.setPositiveButton(R.string.button_ok, new CancelListener(this));
		builder.setOnCancelListener(new CancelListener(this));
		builder.show();
	}

	/**
	 * Called from showScanner and restartPreview, so formats and framing are reset each time the
	 * camera is reopened.
	 */
	private void updateCameraConfig() {
		// 设置支持的二维码的类型
		decodeFormats = new Vector(2);
		decodeFormats.clear();
		decodeFormats.add(BarcodeFormat.QR_CODE);
		decodeFormats.add(BarcodeFormat.DATA_MATRIX);
		if (captureHandler != null) {
			captureHandler.setDecodeFormats(decodeFormats);
		}

		// 按屏幕宽度设置照相机区域
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;

		viewfinderView.refreshDrawableState();

		// Framing square by screen width: 1080 or wider gives 550x550, 720 to 1079 gives 450x450,
		// and 480 to 719 gives 260x260; below 480 no manual rect is set.
		if (width >= 1080) {
			cameraManager.setManualFramingRect(550, 550);
		} else if (width >= 720 && width < 1080) {
			cameraManager.setManualFramingRect(450, 450);
		} else if (width >= 480 && width < 720) {
			cameraManager.setManualFramingRect(260, 260);
		}

		viewfinderView.refreshDrawableState();
	}
	
	private void showLoginDialog() {
		DialogBuilder db = new DialogBuilder(this);
		db.setTitle(getString(R.string.login_dialog_message));
		db.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Both buttons clear the token; only the positive one opens LoginActivity before
				// leaving.
				AccountPrefs.clearToken(QRcodeActivity.this);
				onBackPressed();
			}
		});
		db.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				AccountPrefs.clearToken(QRcodeActivity.this);
				startActivity(new Intent(getApplicationContext(), LoginActivity.class));
				overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
				onBackPressed();
			}
		});
		db.create().show();
	}


	/**
	 * 解析扫码结果：1 为四段的订单码，2 为两段的码，0 为无效码
	 */
	public int parseOrderCode(String tradeCode) {
		// The regex "\\|" splits on a literal pipe, and Java drops trailing empty pieces.
		// "A|B|C|D" returns 1 with orderId A and shopId C, "A|B" returns 2, "A" returns 0, and
		// "A|B||" counts as two parts and also returns 2.
		int result = 2;
		payParts = tradeCode.split("\\|");
		if (payParts.length == 4) {
			orderId = payParts[0];
			shopId = payParts[2];
			result = 1;
		} else if(payParts.length==2){
			result = 2;
		} else {
			result = 0;
		}
		return result;
	}

	public void clearViewfinder() {
		// Called from outside to redraw the viewfinder frame.
		viewfinderView.drawViewfinder();
	}

	@Override
	public void onResult(int code, int requestCode, String result, Object payload) {

		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		// handleServerResponse compares requestCode with payRequestCode and rechargeRequestCode to
		// tell the two kinds of reply apart.
		handleServerResponse(result, requestCode);
	}

	/**
	 * A valid barcode has been found; dispatch its contents by code type.
	 * 
	 * @param rawResult
	 *            The contents of the barcode.
	 * @param barcode
	 *            The decoded image; a beep is played when it is not null.
	 */
	public void handleDecodeResult(Result rawResult, Bitmap barcode, float scaleFactor) {
		inactivityTimer.onActivity();
		// Only a decode that comes with an image plays the beep and vibration.
		boolean fromLiveScan = barcode != null;
		if (fromLiveScan) {
			beepManager.playBeepSoundAndVibrate();
		}

		DateFormat.getDateTimeInstance(DateFormat.SHORT,
				DateFormat.SHORT);
		Map metadata = rawResult.getResultMetadata();
		StringBuilder metadataText = new StringBuilder(20);
		if (metadata != null) {
			for (Map.Entry entry: ((Set<Map.Entry>) metadata.entrySet())  ) {
				if (decodeHintTypes.contains(entry.getKey())) {
					metadataText.append(entry.getValue()).append('\n');
				}
			}
			if (metadataText.length() > 0) {
				metadataText.setLength(metadataText.length() - 1);
			}
		}
		// Each branch parses the same text again, giving the same result and refreshing payParts,
		// orderId and shopId just before the request reads them.
		if (parseOrderCode(rawResult.getText()) == 1) {
			MobclickAgent.onEvent(this, "ScanQrCode");
			requestHelper.scanBillCode(this,payRequestCode, orderId,shopId);
			loadingDialog.show();
		} else if (parseOrderCode(rawResult.getText()) == 2) {
			// A two-part code sends both pieces with rechargeRequestCode, so its reply takes the
			// recharge branch of handleServerResponse.
			requestHelper.spreadDaq(this, payParts[0], payParts[1], rechargeRequestCode);
			loadingDialog.show();
		} else if (parseOrderCode(rawResult.getText()) == 0) {
			// The camera is closed before the invalid-code dialog, and its confirm button reopens
			// it through restartPreview.
			stopScanning();
			new SingleButtonDialogBuilder(this, "二维码无效，请重刷或者输入8位交易码，谢谢").setTitle("提示").setPositiveButton("确认", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					restartPreview();
				}
			}).create().show();
		}
	}

	/**
	 * setClass fixes the target as EnterPayActivity. bill goes in under "BillEntity", and this
	 * activity finishes, so Back from payment skips the scanner.
	 */
	public void goToPay(Class clazz) {
		Intent intent = new Intent(this,clazz);
		Bundle bundle = new Bundle();
		bundle.putSerializable("BillEntity", bill);
		intent.setClass(this, EnterPayActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
		QRcodeActivity.this.finish();
	}
	
	/**
	 * statusCode is the request code echoed back, not an HTTP status; replies that are null or
	 * lack "status" are ignored.
	 */
	public void handleServerResponse(String content, int statusCode) {
		if (content != null) {
			try {
				JSONObject jsonObj = new JSONObject(content);
				if (!jsonObj.isNull("status")) {
					String status = jsonObj.getString("status");
					if (statusCode == payRequestCode) {
						if ("1".equals(status)) {
							JSONObject dataJson = jsonObj.getJSONObject("data");
							// String.valueOf turns a numeric or string settleStatus into text, so
							// 5 and "5" both match case "5"; a missing data object or settleStatus
							// throws JSONException, which is caught below.
							String settleStatus = String.valueOf(dataJson.get("settleStatus"));
							if (settleStatus != null) {
								switch (settleStatus) {
								// "5" and "3" close the camera and show a dialog whose confirm
								// button restarts it.
								case "5":
									stopScanning();
									new SingleButtonDialogBuilder(this, "此二维码已被使用，请与商家联系").setTitle("提示").setPositiveButton("确认", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
											restartPreview();
										}
									}).create().show();
									break;
								case "3":
									stopScanning();
									new SingleButtonDialogBuilder(this, "交易码错误或失效！").setTitle("提示").setPositiveButton("确认", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
											restartPreview();
										}
									}).create().show();
									break;
								// For "2", the link button opens MyOrdersActivity with
								// mCurrentType 0 and finishes this activity, and the second button
								// restarts scanning.
								case "2":
									stopScanning();
									new LinkDialogBuilder(this,"对不起，您在当前商家存在未完成的订单，请先去“我的账单”支付或取消之前未完成的订单。").setTitle("提示")
									.setLinkButton("点击进入我的账单", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
											startActivity(new Intent(getApplicationContext(),
													MyOrdersActivity.class).putExtra("mCurrentType", 0));
											QRcodeActivity.this.finish();
										}
									}).setSecondButton("取消", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
											restartPreview();
										}
									}).create().show();
									break;
								case "1": 
									// For "1", the camera closes and reopens at once, and only a
									// toast is shown.
									stopScanning();
									restartPreview();
									Toast.makeText(this, "订单信息不存在", Toast.LENGTH_SHORT)
											.show();
									break; 
								case "0":
									// The reply is stored in MemberProfile's setters under other
									// names, e.g. amount goes to nickname and cardCode to header.
									// A missing key read with opt becomes the text "null", while
									// get on balance or useBalance throws JSONException.
									bill = new MemberProfile();
									bill.setTitle(String.valueOf(dataJson
											.opt("billId")));
									bill.setContent(String.valueOf(dataJson
											.opt("billType")));
									bill.setNickname(String.valueOf(dataJson
											.opt("amount")));
									bill.setSex(String.valueOf(dataJson
											.opt("rebateAmount")));
									bill.setScore(String.valueOf(dataJson
											.opt("addAmount")));
									bill.setIcon(String.valueOf(dataJson
											.opt("isGasStation")));
									bill.setBirthday(String.valueOf(dataJson
											.opt("rebatePoints")));
									bill.setIdCard(String.valueOf(dataJson
											.get("balance")));
									bill.setCompany(String.valueOf(dataJson
											.get("useBalance")));
									bill.setBankName(String.valueOf(dataJson
											.opt("offlinePay")));
									bill.setBankCard(String.valueOf(dataJson
											.opt("rebatePercent")));
									bill.setHeader(String.valueOf(dataJson
											.opt("cardCode")));
									bill.setRemark(String.valueOf(dataJson
											.opt("shopName")));
									bill.setTag(String.valueOf(dataJson.opt("settleStatus")));
									goToPay(EnterPayActivity.class);
									break;
								default:
									break;
								} 
							}

						} else if ("-1".equals(status)) {
							// Status "-1" clears the stored token before the login dialog appears.
							AccountPrefs.clearToken(this);
							showLoginDialog();
							
						} else {
							if (!jsonObj.isNull("message")) {
								Toast.makeText(this, "" + jsonObj.getString("message"),Toast.LENGTH_LONG).show(); 
							}
						}
					} else if (statusCode == rechargeRequestCode) {
						// In the recharge branch, "-1" shows the login dialog and does not return,
						// so a message in the same reply also opens its own dialog.
						stopScanning();
						if ("-1".equals(status)) {
							AccountPrefs.clearToken(this);
							showLoginDialog();
						} 
						if (!jsonObj.isNull("message")) {
							String msg = jsonObj.getString("message");
							stopScanning();
							new SingleButtonDialogBuilder(this, msg).setTitle("提示").setPositiveButton("确认", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									restartPreview();
								}
							}).create().show();
						}
					}
				}
			} catch (JSONException e) {
				// A malformed reply is only logged; the loading dialog was already dismissed in
				// onResult, and the camera stays as it was.
				Log.d("EnterPayActivity", "JSONException===" + e);
			}
		}
	}
	/**
	 * Does the camera half of onPause without touching the surface callback; restartPreview is its
	 * counterpart.
	 */
	void stopScanning(){
		if (captureHandler != null) {
			captureHandler.quitSynchronously();
			captureHandler = null;
		}
		inactivityTimer.onPause();
		cameraManager.closeDriver();
	}
	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public Handler getHandler() {
		return captureHandler;
	}

	public CameraManager getCameraManager() {
		return cameraManager;
	}
	void restartPreview(){
		Log.d(logTag, "hasSurface " + hasSurface);
		viewfinderView.setVisibility(View.VISIBLE);
		updateCameraConfig();
		// Reopens the camera with the preview view's current holder; if the driver is still open,
		// initCamera2 logs and returns.
		this.initCamera2(((SurfaceView) findViewById(R.id.preview_view)).getHolder());
		inactivityTimer.onResume();
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after the superclass finishes the activity so the exit slides out right.
		overridePendingTransition(0,R.anim.slide_out_right);
	}
}

/*
 * Shows the signed-in user's account profile and lets the user edit it. On creation the views are
 * bound, an ApiClient is registered with this activity as both its result and bitmap callback, and
 * the account query is sent. Replies come back to onResult and images come back to onBitmapLoaded;
 * both are routed by request code. Text fields open editor activities, and their results trigger a
 * reload. Photos go from camera or album, with a crop step for the avatar only, into
 * uploadSelectedImage, which runs an upload task on a new thread. The imageType, photoFileName,
 * photoPath and avatarBitmap fields carry state between the click, the activity results and the
 * upload.
 */
package com.alvetix.qingtian.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.alvetix.qingtian.R;
import com.alvetix.qingtian.base.BaseActivity;
import com.alvetix.qingtian.model.UserProfileInfo;
import com.alvetix.qingtian.net.ApiClient;
import com.alvetix.qingtian.net.BitmapCallback;
import com.alvetix.qingtian.net.ResultCallback;
import com.alvetix.qingtian.util.AccountPrefs;
import com.alvetix.qingtian.util.CommonUtil;
import com.alvetix.qingtian.util.DialogBuilder;
import com.alvetix.qingtian.util.DialogHelper;
import com.alvetix.qingtian.util.FileUtils;
import com.alvetix.qingtian.util.LoadingDialog;
import com.alvetix.qingtian.util.NetworkUtils;
import com.alvetix.qingtian.util.SingleButtonDialogBuilder;
import com.telrivia.city.BirthdayPicker;
import com.telrivia.city.GenderPicker2;

import java.io.File;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single instance handles every click, every network reply and every image download, so each
 * callback switches on a view id or a request code.
 */
public class AccountManager extends BaseActivity implements
		ResultCallback, BitmapCallback, View.OnClickListener {
	/**
	 * Request codes passed to ApiClient. In onResult only 8 and 9 get special handling, so code 6
	 * and any other code are parsed as a full profile.
	 */
	private final int userInfoRequestCode = 6; // 请求个人信息requestcode
	private final int headImageRequestCode = 7; // 头像requestcode
	private final int birthdayRequestCode = 8; // 生日requestcode
	private final int sexRequestCode = 9; // 性别requestcode
	/**
	 * Codes 10 and 11 are used only for the two licence image downloads, which onBitmapLoaded
	 * routes to driveImage1 and driveImage2.
	 */
	private final int driveImage1RequestCode = 10;// 行驶证正面
	private final int driveImage2RequestCode = 11; // 行驶证反面

	private ImageView backButton; // 返回键
	private TextView titleText; // 标题
	private Button logoutButton; // 退出登录

	private UserProfileInfo userInfo; // 个人资料
	private PopupWindow avatarPopup; // 图片选择框
	private View anchorView; // PopupWindow依附
	ImageView headImage; // 个人头像
	private ImageView authBadge; // 认证徽章
	String cachedValue;

	private TextView nicknameText; // 昵称
	private TextView nameText; // 姓名
	private TextView sexText; // 性别
	private TextView phoneText; // 手机号
	private TextView birthdayText; // 生日
	private TextView companyText; // 公司
	private TextView driveCodeText; // 驾驶证号码
	private TextView carCodeText; // 车牌号码

	// 积分相关
	private TextView levelText; // 积分等级
	private ProgressBar levelProgress; // 积分进度
	private TextView expText; // 积分
	private FrameLayout levelLayout; // 积分区域
	private Button takePhotoButton; // 相机拍照
	private Button albumButton; // 相册选择
	private Button cancelButton; // 取消

	ImageView driveImage1; // 行驶证正面
	ImageView driveImage2; // 行驶证反面
	RelativeLayout driveImage1Layout; // 行驶证正面布局
	RelativeLayout driveImage2Layout; // 行驶证反面布局

	DialogHelper levelUpHelper; // 升级对话框
	LoadingDialog loadingHelper; // 加载对话框辅助类

	/**
	 * Assigned by uploadSelectedImage just before the upload thread is started.
	 */
	File imageFile = null; // 上传图片文件

	/**
	 * Holds "head", "driveImg1" or "driveImg2", set by the click that opened the picture popup.
	 * The camera and album results read it to choose between cropping and a direct upload.
	 */
	String imageType; // 图片类型
	private final String imageDirectory = "myImage/"; // 图片保存位置
	/**
	 * These are compile-time constants, which lets them be case labels in onActivityResult. They
	 * must not clash with the other codes handled there: 0, 100 and 10003.
	 */
	private final int cameraRequestCode = 1001; // 照相code
	private final int albumRequestCode = 1002; // 相册code
	private final int cropRequestCode = 1003; // 裁剪code

	private final int unsetIndex = 0;
	private final int firstIndex = 1;
	private final int secondIndex = 2;
	private final int thirdIndex = 3;

	/**
	 * A fresh random name is generated for each camera launch, and the camera result rebuilds the
	 * same external-storage path from it.
	 */
	private String photoFileName = ""; // 上传图片缓存文件名
	private String photoPath = ""; // 上传图片缓存文件

	/**
	 * After a successful birthday update, onResult displays whatever this field holds and copies
	 * it into userInfo.
	 */
	String defaultBirthday = "1970-01-01";
	/**
	 * Read in the same way after a successful gender update, as a raw code ("1" or "2").
	 */
	String pendingSex = ""; // 待设置的性别

	ApiClient apiClient;

	/**
	 * Maps "2" to the female label, "1" to the male label, and anything else to the not-filled-in
	 * text. It never returns an empty string.
	 */
	private String formatGender(String rawGender) {
		return rawGender.equals("2") ? "女" : (rawGender.equals("1") ? "男" : "尚未填写");
	}

	/**
	 * True only when the top-level "status" reads "1". Malformed JSON or a missing key yields
	 * false rather than an exception.
	 */
	private boolean isStatusSuccess(String data) {
		try {
			return "1".equals(new JSONObject(data).getString("status"));
		} catch (JSONException e) {
			return false;
		}
	}

	/**
	 * Called for the birthday reply. Status "1" with data.isLevelUp equal to "1" shows the
	 * level-up dialog, and status "-1" asks the user to sign in again. A missing "data" or
	 * "isLevelUp" key throws and is only logged.
	 */
	private void handleLevelUpResponse(String data) {
		try {
			JSONObject json = new JSONObject(data);
			String status = json.getString("status");
			if ("1".equals(status)) {
				JSONObject obj = json.getJSONObject("data");
				if (obj != null && "1".equals(obj.getString("isLevelUp"))) {
					String levelStr = obj.getString("level");
					int newLevel = 0;
					try {
						// An unparsable level leaves newLevel at 0, and the dialog is still shown.
						newLevel = Integer.parseInt(levelStr);
					} catch (Exception e) {
					}
					levelUpHelper.showMessageDialog(newLevel, 4);
				}
			} else if ("-1".equals(status)) {
				showReloginDialog();
			}
		} catch (JSONException e) {
			Log.e("AccountManager", "JSONException===" + e);
		}
	}

	/**
	 * Same level-up handling as handleLevelUpResponse, applied to the gender reply.
	 */
	private void handleLevelUpCheck(String data) {
		try {
			JSONObject json = new JSONObject(data);
			String status = json.getString("status");
			if ("1".equals(status)) {
				JSONObject resultJson = json.getJSONObject("data");
				if (resultJson != null && "1".equals(resultJson.getString("isLevelUp"))) {
					String levelStr = resultJson.getString("level");
					int newLevel = 0;
					try {
						newLevel = Integer.parseInt(levelStr);
					} catch (Exception e) {
					}
					levelUpHelper.showMessageDialog(newLevel, 4);
				}
			} else if ("-1".equals(status)) {
				showReloginDialog();
			}
		} catch (JSONException e) {
			Log.e("AccountManager", "JSONException===" + e);
		}
	}

	/**
	 * Must run after setContentView so the ids resolve, and before any network reply arrives,
	 * because onResult writes to these views.
	 */
	@SuppressLint("InflateParams")
	private void bindViews() {
		backButton = (ImageView) findViewById(R.id.back_button);
		titleText = (TextView) findViewById(R.id.title);
		titleText.setText(R.string.account_info);
		logoutButton = (Button) findViewById(R.id.logout_button);

		// 头像
		headImage = (ImageView) findViewById(R.id.head_image);
		// 个人基本信息
		authBadge = (ImageView) findViewById(R.id.auth_badge);
		nicknameText = (TextView) findViewById(R.id.nickname_text);
		nameText = (TextView) findViewById(R.id.name_text);
		sexText = (TextView) findViewById(R.id.sex_text);
		phoneText = (TextView) findViewById(R.id.phone_text);
		birthdayText = (TextView) findViewById(R.id.birthday_text);
		companyText = (TextView) findViewById(R.id.company_text);
		driveCodeText = (TextView) findViewById(R.id.driver_code_text);
		carCodeText = (TextView) findViewById(R.id.car_code_text);

		// 积分相关
		levelProgress = (ProgressBar) findViewById(R.id.level_progress);
		expText = (TextView) findViewById(R.id.exp_text);
		levelText = (TextView) findViewById(R.id.level_text);
		levelLayout = (FrameLayout) findViewById(R.id.level_layout);

		LayoutInflater inflater = LayoutInflater.from(this);
		anchorView = findViewById(R.id.anchor);
		driveImage1 = (ImageView) findViewById(R.id.drivermg1_image);
		driveImage2 = (ImageView) findViewById(R.id.drivermg2_image);

		driveImage1Layout = (RelativeLayout) findViewById(R.id.drivermg1_layout);
		driveImage2Layout = (RelativeLayout) findViewById(R.id.drivermg2_layout);

		// The popup layout is inflated without a parent. Its three buttons are looked up from that
		// inflated view, not from the activity.
		View avatarLayout = inflater.inflate(R.layout.choose_avatar_layout,
				null);
		avatarPopup = new PopupWindow(avatarLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		takePhotoButton = (Button) avatarLayout.findViewById(R.id.take_photo);
		albumButton = (Button) avatarLayout.findViewById(R.id.album);
		cancelButton = (Button) avatarLayout.findViewById(R.id.cancel);

		// Every clickable view routes to onClick, which tells them apart by view id.
		driveImage1.setOnClickListener(this);
		driveImage2.setOnClickListener(this);

		levelLayout.setOnClickListener(this);
		takePhotoButton.setOnClickListener(this);
		albumButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		// 各点击事件
		headImage.setOnClickListener(this);
		backButton.setOnClickListener(this);
		logoutButton.setOnClickListener(this);
		nicknameText.setOnClickListener(this);
		birthdayText.setOnClickListener(this);
		nameText.setOnClickListener(this);
		phoneText.setOnClickListener(this);
		companyText.setOnClickListener(this);
		sexText.setOnClickListener(this);
		driveCodeText.setOnClickListener(this);
		carCodeText.setOnClickListener(this);

	}

	/**
	 * Relies on bindViews having run. The loading dialog shown here is dismissed at the top of
	 * onResult, whatever reply arrives.
	 */
	private void initManagers() {

		// 初始化ApiClient
		apiClient = new ApiClient();
		apiClient.setBitmapCallback(this);
		apiClient.setResultCallback(this);
		userInfo = new UserProfileInfo();
		levelUpHelper = new DialogHelper(this);
		loadingHelper = new LoadingDialog(AccountManager.this);

		loadingHelper.show();
		loadUserInfo();
	}

	// 显示弹出框
	final void showReloginDialog() {
		// A new dialog is built on each call. The listeners receive this activity, and what they
		// do is defined in their own classes.
		DialogBuilder dialogBuilder = new DialogBuilder(AccountManager.this);
		dialogBuilder.setTitle(getString(R.string.sign_on_other_device_hint))
				.setNegativeButton("取消", new AccountManagerBackListener(this))
				.setPositiveButton("确定", new AccountLoginListener(this)).create()
				.show();
	}

	/**
	 * Copies userInfo fields into the views using the same getters that handleUserInfoResponse
	 * fills, so the two methods must stay paired field for field. Empty values show the
	 * not-filled-in text.
	 */
	public void refreshUserInfoView() {
		// 昵称
		nicknameText.setText(TextUtils.isEmpty(userInfo.getOccupation()) ? "尚未填写"
				: userInfo.getOccupation());
		// 姓名
		nameText.setText(TextUtils.isEmpty(userInfo.getCompany()) ? "尚未填写"
				: userInfo.getCompany());
		// 生日
		birthdayText.setText(TextUtils.isEmpty(userInfo.getWorkPhone()) ? "尚未填写"
				: userInfo.getWorkPhone());
		// 性别
		String userSex = formatGender(userInfo.getHomeAddress());
		sexText.setText(TextUtils.isEmpty(userSex) ? "尚未填写"
				: userSex);

		// 手机号（脱敏显示）
		String maskPhone = CommonUtil.maskPhone(userInfo.getPostCode());
		phoneText.setText(TextUtils.isEmpty(maskPhone) ? "尚未填写" : maskPhone);

		// 公司
		companyText.setText(TextUtils.isEmpty(userInfo.getEmergencyContact()) ? "尚未填写" : userInfo.getEmergencyContact());
		// 驾驶证号码
		driveCodeText.setText(TextUtils.isEmpty(userInfo.getEmail()) ? "尚未填写" : userInfo.getEmail());
		// 车牌号码
		carCodeText.setText(TextUtils.isEmpty(userInfo.getNation()) ? "尚未填写" : userInfo.getNation());

		// A missing or non-numeric value leaves the experience figure at 0.
		int CurExp = 0;
		int NextExp = 0;
		try {
			CurExp = Integer.parseInt(userInfo.getBankCardNo());
		} catch (Exception e) {
		}
		try {
			NextExp = Integer.parseInt(userInfo.getRealName());
		} catch (Exception e) {
		}
		// 下一级所需经验值缺失时避免除零
		int temp = NextExp > 0 ? CurExp * 100 / NextExp : 0;

		// The progress value is a percentage truncated by integer division: 30 of 120 gives 25,
		// and 1 of 300 gives 0. The floor here raises 0 to 1, so the bar is never empty. When
		// NextExp is 0 the ratio is skipped, so there is no division by zero.
		levelProgress.setProgress(temp > 0 ? temp : 1);
		expText.setText(CurExp + "/" + NextExp);
		levelText.setText("LV" + userInfo.getBankName());

		// The badge appears only when the authentication value is non-empty. Values "0" to "3"
		// each pick a drawable; any other value leaves the badge visible with its current
		// background.
		if (userInfo != null && !userInfo.getMaritalStatus().equals("")) {
			authBadge.setVisibility(View.VISIBLE);
			if (userInfo.getMaritalStatus().equals("0")) {
				authBadge.setBackgroundResource(R.drawable.badge_pnonenum);
			} else if (userInfo.getMaritalStatus().equals("1")) {
				// 车牌认证
				authBadge.setBackgroundResource(R.drawable.badge_carnum);

			} else if (userInfo.getMaritalStatus().equals("2")) {
				// 双证认证
				authBadge.setBackgroundResource(R.drawable.badge_license);
			} else if (userInfo.getMaritalStatus().equals("3")) {
				// 实名认证
				authBadge.setBackgroundResource(R.drawable.authentication);
			}
		}
	}

	/**
	 * Null bitmaps and unknown request codes are ignored. The avatar is rounded before display,
	 * and each licence slot clears its layout background once its image arrives.
	 */
	@Override
	public void onBitmapLoaded(int code, int requestCode, Bitmap bitmap) {
		if (bitmap != null) {
			if (requestCode == headImageRequestCode) {
				headImage.setImageBitmap(CommonUtil.toRoundBitmap(bitmap));
				headImage.invalidate();
			} else if (requestCode == driveImage1RequestCode) {
				driveImage1.setImageBitmap(bitmap);
				driveImage1.invalidate();
				driveImage1Layout.setBackgroundColor(getResources().getColor(
						R.color.transparent));

			} else if (requestCode == driveImage2RequestCode) {
				driveImage2.setImageBitmap(bitmap);
				driveImage2.invalidate();
				driveImage2Layout.setBackgroundColor(getResources().getColor(
						R.color.transparent));
			}
		}
	}

	/**
	 * The loading dialog is dismissed for every reply, including failed ones. An empty result is
	 * reported as either a network outage or a general request failure, depending on current
	 * connectivity.
	 */
	@Override
	public void onResult(int code, int requestCode, String result,
			Object payload) {
		if (loadingHelper != null) {
			loadingHelper.dismiss();
		}
		if (TextUtils.isEmpty(result)) {
			if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
				Toast.makeText(getApplicationContext(),
						"网络中断，请连接网络后重试", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getApplicationContext(), ""
						+ getString(R.string.request_failed_info),
						Toast.LENGTH_SHORT).show();
			}
		} else {

			// 修改生日
			if (requestCode == birthdayRequestCode) {
				// The level-up check runs before the display update, and both read the same reply.
				handleLevelUpResponse(result);

				// 修改生日成功后更新显示
				if (isStatusSuccess(result)) {
					// Storing the value in userInfo too means the next birthday picker opens on
					// it, since the picker is seeded from getWorkPhone.
					birthdayText.setText("" + defaultBirthday);
					userInfo.setWorkPhone(defaultBirthday);
				}

				// 修改性别
			} else if (requestCode == sexRequestCode) {
				handleLevelUpCheck(result);

				// 修改性别成功后更新显示
				if (isStatusSuccess(result)) {
					// The displayed label is derived from the raw code, and the raw code is kept
					// in userInfo for the next picker.
					sexText.setText(formatGender(pendingSex));
					userInfo.setHomeAddress(pendingSex);
				}
			} else {
				handleUserInfoResponse(requestCode, result);
			}
		}
	}

	// 跳转进入修改界面
	public void openEditor(int value, String content) {
		// 5修改手机号码，跳转到ChangePhoneActivity
		if (value == 5) {
			// Index 5 opens the phone editor with request code 0 and no extras. Other indices (1,
			// 2, 6, 7, 8 from onClick) pass "index" and "content" with code 100. Both codes lead
			// to a reload in onActivityResult.
			startActivityForResult(new Intent(this, ChangePhoneActivity.class),
					0);
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
		} else {
			Intent intent = new Intent(this, ChangeUserInfoActivity.class);
			intent.putExtra("index", value);
			intent.putExtra("content", content);
			startActivityForResult(intent, 100);
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
		}
	}

	/**
	 * Sends the stored token and account id. The reply returns to onResult with code 6, which
	 * routes it to handleUserInfoResponse.
	 */
	public void loadUserInfo() {
		String sessionId = AccountPrefs.getToken(AccountManager.this);
		String userId = AccountPrefs.getAccountId(AccountManager.this);
		apiClient.queryAccount(sessionId, userId,
				userInfoRequestCode);
	}

	/**
	 * Only the first element of data.ja is used. Each getString throws if its key is missing, so a
	 * partial object leaves the earlier setters applied and the catch shows that half-updated
	 * state. Null data is ignored.
	 */
	public void handleUserInfoResponse(int requestCode, String data) {
		if (data != null) {
			try {
				JSONObject json = new JSONObject(data);
				String status = json.getString("status");
				if (status != null && status.equals("1")) {
					JSONObject obj = json.getJSONObject("data");
					if (obj != null) {
						JSONArray ja = obj.getJSONArray("ja");
						JSONObject json2 = ja.getJSONObject(0);
						userInfo.setOccupation(json2.getString("nickName"));

						// 姓名
						userInfo.setCompany(json2.getString("name"));

						// 生日
						userInfo.setWorkPhone(json2.getString("birthday"));

						// 性别
						userInfo.setHomeAddress(json2.getString("sex"));

						// 等级
						userInfo.setBankName(json2.getString("level"));
						userInfo.setPostCode(json2.getString("mobile"));

						// 公司
						userInfo.setEmergencyContact(json2.getString("company"));

						// 驾驶证号码
						userInfo.setEmail(json2.getString("driveCode"));

						// 车牌号码
						userInfo.setNation(json2.getString("carCode"));

						// oldHeadImage is treated as a complete URL. Only when it is empty is the
						// avatar URL built from the head-image folder plus headImage.
						userInfo.setBirthday(json2.getString("oldHeadImage"));
						userInfo.setEmergencyPhone(json2.getString("headImage"));

						// 认证类型
						userInfo.setMaritalStatus(json2
								.getString("authentication"));
						// 经验值
						userInfo.setBankCardNo(json2.getString("exp"));

						// 下一级所需经验值
						userInfo.setRealName(json2.getString("levelExp"));

						userInfo.setRegisterTime(json2.getString("driveImg1"));
						userInfo.setLastLoginTime(json2.getString("driveImg2"));
						String sessionId = AccountPrefs
								.getToken(AccountManager.this);
						String userAccountId = AccountPrefs
								.getAccountId(AccountManager.this);
						String fullImageUrl = userInfo.getBirthday();

						// Licence image URLs are the base folder joined with the file names from
						// driveImg1 and driveImg2.
						String imageUrl1 = ApiClient.url("http://www.app-server.example/atlas/statics/driveImg/")
								+ userInfo.getRegisterTime();
						String imageUrl2 = ApiClient.url("http://www.app-server.example/atlas/statics/driveImg/")
								+ userInfo.getLastLoginTime();

						if (TextUtils.isEmpty(fullImageUrl)) {
							fullImageUrl = ApiClient.url("http://www.app-server.example/atlas/statics/headImg/")
									+ userInfo.getEmergencyPhone();
						}

						// 加载头像
						if (!TextUtils.isEmpty(fullImageUrl)) {
							// Each download carries the session token and account id. Its bitmap
							// comes back to onBitmapLoaded tagged with the request code given
							// here.
							apiClient.submitWithCredentials(fullImageUrl, headImageRequestCode, sessionId, userAccountId);
						}

						// 加载行驶证图片
						if (!TextUtils.isEmpty(imageUrl1)) {
							apiClient.submitWithCredentials(imageUrl1, driveImage1RequestCode, sessionId, userAccountId);
						}

						if (!TextUtils.isEmpty(imageUrl2)) {
							apiClient.submitWithCredentials(imageUrl2, driveImage2RequestCode, sessionId, userAccountId);
						}
						// The view refresh runs only after every field above has been set.
						refreshUserInfoView();

					}
				} else if ("-1".equals(status)) {
					// The stored token is cleared before the relogin dialog appears.
					AccountPrefs.clearToken(this);
					showReloginDialog();
				}
			} catch (JSONException e) {
				refreshUserInfoView();
			}
		}
	}

	/**
	 * Avatars upload the cropped avatarBitmap, saved under imageDirectory. Licence photos are
	 * decoded from photoPath and saved with an empty directory. Either way imageFile is set before
	 * the upload task starts, and the task receives this activity.
	 */
	public void uploadSelectedImage() {
		if (imageType.equals("head")) {
			imageFile = FileUtils.saveBitmap(avatarBitmap, imageDirectory);
		} else {
			if (photoPath != null) {
				imageFile = FileUtils.saveBitmap(BitmapFactory.decodeByteArray(
						FileUtils.readFileBytes(photoPath), 0, FileUtils.readFileBytes(photoPath).length), "");
			}
		}
		Thread workThread = new Thread(new AccountHeadUploadTask(this));
		workThread.start();
	}

	/**
	 * Filled from the crop result's "data" extra just before uploadSelectedImage runs.
	 */
	Bitmap avatarBitmap; // 截图上传bitmap
	/**
	 * Created when the activity instance is constructed and given a reference to it.
	 */
	@SuppressLint("HandlerLeak")
	Handler uiHandler = new UploadHandler(AccountManager.this);

	// 处理修改信息、拍照、相册和裁剪的返回结果
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not examined; each branch decides from the returned data or from whether
		// the expected file exists.
		switch (requestCode) {
		// 修改信息返回，刷新并检查是否升级
		case 0:
		// Both editor request codes reload the profile. A returned "isLevelUp" of "1" shows the
		// level-up dialog, with level defaulting to 2 when the extra is absent.
		case 100:
			loadUserInfo();
			if (data != null && "1".equals(data.getStringExtra("isLevelUp"))) {
				int level = data.getIntExtra("level", 2);
				try {
					levelUpHelper.showMessageDialog(level, 4);
				} catch (Exception e) {
					Log.e("AccountManager", "" + e.toString());
				}
			}
			break;
		// 拍照
		case cameraRequestCode:
			// The camera wrote to the external-storage file named by photoFileName. Nothing
			// happens if that file is missing, for example after the capture was cancelled.
			File temp = new File(Environment.getExternalStorageDirectory(),
					photoFileName);
			if (temp.exists()) {
				// Avatars go through the crop step. Licence photos upload straight from the
				// captured file.
				if (imageType.equals("head")) {
					// 设置裁剪
					Intent intent = FileUtils.buildCropIntent("com.android.camera.action.CROP",
							Uri.fromFile(temp));
					startActivityForResult(intent, cropRequestCode);
				} else {
					photoPath = Environment.getExternalStorageDirectory() + "/"
							+ photoFileName;
					uploadSelectedImage();
				}
			}
			break;

		// 相册选取
		case albumRequestCode:
			// The picked URI is resolved to a file path through the MediaStore DATA column. An
			// empty authority, a missing column, a null path or a nonexistent file each end the
			// branch silently.
			if (data != null) {
				Uri originalUri = data.getData();
				if (!TextUtils.isEmpty(originalUri.getAuthority())) {
					String[] proj = {MediaStore.Images.Media.DATA};
					Cursor cursor = getContentResolver().query(originalUri,
							proj, null, null, null);
					if (cursor == null) {
						Toast.makeText(AccountManager.this, "图片没找到",
								Toast.LENGTH_SHORT).show();
					} else {
						String path = null;
						try {
							if (cursor.moveToFirst()) {
								int colIdx = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
								if (colIdx >= 0) {
									path = cursor.getString(colIdx);
								}
							}
						} finally {
							// Closing in finally releases the cursor even if reading the column
							// throws.
							cursor.close();
						}
						Log.i("AccountManager", "path="+path);
						File tmpF = path == null ? null : new File(path);
						if (tmpF != null && tmpF.exists()) {
							if (imageType.equals("head")) {
								// 设置裁剪
								Intent intent = FileUtils.buildCropIntent(
										"com.android.camera.action.CROP",
										Uri.fromFile(tmpF));
								startActivityForResult(intent, cropRequestCode);
							} else {
								photoPath = path;
								uploadSelectedImage();
							}
						}
					}
				} 
			}
			break;
		// 裁剪
		case cropRequestCode:
			// The crop activity is expected to return the cropped bitmap in its "data" extra. With
			// no extras, nothing is uploaded.
			if (data != null) {
				Bundle bundle = data.getExtras();

				if (bundle != null) {
					avatarBitmap = bundle.getParcelable("data");
					uploadSelectedImage();
				}
			}
			break;

		// 刷新用户信息
		case 10003:
			// A result for request code 10003 only reloads the profile.
			loadUserInfo();
			break;

		default:
			break;
		}
	}

	// 各OnClick事件处理
	@Override
	public void onClick(View v) {

		// Several fields are locked by authentication status. Name is locked for "1", "2" and "3";
		// company for "2" and "3"; driver code and both licence images for "1" and "2". Nickname,
		// birthday, gender, phone and car code are never locked.
		switch (v.getId()) {
		case R.id.logout_button:
			// 退出登录
			DialogBuilder dialogBuilder = new DialogBuilder(AccountManager.this);

			dialogBuilder
					.setTitle("是否确认退出登录？")
					.setNegativeButton("取消",
							new AccountDismissListener(this))
					.setPositiveButton("确定",
							new AccountLogoutListener(this))
					.create().show();
			break;
		case R.id.head_image:
			MobclickAgent.onEvent(this, "HeadClick");
			// imageType must be set before the popup opens, because the later camera, album or
			// crop result reads it.
			imageType = "head";
			CommonUtil.showPopupWindow(AccountManager.this, anchorView,
					avatarPopup);
			break;
		case R.id.level_layout:
			// 跳转到积分等级界面
			MobclickAgent.onEvent(this, "Grade");
			Intent levelIntent = new Intent(AccountManager.this, UserLevelActivity.class);
			// Experience values are passed as strings, and the "" prefix turns a null into the
			// text "null".
			levelIntent.putExtra("CurLevelExp", "" + userInfo.getBankCardNo());
			levelIntent.putExtra("NextLevelExp", "" + userInfo.getRealName());
			startActivity(levelIntent);
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
			break;

		case R.id.nickname_text:
			MobclickAgent.onEvent(this, "NickNameClick");
			openEditor(1, userInfo.getOccupation());
			break;
		case R.id.name_text:
			// 认证状态【1，车牌，2，双证，3，实名】提示不可更改
			if (userInfo.getMaritalStatus().equals("2") ||
					userInfo.getMaritalStatus().equals("3") ||
					userInfo.getMaritalStatus().equals("1")) {
				SingleButtonDialogBuilder builder =
						new SingleButtonDialogBuilder(AccountManager.this, "您的信息已认证，如需修改拨打4000000000");
				builder.setTitle("提示").setPositiveButton("确认", new AccountCancelListener(this)).create().show();
			} else {
				MobclickAgent.onEvent(this, "NameClick");
				openEditor(2, userInfo.getCompany());
			}
			break;
		case R.id.birthday_text:
			MobclickAgent.onEvent(this, "BirthdayClick");
			// The picker is seeded with the stored birthday. The selection goes to
			// AccountBirthdayCallback, which receives this activity.
			BirthdayPicker birthdayPicker = new BirthdayPicker(AccountManager.this,
					userInfo.getWorkPhone());
			birthdayPicker.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			birthdayPicker.setOnPickListener(new AccountBirthdayCallback(this));
			break;
		case R.id.sex_text:
			MobclickAgent.onEvent(this, "SexClick");
			GenderPicker2 genderPicker = new GenderPicker2(AccountManager.this,
					formatGender("" + userInfo.getHomeAddress()));
			genderPicker.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			genderPicker.setOnPickListener(new AccountSexCallback(this));
			break;
		case R.id.phone_text:
			MobclickAgent.onEvent(this, "PhoneClick");
			openEditor(5, "");
			break;
		case R.id.company_text:
			MobclickAgent.onEvent(this, "CompanyClick");
			// 认证状态【2，双证，3，实名】提示不可更改
			if (userInfo.getMaritalStatus().equals("2")
					|| userInfo.getMaritalStatus().equals("3")) {
				SingleButtonDialogBuilder builder =
						new SingleButtonDialogBuilder(AccountManager.this, "您的信息已认证，如需修改拨打4000000000");
				builder.setTitle("提示").setPositiveButton("确认", new AccountDismissListener2(this)).create().show();
			} else {
				openEditor(6, userInfo.getEmergencyContact());
			}
			break;
		case R.id.driver_code_text:
			// 认证状态【2，双证，1，车牌】提示不可更改
			if (userInfo.getMaritalStatus().equals("2")
					|| userInfo.getMaritalStatus().equals("1")) {
				SingleButtonDialogBuilder builder = new SingleButtonDialogBuilder(AccountManager.this,
						"您的信息已认证，如需修改拨打4000000000");
				builder.setTitle("提示").setPositiveButton("确认", new AccountCloseListener(this)).create().show();
			} else {
				MobclickAgent.onEvent(this, "DriveCodeClick");
				openEditor(7, userInfo.getEmail());
			}
			break;
		case R.id.car_code_text:
			MobclickAgent.onEvent(this, "CarCodeClick");
			openEditor(8, userInfo.getNation());
			break;

		case R.id.back_button:
			onBackPressed();
			break;

		case R.id.drivermg1_image:
			// 【2，双证，1，车牌】提示不可更改
			if (userInfo.getMaritalStatus().equals("2")
					|| userInfo.getMaritalStatus().equals("1")) {
				SingleButtonDialogBuilder builder = new SingleButtonDialogBuilder(AccountManager.this,
						"您的信息已认证，如需修改拨打4000000000");
				builder.setTitle("提示").setPositiveButton("确认", new AccountManagerDismissListener(this)).create().show();
			} else {
				imageType = "driveImg1";
				CommonUtil.showPopupWindow(AccountManager.this, anchorView,
						avatarPopup);
			}

			break;
		case R.id.drivermg2_image:
			// 【2，双证，1，车牌】提示不可更改
			if (userInfo.getMaritalStatus().equals("2")
					|| userInfo.getMaritalStatus().equals("1")) {
				SingleButtonDialogBuilder builder = new SingleButtonDialogBuilder(AccountManager.this,
						"您的信息已认证，如需修改拨打4000000000");
				builder.setTitle("提示").setPositiveButton("确认", new AccountManagerDismissListener2(this)).create().show();
			} else {
				imageType = "driveImg2";
				CommonUtil.showPopupWindow(AccountManager.this, anchorView,
						avatarPopup);
			}
			break;

		// 拍照
		case R.id.take_photo:
			// If the camera check fails, or any exception is thrown while launching, the same
			// failure toast is shown.
			if (FileUtils.isCameraAvailable(this)) {
				try {
					MobclickAgent.onEvent(this, "HeadTakingPictures");
					avatarPopup.dismiss();

					if (FileUtils.isSdCardAvailable()) {
						// A unique file name keeps earlier captures from being overwritten. The
						// camera writes the full image to that file in the external-storage root.
						photoFileName = String.valueOf(UUID.randomUUID()+".jpg");
						Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						cameraIntent.putExtra(
								MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(new File(
										Environment.getExternalStorageDirectory(),
										photoFileName)));
						startActivityForResult(cameraIntent, cameraRequestCode);
					} else {
						Toast.makeText(AccountManager.this, getString(R.string.sd_not_available), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Toast.makeText(AccountManager.this, getString(R.string.TakePhotoAuthorFail), Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			} else {
				Toast.makeText(AccountManager.this, getString(R.string.TakePhotoAuthorFail), Toast.LENGTH_SHORT).show();
			}
			break;
		// 从相册读取
		case R.id.album:
			MobclickAgent.onEvent(this, "HeadPhotoAlbum");
			avatarPopup.dismiss();
			// The album picker also requires external storage, even though the chosen file is
			// resolved from its URI.
			if (FileUtils.isSdCardAvailable()) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				startActivityForResult(intent, albumRequestCode);
			} else {
				Toast.makeText(AccountManager.this,
						getString(R.string.sd_not_available),
						Toast.LENGTH_SHORT).show();
			}

			break;
		// 取消
		case R.id.cancel:
			avatarPopup.dismiss();
			break;
		}
	}

	/**
	 * The order matters: the layout must be set before bindViews, and initManagers immediately
	 * sends the account query whose reply writes to the bound views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_manager);
		bindViews();

		initManagers();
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
}

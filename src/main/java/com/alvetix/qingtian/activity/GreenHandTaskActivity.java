/*
 * Shows the new-user task list as a sticky-header sectioned list and turns each row tap into a
 * profile-editing or sharing action. On every resume, ApiClient requests the task list under
 * request code 7, and onResult parses the JSON reply into the adapter. Replies for codes 8 and 9
 * may first show a level-up dialog, then start a new code-7 query. Avatar changes go through a
 * popup, then the camera or gallery, then a crop screen, and finally an upload on a background
 * thread. Row taps are only handled once the login check passes.
 */
package com.alvetix.qingtian.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.alvetix.qingtian.R;
import com.alvetix.qingtian.adapter.SectionedHeaderAdapter;
import com.alvetix.qingtian.net.ApiClient;
import com.alvetix.qingtian.net.ResultCallback;
import com.alvetix.qingtian.util.AccountPrefs;
import com.alvetix.qingtian.util.CommonUtil;
import com.alvetix.qingtian.util.DialogBuilder;
import com.alvetix.qingtian.util.DialogHelper;
import com.alvetix.qingtian.util.FileUtils;
import com.alvetix.qingtian.util.LoadingDialog;
import com.alvetix.qingtian.util.ShareHelper;
import com.telrivia.city.BirthdayPicker;
import com.telrivia.city.GenderPicker2;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * One instance receives the title-bar and popup button clicks, the list row taps and every
 * ApiClient reply, because it registers itself as the listener for each.
 */
public class GreenHandTaskActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener, ResultCallback {

	private StickyListHeadersListView headersListView;
	private PopupWindow sharePopup;
	private LinearLayout rootLayout;
	/**
	 * These buttons belong to the popup layout inflated in initViews, not to the activity layout.
	 */
	private Button cameraButton, albumButton, cancelButton;

	/**
	 * These three codes tell the camera, gallery and crop results apart in onActivityResult; the
	 * profile editor uses the literal code 100 instead.
	 */
	private final int cameraRequestCode = 1001;
	private final int albumRequestCode = 1002;
	private final int cropRequestCode = 1003;
	private final String imageDir = "myImage/";

	/**
	 * A new name is set each time the camera is launched, and the same name is read back when the
	 * camera returns, so both sides point at the same file on external storage.
	 */
	private String photoFileName = "";
	private SectionedHeaderAdapter listAdapter;
	ApiClient taskService;
	/**
	 * Replies tagged 9 or 8 are handled the same way in onResult, while 7 tags the task-list
	 * query.
	 */
	private final int shareTaskCode = 9;
	private final int taskCode8 = 8;
	final int taskCode7 = 7;
	/**
	 * Shown each time a query starts, and dismissed at the top of onResult whatever the reply is.
	 */
	LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_greenhandtask);
		findViewById(R.id.title_bar_iconetLeft).setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title_bar_title);
		title.setText("新手任务");
		// initViews must run first, because initData attaches the adapter to the list view that
		// initViews looks up; onResume then relies on taskService and loadingDialog already
		// existing.
		initViews();
		initData();
	}

	private void initViews() {
		headersListView = (StickyListHeadersListView) findViewById(R.id.listview_task);
		headersListView.setDrawingListUnderStickyHeader(false);
		headersListView.setAreHeadersSticky(true);
		headersListView.setOnItemClickListener(this);

		LayoutInflater inflater = LayoutInflater.from(this);
		rootLayout = (LinearLayout) findViewById(R.id.root);
		// The popup holds the camera, album and cancel buttons and is shown only when the avatar
		// row is tapped.
		View layout = inflater.inflate(R.layout.btn_popup_sign, null);
		sharePopup = new PopupWindow(layout, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		cameraButton = (Button) layout
				.findViewById(R.id.btn_signin_share_camera);
		albumButton = (Button) layout.findViewById(R.id.btn_signin_share_album);
		cancelButton = (Button) layout
				.findViewById(R.id.btn_signin_share_cancel);

		cameraButton.setOnClickListener(this);
		albumButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// When the login check fails, checkNetwork may already have shown a dialog, so the tap is
		// simply dropped.
		if (!checkNetwork()) {
			return;
		}
		// Positions 0 to 7 are profile fields; any later row, such as position 9, starts a share
		// of a fixed message with a download link.
		if (position < 8) {
			handleProfileItem(position);
		} else {
			MobclickAgent.onEvent(this, "ShareStatus");
			HashMap<String, Object> dataMap = new HashMap<String, Object>();
			dataMap.put("content", "我在擎天重卡完成新手任务获得1000擎天币，重卡司机的乐园，大家一起来玩!");
			dataMap.put("shareType", 0);
			dataMap.put("shareUrl", ApiClient.url("http://www.truckapp.example/appDownload.jsp"));
			new ShareHelper(this, dataMap, view);
		}
	}

	/**
	 * Maps a row to its action. Positions 0, 2, 5, 6 and 7 open the editor with types 1, 2, 6, 7
	 * and 8. Position 1 opens the photo popup, and positions 3 and 4 open pickers whose submit
	 * listeners keep a reference to this activity.
	 */
	private void handleProfileItem(int position) {
		switch (position) {
		case 0:
			MobclickAgent.onEvent(this, "NickNameStatus");
			startChangeUserInfo(1, "");
			break;
		case 1:
			MobclickAgent.onEvent(this, "HeadStatus");
			CommonUtil.showPopupWindow(this, rootLayout, sharePopup);
			break;
		case 2:
			MobclickAgent.onEvent(this, "NameStatus");
			startChangeUserInfo(2, "");
			break;
		case 3:
			MobclickAgent.onEvent(this, "BirthdayStatus");
			BirthdayPicker birthdayPicker = new BirthdayPicker(this, "");
			birthdayPicker.showAtLocation(rootLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			birthdayPicker
					.setOnSubmitListener(new GreenHandTaskBirthdaySubmitListener(
							GreenHandTaskActivity.this));
			break;
		case 4:
			MobclickAgent.onEvent(this, "SexStatus");
			GenderPicker2 genderPicker = new GenderPicker2(this, "");
			genderPicker.showAtLocation(rootLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			genderPicker
					.setOnSubmitListener(new GreenHandTaskSexSubmitListener(
							GreenHandTaskActivity.this));
			break;
		case 5:
			MobclickAgent.onEvent(this, "CompanyStatus");
			startChangeUserInfo(6, "");
			break;
		case 6:
			MobclickAgent.onEvent(this, "DriveCodeStatus");
			startChangeUserInfo(7, "");
			break;
		case 7:
			MobclickAgent.onEvent(this, "CarCodeStatus");
			startChangeUserInfo(8, "");
			break;
		default:
			break;
		}
	}

	private void initData() {
		loadingDialog = new LoadingDialog(this);

		taskService = new ApiClient();
		taskService.setResultCallback(this);
		listAdapter = new SectionedHeaderAdapter(this);
		headersListView.setAdapter(listAdapter);
	}

	/**
	 * Used when the server reports status -1, after the stored token has been cleared.
	 */
	final void showRetryDialog() {
		final String YESstring = "确定";
		final String NOstring = "取消";
		final String retry = getString(R.string.loginFailedAlert);
		new DialogBuilder(this).setTitle(retry)
				.setNegativeButton(NOstring, new GreenHandTaskBackListener(this))
				.setPositiveButton(YESstring, new GreenHandTaskLoginListener(this)).create().show();
	}
	
	/**
	 * Returns true only when logged in, and false in every other case. A login state of 1 returns
	 * false without any dialog; state 0 shows the login-failed text, and any other state shows the
	 * network text.
	 */
	private boolean checkNetwork() {
	    if (CommonUtil.isLoggedIn(getApplicationContext())) {
	        return true;
	    }
	    int state = CommonUtil.getLoginState(this);
	    if (state != 1) {
	        final String YESstring = "确定";
	        final String NOstring = "取消";
	        String retry;
	        if (state == 0) {
	            retry = getString(R.string.loginFailedAlert);
	        } else {
	            retry = getString(R.string.networkAlert);
	        }
	        new DialogBuilder(this).setTitle(retry).setNegativeButton(NOstring, new GreenHandTaskBackDialogListener(this))
	            .setPositiveButton(YESstring, new GreenHandTaskRetryListener(this)).create().show();
	    }
	    return false;
	}

	@Override
	public void onResult(int code, int requestCode, String result,
			Object payload) {
		// Dismissing first ensures the spinner also clears for null or unparseable replies.
		loadingDialog.dismissLoading();
		if (result == null) {
			return;
		}
		HashMap<String, Object> rspData = null;
		ObjectMapper mapper = new ObjectMapper();
		try {
			// If parsing fails, rspData stays null, status stays null, and neither branch shows
			// anything.
			rspData = (HashMap<String, Object>) mapper.readValue(result, Map.class);
		} catch (JsonParseException e) {
			e.printStackTrace();
		} catch (JsonMappingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		String status = null;
		if (rspData != null && rspData.containsKey("status")) {
			// toString lets both a numeric 1 and the string "1" match the success check.
			status = rspData.get("status").toString();
		}
		if (status != null && status.equals("1")) {// 请求数据成功
			HashMap<String, Object> objMap = null;
			if (rspData.containsKey("data")) {
				objMap = (HashMap) rspData.get("data");
			}
			switch (requestCode) {
			case shareTaskCode:
			case taskCode8:
				if (objMap != null) {
					// Both values are cast to String. For level "3" the dialog gets 3; a
					// non-numeric level is swallowed by the empty catch, so no dialog appears.
					String isLevelUp = (String) objMap.get("isLevelUp");
					if (isLevelUp != null && isLevelUp.equals("1")) {
						String levelStr = (String) objMap.get("level");
						try {
							int level = Integer.parseInt(levelStr);
							new DialogHelper(this).showMessageDialog(level, 4);
						} catch (Exception e) {
						}
					}
				}
				// Runs after any code 8 or 9 success, even without data, so the list is reloaded
				// by the code 7 reply that comes back through this same method.
				taskService.queryNewTask(this, taskCode7);
				loadingDialog.showLoading();
				break;
			case taskCode7:
				if (objMap != null) {
					listAdapter.loadData(objMap);
				}
				break;
			}
		} else {// 请求数据失败
		    // Other failure statuses are ignored without any message.
		    if (status != null && status.equals("-1")) {// 该用户未登录
	            AccountPrefs.clearToken(this);
	            showRetryDialog();
		    }
		}
	}

	/**
	 * The type selects the field the editor changes, and request code 100 routes its result to the
	 * level-up check in onActivityResult.
	 */
	public void startChangeUserInfo(int type, String detail) {
		Intent i = new Intent(this, ChangeUserInfoActivity.class);
		i.putExtra("index", type);
		i.putExtra("content", detail);
		startActivityForResult(i, 100);
		overridePendingTransition(R.anim.qt_in_from_right, R.anim.qt_stick);
	}

	/**
	 * The bitmap is written to disk on the calling thread; only the upload runs on a new thread.
	 */
	public void uploadAvatar(Bitmap bitmap) {
		File file = FileUtils.saveBitmap(bitmap, imageDir);
		new Thread(new GreenHandTaskHeadUploadTask(this, file)).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is never checked, so each branch instead checks for a file on disk or for
		// non-null data before going on.
		switch (requestCode) {
		case cameraRequestCode:
			// The camera was told to write to this path through EXTRA_OUTPUT; if capture was
			// cancelled, no file exists and no crop starts.
			File temp = new File(Environment.getExternalStorageDirectory(),
					photoFileName);
			if (temp.isFile()) {
				Intent cropIntent = FileUtils.buildCropIntent("com.android.camera.action.CROP",
						Uri.fromFile(temp));
				startActivityForResult(cropIntent, cropRequestCode);
			}
			break;
		case albumRequestCode:
			if (data != null) {
				Uri originalUri = data.getData();
				// A URI with no authority cannot be resolved through the content resolver, so
				// handling stops.
				if (TextUtils.isEmpty(originalUri.getAuthority())) {
					return;
				}
				final String[] filePathColumns = { MediaStore.Images.Media.DATA };
				final Cursor c = getContentResolver().query(originalUri,
						filePathColumns, null, null, null);
				if (c == null) {
					Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
					return;
				}
				String imagePath = null;
				int columnIndex = c.getColumnIndex(filePathColumns[0]);
				// getColumnIndex returns -1 when the DATA column is missing, which leaves
				// imagePath null.
				if (c.moveToFirst() && columnIndex >= 0) {
					imagePath = c.getString(columnIndex);
				}
				// The cursor is closed before any early return below, so it is not left open.
				c.close();

				Log.i("GreenHandTaskActivity", "path=" + imagePath);

				if (imagePath == null) {
					Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
					return;
				}
				File f = new File(imagePath);
				if (f.exists()) {
					Intent cropIntent = FileUtils.buildCropIntent("com.android.camera.action.CROP",
							Uri.fromFile(f));
					startActivityForResult(cropIntent, cropRequestCode);
				}

			}
			break;
		case cropRequestCode:
			// The crop screen returns its result as a Bitmap under the "data" extra.
			if (data != null) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					uploadAvatar((Bitmap) extras.getParcelable("data"));
				}
			}
			break;
		case 100:
		    // The profile editor reports a level-up as the string "1"; if no level is supplied, 2
		    // is used.
		    if (data != null && "1".equals(data.getStringExtra("isLevelUp"))) {
		        int level = data.getIntExtra("level", 2);
		        try {
                    new DialogHelper(this).showMessageDialog(level, 4);
		        } catch (Exception e) {
		            Log.e("levelDialog", "" + e.toString());
		        }
		    }
		    break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// The result code must be set before super, which finishes the activity.
		setResult(10004);
		super.onBackPressed();
		// The exit animation is set after super.onBackPressed so that it applies to the closing
		// transition.
		overridePendingTransition(0, R.anim.qt_out_to_right);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_iconetLeft:
			onBackPressed();
			break;
		case R.id.btn_signin_share_camera:
			if (FileUtils.hasCamera(this)) {
				try {
					MobclickAgent.onEvent(this, "NoviceTaskCamera");
					sharePopup.dismiss();
					// The popup is dismissed before the storage check, so it closes even when the
					// capture is refused.
					if (FileUtils.isSdCardAvailable() != true) {
						Toast.makeText(this, getString(R.string.pic_sdcard_not_available), Toast.LENGTH_SHORT).show();
						return;
					}
					// A random name gives each capture its own file, so an older photo is never
					// cropped by mistake.
					photoFileName = UUID.randomUUID() + ".jpg";
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
							Environment.getExternalStorageDirectory(),
							photoFileName)));
					startActivityForResult(intent, cameraRequestCode);
				} catch (Exception e) {
					Toast.makeText(this, getString(R.string.pic_no_camera_hardware), Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			} else {
				Toast.makeText(this, getString(R.string.pic_no_camera_hardware), Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_signin_share_album:
			MobclickAgent.onEvent(this, "NoviceTaskAlbum");
			sharePopup.dismiss();
			if (FileUtils.isSdCardAvailable() != true) {
				Toast.makeText(this, getString(R.string.pic_sdcard_not_available), Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intent = new Intent();
			// The chosen image comes back under albumRequestCode and is then resolved to a file
			// path.
			intent.setAction(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent, albumRequestCode);
			break;
		case R.id.btn_signin_share_cancel:
			sharePopup.dismiss();
			break;
		default:
			break;
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		// MobclickAgent pause and resume calls are paired across onPause and onResume.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list is fetched again on every resume, including returns from the editor, camera or
		// crop screens, so task states shown stay current.
		taskService.queryNewTask(this, taskCode7);
		loadingDialog.showLoading();
		MobclickAgent.onResume(this);
	}

}

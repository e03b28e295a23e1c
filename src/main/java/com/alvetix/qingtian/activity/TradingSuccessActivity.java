/*
 * Shows the result of a payment named by the launching Intent (paid, cancelled or closed) and,
 * after a successful payment, lets the user share a promotion through QQ, WeChat, WeChat Moments
 * or SMS. onCreate binds the views, then initData reads the extras, sets what is visible, creates
 * the loading dialog and the API client, and writes a local share image. ShareSDK callbacks become
 * Messages with what set to 6, 7 or 8 and come back through handleMessage. A successful share is
 * reported through ApiClient, whose reply reaches onResult and becomes a reward toast or a
 * level-up dialog. The SMS path watches the SMS provider only until the activity resumes.
 */
package com.alvetix.qingtian.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.mob.tools.utils.UIHandler;
import com.umeng.analytics.MobclickAgent;
import com.alvetix.qingtian.R;
import com.alvetix.qingtian.base.BaseActivity;
import com.alvetix.qingtian.net.ApiClient;
import com.alvetix.qingtian.net.ResultCallback;
import com.alvetix.qingtian.reciver.SmsOutboxObserver;
import com.alvetix.qingtian.util.DialogHelper;
import com.alvetix.qingtian.util.LoadingDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

public class TradingSuccessActivity extends BaseActivity implements Handler.Callback, View.OnClickListener,
		PlatformActionListener, ResultCallback {
	private ImageView statusIcon;
	private TextView titleView;
	private TextView amountView;
	private TextView pointView;
	private TextView rebateHintView;
	private TextView cancelHintView;
	private TextView statusTextView;
	private TextView retryHintView;
	private LinearLayout actionLayout;
	private LinearLayout statusLayout;
	/**
	 * Status code from the Intent: "3" means paid, "2" cancelled, any other value closed.
	 */
	private String status;
	private String billId;
	private String rebateAmount;
	private String rebatePoint;

	/**
	 * Absolute path of the saved share image; saveShareImage sets it to null when writing fails,
	 * and shares then pass that null path on.
	 */
	public String imagePath;
	private String shareText;
	private String shareUrl;
	/**
	 * QQ sharing uses this only when it is non-null and non-empty; otherwise it sends the local
	 * file at imagePath.
	 */
	private String imageUrl;
	private final String imageFileName = "/qingtian.png";

	private LinearLayout amountLayout;
	private LinearLayout pointLayout;
	private TextView shareQqView;
	private TextView shareWechatView;
	private TextView shareMomentsView;
	private TextView shareSmsView;
	ApiClient payReporter;

	LoadingDialog loadingDialog;
	private Handler handler;
	/**
	 * Sent as the last argument of every share report, as the string "7".
	 */
	int rebateType = 7; // 分享
	boolean isSharing = false;
	/**
	 * At most one observer is registered at a time: each SMS click unregisters the previous one,
	 * and onResume removes it.
	 */
	SmsOutboxObserver smsObserver;

	public TradingSuccessActivity() {
		shareText = "我在远航货运成功获得返利！多玩多优惠！";
		shareUrl = ApiClient.url("http://www.download.example/appDownload.jsp");
		// The handler gets this activity and is passed to each new SmsOutboxObserver.
		this.handler = new TradingSuccessHandler(this);
	}

	/**
	 * Must run before initData, which writes into the views bound here.
	 */
	private void initViews() {
		TextView titleView = (TextView) this.findViewById(R.id.title_text);
		titleView.setText("交易完成");

		findViewById(R.id.title_back).setOnClickListener(this);
		this.titleView = (TextView) this.findViewById(R.id.payment_success_title);
		amountView = (TextView) this.findViewById(R.id.rebate_amount_view);
		pointView = (TextView) this.findViewById(R.id.rebate_point_view);
		rebateHintView = (TextView) this.findViewById(R.id.rebate_hint);
		statusIcon = (ImageView) this.findViewById(R.id.payment_success_icon);
		statusTextView = (TextView) this.findViewById(R.id.trading_status_text);
		retryHintView = (TextView) this.findViewById(R.id.rectry_hint);
		cancelHintView = (TextView) this.findViewById(R.id.rebate_canceled_hint);
		statusLayout = (LinearLayout) this.findViewById(R.id.status_info_view);
		amountLayout = (LinearLayout) this.findViewById(R.id.rebate_amount_layout);
		pointLayout = (LinearLayout) this.findViewById(R.id.rebate_point_layout);
		actionLayout = (LinearLayout) this.findViewById(R.id.trading_success_action_layout);

		shareQqView = (TextView) this.findViewById(R.id.share_qq_btn);
		shareWechatView = (TextView) this.findViewById(R.id.share_wechat_btn);
		shareMomentsView = (TextView) this.findViewById(R.id.share_circle_btn);
		shareSmsView = (TextView) this.findViewById(R.id.share_sms_btn);

		shareQqView.setOnClickListener(this);
		shareWechatView.setOnClickListener(this);
		shareMomentsView.setOnClickListener(this);
		shareSmsView.setOnClickListener(this);
	}

	/**
	 * 根据情况 , 弹出对应的提示内容
	 * 
	 * @param type
	 * @param hashMap
	 */
	private void showRewardToast(int type, HashMap hashMap) {

		// Stays null unless the reply carries an isLevelUp entry, so the reward branch below runs.
		String isLevelUp = null;

		int exp = 0;
		int point = 0;
		if (hashMap.containsKey("isLevelUp"))
			isLevelUp = (String) hashMap.get("isLevelUp");

		// Level-up case, for example isLevelUp "1", exp 10, level 3: toasts the 10 experience
		// points and opens dialog type 4 for level 3, without showing points.
		if (isLevelUp != null && isLevelUp.equals("1")) {
			// The casts rely on Jackson parsing small JSON integers as Integer; a missing exp or
			// level key would unbox null.
			exp = (Integer) hashMap.get("exp");
			Toast.makeText(this, "您获得了 " + exp + " 经验值", Toast.LENGTH_SHORT).show();
			int levelUp = (Integer) hashMap.get("level");
			new DialogHelper(this).showMessageDialog(levelUp, 4);

		} else {
			// Missing keys leave point and exp at 0, so those parts are left out; with both 0 no
			// toast appears.
			if (hashMap.containsKey("point"))
				point = (Integer) hashMap.get("point");
			if (hashMap.containsKey("exp"))
				exp = (Integer) hashMap.get("exp");

			// For example point 5 and exp 10 give one toast naming both; point 5 alone names only
			// the coins.
			if (point > 0 && exp > 0) {
				Toast.makeText(this, "您获得了 " + point + " 远航币 , " + exp + " 经验值 ", Toast.LENGTH_SHORT).show();
			} else if (point > 0) {
				Toast.makeText(this, "您获得了 " + point + " 远航币", Toast.LENGTH_SHORT).show();
			} else if (exp > 0) {
				Toast.makeText(this, "您获得了 " + exp + " 经验值", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Called only for a successful share, when msg.obj is the Platform. The dialog stays up until
	 * onResult dismisses it.
	 */
	private void reportShareResult(Message msg) {
		loadingDialog.show();
		String platform = ((Platform) msg.obj).getName();
		// Each platform has its own channel code: QQ "24", WeChat "22", Moments "23".
		if (platform.equals(QQ.NAME)) {
			payReporter.submitShare(this, 0, "24", rebateType + "");
		} else if (platform.equals(Wechat.NAME)) {
			payReporter.submitShare(this, 0, "22", rebateType + "");
		} else if (platform.equals(WechatMoments.NAME)) {
			payReporter.submitShare(this, 0, "23", rebateType + "");
		}
	}

	private void initData() {
		Intent intent = this.getIntent();
		status = intent.getStringExtra("status");
		billId = intent.getStringExtra("billId");
		rebateAmount = intent.getStringExtra("rebateAmount");
		rebatePoint = intent.getStringExtra("rebatePoint");
		// The extras status, rebateAmount and rebatePoint are compared with equals, so a paid
		// result needs all three present.
		if (status.equals("3")) {
			statusIcon.setVisibility(View.VISIBLE);
			titleView.setText("恭喜！付款成功");
			statusTextView.setVisibility(View.GONE);

			statusLayout.setVisibility(View.VISIBLE);
			retryHintView.setVisibility(View.GONE);
			cancelHintView.setVisibility(View.GONE);
			rebateHintView.setVisibility(View.VISIBLE);
			actionLayout.setVisibility(View.VISIBLE);

			// A zero rebate hides its row; for example rebateAmount "12.5" shows "￥12.5".
			if (rebateAmount.equals("0")) {
				amountLayout.setVisibility(View.GONE);
			} else {
				amountLayout.setVisibility(View.VISIBLE);
				amountView.setText("￥" + rebateAmount);
			}

			if (rebatePoint.equals("0")) {
				pointLayout.setVisibility(View.GONE);
			} else {
				pointLayout.setVisibility(View.VISIBLE);
				pointView.setText(rebatePoint);
			}

			if (rebateAmount.equals("0") && rebatePoint.equals("0")) {
				statusTextView.setVisibility(View.GONE);
			}
		} else if (status.equals("2")) {
			// 交易取消
			statusIcon.setVisibility(View.GONE);
			titleView.setText("交易已取消");
			statusTextView.setText("交易已被商家取消");

			statusLayout.setVisibility(View.VISIBLE);
			retryHintView.setVisibility(View.VISIBLE);
			retryHintView.setText("如需继续交易，请重新扫描支付");
			rebateHintView.setVisibility(View.GONE);
			actionLayout.setVisibility(View.GONE);
			cancelHintView.setVisibility(View.VISIBLE);
			amountLayout.setVisibility(View.GONE);
			pointLayout.setVisibility(View.GONE);
		} else {
			// 交易关闭
			statusIcon.setVisibility(View.GONE);
			titleView.setText("交易关闭");
			statusTextView.setText("交易已被商家取消");

			statusLayout.setVisibility(View.VISIBLE);
			retryHintView.setVisibility(View.VISIBLE);
			retryHintView.setText("如需继续交易，请重新扫描支付");
			rebateHintView.setVisibility(View.GONE);
			actionLayout.setVisibility(View.GONE);
			cancelHintView.setVisibility(View.VISIBLE);
			amountLayout.setVisibility(View.GONE);
			pointLayout.setVisibility(View.GONE);
		}

		// Created here, after the views are set up and before any click, since sharing and
		// onResult both use them.
		loadingDialog = new LoadingDialog(this);
		payReporter = new ApiClient();
		payReporter.setResultCallback(this);

		// Runs on every creation; an existing file is reused and left as is.
		saveShareImage();
	}

	private void saveShareImage() {
		try {
			// Uses the external storage root when it is mounted and exists, else the app's private
			// files directory.
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
					&& Environment.getExternalStorageDirectory().exists()) {
				File sdcard = Environment.getExternalStorageDirectory();
				imagePath = sdcard.getAbsolutePath() + imageFileName;
			} else {
				imagePath = this.getFilesDir().getAbsolutePath() + imageFileName;
			}
			File file = new File(imagePath);
			// The image is written only once; later runs find the file and skip the decode.
			if (!file.exists()) {
				file.createNewFile();
				FileOutputStream fos = null;
				boolean saved = false;
				try {
					Bitmap pic = BitmapFactory.decodeResource(this.getResources(), R.drawable.weixin_share);
					// 将Bitmap 保存成png 格式的图片
					fos = new FileOutputStream(file);
					// PNG is lossless, so Android ignores the quality value 80.
					if (!pic.compress(Bitmap.CompressFormat.PNG, 80, fos)) {
						throw new IOException("compress returned false");
					}
					fos.flush();
					saved = true;
				} finally {
					// Removes a partly written file so the next run tries again instead of reusing
					// a broken image.
					if (!saved) {
						file.delete();
					}
					if (fos != null) {
						fos.close();
					}
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
			imagePath = null;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Dismisses for every share result; the success case then shows the dialog again in
		// reportShareResult.
		loadingDialog.dismiss();
		// Codes come from the callbacks below: 6 cancel, 7 error, 8 complete.
		switch (msg.what) {
		case 6: {
			Toast.makeText(this, "取消分享", Toast.LENGTH_SHORT).show();
		}
			break;
		case 7: {
			Toast.makeText(this, "分享出错", Toast.LENGTH_SHORT).show();
		}
			break;
		case 8: {
			Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
			reportShareResult(msg);
		}
			break;
		}
		// Returning false tells the caller the message was not fully consumed.
		return false;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// 页面退出动画
		overridePendingTransition(0, R.anim.close_exit);
	}

	@Override
	public void onCancel(Platform platform, int action) {
		// The SDK callbacks only build a Message and hand it to UIHandler with this activity as
		// callback, so the toast and reporting run in handleMessage. arg1 and arg2 are not read
		// there.
		Message msg = new Message();
		msg.what = 6;
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			onBackPressed();
			break;
		// 分享到QQ
		case R.id.share_qq_btn: {
			MobclickAgent.onEvent(this, "DealSucessShare");
			ShareParams sp = new ShareParams();
			if (shareText != null) {
				sp.setTitle("远航货运");
				sp.setText(shareText);
			}

			if (shareUrl != null) {
				sp.setTitleUrl(shareUrl);
			}

			if (imageUrl != null && !imageUrl.equals("")) {
				sp.setImageUrl(imageUrl);
			} else {
				// imagePath is null when saveShareImage failed.
				sp.setImagePath(imagePath);
			}

			Platform qq = ShareSDK.getPlatform(this, QQ.NAME);
			qq.setPlatformActionListener(this);

			// Without an installed client nothing is shared and no callback follows, so no report
			// is sent.
			if (qq.isClientValid()) {
				qq.share(sp);
			} else {
				Toast.makeText(this, "您未安装QQ客户端", Toast.LENGTH_SHORT).show();
			}
		}
			break;
		// 分享到微信
		case R.id.share_wechat_btn: {
			MobclickAgent.onEvent(this, "DealSucessShare");
			ShareParams sp = new ShareParams();
			if (shareText != null) {
				sp.setText(shareText);
			}

			if (imageUrl != null) {
				sp.setImageUrl("http://f1.sharesdk.cn/imgs/2014/02/26/owWpLZo_638x960.jpg");
			} else {
				sp.setImagePath(imagePath);
			}
			if (shareUrl != null) {
				sp.setUrl(shareUrl);
			}
			// Sent as a web page, so the link set by setUrl is the target.
			sp.setShareType(Platform.SHARE_WEBPAGE);

			Platform wechat = ShareSDK.getPlatform(this, Wechat.NAME);
			wechat.setPlatformActionListener(this); // 设置分享事件回调
			if (wechat.isClientValid()) {
				wechat.share(sp);
			} else {
				Toast.makeText(this, "您未安装微信客户端", Toast.LENGTH_SHORT).show();
			}
		}
			break;
		// 分享到朋友圈
		case R.id.share_circle_btn: {
			MobclickAgent.onEvent(this, "DealSucessShare");
			ShareParams sp = new ShareParams();
			sp.setShareType(Platform.SHARE_WEBPAGE);

			if (shareText != null) {
				sp.setTitle("远航货运");
				sp.setText(shareText);
			}

			if (shareUrl != null) {
				sp.setUrl(shareUrl);
			}

			if (imageUrl != null) {
				sp.setImageUrl("http://f1.sharesdk.cn/imgs/2014/02/26/owWpLZo_638x960.jpg");
			} else {
				sp.setImagePath(imagePath);
			}

			Platform wechatMoments = ShareSDK.getPlatform(this, WechatMoments.NAME);
			wechatMoments.setPlatformActionListener(this);
			if (wechatMoments.isClientValid()) {
				wechatMoments.share(sp);
			} else {
				Toast.makeText(this, "您未安装微信客户端", Toast.LENGTH_SHORT).show();
			}
		}
			break;
		// 通过短信分享
		case R.id.share_sms_btn: {
			MobclickAgent.onEvent(this, "DealSucessShare");

			// Drops the observer from an earlier click so two observers never watch the provider
			// together.
			if (smsObserver != null) {
				getContentResolver().unregisterContentObserver(smsObserver);
			}
			smsObserver = new SmsOutboxObserver(this, handler, null, "远航货运");
			ContentResolver resolver = getContentResolver();
			Uri uri = Uri.parse("content://sms");
			resolver.registerContentObserver(uri, true, smsObserver);

			StringBuilder sb = new StringBuilder();
			sb.append("【远航货运】");
			if (shareText != null) {
				sb.append(shareText);
			}

			if (shareUrl != null) {
				sb.append(shareUrl);
			}

			// The empty smsto: address opens the composer with no recipient, and sms_body fills
			// the message text.
			uri = Uri.parse("smsto:");
			Intent it = new Intent(Intent.ACTION_SENDTO, uri);
			it.putExtra("sms_body", sb.toString());
			startActivity(it);
		}
			break;
		}
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap result) {
		Message msg = new Message();
		msg.what = 8;
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.trading_success);

		ShareSDK.initSDK(this);
		this.initViews();
		this.initData();
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		t.printStackTrace();
		Message msg = new Message();
		msg.what = 7;
		msg.arg1 = 2;
		msg.arg2 = action;
		// Unlike the other callbacks, obj carries the Throwable; case 7 never reads it as a
		// Platform.
		msg.obj = t;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onResult(int code, int requestCode, String result, Object payload) {
		// Closes the dialog shown in reportShareResult, on failure as well as success.
		loadingDialog.dismiss();

		// A null result is handled as a network failure: only a toast, no parse.
		if (result == null) {
			Log.e("===", " value = " + result);
			Toast.makeText(this, getString(R.string.network_failed_hint), Toast.LENGTH_SHORT).show();
		} else {
			ObjectMapper objMapperutil = new ObjectMapper();
			HashMap resultMap;
			try {
				// Expects a JSON object; any parse or mapping failure leaves resultMap null and
				// only logs.
				resultMap = (HashMap) objMapperutil.readValue(result, Map.class);
			} catch (JsonParseException e1) {
				e1.printStackTrace();
				resultMap = null;
			} catch (JsonMappingException e1) {
				e1.printStackTrace();
				resultMap = null;
			} catch (IOException e1) {
				e1.printStackTrace();
				resultMap = null;
			}

			HashMap dataMap;
			if (resultMap == null) {
				Log.e("===", " resultMap = " + resultMap);
			} else if (!resultMap.containsKey("data")) {
				Log.e("===", " resultMap.containsKey(data) = " + resultMap.containsKey("data"));
			} else {
				// The reward fields sit under data, for example {"data":{"point":5,"exp":10}}.
				dataMap = (HashMap) resultMap.get("data");
				if (dataMap == null) {
					Log.e("===", "dataMap = " + dataMap);
				} else {
					Log.e("===", " dataMap ＝ " + dataMap);
					this.showRewardToast(requestCode, dataMap);
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Returning from the SMS composer resumes this activity, so the observer only watches
		// while the composer is in front.
		if (smsObserver != null) {
			getContentResolver().unregisterContentObserver(smsObserver);
			smsObserver = null;
		}
	}
}

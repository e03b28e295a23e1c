/*
 * Drives one share action. The constructor reads the params map, writes a fallback image file and
 * shows a MenuPopup whose taps reach shareTo through ShareClickListener. QQ and WeChat shares go
 * through ShareSDK with this object as listener; its callbacks post messages 6, 7 or 8 through
 * UIHandler to handleMessage, which toasts and, on success, reports the share through ApiClient.
 * SMS shares open the messaging app and register SmsOutboxObserver, which signals SmsHandler once
 * a message is sent. Report replies arrive in onResult and become reward toasts.
 */
package com.alvetix.qingtian.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.mob.tools.utils.UIHandler;
import com.alvetix.qingtian.R;
import com.alvetix.qingtian.net.ApiClient;
import com.alvetix.qingtian.net.ResultCallback;
import com.alvetix.qingtian.reciver.SmsOutboxObserver;
import com.alvetix.qingtian.view.MenuPopup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

public class ShareHelper implements Handler.Callback, PlatformActionListener, ResultCallback {

	/**
	 * Caller's map, read once by loadShareParams.
	 */
	private HashMap shareParams;

	private String content;// 分享的内容

	private String titleUrl;// 点击后跳转的链接网址

	private String title; // 分享的标题

	private String shareUrl;// 分享的网址

	Context context;

	MenuPopup popupMenu;

	private View view;

	private String imageUrl;

	/**
	 * These codes must match the numbers ShareClickListener passes to shareTo.
	 */
	private final int qqType = 1;

	private final int wechatType = 2;

	private final int wechatMomentsType = 3;

	private final int smsType = 4;

	/**
	 * Static, so each new ShareHelper overwrites it; null when the fallback image could not be
	 * written.
	 */
	public static String localImagePath;

	private final String tempImagePath = Environment
			.getExternalStorageDirectory() + "/qingtian/ShareTempFolder/qingtian.jpg";

	/**
	 * Set by an SMS share and cleared on cancel or on the first sent message; package-visible so
	 * ShareClickListener and SmsHandler can unregister it.
	 */
	SmsOutboxObserver smsObserver;

    /** 是否已经获取到短信息要分享到的地址 */
    boolean addressReceived = false;
	/** 统计相关 */
	LoadingDialog loadingDialog;
	/**
	 * Its replies come back to onResult because this object is set as its callback.
	 */
	ApiClient statsReporter;
	/**
	 * Sent as text with every share report; stays 0 when the params lack shareType.
	 */
	int shareType;

	/**
	 * 需要分享出去的参数: titleText(标题，可选) titleUrl(标题链接地址) content(分享内容)
	 * imgUrl(分享图像网络地址) shareUrl(分享的网址) shareType(统计分享收益的分享类型)
	 * 
	 * @param parmas
	 */
	public ShareHelper(Context context, HashMap parmas, View view) {
		// clickListener and handler are field initializers, so both exist before this body passes
		// them on.
		this.context = context;
		this.view = view;
		// 初始化sharesdk
		ShareSDK.initSDK(context);
		shareParams = parmas;
		loadShareParams();
		prepareImageFile();
		popupMenu = new MenuPopup(context, view, clickListener);
		popupMenu.show();
		loadingDialog = new LoadingDialog(context);
		statsReporter = new ApiClient();
		statsReporter.setResultCallback(this);
	}

	/** 获得图片资源文件分享到各个平台 */
	private void prepareImageFile() {

		try {
			// The storage root is used when mounted, otherwise the app files directory; the file
			// name is the same either way.
			if (Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())
					&& Environment.getExternalStorageDirectory().exists()) {// 在sd卡中创建图片
				localImagePath = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/qingtian.png";
			} else {// 在内存中创建图片
				localImagePath = context.getFilesDir().getAbsolutePath()
						+ "/qingtian.png";
			}
			File file = new File(localImagePath);
			// 不存在就创建
			if (!file.exists()) {
				// 如果文件不存在 创建文件
				file.createNewFile();
				FileOutputStream out = null;
				// written marks success; without it the finally block closes the stream and
				// deletes the partial file, so a later call tries again.
				boolean written = false;
				try {
					// 加载默认图片
					Bitmap bitmap = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.share_default_icon);
					// 准备输出流
					out = new FileOutputStream(file);
					// 压缩bitmap到输出流
					if (!bitmap.compress(Bitmap.CompressFormat.PNG, 80, out)) {
						// A false return becomes an exception so the cleanup in finally runs.
						throw new IOException("compress returned false");
					}
					out.flush();
					out.close();
					written = true;
				} finally {
					if (!written) {
						if (out != null) {
							try {
								out.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						file.delete();
					}
				}
			}
		} catch (Throwable t) {
			// Any failure, including createNewFile, leaves localImagePath null.
			t.printStackTrace();
			localImagePath = null;
		}
	}

	/** 读取数据 */
	private void loadShareParams() {
		if (shareParams.containsKey("titleUrl")) {
			titleUrl = (String) shareParams.get("titleUrl");
		}
		if (shareParams.containsKey("imgUrl")) {
			imageUrl = (String) shareParams.get("imgUrl");
		}
		if (shareParams.containsKey("titleText")) {
			title = (String) shareParams.get("titleText");
		}
		if (shareParams.containsKey("content")) {
			content = (String) shareParams.get("content");
		}
		if (shareParams.containsKey("shareUrl")) {
			shareUrl = (String) shareParams.get("shareUrl");
		}
		if (shareParams.containsKey("shareType")) {
			// The value must already be an Integer; it is cast, not parsed.
			shareType = (Integer) shareParams.get("shareType");
		}
	}

	void shareTo(int type) {
		switch (type) {
		case qqType:
			// QQ分享
			Platform.ShareParams qqParams = new Platform.ShareParams();
			// QQ always gets a title, falling back to a fixed default.
			if (title != null) {  
				qqParams.setTitle(title);
			}else{
				qqParams.setTitle("擎天重卡");
			}
			
			if (content != null) {
				qqParams.setText(content);
			}
			if (shareUrl != null) {
				qqParams.setTitleUrl(shareUrl);
			}
			// Only QQ treats an empty imageUrl like null; the WeChat branches use the local file
			// only when imageUrl is null.
			if (imageUrl == null || imageUrl.equals("")) {
				qqParams.setImagePath(localImagePath);
			} else {
				qqParams.setImageUrl(imageUrl);
			}
			Platform qq = ShareSDK.getPlatform(context, QQ.NAME);
			qq.setPlatformActionListener(this);
			// Without the client only a toast is shown and share is not called.
			if (qq.isClientValid()) {
				qq.share(qqParams);
			} else {
				Toast.makeText(context, "您未安装QQ客户端", Toast.LENGTH_SHORT).show();
			}
			break;
		case wechatType:
			// 微信好友分享
			Platform.ShareParams wechatParams = new Platform.ShareParams();
			if (title != null) {
				wechatParams.setTitle(title);
			}
			if (content != null) {
				wechatParams.setText(content);
			}
			if (imageUrl != null) {
				wechatParams.setImageUrl(imageUrl);
			} else {
				wechatParams.setImagePath(localImagePath);
			}
			if (shareUrl != null) {
				wechatParams.setUrl(shareUrl);
			}
			// Sent as a webpage, pairing shareUrl with the title, text and image.
			wechatParams.setShareType(Platform.SHARE_WEBPAGE);
			Platform wechat = ShareSDK.getPlatform(context, Wechat.NAME);
			wechat.setPlatformActionListener(this);
			if (wechat.isClientValid()) {
				wechat.share(wechatParams);
			} else {
				Toast.makeText(context, "您未安装微信客户端", Toast.LENGTH_SHORT).show();
			}
			break;
		case wechatMomentsType:
			// 微信朋友圈分享
			Platform.ShareParams wechatmomentParams = new Platform.ShareParams();
			wechatmomentParams.setShareType(Platform.SHARE_WEBPAGE);
			if (title != null) {
				wechatmomentParams.setTitle(title);
			}
			if (content != null) {
				// When content is set it replaces the title, so Moments shows content as the
				// title.
				wechatmomentParams.setTitle(content);
				wechatmomentParams.setText(content);
			}
			if (shareUrl != null) {
				wechatmomentParams.setUrl(shareUrl);
			}
			if (imageUrl != null) {
				wechatmomentParams.setImageUrl(imageUrl);
			} else {
				wechatmomentParams.setImagePath(localImagePath);
			}
			Platform wechatmoments = ShareSDK.getPlatform(context,
					WechatMoments.NAME);
			wechatmoments.setPlatformActionListener(this);
			if (wechatmoments.isClientValid()) {
				wechatmoments.share(wechatmomentParams);
			} else {
				Toast.makeText(context, "您未安装微信客户端", Toast.LENGTH_SHORT).show();
			}
			break;
		case smsType:
			// 发送手机短信
            String titleStr = "【擎天重卡】";
            // Registered before the SMS app opens so a message sent there is seen; the observer
            // reports to handler, which is SmsHandler.
            smsObserver= new SmsOutboxObserver(context, handler, null, "擎天重卡");
            context.getContentResolver().registerContentObserver(Uri.parse("content://sms"),true, smsObserver);
            if (content != null) {
                titleStr += content;
            }
            if (null != shareUrl) {
                titleStr += shareUrl;
            }
            Uri smsToUri = Uri.parse("smsto:");
            // A bare smsto: URI leaves the recipient to the user; sms_body prefills the prefix,
            // content and shareUrl joined with no separator.
            Intent mIntent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
            mIntent.putExtra("sms_body", titleStr);
			context.startActivity(mIntent);
			break;
		default:
			break;
		}
	}

	private View.OnClickListener clickListener = new ShareClickListener(this);

	/** 根据接口返回的数据提示获得的奖励 */
	private void showReward(int rewardType, HashMap resultMap) {
		String isLevelUp = null;
		// 获取等级是否改变
		if (resultMap.containsKey("isLevelUp")) {
			isLevelUp = (String) resultMap.get("isLevelUp");
		}
		// Only "1" counts as a level-up; then exp and level must be present as Integers.
		if (isLevelUp != null && isLevelUp.equals("1")) {
			// 获得经验值
			int exTemp = (Integer) resultMap.get("exp");
			Toast.makeText(context, "您获得了 " + exTemp + " 经验值",
					Toast.LENGTH_SHORT).show();
			int level = (Integer) resultMap.get("level");
			new DialogHelper(context).showMessageDialog(level, 4);
		} else {
			// 获得天币数量
			int ptTemp = 0;
			int exTemp = 0;
			if (resultMap.containsKey("point")) {
				ptTemp = (Integer) resultMap.get("point");
			}
			if (resultMap.containsKey("exp")) {
				exTemp = (Integer) resultMap.get("exp");
			}
			// Point 5 with exp 0 shows only the coin toast, and zeros for both show nothing.
			if (ptTemp > 0 && exTemp > 0) {
				Toast.makeText(
						context,
						"您获得了 " + ptTemp + " 擎天币 , " + exTemp + " 经验值 ",
						Toast.LENGTH_SHORT).show();
			} else if (ptTemp > 0) {
                Toast.makeText(context, "您获得了 " + ptTemp + " 擎天币",
                        Toast.LENGTH_SHORT).show();
			} else if (exTemp > 0) {
				Toast.makeText(context, "您获得了 " + exTemp + " 经验值",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onResult(int code, int requestCode, String result,
			Object payload) {

		// 将对话框消失
		loadingDialog.dismiss();

		// A null result is treated as a network failure.
		if (result == null) {
			Log.e("===", " value = " + result);
			Toast.makeText(context,
					context.getString(R.string.request_network_failure),
					Toast.LENGTH_SHORT).show();
		} else {
			HashMap resultMap = null;
			ObjectMapper om = new ObjectMapper();
			try {
				// Parse errors are only logged; resultMap stays null and the branch below logs
				// that.
				resultMap = (HashMap) om.readValue(result, Map.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			} catch (JsonMappingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (resultMap == null) {
				Log.e("===", " resultMap = " + resultMap);
			} else if (!resultMap.containsKey("data")) {
				Log.e("===", " resultMap.containsKey(data) = "
						+ resultMap.containsKey("data"));
			} else {
				// Rewards come from the nested data object, not the top level.
				HashMap dataMap = (HashMap) resultMap.get("data");
				if (dataMap == null) {
					Log.e("===", "dataMap = " + dataMap);
				} else {
					Log.e("===", " dataMap ＝ " + dataMap);
					showReward(requestCode, dataMap);
				}
			}
		}
	}

	/**
	 * Created as a field, so SmsHandler binds to the looper of the thread building this
	 * ShareHelper.
	 */
	private Handler handler = new SmsHandler(this);

	@Override
	public boolean handleMessage(Message msg) {
		// Dismissed for every message, though only a report showed it.
		loadingDialog.dismiss();
		switch (msg.what) {
		case 6: // 取消分享
		{
			Toast.makeText(context, "取消分享", Toast.LENGTH_SHORT).show();
		}
			break;
		case 7: // 出错分享
		{
			// 异常
			Toast.makeText(context, "分享出错", Toast.LENGTH_SHORT).show();
		}
			break;
		// Only success reports to the server; cancel and error just toast.
		case 8: { // 分享成功
			Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
			reportShare(msg);
		}
			break;
		}
		return false;
	}

	private void reportShare(Message msg) {
		loadingDialog.show();
		// For success messages obj is the Platform, set in onComplete.
		Platform platform = (Platform) msg.obj;
		String plantformName = platform.getName();
		// Each platform name maps to its own report code; SMS shares are reported by SmsHandler
		// instead.
		if (plantformName.equals(QQ.NAME)) {

			statsReporter.submitShare(context, 0,
					"24",
					shareType + "");
		} else if (plantformName.equals(Wechat.NAME)) {

			statsReporter.submitShare(context, 0,
					"22",
					shareType + "");
		} else if (plantformName.equals(WechatMoments.NAME)) {

			statsReporter.submitShare(context, 0,
					"23",
					shareType + "");
		}
	}

	@Override
	public void onCancel(Platform arg0, int arg1) {
		// Each callback packs its event into a Message for handleMessage: what picks the branch,
		// arg2 carries the action code and obj the platform.
		Message msg = new Message();
		msg.what = 6;
		msg.arg1 = 3;
		msg.arg2 = arg1;
		msg.obj = arg0;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onComplete(Platform arg0, int arg1, HashMap arg2) {
		Message msg = new Message();
		msg.what = 8;
		msg.arg1 = 1;
		msg.arg2 = arg1;
		msg.obj = arg0;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		arg2.printStackTrace();
		Message msg = new Message();
		msg.what = 7;
		msg.arg1 = 2;
		msg.arg2 = arg1;
		// Here obj is the Throwable, not the Platform; the error branch does not read it.
		msg.obj = arg2;
		UIHandler.sendMessage(msg, this);
	}
}

/*
 * Receives WeChat callbacks through ShareSDK's handler activity. A message request from WeChat
 * relaunches this app's launch activity. A show-message request that carries an app-extend object
 * displays its extInfo text as a short toast.
 */
package com.alvetix.qingtian.wxapi;

import android.content.Intent;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity {

  @Override
  public void onGetMessageFromWXReq(WXMediaMessage msg) {
    Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
    startActivity(iLaunchMyself);
  }

	@Override
	public void onShowMessageFromWXReq(WXMediaMessage msg) {
		// Any other media type, or a null message, is ignored without feedback.
		if (msg != null && msg.mediaObject != null
				&& (msg.mediaObject instanceof  WXAppExtendObject)) {
			WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
			Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
		}
	}
}

/*
 * Stand-in for the ShareSDK WeChat entry activity base: a plain Activity with the two callbacks a
 * WeChat request would reach. Nothing calls them here, as no WeChat client exists.
 */
package cn.sharesdk.wechat.utils;

import android.app.Activity;

public class WechatHandlerActivity extends Activity {

	/** WeChat asks this app for a message. */
	public void onGetMessageFromWXReq(WXMediaMessage msg) {
	}

	/** WeChat shows a message sent by this app. */
	public void onShowMessageFromWXReq(WXMediaMessage msg) {
	}
}

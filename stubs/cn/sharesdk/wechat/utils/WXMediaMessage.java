/* Stand-in for the WeChat media message handed to WechatHandlerActivity: only the media object field the app reads. */
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {

	/** The message's content, e.g. a WXAppExtendObject. */
	public Object mediaObject;
}

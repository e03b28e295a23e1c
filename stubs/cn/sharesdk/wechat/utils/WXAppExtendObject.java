/* Stand-in for the WeChat app-extend media object: the extra text an app message carries. */
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject {

	public String extInfo;
}

/*
 * Stand-in for the ShareSDK entry point: initSDK does nothing, getPlatform hands out one platform per
 * name (QQ.NAME, Wechat.NAME, WechatMoments.NAME) for the running application, null for other names.
 */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

public class ShareSDK {

	private static Context owner;
	private static final HashMap<String, Platform> platforms = new HashMap<String, Platform>();

	public static void initSDK(Context context) {
	}

	public static synchronized Platform getPlatform(Context context, String name) {
		// A new application (a new run) starts with fresh platforms.
		Context app = context.getApplicationContext();
		if (app != owner) {
			owner = app;
			platforms.clear();
		}
		Platform platform = platforms.get(name);
		if (platform == null) {
			if (QQ.NAME.equals(name)) {
				platform = new QQ();
			} else if (Wechat.NAME.equals(name)) {
				platform = new Wechat();
			} else if (WechatMoments.NAME.equals(name)) {
				platform = new WechatMoments();
			} else {
				return null;
			}
			platforms.put(name, platform);
		}
		return platform;
	}
}

/* Stand-in for the Baidu navigation SDK: the Baidu Maps app is never there, so openBaiduMapNavi throws;
   openWebBaiduMapNavi starts an ACTION_VIEW intent for a web route on the host given by the system property
   qingtian.navi.host (default "navi.map.example"); nothing is fetched here. */
package com.baidu.mapapi.navi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;

public class BaiduMapNavigation {

	public static void openBaiduMapNavi(NaviPara para, Context context) throws BaiduMapAppNotSupportNaviException {
		throw new BaiduMapAppNotSupportNaviException("Baidu Maps app is not installed");
	}

	public static void openWebBaiduMapNavi(NaviPara para, Context context) {
		Uri uri = new Uri.Builder().scheme("http")
				.authority(System.getProperty("qingtian.navi.host", "navi.map.example"))
				.path("direction")
				.appendQueryParameter("origin", point(para.startPoint, para.startName))
				.appendQueryParameter("destination", point(para.endPoint, para.endName))
				.appendQueryParameter("mode", "driving")
				.appendQueryParameter("output", "html")
				.build();
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	private static String point(LatLng point, String name) {
		return "latlng:" + point.latitude + "," + point.longitude + "|name:" + (name == null ? "" : name);
	}
}

/*
 * Share handler for DialogHelper's count dialog: it builds a check-in message with level as the
 * day count and puts it, share type 1 and a download page address from ApiClient.url into a map.
 * It then hands the map, context and view to a new ShareHelper.
 */
package com.alvetix.qingtian.util;

import android.view.View;
import android.view.View.OnClickListener;

import java.util.HashMap;

import com.alvetix.qingtian.net.ApiClient;

class ShareCheckInListener implements OnClickListener {
    final DialogHelper helper;
	private final int level;
	private final View view;

    ShareCheckInListener(DialogHelper helper, int level,View view)
    {
        this.helper = helper;
        this.level = level;
        this.view=view;
    }
    @Override
	public void onClick(View v) {
        String shareText="我在远行驿站签到" 
      	       +level
      	       +"天了，重卡司机的乐园，大家一起来玩!";
      	    HashMap<String,Object> shareMap=new HashMap<String,Object>();
      	    shareMap.put("content",shareText );
      	    // Fixed at 1 here, whereas ShareLevelListener takes its share type from the caller.
      	    shareMap.put("shareType",1 );
      	    shareMap.put("shareUrl", ApiClient.url("http://www.truckapp.example/appDownload.jsp"));
      	    new ShareHelper(helper.context,shareMap,view);
   }
}

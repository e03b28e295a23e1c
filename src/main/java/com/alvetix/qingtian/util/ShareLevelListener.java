package com.alvetix.qingtian.util;

import android.view.View;
import android.view.View.OnClickListener;

import java.util.HashMap;

import com.alvetix.qingtian.net.ApiClient;

/**
 * Share handler for DialogHelper's message dialog: it builds a message with level inserted as the
 * reached level number and puts it, the caller's shareType and a download page address from
 * ApiClient.url into a map. It then passes the map, context and dialog view to a new ShareHelper.
 */
class ShareLevelListener implements OnClickListener {
    final DialogHelper helper;
	private final int level;
	private final int shareType;
	private final View view;

    ShareLevelListener(DialogHelper helper, int level,int shareType,View view)
    {
        this.helper = helper;
        this.level = level;
        this.shareType = shareType;
        this.view=view;
    }
    @Override
	public void onClick(View v) {
        String shareText="我在远行驿站已经玩到" 
 	       +level
 	       +"级别了，重卡司机的乐园，大家一起来玩!";
 	    HashMap<String,Object> shareMap=new HashMap<String,Object>();
 	    shareMap.put("content",shareText );
 	    // Comes from showMessageDialog's shareType argument, so each caller picks the share
 	    // channel.
 	    shareMap.put("shareType",shareType );
 	    shareMap.put("shareUrl", ApiClient.url("http://www.truckapp.example/appDownload.jsp"));
 	    new ShareHelper(helper.context,shareMap,view);
	}
}

/*
 * Share button for a level dialog. When checkLocationService returns true, it builds a map of
 * share text, type and download URL and hands it, with the given view, to ShareHelper.
 */
package com.alvetix.qingtian.activity;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

import com.alvetix.qingtian.net.ApiClient;
import com.alvetix.qingtian.util.ShareHelper;

class ShakeLevelShareListener implements View.OnClickListener {
    private final int level;
    private final View shareView;
    final ShakeActivity activity;

    ShakeLevelShareListener(ShakeActivity activity, int level, View view) {
        this.activity = activity;
        this.level = level;
        this.shareView = view;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.checkLocationService()) {
            // The level is joined into the text, so level 5 gives a message containing 5.
            // shareType 4 marks this share apart from the plain shake share, which uses 2.
            String content = "我在货运伙伴已经玩到" + this.level + "级别了，重卡司机的乐园，大家一起来玩!";
            HashMap<String, Object> values = new HashMap();
            values.put("content", content);
            values.put("shareType", Integer.valueOf(4));
            values.put("shareUrl", ApiClient.url("http://www.cargoapp.example/appDownload.jsp"));
            new ShareHelper(this.activity, values, this.shareView);
        }
    }
}

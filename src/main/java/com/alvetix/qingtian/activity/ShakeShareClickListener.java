/*
 * Share button on the shake screen. Once checkLocationService returns true, it fills a map with
 * fixed text, shareType 2 and the download URL, and passes it with the given view to ShareHelper.
 */
package com.alvetix.qingtian.activity;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

import com.alvetix.qingtian.net.ApiClient;
import com.alvetix.qingtian.util.ShareHelper;

class ShakeShareClickListener implements View.OnClickListener {
    final ShakeActivity activity;
    private final View shareView;

    ShakeShareClickListener(ShakeActivity activity, View view) {
        this.activity = activity;
        this.shareView = view;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.checkLocationService()) {
            String content = "我在货运伙伴，每天摇一摇，开心停不下！重卡司机的乐园，大家一起来玩！";
            HashMap<String, Object> values = new HashMap();
            values.put("content", content);
            values.put("shareType", Integer.valueOf(2));
            // The download address goes through ApiClient.url before it is stored, the same way
            // the level share builds its URL.
            values.put("shareUrl", ApiClient.url("http://www.cargoapp.example/appDownload.jsp"));
            this.activity.getWindow().getDecorView();
            new ShareHelper(this.activity, values, this.shareView);
        }
    }
}

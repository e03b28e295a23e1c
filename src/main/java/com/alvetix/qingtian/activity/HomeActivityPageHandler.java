/*
 * Any message, whatever its content, moves bannerPager to activity.bannerIndex, so the sender must
 * update bannerIndex before sending.
 */
package com.alvetix.qingtian.activity;

import android.os.Handler;
import android.os.Message;

class HomeActivityPageHandler extends Handler {

    final HomeActivity activity;

    HomeActivityPageHandler(HomeActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.bannerPager.setCurrentItem(activity.bannerIndex);
    }

}

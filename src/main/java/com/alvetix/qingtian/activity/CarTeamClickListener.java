/*
 * Click handler on the message info screen that counts a CarTeam analytics event and opens
 * MyMotorcadeActivity with the saved mobile number.
 */
package com.alvetix.qingtian.activity;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.alvetix.qingtian.util.AccountPrefs;

/** 车队按钮点击监听 */
class CarTeamClickListener implements View.OnClickListener {
    final MessageInfoActivity activity;

    CarTeamClickListener(MessageInfoActivity messageinfoactivity) {
        activity = messageinfoactivity;
    }

    public void onClick(View view) {
        String mobile = AccountPrefs.getMobile(activity);
        // 统计我的车队点击数
        MobclickAgent.onEvent(activity, "CarTeam");
        Intent intent = new Intent(activity,
                MyMotorcadeActivity.class);
        intent.putExtra("mobile", mobile);
        // Request code 10001 sends the result back to MessageInfoActivity's onActivityResult.
        activity.startActivityForResult(intent,
                10001);
        // Must follow the start call so that the two animation resources apply to this transition.
        activity.overridePendingTransition(2130968588,
                2130968591);
    }
}

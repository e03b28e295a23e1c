/*
 * Handler that opens InvitationActivity to resend an invitation when message 10 carries a
 * ProductInfo list item, and counts the click in analytics.
 */
package com.alvetix.qingtian.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.umeng.analytics.MobclickAgent;
import com.alvetix.qingtian.model.ProductInfo;

class MotorcadeInviteHandler extends Handler {
    final MyMotorcadeActivity activity;

    MotorcadeInviteHandler(MyMotorcadeActivity mymotorcadeactivity) {
        activity = mymotorcadeactivity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 10) {
            // 统计重发邀请点击数
            MobclickAgent.onEvent(activity, "reInvitationDriver");
            // msg.obj must be a ProductInfo, or the cast throws ClassCastException.
            ProductInfo info = (ProductInfo) msg.obj;
            Intent intent = new Intent(activity,
                    InvitationActivity.class);
            intent.putExtra("type",
                    activity.motorcadeInfo.getCode());
            // ProductInfo fields are reused here: shopName carries the invite id and shopAddress
            // the mobile number.
            intent.putExtra("inviteId", info.getShopName());
            intent.putExtra("carsId",
                    activity.motorcadeInfo.getCarsId());
            intent.putExtra("mobile", info.getShopAddress());

            // The screen is started without a request code, so no result comes back to
            // MyMotorcadeActivity.
            activity.startActivity(intent);
            activity.overridePendingTransition(2130968588,
                    2130968591);

        }
    }
}

/*
 * Reacts to a detected shake when a network is available and canShake is set. It logs an event,
 * locks out further shakes, starts the animation, stops shakeListener and plays a sound. It then
 * schedules ShakeRetryRunnable to run one second later.
 */
package com.alvetix.qingtian.activity;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.alvetix.qingtian.util.NetworkUtils;
import com.alvetix.qingtian.util.ShakeListener;

class ShakeCallback implements ShakeListener {
    final ShakeActivity activity;

    ShakeCallback(ShakeActivity shakeActivity) {
        this.activity = shakeActivity;
    }

    @Override
    public void onShake() {
        Context context = this.activity.getApplicationContext();
        if (NetworkUtils.isNetworkAvailable(context)) {
            if (this.activity.canShake) {
                MobclickAgent.onEvent(this.activity, "TheShakeing");
                // Clearing canShake makes further shakes no-ops until one of the dialog listeners
                // sets it true again.
                this.activity.canShake = false;
                this.activity.startShakeAnimation();
                this.activity.shakeListener.stop();
                this.activity.playShakeSound();
                new Handler().postDelayed(new ShakeRetryRunnable(this), 1000);
            }
            return;
        }
        // With no network, only a toast is shown. canShake and the listener are left as they were.
        Toast.makeText(context, "网络未连接，请打开网络连接后重试", Toast.LENGTH_SHORT).show();
    }
}

/*
 * Runs one second after a shake. It cancels the vibration and restarts shake detection. Then, if
 * checkLocationService passes, it turns shakeChance into a message for the activity's handler.
 */
package com.alvetix.qingtian.activity;

import android.os.Message;
import android.widget.Toast;

class ShakeRetryRunnable implements Runnable {
    final ShakeCallback callback;

    ShakeRetryRunnable(ShakeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        Message message;
        this.callback.activity.vibrator.cancel();
        this.callback.activity.shakeListener.start();
        if (this.callback.activity.checkLocationService()) {
            message = this.callback.activity.handler.obtainMessage();
            // A positive chance sends message 1 and zero sends message 0. A value of -1 shows a
            // toast and hides the loading dialog without sending. For example, shakeChance 3 leads
            // to message 1.
            if (this.callback.activity.shakeChance > 0) {
                message.what = 1;
            } else if (this.callback.activity.shakeChance == 0) {
                message.what = 0;
            } else if (this.callback.activity.shakeChance == -1) {
                Toast.makeText(this.callback.activity.getApplicationContext(), "网络响应有问题，请稍后重试", Toast.LENGTH_SHORT).show();
                this.callback.activity.loadingDialog.hideLoading();
                return;
            }
            message.sendToTarget();
        }
    }
}

/*
 * Message 0 shows the tip dialog. Message 1 shows the loading dialog and sends the shake request
 * with request code 1. Any other code is ignored.
 */
package com.alvetix.qingtian.activity;

import android.os.Handler;
import android.os.Message;

class ShakeHandler extends Handler {
    final ShakeActivity activity;

    ShakeHandler(ShakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                this.activity.showTipDialog();
                break;
            case 1:
                this.activity.loadingDialog.showLoading();
                this.activity.requestHelper.shake(this.activity, 1);
                break;
        }
    }
}

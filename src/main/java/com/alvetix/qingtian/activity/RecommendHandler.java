/*
 * Handles only message 1, which carries a phone number string. It shows the loading dialog and
 * calls submitRecommend with request code 12. Setting isSending afterwards drops any later message
 * 1 until that flag is cleared elsewhere.
 */
package com.alvetix.qingtian.activity;

import android.os.Handler;
import android.os.Message;

class RecommendHandler extends Handler {
    final RecommendActivity activity;

    RecommendHandler(RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 1 && !this.activity.isSending) {
            String phone = (String) message.obj;
            this.activity.loadingDialog.showLoading();
            this.activity.requestHelper.submitRecommend(this.activity, phone, 12);
            this.activity.isSending = true;
        }
    }
}

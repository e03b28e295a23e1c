/*
 * Handles SmsOutboxObserver messages for ShareHelper and reacts to the first sent-SMS address: it
 * shows the loading dialog, reports an SMS share and unregisters the observer. It reads and writes
 * ShareHelper's package fields directly.
 */
package com.alvetix.qingtian.util;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class SmsHandler extends Handler {

    private final ShareHelper shareHelper;

    SmsHandler(ShareHelper shareHelper) {
        this.shareHelper = shareHelper;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {// 短信发送监听后返回的地址
                // addressReceived is never reset, so this runs only once per ShareHelper, even if
                // the observer fires again.
                if(!this.shareHelper.addressReceived){
                    String address = (String) msg.obj;
                    Log.e("===", "已经监听到 !   address = " + address);
                    if (this.shareHelper.statsReporter != null) {
                        // The dialog is dismissed when onResult gets the report reply.
                        this.shareHelper.loadingDialog.show();
                        // 发送个一统计信息
                        this.shareHelper.statsReporter.submitShare(this.shareHelper.context, 0,
                                "19",
                                this.shareHelper.shareType + "");
                    }
                    if (this.shareHelper.smsObserver !=null) {
                        this.shareHelper.context.getContentResolver().unregisterContentObserver(
                                this.shareHelper.smsObserver);
                        this.shareHelper.smsObserver = null;
                    }
                    this.shareHelper.addressReceived = true;
                }
            }
                break;
        }
    }

}

/*
 * Dismisses the trading dialog and records a CancelTrading event through MobclickAgent. No request
 * is sent and no activity field is changed.
 */
package com.alvetix.qingtian.activity;

import android.content.DialogInterface;

import com.umeng.analytics.MobclickAgent;

class QRcodeCancelTradingListener implements DialogInterface.OnClickListener {
    final QRcodeActivity activity;

    QRcodeCancelTradingListener(QRcodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int arg1) {
        dialog.dismiss();
        MobclickAgent.onEvent(activity, "CancelTrading");
    }
}

/*
 * Handles the confirm button of the trade-code dialog. It checks the code held in
 * AccountPrefs.inputText before sending it with the current order.
 */
package com.alvetix.qingtian.activity;

import android.content.DialogInterface;

import com.umeng.analytics.MobclickAgent;
import com.alvetix.qingtian.util.AccountPrefs;
import com.alvetix.qingtian.util.CommonUtil;
import com.alvetix.qingtian.util.SingleButtonDialogBuilder;

class QRcodeConfirmTradingListener implements DialogInterface.OnClickListener {
    final QRcodeActivity activity;

    QRcodeConfirmTradingListener(QRcodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int arg1) {
        dialog.dismiss();
        // An empty code shows the empty-code dialog instead of sending a request. The code is read
        // from the shared static field, not from the dialog.
        if (!AccountPrefs.inputText.equals("")) {
            // Only a code accepted by CommonUtil.isEightDigits is sent. The loading dialog is
            // shown first, then scanBillCode is called with request code 5 and the activity's
            // orderId.
            if (CommonUtil.isEightDigits(AccountPrefs.inputText)) {
                MobclickAgent.onEvent(this.activity, "ConfirmTrading");
                this.activity.loadingDialog.showLoading();
                this.activity.requestHelper.scanBillCode(this.activity, 5, this.activity.orderId, AccountPrefs.inputText);
            } else {
                // A code that fails the format check gets a single-button error dialog. Its OK
                // listener only closes it.
                new SingleButtonDialogBuilder(this.activity, "交易码格式错误").setTitle("提示").setPositiveButton("确认", new QRcodeFormatErrorOkListener(this))
                        .create().show();
            }
        } else {
            this.activity.showEmptyCodeDialog("提示");
        }
    }
}

/*
 * OK button of the format-error dialog raised by QRcodeConfirmTradingListener. It only dismisses
 * that dialog and touches neither the listener it holds nor the activity.
 */
package com.alvetix.qingtian.activity;

import android.content.DialogInterface;

class QRcodeFormatErrorOkListener implements DialogInterface.OnClickListener {
    final QRcodeConfirmTradingListener listener;

    QRcodeFormatErrorOkListener(QRcodeConfirmTradingListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

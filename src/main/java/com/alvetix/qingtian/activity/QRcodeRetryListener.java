/*
 * Retry button for QRcodeActivity dialogs. It closes the dialog and calls restartPreview, and does
 * not resend any request itself.
 */
package com.alvetix.qingtian.activity;

import android.content.DialogInterface;

class QRcodeRetryListener implements DialogInterface.OnClickListener {
    final QRcodeActivity activity;

    QRcodeRetryListener(QRcodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int arg1) {
        dialog.dismiss();
        this.activity.restartPreview();
    }
}

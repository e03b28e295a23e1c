/*
 * Dismisses the dialog and then calls restartPreview on QRcodeActivity, so the preview starts
 * again once the dialog is gone.
 */
package com.alvetix.qingtian.activity;

import android.content.DialogInterface;

class QRcodeCloseListener implements DialogInterface.OnClickListener {
    final QRcodeActivity activity;

    QRcodeCloseListener(QRcodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int arg1) {
        dialog.dismiss();
        this.activity.restartPreview();
    }
}

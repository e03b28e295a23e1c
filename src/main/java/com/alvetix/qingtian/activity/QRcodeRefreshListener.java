/*
 * Refresh button for QRcodeActivity dialogs. It dismisses the dialog, then calls restartPreview so
 * the preview runs again.
 */
package com.alvetix.qingtian.activity;

import android.content.DialogInterface;

class QRcodeRefreshListener implements DialogInterface.OnClickListener {
    final QRcodeActivity activity;

    QRcodeRefreshListener(QRcodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int arg1) {
        dialog.dismiss();
        this.activity.restartPreview();
    }
}

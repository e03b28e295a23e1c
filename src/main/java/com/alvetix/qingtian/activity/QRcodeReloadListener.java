/*
 * Reload button for QRcodeActivity dialogs. It dismisses the dialog first and then calls the
 * activity's restartPreview.
 */
package com.alvetix.qingtian.activity;

import android.content.DialogInterface;

class QRcodeReloadListener implements DialogInterface.OnClickListener {
    final QRcodeActivity activity;

    QRcodeReloadListener(QRcodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int arg1) {
        dialog.dismiss();
        this.activity.restartPreview();
    }
}

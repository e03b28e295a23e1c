/*
 * Resume button for QRcodeActivity dialogs. Dismissal comes before restartPreview, so the preview
 * starts with the dialog already gone.
 */
package com.alvetix.qingtian.activity;

import android.content.DialogInterface;

class QRcodeResumeListener implements DialogInterface.OnClickListener {
    final QRcodeActivity activity;

    QRcodeResumeListener(QRcodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int arg1) {
        dialog.dismiss();
        this.activity.restartPreview();
    }
}

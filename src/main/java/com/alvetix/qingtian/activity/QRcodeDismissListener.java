/*
 * Listener for QRcodeActivity dialogs. Its click only dismisses the dialog and leaves the preview
 * and all activity state as they are.
 */
package com.alvetix.qingtian.activity;

import android.content.DialogInterface;

class QRcodeDismissListener implements DialogInterface.OnClickListener {
    final QRcodeActivity activity;

    QRcodeDismissListener(QRcodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int arg1) {
        dialog.dismiss();
    }
}

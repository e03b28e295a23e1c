/*
 * Cancel button for ReportErrorActivity dialogs. It only dismisses the dialog and sends nothing.
 */
package com.alvetix.qingtian.activity;

import android.content.DialogInterface;

class ReportErrorCancelListener implements DialogInterface.OnClickListener {
    final ReportErrorActivity activity;

    ReportErrorCancelListener(ReportErrorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int arg1) {
        dialog.dismiss();
    }
}

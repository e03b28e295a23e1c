/*
 * Dialog listener for ReportErrorActivity. Its click only dismisses the dialog and leaves the
 * activity's state unchanged.
 */
package com.alvetix.qingtian.activity;

import android.content.DialogInterface;

class ReportErrorDismissListener implements DialogInterface.OnClickListener {
    final ReportErrorActivity activity;

    ReportErrorDismissListener(ReportErrorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int arg1) {
        dialog.dismiss();
    }
}

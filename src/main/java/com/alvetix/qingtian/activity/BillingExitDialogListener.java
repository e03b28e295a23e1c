/*
 * Dialog click handler for the billing details screen: it dismisses the dialog and backs out of
 * the activity only when the activity's loading field equals 1.
 */
package com.alvetix.qingtian.activity;

import android.content.DialogInterface;

class BillingExitDialogListener implements DialogInterface.OnClickListener {
    final BillingDetailsActivity activity;

    BillingExitDialogListener(BillingDetailsActivity parent) {
        activity = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (1 == activity.loading) {
            activity.onBackPressed();
        }
    }
}

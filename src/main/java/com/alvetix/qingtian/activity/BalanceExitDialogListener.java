/*
 * Dialog click handler for the balance list screen: it dismisses the dialog, then backs out of the
 * activity only when the activity's startPage field equals 1.
 */
package com.alvetix.qingtian.activity;

import android.content.DialogInterface;

class BalanceExitDialogListener implements DialogInterface.OnClickListener {
    final BalanceListActivity activity;

    BalanceExitDialogListener(BalanceListActivity parent) {
        activity = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (activity.startPage == 1) {
            activity.onBackPressed();
        }
    }
}

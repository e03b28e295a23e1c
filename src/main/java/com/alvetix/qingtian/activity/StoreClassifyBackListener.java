/*
 * Lets a StoreClassifyActivity dialog button act as the back key. Dismissal comes first, so the
 * dialog is closed before the activity's back handling runs.
 */
package com.alvetix.qingtian.activity;

import android.content.DialogInterface;

/**
 * Closes the dialog, then runs the activity's back handling.
 */
class StoreClassifyBackListener implements DialogInterface.OnClickListener {
    final StoreClassifyActivity activity;

    StoreClassifyBackListener(StoreClassifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.onBackPressed();
    }
}

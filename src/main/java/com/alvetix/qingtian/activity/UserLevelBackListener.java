/*
 * Lets a UserLevelActivity dialog button act as the back key. The dialog is dismissed before the
 * activity's back handling runs.
 */
package com.alvetix.qingtian.activity;

import android.content.DialogInterface;

/**
 * Closes the dialog, then runs the activity's back handling.
 */
class UserLevelBackListener implements DialogInterface.OnClickListener {
    final UserLevelActivity activity;

    UserLevelBackListener(UserLevelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.onBackPressed();
    }
}

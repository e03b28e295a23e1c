/*
 * Dismisses the dialog, clears dialogShowing, restarts any shake listener, then calls
 * onBackPressed to leave the screen. canShake is not changed.
 */
package com.alvetix.qingtian.activity;

import android.content.DialogInterface;

class ShakeDialogExitListener implements DialogInterface.OnClickListener {
    final ShakeActivity activity;

    ShakeDialogExitListener(ShakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.dialogShowing = false;
        if (this.activity.shakeListener != null) {
            this.activity.shakeListener.start();
        }
        this.activity.onBackPressed();
    }
}

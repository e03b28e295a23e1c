/*
 * Dismisses the dialog, clears dialogShowing, and restarts the shake listener if present before
 * calling onBackPressed. canShake is not changed here.
 */
package com.alvetix.qingtian.activity;

import android.content.DialogInterface;

class ShakeDialogBackListener implements DialogInterface.OnClickListener {
    final ShakeActivity activity;

    ShakeDialogBackListener(ShakeActivity activity) {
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

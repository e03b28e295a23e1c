/*
 * Closes the view-based dialog and makes the screen shakeable again. It clears dialogShowing, sets
 * canShake true, and restarts the shake listener when it is not null.
 */
package com.alvetix.qingtian.activity;

import android.app.AlertDialog;
import android.view.View;

class ShakeCloseDialogListener implements View.OnClickListener {
    final ShakeActivity activity;
    private final AlertDialog dialog;

    ShakeCloseDialogListener(ShakeActivity activity, AlertDialog alertDialog) {
        this.activity = activity;
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        this.activity.dialogShowing = false;
        this.activity.canShake = true;
        if (this.activity.shakeListener != null) {
            this.activity.shakeListener.start();
        }
    }
}

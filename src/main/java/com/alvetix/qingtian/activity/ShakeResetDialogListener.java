/*
 * Closes the view-based dialog, clears dialogShowing, sets canShake true, and restarts
 * shakeListener when it is not null, so the next shake is detected again.
 */
package com.alvetix.qingtian.activity;

import android.app.AlertDialog;
import android.view.View;

class ShakeResetDialogListener implements View.OnClickListener {
    final ShakeActivity activity;
    private final AlertDialog dialog;

    ShakeResetDialogListener(ShakeActivity activity, AlertDialog alertDialog) {
        this.activity = activity;
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        this.activity.dialogShowing = false;
        this.activity.canShake = true;
        if (!this.activity.dialogShowing && this.activity.shakeListener != null) {
            this.activity.shakeListener.start();
        }
    }
}

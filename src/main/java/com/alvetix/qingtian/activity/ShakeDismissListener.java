/*
 * Dismisses the view-based dialog and re-arms shaking. It clears dialogShowing, sets canShake
 * true, and restarts shakeListener when one exists.
 */
package com.alvetix.qingtian.activity;

import android.app.AlertDialog;
import android.view.View;

class ShakeDismissListener implements View.OnClickListener {
    final ShakeActivity activity;
    private final AlertDialog dialog;

    ShakeDismissListener(ShakeActivity activity, AlertDialog alertDialog) {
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

/*
 * Closes the dialog and shows the loading dialog. It resets dialogShowing and canShake, then
 * resends the shake request with code 1 directly instead of waiting for a new shake.
 */
package com.alvetix.qingtian.activity;

import android.app.AlertDialog;
import android.view.View;

class ShakeRetryDialogListener implements View.OnClickListener {
    final ShakeActivity activity;
    private final AlertDialog dialog;

    ShakeRetryDialogListener(ShakeActivity activity, AlertDialog alertDialog) {
        this.activity = activity;
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        this.activity.loadingDialog.showLoading();
        this.activity.dialogShowing = false;
        this.activity.canShake = true;
        this.activity.requestHelper.shake(this.activity, 1);
    }
}

/*
 * Click listener for a view-based shake dialog. It closes the dialog, clears dialogShowing, sets
 * canShake, and restarts the shake listener when one exists.
 */
package com.alvetix.qingtian.activity;

import android.app.AlertDialog;
import android.view.View;

class ShakeActionDialogListener implements View.OnClickListener {
    private final AlertDialog dialog;
    private final int shakeCount;
    private final boolean hasVoucher;
    private final int voucherValue;
    final ShakeActivity activity;

    ShakeActionDialogListener(ShakeActivity activity, AlertDialog alertDialog, int shakeCount, boolean hasVoucher, int voucherValue) {
        this.activity = activity;
        this.dialog = alertDialog;
        this.shakeCount = shakeCount;
        this.hasVoucher = hasVoucher;
        this.voucherValue = voucherValue;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        this.activity.dialogShowing = false;
        this.activity.canShake = true;
        if (this.activity.shakeListener != null) {
            this.activity.shakeListener.start();
        }
        // A follow-up dialog appears only on the first shake that has a voucher. For example,
        // shakeCount 1 with hasVoucher true calls showShakeResultDialog with voucherValue, while
        // shakeCount 2 shows nothing.
        if (this.shakeCount == 1 && this.hasVoucher) {
            this.activity.showShakeResultDialog(this.voucherValue);
        }
    }
}

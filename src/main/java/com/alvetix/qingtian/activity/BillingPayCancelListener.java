package com.alvetix.qingtian.activity;

import android.content.DialogInterface;

/**
 * Cancel button of the pay dialog: closes it and leaves the bill as it is.
 */
class BillingPayCancelListener implements DialogInterface.OnClickListener {
    final BillingDetailsActivity activity;

    BillingPayCancelListener(BillingDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

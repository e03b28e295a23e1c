/*
 * Dialog button handler for ExchangeQtCoinsActivity that dismisses the dialog and then calls
 * onBackPressed, so the activity runs its normal back handling.
 */
package com.alvetix.qingtian.activity;

import android.content.DialogInterface;

class ExchangeQtCoinsBackDialogListener implements DialogInterface.OnClickListener {

    final ExchangeQtCoinsActivity activity;

    ExchangeQtCoinsBackDialogListener(ExchangeQtCoinsActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.onBackPressed();
    }

}

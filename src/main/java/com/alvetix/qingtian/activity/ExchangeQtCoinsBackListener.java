/*
 * Dialog button handler for ExchangeQtCoinsActivity: after dismissing the dialog it calls
 * onBackPressed, which hands control to the activity's own back handling.
 */
package com.alvetix.qingtian.activity;

import android.content.DialogInterface;

class ExchangeQtCoinsBackListener implements DialogInterface.OnClickListener {

    final ExchangeQtCoinsActivity activity;

    ExchangeQtCoinsBackListener(ExchangeQtCoinsActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.onBackPressed();
    }

}

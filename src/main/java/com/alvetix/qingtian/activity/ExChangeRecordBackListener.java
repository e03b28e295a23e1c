/*
 * Dialog button handler for ExChangeRecordActivity: it dismisses the dialog, then calls
 * onBackPressed so the activity runs its usual back handling.
 */
package com.alvetix.qingtian.activity;

import android.content.DialogInterface;

class ExChangeRecordBackListener implements DialogInterface.OnClickListener {

    final ExChangeRecordActivity activity;

    ExChangeRecordBackListener(ExChangeRecordActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.onBackPressed();
    }

}

/*
 * Dialog button handler for GreenHandTaskActivity. It dismisses the dialog, then calls
 * onBackPressed so the activity runs its normal back handling.
 */
package com.alvetix.qingtian.activity;

import android.content.DialogInterface;

class GreenHandTaskBackDialogListener implements DialogInterface.OnClickListener {

    final GreenHandTaskActivity activity;

    GreenHandTaskBackDialogListener(GreenHandTaskActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.onBackPressed();
    }

}

/*
 * Dialog button handler for GreenHandTaskActivity that closes the dialog and then hands control to
 * the activity's onBackPressed.
 */
package com.alvetix.qingtian.activity;

import android.content.DialogInterface;

class GreenHandTaskBackListener implements DialogInterface.OnClickListener {

    final GreenHandTaskActivity activity;

    GreenHandTaskBackListener(GreenHandTaskActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.onBackPressed();
    }

}

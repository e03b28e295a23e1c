/*
 * Dismisses the dialog and then calls RemoveDriverActivity's onBackPressed, leaving the screen as
 * the Back key would.
 */
package com.alvetix.qingtian.activity;

import android.content.DialogInterface;

class RemoveDriverBackListener implements DialogInterface.OnClickListener {
    final RemoveDriverActivity activity;

    RemoveDriverBackListener(RemoveDriverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int arg1) {
        dialog.dismiss();
        this.activity.onBackPressed();
    }
}

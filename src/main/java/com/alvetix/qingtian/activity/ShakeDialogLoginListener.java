/*
 * Dismisses the dialog, clears dialogShowing and opens login with request code 10003. Unlike the
 * close listeners, it does not restart the shake listener.
 */
package com.alvetix.qingtian.activity;

import android.content.DialogInterface;

import com.alvetix.qingtian.util.CommonUtil;

class ShakeDialogLoginListener implements DialogInterface.OnClickListener {
    final ShakeActivity activity;

    ShakeDialogLoginListener(ShakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.dialogShowing = false;
        CommonUtil.startLogin(this.activity, 10003);
    }
}

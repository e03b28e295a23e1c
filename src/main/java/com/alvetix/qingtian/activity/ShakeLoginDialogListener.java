/*
 * Dismisses the dialog, clears dialogShowing, and starts login with request code 10003. The shake
 * listener is left stopped.
 */
package com.alvetix.qingtian.activity;

import android.content.DialogInterface;

import com.alvetix.qingtian.util.CommonUtil;

class ShakeLoginDialogListener implements DialogInterface.OnClickListener {
    final ShakeActivity activity;

    ShakeLoginDialogListener(ShakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.dialogShowing = false;
        CommonUtil.startLogin(this.activity, 10003);
    }
}

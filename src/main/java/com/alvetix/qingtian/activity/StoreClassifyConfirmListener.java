/*
 * Confirm button of a StoreClassifyActivity dialog: the dialog is dismissed, then
 * CommonUtil.startLogin is called with the activity and request code 10003 to begin login.
 */
package com.alvetix.qingtian.activity;

import android.content.DialogInterface;

import com.alvetix.qingtian.util.CommonUtil;

class StoreClassifyConfirmListener implements DialogInterface.OnClickListener {
    final StoreClassifyActivity activity;

    StoreClassifyConfirmListener(StoreClassifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        CommonUtil.startLogin(this.activity, 10003);
    }
}

/*
 * Dialog button of GreenHandTaskActivity: it dismisses the dialog, then calls
 * CommonUtil.startLogin with the activity and 10003, the same call the login listener makes.
 */
package com.alvetix.qingtian.activity;

import android.content.DialogInterface;

import com.alvetix.qingtian.util.CommonUtil;

class GreenHandTaskRetryListener implements DialogInterface.OnClickListener {

    final GreenHandTaskActivity activity;

    GreenHandTaskRetryListener(GreenHandTaskActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        CommonUtil.startLogin(activity, 10003);
    }

}

/*
 * Dialog button of GreenHandTaskActivity that closes the dialog and starts login through
 * CommonUtil.startLogin. It passes the activity and 10003.
 */
package com.alvetix.qingtian.activity;

import android.content.DialogInterface;

import com.alvetix.qingtian.util.CommonUtil;

class GreenHandTaskLoginListener implements DialogInterface.OnClickListener {

    final GreenHandTaskActivity activity;

    GreenHandTaskLoginListener(GreenHandTaskActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        CommonUtil.startLogin(activity, 10003);
    }

}

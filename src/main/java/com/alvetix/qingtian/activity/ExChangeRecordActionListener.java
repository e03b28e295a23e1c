/*
 * Dialog button of ExChangeRecordActivity that closes the dialog and then starts login through
 * CommonUtil.startLogin. It passes the activity and 10003 unchanged.
 */
package com.alvetix.qingtian.activity;

import android.content.DialogInterface;

import com.alvetix.qingtian.util.CommonUtil;

class ExChangeRecordActionListener implements DialogInterface.OnClickListener {

    final ExChangeRecordActivity activity;

    ExChangeRecordActionListener(ExChangeRecordActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        CommonUtil.startLogin(activity, 10003);

    }

}

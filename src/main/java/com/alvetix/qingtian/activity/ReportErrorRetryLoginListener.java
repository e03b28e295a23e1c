/*
 * Dismisses the dialog and restarts login from the report screen through CommonUtil.startLogin
 * with request code 10003.
 */
package com.alvetix.qingtian.activity;

import android.content.DialogInterface;

import com.alvetix.qingtian.util.CommonUtil;

class ReportErrorRetryLoginListener implements DialogInterface.OnClickListener {
    final ReportErrorActivity activity;

    ReportErrorRetryLoginListener(ReportErrorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int arg1) {
        dialog.dismiss();
        CommonUtil.startLogin(this.activity, 10003);
    }
}

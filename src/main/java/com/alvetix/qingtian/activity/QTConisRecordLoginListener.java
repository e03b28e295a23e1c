/*
 * Dialog button handler on MyQTConisRecordActivity that closes the dialog and starts login through
 * CommonUtil.startLogin with request code 10003.
 */
package com.alvetix.qingtian.activity;

import android.content.DialogInterface;

import com.alvetix.qingtian.util.CommonUtil;

/* 登陆按钮监听器 */
class QTConisRecordLoginListener implements DialogInterface.OnClickListener {
    final MyQTConisRecordActivity activity;

    QTConisRecordLoginListener(MyQTConisRecordActivity myqtconisrecordactivity) {
        activity = myqtconisrecordactivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        CommonUtil.startLogin(activity,
                10003);
    }
}

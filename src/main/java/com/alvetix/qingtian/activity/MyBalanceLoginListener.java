/*
 * Dialog button handler on the balance screen that closes the dialog and starts login through
 * CommonUtil.startLogin with request code 10003.
 */
package com.alvetix.qingtian.activity;

import android.content.DialogInterface;

import com.alvetix.qingtian.util.CommonUtil;

/** 登陆事件监听器 */
class MyBalanceLoginListener implements DialogInterface.OnClickListener {
    final MyBalanceActivity activity;

    MyBalanceLoginListener(MyBalanceActivity mybalanceactivity) {
        activity = mybalanceactivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        CommonUtil.startLogin(activity,
                10003);
    }
}

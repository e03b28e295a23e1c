/*
 * Dialog button handler on the collection screen that closes the dialog and starts login through
 * CommonUtil.startLogin with request code 10003.
 */
package com.alvetix.qingtian.activity;

import android.content.DialogInterface;

import com.alvetix.qingtian.util.CommonUtil;

/**
 * 登陆时间监听
 */
class MyCollectLoginListener implements DialogInterface.OnClickListener {
    final MyCollectActivity activity;

    MyCollectLoginListener(MyCollectActivity mycollectactivity) {
        activity = mycollectactivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        CommonUtil.startLogin(activity,
                10003);
    }
}

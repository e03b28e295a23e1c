/*
 * Dialog button handler on the motorcade screen that closes the dialog and starts login through
 * CommonUtil.startLogin with request code 10003.
 */
package com.alvetix.qingtian.activity;

import android.content.DialogInterface;

import com.alvetix.qingtian.util.CommonUtil;

/*登陆监听器*/
class MotorcadeLoginListener implements DialogInterface.OnClickListener {
    final MyMotorcadeActivity activity;
    MotorcadeLoginListener(MyMotorcadeActivity mymotorcadeactivity) {
        activity = mymotorcadeactivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        CommonUtil.startLogin(activity,
                10003);
    }
}

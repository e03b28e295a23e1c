/*
 * Dialog button of HomeActivity that closes the dialog and then starts login through
 * CommonUtil.startLogin. It passes the activity and 10003.
 */
package com.alvetix.qingtian.activity;

import android.content.DialogInterface;

import com.alvetix.qingtian.util.CommonUtil;

class HomeActivityLoginListener implements DialogInterface.OnClickListener {

    final HomeActivity activity;

    HomeActivityLoginListener(HomeActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        CommonUtil.startLogin(activity, 10003); //登录

    }

}

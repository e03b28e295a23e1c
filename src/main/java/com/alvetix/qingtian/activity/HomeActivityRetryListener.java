/*
 * Dialog button of HomeActivity: it dismisses the dialog, then calls CommonUtil.startLogin with
 * the activity and 10003, like the login listener.
 */
package com.alvetix.qingtian.activity;

import android.content.DialogInterface;

import com.alvetix.qingtian.util.CommonUtil;

class HomeActivityRetryListener implements DialogInterface.OnClickListener {

    final HomeActivity activity;

    HomeActivityRetryListener(HomeActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        CommonUtil.startLogin(activity, 10003);
    }

}

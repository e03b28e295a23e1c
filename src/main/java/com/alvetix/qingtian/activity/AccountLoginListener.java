/*
 * Dialog button handler for AccountManager that closes the dialog and starts login through
 * CommonUtil.startLogin with request code 10003.
 */
package com.alvetix.qingtian.activity;

import android.content.DialogInterface;

import com.alvetix.qingtian.util.CommonUtil;

/**
 * 登陆
 */
class AccountLoginListener implements DialogInterface.OnClickListener {
    final AccountManager activity;

    AccountLoginListener(AccountManager accountmanager) {
        activity = accountmanager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        CommonUtil.startLogin(activity,
                10003);
    }

}

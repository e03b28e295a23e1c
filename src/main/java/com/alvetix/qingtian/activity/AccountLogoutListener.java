package com.alvetix.qingtian.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.alvetix.qingtian.util.AccountPrefs;

/**
 * Confirms logout: clears the session token and closes AccountManager with an Intent whose action
 * is "logout", so the drawer shows its logged-out state. It calls finish() rather than
 * onBackPressed, which would overwrite the result.
 */
class AccountLogoutListener implements DialogInterface.OnClickListener {
    final AccountManager activity;

    AccountLogoutListener(AccountManager activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        AccountPrefs.clearToken(activity);
        activity.setResult(10001, new Intent("logout"));
        activity.finish();
    }
}

/*
 * Dialog button handler for AccountManager that only dismisses its dialog. The click does not
 * touch the activity it holds.
 */
package com.alvetix.qingtian.activity;

import android.content.DialogInterface;

class AccountManagerDismissListener2 implements DialogInterface.OnClickListener {

    final AccountManager activity;

    AccountManagerDismissListener2(AccountManager activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}

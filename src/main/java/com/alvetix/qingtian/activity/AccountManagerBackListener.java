/*
 * Dialog button handler for AccountManager: it dismisses the dialog first, then calls
 * onBackPressed so the activity runs its normal back handling.
 */
package com.alvetix.qingtian.activity;

import android.content.DialogInterface;

class AccountManagerBackListener implements DialogInterface.OnClickListener {

    final AccountManager activity;

    AccountManagerBackListener(AccountManager activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.onBackPressed();
    }

}

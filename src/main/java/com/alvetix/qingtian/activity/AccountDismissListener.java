/*
 * Dialog button listener for AccountManager. Its click only dismisses the dialog that raised it
 * and changes nothing else.
 */
package com.alvetix.qingtian.activity;

import android.content.DialogInterface;

class AccountDismissListener implements DialogInterface.OnClickListener {
    final AccountManager accountManager;

    AccountDismissListener(AccountManager accountManager) {
        this.accountManager = accountManager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

/*
 * Dialog button listener for AccountManager: a click only closes the dialog; the screen and the
 * account state stay as they were.
 */
package com.alvetix.qingtian.activity;

import android.content.DialogInterface;

class AccountCloseListener implements DialogInterface.OnClickListener {
    final AccountManager activity;

    AccountCloseListener(AccountManager activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

/*
 * Dialog button handler that closes the dialog and then leaves the balance screen through
 * onBackPressed.
 */
package com.alvetix.qingtian.activity;

import android.content.DialogInterface;

/**
 * 返回事件监听
 */
class MyBalanceBackListener implements DialogInterface.OnClickListener {
    final MyBalanceActivity activity;

    MyBalanceBackListener(MyBalanceActivity mybalanceactivity) {
        activity = mybalanceactivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.onBackPressed();
    }
}

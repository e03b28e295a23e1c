/*
 * Dialog button handler that closes the dialog and then leaves the collection screen through
 * onBackPressed.
 */
package com.alvetix.qingtian.activity;

import android.content.DialogInterface;

/**
 * 返回事件监听
 */
class MyCollectBackListener implements DialogInterface.OnClickListener {
    final MyCollectActivity activity;

    MyCollectBackListener(MyCollectActivity mycollectactivity) {
        activity = mycollectactivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.onBackPressed();
    }
}

/*
 * Dialog button handler on the motorcade screen that always closes the dialog, and leaves the
 * screen only after a full refresh.
 */
package com.alvetix.qingtian.activity;

import android.content.DialogInterface;

/* 弹出框后退按钮监听 */
class MotorcadeBackListener implements DialogInterface.OnClickListener {
    final MyMotorcadeActivity activity;

    MotorcadeBackListener(MyMotorcadeActivity mymotorcadeactivity) {
        activity = mymotorcadeactivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // requestState is 1 after MotorcadeRefreshListener.onRefresh and 0 after a next-page load.
        if (activity.requestState == 1)
            activity.onBackPressed();
    }
}

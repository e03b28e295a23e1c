/*
 * Dialog button handler for HomeActivity that only dismisses its dialog. Nothing on the activity
 * is called.
 */
package com.alvetix.qingtian.activity;

import android.content.DialogInterface;

class HomeActivityCloseListener implements DialogInterface.OnClickListener {

    final HomeActivity activity;

    HomeActivityCloseListener(HomeActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}

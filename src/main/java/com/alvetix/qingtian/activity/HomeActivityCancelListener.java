/*
 * Dialog button handler for HomeActivity whose click only dismisses the dialog, leaving the
 * activity untouched.
 */
package com.alvetix.qingtian.activity;

import android.content.DialogInterface;

class HomeActivityCancelListener implements DialogInterface.OnClickListener {

    final HomeActivity activity;

    HomeActivityCancelListener(HomeActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}

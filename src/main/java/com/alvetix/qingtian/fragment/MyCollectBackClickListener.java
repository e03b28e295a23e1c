/*
 * Dialog button handler that dismisses the dialog and always presses back on the fragment's
 * activity, whichever button was clicked.
 */
package com.alvetix.qingtian.fragment;

import android.content.DialogInterface;

class MyCollectBackClickListener implements DialogInterface.OnClickListener {

    final MyCollectFragment fragment;

    MyCollectBackClickListener(MyCollectFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.activity.onBackPressed();
    }
}

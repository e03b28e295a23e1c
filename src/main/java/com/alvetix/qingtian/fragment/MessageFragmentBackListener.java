/*
 * Dialog button handler that closes the dialog and navigates back only in the refresh case.
 */
package com.alvetix.qingtian.fragment;

import android.content.DialogInterface;

class MessageFragmentBackListener implements DialogInterface.OnClickListener {

    final MessageFragment fragment;

    MessageFragmentBackListener(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // reloadFlag is 1 after a pull-to-refresh and 0 after a load-more (see
        // MessageFragmentPageListener), so only a refresh leads back.
        if(fragment.reloadFlag == 1){
            fragment.activity.onBackPressed();
        }
    }
}

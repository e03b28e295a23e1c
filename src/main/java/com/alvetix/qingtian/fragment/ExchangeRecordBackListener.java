/*
 * Dialog button handler that closes the dialog and may leave the screen through the activity's
 * back action.
 */
package com.alvetix.qingtian.fragment;

import android.content.DialogInterface;

class ExchangeRecordBackListener implements DialogInterface.OnClickListener {

    final ExchangeRecordFragment fragment;
    
    ExchangeRecordBackListener(ExchangeRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // page is 1 after a refresh and 0 after a load-more (see ExchangeRecordPageListener), so
        // only the refresh case navigates back.
        if(fragment.page==1){
            fragment.activity.onBackPressed();
        }
    }
}

package com.alvetix.qingtian.activity;

import android.content.DialogInterface;

/**
 * Cancel button for StoreMainActivity that only closes the dialog, nothing else.
 */
class StoreMainCancelListener implements DialogInterface.OnClickListener {
    final StoreMainActivity activity;

    StoreMainCancelListener(StoreMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

package com.alvetix.qingtian.activity;

import android.content.DialogInterface;

/**
 * Cancel button for ShopDetailActivity that only closes the dialog, nothing else.
 */
class ShopDetailCheckCancelListener implements DialogInterface.OnClickListener {
    final ShopDetailActivity activity;

    ShopDetailCheckCancelListener(ShopDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

package com.alvetix.qingtian.activity;

import android.content.DialogInterface;

/**
 * Cancel button for ShopDetailActivity that only closes the dialog, nothing else.
 */
class ShopDetailLoginCancelListener implements DialogInterface.OnClickListener {
    final ShopDetailActivity activity;

    ShopDetailLoginCancelListener(ShopDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

/*
 * Dialog button listener for OrderAffirmActivity. Its click does nothing but dismiss the dialog
 * that raised it.
 */
package com.alvetix.qingtian.activity;

import android.content.DialogInterface;

class OrderAffirmCancelListener implements DialogInterface.OnClickListener {
    final OrderAffirmActivity activity;

    OrderAffirmCancelListener(OrderAffirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int arg1) {
        dialog.dismiss();
    }
}

/*
 * Dialog listener for RemoveDriverActivity. Its click only dismisses the dialog, and no request is
 * made.
 */
package com.alvetix.qingtian.activity;

import android.content.DialogInterface;

class RemoveDriverDismissListener implements DialogInterface.OnClickListener {
    final RemoveDriverActivity activity;

    RemoveDriverDismissListener(RemoveDriverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int arg1) {
        dialog.dismiss();
    }
}

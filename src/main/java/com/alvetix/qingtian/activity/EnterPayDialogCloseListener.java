/*
 * Dialog button handler for EnterPayActivity that only dismisses its dialog. It leaves the
 * activity and any payment state as they are.
 */
package com.alvetix.qingtian.activity;

import android.content.DialogInterface;

class EnterPayDialogCloseListener implements DialogInterface.OnClickListener {

    final EnterPayActivity activity;

    EnterPayDialogCloseListener(EnterPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}

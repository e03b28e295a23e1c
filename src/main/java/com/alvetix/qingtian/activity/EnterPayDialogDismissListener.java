/*
 * Dialog button handler for EnterPayActivity whose click only dismisses the dialog. Nothing on the
 * activity is changed or called.
 */
package com.alvetix.qingtian.activity;

import android.content.DialogInterface;

class EnterPayDialogDismissListener implements DialogInterface.OnClickListener {

    final EnterPayActivity activity;

    EnterPayDialogDismissListener(EnterPayActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}

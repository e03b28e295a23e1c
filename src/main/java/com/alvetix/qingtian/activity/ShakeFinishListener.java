/*
 * Dismisses the dialog and finishes ShakeActivity directly. It skips onBackPressed and leaves the
 * shake flags as they are.
 */
package com.alvetix.qingtian.activity;

import android.content.DialogInterface;

class ShakeFinishListener implements DialogInterface.OnClickListener {
    final ShakeActivity activity;

    ShakeFinishListener(ShakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.finish();
    }
}

/*
 * Dismisses the dialog and calls removeCarsInvite with request code 1 and the driver, truck and
 * team ids of the activity's driver. No loading dialog is shown first.
 */
package com.alvetix.qingtian.activity;

import android.content.DialogInterface;

class RemoveDriverConfirmListener implements DialogInterface.OnClickListener {
    final RemoveDriverActivity activity;

    RemoveDriverConfirmListener(RemoveDriverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int arg1) {
        dialog.dismiss();
        this.activity.requestHelper.removeCarsInvite(this.activity, 1, this.activity.driver.getDriverId(), this.activity.driver.getTruckId(), this.activity.driver.getTeamId());
    }
}

/*
 * Dialog button handler that closes the dialog and then leaves the invitation screen through
 * onBackPressed.
 */
package com.alvetix.qingtian.activity;

import android.content.DialogInterface;

/*返回事件监听器*/
class InvitationBackListener implements DialogInterface.OnClickListener {
    final InvitationActivity activity;

    InvitationBackListener(InvitationActivity invitationactivity) {
        activity = invitationactivity;

    }

    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
        activity.onBackPressed();
    }
}

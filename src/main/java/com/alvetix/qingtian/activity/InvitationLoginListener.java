/*
 * Dialog button handler on the invitation screen that closes the dialog and starts login through
 * CommonUtil.startLogin with request code 10003.
 */
package com.alvetix.qingtian.activity;

import android.content.DialogInterface;

import com.alvetix.qingtian.util.CommonUtil;

/*邀请页登录事件监听器*/
class InvitationLoginListener implements DialogInterface.OnClickListener {
    final InvitationActivity activity;
    InvitationLoginListener(InvitationActivity invitationactivity) {
        activity = invitationactivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        CommonUtil.startLogin(activity,
                10003);
    }
}

/*
 * Handler that sends the invitation request when message 1 arrives, chooses the invite variant by
 * InvitationActivity.type, and blocks resends with isSending.
 */
package com.alvetix.qingtian.activity;

import android.os.Handler;
import android.os.Message;

import com.umeng.analytics.MobclickAgent;

/**
 * 提交邀请按钮点击事件
 */
class InvitationSubmitHandler extends Handler {
	final InvitationActivity activity;

	InvitationSubmitHandler(InvitationActivity activitycopy) {
		activity = activitycopy;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			// While isSending is true no further request goes out; nothing in this class clears
			// it.
			if (activity.isSending)
				return;

			// type must be non-null. A "driver" type sends "2" with empty ids; any other type
			// sends "1" with inviteId and carsId.
			if (activity.type.equals("driver")) {
				MobclickAgent.onEvent(activity, "SubmitInvicationOwner");
				activity.httpClient.addCarsInvite(activity,
						InvitationActivity.phoneNumber, 10, activity.contactName,
						"2", "", "");
			} else {
				MobclickAgent.onEvent(activity, "SubmitInvicationDriver");
				activity.httpClient.addCarsInvite(activity,
						InvitationActivity.phoneNumber, 10, activity.contactName,
						"1", activity.inviteId,
						activity.carsId);
			}

			activity.isSending = true;
		}
	}
}

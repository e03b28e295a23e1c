/*
 * Reloads MessageFragment's first page when the refresh broadcast arrives, unless a load is
 * already running: it resets page and reloadFlag, then calls loadList.
 */
package com.alvetix.qingtian.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MessageRefreshReceiver extends BroadcastReceiver {
	final MessageFragment owner;

	public MessageRefreshReceiver(MessageFragment messageFragment) {
		this.owner = messageFragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!owner.loading) {
			owner.page = 0;
			owner.reloadFlag = 1;
			owner.loadList();
		}
	}
}

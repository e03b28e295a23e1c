/*
 * Re-runs the drawer's refresh on every message it handles, whatever the message's code or
 * contents.
 */
package com.alvetix.qingtian.activity;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
    final DrawerMenu owner; 
	
    RefreshHandler(DrawerMenu drawerMenu) {
		owner = drawerMenu;
	}

	@Override
	public void handleMessage(Message msg) {
        owner.refresh();
    }
}

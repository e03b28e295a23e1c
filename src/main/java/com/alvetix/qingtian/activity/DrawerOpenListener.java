/*
 * Runs on every drawer opening. With a network, it re-sends the account query as request 13 and
 * shows the loader until onResult dismisses it. Without a network it only shows a toast. Unlike
 * refresh, it does not check the login state first.
 */
package com.alvetix.qingtian.activity;

import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu.OnOpenListener;
import com.alvetix.qingtian.util.AccountPrefs;
import com.alvetix.qingtian.util.NetworkUtils;

//抽屉侧边栏监听
class DrawerOpenListener implements OnOpenListener {
    final DrawerMenu owner; 
	
    DrawerOpenListener(DrawerMenu drawerMenu) {
		owner = drawerMenu;
	}

	@Override
	public void onOpen() {
		String token  = AccountPrefs.getToken(owner.activity);
		String account = AccountPrefs.getAccountId(owner.activity);
		
		//判断网络状态
		boolean b = NetworkUtils.isNetworkAvailable(owner.activity);
		if (b) {
			owner.requester.queryAccount(token, account, 13);
			owner.loader.showLoading();
		} else {
			Toast.makeText(owner.activity, "网络未连接，请连接网络后重试", Toast.LENGTH_SHORT).show();
		}
		
	}
}

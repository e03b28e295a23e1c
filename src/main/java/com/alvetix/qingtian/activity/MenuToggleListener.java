/*
 * Click handler that shows HomeActivity's sliding menu when it is hidden and returns to the
 * content when it is showing.
 */
package com.alvetix.qingtian.activity;

import android.view.View;

/***
 * 左菜单显示、隐藏
 */
class MenuToggleListener implements View.OnClickListener {
	final HomeActivity activity;

	MenuToggleListener(HomeActivity activitycopy) {
		activity = activitycopy;
	}

	@Override
	public void onClick(View view) {
		if (activity.slidingMenu.isMenuShowing())
			activity.slidingMenu.showContent();
		else
			activity.slidingMenu.showMenu();
	}
}

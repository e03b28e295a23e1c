package com.alvetix.qingtian.activity;

import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;
import com.alvetix.qingtian.R;
import com.alvetix.qingtian.util.AccountPrefs;

/* 切换青岛的选项监听器 */
class HomeQingdaoListener implements DialogInterface.OnClickListener {
	final HomeActivity activity;

	HomeQingdaoListener(HomeActivity activitycopy) {
		activity = activitycopy;
	}

	/**
	 * Nothing is compared with the stored city, so every pick rewrites the preference and shows
	 * the Qingdao header row again.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		MobclickAgent.onEvent(activity, "SelectedQingdao");
		activity.cityName = activity.getString(2131427382);
		AccountPrefs.setCity(activity, activity.cityName);
		// The preference is read back after writing and logged.
		Log.d("", AccountPrefs.getCity(activity));
		activity.cityText.setText(activity.cityName);
		((LinearLayout) activity.headerView.findViewById(R.id.home_city_select_header))
				.setVisibility(View.VISIBLE);
	}
}

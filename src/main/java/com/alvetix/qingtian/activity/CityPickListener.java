/*
 * Home screen city button handler that opens an OptionDialogBuilder dialog offering the national
 * and Qingdao choices, with the current cityName passed in.
 */
package com.alvetix.qingtian.activity;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.alvetix.qingtian.util.OptionDialogBuilder;

/***
 * 选择城市事件监听
 */
class CityPickListener implements View.OnClickListener {
	final HomeActivity activity;

	CityPickListener(HomeActivity activitycopy) {
		activity = activitycopy;
	}

	@Override
	public void onClick(View view) {
		// 统计选择城市点击数
		MobclickAgent.onEvent(activity, "ShowVersion");
		OptionDialogBuilder builder = new OptionDialogBuilder(activity,
				activity.cityName, false);

		// Both option listeners get this listener and reach HomeActivity through its activity
		// field; each compares against the saved city before changing anything.
		builder.setTitle("选择城市")
				.setFirstOption(
						activity.getResources().getString(2131427383),
						new NationalConfirmListener(this))
				.setSecondOption(
						activity.getString(2131427382),
						new QingdaoConfirmListener(this)).create().show();
	}
}

package com.alvetix.qingtian.activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;
import com.alvetix.qingtian.R;
import com.alvetix.qingtian.util.AccountPrefs;

/** 切换全国的选项监听器 */
class HomeNationalListener implements DialogInterface.OnClickListener {
	final HomeActivity activity;

	HomeNationalListener(HomeActivity activitycopy) {
		activity = activitycopy;
	}

	/**
	 * Unlike NationalConfirmListener, there is no comparison: the city is reset and saved, and the
	 * Qingdao header row hidden, on every pick.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// 统计选择城市点击数
		MobclickAgent.onEvent(activity, "SelectedNational");
		activity.cityName = activity.getResources().getString(2131427383);
		AccountPrefs.setCity(activity, activity.cityName);
		activity.cityText.setText(activity.cityName);
		((LinearLayout) activity.headerView.findViewById(R.id.home_city_select_header))
				.setVisibility(View.GONE);

	}
}

/*
 * Handles the national choice from CityPickListener's dialog: it counts the pick, then switches
 * HomeActivity to the national label only if the saved city differs from it.
 */
package com.alvetix.qingtian.activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;
import com.alvetix.qingtian.R;
import com.alvetix.qingtian.util.AccountPrefs;

/* 选择全国 */
class NationalConfirmListener implements DialogInterface.OnClickListener {
	final CityPickListener outer;
	NationalConfirmListener(CityPickListener cityPickListener) {
		outer = cityPickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		MobclickAgent.onEvent(outer.activity, "SelectedNational");
		// The comparison uses the saved preference, not cityName, so picking the saved city again
		// only closes the dialog and logs the analytics event.
		if (!AccountPrefs.getCity(outer.activity).equals(
				outer.activity.getResources().getString(2131427383))) {
			// The field, the saved preference and the label change together; in national mode the
			// Qingdao header row is hidden.
			outer.activity.cityName = outer.activity.getResources().getString(
					2131427383);
			AccountPrefs.setCity(outer.activity, outer.activity.cityName);
			outer.activity.cityText.setText(outer.activity.cityName);
			((LinearLayout) outer.activity.headerView.findViewById(R.id.home_city_select_header))
					.setVisibility(View.GONE);
		}

	}
}

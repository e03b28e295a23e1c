/*
 * Handles the Qingdao choice from CityPickListener's dialog, and updates HomeActivity's city
 * field, saved preference and label when the saved city differs from the option's string resource.
 */
package com.alvetix.qingtian.activity;

import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;
import com.alvetix.qingtian.R;
import com.alvetix.qingtian.util.AccountPrefs;

/**
 * Same steps as NationalConfirmListener, but for the Qingdao choice, and the Qingdao header row is made
 * visible.
 */
class QingdaoConfirmListener implements DialogInterface.OnClickListener {

	final CityPickListener outer;
	QingdaoConfirmListener(CityPickListener cityPickListener) {
		outer = cityPickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		MobclickAgent.onEvent(outer.activity, "SelectedQingdao");
		// The comparison uses the saved preference, so picking the current city again only closes
		// the dialog and logs the analytics event.
		if (!AccountPrefs.getCity(outer.activity).equals(
				outer.activity.getString(2131427382))) {
			outer.activity.cityName = outer.activity
					.getString(2131427382);
			AccountPrefs.setCity(outer.activity, outer.activity.cityName);
			// Reads the preference straight back and logs it under an empty tag, showing what
			// setCity stored.
			Log.d("", AccountPrefs.getCity(outer.activity));
			outer.activity.cityText.setText(outer.activity.cityName);
			((LinearLayout) outer.activity.headerView.findViewById(R.id.home_city_select_header))
					.setVisibility(View.VISIBLE);
		}

	}
}

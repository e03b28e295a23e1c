/*
 * Hosts FindStationFragment and switches its search between gas stations and auto-repair stations
 * with two radio buttons. The right-hand text opens CutCityActivity; a city name sent back is
 * shown as the title and passed to the fragment's geocodeCity. The fragment is found by its
 * "find_gas" tag before a new one is added.
 */
package com.alvetix.qingtian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.alvetix.qingtian.R;
import com.alvetix.qingtian.fragment.FindStationFragment;

public class FindGasStationActivity extends FragmentActivity implements
		View.OnClickListener {

	private TextView titleText, cityButton;
	private RadioButton gasTypeButton, repairTypeButton;
	private ImageView backButton;
	private FindStationFragment stationFragment;
	private FragmentManager fragmentManager;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_gas_station);

		fragmentManager = getSupportFragmentManager();

		initViews();
		initData();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.imageView_back);
		backButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.textView_title);
		titleText.setText("找气站");

		cityButton = (TextView) findViewById(R.id.rightText);
		cityButton.setClickable(true);
		cityButton.setText("切换城市");
		cityButton.setVisibility(View.VISIBLE);
		cityButton.setOnClickListener(this);

		gasTypeButton = (RadioButton) findViewById(R.id.radioButton_gas);
		repairTypeButton = (RadioButton) findViewById(R.id.radioButton_repair);
		gasTypeButton.setOnClickListener(this);
		repairTypeButton.setOnClickListener(this);

		// After recreation, FragmentManager restores the fragment under its tag, so a new one is
		// added only when none exists, which avoids two stacked copies.
		stationFragment = (FindStationFragment) fragmentManager
				.findFragmentByTag("find_gas");
		if (stationFragment == null) {
			stationFragment = new FindStationFragment();
			fragmentManager.beginTransaction()
					.add(R.id.frameLayout_fragment_container,
							stationFragment, "find_gas").commit();
		}
	}

	private void initData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_back:
			onBackPressed();
			break;
		case R.id.rightText:
			MobclickAgent.onEvent(this, "AllCityList");
			Intent cutCity = new Intent(this, CutCityActivity.class);
			// onActivityResult checks for result code 10000 rather than this request code, so
			// CutCityActivity must set result 10000 with a "name" extra.
			startActivityForResult(cutCity, 10000);
			overridePendingTransition(R.anim.push_right_in, 0);
			break;
		// The selected type's label turns green and the other turns white; the key passed to
		// searchStations chooses what the fragment searches.
		case R.id.radioButton_gas:
			MobclickAgent.onEvent(this, "FineQizhanTypeQizhan");
			gasTypeButton.setTextColor(getResources().getColor(
					R.color.text_green));
			repairTypeButton.setTextColor(getResources().getColor(
					R.color.bg_white));
			stationFragment.searchStations("find_gas");
			break;
		case R.id.radioButton_repair:
			MobclickAgent.onEvent(this, "FineQizhanTypeQixiuzhan");
			gasTypeButton.setTextColor(getResources().getColor(
					R.color.bg_white));
			repairTypeButton.setTextColor(getResources().getColor(
					2131165242));
			stationFragment.searchStations("find_auto_repair");
			break;
		}
	}

	/**
	 * Returns the title view, which onActivityResult also overwrites with the chosen city name.
	 */
	public TextView getTitleText() {
		return titleText;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Ignored unless the result code is 10000, data is present and the name is non-empty.
		if (resultCode == 10000 && data != null) {
			String city = data.getStringExtra("name");
			if (!TextUtils.isEmpty(city)) {
				titleText.setText(city + "");
				stationFragment.geocodeCity(city);
			}
		}
		// super runs for every result so that FragmentActivity can still dispatch results to
		// fragments.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The exit animation is set after super.onBackPressed so it applies as this activity
		// closes.
		overridePendingTransition(0, R.anim.slide_out_to_right);
	}

}

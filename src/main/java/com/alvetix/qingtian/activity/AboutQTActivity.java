/*
 * Shows the about screen with a fixed title, reports pause and resume to the Umeng analytics
 * agent, and closes when back is pressed or the back area is tapped.
 */
package com.alvetix.qingtian.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.alvetix.qingtian.R;
import com.alvetix.qingtian.base.BaseActivity;

public class AboutQTActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_about_qt);
		
		TextView nameView = (TextView) findViewById(R.id.tv_about_qt_name);
		nameView.setText("关于擎天");

		this.initListeners();
	}

	public void onBackPressed() {
		super.onBackPressed();
		// Plays the slide-out-right animation as the screen closes, with no enter animation for
		// the screen underneath.
		overridePendingTransition(0, R.anim.abc_slide_out_right);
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

	private void initListeners() {
		findViewById(R.id.ll_about_qt_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.ll_about_qt_back:
			// Calls the superclass back handling directly, so closing through this tap skips the
			// slide-out animation set in onBackPressed.
			super.onBackPressed();
			break;

		default:
			break;
		}

	}

}

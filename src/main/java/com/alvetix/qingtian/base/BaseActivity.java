/*
 * On back press, lets Activity finish first, then replaces the closing transition with no enter
 * animation and zoom_exit for the leaving screen.
 */
package com.alvetix.qingtian.base;

import android.app.Activity;
import android.os.Bundle;

import com.alvetix.qingtian.R;

public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.zoom_exit);
	}

}

/*
 * Shows the result of a successful exchange from extras put by ExchangeQtCoinsActivity: the amount
 * as a whole number of coins and, when isLevelUp is "1", a delayed ExchangeSuccessLevelTask
 * carrying the new level. The user can open the exchange records, which replaces this screen, or
 * continue, which goes back.
 */
package com.alvetix.qingtian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.alvetix.qingtian.R;
import com.alvetix.qingtian.base.BaseActivity;

public class ExchangeSuccessActivity extends BaseActivity implements View.OnClickListener {

	private TextView recordsButton, coinLabel, coinSumText, levelText;
	private RelativeLayout continueLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exchange_success);

		findViewById(R.id.imageView_back).setOnClickListener(this);
		((TextView) (findViewById(R.id.textView_title))).setText("加气换币");

		initViews();
		showCoinResult();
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
		recordsButton = (TextView) findViewById(R.id.rightText);
		recordsButton.setVisibility(View.VISIBLE);
		recordsButton.setText("换币记录");
		recordsButton.setOnClickListener(this);

		coinLabel = (TextView) findViewById(R.id.textView_coins);
		coinSumText = (TextView) findViewById(R.id.textView_coins_number);
		levelText = (TextView) findViewById(R.id.textView_gasposition);
		continueLayout = (RelativeLayout) findViewById(R.id.relativeLayout_continue);
		continueLayout.setOnClickListener(this);
	}

	private void showCoinResult() {
		Intent coinResult = getIntent();
		@SuppressWarnings("unused")
		int backType = coinResult.getIntExtra("backType", -1);
		// The amount arrives as text and is parsed as a float, then truncated; for example, "12.9"
		// shows as 12.
		int coinSum = (int) Float.parseFloat(coinResult.getStringExtra("coinSum"));
		coinSumText.setText("" + coinSum);

		String isLevelUp = coinResult.getStringExtra("isLevelUp");
		String level = coinResult.getStringExtra("level");

		if (isLevelUp != null && isLevelUp.equals("1")) {
			// The Handler is created on the main thread in onCreate, so the level task runs on the
			// UI thread 500 ms later, after the layout has appeared.
			Handler levelHandler = new Handler();
			levelHandler.postDelayed(new ExchangeSuccessLevelTask(this, level), 500);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_back:
			// Calling super.onBackPressed directly skips this class's override, so the slide-out
			// animation is not applied on this path.
			super.onBackPressed();
			break;
		case R.id.rightText:
			MobclickAgent.onEvent(this, "DoneRecordInCurrency");
			Intent loadRecord = new Intent(this, ExChangeRecordActivity.class);
			startActivity(loadRecord);
			overridePendingTransition(R.anim.slide_in_from_right,
					R.anim.slide_out_to_left);
			// Finishing here means backing out of the records screen does not return to this
			// success screen.
			finish();
			break;
		case R.id.relativeLayout_continue:
			MobclickAgent.onEvent(this, "ContinueToExchange");
			super.onBackPressed();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// The exit animation is set after super.onBackPressed so it applies to the closing
		// transition.
		super.onBackPressed();
		overridePendingTransition(0, R.anim.slide_out_to_right);
	}

}

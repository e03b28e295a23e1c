/*
 * Shows the message centre page with a title and a back button that runs the default back
 * handling, and reports resume and pause to the Umeng analytics agent.
 */
package com.alvetix.qingtian.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.alvetix.qingtian.R;
import com.alvetix.qingtian.fragment.MessageFragment;

/**
 * Hosts MessageFragment in R.id.message_fragment. A new fragment is created on first creation;
 * a restored one is reused.
 */
public class MessageActivity extends FragmentActivity implements View.OnClickListener{

	private android.support.v4.app.FragmentManager fragmentManager;
	private MessageFragment fragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);

		((TextView) findViewById(R.id.page_title)).setText("消息中心");
		
		findViewById(R.id.back_button).setOnClickListener(this);
		fragmentManager = getSupportFragmentManager();
		if (savedInstanceState == null) {
			fragment = new MessageFragment();
			android.support.v4.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.add(R.id.message_fragment, fragment);
			transaction.commit();
		} else {
			// After recreation, the fragment manager has already put the restored fragment back in
			// the container, so it is looked up instead of being added a second time.
			fragment = (MessageFragment) fragmentManager.findFragmentById(R.id.message_fragment);
		}
		
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_button:
			onBackPressed();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The fragment's onResume is called by the fragment manager.
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Pairs with MobclickAgent.onResume so Umeng can measure how long the page is shown.
		MobclickAgent.onPause(this);
	}

}

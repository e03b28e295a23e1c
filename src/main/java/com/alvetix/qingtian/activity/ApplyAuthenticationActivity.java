/*
 * Shows the certification request screen: a back button and a hotline row. Tapping the row logs an
 * analytics event and starts an ACTION_CALL intent for a fixed number.
 */
package com.alvetix.qingtian.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.alvetix.qingtian.R;
import com.alvetix.qingtian.base.BaseActivity;

public class ApplyAuthenticationActivity extends BaseActivity implements OnClickListener{

	private RelativeLayout callHotlineLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apply_authentication_layout);
		initViews();
		initData();
	}
	
	private void initViews() {
		((TextView)findViewById(R.id.head_title)).setText("申请认证");
		findViewById(R.id.head_action_back).setOnClickListener(this);
		
		callHotlineLayout = (RelativeLayout) findViewById(R.id.apply_authentication_call_hotline);
		callHotlineLayout.setOnClickListener(this);
		
	}
	
	private void initData() {
		
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.empty_transparent_anim);
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.head_action_back:
			onBackPressed();
			break;
		case R.id.apply_authentication_call_hotline:
			/** 友盟统计 拨打热线认证 */
			MobclickAgent.onEvent(this, "CallHotLineCertification");
			// ACTION_CALL places the call directly instead of opening the dialer, so the app needs
			// the CALL_PHONE permission for it to start.
			Intent it = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
			startActivity(it);
			break;
		}
	}
}

/*
 * Final screen after an order. It optionally shows a level-up message, registers itself in the
 * application's activity stack and offers two ways onward. Both forward buttons start the next
 * screen and then call finishAllActivities, which clears the registered screens. Going back
 * instead calls finishTopActivity, so the stack entry added in initData is removed. Umeng page
 * tracking is paired in onPause and onResume.
 */
package com.alvetix.qingtian.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.alvetix.qingtian.R;
import com.alvetix.qingtian.app.AppApplication;
import com.alvetix.qingtian.util.DialogHelper;

public class CompleteOrderActivity extends Activity implements
		View.OnClickListener {

	private final String tag=getClass().getSimpleName();
	private ImageView backButton;
	private TextView titleView;
	private TextView convertButton;
	private TextView viewOrdersButton;

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.top_back_button);
		titleView = (TextView) findViewById(R.id.top_title);
		backButton.setOnClickListener(this);
		titleView.setText("订单完成");

		convertButton = (TextView) findViewById(R.id.convert_button);
		viewOrdersButton = (TextView) findViewById(R.id.view_orders_button);
		convertButton.setOnClickListener(this);
		viewOrdersButton.setOnClickListener(this);
	}
	
	private void initData(){
		Intent intent=getIntent();
		// The level dialog appears only when the caller set "isLevelUp" to true; a missing "level"
		// extra gives 0.
		if(intent.getBooleanExtra("isLevelUp", false)){
			int level=intent.getIntExtra("level", 0);
			new DialogHelper(this).showMessageDialog(level, 4);
		}
		//将当前的该界面添加到容器中，用于统一管理该界面
		((AppApplication)this.getApplicationContext()).activityStack.add(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complete_order);
		initViews();
		initData();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.top_back_button:
			super.onBackPressed(); 
			overridePendingTransition(0, R.anim.push_down_out);
			//当直接点击返回后，即是1默认返回到上个界面，而该界面在容器中的索引仍然在，因此需要 结束其本身，即移除
			((AppApplication)this.getApplicationContext()).finishTopActivity();
			break;

		case R.id.convert_button:
			MobclickAgent.onEvent(this, "ContinueToConvertible");
			// Type 0 is passed to StoreMainActivity, and the application stack is cleared only
			// after the new screen has been started.
			Intent intent = new Intent(CompleteOrderActivity.this,
					StoreMainActivity.class);
			intent.putExtra("type", 0);
			startActivity(intent); 
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
			((AppApplication)this.getApplicationContext()).finishAllActivities();
			break;
		case R.id.view_orders_button:
			MobclickAgent.onEvent(this, "ToViewOrders");
			// Same order as the convert button: start the order list first, then clear the
			// registered screens.
			startActivity(new Intent(CompleteOrderActivity.this,
					MyOrdersActivity.class));
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
			((AppApplication)this.getApplicationContext()).finishAllActivities();
			break;
		}
	} 
	
	@Override
	public void onBackPressed() {
		((AppApplication)this.getApplicationContext()).finishTopActivity();
		super.onBackPressed();
		overridePendingTransition(0, R.anim.push_down_out);  
	}
	 
	@Override
	public void onPause() {
		// Each Umeng onPause here is matched by onResume below, so the page session covers only
		// the time the screen is in front.
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}

/*
 * Screen that shows the level explanation page in a WebView under a title bar with a back button.
 * onCreate sets the layout before initViews, which wires the back button and loads the address
 * built by ApiClient.url in cache-first mode. Back, from the button or the system key, closes the
 * screen with the vertical exit animation. Analytics pause and resume follow the lifecycle.
 */
package com.alvetix.qingtian.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.alvetix.qingtian.R;
import com.alvetix.qingtian.net.ApiClient;

public class UserLevelDetailActivity extends Activity implements View.OnClickListener {

	private TextView titleText;
	private ImageView backButton;
	private WebView webView;
	private void initViews(){
		backButton = (ImageView)findViewById(R.id.btn_back);
		titleText = (TextView)findViewById(R.id.text_title);
		titleText.setText("用户等级说明");
		
		backButton.setOnClickListener(this);
		webView = (WebView)findViewById(R.id.level_webview);
		
		// LOAD_CACHE_ELSE_NETWORK uses any cached copy, even an expired one, and only goes to the
		// network when nothing is cached.
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webView.loadUrl(ApiClient.url("http://www.level-info.example/atlas/app/level.jsp"));

	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.activity_exit_vertical);
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.btn_back:
			onBackPressed();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_level_detail);
		initViews();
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
}

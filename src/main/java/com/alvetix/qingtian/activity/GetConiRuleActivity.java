/*
 * Shows the coin earning rules as a web page, with a back button in the title bar. onCreate sets
 * the layout and title, then initWebView loads the rules page through ApiClient.url while a
 * LoadingDialog is shown.
 */
package com.alvetix.qingtian.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.alvetix.qingtian.R;
import com.alvetix.qingtian.base.BaseActivity;
import com.alvetix.qingtian.net.ApiClient;
import com.alvetix.qingtian.util.LoadingDialog;

/**
 * onClick handles only the title back button, which runs the same back path as the system back
 * key.
 */
public class GetConiRuleActivity extends BaseActivity implements OnClickListener{
	WebView webView;
	LoadingDialog loadingDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.get_coni_rule_activity);
		findViewById(R.id.titleBackBtn).setOnClickListener(this);
		TextView titleTV = (TextView)findViewById(R.id.titleTV);
		titleTV.setText("擎天币获得规则");
		initViews();
		initWebView();
	}
	private void initViews() {
		webView=(WebView)findViewById(R.id.coinRuleWebView);
	}
	/**
	 * Text encoding and single-column layout are set before the page is loaded.
	 */
	private void initWebView() {
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// The dialog object is passed to nothing here; GetConiRuleWebViewClient receives only the
		// activity.
		loadingDialog = new LoadingDialog(this);
		loadingDialog.show();
		webView.loadUrl(ApiClient.url("http://www.app-host.example/atlas/app/getRules.jsp"));
		webView.setWebViewClient(new GetConiRuleWebViewClient(this));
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
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Only the exit animation is overridden, so the closing transition matches the app's other
		// screens.
		overridePendingTransition(0, R.anim.finish_activity_exit);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleBackBtn:
			onBackPressed();
			break;

		default:
			break;
		}
		
	}
}

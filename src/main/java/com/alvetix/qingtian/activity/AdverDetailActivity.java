/*
 * Shows a member product page for the "actId" extra: ApiClient.requestActProduct fetches HTML, and
 * onResult renders it in a WebView with JavaScript enabled. The title-bar button shares the page
 * through ShareHelper, but only for a logged-in user. checkNetwork can start login with request
 * 10003, and when that request returns onActivityResult fetches the page again. The activity adds
 * itself to the application's activityStack and calls finishTopActivity on back.
 */
package com.alvetix.qingtian.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.alvetix.qingtian.R;
import com.alvetix.qingtian.app.AppApplication;
import com.alvetix.qingtian.net.ApiClient;
import com.alvetix.qingtian.net.ResultCallback;
import com.alvetix.qingtian.util.CommonUtil;
import com.alvetix.qingtian.util.DialogBuilder;
import com.alvetix.qingtian.util.LoadingDialog;
import com.alvetix.qingtian.util.ShareHelper;

import java.util.HashMap;

public class AdverDetailActivity extends Activity implements OnClickListener, ResultCallback {
	
	/**
	 * Used both for the page request and as the suffix of the share URL. It is null if the extra
	 * is missing.
	 */
	private String activityId;
	/**
	 * Handed to ShareHelper together with the share parameters.
	 */
	private View topBar;
	private ImageView backButton;
	private TextView titleView;
	private TextView shareButton;
	private WebView webView;
	private LoadingDialog loadingDialog;
	private ApiClient apiClient;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.adver_detail_layout);
		initViews();
		initData();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initViews() {
		topBar = findViewById(R.id.top_bar);
		backButton = (ImageView) findViewById(R.id.head_action_back);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.head_title);
		titleView.setText("会员专区");
		
		shareButton = (TextView) findViewById(R.id.head_func);
		shareButton.setText("分享");
		shareButton.setVisibility(View.VISIBLE);
		shareButton.setOnClickListener(this);

		webView = (WebView) findViewById(R.id.adver_detail_webview);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		// Cached resources are used when present, even if old, and the network only when no copy
		// exists.
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link the page follows is loaded in this same WebView; returning true keeps
				// the navigation inside this screen.
				view.loadUrl(url);
				return true;
			}

		});
	}
	
	private void initData() {
		activityId = getIntent().getStringExtra("actId");
		loadingDialog = new LoadingDialog(this);
		loadingDialog.show();
		apiClient = new ApiClient();
		apiClient.setResultCallback(this);
		// Request code 102 is the only request this screen sends, and its reply comes back to
		// onResult through setResultCallback.
		apiClient.requestActProduct(102, activityId);

		((AppApplication) (this).getApplicationContext()).activityStack.add(this);
	}
	
	/**
	 * Returns false whenever the user is not logged in. Login states other than 1 show a dialog
	 * whose confirm button starts login with request 10003, the code onActivityResult listens for.
	 */
	private boolean checkNetwork() {
		boolean isOnline = true;
		boolean isLoggedIn = CommonUtil
				.isLoggedIn(this.getApplicationContext());
		if (!isLoggedIn) {
			int loginState = CommonUtil.getLoginState(this);
			if (loginState != 1) {
				String msg = "";
				if (loginState == 0) {
					msg = getString(R.string.session_outoftime);
				} else {
					msg = getString(R.string.network_error);
				}

				DialogBuilder builder = new DialogBuilder(this);
				builder.setTitle(msg)
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {
										arg0.dismiss();
									}
								})
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {
										arg0.dismiss();
										CommonUtil.startLogin(AdverDetailActivity.this, 10003);
									}
								}).create().show();

			}
			isOnline = false;
		}
		return isOnline;
	}

	@Override
	public void onResult(int code, int requestCode, String result,
			Object payload) {
		// The dialog is created in initData before any request, so it exists by the time a reply
		// arrives.
		loadingDialog.dismiss();
		if (TextUtils.isEmpty(result)) {
			Toast.makeText(getApplicationContext(),
					"" + getString(R.string.server_timeout), Toast.LENGTH_SHORT)
					.show();
		} else {
			// A non-empty reply is rendered as UTF-8 HTML. The base URL from ApiClient.url lets
			// relative links and resources in the page resolve.
			webView.loadDataWithBaseURL(ApiClient.url("http://www.app-site.example/"), result, "text/html", "utf-8", null);
		}
	}
	
	@Override
	public void onBackPressed() {
		((AppApplication) getApplicationContext()).finishTopActivity();
		super.onBackPressed();
		overridePendingTransition(0, R.anim.empty_transparent_anim);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Must match the request code given to CommonUtil.startLogin in checkNetwork. Any return
		// from that request, including a cancelled login, reloads the page.
		int LOGIN_REQUEST = 10003;
		if (requestCode == LOGIN_REQUEST) {
			loadingDialog.show();
			apiClient.requestActProduct(102, activityId);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.head_action_back:
			onBackPressed();
			break;
		case R.id.head_func:
			if (checkNetwork()) {
				// The shared text is the page title. If getTitle returns null, the concatenation
				// below makes the string "null".
				String content = webView.getTitle();
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("content", "" + content);
				// The share link is the base from ApiClient.url followed by the raw activityId.
				params.put("shareUrl", ApiClient.url("http://www.app-site.example/atlas/app/actProduct?actId=") + activityId);
				params.put("shareType", 5);
				new ShareHelper(this, params, topBar);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Paired with MobclickAgent.onResume so analytics time covers only the visible screen.
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}

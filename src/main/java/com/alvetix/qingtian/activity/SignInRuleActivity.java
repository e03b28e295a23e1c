/*
 * Shows the sign-in rules page in a WebView. onCreate sets the title and back button, then
 * initWebView applies UTF-8 text encoding and a single-column layout, shows a loading dialog, and
 * loads the page from a URL built by ApiClient. Page events go to a SignInRuleWebClient that is
 * given this activity.
 */
package com.alvetix.qingtian.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.alvetix.qingtian.R;
import com.alvetix.qingtian.base.BaseActivity;
import com.alvetix.qingtian.net.ApiClient;
import com.alvetix.qingtian.util.LoadingDialog;

public class SignInRuleActivity extends BaseActivity implements View.OnClickListener {
    WebView webView;
    LoadingDialog loadingDialog;

    private void initViews() {
        webView = (WebView) findViewById(R.id.sign_rule_webview);
    }

    /**
     * Needs initViews to have run first, because webView is dereferenced immediately.
     */
    private void initWebView() {
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        loadingDialog = new LoadingDialog(this);
        // The dialog is kept in a field rather than a local, so it stays reachable after this
        // method returns.
        loadingDialog.showLoading();
        webView.loadUrl(ApiClient.url("http://www.shopserver.example/atlas/app/sign.jsp"));
        webView.setWebViewClient(new SignInRuleWebClient(this));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, R.anim.activity_anim_out_right);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_rule);
        findViewById(R.id.top_back).setOnClickListener(this);
        TextView titleText = (TextView) findViewById(R.id.top_title);
        titleText.setText("签到活动规则");
        initViews();
        initWebView();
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

/*
 * Keeps link navigation inside the sign-in rule screen's WebView, and closes that screen's loading
 * dialog whenever a page finishes loading.
 */
package com.alvetix.qingtian.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class SignInRuleWebClient extends WebViewClient {

    final SignInRuleActivity activity;

    SignInRuleWebClient(SignInRuleActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Links load inside this WebView.
        activity.webView.loadUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Runs for every finished page, including followed links, so it can also run when the
        // dialog is already closed.
        activity.loadingDialog.dismiss();
    }

}

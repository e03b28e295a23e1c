/*
 * Keeps link navigation inside GetConiRuleActivity's web view and closes the loading dialog when a
 * page finishes.
 */
package com.alvetix.qingtian.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class GetConiRuleWebViewClient extends WebViewClient {

    final GetConiRuleActivity activity;

    GetConiRuleWebViewClient(
                            GetConiRuleActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL here and returning true keeps the page in this web view rather than
        // leaving it to the system.
        activity.webView.loadUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // This runs after every finished page, so the dialog is dismissed again after each
        // followed link.
        activity.loadingDialog.dismiss();

    }

}

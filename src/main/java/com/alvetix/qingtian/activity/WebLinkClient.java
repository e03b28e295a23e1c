/*
 * WebView client for MessageInfoActivity that loads every clicked link in the same WebView.
 */
package com.alvetix.qingtian.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/* 链接点击事件监听 */
class WebLinkClient extends WebViewClient {
    final MessageInfoActivity activity;
    WebLinkClient(MessageInfoActivity messageinfoactivity) {
        activity = messageinfoactivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // 使用当前WebView视图加载这个URL
        view.loadUrl(url);
        // Returning true tells WebView the load was handled here, so no other app is asked to open
        // the link.
        return true;
    }
}

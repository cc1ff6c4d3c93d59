package com.zalvelio.forbittrex.modules.utils.widget;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebViewClient that keeps the screen's context. Screens override the page callbacks they need
 * (onPageStarted, onPageFinished, shouldOverrideUrlLoading, ...); by default every page loads in
 * the web view itself.
 */
public class PageLoadWebViewClient extends WebViewClient {

    protected Context context;

    public PageLoadWebViewClient(Context context) {
        this.context = context;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}

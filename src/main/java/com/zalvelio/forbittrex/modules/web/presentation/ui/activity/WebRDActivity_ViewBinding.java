/*
 * Connects WebRDActivity's three view fields to the views with matching ids in a given layout, and
 * clears them again on unbind.
 */
package com.zalvelio.forbittrex.modules.web.presentation.ui.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvelio.forbittrex.modules.utils.widget.CustomWebView;
import com.profittrading.forbinanceus.R;

public class WebRDActivity_ViewBinding implements Unbinder {
    private WebRDActivity target;

    public WebRDActivity_ViewBinding(WebRDActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or, for the typed lookups, if the view is not of
        // the expected class.
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", CustomWebView.class);
        target.mLoadingView = Utils.findRequiredView(source, R.id.loadingView, "field 'mLoadingView'");
        target.mLoadingImage = Utils.findRequiredViewAsType(source, R.id.loadingImage, "field 'mLoadingImage'", ImageView.class);
    }

    @Override
    public void unbind() {
        WebRDActivity target = this.target;
        // Clearing target first makes a second unbind throw instead of nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWebView = null;
        target.mLoadingView = null;
        target.mLoadingImage = null;
    }
}

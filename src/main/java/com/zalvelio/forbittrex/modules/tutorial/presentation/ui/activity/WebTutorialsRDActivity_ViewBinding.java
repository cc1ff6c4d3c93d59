/*
 * Assigns the web tutorial activity's three view fields from views found by id under a source
 * view, and sets them back to null in unbind. A missing view, or one of the wrong type, throws at
 * bind time. unbind works only once, since a second call throws IllegalStateException.
 */
package com.zalvelio.forbittrex.modules.tutorial.presentation.ui.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvelio.forbittrex.modules.utils.widget.CustomWebView;
import com.profittrading.forbinanceus.R;

public class WebTutorialsRDActivity_ViewBinding implements Unbinder {
  private WebTutorialsRDActivity target;

  public WebTutorialsRDActivity_ViewBinding(WebTutorialsRDActivity target, View source) {
    this.target = target;

    // Throws if the view is absent or not a CustomWebView.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", CustomWebView.class);
    target.mLoadingView = Utils.findRequiredView(source, R.id.loadingView, "field 'mLoadingView'");
    target.mLoadingImage = Utils.findRequiredViewAsType(source, R.id.loadingImage, "field 'mLoadingImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    WebTutorialsRDActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mLoadingView = null;
    target.mLoadingImage = null;
  }
}

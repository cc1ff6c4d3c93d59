/*
 * Shows a web page with a loading overlay, acting as the WebPageView for a WebPagePresenter.
 * onCreate binds the views, keeps the screen on, reads the address from the intent and hands it to
 * the presenter. The activity's pause, resume and destroy callbacks pass the same lifecycle calls
 * on to the presenter. The overlay plays an animated GIF through showLoading and is hidden when
 * the web view finishes loading a page.
 */
package com.zalvelio.forbittrex.modules.web.presentation.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;

import app.mobile.modules.features.web.presentation.ui.WebPageView;
import app.mobile.modules.features.web.presentation.ui.presenter.WebPagePresenter;

import com.zalvelio.forbittrex.modules.common.presentation.ui.activity.BaseActivity;
import com.zalvelio.forbittrex.modules.utils.widget.CustomWebView;
import com.zalvelio.forbittrex.modules.utils.widget.PageLoadWebViewClient;
import com.profittrading.forbinanceus.R;

public class WebRDActivity extends BaseActivity implements WebPageView {

    @BindView(R.id.webView)
    CustomWebView mWebView;

    @BindView(R.id.loadingView)
    View mLoadingView;

    @BindView(R.id.loadingImage)
    ImageView mLoadingImage;

    private Unbinder unbinder;
    private WebPagePresenter presenter;
    private Context context;

    @Override
    public void showLoading() {
        // The bound views become null after unbind in onDestroy, so this check keeps late calls
        // from failing.
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
            Glide.with(context).asGif().load(R.raw.loading).into(mLoadingImage);
        }
    }

    public void hideLoading() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showUrl(String url) {

        // Each call installs a fresh client, so hideLoading runs when the next page finishes
        // loading.
        mWebView.setWebViewClient(new PageLoadWebViewClient(context) {
            @Override
            public void onPageFinished(WebView view, String url) {
                hideLoading();
            }
        });

        mWebView.loadUrl(url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_rd);

        unbinder = ButterKnife.bind(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Context is assigned before the presenter is created, so the view callbacks that use it
        // find it set.
        context = this;

        // The address stays empty when the intent carries no extras; if extras exist without this
        // key, getStringExtra returns null.
        String url = "";
        if (getIntent().getExtras() != null) {
            url = getIntent().getStringExtra("WEB_URL_EXTRA");
        }

        presenter = new WebPagePresenter(this, this, this, url);
        presenter.start();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (presenter != null) {
            presenter.destroy();
        }

        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Relies on onCreate having created the presenter, since there is no null check here.
        presenter.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.resume();
    }
}

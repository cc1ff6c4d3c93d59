/*
 * Shows one web tutorial in a WebView, with an animated loading overlay above it until the page
 * finishes. The tutorial id and suffix come from intent extras and go to the presenter, which also
 * receives the activity's lifecycle events. onReset and onPageSelected are the overridden
 * callbacks that show the overlay and load a URL, and the WebView client installed by
 * onPageSelected hides the overlay again.
 */
package com.zalvelio.forbittrex.modules.tutorial.presentation.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;

import app.tutorial.callback.SelectionListener;

import com.zalvelio.forbittrex.modules.common.presentation.ui.activity.BaseActivity;
import com.zalvelio.forbittrex.modules.tutorial.presentation.presenter.implementation.WebTutorialPresenter;
import com.zalvelio.forbittrex.modules.utils.widget.CustomWebView;
import com.zalvelio.forbittrex.modules.utils.widget.PageLoadWebViewClient;
import com.profittrading.forbinanceus.R;

public class WebTutorialsRDActivity extends BaseActivity implements SelectionListener {

    @BindView(R.id.webView)
    CustomWebView mWebView;
    @BindView(R.id.loadingView)
    View mLoadingView;
    @BindView(R.id.loadingImage)
    ImageView mLoadingImage;

    private Context context;
    private Unbinder unbinder;

    private WebTutorialPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web_tutorials_rd);
        unbinder = ButterKnife.bind(this);

        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        context = this;

        // With no extras the id is 1 and the suffix is empty; with extras present but a key
        // missing, the id becomes 0 and the suffix null.
        int tutorialId = 1;
        String tutorialSuffix = "";
        if (getIntent().getExtras() != null) {
            tutorialId = getIntent().getIntExtra("TUTORIAL_ID", 0);
            tutorialSuffix = getIntent().getStringExtra("TUTORIAL_SUFFIX");
        }

        // The activity fills three constructor parameters; onClosed is then called immediately
        // after construction.
        presenter = new WebTutorialPresenter(
                this,
                this,
                this,
                tutorialId,
                tutorialSuffix
        );
        presenter.onClosed();

    }

    @Override
    public void onReset() {
        // mLoadingView is null after unbind, so a call that arrives after onDestroy does nothing.
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
            // Glide decodes the raw resource as an animated GIF and plays it in the overlay image.
            Glide.with(this).asGif().load(R.raw.loading).into(mLoadingImage);
        }
    }

    @Override
    public void onPageSelected(String url) {
        // Each load goes to the network and ignores cached copies.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // A new client replaces the old one on every call, so only the latest overrides apply.
        mWebView.setWebViewClient(new PageLoadWebViewClient(context) {

            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs when the page finishes, which can also happen for pages loaded later
                // through links.
                hideLoading();
            }

            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only URLs starting with "mailto:" go to an external app. If no app handles it,
                // the link is ignored.
                if (url.startsWith("mailto:")) {
                    try {
                        view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        // No app can handle the link.
                    }
                    return true;
                } else {
                    // Any URL other than mailto is loaded in this same WebView, and returning true
                    // stops the default handling.
                    view.loadUrl(url);
                    return true;
                }
            }
        });
        mWebView.loadUrl(url);

    }

    /**
     * Guarded because a page can finish after unbind has set the field to null.
     */
    public void hideLoading() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onShown();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.onHidden();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroyed();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

}

/*
 * Shows a page chosen by a TradeLinkPresenter in a web view that is created at runtime, with a
 * loading overlay until the page finishes. onActivityCreated creates the presenter. The
 * MessageView callbacks then add the web view (hideLogin), show the overlay (showLogin) and load a
 * URL (showTitle), so hideLogin must run before showTitle. Links leaving the provider's site go to
 * the presenter instead of being loaded, and the menu items and lifecycle hooks also forward to
 * the presenter.
 */
package com.zalvelio.forbittrex.modules.markets.presentation.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import app.ui.base.ViewFragment;
import app.melsatra.view.MessageView;
import app.melsatra.presenter.TradeLinkPresenter;
import app.chart.style.DialogHelper;
import app.chart.style.AppUtils;

import com.zalvelio.forbittrex.modules.main.presentation.ui.activity.MainRDActivity;
import com.zalvelio.forbittrex.modules.utils.widget.CustomWebView;
import com.zalvelio.forbittrex.modules.utils.widget.PageLoadWebViewClient;
import com.profittrading.forbinanceus.R;

public class SignalsProvidersRDFragment extends ViewFragment implements MessageView {

    /**
     * Null until hideLogin runs; each hideLogin call creates a new web view and adds it to the
     * container.
     */
    CustomWebView webView;

    @BindView(R.id.empty_text)
    TextView mEmptyText;

    @BindView(R.id.emptyView)
    ViewGroup mEmptyView;
    @BindView(R.id.loadingImage)
    ImageView mLoadingImage;
    @BindView(R.id.loadingView)
    View mLoadingView;
    @BindView(R.id.webViewContainer)
    ViewGroup mWebViewContainer;
    private Unbinder unbinder;
    private TradeLinkPresenter presenter;
    private MainRDActivity activity;

    @Override
    public void onResume() {
        super.onResume();
        // There is no null check here, so this relies on onActivityCreated having created the presenter.
        presenter.onStopHook();
    }

    @Override
    public void showSignInPrompt() {
        // Shows an information dialog whose message is the string resource with a contact address
        // substituted into its placeholder.
        DialogHelper.showCancelableDialog(
                context,
                context.getString(R.string.info),
                String.format(context.getString(R.string.trading_groups_owners_message), "support@signals.example"),
                false
        );
    }

    @Override
    public void showLogin() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
            // Glide plays the raw loading resource as an animated GIF in the overlay image.
            Glide.with(context).asGif().load(R.raw.loading).into(mLoadingImage);
        }
    }

    /**
     * Not part of MessageView; called from the web view client once a page finishes loading.
     */
    public void hideLoading() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (MainRDActivity) getActivity();
        AppUtils.applyLocale(activity.getBaseContext());
        presenter = new TradeLinkPresenter(this, context, activity, this);
        presenter.onCreateHook();
    }

    @Override
    public void hideLogin() {
        webView = new CustomWebView(context);
        // A transparent background lets the container's own background show until the page paints.
        webView.setBackgroundColor(ContextCompat.getColor(context, R.color.full_transparent));
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(layoutParams);
        // mWebViewContainer is used without a null check, so this requires the view to be bound.
        mWebViewContainer.addView(webView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void showTitle(String url) {
        // LOAD_NO_CACHE makes every load come from the network instead of the cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // A new client replaces any earlier one on each call.
        webView.setWebViewClient(new PageLoadWebViewClient(context) {
            @Override
            public void onPageFinished(WebView view, String url) {
                SignalsProvidersRDFragment.this.hideLoading();
            }

            // Own pages stay in the web view, other links go to the presenter
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The test is a plain substring match anywhere in the URL. Returning false lets
                // the web view load the page itself, while returning true cancels the navigation
                // after the URL is passed to the presenter.
                if (url.contains("signals.example")) {
                    return false;
                }
                SignalsProvidersRDFragment.this.presenter.openUrl(url);
                return true;
            }
        });
        webView.loadUrl(url);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first removes items already added by the host or by other fragments, so only
        // this fragment's menu shows.
        menu.clear();
        // Before onActivityCreated assigns the activity, the menu stays empty.
        if (activity != null && inflater != null) {
            inflater.inflate(R.menu.signal_groups_menu, menu);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View builtView = createView(inflater, container, savedInstanceState, R.layout.fragment_signals_providers_rd);
        this.unbinder = ButterKnife.bind(this, builtView);

        return builtView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            this.unbinder.unbind();
        }
        if (presenter != null) {
            presenter.detach();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the change to visible triggers a link request; hiding does nothing extra.
        if (!hidden && presenter != null) {
            presenter.onLinkRequested();
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Returning true marks the item as handled; unknown ids return false so other handlers can
        // take them.
        int itemId = item.getItemId();
        if (itemId == R.id.btc_chart_markets) {
            presenter.openBtcUsdtTrade();
            return true;
        } else if (itemId == R.id.help) {
            presenter.onLoadFinished();
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // There is no null check here, so this relies on onActivityCreated having run.
        presenter.onStartHook();
    }
}

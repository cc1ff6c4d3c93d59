/*
 * Shows a coupon page in a web view and forwards the get-coupon button to a CouponPresenter.
 * onCreateView inflates and binds the views, and onActivityCreated creates and starts the
 * presenter. Through the MessageView callbacks, showWarning clears the web view background and
 * starts the loading animation, showToast loads a URL, and the finished page hides the loading
 * view again. Resuming or becoming visible calls retry, pausing calls onStop, and destroying saves
 * state before the bindings are released.
 */
package com.zalvelio.forbittrex.modules.store.presentation.ui.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.ui.base.ViewFragment;
import app.account.view.MessageView;
import com.bumptech.glide.Glide;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import app.account.presenter.CouponPresenter;
import app.chart.style.DialogHelper;
import com.profittrading.forbinanceus.R;

import com.zalvelio.forbittrex.modules.utils.widget.CustomWebView;
import com.zalvelio.forbittrex.modules.utils.widget.PageLoadWebViewClient;

public class ReferralRDFragment extends ViewFragment implements MessageView {
    /**
     * Read by onCreateOptionsMenu; it is false from onActivityCreated on and then follows
     * onHiddenChanged.
     */
    private boolean hidden;
    private CouponPresenter presenter;
    private AppCompatActivity activity;
    private Unbinder unbinder;

    @BindView(R.id.loadingView)
    View mLoadingView;
    @BindView(R.id.loadingImage)
    ImageView mLoadingImage;
    @BindView(R.id.getCouponButton)
    TextView mGetCouponButton;
    @BindView(R.id.webView)
    CustomWebView mWebView;

    @Override
    public void onResume() {
        super.onResume();
        // presenter is set only in onActivityCreated and is not null-checked here, so onActivityCreated must run before this.
        presenter.retry();
    }

    /**
     * Ignored until onActivityCreated has created the presenter, unlike requestData below, which
     * reads the presenter without a check.
     */
    public void loadCoupon() {
        if (presenter != null)
            presenter.refreshCoupon();
    }

    public void requestData() {
        presenter.onBack();
    }

    public void showLoading() {
        // Has no effect when the views are not bound, that is before onCreateView or after
        // onDestroy unbinds them.
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);

            Glide.with(context)
                    .asGif()
                    .load(R.raw.loading)
                    .into(mLoadingImage);
        }
    }

    public void hideLoading() {
        if (mLoadingView != null)
            mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activity = (AppCompatActivity) getActivity();

        presenter = new CouponPresenter(this, context, activity, this);
        presenter.onStart();

        hidden = false;
    }

    @Override
    public void showWarning() {
        mWebView.setBackgroundColor(ContextCompat.getColor(context, R.color.full_transparent));
        showLoading();
    }

    @Override
    public void showInfo() {
        // The callback is empty, so accepting has no effect beyond the dialog's own handling.
        DialogHelper.showAcceptOnlyDialog(context, context.getString(R.string.attention), context.getString(R.string.coupon_user_not_logged_message), new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void showToast(String result) {
        // result is treated as a URL and loaded into the web view, with the cache bypassed so each
        // call fetches the page from the network.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // A new client replaces any earlier one on each call; its onPageFinished hides the loading
        // view that showWarning may have shown.
        mWebView.setWebViewClient(new PageLoadWebViewClient(context) {
            @Override
            public void onPageFinished(WebView view, String url) {
                hideLoading();
            }

            // Links from the page open outside the web view
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the web view from loading the link itself. If no app can
                // handle the URL, the link is ignored.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No app can open this link
                }
                return true;
            }
        });

        // The client is set before loading, so the page's onPageFinished and any link clicks go
        // through it.
        mWebView.loadUrl(result);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Clearing removes items that were already there, so nothing is shown while hidden or
        // before onActivityCreated sets activity.
        menu.clear();

        if (activity != null && inflater != null) {
            if (!hidden)
                inflater.inflate(R.menu.referral_apps_fragment_menu, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createView(inflater, container, savedInstanceState, R.layout.fragment_referral_rd);
        // Besides filling the fields, bind attaches the debounced click listener that calls
        // onGetCouponButtonClicked.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // saveState is skipped when no presenter was created; unbinder is null if onCreateView
        // never ran.
        if (presenter != null)
            presenter.saveState();

        if (unbinder != null)
            unbinder.unbind();
    }

    @OnClick(R.id.getCouponButton)
    public void onGetCouponButtonClicked() {
        // Relies on the presenter created in onActivityCreated; the click arrives through the
        // listener set up by the view binding.
        presenter.onGetCouponClicked();
    }

    @Override
    public void onHiddenChanged(boolean isHidden) {
        super.onHiddenChanged(isHidden);

        hidden = isHidden;

        // Becoming visible again triggers a retry; hiding only updates the flag the menu uses.
        if (hidden == false && presenter != null)
            presenter.retry();
    }

    @Override
    public void onPause() {
        super.onPause();
        // presenter is used without a null check, so onActivityCreated must have run first.
        presenter.onStop();
    }
}

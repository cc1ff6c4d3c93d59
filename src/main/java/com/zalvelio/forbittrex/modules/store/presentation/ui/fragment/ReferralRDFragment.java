package com.zalvelio.forbittrex.modules.store.presentation.ui.fragment;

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
import com.core.app.modules.store.presentation.view.presenter.ReferralPresenter;
import app.chart.style.DialogHelper;
import com.profittrading.forbinanceus.R;

import com.zalvelio.forbittrex.modules.utils.widget.CustomWebView;
import com.zalvelio.forbittrex.modules.utils.widget.PageLoadWebViewClient;

/**
 * Coupon screen. The button asks the presenter for a coupon, and the page URL the presenter
 * supplies is shown in the web view.
 */
public class ReferralRDFragment extends ViewFragment implements MessageView {
    private boolean hidden;
    private ReferralPresenter presenter;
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
    public void Cc() {
        super.Cc();
        // presenter is set only in bc and is not null-checked here, so bc must run before this.
        presenter.retry();
    }

    public void loadCoupon() {
        if (presenter != null)
            presenter.refreshCoupon();
    }

    public void requestData() {
        // Unlike loadCoupon, this does not check presenter for null.
        presenter.onBack();
    }

    public void showLoading() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);

            c.d.a.c_2.r(context)
                    .o()
                    .q(R.raw.loading)
                    .k(mLoadingImage);
        }
    }

    public void hideLoading() {
        if (mLoadingView != null)
            mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void bc(Bundle savedInstanceState) {
        super.bc(savedInstanceState);

        activity = (AppCompatActivity) kb();

        presenter = new ReferralPresenter(this, context, activity, this);
        presenter.start();

        hidden = false;
    }

    @Override
    public void showWarning() {
        // The web view is made transparent while the spinner shows. The client set in showToast
        // hides the spinner when the page finishes.
        mWebView.setBackgroundColor(ContextCompat.getColor(context, R.color.full_transparent));
        showLoading();
    }

    @Override
    public void showInfo() {
        // The listener is empty, so accepting only closes the dialog.
        DialogHelper.showAcceptOnlyDialog(context, context.getString(R.string.attention), context.getString(R.string.coupon_user_not_logged_message), new c.a.a.f_2.m_2() {
            @Override
            public void a(c.a.a.f_2 dialog, c.a.a.b_2 which) {

            }
        });
    }

    @Override
    public void hc(Bundle savedInstanceState) {
        super.hc(savedInstanceState);
        od(true);
    }

    @Override
    public void showToast(String result) {
        // The result is loaded as a URL and no toast is shown. Caching is off, so the page is
        // fetched fresh each time, and the client is replaced on every call.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.setWebViewClient(new PageLoadWebViewClient(context) {
            @Override
            public void onPageFinished(WebView view, String url) {
                hideLoading();
            }

            // Links from the page open outside the web view
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the web view from loading the link itself. If no app can
                // handle the URL, startActivity throws ActivityNotFoundException.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                return true;
            }
        });

        mWebView.loadUrl(result);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        menu.clear();

        if (activity != null && inflater != null) {
            if (!hidden)
                inflater.inflate(R.menu.referral_apps_fragment_menu, menu);
        }
    }

    @Override
    public boolean vc(MenuItem item) {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createView(inflater, container, savedInstanceState, R.layout.fragment_referral_rd);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void mc() {
        super.mc();

        if (presenter != null)
            presenter.saveState();

        if (unbinder != null)
            unbinder.unbind();
    }

    @OnClick(R.id.getCouponButton)
    public void onGetCouponButtonClicked() {
        presenter.onGetCouponClicked();
    }

    @Override
    public void rc(boolean isHidden) {
        super.rc(isHidden);

        hidden = isHidden;

        if (hidden == false && presenter != null)
            presenter.retry();
    }

    @Override
    public void xc() {
        super.xc();
        // presenter is used without a null check, so bc must have run first.
        presenter.onStop();
    }
}

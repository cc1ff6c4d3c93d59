/*
 * Connects ReferralRDFragment's fields and its get-coupon click to views in the inflated layout,
 * and undoes both on unbind. The constructor looks up each view by id and assigns it. unbind
 * clears the target first, then each field, then detaches the click listener.
 */
package com.zalvelio.forbittrex.modules.store.presentation.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvelio.forbittrex.modules.utils.widget.CustomWebView;
import com.profittrading.forbinanceus.R;

public class ReferralRDFragment_ViewBinding implements Unbinder {
    private ReferralRDFragment target;

    /**
     * Kept so unbind can detach the click listener from the same view after the fragment's field
     * is nulled.
     */
    private View getCouponButtonView;

    public ReferralRDFragment_ViewBinding(final ReferralRDFragment target, View source) {
        this.target = target;

        target.mLoadingView = Utils.findRequiredView(source, R.id.loadingView, "field 'mLoadingView'");
        target.mLoadingImage = Utils.findRequiredViewAsType(source, R.id.loadingImage, "field 'mLoadingImage'", ImageView.class);
        // One lookup serves both the field and the click handler, so the error text names both;
        // castView then checks the type.
        View getCouponButtonView = Utils.findRequiredView(source, R.id.getCouponButton, "field 'mGetCouponButton' and method 'onGetCouponButtonClicked'");
        target.mGetCouponButton = Utils.castView(getCouponButtonView, R.id.getCouponButton, "field 'mGetCouponButton'", TextView.class);
        this.getCouponButtonView = getCouponButtonView;
        // The debouncing listener ignores a click that follows another too closely, so rapid taps
        // reach the fragment once.
        getCouponButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onGetCouponButtonClicked();
            }
        });
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", CustomWebView.class);
    }

    @Override
    public void unbind() {
        ReferralRDFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLoadingView = null;
        target.mLoadingImage = null;
        target.mGetCouponButton = null;
        target.mWebView = null;

        // Removing the listener drops its reference to the fragment.
        getCouponButtonView.setOnClickListener(null);
        getCouponButtonView = null;
    }
}

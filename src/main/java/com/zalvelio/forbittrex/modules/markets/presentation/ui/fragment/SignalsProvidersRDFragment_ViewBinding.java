/*
 * Fills SignalsProvidersRDFragment's five view fields from the inflated layout by id and clears
 * them on unbind. No listeners are attached, since the fragment declares no click handlers.
 */
package com.zalvelio.forbittrex.modules.markets.presentation.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.profittrading.forbinanceus.R;

public class SignalsProvidersRDFragment_ViewBinding implements Unbinder {

    private SignalsProvidersRDFragment target;

    public SignalsProvidersRDFragment_ViewBinding(SignalsProvidersRDFragment target, View source) {
        this.target = target;

        // The loading view is declared as a plain View, so it is only looked up. The other views
        // are also checked against their declared types, and the lookup throws if a view has a
        // different class.
        target.mLoadingView = Utils.findRequiredView(source, R.id.loadingView, "field 'mLoadingView'");
        target.mLoadingImage = Utils.findRequiredViewAsType(source, R.id.loadingImage, "field 'mLoadingImage'", ImageView.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'mEmptyView'", ViewGroup.class);
        target.mEmptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'mEmptyText'", TextView.class);
        target.mWebViewContainer = Utils.findRequiredViewAsType(source, R.id.webViewContainer, "field 'mWebViewContainer'", ViewGroup.class);
    }

    @Override
    public void unbind() {
        SignalsProvidersRDFragment target = this.target;
        // target doubles as the cleared marker: once it is null, another unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLoadingView = null;
        target.mLoadingImage = null;
        target.mEmptyView = null;
        target.mEmptyText = null;
        target.mWebViewContainer = null;
    }
}

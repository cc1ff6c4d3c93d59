/*
 * Connects nine views of the closed-orders layout to the fields of ClosedOrdersRDFragment and
 * clears them again on unbind. No click handlers are wired, so unbind only resets fields. During
 * construction, a missing view id or a view of the wrong type makes ButterKnife's lookup throw
 * IllegalStateException. A second unbind call throws because the fragment reference is already
 * null.
 */
package com.zalvelio.forbittrex.modules.trading.presentation.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.profittrading.forbinanceus.R;

public class ClosedOrdersRDFragment_ViewBinding implements Unbinder {
    private ClosedOrdersRDFragment fragment;

    /**
     * Each field is assigned independently from the same root view, so the lookups can run in any
     * order. Each view is required to exist in the layout.
     */
    public ClosedOrdersRDFragment_ViewBinding(ClosedOrdersRDFragment fragment, View view) {
        this.fragment = fragment;
        fragment.mSwipeRefreshLayout = Utils.findRequiredViewAsType(view, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        fragment.mClosedOrdersRecyclerView = Utils.findRequiredViewAsType(view, R.id.closedOrdersRecyclerView, "field 'mClosedOrdersRecyclerView'", RecyclerView.class);
        fragment.mLoadingView = Utils.findRequiredView(view, R.id.loadingView, "field 'mLoadingView'");
        fragment.mLoadingImage = Utils.findRequiredViewAsType(view, R.id.loadingImage, "field 'mLoadingImage'", ImageView.class);
        fragment.mErrorView = Utils.findRequiredViewAsType(view, R.id.errorView, "field 'mErrorView'", ViewGroup.class);
        fragment.mErrorText = Utils.findRequiredViewAsType(view, R.id.error_text, "field 'mErrorText'", TextView.class);
        fragment.mEmptyView = Utils.findRequiredViewAsType(view, R.id.emptyView, "field 'mEmptyView'", ViewGroup.class);
        fragment.mEmptyText = Utils.findRequiredViewAsType(view, R.id.empty_text, "field 'mEmptyText'", TextView.class);
        fragment.mVirtualOrdersLabel = Utils.findRequiredViewAsType(view, R.id.virtualOrdersLabel, "field 'mVirtualOrdersLabel'", TextView.class);
    }

    @Override
    public void unbind() {
        ClosedOrdersRDFragment target = this.fragment;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling the reference first is what makes a repeated unbind throw. The fragment's null
        // guards depend on these fields being cleared here.
        this.fragment = null;
        target.mSwipeRefreshLayout = null;
        target.mClosedOrdersRecyclerView = null;
        target.mLoadingView = null;
        target.mLoadingImage = null;
        target.mErrorView = null;
        target.mErrorText = null;
        target.mEmptyView = null;
        target.mEmptyText = null;
        target.mVirtualOrdersLabel = null;
    }
}

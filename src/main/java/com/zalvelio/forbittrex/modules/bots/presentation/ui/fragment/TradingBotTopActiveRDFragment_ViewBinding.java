/*
 * Connects a fragment's view fields and two button click handlers to views found in an inflated
 * layout, and later disconnects them. The constructor looks up each view by resource id through
 * Butter Knife's Utils, which throws if a required view is missing or has the wrong type, and
 * stores it in the fragment's fields. It also attaches two debounced click listeners that call
 * back into the fragment. unbind may run only once after construction: it clears the fields and
 * detaches the listeners.
 */
package com.zalvelio.forbittrex.modules.bots.presentation.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.profittrading.forbinanceus.R;

public class TradingBotTopActiveRDFragment_ViewBinding implements Unbinder {
    /**
     * The bound fragment; unbind sets it to null, and that null is what rejects a second unbind.
     */
    private TradingBotTopActiveRDFragment target;

    /**
     * Kept only so unbind can remove the click listeners, since the fragment has no fields for
     * these buttons.
     */
    private View viewCloseAggregateButton;
    private View viewShowSearchViewButton;

    public TradingBotTopActiveRDFragment_ViewBinding(final TradingBotTopActiveRDFragment target, View source) {
        this.target = target;

        View view;
        // The description string names the fragment member and appears in the exception message if
        // the lookup fails.
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mTradingRecyclerView = Utils.findRequiredViewAsType(source, R.id.tradingRecyclerView, "field 'mTradingRecyclerView'", RecyclerView.class);
        target.mLoadingView = Utils.findRequiredView(source, R.id.loadingView, "field 'mLoadingView'");
        target.mLoadingImage = Utils.findRequiredViewAsType(source, R.id.loadingImage, "field 'mLoadingImage'", ImageView.class);
        target.mErrorView = Utils.findRequiredViewAsType(source, R.id.errorView, "field 'mErrorView'", ViewGroup.class);
        target.mErrorText = Utils.findRequiredViewAsType(source, R.id.error_text, "field 'mErrorText'", TextView.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'mEmptyView'", ViewGroup.class);
        target.mEmptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'mEmptyText'", TextView.class);
        target.mBotAggregateView = Utils.findRequiredViewAsType(source, R.id.botAggregateView, "field 'mBotAggregateView'", ViewGroup.class);
        target.mAggregateContainerView = Utils.findRequiredViewAsType(source, R.id.aggregateContainerView, "field 'mAggregateContainerView'", LinearLayout.class);
        target.mAggregateTotalProfit = Utils.findRequiredViewAsType(source, R.id.aggregateTotalProfit, "field 'mAggregateTotalProfit'", TextView.class);
        target.mAggregateCount = Utils.findRequiredViewAsType(source, R.id.aggregateCount, "field 'mAggregateCount'", TextView.class);
        target.mSearchContainer = Utils.findRequiredViewAsType(source, R.id.searchContainer, "field 'mSearchContainer'", ViewGroup.class);
        target.mSearchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'mSearchView'", SearchView.class);
        // The description names the handler method rather than a field, because this view only
        // receives a listener and is not stored in the fragment.
        view = Utils.findRequiredView(source, R.id.closeAggregateButton, "method 'onCloseAggregateButtonClicked'");
        viewCloseAggregateButton = view;
        // DebouncingOnClickListener ignores repeated clicks until the current one has been
        // handled, so rapid taps call the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCloseAggregateButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.showSearchViewButton, "method 'onShowSearchViewButtonClicked'");
        viewShowSearchViewButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onShowSearchViewButtonClicked();
            }
        });
    }

    @Override
    public void unbind() {
        TradingBotTopActiveRDFragment target = this.target;
        // A second call throws here because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSwipeRefreshLayout = null;
        target.mTradingRecyclerView = null;
        target.mLoadingView = null;
        target.mLoadingImage = null;
        target.mErrorView = null;
        target.mErrorText = null;
        target.mEmptyView = null;
        target.mEmptyText = null;
        target.mBotAggregateView = null;
        target.mAggregateContainerView = null;
        target.mAggregateTotalProfit = null;
        target.mAggregateCount = null;
        target.mSearchContainer = null;
        target.mSearchView = null;
        // Removing the listener drops the anonymous class's reference to the fragment, so the
        // buttons no longer keep it reachable.
        viewCloseAggregateButton.setOnClickListener(null);
        viewCloseAggregateButton = null;
        viewShowSearchViewButton.setOnClickListener(null);
        viewShowSearchViewButton = null;
    }
}

/*
 * Wires a TradingBotTopProfitRDFragment to its inflated layout. The constructor looks up each
 * required view in source by id and stores it into the fragment's fields. It also attaches
 * debounced click listeners that forward the close-aggregate and show-search-view taps to the
 * fragment's handler methods. unbind() reverses all of this once: it nulls the fragment's view
 * fields and detaches both listeners. The two button views are kept in this object so their
 * listeners can be removed later.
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

public class TradingBotTopProfitRDFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind(), so a second unbind() finds it null and throws.
     */
    private TradingBotTopProfitRDFragment target;

    /**
     * Held only so unbind() can detach its click listener, since the fragment has no field for
     * this button.
     */
    private View viewShowSearchViewButton;

    /**
     * Held only so unbind() can detach its click listener, for the same reason as the search
     * button.
     */
    private View viewCloseAggregateButton;

    public TradingBotTopProfitRDFragment_ViewBinding(final TradingBotTopProfitRDFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is absent from source or the view is of another
        // class, so a layout missing any of these views cannot be bound.
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mTradingRecyclerView = Utils.findRequiredViewAsType(source, R.id.tradingRecyclerView, "field 'mTradingRecyclerView'", RecyclerView.class);
        // Looked up as a plain View, with no class check, because the field only needs View.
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
        // One local is reused for both buttons, so each button is copied into its own field before
        // the local is reassigned.
        View view;
        // The description names the handler method and appears in the error thrown when the button
        // is missing.
        view = Utils.findRequiredView(source, R.id.closeAggregateButton, "method 'onCloseAggregateButtonClicked'");
        viewCloseAggregateButton = view;
        // DebouncingOnClickListener ignores further clicks until a posted re-enable runs on the
        // main thread, so a quick double tap reaches the handler once.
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
        TradingBotTopProfitRDFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled, so any later call hits the guard above.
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

        // Detaching the listeners drops the anonymous objects that capture target, so the buttons
        // no longer keep the fragment reachable.
        viewCloseAggregateButton.setOnClickListener(null);
        viewCloseAggregateButton = null;
        viewShowSearchViewButton.setOnClickListener(null);
        viewShowSearchViewButton = null;
    }
}

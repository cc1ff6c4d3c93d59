/*
 * Connects a RankingUserActiveBotsRDFragment to the views of its inflated layout. The constructor
 * looks up each required view under the given root, writes it into the fragment's fields, and
 * wires two buttons to the fragment's click handlers. It must run after the layout exists, because
 * a missing or wrongly typed view makes the lookup throw. unbind reverses this by nulling the
 * fragment's view fields and detaching both click listeners, and it may be called only once per
 * binding.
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

public class RankingUserActiveBotsRDFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null value marks the binding as already
     * released.
     */
    private RankingUserActiveBotsRDFragment target;

    /**
     * The two button views are kept only so that unbind can remove the listeners the constructor
     * installed on them.
     */
    private View closeAggregateButton;
    private View showSearchViewButton;

    public RankingUserActiveBotsRDFragment_ViewBinding(final RankingUserActiveBotsRDFragment target,
            View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is absent under source or, for the typed variant, if the
        // view is not of the given class; the quoted string names the field in that error.
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mTradingRecyclerView = Utils.findRequiredViewAsType(source, R.id.tradingRecyclerView, "field 'mTradingRecyclerView'", RecyclerView.class);
        // mLoadingView is fetched as a plain View, so no type check is applied to it.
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
        // The button is not stored in the fragment; its handler reaches the fragment through the
        // captured target.
        view = Utils.findRequiredView(source, R.id.closeAggregateButton, "method 'onCloseAggregateButtonClicked'");
        closeAggregateButton = view;
        // The debouncing listener drops taps that arrive before the previous click's re-enable
        // step has run on the main thread, so a quick double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCloseAggregateButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.showSearchViewButton, "method 'onShowSearchViewButtonClicked'");
        showSearchViewButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onShowSearchViewButtonClicked();
            }
        });
    }

    @Override
    public void unbind() {
        RankingUserActiveBotsRDFragment target = this.target;
        // A second unbind fails here rather than touching views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before anything else is what makes the check above trip on a repeated
        // call.
        this.target = null;

        // Nulling these fields drops the fragment's references into the view hierarchy, so the
        // views can be collected while the fragment itself stays alive.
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

        // Removing the listeners breaks each view's link back to target through the anonymous
        // listener classes.
        closeAggregateButton.setOnClickListener(null);
        closeAggregateButton = null;
        showSearchViewButton.setOnClickListener(null);
        showSearchViewButton = null;
    }
}

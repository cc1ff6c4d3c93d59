/*
 * Connects the fragment's view fields to views found in its inflated layout and routes clicks on
 * symbolFilterView to onSymbolFilterViewButtonClicked; unbind undoes both. The constructor fills
 * the fields in one pass, and each lookup throws if the id is missing or the view has the wrong
 * type, so a layout lacking any of these views fails at binding rather than later. unbind may run
 * only once per binding.
 */
package com.zalvelio.forbittrex.modules.trading.presentation.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.profittrading.forbinanceus.R;

public class TransactionsHistoryRDFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind and also used to detect a second unbind.
     */
    private TransactionsHistoryRDFragment target;

    /**
     * Held so unbind can detach the click listener later.
     */
    private View symbolFilterView;

    @UiThread
    public TransactionsHistoryRDFragment_ViewBinding(final TransactionsHistoryRDFragment target, View source) {
        this.target = target;

        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mTransactionsHistoryRecyclerView = Utils.findRequiredViewAsType(source, R.id.transactionsHistoryRecyclerView, "field 'mTransactionsHistoryRecyclerView'", RecyclerView.class);
        target.mLoadingView = Utils.findRequiredView(source, R.id.loadingView, "field 'mLoadingView'");
        target.mLoadingImage = Utils.findRequiredViewAsType(source, R.id.loadingImage, "field 'mLoadingImage'", ImageView.class);
        target.mErrorView = Utils.findRequiredViewAsType(source, R.id.errorView, "field 'mErrorView'", ViewGroup.class);
        target.mErrorText = Utils.findRequiredViewAsType(source, R.id.error_text, "field 'mErrorText'", TextView.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'mEmptyView'", ViewGroup.class);
        target.mEmptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'mEmptyText'", TextView.class);
        target.mSymbolFilterSpinner = Utils.findRequiredViewAsType(source, R.id.symbolFilterSpinner, "field 'mSymbolFilterSpinner'", androidx.appcompat.widget.AppCompatSpinner.class);
        target.mTypeFilterSpinner = Utils.findRequiredViewAsType(source, R.id.typeFilterSpinner, "field 'mTypeFilterSpinner'", androidx.appcompat.widget.AppCompatSpinner.class);

        View view;

        symbolFilterView = Utils.findRequiredView(source, R.id.symbolFilterView, "method 'onSymbolFilterViewButtonClicked'");
        view = symbolFilterView;
        // Rapid repeat clicks are filtered, so the handler does not run several times from one
        // burst of taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSymbolFilterViewButtonClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TransactionsHistoryRDFragment target = this.target;
        // A second unbind throws instead of clearing the fields again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so the binding no longer refers to the fragment even if a
        // later step fails.
        this.target = null;

        target.mSwipeRefreshLayout = null;
        target.mTransactionsHistoryRecyclerView = null;
        target.mLoadingView = null;
        target.mLoadingImage = null;
        target.mErrorView = null;
        target.mErrorText = null;
        target.mEmptyView = null;
        target.mEmptyText = null;
        target.mSymbolFilterSpinner = null;
        target.mTypeFilterSpinner = null;

        // Removing the listener drops its captured reference to the fragment.
        symbolFilterView.setOnClickListener(null);
        symbolFilterView = null;
    }
}

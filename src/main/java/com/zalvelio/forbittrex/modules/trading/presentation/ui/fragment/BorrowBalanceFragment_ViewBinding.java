/*
 * Looks up every view the borrow-balance screen needs in the inflated layout, stores each one in
 * the matching fragment field, and wires five click targets to fragment handler methods. The
 * constructor does all the binding in one pass. Until unbind runs, the binding object and the
 * fragment share the same view references. unbind reverses the work by clearing the fragment's
 * view fields and detaching the listeners, after which a second unbind call fails.
 */
package com.zalvelio.forbittrex.modules.trading.presentation.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.profittrading.forbinanceus.R;

/**
 * Keeps the fragment and the five clickable views so unbind can reach them. The other views are
 * held only in fragment fields.
 */
public class BorrowBalanceFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a repeated unbind is detected.
     */
    private BorrowBalanceFragment fragment;
    private View coinTitleView;
    private View balanceTitleView;
    private View clearIconView;
    private View applyButtonView;
    private View maxButtonView;

    /**
     * Every lookup is required. A missing id or a view of the wrong type makes ButterKnife throw
     * IllegalStateException, and the quoted description names the field or method in the message.
     * The layout and this binding must therefore change together.
     */
    public BorrowBalanceFragment_ViewBinding(BorrowBalanceFragment fragment, View view) {
        this.fragment = fragment;
        fragment.mSwipeRefreshLayout = Utils.findRequiredViewAsType(view, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        fragment.mBalancesRecyclerView = Utils.findRequiredViewAsType(view, R.id.balancesRecyclerView, "field 'mBalancesRecyclerView'", RecyclerView.class);
        fragment.mLoadingView = Utils.findRequiredView(view, R.id.loadingView, "field 'mLoadingView'");
        fragment.mLoadingImage = Utils.findRequiredViewAsType(view, R.id.loadingImage, "field 'mLoadingImage'", ImageView.class);
        fragment.mEmptyView = Utils.findRequiredViewAsType(view, R.id.emptyView, "field 'mEmptyView'", ViewGroup.class);
        fragment.mEmptyText = Utils.findRequiredViewAsType(view, R.id.empty_text, "field 'mEmptyText'", TextView.class);
        fragment.mErrorView = Utils.findRequiredViewAsType(view, R.id.errorView, "field 'mErrorView'", ViewGroup.class);
        fragment.mErrorText = Utils.findRequiredViewAsType(view, R.id.error_text, "field 'mErrorText'", TextView.class);
        fragment.mSelectedCoinContainer = Utils.findRequiredView(view, R.id.selectedCoinContainer, "field 'mSelectedCoinContainer'");
        fragment.mSelectedCoinView = Utils.findRequiredView(view, R.id.selectedCoinView, "field 'mSelectedCoinView'");
        fragment.mUnselectedCoinView = Utils.findRequiredView(view, R.id.unselectedCoinView, "field 'mUnselectedCoinView'");
        fragment.mCurrencyIcon = Utils.findRequiredViewAsType(view, R.id.currency_icon, "field 'mCurrencyIcon'", ImageView.class);
        fragment.mCurrencySymbol = Utils.findRequiredViewAsType(view, R.id.currencySymbol, "field 'mCurrencySymbol'", TextView.class);
        fragment.mCurrency = Utils.findRequiredViewAsType(view, R.id.currency, "field 'mCurrency'", TextView.class);
        fragment.mSymbol = Utils.findRequiredViewAsType(view, R.id.symbol, "field 'mSymbol'", TextView.class);
        fragment.mCoinTitle = Utils.findRequiredViewAsType(view, R.id.coinTitle, "field 'mCoinTitle'", TextView.class);
        fragment.mCoinSortIcon = Utils.findRequiredViewAsType(view, R.id.coinSortIcon, "field 'mCoinSortIcon'", ImageView.class);
        fragment.mBalanceSortIcon = Utils.findRequiredViewAsType(view, R.id.balanceSortIcon, "field 'mBalanceSortIcon'", ImageView.class);
        fragment.mSearchFilter = Utils.findRequiredViewAsType(view, R.id.searchFilter, "field 'mSearchFilter'", EditText.class);
        fragment.mUnitsValue = Utils.findRequiredViewAsType(view, R.id.unitsValue, "field 'mUnitsValue'", EditText.class);
        fragment.mBorrowedValue = Utils.findRequiredViewAsType(view, R.id.borrowedValue, "field 'mBorrowedValue'", TextView.class);
        fragment.mMaxBorrowedValue = Utils.findRequiredViewAsType(view, R.id.maxBorrowedValue, "field 'mMaxBorrowedValue'", TextView.class);
        View coinTitle = Utils.findRequiredView(view, R.id.coinTitleView, "method 'onCoinTitleView'");
        this.coinTitleView = coinTitle;
        // DebouncingOnClickListener ignores further clicks until it re-enables itself on the next
        // main-thread post, so a double tap calls the handler once. The listener captures the
        // constructor parameter, not this.fragment, so it keeps calling the fragment until unbind
        // removes it.
        coinTitle.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.onCoinTitleView();
            }
        });
        View balanceTitle = Utils.findRequiredView(view, R.id.balanceTitleView, "method 'onBalanceTitleView'");
        this.balanceTitleView = balanceTitle;
        balanceTitle.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.onBalanceTitleView();
            }
        });
        this.clearIconView = Utils.findRequiredView(view, R.id.clearIcon, "method 'onClearIconButtonPressed'");
        this.clearIconView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.onClearIconButtonPressed();
            }
        });
        // The borrowButton view is held in applyButtonView and routed to onBorrowButtonPressed.
        this.applyButtonView = Utils.findRequiredView(view, R.id.borrowButton, "method 'onBorrowButtonPressed'");
        this.applyButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.onBorrowButtonPressed();
            }
        });
        this.maxButtonView = Utils.findRequiredView(view, R.id.maxButton, "method 'onMaxButtonPressed'");
        this.maxButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.onMaxButtonPressed();
            }
        });
    }

    @Override
    public void unbind() {
        // The reference is copied and then nulled before any clearing, so a second call finds null
        // and throws instead of clearing twice.
        BorrowBalanceFragment target = this.fragment;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.fragment = null;
        // Each field goes back to null so the fragment holds nothing from a destroyed view
        // hierarchy. Fragment code must null-check these fields after this point.
        target.mSwipeRefreshLayout = null;
        target.mBalancesRecyclerView = null;
        target.mLoadingView = null;
        target.mLoadingImage = null;
        target.mEmptyView = null;
        target.mEmptyText = null;
        target.mErrorView = null;
        target.mErrorText = null;
        target.mSelectedCoinContainer = null;
        target.mSelectedCoinView = null;
        target.mUnselectedCoinView = null;
        target.mCurrencyIcon = null;
        target.mCurrencySymbol = null;
        target.mCurrency = null;
        target.mSymbol = null;
        target.mCoinTitle = null;
        target.mCoinSortIcon = null;
        target.mBalanceSortIcon = null;
        target.mSearchFilter = null;
        target.mUnitsValue = null;
        target.mBorrowedValue = null;
        target.mMaxBorrowedValue = null;
        // Removing each listener cuts the link from the view to the fragment that the anonymous
        // listener holds. This has to happen before the field is nulled, because the field is the
        // only reference to that view here.
        this.coinTitleView.setOnClickListener(null);
        this.coinTitleView = null;
        this.balanceTitleView.setOnClickListener(null);
        this.balanceTitleView = null;
        this.clearIconView.setOnClickListener(null);
        this.clearIconView = null;
        this.applyButtonView.setOnClickListener(null);
        this.applyButtonView = null;
        this.maxButtonView.setOnClickListener(null);
        this.maxButtonView = null;
    }
}

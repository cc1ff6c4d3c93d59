/*
 * Connects AddVirtualBalanceActivity's annotated fields to the views in its layout and routes five
 * button clicks to its handler methods. The constructor looks up each view by id and assigns it to
 * the activity. Each clickable view is kept so unbind can later drop its listener. unbind reverses
 * all of this once: it nulls the activity's view fields and the kept views, and a second call
 * throws.
 */
package com.zalvelio.forbittrex.modules.trading.presentation.ui.activity;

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

public class AddVirtualBalanceActivity_ViewBinding implements Unbinder
{
    /**
     * Set in the constructor and cleared by unbind; null means the bindings are already cleared.
     */
    private AddVirtualBalanceActivity target;

    /**
     * Kept only so unbind can remove the click listeners it installed.
     */
    private View viewBackButton;
    private View viewCoinTitle;
    private View viewClearIcon;
    private View viewAddButton;
    private View viewRemoveButton;

    /**
     * Utils.findRequiredView and findRequiredViewAsType throw when an id is missing from source or
     * has the wrong type. The quoted string names the field or method in that error.
     */
    public AddVirtualBalanceActivity_ViewBinding(final AddVirtualBalanceActivity target, View source)
    {
        this.target = target;

        View view;
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mMarketsRecyclerView = Utils.findRequiredViewAsType(source, R.id.marketsRecyclerView, "field 'mMarketsRecyclerView'", RecyclerView.class);
        // These fields are typed as plain View, so no cast check is needed.
        target.mLoadingView = Utils.findRequiredView(source, R.id.loadingView, "field 'mLoadingView'");
        target.mLoadingImage = Utils.findRequiredViewAsType(source, R.id.loadingImage, "field 'mLoadingImage'", ImageView.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'mEmptyView'", ViewGroup.class);
        target.mEmptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'mEmptyText'", TextView.class);
        target.mErrorView = Utils.findRequiredViewAsType(source, R.id.errorView, "field 'mErrorView'", ViewGroup.class);
        target.mErrorText = Utils.findRequiredViewAsType(source, R.id.error_text, "field 'mErrorText'", TextView.class);
        target.mSelectedCoinView = Utils.findRequiredView(source, R.id.selectedCoinView, "field 'mSelectedCoinView'");
        target.mUnselectedCoinView = Utils.findRequiredView(source, R.id.unselectedCoinView, "field 'mUnselectedCoinView'");
        target.mCurrencyIcon = Utils.findRequiredViewAsType(source, R.id.currency_icon, "field 'mCurrencyIcon'", ImageView.class);
        target.mCurrencySymbol = Utils.findRequiredViewAsType(source, R.id.currencySymbol, "field 'mCurrencySymbol'", TextView.class);
        target.mCurrency = Utils.findRequiredViewAsType(source, R.id.currency, "field 'mCurrency'", TextView.class);
        target.mCoinTitle = Utils.findRequiredViewAsType(source, R.id.coinTitle, "field 'mCoinTitle'", TextView.class);
        target.mCoinSortIcon = Utils.findRequiredViewAsType(source, R.id.coinSortIcon, "field 'mCoinSortIcon'", ImageView.class);
        target.mSearchFilter = Utils.findRequiredViewAsType(source, R.id.searchFilter, "field 'mSearchFilter'", EditText.class);
        target.mUnitsValue = Utils.findRequiredViewAsType(source, R.id.unitsValue, "field 'mUnitsValue'", EditText.class);
        target.mBalanceValue = Utils.findRequiredViewAsType(source, R.id.balanceValue, "field 'mBalanceValue'", TextView.class);

        // The local view is reused for each button; only the matching field keeps a reference.
        view = Utils.findRequiredView(source, R.id.backButton, "method 'onBackButtonPressed'");
        viewBackButton = view;
        // DebouncingOnClickListener ignores further clicks until a re-enable it posts to the main
        // thread has run, so a quick double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onBackButtonPressed();
            }
        });

        view = Utils.findRequiredView(source, R.id.coinTitleView, "method 'onCoinTitleView'");
        viewCoinTitle = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onCoinTitleView();
            }
        });

        view = Utils.findRequiredView(source, R.id.clearIcon, "method 'onClearIconButtonPressed'");
        viewClearIcon = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClearIconButtonPressed();
            }
        });

        view = Utils.findRequiredView(source, R.id.addButton, "method 'onAddButtonPressed'");
        viewAddButton = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onAddButtonPressed();
            }
        });

        view = Utils.findRequiredView(source, R.id.removeButton, "method 'onRemoveButtonPressed'");
        viewRemoveButton = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onRemoveButtonPressed();
            }
        });
    }

    /**
     * Meant to be called once, as the activity's onDestroy does through its Unbinder field.
     */
    @Override
    public void unbind()
    {
        AddVirtualBalanceActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The activity's null checks on these fields rely on this clearing.
        target.mSwipeRefreshLayout = null;
        target.mMarketsRecyclerView = null;
        target.mLoadingView = null;
        target.mLoadingImage = null;
        target.mEmptyView = null;
        target.mEmptyText = null;
        target.mErrorView = null;
        target.mErrorText = null;
        target.mSelectedCoinView = null;
        target.mUnselectedCoinView = null;
        target.mCurrencyIcon = null;
        target.mCurrencySymbol = null;
        target.mCurrency = null;
        target.mCoinTitle = null;
        target.mCoinSortIcon = null;
        target.mSearchFilter = null;
        target.mUnitsValue = null;
        target.mBalanceValue = null;

        // Removing each listener stops a late click from reaching an activity that is going away.
        viewBackButton.setOnClickListener(null);
        viewBackButton = null;

        viewCoinTitle.setOnClickListener(null);
        viewCoinTitle = null;

        viewClearIcon.setOnClickListener(null);
        viewClearIcon = null;

        viewAddButton.setOnClickListener(null);
        viewAddButton = null;

        viewRemoveButton.setOnClickListener(null);
        viewRemoveButton = null;
    }
}

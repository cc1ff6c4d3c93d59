/*
 * Connects the search fragment's annotated view fields and click handlers to the views of an
 * inflated layout, and later undoes that connection. The constructor looks up each required view
 * by id and assigns nine fields. It also attaches debouncing click listeners to four views, which
 * forward to the fragment's handler methods. It keeps those four views so that unbind can detach
 * them again. unbind works only once: it clears the target first, so a second call throws.
 */
package com.zalvelio.forbittrex.modules.newcharts.presentation.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.profittrading.forbinanceus.R;

public class SearchMarketGenericRDFragment_ViewBinding implements Unbinder {



    /**
     * The fragment being bound. unbind sets it to null, which is how a second unbind is detected.
     */
    private SearchMarketGenericRDFragment target;

    /**
     * These are kept only so unbind can remove the click listeners from these views; the fragment
     * has no fields for them.
     */
    private View closeButton;
    private View clearIconButton;
    private View coinTitleButton;
    private View incrementTitleButton;

    public SearchMarketGenericRDFragment_ViewBinding(final SearchMarketGenericRDFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view has
        // another type. The quoted text names the field in that error.
        target.mChooseMarketTitle = Utils.findRequiredViewAsType(source, R.id.chooseMarketTitle, "field 'mChooseMarketTitle'", TextView.class);
        target.mTradingMarketsContainer = Utils.findRequiredViewAsType(source, R.id.tradingMarketsContainer, "field 'mTradingMarketsContainer'", ViewGroup.class);
        target.mMarketsRecyclerView = Utils.findRequiredViewAsType(source, R.id.marketsRecyclerView, "field 'mMarketsRecyclerView'", RecyclerView.class);
        target.mSearchFilter = Utils.findRequiredViewAsType(source, R.id.searchFilter, "field 'mSearchFilter'", EditText.class);
        target.mCoinSortIcon = Utils.findRequiredViewAsType(source, R.id.coinSortIcon, "field 'mCoinSortIcon'", ImageView.class);
        target.mPriceSortIcon = Utils.findRequiredViewAsType(source, R.id.priceSortIcon, "field 'mPriceSortIcon'", ImageView.class);
        target.mIncrementSortIcon = Utils.findRequiredViewAsType(source, R.id.incrementSortIcon, "field 'mIncrementSortIcon'", ImageView.class);
        target.mTradingMarketsScrollView = Utils.findRequiredViewAsType(source, R.id.tradingMarketsScrollView, "field 'mTradingMarketsScrollView'", HorizontalScrollView.class);
        target.mEmptyText = Utils.findRequiredViewAsType(source, R.id.emptyText, "field 'mEmptyText'", TextView.class);
        // Here the quoted text names the handler method instead, for the error raised when the
        // view is missing.
        closeButton = Utils.findRequiredView(source, R.id.closeButton, "method 'onCloseButtonPressed'");
        // A debouncing listener drops clicks that arrive right after one has been handled, so a
        // quick double tap runs the handler once.
        closeButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCloseButtonPressed();
            }
        });
        clearIconButton = Utils.findRequiredView(source, R.id.clearIcon, "method 'onClearIconPressed'");
        clearIconButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClearIconPressed();
            }
        });
        coinTitleButton = Utils.findRequiredView(source, R.id.coinTitleView, "method 'onCoinTitleButtonPressed'");
        coinTitleButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCoinTitleButtonPressed();
            }
        });
        incrementTitleButton = Utils.findRequiredView(source, R.id.incrementTitleView, "method 'onIncrementTitleButtonPressed'");
        incrementTitleButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onIncrementTitleButtonPressed();
            }
        });
    }

    @Override
    public void unbind() {
        SearchMarketGenericRDFragment target = this.target;
        // Clearing target before the fields means a repeated unbind throws rather than touching
        // the fragment again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mChooseMarketTitle = null;
        target.mTradingMarketsContainer = null;
        target.mMarketsRecyclerView = null;
        target.mSearchFilter = null;
        target.mCoinSortIcon = null;
        target.mPriceSortIcon = null;
        target.mIncrementSortIcon = null;
        target.mTradingMarketsScrollView = null;
        target.mEmptyText = null;

        // Each listener holds the fragment, so removing them stops these views from reaching it
        // after unbind.
        closeButton.setOnClickListener(null);
        closeButton = null;
        clearIconButton.setOnClickListener(null);
        clearIconButton = null;
        coinTitleButton.setOnClickListener(null);
        coinTitleButton = null;
        incrementTitleButton.setOnClickListener(null);
        incrementTitleButton = null;
    }
}

/*
 * Shows a screen for picking a market: a horizontal row of market tabs above a searchable,
 * sortable list of tickers. In onActivityCreated the fragment builds a MarketSearchPresenter from
 * its arguments and passes itself in. It then forwards user input to the presenter: search text,
 * tab taps, ticker taps, header taps and the close button. Its ProfileScreen methods fill the
 * views, and showSymbols builds both the tabs and the adapter that showMarkets later fills.
 * onResume and onPause start and stop the presenter, and onDestroy unbinds the views and releases
 * the presenter, which many methods check for null before use.
 */
package com.zalvelio.forbittrex.modules.newcharts.presentation.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.profittrading.forbinanceus.R;

import app.ui.base.ViewFragment;
import app.exchange.model.MarketTicker;
import app.ui.callback.ProfileScreen;
import app.chart.presenter.MarketSearchPresenter;
import app.chart.adapter.MarketSearchAdapter;
import app.chart.style.AppUtils;

import java.util.ArrayList;

public class SearchMarketGenericRDFragment extends ViewFragment implements ProfileScreen {
    /**
     * Returned by ButterKnife.bind in onCreateView; onDestroy calls unbind on it to clear the view
     * fields and detach the annotated click handlers.
     */
    private Unbinder unbinder;

    @BindView(R.id.chooseMarketTitle)
    TextView mChooseMarketTitle;
    @BindView(R.id.tradingMarketsContainer)
    ViewGroup mTradingMarketsContainer;
    @BindView(R.id.marketsRecyclerView)
    RecyclerView mMarketsRecyclerView;
    @BindView(R.id.searchFilter)
    EditText mSearchFilter;
    @BindView(R.id.emptyText)
    TextView mEmptyText;
    @BindView(R.id.coinSortIcon)
    ImageView mCoinSortIcon;
    @BindView(R.id.priceSortIcon)
    ImageView mPriceSortIcon;
    @BindView(R.id.incrementSortIcon)
    ImageView mIncrementSortIcon;
    @BindView(R.id.tradingMarketsScrollView)
    HorizontalScrollView mTradingMarketsScrollView;

    /**
     * Created in onActivityCreated and set to null in onDestroy. onPause and onResume use it
     * without a check, so they rely on the lifecycle calling them between those two points.
     */
    private MarketSearchPresenter presenter;
    private MarketSearchAdapter adapter;
    /**
     * Holds a listener that was given before the presenter existed, until onActivityCreated hands
     * it over.
     */
    private MarketSelectionListener pendingListener;
    /**
     * The tappable tab views, each tagged with its symbol, in the order showSymbols added them;
     * null after onDestroy.
     */
    private ArrayList<View> marketViews;
    /**
     * Captured in onActivityCreated; showSymbols does nothing while it is still null.
     */
    private Activity activity;

    /**
     * Drops focus from the search field before hiding the keyboard. The null check covers calls
     * that arrive after the views were unbound.
     */
    private void hideKeyboard() {
        if (mSearchFilter != null) {
            mSearchFilter.clearFocus();
            AppUtils.hideKeyboard(activity, mSearchFilter);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // createView comes from the base class and is given the layout id. Binding must happen on
        // the returned view before any bound field is read.
        View view = createView(inflater, container, savedInstanceState, R.layout.fragment_select_market_rd);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onStopped();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbind nulls the bound view fields. The null checks in showEmptyText, hideEmptyText,
        // showTradingMarkets and hideTradingMarkets rely on that.
        if (unbinder != null)
            unbinder.unbind();
        // The presenter is released once and then dropped, so the listeners set up in showSymbols
        // see null and stop forwarding.
        if (presenter != null) {
            presenter.release();
            presenter = null;
        }
        if (marketViews != null)
            marketViews.clear();
        adapter = null;
        marketViews = null;
    }

    @Override
    public void showSymbols(ArrayList<String> symbols, String chooseListTitle) {
        // initialize variables
        if (activity != null) {
            // This is a fresh list each call. selectTradingMarket only selects among the tabs
            // registered here.
            marketViews = new ArrayList<>();
            // The name column starts marked as sorted downward; showMarkets later sets all three
            // icons from the actual sort order.
            mCoinSortIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.sort_down));

            // For example, a title of "USD" gives "USD " followed by the localized markets string.
            String titleWithSymbol = chooseListTitle + " " + activity.getString(R.string.markets);
            mChooseMarketTitle.setText(titleWithSymbol);

            // initial adapter
            adapter = new MarketSearchAdapter(activity);
            // Tapping a ticker reports it to the presenter and hides the keyboard, but only while
            // the presenter is still alive.
            adapter.setOnItemClickListener(ticker -> {
                if (presenter != null) {
                    presenter.onTickerClicked(ticker);
                    AppUtils.hideKeyboard(activity, mSearchFilter);
                }
            });

            mMarketsRecyclerView.setHasFixedSize(true);
            mMarketsRecyclerView.setAdapter(adapter);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity,
                    RecyclerView.VERTICAL, false);
            mMarketsRecyclerView.setLayoutManager(layoutManager);

            ((LinearLayoutManager) layoutManager).setAutoMeasureEnabled(true);

            // Every edit sends the whole current text to the presenter as the search query,
            // including the clearing done in onClearIconPressed.
            mSearchFilter.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}

                @Override
                public void afterTextChanged(Editable s) {
                    if (presenter != null)
                        presenter.onSearchChanged(mSearchFilter.getText().toString());
                }
            });

            mSearchFilter.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                    // Only the Done action is consumed; returning false for any other action
                    // leaves it to the default handling.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        hideKeyboard();
                        return true;
                    }
                    return false;
                }
            });

            for (String symbol : symbols) {
                // Each symbol gets its own inflated item. The clickable pickerView inside it is
                // the view that gets tagged and tracked, while the whole item goes into the
                // container.
                View itemView = activity.getLayoutInflater().inflate(R.layout.time_picker_item_layout, null, false);
                View pickerView = itemView.findViewById(R.id.pickerView);
                TextView textPicker = itemView.findViewById(R.id.textPicker);
                textPicker.setText(symbol);
                pickerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (presenter != null) {
                            presenter.setMarket((String) v.getTag());
                        }
                    }
                });
                // The tag doubles as the key that selectTradingMarket matches against, ignoring case.
                // The click listener also reads it back at click time.
                pickerView.setTag(symbol);
                marketViews.add(pickerView);
                mTradingMarketsContainer.addView(itemView);
            }
        }
    }

    @Override
    public void showMarkets(ArrayList<MarketTicker> markets, String sortOrder) {
        // With no sort order, no context or unbound icons, nothing changes, not even the list.
        if (sortOrder != null && context != null && mCoinSortIcon != null && mPriceSortIcon != null && mIncrementSortIcon != null) {
            // Each known order sets the matching icon to down or up and the other two to off,
            // while both volume orders turn all three off. For example, "PRICE_DOWN_TOP" matches
            // ignoring case and shows the price icon as up. An unknown order leaves the icons as
            // they were, but the list is still updated.
            if (sortOrder.equalsIgnoreCase("name_top_down")) {
                mCoinSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_down));
                mPriceSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_off));
                mIncrementSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_off));
            } else if (sortOrder.equalsIgnoreCase("name_down_top")) {
                mCoinSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_up));
                mPriceSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_off));
                mIncrementSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_off));
            } else if (sortOrder.equalsIgnoreCase("name_volume_down")) {
                mCoinSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_off));
                mPriceSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_off));
                mIncrementSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_off));
            } else if (sortOrder.equalsIgnoreCase("name_volume_top")) {
                mCoinSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_off));
                mPriceSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_off));
                mIncrementSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_off));
            } else if (sortOrder.equalsIgnoreCase("price_top_down")) {
                mCoinSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_off));
                mPriceSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_down));
                mIncrementSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_off));
            } else if (sortOrder.equalsIgnoreCase("price_down_top")) {
                mCoinSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_off));
                mPriceSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_up));
                mIncrementSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_off));
            } else if (sortOrder.equalsIgnoreCase("increment_top_down")) {
                mCoinSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_off));
                mPriceSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_off));
                mIncrementSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_down));
            } else if (sortOrder.equalsIgnoreCase("increment_down_top")) {
                mCoinSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_off));
                mPriceSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_off));
                mIncrementSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_up));
            }
            // This is the adapter created in showSymbols, so showMarkets depends on that call
            // having run.
            adapter.setItems(markets);
        }
    }

    @Override
    public void selectTradingMarket(String marketName) {
        View target = null;
        if (marketViews != null) {
            // Each tab is visited, so only tabs whose tag matches the name end up selected and all
            // others are cleared. A null name selects none, and if several tabs match, the last
            // one becomes the focus target.
            for (View marketView : marketViews) {
                String tag = (String) marketView.getTag();
                if (tag != null && tag.equalsIgnoreCase(marketName)) {
                    marketView.setSelected(true);
                    target = marketView;
                } else
                    marketView.setSelected(false);
            }

            // The focus request travels up to the enclosing horizontal scroll view, which can
            // scroll the selected tab into view.
            if (target != null)
                target.getParent().requestChildFocus(target, target);
        }
    }

    @Override
    public void showEmptyText() {
        if (mEmptyText != null)
            mEmptyText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with presenter.onStopped in onPause.
        presenter.onStart();
    }

    @Override
    public void hideEmptyText() {
        if (mEmptyText != null)
            mEmptyText.setVisibility(View.GONE);
    }

    @Override
    public void showTradingMarkets() {
        if (mTradingMarketsScrollView != null)
            mTradingMarketsScrollView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideTradingMarkets() {
        if (mTradingMarketsScrollView != null)
            mTradingMarketsScrollView.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        AppUtils.applyLocale(activity.getBaseContext());

        // create presenter
        String currentMarket = "";
        String tradingMode = "";
        Bundle arguments = getArguments();
        if (arguments != null) {
            currentMarket = arguments.getString("currentTradingMarket");
            tradingMode = arguments.getString("tradingMode");
        }
        presenter = new MarketSearchPresenter(this, activity, activity, currentMarket, tradingMode);
        // Loading starts before any pending listener is attached.
        presenter.loadMarkets();
        if (pendingListener != null)
            presenter.setListener(pendingListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * This may be called before onActivityCreated has built the presenter. In that case the listener is parked in
     * pendingListener and handed over right after the presenter is created, so callers need not
     * care about the order.
     */
    public void setMarketListener(MarketSelectionListener marketListener) {
        if (presenter != null)
            presenter.setListener(marketListener);
        else
            pendingListener = marketListener;
    }

    @Override
    public void onHiddenChanged(boolean isVisibleToUser) {
        super.onHiddenChanged(isVisibleToUser);
        // The framework passes true here when the fragment becomes hidden. Despite the parameter
        // name, this branch runs when the fragment is shown again.
        if(!isVisibleToUser){
            if (presenter != null) {
                presenter.onResume();
            }
        }
    }

    @OnClick(R.id.closeButton)
    public void onCloseButtonPressed() {
        if (presenter != null)
            presenter.onClose();
    }

    @OnClick(R.id.clearIcon)
    public void onClearIconPressed() {
        // Setting the text fires the watcher added in showSymbols; after that the presenter is
        // also told about the empty query directly.
        mSearchFilter.setText("");
        if (presenter != null)
            presenter.onSearchChanged("");
        hideKeyboard();
    }

    @OnClick(R.id.coinTitleView)
    public void onCoinTitleButtonPressed() {
        if (presenter != null)
            presenter.toggleNameSort();
    }

    @OnClick(R.id.incrementTitleView)
    public void onIncrementTitleButtonPressed() {
        if (presenter != null)
            presenter.toggleIncrementSort();
    }

    /**
     * Implemented by callers and passed to the presenter through setMarketListener, either at once
     * or by way of pendingListener.
     */
    public interface MarketSelectionListener {
        void onMarketSelected(MarketTicker marketTicker);

        void onDismissed();
    }
}

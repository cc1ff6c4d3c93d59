/*
 * Drives a market-search list. loadMarkets builds the quote-market tabs for the current market
 * type, picks one and fetches its tickers. Later tab picks, typed searches and sort toggles all
 * re-run that same fetch. The shared state is selectedMarket, query and sortOrder, which
 * loadMarkets sets, so it has to run before setMarket, onSearchChanged or either sort toggle. Each
 * fetch answer is checked against the latest query, sorted by sortOrder and then handed to the
 * view. Ticker taps and closing are passed to an optional selection listener.
 */
package app.chart.presenter;

import android.app.Activity;
import android.content.Context;

import app.billing.purchase.listeners.helper.TradingPurchaseManager;
import app.chart.style.MarketSorter;
import app.exchange.model.MarketTicker;
import app.orders.interactor.OrdersInteractor;
import app.presenter.base.BasePresenter;
import app.ui.callback.ProfileScreen;
import app.ui.callback2.BatchListener;

import com.zalvelio.forbittrex.modules.newcharts.presentation.ui.fragment.SearchMarketGenericRDFragment;
import com.profittrading.forbinanceus.R;

import java.util.ArrayList;
import java.util.Collections;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MarketSearchPresenter extends BasePresenter {

    protected Context context;
    protected Activity activity;
    private ProfileScreen view;

    private OrdersInteractor repository;
    private TradingPurchaseManager settings;
    private String marketType;
    /**
     * When non-empty, this replaces the market that loadMarkets would otherwise pick
     * automatically.
     */
    private String defaultMarket;
    /**
     * Null until loadMarkets runs, and setMarket ignores every call while it is null.
     */
    private String selectedMarket;
    /**
     * Once loadMarkets has run, this holds one of name_top_down, name_down_top, increment_top_down
     * or increment_down_top, and it goes to both MarketSorter and the view.
     */
    private String sortOrder;
    /**
     * Latest typed search text; fetch answers made for any other text are dropped.
     */
    private String query;
    private SearchMarketGenericRDFragment.MarketSelectionListener listener;

    public MarketSearchPresenter(ProfileScreen view, Context context, Activity activity, String baseMarket, String marketType) {
        super(AndroidSchedulers.mainThread(), Schedulers.io());
        this.view = view;
        this.context = context;
        this.activity = activity;
        defaultMarket = baseMarket;

        repository = new OrdersInteractor(AndroidSchedulers.mainThread(), Schedulers.io(), context);
        settings = new TradingPurchaseManager(AndroidSchedulers.mainThread(), Schedulers.io(), context);

        // A null or empty type falls back to the default market type stored in settings.
        if (marketType != null && !marketType.isEmpty()) {
            this.marketType = marketType;
        } else {
            this.marketType = settings.getDefaultMarketType();
        }
    }

    /**
     * Marks the market as chosen in the view and fetches it with the current query; callers set
     * selectedMarket themselves before calling this.
     */
    private void applyMarket(String market) {
        view.selectTradingMarket(market);
        fetchMarkets(marketType, market, query);
    }

    /**
     * Re-runs the current search so that a changed sortOrder is applied; going through
     * onSearchChanged also reapplies whether the market row is shown.
     */
    private void refreshList() {
        onSearchChanged(query);
    }

    /**
     * Only a non-empty batch is sorted, but showMarkets always receives the batch, even when it
     * is null or empty.
     */
    private void fetchMarkets(String marketTitle, String baseMarket, String query) {
        // The query parameter shadows the field. The captured argument is the text this request
        // was made for, while MarketSearchPresenter.this.query is the latest text. Typing "bt" and
        // then "btc" fires two requests, and a "bt" answer that arrives after the field became
        // "btc" is discarded. The check uses case-sensitive equals and needs a non-null query
        // argument.
        repository.loadFilteredMarkets(marketTitle, baseMarket, query, new BatchListener() {
            @Override
            public void onBatch(ArrayList<MarketTicker> batch) {
                // An answer for a search that is no longer the typed one is dropped.
                if (!query.equals(MarketSearchPresenter.this.query)) {
                    return;
                }
                if (batch != null && !batch.isEmpty()) {
                    // The batch is sorted in place before the same list is handed to the view.
                    MarketSorter.sortMarketItems(sortOrder, batch);

                    view.hideEmptyText();
                } else {
                    view.showEmptyText();
                }

                view.showMarkets(batch, sortOrder);
            }
        });
    }

    /**
     * Acts only after loadMarkets has set selectedMarket, and only when the new pick differs
     * ignoring case, so tapping "btc" while "BTC" is selected fetches nothing.
     */
    public void setMarket(String selected) {
        if (selectedMarket != null && !selectedMarket.equalsIgnoreCase(selected)) {
            selectedMarket = selected;
            applyMarket(selected);
        }
    }

    public void loadMarkets() {
        ArrayList<String> list = new ArrayList<>();

        // MARGIN and MARGIN_ISO read the same margin list. An unrecognized type leaves the list
        // empty, so only the FAV⭐ entry is shown and selected keeps its initial value unless a
        // default market is set.
        if (marketType.equalsIgnoreCase("EXCHANGE")) {
            String[] markets = settings.getExchangeMarkets();
            for (String item : markets) {
                list.add(item);
            }
        } else if (marketType.equalsIgnoreCase("MARGIN")) {
            String[] markets = settings.getMarginMarkets();
            for (String item : markets) {
                list.add(item);
            }
        } else if (marketType.equalsIgnoreCase("MARGIN_ISO")) {
            String[] markets = settings.getMarginMarkets();
            for (String item : markets) {
                list.add(item);
            }
        } else if (marketType.equalsIgnoreCase("FUTURES")) {
            String[] markets = settings.getFuturesMarkets(false);
            for (String item : markets) {
                list.add(item);
            }
        } else if (marketType.equalsIgnoreCase("FUT_COIN_M")) {
            String[] markets = settings.getCoinMarkets();
            for (String item : markets) {
                list.add(item);
            }
        }

        // The list is put in alphabetical order first; the loops below then pull preferred quote
        // markets to the front.
        Collections.sort(list);

        String selected = "";
        if (!list.isEmpty()) {
            selected = list.get(0);
        }

        // Each loop moves its match to index 0 in upper case, so the last loop that matches wins.
        // Sorted [BNB, BTC, USD, USDT] becomes [USD, BNB, BTC, USDT], then [USDT, USD, BNB, BTC],
        // then [BTC, USDT, USD, BNB], and selected ends as BTC. The break right after the list
        // changes stops the for-each before its iterator can throw
        // ConcurrentModificationException.
        for (String market : list) {
            if (market.equalsIgnoreCase("USD")) {
                list.remove(market);
                list.add(0, "USD");
                selected = "USD";
                break;
            }
        }

        for (String market : list) {
            if (market.equalsIgnoreCase("USDT")) {
                list.remove(market);
                list.add(0, "USDT");
                selected = "USDT";
                break;
            }
        }

        for (String market : list) {
            if (market.equalsIgnoreCase("USDT-M")) {
                list.remove(market);
                list.add(0, "USDT-M");
                selected = "USDT-M";
                break;
            }
        }

        for (String market : list) {
            if (market.equalsIgnoreCase("BTC")) {
                list.remove(market);
                list.add(0, "BTC");
                selected = "BTC";
                break;
            }
        }

        // A non-empty base market from the constructor overrides the pick above, even when that
        // market is not in the list.
        if (defaultMarket != null && !defaultMarket.isEmpty()) {
            selected = defaultMarket;
        }

        // The favourites entry is added last at index 0, so it sits before every market and is
        // never the automatic selection.
        list.add(0, "FAV⭐");

        selectedMarket = selected;
        // Every load resets sorting to name ascending and clears the search text.
        sortOrder = "name_top_down";
        query = "";

        String marketTypeTitle = "";
        if (marketType != null) {
            if (marketType.equalsIgnoreCase("EXCHANGE")) {
                marketTypeTitle = context.getString(R.string.spot);
            } else if (marketType.equalsIgnoreCase("MARGIN")) {
                marketTypeTitle = context.getString(R.string.margin);
            } else if (marketType.equalsIgnoreCase("MARGIN_ISO")) {
                marketTypeTitle = context.getString(R.string.margin_iso);
            } else if (marketType.equalsIgnoreCase("FUTURES")) {
                marketTypeTitle = context.getString(R.string.futures);
            } else if (marketType.equalsIgnoreCase("FUT_COIN_M")) {
                marketTypeTitle = context.getString(R.string.futures_coin_m);
            }
        }

        // The tab list reaches the view before applyMarket marks the selection and starts the
        // first fetch.
        view.showSymbols(list, marketTypeTitle);

        applyMarket(selected);
    }

    /**
     * Releases both helpers that the constructor created.
     */
    public void release() {
        repository.disposeSubscriptions();
        settings.release();
    }

    /**
     * With no listener set, closing notifies nobody.
     */
    public void onClose() {
        if (listener != null) {
            listener.onDismissed();
        }
    }

    /**
     * Any order that is not a name order, such as increment_top_down, switches to name_top_down;
     * only name_top_down flips to name_down_top. This needs sortOrder to have been set by
     * loadMarkets.
     */
    public void toggleNameSort() {
        if (sortOrder.equalsIgnoreCase("name_top_down")) {
            sortOrder = "name_down_top";
        } else {
            sortOrder = "name_top_down";
        }
        refreshList();
    }

    /**
     * Mirrors toggleNameSort: a name order switches to increment_top_down, and only
     * increment_top_down flips to increment_down_top.
     */
    public void toggleIncrementSort() {
        if (sortOrder.equalsIgnoreCase("increment_top_down")) {
            sortOrder = "increment_down_top";
        } else {
            sortOrder = "increment_top_down";
        }
        refreshList();
    }

    public void onTickerClicked(MarketTicker item) {
        if (listener != null) {
            listener.onMarketSelected(item);
        }
    }

    public void setListener(SearchMarketGenericRDFragment.MarketSelectionListener listener) {
        this.listener = listener;
    }

    public void onStart() {

    }

    public void onResume() {

    }

    /**
     * search must be non-null. Empty text shows the trading-market row and any other text hides
     * it; either way the fetch is scoped to selectedMarket.
     */
    public void onSearchChanged(String search) {
        query = search;
        if (search.isEmpty()) {
            view.showTradingMarkets();
        } else {
            view.hideTradingMarkets();
        }

        fetchMarkets(marketType, selectedMarket, search);
    }

    public void onStopped() {

    }
}

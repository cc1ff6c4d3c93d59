/*
 * Drives a market list screen. It loads tickers for the current base coin and market type through
 * OrdersInteractor, passes them through selectedExchangeStore.convertToBtc, sorts the result in
 * place by the current sort key and hands the full or search-filtered list to ItemSelectionView. A
 * separate request fills the exchange drop-down from WalletSync. The base coin drop-down is filled
 * from TradingPurchaseManager settings. items, sortOrder, searchQuery, baseCoin and
 * selectedExchange are shared by the load callbacks, the sort toggles and the filter, so each
 * toggle re-sorts items before re-applying the search. Load callbacks drop their results once
 * detach has set started.
 */
package app.melsatra.presenter;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.billing.purchase.listeners.helper.TradingPurchaseManager;
import app.chart.style.EventTracker;
import app.data.callback.CalcCallback;
import app.data.hodl.CalcPresenter;
import app.exchange.model.MarketTicker;
import app.fiat.model.CoinRate;
import app.melsatra.view.ItemSelectionView;
import app.model.response.ApiErrorInfo;
import app.orders.interactor.OrdersInteractor;
import app.orders.interactor.WalletSync;
import app.presenter.base.BasePresenter;
import app.ui.callback2.RecordsListener;
import app.ui.callback2.SettingsMapListener;

import com.zalvelio.forbittrex.modules.main.presentation.navigation.MainNavigator;
import com.profittrading.forbinanceus.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Call initialize or reload before toggling sorts or filtering, because items stays null until a
 * load returns a list. sortItems skips a null list, and filterItems with a non-empty query then
 * matches nothing.
 */
public class MarketListPresenter extends BasePresenter {
    private OrdersInteractor marketRepository; //for markets
    private CalcPresenter selectedExchangeStore;
    private WalletSync tickerRepository; //for fiat rates
    private TradingPurchaseManager settings; //for settings
    /**
     * Holds the latest ticker list. Each load replaces it and sortItems reorders it in place,
     * while searches build new lists and leave it unchanged.
     */
    private ArrayList<MarketTicker> items; //for trades list
    private ArrayList<String> exchangeNames; //for exchanges selection
    private ArrayList<String> baseCoinNames; //for base coins selection
    private ItemSelectionView view; //for main interface
    protected Context context;
    protected Fragment fragment;
    protected AppCompatActivity activity;
    /**
     * One of eight sort keys, matched ignoring case in sortItems; any other value leaves the list
     * in its loaded order.
     */
    private String sortOrder;
    private String searchQuery;
    /**
     * Exchange code read from selectedExchangeStore. It picks the currency icon and lets
     * selectExchange skip a reload when the same exchange is chosen again.
     */
    private String selectedExchange;
    /**
     * Starts as BTC. initialize keeps the current value, while reload replaces it from settings
     * and selectBaseCoin replaces it with the user's choice.
     */
    private String baseCoin = "BTC"; //for loading trades
    /**
     * Read from settings in the constructor and again on reload; the value FUTURES changes how
     * openDetails maps the base coin.
     */
    private String marketType = "EXCHANGE";

    public MarketListPresenter(ItemSelectionView view,
                               Context context,
                               AppCompatActivity activity,
                               Fragment fragment) {
        // The base presenter and every helper built below get the same main-thread and io
        // scheduler pair.
        super(AndroidSchedulers.mainThread(),
                Schedulers.io());
        this.view = view;
        this.context = context;
        this.activity = activity;
        this.fragment = fragment;
        //initialize objects to work with
        marketRepository = new OrdersInteractor(AndroidSchedulers.mainThread(),
                Schedulers.io(),
                context);
        selectedExchangeStore = new CalcPresenter(AndroidSchedulers.mainThread(),
                Schedulers.io(),
                context);
        tickerRepository = new WalletSync(AndroidSchedulers.mainThread(),
                Schedulers.io(),
                context);
        settings = new TradingPurchaseManager(AndroidSchedulers.mainThread(),
                Schedulers.io(),
                context);
        // The default sort is spread, highest first, handled by IncrementTopDownComparator.
        sortOrder = "increment_top_down";
        exchangeNames = new ArrayList<>();
        searchQuery = "";
        //load base coins list
        baseCoinNames = new ArrayList<>();
        // Copies the settings' base coins. selectBaseCoin and updateBaseCoinList index into this
        // list, so its order is the drop-down order.
        for (String coin : settings.getBaseCoins()) {
            baseCoinNames.add(coin);
        }
        //update market type
        marketType = settings.getMarketType();
    }

    /**
     * Opens the chart for a ticker, using its note as the symbol; a null or empty note does
     * nothing.
     */
    private void openDetails(MarketTicker covert) {
        String symbol = covert.getNote();
        if (symbol != null && !symbol.isEmpty()) {
            //check if market type is futures
            String coinName = settings.getBaseCoin();
            // For futures, the margin type from settings becomes a quote coin: USDT-M becomes USDT
            // and COIN-M becomes USD. Any other value, and every base coin outside futures, passes
            // through unchanged.
            if (marketType.equalsIgnoreCase("FUTURES") && coinName != null) {
                //map futures margin type to its quote coin
                if (coinName.equalsIgnoreCase("USDT-M")) {
                    coinName = "USDT";
                } else if (coinName.equalsIgnoreCase("COIN-M")) {
                    coinName = "USD";
                }
            }
            MainNavigator.openNewCharts(activity, symbol, coinName, marketType);
        }
    }

    /**
     * Re-applies the current search so the view receives the newly sorted items.
     */
    private void refreshList() {
        filterItems(searchQuery);
    }

    /**
     * Fetches the exchange map and rebuilds exchangeNames from its keys, upper-cased, in the map's
     * key order. It then tells the view which entry to preselect.
     */
    private void loadExchangeNames() {
        tickerRepository.fetchMarkets(new SettingsMapListener() {
            @Override
            public void onSettings(TreeMap<String, CoinRate> settings, ApiErrorInfo error) {
                // Results are ignored once the view is null or detach has set started. A null map
                // keeps the previous names and sends nothing to the view.
                if (view != null && !started) {
                    if (settings != null) {
                        //load names into exchange list
                        exchangeNames.clear();
                        Iterator it = settings.entrySet().iterator();
                        while (it.hasNext()) {
                            Map.Entry pair = (Map.Entry) it.next();
                            String code = pair.getKey().toString().toUpperCase();
                            exchangeNames.add(code);
                        }
                        //update drop down list
                        String selectedItem = selectedExchangeStore.getCurrency();
                        int initialSelection = 0;
                        //get item position
                        int itemIndex = 0;
                        // Searches for the stored currency, ignoring case; with no match itemIndex
                        // ends at size() and the selection falls back to 0. Example: with names
                        // AAA and BBB, a stored "bbb" gives 1, while a stored "CCC" runs to 2,
                        // which equals size, so 0 is used.
                        for (String item : exchangeNames) {
                            if (item.equalsIgnoreCase(selectedItem)) {
                                break;
                            }
                            itemIndex++;
                        }
                        if (itemIndex < exchangeNames.size()) {
                            //update selection
                            initialSelection = itemIndex;
                        }
                        //refresh drop down data
                        view.setSortedItems(exchangeNames, initialSelection);
                    }
                }
            }
        });
    }

    /**
     * Loads in two steps: raw trades for baseCoin and marketType, then convertToBtc on them. Only
     * the output of the second step is sorted and shown.
     */
    private void loadMarkets() {
        view.hideError(); //hide previous error
        //load trades
        marketRepository.loadTrades(baseCoin,
                marketType,
                new RecordsListener() {
                    @Override
                    public void onRecords(final ArrayList<MarketTicker> tradesList, ApiErrorInfo error) {
                        //check if view still exists and calculate and load trades list
                        if (view != null && !started) {
                            // items holds the raw list until conversion succeeds. If conversion
                            // fails it keeps the raw list, and a null trades result sets items to
                            // null.
                            items = tradesList;
                            //check if trades were loaded
                            if (tradesList != null) {
                                //calculate values
                                selectedExchangeStore.convertToBtc(baseCoin,
                                        items,
                                        new CalcCallback() {
                                            @Override
                                            public void onCalculated(ArrayList<MarketTicker> markets, ApiErrorInfo error) {
                                                // On a conversion error the loading view is hidden
                                                // and a generic error is shown, but no list is
                                                // pushed to the view.
                                                if (error != null) {
                                                    view.hideLoading(); //hide loading view
                                                    showLoadError();
                                                } else {
                                                    //update items
                                                    items = markets;
                                                    view.hideLoading(); //hide loading view
                                                    view.clearSelection(); //clear existing selection
                                                    // Sorting happens before the list is shown, so both
                                                    // the full list and the filtered list follow
                                                    // sortOrder.
                                                    sortItems();
                                                    // An empty result shows a warning, yet the empty
                                                    // list is still pushed to the view below.
                                                    if (markets.isEmpty()) {
                                                        showNoData(); //show no data available message
                                                    }

                                                    //get view icons
                                                    String coinIcon = settings.getCoinIcon(baseCoin);
                                                    String currencyIcon = settings.getCurrencyIcon(selectedExchange);

                                                    //reset list if no search query
                                                    if (searchQuery.isEmpty()) {
                                                        view.showBackupItems(items,
                                                                sortOrder,
                                                                currencyIcon,
                                                                coinIcon);
                                                    } else {
                                                        //list for items matching results
                                                        ArrayList<MarketTicker> matchingIndices = new ArrayList<>();
                                                        //retrieve selected search query
                                                        String lowerCaseQuery = searchQuery.toLowerCase();
                                                        //filter list
                                                        for (MarketTicker text : items) {
                                                            //keep items whose name or label contains the query
                                                            if ((text.getNote() != null
                                                                    && text.getNote().toLowerCase().contains(lowerCaseQuery))
                                                                    || (text.getLabel() != null
                                                                    && text.getLabel().toLowerCase().contains(lowerCaseQuery))) {
                                                                matchingIndices.add(text);
                                                            }
                                                        }
                                                        //update filtered items
                                                        view.showBackupItems(matchingIndices,
                                                                sortOrder,
                                                                currencyIcon,
                                                                coinIcon);
                                                    }
                                                }
                                            }
                                        });
                            } else {
                                // With no trades, the view gets an error plus an empty list with
                                // blank icons, which clears the rows from the previous load.
                                view.hideLoading(); //hide loading view
                                showLoadError();
                                view.showBackupItems(new ArrayList<>(),
                                        sortOrder,
                                        "",
                                        "");
                            }
                        }
                    }
                });
    }

    private void showNoData() {
        String message = context.getString(R.string.no_data_available_error);
        view.showWarning(message);
    }

    private void showLoadError() {
        String message = context.getString(R.string.generic_error);
        view.showError(message);
    }

    /**
     * Sorts items in place. A null list, a null key or an unknown key leaves the order as is, and
     * Collections.sort is stable, so ties keep their previous relative order.
     */
    private void sortItems() {
        if (sortOrder != null && items != null) {
            if (sortOrder.equalsIgnoreCase("name_top_down")) {
                Collections.sort(items, new NameTopDownComparator());
            } else if (sortOrder.equalsIgnoreCase("name_down_top")) {
                Collections.sort(items, new NameDownTopComparator());
            } else if (sortOrder.equalsIgnoreCase("name_volume_down")) {
                Collections.sort(items, new VolumeDownComparator());
            } else if (sortOrder.equalsIgnoreCase("name_volume_top")) {
                Collections.sort(items, new VolumeTopComparator());
            } else if (sortOrder.equalsIgnoreCase("price_top_down")) {
                Collections.sort(items, new PriceTopDownComparator());
            } else if (sortOrder.equalsIgnoreCase("price_down_top")) {
                Collections.sort(items, new PriceDownTopComparator());
            } else if (sortOrder.equalsIgnoreCase("increment_top_down")) {
                Collections.sort(items, new IncrementTopDownComparator());
            } else if (sortOrder.equalsIgnoreCase("increment_down_top")) {
                Collections.sort(items, new IncrementDownTopComparator());
            }
        }
    }

    /**
     * Preselects baseCoin in the coin drop-down with the same fallback as the exchange list: if no
     * entry matches, ignoring case, position 0 is used.
     */
    private void updateBaseCoinList() {
        // Set the initial selection of the base coin list
        String itemSelection = baseCoin;
        int initialSelection = 0;

        //get item position
        int itemIndex = 0;
        for (String item : baseCoinNames) {
            if (item.equalsIgnoreCase(itemSelection)) {
                break;
            }
            itemIndex++;
        }
        if (itemIndex < baseCoinNames.size()) {
            initialSelection = itemIndex;
        }
        //refresh drop down data
        view.setCoinOptions(baseCoinNames, initialSelection);
    }

    /**
     * Delegates to view.showEmptyState and is reached only through startLoading.
     */
    private void showLoading() {
        view.showEmptyState();
    }

    /**
     * Delegates to view.clearInput and is reached only through stopLoading.
     */
    private void hideLoading() {
        view.clearInput();
    }

    public void onAttached() {

    }

    /**
     * Setting started makes loadExchangeNames and the trades callback ignore results that arrive
     * later.
     */
    public void detach() {
        started = true;
    }

    /**
     * Flips between name_top_down and name_down_top; from any other sort it starts at
     * name_top_down. Example: from price_down_top the first call gives name_top_down and the next
     * gives name_down_top.
     */
    public void toggleNameSort() {
        if (sortOrder.equalsIgnoreCase("name_top_down")) {
            sortOrder = "name_down_top";
        } else {
            sortOrder = "name_top_down";
        }
        sortItems();
        refreshList();
    }

    /**
     * Follows the same toggle pattern for spread: any key other than increment_top_down switches
     * to increment_top_down.
     */
    public void toggleIncrementSort() {
        if (sortOrder.equalsIgnoreCase("increment_top_down")) {
            sortOrder = "increment_down_top";
        } else {
            sortOrder = "increment_top_down";
        }
        sortItems();
        refreshList();
    }

    public void onItemClicked(MarketTicker item) {
        openDetails(item);
    }

    public void startLoading() {
        showLoading();
    }

    /**
     * Follows the same toggle pattern for last price, where price_top_down puts the highest price
     * first.
     */
    public void togglePriceSort() {
        if (sortOrder.equalsIgnoreCase("price_top_down")) {
            sortOrder = "price_down_top";
        } else {
            sortOrder = "price_top_down";
        }
        sortItems();
        refreshList();
    }

    /**
     * The volume toggle starts at name_volume_down, which VolumeDownComparator sorts with the
     * largest volume first.
     */
    public void toggleVolumeSort() {
        if (sortOrder.equalsIgnoreCase("name_volume_down")) {
            sortOrder = "name_volume_top";
        } else {
            sortOrder = "name_volume_down";
        }
        sortItems();
        refreshList();
    }

    /**
     * Opens price alerts only for a logged-in user who has the feature enabled; otherwise it shows
     * the matching message. The analytics event is logged in every branch.
     */
    public void onPriceAlertsClicked() {
        //first check if user is logged and has permission
        if (settings.isUserLogged()) {
            if (settings.isPriceAlertsEnabled()) {
                MainNavigator.openPriceAlerts(activity);
            } else {
                //notify user that price alerts are not available
                view.showMessage(context.getString(R.string.price_alerts_not_available_error_text));
            }
        } else {
            //notify user about not logged in
            view.showMessage(context.getString(R.string.price_alerts_user_not_logged_message));
        }
        EventTracker.logEvent(context, "price_alerts_icon");
    }

    /**
     * Performs the first load. It does not read baseCoin from settings, so it uses the field's
     * current value, which is BTC unless selectBaseCoin changed it; marketType was read in the
     * constructor.
     */
    public void initialize() {
        view.hideError();
        view.showLoading();
        selectedExchange = selectedExchangeStore.getCurrency();
        loadMarkets();
        loadExchangeNames();
    }

    /**
     * Re-reads market type, base coin and exchange from settings before loading, and updates the
     * coin drop-down selection first.
     */
    public void reload() {
        view.hideError();
        view.showLoading();
        marketType = settings.getMarketType();
        baseCoin = settings.getBaseCoin();
        selectedExchange = selectedExchangeStore.getCurrency();
        updateBaseCoinList();
        loadMarkets();
        loadExchangeNames(); //update exchanges list
    }

    /**
     * query must be non-null, since isEmpty is called on it. An empty query shows items
     * unfiltered; otherwise it keeps items whose note or label contains the query, ignoring case,
     * so a query of "eth" keeps a note of "ETHBTC". A null items list gives an empty result.
     */
    public void filterItems(String query) {
        //update search query
        this.searchQuery = query;
        view.showLoading();

        //get view icons
        String coinIcon = settings.getCoinIcon(baseCoin);
        String currencyIcon = settings.getCurrencyIcon(selectedExchange);

        //load all items if query empty
        if (this.searchQuery.isEmpty()) {
            view.showBackupItems(this.items,
                    sortOrder,
                    currencyIcon,
                    coinIcon);
        } else {
            //list for items matching results
            ArrayList<MarketTicker> matchingIndices = new ArrayList<>();
            //retrieve selected search query
            String lowerCaseQuery = this.searchQuery.toLowerCase();
            //filter list
            if (items != null) {
                for (MarketTicker text : items) {
                    //keep items whose name or label contains the query
                    if ((text.getNote() != null
                            && text.getNote().toLowerCase().contains(lowerCaseQuery))
                            || (text.getLabel() != null
                            && text.getLabel().toLowerCase().contains(lowerCaseQuery))) {
                        matchingIndices.add(text);
                    }
                }
            }
            //update filtered items
            view.showBackupItems(matchingIndices,
                    sortOrder,
                    currencyIcon,
                    coinIcon);
        }
        view.hideLoading();
    }

    /**
     * Gets the market name from marketRepository.getRecordCount with BTC and the current market
     * type; the quote coin passed is always USDT.
     */
    public void openMarketPage() {
        //get BTC USDT market name
        String marketName = marketRepository.getRecordCount("BTC", marketType);
        //open selected market
        MainNavigator.openNewCharts(activity,
                marketName,
                "USDT",
                marketType);
    }

    /**
     * index must be a valid position in exchangeNames as last loaded, since ArrayList.get throws
     * otherwise. Choosing the same code, ignoring case, does nothing; a new code is stored and
     * markets reload.
     */
    public void selectExchange(int index) {
        //retrieve selected exchange name
        String selectedCode = exchangeNames.get(index);
        //broadcast selection if it's different
        if (!selectedCode.equalsIgnoreCase(selectedExchange)) {
            //update selection
            selectedExchange = selectedCode;
            //update currency
            selectedExchangeStore.setCurrency(selectedCode);
            //update progress bar visibility and reload data
            view.showLoading();
            loadMarkets();
        }
    }

    /**
     * Works like selectExchange for base coins: a new coin is saved to settings and markets
     * reload, but the coin drop-down selection is not updated here.
     */
    public void selectBaseCoin(int index) {
        String selectedCode = baseCoinNames.get(index);
        //broadcast selection if it's different
        if (!selectedCode.equalsIgnoreCase(baseCoin)) {
            baseCoin = selectedCode;
            //update settings
            settings.setBaseCoin(selectedCode);
            //update progress bar visibility and reload data
            view.showLoading();
            loadMarkets();
        }
    }

    public void stopLoading() {
        hideLoading();
    }


    /**
     * Sorts ascending by note, with tickers that have a null note placed after all others.
     */
    public class NameTopDownComparator implements Comparator<MarketTicker> {
        public int compare(MarketTicker left, MarketTicker right) {
            if (left.getNote() != null && right.getNote() != null) {
                return left.getNote().compareTo(right.getNote());
            } else if (left.getNote() == null && right.getNote() == null) {
                return 0;
            } else {
                return left.getNote() == null ? 1 : -1;
            }
        }
    }

    /**
     * Sorts descending by note, but null notes still go last because the null branch is not
     * reversed.
     */
    public class NameDownTopComparator implements Comparator<MarketTicker> {
        public int compare(MarketTicker left, MarketTicker right) {
            if (left.getNote() != null && right.getNote() != null) {
                return right.getNote().compareTo(left.getNote());
            } else if (left.getNote() == null && right.getNote() == null) {
                return 0;
            } else {
                return left.getNote() == null ? 1 : -1;
            }
        }
    }

    /**
     * Sorts ascending by base volume, smallest first.
     */
    public class VolumeTopComparator implements Comparator<MarketTicker> {
        public int compare(MarketTicker left, MarketTicker right) {
            if (left.getBaseVolume() > right.getBaseVolume()) {
                return 1;
            } else if (left.getBaseVolume() < right.getBaseVolume()) {
                return -1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Sorts descending by base volume, largest first.
     */
    public class VolumeDownComparator implements Comparator<MarketTicker> {
        public int compare(MarketTicker left, MarketTicker right) {
            if (left.getBaseVolume() < right.getBaseVolume()) {
                return 1;
            } else if (left.getBaseVolume() > right.getBaseVolume()) {
                return -1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Sorts descending by last price, highest first.
     */
    public class PriceTopDownComparator implements Comparator<MarketTicker> {
        public int compare(MarketTicker left, MarketTicker right) {
            if (left.getLast() > right.getLast()) {
                return -1;
            } else if (left.getLast() < right.getLast()) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Sorts ascending by last price, lowest first.
     */
    public class PriceDownTopComparator implements Comparator<MarketTicker> {
        public int compare(MarketTicker left, MarketTicker right) {
            if (left.getLast() < right.getLast()) {
                return -1;
            } else if (left.getLast() > right.getLast()) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Sorts descending by spread; this is the default sort.
     */
    public class IncrementTopDownComparator implements Comparator<MarketTicker> {
        public int compare(MarketTicker left, MarketTicker right) {
            if (left.getSpread() > right.getSpread()) {
                return -1;
            } else if (left.getSpread() < right.getSpread()) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Sorts ascending by spread, lowest first.
     */
    public class IncrementDownTopComparator implements Comparator<MarketTicker> {
        public int compare(MarketTicker left, MarketTicker right) {
            if (left.getSpread() < right.getSpread()) {
                return -1;
            } else if (left.getSpread() > right.getSpread()) {
                return 1;
            } else {
                return 0;
            }
        }
    }
}

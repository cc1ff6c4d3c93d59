/*
 * Loads the tradable pairs of one market on an exchange, sorts and filters them by name, and saves
 * the pair the user picks as a favourite. The constructor reads the market list and, unless a
 * display exchange is given, the exchange from TradingPurchaseManager. initialize selects the
 * first market and calls view.onRetry. onMarketSelected, refresh and reloadMarkets reload through
 * loadFavoriteItems, while toggleSortOrder and filterItems only reorder or narrow the loaded list.
 * searchQuery and sortOrder survive reloads, so a new market's rows arrive already sorted and
 * filtered.
 */
package app.favorites.presenter;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.billing.purchase.listeners.helper.TradingPurchaseManager;
import app.chart.style.EventTracker;
import app.exchange.model.MarketInfo;
import app.presenter.base.BasePresenter;
import app.ticker.callback.DataLoadListener;
import app.trade.orders.manager.OrderManager;

import com.zalvelio.forbittrex.modules.favorites.presentation.ui.activity.AddFavoriteItemActivity;
import com.profittrading.forbinanceus.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import rx.schedulers.Schedulers;

public class AddFavoritePresenter extends BasePresenter {

    private String exchange;
    private ArrayList<MarketInfo> items;
    private ArrayList<String> markets;
    protected Context context;
    private DataLoadListener view;
    protected AppCompatActivity activity;
    private OrderManager marketRepository;
    private TradingPurchaseManager preferences;
    /**
     * Either "name_top_down" (ascending) or "name_down_top" (descending); sortItems leaves the
     * order unchanged for any other value.
     */
    private String sortOrder;
    private String searchQuery;



    /**
     * Stays "BTC" until initialize replaces it with the first entry of markets, when there is one.
     */
    private String selectedMarket = "BTC";

    public AddFavoritePresenter(DataLoadListener view, Context context, AddFavoriteItemActivity homeActivity, String displayExchange) {

        super(rx.android.schedulers.AndroidSchedulers.mainThread(), Schedulers.io());
        this.view = view;
        this.context = context;
        this.activity = homeActivity;
        marketRepository = new OrderManager(rx.android.schedulers.AndroidSchedulers.mainThread(), Schedulers.io(), context);
        preferences = new TradingPurchaseManager(rx.android.schedulers.AndroidSchedulers.mainThread(), Schedulers.io(), context);
        sortOrder = "name_top_down";

        // Init variables
        searchQuery = "";
        items = new ArrayList<>();
        markets = new ArrayList<>();
        for (String market : preferences.getMarkets()){
            this.markets.add(market);
        }
        // A null or empty displayExchange falls back to the stored exchange.
        if (displayExchange == null||displayExchange.isEmpty()) {
            this.exchange = preferences.getExchange();
        }
        else{
            this.exchange = displayExchange;
        }
    }

    /**
     * Looks up selectedMarket ignoring case; with markets BTC, ETH, USDT, the value "eth" gives
     * index 1. A market that is not in the list ends the loop at index 3, which the check turns
     * into 0.
     */
    private void scrollToSelectedMarket() {

        int index = 0;
        for (String market : this.markets){
            if (market.equalsIgnoreCase(selectedMarket)) {
                break;
            }
            index++;
        }
        // Fall back to the first market when the selected one is not found
        if (index >= this.markets.size()){
            index = 0;
        }
        view.onItemsChanged(this.markets, index);
    }

    private void setupMarketTabs() {

        view.onRetry();
    }


    private void reapplySearch() {
        this.filterItems(searchQuery);
    }



    /**
     * The view is emptied before reading, so a failed load leaves an empty list together with the
     * generic error message. Rows are sorted before filtering, so the result matches what
     * filterItems would produce.
     */
    private void loadFavoriteItems(){

        view.onEmpty();
        items.clear();
        ArrayList<MarketInfo> data = marketRepository.loadTradablePairs(selectedMarket, exchange);
        if (data != null) {
            items.addAll(data);
            sortItems();
            if (searchQuery.isEmpty()){
                view.onTickersLoaded(items, sortOrder);
                view.onRefresh();
            }
            else{
                // Let's filter the items..
                ArrayList<MarketInfo> filtered = new ArrayList<>();
                // A row matches when its symbol or long name contains the query, ignoring case;
                // for example "bit" matches a long name "Bitcoin". Null names never match.
                String searchLower = searchQuery.toLowerCase();
                for (MarketInfo pair : items){
                    if ((pair.getMarketCurrency() != null && pair.getMarketCurrency().toLowerCase().contains(searchLower))
                            || (pair.getMarketCurrencyLong() != null && pair.getMarketCurrencyLong().toLowerCase().contains(searchLower))) {
                        filtered.add(pair);
                    }
                }
                view.onTickersLoaded(filtered, sortOrder);
            }
            view.hideLoading();
        }

        else{
            view.hideLoading();
            view.onRefresh();
            showLoadError();
        }
    }

    private void showLoadError() {

        // Show error..
        String error = context.getString(R.string.generic_error);
        view.onMessage(error);
    }

    /**
     * Sorts items in place.
     */
    private void sortItems(){

        if (sortOrder == null){
            return;
        }
        if (items == null){
            return;
        }
        if (sortOrder.equalsIgnoreCase("name_top_down")){
            Collections.sort(items, new AscendingNameComparator());
        }
        else if (sortOrder.equalsIgnoreCase("name_down_top")){
            Collections.sort(items, new DescendingNameComparator());
        }

    }

    /**
     * selectedPosition must be a valid index into markets. Choosing the current market again, in
     * any letter case, does nothing; a new market is saved to preferences before loading.
     */
    public void onMarketSelected(int selectedPosition){

        String newMarket = markets.get(selectedPosition);
        if (newMarket.equalsIgnoreCase(this.selectedMarket)){
            return;
        }

        this.selectedMarket = newMarket;
        this.preferences.setSelectedMarket(selectedMarket);
        view.showLoading();
        loadFavoriteItems();
    }

    public void initialize(){

        this.selectedMarket = "BTC";

        // Use the first market item if we have any
        if (!markets.isEmpty()){
            selectedMarket = markets.get(0);
        }

        setupMarketTabs();
    }

    @Override
    public void onPause(){

        this.started = true;
    }

    public void closeScreen() {

        activity.finish();
    }

    /**
     * Any value other than "name_top_down" switches to "name_top_down". After sorting,
     * reapplySearch sends the list to the view again with the current query.
     */
    public void toggleSortOrder() {

        if (sortOrder.equalsIgnoreCase("name_top_down")){
            this.sortOrder = "name_down_top";
        }
        else{
            this.sortOrder = "name_top_down";
        }
        sortItems();

        reapplySearch();
    }


    /**
     * A null pair does nothing. Otherwise the pair is saved for the current exchange, an
     * "add_favorite_item" event is sent with its base and market currencies, and the screen
     * closes.
     */
    public void addFavorite(MarketInfo pair) {

        if (pair != null) {
            String tradingMarket = pair.getBaseCurrency();
            String market = pair.getMarketCurrency();
            marketRepository.saveOrder(pair, exchange);

            // Analytics
            Bundle params = new Bundle();
            params.putString("tradingMarket", tradingMarket);
            params.putString("market", market);
            EventTracker.sendEvent(context, "add_favorite_item", params);

            closeScreen();
        }
    }

    public void onResume() {

    }

    public void onDetach() {

    }



    public void refresh() {
        view.onEmpty();
        view.showLoading();
        loadFavoriteItems();
    }

    /**
     * Uses case-sensitive String.compareTo, so "eth" sorts after "XRP". Rows with a null market
     * currency go last here and in the descending comparator.
     */
    public class AscendingNameComparator implements Comparator<MarketInfo> {
        public int compare(MarketInfo left, MarketInfo right) {
            if ((left.getMarketCurrency() != null)&&(right.getMarketCurrency() != null)) {
                return left.getMarketCurrency().compareTo(right.getMarketCurrency());
            }
            if (left.getMarketCurrency() == right.getMarketCurrency()) {
                return 0;
            }
            return left.getMarketCurrency() == null ? 1 : -1;
        }
    }

    public class DescendingNameComparator implements Comparator<MarketInfo> {
        public int compare(MarketInfo left, MarketInfo right) {
            if ((left.getMarketCurrency() != null)&&(right.getMarketCurrency() != null)) {
                return right.getMarketCurrency().compareTo(left.getMarketCurrency());
            }
            if (left.getMarketCurrency() == right.getMarketCurrency()) {
                return 0;
            }
            return left.getMarketCurrency() == null ? 1 : -1;
        }
    }

    /**
     * Unlike refresh, this first sends the tab list and the selected tab index to the view, then
     * reloads the rows.
     */
    public void reloadMarkets() {
        view.onEmpty();
        view.showLoading();
        scrollToSelectedMarket();
        loadFavoriteItems();
    }

    /**
     * searchQuery must not be null. It is stored so that later loads reuse it. An empty query
     * shows every loaded row; matches keep the current sort order because they are taken from the
     * sorted list.
     */
    public void filterItems(String searchQuery) {
        // Set search
        this.searchQuery = searchQuery;

        view.showLoading();

        if (this.searchQuery.isEmpty()){
            view.onTickersLoaded(items, sortOrder);
        }
        else{
            // Let's filter the items..
            ArrayList<MarketInfo> filtered = new ArrayList<>();
            String searchLower = this.searchQuery.toLowerCase();
            if (items != null) {
                for (MarketInfo pair : items){
                    if ((pair.getMarketCurrency() != null && pair.getMarketCurrency().toLowerCase().contains(searchLower))
                            || (pair.getMarketCurrencyLong() != null && pair.getMarketCurrencyLong().toLowerCase().contains(searchLower))) {
                        filtered.add(pair);
                    }
                }
            }
            view.onTickersLoaded(filtered, sortOrder);
        }
        view.hideLoading();
    }

}

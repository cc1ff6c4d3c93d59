/*
 * Presenter for the screen that creates or edits a price alert. The constructor fills market names
 * and, for a non-empty id, looks up the alert to edit. initialize() must run before loadData(),
 * selectMarket() or loadBitcoinTicker(), because it sets marketType, which those methods call
 * methods on. The user picks a ticker from the loaded list, from a favorite, or the default BTC
 * pair; the pick is kept in selectedAlert. saveAlert then builds or updates a PriceAlert with the
 * typed price and finishes the activity on success. The ticker list is kept sorted in alerts and
 * shown filtered by searchQuery.
 */
package app.alerts.list.presenter;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import app.alerts.callbacks.DoneCallback;
import app.alerts.callbacks.SaveCallback;
import app.alerts.list.AddPriceAlertView;
import app.alerts.model.PriceAlert;
import app.alerts.presenter.AlertPresenter;
import app.billing.purchase.listeners.helper.TradingPurchaseManager;
import app.chart.style.EventTracker;
import app.exchange.model.MarketTicker;
import app.exchange.model.Totals;
import app.model.response.ApiErrorInfo;
import app.orders.interactor.OrdersInteractor;
import app.presenter.base.BasePresenter;
import app.trade.orders.callback.OrderListCallback;
import app.trade.orders.manager.OrderManager;
import app.trade.orders.model.TradingPair;
import app.ui.callback2.ProgressListener;
import app.ui.callback2.RecordsListener;

import com.zalvelio.forbittrex.modules.alerts.presentation.ui.activity.AddPriceAlertActivity;
import com.zalvelio.forbittrex.modules.main.presentation.navigation.MainNavigator;
import com.profittrading.forbinanceus.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AddPriceAlertPresenter extends BasePresenter {

    protected Context context;
    /**
     * Kept so close() can finish the screen and navigation can start from it.
     */
    protected AppCompatActivity activity;
    private AddPriceAlertView view;
    private AlertPresenter alertRepository;
    private OrdersInteractor marketRepository;
    private TradingPurchaseManager exchangeRepository;
    private OrderManager favoritesRepository;
    /**
     * Market whose tickers are loaded. It starts as "BTC", setupAlert replaces it with the first
     * market name, and selectMarket changes it.
     */
    private String selectedMarket;
    /**
     * Filled from exchange markets in the constructor and rebuilt for the real trading mode by
     * loadMarketNames.
     */
    private ArrayList<String> marketNames;
    private ArrayList<TradingPair> favorites;
    /**
     * Last ticker list from loadTickers, sorted in place. It is null until a load delivers
     * records.
     */
    private ArrayList<MarketTicker> alerts;
    /**
     * Trading mode; it stays null until setupAlert sets it from the edited alert or from
     * exchangeRepository.
     */
    private String marketType;
    /**
     * Non-null only when the constructor found an alert for the given id; this switches saveAlert
     * to update mode and showAlertPanel to the alert panel.
     */
    private PriceAlert editedAlert;
    /**
     * One of the four keys sortAlerts recognises; it starts as name_top_down.
     */
    private String sortOrder;
    /**
     * Ticker chosen by the user. A new alert is saved only once this is set.
     */
    private MarketTicker selectedAlert;
    /**
     * Current filter text; empty means the full list is shown.
     */
    private String searchQuery;

    /**
     * An empty or null alertId skips the lookup, so the screen opens in add mode;
     * PriceAlertsPresenter passes "" for a new alert.
     */
    public AddPriceAlertPresenter(AddPriceAlertView view, Context context, AddPriceAlertActivity activity, String alertId) {
        super(AndroidSchedulers.mainThread(), Schedulers.io());
        this.selectedMarket = "BTC";
        this.view = view;
        this.context = context;
        this.activity = activity;
        this.alertRepository = new AlertPresenter(AndroidSchedulers.mainThread(), Schedulers.io(), context);
        this.marketRepository = new OrdersInteractor(AndroidSchedulers.mainThread(), Schedulers.io(), context);
        this.exchangeRepository = new TradingPurchaseManager(AndroidSchedulers.mainThread(), Schedulers.io(), context);
        this.favoritesRepository = new OrderManager(AndroidSchedulers.mainThread(), Schedulers.io(), context);
        this.sortOrder = "name_top_down";
        this.searchQuery = "";
        this.marketNames = new ArrayList<>();
        this.favorites = new ArrayList<>();
        // The first list always comes from exchange markets; setupAlert rebuilds it for the actual
        // trading mode.
        for (String marketName : exchangeRepository.getExchangeMarkets()) {
            marketNames.add(marketName);
        }
        if (alertId != null && !alertId.isEmpty()) {
            editedAlert = alertRepository.findAlertById(alertId);
        }
    }

    public void showNoAlerts() {
        view.showNoAlerts();
    }

    /**
     * A null ticker is ignored. The shown title joins note and category, e.g. note "ETH" and
     * category "USDT" give "ETH/USDT"; an empty or null category leaves just "ETH". The alert
     * panel is then opened.
     */
    public void selectTicker(MarketTicker selectedAlert) {
        if (selectedAlert != null) {
            this.selectedAlert = selectedAlert;
            String market = selectedAlert.getNote();
            String asset = selectedAlert.getCategory();
            if (asset != null && !asset.isEmpty()) {
                market = market + "/" + asset;
            }
            view.showSelectedAlertInfo(selectedAlert.getLabel(), selectedAlert.getNote(), market, selectedAlert.getLast());
            view.showAlertPanel();
        }
    }

    /**
     * Edit mode goes straight to the alert panel, while add mode shows the add panel first.
     */
    public void showAlertPanel() {
        if (editedAlert != null) {
            view.showAlertPanel();
        } else {
            view.showAddAlertPanel();
        }
    }

    /**
     * Any order other than price_top_down, including the name orders, switches to price_top_down.
     * For example name_top_down becomes price_top_down, then price_down_top, then price_top_down
     * again. The filter is then reapplied so the view receives the reordered list.
     */
    public void togglePriceSort() {
        if (sortOrder.equalsIgnoreCase("price_top_down")) {
            sortOrder = "price_down_top";
        } else {
            sortOrder = "price_top_down";
        }
        sortAlerts();
        reapplyFilter();
    }

    /**
     * Text that cannot be parsed leaves alertValue at 0, so "abc", "0" and "0.0" all end in the
     * invalid price error and nothing is saved.
     */
    public void saveAlert(String alertText, String description, boolean above) {
        double alertValue = 0;

        try {
            alertValue = Double.valueOf(alertText);
        } catch (NumberFormatException err) {

        }
        if (alertValue == 0) {
            view.showInvalidPriceError();
        } else if (editedAlert != null) {

            // In edit mode a picked ticker replaces the alert's pair; without one the alert keeps
            // its stored pair.
            if (selectedAlert != null) {
                editedAlert.setTradingMarket(selectedAlert.getCategory());
                editedAlert.setMarket(selectedAlert.getNote());
            }
            editedAlert.setPrice(alertValue);
            editedAlert.setTradingMode(marketType);
            // Finished and creation dates are reset to "" and 0 on every save, for edits as well
            // as new alerts.
            editedAlert.setFinishedDate("");
            editedAlert.setFinishedDateTS(0);
            editedAlert.setCreationDate("");
            editedAlert.setCreationDateTS(0);
            editedAlert.setNote(description);
            String side;
            // above maps to ">=" and otherwise "<=", e.g. above=false with price 100 stores side
            // "<=".
            if (above) {
                side = ">=";
            } else {
                side = "<=";
            }
            editedAlert.setSide(side);

            view.showProgress();

            // Progress stays up until the callback. Success logs the same add_price_alert event as
            // a new alert and finishes the activity; an error shows the generic message and keeps
            // the screen open.
            alertRepository.updateAlert(editedAlert, new SaveCallback() {
                @Override
                public void onResult(ApiErrorInfo apiError) {
                    view.hideProgress();
                    if (apiError != null) {
                        showErrorMessage();
                    } else {
                        EventTracker.logEvent(context, "add_price_alert");
                        close();
                    }
                }
            });
        } else {
            // In add mode with no ticker picked, the method returns without any message or
            // progress.
            if (selectedAlert != null) {
                PriceAlert alert = new PriceAlert();
                alert.setTradingMarket(selectedAlert.getCategory());
                alert.setMarket(selectedAlert.getNote());
                alert.setPrice(alertValue);
                alert.setTradingMode(marketType);
                // Status 0 is set only for new alerts; an edited alert keeps its status.
                alert.setStatus(0);
                alert.setFinishedDate("");
                alert.setFinishedDateTS(0);
                alert.setCreationDate("");
                alert.setCreationDateTS(0);
                alert.setNote(description);
                String side;
                if (above) {
                    side = ">=";
                } else {
                    side = "<=";
                }
                alert.setSide(side);

                view.showProgress();

                alertRepository.addAlert(alert, new DoneCallback() {
                    @Override
                    public void onResult(ApiErrorInfo apiError) {
                        view.hideProgress();
                        if (apiError != null) {
                            showErrorMessage();
                        } else {
                            EventTracker.logEvent(context, "add_price_alert");
                            close();
                        }
                    }
                });
            }
        }
    }

    /**
     * Second pass over favorites that are already shown. A non-null result from fetchOrderStatuses
     * replaces them in the view; a null result leaves the earlier list in place.
     */
    private void refreshFavorites(ArrayList<TradingPair> favorites) {
        favoritesRepository.fetchOrderStatuses(favorites, marketType, new OrderListCallback() {
            @Override
            public void onResult(ArrayList<TradingPair> records) {
                if (records != null) {
                    view.showFavorites(records);
                }
            }
        });
    }

    public void openFavorite(TradingPair item) {
        if (item != null) {
            // The quote symbol goes in as the market and the base symbol as the asset.
            openTradingPair(item.getQuoteSymbol(), item.getBaseSymbol());
        }
    }

    public void selectFavorite(TradingPair item) {
        selectTradingPair(item);
    }

    public void resume() {

    }

    /**
     * Same as loadData except the market picker is not sent again.
     */
    public void reload() {
        view.clearAlertList();
        view.showProgress();

        loadTickers();
        loadFavorites();
    }

    private void reapplyFilter() {
        filterAlerts(searchQuery);
    }

    public void loadData() {
        view.clearAlertList();
        view.showProgress();

        showMarkets();
        loadTickers();
        loadFavorites();
    }

    /**
     * The list is cleared before the request, so the view stays empty until the callback delivers
     * records.
     */
    private void loadTickers() {
        view.clearAlertList();

        marketRepository.loadTrades(selectedMarket, marketType, new RecordsListener() {
            @Override
            public void onRecords(ArrayList<MarketTicker> records, ApiErrorInfo apiError) {
                // Results arriving after the presenter was stopped are ignored
                if (view != null && !started) {

                    // Failure is judged only by null records; apiError is not read.
                    alerts = records;
                    if (alerts != null) {
                        sortAlerts();
                        // Filtering matches the note or label case-insensitively as a substring,
                        // the same rule filterAlerts uses. Only the unfiltered branch also calls
                        // refreshAlertList.
                        if (searchQuery.isEmpty()) {
                            view.showAlerts(alerts, sortOrder);
                            view.refreshAlertList();
                        } else {
                            ArrayList<MarketTicker> filteredAlerts = new ArrayList<>();
                            String query = searchQuery.toLowerCase();
                            for (MarketTicker alert : alerts) {
                                if ((alert.getNote() != null && alert.getNote().toLowerCase().contains(query)) ||
                                        (alert.getLabel() != null && alert.getLabel().toLowerCase().contains(query))) {
                                    filteredAlerts.add(alert);
                                }
                            }
                            view.showAlerts(filteredAlerts, sortOrder);
                        }
                        view.hideProgress();
                    } else {
                        view.hideProgress();
                        view.refreshAlertList();
                        showErrorMessage();
                    }
                }
            }
        });
    }

    private void showErrorMessage() {
        // Every failure path shows the same generic resource text.
        String error = context.getString(R.string.generic_error);
        view.showError(error);
    }

    /**
     * Sorts alerts in place. It does nothing while there is no list, and an unknown key leaves the
     * order unchanged.
     */
    private void sortAlerts() {
        if (sortOrder == null || alerts == null) {
            return;
        }
        if (sortOrder.equalsIgnoreCase("name_top_down")) {
            Collections.sort(alerts, new NameTopDownComparator());
        } else if (sortOrder.equalsIgnoreCase("name_down_top")) {
            Collections.sort(alerts, new NameDownTopComparator());
        } else if (sortOrder.equalsIgnoreCase("price_top_down")) {
            Collections.sort(alerts, new PriceTopDownComparator());
        } else if (sortOrder.equalsIgnoreCase("price_down_top")) {
            Collections.sort(alerts, new PriceDownTopComparator());
        }
    }

    /**
     * The query is stored so later loads and sort toggles reuse it, and it must not be null. For
     * example "Bit" becomes "bit" and matches the label "Bitcoin" or the note "BITX". Progress
     * wraps work that runs synchronously here.
     */
    public void filterAlerts(String query) {
        searchQuery = query;
        view.showProgress();
        if (searchQuery.isEmpty()) {
            view.showAlerts(alerts, sortOrder);
        } else {
            ArrayList<MarketTicker> filteredAlerts = new ArrayList<>();
            String text = searchQuery.toLowerCase();
            if (alerts != null) {
                for (MarketTicker alert : alerts) {
                    if ((alert.getNote() != null && alert.getNote().toLowerCase().contains(text)) ||
                            (alert.getLabel() != null && alert.getLabel().toLowerCase().contains(text))) {
                        filteredAlerts.add(alert);
                    }
                }
            }
            view.showAlerts(filteredAlerts, sortOrder);
        }
        view.hideProgress();
    }

    /**
     * Case-insensitive linear search. If no name matches, index ends equal to size and falls back
     * to 0. For example, names [USDT, BTC] with "btc" selected give index 1.
     */
    private void showMarkets() {
        int index = 0;
        for (String market : marketNames) {
            if (market.equalsIgnoreCase(selectedMarket)) {
                break;
            }
            index++;
        }
        if (index >= marketNames.size()) {
            index = 0;
        }
        view.setMarkets(marketNames, index);
    }

    /**
     * selectedIndex must be a valid position in marketNames. Picking the current market
     * (case-insensitive) returns without reloading; otherwise the choice is also stored in
     * exchangeRepository before tickers and favorites reload.
     */
    public void selectMarket(int selectedIndex) {
        String market = marketNames.get(selectedIndex);
        if (market.equalsIgnoreCase(selectedMarket)) {
            return;
        }
        selectedMarket = market;

        exchangeRepository.setSelectedMarket(market);

        view.showProgress();

        loadTickers();
        loadFavorites();
    }

    /**
     * MARGIN and MARGIN_ISO share the margin market list. Any mode not listed leaves marketNames
     * empty, so setupAlert falls back to "BTC".
     */
    private void loadMarketNames() {
        marketNames.clear();
        if (marketType.equalsIgnoreCase("EXCHANGE")) {
            for (String market : exchangeRepository.getExchangeMarkets()) {
                marketNames.add(market);
            }
        } else if (marketType.equalsIgnoreCase("MARGIN")) {
            for (String market : exchangeRepository.getMarginMarkets()) {
                marketNames.add(market);
            }
        } else if (marketType.equalsIgnoreCase("MARGIN_ISO")) {
            for (String market : exchangeRepository.getMarginMarkets()) {
                marketNames.add(market);
            }
        } else if (marketType.equalsIgnoreCase("FUTURES")) {
            for (String market : exchangeRepository.getFuturesMarkets(false)) {
                marketNames.add(market);
            }
        } else if (marketType.equalsIgnoreCase("FUT_COIN_M")) {
            for (String market : exchangeRepository.getCoinMFuturesMarkets()) {
                marketNames.add(market);
            }
        }
    }

    public void initialize() {
        setupAlert();
    }

    /**
     * Edit mode shows the stored alert and takes its trading mode, so the screen follows that
     * alert's mode rather than the current one. Add mode takes the mode from exchangeRepository.
     */
    private void setupAlert() {
        if (editedAlert != null) {

            String market = editedAlert.getMarket();
            String asset = editedAlert.getTradingMarket();
            String title = market;
            if (asset != null && !asset.isEmpty()) {
                title = market + "/" + asset;
            }
            // The edited alert's current price value is passed as the view's first argument.
            view.showAlertDetails(editedAlert.getCurrentPrice(), editedAlert.getMarket(), title, editedAlert.getPrice(), editedAlert.isAbove(), editedAlert.getNote());
            this.marketType = editedAlert.getTradingMode();
        } else {
            this.marketType = exchangeRepository.getTradingMode();
        }

        view.showEmptyAlerts();
        loadMarketNames();
        // Reset to "BTC" first so an empty market list still leaves a market to load.
        selectedMarket = "BTC";
        if (!marketNames.isEmpty()) {
            selectedMarket = marketNames.get(0);
        }

        view.showAlertsContent();
    }

    /**
     * Setting started to true makes the loadTickers callback drop any later results.
     */
    public void stop() {
        this.started = true;
    }

    public void close() {
        activity.finish();
    }

    /**
     * Clearing first keeps repeated loads from duplicating entries. The list loaded synchronously
     * is shown at once, even when empty, and refreshFavorites then updates it asynchronously.
     */
    private void loadFavorites() {
        favorites.clear();
        ArrayList<TradingPair> records = favoritesRepository.loadOrders(marketType);

        if (records == null || records.isEmpty()) {
            String message = context.getString(R.string.favorites_empty_text);
            view.showMessage(message);
        } else {
            view.showFavoritesContent();
            favorites.addAll(records);
        }
        view.showFavorites(favorites);

        refreshFavorites(favorites);
    }

    private void openTradingPair(final String market, final String asset) {
        MainNavigator.openNewCharts(activity, market, asset, marketType);
    }

    public void loadDefaultTicker() {
        loadBitcoinTicker();
    }

    /**
     * Builds a ticker from the pair: category from the base symbol, note from the quote symbol,
     * last from the high price and label from the tag. It then selects that ticker like a list
     * pick and notifies the view.
     */
    public void selectTradingPair(TradingPair item) {
        if (item != null) {
            MarketTicker ticker = new MarketTicker();
            ticker.setCategory(item.getBaseSymbol());
            ticker.setNote(item.getQuoteSymbol());
            ticker.setLast(item.getHighPrice());
            ticker.setLabel(item.getTag());
            selectTicker(ticker);

            view.notifyAlertsChanged();
        }
    }

    /**
     * The BTC market symbol comes from getRecordCount for the current mode. The quote currency is
     * "USD" for FUT_COIN_M and "USDT" for every other mode.
     */
    public void loadBitcoinTicker() {
        view.showProgress();
        final String market = marketRepository.getRecordCount("BTC", marketType);
        final String currency;
        if (marketType.equalsIgnoreCase("FUT_COIN_M")) {
            currency = "USD";
        } else {
            currency = "USDT";
        }
        marketRepository.loadUserData(currency, market, true, marketType, new ProgressListener() {
            @Override
            public void onProgress(Totals totals, ApiErrorInfo apiError) {
                // apiError is not checked. A null totals still selects the ticker, but with price
                // 0.
                view.hideProgress();
                double last = 0;

                if (totals != null) {
                    last = totals.getNet();
                }
                MarketTicker ticker = new MarketTicker();
                ticker.setCategory(currency);
                ticker.setNote(market);
                ticker.setLast(last);
                ticker.setLabel("Bitcoin");
                selectTicker(ticker);
            }
        });
    }

    public void notifyAlertsChanged() {
        view.notifyAlertsChanged();
    }

    /**
     * Any order other than name_top_down, including the price orders, switches to name_top_down.
     * Otherwise the order flips to name_down_top.
     */
    public void toggleNameSort() {
        if (sortOrder.equalsIgnoreCase("name_top_down")) {
            sortOrder = "name_down_top";
        } else {
            sortOrder = "name_top_down";
        }
        sortAlerts();
        reapplyFilter();
    }

    /**
     * Sorts by note in ascending order. Boolean.compare(false, true) is -1, so tickers with a null
     * note sort after named ones, and two null notes compare equal.
     */
    public class NameTopDownComparator implements Comparator<MarketTicker> {
        @Override
        public int compare(MarketTicker t1, MarketTicker t2) {
            if (t1.getNote() != null && t2.getNote() != null) {
                return t1.getNote().compareTo(t2.getNote());
            }
            return Boolean.compare(t1.getNote() == null, t2.getNote() == null);
        }
    }

    /**
     * Sorts by note in descending order. The null branch matches the ascending comparator, so null
     * notes still sort last.
     */
    public class NameDownTopComparator implements Comparator<MarketTicker> {
        @Override
        public int compare(MarketTicker t1, MarketTicker t2) {
            if (t1.getNote() != null && t2.getNote() != null) {
                return t2.getNote().compareTo(t1.getNote());
            }
            return Boolean.compare(t1.getNote() == null, t2.getNote() == null);
        }
    }

    /**
     * Sorts by last price from highest to lowest, e.g. 3, 2, 1; equal prices compare as 0.
     */
    public class PriceTopDownComparator implements Comparator<MarketTicker> {
        @Override
        public int compare(MarketTicker t1, MarketTicker t2) {
            if (t1.getLast() > t2.getLast()) {
                return -1;
            } else if (t1.getLast() < t2.getLast()) {
                return 1;
            }
            return 0;
        }
    }

    /**
     * Sorts by last price from lowest to highest, e.g. 1, 2, 3.
     */
    public class PriceDownTopComparator implements Comparator<MarketTicker> {
        @Override
        public int compare(MarketTicker t1, MarketTicker t2) {
            if (t1.getLast() > t2.getLast()) {
                return 1;
            } else if (t1.getLast() < t2.getLast()) {
                return -1;
            }
            return 0;
        }
    }
}

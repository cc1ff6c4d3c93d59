/*
 * Drives the favourites screen: it loads the saved TradingPair list for the stored exchange from
 * OrderManager, tracks a selection mode for acting on several pairs through deleteSelected, and
 * stores a new order when rows are moved. Outside selection mode, a tapped pair is returned to the
 * calling screen as an activity result. A long press enters selection mode, after which taps add
 * or remove pairs until the last one is removed. loadFavoriteList rebuilds favorites for the view,
 * while reloadFavorites resets the selection and only reports whether the stored list is empty.
 */
package app.favorites.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.billing.purchase.listeners.helper.TradingPurchaseManager;
import app.ticker.callback.TickerListener;
import app.presenter.base.BasePresenter;
import app.trade.orders.callback.OrderListCallback;
import app.trade.orders.manager.OrderManager;
import app.trade.orders.model.TradingPair;

import com.zalvelio.forbittrex.modules.favorites.presentation.ui.activity.FavoritesActivity;
import com.zalvelio.forbittrex.modules.main.presentation.navigation.MainNavigator;
import com.profittrading.forbinanceus.R;

import java.util.ArrayList;
import java.util.Collections;

import rx.schedulers.Schedulers;

public class FavoritesPresenter extends BasePresenter  {

    protected Context context;
    private TickerListener view;

    private OrderManager favoritesRepository;
    private TradingPurchaseManager preferences;
    protected FavoritesActivity activity;
    private ArrayList<TradingPair> selectedFavorites;
    private ArrayList<TradingPair> favorites;

    private String exchange;

    private boolean selectionMode = false;

    private int fromCode;

    public FavoritesPresenter(TickerListener view, Context context, FavoritesActivity homeActivity, int fromCode) {
        super(rx.android.schedulers.AndroidSchedulers.mainThread(), Schedulers.io());
        this.view = view;
        this.context = context;
        this.activity = homeActivity;
        preferences = new TradingPurchaseManager(rx.android.schedulers.AndroidSchedulers.mainThread(), Schedulers.io(), context);
        favoritesRepository = new OrderManager(rx.android.schedulers.AndroidSchedulers.mainThread(), Schedulers.io(), context);
        favorites = new ArrayList<>();
        selectedFavorites = new ArrayList<>();
        // Read once here, whereas openMarketScreen reads the exchange from preferences again each
        // time it runs.
        this.exchange = preferences.getExchange();
        this.fromCode = fromCode;
    }

    public void initialize() {
        setupView();
    }

    /**
     * The result carries "tradingMarket" as the base symbol, "market" as the quote symbol, and
     * fromCode unchanged, then the activity finishes with RESULT_OK.
     */
    private void returnSelection(TradingPair item){

        Intent resultIntent = new Intent();
        resultIntent.putExtra("tradingMarket", item.getBaseSymbol());
        resultIntent.putExtra("market", item.getQuoteSymbol());
        resultIntent.putExtra("fromCode", fromCode);
        activity.setResult(Activity.RESULT_OK, resultIntent);
        activity.finish();
    }

    /**
     * Ends selection mode and clears the selection, then reads the stored list only to choose
     * onDisconnected (empty) or onResumed; favorites itself is not changed.
     */
    private void reloadFavorites(){


        view.onConnected();


        selectedFavorites.clear();
        selectionMode = false;


        ArrayList<TradingPair>items =  favoritesRepository.loadOrders(exchange);
        if (( items ==null )||( items.isEmpty() )) {
            view.onDisconnected();
            return;
        }

        view.onResumed();

    }

    /**
     * On an empty store the view gets the empty-state message; otherwise it gets onCleared and
     * onResumed. onOrdersLoaded runs in both cases, with an empty list when nothing is stored, and
     * persistFavoriteOrder follows.
     */
    private void loadFavoriteList(){

        favorites.clear();
        ArrayList<TradingPair>items =  favoritesRepository.loadOrders(exchange);
        if (( items ==null )||( items.isEmpty() )) {
            String message = context.getString(R.string.favorites_empty_create_text);
            view.onError(message);
        }
        else{
            view.onCleared();
            favorites.addAll(items);
            view.onResumed();
        }
        view.onOrdersLoaded(favorites);
        persistFavoriteOrder(favorites);
    }

    private void openMarketScreen(){

        // Open market screen..
        String displayExchange = preferences.getExchange();
        MainNavigator.openAddFavoriteItem(activity, displayExchange);
    }
    

    private void openMarketDetail(TradingPair pair){

        String market = pair.getQuoteSymbol();
        String tradingMarket = pair.getBaseSymbol();
        MainNavigator.openNewCharts(activity, market, tradingMarket, exchange);
    }

    private void setupView() {
        // Nothing to prepare
    }

    public void onDetach() {

    }

    @Override
    public void onPause() {

        // Persist view settings
        preferences.saveSettings();

    }




    /**
     * Moves one item by adjacent swaps; moving position 1 to 3 in A, B, C, D gives A, C, D, B.
     * Both positions must be valid indices, and the order is stored even when they are equal.
     */
    public void moveFavorite(int fromPosition, int toPosition) {


            if (favorites != null) {

                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(favorites, i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(favorites, i, i - 1);
                    }
                }

                // Persist the new order
                favoritesRepository.storeOrders(favorites, exchange);

            }
    }

    public void openExchange() {

        openMarketScreen();

    }

    /**
     * Each selected pair is passed to updateOrder for this exchange, and the selection is cleared
     * before any reload. reloadList runs only when something was selected, while reloadFavorites
     * always runs and ends selection mode.
     */
    public void deleteSelected() {


        if (selectedFavorites != null) {
            boolean deletingOneOrMore = false;
            for (TradingPair pair : selectedFavorites) {

                favoritesRepository.updateOrder(pair, exchange);
                deletingOneOrMore = true;
            }
            selectedFavorites.clear();

            // We need to reload the entire favorites list
            if (deletingOneOrMore) {
                reloadList();
            }

            reloadFavorites();
        }
    }

    /**
     * Enters selection mode with nothing selected.
     */
    public void startSelection() {
        enterSelectionMode();

    }

    public void updateEmptyState() {
        ArrayList<TradingPair>items =  favoritesRepository.loadOrders(exchange);
        if (( items ==null )||( items.isEmpty() )) {
            view.onDisconnected();
            return;
        }

        view.onResumed();
    }




    public void onItemInfoClicked(TradingPair pair) {
        openMarketDetail(pair);
    }

    public void onItemClicked(TradingPair pair) {

        if (selectionMode){

            // Membership relies on TradingPair's equals. Removing the last selected pair ends
            // selection mode through reloadFavorites.
            if (selectedFavorites.contains(pair)){
                // Deselect..
                selectedFavorites.remove(pair);
                if (selectedFavorites.isEmpty()){

                    // Nothing selected anymore: leave selection mode
                    reloadFavorites();
                }
            }
            else{
                // Select..
                selectedFavorites.add(pair);
            }
        }
        else{
            //Forward the selection..
            returnSelection(pair);
        }
    }

    public void onItemLongClicked(TradingPair pair) {
        // A long press while already selecting is ignored, so it neither adds nor removes a pair.
        if (!selectionMode){
            enterSelectionMode();
            selectedFavorites.add(pair);
        }
    }

    private void enterSelectionMode() {

        selectionMode = true;
        view.onPaused();
        view.onDisconnected();
    }

    public void reloadList() {
        loadFavoriteList();
    }

    public void refreshAll() {

        loadFavoriteList();
        reloadFavorites();

    }

    /**
     * Passes the list to fetchOrderStatuses, and when the callback returns a non-null list, sends
     * that list to the view through onOrdersLoaded.
     */
    private void persistFavoriteOrder(final ArrayList<TradingPair> items) {

        favoritesRepository.fetchOrderStatuses(items, exchange, new OrderListCallback() {
            @Override
            public void onResult(ArrayList<TradingPair> updatedItems) {
                if (updatedItems != null) {
                    view.onOrdersLoaded(updatedItems);
                }
            }
        });
    }


}

/*
 * Drives the screen that adds a new holding or edits a stored one. It loads tickers for the chosen
 * quote coin and market type, sorts and filters them for the view, and saves the chosen ticker
 * with a buy price, amount and date through HodlPresenter. A nonzero item id in the constructor
 * loads the item to edit, and editingItem then switches refreshForm, onAddPressed and saveItem to
 * their edit branches. The load, sort and filter methods share assets, sortOrder, searchQuery and
 * baseCoin, so a sort or search change re-sorts the held list and reapplies the current query
 * without a new fetch. Asynchronous results are dropped once markDetached has set the inherited
 * started flag.
 */
package app.melsatra.presenter;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import app.billing.purchase.listeners.helper.TradingPurchaseManager;
import app.chart.style.DateUtils;
import app.data.hodl.HodlPresenter;
import app.data.model.HodlItem;
import app.exchange.model.MarketTicker;
import app.melsatra.view.ItemFormView;
import app.model.response.ApiErrorInfo;
import app.orders.interactor.OrdersInteractor;
import app.presenter.base.BasePresenter;
import app.ui.callback2.RecordsListener;

import com.zalvelio.forbittrex.modules.markets.presentation.ui.activity.AddHodlItemActivity;
import com.profittrading.forbinanceus.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AddHodlItemPresenter extends BasePresenter {

    /**
     * Minute precision matches onDateTimeSet, which zeroes seconds and milliseconds before
     * formatting.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yy HH:mm");
    /**
     * Quote coin whose tickers are loaded; refreshForm and selectCoin replace it, and saveItem
     * maps futures margin labels to a settlement asset.
     */
    private String baseCoin = "BTC";
    private Date selectedDate;
    private ItemFormView view;
    protected Context context;
    private OrdersInteractor assetService;
    private TradingPurchaseManager marketPreferences;
    /**
     * Last fetched ticker list, sorted in place by sortAssets; it is null until the first load
     * returns, and stays null when the fetch gives no list.
     */
    private ArrayList<MarketTicker> assets;
    /**
     * Holds one of name_top_down, name_down_top, price_top_down or price_down_top; the constructor
     * sets name_top_down so the toggles never read null.
     */
    private String sortOrder;
    private String searchQuery;
    private HodlPresenter hodlService;
    /**
     * Non-null only when the constructor got a nonzero id and HodlPresenter returned an item for
     * it; it selects the edit branches.
     */
    private HodlItem editingItem;
    protected AppCompatActivity activity;
    private String marketType;
    /**
     * Ticker last picked in the list; when it is still null, saveItem adds nothing for a new
     * entry.
     */
    private MarketTicker selectedAsset;
    private ArrayList<String> coinNames;


    /**
     * Reapplies the current query to the freshly sorted list, so after a sort toggle the view
     * still shows only matching tickers.
     */
    private void refreshSearch(){

        final String pattern = searchQuery;
        filterAssets(pattern);
    }

    private void loadAssets(){

        view.clearErrors();
        // Results arrive through the listener, and the list is sorted before display so the view
        // always gets the current sortOrder.
        assetService.loadTrades(baseCoin, marketType, new RecordsListener() {

            @Override
            public void onRecords(ArrayList<MarketTicker> items, ApiErrorInfo errorInfo) {

                // Skips all work after markDetached or when the view reference is null, so a late
                // response does not touch a closed screen.
                if (view == null || started)
                    return;
                assets = items;
                if (assets != null){

                    sortAssets();
                    if (searchQuery.isEmpty()){

                        view.showItems(assets, sortOrder);
                        view.showEmpty();

                    } else {

                        // Same case-insensitive substring match as filterAssets: a ticker stays if
                        // its note or label contains the query, so query "bt" keeps a ticker whose
                        // note is "BTC".
                        ArrayList<MarketTicker> filteredTrades = new ArrayList<>();
                        String lower = searchQuery.toLowerCase();
                        for (MarketTicker trade : assets){

                            final String symbol = trade.getNote();
                            final String name = trade.getLabel();
                            if (symbol != null && symbol.toLowerCase().contains(lower) ||
                                    name != null && name.toLowerCase().contains(lower)) {
                                filteredTrades.add(trade);
                            }
                        }
                        view.showItems(filteredTrades, sortOrder);
                    }
                    view.hideLoading();

                } else {

                    // A null list means the fetch failed, so loading is hidden and a generic error
                    // is shown along with the empty state.
                    view.hideLoading();
                    view.showEmpty();
                    showGenericError();
                }
            }
        });
    }

    private void showGenericError(){

        String message = context.getString(R.string.generic_error);
        view.showError(message);
    }

    /**
     * Orders by note from Z to A, with null notes placed after all others; two nulls compare
     * equal.
     */
    public class NameDescComparator implements Comparator<MarketTicker>
    {
        @Override
        public int compare(MarketTicker left, MarketTicker right) {

            if (right.getNote() != null && left.getNote() != null){

                return(right.getNote().compareTo(left.getNote()));

            } else if (left.getNote() == null && right.getNote() == null){

                return 0;
            } else if (left.getNote() == null){

                return 1;
            } else {

                return -1;
            }
        }
    }

    /**
     * Orders by note from A to Z with null notes last; String.compareTo is case-sensitive, so
     * "Zed" sorts before "abc".
     */
    public class NameAscComparator implements Comparator<MarketTicker>
    {
        @Override
        public int compare(MarketTicker left, MarketTicker right) {

            if (left.getNote() != null && right.getNote() != null){

                return(left.getNote().compareTo(right.getNote()));

            } else if (left.getNote() == null && right.getNote() == null){

                return 0;
            } else if (left.getNote() == null){

                return 1;
            } else {

                return -1;
            }
        }
    }

    /**
     * Orders by last price, highest first; equal prices return 0, so Collections.sort keeps their
     * earlier relative order.
     */
    public class PriceDescComparator implements Comparator<MarketTicker>
    {
        @Override
        public int compare(MarketTicker left, MarketTicker right) {

            if (left.getLast() > right.getLast()){

                return -1;
            } else if (left.getLast() < right.getLast()){

                return 1;
            }
            return 0;
        }
    }


    /**
     * Orders by last price, lowest first, by swapping the operands of the comparison.
     */
    public class PriceAscComparator implements Comparator<MarketTicker>
    {
        @Override
        public int compare(MarketTicker left, MarketTicker right) {

            if (right.getLast() > left.getLast()){

                return -1;
            } else if (right.getLast() < left.getLast()){

                return 1;
            }
            return 0;
        }
    }

    /**
     * Sorts the shared assets list in place by the key in sortOrder; an unknown key or a missing
     * list leaves it untouched, and name_down_top, for example, uses NameDescComparator.
     */
    private void sortAssets(){

        if (sortOrder == null || assets == null)
            return;

        if (sortOrder.equalsIgnoreCase("name_top_down")) {

            Collections.sort(assets, new NameAscComparator());

        } else if (sortOrder.equalsIgnoreCase("name_down_top")) {

            Collections.sort(assets, new NameDescComparator());

        } else if (sortOrder.equalsIgnoreCase("price_top_down")) {

            Collections.sort(assets, new PriceDescComparator());

        } else if (sortOrder.equalsIgnoreCase("price_down_top")) {

            Collections.sort(assets, new PriceAscComparator());
        }
    }

    // Selects the base coin in the list, falling back to the first entry.
    private void updateCoinSelection(){

        // The match ignores case: with names BTC, ETH, USDT and baseCoin "eth" the loop breaks at
        // index 1.
        int selectedIndex = 0;
        int i = 0;
        for (String s : coinNames){

            if (s.equalsIgnoreCase(baseCoin)){

                selectedIndex = i;
                break;
            }
            i += 1;
        }
        if (selectedIndex >= coinNames.size()){

            selectedIndex = 0;
        }
        view.setCoinOptions(coinNames, selectedIndex);
    }

    private void loadCoinNames(){

        // Cleared first so a repeated refresh does not append duplicates; an unrecognised market
        // type leaves the list empty.
        coinNames.clear();
        if (marketType.equalsIgnoreCase("EXCHANGE")){

            for(String coinName : marketPreferences.getExchangeQuoteCoins()){

                coinNames.add(coinName);
            }

        } else if (marketType.equalsIgnoreCase("MARGIN")){

            for(String coinName : marketPreferences.getMarginQuoteCoins()){

                coinNames.add(coinName);
            }
        } else if (marketType.equalsIgnoreCase("MARGIN_ISO")){

            // Isolated margin shares the cross-margin quote coin list.
            for(String coinName : marketPreferences.getMarginQuoteCoins()){

                coinNames.add(coinName);
            }
        } else if (marketType.equalsIgnoreCase("FUTURES")){

            for(String coinName : marketPreferences.getFuturesQuoteCoins(false)){

                coinNames.add(coinName);
            }
        } else if (marketType.equalsIgnoreCase("FUT_COIN_M")){

            for(String coinName : marketPreferences.getCoinMarginedQuoteCoins()){

                coinNames.add(coinName);
            }
        }
    }

    /**
     * In edit mode the form is filled from the stored item with a title of name/symbol, or just
     * the name when the symbol is empty; a new entry only shows selectedDate.
     */
    private void refreshForm(){

        if (editingItem != null){

            String dateStr = editingItem.getFormattedDate();
            String symbol = editingItem.getSymbol();
            String name = editingItem.getName();
            String title = name;
            if (symbol != null && !symbol.isEmpty()){

                title = name + "/" + symbol;
            }
            view.setItemFields(editingItem.getCoinId(), editingItem.getName(), title, editingItem.getBuyPrice(), editingItem.getInvested(), dateStr);

        } else {

            final String dateStr = DateUtils.formatDate(selectedDate, dateFormat);
            view.setDate(dateStr);
        }
        view.clearForm();
        // The coin list is rebuilt for the market type, and baseCoin falls back to BTC only when
        // that list is empty; an edited item's symbol overrides both.
        loadCoinNames();
        baseCoin = "BTC";
        if (!coinNames.isEmpty()) {
            baseCoin = coinNames.get(0);
        }
        if (editingItem != null){

            baseCoin = editingItem.getSymbol();
        }
        view.showForm();
    }

    /**
     * Applies the coin selection before fetching, so the picker reflects baseCoin while tickers
     * load.
     */
    public void onStart(){

        view.clearErrors();
        view.showLoading();
        updateCoinSelection();
        loadAssets();
    }

    /**
     * month uses Calendar's zero-based numbering, so 0 is January; seconds and milliseconds are
     * cleared so the stored date equals what the minute-precision label shows.
     */
    public void onDateTimeSet(int year, int month, int day, int hour, int minutes){

        Calendar cal = Calendar.getInstance();
        cal.setTime(selectedDate);
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DAY_OF_MONTH, day);
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minutes);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        selectedDate = cal.getTime();
        final String dateStr = DateUtils.formatDate(selectedDate, dateFormat);
        view.setDate(dateStr);
    }

    /**
     * Stores the query for later reloads and sorts; an empty query shows the whole list, which is
     * still null before the first fetch returns.
     */
    public void filterAssets(String pattern){

        searchQuery = pattern;
        view.showLoading();
        if (searchQuery.isEmpty()){

            view.showItems(assets, sortOrder);

        } else {

            ArrayList<MarketTicker> filteredTrades = new ArrayList<>();
            String lower = searchQuery.toLowerCase();
            // This guard lets a search typed before the fetch finishes show an empty result
            // instead of failing.
            if (assets != null){

                for (MarketTicker trade : assets){

                    final String symbol = trade.getNote();
                    final String name = trade.getLabel();
                    if (symbol != null && symbol.toLowerCase().contains(lower) ||
                            name != null && name.toLowerCase().contains(lower)) {
                        filteredTrades.add(trade);
                    }
                }
            }
            view.showItems(filteredTrades, sortOrder);
        }
        view.hideLoading();
    }

    /**
     * The index must be valid for coinNames. Picking the current coin again, in any letter case,
     * returns without a refetch; otherwise the choice is stored in marketPreferences and tickers
     * reload.
     */
    public void selectCoin(int index){

        final String coin = coinNames.get(index);
        if (coin.equalsIgnoreCase(baseCoin)){

            return;
        }
        baseCoin = coin;
        marketPreferences.setSelectedQuoteCoin(baseCoin);
        view.showLoading();
        loadAssets();
    }

    public void onRefresh(){

        refreshForm();
    }

    /**
     * Sets the inherited started flag, which the load callback treats as a signal to discard
     * results.
     */
    public void markDetached(){

        started = true;
    }

    public void closeScreen(){

        activity.finish();
    }

    /**
     * Any order other than name_top_down, including a price order, switches to name_top_down; only
     * name_top_down flips to name_down_top.
     */
    public void toggleNameSort(){

        if (sortOrder.equalsIgnoreCase("name_top_down")){

            sortOrder = "name_down_top";
        } else {

            sortOrder = "name_top_down";
        }
        sortAssets();
        refreshSearch();
    }

    /**
     * Null selections are ignored. The title joins note and category as note/category, such as
     * ETH/BTC, and the label and last price go to the view before saving is enabled.
     */
    public void onAssetSelected(MarketTicker asset){

        if (asset == null)
            return;

        selectedAsset = asset;
        final String symbol = asset.getCategory();
        final String name = asset.getNote();
        String title = name;
        if (symbol != null && !symbol.isEmpty()){

            title = name + "/" + symbol;
        }
        view.setItemDetails(asset.getLabel(), asset.getNote(), title, asset.getLast());
        view.enableSave();
    }

    public void onAddPressed(){

        if (editingItem != null){

            view.enableSave();

        } else {

            view.showAddButton();
        }
    }

    public void togglePriceSort(){

        if (sortOrder.equalsIgnoreCase("price_top_down")){

            sortOrder = "price_down_top";
        } else {

            sortOrder = "price_top_down";
        }
        sortAssets();
        refreshSearch();
    }

    /**
     * Both fields are parsed in order inside one try, so an unparsable buy price also leaves the
     * amount at 0.0 and triggers showInvalidInput; a zero amount is rejected, but a zero buy price
     * is kept.
     */
    public void saveItem(String buyPrice, String amount){

        if (editingItem != null){

            // A newly picked ticker replaces the stored name and coin id; otherwise they stay as
            // loaded.
            if (selectedAsset != null){

                editingItem.setName(selectedAsset.getNote());
                editingItem.setCoinId(selectedAsset.getLabel());
            }
            double bp = 0.0;
            double am = 0.0;
            try {
                bp = Double.valueOf(buyPrice);
                am = Double.valueOf(amount);
            } catch (NumberFormatException ignore){

            }

            if (am == 0.0){

                view.showInvalidInput();
                return;
            }

            editingItem.setBuyPrice(bp);
            editingItem.setInvested(am);
            // selectedDate starts as the item's own date unless onDateTimeSet changed it.
            editingItem.setDate(selectedDate);
            hodlService.updateItem(editingItem);

        } else {

            // Without a picked ticker nothing is stored, though the screen still closes below.
            if (selectedAsset != null){

                double bp = 0.0;
                double am = 0.0;
                try {
                    bp = Double.valueOf(buyPrice);
                    am = Double.valueOf(amount);
                } catch (NumberFormatException ignore){

                }
                if (am == 0.0){

                    view.showInvalidInput();
                    return;
                }
                // Futures margin labels are stored as their settlement asset.
                String baseSymbol = baseCoin;
                if (baseSymbol.equalsIgnoreCase("USDT-M")){

                    baseSymbol = "USDT";

                } else if (baseSymbol.equalsIgnoreCase("COIN-M")){

                    baseSymbol = "USD";
                }
                // Stores note, label, parsed price and amount, the mapped quote symbol, the date
                // and the market type as a new holding.
                hodlService.addItem(selectedAsset.getNote(), selectedAsset.getLabel(), bp, am, baseSymbol, selectedDate, marketType);
            }
        }
        // Reached after either branch stores its item, and also when a new entry had no ticker
        // selected.
        closeScreen();
    }

    /**
     * Retry path: clears earlier errors and shows loading before refetching for the current
     * baseCoin.
     */
    public void reloadAssets(){

        view.clearErrors();
        view.showLoading();
        loadAssets();
    }

    public void onPaused(){

    }

    /**
     * An itemID of 0 means a new entry. coinNames starts with the exchange quote coins whatever
     * the market type, until refreshForm rebuilds it. The default sort and empty query are set
     * here because the load callback and the toggles read them.
     */
    public AddHodlItemPresenter(ItemFormView view, Context activity,  AddHodlItemActivity act, long itemID){

        super(AndroidSchedulers.mainThread(), Schedulers.io());

        this.view = view;
        this.context = activity;
        this.activity = act;
        this.hodlService = new HodlPresenter(AndroidSchedulers.mainThread(), Schedulers.io(), this.context);
        this.assetService = new OrdersInteractor(AndroidSchedulers.mainThread(), Schedulers.io(), this.context);
        this.marketPreferences = new TradingPurchaseManager(AndroidSchedulers.mainThread(), Schedulers.io(), this.context);
        sortOrder = "name_top_down";
        searchQuery = "";
        marketType = marketPreferences.getMarketType();
        coinNames = new ArrayList<>();
        for (String coinName : marketPreferences.getExchangeQuoteCoins()){

            coinNames.add(coinName);
        }
        if (itemID != 0L){
            editingItem = hodlService.getItem(itemID);
        }
        // Falls back to the current time when adding, or when the stored item has no date.
        selectedDate = editingItem != null && editingItem.getDate() != null ? editingItem.getDate() : new Date();
    }

}

/*
 * Runs the selection toolbar of the orders and positions screens: a base-currency picker and a
 * symbol picker, backed by fields here and saved through the settings repository. loadAll,
 * onResume and saveSelection restore or accept a pair, show the base currencies with the right
 * index, rebuild the symbol list from the ticker list for the current base and market type, then
 * choose spot or futures controls and show the pair. Picker changes come back through
 * setBaseCurrency and selectSymbol, which save the choice and ask the fragment registered with
 * setFragment to refresh. The symbolsLoaded flag decides whether loadSymbols rebuilds the symbol
 * list, and destroy cancels any pending symbol retry before releasing the repositories.
 */
package app.orders.presenter;

import android.content.Context;
import android.os.Handler;

import androidx.fragment.app.Fragment;

import app.billing.purchase.listeners.helper.TradingPurchaseManager;
import app.chart.trade.listener.StateListener;
import app.data.hodl.HodlPresenter;
import app.exchange.model.MarketInfo;
import app.exchange.model.MarketTicker;
import app.exchange.model.TriggerInfo;
import app.orders.interactor.OrdersInteractor;
import app.presenter.base.BasePresenter;
import app.trade.orders.model.TradingPair;

import com.zalvelio.forbittrex.modules.main.presentation.ui.activity.MainRDActivity;
import com.zalvelio.forbittrex.modules.newcharts.presentation.ui.fragment.OrderBookRDFragment;
import com.zalvelio.forbittrex.modules.newcharts.presentation.ui.fragment.TimeChartRDFragment;
import com.zalvelio.forbittrex.modules.trading.presentation.ui.fragment.ClosedOrdersRDFragment;
import com.zalvelio.forbittrex.modules.trading.presentation.ui.fragment.MarginPositionsRDFragment;
import com.zalvelio.forbittrex.modules.trading.presentation.ui.fragment.OpenOrdersRDFragment;
import com.zalvelio.forbittrex.modules.trading.presentation.ui.fragment.OpenPositionsRDV2Fragment;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrdersListPresenter extends BasePresenter
{
    protected Context context;

    protected MainRDActivity activity;

    protected Fragment fragment;

    private OrdersInteractor positionsRepository;

    private TradingPurchaseManager settingsRepository;

    private HodlPresenter tradesRepository;


    // Properties
    private String baseCurrency = "BTC";
    private boolean isLoading = false;
    /**
     * When true, loadSymbols keeps the existing symbolNames instead of rebuilding them;
     * selectBaseCurrency and setBaseCurrency clear it so the list follows the base currency.
     */
    private boolean symbolsLoaded = false;
    /**
     * Makes loadAll switch the view to the order book only on its first call.
     */
    private boolean firstLoad = true;
    /**
     * Upper-cased market currencies in ticker order; a position here is the picker index that
     * selectSymbol receives.
     */
    private ArrayList<String> symbolNames;
    /**
     * Filled once in the constructor; a position here is the index setBaseCurrency receives and
     * selectBaseCurrency sends to the view.
     */
    private ArrayList<String> baseCurrencies;
    private String selectedSymbol;
    /**
     * Registered through setFragment; refresh routing, toolbar state, hidden-state forwarding and
     * order-update matching all branch on its concrete type, and null makes them do nothing.
     */
    private Fragment currentFragment;
    /**
     * Replaced in the constructor, and read again from settings in onResume and loadAll; it scopes
     * ticker lists, saved tickers and trading pairs.
     */
    private String marketType = "EXCHANGE";

    private StateListener view;

    /**
     * Created on the first failed symbol load and reused after that; destroy clears its pending
     * callbacks.
     */
    private Handler retryHandler;



    // Constructor
    public OrdersListPresenter(StateListener views, Context instance, MainRDActivity main, Fragment currFrag)
    {
        // Every helper below gets the same pair of schedulers, the main thread for results and io
        // for work, matching the base presenter.
        super(AndroidSchedulers.mainThread(), Schedulers.io());

        this.view = views;
        this.context = instance;
        this.activity = main;
        this.fragment = currFrag;

        positionsRepository = new OrdersInteractor(AndroidSchedulers.mainThread(), Schedulers.io(), instance);
        settingsRepository = new TradingPurchaseManager(AndroidSchedulers.mainThread(), Schedulers.io(), instance);
        tradesRepository = new HodlPresenter(AndroidSchedulers.mainThread(), Schedulers.io(), instance);

        symbolNames = new ArrayList<String>();
        baseCurrencies = new ArrayList<String>();

        // The settings list is copied into baseCurrencies here and nowhere else, so the picker
        // keeps this content for the life of the presenter.
        List<String> a_currencies = settingsRepository.getBaseCurrencies();

        for (String next : a_currencies)
        {
            baseCurrencies.add(next);
        }

        // Read at construction so a loadSymbols call before onResume or loadAll already uses the
        // stored market type.
        marketType = settingsRepository.getMarketType();
    }



    // METHODS
    private void selectBaseCurrency()
    {
        // Index sent to the view; when baseCurrency is missing from the list the loop ends with i
        // equal to the size, and the fallback picks 0. Example: list BTC, ETH, USDT with
        // baseCurrency "eth" gives 1, and with "EUR" the loop ends at 3, which is not below 3, so
        // 0.
        int map = 0;
        if (baseCurrencies != null && !baseCurrencies.isEmpty())
        {
            int i = 0;
            // Search the base currency
            for (String next : baseCurrencies)
            {
                if (next.equalsIgnoreCase(baseCurrency))
                    break;
                i++;
            }

            map = (i < baseCurrencies.size()? i:0);
        }

        view.showBaseCurrencies(baseCurrencies, map);
        // The symbols list is rebuilt for the base currency shown
        symbolsLoaded = false;
    }


    private void loadSymbols()
    {
        // Fetched on every call, even when symbolNames is kept, because the saved symbol's index
        // is searched in this list further down.
        ArrayList<MarketInfo> a_markets = positionsRepository.getTickerList(baseCurrency, marketType);

        if (symbolsLoaded == false)
        {
            // Load the symbols list
            symbolNames.clear();

            if (a_markets != null && !a_markets.isEmpty())
            {
                // If a market currency is null, toUpperCase throws partway through; symbolsLoaded
                // stays false, so the retry starts again by clearing the partly filled list.
                try
                {
                    for (MarketInfo next : a_markets)
                    {
                        symbolNames.add(next.getMarketCurrency().toUpperCase());
                    }

                    symbolsLoaded = true;
                }
                catch (Exception e)
                {
                    // Retry a second later
                    e.printStackTrace();
                    if (retryHandler == null)
                        retryHandler = new Handler();
                    // Dropping earlier callbacks keeps at most one retry pending; the retry reruns
                    // the whole method, including showing symbols and updating the toolbar.
                    retryHandler.removeCallbacksAndMessages(null);
                    retryHandler.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            loadSymbols();
                        }
                    }, 1000);
                }
            }
        }

        // Load saved selection
        String savedSymbol = settingsRepository.getSelectedSymbol();

        // A non-empty saved symbol overrides the symbol held in memory; otherwise the current
        // value is kept.
        if (savedSymbol != null && !savedSymbol.isEmpty())
            selectedSymbol = savedSymbol;

        if (selectedSymbol == null)
            selectedSymbol = "";

        // Picker index sent to the view with the symbol list; it stays 0 when the first symbol is
        // picked by default.
        int map = 0;
        // Set defaults if necessary
        if (selectedSymbol.isEmpty())
        {
            // Pick the first on the list
            selectedSymbol = "";
            if (symbolNames.size() > 0)
            {
                selectedSymbol = symbolNames.get(map);
            }
        }
        else
        {
            // Get the right symbol by key from the tickers
            map = 0;

            // The index is counted over a_markets, which symbolNames follows in order when it is
            // built from that same list.
            if (a_markets != null && !a_markets.isEmpty())
            {
                for (MarketInfo next : a_markets)
                {
                    if (next.getMarketCurrency() != null && next.getMarketCurrency().equalsIgnoreCase(selectedSymbol))
                        break;

                    map++;
                }
            }

            // A symbol not found leaves map equal to the market count, one past the last index.
            // Example: 5 markets and no match give map 5, which is above 4, so the first symbol is
            // chosen in memory but not saved.
            if (map > symbolNames.size() - 1)
            {
                map = 0;
                // Set the top option
                if (symbolNames.size() > 0)
                    selectedSymbol = symbolNames.get(map);
            }
        }

        // Set symbols list
        ArrayList<String> options = new ArrayList<String>();

        // A new list is handed to the view, so a later clear of symbolNames does not empty what
        // the view holds.
        if (symbolNames != null)
            options.addAll(symbolNames);

        view.showSymbols(options, map);
        // update the toolbar
        updateToolbar();
    }


    private void restoreSelection()
    {
        // A ticker saved for the current market type wins; without one the pair comes from the
        // account's trading pair. Both paths save the result.
        MarketTicker currentTicker = settingsRepository.getTicker(marketType);

        if (currentTicker != null)
            restoreSavedSelection();
        else
            loadFromAccount();
    }

    private void restoreSavedSelection()
    {
        MarketTicker lastTicker = settingsRepository.getTicker(marketType);

        if (lastTicker != null)
        {
            // The ticker's category becomes the base currency and its note becomes the symbol.
            baseCurrency = lastTicker.getCategory();
            selectedSymbol = lastTicker.getNote();
            // Save the selection
            settingsRepository.saveBaseCurrency(baseCurrency);
            settingsRepository.saveSymbol(selectedSymbol);
        }
    }

    /**
     * Instructs the current fragment to refresh the list of elements that it contains.
     */
    private void refreshCurrentFragment()
    {
        // Only the list fragments are refreshed; any other current fragment, or none, gets no
        // call.
        if (currentFragment != null && currentFragment instanceof OpenOrdersRDFragment)
            ((OpenOrdersRDFragment) currentFragment).requestRefresh();
        else if (currentFragment != null && currentFragment instanceof ClosedOrdersRDFragment)
            ((ClosedOrdersRDFragment) currentFragment).refreshOrders();
        else if (currentFragment != null && currentFragment instanceof OpenPositionsRDV2Fragment)
            ((OpenPositionsRDV2Fragment) currentFragment).refreshPositions();
        else if (currentFragment != null && currentFragment instanceof MarginPositionsRDFragment)
            ((MarginPositionsRDFragment) currentFragment).requestRefresh();
    }

    public void updateToolbar()
    {
        // In effect the notifications control is shown with its saved on/off state only when no
        // valid API key exists on the open or closed orders lists; margin positions always hide
        // it, and other fragments leave the toolbar as it was.
        boolean hasApiKeys = settingsRepository.isApiKeyValid();
        boolean notificationsOn = settingsRepository.isNotificationsEnabled();

        if (currentFragment != null && currentFragment instanceof OpenOrdersRDFragment)
        {
            // Set notifications state
            if (!hasApiKeys)
            {
                view.setNotificationsVisible(notificationsOn);
            }
            else
                if (marketType.equalsIgnoreCase("MARGIN_ISO") && !hasApiKeys)
            {
                view.setNotificationsVisible(notificationsOn);
            }
            else
                view.hideNotifications();
        }
        else if (currentFragment != null && currentFragment instanceof ClosedOrdersRDFragment)
        {
            if (hasApiKeys == false)
            {
                view.setNotificationsVisible(notificationsOn);
            }
            else
                view.hideNotifications();
        }
        else if (currentFragment != null && currentFragment instanceof MarginPositionsRDFragment)
        {
            view.hideNotifications();
        }
    }

    /**
     * Sets the new selected symbol and refreshes the current fragment list
     *
     * @param a_index
     */
    public void selectSymbol(int a_index)
    {
        // An index at or past the end of the list is ignored.
        if (symbolNames != null && symbolNames.size() > a_index)
        {
            String symbol = symbolNames.get(a_index);

            // Choosing the symbol already selected, in any letter case, saves nothing and triggers
            // no refresh.
            if (symbol.equalsIgnoreCase(selectedSymbol) == false)
            {
                selectedSymbol = symbol;
                settingsRepository.saveSymbol(selectedSymbol);
                // Reload current fragment
                refreshCurrentFragment();
            }
        }
    }

    /**
     * Sets the new brokerage base currency and refresh the current fragment list
     *
     * @param a_index
     */
    public void setBaseCurrency(int a_index)
    {
        String baseCode = baseCurrencies.get(a_index);

        // Choosing the base currency already active returns before anything is saved or reloaded.
        if (baseCode.equalsIgnoreCase(baseCurrency))
            return;

        baseCurrency = baseCode;
        settingsRepository.saveBaseCurrency(baseCurrency);

        selectedSymbol = "";
        symbolsLoaded = false;
        // loadSymbols still reads the symbol saved earlier, so that symbol is kept when the new
        // base lists it and the first symbol is used otherwise; the next line saves whichever was
        // chosen. Example: switching from BTC to USDT with ETH saved keeps ETH if USDT has an ETH
        // market.
        loadSymbols();
        settingsRepository.saveSymbol(selectedSymbol);
        // Reload current fragment
        refreshCurrentFragment();
    }

    /**
     * Set the current symbol to the one saved on the user prefs
     */
    public void loadSavedState()
    {
        // Store the general defaults
        baseCurrency = settingsRepository.getBaseCurrency();
        // restoreSelection may replace the base currency just read with one from a saved ticker or
        // the account pair.
        restoreSelection();
    }

    /**
     * Destroy all session and connections like activity does
     */
    public void destroy()
    {
        // Removing the pending retry stops loadSymbols from running after the repositories are
        // released; started is the base presenter flag that marks this presenter as destroyed.
        if (retryHandler != null)
            retryHandler.removeCallbacksAndMessages(null);
        positionsRepository.disposeSubscriptions();
        tradesRepository.dispose();
        settingsRepository.release();
        started = true;
    }

    /**
     * Display the time chart box
     */
    public void onTimeChartSelected()
    {
        // Nothing happens when the time chart is already the current fragment.
        if (currentFragment == null || currentFragment instanceof TimeChartRDFragment == false)
        {
            view.showTimeChartFragment();
            updateToolbar();
        }
    }

    /**
     * Passes the state to the current orders or positions fragment
     *
     * @param a_hidden
     */
    public void applyCancelAllState(boolean a_hidden)
    {
        // The hidden flag reaches only the open orders, closed orders and margin positions
        // fragments.
        if (currentFragment != null && currentFragment instanceof OpenOrdersRDFragment)
        {
            ((OpenOrdersRDFragment) currentFragment).onHiddenChanged(a_hidden);
        }
        else if (currentFragment != null && currentFragment instanceof ClosedOrdersRDFragment)
        {
            ((ClosedOrdersRDFragment) currentFragment).onHiddenChanged(a_hidden);
        }
        else if (currentFragment != null && currentFragment instanceof MarginPositionsRDFragment)
        {
            ((MarginPositionsRDFragment) currentFragment).onHiddenChanged(a_hidden);
        }
    }

    /**
     * Display the order book container
     *
     */
    public void showOrderBook()
    {
        if (currentFragment == null || currentFragment instanceof OrderBookRDFragment == false)
        {
            view.showOrderBookView();
            updateToolbar();
        }
    }


    /**
     * Display the time chart screen
     */
    public void showTimeChart()
    {
        if (currentFragment == null || currentFragment instanceof TimeChartRDFragment == false)
        {
            view.showTimeChartView();
            updateToolbar();
        }
    }

    public void openPair()
    {
        this.activity.showErrorMessage(this.baseCurrency);
    }


    /**
     * Refreshes the open orders when the updated order belongs to the current selection
     *
     * @param a_triggerInfo
     * @return always false
     */
    public boolean onOrderUpdated(TriggerInfo a_triggerInfo)
    {
        boolean accept = false;

        // A trigger refreshes the list only when its base, symbol and market type all match the
        // current selection, ignoring letter case. Example: a trigger for BTC/ETH on EXCHANGE
        // while USDT/ETH is selected is ignored.
        if (currentFragment != null && currentFragment instanceof OpenOrdersRDFragment && a_triggerInfo != null)
        {
            String base = a_triggerInfo.getBaseCurrency();
            String quote = a_triggerInfo.getSymbol();
            String type = a_triggerInfo.getMarketType();

            if (baseCurrency.equalsIgnoreCase(base) && selectedSymbol.equalsIgnoreCase(quote) && marketType.equalsIgnoreCase(type))
            {
                OpenOrdersRDFragment orderFragment = ((OpenOrdersRDFragment) currentFragment);
                orderFragment.requestRefresh();
                accept = false;
            }
        }

        return accept;
    }

    public void onPause()
    {
    }

    public void onResume()
    {
        // Skipped while isLoading is set.
        if (!isLoading)
        {
            // Read first, so the symbols, toolbar and order matching use the current market type.
            marketType = settingsRepository.getMarketType();
            // Update symbol
            loadSymbols();
            // Reload current fragment
            refreshCurrentFragment();

            boolean hasApiKeys = settingsRepository.isApiKeyValid();

            // Futures controls appear only for the two futures market types and only when no valid
            // API key exists; every other case gets spot controls.
            if (marketType.equalsIgnoreCase("FUTURES") || marketType.equalsIgnoreCase("FUT_COIN_M"))
            {
                if (hasApiKeys == false)
                {
                    view.showFuturesControls();
                }
                else
                {
                    view.showSpotControls();
                }
            }
            else
            {
                view.showSpotControls();
            }

            view.showSelection(baseCurrency, selectedSymbol);
        }
    }


    /**
     * Loads the saved selection and refreshes the views
     */
    public void loadAll()
    {
        // Order matters: the saved ticker is restored before selectBaseCurrency so the picker
        // index reflects it, and selectBaseCurrency clears symbolsLoaded so loadSymbols rebuilds
        // the list for that base.
        if (firstLoad)
        {
            firstLoad = false;
            // Initialize trade list
            view.showOrderBookView();
        }
        // Load saved state
        restoreSavedSelection();
        selectBaseCurrency();
        loadSymbols();

        // Re-read after loadSymbols, so the symbol list built in this call used the market type
        // held before.
        marketType = settingsRepository.getMarketType();
        boolean hasApiKeys = settingsRepository.isApiKeyValid();

        if (marketType.equalsIgnoreCase("FUTURES") || marketType.equalsIgnoreCase("FUT_COIN_M"))
        {
            if (hasApiKeys == false)
            {
                view.showFuturesControls();
            }
            else
            {
                view.showSpotControls();
            }
        }
        else
        {
            view.showSpotControls();
        }

        // Restore selection states
        view.showSelection(baseCurrency, selectedSymbol);
    }

    /**
     * Saves the new baseCurrency and Symbol and instructs the current fragment to refresh the list of elements that it contains.
     * Shows this pair on the selection toolbar
     *
     * @param a_baseCurrency
     * @param a_symbol
     */
    public void saveSelection(String a_baseCurrency, String a_symbol)
    {
        // Both values are saved before loadSymbols because loadSymbols reads the saved symbol back
        // to choose the picker index.
        baseCurrency = a_baseCurrency;
        settingsRepository.saveBaseCurrency(baseCurrency);
        selectedSymbol = a_symbol;
        settingsRepository.saveSymbol(selectedSymbol);
        // Show this pair, in the pickers too
        selectBaseCurrency();
        loadSymbols();
        view.showSelection(a_baseCurrency, a_symbol);
        // Update current fragment
        refreshCurrentFragment();
    }

    public void setFragment(Fragment a_fragment)
    {
        // Must be called whenever the visible fragment changes; refresh, toolbar and update
        // routing all act on this reference.
        currentFragment = a_fragment;
    }

    public void loadFromAccount()
    {
        // A null pair leaves the current selection and saved values unchanged.
        TradingPair selectedPair = settingsRepository.getTradingPair(marketType);

        if (selectedPair != null)
        {
            baseCurrency = selectedPair.getBaseSymbol();
            selectedSymbol = selectedPair.getQuoteSymbol();
            // Save the selection
            settingsRepository.saveBaseCurrency(baseCurrency);
            settingsRepository.saveSymbol(selectedSymbol);
        }
    }
}

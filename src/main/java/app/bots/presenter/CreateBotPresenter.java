/*
 * Drives the trading bot editor. applySignal fills the option lists and loads the bot to edit, and
 * loadMarkets and loadCoins fill the spinners from OrdersInteractor. Each row edit parses text
 * into one field of a MarketQuote leg of the TradeSheet and then redraws that row. market and coin
 * are shared state: setCurrency copies them into every leg, and loadTicker puts prices and the
 * balance into the sheet, again every three seconds once refreshAll runs. resetAndSubmit checks
 * login, coin, legs, purchase and slots in that order before saving through BotManager, and
 * releaseServices stops the timer and drops the subscriptions.
 */
package app.bots.presenter;

import android.content.Context;
import android.os.Handler;

import app.billing.purchase.listeners.helper.TradingPurchaseManager;
import app.exchange.model.MarketInfo;
import app.exchange.model.MarketTicker;
import app.exchange.model.Totals;
import app.gridbot.listener.BotCreateView;
import app.model.response.ApiErrorInfo;
import app.orders.interactor.OrdersInteractor;
import app.presenter.base.BasePresenter;
import app.quote.model.BotTemplate;
import app.quote.model.BotTemplateOp;
import app.quote.model.MarketQuote;
import app.quote.model.TradeSheet;
import app.trade.bot.BotManager;
import app.ui.callback2.DoubleListener;
import app.ui.callback2.ProgressListener;
import app.wallet.callback.OnPriceResult;
import app.wallet.callback.OnStatusResult;

import com.zalvelio.forbittrex.modules.bots.presentation.ui.activity.CreateTradingBotNewRDActivity;
import com.zalvelio.forbittrex.modules.main.presentation.navigation.MainNavigator;
import com.profittrading.forbinanceus.R;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter of the trading bot editor. It builds the bot (a TradeSheet whose legs are the
 * operations) for one coin and quote market, applies each row edit to its operation and stores the
 * bot through BotManager: a new bot runs at once, an edited one is saved running or paused. Real
 * bots need the trading bot purchase; virtual bots use the free virtual slots.
 */
public class CreateBotPresenter extends BasePresenter {

    /** Trend signs as MarketQuote shows them. */
    private static final String SIGN_UP = "\u25b2";
    private static final String SIGN_DOWN = "\u25bc";
    /** The only market type of this exchange. */
    private static final String MARKET_TYPE = "EXCHANGE";
    /**
     * This is the delay between ticker reloads in refreshAll. It is multiplied by 1000 to get the
     * milliseconds that Handler expects.
     */
    private static final int REFRESH_SECONDS = 3;

    protected Context context;
    protected CreateTradingBotNewRDActivity activity;
    private BotCreateView view;
    private OrdersInteractor ordersInteractor;
    private TradingPurchaseManager session;

    /**
     * updateBot edits the selected bot object itself, while recreateBot and copyUserBot build a
     * new TradeSheet from it. virtualBot is overwritten by the loaded bot's auto flag.
     */
    private boolean updateBot;
    private boolean recreateBot;
    private boolean copyUserBot;
    private boolean fromSignal;
    private boolean virtualBot;

    /**
     * This is the bot being edited. It stays null until applySignal runs, and most methods below
     * call sheet.getLegs() without a null check.
     */
    private TradeSheet sheet;
    /** The quote market, e.g. USDT, and the coin traded on it, e.g. BTC. */
    private String market = "";
    private String coin = "";
    /**
     * These are the spinner contents. Positions coming from selectSymbol and selectExchange index
     * straight into them.
     */
    private ArrayList<String> markets;
    private ArrayList<String> coins;
    /**
     * This is the last balance from getTradeFee. It is kept so that the next reload can tell
     * whether the balance changed.
     */
    private double availableAmount = 0;
    private double lastPrice = 0;
    private boolean longDirection = true;
    private String leverage = "";

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the presenter, so
     * refresh runs happen on that thread.
     */
    private Handler refreshHandler;
    private Runnable refreshTask;

    public CreateBotPresenter(BotCreateView view, Context context, CreateTradingBotNewRDActivity activity,
                              boolean updateBot, boolean recreateBot, boolean copyUserBot,
                              boolean fromSignal, boolean virtualBot) {
        super(AndroidSchedulers.mainThread(), Schedulers.io());
        this.view = view;
        this.context = context;
        this.activity = activity;
        this.updateBot = updateBot;
        this.recreateBot = recreateBot;
        this.copyUserBot = copyUserBot;
        this.fromSignal = fromSignal;
        this.virtualBot = virtualBot;
        this.ordersInteractor = new OrdersInteractor(AndroidSchedulers.mainThread(), Schedulers.io(), context);
        this.session = new TradingPurchaseManager(AndroidSchedulers.mainThread(), Schedulers.io(), context);
        this.markets = new ArrayList<>();
        this.coins = new ArrayList<>();
        this.refreshHandler = new Handler();
    }

    // ---------------------------------------------------------------- start

    /**
     * Starts the editor: the operation list, then the bot to edit (the selected bot when editing,
     * recreating or copying; the deep-link or signal bot when there is one), else an empty bot.
     */
    public void applySignal() {
        // The order of each list matters, because the setters below map spinner position 0 to the
        // first entry. For example, setUnitMode turns 0 into "FT" (total first), and setComparator
        // uses the same three-item order as comparators.
        ArrayList<String> signs = new ArrayList<>();
        signs.add(SIGN_UP);
        signs.add(SIGN_DOWN);
        ArrayList<String> units = new ArrayList<>();
        units.add(context.getString(R.string.units));
        units.add("%");
        ArrayList<String> total = new ArrayList<>();
        total.add(context.getString(R.string.total_text));
        total.add("%");
        ArrayList<String> comparators = new ArrayList<>();
        comparators.add("<=");
        comparators.add(">=");
        comparators.add("RANGE");
        ArrayList<String> sellComparators = new ArrayList<>();
        sellComparators.add("<=");
        sellComparators.add(">=");
        ArrayList<String> fixedProperty = new ArrayList<>();
        fixedProperty.add(context.getString(R.string.total_text));
        fixedProperty.add(context.getString(R.string.units));
        ArrayList<String> sellPercentages = new ArrayList<>();
        sellPercentages.add("%");
        sellPercentages.add(context.getString(R.string.units));
        ArrayList<String> earlyOrders = new ArrayList<>();
        earlyOrders.add("-");
        earlyOrders.add(context.getString(R.string.trading_bot_early_orders_short_title));
        // Access is read once here. A purchase made later does not change these lists until
        // applySignal runs again.
        boolean premium = session.hasTradingAccess();
        view.initBotsList(units, total, comparators, sellComparators, signs, signs, signs, signs,
                fixedProperty, sellPercentages, new ArrayList<String>(), new ArrayList<String>(), earlyOrders,
                premium, premium, session.hasExtPackAccess(), false, MARKET_TYPE, session.hasExtPackAccess());
        view.hideLeverageView();
        view.hideTradingModeSpinner();
        view.setVirtualMode(virtualBot);

        BotManager manager = BotManager.getInstance(context);
        TradeSheet selected = null;
        // When not editing, a bot parsed by BotManager.parseOrder is used instead, and the query
        // is cleared straight after that parse.
        if (updateBot || recreateBot || copyUserBot) {
            selected = manager.getSelectedOrder();
        } else {
            selected = manager.parseOrder();
            manager.clearQuery();
        }
        if (selected != null) {
            // Only in update mode do edits change the object that BotManager holds as the selected
            // bot.
            sheet = updateBot ? selected : new TradeSheet(selected);
            virtualBot = sheet.isAutoFlag();
            view.setVirtualMode(virtualBot);
            // The fields are crossed over: the sheet's symbol holds the quote market and its
            // market holds the coin. resetAndSubmit writes them back the same way.
            market = sheet.getSymbol();
            coin = sheet.getMarket();
            view.setupCoinEditText(coin, updateBot);
            showOperations();
        } else {
            sheet = new TradeSheet();
            view.setupCoinEditText("", false);
            view.showEmptyView();
            // A signal template is applied only when no bot was loaded and a strategy is selected.
            if (fromSignal && manager.getSelectedStrategy() != null) {
                view.showSignalBotMessage();
                applyTemplate(manager.getSelectedStrategy());
            }
        }
        if (updateBot) {
            view.hideVirtualMenuItem();
        }
        // This runs after market is taken from a loaded bot, so the spinner can select that
        // market.
        loadMarkets();
        updateTradingButtons();
    }

    private void loadMarkets() {
        markets.clear();
        ArrayList<String> names = ordersInteractor.getNameList(MARKET_TYPE, "");
        if (names != null) {
            markets.addAll(names);
        }
        // If no market is set, USDT is preferred and otherwise the first name is used. For
        // ["BTC","USDT"] this picks USDT. An empty list leaves market as "".
        if ((market == null || market.isEmpty()) && !markets.isEmpty()) {
            market = markets.contains("USDT") ? "USDT" : markets.get(0);
        }
        // indexOf gives -1 for a market that is not listed. The clamp then shows the first item,
        // while market keeps its own value.
        view.setMarketSpinnerItems(markets, Math.max(0, markets.indexOf(market)));
        loadCoins();
        view.setMarketTitles(market, coin);
        view.setFilterCoin(MARKET_TYPE);
    }

    private void loadCoins() {
        coins.clear();
        // Each market entry for the current quote market adds its currency as a selectable coin.
        ArrayList<MarketInfo> books = ordersInteractor.getMarketList(market);
        if (books != null) {
            for (MarketInfo info : books) {
                coins.add(info.getMarketCurrency());
            }
        }
        // Unlike the market spinner, the index is not clamped here, so a coin that is not listed
        // passes -1.
        view.setCoinSpinnerItems(coins, coins.indexOf(coin));
    }

    // ---------------------------------------------------------------- market and coin

    public void selectMarketType(int position) {
        // The position is ignored, because there is only one market type.
        view.setFilterCoin(MARKET_TYPE);
    }

    /** The quote market picked in the market spinner. */
    public void selectSymbol(int position) {
        // Out-of-range positions and a re-pick of the current market (ignoring case) do nothing.
        // Otherwise the coin is kept if the new list holds it or the list is empty, and cleared if
        // not.
        if (position >= 0 && position < markets.size() && !markets.get(position).equalsIgnoreCase(market)) {
            market = markets.get(position);
            loadCoins();
            setCurrency(coins.isEmpty() || coins.contains(coin) ? coin : "");
        }
    }

    /** The coin picked in the coin spinner. */
    public void selectExchange(int position) {
        // A coin picked from the spinner also starts a price and balance reload through
        // resetViews.
        if (position >= 0 && position < coins.size()) {
            setCurrency(coins.get(position));
            resetViews();
        }
    }

    public void showMarketMode() {
        view.showSearchMarketFragment(MARKET_TYPE);
    }

    /** A market from the search screen: its name is "QUOTE-COIN". */
    public void selectMarket(MarketTicker ticker) {
        view.hideSearchMarketFragment();
        view.showNormalMarketView();
        if (ticker != null && ticker.getMarketName() != null) {
            // The name splits on "-", so "USDT-BTC" gives market USDT and coin BTC. Any other
            // number of parts changes nothing, although the search screen is already closed.
            String[] parts = ticker.getMarketName().split("-");
            if (parts.length == 2) {
                market = parts[0];
                coin = parts[1].trim().toUpperCase();
                view.setMarketSpinnerItems(markets, Math.max(0, markets.indexOf(market)));
                loadCoins();
                setCurrency(parts[1]);
                view.setCoinText(coin);
                resetViews();
            }
        }
    }

    public void hideProgress() {
        view.hideSearchMarketFragment();
        view.hideProgressLoadCoin();
    }

    /** The coin typed in the coin field; an unknown coin is reported. */
    public void setCurrency(String text) {
        // Input is trimmed and upper-cased, so " btc " becomes "BTC". Empty or null input clears
        // the coin.
        String value = text == null ? "" : text.trim().toUpperCase();
        if (value.isEmpty()) {
            coin = "";
            view.showNoCoinView();
            view.resetCurrentCoin();
            return;
        }
        // A coin is rejected only once a coin list has loaded. Rejection keeps the previous coin
        // and leaves the legs untouched.
        if (!coins.isEmpty() && !coins.contains(value)) {
            view.showCoinNotFoundError();
            return;
        }
        coin = value;
        view.hideNoCoinView();
        view.setMarketTitles(market, coin);
        view.showChartsMenuItem();
        // Every leg follows the new selection, so saved operations never point at the old pair.
        for (MarketQuote leg : sheet.getLegs()) {
            leg.setFirstCode(market);
            leg.setSecondCode(coin);
        }
    }

    /** Reloads the coin's price and balance and redraws the operation rows. */
    public void resetViews() {
        view.dismissKeyboard();
        view.hideDismissKeyboardView();
        // Without a coin nothing loads and no progress spinner appears.
        if (coin == null || coin.isEmpty()) {
            return;
        }
        view.showProgressLoadCoin();
        loadTicker(true);
    }

    private void loadTicker(final boolean first) {
        if (coin == null || coin.isEmpty()) {
            return;
        }
        // This first loads prices, then the balance in a nested call. The balance step runs only
        // if the price step succeeded.
        ordersInteractor.loadAccountInfo(market, coin, true, new ProgressListener() {
            @Override
            public void onProgress(Totals totals, ApiErrorInfo error) {
                if (view == null) {
                    return;
                }
                view.hideProgressLoadCoin();
                // Only the first load reports failure. Timer reloads pass first=false, so a
                // failing refresh stays silent.
                if (error != null || totals == null) {
                    if (first) {
                        view.showErrorMessage(context.getString(R.string.generic_error));
                    }
                    return;
                }
                // The buy total serves as both the last price and the base price, and the sell
                // total becomes the rate.
                lastPrice = totals.getBuyTotal();
                sheet.setBasePrice(totals.getBuyTotal());
                sheet.setRate(totals.getSellTotal());
                // totals hold prices; the header and the rows show the free balance of the market
                ordersInteractor.getTradeFee(market, coin, MARKET_TYPE, new DoubleListener() {
                    @Override
                    public void onDouble(double amount, ApiErrorInfo balanceError) {
                        if (view == null || balanceError != null) {
                            return;
                        }
                        // The change is tested before overwriting. The third argument is true only
                        // on a timer reload whose balance moved, for example from 10 to 12.5. The
                        // first load always passes false.
                        boolean changed = amount != availableAmount;
                        availableAmount = amount;
                        view.setCurrentCoin(market, availableAmount, changed && !first);
                        view.setAvailableAmount(availableAmount);
                        view.reloadBots();
                    }
                });
            }
        });
    }

    // ---------------------------------------------------------------- refresh

    public void refreshAll() {
        // The old loop is stopped first, so repeated calls never run two loops at once.
        stopRefreshTimer();
        refreshTask = new Runnable() {
            @Override
            public void run() {
                loadTicker(false);
                // Each run reposts itself, so the loop continues until stopRefreshTimer removes
                // the pending post. The first run happens without delay through post.
                refreshHandler.postDelayed(this, REFRESH_SECONDS * 1000);
            }
        };
        refreshHandler.post(refreshTask);
    }

    public void stopRefreshTimer() {
        if (refreshTask != null) {
            refreshHandler.removeCallbacks(refreshTask);
            // Clearing the field makes a second stop a no-op.
            refreshTask = null;
        }
    }

    /**
     * This must run when the screen goes away. Otherwise the timer keeps reloading and the
     * subscriptions stay alive.
     */
    public void releaseServices() {
        stopRefreshTimer();
        session.release();
        ordersInteractor.disposeSubscriptions();
    }

    // ---------------------------------------------------------------- menu

    /** The save item shows once the bot has operations, the charts item once a coin is chosen. */
    public void updateTradingButtons() {
        // Only the save item is hidden when there are no legs. The add-operation button is never
        // hidden here.
        if (sheet != null && !sheet.getLegs().isEmpty()) {
            view.showSaveBotMenuItem();
            view.showAddOperationButton();
        } else {
            view.hideSaveBotMenuItem();
        }
        if (coin != null && !coin.isEmpty()) {
            view.showChartsMenuItem();
        } else {
            view.hideChartsMenuItem();
        }
    }

    public void openChart() {
        if (coin != null && !coin.isEmpty()) {
            MainNavigator.openNewCharts(activity, coin, market, MARKET_TYPE);
        }
    }

    public void openTutorial() {
        MainNavigator.openTradingBotTutorial(activity, false);
    }

    /** The trading bot guide, which the premium notices point to. */
    public void openHelpScreen() {
        MainNavigator.openTradingBotTutorial(activity, false);
    }

    /** The templates entry of the add-operation menu. */
    public void onHelpClick() {
        MainNavigator.openBotTemplatesForResult(activity);
    }

    /** Virtual bots need a free virtual slot unless the trading bot purchase is active. */
    public void setFuturesMode(boolean enabled) {
        // Turning virtual mode on without the purchase needs getFilledCount above 0. A count of 0
        // switches the toggle back and shows the notice. Turning it off is always allowed.
        if (enabled && !session.hasTradingAccess() && BotManager.getInstance(context).getFilledCount() <= 0) {
            view.setVirtualMode(false);
            view.showVirtualPremiumNotEnabled();
            return;
        }
        virtualBot = enabled;
        view.setVirtualMode(enabled);
    }

    /** The trailing sell operation is a premium feature. */
    public boolean canSwipePages() {
        return session.hasTradingAccess();
    }

    /** The trailing buy operation is a premium feature. */
    public boolean canNavigateBack() {
        return session.hasTradingAccess();
    }

    public void hideKeyboard() {
        view.dismissKeyboard();
        view.hideDismissKeyboardView();
    }

    /** The coin field was touched. */
    public void hideLoading() {
        view.showDismissKeyboardView();
    }

    // ---------------------------------------------------------------- leverage (futures only)

    public void setLongAndRefresh() {
        longDirection = true;
        view.showLeverageTypeDirection(true);
    }

    public void setShortAndRefresh() {
        longDirection = false;
        view.showLeverageTypeDirection(false);
    }

    public void refreshBalanceDisplay() {
        // "1x" is the only option offered. applyLeverage stores whatever string comes back and
        // turns null into "".
        ArrayList<String> options = new ArrayList<>();
        options.add("1x");
        view.showUpdateLeverageView(options, leverage);
    }

    public void setLeverageInput(String value) {
        view.setLeverageUpdateText(value);
    }

    public void selectLeverage(int index) {
        view.clearLeverageSelection();
        view.checkLeverageRadio(index);
    }

    public void applyLeverage(String value) {
        leverage = value == null ? "" : value;
        view.setLeverageValue(leverage);
        view.hideUpdateLeverageView();
    }

    public void hideMessage() {
        view.hideUpdateLeverageView();
    }

    // ---------------------------------------------------------------- operations

    private void showOperations() {
        // The list is cleared, and then each leg goes through the same view.deleteBot call that
        // addOperation makes for a new leg.
        view.clearBotList();
        for (MarketQuote leg : sheet.getLegs()) {
            view.deleteBot(leg);
        }
        if (sheet.getLegs().isEmpty()) {
            view.showEmptyView();
        } else {
            view.hideEmptyView();
        }
        updateTradingButtons();
    }

    /** A template's operations replace the bot's. */
    private void applyTemplate(BotTemplate template) {
        // The template is built for the current market and coin. The auto flag is stored as the
        // string "true" or "false".
        sheet = new TradeSheet(template, market, coin);
        sheet.setAutoFlag(virtualBot ? "true" : "false");
        showOperations();
    }

    public void loadBotTemplate(String templateId, boolean custom) {
        // An unknown id leaves the current bot unchanged.
        BotTemplate template = BotManager.getInstance(context).findStrategy(templateId, custom);
        if (template != null) {
            applyTemplate(template);
        }
    }

    /**
     * type: 0 buy, 1 sell, 2 stop loss, 3 buy stop, 4 trailing sell, 5 trailing buy.
     */
    public void addOperation(int type) {
        BotTemplateOp op = new BotTemplateOp();
        op.setType(type);
        MarketQuote leg = new MarketQuote(op, market, coin);
        // dynamic (% offset) prices only where the rows offer them
        leg.setPrimaryQuoted(session.hasTradingAccess());
        // Only a leg added to an empty bot starts active.
        leg.setActive(sheet.getLegs().isEmpty());
        sheet.getLegs().add(leg);
        view.hideEmptyView();
        view.deleteBot(leg);
        updateTradingButtons();
    }

    public void removeOperation(MarketQuote leg) {
        // The first leg equal to the given one is removed. If none matches, only the views
        // refresh.
        sheet.getLegs().remove(leg);
        view.bindBotItem(leg);
        if (sheet.getLegs().isEmpty()) {
            view.showEmptyView();
        }
        updateTradingButtons();
    }

    /** A number typed in a row; anything else is reported and gives null. */
    private Double parse(String value, int errorText) {
        try {
            // A comma counts as the decimal point, so "1,5" gives 1.5, while "1,000.5" becomes
            // "1.000.5" and fails. A null value throws here too and is reported the same way.
            return Double.valueOf(value.trim().replace(",", "."));
        } catch (Exception e) {
            view.showWarning(context.getString(errorText));
            return null;
        }
    }

    /** The shown coin amount goes to the first operation as its units. */
    public void setOperationValue(String units) {
        if (!sheet.getLegs().isEmpty()) {
            // The amount goes only to the first leg. Without legs nothing happens.
            setOperationUnits(sheet.getLegs().get(0), units);
            view.addBotItem(sheet.getLegs().get(0));
        }
    }

    public void setOperationUnits(MarketQuote leg, String value) {
        // Invalid input keeps the old value but still redraws the row. The same pattern holds for
        // the setters below.
        Double amount = parse(value, R.string.invalid_units);
        if (amount != null) {
            leg.setAskPrice(amount);
        }
        view.updateBotItem(leg);
    }

    public void setOperationPrice(MarketQuote leg, String value) {
        Double price = parse(value, R.string.invalid_units);
        if (price != null) {
            leg.setPrimaryPrice(price);
        }
        view.updateBotItem(leg);
    }

    public void setOperationOpenPrice(MarketQuote leg, String value) {
        Double price = parse(value, R.string.invalid_units);
        if (price != null) {
            leg.setBidPrice(price);
        }
        view.refreshBotTriggerPrice(leg);
    }

    public void setOperationBuyAmount(MarketQuote leg, String value) {
        Double total = parse(value, R.string.invalid_units);
        if (total != null) {
            leg.setAuxValue(total);
        }
        view.stopBot(leg);
    }

    public void setOperationTotal(MarketQuote leg, String value) {
        Double mult = parse(value, R.string.invalid_units);
        // Only positive values are taken. "0" or "-2" are ignored without a warning, although the
        // row is redrawn.
        if (mult != null && mult > 0) {
            leg.setQuantity(mult);
        }
        view.refreshBotMultiplier(leg);
    }

    public void setOperationCap(MarketQuote leg, String value) {
        Double price = parse(value, R.string.invalid_units);
        if (price != null) {
            leg.setReferenceLevel(price);
        }
        view.updateBotItem(leg);
    }

    public void setStopOffset(MarketQuote leg, String value) {
        Double percent = parse(value, R.string.invalid_percentage);
        if (percent != null) {
            // Percentages are stored without sign, so "-5" becomes 5. The direction comes from the
            // trend setters instead.
            leg.setVolume(Math.abs(percent));
        }
        view.refreshBotStopLoss(leg);
    }

    public void setPricePercentage(MarketQuote leg, String value) {
        Double percent = parse(value, R.string.invalid_percentage);
        if (percent != null) {
            leg.setPrimaryChange(Math.abs(percent));
        }
        view.refreshBotStopLoss(leg);
    }

    public void setTriggerPercentage(MarketQuote leg, String value) {
        Double percent = parse(value, R.string.invalid_percentage);
        if (percent != null) {
            leg.setSecondaryChange(Math.abs(percent));
        }
        view.startBot(leg);
    }

    public void setPercentOfBalance(MarketQuote leg, String value) {
        Double percent = parse(value, R.string.invalid_percentage);
        if (percent != null) {
            // Unlike the other percentage setters, the sign is kept here, and the same value goes
            // into both fields.
            leg.setReserveAmount(percent);
            leg.setSecondaryQuantity(percent);
        }
        view.rebindBot(leg);
    }

    /** The operation whose amount this one takes a percentage of. */
    public void setOperationPercentOfBalance(MarketQuote leg, int index) {
        // The index is stored without checking it against the legs.
        leg.setSecondaryLevel(index);
        view.rebindBot(leg);
    }

    public void toggleOperationPercentMode(MarketQuote leg) {
        leg.setPrimaryQuoted(!leg.isPrimaryQuoted());
        view.rebindBot(leg);
    }

    public void setOperationTrigger(MarketQuote leg, int selection) {
        // Position 0 gives up and any higher position gives down. The same mapping is used below.
        leg.setSecondaryTrend(selection > 0 ? SIGN_DOWN : SIGN_UP);
        view.rebindBot(leg);
    }

    public void setOperationStepLabel(MarketQuote leg, int selection) {
        leg.setPrimaryTrend(selection > 0 ? SIGN_DOWN : SIGN_UP);
        view.rebindBot(leg);
    }

    public void setPresetPercent(MarketQuote leg, int selection) {
        leg.setPrimaryTrend(selection > 0 ? SIGN_DOWN : SIGN_UP);
        view.refreshBotStopLoss(leg);
    }

    public void setPresetAmount(MarketQuote leg, int selection) {
        // Any position above 0 sets the flag.
        leg.setSecondaryQuoted(selection > 0);
        view.rebindBot(leg);
    }

    /** Fixed total ("FT") first, fixed units second. */
    public void setUnitMode(MarketQuote leg, int selection) {
        // Any position other than 0 gives "N".
        leg.setStatus(selection == 0 ? "FT" : "N");
        view.rebindBot(leg);
    }

    /** A percentage of the bought amount ("PFB") first, fixed units second. */
    public void setBaseOption(MarketQuote leg, int selection) {
        leg.setStatus(selection == 0 ? "PFB" : "N");
        view.rebindBot(leg);
    }

    /** Early orders are part of the extension pack. */
    public void setEarlyOrderOption(MarketQuote leg, int selection) {
        // Without the pack the row is rebound to undo the pick, and the flag stays unchanged.
        if (selection > 0 && !session.hasExtPackAccess()) {
            view.showPack1PremiumNotEnabled();
            view.rebindBot(leg);
            return;
        }
        leg.setEslFlag(selection > 0);
        view.refreshBotFee(leg);
    }

    public void setOperationEnabled(MarketQuote leg, boolean enabled) {
        // This stores the flag without redrawing the row.
        leg.setCrossFlag(enabled);
    }

    public void setComparator(MarketQuote leg, int selection) {
        String[] comparators = {"<=", ">=", "RANGE"};
        // An out-of-range position keeps the old comparator but still redraws.
        if (selection >= 0 && selection < comparators.length) {
            leg.setVenue(comparators[selection]);
        }
        view.rebindBot(leg);
    }

    // ---------------------------------------------------------------- save

    /**
     * Checks the coin, the operations, the purchase and the free bot slots, then saves: a new bot
     * runs at once, an edited one asks whether to continue it or keep it paused.
     */
    public void resetAndSubmit() {
        // Every row is committed first, even when a later check then stops the save.
        for (MarketQuote leg : sheet.getLegs()) {
            view.commitBotEdit(leg);
        }
        // Checks run in this order. A user who is not logged in sees the real-bots notice
        // whichever mode is on.
        if (!session.isLoggedIn()) {
            view.showRealBotsPremiumNotEnabled();
            return;
        }
        if (coin == null || coin.isEmpty() || market == null || market.isEmpty()) {
            view.showErrorMessage(context.getString(R.string.select_valid_coin_error));
            return;
        }
        if (sheet.getLegs().isEmpty()) {
            view.showErrorMessage(context.getString(R.string.introduce_units_error));
            return;
        }
        BotManager manager = BotManager.getInstance(context);
        if (virtualBot) {
            // A virtual bot without the purchase needs a free virtual slot, and editing an
            // existing bot skips this check.
            if (!session.hasTradingAccess() && manager.getFilledCount() <= 0 && !updateBot) {
                view.showErrorMessage(context.getString(R.string.max_free_virtual_bots_reached_error_text));
                return;
            }
        } else if (!session.hasTradingAccess()) {
            view.showRealBotsPremiumNotEnabled();
            return;
        }
        // New bots, real or virtual, also need getPendingCount above 0.
        if (!updateBot && manager.getPendingCount() <= 0) {
            view.showErrorMessage(context.getString(R.string.max_bots_reached_error_text));
            return;
        }
        // Market and coin are written back with the same crossing that applySignal read them with.
        sheet.setSymbol(market);
        sheet.setMarket(coin);
        sheet.setExchange(MARKET_TYPE);
        sheet.setAutoFlag(virtualBot ? "true" : "false");
        if (updateBot) {
            // An edit is not saved here. The dialog's answer leads to saveBotAndExit.
            view.showContinueBotDialog(sheet);
        } else {
            view.showLoadingView();
            manager.runOrder(sheet, new OnPriceResult() {
                @Override
                public void onResult(ApiErrorInfo error) {
                    finishSaving(error);
                }
            });
        }
    }

    /** An edited bot is stored running (continueBot) or paused. */
    public void saveBotAndExit(TradeSheet bot, boolean continueBot) {
        view.showLoadingView();
        BotManager.getInstance(context).changeOrderState(bot, continueBot, new OnStatusResult() {
            @Override
            public void onResult(ApiErrorInfo error) {
                finishSaving(error);
            }
        });
    }

    /**
     * On success the selected bot is cleared, syncing is flagged and the screen closes. On error
     * the screen stays open with loading hidden.
     */
    private void finishSaving(ApiErrorInfo error) {
        if (view == null) {
            return;
        }
        view.hideLoadingView();
        if (error != null) {
            view.showErrorMessage(context.getString(R.string.generic_error));
            return;
        }
        BotManager.getInstance(context).clearSelectedOrder();
        BotManager.getInstance(context).setSyncing(true);
        activity.finish();
    }

    /** The warnings of the save checks, once confirmed, save the bot. */
    public void acknowledgeSmallGap(int index) {
        // The index is ignored. Each acknowledgement reruns the whole submit, including the row
        // commits and every check.
        resetAndSubmit();
    }

    public void acknowledgeImminent(int index) {
        resetAndSubmit();
    }

    public void acknowledgeTriggerGap(int index) {
        resetAndSubmit();
    }

    public void acknowledgeWarning(int index) {
        resetAndSubmit();
    }
}

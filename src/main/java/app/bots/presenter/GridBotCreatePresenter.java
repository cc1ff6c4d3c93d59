/*
 * Drives the create-grid-bot screen. It keeps the chosen base currency, coin and five grid inputs
 * in fields, turns them into buy and sell price levels with the amounts they need, checks them,
 * and stores the bot. Picking a coin goes through setCoin, which resets the inputs and calls
 * fetchCoinDetails. That callback sets up the view, loads both pair balances and starts a 3-second
 * timer whose fetchPrice updates availableBalance, the reference price used by recalculateGrid.
 * Each input setter parses and rounds its text, shows it and reruns recalculateGrid, and
 * onSubmitClicked runs validateInputs on those results before placeOrder saves a BotItem.
 */
package app.bots.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import app.billing.purchase.listeners.helper.TradingPurchaseManager;
import app.chart.style.EventTracker;
import app.chart.style.LocaleConstants;
import app.exchange.model.Execution;
import app.exchange.model.MarketInfo;
import app.exchange.model.Tally;
import app.exchange.model.Totals;
import app.gridbot.listener.GridBotCreateView;
import app.model.response.ApiErrorInfo;
import app.orders.interactor.OrdersInteractor;
import app.orders.interactor.WalletSync;
import app.presenter.base.BasePresenter;
import app.quote.model.BotItem;
import app.trade.bot.GridBotStorage;
import app.ui.callback2.ChangeListener;
import app.ui.callback2.DoubleListener;
import app.ui.callback2.ProgressListener;
import app.wallet.callback.OnWalletResult;

import com.zalvelio.forbittrex.modules.bots.presentation.ui.activity.CreateGridBotRDActivity;
import com.zalvelio.forbittrex.modules.main.presentation.navigation.MainNavigator;
import com.profittrading.forbinanceus.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Its fields are read and written by view calls, service callbacks and the polling timer's thread
 * alike, so the coin, base currency and cached inputs are shared state for every method below.
 */
public class GridBotCreatePresenter extends BasePresenter {
  protected Context context;
  protected CreateGridBotRDActivity activity;
  private GridBotCreateView view;
  private Timer refreshTimer;
  /**
   * Empty string means no coin is selected; setCoin, onBaseCurrencySelected and showFeeNotice set
   * it back to "".
   */
  private String coin = "";
  /**
   * Set by startNewOrder after a coin's details fail to load; while true, validateInputs rejects,
   * openCoinChart does nothing and the next price poll cancels the timer.
   */
  private boolean refreshing = false;
  private boolean loading = false; // True while loading coin details
  private String baseCurrency = "BTC";
  /**
   * Position of coin in coinSymbols, or -1 when there is none; onCoinIndexSelected uses it to
   * ignore a repeated pick.
   */
  private int selectedIndex = -1;
  /**
   * Holds the getNet value of the last loadAccountInfo result; recalculateGrid uses it as the
   * reference price that splits levels into buys and sells, and the balance check uses it to price
   * missing coin.
   */
  private double availableBalance = 0;
  /**
   * Built from the locale without the '.' symbols set in the constructor, so its decimal separator
   * follows LocaleConstants.defaultLocale; the constructor gives it at least 2 and at most 8
   * decimals.
   */
  DecimalFormat priceFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
  private double maxPrice = 0; // Cached value for the current coin
  private double minPrice = 0; // Cached value for the current coin
  private double stopLoss = 0; // Cached value for the current coin
  private int gridCount = 0; // Cached value for the current coin
  private double amountPerGrid = 0; // Cached value for the current coin

  /**
   * Filled by the loadBalances callbacks: quoteBalance for the base currency side, coinBalance for
   * the coin side.
   */
  private double quoteBalance = 0;
  private double coinBalance = 0;
  /**
   * Set by recalculateGrid: minQuoteAmount is the cost of all buy levels with 0.1% added,
   * minCoinAmount the coin needed for all sell levels.
   */
  private double minQuoteAmount = 0;
  private double minCoinAmount = 0;
  /**
   * totalCost sums price times amount over every level; profitPercent is one step's gain over that
   * total, as a percentage.
   */
  private double totalCost = 0;
  private double profitPercent = 0;
  /**
   * Coin shortfall worked out in validateInputs, later sent as the quantity in submitOrder.
   */
  private double minOrderSize = 0;
  /**
   * Set once coin details have loaded; lets reloadData restart polling and onPause stop it.
   */
  private boolean orderPlaced = false;
  private OrdersInteractor tradeService;
  private WalletSync accountService;
  private TradingPurchaseManager userSettings;
  private ArrayList<String> coinList;
  private ArrayList<String> coinSymbols;
  /**
   * These four use '.' and no grouping; quantityFormat and upperQuantityFormat get new patterns
   * before each use, so the constructor's pattern only holds until the first setter or balance
   * check runs.
   */
  DecimalFormat rateFormat;
  DecimalFormat limitFormat;
  DecimalFormat quantityFormat;
  DecimalFormat upperQuantityFormat;
  DecimalFormat percentFormat;

  /**
   * Constructor. Initializes the view and services needed by the presenter.
   */

  public GridBotCreatePresenter(final GridBotCreateView view, final Context ctx, final CreateGridBotRDActivity activity) {
    super(AndroidSchedulers.mainThread(), Schedulers.io());
    this.view = view;
    this.context = ctx;
    this.activity = activity;

    // All three services share the main-thread and io schedulers; coinList is a new list filled
    // once from the saved base currencies.
    this.tradeService = new OrdersInteractor(AndroidSchedulers.mainThread(), Schedulers.io(), ctx);
    this.accountService = new WalletSync(AndroidSchedulers.mainThread(), Schedulers.io(), ctx);
    this.userSettings = new TradingPurchaseManager(AndroidSchedulers.mainThread(), Schedulers.io(), ctx);

    this.coinList = new ArrayList<String>();
    for (final String coin : userSettings.getBaseCurrencies()) {
      this.coinList.add(coin);
    }

    this.coinSymbols = new ArrayList<String>();

    // The fixed '.' separator lets rateFormat's output go straight into Double.valueOf in
    // setAmountPerGrid, whatever the locale.
    DecimalFormatSymbols dfs = new DecimalFormatSymbols(LocaleConstants.defaultLocale);
    dfs.setDecimalSeparator('.');
    this.rateFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
    // RoundingMode.DOWN truncates: 0.123456789 formats as "0.12345678", so a formatted amount
    // never exceeds the typed one.
    this.rateFormat.setRoundingMode(RoundingMode.DOWN);
    this.rateFormat.setDecimalFormatSymbols(dfs);
    this.rateFormat.setGroupingUsed(false);
    this.rateFormat.applyPattern("0.########");
    this.limitFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
    this.limitFormat.setRoundingMode(RoundingMode.DOWN);
    this.limitFormat.setDecimalFormatSymbols(dfs);
    this.limitFormat.setGroupingUsed(false);
    this.limitFormat.applyPattern("0.########");
    this.quantityFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
    this.quantityFormat.setRoundingMode(RoundingMode.DOWN);
    this.quantityFormat.setDecimalFormatSymbols(dfs);
    this.quantityFormat.setGroupingUsed(false);
    this.quantityFormat.applyPattern("0.########");
    this.upperQuantityFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
    // Rounds up, so a coin shortfall is never understated once it is cut to the lot's decimals.
    this.upperQuantityFormat.setRoundingMode(RoundingMode.UP);
    this.upperQuantityFormat.setDecimalFormatSymbols(dfs);
    this.upperQuantityFormat.setGroupingUsed(false);
    this.upperQuantityFormat.applyPattern("0.########");
    this.priceFormat.setRoundingMode(RoundingMode.DOWN);
    this.priceFormat.applyPattern("0.00######");
    this.percentFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
    this.percentFormat.setRoundingMode(RoundingMode.DOWN);
    // Exactly two decimals, truncated: 2.0833 shows as "2.08".
    this.percentFormat.applyPattern("0.00");
  }

  /**
   * Finds baseCurrency in coinList ignoring case; when it is absent the loop ends with index equal
   * to the size, which falls back to 0, the first entry.
   */
  private void updateBaseCurrencyIndex() {
    int index = 0;
    for (String currency : coinList) {
      if (currency.equalsIgnoreCase(this.baseCurrency)) {
        break;
      }
      index++;
    }
    if (index >= coinList.size()) {
      index = 0;
    }
    this.view.showBaseCurrencies(coinList, index);
  }

  private void loadCoinSymbols() {
    // Cleared first so a retry or a new base currency never appends to the old list.
    this.coinSymbols.clear();
    // Pull coins by getting markets available for the current base currency
    ArrayList<MarketInfo> marketList = this.tradeService.getMarketList(baseCurrency);
    // Markets may not be loaded yet: on null or empty the method re-posts itself every 500 ms on
    // the calling thread's looper, with no retry limit, until markets appear.
    if (marketList == null || marketList.isEmpty()) {
      final Handler handler = new Handler();
      handler.postDelayed(new Runnable() {
        @Override
        public void run() {
          loadCoinSymbols();
        }

      }, 500);
    } else {
      // Any exception stops the loop and keeps the symbols gathered so far.
      try {
        for (MarketInfo market : marketList) {
          this.coinSymbols.add(market.getShortSymbol().toUpperCase());
        }
      }
      catch (Exception e) {
      }
      // The list is shown with the current coin preselected, or -1 when the coin is not among
      // these markets.
      int index = this.findSelectedCoinIndex();
      // Update the view
      this.view.showCoins(this.coinSymbols, index);
    }
  }

  /**
   * Clears coin and the refreshing flag but leaves the cached inputs; only the fee coin label and
   * the fee explanation change.
   */
  private void showFeeNotice() {
    this.coin = "";
    this.refreshing = false;
    String bnbCoin = this.userSettings.getFeeCoin();
    this.view.showFeeCoin(bnbCoin);
    String informationText = context.getString(R.string.profit_per_grid_above_fees_text) + String.format(context.getString(R.string.profit_per_grid_above_fees_local_coin_suffix_text), "BNB");
    informationText += ".";
    this.view.showFeeInformation(informationText);
  }

  /**
   * Used when a coin's details fail to load: clears all inputs, marks the coin unavailable and
   * sets refreshing, which locks submission until startCoinLoad clears it.
   */
  private void startNewOrder() {
    this.resetFields();
    this.view.showCoinUnavailable();
    this.refreshing = true;
  }

  /**
   * No checks run here; onSubmitClicked calls it only after validateInputs passes, and submitOrder
   * only after its order call succeeds.
   */
  private void placeOrder() {
    Bundle params = new Bundle();
    params.putString("currency", this.coin);
    EventTracker.logEvent(this.context, "new_grid_bot", params);
    BotItem botItem = new BotItem();
    botItem.setBaseCurrency(baseCurrency);
    botItem.setCoin(this.coin);
    botItem.setMaxPrice(this.maxPrice);
    botItem.setMinPrice(this.minPrice);
    botItem.setStopLoss(this.stopLoss);
    botItem.setGridCount(this.gridCount);
    botItem.setAmountPerGrid(this.amountPerGrid);
    botItem.setTotalCost(this.totalCost);
    // Called after every setter so it sees the complete item.
    botItem.prepare();
    // The result callback does nothing once view is null.
    GridBotStorage.getInstance(this.context).createBot(botItem, new OnWalletResult() {
        @Override
        public void onResult(ApiErrorInfo error) {
            if (view != null) {
              if (error == null) {
                // On success the confirmation is shown and the main screen opens 2000 ms later.
                view.showBotCreated();
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                      // Close the screen after a short delay
                      openHome();
                    }
                }, 2000);
              } else {
                // These two codes also go to the activity's error display, on top of the view
                // error shown below.
                if (error.getCode().equalsIgnoreCase("ERROR_CODE_0429") 
                    || error.getCode().equalsIgnoreCase("ERROR_CODE_0503")) {
                  showApiError(error.getMessage());
                }
                String errorMessage = error.getMessage();
                // Make sure there's an error message to present to the user
                if (errorMessage != null && !errorMessage.isEmpty()) {
                  if (errorMessage.equalsIgnoreCase("APIKEY_INVALID")) {
                    errorMessage = context.getString(R.string.invalid_api_keys_error);
                  } else if (errorMessage.equalsIgnoreCase("DUST_TRADE_DISALLOWED_MIN_VALUE_50K_SAT")) {
                    errorMessage = context.getString(R.string.min_transaction_50k_sat_error);
                  }
                } else {
                  errorMessage = context.getString(R.string.generic_error);
                }
                view.showError(errorMessage);
              }
            }
        }
    });
  }

  /**
   * Runs on each timer tick and reads coin at that moment, so a coin change takes effect on the
   * next poll.
   */
  private void pollPrice() {
    this.fetchPrice(this.coin);
  }

  /**
   * Same loadAccountInfo call as fetchCoinDetails, but it only refreshes availableBalance and the
   * grid.
   */
  private void fetchPrice(final String coin) {
    // Fetch a price
    this.tradeService.loadAccountInfo(this.baseCurrency, coin, true, new ProgressListener() {
        @Override
        public void onProgress(Totals result, ApiErrorInfo error) {
            if (view != null) {
              // On error the old price stays, nothing is redrawn and polling continues.
              if (error != null) {
                return;
              }
              if (error == null && result != null) {
                double newPrice = result.getNet();
                availableBalance = newPrice;
              }
              // Update available balance
              showAvailableBalance();
              // While refreshing make sure we stop polling early
              if (refreshing) {
                stopPolling();
              }

              // Rerun so the buy and sell split and the amounts follow the new reference price.
              recalculateGrid();
            }
        }
    });
  }

  private void showApiError(String errorMessage) {
    if (this.activity != null ) {
      this.activity.showError(errorMessage) ;
    }
  }

  /**
   * Cancels any earlier timer first, so at most one poll timer exists; the first tick fires 3 s
   * after the call, then every 3 s on the Timer's own thread.
   */
  private void startPolling() {
    this.stopPolling();
    this.refreshTimer = new Timer();
    refreshTimer.schedule(new TimerTask() {
        @Override
        public void run() {
          pollPrice();
        }
    }, 3*1000, 3*1000);
  }

  /**
   * Timer.cancel stops later ticks; nulling the field lets startPolling and stopPolling be called
   * in any order.
   */
  private void stopPolling() {
    if (this.refreshTimer != null) {
      this.refreshTimer.cancel();
      this.refreshTimer = null;
    }
  }

  private void showAvailableBalance() {
    // Update the view
    this.view.showAvailableBalance(this.availableBalance);
  }

  /**
   * Case-insensitive search of coinSymbols: coin "eth" in ["BTC","ETH"] gives 1, while "" or an
   * unlisted coin gives -1; the result is also stored in selectedIndex.
   */
  private int findSelectedCoinIndex() {
    int index = 0;
    boolean found = false;
    for (String listedCoin : this.coinSymbols) {
      if (listedCoin.equalsIgnoreCase(this.coin)) {
        found = true;
        break;
      }
      index++;
    }
    if (index >= this.coinSymbols.size() || !found) {
      index = -1;
    }
    selectedIndex = index;
    return index;
  }

  /**
   * Returns true only when every check passes; a false result has already shown its message,
   * either through view.showError at the end or through the balance warning.
   */
  private boolean validateInputs() {
    boolean canSubmit = true;
    String errorMessage = "";

    // Limits for this pair are loaded before minTrade and minUnits are read.
    this.tradeService.loadTradeLimits(this.baseCurrency, this.coin);
    double minTrade = this.tradeService.getMinTradeValue(this.baseCurrency, this.coin);
    double minUnits = this.tradeService.getMarginValue(this.baseCurrency, this.coin);

    // Quote value of one grid at the lowest price: minPrice 10 and amountPerGrid 0.5 give 5,
    // compared with minTrade below.
    double amountByPrice = this.minPrice * this.amountPerGrid;

    // The field checks form one chain, so only the first failing rule sets the message;
    // maintenance mode or a missing or locked coin skips every other check.
    if (this.userSettings.isGridBotUnderMaintenance()) {
      canSubmit = false;
      errorMessage = this.context.getString(R.string.grid_bot_under_maintenance);
    } else if (this.coin == null || this.coin.isEmpty() || this.refreshing) {
      canSubmit = false;
      errorMessage = this.context.getString(R.string.select_valid_coin_error);
    } else {
      if (this.maxPrice == 0) {
        canSubmit = false;
        errorMessage = this.context.getString(R.string.introduce_max_price_error);
      } else if (this.minPrice == 0) {
        canSubmit = false;
        errorMessage = this.context.getString(R.string.introduce_min_price_error);
      } else if (this.stopLoss < 0) {
        canSubmit = false;
        errorMessage = this.context.getString(R.string.wrong_stop_loss_error);
      } else if (this.stopLoss >= this.minPrice) {
        canSubmit = false;
        errorMessage = this.context.getString(R.string.stop_lower_than_min_price_error);
      } else if (this.gridCount == 0) {
        canSubmit = false;
        errorMessage = this.context.getString(R.string.introduce_number_of_grids_error);
      } else if (this.amountPerGrid == 0) {
        canSubmit = false;
        errorMessage = this.context.getString(R.string.introduce_amount_per_grid_error);
      } else if (this.maxPrice <= this.minPrice) {
        canSubmit = false;
        errorMessage = this.context.getString(R.string.max_price_higher_than_min_price_error);
      } else if (this.gridCount < 3) {
        canSubmit = false;
        errorMessage = String.format(this.context.getString(R.string.min_grid_number_error), 3);
      } else if (this.gridCount > 100) {
        canSubmit = false;
        errorMessage = String.format(this.context.getString(R.string.max_grid_number_error), 100);
      } else if (this.profitPercent <= 0.1) {
        canSubmit = false;
        errorMessage = String.format(this.context.getString(R.string.profit_per_grid_higher_than_exchange_fee_error), 0.1);
      }

      // Minimum trade and balance checks run regardless and override earlier messages
      if (amountByPrice < minTrade) {
        canSubmit = false;
        String minPriceText = priceFormat.format(new BigDecimal(this.minPrice).setScale(8, RoundingMode.HALF_DOWN));
        String amountPerGridText = priceFormat.format(new BigDecimal(this.amountPerGrid).setScale(8, RoundingMode.HALF_DOWN));
        String minOrderSizeText = priceFormat.format(new BigDecimal(minTrade).setScale(8, RoundingMode.HALF_DOWN));
        String totalCostText = priceFormat.format(new BigDecimal(amountByPrice).setScale(8, RoundingMode.HALF_DOWN));
        errorMessage = String.format(this.context.getString(R.string.create_grid_bot_min_trade_error), minOrderSizeText, totalCostText, minPriceText, amountPerGridText);
      } else if (this.amountPerGrid < minUnits) {
        canSubmit = false;
        String minOrderSizeText = priceFormat.format(new BigDecimal(minUnits).setScale(8, RoundingMode.HALF_DOWN));
        errorMessage = String.format(this.context.getString(R.string.min_trade_units_error), minOrderSizeText);
      }

      // Runs after the minimum checks and replaces their message when either balance is below what
      // recalculateGrid asked for.
      if (this.quoteBalance < this.minQuoteAmount || this.coinBalance < this.minCoinAmount) {
        if (this.coinBalance < this.minCoinAmount) {
          // Missing coin plus 0.1%: minCoinAmount 2 and coinBalance 1.5 give 0.5005, and with 2
          // lot decimals the upward pattern "#.##" turns it into 0.51.
          double coinAmountFaltante = (this.minCoinAmount - this.coinBalance) * 1.001;
          try {
            // Set correct quote quantity size
            int allowedDecimalPlaces = tradeService.getLotSize(this.baseCurrency, this.coin, this.availableBalance);
            // The pattern is "#" plus "." and one '#' per allowed decimal; zero decimals leave
            // "#", which rounds to whole units.
            String maskFormat = "";
            for ( int ix = 0; ix < allowedDecimalPlaces; ix++) {
              maskFormat += "#";
            }
            String prefixFormat = "#";
            if (!maskFormat.isEmpty()) {
              maskFormat = "." + maskFormat;
            }
            prefixFormat += maskFormat;
            this.upperQuantityFormat.applyPattern(prefixFormat);
            String amount = this.upperQuantityFormat.format(coinAmountFaltante);
            coinAmountFaltante = this.upperQuantityFormat.parse(amount).doubleValue();
          }
          catch(Exception e) {
            e.printStackTrace();
          }
          // If formatting failed this holds the unrounded shortfall.
          this.minOrderSize = coinAmountFaltante;
          // Quote cost of buying the shortfall at availableBalance plus 0.1%: 0.51 at price 12
          // gives about 6.126.
          double comprarCoinAmountFaltante = (coinAmountFaltante * this.availableBalance) * 1.001;
          // If the quote balance covers the buy levels plus that purchase, such as 30 against
          // 21.021 + 6.126, the user gets a balance warning and validation stops here without
          // view.showError.
          if (this.quoteBalance > this.minQuoteAmount + comprarCoinAmountFaltante) {
            String coinQuantityText = priceFormat.format(new BigDecimal(minQuoteAmount).setScale(8, RoundingMode.HALF_DOWN));
            String coinAdquiridoText = priceFormat.format(new BigDecimal(this.minCoinAmount).setScale(8, RoundingMode.HALF_DOWN));
            String coinQuantityTextMinOrder = priceFormat.format(new BigDecimal(this.minOrderSize).setScale(8, RoundingMode.HALF_DOWN));
            errorMessage = String.format(this.context.getString(R.string.create_grid_bot_min_error), coinQuantityText, this.baseCurrency, coinAdquiridoText, this.coin, coinQuantityTextMinOrder, this.coin);
            String bnbCoin = "BNB";
            errorMessage += String.format(this.context.getString(R.string.create_grid_bot_min_suffix_error), bnbCoin);
            this.showValidationError(errorMessage);
            return false;
          } else {
            String coinQuantityText = priceFormat.format(new BigDecimal(minQuoteAmount).setScale(8, RoundingMode.HALF_DOWN));
            String coinAdquiridoText = priceFormat.format(new BigDecimal(this.minCoinAmount).setScale(8, RoundingMode.HALF_DOWN));
            errorMessage = String.format(this.context.getString(R.string.create_grid_bot_min_error2), coinQuantityText, this.baseCurrency, coinAdquiridoText, this.coin);
            canSubmit = false;
          }
        } else {
            String coinQuantityText = priceFormat.format(new BigDecimal(minQuoteAmount).setScale(8, RoundingMode.HALF_DOWN));
            String coinAdquiridoText = priceFormat.format(new BigDecimal(this.minCoinAmount).setScale(8, RoundingMode.HALF_DOWN));
            errorMessage = String.format(this.context.getString(R.string.create_grid_bot_min_error2), coinQuantityText, this.baseCurrency, coinAdquiridoText, this.coin);
            canSubmit = false;
        }
      }
    }

    // Shown once, with whichever message was set last.
    if (!canSubmit) {
      this.view.showError(errorMessage);
    }

    return canSubmit;
  }

  /**
   * The coin argument only goes to the service; the success path reads the coin field for the pair
   * label, balances and polling.
   */
  private void fetchCoinDetails(final String coin) {
    this.tradeService.loadAccountInfo(this.baseCurrency, coin, true, new ProgressListener() {
      @Override
      public void onProgress(Totals result, ApiErrorInfo error) {
        // Cleared on every outcome, errors included.
        loading = false;
        if (view != null) {
          if (error == null) {
            view.showCoinDetails();
            refreshing = false;
            view.enableInputs();
            view.hideMessages();
            view.hideLoading();
            view.showGridSettings();
            view.showCreateButton();
            // On success the inputs unlock and the grid controls show before balances and price
            // arrive.
            clearState();
            view.showPair(GridBotCreatePresenter.this.coin, baseCurrency);
            loadBalances(GridBotCreatePresenter.this.coin);
            // Zeroed first so a null result leaves no price from a previous coin.
            availableBalance = 0;
            if (error == null && result != null) {
              double newPrice = result.getNet();
              availableBalance = newPrice;
            }
            // Polling starts here, and orderPlaced then lets reloadData and onPause manage it.
            startPolling();
            // Update available balance
            showAvailableBalance();
            orderPlaced = true;
          } else if (error.getCode().equalsIgnoreCase("ERROR_CODE_0429") || error.getCode().equalsIgnoreCase("ERROR_CODE_0503")) {
            showApiError(error.getMessage());
            view.hideLoading();
          } else if (!refreshing) {
            startNewOrder();
          }
        }
      }
    });
  }

  /** Reads the free balances of both assets of the pair for the balance check, and shows them. */
  private void loadBalances(final String coin) {
    // The (base, coin) call fills quoteBalance and the (coin, base) call fills coinBalance; each
    // value is dropped on error or when coin changed before its callback arrived.
    this.tradeService.getTradeFee(this.baseCurrency, coin, "", new DoubleListener() {
      @Override
      public void onDouble(double value, ApiErrorInfo error) {
        if (error == null && coin.equalsIgnoreCase(GridBotCreatePresenter.this.coin)) {
          quoteBalance = value;
          // The boolean tells the activity which side it is: false for the base currency, true for
          // the coin.
          activity.showAvailable(false, baseCurrency, value);
        }
      }
    });
    this.tradeService.getTradeFee(coin, this.baseCurrency, "", new DoubleListener() {
      @Override
      public void onDouble(double value, ApiErrorInfo error) {
        if (error == null && coin.equalsIgnoreCase(GridBotCreatePresenter.this.coin)) {
          coinBalance = value;
          activity.showAvailable(true, coin, value);
        }
      }
    });
  }

  /**
   * Zeroes the five inputs and all derived amounts and clears their fields; coin, baseCurrency,
   * availableBalance and selectedIndex are kept.
   */
  private void resetFields() {
    this.view.hideLoading();
    this.maxPrice = 0;
    this.minPrice = 0;
    this.stopLoss = 0;
    this.gridCount = 0;
    this.amountPerGrid = 0;
    this.coinBalance = 0;
    this.quoteBalance = 0;

    this.minQuoteAmount = 0;
    this.minCoinAmount = 0;
    this.totalCost = 0;
    this.profitPercent = 0;
    this.minOrderSize = 0;

    this.view.clearMaxPriceInput();
    this.view.hideMessages();
    this.view.clearMinPriceInput();
    this.view.clearStopLossInput();
    this.view.clearGridCountInput();
    this.view.clearAmountInput();
  }

  /**
   * Releases the settings manager and drops the trade service subscriptions.
   */
  public void release() {
    this.userSettings.release();
    this.tradeService.disposeSubscriptions();
  }

  /**
   * Redraws the layout, inputs and coin label from current state without reloading any data.
   */
  public void refreshView() {
    this.view.updateLayout();
    this.view.refreshInputs();
    // Update coin name on the action label
    this.view.showCoinLabel(this.coin);
    if (this.coin != null && !this.coin.isEmpty() && this.refreshing) {}
  }

  /**
   * Clears refreshing before the load so a failed load goes to startNewOrder instead of being
   * ignored.
   */
  public void startCoinLoad() {
    this.view.showLoading();
    this.loading = true;
    this.refreshing = false;
    this.fetchCoinDetails(this.coin);
  }

  public void onPageShown() {
    this.view.refreshPage();
  }

  /**
   * Without grid bot access the selection is cleared and no other state changes.
   */
  public void setCoin(String asset) {
    if (!this.userSettings.hasGridBotAccess()) {
      this.view.showAccessRequired();
      // Clear coin and price labels
      this.view.clearCoinSelection();
      // Update Layout
      this.view.updateLayout();
      return;
    } else if (asset != null && asset.isEmpty()) {
      stopPolling();
      this.resetFields();
      this.coin = "";
      selectedIndex = -1;
      return;
    } else if (asset != null && !asset.equalsIgnoreCase(this.coin)) {
      this.coin = asset;
      this.resetFields();
      this.startCoinLoad();
    } else if (asset != null && asset.isEmpty()) {
      this.startNewOrder();
    }
    // Update Layout
    this.view.updateLayout();
  }

  /**
   * Sends a market order for minOrderSize together with availableBalance; placeOrder creates the
   * bot only when that call returns no error.
   */
  public void submitOrder() {
    this.tradeService.placeLeverageOrder(this.baseCurrency, this.coin, this.minOrderSize, availableBalance, false, "market", "NONE", 
      new ChangeListener() {
      @Override
      public void onError(Execution oe) { }

      @Override
      public void onChange(Tally updatedTally, ApiErrorInfo error) {
        if (view != null) {
          if (error == null) {
            placeOrder();
          } else {
            // Same error mapping as in placeOrder.
            if (error.getCode().equalsIgnoreCase("ERROR_CODE_0429") 
                || error.getCode().equalsIgnoreCase("ERROR_CODE_0503")) {
              showApiError(error.getMessage());
            }
            String errorMessage = error.getMessage();
            // Make sure there's an error message to present to the user
            if (errorMessage != null && !errorMessage.isEmpty()) {
              if (errorMessage.equalsIgnoreCase("APIKEY_INVALID")) {
                errorMessage = context.getString(R.string.invalid_api_keys_error);
              } else if (errorMessage.equalsIgnoreCase("DUST_TRADE_DISALLOWED_MIN_VALUE_50K_SAT")) {
                errorMessage = context.getString(R.string.min_transaction_50k_sat_error);
              }
            } else {
              errorMessage = context.getString(R.string.generic_error);
            }
            view.showError(errorMessage);
          }
        }
      }
    });
  }

  public void onFeeInfoRequested() {
    this.showFeeNotice();
  }

  /**
   * Reapplies the base currency choice and reloads the symbols; polling restarts only when a
   * coin's details have loaded.
   */
  public void reloadData() {
    this.updateBaseCurrencyIndex();
    this.loadCoinSymbols();
    if (this.coin != null && !this.coin.isEmpty()) {
      this.clearState();
    }
    // Resume polling once coin details were loaded
    if (this.orderPlaced) {
      this.startPolling();
    }
  }

  public void onInit() {
    
  }

  /**
   * Pairs with reloadData: the timer is stopped only when coin details loaded and polling could
   * have started.
   */
  public void onPause() {
    // Stop polling while paused
    if (this.orderPlaced) {
      this.stopPolling();
    }
  }

  /**
   * A passing validation creates the bot directly, without the market order that submitOrder
   * sends.
   */
  public void onSubmitClicked() {
    if (this.validateInputs()) {
      this.placeOrder();
    }
  }

  /**
   * Spaces gridCount levels evenly from minPrice to maxPrice, leaves one out, sorts the rest into
   * buys below and sells above availableBalance, then derives the amounts validateInputs checks.
   */
  public void recalculateGrid() {
    // Zeroed first so no early return leaves stale minimums.
    minQuoteAmount = 0;
    minCoinAmount = 0;
    ArrayList<Double> buyPrices = new ArrayList<Double>();
    ArrayList<Double> sellPrices = new ArrayList<Double>();
    double rangeSize = this.maxPrice - this.minPrice;
    // After setGridCount, gridCount is 0 or within 3 to 100, so when nonzero the divisor is at
    // least 2: min 10, max 14 and 5 grids give step 1.
    double nextStep = rangeSize / (this.gridCount - 1);
    int remainingSteps = this.gridCount - 1;
    double currentPrice = this.minPrice;
    double nextPrice = currentPrice + nextStep;
    double preselectedPriceCurrency = this.availableBalance;
    double quantityPerStep = this.amountPerGrid;
    // Any missing input clears the derived values and the order list; the step computed above goes
    // unused then.
    if (this.maxPrice == 0 || this.minPrice == 0 || this.gridCount == 0 || this.amountPerGrid == 0) {
      this.minCoinAmount = 0;
      this.minQuoteAmount = 0;
      this.totalCost = 0;
      this.profitPercent = 0;
      this.view.showMinimumAmounts("-", "-");
      this.view.showProfitPerGrid("-");
      this.view.clearGridOrders();
      this.view.hideGridOrders();
      return;
    }
    // Reference below the range: every level above minPrice becomes a sell (11, 12, 13, 14 in the
    // example) and minPrice itself is left out.
    if (preselectedPriceCurrency < currentPrice) {
      for (int ix = 0; ix < remainingSteps; ix++) {
        currentPrice = currentPrice + nextStep;
        sellPrices.add(currentPrice);
      }
    } else if (preselectedPriceCurrency > this.maxPrice) {
      for (int ix = 0; ix < remainingSteps; ix++) {
        buyPrices.add(currentPrice);
        currentPrice = currentPrice + nextStep;
      }
    } else {
      // Inside the range one level next to the reference is skipped. With price 11.7, 10 and 11
      // are buys, 12 is skipped, 13 and 14 are sells; with 11.2, 10 is a buy, 11 is skipped, and
      // 12, 13 and 14 are sells.
      boolean wasBuyPrice = false;
      boolean sellPriceAdded = false;
      for (int ix = 0; ix < remainingSteps; ix++) {
        // This step follows a buy placed at the reference level and adds nothing, except that on
        // the last step it still adds the top level as a sell.
        if (wasBuyPrice) {
          if (ix == remainingSteps - 1) {
            sellPrices.add(nextPrice);
          }
          currentPrice = currentPrice + nextStep;
          nextPrice = currentPrice + nextStep;
          wasBuyPrice = false;
        } else {
          if (sellPriceAdded) {
            sellPrices.add(currentPrice);
          } else {
            // The reference lies in [current, next]: at or above the midpoint current becomes a
            // buy and the next level is skipped, below it current itself is skipped; every later
            // level is a sell.
            if (preselectedPriceCurrency >= currentPrice && preselectedPriceCurrency <= nextPrice) {
              double breakPriceStep = (currentPrice + nextPrice) / 2.0;
              if (preselectedPriceCurrency >= breakPriceStep) {
                buyPrices.add(currentPrice);
                wasBuyPrice = true;
              }
              sellPriceAdded = true;
            } else {
              buyPrices.add(currentPrice);
            }
          }

          // On the last step the top level, maxPrice, is added as a sell.
          if (ix == remainingSteps - 1) {
            sellPrices.add(nextPrice);
          }
          currentPrice = currentPrice + nextStep;
          nextPrice = currentPrice + nextStep;
        }
      }
    }

    // With no levels both minimums are zero and the order list is hidden.
    if (buyPrices.size() == 0 && sellPrices.size() == 0) {
      this.minCoinAmount = 0;
      this.minQuoteAmount = 0;
      this.view.clearGridOrders();
      this.view.hideGridOrders();
    } else {
      double buyCost = 0;
      double quoteTotalAmount = 0;
      double sellCostOutput = 0;

      for (Double price : buyPrices) {
        // Buy cost carries 0.1% on top: with amount 1 and buys at 10 and 11 it sums to 21.021.
        double minCostStep = (price * quantityPerStep) * 1.001;
        buyCost = buyCost + minCostStep;
        double sumBuyStep = price * quantityPerStep;
        quoteTotalAmount = quoteTotalAmount + sumBuyStep;
      }

      for (Double price : sellPrices) {
        // Each sell needs amountPerGrid of coin, so minCoinAmount is the amount times the sell
        // count, 2 for sells at 13 and 14.
        double sellCostStep = quantityPerStep;
        sellCostOutput = sellCostOutput + sellCostStep;
        double sumSellStep = price * quantityPerStep;
        quoteTotalAmount = quoteTotalAmount + sumSellStep;
      }
      this.minCoinAmount = sellCostOutput;
      this.minQuoteAmount = buyCost;
      this.totalCost = quoteTotalAmount;
      // One step's gain over the whole grid value: step 1, amount 1 and total 10 + 11 + 13 + 14 =
      // 48 give 2.0833, shown as "2.08%".
      this.profitPercent = (nextStep * quantityPerStep) / quoteTotalAmount;
      this.profitPercent = this.profitPercent * 100.0;
      String minSellingText = priceFormat.format(new BigDecimal(this.minCoinAmount).setScale(8, RoundingMode.HALF_DOWN));
      String minBuyingText = priceFormat.format(new BigDecimal(this.minQuoteAmount).setScale(8, RoundingMode.HALF_DOWN));
      this.view.showMinimumAmounts(minSellingText, minBuyingText);
      String profitText = percentFormat.format(this.profitPercent) + "%";
      this.view.showProfitPerGrid(profitText);
      // Reversed so both lists run from the highest price to the lowest when passed to the view.
      Collections.reverse(buyPrices);
      Collections.reverse(sellPrices);

      // Decimal places for showing prices, asked from the trade service at the reference price.
      int priceDecimalPlaces = this.tradeService.getLeverage(baseCurrency, coin, preselectedPriceCurrency);
      this.view.setGridOrders(baseCurrency, coin, this.amountPerGrid, buyPrices, sellPrices, preselectedPriceCurrency, priceDecimalPlaces);

      // Show grid options
      this.view.showGridOrders();
    }
  }

  private void clearState() {
  }

  public void openHome() {
    MainNavigator.openMain(this.activity, null);
  }

  /**
   * Logs the tutorial event before opening the tutorial screen.
   */
  public void openTutorial() {
    EventTracker.logEvent(this.context, "trading_bot_tutorial");
    MainNavigator.openTradingBotTutorial(this.activity,true );
  }

  /**
   * index must be a valid position in coinList. A different currency is saved, the inputs reset,
   * polling stopped and coin cleared before the symbols for the new base load.
   */
  public void onBaseCurrencySelected(int index) {
    String currency = coinList.get(index);
    if (!currency.equalsIgnoreCase(baseCurrency)) {
      baseCurrency = currency;
      // Update stored base currency
      this.userSettings.saveBaseCurrency(this.baseCurrency);
      // Reset fields and stop polling
      this.resetFields();
      this.stopPolling();
      // Clear coin and price labels
      this.view.clearCoinSelection();
      // Reload coin symbols for new base currency
      this.coin = "";
      this.loadCoinSymbols();
      this.view.showSelectedCoin("");
    }
  }

  /**
   * Opens only when a coin is set and the refreshing lock is off.
   */
  public void openCoinChart() {
    if (this.coin != null && !this.coin.isEmpty() && !refreshing) {
      MainNavigator.openNewChartsForMarket(activity, this.coin, this.baseCurrency );
    }
  }

  /**
   * Arguments map by position to max price, min price, stop loss, grid count and amount per grid;
   * each setter reruns recalculateGrid, so validation sees amounts computed from all five values.
   */
  public void applyInputs( String upperPrice,  String sellingPrice,  String stopLossPrice,  String intervalPrice,  String quantityPrice)
  {
    setMaxPrice(upperPrice);
    setMinPrice(sellingPrice);
    setStopLoss(stopLossPrice);
    setGridCount(intervalPrice);
    setAmountPerGrid(quantityPrice);
    onSubmitClicked();
  }

  /**
   * Goes to the view's balance warning rather than showError; validateInputs uses it when the
   * missing coin can be bought.
   */
  public void showValidationError( String input )
  {
    view.showBalanceWarning(input);
  }

  /**
   * Sets both bounds to one value, so maxPrice equals minPrice until one of them changes.
   */
  public void setPrice(final String assetPrice) {
    this.setMaxPrice(assetPrice);
    this.setMinPrice(assetPrice);
  }

  /**
   * Null input is ignored; unparsable text becomes 0, which recalculateGrid treats as missing.
   */
  public void setMaxPrice(final String maxPrice) {
    if (maxPrice != null ) {
      double newPrice = 0;
      try {
        newPrice = Double.parseDouble(maxPrice);
      } catch (NumberFormatException e) {
        // Falls back to 0
      }
      // Round user input to the market's price step and decimals
      try {
        // A positive getPrice result is used as a step, truncating the input to a whole multiple:
        // 1.237 with step 0.01 gives 123 steps, about 1.23.
        double minPriceValue = this.tradeService.getPrice(this.baseCurrency, this.coin);
        if (minPriceValue > 0) {
          int roundedStep = (int) (newPrice / minPriceValue);
          newPrice = roundedStep * minPriceValue;
        }
        // getLeverage gives the allowed decimals; zero falls back to ".########", and
        // quantityFormat's DOWN mode truncates to them.
        int decimalPlaces = this.tradeService.getLeverage(this.baseCurrency, this.coin, newPrice);
        String maskFormat = "";
        for ( int ix = 0; ix < decimalPlaces; ix++) {
          maskFormat += "#";
        }
        if (!maskFormat.isEmpty()) {
          maskFormat = "." + maskFormat;
        }
        String prefixFormat = "#";
        if (maskFormat.isEmpty()) {
          maskFormat = ".########";
        }
        prefixFormat += maskFormat;
        this.quantityFormat.applyPattern(prefixFormat);
        String amount = this.quantityFormat.format(newPrice);
        // Formatting then parsing keeps only the allowed decimals; on any exception newPrice keeps
        // the value reached so far.
        newPrice = this.quantityFormat.parse(amount).doubleValue();
      }
      catch(Exception e) {
        e.printStackTrace();
      }
      // Update cached max price
      this.maxPrice = newPrice;
      this.view.showMaxPrice(this.maxPrice);
      this.recalculateGrid();
    }
  }

  /**
   * Same parsing and rounding as setMaxPrice, for the lower bound.
   */
  public void setMinPrice(final String minPrice) {
    if (minPrice != null ) {
      double newPrice = 0;
      try {
        newPrice = Double.parseDouble(minPrice);
      } catch (NumberFormatException e) {
        // Falls back to 0
      }
      // Round user input to the market's price step and decimals
      try {
        double minPriceValue = this.tradeService.getPrice(this.baseCurrency, this.coin);
        if (minPriceValue > 0) {
          int roundedStep = (int) (newPrice / minPriceValue);
          newPrice = roundedStep * minPriceValue;
        }
        int decimalPlaces = this.tradeService.getLeverage(this.baseCurrency, this.coin, newPrice);
        String maskFormat = "";
        for ( int ix = 0; ix < decimalPlaces; ix++) {
          maskFormat += "#";
        }
        if (!maskFormat.isEmpty()) {
          maskFormat = "." + maskFormat;
        }
        String prefixFormat = "#";
        if (maskFormat.isEmpty()) {
          maskFormat = ".########";
        }
        prefixFormat += maskFormat;
        this.quantityFormat.applyPattern(prefixFormat);
        String amount = this.quantityFormat.format(newPrice);
        newPrice = this.quantityFormat.parse(amount).doubleValue();
      }
      catch(Exception e) {
        e.printStackTrace();
      }
      // Update cached min price
      this.minPrice = newPrice;
      this.view.showMinPrice(this.minPrice);
      this.recalculateGrid();
    }
  }

  /**
   * Rounded like the prices; 0, which unparsable text also produces, passes validateInputs, which
   * rejects only negatives and values at or above minPrice.
   */
  public void setStopLoss(final String stopLoss) {
    if (stopLoss != null ) {
      double newPrice = 0;
      try {
        newPrice = Double.parseDouble(stopLoss);
      } catch (NumberFormatException e) {
        // Falls back to 0
      }
      // Round user input to the market's price step and decimals
      try {
        double minPriceValue = this.tradeService.getPrice(this.baseCurrency, this.coin);
        if (minPriceValue > 0) {
          int roundedStep = (int) (newPrice / minPriceValue);
          newPrice = roundedStep * minPriceValue;
        }
        int decimalPlaces = this.tradeService.getLeverage(this.baseCurrency, this.coin, newPrice);
        String maskFormat = "";
        for ( int ix = 0; ix < decimalPlaces; ix++) {
          maskFormat += "#";
        }
        if (!maskFormat.isEmpty()) {
          maskFormat = "." + maskFormat;
        }
        String prefixFormat = "#";
        if (maskFormat.isEmpty()) {
          maskFormat = ".########";
        }
        prefixFormat += maskFormat;
        this.quantityFormat.applyPattern(prefixFormat);
        String amount = this.quantityFormat.format(newPrice);
        newPrice = this.quantityFormat.parse(amount).doubleValue();
      }
      catch(Exception e) {
        e.printStackTrace();
      }
      // Update cached stop loss price
      this.stopLoss = newPrice;
      this.view.showStopLoss(this.stopLoss);
      this.recalculateGrid();
    }
  }

  /**
   * Parsed as a double and truncated, so "7.9" gives 7; values outside 3 to 100 show an error and
   * store 0, which recalculateGrid treats as missing.
   */
  public void setGridCount(final String numberOfGrids) {
    if (numberOfGrids != null ) {
      int newGridCount = 0;
      try {
        newGridCount = (int)Double.parseDouble(numberOfGrids);
      } catch (NumberFormatException e) {
        // Falls back to 0
      }
      if (newGridCount < 3) {
        this.view.showError(String.format(this.context.getString(R.string.min_grid_number_text), 3));
        newGridCount = 0;
      } else if (newGridCount > 100) {
        this.view.showError(String.format(this.context.getString(R.string.max_grid_number_text), 100));
        newGridCount = 0;
      }
      // Update cached grids count
      this.gridCount = newGridCount;
      this.view.showGridCount(this.gridCount);
      this.recalculateGrid();
    }
  }

  /**
   * Null input is ignored; unparsable text becomes 0.
   */
  public void setAmountPerGrid(final String amountPerGrid) {
    if (amountPerGrid != null ) {
      double newAmountPerGrid = 0;
      try {
        newAmountPerGrid = Double.parseDouble(amountPerGrid);
      } catch (NumberFormatException e) {
        // Falls back to 0
      }
      // Truncated to 8 decimals first; rateFormat's '.' separator lets Double.valueOf read the
      // result.
      double rateValue = Double.valueOf(this.rateFormat.format(newAmountPerGrid));
      // Round user input downwards to the allowed quantity decimals
      try {
        // Quantity decimals depend on balance, NOT on price used for input
        int quantityDecimalPlaces = this.tradeService.getLotSize(this.baseCurrency, this.coin, this.availableBalance);
        // Unlike the price setters, zero decimals here give pattern "#", rounding down to whole
        // units; 0.123456789 with 3 decimals becomes 0.123.
        String maskFormat = "";
        for ( int ix = 0; ix < quantityDecimalPlaces; ix++) {
          maskFormat += "#";
        }
        if (!maskFormat.isEmpty()) {
          maskFormat = "." + maskFormat;
        }
        String prefixFormat = "#";
        prefixFormat += maskFormat;
        this.quantityFormat.applyPattern(prefixFormat);
        String amount = this.quantityFormat.format(rateValue);
        newAmountPerGrid = this.quantityFormat.parse(amount).doubleValue();
      }
      catch(Exception e) {
        e.printStackTrace();
        // On failure the 8-decimal value is kept.
        newAmountPerGrid = rateValue;
      }
      // Update cached amount per grid
      this.amountPerGrid = newAmountPerGrid;
      this.view.showAmountPerGrid(this.amountPerGrid);
      this.recalculateGrid();
    }
  }

  /**
   * index must be non-negative; an index past the list end or equal to selectedIndex changes
   * nothing, otherwise setCoin runs before selectedIndex and the label are updated.
   */
  public void onCoinIndexSelected(int index) {
    if (this.coinSymbols != null && this.coinSymbols.size() > index) {
      if (index == this.selectedIndex) {
        return;
      }
      String symbol = this.coinSymbols.get(index);
      this.setCoin(symbol);
      this.selectedIndex = index;
      this.view.showSelectedCoin(symbol);
    }
  }
}

/*
 * Declares every call a bot creation screen accepts: menu items, market and coin pickers, the bot
 * form's option lists, leverage controls, premium and error prompts, and the list of bot items.
 * isVirtualMode is the only method that returns a value, so every other call goes one way. Bot
 * items here are MarketQuote objects; only showContinueBotDialog takes a TradeSheet.
 */
package app.gridbot.listener;

import app.quote.model.MarketQuote;
import app.quote.model.TradeSheet;

import java.util.ArrayList;

/**
 * View of the trading bot creation screen (CreateBotPresenter); the methods are those
 * CreateTradingBotNewRDActivity implements.
 */
public interface BotCreateView {

    void hideSaveBotMenuItem();

    void showSaveBotMenuItem();

    void showChartsMenuItem();

    void hideChartsMenuItem();

    void hideVirtualMenuItem();

    void showProgressLoadCoin();

    void hideProgressLoadCoin();

    void hideTradingModeSpinner();

    void showTradingModeSpinner();

    void setTradingModes(ArrayList<String> modes, int subcwalletsItemPosition);

    /**
     * Takes thirteen option lists, then four flags, the market type and a fifth flag, all by
     * position. The lists share one type and the flags another, so a swapped argument still
     * compiles and shows up only on screen. Keep this order the same in every implementer and
     * caller when adding an option.
     */
    void initBotsList(ArrayList<String> botUnitsOptions, ArrayList<String> botTotalOptions, ArrayList<String> botPriceOptions, ArrayList<String> minPriceOptions, ArrayList<String> botBaseOptions, ArrayList<String> botUpperOptions, ArrayList<String> botPctDownOptions, ArrayList<String> botPctLockedOptions, ArrayList<String> botPctUpOptions, ArrayList<String> botBasePricePctUpOptions, ArrayList<String> botLockedPriceOptions, ArrayList<String> botPctDownLimitOptions, ArrayList<String> botFiatInvestedOptions, boolean enabledTrailingPrice, boolean enableDynamicPriceField, boolean enabledEarlyOrdersOption, boolean limPctEditable, String marketType, boolean enabledExtraFeatures);

    void showSearchMarketFragment(String tradingMode);

    void hideSearchMarketFragment();

    void showSelectMarketView();

    void showNormalMarketView();

    /**
     * Has the same parameters as setMarketSpinnerColorItems: a name list and an int, so the
     * compiler cannot tell a call meant for one from the other.
     */
    void setMarketSpinnerItems(ArrayList<String> coinNames, int index);

    void setMarketSpinnerColorItems(ArrayList<String> coinNames, int index);

    void setMarketTitles(String currency, String tradingCurrency);

    void setFilterCoin(String filterCoin);

    /**
     * Paired with isVirtualMode, the only query in this interface; reading the mode back gives
     * whatever the implementer stored here.
     */
    void setVirtualMode(boolean enabledVirtual);

    boolean isVirtualMode();

    void setCoinText(String currencyIconUrl);

    void clearCoinText();

    void hideSettingsView();

    void showEmptyView();

    void hideEmptyView();

    void showAlert(String title);

    void showErrorMessage(String messageResource);

    void showWarning(String messageResource);

    void showLoadingView();

    void hideLoadingView();

    void showPremiumNotEnabled();

    void showPack1PremiumNotEnabled();

    void showVirtualPremiumNotEnabled();

    void showRealBotsPremiumNotEnabled();

    void showBtcOnUsdtMarketWarning();

    void showNoCoinView();

    void hideNoCoinView();

    void showDismissKeyboardView();

    void hideDismissKeyboardView();

    void setCoinSpinnerItems(ArrayList<String> coinNames, int subcwalletsItemPosition);

    void dismissKeyboard();

    void hideAddOperationButton();

    void showAddOperationButton();

    /**
     * This method and the three dialog methods after it all take a String and an int, so a call
     * sent to the wrong dialog still compiles.
     */
    void showBotErrorDialog(String title, int index);

    void showImminentDialog(String title, int index);

    void showCoinErrorDialog(String title, int index);

    void showOperationWarningDialog(String title, int index);

    void showUpdateLeverageView(ArrayList<String> botUnitsOptions, String coin);

    void hideUpdateLeverageView();

    void setLeverageUpdateText(String coin);

    void showUpdateLeverageLoading();

    void hideUpdateLeverageLoading();

    void clearLeverageSelection();

    void showLeverageTypeDirection(boolean isLong);

    void hideLeverageTypeDirection();

    void setLeverageValue(String leverage);

    void checkLeverageRadio(int index);

    void showNotice(String title);

    void setupCoinEditText(String title, boolean isEditableText);

    /**
     * This method and the eight after it each take one MarketQuote and differ only by name, so a
     * call routed to the wrong one still compiles.
     */
    void rebindBot(MarketQuote bot);

    void refreshBotTriggerPrice(MarketQuote bot);

    void commitBotEdit(MarketQuote bot);

    void refreshBotFee(MarketQuote updateBotOrder);

    void refreshBotMultiplier(MarketQuote updatedBot);

    void refreshBotStopLoss(MarketQuote updatedBot);

    void bindBotItem(MarketQuote updatedBot);

    void applyBotChange(MarketQuote updatedBot);

    void updateBotItem(MarketQuote updatedBot);

    void clearBotList();

    void resetCurrentCoin();

    void setCurrentCoin(String shortOrderCurrency, double maxQuantity, boolean maxQuantityChanged);

    void showContinueBotDialog(TradeSheet sheet);

    void showPriceBeforeError();

    void showCoinNotFoundError();

    /**
     * setInvestedAmount and setAvailableAmount both take a plain double, so swapping the two
     * amounts causes no compile error.
     */
    void setInvestedAmount(double balance);

    void setAvailableAmount(double balance);

    void deleteBot(MarketQuote bot);

    void addBotItem(MarketQuote bot);

    void updateBotAmount(MarketQuote updateBotOrder, double amount);

    void hideLeverageView();

    void showSignalBotMessage();

    void syncBots();

    void startBot(MarketQuote operation);

    void stopBot(MarketQuote operation);

    void reloadBots();

    void setBotSelectionLists(ArrayList<String> rawIdsA, ArrayList<String> rawIdsB);

    void setBotEnabled(boolean enabled);
}

/*
 * Drives a settings screen: it reads stored preferences through a TradingPurchaseManager, pushes
 * them into a BillingView, and writes user edits back, logging most changes with EventTracker.
 * refreshAllViews is the broad refresh that fills the pickers, key fields, trading numbers and
 * purchase filters, while initViews covers the BTC price, the market list, a few toggles and any
 * key sets flagged as changed. Four key sets (exchange, bot, futures and broker account) share one
 * save path: blank input is stored as empty strings, input equal to the stored pair is skipped
 * unless that set's pending flag is set, and anything else is stored and then checked through
 * OrdersInteractor. The check's callback sets that set's invalid flag and chooses the view
 * message. Language, theme, dark mode and compact layout changes rebuild the host activity when it
 * is a MainRDActivity.
 */
package app.qrscan.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.billing.purchase.listeners.ActionListener;
import app.billing.purchase.listeners.PurchaseDetailsCallback;
import app.billing.purchase.listeners.helper.TradingPurchaseManager;
import billing.model.LabelHolder;
import billing.model.ModeState;
import app.orders.sync.AppSettings;
import app.ui.callback2.DoubleListener;
import app.ui.callback2.FlagListener;
import app.ui.callback2.ItemTapListener;
import app.ui.callback2.SettingsMapListener;
import app.ui.callback2.ToggleListener;
import app.ui.callback2.VisibleListener;
import app.chart.style.EventTracker;
import app.chart.style.LanguageConstants;
import app.chart.style.LocaleConstants;
import app.chart.style.PriceSources;
import app.chart.style.SectionNames;
import app.orders.interactor.ApiRequester;
import app.orders.interactor.OrdersInteractor;
import app.orders.interactor.WalletSync;
import app.model.response.ApiErrorInfo;
import app.exchange.model.OrderFlags;
import app.exchange.model.Permissions;
import app.fiat.model.CoinRate;
import app.presenter.base.BasePresenter;
import billing.view.BillingView;

import com.zalvelio.forbittrex.modules.main.presentation.navigation.MainNavigator;
import com.zalvelio.forbittrex.modules.main.presentation.ui.activity.MainRDActivity;
import com.profittrading.forbinanceus.R;

import de.cketti.mailto.EmailIntentBuilder;
import rx.android.schedulers.AndroidSchedulers;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import rx.schedulers.Schedulers;

/**
 * Settings state is split between the repository, which persists values, and the fields here,
 * which cache the current selections, the last BTC price and the outcome of the last check for
 * each key set.
 */
public class SettingsPresenter extends BasePresenter {


    /**
     * Used to resolve localized strings, to log events and to start the external link intents.
     */
    protected Context context;
    /**
     * The host activity. It is the target of the navigation helpers and the email intents, and it
     * is cleared and recreated when it is a MainRDActivity.
     */
    protected AppCompatActivity activity;
    protected Fragment fragment;
    private OrdersInteractor exchangeService;
    private WalletSync botService;
    private ApiRequester futuresService;
    /**
     * Store for every preference, key, account and flag this presenter reads or writes; it also
     * runs the purchase query in refreshPurchaseFilters.
     */
    private TradingPurchaseManager settingsRepository;
    /**
     * Copy of LanguageConstants.languageNames. The position picked in the list is passed to
     * setLanguage, which indexes languageCodes, so the two arrays are read in parallel.
     */
    private ArrayList<String> languageLabels;
    private ArrayList<String> screenLabels;
    private ArrayList<String> orderPriceLabels;
    /**
     * Upper-cased keys of the last market map, in TreeMap key order. setSelectedSymbol indexes
     * into this list, so it must be filled before a symbol can be chosen.
     */
    private ArrayList<String> marketSymbols;
    private ArrayList<String> tradeLabels;
    /**
     * Filled only once with the one-sided and hedge labels; populateHedgeModes adds nothing when
     * the list is already filled, so repeated refreshes do not duplicate entries.
     */
    private ArrayList<String> hedgeModeLabels;
    private String locale;
    private BillingView view;
    /**
     * Last BTC/USDT value from loadOrderInfo. It is reset to 0 when the exchange keys fail, and
     * then isValidBtcAmount rejects every amount, because no positive number is at most 0.
     */
    private double btcPrice = 0d;
    /**
     * Outcome of the last check for each key set. When the stored pair is submitted again, a true
     * value re-shows that set's failure view instead of running a new check.
     */
    private boolean apiKeysInvalid = false;
    private boolean botKeysInvalid = false;
    private boolean futuresKeysInvalid = false;
    private boolean brokerKeysInvalid = false;
    /**
     * Cached repository indexes, starting at 1 until refreshAllViews reloads them. The matching
     * setters compare against them and do nothing when the current entry is picked again.
     */
    private int exchangeIndex = 1;
    private int botModeIndex = 1;
    private int futuresIndex = 1;
    /**
     * Base currency in use, compared case-insensitively in setSelectedSymbol so that picking the
     * current symbol again does not call setCurrentMarket.
     */
    private String selectedSymbol;
    /**
     * Set from outside through the set...KeysPending methods, and cleared by the matching save
     * once it gets past the unchanged-keys check.
     */
    private boolean exchangeKeysPending = false;
    private boolean botKeysPending = false;
    private boolean futuresKeysPending = false;
    private boolean brokerKeysPending = false;
    /**
     * Cleared on every populateHedgeModes call. The third parameter of saveExchangeKeys has the
     * same name and hides this field inside that method.
     */
    private String accountMode = "";
    /**
     * Broker account being edited. It can differ from the active account stored in the repository
     * until applySelectedAccount copies it over; index 0 is applied without a confirmation in
     * confirmAccountChange.
     */
    private int selectedAccountIndex = 0;


    /**
     * Each service gets its own main-thread and io scheduler pair plus the context. Nothing is
     * loaded here, so initViews or refreshAllViews must be called to fill the screen.
     */
    public SettingsPresenter(BillingView view, Context context, AppCompatActivity activity, Fragment fragment) {
        super(AndroidSchedulers.mainThread(), Schedulers.io());

        this.view = view;
        this.context = context;
        this.activity = activity;
        this.fragment = fragment;

        settingsRepository = new TradingPurchaseManager(AndroidSchedulers.mainThread(), Schedulers.io(), context);
        exchangeService = new OrdersInteractor(AndroidSchedulers.mainThread(), Schedulers.io(), context);
        botService = new WalletSync(AndroidSchedulers.mainThread(), Schedulers.io(), context);
        futuresService = new ApiRequester(AndroidSchedulers.mainThread(), Schedulers.io(), context);

        // All lists start empty. reloadScreenAndMarkets fetches markets only while marketSymbols
        // is still empty.
        languageLabels = new ArrayList<String>();
        screenLabels = new ArrayList<String>();
        tradeLabels = new ArrayList<String>();
        marketSymbols = new ArrayList<String>();
        orderPriceLabels = new ArrayList<String>();
        hedgeModeLabels = new ArrayList<String>();
    }

    /**
     * Starts the BTC price and market requests, whose results arrive later through callbacks. It
     * then copies toggles and any changed key sets into the view before refreshing the login
     * state.
     */
    public void initViews() {
        fetchBtcPrice();

        // Read before the market request so that setSelectedSymbol has a value to compare against
        // even before the market list arrives.
        selectedSymbol = botService.getBaseCurrency();

        loadMarketSymbols();

        view.setButtonEnabled(settingsRepository.isButtonEnabled());
        view.setDarkMode(settingsRepository.isDarkModeEnabled());
        view.setOptionEnabled(settingsRepository.isOptionEnabled());

        view.setSwitchOn(settingsRepository.isSwitchOn());

        view.setEnabledState(settingsRepository.isEnabledState());


        // Each changed-flag block shows that set's stored values once and then clears the flag, so
        // a later initViews does not show them again until the flag is set again.
        if (settingsRepository.isExchangeKeysChanged()) {
            view.showDescription(settingsRepository.getCurrentExchangeAccountName());
            view.showErrorText(settingsRepository.getCurrentExchangeApiKey());
            view.showSupportLink(settingsRepository.getCurrentExchangeApiSecret());
            view.showVersion(settingsRepository.getCurrentExchangeApiPassphrase());
            view.showPurchaseDialog();
            settingsRepository.setExchangeKeysChanged(false);
        }
        if (settingsRepository.isBotKeysChanged()) {
            view.showCoupon(settingsRepository.getBotAccountName());
            view.showOrderId(settingsRepository.getBotApiKey());
            view.showTag(settingsRepository.getBotApiSecret());
            view.showTitle(settingsRepository.getBotApiPassphrase());
            view.showPlaceholder();
            settingsRepository.setBotKeysChanged(false);
        }
        if (settingsRepository.isFuturesKeysChanged()) {
            view.showName(settingsRepository.getFuturesAccountName());
            view.showDate(settingsRepository.getFuturesApiKey());
            view.showBadgeText(settingsRepository.getFuturesApiSecret());
            view.showLabel(settingsRepository.getFuturesApiPassphrase());
            view.showFooterHint();
            settingsRepository.setFuturesKeysChanged(false);
        }

        refreshLoginState();
    }


    /**
     * Does nothing while the view is null. Otherwise it resets the stored indicators first and
     * then shows a localized confirmation.
     */
    public void resetIndicators() {
        if (view != null) {
            settingsRepository.resetIndicators();
            view.showCurrency(context.getString(R.string.indicators_reseted_text));
        }
    }


    public void setLanguage(int languageIndex) {
        String currentLocale = LanguageConstants.languageCodes[languageIndex];
        // locale is set by populateLanguages and by each change here; while it is still null, equalsIgnoreCase(null)
        // returns false, so any choice is applied. Choosing the current language does nothing. The
        // index must be within LanguageConstants.languageCodes.
        if (!currentLocale.equalsIgnoreCase(locale)) {
            settingsRepository.setLanguage(currentLocale);
            locale = currentLocale;

            Bundle params = new Bundle();
            params.putString("locale", currentLocale);
            EventTracker.logEvent(context, "changed_language", params);

            // Only a MainRDActivity host is rebuilt: showIntro is called, fragments are cleared,
            // the activity is recreated and its settings refreshed, in that order. Any other host
            // gets only the stored value and the event.
            if (activity instanceof MainRDActivity) {
                view.showIntro();
                ((MainRDActivity) activity).clearFragments();
                activity.recreate();
                ((MainRDActivity) activity).refreshSettings();
            }
        }
    }


    /**
     * Finds the stored language in languageCodes by case-insensitive scan. If nothing matches, the
     * loop runs to the end and localeIndex equals the array length, so it is reset to 0. For
     * example, with three codes and no match localeIndex ends at 3 and falls back to 0. The chosen
     * code also becomes the locale field that setLanguage compares against.
     */
    private void populateLanguages() {
        languageLabels.clear();
        for (String title : LanguageConstants.languageNames) {
            languageLabels.add(title);
        }
        String language = settingsRepository.getLanguage();
        int localeIndex = 0;
        for (String locale : LanguageConstants.languageCodes) {
            if (locale.equalsIgnoreCase(language)) {
                break;
            }
            localeIndex++;
        }
        int localeSize = LanguageConstants.languageCodes.length;
        if (localeIndex >= localeSize) {
            localeIndex = 0;
        }
        locale = LanguageConstants.languageCodes[localeIndex];
        view.showSelection(languageLabels, localeIndex);
    }

    /**
     * The labels are added only on the first call. accountMode is cleared before the view is told
     * to refresh the whole hedge mode section.
     */
    public void populateHedgeModes() {
        if (hedgeModeLabels.isEmpty()) {
            String oneSided = context.getString(R.string.one_sided);
            String hedgeMode = context.getString(R.string.hedge);
            hedgeModeLabels.add(oneSided);
            hedgeModeLabels.add(hedgeMode);
        }
        settingsRepository.getHedgeMode();
        accountMode = "";
        view.refreshHedgeModeSection();
    }

    /**
     * Requests the BTC/USDT figure. On error the callback does nothing, so btcPrice keeps its
     * previous value, which is 0 on first load.
     */
    private void fetchBtcPrice() {
        exchangeService.loadOrderInfo("BTC", "USDT", new DoubleListener() {

            public void onDouble(double value, ApiErrorInfo apiErrorInfo) {
                if (apiErrorInfo == null) {
                    btcPrice = value;
                    view.showDiscount(btcPrice);
                }
            }
        });
    }


    /**
     * The result is dropped when the view is null, when the inherited started flag is true, or
     * when the map is null; in those cases marketSymbols keeps its old contents.
     */
    private void loadMarketSymbols() {
        botService.fetchMarkets(new SettingsMapListener() {

            public void onSettings(TreeMap<String, CoinRate> markets, ApiErrorInfo apiErrorInfo) {
                if (view != null && !started) {
                    if (markets != null) {
                        marketSymbols.clear();
                        // TreeMap iteration follows sorted key order, so the picker lists the
                        // symbols in key order, each upper-cased.
                        for (Map.Entry<String, CoinRate> entry : markets.entrySet()) {
                            marketSymbols.add(entry.getKey().toUpperCase());
                        }
                        String currentMarket = botService.getBaseCurrency();
                        // Same fallback as the language picker. For example, with markets ada and
                        // btc and base currency ETH, nothing matches, symbolIndex reaches 2, which
                        // is the list size, and it becomes 0, so ADA is preselected.
                        int symbolIndex = 0;
                        for (String symbol : marketSymbols) {
                            if (symbol.equalsIgnoreCase(currentMarket)) {
                                break;
                            }
                            symbolIndex++;
                        }
                        if (symbolIndex >= marketSymbols.size()) {
                            symbolIndex = 0;
                        }
                        view.showChoices(marketSymbols, symbolIndex);
                    }
                }
            }
        });
    }


    /**
     * Builds one label list that both the buy and the sell pickers use, mapping the known source
     * keys to localized text. A key other than last, bid, ask or none gets no label.
     */
    private void populateOrderPriceOptions() {
        orderPriceLabels.clear();
        for (String priceSource : PriceSources.priceSources) {
            String title = "";
            if (priceSource.equalsIgnoreCase("last")) {
                title = context.getString(R.string.last);
            } else if (priceSource.equalsIgnoreCase("bid")) {
                title = context.getString(R.string.bid);
            } else if (priceSource.equalsIgnoreCase("ask")) {
                title = context.getString(R.string.ask);
            } else if (priceSource.equalsIgnoreCase("none")) {
                title = context.getString(R.string.none);
            }
            if (title != "") {
                orderPriceLabels.add(title);
            }
        }
        // The stored buy source is searched in PriceSources.priceSources, not in the label list,
        // and a null or unknown value selects index 0. For example, with sources last, bid, ask,
        // none and stored ask, the loop stops at 2.
        String buyPrice = settingsRepository.getDefaultBuyPrice();
        int selectedIndex = 0;
        if (buyPrice != null) {
            for (String priceSource : PriceSources.priceSources) {
                if (priceSource.equalsIgnoreCase(buyPrice)) {
                    break;
                }
                selectedIndex++;
            }
        }
        int buyPriceSourcesLength = PriceSources.priceSources.length;
        if (selectedIndex >= buyPriceSourcesLength) {
            selectedIndex = 0;
        }
        view.showFeatureList(orderPriceLabels, selectedIndex);
        // The sell default goes through the same lookup and the same fallback to 0, and is shown
        // in a second picker with the same labels.
        String sellPrice = settingsRepository.getDefaultSellPrice();
        int selectedStopLossIndex = 0;
        if (sellPrice != null) {
            for (String priceSource : PriceSources.priceSources) {
                if (priceSource.equalsIgnoreCase(sellPrice)) {
                    break;
                }
                selectedStopLossIndex++;
            }
        }
        if (selectedStopLossIndex >= PriceSources.priceSources.length) {
            selectedStopLossIndex = 0;
        }
        view.showItemList(orderPriceLabels, selectedStopLossIndex);
    }


    /**
     * Section keys map to localized titles in array order. The stored default screen is then
     * located in SectionNames.sectionKeys, with index 0 used when it is null or not found.
     */
    private void populateScreenOptions() {
        screenLabels.clear();
        for (String sectionKey : SectionNames.sectionKeys) {
            String title = "";
            if (sectionKey.equalsIgnoreCase("buy_section")) {
                title = context.getString(R.string.default_buy_section_title);
            } else if (sectionKey.equalsIgnoreCase("sell_section")) {
                title = context.getString(R.string.default_sell_section_title);
            } else if (sectionKey.equalsIgnoreCase("orders_section")) {
                title = context.getString(R.string.default_orders_section_title);
            } else if (sectionKey.equalsIgnoreCase("positions_section")) {
                title = context.getString(R.string.default_positions_section_title);
            } else if (sectionKey.equalsIgnoreCase("wallet_section")) {
                title = context.getString(R.string.default_wallet_section_title);
            } else if (sectionKey.equalsIgnoreCase("markets_section")) {
                title = context.getString(R.string.default_markets_section_title);
            } else if (sectionKey.equalsIgnoreCase("trading_bots_section")) {
                title = context.getString(R.string.default_trading_bots_section_title);
            }
            if (title != "") {
                screenLabels.add(title);
            }
        }
        String screenKey = settingsRepository.getDefaultScreen();
        int selectedIndex = 0;
        if (screenKey != null) {
            for (String sectionKey : SectionNames.sectionKeys) {
                if (sectionKey.equalsIgnoreCase(screenKey)) {
                    break;
                }
                selectedIndex++;
            }
        }
        if (selectedIndex >= SectionNames.sectionKeys.length) {
            selectedIndex = 0;
        }
        view.showOptions(screenLabels, selectedIndex);
    }

    /**
     * screenIndex must be a valid index into SectionNames.sectionKeys. The key, not its label, is
     * what gets stored and logged.
     */
    public void setDefaultScreen(int screenIndex) {
        String screenKey = SectionNames.sectionKeys[screenIndex];
        settingsRepository.setDefaultScreen(screenKey);

        Bundle params = new Bundle();
        params.putString("screen", screenKey);
        EventTracker.logEvent(context, "changed_defult_screen", params);
    }


    /**
     * Stores the source key at the picked index, which must fall within PriceSources.priceSources,
     * the same array populateOrderPriceOptions used to set the first selection.
     */
    public void setDefaultBuyPrice(int priceIndex) {
        String buyPriceType = PriceSources.priceSources[priceIndex];
        settingsRepository.setDefaultBuyPrice(buyPriceType);

        Bundle params = new Bundle();
        params.putString("defaultBuyPrice", buyPriceType);
        EventTracker.logEvent(context, "changed_default_buy_price", params);
    }

    /**
     * Same rule as setDefaultBuyPrice, but for the sell default and its own event name.
     */
    public void setDefaultSellPrice(int priceIndex) {
        String sellPriceType = PriceSources.priceSources[priceIndex];
        settingsRepository.setDefaultSellPrice(sellPriceType);

        Bundle params = new Bundle();
        params.putString("defaultSellPrice", sellPriceType);
        EventTracker.logEvent(context, "changed_default_sell_price", params);
    }

    private void openMainScreen(int screenIndex, String sectionKey) {
        MainNavigator.openMain(activity, sectionKey);
    }


    public void openAccountScreen() {
        openMainScreen(3, "");
    }

    public void openAccountValidation() {
        openMainScreen(3, "account-validation");
    }


    private void showUsername() {
        String username = settingsRepository.getUsername();
        view.showCode(username);
    }

    /**
     * Shown when broker trading is switched while no broker user is logged in.
     */
    private void showNotLoggedMessage() {
        String message = context.getString(R.string.broker_user_not_logged_message);
        view.showAddress(message);
    }

    /**
     * Opens the store listing through a market: URI. If no activity can handle the intent the
     * exception is swallowed and nothing appears, but the rate event is still logged.
     */
    public void openAppStore() {
        final String appPackageName = "com.example.app";
        Uri uri = Uri.parse("market://details?id=" + appPackageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
        }
        EventTracker.logEvent(context, "rate_settings");
    }

    /**
     * Every external link method follows this pattern: URL from the repository, an ACTION_VIEW
     * intent started from the context, a missing handler ignored, and the event logged afterwards
     * in every case.
     */
    public void openWebsite() {
        String url = settingsRepository.getWebUrl();
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
        EventTracker.logEvent(context, "web_url");
    }

    public void openTwitterLink() {
        String url = settingsRepository.getTwitterUrl();
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
        EventTracker.logEvent(context, "follow_twitter");
    }

    public void openTelegramLink() {
        String url = settingsRepository.getTelegramUrl();
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
        EventTracker.logEvent(context, "follow_telegram");
    }

    public void openFacebookLink() {
        String url = settingsRepository.getFacebookUrl();
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
        EventTracker.logEvent(context, "follow_facebook");
    }

    public void openYoutubeLink() {
        String url = settingsRepository.getYoutubeUrl();
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
        EventTracker.logEvent(context, "follow_youtube");
    }

    public void openMediumLink() {
        String url = settingsRepository.getMediumUrl();
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
        EventTracker.logEvent(context, "follow_medium");
    }

    public void openRedditLink() {
        String url = settingsRepository.getRedditUrl();
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
        EventTracker.logEvent(context, "follow_reddit");
    }

    public void openRedditPremiumLink() {
        String url = settingsRepository.getRedditPremiumUrl();
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
        EventTracker.logEvent(context, "follow_reddit_premium");
    }

    /**
     * The terms and privacy pages are logged before opening and are shown through
     * MainNavigator.openWebPage instead of an external ACTION_VIEW intent.
     */
    public void openTermsLink() {
        EventTracker.logEvent(context, "terms_and_conditions");

        String url = settingsRepository.getTermsUrl();
        MainNavigator.openWebPage(activity, url);
    }

    public void openPrivacyPolicy() {
        EventTracker.logEvent(context, "privacy_policy");

        String url = settingsRepository.getPrivacyPolicyUrl();
        MainNavigator.openWebPage(activity, url);
    }

    /**
     * The QR entry points differ only in the flags they pass: none is set here, the first is set
     * for the bot variant, the second for futures and the third for broker, which alone also
     * passes selectedAccountIndex.
     */
    public void showApiKeyQrCode() {
        EventTracker.logEvent(context, "api_key_qr");
        MainNavigator.openAPIKeysQRReader(activity, false, false, false, 0);
    }

    public void showBotApiKeyQrCode() {
        EventTracker.logEvent(context, "bot_api_key_qr");
        MainNavigator.openAPIKeysQRReader(activity, true, false, false, 0);
    }

    public void showFuturesApiKeyQrCode() {
        EventTracker.logEvent(context, "futures_api_key_qr");
        MainNavigator.openAPIKeysQRReader(activity, false, true, false, 0);
    }

    public void showBrokerApiKeyQrCode() {
        EventTracker.logEvent(context, "broker_api_key_qr");
        MainNavigator.openAPIKeysQRReader(activity, false, false, true, selectedAccountIndex);
    }

    public void openApiKeysGuide() {
        EventTracker.logEvent(context, "api_keys_guide");
        MainNavigator.openAPIKeysTutorial(activity);
    }

    public void openPumpGuide() {
        EventTracker.logEvent(context, "pump_guide");
        MainNavigator.openPumpConfigTutorial(activity);
    }

    /**
     * Both support entry points send the same email, with a localized subject and an empty body.
     */
    public void emailSupport() {
        sendSupportEmail();
    }

    public void sendSupportEmailFromHelp() {
        sendSupportEmail();
    }

    /**
     * Routes to the API key help email, which fills in a localized body as well as a subject.
     */
    public void requestApiKeyHelp() {
        sendApiKeyHelpEmail();
    }


    /**
     * Theme, dark mode and compact layout each store the value and then, for a MainRDActivity
     * host, clear fragments, recreate and refresh settings in the same order as setLanguage; no
     * event is logged for these.
     */
    public void setThemeOption(boolean enabled) {
        settingsRepository.setThemeOption(enabled);

        if (activity instanceof MainRDActivity) {
            ((MainRDActivity) activity).clearFragments();
            activity.recreate();
            ((MainRDActivity) activity).refreshSettings();
        }
    }

    public void setDarkMode(boolean enabled) {
        settingsRepository.setDarkMode(enabled);

        if (activity instanceof MainRDActivity) {
            ((MainRDActivity) activity).clearFragments();
            activity.recreate();
            ((MainRDActivity) activity).refreshSettings();
        }
    }

    public void setCompactLayout(boolean enabled) {
        settingsRepository.setCompactLayout(enabled);

        if (activity instanceof MainRDActivity) {
            ((MainRDActivity) activity).clearFragments();
            activity.recreate();
            ((MainRDActivity) activity).refreshSettings();
        }
    }

    /**
     * These toggles only persist the value; no view update, activity refresh or event follows.
     */
    public void setNotificationsEnabled(boolean enabled) {
        settingsRepository.setNotificationsEnabled(enabled);
    }

    public void setOptionB(boolean enabled) {
        settingsRepository.setOptionB(enabled);
    }

    public void setOptionC(boolean enabled) {
        settingsRepository.setOptionC(enabled);
    }

    public void setOptionD(boolean enabled) {
        settingsRepository.setOptionD(enabled);
    }

    public void setOptionE(boolean enabled) {
        settingsRepository.setOptionE(enabled);
    }

    public void setOptionF(boolean enabled) {
        settingsRepository.setOptionF(enabled);
    }

    public void setOptionG(boolean enabled) {
        settingsRepository.setOptionG(enabled);
    }

    public void setOptionH(boolean enabled) {
        settingsRepository.setOptionH(enabled);
    }

    public void setOptionI(boolean enabled) {
        settingsRepository.setOptionI(enabled);
    }

    public void setOptionJ(boolean enabled) {
        settingsRepository.setOptionJ(enabled);
    }

    public void setOptionK(boolean enabled) {
        settingsRepository.setOptionK(enabled);
    }

    public void setOptionL(boolean enabled) {
        settingsRepository.setOptionL(enabled);
    }

    // Enabling opens the setup screen; disabling is stored directly.
    public void setLinkedFeatureEnabled(boolean enabled) {
        if (enabled) {
            MainNavigator.openLockScreenChoose(activity);
        } else {
            settingsRepository.setLinkedFeatureEnabled(false);
        }
    }

    /**
     * Stores the active broker account, then refreshes the main activity settings if the host is a
     * MainRDActivity.
     */
    public void setSelectedAccount(int accountIndex) {
        settingsRepository.setActiveBrokerAccountIndex(accountIndex);
        refreshMainActivity();
    }

    /**
     * Exchange and bot names are stored as given, then the main activity is refreshed so the new
     * name can be picked up there.
     */
    public void setExchangeName(String exchangeName) {
        settingsRepository.setExchangeName(exchangeName);
        refreshMainActivity();
    }

    public void setBotName(String botName) {
        settingsRepository.setBotName(botName);
        refreshMainActivity();
    }

    /**
     * Logs the share, then sends a plain-text ACTION_SEND intent whose text is the localized share
     * template with a share link filled in through String.format.
     */
    public void shareApp() {
        EventTracker.logShare(context);

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, String.format(context.getString(R.string.generic_share_text), "http://share.example/app"));
        sendIntent.setType("text/plain");
        activity.startActivity(sendIntent);
    }

    private void sendSupportEmail() {
        EmailIntentBuilder.from(activity)
                .to("support@mail.example")
                .subject(context.getString(R.string.support_email_subject))
                .body("").start();
    }

    /**
     * Built with EmailIntentBuilder from the activity; both the subject and the body come from
     * string resources.
     */
    public void sendApiKeyHelpEmail() {
        EmailIntentBuilder.from(activity)
                .to("support@mail.example")
                .subject(context.getString(R.string.support_email_subject_api_key_help))
                .body(context.getString(R.string.support_email_body_api_key_help)).start();
    }


    /**
     * Applies the broker-dependent visibility, reloads the exchange account fields with the
     * loading badge, refreshes the account, keys and layout sections and the broker state, then
     * runs refreshLoginState.
     */
    private void reloadSettingsScreen() {
        boolean brokerTrading = settingsRepository.isBrokerTradingEnabled();

        if (brokerTrading) {
            view.showWaiting();
            view.hideKeyboard();

        } else {
            view.showSubscribeScreen();
            view.showRestorePending();
        }

        applyAccountSelection(true);

        view.refreshAccountSection();
        view.refreshKeysSection();
        settingsRepository.refreshBrokerState();
        view.refreshSectionsLayout();

        refreshLoginState();
    }

    /**
     * Pushes the broker trading state, the active account index and the account count to the view,
     * then re-lists the broker accounts and refills the edited account's fields.
     */
    private void refreshLoginState() {
        boolean brokerTrading = settingsRepository.isBrokerTradingEnabled();

        if (brokerTrading) {
            view.showWaiting();
            view.hideKeyboard();

        } else {
            view.showSubscribeScreen();
            view.showRestorePending();
        }

        int accountId = settingsRepository.getActiveBrokerAccountIndex();
        int accountsCount = settingsRepository.getBrokerAccountCount();
        view.updateProgress(brokerTrading, accountId, accountsCount);

        refreshBrokerAccounts();
        applyBrokerAccountFields(false);
    }

    /**
     * Markets are fetched again only when the list is empty, which is the case before the first
     * usable loadMarketSymbols result or when that result contained no markets.
     */
    public void reloadScreenAndMarkets() {
        reloadSettingsScreen();
        if (marketSymbols != null && marketSymbols.isEmpty()) {
            loadMarketSymbols();
        }
    }

    /**
     * Full refresh: reloads the cached indexes and the social links, fills the three pickers,
     * reloads the key sections, trading fields and username, then starts the purchase filter
     * query. populateLanguages also sets the locale field that later setLanguage calls compare
     * against.
     */
    public void refreshAllViews() {
        exchangeIndex = settingsRepository.getExchangeIndex();
        botModeIndex = settingsRepository.getBotModeIndex();
        futuresIndex = settingsRepository.getFuturesIndex();

        String webUrl = settingsRepository.getWebUrl();
        String twitterUrl = settingsRepository.getTwitterUrl();
        String telegramUrl = settingsRepository.getTelegramUrl();
        String facebookUrl = settingsRepository.getFacebookUrl();
        String youtubeUrl = settingsRepository.getYoutubeUrl();
        String mediumUrl = settingsRepository.getMediumUrl();
        String redditUrl = settingsRepository.getRedditUrl();
        String redditPremiumUrl = settingsRepository.getRedditPremiumUrl();
        view.showPurchaseInfo(webUrl, twitterUrl, telegramUrl, facebookUrl, youtubeUrl, mediumUrl, redditUrl, redditPremiumUrl);

        populateLanguages();
        populateOrderPriceOptions();
        populateScreenOptions();
        reloadSettingsScreen();

        view.showBanner();
        refreshTradingFields();
        showUsername();

        refreshPurchaseFilters();
    }

    /**
     * Only a MainRDActivity host is refreshed; for any other host the calls that use this have no
     * effect on the activity.
     */
    private void refreshMainActivity() {
        if (activity instanceof MainRDActivity) {
            ((MainRDActivity) activity).refreshSettings();
        }
    }

    /**
     * Reads the current exchange index from the repository and shows that account's name, key,
     * secret and passphrase. Only when broker trading is off is the pair validated. showLoading is
     * passed on to updateBadge.
     */
    private void applyAccountSelection(boolean showLoading) {
        exchangeIndex = settingsRepository.getExchangeIndex();

        String name = settingsRepository.getExchangeAccountNameAt(exchangeIndex);
        view.showDescription(name);

        String apiKey = settingsRepository.getExchangeApiKeyAt(exchangeIndex);
        view.showErrorText(apiKey);

        String secretKey = settingsRepository.getExchangeApiSecretAt(exchangeIndex);
        view.showSupportLink(secretKey);

        String password = settingsRepository.getExchangeApiPassphraseAt(exchangeIndex);
        view.showVersion(password);

        // Key and secret are read a second time for the check; they are the same values that were
        // just shown.
        String key = settingsRepository.getExchangeApiKeyAt(exchangeIndex);
        String secret = settingsRepository.getExchangeApiSecretAt(exchangeIndex);

        boolean brokerTrading = settingsRepository.isBrokerTradingEnabled();
        if (!brokerTrading) {
            verifyTradingKeys(key, secret);
        }

        view.updateBadge(exchangeIndex, showLoading);
    }

    /**
     * Passes null as the third argument, which saveExchangeKeys then stores as the passphrase.
     */
    public void saveExchangeKeysOnly(String key, String value) {
        saveExchangeKeys(key, value, null);
    }

    /**
     * Three outcomes. Blank input stores empty strings and stops trading if it was active. Input
     * equal to the stored pair is ignored, re-showing the failure when the last check failed. New
     * input is stored and checked, and the callback decides whether the account keeps running or
     * is reset.
     */
    private void saveExchangeKeys(String apiKey, String apiSecret, String accountMode) {
        boolean valid = true;
        // A null or empty key or secret sends the call to the blank path; both must be non-empty
        // to reach the connection check.
        if (apiKey == null || apiKey.isEmpty()) {
            valid = false;
        }
        if (apiSecret == null || apiSecret.isEmpty()) {
            valid = false;
        }
        if (valid) {
            String oldApiKey = settingsRepository.getCurrentExchangeApiKey();
            String oldApiSecret = settingsRepository.getCurrentExchangeApiSecret();
            settingsRepository.getCurrentExchangeApiPassphrase();
            // A submission is skipped when it matches the stored key and secret exactly, unless
            // setExchangeKeysPending(true) was called; the pending flag forces a fresh
            // connection check even for identical keys.
            if (!exchangeKeysPending && oldApiKey != null && oldApiKey.equals(apiKey) && oldApiSecret != null && oldApiSecret.equals(apiSecret)) {
                if (apiKeysInvalid) {
                    view.showStore();
                    return;
                }
                return;
            }
            exchangeKeysPending = false;

            // Read before the new keys are stored, so the callback knows whether trading was
            // active under the previous keys.
            final boolean hasOldKeys = settingsRepository.isTradingActive();
            settingsRepository.setExchangeApiKey(apiKey);
            settingsRepository.setExchangeApiSecret(apiSecret);
            settingsRepository.setExchangeApiPassphrase(accountMode);

            // showIntro before the check is paired with showOffers at the start of the callback,
            // which runs whenever the view is still set.
            view.showIntro();
            exchangeService.checkConnection(new ToggleListener() {

                public void onToggle(boolean valid, ApiErrorInfo errorInfo) {
                    if (view != null) {
                        view.showOffers();

                        if (valid) {
                            apiKeysInvalid = false;

                            // Keys replaced while trading was active lead to showLogout and an
                            // account refresh for the current exchangeIndex; when trading was not
                            // active, showConfirm is shown instead.
                            if (hasOldKeys) {
                                view.showLogout();
                                // With several exchange categories the accounts are reloaded after a short delay
                                if (SectionNames.exchangeCategory.length > 1) {
                                    // new Handler() binds to the calling thread's Looper, so this
                                    // must run on a thread that has one. exchangeIndex is read
                                    // only when the reload finishes, so an index change within the
                                    // 250 ms delay refreshes the newer index.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            settingsRepository.reloadAccounts(new ActionListener() {

                                                public void onAction() {
                                                    botService.refreshAccount(exchangeIndex);
                                                }
                                            });
                                        }
                                    }, 250);
                                } else {
                                    // With a single exchange category, the market type for this
                                    // index is set to EXCHANGE and the current market is refreshed
                                    // at once, with no delay.
                                    settingsRepository.setMarketType(exchangeIndex, "EXCHANGE", true);
                                    botService.refreshMarketCurrent("EXCHANGE");
                                }
                            } else {
                                view.showConfirm();
                            }

                            // After a successful check the BTC price is fetched again, so
                            // isValidBtcAmount uses a bound obtained under the new keys.
                            exchangeService.loadOrderInfo("BTC", "USDT", new DoubleListener() {

                                public void onDouble(double value, ApiErrorInfo errorInfo) {
                                    if (errorInfo == null) {
                                        btcPrice = value;
                                        view.showDiscount(btcPrice);
                                    }
                                }
                            });
                        } else {
                            // Failed check: trading is stopped if it was running, and the exchange
                            // data is reset in every case before the message is chosen.
                            if (hasOldKeys) {
                                settingsRepository.resetTradingState();
                                botService.stopAllMarkets(exchangeIndex);
                            }

                            settingsRepository.resetExchangeData();

                            // The repository flag takes priority: it is cleared, the list is
                            // emptied and the price is zeroed before returning. Otherwise a
                            // non-empty server message is shown through showUrl, else
                            // showPaymentMethods; every failing branch sets the keys invalid and
                            // zeroes the price.
                            if (settingsRepository.shouldClearOnInvalidKeys()) {
                                settingsRepository.clearInvalidKeysFlag();
                                apiKeysInvalid = true;

                                view.clearList();

                                btcPrice = 0d;
                                view.showDiscount(btcPrice);
                                return;
                            } else if (errorInfo != null && errorInfo.getMessage() != null && !errorInfo.getMessage().isEmpty()) {
                                apiKeysInvalid = true;
                                view.showUrl(errorInfo.getMessage());
                                btcPrice = 0d;
                                view.showDiscount(btcPrice);
                            } else {
                                apiKeysInvalid = true;
                                view.showPaymentMethods();
                                btcPrice = 0d;
                                view.showDiscount(btcPrice);
                            }
                            settingsRepository.isTradingActive();
                        }
                    }
                }
            });
        } else {
            // Null becomes an empty string before storing, so the repository never receives null
            // for the key or secret on this path; the stored passphrase is left unchanged.
            if (apiKey == null) {
                apiKey = "";
            }
            if (apiSecret == null) {
                apiSecret = "";
            }
            boolean hasOldKeys = settingsRepository.isTradingActive();
            settingsRepository.setExchangeApiKey(apiKey);
            settingsRepository.setExchangeApiSecret(apiSecret);

            if (hasOldKeys) {
                settingsRepository.resetTradingState();
                botService.stopAllMarkets(exchangeIndex);
            }
        }
    }

    /**
     * Used when an account is selected. It shows the retry button, then reports missing keys; if
     * the service reports online the keys are marked valid without a request and only the price is
     * refreshed; otherwise a full connection check runs.
     */
    private void verifyTradingKeys(String apiKey, String apiSecret) {
        view.showRetryButton();
        if (apiKey == null || apiKey.isEmpty() || apiSecret == null || apiSecret.isEmpty()) {
            view.showStatus(context.getString(R.string.fill_both_api_keys_error));
        } else {
            if (exchangeService.isOnline()) {
                apiKeysInvalid = false;

                exchangeService.loadOrderInfo("BTC", "USDT", new DoubleListener() {

                    public void onDouble(double value, ApiErrorInfo errorInfo) {
                        if (errorInfo == null) {
                            btcPrice = value;
                            view.showDiscount(btcPrice);
                        }
                    }
                });
            } else {
                exchangeService.checkConnection(new ToggleListener() {

                    public void onToggle(boolean valid, ApiErrorInfo errorInfo) {
                        if (view != null) {
                            if (valid) {
                                apiKeysInvalid = false;

                                exchangeService.loadOrderInfo("BTC", "USDT", new DoubleListener() {

                                    public void onDouble(double value, ApiErrorInfo errorInfo) {
                                        if (errorInfo == null) {
                                            btcPrice = value;
                                            view.showDiscount(btcPrice);
                                        }
                                    }
                                });
                            } else {
                                apiKeysInvalid = true;
                                btcPrice = 0d;
                                view.showDiscount(btcPrice);

                                if (errorInfo != null && errorInfo.getMessage() != null && !errorInfo.getMessage().isEmpty()) {
                                    view.showUrl(errorInfo.getMessage());
                                } else {
                                    view.showPaymentMethods();
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Ignored when the index is already current. Otherwise it stores the index, reloads the
     * account fields without the loading badge and refreshes the main activity.
     */
    public void setExchangeIndex(int exchangeIndex) {
        if (this.exchangeIndex != exchangeIndex) {
            this.exchangeIndex = exchangeIndex;
            settingsRepository.setExchangeIndex(exchangeIndex);

            applyAccountSelection(false);
            refreshMainActivity();
        }
    }

    public void saveBotKeysOnly(String key, String value) {
        saveBotKeys(key, value, null);
    }

    /**
     * Same store-and-check flow as saveExchangeKeys, using checkAuth and botKeysInvalid. The blank
     * path only stores empty strings and touches no trading or market state.
     */
    private void saveBotKeys(String apiKey, String apiSecret, String type) {
        boolean valid = true;
        if (apiKey == null || apiKey.isEmpty()) {
            valid = false;
        }
        if (apiSecret == null || apiSecret.isEmpty()) {
            valid = false;
        }
        if (valid) {
            String oldApiKey = settingsRepository.getBotApiKey();
            String oldApiSecret = settingsRepository.getBotApiSecret();
            settingsRepository.getBotApiPassphrase();
            if (!botKeysPending && oldApiKey != null && oldApiKey.equals(apiKey) && oldApiSecret != null && oldApiSecret.equals(apiSecret)) {
                if (botKeysInvalid) {
                    view.hideDialog();
                    return;
                }
                return;
            }
            botKeysPending = false;

            settingsRepository.setBotApiKey(apiKey);
            settingsRepository.setBotApiSecret(apiSecret);
            settingsRepository.setBotApiPassphrase(type);

            view.showIntro();
            // The bot pair is checked through exchangeService.checkAuth; the outcome only sets the
            // flag and picks between showReceipt, showSubtitle and showRetry.
            exchangeService.checkAuth(new VisibleListener() {

                public void onVisible(boolean valid, ApiErrorInfo apiErrorInfo) {
                    if (view != null) {
                        view.showOffers();
                        if (valid) {
                            botKeysInvalid = false;
                            view.showReceipt();
                        } else if (apiErrorInfo != null && apiErrorInfo.getMessage() != null && !apiErrorInfo.getMessage().isEmpty()) {
                            botKeysInvalid = true;
                            view.showSubtitle(apiErrorInfo.getMessage());
                        } else {
                            botKeysInvalid = true;
                            view.showRetry();
                        }
                    }
                }
            });
        } else {
            if (apiKey == null) {
                apiKey = "";
            }
            if (apiSecret == null) {
                apiSecret = "";
            }
            settingsRepository.setBotApiKey(apiKey);
            settingsRepository.setBotApiSecret(apiSecret);
        }
    }

    /**
     * isReady marks the keys valid without a request. Only the failure path of the auth check
     * reaches the view; a success is silent.
     */
    private void verifyBotKeys(String apiKey, String apiSecret) {
        if (apiKey == null || apiKey.isEmpty() || apiSecret == null || apiSecret.isEmpty()) {
            view.showStatus(context.getString(R.string.fill_both_api_keys_bot_error));
        } else if (exchangeService.isReady()) {
            botKeysInvalid = false;
        } else {
            exchangeService.checkAuth(new VisibleListener() {

                public void onVisible(boolean valid, ApiErrorInfo apiErrorInfo) {
                    if (view != null) {
                        if (valid) {
                            botKeysInvalid = false;
                        } else {
                            botKeysInvalid = true;
                            if (apiErrorInfo != null && apiErrorInfo.getMessage() != null && !apiErrorInfo.getMessage().isEmpty()) {
                                view.showSubtitle(apiErrorInfo.getMessage());
                            } else {
                                view.showRetry();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Refills the bot fields from storage and, when askForVerify is true, checks the stored pair.
     * botModeIndex is then reloaded from the repository, so the view shows the stored index.
     */
    private void applyBotFields(boolean askForVerify) {
        view.showCoupon(settingsRepository.getBotAccountName());
        view.showOrderId(settingsRepository.getBotApiKey());
        view.showTag(settingsRepository.getBotApiSecret());
        view.showTitle(settingsRepository.getBotApiPassphrase());
        if (askForVerify) {
            verifyBotKeys(settingsRepository.getBotApiKey(), settingsRepository.getBotApiSecret());
        }
        botModeIndex = settingsRepository.getBotModeIndex();
        view.showCount(botModeIndex);
    }

    public void setBotEnabled(boolean enabled) {
        settingsRepository.setBotEnabled(enabled);
    }

    /**
     * Picking the current mode does nothing. Otherwise the index is stored, and that mode's keys
     * are reloaded and verified.
     */
    public void setBotModeIndex(int modeIndex) {
        if (botModeIndex != modeIndex) {
            botModeIndex = modeIndex;
            settingsRepository.setBotModeIndex(modeIndex);
            applyBotFields(true);
        }
    }

    /**
     * symbolIndex must be valid for marketSymbols, which stays empty until markets load. Picking
     * the current symbol, in any letter case, does nothing.
     */
    public void setSelectedSymbol(int symbolIndex) {

        String tradingMarket = marketSymbols.get(symbolIndex);
        if (!tradingMarket.equalsIgnoreCase(selectedSymbol)) {
            selectedSymbol = tradingMarket;
            botService.setCurrentMarket(selectedSymbol);
        }
    }

    public void saveFuturesKeysOnly(String key, String value) {
        saveFuturesKeys(key, value, null);
    }

    /**
     * Mirrors saveBotKeys with checkAccount and futuresKeysInvalid; the passphrase stored is the
     * null passed by saveFuturesKeysOnly.
     */
    private void saveFuturesKeys(String apiKey, String apiSecret, String type) {
        boolean valid = true;
        if (apiKey == null || apiKey.isEmpty()) {
            valid = false;
        }
        if (apiSecret == null || apiSecret.isEmpty()) {
            valid = false;
        }
        if (valid) {
            String oldApiKey = settingsRepository.getFuturesApiKey();
            String oldApiSecret = settingsRepository.getFuturesApiSecret();
            settingsRepository.getFuturesApiPassphrase();
            if (!futuresKeysPending && oldApiKey != null && oldApiKey.equals(apiKey) && oldApiSecret != null && oldApiSecret.equals(apiSecret)) {
                if (futuresKeysInvalid) {
                    view.showCancelled();
                    return;
                }
                return;
            }
            futuresKeysPending = false;
            settingsRepository.setFuturesApiKey(apiKey);
            settingsRepository.setFuturesApiSecret(apiSecret);
            settingsRepository.setFuturesApiPassphrase(type);

            view.showIntro();
            exchangeService.checkAccount(new FlagListener() {

                public void onFlagChanged(boolean valid, ApiErrorInfo apiErrorInfo) {
                    if (view != null) {
                        view.showOffers();

                        if (valid) {
                            futuresKeysInvalid = false;
                            view.showNoNetwork();
                        } else if (apiErrorInfo != null && apiErrorInfo.getMessage() != null && !apiErrorInfo.getMessage().isEmpty()) {
                            futuresKeysInvalid = true;
                            view.showHeader(apiErrorInfo.getMessage());
                        } else {
                            futuresKeysInvalid = true;
                            view.showSuccess();
                        }
                    }
                }
            });
        } else {
            if (apiKey == null) {
                apiKey = "";
            }
            if (apiSecret == null) {
                apiSecret = "";
            }
            settingsRepository.setFuturesApiKey(apiKey);
            settingsRepository.setFuturesApiSecret(apiSecret);
        }
    }

    /**
     * isConnected marks the keys valid without a request; as with the bot keys, only a failed
     * check reaches the view.
     */
    private void verifyFuturesKeys(String apiKey, String apiSecret) {
        if (apiKey == null || apiKey.isEmpty() || apiSecret == null || apiSecret.isEmpty()) {
            view.showStatus(context.getString(R.string.fill_both_api_keys_futures_error));
        } else if (exchangeService.isConnected()) {
            futuresKeysInvalid = false;
        } else {
            exchangeService.checkAccount(new FlagListener() {

                public void onFlagChanged(boolean valid, ApiErrorInfo apiErrorInfo) {
                    if (view != null) {
                        if (valid) {
                            futuresKeysInvalid = false;
                        } else {
                            futuresKeysInvalid = true;
                            if (apiErrorInfo != null && apiErrorInfo.getMessage() != null && !apiErrorInfo.getMessage().isEmpty()) {
                                view.showHeader(apiErrorInfo.getMessage());
                            } else {
                                view.showSuccess();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Same order as applyBotFields: the stored values are shown, an optional check runs, then
     * futuresIndex is reloaded and shown.
     */
    private void applyFuturesFields(boolean askForVerify) {
        view.showName(settingsRepository.getFuturesAccountName());
        view.showDate(settingsRepository.getFuturesApiKey());
        view.showBadgeText(settingsRepository.getFuturesApiSecret());
        view.showLabel(settingsRepository.getFuturesApiPassphrase());
        if (askForVerify) {
            verifyFuturesKeys(settingsRepository.getFuturesApiKey(), settingsRepository.getFuturesApiSecret());
        }
        futuresIndex = settingsRepository.getFuturesIndex();
        view.showIndex(futuresIndex);
    }

    /**
     * Picking the current futures index does nothing; otherwise the index is stored and that
     * entry's keys are reloaded and checked.
     */
    public void setFuturesIndex(int futureIndex) {
        if (futuresIndex != futureIndex) {
            futuresIndex = futureIndex;
            settingsRepository.setFuturesIndex(futureIndex);
            applyFuturesFields(true);
        }
    }

    public void setFuturesOption(boolean isChecked) {
        settingsRepository.setFuturesOption(isChecked);
    }

    public void setIndicatorsEnabled(boolean isChecked) {
        settingsRepository.setIndicatorsEnabled(isChecked);
    }


    public void showLoading() {
        view.showWelcome();
    }

    public void saveBrokerKeysOnly(String key, String value) {
        saveBrokerKeys(key, value, null);
    }

    /**
     * Works on the account at selectedAccountIndex, which need not be the active one. Unlike the
     * other sets, the check returns a Permissions object, and the verdict depends on which
     * permission is tested first.
     */
    private void saveBrokerKeys(String apiKey, String apiSecret, String type) {
        boolean valid = true;
        if (apiKey == null || apiKey.isEmpty()) {
            valid = false;
        }
        if (apiSecret == null || apiSecret.isEmpty()) {
            valid = false;
        }
        if (valid) {
            String oldApiKey = settingsRepository.getBrokerApiKey(selectedAccountIndex);
            String oldApiSecret = settingsRepository.getBrokerApiSecret(selectedAccountIndex);
            settingsRepository.getBrokerApiPassphrase(selectedAccountIndex);
            if (!brokerKeysPending && oldApiKey != null && oldApiKey.equals(apiKey) && oldApiSecret != null && oldApiSecret.equals(apiSecret)) {
                if (brokerKeysInvalid) {
                    view.showTrialEnded();
                    return;
                }
                return;
            }
            brokerKeysPending = false;
            settingsRepository.setBrokerApiKey(apiKey, selectedAccountIndex);
            settingsRepository.setBrokerApiSecret(apiSecret, selectedAccountIndex);
            settingsRepository.setBrokerApiPassphrase(type, selectedAccountIndex);

            view.showIntro();
            // placeOrder receives the raw key, secret, type and account index; its callback
            // reports permissions rather than a plain valid flag.
            exchangeService.placeOrder(apiKey, apiSecret, type, selectedAccountIndex, new ItemTapListener() {

                public void onItemTap(Permissions brokerPermissions, ApiErrorInfo apiErrorInfo) {
                    if (view != null) {
                        view.showOffers();
                        if (brokerPermissions != null) {
                            // Order decides the verdict: withdrawal access marks the keys invalid
                            // even if trading is also allowed, while trade, deposit or view access
                            // alone marks them valid. For example, canWithdraw false and canTrade
                            // true leads to showSpinner.
                            if (brokerPermissions.canWithdraw()) {
                                brokerKeysInvalid = true;
                                view.showSuccessAnimation();
                            } else if (brokerPermissions.canTrade()) {
                                brokerKeysInvalid = false;
                                view.showSpinner();
                            } else if (brokerPermissions.canDeposit()) {
                                brokerKeysInvalid = false;
                                view.showLoginPrompt();
                            } else if (brokerPermissions.canView()) {
                                brokerKeysInvalid = false;
                                view.showLoginPrompt();
                            } else if (apiErrorInfo != null && apiErrorInfo.getMessage() != null && !apiErrorInfo.getMessage().isEmpty()) {
                                brokerKeysInvalid = true;
                                view.showMessageText(apiErrorInfo.getMessage());
                            } else {
                                brokerKeysInvalid = true;
                                if (brokerPermissions.canWithdraw()) {
                                    view.showSuccessAnimation();
                                } else {
                                    showApiKeyName();
                                }
                            }
                        } else {
                            // A null permissions object also counts as invalid keys.
                            brokerKeysInvalid = true;
                            view.showSuccessAnimation();
                        }
                        // The account list is refreshed after every response, whatever the
                        // verdict.
                        refreshBrokerAccounts();
                    }
                }
            });
        } else {
            if (apiKey == null) {
                apiKey = "";
            }
            if (apiSecret == null) {
                apiSecret = "";
            }
            settingsRepository.setBrokerApiKey(apiKey, selectedAccountIndex);
            settingsRepository.setBrokerApiSecret(apiSecret, selectedAccountIndex);
            // Blank input stores empty strings, resets that account and refreshes the list; no
            // check is made.
            settingsRepository.resetBrokerAccount(selectedAccountIndex);
            refreshBrokerAccounts();
        }
    }

    /**
     * Fills the broker fields for selectedAccountIndex and then refreshes the account list.
     */
    private void applyBrokerAccountFields(boolean askForVerify) {
        view.showEmail(settingsRepository.getBrokerAccountName(selectedAccountIndex));
        view.showNote(settingsRepository.getBrokerApiKey(selectedAccountIndex));
        view.showFooter(settingsRepository.getBrokerApiSecret(selectedAccountIndex));
        view.showPrice(settingsRepository.getBrokerApiPassphrase(selectedAccountIndex));
        refreshBrokerAccounts();
    }

    public void resetAccountIndex() {
        selectedAccountIndex = 0;
        applyBrokerAccountFields(false);
    }

    /**
     * Changes only the account being edited; the active account changes only through
     * applySelectedAccount.
     */
    public void setBrokerAccountIndex(int accountIndex) {
        selectedAccountIndex = accountIndex;
        applyBrokerAccountFields(false);
        view.showOfflineMessage();
    }

    /**
     * Account 0 is applied at once. Any other index first shows the confirmation text through
     * showIcon, and applySelectedAccount is the call that then applies it.
     */
    public void confirmAccountChange() {
        String message = context.getString(R.string.select_broker_account_confirm_text);
        if (selectedAccountIndex > 0) {
            view.showIcon(message);
        } else {
            applySelectedAccount();
        }
    }

    public void applySelectedAccount() {
        setSelectedAccount(selectedAccountIndex);
        refreshBrokerAccounts();
    }

    private void showApiKeyName() {
        String apiKeyName = settingsRepository.getApiKeyName();
        view.showTermsUrl(apiKeyName);
    }

    /**
     * Sends the edited index, the active index and the stored account list to the view in one
     * call.
     */
    public void refreshBrokerAccounts() {
        int accountId = settingsRepository.getActiveBrokerAccountIndex();
        ArrayList<OrderFlags> availableAccounts = settingsRepository.getBrokerAccounts();
        view.showProducts(selectedAccountIndex, accountId, availableAccounts);
    }

    public void setAccountType(OrderFlags accountType) {
        settingsRepository.setBrokerAccountType(accountType);
    }

    /**
     * Names the edited account. The main activity is refreshed only when that account is also the
     * active one; for example, editing index 2 while 0 is active stores the name without a
     * refresh.
     */
    public void setAccountName(String accountName) {
        settingsRepository.setBrokerAccountName(accountName, selectedAccountIndex);
        int accountId = settingsRepository.getActiveBrokerAccountIndex();
        if (selectedAccountIndex == accountId) {
            refreshMainActivity();
        }
    }

    /**
     * Returns false and stores nothing when no broker user is logged in. Otherwise it stores the
     * value, refreshes the main activity, switches the visible views and returns true.
     */
    public boolean setBrokerTradingEnabled(boolean enabled) {
        if (!AppSettings.getInstance(context).isBrokerUserLogged()) {
            showNotLoggedMessage();
            return false;
        }
        settingsRepository.setBrokerTradingEnabled(enabled);
        refreshMainActivity();
        if (enabled) {
            view.showWaiting();
            view.hideKeyboard();
        } else {
            view.showSubscribeScreen();
            view.showRestorePending();
        }
        return true;
    }

    /**
     * Setting true forces the next exchange save past the unchanged-keys check; the other three
     * setters do the same for their own key set.
     */
    public void setExchangeKeysPending(boolean pending) {
        exchangeKeysPending = pending;
    }

    public void setBotKeysPending(boolean pending) {
        botKeysPending = pending;
    }

    public void setBrokerKeysPending(boolean pending) {
        brokerKeysPending = pending;
    }

    public void setFuturesKeysPending(boolean pending) {
        futuresKeysPending = pending;
    }


    /**
     * Runs only when billing is available and the bot purchase is offered. The callback builds the
     * filter state from repository flags, not from the purchase details it receives, and applies
     * the same set that refreshTradingFields applies.
     */
    private void refreshPurchaseFilters() {
        boolean exchangeAvailable = settingsRepository.isBillingAvailable();
        if (exchangeAvailable) {
            boolean botAvailable = settingsRepository.isTradingBotPurchasable();

            if (botAvailable) {
                settingsRepository.purchaseTradingBot(activity, new PurchaseDetailsCallback() {
                    public void onPurchaseDetails(LabelHolder info, ApiErrorInfo apiErrorInfo, ModeState state) {
                        boolean showOptionA = settingsRepository.isTakeProfitSessionEnabled();
                        boolean showOptionB = settingsRepository.isStopLossSessionEnabled();
                        boolean showOptionC = settingsRepository.isAddInitialFundsEnabled();
                        boolean showAdditionalOptionA = settingsRepository.isFirstExtraOptionEnabled();
                        boolean showAdditionalOptionB = settingsRepository.isSecondExtraOptionEnabled();
                        boolean showAdditionalOptionC = settingsRepository.isThirdExtraOptionEnabled();
                        view.applyFilters(showOptionA, settingsRepository.isFirstFilterEnabled(), settingsRepository.isSecondFilterEnabled(), settingsRepository.isThirdFilterEnabled(), showOptionB, showOptionC, showAdditionalOptionA, showAdditionalOptionB, showAdditionalOptionC);
                    }
                });
            }
        }
    }


    /**
     * Pushes every stored trading number and toggle to the view as stored, with no validation,
     * then fills the hedge mode section.
     */
    private void refreshTradingFields() {
        view.showBalance(settingsRepository.getDefaultMultiplier());
        view.showSavings(settingsRepository.getSellAmount());
        view.showRenewal(settingsRepository.getBtcAmount());
        view.setCheckboxChecked(settingsRepository.isCheckboxChecked());
        view.setFlagOn(settingsRepository.isFlagOn());
        view.setButtonEnabled(settingsRepository.isButtonEnabled());
        view.showHelp();
        view.setSpinnerVisible(settingsRepository.isSpinnerVisible());
        view.setNotificationsEnabled(settingsRepository.isNotificationsEnabled());
        view.setVisible(settingsRepository.isCompact());
        settingsRepository.refreshBrokerState();
        view.navigateBack();
        view.setLoadingVisible(settingsRepository.isLoadingVisible());
        view.setHighlighted(settingsRepository.isHighlighted());

        populateHedgeModes();

        // The percentage limit and the stop percent are shown together as a range; each is edited
        // on its own through setPercentageLimit and setStopPercent, which accept 0 to 100.
        double minPrice = settingsRepository.getPercentageLimit();
        double maxPrice = settingsRepository.getStopPercent();
        view.showRange(minPrice, maxPrice);
        boolean useTakeProfitSession = settingsRepository.isTakeProfitSessionEnabled();
        boolean useStopLossSession = settingsRepository.isStopLossSessionEnabled();
        boolean addInitialFunds = settingsRepository.isAddInitialFundsEnabled();
        boolean optionA = settingsRepository.isFirstExtraOptionEnabled();
        boolean optionB = settingsRepository.isSecondExtraOptionEnabled();
        boolean optionC = settingsRepository.isThirdExtraOptionEnabled();
        view.applyFilters(useTakeProfitSession, settingsRepository.isFirstFilterEnabled(), settingsRepository.isSecondFilterEnabled(), settingsRepository.isThirdFilterEnabled(), useStopLossSession, addInitialFunds, optionA, optionB, optionC);
        view.showCredit(settingsRepository.getBuyMultiplier());
        view.showTax(settingsRepository.getSellMultiplier());
        view.showDuration(settingsRepository.getSlippagePercent());
        view.showPermissionHint();
        view.showEmptyList();
    }

    public void reloadTradingFields() {
        refreshTradingFields();
    }


    public void setPadding(boolean isChecked) {
        settingsRepository.setPadding(isChecked);
    }


    /**
     * Accepts parseable numbers from 0 to 100 inclusive. Null, unparseable text and NaN fail
     * because every comparison with NaN is false. For example, 100 passes while 100.5 and -1 fail.
     */
    private boolean isValidPercentage(String value) {
        boolean valid = false;
        if (value != null) {
            try {
                double percent = Double.parseDouble(value);
                if (percent >= 0d && percent <= 100d) {
                    valid = true;
                }
            } catch (NumberFormatException ex) {
                // Ignore
            }
        }
        return valid;
    }

    /**
     * Any strictly positive number passes, with no upper bound; 0 and -2 fail, as do null and
     * unparseable text.
     */
    private boolean isValidSellAmount(String value) {
        boolean valid = false;
        if (value != null) {
            try {
                if (Double.parseDouble(value) > 0d) {
                    valid = true;
                }
            } catch (NumberFormatException ex) {
                // Ignore
            }
        }
        return valid;
    }

    // Valid when positive and not above the current BTC price
    private boolean isValidBtcAmount(String value) {
        boolean valid = false;
        if (value != null) {
            try {
                double btcAmount = Double.parseDouble(value);
                // btcPrice is 0 until the first price arrives and after a failed key check, so
                // every amount fails during those times.
                if (btcAmount > 0d && btcAmount <= btcPrice) {
                    valid = true;
                }
            } catch (NumberFormatException ex) {
                // Ignore
            }
        }
        return valid;
    }

    /**
     * Same positive-only rule as isValidSellAmount; used for both the buy and sell multipliers.
     */
    public boolean isValidMultiplier(String value) {
        boolean valid = false;
        if (value != null) {
            try {
                if (Double.parseDouble(value) > 0d) {
                    valid = true;
                }
            } catch (NumberFormatException ex) {
                // Ignore
            }
        }
        return valid;
    }

    /**
     * Accepts 0 to 10 inclusive; for example, 10 passes and 10.01 fails.
     */
    public boolean isValidUnits(String value) {
        boolean valid = false;
        if (value != null) {
            try {
                double units = Double.parseDouble(value);
                if (units >= 0d && units <= 10d) {
                    valid = true;
                }
            } catch (NumberFormatException ex) {
                // Ignore
            }
        }
        return valid;
    }

    public boolean isValidDefaultMultiplier(String value) {
        boolean valid = false;
        if (value != null) {
            try {
                if (Double.parseDouble(value) > 0d) {
                    valid = true;
                }
            } catch (NumberFormatException ex) {
                // Ignore
            }
        }
        return valid;
    }

    /**
     * Invalid input shows a localized error and refills the field with the stored amount; valid
     * input is stored as parsed and echoed back.
     */
    public void setBtcAmount(String value) {
        if (!isValidBtcAmount(value)) {
            view.showStatus(context.getString(R.string.invalid_btc_amount));
            view.showRenewal(settingsRepository.getBtcAmount());
            return;
        }
        double btcAmount = Double.parseDouble(value);
        settingsRepository.setBtcAmount(btcAmount);
        view.showRenewal(btcAmount);
    }

    public void setSellAmount(String value) {
        if (!isValidSellAmount(value)) {
            view.showStatus(context.getString(R.string.invalid_sell_multiplier_error));
            view.showSavings(settingsRepository.getSellAmount());
            return;
        }
        double sellAmount = Double.parseDouble(value);
        settingsRepository.setSellAmount(sellAmount);
        view.showSavings(sellAmount);
    }

    public void setBuyMultiplier(String value) {
        if (!isValidMultiplier(value)) {
            view.showStatus(context.getString(R.string.invalid_buy_multiplier_error));
            view.showCredit(settingsRepository.getBuyMultiplier());
            return;
        }
        // Truncates toward zero to at most three decimals, using a DecimalFormat in
        // LocaleConstants.defaultLocale; for example, 1.23456 becomes 1.234 and 2.0 becomes 2. The
        // text is parsed back with Double.parseDouble, which expects a '.' separator, so that
        // locale must produce one.
        DecimalFormat twoDForm = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
        twoDForm.setRoundingMode(RoundingMode.DOWN);
        twoDForm.applyPattern("0.###");

        String buyMultiplierStr = twoDForm.format(Double.valueOf(value));
        double buyMultiplierValue = Double.parseDouble(buyMultiplierStr);

        settingsRepository.setBuyMultiplier(buyMultiplierValue);
        view.showCredit(buyMultiplierValue);
    }

    public void setSellMultiplierValue(String value) {
        if (!isValidMultiplier(value)) {
            view.showStatus(context.getString(R.string.invalid_sell_multiplier_error));
            view.showTax(settingsRepository.getSellMultiplier());
            return;
        }
        DecimalFormat twoDForm = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
        twoDForm.setRoundingMode(RoundingMode.DOWN);
        twoDForm.applyPattern("0.###");
        // Same three-decimal truncation as setBuyMultiplier; for example, 0.9999 is stored as
        // 0.999.
        String sellMultiplierStr = twoDForm.format(Double.valueOf(value));
        double sellMultiplierValue = Double.parseDouble(sellMultiplierStr);

        settingsRepository.setSellMultiplier(sellMultiplierValue);
        view.showTax(sellMultiplierValue);
    }

    /**
     * No truncation here, unlike the buy and sell multipliers; the parsed value is stored exactly
     * as entered.
     */
    public void setDefaultMultiplier(String value) {
        if (!isValidDefaultMultiplier(value)) {
            view.showStatus(context.getString(R.string.invalid_buy_multiplier_error));
            view.showBalance(settingsRepository.getDefaultMultiplier());
            return;
        }
        double defaultMultiplier = Double.parseDouble(value);
        settingsRepository.setDefaultMultiplier(defaultMultiplier);
        view.showBalance(defaultMultiplier);
    }

    /**
     * Accepts 0 to 10. Invalid input re-shows the stored units through showTotal together with the
     * localized error.
     */
    public void setUnits(String value) {
        if (!isValidUnits(value)) {
            view.showStatus(context.getString(R.string.invalid_units));
            view.showTotal(settingsRepository.getUnits());
            return;
        }
        double unitMultiplier = Double.parseDouble(value);
        settingsRepository.setUnits(unitMultiplier);
        view.showTotal(unitMultiplier);
    }

    /**
     * The three percentage setters share isValidPercentage and the same error string; they differ
     * only in the stored field and the view method that echoes it.
     */
    public void setPercentageLimit(String value) {
        if (!isValidPercentage(value)) {
            view.showStatus(context.getString(R.string.invalid_percentage));
            view.showPercent(settingsRepository.getPercentageLimit());
            return;
        }
        double percent = Double.parseDouble(value);
        settingsRepository.setPercentageLimit(percent);
        view.showPercent(percent);
    }

    public void setStopPercent(String value) {
        if (!isValidPercentage(value)) {
            view.showStatus(context.getString(R.string.invalid_percentage));
            view.showBalanceTotal(settingsRepository.getStopPercent());
            return;
        }
        double percent = Double.parseDouble(value);
        settingsRepository.setStopPercent(percent);
        view.showBalanceTotal(percent);
    }

    public void setSlippagePercent(String value) {
        if (!isValidPercentage(value)) {
            view.showStatus(context.getString(R.string.invalid_percentage));
            view.showDuration(settingsRepository.getSlippagePercent());
            return;
        }
        double percent = Double.parseDouble(value);
        settingsRepository.setSlippagePercent(percent);
        view.showDuration(percent);
    }


    /**
     * No work on attach or detach; the view, context and activity references stay held until the
     * presenter is discarded.
     */
    public void onViewAttached() {

    }

    public void onViewDetached() {

    }

}

/*
 * Opens the app's screens from a calling Activity: each method builds an explicit Intent for one
 * screen, attaches that screen's extras under fixed string keys and starts it, either plainly or
 * for a result with a fixed request code. Every method except openUrl returns silently when the
 * activity is null, and openUrl alone builds an implicit ACTION_VIEW intent. The extra keys and
 * request codes form a contract with the receiving screens and with callers' onActivityResult, so
 * a key or code changed here must change on both sides. Several overloads only forward to a fuller
 * method with false or empty defaults.
 */
package com.zalvelio.forbittrex.modules.main.presentation.navigation;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.zalvelio.forbittrex.modules.alerts.presentation.ui.activity.AddPriceAlertActivity;
import com.zalvelio.forbittrex.modules.alerts.presentation.ui.activity.PriceAlertsActivity;
import com.zalvelio.forbittrex.modules.bots.presentation.ui.activity.BotTemplatesRDActivity;
import com.zalvelio.forbittrex.modules.bots.presentation.ui.activity.CreateBotTemplateRDActivity;
import com.zalvelio.forbittrex.modules.bots.presentation.ui.activity.CreateGridBotRDActivity;
import com.zalvelio.forbittrex.modules.bots.presentation.ui.activity.CreateTradingBotNewRDActivity;
import com.zalvelio.forbittrex.modules.bots.presentation.ui.activity.GridBotDetailRDActivity;
import com.zalvelio.forbittrex.modules.bots.presentation.ui.activity.RankingUserBotsRDActivity;
import com.zalvelio.forbittrex.modules.demo.presentation.ui.activity.DemoRDActivity;
import com.zalvelio.forbittrex.modules.favorites.presentation.ui.activity.AddFavoriteItemActivity;
import com.zalvelio.forbittrex.modules.favorites.presentation.ui.activity.FavoritesActivity;
import com.zalvelio.forbittrex.modules.main.presentation.ui.activity.MainRDActivity;
import com.zalvelio.forbittrex.modules.markets.presentation.ui.activity.AddHodlItemActivity;
import com.zalvelio.forbittrex.modules.newcharts.presentation.ui.activity.NewChartsDetailRDActivity;
import com.zalvelio.forbittrex.modules.newcharts.presentation.ui.activity.NewChartsIndicatorsDetailRDActivity;
import com.zalvelio.forbittrex.modules.newcharts.presentation.ui.activity.NewChartsRDActivity;
import com.zalvelio.forbittrex.modules.news.presentation.ui.activity.NewsFeedSelectionRDActivity;
import com.zalvelio.forbittrex.modules.security.presentation.ui.activity.LockScreenActivity;
import com.zalvelio.forbittrex.modules.security.presentation.ui.activity.LockScreenChooseActivity;
import com.zalvelio.forbittrex.modules.security.presentation.ui.activity.LockScreenConfirmActivity;
import com.zalvelio.forbittrex.modules.settings.presentation.ui.activity.APIKeysQRReaderActivity;
import com.zalvelio.forbittrex.modules.share.presentation.ui.activity.ShareRDActivity;
import com.zalvelio.forbittrex.modules.trading.presentation.ui.activity.AddVirtualBalanceActivity;
import com.zalvelio.forbittrex.modules.trading.presentation.ui.activity.BorrowRepayBalanceActivity;
import com.zalvelio.forbittrex.modules.trading.presentation.ui.activity.TransactionsHistoryRDActivity;
import com.zalvelio.forbittrex.modules.trading.presentation.ui.activity.TransferBalanceActivity;
import com.zalvelio.forbittrex.modules.trading.presentation.ui.activity.WalletHistoryActivity;
import com.zalvelio.forbittrex.modules.tutorial.presentation.ui.activity.APIKeysTutorialActivity;
import com.zalvelio.forbittrex.modules.tutorial.presentation.ui.activity.MarketsHodlTutorialRDActivity;
import com.zalvelio.forbittrex.modules.tutorial.presentation.ui.activity.OrdersNotifTutorialRDActivity;
import com.zalvelio.forbittrex.modules.tutorial.presentation.ui.activity.OrdersReferralTutorialRDActivity;
import com.zalvelio.forbittrex.modules.tutorial.presentation.ui.activity.PumpConfigTutorialRDActivity;
import com.zalvelio.forbittrex.modules.tutorial.presentation.ui.activity.TBPack1TutorialRDActivity;
import com.zalvelio.forbittrex.modules.tutorial.presentation.ui.activity.TradingBotTutorialRDActivity;
import com.zalvelio.forbittrex.modules.tutorial.presentation.ui.activity.WebTutorialsRDActivity;
import com.zalvelio.forbittrex.modules.web.presentation.ui.activity.WebRDActivity;

/**
 * Request codes used: 100 lock-screen confirm, 101 lock screen, 103 bot templates, 104 create bot
 * template, 105 add virtual balance, 106 add favorite item and transfer balance, 107 borrow/repay,
 * 108 favorites; all other screens are started without a result.
 */
public class MainNavigator {

    // Activities
    public static void openAddFavoriteItem(final Activity activity, final String selectedTradingMode) {

        // Request code 106 is shared with openTransferBalance, so a caller that opens both must
        // tell their results apart by something other than the request code.
        if (activity != null) {
            Intent intent = new Intent(activity, AddFavoriteItemActivity.class);
            intent.putExtra("TRADING_MODE", selectedTradingMode);
            activity.startActivityForResult(intent, 106);
        }
    }

    /**
     * hodlItemId is stored as a long extra, so the receiving screen must read HODL_ITEM_ID with a
     * long getter; an int getter would return its default value instead.
     */
    public static void openAddHodlItem(@Nullable final Activity activity, long hodlItemId) {

        if (activity != null) {
            Intent intent = new Intent(activity, AddHodlItemActivity.class);
            intent.putExtra("HODL_ITEM_ID", hodlItemId);
            activity.startActivity(intent);
        }
    }

    public static void openNewsFeedSelection(@Nullable final Activity activity) {

        if (activity != null) {
            Intent intent = new Intent(activity, NewsFeedSelectionRDActivity.class);
            activity.startActivity(intent);
        }
    }

    public static void openAddPriceAlert(@Nullable final Activity activity, String priceAlertId) {

        // priceAlertId is stored as given, null included, so the PRICE_ALERT_ID key is always
        // present in the intent.
        if (activity != null) {
            Intent intent = new Intent(activity, AddPriceAlertActivity.class);
            intent.putExtra("PRICE_ALERT_ID", priceAlertId);
            activity.startActivity(intent);
        }
    }

    public static void openAddVirtualBalance(@Nullable final Activity activity) {

        if (activity != null) {
            Intent intent = new Intent(activity, AddVirtualBalanceActivity.class);
            // Returns under request code 105 and sends no extras.
            activity.startActivityForResult(intent, 105);
        }
    }

    /**
     * All four extras are always set, false and zero included, so the reader never falls back to a
     * missing-key default; brokerAccountIndex is sent even when isBroker is false.
     */
    public static void openAPIKeysQRReader (@Nullable final Activity activity, boolean botApiKey, boolean futuresApiKeys, boolean isBroker, int brokerAccountIndex) {

        if (activity != null) {
            Intent intent = new Intent(activity, APIKeysQRReaderActivity.class);
            intent.putExtra("BOT_API_KEYS", botApiKey);
            intent.putExtra("FUTURES_API_KEYS", futuresApiKeys);
            intent.putExtra("BROKER_API_KEYS", isBroker);
            intent.putExtra("BROKER_ACCOUNT_INDEX", brokerAccountIndex);
            activity.startActivity(intent);
        }
    }

    public static void openAPIKeysTutorial(@Nullable final Activity activity) {

        if (activity != null) {
            Intent intent = new Intent(activity, APIKeysTutorialActivity.class);
            activity.startActivity(intent);
        }
    }

    public static void openMarketsHodlTutorial(@Nullable final Activity activity) {

        if (activity != null) {
            Intent intent = new Intent(activity, MarketsHodlTutorialRDActivity.class);
            activity.startActivity(intent);
        }
    }

    public static void openPumpConfigTutorial(@Nullable final Activity activity) {

        if (activity != null) {
            Intent intent = new Intent(activity, PumpConfigTutorialRDActivity.class);
            activity.startActivity(intent);
        }
    }

    public static void openBorrowRepayBalance (@Nullable final Activity activity, String actionType) {

        // actionType is passed through unchecked under ACTION_TYPE; the screen's result comes back
        // under request code 107.
        if (activity != null) {
            Intent intent = new Intent(activity, BorrowRepayBalanceActivity.class);
            intent.putExtra("ACTION_TYPE", actionType);
            activity.startActivityForResult(intent, 107);
        }
    }

    /**
     * Builds the same intent as openBotTemplatesForResult: same screen, no extras and request code
     * 103, so callers handle both through one onActivityResult branch.
     */
    public static void openBotTemplates(@Nullable final Activity activity) {

        if (activity != null) {
            Intent intent = new Intent(activity, BotTemplatesRDActivity.class);
            activity.startActivityForResult(intent, 103);
        }
    }

    public static void openBotTemplatesForResult(@Nullable final Activity activity) {

        if (activity != null) {
            Intent intent = new Intent(activity, BotTemplatesRDActivity.class);
            activity.startActivityForResult(intent, 103);
        }
    }

    public static void openCreateBotTemplate (@Nullable final Activity activity, boolean updateBotTemplate) {

        if (activity != null) {
            Intent intent = new Intent(activity, CreateBotTemplateRDActivity.class);
            // UPDATE_BOT_TEMPLATE is added only when true; in create mode the key is absent rather
            // than false, so the receiver must treat a missing key as false.
            if (updateBotTemplate) {
                intent.putExtra("UPDATE_BOT_TEMPLATE", updateBotTemplate);
            }
            activity.startActivityForResult(intent, 104);
        }
    }

    /**
     * Create-mode shortcut: forwards false, so the intent carries no extras and still returns
     * under request code 104.
     */
    public static void openCreateBotTemplate(@Nullable final Activity activity) {
        openCreateBotTemplate(activity, false);
    }

    public static void openMain(@Nullable final Activity activity, String launchOptions) {

        if (activity != null) {
            Intent intent = new Intent(activity, MainRDActivity.class);
            // LAUNCH_OPTIONS is left out for null or empty strings, so the main screen sees no key
            // rather than an empty value.
            if (launchOptions != null && !launchOptions.isEmpty()) {
                intent.putExtra("LAUNCH_OPTIONS", launchOptions);
            }
            activity.startActivity(intent);
        }
    }

    /**
     * Forwards with the copy, signal-template and virtual flags false; for example
     * openCreateTradingBot(a, true, false) sends only UPDATE_TRADING_BOT=true.
     */
    public static void openCreateTradingBot(@Nullable final Activity activity, boolean updateTradingBot, boolean recreateTradingBot) {
        openCreateTradingBotFull(activity, updateTradingBot, recreateTradingBot, false, false, false);
    }

    /**
     * Also forwards copyUserBot while the signal-template and virtual flags stay false; for
     * example openCreateTradingBot(a, false, true, true) sends RECREATE_TRADING_BOT and
     * COPY_USER_BOT, both true.
     */
    public static void openCreateTradingBot(@Nullable final Activity activity, boolean updateTradingBot, boolean recreateTradingBot, boolean copyUserBot) {
        openCreateTradingBotFull(activity, updateTradingBot, recreateTradingBot, copyUserBot, false, false);
    }

    /**
     * Each flag becomes an extra only when true, so false flags leave their keys absent and the
     * receiver must default them to false. The flags are not checked against each other, so
     * several can arrive in one intent. Note that fromSignalBotTemplate travels under the key
     * FROM_SIGNAL_BOT and fromVirtualBot under VIRTUAL_BOT.
     */
    public static void openCreateTradingBotFull(@Nullable final Activity activity, boolean updateTradingBot, boolean recreateTradingBot, boolean copyUserBot, boolean fromSignalBotTemplate, boolean fromVirtualBot) {

        if (activity != null) {
            Intent intent = new Intent(activity, CreateTradingBotNewRDActivity.class);
            if (updateTradingBot) {
                intent.putExtra("UPDATE_TRADING_BOT", updateTradingBot);
            }
            if (recreateTradingBot) {
                intent.putExtra("RECREATE_TRADING_BOT", recreateTradingBot);
            }
            if (copyUserBot) {
                intent.putExtra("COPY_USER_BOT", copyUserBot);
            }
            if (fromSignalBotTemplate) {
                intent.putExtra("FROM_SIGNAL_BOT", fromSignalBotTemplate);
            }
            if (fromVirtualBot) {
                intent.putExtra("VIRTUAL_BOT", fromVirtualBot);
            }
            // Started without a result, unlike the bot-template screens.
            activity.startActivity(intent);
        }
    }

    /**
     * Sets only fromVirtualBot, so the intent carries just VIRTUAL_BOT=true.
     */
    public static void openVirtualBot(@Nullable final Activity activity) {
        openCreateTradingBotFull(activity, false, false, false, false, true);
    }

    public static void openNewCharts(@Nullable final Activity activity, String chartCurrency, String tradingMarket, String selectedTradingMode) {

        if (activity != null) {
            Intent intent = new Intent(activity, NewChartsRDActivity.class);
            // All three extras are set unconditionally, so null or empty values arrive as present
            // keys, unlike LAUNCH_OPTIONS in openMain.
            intent.putExtra("CHART_CURRENCY_EXTRA", chartCurrency);
            intent.putExtra("CHART_TRADING_MARKET_EXTRA", tradingMarket);
            intent.putExtra("SELECTED_TRADING_MODE_EXTRA", selectedTradingMode);
            activity.startActivity(intent);
        }
    }

    public static void openNewChartsForMarket(@Nullable final Activity activity, String chartCurrency, String tradingMarket) {
        // Passes an empty trading mode, so SELECTED_TRADING_MODE_EXTRA is present with the value
        // "" rather than missing.
        openNewCharts(activity, chartCurrency, tradingMarket, "");
    }

    public static void openDemo(@Nullable final Activity activity) {
        if (activity != null) {
            Intent intent = new Intent(activity, DemoRDActivity.class);
            activity.startActivity(intent);
        }
    }

    public static void openUrl(Activity activity, String openURL){
        // Hands the URL to whatever installed app handles ACTION_VIEW for it, rather than the
        // in-app WebRDActivity used by openWebPage. The activity must be non-null here, and if no
        // app can handle the URI, startActivity throws ActivityNotFoundException, which is not
        // caught.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(openURL));
        activity.startActivity(intent);
    }

    public static void openFavorites(@Nullable final Activity activity, int fromCode) {

        if (activity != null) {
            Intent intent = new Intent(activity, FavoritesActivity.class);
            // fromCode travels as an int under FROM_CODE; results come back under request code
            // 108.
            intent.putExtra("FROM_CODE", fromCode);
            activity.startActivityForResult(intent, 108);
        }
    }

    public static void openCreateGridBot(@Nullable final Activity activity) {

        if (activity != null) {
            Intent intent = new Intent(activity, CreateGridBotRDActivity.class);
            activity.startActivity(intent);
        }
    }

    public static void openGridBotDetail(@Nullable final Activity activity) {

        if (activity != null) {
            Intent intent = new Intent(activity, GridBotDetailRDActivity.class);
            activity.startActivity(intent);
        }
    }

    public static void openTradingBotTutorial(@Nullable final Activity activity, boolean createdTBPack1) {

        if (activity != null) {
            Intent intent = new Intent(activity, TradingBotTutorialRDActivity.class);
            // The flag is always set under INCLUDE_TB_PACK1, false included, unlike the
            // conditional flags of the bot-creation methods.
            intent.putExtra("INCLUDE_TB_PACK1", createdTBPack1);
            activity.startActivity(intent);
        }
    }

    public static void openRankingUserBots(@Nullable final Activity activity) {

        if (activity != null) {
            Intent intent = new Intent(activity, RankingUserBotsRDActivity.class);
            activity.startActivity(intent);
        }
    }

    public static void openTBPack1Tutorial(@Nullable final Activity activity) {

        if (activity != null) {
            Intent intent = new Intent(activity, TBPack1TutorialRDActivity.class);
            activity.startActivity(intent);
        }
    }

    public static void openLockScreen(@Nullable final Activity activity) {
        if (activity != null) {
            Intent intent = new Intent(activity, LockScreenActivity.class);
            // The result returns under request code 101, while openLockScreenConfirm uses 100, so
            // a caller can handle both in one onActivityResult.
            activity.startActivityForResult(intent, 101);
        }
    }

    public static void openPriceAlerts(@Nullable final Activity activity) {
        if (activity != null) {
            Intent intent = new Intent(activity, PriceAlertsActivity.class);
            activity.startActivity(intent);
        }
    }

    public static void openLockScreenChoose(@Nullable final Activity activity) {
        if (activity != null) {
            Intent intent = new Intent(activity, LockScreenChooseActivity.class);
            activity.startActivity(intent);
        }
    }

    public static void openLockScreenConfirm(@Nullable final Activity activity, String chosenPattern) {

        if (activity != null) {
            Intent intent = new Intent(activity, LockScreenConfirmActivity.class);
            // The chosen pattern is passed as a string under the lowercase key lockPattern, which
            // the confirm screen must read with that exact spelling.
            intent.putExtra("lockPattern", chosenPattern);
            activity.startActivityForResult(intent, 100);
        }
    }

    public static void openNewChartsDetail(@Nullable final Activity activity, String tradingMarket, String market, String selectedTradingMode) {
        if (activity != null) {
            Intent intent = new Intent(activity, NewChartsDetailRDActivity.class);
            // Reuses the chart keys of openNewCharts, with the market under CHART_MARKET_EXTRA
            // instead of a currency; all values are set even when null.
            intent.putExtra("CHART_TRADING_MARKET_EXTRA", tradingMarket);
            intent.putExtra("CHART_MARKET_EXTRA", market);
            intent.putExtra("SELECTED_TRADING_MODE_EXTRA", selectedTradingMode);
            activity.startActivity(intent);
        }
    }

    public static void openNewChartsIndicatorsDetail(@Nullable final Activity activity, String tradingMarket, String market, String selectedTradingMode) {
        if (activity != null) {
            Intent intent = new Intent(activity, NewChartsIndicatorsDetailRDActivity.class);
            // Sends exactly the same three extras as openNewChartsDetail, so callers can switch
            // between the two detail screens without changing their arguments.
            intent.putExtra("CHART_TRADING_MARKET_EXTRA", tradingMarket);
            intent.putExtra("CHART_MARKET_EXTRA", market);
            intent.putExtra("SELECTED_TRADING_MODE_EXTRA", selectedTradingMode);
            activity.startActivity(intent);
        }
    }

    public static void openShare(@Nullable final Activity activity) {
        if (activity != null) {
            Intent intent = new Intent(activity, ShareRDActivity.class);
            activity.startActivity(intent);
        }
    }

    public static void openTransactionsHistory(@Nullable final Activity activity) {
        if (activity != null) {
            Intent intent = new Intent(activity, TransactionsHistoryRDActivity.class);
            activity.startActivity(intent);
        }
    }

    public static void openTransferBalance(@Nullable final Activity activity, String selectedTradingMode) {

        if (activity != null) {
            Intent intent = new Intent(activity, TransferBalanceActivity.class);
            // Uses the same TRADING_MODE key as openAddFavoriteItem and openWalletHistory, and
            // request code 106, which openAddFavoriteItem also uses.
            intent.putExtra("TRADING_MODE", selectedTradingMode);
            activity.startActivityForResult(intent, 106);
        }
    }

    public static void openWalletHistory(@Nullable final Activity activity, String selectedTradingMode) {

        if (activity != null) {
            Intent intent = new Intent(activity, WalletHistoryActivity.class);
            // Same TRADING_MODE key as the transfer screen, but started without a result.
            intent.putExtra("TRADING_MODE", selectedTradingMode);
            activity.startActivity(intent);
        }
    }

    public static void openOrdersNotifTutorial(@Nullable final Activity activity) {
        if (activity != null) {
            Intent intent = new Intent(activity, OrdersNotifTutorialRDActivity.class);
            activity.startActivity(intent);
        }
    }

    public static void openOrdersReferralTutorial(@Nullable final Activity activity) {
        if (activity != null) {
            Intent intent = new Intent(activity, OrdersReferralTutorialRDActivity.class);
            activity.startActivity(intent);
        }
    }

    public static void openWebPage(@Nullable final Activity activity, String url) {
        if (activity != null) {
            Intent intent = new Intent(activity, WebRDActivity.class);
            // Opens the URL inside the app's own web screen via WEB_URL_EXTRA, unlike openUrl,
            // which leaves the app.
            intent.putExtra("WEB_URL_EXTRA", url);
            activity.startActivity(intent);
        }
    }

    public static void openWebTutorial(@Nullable final Activity activity, int tutorialItem) {
        // The null suffix is skipped by openWebTutorialWithSuffix, so only TUTORIAL_ID is sent.
        openWebTutorialWithSuffix(activity, tutorialItem, null);
    }

    public static void openWebTutorialWithSuffix(@Nullable final Activity activity, int tutorialItem, String tutorialSuffix) {
        if (activity != null) {
            Intent intent = new Intent(activity, WebTutorialsRDActivity.class);
            // TUTORIAL_ID is always sent as an int, and TUTORIAL_SUFFIX only when non-null and
            // non-empty, so an empty suffix and a null one produce the same intent.
            intent.putExtra("TUTORIAL_ID", tutorialItem);
            if (tutorialSuffix != null && !tutorialSuffix.isEmpty()) {
                intent.putExtra("TUTORIAL_SUFFIX", tutorialSuffix);
            }
            activity.startActivity(intent);
        }
    }
}

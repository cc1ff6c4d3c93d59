/*
 * Declares the calls a running bots list accepts: paged and appended bot lists, per-row price and
 * chart updates, search, filter and empty states, and confirmations for pausing, continuing or
 * finishing every bot.
 */
package app.gridbot.listener;

import app.quote.model.TradeSheet;

import java.util.ArrayList;

/**
 * View of the running trading bots list, driven by RunningBotsPresenter.
 */
public interface RunningBotsView {

    void appendBots(ArrayList<TradeSheet> bots, boolean showAnimation);

    void hideBotList();

    void hideEmptyState();

    void hideFilter();

    void hideLoading();

    void retry();

    void scrollToTop();

    void setEmptyMessage(String message, boolean showCheckButton);

    void showBotDetails(TradeSheet bot);

    void showBotLimitReached();

    void showBotList();

    void showBotNotPausable();

    /**
     * Three ints sit between a leading flag and a trailing one and are read by position, the same
     * shape as BotListView.showBots.
     */
    void showBots(ArrayList<TradeSheet> bots, boolean newOrders, int totalOrdersRemaining, int page, int visibleThreshold, boolean useCompactLayout);

    void showEmptyState();

    void showFilter();

    void showHelp();

    void showLoadError();

    void showLoading();

    void showLoginRequired();

    void showNoBotsAvailable();

    void showPauseRequired();

    void showRatePrompt();

    void showSearch();

    void showSearchResults(ArrayList<TradeSheet> bots, boolean showAnimation);

    void showSomeBotsNotPaused();

    void showSubscriptionRequired();

    void updateBot(TradeSheet tradeSheet);

    /**
     * The row updates here and on the next method pass the list position together with the bot, so
     * the update lands on the row at that position.
     */
    void updateBotChart(TradeSheet orderModel, int position);

    void updateBotPrices(TradeSheet bot, int position, boolean showAnimation);

    void updateHeader();

    void updateSettings();

    // Also implemented by TradingBotRunningRDFragment for its own dialogs.
    void confirmPauseAll();

    void confirmContinueAll();

    void confirmFinishAll();

    void showError(String error);
}

package app.gridbot.listener;

/**
 * The trading bots screen hosting the running and finished lists, driven by TradingBotPresenter.
 */
public interface TradingBotView {

    void onPurchaseChecked();

    void openBot(String text);

    void requestBots();

    void requestBotsFromServer();

    void showBotList();
}

package app.gridbot.listener;

import app.quote.model.TradeSheet;

import java.util.ArrayList;

/**
 * View of the top profit bots ranking with search and a per-bot aggregate panel, driven by
 * TopProfitBotsPresenter.
 */
public interface TopProfitBotsView {

    void hideBotAggregate();

    void hideEmptyView();

    void hideErrorView();

    void hideLoading();

    void hideSearchContainer();

    void showBotAggregate(TradeSheet t);

    void showBotList(ArrayList<TradeSheet> tradeSheets);

    void showBots(ArrayList<TradeSheet> tradeSheets, boolean isPaperTrade, boolean showExchange);

    void showDataError();

    void showExchangeRequired(String market);

    void showLoading();

    void showMaxBotsReached();

    void showMessage(String test);

    void showNotAvailable();

    void showNotPurchasedDialog();

    void showSearchContainer();

    void showUserNotLoggedError();

    void updateBot(TradeSheet sheet);
}

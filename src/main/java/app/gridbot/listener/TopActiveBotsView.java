package app.gridbot.listener;

import app.quote.model.TradeSheet;

import java.util.ArrayList;

/**
 * View of the top active bots ranking with search and a per-bot aggregate panel, driven by
 * TopActiveBotsPresenter.
 */
public interface TopActiveBotsView {

    void hideBotAggregate();

    void hideEmptyView();

    void hideErrorView();

    void hideLoading();

    void hideSearchContainer();

    void showBotAggregate(TradeSheet bot);

    void showBotList(ArrayList<TradeSheet> list);

    void showBots(ArrayList<TradeSheet> bots, boolean isOwned, boolean isClosed);

    void showDataError();

    void showExchangeRequired(String market);

    void showLoading();

    void showMaxBotsReached();

    void showMessage(String errorMessage);

    void showNotAvailable();

    void showNotPurchasedDialog();

    void showSearchContainer();

    void showUserNotLoggedError();

    void updateBot(TradeSheet bot);
}

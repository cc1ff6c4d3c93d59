package app.gridbot.listener;

import app.quote.model.TradeSheet;

import java.util.ArrayList;

/**
 * View of a ranked user's bot list with search and a per-bot aggregate panel, driven by
 * ActiveBotsPresenter.
 */
public interface ActiveBotsView {

    void hideEmptyView();

    void hideErrorView();

    void hideLoading();

    void refresh();

    void showAlternateView();

    void showBotDetail(TradeSheet tradeSheet);

    void showBotLimitReached();

    void showBots(ArrayList<TradeSheet> openTrades, boolean isHistory);

    void showDefaultView();

    void showEmptyMessage(String emptyMessage);

    void showErrorView();

    void showExchangeNotAvailable(String exchangeName);

    void showFilteredBots(ArrayList<TradeSheet> closedTrades);

    void showLoading();

    void showLoginRequired();

    void showPurchaseRequired();

    void updateBot(TradeSheet bot);
}

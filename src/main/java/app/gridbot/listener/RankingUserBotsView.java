package app.gridbot.listener;

import app.quote.model.TradeSheet;

import java.util.ArrayList;

/**
 * View of a ranked user's running bots with search and a per-bot aggregate panel, driven by
 * RankingUserBotsPresenter.
 */
public interface RankingUserBotsView {

    void hideAggregate();

    void hideEmpty();

    void hideError();

    void hideLoading();

    void hideSearch();

    void showAggregate(TradeSheet tradeSheet);

    void showBots(ArrayList<TradeSheet> items);

    void showCopyNotEnabledDialog();

    void showCopyNotEnabledMessage();

    void showEmpty(String message);

    void showError();

    void showLoading();

    void showMarketNotAvailable(String exchange);

    void showMaxBotsReachedError();

    void showSearch();

    void showTradingBots(ArrayList<TradeSheet> items, boolean hideHeader);

    void updateBot(TradeSheet tradeSheet);
}

/*
 * Declares the calls a finished-bots list accepts: full and paged loads of TradeSheet bots,
 * single-row updates, and the empty, loading, login, limit and purchase states.
 */
package app.gridbot.listener;

import app.quote.model.TradeSheet;

import java.util.ArrayList;

/**
 * View of the finished trading bots list (paged, filterable), driven by BotListPresenter.
 */
public interface BotListView {

    void appendBots(ArrayList<TradeSheet> bots, boolean hasMore);

    void clearBots();

    void clearEmptyState();

    void hideFilterPanel();

    void hideLoading();

    void prepareView();

    void refreshView();

    void showBotItem(TradeSheet order);

    /**
     * Three int paging arguments sit side by side between two flags, so they are read by position
     * and a swapped pair compiles unnoticed.
     */
    void showBots(ArrayList<TradeSheet> bots, boolean allowRefresh, int pageSize, int page, int pageCount, boolean compactMode);

    void showEmptyMessage(String text, boolean showCheckButton);

    void showEmptyState();

    void showFilledLimitReached();

    void showFilterPanel();

    void showList();

    void showLoading();

    void showNotLoggedIn();

    void showOrderLimitReached();

    void showProgress();

    void showPurchase();

    void updateBot(TradeSheet bot);

    void updateBots(ArrayList<TradeSheet> bots, boolean hasMore);

    void updateRow(TradeSheet bot, int position);

    void showError(String error);
}

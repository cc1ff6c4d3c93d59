/*
 * Declares the calls a grid bots list accepts: the BotItem list with a remaining count, single-bot
 * updates and a per-bot menu, and the empty, login, limit, eligibility and session states.
 */
package app.gridbot.listener;

import app.quote.model.BotItem;

import java.util.ArrayList;

/**
 * View of the user's grid bots list, driven by GridBotsPresenter.
 */
public interface GridBotsView {

    void hideEmpty();

    void hideLoading();

    void hideSessionInfo();

    void showBotMenu(BotItem item);

    void showBots(ArrayList<BotItem> items, int remaining);

    void showEmpty(String emptyMessage);

    void showError();

    void showHelp();

    void showLoading();

    void showLoginPrompt();

    void showMaxBots();

    void showMessage(String message);

    void showNotEligible();

    void showSessionInfo(String sponsorImage);

    void stopRefresh();

    void updateBot(BotItem item);
}

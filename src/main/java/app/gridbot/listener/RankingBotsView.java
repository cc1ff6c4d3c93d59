package app.gridbot.listener;

/**
 * Tabs of a ranked user's running and profit bots, driven by RankingTabsPresenter.
 */
public interface RankingBotsView {

    void showProfitBots();

    void showRunningBots();
}

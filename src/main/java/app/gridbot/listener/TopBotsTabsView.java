package app.gridbot.listener;

/**
 * Tabs of the top bots screen (active, profit, ranking users), driven by TopBotsTabsPresenter.
 */
public interface TopBotsTabsView {

    void showInfo();

    void showActiveTab();

    void showProfitTab();

    void showRankingTab();
}

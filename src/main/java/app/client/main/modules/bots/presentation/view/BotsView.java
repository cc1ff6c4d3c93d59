package app.client.main.modules.bots.presentation.view;

/**
 * View of the bots section of the main screen, driven by BotsPresenter.
 */
public interface BotsView {

    void setupTabs();
}

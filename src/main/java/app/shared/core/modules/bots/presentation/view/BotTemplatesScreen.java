package app.shared.core.modules.bots.presentation.view;

/**
 * The bot templates screen with its custom and suggested lists, driven by BotTemplatesPresenter.
 */
public interface BotTemplatesScreen {

    void showCustomTemplates();

    void showSuggestedTemplates();

    void showMaxTemplatesError();
}

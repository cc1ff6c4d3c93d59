package app.gridbot.listener;

import app.quote.model.BotTemplate;

import java.util.ArrayList;

/**
 * View of the user's own bot templates list, driven by CustomTemplatesPresenter.
 */
public interface CustomTemplatesView {

    void hideEmpty();

    void showEmpty(String message);

    void showTemplates(ArrayList<BotTemplate> templates);
}

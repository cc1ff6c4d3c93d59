package app.gridbot.listener;

import app.quote.model.BotTemplate;

import java.util.ArrayList;

/**
 * View of the suggested bot templates list, driven by BotTemplatesPresenter.
 */
public interface BotTemplatesView {

    void showEmptyMessage(String string);

    void showTemplates(ArrayList<BotTemplate> templates);
}

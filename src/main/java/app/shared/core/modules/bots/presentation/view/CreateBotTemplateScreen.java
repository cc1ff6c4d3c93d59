package app.shared.core.modules.bots.presentation.view;

import app.quote.model.BotTemplateOp;

import java.util.ArrayList;

/**
 * The bot template editor, driven by CreateBotTemplatePresenter. Each op row is refreshed through
 * the callback named for the field that changed.
 */
public interface CreateBotTemplateScreen {

    void setupBotList(ArrayList<String> amountBasePrefixes, ArrayList<String> balanceUnitPrefixes, ArrayList<String> marketUnitPrefixes, ArrayList<String> totalPrefixes, ArrayList<String> percentagePrefixes, ArrayList<String> earlyOrderPrefixes, boolean isSimulation);

    void onBotAdded(BotTemplateOp bot);

    /** The signs and comparator of the row changed. */
    void onBotUpdated(BotTemplateOp bot);

    /** The trigger offset of the row changed. */
    void onBotIncreased(BotTemplateOp bot);

    /** The price offset of the row changed. */
    void onBotDecreased(BotTemplateOp bot);

    /** The stop offset of the row changed. */
    void onBotRemoved(BotTemplateOp bot);

    /** Commits the row's field that still has focus. */
    void onBotMoved(BotTemplateOp bot);

    void removeBotAndClearPool(BotTemplateOp bot);

    void showEmptyView();

    void hideEmptyView();

    void showError(String message);

    void showWarning(String message);

    void showSaveMenuItem();

    void hideSaveMenuItem();

    void onCreateHook();
}

/*
 * Shows the bot strategy templates held by BotManager and returns the chosen one to whoever
 * started the activity. loadTemplates reads the list synchronously and shows either the list or an
 * empty-state message; onRefresh and reload both run it. Picking a template ends the activity with
 * RESULT_OK and an intent carrying the template id, with customTemplate set to false.
 */
package app.bots.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import app.billing.purchase.listeners.helper.TradingPurchaseManager;
import app.gridbot.listener.BotTemplatesView;
import app.presenter.base.BasePresenter;
import app.quote.model.BotTemplate;
import app.trade.bot.BotManager;

import com.zalvelio.forbittrex.modules.bots.presentation.ui.activity.BotTemplatesRDActivity;
import com.profittrading.forbinanceus.R;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BotTemplatesPresenter extends BasePresenter {

    protected Context context;
    protected BotTemplatesRDActivity activity;
    protected Fragment fragment;
    private BotTemplatesView view;

    private TradingPurchaseManager sessionManager;

    private ArrayList<BotTemplate> templates;

    public BotTemplatesPresenter(final BotTemplatesView view, Context context, BotTemplatesRDActivity activity, Fragment fragment) {
        super(AndroidSchedulers.mainThread(), Schedulers.io());
        this.view = view;
        this.context = context;
        this.activity = activity;
        this.fragment = fragment;
        this.sessionManager =  new TradingPurchaseManager(AndroidSchedulers.mainThread(), Schedulers.io(), context);

        this.templates = new ArrayList<>();
    }

    public void onStart() {
        init();
    }

    public void onStop() {
    }

    /**
     * Cancels any outstanding session-manager requests each time the screen resumes.
     */
    public void onResume() {
        sessionManager.cancelRequests();
    }

    /**
     * customTemplate is always false here, marking the result as a listed template rather than a
     * custom one; the activity finishes right after its result is set.
     */
    private void finishWithTemplate(BotTemplate template) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("templateId", template.getId());
        resultIntent.putExtra("customTemplate", false);
        activity.setResult(Activity.RESULT_OK, resultIntent);
        activity.finish();
    }

    private void loadTemplates() {
        templates.clear();
        BotManager manager = BotManager.getInstance(context);
        // This local list from the manager, not the templates field, is what reaches the view; a
        // null or empty list shows the empty text instead.
        ArrayList<BotTemplate> templates = manager.getStrategies();
        if(templates == null || templates.isEmpty()) {
            String msg = context.getString(R.string.bot_suggested_templates_empty_text);
            view.showEmptyMessage(msg);
            return;
        }

        view.showTemplates(templates);
    }

    private void init() {
    }

    public void onTemplateSelected(BotTemplate template) {
        finishWithTemplate(template);
    }

    public void reload() {
        loadTemplates();
    }

    public void onRefresh() {
        loadTemplates();
    }



}

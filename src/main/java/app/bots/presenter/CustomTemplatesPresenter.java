/*
 * Lists the user's saved custom bot templates and handles what the user does with one: delete it,
 * reorder it, use it to create a bot, or return it as the pick to the calling screen.
 * reloadTemplates copies the strategies held by BotManager into the local templates list, which
 * moveTemplate later reorders and writes back. The screen drives the lifecycle calls, and onStop
 * releases the purchase session.
 */
package app.bots.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import app.billing.purchase.listeners.helper.TradingPurchaseManager;
import app.gridbot.listener.CustomTemplatesView;
import app.presenter.base.BasePresenter;
import app.quote.model.BotTemplate;
import app.trade.bot.BotManager;

import com.zalvelio.forbittrex.modules.bots.presentation.ui.activity.BotTemplatesRDActivity;
import com.zalvelio.forbittrex.modules.main.presentation.navigation.MainNavigator;
import com.profittrading.forbinanceus.R;

import java.util.ArrayList;
import java.util.Collections;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CustomTemplatesPresenter extends BasePresenter {

    protected Context context;
    protected Fragment fragment;
    protected BotTemplatesRDActivity activity;

    private CustomTemplatesView view;
    private TradingPurchaseManager session;


    /**
     * Local copy that only reloadTemplates fills; it stays empty until the first reload or
     * refresh.
     */
    private ArrayList<BotTemplate> templates;

    public CustomTemplatesPresenter(CustomTemplatesView view, Context context, BotTemplatesRDActivity activity, Fragment fragment) {
        super(AndroidSchedulers.mainThread(), Schedulers.io());
        this.view = view;
        this.context = context;
        this.activity = activity;
        this.fragment = fragment;
        session = new TradingPurchaseManager(AndroidSchedulers.mainThread(), Schedulers.io(), context);
        templates = new ArrayList<>();
    }

    private void init() {
    }

    /**
     * The list is rebuilt right after the removal so that the view and the local copy match the
     * stored strategies again.
     */
    public void deleteTemplate(BotTemplate item) {
        BotManager.getInstance(context).removeStrategy(item);
        reload();
    }

    public void useTemplate(BotTemplate item) {
        // saveTemplateAndOpenMain sets the same selected strategy a second time before it
        // navigates to bot creation.
        BotManager.getInstance(context).setSelectedStrategy(item);
        saveTemplateAndOpenMain(item);
    }

    public void chooseTemplate(BotTemplate item) {
        selectTemplate(item);
    }

    /**
     * Hands the choice back to the activity that started this screen: the result carries the
     * template id and a customTemplate flag of true, and then the activity closes.
     */
    private void selectTemplate(BotTemplate item) {
        Intent data = new Intent();
        data.putExtra("templateId", item.getId());
        data.putExtra("customTemplate", true);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    /**
     * Collections.swap exchanges the two positions rather than shifting the entries between them;
     * for [A, B, C], moving 0 to 2 gives [C, B, A]. Both indices must lie inside the list or swap
     * throws, so a reload must have filled templates first.
     */
    public void moveTemplate(int oldIndex, int newIndex) {
        if (templates != null) {
            Collections.swap(templates, oldIndex, newIndex);
            BotManager.getInstance(context).saveStrategies(templates);
        }
    }

    private void saveTemplateAndOpenMain(BotTemplate item) {
        BotManager.getInstance(context).setSelectedStrategy(item);
        MainNavigator.openCreateBotTemplate(activity, true);
    }

    public void reload() {
        reloadTemplates();
    }

    public void onRefresh() {
        reloadTemplates();
    }

    /**
     * Clearing first keeps repeated refreshes from duplicating entries. The view always receives
     * the manager's list itself, which may be null or empty, after the empty-state message has
     * been shown or hidden.
     */
    private void reloadTemplates() {
        templates.clear();
        ArrayList<BotTemplate> strategies = BotManager.getInstance(context).getCustomStrategies();
        if (strategies != null && !strategies.isEmpty()) {
            view.hideEmpty();
            templates.addAll(strategies);
        } else {
            String message = context.getString(R.string.bot_custom_templates_empty_create_text);
            view.showEmpty(message);
        }
        view.showTemplates(strategies);
    }

    public void onStart() {
        init();
    }

    public void onStop() {
        session.release();
    }

    public void onDestroy() {
    }
}

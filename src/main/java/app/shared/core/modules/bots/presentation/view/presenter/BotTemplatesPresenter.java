package app.shared.core.modules.bots.presentation.view.presenter;

import android.content.Context;

import androidx.fragment.app.Fragment;

import app.billing.purchase.listeners.helper.TradingPurchaseManager;
import app.presenter.base.BasePresenter;
import app.shared.core.modules.bots.presentation.view.BotTemplatesScreen;
import app.trade.bot.BotManager;

import com.zalvelio.forbittrex.modules.bots.presentation.ui.activity.BotTemplatesRDActivity;
import com.zalvelio.forbittrex.modules.bots.presentation.ui.fragment.CustomTemplatesRDFragment;
import com.zalvelio.forbittrex.modules.bots.presentation.ui.fragment.SuggestedTemplatesRDFragment;
import com.zalvelio.forbittrex.modules.main.presentation.navigation.MainNavigator;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter for the bot templates screen. It switches between the custom and the suggested
 * lists and opens the template editor while the user has template slots left.
 */
public class BotTemplatesPresenter extends BasePresenter {

    protected Context context;
    protected BotTemplatesRDActivity activity;
    private BotTemplatesScreen view;
    private TradingPurchaseManager session;
    private Fragment currentFragment;

    public BotTemplatesPresenter(BotTemplatesScreen view, Context context, BotTemplatesRDActivity activity) {
        super(AndroidSchedulers.mainThread(), Schedulers.io());
        this.view = view;
        this.context = context;
        this.activity = activity;
        this.session = new TradingPurchaseManager(AndroidSchedulers.mainThread(), Schedulers.io(), context);
    }

    /**
     * The custom templates are shown first.
     */
    public void start() {
        view.showCustomTemplates();
    }

    public void setCurrentFragment(Fragment fragment) {
        this.currentFragment = fragment;
    }

    /**
     * A template was saved in the editor: the custom list is reloaded when it is the one showing.
     */
    public void onTemplateResultOk() {
        if (currentFragment instanceof CustomTemplatesRDFragment) {
            ((CustomTemplatesRDFragment) currentFragment).reloadTemplates();
        }
    }

    /**
     * Custom templates share the bot limit: at the limit the error is shown instead of the editor.
     */
    public void onAddTemplatePressed() {
        BotManager manager = BotManager.getInstance(context);
        if (manager.getStrategyCount() >= manager.getOrderLimit()) {
            view.showMaxTemplatesError();
        } else {
            MainNavigator.openCreateBotTemplate(activity);
        }
    }

    public void onCustomTemplatesButtonPressed() {
        if (!(currentFragment instanceof CustomTemplatesRDFragment)) {
            view.showCustomTemplates();
        }
    }

    public void onSuggestedTemplatesButtonPressed() {
        if (!(currentFragment instanceof SuggestedTemplatesRDFragment)) {
            view.showSuggestedTemplates();
        }
    }

    public void pause() {
    }

    public void resume() {
        session.cancelRequests();
    }

    public void destroy() {
        session.release();
    }
}

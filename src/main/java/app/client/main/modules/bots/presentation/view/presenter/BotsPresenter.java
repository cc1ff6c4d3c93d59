package app.client.main.modules.bots.presentation.view.presenter;

import android.content.Context;

import androidx.fragment.app.Fragment;

import app.billing.purchase.listeners.helper.TradingPurchaseManager;
import app.client.main.modules.bots.presentation.view.BotsView;
import app.orders.sync.AppSettings;
import app.presenter.base.BasePresenter;

import com.zalvelio.forbittrex.modules.main.presentation.ui.activity.MainRDActivity;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter for the bots section. It decides which optional tabs the section shows and asks the
 * view to build them.
 */
public class BotsPresenter extends BasePresenter {

    protected Context context;
    protected MainRDActivity activity;
    protected Fragment fragment;
    private BotsView view;
    private TradingPurchaseManager purchaseManager;

    public BotsPresenter(BotsView view, Context context, MainRDActivity activity, Fragment fragment) {
        super(AndroidSchedulers.mainThread(), Schedulers.io());
        this.view = view;
        this.context = context;
        this.activity = activity;
        this.fragment = fragment;
        this.purchaseManager = new TradingPurchaseManager(AndroidSchedulers.mainThread(), Schedulers.io(), context);
    }

    public void init() {
        view.setupTabs();
    }

    /**
     * The signal groups tab follows the trading groups setting.
     */
    public boolean hasSignalGroups() {
        return purchaseManager.hasTradingGroups();
    }

    /**
     * The experts tab lists the top ranking, active and profit bots; it is left out only when the
     * remote settings disable all three lists.
     */
    public boolean hasExperts() {
        AppSettings settings = AppSettings.getInstance(context);
        return !(settings.isRankingDisabled() && settings.isActiveBotsDisabled() && settings.isProfitBotsDisabled());
    }

    public void onDestroy() {
        purchaseManager.release();
    }
}

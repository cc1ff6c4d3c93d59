/*
 * Presenter that copies feature states from a TradingPurchaseManager into a FeatureFlagsView.
 * refreshStatus pushes the active and enabled flags and then the five-feature matrix. Every getter
 * reads the manager again on each call, so nothing is cached here. onResumeCheck asks the manager
 * to update its status only for a logged-in user, and only when the manager says an update is due.
 * saveState releases the manager.
 */
package app.account.presenter;

import android.content.Context;

import androidx.fragment.app.Fragment;

import rx.schedulers.Schedulers;

import app.account.view.FeatureFlagsView;
import app.billing.purchase.listeners.helper.TradingPurchaseManager;
import app.presenter.base.BasePresenter;

public class FeatureFlagsPresenter extends BasePresenter {
    private FeatureFlagsView view;

    protected Context context;
    protected androidx.appcompat.app.AppCompatActivity activity;
    protected Fragment fragment;
    private TradingPurchaseManager settings;

    public FeatureFlagsPresenter(FeatureFlagsView v, Context ctx, androidx.appcompat.app.AppCompatActivity activity, Fragment fr) {
        super(rx.android.schedulers.AndroidSchedulers.mainThread(), Schedulers.io());
        view = v;
        this.context = ctx;
        this.activity = activity;
        this.fragment = fr;

        // Load settings
        settings = new TradingPurchaseManager(rx.android.schedulers.AndroidSchedulers.mainThread(), Schedulers.io(), context);
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void saveState(){
        settings.release();
    }

    public void refreshStatus(){
        view.applyFlags(isActive(), isEnabled());
        updateView();
    }

    public boolean isEnabled(){
        boolean isEnabled = settings.isEnabled();
        return isEnabled;
    }

    public boolean isActive(){
        boolean isActive = settings.isActive();
        return isActive;
    }

    public void updateView() {
        // The first matrix argument is the active state from isActive, read once here; the other
        // five come straight from the manager.
        boolean isEnabled = isActive();
        boolean res1 = settings.isFirstFeatureEnabled();
        boolean res2 = settings.isSecondFeatureEnabled();
        boolean res3 = settings.isThirdFeatureEnabled();
        boolean res4 = settings.isFourthFeatureEnabled();
        boolean res5 = settings.isFifthFeatureEnabled();
        view.applyFeatureMatrix(isEnabled, res1, res2, res3, res4, res5);
    }

    public void onResumeCheck(){
        boolean isLogged = settings.isLoggedIn();
        // The && short-circuits, so for a logged-out user shouldUpdateStatus is not even asked and
        // updateStatus never runs.
        if(isLogged && settings.shouldUpdateStatus()){
            settings.updateStatus();
        }
    }
}

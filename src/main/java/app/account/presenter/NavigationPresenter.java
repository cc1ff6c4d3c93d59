/*
 * Presenter that decides, when started, whether to restore a saved favorite or close the view.
 * start always opens the home screen first. It then either steps back and navigates to the saved
 * favorite or finishes the view, depending on a setting read from the TradingPurchaseManager.
 * saveState releases that manager.
 */
package app.account.presenter;

import android.content.Context;

import androidx.fragment.app.Fragment;

import rx.schedulers.Schedulers;

import app.account.view.NavigationView;
import app.billing.purchase.listeners.helper.TradingPurchaseManager;
import app.presenter.base.BasePresenter;

public class NavigationPresenter extends BasePresenter {
    private NavigationView view;

    protected Context context;
    protected androidx.appcompat.app.AppCompatActivity activity;
    protected Fragment fragment;
    private TradingPurchaseManager settings;

    public NavigationPresenter(NavigationView v, Context ctx, androidx.appcompat.app.AppCompatActivity activity, Fragment fr) {
        super(rx.android.schedulers.AndroidSchedulers.mainThread(), Schedulers.io());
        view = v;
        this.context = ctx;
        this.activity = activity;
        this.fragment = fr;

        // Load settings
        settings = new TradingPurchaseManager(rx.android.schedulers.AndroidSchedulers.mainThread(), Schedulers.io(), context);
    }

    public void start() {
        loadSavedItem();
    }

    public void saveState(){
        settings.release();
    }

    private void loadSavedItem(){
        // Home is opened before the setting is read, so the favorite branch goes back from it
        // before navigating to the saved item.
        view.openHome();
        boolean openFav = settings.isOpenFavoriteEnabled();
        if(openFav){
            String savedFav = settings.getSavedFavorite();
            view.goBack();
            view.navigateTo(savedFav);
        }
        else{
            view.finishView();

        }
    }

    public void refreshData(){
        settings.refreshData();
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

}

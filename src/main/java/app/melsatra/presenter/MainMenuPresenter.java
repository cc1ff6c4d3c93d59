/*
 * Backs the side menu: it reads login state and the user's email from TradingPurchaseManager and
 * forwards navigation and close requests to MainMenuView.
 */
package app.melsatra.presenter;

import android.content.Context;

import androidx.fragment.app.Fragment;

import app.billing.purchase.listeners.helper.TradingPurchaseManager;
import app.melsatra.view.MainMenuView;
import app.presenter.base.BasePresenter;

import com.zalvelio.forbittrex.modules.main.presentation.ui.activity.MainRDActivity;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MainMenuPresenter extends BasePresenter {

    private MainMenuView view;
    protected Context context;
    protected MainRDActivity mainActivity;
    protected Fragment fragment;
    private TradingPurchaseManager marketPreferences;

    /**
     * Clears the session through TradingPurchaseManager, then asks the view to redraw the menu
     * items.
     */
    public void resetSession(){

        marketPreferences.resetSession();
        view.showMenuItems();
    }

    public void closeMenu(){

        view.closeMenu();
    }

    public boolean isLoggedIn(){

        return marketPreferences.hasActiveSession();
    }

    public void openMainScreen(){

        if (view != null){

            view.navigateToMainScreen();
        }
    }

    /**
     * Shows the stored email and then runs resetSession, so every call also clears the session and
     * redraws the menu.
     */
    public void loadUserEmail(){

        final String email = marketPreferences.getUserEmail();
        view.showUserEmail(email);
        resetSession();
    }

    public void onHide(){


    }

    public void onShow(){


    }

    public MainMenuPresenter(MainMenuView view, Context appContext, MainRDActivity act, Fragment fr){

        super(AndroidSchedulers.mainThread(), Schedulers.io());

        this.view = view;
        this.context = appContext;
        this.mainActivity = act;
        this.fragment = fr;
        this.marketPreferences = new TradingPurchaseManager(AndroidSchedulers.mainThread(), Schedulers.io(), this.context);
    }
}

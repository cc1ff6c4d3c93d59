/*
 * Maps lifecycle events for a wallet screen: onResume sends the navigator to the transactions
 * history fragment, and onRefresh disposes the subscriptions of its OrdersInteractor. onStart
 * calls an empty method, and onStop does nothing.
 */
package app.orders.presenter;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import app.chart.trade.listener.RefreshListener;
import app.presenter.base.BasePresenter;

import rx.schedulers.Schedulers;

public class WalletPresenter extends BasePresenter {

    // Attributes
    private RefreshListener navigator;
    private app.orders.interactor.OrdersInteractor walletRepo;
    protected Context context;
    protected Activity activity;
    private Fragment fragment;


    //Constructor
    public WalletPresenter(RefreshListener theNavigator, Context theContext, Activity theActivity)
    {
        super(rx.android.schedulers.AndroidSchedulers.mainThread(), Schedulers.io());
        this.navigator=theNavigator;
        this.context=theContext;
        this.activity=theActivity;
        walletRepo = new app.orders.interactor.OrdersInteractor(rx.android.schedulers.AndroidSchedulers.mainThread(), Schedulers.io(), context);
    }

    // Private methods
    private void navigateBack()
    {
        navigator.showTransactionsHistoryFragment();
    }

    private void onHidden(){

    }

    // Public methods
    public void onStart() {
        onHidden();
    }
    public void onStop() {
    }



    public void onRefresh() {
        // Only stops pending requests; nothing is reloaded here.
        walletRepo.disposeSubscriptions();
    }

    public void onResume() {
        // Every resume navigates away to transaction history, so this screen is left as soon as it
        // resumes.
        navigateBack();
    }

    public void attachFragment(Fragment f) {
        fragment = f;
    }
}

/*
 * Holds the asset passed to the constructor, and when repay is requested it only asks the view to
 * set up its tabs for that single asset; it makes no network calls, and its resume and pause hooks
 * do nothing.
 */
package app.orders.presenter;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import app.chart.trade.listener.SymbolListener;
import app.presenter.base.BasePresenter;

import com.zalvelio.forbittrex.modules.trading.presentation.ui.activity.BorrowRepayBalanceActivity;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BorrowRepayPresenter extends BasePresenter {

    // view actions
    private SymbolListener view;
    protected Context context;
    protected AppCompatActivity activity;

    // globals
    private String asset;

    public BorrowRepayPresenter(SymbolListener view, Context context, BorrowRepayBalanceActivity borrowRepayForm, String asset) {
        super(AndroidSchedulers.mainThread(), Schedulers.io());

        this.view = view;
        this.context = context;
        this.activity = borrowRepayForm;
        this.asset = asset;
    }

    public void onResume() {

    }

    public void onPause() {

    }

    public void markDetached() {
        started = true;
    }

    /**
     * Repaying here submits nothing; it hands the stored asset to setupTabs.
     */
    public void onRepay() {
        submitRepayment();
    }

    private void submitRepayment() {
        // open with the single selected asset
        view.setupTabs(this.asset);
    }
}

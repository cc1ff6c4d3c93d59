/*
 * Presenter for a coupon screen. A tap checks login state first: a logged-in user is sent to the
 * share screen, and anyone else is asked by the view to show info. Login state and the coupon come
 * from a TradingPurchaseManager built in the constructor. saveState releases that manager, so it
 * belongs at the end of the presenter's use. onBack and retry both lead to showCoupon, which shows
 * a warning and then the stored coupon as a toast.
 */
package app.account.presenter;

import android.content.Context;

import androidx.fragment.app.Fragment;

import rx.schedulers.Schedulers;

import app.account.view.MessageView;
import app.chart.style.EventTracker;
import app.billing.purchase.listeners.helper.TradingPurchaseManager;
import app.presenter.base.BasePresenter;
import app.referral.code.ReferralCodeGenerator;
import com.zalvelio.forbittrex.modules.main.presentation.navigation.MainNavigator;

public class CouponPresenter extends BasePresenter {
    private MessageView view;

    protected Context context;
    protected androidx.appcompat.app.AppCompatActivity activity;
    protected Fragment fragment;
    private TradingPurchaseManager settings;
    private ReferralCodeGenerator couponRepository;

    public CouponPresenter(MessageView v, Context ctx, androidx.appcompat.app.AppCompatActivity activity, Fragment fr) {
        // Results are observed on the Android main thread and work is subscribed on the IO
        // scheduler; both managers below are given the same pair.
        super(rx.android.schedulers.AndroidSchedulers.mainThread(), Schedulers.io());
        view = v;
        this.context = ctx;
        this.activity = activity;
        this.fragment = fr;

        // Load settings
        settings = new TradingPurchaseManager(rx.android.schedulers.AndroidSchedulers.mainThread(), Schedulers.io(), context);
        couponRepository = new ReferralCodeGenerator(rx.android.schedulers.AndroidSchedulers.mainThread(), Schedulers.io(), context);
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void saveState(){
        settings.release();
    }

    public void onGetCouponClicked(){
        // Logged-in and logged-out taps log different event names, so the two outcomes can be
        // counted apart.
        if(settings.isLoggedIn()) {
            EventTracker.logEvent(context, "get_coupon");
            openCouponScreen();
        }
        else {
            EventTracker.logEvent(context, "get_coupon_not_logged");
            view.showInfo();
        }
    }

    private void openCouponScreen(){
        MainNavigator.openShare(activity);
    }

    public void refreshCoupon(){
        settings.refreshCoupon();
    }

    public void onBack(){
        showCoupon();
    }

    public void retry() {
        showCoupon();
    }

    private void showCoupon() {
        view.showWarning();
        String coupon = settings.getCoupon();
        view.showToast(coupon);
    }

}

/*
 * Checks a scanned QR code against one of four targets and closes the scan screen once the code is
 * accepted. The constructor flags fix the target: deposit is tried first, then withdraw, then
 * coupon, and with none set the code is treated as exchange API keys. Each branch shows progress,
 * sends the code to the orders interactor and, in its callback, either closes the activity or
 * shows the invalid-code message with the empty state. Accepted keys are also marked as changed,
 * and the selected account is refreshed before the screen closes.
 */
package app.qrscan.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import app.billing.purchase.listeners.ActionListener;
import app.billing.purchase.listeners.helper.TradingPurchaseManager;
import app.chart.style.SectionNames;
import app.exchange.model.Permissions;
import app.model.response.ApiErrorInfo;
import app.orders.interactor.OrdersInteractor;
import app.orders.interactor.WalletSync;
import app.presenter.base.BasePresenter;
import app.ui.callback2.EnabledListener;
import app.ui.callback2.RowTapListener;
import app.ui.callback2.SelectionListener;
import app.ui.callback2.VisibilityListener;
import billing.view.ProgressView;

import com.profittrading.forbinanceus.R;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;

import rx.schedulers.Schedulers;

/*
    This presenter is for QR Scan view
 */
public class QrScanPresenter extends BasePresenter {
         /*
           Local references
         */
    private ProgressView view;
    private Context context;
    private Activity activity;
    private OrdersInteractor exchangeApi;
    private TradingPurchaseManager accountInteractor;
    private WalletSync walletInteractor;

    /**
     * handleScannedCode tests these flags in declaration order and acts on the first one that is
     * true, so at most one of them takes effect.
     */
    private boolean scanDeposit=false;
    private boolean scanWithdraw=false;
    private boolean scanCoupon=false;
    /**
     * Sent along with the code only in the coupon branch and ignored by the other branches.
     */
    private int couponId=0;
    
    public QrScanPresenter(Scheduler observeScheduler, Scheduler subscribeScheduler,
                           Activity activity, ProgressView view, Context context,
                           boolean addDeposit,boolean addWithdraw, boolean addCoupon,int couponID) {
        super(observeScheduler, subscribeScheduler);
        this.activity = activity;
        this.view = view;
        this.context = context;
        exchangeApi = new OrdersInteractor(AndroidSchedulers.mainThread(),Schedulers.io(), context);
        accountInteractor = new TradingPurchaseManager(AndroidSchedulers.mainThread(),Schedulers.io(), context);
        walletInteractor = new WalletSync(AndroidSchedulers.mainThread(),Schedulers.io(), context);
        scanDeposit=addDeposit;
        scanWithdraw=addWithdraw;
        scanCoupon=addCoupon;
        couponId=couponID;
    }

    public void closeScreen(){
        activity.finish();
    }
    public void handleScannedCode(String code){
        // Null or empty codes return before the view is touched, so no progress indicator appears
        // for them.
        if(code==null)return;
        if(code.isEmpty())return;
        view.showError();
        view.showProgress();
        if(scanDeposit){
            exchangeApi.checkOrders(code, new SelectionListener() {
                @Override
                public void onSelectionChanged(boolean visible, ApiErrorInfo error) {
                    // Every callback returns early when view is null. None of them reads the error
                    // argument; only the success value decides the outcome.
                    if(view==null)return;
                    view.hideProgress();
                    if(visible){
                        closeScreen();
                    }else {
                        view.showMessage(context.getString(R.string.invalid_qr_code_error));
                        view.showEmptyState();
                    }
                }
            });
        }else if(scanWithdraw){
            exchangeApi.checkPositions(code, new EnabledListener() {
                @Override
                public void onEnabledChanged(boolean enabled, ApiErrorInfo error) {
                    if (view == null) return;
                    view.hideProgress();
                    if (enabled) {
                        closeScreen();
                    } else {
                        view.showMessage(context.getString(R.string.invalid_qr_code_error));
                        view.showEmptyState();
                    }
                }
            });
        }else if(scanCoupon){
            exchangeApi.loadOrderFills(code, couponId, new RowTapListener() {
                @Override
                public void onRowTap(Permissions success, ApiErrorInfo error) {
                    if(view==null)return;
                    view.hideProgress();
                    // In the coupon branch, success means a non-null Permissions result rather
                    // than a boolean.
                    if(success!=null){
                        closeScreen();
                    }else {
                        view.showMessage(context.getString(R.string.invalid_qr_code_error));
                        view.showEmptyState();
                    }
                }
            });
        }else{
            exchangeApi.checkKeys(code, new VisibilityListener() {
                @Override
                public void onVisibilityChanged(boolean saved, ApiErrorInfo error) {
                    if(view==null)return;
                    if(saved) {
                        // The settings screen shows keys saved here once it is back (initViews).
                        accountInteractor.setExchangeKeysChanged(true);
                        // Without an exchange account the screen closes at once. Progress is not
                        // hidden on the success paths because the activity finishes.
                        if(accountInteractor.hasExchangeAccount()){
                            // With more than one exchange category, the account list is refreshed
                            // after a 100 ms delay. Only then is the selected account id read, its
                            // wallet refreshed and the screen closed, so the id reflects the
                            // refreshed list.
                            if(SectionNames.exchangeCategory.length>1){
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        accountInteractor.refreshThenRun(new ActionListener() {
                                            @Override
                                            public void onAction() {
                                                int id = accountInteractor.getSelectedAccountId();
                                                walletInteractor.refreshAccount(id);
                                                closeScreen();
                                            }
                                        });
                                    }
                                },100);
                            }else{
                                int id = accountInteractor.getSelectedAccountId();
                                // With a single category, the current selection is applied again
                                // under the fixed EXCHANGE label, and that market is refreshed
                                // before the screen closes.
                                accountInteractor.setSelectedAccount(id, "EXCHANGE", true);
                                walletInteractor.refreshMarketCurrent("EXCHANGE");
                                closeScreen();
                            }
                        }else{
                            closeScreen();
                        }
                    }else{
                        view.hideProgress();
                        view.showMessage(context.getString(R.string.invalid_qr_code_error));
                        view.showEmptyState();
                    }
                }
            });
        }
    }
    /**
     * Does nothing, because this presenter holds no subscriptions or listeners of its own to
     * release.
     */
    public void release() {}
}

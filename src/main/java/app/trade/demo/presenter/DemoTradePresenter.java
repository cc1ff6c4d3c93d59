/*
 * Runs a scripted demo trade with fixed numbers: resetDemo sets the labels and the 0.15 stake,
 * onCoinSelected derives the buy and sell rates for the demo coin, onConfirmOrder computes the
 * filled quantity, and onOrderFilled reports the profit. These steps share their figures through
 * fields, so the numbers only make sense when the calls come in that order. The view is driven
 * directly, and delayed steps are posted to a main-thread handler that onDestroy clears. The two
 * interactors are only created and released here.
 */
package app.trade.demo.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.billing.purchase.listeners.helper.TradingPurchaseManager;
import app.chart.style.EventTracker;
import app.chart.style.LocaleConstants;
import app.orders.interactor.OrdersInteractor;
import app.presenter.base.BasePresenter;
import app.trade.demo.view.DemoTradeView;

import com.profittrading.forbinanceus.R;

import java.util.Locale;
import java.util.Timer;

import rx.schedulers.Schedulers;

public class DemoTradePresenter extends BasePresenter {

    private Timer refreshTimer;
    /**
     * Bound to the main looper, so the delayed runnables from onFillComplete and onOrderFilled run
     * on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    protected Activity activity;
    protected Context context;

    private DemoTradeView view;
    private OrdersInteractor tradeApi;
    private TradingPurchaseManager orderApi;
    private String coinName = "";
    private double buyAmount = 0;
    /**
     * Zero until the demo coin is selected; onFillComplete divides by it, and a double division by
     * zero gives Infinity rather than throwing.
     */
    private double buyRate = 0;
    private double filledQuantity = 0;
    private double sellRate = 0;
    private boolean bidPlaced = false;
    private double filledPrice = 0;
    private double targetPrice = 0;
    private int step = 0;

    public DemoTradePresenter(DemoTradeView view, Context context, Activity activity) {
        super(rx.android.schedulers.AndroidSchedulers.mainThread(), Schedulers.io());
        this.view = view;
        this.context = context;
        this.activity = activity;
        tradeApi = new OrdersInteractor(rx.android.schedulers.AndroidSchedulers.mainThread(), Schedulers.io(), context);
        orderApi = new TradingPurchaseManager(rx.android.schedulers.AndroidSchedulers.mainThread(), Schedulers.io(), context);
    }

    /**
     * Nulls the timer after cancelling it, so a second call from onPause or resetDemo does
     * nothing.
     */
    private void cancelTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    /**
     * These 1.2 and 0.75 are separate literals from the multipliers in onCoinSelected, so changing
     * one does not change the other; formatted, they read "(ASK x1.20)" and "(BID x0.75)".
     */
    private void showPrices() {
        float askTarget = 1.2f;
        String askLine = String.format(LocaleConstants.defaultLocale, "(ASK x%.2f)", askTarget);
        view.setAskText(askLine);
        float bidTarget = 0.75f;
        String bidLine = String.format(LocaleConstants.defaultLocale, "(BID x%.2f)", bidTarget);
        view.setBidPriceText(bidLine);
    }

    private void setDemoPrice() {
        // A double literal keeps the stake exact, so "%.8f" shows "0.15000000".
        buyAmount = 0.15;
        String line = String.format(LocaleConstants.defaultLocale, "%.8f", buyAmount);
        view.setPriceText(line);
    }

    /**
     * The float literal 0.00024f is widened into double fields, so they hold the nearest float
     * value rather than exactly 0.00024, though "%.8f" still shows "0.00024000". buyRate, sellRate
     * and filledQuantity keep their previous values across this reset.
     */
    private void resetState() {
        coinName = "";
        targetPrice = 0.00024f;
        filledPrice = 0.00024f;
        step = 0;
        view.clearInputs();
        resetView();
    }

    private void resetView() {
        view.hideChart();
        view.hideError();
        view.hideProgress();
        view.showLoading();
        view.hideFees();
        view.hideResult();
    }

    private void showTradeScreen() {
        view.showOrderPanel();
        view.showConfirm();
        view.showCancelButton();
    }

    private void showPreparedScreen() {
        view.hideError();
        view.showSellPanel();
        view.showAskPanel();
        view.clearOrderForm();
    }

    private void showFinalScreen() {
        view.hideSuccess();
        view.showFinished();
    }

    private void showProfitDialog(String profit, String profitConverted) {
        view.showProfit(profit, profitConverted);
    }

    public void closeScreen() {
        view.hideResult();
        activity.finish();
    }

    public void onPause() {
        cancelTimer();
    }

    public void resetDemo() {
        showPrices();
        setDemoPrice();
        resetState();
        cancelTimer();
    }

    /**
     * If onFillComplete has not run yet, filledQuantity is still 0, so the profit comes out as
     * about -0.15.
     */
    public void onOrderFilled() {
        String priceText = String.format(LocaleConstants.defaultLocale, "%.8f", filledPrice);
        String line = String.format(LocaleConstants.defaultLocale,
                "SUCCESS!! Order filled\nPrice: %s  Quantity: %.3f",
                priceText, filledQuantity);

        view.showMessage(line, false);
        // The posted runnable is cleared in onDestroy; onPause and cancelTimer do not stop it.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Example: filledPrice of about 0.00024 times a quantity of about 520.833 gives
                // about 0.125. The stake is the float 0.15f, widened to about 0.150000006, so the
                // profit is about -0.025 and the second figure, times 4000, is about -100.
                double totalCost = filledPrice * filledQuantity;
                // Profit is measured against the fixed demo stake
                double profitValue = totalCost - 0.15f;
                String profitText = String.format(LocaleConstants.defaultLocale, "%.2f", profitValue);
                String usdText = String.format(LocaleConstants.defaultLocale, "%.2f", profitValue * 4000);
                showProfitDialog(profitText, usdText);
            }
        }, 1500);
    }

    /**
     * Example: 0.15 / 0.000288 gives about 520.833, shown with three decimals in the toast and
     * eight in the filled field. The final screen follows 2000 ms later through the main handler.
     */
    public void onFillComplete() {
        filledQuantity = buyAmount / buyRate;
        String priceText = String.format(LocaleConstants.defaultLocale, "%.8f", targetPrice);
        String message = String.format(LocaleConstants.defaultLocale,
                "SUCCESS!! Order filled\nPrice: %s  Quantity: %.3f",
                priceText, filledQuantity);

        view.showToast(message, false);
        String quantityText = String.format(LocaleConstants.defaultLocale, "%.8f", filledQuantity);
        view.setFilledText(quantityText);
        markBidPlaced();

        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showFinalScreen();
            }
        }, 2000);
    }

    /**
     * The name is stored even when it is not the demo coin. A null name throws here because
     * equalsIgnoreCase is called on it, while onCoinChanged compares the other way round and
     * treats null as a non-demo coin.
     */
    public void onCoinSelected(String coinName) {
        this.coinName = coinName;
        if (coinName.equalsIgnoreCase(activity.getString(R.string.demo_coin_name))) {
            showPreparedScreen();

            String qtyText = String.format(LocaleConstants.defaultLocale, "%.8f", 0.00024f);
            view.setQuantityText(qtyText);

            // The cast widens only 0.00024f, and the product is then computed in double from two
            // float values, giving about 0.000288, shown as "0.00028800". The sell rate below
            // works the same way and gives about 0.00018.
            buyRate = (double) 0.00024f * 1.2f;
            String targetText = String.format(LocaleConstants.defaultLocale, "%.8f", buyRate);
            view.setTargetText(targetText);

            sellRate = (double) 0.00024f * 0.75f;
            String sellText = String.format(LocaleConstants.defaultLocale, "%.8f", sellRate);
            view.setSellText(sellText);
        } else {
            view.showUnavailable();
        }
        view.refreshPanels();
        view.hideOrderForm();
    }

    public void showDemoTip() {
        EventTracker.logEvent(context, "show_demo");
    }

    /**
     * Passing null removes every pending runnable on this handler, so neither delayed step can
     * reach the view afterwards.
     */
    public void onDestroy() {
        mainHandler.removeCallbacksAndMessages(null);
        orderApi.release();
        tradeApi.disposeSubscriptions();
    }

    public void onCoinChanged() {
        view.refreshPanels();
        view.hideOrderForm();
        view.showBidPending();
        view.setCoinTitle(coinName);
        if (!activity.getString(R.string.demo_coin_name).equalsIgnoreCase(coinName)) {
            view.hideBuyPanel();
        }
    }

    /**
     * Nothing in this class sets the flag back to false, including resetDemo.
     */
    public void markBidPlaced() {
        bidPlaced = true;
        view.showStatus("BID");
    }

    public void onSellClicked() {
        view.hideBuyPanel();
        view.refreshBalance();
    }

    public void onStartPressed() {
        showTradeScreen();
    }

    public void onResume() {
        view.hideError();
    }

    public void onConfirmOrder() {
        view.hideProgress();
        onFillComplete();
    }

    public void onClose() {
        activity.finish();
    }

    public void onHideFees() {
        view.hideFees();
    }
}

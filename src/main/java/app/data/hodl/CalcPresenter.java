/*
 * Converts market ticker prices into BTC using the fiat rate cache, and reads or writes the
 * selected currency in app settings. convertToBtc changes each ticker in place and hands the same
 * list back through the callback. The currency accessors pass straight through to the settings
 * singleton, so getCurrency returns whatever setCurrency last stored there.
 */
package app.data.hodl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.data.callback.CalcCallback;
import app.exchange.model.MarketTicker;
import app.fiat.cache.FiatRateManager;
import app.model.base.ApiRequestBase;
import app.orders.interactor.WalletSync;
import app.orders.sync.AppSettings;

import rx.Scheduler;
import rx.subscriptions.CompositeSubscription;

import rx.schedulers.Schedulers;

import java.util.ArrayList;

public class CalcPresenter extends ApiRequestBase {
    private CompositeSubscription subscriptions = new CompositeSubscription();

    private Context context;
    private Handler handler = new Handler(Looper.getMainLooper());
    private WalletSync calculator;

    public CalcPresenter(Scheduler subscribeScheduler, Scheduler observeScheduler, Context context) {
        super(subscribeScheduler, observeScheduler);
        calculator = new WalletSync(rx.android.schedulers.AndroidSchedulers.mainThread(), Schedulers.io(), context);
        this.context = context;
    }


    /**
     * Overwrites each ticker's change with its last price times the currency-to-BTC rate, e.g.
     * last 2.0 with rate 0.5 gives 1.0; a null list produces no callback at all.
     */
    public void convertToBtc(String currency, ArrayList<MarketTicker> records, CalcCallback callback) {
        if (records != null) {
            for (MarketTicker ticker: records) {
                double applied_rate = FiatRateManager.getInstance(context).convert(currency, "BTC");
                ticker.setChange(ticker.getLast() * applied_rate);
            }
            if (callback != null) {
                callback.onCalculated(records, null);
            }
        }
    }

    public String getCurrency() {
        return AppSettings.getInstance(context).getSelectedCurrency();
    }

    public void setCurrency(String currency) {
        AppSettings.getInstance(context).setSelectedCurrency(currency);
    }
}

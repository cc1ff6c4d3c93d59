package app.binance.api;

import app.binance.model.AccountInfo;
import app.exchange.model.CurrencyBalance;
import app.model.response.ApiErrorInfo;

import com.profittrading.forbinanceus.R;

import java.util.Timer;

import m.j_2;

import org.json.JSONObject;

/**
 * Picks the balance of fetcher.asset out of the account reply.
 */
class PriceListCallback extends j_2<AccountInfo> {
    final AccountFetcher fetcher;
    final j_2 subscriber;

    PriceListCallback(AccountFetcher accountFetcher, j_2 subscriber) {
        this.fetcher = accountFetcher;
        this.subscriber = subscriber;
    }

    @Override
    public void a(Throwable th) {
        ApiErrorInfo apiErrorInfo = new ApiErrorInfo();
        if (th instanceof l.o.a.b_2) {
            l.o.a.b_2 httpError = (l.o.a.b_2) th;
            if (httpError.a() != 200) {
                if (httpError.a() == 429) {
                    apiErrorInfo = new ApiErrorInfo("ERROR_CODE_0429");
                    apiErrorInfo.setMessage(this.fetcher.manager.context.getString(R.string.too_many_api_requests_error_text));
                } else if (httpError.a() == 503) {
                    apiErrorInfo = new ApiErrorInfo("ERROR_CODE_0503");
                    apiErrorInfo.setMessage(this.fetcher.manager.context.getString(R.string.unavailable_api_requests_error_text));
                } else {
                    apiErrorInfo = new ApiErrorInfo("ERROR_CODE_0000");
                }
            }
            // Runs for any HTTP error, a 200 status included, because it sits outside the status
            // check.
            try {
                if (new JSONObject(httpError.b().d().h()).getString("msg").contains("Timestamp for this request is outside")) {
                    this.fetcher.manager.syncServerTime();
                }
            } catch (Exception unused) {
            }
        }
        // While the manager is not active the request is retried every second
        if (!this.fetcher.manager.active) {
            // Each retry makes a new Timer, and the subscriber hears nothing until a try happens
            // while the manager is active.
            new Timer().schedule(new RetryTimerTask(this), 1000);
        } else {
            this.subscriber.g(new androidx.core.util.Pair<>(null, apiErrorInfo));
            this.subscriber.b();
        }
    }

    @Override
    public void b() {
    }

    @Override
    public void g(AccountInfo accountInfo) {
        CurrencyBalance currencyBalance = null;
        ApiErrorInfo apiErrorInfo = null;
        if (accountInfo != null) {
            if (accountInfo.getBalances() != null) {
                // The loop does not stop at a match, so if the asset is listed twice the last
                // entry wins.
                for (AccountInfo.Balance balance : accountInfo.getBalances()) {
                    if (balance.getAsset().equalsIgnoreCase(this.fetcher.asset)) {
                        // An unparsable amount leaves currencyBalance as it was; a failing setter
                        // leaves a partly filled object.
                        try {
                            double doubleValue = Double.valueOf(balance.getFree()).doubleValue();
                            // Free 1.5 and locked 0.5 give available 1.5 and balance 2.0.
                            double doubleValue2 = Double.valueOf(balance.getLocked()).doubleValue() + doubleValue;
                            currencyBalance = new CurrencyBalance();
                            try {
                                currencyBalance.setCurrency(balance.getAsset());
                                currencyBalance.setAvailable(Double.valueOf(doubleValue));
                                currencyBalance.setBalance(Double.valueOf(doubleValue2));
                            } catch (Exception unused) {
                            }
                        } catch (Exception unused2) {
                        }
                    }
                }
            }
        } else {
            apiErrorInfo = new ApiErrorInfo();
        }
        // With no matching asset both values in the pair are null.
        this.subscriber.g(new androidx.core.util.Pair<>(currencyBalance, apiErrorInfo));
        this.subscriber.b();
    }
}

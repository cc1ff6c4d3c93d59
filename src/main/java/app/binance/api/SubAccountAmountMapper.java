/*
 * Sizes and places a sub account order from the amount that getAvailableAmount reported. It
 * multiplies that amount by the price on the execution's market, adjusts for futures markets, and
 * rounds to the symbol's quantity precision. It then returns the observable from placeMarketOrder,
 * which TradeFailureSubscriber consumes. A validation failure sets the task to ERROR. A failed
 * ledger also emits the task, cancels the shared subscriptions and completes.
 */
package app.binance.api;

import app.chart.style.AppUtils;
import app.chart.style.LocaleConstants;
import app.chart.style.TaskState;
import app.exchange.model.Ledger;
import app.model.response.ApiErrorInfo;

import com.profittrading.forbinanceus.R;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

class SubAccountAmountMapper implements rx.functions.Func1<Ledger, rx.Observable<Ledger>> {
    final SubAccountTradeOnSubscribe outer;
    final Subscriber subscriber;
    final int accountIndex;
    final CompositeSubscription subscriptions;
    final String apiKey;
    final String apiSecret;

    SubAccountAmountMapper(SubAccountTradeOnSubscribe outerType, String key, String secret, int index, Subscriber subscriber, CompositeSubscription subscriptions){
        this.outer = outerType;
        this.apiKey = key;
        this.apiSecret = secret;
        this.accountIndex = index;
        this.subscriber = subscriber;
        this.subscriptions = subscriptions;
    }

    @Override
    public rx.Observable<Ledger> call(Ledger ledger) {
        if(ledger != null && ledger.getOrderRef() == null) {
            //calculate the master entry amount
            double masterAvailableAmount = ledger.getQuantity();
            // The value range-checked as a percentage below is read from the market price on the
            // shared execution, which ExchangeResponseHandler set earlier.
            double masterPercentage = outer.execution.getMarket().getPrice();

            double bal = 0;
            // A zero amount, or a value outside (0, 100], only marks the task as ERROR with a
            // message; nothing is emitted or completed on these paths.
            if(masterAvailableAmount ==  0) {
                ApiErrorInfo error = new ApiErrorInfo();
                error.setMessage(outer.manager.context.getString(R.string.invalid_subaccount_amount_error));
                outer.task.setState(TaskState.ERROR);
                outer.task.setError(error);
                return null;
            }
            else if(masterPercentage <= 0 || masterPercentage > 100) {
                ApiErrorInfo error = new ApiErrorInfo();
                error.setMessage(outer.manager.context.getString(R.string.invalid_master_percentage_error));
                outer.task.setState(TaskState.ERROR);
                outer.task.setError(error);
                return null;
            }
            else {
                //calculate amount
                bal =  (masterAvailableAmount * masterPercentage);
                // With no braces, the else belongs to the coin-margined check. Coin-margined
                // futures use (amount × price × value) / volume, other futures divide the product
                // by price, and non-futures keep the plain product. Example with amount 2, price
                // 100, value 50 and volume 10: coin-margined gives 1000, other futures give 1, and
                // spot gives 100.
                if(outer.manager.isFuturesType(outer.marketType))
                    if(outer.manager.isCoinMarginedFutures(outer.marketType)) {
                        double volume = ExchangeManager.getInstance(outer.manager.context).getOrderBookVolume(outer.price, outer.symbol, outer.accountId, outer.marketType);
                        bal = (masterAvailableAmount * outer.price * masterPercentage) / volume;

                    }else
                      bal /= outer.price;
            }

            // Rounds half-up to at most eight fraction digits, so 0.123456789 becomes 0.12345679,
            // and formatPrecision then trims the result to the symbol's quantity precision.
            // Double.valueOf parses the formatted text, so this relies on the default locale
            // writing a dot as decimal separator.
            DecimalFormat df = (DecimalFormat)NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
            df.setRoundingMode(RoundingMode.HALF_UP);
            df.applyPattern("0.########");
            double finalCalculatedAmount = Double.valueOf(df.format(bal).toString());
            finalCalculatedAmount = Double.valueOf(AppUtils.formatPrecision(finalCalculatedAmount, ExchangeManager.getInstance(outer.manager.context).getQuantityPrecision(outer.symbol, outer.accountId, outer.price, outer.marketType)));

            //place the sub account order
            if (outer.manager.isFuturesType(outer.marketType))
                return outer.manager.placeMarketOrder(outer.symbol, outer.accountId, finalCalculatedAmount, outer.price, outer.reduceOnly, outer.timeInForce, outer.clientId, outer.params, apiKey, apiSecret, accountIndex);
            else
                return outer.manager.placeMarketOrder(outer.symbol, outer.accountId, finalCalculatedAmount, outer.price, outer.reduceOnly, outer.timeInForce, outer.clientId, outer.params, apiKey, apiSecret, accountIndex);

        }else {
            // A null ledger, or one carrying an order reference, ends this account's flow. The
            // task is emitted as ERROR before the subscriptions are cancelled, so the downstream
            // still receives the final state.
            ApiErrorInfo error = ledger != null ? ledger.getOrderRef() : null;
            outer.task.setState(TaskState.ERROR);
            if (error != null)
                outer.task.setError(error);

            subscriber.onNext(outer.task);
            subscriptions.unsubscribe();
            subscriber.onCompleted();
        }

        return null;
    }
}

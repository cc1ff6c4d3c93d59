/*
 * Turns the result of the leverage request into a Ledger that carries the status label and an
 * ApiErrorInfo. A non-null result or a stream error gets its message prefixed with the
 * leverage-update error text and the account label from getAccountLabel(leverage). A null result
 * yields a ledger with a null error.
 */
package app.binance.api;

import app.exchange.model.Ledger;
import app.model.response.ApiErrorInfo;

import com.profittrading.forbinanceus.R;

import rx.Subscriber;

class SetLeverageResultSubscriber extends Subscriber<ApiErrorInfo> {
    final SetLeverageAction action;
    final Subscriber subscriber;
    final String label;

    SetLeverageResultSubscriber(SetLeverageAction action, Subscriber subscriber, String label) {
        this.action = action;
        this.subscriber = subscriber;
        this.label = label;
    }

    @Override
    public void onCompleted() {
        // Downstream completion comes from here or from onError; onNext emits without completing.
        subscriber.onCompleted();
    }

    @Override
    public void onError(Throwable e) {

        ApiErrorInfo errorInfo = new ApiErrorInfo();
        String accountLabel = action.manager.getAccountLabel(action.leverage);
        // The message is read from the freshly made object, not from the Throwable.
        String errorMessage = errorInfo.getMessage();
        String prefix = action.manager.context.getString(R.string.error_updating_broker_account_leverage) + " (" + accountLabel + ")" ;
        // Example: prefix "P (L)" with message "denied" gives "P (L): denied"; a null or empty
        // message leaves just "P (L)".
        if(errorMessage != null && !errorMessage.isEmpty()) {
            prefix += ": ";
            errorMessage = prefix + errorMessage;
        }
        else
            errorMessage = prefix;

        errorInfo.setMessage(errorMessage);
        Ledger ledger = new Ledger();
        ledger.setStatus(label);
        ledger.setError(errorInfo);
        subscriber.onNext(ledger);
        subscriber.onCompleted();

    }

    @Override
    public void onNext(ApiErrorInfo accountSummaryResult) {
        Ledger ledger = new Ledger();
        ledger.setStatus(label);

        // A null result means no error, and the ledger is emitted with a null error.
        if (accountSummaryResult != null)
        {
            String accountLabel = action.manager.getAccountLabel(action.leverage);
            String errorMessage = accountSummaryResult.getMessage();
            String prefix = action.manager.context.getString(R.string.error_updating_broker_account_leverage) + " (" + accountLabel + ")" ;
            if(errorMessage != null && !errorMessage.isEmpty()) {
                prefix += ": ";
                errorMessage = prefix + errorMessage;
            }
            else
                errorMessage = prefix;

            // The incoming object is changed in place and then set as the ledger error.
            accountSummaryResult.setMessage(errorMessage);
        }

        ledger.setError(accountSummaryResult);
        subscriber.onNext(ledger);
    }
}

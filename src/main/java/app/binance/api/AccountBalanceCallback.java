/*
 * Turns the account reply into a (valid, error) pair for the key-check subscriber. Failures are
 * sorted by kind into a user-facing message. Both success and failure write the validity flag to
 * ExchangeManager and to AppSettings before the pair is emitted, and success also stores the key
 * pair and reloads exchange data.
 */
package app.binance.api;

import app.binance.model.AccountInfo;
import app.model.response.ApiErrorInfo;
import app.orders.sync.AppPreferences;
import app.orders.sync.AppSettings;
import app.network.monitor.NetworkMonitor;

import com.profittrading.forbinanceus.R;

import javax.net.ssl.SSLHandshakeException;


import org.json.JSONObject;

/**
 * Handles the account reply that validates a key pair. Every path ends in one onNext to the
 * subscriber, except the SSL retry, which passes the same subscriber to a fresh request once.
 */
class AccountBalanceCallback extends rx.Subscriber<AccountInfo> {

    final AccountBalanceLoader loader;
    /**
     * Raw subscriber from AccountBalanceLoader.call, kept so the SSL retry can hand the same one
     * to a new request.
     */
    final rx.Subscriber subscriber;

    AccountBalanceCallback(AccountBalanceLoader loader, rx.Subscriber subscriber) {
        this.loader = loader;
        this.subscriber = subscriber;
    }

    @Override
    public void onError(Throwable throwable) {
        ApiErrorInfo apiErrorInfo = new ApiErrorInfo();
        if (throwable instanceof SSLHandshakeException && !AppPreferences.getInstance(loader.exchangeManager.context).hasAlternativeConnection()) {
            // Switch to the alternative connection and retry the request; a failure on it is
            // reported below
            AppPreferences.getInstance(loader.exchangeManager.context).enableAlternativeConnection();
            // reloadApi runs before call so that the retried request, which calls getApi() again,
            // goes out on the switched connection.
            loader.exchangeManager.reloadApi();
            loader.call(subscriber);
            return;
        }
        if (throwable instanceof retrofit2.HttpException) {
            retrofit2.HttpException exception = (retrofit2.HttpException) throwable;
            // Offline HTTP failures get the generic connection string instead of a parsed server
            // message.
            if (NetworkMonitor.getInstance(loader.exchangeManager.context).isOnline()) {
                if (exception.code() != 200) {
                    // Status classes are matched by the first digit of the code, so 500 and 503
                    // both give the server-down message.
                    if (String.valueOf(exception.code()).startsWith("5"))
                        apiErrorInfo.setMessage("Binance API server down. Please try again later.");
                    else {
                        try {
                            // Any other code, such as 401, has its error body parsed as JSON and
                            // its msg field read; if the body cannot be read or has no msg, the
                            // exception is dropped and the pair goes out with no message set.
                            JSONObject jsonObject = new JSONObject(exception.response().errorBody().string());
                            if (jsonObject.getString("msg").contains("1000ms ahead"))
                                apiErrorInfo.setMessage("Server time sync error. As a Binance requirement, your device datetime should be syncronized with the Internet. Please update it at your device system settings, restart your device and try again.");
                            else {
                                // Only the key is echoed back; the secret is left out of the text.
                                String inputParams = "API Key: " + loader.apiKey + "\n";
                                apiErrorInfo.setMessage("API Keys not valid, please check them\n" + inputParams + "(" + jsonObject.getString("msg") + ")");
                            }
                        } catch (Exception e) {

                        }
                    }
                }
            } else {
                apiErrorInfo.setMessage(loader.exchangeManager.context.getString(R.string.connection_error));
            }
        }
        // Every other failure, including ones that are not HTTP errors, marks the keys invalid
        // and persists that.
        loader.exchangeManager.apiKeysValid = false;
        AppSettings.getInstance(loader.exchangeManager.context).setApiKeysValid(loader.exchangeManager.apiKeysValid);
        subscriber.onNext(new androidx.core.util.Pair<>(false, apiErrorInfo));
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onNext(AccountInfo accountInfo) {
        // A non-null reply is the sole test of validity; its contents are not inspected.
        loader.exchangeManager.apiKeysValid = (accountInfo != null) ? true : false;
        if (loader.exchangeManager.apiKeysValid) {
            AppSettings.getInstance(loader.exchangeManager.context).setApiKey(loader.apiKey);
            AppSettings.getInstance(loader.exchangeManager.context).setApiSecret(loader.apiSecret);
            // Streams are stopped and exchange info reloaded only after the new key pair has been
            // saved.
            loader.exchangeManager.stopAllStreams();
            loader.exchangeManager.fetchExchangeInfoLocally();
        }
        AppSettings.getInstance(loader.exchangeManager.context).setApiKeysValid(loader.exchangeManager.apiKeysValid);
        subscriber.onNext(new androidx.core.util.Pair<>(loader.exchangeManager.apiKeysValid, null));
    }
}

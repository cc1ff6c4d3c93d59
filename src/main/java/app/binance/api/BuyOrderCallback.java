/*
 * Turns the exchange's reply to a buy order placed by BuyOrderTask into one (Tally, error) pair
 * for the task's subscriber, each followed by onCompleted. Failures are mapped by HTTP status to
 * readable messages or coded ApiErrorInfo values. A timestamp rejection asks the shared manager to
 * resync server time. On success it records the last symbol and, when settings allow, stores the
 * order's price, quantity and id in OrderSync.
 */
package app.binance.api;

import app.binance.model.NewOrderAck;
import app.exchange.model.Tally;
import app.model.response.ApiErrorInfo;
import app.orders.sync.AppSettings;
import app.orders.sync.PurchaseManager;

import com.profittrading.forbinanceus.R;


import org.json.JSONObject;

class BuyOrderCallback extends rx.Subscriber<NewOrderAck> {
    final BuyOrderTask orderTask;
    final String tradingMode;
    final rx.Subscriber subscriber;
    /**
     * Price and quantity arrive as the strings BuyOrderTask formatted and signed, so OrderSync
     * stores exactly what was sent.
     */
    final String price;
    final String quantity;

    BuyOrderCallback(BuyOrderTask orderTask, String tradingMode, rx.Subscriber subscriber, String price, String quantity) {
        this.orderTask = orderTask;
        this.tradingMode = tradingMode;
        this.subscriber = subscriber;
        this.price = price;
        this.quantity = quantity;
    }

    @Override
    public void onError(Throwable th) {
        ApiErrorInfo apiErrorInfo = new ApiErrorInfo();
        if (th instanceof retrofit2.HttpException) {
            retrofit2.HttpException httpError = (retrofit2.HttpException) th;
            if (httpError.code() != 200) {
                String errorBody = null;
                try {
                    // The body is read once into a string and reused below, because an OkHttp
                    // response body can only be consumed once.
                    errorBody = httpError.response().errorBody().string();
                } catch (Exception unused4) {
                }
                // If reading failed, errorBody is null and the JSONObject constructor throws. The
                // 400 or 401 message then stays unset on an otherwise empty ApiErrorInfo.
                if (httpError.code() == 400) {
                    try {
                        JSONObject errorJson = new JSONObject(errorBody);
                        // Filter failures are rewritten: MIN_NOTIONAL reports the manager's
                        // minimum trade quantity for the pair and mode, and PRICE_FILTER reports
                        // the symbol name. Any other message is passed through as is.
                        if (errorJson.getString("msg").contains("MIN_NOTIONAL")) {
                            apiErrorInfo.setMessage("Error: Min trade - " + this.orderTask.manager.getMinTradeQuantity(this.orderTask.quoteAsset, this.orderTask.baseAsset, this.tradingMode));
                        } else if (errorJson.getString("msg").contains("PRICE_FILTER")) {
                            apiErrorInfo.setMessage("Error: Min price - " + this.orderTask.manager.getSymbolName(this.orderTask.quoteAsset, this.orderTask.baseAsset, this.tradingMode));
                        } else {
                            apiErrorInfo.setMessage(errorJson.getString("msg"));
                        }
                    } catch (Exception unused) {
                    }
                } else if (httpError.code() == 401) {
                    try {
                        JSONObject errorJson = new JSONObject(errorBody);
                        // A message mentioning the API key is replaced with the localized
                        // invalid-keys text.
                        if (errorJson.getString("msg").contains("API-key")) {
                            apiErrorInfo.setMessage(this.orderTask.manager.context.getString(R.string.invalid_api_keys_error));
                        } else {
                            apiErrorInfo.setMessage(errorJson.getString("msg"));
                        }
                    } catch (Exception unused2) {
                    }
                } else if (httpError.code() == 429) {
                    apiErrorInfo = new ApiErrorInfo("ERROR_CODE_0429");
                    apiErrorInfo.setMessage(this.orderTask.manager.context.getString(R.string.too_many_api_requests_error_text));
                } else if (httpError.code() == 503) {
                    apiErrorInfo = new ApiErrorInfo("ERROR_CODE_0503");
                    apiErrorInfo.setMessage(this.orderTask.manager.context.getString(R.string.unavailable_api_requests_error_text));
                } else {
                    apiErrorInfo = new ApiErrorInfo("ERROR_CODE_0000");
                }
                // A rejected timestamp means the local clock drifted from the server's
                try {
                    // This check runs for every non-200 status, whatever message was chosen above.
                    if (new JSONObject(errorBody).getString("msg").contains("Timestamp for this request is outside")) {
                        this.orderTask.manager.syncServerTime();
                    }
                } catch (Exception unused3) {
                }
            }
        }
        this.subscriber.onNext(new androidx.core.util.Pair<>(null, apiErrorInfo));
        this.subscriber.onCompleted();
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onNext(NewOrderAck newOrderAck) {
        Tally tally = null;
        ApiErrorInfo apiErrorInfo = null;
        if (newOrderAck != null) {
            AppSettings.from(this.orderTask.manager.context).setLastSymbol(this.orderTask.baseAsset);
            String orderId = String.valueOf(newOrderAck.getOrderId());
            Tally orderTally = new Tally();
            orderTally.setOrderId(orderId);
            // Sync needs all three settings to be true. When order notifications were purchased,
            // the auto-trade flag is replaced by PurchaseManager's current state, so the purchase
            // state decides instead of the setting.
            boolean isBuyAllowed = AppSettings.from(this.orderTask.manager.context).isBuyAllowed();
            boolean isAutoTradeEnabled = AppSettings.from(this.orderTask.manager.context).isAutoTradeEnabled();
            if (AppSettings.from(this.orderTask.manager.context).isOrderNotifPurchased()) {
                isAutoTradeEnabled = PurchaseManager.getInstance(this.orderTask.manager.context).isOrderNotifActive();
            }
            boolean isOrderSyncEnabled = AppSettings.from(this.orderTask.manager.context).isOrderSyncEnabled();
            if (isBuyAllowed && isAutoTradeEnabled && isOrderSyncEnabled) {
                OrderSync.getInstance(this.orderTask.manager.context).saveOrderFields(this.orderTask.quoteAsset, this.orderTask.baseAsset, this.price, this.quantity, "buy", orderId, this.tradingMode);
            }
            tally = orderTally;
        } else {
            // A null acknowledgement is reported as an empty ApiErrorInfo without a tally.
            apiErrorInfo = new ApiErrorInfo();
        }
        this.subscriber.onNext(new androidx.core.util.Pair<>(tally, apiErrorInfo));
        this.subscriber.onCompleted();
    }
}

package app.binance.api;

import app.binance.model.NewOrderAck;
import app.exchange.model.Tally;
import app.model.response.ApiErrorInfo;
import app.orders.sync.AppSettings;
import app.orders.sync.PurchaseManager;

import com.profittrading.forbinanceus.R;


import org.json.JSONObject;

/**
 * Maps the order reply or an HTTP failure to a (Tally, error) pair; price and quantity are the
 * strings sent in the request.
 */
class BuyOrderCallback extends rx.Subscriber<NewOrderAck> {
    final BuyOrderTask orderTask;
    final String tradingMode;
    final rx.Subscriber subscriber;
    final String price;
    final String quantity;

    BuyOrderCallback(BuyOrderTask buyOrderTask, String str, rx.Subscriber subscriber, String str2, String str3) {
        this.orderTask = buyOrderTask;
        this.tradingMode = str;
        this.subscriber = subscriber;
        this.price = str2;
        this.quantity = str3;
    }

    @Override
    public void onError(Throwable th) {
        // A throwable of another type, or a 200 status, is reported with this bare ApiErrorInfo.
        ApiErrorInfo apiErrorInfo = new ApiErrorInfo();
        if (th instanceof retrofit2.HttpException) {
            retrofit2.HttpException httpError = (retrofit2.HttpException) th;
            if (httpError.code() != 200) {
                String errorBody = null;
                try {
                    errorBody = httpError.response().errorBody().string();
                } catch (Exception unused4) {
                }
                if (httpError.code() == 400) {
                    // A body that is not JSON or has no msg leaves the message unset; the
                    // exception does not escape.
                    try {
                        JSONObject jSONObject = new JSONObject(errorBody);
                        // Known filter rejections are replaced by a hint built from the pair and
                        // trading mode.
                        if (jSONObject.getString("msg").contains("MIN_NOTIONAL")) {
                            StringBuilder sb = new StringBuilder();
                            sb.append("Error: Min trade - ");
                            BuyOrderTask buyOrderTask = this.orderTask;
                            sb.append(buyOrderTask.manager.getMinTradeQuantity(buyOrderTask.quoteAsset, buyOrderTask.baseAsset, this.tradingMode));
                            apiErrorInfo.setMessage(sb.toString());
                        } else if (jSONObject.getString("msg").contains("PRICE_FILTER")) {
                            StringBuilder sb2 = new StringBuilder();
                            sb2.append("Error: Min price - ");
                            BuyOrderTask buyOrderTask2 = this.orderTask;
                            sb2.append(buyOrderTask2.manager.getSymbolName(buyOrderTask2.quoteAsset, buyOrderTask2.baseAsset, this.tradingMode));
                            apiErrorInfo.setMessage(sb2.toString());
                        } else {
                            apiErrorInfo.setMessage(jSONObject.getString("msg"));
                        }
                    } catch (Exception unused) {
                    }
                } else if (httpError.code() == 401) {
                    try {
                        JSONObject jSONObject2 = new JSONObject(errorBody);
                        if (jSONObject2.getString("msg").contains("API-key")) {
                            apiErrorInfo.setMessage(this.orderTask.manager.context.getString(R.string.invalid_api_keys_error));
                        } else {
                            apiErrorInfo.setMessage(jSONObject2.getString("msg"));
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
                    // Checked for every non-200 status after the mapping above, so the body is
                    // parsed a second time.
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
            // Runs only for a non-null ack, so a failed order leaves the last symbol unchanged.
            AppSettings.from(this.orderTask.manager.context).setLastSymbol(this.orderTask.baseAsset);
            String valueOf = String.valueOf(newOrderAck.getOrderId());
            Tally tally2 = new Tally();
            tally2.setOrderId(valueOf);
            boolean isBuyAllowed = AppSettings.from(this.orderTask.manager.context).isBuyAllowed();
            boolean isAutoTradeEnabled = AppSettings.from(this.orderTask.manager.context).isAutoTradeEnabled();
            // Once order notifications are purchased, their active state replaces the auto-trade
            // setting instead of adding to it.
            if (AppSettings.from(this.orderTask.manager.context).isOrderNotifPurchased()) {
                isAutoTradeEnabled = PurchaseManager.getInstance(this.orderTask.manager.context).isOrderNotifActive();
            }
            boolean isOrderSyncEnabled = AppSettings.from(this.orderTask.manager.context).isOrderSyncEnabled();
            // The order is recorded for sync only when all three flags hold; the subscriber gets
            // the same reply either way.
            if (isBuyAllowed && isAutoTradeEnabled && isOrderSyncEnabled) {
                OrderSync instance = OrderSync.getInstance(this.orderTask.manager.context);
                BuyOrderTask buyOrderTask = this.orderTask;
                instance.saveOrderFields(buyOrderTask.quoteAsset, buyOrderTask.baseAsset, this.price, this.quantity, "buy", valueOf, this.tradingMode);
            }
            tally = tally2;
        } else {
            apiErrorInfo = new ApiErrorInfo();
        }
        this.subscriber.onNext(new androidx.core.util.Pair<>(tally, apiErrorInfo));
        this.subscriber.onCompleted();
    }
}

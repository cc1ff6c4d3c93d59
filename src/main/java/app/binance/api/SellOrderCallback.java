package app.binance.api;

import app.binance.model.OrderAck;
import app.exchange.model.Summary;
import app.model.response.ApiErrorInfo;
import app.orders.sync.AppSettings;
import app.orders.sync.PurchaseManager;

import com.profittrading.forbinanceus.R;


import org.json.JSONObject;

/**
 * Maps the sell reply or an HTTP failure to a (Summary, error) pair; price and quantity are the
 * strings sent.
 */
class SellOrderCallback extends rx.Subscriber<OrderAck> {
    final SellOrderTask orderTask;
    final String tradingMode;
    final rx.Subscriber subscriber;
    final String price;
    final String quantity;

    SellOrderCallback(SellOrderTask sellOrderTask, String str, rx.Subscriber subscriber, String str2, String str3) {
        this.orderTask = sellOrderTask;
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
                String errorBodyText = null;
                try {
                    errorBodyText = httpError.response().errorBody().string();
                } catch (Exception unusedRead) {
                }
                if (httpError.code() == 400) {
                    // A body that is not JSON or has no msg leaves the message unset; the
                    // exception does not escape.
                    try {
                        JSONObject jSONObject = new JSONObject(errorBodyText);
                        // Known filter rejections are replaced by a hint built from the pair and
                        // trading mode.
                        if (jSONObject.getString("msg").contains("MIN_NOTIONAL")) {
                            StringBuilder sb = new StringBuilder();
                            sb.append("Error: Min trade - ");
                            SellOrderTask sellOrderTask = this.orderTask;
                            sb.append(sellOrderTask.manager.getMinTradeQuantity(sellOrderTask.quoteAsset, sellOrderTask.baseAsset, this.tradingMode));
                            apiErrorInfo.setMessage(sb.toString());
                        } else if (jSONObject.getString("msg").contains("PRICE_FILTER")) {
                            StringBuilder sb2 = new StringBuilder();
                            sb2.append("Error: Min price - ");
                            SellOrderTask sellOrderTask2 = this.orderTask;
                            sb2.append(sellOrderTask2.manager.getSymbolName(sellOrderTask2.quoteAsset, sellOrderTask2.baseAsset, this.tradingMode));
                            apiErrorInfo.setMessage(sb2.toString());
                        } else {
                            apiErrorInfo.setMessage(jSONObject.getString("msg"));
                        }
                    } catch (Exception unused) {
                    }
                } else if (httpError.code() == 401) {
                    try {
                        JSONObject jSONObject2 = new JSONObject(errorBodyText);
                        if (jSONObject2.getString("msg").contains("API-key")) {
                            // Unlike the buy path, this message is a fixed English string rather
                            // than a resource.
                            apiErrorInfo.setMessage("Error: Invalid API KEYS");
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
                    if (new JSONObject(errorBodyText).getString("msg").contains("Timestamp for this request is outside")) {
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
    public void onNext(OrderAck orderAck) {
        Summary summary = null;
        ApiErrorInfo apiErrorInfo = null;
        if (orderAck != null) {
            // Runs only for a non-null ack, so a failed order leaves the last symbol unchanged.
            AppSettings.from(this.orderTask.manager.context).setLastSymbol(this.orderTask.baseAsset);
            String valueOf = String.valueOf(orderAck.getOrderId());
            Summary summary2 = new Summary();
            summary2.setOrderId(valueOf);
            boolean isBuyAllowed = AppSettings.from(this.orderTask.manager.context).isBuyAllowed();
            boolean isAutoTradeEnabled = AppSettings.from(this.orderTask.manager.context).isAutoTradeEnabled();
            // Once order notifications are purchased, their active state replaces the auto-trade
            // setting.
            if (AppSettings.from(this.orderTask.manager.context).isOrderNotifPurchased()) {
                isAutoTradeEnabled = PurchaseManager.getInstance(this.orderTask.manager.context).isOrderNotifActive();
            }
            boolean isOrderSyncEnabled = AppSettings.from(this.orderTask.manager.context).isOrderSyncEnabled();
            // The same three flags as for buys gate the sync record, isBuyAllowed included; the
            // record is marked "sell".
            if (isBuyAllowed && isAutoTradeEnabled && isOrderSyncEnabled) {
                OrderSync instance = OrderSync.getInstance(this.orderTask.manager.context);
                SellOrderTask sellOrderTask = this.orderTask;
                instance.saveOrderFields(sellOrderTask.quoteAsset, sellOrderTask.baseAsset, this.price, this.quantity, "sell", valueOf, this.tradingMode);
            }
            summary = summary2;
        } else {
            apiErrorInfo = new ApiErrorInfo();
        }
        this.subscriber.onNext(new androidx.core.util.Pair<>(summary, apiErrorInfo));
        this.subscriber.onCompleted();
    }
}

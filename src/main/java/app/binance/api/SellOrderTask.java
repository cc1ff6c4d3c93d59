/*
 * Builds and signs a Binance.US sell order request and subscribes SellOrderCallback to the reply,
 * which produces the (Summary, error) pair. Parameters follow the order type, and the timestamp is
 * corrected by the manager's serverTimeOffset. The client order id links a group's orders through
 * clientOrderIdPrefix, which index 0 sets and higher indexes read. Unlike the buy task, a request
 * that cannot be built is signalled with onError(null) and no pair.
 */
package app.binance.api;

import app.binance.model.OrderAck;
import app.chart.style.AppUtils;
import app.exchange.model.Summary;
import app.model.response.ApiErrorInfo;
import app.orders.sync.AppSettings;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;


class SellOrderTask implements rx.Observable.OnSubscribe<androidx.core.util.Pair<Summary, ApiErrorInfo>> {
    final ExchangeManager manager;
    final String baseAsset;
    final String quoteAsset;
    final String orderType;
    final String apiKey;
    final String apiSecret;
    final double quantity;
    final double price;
    final boolean fillOrKill;
    final HashMap params;
    final int orderIndex;

    SellOrderTask(ExchangeManager manager, HashMap params, double quantity, double price, String baseAsset, String quoteAsset, String orderType, boolean fillOrKill, int orderIndex, String apiKey, String apiSecret) {
        this.manager = manager;
        this.params = params;
        this.quantity = quantity;
        this.price = price;
        this.baseAsset = baseAsset;
        this.quoteAsset = quoteAsset;
        this.orderType = orderType;
        this.fillOrKill = fillOrKill;
        this.orderIndex = orderIndex;
        this.apiKey = apiKey;
        this.apiSecret = apiSecret;
    }

    @Override
    public void call(rx.Subscriber<? super androidx.core.util.Pair<Summary, ApiErrorInfo>> subscriber) {
        String tradingMode = AppSettings.from(this.manager.context).getDefaultTradingMode();
        if (this.params != null && this.params.containsKey("TRADING_MODE")) {
            // params may override the settings' default mode. The value reaches the callback for
            // its messages and for OrderSync.
            tradingMode = (String) this.params.get("TRADING_MODE");
        }
        String timestamp = String.valueOf(System.currentTimeMillis() + this.manager.serverTimeOffset);
        // Values are rounded to eight decimals before formatting, so 2.000000004 becomes
        // 2.00000000. The exact binary value of the double decides the rounding, so true HALF_DOWN
        // ties are rare.
        String quantityText = this.manager.decimalFormat.format(new BigDecimal(this.quantity).setScale(8, RoundingMode.HALF_DOWN));
        String priceText = this.manager.decimalFormat.format(new BigDecimal(this.price).setScale(8, RoundingMode.HALF_DOWN));
        String symbol = this.baseAsset.toUpperCase() + this.quoteAsset.toUpperCase();
        String query;
        if (this.orderType.equalsIgnoreCase("stop_loss") || this.orderType.equalsIgnoreCase("take_profit")) {
            // stop_loss and take_profit carry stopPrice, and market carries only quantity. Any
            // other type is sent with price and timeInForce: FOK when fillOrKill is set, GTC
            // otherwise.
            query = String.format("symbol=%1$s&side=%2$s&type=%3$s&quantity=%4$s&stopPrice=%5$s&recvWindow=10000&timestamp=%6$s", symbol, "SELL", this.orderType, quantityText, priceText, timestamp);
        } else if (this.orderType.equalsIgnoreCase("market")) {
            query = String.format("symbol=%1$s&side=%2$s&type=%3$s&quantity=%4$s&recvWindow=10000&timestamp=%5$s", symbol, "SELL", this.orderType, quantityText, timestamp);
        } else {
            query = String.format("symbol=%1$s&side=%2$s&type=%3$s&timeInForce=%4$s&quantity=%5$s&price=%6$s&recvWindow=10000&timestamp=%7$s", symbol, "SELL", this.orderType, this.fillOrKill ? "FOK" : "GTC", quantityText, priceText, timestamp);
        }
        // Client order id: a new prefix for the first order of a group, reused by the following ones
        String clientOrderId;
        if (this.orderIndex == 0) {
            String accountId = AppSettings.from(this.manager.context).getAccountId();
            String apiKeyTail = "";
            try {
                // Keys under seven characters throw here and leave the tail empty.
                apiKeyTail = this.apiKey.substring(this.apiKey.length() - 7);
            } catch (Exception unused) {
            }
            // The prefix is stored on the manager, which BuyOrderTask also writes, so the last
            // index-0 order of either side sets the prefix for the orders that follow.
            this.manager.clientOrderIdPrefix = "brk" + accountId + apiKeyTail + AppUtils.randomAlphanumeric(4);
            clientOrderId = this.manager.clientOrderIdPrefix + this.orderIndex;
        } else if (this.orderIndex > 0) {
            clientOrderId = this.manager.clientOrderIdPrefix + this.orderIndex;
        } else {
            // Negative indexes use eight random characters and keep the shared prefix.
            clientOrderId = AppUtils.randomAlphanumeric(8);
        }
        String signedQuery = query + "&newClientOrderId=x-" + AppSettings.from(this.manager.context).getClientOrderTag() + clientOrderId;
        // The signature covers exactly signedQuery, so it must come last and nothing may be added after
        // signing.
        String url = "https://api.binance.us/api/v3/order?" + signedQuery + "&signature=" + ExchangeManager.hmacSha256(signedQuery, this.apiSecret);
        rx.Observable<OrderAck> request = this.manager.getApi().placeSellOrder(this.apiKey, url);
        if (request != null) {
            // The callback takes the price before the quantity.
            request.subscribe(new SellOrderCallback(this, tradingMode, subscriber, priceText, quantityText));
        } else {
            // No pair and no onCompleted reach the subscriber on this path.
            subscriber.onError(null);
        }
    }
}

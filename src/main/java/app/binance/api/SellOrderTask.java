package app.binance.api;

import app.binance.model.OrderAck;
import app.chart.style.AppUtils;
import app.exchange.model.Summary;
import app.model.response.ApiErrorInfo;
import app.orders.sync.AppSettings;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;


/**
 * Builds, signs and sends one sell order; SellOrderCallback delivers the result to the subscriber.
 */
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

    SellOrderTask(ExchangeManager exchangeManager, HashMap hashMap, double d, double d2, String str, String str2, String str3, boolean z, int i2, String str4, String str5) {
        this.manager = exchangeManager;
        this.params = hashMap;
        this.quantity = d;
        this.price = d2;
        this.baseAsset = str;
        this.quoteAsset = str2;
        this.orderType = str3;
        this.fillOrKill = z;
        this.orderIndex = i2;
        this.apiKey = str4;
        this.apiSecret = str5;
    }

    @Override
    public void call(rx.Subscriber<? super androidx.core.util.Pair<Summary, ApiErrorInfo>> subscriber) {
        String defaultTradingMode = AppSettings.from(this.manager.context).getDefaultTradingMode();
        HashMap hashMap = this.params;
        // A TRADING_MODE entry in params overrides the saved default; the mode goes only to
        // SellOrderCallback.
        if (hashMap != null && hashMap.containsKey("TRADING_MODE")) {
            defaultTradingMode = (String) this.params.get("TRADING_MODE");
        }
        String str = defaultTradingMode;
        // Milliseconds shifted by the server offset; it must fall within the 10000 ms recvWindow
        // sent with the query.
        String valueOf = String.valueOf(System.currentTimeMillis() + this.manager.serverTimeOffset);
        // new BigDecimal(double) takes the exact binary value; 8 places, so 1.5 becomes 1.50000000
        // before decimalFormat.
        String format = this.manager.decimalFormat.format(new BigDecimal(this.quantity).setScale(8, RoundingMode.HALF_DOWN));
        String format2 = this.manager.decimalFormat.format(new BigDecimal(this.price).setScale(8, RoundingMode.HALF_DOWN));
        String upperCase = this.baseAsset.toUpperCase();
        String upperCase2 = this.quoteAsset.toUpperCase();
        StringBuilder sb = new StringBuilder();
        sb.append(upperCase);
        sb.append(upperCase2);
        String sb2 = sb.toString();
        String str2 = "SELL";
        String query;
        // Stop types send the price as stopPrice, market sends no price, and any other type adds
        // timeInForce FOK or GTC.
        if (this.orderType.equalsIgnoreCase("stop_loss") || this.orderType.equalsIgnoreCase("take_profit")) {
            query = String.format("symbol=%1$s&side=%2$s&type=%3$s&quantity=%4$s&stopPrice=%5$s&recvWindow=10000&timestamp=%6$s", new Object[]{sb2, str2, this.orderType, format, format2, valueOf});
        } else if (this.orderType.equalsIgnoreCase("market")) {
            query = String.format("symbol=%1$s&side=%2$s&type=%3$s&quantity=%4$s&recvWindow=10000&timestamp=%5$s", new Object[]{sb2, str2, this.orderType, format, valueOf});
        } else {
            String str3 = this.orderType;
            String str4 = this.fillOrKill ? "FOK" : "GTC";
            query = String.format("symbol=%1$s&side=%2$s&type=%3$s&timeInForce=%4$s&quantity=%5$s&price=%6$s&recvWindow=10000&timestamp=%7$s", new Object[]{sb2, str2, str3, str4, format, format2, valueOf});
        }
        // Client order id: a new prefix for the first order of a group, reused by the following ones
        int i2 = this.orderIndex;
        if (i2 == 0) {
            String accountId = AppSettings.from(this.manager.context).getAccountId();
            String str5 = "";
            try {
                // A key shorter than seven characters throws here and leaves the key part empty.
                str5 = this.apiKey.substring(this.apiKey.length() - 7);
            } catch (Exception unused) {
            }
            ExchangeManager exchangeManager = this.manager;
            StringBuilder sb3 = new StringBuilder();
            sb3.append("brk");
            sb3.append(accountId);
            sb3.append(str5);
            sb3.append(AppUtils.randomAlphanumeric(4));
            // Kept on the manager so later orders with a positive index reuse it: prefix P with
            // index 2 gives P2.
            exchangeManager.lastSymbol = sb3.toString();
            ExchangeManager exchangeManager2 = this.manager;
            StringBuilder sb4 = new StringBuilder();
            sb4.append(exchangeManager2.lastSymbol);
            sb4.append(this.orderIndex);
            valueOf = sb4.toString();
        } else if (i2 > 0) {
            StringBuilder sb5 = new StringBuilder();
            sb5.append(this.manager.lastSymbol);
            sb5.append(this.orderIndex);
            valueOf = sb5.toString();
        } else {
            // A negative index gets a random id that belongs to no group.
            valueOf = AppUtils.randomAlphanumeric(8);
        }
        StringBuilder sb6 = new StringBuilder();
        sb6.append(query);
        sb6.append("&newClientOrderId=x-");
        sb6.append(AppSettings.from(this.manager.context).getClientOrderTag());
        sb6.append(valueOf);
        String sb7 = sb6.toString();
        StringBuilder sb8 = new StringBuilder();
        sb8.append("https://api.binance.us/api/v3/order?");
        sb8.append(sb7);
        sb8.append("&signature=");
        // The signature covers exactly sb7, so it must come last and nothing may be added after
        // signing.
        sb8.append(ExchangeManager.hmacSha256(sb7, this.apiSecret));
        rx.Observable<OrderAck> request = this.manager.getApi().placeSellOrder(this.apiKey, sb8.toString());
        if (request != null) {
            // format2 is the price and format the quantity, in the callback's parameter order.
            request.subscribe(new SellOrderCallback(this, str, subscriber, format2, format));
        } else {
            subscriber.onError(null);
        }
    }
}

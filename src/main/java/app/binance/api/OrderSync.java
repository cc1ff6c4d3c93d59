/*
 * Stores each placed order as one colon-joined string in the private "order_sync" preferences set,
 * then asks FirebaseSync to push it. fetchOrderIds and getOrderCount read that same set back. A
 * single shared instance serves all callers.
 */
package app.binance.api;

import android.content.Context;
import android.content.SharedPreferences;

import app.model.response.ApiErrorInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Records the orders the app places, for order notifications: each as
 * "mode:SYMBOL:side:orderId:price:quantity", kept on the device, and tells the sync service that
 * orders changed.
 */
public class OrderSync {

    private static OrderSync instance;
    private Context context;

    public interface OrderIdsListener {
        void onOrderIds(ArrayList<String> items, ApiErrorInfo error);
    }

    private OrderSync() {
    }

    /**
     * Only the context from the first call is kept; contexts passed to later calls are ignored.
     */
    public static synchronized OrderSync getInstance(Context context) {
        if (instance == null) {
            instance = new OrderSync();
            instance.context = context;
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("order_sync", Context.MODE_PRIVATE);
    }

    public synchronized void saveOrderFields(String quoteAsset, String baseAsset, String price, String quantity, String side, String orderId, String tradingMode) {
        // The stored set is copied before adding, because the set returned by getStringSet should
        // not be modified in place. Adding an identical string leaves the count unchanged.
        Set<String> orders = new HashSet<>(prefs().getStringSet("orders", new HashSet<>()));
        // The symbol is base then quote, upper-cased, so btc with usd gives "BTCUSD".
        orders.add(tradingMode + ":" + (baseAsset + quoteAsset).toUpperCase() + ":" + side + ":" + orderId + ":" + price + ":" + quantity);
        prefs().edit().putStringSet("orders", orders).apply();
        FirebaseSync.getInstance(context).pushOrder();
    }

    public void fetchOrderIds(OrderIdsListener listener) {
        // The error is always null here, and the items come in HashSet order rather than placement
        // order.
        if (listener != null)
            listener.onOrderIds(new ArrayList<>(prefs().getStringSet("orders", new HashSet<>())), null);
    }

    public int getOrderCount() {
        return prefs().getStringSet("orders", new HashSet<>()).size();
    }
}

package app.orders.sync;

import android.content.Context;

import app.billing.purchase.listeners.helper.PurchaseStore;

/**
 * Process-wide view of the order-notification purchase: it is active while a v1 or v2
 * order-notification purchase is verified in PurchaseStore, so it is never active unpaid.
 */
public class PurchaseManager {

    private static PurchaseManager instance;

    private final Context context;

    private PurchaseManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PurchaseManager getInstance(Context context) {
        if (instance == null) {
            instance = new PurchaseManager(context);
        }
        return instance;
    }

    public boolean isOrderNotifActive() {
        return PurchaseStore.isPurchased(context, PurchaseStore.ORDERS_NOTIF)
                || PurchaseStore.isPurchased(context, PurchaseStore.ORDERS_NOTIF_V2);
    }
}

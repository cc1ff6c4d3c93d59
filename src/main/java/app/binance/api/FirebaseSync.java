package app.binance.api;

import android.content.Context;

import app.orders.sync.AppSettings;

import com.google.firebase.database.d_2;
import com.google.firebase.database.g_2;

/**
 * Process-wide singleton. The Context from the first call is kept, and later calls ignore their
 * context argument.
 */
public class FirebaseSync {

    private static FirebaseSync instance;
    private d_2 updatesRef, tradingBotsRef, ordersRef, alertsRef, gridBotsRef;
    private Context context = null;

    private FirebaseSync() {

    }

    public static FirebaseSync getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseSync();
            instance.context = context;
            instance.initDatabases();
        }
        return instance;
    }

    private void initDatabases() {
        updatesRef = g_2.g("https://realtime-db-1.example/").h();
        ordersRef = g_2.g("https://realtime-db-2.example/").h();
        alertsRef = g_2.g("https://realtime-db-3.example/").h();
    }

    /**
     * Each push writes TRUE under node/deviceId, but only when sync is enabled and the reference
     * is set. Repeated calls rewrite the same value.
     */
    public void pushPriceAlert() {
        if (AppSettings.getInstance(context).isSyncEnabled()) {
            String deviceId = AppSettings.getInstance(context).getDeviceId();
            if (alertsRef != null)
                alertsRef.h("priceAlerts").h(deviceId).l(Boolean.TRUE);
        }
    }

    public void pushGridBot() {
        if (AppSettings.getInstance(context).isSyncEnabled()) {
            String deviceId = AppSettings.getInstance(context).getDeviceId();
            if (gridBotsRef != null)
                gridBotsRef.h("gridBots").h(deviceId).l(Boolean.TRUE);
        }
    }

    public void pushOrder() {
        if (AppSettings.getInstance(context).isSyncEnabled()) {
            String deviceId = AppSettings.getInstance(context).getDeviceId();
            if (ordersRef != null)
                ordersRef.h("orders").h(deviceId).l(Boolean.TRUE);
        }
    }

    public void pushTradingBot() {
        if (AppSettings.getInstance(context).isSyncEnabled()) {
            String deviceId = AppSettings.getInstance(context).getDeviceId();
            // Trading bots are written to the updates database.
            if (updatesRef != null)
                updatesRef.h("tradingBots").h(deviceId).l(Boolean.TRUE);
        }
    }

    /**
     * Uses the backup sync flag and backup device id rather than the regular ones.
     */
    public void pushBackupTradingBot() {
        if (AppSettings.getInstance(context).isBackupSyncEnabled()) {
            String deviceId = AppSettings.getInstance(context).getBackupDeviceId();
            if (tradingBotsRef != null)
                tradingBotsRef.h("tradingBots").h(deviceId).l(Boolean.TRUE);
        }
    }

}

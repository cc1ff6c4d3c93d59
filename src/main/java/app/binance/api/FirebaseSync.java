/*
 * Writes a true flag under a per-device child in Firebase Realtime Database to mark that orders,
 * price alerts, grid bots or trading bots changed. A lazily built singleton holds three database
 * roots. Each push method first checks a sync setting in AppSettings, then writes TRUE at
 * category/deviceId.
 */
package app.binance.api;

import android.content.Context;

import app.orders.sync.AppSettings;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class FirebaseSync {

    private static FirebaseSync instance;
    private DatabaseReference updatesRef, tradingBotsRef, ordersRef, alertsRef, gridBotsRef;
    /**
     * The context from the first getInstance call is kept for every later call; contexts passed
     * later are ignored.
     */
    private Context context = null;

    private FirebaseSync() {

    }

    public static FirebaseSync getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseSync();
            // context is set before initDatabases, and the push methods read their settings
            // through it.
            instance.context = context;
            instance.initDatabases();
        }
        return instance;
    }

    private void initDatabases() {
        updatesRef = FirebaseDatabase.getInstance("https://realtime-db-1.example/").getReference();
        // tradingBotsRef and gridBotsRef are the same reference as updatesRef, so trading bots,
        // grid bots and backups all land in the first database.
        tradingBotsRef = updatesRef;
        gridBotsRef = updatesRef;
        ordersRef = FirebaseDatabase.getInstance("https://realtime-db-2.example/").getReference();
        alertsRef = FirebaseDatabase.getInstance("https://realtime-db-3.example/").getReference();
    }

    public void pushPriceAlert() {
        if (AppSettings.getInstance(context).isSyncEnabled()) {
            String deviceId = AppSettings.getInstance(context).getDeviceId();
            if (alertsRef != null)
                alertsRef.child("priceAlerts").child(deviceId).setValue(Boolean.TRUE);
        }
    }

    public void pushGridBot() {
        if (AppSettings.getInstance(context).isSyncEnabled()) {
            String deviceId = AppSettings.getInstance(context).getDeviceId();
            if (gridBotsRef != null)
                gridBotsRef.child("gridBots").child(deviceId).setValue(Boolean.TRUE);
        }
    }

    public void pushOrder() {
        if (AppSettings.getInstance(context).isSyncEnabled()) {
            String deviceId = AppSettings.getInstance(context).getDeviceId();
            if (ordersRef != null)
                ordersRef.child("orders").child(deviceId).setValue(Boolean.TRUE);
        }
    }

    public void pushTradingBot() {
        if (AppSettings.getInstance(context).isSyncEnabled()) {
            String deviceId = AppSettings.getInstance(context).getDeviceId();
            if (updatesRef != null)
                updatesRef.child("tradingBots").child(deviceId).setValue(Boolean.TRUE);
        }
    }

    /**
     * Uses the separate backup sync setting and backup device id, and writes into the same
     * tradingBots node as pushTradingBot.
     */
    public void pushBackupTradingBot() {
        if (AppSettings.getInstance(context).isBackupSyncEnabled()) {
            String deviceId = AppSettings.getInstance(context).getBackupDeviceId();
            if (tradingBotsRef != null)
                tradingBotsRef.child("tradingBots").child(deviceId).setValue(Boolean.TRUE);
        }
    }

}

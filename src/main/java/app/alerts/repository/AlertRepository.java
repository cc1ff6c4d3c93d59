/*
 * Stores the signed-in user's price alerts in the Firebase Realtime Database under
 * priceAlerts/<uid>, with each alert a child of alerts keyed by its id and the user's push tokens
 * in notifTokens. One shared instance, built on the first getInstance call, holds the database
 * reference and an in-memory list that loadAlerts rebuilds from a single read and the finders
 * search synchronously. The mutating methods write individual fields with setValue, then call
 * FirebaseSync.pushPriceAlert and tell AppSettings that alerts changed; all but markDeleted also
 * re-register the notification token. The writes never add or remove cache entries, so loadAlerts
 * must run again to refresh the list.
 */
package app.alerts.repository;

import android.content.Context;

import app.alerts.model.PriceAlert;
import app.binance.api.FirebaseSync;
import app.chart.style.AppUtils;
import app.chart.style.DateUtils;
import app.chart.style.SectionNames;
import app.fiat.cache.FiatRateManager;
import app.model.response.ApiErrorInfo;
import app.orders.sync.AppSettings;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;

/**
 * Retrieves alerts
 */
public class AlertRepository {

    private static AlertRepository instance;
    private Context context = null;
    private DatabaseReference database;
    /**
     * Alerts from the last successful loadAlerts, already sorted newest first and without deleted
     * ones; never null once initDatabase has run.
     */
    private ArrayList<PriceAlert> cachedAlerts;

    // Date formatter
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Constructor
     */
    private AlertRepository() {

    }

    /**
     * Retrieves an instance of this object
     */
    public static AlertRepository getInstance(Context context) {
        // Only the first call builds the instance and opens the database; later calls return it
        // unchanged and ignore the context they pass.
        if (instance == null) {
            instance = new AlertRepository();
            instance.context = context;
            instance.initDatabase();
        }
        return instance;
    }

    /**
     * Initializes the Firebase database.
     */
    private void initDatabase() {
        String url = "https://YOUR_FIREBASE_PROJECT.firebaseio.com/";
        FirebaseDatabase defaultApp = FirebaseDatabase.getInstance(url);
        // Root reference; every path below is built from it with child calls.
        database = defaultApp.getReference();
        // Starts empty, so findAlerts and findAlertById return nothing until loadAlerts succeeds.
        cachedAlerts = new ArrayList<>();
    }

    /**
     * Fetches current user's account data, given the current UID.
     */
    private void fetchUserAlerts(SnapshotCallback callback) {
        // The uid is read on every call, so a change of signed-in user is picked up by the next
        // request.
        AppSettings localSettings = AppSettings.getInstance(context);
        String uid = localSettings.getUserId();
        // A null snapshot is the failure signal for callers: it is sent when there is no database
        // or no user id, and also when the read is cancelled.
        if (database == null || uid == null || uid.isEmpty()) {
            if (callback != null) {
                callback.onResult(null);
            }
            return;
        }
        DatabaseReference rootRef = database.child("priceAlerts");
        Query userRef = rootRef.child(uid);
        // Keeps this user's subtree cached locally and in sync, so later single reads can be
        // answered from the local copy.
        userRef.keepSynced(true);
        // Reads the subtree once; the listener is removed after the first result, so the callback
        // runs at most once per call.
        userRef.addListenerForSingleValueEvent(new ValueEventListener() {

            @Override
            public void onCancelled(DatabaseError error) {
                if (callback != null) {
                    callback.onResult(null);
                }
            }

            // Delivered even when the user has no stored data; a missing alerts child then yields
            // an empty list in loadAlerts.
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if (callback != null) {
                    callback.onResult(snapshot);
                }
            }
        });
    }

    /**
     * Registers a notification token for the current user.
     * Tokens are separated by comma:
     * tokens = token1,token2,token3
     */
    public void registerNotifToken(String token) {
        AppSettings appSettings = AppSettings.getInstance(context);
        // Does nothing for a signed-out user.
        if (appSettings.isSignedIn() == false) {
            return;
        }
        // The read and the write happen in the callback, so registration finishes after this
        // method has returned.
        fetchUserAlerts(new SnapshotCallback() {
            @Override
            public void onResult(DataSnapshot snapshot) {
                if (snapshot != null) {
                    String commaSeparated = null;
                    String testString = snapshot.child("notifTokens").
                            getValue(String.class);
                    if (testString != null &&
                            testString.isEmpty() == false) {
                        // A substring check keeps a listed token from being appended twice; e.g.
                        // stored "a,b" with token "b" returns without writing.
                        if (testString.contains(token)) {
                            return;
                        }
                        // Appends after a comma; with nothing stored yet, the token alone becomes
                        // the value.
                        commaSeparated = testString + "," +
                                token;
                    } else {
                        commaSeparated = token;
                    }
                    // Sets the value
                    AppSettings localSettings = AppSettings.getInstance
                            (context);
                    String uid = localSettings.getUserId();
                    // Overwrites the whole notifTokens string with the merged list.
                    database.child("priceAlerts").child(uid).
                            child("notifTokens").setValue
                            (commaSeparated);
                }
            }
        });
    }

    /**
     * Activates the alert.
     */
    public void activateAlert(PriceAlert alert) {
        AppSettings appSettings = AppSettings.getInstance(context);
        if (appSettings.isSignedIn() == false) {
            return;
        }
        if (alert == null) {
            return;
        }
        // Any exception thrown inside, including from the database calls, is caught and ignored,
        // so the caller gets no sign of it.
        try {
            // Mutates the caller's object first, so a cached instance shows status 0 even before
            // the database write completes.
            alert.setStatus(0);
            AppSettings localSettings = AppSettings.getInstance
                (context);
            String uid = localSettings.getUserId();
            String alertId = alert.getId();
            if (alertId != null) {
                // Only the status node is written; the other stored fields keep their values.
                database.child("priceAlerts").child(uid).
                        child("alerts").child(alertId).child("status").setValue(alert.getStatus());
                FirebaseSync sync = FirebaseSync.getInstance(context);
                sync.pushPriceAlert();
            }
            // Token registration and the change notice run even when the alert has no id and
            // nothing was written.
            registerNotifToken(AppSettings.getInstance(context).getNotificationToken());
            AppSettings.getInstance(context).notifyPriceAlertsChanged();
        } catch (Exception e) {

        }
    }

    /**
     * Adds an alert
     */
    public void createAlert(PriceAlert alert) {
        AppSettings appSettings = AppSettings.getInstance(context);
        if (appSettings.isSignedIn() == false) {
            return;
        }
        if (alert == null) {
            return;
        }
        if (database == null) {
            return;
        }
        String generatedAlertId = null;
        AppSettings userSettings = AppSettings.getInstance(context);
        String uid = userSettings.getUserId();
        // Generates a random id
        generatedAlertId = AppUtils.randomAlphanumeric(8);
        // Adds data to user account
        database.child("priceAlerts").child(uid).child("alerts").child(generatedAlertId).child
                ("tradingMarket").setValue(alert.getTradingMarket());
        database.child("priceAlerts").child(uid).child("alerts").child(generatedAlertId).child
                ("market").setValue(alert.getMarket());
        database.child("priceAlerts").child(uid).child("alerts").child(generatedAlertId).child
                ("tradingMode").setValue(alert.getTradingMode());
        database.child("priceAlerts").child(uid).child("alerts").child(generatedAlertId).child
                ("price").setValue(alert.getPrice());
        database.child("priceAlerts").child(uid).child("alerts").child(generatedAlertId).child
                ("side").setValue(alert.getSide());
        database.child("priceAlerts").child(uid).child("alerts").child(generatedAlertId).child
                ("status").setValue(alert.getStatus());
        database.child("priceAlerts").child(uid).child("alerts").child(generatedAlertId).child
                ("note").setValue(alert.getNote());
        // One Date feeds both timestamp forms, so the text and the number describe the same
        // instant.
        Date currentDate = new Date();
        String formattedDate = DateUtils.formatDate(
                currentDate, dateFormat);
        database.child("priceAlerts").child(uid).child("alerts").child(generatedAlertId).child
                ("creationDate").setValue(formattedDate);
        // Stored in whole seconds: e.g. 5500 ms since the epoch becomes 5.
        database.child("priceAlerts").child(uid).child("alerts").child(generatedAlertId).child
                ("creationDateTS").setValue(currentDate.getTime() / 1000L);
        // Empty text and 0 mark the alert as not finished.
        database.child("priceAlerts").child(uid).child("alerts").child(generatedAlertId).child
                ("finishedDate").setValue("");
        database.child("priceAlerts").child(uid).child("alerts").child(generatedAlertId).child
                ("finishedDateTS").setValue(0);
        FirebaseSync sync = FirebaseSync.getInstance
                (context);
        sync.pushPriceAlert();
        registerNotifToken(AppSettings.getInstance(context).getNotificationToken());
        AppSettings.getInstance(context).notifyPriceAlertsChanged();
    }

    /**
     * Marks an alert as deleted
     */
    public void markDeleted(PriceAlert alert) {
        AppSettings appSettings = AppSettings.getInstance(context);
        if (appSettings.isSignedIn() == false) {
            return;
        }
        if (alert == null) {
            return;
        }
        try {
            AppSettings localSettings =
                AppSettings.getInstance(context);
            String uid = localSettings.getUserId();
            String alertId = alert.getId();
            if (alertId != null) {
                // Soft delete: the node stays in the database and loadAlerts skips it because
                // isDeleted reads this string as true.
                database.child("priceAlerts").child(uid).
                    child("alerts").child(alertId).child("deleted").setValue("true");
                FirebaseSync sync = FirebaseSync.getInstance(context);
                sync.pushPriceAlert();
                // Unlike the status changes, no notification token is registered here, and nothing
                // at all happens when the alert has no id.
                AppSettings.getInstance(context).notifyPriceAlertsChanged();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Finds alerts given a trading market,
     * market and trading mode.
     * Alerts are return sorted by most recent first.
     */
    public ArrayList<PriceAlert> findAlerts(
            String tradingMarket,
            String market, String
            tradingMode) {
        ArrayList<PriceAlert> alertList = new
                ArrayList<>();
        // A missing filter value yields an empty list rather than matching everything.
        if (tradingMarket == null || market == null || tradingMode == null) {
            return alertList;
        }
        if (cachedAlerts == null) {
            return alertList;
        }
        Iterator<PriceAlert>
                iterator = cachedAlerts.iterator();
        PriceAlert alert = null;
        boolean matches = false;
        while (iterator.hasNext()) {
            alert = iterator.next();
            // All three keys compare ignoring case, and only status 0 alerts qualify; paused
            // alerts and any other status are dropped.
            matches = alert.getTradingMarket().
                    equalsIgnoreCase(tradingMarket) && alert.getMarket().
                    equalsIgnoreCase(market) && alert.getTradingMode().
                    equalsIgnoreCase(tradingMode) &&
                    alert.isActive();
            // Order follows the cache, which loadAlerts leaves sorted newest first.
            if (matches == true) {
                alertList.add(alert);
            }
        }
        return alertList;
    }

    /**
     * Finds an alert by its id.
     */
    public PriceAlert findAlertById(String alertId) {
        PriceAlert retVal = null;
        if (cachedAlerts == null) {
            return retVal;
        }
        Iterator<PriceAlert>
                iterator = cachedAlerts.iterator();
        PriceAlert alert = null;
        boolean matches = false;
        while (iterator.hasNext()) {
            alert = iterator.next();
            // Ignores case; a null alertId never matches, so the method then returns null.
            matches = alert.getId().equalsIgnoreCase(alertId);
            if (matches == true) {
                retVal = alert;
                // Stops at the first match in cache order.
                break;
            }
        }
        return retVal;
    }

    /**
     * Pauses existing alert.
     */
    public void pauseAlert(PriceAlert alert) {
        AppSettings appSettings = AppSettings.getInstance(context);
        if (appSettings.isSignedIn() == false) {
            return;
        }
        if (alert == null) {
            return;
        }
        try {
            // Same flow as activateAlert, but with status 1.
            alert.setStatus(1);
            AppSettings localSettings =
                AppSettings.getInstance(context);
            String uid = localSettings.getUserId();
            String alertId = alert.getId();
            if (alertId != null) {
                database.child("priceAlerts").child(uid).
                        child("alerts").child(alertId).child("status").setValue(alert.getStatus());
                FirebaseSync sync = FirebaseSync.getInstance(context);
                sync.pushPriceAlert();
            }
            registerNotifToken(AppSettings.getInstance(context).getNotificationToken());
            AppSettings.getInstance(context).notifyPriceAlertsChanged();
        } catch (Exception e) {

        }
    }

    /**
     * Loads alerts for the current user.
     */
    public void loadAlerts(AlertsLoadedCallback callback) {
        fetchUserAlerts(new SnapshotCallback() {
            @Override
            public void onResult(DataSnapshot snapshot) {
                // On a failed read this list stays empty and is returned with a new ApiErrorInfo.
                ArrayList<PriceAlert> alertList = new
                        ArrayList<>();
                ApiErrorInfo error = null;
                if (snapshot != null) {
                    // The cache is cleared only once a snapshot arrives, so a failed read leaves
                    // the previous cache in place.
                    cachedAlerts.clear();
                    DataSnapshot priceAlertsInfo =
                            snapshot.child("alerts");
                    Iterable<DataSnapshot> alerts =
                            priceAlertsInfo.getChildren();
                    DataSnapshot alertInfo = null;
                    if (alerts != null) {
                        Iterator<DataSnapshot> iterator = alerts.iterator();
                        while (iterator.hasNext()) {
                            alertInfo = iterator.next();
                            // Each alert is parsed in its own try block, so one malformed entry is
                            // skipped without stopping the others.
                            try {
                                PriceAlert userAlert = new PriceAlert();
                                String alertId =
                                        alertInfo.getKey();
                                userAlert.setId(alertId);
                                String tradingMarket =
                                        alertInfo.child("tradingMarket").getValue
                                                (String.class);
                                userAlert.setTradingMarket(tradingMarket);
                                String market =
                                        alertInfo.child("market").getValue
                                                (String.class);
                                userAlert.setMarket(market);
                                String symbol =
                                        alertInfo.child("symbol").getValue
                                                (String.class);
                                userAlert.setSymbol(symbol);
                                String tradingMode =
                                        alertInfo.child("tradingMode").getValue
                                                (String.class);
                                userAlert.setTradingMode(tradingMode);
                                // getValue returns null for a missing node, so an alert without
                                // price, status or creationDateTS throws on unboxing and is
                                // skipped.
                                double price =
                                        alertInfo.child("price").getValue(Double.class).doubleValue();
                                userAlert.setPrice(price);
                                String side =
                                        alertInfo.child("side").getValue(String
                                                .class);
                                userAlert.setSide(side);
                                int status =
                                        alertInfo.child("status").getValue(Integer.class).
                                                intValue();
                                userAlert.setStatus(status);
                                String note =
                                        alertInfo.child("note").getValue(String
                                                .class);
                                userAlert.setNote(note);
                                String creationDate =
                                        alertInfo.child("creationDate").getValue
                                                (String.class);
                                userAlert.setCreationDate(creationDate);
                                // Holds the seconds value written by createAlert, resetAlert or
                                // updateAlert.
                                double creationDateInMS =
                                        alertInfo.child("creationDateTS").getValue
                                                (Double.class).doubleValue();
                                userAlert.setCreationDateTS(creationDateInMS);
                                // The finish fields are optional: a missing finishedDateTS throws
                                // here, leaves the value at 0 and loading of this alert continues.
                                try {
                                    String finishedDate =
                                            alertInfo.child("finishedDate").getValue
                                                    (String.class);
                                    userAlert.setFinishedDate(finishedDate);
                                    double finishedDateInMS =
                                            alertInfo.child("finishedDateTS").getValue
                                                    (Double.class).doubleValue();
                                    userAlert.setFinishedDateTS(finishedDateInMS);
                                } catch (Exception e) {

                                }
                                // A missing deleted node leaves the field null, which isDeleted
                                // treats as not deleted.
                                String deleted =
                                        alertInfo.child("deleted").getValue
                                                (String.class);
                                userAlert.setDeleted(deleted);
                                // Sets base symbol
                                String userMarket = userAlert.getTradingMarket();
                                String userSymbol = userAlert.getMarket();
                                // Without a market, no base symbol or current price is set, but
                                // the alert is still kept.
                                if (userSymbol != null) {
                                    String hyphenatedUserSymbol = userSymbol;
                                    if (SectionNames.emptySections.length > 0) {
                                        hyphenatedUserSymbol =
                                                AppUtils.removeNameSuffixes(userSymbol);
                                    }
                                    // Example: market "XBTUSD" with trading market "USD", when no
                                    // suffix applies, becomes "XBT" and then "BTC". Only the
                                    // trailing occurrence of the trading market is removed.
                                    if (hyphenatedUserSymbol.endsWith(userMarket)) {
                                        hyphenatedUserSymbol =
                                                hyphenatedUserSymbol.substring(0,
                                                        hyphenatedUserSymbol.length() - userMarket.length());
                                    }
                                    hyphenatedUserSymbol =
                                            hyphenatedUserSymbol.replace(
                                                    "XBT", "BTC");
                                    userAlert.setBaseSymbol(hyphenatedUserSymbol);
                                    // The value FiatRateManager returns for the base symbol is
                                    // stored as currentPrice.
                                    FiatRateManager rmanager =
                                            FiatRateManager.getInstance(context);
                                    String liveCoinName =
                                            rmanager.getCoinName(hyphenatedUserSymbol);
                                    userAlert.setCurrentPrice(liveCoinName);
                                }
                                // Alerts flagged deleted are read but never enter the list or the
                                // cache.
                                if (userAlert.isDeleted() == false) {
                                    alertList.add(userAlert);
                                }
                            } catch (Exception e) {

                            }

                            // Runs after each child, so the list is in descending relevant-time
                            // order once the loop ends, even when the last child failed to parse.
                            Collections.sort(alertList, new
                                    AlertPriceComparator());
                        }
                    }
                    // The cache receives the same objects handed to the callback, so changes made
                    // to them show up in later finds.
                    cachedAlerts.addAll(alertList);
                } else {
                    error = new ApiErrorInfo();
                }
                if (callback != null) {
                    callback.onAlertsLoaded(alertList, error);
                }
            }
        });
    }

    /**
     * Restarts an existing alert.
     */
    public void resetAlert(PriceAlert alert) {
        AppSettings appSettings = AppSettings.getInstance(context);
        if (appSettings.isSignedIn() == false) {
            return;
        }
        if (alert == null) {
            return;
        }
        try {
            // Restores active status and, when the alert has an id, stamps a fresh creation time
            // and clears the finish time, which moves it to the top of the newest-first order.
            alert.setStatus(0);
            AppSettings userSettings =
                AppSettings.getInstance(context);
            String uid = userSettings.getUserId();
            String alertId = alert.getId();
            if (alertId != null) {
                // Updates status
                database.child("priceAlerts").child(uid).
                        child("alerts").child(alertId).child("status").setValue(alert.getStatus());

                // Updates cretion date and time
                Date currentDate = new Date();
                String formattedDate = DateUtils.formatDate(
                        currentDate, dateFormat);
                database.child("priceAlerts").child(uid).child("alerts").child(alertId).child
                        ("creationDate").setValue(formattedDate);
                database.child("priceAlerts").child(uid).child("alerts").child(alertId).child
                        ("creationDateTS").setValue(currentDate.getTime() /
                        1000L);

                // Re-set finished date time unknown
                database.child("priceAlerts").child(uid).child("alerts").child(alertId).child
                        ("finishedDate").setValue("");
                database.child("priceAlerts").child(uid).child("alerts").child(alertId).child
                        ("finishedDateTS").setValue(0);

                FirebaseSync sync = FirebaseSync.getInstance(context);
                sync.pushPriceAlert();
            }
            registerNotifToken(AppSettings.getInstance(context).getNotificationToken());
            AppSettings.getInstance(context).notifyPriceAlertsChanged();
        } catch (Exception e) {

        }
    }

    /**
     * Updates an existing alert
     */
    public void updateAlert(PriceAlert alert) {
        AppSettings appSettings = AppSettings.getInstance(context);
        if (appSettings.isSignedIn() == false) {
            return;
        }
        if (alert == null) {
            return;
        }
        if (database == null) {
            return;
        }

        AppSettings userSettings = AppSettings.getInstance(context);
        final String uid = userSettings.getUserId();
        final String alertId = alert.getId();

        // Adds data to user account
        database.child("priceAlerts").child(uid).child("alerts").child(alertId).child
                ("tradingMarket").setValue(alert.getTradingMarket());
        database.child("priceAlerts").child(uid).child("alerts").child(alertId).child
                ("market").setValue(alert.getMarket());
        // Without a stored symbol, market followed by trading market is written; e.g. market ETH
        // with trading market BTC gives ETHBTC.
        String symbol = alert.getSymbol();
        if (symbol == null) {
            symbol = alert.getMarket() + alert.getTradingMarket();
        }
        database.child("priceAlerts").child(uid).child("alerts").child(alertId).child
                ("symbol").setValue(symbol);
        database.child("priceAlerts").child(uid).child("alerts").child(alertId).child
                ("tradingMode").setValue(alert.getTradingMode());
        database.child("priceAlerts").child(uid).child("alerts").child(alertId).child
                ("price").setValue(alert.getPrice());
        database.child("priceAlerts").child(uid).child("alerts").child(alertId).child
                ("side").setValue(alert.getSide());
        database.child("priceAlerts").child(uid).child("alerts").child(alertId).child
                ("status").setValue(alert.getStatus());
        database.child("priceAlerts").child(uid).child("alerts").child(alertId).child
                ("note").setValue(alert.getNote());

        // Updates cretion date and time
        Date currentDate = new Date();
        String formattedDate = DateUtils.formatDate(
                currentDate, dateFormat);
        database.child("priceAlerts").child(uid).child("alerts").child(alertId).child
                ("creationDate").setValue(formattedDate);
        database.child("priceAlerts").child(uid).child("alerts").child(alertId).child
                ("creationDateTS").setValue(currentDate.getTime() /
                1000L);

        // Re-set finished date time unknown
        database.child("priceAlerts").child(uid).child("alerts").child(alertId).child
                ("finishedDate").setValue("");
        database.child("priceAlerts").child(uid).child("alerts").child(alertId).child
                ("finishedDateTS").setValue(0);

        FirebaseSync sync = FirebaseSync.getInstance(context);
        sync.pushPriceAlert();
        registerNotifToken(AppSettings.getInstance(context).getNotificationToken());
        AppSettings.getInstance(context).notifyPriceAlertsChanged();
    }

    /**
     * Interface to be called back when a Firebase
     * request has been completed.
     */
    public interface SnapshotCallback {
        /**
         * Called back by AlertRepository when the request
         * has been completed.
         */
        public void onResult(DataSnapshot snapshot);
    }

    /**
     * Defines a user alert callback.
     */
    public interface AlertsLoadedCallback {
        /**
         * Called back when the alerts have been
         * downloaded. If error is not null, then an error
         * occurred.
         */
        public void onAlertsLoaded(ArrayList<PriceAlert>
                                   priceAlertList, ApiErrorInfo
                                           error);
    }

    /**
     * Compares alerts by time in descending order.
     */
    public static class AlertPriceComparator implements Comparator<PriceAlert>
    {
        @Override
        public int compare(PriceAlert left, PriceAlert right) {
            // Arguments are swapped for descending order: right time 200 and left time 100 give a
            // positive result, placing right first.
            return Double.compare(right.getRelevantTime(), left.getRelevantTime());
        }
    }
}

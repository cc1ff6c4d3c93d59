/*
 * Mirrors locally stored hodl items and wallet snapshots to a Firebase Realtime Database and reads
 * them back. Paths run hodl or walletHistory, then user id, device name, accountN and the
 * lowercased coin. Each coin node holds a date in seconds and a semicolon-joined value string. The
 * sync methods read local stores and pass the lists to the two save methods, which do nothing
 * while sync is disabled. The fetch methods load a user's whole subtree once, then either list the
 * device and account pairs holding data for a coin or parse one pair back into objects.
 */
package app.wallet.sync;

import android.content.Context;

import app.chart.style.AppUtils;
import app.chart.style.SectionNames;
import app.data.model.HodlItem;
import app.exchange.model.NamedSample;
import app.exchange.model.Snapshot;
import app.melsatra.storage.HodlItemStore;
import app.model.response.ApiErrorInfo;
import app.orders.sync.AppSettings;
import app.storage.DatabaseHelper;
import app.wallet.model.HistoryRecord;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

/**
 * Firebase database row format
 * HODL:
 * [user id]/[device name]/[account index]/[coin]/{last update}: date (type long)
 * [user id]/[device name]/[account index]/[coin]/{hodl items}: string
 * <p>
 * Snapshots:
 * [user id]/[device name]/[account index]/[coin]/{last update}: date (type long)
 * [user id]/[device name]/[account index]/[coin]/{snapshots}: string
 **/

public class WalletHistorySync {
    /**
     * Created on the first getInstance call and never reset in this class, so every caller shares
     * its context and database reference.
     */
    private static WalletHistorySync instance = null;

    /**
     * Context from the first caller, used for settings and local store lookups.
     */
    private Context context = null;
    /**
     * Root reference; every read and write path in this class is built from children of it.
     */
    private DatabaseReference database;

    private WalletHistorySync() {
    }

    /**
     * Only the first call stores the context and opens the database; later calls return the same
     * object and ignore their argument.
     */
    public static WalletHistorySync getInstance(Context context) {
        if (instance == null) {
            instance = new WalletHistorySync();
            instance.context = context;
            instance.initDatabase();
        }

        return instance;
    }

    private void initDatabase() {
        database = FirebaseDatabase.getInstance("https://wallet-sync.example/").getReference();
    }

    /**
     * Loads the whole hodl/<userId> subtree once and hands it to the listener. The listener gets
     * null instead when there is no database reference, no user id, or the read is cancelled, so
     * callers must treat null as no data.
     */
    private void fetchHodlData(DataListener listener) {
        String userId = AppSettings.getSettings(context).getUserId();

        if (database == null || userId == null || userId.isEmpty()) {
            if (listener != null)
                listener.onResult(null);
            return;
        }

        Query userRef = database.child("hodl").child(userId);

        // keepSynced makes the Firebase client keep this path cached and updated locally, so later
        // single reads can be served from the cache.
        userRef.keepSynced(true);
        // A single-value listener fires once and is then removed, so each fetch costs one read of
        // the full user subtree.
        userRef.addListenerForSingleValueEvent(new ValueEventListener() {

            @Override
            public void onCancelled(DatabaseError error) {
                // callback
                if (listener != null)
                    listener.onResult(null);
            }

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // callback
                if (listener != null)
                    listener.onResult(dataSnapshot);
            }
        });
    }

    /**
     * Same flow as fetchHodlData, but for the walletHistory/<userId> subtree.
     */
    private void fetchWalletHistoryData(DataListener listener) {
        String userId = AppSettings.getSettings(context).getUserId();

        if (database == null || userId == null || userId.isEmpty()) {
            if (listener != null)
                listener.onResult(null);
            return;
        }

        Query userRef = database.child("walletHistory").child(userId);

        userRef.keepSynced(true);
        userRef.addListenerForSingleValueEvent(new ValueEventListener() {

            @Override
            public void onCancelled(DatabaseError error) {
                // callback
                if (listener != null)
                    listener.onResult(null);
            }

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // callback
                if (listener != null)
                    listener.onResult(dataSnapshot);
            }
        });
    }

    /**
     * Writes one coin's snapshot list for a device and account. Any exception, such as a null
     * coinSymbol or database reference, ends the call without reaching the caller.
     */
    private void saveWalletHistory(ArrayList<Snapshot> snapshotList, String coinSymbol, String userId, String accountName) {
        try {
            if (AppSettings.getSettings(context).isSyncEnabled() == false)
                return;

            // The device name is the second path level, so devices with different names write
            // separate branches instead of overwriting each other.
            String deviceName = AppUtils.getDeviceName();

            // Coin keys are stored lowercase; the fetch methods lowercase their symbol the same
            // way before lookup.
            coinSymbol = coinSymbol.toLowerCase();

            // A null or empty list removes the whole coin node, date and value together, so
            // readers find no entry for it rather than an empty string.
            if (snapshotList == null || snapshotList.isEmpty()) {
                database.child("walletHistory").child(userId).child(deviceName).child(accountName).child(coinSymbol).removeValue();
                return;
            }

            // The date is stored in seconds, not milliseconds: 5,999 ms becomes 5. It is a
            // separate write made ahead of the value.
            database.child("walletHistory").child(userId).child(deviceName).child(accountName).child(coinSymbol).child("date").setValue(System.currentTimeMillis() / 1000);

            // Snapshots are joined by their toString with ';', so A, B, C become "A;B;C".
            // fetchWalletHistoryAccount splits on the same character, so toString output must not
            // contain ';'.
            String sContent = "";
            for (Snapshot ss : snapshotList) {
                if (sContent.isEmpty() == false)
                    sContent += ";";

                sContent += ss.toString();
            }

            database.child("walletHistory").child(userId).child(deviceName).child(accountName).child(coinSymbol).child("value").setValue(sContent);


        } catch (Exception ex) {

        }
    }

    /**
     * Same write as saveWalletHistory but under the hodl branch, with the joined string capped at
     * 100 items.
     */
    public void saveHodlHistory(ArrayList<HodlItem> hodlItems, String coinSymbol, String userId, String accountName) {
        try {
            if (AppSettings.getSettings(context).isSyncEnabled() == false)
                return;

            String deviceName = AppUtils.getDeviceName();

            coinSymbol = coinSymbol.toLowerCase();

            if (hodlItems == null || hodlItems.isEmpty()) {
                database.child("hodl").child(userId).child(deviceName).child(accountName).child(coinSymbol).removeValue();
                return;
            }

            database.child("hodl").child(userId).child(deviceName).child(accountName).child(coinSymbol).child("date").setValue(System.currentTimeMillis() / 1000);

            String sContent = "";
            int counter = 0;
            for (HodlItem hi : hodlItems) {
                if (sContent.isEmpty() == false)
                    sContent += ";";

                sContent += hi.toString();

                // The counter rises after each append, so the loop stops once 100 items are in: a
                // list of 150 stores the first 100 with 99 separators.
                if (++counter >= 100)
                    break;
            }

            database.child("hodl").child(userId).child(deviceName).child(accountName).child(coinSymbol).child("value").setValue(sContent);


        } catch (Exception ex) {

        }
    }

    /**
     * Sweeps accounts 1 to 100 against every exchangeCategory coin, so with 5 categories it makes
     * 500 saves. Slots with no local items delete their remote node.
     */
    public void syncAllHodlRecords() {
        try {
            String userId = AppSettings.getSettings(context).getUserId();
            if (userId == null || userId.isEmpty())
                return;

            // Account indices 1 to 100 match the range that fetchHodlRecords scans.
            for (int i = 1; i <= 100; i++) {
                for (String c : SectionNames.exchangeCategory) {
                    // The category name is lowercased before both the store lookup and the save.
                    c = c.toLowerCase();

                    ArrayList<HodlItem> hodlItems = HodlItemStore.getInstance(context).getItemsByCoin(i, c);
                    String accountName = "account" + i;

                    // Here getInstance resolves to this same singleton, since instance is already
                    // set.
                    getInstance(context).saveHodlHistory(hodlItems, c, userId, accountName);

                }

            }
        } catch (Exception ex) {

        }
    }

    /**
     * Syncs one account and coin pair. The coin goes to the store as given and is lowercased only
     * inside saveHodlHistory. An index outside 1 to 100 is written but never listed by
     * fetchHodlRecords.
     */
    public void syncHodlRecords(int index, String coin) {
        try {
            String userId = AppSettings.getSettings(context).getUserId();
            if (userId == null || userId.isEmpty())
                return;

            ArrayList<HodlItem> hodlItems = HodlItemStore.getInstance(context).getItemsByCoin(index, coin);
            String accountName = "account" + index;

            getInstance(context).saveHodlHistory(hodlItems, coin, userId, accountName);
        } catch (Exception ex) {
            ;
        }
    }

    /**
     * Same sweep for snapshots: each pair is read from the local database helper with the history
     * limit taken from settings.
     */
    public void syncAllWalletHistory() {
        try {
            String userId = AppSettings.getSettings(context).getUserId();
            if (userId == null || userId.isEmpty())
                return;

            int historyLimit = AppSettings.getSettings(context).getHistoryLimit();
            for (int i = 1; i <= 100; i++) {
                for (String c : SectionNames.exchangeCategory) {
                    // Unlike the hodl sweep, the local query uses the category name unchanged;
                    // only the remote key is lowercased.
                    String lowerCoin = c.toLowerCase();

                    ArrayList<Snapshot> snapshotList = DatabaseHelper.peekInstance().getWalletHistoryLimit(i, c, historyLimit);
                    String accountName = "account" + i;

                    getInstance(context).saveWalletHistory(snapshotList, lowerCoin, userId, accountName);
                }
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Single-pair version: the coin is used unchanged for the local query and lowercased by
     * saveWalletHistory.
     */
    public void syncWalletHistory(int index, String coin) {
        try {
            String userId = AppSettings.getSettings(context).getUserId();
            if (userId == null || userId.isEmpty())
                return;

            int historyLimit = AppSettings.getSettings(context).getHistoryLimit();
            ArrayList<Snapshot> snapshotList = DatabaseHelper.peekInstance().getWalletHistoryLimit(index, coin, historyLimit);
            String accountName = "account" + index;

            getInstance(context).saveWalletHistory(snapshotList, coin, userId, accountName);
        } catch (Exception ex) {
            ;
        }
    }

    /**
     * Lists every device and account that holds non-empty hodl data for a coin. The listener gets
     * an empty list when the read returned null or nothing matches.
     */
    public void fetchHodlRecords(String coinSymbol, HodlRecordListener listener) {
        DataListener dataListener = new DataListener() {
            public void onResult(DataSnapshot dataSnapshot) {
                ArrayList<HistoryRecord> recordList = new ArrayList<>();

                // A null snapshot (no user id, no database, or a cancelled read) skips parsing and
                // leaves the list empty.
                Iterable<DataSnapshot> dataList = dataSnapshot != null ? dataSnapshot.getChildren() : null;
                if (dataList != null) {
                    String symbol = coinSymbol.toLowerCase();

                    // Each child of hodl/<userId> is a device branch, and its key goes into the
                    // record so fetchHodlAccount can find the branch again.
                    for (DataSnapshot dl : dataList) {
                        String key = dl.getKey();

                        // Every account slot 1 to 100 is probed for the coin; slots without a
                        // value read as null and are skipped.
                        for (int i = 1; i <= 100; i++) {
                            try {
                                String accountName = "account" + i;
                                String content = (String) dl.child(accountName).child(symbol).child("value").getValue();
                                // The date stays null when the node has no date child, and the
                                // record keeps it that way.
                                Long date = dl.child(accountName).child(symbol).child("date").getValue(Long.class);

                                if (content == null || content.isEmpty() == true)
                                    continue;

                                // Example: device key D holding data under account3 for coin abc
                                // adds HistoryRecord(3, "abc", date, "D").
                                recordList.add(new HistoryRecord(i, symbol, date, key));

                            } catch (Exception ex) {
                                // A value of another type makes the String cast throw; that slot
                                // is skipped and the scan goes on.
                                continue;
                            }
                        }
                    }
                }

                // call listener
                if (listener != null)
                    listener.onResult(recordList);
            }
        };

        fetchHodlData(dataListener);
    }

    /**
     * Same scan as fetchHodlRecords over the walletHistory branch, building each NamedSample from
     * the account index, symbol, date and device key, in that order.
     */
    public void fetchWalletHistoryRecords(String coinSymbol, WalletHistoryListener listener) {
        DataListener dataListener = new DataListener() {
            public void onResult(DataSnapshot dataSnapshot) {
                ArrayList<NamedSample> recordList = new ArrayList<>();

                Iterable<DataSnapshot> dataList = dataSnapshot != null ? dataSnapshot.getChildren() : null;
                if (dataList != null) {
                    String symbol = coinSymbol.toLowerCase();

                    for (DataSnapshot dl : dataList) {
                        String key = dl.getKey();

                        for (int i = 1; i <= 100; i++) {
                            try {
                                String accountName = "account" + i;
                                String content = (String) dl.child(accountName).child(symbol).child("value").getValue();
                                Long date = dl.child(accountName).child(symbol).child("date").getValue(Long.class);

                                if (content == null || content.isEmpty() == true)
                                    continue;

                                recordList.add(new NamedSample(i, symbol, date, key));

                            } catch (Exception ex) {
                                continue;
                            }
                        }
                    }
                }

                // call listener
                if (listener != null)
                    listener.onResult(recordList);
            }
        };

        fetchWalletHistoryData(dataListener);
    }

    /**
     * Reloads the whole hodl subtree and parses the one device, account and coin entry the record
     * names. The error argument passed to the listener is always null.
     */
    public void fetchHodlAccount(HistoryRecord record, HodlAccountListener listener) {
        DataListener dataListener = new DataListener() {
            @Override
            public void onResult(DataSnapshot dataSnapshot) {
                String accountName = "account" + record.getAccountIndex();
                // The symbol is used as stored in the record, so it must already be lowercase to
                // match the saved key.
                String coin = record.getSymbol();
                // The record's key is the device branch name captured by fetchHodlRecords.
                String deviceName = record.getKey();

                ArrayList<HodlItem> hodlItems = new ArrayList<>();

                String content = null;
                if (dataSnapshot != null)
                    content = (String) dataSnapshot.child(deviceName).child(accountName).child(coin).child("value").getValue();
                if (content != null) {
                    // Splitting "A;B" gives two pieces; each becomes a HodlItem, and those whose
                    // isValid is false are dropped without error.
                    String[] values = content.split(";");
                    for (String v : values) {
                        HodlItem hi = new HodlItem(v);
                        if (hi.isValid() == true)
                            hodlItems.add(hi);
                    }
                }

                if (listener != null)
                    listener.onResult(hodlItems, null);
            }
        };

        fetchHodlData(dataListener);
    }

    /**
     * Snapshot counterpart of fetchHodlAccount: the record's count, name and value getters supply
     * the account index, coin key and device branch.
     */
    public void fetchWalletHistoryAccount(NamedSample record, WalletAccountListener listener) {
        DataListener dataListener = new DataListener() {
            @Override
            public void onResult(DataSnapshot dataSnapshot) {
                String accountName = "account" + record.getCount();
                String coin = record.getName();
                String deviceName = record.getValue();

                ArrayList<Snapshot> snapshotList = new ArrayList<>();

                String content = null;
                if (dataSnapshot != null)
                    content = (String) dataSnapshot.child(deviceName).child(accountName).child(coin).child("value").getValue();
                if (content != null) {
                    String[] values = content.split(";");
                    for (String v : values) {
                        Snapshot ss = new Snapshot(v);
                        if (ss.isValid() == true)
                            snapshotList.add(ss);
                    }
                }

                if (listener != null)
                    listener.onResult(snapshotList, null);
            }
        };

        fetchWalletHistoryData(dataListener);
    }

    /**
     * Receives the raw subtree, or null when nothing could be read.
     */
    public interface DataListener {
        public void onResult(DataSnapshot dataSnapshot);
    }

    public interface HodlRecordListener {
        public void onResult(ArrayList<HistoryRecord> recordList);
    }

    public interface WalletHistoryListener {
        public void onResult(ArrayList<NamedSample> recordList);
    }

    /**
     * In this class the error argument is always passed as null.
     */
    public interface HodlAccountListener {
        public void onResult(ArrayList<HodlItem> sampleList, ApiErrorInfo error);
    }

    public interface WalletAccountListener {
        public void onResult(ArrayList<Snapshot> sampleList, ApiErrorInfo error);
    }

}

/*
 * Stores two kinds of rows in one SQLite database: holdings in hodlitems and wallet snapshots in
 * wallethistory, each scoped by an account index kept as text and by a trading mode. getInstance
 * hands out one shared helper, which opens nothing until a get*Database call. The public get,
 * insert and delete methods open the database and pass it to the query methods, which map cursor
 * rows back to HodlItem and Snapshot objects. Most paths upper-case the trading mode before
 * reading or deleting. onUpgrade applies schema changes step by step up to version 6; a downgrade
 * or any failing upgrade step drops both tables and recreates them empty.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.data.model.HodlItem;
import app.exchange.model.Snapshot;

import java.util.ArrayList;
import java.util.Collections;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Shared helper. It is null until getInstance first runs, and peekInstance reports it as it
     * is.
     */
    private static DatabaseHelper instance = null;

    /**
     * Set from the context passed to the first getInstance call.
     */
    private Context context;

    /**
     * Returns the shared helper without creating it, so it is null before any getInstance call.
     */
    public static DatabaseHelper peekInstance() {

        return instance;
    }

    /**
     * Only the first call's context is used. Later calls get the existing helper whatever context
     * they pass.
     */
    public static DatabaseHelper getInstance(Context context) {

        if (instance == null) {
            instance = new DatabaseHelper(context);
            instance.context = context;
            instance.initialize();
        }

        return instance;
    }

    public DatabaseHelper(Context context) {
        // Opens ProgitPump.db at schema version 6. A stored version below that runs onUpgrade; a
        // stored version above it runs onDowngrade.
        super(context, "ProgitPump.db", null, 6);
    }

    private void initialize(){
    }

    @Override
    public void onCreate(SQLiteDatabase database) {

        // A fresh install gets every column here directly, so onUpgrade does not run for it.
        database.execSQL(
                "create table hodlitems(id integer primary key autoincrement, currency TEXT,currency_long TEXT,buy_price real,amount real,date TEXT,trading_market TEXT,account_index TEXT,trading_mode TEXT);");

        database.execSQL(
                "create table wallethistory(id integer primary key autoincrement, date TEXT, coin_balances TEXT,coin_prices TEXT,total_val real,btc_fiat_val real,wallet_val real,unr_pnl_val real,account_index TEXT,trading_mode TEXT);");
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Any downgrade discards all holdings and history rather than mapping columns back.
        recreateTables(db);
    }

    /**
     * Drops both tables, then recreates them through onCreate, so everything stored is lost.
     */
    private void recreateTables(SQLiteDatabase database) {

        database.execSQL("DROP TABLE IF EXISTS hodlitems");
        database.execSQL("DROP TABLE IF EXISTS wallethistory");
        onCreate(database);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Steps add up: each runs when the stored version predates it, so a version 3 database
        // runs steps 4, 5 and 6 in that order. An exception in any step falls to the catch below
        // and wipes both tables.
        try {

            if (oldVersion < 2) {
                // Existing rows take the column default, here 'BTC'. Steps 3 and 5 likewise fill
                // in '1' and 'EXCHANGE'.
                db.execSQL("ALTER TABLE hodlitems ADD trading_market TEXT DEFAULT 'BTC'");
            }

            if (oldVersion < 3) {
                db.execSQL("ALTER TABLE hodlitems ADD account_index TEXT DEFAULT '1'");
            }

            if (oldVersion < 4) {
                // Created with the full current column list, so step 6 then copies its rows column
                // for column.
                db.execSQL(
                        "create table wallethistory(id integer primary key autoincrement, date TEXT, coin_balances TEXT,coin_prices TEXT,total_val real,btc_fiat_val real,wallet_val real,unr_pnl_val real,account_index TEXT,trading_mode TEXT);");
            }

            if (oldVersion < 5) {
                db.execSQL("ALTER TABLE hodlitems ADD trading_mode TEXT DEFAULT 'EXCHANGE'");
            }

            if (oldVersion < 6) {

                // Clears any table already under the temporary name, so the rename below cannot
                // collide with it.
                db.execSQL("DROP TABLE IF EXISTS wallethistory_old");

                db.execSQL("ALTER TABLE wallethistory RENAME TO wallethistory_old");

                db.execSQL(
                        "create table wallethistory(id integer primary key autoincrement, date TEXT, coin_balances TEXT,coin_prices TEXT,total_val real,btc_fiat_val real,wallet_val real,unr_pnl_val real,account_index TEXT,trading_mode TEXT);");

                // id is not copied, so autoincrement gives the copied rows new ids. Snapshot keeps
                // that id as its timestamp, so ids held from before the upgrade may no longer
                // match a row.
                db.execSQL("INSERT INTO wallethistory (date,coin_balances,coin_prices,total_val,btc_fiat_val,wallet_val,unr_pnl_val,account_index,trading_mode) " +
                        "SELECT date,coin_balances,coin_prices,total_val,btc_fiat_val,wallet_val,unr_pnl_val,account_index,trading_mode FROM wallethistory_old");

                db.execSQL("DROP TABLE IF EXISTS wallethistory_old");
            }

        } catch (Exception e) {

            recreateTables(db);
        }
    }

    public HodlItem getHodlItemById(long _id) {

        SQLiteDatabase database = this.getReadableDatabase();

        return queryHodlItemById(database, _id);
    }

    /**
     * A null mode stays null. Any other mode is stored upper-cased so the mode queries, which
     * upper-case their argument, find it. Parentheses in the name are stored as square brackets
     * and turned back on read: 'Foo (BAR)' is saved as 'Foo [BAR]'. The new row id, or -1 if the
     * insert fails, is written back into the item.
     */
    public void insertHodlItem(HodlItem item, int account_index, String trading_mode) {

        trading_mode = trading_mode != null ? trading_mode.toUpperCase() : trading_mode;

        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("currency", item.getName().replace("(", "[").replace(")", "]"));
        contentValues.put("currency_long", item.getCoinId());
        contentValues.put("buy_price", item.getBuyPrice());
        contentValues.put("amount", item.getInvested());
        contentValues.put("date", item.getFormattedDate());
        contentValues.put("trading_market", item.getSymbol());
        contentValues.put("account_index", String.valueOf(account_index));
        contentValues.put("trading_mode", trading_mode);
        item.setId(database.insert("hodlitems", null, contentValues));
    }

    /**
     * Matches the row by item id and rewrites every column but account_index. trading_mode comes
     * from item.getCurrency() without upper-casing, so it must already be upper case for the mode
     * queries to find the row.
     */
    public void updateHodlItem(HodlItem item) {
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("currency", item.getName().replace("(", "[").replace(")", "]"));
        contentValues.put("currency_long", item.getCoinId());
        contentValues.put("buy_price", item.getBuyPrice());
        contentValues.put("amount", item.getInvested());
        contentValues.put("date", item.getFormattedDate());
        contentValues.put("trading_market", item.getSymbol());
        contentValues.put("trading_mode", item.getCurrency());
        database.update("hodlitems", contentValues, "id = ? ", new String[] { Long.toString(item.getId()) });
    }

    /**
     * Returns -1 for a null item; otherwise it returns the number of rows removed, which is 0 when
     * no row has that id.
     */
    public Integer deleteHodlItem(HodlItem item) {

        if (item == null)
            return -1;

        SQLiteDatabase database = this.getWritableDatabase();
        return database.delete("hodlitems", "id = ? ", new String[] { Long.toString(item.getId()) });
    }

    /**
     * Returns all modes for the account, newest id first.
     */
    public ArrayList<HodlItem> getHodlItems(int account_index) {

        SQLiteDatabase database = this.getReadableDatabase();

        return queryHodlItems(database, account_index);
    }

    public ArrayList<HodlItem> getHodlItemsForMode(int account_index, String trading_mode) {

        SQLiteDatabase database = this.getReadableDatabase();

        return queryHodlItemsForMode(database, account_index, trading_mode);
    }

    /**
     * String.valueOf turns a null mode into the text 'null', so rows whose mode is SQL NULL are
     * not matched.
     */
    public void deleteHodlItems(int account_index, String trading_mode) {

        trading_mode = trading_mode != null ? trading_mode.toUpperCase() : trading_mode;

        SQLiteDatabase database = this.getWritableDatabase();
        database.execSQL("DELETE FROM hodlitems WHERE account_index = ? and trading_mode = ?",
                new Object[] { String.valueOf(account_index), String.valueOf(trading_mode) });
    }

    /**
     * A limit of 0 means no limit: every snapshot for the account and mode, oldest first.
     */
    public ArrayList<Snapshot> getWalletHistory(int account_index, String trading_mode) {

        return getWalletHistoryLimit(account_index, trading_mode, 0);
    }

    public ArrayList<Snapshot> getWalletHistoryLimit(int account_index, String trading_mode, int limit) {

        // Also guards opening the database, so an open failure yields an empty list instead of an
        // exception.
        try {

            SQLiteDatabase database = this.getReadableDatabase();

            return queryWalletHistory(database, account_index, trading_mode != null ? trading_mode.toUpperCase() : trading_mode, limit);

        } catch (Exception e) {

            // On a read failure the stored rows are kept and an empty list is returned.
        }

        return new ArrayList<Snapshot>();
    }

    /**
     * Returns null when the account and mode have no snapshots. A failure opening the database is
     * not caught here, unlike in getWalletHistoryLimit.
     */
    public Snapshot getLatestWalletHistory(int account_index, String trading_mode) {

        SQLiteDatabase database = this.getReadableDatabase();

        return queryLatestWalletHistory(database, account_index, trading_mode != null ? trading_mode.toUpperCase() : trading_mode);
    }

    /**
     * Snapshot's fields go to differently named columns: symbol to date, currency to
     * coin_balances, exchange to coin_prices, amount to total_val, volume to btc_fiat_val, fee to
     * wallet_val, total to unr_pnl_val, count to account_index, status to trading_mode. The query
     * methods read them back the same way, except that status and count come from their arguments.
     */
    public void insertWalletHistory(Snapshot record) {

        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("date", record.getSymbol());
        contentValues.put("coin_balances", record.getCurrency());
        contentValues.put("coin_prices", record.getExchange());
        contentValues.put("total_val", record.getAmount());
        contentValues.put("btc_fiat_val", record.getVolume());
        contentValues.put("wallet_val", record.getFee());
        contentValues.put("unr_pnl_val", record.getTotal());
        contentValues.put("account_index", String.valueOf(record.getCount()));
        // Status is stored as given, while the history queries upper-case the mode they search
        // for, so it must already be upper case to be found.
        contentValues.put("trading_mode", record.getStatus());
        // The values hold no id and no other column is unique, so REPLACE never meets a conflict
        // and each call adds a row. The new id, or -1 on failure, becomes the snapshot's
        // timestamp.
        record.setTimestamp(database.insertWithOnConflict("wallethistory", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE));
    }

    public Integer deleteWalletHistory(Snapshot snapshot) {

        if (snapshot == null)
            return -1;

        SQLiteDatabase database = this.getWritableDatabase();

        // The snapshot's timestamp holds its row id, as set by insertWalletHistory and the query
        // methods.
        return database.delete("wallethistory", "id = ? ", new String[] { Long.toString(snapshot.getTimestamp()) });
    }

    /**
     * Matches rows the same way as deleteHodlItems, but in the snapshot table.
     */
    public void deleteWalletHistories(int account_index, String trading_mode) {

        trading_mode = trading_mode != null ? trading_mode.toUpperCase() : trading_mode;

        SQLiteDatabase database = this.getWritableDatabase();
        database.execSQL("DELETE FROM wallethistory WHERE account_index = ? and trading_mode = ?",
                new Object[] { String.valueOf(account_index), String.valueOf(trading_mode) });
    }

    public HodlItem queryHodlItemById(SQLiteDatabase database, long _id) {

        HodlItem retValue = null;

        // The id is a long joined into the SQL text, so only a number can reach the query.
        Cursor cursor = database.rawQuery("select * from hodlitems where id = " + _id, new String[0]);

        // Reads at most the first row because the loop breaks after one item. An empty cursor
        // starts past the last row, so the method then returns null.
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {

            HodlItem item = new HodlItem();

            item.setId(cursor.getInt(cursor.getColumnIndex("id")));
            item.setName(cursor.getString(cursor.getColumnIndex("currency")).replace("[", "(").replace("]", ")"));
            item.setCoinId(cursor.getString(cursor.getColumnIndex("currency_long")));
            item.setBuyPrice(cursor.getDouble(cursor.getColumnIndex("buy_price")));
            item.setInvested(cursor.getDouble(cursor.getColumnIndex("amount")));
            item.parseDate(cursor.getString(cursor.getColumnIndex("date")));
            item.setSymbol(cursor.getString(cursor.getColumnIndex("trading_market")));
            // The stored trading mode is carried in the item's currency field.
            item.setCurrency(cursor.getString(cursor.getColumnIndex("trading_mode")));

            retValue = item;

            break;
        }

        cursor.close();

        return retValue;
    }

    public ArrayList<HodlItem> queryHodlItems(SQLiteDatabase database, int account_index) {

        ArrayList<HodlItem> retValue = new ArrayList<HodlItem>();

        try {

            // account_index is a TEXT column, hence the quotes around the number. All modes are
            // returned, newest id first.
            Cursor cursor = database.rawQuery("select * from hodlitems where account_index = '" + account_index + "' order by id desc", new String[0]);

            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {

                HodlItem item = new HodlItem();

                item.setId(cursor.getInt(cursor.getColumnIndex("id")));
                item.setName(cursor.getString(cursor.getColumnIndex("currency")).replace("[", "(").replace("]", ")"));
                item.setCoinId(cursor.getString(cursor.getColumnIndex("currency_long")));
                item.setBuyPrice(cursor.getDouble(cursor.getColumnIndex("buy_price")));
                item.setInvested(cursor.getDouble(cursor.getColumnIndex("amount")));
                item.parseDate(cursor.getString(cursor.getColumnIndex("date")));
                item.setSymbol(cursor.getString(cursor.getColumnIndex("trading_market")));
                item.setCurrency(cursor.getString(cursor.getColumnIndex("trading_mode")));

                retValue.add(item);
                cursor.moveToNext();
            }

            cursor.close();

        } catch (Exception e) {

            String errorMessage = e.getLocalizedMessage();

            // A database that lacks the version 3 column gets it here with default '1', then the
            // query runs again. Once the column exists this error cannot repeat, so the retry
            // happens at most once. Any other error returns the items read so far.
            if (errorMessage != null && errorMessage.contains("no such column: account_index")) {

                database.execSQL("ALTER TABLE hodlitems ADD account_index TEXT DEFAULT '1'");

                return queryHodlItems(database, account_index);
            }
        }

        return retValue;
    }

    public ArrayList<HodlItem> queryHodlItemsForMode(SQLiteDatabase database, int account_index, String trading_mode) {

        ArrayList<HodlItem> retValue = new ArrayList<HodlItem>();

        trading_mode = trading_mode != null ? trading_mode.toUpperCase() : trading_mode;

        try {

            Cursor cursor = database.rawQuery("select * from hodlitems where account_index = ? and trading_mode = ? order by id desc",
                    new String[] { String.valueOf(account_index), String.valueOf(trading_mode) });

            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {

                HodlItem item = new HodlItem();

                item.setId(cursor.getInt(cursor.getColumnIndex("id")));
                item.setName(cursor.getString(cursor.getColumnIndex("currency")).replace("[", "(").replace("]", ")"));
                item.setCoinId(cursor.getString(cursor.getColumnIndex("currency_long")));
                item.setBuyPrice(cursor.getDouble(cursor.getColumnIndex("buy_price")));
                item.setInvested(cursor.getDouble(cursor.getColumnIndex("amount")));
                item.parseDate(cursor.getString(cursor.getColumnIndex("date")));
                item.setSymbol(cursor.getString(cursor.getColumnIndex("trading_market")));
                // Each item's currency is set to the upper-cased mode that was asked for, which
                // equals the stored value because the row matched on it.
                item.setCurrency(trading_mode);

                retValue.add(item);
                cursor.moveToNext();
            }

            cursor.close();

        } catch (Exception e) {

            String errorMessage = e.getLocalizedMessage();

            if (errorMessage != null && errorMessage.contains("no such column: account_index")) {

                database.execSQL("ALTER TABLE hodlitems ADD account_index TEXT DEFAULT '1'");

                return queryHodlItemsForMode(database, account_index, trading_mode);
            }
        }

        return retValue;
    }

    public ArrayList<Snapshot> queryWalletHistory(SQLiteDatabase database, int account_index, String trading_mode, int limit) {

        ArrayList<Snapshot> retValue = new ArrayList<Snapshot>();

        trading_mode = trading_mode != null ? trading_mode.toUpperCase() : trading_mode;

        try {

            String query = "select * from wallethistory where account_index = ? and trading_mode = ? order by id";

            // With a positive limit, the newest rows are read by descending id and reversed below,
            // so the result runs oldest first: ids 1 to 10 with limit 3 read 10, 9, 8 and return
            // 8, 9, 10. A limit of 0 or less reads every row in ascending order.
            Cursor cursor = database.rawQuery(limit > 0 ? (query+" desc limit "+limit) : (query+" asc"),
                    new String[] { String.valueOf(account_index), String.valueOf(trading_mode) });

            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {

                Snapshot record = new Snapshot();

                record.setTimestamp(cursor.getInt(cursor.getColumnIndex("id")));
                record.setSymbol(cursor.getString(cursor.getColumnIndex("date")));
                record.setCurrency(cursor.getString(cursor.getColumnIndex("coin_balances")));
                record.setExchange(cursor.getString(cursor.getColumnIndex("coin_prices")));
                record.setAmount(cursor.getDouble(cursor.getColumnIndex("total_val")));
                record.setVolume(cursor.getDouble(cursor.getColumnIndex("btc_fiat_val")));
                record.setFee(cursor.getDouble(cursor.getColumnIndex("wallet_val")));
                record.setTotal(cursor.getDouble(cursor.getColumnIndex("unr_pnl_val")));
                // Status and account come from the arguments rather than the row, since the query
                // returns only rows matching both.
                record.setStatus(trading_mode);
                record.setCount(account_index);

                retValue.add(record);
                cursor.moveToNext();
            }

            cursor.close();

            if (limit > 0) {

                Collections.reverse(retValue);
            }

        } catch (Exception e) {

            // A failing history query keeps the stored rows and returns whatever was collected
            // before the error.
        }

        return retValue;
    }

    public Snapshot queryLatestWalletHistory(SQLiteDatabase database, int account_index, String trading_mode) {

        Snapshot retValue = null;

        trading_mode = trading_mode != null ? trading_mode.toUpperCase() : trading_mode;

        try {

            Cursor cursor = database.rawQuery("select * from wallethistory where account_index = ? and trading_mode = ? order by id desc LIMIT 1",
                    new String[] { String.valueOf(account_index), String.valueOf(trading_mode) });

            // The query returns at most one row, the one with the highest id. An empty cursor
            // leaves the result null.
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {

                retValue = new Snapshot();

                retValue.setTimestamp(cursor.getInt(cursor.getColumnIndex("id")));
                retValue.setSymbol(cursor.getString(cursor.getColumnIndex("date")));
                retValue.setCurrency(cursor.getString(cursor.getColumnIndex("coin_balances")));
                retValue.setExchange(cursor.getString(cursor.getColumnIndex("coin_prices")));
                retValue.setAmount(cursor.getDouble(cursor.getColumnIndex("total_val")));
                retValue.setVolume(cursor.getDouble(cursor.getColumnIndex("btc_fiat_val")));
                retValue.setFee(cursor.getDouble(cursor.getColumnIndex("wallet_val")));
                retValue.setTotal(cursor.getDouble(cursor.getColumnIndex("unr_pnl_val")));
                retValue.setStatus(trading_mode);
                retValue.setCount(account_index);

                break;
            }

            cursor.close();

        } catch (Exception e) {

            // A failing query keeps the stored rows and returns null or the row read so far.
        }

        return retValue;
    }
}

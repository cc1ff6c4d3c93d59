/*
 * Lazily created singleton that forwards holding reads and writes to DatabaseHelper. Inserts and
 * sorted reads take the preferred account id from AppSettings, and getItemsSorted orders results
 * newest first.
 */
package app.melsatra.storage;

import android.content.Context;

import app.data.model.HodlItem;
import app.orders.sync.AppSettings;
import app.storage.DatabaseHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class HodlItemStore {

    private static HodlItemStore instance = null;

    private Context context = null;

    /**
     * The first caller's context is kept for all later calls, and contexts passed afterwards are
     * ignored.
     */
    public static HodlItemStore getInstance(Context context) {

        if (instance == null){

            instance = new HodlItemStore();
            instance.context = context;
            instance.init();
        }
        return instance;
    }

    private HodlItemStore(){

    }

    private void init(){

    }

    /**
     * Stores the item under both the preferred numeric account id and the given string id.
     */
    public void addItem(HodlItem item, String accountID){

        AppSettings prefs = AppSettings.getInstance(context);
        final int preferredAccountID = prefs.getPreferredAccountId();
        DatabaseHelper sql = DatabaseHelper.getInstance(context);
        sql.insertHodlItem(item, preferredAccountID, accountID);
    }

    public void deleteItem(int id, String accountID){

        DatabaseHelper sql = DatabaseHelper.getInstance(context);
        sql.deleteHodlItems(id, accountID);
    }

    public void deleteItem(HodlItem item){

        DatabaseHelper sql = DatabaseHelper.getInstance(context);
        sql.deleteHodlItem(item);
    }

    public void updateItem(HodlItem item){

        DatabaseHelper sql = DatabaseHelper.getInstance(context);
        sql.updateHodlItem(item);
    }

    public HodlItem getItem(long id){

        DatabaseHelper sql = DatabaseHelper.getInstance(context);
        return sql.getHodlItemById(id);
    }

    public ArrayList<HodlItem> getItems(int accountID){

        DatabaseHelper sql = DatabaseHelper.getInstance(context);
        return sql.getHodlItems(accountID);
    }

    public ArrayList<HodlItem> getItemsByCoin(int accountID, String coinName){

        final DatabaseHelper sql = DatabaseHelper.getInstance(context);
        return sql.getHodlItemsForMode(accountID, coinName);
    }

    // Orders items newest first.
    public class DateDescComparator implements Comparator<HodlItem>
    {
        /**
         * Every item needs a non-null date; an earlier left date returns 1, placing it after the
         * later one.
         */
        @Override
        public int compare(HodlItem left, HodlItem right) {

            if (left.getDate().before(right.getDate())){

                return 1;
            } else if (left.getDate().after(right.getDate())){

                return -1;
            }
            return 0;
        }
    }

    /**
     * Its string argument fills the same slot of getHodlItemsForMode as coinName in
     * getItemsByCoin; the returned list is sorted in place before it is returned.
     */
    public ArrayList<HodlItem> getItemsSorted(String accountID){

        AppSettings prefs = AppSettings.getInstance(context);
        int id = prefs.getPreferredAccountId();
        DatabaseHelper db = DatabaseHelper.getInstance(context);
        ArrayList<HodlItem> itemList = db.getHodlItemsForMode(id, accountID);
        Collections.sort(itemList, new DateDescComparator());
        return itemList;
    }

}

/*
 * Keeps the default list of study favorites, built from the ChartConstants indicator arrays, and
 * stores a user's favorites in AppSettings as one string. saveItems writes each item as
 * key,enabled with # between items. loadItems parses that string back, matching each key to a
 * study id by prefix to restore its title and url. getInstance creates the shared store with the
 * first Context and fills the defaults, which resetDefaults rebuilds. Both loaded and default
 * lists are sorted by title with NameComparator.
 */
package app.prefs.store;

import android.content.Context;

import app.chart.style.AppUtils;
import app.chart.style.ChartConstants;
import app.orders.sync.AppSettings;
import app.prefs.model.FavoriteItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class FavoriteStore {
    private static FavoriteStore instance;
    private Context context = null;
    private ArrayList<FavoriteItem> items;

    private FavoriteStore() {
    }

    /**
     * Only the first call's context is kept; it is later used to reach AppSettings.
     */
    public static FavoriteStore getInstance(Context context) {
        if(instance == null) {
            instance = new FavoriteStore();
            instance.context = context;
            instance.init();
        }
        return instance;
    }

    private void init() {
        items = new ArrayList<>();
        resetDefaults();
    }

    public ArrayList<FavoriteItem> getItems(){
        // Callers get a new list holding the same FavoriteItem objects. Reordering it leaves the
        // store alone, but setters on its items change them.
        return new ArrayList<>(items);
    }

    public ArrayList<FavoriteItem> loadItems() {
        String favoriteList = AppSettings.getInstance(context).getFavoriteList();
        ArrayList<FavoriteItem> favoriteItems = new ArrayList<>();
        // A null or empty saved string yields an empty list.
        if(favoriteList != null && !favoriteList.isEmpty()) {
            String[] lists = favoriteList.split("#");
            for(String item: lists) {
                try {
                    // each entry is "key,enabled"
                    String[] itemParts = item.split(",");
                    // For an entry without a comma, itemParts[1] throws once a study matches and
                    // the catch drops the entry. A key matching no study id is still added, with
                    // null key, title and url.
                    String favoriteKey = itemParts[0];
                    int itemIndex = 0;
                    FavoriteItem favoriteItem = new FavoriteItem();
                    // Matches by prefix, assuming indicatorNames and indicatorShortNames line up
                    // with indicatorStudyIds.
                    for(String studyId: ChartConstants.indicatorStudyIds) {
                        if(favoriteKey.startsWith(studyId)) {
                            String title = ChartConstants.indicatorNames[itemIndex];
                            String url = ChartConstants.indicatorShortNames[itemIndex];
                            // The suffix given when the study was added is kept, so a saved
                            // "abc---AB12" reloads as "abc---AB12"; a key saved without one gets one.
                            if (!favoriteKey.contains("---")) {
                                favoriteKey = favoriteKey + "---" + AppUtils.randomAlphanumeric(4);
                            }
                            favoriteItem.setKey(favoriteKey);
                            favoriteItem.setTitle(title);
                            favoriteItem.setUrl(url);
                            // Enabled only for the text true in any letter case; every other value
                            // reads as false.
                            favoriteItem.setEnabled(itemParts[1].equalsIgnoreCase("true") ? true: false);
                        }
                        itemIndex++;
                    }
                    favoriteItems.add(favoriteItem);
                } catch (Exception e) {
                    // skip malformed entry
                }
            }
        }
        // sort items
        Collections.sort(favoriteItems, new NameComparator());
        return favoriteItems;
    }

    public void resetDefaults(){
        // Default keys are the bare study ids without a suffix, and their enabled flag stays
        // false.
        items.clear();
        int itemIndex = 0;
        for(String studyId: ChartConstants.indicatorStudyIds) {
            String title = ChartConstants.indicatorNames[itemIndex];
            String url = ChartConstants.indicatorShortNames[itemIndex];
            FavoriteItem item = new FavoriteItem();
            item.setKey(studyId);
            item.setTitle(title);
            item.setUrl(url);
            items.add(item);
            itemIndex++;
        }
        Collections.sort(items, new NameComparator());
    }

    public void saveItems(ArrayList<FavoriteItem> favoriteItems) {
        // Two items give "a---X1,true#b---Y2,false". A null or empty list saves an empty string,
        // which loadItems reads back as no favorites.
        String favoriteList = "";
        int itemIndex = 0;
        if(favoriteItems != null) {
            for(FavoriteItem item: favoriteItems) {
                if(itemIndex > 0) {
                    favoriteList = favoriteList + "#";
                }
                String value = item.isEnabled() ? "true": "false";
                favoriteList = favoriteList + item.getKey() + "," + value;
                itemIndex++;
            }
        }
        AppSettings.getInstance(context).setFavoriteList(favoriteList);
    }

    public static class NameComparator implements Comparator<FavoriteItem> {
        @Override
        public int compare(FavoriteItem item1, FavoriteItem item2) {
            // Titles compare case-insensitively; if either title is null the result is -1 whatever
            // the order.
            int nameValue = -1;
            if(item1.getTitle() != null && item2.getTitle() != null) {
                nameValue = item1.getTitle().toLowerCase().compareTo(item2.getTitle().toLowerCase());
            }
            return nameValue;
        }
    }
}

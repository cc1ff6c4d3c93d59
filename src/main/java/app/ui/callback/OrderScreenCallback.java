/*
 * View contract for a favorites screen: its loading view, a detail view given favorites and a
 * singleItem flag, history and alert text lists with a spacing, and save, reset, refresh and back
 * actions.
 */
package app.ui.callback;

import app.prefs.model.FavoriteItem;

import java.util.ArrayList;

public interface OrderScreenCallback {

    void showLoading();

    void hideLoading();

    void showDetails(String title, String desc, String alias, ArrayList<FavoriteItem> favorites, String url, String image, boolean singleItem);

    void showFavorites(ArrayList<FavoriteItem> favorites);

    void showHistory(ArrayList<String> strings, int spacing);

    void showAlerts(ArrayList<String> strings, int spacing);

    void clearAll();

    void onSave();

    void onReset();

    void onRefresh();

    void onBack();

    void updateFavorites(ArrayList<FavoriteItem> selected);
}

/*
 * Loading, list, empty and error states for a list of session strings.
 */
package app.account.view;

import java.util.ArrayList;

public interface StatusView {
    void hideEmpty();
    void showLoading();
    void hideLoading();
    void showItems(ArrayList<String> sessionList);
    void showError();
}

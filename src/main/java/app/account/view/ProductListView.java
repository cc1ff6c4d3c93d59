/*
 * Session strings or an empty state, as sent by SessionListPresenter.
 */
package app.account.view;

import java.util.ArrayList;

public interface ProductListView {
    void showEmpty();
    void showSessions(ArrayList<String> sessionList);
}

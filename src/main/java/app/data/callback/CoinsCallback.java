/*
 * Receives the history records loaded for a currency, without any error value.
 */
package app.data.callback;

import app.wallet.model.HistoryRecord;

import java.util.ArrayList;

public interface CoinsCallback {
    void onCoinsLoaded(ArrayList<HistoryRecord> items);
}

/*
 * Reads, writes and clears one selection tag string that AppPreferences keeps for the given
 * context; the schedulers are passed straight to ApiRequestBase.
 */
package app.billing.purchase.listeners.helper;

import android.content.Context;

import app.orders.sync.AppPreferences;
import app.model.base.ApiRequestBase;

import rx.Scheduler;

public class TokenStore extends ApiRequestBase {

    private Context context;

    public TokenStore(Scheduler main, Scheduler workers, Context context) {
        super(main, workers);
        this.context = context;
    }

    public void clear() {
        AppPreferences
                .getInstance(context)
                .clearSelection();
    }

    /**
     * Returns the tag AppPreferences currently holds, as written by saveToken.
     */
    public String getToken() {
        return AppPreferences
                .getInstance(context)
                .getSelectionTag();
    }

    public void saveToken(String selectionTag) {
        AppPreferences
                .getInstance(context)
                .setSelectionTag(selectionTag);
    }
}

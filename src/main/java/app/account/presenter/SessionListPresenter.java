/*
 * Shows the account's stored sessions. loadSessions splits the single string from
 * TradingPurchaseManager into a list for ProductListView, or shows the empty state when nothing is
 * stored. The remaining public methods either pass sync control on to the manager or do nothing.
 */
package app.account.presenter;

import android.content.Context;

import androidx.fragment.app.Fragment;

import app.account.view.ProductListView;
import app.billing.purchase.listeners.helper.TradingPurchaseManager;
import app.presenter.base.BasePresenter;

import java.util.ArrayList;

import rx.schedulers.Schedulers;

public class SessionListPresenter extends BasePresenter {

    protected Context context;
    protected androidx.appcompat.app.AppCompatActivity activity;
    protected Fragment fragment;
    private ProductListView view;
    private TradingPurchaseManager sessionStore;

    public SessionListPresenter(ProductListView view, Context context,
                                androidx.appcompat.app.AppCompatActivity activity, Fragment fragment) {
        super(rx.android.schedulers.AndroidSchedulers.mainThread(), Schedulers.io());

        this.view = view;
        this.context = context;
        this.activity = activity;
        this.fragment = fragment;
        sessionStore = new TradingPurchaseManager(rx.android.schedulers.AndroidSchedulers.mainThread(), Schedulers.io(),
                context);
    }

    /**
     * Example: "a--b" gives [a, b]. String.split drops trailing empty parts, so "a--" gives just
     * [a], while "--a" keeps a leading empty entry.
     */
    private void loadSessions(){
        String userSessions = sessionStore.getSessionList();

        if(userSessions != null && !userSessions.isEmpty()) {

            // sessions are stored as one string separated by "--"
            String[] parts = userSessions.split("--");

            ArrayList<String> sessions = new ArrayList<>();

            for(String part: parts){
                sessions.add(part);
            }

            view.showSessions(sessions);


        }else{
            view.showEmpty();
        }
    }

    public void refresh(){
        loadSessions();
    }

    public void resume(){
    }

    /**
     * Releases the manager's resources; stopSync instead stops the account sync itself.
     */
    public void pauseSync(){
        sessionStore.release();
    }

    public void release(){
    }

    public void stopSync(){
        sessionStore.stopAccountSync();
    }
}

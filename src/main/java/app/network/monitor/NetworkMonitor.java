/*
 * Reports device connectivity changes to registered ConnectionListener objects on the main thread.
 * getInstance builds one shared monitor with the first Context it receives. startMonitoring must
 * then be called before any callback fires: it subscribes to ReactiveNetwork on an io thread and
 * handles each Connectivity on the main thread. Each handled state passes through one of the
 * notify methods, which post a loop over the listeners list to the main-looper handler. isOnline
 * bypasses the stream and asks ConnectivityManager directly.
 */
package app.network.monitor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import app.model.base.ApiRequestBase;
import app.network.listener.ConnectionListener;

import com.github.pwittchen.reactivenetwork.library.ReactiveNetwork;

import java.util.ArrayList;

import rx.Scheduler;
import rx.functions.Action1;

import rx.schedulers.Schedulers;

public class NetworkMonitor extends ApiRequestBase {

    private static NetworkMonitor instance;
    private Context context;
    /**
     * Null until the first emission, and used only to tell the first state from later ones. No
     * comparison with the previous state is made, so two CONNECTED states in a row both notify.
     */
    private com.github.pwittchen.reactivenetwork.library.Connectivity lastState = null;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Listeners are called in the order they were added; adding one twice gets it called twice per
     * event.
     */
    private ArrayList<ConnectionListener> listeners = new ArrayList<>();

    public NetworkMonitor(Scheduler observeScheduler, Scheduler subscribeScheduler) {
        super(observeScheduler, subscribeScheduler);
    }

    /**
     * Later calls return the same monitor and ignore their context argument. The observe and
     * subscribe schedulers go to ApiRequestBase as main thread and io.
     */
    public static NetworkMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkMonitor(rx.android.schedulers.AndroidSchedulers.mainThread(), Schedulers.io());
            instance.context = context;
            instance.init();
        }
        return instance;
    }

    private void init() {

    }

    private void notifyDisconnected() {
        if (handler != null && listeners != null) {
            // Posting defers the loop to the main thread even when already on it, and the listener
            // list is read when the Runnable runs, not when it is posted.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for(ConnectionListener listener: listeners) {
                        listener.onDisconnected();
                    }
                }
            });
        }
    }

    private void notifyConnected() {
        if (handler != null && listeners != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for(ConnectionListener listener: listeners) {
                        listener.onConnected();
                    }
                }
            });
        }
    }

    private void notifyLimited() {
        if (handler != null && listeners != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for(ConnectionListener listener: listeners) {
                        listener.onLimited();
                    }
                }
            });
        }
    }

    public void addListener(ConnectionListener listener) {
        listeners.add(listener);
    }

    public boolean isOnline(){
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Null means no active network; a non-null one counts only once it is connected, though it
        // may still be without internet access.
        return (networkInfo != null && networkInfo.isConnected());
    }

    public void startMonitoring() {
        // Every call opens a new subscription that is not kept, so calling this twice makes each
        // change notify twice.
        ReactiveNetwork.observeNetworkConnectivity(context).subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Action1<com.github.pwittchen.reactivenetwork.library.Connectivity>() {
                    @Override
                    public void call(com.github.pwittchen.reactivenetwork.library.Connectivity state) {
                        // the first reported state is only remembered, not announced
                        if(lastState != null) {
                            // A connected state with getType() other than 1 fires onConnected and then
                            // onLimited.
                            if(state.getState() == NetworkInfo.State.CONNECTED) {
                                notifyConnected();
                                if(state.getType() != 1) {
                                    notifyLimited();
                                }
                            } else if(state.getState() == NetworkInfo.State.DISCONNECTED) {
                                notifyDisconnected();
                            }
                        }
                        // Stored for every state, including ones that notified nothing, such as
                        // CONNECTING.
                        lastState = state;
                    }
                });
    }
}

/*
 * Runs the splash-screen startup load. Remote configuration (followed by a local credential
 * check), market prices and exchange info are fetched in parallel and joined, after which the
 * caller's callback is told to continue. Each fetch is wrapped in an Observable that emits an
 * ApiErrorInfo and then completes, with null meaning success. When all three report null, a stored
 * preference flag is set, and later launches that see it skip the load entirely. Inner
 * subscriptions from every method are collected in one shared CompositeSubscription.
 */
package app.splash.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.alerts.repository.AlertRepository;
import app.binance.api.ExchangeManager;
import app.billing.purchase.listeners.helper.PurchaseStore;
import app.billing.purchase.listeners.helper.TradingPurchaseManager;
import app.chart.style.LogTimer;
import app.exchange.model.MarketInfo;
import app.exchange.model.PagedResult;
import app.fiat.cache.FiatRateManager;
import app.fiat.callback.RatesCallback;
import app.fiat.model.CoinRate;
import app.model.base.ApiRequestBase;
import app.model.response.ApiErrorInfo;
import app.network.RetrofitClient;
import app.orders.sync.AppPreferences;
import app.orders.sync.AppSettings;
import app.splash.view.InitCallback;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.FuncN;
import rx.subscriptions.CompositeSubscription;

import rx.schedulers.Schedulers;

public class SplashInteractor extends ApiRequestBase {
        /*
           Local references
         */
    private Context context;
    /**
     * Shared by every fetch method. Each new inner subscription is added here.
     */
    private CompositeSubscription subscriptions;
    private Handler mainHandler;
    private TradingPurchaseManager accountStore;
    private PurchaseStore configStore;

    public SplashInteractor(Scheduler observeScheduler, Scheduler subscribeScheduler, Context ctx) {
        super(observeScheduler,subscribeScheduler);
        mainHandler=new Handler(Looper.getMainLooper());
        subscriptions=new CompositeSubscription();
        // These stores are always built on the main and IO schedulers, whatever schedulers the
        // caller passed to the superclass.
        accountStore=new TradingPurchaseManager(AndroidSchedulers.mainThread(),Schedulers.io(),ctx);
        configStore=new PurchaseStore(AndroidSchedulers.mainThread(),Schedulers.io(),ctx);
        context=ctx;
    }
    //Fetches the online configuration and then verifies the locally stored user credentials
    public Observable<ApiErrorInfo> fetchConfig(Activity a) {
        // The request starts only when the Observable is subscribed, which in initialize happens
        // through the zip. Each call to fetchConfig builds a fresh request.
        return Observable.create(new Observable.OnSubscribe<ApiErrorInfo>() {
            @Override
            public void call(Subscriber<? super ApiErrorInfo> subscriber) {
                LogTimer.logElapsed("PERFORM-TIME","requestFetchConfig Start");
                // The config is fetched on IO and observed on the main thread, where the login and
                // saved-connection checks below read AppSettings.
                subscriptions.add(AppSettings.getInstance(context).fetchRemoteConfig()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Void>() {
                            @Override
                            public void onCompleted() {}

                            @Override
                            public void onError(Throwable error) {
                                LogTimer.logElapsed("PERFORM-TIME","requestFetchConfig Finished Error");
                                FirebaseCrashlytics.getInstance().log("requestFetchConfig Finished Error");
                                FirebaseCrashlytics.getInstance().recordException(error);
                                // A config failure is logged but reported as null, the same value
                                // as success, so it never keeps initialize from setting its
                                // startup flag.
                                subscriber.onNext(null);
                                subscriber.onCompleted();
                            }
                            @Override
                            public void onNext(Void response) {
                                LogTimer.logElapsed("PERFORM-TIME","checkConnectionsLocally Start");
                                boolean isLoggedIn=AppSettings.getInstance(context).isLoggedIn();
                                boolean keysSaved=AppSettings.getInstance(context).hasSavedConnection();
                                // Local credential checks run only for a logged-in user with a
                                // saved connection. Otherwise this step finishes at once with
                                // null.
                                if(isLoggedIn&&keysSaved){
                                    // hasNewConnections chooses between the new-connections check
                                    // and the regular check. Both end by emitting null.
                                    boolean addAccount=AppSettings.getInstance(context).hasNewConnections();
                                    if(addAccount){
                                        // This inner check is observed on IO, so the outer
                                        // subscriber receives its value off the main thread. The
                                        // zip in initialize moves the combined result back to the
                                        // main thread.
                                        subscriptions.add(accountStore.checkNewConnectionsLocally(a)
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(Schedulers.io())
                                                .subscribe(new Subscriber<ApiErrorInfo>() {
                                                    @Override
                                                    public void onCompleted() {}
                                                    @Override
                                                    public void onError(Throwable error) {
                                                        LogTimer.logElapsed("PERFORM-TIME","checkNewConnectionsLocally Finish error");
                                                        LogTimer.logElapsed("PERFORM-TIME","requestFetchConfig Finish error");
                                                        FirebaseCrashlytics.getInstance().log("requestFetchConfig Finished Error");
                                                        FirebaseCrashlytics.getInstance().recordException(error);
                                                        subscriber.onNext(null);
                                                        subscriber.onCompleted();
                                                    }
                                                    @Override
                                                    public void onNext(ApiErrorInfo error) {
                                                        LogTimer.logElapsed("PERFORM-TIME","checkNewConnectionsLocally Finish");
                                                        LogTimer.logElapsed("PERFORM-TIME","requestFetchConfig Finish");
                                                        // Whether the local check errors or returns an
                                                        // ApiErrorInfo, only null is forwarded; the returned
                                                        // value is never passed on.
                                                        subscriber.onNext(null);
                                                        subscriber.onCompleted();
                                                    }
                                                }));
                                    }else {
                                        subscriptions.add(accountStore.checkConnectionsLocally(a)
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(Schedulers.io())
                                                .subscribe(new Subscriber<ApiErrorInfo>() {
                                                    @Override
                                                    public void onCompleted() {}
                                                    @Override
                                                    public void onError(Throwable error) {
                                                        LogTimer.logElapsed("PERFORM-TIME","checkConnectionsLocally Finish error");
                                                        LogTimer.logElapsed("PERFORM-TIME","requestFetchConfig Finish error");
                                                        FirebaseCrashlytics.getInstance().log("requestFetchConfig Finished Error");
                                                        FirebaseCrashlytics.getInstance().recordException(error);
                                                        subscriber.onNext(null);
                                                        subscriber.onCompleted();
                                                    }
                                                    @Override
                                                    public void onNext(ApiErrorInfo error) {
                                                        LogTimer.logElapsed("PERFORM-TIME","checkConnectionsLocally Finish");
                                                        LogTimer.logElapsed("PERFORM-TIME","requestFetchConfig Finish");
                                                        subscriber.onNext(null);
                                                        subscriber.onCompleted();
                                                    }
                                                }));
                                    }
                                }else{
                                    LogTimer.logElapsed("PERFORM-TIME","checkConnectionsLocally Finished Not Logged");
                                    LogTimer.logElapsed("PERFORM-TIME","requestFetchConfig Finish");
                                    subscriber.onNext(null);
                                    subscriber.onCompleted();
                                }
                            }
                        })
                );
            }
        });
    }
    //Fetches the exchange information from the server
    public Observable<ApiErrorInfo> fetchExchangeInfo() {
        return Observable.create(new Observable.OnSubscribe<ApiErrorInfo>() {
            @Override
            public void call(Subscriber<? super ApiErrorInfo> subscriber) {
                LogTimer.logElapsed("PERFORM-TIME","requestFetchExchangeInfo Start");
                // Exchange info is fetched on IO and observed on the main thread, as in the other
                // fetch methods.
                subscriptions.add(ExchangeManager.getInstance(context).fetchExchangeInfo()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<androidx.core.util.Pair<Map<String, PagedResult>, ApiErrorInfo>>() {
                            @Override
                            public void onCompleted() {}

                            @Override
                            public void onError(Throwable error) {
                                LogTimer.logElapsed("PERFORM-TIME","requestFetchExchangeInfo Finished Error");
                                FirebaseCrashlytics.getInstance().log("requestFetchExchangeInfo Finished Error");
                                FirebaseCrashlytics.getInstance().recordException(error);
                                // A thrown error becomes a new, non-null ApiErrorInfo, which makes
                                // initialize count this source as failed.
                                ApiErrorInfo errResult=new ApiErrorInfo();
                                subscriber.onNext(errResult);
                                subscriber.onCompleted();
                            }

                            @Override
                            public void onNext(androidx.core.util.Pair<Map<String, PagedResult>, ApiErrorInfo> response) {
                                LogTimer.logElapsed("PERFORM-TIME","requestFetchExchangeInfo Finished");
                                // A null response counts as a failure. Otherwise the pair's second
                                // element is forwarded: a pair of (map, null) emits null, while
                                // (map, someError) emits someError.
                                ApiErrorInfo errResult=(response==null)?new ApiErrorInfo():response.second;
                                subscriber.onNext(errResult);
                                subscriber.onCompleted();
                            }
                        })
                );
            }
        });
    }
    //Fetches current prices and other market data from the server
    public Observable<ApiErrorInfo> fetchMarkets() {
        return Observable.create(new Observable.OnSubscribe<ApiErrorInfo>() {
            @Override
            public void call(Subscriber<? super ApiErrorInfo> subscriber) {
                LogTimer.logElapsed("PERFORM-TIME","requestFetchMarkets Start");
                subscriptions.add(ExchangeManager.getInstance(context).fetchAllPrices()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<androidx.core.util.Pair<Map<String, ArrayList<MarketInfo>>, ApiErrorInfo>>() {
                            @Override
                            public void onCompleted() {}

                            @Override
                            public void onError(Throwable error) {
                                LogTimer.logElapsed("PERFORM-TIME","requestFetchMarkets Finished Error");
                                FirebaseCrashlytics.getInstance().log("requestFetchMarkets Finished Error");
                                FirebaseCrashlytics.getInstance().recordException(error);
                                ApiErrorInfo errResult=new ApiErrorInfo();
                                subscriber.onNext(errResult);
                                subscriber.onCompleted();
                            }

                            @Override
                            public void onNext(androidx.core.util.Pair<Map<String, ArrayList<MarketInfo>>, ApiErrorInfo> response) {
                                LogTimer.logElapsed("PERFORM-TIME","requestFetchMarkets Finished");
                                // Same rule as fetchExchangeInfo: a missing response or a thrown
                                // error is a failure, and otherwise the pair's error slot is
                                // passed through unchanged.
                                ApiErrorInfo errResult=(response==null)?new ApiErrorInfo():response.second;
                                subscriber.onNext(errResult);
                                subscriber.onCompleted();
                            }
                        })
                );
            }
        });
    }
    /**
     * Fetches fiat rates and hands them to the optional callback. It is not part of the startup
     * join, and with a null callback the result is dropped.
     */
    public void fetchCoupons(final RatesCallback callback) {
        subscriptions.add(FiatRateManager.getInstance(context).fetchRates()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TreeMap<String,CoinRate>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors reach the callback as a null map paired with a new ApiErrorInfo.
                        ApiErrorInfo res=new ApiErrorInfo();
                        if(callback!=null){
                            callback.onResult(null, res);
                        }
                    }

                    @Override
                    public void onNext(TreeMap<String,CoinRate> result) {
                        // A null map is reported as an error, and a non-null map comes with a null
                        // error.
                        ApiErrorInfo errResult=(result==null)?new ApiErrorInfo():null;
                        if(callback!=null){
                            callback.onResult(result, errResult);
                        }
                    }
                })
        );
    }
    /**
     * All work is posted to the main looper, so this method returns before any loading starts and
     * the callback runs later on the main thread.
     */
    public void initialize(final Activity activity, final InitCallback callback){
        Handler mainHandler = new Handler(context.getMainLooper());
        Runnable myRunnable = new Runnable() {
            @Override
            public void run(){
                //start singletons
                RetrofitClient.getInstance();
                AppSettings.getInstance(context);
                ExchangeManager.getInstance(context);
                // The flag is set only after a fully successful join. Once it is true, each later
                // launch completes at once and skips the join, the credential check, coin names,
                // rates and alerts below.
                boolean doneFlag=AppPreferences.getInstance(context).getAlternativeFlag();
                if(doneFlag){
                    if(callback!=null){
                        callback.onComplete();
                    }
                    return;
                }
                // Order matters: the zip combiner receives results in this list order, which is
                // config, markets, then exchange info.
                List<Observable<ApiErrorInfo>> observables = new ArrayList<>();
                observables.add(fetchConfig(activity));
                observables.add(fetchMarkets());
                observables.add(fetchExchangeInfo());
                //process
                if(subscriptions!=null) {
                    // zip waits for one item from each source and then calls the combiner. For
                    // example, results of null, null and an error object become the list [null,
                    // null, error].
                    subscriptions.add(Observable.zip(observables, new FuncN<ArrayList<ApiErrorInfo>>() {
                                @Override
                                public ArrayList<ApiErrorInfo> call(Object... args) {
                                    ArrayList<ApiErrorInfo> newList = new ArrayList<>();
                                    for (Object o : args) {
                                        // The cast holds because every source is typed
                                        // Observable<ApiErrorInfo>. Null entries are kept because
                                        // they mark success.
                                        ApiErrorInfo ob=(ApiErrorInfo)o;
                                        newList.add(ob);
                                    }
                                    return newList;
                                }
                            }).subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Subscriber<ArrayList<ApiErrorInfo>>() {
                                        @Override
                                        public void onCompleted() {
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            // If the join itself fails, the error is logged and
                                            // startup continues anyway. The flag stays unset, so
                                            // the next launch runs the full load again.
                                            if (e != null) {
                                                FirebaseCrashlytics.getInstance().log("requestInitialConfig Error");
                                                FirebaseCrashlytics.getInstance().recordException(e);
                                                LogTimer.logElapsed("PERFORM-TIME", "requestInitialConfig " + e.getMessage());
                                            }
                                            if (callback != null) {
                                                callback.onComplete();
                                            }
                                        }

                                        @Override
                                        public void onNext(ArrayList<ApiErrorInfo> list) {
                                            LogTimer.logElapsed("PERFORM-TIME", "requestInitialConfig OK");
                                            boolean allOk=true;
                                            // Any non-null entry marks a failure. For example,
                                            // [null, null, null] sets the flag, while [null,
                                            // error, null] leaves it unset; the callback is still
                                            // called in both cases.
                                            for (ApiErrorInfo info : list) {
                                                if (info != null) {
                                                    allOk=false;
                                                }
                                            }
                                            if (allOk) {
                                                AppPreferences.getInstance(context).setAlternativeFlag(true);
                                            }
                                            if (callback != null) {
                                                callback.onComplete();
                                            }
                                        }
                                    }));
                }else{
                    // Without a subscription container the join is skipped and startup continues
                    // straight away.
                    if(callback!=null){
                        callback.onComplete();
                    }
                }
                //After memory instances have been established, check user credentials
                try{
                    // This and the steps below run right after the join is subscribed, without
                    // waiting for its result. A failure in the local key check is logged and
                    // swallowed, so the remaining steps still run.
                    ExchangeManager.getInstance(context).checkApiKeysLocally();
                }catch (Exception err){
                    LogTimer.logElapsed("PERFORM-TIME","SplashInteractorImpl requestInitialConfig checkIfShouldCheckCredentialsLocally Error");
                    FirebaseCrashlytics.getInstance().log("SplashInteractorImpl requestInitialConfig checkIfShouldCheckCredentialsLocally Error");
                    FirebaseCrashlytics.getInstance().recordException(err);
                }
                FiatRateManager.getInstance(context).loadCoinNames();
                // Rates are requested with no callback, so this call's result is not used here.
                fetchCoupons(null);
                boolean isLoggedIn=AppSettings.getInstance(context).isLoggedIn();
                if((isLoggedIn)){
                    // Alerts are loaded only for a logged-in user, and with a null callback.
                    AlertRepository.getInstance(context).loadAlerts(null);
                }
            }
        };
        // Because the runnable is posted to the main looper, initialize may be called from any
        // thread.
        mainHandler.post(myRunnable);
    }
    /**
     * Loads exchange info from local storage only when the manager does not already hold it, so
     * repeated calls skip the load.
     */
    public void refreshCredentials(){
        boolean valuesSet=ExchangeManager.getInstance(context).hasExchangeInfo();
        if(!valuesSet){
           ExchangeManager.getInstance(context).fetchExchangeInfoLocally();
        }
    }
}

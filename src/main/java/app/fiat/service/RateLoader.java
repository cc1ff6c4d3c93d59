/*
 * Connects callers to FiatRateManager, loading coin names and rates only when the manager has
 * none. It runs the rate fetch on the second scheduler and hands the result to a RatesCallback on
 * the first. Rate subscriptions are collected in one CompositeSubscription.
 */
package app.fiat.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.fiat.cache.FiatRateManager;
import app.fiat.callback.RatesCallback;
import app.fiat.model.CoinRate;
import app.model.base.ApiRequestBase;
import app.model.response.ApiErrorInfo;

import java.util.TreeMap;

import rx.Scheduler;
import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

public class RateLoader extends ApiRequestBase {

    private Handler handler;
    private CompositeSubscription subscriptions;
    private Context context;

    /**
     * first receives results through observeOn, and second runs the fetch through subscribeOn, as
     * set up in fetchRates.
     */
    public RateLoader( Scheduler first, Scheduler second, Context context ) {
        super( first, second );

        handler = new Handler( Looper.getMainLooper( ) );

        subscriptions = new CompositeSubscription( );
        this.context = context;
    }

    /**
     * Coin names are read from the asset only when the shared map is still empty, so repeated
     * calls cost nothing.
     */
    public void loadIfMissing( ) {

        if( !FiatRateManager.getInstance( context ).hasCoins( ) ) {
            loadCoins( );
        }
    }

    /**
     * Does nothing when rates are already loaded, and in that case the callback is never invoked.
     */
    public void fetchRates( RatesCallback callback ) {

        if( !FiatRateManager.getInstance( context ).hasRates( ) ) {

            subscriptions.add( FiatRateManager.getInstance( context ).fetchRates( )
                    .subscribeOn( second )
                    .observeOn( first )
                    .subscribe( new Subscriber<TreeMap<String, CoinRate>>( ) {

                        @Override
                        public void onError( Throwable t ) {
                            // An error reaches the callback as an empty ApiErrorInfo and no table.
                            ApiErrorInfo error = new ApiErrorInfo( );

                            if( callback != null ) {
                                callback.onResult( null, error );
                            }
                        }

                        @Override
                        public void onCompleted( ) {
                        }

                        @Override
                        public void onNext( TreeMap<String, CoinRate> fiatRates ) {

                            ApiErrorInfo error = null;

                            // FiatRateManager emits a null table when neither source produced one;
                            // that is reported as an error alongside the null map.
                            if( fiatRates == null ) {
                                error = new ApiErrorInfo( );
                            }

                            ApiErrorInfo finalError = error;

                            if( callback != null ) {
                                callback.onResult( fiatRates, finalError );
                            }
                        }
                    } ) );
        }
    }

    /**
     * Delegates unchanged to FiatRateManager.convert, with the same 0.0 result for missing prices.
     */
    public double convert( String from, String to ) {
        return FiatRateManager.getInstance( context ).convert( from, to );
    }

    public void loadCoins( ) {
        FiatRateManager.getInstance( context ).loadCoinNames( );
    }
}

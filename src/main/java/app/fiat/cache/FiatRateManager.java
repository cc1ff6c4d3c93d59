/*
 * Keeps one shared table of currency rates against USD and a map of coin symbols to names, and
 * converts coin prices into the local currency. On first use it loads the last saved table from a
 * single-line JSON file in the app cache directory. fetchRates serves the in-memory table if it
 * was fetched less than a day ago. Otherwise it fetches a fresh USD table, and if that fails it
 * switches to an alternative link from AppSettings. Each accepted table with more than one entry
 * is written back to the cache file, and convert combines getRateFor with exchange prices from
 * ExchangeManager.
 */
package app.fiat.cache;

import android.content.Context;

import androidx.core.util.Pair;

import app.binance.api.ExchangeManager;
import app.chart.style.AppUtils;
import app.fiat.model.CoinRate;
import app.fiat.model.RatesResponse;
import app.network.RetrofitClient;
import app.orders.sync.AppSettings;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Url;

import rx.Observable;
import rx.Subscriber;

public class FiatRateManager {

    /**
     * Single shared instance, created lazily by getInstance; every method reads the state held on
     * this object.
     */
    private static FiatRateManager instance;
    private FiatRateApi api;
    private String cacheFileName;
    /**
     * Context from the first getInstance call; it supplies the cache directory, AppSettings and
     * assets for the life of the instance.
     */
    private Context context;
    /**
     * Rates keyed by lower-case currency code; it is null until loadCache runs, and any accepted
     * fetch replaces it.
     */
    private TreeMap<String, CoinRate> rates;
    /**
     * Coin symbol to display name, filled by loadCoinNames from the coins.json asset.
     */
    private TreeMap<String, String> coinNames;
    /**
     * Time of the last accepted fetch in seconds since the epoch. It is 0 until a fetch succeeds,
     * so a table loaded only from the cache file is never treated as fresh.
     */
    private double lastUpdated;
    private RatesResponse response;
    private double lastRate;
    /**
     * Once set to true it stays true, so every later refresh skips the primary endpoint and goes
     * straight to fetchFallback.
     */
    private boolean fallbackUsed;

    public interface FiatRateApi {

        /**
         * Fixed endpoint returning a JSON object keyed by currency code, which Gson maps into the
         * TreeMap.
         */
        @GET( "https://www.floatrates.com/daily/usd.json" )
        @Headers( "Accept: application/json" )
        Observable<TreeMap<String, CoinRate>> fetchUsdRates( );

        @GET
        @Headers( "Accept: application/json" )
        Observable<TreeMap<String, CoinRate>> fetchRatesFor( @Url String currency );
    }

    private FiatRateManager( ) {
        cacheFileName = "localFiatValues.json";
        context = null;
        fallbackUsed = false;

        api = RetrofitClient.getInstance( ).getRetrofit( ).create( FiatRateApi.class );
    }

    /**
     * The context is stored only when the instance is first built, and contexts passed on later
     * calls are ignored. init, and so the disk read, runs once, on that first call.
     */
    public static FiatRateManager getInstance( Context context ) {
        if( instance == null ) {
            instance = new FiatRateManager( );
            instance.context = context;

            instance.init( );
        }

        return instance;
    }

    private void init( ) {
        rates = null;
        lastUpdated = 0;
        response = null;
        lastRate = 0;
        coinNames = new TreeMap<>( );
        // loadCache needs context, which is why getInstance sets it before calling init.
        loadCache( );
    }

    /**
     * Reads only the first line, which is enough because writeCache stores Gson's compact output
     * without line breaks. If the file does not exist, the trace is printed and the empty string
     * is returned.
     */
    private String readCache( ) {
        String line = "";
        BufferedReader bufferedReader;

        try {
            final FileInputStream file = new FileInputStream( new File( context.getCacheDir( ), cacheFileName ) );
            final InputStreamReader inputStreamReader = new InputStreamReader( file );
            bufferedReader = new BufferedReader( inputStreamReader );
            try {
                line = bufferedReader.readLine( );
            }
            catch( IOException ex ) {
                ex.printStackTrace( );
            }
            finally {
                try {
                    bufferedReader.close( );
                }
                catch( IOException ex ) {
                    ex.printStackTrace( );
                }
            }
        }
        catch( FileNotFoundException e ) {
            e.printStackTrace( );
        }

        return line;
    }

    /**
     * Requests rates from the alternative link in AppSettings and finishes the given subscriber
     * with one onNext and one onCompleted on each branch; with a null subscriber it does nothing.
     * When no new table arrives, it emits whatever rates already holds, which may be stale or
     * null.
     */
    private void fetchFallback( Subscriber<? super TreeMap<String, CoinRate>> callback ) {

        if( callback != null ) {

            String fiatRateAlternativeLink = AppSettings.getInstance( context ).getFiatRateAlternativeLink( );

            if( ( fiatRateAlternativeLink != null ) && ( !fiatRateAlternativeLink.isEmpty( ) ) ) {
                Observable<TreeMap<String, CoinRate>> fallbackCall = getApi( ).fetchRatesFor( fiatRateAlternativeLink );

                if( fallbackCall != null ) {
                    fallbackCall
                            .subscribe( new Subscriber<TreeMap<String, CoinRate>>( ) {

                                @Override
                                public void onError( Throwable t ) {

                                    FirebaseCrashlytics.getInstance( ).log( "requestFiatRateAlternativeLink Error" );
                                    FirebaseCrashlytics.getInstance( ).recordException( t );

                                    callback.onNext( rates );
                                    callback.onCompleted( );
                                }

                                @Override
                                public void onCompleted( ) {

                                }

                                @Override
                                public void onNext( TreeMap<String, CoinRate> coinRates ) {

                                    // Unlike the primary path, any non-null map is accepted here,
                                    // even an empty one, once the USD entry has been added.
                                    if( coinRates != null ) {

                                        CoinRate coinRate = new CoinRate( );

                                        // A USD entry with rate 1.0 is stored under "usd" so that
                                        // getRateFor("USD") finds 1.0 rather than falling back to
                                        // 0.0.
                                        coinRate.setCode( "USD" );
                                        coinRate.setNumericCode( "USD" );
                                        coinRate.setName( "U.S. Dollar" );
                                        coinRate.setRate( 1.0 );
                                        coinRates.put( "USD".toLowerCase( ), coinRate );

                                        rates = coinRates;
                                        lastUpdated = ( System.currentTimeMillis( ) / 1000 );
                                    }

                                    //  All Good.
                                    if( ( rates != null ) && ( rates.size( ) > 1 ) ) {

                                        // Cache write failures are swallowed, and the in-memory
                                        // table is still emitted below.
                                        try {
                                            final Gson gson = new Gson( );
                                            final String responseString = gson.toJson( rates );
                                            writeCache( responseString );
                                        }
                                        catch( Exception ex ) {
                                        }
                                    }

                                    //  Send out the data or fail gracefully.
                                    callback.onNext( rates );
                                    callback.onCompleted( );
                                }
                            } );
                }
                else {

                    callback.onNext( rates );
                    callback.onCompleted( );
                }
            }
            else {
                // No alternative link is configured, so the failure is reported to Crashlytics and
                // the existing table is emitted.
                FirebaseCrashlytics.getInstance( ).setCustomKey( "errorMessage", "requestFiatRateAlternativeLink Not Available" );
                FirebaseCrashlytics.getInstance( ).log( "requestFiatRateAlternativeLink Not Available" );
                FirebaseCrashlytics.getInstance( ).recordException( new Exception( "requestFiatRateAlternativeLink Not Available" ) );

                callback.onNext( rates );
                callback.onCompleted( );
            }
        }
    }

    /**
     * Replaces the file contents on each call. An IOException reaches the caller, and both callers
     * ignore it.
     */
    private void writeCache( String content ) throws IOException {
        File cacheFile = new File( context.getCacheDir( ), cacheFileName );
        FileWriter fileWriter = new FileWriter( cacheFile.getAbsoluteFile( ) );
        BufferedWriter bw = new BufferedWriter( fileWriter );
        bw.write( content );
        bw.close( );
    }

    /**
     * True only for a non-null, non-empty map; RateLoader uses this to decide whether to load coin
     * names.
     */
    public boolean hasCoins( ) {
        return ( ( coinNames != null ) && ( !coinNames.isEmpty( ) ) );
    }

    /**
     * True only for a non-null, non-empty table; RateLoader fetches only when this is false.
     */
    public boolean hasRates( ) {
        return ( ( rates != null ) && ( !rates.isEmpty( ) ) );
    }

    /**
     * Replaces rates with the table saved on disk. If parsing throws, rates becomes an empty map,
     * so hasRates reports false and the next RateLoader.fetchRates goes to the network.
     */
    public void loadCache( ) {
        String cacheJson = readCache( );

        if( cacheJson != null ) {
            Type type = new TypeToken<TreeMap<String, CoinRate>>( ) {
            }.getType( );

            try {
                rates = ( TreeMap )new Gson( ).fromJson( cacheJson, type );
            }
            catch( Exception ex ) {
                rates = new TreeMap<>( );
            }
        }
        else {
            rates = new TreeMap<>( );
        }
    }

    /**
     * Maps "XBT" to "BTC", runs the symbol through AppUtils.stripParentheses and upper-cases it
     * before the lookup, so "xbt" looks up "BTC". A null input or an unknown symbol returns the
     * empty string.
     */
    public String getCoinName( String coinSymbol ) {

        if( ( coinSymbol != null ) && ( coinNames != null ) ) {
            String filteredSymbol = AppUtils.stripParentheses( coinSymbol
                    .equalsIgnoreCase( "XBT" ) ? "BTC" : coinSymbol ).toUpperCase( );

            if( coinNames.containsKey( filteredSymbol ) ) {
                return coinNames.get( filteredSymbol );
            }
        }

        return "";
    }

    /**
     * Returns the value of one unit of from in the local currency set in AppSettings, or 0.0 when
     * an input or a price is missing.
     */
    public double convert( String from, String to ) {
        double result = 0.0;

        if( ( from != null ) && ( to != null ) ) {
            String localKey = AppSettings.getInstance( context ).getLocalCurrency( );
            double localRate = getInstance( context ).getRateFor( localKey );

            // USDT, USD and BUSD all count as one US dollar, so the result is just the local rate,
            // for example 0.9 when the local rate is 0.9.
            if( ( from.equalsIgnoreCase( "USDT" ) ) ||
                    ( from.equalsIgnoreCase( "USD" ) ) ||
                    ( from.equalsIgnoreCase( "BUSD" ) ) ) {
                result = getInstance( context ).getRateFor( localKey );
            }
            else {

                // BTC uses the exchange bid price times the local rate, so a bid of 30000 and a
                // local rate of 0.9 give 27000.
                if( from.equalsIgnoreCase( "BTC" ) ) {
                    double localBTCRate = ExchangeManager.getInstance( context ).getBidPrice( );

                    if( localBTCRate > 0.0 ) {
                        result = localBTCRate * localRate;
                    }
                }
                else {
                    // Other coins are priced against BTC through ExchangeManager. The pair holds a
                    // Double price and a Boolean flag that chooses between multiplying and
                    // dividing.
                    Pair coinPrice = ExchangeManager.getInstance( context ).getPriceForSymbol( from, "BTC" );

                    if( coinPrice != null ) {
                        final double rawPrice = ( Double )coinPrice.first;
                        final boolean isUsdt = ( Boolean )coinPrice.second;
                        double localBTCRate = ExchangeManager.getInstance( context ).getBidPrice( );

                        if( localBTCRate > 0.0 ) {
                            // With a bid of 30000, a local rate of 0.9 and a rawPrice of 2, this
                            // branch gives 54000 and the other gives 13500.
                            if( isUsdt ) {
                                result = ( localBTCRate * localRate ) * rawPrice;
                            }
                            else {
                                result = ( localBTCRate * localRate ) / rawPrice;
                            }
                        }
                    }
                }
            }
        }

        return result;
    }

    public FiatRateApi getApi( ) {
        return api;
    }

    /**
     * Returns the rate of the local currency set in AppSettings, looked up through getRateFor.
     */
    public double getUsdRate( ) {
        return getRateFor( AppSettings.getInstance( context ).getLocalCurrency( ) );
    }

    /**
     * Keys are lower-cased to match the stored table, so "EUR" and "eur" find the same entry. A
     * null key, a null table or an unknown code gives 0.0.
     */
    public double getRateFor( String key ) {
        double result = 0.0;

        if( key != null ) {

            if( rates != null ) {
                CoinRate value = rates.get( key.toLowerCase( ) );

                if( value != null ) {
                    result = value.getRate( );
                }
            }
        }

        return result;
    }

    /**
     * Adds each top-level key of the coins.json asset with its value as text; existing entries
     * with the same key are overwritten, and the map is never cleared. A malformed file is ignored
     * and leaves coinNames as it was.
     */
    public void loadCoinNames( ) {
        String json = AppUtils.readAssetFile( context, "coins.json" );

        try {
            final JSONObject jo = new JSONObject( json );
            final Iterator<String> keys = jo.keys( );

            while( keys.hasNext( ) ) {
                final String key = keys.next( );

                try {
                    final String value = jo.get( key ).toString( );
                    coinNames.put( key, value );
                }
                catch( final JSONException e ) {
                }
            }
        }
        catch( Exception ex ) {
        }
    }

    /**
     * Deferred, so nothing runs until subscription, and each subscription re-checks freshness.
     * Each branch below ends by emitting the current table, possibly null, and completing, either
     * directly or through fetchFallback.
     */
    public Observable<TreeMap<String, CoinRate>> fetchRates( ) {
        return Observable.create( new Observable.OnSubscribe<TreeMap<String, CoinRate>>( ) {

            @Override
            public void call( Subscriber<? super TreeMap<String, CoinRate>> callback ) {
                //  1440 minutes in a day.... get if over 24 hours old.
                if( ( rates != null )
                        && ( rates.size( ) > 1 )
                        && ( ( ( System.currentTimeMillis( ) / 1000 ) - lastUpdated ) < 86400 ) ) {
                    // Fresh means more than one entry and fetched under 86400 seconds ago. Fetched
                    // at 1000 s and checked at 87000 s gives 86000, so the table is served; at
                    // 87400 s the difference is 86400 and a fetch starts.
                    callback.onNext( rates );
                    callback.onCompleted( );
                }
                else {

                    if( fallbackUsed ) {
                        fetchFallback( callback );
                    }
                    else {
                        Observable<TreeMap<String, CoinRate>> initialCall = getApi( ).fetchUsdRates( );

                        if( initialCall != null ) {
                            initialCall
                                    .subscribe( new Subscriber<TreeMap<String, CoinRate>>( ) {

                                        @Override
                                        public void onError( Throwable t ) {

                                            // A network error switches to the fallback for this
                                            // refresh and for all later ones.
                                            fallbackUsed = true;

                                            fetchFallback( callback );
                                        }

                                        @Override
                                        public void onCompleted( ) {

                                        }

                                        @Override
                                        public void onNext( TreeMap<String, CoinRate> coinRates ) {

                                            //  All Good.
                                            if( ( coinRates != null ) && ( coinRates.size( ) > 1 ) ) {

                                                // A response with one entry or fewer is not
                                                // accepted, and rates keeps its previous contents.
                                                CoinRate coinRate = new CoinRate( );

                                                coinRate.setCode( "USD" );
                                                coinRate.setNumericCode( "USD" );
                                                coinRate.setName( "U.S. Dollar" );
                                                coinRate.setRate( 1.0 );

                                                coinRates.put( "USD".toLowerCase( ), coinRate );

                                                rates = coinRates;
                                                lastUpdated = ( System.currentTimeMillis( ) / 1000 );
                                            }

                                            //  All Good.
                                            if( ( rates != null ) && ( rates.size( ) > 1 ) ) {

                                                // The check above reads rates, not the response, so
                                                // an older table with more than one entry is emitted
                                                // and saved again even when the new response was
                                                // rejected.
                                                try {
                                                    final Gson gson = new Gson( );
                                                    final String responseString = gson.toJson( rates );
                                                    writeCache( responseString );
                                                }
                                                catch( Exception ex ) {
                                                }

                                                //  Send out the data or fail gracefully.
                                                callback.onNext( rates );
                                                callback.onCompleted( );
                                            }
                                            else {

                                                // Neither the new response nor the existing table
                                                // has more than one entry, so the alternative link
                                                // is tried.
                                                fallbackUsed = true;

                                                fetchFallback( callback );
                                            }
                                        }
                                    } );
                        }
                        else {
                            // getApi produced no call, so the fallback is used from now on.
                            fallbackUsed = true;

                            fetchFallback( callback );
                        }
                    }
                }
            }
        } );
    }
}

/*
 * Wraps the exchange's REST API in one shared instance that getInstance creates with the first
 * Context and an ExchangeApi built through RetrofitClient. Fetched or saved exchange info fills
 * symbols, symbolBooks and exchangeInfo, and almost every lookup (symbolOf, assetsOf, filter and
 * the precision methods) reads them, so those return fallbacks such as "0", 8 or b + a until
 * fetchExchangeInfo, fetchAllPrices or fetchExchangeInfoLocally has run. Signed calls go through
 * signedUrl, which adds a timestamp shifted by serverTimeOffset, and errorOf starts syncServerTime
 * when the exchange rejects a timestamp. Most requests pass through wrap or done, so failures
 * arrive as values instead of onError. Order placing, price fetching and key checks are handed to
 * OnSubscribe classes in this package that read the package-visible fields, and the user data
 * stream keeps one WebSocket per symbol key fed by a listen key.
 */
package app.binance.api;

import android.content.Context;

import androidx.core.util.Pair;

import app.billing.purchase.listeners.helper.TradingPurchaseManager;
import app.binance.model.AccountInfo;
import app.binance.model.ExchangeInfo;
import app.binance.model.OrderAck;
import app.binance.model.TickerSummary;
import app.exchange.model.AccountBalance;
import app.exchange.model.Amount;
import app.exchange.model.Candle;
import app.exchange.model.CrossMarginAccount;
import app.exchange.model.CurrencyBalance;
import app.exchange.model.FuturesAccount;
import app.exchange.model.FuturesAccountDetails;
import app.exchange.model.MarginAccount;
import app.exchange.model.Marker;
import app.exchange.model.MarketInfo;
import app.exchange.model.MarketTicker;
import app.exchange.model.OrderBooks;
import app.exchange.model.OrderCondition;
import app.exchange.model.OrderDetails;
import app.exchange.model.OrderQuote;
import app.exchange.model.OrderRef;
import app.exchange.model.OrderResponse;
import app.exchange.model.PagedResult;
import app.exchange.model.Permissions;
import app.exchange.model.Rate;
import app.exchange.model.Summary;
import app.exchange.model.Tally;
import app.exchange.model.Totals;
import app.exchange.model.Trade;
import app.exchange.model.TransactionItem;
import app.exchange.model.TriggerInfo;
import app.model.response.ApiErrorInfo;
import app.network.RetrofitClient;
import app.orders.sync.AppPreferences;
import app.orders.sync.AppSettings;

import billing.model.PurchaseRecord;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.profittrading.forbinanceus.R;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.json.JSONObject;

import retrofit2.HttpException;
import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Talks to the exchange's REST API and keeps what it learns: trading rules per symbol, the markets
 * of each quote asset, last prices, the server clock offset and the state of the API keys.
 * Pairs are given as two assets in either order; the symbol is the one the exchange lists.
 * Replies reach callers as (result, error) pairs; an HTTP failure becomes the error.
 */
public class ExchangeManager {

    /**
     * Prefix of every REST URL built here; since ExchangeApi takes absolute URLs, this value
     * rather than the Retrofit base URL decides the host.
     */
    static final String BASE_URL = "https://api.binance.us";
    /**
     * openUserDataStream appends the listen key directly to this path to open the user data
     * socket.
     */
    static final String STREAM_URL = "wss://stream.binance.us:9443/ws/";
    /**
     * Intervals isSupportedInterval accepts; List.contains compares case-sensitively, which keeps
     * "1m" and "1M" apart.
     */
    static final List<String> INTERVALS = Arrays.asList("1m", "3m", "5m", "15m", "30m", "1h", "2h", "4h", "6h", "8h", "12h", "1d", "3d", "1w", "1M");

    /**
     * The single shared instance, created and handed out only by the synchronized getInstance.
     */
    private static ExchangeManager instance;

    /**
     * Read by the OnSubscribe helpers of this package for settings and string resources; it stays
     * null until getInstance is given a context.
     */
    Context context;
    /**
     * Replaced whenever reloadApi runs, so getApi returns the proxy built from the current
     * Retrofit instance.
     */
    private ExchangeApi api;
    private final Gson gson = new Gson();

    /** False stops the account fetcher from reporting failures; it retries instead. */
    boolean active = true;
    /**
     * Set from local key presence by checkApiKeysLocally or directly by setApiKeysValid;
     * credentialsChecked, isSimulated and checkTradeAllowedLocally read it.
     */
    boolean apiKeysValid;
    /**
     * Read in this class only by isOrderPending.
     */
    boolean tradingEnabled;
    boolean paused;
    /**
     * Flag behind isLive, raised by setReady and lowered by resetReady.
     */
    boolean ready;
    /** Exchange clock minus this device's clock, in milliseconds; added to every timestamp. */
    long serverTimeOffset;
    /**
     * Prints plain decimals with at most eight fractional digits and a '.' separator whatever the
     * device locale, so 1.50000000 prints as 1.5 and 0.000000001 as 0; every number placed into a
     * request passes through it.
     */
    final DecimalFormat decimalFormat = new DecimalFormat("0.########", DecimalFormatSymbols.getInstance(Locale.US));
    /** Client order id prefix of the current order group. */
    String clientOrderIdPrefix = "";
    /** Quote + base of the pair whose ticker request is in flight. */
    String pendingTickerPair;
    /** Fetch time (seconds) and ticker of each quote + base pair. */
    final HashMap<String, Long> tickerFetchTimes = new HashMap<>();
    final HashMap<String, Totals> cachedTickers = new HashMap<>();
    /**
     * Listen key of each user data stream, under the same key as userStreams; keepAlive reads it
     * and stopAllStreams clears it.
     */
    final HashMap<String, String> listenKeys = new HashMap<>();
    /**
     * True once a stream's socket opened and false after it failed; keepAlive reopens the stream
     * when the entry is false or the socket is missing.
     */
    final HashMap<String, Boolean> streamReady = new HashMap<>();

    /**
     * Trading rules keyed by listed symbol; the LinkedHashMap keeps the order of the exchange
     * reply, which getOrderSymbols inherits.
     */
    private final Map<String, ExchangeInfo.Symbol> symbols = new LinkedHashMap<>();
    /**
     * Markets grouped by quote asset, with keys in the order each quote first appears in the
     * reply, which is what getQuoteAssets returns.
     */
    private final Map<String, ArrayList<MarketInfo>> symbolBooks = new LinkedHashMap<>();
    /**
     * Page entries keyed by symbol, returned as the live map by fetchExchangeInfo;
     * storeExchangeInfo rebuilds it together with the two maps above.
     */
    private final Map<String, PagedResult> exchangeInfo = new LinkedHashMap<>();
    /**
     * Last price per symbol, filled from the price list and refreshed by every ticker that passes
     * through toTicker.
     */
    private final Map<String, Double> prices = new HashMap<>();
    /**
     * Last full 24 hour ticker list, reused by fetchExchangeLists when reload is false; null until
     * the first successful fetch.
     */
    private ArrayList<MarketTicker> tickers;
    /**
     * Open user data socket per symbol key; openUserDataStream closes the previous socket before
     * storing a new one, so each key holds at most one.
     */
    private final Map<String, WebSocket> userStreams = new HashMap<>();
    /**
     * Polling subscription per depth listener; adding the same listener again replaces its
     * subscription.
     */
    private final Map<DepthListener, Subscription> depthStreams = new HashMap<>();
    /**
     * Receivers of stream order events; addListener keeps each listener at most once and the list
     * is never cleared here.
     */
    private final List<OrderEventListener> orderListeners = new ArrayList<>();
    private ExchangeListener exchangeListener;

    /** Hears the orders of the user data stream. */
    public interface OrderEventListener {
        /**
         * Called from the WebSocket's callback thread for each executionReport, with the order
         * already converted by toTriggerInfo.
         */
        void onOrderEvent(TriggerInfo info);
    }

    /** Kept for the account that setListenerCallback names. */
    public interface ExchangeListener {
    }

    /**
     * Private so that the only instance comes from getInstance.
     */
    private ExchangeManager() {
    }

    /**
     * Synchronized so two first calls cannot build two instances; a context given on a later call
     * is stored only when none is held, so the first one stays.
     */
    public static synchronized ExchangeManager getInstance(Context context) {
        if (instance == null) {
            instance = new ExchangeManager();
            instance.context = context;
            // Runs after the context is set because reloadApi reads the alternative connection
            // preference through it.
            instance.reloadApi();
        } else if (instance.context == null) {
            instance.context = context;
        }
        return instance;
    }

    ExchangeApi getApi() {
        return api;
    }

    /** Rebuilds the API on the TLS 1.2 client once the alternative connection is on. */
    void reloadApi() {
        // Without a context or with the preference off the current Retrofit instance is reused;
        // either way a fresh ExchangeApi proxy is created from it.
        if (context != null && AppPreferences.getInstance(context).hasAlternativeConnection())
            RetrofitClient.getInstance().rebuildRetrofit();
        api = RetrofitClient.getInstance().getRetrofit().create(ExchangeApi.class);
    }

    /** Lower-case hex HMAC-SHA256 of data keyed with the API secret. */
    static String hmacSha256(String data, String secret) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            // Each of the 32 MAC bytes becomes two hex digits, so a result is 64 characters; any
            // failure, such as a null secret, returns an empty string that is then sent as the
            // signature.
            for (byte b : mac.doFinal(data.getBytes(StandardCharsets.UTF_8)))
                hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** BASE_URL + path + params + recvWindow and timestamp, signed with secret. */
    String signedUrl(String path, String params, String secret) {
        // Params come first and recvWindow plus the offset-corrected timestamp last, and the
        // signature covers exactly this text: params "symbol=X" sign
        // "symbol=X&recvWindow=10000&timestamp=T". Empty or null params sign only the last two
        // fields.
        String query = (params == null || params.isEmpty() ? "" : params + "&") + "recvWindow=10000&timestamp=" + (System.currentTimeMillis() + serverTimeOffset);
        return BASE_URL + path + "?" + query + "&signature=" + hmacSha256(query, secret);
    }

    int getDepthTimeout() {
        return 10000;
    }

    void syncServerTime() {
        // Runs on the io scheduler with no kept subscription; the offset is server time minus
        // local time when the reply arrives, so server 1000 against local 400 gives +600, network
        // delay included. A failure is swallowed and the old offset stays.
        api.get(BASE_URL + "/api/v3/time").subscribeOn(Schedulers.io()).subscribe(
                json -> serverTimeOffset = json.getAsJsonObject().get("serverTime").getAsLong() - System.currentTimeMillis(),
                error -> { });
    }

    private String key() {
        // Read from settings on each call, so newly saved keys apply without rebuilding the
        // manager.
        return AppSettings.getInstance(context).getTradeKey();
    }

    private String secret() {
        return AppSettings.getInstance(context).getTradeSecret();
    }

    /** The exchange's msg, or the app's text for 429, 503 and no connection. */
    ApiErrorInfo errorOf(Throwable t) {
        // Starts blank; 429 and 503 get fixed codes with the app's text, and other statuses only
        // get the message read from the body.
        ApiErrorInfo error = new ApiErrorInfo();
        if (t instanceof HttpException) {
            HttpException http = (HttpException) t;
            if (http.code() == 429) {
                error = new ApiErrorInfo("ERROR_CODE_0429", context.getString(R.string.too_many_api_requests_error_text));
            } else if (http.code() == 503) {
                error = new ApiErrorInfo("ERROR_CODE_0503", context.getString(R.string.unavailable_api_requests_error_text));
            }
            try {
                // The body is read and parsed here; a body that is not JSON or lacks msg ends in
                // the catch with the error as built so far, and the clock check is then skipped.
                String msg = new JSONObject(http.response().errorBody().string()).getString("msg");
                // Only an empty message is replaced, so 429 and 503 keep the app's text; a null
                // message throws into the catch instead.
                if (error.getMessage().isEmpty())
                    error.setMessage(msg);
                // The clock check runs for every HTTP status, 429 and 503 included.
                if (msg.contains("Timestamp for this request is outside"))
                    syncServerTime();
            } catch (Exception ignored) {
            }
        } else if (t instanceof IOException && context != null) {
            // Network failures get the connection text; any other throwable returns the bare
            // error.
            error.setMessage(context.getString(R.string.connection_error));
        }
        return error;
    }

    /** Maps a reply to (result, null), and any failure to (null, error). */
    private <T, R> Observable<Pair<R, ApiErrorInfo>> wrap(Observable<T> request, Func1<T, R> map) {
        // An exception thrown by the converter also reaches onErrorReturn, so a parsing failure is
        // reported as a (null, error) pair without HTTP details, exactly like a failed request.
        return request.map(reply -> new Pair<R, ApiErrorInfo>(map.call(reply), null))
                .onErrorReturn(t -> new Pair<R, ApiErrorInfo>(null, errorOf(t)));
    }

    /** Null when the request succeeded, else its error. */
    private <T> Observable<ApiErrorInfo> done(Observable<T> request) {
        // Emits one value for the single reply: null on success, the mapped error on failure.
        return request.map(reply -> (ApiErrorInfo) null).onErrorReturn(this::errorOf);
    }

    private static ApiErrorInfo unavailable() {
        // Fixed code and English text rather than a string resource, returned by every futures or
        // broker action this class does not support.
        return new ApiErrorInfo("ERROR_CODE_0000", "Not available on this exchange");
    }

    static double number(String value) {
        try {
            // Lenient parse: null, empty or malformed text becomes 0, so missing fields read as
            // zero instead of failing the whole reply.
            return Double.parseDouble(value);
        } catch (Exception e) {
            return 0;
        }
    }

    private static double number(JsonObject object, String name) {
        // A missing or JSON null member also gives 0; the member is read as a string first, which
        // Gson allows for both numbers and numeric strings.
        return object != null && object.has(name) && !object.get(name).isJsonNull() ? number(object.get(name).getAsString()) : 0;
    }

    /** Decimal places of a step such as "0.00010000" (4). */
    private static int decimals(String step) {
        // -1 for a missing, zero or unparseable step lets callers fall back to their defaults.
        if (step == null || number(step) <= 0)
            return -1;
        // stripTrailingZeros then scale counts the places: "0.00010000" gives 4, "1.00000000"
        // gives 0, and "10.000" becomes 1E+1 with scale -1, clamped to 0.
        return Math.max(0, new BigDecimal(step).stripTrailingZeros().scale());
    }

    // ---- symbols and trading rules

    /** The listed symbol of a pair, its assets in either order; unknown pairs put b first. */
    String symbolOf(String a, String b) {
        // Null parts become empty strings and both are upper-cased before the lookup.
        String x = a == null ? "" : a.toUpperCase(), y = b == null ? "" : b.toUpperCase();
        if (symbols.containsKey(x + y))
            return x + y;
        // b + a is returned without checking it, so with no rules loaded every call yields b + a:
        // ("USD", "ETH") gives "ETHUSD".
        return y + x;
    }

    /** {base asset, quote asset} of the pair. */
    private String[] assetsOf(String a, String b) {
        // A known symbol supplies its own base and quote, so the argument order does not matter
        // once rules are loaded.
        ExchangeInfo.Symbol symbol = symbols.get(symbolOf(a, b));
        if (symbol != null)
            return new String[]{symbol.getBaseAsset(), symbol.getQuoteAsset()};
        // Without rules b is taken as base and a as quote, the same order as symbolOf's fallback.
        return new String[]{b == null ? "" : b.toUpperCase(), a == null ? "" : a.toUpperCase()};
    }

    private ExchangeInfo.Filter filter(String a, String b, String type) {
        // Null when the symbol or that filter type is missing; callers turn null into "0", -1 or a
        // default precision.
        ExchangeInfo.Symbol symbol = symbols.get(symbolOf(a, b));
        return symbol == null ? null : symbol.getFilter(type);
    }

    /**
     * Synchronized so a network parse and a file parse cannot interleave; a reply without a
     * symbols list returns early and keeps the old rules.
     */
    private synchronized void storeExchangeInfo(String json, boolean save) {
        ExchangeInfo info = gson.fromJson(json, ExchangeInfo.class);
        if (info == null || info.getSymbols() == null)
            return;
        // All three maps are cleared before refilling, so a symbol missing from the new reply
        // disappears from every lookup.
        symbols.clear();
        symbolBooks.clear();
        exchangeInfo.clear();
        for (ExchangeInfo.Symbol symbol : info.getSymbols()) {
            symbols.put(symbol.getSymbol(), symbol);
            MarketInfo market = new MarketInfo();
            market.setSymbol(symbol.getSymbol());
            market.setMarketCurrency(symbol.getBaseAsset());
            market.setMarketCurrencyLong(symbol.getBaseAsset());
            market.setBaseCurrency(symbol.getQuoteAsset());
            market.setBaseCurrencyLong(symbol.getQuoteAsset());
            market.setMarketName(symbol.getQuoteAsset() + "-" + symbol.getBaseAsset());
            // Only status TRADING counts as active.
            market.setActive("TRADING".equalsIgnoreCase(symbol.getStatus()));
            ExchangeInfo.Filter lot = symbol.getFilter("LOT_SIZE");
            // Minimum trade size is the LOT_SIZE minQty, 0 when the filter is absent or
            // unparseable.
            market.setMinTradeSize(lot == null ? 0 : number(lot.getMinQty()));
            // Each quote asset's list is created the first time it is seen, so each symbol lands
            // in exactly one list.
            ArrayList<MarketInfo> book = symbolBooks.get(symbol.getQuoteAsset());
            if (book == null)
                symbolBooks.put(symbol.getQuoteAsset(), book = new ArrayList<>());
            book.add(market);
            PagedResult page = new PagedResult();
            page.setName(symbol.getSymbol());
            page.setTitle(symbol.getBaseAsset() + "/" + symbol.getQuoteAsset());
            page.setKind(symbol.getStatus());
            exchangeInfo.put(symbol.getSymbol(), page);
        }
        // The raw JSON rather than the parsed maps is written, so fetchExchangeInfoLocally replays
        // the same parse; a failed write is ignored and only the disk copy is lost.
        if (save && context != null) {
            try (OutputStream out = context.openFileOutput("exchangeInfo.json", Context.MODE_PRIVATE)) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
            }
        }
    }

    private void storePrices(JsonElement list) {
        // Expects an array of {symbol, price} objects; a repeated symbol overwrites, so the later
        // entry wins.
        for (JsonElement item : list.getAsJsonArray()) {
            JsonObject price = item.getAsJsonObject();
            prices.put(price.get("symbol").getAsString(), number(price, "price"));
        }
    }

    public Observable<Pair<Map<String, PagedResult>, ApiErrorInfo>> fetchExchangeInfo() {
        // The store runs inside wrap's mapper, so a parsing exception becomes an error pair; the
        // result is the live exchangeInfo map, not a copy.
        return wrap(api.get(BASE_URL + "/api/v3/exchangeInfo"), json -> {
            storeExchangeInfo(json.toString(), true);
            return exchangeInfo;
        });
    }

    /** Trading rules, markets per quote asset and the last price of every symbol. */
    public Observable<Pair<Map<String, ArrayList<MarketInfo>>, ApiErrorInfo>> fetchAllPrices() {
        // zip waits for both replies; if either request fails the combined Observable fails, wrap
        // reports that one error, and neither rules nor prices are stored.
        return wrap(Observable.zip(api.get(BASE_URL + "/api/v3/exchangeInfo"), api.get(BASE_URL + "/api/v3/ticker/price"), (info, list) -> {
            storeExchangeInfo(info.toString(), true);
            storePrices(list);
            return symbolBooks;
        }), books -> books);
    }

    /** Loads the trading rules saved by the last fetch. */
    public void fetchExchangeInfoLocally() {
        // The \A delimiter makes next() return the whole file; a missing or empty file throws into
        // the catch and leaves the maps as they were, and save is false so nothing is rewritten.
        try (Scanner in = new Scanner(context.openFileInput("exchangeInfo.json"), "UTF-8")) {
            storeExchangeInfo(in.useDelimiter("\\A").next(), false);
        } catch (Exception ignored) {
        }
    }

    public boolean hasExchangeInfo() {
        // True once any symbol was parsed, from the network or from the saved file.
        return !symbols.isEmpty();
    }

    public boolean hasSymbolBooks() {
        return !symbolBooks.isEmpty();
    }

    public boolean hasSymbolBook(String a, String b, String marketType) {
        // Only spot rules are held, so marketType is not read.
        return symbols.containsKey(symbolOf(a, b));
    }

    public boolean isOrderValid(String symbol) {
        // Expects an exchange symbol such as base + quote; only the case is normalized, separators
        // are not removed.
        return symbol != null && symbols.containsKey(symbol.toUpperCase());
    }

    /** Markets quoted in the given asset. */
    public ArrayList<MarketInfo> getSymbolBooks(String quote) {
        ArrayList<MarketInfo> book = quote == null ? null : symbolBooks.get(quote.toUpperCase());
        // A copy, so callers can sort or filter it without touching the shared list; a null or
        // unknown quote gives an empty list.
        return book == null ? new ArrayList<>() : new ArrayList<>(book);
    }

    /** Markets quoted in the given asset that are trading. */
    public ArrayList<MarketInfo> getSymbolBooksFiltered(String quote, String marketType) {
        ArrayList<MarketInfo> result = new ArrayList<>();
        for (MarketInfo market : getSymbolBooks(quote)) {
            // Status is read again from symbols rather than from the market's active flag, though
            // both come from the same parse.
            ExchangeInfo.Symbol symbol = symbols.get(market.getSymbol());
            if (symbol != null && "TRADING".equalsIgnoreCase(symbol.getStatus()))
                result.add(market);
        }
        return result;
    }

    /** Assets that can be moved into the wallet type (TransferBalance*: "MARGIN", "FUTURES"...): every asset of a symbol. */
    public ArrayList<String> getSymbolsForExchange(String walletType) {
        // walletType is not read; the result is every asset of every symbol, sorted.
        return getSymbolsForQuote(walletType);
    }

    /** Symbols quoted in the asset; all symbols for an empty asset. */
    public ArrayList<String> getOrderSymbols(String quote, String settingKey, boolean reload) {
        // settingKey and reload are not read; the result follows the reply order kept by symbols.
        ArrayList<String> result = new ArrayList<>();
        for (ExchangeInfo.Symbol symbol : symbols.values())
            if (quote == null || quote.isEmpty() || symbol.getQuoteAsset().equalsIgnoreCase(quote))
                result.add(symbol.getSymbol());
        return result;
    }

    /**
     * a and b are not read; only quote filters the result.
     */
    public ArrayList<String> listSymbols(String quote, String a, String b) {
        return getOrderSymbols(quote, a, false);
    }

    /** Quote assets, in the order the exchange lists them. */
    public ArrayList<String> getQuoteAssets(String marketType, String settingName) {
        // A copy of the key set, in order of each quote's first appearance in the reply.
        return new ArrayList<>(symbolBooks.keySet());
    }

    /** Every asset that appears in a symbol. */
    public ArrayList<String> getSymbolsForQuote(String marketType) {
        // Each asset is added once, whether it appears as base or quote, and the list is sorted
        // alphabetically at the end.
        ArrayList<String> assets = new ArrayList<>();
        for (ExchangeInfo.Symbol symbol : symbols.values())
            for (String asset : new String[]{symbol.getBaseAsset(), symbol.getQuoteAsset()})
                if (!assets.contains(asset))
                    assets.add(asset);
        Collections.sort(assets);
        return assets;
    }

    /** Symbols whose name contains the text. */
    public ArrayList<String> queryRecords(String text, String quote, String instrument) {
        ArrayList<String> result = new ArrayList<>();
        // The text is upper-cased and matched as a substring, so "eth" finds "ETHUSD"; a null text
        // returns every symbol of the quote, and instrument is not read.
        for (String symbol : getOrderSymbols(quote, null, false))
            if (text == null || symbol.contains(text.toUpperCase()))
                result.add(symbol);
        return result;
    }

    /**
     * Same result as symbolOf; marketType is not read.
     */
    public String buildSymbol(String a, String b, String marketType) {
        return symbolOf(a, b);
    }

    /** The name coin a trades under in market type b (OrdersInteractor.getRecordCount); only spot is served, where it keeps its own. */
    public String getDisplaySymbol(String a, String b) {
        return a;
    }

    public boolean isSupportedInterval(String interval) {
        return INTERVALS.contains(interval);
    }

    public boolean isCentralizedExchange(String source) {
        // Constant true whatever the source.
        return true;
    }

    /** Futures and margin symbols are not listed here: only spot symbols are known. */
    public boolean isFuturesOrMarginSymbol(String symbol) {
        // True only for a name the spot rules do not list that ends in _PERP, such as
        // "ABCUSDT_PERP"; a listed spot symbol is never flagged.
        return symbol != null && !symbols.containsKey(symbol.toUpperCase()) && symbol.toUpperCase().endsWith("_PERP");
    }

    /** False for coin-margined (COIN-M) market types. */
    public boolean isNotCoinM(String marketType, String secret, String url) {
        // Null counts as not coin-margined; secret and url are not read.
        return marketType == null || !marketType.toUpperCase().startsWith("COIN");
    }

    /** Minimum order value of the pair (a = quote, b = base), e.g. "10.0 USDT". */
    public String getMinTradeQuantity(String quote, String base, String marketType) {
        // MIN_NOTIONAL is tried before NOTIONAL, so a symbol carrying both reports the
        // MIN_NOTIONAL value; BuyOrderCallback shows this text when an order is rejected for its
        // notional.
        ExchangeInfo.Filter notional = filter(quote, base, "MIN_NOTIONAL");
        if (notional == null)
            notional = filter(quote, base, "NOTIONAL");
        // The suffix is the pair's quote asset: minNotional "10.00000000" with quote USD gives "10
        // USD", and a pair with no rules gives "0" plus the upper-cased a.
        return (notional == null ? "0" : decimalFormat.format(number(notional.getMinNotional()))) + " " + assetsOf(quote, base)[1];
    }

    /** Price step of the pair, e.g. "0.01". */
    public String getSymbolName(String a, String b, String marketType) {
        ExchangeInfo.Filter price = filter(a, b, "PRICE_FILTER");
        // Returns the PRICE_FILTER tick size, so "0.01000000" becomes "0.01"; BuyOrderCallback
        // shows this value after a PRICE_FILTER rejection.
        return price == null ? "0" : decimalFormat.format(number(price.getTickSize()));
    }

    /** Quantity step of the pair. */
    public String getAskPrice(String a, String b, String marketType) {
        ExchangeInfo.Filter lot = filter(a, b, "LOT_SIZE");
        // Returns the LOT_SIZE stepSize through decimalFormat, or "0" without rules.
        return lot == null ? "0" : decimalFormat.format(number(lot.getStepSize()));
    }

    /** Minimum quantity of the pair. */
    public String getOrderonce(String a, String b, String marketType) {
        ExchangeInfo.Filter lot = filter(a, b, "LOT_SIZE");
        // minQty from the same LOT_SIZE filter, or "0" without rules.
        return lot == null ? "0" : decimalFormat.format(number(lot.getMinQty()));
    }

    /** Last known price of the pair. */
    public String getTickerPrice(String a, String b, String marketType) {
        // Reads only the local prices map and makes no request, so it gives "0" until a price list
        // or ticker has been fetched.
        Double price = prices.get(symbolOf(a, b));
        return price == null ? "0" : decimalFormat.format(price);
    }

    /** Last known price of the pair, as a display string. */
    public String getExchangeLabel(String a, String b, String marketType, boolean fiat) {
        return getTickerPrice(a, b, marketType);
    }

    /** Price decimals of the pair; without rules, enough for the price's magnitude. */
    public int computeRank(String a, String b, double price, String marketType) {
        // Tick-size decimals win when known; otherwise the magnitude decides: 250 gives 2, 3.5
        // gives 4 and 0.02 gives 8.
        ExchangeInfo.Filter filter = filter(a, b, "PRICE_FILTER");
        int decimals = filter == null ? -1 : decimals(filter.getTickSize());
        if (decimals >= 0)
            return decimals;
        return price >= 100 ? 2 : price >= 1 ? 4 : 8;
    }

    public int getPricePrecision(String a, String b, int fallback, String marketType) {
        ExchangeInfo.Filter filter = filter(a, b, "PRICE_FILTER");
        // The same tick-size rule as computeRank, with the fallback chosen by the caller instead
        // of by magnitude.
        int decimals = filter == null ? -1 : decimals(filter.getTickSize());
        return decimals >= 0 ? decimals : fallback;
    }

    /** Quantity decimals of the pair; 8 without rules. */
    public int getOrderQuantity(String a, String b, double price) {
        ExchangeInfo.Filter filter = filter(a, b, "LOT_SIZE");
        // stepSize "0.00100000" gives 3 decimals and "1.00000000" gives 0; price is not read.
        int decimals = filter == null ? -1 : decimals(filter.getStepSize());
        return decimals >= 0 ? decimals : 8;
    }

    public int computeQuantity(String a, String b, double price, String marketType) {
        // computeQuantity, getQuantity and getQuantityPrecision all return getOrderQuantity's
        // result, and marketType is not read.
        return getOrderQuantity(a, b, price);
    }

    public int getQuantity(String a, String b, double price, String marketType) {
        return getOrderQuantity(a, b, price);
    }

    public int getQuantityPrecision(String a, String b, double price, String marketType) {
        return getOrderQuantity(a, b, price);
    }

    /** amount of asset a expressed in asset b, at the last known price. */
    public double getOrderBookVolume(double amount, String a, String b, String marketType) {
        String symbol = symbolOf(a, b);
        // Needs a price from the local map; no request is made here.
        Double price = prices.get(symbol);
        if (price == null || price <= 0)
            return 0;
        // The listed symbol's direction decides: if it starts with a, a is base and the amount is
        // multiplied. With ETHUSD at 2000, (2, ETH, USD) gives 4000, while (4000, USD, ETH)
        // resolves to ETHUSD too and divides to 2.
        return symbol.startsWith(a == null ? "" : a.toUpperCase()) ? amount * price : amount / price;
    }

    /** Bitcoin's last price in US dollars. */
    public double getBidPrice() {
        // Prefers the dollar pair and falls back to the USDT pair; 0 when neither price is loaded.
        Double price = prices.get("BTCUSD");
        if (price == null)
            price = prices.get("BTCUSDT");
        return price == null ? 0 : price;
    }

    /** (price, true) for coin+quote, (price, false) for quote+coin; null if not listed. */
    public Pair<Double, Boolean> getPriceForSymbol(String coin, String quote) {
        // Tries coin + quote first; true means the price is the coin quoted in the other asset.
        Double price = prices.get((coin + quote).toUpperCase());
        if (price != null)
            return new Pair<>(price, true);
        // The reversed symbol is tried only when the direct one has no price; false tells the
        // caller the price is quoted the other way round.
        price = prices.get((quote + coin).toUpperCase());
        return price == null ? null : new Pair<>(price, false);
    }

    // ---- market data

    private MarketTicker toTicker(TickerSummary summary) {
        ExchangeInfo.Symbol symbol = symbols.get(summary.getSymbol());
        // An unknown symbol becomes the base with an empty quote, so its market name reads
        // "-SYMBOL" and it is never marked halted.
        String base = symbol != null ? symbol.getBaseAsset() : summary.getSymbol();
        String quote = symbol != null ? symbol.getQuoteAsset() : "";
        MarketTicker ticker = new MarketTicker();
        ticker.setMarketName(quote + "-" + base);
        ticker.setCategory(quote);
        ticker.setNote(base);
        ticker.setLabel(base);
        ticker.setGroup(base);
        ticker.setLast(number(summary.getLastPrice()));
        ticker.setBid(number(summary.getBidPrice()));
        ticker.setAsk(number(summary.getAskPrice()));
        ticker.setHigh(number(summary.getHighPrice()));
        ticker.setLow(number(summary.getLowPrice()));
        ticker.setVolume(number(summary.getVolume()));
        // Quote-asset volume goes into baseVolume, and priceChangePercent goes into spread.
        ticker.setBaseVolume(number(summary.getQuoteVolume()));
        ticker.setPrevDay(number(summary.getOpenPrice()));
        ticker.setChange(number(summary.getPriceChange()));
        ticker.setSpread(number(summary.getPriceChangePercent()));
        ticker.setTimestamp(String.valueOf(summary.getCloseTime()));
        // Halted only for a known symbol whose status is not TRADING.
        ticker.setHalted(symbol != null && !"TRADING".equalsIgnoreCase(symbol.getStatus()));
        // Every converted ticker refreshes prices, so fetchTicker and fetchExchangeLists also feed
        // getTickerPrice and getOrderBookVolume.
        prices.put(summary.getSymbol(), ticker.getLast());
        return ticker;
    }

    /** 24 hour tickers of every symbol; reload false reuses the last list. */
    public Observable<Pair<ArrayList<MarketTicker>, ApiErrorInfo>> fetchExchangeLists(String marketType, boolean reload) {
        // Returns a copy of the cached list without a request; marketType is not read, so every
        // market type shares this cache.
        if (!reload && tickers != null)
            return Observable.just(new Pair<>(new ArrayList<>(tickers), null));
        return wrap(api.fetchTickers(BASE_URL + "/api/v3/ticker/24hr"), list -> {
            ArrayList<MarketTicker> result = new ArrayList<>();
            for (TickerSummary summary : list)
                result.add(toTicker(summary));
            // The cache is replaced only on success, so a failed request keeps the previous list
            // for later calls with reload false.
            tickers = result;
            return new ArrayList<>(result);
        });
    }

    /** 24 hour tickers of the symbols quoted in the asset. */
    public Observable<Pair<ArrayList<MarketTicker>, ApiErrorInfo>> fetchTickers(String quote, String period) {
        // Always reloads, then filters on category, which toTicker sets to the quote asset; period
        // is not read.
        return fetchExchangeLists(quote, true).map(pair -> {
            // An error pair, or a null or empty quote, passes through unfiltered.
            if (pair.first == null || quote == null || quote.isEmpty())
                return pair;
            ArrayList<MarketTicker> result = new ArrayList<>();
            for (MarketTicker ticker : pair.first)
                if (quote.equalsIgnoreCase(ticker.getCategory()))
                    result.add(ticker);
            return new Pair<>(result, pair.second);
        });
    }

    /** 24 hour ticker of one pair. */
    public Observable<Pair<MarketTicker, ApiErrorInfo>> fetchTicker(String a, String b, String period) {
        // One symbol per request; the converted ticker also updates prices.
        return wrap(api.fetchTicker(BASE_URL + "/api/v3/ticker/24hr?symbol=" + symbolOf(a, b)), this::toTicker);
    }

    public Observable<Pair<MarketTicker, ApiErrorInfo>> fetchBalanceSummary(String a, String b, String period) {
        return fetchTicker(a, b, period);
    }

    /** Bid, ask and last price of the pair; useCache reuses a price up to five seconds old. */
    public Observable<Pair<Totals, ApiErrorInfo>> fetchTotals(String a, String b, boolean useCache, String marketType) {
        String[] assets = assetsOf(a, b);
        // assetsOf gives {base, quote}, and PriceFetcher receives the quote (assets[1]) before the
        // base (assets[0]).
        return Observable.create(new PriceFetcher(this, useCache, assets[1], assets[0]));
    }

    public Observable<Pair<Totals, ApiErrorInfo>> fetchUserData(String a, String b, boolean useCache, String marketType) {
        return fetchTotals(a, b, useCache, marketType);
    }

    /**
     * Candles of the pair, oldest first. A numeric marketType is taken as the end time in
     * milliseconds; limit defaults to 500.
     */
    public Observable<Pair<ArrayList<Candle>, ApiErrorInfo>> fetchKlines(String a, String b, String interval, String marketType, String limit) {
        // The marketType slot carries an optional end time: only an all-digit string such as
        // "123456" adds endTime; limit falls back to 500 when null or empty.
        String url = BASE_URL + "/api/v3/klines?symbol=" + symbolOf(a, b) + "&interval=" + interval
                + (marketType != null && marketType.matches("\\d+") ? "&endTime=" + marketType : "")
                + "&limit=" + (limit == null || limit.isEmpty() ? "500" : limit);
        return wrap(api.get(url), json -> {
            ArrayList<Candle> candles = new ArrayList<>();
            for (JsonElement item : json.getAsJsonArray()) {
                // Each kline is an array of open time, open, high, low, close, volume, close time
                // and quote volume; index 6 is skipped.
                JsonArray line = item.getAsJsonArray();
                Candle candle = new Candle();
                candle.setTime(new Date(line.get(0).getAsLong()));
                candle.setOpen(line.get(1).getAsDouble());
                candle.setHigh(line.get(2).getAsDouble());
                candle.setLow(line.get(3).getAsDouble());
                candle.setClose(line.get(4).getAsDouble());
                candle.setVolume(line.get(5).getAsDouble());
                // Index 7, the quote-asset volume, becomes baseVolume.
                candle.setBaseVolume(line.get(7).getAsDouble());
                // Closed comes only from the interval unit: minute and hour candles are marked
                // closed, while day, week and month candles are not, including "1M" since endsWith
                // is case-sensitive.
                candle.setClosed(interval.endsWith("m") || interval.endsWith("h"));
                candles.add(candle);
            }
            return candles;
        });
    }

    /** The last 50 public trades of the pair, newest first. */
    public Observable<Pair<ArrayList<Trade>, ApiErrorInfo>> fetchTrades(String a, String b, String marketType) {
        String[] assets = assetsOf(a, b);
        // RecentTradesLoader receives base then quote, the reverse of the order given to
        // PriceFetcher.
        return Observable.create(new RecentTradesLoader(this, assets[0], assets[1]));
    }

    private OrderBooks toBooks(JsonElement json) {
        OrderBooks books = new OrderBooks();
        ArrayList<Rate> bids = toRates(json.getAsJsonObject().getAsJsonArray("bids"));
        // best bid last, as the order book reads bids from the end
        Collections.reverse(bids);
        books.setBids(bids);
        // Asks keep the reply's order, best price first.
        books.setAsks(toRates(json.getAsJsonObject().getAsJsonArray("asks")));
        return books;
    }

    private static ArrayList<Rate> toRates(JsonArray levels) {
        ArrayList<Rate> rates = new ArrayList<>();
        double total = 0;
        // A missing side gives an empty list rather than failing.
        if (levels != null) {
            for (JsonElement level : levels) {
                Rate rate = new Rate();
                // Each level is a [price, quantity] array.
                rate.setLow(level.getAsJsonArray().get(0).getAsDouble());
                rate.setVolume(level.getAsJsonArray().get(1).getAsDouble());
                rate.setTime(total += rate.getHigh());
                rates.add(rate);
            }
        }
        return rates;
    }

    /** Sends the pair's order book to the listener every two seconds until it is removed. */
    public synchronized void addOrderListener(String a, String b, String marketType, DepthListener listener) {
        // Removing first leaves one poll per listener; the first poll fires at once and then every
        // two seconds on the io scheduler.
        removeOrderListener(listener);
        // Each poll asks for 100 levels per side.
        String url = BASE_URL + "/api/v3/depth?symbol=" + symbolOf(a, b) + "&limit=100";
        // concatMap runs one request at a time in tick order, and wrap turns HTTP errors into
        // (null, error) pairs, so polling continues after a failed reply; onDepth runs on an io
        // thread, and an error that reaches subscribe ends the poll silently.
        depthStreams.put(listener, Observable.interval(0, 2, TimeUnit.SECONDS, Schedulers.io())
                .concatMap(tick -> wrap(api.get(url), this::toBooks))
                .subscribe(pair -> listener.onDepth(pair.first, pair.second), error -> { }));
    }

    public synchronized void removeOrderListener(DepthListener listener) {
        // Unsubscribing stops future ticks; a listener that was never added is ignored.
        Subscription stream = depthStreams.remove(listener);
        if (stream != null)
            stream.unsubscribe();
    }

    /** Whether the pair has buyers and sellers in its order book. */
    public Observable<Boolean> fetchAccountUpdates(String a, String b) {
        // Only five levels are requested; this call does not go through wrap, so an HTTP failure
        // reaches the subscriber as onError.
        return api.get(BASE_URL + "/api/v3/depth?symbol=" + symbolOf(a, b) + "&limit=5").map(this::toBooks)
                .map(books -> !books.getBids().isEmpty() && !books.getAsks().isEmpty());
    }

    // ---- account and keys

    Observable<AccountInfo> account(String apiKey, String apiSecret) {
        // Signed GET with empty params, so the signed text is only recvWindow and timestamp.
        return api.getAccountInfo(apiKey, signedUrl("/api/v3/account", "", apiSecret));
    }

    public boolean isCredentialsMissing() {
        String apiKey = key(), apiSecret = secret();
        // A null or empty key or secret counts as missing.
        return apiKey == null || apiKey.isEmpty() || apiSecret == null || apiSecret.isEmpty();
    }

    /** Takes the saved keys as valid until the exchange says otherwise, and syncs the clock. */
    public void checkApiKeysLocally() {
        // No request checks the keys: presence alone sets the flag, and a clock sync is started so
        // later signed calls carry a corrected timestamp.
        apiKeysValid = !isCredentialsMissing();
        if (apiKeysValid)
            syncServerTime();
    }

    public void setApiKeysValid(boolean valid) {
        apiKeysValid = valid;
        // Stored in AppSettings as well as in the field.
        AppSettings.getInstance(context).setApiKeysValid(valid);
    }

    public boolean credentialsChecked() {
        return apiKeysValid;
    }

    public boolean isSimulated() {
        return apiKeysValid;
    }

    public void setTradingEnabled(boolean enabled) {
        tradingEnabled = enabled;
    }

    public boolean isOrderPending(String marketType, String old) {
        // Arguments are not read; the result is the flag set by setTradingEnabled.
        return tradingEnabled;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setReady() {
        ready = true;
    }

    public void resetReady() {
        ready = false;
    }

    public boolean isLive() {
        return ready;
    }

    public void setListenerCallback(String a, String b, String marketType, ExchangeListener listener) {
        // Only the listener is kept; the pair and market type are not stored.
        exchangeListener = listener;
    }

    /** Checks the saved keys against the account; valid keys are saved and the rules reloaded. */
    public Observable<Pair<Boolean, ApiErrorInfo>> fetchListenKey() {
        // The saved keys are read at call time, and AccountBalanceLoader receives the secret
        // before the key.
        return Observable.create(new AccountBalanceLoader(this, secret(), key()));
    }

    /** Checks the keys read from a scanned code; the loader stores them for the active account once valid. */
    public Observable<Pair<Boolean, ApiErrorInfo>> parseSecretCredentials(String text) {
        String[] keys = credentialsOf(text);
        // credentialsOf accepts JSON or two separated tokens; text matching neither sends empty
        // strings to the loader.
        return Observable.create(new AccountBalanceLoader(this, keys[1], keys[0]));
    }

    /** Whether the saved bot keys may trade. */
    public Observable<Pair<Boolean, ApiErrorInfo>> getAccountSummary() {
        // The bot keys come from a new TradingPurchaseManager; the answer is the account's
        // canTrade flag.
        return wrap(account(keyStore().getBotApiKey(), keyStore().getBotApiSecret()), AccountInfo::isCanTrade);
    }

    private TradingPurchaseManager keyStore() {
        // A new instance on every call, built with the io scheduler for both of its scheduler
        // arguments.
        return new TradingPurchaseManager(Schedulers.io(), Schedulers.io(), context);
    }

    /** Whether the bot keys of a scanned code may trade; keys the exchange accepts are stored as the bot keys. */
    public Observable<Pair<Boolean, ApiErrorInfo>> parseApiCredentials(String text) {
        String[] keys = credentialsOf(text);
        // The keys are stored only inside the success mapper, so a rejected pair is never saved;
        // an accepted pair is saved even when canTrade is false.
        return wrap(account(keys[0], keys[1]), info -> {
            keyStore().setBotApiKey(keys[0]);
            keyStore().setBotApiSecret(keys[1]);
            keyStore().setBotKeysChanged(true);
            return info.isCanTrade();
        });
    }

    /** Whether the futures keys of a scanned code may trade; keys the exchange accepts are stored as the futures keys. */
    public Observable<Pair<Boolean, ApiErrorInfo>> checkCredentialsRemote(String text) {
        String[] keys = credentialsOf(text);
        // Same flow as parseApiCredentials, writing the futures slots and the futures change flag
        // instead.
        return wrap(account(keys[0], keys[1]), info -> {
            keyStore().setFuturesApiKey(keys[0]);
            keyStore().setFuturesApiSecret(keys[1]);
            keyStore().setFuturesKeysChanged(true);
            return info.isCanTrade();
        });
    }

    /** Whether the keys were accepted and trading is on, without asking the exchange. */
    public Observable<Pair<Boolean, ApiErrorInfo>> checkTradeAllowedLocally() {
        // No request: true only when keys are present and apiKeysValid is set.
        return Observable.just(new Pair<>(apiKeysValid && !isCredentialsMissing(), null));
    }

    private static Permissions toPermissions(AccountInfo info) {
        Permissions permissions = new Permissions();
        permissions.setCanTrade(info.isCanTrade());
        permissions.setCanWithdraw(info.isCanWithdraw());
        permissions.setCanDeposit(info.isCanDeposit());
        // View is reported as allowed because a permissions object is built only from a successful
        // account reply.
        permissions.setCanView(true);
        return permissions;
    }

    /** Permissions of the given keys. */
    public Observable<Pair<Permissions, ApiErrorInfo>> fetchOrderBookForPair(String apiKey, String apiSecret, String alias, int account) {
        // alias and account are not used in the request.
        return wrap(account(apiKey, apiSecret), ExchangeManager::toPermissions);
    }

    /**
     * Permissions of the keys read from a scanned code: the exchange's JSON
     * ({"apiKey": ..., "secretKey": ...}) or key and secret separated by blanks, ':' or ';'; keys the exchange
     * answers for are stored as that broker account's keys.
     */
    public Observable<Pair<Permissions, ApiErrorInfo>> parseQrCredentials(String text, int account) {
        String[] keys = credentialsOf(text);
        // doOnNext stores the keys only when the pair carries permissions; an error pair leaves
        // the stored keys untouched.
        return fetchOrderBookForPair(keys[0], keys[1], null, account).doOnNext(pair -> {
            if (pair.first != null) {
                keyStore().setBrokerApiKey(keys[0], account);
                keyStore().setBrokerApiSecret(keys[1], account);
            }
        });
    }

    /** {API key, secret} of a scanned code; empty strings when it holds neither form. */
    private static String[] credentialsOf(String text) {
        String apiKey = "", apiSecret = "";
        // JSON wins: a parseable object yields apiKey and secretKey, each empty when missing, and
        // a null text throws here into the fallback.
        try {
            JSONObject json = new JSONObject(text);
            apiKey = json.optString("apiKey");
            apiSecret = json.optString("secretKey");
        } catch (Exception notJson) {
            // Other text is split on runs of whitespace, ':' or ';': "KEY:SECRET" gives {KEY,
            // SECRET}.
            String[] parts = text == null ? new String[0] : text.trim().split("[\\s:;]+");
            // A single token leaves both parts empty, and tokens after the second are ignored.
            if (parts.length >= 2) {
                apiKey = parts[0];
                apiSecret = parts[1];
            }
        }
        return new String[]{apiKey, apiSecret};
    }

    /** Emits whether the keys of account index can read the account, tagged with state and token. */
    public Observable<PurchaseRecord> getOrderStream(int index, String marketType, String apiKey, String apiSecret, String alias) {
        // index and marketType go to AccountStatusLoader; alias is not passed.
        return Observable.create(new AccountStatusLoader(this, apiKey, apiSecret, index, marketType));
    }

    /** Free balance of the asset. */
    public Observable<Pair<CurrencyBalance, ApiErrorInfo>> fetchMarginAccountWithKeys(String asset, String quote, String marketType) {
        // quote and marketType are not read; the saved keys are read now, and AccountFetcher
        // receives the secret before the key and reports through AssetBalanceCallback.
        return Observable.create(new AccountFetcher(this, secret(), key(), asset));
    }

    private <A extends app.exchange.model.AccountInfo> A spotAccount(AccountInfo info, A account) {
        // Generic so the same fill serves MarginAccount and plain AccountInfo results.
        ArrayList<AccountBalance> balances = new ArrayList<>();
        if (info.getBalances() != null) {
            for (AccountInfo.Balance item : info.getBalances()) {
                double free = number(item.getFree()), locked = number(item.getLocked());
                // Assets with nothing free or locked are left out; free 0.2 with locked 0.3 is
                // kept, with 0.5 passed to setPrice and 0.3 as reserved.
                if (free + locked <= 0)
                    continue;
                AccountBalance balance = new AccountBalance();
                balance.setCode(item.getAsset());
                balance.setLabel(item.getAsset());
                balance.setAvailable(free);
                balance.setPrice(free + locked);
                balance.setReserved(locked);
                balances.add(balance);
            }
        }
        account.setBalances(balances);
        // Every spot account gets the constant status "BTC".
        account.setStatus("BTC");
        return account;
    }

    /** Spot balances of the saved keys. */
    public Observable<Pair<app.exchange.model.AccountInfo, ApiErrorInfo>> fetchAccountDetails(boolean force) {
        // force is not read; every call makes a request with the saved keys.
        return wrap(account(key(), secret()), info -> spotAccount(info, new MarginAccount()));
    }

    /** Spot balances of account index. */
    public Observable<Pair<app.exchange.model.AccountInfo, ApiErrorInfo>> fetchAccountBalances(int index, boolean sandbox, boolean force) {
        AppSettings settings = AppSettings.getInstance(context);
        // The keys of the given account index come from settings; sandbox and force are not read.
        return wrap(account(settings.getApiKey(index), settings.getApiSecret(index)), info -> spotAccount(info, new app.exchange.model.AccountInfo()));
    }

    private static AccountBalance marginBalance(JsonObject asset, String label) {
        AccountBalance balance = new AccountBalance();
        balance.setCode(asset.get("asset").getAsString());
        // The label defaults to the asset code when none is given.
        balance.setLabel(label != null ? label : balance.getCode());
        // Missing numeric members read as 0 through number.
        balance.setAvailable(number(asset, "free"));
        balance.setPrice(number(asset, "free") + number(asset, "locked"));
        balance.setReserved(number(asset, "locked"));
        balance.setBorrowed(number(asset, "borrowed"));
        balance.setInterest(number(asset, "interest"));
        return balance;
    }

    /** Cross margin account (GET /sapi/v1/margin/account). */
    private <A extends app.exchange.model.AccountInfo> Observable<Pair<app.exchange.model.AccountInfo, ApiErrorInfo>> marginAccount(String apiKey, String apiSecret, A account) {
        // The margin reply is read as raw JSON; a mapping exception becomes an error pair through
        // wrap.
        return wrap(api.getSigned(apiKey, signedUrl("/sapi/v1/margin/account", "", apiSecret)), json -> {
            JsonObject reply = json.getAsJsonObject();
            ArrayList<AccountBalance> balances = new ArrayList<>();
            // A reply without userAssets gives an empty balance list.
            if (reply.has("userAssets"))
                for (JsonElement asset : reply.getAsJsonArray("userAssets"))
                    balances.add(marginBalance(asset.getAsJsonObject(), null));
            account.setBalances(balances);
            // The BTC totals are copied only into a CrossMarginAccount, so a FuturesAccount gets
            // balances alone.
            if (account instanceof CrossMarginAccount) {
                CrossMarginAccount cross = (CrossMarginAccount) account;
                cross.setTotalAssetBtc(number(reply, "totalAssetOfBtc"));
                cross.setTotalDebt(number(reply, "totalLiabilityOfBtc"));
                cross.setAvailableMargin(number(reply, "totalNetAssetOfBtc"));
            }
            return account;
        });
    }

    public Observable<Pair<app.exchange.model.AccountInfo, ApiErrorInfo>> fetchBalancePageDefault(boolean force) {
        // Reads the cross margin endpoint but fills a FuturesAccount, so the totals are skipped.
        return marginAccount(key(), secret(), new FuturesAccount());
    }

    public Observable<Pair<app.exchange.model.AccountInfo, ApiErrorInfo>> fetchCrossMarginAccount(boolean force) {
        return marginAccount(key(), secret(), new CrossMarginAccount());
    }

    public Observable<Pair<app.exchange.model.AccountInfo, ApiErrorInfo>> fetchMarginPage(int index, boolean sandbox, boolean force, boolean all) {
        AppSettings settings = AppSettings.getInstance(context);
        return marginAccount(settings.getApiKey(index), settings.getApiSecret(index), new CrossMarginAccount());
    }

    /** Isolated margin pairs (GET /sapi/v1/margin/isolated/account), both assets labelled with the symbol. */
    public Observable<Pair<app.exchange.model.AccountInfo, ApiErrorInfo>> fetchBalancePageRangeDefault(boolean force) {
        // force is not read; the saved keys sign the request.
        return wrap(api.getSigned(key(), signedUrl("/sapi/v1/margin/isolated/account", "", secret())), json -> {
            ArrayList<AccountBalance> balances = new ArrayList<>();
            JsonObject reply = json.getAsJsonObject();
            if (reply.has("assets")) {
                for (JsonElement item : reply.getAsJsonArray("assets")) {
                    JsonObject pair = item.getAsJsonObject();
                    String symbol = pair.get("symbol").getAsString();
                    // Each isolated pair adds two balances, base then quote, both labelled with
                    // the pair's symbol.
                    balances.add(marginBalance(pair.getAsJsonObject("baseAsset"), symbol));
                    balances.add(marginBalance(pair.getAsJsonObject("quoteAsset"), symbol));
                }
            }
            FuturesAccountDetails account = new FuturesAccountDetails();
            account.setBalances(balances);
            return account;
        });
    }

    /** This exchange has no futures: an empty account. */
    public Observable<Pair<app.exchange.model.AccountInfo, ApiErrorInfo>> fetchBalancePageFlagged(boolean force) {
        // No request: a fresh empty account on each call.
        FuturesAccountDetails account = new FuturesAccountDetails();
        account.setBalances(new ArrayList<>());
        return Observable.just(new Pair<>(account, null));
    }

    public Observable<Pair<app.exchange.model.AccountInfo, ApiErrorInfo>> fetchBalancePageWithCount(int index, boolean sandbox, boolean force) {
        FuturesAccount account = new FuturesAccount();
        account.setBalances(new ArrayList<>());
        return Observable.just(new Pair<>(account, null));
    }

    /** The cross margin wallet (WalletSync.fetchPositions: the MARGIN wallet of the wallet and transfer screens). */
    public Observable<Pair<app.exchange.model.AccountInfo, ApiErrorInfo>> fetchPositionsFiltered(boolean force, boolean all) {
        return fetchCrossMarginAccount(force);
    }

    // ---- margin

    /** Borrows amount of asset; symbol names the isolated pair, empty (or the asset) for cross margin. */
    public Observable<ApiErrorInfo> fetchMarginLevel(double amount, String asset, String symbol) {
        // POST with all parameters inside the signed query; done reports only success or the
        // error.
        return done(api.postSigned(key(), signedUrl("/sapi/v1/margin/loan", marginParams(amount, asset, symbol), secret())));
    }

    /** Repays amount of asset; symbol names the isolated pair, empty for cross margin. */
    public Observable<ApiErrorInfo> cancelAllOrders(double amount, String asset, String symbol) {
        return done(api.postSigned(key(), signedUrl("/sapi/v1/margin/repay", marginParams(amount, asset, symbol), secret())));
    }

    private String marginParams(double amount, String asset, String symbol) {
        // The amount goes through decimalFormat, so 0.123456789 is sent as 0.12345679.
        String params = "asset=" + asset.toUpperCase() + "&amount=" + decimalFormat.format(amount);
        // The pair is sent without separators: "ETH-USD" or "eth/usd" becomes "ETHUSD".
        if (symbol != null && !symbol.isEmpty() && !symbol.equalsIgnoreCase(asset)) // the cross wallet's screens pass the asset itself
            params += "&isIsolated=TRUE&symbol=" + symbol.replace("-", "").replace("/", "").toUpperCase();
        return params;
    }

    /** Daily interest rate of the asset. */
    public Observable<Pair<Double, ApiErrorInfo>> fetchOrderHistory(String asset, String symbol) {
        // Only the newest rate is requested with limit=1.
        return wrap(api.getSigned(key(), signedUrl("/sapi/v1/margin/interestRateHistory", "asset=" + asset.toUpperCase() + "&limit=1", secret())), json -> {
            JsonArray rates = json.getAsJsonArray();
            // An empty reply gives 0.
            return rates.size() == 0 ? 0d : number(rates.get(0).getAsJsonObject(), "dailyInterestRate");
        });
    }

    /**
     * Moves amount between wallets (EXCHANGE, MARGIN, MARGIN_ISO). spec is
     * [fromPair;]asset[/toPair], the pairs naming isolated margin accounts.
     */
    public Observable<ApiErrorInfo> placeSpotOrder(double amount, String spec, String fromWallet, String toWallet) {
        // The part before ';' is the source pair; without ';' it is empty.
        String from = spec.contains(";") ? spec.substring(0, spec.indexOf(';')) : "";
        // indexOf returns -1 when there is no ';', so substring(0) keeps the whole spec:
        // "ETHUSD;ETH/BTCUSD" gives "ETH/BTCUSD", and "ETH" stays "ETH".
        String asset = spec.substring(spec.indexOf(';') + 1);
        // The part after '/' is the target pair, empty without '/'.
        String to = asset.contains("/") ? asset.substring(asset.indexOf('/') + 1) : "";
        asset = asset.contains("/") ? asset.substring(0, asset.indexOf('/')) : asset;
        String params = "asset=" + asset.toUpperCase() + "&amount=" + decimalFormat.format(amount);
        String path;
        // A leg touching MARGIN_ISO uses the isolated endpoint, and the leg that is not isolated
        // margin is sent as SPOT.
        if ("MARGIN_ISO".equalsIgnoreCase(fromWallet) || "MARGIN_ISO".equalsIgnoreCase(toWallet)) {
            // The source pair is used, or the target pair when the source is empty; separators are
            // removed.
            String pair = (from.isEmpty() ? to : from).replace("-", "").replace("/", "").toUpperCase();
            path = "/sapi/v1/margin/isolated/transfer";
            params += "&symbol=" + pair + "&transFrom=" + ("MARGIN_ISO".equalsIgnoreCase(fromWallet) ? "ISOLATED_MARGIN" : "SPOT")
                    + "&transTo=" + ("MARGIN_ISO".equalsIgnoreCase(toWallet) ? "ISOLATED_MARGIN" : "SPOT");
        } else {
            path = "/sapi/v1/margin/transfer";
            // Cross transfers send type 1 into MARGIN and type 2 for every other target.
            params += "&type=" + ("MARGIN".equalsIgnoreCase(toWallet) ? "1" : "2");
        }
        return done(api.postSigned(key(), signedUrl(path, params, secret()))).map(error -> {
            // An error whose message mentions "isolated", in any case, is re-coded
            // ERROR_CODE_0600; success stays null.
            if (error != null && error.getMessage() != null && error.getMessage().toLowerCase().contains("isolated"))
                error.setCode("ERROR_CODE_0600");
            return error;
        });
    }

    /** Opens the isolated margin account of the pair. */
    public Observable<ApiErrorInfo> cancelMarginOrder(String base, String quote) {
        // Base and quote are upper-cased; no symbol is built.
        return done(api.postSigned(key(), signedUrl("/sapi/v1/margin/isolated/create", "base=" + base.toUpperCase() + "&quote=" + quote.toUpperCase(), secret())));
    }

    // ---- orders

    private static int index(String value) {
        // Parses the group index passed as text.
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            // A null or non-numeric index becomes -1, which BuyOrderTask treats as a standalone
            // order with a random client id.
            return -1;
        }
    }

    /** Buys quantity of the pair at price (LIMIT), or with the given type. */
    public Observable<Pair<Tally, ApiErrorInfo>> placeOrder(String a, String b, double quantity, double price, boolean fillOrKill, String orderType, String orderIndex, HashMap<String, String> params) {
        String[] assets = assetsOf(a, b);
        // A null type becomes LIMIT; assets[0] is the base and assets[1] the quote, in
        // BuyOrderTask's constructor order, and the saved keys are read at creation.
        return Observable.create(new BuyOrderTask(this, params, quantity, price, assets[0], assets[1], orderType == null ? "LIMIT" : orderType.toUpperCase(), fillOrKill, index(orderIndex), key(), secret()));
    }

    /** Sells quantity of the pair at price (LIMIT), or with the given type. */
    public Observable<Pair<Summary, ApiErrorInfo>> placeTradeWithStopLoss(String a, String b, double quantity, double price, boolean fillOrKill, String orderType, String orderIndex, HashMap<String, String> params) {
        String[] assets = assetsOf(a, b);
        // Same argument layout as placeOrder, handed to SellOrderTask.
        return Observable.create(new SellOrderTask(this, params, quantity, price, assets[0], assets[1], orderType == null ? "LIMIT" : orderType.toUpperCase(), fillOrKill, index(orderIndex), key(), secret()));
    }

    /** A buy of one group order: LIMIT at a positive price, else MARKET; taskId numbers the client order id. */
    public Observable<Pair<Tally, ApiErrorInfo>> placeOrderInternal(String a, String b, double quantity, double price, boolean futures, String clientOrderId, String positionSide, HashMap params, String apiKey, String apiSecret, int taskId) {
        String[] assets = assetsOf(a, b);
        // fillOrKill is false, so a LIMIT buy goes out GTC; futures, clientOrderId and
        // positionSide are not read. taskId 0 sets a new client id prefix on the manager and later
        // ids reuse it, so the group's first order must be subscribed before the rest.
        return Observable.create(new BuyOrderTask(this, params, quantity, price, assets[0], assets[1], price > 0 ? "LIMIT" : "MARKET", false, taskId, apiKey, apiSecret));
    }

    public Observable<Pair<Summary, ApiErrorInfo>> placeTradeInternal(String a, String b, double quantity, double price, boolean futures, String clientOrderId, String positionSide, HashMap params, String apiKey, String apiSecret, int taskId) {
        String[] assets = assetsOf(a, b);
        // Same type rule and argument layout as placeOrderInternal, handed to SellOrderTask.
        return Observable.create(new SellOrderTask(this, params, quantity, price, assets[0], assets[1], price > 0 ? "LIMIT" : "MARKET", false, taskId, apiKey, apiSecret));
    }

    /** One-cancels-the-other order: limit at price and stop at stopPrice; side BUY or SELL (default). */
    public Observable<ApiErrorInfo> placeOcoOrder(String a, String b, double quantity, double price, double stopPrice, String side, String orderId) {
        // Any side other than BUY sells, and stopLimitPrice equals stopPrice, so the stop leg is a
        // limit at the trigger price; orderId is not read.
        String params = "symbol=" + symbolOf(a, b) + "&side=" + ("BUY".equalsIgnoreCase(side) ? "BUY" : "SELL")
                + "&quantity=" + decimalFormat.format(quantity) + "&price=" + decimalFormat.format(price)
                + "&stopPrice=" + decimalFormat.format(stopPrice) + "&stopLimitPrice=" + decimalFormat.format(stopPrice) + "&stopLimitTimeInForce=GTC";
        // All fields go into the signed query of a POST.
        return done(api.postSigned(key(), signedUrl("/api/v3/order/oco", params, secret())));
    }

    private TriggerInfo toTriggerInfo(OrderAck order) {
        double filled = number(order.getExecutedQty());
        // filled and average are set by parsing a small JSON object; average is cumulative quote
        // over filled quantity, so 0.5 filled for 1000 gives 2000 and nothing filled gives 0.
        TriggerInfo info = gson.fromJson("{\"filled\":" + filled + ",\"average\":" + (filled > 0 ? number(order.getCummulativeQuoteQty()) / filled : 0) + "}", TriggerInfo.class);
        // Passing the full symbol with "" makes symbolOf find the listed symbol itself, giving its
        // real base and quote; an unknown symbol yields base "" and the symbol as quote.
        String[] assets = assetsOf(order.getSymbol(), "");
        info.setOrderId(String.valueOf(order.getOrderId()));
        info.setClientId(order.getClientOrderId());
        info.setMarketSymbol(order.getSymbol());
        // Written as quote-base, such as "USD-ETH".
        info.setExchange(assets[1] + "-" + assets[0]);
        info.setSide(order.getSide());
        info.setOrderType(order.getType());
        info.setTimeInForce(order.getTimeInForce());
        info.setStatus(order.getStatus());
        info.setPrice(number(order.getPrice()));
        info.setLimit(number(order.getPrice()));
        info.setStopPrice(number(order.getStopPrice()));
        info.setQuantity(number(order.getOrigQty()));
        // Remaining is the original quantity minus the executed quantity.
        info.setRemaining(number(order.getOrigQty()) - number(order.getExecutedQty()));
        info.setTime(order.getTime());
        info.setUpdateTime(order.getUpdateTime());
        // what isOpen, isCancelled and isDone read
        info.setExecuted("NEW".equals(order.getStatus()) || "PARTIALLY_FILLED".equals(order.getStatus()));
        // The three flags split the statuses into open, ended without a fill and fully filled.
        info.setPending("CANCELED".equals(order.getStatus()) || "EXPIRED".equals(order.getStatus()) || "REJECTED".equals(order.getStatus()));
        info.setDone("FILLED".equals(order.getStatus()));
        info.updateOperator();
        return info;
    }

    /** One order of the pair. */
    public Observable<Pair<TriggerInfo, ApiErrorInfo>> fetchOrderDetails(String a, String b, String orderId, boolean buy, String marketType, String apiKey, String apiSecret) {
        // The caller's keys sign and authorize the request; buy and marketType are not sent.
        return wrap(api.getOrder(apiKey, signedUrl("/api/v3/order", "symbol=" + symbolOf(a, b) + "&orderId=" + orderId, apiSecret)), this::toTriggerInfo);
    }

    public Observable<Pair<TriggerInfo, ApiErrorInfo>> fetchOrderBookForSymbol(String a, String b, String orderId, boolean buy, String marketType) {
        // Same lookup with the saved keys.
        return fetchOrderDetails(a, b, orderId, buy, marketType, key(), secret());
    }

    private Observable<JsonElement> orderTrades(String a, String b, String orderId, String apiKey, String apiSecret) {
        // Fills of one order from the account's trade list, signed with the given keys.
        return api.getSigned(apiKey, signedUrl("/api/v3/myTrades", "symbol=" + symbolOf(a, b) + "&orderId=" + orderId, apiSecret));
    }

    /** Commission paid by the order's fills. */
    public Observable<Pair<Double, ApiErrorInfo>> fetchOrderFee(String a, String b, String orderId) {
        return wrap(orderTrades(a, b, orderId, key(), secret()), json -> {
            double fee = 0;
            // Commissions are summed as plain numbers, whatever asset each fill charged in.
            for (JsonElement fill : json.getAsJsonArray())
                fee += number(fill.getAsJsonObject(), "commission");
            return fee;
        });
    }

    /** Average fill price of the order; null when it has no fills. */
    public Observable<Pair<Double, ApiErrorInfo>> fetchBalanceSummaryFull(String a, String b, String orderId, String apiKey, String apiSecret) {
        return wrap(orderTrades(a, b, orderId, apiKey, apiSecret), json -> {
            double quantity = 0, total = 0;
            for (JsonElement fill : json.getAsJsonArray()) {
                quantity += number(fill.getAsJsonObject(), "qty");
                total += number(fill.getAsJsonObject(), "quoteQty");
            }
            // Volume-weighted: fills of 1 for 100 and 3 for 312 give 412 / 4 = 103; null when no
            // quantity filled.
            return quantity > 0 ? total / quantity : null;
        });
    }

    private OrderCondition toCondition(OrderAck order) {
        String[] assets = assetsOf(order.getSymbol(), "");
        // The market field is filled by parsing a small JSON object with the quote asset; the
        // other fields use setters.
        OrderCondition condition = gson.fromJson("{\"market\":\"" + assets[1] + "\"}", OrderCondition.class);
        condition.setOrderId(String.valueOf(order.getOrderId()));
        condition.setPair(assets[1] + "-" + assets[0]);
        condition.setLabel(assets[0]);
        condition.setSide(order.getSide());
        condition.setOrderType(order.getType());
        condition.setStatus(order.getStatus());
        condition.setPrice(number(order.getPrice()));
        condition.setStopPrice(number(order.getStopPrice()));
        condition.setAmount(number(order.getOrigQty()));
        condition.setQuantityRemaining(number(order.getOrigQty()) - number(order.getExecutedQty()));
        // Every order in the open-orders reply is marked active.
        condition.setActive(true);
        return condition;
    }

    /** Open orders of the pair, or of every pair when an asset is empty. */
    public Observable<Pair<ArrayList<OrderCondition>, ApiErrorInfo>> fetchOpenOrders(String a, String b, boolean all) {
        // A single pair needs all false and both assets non-empty.
        boolean onePair = !all && a != null && !a.isEmpty() && b != null && !b.isEmpty();
        // Otherwise the symbol parameter is left out and the reply holds the open orders of every
        // symbol.
        return wrap(api.getOrders(key(), signedUrl("/api/v3/openOrders", onePair ? "symbol=" + symbolOf(a, b) : "", secret())), orders -> {
            ArrayList<OrderCondition> result = new ArrayList<>();
            for (OrderAck order : orders)
                result.add(toCondition(order));
            return result;
        });
    }

    private OrderResponse toResponse(OrderAck order) {
        String[] assets = assetsOf(order.getSymbol(), "");
        // All three amounts go through number, so missing fields read as 0.
        double quantity = number(order.getOrigQty()), executed = number(order.getExecutedQty()), total = number(order.getCummulativeQuoteQty());
        boolean open = "NEW".equals(order.getStatus()) || "PARTIALLY_FILLED".equals(order.getStatus());
        OrderResponse response = new OrderResponse();
        response.setOrderUuid(String.valueOf(order.getOrderId()));
        response.setExchange(assets[1]);
        response.setSymbol(assets[0]);
        response.setSide(order.getSide());
        response.setOrderType(order.getType().toLowerCase());
        response.setLimit(number(order.getPrice()));
        response.setStopPrice(number(order.getStopPrice()));
        response.setQuantity(quantity);
        response.setQuantityRemaining(quantity - executed);
        // The average fill price when anything executed, else the limit price: 2 executed for 200
        // quote gives 100.
        response.setPrice(executed > 0 ? total / executed : number(order.getPrice()));
        response.setPricePerUnit(executed > 0 ? total / executed : 0);
        // Formatted in the device's default time zone, with milliseconds and no zone suffix.
        response.setTimestamp(new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").format(new java.util.Date(order.getTime())));
        response.setNote(order.getStatus());
        response.setOpen(open);
        response.setClosed(!open);
        return response;
    }

    /** Closed orders of the pair, newest first. */
    public Observable<Pair<ArrayList<OrderResponse>, ApiErrorInfo>> fetchTradeHistory(String a, String b, boolean all) {
        // Up to 500 orders of the pair; all is not read.
        return wrap(api.getOrders(key(), signedUrl("/api/v3/allOrders", "symbol=" + symbolOf(a, b) + "&limit=500", secret())), orders -> {
            ArrayList<OrderResponse> result = new ArrayList<>();
            for (OrderAck order : orders) {
                OrderResponse response = toResponse(order);
                // Closed orders are inserted at index 0, reversing the reply's order, and open
                // orders are dropped.
                if (response.isClosed()) result.add(0, response);
            }
            return result;
        });
    }

    /** The open order with that id, among all pairs; null when it is no longer open. */
    public Observable<Pair<OrderResponse, ApiErrorInfo>> fetchOpenOrderCount(String orderId, String apiSecret, String apiKey, boolean broker, String marketType) {
        // Scans every open order of the keys' account; broker and marketType are not read.
        return wrap(api.getOrders(apiKey, signedUrl("/api/v3/openOrders", "", apiSecret)), orders -> {
            // The id is compared as text, so it must match the decimal form exactly.
            for (OrderAck order : orders)
                if (String.valueOf(order.getOrderId()).equals(orderId))
                    return toResponse(order);
            return null;
        });
    }

    /** Whether the order with that id is still open. */
    public Observable<Pair<Boolean, ApiErrorInfo>> fetchOrderStatus(String orderId, String apiSecret, String apiKey, boolean broker, String marketType) {
        // Gives (true, null) when open, (false, null) when not listed and (null, error) on
        // failure.
        return fetchOpenOrderCount(orderId, apiSecret, apiKey, broker, marketType).map(pair -> new Pair<>(pair.second == null ? pair.first != null : null, pair.second));
    }

    /** Cancels order orderId of the pair, with the given keys when both are set. */
    public Observable<OrderRef> cancelOrderRequest(String a, String b, String orderId, boolean stops, String marketType, String apiKey, String apiSecret) {
        // The caller's keys are used only when both are non-empty; otherwise the saved keys sign
        // the cancel.
        boolean own = apiKey != null && !apiKey.isEmpty() && apiSecret != null && !apiSecret.isEmpty();
        return done(api.cancelOrder(own ? apiKey : key(), signedUrl("/api/v3/order", "symbol=" + symbolOf(a, b) + "&orderId=" + orderId, own ? apiSecret : secret()))).map(error -> {
            OrderRef ref = new OrderRef();
            // The OrderRef carries null on success, else the error.
            ref.setOrderSet(error);
            return ref;
        });
    }

    // ---- wallet transactions, futures positions and broker actions: this exchange has no
    // futures and no income history, so lists come back empty and actions report so.

    public Observable<Pair<ArrayList<TransactionItem>, ApiErrorInfo>> fetchOrderPage(String marketType) {
        // No request: an empty list and no error, so callers show an empty history rather than a
        // failure.
        return Observable.just(new Pair<>(new ArrayList<>(), null));
    }

    /**
     * No request: an empty list whatever the arguments.
     */
    public Observable<Pair<ArrayList<OrderDetails>, ApiErrorInfo>> fetchPositions(String symbol, String code, String apiKey, String apiSecret) {
        return Observable.just(new Pair<>(new ArrayList<>(), null));
    }

    public Observable<Pair<ArrayList<OrderDetails>, ApiErrorInfo>> fetchOpenPositions(String symbol, String code, String apiKey, String apiSecret) {
        return fetchPositions(symbol, code, apiKey, apiSecret);
    }

    public Observable<Pair<ArrayList<OrderDetails>, ApiErrorInfo>> listCards(String symbol, String quote) {
        return fetchPositions(symbol, quote, null, null);
    }

    public Observable<Pair<Marker, ApiErrorInfo>> closePositionOnExchange(OrderDetails position, double quantity, String marginMode, String apiKey, String apiSecret, int account) {
        // No request: reports the unavailable error.
        return Observable.just(new Pair<>(null, unavailable()));
    }

    public Observable<Pair<Marker, ApiErrorInfo>> transfer(OrderDetails position, double quantity, String type) {
        return Observable.just(new Pair<>(null, unavailable()));
    }

    public Observable<ApiErrorInfo> placeFuturesOrder(String marginType, String symbol, String apiKey, String apiSecret, String extra) {
        // Every unsupported action below answers the same way, with the unavailable error and no
        // request.
        return Observable.just(unavailable());
    }

    public Observable<ApiErrorInfo> placeOrderWithKeys(String a, String b, String apiKey, String apiSecret, String marketType, String positionSide, String marginType) {
        return Observable.just(unavailable());
    }

    public Observable<Pair<Amount, ApiErrorInfo>> send(String symbol, String marketCode) {
        return Observable.just(new Pair<>(null, unavailable()));
    }

    public Observable<OrderRef> bindCard(String symbol, String marketCode, String account, boolean flag, String extra) {
        // The error travels inside the OrderRef, as in cancelOrderRequest.
        OrderRef ref = new OrderRef();
        ref.setOrderSet(unavailable());
        return Observable.just(ref);
    }

    public Observable<Pair<OrderQuote, ApiErrorInfo>> fetchProfile(String symbol, String marketCode) {
        return Observable.just(new Pair<>(null, unavailable()));
    }

    public Observable<ApiErrorInfo> submitPayment(double amount, boolean increase, String symbol, boolean isLong) {
        return Observable.just(unavailable());
    }

    /** Sets the price at which an open position is closed, or closes it at market. */
    public Observable<ApiErrorInfo> updateClosePrice(double price, boolean marketPrice, String symbol, String positionId) {
        // No request; price, marketPrice and the ids are not read.
        return Observable.just(unavailable());
    }

    public Observable<ApiErrorInfo> updateLeverage(String leverage, String market, String currency, String extra, String subAccount) {
        return Observable.just(unavailable());
    }

    public Observable<ApiErrorInfo> cancelOrder(String symbol, String marketCode, String orderId) {
        return Observable.just(unavailable());
    }

    public Observable<ApiErrorInfo> fetchStatus(String symbol) {
        return Observable.just(unavailable());
    }

    public Observable<ApiErrorInfo> createPayment(double limit, double market, double stop, String takeProfit, String stopPrice, String base, String quote) {
        return Observable.just(unavailable());
    }

    // ---- user data stream

    public void addListener(OrderEventListener listener) {
        // Null and duplicates are ignored; order of adding decides the order of notification.
        if (listener != null && !orderListeners.contains(listener))
            orderListeners.add(listener);
    }

    /** A new listen key (POST /api/v3/userDataStream). */
    Observable<Pair<String, ApiErrorInfo>> requestListenKey(String symbol) {
        // POST with the key header and no timestamp or signature; symbol is not read.
        return wrap(api.postSigned(key(), BASE_URL + "/api/v3/userDataStream"), json -> json.getAsJsonObject().get("listenKey").getAsString());
    }

    /** Null when the stream's listen key was kept alive; else the error, which asks for a new key. */
    private Observable<ApiErrorInfo> keepAlive(String symbol) {
        // The stored listen key for this stream key.
        String listenKey = listenKeys.get(symbol);
        // No stored key yields a bare error without a request.
        if (listenKey == null)
            return Observable.just(new ApiErrorInfo());
        // The keep-alive is a PUT naming the listen key.
        return done(api.putSigned(key(), BASE_URL + "/api/v3/userDataStream?listenKey=" + listenKey)).map(error -> {
            // After a successful keep-alive the socket is reopened when it was never stored or its
            // last state is a failure; a socket still connecting, with no ready entry yet, is left
            // alone.
            if (error == null && (!userStreams.containsKey(symbol) || Boolean.FALSE.equals(streamReady.get(symbol))))
                openUserDataStream(listenKey, symbol, null);
            return error;
        });
    }

    /** Keeps the user data stream alive, asking for a new listen key when needed. */
    public void reconnectStreams() {
        // Nothing happens without saved keys.
        if (isCredentialsMissing())
            return;
        // The spot account's stream always uses the key "EXCHANGE".
        String symbol = "EXCHANGE";
        // ListenKeyLoader receives the keep-alive result; the work runs on the io scheduler.
        keepAlive(symbol).subscribeOn(Schedulers.io()).subscribe(new ListenKeyLoader(this, symbol));
    }

    /** Streams the account's order updates to the order listeners. */
    synchronized void openUserDataStream(String listenKey, String symbol, OrderEventListener listener) {
        // The old socket is removed and closed with normal closure code 1000 first, leaving one
        // socket per key.
        WebSocket old = userStreams.remove(symbol);
        if (old != null)
            old.close(1000, null);
        // A null listener only reopens the socket and keeps the listeners already registered.
        if (listener != null)
            addListener(listener);
        // The URL is the stream prefix followed by the listen key.
        Request request = new Request.Builder().url(STREAM_URL + listenKey).build();
        // The socket is stored before it opens; the ready flag changes only from the callbacks,
        // which run on OkHttp's threads.
        userStreams.put(symbol, RetrofitClient.createHttpClient().newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket socket, Response response) {
                // Marks the stream open so keepAlive leaves it alone.
                streamReady.put(symbol, true);
            }

            @Override
            public void onMessage(WebSocket socket, String text) {
                // Each text frame is parsed as a JSON object.
                JsonObject event = gson.fromJson(text, JsonObject.class);
                // Only executionReport events go on; every other event type is dropped.
                if (event == null || !event.has("e") || !"executionReport".equals(event.get("e").getAsString()))
                    return;
                // Renamed to REST field names and passed through JSON into OrderAck, so
                // toTriggerInfo converts stream and REST orders the same way.
                OrderAck order = gson.fromJson(gson.toJson(executionToOrder(event)), OrderAck.class);
                TriggerInfo info = toTriggerInfo(order);
                // Iterates a copy so a listener added during delivery does not break the loop.
                for (OrderEventListener each : new ArrayList<>(orderListeners))
                    each.onOrderEvent(info);
            }

            @Override
            public void onFailure(WebSocket socket, Throwable t, Response response) {
                // Only marks the failure; the next successful keepAlive sees false and reopens the
                // socket.
                streamReady.put(symbol, false);
            }
        }));
    }

    /** The order fields of an executionReport event, under the REST names. */
    private static JsonObject executionToOrder(JsonObject event) {
        // Single-letter stream fields map to REST names; case matters, so "p" is the price and "P"
        // the stop price, "z" executed quantity and "Z" cumulative quote.
        String[][] names = {{"s", "symbol"}, {"i", "orderId"}, {"c", "clientOrderId"}, {"p", "price"}, {"q", "origQty"}, {"z", "executedQty"},
                {"Z", "cummulativeQuoteQty"}, {"X", "status"}, {"f", "timeInForce"}, {"o", "type"}, {"S", "side"}, {"P", "stopPrice"}, {"O", "time"}, {"E", "updateTime"}};
        JsonObject order = new JsonObject();
        // Fields absent from the event are skipped and stay unset in the OrderAck.
        for (String[] name : names)
            if (event.has(name[0]))
                order.add(name[1], event.get(name[0]));
        return order;
    }

    public synchronized void stopAllStreams() {
        // Each socket is closed normally before the maps are cleared.
        for (WebSocket socket : userStreams.values())
            socket.close(1000, null);
        // Sockets, ready flags and listen keys are all dropped, so the next keepAlive finds no key
        // and makes no keep-alive request.
        userStreams.clear();
        streamReady.clear();
        listenKeys.clear();
    }

    public synchronized void stopStreams() {
        // Ends the user data streams first, then every depth poll.
        stopAllStreams();
        // Depth listeners are forgotten and must be added again; order listeners stay registered.
        for (Subscription stream : depthStreams.values())
            stream.unsubscribe();
        depthStreams.clear();
    }
}

/*
 * Declares the exchange's REST endpoints as a Retrofit interface whose methods each emit the
 * parsed reply once or fail with an HttpException. Because every method takes its URL through
 * @Url, the host, path, query, timestamp and signature are all built by ExchangeManager or the
 * order tasks before the call. Typed methods let the converter fill model classes, while the
 * JsonElement ones leave parsing to the caller.
 */
package app.binance.api;

import app.binance.model.AccountInfo;
import app.binance.model.AggTrade;
import app.binance.model.ExchangeInfo;
import app.binance.model.NewOrderAck;
import app.binance.model.OrderAck;
import app.binance.model.TickerSummary;

import com.google.gson.JsonElement;

import java.util.ArrayList;

import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Url;
import rx.Observable;

/**
 * The exchange's REST calls. Callers pass the full URL, query string and signature included; the
 * key goes in the X-MBX-APIKEY header.
 */
public interface ExchangeApi {

    @GET
    Observable<TickerSummary> fetchTicker(@Url String url);

    @GET
    Observable<ArrayList<TickerSummary>> fetchTickers(@Url String url);

    @GET
    Observable<ArrayList<AggTrade>> getTrades(@Url String url);

    @GET
    Observable<ExchangeInfo> getExchangeInfo(@Url String url);

    /**
     * The account reply drives key checks, permissions and every spot balance read.
     */
    @GET
    Observable<AccountInfo> getAccountInfo(@Header("X-MBX-APIKEY") String apiKey, @Url String url);

    /**
     * Sent as a POST with all order fields in the signed URL query and no body.
     */
    @POST
    Observable<NewOrderAck> placeBuyOrder(@Header("X-MBX-APIKEY") String apiKey, @Url String url);

    @POST
    Observable<OrderAck> placeSellOrder(@Header("X-MBX-APIKEY") String apiKey, @Url String url);

    @GET
    Observable<OrderAck> getOrder(@Header("X-MBX-APIKEY") String apiKey, @Url String url);

    @GET
    Observable<ArrayList<OrderAck>> getOrders(@Header("X-MBX-APIKEY") String apiKey, @Url String url);

    @DELETE
    Observable<OrderAck> cancelOrder(@Header("X-MBX-APIKEY") String apiKey, @Url String url);

    /** Public calls whose reply is read as plain JSON (prices, klines, depth, server time). */
    @GET
    Observable<JsonElement> get(@Url String url);

    /**
     * These four differ only in HTTP method; the user data stream calls pass a listen-key URL with
     * no signature.
     */
    @GET
    Observable<JsonElement> getSigned(@Header("X-MBX-APIKEY") String apiKey, @Url String url);

    @POST
    Observable<JsonElement> postSigned(@Header("X-MBX-APIKEY") String apiKey, @Url String url);

    @PUT
    Observable<JsonElement> putSigned(@Header("X-MBX-APIKEY") String apiKey, @Url String url);

    @DELETE
    Observable<JsonElement> deleteSigned(@Header("X-MBX-APIKEY") String apiKey, @Url String url);
}

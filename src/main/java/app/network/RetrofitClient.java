/*
 * Keeps one lazily created Retrofit instance that decodes JSON with Gson and adapts calls for
 * RxJava. getInstance builds it on first use over a plain OkHttp client with 60-second read and
 * connect timeouts. rebuildRetrofit swaps in one whose client uses a TLSv1.2 context with the
 * platform's default trust manager and OkHttp's default timeouts. Both clients pass through
 * stubHostInterceptor, so setting the exchange.stub.url system property redirects the matching
 * hosts without touching any call site.
 */
package app.network;

import com.google.gson.GsonBuilder;

import com.zalvelio.forbittrex.modules.main.presentation.Application;
import com.zalvelio.forbittrex.modules.utils.widget.TlsSocketFactory;


import app.network.monitor.NetworkMonitor;
import app.chart.style.LogTimer;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    private static int cacheMaxAge = 60*60*24; // 1 day

    private static RetrofitClient instance;

    /**
     * Setting for runs on this machine: with -Dexchange.stub.url=http://127.0.0.1:PORT the requests to
     * the exchange (REST and stream), fiat-rate and world-time hosts go to that base URL, path and query kept.
     */
    static final okhttp3.Interceptor stubHostInterceptor = chain -> {
        okhttp3.Request request = chain.request();
        okhttp3.HttpUrl stub = okhttp3.HttpUrl.parse(System.getProperty("exchange.stub.url", ""));
        if (stub != null && request.url().host().matches("(api|stream)\\.binance\\.us|www\\.floatrates\\.com|worldtimeapi\\.org"))
            request = request.newBuilder().url(request.url().newBuilder().scheme(stub.scheme()).host(stub.host()).port(stub.port()).build()).build();
        return chain.proceed(request);
    };

    /**
     * Public and reassigned by rebuildRetrofit, so code holding the old reference keeps the
     * previous client.
     */
    public Retrofit retrofit;

    /**
     * Rewrites the response's Cache-Control to max-age=86400, so a cached copy counts as fresh for
     * a day.
     */
    private static final Interceptor forceCacheInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws java.io.IOException {
            Response originalResponse = chain.proceed(chain.request());
            Response.Builder res = originalResponse.newBuilder();
            return res.removeHeader("Cache-Control")
                    .header("Cache-Control", "max-age=" + cacheMaxAge)
                    .build();
        }
    };

    /**
     * Sets the request's Cache-Control from connectivity. Offline it is max-age=86400, so a cached
     * reply up to a day old can be used; online it is no-cache.
     */
    private static final Interceptor offlineCacheInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws java.io.IOException {

            Request request = chain.request();

            String cacheControl;

            boolean online = NetworkMonitor.getInstance(Application.getAppContext()).isOnline();

            // Analyze to use cache

            if (!online) {

                cacheControl = "max-age=" + cacheMaxAge;
            } else {

                cacheControl = "no-cache";
            }

            request = request.newBuilder()
                    .removeHeader("Cache-Control")
                    .header("Cache-Control", cacheControl)
                    .build();

            Request finalRequest = request;

            return chain.proceed(finalRequest);
        }
    };

    /**
     * Creates and initializes the client on the first call and returns that same instance
     * afterwards. Its Retrofit is ready once this returns.
     */
    public static RetrofitClient getInstance() {
        if (instance == null) {
            instance = new RetrofitClient();
            instance.initRetrofit();
        }
        return instance;
    }

    private void initRetrofit() {

        // Gson skips fields whose modifiers include 16, 128 or 8. These are the
        // java.lang.reflect.Modifier values for final, transient and static.
        retrofit = new Retrofit.Builder()
                .baseUrl("http://www.google.es")
                .client(createHttpClient())
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                        .excludeFieldsWithModifiers(16, 128, 8)
                        .create()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        LogTimer.logElapsed("PERFORM-TIME", "RetrofitAdapter init finished");
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    /**
     * Replaces the Retrofit with one whose client comes from createTrustAllClientBuilder. That
     * client lacks the 60-second timeouts of createHttpClient and uses OkHttp's defaults. Service
     * objects already made from the old Retrofit keep the old client.
     */
    public void rebuildRetrofit() {

        retrofit = new Retrofit.Builder()
                .baseUrl("http://www.google.es")
                .client(createTrustAllClientBuilder()
                        .build())
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                        .excludeFieldsWithModifiers(16, 128, 8)
                        .create()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    /**
     * Client for the initial Retrofit: 60-second read and connect timeouts, OkHttp's default TLS
     * setup, and the stub redirect.
     */
    public static OkHttpClient createHttpClient() {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.readTimeout(60, TimeUnit.SECONDS);
        builder.connectTimeout(60, TimeUnit.SECONDS);
        // Added as an application interceptor, so OkHttp connects to the rewritten URL.
        builder.addInterceptor(stubHostInterceptor);

        OkHttpClient httpClient = builder.build();

        return httpClient;
    }

    /**
     * Builds a TLSv1.2 SSLContext that still trusts only the platform's default certificates and
     * keeps the default hostname check. Setup failures come back as RuntimeException.
     */
    public static OkHttpClient.Builder createTrustAllClientBuilder() {
        try {
            // Use the platform's default trust manager
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            final TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

            SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
            sslContext.init(null, trustManagers, new SecureRandom());

            TlsSocketFactory niceFactory = new TlsSocketFactory(sslContext.getSocketFactory());

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // OkHttp requires an X509TrustManager alongside the socket factory, so the first one
            // from the default factory is cast to that type.
            builder.sslSocketFactory(niceFactory, (X509TrustManager)trustManagers[0]);
            builder.hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                }
            });
            // Redirected by the stub property just like the default client.
            builder.addInterceptor(stubHostInterceptor);

            return builder;

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}

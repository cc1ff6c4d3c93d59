package app.network;

import c.h.b.g_2;

import com.zalvelio.forbittrex.modules.main.presentation.Application;
import com.zalvelio.forbittrex.modules.utils.widget.TlsSocketFactory;


import app.network.monitor.NetworkMonitor;
import app.chart.style.LogTimer;

import i.a0;
import i.c0;
import i.u;
import i.x;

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

import l.l_2;
import l.o.a.e_2;
import l.p.a.a_2;

/**
 * Holds one shared instance for the whole process, created on the first getInstance call.
 */
public class RetrofitClient {

    /**
     * 86400 seconds. This is a separate copy of the value in HttpClientFactory, so changing one
     * does not change the other.
     */
    private static int cacheMaxAge = 60*60*24; // 1 day

    private static RetrofitClient instance;

    /**
     * Setting for runs on this machine: with -Dexchange.stub.url=http://127.0.0.1:PORT the requests to
     * the exchange, fiat-rate and world-time hosts go to that base URL, path and query kept.
     */
    static final okhttp3.Interceptor stubHostInterceptor = chain -> {
        okhttp3.Request request = chain.request();
        okhttp3.HttpUrl stub = okhttp3.HttpUrl.parse(System.getProperty("exchange.stub.url", ""));
        if (stub != null && request.url().host().matches("api\\.binance\\.us|www\\.floatrates\\.com|worldtimeapi\\.org"))
            request = request.newBuilder().url(request.url().newBuilder().scheme(stub.scheme()).host(stub.host()).port(stub.port()).build()).build();
        return chain.proceed(request);
    };

    public l_2 retrofit;

    private static final u forceCacheInterceptor = new u() {
        @Override
        public c0 a(a_2 chain) {
            c0 originalResponse = chain.c(chain.w());
            c0.a_2 res = originalResponse.j();
            return res.p("Cache-Control")
                    .i("Cache-Control", "max-age=" + cacheMaxAge)
                    .c();
        }
    };

    private static final u offlineCacheInterceptor = new u() {
        @Override
        public c0 a(a_2 chain) {

            a0 request = chain.w();

            String cacheControl;

            // Connectivity is checked per request, so the Cache-Control value can differ between
            // consecutive calls.
            boolean online = NetworkMonitor.getInstance(Application.getAppContext()).isOnline();

            // Analyze to use cache

            if (!online) {

                cacheControl = "max-age=" + cacheMaxAge;
            } else {

                cacheControl = "no-cache";
            }

            request = request.g()
                    .h("Cache-Control")
                    .e("Cache-Control", cacheControl)
                    .b();

            a0 finalRequest = request;

            return chain.c(finalRequest);
        }
    };

    /**
     * The first call creates and initialises the instance. Later calls return the same object and
     * never re-run initRetrofit.
     */
    public static RetrofitClient getInstance() {
        if (instance == null) {
            instance = new RetrofitClient();
            instance.initRetrofit();
        }
        return instance;
    }

    /**
     * Uses the plain client from createHttpClient, not the TLSv1.2 builder. The elapsed-time log
     * marks when setup finished.
     */
    private void initRetrofit() {

        retrofit = new l_2.b_2()
                .c("http://www.google.es")
                .g(createHttpClient())
                .b(a_2.d(new g_2()
                        .c(16, 128, 8)
                        .b()))
                .a(e_2.d())
                .e();
        LogTimer.logElapsed("PERFORM-TIME", "RetrofitAdapter init finished");
    }

    public l_2 getRetrofit() {
        return retrofit;
    }

    /**
     * Replaces the field with an instance built on the TLSv1.2 builder. Code that already holds
     * the old object keeps using it.
     */
    public void rebuildRetrofit() {

        retrofit = new l_2.b_2()
                .c("http://www.google.es")
                .g(createTrustAllClientBuilder()
                        .b())
                .b(a_2.d(new g_2()
                        .c(16, 128, 8)
                        .b()))
                .a(e_2.d())
                .e();
    }

    /**
     * Both durations are 60 seconds. No TLS settings or interceptors are added here.
     */
    public static x createHttpClient() {

        x.b_2 builder = new x.b_2();

        builder.h(60, TimeUnit.SECONDS);
        builder.d(60, TimeUnit.SECONDS);
        builder.addInterceptor(stubHostInterceptor);

        x httpClient = builder.b();

        return httpClient;
    }

    /**
     * Trust comes from the platform default store, and hostnames are checked by the default
     * verifier.
     */
    public static x.b_2 createTrustAllClientBuilder() {
        try {
            // Use the platform's default trust manager
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            final TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

            SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
            sslContext.init(null, trustManagers, new SecureRandom());

            TlsSocketFactory niceFactory = new TlsSocketFactory(sslContext.getSocketFactory());

            x.b_2 builder = new x.b_2();
            // The first trust manager must be an X509TrustManager, or the cast throws and is
            // wrapped below.
            builder.i(niceFactory, (X509TrustManager)trustManagers[0]);
            builder.f(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                }
            });
            builder.addInterceptor(stubHostInterceptor);

            return builder;

        } catch (Exception e) {
            // Any setup failure becomes unchecked, so callers receive either a full builder or an
            // exception.
            throw new RuntimeException(e);
        }
    }
}

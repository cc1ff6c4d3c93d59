/*
 * Builds OkHttp client builders that use a TLSv1.2 context over the platform's default trust store
 * and hostname check, and records a per-response header count in shared static state. Each
 * response passing the weight interceptor overwrites usedWeight with the integer value of the
 * x-mbx-used-weight-1m header. A missing or non-numeric header leaves the previous value. The two
 * cache interceptors rewrite Cache-Control on a request or response when added to a client;
 * createClientBuilder adds only the weight interceptor.
 */
package app.network;

import com.zalvelio.forbittrex.modules.main.presentation.Application;
import com.zalvelio.forbittrex.modules.utils.widget.TlsSocketFactory;


import app.network.monitor.NetworkMonitor;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HttpClientFactory {

    /**
     * Cache lifetime in seconds: 60 × 60 × 24 = 86400.
     */
    private static int cacheMaxAge = 60*60*24; // 1 day

    /**
     * Last value parsed from a response header. It is shared by every client built here and stays
     * 0 until some response carries the header.
     */
    private static int usedWeight = 0;

    /**
     * A null header value makes Integer.valueOf throw NumberFormatException, which is swallowed,
     * so usedWeight changes only when a number parses.
     */
    private static void readUsedWeight(Headers headers) {

        if (headers != null) {
            try {
                usedWeight = Integer.valueOf(headers.get("x-mbx-used-weight-1m"));
            } catch (Exception excp) {
                // header missing or not a number
            }
        }
    }

    /**
     * Replaces the response's Cache-Control with max-age=86400, so a cached copy counts as fresh
     * for a day whatever the server sent.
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
     * Asks the network monitor whether the device is online. Offline requests carry max-age=86400,
     * so a cached reply up to a day old may answer them. Online requests carry no-cache, so the
     * cache must revalidate with the server.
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


    private static final Interceptor weightInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws java.io.IOException {

            Request request = chain.request();
            // The header is read only after proceed returns, so it reflects the response to this
            // same request.
            Response response = chain.proceed(request);

            readUsedWeight(response.headers());

            return response;
        }
    };

    public static OkHttpClient.Builder createClientBuilder() {
        // Any failure while setting up TLS is rethrown unchecked, so callers get a
        // RuntimeException instead of a builder.
        try {
            // Use the platform's default trust manager
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform's default trusted certificates.
            trustManagerFactory.init((KeyStore) null);
            final TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

            SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
            sslContext.init(null, trustManagers, new SecureRandom());

            TlsSocketFactory niceFactory = new TlsSocketFactory(sslContext.getSocketFactory());

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // OkHttp needs the trust manager alongside the socket factory. The first one from the
            // default factory is cast to X509TrustManager; if it is another type, the cast throws
            // and the method fails as above.
            builder.sslSocketFactory(niceFactory, (X509TrustManager)trustManagers[0]);
            builder.hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                }
            });

            // Add our interceptors

            builder.addInterceptor(weightInterceptor);

            return builder;

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}

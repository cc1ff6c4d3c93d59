/*
 * Serves one fixed RSS feed from the JDK's built-in HTTP server on the loopback address and points
 * the app at it through the same system property. The test subscribes to "theblock", opens the
 * news screen with helpers from NewsFragmentTest and reads the title column. Subscriptions are
 * cleared before and after so no other feed adds rows. The tall-screen qualifier gives the list
 * room to lay out all three rows.
 */
package app.news.store;

import android.content.Context;

import app.orders.sync.AppSettings;

import com.profittrading.forbinanceus.R;
import com.sun.net.httpserver.HttpServer;
import com.zalvelio.forbittrex.modules.news.presentation.ui.activity.NewsRDActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static com.zalvelio.forbittrex.modules.news.presentation.ui.fragment.NewsFragmentTest.column;
import static com.zalvelio.forbittrex.modules.news.presentation.ui.fragment.NewsFragmentTest.openNews;
import static com.zalvelio.forbittrex.modules.news.presentation.ui.fragment.NewsFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;

/** The news list's order, newest first, for a feed (served here) that holds an article without a date. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class NewsStoreTest {

    /**
     * The undated item sits between the two dated ones, so a list ending with it shows it was
     * moved to the end rather than kept in feed order. The dated items are two days apart.
     */
    private static final String FEED = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss version=\"2.0\"><channel><title>The Block</title>"
            + "<item><title>Dated older</title><link>https://feed.example/1</link><pubDate>Mon, 14 Dec 2026 11:45:00 +0000</pubDate><description>a</description></item>"
            + "<item><title>Undated</title><link>https://feed.example/2</link><description>b</description></item>"
            + "<item><title>Dated newer</title><link>https://feed.example/3</link><pubDate>Wed, 16 Dec 2026 17:45:00 +0000</pubDate><description>c</description></item>"
            + "</channel></rss>";

    private HttpServer server;
    private Context context;

    @Before
    public void serveFeed() throws Exception {
        // Port 0 lets the system pick a free port, and a backlog of 0 leaves the queue size to the
        // system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/rss.xml", exchange -> {
            byte[] body = FEED.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/rss+xml;charset=UTF-8");
            // The length sent is the byte count of the UTF-8 body, not the string's character
            // count, matching the charset in the header.
            exchange.sendResponseHeaders(200, body.length);
            // Closing the body stream completes the exchange.
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Uses the port the server was actually given, since port 0 was requested.
        System.setProperty("exchange.stub.url", "http://127.0.0.1:" + server.getAddress().getPort());
        context = RuntimeEnvironment.getApplication();
        AppSettings settings = AppSettings.getInstance(context);
        for (String id : settings.getSubscriptions()) settings.removeSubscription(id);
    }

    @After
    public void stop() {
        AppSettings settings = AppSettings.getInstance(context);
        for (String id : settings.getSubscriptions()) settings.removeSubscription(id);
        System.clearProperty("exchange.stub.url");
        // A delay of 0 stops the server at once without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void anUndatedArticleIsListedAfterTheDatedOnes() throws Exception {
        AppSettings.getInstance(context).addSubscription("theblock");
        NewsRDActivity screen = openNews();
        // Loading is asynchronous, so the test waits for all three titles before checking their
        // order.
        waitFor(() -> column(screen, R.id.news_title).size() == 3);
        assertEquals(List.of("Dated newer", "Dated older", "Undated"), column(screen, R.id.news_title));
    }
}

package app.news.loader;

import android.content.Context;
import android.os.Looper;

import app.news.model.Article;
import app.orders.sync.AppSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import stubs.exchange.ExchangeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The news list's articles, read from the feeds the stand-in exchange server serves (stubs/data/feeds). */
@RunWith(RobolectricTestRunner.class)
public class NewsFeedLoaderTest {

    private ExchangeServer server;
    private Context context;
    private AppSettings settings;

    @Before
    public void connect() {
        server = ExchangeServer.start(0);
        System.setProperty("exchange.stub.url", server.url());
        context = RuntimeEnvironment.getApplication();
        settings = AppSettings.getInstance(context);
        // Copies of earlier tests' subscriptions would add their articles to this test's list, so
        // all are removed first.
        for (String id : settings.getSubscriptions()) settings.removeSubscription(id);
    }

    @After
    public void disconnect() {
        for (String id : settings.getSubscriptions()) settings.removeSubscription(id);
        System.clearProperty("exchange.stub.url");
        server.stop();
    }

    /** Loads the subscribed feeds' articles as the news screen does, running the main looper until they come. */
    static List<Article> load(Context context) throws InterruptedException {
        // The reference carries the list out of the callback, and the one-element array is a flag
        // the lambda can set while staying effectively final.
        final AtomicReference<ArrayList<Article>> result = new AtomicReference<>();
        final boolean[] done = {false};
        new NewsFeedLoader(AndroidSchedulers.mainThread(), Schedulers.io(), context).loadArticles(articles -> {
            result.set(articles);
            done[0] = true;
        });
        // Polls up to 500 times with 20 ms sleeps, about ten seconds in all; each idle runs the
        // work posted to the main looper, where the callback is delivered.
        for (int i = 0; i < 500 && !done[0]; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Fails with "no answer" if the callback never ran within the polling time.
        assertTrue("no answer", done[0]);
        return result.get();
    }

    private static List<String> titles(List<Article> articles) {
        List<String> titles = new ArrayList<>();
        for (Article article : articles) titles.add(article.getTitle());
        return titles;
    }

    @Test
    public void articlesOfSeveralFeedsAreMergedByDate() throws Exception {
        settings.addSubscription("cointelegraph");
        settings.addSubscription("coindesk");
        // The titles alternate between the two feeds, each number's CoinDesk article ahead of the
        // Cointelegraph one. This shows that articles are merged by date across feeds rather than
        // listed feed by feed.
        assertEquals(List.of("CoinDesk stand-in article 3", "Cointelegraph stand-in article 3", "CoinDesk stand-in article 2",
                "Cointelegraph stand-in article 2", "CoinDesk stand-in article 1", "Cointelegraph stand-in article 1"), titles(load(context)));
    }
}

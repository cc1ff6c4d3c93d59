package com.zalvelio.forbittrex.modules.news.presentation.ui.fragment;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.orders.sync.AppSettings;

import com.profittrading.forbinanceus.R;
import com.zalvelio.forbittrex.modules.news.presentation.ui.activity.NewsRDActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.exchange.ExchangeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The news tab lists the articles of the subscribed feeds, which the stand-in exchange server serves (stubs/data/feeds). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class NewsFragmentTest {

    private ExchangeServer server;
    private Context context;

    @Before
    public void connect() {
        server = ExchangeServer.start(0);
        System.setProperty("exchange.stub.url", server.url());
        context = RuntimeEnvironment.getApplication();
        AppSettings settings = AppSettings.getInstance(context);
        for (String id : settings.getSubscriptions()) settings.removeSubscription(id);
    }

    @After
    public void disconnect() {
        AppSettings settings = AppSettings.getInstance(context);
        for (String id : settings.getSubscriptions()) settings.removeSubscription(id);
        System.clearProperty("exchange.stub.url");
        server.stop();
    }

    /** Runs the main looper until the condition holds (the feeds are read on other threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Opens the news screen on its news tab. */
    public static NewsRDActivity openNews() {
        NewsRDActivity screen = Robolectric.buildActivity(NewsRDActivity.class).setup().get();
        screen.findViewById(R.id.newsButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** The rows' texts of one view of the news list, e.g. R.id.news_title (none while the list is not shown). */
    public static List<String> column(NewsRDActivity screen, int id) {
        RecyclerView list = screen.findViewById(R.id.newsRecyclerView);
        List<String> texts = new ArrayList<>();
        for (int i = 0; list != null && i < list.getChildCount(); i++) texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        return texts;
    }

    @Test
    public void aSubscribedFeedsArticlesAreListedNewestFirst() throws Exception {
        AppSettings.getInstance(context).addSubscription("cointelegraph");
        NewsRDActivity screen = openNews();
        waitFor(() -> column(screen, R.id.news_title).size() == 3);
        assertEquals(List.of("Cointelegraph stand-in article 3", "Cointelegraph stand-in article 2", "Cointelegraph stand-in article 1"),
                column(screen, R.id.news_title));
        assertEquals("Cointelegraph", column(screen, R.id.news_feed_name).get(0));
        assertEquals("Summary of stand-in article 3 from the Cointelegraph feed served by the exchange stand-in.",
                column(screen, R.id.news_summary).get(0));
    }

    @Test
    public void withoutFeedsOrWithoutArticlesTheListSaysWhy() throws Exception {
        NewsRDActivity screen = openNews();
        TextView empty = screen.findViewById(R.id.empty_text);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.emptyView).getVisibility());
        assertEquals(context.getString(R.string.news_no_feeds_selected_text), empty.getText().toString());

        server.stop();
        AppSettings.getInstance(context).addSubscription("decrypt");
        NewsRDActivity again = openNews();
        TextView emptyAgain = again.findViewById(R.id.empty_text);
        waitFor(() -> emptyAgain.getText().toString().equals(context.getString(R.string.news_empty_text)));
        assertEquals(View.VISIBLE, again.findViewById(R.id.emptyView).getVisibility());
        assertEquals(0, column(again, R.id.news_title).size());
    }
}

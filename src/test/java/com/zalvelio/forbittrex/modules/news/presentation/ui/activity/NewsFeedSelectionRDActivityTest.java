package com.zalvelio.forbittrex.modules.news.presentation.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.orders.sync.AppSettings;

import com.profittrading.forbinanceus.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubs.exchange.ExchangeServer;

import static com.zalvelio.forbittrex.modules.news.presentation.ui.fragment.NewsFragmentTest.column;
import static com.zalvelio.forbittrex.modules.news.presentation.ui.fragment.NewsFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The feed selection screen, opened from the news tab; the news list then loads from the stand-in exchange server's feeds. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class NewsFeedSelectionRDActivityTest {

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

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.feed_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void deselectingAFeedDropsItsArticlesFromTheNews() throws Exception {
        AppSettings.getInstance(context).addSubscription("decrypt");
        AppSettings.getInstance(context).addSubscription("cointelegraph");
        ActivityController<NewsRDActivity> newsController = Robolectric.buildActivity(NewsRDActivity.class).setup();
        NewsRDActivity news = newsController.get();
        news.findViewById(R.id.newsButton).performClick();
        waitFor(() -> column(news, R.id.news_title).size() == 6);

        news.findViewById(R.id.addButton).performClick();
        Intent opened = shadowOf(news).getNextStartedActivity();
        assertEquals(NewsFeedSelectionRDActivity.class.getName(), opened.getComponent().getClassName());
        newsController.pause();
        NewsFeedSelectionRDActivity screen = Robolectric.buildActivity(NewsFeedSelectionRDActivity.class, opened).setup().get();
        RecyclerView selected = screen.findViewById(R.id.newsSelectorSelectedRecyclerView);
        RecyclerView unselected = screen.findViewById(R.id.newsSelectorUnselectedRecyclerView);
        assertEquals(List.of("Cointelegraph", "Decrypt"), names(selected));
        assertEquals(List.of("CoinDesk", "The Block"), names(unselected));
        assertTrue(((CheckBox) selected.getChildAt(0).findViewById(R.id.feed_check)).isChecked());

        selected.getChildAt(0).findViewById(R.id.container_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Decrypt"), names(selected));
        assertEquals(List.of("CoinDesk", "Cointelegraph", "The Block"), names(unselected));
        assertFalse(((CheckBox) unselected.getChildAt(1).findViewById(R.id.feed_check)).isChecked());

        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        newsController.resume();
        waitFor(() -> column(news, R.id.news_title).size() == 3);
        assertEquals(List.of("Decrypt", "Decrypt", "Decrypt"), column(news, R.id.news_feed_name));
    }
}

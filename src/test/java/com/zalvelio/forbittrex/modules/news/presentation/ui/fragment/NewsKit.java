package com.zalvelio.forbittrex.modules.news.presentation.ui.fragment;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.orders.sync.AppSettings;

import com.google.firebase.database.FirebaseDatabase;
import com.profittrading.forbinanceus.R;
import com.zalvelio.forbittrex.modules.news.presentation.ui.activity.NewsRDActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.exchange.ExchangeServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Set-up of the news and store screens' tests: the stand-in exchange server (it serves the feeds), no feed subscribed, no blogs or videos stored. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public abstract class NewsKit {

    protected ExchangeServer server;
    protected Context context;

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
        FirebaseDatabase.getInstance().getReference().child("blogs").removeValue();
        FirebaseDatabase.getInstance().getReference().child("videos").removeValue();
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

    /** A source as the database holds it: "enabled" is the text "true" for a listed one. */
    public static Map<String, Object> source(String title, String category, String url, String enabled) {
        return Map.of("id", title.toLowerCase().replace(' ', '_'), "title", title, "category", category, "url", url, "enabled", enabled);
    }

    /** Opens the news screen on its news tab. */
    public static NewsRDActivity openNews() {
        return openTab(R.id.newsButton);
    }

    /** Opens the news screen on one of its tabs (R.id.newsButton, R.id.blogsButton, R.id.videosButton). */
    public static NewsRDActivity openTab(int button) {
        NewsRDActivity screen = Robolectric.buildActivity(NewsRDActivity.class).setup().get();
        screen.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** The rows' texts of one view of the news list, e.g. R.id.news_title (none while the list is not shown). */
    public static List<String> column(NewsRDActivity screen, int id) {
        return column((RecyclerView) screen.findViewById(R.id.newsRecyclerView), id);
    }

    /** The texts of one view of each row of a list, e.g. R.id.blog_title. */
    public static List<String> column(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; list != null && i < list.getChildCount(); i++) texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        return texts;
    }
}

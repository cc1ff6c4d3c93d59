package com.zalvelio.forbittrex.modules.news.presentation.ui.fragment;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.FirebaseDatabase;
import com.profittrading.forbinanceus.R;
import com.zalvelio.forbittrex.modules.news.presentation.ui.activity.NewsRDActivity;
import com.zalvelio.forbittrex.modules.web.presentation.ui.activity.WebRDActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.exchange.ExchangeServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The blogs tab of the news screen lists the enabled sources of the database's "blogs" node. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class BlogsFragmentTest {

    private ExchangeServer server;

    @Before
    public void connect() {
        server = ExchangeServer.start(0);
        System.setProperty("exchange.stub.url", server.url());
    }

    @After
    public void disconnect() {
        FirebaseDatabase.getInstance().getReference().child("blogs").removeValue();
        System.clearProperty("exchange.stub.url");
        server.stop();
    }

    /** A source as the database holds it: "enabled" is the text "true" for a listed one. */
    static Map<String, Object> source(String title, String category, String url, String enabled) {
        return Map.of("id", title.toLowerCase().replace(' ', '_'), "title", title, "category", category, "url", url, "enabled", enabled);
    }

    /** Opens the news screen on one of its tabs (R.id.blogsButton, R.id.videosButton). */
    static NewsRDActivity openTab(int button) {
        NewsRDActivity screen = Robolectric.buildActivity(NewsRDActivity.class).setup().get();
        screen.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** The texts of one view of each row of the list, e.g. R.id.blog_title. */
    static List<String> column(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        return texts;
    }

    @Test
    public void theEnabledBlogsAreListedInTheNodesOrderAndOpenInTheAppsWebPage() {
        FirebaseDatabase.getInstance().getReference().child("blogs").setValue(Map.of(
                "1", source("Market notes", "Analysis", "https://blogs.example/notes", "true"),
                "2", source("Old blog", "Archive", "https://blogs.example/old", "false"),
                "3", source("Bot diary", "Bots", "https://blogs.example/bots", "TRUE")));
        NewsRDActivity screen = openTab(R.id.blogsButton);

        RecyclerView list = screen.findViewById(R.id.blogsRecyclerView);
        assertEquals(List.of("Market notes", "Bot diary"), column(list, R.id.blog_title));
        assertEquals(List.of("Analysis", "Bots"), column(list, R.id.blog_category));
        assertEquals(View.GONE, screen.findViewById(R.id.emptyView).getVisibility());

        list.getChildAt(1).findViewById(R.id.container_view).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebRDActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://blogs.example/bots", opened.getStringExtra("WEB_URL_EXTRA"));
    }
}

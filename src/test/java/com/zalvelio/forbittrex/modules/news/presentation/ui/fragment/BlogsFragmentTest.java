/*
 * Checks the blogs tab: sources written to the database's blogs node are filtered by their enabled
 * text and listed with title and category, and tapping a row opens the app's own web page activity
 * with the source's URL in the WEB_URL_EXTRA extra. NewsKit removes the node after each test, so
 * each test starts from an empty node.
 */
package com.zalvelio.forbittrex.modules.news.presentation.ui.fragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.FirebaseDatabase;
import com.profittrading.forbinanceus.R;
import com.zalvelio.forbittrex.modules.news.presentation.ui.activity.NewsRDActivity;
import com.zalvelio.forbittrex.modules.web.presentation.ui.activity.WebRDActivity;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The blogs tab of the news screen lists the enabled sources of the database's "blogs" node. */
public class BlogsFragmentTest extends NewsKit {

    @Test
    public void theEnabledBlogsAreListedInTheNodesOrderAndOpenInTheAppsWebPage() {
        // Enabled is matched without regard to case, so "TRUE" is listed and "false" is not; the
        // expected order 1 then 3 follows the child keys, since Map.of itself keeps no order.
        FirebaseDatabase.getInstance().getReference().child("blogs").setValue(Map.of(
                "1", source("Market notes", "Analysis", "https://blogs.example/notes", "true"),
                "2", source("Old blog", "Archive", "https://blogs.example/old", "false"),
                "3", source("Bot diary", "Bots", "https://blogs.example/bots", "TRUE")));
        NewsRDActivity screen = openTab(R.id.blogsButton);

        RecyclerView list = screen.findViewById(R.id.blogsRecyclerView);
        assertEquals(List.of("Market notes", "Bot diary"), column(list, R.id.blog_title));
        assertEquals(List.of("Analysis", "Bots"), column(list, R.id.blog_category));
        assertEquals(View.GONE, screen.findViewById(R.id.emptyView).getVisibility());

        // Row 1 is Bot diary, the second enabled source, because the disabled one got no row.
        list.getChildAt(1).findViewById(R.id.container_view).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebRDActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://blogs.example/bots", opened.getStringExtra("WEB_URL_EXTRA"));
    }
}

/*
 * Checks the videos tab. Channels written to the database's videos node are listed when enabled. A
 * tap hands the channel's URL to an ACTION_VIEW intent instead of the app's web page activity.
 * With no enabled channel, the empty view shows the videos text.
 */
package com.zalvelio.forbittrex.modules.news.presentation.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.FirebaseDatabase;
import com.profittrading.forbinanceus.R;
import com.zalvelio.forbittrex.modules.news.presentation.ui.activity.NewsRDActivity;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The videos tab of the news screen lists the enabled channels of the database's "videos" node. */
public class VideosFragmentTest extends NewsKit {

    @Test
    public void theEnabledChannelsAreListedAndOpenOutsideTheApp() {
        // Both channels are enabled, so each gets a row; NewsKit removes the node after each test
        // so it does not carry over.
        FirebaseDatabase.getInstance().getReference().child("videos").setValue(Map.of(
                "a", source("Chart school", "Lessons", "https://videos.example/school", "true"),
                "b", source("Daily recap", "News", "https://videos.example/recap", "true")));
        NewsRDActivity screen = openTab(R.id.videosButton);

        RecyclerView list = screen.findViewById(R.id.videosRecyclerView);
        assertEquals(List.of("Chart school", "Daily recap"), column(list, R.id.video_title));
        assertEquals(List.of("Lessons", "News"), column(list, R.id.video_category));
        assertEquals(View.GONE, screen.findViewById(R.id.emptyView).getVisibility());

        // Row 0 is Chart school; unlike a blog row, the started intent is checked only for its
        // action and for the URL carried as its data.
        list.getChildAt(0).findViewById(R.id.container_view).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://videos.example/school", opened.getDataString());
    }

    @Test
    public void withoutAnEnabledChannelTheTabSaysThereAreNoVideos() {
        // An enabled text of "no" is not "true", so the only channel is left out and the list gets
        // no rows.
        FirebaseDatabase.getInstance().getReference().child("videos").setValue(Map.of(
                "a", source("Paused channel", "News", "https://videos.example/paused", "no")));
        NewsRDActivity screen = openTab(R.id.videosButton);

        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.videosRecyclerView)).getChildCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.emptyView).getVisibility());
        // The empty view takes the videos text from the activity's resources, not the news tab's
        // text.
        assertEquals(screen.getString(R.string.videos_empty_text), ((TextView) screen.findViewById(R.id.empty_text)).getText().toString());
    }
}

/*
 * Drives the news screen and its feed selection screen together. Two feeds are subscribed, and the
 * news tab loads their articles from the ExchangeServer that NewsKit starts. The add button opens
 * the selection screen, where tapping a selected feed moves it to the unselected list. Back on the
 * news screen, which was paused while the selection screen covered it, resuming leads to a list
 * holding only the remaining feed's articles.
 */
package com.zalvelio.forbittrex.modules.news.presentation.ui.activity;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import app.orders.sync.AppSettings;

import com.profittrading.forbinanceus.R;
import com.zalvelio.forbittrex.modules.news.presentation.ui.fragment.NewsKit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The feed selection screen, opened from the news tab; the news list then loads from the stand-in exchange server's feeds. */
public class NewsFeedSelectionRDActivityTest extends NewsKit {

    @Test
    public void deselectingAFeedDropsItsArticlesFromTheNews() throws Exception {
        AppSettings.getInstance(context).addSubscription("decrypt");
        AppSettings.getInstance(context).addSubscription("cointelegraph");
        ActivityController<NewsRDActivity> newsController = Robolectric.buildActivity(NewsRDActivity.class).setup();
        NewsRDActivity news = newsController.get();
        news.findViewById(R.id.newsButton).performClick();
        // Six rows means three articles for each of the two subscribed feeds, the same three per
        // feed that the Decrypt-only list shows at the end.
        waitFor(() -> column(news, R.id.news_title).size() == 6);

        news.findViewById(R.id.addButton).performClick();
        Intent opened = shadowOf(news).getNextStartedActivity();
        assertEquals(NewsFeedSelectionRDActivity.class.getName(), opened.getComponent().getClassName());
        // Pausing here and resuming after the selection screen closes mirrors the news screen's
        // life cycle behind another activity; the drop to three rows is only awaited after the
        // resume.
        newsController.pause();
        NewsFeedSelectionRDActivity screen = Robolectric.buildActivity(NewsFeedSelectionRDActivity.class, opened).setup().get();
        RecyclerView selected = screen.findViewById(R.id.newsSelectorSelectedRecyclerView);
        RecyclerView unselected = screen.findViewById(R.id.newsSelectorUnselectedRecyclerView);
        // Both lists come out sorted by display name, not in subscription order, since Decrypt was
        // added before Cointelegraph.
        assertEquals(List.of("Cointelegraph", "Decrypt"), column(selected, R.id.feed_name));
        assertEquals(List.of("CoinDesk", "The Block"), column(unselected, R.id.feed_name));
        assertTrue(((CheckBox) selected.getChildAt(0).findViewById(R.id.feed_check)).isChecked());

        // Row 0 of the selected list is Cointelegraph; idling the main looper lets both lists
        // redraw before they are read.
        selected.getChildAt(0).findViewById(R.id.container_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Decrypt"), column(selected, R.id.feed_name));
        assertEquals(List.of("CoinDesk", "Cointelegraph", "The Block"), column(unselected, R.id.feed_name));
        // Row 1 of the unselected list is Cointelegraph, now shown unchecked.
        assertFalse(((CheckBox) unselected.getChildAt(1).findViewById(R.id.feed_check)).isChecked());

        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        newsController.resume();
        waitFor(() -> column(news, R.id.news_title).size() == 3);
        assertEquals(List.of("Decrypt", "Decrypt", "Decrypt"), column(news, R.id.news_feed_name));
    }
}

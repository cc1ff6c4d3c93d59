/*
 * Checks the news tab against feeds served by the ExchangeServer that NewsKit starts. With one
 * subscription, its articles appear newest first with the feed's name and summary. The empty view
 * shows one text when no feed is subscribed and another when the subscribed feed cannot be read.
 */
package com.zalvelio.forbittrex.modules.news.presentation.ui.fragment;

import android.view.View;
import android.widget.TextView;

import app.orders.sync.AppSettings;

import com.profittrading.forbinanceus.R;
import com.zalvelio.forbittrex.modules.news.presentation.ui.activity.NewsRDActivity;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** The news tab lists the articles of the subscribed feeds, which the stand-in exchange server serves (stubs/data/feeds). */
public class NewsFragmentTest extends NewsKit {

    @Test
    public void aSubscribedFeedsArticlesAreListedNewestFirst() throws Exception {
        AppSettings.getInstance(context).addSubscription("cointelegraph");
        NewsRDActivity screen = openNews();
        // The articles are fetched off the main thread, so the rows are polled rather than read
        // right after opening.
        waitFor(() -> column(screen, R.id.news_title).size() == 3);
        assertEquals(List.of("Cointelegraph stand-in article 3", "Cointelegraph stand-in article 2", "Cointelegraph stand-in article 1"),
                column(screen, R.id.news_title));
        assertEquals("Cointelegraph", column(screen, R.id.news_feed_name).get(0));
        assertEquals("Summary of stand-in article 3 from the Cointelegraph feed served by the exchange stand-in.",
                column(screen, R.id.news_summary).get(0));
    }

    @Test
    public void withoutFeedsOrWithoutArticlesTheListSaysWhy() throws Exception {
        // NewsKit removed every subscription before the test, so the no-feeds text is there at
        // once without waiting.
        NewsRDActivity screen = openNews();
        TextView empty = screen.findViewById(R.id.empty_text);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.emptyView).getVisibility());
        assertEquals(context.getString(R.string.news_no_feeds_selected_text), empty.getText().toString());

        // With the server stopped the subscribed feed cannot be read, so the second screen must
        // end on the empty-news text with no rows; NewsKit's disconnect calls stop on the server
        // again afterwards.
        server.stop();
        AppSettings.getInstance(context).addSubscription("decrypt");
        NewsRDActivity again = openNews();
        TextView emptyAgain = again.findViewById(R.id.empty_text);
        waitFor(() -> emptyAgain.getText().toString().equals(context.getString(R.string.news_empty_text)));
        assertEquals(View.VISIBLE, again.findViewById(R.id.emptyView).getVisibility());
        assertEquals(0, column(again, R.id.news_title).size());
    }
}

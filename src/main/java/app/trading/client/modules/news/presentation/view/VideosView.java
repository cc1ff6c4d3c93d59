package app.trading.client.modules.news.presentation.view;

import app.news.model.FeedSourceEntry;

import java.util.ArrayList;

/**
 * The videos tab: the enabled video channels, or the empty view with a message.
 */
public interface VideosView {
    void showEmptyView(String message);

    void hideEmptyView();

    void showVideos(ArrayList<FeedSourceEntry> videos);
}

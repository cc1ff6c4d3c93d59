package app.trading.client.modules.news.presentation.view;

import app.news.model.FeedSource;

import java.util.ArrayList;

/**
 * The videos tab: the enabled video channels, or the empty view with a message.
 */
public interface VideosView extends FeedSourcesView {
    void showVideos(ArrayList<FeedSource> videos);
}

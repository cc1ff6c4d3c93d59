package app.trading.client.modules.news.presentation.view;

import app.news.model.FeedSource;

import java.util.ArrayList;

/**
 * The blogs tab: the enabled blog sources, or the empty view with a message.
 */
public interface BlogsView extends FeedSourcesView {
    void showBlogs(ArrayList<FeedSource> blogs);
}

package app.trading.client.modules.news.presentation.view;

/**
 * A tab of feed sources: the sources, or the empty view with a message.
 */
public interface FeedSourcesView {
    void showEmptyView(String message);

    void hideEmptyView();
}

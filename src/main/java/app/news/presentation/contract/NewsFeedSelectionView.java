package app.news.presentation.contract;

import app.news.model.NewsFeed;

import java.util.ArrayList;

/**
 * The feed selection screen: the subscribed and the other feeds in two lists, or the empty view.
 */
public interface NewsFeedSelectionView {
    void populateSelectors(ArrayList<NewsFeed> selectedFeeds, ArrayList<NewsFeed> unselectedFeeds);

    void showLoading();

    void hideLoading();

    void showEmpty(String message);
}

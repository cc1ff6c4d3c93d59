package app.trading.client.modules.news.presentation.view;

import app.news.model.Article;

import java.util.ArrayList;

/**
 * The news tab: the articles of the subscribed feeds, newest first, or the empty view with a
 * message.
 */
public interface NewsView {
    void showLoading();

    void hideLoading();

    void showEmptyView(String message);

    void hideEmptyView();

    void showNews(ArrayList<Article> news);
}

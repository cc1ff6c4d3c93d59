/*
 * Receives the merged article list from a news load, or null.
 */
package app.news.callback;

import app.news.model.Article;

import java.util.ArrayList;

public interface ArticlesCallback {

    void onArticlesLoaded(ArrayList<Article> articles);

}

/*
 * Shows the articles of the subscribed feeds, loaded through NewsFeedLoader behind a loading
 * indicator, or an empty view whose text says whether feeds are missing or no article came back.
 * The subscription list is saved as a string at each load, and resume() compares it with the
 * current settings to decide whether to reload. destroy() clears the view, and loadArticles and
 * its callback both check it, so a late callback does nothing.
 */
package app.trading.client.modules.news.presentation.view.presenter;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.news.callback.ArticlesCallback;
import app.news.loader.NewsFeedLoader;
import app.news.model.Article;
import app.news.store.NewsStore;
import app.orders.sync.AppSettings;
import app.presenter.base.BasePresenter;
import app.trading.client.modules.news.presentation.view.NewsView;

import com.profittrading.forbinanceus.R;
import com.zalvelio.forbittrex.modules.main.presentation.navigation.MainNavigator;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads the articles of the subscribed feeds through NewsFeedLoader. The list is loaded on start
 * and again on resume when the subscriptions changed meanwhile (the add button opens the feed
 * selection screen).
 */
public class NewsPresenter extends BasePresenter {

    private NewsView view;

    protected Context context;
    protected AppCompatActivity activity;
    protected Fragment fragment;

    private NewsFeedLoader loader;
    /**
     * The subscriptions the shown list was loaded for; null until the first load.
     */
    private String loadedSubscriptions;

    public NewsPresenter(NewsView view, Context context, AppCompatActivity activity, Fragment fragment) {
        super(AndroidSchedulers.mainThread(), Schedulers.io());
        this.view = view;
        this.context = context;
        this.activity = activity;
        this.fragment = fragment;
        this.loader = new NewsFeedLoader(AndroidSchedulers.mainThread(), Schedulers.io(), context);
    }

    public void start() {
        if (!started) {
            started = true;
            loadArticles();
        }
    }

    public void resume() {
        // The started check keeps a resume that comes before start() from loading. For example,
        // adding a feed on the selection screen changes the subscriptions string, so the list
        // reloads when the tab returns; an unchanged string skips the reload.
        if (started && !subscriptions().equals(loadedSubscriptions)) {
            loadArticles();
        }
    }

    public void pause() {
    }

    public void destroy() {
        view = null;
    }

    public void refresh() {
        loadArticles();
    }

    public void onAddClicked() {
        MainNavigator.openNewsFeedSelection(activity);
    }

    public void onArticleSelected(Article article) {
        if (article != null && article.getLink() != null && !article.getLink().isEmpty()) {
            MainNavigator.openWebPage(activity, article.getLink());
        }
    }

    private String subscriptions() {
        // The string form of the settings' subscriptions is the comparison key, so a change is
        // noticed only when it changes that string.
        return AppSettings.getInstance(context).getSubscriptions().toString();
    }

    /**
     * Without subscriptions the empty view asks for feeds; a load that fails or finds no article
     * shows the no-news message.
     */
    private void loadArticles() {
        if (view == null) return;
        // Saved before the empty check, so a load with no feeds also counts as done, and resume()
        // does not retry it until the subscriptions change.
        loadedSubscriptions = subscriptions();
        // Whether any feed is subscribed comes from NewsStore, while the change check in resume()
        // uses AppSettings.
        if (NewsStore.getInstance(context).getSubscribedFeeds().isEmpty()) {
            view.hideLoading();
            // An empty list clears the articles of an earlier load before the message is shown.
            view.showNews(new ArrayList<Article>());
            view.showEmptyView(context.getString(R.string.news_no_feeds_selected_text));
            return;
        }
        view.hideEmptyView();
        view.showLoading();
        loader.loadArticles(new ArticlesCallback() {
            @Override
            public void onArticlesLoaded(ArrayList<Article> articles) {
                // The view may have been destroyed while the loader ran.
                if (view == null) return;
                view.hideLoading();
                // A null result is treated the same as an empty one.
                if (articles == null || articles.isEmpty()) {
                    view.showNews(new ArrayList<Article>());
                    view.showEmptyView(context.getString(R.string.news_empty_text));
                } else {
                    view.hideEmptyView();
                    view.showNews(articles);
                }
            }
        });
    }
}

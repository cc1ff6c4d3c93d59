/*
 * Builds the news screen's data from NewsStore. getFeeds returns the full feed list, marked with
 * the feeds the user subscribes to. loadArticles starts one fetch per subscribed feed and waits
 * for all of them with zip. It keeps at most five articles per feed and hands the merged list,
 * newest first, to an ArticlesCallback. toggleSubscription saves a feed's current selected flag to
 * AppSettings, so changes made to the objects returned by getFeeds are what gets stored.
 */
package app.news.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.model.base.ApiRequestBase;
import app.model.response.ApiErrorInfo;
import app.news.callback.ArticlesCallback;
import app.news.model.Article;
import app.news.model.NewsFeed;
import app.news.store.NewsStore;
import app.orders.sync.AppSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.functions.FuncN;
import rx.subscriptions.CompositeSubscription;

public class NewsFeedLoader extends ApiRequestBase {

    private Context context;

    private Handler handler;
    /**
     * Holds the running article load. loadArticles clears it before starting another, which
     * unsubscribes the earlier load so its callback no longer fires.
     */
    private CompositeSubscription subscriptions;

    public NewsFeedLoader(Scheduler subscribeTransformer,
                          Scheduler observeTransformer, Context context) {
        super(subscribeTransformer, observeTransformer);

        handler = new Handler(Looper.getMainLooper());
        subscriptions  = new CompositeSubscription();
        this.context = context;
    }

    /**
     * The returned NewsFeed objects are the ones NewsStore keeps, so setting selected here changes
     * them for every other holder too. Sorting by name gives a fixed order, because the store
     * returns feeds in hash map order.
     */
    public ArrayList<NewsFeed> getFeeds() {
        ArrayList<NewsFeed> feeds = NewsStore.getInstance(context).getFeeds();
        ArrayList<NewsFeed> subscribedFeeds = NewsStore.getInstance(context).getSubscribedFeeds();
        ArrayList<String> feedIds = new ArrayList<>();

        for (NewsFeed feed: subscribedFeeds) {
            feedIds.add(feed.getId());
        }

        for (NewsFeed feed: feeds) {
            if (feedIds.contains(feed.getId())) {
                feed.setSelected(true);
            } else {
                feed.setSelected(false);
            }
        }

        Collections.sort(feeds, new NewsStore.NameComparator());

        return feeds;
    }

    /**
     * With no subscribed feeds the callback gets null at once, on the calling thread, not an empty
     * list. Callers must handle null both here and on error.
     */
    public void loadArticles(final ArticlesCallback callback) {
        final ArrayList<NewsFeed> feeds = NewsStore.getInstance(context).getSubscribedFeeds();
        if (feeds == null || feeds.isEmpty()) {
            if (callback != null) {
                callback.onArticlesLoaded(null);
            }
            return;
        }

        List<Observable<ArrayList<Article>>> tasks = new ArrayList<>();
        for (NewsFeed feed: feeds) {
            tasks.add(NewsStore.getInstance(context).fetchArticles(feed));
        }

        if (subscriptions != null) {
            subscriptions.clear();
            // zip waits until every feed's observable has emitted, then passes one list per feed
            // to call, in the order of feeds. Since each fetchArticles emits one list, this runs
            // once per load.
            subscriptions.add(Observable.zip(tasks, new FuncN<ArrayList<Article>>() {
                @Override
                public ArrayList<Article> call(Object... args) {
                    ArrayList<Article> data = new ArrayList<>();


                    for (final Object arg : args) {
                        // Each feed adds at most its first five articles. For feeds with 8, 2 and
                        // 0 articles, count passes 5 on the first feed's sixth article, and the
                        // merged list holds 5 + 2 + 0 = 7.
                        int maxLimit = 5;
                        int count = 0;
                        if (arg != null) {
                            ArrayList<Article> res = (ArrayList<Article>) arg;
                            for (Article item: res) {
                                count++;
                                if (count > maxLimit) {
                                    break;
                                }
                                data.add(item);
                            }
                        }
                    }

                    return data;
                }

            }).subscribeOn(second).observeOn(first).subscribe(new Subscriber<ArrayList<Article>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // Any failure in the fetches or in the merge ends here and gives the same null
                    // as having no feeds.
                    ApiErrorInfo error = new ApiErrorInfo();
                    if (callback != null) {
                        callback.onArticlesLoaded(null);
                    }
                }

                @Override
                public void onNext(ArrayList<Article> articles) {
                    // Sorting happens after merging, so articles from different feeds interleave
                    // by date, newest first, with undated ones last.
                    if (articles != null && !articles.isEmpty()) {
                        Collections.sort(articles, new NewsStore.DateComparator());
                    }

                    if (callback != null) {
                        callback.onArticlesLoaded(articles);
                    }
                }
            }));
        } else {
            if (callback != null) {
                callback.onArticlesLoaded(null);
            }
        }
    }

    /**
     * Saves whatever selected value the feed holds now, so the caller sets the new selected state
     * before calling; a null feed is ignored.
     */
    public void toggleSubscription(NewsFeed feed) {
        if (feed != null) {
            if (feed.isSelected()) {
                AppSettings.getInstance(context).addSubscription(feed.getId());
            } else {
                AppSettings.getInstance(context).removeSubscription(feed.getId());
            }
        }
    }

}

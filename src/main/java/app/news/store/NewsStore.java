/*
 * Keeps the catalogue of news feeds, loaded once from the news.json asset into a map keyed by feed
 * id, and fetches a feed's articles as an RxJava Observable. One shared instance is created on the
 * first getInstance call, which also stores that call's context and parses the asset; later calls
 * return the same instance. Subscriptions live in AppSettings as a list of ids, and
 * getSubscribedFeeds resolves them against the map. The two comparators order feeds by name and
 * articles by date for the loader.
 */
package app.news.store;

import android.content.Context;

import app.chart.style.AppUtils;
import app.network.RetrofitClient;
import app.news.model.Article;
import app.news.model.NewsFeed;
import app.orders.sync.AppSettings;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;

public class NewsStore {

    private static NewsStore instance;
    private NewsService service;
    private Context context = null;
    private HashMap<String, NewsFeed> feedsById;

    private NewsStore() {
        service = RetrofitClient.getInstance().getRetrofit().create(NewsService.class);
    }

    /**
     * The context from the first call is kept for asset reads and settings lookups, and contexts
     * passed later are ignored. init runs before the instance is returned, so the map is filled
     * before any getter runs.
     */
    public static NewsStore getInstance(final Context context) {
        if (instance == null) {
            instance = new NewsStore();
            instance.context = context;
            instance.init();
        }
        return instance;
    }

    private void init() {
        feedsById = new HashMap<>();
        loadFeedsFromFile();
    }

    /**
     * The order follows the hash map and is unspecified, so callers sort. The list is new but
     * holds the store's own NewsFeed objects.
     */
    public ArrayList<NewsFeed> getFeeds() {
        ArrayList<NewsFeed> feeds = new ArrayList<>();

        if (feedsById != null) {
            for (HashMap.Entry<String, NewsFeed> entry : feedsById.entrySet()) {
                String key = entry.getKey();
                NewsFeed item = entry.getValue();

                feeds.add(item);
            }
        }

        return feeds;
    }

    /**
     * The order follows the saved id list, not the catalogue. Ids with no matching feed are
     * skipped, and null or empty settings give an empty list.
     */
    public ArrayList<NewsFeed> getSubscribedFeeds() {
        ArrayList<NewsFeed> feeds = new ArrayList<>();
        ArrayList<String> feedIds = AppSettings.getInstance(context).getSubscriptions();

        if (feedIds != null && !feedIds.isEmpty()) {
            for (String id: feedIds) {
                if (feedsById != null && feedsById.containsKey(id)) {
                    feeds.add(feedsById.get(id));
                }
            }
        }

        return feeds;
    }

    /**
     * A read or parse failure is swallowed and leaves the map unchanged, so getFeeds then returns
     * an empty list. An entry with an id already seen replaces the earlier one, so the last one in
     * the file wins.
     */
    public void loadFeedsFromFile() {
        String json = AppUtils.readAssetFile(context, "news.json");

        try {
            Type listType = new com.google.gson.reflect.TypeToken<ArrayList<NewsFeed>>(){}.getType();
            ArrayList<NewsFeed> feeds = new Gson().fromJson(json, listType);

            if (feeds != null) {
                for (NewsFeed item: feeds) {
                    feedsById.put(item.getId(), item);
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Each outcome that completes passes onNext one list and then calls onCompleted. The list is empty for a null
     * feed, when the reader's onError() callback fires, or when setup throws.
     */
    public Observable<ArrayList<Article>> fetchArticles(final NewsFeed feed) {
        // Observable.create defers the work: nothing is fetched until zip or another caller
        // subscribes, and each subscription builds its own parser and request.
        return Observable.create(new Observable.OnSubscribe<ArrayList<Article>>() {
            @Override
            public void call(final Subscriber<? super ArrayList<Article>> subscriber) {
                try {
                    if (feed == null) {
                        subscriber.onNext(new ArrayList<Article>());
                        subscriber.onCompleted();
                        return;
                    }

                    final String url = feed.getFeedUrl();
                    com.prof.rssparser.Parser asyncRssReader = new com.prof.rssparser.Parser();
                    // Results arrive through this callback after execute starts the request, so
                    // the subscriber is fed from here rather than from call itself.
                    asyncRssReader.onFinish(new com.prof.rssparser.Parser.OnTaskCompleted() {
                                @Override
                                public void onError() {
                                    subscriber.onNext(new ArrayList<Article>());
                                    subscriber.onCompleted();
                                }

                                @Override
                                public void onTaskCompleted(ArrayList<com.prof.rssparser.Article> feedMessages) {
                                    ArrayList<Article> list = new ArrayList<>();
                                    if (feedMessages != null) {
                                        for (com.prof.rssparser.Article item: feedMessages) {
                                            Article article = new Article();
                                            article.setTitle(item.getTitle());
                                            article.setAuthor(item.getAuthor());
                                            article.setLink(item.getLink());
                                            article.setPubDate(item.getPubDate());
                                            article.setDescription(item.getDescription());
                                            article.setContent(item.getContent());
                                            article.setImage(item.getImage());
                                            // Every article is tagged with this feed's name and
                                            // image, so the merged list can show which feed each
                                            // item came from.
                                            article.setFeedName(feed.getName());
                                            article.setFeedImage(feed.getImage());

                                            list.add(article);
                                        }
                                    }

                                    subscriber.onNext(list);
                                    subscriber.onCompleted();
                                }
                            });

                    try {
                        asyncRssReader.execute(url);
                    } catch (Exception ex) {}
                } catch (Exception ex) {
                    subscriber.onNext(new ArrayList<Article>());
                    subscriber.onCompleted();
                }
            }
        });
    }

    public static class NameComparator implements Comparator<NewsFeed> {
        @Override
        public int compare(NewsFeed left, NewsFeed right) {
            // Compares names ignoring case. A feed with no name sorts after any named one, and two
            // unnamed feeds are equal, so Beta, alpha and a null name sort as alpha, Beta, null.
            return left.getName() != null && right.getName() != null ? left.getName().toLowerCase().compareTo(right.getName().toLowerCase()) : (left.getName() != null ? -1 : (right.getName() != null ? 1 : 0));
        }
    }

    public static class DateComparator implements Comparator<Article> {
        @Override
        public int compare(Article left, Article right) {
            // an undated article counts as the oldest
            if (left.getPubDate() == null || right.getPubDate() == null) return left.getPubDate() != null ? -1 : (right.getPubDate() != null ? 1 : 0);
            // A later date returns -1 and comes first, so the list runs newest first; equal dates
            // return 0.
            return left.getPubDate().after(right.getPubDate()) ? -1 : (left.getPubDate().before(right.getPubDate()) ? 1 : 0);
        }
    }

    /**
     * Retrofit builds this service in the constructor. It declares no endpoints, because fetches
     * go through the RSS parser.
     */
    public interface NewsService {
    }
}

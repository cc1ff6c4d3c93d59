package app.news.presentation.contract.presenter;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import app.news.loader.NewsFeedLoader;
import app.news.model.NewsFeed;
import app.news.presentation.contract.NewsFeedSelectionView;
import app.presenter.base.BasePresenter;

import com.profittrading.forbinanceus.R;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * A click on a feed of either list toggles its subscription and moves it to the other list.
 */
public class NewsFeedSelectionPresenter extends BasePresenter {

    private NewsFeedSelectionView view;

    protected Context context;
    protected AppCompatActivity activity;

    private NewsFeedLoader loader;

    public NewsFeedSelectionPresenter(NewsFeedSelectionView view, Context context, AppCompatActivity activity) {
        super(AndroidSchedulers.mainThread(), Schedulers.io());
        this.view = view;
        this.context = context;
        this.activity = activity;
        this.loader = new NewsFeedLoader(AndroidSchedulers.mainThread(), Schedulers.io(), context);
    }

    public void start() {
        if (!started) {
            started = true;
            view.showLoading();
            showFeeds();
            view.hideLoading();
        }
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
        view = null;
    }

    public void onFeedClicked(NewsFeed feed) {
        if (feed != null) {
            feed.setSelected(!feed.isSelected());
            loader.toggleSubscription(feed);
            showFeeds();
        }
    }

    /**
     * Both lists keep the loader's order, by feed name.
     */
    private void showFeeds() {
        if (view == null) return;
        ArrayList<NewsFeed> feeds = loader.getFeeds();
        if (feeds.isEmpty()) {
            view.showEmpty(context.getString(R.string.news_feeds_empty_text));
            return;
        }
        ArrayList<NewsFeed> selected = new ArrayList<>();
        ArrayList<NewsFeed> unselected = new ArrayList<>();
        for (NewsFeed feed : feeds) {
            if (feed.isSelected()) {
                selected.add(feed);
            } else {
                unselected.add(feed);
            }
        }
        view.populateSelectors(selected, unselected);
    }
}

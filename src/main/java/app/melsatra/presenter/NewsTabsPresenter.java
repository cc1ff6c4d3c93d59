/*
 * Handles the news screen's three tabs. Each selection logs an analytics event and, unless that
 * tab's fragment is already current, makes one StatusView call: showSavedMessage for news,
 * hideSavedMessage for videos, showSaveError for blogs. currentFragment changes only through
 * setCurrentFragment, so callers must report the shown fragment for the repeat check to work.
 */
package app.melsatra.presenter;

import android.content.Context;

import androidx.fragment.app.Fragment;

import app.chart.style.EventTracker;
import app.melsatra.view.StatusView;
import app.presenter.base.BasePresenter;

import com.zalvelio.forbittrex.modules.news.presentation.ui.fragment.BlogsFragment;
import com.zalvelio.forbittrex.modules.news.presentation.ui.fragment.NewsFragment;
import com.zalvelio.forbittrex.modules.news.presentation.ui.fragment.VideosFragment;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NewsTabsPresenter extends BasePresenter {
    protected Context context;
    protected androidx.appcompat.app.AppCompatActivity activity;
    protected Fragment fragment;
    private StatusView view;
    /**
     * Guards onInitialSelect so that its view call happens only once per presenter.
     */
    private boolean firstLoad = true;
    private Fragment currentFragment;

    public NewsTabsPresenter(StatusView view,
                             Context context,
                             androidx.appcompat.app.AppCompatActivity activity,
                             Fragment fragment) {
        super(AndroidSchedulers.mainThread(),
                Schedulers.io());
        this.view = view;
        this.context = context;
        this.activity = activity;
        this.fragment = fragment;
    }

    /**
     * A null currentFragment counts as not shown, so the first selection always reaches the view.
     */
    public void onNewsSelected() {
        //analytics
        EventTracker.logEvent(context, "news");
        //switch tab only if it is not already shown
        if (currentFragment != null && currentFragment instanceof NewsFragment) {
            //do nothing
        } else {
            view.showSavedMessage();
        }
    }

    public void detach() {
        started = true;
    }

    public void onVideosSelected() {
        //analytics
        EventTracker.logEvent(context, "videos");
        //switch tab only if it is not already shown
        if (currentFragment != null && currentFragment instanceof VideosFragment) {
            //do nothing
        } else {
            view.hideSavedMessage();
        }
    }

    public void onBlogsSelected() {
        //analytics
        EventTracker.logEvent(context, "blogs");
        //switch tab only if it is not already shown
        if (currentFragment != null && currentFragment instanceof BlogsFragment) {
            //do nothing
        } else {
            view.showSaveError();
        }
    }

    /**
     * Forwards the flag to onHiddenChanged of the current tab fragment; with no fragment set, or a
     * fragment of another type, nothing happens.
     */
    public void setRefreshing(boolean isRefreshing) {
        //forward to the current tab fragment
        if (currentFragment != null && currentFragment instanceof BlogsFragment) {
            ((BlogsFragment) currentFragment).onHiddenChanged(isRefreshing);
        } else if (currentFragment != null && currentFragment instanceof NewsFragment) {
            ((NewsFragment) currentFragment).onHiddenChanged(isRefreshing);
        } else if (currentFragment != null && currentFragment instanceof VideosFragment) {
            ((VideosFragment) currentFragment).onHiddenChanged(isRefreshing);
        }
    }

    public void onPauseHook() {

    }

    /**
     * Makes the same view call as onBlogsSelected, but only on the first call and without logging
     * an event.
     */
    public void onInitialSelect() {
        if (firstLoad) {
            firstLoad = false;
            view.showSaveError();
        }
    }

    public void onResumeHook() {

    }

    public void setCurrentFragment(Fragment fragment) {
        this.currentFragment = fragment;
    }
}

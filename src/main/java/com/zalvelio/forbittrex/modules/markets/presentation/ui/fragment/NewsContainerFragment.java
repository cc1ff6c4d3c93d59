/*
 * Hosts a three-tab news area: the blogs, news and videos buttons forward clicks to a
 * NewsTabsPresenter, and the presenter's StatusView callbacks swap the matching child fragment
 * into the root frame. Each swap marks one button selected, hands the child the container's
 * current hidden flag and reports the new child back to the presenter. The presenter exists only
 * from onActivityCreated on, so the entry points that use it check it for null. The bound views
 * exist only between onCreateView and onDestroy, so each swap checks the frame first. Resuming, or
 * becoming visible again, asks the presenter for its initial selection.
 */
package com.zalvelio.forbittrex.modules.markets.presentation.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.ui.base.ViewFragment;
import app.melsatra.view.StatusView;
import app.melsatra.presenter.NewsTabsPresenter;
import app.chart.style.AppUtils;

import com.zalvelio.forbittrex.modules.main.presentation.ui.activity.MainRDActivity;
import com.zalvelio.forbittrex.modules.news.presentation.ui.fragment.BlogsFragment;
import com.zalvelio.forbittrex.modules.news.presentation.ui.fragment.NewsFragment;
import com.zalvelio.forbittrex.modules.news.presentation.ui.fragment.VideosFragment;
import com.profittrading.forbinanceus.R;

public class NewsContainerFragment extends ViewFragment implements StatusView {

    /**
     * Assigned by NewsContainerFragment_ViewBinding when onCreateView binds, and set back to null
     * by unbind in onDestroy.
     */
    @BindView(R.id.blogsButton)
    ViewGroup mBlogsButton;
    @BindView(R.id.newsButton)
    ViewGroup mNewsButton;
    @BindView(R.id.newsRootLayout)
    FrameLayout mNewsRootLayout;
    @BindView(R.id.videosButton)
    ViewGroup mVideosButton;
    private Unbinder unbinder;
    private NewsTabsPresenter presenter;
    /**
     * Tracks whether this fragment is hidden; it is read when building each child's arguments, so
     * a child created while hidden starts hidden.
     */
    private boolean isHidden;
    private MainRDActivity activity;

    @Override
    public void onResume() {
        super.onResume();
        // The presenter is assigned only in onActivityCreated, so calls arriving before that are ignored.
        if (presenter != null) {
            presenter.onInitialSelect();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires the host to be a MainRDActivity; any other host throws
        // ClassCastException here.
        activity = (MainRDActivity) getActivity();
        AppUtils.applyLocale(activity.getBaseContext());
        isHidden = false;
        Bundle args = getArguments();
        // With no arguments the fragment starts as visible.
        if (args != null) {
            isHidden = args.getBoolean("isHidden");
        }
        // Built only after activity is resolved, since the presenter receives it.
        presenter = new NewsTabsPresenter(this, context, activity, this);
        presenter.onResumeHook();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void showSavedMessage() {
        // When the views are not bound this returns without doing anything, and the presenter is
        // not told of a new child.
        if (mNewsRootLayout != null) {
            mBlogsButton.setSelected(false);
            mNewsButton.setSelected(true);
            mVideosButton.setSelected(false);

            NewsFragment newsFragment = new NewsFragment();
            Bundle bundle = new Bundle();
            // The child starts with the container's current hidden state, which onHiddenChanged keeps up to
            // date.
            bundle.putBoolean("isHidden", isHidden);
            newsFragment.setArguments(bundle);

            // The transaction runs on the activity's fragment manager, so the child belongs to the
            // activity rather than to this fragment.
            FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
            // replace removes whatever fragment currently sits in newsRootLayout; the class-name
            // tag identifies the child in the fragment manager.
            fragmentTransaction.replace(R.id.newsRootLayout, newsFragment, NewsFragment.class.getName());
            // commit is asynchronous, so the child attaches later while the presenter gets its
            // reference at once; commit also throws if the activity has already saved its state.
            fragmentTransaction.commit();
            presenter.setCurrentFragment(newsFragment);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_news_container, container, false);
        // The unbinder is kept so onDestroy can release the bindings. It stays null if no view was ever
        // created.
        this.unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            this.unbinder.unbind();
        }
        if (presenter != null) {
            presenter.detach();
        }
    }

    /**
     * Wired by the binding class; clicks that arrive before onActivityCreated are dropped because
     * the presenter is still null.
     */
    @OnClick(R.id.blogsButton)
    public void onBlogsButtonPressed() {
        if (this.presenter != null) {
            this.presenter.onBlogsSelected();
        }
    }

    @OnClick(R.id.newsButton)
    public void onNewsButtonPressed() {
        if (this.presenter != null) {
            this.presenter.onNewsSelected();
        }
    }

    @OnClick(R.id.videosButton)
    public void onVideosButtonPressed() {
        if (this.presenter != null) {
            this.presenter.onVideosSelected();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Stored first so any child created after this point receives the new flag.
        isHidden = hidden;
        if (presenter != null) {
            if (!hidden) {
                presenter.onInitialSelect();
            }
            // The presenter receives the hidden flag itself: true when hiding, false when shown.
            presenter.setRefreshing(hidden);
        }
    }

    /**
     * Switches to the videos tab, following the same steps as the news case in showSavedMessage.
     */
    @Override
    public void hideSavedMessage() {
        if (mNewsRootLayout != null) {
            mBlogsButton.setSelected(false);
            mNewsButton.setSelected(false);
            mVideosButton.setSelected(true);

            VideosFragment videosFragment = new VideosFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isHidden", isHidden);
            videosFragment.setArguments(bundle);
            FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.newsRootLayout, videosFragment, VideosFragment.class.getName());
            fragmentTransaction.commit();
            presenter.setCurrentFragment(videosFragment);
        }
    }

    /**
     * Switches to the blogs tab with the same steps as the other two tab callbacks.
     */
    @Override
    public void showSaveError() {
        if (mNewsRootLayout != null) {
            mBlogsButton.setSelected(true);
            mNewsButton.setSelected(false);
            mVideosButton.setSelected(false);

            BlogsFragment blogsFragment = new BlogsFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isHidden", isHidden);
            blogsFragment.setArguments(bundle);

            FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.newsRootLayout, blogsFragment, BlogsFragment.class.getName());
            fragmentTransaction.commit();
            presenter.setCurrentFragment(blogsFragment);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.onPauseHook();
        }
    }
}

/*
 * Shows surveys in a web view as the NavigationView of a NavigationPresenter made in
 * onActivityCreated. loadSurveys, which StoreRDFragment calls when this page is selected, asks
 * that presenter to refresh. navigateTo, openHome, goBack and finishView are the view callbacks:
 * they load a URL, hide the loading view, and hide or show the empty view. Its menu items appear
 * only while the fragment is not hidden.
 */
package com.zalvelio.forbittrex.modules.store.presentation.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.ui.base.ViewFragment;
import app.account.view.NavigationView;
import app.account.presenter.NavigationPresenter;

import com.zalvelio.forbittrex.modules.utils.widget.CustomWebView;
import com.zalvelio.forbittrex.modules.utils.widget.PageLoadWebViewClient;
import com.profittrading.forbinanceus.R;

public class SurveysRDFragment extends ViewFragment implements NavigationView {
    private Unbinder unbinder;
    private AppCompatActivity activity;
    /**
     * Last value passed to onHiddenChanged and read by onCreateOptionsMenu; set to false in
     * onActivityCreated.
     */
    private boolean hidden;
    private NavigationPresenter presenter;

    @BindView(R.id.surveyWebView)
    CustomWebView mSurveyWebView;
    @BindView(R.id.loadingView)
    View mLoadingView;
    @BindView(R.id.emptyView)
    ViewGroup mEmptyView;

    public SurveysRDFragment() {
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = createView(inflater, container, savedInstanceState, R.layout.fragment_surveys);
        this.unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.activity = (AppCompatActivity) this.getActivity();

        presenter = new NavigationPresenter(this, context, this.activity, this);
        presenter.start();

        this.hidden = false;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setHasOptionsMenu(true);
    }

    @Override
    public void onHiddenChanged(final boolean hidden) {
        super.onHiddenChanged(hidden);

        this.hidden = hidden;
        if (!hidden) {
            if (this.presenter != null)
                this.presenter.onStop();
        }
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Clearing first drops items already in the shared menu from the host or other fragments;
        // items come back only when the activity is set and this page is not hidden.
        menu.clear();
        if(this.activity != null && inflater != null) {
            if(!this.hidden)
               inflater.inflate(R.menu.other_apps_fragment_menu, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Returning false leaves item clicks to the host and other fragments.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // State is saved before the views are unbound.
        if(presenter != null)
            presenter.saveState();

        if (this.unbinder != null)
            this.unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();

        this.presenter.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();

        this.presenter.onDestroy();
    }

    public void loadSurveys() {
        // Before onActivityCreated there is no presenter, and the call is dropped, not queued.
        if(presenter != null)
            presenter.refreshData();
    }

    @Override
    public void navigateTo(final String url) {
        // Each call installs a new client. Returning true from shouldOverrideUrlLoading stops the
        // web view from following links itself, and the loading view is hidden once a page
        // finishes.
        mSurveyWebView.setWebViewClient(new PageLoadWebViewClient(context) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                SurveysRDFragment.this.openHome();
            }
        });
        mSurveyWebView.loadUrl(url);
    }

    @Override
    public void openHome() {
        // Checked because the view is null after unbinding.
        if(mLoadingView != null)
            mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void goBack() {
        this.mEmptyView.setVisibility(View.GONE);
    }

    @Override
    public void finishView() {
        this.mEmptyView.setVisibility(View.VISIBLE);
    }
}

package com.zalvelio.forbittrex.modules.store.presentation.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.ui.base.ViewFragment;
import app.account.view.ProductListView;
import app.account.presenter.SessionListPresenter;
import app.chart.style.AppUtils;

import com.zalvelio.forbittrex.modules.main.presentation.ui.activity.MainRDActivity;

import java.util.ArrayList;

import com.profittrading.forbinanceus.R;

/**
 * Shows announcements as cards in a container. Implements ProductListView so the presenter can
 * push either a list of strings or the empty state back to it.
 */
public class AnnouncementsRDFragment extends ViewFragment implements ProductListView {

    private MainRDActivity activity;

    @BindView(R.id.announcementsContainer)
    ViewGroup mAnnouncementsContainer;

    @BindView(R.id.emptyView)
    ViewGroup mEmptyView;

    @BindView(R.id.loadingView)
    View mLoadingView;

    private Unbinder unbinder;

    private boolean hidden;

    private SessionListPresenter presenter;

    public AnnouncementsRDFragment() { }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is null if onCreate never completed, so the guard keeps teardown from
        // throwing.
        if (presenter != null) {
            presenter.pauseSync();
        }

        // The unbinder is null if onCreateView never ran. Each onCreateView stores a fresh
        // binding, because unbinding the same binding twice throws IllegalStateException.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Applies the locale, creates the presenter and starts loading the announcements.
     *
     * @param savedInstanceState If the fragment is being re-created from
     *                           a previous saved state, this is the state.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The host must be a MainRDActivity; any other host throws ClassCastException here.
        activity = (MainRDActivity) getActivity();
        AppUtils.applyLocale(activity.getBaseContext());

        // The presenter is created once per fragment instance, so it outlives view re-creation
        // between onDestroyView and the next onCreateView.
        presenter = new SessionListPresenter(this, context, activity, this);
        presenter.refresh();

        // Starting not hidden lets onCreateOptionsMenu inflate the menu on first display.
        hidden = false;
    }

    /**
     * Called when the fragment is no longer resumed.
     */
    @Override
    public void onPause() {
        super.onPause();
        // This pairs with presenter.resume() in onResume, so each pause is matched by a resume.
        presenter.release();
    }

    /**
     * Called when the fragment is visible to the user and actively running.
     */
    @Override
    public void onResume() {
        super.onResume();

        presenter.resume();
    }

    /**
     * The lint warning for inflating with a null root is suppressed. The card's root layout params
     * are dropped and addView supplies default ones.
     */
    @SuppressLint("InflateParams")
    @Override
    public void showSessions(ArrayList<String> announcementsList) {
        // Each delivery replaces the cards shown. An empty list does not show the empty view.
        mAnnouncementsContainer.removeAllViews();
        for (String announcement : announcementsList) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.announcement_layout, null);

            view.findViewById(R.id.card_container);

            TextView textView = view.findViewById(R.id.message);
            String[] extractedUrls = AppUtils.extractUrls(announcement);

            // Links in the text are only made clickable when the announcement contains URLs
            if (extractedUrls != null && extractedUrls.length > 0) {
                textView.setText(announcement);
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            }
            else {
                textView.setText(announcement);
            }

            mAnnouncementsContainer.addView(view);
        }
    }

    /**
     * Called when the fragment's activity has been created; enables the options menu.
     *
     * @param savedInstanceState If the fragment is being re-created from
     *                           a previous saved state, this is the state.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void showEmpty() {
        // Only the empty view is changed; the loading view and any cards already added keep their
        // state.
        mEmptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Creates the content view for this Fragment and binds its views.
     *
     * @param inflater The LayoutInflater object
     * @param container If non-null, this is the parent view that
     *                     the fragment's UI should be attached to.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     *                           from a previous saved state.
     * @return Return the View for the fragment's UI
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createView(inflater, container, savedInstanceState, R.layout.fragment_announcements_rd);

        // The unbinder is kept so onDestroyView can null the bound fields once the view hierarchy
        // is gone.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    public void reloadAnnouncements() {
        if (presenter != null) {
            presenter.refresh();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning false leaves the item to the activity or other fragments.
        return false;
    }

    /**
     * Called when the hidden state of the fragment changes.
     *
     * @param hidden true if the fragment is now hidden, false otherwise.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Stored so onCreateOptionsMenu knows whether to add this fragment's items.
        this.hidden = hidden;

        // Only showing the fragment resumes the presenter; hiding it does not pause anything.
        if (!hidden && presenter != null) {
            presenter.resume();
        }
    }


    /**
     * Clears the options menu and inflates this fragment's menu while it is shown.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Clearing first removes items others added. A hidden fragment therefore leaves the menu
        // empty instead of adding its own items.
        menu.clear();

        if (activity != null && inflater != null && !hidden) {
            inflater.inflate(R.menu.other_apps_fragment_menu, menu);
        }
    }
}

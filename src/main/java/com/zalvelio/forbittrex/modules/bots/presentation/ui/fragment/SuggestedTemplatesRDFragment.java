/*
 * Shows a vertical list of suggested bot templates inside a templates activity and passes
 * lifecycle and selection events to a BotTemplatesPresenter. Views are bound in onCreateView, and
 * the presenter is built and started in onActivityCreated. After that, the presenter drives the
 * screen through showTemplates and showEmptyMessage. Both view callbacks check their bound views
 * for null, so a call that arrives when the bindings are cleared does nothing. Refreshes happen on
 * resume, when the fragment is shown again, and when reloadTemplates is called.
 */
package com.zalvelio.forbittrex.modules.bots.presentation.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.quote.model.BotTemplate;
import app.gridbot.listener.BotTemplatesView;
import app.bots.presenter.BotTemplatesPresenter;
import app.trading.bot.adapter.SuggestedTemplateAdapter;
import app.ui.base.ViewFragment;

import com.zalvelio.forbittrex.modules.bots.presentation.ui.activity.BotTemplatesRDActivity;
import com.profittrading.forbinanceus.R;

import java.util.ArrayList;

public class SuggestedTemplatesRDFragment extends ViewFragment implements BotTemplatesView {
    /**
     * Set in onActivityCreated by casting the host; the cast fails with ClassCastException under
     * any other activity type.
     */
    private BotTemplatesRDActivity activity;
    /**
     * Null until onActivityCreated, which is why every lifecycle hook and reloadTemplates check it
     * first.
     */
    private BotTemplatesPresenter presenter;
    private SuggestedTemplateAdapter templatesAdapter;
    /**
     * Mirrors the last onHiddenChanged value; onActivityCreated resets it to false.
     */
    private boolean hidden;
    private Unbinder unbinder;
    @BindView(R.id.templatesRecyclerView)
    RecyclerView mTemplatesRecyclerView;
    @BindView(R.id.loadingView)
    View mLoadingView;
    @BindView(R.id.loadingImage)
    ImageView mLoadingImage;
    @BindView(R.id.errorView)
    ViewGroup mErrorView;
    @BindView(R.id.error_text)
    TextView mErrorText;
    @BindView(R.id.emptyView)
    ViewGroup mEmptyView;
    @BindView(R.id.empty_text)
    TextView mEmptyText;

    /**
     * Creates a new adapter on every call instead of updating the old one, so each delivery
     * replaces the whole list; the RecyclerView and its layout manager are configured here rather
     * than in onCreateView.
     */
    @Override
    public void showTemplates(ArrayList<BotTemplate> templates) {
        if (mTemplatesRecyclerView == null) return;
        templatesAdapter = new SuggestedTemplateAdapter(getActivity(), templates);

        // Selection handling is sent back to the presenter; the fragment itself does nothing with
        // the chosen template.
        templatesAdapter.setListener(new SuggestedTemplateAdapter.SuggestedTemplateListener() {
            @Override
            public void onTemplateSelected(BotTemplate template) {
                presenter.onTemplateSelected(template);
            }
        });

        // Declares that item changes do not change the RecyclerView's own size, so it can skip
        // relayout of itself when the adapter changes.
        mTemplatesRecyclerView.setHasFixedSize(true);
        mTemplatesRecyclerView.setAdapter(templatesAdapter);

        // use a linear layout manager
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mTemplatesRecyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Only makes the empty view visible and sets its text if that view is also bound; nothing in
     * this class hides it again.
     */
    @Override
    public void showEmptyMessage(String string) {
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.VISIBLE);
            if (mEmptyText != null) {
                mEmptyText.setText(string);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // createView comes from ViewFragment and inflates the given layout; the returned root is
        // what ButterKnife binds against.
        View view = createView(inflater, container, savedInstanceState, R.layout.fragment_suggested_templates_rd);

        // Kept so onDestroy can clear the bound fields; it stays null if the view was never
        // created.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setHasOptionsMenu(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) presenter.onResume();
        // Checked for null because onCreateView may not have run, and unbind is called only here,
        // so it is not called twice.
        if (unbinder != null) unbinder.unbind();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (BotTemplatesRDActivity) getActivity();
        // The fragment is passed twice, in its role as the view and as the host fragment; context
        // is the field inherited from ViewFragment.
        presenter = new BotTemplatesPresenter(this, context, activity, this);
        presenter.onStart();
        // Visible from the presenter's first start until onHiddenChanged reports otherwise.
        hidden = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) presenter.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            // Every resume asks the presenter for fresh data.
            presenter.onRefresh();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        this.hidden = hidden;

        // Refreshes only when the fragment becomes visible; hiding it records the flag but
        // triggers nothing.
        if (!hidden && presenter != null) {
            presenter.onRefresh();
        }
    }

    /**
     * Lets the host force a full reload; it does nothing before onActivityCreated has created the
     * presenter.
     */
    public void reloadTemplates() {
        if (presenter != null) {
            presenter.reload();
        }
    }
}

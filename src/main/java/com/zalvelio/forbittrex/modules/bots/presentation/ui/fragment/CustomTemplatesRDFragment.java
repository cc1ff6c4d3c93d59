/*
 * Shows the user's bot templates as a list inside BotTemplatesRDActivity, driven by a
 * CustomTemplatesPresenter that calls back through showTemplates, showEmpty and hideEmpty. The
 * presenter is built and started in onActivityCreated, asked to refresh on resume and on
 * visibility changes, and stopped then destroyed in onDestroy. Row select, edit and delete actions
 * and drag reordering are passed to the presenter, and a drag updates the on-screen list before
 * the presenter hears of it.
 */
package com.zalvelio.forbittrex.modules.bots.presentation.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.ui.base.ViewFragment;
import app.quote.model.BotTemplate;
import app.trading.bot.adapter.BotTemplateAdapter;
import app.gridbot.listener.CustomTemplatesView;
import app.bots.presenter.CustomTemplatesPresenter;

import com.zalvelio.forbittrex.modules.bots.presentation.ui.activity.BotTemplatesRDActivity;
import com.profittrading.forbinanceus.R;

import java.util.ArrayList;

public class CustomTemplatesRDFragment extends ViewFragment implements CustomTemplatesView {
    private Unbinder unbinder;
    private BotTemplatesRDActivity templatesActivity;
    private CustomTemplatesPresenter presenter;
    private BotTemplateAdapter templatesAdapter;
    /**
     * Starts false in onActivityCreated and afterwards follows each onHiddenChanged call.
     */
    private boolean visible;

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
     * Both this and onHiddenChanged(false) ask the presenter to refresh.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (presenter != null) {
            presenter.onRefresh();
        }
    }

    /**
     * Public entry for asking the presenter to reload; it does nothing until onActivityCreated has
     * built the presenter.
     */
    public void reloadTemplates() {
        if (presenter != null) {
            presenter.reload();
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The host must be a BotTemplatesRDActivity, or the cast throws; the presenter is started
        // right away, and since onActivityCreated follows onCreateView, the views are already
        // bound.
        templatesActivity = (BotTemplatesRDActivity)getActivity();
        presenter = new CustomTemplatesPresenter(this, context, templatesActivity, this);
        presenter.onStart();

        visible = false;
    }

    @Override
    public void hideEmpty() {
        // Views are null before binding and after unbind, hence the null checks in each view
        // callback.
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showEmpty(String message) {
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.VISIBLE);

            if (mEmptyText != null) {
                mEmptyText.setText(message);
            }
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = createView(inflater, container, savedInstanceState, R.layout.fragment_custom_templates_rd);
        unbinder = ButterKnife.bind(this, mainView);

        return mainView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Presenter stop comes before unbind, while views are still bound. onDestroy is sent
        // right after it.
        if (presenter != null) {
            presenter.onStop();
            presenter.onDestroy();
        }

        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void showTemplates(ArrayList<BotTemplate> templates) {
        if (mTemplatesRecyclerView != null) {
            // The first call with a bound list builds the adapter, click listener, layout manager
            // and drag helper, and later calls only replace the items; while the list is unbound,
            // the templates are dropped and setup waits for a later call.
            if (templatesAdapter == null) {
                templatesAdapter = new BotTemplateAdapter(getActivity(), templates);
                templatesAdapter.setListener(new BotTemplateAdapter.TemplateActionListener() {
                    @Override
                    public void onSelect(BotTemplate item) {
                        presenter.chooseTemplate(item);
                    }

                    @Override
                    public void onDelete(BotTemplate item) {
                        presenter.deleteTemplate(item);
                    }

                    @Override
                    public void onEdit(BotTemplate item) {
                        presenter.useTemplate(item);
                    }
                });

                // Declares that adapter changes do not resize the RecyclerView itself, so item
                // updates need no full relayout.
                mTemplatesRecyclerView.setHasFixedSize(true);

                mTemplatesRecyclerView.setAdapter(templatesAdapter);
                LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                mTemplatesRecyclerView.setLayoutManager(llm);

                // Drag up/down to reorder templates; swiping is disabled
                ItemTouchHelper.SimpleCallback itemTouchCallback = new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
                    @Override
                    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target){
                        // ItemTouchHelper calls onMove each time the dragged row passes a
                        // neighbour, so dragging row 1 down to row 3 gives moves 1 to 2 and then 2
                        // to 3, each swapped in the adapter, announced, and sent to the presenter
                        // in that order.
                        int fromPosition = source.getAdapterPosition();
                        int toPosition = target.getAdapterPosition();

                        templatesAdapter.swapItems(fromPosition, toPosition);

                        recyclerView.getAdapter().notifyItemMoved(fromPosition, toPosition);

                        presenter.moveTemplate(fromPosition, toPosition);

                        // Returning true tells ItemTouchHelper the move happened, so it calls onMoved;
                        // the move is already applied above.
                        return true;
                    }

                    @Override
                    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                    }
                };

                ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemTouchCallback);
                itemTouchHelper.attachToRecyclerView(mTemplatesRecyclerView);
           } else {
                // Keeps the existing adapter, listener and touch helper, so only the data changes.
                templatesAdapter.setItems(templates);
           }
        }
    }

    @Override
    public void onHiddenChanged(boolean isVisibleToUser) {
        super.onHiddenChanged(isVisibleToUser);

        visible = isVisibleToUser;
        // Leaving view triggers a refresh, in the same way as onResume.
        if (!isVisibleToUser) {
            if (presenter != null) {
                presenter.onRefresh();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}

/*
 * Shows a paged list of transaction history with two filter spinners, swipe-to-refresh and
 * loading, empty and error panels, all driven by an OrdersPresenter that calls back into the view
 * methods here. Views are bound in onCreateView, and the presenter is built only in
 * onActivityCreated, after binding, so its callbacks find the views in place. Lifecycle and menu
 * events are forwarded to the presenter. Paging state lives in the loadingMore and hasMore fields,
 * which the scroll listener installed by showPage reads live, loadMoreItems sets and appendItems
 * resets. The hidden flag, taken from the "isHidden" argument and from onHiddenChanged, suppresses
 * the options menu.
 */
package com.zalvelio.forbittrex.modules.trading.presentation.ui.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.orders.presenter.OrdersPresenter;
import app.ui.base.ViewFragment;
import app.chart.trade.listener.HistoryListener;
import app.balance.adapter.TransactionHistoryAdapter;
import app.exchange.model.TransactionItem;
import app.chart.style.AppUtils;
import com.zalvelio.forbittrex.modules.common.presentation.ui.activity.BaseActivity;
import com.zalvelio.forbittrex.modules.utils.widget.EndlessScrollListener;
import com.profittrading.forbinanceus.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class TransactionsHistoryRDFragment extends ViewFragment implements HistoryListener {

    /**
     * Set in onCreateView and released in onDestroy; after unbind every bound view field is null,
     * which is why the display methods null-check before touching views.
     */
    private Unbinder unbinder;
    /**
     * Cast from the host in onActivityCreated, so the host must be a BaseActivity;
     * onCreateOptionsMenu returns early while it is still null.
     */
    private BaseActivity activity;
    private OrdersPresenter presenter;
    private boolean hidden;

    private TransactionHistoryAdapter adapter;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.transactionsHistoryRecyclerView)
    RecyclerView mTransactionsHistoryRecyclerView;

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

    @BindView(R.id.symbolFilterSpinner)
    AppCompatSpinner mSymbolFilterSpinner;

    @BindView(R.id.typeFilterSpinner)
    AppCompatSpinner mTypeFilterSpinner;

    /**
     * Read by the anonymous scroll listener on each scroll, not copied, so changes made in
     * loadMoreItems and appendItems take effect at once.
     */
    private boolean loadingMore = false;
    private boolean hasMore = false;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (BaseActivity) getActivity();

        AppUtils.setupContext(activity.getBaseContext());

        mSwipeRefreshLayout.setColorSchemeColors(
                ContextCompat.getColor(context, R.color.colorPrimary),
                ContextCompat.getColor(context, R.color.colorPrimary),
                ContextCompat.getColor(context, R.color.colorPrimary)
        );

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe indicator is turned off immediately instead of waiting for the reload,
                // so it never stays visible.
                mSwipeRefreshLayout.setRefreshing(false);
                presenter.onRefresh();
            }
        });

        // Defaults to shown; a missing "isHidden" key also yields false, because Bundle.getBoolean
        // returns false when the key is absent.
        hidden = false;
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            hidden = bundle.getBoolean("isHidden");
        }
        // Built only here, so onPause and onResume, which call the presenter without a null check,
        // rely on onActivityCreated having run first.
        presenter = new OrdersPresenter(this, context, activity, this);
        presenter.initList();
        presenter.onStart();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the framework never calls onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public boolean isEmpty() {
        return hidden;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_transactions_history_rd, container, false);
        // Fills every @BindView field and the click handler; the returned Unbinder undoes both.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (unbinder != null) {
            unbinder.unbind();
        }

        if (presenter != null) {
            // Stops presenter requests after the views have been released.
            presenter.stopRequests();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Skips the menu while not attached to an activity, or while hidden, so a hidden fragment
        // leaves the host menu as it is.
        if (activity == null) {
            return;
        }

        if (inflater == null || hidden) {
            return;
        }

        // Removes items already inflated by the host or other fragments, so only this fragment's
        // menu shows.
        menu.clear();

        inflater.inflate(R.menu.transactions_history_fragment_menu, menu);

        if (presenter != null) {
            // onStart runs again each time the menu is created, in addition to the call in
            // onActivityCreated.
            presenter.onStart();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        }

        return false;
    }

    @Override
    public void showPage(final ArrayList<TransactionItem> data, final int currentPage,
                                  final int visibleThreshold) {

        // Each call builds a new adapter over the given list, replacing whatever items were shown
        // before.
        adapter = new TransactionHistoryAdapter(getActivity(), data);

        mTransactionsHistoryRecyclerView.setHasFixedSize(true);
        mTransactionsHistoryRecyclerView.setAdapter(adapter);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);

        mTransactionsHistoryRecyclerView.setLayoutManager(layoutManager);

        // Without clearing, repeated showPage calls would stack listeners, and each one would call
        // loadNextPage.
        mTransactionsHistoryRecyclerView.clearOnScrollListeners();
        mTransactionsHistoryRecyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {

            @Override
            public int getVisibleThreshold() {
                // The threshold captured from this call, fixed for the life of this listener.
                return visibleThreshold;
            }

            @Override
            public boolean isLastPage() {
                return hasMore;
            }

            @Override
            public boolean isLoading() {
                return loadingMore;
            }

            // Asks the presenter for the next page once the list nears its end
            @Override
            protected void loadMoreItems() {
                // Set before the request so isLoading blocks further requests until appendItems
                // resets it.
                loadingMore = true;
                presenter.loadNextPage();
            }

        });

        if (currentPage > 1) {
            adapter.showLoadingRow();
            hasMore = false;
        } else {
            adapter.removeLoadingRow();
            hasMore = true;
        }
    }

    @Override
    public void appendItems(final ArrayList<TransactionItem> data, final boolean hasMore) {

        // Pages that arrive before showPage has created an adapter are dropped.
        if (adapter == null) {
            return;
        }

        adapter.removeLoadingRow();
        // Clears the guard so the scroll listener may request another page.
        loadingMore = false;
        this.hasMore = hasMore;

        adapter.addItems(data);

        if (!hasMore) {
            adapter.showLoadingRow();
        }
    }

    @Override
    public void setTypeOptions(final ArrayList<String> data, final int selectedIndex) {
        if (mSymbolFilterSpinner == null) {
            return;
        }

        // This local adapter shadows the list adapter field, which stays untouched.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.spinner_transactions_history_main_item, data);
        adapter.setDropDownViewResource(R.layout.spinner_transactions_history_layout);
        mSymbolFilterSpinner.setAdapter(adapter);

        // The listener is set before setSelection, so the initial selectedIndex can also reach the
        // presenter through onTypeSelected.
        mSymbolFilterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                presenter.onTypeSelected(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        mSymbolFilterSpinner.setSelection(selectedIndex);

        // Tints the popup background to the theme colour; any failure is swallowed and the spinner
        // keeps its default popup.
        try {
            Drawable drawable = getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult);
            DrawableCompat.setTint(drawable, AppUtils.getColorFromAttr(context, R.attr.backgroundPrimaryColor));
            mSymbolFilterSpinner.setPopupBackgroundDrawable(drawable);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void setSideOptions(final ArrayList<String> data, final int selectedIndex) {
        if (mTypeFilterSpinner == null) {
            return;
        }

        // Same pattern as setTypeOptions, but choices on this spinner go to onSideSelected.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.spinner_transactions_history_main_item, data);
        adapter.setDropDownViewResource(R.layout.spinner_transactions_history_layout);
        mTypeFilterSpinner.setAdapter(adapter);

        mTypeFilterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                presenter.onSideSelected(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        mTypeFilterSpinner.setSelection(selectedIndex);

        try {
            Drawable drawable = getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult);
            DrawableCompat.setTint(drawable, AppUtils.getColorFromAttr(context, R.attr.backgroundPrimaryColor));
            mTypeFilterSpinner.setPopupBackgroundDrawable(drawable);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Stored before the presenter call; the presenter is notified only when the fragment
        // becomes visible.
        this.hidden = hidden;

        if (!hidden && presenter != null) {
            presenter.onViewResumed();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Not null-checked, unlike onHiddenChanged, so presenter must already exist.
        presenter.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onViewResumed();
    }

    @Override
    public void showLoading() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
            // Reloads the animated loading image through Glide on every call.
            Glide.with(context).asGif().load(R.raw.loading).into(mLoadingImage);
        }
    }

    @Override
    public void hideLoading() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void clearList() {
        // Only hides the empty panel; the list adapter's items are not changed.
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void clearError() {
        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showEmpty(final String message) {
        if (mEmptyView != null) {
            // Only mEmptyView is checked, since the two views are bound and unbound together.
            mEmptyText.setText(message);
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showError(final String message) {
        if (mErrorView != null) {
            mErrorText.setText(message);
            mErrorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Wired to the view by the binding class through a debouncing click listener.
     */
    @OnClick(R.id.symbolFilterView)
    public void onSymbolFilterViewButtonClicked() {
        if (presenter != null) {
            presenter.onStop();
        }
    }
}

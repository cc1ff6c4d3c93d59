/*
 * Hosts a searchable, sortable list of markets from which the user picks one to add as a favorite,
 * with the data work handed to an AddFavoritePresenter built in onCreate. The presenter answers
 * through the DataLoadListener callbacks: onRetry sets up the list adapter and spinner styling,
 * onItemsChanged fills the market spinner, and onTickersLoaded pushes rows and the sort state into
 * the adapter. User input flows the other way, since search text, the clear icon, the sort header,
 * spinner picks, row taps and pull-to-refresh each call a presenter method. ButterKnife injects
 * the view fields and nulls them on destroy, which is why most callbacks first check a view for
 * null.
 */
package com.zalvelio.forbittrex.modules.favorites.presentation.ui.activity;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import app.exchange.model.MarketInfo;
import app.chart.style.AppUtils;
import app.favorites.adapter.AddFavoriteAdapter;
import app.favorites.presenter.AddFavoritePresenter;
import app.ticker.callback.DataLoadListener;

import com.zalvelio.forbittrex.modules.common.presentation.ui.activity.BaseActivity;
import com.profittrading.forbinanceus.R;

import java.util.ArrayList;

public class AddFavoriteItemActivity extends BaseActivity implements DataLoadListener {
    @BindView(R.id.coinTitle)
    TextView mCoinTitle;

    @BindView(R.id.coinSortIcon)
    ImageView mCoinSortIcon;

    @BindView(R.id.loadingImage)
    ImageView mLoadingImage;

    @BindView(R.id.searchFilter)
    EditText mSearchFilter;

    @BindView(R.id.marketSpinner)
    AppCompatSpinner mMarketSpinner;

    @BindView(R.id.marketsRecyclerView)
    RecyclerView mMarketsRecyclerView;

    @BindView(R.id.loadingView)
    View mLoadingView;

    @BindView(R.id.emptyView)
    ViewGroup mEmptyView;

    @BindView(R.id.empty_text)
    TextView mEmptyText;

    @BindView(R.id.errorView)
    ViewGroup mErrorView;

    @BindView(R.id.error_text)
    TextView mErrorText;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Created in onCreate; onPause and onResume call it without a null check, which holds because
     * onCreate always runs before them.
     */
    private AddFavoritePresenter presenter;
    /**
     * Assigned only in onRetry, so onTickersLoaded, which calls setItems without a null check,
     * depends on onRetry having run before any tickers arrive.
     */
    private AddFavoriteAdapter marketsAdapter;

    private Context context;
    private Unbinder unbinder;

    /**
     * Tapping the coin header only asks the presenter to flip the order; the icon changes only
     * when a sort string reaches onTickersLoaded.
     */
    @OnClick(R.id.coinTitleView)
    public void onCoinTitleView() {
        presenter.toggleSortOrder();
    }

    @Override
    public void onTickersLoaded(ArrayList<MarketInfo> items, String sort) {
        // mCoinTitle serves as the sign that views are still bound; after unbind every field is
        // null and the update is dropped.
        if (mCoinTitle != null) {
            // The comparison ignores case: 'name_top_down' shows the down arrow and
            // 'name_down_top' the up arrow, while any other string keeps the current icon but
            // still sets the items.
            if (sort.equalsIgnoreCase("name_top_down")) {
                mCoinSortIcon.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.sort_down));
            } else if (sort.equalsIgnoreCase("name_down_top")) {
                mCoinSortIcon.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.sort_up));
            }

            marketsAdapter.setItems(items);
        }
    }

    @Override
    public void showLoading() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);

            // Glide reloads the raw GIF into the loading image each time the overlay is shown, and
            // ties the request to this activity's lifecycle.
            Glide.with(this)
                    .asGif()
                    .load(R.raw.loading)
                    .into(mLoadingImage);
        }
    }

    @Override
    public void hideLoading() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMessage(String message) {
        // Only the error view is made visible; the empty view and the list are left as they are.
        if (mErrorText != null) {
            mErrorText.setText(message);
            mErrorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefresh() {
        mEmptyView.setVisibility(View.GONE);
    }

    @Override
    public void onRetry() {
        // Each call replaces the adapter with a new instance, whose rows arrive later through
        // onTickersLoaded; a tapped row goes straight to presenter.addFavorite.
        marketsAdapter = new AddFavoriteAdapter(AddFavoriteItemActivity.this);
        marketsAdapter.setItemClickListener(new AddFavoriteAdapter.OnItemClickListener() {
            @Override
            public void onItemSelected(MarketInfo marketInfo) {
                presenter.addFavorite(marketInfo);
            }
        });

        // Markets list
        mMarketsRecyclerView.setHasFixedSize(true);
        mMarketsRecyclerView.setAdapter(marketsAdapter);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mMarketsRecyclerView.setLayoutManager(layoutManager);
        layoutManager.setAutoMeasureEnabled(true);

        // Resets the icon to the down arrow, the same one onTickersLoaded shows for
        // 'name_top_down'.
        mCoinSortIcon.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.sort_down));

        // Tints the spinner popup with the theme's backgroundPrimaryColor; if fetching or tinting
        // throws, the exception is ignored and the popup keeps its default background.
        try {
            Drawable drawable = getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult);
            androidx.core.graphics.drawable.DrawableCompat.setTint(drawable, AppUtils.getThemeColor(context, R.attr.backgroundPrimaryColor));
            mMarketSpinner.setPopupBackgroundDrawable(drawable);
        } catch (Exception e) {
            // Suppressed
        }

        // Focus
        final Handler pauseAppHandler = new Handler(Looper.getMainLooper());
        // After one second, turns touch focus back on for the search field that onCreate made
        // non-focusable, which also makes it focusable again. The null check covers the activity
        // being destroyed and unbound before the delay ends.
        pauseAppHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mSearchFilter != null) {
                    mSearchFilter.setFocusableInTouchMode(true);
                }
            }
        }, 1000);
    }

    @Override
    public void onEmpty() {
    }

    @Override
    public void onItemsChanged(ArrayList<String> marketsList, int selection) {
        // Fiat
        ArrayAdapter<String> fiatArrayAdapter = new ArrayAdapter<>(context,
                R.layout.spinner_fiat_main_item, marketsList);

        fiatArrayAdapter.setDropDownViewResource(R.layout.spinner_wallet_fiat_layout);
        mMarketSpinner.setAdapter(fiatArrayAdapter);

        mMarketSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                presenter.onMarketSelected(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        if (mMarketSpinner != null) {
            mMarketSpinner.setSelection(selection);

            // The spinner is tinted with colorPrimary and enabled only when it has two or more
            // entries; a null, empty or one-entry list clears the tint and disables it, so a
            // single market cannot be changed.
            if (marketsList != null && !marketsList.isEmpty() && marketsList.size() != 1) {
                mMarketSpinner.getBackground().setColorFilter(AppUtils.getThemeColor(context, R.attr.colorPrimary), PorterDuff.Mode.SRC_IN);
                mMarketSpinner.setEnabled(true);
            } else {
                mMarketSpinner.getBackground().setColorFilter(0, PorterDuff.Mode.CLEAR);
                mMarketSpinner.setEnabled(false);
            }
        }
    }

    /**
     * Focus is cleared before the keyboard is hidden so the field does not keep its cursor.
     */
    public void hideKeyboard() {
        mSearchFilter.clearFocus();

        AppUtils.hideKeyboard(AddFavoriteItemActivity.this, mSearchFilter);
    }

    @OnClick(R.id.backButton)
    public void onBackButtonPressed() {
        onBackPressed();
    }

    @OnClick(R.id.clearIcon)
    public void onClearIconButtonPressed() {
        // setText fires the watcher added in onCreate, so filterItems receives the empty string
        // both from that watcher and from the call that follows.
        mSearchFilter.setText("");
        presenter.filterItems("");

        hideKeyboard();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_favorite_item);

        unbinder = ButterKnife.bind(this);

        // Keep screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Init
        context = this;

        // Swipe and refresh
        mSwipeRefreshLayout.setColorSchemeColors(androidx.core.content.ContextCompat.getColor(AddFavoriteItemActivity.this, R.color.colorPrimary), androidx.core.content.ContextCompat.getColor(context, R.color.colorPrimary), androidx.core.content.ContextCompat.getColor(context, R.color.colorPrimary));
        // The pull indicator is dismissed at once instead of spinning until data arrives; the
        // reload itself is left to presenter.refresh.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mSwipeRefreshLayout.setRefreshing(false);

                // Reload
                presenter.refresh();
            }
        });

        // Stays empty when there are no extras; when extras exist but lack TRADING_MODE,
        // getStringExtra returns null, and that null is what the presenter receives.
        String tradingMode = "";
        if (getIntent().getExtras() != null) {
            tradingMode = getIntent().getStringExtra("TRADING_MODE");
        }

        // Init
        presenter = new AddFavoritePresenter(this, context, this, tradingMode);
        presenter.initialize();

        mSearchFilter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit, including the clear icon's reset, filters again using the whole
                // current text.
                presenter.filterItems(mSearchFilter.getText().toString());
            }
        });

        // EditText
        mSearchFilter.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Only the Done action is consumed; returning false for any other action lets the
                // default editor handling run.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Hide keyboard
                    hideKeyboard();

                    return true;
                }

                return false;
            }
        });

        // Keeps the search field from taking focus at start; the delayed task in onRetry turns
        // touch focus back on.
        mSearchFilter.setFocusable(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unbinding first nulls every view field, so presenter callbacks that arrive afterwards
        // hit the null checks instead of stale views.
        if (unbinder != null) {
            unbinder.unbind();
        }

        if (presenter != null) {
            presenter.onDetach();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        presenter.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, including the first one after onCreate, so markets are reloaded
        // each time the screen comes back to the foreground.
        presenter.reloadMarkets();
    }
}

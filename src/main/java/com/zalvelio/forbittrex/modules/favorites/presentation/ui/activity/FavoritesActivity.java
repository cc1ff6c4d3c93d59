/*
 * Shows the saved favorite trading pairs in a two-column grid that can be reordered by dragging
 * and switched into a selection mode for deleting, with a FavoritesPresenter built in onCreate
 * doing the data work. The presenter answers through TickerListener: onOrdersLoaded sets up or
 * refreshes the grid, while onPaused, onConnected, onResumed and onDisconnected switch selection
 * on or off and show or hide the edit and delete menu items. The menu items exist only after
 * onCreateOptionsMenu, so those callbacks check them for null. Menu taps, the add button, drags
 * and a result for request 104 flow back as presenter calls.
 */
package com.zalvelio.forbittrex.modules.favorites.presentation.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.favorites.adapter.FavoritesAdapter;
import app.favorites.presenter.FavoritesPresenter;
import app.ticker.callback.TickerListener;
import app.trade.orders.model.TradingPair;

import com.zalvelio.forbittrex.modules.common.presentation.ui.activity.BaseActivity;
import com.profittrading.forbinanceus.R;

import java.util.ArrayList;

public class FavoritesActivity extends BaseActivity implements TickerListener {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.genericToolbarTitle)
    TextView mToolbarTitle;

    @BindView(R.id.favoritesRecyclerView)
    RecyclerView mFavoritesRecyclerView;

    @BindView(R.id.loadingImage)
    ImageView mLoadingImage;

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

    private FavoritesPresenter presenter;
    private FavoritesAdapter favoritesAdapter;

    private Context context;
    private Unbinder unbinder;

    /**
     * Null until onCreateOptionsMenu runs, so the menu callbacks skip them until then.
     */
    private MenuItem editMenuItem;
    private MenuItem deleteMenuItem;

    @Override
    public void onOrdersLoaded(ArrayList<TradingPair> favorites) {
        if (mFavoritesRecyclerView != null) {
            // The first load builds the adapter, the grid and the drag helper; every later load
            // only swaps the items, so the touch helper is attached once.
            if (favoritesAdapter == null) {
                favoritesAdapter = new FavoritesAdapter(FavoritesActivity.this, favorites);
                // Chart taps go to onItemInfoClicked, plain taps to onItemClicked and long presses
                // to onItemLongClicked.
                favoritesAdapter.setActionListener(new FavoritesAdapter.FavoriteActionListener() {
                    @Override
                    public void onChartClicked(TradingPair item) {
                        presenter.onItemInfoClicked(item);
                    }

                    @Override
                    public void onSelectionToggled(TradingPair item) {
                        presenter.onItemClicked(item);
                    }

                    @Override
                    public void onItemLongClicked(TradingPair item) {
                        presenter.onItemLongClicked(item);
                    }
                });

                // Favorites list
                mFavoritesRecyclerView.setHasFixedSize(true);
                mFavoritesRecyclerView.setAdapter(favoritesAdapter);

                // Two columns, laid out top to bottom.
                RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false);
                mFavoritesRecyclerView.setLayoutManager(layoutManager);

                // Drag to reorder
                ItemTouchHelper.SimpleCallback reordreingCallbacks = new ItemTouchHelper.SimpleCallback(ItemTouchHelper.DOWN | ItemTouchHelper.UP | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0) {
                    @Override
                    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder sourceHolder, RecyclerView.ViewHolder targetHolder) {
                        // Positions are read at move time: dragging the item at 4 onto 1 gives
                        // notifyItemMoved(4, 1) for the animation and moveFavorite(4, 1) to tell
                        // the presenter. Returning true lets ItemTouchHelper carry on dragging
                        // from the new position.
                        int sourceIndex = sourceHolder.getAdapterPosition();
                        int targetIndex = targetHolder.getAdapterPosition();

                        recyclerView.getAdapter().notifyItemMoved(sourceIndex, targetIndex);
                        presenter.moveFavorite(sourceIndex, targetIndex);

                        return true;
                    }

                    @Override
                    public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
                    }
                };

                ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(reordreingCallbacks);
                mItemTouchHelper.attachToRecyclerView(mFavoritesRecyclerView);
            } else {
                favoritesAdapter.setItems(favorites);
            }
        }
    }

    @Override
    public void onConnected() {
        // Turns adapter selection off and hides delete, leaving the edit item alone; nothing
        // happens before the adapter exists.
        if (favoritesAdapter != null) {
            // Update menu
            favoritesAdapter.setSelectionEnabled(false);

            if (deleteMenuItem != null) {
                deleteMenuItem.setVisible(false);
            }
        }
    }

    @Override
    public void onDisconnected() {
        if (editMenuItem != null) {
            editMenuItem.setVisible(false);
        }
    }

    @Override
    public void onCleared() {
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPaused() {
        // Acts only once the adapter exists: selection is turned on, delete is shown with a
        // white-tinted icon and edit is hidden.
        if (favoritesAdapter != null) {
            // Update menu
            favoritesAdapter.setSelectionEnabled(true);

            if (deleteMenuItem != null) {
                deleteMenuItem.setVisible(true);

                Drawable deleteIcon = androidx.core.content.ContextCompat.getDrawable(context, R.drawable.ic_delete);
                androidx.core.graphics.drawable.DrawableCompat.setTint(androidx.core.graphics.drawable.DrawableCompat.wrap(deleteIcon), getResources().getColor(R.color.white));

                deleteMenuItem.setIcon(deleteIcon);
            }

            if (editMenuItem != null) {
                editMenuItem.setVisible(false);
            }
        }
    }

    @Override
    public void onResumed() {
        // Shows the edit item with a white-tinted icon; unlike onPaused, this does not wait for
        // the adapter.
        if (editMenuItem != null) {
            editMenuItem.setVisible(true);

            Drawable editIcon = androidx.core.content.ContextCompat.getDrawable(context, R.drawable.ic_edit);
            androidx.core.graphics.drawable.DrawableCompat.setTint(androidx.core.graphics.drawable.DrawableCompat.wrap(editIcon), getResources().getColor(R.color.white));

            editMenuItem.setIcon(editIcon);
        }
    }

    @Override
    public void onError(String message) {
        // The message is shown in the empty view's text, not in the bound error view.
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.VISIBLE);

            if (mEmptyText != null) {
                mEmptyText.setText(message);
            }
        }
    }

    @OnClick(R.id.addFavoriteButton)
    public void onAddFavoriteButtonClicked() {
        if (presenter != null) {
            presenter.openExchange();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorites);

        unbinder = ButterKnife.bind(this);

        // Keep screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Init
        context = this;

        // The toolbar becomes the action bar with a back arrow, and both built-in titles are
        // blanked so only genericToolbarTitle shows the heading, with its compound drawables
        // removed and clicks turned off.
        setSupportActionBar(mToolbar);

        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("");

        mToolbar.setNavigationIcon(R.drawable.ic_action_navigation_arrow_back);

        mToolbar.setTitle("");
        mToolbarTitle.setVisibility(View.VISIBLE);
        mToolbarTitle.setClickable(false);
        mToolbarTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        mToolbarTitle.setText(getString(R.string.favorites_activity_title));

        // Extras
        int selectedValue = 0;
        // FROM_CODE falls back to 0 both when there are no extras and when the key is missing, and
        // it is passed unchanged to the presenter.
        if (getIntent().getExtras() != null) {
            selectedValue = getIntent().getIntExtra("FROM_CODE", 0);
        }

        // Init
        presenter = new FavoritesPresenter(this, context, this, selectedValue);
        presenter.initialize();
    }

    // Inflate menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.favorites_activity_menu, menu);

        editMenuItem = menu.findItem(R.id.edit_favorites);
        deleteMenuItem = menu.findItem(R.id.delete_favorites);

        // Called after both items are looked up, so any menu callback it triggers finds them set.
        presenter.updateEmptyState();

        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (unbinder != null) {
            unbinder.unbind();
        }

        if (presenter != null) {
            presenter.onDetach();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home goes back, edit starts selection and delete removes the selection through the
        // presenter; any other id returns false so default handling runs.
        switch (item.getItemId()) {
            case android.R.id.home: {
                onBackPressed();

                return true;
            }

            case R.id.edit_favorites: {
                if (presenter != null) {
                    presenter.startSelection();
                }

                return true;
            }

            case R.id.delete_favorites: {
                if (presenter != null) {
                    presenter.deleteSelected();
                }

                return true;
            }
        }

        return false;
    }

    @Override
    public void onPause() {
        super.onPause();

        presenter.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, including the first one after onCreate.
        presenter.refreshAll();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 104 with RESULT_OK reloads the list; any other code or result is ignored.
        if (requestCode == 104) {
            if (resultCode == RESULT_OK) {
                presenter.reloadList();
            }
        }
    }
}

/*
 * Binds FavoritesActivity's toolbar, grid, loading, empty and error views by id into the
 * activity's fields, and wires clicks on the add button to onAddFavoriteButtonClicked. unbind
 * nulls those fields and removes the click listener, and it may run only once.
 */
package com.zalvelio.forbittrex.modules.favorites.presentation.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.profittrading.forbinanceus.R;

public class FavoritesActivity_ViewBinding implements Unbinder {
    private FavoritesActivity target;

    /**
     * Kept so unbind can remove the click listener set on it.
     */
    private View viewAddFavoriteButton;

    public FavoritesActivity_ViewBinding(final FavoritesActivity target, View source) {
        this.target = target;

        View view;
        // Every lookup is required: a missing id or a wrong view type fails here, and the quoted
        // field text names it in the failure.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mToolbarTitle = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.genericToolbarTitle, "field 'mToolbarTitle'", TextView.class);
        target.mFavoritesRecyclerView = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.favoritesRecyclerView, "field 'mFavoritesRecyclerView'", RecyclerView.class);
        // loadingView is taken as a plain View, so no type is checked for it.
        target.mLoadingView = Utils.findRequiredView(source, com.profittrading.forbinanceus.R.id.loadingView, "field 'mLoadingView'");
        target.mLoadingImage = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.loadingImage, "field 'mLoadingImage'", ImageView.class);
        target.mErrorView = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.errorView, "field 'mErrorView'", ViewGroup.class);
        target.mErrorText = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.error_text, "field 'mErrorText'", TextView.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.emptyView, "field 'mEmptyView'", ViewGroup.class);
        target.mEmptyText = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.empty_text, "field 'mEmptyText'", TextView.class);
        view = Utils.findRequiredView(source, com.profittrading.forbinanceus.R.id.addFavoriteButton, "method 'onAddFavoriteButtonClicked'");
        viewAddFavoriteButton = view;
        // Debouncing drops clicks that arrive before the previous one is processed, so a fast
        // double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAddFavoriteButtonClicked();
            }
        });
    }

    @Override
    public void unbind() {
        FavoritesActivity target = this.target;
        // Clearing target first makes a second call throw instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mToolbarTitle = null;
        target.mFavoritesRecyclerView = null;
        target.mLoadingView = null;
        target.mLoadingImage = null;
        target.mErrorView = null;
        target.mErrorText = null;
        target.mEmptyView = null;
        target.mEmptyText = null;

        // Removing the listener releases the activity that the anonymous listener holds.
        viewAddFavoriteButton.setOnClickListener(null);
        viewAddFavoriteButton = null;
    }
}

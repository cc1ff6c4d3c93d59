/*
 * Binds the views and click handlers of AddFavoriteItemActivity in ButterKnife's pattern. The
 * constructor looks up each view by id under the given root and stores it in the matching activity
 * field. It also wires three clickable views to the activity's handler methods. unbind reverses
 * this by nulling every field and detaching the listeners, and it can run only once.
 */
package com.zalvelio.forbittrex.modules.favorites.presentation.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.profittrading.forbinanceus.R;

public class AddFavoriteItemActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind, and that null is how a repeated unbind is detected.
   */
  private AddFavoriteItemActivity target;

  /**
   * The clickable views are kept here so unbind can remove their listeners; the activity fields
   * hold only the views it reads.
   */
  private View viewBackButton;

  private View viewCoinTitle;

  private View viewClearIcon;

  public AddFavoriteItemActivity_ViewBinding(final AddFavoriteItemActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails if the id is absent or has the wrong view type, and the quoted
    // text names the field in that failure.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mMarketsRecyclerView = Utils.findRequiredViewAsType(source, R.id.marketsRecyclerView, "field 'mMarketsRecyclerView'", RecyclerView.class);
    // loadingView is bound as a plain View, so no type is checked for it.
    target.mLoadingView = Utils.findRequiredView(source, R.id.loadingView, "field 'mLoadingView'");
    target.mLoadingImage = Utils.findRequiredViewAsType(source, R.id.loadingImage, "field 'mLoadingImage'", ImageView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'mEmptyView'", ViewGroup.class);
    target.mEmptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'mEmptyText'", TextView.class);
    target.mErrorView = Utils.findRequiredViewAsType(source, R.id.errorView, "field 'mErrorView'", ViewGroup.class);
    target.mErrorText = Utils.findRequiredViewAsType(source, R.id.error_text, "field 'mErrorText'", TextView.class);
    target.mCoinTitle = Utils.findRequiredViewAsType(source, R.id.coinTitle, "field 'mCoinTitle'", TextView.class);
    target.mCoinSortIcon = Utils.findRequiredViewAsType(source, R.id.coinSortIcon, "field 'mCoinSortIcon'", ImageView.class);
    target.mSearchFilter = Utils.findRequiredViewAsType(source, R.id.searchFilter, "field 'mSearchFilter'", EditText.class);
    target.mMarketSpinner = Utils.findRequiredViewAsType(source, R.id.marketSpinner, "field 'mMarketSpinner'", AppCompatSpinner.class);
    view = Utils.findRequiredView(source, R.id.backButton, "method 'onBackButtonPressed'");
    viewBackButton = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before the pending one is
    // processed, so a fast double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackButtonPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.coinTitleView, "method 'onCoinTitleView'");
    viewCoinTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCoinTitleView();
      }
    });
    view = Utils.findRequiredView(source, R.id.clearIcon, "method 'onClearIconButtonPressed'");
    viewClearIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClearIconButtonPressed();
      }
    });
  }

  @Override
  public void unbind() {
    AddFavoriteItemActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields is what makes the activity's null checks skip view work after
    // onDestroy.
    target.mSwipeRefreshLayout = null;
    target.mMarketsRecyclerView = null;
    target.mLoadingView = null;
    target.mLoadingImage = null;
    target.mEmptyView = null;
    target.mEmptyText = null;
    target.mErrorView = null;
    target.mErrorText = null;
    target.mCoinTitle = null;
    target.mCoinSortIcon = null;
    target.mSearchFilter = null;
    target.mMarketSpinner = null;

    // Detaching the listeners releases the anonymous listeners, each of which holds the activity.
    viewBackButton.setOnClickListener(null);
    viewBackButton = null;
    viewCoinTitle.setOnClickListener(null);
    viewCoinTitle = null;
    viewClearIcon.setOnClickListener(null);
    viewClearIcon = null;
  }
}

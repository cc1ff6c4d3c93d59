/*
 * Connects a HodlRDFragment's view fields to views looked up by ID in the given root view, and
 * wires two buttons to its click handlers. unbind undoes both steps. The constructor fills every
 * field and stores both clickable views so that unbind can later clear them. Each binding instance
 * can be unbound only once.
 */
package com.zalvelio.forbittrex.modules.markets.presentation.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.profittrading.forbinanceus.R;

public class HodlRDFragment_ViewBinding implements Unbinder {
  private HodlRDFragment target;

  /**
   * Kept only so that unbind can remove the click listener this constructor sets.
   */
  private View checkButtonView;

  private View closeBackupViewButtonView;

  public HodlRDFragment_ViewBinding(final HodlRDFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the ID is missing from the source view, and the typed lookups also
    // fail on a type mismatch. The quoted text names the field that failed.
    target.mMainContainerView = Utils.findRequiredView(source, R.id.mainContainerView, "field 'mMainContainerView'");
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mHodlRecyclerView = Utils.findRequiredViewAsType(source, R.id.hodlRecyclerView, "field 'mHodlRecyclerView'", RecyclerView.class);
    target.mLoadingView = Utils.findRequiredView(source, R.id.loadingView, "field 'mLoadingView'");
    target.mLoadingImage = Utils.findRequiredViewAsType(source, R.id.loadingImage, "field 'mLoadingImage'", ImageView.class);
    target.mArrowImage = Utils.findRequiredViewAsType(source, R.id.arrowImage, "field 'mArrowImage'", ImageView.class);
    target.mBtcTotalBalance = Utils.findRequiredViewAsType(source, R.id.btcTotalBalance, "field 'mBtcTotalBalance'", TextView.class);
    target.mBtcSymbol = Utils.findRequiredViewAsType(source, R.id.btcSymbol, "field 'mBtcSymbol'", ImageView.class);
    target.mTotalSymbol = Utils.findRequiredViewAsType(source, R.id.totalSymbol, "field 'mTotalSymbol'", TextView.class);
    target.mFiatTotalBalance = Utils.findRequiredViewAsType(source, R.id.fiatTotalBalance, "field 'mFiatTotalBalance'", TextView.class);
    target.mErrorView = Utils.findRequiredViewAsType(source, R.id.errorView, "field 'mErrorView'", ViewGroup.class);
    target.mErrorText = Utils.findRequiredViewAsType(source, R.id.error_text, "field 'mErrorText'", TextView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'mEmptyView'", ViewGroup.class);
    target.mBackupView = Utils.findRequiredViewAsType(source, R.id.backupView, "field 'mBackupView'", ViewGroup.class);
    target.mEmptyBackupsContainer = Utils.findRequiredViewAsType(source, R.id.emptyBackupsContainer, "field 'mEmptyBackupsContainer'", ViewGroup.class);
    target.mBackupsRecyclerView = Utils.findRequiredViewAsType(source, R.id.backupsRecyclerView, "field 'mBackupsRecyclerView'", RecyclerView.class);
    target.mBackupLoadingView = Utils.findRequiredView(source, R.id.backupLoadingView, "field 'mBackupLoadingView'");
    target.mBackupLoadingImage = Utils.findRequiredViewAsType(source, R.id.backupLoadingImage, "field 'mBackupLoadingImage'", ImageView.class);
    // The message names the handler method, not a field, because this view is only looked up in
    // order to get a click listener.
    view = Utils.findRequiredView(source, R.id.checkButton, "method 'onCheckButtonClicked'");
    checkButtonView = view;
    // A debouncing listener drops a second tap that lands before the first has been handled. A
    // quick double tap therefore calls onCheckButtonClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCheckButtonClicked();
      }
    });
    // Same pattern as the check button, routed to onCloseBackupViewButtonClicked.
    view = Utils.findRequiredView(source, R.id.closeBackupViewButton, "method 'onCloseBackupViewButtonClicked'");
    closeBackupViewButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseBackupViewButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    HodlRDFragment target = this.target;
    // target is set to null before anything else is cleared. A second unbind therefore throws here
    // instead of touching the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the fragment from holding views that belong to a destroyed view
    // hierarchy.
    target.mMainContainerView = null;
    target.mSwipeRefreshLayout = null;
    target.mHodlRecyclerView = null;
    target.mLoadingView = null;
    target.mLoadingImage = null;
    target.mArrowImage = null;
    target.mBtcTotalBalance = null;
    target.mBtcSymbol = null;
    target.mTotalSymbol = null;
    target.mFiatTotalBalance = null;
    target.mErrorView = null;
    target.mErrorText = null;
    target.mEmptyView = null;
    target.mBackupView = null;
    target.mEmptyBackupsContainer = null;
    target.mBackupsRecyclerView = null;
    target.mBackupLoadingView = null;
    target.mBackupLoadingImage = null;

    // The anonymous listeners capture target, so detaching them breaks the link from the buttons
    // back to the fragment.
    checkButtonView.setOnClickListener(null);
    checkButtonView = null;
    closeBackupViewButtonView.setOnClickListener(null);
    closeBackupViewButtonView = null;
  }
}

/*
 * Binds OrdersRDFragment's layout: each id is looked up in the source view, cast to its field type
 * and stored in the fragment. The four clickable views are also kept here and get a
 * DebouncingOnClickListener that calls the matching fragment handler. unbind() must come after
 * construction and may run only once.
 */
package com.zalvelio.forbittrex.modules.trading.presentation.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.profittrading.forbinanceus.R;

/**
 * Fills OrdersRDFragment's view fields and attaches its four click handlers. unbind() undoes every
 * step.
 */
public class OrdersRDFragment_ViewBinding implements Unbinder {
  /**
   * Cleared first in unbind() and used as the guard against a second call.
   */
  private OrdersRDFragment target;

  private View selectMarketView;

  /**
   * Held here because unbind() nulls the fragment's own fields before it detaches the listeners.
   */
  private View openOrdersButton;

  private View closedOrdersButton;

  private View positionsButton;

  /**
   * Every required lookup throws IllegalStateException, carrying the quoted description, if the id
   * is missing or has the wrong type. So the layout must hold all eleven ids.
   */
  public OrdersRDFragment_ViewBinding(final OrdersRDFragment target, View source) {
    this.target = target;

    View view;
    target.mSelectCoinView = Utils.findRequiredViewAsType(source, R.id.select_coin_view, "field 'mSelectCoinView'", ViewGroup.class);
    // The same view fills the field and is kept in selectMarketView, so unbind() can later remove
    // its listener.
    view = Utils.findRequiredView(source, R.id.selectMarketView, "field 'mSelectMarketView' and method 'onSelectMarketViewButtonClicked'");
    target.mSelectMarketView = Utils.castView(view, R.id.selectMarketView, "field 'mSelectMarketView'", ViewGroup.class);
    selectMarketView = view;
    // Calls through the constructor's target parameter, not this.target. Removing the listener in
    // unbind() is what stops clicks from reaching an unbound fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectMarketViewButtonClicked();
      }
    });
    target.mMarketTitle = Utils.findRequiredViewAsType(source, R.id.marketTitle, "field 'mMarketTitle'", TextView.class);
    target.mTradingMarketTitle = Utils.findRequiredViewAsType(source, R.id.tradingMarketTitle, "field 'mTradingMarketTitle'", TextView.class);
    target.mCoinSpinner = Utils.findRequiredViewAsType(source, R.id.coinSpinner, "field 'mCoinSpinner'", AppCompatSpinner.class);
    target.mMarketSpinner = Utils.findRequiredViewAsType(source, R.id.marketSpinner, "field 'mMarketSpinner'", AppCompatSpinner.class);
    view = Utils.findRequiredView(source, R.id.openOrdersButton, "field 'mOpenOrdersButton' and method 'onOpenOrdersButtonPressed'");
    target.mOpenOrdersButton = Utils.castView(view, R.id.openOrdersButton, "field 'mOpenOrdersButton'", ViewGroup.class);
    openOrdersButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpenOrdersButtonPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.closedOrdersButton, "field 'mClosedOrdersButton' and method 'onClosedOrdersButtonPressed'");
    target.mClosedOrdersButton = Utils.castView(view, R.id.closedOrdersButton, "field 'mClosedOrdersButton'", ViewGroup.class);
    closedOrdersButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClosedOrdersButtonPressed();
      }
    });
    target.mPositionsView = Utils.findRequiredViewAsType(source, R.id.positionsView, "field 'mPositionsView'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.positionsButton, "field 'mPositionsButton' and method 'onPositionsButtonPressed'");
    target.mPositionsButton = Utils.castView(view, R.id.positionsButton, "field 'mPositionsButton'", ViewGroup.class);
    positionsButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPositionsButtonPressed();
      }
    });
    target.mOrdersRootLayout = Utils.findRequiredViewAsType(source, R.id.ordersRootLayout, "field 'mOrdersRootLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    OrdersRDFragment target = this.target;
    // this.target is read and cleared before any other step, so a repeated unbind() fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSelectCoinView = null;
    target.mSelectMarketView = null;
    target.mMarketTitle = null;
    target.mTradingMarketTitle = null;
    target.mCoinSpinner = null;
    target.mMarketSpinner = null;
    target.mOpenOrdersButton = null;
    target.mClosedOrdersButton = null;
    target.mPositionsView = null;
    target.mPositionsButton = null;
    target.mOrdersRootLayout = null;

    // These calls use the views kept in this class, because the fragment's fields were set to null
    // just above.
    selectMarketView.setOnClickListener(null);
    selectMarketView = null;
    openOrdersButton.setOnClickListener(null);
    openOrdersButton = null;
    closedOrdersButton.setOnClickListener(null);
    closedOrdersButton = null;
    positionsButton.setOnClickListener(null);
    positionsButton = null;
  }
}

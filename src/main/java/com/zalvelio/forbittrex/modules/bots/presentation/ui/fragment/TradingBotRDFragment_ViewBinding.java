/*
 * Fills TradingBotRDFragment's five view fields from the inflated layout and attaches debounced
 * click listeners to the running and finished tab buttons, which call the fragment's two click
 * handlers. Every lookup is a required one, so Butter Knife throws if an id is missing or has the
 * wrong type. unbind reverses all of this once.
 */
package com.zalvelio.forbittrex.modules.bots.presentation.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.profittrading.forbinanceus.R;

public class TradingBotRDFragment_ViewBinding implements Unbinder {

  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private TradingBotRDFragment target;
  /**
   * The two tab views are kept so that unbind can detach their listeners.
   */
  private View finishedButtonView;
  private View runningButtonView;

  public TradingBotRDFragment_ViewBinding(TradingBotRDFragment fragment,
      View view) {
    target = fragment;
    fragment.mSelectorView = Utils.findRequiredViewAsType(view, R.id.selectorView, "field 'mSelectorView'",
        ViewGroup.class);
    // One lookup serves both the field and the click listener.
    View runningButton = Utils.findRequiredView(view, R.id.runningBotsButton,
        "field 'mRunningBotsButton' and method 'onOpenOrdersButtonPressed'");
    fragment.mRunningBotsButton = Utils.castView(runningButton,
        R.id.runningBotsButton,
        "field 'mRunningBotsButton'", ViewGroup.class);
    runningButtonView = runningButton;
    // The debouncing listener drops clicks that follow too soon after one another, so one quick
    // double tap calls the handler only once.
    runningButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onOpenOrdersButtonPressed();
      }
    });
    View finishedButton = Utils.findRequiredView(view, R.id.finishedBotsButton,
        "field 'mFinishedBotsButton' and method 'onClosedOrdersButtonPressed'");
    fragment.mFinishedBotsButton = Utils.castView(finishedButton,
        R.id.finishedBotsButton,
        "field 'mFinishedBotsButton'", ViewGroup.class);
    finishedButtonView = finishedButton;
    finishedButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClosedOrdersButtonPressed();
      }
    });
    fragment.mBotsFilterView = Utils.findRequiredViewAsType(view, R.id.botsFilterView, "field 'mBotsFilterView'",
        ViewGroup.class);
    fragment.mBotsFilterSpinner = Utils.findRequiredViewAsType(view, R.id.botsFilterSpinner, "field 'mBotsFilterSpinner'",
        Spinner.class);
  }

  @Override
  public void unbind() {
    TradingBotRDFragment fragment = this.target;
    // A second unbind call throws instead of failing silently.
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    fragment.mSelectorView = null;
    fragment.mRunningBotsButton = null;
    fragment.mFinishedBotsButton = null;
    fragment.mBotsFilterView = null;
    fragment.mBotsFilterSpinner = null;
    // Removing the listeners drops their references to the fragment, so the views no longer keep
    // it alive.
    runningButtonView.setOnClickListener(null);
    runningButtonView = null;
    finishedButtonView.setOnClickListener(null);
    finishedButtonView = null;
  }
}

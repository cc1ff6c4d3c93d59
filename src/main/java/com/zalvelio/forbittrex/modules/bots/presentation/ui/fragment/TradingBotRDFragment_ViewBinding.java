package com.zalvelio.forbittrex.modules.bots.presentation.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.c.b_2;
import butterknife.c.c_2;

import com.profittrading.forbinanceus.R;

/**
 * Binds the fragment's view fields and click handlers to the given layout, and undoes both in
 * unbind.
 */
public class TradingBotRDFragment_ViewBinding implements Unbinder {

  private TradingBotRDFragment target;
  /**
   * The clickable views are kept so unbind can detach their listeners.
   */
  private View finishedButtonView;
  private View runningButtonView;

  public TradingBotRDFragment_ViewBinding(TradingBotRDFragment fragment,
      View view) {
    target = fragment;
    fragment.mSelectorView = c_2.d(view, R.id.selectorView, "field 'mSelectorView'",
        ViewGroup.class);
    View runningButton = c_2.c(view, R.id.runningBotsButton,
        "field 'mRunningBotsButton' and method 'onOpenOrdersButtonPressed'");
    fragment.mRunningBotsButton = c_2.a(runningButton,
        R.id.runningBotsButton,
        "field 'mRunningBotsButton'", ViewGroup.class);
    runningButtonView = runningButton;
    // The listener captures the fragment, so the view holds a reference to it until unbind clears
    // the listener.
    runningButtonView.setOnClickListener(new b_2() {
      @Override
      public void a(View p0) {
        fragment.onOpenOrdersButtonPressed();
      }
    });
    View finishedButton = c_2.c(view, R.id.finishedBotsButton,
        "field 'mFinishedBotsButton' and method 'onClosedOrdersButtonPressed'");
    fragment.mFinishedBotsButton = c_2.a(finishedButton,
        R.id.finishedBotsButton,
        "field 'mFinishedBotsButton'", ViewGroup.class);
    finishedButtonView = finishedButton;
    finishedButtonView.setOnClickListener(new b_2() {
      @Override
      public void a(View p0) {
        fragment.onClosedOrdersButtonPressed();
      }
    });
    fragment.mBotsFilterView = c_2.d(view, R.id.botsFilterView, "field 'mBotsFilterView'",
        ViewGroup.class);
    fragment.mBotsFilterSpinner = c_2.d(view, R.id.botsFilterSpinner, "field 'mBotsFilterSpinner'",
        Spinner.class);
  }

  @Override
  public void unbind() {
    TradingBotRDFragment fragment = this.target;
    // A second unbind throws, because target is already null after the first.
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Every field and listener set in the constructor must be cleared here, or the fragment keeps
    // a reference to a view that is no longer bound.
    this.target = null;
    fragment.mSelectorView = null;
    fragment.mRunningBotsButton = null;
    fragment.mFinishedBotsButton = null;
    fragment.mBotsFilterView = null;
    fragment.mBotsFilterSpinner = null;
    runningButtonView.setOnClickListener(null);
    runningButtonView = null;
    finishedButtonView.setOnClickListener(null);
    finishedButtonView = null;
  }
}

/*
 * Binds the toolbar, title and two tab buttons of RankingUserBotsRDActivity to views in source.
 * Taps on the running and profit buttons are routed to onRunningBotsButtonPressed and
 * onProfitBotsButtonPressed. The button views are also kept here so unbind can remove their
 * listeners after nulling target's fields, and a second unbind call throws IllegalStateException.
 */
package com.zalvelio.forbittrex.modules.bots.presentation.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.profittrading.forbinanceus.R;

public class RankingUserBotsRDActivity_ViewBinding implements Unbinder {
  private RankingUserBotsRDActivity target;

  private View runningBotsButtonView;

  private View profitBotsButtonView;

  /**
   * If any of the four ids is missing from source, or is found with another view class, the lookup
   * throws instead of leaving a field null. The activity's tab switching therefore relies on both
   * button fields being set here.
   */
  public RankingUserBotsRDActivity_ViewBinding(final RankingUserBotsRDActivity target,
      View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, com.profittrading.forbinanceus.R.id.runningBotsButton, "field 'mRunningBotsButton' and method 'onRunningBotsButtonPressed'");
    target.mRunningBotsButton = Utils.castView(view, com.profittrading.forbinanceus.R.id.runningBotsButton, "field 'mRunningBotsButton'", ViewGroup.class);
    runningBotsButtonView = view;
    // This debounced listener captures target and calls the activity's handler, which forwards to
    // the presenter only when one exists.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRunningBotsButtonPressed();
      }
    });
    view = Utils.findRequiredView(source, com.profittrading.forbinanceus.R.id.profitBotsButton, "field 'mProfitBotsButton' and method 'onProfitBotsButtonPressed'");
    target.mProfitBotsButton = Utils.castView(view, com.profittrading.forbinanceus.R.id.profitBotsButton, "field 'mProfitBotsButton'", ViewGroup.class);
    profitBotsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onProfitBotsButtonPressed();
      }
    });
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.genericToolbarTitle, "field 'mToolbarTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    // The local copy lets the clearing proceed while this.target becomes null, which is the marker
    // that makes a repeated unbind fail.
    RankingUserBotsRDActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRunningBotsButton = null;
    target.mProfitBotsButton = null;
    target.mToolbarTitle = null;

    // Removes the listeners that capture target, using the saved views because target's button
    // fields are already null.
    runningBotsButtonView.setOnClickListener(null);
    runningBotsButtonView = null;
    profitBotsButtonView.setOnClickListener(null);
    profitBotsButtonView = null;
  }
}

/*
 * Binds the three tab buttons of the experts fragment both as fields and as click sources, so each
 * click calls the matching handler on the fragment; unbind reverses this. Each button is looked up
 * once and cast to ViewGroup for the fragment field. The same View is also kept privately so
 * unbind can remove its listener after the fragment field has been nulled. The target reference
 * marks whether the instance is still bound.
 */
package com.zalvelio.forbittrex.modules.bots.presentation.ui.fragment;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.profittrading.forbinanceus.R;

public class TradingBotExpertsRDFragment_ViewBinding implements Unbinder {
  private TradingBotExpertsRDFragment target;

  /**
   * Holds the same view as the fragment's field, so its listener can still be removed after that
   * field is cleared.
   */
  private View rankingUsersButtonView;

  private View topProfitBotsButtonView;

  private View topActiveBotsButtonView;

  public TradingBotExpertsRDFragment_ViewBinding(final TradingBotExpertsRDFragment target,
      View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so an error for a missing view reports
    // both uses.
    view = Utils.findRequiredView(source, R.id.rankingUsersButton, "field 'mRankingUsersButton' and method 'onRankingBotsButtonPressed'");
    // castView fails if the found view is not a ViewGroup, which catches a layout and field type
    // mismatch at bind time.
    target.mRankingUsersButton = Utils.castView(view, R.id.rankingUsersButton, "field 'mRankingUsersButton'", ViewGroup.class);
    rankingUsersButtonView = view;
    // The debouncing listener lets a rapid double tap on a tab reach the fragment once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRankingBotsButtonPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.topProfitBotsButton, "field 'mTopProfitBotsButton' and method 'onTopProfitBotsButtonPressed'");
    target.mTopProfitBotsButton = Utils.castView(view, R.id.topProfitBotsButton, "field 'mTopProfitBotsButton'", ViewGroup.class);
    topProfitBotsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTopProfitBotsButtonPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.topActiveBotsButton, "field 'mTopActiveBotsButton' and method 'onTopActiveBotsButtonPressed'");
    target.mTopActiveBotsButton = Utils.castView(view, R.id.topActiveBotsButton, "field 'mTopActiveBotsButton'", ViewGroup.class);
    topActiveBotsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTopActiveBotsButtonPressed();
      }
    });
  }

  @Override
  public void unbind() {
    TradingBotExpertsRDFragment target = this.target;
    // Throws on a second call because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRankingUsersButton = null;
    target.mTopProfitBotsButton = null;
    target.mTopActiveBotsButton = null;

    // Each listener is removed through the privately kept reference, because the fragment fields
    // were nulled just above.
    rankingUsersButtonView.setOnClickListener(null);
    rankingUsersButtonView = null;
    topProfitBotsButtonView.setOnClickListener(null);
    topProfitBotsButtonView = null;
    topActiveBotsButtonView.setOnClickListener(null);
    topActiveBotsButtonView = null;
  }
}

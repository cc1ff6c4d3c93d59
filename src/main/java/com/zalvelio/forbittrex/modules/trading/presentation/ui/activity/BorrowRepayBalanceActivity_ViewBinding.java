/*
 * Binds BorrowRepayBalanceActivity's toolbar, title, tab strip and pager fields to views found in
 * a source view, and clears them again in unbind. Construction needs the layout to be inflated
 * already, and unbind may run only once per binding.
 */
package com.zalvelio.forbittrex.modules.trading.presentation.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.profittrading.forbinanceus.R;

import com.google.android.material.tabs.TabLayout;


public class BorrowRepayBalanceActivity_ViewBinding implements Unbinder {
  /**
   * Kept so unbind knows which activity to clear. Setting it to null there marks the binding as
   * spent.
   */
  private BorrowRepayBalanceActivity target;

  public BorrowRepayBalanceActivity_ViewBinding(BorrowRepayBalanceActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view cannot be cast to the given
    // class. The string names the field in that error.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.genericToolbarTitle, "field 'mToolbarTitle'", TextView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mPager = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.viewpager, "field 'mPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    BorrowRepayBalanceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mToolbarTitle = null;
    target.mTabLayout = null;
    target.mPager = null;
  }
}

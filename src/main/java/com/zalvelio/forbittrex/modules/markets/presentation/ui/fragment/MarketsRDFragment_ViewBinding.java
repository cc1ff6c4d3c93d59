/*
 * Binds MarketsRDFragment's tab layout and pager fields to required views of the given types found
 * in the root view, and unbind clears them again. A second unbind throws because target has
 * already been set to null.
 */
package com.zalvelio.forbittrex.modules.markets.presentation.ui.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.profittrading.forbinanceus.R;

public class MarketsRDFragment_ViewBinding implements Unbinder {
  private MarketsRDFragment target;

  public MarketsRDFragment_ViewBinding(MarketsRDFragment target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    MarketsRDFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mPager = null;
  }
}

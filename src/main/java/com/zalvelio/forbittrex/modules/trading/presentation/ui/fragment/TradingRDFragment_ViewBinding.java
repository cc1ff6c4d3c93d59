/*
 * Binds TradingRDFragment's tab layout and pager by resource id into the fragment's fields, and
 * lookup throws if either view is missing or of another type. unbind clears both fields and throws
 * if it is called a second time.
 */
package com.zalvelio.forbittrex.modules.trading.presentation.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.zalvelio.forbittrex.modules.utils.widget.NoSwipeViewPager;
import com.profittrading.forbinanceus.R;

public class TradingRDFragment_ViewBinding implements Unbinder {

   /**
    * Nulled by unbind. The fragment's delayed start-section task relies on mPager becoming null at
    * that point.
    */
   private TradingRDFragment target;

   public TradingRDFragment_ViewBinding(TradingRDFragment target, View source) {
      this.target = target;

      target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
      target.mPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mPager'", NoSwipeViewPager.class);
   }

   @Override
   public void unbind() {
      TradingRDFragment target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      target.mTabLayout = null;
      target.mPager = null;
   }
}

package com.zalvelio.forbittrex.modules.trading.presentation.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.profittrading.forbinanceus.R;

/**
 * Binding for ReducedOrdersRDFragment. The constructor looks up R.id.reducedOrdersRootLayout in
 * the source view, and unbind() refuses to run once target is null.
 */
public class ReducedOrdersRDFragment_ViewBinding implements Unbinder {
  private ReducedOrdersRDFragment target;

  public ReducedOrdersRDFragment_ViewBinding(ReducedOrdersRDFragment target, View source) {
    FrameLayout reducedOrdersRootLayout = Utils.findRequiredViewAsType(source, R.id.reducedOrdersRootLayout, "field 'mReducedOrdersRootLayout'", FrameLayout.class);
    throw null;
  }

  @Override
  public void unbind() {
    ReducedOrdersRDFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    throw null;
  }
}

package com.zalvelio.forbittrex.modules.trading.presentation.ui.fragment;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.profittrading.forbinanceus.R;

/**
 * Binding for PositionsRDFragment. The constructor looks up R.id.selectorView in the source view,
 * and unbind() refuses to run once target is null.
 */
public class PositionsRDFragment_ViewBinding implements Unbinder {
  private PositionsRDFragment target;

  public PositionsRDFragment_ViewBinding(PositionsRDFragment target, View source) {
    ViewGroup selectorView = Utils.findRequiredViewAsType(source, R.id.selectorView, "field 'mSelectorView'", ViewGroup.class);
    throw null;
  }

  @Override
  public void unbind() {
    PositionsRDFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    throw null;
  }
}

/*
 * Binding class for OpenPositionsRDFragment. The constructor looks up the required swipe-refresh
 * layout in the source view, and unbind throws IllegalStateException when no target fragment is
 * held.
 */
package com.zalvelio.forbittrex.modules.trading.presentation.ui.fragment;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.profittrading.forbinanceus.R;

public class OpenPositionsRDFragment_ViewBinding implements Unbinder {
  private OpenPositionsRDFragment target;

  public OpenPositionsRDFragment_ViewBinding(OpenPositionsRDFragment fragment, View source) {
    SwipeRefreshLayout layout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    throw null;
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    throw null;
  }
}

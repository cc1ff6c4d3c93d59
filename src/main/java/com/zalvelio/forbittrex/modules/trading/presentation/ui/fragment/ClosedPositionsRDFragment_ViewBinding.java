/*
 * Binding helper for ClosedPositionsRDFragment. The constructor requires a swipe refresh layout in
 * the given view and then raises an exception instead of returning normally. unbind reports an
 * already cleared fragment reference as IllegalStateException.
 */
package com.zalvelio.forbittrex.modules.trading.presentation.ui.fragment;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.profittrading.forbinanceus.R;

public class ClosedPositionsRDFragment_ViewBinding implements Unbinder {
    private ClosedPositionsRDFragment fragment;

    public ClosedPositionsRDFragment_ViewBinding(ClosedPositionsRDFragment fragment, View view) {
        // The fragment declares no bound fields, so binding cannot complete
        SwipeRefreshLayout layout = Utils.findRequiredViewAsType(view, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        throw null;
    }

    @Override
    public void unbind() {
        // A null reference means the bindings were already cleared, and that case is reported as
        // IllegalStateException.
        if (this.fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        throw null;
    }
}

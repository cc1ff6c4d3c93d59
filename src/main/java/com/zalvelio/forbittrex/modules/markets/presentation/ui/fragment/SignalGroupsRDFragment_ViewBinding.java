/*
 * Fills the fragment's groups list field from the inflated layout by id, throwing if the view is
 * missing or is not a RecyclerView, and clears the field again on unbind.
 */
package com.zalvelio.forbittrex.modules.markets.presentation.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.profittrading.forbinanceus.R;

public class SignalGroupsRDFragment_ViewBinding implements Unbinder {
    private SignalGroupsRDFragment target;

    public SignalGroupsRDFragment_ViewBinding(SignalGroupsRDFragment target, View source) {
        this.target = target;
        target.mGroupsRecyclerView = Utils.findRequiredViewAsType(source, R.id.groupsRecyclerView, "field 'mGroupsRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        SignalGroupsRDFragment target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mGroupsRecyclerView = null;
    }
}

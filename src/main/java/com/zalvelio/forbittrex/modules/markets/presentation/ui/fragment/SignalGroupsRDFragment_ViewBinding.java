package com.zalvelio.forbittrex.modules.markets.presentation.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.profittrading.forbinanceus.R;

public class SignalGroupsRDFragment_ViewBinding implements Unbinder {
    private SignalGroupsRDFragment target;

    public SignalGroupsRDFragment_ViewBinding(SignalGroupsRDFragment target, View source) {
        RecyclerView groupsRecyclerView = Utils.findRequiredViewAsType(source, R.id.groupsRecyclerView, "field 'mGroupsRecyclerView'", RecyclerView.class);
        // SignalGroupsRDFragment has no field left to receive this view
        throw null;
    }

    @Override
    public void unbind() {
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
        throw null;
    }
}

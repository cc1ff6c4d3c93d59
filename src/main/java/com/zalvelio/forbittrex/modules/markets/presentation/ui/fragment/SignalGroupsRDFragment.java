package com.zalvelio.forbittrex.modules.markets.presentation.ui.fragment;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.ui.base.ViewFragment;

import com.profittrading.forbinanceus.R;

/**
 * Declares only the groups list its binding fills; all behaviour comes from ViewFragment.
 */
public class SignalGroupsRDFragment extends ViewFragment {

    @BindView(R.id.groupsRecyclerView)
    RecyclerView mGroupsRecyclerView;
}

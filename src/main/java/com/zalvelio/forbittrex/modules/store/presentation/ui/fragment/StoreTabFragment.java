/*
 * Store page whose refresh hooks, which StoreRDFragment calls on selection, and whose hidden-state
 * handler add nothing to the base class.
 */
package com.zalvelio.forbittrex.modules.store.presentation.ui.fragment;

import app.ui.base.ViewFragment;

public class StoreTabFragment extends ViewFragment {
    @Override
    public void onHiddenChanged(final boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    public void requestData() {
    }

    public void loadData() {
    }
}

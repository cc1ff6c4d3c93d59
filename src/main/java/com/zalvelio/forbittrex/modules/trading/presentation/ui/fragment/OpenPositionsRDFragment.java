/*
 * Fragment class with no members of its own; any behavior is inherited from ViewFragment.
 */
package com.zalvelio.forbittrex.modules.trading.presentation.ui.fragment;

import app.ui.base.ViewFragment;

public class OpenPositionsRDFragment extends ViewFragment {
}

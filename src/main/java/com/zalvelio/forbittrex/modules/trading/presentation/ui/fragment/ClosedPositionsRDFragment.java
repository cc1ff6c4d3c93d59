/*
 * A fragment type with no members of its own; its behaviour all comes from ViewFragment.
 */
package com.zalvelio.forbittrex.modules.trading.presentation.ui.fragment;

import app.ui.base.ViewFragment;

public class ClosedPositionsRDFragment extends ViewFragment {
}

/*
 * Declares an empty fragment that adds no members to ViewFragment.
 */
package com.zalvelio.forbittrex.modules.trading.presentation.ui.fragment;

import app.ui.base.ViewFragment;

public class PositionsRDFragment extends ViewFragment {
}

package com.zalvelio.forbittrex.modules.markets.presentation.ui.fragment;

import app.ui.base.ViewFragment;

/**
 * Declares nothing itself; all behaviour comes from ViewFragment.
 */
public class SignalGroupsRDFragment extends ViewFragment {}

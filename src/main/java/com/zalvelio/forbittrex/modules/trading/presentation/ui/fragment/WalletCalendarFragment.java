package com.zalvelio.forbittrex.modules.trading.presentation.ui.fragment;

import app.balance.adapter.CalendarAdapter;

import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidGridAdapter;

import java.util.HashMap;

/**
 * The wallet history calendar: a Caldroid calendar whose day cells are drawn by CalendarAdapter,
 * which marks the days that have snapshots and the selected day from the extra data.
 */
public class WalletCalendarFragment extends CaldroidFragment {

    @Override
    public CaldroidGridAdapter getNewDatesGridAdapter(int month, int year) {
        return new CalendarAdapter(getActivity(), month, year, (HashMap<String, Object>) getCaldroidData(), (HashMap<String, Object>) extraData);
    }
}

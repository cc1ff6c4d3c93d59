/*
 * Builds a two-page pager with borrow on page 0 and repay on page 1. Each page gets a new fragment
 * and a title from upper-cased string resources. getCount fixes the count at 2, so the pager asks
 * only for positions 0 and 1.
 */
package com.zalvelio.forbittrex.modules.trading.presentation.ui.fragment;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.profittrading.forbinanceus.R;

public class BorrowRepayPagerAdapter extends FragmentPagerAdapter {
  private Context context;

  public BorrowRepayPagerAdapter(FragmentManager fm, Context context) {
    super(fm);
    this.context = context;
  }

  @Override
  public CharSequence getPageTitle(int position) {
    if (position == 0) {
      // toUpperCase with no argument uses the device's default locale, so the casing follows the
      // user's language settings.
      return context.getString(R.string.borrow_tab_title).toUpperCase();
    } else if (position == 1) {
      return context.getString(R.string.repay_tab_title).toUpperCase();
    } else {
      return "";
    }
  }

  @Override
  public Fragment getItem(int pos) {
    switch (pos) {
      case 0:
        return new BorrowBalanceFragment();
      case 1:
        return new RepayBalanceFragment();
      // Positions other than 0 and 1 give null here and an empty title above; with a count of 2
      // the pager does not reach them.
      default:
        return null;
    }
  }

  @Override
  public int getCount() {
    return 2;
  }

}

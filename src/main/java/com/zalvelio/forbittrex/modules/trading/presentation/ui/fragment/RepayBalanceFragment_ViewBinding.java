package com.zalvelio.forbittrex.modules.trading.presentation.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.c.b_2;
import butterknife.c.c_2;

import com.profittrading.forbinanceus.R;

/**
 * Fills the fragment's view fields from the layout and wires five click handlers. unbind() undoes
 * both. The clickable views are held here because the fragment has no fields for them.
 */
public class RepayBalanceFragment_ViewBinding implements Unbinder {

   private RepayBalanceFragment target;
   /**
    * These five are kept only so unbind() can detach their listeners later.
    */
   private View coinTitleView;
   private View balanceTitleView;
   private View clearIconView;
   private View repayButtonView;
   private View maxButtonView;

   public RepayBalanceFragment_ViewBinding(final RepayBalanceFragment target, View source) {
      this.target = target;

      View view;
      target.mSwipeRefreshLayout = c_2.d(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
      target.mBalancesRecyclerView = c_2.d(source, R.id.balancesRecyclerView, "field 'mBalancesRecyclerView'", RecyclerView.class);
      target.mLoadingView = c_2.c(source, R.id.loadingView, "field 'mLoadingView'");
      target.mLoadingImage = c_2.d(source, R.id.loadingImage, "field 'mLoadingImage'", ImageView.class);
      target.mEmptyView = c_2.d(source, R.id.emptyView, "field 'mEmptyView'", ViewGroup.class);
      target.mEmptyText = c_2.d(source, R.id.empty_text, "field 'mEmptyText'", TextView.class);
      target.mErrorView = c_2.d(source, R.id.errorView, "field 'mErrorView'", ViewGroup.class);
      target.mErrorText = c_2.d(source, R.id.error_text, "field 'mErrorText'", TextView.class);
      target.mSelectedCoinContainer = c_2.c(source, R.id.selectedCoinContainer, "field 'mSelectedCoinContainer'");
      target.mSelectedCoinView = c_2.c(source, R.id.selectedCoinView, "field 'mSelectedCoinView'");
      target.mUnselectedCoinView = c_2.c(source, R.id.unselectedCoinView, "field 'mUnselectedCoinView'");
      target.mCurrencyIcon = c_2.d(source, R.id.currency_icon, "field 'mCurrencyIcon'", ImageView.class);
      target.mCurrencySymbol = c_2.d(source, R.id.currencySymbol, "field 'mCurrencySymbol'", TextView.class);
      target.mCurrency = c_2.d(source, R.id.currency, "field 'mCurrency'", TextView.class);
      target.mSymbol = c_2.d(source, R.id.symbol, "field 'mSymbol'", TextView.class);
      target.mCoinTitle = c_2.d(source, R.id.coinTitle, "field 'mCoinTitle'", TextView.class);
      target.mCoinSortIcon = c_2.d(source, R.id.coinSortIcon, "field 'mCoinSortIcon'", ImageView.class);
      target.mBalanceSortIcon = c_2.d(source, R.id.balanceSortIcon, "field 'mBalanceSortIcon'", ImageView.class);
      target.mSearchFilter = c_2.d(source, R.id.searchFilter, "field 'mSearchFilter'", EditText.class);
      target.mUnitsValue = c_2.d(source, R.id.unitsValue, "field 'mUnitsValue'", EditText.class);
      target.mAvailableValue = c_2.d(source, R.id.availableValue, "field 'mAvailableValue'", TextView.class);
      target.mInterestValue = c_2.d(source, R.id.interestValue, "field 'mInterestValue'", TextView.class);
      target.mBorrowedValue = c_2.d(source, R.id.borrowedValue, "field 'mBorrowedValue'", TextView.class);
      target.mAllBorrowedValue = c_2.d(source, R.id.allBorrowedValue, "field 'mAllBorrowedValue'", TextView.class);

      // Each clickable view is stored before its listener is set, so unbind() can reach it even
      // though the fragment never sees it.
      view = c_2.c(source, R.id.coinTitleView, "method 'onCoinTitleView'");
      this.coinTitleView = view;
      // Every click goes straight to the fragment method named in the description string. The
      // clicked view v is ignored.
      view.setOnClickListener(new b_2() {

         @Override
         public void a(View v) {
            target.onCoinTitleView();
         }
      });

      view = c_2.c(source, R.id.balanceTitleView, "method 'onBalanceTitleView'");
      this.balanceTitleView = view;
      view.setOnClickListener(new b_2() {

         @Override
         public void a(View v) {
            target.onBalanceTitleView();
         }
      });

      view = c_2.c(source, R.id.clearIcon, "method 'onClearIconButtonPressed'");
      this.clearIconView = view;
      view.setOnClickListener(new b_2() {

         @Override
         public void a(View v) {
            target.onClearIconButtonPressed();
         }
      });

      view = c_2.c(source, R.id.repayButton, "method 'onRepayButtonPressed'");
      this.repayButtonView = view;
      view.setOnClickListener(new b_2() {

         @Override
         public void a(View v) {
            target.onRepayButtonPressed();
         }
      });

      view = c_2.c(source, R.id.maxButton, "method 'onMaxButtonPressed'");
      this.maxButtonView = view;
      view.setOnClickListener(new b_2() {

         @Override
         public void a(View v) {
            target.onMaxButtonPressed();
         }
      });
   }

   @Override
   public void unbind() {
      // unbind() works only once. The first call clears target, so a second call throws
      // IllegalStateException.
      RepayBalanceFragment target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      // Nulls every field the constructor set, so the fragment keeps no references to these views
      // after unbinding.
      target.mSwipeRefreshLayout = null;
      target.mBalancesRecyclerView = null;
      target.mLoadingView = null;
      target.mLoadingImage = null;
      target.mEmptyView = null;
      target.mEmptyText = null;
      target.mErrorView = null;
      target.mErrorText = null;
      target.mSelectedCoinContainer = null;
      target.mSelectedCoinView = null;
      target.mUnselectedCoinView = null;
      target.mCurrencyIcon = null;
      target.mCurrencySymbol = null;
      target.mCurrency = null;
      target.mSymbol = null;
      target.mCoinTitle = null;
      target.mCoinSortIcon = null;
      target.mBalanceSortIcon = null;
      target.mSearchFilter = null;
      target.mUnitsValue = null;
      target.mAvailableValue = null;
      target.mInterestValue = null;
      target.mBorrowedValue = null;
      target.mAllBorrowedValue = null;

      // Listeners are removed before the views are dropped. Otherwise a still-attached view would
      // keep forwarding clicks to the fragment captured in its listener.
      this.coinTitleView.setOnClickListener(null);
      this.coinTitleView = null;
      this.balanceTitleView.setOnClickListener(null);
      this.balanceTitleView = null;
      this.clearIconView.setOnClickListener(null);
      this.clearIconView = null;
      this.repayButtonView.setOnClickListener(null);
      this.repayButtonView = null;
      this.maxButtonView.setOnClickListener(null);
      this.maxButtonView = null;
   }
}

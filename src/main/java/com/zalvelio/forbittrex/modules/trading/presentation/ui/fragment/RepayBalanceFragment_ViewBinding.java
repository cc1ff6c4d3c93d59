/*
 * Connects a RepayBalanceFragment to its inflated layout. The constructor looks up each view the
 * fragment uses by resource id and stores it in the fragment's own fields. It also hooks five
 * views to the fragment's click handlers, and unbind later undoes all of it. The binding keeps the
 * target and the five clickable views in its own fields only so unbind can reach them after
 * construction. Views are searched inside the source view passed in, so that view must already
 * hold the full layout, and unbind may succeed only once.
 */
package com.zalvelio.forbittrex.modules.trading.presentation.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.profittrading.forbinanceus.R;

public class RepayBalanceFragment_ViewBinding implements Unbinder {

   /**
    * The fragment being bound. unbind sets it to null, and that null is also how a repeated unbind
    * is detected.
    */
   private RepayBalanceFragment target;
   /**
    * Kept so unbind can remove the click listener from this view. The four view fields below serve
    * the same purpose for their views.
    */
   private View coinTitleView;
   private View balanceTitleView;
   private View clearIconView;
   private View repayButtonView;
   private View maxButtonView;

   /**
    * target is final because the anonymous click listeners capture it. Each required lookup throws
    * IllegalStateException if the id is absent from source, and the AsType form also throws when
    * the view is not of the given class. The quoted string only names the field or method in that
    * error message.
    */
   public RepayBalanceFragment_ViewBinding(final RepayBalanceFragment target, View source) {
      this.target = target;

      View view;
      target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
      target.mBalancesRecyclerView = Utils.findRequiredViewAsType(source, R.id.balancesRecyclerView, "field 'mBalancesRecyclerView'", RecyclerView.class);
      // This plain lookup, like the three coin views below, returns a bare View, so no type check
      // is made.
      target.mLoadingView = Utils.findRequiredView(source, R.id.loadingView, "field 'mLoadingView'");
      target.mLoadingImage = Utils.findRequiredViewAsType(source, R.id.loadingImage, "field 'mLoadingImage'", ImageView.class);
      target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'mEmptyView'", ViewGroup.class);
      target.mEmptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'mEmptyText'", TextView.class);
      target.mErrorView = Utils.findRequiredViewAsType(source, R.id.errorView, "field 'mErrorView'", ViewGroup.class);
      target.mErrorText = Utils.findRequiredViewAsType(source, R.id.error_text, "field 'mErrorText'", TextView.class);
      target.mSelectedCoinContainer = Utils.findRequiredView(source, R.id.selectedCoinContainer, "field 'mSelectedCoinContainer'");
      target.mSelectedCoinView = Utils.findRequiredView(source, R.id.selectedCoinView, "field 'mSelectedCoinView'");
      target.mUnselectedCoinView = Utils.findRequiredView(source, R.id.unselectedCoinView, "field 'mUnselectedCoinView'");
      target.mCurrencyIcon = Utils.findRequiredViewAsType(source, R.id.currency_icon, "field 'mCurrencyIcon'", ImageView.class);
      target.mCurrencySymbol = Utils.findRequiredViewAsType(source, R.id.currencySymbol, "field 'mCurrencySymbol'", TextView.class);
      target.mCurrency = Utils.findRequiredViewAsType(source, R.id.currency, "field 'mCurrency'", TextView.class);
      target.mSymbol = Utils.findRequiredViewAsType(source, R.id.symbol, "field 'mSymbol'", TextView.class);
      target.mCoinTitle = Utils.findRequiredViewAsType(source, R.id.coinTitle, "field 'mCoinTitle'", TextView.class);
      target.mCoinSortIcon = Utils.findRequiredViewAsType(source, R.id.coinSortIcon, "field 'mCoinSortIcon'", ImageView.class);
      target.mBalanceSortIcon = Utils.findRequiredViewAsType(source, R.id.balanceSortIcon, "field 'mBalanceSortIcon'", ImageView.class);
      target.mSearchFilter = Utils.findRequiredViewAsType(source, R.id.searchFilter, "field 'mSearchFilter'", EditText.class);
      target.mUnitsValue = Utils.findRequiredViewAsType(source, R.id.unitsValue, "field 'mUnitsValue'", EditText.class);
      target.mAvailableValue = Utils.findRequiredViewAsType(source, R.id.availableValue, "field 'mAvailableValue'", TextView.class);
      target.mInterestValue = Utils.findRequiredViewAsType(source, R.id.interestValue, "field 'mInterestValue'", TextView.class);
      target.mBorrowedValue = Utils.findRequiredViewAsType(source, R.id.borrowedValue, "field 'mBorrowedValue'", TextView.class);
      target.mAllBorrowedValue = Utils.findRequiredViewAsType(source, R.id.allBorrowedValue, "field 'mAllBorrowedValue'", TextView.class);

      // For a click target the view is only needed to attach the listener, so it goes into this
      // binding's own field rather than into the fragment.
      view = Utils.findRequiredView(source, R.id.coinTitleView, "method 'onCoinTitleView'");
      this.coinTitleView = view;
      // DebouncingOnClickListener ignores further clicks until its reset has run on the main
      // thread, so a quick double tap reaches onCoinTitleView only once. The other four listeners
      // below behave the same way.
      view.setOnClickListener(new DebouncingOnClickListener() {

         @Override
         public void doClick(View v) {
            target.onCoinTitleView();
         }
      });

      view = Utils.findRequiredView(source, R.id.balanceTitleView, "method 'onBalanceTitleView'");
      this.balanceTitleView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {

         @Override
         public void doClick(View v) {
            target.onBalanceTitleView();
         }
      });

      view = Utils.findRequiredView(source, R.id.clearIcon, "method 'onClearIconButtonPressed'");
      this.clearIconView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {

         @Override
         public void doClick(View v) {
            target.onClearIconButtonPressed();
         }
      });

      view = Utils.findRequiredView(source, R.id.repayButton, "method 'onRepayButtonPressed'");
      this.repayButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {

         @Override
         public void doClick(View v) {
            target.onRepayButtonPressed();
         }
      });

      view = Utils.findRequiredView(source, R.id.maxButton, "method 'onMaxButtonPressed'");
      this.maxButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {

         @Override
         public void doClick(View v) {
            target.onMaxButtonPressed();
         }
      });
   }

   @Override
   public void unbind() {
      RepayBalanceFragment target = this.target;
      // A second unbind finds the field already null and throws here, so each binding can be
      // released only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // The field is nulled before the clearing below, while the local copy keeps the fragment
      // reachable for the rest of this method.
      this.target = null;

      // Dropping each view reference lets the fragment outlive its view hierarchy without holding
      // the old views. These fields stay null until a new binding is made.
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

      // Listeners are removed before the references are dropped, so a click on a view that is
      // still attached can no longer reach the fragment.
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

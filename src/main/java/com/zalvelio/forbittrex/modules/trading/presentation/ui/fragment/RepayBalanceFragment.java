/*
 * Shows a repay screen for a borrowed balance. onActivityCreated builds the presenter and asks it
 * for balances. The presenter then drives the screen through the view callbacks: loading and error
 * views, coin lists, the detail card and the amount field. User actions go back to the presenter:
 * search text, sort toggles, coin selection, max and repay. The repay button only hands over the
 * typed text, and onRepayClicked is called only from the accept action of the confirmation dialog.
 * The hidden flag keeps onResume from calling the presenter too early, and unselectedCoinHidden
 * decides how the detail card animates.
 */
package com.zalvelio.forbittrex.modules.trading.presentation.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import app.exchange.model.AccountBalance;
import app.chart.trade.listener.QuoteListener;
import app.orders.presenter.BalanceRepayPresenter;
import app.balance.adapter.RepayCoinAdapter;
import app.balance.adapter.TransferMarketBalanceAdapter;
import app.chart.style.DialogHelper;
import app.chart.style.LocaleConstants;
import app.chart.style.AppUtils;
import app.orders.sync.AppPreferences;
import app.ui.base.ViewFragment;

import com.profittrading.forbinanceus.R;
import com.zalvelio.forbittrex.modules.trading.presentation.ui.activity.BorrowRepayBalanceActivity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * Repay screen for a borrowed balance: a searchable, sortable coin list, a detail card for the
 * chosen coin and an amount field. The presenter does the work, and the host must be a
 * BorrowRepayBalanceActivity or the cast in onActivityCreated fails.
 */
public class RepayBalanceFragment extends ViewFragment implements QuoteListener {
    /**
     * Built anew on every showWalletBalances call. It forwards a tapped row to
     * presenter.selectItem along with the adapter's buy flag.
     */
    private TransferMarketBalanceAdapter balanceAdapter;
    /**
     * Created only in clearList, and showBalances writes into it. clearList must therefore run
     * before the first showBalances, or that call dereferences null.
     */
    private RepayCoinAdapter coinAdapter;

    private BalanceRepayPresenter presenter;

    /**
     * The host cast in onActivityCreated. It is handed to the presenter and used as context for
     * both adapters.
     */
    private BorrowRepayBalanceActivity activity;

    private Unbinder unbinder;

    @BindView(R.id.loading_view) View mLoadingView;
    @BindView(R.id.loading_image) ImageView mLoadingImage;
    @BindView(R.id.error_view) ViewGroup mErrorView;
    @BindView(R.id.error_text) TextView mErrorText;
    @BindView(R.id.empty_view) ViewGroup mEmptyView;
    @BindView(R.id.empty_text) TextView mEmptyText;
    @BindView(R.id.symbol) TextView mSymbol;
    @BindView(R.id.units_value) EditText mUnitsValue;
    @BindView(R.id.coin_title) TextView mCoinTitle;
    @BindView(R.id.balance_sort_icon) ImageView mBalanceSortIcon;
    @BindView(R.id.swipeRefreshLayout) SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.balances_recycler_view) RecyclerView mBalancesRecyclerView;
    @BindView(R.id.search_filter) EditText mSearchFilter;
    @BindView(R.id.selected_coin_container) View mSelectedCoinContainer;
    @BindView(R.id.unselected_coin_view) View mUnselectedCoinView;
    @BindView(R.id.selected_coin_view) View mSelectedCoinView;
    @BindView(R.id.currency_icon) ImageView mCurrencyIcon;
    @BindView(R.id.currency_symbol) TextView mCurrencySymbol;
    @BindView(R.id.currency) TextView mCurrency;
    @BindView(R.id.available_value) TextView mAvailableValue;
    @BindView(R.id.interest_value) TextView mInterestValue;
    @BindView(R.id.borrowed_value) TextView mBorrowedValue;
    @BindView(R.id.all_borrowed_value) TextView mAllBorrowedValue;

    @BindView(R.id.coin_sort_icon) ImageView mCoinSortIcon;


    /**
     * Becomes true only when the placeholder's 150 ms fade-out ends. A second selection inside
     * that window still sees false and takes the first-reveal path again.
     */
    private boolean unselectedCoinHidden = false;

    /**
     * Starts true so onResume cannot call onRetryRequested before onActivityCreated has created the
     * presenter.
     */
    private boolean hidden = true;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.activity = (BorrowRepayBalanceActivity) getActivity();

        // The same primary colour is given for all three spinner colours.
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(context, R.color.colorPrimary), ContextCompat.getColor(context, R.color.colorPrimary), ContextCompat.getColor(context, R.color.colorPrimary));
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Switches the pull-to-refresh spinner off at once, because nothing else
                        // in this file ever resets it.
                        mSwipeRefreshLayout.setRefreshing(false);
                        presenter.onReloadRequested();
                    }
                }
        );


        // The refresh listener above reads presenter only when a refresh fires, so creating the
        // presenter after registering it still works.
        this.presenter = new BalanceRepayPresenter(this, this.context, activity);
        this.presenter.refreshBalances();

        mSearchFilter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit. Clearing with the clear button therefore filters twice: once
                // here through setText("") and once by the explicit call.
                presenter.filterList(mSearchFilter.getText().toString());
            }
        });


        mSearchFilter.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard Done action drops focus and hides the keyboard, and returning true
                // consumes it. Any other action returns false, so default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    clearSearchFocus();
                    return true;
                }
                return false;
            }
        });

        // Cleared only here, after the presenter exists, which unlocks the retry in onResume.
        this.hidden =false;

    }

    public void clearSearchFocus() {
        mSearchFilter.clearFocus();
        AppUtils.hideKeyboard(context, mSearchFilter);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment would not receive the home item in onOptionsItemSelected.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createView(inflater, container, savedInstanceState, R.layout.fragment_repay_balance);
        // Kept so onDestroy can unbind. ButterKnife then sets the bound views to null, which is why
        // later callbacks check views for null.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                isLoadable();
                return true;
        }
        return false;
    }

    public void onCancelled() {

    }

    @Override
    public void onResume() {
        super.onResume();

        // Retries only while the fragment is visible and onActivityCreated has run.
        if(!this.hidden) this.presenter.onRetryRequested();

    }

    @Override
    public void onPause() {
        super.onPause();
        // No null check is needed because presenter is set in onActivityCreated, which runs before
        // the first onPause.
        this.presenter.onPause();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        if (unbinder != null) unbinder.unbind();

        // The views are already unbound at this point, so the presenter must not call back into
        // them after this step.
        if(presenter != null) presenter.onDetach();
    }

    @Override
    public void showLoading() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
            // Reloads the animated GIF into the image every time loading is shown.
            Glide.with(context)
                    .asGif()
                    .load(R.raw.loading)
                    .into(mLoadingImage);
        }
    }

    @Override
    public void hideLoading() {
        if (mLoadingView != null ) mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void clearError() {
        // No null check here, so this must not run after onDestroy has unbound the views.
        mErrorView.setVisibility(View.GONE);
    }

    @Override
    public void showError(String message) {
        if (mErrorText != null) {
            mErrorText.setText(message);
            // The container is shown only when the text view is still bound, so a late error after
            // unbinding is ignored.
            mErrorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showWalletBalances(ArrayList<AccountBalance> balances, String sortMode) {

        // The balance sort control is hidden in this list mode, although the branches below still
        // set its drawable.
        mBalanceSortIcon.setVisibility(View.GONE);

        this.balanceAdapter = new TransferMarketBalanceAdapter(this.activity);
        balanceAdapter.setListener(new TransferMarketBalanceAdapter.MarketBalanceListener() {
            @Override
            public void onMarketSelected(AccountBalance balance, boolean buyOrder) {
                presenter.selectItem(balance, buyOrder);
            }
        });


        this.mBalancesRecyclerView.setHasFixedSize(true);
        this.mBalancesRecyclerView.setAdapter(balanceAdapter);

        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(this.activity, LinearLayoutManager.VERTICAL, false);
        this.mBalancesRecyclerView.setLayoutManager(linearLayoutManager);

        linearLayoutManager.setAutoMeasureEnabled(true);

        // A null title means the views have been unbound, so the list and icons are left
        // untouched. An unknown sortMode matches no branch and keeps the current icons. For
        // example, "balance_top" sets the balance icon to up and the coin icon to off.
        if (mCoinTitle != null) {

            if(sortMode.equalsIgnoreCase("name_top_down")) {
                mCoinSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_down));
                mBalanceSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_off));
            } else if(sortMode.equalsIgnoreCase("name_down_top")) {
                mCoinSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_up));
                mBalanceSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_off));
            } else if(sortMode.equalsIgnoreCase("balance_down")) {
                mBalanceSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_down));
                mCoinSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_off));
            } else if(sortMode.equalsIgnoreCase("balance_top")) {
                mBalanceSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_up));
                mCoinSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_off));
            }

            balanceAdapter.setBalances(balances, "MARGIN_ISO");
        }
    }

    @Override
    public void clearList() {
        // Swaps the list to a fresh, empty coin adapter. Selecting a coin there always calls
        // selectItem with buyOrder false.
        this.coinAdapter = new RepayCoinAdapter(this.activity);
        this.coinAdapter.setListener(new RepayCoinAdapter.BalanceSelectListener() {
            @Override
            public void onBalanceSelected(AccountBalance balance) {
                presenter.selectItem(balance, false);
            }
        });

        this.mBalancesRecyclerView.setHasFixedSize(true);
        this.mBalancesRecyclerView.setAdapter(this.coinAdapter);

        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false);
        this.mBalancesRecyclerView.setLayoutManager(linearLayoutManager);

        linearLayoutManager.setAutoMeasureEnabled(true);

        // Resets only the name icon to down. The balance icon keeps whatever it last showed.
        mCoinSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_down));

        // Enable touch focus on the inputs after a short delay
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if(mSearchFilter != null) mSearchFilter.setFocusableInTouchMode(true);

                if(mUnitsValue != null) mUnitsValue.setFocusableInTouchMode(true);
            }
        }, 1000);


    }

    @OnClick(R.id.coin_title)
    public void onCoinTitleView() {
        presenter.toggleNameSort();
    }

    @OnClick(R.id.balance_sort_icon)
    public void onBalanceTitleView() {
        presenter.toggleBalanceSort();
    }

    @OnClick(R.id.clearIconButton)
    public void onClearIconButtonPressed() {
        // Setting the text also fires the search watcher, which filters the list as well.
        this.mSearchFilter.setText("");
        presenter.filterList("");
        clearSearchFocus();
    }

    @Override
    public void showSelectedBalance(final String currency, final String symbol, final double available, final double interest, final double borrowed, final double allBorrowed) {

        // On the first selection the details are written straight away, then the placeholder fades
        // out while the card fades in, each over 150 ms. On later selections the card fades to 0,
        // the text is swapped while it is invisible, and it fades back in, about 300 ms in all.
        if(unselectedCoinHidden == false) {
            setCoinDetails(currency, symbol, available, interest, borrowed, allBorrowed);
            // Animate
            if (mUnselectedCoinView != null) {
                mUnselectedCoinView.animate().alpha(0f).setDuration(150).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        if (mUnselectedCoinView != null) {
                            mUnselectedCoinView.setVisibility(View.GONE);
                            unselectedCoinHidden = true;

                        }


                    }
                }).start();
            }

            if (mSelectedCoinView != null) {
                // The container must be visible before the card's own fade-in can be seen.
                mSelectedCoinContainer.setVisibility(View.VISIBLE);
                mSelectedCoinView.setAlpha(0f);
                mSelectedCoinView.setVisibility(View.VISIBLE);
                // Animate
                mSelectedCoinView.animate().alpha(1f).setDuration(150).withEndAction(new Runnable() {
                    @Override
                    public void run() {


                    }
                }).start();
            }
        } else {
            if (mSelectedCoinView != null) {
                mSelectedCoinView.animate().alpha(0f).setDuration(150).withEndAction(new Runnable() {
                    @Override
                    public void run() {

                        // The fade-out can finish after onDestroy has unbound the views, so the
                        // swap is skipped then.
                        if (mSelectedCoinView == null) return;

                        setCoinDetails(currency, symbol, available, interest, borrowed, allBorrowed);

                        // Animate
                        mSelectedCoinView.animate().alpha(1f).setDuration(150).withEndAction(new Runnable() {
                            @Override
                            public void run() {

                            }
                        }).start();


                    }
                }).start();
            }


        }
    }

    /**
     * The icon name comes from the lowercased symbol, with an underscore prefixed when it starts
     * with a digit, so "1INCH" becomes "_1inch". A null symbol gives an empty name. In night mode
     * the eur and usd names are replaced with their _w variants.
     */
    public void setCoinDetails(String currency, String symbol, double available, double interest, double borrowed, double allBorrowed) {
        String subFolder = symbol != null ? symbol.toLowerCase() : "";
        if (!(subFolder == null || subFolder.isEmpty() || !Character.isDigit(subFolder.charAt(0)))) {
            subFolder = "_" + subFolder;
        }

        if(subFolder.equalsIgnoreCase("EUR") && AppPreferences.getInstance(context).isNightModeEnabled()) {
            subFolder = "eur_w";
        } else if (subFolder.equalsIgnoreCase("USD") && AppPreferences.getInstance(context).isNightModeEnabled()) {
            subFolder = "usd_w";
        }

        String pngPath = AppUtils.getCoinPngPath(subFolder, context);
        // A null or empty path hides the icon instead of leaving the previous coin's image in
        // place.
        if (!(pngPath == null || pngPath.isEmpty())) {
            Glide.with(context).load(pngPath).into(mCurrencyIcon);
            mCurrencyIcon.setVisibility(View.VISIBLE);
        } else {
            mCurrencyIcon.setVisibility(View.GONE);
        }

        mCurrencySymbol.setText(symbol);
        mCurrency.setText(currency);

        // Decimal format
        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
        decimalFormat.setRoundingMode(RoundingMode.DOWN);
        decimalFormat.applyPattern("#.########");

        // Calc available
        BigDecimal bigDecimal = new BigDecimal(available).setScale(8, RoundingMode.HALF_DOWN);
        mAvailableValue.setText(decimalFormat.format(bigDecimal));

        // Calc interest
        bigDecimal = new BigDecimal(interest).setScale(8, RoundingMode.HALF_DOWN);
        mInterestValue.setText(decimalFormat.format(bigDecimal));

        // Calc borrowed
        bigDecimal = new BigDecimal(borrowed).setScale(8, RoundingMode.HALF_DOWN);
        mBorrowedValue.setText(decimalFormat.format(bigDecimal));

        // Calc all borrowed
        bigDecimal = new BigDecimal(allBorrowed).setScale(8, RoundingMode.HALF_DOWN);
        mAllBorrowedValue.setText(decimalFormat.format(bigDecimal));
    }

    @OnClick(R.id.maxButton)
    public void onMaxButtonPressed() {
        // Only asks the presenter. The field is filled later through setMaxAmount.
        if(this.presenter != null) this.presenter.onMaxAmount();
    }

    @OnClick(R.id.repayButton)
    public void onRepayButtonPressed() {
        // Nothing is repaid here. The raw text, which may be empty or locale-formatted, is passed
        // to the presenter to validate.
        if(mUnitsValue != null && this.presenter != null) {
            String amount = mUnitsValue.getText().toString();
            this.presenter.onAmountChanged(amount);

        }
    }

    @Override
    public void clearSelectedBalance() {
        if(mUnitsValue != null) mUnitsValue.setText("");
    }

    @Override
    public void setMaxAmount(double value) {
        // Formats like the detail card. Any exception, such as BigDecimal rejecting NaN or
        // infinity or the field being unbound, is swallowed and leaves the field unchanged.
        try {
            BigDecimal bigDecimal = new BigDecimal(value).setScale(8, RoundingMode.HALF_DOWN);
            DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
            decimalFormat.setRoundingMode(RoundingMode.DOWN);
            decimalFormat.applyPattern("#.########");

            mUnitsValue.setText(decimalFormat.format(bigDecimal));

        } catch (Exception e) {
        }

    }

    @Override
    public void showBalances(ArrayList<AccountBalance> balances, String sortMode) {

        // Shares showWalletBalances' icon logic but reuses the coin adapter created by clearList
        // rather than building a new one.
        if (mCoinTitle != null) {
            if(sortMode.equalsIgnoreCase("name_top_down")) {
                mCoinSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_down));
                mBalanceSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_off));
            } else if(sortMode.equalsIgnoreCase("name_down_top")) {
                mCoinSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_up));
                mBalanceSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_off));
            } else if(sortMode.equalsIgnoreCase("balance_down")) {
                mBalanceSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_down));
                mCoinSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_off));
            } else if(sortMode.equalsIgnoreCase("balance_top")) {
                mBalanceSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_up));
                mCoinSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_off));
            }

            coinAdapter.setBalances(balances);
        }
    }

    @Override
    public void showMessage(String message) {
        DialogHelper.showCancelableDialog(context, context.getString(R.string.attention), message, false);
    }

    @Override
    public void showAmountTooLargeError() {
        // Fixed text is used here rather than a string resource, unlike the dialog title.
        DialogHelper.showCancelableDialog(context, context.getString(R.string.attention), "Invalid amount", false);
    }

    @Override
    public void showZeroAmountError() {
        DialogHelper.showCancelableDialog(context, context.getString(R.string.attention), "Please, introduce the coin units", false);
    }

    @Override
    public void showRepayError(String message) {
        DialogHelper.showCancelableDialog(context, context.getString(R.string.attention), message, false);
    }

    @Override
    public void showConfirmation(String message) {
        // Only the accept button starts the repay. Cancelling just closes the dialog, and the
        // presenter is not told.
        DialogHelper.showAcceptCancelDialog(context, context.getString(R.string.attention), message, new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction action) {

                presenter.onRepayClicked();
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Stored so that onResume does not retry while the fragment is hidden. Becoming visible
        // triggers a full reload instead of a retry.
        this.hidden = hidden;

        // The presenter is null if visibility changes before onActivityCreated has run.
        if (!hidden && this.presenter != null) this.presenter.onReloadRequested();

    }


}

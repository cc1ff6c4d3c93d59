/*
 * Hosts the borrow screen: it lists balances to pick from, shows the chosen coin with its borrowed
 * amount and maximum, takes an amount and forwards a borrow request. Views are bound in
 * onCreateView, and onActivityCreated then creates the BorrowBalancePresenter with this fragment
 * and forwards search text, sort taps, swipe refresh and button presses to it. The overridden show
 * and hide methods fill the list, the selected-coin panel, the amount fields and dialogs. The
 * coinSelected flag picks how the selected-coin panel animates, and viewNotReady decides whether
 * onResume refreshes. onDestroy unbinds the views and detaches the presenter, which is why many
 * display methods null-check their views first.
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

import app.balance.adapter.TransferBalanceAdapter;
import app.balance.adapter.TransferBalanceV2Adapter;
import app.chart.style.DialogHelper;
import app.chart.style.LocaleConstants;
import app.chart.style.AppUtils;
import app.chart.trade.listener.ChartEventListener;
import app.exchange.model.AccountBalance;
import app.orders.presenter.BorrowBalancePresenter;
import app.orders.sync.AppPreferences;
import app.ui.base.ViewFragment;

import com.zalvelio.forbittrex.modules.trading.presentation.ui.activity.BorrowRepayBalanceActivity;
import com.profittrading.forbinanceus.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

public class BorrowBalanceFragment extends ViewFragment implements ChartEventListener {
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mBalancesRecyclerView;
    @BindView(R.id.searchFilter)
    EditText mSearchFilter;

    @BindView(R.id.errorView)
    ViewGroup mErrorView;
    @BindView(R.id.errorText)
    TextView mErrorText;

    @BindView(R.id.loadingView)
    View mLoadingView;
    @BindView(R.id.loadingImage)
    ImageView mLoadingImage;

    @BindView(R.id.emptyView)
    ViewGroup mEmptyView;
    @BindView(R.id.emptyText)
    TextView mEmptyText;

    @BindView(R.id.selectedCoinView)
    View mSelectedCoinView;

    @BindView(R.id.selectedCoinContainer)
    View mSelectedCoinContainer;

    @BindView(R.id.coinSortIcon)
    ImageView mCoinSortIcon;

    @BindView(R.id.balanceSortIcon)
    ImageView mBalanceSortIcon;

    @BindView(R.id.unselectedCoinView)
    View mUnselectedCoinView;

    @BindView(R.id.coinTitle)
    TextView mCoinTitle;

    @BindView(R.id.currencyIcon)
    ImageView mCurrencyIcon;
    @BindView(R.id.currencySymbol)
    TextView mCurrencySymbol;
    @BindView(R.id.currency)
    TextView mCurrency;
    @BindView(R.id.borrowedValue)
    TextView mBorrowedValue;
    @BindView(R.id.unitsValue)
    EditText mUnitsValue;
    @BindView(R.id.maxBorrowedValue)
    TextView mMaxBorrowedValue;
    @BindView(R.id.symbol)
    TextView mSymbol;

    private BorrowBalancePresenter presenter;
    private BorrowRepayBalanceActivity borrowActivity;
    private TransferBalanceV2Adapter marginAdapter;
    private TransferBalanceAdapter coinAdapter;

    /**
     * Set to true only in the end action of the placeholder fade-out, so a second selection within
     * those 150 ms still takes the first-selection branch of showSelectedBalance.
     */
    private boolean coinSelected = false;
    private boolean viewNotReady = true;

    private Unbinder unbinder;

    @Override
    public void showInvalidAmount() {
        DialogHelper.showCancelableDialog(context, context.getString(R.string.attention), context.getString(R.string.invalid_amount_error), false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This is skipped before onActivityCreated finishes, while presenter may still be null. It
        // is also skipped while the fragment is hidden (see onHiddenChanged).
        if (!viewNotReady) presenter.onRefresh();
    }

    /**
     * Builds an icon name from pair by lowercasing it and prefixing "_" when it starts with a
     * digit, so "1INCH" looks up "_1inch". A null pair yields an empty name. The icon is hidden
     * when AppUtils returns no path.
     */
    public void showCoin(String currency, String pair, double borrowedValue) {
        String coinName = "";
        if (pair != null) {
            coinName = pair.toLowerCase();
            if (!coinName.isEmpty() && Character.isDigit(coinName.charAt(0))) {
                coinName = "_" + coinName;
            }
        }

        // Night mode swaps in the "eur_w" or "usd_w" icon. coinName is already lowercase at this
        // point, so the case-insensitive compare matches either way.
        if (coinName.equalsIgnoreCase("EUR") && AppPreferences.getInstance(context).isNightModeEnabled()) {
            coinName = "eur_w";
        } else if (coinName.equalsIgnoreCase("USD") && AppPreferences.getInstance(context).isNightModeEnabled()) {
            coinName = "usd_w";
        }

        String uri = AppUtils.getCoinPngPath(coinName, context);
        if (uri != null && !uri.isEmpty()) {
            Glide.with(context).load(uri).into(mCurrencyIcon);
            mCurrencyIcon.setVisibility(View.VISIBLE);
        } else {
            mCurrencyIcon.setVisibility(View.GONE);
        }

        mCurrencySymbol.setText(pair);
        mCurrency.setText(currency);

        // new BigDecimal(double) keeps the exact binary value, so 0.1 becomes
        // 0.1000000000000000055…. setScale(8) cuts this to 0.10000000, and the "#.########"
        // pattern drops trailing zeros, showing "0.1". A value of 2.0 shows as "2". The decimal
        // separator follows LocaleConstants.defaultLocale.
        BigDecimal bd = new BigDecimal(borrowedValue).setScale(8, RoundingMode.HALF_DOWN);
        DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
        df.setRoundingMode(RoundingMode.DOWN);
        df.applyPattern("#.########");
        mBorrowedValue.setText(df.format(bd));
    }
    @Override
    public void showPairDetail(String marketName) {
        if (mSymbol != null) {
            mSymbol.setVisibility(View.VISIBLE);
            mSymbol.setText(marketName);
        }
    }
    @Override
    public void showError(String message) {
        DialogHelper.showCancelableDialog(context, context.getString(R.string.attention), message, false);
    }
    @Override
    public void showSuccess(String message) {
        DialogHelper.showCancelableDialog(context, context.getString(R.string.attention), message, false);
    }

    @Override
    public void showInterestInfo(double units) {
        try {
            BigDecimal bd = new BigDecimal(units).setScale(8, RoundingMode.HALF_DOWN);
            DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
            df.setRoundingMode(RoundingMode.DOWN);
            df.applyPattern("#.########");
            mUnitsValue.setText(df.format(bd));
        } catch (Exception e) {
            // Ignore
        }
    }

    @Override
    public void showSelectedBalance(String currency, String pair, double borrowedValue) {
        if (!coinSelected) {
            showCoin(currency, pair, borrowedValue);
            if (mUnselectedCoinView != null) {
                mUnselectedCoinView.animate().alpha(0f).setDuration(150).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        if (mUnselectedCoinView != null) {
                            mUnselectedCoinView.setVisibility(View.GONE);
                            coinSelected = true;
                        }
                    }
                }).start();
            }
            if (mSelectedCoinView != null) {
                mSelectedCoinContainer.setVisibility(View.VISIBLE);
                mSelectedCoinView.setAlpha(0f);
                mSelectedCoinView.setVisibility(View.VISIBLE);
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
                        // The views may have been unbound by onDestroy before this 150 ms fade
                        // ends.
                        if (mSelectedCoinView == null) return;
                        showCoin(currency, pair, borrowedValue);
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

    @Override
    public void showCrossBalances(ArrayList<AccountBalance> balances, String sortingMode) {

        mBalanceSortIcon.setVisibility(View.VISIBLE);
        coinAdapter = new TransferBalanceAdapter(borrowActivity);
        coinAdapter.setListener(new TransferBalanceAdapter.OnTransferBalanceClickListener() {
            @Override
            public void onTransferBalanceSelected(AccountBalance balance) {
                presenter.selectBalance(balance, false);
            }
        });

        mBalancesRecyclerView.setHasFixedSize(true);
        mBalancesRecyclerView.setAdapter(coinAdapter);
        LinearLayoutManager llm = new LinearLayoutManager(borrowActivity, LinearLayoutManager.VERTICAL, false);
        mBalancesRecyclerView.setLayoutManager(llm);
        llm.setAutoMeasureEnabled(true);

        if (mCoinTitle != null) {

            // Each known sorting mode lights one icon and turns the other off. For example,
            // "balance_down" sets the balance icon to sort_down and the coin icon to sort_off. An
            // unrecognised mode leaves both icons as they were.
            if (sortingMode.equalsIgnoreCase("name_top_down")) {
                mCoinSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_down));
                mBalanceSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_off));
            } else if (sortingMode.equalsIgnoreCase("name_down_top")) {
                mCoinSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_up));
                mBalanceSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_off));
            } else if (sortingMode.equalsIgnoreCase("balance_down")) {
                mBalanceSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_down));
                mCoinSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_off));
            } else if (sortingMode.equalsIgnoreCase("balance_top")) {
                mBalanceSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_up));
                mCoinSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_off));
            }

            // Items are only set while mCoinTitle is still bound. Once the views are unbound, the
            // new adapter stays empty.
            coinAdapter.setItems(balances);
        }

    }
    @Override
    public void showLoading() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
            Glide.with(context).asGif().load(R.raw.loading).into(mLoadingImage);
        }
    }

    @Override
    public void hideLoading() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        borrowActivity = (BorrowRepayBalanceActivity) getActivity();

        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(context, R.color.colorPrimary), ContextCompat.getColor(context, R.color.colorPrimary), ContextCompat.getColor(context, R.color.colorPrimary));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is stopped at once, and the refresh is handed to
                // presenter.onRetry rather than onRefresh.
                mSwipeRefreshLayout.setRefreshing(false);
                presenter.onRetry();
            }
        });

        presenter = new BorrowBalancePresenter(this, context, borrowActivity);
        presenter.onRefresh();
        // Filters on every edit, including text set in code. Clearing the field with setText("")
        // therefore also triggers a filter.
        mSearchFilter.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                presenter.filterBalances(mSearchFilter.getText().toString());
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        mSearchFilter.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the Done action is consumed, after hiding the keyboard. Any other action
                // returns false, so the default handling runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    hideKeyboard();
                    return true;
                }
                return false;
            }
        });

        // This flag is cleared last, so onResume refreshes only once the presenter and listeners
        // are set up.
        viewNotReady = false;
    }
    @Override
    public void hideError() {
        mErrorView.setVisibility(View.GONE);
    }
    @Override
    public void showInterestRate(double maxBorrowed) {
        // Zero, negative values and NaN (since NaN > 0 is false) all show "-". A value of 12.5
        // shows as "12.5" through the same 8-digit formatting used elsewhere.
        if (maxBorrowed > 0) {
            BigDecimal bd = new BigDecimal(maxBorrowed).setScale(8, RoundingMode.HALF_DOWN);
            DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
            df.setRoundingMode(RoundingMode.DOWN);
            df.applyPattern("#.########");
            mMaxBorrowedValue.setText(df.format(bd));
        } else {
            mMaxBorrowedValue.setText("-");
        }
    }
    @Override
    public void showBorrowError(String errorMessage) {
        if (mErrorText != null) {
            mErrorText.setText(errorMessage);
            mErrorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showIsolatedBalances(ArrayList<AccountBalance> coinBalances, String sortingMode) {
        mBalanceSortIcon.setVisibility(View.GONE);
            marginAdapter = new TransferBalanceV2Adapter(borrowActivity);
            marginAdapter.setListener(new TransferBalanceV2Adapter.OnTransferBalanceV2ClickListener() {
                @Override
                public void onTransferBalanceV2Selected(AccountBalance balance, boolean isBorrowed) {
                    presenter.selectBalance(balance, isBorrowed);
                }
            });

            mBalancesRecyclerView.setHasFixedSize(true);
            mBalancesRecyclerView.setAdapter(marginAdapter);
            LinearLayoutManager llm = new LinearLayoutManager(borrowActivity, LinearLayoutManager.VERTICAL, false);
            mBalancesRecyclerView.setLayoutManager(llm);
            llm.setAutoMeasureEnabled(true);

            if (mCoinTitle != null) {

                if (sortingMode.equalsIgnoreCase("name_top_down")) {
                    mCoinSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_down));
                    mBalanceSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_off));
                } else if (sortingMode.equalsIgnoreCase("name_down_top")) {
                    mCoinSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_up));
                    mBalanceSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_off));
                } else if (sortingMode.equalsIgnoreCase("balance_down")) {
                    mBalanceSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_down));
                    mCoinSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_off));
                } else if (sortingMode.equalsIgnoreCase("balance_top")) {
                    mBalanceSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_up));
                    mCoinSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_off));
                }

                marginAdapter.setItems(coinBalances, "MARGIN_ISO");

            }

    }

    @Override
    public void onBalanceSelected() {
        mCoinSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_down));
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mSearchFilter != null)
                    mSearchFilter.setFocusableInTouchMode(true);
                if (mUnitsValue != null)
                    mUnitsValue.setFocusableInTouchMode(true);

            }
        }, 1000);
    }
    @Override
    public void resetState() {
        if (mUnitsValue != null) mUnitsValue.setText("");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, the fragment would not receive menu callbacks such as the home item in
        // onOptionsItemSelected.
        setHasOptionsMenu(true);
    }
    @Override
    public void showConfirmation(String message) {
        // Only the confirm callback is wired, and it calls confirmBorrow. A cancel does nothing
        // here.
        DialogHelper.showAcceptCancelDialog(context, context.getString(R.string.attention), message, new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                presenter.confirmBorrow();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // createView comes from ViewFragment. ButterKnife binds the fields here, before
        // onActivityCreated uses them.
        View view = createView(inflater, container, savedInstanceState, R.layout.fragment_borrow_balance);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Unbinder unBinder =  unbinder;
        if (unBinder != null) {
            unBinder.unbind();
        }
        if (presenter != null) {
            presenter.markDetached();
        }
    }

    public void hideKeyboard() {
        mSearchFilter.clearFocus();
        AppUtils.hideKeyboard(context, mSearchFilter);
    }

    @OnClick(R.id.balanceSortIcon)
    public void onBalanceTitleView() {
        presenter.toggleBalanceSort();
    }

    @OnClick(R.id.borrowButton)
    public void onBorrowButtonPressed() {
        if (mUnitsValue != null && presenter != null) {
            String amount = mUnitsValue.getText().toString();
            presenter.validateBorrowAmount(amount);
        }
    }

    @OnClick(R.id.clearIconButton)
    public void onClearIconButtonPressed() {
        mSearchFilter.setText("");
        presenter.filterBalances("");
        hideKeyboard();
    }

    @OnClick(R.id.coinSortIcon)
    public void onCoinTitleView() {
        presenter.toggleSort();
    }

    @OnClick(R.id.maxButton)
    public void onMaxButtonPressed() {
        if (presenter != null) presenter.showInterest();
    }
    @Override
    public void showAmountTooHigh() {
        DialogHelper.showCancelableDialog(context, context.getString(R.string.attention), context.getString(R.string.introduce_units_error), false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Keeps onResume from refreshing while the fragment is hidden.
        viewNotReady = hidden;
        // Reload the balances once the fragment is shown again
        if (!hidden) {
            if (presenter != null) presenter.onRetry();
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home item is consumed after calling isLoadable from the base class. Any
                // other item returns false, so it is left to other handlers.
                isLoadable();
                return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Called on every pause. It relies on onActivityCreated having created the presenter.
        presenter.onReady();
    }
}

/*
 * Runs a screen for moving a coin balance between accounts: the user picks a coin from a
 * searchable, sortable list, picks source and target accounts in spinners, enters an amount and
 * confirms. Every user action (button taps, header taps, search text, spinner picks, list taps) is
 * forwarded to a TransferBalancePresenter built in onCreate from the intent's TRADING_MODE extra.
 * The presenter is handed this activity, and the DataListener overrides are how lists, spinners,
 * dialogs, the amount field and the selected-coin panel get redrawn. The coinSelected flag and the
 * two list adapters are the only view state kept here. Views must be bound before the presenter
 * starts, and after onDestroy unbinds them, bound fields are null, which is why delayed and
 * animated code checks them first.
 */
package com.zalvelio.forbittrex.modules.trading.presentation.ui.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.orders.sync.AppPreferences;
import app.exchange.model.AccountBalance;
import app.balance.adapter.MarketBalanceAdapter;
import app.balance.adapter.TransferCoinAdapter;
import app.chart.trade.listener.DataListener;
import app.orders.presenter.TransferBalancePresenter;
import app.chart.style.AppUtils;
import app.chart.style.DialogHelper;
import app.chart.style.LocaleConstants;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;

import com.zalvelio.forbittrex.modules.common.presentation.ui.activity.BaseActivity;
import com.profittrading.forbinanceus.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

public class TransferBalanceActivity extends BaseActivity implements DataListener {

    private Unbinder unbinder;

    @BindView(R.id.txt_error)
    TextView mErrorText;

    @BindView(R.id.txt_empty)
    TextView mEmptyText;

    @BindView(R.id.error_view)
    ViewGroup mErrorView;

    @BindView(R.id.empty_view)
    ViewGroup mEmptyView;

    @BindView(R.id.search_filter)
    EditText mSearchFilter;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.balances_recyclerView)
    RecyclerView mBalancesRecyclerView;

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;

    @BindView(R.id.loading_layout)
    View mLoadingView;

    @BindView(R.id.loading_image)
    ImageView mLoadingImage;

    @BindView(R.id.coinTitle)
    TextView mCoinTitle;

    @BindView(R.id.coin_sort_icon)
    ImageView mCoinSortIcon;

    @BindView(R.id.balance_sort_icon)
    ImageView mBalanceSortIcon;

    @BindView(R.id.units_value)
    EditText mUnitsValue;

    @BindView(R.id.transfer_from_value)
    TextView mTransferFromValue;

    @BindView(R.id.transfer_to_value)
    TextView mTransferToValue;

    @BindView(R.id.transfer_from_spinner)
    AppCompatSpinner mTransferFromSpinner;

    @BindView(R.id.transfer_to_spinner)
    AppCompatSpinner mTransferToSpinner;

    @BindView(R.id.currency_symbol)
    TextView mCurrencySymbol;

    @BindView(R.id.currency)
    TextView mCurrency;

    @BindView(R.id.balance_value)
    TextView mBalanceValue;

    @BindView(R.id.currencyIcon)
    ImageView mCurrencyIcon;

    @BindView(R.id.selected_coin_container)
    View mSelectedCoinContainer;

    @BindView(R.id.selected_coin_view)
    View mSelectedCoinView;

    @BindView(R.id.unselected_coin_view)
    View mUnselectedCoinView;

    @BindView(R.id.market_from_spinner)
    AppCompatSpinner mMarketFromSpinner;

    @BindView(R.id.market_from_view)
    View mMarketFromView;

    @BindView(R.id.market_to_spinner)
    AppCompatSpinner mMarketToSpinner;

    @BindView(R.id.market_to_view)
    View mMarketToView;

    @BindView(R.id.markets_transfer_view)
    View mMarketsTransferView;

    /**
     * Set to this activity in onCreate and used for resources, dialogs and adapters; it is null
     * before onCreate runs.
     */
    private Context context;

    /**
     * Null until onCreate creates it, which is why the transfer and max handlers check it before
     * use.
     */
    private TransferBalancePresenter presenter;
    /**
     * Only one of these two adapters is attached to the recycler at a time, whichever
     * showCoinBalances or showMarginIsoBalances built last; each call replaces it with a new
     * instance.
     */
    private TransferCoinAdapter balancesAdapter;
    private MarketBalanceAdapter marginBalancesAdapter;
    /**
     * True once the fade-out of the unselected panel has finished; it picks the branch in
     * showSelectedCoin and is cleared by resetCoinSelection.
     */
    private boolean coinSelected = false;

    @OnClick(R.id.transfer_balance_button)
    public void onTransferButtonPressed() {
        if ((mUnitsValue != null) && (presenter != null)) {
            // The raw text, possibly empty or not a number, is passed on unparsed; no amount
            // checking happens in this class.
            String enteredUnits = mUnitsValue.getText().toString();
            presenter.onAmountEntered(enteredUnits);
        }
    }

    @OnClick(R.id.max_button)
    public void onMaxButtonPressed() {
        if (presenter != null) {
            presenter.setMaxAmount();
        }
    }

    @OnClick(R.id.currency_details_view)
    public void onSwitchIconButtonPressed() {
        // Unlike the two handlers above, this one and the header handlers below call the presenter
        // without a null check.
        presenter.swapWallets();
    }

    @OnClick(R.id.coinTitle)
    public void onCoinTitleView() {
        // Only asks the presenter to toggle; the sort arrows change only in showCoinBalances,
        // showMarginIsoBalances and focusInputsDelayed, not in these handlers.
        presenter.toggleNameSort();
    }

    @OnClick(R.id.balanceTitle)
    public void onBalanceTitleView() {
        presenter.toggleBalanceSort();
    }

    @OnClick(R.id.clear_icon_button)
    public void onClearIconButtonPressed() {
        // Setting the text also fires the search watcher's afterTextChanged, so filterBalances("")
        // is reached twice per tap: once there and once on the next line.
        mSearchFilter.setText("");
        presenter.filterBalances("");
        hideKeyboard();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_balance);
        // Binding has to follow setContentView, because ButterKnife looks the annotated views up
        // in the layout that was just inflated.
        unbinder = ButterKnife.bind(this);

        // The flag is set on the window, so the screen stays on for as long as this activity is in
        // front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        context = this;

        this.setSupportActionBar(mToolbar);
        // Get a support ActionBar corresponding to this toolbar
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The action bar title is blanked because the text is shown in mToolbarTitle instead.
        this.getSupportActionBar().setTitle("");

        mToolbar.setNavigationIcon(R.drawable.ic_action_navigation_arrow_back);
        mToolbar.setTitle("");
        mToolbarTitle.setVisibility(View.VISIBLE);
        mToolbarTitle.setClickable(false);
        // Zeros in all four slots remove any left, top, right or bottom drawables the title view
        // carries from its layout.
        mToolbarTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        mToolbarTitle.setText(getString(R.string.transfer_balance_title));

        // The same primary colour is passed three times, so the refresh spinner does not cycle
        // through colours.
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(context, R.color.colorPrimary),
                ContextCompat.getColor(context, R.color.colorPrimary),
                ContextCompat.getColor(context, R.color.colorPrimary));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // The swipe indicator is dismissed at once and the reload is left to the
                // presenter, so the pull gesture never leaves the spinner showing.
                mSwipeRefreshLayout.setRefreshing(false);
                presenter.onRefresh();
            }
        });

        // With no extras at all the mode is an empty string, but when extras exist without this
        // key getStringExtra returns null, so the presenter can receive either.
        String source = getIntent().getExtras() != null ? getIntent().getStringExtra("TRADING_MODE") : "";
        // The activity fills all three non-string arguments, since context was set to this just
        // above.
        presenter = new TransferBalancePresenter(this, context, this, source);
        // Started only after every view is bound and the refresh listener is set; onResume runs
        // after onCreate and calls onRefresh, so a fresh launch triggers both start and onRefresh.
        presenter.start();

        mSearchFilter.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // The whole current text is sent after every edit, so each keystroke re-filters
                // from scratch rather than narrowing the previous result.
                presenter.filterBalances(mSearchFilter.getText().toString());
            }
        });

        mSearchFilter.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // DONE is consumed so the keyboard closes; any other action returns false and gets
                // the editor's default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    hideKeyboard();
                    return true;
                }
                return false;
            }
        });

        // Both inputs start out unfocusable; the only place they become focusable again is the
        // delayed runnable in focusInputsDelayed.
        mSearchFilter.setFocusable(false);
        mUnitsValue.setFocusable(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            // After this, bound view fields are null, so any pending handler or animation end
            // action that touches them has to check first.
            unbinder.unbind();
        }

        if (presenter != null) {
            // The presenter is told after the views are released, and only if onCreate got far
            // enough to create it.
            presenter.markDestroyed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle arrow click here
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow behaves exactly like the system back action.
            onBackPressed();
            return true;
        }

        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // No null check here: onPause always follows onCreate, where the presenter is assigned.
        presenter.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, including the first one right after onCreate.
        presenter.onRefresh();
    }

    @Override
    public void showInvalidAmountError() {
        DialogHelper.showCancelableDialog(context, context.getString(R.string.attention), context.getString(R.string.invalid_amount_error), false);
    }

    @Override
    public void showIntroduceUnitsError() {
        DialogHelper.showCancelableDialog(context, context.getString(R.string.attention), context.getString(R.string.introduce_units_error), false);
    }

    @Override
    public void showLoading() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
            // The loading GIF is reloaded into mLoadingImage on every call, even if the overlay is
            // already visible.
            Glide.with(this).asGif().load(R.raw.loading).into(mLoadingImage);
        }
    }

    @Override
    public void hideLoading() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideEmptyView() {
        // This is the only method that touches mEmptyView; nothing in this class makes it visible.
        mEmptyView.setVisibility(View.GONE);
    }

    @Override
    public void showError(String error) {
        // No method in this class hides mErrorView again once it has been shown.
        if (mErrorText != null) {
            mErrorText.setText(error);
            mErrorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showErrorMessage(String error) {
        DialogHelper.showCancelableDialog(context, context.getString(R.string.attention), error, false);
    }

    @Override
    public void showRetryError(String error) {
        // The callback passed here calls presenter.onTransferClick, so confirming repeats the
        // transfer request through the presenter.
        DialogHelper.showAcceptCancelDialog(context, context.getString(R.string.attention), error, new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                presenter.onTransferClick();
            }
        });
    }

    @Override
    public void showAlertMessage(String message) {
        DialogHelper.showCancelableDialog(context, context.getString(R.string.attention), message, false);
    }

    @Override
    public void showMarginIsoCreateError(String market) {
        // The market argument is captured by the callback and handed back to the presenter only if
        // the user confirms.
        DialogHelper.showAcceptCancelDialog(context, context.getString(R.string.attention), context.getString(R.string.create_margin_iso_account_help_error), new MaterialDialog.SingleButtonCallback() {

            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                presenter.createIsolatedAccountFromPair(market);
            }
        });
    }

    @Override
    public void showAccountCreatedMessage() {
        DialogHelper.showCancelableDialog(context, context.getString(R.string.attention), context.getString(R.string.account_created_ok), false);
    }

    @Override
    public void focusInputsDelayed() {
        // The coin sort arrow is reset to descending right away; only the focus change below
        // waits.
        mCoinSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_down));

        // After 1000 ms on the main thread both inputs become focusable in touch mode, which also
        // makes them focusable; the null checks cover the activity being destroyed during the
        // wait.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mSearchFilter != null) {
                    mSearchFilter.setFocusableInTouchMode(true);
                }

                if (mUnitsValue != null) {
                    mUnitsValue.setFocusableInTouchMode(true);
                }
            }
        }, 1000);
    }

    @Override
    public void setUnitsValue(double units) {
        try {
            // The double is first fixed to 8 decimals, e.g. 12.3456789012 becomes 12.34567890, and
            // the optional # digits then drop the trailing zero to give 12.3456789, with the
            // decimal separator taken from LocaleConstants.defaultLocale.
            BigDecimal bigValue = new BigDecimal(units).setScale(8, RoundingMode.HALF_DOWN);
            DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
            // DOWN rarely has any effect, because the value already has at most 8 decimals, which
            // the pattern allows in full; the pattern has no grouping, so no thousands separators
            // appear.
            df.setRoundingMode(RoundingMode.DOWN);
            df.applyPattern("#.########");
            String value = df.format(bigValue);
            // A NaN or infinite units value makes the BigDecimal constructor throw, and the catch
            // below leaves the field's current text unchanged.
            mUnitsValue.setText(value);
        } catch (Exception err) {
            // ignore
        }
    }

    @Override
    public void clearUnits() {
        if (mUnitsValue != null) {
            mUnitsValue.setText("");
        }
    }

    @Override
    public void showMarketFromOptions(ArrayList<String> options) {
        if ((mMarketFromView != null)) {
            mMarketFromView.setVisibility(View.VISIBLE);
            if ((mMarketFromSpinner != null)) {
                // The old listener is removed while the adapter and selection are replaced;
                // Spinner reports selections on a later layout pass, so the reattached listener
                // may still receive position 0.
                mMarketFromSpinner.setOnItemSelectedListener(null);
                ArrayAdapter marketFromAdapter = new ArrayAdapter<String>(context, R.layout.spinner_transfer_balance_main_item, options);
                marketFromAdapter.setDropDownViewResource(R.layout.spinner_transfer_balance_layout);
                mMarketFromSpinner.setAdapter(marketFromAdapter);
                // Every new options list starts on its first entry.
                mMarketFromSpinner.setSelection(0);
                mMarketFromSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        presenter.selectFromSubAccount(position);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                        //no event. Ignore
                    }
                });
                try {
                    // Tinting the popup background with the theme colour is cosmetic; if resolving
                    // or tinting fails, the spinner keeps its default popup background.
                    Drawable drawPopMenu = getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult);
                    DrawableCompat.setTint(drawPopMenu, AppUtils.resolveThemeColor(context, R.attr.backgroundPrimaryColor));
                    mMarketFromSpinner.setPopupBackgroundDrawable(drawPopMenu);
                } catch (Exception err) {
                    // ignore colors
                }
            }
        }
    }

    @Override
    public void hideMarketFrom() {
        if ((mMarketFromView != null)) {
            mMarketFromView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setMarketFromSelection(int index) {
        try {
            // Any exception from an index outside the current options is swallowed, leaving the
            // previous selection.
            mMarketFromSpinner.setSelection(index);
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    public void showMarketToOptions(ArrayList<String> options) {
        if ((mMarketToView != null)) {
            mMarketToView.setVisibility(View.VISIBLE);
            if ((mMarketToSpinner != null)) {
                mMarketToSpinner.setOnItemSelectedListener(null);
                ArrayAdapter marketToAdapter = new ArrayAdapter<String>(context, R.layout.spinner_transfer_balance_main_item, options);
                marketToAdapter.setDropDownViewResource(R.layout.spinner_transfer_balance_layout);
                mMarketToSpinner.setAdapter(marketToAdapter);
                mMarketToSpinner.setSelection(0);
                mMarketToSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // The position is the index into the options list passed to this method,
                        // so the presenter must map it using the same list.
                        presenter.selectToSubAccount(position);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                        //no event. Ignore
                    }
                });
                try {
                    Drawable drawPopMenu = getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult);
                    DrawableCompat.setTint(drawPopMenu, AppUtils.resolveThemeColor(context, R.attr.backgroundPrimaryColor));
                    mMarketToSpinner.setPopupBackgroundDrawable(drawPopMenu);
                } catch (Exception err) {
                    // ignore colors
                }
            }
        }
    }

    @Override
    public void hideMarketTo() {
        if ((mMarketToView != null)) {
            mMarketToView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showMarketsTransfer() {
        if ((mMarketsTransferView != null)) {
            mMarketsTransferView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideMarketsTransfer() {
        if ((mMarketsTransferView != null)) {
            mMarketsTransferView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showMarginIsoBalances(ArrayList<AccountBalance> balances, String sortType) {
        // The balance sort arrow is hidden for this list, but the branch below still swaps its
        // drawable, so it shows the right state if showCoinBalances makes it visible again.
        mBalanceSortIcon.setVisibility(View.GONE);

        // A new adapter and layout manager are built on every call, so the list is fully rebuilt
        // rather than updated in place.
        marginBalancesAdapter = new MarketBalanceAdapter(this);
        marginBalancesAdapter.setListener(new MarketBalanceAdapter.MarketSelectListener() {
            @Override
            public void onMarketSelected(AccountBalance balance, boolean isChecked) {
                presenter.onBalanceSelected(balance, isChecked);
            }
        });

        mBalancesRecyclerView.setHasFixedSize(true);
        mBalancesRecyclerView.setAdapter(marginBalancesAdapter);

        LinearLayoutManager coinsLayoutManager  = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mBalancesRecyclerView.setLayoutManager(coinsLayoutManager);

        // Auto-measure lets the list wrap its content height, as the recycler is set to a fixed
        // size above.
        coinsLayoutManager.setAutoMeasureEnabled(true);

        // The arrows and the items are applied only while the header is bound. With name_down_top
        // the coin arrow points up and the balance arrow is off; any sort type other than the four
        // listed leaves both arrows as they were.
        if (mCoinTitle != null) {
            // Set images indicators
            if (sortType.equalsIgnoreCase("name_top_down")) {
                mCoinSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_down));
                mBalanceSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_off));
            } else if (sortType.equalsIgnoreCase("name_down_top")) {
                mCoinSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_up));
                mBalanceSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_off));
            } else if (sortType.equalsIgnoreCase("balance_down")) {
                mBalanceSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_down));
                mCoinSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_off));
            } else if (sortType.equalsIgnoreCase("balance_top")) {
                mBalanceSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_up));
                mCoinSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_off));
            }

            // The MARGIN_ISO tag is passed with the items; the checked state from this adapter
            // goes to the presenter as is.
            marginBalancesAdapter.setItems(balances, "MARGIN_ISO");
        }
    }

    @Override
    public void showCoinBalances(ArrayList<AccountBalance> balances, String sortType) {
        mBalanceSortIcon.setVisibility(View.VISIBLE);

        balancesAdapter = new TransferCoinAdapter(this);
        balancesAdapter.setOnItemClickListener(new TransferCoinAdapter.BalanceItemClickListener() {

            @Override
            public void onItemClick(AccountBalance balance) {
                // This adapter has no checked state, so selection from the plain coin list always
                // reports false.
                presenter.onBalanceSelected(balance, false);
            }
        });

        mBalancesRecyclerView.setHasFixedSize(true);
        mBalancesRecyclerView.setAdapter(balancesAdapter);

        LinearLayoutManager coinsLayoutManager  = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mBalancesRecyclerView.setLayoutManager(coinsLayoutManager);

        coinsLayoutManager.setAutoMeasureEnabled(true);

        if (mCoinTitle != null) {
            // Set images indicators
            if (sortType.equalsIgnoreCase("name_top_down")) {
                mCoinSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_down));
                mBalanceSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_off));
            } else if (sortType.equalsIgnoreCase("name_down_top")) {
                mCoinSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_up));
                mBalanceSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_off));
            } else if (sortType.equalsIgnoreCase("balance_down")) {
                mBalanceSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_down));
                mCoinSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_off));
            } else if (sortType.equalsIgnoreCase("balance_top")) {
                mBalanceSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_up));
                mCoinSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_off));
            }

            // Items are set only while the header view is bound, so an unbound header leaves the
            // new adapter empty.
            balancesAdapter.setItems(balances);
        }
    }

    @Override
    public void showTransferSpinners(ArrayList<String> exchangeAccounts, int fromSelection, boolean fromIsEditable, ArrayList<String> marginAccounts, int toSelection, boolean toIsEditable) {
        if ((mTransferFromSpinner != null)) {
            mTransferFromSpinner.setOnItemSelectedListener(null);
            ArrayAdapter fromAdapter = new ArrayAdapter<String>(context, R.layout.spinner_transfer_balance_main_item, exchangeAccounts);
            fromAdapter.setDropDownViewResource(R.layout.spinner_transfer_balance_layout);
            mTransferFromSpinner.setAdapter(fromAdapter);
            // The presenter supplies the starting index; the listener is only reattached
            // afterwards.
            mTransferFromSpinner.setSelection(fromSelection);
            mTransferFromSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    presenter.selectFromWallet(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    //no event. Ignore
                }
            });

            try {
                Drawable drawPopMenu = getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult);
                DrawableCompat.setTint(drawPopMenu, AppUtils.resolveThemeColor(context, R.attr.backgroundPrimaryColor));
                mTransferFromSpinner.setPopupBackgroundDrawable(drawPopMenu);
            } catch (Exception err) {
                // ignore colors
            }

            // INVISIBLE rather than GONE keeps the row's layout space, so toggling between spinner
            // and static text does not shift the screen; the static text itself is not set here.
            if (fromIsEditable) {
                mTransferFromSpinner.setVisibility(View.VISIBLE);
                mTransferFromValue.setVisibility(View.INVISIBLE);
            } else {
                mTransferFromSpinner.setVisibility(View.INVISIBLE);
                mTransferFromValue.setVisibility(View.VISIBLE);
            }
        }

        if ((mTransferToSpinner != null)) {
            // Unlike the from spinner, the adapter is built before the old listener is removed,
            // which makes no difference because nothing runs in between.
            ArrayAdapter toAdapter = new ArrayAdapter<String>(context, R.layout.spinner_transfer_balance_main_item, marginAccounts);
            toAdapter.setDropDownViewResource(R.layout.spinner_transfer_balance_layout);
            mTransferToSpinner.setOnItemSelectedListener(null);
            mTransferToSpinner.setAdapter(toAdapter);
            mTransferToSpinner.setSelection(toSelection);
            mTransferToSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    presenter.selectToWallet(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    //no event. Ignore
                }
            });

            try {
                Drawable drawPopMenu = getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult);
                DrawableCompat.setTint(drawPopMenu, AppUtils.resolveThemeColor(context, R.attr.backgroundPrimaryColor));
                mTransferToSpinner.setPopupBackgroundDrawable(drawPopMenu);
            } catch (Exception err) {
                // ignore colors
            }

            if (toIsEditable) {
                mTransferToSpinner.setVisibility(View.VISIBLE);
                mTransferToValue.setVisibility(View.INVISIBLE);
            } else {
                mTransferToSpinner.setVisibility(View.INVISIBLE);
                mTransferToValue.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showSelectedCoin(final String marketAccount, final String currency, final double units) {
        // coinSelected turns true only in the fade-out's end action, so a second call within those
        // 150 ms, or with mUnselectedCoinView unbound, still takes this first-time branch.
        if (!coinSelected) {
            //no previous coin selection
            updateCoinInfo(marketAccount, currency, units);

            if (mUnselectedCoinView != null) {
                mUnselectedCoinView.animate()
                        .alpha(0.0f)
                        .setDuration(150)
                        .withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                if (mUnselectedCoinView != null) {
                                    mUnselectedCoinView.setVisibility(View.GONE);
                                    coinSelected = true;
                                }
                            }
                        })
                        .start();
            }

            if (mSelectedCoinView != null) {
                // The container is made visible and the panel starts at alpha 0 so it fades in
                // over the same 150 ms that the placeholder fades out.
                mSelectedCoinContainer.setVisibility(View.VISIBLE);
                mSelectedCoinView.setAlpha(0.0f);
                mSelectedCoinView.setVisibility(View.VISIBLE);
                mSelectedCoinView.animate()
                        .alpha(1.0f)
                        .setDuration(150)
                        .withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                //coin updated
                            }
                        })
                        .start();
            }

        } else {
            // Previous coin selection, only update selected coin
            if (mSelectedCoinView != null) {
                // The panel fades out, its contents are swapped while invisible, and then it fades
                // back in, so a coin change takes about 300 ms in total.
                mSelectedCoinView.animate()
                        .alpha(0.0f)
                        .setDuration(150)
                        .withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                // The end action can run after onDestroy has nulled the views, in
                                // which case the update is skipped.
                                if (mSelectedCoinView == null) return;
                                updateCoinInfo(marketAccount, currency, units);
                                mSelectedCoinView.animate()
                                        .alpha(1.0f)
                                        .setDuration(150)
                                        .withEndAction(new Runnable() {
                                            @Override
                                            public void run() {
                                                //coin updated
                                            }
                                        })
                                        .start();
                            }
                        })
                        .start();
            }
        }
    }

    @Override
    public void resetCoinSelection() {
        // Unlike selection, resetting is instant with no animation, and alpha is restored in case
        // a fade-out ended at 0. The container is INVISIBLE, not GONE, so its layout space is
        // kept.
        coinSelected = false;
        if (mUnselectedCoinView != null) {
            mUnselectedCoinView.setVisibility(View.VISIBLE);
            mUnselectedCoinView.setAlpha(1.0f);
            mSelectedCoinContainer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Fills the selected-coin panel: the icon from the lower-cased currency name, the currency and
     * account labels, and the units formatted the same way as setUnitsValue, e.g. 2.0 shows as 2.
     */
    public void updateCoinInfo(String marketAccount, String currency, double units) {
        String coinLogoName = "";

        if (currency != null) {
            // Icon names are looked up in lower case, e.g. BTC becomes btc.
            coinLogoName = currency.toLowerCase();

            // A name starting with a digit, e.g. 1abc, becomes _1abc.
            if ((coinLogoName != null) && (!coinLogoName.isEmpty()) && (Character.isDigit(coinLogoName.charAt(0)))) {
                // Icon names starting with a digit get an underscore prefix
                coinLogoName = "_" + coinLogoName;
            }
        }

        // Only EUR and USD have alternate icon names in night mode; every other coin uses the same
        // name in both modes.
        if (coinLogoName.equalsIgnoreCase("EUR")) {
            if (AppPreferences.getInstance(context).isNightModeEnabled()) {
                coinLogoName = "eur_w";
            }
        } else if (coinLogoName.equalsIgnoreCase("USD")) {
            if (AppPreferences.getInstance(context).isNightModeEnabled()) {
                coinLogoName = "usd_w";
            }
        }

        String currencyImagePath = AppUtils.getCoinPngPath(coinLogoName, context);
        // A null or empty path hides the icon instead of leaving the previous coin's image
        // showing.
        if ((currencyImagePath != null) && (!currencyImagePath.isEmpty())) {
            Glide.with(context).load(currencyImagePath).into(mCurrencyIcon);
            mCurrencyIcon.setVisibility(View.VISIBLE);
        } else {
            mCurrencyIcon.setVisibility(View.GONE);
        }
        // The symbol label shows the currency as given, not lower-cased; a null currency leaves
        // the icon name empty and sets a null text.
        mCurrencySymbol.setText(currency);
        mCurrency.setText(marketAccount);

        // Same rounding and pattern as setUnitsValue, but with no try block around it.
        BigDecimal bigValue = new BigDecimal(units).setScale(8, RoundingMode.HALF_DOWN);
        DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
        df.setRoundingMode(RoundingMode.DOWN);
        df.applyPattern("#.########");
        String unitsString = df.format(bigValue);
        mBalanceValue.setText(unitsString);
    }

    @Override
    public void onDataEmpty() {

    }

    public void hideKeyboard() {
        // Focus is cleared before the keyboard is hidden, so the search field loses its cursor as
        // the keyboard closes.
        mSearchFilter.clearFocus();
        AppUtils.hideKeyboard(this, mSearchFilter);
    }
}

/*
 * Renders a crypto wallet screen: header totals, a list of coin balances, a value pie chart, a
 * two-line history chart, a backup list and option popups, for exchange, virtual, USDT futures,
 * coin futures, cross margin and isolated margin wallets. A WalletBalancesPresenter created in
 * onActivityCreated receives this fragment, and clicks, menu items, popup choices, dialog
 * confirmations and lifecycle events are all forwarded to it. The overridden show, hide and set
 * methods only change views and adapters, so what they render comes from their callers. Lifecycle
 * order matters: onCreate enables the options menu, onCreateView inflates and binds views, and
 * onActivityCreated builds the presenter that every handler then uses. Shared state is the bound
 * views, one adapter per wallet kind, two toolbar menu items, the uiReady flag and a deferred
 * virtual-mode icon.
 */
package com.zalvelio.forbittrex.modules.trading.presentation.ui.fragment;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.ui.base.ViewFragment;
import app.orders.sync.AppPreferences;
import app.exchange.model.AccountBalance;
import app.exchange.model.CrossMarginAccount;
import app.exchange.model.FuturesAccountDetails;
import app.exchange.model.NamedSample;
import app.exchange.model.Snapshot;
import app.chart.trade.listener.TradingPanelCallbacks;
import app.orders.presenter.WalletBalancesPresenter;
import app.balance.adapter.CrossMarginBalanceAdapter;
import app.balance.adapter.BalanceRowAdapter;
import app.balance.adapter.FuturesCoinBalanceAdapter;
import app.balance.adapter.MarginIsoAdapter;
import app.balance.adapter.WalletBackupHistoryAdapter;
import app.chart.style.AppUtils;
import app.chart.style.DialogHelper;
import app.chart.style.LocaleConstants;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.MPPointF;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zalvelio.forbittrex.modules.main.presentation.ui.activity.MainRDActivity;
import com.zalvelio.forbittrex.modules.utils.widget.CurrencyValueFormatter;
import com.profittrading.forbinanceus.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class WalletRDFragment extends ViewFragment implements TradingPanelCallbacks {
    @BindView(value = R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @Nullable
    @BindView(value = R.id.main_container_view)
    View mMainContainerView;
    @Nullable
    @BindView(value = R.id.btc_balance)
    TextView mBtcBalance;
    @Nullable
    @BindView(value = R.id.fiat_balance)
    TextView mFiatBalance;
    @Nullable
    @BindView(value = R.id.btc_symbol)
    ImageView mBtcSymbol;
    @Nullable
    @BindView(value = R.id.usdt_symbol)
    TextView mUsdtSymbol;
    @Nullable
    @BindView(value = R.id.wallet_recycler_view)
    RecyclerView mWalletRecyclerView;
    @Nullable
    @BindView(value = R.id.btc_balance_increment_view)
    ViewGroup mBtcIncrementView;
    @Nullable
    @BindView(value = R.id.empty_view)
    ViewGroup mEmptyView;
    @Nullable
    @BindView(value = R.id.empty_text)
    TextView mEmptyText;
    @Nullable
    @BindView(value = R.id.wallet_history_reduced_chart_view)
    ViewGroup mWalletHistoryReducedChartView;

    @Nullable
    @BindView(value = R.id.error_view)
    ViewGroup mErrorView;
    @Nullable
    @BindView(value = R.id.error_text)
    TextView mErrorText;


    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroy; it stays null if the
     * view was never created, hence the null check there.
     */
    private Unbinder unbinder;

    /**
     * Sorting is decided by the presenter; the three sort icons change only when showWalletItems
     * receives the resulting sort key, not in these click handlers.
     */
    @OnClick(R.id.holdingsTitleView)
    public void onHoldingsTitleView() {
        this.presenter.toggleHoldingsSort();
    }

    @OnClick(R.id.coinTitleView)
    public void onCoinTitleView() {
        this.presenter.toggleNameSort();
    }

    @OnClick(R.id.priceTitleView)
    public void onPriceTitleView() {
        this.presenter.togglePriceSort();
    }

    /**
     * Filled by setChartsData; a tap on a slice is routed through its value-selected listener to
     * presenter.openCoinDetails, which feeds showCoinDetails.
     */
    @Nullable
    @BindView(value = R.id.wallet_pie_chart)
    PieChart mWalletPieChart;
    @Nullable
    @BindView(value = R.id.wallet_pie_container)
    ViewGroup mWalletPieContainer;

    @Nullable
    @BindView(value = R.id.wallet_history_reduced_chart)
    LineChart mWalletHistoryReducedChart;
    @Nullable
    @BindView(value = R.id.sort_coin_icon)
    ImageView mCoinSortIcon;
    @Nullable
    @BindView(value = R.id.sort_holdings_icon)
    ImageView mHoldingsSortIcon;
    @Nullable
    @BindView(value = R.id.sort_price_icon)
    ImageView mPriceSortIcon;
    /**
     * Holds the "since <date>" caption; only showVirtualWallet sets its text and makes it visible,
     * every other wallet kind hides it.
     */
    @Nullable
    @BindView(value = R.id.since_btc_increment)
    TextView mSinceBTCIncrement;
    @Nullable
    @BindView(value = R.id.btc_balance_increment)
    TextView mBtcBalanceIncrement;
    @Nullable
    @BindView(value = R.id.btc_symbol_increment)
    ImageView mBtcSymbolIncrement;
    /* Wallet History */
    @Nullable
    @BindView(value = R.id.wallet_history_last_increment_view)
    ViewGroup mWalletHistoryLastIncrementView;
    @Nullable
    @BindView(value = R.id.wallet_history_all_time_increment_view)
    ViewGroup mWalletHistoryAllTimeIncrementView;
    @Nullable
    @BindView(value = R.id.wallet_history_not_enough_data_view_container)
    ViewGroup mWalletHistoryNotEnoughDataView;

    @Nullable
    @BindView(value = R.id.wallet_history_error_view)
    ViewGroup mWalletHistoryErrorView;

    /**
     * Used as the anchor for every popup menu built in the show*Info and showHistoryOptions
     * methods, and toggled by showWalletActions and hideWalletActions according to each wallet's
     * showOptionsButton flag.
     */
    @Nullable
    @BindView(value = R.id.wallet_history_reduced_options_button)
    FloatingActionButton mOptionsButton;

    @Nullable
    @BindView(value = R.id.wallet_history_not_enabled_view_container)
    ViewGroup mWalletHistoryNotEnabledView;

    @Nullable
    @BindView(value = R.id.wallet_history_container)
    ViewGroup mWalletHistoryContainer;

    @Nullable
    @BindView(value = R.id.wallet_history_last_increment_value)
    TextView mWalletHistoryLastIncrementValue;
    @Nullable
    @BindView(value = R.id.wallet_history_all_time_increment_value)
    TextView mWalletHistoryAllTimeIncrementValue;
    @Nullable
    @BindView(value = R.id.wallet_history_error_label)
    TextView mWalletHistoryErrorLabel;
    /* End Wallet History */
    @Nullable
    @BindView(value = R.id.account_equity_view)
    ViewGroup mAccountEquityView;
    /**
     * These four margin labels are required bindings; showMarginWallet fills them with BTC and
     * quote-currency amounts and the empty-account branches reset them to "-".
     */
    @BindView(value = R.id.account_equity_value)
    TextView mAccountEquityValueLabel;
    @BindView(value = R.id.total_debt_value)
    TextView mTotalDebtValueLabel;
    @BindView(value = R.id.account_equity_value_fiat)
    TextView mAccountEquityFiatValueLabel;
    @BindView(value = R.id.total_debt_value_fiat)
    TextView mTotalDebtFiatValueLabel;
    @Nullable
    @BindView(value = R.id.margin_header_container)
    ViewGroup mMarginHeaderView;
    @Nullable
    @BindView(value = R.id.futures_header_container)
    ViewGroup mFuturesHeaderView;
    @Nullable
    @BindView(value = R.id.wallet_values_container)
    ViewGroup mWalletValuesContainer;
    @Nullable
    @BindView(value = R.id.wallet_type_container)
    ViewGroup mWalletTypeContainer;
    @Nullable
    @BindView(value = R.id.wallet_type_splitted)
    TextView mWalletTypeSplit;
    @Nullable
    @BindView(value = R.id.wallet_type_all)
    TextView mWalletTypeAll;
    @Nullable
    @BindView(value = R.id.wallet_loading_container)
    View mLoadingView;
    @Nullable
    @BindView(value = R.id.wallet_loading_image)
    ImageView mLoadingImage;

    @Nullable
    @BindView(value = R.id.wallet_futures_mode_position)
    ViewGroup mWalletFuturesModeContainer;

    @Nullable
    @BindView(value = R.id.wallet_futures_mode_position_coin_m)
    TextView mWalletFuturesModeCoinM;

    @Nullable
    @BindView(value = R.id.wallet_futures_mode_position_usdt_m)
    TextView mWalletFuturesModeUsdtM;

    /**
     * Required binding; the futures and cross-margin wallets show it with a colored
     * LOW/MEDIUM/HIGH status, the other wallet kinds hide it.
     */
    @BindView(value = R.id.risk_view)
    ViewGroup mRiskView;

    @Nullable
    @BindView(value = R.id.risk_label)
    TextView mRiskLabel;

    @BindView(value = R.id.risk_value)
    TextView mRiskValueLabel;

    @BindView(value = R.id.risk_status)
    TextView mRiskStatusLabel;

    @Nullable
    @BindView(value = R.id.wallet_balance_value)
    TextView mWalletBalanceValueLabel;

    @Nullable
    @BindView(value = R.id.wallet_balance_label)
    TextView mWalletBalanceLabel;


    @Nullable
    @BindView(value = R.id.unrealized_pnl_value)
    TextView mUnrealizedPNLValueLabel;

    @Nullable
    @BindView(value = R.id.maintenance_margin_value)
    TextView mMaintenanceMarginValueLabel;

    @Nullable
    @BindView(value = R.id.maintenance_margin_label)
    TextView mMaintenanceMarginLabel;

    @Nullable
    @BindView(value = R.id.margin_used_value)
    TextView mMarginUsedValueLabel;

    @Nullable
    @BindView(value = R.id.margin_used_label)
    TextView mMarginUsedLabel;

    @Nullable
    @BindView(value = R.id.pie_currency_icon)
    ImageView mSelectedPieCurrencyIcon;

    @Nullable
    @BindView(value = R.id.pie_amount_value)
    TextView mSelectedPieAmountValue;

    @Nullable
    @BindView(value = R.id.pie_fiat_value)
    TextView mSelectedPieFiatValue;

    /**
     * Required binding, but the show/hide methods below still check it for null before touching it
     * and mHoldingsTitle.
     */
    @BindView(value = R.id.virtual_wallet_label)
    TextView mVirtualWalletLabel;

    @Nullable
    @BindView(value = R.id.wallet_backups_view)
    ViewGroup mBackupView;

    @Nullable
    @BindView(value = R.id.wallet_backups_loading_view)
    View mBackupLoadingView;
    @Nullable
    @BindView(value = R.id.wallet_backups_empty_container)
    ViewGroup mEmptyBackupsContainer;

    @Nullable
    @BindView(value = R.id.wallet_backups_recycler_view)
    RecyclerView mBackupsRecyclerView;

    @Nullable
    @BindView(value = R.id.wallet_backups_loading_image)
    ImageView mBackupLoadingImage;
    @Nullable
    @BindView(value = R.id.holdings_title)
    TextView mHoldingsTitle;
    @Nullable
    @BindView(value = R.id.coin_title)
    TextView mCoinTitle;
    @Nullable
    @BindView(value = R.id.price_title)
    TextView mPriceTitle;

    /**
     * Rebuilt on every setBackups call, so it always reflects the last list passed in.
     */
    private WalletBackupHistoryAdapter backupAdapter;

    /**
     * Set from getActivity in onActivityCreated; onCreateOptionsMenu uses its non-null value as a
     * sign that the activity setup has run.
     */
    private MainRDActivity mainActivity;
    /**
     * Set true in onActivityCreated, then overwritten by each onHiddenChanged argument.
     * onCreateOptionsMenu only rebuilds the menu while it is false, and isRestoreVisible reports
     * it directly.
     */
    private boolean uiReady;

    /**
     * Null until onActivityCreated. Click handlers and onPause/onResume use it without a check, so
     * they rely on that method having run; refreshWallet, onDestroy and onCreateOptionsMenu check
     * for null.
     */
    private WalletBalancesPresenter presenter;
    /**
     * The cast relies on NumberFormat.getNumberInstance returning a DecimalFormat, which holds for
     * the standard locales. Its "0.00" pattern and DOWN rounding are applied only in
     * onActivityCreated; before that it formats with the locale defaults.
     */
    DecimalFormat priceFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);

    /**
     * One adapter per wallet kind. Each show*Wallet call with an account creates a fresh instance
     * and installs it on mWalletRecyclerView, so the field keeps the last one created even after
     * another kind is shown.
     */
    private BalanceRowAdapter holdingsAdapter;
    private FuturesCoinBalanceAdapter coinFuturesAdapter;
    private CrossMarginBalanceAdapter crossMarginAdapter;
    private MarginIsoAdapter isolatedMarginAdapter;

    /**
     * Both menu items are null until onCreateOptionsMenu inflates the toolbar menu; the setters
     * that use them either skip the update or, for the virtual icon, store it in the pending
     * fields.
     */
    private MenuItem virtualMenuItem;
    private MenuItem pieMenuItem;

    /**
     * Deferred state for setVirtualModeSelected: when it runs before the menu exists it sets the
     * flag and the wanted value, and onCreateOptionsMenu applies it once and clears the flag.
     */
    private boolean pendingVirtualIcon = false;
    private boolean pendingVirtualEnabled = false;

    /**
     * The selected option is marked only by text color: the pressed option gets textPrimaryColor
     * and the other textSecondaryAlt1Color. The same swap is used by the three handlers below.
     */
    @OnClick(R.id.walletTypeSplit)
    public void onWalletTypeSplittedButtonPressed() {
        this.presenter.enableDetailView();
        mWalletTypeAll.setTextColor(AppUtils.resolveThemeColor(context, R.attr.textSecondaryAlt1Color));
        mWalletTypeSplit.setTextColor(AppUtils.resolveThemeColor(context, R.attr.textPrimaryColor));
    }

    @OnClick(R.id.walletTypeAll)
    public void onWalletTypeAllButtonPressed() {
        this.presenter.disableDetailView();
        mWalletTypeAll.setTextColor(AppUtils.resolveThemeColor(context, R.attr.textPrimaryColor));
        mWalletTypeSplit.setTextColor(AppUtils.resolveThemeColor(context, R.attr.textSecondaryAlt1Color));
    }

    /**
     * Coin-M maps to presenter.showDetailed and USDT-M to presenter.showCompact; the highlighted
     * label follows the button pressed, regardless of what the presenter then renders.
     */
    @OnClick(R.id.walletFuturesModeCoinM)
    public void onWalletFuturesModeCoinMButtonPressed() {
        this.presenter.showDetailed();
        mWalletFuturesModeUsdtM.setTextColor(AppUtils.resolveThemeColor(context, R.attr.textSecondaryAlt1Color));
        mWalletFuturesModeCoinM.setTextColor(AppUtils.resolveThemeColor(context, R.attr.textPrimaryColor));

    }

    @OnClick(R.id.walletFuturesModeUsdtM)
    public void onWalletFuturesModeUsdtMButtonPressed() {
        this.presenter.showCompact();
        mWalletFuturesModeUsdtM.setTextColor(AppUtils.resolveThemeColor(context, R.attr.textPrimaryColor));
        mWalletFuturesModeCoinM.setTextColor(AppUtils.resolveThemeColor(context, R.attr.textSecondaryAlt1Color));
    }

    /**
     * Hides the pie container with GONE, so the space it used is released; showCharts reverses it.
     */
    @Override
    public void hideCharts() {
        if (this.mWalletPieContainer != null)
            this.mWalletPieContainer.setVisibility(View.GONE);
    }

    @Override
    public void hideHistoryChart() {
        if (this.mWalletHistoryReducedChartView != null)
            this.mWalletHistoryReducedChartView.setVisibility(View.GONE);
    }

    /**
     * Puts the reduced history chart in a static, display-only state: no legend, description,
     * grid, touch, drag or zoom, and all three axes hidden. The empty no-data text keeps the chart
     * blank instead of showing the library's default message while data loads.
     */
    @Override
    public void showHistoryLoading() {
        this.mWalletHistoryReducedChart.setDescription(null);
        this.mWalletHistoryReducedChart.getLegend().setEnabled(false);
        this.mWalletHistoryReducedChart.setDrawGridBackground(false);
        this.mWalletHistoryReducedChart.setTouchEnabled(false);
        this.mWalletHistoryReducedChart.setDragEnabled(false);
        this.mWalletHistoryReducedChart.setScaleEnabled(false);
        this.mWalletHistoryReducedChart.setPinchZoom(false);
        this.mWalletHistoryReducedChart.setDoubleTapToZoomEnabled(false);
        this.mWalletHistoryReducedChart.setNoDataText("");

        XAxis xAxis = this.mWalletHistoryReducedChart.getXAxis();
        xAxis.setEnabled(false);

        YAxis rightAxis = this.mWalletHistoryReducedChart.getAxisRight();
        rightAxis.setEnabled(false);

        YAxis leftAxis = this.mWalletHistoryReducedChart.getAxisLeft();
        leftAxis.setEnabled(false);
    }

    /**
     * Opens the presenter's details action; the wallet-specific popups are shown by the show*Info
     * methods, not here.
     */
    @OnClick(R.id.optionsButton)
    public void onOptionsButtonClicked() {
        this.presenter.openDetails();
    }

    /**
     * The last-increment view toggles and the all-time view calls onAllTimeClick; the visible swap
     * between them happens in setAllTimeSelected.
     */
    @OnClick(R.id.walletHistoryLastIncrementView)
    public void onWalletHistoryLastIncrementViewButtonClicked() {
        this.presenter.onAllTimeToggle();
    }

    @OnClick(R.id.walletHistoryAllTimeIncrementView)
    public void onWalletHistoryAllTimeIncrementViewButtonClicked() {
        this.presenter.onAllTimeClick();
    }

    /**
     * Cross-fades the two increment views: with selectedLast true the last-increment view fades
     * out over 200 ms and only when that ends does the all-time view fade in over another 200 ms,
     * 400 ms in all; false does the reverse. Only alpha changes, so a faded view keeps its place
     * in the layout.
     */
    @Override
    public void setAllTimeSelected(boolean selectedLast) {
        if (selectedLast) {
            if (mWalletHistoryLastIncrementView != null) {
                // The fade-in is started from withEndAction so the two views are never both partly
                // visible; each view is null-checked again inside the Runnable because it runs
                // later.
                mWalletHistoryLastIncrementView.animate().alpha(0.0f).setDuration(200).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        if (mWalletHistoryAllTimeIncrementView != null)
                            mWalletHistoryAllTimeIncrementView.animate().setDuration(200).alpha(1.0f).start();
                    }
                }).start();
            }
        } else {
            if (mWalletHistoryAllTimeIncrementView != null) {
                mWalletHistoryAllTimeIncrementView.animate().alpha(0.0f).setDuration(200).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        if (mWalletHistoryLastIncrementView != null)
                            mWalletHistoryLastIncrementView.animate().setDuration(200).alpha(1.0f).start();
                    }
                }).start();
            }
        }
    }

    /**
     * These alpha setters set the end state at once, without the animation used by
     * setAllTimeSelected.
     */
    @Override
    public void hideLastIncrement() {
        if (mWalletHistoryLastIncrementView != null)
            mWalletHistoryLastIncrementView.setAlpha(0.0f);
    }


    /**
     * Fills the pie selection panel for one balance: coin icon, amount from getPrice and an
     * approximate quote value from getFee. A null balance clears the panel instead.
     */
    @Override
    public void showCoinDetails(AccountBalance accountBalance, String quote) {
        if (accountBalance != null) {
            // The previous icon and fiat text are cleared first, so a coin without a logo does not
            // keep the last coin's image.
            mSelectedPieCurrencyIcon.setImageDrawable(null);
            mSelectedPieFiatValue.setText("");

            // The label is lowercased for the icon lookup; a label starting with a digit gets a
            // "_" prefix, e.g. "1abc" becomes "_1abc", before being passed to getCoinPngPath.
            String currency = accountBalance.getLabel().toLowerCase();
            if (currency != null && !currency.isEmpty() && Character.isDigit(currency.charAt(0)))
                currency = "_" + currency;


            // In night mode EUR and USD switch to "eur_w" and "usd_w" icon names. The renamed
            // value no longer matches BTC, ETH or BCH below, so those two get the "0.00" pattern.
            if (currency.equalsIgnoreCase("EUR") && AppPreferences.getInstance(context).isNightModeEnabled())
                currency = "eur_w";
            else if (currency.equalsIgnoreCase("USD") && AppPreferences.getInstance(context).isNightModeEnabled())
                currency = "usd_w";

            // Glide loads only when a path is found; otherwise the icon stays cleared from above.
            String logoPath = AppUtils.getCoinPngPath(currency, context);
            if (logoPath != null && !logoPath.isEmpty())
                Glide.with(context).load(logoPath).into(mSelectedPieCurrencyIcon);
            // The value is first rounded half-down to 8 decimals, then truncated by the DOWN
            // pattern below. Example for BTC: 0.123456789 becomes 0.12345679 and then "0.123456"
            // with "0.00####".
            BigDecimal feePriceScaled = new BigDecimal(accountBalance.getPrice()).setScale(8, BigDecimal.ROUND_HALF_DOWN);
            DecimalFormat feePriceFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
            feePriceFormat.setRoundingMode(RoundingMode.DOWN);

            // BTC shows up to 6 decimals, ETH and BCH up to 4, everything else exactly 2; all keep
            // at least 2, so 1 shows as "1.00".
            if (currency.equalsIgnoreCase("BTC")) {
                feePriceFormat.applyPattern("0.00####");
            } else if (currency.equalsIgnoreCase("ETH")) {
                feePriceFormat.applyPattern("0.00##");
            } else if (currency.equalsIgnoreCase("BCH")) {
                feePriceFormat.applyPattern("0.00##");
            } else
                feePriceFormat.applyPattern("0.00");

            DecimalFormat feeFiatPriceFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
            feeFiatPriceFormat.setRoundingMode(RoundingMode.DOWN);
            feeFiatPriceFormat.applyPattern("0.00######");

            // No grouping is set by these patterns, so large amounts have no thousands separators;
            // only the decimal separator comes from LocaleConstants.defaultLocale.
            String amountStr = feePriceFormat.format(feePriceScaled);
            mSelectedPieAmountValue.setText(amountStr);

            // The quote value is rounded by String.format's "%.2f" rather than truncated like the
            // amount, e.g. 12.345 gives "12.35" (in a locale using a dot), shown as "(~12.35 USD)"
            // for quote "USD".
            String valueFiatFee = String.format(
                    LocaleConstants.defaultLocale,
                    "%.2f",
                    accountBalance.getFee()
            );
            mSelectedPieFiatValue.setText("(~" + valueFiatFee + " " + quote + ")");
        } else {
            // Also reached when the presenter passes null for an unmatched selection, e.g. the
            // grouped "other" slice.
            clearSelectedPie();
        }
    }

    /**
     * Unlike showCoinDetails this does not null-check the three panel views, so it needs the pie
     * panel bindings present.
     */
    public void clearSelectedPie() {
        mSelectedPieCurrencyIcon.setImageDrawable(null);
        mSelectedPieAmountValue.setText("");
        mSelectedPieFiatValue.setText("");
    }

    /**
     * Public entry for a full reload; the null check makes a call before onActivityCreated do
     * nothing.
     */
    public void refreshWallet() {
        if (this.presenter != null)
            this.presenter.refreshAll();
    }

    /**
     * Clears the history chart and puts both increment labels back to a neutral "0.00". Needed
     * because showHistoryChartData updates those labels only when at least two snapshots arrive.
     */
    @Override
    public void resetHistoryView() {
        this.mWalletHistoryReducedChart.clear();
        this.mWalletHistoryLastIncrementValue.setTextColor(AppUtils.resolveThemeColor(context, R.attr.textPrimaryColor));
        this.mWalletHistoryLastIncrementValue.setText("0.00");
        this.mWalletHistoryAllTimeIncrementValue.setTextColor(AppUtils.resolveThemeColor(context, R.attr.textPrimaryColor));
        this.mWalletHistoryAllTimeIncrementValue.setText("0.00");
    }

    /**
     * Draws snapshot amounts and rates as two lines over the snapshot index and fills the last and
     * all-time rate increments. An empty list leaves the chart cleared; a single snapshot draws
     * the lines but leaves the increment labels unchanged.
     */
    @Override
    public void showHistoryChartData(ArrayList<Snapshot> snapShots, String quote) {
        if (this.mWalletHistoryReducedChart != null) {
            // Old data is cleared before the new set is built, so a failure below leaves an empty
            // chart rather than a stale one.
            this.mWalletHistoryReducedChart.invalidate();
            this.mWalletHistoryReducedChart.clear();
            if (!snapShots.isEmpty()) {
                // Any exception while building the chart is caught and ignored by the empty catch
                // below; the chart then stays as cleared above.
                try {
                    // Both increments use getRate, not getAmount. Example with rates 100, 110,
                    // 105: last = 105 - 110 = -5 (negativeRed), all-time = 105 - 100 = +5
                    // (positiveGreen); zero keeps textPrimaryColor.
                    if (snapShots.size() >= 2) {
                        Snapshot lastSnapshot = snapShots.get(snapShots.size() - 1);
                        Snapshot penultimateSnapshot = snapShots.get(snapShots.size() - 2);
                        double lastIncrement = lastSnapshot.getRate() - penultimateSnapshot.getRate();
                        if (lastIncrement > 0)
                            this.mWalletHistoryLastIncrementValue.setTextColor(AppUtils.resolveThemeColor(context, R.attr.positiveGreen));
                        else if (lastIncrement < 0)
                            this.mWalletHistoryLastIncrementValue.setTextColor(AppUtils.resolveThemeColor(context, R.attr.negativeRed));
                        else
                            this.mWalletHistoryLastIncrementValue.setTextColor(AppUtils.resolveThemeColor(context, R.attr.textPrimaryColor));
                        // A "+" is prefixed only for values >= 0, and the quote is appended with
                        // no space between.
                        this.mWalletHistoryLastIncrementValue.setText((lastIncrement >= 0 ? "+" : "") + AppUtils.formatNumberPrecision(lastIncrement, true, false, 2) + quote);
                        Snapshot firstSnapshot = snapShots.get(0);
                        double allTimeIncrement = lastSnapshot.getRate() - firstSnapshot.getRate();
                        if (allTimeIncrement > 0)
                            this.mWalletHistoryAllTimeIncrementValue.setTextColor(AppUtils.resolveThemeColor(context, R.attr.positiveGreen));
                        else if (allTimeIncrement < 0)
                            this.mWalletHistoryAllTimeIncrementValue.setTextColor(AppUtils.resolveThemeColor(context, R.attr.negativeRed));
                        else
                            this.mWalletHistoryAllTimeIncrementValue.setTextColor(AppUtils.resolveThemeColor(context, R.attr.textPrimaryColor));
                        this.mWalletHistoryAllTimeIncrementValue.setText((allTimeIncrement >= 0 ? "+" : "") + AppUtils.formatNumberPrecision(allTimeIncrement, true, false, 2) + quote);
                    }


                    // The x value of each entry is its position in the list, 0 to size - 1, so
                    // spacing reflects order, not the snapshot times.
                    ArrayList<Entry> values = new ArrayList<>();
                    ArrayList<Entry> valuesRate = new ArrayList<>();
                    int i = 0;
                    // Two copies of the same point drawable are tinted separately so each line's
                    // end marker matches that line's color.
                    Drawable amountPointIcon = ContextCompat.getDrawable(context, R.drawable.ic_point_chart_reduced);
                    DrawableCompat.setTint(amountPointIcon, getResources().getColor(R.color.wallet_history_chart_line1_color));
                    Drawable ratePointIcon = ContextCompat.getDrawable(context, R.drawable.ic_point_chart_reduced);
                    DrawableCompat.setTint(ratePointIcon, getResources().getColor(R.color.wallet_history_chart_line2_color));
                    // Only the final entry of each series gets an icon, which marks the latest
                    // snapshot; all other points are drawn as plain line.
                    for (Snapshot snapShot : snapShots) {
                        Entry e = new Entry(i, (float) snapShot.getAmount());
                        if (i == (snapShots.size() - 1))
                            e.setIcon(amountPointIcon);
                        values.add(e);
                        Entry e2 = new Entry(i, (float) snapShot.getRate());
                        if (i == (snapShots.size() - 1))
                            e2.setIcon(ratePointIcon);
                        valuesRate.add(e2);
                        i++;
                    }


                    LineDataSet set1;
                    LineDataSet set2;

                    // create a dataset and give it a type
                    set1 = new LineDataSet(values, "");
                    // Icons must be enabled on the data set for the last-point markers to render,
                    // since circles and values are turned off.
                    set1.setDrawIcons(true);
                    set1.setLineWidth(1f);
                    set1.setDrawCircleHole(false);
                    set1.setDrawCircles(false);
                    set1.setDrawValues(false);
                    set1.setDrawFilled(false);
                    set1.setColor(ContextCompat.getColor(context, R.color.wallet_history_chart_line1_color));
                    // Amounts go on the right axis and rates on the left, so each line is scaled
                    // on its own axis even though both axes were hidden by showHistoryLoading.
                    set1.setAxisDependency(YAxis.AxisDependency.RIGHT);
                    set1.setDrawHorizontalHighlightIndicator(false);
                    ArrayList<ILineDataSet> dataSets = new ArrayList<>();
                    dataSets.add(set1); // add the datasets

                    // Same styling as set1 except for color and axis, and the vertical highlight
                    // line is also turned off for this set.
                    set2 = new LineDataSet(valuesRate, "");
                    set2.setDrawIcons(true);
                    set2.setLineWidth(1f);
                    set2.setDrawCircleHole(false);
                    set2.setDrawCircles(false);
                    set2.setDrawValues(false);
                    set2.setDrawFilled(false);
                    set2.setColor(ContextCompat.getColor(context, R.color.wallet_history_chart_line2_color));
                    set2.setAxisDependency(YAxis.AxisDependency.LEFT);
                    set2.setDrawHorizontalHighlightIndicator(false);
                    set2.setDrawVerticalHighlightIndicator(false);
                    dataSets.add(set2); // add the datasets
                    // create a data object with the datasets
                    LineData data = new LineData(dataSets);

                    // The chart is given its data before the x-axis bounds and visible range are
                    // set, since those calls read data.getXMax().
                    this.mWalletHistoryReducedChart.setData(data);

                    XAxis xAxis = this.mWalletHistoryReducedChart.getXAxis();
                    // The axis runs from 0 to the last index plus 2, leaving room for the end
                    // marker. Example: 40 snapshots give x 0..39 and an axis of 0..41.
                    xAxis.setAxisMinimum(0);
                    xAxis.setAxisMaximum(data.getXMax() + 2);
                    float maxX = data.getXMax();
                    // show at most 30 points at once
                    float counter = Math.min((int) maxX, 30);
                    // Min and max visible range are both set to the same count, which fixes the
                    // window width at min(last index, 30) x units; with 3 snapshots that is 2.
                    this.mWalletHistoryReducedChart.setVisibleXRangeMinimum(counter);
                    this.mWalletHistoryReducedChart.setVisibleXRangeMaximum(counter);

                    this.mWalletHistoryReducedChart.setAutoScaleMinMaxEnabled(true);
                    // Centers the window near the latest data: for 40 snapshots the center is x =
                    // 25, so with a 30-unit window roughly x 10 to 40 is shown. For short lists
                    // the center goes negative and the axis minimum of 0 bounds the view.
                    this.mWalletHistoryReducedChart.centerViewTo(maxX - 14, 50, YAxis.AxisDependency.LEFT);

                    // Both the data and the chart are notified after the axis changes so the chart
                    // recalculates ranges before drawing.
                    data.notifyDataChanged();
                    this.mWalletHistoryReducedChart.notifyDataSetChanged();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Builds the pie from each balance's getFee value: slices above 5% of the total are shown
     * alone and the rest are summed into one "OTHER" slice. Balances with a value of zero or less,
     * or an all-zero total, produce no slices.
     */
    @Override
    public void setChartsData(ArrayList<AccountBalance> accounts, String quote) {
        if (this.mWalletPieChart != null) {
            ArrayList<AccountBalance> accountBalances = new ArrayList();
            // The total includes negative values, while only positive values are turned into
            // slices below.
            double total = 0.0;
            for (AccountBalance toCalculate : accounts)
                total += toCalculate.getFee();

            AccountBalance littleRest = null;
            if (total > 0.0) {
                for (AccountBalance curr : accounts) {
                    double value = curr.getFee();
                    if (value > 0.0) {
                        // Example with total 1000: values 600 and 380 (60% and 38%) become their
                        // own slices, while 15 and 5 (1.5% and 0.5%) go into OTHER with 20.
                        // Exactly 5% also goes into OTHER.
                        double percent = 100 * value / total;
                        if (percent > 5.0)
                            accountBalances.add(curr);
                        else {
                            // The grouped entry is created lazily, so OTHER only appears when at
                            // least one small positive balance exists; its label is the localized
                            // "other" string, uppercased.
                            if (littleRest == null) {
                                littleRest = new AccountBalance();
                                littleRest.setLabel(context.getString(R.string.other).toUpperCase());
                                littleRest.setFee(0);
                            }

                            littleRest.setFee(littleRest.getFee() + value);
                        }
                    }
                }
            }

            // OTHER is appended after the individual slices, so it always takes the last color
            // position.
            if (littleRest != null)
                accountBalances.add(littleRest);

            // Legend, description and rotation are off; tapping highlights a slice, which drives
            // the value-selected listener below.
            this.mWalletPieChart.getLegend().setEnabled(false);
            this.mWalletPieChart.getDescription().setEnabled(false);
            this.mWalletPieChart.setHighlightPerTapEnabled(true);
            this.mWalletPieChart.setRotationEnabled(false);
            this.mWalletPieChart.setEntryLabelColor(Color.BLACK);
            this.mWalletPieChart.setEntryLabelTypeface(ResourcesCompat.getFont(context, R.font.din_bold));
            this.mWalletPieChart.setEntryLabelTextSize(15);

            ArrayList<PieEntry> entries = new ArrayList();

            // Labels are uppercased so they match the uppercased comparison in onValueSelected; a
            // null label stays null.
            for (AccountBalance currAccount : accountBalances) {
                String text = currAccount.getLabel();
                if (text != null)
                    text = text.toUpperCase();
                entries.add(new PieEntry((float) currAccount.getFee(), text));
            }


            // Slices are 1 unit apart and a selected slice shifts out by 5 units.
            PieDataSet dataSet = new PieDataSet(entries, "");

            dataSet.setSliceSpace(1f);
            dataSet.setIconsOffset(new MPPointF(40, 0));
            dataSet.setSelectionShift(5f);

            // add a lot of colors
            ArrayList<Integer> colors = new ArrayList<Integer>();
            // Colors come from five ColorTemplate palettes appended in this order, so slice order
            // decides each color.
            for (int c : ColorTemplate.VORDIPLOM_COLORS)
                colors.add(c);
            for (int c : ColorTemplate.JOYFUL_COLORS)
                colors.add(c);
            for (int c : ColorTemplate.COLORFUL_COLORS)
                colors.add(c);
            for (int c : ColorTemplate.LIBERTY_COLORS)
                colors.add(c);
            for (int c : ColorTemplate.PASTEL_COLORS)
                colors.add(c);


            dataSet.setColors(colors);
            PieData data = new PieData(dataSet);
            // Slice values are printed with 2 decimals and the quote currency through
            // CurrencyValueFormatter.
            CurrencyValueFormatter formatter = new CurrencyValueFormatter(2, quote);
            data.setValueFormatter(formatter);
            this.mWalletPieChart.setData(data);
            // A transparent hole of radius 50 with a black ring to 55 at alpha 90 of 255 turns the
            // pie into a donut.
            this.mWalletPieChart.setDrawHoleEnabled(true);
            this.mWalletPieChart.setTransparentCircleRadius(55f);
            this.mWalletPieChart.setHoleRadius(50f);
            this.mWalletPieChart.setHoleColor(ContextCompat.getColor(context, R.color.full_transparent));
            this.mWalletPieChart.setTransparentCircleColor(ContextCompat.getColor(context, R.color.black));
            this.mWalletPieChart.setTransparentCircleAlpha(90);
            data.setValueTextSize(14f);
            data.setValueTextColor(Color.BLACK);
            data.setValueTypeface(ResourcesCompat.getFont(context, R.font.din_medium));


            // Maps a tapped slice back to a balance by label. The search runs over the full
            // accounts list, including balances grouped into OTHER.
            this.mWalletPieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                @Override
                public void onValueSelected(Entry e, Highlight h) {
                    // The first balance whose uppercased label equals the slice label, ignoring
                    // case, goes to presenter.openCoinDetails and the search stops. With no match,
                    // such as the OTHER slice, the selection panel is cleared.
                    PieEntry pe = ((PieEntry) e);
                    for (AccountBalance currAccountBalance : accounts) {
                        String labelForCompare = "";
                        if (currAccountBalance.getLabel() != null)
                            labelForCompare = currAccountBalance.getLabel().toUpperCase();
                        if (pe.getLabel().equalsIgnoreCase(labelForCompare)) {
                            presenter.openCoinDetails(currAccountBalance);
                            return;
                        }
                    }

                    // if the user has tapped on little rest
                    clearSelectedPie();
                }

                @Override
                public void onNothingSelected() {
                    clearSelectedPie();
                }
            });
            // The pie animates in over 600 ms on both axes on every call, including refreshes.
            this.mWalletPieChart.animateXY(600, 600);
        }
    }

    @Override
    public void showLastIncrement() {
        if (this.mWalletHistoryLastIncrementView != null)
            mWalletHistoryLastIncrementView.setAlpha(1.0f);
    }

    @Override
    public void hideAllTimeIncrement() {
        if (this.mWalletHistoryAllTimeIncrementView != null)
            mWalletHistoryAllTimeIncrementView.setAlpha(0.0f);
    }

    @Override
    public void showAllTimeIncrement() {
        if (this.mWalletHistoryAllTimeIncrementView != null)
            mWalletHistoryAllTimeIncrementView.setAlpha(1.0f);
    }

    /**
     * Shows the container of the wallet value header; hideChartsHeader below uses GONE to remove
     * it.
     */
    @Override
    public void showChartsHeader() {
        if (this.mWalletValuesContainer != null)
            this.mWalletValuesContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void showHistoryChart() {
        if (this.mWalletHistoryReducedChartView != null)
            this.mWalletHistoryReducedChartView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showCharts() {
        if (this.mWalletPieContainer != null)
            this.mWalletPieContainer.setVisibility(View.VISIBLE);
    }

    /**
     * The backup panel is an in-layout view switched by visibility; closeBackups and the close
     * button path hide it again.
     */
    @Override
    public void showBackupsDialog() {
        if (this.mBackupView != null)
            this.mBackupView.setVisibility(View.VISIBLE);
    }

    @Override
    public void closeBackups() {
        if (this.mBackupView != null)
            this.mBackupView.setVisibility(View.GONE);
    }

    /**
     * Popup for the virtual wallet: each of its five items calls one presenter action and returns
     * true, any other id returns false. No items are hidden here.
     */
    @Override
    public void showVirtualInfo() {
        // The popup is themed through a ContextThemeWrapper with PopupMenuStyle; every popup in
        // this class uses the same setup.
        Context wrapper = new ContextThemeWrapper(context, R.style.PopupMenuStyle);

        PopupMenu popup = new PopupMenu(wrapper, mOptionsButton);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.add_coin:
                        presenter.openProfitSettings();
                        return true;

                    case R.id.reset_wallet:
                        presenter.confirmResetWallet();
                        return true;

                    case R.id.reset_profits:
                        presenter.confirmResetProfits();
                        return true;

                    case R.id.clone_real_wallet:
                        presenter.confirmCloneRealWallet();
                        return true;

                    case R.id.tutorials:
                        presenter.openWalletHelp();
                        return true;
                }

                return false;
            }
        });
        popup.inflate(R.menu.virtual_wallet_options_menu);
        popup.show();
    }

    /**
     * Exchange wallet popup: wallet_history is shown only when presenter.isVirtualBalance is true
     * and transfer only when presenter.isCoinCompatible is true; items are looked up after
     * inflation and skipped if absent from the menu.
     */
    @Override
    public void showExchangeInfo() {
        Context wrapper = new ContextThemeWrapper(context, R.style.PopupMenuStyle);

        PopupMenu popup = new PopupMenu(wrapper, mOptionsButton);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.wallet_history:
                        presenter.onChartClick();
                        return true;

                    case R.id.transfer:
                        presenter.openSettingsPage();
                        return true;
                }

                return false;
            }
        });
        popup.inflate(R.menu.exchange_wallet_options_menu);

        MenuItem item = popup.getMenu().findItem(R.id.wallet_history);
        if (item != null) {
            if (presenter.isVirtualBalance())
                item.setVisible(true);
            else
                item.setVisible(false);
        }

        item = popup.getMenu().findItem(R.id.transfer);
        if (item != null) {
            if (presenter.isCoinCompatible())
                item.setVisible(true);
            else
                item.setVisible(false);
        }
        popup.show();

    }

    /**
     * Futures wallet popup with the same two items and the same visibility rules as the exchange
     * popup, but inflated from the futures menu resource.
     */
    @Override
    public void showFuturesInfo() {
        Context wrapper = new ContextThemeWrapper(context, R.style.PopupMenuStyle);

        PopupMenu popup = new PopupMenu(wrapper, mOptionsButton);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.wallet_history:
                        presenter.onChartClick();
                        return true;

                    case R.id.transfer:
                        presenter.openSettingsPage();
                        return true;
                }

                return false;

            }
        });
        popup.inflate(R.menu.futures_wallet_options_menu);

        MenuItem item = popup.getMenu().findItem(R.id.wallet_history);
        if (item != null) {
            if (presenter.isVirtualBalance())
                item.setVisible(true);
            else
                item.setVisible(false);
        }

        item = popup.getMenu().findItem(R.id.transfer);
        if (item != null) {
            if (presenter.isCoinCompatible())
                item.setVisible(true);
            else
                item.setVisible(false);
        }
        popup.show();

    }

    /**
     * Coin-M futures popup; its listener handles only transfer, and visibility of wallet_history
     * and transfer follows the same presenter checks as above.
     */
    @Override
    public void showCoinFuturesInfo() {
        Context wrapper = new ContextThemeWrapper(context, R.style.PopupMenuStyle);

        PopupMenu popup = new PopupMenu(wrapper, mOptionsButton);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.transfer:
                        presenter.openSettingsPage();
                        return true;
                }

                return false;
            }
        });
        popup.inflate(R.menu.futures_coin_m_wallet_options_menu);

        MenuItem item = popup.getMenu().findItem(R.id.wallet_history);
        if (item != null) {
            if (presenter.isVirtualBalance())
                item.setVisible(true);
            else
                item.setVisible(false);
        }

        item = popup.getMenu().findItem(R.id.transfer);
        if (item != null) {
            if (presenter.isCoinCompatible())
                item.setVisible(true);
            else
                item.setVisible(false);
        }
        popup.show();
    }

    /**
     * Cross margin popup: wallet_history is always hidden, borrow needs presenter.canUseWallet,
     * repay needs presenter.isLinked and transfer needs presenter.isCoinCompatible.
     */
    @Override
    public void showMarginInfo() {
        Context wrapper = new ContextThemeWrapper(context, R.style.PopupMenuStyle);

        PopupMenu popup = new PopupMenu(wrapper, mOptionsButton);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.borrow:
                        presenter.onBorrowClick();
                        return true;

                    case R.id.repay:
                        presenter.onRepayClick();
                        return true;

                    case R.id.wallet_history:
                        presenter.onChartClick();
                        return true;

                    case R.id.transfer:
                        presenter.openSettingsPage();
                        return true;
                }

                return false;
            }
        });
        popup.inflate(R.menu.margin_wallet_options_menu);
        MenuItem item = popup.getMenu().findItem(R.id.wallet_history);
        if (item != null)
            item.setVisible(false);

        item = popup.getMenu().findItem(R.id.borrow);
        if (item != null) {
            if (presenter.canUseWallet())
                item.setVisible(true);
            else
                item.setVisible(false);
        }

        item = popup.getMenu().findItem(R.id.repay);
        if (item != null) {
            if (presenter.isLinked())
                item.setVisible(true);
            else
                item.setVisible(false);
        }

        item = popup.getMenu().findItem(R.id.transfer);
        if (item != null) {
            if (presenter.isCoinCompatible())
                item.setVisible(true);
            else
                item.setVisible(false);
        }
        popup.show();
    }

    /**
     * Isolated margin uses the same menu resource and handlers as cross margin; the only
     * difference is that wallet_history follows presenter.isVirtualBalance instead of always being
     * hidden.
     */
    @Override
    public void showIsolatedMarginInfo() {
        Context wrapper = new ContextThemeWrapper(context, R.style.PopupMenuStyle);

        PopupMenu popup = new PopupMenu(wrapper, mOptionsButton);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.borrow:
                        presenter.onBorrowClick();
                        return true;

                    case R.id.repay:
                        presenter.onRepayClick();
                        return true;

                    case R.id.wallet_history:
                        presenter.onChartClick();
                        return true;

                    case R.id.transfer:
                        presenter.openSettingsPage();
                        return true;
                }

                return false;
            }
        });
        popup.inflate(R.menu.margin_wallet_options_menu);
        MenuItem item = popup.getMenu().findItem(R.id.wallet_history);
        if (item != null) {
            if (presenter.isVirtualBalance())
                item.setVisible(true);
            else
                item.setVisible(false);
        }

        item = popup.getMenu().findItem(R.id.borrow);
        if (item != null) {
            if (presenter.canUseWallet())
                item.setVisible(true);
            else
                item.setVisible(false);
        }

        item = popup.getMenu().findItem(R.id.repay);
        if (item != null) {
            if (presenter.isLinked())
                item.setVisible(true);
            else
                item.setVisible(false);
        }

        item = popup.getMenu().findItem(R.id.transfer);
        if (item != null) {
            if (presenter.isCoinCompatible())
                item.setVisible(true);
            else
                item.setVisible(false);
        }
        popup.show();
    }

    @Override
    public void hideChartsHeader() {
        if (this.mWalletValuesContainer != null)
            this.mWalletValuesContainer.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the toolbar menu only when the activity is set, an inflater is given and uiReady is
     * false. The menu is cleared first so entries from other fragments or earlier builds are not
     * kept.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (mainActivity != null && inflater != null && !this.uiReady) {
            menu.clear();
            inflater.inflate(R.menu.wallet_fragment_menu, menu);
            // The two items are cached so setChartsButtonState, setVirtualModeSelected and the
            // hide methods can change them later.
            this.virtualMenuItem = menu.findItem(R.id.virtual);
            this.pieMenuItem = menu.findItem(R.id.pie_chart);

            // A setVirtualIcon call that arrived before the menu existed is replayed here. The
            // replay shows the icon for the value that was passed originally.
            if (this.pendingVirtualIcon) {
                setVirtualModeSelected(this.pendingVirtualEnabled);
                this.pendingVirtualIcon = false;
            }
            // After a rebuild the presenter reloads, which lets the new menu items receive their
            // state.
            if (this.presenter != null) {
                this.presenter.reload();
            }
        }
    }


    /**
     * Each handled id returns true so the event is consumed; other ids return false to let the
     * activity handle them.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.pie_chart:
                this.presenter.toggleCharts();
                return true;
            case R.id.virtual:
                this.presenter.toggleVirtualMode();
                return true;
            case R.id.refresh_wallet:
                this.presenter.refreshAll();
                return true;
        }
        return false;
    }

    /**
     * Makes the pie item visible and picks the icon: ic_wallet_values when showValues is true,
     * ic_donut otherwise, both tinted white. Does nothing before the menu exists.
     */
    @Override
    public void setChartsButtonState(boolean showValues) {
        if (this.pieMenuItem != null) {
            this.pieMenuItem.setVisible(true);
            Drawable icon;
            if (showValues) {
                icon = ContextCompat.getDrawable(context, R.drawable.ic_wallet_values);
                DrawableCompat.setTint(DrawableCompat.wrap(icon), getResources().getColor(R.color.white));
                this.pieMenuItem.setIcon(icon);
            } else {
                icon = ContextCompat.getDrawable(context, R.drawable.ic_donut);
                DrawableCompat.setTint(DrawableCompat.wrap(icon), getResources().getColor(R.color.white));
                this.pieMenuItem.setIcon(icon);
            }
        }
    }

    @Override
    public void hideChartsButton() {
        if (this.pieMenuItem != null) {
            this.pieMenuItem.setVisible(false);
        }
    }

    /**
     * The presenter is told first and then the views are unbound; both are null-checked because
     * onActivityCreated or onCreateView may not have run.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.presenter != null)
            this.presenter.onDestroy();
        if (this.unbinder != null)
            this.unbinder.unbind();
    }

    /**
     * Pausing always notifies the presenter with onEmpty; the presenter must exist, which holds
     * once onActivityCreated has run.
     */
    @Override
    public void onPause() {
        super.onPause();
        this.presenter.onEmpty();
    }

    /**
     * Resets the header to "0.00" with no fiat text, hides the margin, futures, risk and increment
     * views, empties the holdings list and hides the options button. Nothing changes if
     * mBtcBalance is not bound.
     */
    @Override
    public void clearWalletSummary() {
        if (this.mBtcBalance != null) {
            this.mBtcBalance.setText("0.00");  // update balance
            this.mFiatBalance.setText("");  // update balance
            this.mMarginHeaderView.setVisibility(View.GONE);
            this.mFuturesHeaderView.setVisibility(View.GONE);
            this.mRiskView.setVisibility(View.GONE);
            this.mBtcIncrementView.setVisibility(View.GONE);
            this.mSinceBTCIncrement.setVisibility(View.GONE);
            if (this.holdingsAdapter != null) {
                this.holdingsAdapter.clearItems();
            }
            hideWalletActions();
        }

    }

    /**
     * Exchange wallet header and list: fiat value of the account, BTC-symbol total, and a new
     * BalanceRowAdapter whose rows open a coin transfer through the presenter.
     */
    @Override
    public void showExchangeWallet(ArrayList<AccountBalance> accountBalanceList, double btcBalance, double assetFiatPrice,
                                 String quote, boolean showOptionsButton) {

        if (this.mBtcBalance != null) {
            this.mFiatBalance.setVisibility(View.VISIBLE);
            // An exception anywhere in the formatting falls back to "N/A <quote>" and an empty
            // balance.
            try {
                // -1 is the value that makes the fiat line show "N/A" instead of a number.
                if (assetFiatPrice == -1) {
                    this.mFiatBalance.setText("N/A" + " " + quote);
                } else {
                    try {
                        // Example: 1234.5678 is scaled to 1234.56780000 and truncated by "0.00" to
                        // "1234.56", then shown as "1234.56 <quote>".
                        BigDecimal priceScaled = new BigDecimal(assetFiatPrice).setScale(8, BigDecimal.ROUND_HALF_DOWN);
                        DecimalFormat priceFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
                        priceFormat.setRoundingMode(RoundingMode.DOWN);
                        priceFormat.applyPattern("0.00");
                        String priceStr = priceFormat.format(priceScaled);
                        this.mFiatBalance.setText(priceStr + " " + quote);
                    } catch (Exception e) {
                        this.mFiatBalance.setText("N/A" + " " + quote);
                    }
                }

                // Example: 0.123456789 is scaled to 0.12345679 and truncated by "0.00##" to
                // "0.1234"; 2 shows as "2.00".
                BigDecimal balanceScaled = new BigDecimal(btcBalance).setScale(8, BigDecimal.ROUND_HALF_DOWN);
                DecimalFormat balanceFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
                balanceFormat.setRoundingMode(RoundingMode.DOWN);
                balanceFormat.applyPattern("0.00##");
                String balanceStr = balanceFormat.format(balanceScaled);
                this.mBtcBalance.setText(balanceStr);  // update balance
            } catch (Exception e) {
                this.mFiatBalance.setText("N/A" + " " + quote);
                this.mBtcBalance.setText("");
            }

            // initiate balance adapter
            this.holdingsAdapter = new BalanceRowAdapter(getActivity(), accountBalanceList, quote);
            // Row taps go to presenter.openCoinTransfer with the tapped balance.
            this.holdingsAdapter.setOnItemClickListener(new BalanceRowAdapter.OnItemClickListener() {

                @Override
                public void onItemClick(AccountBalance accountBalance) {
                    presenter.openCoinTransfer(accountBalance);
                }
            });

            // A new LinearLayoutManager is created and set on every call, along with the new
            // adapter.
            this.mWalletRecyclerView.setHasFixedSize(true);
            // set adapter
            this.mWalletRecyclerView.setAdapter(this.holdingsAdapter);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
            this.mWalletRecyclerView.setLayoutManager(mLayoutManager);
        }
        // These header updates sit outside the mBtcBalance check and run on every call.
        this.mBtcSymbol.setVisibility(View.VISIBLE);
        this.mUsdtSymbol.setVisibility(View.GONE);
        this.mBtcIncrementView.setVisibility(View.GONE);
        this.mSinceBTCIncrement.setVisibility(View.GONE);
        // Every wallet kind decides the options button from its showOptionsButton argument with
        // this same pattern.
        if (showOptionsButton)
            this.showWalletActions();
        else
            this.hideWalletActions();

        this.mMarginHeaderView.setVisibility(View.GONE);
        this.mFuturesHeaderView.setVisibility(View.GONE);
        this.mRiskView.setVisibility(View.GONE);
    }

    /**
     * Like showExchangeWallet, plus the BTC increment line and the "since" date; this variant has
     * no outer try around the balance formatting.
     */
    @Override
    public void showVirtualWallet(ArrayList<AccountBalance> accountBalanceList, double btcBalance, double assetFiatPrice,
                               String quote, double btcIncrement, long sinceTime, boolean showOptionsButton) {
        if (this.mBtcBalance != null) {
            if (assetFiatPrice == -1) {
                this.mFiatBalance.setText("N/A" + " " + quote);
            } else {
                try {
                    BigDecimal priceScaled = new BigDecimal(assetFiatPrice).setScale(8, BigDecimal.ROUND_HALF_DOWN);
                    DecimalFormat priceFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
                    priceFormat.setRoundingMode(RoundingMode.DOWN);
                    priceFormat.applyPattern("0.00");
                    String priceStr = priceFormat.format(priceScaled);
                    this.mFiatBalance.setText(priceStr + " " + quote);
                } catch (Exception e) {
                    this.mFiatBalance.setText("N/A" + " " + quote);
                }
            }

            BigDecimal balanceScaled = new BigDecimal(btcBalance).setScale(8, BigDecimal.ROUND_HALF_DOWN);
            DecimalFormat balanceFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
            balanceFormat.setRoundingMode(RoundingMode.DOWN);
            balanceFormat.applyPattern("0.00##");
            String balanceStr = balanceFormat.format(balanceScaled);
            this.mBtcBalance.setText(balanceStr);  // update balance

            // initiate balance adapter
            this.holdingsAdapter = new BalanceRowAdapter(getActivity(), accountBalanceList, quote);
            this.holdingsAdapter.setOnItemClickListener(new BalanceRowAdapter.OnItemClickListener() {

                @Override
                public void onItemClick(AccountBalance accountBalance) {
                    presenter.openCoinTransfer(accountBalance);
                }
            });

            this.mWalletRecyclerView.setHasFixedSize(true);
            // set adapter
            this.mWalletRecyclerView.setAdapter(this.holdingsAdapter);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
            this.mWalletRecyclerView.setLayoutManager(mLayoutManager);

            this.mBtcSymbol.setVisibility(View.VISIBLE);
            this.mUsdtSymbol.setVisibility(View.GONE);

        }
        // The increment views are shown here only; every other wallet kind hides them.
        this.mBtcIncrementView.setVisibility(View.VISIBLE);
        this.mSinceBTCIncrement.setVisibility(View.VISIBLE);
        if (showOptionsButton)
            this.showWalletActions();
        else
            this.hideWalletActions();

        this.mMarginHeaderView.setVisibility(View.GONE);
        this.mFuturesHeaderView.setVisibility(View.GONE);
        this.mRiskView.setVisibility(View.GONE);
        // The increment is formatted like the balance: e.g. 0.00004 becomes "0.00" with "0.00##"
        // and DOWN rounding.
        BigDecimal priceIncrementScaled = new BigDecimal(btcIncrement).setScale(8, BigDecimal.ROUND_HALF_DOWN);
        DecimalFormat priceIncrementFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
        priceIncrementFormat.setRoundingMode(RoundingMode.DOWN);
        priceIncrementFormat.applyPattern("0.00##");
        String priceIncrementStr = priceIncrementFormat.format(priceIncrementScaled);
        // The color follows the formatted value parsed back: in the example above "0.00" parses to
        // 0 and keeps textPrimaryColor, while the sign uses the unrounded value, giving "+0.00".
        double incrementDouble = Double.valueOf(priceIncrementStr);

        // A "+" is added only for values >= 0; negative values rely on the formatted minus sign.
        String sign = btcIncrement >= 0 ? "+" : "";
        if (incrementDouble > 0) {
            this.mBtcBalanceIncrement.setTextColor(AppUtils.resolveThemeColor(context, R.attr.positiveGreen));
            ImageViewCompat.setImageTintList(this.mBtcSymbolIncrement, ColorStateList.valueOf(AppUtils.resolveThemeColor(context, R.attr.positiveGreen)));
        } else if (incrementDouble < 0) {
            this.mBtcBalanceIncrement.setTextColor(AppUtils.resolveThemeColor(context, R.attr.negativeRed));
            ImageViewCompat.setImageTintList(this.mBtcSymbolIncrement, ColorStateList.valueOf(AppUtils.resolveThemeColor(context, R.attr.negativeRed)));
        } else {
            this.mBtcBalanceIncrement.setTextColor(AppUtils.resolveThemeColor(context, R.attr.textPrimaryColor));
            ImageViewCompat.setImageTintList(this.mBtcSymbolIncrement, ColorStateList.valueOf(AppUtils.resolveThemeColor(context, R.attr.textPrimaryColor)));
        }
        this.mBtcBalanceIncrement.setText(sign + priceIncrementStr);

        // sinceTime is taken as seconds since the epoch and multiplied by 1000 for Date; the date
        // is printed as dd/MM/yy after the localized "since" string. Zero or negative clears the
        // text.
        if (sinceTime > 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy");
            Date date = new Date(sinceTime * 1000L);
            String sinceStr = context.getString(R.string.since) + " " + sdf.format(date);
            this.mSinceBTCIncrement.setText(sinceStr);
        } else
            this.mSinceBTCIncrement.setText("");

    }

    /**
     * Hides only the recycler view; the empty message itself is shown by setEmptyWalletMessage.
     */
    @Override
    public void showEmptyWalletView() {
        if (this.mWalletRecyclerView != null)
            this.mWalletRecyclerView.setVisibility(View.GONE);
    }

    /**
     * Makes the balance list visible again, undoing showEmptyWalletView.
     */
    @Override
    public void updateHistoryHeader() {
        if (this.mWalletRecyclerView != null)
            this.mWalletRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * USDT-style futures wallet: header in the account's quote currency, a balance list, and a
     * futures header with wallet balance, unrealized PNL, maintenance margin, margin used and a
     * risk figure. A null account shows zeros and "-" placeholders with the headers still visible.
     */
    @Override
    public void showFuturesWallet(FuturesAccountDetails accountDetails, boolean showOptionsButton) {

        if (this.mBtcBalance != null) {

            if (accountDetails != null) {
                accountDetails.getQuoteCurrency();
                this.mFiatBalance.setVisibility(View.VISIBLE);
                double assetFiatPrice = accountDetails.getFiatValue();
                String quote = accountDetails.getQuoteCurrency();
                // In this method an unknown fiat value (-1) leaves the fiat line empty rather than
                // showing "N/A". It formats through the shared priceFormat, which gets its "0.00"
                // pattern and DOWN rounding in onActivityCreated.
                if (assetFiatPrice == -1) {
                    this.mFiatBalance.setText("");
                } else {
                    try {
                        BigDecimal priceScaled = new BigDecimal(assetFiatPrice).setScale(8, BigDecimal.ROUND_HALF_DOWN);
                        String priceStr = this.priceFormat.format(priceScaled);
                        this.mFiatBalance.setText(priceStr + " " + quote);
                    } catch (Exception e) {
                        this.mFiatBalance.setText("");
                    }
                }
                // The balance format here keeps exactly 2 decimals ("0.00"), unlike the "0.00##"
                // used for BTC totals.
                double btcBalance = accountDetails.getBalance();
                BigDecimal balanceScaled = new BigDecimal(btcBalance).setScale(8, BigDecimal.ROUND_HALF_DOWN);
                DecimalFormat balanceFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
                balanceFormat.setRoundingMode(RoundingMode.DOWN);

                this.mBtcSymbol.setVisibility(View.GONE);
                this.mBtcSymbol.setVisibility(View.GONE);
                this.mUsdtSymbol.setVisibility(View.VISIBLE);

                balanceFormat.applyPattern("0.00");
                // A USD asset relabels the symbol USD; any other asset shows USDT, as the layout.
                if (accountDetails.getAsset().equalsIgnoreCase("USD"))
                    this.mUsdtSymbol.setText("USD");
                else
                    this.mUsdtSymbol.setText("USDT");
                String balanceStr = balanceFormat.format(balanceScaled);
                this.mBtcBalance.setText(balanceStr);  // update balance

                // The list comes from the account's own balances and is shown through a new
                // BalanceRowAdapter.
                ArrayList<AccountBalance> accountBalances = accountDetails.getBalances();
                // initiate balance adapter
                this.holdingsAdapter = new BalanceRowAdapter(getActivity(), accountBalances, quote);
                this.holdingsAdapter.setOnItemClickListener(new BalanceRowAdapter.OnItemClickListener() {

                    @Override
                    public void onItemClick(AccountBalance accountBalance) {
                        presenter.openCoinTransfer(accountBalance);
                    }
                });

                this.mWalletRecyclerView.setHasFixedSize(true);
                // set adapter
                this.mWalletRecyclerView.setAdapter(this.holdingsAdapter);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
                this.mWalletRecyclerView.setLayoutManager(mLayoutManager);

                this.mFuturesHeaderView.setVisibility(View.VISIBLE);

                // All four futures figures are scaled to 8 decimals and then truncated to 2 by
                // balanceFormat, each followed by the quote currency.
                BigDecimal walletBalanceScaled = new BigDecimal(accountDetails.getWalletBalance()).setScale(8, BigDecimal.ROUND_HALF_DOWN);
                String walletBalanceStr = balanceFormat.format(walletBalanceScaled);
                this.mWalletBalanceValueLabel.setText(walletBalanceStr + " " + quote);

                BigDecimal unrealizedPNLScaled = new BigDecimal(accountDetails.getUnrealizedPnl()).setScale(8, BigDecimal.ROUND_HALF_DOWN);
                String unrealizedPNLStr = balanceFormat.format(unrealizedPNLScaled);
                this.mUnrealizedPNLValueLabel.setText(unrealizedPNLStr + " " + quote);

                BigDecimal maintenanceMarginScaled = new BigDecimal(accountDetails.getMaintenanceMargin()).setScale(8, BigDecimal.ROUND_HALF_DOWN);
                String maintenanceMarginStr = balanceFormat.format(maintenanceMarginScaled);
                this.mMaintenanceMarginValueLabel.setText(maintenanceMarginStr + " " + quote);

                BigDecimal marginUsedScaled = new BigDecimal(accountDetails.getMarginUsed()).setScale(8, BigDecimal.ROUND_HALF_DOWN);
                String marginUsedStr = balanceFormat.format(marginUsedScaled);
                this.mMarginUsedValueLabel.setText(marginUsedStr + " " + quote);

                // Risk is maintenance margin as a percentage of margin balance, 0 when the margin
                // balance is not positive. Example: 12.5 / 25 gives 50.
                double risk = 0.0;
                if (accountDetails.getMarginBalance() > 0.0) {
                    risk = 100 * (accountDetails.getMaintenanceMargin() / accountDetails.getMarginBalance());
                }

                this.mRiskView.setVisibility(View.VISIBLE);
                String riskStr = "";
                // Over 66 is HIGH in red, over 33 MEDIUM in the primary color, otherwise LOW in
                // green; e.g. 50 is MEDIUM and exactly 66 is still MEDIUM.
                if (risk > 66) {
                    riskStr = context.getString(R.string.high).toUpperCase();
                    this.mRiskValueLabel.setTextColor(AppUtils.resolveThemeColor(context, R.attr.negativeRed));
                    this.mRiskStatusLabel.setTextColor(AppUtils.resolveThemeColor(context, R.attr.negativeRed));
                } else if (risk > 33) {
                    riskStr = context.getString(R.string.medium).toUpperCase();
                    this.mRiskValueLabel.setTextColor(AppUtils.resolveThemeColor(context, R.attr.textPrimaryColor));
                    this.mRiskStatusLabel.setTextColor(AppUtils.resolveThemeColor(context, R.attr.textPrimaryColor));
                } else {
                    riskStr = context.getString(R.string.low).toUpperCase();
                    this.mRiskValueLabel.setTextColor(AppUtils.resolveThemeColor(context, R.attr.positiveGreen));
                    this.mRiskStatusLabel.setTextColor(AppUtils.resolveThemeColor(context, R.attr.positiveGreen));
                }

                // The percentage is printed with the same 2-decimal format, e.g. 50 shows as
                // "50.00%".
                BigDecimal riskScaled = new BigDecimal(risk).setScale(8, BigDecimal.ROUND_HALF_DOWN);
                String riskValueStr = balanceFormat.format(riskScaled);
                this.mRiskValueLabel.setText(riskValueStr + "%");
                this.mRiskStatusLabel.setText(riskStr);

            } else {
                // Without an account the holdings list is emptied in place instead of replaced, if
                // an adapter exists.
                if (this.holdingsAdapter != null) {
                    this.holdingsAdapter.updateItems(new ArrayList<AccountBalance>());
                }
                this.mBtcBalance.setText("0.00");  // update balance
                this.mFiatBalance.setText("0.00");  // update balance
                this.mBtcSymbol.setVisibility(View.GONE);
                this.mUsdtSymbol.setVisibility(View.VISIBLE);


                this.mFuturesHeaderView.setVisibility(View.VISIBLE);
                this.mWalletBalanceValueLabel.setText("-");  // update
                this.mUnrealizedPNLValueLabel.setText("-");  // update
                this.mMaintenanceMarginValueLabel.setText("-");  // update
                this.mMarginUsedValueLabel.setText("-");  // update
                this.mRiskValueLabel.setText("-");
                this.mRiskStatusLabel.setText("-");
                this.mRiskView.setVisibility(View.VISIBLE);
            }

        }

        // Run on every call, even when mBtcBalance is not bound.
        this.mMarginHeaderView.setVisibility(View.GONE);
        this.mBtcIncrementView.setVisibility(View.GONE);
        this.mSinceBTCIncrement.setVisibility(View.GONE);
        if (showOptionsButton)
            this.showWalletActions();
        else
            this.hideWalletActions();
    }


    /**
     * Isolated margin wallet: fiat value, total BTC and a MarginIsoAdapter list, with every
     * margin, futures, risk and increment header hidden. A null account puts zeros and "-"
     * placeholders.
     */
    @Override
    public void showIsolatedMarginWallet(CrossMarginAccount marginAccount, double coinFiatPrice,
                                String quote, boolean showOptionsButton) {
        if (this.mBtcBalance != null) {

            if (marginAccount != null) {
                // Three formats: BTC up to 6 decimals, fiat exactly 2, and a third up to 8
                // decimals; all truncate with DOWN.
                DecimalFormat balanceFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
                balanceFormat.setRoundingMode(RoundingMode.DOWN);
                balanceFormat.applyPattern("0.00####");
                DecimalFormat fiatFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
                fiatFormat.setRoundingMode(RoundingMode.DOWN);
                fiatFormat.applyPattern("0.00");
                DecimalFormat debtFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
                debtFormat.setRoundingMode(RoundingMode.DOWN);
                debtFormat.applyPattern("0.00######");
                this.mFiatBalance.setVisibility(View.VISIBLE);
                // -1 shows "N/A <quote>"; a formatting failure shows the same.
                if (coinFiatPrice == -1) {
                    this.mFiatBalance.setText("N/A" + " " + quote);
                } else {
                    try {
                        BigDecimal coinFiatPriceScaled = new BigDecimal(coinFiatPrice).setScale(8, BigDecimal.ROUND_HALF_DOWN);
                        String coinFiatPriceStr = fiatFormat.format(coinFiatPriceScaled);
                        this.mFiatBalance.setText(coinFiatPriceStr + " " + quote);
                    } catch (Exception e) {
                        this.mFiatBalance.setText("N/A" + " " + quote);
                    }
                }
                // Example: total BTC 1.234567891 is scaled to 1.23456789 and truncated by
                // "0.00####" to "1.234567".
                BigDecimal totalBTCScaled = new BigDecimal(marginAccount.getTotalAssetBtc()).setScale(8, BigDecimal.ROUND_HALF_DOWN);
                String totalBTCStr = balanceFormat.format(totalBTCScaled);
                this.mBtcBalance.setText(totalBTCStr);  // update balance

                ArrayList<AccountBalance> accountBalances = marginAccount.getBalances();

                // initiate balance adapter
                this.isolatedMarginAdapter = new MarginIsoAdapter(getActivity(), accountBalances, quote);
                // Rows open a coin transfer through the presenter, the same action used by every
                // other balance list.
                this.isolatedMarginAdapter.setOnItemClickListener(new MarginIsoAdapter.OnItemClickListener() {

                    @Override
                    public void onItemClick(AccountBalance accountBalance) {
                        presenter.openCoinTransfer(accountBalance);
                    }
                });

                this.mWalletRecyclerView.setHasFixedSize(true);
                // set adapter
                this.mWalletRecyclerView.setAdapter(this.isolatedMarginAdapter);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
                this.mWalletRecyclerView.setLayoutManager(mLayoutManager);
                this.mBtcSymbol.setVisibility(View.VISIBLE);
                this.mUsdtSymbol.setVisibility(View.GONE);
                // The isolated view hides the margin header even though the empty branch below
                // still writes into its labels.
                this.mMarginHeaderView.setVisibility(View.GONE);
                this.mFuturesHeaderView.setVisibility(View.GONE);
                this.mRiskView.setVisibility(View.GONE);
                this.mBtcIncrementView.setVisibility(View.GONE);
                this.mSinceBTCIncrement.setVisibility(View.GONE);
                if (showOptionsButton)
                    this.showWalletActions();
                else
                    this.hideWalletActions();
            } else {
                // Without an account, only isolatedMarginAdapter is emptied. The risk, debt and
                // equity labels get "-", while header visibility is left as it was.
                if (this.isolatedMarginAdapter != null) {
                    this.isolatedMarginAdapter.updateItems(new ArrayList<AccountBalance>());
                }
                // The fiat placeholder keeps the quote, "0.00 <quote>", unlike the futures empty
                // case which shows only "0.00".
                this.mBtcBalance.setText("0.00");  // update balance
                this.mFiatBalance.setText("0.00" + " " + quote);  // update balance

                this.mRiskValueLabel.setText("-");
                this.mRiskStatusLabel.setText("-");
                this.mTotalDebtValueLabel.setText("-");
                this.mAccountEquityValueLabel.setText("-");
                this.mTotalDebtFiatValueLabel.setText("-");
                this.mAccountEquityFiatValueLabel.setText("-");

                this.mBtcIncrementView.setVisibility(View.GONE);
                this.mSinceBTCIncrement.setVisibility(View.GONE);
                if (showOptionsButton)
                    this.showWalletActions();
                else
                    this.hideWalletActions();
                this.mBtcSymbol.setVisibility(View.VISIBLE);
                this.mUsdtSymbol.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Cross margin in compact form: same header and formatting as the isolated wallet, but the
     * list uses a CrossMarginBalanceAdapter and all extra headers stay hidden.
     */
    @Override
    public void showCompactMarginWallet(CrossMarginAccount marginAccount, double coinFiatPrice,
                                String quote, boolean showOptionsButton) {
        if (this.mBtcBalance != null) {

            if (marginAccount != null) {
                DecimalFormat balanceFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
                balanceFormat.setRoundingMode(RoundingMode.DOWN);
                balanceFormat.applyPattern("0.00####");
                DecimalFormat fiatFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
                fiatFormat.setRoundingMode(RoundingMode.DOWN);
                fiatFormat.applyPattern("0.00");
                DecimalFormat debtFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
                debtFormat.setRoundingMode(RoundingMode.DOWN);
                debtFormat.applyPattern("0.00######");
                this.mFiatBalance.setVisibility(View.VISIBLE);
                if (coinFiatPrice == -1) {
                    this.mFiatBalance.setText("N/A" + " " + quote);
                } else {
                    try {
                        BigDecimal coinFiatPriceScaled = new BigDecimal(coinFiatPrice).setScale(8, BigDecimal.ROUND_HALF_DOWN);
                        String coinFiatPriceStr = fiatFormat.format(coinFiatPriceScaled);
                        this.mFiatBalance.setText(coinFiatPriceStr + " " + quote);
                    } catch (Exception e) {
                        this.mFiatBalance.setText("N/A" + " " + quote);
                    }
                }
                BigDecimal totalBTCScaled = new BigDecimal(marginAccount.getTotalAssetBtc()).setScale(8, BigDecimal.ROUND_HALF_DOWN);
                String totalBTCStr = balanceFormat.format(totalBTCScaled);
                this.mBtcBalance.setText(totalBTCStr);  // update balance

                ArrayList<AccountBalance> accountBalances = marginAccount.getBalances();
                // initiate balance adapter
                this.crossMarginAdapter = new CrossMarginBalanceAdapter(getActivity(), accountBalances, quote);
                // This adapter registers its listener through setItemClickListener; the tap still
                // routes to presenter.openCoinTransfer.
                this.crossMarginAdapter.setItemClickListener(new CrossMarginBalanceAdapter.ItemClickListener() {

                    @Override
                    public void onItemClick(AccountBalance accountBalance) {
                        presenter.openCoinTransfer(accountBalance);
                    }
                });
                this.mWalletRecyclerView.setHasFixedSize(true);
                // set adapter
                this.mWalletRecyclerView.setAdapter(this.crossMarginAdapter);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
                this.mWalletRecyclerView.setLayoutManager(mLayoutManager);
                this.mBtcSymbol.setVisibility(View.VISIBLE);
                this.mUsdtSymbol.setVisibility(View.GONE);
                this.mMarginHeaderView.setVisibility(View.GONE);
                this.mFuturesHeaderView.setVisibility(View.GONE);
                this.mRiskView.setVisibility(View.GONE);
                this.mBtcIncrementView.setVisibility(View.GONE);
                this.mSinceBTCIncrement.setVisibility(View.GONE);
                if (showOptionsButton)
                    this.showWalletActions();
                else
                    this.hideWalletActions();

            } else {
                // Without an account, only crossMarginAdapter is emptied, and the other fields get
                // the same "-" placeholders as the isolated margin case.
                if (this.crossMarginAdapter != null) {
                    this.crossMarginAdapter.updateItems(new ArrayList<AccountBalance>());
                }
                this.mBtcBalance.setText("0.00");  // update balance
                this.mFiatBalance.setText("0.00" + " " + quote);  // update balance

                this.mRiskValueLabel.setText("-");
                this.mRiskStatusLabel.setText("-");
                this.mTotalDebtValueLabel.setText("-");
                this.mAccountEquityValueLabel.setText("-");
                this.mTotalDebtFiatValueLabel.setText("-");
                this.mAccountEquityFiatValueLabel.setText("-");

                this.mBtcIncrementView.setVisibility(View.GONE);
                this.mSinceBTCIncrement.setVisibility(View.GONE);
                if (showOptionsButton)
                    this.showWalletActions();
                else
                    this.hideWalletActions();
                this.mBtcSymbol.setVisibility(View.VISIBLE);
                this.mUsdtSymbol.setVisibility(View.GONE);

            }

        }
    }

    /**
     * Coin-M futures wallet: header totals are sums over the account's balances, cost as the BTC
     * figure and fee as the quote figure. The coinFiatPrice argument is not read here.
     */
    @Override
    public void showCoinFuturesWallet(FuturesAccountDetails marginAccount, double coinFiatPrice, String quote, boolean showOptionsButton) {
        if (this.mBtcBalance != null) {
            if (marginAccount != null) {
                DecimalFormat balanceFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
                balanceFormat.setRoundingMode(RoundingMode.DOWN);
                balanceFormat.applyPattern("0.00####");
                DecimalFormat fiatFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
                fiatFormat.setRoundingMode(RoundingMode.DOWN);
                fiatFormat.applyPattern("0.00");


                ArrayList<AccountBalance> accountBalances = marginAccount.getBalances();
                // A null balance list keeps both totals at 0, so the header shows "0.00" and "0.00
                // <quote>". Example: costs 0.5 and 0.25 with fees 100 and 50 give "0.75" and
                // "150.00 <quote>".
                double totalValueBTC = 0.0;
                double totalValueFiat = 0.0;
                if (accountBalances != null) {
                    for (AccountBalance currBalance : marginAccount.getBalances()) {
                        totalValueBTC += currBalance.getCost();
                        totalValueFiat += currBalance.getFee();
                    }
                }

                // The BTC total uses up to 6 decimals and the fiat total exactly 2, both
                // truncated.
                BigDecimal totalValueBTCScaled = new BigDecimal(totalValueBTC).setScale(8, BigDecimal.ROUND_HALF_DOWN);
                String totalValueBTCStr = balanceFormat.format(totalValueBTCScaled);
                this.mBtcBalance.setText(totalValueBTCStr);  // update balance
                this.mFiatBalance.setVisibility(View.VISIBLE);
                BigDecimal totalValueFiatScaled = new BigDecimal(totalValueFiat).setScale(8, BigDecimal.ROUND_HALF_DOWN);
                String totalValueFiatStr = fiatFormat.format(totalValueFiatScaled);
                this.mFiatBalance.setText(totalValueFiatStr + " " + quote);  // update balance


                ArrayList<AccountBalance> pFutures = marginAccount.getBalances();
                // initiate balance adapter
                this.coinFuturesAdapter = new FuturesCoinBalanceAdapter(getActivity(), pFutures, quote);
                // Listener type and method name differ from the other adapters, but the action is
                // the same coin transfer.
                this.coinFuturesAdapter.setOnItemClickListener(new FuturesCoinBalanceAdapter.FuturesCoinClickListener() {

                    @Override
                    public void onFuturesCoinClick(AccountBalance accountBalance) {
                        presenter.openCoinTransfer(accountBalance);
                    }
                });

                this.mWalletRecyclerView.setHasFixedSize(true);
                // set adapter
                this.mWalletRecyclerView.setAdapter(this.coinFuturesAdapter);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
                this.mWalletRecyclerView.setLayoutManager(mLayoutManager);
                this.mBtcSymbol.setVisibility(View.VISIBLE);
                this.mUsdtSymbol.setVisibility(View.GONE);
                this.mMarginHeaderView.setVisibility(View.GONE);
                this.mFuturesHeaderView.setVisibility(View.GONE);
                this.mRiskView.setVisibility(View.GONE);
                this.mBtcIncrementView.setVisibility(View.GONE);
                this.mSinceBTCIncrement.setVisibility(View.GONE);
                if (showOptionsButton)
                    this.showWalletActions();
                else
                    this.hideWalletActions();
            } else {
                // Without an account, only coinFuturesAdapter is emptied.
                if (this.coinFuturesAdapter != null) {
                    this.coinFuturesAdapter.updateItems(new ArrayList<AccountBalance>());
                }
                // Same placeholders as the margin empty cases.
                this.mBtcBalance.setText("0.00");  // update balance
                this.mFiatBalance.setText("0.00" + " " + quote);  // update balance
                this.mRiskValueLabel.setText("-");
                this.mRiskStatusLabel.setText("-");
                this.mTotalDebtValueLabel.setText("-");
                this.mAccountEquityValueLabel.setText("-");
                this.mTotalDebtFiatValueLabel.setText("-");
                this.mAccountEquityFiatValueLabel.setText("-");

                this.mBtcIncrementView.setVisibility(View.GONE);
                this.mSinceBTCIncrement.setVisibility(View.GONE);
                if (showOptionsButton)
                    this.showWalletActions();
                else
                    this.hideWalletActions();
                this.mBtcSymbol.setVisibility(View.VISIBLE);
                this.mUsdtSymbol.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Full cross margin wallet: header, BalanceRowAdapter list, margin header with debt and equity
     * in BTC and quote currency, and a risk status from the account's margin level.
     */
    @Override
    public void showMarginWallet(CrossMarginAccount marginAccount, double coinFiatPrice, String quote, boolean showOptionsButton) {
        if (this.mBtcBalance != null) {

            if (marginAccount != null) {
                DecimalFormat balanceFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
                balanceFormat.setRoundingMode(RoundingMode.DOWN);
                balanceFormat.applyPattern("0.00####");
                DecimalFormat fiatFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
                fiatFormat.setRoundingMode(RoundingMode.DOWN);
                fiatFormat.applyPattern("0.00");
                DecimalFormat debtFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
                debtFormat.setRoundingMode(RoundingMode.DOWN);
                debtFormat.applyPattern("0.00######");
                this.mFiatBalance.setVisibility(View.VISIBLE);
                if (coinFiatPrice == -1) {
                    this.mFiatBalance.setText("N/A" + " " + quote);
                } else {
                    try {
                        BigDecimal coinFiatPriceScaled = new BigDecimal(coinFiatPrice).setScale(8, BigDecimal.ROUND_HALF_DOWN);
                        String coinFiatPriceStr = fiatFormat.format(coinFiatPriceScaled);
                        this.mFiatBalance.setText(coinFiatPriceStr + " " + quote);
                    } catch (Exception e) {
                        this.mFiatBalance.setText("N/A" + " " + quote);
                    }
                }
                BigDecimal totalBTCScaled = new BigDecimal(marginAccount.getTotalAssetBtc()).setScale(8, BigDecimal.ROUND_HALF_DOWN);
                String totalBTCStr = balanceFormat.format(totalBTCScaled);
                this.mBtcBalance.setText(totalBTCStr);  // update balance

                ArrayList<AccountBalance> accountBalances = marginAccount.getBalances();
                // initiate balance adapter
                this.holdingsAdapter = new BalanceRowAdapter(getActivity(), accountBalances, quote);
                // Uses the shared holdingsAdapter, so showWalletItems can update this list.
                this.holdingsAdapter.setOnItemClickListener(new BalanceRowAdapter.OnItemClickListener() {

                    @Override
                    public void onItemClick(AccountBalance accountBalance) {
                        presenter.openCoinTransfer(accountBalance);
                    }
                });

                this.mWalletRecyclerView.setHasFixedSize(true);
                // set adapter
                this.mWalletRecyclerView.setAdapter(this.holdingsAdapter);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
                this.mWalletRecyclerView.setLayoutManager(mLayoutManager);
                this.mBtcSymbol.setVisibility(View.VISIBLE);
                this.mUsdtSymbol.setVisibility(View.GONE);

                // Only this method shows the margin header; the futures header is hidden.
                this.mFuturesHeaderView.setVisibility(View.GONE);
                this.mMarginHeaderView.setVisibility(View.VISIBLE);
                this.mRiskView.setVisibility(View.VISIBLE);

                // Risk here is the margin level itself, where a lower number is riskier: below 1.3
                // HIGH, below 1.5 MEDIUM, else LOW. Example: 1.4 is MEDIUM and exactly 1.3 is
                // MEDIUM too.
                double risk = marginAccount.getMarginLevel();
                String riskStr = "";
                if (risk < 1.3) {
                    riskStr = context.getString(R.string.high).toUpperCase();
                    this.mRiskValueLabel.setTextColor(AppUtils.resolveThemeColor(context, R.attr.negativeRed));
                    this.mRiskStatusLabel.setTextColor(AppUtils.resolveThemeColor(context, R.attr.negativeRed));
                } else if (risk < 1.5) {
                    riskStr = context.getString(R.string.medium).toUpperCase();
                    this.mRiskValueLabel.setTextColor(AppUtils.resolveThemeColor(context, R.attr.textPrimaryColor));
                    this.mRiskStatusLabel.setTextColor(AppUtils.resolveThemeColor(context, R.attr.textPrimaryColor));
                } else {
                    riskStr = context.getString(R.string.low).toUpperCase();
                    this.mRiskValueLabel.setTextColor(AppUtils.resolveThemeColor(context, R.attr.positiveGreen));
                    this.mRiskStatusLabel.setTextColor(AppUtils.resolveThemeColor(context, R.attr.positiveGreen));
                }
                // Shown with up to 4 decimals and no percent sign, e.g. 1.4 as "1.40".
                DecimalFormat riskFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
                riskFormat.setRoundingMode(RoundingMode.DOWN);
                riskFormat.applyPattern("0.00##");
                BigDecimal riskScaled = new BigDecimal(risk).setScale(8, BigDecimal.ROUND_HALF_DOWN);
                String riskValueStr = riskFormat.format(riskScaled);
                this.mRiskValueLabel.setText(riskValueStr);
                this.mRiskStatusLabel.setText(riskStr);
                // Debt and equity in BTC use the up-to-8-decimal format with a fixed " BTC"
                // suffix, e.g. 0.000123456789 shows as "0.00012345 BTC".
                BigDecimal totalDebtScaled = new BigDecimal(marginAccount.getTotalLiabilityBtc()).setScale(8, BigDecimal.ROUND_HALF_DOWN);
                String totalDebtStr = debtFormat.format(totalDebtScaled);
                this.mTotalDebtValueLabel.setText(totalDebtStr + " BTC");
                BigDecimal equityScaled = new BigDecimal(marginAccount.getTotalNetAssetBtc()).setScale(8, BigDecimal.ROUND_HALF_DOWN);
                String equityStr = debtFormat.format(equityScaled);
                this.mAccountEquityValueLabel.setText(equityStr + " BTC");
                // The quote-currency debt and equity use getTotalDebt and getAvailableMargin,
                // truncated to 2 decimals.
                BigDecimal totalDebtFiatScaled = new BigDecimal(marginAccount.getTotalDebt()).setScale(8, BigDecimal.ROUND_HALF_DOWN);
                String totalDebtFiatStr = fiatFormat.format(totalDebtFiatScaled);
                this.mTotalDebtFiatValueLabel.setText(totalDebtFiatStr + " " + quote);
                BigDecimal equityFiatScaled = new BigDecimal(marginAccount.getAvailableMargin()).setScale(8, BigDecimal.ROUND_HALF_DOWN);
                String equityFiatStr = fiatFormat.format(equityFiatScaled);
                this.mAccountEquityFiatValueLabel.setText(equityFiatStr + " " + quote);
                this.mBtcIncrementView.setVisibility(View.GONE);
                this.mSinceBTCIncrement.setVisibility(View.GONE);
                if (showOptionsButton)
                    this.showWalletActions();
                else
                    this.hideWalletActions();


            } else {
                // Like the other empty cases: list emptied in place, zeros in the header and "-"
                // in every risk, debt and equity label.
                if (this.holdingsAdapter != null) {
                    this.holdingsAdapter.updateItems(new ArrayList<AccountBalance>());
                }
                this.mBtcBalance.setText("0.00");  // update balance
                this.mFiatBalance.setText("0.00" + " " + quote);  // update balance
                this.mRiskValueLabel.setText("-");
                this.mRiskStatusLabel.setText("-");
                this.mTotalDebtValueLabel.setText("-");
                this.mAccountEquityValueLabel.setText("-");
                this.mTotalDebtFiatValueLabel.setText("-");
                this.mAccountEquityFiatValueLabel.setText("-");

                this.mBtcIncrementView.setVisibility(View.GONE);
                this.mSinceBTCIncrement.setVisibility(View.GONE);
                if (showOptionsButton)
                    this.showWalletActions();
                else
                    this.hideWalletActions();

                this.mBtcSymbol.setVisibility(View.VISIBLE);
                this.mUsdtSymbol.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Wallet history popup; each item calls one presenter action. Visibility comes from presenter
     * checks: enable from isHistoryUnavailable, disable from isHistoryAvailable, show from
     * isHistoryActive, reset from isHistoryEnabled and restore from hasBrokerFlag.
     */
    @Override
    public void showHistoryOptions() {
        Context wrapper = new ContextThemeWrapper(context, R.style.PopupMenuStyle);

        PopupMenu popup = new PopupMenu(wrapper, mOptionsButton);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.enable_wallet_history:
                        presenter.showHistoryBanner();
                        return true;
                    case R.id.disable_wallet_history:
                        presenter.resetMode();
                        return true;
                    case R.id.show_wallet_history:
                        presenter.openHistory();
                        return true;
                    case R.id.reset_wallet_history:
                        presenter.showEmptyState();
                        return true;
                    case R.id.restore_wallet_history:
                        presenter.onRefreshClick();
                        return true;

                    case R.id.tutorial_wallet_history:
                        presenter.openTutorialPage();
                        return true;

                }
                return false;
            }
        });
        popup.inflate(R.menu.wallet_history_options_menu);
        // Each item is looked up after inflation and skipped if the menu resource does not contain
        // it.
        MenuItem item = popup.getMenu().findItem(R.id.enable_wallet_history);
        if (item != null) {
            if (presenter.isHistoryUnavailable()) {
                item.setVisible(true);
            } else {
                item.setVisible(false);
            }
        }

        item = popup.getMenu().findItem(R.id.disable_wallet_history);
        if (item != null) {
            if (presenter.isHistoryAvailable()) {
                item.setVisible(true);
            } else {
                item.setVisible(false);
            }

        }

        item = popup.getMenu().findItem(R.id.show_wallet_history);
        if (item != null) {
            if (presenter.isHistoryActive()) {
                item.setVisible(true);
            } else {
                item.setVisible(false);
            }

        }

        item = popup.getMenu().findItem(R.id.reset_wallet_history);
        if (item != null) {
            if (presenter.isHistoryEnabled()) {
                item.setVisible(true);
            } else {
                item.setVisible(false);
            }

        }

        item = popup.getMenu().findItem(R.id.restore_wallet_history);
        if (item != null) {
            if (presenter.hasBrokerFlag()) {
                item.setVisible(true);
            } else {
                item.setVisible(false);
            }

        }
        popup.show();
    }

    /**
     * The accept callback starts history tracking through presenter.enableWalletHistory; nothing
     * is called otherwise.
     */
    @Override
    public void showEnableHistoryPrompt() {
        DialogHelper.showAcceptCancelDialog(
                context,
                context.getString(R.string.attention),
                context.getString(R.string.wallet_history_start_tracking_confirmation),
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        presenter.enableWalletHistory();
                    }
                });
    }

    /**
     * Despite the name, this asks to confirm a history reset, and the accept callback calls
     * presenter.resetWalletHistory.
     */
    @Override
    public void showEmptyState() {
        DialogHelper.showAcceptCancelDialog(
                context,
                context.getString(R.string.attention),
                context.getString(R.string.wallet_history_reset_confirmation),
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        presenter.resetWalletHistory();
                    }
                });
    }

    /**
     * These four methods use required-style access with no null checks, so the error and empty
     * views must be bound.
     */
    @Override
    public void showErrorMessage(String message) {
        this.mErrorText.setText(message);
        this.mErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideErrorMessage() {
        this.mErrorView.setVisibility(View.GONE);
    }

    /**
     * Sets the message and shows the empty view; hideEmptyWalletView hides it again but keeps the
     * text.
     */
    @Override
    public void setEmptyWalletMessage(String message) {
        this.mEmptyText.setText(message);
        this.mEmptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideEmptyWalletView() {
        this.mEmptyView.setVisibility(View.GONE);
    }


    /**
     * Each resume calls presenter.onSwitchMode; the presenter exists by then because
     * onActivityCreated runs earlier in the fragment lifecycle.
     */
    @Override
    public void onResume() {
        super.onResume();
        this.presenter.onSwitchMode();
    }

    /**
     * Android passes true here when the fragment becomes hidden, so the refresh below runs when it
     * is shown again, and uiReady is false while it is visible.
     */
    @Override
    public void onHiddenChanged(boolean isVisibleToUser) {
        super.onHiddenChanged(isVisibleToUser);
        // uiReady follows the flag passed here and also gates menu rebuilding in
        // onCreateOptionsMenu. When the flag is false, all wallet data is refreshed through the
        // presenter.
        this.uiReady = isVisibleToUser;
        if (!isVisibleToUser) {
            if (this.presenter != null) {
                this.presenter.refreshAll();
            }
        }
    }


    /**
     * Setup that needs the activity: locale, pull-to-refresh, presenter creation and its first
     * onResume, then the shared price format.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be a MainRDActivity; any other activity makes this cast throw.
        this.mainActivity = (MainRDActivity) this.getActivity();
        AppUtils.applyLocale(this.mainActivity.getBaseContext());
        // All three spinner colors are colorPrimary, so the refresh indicator uses a single color.
        this.mSwipeRefreshLayout.setColorSchemeColors(
                ContextCompat.getColor(this.context, R.color.colorPrimary),
                ContextCompat.getColor(this.context, R.color.colorPrimary),
                ContextCompat.getColor(this.context, R.color.colorPrimary));
        this.mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The spinner is stopped at once; progress is shown by the loading view
                        // instead.
                        mSwipeRefreshLayout.setRefreshing(false);
                        presenter.refreshAll();
                    }
                }
        );
        // The presenter is created here, after the views are bound, and gets this fragment twice
        // along with the context and activity; the refresh listener above reads the field only
        // when pulled, so the later assignment is enough.
        this.presenter = new WalletBalancesPresenter(this, this.context, this.mainActivity, this);
        this.presenter.onResume();
        // Starts as true, which blocks onCreateOptionsMenu from rebuilding until onHiddenChanged
        // sets it false.
        this.uiReady = true;
        this.priceFormat.setRoundingMode(RoundingMode.DOWN);
        this.priceFormat.applyPattern("0.00");
    }

    /**
     * The layout is inflated through the base class helper with fragment_wallet_rd.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = this.createView(inflater, container, savedInstanceState, R.layout.fragment_wallet_rd);
        // Binding right after inflation sets every @BindView field on this fragment. The Unbinder
        // is kept so onDestroy can release the views.
        this.unbinder = ButterKnife.bind(this, view);

        return view;
    }

    /**
     * Opens history through presenter.onHistoryClick; the history popup itself is shown by
     * showHistoryOptions.
     */
    @OnClick(R.id.walletHistoryButton)
    public void onWalletHistoryButtonClicked() {
        this.presenter.onHistoryClick();
    }

    /**
     * Needed for onCreateOptionsMenu and onOptionsItemSelected to be called for this fragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }


    /**
     * Closing goes through presenter.hideRestore; closeBackups is the view method that hides the
     * panel.
     */
    @OnClick(R.id.closeBackupViewButton)
    public void onCloseBackupViewButtonClicked() {
        this.presenter.hideRestore();
    }

    /**
     * Shows the history error view with a message; the label is not null-checked, only its
     * container.
     */
    @Override
    public void showHistoryError(String error) {
        if (this.mWalletHistoryErrorView != null) {
            this.mWalletHistoryErrorView.setVisibility(View.VISIBLE);
            this.mWalletHistoryErrorLabel.setText(error);
        }
    }

    @Override
    public void showHistoryEnableButton() {
        if (this.mWalletHistoryNotEnabledView != null) {
            this.mWalletHistoryNotEnabledView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideHistoryEnableButton() {
        if (this.mWalletHistoryNotEnabledView != null) {
            this.mWalletHistoryNotEnabledView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the same error view as showHistoryError but keeps the previous label text.
     */
    @Override
    public void showHistoryChartUnavailable() {
        if (this.mWalletHistoryErrorView != null) {
            this.mWalletHistoryErrorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideHistoryError() {
        if (this.mWalletHistoryErrorView != null) {
            this.mWalletHistoryErrorView.setVisibility(View.GONE);
        }
    }

    /**
     * The show/hide pairs below switch the history container and the not-enough-data view with
     * GONE, releasing their space.
     */
    @Override
    public void hideHistoryContent() {
        if (this.mWalletHistoryContainer != null) {
            this.mWalletHistoryContainer.setVisibility(View.GONE);
        }

    }

    @Override
    public void hideHistorySetup() {
        if (this.mWalletHistoryNotEnoughDataView != null) {
            this.mWalletHistoryNotEnoughDataView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showHistoryContent() {
        if (this.mWalletHistoryContainer != null) {
            this.mWalletHistoryContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The accept callback clones into the virtual wallet through presenter.cloneVirtualWallet.
     */
    @Override
    public void showCloneConfirmation(String message) {
        DialogHelper.showAcceptCancelDialog(
                context,
                context.getString(R.string.attention),
                message,
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        presenter.cloneVirtualWallet();
                    }
                });
    }

    /**
     * The accept callback calls presenter.resetVirtualProfits; the message text is supplied by the
     * caller.
     */
    @Override
    public void showResetProfitsConfirmation(String message) {
        DialogHelper.showAcceptCancelDialog(
                context,
                context.getString(R.string.attention),
                message,
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        presenter.resetVirtualProfits();
                    }
                });
    }

    /**
     * The accept callback calls presenter.resetVirtualWallet.
     */
    @Override
    public void showResetWalletConfirmation(String message) {
        DialogHelper.showAcceptCancelDialog(
                context,
                context.getString(R.string.attention),
                message,
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        presenter.resetVirtualWallet();
                    }
                });
    }

    /**
     * Returns uiReady, which per onHiddenChanged is true while the fragment is hidden and after
     * onActivityCreated.
     */
    @Override
    public boolean isRestoreVisible() {

        return this.uiReady;
    }

    /**
     * Shows the virtual toggle with icn_virtual_on or a dimmed icn_virtual_off, tinted white.
     * Before the menu exists the value is stored in the pending fields instead.
     */
    @Override
    public void setVirtualModeSelected(boolean enabled) {

        if (this.virtualMenuItem != null) {
            this.virtualMenuItem.setVisible(true);
            Drawable icon;
            if (enabled) {
                icon = ContextCompat.getDrawable(context, R.drawable.icn_virtual_on);
                DrawableCompat.setTint(DrawableCompat.wrap(icon), getResources().getColor(R.color.white));
                this.virtualMenuItem.setIcon(icon);
            } else {
                icon = ContextCompat.getDrawable(context, R.drawable.icn_virtual_off);
                // Alpha 125 of 255 draws the off icon at about half opacity.
                icon.setAlpha(125);
                DrawableCompat.setTint(DrawableCompat.wrap(icon), getResources().getColor(R.color.white));
                this.virtualMenuItem.setIcon(icon);
            }
        } else {
            // the menu is not created yet; apply the icon once it is
            this.pendingVirtualIcon = true;
            this.pendingVirtualEnabled = enabled;
        }
    }

    /**
     * Hides the item only if the menu exists; a later setVirtualModeSelected makes it visible
     * again.
     */
    @Override
    public void hideVirtualModeSwitch() {
        if (this.virtualMenuItem != null) {
            this.virtualMenuItem.setVisible(false);
        }
    }

    /**
     * Both methods only change visibility of the options button, which anchors the popups.
     */
    @Override
    public void hideWalletActions() {
        if (this.mOptionsButton != null) {
            this.mOptionsButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void showWalletActions() {
        if (this.mOptionsButton != null) {
            this.mOptionsButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * In virtual mode the holdings column title becomes "<hold> / <increment_short>";
     * hideVirtualWalletOptions restores the plain holdings title.
     */
    @Override
    public void showVirtualWalletOptions() {
        if (this.mVirtualWalletLabel != null) {
            this.mVirtualWalletLabel.setVisibility(View.VISIBLE);
            this.mHoldingsTitle.setText(context.getString(R.string.hold) + " / " + context.getString(R.string.increment_short));
        }
    }

    @Override
    public void hideVirtualWalletOptions() {
        if (this.mVirtualWalletLabel != null) {
            this.mVirtualWalletLabel.setVisibility(View.GONE);
            this.mHoldingsTitle.setText(context.getString(R.string.holdings));
        }
    }

    /**
     * An information dialog whose accept callback does nothing; showLoginRequired below works the
     * same way.
     */
    @Override
    public void showApiKeyRequired() {
        DialogHelper.showAcceptOnlyDialog(
                context,
                context.getString(R.string.attention),
                context.getString(R.string.virtual_wallet_clone_error_api_keys_message),
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                    }
                }
        );
    }

    @Override
    public void showLoginRequired() {
        DialogHelper.showAcceptOnlyDialog(
                context,
                context.getString(R.string.attention),
                context.getString(R.string.virtual_wallet_user_not_logged_message),
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                    }
                }
        );
    }

    /**
     * Shows text through DialogHelper.showCancelableDialog with the attention title and false as
     * its last argument.
     */
    @Override
    public void showMessage(String text) {
        DialogHelper.showCancelableDialog(
                context,
                context.getString(R.string.attention),
                text,
                false

        );
    }

    /**
     * The loading GIF is loaded from a raw resource on every call; hideLoading only hides the
     * container.
     */
    @Override
    public void showLoading() {
        if (this.mLoadingView != null) {
            this.mLoadingView.setVisibility(View.VISIBLE);
            Glide.with(context).asGif().load(R.raw.loading).into(this.mLoadingImage);
        }
    }

    @Override
    public void hideLoading() {
        if (this.mLoadingView != null) {
            this.mLoadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the wallet type selector; the futures mode selector is hidden by updateFuturesOptions.
     */
    @Override
    public void updateMarginOptions() {
        if (this.mWalletTypeContainer != null) {
            this.mWalletTypeContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateFuturesOptions() {
        if (this.mWalletFuturesModeContainer != null) {
            this.mWalletFuturesModeContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Sets only the holdings sort icon to sort_down; the other two icons keep their current state.
     */
    @Override
    public void updateVirtualModeSwitch() {
        mHoldingsSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_down));
    }

    /**
     * Updates the three sort icons from the sort key and hands the sorted list to the holdings
     * list. Nothing happens if the coin title is not bound.
     */
    @Override
    public void showWalletItems(ArrayList<AccountBalance> finalList, String selectedSort) {
        if (mCoinTitle != null) {
            // Six keys are recognized: name, holdings and price, each as top_down (sort_down icon)
            // or down_top (sort_up icon); the two other columns get sort_off.
            if (selectedSort.equalsIgnoreCase("name_top_down")) {
                mCoinSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_down));
                mPriceSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_off));
                mHoldingsSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_off));

            } else if (selectedSort.equalsIgnoreCase("name_down_top")) {
                mCoinSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_up));
                mPriceSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_off));
                mHoldingsSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_off));
            } else if (selectedSort.equalsIgnoreCase("holdings_top_down")) {
                mCoinSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_off));
                mPriceSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_off));
                mHoldingsSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_down));
            } else if (selectedSort.equalsIgnoreCase("holdings_down_top")) {
                mCoinSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_off));
                mPriceSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_off));
                mHoldingsSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_up));
            } else if (selectedSort.equalsIgnoreCase("price_top_down")) {
                mCoinSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_off));
                mPriceSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_down));
                mHoldingsSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_off));
            } else if (selectedSort.equalsIgnoreCase("price_down_top")) {
                mCoinSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_off));
                mPriceSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_up));
                mHoldingsSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_off));
            }

            // Only holdingsAdapter receives the sorted list. Lists shown through
            // isolatedMarginAdapter, crossMarginAdapter or coinFuturesAdapter keep their order. An
            // unrecognized sort key leaves the icons as they were but still passes the list on.
            if (this.holdingsAdapter != null) {
                holdingsAdapter.updateItems(finalList);
            }


        }
    }

    /**
     * The backup is kept by the callback and restored through presenter.restoreBackupOption only
     * when the dialog is accepted.
     */
    @Override
    public void showRestoreConfirmation(String message, NamedSample backup) {
        DialogHelper.showAcceptCancelDialog(
                context,
                context.getString(R.string.attention),
                message,
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        presenter.restoreBackupOption(backup);
                    }
                });
    }

    /**
     * Same GIF loading as showLoading, into the backup panel's own image.
     */
    @Override
    public void showBackupLoading() {
        if (this.mBackupLoadingView != null) {
            this.mBackupLoadingView.setVisibility(View.VISIBLE);
            Glide.with(context).asGif().load(R.raw.loading).into(this.mBackupLoadingImage);
        }
    }

    @Override
    public void hideBackupLoading() {
        if (this.mBackupLoadingView != null) {
            this.mBackupLoadingView.setVisibility(View.GONE);
        }
    }

    /**
     * A new adapter and layout manager are installed on each call; tapping a backup asks the
     * presenter to confirm its restore.
     */
    @Override
    public void setBackups(ArrayList<NamedSample> backupList) {
        this.backupAdapter = new WalletBackupHistoryAdapter(context, backupList);
        this.backupAdapter.setOnItemClickListener(new WalletBackupHistoryAdapter.BackupClickListener() {

            @Override
            public void onBackupClick(NamedSample backup) {
                if (presenter != null) {
                    presenter.confirmRestoreBackup(backup);
                }
            }
        });
        this.mBackupsRecyclerView.setHasFixedSize(true);
        // set adapter
        this.mBackupsRecyclerView.setAdapter(this.backupAdapter);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        this.mBackupsRecyclerView.setLayoutManager(mLayoutManager);
    }

    /**
     * Only the empty container is toggled; the backup list stays as last set.
     */
    @Override
    public void showNoBackups() {
        if (this.mEmptyBackupsContainer != null) {
            this.mEmptyBackupsContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showBackupList() {
        if (this.mEmptyBackupsContainer != null) {
            this.mEmptyBackupsContainer.setVisibility(View.GONE);
        }
    }

}

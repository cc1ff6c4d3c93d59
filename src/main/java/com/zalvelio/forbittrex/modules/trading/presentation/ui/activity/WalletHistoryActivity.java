/*
 * Shows a wallet's balance history as a two-line chart of snapshots, a month calendar for picking
 * days, a panel with the current balance, and a detail list of holdings for the chosen snapshot.
 * onCreate builds a WalletHistoryPresenter with this activity as its view and listener, and the
 * presenter then drives the screen through the overridden callbacks. Taps on sort headers, menu
 * items, chart points, calendar months and calendar days are passed back to the presenter.
 * walletEntries is shared by setChartEntries, the x-axis label formatter and the chart selection
 * listener, so each chart x position is an index into that list. selectedMonthKey is written when
 * the calendar changes month and decides which day taps are accepted.
 */
package com.zalvelio.forbittrex.modules.trading.presentation.ui.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import app.exchange.model.AccountBalance;
import app.exchange.model.Snapshot;
import app.chart.trade.listener.ReportListener;
import app.orders.presenter.WalletHistoryPresenter;
import app.balance.adapter.BalanceAdapter;
import app.balance.adapter.CalendarAdapter;
import app.chart.style.AppUtils;
import app.chart.style.DialogHelper;
import app.chart.style.LocaleConstants;

import com.andrognito.patternlockview.utils.ResourceUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.components.YAxis.AxisDependency;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.zalvelio.forbittrex.modules.common.presentation.ui.activity.BaseActivity;
import com.profittrading.forbinanceus.R;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Implements ReportListener, so the presenter drives the screen through the overridden methods
 * below and keeps no direct access to the views.
 */
public class WalletHistoryActivity extends BaseActivity implements ReportListener {

    /**
     * Sort keys compared case-insensitively in updateSortOrder against the name the presenter
     * passes in. A name that matches none of the six leaves every sort icon as it was.
     */
    private static final String SORT_NAME_TOP_DOWN = "name_top_down";
    private static final String SORT_NAME_DOWN_TOP = "name_down_top";
    private static final String SORT_PRICE_TOP_DOWN = "price_top_down";
    private static final String SORT_PRICE_DOWN_TOP = "price_down_top";
    private static final String SORT_HOLDINGS_TOP_DOWN = "holdings_top_down";
    private static final String SORT_HOLDINGS_DOWN_TOP = "holdings_down_top";

    /**
     * Parses the timestamp each Snapshot stores in getSymbol(): hours, minutes and seconds, then
     * day, month and year. No Locale is given, so these formats use the device's default locale.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss dd-MM-yyyy");
    /**
     * Produces the short day-month text used as x-axis labels under the chart.
     */
    private SimpleDateFormat monthDayFormat = new SimpleDateFormat("dd-MM");
    /**
     * Formats a tapped calendar date as month/year. onSelectDate acts only when this text equals
     * selectedMonthKey.
     */
    private SimpleDateFormat monthYearFormat = new SimpleDateFormat("MM/yyyy");
    /**
     * Day/month/year key written under CalendarAdapter.SELECTED_DATE_KEY for the calendar, and
     * also the text shown in the detail date label.
     */
    private SimpleDateFormat dayMonthYearFormat = new SimpleDateFormat("dd/MM/yyyy");

    @BindView (R.id.toolbar)
    Toolbar mToolbar;
    @BindView (R.id.toolbar_title)
    TextView mToolbarTitle;

    /**
     * Date of the snapshot currently shown in the detail panel, or "-" when its timestamp can't be
     * parsed.
     */
    @BindView (R.id.historyDateLabel)
    TextView mHistoryDateLabel;

    /**
     * Balance of the selected snapshot. mUsdtHistorySymbol and mBtcHistorySymbol are toggled next
     * to it by currency.
     */
    @BindView (R.id.totalHistoryBalance)
    TextView mTotalHistoryBalance;
    @BindView (R.id.usdtHistorySymbol)
    TextView mUsdtHistorySymbol;
    @BindView (R.id.btcHistorySymbol)
    ImageView mBtcHistorySymbol;
    @BindView (R.id.fiatHistoryBalance)
    TextView mFiatHistoryBalance;

    /**
     * Calendar and chart containers are shown and hidden by the presenter through the show/hide
     * callbacks below.
     */
    @BindView (R.id.calendarContainer)
    ViewGroup mHistoryCalendarContainer;
    @BindView (R.id.chartContainer)
    ViewGroup mHistoryChartContainer;
    @BindView (R.id.walletRecyclerView)
    RecyclerView mWalletRecyclerView;
    @BindView (R.id.noMinChartEntriesView)
    ViewGroup mNoMinChartEntriesView;
    @BindView (R.id.calendarLoadingView)
    View mCalendarLoadingView;
    @BindView (R.id.loadingView)
    View mLoadingView;
    @BindView (R.id.errorView)
    ViewGroup mErrorView;
    @BindView (R.id.errorText)
    TextView mErrorText;
    @BindView (R.id.emptyView)
    ViewGroup mEmptyView;
    @BindView (R.id.emptyText)
    TextView mEmptyText;
    @BindView (R.id.noDetailDataView)
    ViewGroup mNoDetailDataView;


    /**
     * Current balance header. showCurrentSnapshot treats a null value here as views not yet bound
     * and does nothing.
     */
    @BindView (R.id.btcBalance)
    TextView mBtcBalance;

    @BindView (R.id.btcSymbol)
    ImageView mBtcSymbol;
    @BindView (R.id.usdtSymbol)
    TextView mUsdtSymbol;
    @BindView (R.id.fiatBalance)
    TextView mFiatBalance;
    @BindView (R.id.tradingMode)
    TextView mTradingMode;

    /**
     * Holds two lines: snapshot amounts on the right axis and fiat rates on the left axis.
     */
    @BindView (R.id.priceChart)
    LineChart mPriceChart;

    @BindView (R.id.legendFiatLabel)
    TextView mLegendFiatLabel;

    @BindView (R.id.legendBTCLabel)
    TextView mLegendBTCLabel;
    @BindView (R.id.selectedMonthLabelFirstLetter)
    TextView mSelectedMonthLabelFirstLetter;

    @BindView (R.id.selectedMonthLabel)
    TextView mSelectedMonthLabel;
    @BindView (R.id.coinSortIcon)
    ImageView mCoinSortIcon;

    @BindView (R.id.coinTitle)
    TextView mCoinTitle;


    /**
     * Wallet balance and unrealized PNL row. It is shown only for snapshots whose status is
     * FUTURES.
     */
    @BindView(R.id.futuresHeaderView)
    ViewGroup mFuturesHeaderView;

    @BindView(R.id.walletBalanceValueLabel)
    TextView mWalletBalanceValueLabel;

    @BindView(R.id.unrealizedPNLValueLabel)
    TextView mUnrealizedPNLValueLabel;

    @BindView (R.id.holdingsSortIcon)
    ImageView mHoldingsSortIcon;

    @BindView (R.id.holdingsTitle)
    TextView mHoldingsTitle;

    @BindView (R.id.priceSortIcon)
    ImageView mPriceSortIcon;

    @BindView (R.id.priceTitle)
    TextView mPriceTitle;

    @BindView (R.id.loadingImage)
    ImageView mLoadingImage;
    @BindView (R.id.calendarLoadingImage)
    ImageView mCalendarLoadingImage;

    private WalletHistoryPresenter presenter;

    private Unbinder unbinder;

    /**
     * Copy of the entries last given to setChartEntries. Chart x value i is walletEntries.get(i),
     * which the axis formatter and the selection listener rely on.
     */
    private ArrayList<Snapshot> walletEntries;
    /**
     * Rebuilt for every non-null snapshot shown in the detail panel, and null until the first one
     * arrives.
     */
    private BalanceAdapter walletAdapter;

    /**
     * Null until refreshCalendar runs. Each call replaces it with a new fragment, so older
     * references go stale.
     */
    private com.zalvelio.forbittrex.modules.trading.presentation.ui.fragment.WalletCalendarFragment calendarFragment;

    /**
     * Menu items are null until onCreateOptionsMenu runs, which is why every callback that touches
     * them checks for null first.
     */
    private MenuItem calendarMenuItem;
    private MenuItem chartMenuItem;
    private MenuItem deleteMenuItem;
    private Context context;
    /**
     * Month/year key of the page the calendar shows. It is set in onChangeMonth and compared in
     * onSelectDate.
     */
    private String selectedMonthKey = "";

    /**
     * Header taps only ask the presenter to toggle the order. The icons change later, when the
     * presenter calls updateSortOrder.
     */
    @OnClick(R.id.holdingsTitle)
    public void onHoldingsTitleView() {
        presenter.toggleHoldingsSort();
    }

    @OnClick(R.id.priceTitle)
    public void onPriceTitleView() {
        presenter.togglePriceSort();
    }

    @OnClick(R.id.coinTitle)
    public void onCoinTitleView() {
        presenter.toggleNameSort();
    }

    /**
     * Views must be bound before anything touches them, and walletEntries must exist before the
     * presenter is created, because presenter callbacks such as setChartEntries write into that
     * list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_history);
        unbinder = ButterKnife.bind(this);

        // Keeps the screen awake while this activity's window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        context = this;
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");

        mToolbar.setNavigationIcon(R.drawable.ic_action_navigation_arrow_back);
        mToolbar.setTitle("");
        mToolbarTitle.setVisibility(View.VISIBLE);
        mToolbarTitle.setClickable(false);
        mToolbarTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        mToolbarTitle.setText("");

        // Stays empty when there are no extras. If extras exist but lack TRADING_MODE,
        // getStringExtra returns null instead.
        String tradingMode = "";

        if (getIntent().getExtras() != null) {
            tradingMode = getIntent().getStringExtra("TRADING_MODE");
        }

        walletEntries = new ArrayList<>();

        // The activity is passed twice, once in each role the presenter's constructor expects,
        // together with the context.
        presenter = new WalletHistoryPresenter(this,
                context,
                this,
                tradingMode);
        // Starts the first load. onResume then calls reloadAndRefresh as well, so on first start
        // both requests run in turn.
        presenter.refresh();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first keeps items from being added twice when the menu is rebuilt.
        menu.clear();
        getMenuInflater().inflate(R.menu.wallet_history_menu, menu);
        calendarMenuItem = menu.findItem(R.id.show_calendar);
        chartMenuItem = menu.findItem(R.id.show_chart);
        deleteMenuItem = menu.findItem(R.id.delete_wallet_entry);

        if (deleteMenuItem != null) {
            // The delete icon is tinted white to match the toolbar.
            Drawable icon = ContextCompat.getDrawable(context,  R.drawable.ic_delete);
            DrawableCompat.setTint(DrawableCompat.wrap(icon), getResources().getColor(R.color.white));
            deleteMenuItem.setIcon(icon);
        }

        // Called after the menu items are captured, so the label callbacks it triggers
        // (updateChartLabels and the others) find non-null items.
        presenter.refreshChartLabels();

        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // unbind clears the bound view fields. That is why delayed code such as the fade in
        // resetContent checks its views for null.
        if (unbinder != null) {
            unbinder.unbind();
        }

        if (presenter != null) {
            presenter.markDestroyed();
        }
    }

    /**
     * Home acts as back. The calendar, chart and delete items hand off to the presenter. Help does
     * nothing but is still consumed, and unknown ids return false so the system can handle them.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.show_calendar:
                presenter.showCalendar();
                return true;
            case R.id.show_chart:
                presenter.showChart();
                return true;

            case R.id.delete_wallet_entry:
                presenter.showResetProfitsConfirm();
                return true;

            case R.id.help:

                break;

            default:
                return false;
        }

        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Lets the presenter react to the activity leaving the foreground.
        presenter.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the foreground, including right after onCreate, so the data
        // shown is reloaded each time.
        presenter.reloadAndRefresh();
    }

    /**
     * Null-guarded because it can be called while views are unbound.
     */
    public void hideFuturesHeader() {
        if (mFuturesHeaderView != null) {
            mFuturesHeaderView.setVisibility(View.GONE);
        }
    }


    public void showFuturesHeader() {
        if (mFuturesHeaderView != null) {
            mFuturesHeaderView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Makes the calendar item visible with a white icon. It pairs with setupChart, which hides it,
     * so the toolbar offers only the view not currently shown.
     */
    @Override
    public void updateChartLabels() {
        if (calendarMenuItem != null) {
            calendarMenuItem.setVisible(true);
            Drawable icon = ContextCompat.getDrawable(context,  R.drawable.ic_calendar);
            DrawableCompat.setTint(DrawableCompat.wrap(icon), getResources().getColor(R.color.white));
            calendarMenuItem.setIcon(icon);
        }
    }

    @Override
    public void setupChart() {
        if (calendarMenuItem != null) {
            calendarMenuItem.setVisible(false);
        }
    }

    /**
     * Shows the chart item with a white icon. It pairs with selectChartTab, which hides it.
     */
    @Override
    public void selectCalendarTab() {
        if (chartMenuItem != null) {
            chartMenuItem.setVisible(true);
            Drawable icon = ContextCompat.getDrawable(context,  R.drawable.ic_chart3);
            DrawableCompat.setTint(DrawableCompat.wrap(icon), getResources().getColor(R.color.white));
            chartMenuItem.setIcon(icon);
        }
    }

    @Override
    public void selectChartTab() {
        if (chartMenuItem != null) {
            chartMenuItem.setVisible(false);
        }
    }

    /**
     * Each call builds a new calendar fragment: dark theme, no navigation arrows, no fixed
     * six-week grid, weeks starting on Monday. It then swaps the fragment into
     * calendarFrameLayout, which drops the previous one.
     */
    @Override
    public void refreshCalendar() {
        Bundle args = new Bundle();
        calendarFragment = new com.zalvelio.forbittrex.modules.trading.presentation.ui.fragment.WalletCalendarFragment();

        args.putInt("themeResource", R.style.CaldroidDefaultDark);
        args.putBoolean("showNavigationArrows", false);
        args.putBoolean("sixWeeksInCalendar", false);
        args.putInt("startDayOfWeek", CaldroidFragment.MONDAY);

        calendarFragment.setArguments(args);

        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        t.replace(R.id.calendarFrameLayout, calendarFragment);
        t.commit();

        // getExtraData is the map shared with the calendar adapter. Writes to it take effect when
        // refreshView is called.
        final HashMap<String, Object> map = (HashMap<String, Object>) calendarFragment.getExtraData();

        // An empty map is put in first, so the adapter has a dates map before setCalendarEntries
        // provides the real one.
        HashMap<String, ArrayList<Snapshot>> dummyMap = new HashMap<>();
        map.put(CalendarAdapter.DATES_MAP_KEY, dummyMap);

        // Today is marked as selected when the calendar first appears.
        String selectedDateKey = dayMonthYearFormat.format(new Date());
        map.put(CalendarAdapter.SELECTED_DATE_KEY, selectedDateKey);
        calendarFragment.refreshView();

        calendarFragment.setCaldroidListener(new CaldroidListener() {
            // The loading view is hidden only once the calendar's view exists.
            @Override
            public void onCaldroidViewCreated() {
                super.onCaldroidViewCreated();
                presenter.hideLoading();
            }


            // The month handed in here starts at 1, while java.util.Calendar months start at 0,
            // hence month - 1. For example, month 3 becomes Calendar.MONTH 2, which is March.
            @Override
            public void onChangeMonth(int month, int year) {
                super.onChangeMonth(month, year);
                selectedMonthKey = AppUtils.formatMonthYear(year, month);
                // First day of the changed month
                Calendar cal = Calendar.getInstance();
                // The day is fixed to 1 before year and month are changed, so the result is the
                // first day of that month whatever today's day is. The time of day stays at the
                // current time.
                cal.set(Calendar.DAY_OF_MONTH, 1);
                cal.set(Calendar.YEAR, year);
                cal.set(Calendar.MONTH, month - 1);
                Date firstDay = cal.getTime();
                presenter.onDateChanged(firstDay);
            }

            // Days of the neighbouring months shown in the grid give a different month key and are
            // ignored. A tap in the current month moves the highlight and then asks the presenter
            // to load that date.
            @Override
            public void onSelectDate(final Date date, final View view) {
                final String calendarMonthKey = monthYearFormat.format(date);
                if (selectedMonthKey.equals(calendarMonthKey)) {
                    String selectedDateKey = dayMonthYearFormat.format(date);
                    final HashMap<String, Object> map = (HashMap<String, Object>) calendarFragment.getExtraData();
                    map.put(CalendarAdapter.SELECTED_DATE_KEY, selectedDateKey);
                    calendarFragment.refreshView();

                    // Now select date
                    presenter.selectDate(date);
                }
            }
        });
    }

    @Override
    public void showCalendarContainer() {
        if (mHistoryCalendarContainer != null) {
            mHistoryCalendarContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideCalendarContainer() {
        if (mHistoryCalendarContainer != null) {
            mHistoryCalendarContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void showChartContainer() {
        if (mHistoryChartContainer != null) {
            mHistoryChartContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideChartContainer() {
        if (mHistoryChartContainer != null) {
            mHistoryChartContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Passing true as the last argument fires the chart's value-selected listener, which forwards
     * the index to presenter.selectChartEntry. The view is then centred on that x at y 50 on the
     * left axis.
     */
    @Override
    public void selectChartPosition(int index) {
        mPriceChart.highlightValue(index, 0, true);
        mPriceChart.centerViewTo(index, 50f, YAxis.AxisDependency.LEFT);
    }

    /**
     * The chart is made INVISIBLE rather than GONE, so it keeps its space in the layout. Nothing
     * changes if the placeholder view is not bound.
     */
    @Override
    public void showEmptyState() {
        if (mNoMinChartEntriesView != null) {
            mNoMinChartEntriesView.setVisibility(View.VISIBLE);
            mPriceChart.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A non-null snapshot fills the date, balance, fiat value, holdings list and the futures row
     * if needed. A null snapshot clears all of these, removes the chart highlight and shows the
     * no-detail placeholder.
     */
    @Override
    public void showSnapshotDetail(final Snapshot historyEntry) {

        String formattedDate = "-";
        if (historyEntry != null) {
            try {
                // Any parse failure is caught, and the label then keeps "-".
                Date parsedDate = timeFormat.parse(historyEntry.getSymbol());
                formattedDate = dayMonthYearFormat.format(parsedDate);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mHistoryDateLabel.setText(formattedDate);

            // The double is first rounded half-down to 8 decimals, then cut down by the format.
            // For 0.123456789 the scaled value is 0.12345679, and the "0.00##" pattern with
            // RoundingMode.DOWN shows 0.1234.
            BigDecimal balanceDec = new BigDecimal(historyEntry.getAmount()).setScale(8, BigDecimal.ROUND_HALF_DOWN);

            DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
            df.setRoundingMode(RoundingMode.DOWN);
            String historyCurrency = historyEntry.getRemark();
            // BTC and any unrecognised currency show the BTC icon with 2 to 4 decimals. USDT and
            // USD show their name as text with exactly 2 decimals, so 12.3456 is shown as 12.34.
            if (historyCurrency.equalsIgnoreCase("BTC")) {
                mBtcHistorySymbol.setVisibility(View.VISIBLE);
                mUsdtHistorySymbol.setVisibility(View.GONE);
                df.applyPattern("0.00##");
            } else if (historyCurrency.equalsIgnoreCase("USDT")) {

                mBtcHistorySymbol.setVisibility(View.GONE);
                mUsdtHistorySymbol.setVisibility(View.VISIBLE);
                mUsdtHistorySymbol.setText("USDT");
                df.applyPattern("0.00");
            } else if (historyCurrency.equalsIgnoreCase("USD")) {

                mBtcHistorySymbol.setVisibility(View.GONE);
                mUsdtHistorySymbol.setVisibility(View.VISIBLE);
                // This branch and the USDT branch write the symbol text.
                mUsdtHistorySymbol.setText("USD");
                df.applyPattern("0.00");
            } else {
                mBtcHistorySymbol.setVisibility(View.VISIBLE);
                mUsdtHistorySymbol.setVisibility(View.GONE);

                df.applyPattern("0.00##");

            }

            mTotalHistoryBalance.setText(df.format(balanceDec));

            // getRate holds the fiat equivalent, and getTag holds its currency label, which is
            // appended after the number.
            double fiatAmt = historyEntry.getRate();
            String tag = historyEntry.getTag();

            // new BigDecimal throws for NaN or infinite doubles. In that case the fiat label is
            // left empty.
            try {

                // Set fiat equivalent
                BigDecimal historyBalanceDec = new BigDecimal(fiatAmt).setScale(8, BigDecimal.ROUND_HALF_DOWN);

                df = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
                df.setRoundingMode(RoundingMode.DOWN);
                df.applyPattern("0.00");

                mFiatHistoryBalance.setText(df.format(historyBalanceDec) + " " + tag);

            } catch (Exception e) {
                mFiatHistoryBalance.setText("");
            }


            // A new adapter is built for each snapshot. It receives the fiat tag along with the
            // snapshot.
            walletAdapter = new BalanceAdapter(this, historyEntry, tag);

            // A tap on a holding row is forwarded to the presenter.
            walletAdapter.setOnItemClickListener(new BalanceAdapter.BalanceClickListener() {
                @Override
                public void onBalanceClick(AccountBalance accountBalance) {
                    presenter.onHoldingClick(accountBalance);
                }
            });
            mWalletRecyclerView.setVisibility(View.VISIBLE);
            // The list is re-shown and re-attached each time, because the null-snapshot branch
            // makes it INVISIBLE.
            mWalletRecyclerView.setHasFixedSize(true);
            mWalletRecyclerView.setAdapter(walletAdapter);

            LinearLayoutManager llm = new LinearLayoutManager(this,
                    LinearLayoutManager.VERTICAL, false);
            mWalletRecyclerView.setLayoutManager(llm);
            mNoDetailDataView.setVisibility(View.GONE);

            // Futures
            if (historyEntry.getStatus().equalsIgnoreCase("FUTURES")) {
                showFuturesHeader();
                // Set wallet balance

                BigDecimal walletBalanceValue = new BigDecimal(historyEntry
                        .getFee()).setScale(8, BigDecimal.ROUND_HALF_DOWN);

                mWalletBalanceValueLabel.setText(df.format(walletBalanceValue) + " " + tag);
                BigDecimal uPNLValue = new BigDecimal(historyEntry
                        .getTotal()).setScale(8, BigDecimal.ROUND_HALF_DOWN);

                mUnrealizedPNLValueLabel.setText(df.format(uPNLValue) + " " + tag);
            } else {
                hideFuturesHeader();
            }
        } else {
            mHistoryDateLabel.setText("");
            mTotalHistoryBalance.setText("");
            mBtcHistorySymbol.setVisibility(View.GONE);
            mUsdtHistorySymbol.setVisibility(View.GONE);
            mFiatHistoryBalance.setText("");
            // Passing null clears any highlighted chart point, so the chart no longer points at a
            // snapshot.
            mPriceChart.highlightValues(null);
            mWalletRecyclerView.setVisibility(View.INVISIBLE);

            mWalletBalanceValueLabel.setText("-");
            mUnrealizedPNLValueLabel.setText("-");

            if (walletAdapter != null) {
                // The old adapter is emptied, so the hidden list holds no leftover rows.
                walletAdapter.updateItems(null);
            }
            mNoDetailDataView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setCalendarEntries(HashMap<String, ArrayList<Snapshot>> calendarEntries) {
        if (calendarFragment == null) return; // every load groups the month, also before the calendar is opened
        HashMap<String, Object> map = (HashMap<String, Object>) calendarFragment
                .getExtraData();
        // Replaces the whole dates map, then redraws the calendar so the new entries show.
        map.put(CalendarAdapter.DATES_MAP_KEY, calendarEntries);

        calendarFragment.refreshView();
    }

    /**
     * Needs refreshCalendar to have created calendarFragment first. The calendar first moves to
     * the date's month, then marks the date.
     */
    @Override
    public void selectCalendarDate(Date selectedDate) {
        calendarFragment.moveToDate(selectedDate);
        calendarFragment.setSelectedDate(selectedDate);
    }

    @Override
    public void setMarketName(String tag) {
        mTradingMode.setText(tag);
    }


    /**
     * Does nothing unless the views are bound and the entry is non-null. The EXCHANGE, MARGIN and
     * MARGIN_ISO branches are identical: BTC icon, amount with 2 to 4 decimals, fiat with 2.
     * FUTURES differs, and any other status leaves the header unchanged.
     */
    @Override
    public void showCurrentSnapshot(final Snapshot walletEntry, final String currencyTag) {
        if (mBtcBalance != null && walletEntry != null) {
            String status = walletEntry.getStatus();
            if (status.equalsIgnoreCase("EXCHANGE")) {
                // Display exchange balances
                double amount = walletEntry.getAmount();
                // Amount is rounded half-down to 8 places and then cut down to 2 to 4 decimals by
                // the DOWN rounding of the format.
                BigDecimal balanceDec = new BigDecimal(amount).setScale(8, BigDecimal.ROUND_HALF_DOWN);

                DecimalFormat df2 = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
                df2.setRoundingMode(RoundingMode.DOWN);
                df2.applyPattern("0.00##");

                // Set Real Balance
                mBtcBalance.setText(df2.format(balanceDec));
                mBtcSymbol.setVisibility(View.VISIBLE);
                mUsdtSymbol.setVisibility(View.GONE);

                // Set fiat equivalent
                double fiatAmt = walletEntry.getRate();

                try {
                    // Throws for NaN or infinite rates, and the fiat label is then left empty.
                    BigDecimal historyBalanceDec = new BigDecimal(fiatAmt)
                            .setScale(8, BigDecimal.ROUND_HALF_DOWN);

                    df2 = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
                    df2.setRoundingMode(RoundingMode.DOWN);
                    df2.applyPattern("0.00");

                    mFiatBalance.setText(df2.format(historyBalanceDec) + " " + currencyTag);
                } catch (Exception e) {

                    mFiatBalance.setText("");

                }
            } else if (status.equalsIgnoreCase("MARGIN")) {

                // Display margin balances
                double amount = walletEntry.getAmount();
                BigDecimal balanceDec = new BigDecimal(amount).setScale(8, BigDecimal.ROUND_HALF_DOWN);

                DecimalFormat df2 = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
                df2.setRoundingMode(RoundingMode.DOWN);
                df2.applyPattern("0.00##");

                // Set Real Balance
                mBtcBalance.setText(df2.format(balanceDec));
                mBtcSymbol.setVisibility(View.VISIBLE);
                mUsdtSymbol.setVisibility(View.GONE);

                // Set fiat equivalent
                double fiatAmt = walletEntry.getRate();

                try {
                    BigDecimal historyBalanceDec = new BigDecimal(fiatAmt)
                            .setScale(8, BigDecimal.ROUND_HALF_DOWN);

                    df2 = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
                    df2.setRoundingMode(RoundingMode.DOWN);
                    df2.applyPattern("0.00");

                    mFiatBalance.setText(df2.format(historyBalanceDec) + " " + currencyTag);
                } catch (Exception e) {

                    mFiatBalance.setText("");

                }


            } else if (status.equalsIgnoreCase("MARGIN_ISO")) {


                // Display margin iso balances
                double amount = walletEntry.getAmount();
                BigDecimal balanceDec = new BigDecimal(amount).setScale(8, BigDecimal.ROUND_HALF_DOWN);

                DecimalFormat df2 = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
                df2.setRoundingMode(RoundingMode.DOWN);
                df2.applyPattern("0.00##");

                // Set Real Balance
                mBtcBalance.setText(df2.format(balanceDec));
                mBtcSymbol.setVisibility(View.VISIBLE);
                mUsdtSymbol.setVisibility(View.GONE);

                // Set fiat equivalent
                double fiatAmt = walletEntry.getRate();

                try {
                    BigDecimal historyBalanceDec = new BigDecimal(fiatAmt)
                            .setScale(8, BigDecimal.ROUND_HALF_DOWN);

                    df2 = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
                    df2.setRoundingMode(RoundingMode.DOWN);
                    df2.applyPattern("0.00");

                    mFiatBalance.setText(df2.format(historyBalanceDec) + " " + currencyTag);
                } catch (Exception e) {

                    mFiatBalance.setText("");

                }
            } else if (status.equalsIgnoreCase("FUTURES")) {

                // Display futures balances
                double amount = walletEntry.getAmount();
                double fiatAmt = walletEntry.getRate();

                mFiatBalance.setVisibility(View.VISIBLE);
                // A rate of exactly -1 leaves the fiat label empty, while the label itself stays
                // visible.
                if (fiatAmt == -1) {
                    mFiatBalance.setText("");
                } else {
                    try {
                        DecimalFormat df2 = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
                        df2.setRoundingMode(RoundingMode.DOWN);
                        df2.applyPattern("0.00");
                        BigDecimal historyBalanceDec = new BigDecimal(fiatAmt).setScale(8, BigDecimal.ROUND_HALF_DOWN);
                        mFiatBalance.setText(df2.format(historyBalanceDec) + " " + currencyTag);
                    } catch (Exception e) {
                        mFiatBalance.setText("");
                    }
                }

                BigDecimal balanceDec = new BigDecimal(amount).setScale(8, BigDecimal.ROUND_HALF_DOWN);

                DecimalFormat df2 = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
                df2.setRoundingMode(RoundingMode.DOWN);

                mBtcSymbol.setVisibility(View.GONE);
                mUsdtSymbol.setVisibility(View.VISIBLE);

                df2.applyPattern("0.00");

                // Any remark other than USD, case-insensitively, is shown as USDT.
                if (walletEntry.getRemark().equalsIgnoreCase("USD")) {
                    mUsdtSymbol.setText("USD");
                } else {
                    mUsdtSymbol.setText("USDT");
                }

                // Set Real Balance
                mBtcBalance.setText(df2.format(balanceDec));
            }

        }
    }

    /**
     * Rebuilds the chart from scratch. The entries are copied into walletEntries, then two lines
     * are built: amounts on the right axis and rates on the left. The view is windowed to at most
     * 30 points, and the last point is highlighted, which tells the presenter it is selected.
     */
    @Override
    public void setChartEntries(final ArrayList<Snapshot> chartEntries) {
        if (mPriceChart != null) {

            mPriceChart.invalidate();
            // Clearing removes the old data, so stale lines never mix with the new ones.
            mPriceChart.clear();

            walletEntries.clear();
            if (chartEntries != null) {
                walletEntries.addAll(chartEntries);
            }

            if (chartEntries.isEmpty()) {
                return;
            }

            try {
                ArrayList<Entry> values1 = new ArrayList<Entry>();
                ArrayList<Entry> values2 = new ArrayList<Entry>();

                mPriceChart.setAutoScaleMinMaxEnabled(true);

                Drawable chartCircle1 = ContextCompat.getDrawable(context, R.drawable.ic_point_chart);
                DrawableCompat.setTint(chartCircle1, getResources().getColor(R.color.wallet_history_chart_line1_color));

                Drawable chartCircle2 = ContextCompat.getDrawable(context, R.drawable.ic_point_chart);
                DrawableCompat.setTint(chartCircle2, getResources().getColor(R.color.wallet_history_chart_line2_color));

                // One entry per snapshot, icon on the last one
                int entryCount = 0;
                // x is the list index, so entry i sits at x = i. Only the final point of each line
                // gets the marker icon.
                for (Snapshot entry : chartEntries) {
                    Entry ye1 = new Entry(entryCount, (float) entry.getAmount());

                    if (entryCount == (chartEntries.size() - 1)) {
                        ye1.setIcon(chartCircle1);
                    }

                    values1.add(ye1);
                    Entry ye2 = new Entry(entryCount, (float) entry.getRate());

                    if (entryCount == (chartEntries.size() - 1)) {
                        ye2.setIcon(chartCircle2);
                    }

                    values2.add(ye2);
                    entryCount++;
                }

                YAxis rightAxis = mPriceChart.getAxisRight();

                // With exactly two snapshots the right axis gets a fixed range 1% around them. For
                // amounts 2.0 and 2.5 the axis runs from 1.98 to 2.525. Any other count goes back
                // to automatic bounds.
                if(chartEntries.size() == 2) {
                    rightAxis.setAxisMaximum((float) Math.max(chartEntries.get(0).getAmount(), chartEntries.get(1).getAmount()) * 1.01f);
                    rightAxis.setAxisMinimum((float) Math.min(chartEntries.get(0).getAmount(), chartEntries.get(1).getAmount()) * 0.99f);
                } else {
                    rightAxis.resetAxisMaximum();
                    rightAxis.resetAxisMinimum();
                }

                // create a dataset
                LineDataSet set1 = new LineDataSet(values1, "");
                set1.setDrawIcons(true);
                set1.setLineWidth(2f);
                set1.setDrawCircleHole(false);
                set1.setDrawCircles(false);
                set1.setDrawValues(false);
                set1.setDrawFilled(false);
                set1.setColor(ContextCompat.getColor(context, R.color.wallet_history_chart_line1_color));

                set1.setAxisDependency(AxisDependency.RIGHT);
                set1.setDrawHorizontalHighlightIndicator(false);

                ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
                dataSets.add(set1); // add the data sets

                // create a dataset
                LineDataSet set2 = new LineDataSet(values2, "");
                set2.setDrawIcons(true);
                set2.setLineWidth(2f);
                set2.setDrawCircleHole(false);
                set2.setDrawCircles(false);
                set2.setDrawValues(false);
                set2.setDrawFilled(false);
                set2.setColor(ContextCompat.getColor(context, R.color.wallet_history_chart_line2_color));

                set2.setAxisDependency(AxisDependency.LEFT);
                set2.setDrawHorizontalHighlightIndicator(false);

                dataSets.add(set2); // add the data sets

                LineData datax = new LineData(dataSets);

                mPriceChart.setData(datax);

                XAxis xAxis = mPriceChart.getXAxis();
                xAxis.setAxisMinimum(0);

                // xMax is the last index, for example 9 for ten snapshots.
                float maxIndex = datax.getXMax();

                int maxVisibleCandles = 30;
                int maxEntryIndex = (int) maxIndex;

                // The visible window is the smaller of the last index and 30. With ten snapshots
                // it is 9, so all of them fit. With fifty it is 30, and the user drags to see the
                // rest.
                int maxVisibleX = Math.min(maxEntryIndex, maxVisibleCandles);
                mPriceChart.setVisibleXRangeMinimum(maxVisibleX);
                mPriceChart.setVisibleXRangeMaximum(maxVisibleX);

                // true fires the selection listener, so the newest snapshot becomes the
                // presenter's selection after every rebuild.
                mPriceChart.highlightValue(datax.getXMax(), 0, true);

                // More than 30 snapshots adds two units of room after the last point, and 16 to 30
                // add one. In both cases the view scrolls over 200 ms to centre on the newest
                // point. Fifteen or fewer keep the automatic axis end.
                if (chartEntries.size() > maxVisibleCandles) {
                    xAxis.setAxisMaximum(datax.getXMax() + 2);
                    mPriceChart.centerViewToAnimated(datax.getXMax(), 50f, AxisDependency.LEFT, 200);
                } else if (chartEntries.size() > (maxVisibleCandles / 2)) {
                    xAxis.setAxisMaximum(datax.getXMax() + 1);
                    mPriceChart.centerViewToAnimated(datax.getXMax(), 50f, AxisDependency.LEFT, 200);
                }

                // Both the data and the chart are told that their content changed, so axis ranges
                // are recomputed before drawing.
                datax.notifyDataChanged();
                mPriceChart.notifyDataSetChanged();
            } catch (Exception e) {
            }


        }
    }

    /**
     * Hides only the calendar's loading overlay. The main overlay is handled by hideLoading.
     */
    @Override
    public void closeLoadingDialog() {
        if (mCalendarLoadingView != null) {
            mCalendarLoadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoading() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
            // Glide plays the animated loading GIF in the overlay image.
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
    public void setEmptyMessage(String message) {
        mEmptyText.setText(message);
        mEmptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void clearChartHighlight() {
    }

    /**
     * The no-detail placeholder is hidden, so it does not overlap the error message.
     */
    @Override
    public void showError(String error) {
        if (mErrorText != null) {
            mErrorText.setText(error);

            mErrorView.setVisibility(View.VISIBLE);
            mNoDetailDataView.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the legend texts and the one-time chart setup: touch and drag on, all zooming off. Axis
     * labels are themed, and the x-axis formatter turns positions into dates.
     */
    @Override
    public void setSummary(final String legendFiat, final String legendBtc) {

        mLegendFiatLabel.setText("Fiat (" + legendFiat + ")");
        mLegendBTCLabel.setText(legendBtc);

        mPriceChart.setDescription(null);
        mPriceChart.getLegend().setEnabled(false);

        // Initial Settings
        mPriceChart.setDrawGridBackground(false);
        mPriceChart.setTouchEnabled(true);
        mPriceChart.setDragEnabled(true);
        mPriceChart.setScaleEnabled(false);
        mPriceChart.setPinchZoom(false);
        mPriceChart.setDoubleTapToZoomEnabled(false);

        XAxis xAxis = mPriceChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);

        int color = AppUtils.resolveThemeColor(context, R.attr.textPrimaryColor);
        xAxis.setTextColor(color);
        xAxis.setTextSize(9f);
        xAxis.setTypeface(ResourcesCompat.getFont(context, R.font.din));
        // A granularity of 1 keeps labels on whole positions, each of which matches one snapshot.
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {

                // "value" represents the position of the label on the axis (x or y)
                if (walletEntries.size() > value  && value >= 0) {
                    Snapshot entry = walletEntries.get((int) value);
                    if (entry != null) {
                        try {
                            Date parsedDate = null;
                            parsedDate = timeFormat.parse(entry.getSymbol());
                            return monthDayFormat.format(parsedDate);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                return "";
            }
        });

        YAxis rightAxis = mPriceChart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawAxisLine(true);
        rightAxis.setSpaceTop(10f);
        rightAxis.setSpaceBottom(10f);
        rightAxis.setEnabled(true);
        // The axis lines are drawn in a fully transparent colour, so only the labels of each y
        // axis are visible.
        rightAxis.setAxisLineColor(ResourceUtils.getColor(context, R.color.full_transparent));
        rightAxis.setTextColor(AppUtils.resolveThemeColor(context, R.attr.textPrimaryColor));


        YAxis leftAxis = mPriceChart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setSpaceTop(10f);
        leftAxis.setSpaceBottom(10f);
        leftAxis.setEnabled(true);
        leftAxis.setAxisLineColor(ResourceUtils.getColor(context, R.color.full_transparent));
        leftAxis.setTextColor(AppUtils.resolveThemeColor(context, R.attr.textPrimaryColor));

        ViewPortHandler handler = mPriceChart.getViewPortHandler();
        MPPointD rightPoint = mPriceChart.getValuesByTouchPoint(handler.contentRight(), handler.contentTop(), AxisDependency.RIGHT);
        MPPointD leftPoint = mPriceChart.getValuesByTouchPoint(handler.contentRight(), handler.contentBottom(), AxisDependency.RIGHT);

        final double yMax = rightPoint.x;
        final double yMin = leftPoint.x;

        mPriceChart.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {


            }

            @Override
            public void onChartLongPressed(MotionEvent me) {

            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {

            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {

            }

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

            }

            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {

            }
        });

        mPriceChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(final Entry e, final Highlight h) {

                // h.getX() is the tapped index in walletEntries. An index beyond the list is
                // ignored.
                final int selectedIndex = (int) h.getX();
                if (walletEntries == null || walletEntries.size() <= selectedIndex) {
                    return;
                }

                presenter.selectChartEntry(selectedIndex);
                // false redraws the highlight without calling this listener again, which avoids an
                // endless loop of selections.
                mPriceChart.highlightValue(selectedIndex, 0, false);
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }

    @Override
    public void showResetProfitsConfirmation(String message) {
        // The callback given to DialogHelper asks the presenter to delete the selected entry.
        DialogHelper.showAcceptCancelDialog(context, context.getString(R.string.attention), message, new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction action) {
                presenter.deleteSelectedEntry();
            }
        });
    }

    /**
     * Fades the holdings list out over 200 ms and back in over 200 ms. The end action checks for
     * null because the views may have been unbound by then.
     */
    @Override
    public void resetContent() {
        if (mWalletRecyclerView != null) {
            mWalletRecyclerView.animate().alpha(0f).setDuration(200).withEndAction(new Runnable() {
                @Override
                public void run() {


                    if (mWalletRecyclerView != null) {

                        mWalletRecyclerView.animate().setDuration(200).alpha(1f).start();
                    }

                }
            }).start();
        }
    }

    /**
     * Splits the month name so the first letter can be styled on its own: "March" becomes "M" and
     * "arch". A non-null string must have at least one character.
     */
    @Override
    public void setMonthTitle(String monthStr) {

        if (monthStr != null) {
            mSelectedMonthLabelFirstLetter.setText(monthStr.substring(0,1));
            mSelectedMonthLabel.setText(monthStr.substring(1));
        } else {
            mSelectedMonthLabelFirstLetter.setText("");
            mSelectedMonthLabel.setText("");
        }
    }

    /**
     * For the chosen column, TOP_DOWN shows sort_down and DOWN_TOP shows sort_up, while the other
     * two headers show sort_off. The adapter then receives the snapshot to show in the new order.
     * Null mCoinTitle means views are unbound, and nothing happens.
     */
    @Override
    public void updateSortOrder(Snapshot walletEntry, String sortName) {

        if (mCoinTitle != null) {
            if (sortName.equalsIgnoreCase(SORT_NAME_TOP_DOWN)) {

                mCoinSortIcon.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.sort_down));
                mPriceSortIcon.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.sort_off));
                mHoldingsSortIcon.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.sort_off));
            } else if (sortName.equalsIgnoreCase(SORT_NAME_DOWN_TOP)) {

                mCoinSortIcon.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.sort_up));
                mPriceSortIcon.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.sort_off));
                mHoldingsSortIcon.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.sort_off));
            } else if (sortName.equalsIgnoreCase(SORT_HOLDINGS_TOP_DOWN)) {


                mCoinSortIcon.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.sort_off));
                mPriceSortIcon.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.sort_off));
                mHoldingsSortIcon.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.sort_down));
            } else if (sortName.equalsIgnoreCase(SORT_HOLDINGS_DOWN_TOP)) {

                mCoinSortIcon.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.sort_off));
                mPriceSortIcon.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.sort_off));
                mHoldingsSortIcon.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.sort_up));
            } else if (sortName.equalsIgnoreCase(SORT_PRICE_TOP_DOWN)) {


                mCoinSortIcon.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.sort_off));
                mPriceSortIcon.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.sort_down));
                mHoldingsSortIcon.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.sort_off));
            } else if (sortName.equalsIgnoreCase(SORT_PRICE_DOWN_TOP)) {

                mCoinSortIcon.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.sort_off));
                mPriceSortIcon.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.sort_up));
                mHoldingsSortIcon.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.sort_off));
            }

            // Expects walletAdapter to have been created by showSnapshotDetail first.
            walletAdapter.updateItems(walletEntry);
        }
    }
}

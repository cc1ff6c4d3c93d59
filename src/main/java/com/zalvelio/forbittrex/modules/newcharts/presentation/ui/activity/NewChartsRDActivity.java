/*
 * Hosts a market detail screen that shows one market's header (icon, names, last price, change,
 * volumes, high and low) above one of four content tabs: order book, time chart, last trades and
 * analysis. onCreate reads the market strings from the launching intent, builds a
 * NewChartsPresenter around them and calls loadMarket. Taps and lifecycle events go to that
 * presenter, while the AlertScreen methods update the views, swap the tab fragment in rootLayout
 * and show or hide the market search overlay. The activity holds the presenter, the current search
 * fragment and the view bindings, and releases the bindings in onDestroy.
 */
package com.zalvelio.forbittrex.modules.newcharts.presentation.ui.activity;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import app.ui.callback.AlertScreen;
import app.chart.presenter.NewChartsPresenter;
import app.exchange.model.MarketTicker;
import app.chart.style.AppUtils;
import app.chart.style.DialogHelper;
import app.chart.style.SectionNames;

import com.zalvelio.forbittrex.modules.common.presentation.ui.activity.BaseActivity;
import com.zalvelio.forbittrex.modules.newcharts.presentation.ui.fragment.AnalysisRDFragment;
import com.zalvelio.forbittrex.modules.newcharts.presentation.ui.fragment.LastTradesRDFragment;
import com.zalvelio.forbittrex.modules.newcharts.presentation.ui.fragment.OrderBookRDFragment;
import com.zalvelio.forbittrex.modules.newcharts.presentation.ui.fragment.SearchMarketGenericRDFragment;
import com.zalvelio.forbittrex.modules.newcharts.presentation.ui.fragment.TimeChartRDNewFragment;
import com.profittrading.forbinanceus.R;

/**
 * Every view field below is filled by ButterKnife.bind in onCreate, looked up by its resource id
 * in the layout set just before that call.
 */
public class NewChartsRDActivity extends BaseActivity implements AlertScreen {

    @BindView(R.id.alertsButton)
    ImageView mAlertsButton;

    @BindView(R.id.analysisButton)
    ViewGroup mAnalysisButton;

    @BindView(R.id.analysisView)
    View mAnalysisView;

    @BindView(R.id.arrowImage)
    ImageView mArrowImage;

    @BindView(R.id.chartDetailButton)
    ImageView mChartDetailButton;

    @BindView(R.id.chartsSearchMarketRootLayout)
    FrameLayout mChartsSearchMarketRootLayout;

    @BindView(R.id.currencyLong)
    TextView mCurrencyLong;

    @BindView(R.id.currentValue)
    TextView mCurrentValue;

    @BindView(R.id.currentValueFiat)
    TextView mCurrentValueFiat;

    @BindView(R.id.futuresTitle)
    TextView mFuturesTitle;

    @BindView(R.id.headerTitleView)
    ViewGroup mHeaderTitleView;

    @BindView(R.id.highPriceValue)
    TextView mHighPriceValue;

    @BindView(R.id.increasePerc)
    TextView mIncreasePerc;

    @BindView(R.id.increaseValue)
    TextView mIncreaseValue;

    @BindView(R.id.lastTradesButton)
    ViewGroup mLastTradesButton;

    @BindView(R.id.loadingImage)
    ImageView mLoadingImage;

    @BindView(R.id.loadingView)
    ViewGroup mLoadingView;

    @BindView(R.id.lowPriceValue)
    TextView mLowPriceValue;

    @BindView(R.id.marketIcon)
    ImageView mMarketIcon;

    @BindView(R.id.marketTitle)
    TextView mMarketTitle;

    @BindView(R.id.orderBookButton)
    ViewGroup mOrderBookButton;

    @BindView(R.id.searchMarketContainerView)
    ViewGroup mSearchMarketContainerView;

    @BindView(R.id.selectMarketArrow)
    ImageView mSelectMarketArrow;

    @BindView(R.id.symbolValuesView)
    ViewGroup mSymbolValuesView;

    @BindView(R.id.timechartButton)
    ViewGroup mTimechartButton;

    @BindView(R.id.tradingMarketTitle)
    TextView mTradingMarketTitle;

    @BindView(R.id.volLabel)
    TextView mVolLabel;

    @BindView(R.id.volMarketLabel)
    TextView mVolMarketLabel;

    @BindView(R.id.volMarketValue)
    TextView mVolMarketValue;

    @BindView(R.id.volValue)
    TextView mVolValue;

    /**
     * The activity itself, set in onCreate before the presenter is built; string lookups, dialogs,
     * Glide loads and theme colour lookups all go through it.
     */
    private Context context;

    /**
     * Holds the search fragment only between showMarketSearch and hideMarketSearch, and is null
     * otherwise.
     */
    private SearchMarketGenericRDFragment searchMarketFragment;

    /**
     * Created once in onCreate; the null checks in the click and lifecycle handlers guard calls
     * that arrive before that.
     */
    private NewChartsPresenter presenter;

    /**
     * Returned by ButterKnife.bind and released in onDestroy.
     */
    private Unbinder unbinder;

    @Override // app.ui.callback.AlertScreen
    public void enableMarketSelection() {
        // The arrow and the header's clickability change together, because the header click is
        // what reaches presenter.onSettingsClicked. The null check skips the update once the views
        // have been unbound.
        if (this.mSelectMarketArrow != null) {
            this.mSelectMarketArrow.setVisibility(View.VISIBLE);
            this.mHeaderTitleView.setClickable(true);
        }
    }

    @Override // app.ui.callback.AlertScreen
    public void showError(String message) {
        // The dialog is built on the activity context, with the localized attention string as its
        // title and the message as its body.
        DialogHelper.showCancelableDialog(this.context, this.context.getString(R.string.attention), message, false);
    }

    @Override // app.ui.callback.AlertScreen
    public void disableMarketSelection() {
        // Mirror of enableMarketSelection: hiding the arrow and making the header unclickable
        // stops taps from reaching onSettingsClicked.
        if (this.mSelectMarketArrow != null) {
            this.mSelectMarketArrow.setVisibility(View.GONE);
            this.mHeaderTitleView.setClickable(false);
        }
    }

    @Override // app.ui.callback.AlertScreen
    public void showMarketSearch() {
        // Each call makes the container visible and puts a fresh search fragment into it. The
        // listener forwards a chosen ticker to presenter.onTickerChanged and a dismissal to
        // presenter.clearTicker, and skips either one if the presenter is null.
        if (this.mSearchMarketContainerView != null) {
            this.mSearchMarketContainerView.setVisibility(View.VISIBLE);
            if (this.mChartsSearchMarketRootLayout != null) {
                SearchMarketGenericRDFragment searchMarketGenericRDFragment = new SearchMarketGenericRDFragment();
                this.searchMarketFragment = searchMarketGenericRDFragment;
                searchMarketGenericRDFragment.setMarketListener(new SearchMarketGenericRDFragment.MarketSelectionListener() {
                    @Override
                    public void onMarketSelected(MarketTicker marketTicker) {
                        if (NewChartsRDActivity.this.presenter != null) {
                            NewChartsRDActivity.this.presenter.onTickerChanged(marketTicker);
                        }
                    }

                    @Override
                    public void onDismissed() {
                        if (NewChartsRDActivity.this.presenter != null) {
                            NewChartsRDActivity.this.presenter.clearTicker();
                        }
                    }
                });
                // replace swaps out any fragment already in the container, tagged by class name.
                // commitAllowingStateLoss lets the transaction run even after the activity state
                // was saved. Any exception from the fragment manager is dropped, so the container
                // can stay visible but empty.
                try {
                    FragmentTransaction m = getSupportFragmentManager().beginTransaction();
                    m.replace(R.id.chartsSearchMarketRootLayout, this.searchMarketFragment, this.searchMarketFragment.getClass().getName());
                    m.commitAllowingStateLoss();
                } catch (Exception unused) {
                }
            }
        }
    }

    @Override // app.ui.callback.AlertScreen
    public void showFuturesTitle() {
        // Only shows the label; its text is whatever the layout or an earlier
        // showCoinMFuturesTitle put in it.
        if (this.mFuturesTitle != null) {
            this.mFuturesTitle.setVisibility(View.VISIBLE);
        }
    }

    @Override // app.ui.callback.AlertScreen
    public void hideAnalysisView() {
        // Nothing in this class makes the analysis view visible again.
        if (this.mAnalysisView != null) {
            this.mAnalysisView.setVisibility(View.GONE);
        }
    }

    @Override // app.ui.callback.AlertScreen
    public void showCoinMFuturesTitle() {
        if (this.mFuturesTitle != null) {
            // The text is set before the label is shown, and a later showFuturesTitle keeps this
            // text.
            this.mFuturesTitle.setText(this.context.getString(R.string.futures_coin_m_short));
            this.mFuturesTitle.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // setContentView must run before ButterKnife.bind, since the binder looks up every
        // annotated view in the content that was just set.
        super.onCreate(bundle);
        setContentView(R.layout.activity_new_market_charts_rd);
        this.unbinder = ButterKnife.bind(this);
        // The screen stays on while this activity's window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.context = this;
        // The three values stay empty strings when the intent has no extras. When extras exist,
        // getStringExtra returns null for any missing key, so the presenter can receive null as
        // well.
        String tradingMarket = "";
        String market = "";
        String tradingMode = "";
        if (getIntent().getExtras() != null) {
            tradingMarket = getIntent().getStringExtra("CHART_TRADING_MARKET_EXTRA");
            market = getIntent().getStringExtra("CHART_CURRENCY_EXTRA");
            tradingMode = getIntent().getStringExtra("SELECTED_TRADING_MODE_EXTRA");
        }
        // Runs before the presenter is created and before loadMarket is called.
        AppUtils.applyLocale(getBaseContext());
        // The presenter is built from the three intent values before loadMarket is called on it.
        this.presenter = new NewChartsPresenter(this, this.context, this, tradingMarket, market, tradingMode);
        this.presenter.loadMarket();
    }

    @Override
    public void onDestroy() {
        // unbind clears the ButterKnife view fields, which is why the AlertScreen callbacks check
        // their views for null before touching them.
        super.onDestroy();
        if (this.unbinder != null) {
            this.unbinder.unbind();
        }
        if (this.presenter != null) {
            this.presenter.cancelRequests();
        }
    }

    @OnClick(R.id.headerTitleView)
    public void onHeaderTitleViewButtonPressed() {
        // Only reachable while the header is clickable; enableMarketSelection and
        // disableMarketSelection toggle that.
        if (this.presenter != null) {
            this.presenter.onSettingsClicked();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar's up button behaves like the back button.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    @OnClick(R.id.orderBookButton)
    public void onOrderBookButtonPressed() {
        if (this.presenter != null) {
            this.presenter.openOrderBook();
        }
    }

    @OnClick(R.id.timechartButton)
    public void onTimeChartButtonPressed() {
        if (this.presenter != null) {
            this.presenter.openTimeChart();
        }
    }

    @OnClick(R.id.analysisButton)
    public void onAnalysisButtonPressed() {
        if (this.presenter != null) {
            this.presenter.openAnalysis();
        }
    }

    @OnClick(R.id.lastTradesButton)
    public void onLastTradesButtonPressed() {
        if (this.presenter != null) {
            this.presenter.openLastTrades();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwarded after the superclass call; onResume forwards the matching event in the same
        // order.
        if (this.presenter != null) {
            this.presenter.onPause();
        }
    }

    @Override // app.ui.callback.AlertScreen
    public void hideMarketSearch() {
        // Hides the search container and detaches the fragment. Clearing the reference means a
        // later showMarketSearch builds a new one, and repeated calls do nothing extra.
        if (this.mSearchMarketContainerView != null) {
            this.mSearchMarketContainerView.setVisibility(View.GONE);
            if (this.searchMarketFragment != null) {
                FragmentTransaction m = getSupportFragmentManager().beginTransaction();
                m.remove(this.searchMarketFragment);
                m.commit();
                this.searchMarketFragment = null;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.presenter != null) {
            this.presenter.onResume();
        }
    }

    @Override // app.ui.callback.AlertScreen
    public void hideFuturesTitle() {
        if (this.mFuturesTitle != null) {
            this.mFuturesTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Makes the same presenter call as the chart detail button, but as a public method that can be
     * called without a click.
     */
    public void requestChartDetail() {
        if (this.presenter != null) {
            this.presenter.openTrade();
        }
    }

    @OnClick(R.id.backButton)
    public void onBackButtonPressed() {
        // The on-screen back button behaves exactly like the system back action.
        onBackPressed();
    }

    @OnClick(R.id.chartDetailButton)
    public void onChartDetailButtonPressed() {
        if (this.presenter != null) {
            this.presenter.openTrade();
        }
    }

    @OnClick(R.id.alertsButton)
    public void onPriceAlertsButtonPressed() {
        if (this.presenter != null) {
            this.presenter.openPriceAlerts();
        }
    }

    @Override // app.ui.callback.AlertScreen
    public void showAnalysisTab(String tradingMarket, String market, String tradingMode) {
        // Each tab method selects exactly one of the four tab buttons and builds a new fragment.
        // The fragment gets the same three values under the keys tradingMarket, market and
        // selectedTradingMode, replaces the content of rootLayout, and is then handed to the
        // presenter. These methods use the views and the presenter directly, so they must run
        // after onCreate and before onDestroy.
        this.mOrderBookButton.setSelected(false);
        this.mTimechartButton.setSelected(false);
        this.mLastTradesButton.setSelected(false);
        this.mAnalysisButton.setSelected(true);
        AnalysisRDFragment analysisRDFragment = new AnalysisRDFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tradingMarket", tradingMarket);
        bundle.putString("market", market);
        bundle.putString("selectedTradingMode", tradingMode);
        analysisRDFragment.setArguments(bundle);
        FragmentTransaction m = getSupportFragmentManager().beginTransaction();
        // replace removes whatever tab fragment was in rootLayout, and the class-name tag lets the
        // fragment manager find this one by tag.
        m.replace(R.id.rootLayout, analysisRDFragment, AnalysisRDFragment.class.getName());
        m.commit();
        this.presenter.setFragment(analysisRDFragment);
        // The alerts and chart detail buttons appear only on the time chart tab, so this tab hides
        // both.
        this.mAlertsButton.setVisibility(View.GONE);
        this.mChartDetailButton.setVisibility(View.GONE);
    }

    @Override // app.ui.callback.AlertScreen
    public void showOrderBookTab(String tradingMarket, String market, String tradingMode) {
        this.mOrderBookButton.setSelected(true);
        this.mTimechartButton.setSelected(false);
        this.mLastTradesButton.setSelected(false);
        this.mAnalysisButton.setSelected(false);
        OrderBookRDFragment orderBookRDFragment = new OrderBookRDFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tradingMarket", tradingMarket);
        bundle.putString("market", market);
        bundle.putString("selectedTradingMode", tradingMode);
        orderBookRDFragment.setArguments(bundle);
        FragmentTransaction m = getSupportFragmentManager().beginTransaction();
        m.replace(R.id.rootLayout, orderBookRDFragment, OrderBookRDFragment.class.getName());
        m.commit();
        this.presenter.setFragment(orderBookRDFragment);
        this.mAlertsButton.setVisibility(View.GONE);
        this.mChartDetailButton.setVisibility(View.GONE);
    }

    @Override // app.ui.callback.AlertScreen
    public void showTimeChartTab(String tradingMarket, String market, String tradingMode, boolean showAlerts, boolean chartSupported) {
        this.mOrderBookButton.setSelected(false);
        this.mTimechartButton.setSelected(true);
        this.mLastTradesButton.setSelected(false);
        this.mAnalysisButton.setSelected(false);
        TimeChartRDNewFragment timeChartRDNewFragment = new TimeChartRDNewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tradingMarket", tradingMarket);
        bundle.putString("market", market);
        bundle.putString("selectedTradingMode", tradingMode);
        timeChartRDNewFragment.setArguments(bundle);
        FragmentTransaction m = getSupportFragmentManager().beginTransaction();
        m.replace(R.id.rootLayout, timeChartRDNewFragment, TimeChartRDNewFragment.class.getName());
        m.commit();
        this.presenter.setFragment(timeChartRDNewFragment);
        // When showAlerts is false, the alerts button keeps whatever visibility it already had.
        if (showAlerts) {
            this.mAlertsButton.setVisibility(View.VISIBLE);
        }

        // The chart detail button is shown on this tab whatever showAlerts says.
        this.mChartDetailButton.setVisibility(View.VISIBLE);
    }

    @Override // app.ui.callback.AlertScreen
    public void showLastTradesTab(String tradingMarket, String market, String tradingMode) {
        this.mOrderBookButton.setSelected(false);
        this.mTimechartButton.setSelected(false);
        this.mLastTradesButton.setSelected(true);
        this.mAnalysisButton.setSelected(false);
        LastTradesRDFragment lastTradesRDFragment = new LastTradesRDFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tradingMarket", tradingMarket);
        bundle.putString("market", market);
        bundle.putString("selectedTradingMode", tradingMode);
        lastTradesRDFragment.setArguments(bundle);
        FragmentTransaction m = getSupportFragmentManager().beginTransaction();
        m.replace(R.id.rootLayout, lastTradesRDFragment, LastTradesRDFragment.class.getName());
        m.commit();
        this.presenter.setFragment(lastTradesRDFragment);
        this.mAlertsButton.setVisibility(View.GONE);
        this.mChartDetailButton.setVisibility(View.GONE);
    }

    @Override // app.ui.callback.AlertScreen
    public void showInfo(String tradingMarket, String market, String coinName) {
        // Nothing is updated unless both the quote name (tradingMarket) and the market name (market) are
        // non-null.
        if (!(tradingMarket == null || market == null)) {
            try {
                // Derives the icon name from the market name. For example, tradingMarket "USDT" and market
                // "XBTUSDT" become "XBT", then "BTC", and finally "btc". Only the trailing tradingMarket is
                // removed.
                String symbol = market;
                // Suffix removal runs only when SectionNames.emptySections is non-empty; otherwise
                // the full market name is the starting point.
                if (SectionNames.emptySections.length > 0) {
                    symbol = AppUtils.removeNameSuffixes(market);
                }
                // An empty tradingMarket matches endsWith and removes zero characters, so the
                // symbol stays unchanged.
                if (symbol.endsWith(tradingMarket)) {
                    symbol = symbol.substring(0, symbol.length() - tradingMarket.length());
                }
                String replace = symbol.replace("XBT", "BTC").toLowerCase();
                // Parentheses are stripped only when both brackets are present.
                if (replace.contains("(") && replace.contains(")")) {
                    replace = AppUtils.stripParentheses(replace);
                }
                // Any failure while building the icon path or loading the image is dropped, so the
                // titles below still update.
                Glide.with(this.context).load(AppUtils.getCoinPngPath(replace, this.context)).into(this.mMarketIcon);
            } catch (Exception unused) {
            }
            this.mMarketTitle.setText(market.toUpperCase());
            // With an empty tradingMarket the quote title is left as it was, not cleared.
            if (!tradingMarket.isEmpty()) {
                this.mTradingMarketTitle.setText(" / " + tradingMarket.toUpperCase());
            }
            // A null or empty coin name hides the long-name line instead of showing blank text.
            if (coinName == null || coinName.isEmpty()) {
                this.mCurrencyLong.setVisibility(View.GONE);
            } else {
                this.mCurrencyLong.setText(coinName);
                this.mCurrencyLong.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override // app.ui.callback.AlertScreen
    public void showFiatPrice(double price, String currency) {
        // The price is formatted with 2 as its precision argument and wrapped with the currency in
        // parentheses, so a currency of USD gives "(<formatted price> USD)". Nothing in this class
        // hides the view again.
        this.mCurrentValueFiat.setVisibility(View.VISIBLE);
        this.mCurrentValueFiat.setText("(" + AppUtils.formatNumberPrecision(price, true, false, 2) + " " + currency + ")");
    }

    @Override // app.ui.callback.AlertScreen
    public void showTicker(String tradingMarket, String market, MarketTicker marketTicker, double change, int precision, boolean animate) {
        // A null ticker leaves every header value as it was.
        if (marketTicker != null) {
            // The sign of change picks the arrow and the color. A positive value gives a green up
            // arrow, a negative value a red down arrow, and zero hides the arrow and uses the
            // primary text color. animate chooses an animated change over a direct set.
            String formatPrecision = AppUtils.formatPrecision(marketTicker.getLast(), precision);
            if (change > 0.0d) {
                this.mArrowImage.setVisibility(View.VISIBLE);
                this.mArrowImage.setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.arrow_up));
                ImageViewCompat.setImageTintList(this.mArrowImage, ColorStateList.valueOf(AppUtils.resolveThemeColor(this.context, R.attr.positiveGreen)));
                if (animate) {
                    AppUtils.animateTextChange(this.mCurrentValue, formatPrecision, AppUtils.resolveThemeColor(this.context, R.attr.positiveGreen));
                } else {
                    this.mCurrentValue.setText(formatPrecision);
                    this.mCurrentValue.setTextColor(AppUtils.resolveThemeColor(this.context, R.attr.positiveGreen));
                }
            } else if (change < 0.0d) {
                this.mArrowImage.setVisibility(View.VISIBLE);
                this.mArrowImage.setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.arrow_down));
                ImageViewCompat.setImageTintList(this.mArrowImage, ColorStateList.valueOf(AppUtils.resolveThemeColor(this.context, R.attr.negativeRed)));
                if (animate) {
                    AppUtils.animateTextChange(this.mCurrentValue, formatPrecision, AppUtils.resolveThemeColor(this.context, R.attr.negativeRed));
                } else {
                    this.mCurrentValue.setText(formatPrecision);
                    this.mCurrentValue.setTextColor(AppUtils.resolveThemeColor(this.context, R.attr.negativeRed));
                }
            } else {
                this.mArrowImage.setVisibility(View.GONE);
                if (animate) {
                    AppUtils.animateTextChange(this.mCurrentValue, formatPrecision, AppUtils.resolveThemeColor(this.context, R.attr.textPrimaryColor));
                } else {
                    this.mCurrentValue.setText(formatPrecision);
                    this.mCurrentValue.setTextColor(AppUtils.resolveThemeColor(this.context, R.attr.textPrimaryColor));
                }
            }
            // Base volume is labelled with the quote name and volume with the market name. A
            // volume of zero or below makes its value INVISIBLE, which keeps its space in the
            // layout, unlike GONE.
            this.mVolLabel.setText(this.context.getString(R.string.volume_short) + " (" + tradingMarket.toUpperCase() + ")");
            this.mVolValue.setText(AppUtils.formatNumberFull(marketTicker.getBaseVolume(), true, true, 2, 2));
            if (marketTicker.getBaseVolume() > 0.0d) {
                this.mVolValue.setVisibility(View.VISIBLE);
            } else {
                this.mVolValue.setVisibility(View.INVISIBLE);
            }

            // Everything from the first parenthesis on is cut from the volume label, so a market
            // of "ABC(X)" gives "ABC".
            if (market.contains("(")) {
                market = market.substring(0, market.indexOf("("));
            }

            this.mVolMarketLabel.setText(this.context.getString(R.string.volume_short) + " (" + market.toUpperCase() + ")");
            this.mVolMarketValue.setText(AppUtils.formatNumberFull(marketTicker.getVolume(), true, true, 2, 2));
            if (marketTicker.getVolume() > 0.0d) {
                this.mVolMarketValue.setVisibility(View.VISIBLE);
            } else {
                this.mVolMarketValue.setVisibility(View.INVISIBLE);
            }
            // The absolute change is the last price minus the previous-day price, so last 90 and
            // prevDay 100 give -10. When that change is negative but the ticker's spread is
            // positive, the spread is negated so the percentage agrees in sign; for example, 10
            // becomes -10.
            double last = marketTicker.getLast() - marketTicker.getPrevDay();
            double spread = marketTicker.getSpread();
            if (last < 0.0d && spread > 0.0d) {
                spread *= -1.0d;
            }
            // A zero change uses the neutral text colour but still gets the positive background.
            if (last > 0.0d) {
                this.mIncreaseValue.setTextColor(AppUtils.resolveThemeColor(this.context, R.attr.positiveGreen));
                this.mIncreasePerc.setBackground(ContextCompat.getDrawable(this.context, R.drawable.rounded_positive_button));
            } else if (last < 0.0d) {
                this.mIncreaseValue.setTextColor(AppUtils.resolveThemeColor(this.context, R.attr.negativeRed));
                this.mIncreasePerc.setBackground(ContextCompat.getDrawable(this.context, R.drawable.rounded_negative_button));
            } else {
                this.mIncreaseValue.setTextColor(AppUtils.resolveThemeColor(this.context, R.attr.textPrimaryColor));
                this.mIncreasePerc.setBackground(ContextCompat.getDrawable(this.context, R.drawable.rounded_positive_button));
            }

            // Only a positive change gets an explicit plus; zero and negative changes get no added
            // sign.
            String sign = last > 0.0d ? "+" : "";
            this.mIncreasePerc.setText(sign + AppUtils.formatNumberPrecision(spread, true, false, 2) + "%");
            this.mIncreaseValue.setText(sign + AppUtils.formatPrecision(last, precision));
            // When isOpen returns true, both change views are hidden. Nothing in this class makes
            // them visible again, so they stay hidden for later tickers too.
            if (marketTicker.isOpen()) {
                this.mIncreasePerc.setVisibility(View.GONE);
                this.mIncreaseValue.setVisibility(View.GONE);
            }
            // A high or low of zero or below shows a dash instead of a price.
            if (marketTicker.getHigh() > 0.0d) {
                this.mHighPriceValue.setText(AppUtils.formatPrecision(marketTicker.getHigh(), precision));
            } else {
                this.mHighPriceValue.setText("-");
            }
            if (marketTicker.getLow() > 0.0d) {
                this.mLowPriceValue.setText(AppUtils.formatPrecision(marketTicker.getLow(), precision));
            } else {
                this.mLowPriceValue.setText("-");
            }
        }
    }
}

/*
 * Runs a market chart screen: a candle or line price chart with indicator overlays, a volume chart
 * and a second indicator chart stacked beneath it, plus depth, order book, orders and market
 * search panels under a ticker header. A ChartPresenter built in onCreate drives the screen
 * through the TradeScreen methods, and click handlers, popups and chart listeners report back to
 * it. Each chart's setup method creates the CombinedData object that its update method later fills
 * and clearCharts replaces, so setup has to come first. A non-refresh update rebuilds a chart's
 * axis and viewport; a refresh update only rewrites the attached data and redraws.
 */
package com.zalvelio.forbittrex.modules.newcharts.presentation.ui.activity;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.alerts.model.PriceAlert;
import app.ui.callback.TradeScreen;
import app.chart.adapter.OrderBookAdapter;
import app.chart.presenter.ChartPresenter;
import app.chart.indicator2.Indicator;
import app.exchange.model.Candle;
import app.exchange.model.MarketTicker;
import app.exchange.model.OrderBooks;
import app.exchange.model.Rate;
import app.chart.style.AppUtils;
import app.chart.style.ChartConstants;
import app.chart.style.DialogHelper;
import app.chart.style.IndicatorChartHelper;
import app.chart.style.IndicatorNames;
import app.chart.style.SectionNames;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import com.andrognito.patternlockview.utils.ResourceUtils;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.ChartTradeOrder;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.zalvelio.forbittrex.modules.common.presentation.ui.activity.BaseActivity;
import com.zalvelio.forbittrex.modules.newcharts.presentation.ui.fragment.OrderBookRDFragment;
import com.zalvelio.forbittrex.modules.newcharts.presentation.ui.fragment.SearchMarketGenericRDFragment;
import com.zalvelio.forbittrex.modules.trading.presentation.ui.fragment.ClosedOrdersRDFragment;
import com.zalvelio.forbittrex.modules.trading.presentation.ui.fragment.MarginPositionsRDFragment;
import com.zalvelio.forbittrex.modules.trading.presentation.ui.fragment.OpenOrdersRDFragment;
import com.zalvelio.forbittrex.modules.utils.widget.chart.ChartGestureSyncer;
import com.zalvelio.forbittrex.modules.utils.widget.chart.CombinedOverlayRenderer;
import com.zalvelio.forbittrex.modules.utils.widget.chart.HighlightSyncListener;
import com.zalvelio.forbittrex.modules.utils.widget.chart.HighlightTouchListener;
import com.profittrading.forbinanceus.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * ButterKnife injects the bound views in onCreate and unbinds them in onDestroy, which sets the
 * fields back to null; that is why most presenter-facing methods test a view for null before
 * touching it. The three CombinedChart views share highlight and gesture listeners, and each
 * chart's listeners are built with that chart first and the other two after it.
 */
public class NewChartsIndicatorsDetailRDActivity
extends BaseActivity
implements TradeScreen {
    /**
     * When true, showChartView sizes the depth and orders containers from the scroll view's height
     * instead of their layout defaults; it starts false.
     */
    private boolean isFullScreen = false;
    /**
     * Returned by ButterKnife.bind in onCreate; onDestroy unbinds with it after releasing the
     * presenter.
     */
    private Unbinder unbinder;
    @BindView(value=R.id.chartContainer)
    ViewGroup mChartContainer;
    @BindView(value=R.id.chartCandleButton)
    TextView mChartCandleButton;
    @BindView(value=R.id.chartLineButton)
    TextView mChartLineButton;
    @BindView(value=R.id.chartIntervalButton)
    TextView mChartIntervalButton;
    @BindView(value=R.id.chartDepthButton)
    TextView mChartDepthButton;
    @BindView(value=R.id.chartOrdersButton)
    TextView mChartOrdersButton;
    @BindView(value=R.id.chartFullScreenButton)
    ImageView mChartFullScreenButton;
    @BindView(value=R.id.chartFullScreenButtonContainer)
    ViewGroup mChartFullScreenButtonContainer;
    @BindView(value=R.id.chartIntervalButtonContainer)
    ViewGroup mChartIntervalButtonContainer;
    @BindView(value=R.id.chartOrderBookButtonContainer)
    ViewGroup mChartOrderBookButtonContainer;
    @BindView(value=R.id.showChooseIndicatorsViewButtonContainer)
    ViewGroup mShowChooseIndicatorsViewButtonContainer;
    @BindView(value=R.id.createIndicatorContainer)
    ViewGroup mCreateIndicatorContainer;
    @BindView(value=R.id.createIndicatorTitle)
    TextView mCreateIndicatorTitle;
    @BindView(value=R.id.createIndicatorView)
    View mCreateIndicatorView;
    @BindView(value=R.id.saveCreateIndicatorViewButton)
    TextView mSaveCreateIndicatorViewButton;
    @BindView(value=R.id.depthContainer)
    ViewGroup mDepthContainer;
    @BindView(value=R.id.enhancedChartDetailInfoContainer)
    ViewGroup mEnhancedChartDetailInfoContainer;
    @BindView(value=R.id.chartDetailInfoChangePerValue)
    TextView mChartDetailInfoChangePerValue;
    @BindView(value=R.id.chartDetailInfoCloseValue)
    TextView mChartDetailInfoCloseValue;
    @BindView(value=R.id.chartDetailInfoDateValue)
    TextView mChartDetailInfoDateValue;
    @BindView(value=R.id.chartDetailInfoHighValue)
    TextView mChartDetailInfoHighValue;
    @BindView(value=R.id.chartDetailInfoLowValue)
    TextView mChartDetailInfoLowValue;
    @BindView(value=R.id.chartDetailInfoOpenValue)
    TextView mChartDetailInfoOpenValue;
    @BindView(value=R.id.chartDetailInfoVolumeValue)
    TextView mChartDetailInfoVolumeValue;
    @BindView(value=R.id.enhancedChartViewContainer)
    ViewGroup mEnhancedChartViewContainer;
    @BindView(value=R.id.fullScreenChartLoadingView)
    ProgressBar mFullScreenChartLoadingView;
    @BindView(value=R.id.arrowImage)
    ImageView mArrowImage;
    @BindView(value=R.id.bottomView)
    RelativeLayout mBottomView;
    @BindView(value=R.id.currentValue)
    TextView mCurrentValue;
    @BindView(value=R.id.currentValueFiat)
    TextView mCurrentValueFiat;
    @BindView(value=R.id.openTradesContainer)
    ViewGroup mOpenTradesContainer;
    @BindView(value=R.id.openTradesRecyclerView)
    RecyclerView mOpenTradesRecyclerView;
    @BindView(value=R.id.orderbookContainer)
    ViewGroup mOrderbookContainer;
    @BindView(value=R.id.loadingView)
    View mLoadingView;
    @BindView(value=R.id.ordersContainer)
    ViewGroup mOrdersContainer;
    @BindView(value=R.id.mainSrollView)
    ScrollView mMainSrollView;
    @BindView(value=R.id.orderBookChart)
    LineChart mOrderBookChart;
    @BindView(value=R.id.chartLoadingImage)
    ImageView mChartLoadingImage;
    @BindView(value=R.id.chartLoadingView)
    View mChartLoadingView;
    @BindView(value=R.id.orderStateSpinner)
    Spinner mOrderStateSpinner;
    @BindView(value=R.id.chartOrdersRootLayout)
    FrameLayout mChartOrdersRootLayout;
    @BindView(value=R.id.futuresTitle)
    TextView mFuturesTitle;
    @BindView(value=R.id.chartOpenTradesButtonContainer)
    ViewGroup mChartOpenTradesButtonContainer;
    @BindView(value=R.id.loadingImage)
    ImageView mLoadingImage;
    @BindView(value=R.id.mainIndicatorsValuesContainer)
    HorizontalScrollView mMainIndicatorsValuesContainer;
    @BindView(value=R.id.mainIndicatorsValuesView)
    ViewGroup mMainIndicatorsValuesView;
    @BindView(value=R.id.highPriceValue)
    TextView mHighPriceValue;
    @BindView(value=R.id.lowPriceValue)
    TextView mLowPriceValue;
    @BindView(value=R.id.mainIndicatorsChartContainer)
    ViewGroup mMainIndicatorsChartContainer;
    @BindView(value=R.id.headerTitleView)
    ViewGroup mHeaderTitleView;
    @BindView(value=R.id.increaseValue)
    TextView mIncreaseValue;
    @BindView(value=R.id.increasePerc)
    TextView mIncreasePerc;
    @BindView(value=R.id.chartDetailSearchMarketRootLayout)
    FrameLayout mChartDetailSearchMarketRootLayout;
    @BindView(value=R.id.indicatorsChart)
    CombinedChart mIndicatorsChart;
    @BindView(value=R.id.marketIcon)
    ImageView mMarketIcon;
    @BindView(value=R.id.updateIndicatorsView)
    View mUpdateIndicatorsView;
    @BindView(value=R.id.marketTitle)
    TextView mMarketTitle;
    @BindView(value=R.id.searchMarketContainerView)
    ViewGroup mSearchMarketContainerView;
    @BindView(value=R.id.selectMarketArrow)
    ImageView mSelectMarketArrow;
    @BindView(value=R.id.subIndicatorValue)
    TextView mSubIndicatorValue;
    @BindView(value=R.id.subIndicators2Chart)
    CombinedChart mSubIndicators2Chart;
    @BindView(value=R.id.subIndicators2ChartContainer)
    ViewGroup mSubIndicators2ChartContainer;
    @BindView(value=R.id.subIndicators2ValuesContainer)
    HorizontalScrollView mSubIndicators2ValuesContainer;
    @BindView(value=R.id.subIndicators2ValuesView)
    ViewGroup mSubIndicators2ValuesView;
    @BindView(value=R.id.subIndicatorsChart)
    CombinedChart mSubIndicatorsChart;
    @BindView(value=R.id.subIndicatorsChartContainer)
    ViewGroup mSubIndicatorsChartContainer;
    @BindView(value=R.id.tradingMarketTitle)
    TextView mTradingMarketTitle;
    @BindView(value=R.id.updateIndicatorsViewContainer)
    ViewGroup mUpdateIndicatorsViewContainer;
    @BindView(value=R.id.volLabel)
    TextView mVolLabel;
    @BindView(value=R.id.volMarketLabel)
    TextView mVolMarketLabel;
    @BindView(value=R.id.volMarketValue)
    TextView mVolMarketValue;
    @BindView(value=R.id.volValue)
    TextView mVolValue;
    /**
     * The activity itself, assigned in onCreate; used for resources, theme colours, dialogs and
     * Glide requests.
     */
    private Context context;
    /**
     * Created in onCreate and receives every user action. Listeners check it for null before
     * forwarding; onPause and onResume call it directly and rely on onCreate having set it.
     */
    private ChartPresenter presenter;
    /**
     * The market search fragment currently attached, or null. showMarketSearch replaces it on
     * every call, and hideMarketSearch removes it and resets this field to null.
     */
    private SearchMarketGenericRDFragment searchMarketFragment;
    /**
     * Copied into the orders fragment's arguments under the key isHidden by showSelector; no
     * method in this class assigns it, so it keeps its default false.
     */
    private boolean isHidden;
    /**
     * Read from the intent in onCreate and passed to the presenter; it stays empty when the intent
     * has no extras and becomes null when the extras lack its key.
     */
    private String tradingMode = "";
    /**
     * These formats use the default locale and are not thread-safe. They are used here only from
     * axis label callbacks and showCandleDetails on the UI thread.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm dd-MM");
    /**
     * showCandleDetails prints the selected candle's date with this pattern; the main chart's
     * X-axis formatter uses timeFormat for closed candles and dateFormat for the others.
     */
    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("dd-MM HH:mm");
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yy");
    /**
     * Candle count of the last non-refresh main chart load that had candles; the scale listener in
     * setupIndicatorsChart turns it into the shared X-axis maximum.
     */
    private int lastCandleCount = 0;
    /**
     * Null until setupIndicatorsChart, setupSubIndicatorsChart and setupSubIndicators2Chart create them in turn; replaced with
     * new instances by clearCharts.
     */
    private CombinedData mainIndicatorsData;
    private CombinedData subIndicatorsData;
    private CombinedData subIndicators2Data;

    /**
     * Adds indicator series to the main chart as a full update (refresh false); the other overload
     * passes its refresh flag through instead.
     */
    @Override
    public void updateIndicatorsChart(ArrayList<Indicator> indicators, String chartType) {
        if (this.mIndicatorsChart != null) {
            // updateIndicatorData writes into mainIndicatorsData, which must already exist because
            // setupIndicatorsChart creates it. setData followed by notifyDataSetChanged makes the
            // chart recompute its bounds before invalidate redraws it.
            IndicatorChartHelper.updateIndicatorData(this.context, this.mainIndicatorsData, chartType, indicators, false);
            this.mIndicatorsChart.setData(this.mainIndicatorsData);
            this.mIndicatorsChart.notifyDataSetChanged();
            this.mIndicatorsChart.invalidate();
        }
    }

    @Override
    public void hideSubIndicatorsChart() {
        if (this.mSubIndicatorsChartContainer != null) {
            // GONE rather than INVISIBLE, so the container stops taking height in the layout.
            this.mSubIndicatorsChartContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Restores the header arrow and makes the header clickable; disableMarketSelection undoes both.
     */
    @Override
    public void enableMarketSelection() {
        if (this.mSelectMarketArrow != null) {
            this.mSelectMarketArrow.setVisibility(View.VISIBLE);
            // The header's clickable flag only changes when the arrow view is bound, because both
            // are handled inside the same null check.
            this.mHeaderTitleView.setClickable(true);
        }
    }

    @Override
    public void scrollToSubIndicators2Chart() {
        if (this.mMainSrollView != null) {
            // The rectangle is in the container's own coordinates and covers all of it;
            // requestRectangleOnScreen asks the parents, here the scroll view, to scroll it into
            // view. The false argument allows the scroll to be animated rather than immediate.
            Rect rect = new Rect(0, 0, this.mSubIndicators2ChartContainer.getWidth(), this.mSubIndicators2ChartContainer.getHeight());
            this.mSubIndicators2ChartContainer.requestRectangleOnScreen(rect, false);
        }
    }

    @Override
    public void updateSubIndicatorsChart(ArrayList<Candle> candles, boolean refresh) {
        if (this.mSubIndicatorsChart != null) {
            // Stays true when the chart had no bar data before this call; the view is then centred
            // on the newest candle after the data is set.
            boolean firstLoad = true;
            if (refresh) {
                // Refresh path: rewrites the already attached subIndicatorsData in place, with no
                // setData and no axis change, so the chart must have had one full load with
                // refresh false first.
                IndicatorChartHelper.updateVolumeData(this.context, this.subIndicatorsData, candles, true);
                this.mSubIndicatorsChart.notifyDataSetChanged();
                this.mSubIndicatorsChart.invalidate();
            } else {
                // Full load: the chart's touch tracking is reset before the data and viewport
                // change under it.
                this.mSubIndicatorsChart.resetTracking();
                if (candles != null && !candles.isEmpty()) {
                    // No bar data means the first load or a load after clearSubIndicatorsChart;
                    // only then are the axis range and zoom reset, so a zoom the user made
                    // survives later full loads.
                    if (this.mSubIndicatorsChart.getBarData() == null) {
                        AxisBase axisBase = this.mSubIndicatorsChart.getXAxis();
                        axisBase.setGranularity(1.0f);
                        axisBase.setAxisMinimum(0.0f);
                        // Seven empty slots are left after the last candle: with 200 candles the
                        // axis runs from 0 to 207.
                        axisBase.setAxisMaximum(candles.size() + 7);
                        // The 100-slot minimum stops the chart from zooming in below 100 visible
                        // slots and zoom(5, ...) scales the X axis fivefold; the main chart's
                        // scale listener later lowers this minimum to 0.
                        this.mSubIndicatorsChart.setVisibleXRangeMinimum(100.0f);
                        this.mSubIndicatorsChart.setAutoScaleMinMaxEnabled(true);
                        this.mSubIndicatorsChart.zoom(5.0f, 0.0f, 0.0f, 0.0f);
                    } else {
                        firstLoad = false;
                    }
                    // Existing values are cleared before updateVolumeData rebuilds them with
                    // refresh false, so the data holds only this candle list.
                    this.subIndicatorsData.clearValues();
                    IndicatorChartHelper.updateVolumeData(this.context, this.subIndicatorsData, candles, false);
                    this.mSubIndicatorsChart.setData(this.subIndicatorsData);
                    if (firstLoad) {
                        // centerViewTo puts the X position candles.size(), just right of the last
                        // candle, in the middle of the view; the Y value 100 is given against the
                        // left axis.
                        this.mSubIndicatorsChart.centerViewTo(candles.size(), 100.0f, YAxis.AxisDependency.LEFT);
                        this.mSubIndicatorsChart.invalidate();
                    } else {
                        this.mSubIndicatorsChart.invalidate();
                    }
                } else {
                    // No candles: the chart is emptied, so the next full load with candles counts
                    // as a first load again.
                    this.clearSubIndicatorsChart();
                }
            }
        }
    }

    @Override
    public void resizeIndicatorCharts(boolean showSubIndicators, boolean showSubIndicators2) {
        // Heights are shared out of the container's current height, so the call needs a laid-out
        // container; a height of 0 gives every chart 0. With 1200 px and both sub charts shown,
        // each sub chart gets 1200 / 2 / 2 = 300 and the main chart 600; with only one shown, that
        // one gets 1200 / 3 = 400 and the main chart 800.
        int totalHeight = this.mEnhancedChartViewContainer.getHeight();
        int remainingHeight = totalHeight;
        if (showSubIndicators) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.mSubIndicatorsChartContainer.getLayoutParams();
            // Integer division rounds down at each step and the main chart takes whatever is left:
            // with 1001 px and both sub charts shown, the sub charts get 250 each and the main
            // chart 501.
            int subHeight = showSubIndicators2 ? totalHeight / 2 / 2 : totalHeight / 3;
            layoutParams.height = subHeight;
            remainingHeight = totalHeight - subHeight;
            this.mSubIndicatorsChartContainer.setLayoutParams((ViewGroup.LayoutParams)layoutParams);
        }
        // A hidden sub chart's share is not subtracted, so its space goes to the main chart and
        // its own container height is left untouched.
        int mainHeight = remainingHeight;
        if (showSubIndicators2) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.mSubIndicators2ChartContainer.getLayoutParams();
            int sub2Height = showSubIndicators ? totalHeight / 2 / 2 : totalHeight / 3;
            layoutParams.height = sub2Height;
            mainHeight = remainingHeight - sub2Height;
            this.mSubIndicators2ChartContainer.setLayoutParams((ViewGroup.LayoutParams)layoutParams);
        }
        // The main container always gets a new height; when neither sub chart is shown it takes
        // the full container height.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.mMainIndicatorsChartContainer.getLayoutParams();
        layoutParams.height = mainHeight;
        this.mMainIndicatorsChartContainer.setLayoutParams((ViewGroup.LayoutParams)layoutParams);
    }

    @Override
    public void disableMarketSelection() {
        if (this.mSelectMarketArrow != null) {
            this.mSelectMarketArrow.setVisibility(View.GONE);
            this.mHeaderTitleView.setClickable(false);
        }
    }

    @Override
    public void showMainIndicatorsValues() {
        if (this.mMainIndicatorsValuesContainer != null) {
            this.mMainIndicatorsValuesContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the market search overlay with a new fragment on every call. A selection is passed to
     * onPairChanged and a dismissal to the presenter's hideMarketSearch. Exceptions from the
     * transaction are swallowed.
     */
    @Override
    public void showMarketSearch() {
        if (this.mSearchMarketContainerView != null) {
            this.mSearchMarketContainerView.setVisibility(View.VISIBLE);
            if (this.mChartDetailSearchMarketRootLayout != null) {
                // A new fragment is created on each call, and replace swaps out whatever fragment
                // already sits in the root layout, tagging the new one with its class name.
                this.searchMarketFragment = new SearchMarketGenericRDFragment();
                this.searchMarketFragment.setMarketListener(new SearchMarketGenericRDFragment.MarketSelectionListener(){

                    @Override
                    public void onMarketSelected(MarketTicker ticker) {
                        // A chosen ticker goes straight to onPairChanged; this listener does not
                        // hide the overlay itself.
                        if (NewChartsIndicatorsDetailRDActivity.this.presenter != null) {
                            NewChartsIndicatorsDetailRDActivity.this.presenter.onPairChanged(ticker);
                        }
                    }

                    @Override
                    public void onDismissed() {
                        if (NewChartsIndicatorsDetailRDActivity.this.presenter != null) {
                            NewChartsIndicatorsDetailRDActivity.this.presenter.hideMarketSearch();
                        }
                    }
                });
                try {
                    FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.chartDetailSearchMarketRootLayout, this.searchMarketFragment, this.searchMarketFragment.getClass().getName());
                    // commitAllowingStateLoss lets the transaction go through even after the
                    // activity state has been saved, where commit would throw; any other exception
                    // is caught and ignored.
                    transaction.commitAllowingStateLoss();
                }
                catch (Exception exception) {
                }
            }
        }
    }

    @Override
    public void scrollToSubIndicatorsChart() {
        // Same as scrollToSubIndicators2Chart, for the volume chart container.
        if (this.mMainSrollView != null) {
            Rect rect = new Rect(0, 0, this.mSubIndicatorsChartContainer.getWidth(), this.mSubIndicatorsChartContainer.getHeight());
            this.mSubIndicatorsChartContainer.requestRectangleOnScreen(rect, false);
        }
    }

    @Override
    public void hideCreateIndicatorView() {
        if (this.mCreateIndicatorView != null) {
            this.mCreateIndicatorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showFuturesTitle() {
        if (this.mFuturesTitle != null) {
            // The futures label from resources is wrapped in parentheses before it is shown;
            // showCoinMFuturesTitle does the same with its own string, and hideFuturesTitle hides
            // the view.
            String title = "(" + this.context.getString(R.string.futures_short) + ")";
            this.mFuturesTitle.setText(title);
            this.mFuturesTitle.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showCreateIndicatorView(String indicatorName, ArrayList<Indicator> indicators) {
        if (this.mCreateIndicatorView != null) {
            this.mCreateIndicatorView.setVisibility(View.VISIBLE);
            // With a null name the view is shown, but its title, config fields and save action
            // keep whatever the previous call left.
            if (indicatorName != null) {
                this.mCreateIndicatorTitle.setText(indicatorName);
                // inflateIndicatorConfigViews fills mCreateIndicatorContainer with the config
                // inputs for this indicator and returns them; the save listener below captures
                // that list.
                final ArrayList configViews = IndicatorChartHelper.inflateIndicatorConfigViews(this, indicatorName, indicators, this.mCreateIndicatorContainer, this);
                // A new listener replaces the old one on every call, so the save button submits
                // the views from the latest call.
                this.mSaveCreateIndicatorViewButton.setOnClickListener(new View.OnClickListener(){

                    @Override
                    public void onClick(View clickedView) {
                        if (NewChartsIndicatorsDetailRDActivity.this.presenter != null) {
                            // The captured config views are handed to submitOrders as they are;
                            // the activity does not read their values itself.
                            NewChartsIndicatorsDetailRDActivity.this.presenter.submitOrders(configViews);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void setSubIndicatorValue(String value) {
        if (this.mSubIndicatorValue != null) {
            this.mSubIndicatorValue.setText(value);
        }
    }

    @Override
    public void setupChart() {
        // Reuses OrderBookRDFragment's static depth-chart setup on this screen's LineChart;
        // showOrder then fills the chart through the same class's showDepth.
        OrderBookRDFragment.setupDepthChart(this.context, this.mOrderBookChart);
    }

    @Override
    public void showOrder(OrderBooks orderBooks) {
        OrderBookRDFragment.showDepth(this.context, this.mOrderBookChart, orderBooks);
    }

    @Override
    public void showCharts(ArrayList<Rate> bids, ArrayList<Rate> asks, String tradingMarket, String currencySymbol, int decimals, int numDecimalsChart) {
        // The open-trades tab lists the book's rows, best bid and best ask first.
        if (this.mOpenTradesRecyclerView != null) {
            // A new adapter and layout manager are set on every call, so the list is replaced
            // rather than updated.
            this.mOpenTradesRecyclerView.setAdapter(new OrderBookAdapter(this, bids, asks, tradingMarket, currencySymbol, decimals, numDecimalsChart));
            this.mOpenTradesRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        }
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void showLoading() {
        if (this.mLoadingView != null) {
            this.mLoadingView.setVisibility(View.VISIBLE);
            // The loading GIF is loaded into mLoadingImage on each call; hideLoading only hides
            // the container.
            Glide.with(this.context).asGif().load(R.raw.loading).into(this.mLoadingImage);
        }
    }

    @Override
    public void hideLoading() {
        if (this.mLoadingView != null) {
            this.mLoadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideCandleDetails() {
        if (this.mEnhancedChartDetailInfoContainer != null) {
            this.mEnhancedChartDetailInfoContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void setupSubIndicators2Chart() {
        if (this.mSubIndicators2Chart != null) {
            // An empty no-data text keeps the chart blank instead of showing a placeholder message
            // while data loads.
            this.mSubIndicators2Chart.setNoDataText("");
            this.mSubIndicators2Chart.getDescription().setEnabled(false);
            // The chart draws value labels only while no more than five values are visible.
            this.mSubIndicators2Chart.setMaxVisibleValueCount(5);
            this.mSubIndicators2Chart.setPinchZoom(false);
            this.mSubIndicators2Chart.setDoubleTapToZoomEnabled(false);
            this.mSubIndicators2Chart.setDrawGridBackground(false);
            // Dragging and pinch zoom are off here, unlike the main chart, which turns on pinch
            // zoom and scaling on both axes.
            this.mSubIndicators2Chart.setDragEnabled(false);
            XAxis xAxis = this.mSubIndicators2Chart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setDrawGridLines(false);
            xAxis.setTextColor(AppUtils.resolveThemeColor(this.context, R.attr.textPrimaryColor));
            xAxis.setTextSize(9.0f);
            xAxis.setTypeface(ResourcesCompat.getFont(this.context, R.font.din));
            // Only the right axis is shown, with its labels drawn inside the plot, so the chart
            // can span the full width with the zero side offsets set below.
            this.mSubIndicators2Chart.getAxisLeft().setEnabled(false);
            YAxis yAxis = this.mSubIndicators2Chart.getAxisRight();
            yAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
            yAxis.setGridColor(Color.parseColor("#3E424B"));
            yAxis.setTextColor(Color.parseColor("#878d9b"));
            yAxis.setTextSize(9.0f);
            // Two labels, not forced to exact positions, keep this short chart readable; the main
            // chart uses four.
            yAxis.setLabelCount(2, false);
            yAxis.setTypeface(ResourcesCompat.getFont(this.context, R.font.din));
            yAxis.enableGridDashedLine(5.0f, 15.0f, 0.0f);
            yAxis.setAxisLineColor(ResourceUtils.getColor(this.context, R.color.full_transparent));
            yAxis.setEnabled(true);
            // Fixed offsets of 20 px on top and zero on the other sides replace automatic offsets;
            // the main chart also uses zero side offsets, so the plots share the same horizontal
            // extent.
            this.mSubIndicators2Chart.setViewPortOffsets(0.0f, 20.0f, 0.0f, 0.0f);
            this.mSubIndicators2Chart.getAxisRight().setXOffset(5.0f);
            this.mSubIndicators2Chart.getLegend().setEnabled(false);
            // setScaleMinima(2, 1) keeps the chart zoomed at least twofold on X.
            this.mSubIndicators2Chart.setScaleMinima(2.0f, 1.0f);
            // CombinedOverlayRenderer gets the chart's animator and viewport plus an 8 sp text
            // size converted to pixels; the main chart passes 9 sp.
            this.mSubIndicators2Chart.setRenderer(new CombinedOverlayRenderer(this.mSubIndicators2Chart, this.mSubIndicators2Chart.getAnimator(), this.mSubIndicators2Chart.getViewPortHandler(), AppUtils.spToPx(this.context, 8.0f), this.context));
            // The touch callbacks toggle highlight-per-tap on this chart: on when a highlight is
            // requested, off when it is cleared.
            this.mSubIndicators2Chart.setOnTouchListener(new HighlightTouchListener(this.mSubIndicators2Chart, new HighlightTouchListener.TouchCallback(){

                @Override
                public void onHighlightRequested() {
                    NewChartsIndicatorsDetailRDActivity.this.mSubIndicators2Chart.setHighlightPerTapEnabled(true);
                }

                @Override
                public void onHighlightCleared() {
                    NewChartsIndicatorsDetailRDActivity.this.mSubIndicators2Chart.setHighlightPerTapEnabled(false);
                }
            }));
            // The selection listener gets this chart first, then the main and volume charts. A
            // selected entry's X value, truncated to an int, is the candle index passed to
            // onCandleSelected, and clearing the selection calls refreshAll.
            this.mSubIndicators2Chart.setOnChartValueSelectedListener(new HighlightSyncListener(new HighlightSyncListener.SelectionListener(){

                @Override
                public void onEntrySelected(Entry entry) {
                    if (entry != null) {
                        int index = (int)entry.getX();
                        if (NewChartsIndicatorsDetailRDActivity.this.presenter != null) {
                            NewChartsIndicatorsDetailRDActivity.this.presenter.onCandleSelected(index);
                        }
                    }
                }

                @Override
                public void onSelectionCleared() {
                    if (NewChartsIndicatorsDetailRDActivity.this.presenter != null) {
                        NewChartsIndicatorsDetailRDActivity.this.presenter.refreshAll();
                    }
                }
            }, this.mSubIndicators2Chart, this.mIndicatorsChart, this.mSubIndicatorsChart));
            // The gesture syncer is built with the same three charts; its boundary and double-tap
            // callbacks do nothing here.
            ChartGestureSyncer chartGestureSyncer = new ChartGestureSyncer(new ChartGestureSyncer.BoundaryListener(){

                @Override
                public void onBoundaryReached(float position, boolean atEnd) {
                }
            }, this.mSubIndicators2Chart, this.mIndicatorsChart, this.mSubIndicatorsChart){

                @Override
                public void onDoubleTapAction(MotionEvent motionEvent) {
                }
            };
            this.mSubIndicators2Chart.setOnChartGestureListener(chartGestureSyncer);
            // Must run before updateSubIndicators2Chart, which fills this object.
            this.subIndicators2Data = new CombinedData();
        }
    }

    @Override
    public void showSubIndicators2Chart() {
        if (this.mSubIndicators2ChartContainer != null) {
            this.mSubIndicators2ChartContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void updateIndicatorsChart(ArrayList<Indicator> indicators, String chartType, boolean refresh) {
        if (this.mIndicatorsChart != null) {
            IndicatorChartHelper.updateIndicatorData(this.context, this.mainIndicatorsData, chartType, indicators, refresh);
            this.mIndicatorsChart.setData(this.mainIndicatorsData);
            this.mIndicatorsChart.notifyDataSetChanged();
            this.mIndicatorsChart.invalidate();
        }
    }

    /**
     * Same setup as setupSubIndicators2Chart, applied to the volume chart; it creates the data object that
     * updateSubIndicatorsChart fills.
     */
    @Override
    public void setupSubIndicatorsChart() {
        if (this.mSubIndicatorsChart != null) {
            this.mSubIndicatorsChart.setNoDataText("");
            this.mSubIndicatorsChart.getDescription().setEnabled(false);
            this.mSubIndicatorsChart.setMaxVisibleValueCount(5);
            this.mSubIndicatorsChart.setPinchZoom(false);
            this.mSubIndicatorsChart.setDoubleTapToZoomEnabled(false);
            this.mSubIndicatorsChart.setDrawGridBackground(false);
            this.mSubIndicatorsChart.setDragEnabled(false);
            XAxis xAxis = this.mSubIndicatorsChart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setDrawGridLines(false);
            xAxis.setTextColor(AppUtils.resolveThemeColor(this.context, R.attr.textPrimaryColor));
            xAxis.setTextSize(9.0f);
            xAxis.setTypeface(ResourcesCompat.getFont(this.context, R.font.din));
            this.mSubIndicatorsChart.getAxisLeft().setEnabled(false);
            YAxis yAxis = this.mSubIndicatorsChart.getAxisRight();
            yAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
            yAxis.setGridColor(Color.parseColor("#3E424B"));
            yAxis.setTextColor(Color.parseColor("#878d9b"));
            yAxis.setTextSize(9.0f);
            yAxis.setLabelCount(2, false);
            yAxis.setTypeface(ResourcesCompat.getFont(this.context, R.font.din));
            yAxis.enableGridDashedLine(5.0f, 15.0f, 0.0f);
            yAxis.setAxisLineColor(ResourceUtils.getColor(this.context, R.color.full_transparent));
            yAxis.setEnabled(true);
            this.mSubIndicatorsChart.setViewPortOffsets(0.0f, 20.0f, 0.0f, 0.0f);
            this.mSubIndicatorsChart.getAxisRight().setXOffset(5.0f);
            this.mSubIndicatorsChart.getLegend().setEnabled(false);
            this.mSubIndicatorsChart.setScaleMinima(2.0f, 1.0f);
            this.mSubIndicatorsChart.setRenderer(new CombinedOverlayRenderer(this.mSubIndicatorsChart, this.mSubIndicatorsChart.getAnimator(), this.mSubIndicatorsChart.getViewPortHandler(), AppUtils.spToPx(this.context, 8.0f), this.context));
            this.mSubIndicatorsChart.setOnTouchListener(new HighlightTouchListener(this.mSubIndicatorsChart, new HighlightTouchListener.TouchCallback(){

                @Override
                public void onHighlightRequested() {
                    NewChartsIndicatorsDetailRDActivity.this.mSubIndicatorsChart.setHighlightPerTapEnabled(true);
                }

                @Override
                public void onHighlightCleared() {
                    NewChartsIndicatorsDetailRDActivity.this.mSubIndicatorsChart.setHighlightPerTapEnabled(false);
                }
            }));
            // Listener chart order here is this chart, then the main chart, then the second sub
            // chart.
            this.mSubIndicatorsChart.setOnChartValueSelectedListener(new HighlightSyncListener(new HighlightSyncListener.SelectionListener(){

                @Override
                public void onEntrySelected(Entry entry) {
                    if (entry != null) {
                        int index = (int)entry.getX();
                        if (NewChartsIndicatorsDetailRDActivity.this.presenter != null) {
                            NewChartsIndicatorsDetailRDActivity.this.presenter.onCandleSelected(index);
                        }
                    }
                }

                @Override
                public void onSelectionCleared() {
                    if (NewChartsIndicatorsDetailRDActivity.this.presenter != null) {
                        NewChartsIndicatorsDetailRDActivity.this.presenter.refreshAll();
                    }
                }
            }, this.mSubIndicatorsChart, this.mIndicatorsChart, this.mSubIndicators2Chart));
            ChartGestureSyncer chartGestureSyncer = new ChartGestureSyncer(new ChartGestureSyncer.BoundaryListener(){

                @Override
                public void onBoundaryReached(float position, boolean atEnd) {
                }
            }, this.mSubIndicatorsChart, this.mIndicatorsChart, this.mSubIndicators2Chart){

                @Override
                public void onDoubleTapAction(MotionEvent motionEvent) {
                }
            };
            this.mSubIndicatorsChart.setOnChartGestureListener(chartGestureSyncer);
            this.subIndicatorsData = new CombinedData();
        }
    }

    @Override
    public void showChartOrders(ArrayList<ChartTradeOrder> tradeOrders) {
        // Orders are cleared before re-adding, so the chart shows exactly the given list; a null
        // list just removes all orders.
        if (this.mIndicatorsChart != null) {
            this.mIndicatorsChart.clearTradeOrders();
            if (tradeOrders != null) {
                for (ChartTradeOrder chartTradeOrder : tradeOrders) {
                    this.mIndicatorsChart.addTradeOrder(chartTradeOrder);
                }
            }
            this.mIndicatorsChart.invalidate();
        }
    }

    @Override
    public void showUpdateIndicatorsView() {
        if (this.mUpdateIndicatorsView != null) {
            this.mUpdateIndicatorsView.setVisibility(View.VISIBLE);
        }
        if (this.mUpdateIndicatorsViewContainer != null) {
            // Old content is removed first, so repeated calls do not stack copies of the layout.
            this.mUpdateIndicatorsViewContainer.removeAllViews();
            // Inflating with a null parent ignores the root's layout params until addView below.
            View layoutView = ((LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.update_indicators_layout, null);
            View.OnClickListener onClickListener = new View.OnClickListener(){

                @Override
                public void onClick(View view) {
                    if (NewChartsIndicatorsDetailRDActivity.this.presenter != null) {
                        NewChartsIndicatorsDetailRDActivity.this.presenter.onUpdateIndicatorSelected((String)view.getTag());
                    }
                }
            };
            // Overlay names fill views with ids indicator1_1, indicator1_2 and so on, found by
            // name through getIdentifier; a name with no matching view is skipped but still uses
            // up its number.
            int overlayIndex = 1;
            for (String name : IndicatorNames.overlayIndicators) {
                TextView textView = (TextView)layoutView.findViewById(this.getResources().getIdentifier("indicator1_" + overlayIndex, "id", this.getPackageName()));
                if (textView != null) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setTag(name);
                    textView.setText(name);
                    textView.setOnClickListener(onClickListener);
                }
                ++overlayIndex;
            }
            ((ViewGroup)layoutView.findViewById(R.id.sub1IndicatorsContainer)).setVisibility(View.GONE);
            // Oscillator names go to indicator3_N views the same way; every button shares one
            // listener that sends its tag to onUpdateIndicatorSelected.
            int oscillatorIndex = 1;
            for (String name : IndicatorNames.oscillatorIndicators) {
                TextView textView = (TextView)layoutView.findViewById(this.getResources().getIdentifier("indicator3_" + oscillatorIndex, "id", this.getPackageName()));
                if (textView != null) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setTag(name);
                    textView.setText(name);
                    textView.setOnClickListener(onClickListener);
                }
                ++oscillatorIndex;
            }
            this.mUpdateIndicatorsViewContainer.addView(layoutView);
        }
    }

    @Override
    public void updateMainChart(final ArrayList<Candle> candles, String chartType, boolean refresh) {
        if (this.mIndicatorsChart != null) {
            // The last candle's close becomes the chart's last price; a null or empty list gives
            // 0.
            double lastPrice = candles != null && !candles.isEmpty() ? candles.get(candles.size() - 1).getClose() : 0.0;
            this.mIndicatorsChart.setLastPrice(lastPrice);
            // Refresh path: the attached data is rebuilt with refresh true as a line or candle
            // series, with no axis or zoom change.
            if (refresh) {
                // Only linear, in any letter case, picks the line series; any other chartType,
                // null included, draws candles.
                if (chartType != null && chartType.equalsIgnoreCase("linear")) {
                    IndicatorChartHelper.updateMainLineData(this.context, this.mainIndicatorsData, candles, true);
                } else {
                    IndicatorChartHelper.updateCandleData(this.context, this.mainIndicatorsData, candles, true);
                }
                this.mIndicatorsChart.setData(this.mainIndicatorsData);
                this.mIndicatorsChart.notifyDataSetChanged();
                this.mIndicatorsChart.invalidate();
            } else {
                // Full load: tracking is reset and the draw order fixed to candles, lines, then
                // scatter, so later series are painted over the candles.
                this.mIndicatorsChart.resetTracking();
                this.mIndicatorsChart.setDrawOrder(new CombinedChart.DrawOrder[]{CombinedChart.DrawOrder.CANDLE, CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.SCATTER});
                if (candles != null && !candles.isEmpty()) {
                    AxisBase xAxis = this.mIndicatorsChart.getXAxis();
                    // The formatter reads the candles list captured from this call and turns an X
                    // value into the time of the candle at that index; positions past the last
                    // candle, such as the seven padding slots, get an empty label.
                    xAxis.setValueFormatter(new IAxisValueFormatter(){

                        @Override
                        public String getFormattedValue(float value, AxisBase axis) {
                            // With 200 candles, 199.5 passes the check and the int cast reads
                            // candle 199, while 200 or more gives an empty label.
                            if (candles.size() > value) {
                                Candle candle = candles.get((int)value);
                                if (candle != null) {
                                    Date date = null;
                                    try {
                                        date = candle.getTime();
                                    }
                                    catch (Exception exception) {
                                        exception.printStackTrace();
                                    }
                                    if (date == null) {
                                        return "";
                                    }
                                    // Closed candles use timeFormat (HH:mm dd-MM); other candles
                                    // use dateFormat (dd-MM-yy).
                                    if (candle.isClosed()) {
                                        return NewChartsIndicatorsDetailRDActivity.this.timeFormat.format(date);
                                    }
                                    return NewChartsIndicatorsDetailRDActivity.this.dateFormat.format(date);
                                }
                            }
                            return "";
                        }
                    });
                    xAxis.setGranularity(1.0f);
                    xAxis.setAxisMinimum(0.0f);
                    // Unlike the sub charts, the main chart redoes its axis range and zoom on
                    // every full load, not only the first; 200 candles give an axis from 0 to 207.
                    xAxis.setAxisMaximum(candles.size() + 7);
                    // Stored for the scale listener set up in setupIndicatorsChart.
                    this.lastCandleCount = candles.size();
                    this.mIndicatorsChart.getAxisRight().setValueFormatter(new IAxisValueFormatter(){

                        @Override
                        public String getFormattedValue(float value, AxisBase axis) {
                            // Right-axis prices go through AppUtils.formatRounded instead of the
                            // chart's default formatter.
                            return AppUtils.formatRounded(value);
                        }
                    });
                    this.mIndicatorsChart.setVisibleXRangeMinimum(100.0f);
                    this.mIndicatorsChart.setAutoScaleMinMaxEnabled(true);
                    this.mIndicatorsChart.zoom(5.0f, 0.0f, 0.0f, 0.0f);
                    // Old values are cleared so the chosen series builder starts from an empty
                    // data object.
                    this.mainIndicatorsData.clearValues();
                    if (chartType != null && chartType.equalsIgnoreCase("linear")) {
                        IndicatorChartHelper.updateMainLineData(this.context, this.mainIndicatorsData, candles, false);
                    } else {
                        IndicatorChartHelper.updateCandleData(this.context, this.mainIndicatorsData, candles, false);
                    }
                    this.mIndicatorsChart.setData(this.mainIndicatorsData);
                    // The view is centred on position candles.size(), just past the newest candle.
                    this.mIndicatorsChart.centerViewTo(candles.size(), 100.0f, YAxis.AxisDependency.LEFT);
                } else {
                    // No candles: the main chart is wiped to no data, and lastCandleCount keeps
                    // its previous value.
                    this.clearMainIndicatorsChart();
                }
            }
        }
    }

    @Override
    public void updateSubIndicatorValues(ArrayList<Indicator> indicators, int index) {
        if (this.mSubIndicators2ValuesContainer != null) {
            // Items from every indicator at this index are gathered first; an indicator returning
            // null items is skipped.
            ArrayList<Pair<String, String>> tooltipItems = new ArrayList<>();
            if (indicators != null && !indicators.isEmpty()) {
                // Old rows are removed only when there are indicators; with none,
                // hideSubIndicatorValues below clears them instead.
                this.mSubIndicators2ValuesView.removeAllViews();
                for (Indicator indicator : indicators) {
                    ArrayList<Pair<String, String>> items = indicator.getTooltipItems(index);
                    if (items == null) continue;
                    tooltipItems.addAll(items);
                }
                for (Pair<String, String> pair : tooltipItems) {
                    // One row view per item: first is the text, second an optional colour string,
                    // which Color.parseColor must accept, such as #RRGGBB, or it throws.
                    View itemView = this.getLayoutInflater().inflate(R.layout.indicator_value_layout, null, false);
                    TextView textView = (TextView)itemView.findViewById(R.id.indicatorValue);
                    textView.setTextSize(11.0f);
                    textView.setText(pair.first);
                    String color = pair.second;
                    if (color != null && !color.isEmpty()) {
                        textView.setTextColor(Color.parseColor(color));
                    } else {
                        textView.setTextColor(AppUtils.resolveThemeColor(this.context, R.attr.textSecondaryColor));
                    }
                    this.mSubIndicators2ValuesView.addView(itemView);
                }
            }
            // The row is shown only when at least one item was produced; otherwise it is emptied
            // and hidden, even if indicators were given.
            if (!tooltipItems.isEmpty()) {
                this.mSubIndicators2ValuesContainer.setVisibility(View.VISIBLE);
            } else {
                this.hideSubIndicatorValues();
            }
        }
    }

    @Override
    public void showCoinMFuturesTitle() {
        if (this.mFuturesTitle != null) {
            String title = "(" + this.context.getString(R.string.futures_coin_m_short) + ")";
            this.mFuturesTitle.setText(title);
            this.mFuturesTitle.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showChartLoading() {
        if (this.mChartLoadingView != null) {
            this.mChartLoadingView.setVisibility(View.VISIBLE);
            Glide.with(this.context).asGif().load(R.raw.loading).into(this.mChartLoadingImage);
        }
    }

    /**
     * Sets toolbar state for the chart type. Nothing changes unless both chartType and depthMode
     * are non-null, even for types that ignore depthMode. For candle and line charts,
     * intervalIndex must be a valid index into ChartConstants.intervals.
     */
    @Override
    public void setChartMode(String chartType, String depthMode, int intervalIndex, boolean showIndicators) {
        if (chartType != null && depthMode != null) {
            if (chartType.equalsIgnoreCase("candle_stick")) {
                // The interval button shows the chosen interval's label and is put in the selected
                // state for both candle and line types.
                String interval = ChartConstants.intervals[intervalIndex];
                this.mChartIntervalButton.setText(interval);
                this.mChartIntervalButton.setSelected(true);
                this.mChartIntervalButtonContainer.setVisibility(View.VISIBLE);
                if (showIndicators) {
                    this.mShowChooseIndicatorsViewButtonContainer.setVisibility(View.VISIBLE);
                } else {
                    this.mShowChooseIndicatorsViewButtonContainer.setVisibility(View.GONE);
                }
                // Candle and line modes hide the depth tabs, full-screen button and order-state
                // spinner, and select only their own chart button.
                this.mChartOrderBookButtonContainer.setVisibility(View.GONE);
                this.mChartOpenTradesButtonContainer.setVisibility(View.GONE);
                this.mChartFullScreenButtonContainer.setVisibility(View.GONE);
                this.mOrderStateSpinner.setVisibility(View.GONE);
                this.mChartCandleButton.setSelected(true);
                this.mChartLineButton.setSelected(false);
                this.mChartDepthButton.setSelected(false);
                this.mChartOrdersButton.setSelected(false);
            } else if (chartType.equalsIgnoreCase("linear")) {
                String interval = ChartConstants.intervals[intervalIndex];
                this.mChartIntervalButton.setText(interval);
                this.mChartIntervalButton.setSelected(true);
                this.mChartIntervalButtonContainer.setVisibility(View.VISIBLE);
                if (showIndicators) {
                    this.mShowChooseIndicatorsViewButtonContainer.setVisibility(View.VISIBLE);
                } else {
                    this.mShowChooseIndicatorsViewButtonContainer.setVisibility(View.GONE);
                }
                this.mChartOrderBookButtonContainer.setVisibility(View.GONE);
                this.mChartOpenTradesButtonContainer.setVisibility(View.GONE);
                this.mChartFullScreenButtonContainer.setVisibility(View.GONE);
                this.mOrderStateSpinner.setVisibility(View.GONE);
                this.mChartCandleButton.setSelected(false);
                this.mChartLineButton.setSelected(true);
                this.mChartDepthButton.setSelected(false);
                this.mChartOrdersButton.setSelected(false);
            } else if (chartType.equalsIgnoreCase("depth")) {
                this.mChartIntervalButtonContainer.setVisibility(View.GONE);
                this.mShowChooseIndicatorsViewButtonContainer.setVisibility(View.GONE);
                this.mChartOrderBookButtonContainer.setVisibility(View.VISIBLE);
                this.mChartOpenTradesButtonContainer.setVisibility(View.VISIBLE);
                this.mChartFullScreenButtonContainer.setVisibility(View.GONE);
                this.mOrderStateSpinner.setVisibility(View.GONE);
                // The two depth tabs are selected from depthMode; a value matching neither leaves
                // their selected states as they were.
                if (depthMode.equalsIgnoreCase("orderbook")) {
                    this.mChartOrderBookButtonContainer.setSelected(true);
                    this.mChartOpenTradesButtonContainer.setSelected(false);
                }
                if (depthMode.equalsIgnoreCase("open_trades")) {
                    this.mChartOrderBookButtonContainer.setSelected(false);
                    this.mChartOpenTradesButtonContainer.setSelected(true);
                }
                this.mChartCandleButton.setSelected(false);
                this.mChartLineButton.setSelected(false);
                this.mChartDepthButton.setSelected(true);
                this.mChartOrdersButton.setSelected(false);
            } else if (chartType.equalsIgnoreCase("orders")) {
                this.mChartIntervalButtonContainer.setVisibility(View.GONE);
                this.mShowChooseIndicatorsViewButtonContainer.setVisibility(View.GONE);
                this.mChartOrderBookButtonContainer.setVisibility(View.GONE);
                this.mChartOpenTradesButtonContainer.setVisibility(View.GONE);
                this.mChartFullScreenButtonContainer.setVisibility(View.GONE);
                // Orders mode is the only one that shows the order-state spinner.
                this.mOrderStateSpinner.setVisibility(View.VISIBLE);
                this.mChartCandleButton.setSelected(false);
                this.mChartLineButton.setSelected(false);
                this.mChartDepthButton.setSelected(false);
                this.mChartOrdersButton.setSelected(true);
            }
            // For a chartType matching no branch this is the only change made; for known types it
            // repeats hiding already done in their branch.
            if (!showIndicators) {
                this.mShowChooseIndicatorsViewButtonContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showFiatPrice(double price, String currency) {
        // The text reads as (price currency), with the price formatted with 2 as the precision
        // argument; the view is made visible on every call.
        this.mCurrentValueFiat.setVisibility(View.VISIBLE);
        String text = "(" + AppUtils.formatNumberPrecision(price, true, false, 2) + " " + currency + ")";
        this.mCurrentValueFiat.setText(text);
    }

    @Override
    public void showTicker(MarketTicker ticker, String currency, String market, double change, int precision, boolean animate) {
        // A null ticker leaves the whole header unchanged.
        if (ticker != null) {
            String text = AppUtils.formatPrecision(ticker.getLast(), precision);
            // The sign of change picks the arrow, its tint and the price colour: up and green
            // above 0, down and red below 0, and no arrow with the primary text colour at exactly
            // 0.
            if (change > 0.0) {
                this.mArrowImage.setVisibility(View.VISIBLE);
                this.mArrowImage.setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.arrow_up));
                ImageViewCompat.setImageTintList(this.mArrowImage, ColorStateList.valueOf(AppUtils.resolveThemeColor(this.context, R.attr.positiveGreen)));
                // With animate, AppUtils.animateTextChange applies the text and colour; otherwise
                // they are set directly.
                if (animate) {
                    AppUtils.animateTextChange(this.mCurrentValue, text, AppUtils.resolveThemeColor(this.context, R.attr.positiveGreen));
                } else {
                    this.mCurrentValue.setText(text);
                    this.mCurrentValue.setTextColor(AppUtils.resolveThemeColor(this.context, R.attr.positiveGreen));
                }
            } else if (change < 0.0) {
                this.mArrowImage.setVisibility(View.VISIBLE);
                this.mArrowImage.setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.arrow_down));
                ImageViewCompat.setImageTintList(this.mArrowImage, ColorStateList.valueOf(AppUtils.resolveThemeColor(this.context, R.attr.negativeRed)));
                if (animate) {
                    AppUtils.animateTextChange(this.mCurrentValue, text, AppUtils.resolveThemeColor(this.context, R.attr.negativeRed));
                } else {
                    this.mCurrentValue.setText(text);
                    this.mCurrentValue.setTextColor(AppUtils.resolveThemeColor(this.context, R.attr.negativeRed));
                }
            } else {
                // INVISIBLE keeps the arrow's space, so the price does not shift when an arrow is
                // shown again.
                this.mArrowImage.setVisibility(View.INVISIBLE);
                if (animate) {
                    AppUtils.animateTextChange(this.mCurrentValue, text, AppUtils.resolveThemeColor(this.context, R.attr.textPrimaryColor));
                } else {
                    this.mCurrentValue.setText(text);
                    this.mCurrentValue.setTextColor(AppUtils.resolveThemeColor(this.context, R.attr.textPrimaryColor));
                }
            }
            // currency must be non-null, as it is upper-cased for the base volume label.
            text = this.context.getString(R.string.volume_short) + " (" + currency.toUpperCase() + ")";
            this.mVolLabel.setText(text);
            text = AppUtils.formatNumberFull(ticker.getBaseVolume(), true, true, 2, 2);
            this.mVolValue.setText(text);
            // Zero or negative volumes are hidden with INVISIBLE, which keeps their place in the
            // layout.
            if (ticker.getBaseVolume() > 0.0) {
                this.mVolValue.setVisibility(View.VISIBLE);
            } else {
                this.mVolValue.setVisibility(View.INVISIBLE);
            }
            // The market volume label uses the market name up to its first parenthesis, so
            // ETH(PERP) becomes ETH before upper-casing.
            String marketCurrency = market.contains("(") ? market.substring(0, market.indexOf("(")) : market;
            text = this.context.getString(R.string.volume_short) + " (" + marketCurrency.toUpperCase() + ")";
            this.mVolMarketLabel.setText(text);
            text = AppUtils.formatNumberFull(ticker.getVolume(), true, true, 2, 2);
            this.mVolMarketValue.setText(text);
            if (ticker.getVolume() > 0.0) {
                this.mVolMarketValue.setVisibility(View.VISIBLE);
            } else {
                this.mVolMarketValue.setVisibility(View.INVISIBLE);
            }
            // difference is the move from the previous day's price to the last price; getSpread
            // supplies the percent shown next to it.
            double difference = ticker.getLast() - ticker.getPrevDay();
            double changePercent = ticker.getSpread();
            // The percent is made negative when the price fell but the value is positive: last 95
            // and previous 100 with a spread of 5 give -5. A value that is already negative is
            // kept as it is.
            double signedPercent = difference < 0.0 && changePercent > 0.0 ? -1.0 * changePercent : changePercent;
            if (difference > 0.0) {
                this.mIncreaseValue.setTextColor(AppUtils.resolveThemeColor(this.context, R.attr.positiveGreen));
                this.mIncreasePerc.setBackground(ContextCompat.getDrawable(this.context, R.drawable.rounded_positive_button));
            } else if (difference < 0.0) {
                this.mIncreaseValue.setTextColor(AppUtils.resolveThemeColor(this.context, R.attr.negativeRed));
                this.mIncreasePerc.setBackground(ContextCompat.getDrawable(this.context, R.drawable.rounded_negative_button));
            } else {
                this.mIncreaseValue.setTextColor(AppUtils.resolveThemeColor(this.context, R.attr.textPrimaryColor));
                this.mIncreasePerc.setBackground(ContextCompat.getDrawable(this.context, R.drawable.rounded_positive_button));
            }
            // A plus sign is prefixed only for a rise; a fall relies on the number's own minus
            // sign and zero gets no sign. The zero case uses the positive background.
            String sign = difference > 0.0 ? "+" : "";
            text = sign + AppUtils.formatNumberPrecision(signedPercent, true, false, 2) + "%";
            this.mIncreasePerc.setText(text);
            text = sign + AppUtils.formatPrecision(difference, precision);
            this.mIncreaseValue.setText(text);
            // For tickers reporting isOpen both change views are hidden, and this method does not
            // make them visible again.
            if (ticker.isOpen()) {
                this.mIncreasePerc.setVisibility(View.GONE);
                this.mIncreaseValue.setVisibility(View.GONE);
            }
            // High and low show - when the ticker reports 0 or less.
            if (ticker.getHigh() > 0.0) {
                text = AppUtils.formatPrecision(ticker.getHigh(), precision);
                this.mHighPriceValue.setText(text);
            } else {
                this.mHighPriceValue.setText("-");
            }
            if (ticker.getLow() > 0.0) {
                text = AppUtils.formatPrecision(ticker.getLow(), precision);
                this.mLowPriceValue.setText(text);
            } else {
                this.mLowPriceValue.setText("-");
            }
        }
    }

    @Override
    public void showMarketTitle(String tradingMarket, String market) {
        try {
            // The icon name is derived step by step: suffixes are removed through AppUtils when
            // SectionNames.emptySections is non-empty, the trading market is cut from the end, XBT
            // becomes BTC and the result is lower-cased. Skipping the suffix step, market BTCUSDT
            // with tradingMarket USDT gives btc.
            String coinName = SectionNames.emptySections.length > 0 ? AppUtils.removeNameSuffixes(market) : market;
            coinName = coinName.endsWith(tradingMarket) ? coinName.substring(0, coinName.length() - tradingMarket.length()) : coinName;
            coinName = coinName.replace("XBT", "BTC").toLowerCase();
            // Parentheses are stripped only when both an opening and a closing one are present.
            if (coinName.contains("(") && coinName.contains(")")) {
                coinName = AppUtils.stripParentheses(coinName);
            }
            String iconPath = AppUtils.getCoinPngPath(coinName, this.context);
            // The listener hides the icon when loading fails and shows it when the image is ready;
            // both return false, so Glide still applies the result to the view itself.
            Glide.with(this.context).load(iconPath).listener(new RequestListener<Drawable>(){

                @Override
                public boolean onLoadFailed(GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
                    NewChartsIndicatorsDetailRDActivity.this.mMarketIcon.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    NewChartsIndicatorsDetailRDActivity.this.mMarketIcon.setVisibility(View.VISIBLE);
                    return false;
                }
            }).into(this.mMarketIcon);
        }
        catch (Exception exception) {
        }
        // Any exception while deriving the icon path or starting the load is swallowed, so the
        // titles below are set regardless.
        this.mMarketTitle.setText(market.toUpperCase());
        // The /QUOTE text is written only when tradingMarket is non-empty; otherwise the view
        // keeps its previous text.
        if (tradingMarket != null && !tradingMarket.isEmpty()) {
            this.mTradingMarketTitle.setText("/" + tradingMarket.toUpperCase());
        }
    }

    /**
     * Same as updateSubIndicatorValues, but for the main chart's value row; clearMainIndicatorsValues
     * hides it when there is nothing to show.
     */
    @Override
    public void updateMainIndicatorsValues(ArrayList<Indicator> indicators, int index) {
        if (this.mMainIndicatorsValuesContainer != null) {
            ArrayList<Pair<String, String>> tooltipItems = new ArrayList<>();
            if (indicators != null && !indicators.isEmpty()) {
                this.mMainIndicatorsValuesView.removeAllViews();
                for (Indicator indicator : indicators) {
                    ArrayList<Pair<String, String>> items = indicator.getTooltipItems(index);
                    if (items == null) continue;
                    tooltipItems.addAll(items);
                }
                for (Pair<String, String> pair : tooltipItems) {
                    View itemView = this.getLayoutInflater().inflate(R.layout.indicator_value_layout, null, false);
                    TextView textView = (TextView)itemView.findViewById(R.id.indicatorValue);
                    textView.setTextSize(11.0f);
                    textView.setText(pair.first);
                    String color = pair.second;
                    if (color != null && !color.isEmpty()) {
                        textView.setTextColor(Color.parseColor(color));
                    } else {
                        textView.setTextColor(AppUtils.resolveThemeColor(this.context, R.attr.textSecondaryColor));
                    }
                    this.mMainIndicatorsValuesView.addView(itemView);
                }
            }
            if (!tooltipItems.isEmpty()) {
                this.mMainIndicatorsValuesContainer.setVisibility(View.VISIBLE);
            } else {
                this.clearMainIndicatorsValues();
            }
        }
    }

    @Override
    public void hideSubIndicators2Chart() {
        if (this.mSubIndicators2ChartContainer != null) {
            this.mSubIndicators2ChartContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void showChartView(String chartType, String depthMode) {
        // A null chartType changes nothing. For depth, depthMode must be non-null, since it is
        // compared without a check.
        if (this.mChartContainer != null && chartType != null) {
            if (chartType.equalsIgnoreCase("candle_stick")) {
                // Candle and linear both show the price chart container and hide the depth and
                // orders containers; they differ only in which button is selected.
                this.mChartContainer.setVisibility(View.VISIBLE);
                this.mChartCandleButton.setSelected(true);
                this.mChartLineButton.setSelected(false);
                this.mDepthContainer.setVisibility(View.GONE);
                this.mChartDepthButton.setSelected(false);
                this.mOrdersContainer.setVisibility(View.GONE);
                this.mChartOrdersButton.setSelected(false);
            } else if (chartType.equalsIgnoreCase("linear")) {
                this.mChartCandleButton.setSelected(false);
                this.mChartContainer.setVisibility(View.VISIBLE);
                this.mChartLineButton.setSelected(true);
                this.mDepthContainer.setVisibility(View.GONE);
                this.mChartDepthButton.setSelected(false);
                this.mOrdersContainer.setVisibility(View.GONE);
                this.mChartOrdersButton.setSelected(false);
            } else if (chartType.equalsIgnoreCase("depth")) {
                this.mChartContainer.setVisibility(View.GONE);
                this.mChartCandleButton.setSelected(false);
                this.mChartLineButton.setSelected(false);
                this.mDepthContainer.setVisibility(View.VISIBLE);
                if (depthMode.equalsIgnoreCase("orderbook")) {
                    this.mOrderbookContainer.setVisibility(View.VISIBLE);
                    this.mOpenTradesContainer.setVisibility(View.GONE);
                    if (this.isFullScreen) {
                        int scrollHeight = this.mMainSrollView.getHeight();
                        int bottomTop = this.mBottomView.getTop();
                        int containerTop = this.mEnhancedChartViewContainer.getTop();
                        // The full-screen height fills the scroll view below the header with a
                        // floor of 100 dp: a 1800 px scroll view with bottom view top 600 and
                        // container top 200 gives 1800 - 800 = 1000 px.
                        int height = Math.max(AppUtils.dpToPx(100), scrollHeight - (bottomTop + containerTop));
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.mDepthContainer.getLayoutParams();
                        layoutParams.height = height;
                        this.mDepthContainer.setLayoutParams((ViewGroup.LayoutParams)layoutParams);
                    }
                } else if (depthMode.equalsIgnoreCase("open_trades")) {
                    this.mOrderbookContainer.setVisibility(View.GONE);
                    this.mOpenTradesContainer.setVisibility(View.VISIBLE);
                    if (this.isFullScreen) {
                        // Open trades instead get new MATCH_PARENT layout params, replacing any
                        // height the orderbook branch set.
                        this.mDepthContainer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                    }
                }
                this.mChartDepthButton.setSelected(true);
                this.mOrdersContainer.setVisibility(View.GONE);
                this.mChartOrdersButton.setSelected(false);
            } else if (chartType.equalsIgnoreCase("orders")) {
                this.mChartContainer.setVisibility(View.GONE);
                this.mChartCandleButton.setSelected(false);
                this.mChartLineButton.setSelected(false);
                this.mDepthContainer.setVisibility(View.GONE);
                this.mChartDepthButton.setSelected(false);
                this.mOrdersContainer.setVisibility(View.VISIBLE);
                this.mChartOrdersButton.setSelected(true);
                if (this.isFullScreen) {
                    int scrollHeight = this.mMainSrollView.getHeight();
                    int bottomTop = this.mBottomView.getTop();
                    int containerTop = this.mEnhancedChartViewContainer.getTop();
                    // Orders use the same formula with a 300 dp floor.
                    int height = Math.max(AppUtils.dpToPx(300), scrollHeight - (bottomTop + containerTop));
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.mOrdersContainer.getLayoutParams();
                    layoutParams.height = height;
                    this.mOrdersContainer.setLayoutParams((ViewGroup.LayoutParams)layoutParams);
                }
            }
        }
    }

    @Override
    public void showError(String message) {
        // Shows the message in a dialog titled with the attention string, passing false as the
        // last argument.
        DialogHelper.showCancelableDialog(this.context, this.context.getString(R.string.attention), message, false);
    }

    /**
     * All three data objects are cleared and then swapped for new, empty instances before the
     * charts are wiped. Each of setupIndicatorsChart, setupSubIndicatorsChart and setupSubIndicators2Chart must already have run,
     * or the first clearValues call dereferences null. The cleared charts make the next
     * non-refresh updateSubIndicators2Chart redo the axis setup and recentre.
     */
    @Override
    public void clearCharts() {
        this.mainIndicatorsData.clearValues();
        this.mainIndicatorsData = new CombinedData();
        this.subIndicatorsData.clearValues();
        this.subIndicatorsData = new CombinedData();
        this.subIndicators2Data.clearValues();
        this.subIndicators2Data = new CombinedData();
        this.clearMainIndicatorsChart();
        this.clearSubIndicatorsChart();
        this.clearSubIndicators2Chart();
    }

    @Override
    public void showCandleDetails(int index, Candle candle, Candle previousCandle) {
        // A null candle or unbound views leave the detail panel as it is.
        if (this.mEnhancedChartDetailInfoContainer != null && candle != null) {
            this.mEnhancedChartDetailInfoContainer.setVisibility(View.VISIBLE);
            String dateText;
            // A failure reading or formatting the time hides the date line instead of aborting the
            // panel.
            try {
                Date date = candle.getTime();
                dateText = this.dateTimeFormat.format(date);
            }
            catch (Exception exception) {
                exception.printStackTrace();
                dateText = "";
            }
            if (dateText != null && !dateText.isEmpty()) {
                this.mChartDetailInfoDateValue.setVisibility(View.VISIBLE);
                this.mChartDetailInfoDateValue.setText(dateText);
            } else {
                this.mChartDetailInfoDateValue.setVisibility(View.GONE);
            }
            this.mChartDetailInfoOpenValue.setText(AppUtils.formatDefault(candle.getOpen()));
            this.mChartDetailInfoHighValue.setText(AppUtils.formatDefault(candle.getHigh()));
            this.mChartDetailInfoLowValue.setText(AppUtils.formatDefault(candle.getLow()));
            this.mChartDetailInfoCloseValue.setText(AppUtils.formatDefault(candle.getClose()));
            // Without a previous candle the change shows -, and its text colour is left as it was.
            String changeText = "-";
            if (previousCandle != null) {
                double close = candle.getClose();
                double previousClose = previousCandle.getClose();
                double percent;
                // Rises use close / previous - 1 and falls 1 - close / previous, so the number is
                // the size of the move and only the colour and a leading + mark direction: close
                // 110 after 100 gives +10 in green, close 90 after 100 gives 10 in red.
                if (close >= previousClose) {
                    percent = (close / previousClose - 1.0) * 100.0;
                    this.mChartDetailInfoChangePerValue.setTextColor(AppUtils.resolveThemeColor(this.context, R.attr.positiveGreen));
                    changeText = "+";
                } else {
                    percent = (1.0 - close / previousClose) * 100.0;
                    this.mChartDetailInfoChangePerValue.setTextColor(AppUtils.resolveThemeColor(this.context, R.attr.negativeRed));
                }
                changeText = changeText + AppUtils.formatNumberPrecision(percent, true, false, 2) + "%";
            }
            this.mChartDetailInfoChangePerValue.setText(changeText);
            this.mChartDetailInfoVolumeValue.setText(AppUtils.formatDefault(candle.getVolume()));
        }
    }

    @Override
    public void hideFuturesTitle() {
        if (this.mFuturesTitle != null) {
            this.mFuturesTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the interval picker popup. Item N sends index N of ChartConstants.intervals to
     * setInterval and then closes the popup. selectedIndex marks the current item; -1 or an index
     * beyond the list marks none.
     */
    @Override
    public void showIntervalPicker(int selectedIndex) {
        // A new popup is built on every call, and each interval becomes one inflated row in its
        // container.
        final PopupWindow popupWindow = new PopupWindow(this);
        View contentView = ((LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_content_container, null);
        ViewGroup viewGroup = (ViewGroup)contentView.findViewById(R.id.container);
        popupWindow.setContentView(contentView);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        // Focusable together with outside-touchable lets a tap outside the popup or the back key
        // dismiss it.
        popupWindow.setFocusable(true);
        String[] intervals = ChartConstants.intervals;
        int index = 0;
        for (String interval : intervals) {
            View itemView = this.getLayoutInflater().inflate(R.layout.time_picker_item_layout, null, false);
            View pickerView = itemView.findViewById(R.id.pickerView);
            ((TextView)itemView.findViewById(R.id.textPicker)).setText(interval);
            // position is copied for each row so each listener sends its own index; the presenter
            // is told first, then the popup closes, and the popup also closes when the presenter
            // is null.
            final int position = index;
            pickerView.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {
                    if (NewChartsIndicatorsDetailRDActivity.this.presenter != null) {
                        NewChartsIndicatorsDetailRDActivity.this.presenter.setInterval(position);
                    }
                    popupWindow.dismiss();
                }
            });
            itemView.setTag(interval);
            if (index == selectedIndex) {
                pickerView.setSelected(true);
            } else {
                pickerView.setSelected(false);
            }
            viewGroup.addView(itemView);
            ++index;
        }
        // A background drawable is set so that outside touches can dismiss the popup on platform
        // versions that need one for that.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        if (Build.VERSION.SDK_INT >= 19) {
            // The popup is shifted left by three button widths. PopupWindow.getHeight returns the
            // WRAP_CONTENT value -2 set above, so a 120 x 60 px button gives offsets of -360 and
            // -62.
            popupWindow.showAsDropDown((View)this.mChartIntervalButtonContainer, -(this.mChartIntervalButtonContainer.getWidth() * 3), -this.mChartIntervalButtonContainer.getHeight() + popupWindow.getHeight());
        } else {
            popupWindow.showAsDropDown((View)this.mChartIntervalButtonContainer);
        }
    }

    /**
     * Sets up the main chart. Unlike the sub charts, it can be pinch-scaled on both axes. It keeps
     * a 40 px bottom offset for X labels, four right-axis labels and a 9 sp overlay text size. The
     * data object is created last and must exist before updateMainChart or updateIndicatorsChart
     * runs.
     */
    @Override
    public void setupIndicatorsChart() {
        if (this.mIndicatorsChart != null) {
            this.mIndicatorsChart.setNoDataText("");
            this.mIndicatorsChart.getDescription().setEnabled(false);
            this.mIndicatorsChart.setMaxVisibleValueCount(5);
            this.mIndicatorsChart.setPinchZoom(true);
            this.mIndicatorsChart.setScaleEnabled(true);
            this.mIndicatorsChart.setScaleYEnabled(true);
            this.mIndicatorsChart.setScaleXEnabled(true);
            this.mIndicatorsChart.setDoubleTapToZoomEnabled(false);
            this.mIndicatorsChart.setDrawGridBackground(false);
            XAxis xAxis = this.mIndicatorsChart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setDrawGridLines(false);
            xAxis.setGridColor(Color.parseColor("#3E424B"));
            xAxis.setTextColor(Color.parseColor("#878d9b"));
            xAxis.setTextSize(9.0f);
            xAxis.setTypeface(ResourcesCompat.getFont(this.context, R.font.din));
            xAxis.enableGridDashedLine(5.0f, 15.0f, 0.0f);
            xAxis.setYOffset(2.0f);
            this.mIndicatorsChart.getAxisLeft().setEnabled(false);
            YAxis yAxis = this.mIndicatorsChart.getAxisRight();
            yAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
            yAxis.setGridColor(Color.parseColor("#3E424B"));
            yAxis.setTextColor(Color.parseColor("#878d9b"));
            yAxis.setTextSize(9.0f);
            yAxis.setLabelCount(4, false);
            yAxis.setTypeface(ResourcesCompat.getFont(this.context, R.font.din));
            yAxis.enableGridDashedLine(5.0f, 15.0f, 0.0f);
            yAxis.setAxisLineColor(ResourceUtils.getColor(this.context, R.color.full_transparent));
            yAxis.setEnabled(true);
            this.mIndicatorsChart.setViewPortOffsets(0.0f, 20.0f, 0.0f, 40.0f);
            this.mIndicatorsChart.getAxisRight().setXOffset(5.0f);
            this.mIndicatorsChart.getLegend().setEnabled(false);
            this.mIndicatorsChart.setScaleMinima(2.0f, 1.0f);
            this.mIndicatorsChart.setRenderer(new CombinedOverlayRenderer(this.mIndicatorsChart, this.mIndicatorsChart.getAnimator(), this.mIndicatorsChart.getViewPortHandler(), AppUtils.spToPx(this.context, 9.0f), this.context));
            this.mIndicatorsChart.setOnTouchListener(new HighlightTouchListener(this.mIndicatorsChart, new HighlightTouchListener.TouchCallback(){

                @Override
                public void onHighlightRequested() {
                    NewChartsIndicatorsDetailRDActivity.this.mIndicatorsChart.setHighlightPerTapEnabled(true);
                }

                @Override
                public void onHighlightCleared() {
                    NewChartsIndicatorsDetailRDActivity.this.mIndicatorsChart.setHighlightPerTapEnabled(false);
                }
            }));
            // Listener order puts the main chart first, then the volume chart, then the second sub
            // chart; selection and clearing reach the presenter the same way as on the sub charts.
            this.mIndicatorsChart.setOnChartValueSelectedListener(new HighlightSyncListener(new HighlightSyncListener.SelectionListener(){

                @Override
                public void onEntrySelected(Entry entry) {
                    if (entry != null) {
                        int index = (int)entry.getX();
                        if (NewChartsIndicatorsDetailRDActivity.this.presenter != null) {
                            NewChartsIndicatorsDetailRDActivity.this.presenter.onCandleSelected(index);
                        }
                    }
                }

                @Override
                public void onSelectionCleared() {
                    if (NewChartsIndicatorsDetailRDActivity.this.presenter != null) {
                        NewChartsIndicatorsDetailRDActivity.this.presenter.refreshAll();
                    }
                }
            }, this.mIndicatorsChart, this.mSubIndicatorsChart, this.mSubIndicators2Chart));
            ChartGestureSyncer chartGestureSyncer = new ChartGestureSyncer(new ChartGestureSyncer.BoundaryListener(){

                @Override
                public void onBoundaryReached(float position, boolean atEnd) {
                }
            }, this.mIndicatorsChart, this.mSubIndicatorsChart, this.mSubIndicators2Chart){

                @Override
                public void onDoubleTapAction(MotionEvent motionEvent) {
                }
            };
            // Only the main chart's syncer is given a scale listener in this class.
            chartGestureSyncer.setScaleListener(new ChartGestureSyncer.ScaleListener(){

                @Override
                public void onScale(float scaleX, float scaleY) {
                    ViewPortHandler viewPortHandler = NewChartsIndicatorsDetailRDActivity.this.mIndicatorsChart.getViewPortHandler();
                    if (viewPortHandler != null) {
                        // The 100-slot minimum set by full loads is dropped on all three charts
                        // once a scale happens, so they can zoom in further.
                        NewChartsIndicatorsDetailRDActivity.this.mIndicatorsChart.setVisibleXRangeMinimum(0.0f);
                        NewChartsIndicatorsDetailRDActivity.this.mSubIndicatorsChart.setVisibleXRangeMinimum(0.0f);
                        NewChartsIndicatorsDetailRDActivity.this.mSubIndicators2Chart.setVisibleXRangeMinimum(0.0f);
                        // lastCandleCount is 0 until updateMainChart has run a non-refresh load with
                        // candles, so early gestures compute padding for zero candles.
                        int padding = IndicatorChartHelper.getScaledPadding(viewPortHandler.getScaleX(), NewChartsIndicatorsDetailRDActivity.this.lastCandleCount);
                        AxisBase xAxis = NewChartsIndicatorsDetailRDActivity.this.mIndicatorsChart.getXAxis();
                        // The padded maximum from getScaledPadding, based on the current X scale,
                        // replaces size + 7 on all three X axes so they keep the same range.
                        float axisMaximum = padding;
                        xAxis.setAxisMaximum(axisMaximum);
                        NewChartsIndicatorsDetailRDActivity.this.mSubIndicatorsChart.getXAxis().setAxisMaximum(axisMaximum);
                        NewChartsIndicatorsDetailRDActivity.this.mSubIndicators2Chart.getXAxis().setAxisMaximum(axisMaximum);
                    }
                }
            });
            this.mIndicatorsChart.setOnChartGestureListener(chartGestureSyncer);
            this.mainIndicatorsData = new CombinedData();
        }
    }

    public void hideSubIndicatorValues() {
        // Mirrors clearMainIndicatorsValues for the second sub chart's value row;
        // updateSubIndicatorValues calls it when there is nothing to show.
        if (this.mSubIndicators2ValuesContainer != null) {
            this.mSubIndicators2ValuesView.removeAllViews();
            this.mSubIndicators2ValuesContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void showAlerts(ArrayList<PriceAlert> priceAlerts) {
        if (this.mIndicatorsChart != null) {
            // As with trade orders, alerts are cleared and re-added so the chart shows exactly
            // this list; a null list clears them.
            this.mIndicatorsChart.clearPriceAlerts();
            if (priceAlerts != null) {
                for (PriceAlert priceAlert : priceAlerts) {
                    this.mIndicatorsChart.addPriceAlert(priceAlert);
                }
            }
            this.mIndicatorsChart.invalidate();
        }
    }

    public void clearMainIndicatorsChart() {
        if (this.mIndicatorsChart != null) {
            this.mIndicatorsChart.invalidate();
            // clearValues is only called when data is attached; clear and setData(null) then leave
            // the chart with no data.
            if (this.mIndicatorsChart.getData() != null) {
                this.mIndicatorsChart.clearValues();
            }
            this.mIndicatorsChart.clear();
            this.mIndicatorsChart.setData((CombinedData)null);
        }
    }

    @Override
    public void showChooseIndicatorsPopup(String selectedOverlay, String selectedVolume, String selectedOscillator) {
        // A new popup is built per call with three groups of indicator buttons, overlays
        // (indicator1_N), volume (indicator2_N) and oscillators (indicator3_N), each looked up by
        // resource name.
        final PopupWindow popupWindow = new PopupWindow(this);
        final View contentView = ((LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_content_choose_indicators, null);
        ((ImageView)contentView.findViewById(R.id.closeChooseIndicatorsButton)).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        ((TextView)contentView.findViewById(R.id.showUpdateIndicatorsViewButton)).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                if (NewChartsIndicatorsDetailRDActivity.this.presenter != null) {
                    // The button that opens the update view calls hideSettings and closes the
                    // popup.
                    NewChartsIndicatorsDetailRDActivity.this.presenter.hideSettings();
                }
                popupWindow.dismiss();
            }
        });
        View.OnClickListener overlayListener = new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                // With no presenter a tap changes nothing, not even the selection.
                if (NewChartsIndicatorsDetailRDActivity.this.presenter != null) {
                    // Each group works as a single-choice toggle: every button in the group is
                    // deselected, then the tapped one takes the opposite of its earlier state.
                    // Tapping the selected button leaves the group empty and sends an empty name;
                    // tapping another selects only it and sends its tag.
                    boolean selected = !view.isSelected();
                    // The loop runs over the group's name count, so buttons with higher numbers
                    // are not touched.
                    for (int i = 1; i <= IndicatorNames.overlayIndicators.length; ++i) {
                        TextView textView = (TextView)contentView.findViewById(NewChartsIndicatorsDetailRDActivity.this.getResources().getIdentifier("indicator1_" + i, "id", NewChartsIndicatorsDetailRDActivity.this.getPackageName()));
                        if (textView == null) continue;
                        textView.setSelected(false);
                    }
                    view.setSelected(selected);
                    String name = selected ? (String)view.getTag() : "";
                    // Overlay choices go to setTradeFeed, volume choices to setDepthFeed and
                    // oscillator choices to setOpenFeed.
                    NewChartsIndicatorsDetailRDActivity.this.presenter.setTradeFeed(name);
                }
            }
        };
        int overlayIndex = 1;
        for (String name : IndicatorNames.overlayIndicators) {
            TextView textView = (TextView)contentView.findViewById(this.getResources().getIdentifier("indicator1_" + overlayIndex, "id", this.getPackageName()));
            if (textView != null) {
                textView.setTag(name);
                textView.setText(name);
                // The current choice is preselected by a case-insensitive name match; a null
                // selection matches nothing.
                if (name.equalsIgnoreCase(selectedOverlay)) {
                    textView.setSelected(true);
                }
                textView.setOnClickListener(overlayListener);
                // Only buttons that received a name are made visible; spare slots in the layout
                // keep their default visibility.
                textView.setVisibility(View.VISIBLE);
            }
            ++overlayIndex;
        }
        View.OnClickListener volumeListener = new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                if (NewChartsIndicatorsDetailRDActivity.this.presenter != null) {
                    boolean selected = !view.isSelected();
                    for (int i = 1; i <= IndicatorNames.volumeIndicators.length; ++i) {
                        TextView textView = (TextView)contentView.findViewById(NewChartsIndicatorsDetailRDActivity.this.getResources().getIdentifier("indicator2_" + i, "id", NewChartsIndicatorsDetailRDActivity.this.getPackageName()));
                        if (textView == null) continue;
                        textView.setSelected(false);
                    }
                    view.setSelected(selected);
                    String name = selected ? (String)view.getTag() : "";
                    NewChartsIndicatorsDetailRDActivity.this.presenter.setDepthFeed(name);
                }
            }
        };
        int volumeIndex = 1;
        for (String name : IndicatorNames.volumeIndicators) {
            TextView textView = (TextView)contentView.findViewById(this.getResources().getIdentifier("indicator2_" + volumeIndex, "id", this.getPackageName()));
            if (textView != null) {
                textView.setTag(name);
                textView.setText(name);
                if (name.equalsIgnoreCase(selectedVolume)) {
                    textView.setSelected(true);
                }
                textView.setOnClickListener(volumeListener);
                textView.setVisibility(View.VISIBLE);
            }
            ++volumeIndex;
        }
        View.OnClickListener oscillatorListener = new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                if (NewChartsIndicatorsDetailRDActivity.this.presenter != null) {
                    boolean selected = !view.isSelected();
                    for (int i = 1; i <= IndicatorNames.oscillatorIndicators.length; ++i) {
                        TextView textView = (TextView)contentView.findViewById(NewChartsIndicatorsDetailRDActivity.this.getResources().getIdentifier("indicator3_" + i, "id", NewChartsIndicatorsDetailRDActivity.this.getPackageName()));
                        if (textView == null) continue;
                        textView.setSelected(false);
                    }
                    view.setSelected(selected);
                    String name = selected ? (String)view.getTag() : "";
                    NewChartsIndicatorsDetailRDActivity.this.presenter.setOpenFeed(name);
                }
            }
        };
        int oscillatorIndex = 1;
        for (String name : IndicatorNames.oscillatorIndicators) {
            TextView textView = (TextView)contentView.findViewById(this.getResources().getIdentifier("indicator3_" + oscillatorIndex, "id", this.getPackageName()));
            if (textView != null) {
                textView.setTag(name);
                textView.setText(name);
                if (name.equalsIgnoreCase(selectedOscillator)) {
                    textView.setSelected(true);
                }
                textView.setOnClickListener(oscillatorListener);
                textView.setVisibility(View.VISIBLE);
            }
            ++oscillatorIndex;
        }
        popupWindow.setContentView(contentView);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        if (Build.VERSION.SDK_INT >= 19) {
            // The popup anchors below the indicators button, shifted 100 px to the left.
            popupWindow.showAsDropDown((View)this.mShowChooseIndicatorsViewButtonContainer, -100, 0);
        } else {
            popupWindow.showAsDropDown((View)this.mShowChooseIndicatorsViewButtonContainer);
        }
    }

    /**
     * Setting null data makes the next full updateSubIndicators2Chart call with candles redo the axis setup
     * and recentre.
     */
    public void clearSubIndicators2Chart() {
        if (this.mSubIndicators2Chart != null) {
            this.mSubIndicators2Chart.invalidate();
            this.mSubIndicators2Chart.clear();
            this.mSubIndicators2Chart.setData(null);
        }
    }

    @Override
    public int getHighlightedIndex() {
        // Returns -1 when the main chart has nothing highlighted; otherwise it returns the X of
        // the first highlight truncated to an int, the same candle index the selection listeners
        // send.
        int index = -1;
        if (this.mIndicatorsChart != null && this.mIndicatorsChart.getHighlighted() != null && this.mIndicatorsChart.getHighlighted().length > 0) {
            index = (int)this.mIndicatorsChart.getHighlighted()[0].getX();
        }
        return index;
    }

    /**
     * After this, getBarData() returns null, so the next full updateSubIndicatorsChart call resets the axis
     * and recentres.
     */
    public void clearSubIndicatorsChart() {
        if (this.mSubIndicatorsChart != null) {
            this.mSubIndicatorsChart.invalidate();
            this.mSubIndicatorsChart.clear();
            this.mSubIndicatorsChart.setData(null);
        }
    }

    /**
     * Hides the search overlay and removes its fragment. The reference is cleared so the next
     * showMarketSearch builds a new fragment.
     */
    @Override
    public void hideMarketSearch() {
        if (this.mSearchMarketContainerView != null) {
            this.mSearchMarketContainerView.setVisibility(View.GONE);
            // The fragment is removed and the field nulled only if one is attached; the container
            // is hidden either way.
            if (this.searchMarketFragment != null) {
                FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
                transaction.remove(this.searchMarketFragment);
                transaction.commit();
                this.searchMarketFragment = null;
            }
        }
    }

    /**
     * Each click handler below forwards to one presenter method and does nothing while presenter
     * is null.
     */
    @OnClick(value={R.id.chartCandleTitleContainerButton})
    public void onChartCandleTitleContainerButtonClicked() {
        if (this.presenter != null) {
            this.presenter.showCandleChart();
        }
    }

    @OnClick(value={R.id.chartDepthTitleContainerButton})
    public void onChartDepthTitleContainerButtonClicked() {
        if (this.presenter != null) {
            this.presenter.showDepthChart();
        }
    }

    @OnClick(value={R.id.chartFullScreenButton})
    public void onChartFullScreenButtonClicked() {
        if (this.presenter != null) {
            this.presenter.onDestroy();
        }
    }

    @OnClick(value={R.id.chartIntervalButton})
    public void onChartIntervalButtonClicked() {
        if (this.presenter != null) {
            this.presenter.showIntervalPicker();
        }
    }

    @OnClick(value={R.id.chartLineTitleContainerButton})
    public void onChartLineTitleContainerButtonClicked() {
        if (this.presenter != null) {
            this.presenter.showLinearChart();
        }
    }

    @OnClick(value={R.id.chartOpenTradesButton})
    public void onChartOpenTradesButtonClicked() {
        if (this.presenter != null) {
            this.presenter.showTradesDepth();
        }
    }

    @OnClick(value={R.id.chartOrderBookButton})
    public void onChartOrderBookButtonClicked() {
        if (this.presenter != null) {
            this.presenter.showOrderbook();
        }
    }

    @OnClick(value={R.id.chartOrdersTitleContainerButton})
    public void onChartOrdersTitleContainerButtonClicked() {
        if (this.presenter != null) {
            this.presenter.showOrders();
        }
    }

    @OnClick(value={R.id.closeButton})
    public void onCloseButtonClicked() {
        if (this.presenter != null) {
            this.presenter.closeView();
        }
    }

    @OnClick(value={R.id.closeCreateIndicatorViewButton})
    public void onCloseCreateIndicatorViewButtonClicked() {
        if (this.presenter != null) {
            // Closing the create-indicator view is routed to onTradeModeOn; in this class only
            // hideCreateIndicatorView hides that view.
            this.presenter.onTradeModeOn();
        }
    }

    @OnClick(value={R.id.closeUpdateIndicatorsViewButton})
    public void onCloseUpdateIndicatorsViewButtonClicked() {
        if (this.presenter != null) {
            // Closing the update view is routed to onResumeRefresh; in this class
            // hideUpdateIndicatorsView is what hides it.
            this.presenter.onResumeRefresh();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Views are bound right after setContentView, so the bound fields exist before the
        // presenter is created and can call back into them.
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_new_charts_indicators_detail_rd);
        this.unbinder = ButterKnife.bind(this);
        // The screen stays on while the chart is open.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.context = this;
        String tradingMarket;
        String market;
        // Without extras both markets default to empty; with extras, a missing key yields null
        // instead.
        if (this.getIntent().getExtras() != null) {
            tradingMarket = this.getIntent().getStringExtra("CHART_TRADING_MARKET_EXTRA");
            market = this.getIntent().getStringExtra("CHART_MARKET_EXTRA");
            this.tradingMode = this.getIntent().getStringExtra("SELECTED_TRADING_MODE_EXTRA");
        } else {
            tradingMarket = "";
            market = "";
        }
        // The locale is applied to the base context before the presenter is built.
        AppUtils.applyLocale(this.getBaseContext());
        this.presenter = new ChartPresenter(this, this.context, this, tradingMarket, market, this.tradingMode);
        // onViewOpened is called last, once the presenter holds this activity as its screen.
        this.presenter.onViewOpened();
    }

    @Override
    public void onDestroy() {
        // The presenter is released before the views are unbound, and unbinding sets the bound
        // fields to null, so later callbacks find null views.
        super.onDestroy();
        if (this.presenter != null) {
            this.presenter.releaseResources();
        }
        if (this.unbinder != null) {
            this.unbinder.unbind();
        }
    }

    @OnClick(value={R.id.headerTitleViewButton})
    public void onHeaderTitleViewButtonClicked() {
        if (this.presenter != null) {
            // A tap on the header button goes to showSettings.
            this.presenter.showSettings();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Refreshing is paused on every pause and onNetworkRestored is called on every resume;
        // both calls assume onCreate has set presenter.
        this.presenter.pauseRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.presenter.onNetworkRestored();
    }

    @OnClick(value={R.id.showChooseIndicatorsViewButton})
    public void onShowChooseIndicatorsViewButtonClicked() {
        if (this.presenter != null) {
            this.presenter.showIndicators();
        }
    }

    @Override
    public void hideUpdateIndicatorsView() {
        if (this.mUpdateIndicatorsView != null) {
            this.mUpdateIndicatorsView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showSelector(ArrayList<String> states, int selectedIndex, String ordersType, String tradingMarket, String market) {
        if (this.mChartOrdersRootLayout != null) {
            if (this.mOrderStateSpinner != null) {
                // The spinner lists the given states with this screen's item and drop-down
                // layouts; choosing an item forwards its position to selectOrderTab.
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(this.context, R.layout.spinner_main_item_v2, states);
                adapter.setDropDownViewResource(R.layout.spinner_v2_layout);
                this.mOrderStateSpinner.setAdapter(adapter);
                this.mOrderStateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                        NewChartsIndicatorsDetailRDActivity.this.presenter.selectOrderTab(position);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });
                // The listener is attached before the initial selection is applied.
                this.mOrderStateSpinner.setSelection(selectedIndex);
                try {
                    // The popup background is tinted with the theme background colour; any failure
                    // keeps the spinner's default background.
                    Drawable drawable = this.getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult);
                    DrawableCompat.setTint(drawable, AppUtils.resolveThemeColor(this.context, R.attr.backgroundPrimaryColor));
                    this.mOrderStateSpinner.setPopupBackgroundDrawable(drawable);
                }
                catch (Exception exception) {
                }
            }
            Fragment fragment = null;
            // ordersType picks the fragment: open_orders, closed_orders or positions, matched
            // case-insensitively; any other value, or null, adds no fragment.
            if (ordersType != null) {
                if (ordersType.equalsIgnoreCase("open_orders")) {
                    fragment = new OpenOrdersRDFragment();
                } else if (ordersType.equalsIgnoreCase("closed_orders")) {
                    fragment = new ClosedOrdersRDFragment();
                } else if (ordersType.equalsIgnoreCase("positions")) {
                    fragment = new MarginPositionsRDFragment();
                }
            }
            if (fragment != null) {
                // Arguments: isHidden from the field, isReduced false and isChartDetail true, plus
                // both market names.
                Bundle bundle = new Bundle();
                bundle.putBoolean("isHidden", this.isHidden);
                bundle.putBoolean("isReduced", false);
                bundle.putBoolean("isChartDetail", true);
                bundle.putString("tradingMarket", tradingMarket);
                bundle.putString("market", market);
                fragment.setArguments(bundle);
                try {
                    FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.chartOrdersRootLayout, fragment, fragment.getClass().getName());
                    // commit runs inside the try, so an exception from it, such as committing
                    // after the state was saved, is swallowed.
                    transaction.commit();
                }
                catch (Exception exception) {
                }
            }
        }
    }

    @Override
    public void hideChartLoading() {
        if (this.mChartLoadingView != null) {
            this.mChartLoadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void clearMainIndicatorsValues() {
        if (this.mMainIndicatorsValuesContainer != null) {
            this.mMainIndicatorsValuesView.removeAllViews();
            this.mMainIndicatorsValuesContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateSubIndicators2Chart(ArrayList<Candle> candles, ArrayList<Indicator> indicators, boolean refresh) {
        if (this.mSubIndicators2Chart != null) {
            boolean firstLoad = true;
            if (refresh) {
                // Refresh path: the attached data is rewritten with an empty chart type and
                // refresh true, without setData.
                IndicatorChartHelper.updateIndicatorData(this.context, this.subIndicators2Data, "", indicators, true);
                this.mSubIndicators2Chart.notifyDataSetChanged();
                this.mSubIndicators2Chart.invalidate();
            } else {
                this.mSubIndicators2Chart.resetTracking();
                // Unlike the main chart, this draw order includes bars, painted after candles and
                // before lines.
                this.mSubIndicators2Chart.setDrawOrder(new CombinedChart.DrawOrder[]{CombinedChart.DrawOrder.CANDLE, CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.SCATTER});
                if (candles != null && !candles.isEmpty()) {
                    // As on the volume chart, "first load" means the chart holds no line data:
                    // the very first call and after clearSubIndicators2Chart.
                    if (this.mSubIndicators2Chart.getLineData() == null) {
                        AxisBase xAxis = this.mSubIndicators2Chart.getXAxis();
                        xAxis.setGranularity(1.0f);
                        xAxis.setAxisMinimum(0.0f);
                        xAxis.setAxisMaximum(candles.size() + 7);
                        this.mSubIndicators2Chart.setVisibleXRangeMinimum(100.0f);
                        this.mSubIndicators2Chart.setAutoScaleMinMaxEnabled(true);
                        this.mSubIndicators2Chart.zoom(5.0f, 0.0f, 0.0f, 0.0f);
                    } else {
                        firstLoad = false;
                    }
                    // Indicator series are built into subIndicators2Data with refresh false and
                    // then attached with setData.
                    IndicatorChartHelper.updateIndicatorData(this.context, this.subIndicators2Data, "", indicators, false);
                    this.mSubIndicators2Chart.setData(this.subIndicators2Data);
                    if (firstLoad) {
                        this.mSubIndicators2Chart.centerViewTo(candles.size(), 100.0f, YAxis.AxisDependency.LEFT);
                        this.mSubIndicators2Chart.invalidate();
                    } else {
                        this.mSubIndicators2Chart.invalidate();
                    }
                } else {
                    this.clearSubIndicators2Chart();
                }
            }
        }
    }

    @Override
    public void showSubIndicatorsChart() {
        if (this.mSubIndicatorsChartContainer != null) {
            this.mSubIndicatorsChartContainer.setVisibility(View.VISIBLE);
        }
    }

}

/*
 * Runs the chart screen of one market as an Android fragment view. It creates a
 * TradeChartPresenter in onActivityCreated, which then drives the screen through the
 * TradeScreenLite callbacks. Three CombinedCharts share the chart area: the main price chart with
 * overlays, a volume sub-chart and a second indicator sub-chart. The setup methods configure each
 * chart and link it to the other two for highlights and gestures, and the update methods then fill
 * them. Other tabs replace the chart area with a depth chart and order book rows, or with an
 * orders area that hosts a child fragment picked from a spinner. Taps on buttons and popups are
 * forwarded to the presenter, and the shared CombinedData fields must exist from the setup methods
 * before any update method runs.
 */
package com.zalvelio.forbittrex.modules.newcharts.presentation.ui.fragment;

import android.content.Context;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.alerts.model.PriceAlert;
import app.ui.base.ViewFragment;
import app.ui.callback.TradeScreenLite;
import app.chart.adapter.OrderBookAdapter;
import app.chart.presenter.TradeChartPresenter;
import app.exchange.model.OrderBooks;
import app.exchange.model.Rate;
import app.exchange.model.Candle;
import app.chart.indicator2.Indicator;
import app.chart.style.AppUtils;
import app.chart.style.ChartConstants;
import app.chart.style.DialogHelper;
import app.chart.style.IndicatorChartHelper;
import app.chart.style.IndicatorNames;

import com.bumptech.glide.Glide;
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
 * Bound view fields are null until onCreateView binds them and again after onDestroy unbinds them,
 * which is why most view methods check a view for null before touching it.
 */
public class TimeChartRDNewFragment extends ViewFragment implements TradeScreenLite {

    /**
     * Created in onActivityCreated and released in onDestroy; the chart listeners and click
     * handlers check it for null before forwarding.
     */
    private TradeChartPresenter presenter;
    /**
     * Mirrors the fragment's hidden state from onHiddenChanged; showSelectorLite passes it on to
     * the child orders fragment as isHidden.
     */
    private boolean hidden;
    /**
     * Returned by ButterKnife.bind in onCreateView and used in onDestroy to release the view
     * bindings.
     */
    private Unbinder unbinder;

    /**
     * Host activity, cast in onActivityCreated; popups, inflaters, identifier lookups and child
     * fragment transactions all go through it.
     */
    private AppCompatActivity activity;
    /**
     * These formats are built without a Locale, so they use the default locale. In
     * updateMainChart, timeFormat labels x ticks of closed candles and dateFormat labels the
     * others; detailDateFormat feeds the candle detail overlay.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm dd-MM");
    private SimpleDateFormat detailDateFormat = new SimpleDateFormat("dd-MM HH:mm");
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yy");

    /**
     * These start as empty strings, but Bundle.getString returns null for a missing key, so after
     * onActivityCreated they can be null.
     */
    private String tradingMarket = "";
    private String market = "";
    /**
     * When true, showChartView stretches the depth and orders panes to fill the scroll view below
     * the bottom view.
     */
    private boolean reduced = false;

    /**
     * Created by the three setup methods and then changed in place through IndicatorChartHelper,
     * so each chart keeps being handed the same instance across reloads.
     */
    private CombinedData indicatorsData;
    private CombinedData subIndicatorsData;
    private CombinedData subIndicators2Data;

    /**
     * The fields below are bound by ButterKnife from fragment_time_chart_new_rd in onCreateView.
     */
    @BindView(R.id.enhancedChartViewContainer)
    ViewGroup mEnhancedChartViewContainer;
    @BindView(R.id.enhancedChartDetailInfoContainer)
    ViewGroup mEnhancedChartDetailInfoContainer;
    @BindView(R.id.fullScreenChartLoadingView)
    ProgressBar mFullScreenChartLoadingView;
    @BindView(R.id.orderbookChart)
    LineChart mOrderBookChart;
    @BindView(R.id.showChooseIndicatorsViewButtonContainer)
    ViewGroup mShowChooseIndicatorsViewButtonContainer;
    @BindView(R.id.chartIntervalButtonContainer)
    ViewGroup mChartIntervalButtonContainer;
    @BindView(R.id.createIndicatorContainer)
    ViewGroup mCreateIndicatorContainer;
    @BindView(R.id.updateIndicatorsViewContainer)
    ViewGroup mUpdateIndicatorsViewContainer;
    @BindView(R.id.saveCreateIndicatorViewButton)
    TextView mSaveCreateIndicatorViewButton;
    @BindView(R.id.createIndicatorTitle)
    TextView mCreateIndicatorTitle;
    @BindView(R.id.createIndicatorView)
    View mCreateIndicatorView;
    @BindView(R.id.updateIndicatorsView)
    View mUpdateIndicatorsView;
    @BindView(R.id.loadingView)
    View mLoadingView;
    @BindView(R.id.chartLoadingView)
    View mChartLoadingView;
    @BindView(R.id.loadingImage)
    ImageView mLoadingImage;
    @BindView(R.id.chartLoadingImage)
    ImageView mChartLoadingImage;
    @BindView(R.id.subIndicatorValue)
    TextView mSubIndicatorValue;
    @BindView(R.id.mainIndicatorsValuesContainer)
    HorizontalScrollView mMainIndicatorsValuesContainer;
    @BindView(R.id.mainIndicatorsValuesView)
    ViewGroup mMainIndicatorsValuesView;
    @BindView(R.id.subIndicators2ValuesContainer)
    HorizontalScrollView mSubIndicators2ValuesContainer;
    @BindView(R.id.subIndicators2ValuesView)
    ViewGroup mSubIndicators2ValuesView;
    @BindView(R.id.subIndicatorsChartContainer)
    ViewGroup mSubIndicatorsChartContainer;
    @BindView(R.id.subIndicators2ChartContainer)
    ViewGroup mSubIndicators2ChartContainer;
    @BindView(R.id.mainIndicatorsChartContainer)
    ViewGroup mMainIndicatorsChartContainer;
    @BindView(R.id.chartIntervalButton)
    TextView mChartIntervalButton;
    @BindView(R.id.chartCandleButton)
    TextView mChartCandleButton;
    @BindView(R.id.chartLineButton)
    TextView mChartLineButton;
    @BindView(R.id.chartOrdersButton)
    TextView mChartOrdersButton;
    @BindView(R.id.chartDepthButton)
    TextView mChartDepthButton;
    @BindView(R.id.depthContainer)
    ViewGroup mDepthContainer;
    @BindView(R.id.openTradesContainer)
    ViewGroup mOpenTradesContainer;
    @BindView(R.id.orderbookContainer)
    ViewGroup mOrderbookContainer;
    @BindView(R.id.ordersContainer)
    ViewGroup mOrdersContainer;
    @BindView(R.id.orderStateSpinner)
    Spinner mOrderStateSpinner;
    @BindView(R.id.chartOrdersRootLayout)
    FrameLayout mChartOrdersRootLayout;
    @BindView(R.id.chartFullScreenButton)
    ImageView mChartFullScreenButton;
    @BindView(R.id.chartContainer)
    ViewGroup mChartContainer;
    @BindView(R.id.chartFullScreenButtonContainer)
    ViewGroup mChartFullScreenButtonContainer;
    @BindView(R.id.chartOrderBookButtonContainer)
    ViewGroup mChartOrderBookButtonContainer;
    @BindView(R.id.chartOpenTradesButtonContainer)
    ViewGroup mChartOpenTradesButtonContainer;
    @BindView(R.id.mainSrollView)
    ScrollView mMainSrollView;
    @BindView(R.id.openTradesRecyclerView)
    RecyclerView mOpenTradesRecyclerView;
    @BindView(R.id.bottomView)
    RelativeLayout mBottomView;
    /**
     * The main chart and the two sub-charts; each chart's highlight and gesture listeners are
     * given all three charts, with the owning chart first.
     */
    @BindView(R.id.indicatorsChart)
    CombinedChart mIndicatorsChart;
    @BindView(R.id.subIndicatorsChart)
    CombinedChart mSubIndicatorsChart;
    @BindView(R.id.subIndicators2Chart)
    CombinedChart mSubIndicators2Chart;

    /**
     * Number of candles in the last full main-chart load; the scale listener passes it to
     * IndicatorChartHelper.getScaledPadding.
     */
    private int candleCount = 0;

    /**
     * Text views of the candle detail overlay that showCandleDetails fills.
     */
    @BindView(R.id.chartDetailInfoDateValue)
    TextView mChartDetailInfoDateValue;
    @BindView(R.id.chartDetailInfoOpenValue)
    TextView mChartDetailInfoOpenValue;
    @BindView(R.id.chartDetailInfoHighValue)
    TextView mChartDetailInfoHighValue;
    @BindView(R.id.chartDetailInfoLowValue)
    TextView mChartDetailInfoLowValue;
    @BindView(R.id.chartDetailInfoCloseValue)
    TextView mChartDetailInfoCloseValue;
    @BindView(R.id.chartDetailInfoChangePerValue)
    TextView mChartDetailInfoChangePerValue;
    @BindView(R.id.chartDetailInfoVolumeValue)
    TextView mChartDetailInfoVolumeValue;

    /**
     * Shows the chart spinner and loads the animated loading GIF into it with Glide on every call;
     * hideChartLoading only hides the container again.
     */
    @Override
    public void showChartLoading() {
        if (mChartLoadingView != null) {
            mChartLoadingView.setVisibility(View.VISIBLE);
            Glide.with(context).asGif().load(R.raw.loading).into(mChartLoadingImage);
        }
    }

    @Override
    public void hideSubIndicators2Chart() {
        if (mSubIndicators2ChartContainer != null)
            mSubIndicators2ChartContainer.setVisibility(View.GONE);
    }

    /**
     * Reads the x value of the main chart's first highlight, which is a candle index, and
     * truncates it; a highlight at x 42.0 gives 42. Returns -1 when the chart is unbound or
     * nothing is highlighted.
     */
    @Override
    public int getHighlightedIndex() {
        if (mIndicatorsChart != null) {
            if (mIndicatorsChart.getHighlighted() != null && mIndicatorsChart.getHighlighted().length > 0) {
                float mFrom = mIndicatorsChart.getHighlighted()[0].getX();
                return (int) mFrom;
            }
        }
        return -1;
    }

    /**
     * The old trade order markers are cleared first on every call, so a null or empty list removes
     * all markers before the redraw.
     */
    @Override
    public void showChartOrders(ArrayList<ChartTradeOrder> orders) {
        if (mIndicatorsChart != null) {
            mIndicatorsChart.clearTradeOrders();
            if (orders != null)
                for (ChartTradeOrder order : orders) {
                    mIndicatorsChart.addTradeOrder(order);
                }
            mIndicatorsChart.invalidate();
        }
    }

    @Override
    public void setSubIndicatorValue(String value) {
        if (mSubIndicatorValue != null)
            mSubIndicatorValue.setText(value);
    }

    /**
     * Depth chart styling and drawing go through the static helpers of OrderBookRDFragment, so
     * this screen and that fragment share the same code for it.
     */
    @Override
    public void setupChart() {
        OrderBookRDFragment.setupDepthChart(context, mOrderBookChart);
    }

    @Override
    public void showOrder(OrderBooks orderBooks) {
        OrderBookRDFragment.showDepth(context, mOrderBookChart, orderBooks);
    }

    @Override
    public void showCharts(ArrayList<Rate> bids, ArrayList<Rate> asks, String tradingMarket, String currencySymbol, int decimals, int numDecimalsChart) {
        // The open-trades tab lists the book's rows, best bid and best ask first.
        if (mOpenTradesRecyclerView != null) {
            // A new adapter and layout manager are set on every call, so each update rebuilds the
            // whole list from the given bids and asks.
            mOpenTradesRecyclerView.setAdapter(new OrderBookAdapter(getActivity(), bids, asks, tradingMarket, currencySymbol, decimals, numDecimalsChart));
            mOpenTradesRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        }
    }

    @Override
    public void onRefresh() {
    }

    /**
     * Same pattern as showChartLoading, for the full-screen loading view and its own image.
     */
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
    public void setupIndicatorsChart() {
        // Sets up the main chart and its listeners, then creates indicatorsData. updateMainChart
        // and both updateIndicatorsChart overloads use indicatorsData, so this must run before any
        // of them.
        if (mIndicatorsChart != null) {
                mIndicatorsChart.setNoDataText("");
                mIndicatorsChart.getDescription().setEnabled(false);
                mIndicatorsChart.setMaxVisibleValueCount(5);
                // Pinch and scaling on both axes are on for the main chart only; the sub-chart
                // setups turn pinch zoom and dragging off and pass their charts to the gesture
                // syncers instead.
                mIndicatorsChart.setPinchZoom(true);
                mIndicatorsChart.setScaleEnabled(true);
                mIndicatorsChart.setScaleYEnabled(true);
                mIndicatorsChart.setScaleXEnabled(true);
                // Double tap zoom is off, and the syncer's onDoubleTapAction below is empty, so a
                // double tap does nothing extra.
                mIndicatorsChart.setDoubleTapToZoomEnabled(false);
                mIndicatorsChart.setDrawGridBackground(false);

                XAxis x = mIndicatorsChart.getXAxis();
                x.setPosition(XAxis.XAxisPosition.BOTTOM);
                x.setDrawGridLines(false);
                x.setGridColor(Color.parseColor("#3E424B"));
                x.setTextColor(Color.parseColor("#878d9b"));
                x.setTextSize(9);
                x.setTypeface(androidx.core.content.res.ResourcesCompat.getFont(context, R.font.din));
                x.enableGridDashedLine(5, 15, 0);
                x.setYOffset(2);

                // The left axis is disabled and the right axis, drawn inside the plot, carries the
                // price labels with up to four of them; the sub-chart setups copy this layout with
                // two labels.
                YAxis leftAxis = mIndicatorsChart.getAxisLeft();
                leftAxis.setEnabled(false);

                YAxis rightAxis = mIndicatorsChart.getAxisRight();
                rightAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
                rightAxis.setGridColor(Color.parseColor("#3E424B"));
                rightAxis.setTextColor(Color.parseColor("#878d9b"));
                rightAxis.setTextSize(9);
            rightAxis.setLabelCount(4, false);
                rightAxis.setTypeface(androidx.core.content.res.ResourcesCompat.getFont(context, R.font.din));
                rightAxis.enableGridDashedLine(5, 15, 0);
                rightAxis.setAxisLineColor(com.andrognito.patternlockview.utils.ResourceUtils.getColor(context, R.color.full_transparent));
                rightAxis.setEnabled(true);
                // Offsets are in pixels: 20 at the top and 40 at the bottom, where the x-axis
                // labels sit, and none at the sides, so the inside-chart labels overlap the plot.
                // The sub-charts use no bottom offset.
                mIndicatorsChart.setViewPortOffsets(0, 20, 0, 40);
                mIndicatorsChart.getAxisRight().setXOffset(5);
                mIndicatorsChart.getLegend().setEnabled(false);
                // A minimum X scale of 2 stops the user from zooming out past half of the x range.
                mIndicatorsChart.setScaleMinima(2.0f, 1.0f);
                // CombinedOverlayRenderer replaces the library's default renderer; it gets the
                // chart, its animator, its viewport handler, 9sp converted to pixels and the
                // context, while the sub-charts pass 8sp.
                mIndicatorsChart.setRenderer(new CombinedOverlayRenderer(mIndicatorsChart, mIndicatorsChart.getAnimator(), mIndicatorsChart.getViewPortHandler(), AppUtils.spToPx(context, 9), context));
                // HighlightTouchListener decides when tap highlighting is allowed; its two
                // callbacks only switch setHighlightPerTapEnabled on this chart.
                mIndicatorsChart.setOnTouchListener(new HighlightTouchListener(mIndicatorsChart, new HighlightTouchListener.TouchCallback() {
                    @Override
                    public void onHighlightRequested() {
                        mIndicatorsChart.setHighlightPerTapEnabled(true);
                    }

                    @Override
                    public void onHighlightCleared() {
                        mIndicatorsChart.setHighlightPerTapEnabled(false);
                    }
                }));
                // A selected entry's x is truncated to a candle index, so x 17.0 calls
                // presenter.onCandleSelected(17); clearing the selection calls
                // presenter.refreshAll. The listener gets this chart first and the two sub-charts
                // after it.
                mIndicatorsChart.setOnChartValueSelectedListener(new HighlightSyncListener(new HighlightSyncListener.SelectionListener() {
                    @Override
                    public void onEntrySelected(Entry entry) {
                        if (entry != null) {
                            int index = (int) entry.getX();
                            if (presenter != null)
                                presenter.onCandleSelected(index);
                        }
                    }

                    @Override
                    public void onSelectionCleared() {
                        if (presenter != null) {
                            presenter.refreshAll();
                        }
                    }
                }, mIndicatorsChart, mSubIndicatorsChart, mSubIndicators2Chart));

                // The syncer receives this chart first and the sub-charts after it; the boundary
                // and double-tap hooks are empty, so reaching either end of the data triggers
                // nothing here.
                ChartGestureSyncer chartGestureSyncer = new ChartGestureSyncer(new ChartGestureSyncer.BoundaryListener() {
                    @Override
                    public void onBoundaryReached(float x, boolean isStart) {

                    }
                }, mIndicatorsChart, mSubIndicatorsChart, mSubIndicators2Chart) {
                    @Override
                    public void onDoubleTapAction(MotionEvent me) {

                    }
                };

                // On zoom, the right padding of all three x-axes follows the current scale
                chartGestureSyncer.setScaleListener(new ChartGestureSyncer.ScaleListener() {
                    @Override
                    public void onScale(float scaleX, float scaleY) {
                        ViewPortHandler viewPortHandler = mIndicatorsChart.getViewPortHandler();
                        if (viewPortHandler != null) {
                            // Any zoom lifts the 60-unit minimum visible range that the full loads
                            // set on all three charts, so they can then zoom in past it.
                            mIndicatorsChart.setVisibleXRangeMinimum(0);
                            mSubIndicatorsChart.setVisibleXRangeMinimum(0);
                            mSubIndicators2Chart.setVisibleXRangeMinimum(0);

                            // The same value becomes the x-axis maximum of all three charts, which
                            // keeps their x ranges equal while zooming. Only this chart's syncer
                            // gets a scale listener in this class.
                            float currentScale = viewPortHandler.getScaleX();
                            int scaledPadding = IndicatorChartHelper.getScaledPadding(currentScale, candleCount);
                            XAxis xAxis = mIndicatorsChart.getXAxis();
                            xAxis.setAxisMaximum(scaledPadding);
                            mSubIndicatorsChart.getXAxis().setAxisMaximum(scaledPadding);
                            mSubIndicators2Chart.getXAxis().setAxisMaximum(scaledPadding);
                        }
                    }
                });
                mIndicatorsChart.setOnChartGestureListener(chartGestureSyncer);
                // A fresh object replaces indicatorsData; the chart keeps drawing the old one
                // until the next update passes the new one to setData.
                indicatorsData = new CombinedData();
        }
    }

    @Override
    public void hideChartLoading() {
        if (mChartLoadingView != null) {
            mChartLoadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires the host to be an AppCompatActivity; any other host throws
        // ClassCastException here.
        activity = (AppCompatActivity) getActivity();
        AppUtils.applyLocale(activity.getBaseContext());

        Bundle args = getArguments();
        // Stays an empty string without arguments, and becomes null when arguments exist but lack
        // the key.
        String selectedTradingMode = "";
        if (args != null) {
            tradingMarket = args.getString("tradingMarket");
            market = args.getString("market");
            selectedTradingMode = args.getString("selectedTradingMode");
        }

        // The presenter is created here, and onResume and onPause use it without a null check.
        presenter = new TradeChartPresenter(this, context, activity, tradingMarket, market, selectedTradingMode);
        // Each time the fragment's activity is created, the presenter logs a chart opening and
        // hidden is reset to false.
        presenter.logChartOpened();
        hidden = false;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the fragment for options menu callbacks from the host activity.
        setHasOptionsMenu(true);
    }

    /**
     * Sets up the toolbar for a tab. candle_stick and linear show the interval button, labelled
     * from ChartConstants.intervals, and the indicators button when showIndicators is true. depth
     * shows the order book and open trades toggles, and orders shows only the state spinner. Tab
     * names match case-insensitively, each known tab selects one of the four tab buttons, and
     * nothing happens when either type is null.
     */
    @Override
    public void setChartMode(String mChartTabType, String mOrderBookTabType, int mChartInterval, boolean showIndicators) {
        if (mChartTabType != null && mOrderBookTabType != null) {
            if (mChartTabType.equalsIgnoreCase("candle_stick")) {
                // mChartInterval must be a valid index into ChartConstants.intervals, or this throws.
                String intervalString = ChartConstants.intervals[mChartInterval];
                mChartIntervalButton.setText(intervalString);
                mChartIntervalButton.setSelected(true);
                mChartIntervalButtonContainer.setVisibility(View.VISIBLE);

                if (showIndicators)
                    mShowChooseIndicatorsViewButtonContainer.setVisibility(View.VISIBLE);
                else mShowChooseIndicatorsViewButtonContainer.setVisibility(View.GONE);

                mChartOrderBookButtonContainer.setVisibility(View.GONE);
                mChartOpenTradesButtonContainer.setVisibility(View.GONE);
                mChartFullScreenButtonContainer.setVisibility(View.GONE);

                mOrderStateSpinner.setVisibility(View.GONE);

                mChartCandleButton.setSelected(true);
                mChartLineButton.setSelected(false);
                mChartDepthButton.setSelected(false);
                mChartOrdersButton.setSelected(false);

            } else if (mChartTabType.equalsIgnoreCase("linear")) {

                String intervalString = ChartConstants.intervals[mChartInterval];
                mChartIntervalButton.setText(intervalString);
                mChartIntervalButton.setSelected(true);
                mChartIntervalButtonContainer.setVisibility(View.VISIBLE);

                if (showIndicators)
                    mShowChooseIndicatorsViewButtonContainer.setVisibility(View.VISIBLE);
                else mShowChooseIndicatorsViewButtonContainer.setVisibility(View.GONE);

                mChartOrderBookButtonContainer.setVisibility(View.GONE);
                mChartOpenTradesButtonContainer.setVisibility(View.GONE);
                mChartFullScreenButtonContainer.setVisibility(View.GONE);

                mOrderStateSpinner.setVisibility(View.GONE);

                mChartCandleButton.setSelected(false);
                mChartLineButton.setSelected(true);
                mChartDepthButton.setSelected(false);
                mChartOrdersButton.setSelected(false);


            } else if (mChartTabType.equalsIgnoreCase("depth")) {

                mChartIntervalButtonContainer.setVisibility(View.GONE);
                mShowChooseIndicatorsViewButtonContainer.setVisibility(View.GONE);
                mChartOrderBookButtonContainer.setVisibility(View.VISIBLE);
                mChartOpenTradesButtonContainer.setVisibility(View.VISIBLE);
                mChartFullScreenButtonContainer.setVisibility(View.GONE);

                mOrderStateSpinner.setVisibility(View.GONE);

                // Two separate checks: an order book type other than orderbook or open_trades
                // leaves both toggles' selection as it was.
                if (mOrderBookTabType.equalsIgnoreCase("orderbook")) {
                    mChartOrderBookButtonContainer.setSelected(true);
                    mChartOpenTradesButtonContainer.setSelected(false);
                }

                if (mOrderBookTabType.equalsIgnoreCase("open_trades")) {
                    mChartOrderBookButtonContainer.setSelected(false);
                    mChartOpenTradesButtonContainer.setSelected(true);
                }

                mChartCandleButton.setSelected(false);
                mChartLineButton.setSelected(false);
                mChartDepthButton.setSelected(true);
                mChartOrdersButton.setSelected(false);
            } else if (mChartTabType.equalsIgnoreCase("orders")) {

                mChartIntervalButtonContainer.setVisibility(View.GONE);
                mShowChooseIndicatorsViewButtonContainer.setVisibility(View.GONE);
                mChartOrderBookButtonContainer.setVisibility(View.GONE);
                mChartOpenTradesButtonContainer.setVisibility(View.GONE);
                mChartFullScreenButtonContainer.setVisibility(View.GONE);

                mOrderStateSpinner.setVisibility(View.VISIBLE);

                mChartCandleButton.setSelected(false);
                mChartLineButton.setSelected(false);
                mChartDepthButton.setSelected(false);
                mChartOrdersButton.setSelected(true);
            }

            // Runs for every tab type; in the depth and orders branches the button is already
            // gone, and an unknown tab type still gets it hidden here.
            if (!showIndicators) {
                mShowChooseIndicatorsViewButtonContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void scrollToSubIndicators2Chart() {
        if (mMainSrollView != null) {
            // The rectangle is in the container's own coordinates, so it spans the whole container
            // and the scroll view ancestor scrolls until all of it is on screen;
            // scrollToSubIndicatorsChart does the same for the first sub-chart.
            Rect rect = new Rect(0, 0, mSubIndicators2ChartContainer.getWidth(), mSubIndicators2ChartContainer.getHeight());
            mSubIndicators2ChartContainer.requestRectangleOnScreen(rect, false);
        }
    }

    @Override
    public void scrollToSubIndicatorsChart() {
        if (mMainSrollView != null) {
            Rect rect = new Rect(0, 0, mSubIndicatorsChartContainer.getWidth(), mSubIndicatorsChartContainer.getHeight());
            mSubIndicatorsChartContainer.requestRectangleOnScreen(rect, false);
        }
    }

    @Override
    public void resizeIndicatorCharts(boolean showSubIndicators, boolean showSubIndicators2) {
        // Each visible sub chart takes a third of the height, or a sixth when both are shown
        int totalHeight = mEnhancedChartViewContainer.getHeight();
        // Uses the container's current height, so a call before layout, when that height is 0,
        // sets every height to 0. With totalHeight 1200 and both sub-charts on, each gets 1200 / 2
        // / 3 = 200 and the main chart 800; with one, it gets 400 and the main chart 800. Integer
        // division drops remainders: 1000 gives 166 each and 668 for the main chart.
        int mainHeight;
        if (showSubIndicators) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSubIndicatorsChartContainer.getLayoutParams();
            int subHeight;
            if (showSubIndicators2) {
                subHeight = totalHeight / 2 / 3;
            } else {
                subHeight = totalHeight / 3;
            }
            params.height = subHeight;
            mainHeight = totalHeight - subHeight;
            mSubIndicatorsChartContainer.setLayoutParams(params);
        } else {
            mainHeight = totalHeight;
        }
        if (showSubIndicators2) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSubIndicators2ChartContainer.getLayoutParams();
            int sub2Height;
            if (showSubIndicators) {
                sub2Height = totalHeight / 2 / 3;
            } else {
                sub2Height = totalHeight / 3;
            }
            params.height = sub2Height;
            mainHeight -= sub2Height;
            mSubIndicators2ChartContainer.setLayoutParams(params);
        }
        // The main chart gets whatever the sub-charts did not take, so the three heights always
        // add up to totalHeight.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mMainIndicatorsChartContainer.getLayoutParams();
        params.height = mainHeight;
        mMainIndicatorsChartContainer.setLayoutParams(params);
    }

    @Override
    public void hideCreateIndicatorView() {
        if (mCreateIndicatorView != null) {
            mCreateIndicatorView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the create-indicator panel. With a name, IndicatorChartHelper inflates that
     * indicator's parameter views into mCreateIndicatorContainer and returns them, and the save
     * button's listener is replaced on each call to hand that list to
     * presenter.saveIndicatorParams. With a null name only the panel becomes visible, and the
     * title, fields and save action of an earlier call stay.
     */
    @Override
    public void showCreateIndicatorView(String indicatorName, ArrayList<Indicator> indicators) {
        if (mCreateIndicatorView != null) {
            mCreateIndicatorView.setVisibility(View.VISIBLE);
            if (indicatorName != null) {
                mCreateIndicatorTitle.setText(indicatorName);
                final ArrayList paramViews = IndicatorChartHelper.inflateIndicatorConfigViews(activity, indicatorName, indicators, mCreateIndicatorContainer, activity);
                mSaveCreateIndicatorViewButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (presenter != null)
                            presenter.saveIndicatorParams(paramViews);
                    }
                });
            }
        }
    }

    /**
     * Each ButterKnife click handler below forwards its tap to one presenter method and does
     * nothing while the presenter is null.
     */
    @OnClick(R.id.chartDepthTitleContainer)
    public void onChartDepthTitleContainerButtonClicked() {
        if (presenter != null) {
            presenter.showDepth();
        }
    }

    @OnClick(R.id.chartOrdersTitleContainer)
    public void onChartOrdersTitleContainerButtonClicked() {
        if (presenter != null) {
            presenter.showOpenOrders();
        }
    }

    @OnClick(R.id.chartLineTitleContainer)
    public void onChartLineTitleContainerButtonClicked() {
        if (presenter != null) {
            presenter.showLinear();
        }
    }

    @OnClick(R.id.chartCandleTitleContainer)
    public void onChartCandleTitleContainerButtonClicked() {
        if (presenter != null) {
            presenter.showCandleStick();
        }
    }

    @OnClick(R.id.chartFullScreenButtonContainer)
    public void onChartFullScreenButtonClicked() {
        if (presenter != null) {
            presenter.onStart();
        }
    }

    @OnClick(R.id.chartIntervalButtonContainer)
    public void onChartIntervalButtonClicked() {
        if (presenter != null) {
            presenter.refreshInterval();
        }
    }

    @OnClick(R.id.showChooseIndicatorsViewButtonContainer)
    public void onShowChooseIndicatorsViewButtonClicked() {
        if (presenter != null) {
            presenter.showIndicators();
        }
    }

    @OnClick(R.id.closeUpdateIndicatorsViewButton)
    public void onCloseUpdateIndicatorsViewButtonClicked() {
        if (presenter != null) {
            presenter.endOrderEdit();
        }
    }

    @OnClick(R.id.closeCreateIndicatorViewButton)
    public void onCloseCreateIndicatorViewButtonClicked() {
        if (presenter != null) {
            presenter.beginOrderEdit();
        }
    }

    @OnClick(R.id.chartOrderBookButtonContainer)
    public void onChartOrderBookButtonClicked() {
        if (presenter != null) {
            presenter.showOrderBook();
        }
    }

    @OnClick(R.id.chartOpenTradesButtonContainer)
    public void onChartOpenTradesButtonClicked() {
        if (presenter != null) {
            presenter.showDepthOpenTrades();
        }
    }

    /**
     * Unbinding nulls the ButterKnife-bound view fields, so any presenter callback that arrives
     * afterwards hits the null checks in the view methods; the presenter is released after that.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (unbinder != null) {
            unbinder.unbind();
        }

        if (presenter != null) {
            presenter.release();
        }
    }

    /**
     * onResume and onPause map the fragment lifecycle to presenter.onResume and presenter.onStop.
     */
    @Override
    public void onResume() {
        super.onResume();

        presenter.onResume();
    }


    /**
     * Shows the update panel and rebuilds its content on each call: the container is emptied
     * before a freshly inflated layout is added, so repeated calls do not stack copies. Overlay
     * and oscillator name buttons are filled in and shown, the sub1 group is hidden, and a tap
     * sends the button's name to presenter.showDepthOrders.
     */
    @Override
    public void showUpdateIndicatorsView() {
        if (mUpdateIndicatorsView != null) {
            mUpdateIndicatorsView.setVisibility(View.VISIBLE);
        }

        if (mUpdateIndicatorsViewContainer != null) {
            mUpdateIndicatorsViewContainer.removeAllViews();
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so the root's own layout attributes are ignored and the
            // container gives it default layout params when it is added below.
            View view = inflater.inflate(R.layout.update_indicators_layout, null);

            final OnClickListener mOptionListener = new OnClickListener() {
                public void onClick(View v) {
                    if (presenter != null) {
                        String selectedValue = (String) v.getTag();
                        presenter.showDepthOrders(selectedValue);
                    }
                }
            };

            // Buttons are found by id name: the Nth entry of IndicatorNames.overlayIndicators goes
            // to id indicator1_N, counting from 1. A name with no such id gets 0 from
            // getIdentifier, findViewById finds no view, and that name is skipped.
            int i = 1;
            for (String key : IndicatorNames.overlayIndicators) {
                String resourceName = "indicator1_" + i;
                int resourceId = getResources().getIdentifier(resourceName, "id", activity.getPackageName());
                TextView button = (TextView) view.findViewById(resourceId);
                if (button != null) {
                    button.setVisibility(View.VISIBLE);
                    button.setTag(key);
                    button.setText(key);
                    button.setOnClickListener(mOptionListener);
                }
                i++;
            }

            ViewGroup sub1IndicatorsContainer = (ViewGroup) view.findViewById(R.id.sub1IndicatorsContainer);
            sub1IndicatorsContainer.setVisibility(View.GONE);

            int j = 1;
            for (String key : IndicatorNames.oscillatorIndicators) {
                String resourceName = "indicator3_" + j;
                int resourceId = getResources().getIdentifier(resourceName, "id", activity.getPackageName());
                TextView button = (TextView) view.findViewById(resourceId);
                if (button != null) {
                    button.setVisibility(View.VISIBLE);
                    button.setTag(key);
                    button.setText(key);
                    button.setOnClickListener(mOptionListener);
                }
                j++;
            }


            mUpdateIndicatorsViewContainer.addView(view);
        }
    }

    @Override
    public void hideUpdateIndicatorsView() {
        if (mUpdateIndicatorsView != null) {
            mUpdateIndicatorsView.setVisibility(View.GONE);
        }
    }

    /**
     * Becoming visible again (isHidden false) makes the presenter reload; hiding only records the
     * flag.
     */
    @Override
    public void onHiddenChanged(boolean isHidden) {
        super.onHiddenChanged(isHidden);
        hidden = isHidden;
        if (!isHidden && presenter != null) {
            presenter.reload();
        }
    }

    /**
     * Shows one area for the tab and selects its button: the chart container for candle_stick and
     * linear, the depth container for depth and the orders container for orders. A null tab type,
     * or one matching none of these, changes nothing. In the depth branch the order book type
     * picks the order book pane or the open trades pane.
     */
    @Override
    public void showChartView(String mTabType, String mOrderbookTabType) {
        if (mChartContainer != null) {
            if (mTabType != null) {
                if (mTabType.equalsIgnoreCase("candle_stick")) {
                    mChartContainer.setVisibility(View.VISIBLE);
                    mChartCandleButton.setSelected(true);
                    mChartLineButton.setSelected(false);
                    mDepthContainer.setVisibility(View.GONE);
                    mChartDepthButton.setSelected(false);
                    mOrdersContainer.setVisibility(View.GONE);
                    mChartOrdersButton.setSelected(false);
                } else if (mTabType.equalsIgnoreCase("linear")) {
                    mChartCandleButton.setSelected(false);
                    mChartContainer.setVisibility(View.VISIBLE);
                    mChartLineButton.setSelected(true);
                    mDepthContainer.setVisibility(View.GONE);
                    mChartDepthButton.setSelected(false);
                    mOrdersContainer.setVisibility(View.GONE);
                    mChartOrdersButton.setSelected(false);
                } else if (mTabType.equalsIgnoreCase("depth")) {
                    mChartContainer.setVisibility(View.GONE);
                    mChartCandleButton.setSelected(false);
                    mChartLineButton.setSelected(false);
                    mDepthContainer.setVisibility(View.VISIBLE);
                    if (mOrderbookTabType.equalsIgnoreCase("orderbook")) {
                        mOrderbookContainer.setVisibility(View.VISIBLE);
                        mOpenTradesContainer.setVisibility(View.GONE);
                        // In reduced mode the depth pane fills the scroll view below the bottom
                        // view, with a floor of 100dp: a 1600px scroll view with bottomTop 1000
                        // gives 600px, while bottomTop 1550 gives the 100dp floor in pixels
                        // instead of 50.
                        if (reduced) {
                            int scrollHeight = mMainSrollView.getHeight();
                            int bottomTop = mBottomView.getTop() + mEnhancedChartViewContainer.getTop();
                            int bottomHeight = Math.max(AppUtils.dpToPx(100), scrollHeight - bottomTop);
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mDepthContainer.getLayoutParams();
                            params.height = bottomHeight;
                            mDepthContainer.setLayoutParams(params);
                        }
                    } else if (mOrderbookTabType.equalsIgnoreCase("open_trades")) {
                        mOrderbookContainer.setVisibility(View.GONE);
                        mOpenTradesContainer.setVisibility(View.VISIBLE);
                        if (reduced) {
                            // The new params match the parent and carry no RelativeLayout rules,
                            // so they replace both the height set by the order book case and any
                            // rules the old params held.
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            mDepthContainer.setLayoutParams(params);
                        }
                    }
                    mChartDepthButton.setSelected(true);
                    mOrdersContainer.setVisibility(View.GONE);
                    mChartOrdersButton.setSelected(false);
                } else if (mTabType.equalsIgnoreCase("orders")) {
                    mChartContainer.setVisibility(View.GONE);
                    mChartCandleButton.setSelected(false);
                    mChartLineButton.setSelected(false);
                    mDepthContainer.setVisibility(View.GONE);
                    mChartDepthButton.setSelected(false);
                    mOrdersContainer.setVisibility(View.VISIBLE);
                    mChartOrdersButton.setSelected(true);
                    // Same sizing as the reduced depth pane, but with a 300dp floor.
                    if (reduced) {
                        int scrollHeight = mMainSrollView.getHeight();
                        int bottomTop = mBottomView.getTop() + mEnhancedChartViewContainer.getTop();
                        int bottomHeight = Math.max(AppUtils.dpToPx(300), scrollHeight - bottomTop);
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mOrdersContainer.getLayoutParams();
                        params.height = bottomHeight;
                        mOrdersContainer.setLayoutParams(params);
                    }
                }

            }
        }
    }

    @Override
    public void showMainIndicatorsValues() {
        if (mMainIndicatorsValuesContainer != null)
            mMainIndicatorsValuesContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void setupSubIndicators2Chart() {
        // Sets up the second sub-chart the same way as the main chart, with its own listeners,
        // then creates subIndicators2Data. updateSubIndicators2Chart depends on that object existing.
        if (mSubIndicators2Chart != null) {

            {

                mSubIndicators2Chart.setNoDataText("");
                mSubIndicators2Chart.getDescription().setEnabled(false);
                mSubIndicators2Chart.setMaxVisibleValueCount(5);
                // Unlike the main chart, pinch zoom and dragging are off here; the chart is passed
                // to each of the three gesture syncers instead.
                mSubIndicators2Chart.setPinchZoom(false);
                mSubIndicators2Chart.setDoubleTapToZoomEnabled(false);
                mSubIndicators2Chart.setDrawGridBackground(false);
                mSubIndicators2Chart.setDragEnabled(false);

                XAxis x = mSubIndicators2Chart.getXAxis();
                x.setPosition(XAxis.XAxisPosition.BOTTOM);
                x.setDrawGridLines(false);
                // X labels take the theme's primary text color instead of the fixed color the main
                // chart uses.
                x.setTextColor(AppUtils.resolveThemeColor(context, R.attr.textPrimaryColor));
                x.setTextSize(9);
                x.setTypeface(androidx.core.content.res.ResourcesCompat.getFont(context, R.font.din));

                YAxis leftAxis = mSubIndicators2Chart.getAxisLeft();
                leftAxis.setEnabled(false);

                YAxis rightAxis = mSubIndicators2Chart.getAxisRight();
                rightAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
                rightAxis.setGridColor(Color.parseColor("#3E424B"));
                rightAxis.setTextColor(Color.parseColor("#878d9b"));
                rightAxis.setTextSize(9);
                rightAxis.setLabelCount(2, false);
                rightAxis.setTypeface(androidx.core.content.res.ResourcesCompat.getFont(context, R.font.din));
                rightAxis.enableGridDashedLine(5, 15, 0);
                rightAxis.setAxisLineColor(com.andrognito.patternlockview.utils.ResourceUtils.getColor(context, R.color.full_transparent));
                rightAxis.setEnabled(true);
                // No bottom offset, unlike the main chart's 40 pixels.
                mSubIndicators2Chart.setViewPortOffsets(0, 20, 0, 0);
                mSubIndicators2Chart.getAxisRight().setXOffset(5);
                mSubIndicators2Chart.getLegend().setEnabled(false);
                mSubIndicators2Chart.setScaleMinima(2.0f, 1.0f);
                mSubIndicators2Chart.setRenderer(new CombinedOverlayRenderer(mSubIndicators2Chart, mSubIndicators2Chart.getAnimator(), mSubIndicators2Chart.getViewPortHandler(), AppUtils.spToPx(context, 8), context));
                mSubIndicators2Chart.setOnTouchListener(new HighlightTouchListener(mSubIndicators2Chart, new HighlightTouchListener.TouchCallback() {
                    @Override
                    public void onHighlightRequested() {
                        mSubIndicators2Chart.setHighlightPerTapEnabled(true);
                    }

                    @Override
                    public void onHighlightCleared() {
                        mSubIndicators2Chart.setHighlightPerTapEnabled(false);
                    }
                }));
                // Listener order differs from the main chart: this chart comes first, then the
                // main chart and the first sub-chart.
                mSubIndicators2Chart.setOnChartValueSelectedListener(new HighlightSyncListener(new HighlightSyncListener.SelectionListener() {
                    @Override
                    public void onEntrySelected(Entry entry) {
                        if (entry != null) {
                            int index = (int) entry.getX();
                            if (presenter != null)
                                presenter.onCandleSelected(index);
                        }
                    }

                    @Override
                    public void onSelectionCleared() {
                        if (presenter != null) {
                            presenter.refreshAll();
                        }
                    }
                }, mSubIndicators2Chart, mIndicatorsChart, mSubIndicatorsChart));

                ChartGestureSyncer chartGestureSyncer = new ChartGestureSyncer(new ChartGestureSyncer.BoundaryListener() {
                    @Override
                    public void onBoundaryReached(float x, boolean isStart) {

                    }
                }, mSubIndicators2Chart, mIndicatorsChart, mSubIndicatorsChart) {
                    @Override
                    public void onDoubleTapAction(MotionEvent me) {

                    }
                };
                // No scale listener is set on this syncer, so the x-axis maximum changes only
                // through the main chart's scale callback.
                mSubIndicators2Chart.setOnChartGestureListener(chartGestureSyncer);
                subIndicators2Data = new CombinedData();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onStop();
    }

    @Override
    public void hideCandleDetails() {
        if (mEnhancedChartDetailInfoContainer != null)
            mEnhancedChartDetailInfoContainer.setVisibility(View.GONE);
    }

    public void clearIndicatorsChart() {
        // Empties the main chart and detaches its data. After this, the next full load in
        // updateMainChart sets everything up again.
        if (mIndicatorsChart != null) {
            mIndicatorsChart.invalidate();
            // clearValues runs only when data exists and empties the data object the chart holds,
            // which is indicatorsData after any update. clear and setData(null) then leave the
            // chart without data until updateMainChart sets it again.
            if (mIndicatorsChart.getData() != null) {
                mIndicatorsChart.clearValues();
            }
            mIndicatorsChart.clear();
            mIndicatorsChart.setData(null);
        }
    }

    /**
     * These skip clearValues, so subIndicatorsData and subIndicators2Data keep their series.
     * setData(null) still makes getBarData and getLineData return null, which the next full update
     * treats as a first fill.
     */
    public void clearSubIndicatorsChart() {
        if (mSubIndicatorsChart != null) {
            mSubIndicatorsChart.invalidate();
            mSubIndicatorsChart.clear();
            mSubIndicatorsChart.setData(null);
        }
    }

    public void clearSubIndicators2Chart() {
        if (mSubIndicators2Chart != null) {
            mSubIndicators2Chart.invalidate();
            mSubIndicators2Chart.clear();
            mSubIndicators2Chart.setData(null);
        }
    }

    /**
     * Removes every value label and hides the row; updateSubIndicatorValues calls this when no
     * value is left to show.
     */
    public void clearSubIndicators2Values() {
        if (mSubIndicators2ValuesContainer != null) {
            mSubIndicators2ValuesView.removeAllViews();
            mSubIndicators2ValuesContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Public hook outside the TradeScreenLite overrides that asks the presenter to refresh the
     * candles.
     */
    public void reloadIndicators() {
        if (presenter != null) {
            presenter.refreshCandles();
        }
    }

    /**
     * Fills the detail overlay for the candle at index with date, open, high, low, close, change
     * against prevCandle and volume, then docks it on the side away from that candle. A null
     * candle changes nothing.
     */
    @Override
    public void showCandleDetails(int index, Candle candle, Candle prevCandle) {
        if (mEnhancedChartDetailInfoContainer != null && candle != null) {
            mEnhancedChartDetailInfoContainer.setVisibility(View.VISIBLE);
            String timeString;
            // Any failure reading or formatting the time, for example format throwing on a null
            // date, leaves timeString empty and hides the date row.
            try {
                Date date = candle.getTime();
                timeString = detailDateFormat.format(date);
            } catch (Exception ex) {
                ex.printStackTrace();
                timeString = "";
            }

            if (timeString != null && !timeString.isEmpty()) {
                mChartDetailInfoDateValue.setVisibility(View.VISIBLE);
                mChartDetailInfoDateValue.setText(timeString);
            } else mChartDetailInfoDateValue.setVisibility(View.GONE);

            mChartDetailInfoOpenValue.setText(AppUtils.formatDefault(candle.getOpen()));
            mChartDetailInfoHighValue.setText(AppUtils.formatDefault(candle.getHigh()));
            mChartDetailInfoLowValue.setText(AppUtils.formatDefault(candle.getLow()));
            mChartDetailInfoCloseValue.setText(AppUtils.formatDefault(candle.getClose()));

            // Without a previous candle the change shows "-" and keeps whatever text color it had
            // before.
            String changeString = "-";

            if (prevCandle != null) {
                double closeDouble = candle.getClose();
                double prevCloseDouble = prevCandle.getClose();
                double pc;
                // pc is always a magnitude, and only a rise gets "+": close 110 against 100 gives
                // (1.1 - 1) x 100 = 10 in green with "+", while close 90 against 100 gives (1 -
                // 0.9) x 100 = 10 in red with no sign added here. An equal close counts as a rise
                // and shows +0.
                if (closeDouble >= prevCloseDouble) {
                    pc = (closeDouble / prevCloseDouble - 1.0) * 100.0;
                    mChartDetailInfoChangePerValue.setTextColor(AppUtils.resolveThemeColor(context, R.attr.positiveGreen));
                    changeString = "+";
                } else {
                    pc = (1.0 - closeDouble / prevCloseDouble) * 100.0;
                    mChartDetailInfoChangePerValue.setTextColor(AppUtils.resolveThemeColor(context, R.attr.negativeRed));
                }
           changeString += AppUtils.formatNumberPrecision(pc, true, false, 2) + "%";
            }

            mChartDetailInfoChangePerValue.setText(changeString);

            mChartDetailInfoVolumeValue.setText(AppUtils.formatDefault(candle.getVolume()));

            // The overlay goes opposite the candle. With the view showing x 20 to 80, the center
            // is 50, so index 30 adds the right-align rule and index 50 or more removes it,
            // leaving the overlay's other layout rules to place it.
            float centerX = (mIndicatorsChart.getHighestVisibleX() + mIndicatorsChart.getLowestVisibleX()) / 2.0f;
            float identifierX = index;
            boolean onLeft = identifierX < centerX;

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mEnhancedChartDetailInfoContainer.getLayoutParams();
            if (onLeft) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            } else {
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }
        }
    }

    /**
     * Shows the message in a cancelable dialog titled with the attention string.
     */
    @Override
    public void showError(String message) {
        DialogHelper.showCancelableDialog(context, context.getString(R.string.attention), message, false);
    }

    @Override
    public void showSubIndicators2Chart() {
        if (mSubIndicators2ChartContainer != null)
            mSubIndicators2ChartContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Configures the volume sub-chart like setupSubIndicators2Chart: pinch zoom and dragging off,
     * theme-colored x labels, two right-axis labels, no bottom offset, and listeners that get this
     * chart first, then the main and second sub-chart. It then creates subIndicatorsData, which a
     * full load of updateSubIndicatorsChart calls clearValues on directly, so this must run first.
     */
    @Override
    public void setupSubIndicatorsChart() {
        if (mSubIndicatorsChart != null) {
            mSubIndicatorsChart.setNoDataText("");
            mSubIndicatorsChart.getDescription().setEnabled(false);
            mSubIndicatorsChart.setMaxVisibleValueCount(5);
            mSubIndicatorsChart.setPinchZoom(false);
            mSubIndicatorsChart.setDoubleTapToZoomEnabled(false);
            mSubIndicatorsChart.setDrawGridBackground(false);
            mSubIndicatorsChart.setDragEnabled(false);

            XAxis x = mSubIndicatorsChart.getXAxis();
            x.setPosition(XAxis.XAxisPosition.BOTTOM);
            x.setDrawGridLines(false);
            x.setTextColor(AppUtils.resolveThemeColor(context, R.attr.textPrimaryColor));
            x.setTextSize(9);
            x.setTypeface(androidx.core.content.res.ResourcesCompat.getFont(context, R.font.din));

            YAxis leftAxis = mSubIndicatorsChart.getAxisLeft();
            leftAxis.setEnabled(false);
            YAxis rightAxis = mSubIndicatorsChart.getAxisRight();
            rightAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
            rightAxis.setGridColor(Color.parseColor("#3E424B"));
            rightAxis.setTextColor(Color.parseColor("#878d9b"));
            rightAxis.setTextSize(9);
            rightAxis.setLabelCount(2, false);
            rightAxis.setTypeface(androidx.core.content.res.ResourcesCompat.getFont(context, R.font.din));
            rightAxis.enableGridDashedLine(5, 15, 0);
            rightAxis.setAxisLineColor(com.andrognito.patternlockview.utils.ResourceUtils.getColor(context, R.color.full_transparent));
            rightAxis.setEnabled(true);
            mSubIndicatorsChart.setViewPortOffsets(0, 20, 0, 0);
            mSubIndicatorsChart.getAxisRight().setXOffset(5);
            mSubIndicatorsChart.getLegend().setEnabled(false);
            mSubIndicatorsChart.setScaleMinima(2.0f, 1.0f);
            mSubIndicatorsChart.setRenderer(new CombinedOverlayRenderer(mSubIndicatorsChart, mSubIndicatorsChart.getAnimator(), mSubIndicatorsChart.getViewPortHandler(), AppUtils.spToPx(context, 8), context));
            mSubIndicatorsChart.setOnTouchListener(new HighlightTouchListener(mSubIndicatorsChart, new HighlightTouchListener.TouchCallback() {
                @Override
                public void onHighlightRequested() {
                    mSubIndicatorsChart.setHighlightPerTapEnabled(true);
                }

                @Override
                public void onHighlightCleared() {
                    mSubIndicatorsChart.setHighlightPerTapEnabled(false);
                }
            }));
            mSubIndicatorsChart.setOnChartValueSelectedListener(new HighlightSyncListener(new HighlightSyncListener.SelectionListener() {
                @Override
                public void onEntrySelected(Entry entry) {
                    if (entry != null) {
                        int index = (int) entry.getX();
                        if (presenter != null)
                            presenter.onCandleSelected(index);
                    }
                }

                @Override
                public void onSelectionCleared() {
                    if (presenter != null) {
                        presenter.refreshAll();
                    }
                }
            }, mSubIndicatorsChart, mIndicatorsChart, mSubIndicators2Chart));
            ChartGestureSyncer chartGestureSyncer = new ChartGestureSyncer(new ChartGestureSyncer.BoundaryListener() {
                @Override
                public void onBoundaryReached(float x, boolean isStart) {

                }
            }, mSubIndicatorsChart, mIndicatorsChart, mSubIndicators2Chart) {
                @Override
                public void onDoubleTapAction(MotionEvent me) {

                }
            };
            mSubIndicatorsChart.setOnChartGestureListener(chartGestureSyncer);
            subIndicatorsData = new CombinedData();
        }
    }

    /**
     * Hands the indicators for tag and the update flag to
     * IndicatorChartHelper.updateIndicatorData, which applies them to indicatorsData, then
     * reattaches the data so the chart recalculates its ranges before the redraw.
     */
    @Override
    public void updateIndicatorsChart(ArrayList<Indicator> indicators, String tag, boolean update) {
        if (mIndicatorsChart != null) {
            IndicatorChartHelper.updateIndicatorData(context, indicatorsData, tag, indicators, update);
            mIndicatorsChart.setData(indicatorsData);
            mIndicatorsChart.notifyDataSetChanged();
            mIndicatorsChart.invalidate();

        }
    }

    /**
     * Same as the three-argument overload with update false.
     */
    @Override
    public void updateIndicatorsChart(ArrayList<Indicator> indicators, String tag) {

        if (mIndicatorsChart != null) {
            IndicatorChartHelper.updateIndicatorData(context, indicatorsData, tag, indicators, false);
            mIndicatorsChart.setData(indicatorsData);
            mIndicatorsChart.notifyDataSetChanged();
            mIndicatorsChart.invalidate();
        }
    }

    @Override
    public void showSubIndicatorsChart() {
        if (mSubIndicatorsChartContainer != null) {
            mSubIndicatorsChartContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void clearMainIndicatorsValues() {
        if (mMainIndicatorsValuesContainer != null) {
            mMainIndicatorsValuesView.removeAllViews();
            mMainIndicatorsValuesContainer.setVisibility(View.GONE);
        }
    }

    /**
     * With update true the candles are applied to indicatorsData as a line or candle series and
     * the chart redraws, keeping its zoom and axes. With update false the chart is rebuilt: draw
     * order, x labels, axis range, zoom and a view centred past the last candle, or it is cleared
     * when there are no candles.
     */
    @Override
    public void updateMainChart(ArrayList<Candle> candles, String tag, boolean update) {
        if (mIndicatorsChart != null) {
            // The last candle's close goes to setLastPrice; a null or empty list passes 0.
            double lastPrice = 0;
            if (candles != null && !candles.isEmpty()) {
                lastPrice = candles.get(candles.size() - 1).getClose();
            }

            mIndicatorsChart.setLastPrice(lastPrice);

            if (update) {
                // Only the tag "linear", in any case, draws a line; every other tag, null
                // included, draws candles.
                if (tag != null && tag.equalsIgnoreCase("linear")) {
                    IndicatorChartHelper.updateMainLineData(context, indicatorsData, candles, true);
                } else {
                    IndicatorChartHelper.updateCandleData(context, indicatorsData, candles, true);
                }
                mIndicatorsChart.setData(indicatorsData);
                mIndicatorsChart.notifyDataSetChanged();
                mIndicatorsChart.invalidate();
            } else {
                final ArrayList<Candle> candlesInFinal = candles;
                // Candles are drawn first, then lines and then scatter points on top of them.
                CombinedChart.DrawOrder[] orders = {CombinedChart.DrawOrder.CANDLE, CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.SCATTER};
                mIndicatorsChart.resetTracking();
                mIndicatorsChart.setDrawOrder(orders);
                if (candles != null && !candles.isEmpty()) {
                    XAxis xAxis = mIndicatorsChart.getXAxis();
                    // x values are candle indices, so the label at x is the time of that candle.
                    // Indices at or past the end of the list, null candles and unreadable times
                    // give an empty label. Closed candles use timeFormat and the others
                    // dateFormat.
                    xAxis.setValueFormatter(new IAxisValueFormatter() {
                        @Override
                        public String getFormattedValue(float value, AxisBase axis) {
                            if (candlesInFinal.size() > value) {
                                Candle candle = candlesInFinal.get((int) value);
                                if (candle != null) {
                                    Date time = null;
                                    try {
                                        time = candle.getTime();
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                    if (time == null) {
                                        return "";
                                    }

                                    return candle.isClosed() ? timeFormat.format(time) : dateFormat.format(time);
                                }
                            }
                            return "";
                        }
                    });
                    xAxis.setGranularity(1.0f);
                    xAxis.setAxisMinimum(0);
                    // Seven empty slots follow the last candle: 100 candles give an x range of 0
                    // to 107, and candleCount keeps 100 for the scale listener, which later
                    // replaces this maximum.
                    xAxis.setAxisMaximum(candles.size() + 7);
                    candleCount = candles.size();

                    mIndicatorsChart.getAxisRight().setValueFormatter(new IAxisValueFormatter() {
                        @Override
                        public String getFormattedValue(float value, AxisBase axis) {
                            return AppUtils.formatRounded(value);
                        }
                    });
                    // The 60-unit minimum visible range and a fivefold X zoom set the initial
                    // view; the scale listener lifts that minimum on the first zoom gesture.
                    mIndicatorsChart.setVisibleXRangeMinimum(60);
                    mIndicatorsChart.setAutoScaleMinMaxEnabled(true);
                    mIndicatorsChart.zoom(5, 0, 0, 0);

                    // indicatorsData is emptied before the new price series goes in, so overlay
                    // series from the previous load are gone until updateIndicatorsChart is called
                    // again.
                    indicatorsData.clearValues();
                    if (tag != null && tag.equalsIgnoreCase("linear")) {
                        IndicatorChartHelper.updateMainLineData(context, indicatorsData, candles, false);
                    } else {
                        IndicatorChartHelper.updateCandleData(context, indicatorsData, candles, false);
                    }
                    mIndicatorsChart.setData(indicatorsData);
                    // Centers the view horizontally on x equal to the candle count, just right of
                    // the last candle.
                    mIndicatorsChart.centerViewTo(candles.size(), 60, YAxis.AxisDependency.LEFT);
                } else {
                    // A full load with a null or empty list clears the chart instead.
                    clearIndicatorsChart();
                }
            }
        }
    }

    /**
     * With update true, the helper changes subIndicators2Data in place and the chart is only
     * notified, without setData, so the change shows only after an earlier full load has attached
     * that object. With update false the draw order is set, the first fill also sets up the axis
     * and zoom, the data is attached and the chart redrawn; a null or empty candle list clears the
     * chart.
     */
    @Override
    public void updateSubIndicators2Chart(ArrayList<Candle> candles, ArrayList<Indicator> indicators, boolean update) {
        if (mSubIndicators2Chart != null) {
            if (update) {
                IndicatorChartHelper.updateIndicatorData(context, subIndicators2Data, "", indicators, true);
                mSubIndicators2Chart.notifyDataSetChanged();
                mSubIndicators2Chart.invalidate();
            } else {
                mSubIndicators2Chart.resetTracking();
                // Bars sit between candles and lines, so bar series are drawn under line and
                // scatter series.
                CombinedChart.DrawOrder[] orders = {CombinedChart.DrawOrder.CANDLE, CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.SCATTER};
                mSubIndicators2Chart.setDrawOrder(orders);
                if (candles != null && !candles.isEmpty()) {
                    boolean usePvc = false;
                    // Axis, minimum range and zoom are set only when the chart has no line data
                    // yet, which is the first fill or the first fill after a clear. Later reloads
                    // keep the user's zoom.
                    if (mSubIndicators2Chart.getLineData() == null) {
                        usePvc = true;
                        XAxis xAxis = mSubIndicators2Chart.getXAxis();
                        xAxis.setGranularity(1.0f);
                        xAxis.setAxisMinimum(0);
                        xAxis.setAxisMaximum(candles.size() + 7);

                        mSubIndicators2Chart.setVisibleXRangeMinimum(60);
                        mSubIndicators2Chart.setAutoScaleMinMaxEnabled(true);
                        mSubIndicators2Chart.zoom(5, 0, 0, 0);

                    }

                    IndicatorChartHelper.updateIndicatorData(context, subIndicators2Data, "", indicators, false);
                    mSubIndicators2Chart.setData(subIndicators2Data);

                    // Both branches redraw; only a first fill is also centred just past the last
                    // candle.
                    if (usePvc) {
                        mSubIndicators2Chart.centerViewTo(candles.size(), 60, YAxis.AxisDependency.LEFT);
                        mSubIndicators2Chart.invalidate();
                    } else {
                        mSubIndicators2Chart.invalidate();
                    }
                } else {
                    clearSubIndicators2Chart();
                }
            }
        }
    }

    /**
     * Fills the order state spinner with the given labels, preselects pricePosition, and hosts the
     * child orders fragment for detailsTabType: open_orders, closed_orders or positions. Each
     * spinner selection sends its index to presenter.showOrderTab. Any other or null tab type
     * leaves the current child fragment in place.
     */
    @Override
    public void showSelectorLite(ArrayList<String> candles, int pricePosition, String detailsTabType, String mExchangeMarket, String mMarket) {
        if (mChartOrdersRootLayout != null) {
            if (mOrderStateSpinner != null) {
                ArrayAdapter<String> arrayAdapterBuy = new ArrayAdapter<String>(context, R.layout.spinner_main_item_v2, candles);
                arrayAdapterBuy.setDropDownViewResource(R.layout.spinner_v2_layout);
                mOrderStateSpinner.setAdapter(arrayAdapterBuy);
                mOrderStateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        presenter.showOrderTab(position);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                mOrderStateSpinner.setSelection(pricePosition);
                // Tints the popup background with the theme's background color; any failure is
                // swallowed and the spinner keeps its default popup background.
                try {
                    Drawable drawable = getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult);
                    androidx.core.graphics.drawable.DrawableCompat.setTint(drawable, AppUtils.resolveThemeColor(context, R.attr.backgroundPrimaryColor));
                    mOrderStateSpinner.setPopupBackgroundDrawable(drawable);
                } catch (Exception ex) {
                }
            }

            Fragment fragment = null;
            if (detailsTabType != null) {
                if (detailsTabType.equalsIgnoreCase("open_orders")) {
                    fragment = new OpenOrdersRDFragment();
                } else if (detailsTabType.equalsIgnoreCase("closed_orders")) {
                    fragment = new ClosedOrdersRDFragment();
                } else if (detailsTabType.equalsIgnoreCase("positions")) {
                    fragment = new MarginPositionsRDFragment();
                }
            }
            if (fragment != null) {
                // The child gets this fragment's current hidden flag as isHidden, isReduced and
                // isChartDetail set to true, and the exchange market and market passed in.
                Bundle bundle = new Bundle();
                bundle.putBoolean("isHidden", hidden);
                bundle.putBoolean("isReduced", true);
                bundle.putBoolean("isChartDetail", true);
                bundle.putString("tradingMarket", mExchangeMarket);
                bundle.putString("market", mMarket);
                fragment.setArguments(bundle);

                // replace swaps out whatever fragment sits in chartOrdersRootLayout and tags the
                // new one by class name. commit throws IllegalStateException once the activity has
                // saved its state, and this catch drops that and any other failure, leaving the
                // previous child in place.
                try {
                    FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.chartOrdersRootLayout, fragment, fragment.getClass().getName());
                    fragmentTransaction.commit();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Builds a popup with three single-choice button groups: overlay (indicator1_N), volume
     * (indicator2_N) and oscillator (indicator3_N). Each group is preselected from its given name
     * and reports to setPrimaryIndicator, setSecondaryIndicator or setTertiaryIndicator. The
     * update button asks the presenter to show the update-indicators panel and closes the popup.
     */
    @Override
    public void showChooseIndicatorsPopup(String overlaySelected, String volumeSelected, String oscillatorSelected) {
        final PopupWindow window = new PopupWindow(activity);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.popup_content_choose_indicators, null);
        ImageView closeButton = (ImageView) view.findViewById(R.id.closeChooseIndicatorsButton);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                window.dismiss();
            }
        });

        TextView showUpdateIndicatorsViewButton = (TextView) view.findViewById(R.id.showUpdateIndicatorsViewButton);
        showUpdateIndicatorsViewButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (presenter != null)
                    presenter.showUpdateIndicators();

                window.dismiss();
            }
        });

        final OnClickListener mOverlayListener = new OnClickListener() {
            public void onClick(View v) {
                if (presenter != null) {
                    // A tap toggles: every overlay button is deselected, then the tapped one takes
                    // the opposite of its old state. Tapping the selected button empties the group
                    // and reports an empty string, while tapping another moves the selection and
                    // reports its tag. The volume and oscillator listeners below work the same
                    // way.
                    boolean selected = !v.isSelected();
                    int i = 1;
                    for (String key : IndicatorNames.overlayIndicators) {
                        String resourceName = "indicator1_" + i;
                        int resourceId = getResources().getIdentifier(resourceName, "id", activity.getPackageName());
                        // Here view is the popup content captured from the enclosing method, not
                        // the clicked view v.
                        TextView button = (TextView) view.findViewById(resourceId);
                        if (button != null) {
                            button.setSelected(false);
                        }
                        i++;
                    }
                    v.setSelected(selected);
                    String selectedValue = selected ? (String) v.getTag() : "";
                    presenter.setPrimaryIndicator(selectedValue);
                }
            }
        };

        int i = 1;
        for (String key : IndicatorNames.overlayIndicators) {
            String resourceName = "indicator1_" + i;
            int resourceId = getResources().getIdentifier(resourceName, "id", activity.getPackageName());
            TextView button = (TextView) view.findViewById(resourceId);
            if (button != null) {
                button.setTag(key);
                button.setText(key);
                // Names compare case-insensitively, and a null selected name selects no button.
                if (key.equalsIgnoreCase(overlaySelected))
                    button.setSelected(true);

                button.setOnClickListener(mOverlayListener);
                button.setVisibility(View.VISIBLE);
            }
            i++;
        }

        final OnClickListener mVolumeListener = new OnClickListener() {
            public void onClick(View v) {
                if (presenter != null) {
                    boolean selected = !v.isSelected();
                    int i = 1;
                    for (String key : IndicatorNames.volumeIndicators) {
                        String resourceName = "indicator2_" + i;
                        int resourceId = getResources().getIdentifier(resourceName, "id", activity.getPackageName());
                        TextView button = (TextView) view.findViewById(resourceId);
                        if (button != null) {
                            button.setSelected(false);
                        }
                        i++;
                    }
                    v.setSelected(selected);
                    String selectedValue = selected ? (String) v.getTag() : "";
                    presenter.setSecondaryIndicator(selectedValue);
                }
            }
        };

        int j = 1;
        for (String key : IndicatorNames.volumeIndicators) {
            String resourceName = "indicator2_" + j;
            int resourceId = getResources().getIdentifier(resourceName, "id", activity.getPackageName());
            TextView button = (TextView) view.findViewById(resourceId);
            if (button != null) {
                button.setTag(key);
                button.setText(key);
                if (key.equalsIgnoreCase(volumeSelected))
                    button.setSelected(true);

                button.setOnClickListener(mVolumeListener);
                button.setVisibility(View.VISIBLE);
            }
            j++;
        }

        final OnClickListener mOscillatorsListener = new OnClickListener() {
            public void onClick(View v) {
                if (presenter != null) {
                    boolean selected = !v.isSelected();
                    int i = 1;
                    for (String key : IndicatorNames.oscillatorIndicators) {
                        String resourceName = "indicator3_" + i;
                        int resourceId = getResources().getIdentifier(resourceName, "id", activity.getPackageName());
                        TextView button = (TextView) view.findViewById(resourceId);
                        if (button != null) {
                            button.setSelected(false);
                        }
                        i++;
                    }
                    v.setSelected(selected);
                    String selectedValue = selected ? (String) v.getTag() : "";
                    presenter.setTertiaryIndicator(selectedValue);
                }
            }
        };

        int k = 1;
        for (String key : IndicatorNames.oscillatorIndicators) {
            String resourceName = "indicator3_" + k;
            int resourceId = getResources().getIdentifier(resourceName, "id", activity.getPackageName());
            TextView button = (TextView) view.findViewById(resourceId);
            if (button != null) {
                button.setTag(key);
                button.setText(key);
                if (key.equalsIgnoreCase(oscillatorSelected))
                    button.setSelected(true);

                button.setOnClickListener(mOscillatorsListener);
                button.setVisibility(View.VISIBLE);
            }
            k++;
        }

        // Wrap-content size; outside touches and focus let a tap outside the popup or the back key
        // dismiss it.
        window.setContentView(view);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setOutsideTouchable(true);
        window.setFocusable(true);
        window.setBackgroundDrawable(new BitmapDrawable());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On KitKat and later the popup opens 100 pixels left of the indicators button.
            window.showAsDropDown(mShowChooseIndicatorsViewButtonContainer, -100, 0);
        } else {
            window.showAsDropDown(mShowChooseIndicatorsViewButtonContainer);
        }

    }

    @Override
    public void hideSubIndicatorsChart() {
        if (mSubIndicatorsChartContainer != null)
            mSubIndicatorsChartContainer.setVisibility(View.GONE);
    }

    /**
     * Same pattern as showChartOrders, for price alert markers: the old ones are cleared, so a
     * null list removes them all.
     */
    @Override
    public void showAlertsLite(ArrayList<PriceAlert> alerts) {
        if (mIndicatorsChart != null) {
            mIndicatorsChart.clearPriceAlerts();
            if (alerts != null)
                for (PriceAlert alert : alerts) {
                    mIndicatorsChart.addPriceAlert(alert);
                }
            mIndicatorsChart.invalidate();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createView(inflater, container, savedInstanceState, R.layout.fragment_time_chart_new_rd);

        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Volume version of updateSubIndicators2Chart: the first fill is detected by getBarData being
     * null, and a full load empties subIndicatorsData with clearValues before updateVolumeData
     * refills it from the candles. No draw order is set here.
     */
    @Override
    public void updateSubIndicatorsChart(ArrayList<Candle> candles, boolean update) {
        if (mSubIndicatorsChart != null) {
            if (update) {
                IndicatorChartHelper.updateVolumeData(context, subIndicatorsData, candles, true);
                mSubIndicatorsChart.notifyDataSetChanged();
                mSubIndicatorsChart.invalidate();
            } else {
                mSubIndicatorsChart.resetTracking();
                if (candles != null && !candles.isEmpty()) {
                    boolean usePvc = false;
                    if (mSubIndicatorsChart.getBarData() == null) {
                        usePvc = true;
                        XAxis xAxis = mSubIndicatorsChart.getXAxis();
                        xAxis.setGranularity(1.0f);
                        xAxis.setAxisMinimum(0);
                        xAxis.setAxisMaximum(candles.size() + 7);

                        mSubIndicatorsChart.setVisibleXRangeMinimum(60);
                        mSubIndicatorsChart.setAutoScaleMinMaxEnabled(true);
                        mSubIndicatorsChart.zoom(5, 0, 0, 0);

                    }

                    subIndicatorsData.clearValues();
                    IndicatorChartHelper.updateVolumeData(context, subIndicatorsData, candles, false);
                    mSubIndicatorsChart.setData(subIndicatorsData);

                    if (usePvc) {
                        mSubIndicatorsChart.centerViewTo(candles.size(), 60, YAxis.AxisDependency.LEFT);
                        mSubIndicatorsChart.invalidate();
                    } else {
                        mSubIndicatorsChart.invalidate();
                    }
                } else {
                    clearSubIndicatorsChart();
                }
            }

        }
    }

    /**
     * Rebuilds the value row of the second sub-chart for candle position. Each tooltip item from
     * each indicator becomes one label, with the pair's first as text and its second as a color,
     * parsed by Color.parseColor, which throws on a string it does not accept. An empty or null
     * color falls back to the theme's secondary text color. Null or empty indicators, or
     * indicators giving no items, clear and hide the row.
     */
    @Override
    public void updateSubIndicatorValues(ArrayList<Indicator> indicators, int position) {
        if (mSubIndicators2ValuesContainer != null) {

            ArrayList<Pair<String, String>> values = new ArrayList<Pair<String, String>>();
            if (indicators != null && !indicators.isEmpty()) {

                // Old labels are removed here only when there are indicators; otherwise
                // clearSubIndicators2Values below removes them.
                mSubIndicators2ValuesView.removeAllViews();
                for (Indicator indicator : indicators) {
                    ArrayList<Pair<String, String>> vls = indicator.getTooltipItems(position);
                    if (vls != null)
                        values.addAll(vls);
                }

                for (Pair<String, String> pair : values) {
                    View view = getLayoutInflater().inflate(R.layout.indicator_value_layout, null, false);
                    TextView textView = (TextView) view.findViewById(R.id.indicatorValue);
                    textView.setText(pair.first);
                    String color = pair.second;
                    if (color != null && !color.isEmpty()) {
                        textView.setTextColor(Color.parseColor(color));
                    } else {
                        textView.setTextColor(AppUtils.resolveThemeColor(context, R.attr.textSecondaryColor));
                    }


                    mSubIndicators2ValuesView.addView(view);
                }
            }

            if (!values.isEmpty()) {
                mSubIndicators2ValuesContainer.setVisibility(View.VISIBLE);
            } else {
                clearSubIndicators2Values();
            }
        }
    }

    /**
     * Main-chart version of updateSubIndicatorValues; when there is nothing to show,
     * clearMainIndicatorsValues clears and hides the row.
     */
    @Override
    public void updateMainIndicatorsValues(ArrayList<Indicator> indicators, int position) {
        if (mMainIndicatorsValuesContainer != null) {
            ArrayList<Pair<String, String>> values = new ArrayList<Pair<String, String>>();
            if (indicators != null && !indicators.isEmpty()) {
                mMainIndicatorsValuesView.removeAllViews();
                for (Indicator indicator : indicators) {
                    ArrayList<Pair<String, String>> vls = indicator.getTooltipItems(position);
                    if (vls != null)
                        values.addAll(vls);
                }

                for (Pair<String, String> pair : values) {
                    View view = getLayoutInflater().inflate(R.layout.indicator_value_layout, null, false);
                    TextView textView = (TextView) view.findViewById(R.id.indicatorValue);
                    textView.setText(pair.first);
                    String color = pair.second;
                    if (color != null && !color.isEmpty()) {
                        textView.setTextColor(Color.parseColor(color));
                    } else {
                        textView.setTextColor(AppUtils.resolveThemeColor(context, R.attr.textSecondaryColor));
                    }


                    mMainIndicatorsValuesView.addView(view);
                }
            }

            if (!values.isEmpty()) {
                mMainIndicatorsValuesContainer.setVisibility(View.VISIBLE);
            } else {
                clearMainIndicatorsValues();
            }
        }
    }

    /**
     * Lists every ChartConstants.intervals entry in a popup. The position in that array is the
     * interval value sent to presenter.setInterval, and the row at selectedIndex starts selected.
     * For example, tapping the third row calls setInterval(2) and dismisses the popup.
     */
    @Override
    public void showIntervalPicker(int selectedIndex) {
        final PopupWindow window = new PopupWindow(activity);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.popup_content_container, null);
        final ViewGroup group = (ViewGroup) view.findViewById(R.id.container);

        window.setContentView(view);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setOutsideTouchable(true);
        window.setFocusable(true);

        int timeSpan = 0;

        for (String timeString : ChartConstants.intervals) {
            View itemView = getLayoutInflater().inflate(R.layout.time_picker_item_layout, null, false);
            // Copied into a final local for each row so each listener keeps its own index.
            final int interval = timeSpan;
            final View timeView = itemView.findViewById(R.id.pickerView);
            TextView textView = (TextView) itemView.findViewById(R.id.textPicker);
            textView.setText(timeString);
            timeView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (presenter != null)
                        presenter.setInterval(interval);

                    window.dismiss();
                }
            });
            itemView.setTag(timeString);
            if (timeSpan == selectedIndex) {
                timeView.setSelected(true);
            } else timeView.setSelected(false);

            group.addView(itemView);

            timeSpan++;
        }

        window.setBackgroundDrawable(new BitmapDrawable());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Shifted left by three button widths and up by the button's height, then adjusted by
            // window.getHeight(), which returns the value passed to setHeight above, not a
            // measured height. For a 120 by 48 pixel button the x offset is -360.
            window.showAsDropDown(mChartIntervalButtonContainer, -(mChartIntervalButtonContainer.getWidth() * 3), -mChartIntervalButtonContainer.getHeight() + window.getHeight());
        } else {
            window.showAsDropDown(mChartIntervalButtonContainer);
        }
    }


}

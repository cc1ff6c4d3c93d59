/*
 * Shows a market's price history as a candlestick chart stacked over a volume bar chart, with a
 * readout for one candle, a 24-hour ticker summary and a row of interval buttons. An
 * IntervalChartPresenter is built in onActivityCreated from the fragment arguments and receives
 * this fragment as its PanelScreen; it supplies work through the callbacks below: setupCharts
 * styles both charts and fills the interval row, showPanel loads candles, showAlertList draws
 * alert levels and showTicker24h fills the summary. In both charts the x value is the candle's
 * list index, so a selection or a pan on the price chart is mirrored onto the volume chart by
 * index and by copying the touch matrix. Lifecycle callbacks stop, refresh, reload and release the
 * presenter.
 */
package com.zalvelio.forbittrex.modules.newcharts.presentation.ui.fragment;

import android.app.Activity;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import app.alerts.model.PriceAlert;
import app.ui.base.ViewFragment;
import app.chart.presenter.IntervalChartPresenter;
import app.ui.callback.PanelScreen;
import app.exchange.model.Candle;
import app.exchange.model.MarketTicker;
import app.chart.style.ChartConstants;
import app.chart.style.AppUtils;

import com.andrognito.patternlockview.utils.ResourceUtils;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.CandleStickChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.zalvelio.forbittrex.modules.newcharts.presentation.ui.activity.NewChartsRDActivity;
import com.zalvelio.forbittrex.modules.utils.widget.CustomWebView;
import com.zalvelio.forbittrex.modules.utils.widget.PageLoadWebViewClient;
import com.profittrading.forbinanceus.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Implements PanelScreen so the presenter can push loading state, chart data, alerts and interval
 * setup into this view; apart from the views, it keeps only the last candle list given to
 * showPanel.
 */
public class TimeChartRDFragment extends ViewFragment implements PanelScreen {

    private Unbinder unbinder;

    /**
     * Created in onActivityCreated; onPause and onResume call it without a null check, so they
     * depend on that having run first.
     */
    private IntervalChartPresenter presenter;

    private Activity activity;

    /**
     * Shared by the axis formatter and the candle readout, using the device's default locale and
     * time zone: time of day for intraday labels, day-month-year for daily labels, a full stamp
     * for the selected candle, and day of month for midnight labels.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yy");
    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("dd-MM-yy HH:mm");
    private SimpleDateFormat dayFormat = new SimpleDateFormat("dd");

    private long timeOffsetMillis;
    /**
     * Holds the last onHiddenChanged value; reset to false each time the activity is created.
     */
    private boolean hidden;

    private String symbol;
    private String tradingMarket = "";
    private String market = "";
    /**
     * Last list passed to showPanel; the selection listener and the axis formatter index it by
     * chart x value, so its order must match the entries built from it.
     */
    private ArrayList<Candle> candles;

    @BindView(R.id.fake_toolbar) CustomWebView mChartWebView;
    @BindView(R.id.advanced_chart_view) View mAdvancedChartView;
    @BindView(R.id.basic_chart_view) View mBasicChartView;
    @BindView(R.id.loading_view) View mLoadingView;
    @BindView(R.id.loadingImage) ImageView mLoadingImage;

    // TIME CHART
    @BindView(R.id.time_btc_chart) CandleStickChart mTimeChartRD;

    // VOLUME CHART
    @BindView(R.id.volume_btc_chart) BarChart mVolumeChartRD;

    // BASIC CHART
    @BindView(R.id.btc_volume) TextView mVolMarketValueRD;
    /**
     * Label for the 24h volume value; setupCharts sets it to "Vol " plus the upper-cased market.
     */
    @BindView(R.id.volMarketLabelRD) TextView mVolMarketLabelRD;
    @BindView(R.id.btcOpen24h) TextView mOpen24hValueRD;
    @BindView(R.id.btcHigh24h) TextView mHigh24hValueRD;
    @BindView(R.id.btcLow24h) TextView mLow24hValueRD;
    @BindView(R.id.btcBidValue) TextView mBidValueRD;
    @BindView(R.id.btcAskValue) TextView mAskValueRD;

    // TICKER INFO
    @BindView(R.id.tick_open) TextView mTickOpenValue;
    @BindView(R.id.tick_close) TextView mTickCloseValue;
    @BindView(R.id.tick_high) TextView mTickHighValue;
    @BindView(R.id.tick_low) TextView mTickLowValue;
    @BindView(R.id.tick_volume) TextView mTickVolValue;
    @BindView(R.id.tick_date) TextView mTickerDateValue;

    /**
     * Holds one inflated item per interval label; each child's tag carries its label, which the
     * click handler compares to mark the selected row.
     */
    @BindView(R.id.timePicker) ViewGroup mTimePickerView;
    @BindView(R.id.timePickerHScrollView) HorizontalScrollView mTimePickerScrollView;
    @BindView(R.id.indicatorsButton) TextView mIndicatorsButton;

    /**
     * With no arguments bundle the pair stays as empty strings; a bundle that lacks a key sets
     * that field to null, because Bundle.getString returns null for missing keys.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activity = getActivity();
        AppUtils.applyLocale(activity.getBaseContext());
        // Scales the offset by 1000 into milliseconds.
        timeOffsetMillis = AppUtils.getTimeZoneOffset() * 1000;

        String selectedTradingMode = "";

        Bundle arguments = getArguments();
        if (arguments != null) {
            tradingMarket = arguments.getString("tradingMarket");
            market = arguments.getString("market");
            selectedTradingMode = arguments.getString("selectedTradingMode");
        }

        // The presenter gets this fragment as its view plus the pair and trading mode read above;
        // logChartOpened then runs once per activity creation.
        presenter = new IntervalChartPresenter(this,
                context, activity, tradingMarket, market, selectedTradingMode
        );

        presenter.logChartOpened();
        hidden = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the fragment to take part in the host activity's options menu.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding must follow inflation because ButterKnife looks up every @BindView id inside
        // this root view.
        View rootView = createView(inflater, container, savedInstanceState, R.layout.fragment_time_chart_rd);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * Both are null-checked, so destruction does not fail if the view was never created or the
     * presenter never built.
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
     * Forwards only when hosted by NewChartsRDActivity; in any other host the tap does nothing.
     */
    @OnClick(R.id.indicatorsButton)
    public void onIndicatorsButtonClicked() {
        if (activity instanceof NewChartsRDActivity) {
            ((NewChartsRDActivity)activity).requestChartDetail();
        }
    }

    /**
     * Pairs with onResume: the presenter is stopped here and refreshed there.
     */
    @Override
    public void onPause() {
        super.onPause();
        presenter.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.refresh();
    }

    /**
     * Styles the candle chart; precision is captured by the selection listener to format open,
     * close, high and low. Only the right axis shows price labels, and the legend and description
     * are hidden.
     */
    private void setupTimeChart(final int precision) {
        mTimeChartRD.getDescription().setEnabled(false);
        mTimeChartRD.setMaxVisibleValueCount(5);
        mTimeChartRD.setPinchZoom(false);
        mTimeChartRD.setDoubleTapToZoomEnabled(false);
        mTimeChartRD.setDrawGridBackground(false);

        XAxis x = mTimeChartRD.getXAxis();
        x.setPosition(XAxis.XAxisPosition.BOTTOM);
        x.setDrawGridLines(false);
        x.setTextColor(AppUtils.resolveThemeColor(context, R.attr.textPrimaryColor));
        x.setTextSize(9f);
        x.setTypeface(ResourcesCompat.getFont(context, R.font.din));

        YAxis left = mTimeChartRD.getAxisLeft();
        left.setEnabled(false);

        YAxis right = mTimeChartRD.getAxisRight();
        right.setLabelCount(4, false);
        right.setDrawGridLines(false);
        right.setDrawAxisLine(true);
        right.setSpaceTop(10f);
        right.setSpaceBottom(10f);
        right.setTypeface(ResourcesCompat.getFont(context, R.font.din));
        right.setEnabled(true);
        right.setAxisLineColor(ResourceUtils.getColor(context, R.color.full_transparent));
        right.setTextColor(AppUtils.resolveThemeColor(context, R.attr.textPrimaryColor));

        Legend l = mTimeChartRD.getLegend();
        l.setEnabled(false);

        // Starts the chart zoomed 2x horizontally; the volume chart uses the same minimum so both
        // x scales match before any pan.
        mTimeChartRD.setScaleMinima(2f, 1f);

        // Only translation does work here: each pan copies the price chart's horizontal scale and
        // offset onto the volume chart, while the other gesture callbacks just log.
        mTimeChartRD.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                Log.d("CHART", "Chart1: onChartGestureStart");

            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                Log.d("CHART", "Chart1: onChartGestureEnd");

            }

            @Override
            public void onChartLongPressed(MotionEvent me) {
                Log.d("CHART", "Chart1: onChartLongPressed");

            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {
                Log.d("CHART", "Chart1: onChartDoubleTapped");

            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {
                Log.d("CHART", "Chart1: onChartSingleTapped");

            }

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
                Log.d("CHART", "Chart1: onChartFling");

            }

            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
                Log.d("CHART", "Chart1: onChartScale");
            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {
                Log.d("CHART", "Chart1: onChartTranslate");

                syncVolumeMatrix();
            }
        });

        mTimeChartRD.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Entry x is the candle index set in showPanel, so it is also the list position;
                // for example x 12.0 reads candles.get(12).
                float pos = e.getX();

                // Guards against a selection whose index is past the end of the stored list.
                if (candles != null && candles.size() > pos) {

                    Candle selectedCandle = candles.get((int)pos);

                    mTickOpenValue.setText("O: " + AppUtils.formatPrecision(selectedCandle.getOpen(), precision));
                    mTickCloseValue.setText("C: " + AppUtils.formatPrecision(selectedCandle.getClose(), precision));
                    mTickHighValue.setText("H: " + AppUtils.formatPrecision(selectedCandle.getHigh(), precision));
                    mTickLowValue.setText("L: " + AppUtils.formatPrecision(selectedCandle.getLow(), precision));
                    mTickVolValue.setText("VOL: " + AppUtils.formatNumberGrouped(selectedCandle.getVolume(), true, true));

                    // A null date would make format throw, so that or any exception from getTime
                    // shows a dash in the date field.
                    try {
                        Date selectedCandleDate = selectedCandle.getTime();
                        mTickerDateValue.setText("D: " + dateTimeFormat.format(selectedCandleDate));
                    } catch (Exception ex) {
                        mTickerDateValue.setText("D: -");
                        ex.printStackTrace();
                    }

                    // Volume bars are split across two data sets, 0 for close >= open and 1 for
                    // falling candles, exactly as showPanel builds them; highlightValue needs that
                    // set index to find the bar. For example open 10, close 9 gives set 1.
                    int colorSetIndex = selectedCandle.getClose() >= selectedCandle.getOpen() ? 0 : 1;

                    // The final false stops the volume chart from running selection listeners for
                    // this programmatic highlight.
                    mVolumeChartRD.highlightValue((int)pos, colorSetIndex, false);
                }
            }

            @Override
            public void onNothingSelected() {
                mTickOpenValue.setText("O: -");
                mTickCloseValue.setText("C: -");
                mTickHighValue.setText("H: -");
                mTickLowValue.setText("L: -");
                mTickVolValue.setText("VOL: -");
                mTickerDateValue.setText("D: -");
                // Passing null clears every highlight on the candle and volume charts.
                mTimeChartRD.highlightValues(null);
                mVolumeChartRD.highlightValues(null);
            }
        });
    }

    /**
     * Rebuilds the interval row from ChartConstants.intervals: one inflated item per label, tagged
     * with that label, with the presenter's stored index marked selected and focused. A click
     * sends the new index to the presenter, then re-marks every child by comparing its tag to the
     * clicked label without ignoring case differences...
     */
    private void populateTimePicker() {
        mTimePickerView.removeAllViews();

        String[] timeInterval = null;
        boolean isBtcUsdt = false;
        if (market != null) {
            isBtcUsdt = market.equalsIgnoreCase("BTC") && (tradingMarket.equalsIgnoreCase("USDT") || tradingMarket.equalsIgnoreCase("USD"));
        }

        if (isBtcUsdt) {
            timeInterval = ChartConstants.intervals;
        } else {
            timeInterval = ChartConstants.intervals;
        }

        View viewToFocus = null;
        // Index the presenter remembers from an earlier choice; it is matched against the position
        // of each label in the array.
        int lastSelectedIndex = presenter.getIntervalIndex();
        int index = 0;
        for (String label : timeInterval) {
            // Inflated with a null parent, so layout_ attributes on the item root are not applied
            // and addView gives it default layout params.
            View view = getLayoutInflater().inflate(R.layout.time_picker_item_layout, null, false);
            View rowPickerView = view.findViewById(R.id.pickerView);
            TextView textView = (TextView) view.findViewById(R.id.textPicker);
            textView.setText(label);

            // Copied to a final local so each click listener captures its own item's index, not
            // the loop counter.
            final int position = index;
            rowPickerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The presenter receives the array position; selection markers are then
                    // updated in place instead of rebuilding the row.
                    presenter.setInterval(position);
                    int childCount = mTimePickerView.getChildCount();

                    for (int i = 0; i < childCount; i++) {
                        View child = mTimePickerView.getChildAt(i);
                        View pickerView = child.findViewById(R.id.pickerView);

                        // Each child's tag must be a String label, set by view.setTag below before
                        // any click can happen.
                        String tag = (String) child.getTag();

                        if (tag.equalsIgnoreCase(label)) {
                            pickerView.setSelected(true);
                        } else {
                            pickerView.setSelected(false);
                        }
                    }
                }
            });
            view.setTag(label);

            if (index == lastSelectedIndex) {
                rowPickerView.setSelected(true);
                viewToFocus = rowPickerView;
            } else {
                rowPickerView.setSelected(false);
            }
            mTimePickerView.addView(view);
            index++;
        }

        // requestChildFocus passes up through the parents, which lets the enclosing horizontal
        // scroll view bring the selected item into view.
        viewToFocus.getParent().requestChildFocus(viewToFocus, viewToFocus);
    }

    /**
     * Styles the volume chart like the price chart, but with three right-axis labels, no custom
     * typeface on that axis, and touch and drag turned off. It moves through syncVolumeMatrix and
     * showPanel's centerViewTo rather than by user gestures.
     */
    private void setupVolumeChart() {
        mVolumeChartRD.getDescription().setEnabled(false);
        mVolumeChartRD.setMaxVisibleValueCount(5);
        mVolumeChartRD.setPinchZoom(false);
        mVolumeChartRD.setDoubleTapToZoomEnabled(false);
        mVolumeChartRD.setDrawGridBackground(false);

        XAxis x = mVolumeChartRD.getXAxis();
        x.setPosition(XAxis.XAxisPosition.BOTTOM);
        x.setDrawGridLines(false);
        x.setTextColor(AppUtils.resolveThemeColor(context, R.attr.textPrimaryColor));
        x.setTextSize(9f);
        x.setTypeface(ResourcesCompat.getFont(context, R.font.din));
        x.setAxisLineColor(ResourceUtils.getColor(context, R.color.full_transparent));

        YAxis left1 = mVolumeChartRD.getAxisLeft();
        left1.setEnabled(false);

        YAxis right = mVolumeChartRD.getAxisRight();
        right.setLabelCount(3, false);
        right.setDrawGridLines(false);
        right.setDrawAxisLine(true);
        right.setSpaceTop(10f);
        right.setSpaceBottom(10f);
        right.setEnabled(true);
        right.setAxisLineColor(ResourceUtils.getColor(context, R.color.full_transparent));
        right.setTextColor(AppUtils.resolveThemeColor(context, R.attr.textPrimaryColor));

        Legend l2 = mVolumeChartRD.getLegend();
        l2.setEnabled(false);

        mVolumeChartRD.setScaleMinima(2f, 1f);

        mVolumeChartRD.setDragEnabled(false);
        mVolumeChartRD.setTouchEnabled(false);
    }

    /**
     * Android Matrix values are a row-major 3x3 array: index 0 is x scale and 2 is x translation.
     * Copying only those makes the volume chart follow horizontal zoom and pan while keeping its
     * own y scale; for example, price scaleX 2.5 and transX -300 give the volume chart the same
     * 2.5 and -300 with its y values untouched. refresh with true applies the matrix and redraws.
     */
    private void syncVolumeMatrix() {
        float values[] = new float[9];
        float valuesVol[] = new float[9];
        Matrix matrix = mTimeChartRD.getViewPortHandler().getMatrixTouch();
        matrix.getValues(values);

        matrix = mVolumeChartRD.getViewPortHandler().getMatrixTouch();
        matrix.getValues(valuesVol);
        valuesVol[0] = values[0];
        valuesVol[2] = values[2];
        matrix.setValues(valuesVol);
        mVolumeChartRD.getViewPortHandler().refresh(matrix, mVolumeChartRD, true);
    }

    /**
     * The null check covers calls that arrive before binding or after unbinding.
     */
    @Override
    public void hideLoading() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoading() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
            // Glide plays the raw loading GIF into the image each time loading is shown.
            Glide.with(context).asGif().load(R.raw.loading).into(mLoadingImage);
        }
    }

    /**
     * Loads a constant HTML page that pulls a remote chart widget script into the web view, with
     * widget settings fixed in the markup.
     */
    @Override
    public void loadTradingViewChart() {
        // The client records whether any resource has loaded, returns false so the web view itself
        // handles every URL, and leaves page-finished and error events empty.
        PageLoadWebViewClient client = new PageLoadWebViewClient(context) {

            private boolean resourceLoaded = false;

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                if (!resourceLoaded) {
                    resourceLoaded = true;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

            }
        };
        mChartWebView.setWebViewClient(client);

        mChartWebView.setBackgroundColor(AppUtils.resolveThemeColor(context, R.attr.customBackground));
        String data = "<!-- TradingView Widget BEGIN -->\n" +
                "<div class=\"tradingview-widget-container\">\n" +
                "  <div id=\"tradingview_8036a\"></div>\n" +
                "  <div class=\"tradingview-widget-copyright\"><a href=\"https://www.tradingview.com/symbols/BINANCE-BNBUSD/\" rel=\"noopener\" target=\"_blank\"><span class=\"blue-text\">BNBUSD Chart</span></a> by TradingView</div>\n" +
                "  <script type=\"text/javascript\" src=\"https://s3.tradingview.com/tv.js\"></script>\n" +
                "  <script type=\"text/javascript\">\n" +
                "  new TradingView.widget(\n" +
                "  {\n" +
                "  \"autosize\": true,\n" +
                "  \"symbol\": \"BINANCE:BNBUSD\",\n" +
                "  \"interval\": \"60\",\n" +
                "  \"timezone\": \"America/Sao_Paulo\",\n" +
                "  \"theme\": \"Light\",\n" +
                "  \"style\": \"1\",\n" +
                "  \"locale\": \"en\",\n" +
                "  \"toolbar_bg\": \"#f1f3f6\",\n" +
                "  \"enable_publishing\": true,\n" +
                "  \"hide_top_toolbar\": true,\n" +
                "  \"hide_side_toolbar\": false,\n" +
                "  \"save_image\": false,\n" +
                "  \"container_id\": \"tradingview_8036a\"\n" +
                "}\n" +
                "  );\n" +
                "  </script>\n" +
                "</div>\n" +
                "<!-- TradingView Widget END -->";

        // Base64 encoding lets loadData read characters such as # and % in the markup literally.
        // getBytes uses the platform default charset, which is UTF-8 on Android, matching the
        // declared MIME charset.
        String base64Data = Base64.encodeToString(data.getBytes(), Base64.DEFAULT);
        mChartWebView.loadData(base64Data, "text/html; charset=UTF-8", "base64");
    }

    /**
     * Fills both charts from one candle list, with x as the list index in each. Tracking is reset
     * first; a null or empty list stops after being stored, and the earlier chart data stays in
     * place. Otherwise it builds direction-split volume bars, candle entries and date labels,
     * selects the newest candle, gives both right axes the same width and scrolls both views to
     * the end.
     */
    @Override
    public void showPanel(final ArrayList<Candle> candles, String symbol, final boolean shouldStylizeHours, final int precision) {

        // A null chart means views are not bound, so the whole call is skipped and the candles are
        // not stored.
        if (mTimeChartRD != null) {

            this.candles = candles;
            this.symbol = symbol;
            mTimeChartRD.resetTracking();
            mVolumeChartRD.resetTracking();

            if (candles == null || candles.isEmpty()) {
                return;
            }

            // VOLUME CHART

            final XAxis xv = mVolumeChartRD.getXAxis();
            // Volume x labels are blank; the price chart beneath the same indices carries the
            // dates.
            IAxisValueFormatter xxvAxisFormatter = new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    return "";
                }
            };
            xv.setValueFormatter(xxvAxisFormatter);

            ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
            ArrayList<BarEntry> yVals2 = new ArrayList<BarEntry>();
            ArrayList<IBarDataSet> dataSetsVolume = new ArrayList<IBarDataSet>();

            // Each bar goes into exactly one of two sets by direction: rising or flat into the
            // first, falling into the second. Both keep the candle index as x, so bars line up
            // with candles even though each set has gaps.
            for (int i = 0; i < this.candles.size(); i++) {

                Candle candle = candles.get(i);
                BarEntry entry = new BarEntry(i, (float) candle.getVolume());

                if (candle.getClose() >= candle.getOpen()) {
                    yVals1.add(entry);
                } else {
                    yVals2.add(entry);
                }
            }

            BarDataSet set1 = new BarDataSet(yVals1, "Volume");
            set1.setDrawIcons(false);
            set1.setColors(new int[]{AppUtils.resolveThemeColor(context, R.attr.positiveGreen)});
            set1.setAxisDependency(YAxis.AxisDependency.RIGHT);
            BarDataSet set2 = new BarDataSet(yVals2, "Volume");
            set2.setDrawIcons(false);
            set2.setColors(new int[]{AppUtils.resolveThemeColor(context, R.attr.negativeRed)});
            set2.setAxisDependency(YAxis.AxisDependency.RIGHT);

            dataSetsVolume.add(set1);
            dataSetsVolume.add(set2);

            BarData barDataVolume = new BarData(dataSetsVolume);
            barDataVolume.setValueTextSize(10f);
            // Bars take 0.7 of one x unit; the candles' barSpace of 0.15 on each side also leaves
            // a body 1 - 2 × 0.15 = 0.7 wide, so bars match the candle bodies.
            float barWidth = 0.7f;
            barDataVolume.setBarWidth(barWidth);

            // The axis runs from 0 to the last index + 1; with 120 candles, getXMax is 119, so the
            // range is 0 to 120 and the last bar is not cut off at the edge.
            xv.setGranularity(1f);
            xv.setAxisMinimum(0f);
            xv.setAxisMaximum(barDataVolume.getXMax() + 1f);

            // Equal minimum and maximum fix the window at 50 x units, so about 50 bars show
            // whatever the candle count; the price chart uses the same 50 so the two stay aligned.
            mVolumeChartRD.setVisibleXRangeMinimum(50f);
            mVolumeChartRD.setVisibleXRangeMaximum(50f);

            // Recomputes the y range from the entries in view as the window moves.
            mVolumeChartRD.setAutoScaleMinMaxEnabled(true);

            mVolumeChartRD.setData(barDataVolume);


            // TIME CHART

            final ArrayList<CandleEntry> values = new ArrayList<CandleEntry>();

            for (int i = 0; i < candles.size(); i++) {
                Candle candle = candles.get(i);
                // CandleEntry takes high, low, open, close in that order, not open-high-low-close.
                values.add(new CandleEntry(i, (float) candle.getHigh(), (float) candle.getLow(), (float) candle.getOpen(), (float) candle.getClose()));
            }

            CandleDataSet set = new CandleDataSet(values, "Values");
            set.setDrawIcons(false);
            set.setAxisDependency(YAxis.AxisDependency.RIGHT);
            set.setShadowWidth(0.7f);
            set.setDecreasingColor(AppUtils.resolveThemeColor(context, R.attr.negativeRed));
            set.setDecreasingPaintStyle(Paint.Style.FILL_AND_STROKE);
            set.setIncreasingColor(AppUtils.resolveThemeColor(context, R.attr.positiveGreen));
            set.setIncreasingPaintStyle(Paint.Style.FILL_AND_STROKE);
            // Flat candles (close equal to open) use the rising colour, consistent with the volume
            // split, which sends close >= open to the green set.
            set.setNeutralColor(AppUtils.resolveThemeColor(context, R.attr.positiveGreen));
            set.setShadowColorSameAsCandle(true);
            set.setBarSpace(0.15f);

            final XAxis xAxis = mTimeChartRD.getXAxis();
            IAxisValueFormatter xAxisFormatter = new IAxisValueFormatter() {

                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    // The axis passes a float position; the cast truncates, so 7.0 reads
                    // candles.get(7). Positions at or beyond the list size, such as the extra slot
                    // from the +1 axis maximum, give an empty label, and so does a null date.
                    Date date = null;
                    String result = "";
                    if (candles.size() > value) {
                        Candle selectedCandle = candles.get((int) value);

                        try {
                            date = selectedCandle.getTime();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        if (date == null) {
                            return result;
                        }
                        // Intraday labels show HH:mm, but a candle at exactly 00:00 shows its day
                        // of month instead, so a day change stands out: 22:00, 23:00, 00:00 on the
                        // 15th reads 22:00, 23:00, 15.
                        if (shouldStylizeHours) {
                            result = timeFormat.format(date);
                            if (result.equalsIgnoreCase("00:00")) {
                                result = dayFormat.format(date);
                            }
                        } else {
                            result = dateFormat.format(date);
                        }
                    }
                    return result;
                }
            };
            xAxis.setValueFormatter(xAxisFormatter);

            CandleData barData = new CandleData(set);
            barData.setDrawValues(true);

            xAxis.setGranularity(1f);
            xAxis.setAxisMinimum(0f);
            xAxis.setAxisMaximum(barData.getXMax() + 1f);

            mTimeChartRD.setVisibleXRangeMinimum(50f);
            mTimeChartRD.setVisibleXRangeMaximum(50f);
            mTimeChartRD.setAutoScaleMinMaxEnabled(true);

            mTimeChartRD.setData(barData);

            // Selects the newest candle without running listeners, so the readout below is filled
            // directly with the same formatting onValueSelected uses.
            mTimeChartRD.highlightValue(candles.size() - 1, 0, false);

            Candle selectedCandle = candles.get(candles.size() - 1);

            mTickOpenValue.setText("O: " + AppUtils.formatPrecision(selectedCandle.getOpen(), precision));
            mTickCloseValue.setText("C: " + AppUtils.formatPrecision(selectedCandle.getClose(), precision));
            mTickHighValue.setText("H: " + AppUtils.formatPrecision(selectedCandle.getHigh(), precision));
            mTickLowValue.setText("L: " + AppUtils.formatPrecision(selectedCandle.getLow(), precision));
            mTickVolValue.setText("VOL: " + AppUtils.formatNumberGrouped(selectedCandle.getVolume(), true, true));

            try {
                Date selectedCandleDate = selectedCandle.getTime();
                mTickerDateValue.setText("D: " + dateTimeFormat.format(selectedCandleDate));
            } catch (Exception ex) {
                mTickerDateValue.setText("D: -");
                ex.printStackTrace();
            }
            // Same direction rule as the bar split: set 0 when close >= open, else set 1.
            int colorSetIndex = selectedCandle.getClose() >= selectedCandle.getOpen() ? 0 : 1;
            mVolumeChartRD.highlightValue(this.candles.size() - 1, colorSetIndex, false);

            // RIGHT AXIS: give both charts the same label width so they line up
            YAxis leftAxisTimeChart = mTimeChartRD.getAxisRight();
            YAxis leftAxisVolChart = mVolumeChartRD.getAxisRight();

            // Both widths use the volume axis text size; the wider label plus 20 becomes a fixed
            // width for both right axes, so the plot areas end at the same x and each candle stays
            // above its bar. For example widths 48 and 30 give 68 for both.
            float max1 = AppUtils.measureTextWidth(leftAxisTimeChart.getLongestLabel(), ResourcesCompat.getFont(context, R.font.din), leftAxisVolChart.getTextSize());
            float max2 = AppUtils.measureTextWidth(leftAxisVolChart.getLongestLabel(), ResourcesCompat.getFont(context, R.font.din), leftAxisVolChart.getTextSize());
            float max = Math.max(max1, max2) + 20;
            leftAxisTimeChart.setMaxWidth(max);
            leftAxisTimeChart.setMinWidth(max);

            leftAxisVolChart.setMaxWidth(max);
            leftAxisVolChart.setMinWidth(max);

            // Centres on x equal to the candle count, one past the last index; because the axis
            // maximum limits the view, the newest candles end up at the right edge of the 50-unit
            // window.
            mTimeChartRD.centerViewTo(candles.size(), 50f, YAxis.AxisDependency.LEFT);
            mVolumeChartRD.centerViewTo(candles.size(), 50f, YAxis.AxisDependency.LEFT);

            // Recomputes data bounds and layout after all the changes above, before both charts
            // redraw.
            barData.notifyDataChanged();
            mTimeChartRD.notifyDataSetChanged();
            mVolumeChartRD.notifyDataSetChanged();
        }
    }

    /**
     * Replaces every limit line on the price axis with two per alert at its price: a 1-wide line
     * with an arrow label and a zero-width line with a smaller second glyph. A null list or
     * unbound chart leaves existing lines in place, while an empty list clears them.
     */
    @Override
    public void showAlertList(ArrayList<PriceAlert> alertArrayList) {
        if (mTimeChartRD != null && alertArrayList != null) {
            YAxis priceAxis = mTimeChartRD.getAxisRight();
            priceAxis.removeAllLimitLines();

            for (PriceAlert alert : alertArrayList) {
                // Holds a colour resource id, which ResourceUtils resolves to the actual colour
                // for line and text.
                int color = R.color.chart_alert_color;
                LimitLine.LimitLabelPosition position;
                String title;
                // Alerts above the price get an up-right arrow labelled above the line; all others
                // get a down-right arrow labelled below it.
                if (alert.isAbove()) {
                    position = LimitLine.LimitLabelPosition.LEFT_TOP;
                    title = "  \u2B08";
                } else {
                    position = LimitLine.LimitLabelPosition.LEFT_BOTTOM;
                    title = "  \u2B0A";
                }

                LimitLine alertLine = new LimitLine((float) alert.getPrice(), title);
                alertLine.setLineColor(ResourceUtils.getColor(context, color));
                alertLine.setLineWidth(1f);
                alertLine.setTextColor(ResourceUtils.getColor(context, color));
                alertLine.setLabelPosition(position);
                alertLine.setTextSize(16f);
                alertLine.setTypeface(ResourcesCompat.getFont(context, R.font.din));
                priceAxis.addLimitLine(alertLine);

                LimitLine alertPriceLine = new LimitLine((float) alert.getPrice(), "\u2a4d");
                alertPriceLine.setLineWidth(0f);
                alertPriceLine.setTextColor(ResourceUtils.getColor(context, color));
                alertPriceLine.setLabelPosition(position);
                alertPriceLine.setTextSize(12f);
                alertPriceLine.setTypeface(ResourcesCompat.getFont(context, R.font.din));
                priceAxis.addLimitLine(alertPriceLine);
            }
        }
    }

    /**
     * The open field shows the ticker's previous-day value. Only one view is null-checked because
     * ButterKnife binds all six in the same call.
     */
    public void showTicker24h(MarketTicker ticker, int precision) {
        if (ticker != null && mOpen24hValueRD != null) {

            mOpen24hValueRD.setText(AppUtils.formatPrecision(ticker.getPrevDay(), precision));
            mLow24hValueRD.setText(AppUtils.formatPrecision(ticker.getLow(), precision));
            mHigh24hValueRD.setText(AppUtils.formatPrecision(ticker.getHigh(), precision));
            mVolMarketValueRD.setText(AppUtils.formatNumberGrouped(ticker.getVolume(), true, true));
            mBidValueRD.setText(AppUtils.formatPrecision(ticker.getBid(), precision));
            mAskValueRD.setText(AppUtils.formatPrecision(ticker.getAsk(), precision));
        }
    }

    /**
     * Always shows the basic chart view and hides the advanced one; isAdvancedChart only decides
     * whether the indicators button is visible.
     */
    @Override
    public void setupCharts(final int precision, boolean isAdvancedChart) {

        mAdvancedChartView.setVisibility(View.GONE);
        mBasicChartView.setVisibility(View.VISIBLE);

        mVolMarketLabelRD.setText("Vol " + market.toUpperCase());

        // Setup panels
        setupTimeChart(precision);
        setupVolumeChart();

        // Needs the presenter, created in onActivityCreated, for the last selected interval.
        populateTimePicker();

        if (isAdvancedChart) {
            mIndicatorsButton.setVisibility(View.VISIBLE);
        } else {
            mIndicatorsButton.setVisibility(View.GONE);
        }
    }

    /**
     * Becoming visible again reloads through the presenter; the null check covers visibility
     * changes that happen before onActivityCreated.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        this.hidden = hidden;
        if (!hidden && presenter != null) {
            presenter.reload();
        }
    }
}

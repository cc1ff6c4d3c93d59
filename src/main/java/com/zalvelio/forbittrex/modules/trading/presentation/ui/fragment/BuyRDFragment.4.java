package com.zalvelio.forbittrex.modules.trading.presentation.ui.fragment;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;

import app.ui.base.ViewFragment;
import app.chart.indicator2.Indicator;
import app.exchange.model.Candle;
import app.chart.trade.listener.ChartViewCallbacks;
import app.orders.presenter.OrderTicketPresenter;
import app.chart.style.DialogHelper;
import app.chart.style.IndicatorChartHelper;
import app.chart.style.IndicatorNames;
import app.chart.style.OrderViews;
import app.chart.style.AppUtils;
import com.bumptech.glide.Glide;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.ChartTradeOrder;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.zalvelio.forbittrex.modules.main.presentation.ui.activity.MainRDActivity;
import com.zalvelio.forbittrex.modules.utils.widget.chart.ChartGestureSyncer;
import com.zalvelio.forbittrex.modules.utils.widget.chart.CombinedOverlayRenderer;
import com.zalvelio.forbittrex.modules.utils.widget.chart.HighlightSyncListener;
import com.zalvelio.forbittrex.modules.utils.widget.chart.HighlightTouchListener;
import com.profittrading.forbinanceus.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Trading screen fragment. It shows the order ticket and three synced CombinedCharts: the main
 * indicators chart and two sub-indicator charts.
 */
public class BuyRDFragment extends ViewFragment implements ChartViewCallbacks {

    private OrderTicketPresenter presenter;

    @BindView
    View mDisableView;

    @BindView
    View mLastView;

    @BindView
    View mBidView;

    @BindView
    View mAskView;

    @BindView
    TextView mPostOnlyLabel;

    @BindView
    AppCompatCheckBox mPostOnlyValue;

    @BindView
    View mPostOnlyView;

    @BindView
    ViewGroup mSubIndicators2ValuesView;

    @BindView
    View mCloseView;

    @BindView
    View mAltCloseView;

    @BindView
    AppCompatCheckBox mReduceOnlyValue;

    @BindView
    View mReduceOnlyView;

    @BindView
    TextView mAltPostOnlyLabel;

    @BindView
    AppCompatCheckBox mAltPostOnlyValue;

    @BindView
    View mAltPostOnlyView;

    @BindView
    EditText mPriceValue;

    @BindView
    EditText mTotalValue;

    @BindView
    View mUnitsView;

    @BindView
    View mTriggerPriceView;

    @BindView
    CombinedChart mSubIndicators2Chart;

    @BindView
    CombinedChart mSubIndicatorsChart;

    @BindView
    View mUpdateIndicatorsView;

    @BindView
    ViewGroup mUpdateIndicatorsViewContainer;

    @BindView
    HorizontalScrollView mSubIndicators2ValuesContainer;

    @BindView
    ImageView mOrderTypeInfo;

    @BindView
    View mAltReduceOnlyView;

    @BindView
    CombinedChart mIndicatorsChart;

    @BindView
    AppCompatCheckBox mAltReduceOnlyValue;

    @BindView
    View mUpdateLeverageLoadingView;

    @BindView
    ImageView mUpdateLeverageLoadingImage;

    ViewGroup detailsContainer;

    /**
     * SimpleDateFormat is not thread-safe; these are only used by the axis formatter while the
     * chart draws.
     */
    private SimpleDateFormat timeDateFormat = new SimpleDateFormat("HH:mm dd-MM");
    private SimpleDateFormat dateFormat2 = new SimpleDateFormat("dd-MM-yy");

    private int mChartIndex;

    private DecimalFormat amountFormat;

    private MainRDActivity activity;

    CombinedData buyChartData;

    /**
     * This must be non-null before updateIndicatorsChart2, which clears and refills it in place.
     */
    CombinedData indicatorsData;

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

            XAxis xl = mSubIndicatorsChart.getXAxis();
            xl.setPosition(XAxis.XAxisPosition.BOTTOM);
            xl.setDrawGridLines(false);
            xl.setTextColor(AppUtils.resolveThemeColor(context, R.attr.textPrimaryColor));
            xl.setTextSize(9f);
            xl.setTypeface(ResourcesCompat.getFont(context, R.font.din));

            YAxis leftAxis = mSubIndicatorsChart.getAxisLeft();
            // Values are labelled on the right axis only, inside the chart.
            leftAxis.setEnabled(false);

            YAxis rightAxis = mSubIndicatorsChart.getAxisRight();
            rightAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
            rightAxis.setGridColor(Color.parseColor("#3E424B"));
            rightAxis.setTextColor(Color.parseColor("#878d9b"));
            rightAxis.setTextSize(9f);
            rightAxis.setLabelCount(2, false);
            rightAxis.setTypeface(ResourcesCompat.getFont(context, R.font.din));
            rightAxis.enableGridDashedLine(5f, 15f, 0f);
            rightAxis.setAxisLineColor(com.andrognito.patternlockview.utils.ResourceUtils.getColor(context, R.color.full_transparent));

            rightAxis.setEnabled(true);

            // Fixed offsets turn off the chart's automatic offset calculation. The 20 px top
            // leaves room above the plot.
            mSubIndicatorsChart.setViewPortOffsets(0f, 20f, 0f, 0f);
            mSubIndicatorsChart.getAxisRight().setXOffset(5f);
            mSubIndicatorsChart.getLegend().setEnabled(false);
            // The chart starts zoomed at least 2x horizontally.
            mSubIndicatorsChart.setScaleMinima(2, 1);

            mSubIndicatorsChart.setRenderer(new CombinedOverlayRenderer(mSubIndicatorsChart, mSubIndicatorsChart.getAnimator(),
                    mSubIndicatorsChart.getViewPortHandler(), AppUtils.spToPx(context, 8f),
                    context));

            // Tap highlighting is only on between a highlight request and its clearing.
            mSubIndicatorsChart.setOnTouchListener(new HighlightTouchListener(mSubIndicatorsChart,
                    new HighlightTouchListener.TouchCallback() {
                        @Override
                        public void onHighlightCleared() {
                            mSubIndicatorsChart.setHighlightPerTapEnabled(false);

                        }

                        @Override
                        public void onHighlightRequested() {
                            mSubIndicatorsChart.setHighlightPerTapEnabled(true);
                        }
                    }));
            // A selection on this chart is mirrored to the other two charts. The entry's x is
            // truncated to an int and passed on as the candle index; a null entry is ignored.
            mSubIndicatorsChart.setOnChartValueSelectedListener(new HighlightSyncListener(new HighlightSyncListener.SelectionListener() {
                @Override
                public void onEntrySelected(Entry e) {
                    if (e != null) {
                        int x = (int) e.getX();
                        if (presenter != null) {
                            presenter.selectCandle(x);
                        }
                    }
                }

                @Override
                public void onSelectionCleared() {
                    if (presenter != null) {
                        presenter.resetView();
                    }
                }
            }, mSubIndicatorsChart, mIndicatorsChart, mSubIndicators2Chart));

            // Drag and zoom gestures are shared across the three charts. Reaching an edge and
            // double-tapping have no effect here.
            ChartGestureSyncer gestureSyncer = new ChartGestureSyncer(new ChartGestureSyncer.BoundaryListener() {
                @Override
                public void onBoundaryReached(float leftDistance, boolean gestureActive) {
                }
            }, mSubIndicatorsChart, mIndicatorsChart, mSubIndicators2Chart) {
                @Override
                public void onDoubleTapAction(MotionEvent me) {
                }
            };
            mSubIndicatorsChart.setOnChartGestureListener(gestureSyncer);

            // This is only created when the chart is bound.
            buyChartData = new CombinedData();
        }
    }

    @Override
    public void hideDisableView() {
        if (mDisableView != null) {
            mDisableView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showUpdateLeverageLoading() {
        if (mUpdateLeverageLoadingView != null) {
            mUpdateLeverageLoadingView.setVisibility(View.VISIBLE);
            Glide.with(context)
                    .asGif()
                    .load(R.raw.loading)
                    .into(mUpdateLeverageLoadingImage);
        }
    }

    @Override
    public void enableQuoteViews() {
        // This assumes all three quote views are bound.
        mLastView.setClickable(true);
        mBidView.setClickable(true);
        mAskView.setClickable(true);
    }

    @Override
    public void showUnitsView() {
        if (mUnitsView != null) {
            mUnitsView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setTradeOrders(ArrayList<ChartTradeOrder> mOrders) {
        if (mIndicatorsChart != null) {
            // Orders are cleared and re-added, so a null or empty list removes them all.
            mIndicatorsChart.clearTradeOrders();
            if (mOrders != null) {
                for (ChartTradeOrder order : mOrders) {
                    mIndicatorsChart.addTradeOrder(order);
                }
            }
            mIndicatorsChart.invalidate();
        }
    }

    @Override
    public void setTotalValue(double total) {
        // This may be called from any thread; the text is set on the UI thread. Zero clears the
        // field instead of showing 0.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (total == 0) {
                    mTotalValue.setText("");
                } else {
                    String sTotal = AppUtils.formatDefault(total);
                    mTotalValue.setText(sTotal);
                }
            }
        });
    }

    @Override
    public void setPriceValue(double price) {
        // The same applies as for the total: the text is set on the UI thread, and zero clears the
        // field.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (price == 0) {
                    mPriceValue.setText("");
                } else {
                    try {
                        // new BigDecimal(double) keeps the full binary value, so it is cut to 8
                        // places here: 0.1 becomes 0.1000000000000000055511151231257827… and shows
                        // as 0.10000000. NaN or infinity makes the constructor throw; the catch
                        // then leaves the field's previous text.
                        BigDecimal priceBigDecimal = new BigDecimal(price).setScale(8, RoundingMode.HALF_DOWN);
                        mPriceValue.setText(amountFormat.format(priceBigDecimal));

                    } catch (Exception ignored) {
                    }
                }
            }
        });
    }

    @Override
    public void showIndicatorPicker() {
        if (mUpdateIndicatorsView != null) {
            mUpdateIndicatorsView.setVisibility(View.VISIBLE);
        }
        if (mUpdateIndicatorsViewContainer != null) {
            // Old content is removed first so repeated calls do not add a second picker.
            mUpdateIndicatorsViewContainer.removeAllViews();
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View indicatorsView = inflater.inflate(R.layout.update_indicators_layout, null);
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (presenter != null) {
                        presenter.loadOrderBookCandles((String) v.getTag());
                    }
                }
            };
            // Indicator buttons are looked up by their numbered id names in the layout
            int selected = 1;
            String selectedId = "indicator1_";
            for (String indicatorName : IndicatorNames.overlayIndicators) {
                // The ids run indicator1_1, indicator1_2, … in list order. When a name has no
                // matching id, getIdentifier returns 0 and the lookup finds nothing, so that name
                // is skipped. The counter still advances, so later names keep their own slot.
                String id = selectedId + selected;
                int resID = this.getResources().getIdentifier(id, "id", activity.getPackageName());
                TextView indicatorText = indicatorsView.findViewById(resID);
                if (indicatorText != null) {
                    indicatorText.setVisibility(View.VISIBLE);
                    // The tag carries the indicator name, and the click listener reads it back as
                    // a String.
                    indicatorText.setTag(indicatorName);
                    indicatorText.setText(indicatorName);
                    indicatorText.setOnClickListener(onClickListener);
                }
                selected++;
            }

            ViewGroup sub1IndicatorsContainer = indicatorsView.findViewById(R.id.sub1IndicatorsContainer);
            // Only the overlay group (indicator1_) and the oscillator group (indicator3_) are
            // offered.
            sub1IndicatorsContainer.setVisibility(View.GONE);

            selected = 1;
            // Oscillator ids restart at 1 under their own prefix.
            selectedId = "indicator3_";
            for (String indicatorName : IndicatorNames.oscillatorIndicators) {
                String id = selectedId + selected;
                int resID = this.getResources().getIdentifier(id, "id", activity.getPackageName());
                TextView indicatorText = indicatorsView.findViewById(resID);
                if (indicatorText != null) {
                    indicatorText.setVisibility(View.VISIBLE);
                    indicatorText.setTag(indicatorName);
                    indicatorText.setText(indicatorName);
                    indicatorText.setOnClickListener(onClickListener);
                }
                selected++;
            }
            mUpdateIndicatorsViewContainer.addView(indicatorsView);
        }
    }

    @Override
    public void clearOverlayContainer() {
        if (detailsContainer != null) {
            OrderViews.hideProgress(detailsContainer);
        }
    }

    @Override
    public void showInfoPopup(String infoText) {
        PopupWindow popupWindow = new PopupWindow(context);
        LayoutInflater inflater = this.getLayoutInflater();
        View layout = inflater.inflate(R.layout.popup_content_rd, null);
        popupWindow.setContentView(layout);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        TextView infoTextView = layout.findViewById(R.id.info);
        infoTextView.setText(infoText);
        // A background drawable lets outside touches dismiss the popup on older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(mOrderTypeInfo);
    }

    @Override
    public void setReduceOnlyChecked(boolean checked) {
        if (mAltReduceOnlyValue != null) {
            mAltReduceOnlyValue.setChecked(checked);
        }
        if (mReduceOnlyValue != null) {
            mReduceOnlyValue.setChecked(checked);
        }
    }

    @Override
    public void updateIndicatorsChart2(final ArrayList<Candle> candles, String seriesView, boolean forceUpdate) {
        if (mIndicatorsChart != null) {
            // With no candles the last price is 0.0.
            double lastPrice = 0.0;
            if (candles != null && !candles.isEmpty()) {
                lastPrice = candles.get(candles.size() - 1).getClose();
            }
            mIndicatorsChart.setLastPrice(lastPrice);

            // A forced update only swaps the series and keeps zoom, formatters and axis bounds.
            // Otherwise the chart is rebuilt and re-centred.
            if (forceUpdate) {
                // "linear" in any case draws a line series; null or anything else draws candles.
                if (seriesView != null && seriesView.equalsIgnoreCase("linear")) {
                    IndicatorChartHelper.updateMainLineData(context, indicatorsData, candles, true);
                } else {
                    IndicatorChartHelper.updateCandleData(context, indicatorsData, candles, true);
                }
                mIndicatorsChart.setData(indicatorsData);
                mIndicatorsChart.notifyDataSetChanged();
                mIndicatorsChart.invalidate();
            } else {
                mIndicatorsChart.resetTracking();
                // Later types draw on top: lines over candles, scatter marks over both.
                mIndicatorsChart.setDrawOrder(
                        new CombinedChart.DrawOrder[]{
                                CombinedChart.DrawOrder.CANDLE, CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.SCATTER
                        }
                );
                if (candles != null && !candles.isEmpty()) {
                    XAxis xAxis = mIndicatorsChart.getXAxis();
                    xAxis.setValueFormatter(new IAxisValueFormatter() {
                        @Override
                        public String getFormattedValue(float value, AxisBase axis) {
                            // The axis value is a candle index. Slots past the last candle, in the
                            // padding up to size + 7, get a blank label. A forced update keeps
                            // this formatter, so it goes on reading the list passed to the last
                            // full update.
                            if (candles.size() > value) {
                                Candle candle = candles.get((int) value);
                                if (candle != null) {
                                    Date date = null;
                                    try {
                                        date = candle.getDate();
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                    return candle.isIntraday() ? timeDateFormat.format(date) : dateFormat2.format(date);
                                }
                            }
                            return "";
                        }
                    });
                    xAxis.setGranularity(1f);
                    xAxis.setAxisMinimum(0f);
                    // Seven empty slots follow the last candle: with 100 candles the axis spans 0
                    // to 107.
                    xAxis.setAxisMaximum(candles.size() + 7);
                    // This is the index the next candle would take.
                    mChartIndex = candles.size();

                    YAxis yAxis = mIndicatorsChart.getAxisRight();
                    yAxis.setValueFormatter(new IAxisValueFormatter() {
                        @Override
                        public String getFormattedValue(float value, AxisBase axis) {
                            return AppUtils.formatRounded(value);
                        }
                    });
                    // At least 60 candles always stay visible, which limits the zoom that follows.
                    mIndicatorsChart.setVisibleXRangeMinimum(60);
                    mIndicatorsChart.setAutoScaleMinMaxEnabled(true);
                    // zoom() scales relative to the current scale, within the 60-candle limit
                    // above.
                    mIndicatorsChart.zoom(5f, 0f, 0f, 0f);
                    // Old series are cleared first so the refill does not stack on top of them.
                    indicatorsData.clearValues();
                    if (seriesView != null && seriesView.equalsIgnoreCase("linear")) {
                        IndicatorChartHelper.updateMainLineData(context, indicatorsData, candles, false);
                    } else {
                        IndicatorChartHelper.updateCandleData(context, indicatorsData, candles, false);
                    }
                    mIndicatorsChart.setData(indicatorsData);
                    // This centres on x = size, the first empty slot after the last candle, so the
                    // newest candles stay in view.
                    mIndicatorsChart.centerViewTo(candles.size(), 60, YAxis.AxisDependency.LEFT);
                } else {
                    clearIndicatorsChart();
                }
            }
        }
    }

    @Override
    public void hideReduceOnlyViews() {
        if (mAltReduceOnlyView != null) {
            mAltReduceOnlyView.setVisibility(View.GONE);
        }

        if (mReduceOnlyView != null) {
            mReduceOnlyView.setVisibility(View.GONE);
            // The centre options are re-evaluated only when the main reduce-only row is bound.
            updateCenterOptionsVisibility();
        }
    }

    @Override
    public void showTriggerPriceView() {
        if (mTriggerPriceView != null) {
            mTriggerPriceView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void updateSubIndicatorValues(ArrayList<Indicator> indicators, int xPosition) {
        if (mSubIndicators2ValuesContainer != null) {
            ArrayList<Pair<String, String>> values = new ArrayList<>();
            // Old value views are only removed here when there are indicators. The empty case goes
            // through clearSubIndicators below.
            if (indicators != null && !indicators.isEmpty()) {
                mSubIndicators2ValuesView.removeAllViews();
                for (Indicator indicator : indicators) {
                    ArrayList<Pair<String, String>> indicatorValues = indicator.getValuesAt(xPosition);
                    if (indicatorValues != null) {
                        values.addAll(indicatorValues);
                    }
                }
                for (Pair<String, String> pair : values) {
                    View view = getLayoutInflater().inflate(R.layout.indicator_value_layout, null, false);
                    TextView tv = view.findViewById(R.id.indicatorValue);
                    tv.setText(pair.first);
                    String color = pair.second;
                    // A null or empty colour falls back to the theme's secondary text colour. A
                    // colour string Color.parseColor cannot read throws.
                    if (color == null || color.isEmpty()) {
                        tv.setTextColor(AppUtils.resolveThemeColor(context, R.attr.textSecondaryColor));
                    } else {
                        tv.setTextColor(Color.parseColor(color));
                    }
                    mSubIndicators2ValuesView.addView(view);
                }
            }
            // The container is shown only if at least one value was found; indicators with no
            // value at this x also clear it.
            if (!values.isEmpty()) {
                mSubIndicators2ValuesContainer.setVisibility(View.VISIBLE);
            } else {
                clearSubIndicators();
            }
        }
    }

    @Override
    public void showServiceDownError() {
        DialogHelper.showCancelableDialog(context, context.getString(R.string.info),
                context.getString(R.string.service_down_error_text), false);
    }

    @Override
    public void hideCloseViews() {
        if (mAltCloseView != null) {
            mAltCloseView.setVisibility(View.GONE);
        }
        if (mCloseView != null) {
            mCloseView.setVisibility(View.GONE);
        }
    }

    @Override
    public void disablePostOnlyOptions() {
        if (mAltPostOnlyValue != null) {
            mAltPostOnlyValue.setEnabled(false);
            mAltPostOnlyValue.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.secondary_gray)));
            // This assumes the label and row are bound whenever the checkbox is.
            mAltPostOnlyLabel.setTextColor(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.secondary_gray)));
            mAltPostOnlyView.setClickable(false);
        }

        if (mPostOnlyValue != null) {
            mPostOnlyValue.setEnabled(false);
            mPostOnlyValue.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.secondary_gray)));
            mPostOnlyLabel.setTextColor(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.secondary_gray)));
            mPostOnlyView.setClickable(false);
        }
    }
}

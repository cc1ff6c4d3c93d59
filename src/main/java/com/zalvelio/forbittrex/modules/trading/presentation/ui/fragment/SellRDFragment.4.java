package com.zalvelio.forbittrex.modules.trading.presentation.ui.fragment;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import app.exchange.model.TriggerInfo;
import app.exchange.model.Candle;
import app.chart.trade.listener.ExtendedChartCallbacks;
import app.orders.presenter.OrderFormPresenter;
import app.chart.style.IndicatorChartHelper;
import app.chart.style.DialogHelper;
import app.chart.style.OrderViews;
import app.chart.style.AppUtils;
import app.chart.style.ChartConstants;
import app.chart.style.LocaleConstants;
import app.chart.indicator2.Indicator;
import app.ui.base.ViewFragment;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.profittrading.forbinanceus.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Chart and order-form screen driven through ExtendedChartCallbacks. Most callbacks null-check
 * their bound views first, because ButterKnife fields are null before binding and after unbinding,
 * and a callback can arrive in either window. The plain and "alt" variants of each option view are
 * always updated together.
 */
public class SellRDFragment extends ViewFragment implements ExtendedChartCallbacks {

    @BindView(R.id.indicatorsChart)
    CombinedChart mIndicatorsChart;

    @BindView(R.id.mainIndicatorsValuesView)
    ViewGroup mMainIndicatorsValuesView;

    @BindView(R.id.mainIndicatorsValuesContainer)
    HorizontalScrollView mMainIndicatorsValuesContainer;

    @BindView(R.id.showChooseIndicatorsViewButtonContainer)
    ViewGroup mShowChooseIndicatorsViewButtonContainer;
    @BindView(R.id.subIndicators2ChartContainer)
    ViewGroup mSubIndicators2ChartContainer;

    @BindView(R.id.subIndicators2ValuesView)
    ViewGroup mSubIndicators2ValuesView;

    @BindView(R.id.subIndicators2ValuesContainer)
    HorizontalScrollView mSubIndicators2ValuesContainer;

    @BindView(R.id.amountValue)
    TextView mAmountValue;

    @BindView(R.id.currencyIcon)
    ImageView mCurrencyIcon;

    @BindView(R.id.currency)
    TextView mCurrency;

    @BindView(R.id.chartIcon)
    ImageView mChartIcon;

    @BindView(R.id.chartOrderBookButtonContainer)
    ViewGroup mChartOrderBookButtonContainer;

    @BindView(R.id.chartOpenTradesButtonContainer)
    ViewGroup mChartOpenTradesButtonContainer;

    @BindView(R.id.chartIntervalButtonContainer)
    ViewGroup mChartIntervalButtonContainer;

    @BindView(R.id.chartFullScreenButtonContainer)
    ViewGroup mChartFullScreenButtonContainer;

    @BindView(R.id.chartCandleButton)
    TextView mChartCandleButton;

    @BindView(R.id.chartLineButton)
    TextView mChartLineButton;

    @BindView(R.id.chartDepthButton)
    TextView mChartDepthButton;

    @BindView(R.id.chartOrdersButton)
    TextView mChartOrdersButton;

    @BindView(R.id.orderStateSpinner)
    Spinner mOrderStateSpinner;

    @BindView(R.id.chartIntervalButton)
    TextView mChartIntervalButton;
    @BindView(R.id.seekBarContainer)
    ViewGroup mSeekBarContainer;

    @BindView(R.id.totalPercentageLabel)
    TextView mTotalPercentageLabel;

    @BindView(R.id.closeOnTriggerView)
    View mCloseOnTriggerView;

    @BindView(R.id.postOnlyValue)
    AppCompatCheckBox mPostOnlyValue;

    @BindView(R.id.postOnlyLabel)
    TextView mPostOnlyLabel;

    @BindView(R.id.postOnlyView)
    View mPostOnlyView;

    @BindView(R.id.triggerPriceView)
    View mTriggerPriceView;

    @BindView(R.id.orderExecutionType)
    AppCompatSpinner mOrderExecutionType;

    @BindView(R.id.closeView)
    View mCloseView;

    @BindView(R.id.reduceOnlyView)
    View mReduceOnlyView;

    @BindView(R.id.altCloseOnTriggerView)
    View mAltCloseOnTriggerView;

    @BindView(R.id.altPostOnlyValue)
    AppCompatCheckBox mAltPostOnlyValue;

    @BindView(R.id.altPostOnlyLabel)
    TextView mAltPostOnlyLabel;

    @BindView(R.id.altPostOnlyView)
    View mAltPostOnlyView;

    @BindView(R.id.altOrderExecutionType)
    AppCompatSpinner mAltOrderExecutionType;

    @BindView(R.id.altCloseView)
    View mAltCloseView;

    @BindView(R.id.altOrderExecutionTypeView)
    ViewGroup mAltOrderExecutionTypeView;

    @BindView(R.id.altReduceOnlyView)
    View mAltReduceOnlyView;

    ViewGroup bottomContainer;

    CombinedData combinedData;

    /**
     * SimpleDateFormat is not thread-safe. These instances are shared by the axis label formatter.
     */
    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("HH:mm dd-MM");
    private SimpleDateFormat dateFormat2 = new SimpleDateFormat("dd-MM-yy");

    private int candleCount;

    private OrderFormPresenter presenter;

    /**
     * Reloads the pair list. It does nothing until a presenter has been assigned.
     */
    public void refreshData() {
        if (presenter != null) {
            presenter.loadPairList();
        }
    }

    @Override
    public void updateChart(final ArrayList<Candle> candles, String selectedInterval, boolean chartData) {
        // Chart updates that arrive while the chart view is unbound are dropped.
        if (mIndicatorsChart == null) {
            return;
        }

        // This is the close of the newest candle, or 0 when there are none. It is pushed to the
        // chart even when the rest of the update is skipped.
        final double maxPrice = candles != null && !candles.isEmpty() ? (candles.get(candles.size() - 1)).getClose() : 0;
        mIndicatorsChart.setLastPrice(maxPrice);

        // With chartData true the existing combinedData is refilled in place and axes, zoom and
        // tracking are kept. With false the chart is reset and rebuilt from scratch.
        if (chartData) {
            if (selectedInterval != null && selectedInterval.equalsIgnoreCase("linear")) {
                IndicatorChartHelper.updateMainLineData(context, combinedData, candles, true);
            } else {
                IndicatorChartHelper.updateCandleData(context, combinedData, candles, true);
            }
            mIndicatorsChart.setData(combinedData);
            mIndicatorsChart.notifyDataSetChanged();
            mIndicatorsChart.invalidate();
        } else {
            // Rebuild the entire data set
            mIndicatorsChart.resetTracking();
            // Candles are drawn first so that lines and scatter markers render on top of them.
            mIndicatorsChart.setDrawOrder(new CombinedChart.DrawOrder[]{CombinedChart.DrawOrder.CANDLE, CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.SCATTER});

            if (candles == null || candles.isEmpty()) {
                clearChart();
            } else {
                XAxis xAxis = mIndicatorsChart.getXAxis();
                xAxis.setValueFormatter(new IAxisValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, AxisBase axis) {
                        // Axis values past the last candle, from the 7 extra slots, get an empty
                        // label. The float is truncated to an index, so 3.9 labels candle 3.
                        if (candles.size() > value) {
                            final Candle candle = candles.get((int) value);
                            if (candle != null) {
                                Date candleTime = null;

                                try {
                                    candleTime = candle.getTime();

                                } catch (Exception e) {
                                    e.printStackTrace();

                                }
                                // Closed candles are labelled "HH:mm dd-MM" and all others
                                // "dd-MM-yy". Both formatters use the default locale.
                                return (candle.isClosed() ? dateTimeFormat.format(candleTime) : dateFormat2.format(candleTime));
                            }
                        }
                        return "";
                    }
                });
                xAxis.setGranularity(1f);
                xAxis.setAxisMinimum(0);

                // The x-axis runs 7 slots past the last candle to leave blank space on the right.
                // With 100 candles the axis spans 0 to 107.
                xAxis.setAxisMaximum(candles.size() + 7);
                // candleCount keeps the size from the last full rebuild only. In-place updates do
                // not change it.
                candleCount = candles.size();

                YAxis rightAxis = mIndicatorsChart.getAxisRight();
                rightAxis.setValueFormatter(new IAxisValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, AxisBase axis) {
                        return AppUtils.formatRounded(value);
                    }
                });
                // At least 60 x-units stay visible. The 5x horizontal zoom is applied to the
                // freshly configured axis.
                mIndicatorsChart.setVisibleXRangeMinimum(60);
                mIndicatorsChart.setAutoScaleMinMaxEnabled(true);
                mIndicatorsChart.zoom(5, 0, 0, 0);

                // Old series are cleared before refilling so that a switch between candle and line
                // data leaves no stale entries.
                combinedData.clearValues();
                if (selectedInterval != null && selectedInterval.equalsIgnoreCase("linear")) {
                    IndicatorChartHelper.updateMainLineData(context, combinedData, candles, false);
                } else {
                    IndicatorChartHelper.updateCandleData(context, combinedData, candles, false);
                }
                mIndicatorsChart.setData(combinedData);
                // This scrolls the view to the newest end of the data, index candles.size().
                mIndicatorsChart.centerViewTo(candles.size(), 60, YAxis.AxisDependency.LEFT);
            }
        }
    }

    @Override
    public void hideReduceOnly() {
        if (mAltReduceOnlyView != null) {
            mAltReduceOnlyView.setVisibility(View.GONE);
        }
        if (mReduceOnlyView != null) {
            mReduceOnlyView.setVisibility(View.GONE);
            // The centre options are recomputed only when the main reduce-only view exists.
            updateCenterOptionsVisibility();
        }
    }

    @Override
    public void showTriggerPrice() {
        if (mTriggerPriceView != null) {
            mTriggerPriceView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setSubIndicatorValues(ArrayList<Indicator> indicators, int pos) {
        if (mSubIndicators2ValuesContainer == null) {
            return;
        }
        // Tooltip items from all indicators at position pos are gathered into one row. When
        // nothing is gathered, including null or empty indicators, the row is cleared and hidden.
        ArrayList<Pair<String, String>> itemNames = new ArrayList<Pair<String, String>>();

        if (indicators != null && !indicators.isEmpty()) {
            mSubIndicators2ValuesView.removeAllViews();
            for (Indicator indicator : indicators) {
                ArrayList<Pair<String, String>> iv = indicator.getTooltipItems(pos);
                if (iv != null) {
                    itemNames.addAll(iv);
                }
            }
            // Each tooltip pair gets its own inflated view: the first value is the text, the
            // second an optional colour.
            for (Pair<String, String> item : itemNames) {
                final View item2 = getLayoutInflater().inflate(R.layout.indicator_value_layout, null, false);
                TextView valueView = (TextView) item2.findViewById(R.id.indicatorValue);
                valueView.setText(item.first);
                if(item.second != null && !item.second.isEmpty()) {
                    // Color.parseColor throws on a malformed colour string. A null or empty colour
                    // falls back to the theme's secondary text colour.
                    valueView.setTextColor(Color.parseColor(item.second));
                } else {
                    valueView.setTextColor(AppUtils.resolveThemeColor(context, R.attr.textSecondaryColor));
                }
                mSubIndicators2ValuesView.addView(item2);
            }
        }
        if (!itemNames.isEmpty()) {
            mSubIndicators2ValuesContainer.setVisibility(View.VISIBLE);
        } else {
            clearSubIndicatorValues();
        }
    }

    @Override
    public void showServiceDownError() {
        DialogHelper.showCancelableDialog(context, context.getString(R.string.info), context.getString(R.string.service_down_error_text), false);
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
    public void disablePostOnly() {
        if (mAltPostOnlyValue != null) {
            mAltPostOnlyValue.setEnabled(false);
            // Disabling greys both the checkbox tint and its label and blocks taps on the row.
            // enablePostOnly restores the primary and theme colours.
            mAltPostOnlyValue.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.secondary_gray)));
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

    @Override
    public void setChartMode(String mode, String subMode, int selectedInterval, boolean showIndicatorsChartButton) {
        // A null mode or subMode leaves every chart control unchanged. An unrecognised mode
        // changes only the indicators button below.
        if (mode != null && subMode != null) {
            if (mode.equalsIgnoreCase("candle_stick")) {
                // selectedInterval must be a valid index into ChartConstants.intervals, or this
                // throws.
                final String intervalPeriod = ChartConstants.intervals[selectedInterval];
                mChartIntervalButton.setText(intervalPeriod);
                mChartIntervalButton.setSelected(true);
                mChartIntervalButtonContainer.setVisibility(View.VISIBLE);
                if (showIndicatorsChartButton) {
                    mShowChooseIndicatorsViewButtonContainer.setVisibility(View.VISIBLE);
                } else {
                    mShowChooseIndicatorsViewButtonContainer.setVisibility(View.GONE);
                }
                mChartOrderBookButtonContainer.setVisibility(View.GONE);
                mChartOpenTradesButtonContainer.setVisibility(View.GONE);
                mChartFullScreenButtonContainer.setVisibility(View.VISIBLE);
                mOrderStateSpinner.setVisibility(View.GONE);

                mChartCandleButton.setSelected(true);
                mChartLineButton.setSelected(false);
                mChartDepthButton.setSelected(false);
                mChartOrdersButton.setSelected(false);

            } else if (mode.equalsIgnoreCase("linear")) {
                final String intervalPeriod = ChartConstants.intervals[selectedInterval];
                mChartIntervalButton.setText(intervalPeriod);
                mChartIntervalButton.setSelected(true);
                mChartIntervalButtonContainer.setVisibility(View.VISIBLE);
                if (showIndicatorsChartButton) {
                    mShowChooseIndicatorsViewButtonContainer.setVisibility(View.VISIBLE);
                } else {
                    mShowChooseIndicatorsViewButtonContainer.setVisibility(View.GONE);
                }
                mChartOrderBookButtonContainer.setVisibility(View.GONE);
                mChartOpenTradesButtonContainer.setVisibility(View.GONE);
                mChartFullScreenButtonContainer.setVisibility(View.VISIBLE);
                mOrderStateSpinner.setVisibility(View.GONE);

                mChartCandleButton.setSelected(false);
                mChartLineButton.setSelected(true);
                mChartDepthButton.setSelected(false);
                mChartOrdersButton.setSelected(false);

            } else if (mode.equalsIgnoreCase("depth")) {
                mChartIntervalButtonContainer.setVisibility(View.GONE);
                mShowChooseIndicatorsViewButtonContainer.setVisibility(View.GONE);
                mChartOrderBookButtonContainer.setVisibility(View.VISIBLE);
                mChartOpenTradesButtonContainer.setVisibility(View.VISIBLE);
                mChartFullScreenButtonContainer.setVisibility(View.GONE);
                mOrderStateSpinner.setVisibility(View.GONE);

                // Any subMode other than these two leaves the order book and open trades selection
                // states as they were.
                if (subMode.equalsIgnoreCase("orderbook")) {
                    mChartOrderBookButtonContainer.setSelected(true);
                    mChartOpenTradesButtonContainer.setSelected(false);
                }
                if (subMode.equalsIgnoreCase("open_trades")) {
                    mChartOrderBookButtonContainer.setSelected(false);
                    mChartOpenTradesButtonContainer.setSelected(true);
                }

                mChartCandleButton.setSelected(false);
                mChartLineButton.setSelected(false);
                mChartDepthButton.setSelected(true);
                mChartOrdersButton.setSelected(false);

            } else if (mode.equalsIgnoreCase("orders")) {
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

            // This is applied after every branch, so showIndicatorsChartButton false always hides
            // the button, whatever the mode.
            if (!showIndicatorsChartButton) {
                mShowChooseIndicatorsViewButtonContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showAttentionDialog(String message) {
        DialogHelper.showAcceptCancelDialog(context, context.getString(R.string.attention), message, new MaterialDialog.SingleButtonCallback() {

            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                // Accepting the attention dialog places the order, so presenter must be set by
                // then.
                presenter.placeOrder();
            }
        });
    }

    @Override
    public void showAlert(String message) {
        DialogHelper.showCancelableDialog(context, context.getString(R.string.attention), message, false);
    }

    @Override
    public void setContentPadding(int padding) {
        // bottomContainer has no @BindView, so this does nothing until that field is assigned.
        if (bottomContainer != null) {
            OrderViews.setProgress(bottomContainer, padding);
        }
    }

    @Override
    public void showSeekBar() {
        if (mSeekBarContainer != null) {
            mSeekBarContainer.setVisibility(View.VISIBLE);
            mTotalPercentageLabel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showReduceOnly() {
        if (mAltReduceOnlyView != null) {
            mAltReduceOnlyView.setVisibility(View.VISIBLE);
        }
        if (mReduceOnlyView != null) {
            mReduceOnlyView.setVisibility(View.VISIBLE);
            updateCenterOptionsVisibility();
        }

    }

    @Override
    public void setMainIndicatorValues(ArrayList<Indicator> indicators, int pos) {
        if (mMainIndicatorsValuesContainer == null) {
            return;
        }
        ArrayList<Pair<String, String>> itemNames = new ArrayList<Pair<String, String>>();

        // Old value views are removed only here. The empty case clears them through
        // clearMainIndicators.
        if (indicators != null && !indicators.isEmpty()) {
            mMainIndicatorsValuesView.removeAllViews();
            for (Indicator indicator : indicators) {
                ArrayList<Pair<String, String>> iv = indicator.getTooltipItems(pos);
                if (iv != null) {
                    itemNames.addAll(iv);
                }
            }
            for (Pair<String, String> item : itemNames) {
                final View item2 = getLayoutInflater().inflate(R.layout.indicator_value_layout, null, false);
                TextView valueView = (TextView) item2.findViewById(R.id.indicatorValue);
                valueView.setText(item.first);
                if(item.second != null && !item.second.isEmpty()) {
                    valueView.setTextColor(Color.parseColor(item.second));
                } else {
                    valueView.setTextColor(AppUtils.resolveThemeColor(context, R.attr.textSecondaryColor));
                }
                mMainIndicatorsValuesView.addView(item2);
            }
        }
        if (!itemNames.isEmpty()) {
            mMainIndicatorsValuesContainer.setVisibility(View.VISIBLE);
        } else {
            clearMainIndicators();
        }
    }

    @Override
    public void setAmount(double value) {
        try {
            // Formats in two roundings: BigDecimal(double) takes the exact binary value and cuts
            // it to 8 places with HALF_DOWN, then the pattern keeps 2 to 5 decimals and truncates
            // with DOWN. For example 0.123456789 becomes 0.12345679, shown as "(0.12345)", and 2
            // is shown as "(2.00)". NaN or infinity makes the BigDecimal constructor throw; the
            // catch then leaves the label as it was.
            BigDecimal decimal = new BigDecimal(value).setScale(8, RoundingMode.HALF_DOWN);
            DecimalFormat format = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
            format.setRoundingMode(RoundingMode.DOWN);
            format.applyPattern("0.00###");
            mAmountValue.setText("(" + format.format(decimal) + ")");
            mAmountValue.setVisibility(View.VISIBLE);
        } catch (Exception ex) {

        }
    }

    @Override
    public void hideCloseOnTrigger() {
        if (mAltCloseOnTriggerView != null) {
            mAltCloseOnTriggerView.setVisibility(View.GONE);
        }
        if (mCloseOnTriggerView != null) {
            mCloseOnTriggerView.setVisibility(View.GONE);
            updateCenterOptionsVisibility();
        }
    }

    @Override
    public void hideOrderExecutionType() {
        // Both the container and the spinner are hidden, so neither layout variant shows the
        // execution type.
        if (mAltOrderExecutionTypeView != null) {
            mAltOrderExecutionTypeView.setVisibility(View.GONE);
        }
        if (mAltOrderExecutionType != null) {
            mAltOrderExecutionType.setVisibility(View.GONE);
        }
        if (mOrderExecutionType != null) {
            mOrderExecutionType.setVisibility(View.GONE);
        }
    }

    @Override
    public void enablePostOnly() {
        if (mAltPostOnlyValue != null) {
            mAltPostOnlyValue.setEnabled(true);
            // This undoes disablePostOnly: primary tint, theme primary label colour, and a
            // clickable row.
            mAltPostOnlyValue.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorPrimary)));
            mAltPostOnlyLabel.setTextColor(AppUtils.resolveThemeColor(context, R.attr.textPrimaryColor));
            mAltPostOnlyView.setClickable(true);
        }
        if (mPostOnlyValue != null) {
            mPostOnlyValue.setEnabled(true);
            mPostOnlyValue.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorPrimary)));
            mPostOnlyLabel.setTextColor(AppUtils.resolveThemeColor(context, R.attr.textPrimaryColor));
            mPostOnlyView.setClickable(true);
        }
    }

    /**
     * Empties and hides the sub-indicator value row. It does nothing while the views are unbound.
     */
    public void clearSubIndicatorValues() {
        if (mSubIndicators2ValuesContainer != null) {
            mSubIndicators2ValuesView.removeAllViews();
            mSubIndicators2ValuesContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideSubIndicatorsChart() {
        if (mSubIndicators2ChartContainer != null) {
            mSubIndicators2ChartContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void clearCurrency() {
        // Resource 0 clears the icon's drawable. These views are not null-checked, so this must
        // run only while views are bound.
        mCurrencyIcon.setImageResource(0);
        mCurrencyIcon.setVisibility(View.GONE);
        mCurrency.setText("");
        mChartIcon.setVisibility(View.GONE);
    }

    @Override
    public void showRetryDialog(final TriggerInfo trigger, String message) {
        DialogHelper.showAcceptCancelDialog(context, context.getString(R.string.attention), message, new MaterialDialog.SingleButtonCallback() {

            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                // Accepting cancels the order tied to this trigger and refreshes. Cancelling the
                // dialog does nothing.
                presenter.cancelOrderAndRefresh(trigger);
            }
        });
    }
}

package com.zalvelio.forbittrex.modules.trading.presentation.ui.fragment;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.ui.base.ViewFragment;
import app.chart.adapter.OrderBookAdapter;
import app.exchange.model.Rate;
import app.chart.trade.listener.ExtendedChartCallbacks;
import app.orders.presenter.OrderFormPresenter;
import app.chart.style.AppUtils;
import app.chart.style.IndicatorChartHelper;
import app.chart.style.ChartConstants;
import com.bumptech.glide.Glide;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.zalvelio.forbittrex.modules.main.presentation.ui.activity.MainRDActivity;
import com.zalvelio.forbittrex.modules.utils.widget.chart.ChartGestureSyncer;
import com.zalvelio.forbittrex.modules.utils.widget.chart.CombinedOverlayRenderer;
import com.zalvelio.forbittrex.modules.utils.widget.chart.HighlightSyncListener;
import com.zalvelio.forbittrex.modules.utils.widget.chart.HighlightTouchListener;
import com.profittrading.forbinanceus.R;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Fragment that shows the sell order form, the order book and a main chart with two synced
 * sub-indicator charts. Bound views are null-checked because these callbacks can run while no view
 * is bound.
 */
public class SellRDFragment extends ViewFragment implements ExtendedChartCallbacks {

    @BindView(R.id.openTradesRV)
    RecyclerView mOpenTradesRecyclerView;

    @BindView(R.id.depthOverviewChart)
    LineChart mOrderBookChart;

    @BindView(R.id.marketSpinner)
    AppCompatSpinner mMarketSpinner;

    @BindView(R.id.chartIntervalBtn)
    ViewGroup mChartIntervalButtonContainer;

    @BindView(R.id.chart)
    CombinedChart mIndicatorsChart;

    @BindView(R.id.subIndicatorChart)
    CombinedChart mSubIndicatorsChart;

    @BindView(R.id.subIndicator2Chart)
    CombinedChart mSubIndicators2Chart;

    @BindView(R.id.subIndicators2ValuesContainer)
    HorizontalScrollView mSubIndicators2ValuesContainer;

    @BindView(R.id.orderTypeSpinner)
    AppCompatSpinner mOrderTypeSpinner;

    @BindView(R.id.orderTypeView)
    View mOrderTypeView;

    @BindView(R.id.leverageSpinner)
    AppCompatSpinner mLeverageSpinner;

    @BindView(R.id.updatePositionModeLoadingView)
    View mUpdatePositionModeLoadingView;

    @BindView(R.id.updatePositionModeLoadingImage)
    ImageView mUpdatePositionModeLoadingImage;

    @BindView(R.id.trailingStopOffsetView)
    View mTrailingStopOffsetView;

    @BindView(R.id.sellInfoView)
    ViewGroup mSellInfoView;

    @BindView(R.id.totalMarginContainer)
    ViewGroup mTotalMarginContainer;

    @BindView(R.id.priceCurrencyLabel)
    TextView mPriceCurrencyLabel;

    @BindView(R.id.triggerPriceCurrencyLabel)
    TextView mTriggerPriceCurrencyLabel;

    @BindView(R.id.triggerTypeSpinner)
    AppCompatSpinner mTriggerTypeSpinner;

    @BindView(R.id.stopPriceCurrencyLabel)
    TextView mStopPriceCurrencyLabel;

    //region Properties

    private OrderBookAdapter openTradesAdapter;

    private MainRDActivity activity;
    private OrderFormPresenter presenter;

    CombinedData combinedData;

    /**
     * Both formats use the device's default locale and time zone.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM HH:mm");
    private SimpleDateFormat dateFormat2 = new SimpleDateFormat("dd-MM-yy");

    private int candleCount;

    //endregion


    @Override
    public void showOpenTrades(ArrayList<Rate> bidRates,
                               ArrayList<Rate> askRates,
                               String currencyLabel,
                               String baseCurrencyLabel,
                               int currencyDecimals,
                               int baseCurrencyDecimals) {

        // The adapter is built on the first call only, and the RecyclerView is configured only on
        // that call. Later calls just swap the data in.
        if (openTradesAdapter == null) {
            openTradesAdapter = new OrderBookAdapter(getActivity(), bidRates, askRates, currencyLabel, baseCurrencyLabel, currencyDecimals, baseCurrencyDecimals);

            if (mOpenTradesRecyclerView != null) {
                mOpenTradesRecyclerView.setHasFixedSize(true);
                mOpenTradesRecyclerView.setAdapter(openTradesAdapter);

                LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                mOpenTradesRecyclerView.setLayoutManager(llm);
            }

        } else {
            openTradesAdapter.setData(bidRates, askRates, currencyLabel, baseCurrencyLabel, currencyDecimals, baseCurrencyDecimals);

        }

    }


    @Override
    public void hideTotalMargin() {
        if (mTotalMarginContainer != null)
            mTotalMarginContainer.setVisibility(View.GONE);

    }

    public void clearOrderBookChart() {
        if (mOrderBookChart != null) {
            mOrderBookChart.invalidate();
            mOrderBookChart.clear();

        }

    }

    @Override
    public void setMarkets2(ArrayList<String> marketsStringList,
                            int startingIndex) {
        if (mMarketSpinner != null) {
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, R.layout.spinner_fiat_main_item, marketsStringList);
            dataAdapter.setDropDownViewResource(R.layout.spinner_wallet_fiat_layout);
            mMarketSpinner.setAdapter(dataAdapter);

            mMarketSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent,
                                           View view,
                                           int position,
                                           long id) {
                    // The position indexes marketsStringList as passed to this method.
                    presenter.selectBaseIndex(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }

            });

            // The listener is set before the starting selection, so selecting startingIndex can
            // also reach presenter.selectBaseIndex, and presenter must already be set.
            mMarketSpinner.setSelection(startingIndex);

            // If tinting the popup background fails, the exception is swallowed and the spinner
            // keeps its default popup background.
            try {
                Drawable drawable = getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult);
                androidx.core.graphics.drawable.DrawableCompat.setTint(drawable, AppUtils.getThemeColor(context, R.attr.backgroundPrimaryColor));
                mMarketSpinner.setPopupBackgroundDrawable(drawable);

            } catch (Exception ignored) {
            }

            // Tints and enabling apply only when there are at least two markets. With a null,
            // empty or single-item list, the spinner keeps its current tint and enabled state.
            if (marketsStringList != null && !marketsStringList.isEmpty() && marketsStringList.size() != 1) {
                // Every spinner's tint is made transparent here and put back to colorPrimary 500
                // ms later.
                if (Build.VERSION.SDK_INT >= 23) {
                    mMarketSpinner.setForegroundTintList(ColorStateList.valueOf(androidx.core.content.ContextCompat.getColor(context, R.color.full_transparent)));
                    mMarketSpinner.setBackgroundTintList(ColorStateList.valueOf(androidx.core.content.ContextCompat.getColor(context, R.color.full_transparent)));

                    mOrderTypeSpinner.setForegroundTintList(ColorStateList.valueOf(androidx.core.content.ContextCompat.getColor(context, R.color.full_transparent)));
                    mOrderTypeSpinner.setBackgroundTintList(ColorStateList.valueOf(androidx.core.content.ContextCompat.getColor(context, R.color.full_transparent)));

                    mLeverageSpinner.setForegroundTintList(ColorStateList.valueOf(androidx.core.content.ContextCompat.getColor(context, R.color.full_transparent)));
                    mLeverageSpinner.setBackgroundTintList(ColorStateList.valueOf(androidx.core.content.ContextCompat.getColor(context, R.color.full_transparent)));

                    mTriggerTypeSpinner.setForegroundTintList(ColorStateList.valueOf(androidx.core.content.ContextCompat.getColor(context, R.color.full_transparent)));
                    mTriggerTypeSpinner.setBackgroundTintList(ColorStateList.valueOf(androidx.core.content.ContextCompat.getColor(context, R.color.full_transparent)));


                    // Restore the spinner tints after a short delay
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (Build.VERSION.SDK_INT >= 23) {
                                if (mMarketSpinner != null) {
                                    mMarketSpinner.setForegroundTintList(ColorStateList.valueOf(AppUtils.getThemeColor(context, R.attr.colorPrimary)));
                                    mMarketSpinner.setBackgroundTintList(ColorStateList.valueOf(AppUtils.getThemeColor(context, R.attr.colorPrimary)));

                                    mOrderTypeSpinner.setForegroundTintList(ColorStateList.valueOf(AppUtils.getThemeColor(context, R.attr.colorPrimary)));
                                    mOrderTypeSpinner.setBackgroundTintList(ColorStateList.valueOf(AppUtils.getThemeColor(context, R.attr.colorPrimary)));

                                    mLeverageSpinner.setForegroundTintList(ColorStateList.valueOf(AppUtils.getThemeColor(context, R.attr.colorPrimary)));
                                    mLeverageSpinner.setBackgroundTintList(ColorStateList.valueOf(AppUtils.getThemeColor(context, R.attr.colorPrimary)));

                                    mTriggerTypeSpinner.setForegroundTintList(ColorStateList.valueOf(AppUtils.getThemeColor(context, R.attr.colorPrimary)));
                                    mTriggerTypeSpinner.setBackgroundTintList(ColorStateList.valueOf(AppUtils.getThemeColor(context, R.attr.colorPrimary)));
                                }

                            }
                        }
                    }, 500);

                }
                mMarketSpinner.setEnabled(true);
            }


        }
    }

    @Override
    public void showIntervalPopup(int selectedPeriodIndex) {
        PopupWindow pw = new PopupWindow(activity);
        LayoutInflater li = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = li.inflate(R.layout.popup_content_container, null);
        final ViewGroup container = (ViewGroup) v.findViewById(R.id.container);

        pw.setContentView(v);
        pw.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw.setOutsideTouchable(true);
        pw.setFocusable(true);

        int i = 0;
        for (String interval : ChartConstants.intervals) {
            // The item is inflated without a parent, so it gets no layout params from the
            // container until it is added.
            View view = getLayoutInflater().inflate(R.layout.time_picker_item_layout, null, false);
            final View pickerView = view.findViewById(R.id.pickerView);
            TextView textView = (TextView) view.findViewById(R.id.textPicker);
            textView.setText(interval);
            // i changes on every pass, so a final copy holds this item's index into
            // ChartConstants.intervals for the click handler.
            final int finalI = i;
            pickerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (presenter != null)
                        presenter.setChartInterval(finalI);


                    pw.dismiss();
                }
            });

            view.setTag(interval);

            // Only the item whose index equals selectedPeriodIndex is marked. An out-of-range
            // index leaves every item unmarked.
            if (i == selectedPeriodIndex) {
                pickerView.setSelected(true);

            } else {
                pickerView.setSelected(false);

            }

            container.addView(view);
            i++;

        }

        // A background drawable is set before showing so that the outside-touch setting can
        // dismiss the popup.
        pw.setBackgroundDrawable(new BitmapDrawable());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Offsets come from the button size, and pw.getHeight() is WRAP_CONTENT (-2). For a
            // 40x30 button this gives x = -120 and y = -30 + (-2) = -32, so the popup opens up and
            // to the left of the button.
            pw.showAsDropDown(mChartIntervalButtonContainer, -(mChartIntervalButtonContainer.getWidth() * 3), -mChartIntervalButtonContainer.getHeight() + pw.getHeight());

        } else {
            pw.showAsDropDown(mChartIntervalButtonContainer);

        }

    }


    @Override
    public void hideTrailingStopOffset() {
        if (mTrailingStopOffsetView != null)
            mTrailingStopOffsetView.setVisibility(View.GONE);

    }

    @Override
    public void showUpdatePositionLoading() {
        if (mUpdatePositionModeLoadingView != null) {
            mUpdatePositionModeLoadingView.setVisibility(View.VISIBLE);
            Glide.with(context).asGif().load(R.raw.loading)
                    .into(mUpdatePositionModeLoadingImage);

        }

    }

    @Override
    public void showSellInfo() {
        if (mSellInfoView != null) {
            mSellInfoView.setVisibility(View.VISIBLE);
            mSellInfoView.setAlpha(0);
            // The view starts one view height below its place and slides up to a 2 px offset while
            // fading in. If it has not been laid out yet, the height is 0 and it only fades.
            mSellInfoView.setTranslationY(mSellInfoView.getHeight());
            mSellInfoView.animate().translationY(2).alpha(1).setListener(null);
        }

    }

    public void clearSubIndicators() {
        //Update Combined Charts
        if (mSubIndicators2Chart != null) {
            mSubIndicators2Chart.invalidate();
            mSubIndicators2Chart.clear();

            // The first sub-chart loses its data, while the second is cleared.
            mSubIndicatorsChart.setData(null);

            //Update HorizontalScrollView
            mSubIndicators2ValuesContainer.setVisibility(View.GONE);

        }

    }

    @Override
    public void setupCharts() {
        if (mIndicatorsChart != null) {
            // The no-data text is empty, so nothing is drawn before the first data arrives.
            mIndicatorsChart.setNoDataText("");
            mIndicatorsChart.getDescription().setEnabled(false);
            // Value labels are drawn only while few entries are visible.
            mIndicatorsChart.setMaxVisibleValueCount(5);
            mIndicatorsChart.setPinchZoom(true);
            mIndicatorsChart.setScaleEnabled(true);
            // Zoom is horizontal only, so price scaling stays automatic.
            mIndicatorsChart.setScaleYEnabled(false);
            mIndicatorsChart.setScaleXEnabled(true);
            mIndicatorsChart.setDoubleTapToZoomEnabled(false);
            mIndicatorsChart.setDrawGridBackground(false);

            XAxis xAxis = mIndicatorsChart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setDrawGridLines(false);
            xAxis.setGridColor(Color.parseColor("#3E424B"));
            xAxis.setTextColor(Color.parseColor("#878d9b"));
            xAxis.setTextSize(9.0f);
            xAxis.setTypeface(androidx.core.content.res.ResourcesCompat.getFont(context, R.font.din));
            xAxis.enableGridDashedLine(5, 15, 0);
            xAxis.setYOffset(2.0f);

            YAxis leftAxis = mIndicatorsChart.getAxisLeft();
            leftAxis.setEnabled(false);

            YAxis rightAxis = mIndicatorsChart.getAxisRight();
            rightAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
            rightAxis.setGridColor(Color.parseColor("#3E424B"));
            rightAxis.setTextColor(Color.parseColor("#878d9b"));
            rightAxis.setTextSize(9.0f);
            rightAxis.setLabelCount(4, false);
            rightAxis.setTypeface(androidx.core.content.res.ResourcesCompat.getFont(context, R.font.din));
            rightAxis.enableGridDashedLine(5, 15, 0);
            rightAxis.setAxisLineColor(com.andrognito.patternlockview.utils.ResourceUtils.getColor(context, R.color.full_transparent));
            rightAxis.setEnabled(true);

            // There is no left or right padding, which is why the right axis draws its labels
            // inside the chart. The bottom 40 px leave room for the X-axis labels.
            mIndicatorsChart.setViewPortOffsets(0, 20, 0, 40);

            mIndicatorsChart.getAxisRight().setXOffset(5);

            Legend l0 = mIndicatorsChart.getLegend();
            l0.setEnabled(false);

            // A minimum X scale of 2 means the chart never zooms out past half of its x range. For
            // example, 200 candles show at most about 100 at a time.
            float minScaleX = 2f;
            float minScaleY = 1f;
            mIndicatorsChart.setScaleMinima(minScaleX, minScaleY);

            mIndicatorsChart.setRenderer(new CombinedOverlayRenderer(
                    mIndicatorsChart,
                    mIndicatorsChart.getAnimator(),
                    mIndicatorsChart.getViewPortHandler(),
                    AppUtils.spToPx(context, 9),
                    context
            ));

            // Tap highlighting is switched on and off by the touch listener. A plain tap does
            // nothing until the listener requests a highlight.
            mIndicatorsChart.setOnTouchListener(
                    new HighlightTouchListener(
                            mIndicatorsChart,
                            new HighlightTouchListener.TouchCallback() {
                                @Override
                                public void onHighlightCleared() {
                                    mIndicatorsChart.setHighlightPerTapEnabled(false);
                                }

                                @Override
                                public void onHighlightRequested() {
                                    mIndicatorsChart.setHighlightPerTapEnabled(true);
                                }
                            }
                    )
            );

            mIndicatorsChart.setOnChartValueSelectedListener(
                    new HighlightSyncListener(
                            new HighlightSyncListener.SelectionListener() {
                                @Override
                                public void onEntrySelected(Entry entry) {
                                    if (entry != null) {
                                        // The entry's X value is read as the candle index and
                                        // truncated to an int.
                                        int index = (int) (entry.getX());
                                        if (presenter != null)
                                            presenter.selectCandle(index);

                                    }
                                }

                                // When the selection is cleared, the presenter is asked to refresh
                                // the widgets instead of showing a single candle.
                                @Override
                                public void onSelectionCleared() {
                                    if (presenter != null)
                                        presenter.refreshAllWidgets();
                                }
                            },
                            mIndicatorsChart,
                            mSubIndicatorsChart,
                            mSubIndicators2Chart
                    )
            );

            ChartGestureSyncer gestureSyncer = new ChartGestureSyncer(
                    new ChartGestureSyncer.BoundaryListener() {
                        @Override
                        public void onBoundaryReached(float min, boolean atStart) {
                        }
                    },
                    mIndicatorsChart,
                    mSubIndicatorsChart,
                    mSubIndicators2Chart
            ) {
                @Override
                public void onDoubleTapAction(MotionEvent me) {
                }
            };

            // On every scale change, the X-axis maximum is recomputed from the main chart's
            // current X scale and candleCount. The same value goes to all three charts so their
            // candles stay aligned.
            gestureSyncer.setScaleListener(new ChartGestureSyncer.ScaleListener() {
                @Override
                public void onScaleChanged(float scaleX, float scaleY) {
                    ViewPortHandler vph = mIndicatorsChart.getViewPortHandler();
                    if (vph != null) {
                        int newMax = IndicatorChartHelper.getVisibleAxisMaximum(vph.getScaleX(), candleCount);
                        mIndicatorsChart.getXAxis().setAxisMaximum(newMax);
                        mSubIndicatorsChart.getXAxis().setAxisMaximum(newMax);
                        mSubIndicators2Chart.getXAxis().setAxisMaximum(newMax);
                    }

                }
            });

            // The syncer is attached only to the main chart and passes its gestures on to the two
            // sub-charts.
            mIndicatorsChart.setOnChartGestureListener(gestureSyncer);


            // Each setup starts from an empty CombinedData.
            combinedData = new CombinedData();

        }

    }

    @Override
    public void showOrderType() {
        if (mOrderTypeView != null) {
            mOrderTypeView.setVisibility(View.VISIBLE);
            // The spinner is shown along with its container, but only the container is
            // null-checked.
            mOrderTypeSpinner.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void setCurrencyLabels(String coinLabel) {
        // The same coin label is used for the price, trigger price and stop price fields.
        if (mPriceCurrencyLabel != null)
            mPriceCurrencyLabel.setText(coinLabel);

        if (mTriggerPriceCurrencyLabel != null)
            mTriggerPriceCurrencyLabel.setText(coinLabel);

        if (mStopPriceCurrencyLabel != null)
            mStopPriceCurrencyLabel.setText(coinLabel);

    }

}

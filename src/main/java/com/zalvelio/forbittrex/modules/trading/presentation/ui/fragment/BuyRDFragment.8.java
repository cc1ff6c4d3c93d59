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
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import app.exchange.model.Rate;
import app.chart.style.ChartConstants;
import app.chart.style.DialogHelper;
import app.chart.style.AppUtils;
import app.chart.style.IndicatorChartHelper;
import app.chart.adapter.OrderBookAdapter;
import app.chart.trade.listener.ChartViewCallbacks;
import app.orders.presenter.OrderTicketPresenter;
import app.ui.base.ViewFragment;
import com.bumptech.glide.Glide;
import com.andrognito.patternlockview.utils.ResourceUtils;
import com.github.mikephil.charting.charts.CombinedChart;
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
 * Screen that renders order-ticket state pushed by the presenter. Bound views are null-checked
 * before use, so calls that arrive while no view is bound are ignored.
 */
public class BuyRDFragment extends ViewFragment implements ChartViewCallbacks {

    @BindView
    CombinedChart mIndicatorsChart;

    @BindView
    CombinedChart mSubIndicatorsChart;

    @BindView
    CombinedChart mSubIndicators2Chart;

    @BindView
    HorizontalScrollView mMainIndicatorsValuesContainer;

    @BindView
    ViewGroup mChartIntervalButtonContainer;

    @BindView
    ViewGroup mTotalMarginContainer;

    @BindView
    TextView mLastValue;

    @BindView
    TextView mPriceCurrencyLabel;

    @BindView
    TextView mTriggerPriceCurrencyLabel;

    @BindView
    TextView mStopPriceCurrencyLabel;

    @BindView
    TextView mLastFiatValue;

    @BindView
    RecyclerView mOpenTradesRecyclerView;

    @BindView
    AppCompatSpinner mMarketSpinner;

    @BindView
    AppCompatSpinner mOrderTypeSpinner;

    @BindView
    AppCompatSpinner mLeverageSpinner;

    @BindView
    AppCompatSpinner mTriggerTypeSpinner;

    @BindView
    View mOrderTypeView;

    @BindView
    View mTrailingStopOffsetView;

    @BindView
    View mUpdatePositionModeLoadingView;

    @BindView
    ImageView mUpdatePositionModeLoadingImage;

    private OrderBookAdapter mAdapterHolder;

    CombinedData indicatorsData;

    private OrderTicketPresenter presenter;

    /**
     * SimpleDateFormat is not thread-safe. These instances belong to this fragment and should only
     * be used from one thread.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM HH:mm");
    private SimpleDateFormat dateFormat2 = new SimpleDateFormat("dd-MM-yy");
    private int mChartIndex;

    private MainRDActivity activity;

    @Override
    public void showOrderType() {
        if (mOrderTypeView != null) {
            mOrderTypeView.setVisibility(View.VISIBLE);
            mOrderTypeSpinner.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showOpenTrades(ArrayList<Rate> rateInfo, ArrayList<Rate> rateInfo2, String baseCurrency, String quoteCurrency, int decimalsPrice, int decimals) {
        // The adapter is built once, and the list is wired to it on that first call. Later calls
        // only push new data through setData, so the list keeps its layout manager and scroll
        // position.
        if (mAdapterHolder == null) {
            mAdapterHolder = new OrderBookAdapter(getFragmentContext(), rateInfo, rateInfo2, baseCurrency, quoteCurrency, decimalsPrice, decimals);
            if (mOpenTradesRecyclerView != null) {
                mOpenTradesRecyclerView.setHasFixedSize(true);
                mOpenTradesRecyclerView.setAdapter(mAdapterHolder);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getFragmentContext(), RecyclerView.VERTICAL, false);
                mOpenTradesRecyclerView.setLayoutManager(linearLayoutManager);
            }
        }else{
            mAdapterHolder.setData(rateInfo, rateInfo2, baseCurrency, quoteCurrency, decimalsPrice, decimals);
        }
    }

    @Override
    public void hideTotalMargin() {
        if (mTotalMarginContainer != null)
            mTotalMarginContainer.setVisibility(View.GONE);
    }

    public void clearIndicatorsChart() {
        if (mIndicatorsChart != null) {
            mIndicatorsChart.invalidate();
            // clearValues needs chart data to exist, so it only runs when data is present. clear
            // and setData(null) then leave the chart empty.
            if (mIndicatorsChart.getData() != null)
                mIndicatorsChart.clearValues();
            mIndicatorsChart.clear();
            mIndicatorsChart.setData(null);
            mMainIndicatorsValuesContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void setMarketItems(ArrayList<String> symbols, int selectedIndex) {
        if (mMarketSpinner != null) {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext,
                    R.layout.spinner_fiat_main_item, symbols);
            adapter.setDropDownViewResource(R.layout.spinner_wallet_fiat_layout);
            mMarketSpinner.setAdapter(adapter);

            mMarketSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // The listener is set before setSelection, so the presenter can also be told
                    // about the initial index, not only about user choices.
                    presenter.selectSymbolIndex(i);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            mMarketSpinner.setSelection(selectedIndex);

            // If the tinted popup background cannot be loaded or applied, the spinner keeps its
            // default background and setup continues.
            try {
                Drawable popupDrawable = getFragmentResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult);
                DrawableCompat.setTint(popupDrawable, AppUtils.resolveThemeColor(mContext, R.attr.backgroundPrimaryColor));
                mMarketSpinner.setPopupBackgroundDrawable(popupDrawable);
            } catch (Exception ex) {
            }

            // With no symbols or a single one there is nothing to switch between. The method
            // returns early, so the spinners are not re-tinted and this method does not enable the
            // market spinner.
            if (symbols == null || symbols.isEmpty() || symbols.size() == 1)
                return;

            // Foreground tint on a View needs API 23. All four spinners are made transparent
            // first, then given the theme primary colour 500 ms later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mMarketSpinner.setForegroundTintList(ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.full_transparent)));
                mMarketSpinner.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.full_transparent)));

                mOrderTypeSpinner.setForegroundTintList(ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.full_transparent)));
                mOrderTypeSpinner.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.full_transparent)));

                mLeverageSpinner.setForegroundTintList(ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.full_transparent)));
                mLeverageSpinner.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.full_transparent)));


                mTriggerTypeSpinner.setForegroundTintList(ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.full_transparent)));
                mTriggerTypeSpinner.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.full_transparent)));

                // The no-argument Handler uses the calling thread's Looper, so this must run on
                // the main thread for the delayed tint to reach the views.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The view may have been unbound during the 500 ms delay, so the market
                        // spinner is checked again before tinting.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && mMarketSpinner != null) {
                            mMarketSpinner.setForegroundTintList(ColorStateList.valueOf(AppUtils.resolveThemeColor(mContext, R.attr.colorPrimary)));
                            mMarketSpinner.setBackgroundTintList(ColorStateList.valueOf(AppUtils.resolveThemeColor(mContext, R.attr.colorPrimary)));

                            mOrderTypeSpinner.setForegroundTintList(ColorStateList.valueOf(AppUtils.resolveThemeColor(mContext, R.attr.colorPrimary)));
                            mOrderTypeSpinner.setBackgroundTintList(ColorStateList.valueOf(AppUtils.resolveThemeColor(mContext, R.attr.colorPrimary)));

                            mLeverageSpinner.setForegroundTintList(ColorStateList.valueOf(AppUtils.resolveThemeColor(mContext, R.attr.colorPrimary)));
                            mLeverageSpinner.setBackgroundTintList(ColorStateList.valueOf(AppUtils.resolveThemeColor(mContext, R.attr.colorPrimary)));

                            mTriggerTypeSpinner.setForegroundTintList(ColorStateList.valueOf(AppUtils.resolveThemeColor(mContext, R.attr.colorPrimary)));
                            mTriggerTypeSpinner.setBackgroundTintList(ColorStateList.valueOf(AppUtils.resolveThemeColor(mContext, R.attr.colorPrimary)));
                        }
                    }
                }, 500);
            }

            mMarketSpinner.setEnabled(true);
        }
    }

    @Override
    public void setupCharts() {
        if (mIndicatorsChart != null) {
            // An empty no-data text keeps the chart blank until indicator data arrives.
            mIndicatorsChart.setNoDataText("");
            // no description text
            mIndicatorsChart.getDescription().setEnabled(false);

            mIndicatorsChart.setMaxVisibleValueCount(5);

            mIndicatorsChart.setPinchZoom(true);
            mIndicatorsChart.setScaleEnabled(true);
            // Zoom is horizontal only, so the price scale is never stretched by pinching.
            mIndicatorsChart.setScaleYEnabled(false);
            mIndicatorsChart.setScaleXEnabled(true);
            mIndicatorsChart.setDoubleTapToZoomEnabled(false);
            mIndicatorsChart.setDrawGridBackground(false);

            XAxis xAxis = mIndicatorsChart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setDrawGridLines(false);
            xAxis.setGridColor(Color.parseColor("#3E424B"));
            xAxis.setTextColor(Color.parseColor("#878d9b"));
            xAxis.setTextSize(9f);
            xAxis.setTypeface(ResourcesCompat.getFont(mContext, R.font.din));
            // Dashes are 5 px long with 15 px gaps and no phase shift. The right axis below uses
            // the same pattern.
            xAxis.enableGridDashedLine(5, 15, 0);

            xAxis.setYOffset(2);

            YAxis leftAxis = mIndicatorsChart.getAxisLeft();
            // Only the right axis is shown, with its labels drawn inside the plot area.
            leftAxis.setEnabled(false);

            YAxis rightAxis = mIndicatorsChart.getAxisRight();
            rightAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
            rightAxis.setGridColor(Color.parseColor("#3E424B"));
            rightAxis.setTextColor(Color.parseColor("#878d9b"));
            rightAxis.setTextSize(9f);
            rightAxis.setLabelCount(4, false);
            rightAxis.setTypeface(ResourcesCompat.getFont(mContext, R.font.din));
            rightAxis.enableGridDashedLine(5, 15, 0);
            rightAxis.setAxisLineColor(ResourceUtils.getColor(mContext, R.color.full_transparent));

            rightAxis.setEnabled(true);

            // Fixed offsets replace automatic offset calculation: 0 px left and right, 20 px top
            // and 40 px bottom for the x-axis labels. Because of this, the right-axis labels need
            // the 5 px inset set next.
            mIndicatorsChart.setViewPortOffsets(0f, 20f, 0f, 40f);
            mIndicatorsChart.getAxisRight().setXOffset(5f);

            Legend l = mIndicatorsChart.getLegend();
            l.setEnabled(false);

            // The chart cannot zoom out past 2x horizontally, so at most half the x range is
            // visible. For example, with 200 candles no more than 100 are on screen.
            mIndicatorsChart.setScaleMinima(2f, 1f);

            CombinedChart chart = mIndicatorsChart;
            // The default combined renderer is replaced. Its 9 sp text size is converted to pixels
            // and matches the 9f axis text size.
            chart.setRenderer(new CombinedOverlayRenderer(
                    chart,
                    chart.getAnimator(),
                    chart.getViewPortHandler(),
                    AppUtils.spToPx(mContext, 9),
                    mContext));

            // Tap highlighting is off by default and only enabled while the touch listener asks
            // for a highlight. Plain taps and drags therefore do not select entries.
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

            // A selection on the main chart is mirrored on both sub-charts.
            mIndicatorsChart.setOnChartValueSelectedListener(new HighlightSyncListener(
                    new HighlightSyncListener.SelectionListener() {
                        @Override
                        public void onEntrySelected(Entry e) {
                            if (e != null) {
                                // The entry's x value is passed on as the candle index; any
                                // fractional part is truncated.
                                int value = (int) e.getX();
                                if (presenter != null)
                                    presenter.selectCandle(value);
                            }
                        }

                        @Override
                        public void onSelectionCleared() {
                            if (presenter != null)
                                presenter.resetView();
                        }
                    }, mIndicatorsChart, mSubIndicatorsChart, mSubIndicators2Chart));

            // Gestures on the main chart are forwarded to both sub-charts. Boundary and double-tap
            // events are deliberately ignored.
            ChartGestureSyncer gestureSyncer = new ChartGestureSyncer(new ChartGestureSyncer.BoundaryListener() {
                @Override
                public void onBoundaryReached(float step, boolean xAxis) {
                }
            }, mIndicatorsChart, mSubIndicatorsChart, mSubIndicators2Chart) {
                @Override
                public void onDoubleTapAction(MotionEvent event) {

                }
            };

            // keep the x-axis maximum of all three charts in step with the zoom level
            gestureSyncer.setScaleListener(new ChartGestureSyncer.ScaleListener() {
                @Override
                public void onScale(float scaleX, float scaleY) {
                    ViewPortHandler viewPortHandler = mIndicatorsChart.getViewPortHandler();
                    if (viewPortHandler != null) {
                        float currentScaleX = viewPortHandler.getScaleX();
                        // All three charts get the same maximum from the current horizontal scale,
                        // so their x ranges stay aligned after each zoom step.
                        int x = IndicatorChartHelper.computeAxisMaximum(currentScaleX, mChartIndex);

                        XAxis xAxis = mIndicatorsChart.getXAxis();
                        xAxis.setAxisMaximum((float) x);

                        XAxis xAxis1 = mSubIndicatorsChart.getXAxis();
                        xAxis1.setAxisMaximum((float) x);

                        XAxis xAxis2 = mSubIndicators2Chart.getXAxis();
                        xAxis2.setAxisMaximum((float) x);
                    }
                }
            });

            // Only the main chart receives this listener; the sub-charts follow through the
            // syncer.
            mIndicatorsChart.setOnChartGestureListener(gestureSyncer);

            indicatorsData = new CombinedData();
        }
    }

    @Override
    public void hideTrailingStopOffset() {
        if (mTrailingStopOffsetView != null) {
            mTrailingStopOffsetView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showUpdatePositionModeLoading() {
        if (mUpdatePositionModeLoadingView != null) {
            mUpdatePositionModeLoadingView.setVisibility(View.VISIBLE);
            Glide
                    .with(mContext)
                    .asGif()
                    .load(R.raw.loading)
                    .into(mUpdatePositionModeLoadingImage);
        }
    }

    @Override
    public void showIntervalPicker(int selectedIndex) {
        // A new popup is built on every call, and activity must already be set.
        final PopupWindow popupWindow = new PopupWindow(activity);
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View contentView = layoutInflater.inflate(R.layout.popup_content_container, null);
        ViewGroup container = contentView.findViewById(R.id.container);
        // inject a View hierarchy into the PopupWindow
        popupWindow.setContentView(contentView);

        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);

        // Outside touches dismiss the popup, and focus lets it receive the back key.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        int index = 0;
        for (String item : ChartConstants.intervals) {
            final View popupItem = getFragmentInflater().inflate(R.layout.time_picker_item_layout, null, false);
            final View pickerView = popupItem.findViewById(R.id.pickerView);
            TextView textView = popupItem.findViewById(R.id.textPicker);
            textView.setText(item);
            // The index captured here is the item's position in CHART_INTERVALS, and that position
            // is what the presenter receives.
            final int itemIndex = index;
            pickerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (presenter != null)
                        presenter.setMarketTypeIndex(itemIndex);

                    popupWindow.dismiss();
                }
            });

            popupItem.setTag(item);
            // Only the item at selectedIndex is marked. An index outside the list leaves every
            // item unselected.
            if (index == selectedIndex) {
                pickerView.setSelected(true);
            } else {
                pickerView.setSelected(false);
            }
            container.addView(popupItem);
            index++;
        }

        // A background drawable is needed for outside-touch dismissal on older platform versions.
        // In the offsets below, getHeight returns the WRAP_CONTENT value -2 set above, not a
        // measured height. For a 48 x 40 px button, the popup is shifted by -144 px horizontally
        // and -42 px vertically.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // open the popup window alongside the interval button
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            popupWindow.showAsDropDown(
                    mChartIntervalButtonContainer,
                    -mChartIntervalButtonContainer.getWidth() * 3,
                    -mChartIntervalButtonContainer.getHeight() + popupWindow.getHeight());
        else
            popupWindow.showAsDropDown(mChartIntervalButtonContainer);
    }

    @Override
    public void setPriceCurrencyLabel(String currency) {
        if (mPriceCurrencyLabel != null) {
            mPriceCurrencyLabel.setText(currency);
        }

        if (mTriggerPriceCurrencyLabel != null) {
            mTriggerPriceCurrencyLabel.setText(currency);
        }

        if (mStopPriceCurrencyLabel != null) {
            mStopPriceCurrencyLabel.setText(currency);
        }
    }

    @Override
    public void setLastValue(double price, int decimals, boolean animate, String fiatRate) {

        final String formattedString = AppUtils.formatPrecision(price, decimals);
        // The comparison ignores case. An unchanged price causes no update, so repeated ticks at
        // the same price do not flicker.
        if (mLastValue != null && !mLastValue.getText().toString().equalsIgnoreCase(formattedString)) {
            if (animate) {
                // The value fades out over 150 ms, the text is swapped, then it fades back in over
                // 150 ms, for 300 ms in total. The end action checks the view again because it may
                // be unbound by then.
                mLastValue.animate().alpha(0.0f).setDuration(150).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        if (mLastValue != null) {
                            mLastValue.setText(formattedString);
                            mLastValue.animate().setDuration(150).alpha(1.0f).start();
                        }
                    }
                }).start();
            } else {
                mLastValue.setText(formattedString);
            }
        }

        if (mLastFiatValue != null) {
            // A null or empty fiat rate clears the label at once, without animation, even when
            // animate is true.
            if (fiatRate == null || fiatRate.isEmpty()) {
                mLastFiatValue.setText("");
            } else {
                if (!mLastFiatValue.getText().toString().equalsIgnoreCase(fiatRate)) {
                    if (animate) {
                        mLastFiatValue.animate().alpha(0.0f).setDuration(150).withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                if (mLastFiatValue != null) {
                                    mLastFiatValue.setText(fiatRate);
                                    mLastFiatValue.animate().setDuration(150).alpha(1.0f).start();
                                }
                            }
                        }).start();
                    } else {
                        mLastFiatValue.setText(fiatRate);
                    }
                }
            }
        }
    }

    @Override
    public void showAttentionAlert(String message) {
        DialogHelper.showCancelableDialog(mContext, mContext.getString(R.string.attention), message, false);
    }

    /**
     * The adapter is emptied but kept, so the next showOpenTrades call refills it through setData
     * instead of building a new one.
     */
    public void resetOpenTrades() {
        if (mAdapterHolder != null) {
            mAdapterHolder.clear();
        }
    }
}

package com.zalvelio.forbittrex.modules.trading.presentation.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import butterknife.BindView;

import app.chart.indicator2.Indicator;
import app.chart.style.AppUtils;
import app.chart.style.DialogHelper;
import app.chart.style.IndicatorChartHelper;
import app.chart.style.OrderTypes;
import app.chart.style.TimeInForce;
import app.chart.trade.listener.ChartViewCallbacks;
import app.orders.presenter.OrderTicketPresenter;
import app.ui.base.ViewFragment;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.zalvelio.forbittrex.modules.utils.widget.chart.ChartGestureSyncer;
import com.zalvelio.forbittrex.modules.utils.widget.chart.CombinedOverlayRenderer;
import com.zalvelio.forbittrex.modules.utils.widget.chart.HighlightSyncListener;
import com.zalvelio.forbittrex.modules.utils.widget.chart.HighlightTouchListener;
import com.profittrading.forbinanceus.R;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Order ticket screen driven by the presenter through ChartViewCallbacks. Most order flags have a
 * main and an "alt" control that show the same starting value and report to the same presenter
 * setter. Callbacks that may arrive when views are not bound check for null first.
 */
public class BuyRDFragment extends ViewFragment implements ChartViewCallbacks {

    private OrderTicketPresenter presenter;

    @BindView(R.id.leverageUpdateValue)
    EditText mLeverageUpdateValue;
    @BindView(R.id.updateLeverageLoadingView)
    View mUpdateLeverageLoadingView;

    @BindView(R.id.postOnlyValue)
    AppCompatCheckBox mPostOnlyValue;
    @BindView(R.id.altPostOnlyValue)
    AppCompatCheckBox mAltPostOnlyValue;

    @BindView(R.id.reduceOnlyValue)
    AppCompatCheckBox mReduceOnlyValue;
    @BindView(R.id.altReduceOnlyValue)
    AppCompatCheckBox mAltReduceOnlyValue;

    @BindView(R.id.hiddenValue)
    AppCompatCheckBox mHiddenValue;
    @BindView(R.id.altHiddenValue)
    AppCompatCheckBox mAltHiddenValue;

    @BindView(R.id.closeOnTriggerValue)
    AppCompatCheckBox mCloseOnTriggerValue;
    @BindView(R.id.altCloseOnTriggerValue)
    AppCompatCheckBox mAltCloseOnTriggerValue;

    @BindView(R.id.closeValue)
    AppCompatCheckBox mCloseValue;
    @BindView(R.id.altCloseValue)
    AppCompatCheckBox mAltCloseValue;

    @BindView(R.id.top_bottom_value)
    AppCompatCheckBox mBestBidOfferValue;
    @BindView(R.id.alt_top_bottom_value)
    AppCompatCheckBox mAltBestBidOfferValue;

    @BindView(R.id.order_execution_value)
    AppCompatSpinner mOrderExecutionType;
    @BindView(R.id.time_in_force_spinner)
    AppCompatSpinner mAltOrderExecutionType;

    @BindView(R.id.trigger_type_spinner)
    AppCompatSpinner mAltTriggerTypeSpinner;
    @BindView(R.id.stopPriceView)
    View mStopPriceView;

    @BindView(R.id.subIndicatorValue)
    TextView mSubIndicatorValue;
    @BindView(R.id.combinedChartMain)
    CombinedChart mIndicatorsChart;
    @BindView(R.id.subIndicatorsChart)
    CombinedChart mSubIndicatorsChart;
    CombinedData indicatorsData;
    @BindView(R.id.enhancedChartDetailInfoContainer)
    ViewGroup mEnhancedChartDetailInfoContainer;

    @BindView(R.id.subIndicators2Chart)
    CombinedChart mSubIndicators2Chart;
    @BindView(R.id.subIndicators2ChartContainer)
    ViewGroup mSubIndicators2ChartContainer;
    CombinedData mSubIndicators2ChartData;

    @BindView(R.id.total_margin_container)
    ViewGroup mTotalMarginContainer;
    @BindView(R.id.units_quantity_currency)
    TextView mUnitsCurencyLabel;

    @BindView(R.id.enable_margin_iso_market_button)
    TextView mEnableMarginIsoMarketButton;

    String mMarketName;

    private MenuItem menuItem;

    @Override
    public void showTotalMargin() {
        if (mTotalMarginContainer != null) {
            mTotalMarginContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setLeverageText(String leverage) {
        if (mLeverageUpdateValue != null) {
            mLeverageUpdateValue.setText(leverage);
        }
    }

    @Override
    public void showAttentionDialog(String reason) {
        DialogHelper.showCancelableDialog(mContext, mContext.getString(R.string.attention), reason, false);
    }

    @Override
    public void hideStopPrice() {
        if (mStopPriceView != null) {
            mStopPriceView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setSubIndicatorValue(String subIndicatorValue) {
        if (mSubIndicatorValue != null) {
            mSubIndicatorValue.setText(subIndicatorValue);
        }
    }

    @Override
    public void hideUpdateLeverageLoading() {
        if (mUpdateLeverageLoadingView != null) {
            mUpdateLeverageLoadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideMenuItem() {
        if (menuItem != null) {
            menuItem.setVisible(false);
        }
    }

    @Override
    public void setOrderOptions(HashMap<String, String> startOptions) {
        // All views used below must already be bound, because this method does no null checks.
        // Missing keys count as unchecked. A key that is present must map to a non-null value, or
        // equalsIgnoreCase is called on null.
        boolean postOnlyChecked = startOptions.containsKey("POST_ONLY") && startOptions.get("POST_ONLY").equalsIgnoreCase("true");
        // The checked state is set before the listener is attached, so loading the start options
        // does not echo back to the presenter. If this method runs again, the listener from the
        // earlier call is still attached and fires on any state change here.
        mPostOnlyValue.setChecked(postOnlyChecked);
        mPostOnlyValue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isEnabled) {
                presenter.setPostOnly(isEnabled);
            }
        });

        // Ticking one box of a pair does not update its twin; the presenter only receives the new
        // value.
        mAltPostOnlyValue.setChecked(postOnlyChecked);
        mAltPostOnlyValue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isEnabled) {
                presenter.setPostOnly(isEnabled);
            }
        });

        boolean reduceOnlyChecked = startOptions.containsKey("REDUCE_ONLY") && startOptions.get("REDUCE_ONLY").equalsIgnoreCase("true");
        mReduceOnlyValue.setChecked(reduceOnlyChecked);
        mReduceOnlyValue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isEnabled) {
                presenter.setReduceOnly(isEnabled);
            }
        });
        mAltReduceOnlyValue.setChecked(reduceOnlyChecked);
        mAltReduceOnlyValue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isEnabled) {
                presenter.setReduceOnly(isEnabled);
            }
        });

        boolean hiddenChecked = startOptions.containsKey("HIDDEN") && startOptions.get("HIDDEN").equalsIgnoreCase("true");
        mHiddenValue.setChecked(hiddenChecked);
        mHiddenValue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isEnabled) {
                presenter.setHidden(isEnabled);
            }
        });

        mAltHiddenValue.setChecked(hiddenChecked);
        mAltHiddenValue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isEnabled) {
                presenter.setHidden(isEnabled);
            }
        });

        boolean closeOnTriggerChecked = startOptions.containsKey("CLOSE_ON_TRIGGER") && startOptions.get("CLOSE_ON_TRIGGER").equalsIgnoreCase("true");
        mCloseOnTriggerValue.setChecked(closeOnTriggerChecked);
        mCloseOnTriggerValue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isEnabled) {
                presenter.setCloseOnTrigger(isEnabled);
            }
        });

        mAltCloseOnTriggerValue.setChecked(closeOnTriggerChecked);
        mAltCloseOnTriggerValue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isEnabled) {
                presenter.setCloseOnTrigger(isEnabled);
            }
        });

        boolean closeChecked = startOptions.containsKey("CLOSE") && startOptions.get("CLOSE").equalsIgnoreCase("true");
        mCloseValue.setChecked(closeChecked);
        mCloseValue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isEnabled) {
                presenter.setClosePosition(isEnabled);
            }
        });

        mAltCloseValue.setChecked(closeChecked);
        mAltCloseValue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isEnabled) {
                presenter.setClosePosition(isEnabled);
            }
        });

        boolean topBottomChecked = startOptions.containsKey("BEST_BID_OFFER") && startOptions.get("BEST_BID_OFFER").equalsIgnoreCase("true");
        mBestBidOfferValue.setChecked(topBottomChecked);
        mBestBidOfferValue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isEnabled) {
                presenter.setBestBidOffer(isEnabled);
            }
        });

        mAltBestBidOfferValue.setChecked(topBottomChecked);
        mAltBestBidOfferValue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isEnabled) {
                presenter.setBestBidOffer(isEnabled);
            }
        });

        String [] currentModes = TimeInForce.timeInForceModes;
        if (currentModes != null) {
            // Default when the options carry no execution type.
            String currentExecutionType = "GTC";
            if (startOptions.containsKey("ORDER_EXECUTION")) {
                currentExecutionType = startOptions.get("ORDER_EXECUTION");
            }

            // Position of the stored mode in the list, or 0 when it isn't listed
            int initialIndex = 0;
            for (String timeInForceMode : currentModes) {
                if (!timeInForceMode.equalsIgnoreCase(currentExecutionType)) {
                    initialIndex += 1;
                } else {
                    break;
                }
            }

            // The loop ends with the index equal to the array length when nothing matches. For
            // example, with 3 modes and no match it reaches 3, which is reset here to 0 so
            // setSelection stays in range.
            if (initialIndex >= TimeInForce.timeInForceModes.length) {
                initialIndex = 0;
            }

            // One adapter backs both execution spinners. The index sent to setExecution is
            // therefore a position in TimeInForce.timeInForceModes.
            ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext, R.layout.spinner_order_type_main_item, TimeInForce.timeInForceModes);
            adapter.setDropDownViewResource(R.layout.spinner_order_type_layout);

            mOrderExecutionType.setAdapter(adapter);
            mOrderExecutionType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int index, long l) {
                    presenter.setExecution(index);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            // The selection is applied after the listener is attached. Android's Spinner reports
            // its selection to the listener after layout, so the presenter can receive
            // initialIndex without a user tap.
            mOrderExecutionType.setSelection(initialIndex);

            // Tinting the popup is only cosmetic. Any failure leaves the spinner's default popup
            // background.
            try {
                Drawable background = getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult);
                DrawableCompat.setTint(background, AppUtils.resolveThemeColor(mContext, R.attr.backgroundPrimaryColor));
                mOrderExecutionType.setPopupBackgroundDrawable(background);
            } catch (Exception ignored) {
            }

            mAltOrderExecutionType.setAdapter(adapter);
            mAltOrderExecutionType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int index, long l) {
                    presenter.setExecution(index);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            mAltOrderExecutionType.setSelection(initialIndex);

            try {
                Drawable background = getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult);
                DrawableCompat.setTint(background, AppUtils.resolveThemeColor(mContext, R.attr.backgroundPrimaryColor));
                mAltOrderExecutionType.setPopupBackgroundDrawable(background);
            } catch (Exception ignored) {
            }
        }

        String [] currentTriggerTypes = OrderTypes.emptyStrings;
        if (currentTriggerTypes != null) {
            ArrayList<String> triggers = new ArrayList<>();
            // Only the three recognised trigger types get a label; other entries are dropped from
            // the list shown to the user.
            for (String triggerType : currentTriggerTypes) {
                if (triggerType.equalsIgnoreCase("LAST_PRICE")) {
                    triggers.add(mContext.getString(R.string.last).toUpperCase());
                }
                else if (triggerType.equalsIgnoreCase("MARK_PRICE")) {
                    triggers.add(mContext.getString(R.string.mark).toUpperCase());
                }
                else if (triggerType.equalsIgnoreCase("INDEX_PRICE")) {
                    triggers.add(mContext.getString(R.string.index).toUpperCase());
                }
            }

            // Default when the options carry no trigger type.
            String currentTriggerType = "LAST_PRICE";
            if (startOptions.containsKey("TRIGGER_TYPE")) {
                currentTriggerType = startOptions.get("TRIGGER_TYPE");
            }

            // This index counts over all of OrderTypes.emptyStrings, while the spinner and
            // setTriggerType use positions in the filtered triggers list. The two agree only while
            // every entry in emptyStrings is one of the three recognised types.
            int initialTriggerIndex = 0;
            for (String triggerType : OrderTypes.emptyStrings) {
                if (!triggerType.equalsIgnoreCase(currentTriggerType)) {
                    initialTriggerIndex += 1;
                } else {
                    break;
                }
            }

            // The same clamp as for execution modes: no match gives the array length, and that is
            // reset to 0.
            if (initialTriggerIndex >= OrderTypes.emptyStrings.length) {
                initialTriggerIndex = 0;
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext, R.layout.spinner_order_type_main_item, triggers);
            adapter.setDropDownViewResource(R.layout.spinner_order_type_layout);

            mAltTriggerTypeSpinner.setAdapter(adapter);
            mAltTriggerTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int index, long l) {
                    presenter.setTriggerType(index);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            mAltTriggerTypeSpinner.setSelection(initialTriggerIndex);

            try {
                Drawable background = getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult);
                DrawableCompat.setTint(background, AppUtils.resolveThemeColor(mContext, R.attr.backgroundPrimaryColor));
                mAltTriggerTypeSpinner.setPopupBackgroundDrawable(background);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void hideEnhancedChartDetailInfo() {
        if (mEnhancedChartDetailInfoContainer != null) {
            mEnhancedChartDetailInfoContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void setupSubIndicators2Chart() {
        if (mSubIndicators2Chart != null) {
            // An empty string means no placeholder text is drawn while the chart has no data.
            mSubIndicators2Chart.setNoDataText("");
            mSubIndicators2Chart.getDescription().setEnabled(false);
            mSubIndicators2Chart.setMaxVisibleValueCount(5);

            mSubIndicators2Chart.setPinchZoom(false);
            mSubIndicators2Chart.setDoubleTapToZoomEnabled(false);
            mSubIndicators2Chart.setDrawGridBackground(false);
            // Zoom and drag are switched off on this chart itself. Scrolling is shared with the
            // other two charts through the gesture syncer attached below.
            mSubIndicators2Chart.setDragEnabled(false);

            XAxis xl = mSubIndicators2Chart.getXAxis();
            xl.setPosition(XAxis.XAxisPosition.BOTTOM);
            xl.setDrawGridLines(false);
            xl.setTextColor(AppUtils.resolveThemeColor(mContext, R.attr.textPrimaryColor));
            xl.setTextSize(9);
            xl.setTypeface(ResourcesCompat.getFont(mContext, R.font.din));

            YAxis yl1 = mSubIndicators2Chart.getAxisLeft();
            yl1.setEnabled(false);

            YAxis yl2 = mSubIndicators2Chart.getAxisRight();
            yl2.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
            yl2.setGridColor(Color.parseColor("#3E424B"));
            yl2.setTextColor(Color.parseColor("#878d9b"));
            yl2.setTextSize(9);
            // Two right-axis labels, without forcing them to exact positions.
            yl2.setLabelCount(2, false);
            yl2.setTypeface(ResourcesCompat.getFont(mContext, R.font.din));
            // Dashes 5 long with 15 gaps and phase 0.
            yl2.enableGridDashedLine(5f, 15f, 0);
            yl2.setAxisLineColor(com.andrognito.patternlockview.utils.ResourceUtils.getColor(mContext, R.color.full_transparent));
            yl2.setEnabled(true);

            mSubIndicators2Chart.setViewPortOffsets(0, 20, 0, 0);
            mSubIndicators2Chart.getAxisRight().setXOffset(5);
            mSubIndicators2Chart.getLegend().setEnabled(false);
            // Starts zoomed to at least 2x horizontally, and not zoomed vertically.
            mSubIndicators2Chart.setScaleMinima(2f, 1f);

            mSubIndicators2Chart.setRenderer(new CombinedOverlayRenderer(mSubIndicators2Chart, mSubIndicators2Chart.getAnimator(), mSubIndicators2Chart.getViewPortHandler(), AppUtils.spToPx(mContext, 8f), mContext));

            // Tap highlighting is turned on only while the touch listener asks for a highlight,
            // and turned off when the highlight is cleared.
            mSubIndicators2Chart.setOnTouchListener(new HighlightTouchListener(mSubIndicators2Chart, new HighlightTouchListener.TouchCallback() {
                @Override
                public void onHighlightCleared() {
                    mSubIndicators2Chart.setHighlightPerTapEnabled(false);
                }

                @Override
                public void onHighlightRequested() {
                    mSubIndicators2Chart.setHighlightPerTapEnabled(true);
                }
            }));

            // A selection on any of the three charts is synced to the others.
            mSubIndicators2Chart.setOnChartValueSelectedListener(new HighlightSyncListener(new HighlightSyncListener.SelectionListener() {
                @Override
                public void onEntrySelected(Entry e) {
                    if (e != null) {
                        // The entry's x value is used as the candle index, truncated to int; for
                        // example, x = 12.0 selects candle 12.
                        int index = (int) e.getX();
                        // The presenter may be unset when a selection arrives; in that case the
                        // tap is ignored.
                        if (presenter != null)
                            presenter.selectCandle(index);
                    }
                }

                @Override
                public void onSelectionCleared() {
                    if (presenter != null)
                        presenter.resetView();
                }
            }, mSubIndicators2Chart, mIndicatorsChart, mSubIndicatorsChart));

            // Passes drag and scale gestures from this chart on to the main and first
            // sub-indicator charts.
            ChartGestureSyncer syncer = new ChartGestureSyncer(new ChartGestureSyncer.BoundaryListener() {
                @Override
                public void onBoundaryReached(float x, boolean isEnd) {
                }
            }, mSubIndicators2Chart, mIndicatorsChart, mSubIndicatorsChart) {
                @Override
                public void onDoubleTapAction(MotionEvent me) {

                }
            };
            mSubIndicators2Chart.setOnChartGestureListener(syncer);

            mSubIndicators2ChartData = new CombinedData();
        }
    }

    @Override
    public void showMarginIsoMarketButton() {
        if (mEnableMarginIsoMarketButton != null) {
            mEnableMarginIsoMarketButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showSubIndicators2ChartContainer() {
        if (mSubIndicators2ChartContainer != null) {
            mSubIndicators2ChartContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setPostOnlyChecked(boolean isChecked) {
        // Both boxes are set, and each one's listener fires if its state changes. The presenter
        // can therefore receive setPostOnly up to twice for one call.
        if (mAltPostOnlyValue != null) {
            mAltPostOnlyValue.setChecked(isChecked);
        }

        if (mPostOnlyValue != null) {
            mPostOnlyValue.setChecked(isChecked);
        }
    }

    @Override
    public void setUnitsCurrencyLabel(String currency) {
        if (mUnitsCurencyLabel != null) {
            mUnitsCurencyLabel.setText(currency);
        }
    }

    @Override
    public void updateIndicatorsChart(ArrayList<Indicator> indicators, String type, boolean showMarks) {
        if (mIndicatorsChart != null) {
            // The helper refills indicatorsData in place for the given type. The same object is
            // then handed back to the chart.
            IndicatorChartHelper.updateIndicatorData(mContext, indicatorsData, type, indicators, showMarks);
            mIndicatorsChart.setData(indicatorsData);
            // Recomputes the chart's bounds from the changed data before the redraw that
            // invalidate requests.
            mIndicatorsChart.notifyDataSetChanged();
            mIndicatorsChart.invalidate();
        }
    }

}

package com.zalvelio.forbittrex.modules.trading.presentation.ui.fragment;

import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import butterknife.BindView;
import app.exchange.model.TriggerInfo;
import app.exchange.model.Candle;
import app.exchange.model.Execution;
import app.chart.trade.listener.ExtendedChartCallbacks;
import app.orders.presenter.OrderFormPresenter;
import app.chart.style.IndicatorChartHelper;
import app.chart.style.OrderViews;
import app.chart.style.AppUtils;
import app.ui.base.ViewFragment;
import com.bumptech.glide.Glide;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.zalvelio.forbittrex.modules.utils.widget.CustomSelectableSpinner;
import com.zalvelio.forbittrex.modules.utils.widget.GestureTouchListener;
import com.profittrading.forbinanceus.R;
import com.warkiz.widget.IndicatorSeekBar;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Sell order form fragment that shows order and broker panels, a leverage selector and a
 * sub-indicator chart for the presenter.
 */
public class SellRDFragment extends ViewFragment implements ExtendedChartCallbacks {


    @BindView(R.id.main_scroll_view)
    ScrollView mMainSrollView;
    @BindView(R.id.main_indicators_values_container)
    HorizontalScrollView mMainIndicatorsValuesContainer;
    @BindView(R.id.sub_indicators_chart_container)
    ViewGroup mSubIndicatorsChartContainer;
    @BindView(R.id.sub_indicators_2_chart_container)
    ViewGroup mSubIndicators2ChartContainer;
    @BindView(R.id.price_view)
    View mPriceView;
    @BindView(R.id.order_type_view)
    View mOrderTypeView;
    @BindView(R.id.normal_buy_view)
    View mNormalMarketView;
    @BindView(R.id.select_buy_view)
    ViewGroup mSelectMarketView;
    @BindView(R.id.bottom_container)
    ViewGroup mOrderInfoContainerView;
    @BindView(R.id.broker_order_container)
    ViewGroup mBrokerOrderInfoContainerView;
    @BindView(R.id.select_coin)
    CustomSelectableSpinner mSelectCoinSpinner;
    @BindView(R.id.price_value)
    EditText mPriceValue;
    @BindView(R.id.price_sign)
    TextView mPriceSignLabel;
    @BindView(R.id.stop_price_value)
    EditText mStopPriceValue;
    @BindView(R.id.stop_price_sign)
    TextView mStopPriceSignLabel;
    @BindView(R.id.trailing_stop_offset_value)
    EditText mTrailingStopOffsetValue;
    @BindView(R.id.trailing_offset_price_value)
    EditText mTrailingOffsetPriceValue;
    @BindView(R.id.units_value)
    EditText mUnitsValue;
    @BindView(R.id.cost_value)
    TextView mCostValue;
    @BindView(R.id.seekBar_container)
    ViewGroup mSeekBarContainer;
    @BindView(R.id.seekBar)
    IndicatorSeekBar mSeekBar;
    @BindView(R.id.total_value)
    EditText mTotalValue;
    @BindView(R.id.totalFiatValue)
    TextView mTotalFiatValue;
    @BindView(R.id.close_value)
    AppCompatCheckBox mCloseValue;
    @BindView(R.id.order_execution_type)
    AppCompatSpinner mOrderExecutionType;
    @BindView(R.id.trigger_price_value)
    EditText mTriggerPriceValue;
    @BindView(R.id.only_trigger)
    AppCompatCheckBox mAltCloseValue;
    @BindView(R.id.alt_options_view)
    View mAltOptionsView;
    @BindView(R.id.amount_value)
    TextView mAmountValue;
    @BindView(R.id.sub_indicators_chart)
    CombinedChart mSubIndicatorsChart;
    @BindView(R.id.alt_order_execution_type)
    AppCompatSpinner mAltOrderExecutionType;
    @BindView(R.id.create_indicator_view)
    View mCreateIndicatorView;
    @BindView(R.id.total_margin_value)
    TextView mTotalMarginValue;
    @BindView(R.id.leverage_view)
    View mLeverageView;
    @BindView(R.id.leverage_spinner)
    AppCompatSpinner mLeverageSpinner;
    @BindView(R.id.update_position_mode_loading_view)
    View mUpdatePositionModeLoadingView;
    @BindView(R.id.update_margin_type_loading_view)
    View mUpdateMarginTypeLoadingView;
    @BindView(R.id.update_margin_type_loading_image)
    ImageView mUpdateMarginTypeLoadingImage;
    @BindView(R.id.leverage_radio_group)
    RadioGroup mLeverageRadioGroup;
    @BindView(R.id.radio0)
    AppCompatRadioButton mLeverageRadio0;
    @BindView(R.id.radio1)
    AppCompatRadioButton mLeverageRadio1;
    @BindView(R.id.radio2)
    AppCompatRadioButton mLeverageRadio2;
    @BindView(R.id.radio3)
    AppCompatRadioButton mLeverageRadio3;
    @BindView(R.id.radio4)
    AppCompatRadioButton mLeverageRadio4;
    @BindView(R.id.radio5)
    AppCompatRadioButton mLeverageRadio5;
    @BindView(R.id.radio6)
    AppCompatRadioButton mLeverageRadio6;
    @BindView(R.id.radio7)
    AppCompatRadioButton mLeverageRadio7;
    @BindView(R.id.radio8)
    AppCompatRadioButton mLeverageRadio8;
    @BindView(R.id.leverage_value_view)
    ViewGroup mLeverageValueView;
    @BindView(R.id.progressLoadCoin)
    ProgressBar mProgressLoadCoin;
    @BindView(R.id.totalPercentageLabel)
    TextView mTotalPercentageLabel;

    /**
     * Must be assigned before showUnits formats a non-zero value; otherwise the caught exception
     * leaves the units field unchanged.
     */
    private DecimalFormat priceFormat;
    private OrderFormPresenter presenter;
    /**
     * Holds the latest order panel returned by OrderViews; replaced on every showOrderInfo call.
     */
    ViewGroup bottomContainer;
    String currentMarket;
    String currentMarket2;

    CombinedData subIndicatorsData;
    /**
     * Passed back into createBrokerOrderView so the existing panel can be reused.
     */
    ViewGroup brokerOrderInfoView;

    @Override
    public void showBrokerOrderInfo(Execution execution) {
        if (mBrokerOrderInfoContainerView != null && presenter != null) {

            // Sampled before the field is reassigned, so it reflects the panel from the previous
            // call. A panel that is still visible is updated in place rather than entering again.
            boolean isReplace = (brokerOrderInfoView != null && brokerOrderInfoView.getVisibility() == View.VISIBLE);
            brokerOrderInfoView = OrderViews.createBrokerOrderView(execution, mBrokerOrderInfoContainerView, brokerOrderInfoView, context, new OrderViews.BrokerOrderListener() {
                @Override
                public void onBrokerOrderClicked() {
                    if (presenter != null) {
                        presenter.cancelOrderView();
                    }
                }

                @Override
                public void onBrokerOrderClosed() {
                    if (presenter != null) {
                        presenter.hideLoading();
                    }
                }
            });

            // The touch listener and entry animation run only for a panel that was not already
            // showing. Repeated updates to a visible panel neither replay the slide-in nor stack
            // another gesture listener.
            if ((brokerOrderInfoView != null) && !isReplace) {
                brokerOrderInfoView.setOnTouchListener(new GestureTouchListener(context) {
                    @Override
                    public void onSwipeLeft() {

                    }

                    @Override
                    public void onSwipeUp() {

                    }

                    @Override
                    public void onSwipeRight() {

                    }

                    @Override
                    public void onSwipeDown() {
                        // Only a downward swipe acts on the broker panel; the other directions are
                        // ignored.
                        if (presenter != null) {
                            presenter.stopLoading();
                        }
                    }
                });

                // Slide the panel in from below while fading it in
                brokerOrderInfoView.setTranslationY(200.0F);
                brokerOrderInfoView.setAlpha(0.0F);
                brokerOrderInfoView.setVisibility(View.VISIBLE);
                // The panel settles 3 px below its laid-out position, not at 0. Clearing the
                // listener drops any listener left on this view's reused property animator by an
                // earlier animation.
                brokerOrderInfoView.animate().translationY(3.0F).alpha(1.0F).setListener(null);
            }
        }
    }

    @Override
    public void setLeverageOptions(ArrayList<String> leverageOptions, int leverage) {
        if (mLeverageSpinner != null) {

            ArrayAdapter<String> leverageAdapter = new ArrayAdapter<String>(context, R.layout.spinner_order_type_main_item, leverageOptions);
            leverageAdapter.setDropDownViewResource(R.layout.spinner_order_type_layout);
            mLeverageSpinner.setAdapter(leverageAdapter);

            // The listener is attached before setSelection, so the presenter can also receive the
            // initial position. The spinner position is passed as is.
            mLeverageSpinner.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
                    presenter.setPositionSide(position);
                }

                @Override
                public void onNothingSelected(android.widget.AdapterView<?> parent) {
                }
            });

            // The leverage argument is a position in leverageOptions, not a leverage value.
            mLeverageSpinner.setSelection(leverage);

            // If loading or tinting the popup background fails, the spinner keeps its default
            // popup background.
            try {
                Drawable popupBackground = getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult);
                DrawableCompat.setTint(popupBackground, AppUtils.resolveThemeColor(context, R.attr.backgroundPrimaryColor));
                mLeverageSpinner.setPopupBackgroundDrawable(popupBackground);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void selectLeverageRadio(int position) {
        // Positions 0 to 8 map to radio0 to radio8. Any other value leaves the current check state
        // unchanged.
        switch (position) {
            case 0:
                mLeverageRadio0.setChecked(true);
                break;
            case 1:
                mLeverageRadio1.setChecked(true);
                break;
            case 2:
                mLeverageRadio2.setChecked(true);
                break;
            case 3:
                mLeverageRadio3.setChecked(true);
                break;
            case 4:
                mLeverageRadio4.setChecked(true);
                break;
            case 5:
                mLeverageRadio5.setChecked(true);
                break;
            case 6:
                mLeverageRadio6.setChecked(true);
                break;
            case 7:
                mLeverageRadio7.setChecked(true);
                break;
            case 8:
                mLeverageRadio8.setChecked(true);
                break;
        }
    }

    @Override
    public void clearLeverageSelection() {
        if (mLeverageRadioGroup != null) {
            mLeverageRadioGroup.clearCheck();
        }
    }

    @Override
    public void showLeverageLayout() {
        // The cast requires the order type view to sit in a RelativeLayout. The top margin of 32
        // is in raw pixels.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mOrderTypeView.getLayoutParams();
        layoutParams.setMargins(layoutParams.leftMargin, 32, layoutParams.rightMargin, layoutParams.bottomMargin);
        mOrderTypeView.setLayoutParams(layoutParams);
        mLeverageView.setVisibility(View.VISIBLE);
        // In leverage layout the radio value view replaces the spinner.
        mLeverageSpinner.setVisibility(View.GONE);
        mLeverageValueView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMarginTypeLoading() {
        if (mUpdateMarginTypeLoadingView != null) {
            mUpdateMarginTypeLoadingView.setVisibility(View.VISIBLE);
            // The loading GIF is loaded again each time the indicator is shown.
            Glide.with(context)
                    .asGif()
                    .load(R.raw.loading)
                    .into(mUpdateMarginTypeLoadingImage);
        }
    }

    @Override
    public void hidePositionModeLoading() {
        if (mUpdatePositionModeLoadingView != null) {
            mUpdatePositionModeLoadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideSeekBar() {
        if (mSeekBarContainer != null) {
            mSeekBarContainer.setVisibility(View.GONE);
            // The percentage label is hidden together with the seek bar container, and only when
            // that container is bound.
            mTotalPercentageLabel.setVisibility(View.GONE);
        }
    }

    @Override
    public void setCoinList(ArrayList<String> coins, int indexCurrent) {
        // Without a context the coin list is not applied at all.
        if (context != null) {
            ArrayAdapter<String> setAdapter = new ArrayAdapter<>(context, R.layout.spinner_fiat_main_item, coins);
            setAdapter.setDropDownViewResource(R.layout.spinner_wallet_fiat_layout);
            mSelectCoinSpinner.setAdapter(setAdapter);

            // The adapter position indexes into coins. The coin field loses focus after each
            // selection.
            mSelectCoinSpinner.setOnItemSelectedEvenIfUnchangedListener(new android.widget.AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
                    presenter.selectPair(position);
                    clearCoinFocus();
                }

                @Override
                public void onNothingSelected(android.widget.AdapterView<?> parent) {
                }
            });

            if (mSelectCoinSpinner != null) {
                // -1 means no current coin, and the adapter's default selection is kept.
                if (indexCurrent != -1) {
                    mSelectCoinSpinner.setSelection(indexCurrent);
                }
            }

            try {
                Drawable popupBackground = getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult);
                DrawableCompat.setTint(popupBackground, AppUtils.resolveThemeColor(context, R.attr.backgroundPrimaryColor));
                mSelectCoinSpinner.setPopupBackgroundDrawable(popupBackground);

            } catch (Exception e) {
            }

        }
    }

    @Override
    public void showSubIndicators(ArrayList<Candle> candles, boolean update) {
        if (mSubIndicatorsChart != null) {
            boolean firstLoad = true;
            if (update) {
                // Incremental path: fills the existing data with the update flag and keeps the
                // current axis range and zoom. subIndicatorsData must already hold a CombinedData.
                IndicatorChartHelper.fillSubIndicatorsData(context, subIndicatorsData, candles, true);
                mSubIndicatorsChart.notifyDataSetChanged();
                mSubIndicatorsChart.invalidate();
            } else {
                // A full load resets any touch tracking in progress before the data is swapped.
                mSubIndicatorsChart.resetTracking();
                if (candles != null && !candles.isEmpty()) {
                    // Axis range and zoom are set up only when the chart has no data yet
                    if (mSubIndicatorsChart.getBarData() == null) {
                        AxisBase xAxis = mSubIndicatorsChart.getXAxis();
                        xAxis.setGranularity(1.0F);
                        xAxis.setAxisMinimum(0.0F);
                        // Seven empty slots remain to the right of the last candle. With 100
                        // candles the axis runs from 0 to 107.
                        xAxis.setAxisMaximum(candles.size() + 7);
                        // The user cannot zoom in below a 60-unit window on the x axis.
                        mSubIndicatorsChart.setVisibleXRangeMinimum(60.0F);
                        mSubIndicatorsChart.setAutoScaleMinMaxEnabled(true);
                        // Starts the first load zoomed 5x horizontally.
                        mSubIndicatorsChart.zoom(5.0F, 0.0F, 0.0F, 0.0F);
                    } else {
                        firstLoad = false;
                    }
                    // Old values are cleared first, so a full reload replaces the series instead
                    // of appending to it.
                    subIndicatorsData.clearValues();
                    IndicatorChartHelper.fillSubIndicatorsData(context, subIndicatorsData, candles, false);
                    mSubIndicatorsChart.setData(subIndicatorsData);
                    mSubIndicatorsChart.notifyDataSetChanged();
                    if (firstLoad) {
                        // Only on the first load is the view centred on the newest candle, at x =
                        // candles.size(). Later reloads keep the user's scroll and zoom. With 200
                        // candles the centre is x = 200.
                        mSubIndicatorsChart.centerViewTo(candles.size(), 60.0F, YAxis.AxisDependency.LEFT);
                        mSubIndicatorsChart.invalidate();
                    } else {
                        mSubIndicatorsChart.invalidate();
                    }
                } else {
                    // Null or empty candles on a full load clear the chart instead of drawing an
                    // empty range.
                    clearSubIndicatorsChart();
                }
            }
        }
    }

    @Override
    public void resetInputs(String coin) {
        mUnitsValue.setText("");
        mTriggerPriceValue.setText("");
        mStopPriceValue.setText("");
        mTrailingOffsetPriceValue.setText("");
        mTrailingStopOffsetValue.setText("");
        mPriceValue.setText("");
        mTotalValue.setText("");
        // The fiat total resets to "0.00 " plus the coin, not to an empty field.
        mTotalFiatValue.setText("0.00 " + coin);
        // Resetting the seek bar keeps the percentage in step with the now empty inputs.
        mSeekBar.setProgress(0);
    }

    @Override
    public void enableOrderTypeSpinners() {
        if (mAltOrderExecutionType != null) {
            mAltOrderExecutionType.setEnabled(true);
            try {
                // Enabled spinners are tinted with the primary colour. Disabled ones get a
                // transparent tint, so their background no longer shows.
                mAltOrderExecutionType.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorPrimary)));
            } catch (Exception e) {
            }
        }
        if (mOrderExecutionType != null) {
            mOrderExecutionType.setEnabled(true);
            try {
                mOrderExecutionType.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorPrimary)));
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void disableOrderTypeSpinners() {
        if (mAltOrderExecutionType != null) {
            mAltOrderExecutionType.setEnabled(false);
            try {
                mAltOrderExecutionType.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.full_transparent)));
            } catch (Exception e) {
            }
        }
        if (mOrderExecutionType != null) {
            mOrderExecutionType.setEnabled(false);
            try {
                mOrderExecutionType.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.full_transparent)));
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void showLoadingCoin() {
        if (mProgressLoadCoin != null) {
            mProgressLoadCoin.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideCreateIndicator() {
        if (mCreateIndicatorView != null) {
            mCreateIndicatorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showSelectMarket() {
        if (mNormalMarketView != null) {
            // The select-market and normal-market views are shown one at a time, never both.
            mSelectMarketView.setVisibility(View.VISIBLE);
            mNormalMarketView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showNormalMarket() {
        if (mNormalMarketView != null) {
            mSelectMarketView.setVisibility(View.GONE);
            mNormalMarketView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showIndicatorsValues() {
        if (mMainIndicatorsValuesContainer != null) {
            mMainIndicatorsValuesContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void requestSubIndicatorsVisible() {
        if (mMainSrollView != null) {
            // The rectangle is in the container's own coordinates, so the enclosing scroll view
            // brings the whole container on screen. Passing false lets it scroll smoothly instead
            // of jumping.
            Rect rect = new Rect(0, 0, mSubIndicatorsChartContainer.getWidth(), mSubIndicatorsChartContainer.getHeight());
            mSubIndicatorsChartContainer.requestRectangleOnScreen(rect, false);
        }
    }

    @Override
    public void requestSubIndicators2Visible() {
        if (mMainSrollView != null) {
            // Same as the first sub-indicator container, for the second chart container.
            Rect rect = new Rect(0, 0, mSubIndicators2ChartContainer.getWidth(), mSubIndicators2ChartContainer.getHeight());
            mSubIndicators2ChartContainer.requestRectangleOnScreen(rect, false);
        }
    }

    @Override
    public void showPriceView() {
        if (mPriceView != null) {
            mPriceView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setCloseChecked(boolean check) {
        // Both close checkboxes are kept in the same state.
        if (mAltCloseValue != null) {
            mAltCloseValue.setChecked(check);
        }
        if (mCloseValue != null) {
            mCloseValue.setChecked(check);
        }
    }

    @Override
    public void hideAmount() {
        if (mAmountValue != null) {
            mAmountValue.setVisibility(View.GONE);
        }
    }

    @Override
    public void showAltOptions() {
        if (mAltOptionsView != null) {
            mAltOptionsView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setPriceSign(String sign) {
        if (mPriceSignLabel != null) {
            mPriceSignLabel.setText(sign);
        }
    }

    @Override
    public void setStopPriceSign(String sign) {
        if (mStopPriceSignLabel != null) {
            mStopPriceSignLabel.setText(sign);
        }
    }

    @Override
    public void showUnits(double value) {
        // Zero shows as an empty field, not as "0", so the hint stays visible.
        if (value == 0) {
            mUnitsValue.setText("");
        } else {
            try {
                // new BigDecimal(double) keeps the exact binary expansion, so it is cut to 8
                // places with ties rounding down. For example, 0.1 becomes 0.10000000 instead of
                // 0.1000000000000000055511151231.... NaN or infinity throws here, and the field
                // then keeps its previous text.
                BigDecimal decimal = new BigDecimal(value).setScale(8, RoundingMode.HALF_DOWN);
                mUnitsValue.setText(priceFormat.format(decimal));
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void setCost(double value, String baseAsset) {
        // Six digits of precision, followed by the base asset symbol.
        String valueText = AppUtils.formatNumberPrecision(value, false, false,6);
        valueText += " " + baseAsset;
        mCostValue.setText(valueText);
    }

    @Override
    public void setTotalMargin(double value, String baseAsset) {
        // Same formatting as the cost: six digits of precision, then the base asset.
        String valueText = AppUtils.formatNumberPrecision(value, false, false,6);
        valueText += " " + baseAsset;
        mTotalMarginValue.setText(valueText);
    }

    @Override
    public void showOrderInfo(TriggerInfo orderInfo, boolean animateLoading) {
        if (mOrderInfoContainerView != null && presenter != null) {

            // Unlike the broker panel, this view gets a new gesture listener and replays the entry
            // animation on every call that returns a view, even if it was already visible.
            bottomContainer = OrderViews.createOrderView(orderInfo, mOrderInfoContainerView, context, animateLoading, new OrderViews.OrderInfoListener() {
                @Override
                public void onOrderInfoClosed(final TriggerInfo info) {
                    if (presenter != null) {
                        presenter.hideOrderProgress();
                    }
                }

                @Override
                public void onOrderCancelRequested(TriggerInfo info) {
                    if (presenter != null) {
                        presenter.confirmCancelOrder(info);
                    }
                }

                @Override
                public void onOrderSecondaryAction() {
                    if (presenter != null) {
                        presenter.showOpenOrderTab();
                    }
                }

                @Override
                public void onOrderPrimaryAction() {
                    if (presenter != null) {
                        presenter.showClosedOrders();
                    }
                }

                @Override
                public void onOrderRowClicked() {
                    // Tapping the order row cancels the countdown and refreshes.
                    if (presenter != null) {
                        presenter.cancelCountdownAndRefresh();
                    }
                }
            });

            if (bottomContainer != null) {
                bottomContainer.setOnTouchListener(new GestureTouchListener(context) {
                    @Override
                    public void onSwipeLeft() {

                    }

                    @Override
                    public void onSwipeUp() {

                    }

                    @Override
                    public void onSwipeRight() {

                    }

                    @Override
                    public void onSwipeDown() {
                        // Only a downward swipe acts on the order panel and stops the fill
                        // countdown; other directions do nothing.
                        if (presenter != null) {
                            presenter.stopFillCountdown();
                        }
                    }
                });

                // Slide the panel in from below while fading it in
                bottomContainer.setTranslationY(200.0F);
                bottomContainer.setAlpha(0.0F);
                bottomContainer.setVisibility(View.VISIBLE);
                // The panel ends 3 px below its layout position. The null listener clears whatever
                // an earlier animation on this view's shared animator left attached.
                bottomContainer.animate().translationY(3.0F).alpha(1.0F).setListener(null);
            }
        }
    }

}

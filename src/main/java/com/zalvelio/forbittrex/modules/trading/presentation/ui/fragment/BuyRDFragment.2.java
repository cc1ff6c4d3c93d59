package com.zalvelio.forbittrex.modules.trading.presentation.ui.fragment;

import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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

import app.ui.base.ViewFragment;
import app.chart.indicator2.Indicator;
import app.exchange.model.Candle;
import app.exchange.model.Execution;
import app.exchange.model.TriggerInfo;
import app.chart.trade.listener.ChartViewCallbacks;
import app.orders.presenter.OrderTicketPresenter;
import app.chart.style.AppUtils;
import app.chart.style.IndicatorChartHelper;
import app.chart.style.OrderViews;

import com.bumptech.glide.Glide;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.zalvelio.forbittrex.modules.main.presentation.ui.activity.MainRDActivity;
import com.zalvelio.forbittrex.modules.utils.widget.CustomSelectableSpinner;
import com.zalvelio.forbittrex.modules.utils.widget.GestureTouchListener;
import com.profittrading.forbinanceus.R;
import com.warkiz.widget.IndicatorSeekBar;
import java.util.ArrayList;

/**
 * Presenter-driven view for the order ticket. Most callbacks return early when their bound view is
 * null, so calls that arrive before binding or after the view is gone change nothing.
 * resetOrderFields, configureLeverageLayout, setCost and setTotalMargin have no such guard and
 * need the views bound.
 */
public class BuyRDFragment extends ViewFragment implements ChartViewCallbacks {

    @BindView(R.id.create_indicator_container)
    ViewGroup mCreateIndicatorContainer;
    @BindView(R.id.create_indicator_title)
    TextView mCreateIndicatorTitle;
    @BindView(R.id.create_indicator_view)
    View mCreateIndicatorView;
    @BindView(R.id.seek_bar)
    IndicatorSeekBar mSeekBar;
    @BindView(R.id.seek_bar_layout)
    ViewGroup mSeekBarContainer;
    @BindView(R.id.save_create_indicator_button)
    TextView mSaveCreateIndicatorViewButton;
    @BindView(R.id.chart)
    CombinedChart mSubIndicatorsChart;
    @BindView(R.id.main_scroll)
    ScrollView mMainSrollView;
    @BindView(R.id.main_indicators_container)
    HorizontalScrollView mMainIndicatorsValuesContainer;
    @BindView(R.id.chart_view_container)
    ViewGroup mSubIndicatorsChartContainer;
    @BindView(R.id.order_type_view)
    View mOrderTypeView;
    @BindView(R.id.leverage_layout)
    View mLeverageView;
    @BindView(R.id.leverage_spinner)
    AppCompatSpinner mLeverageSpinner;
    @BindView(R.id.price_view)
    View mPriceView;
    @BindView(R.id.order_execution_type)
    AppCompatSpinner mOrderExecutionType;
    @BindView(R.id.select_market_view)
    ViewGroup mSelectMarketView;
    @BindView(R.id.normal_market_view)
    View mNormalMarketView;
    @BindView(R.id.select_coin_spinner)
    CustomSelectableSpinner mSelectCoinSpinner;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressLoadCoin;
    @BindView(R.id.units_value)
    EditText mUnitsValue;
    @BindView(R.id.trigger_price_value)
    EditText mTriggerPriceValue;
    @BindView(R.id.stop_price_value)
    EditText mStopPriceValue;
    @BindView(R.id.trailing_offset_price_value)
    EditText mTrailingOffsetPriceValue;
    @BindView(R.id.trailing_stop_offset_value)
    EditText mTrailingStopOffsetValue;
    @BindView(R.id.price_value)
    EditText mPriceValue;
    @BindView(R.id.total_value)
    EditText mTotalValue;
    @BindView(R.id.total_fiat_value)
    TextView mTotalFiatValue;
    @BindView(R.id.orderInfoContainerView)
    ViewGroup mOrderInfoContainerView;
    @BindView(R.id.brokerOrderInfoContainerView)
    ViewGroup mBrokerOrderInfoContainerView;
    @BindView(R.id.leverage_value_view)
    ViewGroup mLeverageValueView;
    @BindView(R.id.alt_close_value)
    AppCompatCheckBox mAltCloseValue;
    @BindView(R.id.close_value)
    AppCompatCheckBox mCloseValue;
    @BindView(R.id.amount_value)
    TextView mAmountValue;
    @BindView(R.id.alt_order_execution_type)
    AppCompatSpinner mAltOrderExecutionType;
    @BindView(R.id.alt_options_view)
    View mAltOptionsView;
    @BindView(R.id.leverage_radio_0)
    AppCompatRadioButton mLeverageRadio0;
    @BindView(R.id.leverage_radio_1)
    AppCompatRadioButton mLeverageRadio1;
    @BindView(R.id.leverage_radio_2)
    AppCompatRadioButton mLeverageRadio2;
    @BindView(R.id.leverage_radio_3)
    AppCompatRadioButton mLeverageRadio3;
    @BindView(R.id.leverage_radio_4)
    AppCompatRadioButton mLeverageRadio4;
    @BindView(R.id.leverage_radio_5)
    AppCompatRadioButton mLeverageRadio5;
    @BindView(R.id.leverage_radio_6)
    AppCompatRadioButton mLeverageRadio6;
    @BindView(R.id.leverage_radio_7)
    AppCompatRadioButton mLeverageRadio7;
    @BindView(R.id.leverage_radio_8)
    AppCompatRadioButton mLeverageRadio8;
    @BindView(R.id.leverage_radio_group)
    RadioGroup mLeverageRadioGroup;
    @BindView(R.id.chart_full_screen_button)
    ImageView mChartFullScreenButton;
    @BindView(R.id.full_screen_chart_loading_view)
    ProgressBar mFullScreenChartLoadingView;
    @BindView(R.id.sub_indicators2_and_chart_view_container)
    ViewGroup mSubIndicators2ChartContainer;
    @BindView(R.id.cost_value)
    TextView mCostValue;
    @BindView(R.id.total_margin_value)
    TextView mTotalMarginValue;
    @BindView(R.id.total_percentage_label)
    TextView mTotalPercentageLabel;
    @BindView(R.id.price_sign_label)
    TextView mPriceSignLabel;
    @BindView(R.id.stop_price_sign_label)
    TextView mStopPriceSignLabel;
    @BindView(R.id.update_position_mode_loading_view)
    View mUpdatePositionModeLoadingView;
    @BindView(R.id.update_margin_type_loading_view)
    View mUpdateMarginTypeLoadingView;
    @BindView(R.id.update_margin_type_loading_image)
    ImageView mUpdateMarginTypeLoadingImage;
    ViewGroup detailsContainer;
    ViewGroup mBrokerOrderInfoView;
    String mMarketName;
    String mMarket;

    CombinedData buyChartData;

    private MainRDActivity activity;
    private OrderTicketPresenter presenter;

    @Override
    public void updateSubIndicatorsChart(ArrayList<Candle> candles, boolean justUpdateOHCL) {
        if(mSubIndicatorsChart != null) {
            boolean forceResetZoom = false;
            if (justUpdateOHCL){
                IndicatorChartHelper.updateVolumeData(mContext, buyChartData, candles, true);
                mSubIndicatorsChart.notifyDataSetChanged();
                mSubIndicatorsChart.invalidate();
            } else {
                mSubIndicatorsChart.resetTracking();
                if(candles != null && !candles.isEmpty()) {
                    // A chart with no bar data has never been filled, so axis limits and zoom are
                    // set only on the first load. Later reloads keep the zoom and scroll position
                    // the user has chosen.
                    if(mSubIndicatorsChart.getBarData() == null){
                        forceResetZoom = true;
                        AxisBase xAxis = mSubIndicatorsChart.getXAxis();
                        // Granularity 1 keeps one x unit per candle, so axis labels never fall
                        // between candles.
                        xAxis.setGranularity(1f);
                        xAxis.setAxisMinimum(0);
                        // Leaves seven empty slots to the right of the newest candle. With 100
                        // candles the x axis runs from 0 to 107.
                        xAxis.setAxisMaximum(candles.size() + 7);
                        // The user cannot zoom in closer than 60 candles across the screen.
                        mSubIndicatorsChart.setVisibleXRangeMinimum(60);
                        mSubIndicatorsChart.setAutoScaleMinMaxEnabled(true);
                        // Scales only the x axis by 5 and leaves y unscaled.
                        mSubIndicatorsChart.zoom(5f, 0, 0, 0);
                    }
                    // Old values are cleared before refilling, because buyChartData is shared
                    // across calls and would otherwise keep the previous candles.
                    buyChartData.clearValues();
                    IndicatorChartHelper.updateVolumeData(mContext, buyChartData, candles, false);
                    mSubIndicatorsChart.setData(buyChartData);
                    if(forceResetZoom){
                        // On first load the view is centred horizontally at x equal to the candle
                        // count, which is the newest end of the data.
                        mSubIndicatorsChart.centerViewTo(candles.size(), 60, YAxis.AxisDependency.LEFT);
                        mSubIndicatorsChart.invalidate();
                    } else {
                        mSubIndicatorsChart.invalidate();
                    }
                } else {
                    // A null or empty candle list clears the chart instead of drawing an empty
                    // data set.
                    clearSubIndicatorsChart();
                }
            }
        }
    }

    @Override
    public void selectLeverage(int markerPos) {
        switch (markerPos){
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
    public void setCoinList(ArrayList<String> coinList, int selectedIndex) {
        if(mContext != null) {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext, R.layout.spinner_fiat_main_item, coinList);
            adapter.setDropDownViewResource(R.layout.spinner_wallet_fiat_layout);
            mSelectCoinSpinner.setAdapter(adapter);
            // The listener is attached before setSelection, so the restored selection can also
            // reach the presenter. Every selection clears the coin input.
            mSelectCoinSpinner.setOnItemSelectedEvenIfUnchangedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> adapter, View v, int arg2, long arg3) {
                    presenter.selectSymbolByIndex(arg2);
                    clearCoinInput();
                }

                public void onNothingSelected(AdapterView<?> adapter) {

                }
            });
            // An index of -1 means there is no selection to restore.
            if(mSelectCoinSpinner != null && selectedIndex != -1)
                mSelectCoinSpinner.setSelection(selectedIndex);

            // Tints the dropdown popup to the theme background. Any failure here leaves the
            // default popup background and does not stop the method.
            try {
                Drawable myIcon = getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult);
                DrawableCompat.setTint(myIcon, AppUtils.resolveThemeColor(mContext, R.attr.backgroundPrimaryColor));
                mSelectCoinSpinner.setPopupBackgroundDrawable(myIcon);
            } catch (Exception ex){
            }
        }
    }

    @Override
    public void disableOrderExecutionTypes() {
        if(mAltOrderExecutionType != null) {
            mAltOrderExecutionType.setEnabled(false);
            try{
                mAltOrderExecutionType.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(mContext,
                        R.color.full_transparent)));
            } catch (Exception x){
            }
        }
        if(mOrderExecutionType != null) {
            mOrderExecutionType.setEnabled(false);
            try{
                mOrderExecutionType.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(mContext,
                        R.color.full_transparent)));
            } catch (Exception x){
            }
        }
    }

    @Override
    public void enableOrderExecutionTypes() {
        if(mAltOrderExecutionType != null) {
            mAltOrderExecutionType.setEnabled(true);
            try{
                mAltOrderExecutionType.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(mContext,
                        R.color.colorPrimary)));
            } catch (Exception x){
            }
        }
        if(mOrderExecutionType != null) {
            mOrderExecutionType.setEnabled(true);
            try{
                mOrderExecutionType.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(mContext,
                        R.color.colorPrimary)));
            } catch (Exception x){
            }
        }
    }

    @Override
    public void scrollToSubIndicatorsChart() {
        if(mMainSrollView != null) {
            Rect location = new Rect(0, 0, mSubIndicatorsChartContainer.getWidth(), mSubIndicatorsChartContainer.getHeight());
            mSubIndicatorsChartContainer.requestRectangleOnScreen(location, false);
        }
    }

    @Override
    public void scrollToSubIndicators2Container() {
        if(mMainSrollView != null) {
            Rect location = new Rect(0, 0, mSubIndicators2ChartContainer.getWidth(), mSubIndicators2ChartContainer.getHeight());
            mSubIndicators2ChartContainer.requestRectangleOnScreen(location, false);
        }
    }

    @Override
    public void showCreateIndicator(String indicatorName, ArrayList<Indicator> options) {
        if(mCreateIndicatorView != null) {
            mCreateIndicatorView.setVisibility(View.VISIBLE);
            if (indicatorName != null) {
                mCreateIndicatorTitle.setText(indicatorName);
                ArrayList configs = IndicatorChartHelper.inflateIndicatorConfigViews(activity, indicatorName, options,
                        mCreateIndicatorContainer, activity);
                // The save button submits the config list captured when these views were inflated,
                // not any list built later.
                mSaveCreateIndicatorViewButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(presenter != null)
                            presenter.submitOrders(configs);
                    }
                });
            }
        }
    }

    @Override
    public void hideCreateIndicatorView() {
        if(mCreateIndicatorView != null) {
            mCreateIndicatorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideSeekBar() {
        if(mSeekBarContainer != null) {
            mSeekBarContainer.setVisibility(View.GONE);
            mTotalPercentageLabel.setVisibility(View.GONE);
        }
    }

    @Override
    public void showMainIndicatorsValues() {
        if(mMainIndicatorsValuesContainer != null) {
            mMainIndicatorsValuesContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showSelectMarket() {
        if(mNormalMarketView != null) {
            mSelectMarketView.setVisibility(View.VISIBLE);
            mNormalMarketView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showNormalMarket() {
        if(mNormalMarketView != null) {
            mSelectMarketView.setVisibility(View.GONE);
            mNormalMarketView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showProgressLoadCoin() {
        if(mProgressLoadCoin != null){
            mProgressLoadCoin.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void resetOrderFields(String market) {
        mUnitsValue.setText("");
        mTriggerPriceValue.setText("");
        mStopPriceValue.setText("");
        mTrailingOffsetPriceValue.setText("");
        mTrailingStopOffsetValue.setText("");
        mPriceValue.setText("");
        mTotalValue.setText("");
        // The market string is appended after a space exactly as given, so a null market appears
        // as "null".
        mTotalFiatValue.setText("0.00 " + market);
        mSeekBar.setProgress(0);
    }

    @Override
    public void clearLeverageCheck() {
        if(mLeverageRadioGroup != null)
            mLeverageRadioGroup.clearCheck();
    }

    @Override
    public void setCloseValueChecked(boolean checked) {
        if(mAltCloseValue != null){
            mAltCloseValue.setChecked(checked);
        }
        if(mCloseValue != null){
            mCloseValue.setChecked(checked);
        }
    }

    @Override
    public void setCost(double cost, String market) {
        // Cost is formatted with precision 6 and followed by a space and the market.
        // setTotalMargin uses the same format.
        String formattedCost = AppUtils.formatNumberPrecision(cost, false, false, 6) + " " + market;
        mCostValue.setText(formattedCost);
    }

    @Override
    public void hideAmountValue() {
        if(mAmountValue != null) {
            mAmountValue.setVisibility(View.GONE);
        }
    }

    @Override
    public void showAltOptions() {
        if(mAltOptionsView != null) {
            mAltOptionsView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showOrderInfo(TriggerInfo info, boolean animate) {
        if (mOrderInfoContainerView != null && presenter != null) {
            detailsContainer = OrderViews.createOrderView(info, mOrderInfoContainerView, mContext, animate,
                    new OrderViews.OrderInfoListener() {
                        @Override
                        public void onOrderInfoClosed(TriggerInfo info) {
                            if (presenter != null) {
                                presenter.resetLoading();
                            }
                        }

                        @Override
                        public void onOrderRowClicked() {
                            if (presenter != null) {
                                presenter.hideAlerts();
                            }
                        }

                        @Override
                        public void onOrderCancelRequested(TriggerInfo info) {
                            if (presenter != null) {
                                presenter.confirmCancel(info);
                            }
                        }

                        @Override
                        public void onOrderPrimaryAction() {
                            if (presenter != null) {
                                presenter.showClosedOrders();
                            }
                        }

                        @Override
                        public void onOrderSecondaryAction() {
                            if (presenter != null) {
                                presenter.showOpenOrdersTab();
                            }
                        }
                    });
            if (detailsContainer != null) {
                detailsContainer.setOnTouchListener(new GestureTouchListener(mContext) {
                    @Override
                    public void onSwipeDown() {
                        if (presenter != null) {
                            presenter.dismissTimers();
                        }
                    }

                    @Override
                    public void onSwipeUp() {

                    }

                    @Override
                    public void onSwipeLeft() {

                    }

                    @Override
                    public void onSwipeRight() {

                    }
                });
                // Entry animation. The panel starts 200 px below its place and fully transparent,
                // then slides to 3 px and full opacity.
                detailsContainer.setTranslationY(200);
                detailsContainer.setAlpha(0.0f);
                detailsContainer.setVisibility(View.VISIBLE);
                // view.animate() returns the same animator each time, so setListener(null) drops
                // any listener left from an earlier animation on this view.
                detailsContainer.animate().translationY(3).alpha(1.0f)
                        .setListener(null);
            }
        }
    }

    @Override
    public void showPriceView() {
        if(mPriceView != null) {
            mPriceView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showBrokerOrderInfo(Execution trade) {
        if (mBrokerOrderInfoContainerView != null && presenter != null) {
            boolean isVisible = mBrokerOrderInfoView != null && mBrokerOrderInfoView.getVisibility() == View.VISIBLE;
            mBrokerOrderInfoView = OrderViews.createBrokerOrderView(trade, mBrokerOrderInfoContainerView, mBrokerOrderInfoView,
                    mContext, new OrderViews.BrokerOrderListener() {
                @Override
                public void onBrokerOrderClosed() {
                    if (presenter != null) {
                        presenter.hideProgress();
                    }
                }

                @Override
                public void onBrokerOrderClicked() {
                    if (presenter != null) {
                        presenter.stopAndHide();
                    }
                }
            });
            // The touch listener and entry animation are only applied when the view was not already shown
            if (mBrokerOrderInfoView != null && !isVisible) {
                mBrokerOrderInfoView.setOnTouchListener(new GestureTouchListener(mContext) {
                    @Override
                    public void onSwipeDown() {
                        if (presenter != null) {
                            presenter.hideProgressView();
                        }
                    }

                    @Override
                    public void onSwipeUp() {

                    }

                    @Override
                    public void onSwipeLeft() {

                    }

                    @Override
                    public void onSwipeRight() {

                    }
                });
                mBrokerOrderInfoView.setTranslationY(200);
                mBrokerOrderInfoView.setAlpha(0.0f);
                mBrokerOrderInfoView.setVisibility(View.VISIBLE);
                mBrokerOrderInfoView.animate().translationY(3).alpha(1.0f)
                        .setListener(null);
            }
        }
    }

    @Override
    public void hideUpdatePositionModeLoading() {
        if (mUpdatePositionModeLoadingView != null) {
            mUpdatePositionModeLoadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showUpdateMarginTypeLoading() {
        if (mUpdateMarginTypeLoadingView != null) {
            mUpdateMarginTypeLoadingView.setVisibility(View.VISIBLE);
            Glide.with(mContext).asGif().load(R.raw.loading).into
                    (mUpdateMarginTypeLoadingImage);
        }
    }

    @Override
    public void showFullScreenChartLoading() {
        if(mFullScreenChartLoadingView != null) {
            mFullScreenChartLoadingView.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift
            // while loading. An invisible button also receives no taps.
            mChartFullScreenButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setPriceSign(String pricePair) {
        if(mPriceSignLabel != null) {
            mPriceSignLabel.setText(pricePair);
        }
    }

    @Override
    public void setStopPriceSign(String pricePair) {
        if(mStopPriceSignLabel != null) {
            mStopPriceSignLabel.setText(pricePair);
        }
    }

    @Override
    public void configureLeverageLayout() {
        // The cast requires the order type view's parent to be a RelativeLayout. Only the top
        // margin changes, to 32 raw pixels, and the other margins are kept.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mOrderTypeView.getLayoutParams();
        layoutParams.setMargins(layoutParams.leftMargin, 32, layoutParams.rightMargin, layoutParams.bottomMargin);
        mOrderTypeView.setLayoutParams(layoutParams);
        // In this layout the leverage value view takes the place of the leverage spinner.
        mLeverageView.setVisibility(View.VISIBLE);
        mLeverageSpinner.setVisibility(View.GONE);
        mLeverageValueView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setLeverageList(ArrayList<String> leverageList, int selectedIndex) {
        if(mLeverageSpinner != null) {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext, R.layout.spinner_order_type_main_item, leverageList);
            adapter.setDropDownViewResource(R.layout.spinner_order_type_layout);
            mLeverageSpinner.setAdapter(adapter);
            // Attached before setSelection so the initial leverage index is reported through
            // selectLeverageOption as well. selectedIndex is passed without a check, so it should
            // be a valid position in leverageList.
            mLeverageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> adapter, View v, int arg2, long arg3) {
                    presenter.selectLeverageOption(arg2);
                }

                public void onNothingSelected(AdapterView<?> adapter) {

                }
            });
            mLeverageSpinner.setSelection(selectedIndex);

            try {
                Drawable myIcon = getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult);
                DrawableCompat.setTint(myIcon, AppUtils.resolveThemeColor(mContext, R.attr.backgroundPrimaryColor));
                mLeverageSpinner.setPopupBackgroundDrawable(myIcon);
            } catch (Exception ex){
            }
        }
    }

    @Override
    public void setTotalMargin(double totalMargin, String market) {
        String formatedTotalMargin = AppUtils.formatNumberPrecision(totalMargin,
                false, false, 6) + " " + market;
        mTotalMarginValue.setText(formatedTotalMargin);
    }

}

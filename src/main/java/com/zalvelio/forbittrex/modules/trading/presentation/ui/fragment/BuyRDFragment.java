package com.zalvelio.forbittrex.modules.trading.presentation.ui.fragment;

import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.widget.TextViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.Unbinder;

import app.chart.indicator2.Indicator;
import app.chart.style.ReduceMode;
import app.chart.style.DialogHelper;
import app.chart.style.OrderViews;
import app.chart.style.LocaleConstants;
import app.chart.style.IndicatorChartHelper;
import app.ui.base.ViewFragment;
import app.chart.trade.listener.ChartViewCallbacks;
import app.orders.presenter.OrderTicketPresenter;
import app.chart.adapter.OrderBookAdapter;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.CombinedData;
import com.zalvelio.forbittrex.modules.main.presentation.ui.activity.MainRDActivity;
import com.zalvelio.forbittrex.modules.utils.widget.CustomSelectableSpinner;
import com.profittrading.forbinanceus.R;
import com.warkiz.widget.IndicatorSeekBar;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class BuyRDFragment extends ViewFragment implements ChartViewCallbacks {
    CombinedData buyChartData;
    @BindView(R.id.chart_detail_info_date_value)
    TextView mChartDetailInfoDateValue;

    @BindView(R.id.chart_detail_info_open_value)
    TextView mChartDetailInfoOpenValue;

    @BindView(R.id.chart_detail_info_close_value)
    TextView mChartDetailInfoCloseValue;

    @BindView(R.id.chart_detail_info_low_value)
    TextView mChartDetailInfoLowValue;

    @BindView(R.id.chart_detail_info_high_value)
    TextView mChartDetailInfoHighValue;

    @BindView(R.id.chart_detail_info_volume_value)
    TextView mChartDetailInfoVolumeValue;

    @BindView(R.id.chart_detail_info_change_per_value)
    TextView mChartDetailInfoChangePerValue;

    @BindView(R.id.chart_orders_root_layout_buy)
    FrameLayout mChartOrdersRootLayoutBuy;

    @BindView(R.id.update_leverage_loading_view)
    View mUpdateLeverageLoadingView;

    @BindView(R.id.update_leverage_loading_image)
    ImageView mUpdateLeverageLoadingImage;

    @BindView(R.id.market_spinner)
    AppCompatSpinner mMarketSpinner;

    @BindView(R.id.select_market_view)
    ViewGroup mSelectMarketView;

    @BindView(R.id.update_margin_market)
    TextView mUpdateMarginMarket;

    @BindView(R.id.update_margin_type_loading_view)
    View mUpdateMarginTypeLoadingView;

    @BindView(R.id.update_margin_type_spinner_view)
    ViewGroup mUpdateMarginTypeView;

    @BindView(R.id.leverage_update_value)
    EditText mLeverageUpdateValue;

    @BindView(R.id.leverage_value)
    TextView mLeverageValue;

    @BindView(R.id.leverage_view)
    View mLeverageView;

    @BindView(R.id.update_leverage_view)
    ViewGroup mUpdateLeverageView;

    @BindView(R.id.show_chosee_indicators_view_button_container)
    ViewGroup mShowChooseIndicatorsViewButtonContainer;

    @BindView(R.id.crossTypeButton)
    View mCrossTypeButton;

    @BindView(R.id.oneSidedTypeButton)
    TextView mOneSidedTypeButton;

    @BindView(R.id.hedgeTypeButton)
    View mHedgeTypeButton;

    @BindView(R.id.isolatedTypeButton)
    TextView mIsolatedTypeButton;

    @BindView(R.id.margin_type_button)
    TextView mMarginTypeButton;

    @BindView(R.id.margin_type_view)
    ViewGroup mMarginTypeView;

    @BindView(R.id.position_mode_button)
    TextView mPositionModeButton;

    @BindView(R.id.update_margin_type_loading_image)
    ImageView mUpdateMarginTypeLoadingImage;

    @BindView(R.id.position_mode_view)
    ViewGroup mPositionModeView;

    @BindView(R.id.update_position_mode_loading_view)
    View mUpdatePositionModeLoadingView;

    @BindView(R.id.update_position_mode_loading_image)
    ImageView mUpdatePositionModeLoadingImage;

    @BindView(R.id.enable_margin_iso_market_button)
    TextView mEnableMarginIsoMarketButton;

    @BindView(R.id.enable_margin_iso_loading_view)
    View mEnableMarginIsoLoadingView;

    @BindView(R.id.enable_margin_iso_loading_image)
    ProgressBar mEnableMarginIsoLoadingImage;

    @BindView(R.id.choose_indicators_view)
    ViewGroup mCreateIndicatorContainer;

    @BindView(R.id.create_indicator_view)
    View mCreateIndicatorView;

    @BindView(R.id.create_indicator_title)
    TextView mCreateIndicatorTitle;

    @BindView(R.id.update_indicators_view)
    View mUpdateIndicatorsView;

    @BindView(R.id.update_indicators_view_container)
    ViewGroup mUpdateIndicatorsViewContainer;

    @BindView(R.id.sub_indicator_chart_container)
    ViewGroup mSubIndicatorsChartContainer;

    @BindView(R.id.sub_indicator_chart)
    CombinedChart mSubIndicatorsChart;

    @BindView(R.id.main_indicator_values_container)
    HorizontalScrollView mMainIndicatorsValuesContainer;

    @BindView(R.id.sub_indicator_2_chart_container)
    ViewGroup mSubIndicators2ChartContainer;

    @BindView(R.id.sub_indicator_chart_2)
    CombinedChart mSubIndicators2Chart;

    @BindView(R.id.sub_indicator_2_values_container)
    HorizontalScrollView mSubIndicators2ValuesContainer;

    @BindView(R.id.sub_indicator_2_value)
    TextView mSubIndicatorValue;

    @BindView(R.id.main_indicator_values_view)
    ViewGroup mMainIndicatorsValuesView;

    @BindView(R.id.sub_indicator_2_values_view)
    ViewGroup mSubIndicators2ValuesView;

    @BindView(R.id.save_create_indicator_view_button)
    TextView mSaveCreateIndicatorViewButton;

    @BindView(R.id.mark_price_value)
    TextView mMarkPriceValue;

    @BindView(R.id.index_price_value)
    TextView mIndexPriceValue;

    @BindView(R.id.futures_prices_value)
    ViewGroup mFuturesPricesValue;

    @BindView(R.id.chart_line_button)
    TextView mChartLineButton;

    @BindView(R.id.chart_candle_button)
    TextView mChartCandleButton;

    @BindView(R.id.chart_depth_button)
    TextView mChartDepthButton;

    @BindView(R.id.chart_orders_button)
    TextView mChartOrdersButton;

    @BindView(R.id.chart_interval_button)
    TextView mChartIntervalButton;

    @BindView(R.id.chart_full_screen_button_container)
    ViewGroup mChartFullScreenButtonContainer;

    @BindView(R.id.chart_interval_button_container)
    ViewGroup mChartIntervalButtonContainer;

    @BindView(R.id.chart_full_screen_button)
    ImageView mChartFullScreenButton;

    @BindView(R.id.chart_order_book_button_container)
    ViewGroup mChartOrderBookButtonContainer;

    @BindView(R.id.chart_open_trades_button_container)
    ViewGroup mChartOpenTradesButtonContainer;

    @BindView(R.id.broker_order_info_container_view)
    ViewGroup mBrokerOrderInfoContainerView;

    @BindView(R.id.order_info_container_view)
    ViewGroup mOrderInfoContainerView;

    @BindView(R.id.write_hint_label)
    TextView mWriteHintLabel;

    @BindView(R.id.total_margin_container)
    ViewGroup mTotalMarginContainer;

    @BindView(R.id.total_margin_value)
    TextView mTotalMarginValue;

    @BindView(R.id.realProgressBar)
    ProgressBar mFullScreenChartLoadingView;

    @BindView(R.id.coin_edit_text)
    EditText mCoinEditText;

    @BindView(R.id.update_coin_progress)
    ProgressBar mProgressLoadCoin;

    @BindView(R.id.select_coin_spinner)
    CustomSelectableSpinner mSelectCoinSpinner;

    @BindView(R.id.enhanced_chart_view_container)
    ViewGroup mEnhancedChartViewContainer;

    @BindView(R.id.enhanced_chart_detail_info_container)
    ViewGroup mEnhancedChartDetailInfoContainer;

    @BindView(R.id.orderbook_container)
    ViewGroup mOrderbookContainer;

    @BindView(R.id.fee_label)
    TextView mFeeLabel;

    @BindView(R.id.depth_container)
    ViewGroup mDepthContainer;

    @BindView(R.id.order_book_chart)
    LineChart mOrderBookChart;

    @BindView(R.id.indicators_chart)
    CombinedChart mIndicatorsChart;

    @BindView(R.id.open_trades_container)
    ViewGroup mOpenTradesContainer;

    @BindView(R.id.order_state_spinner)
    Spinner mOrderStateSpinner;

    @BindView(R.id.open_trades_recyclerview)
    RecyclerView mOpenTradesRecyclerView;

    @BindView(R.id.orders_container)
    ViewGroup mOrdersContainer;

    @BindView(R.id.current_market_balance)
    TextView mCurrentMarketBalance;

    @BindView(R.id.LeverageRadioGroup)
    RadioGroup mLeverageRadioGroup;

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

    @BindView(R.id.leverage_spinner)
    AppCompatSpinner mLeverageSpinner;

    @BindView(R.id.show_update_value)
    ViewGroup mLeverageValueView;

    @BindView(R.id.chart_icon)
    ImageView mChartIcon;

    @BindView(R.id.chart_loading_image)
    ImageView mChartLoadingImage;

    @BindView(R.id.chart_loading_view)
    View mChartLoadingView;

    @BindView(R.id.disableView)
    View mDisableView;

    @BindView(R.id.disableUnitsView)
    View mDisableUnitsView;

    @BindView(R.id.dismiss_keyboard_view)
    View mDismissKeyboardView;

    @BindView(R.id.enhanced_view_2_container)
    ViewGroup mChartContainer;

    @BindView(R.id.option_menu_container_view)
    View mOptionsView;

    @BindView(R.id.main_scroll_view)
    ScrollView mMainSrollView;

    @BindView(R.id.update_options_view)
    View mUpdateOptionsView;

    @BindView(R.id.normal_market_view)
    View mNormalMarketView;

    @BindView(R.id.bottom_view)
    RelativeLayout mBottomView;

    @BindView(R.id.buy_view)
    ViewGroup mBuyView;

    @BindView(R.id.buy_button)
    Button mBuyButton;

    @BindView(R.id.buy_info_view)
    ViewGroup mBuyInfoView;

    @BindView(R.id.buy_info_label)
    TextView mBuyInfoLabel;

    @BindView(R.id.buy_info_see_orders_label)
    TextView mBuyInfoSeeOrdersLabel;

    @BindView(R.id.amount_value)
    TextView mAmountValue;

    @BindView(R.id.seek_bar_container)
    ViewGroup mSeekBarContainer;

    @BindView(R.id.seek_bar)
    IndicatorSeekBar mSeekBar;

    @BindView(R.id.seek_bar_aux)
    IndicatorSeekBar mSeekBarAux;

    @BindView(R.id.seek_bar_aux_2)
    IndicatorSeekBar mSeekBarAux2;

    @BindView(R.id.seek_bar_step_1_button)
    View mSeekBarStep1Button;

    @BindView(R.id.seek_bar_step_2_button)
    View mSeekBarStep2Button;

    @BindView(R.id.seek_bar_step_3_button)
    View mSeekBarStep3Button;

    @BindView(R.id.seek_bar_step_4_button)
    View mSeekBarStep4Button;

    @BindView(R.id.seek_bar_step_5_button)
    View mSeekBarStep5Button;

    @BindView(R.id.total_container_view)
    View mTotalContainerView;

    @BindView(R.id.total_buy_arrow)
    ImageView mTotalBuyArrow;

    @BindView(R.id.total_view)
    View mTotalView;

    @BindView(R.id.total_label)
    TextView mTotalPercentageLabel;

    @BindView(R.id.total_spinner)
    CustomSelectableSpinner mTotalSpinner;

    @BindView(R.id.total_value)
    EditText mTotalValue;

    @BindView(R.id.total_fiat_container)
    ViewGroup mTotalFiatContainer;

    @BindView(R.id.total_fiat_value)
    TextView mTotalFiatValue;

    @BindView(R.id.units_view)
    View mUnitsView;

    @BindView(R.id.units_label)
    TextView mUnitsLabel;

    @BindView(R.id.units_symbol)
    TextView mUnitsCurencyLabel;

    @BindView(R.id.units_value)
    EditText mUnitsValue;

    @BindView(R.id.center_options_container)
    View mCenterOptionsContainerView;

    @BindView(R.id.price_view)
    View mPriceView;

    @BindView(R.id.price_label)
    TextView mPriceLabel;

    @BindView(R.id.price_sign1_label)
    TextView mPriceCurrencyLabel;

    @BindView(R.id.price_sign_label)
    TextView mPriceSignLabel;

    @BindView(R.id.price_value)
    EditText mPriceValue;

    @BindView(R.id.tradingMarketTitle)
    TextView mTradingMarketTitle;

    @BindView(R.id.market_title)
    TextView mMarketTitle;

    @BindView(R.id.currency)
    TextView mCurrency;

    @BindView(R.id.current_broker_icon)
    ImageView mCurrencyIcon;

    @BindView(R.id.disablePriceView)
    View mDisablePriceView;

    @BindView(R.id.best_bid_offer_view)
    View mBestBidOfferView;

    @BindView(R.id.alt_best_bid_offer_view)
    View mAltBestBidOfferView;

    @BindView(R.id.alt_best_bid_offer_label)
    TextView mAltBestBidOfferLabel;

    @BindView(R.id.alt_best_bid_offer_value)
    AppCompatCheckBox mAltBestBidOfferValue;

    @BindView(R.id.best_bid_offer_value)
    AppCompatCheckBox mBestBidOfferValue;

    @BindView(R.id.stop_price_view)
    View mStopPriceView;

    @BindView(R.id.stop_price_label)
    TextView mStopPriceCurrencyLabel;

    @BindView(R.id.stop_price_sign_label)
    TextView mStopPriceSignLabel;

    @BindView(R.id.stop_price_value)
    EditText mStopPriceValue;

    @BindView(R.id.trigger_price_view)
    View mTriggerPriceView;

    @BindView(R.id.trigger_price_label)
    TextView mTriggerPriceCurrencyLabel;

    @BindView(R.id.trigger_price_sign_label)
    TextView mTriggerPriceSignLabel;

    @BindView(R.id.trigger_price_value)
    EditText mTriggerPriceValue;

    @BindView(R.id.trailing_stop_offset_view)
    View mTrailingStopOffsetView;

    @BindView(R.id.trailing_stop_offset_price_label)
    TextView mTrailingOffsetSymbol;

    @BindView(R.id.trailing_stop_offset_sign_label)
    TextView mTrailingStopOffsetSign;

    @BindView(R.id.trailing_stop_offset_value)
    EditText mTrailingStopOffsetValue;

    @BindView(R.id.trailing_stop_offset_price_view)
    View mTrailingOffsetPriceView;

    @BindView(R.id.trailing_stop_offset_price_label_2)
    EditText mTrailingOffsetPriceValue;

    @BindView(R.id.reduce_only_view)
    View mReduceOnlyView;

    @BindView(R.id.reduce_only_value)
    AppCompatCheckBox mReduceOnlyValue;

    @BindView(R.id.alt_reduce_only_view)
    View mAltReduceOnlyView;

    @BindView(R.id.alt_reduce_only_label)
    TextView mAltReduceOnlyLabel;

    @BindView(R.id.alt_reduce_only_value)
    AppCompatCheckBox mAltReduceOnlyValue;

    @BindView(R.id.hidden_view)
    View mHiddenView;

    @BindView(R.id.hidden_value)
    AppCompatCheckBox mHiddenValue;

    @BindView(R.id.post_only_view)
    View mPostOnlyView;

    @BindView(R.id.post_only_value)
    AppCompatCheckBox mPostOnlyValue;

    @BindView(R.id.close_view)
    View mCloseView;

    @BindView(R.id.close_value)
    AppCompatCheckBox mCloseValue;

    @BindView(R.id.alt_close_view)
    View mAltCloseView;

    @BindView(R.id.alt_close_value)
    AppCompatCheckBox mAltCloseValue;

    @BindView(R.id.close_on_trigger_view)
    View mCloseOnTriggerView;

    @BindView(R.id.close_on_trigger_value)
    AppCompatCheckBox mCloseOnTriggerValue;

    @BindView(R.id.alt_close_on_trigger_view)
    View mAltCloseOnTriggerView;

    @BindView(R.id.alt_close_on_trigger_label)
    TextView mAltCloseOnTriggerLabel;

    @BindView(R.id.alt_close_on_trigger_value)
    AppCompatCheckBox mAltCloseOnTriggerValue;

    @BindView(R.id.type_spinner)
    AppCompatSpinner mOrderTypeSpinner;

    @BindView(R.id.order_type_view)
    View mOrderTypeView;

    @BindView(R.id.alt_order_execution_type_spinner)
    AppCompatSpinner mAltOrderExecutionType;

    @BindView(R.id.alt_order_execution_type_view)
    ViewGroup mAltOrderExecutionTypeView;

    @BindView(R.id.alt_trigger_type_spinner)
    AppCompatSpinner mAltTriggerTypeSpinner;

    @BindView(R.id.alt_trigger_type_view)
    View mAltTriggerTypeView;

    @BindView(R.id.alt_options_view)
    View mAltOptionsView;

    @BindView(R.id.post_only_label)
    TextView mPostOnlyLabel;

    @BindView(R.id.alt_post_only_view)
    View mAltPostOnlyView;

    @BindView(R.id.alt_post_only_label)
    TextView mAltPostOnlyLabel;

    @BindView(R.id.alt_post_only_value)
    AppCompatCheckBox mAltPostOnlyValue;

    @BindView(R.id.hidden_label)
    TextView mAltHiddenLabel;

    @BindView(R.id.alt_hidden_view)
    View mAltHiddenView;

    @BindView(R.id.alt_hidden_value)
    AppCompatCheckBox mAltHiddenValue;

    @BindView(R.id.last_view)
    View mLastView;

    @BindView(R.id.last_value)
    TextView mLastValue;

    @BindView(R.id.last_fiat_value)
    TextView mLastFiatValue;

    @BindView(R.id.bid_value)
    TextView mBidValue;

    @BindView(R.id.bid_fiat_value)
    TextView mBidFiatValue;

    @BindView(R.id.bid_view)
    View mBidView;

    @BindView(R.id.ask_value)
    TextView mAskValue;

    @BindView(R.id.ask_fiat_value)
    TextView mAskFiatValue;

    @BindView(R.id.ask_view)
    View mAskView;

    @BindView(R.id.order_type_info)
    ImageView mOrderTypeInfo;

    @BindView(R.id.trigger_type_info)
    ImageView mTriggerTypeInfo;

    @BindView(R.id.order_execution_type_spinner)
    AppCompatSpinner mOrderExecutionType;

    @BindView(R.id.trigger_type_spinner)
    AppCompatSpinner mTriggerTypeSpinner;

    @BindView(R.id.trigger_type_view)
    View mTriggerTypeView;

    @BindView(R.id.margin_container)
    ViewGroup mCostContainer;

    @BindView(R.id.margin_value)
    TextView mCostValue;

    /**
     * Android recreates fragments through a public no-argument constructor, so this must stay
     * public and parameterless; anything the fragment needs has to arrive through fields or
     * arguments set later.
     */
    public BuyRDFragment() {

    }

    /**
     * setTextSize(float) takes sp. The autosize calls pass unit 2, which is
     * TypedValue.COMPLEX_UNIT_SP, with a 1 sp step. The units label therefore shrinks between 10
     * and 12 sp, and the last, bid and ask values between 14 and 17 sp, to fit their width.
     */
    private void applyTextSizes() {
        //UNITS VIEW
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(mUnitsLabel,10, 12,
                1, 2);
        mPriceLabel.setTextSize(12);
        mUnitsValue.setTextSize(17);
        mPriceSignLabel.setTextSize(15);
        mStopPriceValue.setTextSize(17);
        mPriceValue.setTextSize(17);
        mTotalValue.setTextSize(17);

        //LAST VIEW
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(mLastValue,14, 17,
                1, 2);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(mBidValue,14, 17,
                1, 2);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(mAskValue,14, 17,
                1, 2);
    }

    @Override
    public void setContainerOffset(int containerOffset) {
        if(mBrokerOrderInfoView!=null){
            OrderViews.setBrokerProgress(mBrokerOrderInfoView, containerOffset);
        }
    }

    @Override
    public void showDisableView() {
        if(mDisableView != null) {
            mDisableView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showUpdateOptionsView() {
        if(mUpdateOptionsView != null) {
            mUpdateOptionsView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null or empty value hides the whole margin-type row. Any other value shows the row and
     * marks the button selected.
     */
    @Override
    public void showMarginType(String value, String title, String desc) {
        if(mMarginTypeView != null){
            if(value != null && !value.isEmpty()){
                mMarginTypeView.setVisibility(View.VISIBLE);
                mMarginTypeButton.setText(value);
                mMarginTypeButton.setSelected(true);
            }else{
                mMarginTypeView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * indicatorsData is updated in place by the helper and then handed to the chart.
     * notifyDataSetChanged must follow setData so the chart recomputes its ranges from the new
     * entries, and invalidate comes last so the redraw uses them. Nothing happens when the chart
     * view is not bound.
     */
    @Override
    public void setIndicatorsData(ArrayList<Indicator> indicators, String indicatorsName) {
        if(mIndicatorsChart != null) {
            IndicatorChartHelper.updateIndicatorData(context, indicatorsData, indicatorsName, indicators, false);
            mIndicatorsChart.setData(indicatorsData);
            mIndicatorsChart.notifyDataSetChanged();
            mIndicatorsChart.invalidate();
        }
    }

    /**
     * Work is posted to the UI thread, so callers may run on any thread, but activity must already
     * be set. A price equal to 0, including -0.0, clears the field instead of showing "0".
     */
    @Override
    public void setTriggerPrice(final double price) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(price == 0){
                    mTriggerPriceValue.setText("");
                }else {
                    try {
                        // new BigDecimal(double) keeps the exact binary value, so 0.1 becomes
                        // 0.1000000000000000055511...; setScale(8) cuts that to 0.10000000 before
                        // formatting. A NaN or infinite price throws here, and the empty catch
                        // leaves the field's previous text in place.
                        BigDecimal decimal = new BigDecimal(price).setScale(8, RoundingMode.HALF_DOWN);
                        DecimalFormat format = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
                        format.setRoundingMode(RoundingMode.DOWN);
                        // This pattern keeps at least one integer digit and at most 8 decimals,
                        // uses no grouping and drops trailing zeros. For example, 1234.50000000
                        // shows as "1234.5" and 0.00000001 as "0.00000001". The decimal separator
                        // follows LocaleConstants.defaultLocale. Because the value already has
                        // exactly 8 decimals, the DOWN rounding mode never changes a digit.
                        format.applyPattern("0.########");
                        mTriggerPriceValue.setText(format.format(decimal));
                    } catch (Exception e) {

                    }
                }
            }
        });
    }

    @Override
    public void showCoinNotExistError() {
        DialogHelper.showCancelableDialog(context, context.getString(R.string.attention), context.getString(R.string.coin_not_exist_error), false);
    }

    @Override
    public void hideSubIndicatorsChartContainer() {
        if(mSubIndicatorsChartContainer != null){
            mSubIndicatorsChartContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void showTrailingOffsetPriceView() {
        if(mTrailingOffsetPriceView != null){
            mTrailingOffsetPriceView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideFuturesPricesValue() {
        if(mFuturesPricesValue != null){
            mFuturesPricesValue.setVisibility(View.GONE);
        }
    }

    /**
     * The alt and regular best bid/offer checkboxes are always set to the same state, so both
     * layouts agree; each is skipped on its own when it is not bound.
     */
    @Override
    public void setBestBidOfferChecked(boolean checked) {
        if(mAltBestBidOfferValue != null){
            mAltBestBidOfferValue.setChecked(checked);
        }
        if(mBestBidOfferValue != null){
            mBestBidOfferValue.setChecked(checked);
        }
    }

    @Override
    public void showDisableUnitsView() {
        if(mDisableUnitsView != null){
            mDisableUnitsView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.reloadAll();
    }

    @Override
    public void hideProgressLoadCoin() {
        if(mProgressLoadCoin != null){
            mProgressLoadCoin.setVisibility(View.GONE);
        }
    }

    @Override
    public void setLeverageValue(final String value) {
        if(mLeverageValue != null){
            mLeverageValue.setText(value);
        }
    }

    @Override
    public void hideUpdateMarginTypeLoading() {
        if(mUpdateMarginTypeLoadingView != null){
            mUpdateMarginTypeLoadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideTotalView() {
        if(mTotalView != null){
            mTotalView.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the same threading and zero rules as setTriggerPrice. The value is rounded half-down to
     * 8 decimals and then shown with amountFormat's current pattern and locale. NaN or infinity
     * throws, and the field keeps its old text.
     */
    @Override
    public void setUnitsValue(final double units) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(units == 0){
                    mUnitsValue.setText("");
                }else {
                    try {
                        BigDecimal decimal = new BigDecimal(units).setScale(8, RoundingMode.HALF_DOWN);
                        mUnitsValue.setText(amountFormat.format(decimal));
                    } catch (Exception e) {

                    }
                }
            }
        });
    }

    /**
     * The centre options row is hidden only when the reduce-only, hidden and close-on-trigger rows
     * are all GONE. INVISIBLE counts as present, and this has to run again after any of the three
     * changes visibility. The three child views are read without null checks, so this relies on
     * them being bound whenever the container is.
     */
    private void updateCenterOptionsVisibility() {
        if (mCenterOptionsContainerView != null) {
            if (mReduceOnlyView.getVisibility() == View.GONE &&
                    mHiddenView.getVisibility() == View.GONE &&
                    mCloseOnTriggerView.getVisibility() == View.GONE) {
                mCenterOptionsContainerView.setVisibility(View.GONE);
            } else {
                mCenterOptionsContainerView.setVisibility(View.VISIBLE);
            }
        }
    }

    private boolean hidden;
    private Unbinder unbinder;
    /**
     * The order form starts in REDUCE_UNSET until a reduce mode is applied.
     */
    private ReduceMode mOrderFormState = ReduceMode.REDUCE_UNSET;
    private MainRDActivity activity;
    private MenuItem menuItem;
    private MenuItem mDeleteMenuItem;
    private OrderTicketPresenter presenter;
    private boolean isTablet = false;
    private OrderBookAdapter mAdapterHolder;
    CombinedData mSubIndicators2ChartData;
    CombinedData indicatorsData;
    /**
     * These formats use the device's default locale and are created once per fragment instance. HH
     * is the 24-hour clock, so 2 pm renders as 14, and every dd-MM pattern puts the day before the
     * month.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    private SimpleDateFormat timeDateFormat = new SimpleDateFormat("HH:mm dd-MM");
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM HH:mm");
    private SimpleDateFormat dateFormat2 = new SimpleDateFormat("dd-MM-yy");
    private SimpleDateFormat dateFormat3 = new SimpleDateFormat("dd");
    /**
     * NumberFormat.getNumberInstance returns a separate object on each call, so changing the
     * pattern of priceFormat never affects amountFormat. Both start with the separators of
     * LocaleConstants.defaultLocale.
     */
    private DecimalFormat priceFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
    private DecimalFormat amountFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
    private float mPriceStep = -1;
    private int mSelectedIndex = 0;
    private int mChartIndex=0;
    Fragment mChildFragment = null;
    String mPrimaryText = "";
    String mSecondaryText = "";
    String mTertiaryText = "";
    ViewGroup detailsContainer;
    ViewGroup mBrokerOrderInfoView;
}

package com.zalvelio.forbittrex.modules.trading.presentation.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.util.TypedValue;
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
import app.ui.base.ViewFragment;
import app.chart.indicator2.Indicator;
import app.chart.adapter.OrderBookAdapter;
import core.app.modules.shared.trading.presentation.view.OrderFormView;
import app.orders.presenter.OrderFormPresenter;
import app.chart.style.DialogHelper;
import app.chart.style.IndicatorChartHelper;
import app.chart.style.LocaleConstants;
import app.chart.style.OrderViews;
import app.chart.style.ReduceMode;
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
import java.util.Locale;

/**
 * Sell side of the order form. The presenter drives this screen through the OrderFormView
 * callbacks, and most views come from Butter Knife bindings. The callbacks check for null because
 * a view may not be bound yet, or may already be unbound, when the presenter calls back.
 */
public class SellRDFragment extends ViewFragment implements OrderFormView {

	CombinedData subIndicatorsData;

	CombinedData subIndicators2Data;

	private OrderFormPresenter presenter;

	private Unbinder unbinder;

	private MainRDActivity activity;

	private boolean initialized;

	@BindView(R.id.order_form_main_center_price_best_bid_offer_use_offer_label)
	TextView mAltBestBidOfferLabel;

	@BindView(R.id.order_form_main_center_best_bid_offer_value)
	AppCompatCheckBox mAltBestBidOfferValue;

	@BindView(R.id.order_form_main_center_best_bid_offer_container)
	View mAltBestBidOfferView;

	@BindView(R.id.order_form_alt_main_center_close_on_trigger_label)
	TextView mAltCloseOnTriggerLabel;

	@BindView(R.id.order_form_alt_main_center_close_on_trigger_value)
	AppCompatCheckBox mAltCloseOnTriggerValue;

	@BindView(R.id.order_form_alt_main_center_close_on_trigger_container)
	View mAltCloseOnTriggerView;

	@BindView(R.id.order_form_alt_main_center_close_value)
	AppCompatCheckBox mAltCloseValue;

	@BindView(R.id.order_form_alt_main_center_close_container)
	View mAltCloseView;

	@BindView(R.id.order_form_sell_tab3_reduceonly_label)
	TextView mAltHiddenLabel;

	@BindView(R.id.order_form_main_center_hidden_margin_value)
	AppCompatCheckBox mAltHiddenValue;

	@BindView(R.id.order_form_main_center_hidden_margin_container)
	View mAltHiddenView;

	@BindView(R.id.order_form_alt_main_options_container)
	View mAltOptionsView;

	@BindView(R.id.order_form_alt_main_left_order_execution_type_spinner)
	AppCompatSpinner mAltOrderExecutionType;

	@BindView(R.id.order_form_alt_main_center_order_type_container)
	ViewGroup mAltOrderExecutionTypeView;

	@BindView(R.id.order_form_sell_tab3_postonly_label)
	TextView mAltPostOnlyLabel;

	@BindView(R.id.order_form_main_center_post_only_value)
	AppCompatCheckBox mAltPostOnlyValue;

	@BindView(R.id.order_form_main_center_post_only_container)
	View mAltPostOnlyView;

	@BindView(R.id.order_form_main_center_reduce_only_margin_label)
	TextView mAltReduceOnlyLabel;

	@BindView(R.id.order_form_main_center_reduce_only_margin_value)
	AppCompatCheckBox mAltReduceOnlyValue;

	@BindView(R.id.order_form_main_center_reduce_only_margin_container)
	View mAltReduceOnlyView;

	@BindView(R.id.order_form_alt_main_left_order_trigger_type_spinner)
	AppCompatSpinner mAltTriggerTypeSpinner;

	@BindView(R.id.order_form_alt_main_center_order_trigger_type_container)
	View mAltTriggerTypeView;

	@BindView(R.id.order_form_main_center_left_summary_income_value)
	TextView mAmountValue;

	@BindView(R.id.order_form_main_center_sell_tab3_triggerprice_fiat_value)
	TextView mAskFiatValue;

	@BindView(R.id.order_form_main_center_sell_tab3_total_value)
	TextView mAskValue;

	@BindView(R.id.order_form_main_center_page_option_view)
	View mAskView;

	@BindView(R.id.order_form_use_best_price_active_checkbox)
	AppCompatCheckBox mBestBidOfferValue;

	@BindView(R.id.order_form_use_best_price_container)
	View mBestBidOfferView;

	@BindView(R.id.order_form_main_center_sell_tab3_amont_fiat_value)
	TextView mBidFiatValue;

	@BindView(R.id.order_form_main_center_sell_tab3_amount_value)
	TextView mBidValue;

	@BindView(R.id.order_form_main_center_page_side_view)
	View mBidView;

	@BindView(R.id.order_form_sell_update_loading)
	RelativeLayout mBottomView;

	@BindView(R.id.order_form_main_center_broker_order_info_layout)
	ViewGroup mBrokerOrderInfoContainerView;

	@BindView(R.id.order_form_main_center_filters_container)
	View mCenterOptionsContainerView;

	@BindView(R.id.order_form_chart_candle_button)
	TextView mChartCandleButton;

	@BindView(R.id.order_form_chart_container)
	ViewGroup mChartContainer;

	@BindView(R.id.order_form_chart_depth_button)
	TextView mChartDepthButton;

	@BindView(R.id.order_form_chart_detail_info_change_per_value)
	TextView mChartDetailInfoChangePerValue;

	@BindView(R.id.order_form_chart_detail_info_close_value)
	TextView mChartDetailInfoCloseValue;

	@BindView(R.id.order_form_chart_detail_info_date_value)
	TextView mChartDetailInfoDateValue;

	@BindView(R.id.order_form_chart_detail_info_high_value)
	TextView mChartDetailInfoHighValue;

	@BindView(R.id.order_form_chart_detail_info_low_value)
	TextView mChartDetailInfoLowValue;

	@BindView(R.id.order_form_chart_detail_info_open_value)
	TextView mChartDetailInfoOpenValue;

	@BindView(R.id.order_form_chart_detail_info_volume_value)
	TextView mChartDetailInfoVolumeValue;

	@BindView(R.id.order_form_chart_full_screen_button)
	ImageView mChartFullScreenButton;

	@BindView(R.id.order_form_chart_full_screen_container)
	ViewGroup mChartFullScreenButtonContainer;

	@BindView(R.id.order_form_chart_current_icon)
	ImageView mChartIcon;

	@BindView(R.id.order_form_chart_interval_button)
	TextView mChartIntervalButton;

	@BindView(R.id.order_form_chart_interval_endless_container)
	ViewGroup mChartIntervalButtonContainer;

	@BindView(R.id.order_form_chart_line_button)
	TextView mChartLineButton;

	@BindView(R.id.order_form_chart_loading_view)
	ImageView mChartLoadingImage;

	@BindView(R.id.order_form_chart_loading_container)
	View mChartLoadingView;

	@BindView(R.id.order_form_chart_open_trades_button_container)
	ViewGroup mChartOpenTradesButtonContainer;

	@BindView(R.id.order_form_chart_order_book_button_container)
	ViewGroup mChartOrderBookButtonContainer;

	@BindView(R.id.order_form_chart_orders_button)
	TextView mChartOrdersButton;

	@BindView(R.id.order_form_chart_orders_layout)
	FrameLayout mChartOrdersRootLayoutSell;

	@BindView(R.id.order_form_main_center_close_on_trigger_value)
	AppCompatCheckBox mCloseOnTriggerValue;

	@BindView(R.id.order_form_main_center_close_on_trigger_container)
	View mCloseOnTriggerView;

	@BindView(R.id.order_form_main_center_close_value)
	AppCompatCheckBox mCloseValue;

	@BindView(R.id.order_form_main_center_close_container)
	View mCloseView;

	@BindView(R.id.order_form_main_center_coin_editview)
	EditText mCoinEditText;

	@BindView(R.id.order_form_main_center_right_summary_cost_container)
	ViewGroup mCostContainer;

	@BindView(R.id.order_form_main_center_right_summary_cost_value)
	TextView mCostValue;

	@BindView(R.id.order_form_create_indicator_container)
	ViewGroup mCreateIndicatorContainer;

	@BindView(R.id.order_form_create_indicator_title)
	TextView mCreateIndicatorTitle;

	@BindView(R.id.order_form_create_indicator_view)
	View mCreateIndicatorView;

	@BindView(R.id.order_form_update_margin_cross_margin1_btn)
	View mCrossTypeButton;

	@BindView(R.id.order_form_main_center_units_currency_label)
	TextView mCurrency;

	@BindView(R.id.order_form_main_center_units_currency_icon)
	ImageView mCurrencyIcon;

	@BindView(R.id.order_form_main_center_available_balance_label)
	TextView mCurrentMarketBalance;

	@BindView(R.id.order_form_depth_container)
	ViewGroup mDepthContainer;

	@BindView(R.id.order_form_main_center_disable_price_container)
	View mDisablePriceView;

	@BindView(R.id.order_form_main_center_disable_units_container)
	View mDisableUnitsView;

	@BindView(R.id.order_form_sell_disable_view)
	View mDisableView;

	@BindView(R.id.order_form_sell_main_dismiss_keyboard_view)
	View mDismissKeyboardView;

	@BindView(R.id.order_form_sell_leverage_image_update_progress_bar)
	ProgressBar mEnableMarginIsoLoadingImage;

	@BindView(R.id.order_form_enable_margin_iso_loading_view)
	View mEnableMarginIsoLoadingView;

	@BindView(R.id.order_form_enable_margin_iso_market_btn)
	TextView mEnableMarginIsoMarketButton;

	@BindView(R.id.order_form_chart_detail_info_container)
	ViewGroup mEnhancedChartDetailInfoContainer;

	@BindView(R.id.order_form_chart_enhanced_container)
	ViewGroup mEnhancedChartViewContainer;

	@BindView(R.id.order_form_cost_label)
	TextView mFeeLabel;

	@BindView(R.id.order_form_full_screen_chart_loading_view)
	ProgressBar mFullScreenChartLoadingView;

	@BindView(R.id.order_form_futures_prices_container)
	ViewGroup mFuturesPricesValue;

	@BindView(R.id.order_form_update_leverage_cross_leverage3_btn)
	View mHedgeTypeButton;

	@BindView(R.id.order_form_main_center_hidden_value)
	AppCompatCheckBox mHiddenValue;

	@BindView(R.id.order_form_main_center_hidden_container)
	View mHiddenView;

	@BindView(R.id.order_form_index_price_value)
	TextView mIndexPriceValue;

	@BindView(R.id.order_form_max_layout)
	CombinedChart mIndicatorsChart;

	@BindView(R.id.order_form_update_leverage_cross_leverage1_btn)
	TextView mIsolatedTypeButton;

	@BindView(R.id.order_form_main_center_price_fiat_value)
	TextView mLastFiatValue;

	@BindView(R.id.order_form_main_center_sell_amount_value)
	TextView mLastValue;

	@BindView(R.id.order_form_main_center_page_amount_view)
	View mLastView;

	@BindView(R.id.order_form_sell_leverage_radio_btn1)
	AppCompatRadioButton mLeverageRadio0;

	@BindView(R.id.order_form_sell_leverage_radio_btn2)
	AppCompatRadioButton mLeverageRadio1;

	@BindView(R.id.order_form_sell_leverage_radio_btn3)
	AppCompatRadioButton mLeverageRadio2;

	@BindView(R.id.order_form_sell_leverage_radio_btn4)
	AppCompatRadioButton mLeverageRadio3;

	@BindView(R.id.order_form_sell_leverage_radio_btn5)
	AppCompatRadioButton mLeverageRadio4;

	@BindView(R.id.order_form_sell_leverage_radio_btn6)
	AppCompatRadioButton mLeverageRadio5;

	@BindView(R.id.order_form_sell_leverage_radio_btn7)
	AppCompatRadioButton mLeverageRadio6;

	@BindView(R.id.order_form_sell_leverage_radio_btn8)
	AppCompatRadioButton mLeverageRadio7;

	@BindView(R.id.order_form_sell_leverage_radio_btn9)
	AppCompatRadioButton mLeverageRadio8;

	@BindView(R.id.order_form_sell_leverage_radio_group)
	RadioGroup mLeverageRadioGroup;

	@BindView(R.id.order_form_main_center_leverage_spinner)
	AppCompatSpinner mLeverageSpinner;

	@BindView(R.id.order_form_main_center_leverage_update_value)
	EditText mLeverageUpdateValue;

	@BindView(R.id.order_form_main_center_leverage_value)
	TextView mLeverageValue;

	@BindView(R.id.order_form_main_center_leverage_value_container)
	ViewGroup mLeverageValueView;

	@BindView(R.id.order_form_main_center_order_leverage_container)
	View mLeverageView;

	@BindView(R.id.order_form_main_center_left_indicators_container2)
	HorizontalScrollView mMainIndicatorsValuesContainer;

	@BindView(R.id.order_form_main_strategy_container)
	ViewGroup mMainIndicatorsValuesView;

	@BindView(R.id.order_form_sell_main_scrollview)
	ScrollView mMainSrollView;

	@BindView(R.id.order_form_main_sell_left_order_type_button)
	TextView mMarginTypeButton;

	@BindView(R.id.order_form_main_sell_left_order_margin_type_container)
	ViewGroup mMarginTypeView;

	@BindView(R.id.order_form_mark_price_value)
	TextView mMarkPriceValue;

	@BindView(R.id.order_form_select_market_spinner)
	AppCompatSpinner mMarketSpinner;

	@BindView(R.id.order_form_page_title_right)
	TextView mMarketTitle;

	@BindView(R.id.order_form_chart_drawer_left)
	View mNormalMarketView;

	@BindView(R.id.order_form_update_leverage_cross_leverage2_btn)
	TextView mOneSidedTypeButton;

	@BindView(R.id.order_form_positions_orders_positions_container)
	ViewGroup mOpenTradesContainer;

	@BindView(R.id.order_form_open_positions_recyclerview)
	RecyclerView mOpenTradesRecyclerView;

	@BindView(R.id.order_form_main_options_container)
	View mOptionsView;

	@BindView(R.id.order_form_order_book_chart)
	LineChart mOrderBookChart;

	@BindView(R.id.order_form_main_left_order_execution_type_spinner)
	AppCompatSpinner mOrderExecutionType;

	@BindView(R.id.order_form_main_center_order_info_layout)
	ViewGroup mOrderInfoContainerView;

	@BindView(R.id.order_form_order_state_spinner)
	Spinner mOrderStateSpinner;

	@BindView(R.id.order_form_order_type_info_imageview)
	ImageView mOrderTypeInfo;

	@BindView(R.id.order_form_order_type_spinner)
	AppCompatSpinner mOrderTypeSpinner;

	@BindView(R.id.order_form_main_buttons_container)
	View mOrderTypeView;

	@BindView(R.id.order_form_orderbook_container)
	ViewGroup mOrderbookContainer;

	@BindView(R.id.order_form_positions_orders_container)
	ViewGroup mOrdersContainer;

	@BindView(R.id.order_form_mode_buy_button)
	TextView mPositionModeButton;

	@BindView(R.id.order_form_sell_disable_position_mode_container)
	ViewGroup mPositionModeView;

	@BindView(R.id.order_form_post_only_label)
	TextView mPostOnlyLabel;

	@BindView(R.id.order_form_post_only_value)
	AppCompatCheckBox mPostOnlyValue;

	@BindView(R.id.order_form_post_only_container)
	View mPostOnlyView;

	@BindView(R.id.order_form_main_center_price_currency_label)
	TextView mPriceCurrencyLabel;

	@BindView(R.id.order_form_main_center_price_label)
	TextView mPriceLabel;

	@BindView(R.id.order_form_main_center_price_sign_label)
	TextView mPriceSignLabel;

	@BindView(R.id.order_form_main_center_price_value)
	EditText mPriceValue;

	@BindView(R.id.order_form_main_center_price_update_container)
	View mPriceView;

	@BindView(R.id.order_form_main_center_progress_bar)
	ProgressBar mProgressLoadCoin;

	@BindView(R.id.order_form_main_center_reduce_only_value)
	AppCompatCheckBox mReduceOnlyValue;

	@BindView(R.id.order_form_main_center_reduce_only_container)
	View mReduceOnlyView;

	@BindView(R.id.order_form_save_create_indicator_button)
	TextView mSaveCreateIndicatorViewButton;

	@BindView(R.id.order_form_sell_slider)
	IndicatorSeekBar mSeekBar;

	@BindView(R.id.order_form_sell_slider_aux)
	IndicatorSeekBar mSeekBarAux;

	@BindView(R.id.order_form_sell_slider_aux2)
	IndicatorSeekBar mSeekBarAux2;

	@BindView(R.id.order_form_sell_slider_container)
	ViewGroup mSeekBarContainer;

	@BindView(R.id.order_form_seekbar_step_1)
	View mSeekBarStep1Button;

	@BindView(R.id.order_form_seekbar_step_2)
	View mSeekBarStep2Button;

	@BindView(R.id.order_form_seekbar_step_3)
	View mSeekBarStep3Button;

	@BindView(R.id.order_form_seekbar_step_4)
	View mSeekBarStep4Button;

	@BindView(R.id.order_form_seekbar_step_5)
	View mSeekBarStep5Button;

	@BindView(R.id.order_form_select_coin_spinner)
	CustomSelectableSpinner mSelectCoinSpinner;

	@BindView(R.id.order_form_select_market_container)
	ViewGroup mSelectMarketView;

	@BindView(R.id.order_form_sell_button)
	Button mSellButton;

	@BindView(R.id.open_trades_text)
	TextView mSellInfoLabel;

	@BindView(R.id.order_form_sell_info_text2)
	TextView mSellInfoSeeOrdersLabel;

	@BindView(R.id.open_trades_layout)
	ViewGroup mSellInfoView;

	@BindView(R.id.order_form_sell_view)
	ViewGroup mSellView;

	@BindView(R.id.order_form_show_choose_indicators_button_container)
	ViewGroup mShowChooseIndicatorsViewButtonContainer;

	/**
	 * This is bound to the same view id as mPriceCurrencyLabel, so text set through either field
	 * appears in that one label.
	 */
	@BindView(R.id.order_form_main_center_price_currency_label)
	TextView mStopPriceCurrencyLabel;

	@BindView(R.id.order_form_main_center_stop_sign_label)
	TextView mStopPriceSignLabel;

	@BindView(R.id.order_form_main_center_stop_price_value)
	EditText mStopPriceValue;

	@BindView(R.id.order_form_main_center_stop_price_container)
	View mStopPriceView;

	@BindView(R.id.order_form_sub_indicator_value)
	TextView mSubIndicatorValue;

	@BindView(R.id.order_form_sub_indicator2_chart)
	CombinedChart mSubIndicators2Chart;

	@BindView(R.id.order_form_sub_indicator2_container)
	ViewGroup mSubIndicators2ChartContainer;

	@BindView(R.id.order_form_main_center_left_indicators_container3)
	HorizontalScrollView mSubIndicators2ValuesContainer;

	@BindView(R.id.order_form_main_center_sub_strategy_container2)
	ViewGroup mSubIndicators2ValuesView;

	@BindView(R.id.order_form_charts_main_layout)
	CombinedChart mSubIndicatorsChart;

	@BindView(R.id.order_form_sub_indicator1_container)
	ViewGroup mSubIndicatorsChartContainer;

	@BindView(R.id.order_form_main_center_fiat_container)
	ViewGroup mTotalFiatContainer;

	@BindView(R.id.order_form_sell_total_fiat_value)
	TextView mTotalFiatValue;

	@BindView(R.id.order_form_main_center_total_margin_container)
	ViewGroup mTotalMarginContainer;

	@BindView(R.id.order_form_main_center_total_margin_value)
	TextView mTotalMarginValue;

	@BindView(R.id.order_form_main_center_left_summary_income_label)
	TextView mTotalPercentageLabel;

	@BindView(R.id.order_form_main_center_price_units_value)
	EditText mTotalValue;

	@BindView(R.id.order_form_main_center_total_container)
	View mTotalView;

	@BindView(R.id.order_form_page_title_left)
	TextView mTradingMarketTitle;

	@BindView(R.id.order_form_main_center_trailing_stop_offset_price_value)
	EditText mTrailingOffsetPriceValue;

	@BindView(R.id.order_form_main_center_trailing_stop_offset_price_container)
	View mTrailingOffsetPriceView;

	@BindView(R.id.order_form_main_center_trailing_stop_offset_currency_label)
	TextView mTrailingOffsetSymbol;

	@BindView(R.id.order_form_main_center_trailing_stop_offset_sign_label)
	TextView mTrailingStopOffsetSign;

	@BindView(R.id.order_form_main_center_trailing_stop_offset_value)
	EditText mTrailingStopOffsetValue;

	@BindView(R.id.order_form_main_center_trailing_stop_offset_container)
	View mTrailingStopOffsetView;

	@BindView(R.id.order_form_sell_tab3_triggerprice_currency_label)
	TextView mTriggerPriceCurrencyLabel;

	@BindView(R.id.order_form_main_center_stop_price_sign_label)
	TextView mTriggerPriceSignLabel;

	@BindView(R.id.order_form_main_center_trigger_price_value)
	EditText mTriggerPriceValue;

	@BindView(R.id.order_form_main_center_price_value_trigger_container)
	View mTriggerPriceView;

	@BindView(R.id.order_form_main_left_trigger_type_info_imageview)
	ImageView mTriggerTypeInfo;

	@BindView(R.id.order_form_main_left_order_trigger_type_spinner)
	AppCompatSpinner mTriggerTypeSpinner;

	@BindView(R.id.order_form_main_center_order_trigger_type_container)
	View mTriggerTypeView;

	@BindView(R.id.order_form_main_center_unit_arrow_imageview)
	ImageView mUnitsArrow;

	@BindView(R.id.order_form_main_center_unit_label)
	TextView mUnitsCurencyLabel;

	@BindView(R.id.order_form_main_left_units_spinner)
	CustomSelectableSpinner mUnitsSpinner;

	@BindView(R.id.order_form_main_center_units_value)
	EditText mUnitsValue;

	@BindView(R.id.order_form_main_center_units_container)
	View mUnitsView;

	@BindView(R.id.order_form_update_indicators_view)
	View mUpdateIndicatorsView;

	@BindView(R.id.order_form_update_indicators_container)
	ViewGroup mUpdateIndicatorsViewContainer;

	@BindView(R.id.order_form_main_center_leverage_loading_view)
	View mUpdateLeverageLoadingView;

	@BindView(R.id.order_form_sell_update_leverage_layout)
	ViewGroup mUpdateLeverageView;

	@BindView(R.id.order_form_update_margin_market)
	TextView mUpdateMarginMarket;

	@BindView(R.id.order_form_sell_margin_image_update_progress_bar)
	ImageView mUpdateMarginTypeLoadingImage;

	@BindView(R.id.order_form_sell_margin_update_loading)
	View mUpdateMarginTypeLoadingView;

	@BindView(R.id.order_form_main_sell_left_order_margin_type_update_container)
	ViewGroup mUpdateMarginTypeView;

	@BindView(R.id.order_form_main_center_update_options_container)
	View mUpdateOptionsView;

	@BindView(R.id.order_form_sell_update_image_progress_bar)
	ImageView mUpdatePositionModeLoadingImage;

	@BindView(R.id.order_form_sell_update_mode_loading)
	View mUpdatePositionModeLoadingView;

	@BindView(R.id.order_form_main_center_update_container)
	ViewGroup mUpdatePositionModeView;

	@BindView(R.id.order_form_sell_update_leverage_image_update_progress_bar)
	ImageView mUppdateLeverageLoadingImage;

	@BindView(R.id.order_form_write_hint_label)
	TextView mWriteHintLabel;

	private MenuItem customIconItem;

	private MenuItem closeMenuItem;

	private OrderBookAdapter chartPresenter;

	ViewGroup containerView;

	ViewGroup brokerOrderInfoView;

	/**
	 * Given to IndicatorChartHelper and then set on mIndicatorsChart on each update, so the chart
	 * always shows this same instance.
	 */
	CombinedData combinedData;

	/**
	 * These SimpleDateFormat instances are not thread-safe, so use them only from the UI thread.
	 * They take the JVM default locale, not LocaleConstants.defaultLocale.
	 */
	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("HH:mm dd-MM");
	private SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM HH:mm");
	private SimpleDateFormat dateFormat2 = new SimpleDateFormat("dd-MM-yy");
	private SimpleDateFormat dateFormat3 = new SimpleDateFormat("dd");

	DecimalFormat decimalFormat;

	private DecimalFormat priceFormat;

	private ReduceMode reduceMode;

	private float pendingPercentage;
	private int pageIndex;
	private boolean smallDevice;
	private int selectedIndex;

	Fragment childFragment;

	String currentCoin;

	String currentMarket;

	String currentMarket2;

	/**
	 * Sets up number formats and empty state before any view exists. Nothing here may touch a
	 * bound view, since binding happens later.
	 */
	public SellRDFragment() {
		Locale locale = LocaleConstants.defaultLocale;
		// Both formats use LocaleConstants.defaultLocale, so decimal and grouping separators
		// follow that locale rather than the device's. The cast works because getNumberInstance
		// returns a DecimalFormat for the standard locales.
		decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(locale);
		priceFormat = (DecimalFormat) NumberFormat.getNumberInstance(locale);
		reduceMode = ReduceMode.REDUCE_UNSET;
		pendingPercentage = -1.0F;
		pageIndex = 0;
		smallDevice = false;
		selectedIndex = 0;
		childFragment = null;
		// Empty strings rather than null, so string methods can be called on these before a coin
		// or market is chosen.
		currentCoin = "";
		currentMarket = "";
		currentMarket2 = "";
	}

	// Hides the center options row when none of its option views is shown.
	private void updateCenterOptionsVisibility(){
		if (mCenterOptionsContainerView != null) {
			// Only the container is null-checked. The three option views are assumed to be bound
			// whenever the container is.
			if (mReduceOnlyView.getVisibility() == View.GONE && mHiddenView.getVisibility() == View.GONE
					&& mCloseOnTriggerView.getVisibility() == View.GONE) {
				mCenterOptionsContainerView.setVisibility(View.GONE);
			} else {
				mCenterOptionsContainerView.setVisibility(View.VISIBLE);
			}
		}
	}

	private void applyTextSizes(){
		// setTextSize(float) takes scaled pixels (sp), so these sizes follow the user's font-size
		// setting.
		mPriceLabel.setTextSize(12);
		mPriceSignLabel.setTextSize(15);
		mUnitsValue.setTextSize(17);
		mStopPriceValue.setTextSize(17);
		mPriceValue.setTextSize(17);
		mTotalValue.setTextSize(17);
		// Long values shrink in 1 sp steps from 17 sp down to 14 sp to fit their box instead of
		// wrapping. Uniform autosizing needs a bounded width; it has no effect with wrap_content.
		TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(mLastValue, 14, 17, 1, TypedValue.COMPLEX_UNIT_SP);
		TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(mBidValue, 14, 17, 1, TypedValue.COMPLEX_UNIT_SP);
		TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(mAskValue, 14, 17, 1, TypedValue.COMPLEX_UNIT_SP);
	}

	@Override
	public void setBrokerProgress(int progress){
		// brokerOrderInfoView may be null, and then the progress update is silently dropped.
		if (brokerOrderInfoView != null) {
			OrderViews.setBrokerProgress(brokerOrderInfoView, progress);
		}
	}

	@Override
	public void showDisableView(){
		if (mDisableView != null) {
			mDisableView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void showUpdateOptions(){
		if (mUpdateOptionsView != null) {
			mUpdateOptionsView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void showMarginType(String marginType, String time, String amount){
		if (mMarginTypeView != null) {
			// A null or empty margin type hides the whole margin-type row rather than showing a
			// blank button.
			if (marginType != null && !marginType.isEmpty()){
				mMarginTypeView.setVisibility(View.VISIBLE);
				mMarginTypeButton.setText(marginType);
				// The selected state lets the button's state-list drawable show its active style.
				mMarginTypeButton.setSelected(true);

			} else {
				mMarginTypeView.setVisibility(View.GONE);
			}

		}
	}

	@Override
	public void updateIndicatorsChart(ArrayList<Indicator> indicatorSet, String barSetType) {
		if (mIndicatorsChart != null) {
			// The helper gets the shared combinedData before it is set on the chart. The order
			// matters: setData must follow the helper call so the chart picks up the updated data.
			IndicatorChartHelper.updateIndicatorData(context, combinedData, barSetType, indicatorSet, false);
			mIndicatorsChart.setData(combinedData);
			// notifyDataSetChanged recomputes the axis ranges from the new data, and invalidate
			// then redraws. Without the first call the chart keeps the old ranges; without the
			// second nothing is repainted until the next layout pass.
			mIndicatorsChart.notifyDataSetChanged();
			mIndicatorsChart.invalidate();
		}
	}

	@Override
	public void setTriggerPrice (double triggerPrice){
		// Zero, including -0.0, clears the field so the input shows empty rather than "0".
		if (triggerPrice == 0){
			mTriggerPriceValue.setText("");
		} else {
			try {
				// new BigDecimal(double) keeps the exact binary value: 0.1 becomes
				// 0.1000000000000000055511151231257827… Rounding to 8 places gives 0.10000000. NaN
				// or an infinite value makes this constructor throw, which the catch absorbs,
				// leaving the previous text in the field.
				BigDecimal triggerPriceValue = new BigDecimal(triggerPrice).setScale(8, RoundingMode.HALF_DOWN);
				// This local shadows the decimalFormat field, so the pattern and rounding set
				// below never change the shared field.
				DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
				decimalFormat.setRoundingMode(RoundingMode.DOWN);
				// Up to 8 fraction digits with trailing zeros dropped and no grouping. For
				// example, 0.10000000 shows as "0.1" and 12345.67800000 as "12345.678". The
				// decimal separator still comes from LocaleConstants.defaultLocale. Because the
				// value already has scale 8, the DOWN rounding mode never cuts further.
				decimalFormat.applyPattern("0.########");
				mTriggerPriceValue.setText(decimalFormat.format(triggerPriceValue));
			} catch (Exception ex) {

			}
		}
	}

	@Override
	public void hideSellInfoView(){
		if (mSellInfoView != null) {
			// Slides the view down by its own height while fading it out. It stays VISIBLE until
			// the end so the motion can be seen. translationY and alpha are left at their end
			// values, so showing the view again needs them reset.
			mSellInfoView.animate().translationY(mSellInfoView.getHeight()).alpha(0f)
					.setListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							super.onAnimationEnd(animation);
							// The animation can finish after the views have been unbound, which is
							// why the field is checked again here.
							if (mSellInfoView != null) {
								mSellInfoView.setVisibility(View.GONE);
							}
						}
					});
		}
	}

	@Override
	public void showCoinNotExistError(){
		DialogHelper.showCancelableDialog(context, context.getString(R.string.attention), context.getString(R.string.coin_not_exist_error), false);
	}

	@Override
	public void hideSubIndicatorsContainer(){
		if (mSubIndicatorsChartContainer != null) {
			mSubIndicatorsChartContainer.setVisibility(View.GONE);
		}
	}

	@Override
	public void showTrailingOffsetPrice(){
		if (mTrailingOffsetPriceView != null) {
			mTrailingOffsetPriceView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void hideFuturesPrices(){
		if (mFuturesPricesValue != null) {
			mFuturesPricesValue.setVisibility(View.GONE);
		}
	}

	@Override
	public void setBestBidOfferChecked(boolean checked) {
		// Two checkboxes show the same best bid/offer setting, one in each options layout. Both
		// are kept in step, and either one may be absent.
		if (mAltBestBidOfferValue != null){
			// setChecked runs any OnCheckedChangeListener attached to the box when the state
			// changes.
			mAltBestBidOfferValue.setChecked(checked);
		}
		if (mBestBidOfferValue != null) {
			mBestBidOfferValue.setChecked(checked);
		}
	}

	@Override
	public void onResume(){
		// The base behaviour runs first, then the presenter reloads everything. presenter must
		// already be set when this is called.
		super.onResume();
		presenter.reloadAll();
	}

	@Override
	public void hideCoinProgress(){
		if (mProgressLoadCoin != null) {
			mProgressLoadCoin.setVisibility(View.GONE);
		}
	}

	@Override
	public void setLeverageText(String leverage){
		if (mLeverageValue != null) {
			mLeverageValue.setText(leverage);
		}
	}

	@Override
	public void hideMarginTypeLoading(){

		// The loading overlay is only hidden here. The margin-type views under it keep whatever
		// state they had.
		if (mUpdateMarginTypeLoadingView != null) {
			mUpdateMarginTypeLoadingView.setVisibility(View.GONE);
		}

	}

	@Override
	public void hideTotalView(){
		if (mTotalView != null) {
			mTotalView.setVisibility(View.GONE);
		}
	}

}

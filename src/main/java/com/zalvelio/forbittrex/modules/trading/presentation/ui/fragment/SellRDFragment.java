/*
 * Drives the sell order form screen as the view half of OrderFormPresenter. The presenter is
 * created in onActivityCreated and calls the many interface methods here to show or hide form
 * sections, fill prices and spinners, and feed candle, indicator and order book data into three
 * MPAndroidChart combined charts and one order book line chart. User input flows back through
 * click, focus, editor-action, spinner and seek-bar listeners, which mostly pass raw text, indexes
 * or percentages to the presenter instead of parsing them here. ButterKnife binds the views in
 * onCreateView and unbinds them in onDestroy, so most view methods null-check a bound field first.
 * The main chart and its two sub-charts share scroll, zoom and highlight through listeners
 * attached in setupCharts, and their data objects are kept in fields so later calls can update
 * them in place.
 */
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
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.widget.ArrayAdapter;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import app.exchange.model.TriggerInfo;
import app.exchange.model.Candle;
import app.exchange.model.Execution;
import app.chart.style.AppUtils;
import com.bumptech.glide.Glide;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.YAxis;
import com.zalvelio.forbittrex.modules.utils.widget.GestureTouchListener;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import app.chart.style.OrderTypes;
import app.chart.style.TimeInForce;
import java.util.HashMap;
import android.graphics.Color;
import android.util.Pair;
import app.chart.style.ChartConstants;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import java.util.Date;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import androidx.core.view.MotionEventCompat;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import androidx.core.content.res.ResourcesCompat;
import app.orders.sync.AppPreferences;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.LargeValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.PopupWindow;
import androidx.recyclerview.widget.LinearLayoutManager;
import app.exchange.model.Rate;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.zalvelio.forbittrex.modules.utils.widget.chart.ChartGestureSyncer;
import com.zalvelio.forbittrex.modules.utils.widget.chart.CombinedOverlayRenderer;
import com.zalvelio.forbittrex.modules.utils.widget.chart.HighlightSyncListener;
import com.zalvelio.forbittrex.modules.utils.widget.chart.HighlightTouchListener;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.WindowManager;
import butterknife.ButterKnife;
import app.alerts.model.PriceAlert;
import app.exchange.model.OrderBooks;
import app.chart.style.IndicatorNames;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;
import android.widget.RadioButton;
import butterknife.OnClick;

/**
 * Fragment that shows the sell order form, the order book and a main chart with two synced
 * sub-indicator charts. Bound views are null-checked because these callbacks can run while no view
 * is bound.
 */
// Sell order form fragment: click handlers for quick price fills and the leverage, margin and
// position-mode panels, plus the visibility and formatting helpers that update the form.
public class SellRDFragment extends ViewFragment implements OrderFormView {

	/**
	 * Chart data for the first sub-chart, the volume chart filled by showSubIndicators. It is kept
	 * across calls so that updates can modify it in place. clearForm empties it and swaps in a new
	 * instance.
	 */
	CombinedData subIndicatorsData = new CombinedData();

	/**
	 * Chart data for the second sub-chart, filled by the updateChart overload that takes
	 * indicators. Whether its line data is still null decides whether that method treats a call as
	 * the first load and sets up axis range and zoom.
	 */
	CombinedData subIndicators2Data = new CombinedData();

	/**
	 * Created in onActivityCreated and released in onDestroy. Several handlers call it without a
	 * null check, among them onResume, onPause, the spinner and focus listeners and several click
	 * handlers. They rely on the lifecycle having created it first.
	 */
	private OrderFormPresenter presenter;

	/**
	 * Returned by ButterKnife.bind in onCreateView. onDestroy calls unbind on it, after which the
	 * bound view fields are null. That is why most view methods check a field before touching it.
	 */
	private Unbinder unbinder;

	/**
	 * The host activity, cast from getActivity in onActivityCreated; the cast requires the host to
	 * be a MainRDActivity. It is used for popups, runOnUiThread, the support fragment manager and
	 * keyboard hiding.
	 */
	private MainRDActivity activity;

	/**
	 * Set true once onActivityCreated finishes, then overwritten with the hidden flag on every
	 * onHiddenChanged. isReadOnly returns it, onCreateOptionsMenu inflates the menu only while it
	 * is false, and showOrdersFragment passes it to child fragments as "isHidden".
	 */
	private boolean initialized;

	/**
	 * The mAlt* views form a second copy of the order options. Setters such as setCloseChecked and
	 * setBestBidOfferChecked write both copies. setOrderOptions attaches listeners that send a
	 * change in either copy to the same presenter setter, so the two copies stay in step through
	 * the presenter.
	 */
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

	/**
	 * Shows a bracketed amount. setAmount writes it and makes it visible, hideAmount removes it,
	 * and setUnits and clearForm reset it to "(0.00)".
	 */
	@BindView(R.id.amount_value)
	TextView mAmountValue;

	@BindView(R.id.order_form_main_center_sell_tab3_triggerprice_fiat_value)
	TextView mAskFiatValue;

	@BindView(R.id.askValue)
	TextView mAskValue;

	@BindView(R.id.askView)
	View mAskView;

	@BindView(R.id.order_form_use_best_price_active_checkbox)
	AppCompatCheckBox mBestBidOfferValue;

	@BindView(R.id.order_form_use_best_price_container)
	View mBestBidOfferView;

	@BindView(R.id.order_form_main_center_sell_tab3_amont_fiat_value)
	TextView mBidFiatValue;

	@BindView(R.id.bidValue)
	TextView mBidValue;

	@BindView(R.id.bidView)
	View mBidView;

	/**
	 * Its top edge is one of the two offsets that showChartView subtracts when it sizes the depth
	 * and orders containers on small devices.
	 */
	@BindView(R.id.order_form_sell_update_loading)
	RelativeLayout mBottomView;

	@BindView(R.id.order_form_main_center_broker_order_info_layout)
	ViewGroup mBrokerOrderInfoContainerView;

	@BindView(R.id.order_form_main_center_filters_container)
	View mCenterOptionsContainerView;

	@BindView(R.id.chartCandleButton)
	TextView mChartCandleButton;

	@BindView(R.id.order_form_chart_container)
	ViewGroup mChartContainer;

	@BindView(R.id.chartDepthButton)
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

	@BindView(R.id.chartFullScreenButtonContainer)
	ViewGroup mChartFullScreenButtonContainer;

	@BindView(R.id.chartIcon)
	ImageView mChartIcon;

	@BindView(R.id.chartIntervalButton)
	TextView mChartIntervalButton;

	@BindView(R.id.chartIntervalButtonContainer)
	ViewGroup mChartIntervalButtonContainer;

	@BindView(R.id.chartLineButton)
	TextView mChartLineButton;

	@BindView(R.id.order_form_chart_loading_view)
	ImageView mChartLoadingImage;

	@BindView(R.id.order_form_chart_loading_container)
	View mChartLoadingView;

	@BindView(R.id.chartOpenTradesButtonContainer)
	ViewGroup mChartOpenTradesButtonContainer;

	@BindView(R.id.chartOrderBookButtonContainer)
	ViewGroup mChartOrderBookButtonContainer;

	@BindView(R.id.chartOrdersButton)
	TextView mChartOrdersButton;

	@BindView(R.id.chartOrdersRootLayoutSell)
	FrameLayout mChartOrdersRootLayoutSell;

	@BindView(R.id.order_form_main_center_close_on_trigger_value)
	AppCompatCheckBox mCloseOnTriggerValue;

	@BindView(R.id.order_form_main_center_close_on_trigger_container)
	View mCloseOnTriggerView;

	@BindView(R.id.order_form_main_center_close_value)
	AppCompatCheckBox mCloseValue;

	@BindView(R.id.closeView)
	View mCloseView;

	/**
	 * Free-text symbol entry. The Done key and the dismiss-keyboard overlay both pass its text to
	 * presenter.selectSymbol and then call closeCoinEntry.
	 */
	@BindView(R.id.coinEditText)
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

	@BindView(R.id.currency)
	TextView mCurrency;

	@BindView(R.id.currency_icon)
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

	@BindView(R.id.dismissKeyboardView)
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

	@BindView(R.id.indicatorsChart)
	CombinedChart mIndicatorsChart;

	@BindView(R.id.order_form_update_leverage_cross_leverage1_btn)
	TextView mIsolatedTypeButton;

	@BindView(R.id.order_form_main_center_price_fiat_value)
	TextView mLastFiatValue;

	@BindView(R.id.order_form_main_center_sell_amount_value)
	TextView mLastValue;

	@BindView(R.id.lastView)
	View mLastView;

	/**
	 * Nine fixed preset buttons. setLeverageOptions(ArrayList, String) labels and shows one button
	 * per option, and selectLeverageRadio checks one by index. The group listener maps the checked
	 * id back to an index from 0 to 8 for presenter.selectLeverage.
	 */
	@BindView(R.id.leverageRadio0)
	AppCompatRadioButton mLeverageRadio0;

	@BindView(R.id.leverageRadio1)
	AppCompatRadioButton mLeverageRadio1;

	@BindView(R.id.leverageRadio2)
	AppCompatRadioButton mLeverageRadio2;

	@BindView(R.id.leverageRadio3)
	AppCompatRadioButton mLeverageRadio3;

	@BindView(R.id.leverageRadio4)
	AppCompatRadioButton mLeverageRadio4;

	@BindView(R.id.leverageRadio5)
	AppCompatRadioButton mLeverageRadio5;

	@BindView(R.id.leverageRadio6)
	AppCompatRadioButton mLeverageRadio6;

	@BindView(R.id.leverageRadio7)
	AppCompatRadioButton mLeverageRadio7;

	@BindView(R.id.leverageRadio8)
	AppCompatRadioButton mLeverageRadio8;

	@BindView(R.id.leverageRadioGroup)
	RadioGroup mLeverageRadioGroup;

	/**
	 * The spinner form of the leverage choice, filled by setLeverageOptions(ArrayList, int).
	 * showLeverageLayout hides it and shows the value row instead.
	 */
	@BindView(R.id.leverageSpinner)
	AppCompatSpinner mLeverageSpinner;

	@BindView(R.id.leverageUpdateValue)
	EditText mLeverageUpdateValue;

	@BindView(R.id.order_form_main_center_leverage_value)
	TextView mLeverageValue;

	@BindView(R.id.order_form_main_center_leverage_value_container)
	ViewGroup mLeverageValueView;

	@BindView(R.id.leverageView)
	View mLeverageView;

	@BindView(R.id.mainIndicatorsValuesContainer)
	HorizontalScrollView mMainIndicatorsValuesContainer;

	@BindView(R.id.mainIndicatorsValuesView)
	ViewGroup mMainIndicatorsValuesView;

	/**
	 * Its height is the available space used by the small-device sizing in showChartView. Its
	 * presence is the bound-view check in requestSubIndicatorsVisible and
	 * requestSubIndicators2Visible.
	 */
	@BindView(R.id.order_form_sell_main_scrollview)
	ScrollView mMainSrollView;

	@BindView(R.id.order_form_main_sell_left_order_type_button)
	TextView mMarginTypeButton;

	@BindView(R.id.order_form_main_sell_left_order_margin_type_container)
	ViewGroup mMarginTypeView;

	@BindView(R.id.markPriceValue)
	TextView mMarkPriceValue;

	@BindView(R.id.marketSpinner)
	AppCompatSpinner mMarketSpinner;

	@BindView(R.id.marketTitle)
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

	@BindView(R.id.orderBookChart)
	LineChart mOrderBookChart;

	@BindView(R.id.order_form_main_left_order_execution_type_spinner)
	AppCompatSpinner mOrderExecutionType;

	@BindView(R.id.orderInfoContainerView)
	ViewGroup mOrderInfoContainerView;

	@BindView(R.id.orderStateSpinner)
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

	@BindView(R.id.priceValue)
	EditText mPriceValue;

	@BindView(R.id.priceView)
	View mPriceView;

	@BindView(R.id.progressLoadCoin)
	ProgressBar mProgressLoadCoin;

	@BindView(R.id.order_form_main_center_reduce_only_value)
	AppCompatCheckBox mReduceOnlyValue;

	@BindView(R.id.order_form_main_center_reduce_only_container)
	View mReduceOnlyView;

	@BindView(R.id.order_form_save_create_indicator_button)
	TextView mSaveCreateIndicatorViewButton;

	/**
	 * The user-facing percentage slider. Its onSeeking callback copies the progress into the two
	 * auxiliary sliders, updates the percentage label and sends the value to
	 * presenter.setPresetPercent.
	 */
	@BindView(R.id.order_form_sell_slider)
	IndicatorSeekBar mSeekBar;

	/**
	 * Mirrors the main slider's exact progress on each seek update.
	 */
	@BindView(R.id.order_form_sell_slider_aux)
	IndicatorSeekBar mSeekBarAux;

	/**
	 * Shows the main slider's progress rounded down to a multiple of 25 on each seek update.
	 */
	@BindView(R.id.order_form_sell_slider_aux2)
	IndicatorSeekBar mSeekBarAux2;

	@BindView(R.id.order_form_sell_slider_container)
	ViewGroup mSeekBarContainer;

	/**
	 * setUnits tags the five step views with 0, 25, 50, 75 and 100. They share one touch listener
	 * that jumps the main slider to the tagged value.
	 */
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

	/**
	 * setCoinList gives it the widget's even-if-unchanged listener, so picking the coin already
	 * shown still calls presenter.selectPair.
	 */
	@BindView(R.id.selectCoinSpinner)
	CustomSelectableSpinner mSelectCoinSpinner;

	@BindView(R.id.order_form_select_market_container)
	ViewGroup mSelectMarketView;

	@BindView(R.id.order_form_sell_button)
	Button mSellButton;

	@BindView(R.id.sellInfoLabel)
	TextView mSellInfoLabel;

	@BindView(R.id.order_form_sell_info_text2)
	TextView mSellInfoSeeOrdersLabel;

	@BindView(R.id.open_trades_layout)
	ViewGroup mSellInfoView;

	@BindView(R.id.order_form_sell_view)
	ViewGroup mSellView;

	@BindView(R.id.showChooseIndicatorsViewButtonContainer)
	ViewGroup mShowChooseIndicatorsViewButtonContainer;

	@BindView(R.id.stopPriceCurrencyLabel)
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

	@BindView(R.id.subIndicators2ChartContainer)
	ViewGroup mSubIndicators2ChartContainer;

	@BindView(R.id.subIndicators2ValuesContainer)
	HorizontalScrollView mSubIndicators2ValuesContainer;

	@BindView(R.id.subIndicators2ValuesView)
	ViewGroup mSubIndicators2ValuesView;

	@BindView(R.id.order_form_charts_main_layout)
	CombinedChart mSubIndicatorsChart;

	@BindView(R.id.subIndicatorsChartContainer)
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

	@BindView(R.id.tradingMarketTitle)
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

	@BindView(R.id.triggerPriceValue)
	EditText mTriggerPriceValue;

	@BindView(R.id.triggerPriceView)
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

	/**
	 * Holds the percentage presets and is filled by setUnits. Tapping the units container opens it
	 * through performClick.
	 */
	@BindView(R.id.order_form_main_left_units_spinner)
	CustomSelectableSpinner mUnitsSpinner;

	@BindView(R.id.unitsValue)
	EditText mUnitsValue;

	@BindView(R.id.order_form_main_center_units_container)
	View mUnitsView;

	@BindView(R.id.updateIndicatorsView)
	View mUpdateIndicatorsView;

	@BindView(R.id.order_form_update_indicators_container)
	ViewGroup mUpdateIndicatorsViewContainer;

	@BindView(R.id.order_form_main_center_leverage_loading_view)
	View mUpdateLeverageLoadingView;

	@BindView(R.id.updateLeverageView)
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

	/**
	 * Looked up in onCreateOptionsMenu. setMenuIcon loads a circular bitmap into it and
	 * hideMenuItem hides it. It is null when the menu was not inflated.
	 */
	private MenuItem customIconItem;

	/**
	 * Holds the price_alerts menu item; showPriceAlertsItem makes it visible.
	 */
	private MenuItem closeMenuItem;


	ViewGroup containerView;

	/**
	 * The broker order panel returned by OrderViews.createBrokerOrderView. showBrokerOrderInfo
	 * passes the previous instance back in and checks whether it is visible, to choose between a
	 * fresh slide-in and an in-place replacement. animateOrderInfoOut sets this field to null when
	 * its exit animation ends.
	 */
	ViewGroup brokerOrderInfoView;

	/**
	 * Main chart data. setupCharts creates it, updateChart and updateIndicatorsChart write into it
	 * and hand it to mIndicatorsChart, and clearForm replaces it. Those writers would find it null
	 * if they ran before setupCharts.
	 */
	CombinedData combinedData;

	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	/**
	 * dateTimeFormat and shortDateFormat label the main chart's x axis in updateChart, and
	 * dateFormat formats the date row in showCandleDetails. All of them use the default locale
	 * picked by the SimpleDateFormat constructor.
	 */
	private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("HH:mm dd-MM");
	private SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM HH:mm");
	private SimpleDateFormat shortDateFormat = new SimpleDateFormat("dd-MM-yy");
	private SimpleDateFormat dayFormat = new SimpleDateFormat("dd");

	/**
	 * Built in the constructor. onActivityCreated sets its pattern to at least two and at most
	 * nine fraction digits, rounding toward zero.
	 */
	DecimalFormat decimalFormat;

	/**
	 * Built in the constructor. onActivityCreated sets its pattern to up to eight fraction digits,
	 * none forced, rounding toward zero. showUnits formats through it.
	 */
	private DecimalFormat priceFormat;

	private ReduceMode reduceMode;

    /**
     * Step value from the last step-button press, or -1 once onStopTrackingTouch has handled it.
     */
	private float pendingPercentage;
    // number of seek updates since the last step-button press; negative while a step value is pending
	private int pageIndex;
	/**
	 * Read from the "smallDevice" argument in onCreate. It picks the layout in onCreateView,
	 * shrinks text in setUnits, crops container heights in showChartView and shifts the indicators
	 * popup.
	 */
	private boolean smallDevice;
	private int selectedIndex;

	/**
	 * The open orders, closed orders or positions child fragment last committed by
	 * showOrdersFragment. The three strings below record the arguments it was committed with.
	 */
	Fragment childFragment;

	/**
	 * Holds the instrumentId argument of the last successful showOrdersFragment call, which is a
	 * tab key such as "open_orders". currentMarket and currentRegion hold that call's side and
	 * region arguments.
	 */
	String currentCoin;

	String currentMarket;

	String currentRegion;

	public SellRDFragment() {
		// Both formats come from the same locale, so their decimal separators match
		// LocaleConstants.defaultLocale. The cast assumes getNumberInstance returns a
		// DecimalFormat for that locale. Their patterns are applied later, in onActivityCreated.
		Locale locale = LocaleConstants.defaultLocale;
		decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(locale);
		priceFormat = (DecimalFormat) NumberFormat.getNumberInstance(locale);
		reduceMode = ReduceMode.REDUCE_UNSET;
		// A negative value means no step-button value is waiting for onStopTrackingTouch to
		// re-apply it.
		pendingPercentage = -1.0F;
		pageIndex = 0;
		smallDevice = false;
		selectedIndex = 0;
		childFragment = null;
		currentCoin = "";
		currentMarket = "";
		currentRegion = "";
	}

	// Hides the center options row when none of its option views is shown.
	private void updateCenterOptionsVisibility(){
		if (mCenterOptionsContainerView != null) {
			// Only these three rows count. Callers change one row's visibility first and then call
			// this, so the container follows the new state. The three rows are assumed to be bound
			// whenever the container is.
			if (mReduceOnlyView.getVisibility() == View.GONE && mHiddenView.getVisibility() == View.GONE
					&& mCloseOnTriggerView.getVisibility() == View.GONE) {
				mCenterOptionsContainerView.setVisibility(View.GONE);
			} else {
				mCenterOptionsContainerView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Only setUnits calls this, and only on small devices. The plain sizes are in sp, the default
	 * unit of setTextSize. The last, bid and ask values instead auto-size between 14 and 17 sp in
	 * 1 sp steps, so a long price string shrinks to fit its box.
	 */
	private void applyTextSizes(){
		mPriceLabel.setTextSize(12);
		mPriceSignLabel.setTextSize(15);
		mUnitsValue.setTextSize(17);
		mStopPriceValue.setTextSize(17);
		mPriceValue.setTextSize(17);
		mTotalValue.setTextSize(17);
		TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(mLastValue, 14, 17, 1, TypedValue.COMPLEX_UNIT_SP);
		TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(mBidValue, 14, 17, 1, TypedValue.COMPLEX_UNIT_SP);
		TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(mAskValue, 14, 17, 1, TypedValue.COMPLEX_UNIT_SP);
	}

	@Override
	public void setBrokerProgress(int progress){
		// Nothing happens while no broker panel exists, for example after animateOrderInfoOut has
		// set the field to null.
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
		// A null or empty margin type hides the whole row. Otherwise the button takes the text and
		// is put in the selected state used for its styling.
		if (mMarginTypeView != null) {
			if (marginType != null && !marginType.isEmpty()){
				mMarginTypeView.setVisibility(View.VISIBLE);
				mMarginTypeButton.setText(marginType);
				mMarginTypeButton.setSelected(true);

			} else {
				mMarginTypeView.setVisibility(View.GONE);
			}

		}
	}

	@Override
	public void updateIndicatorsChart(ArrayList<Indicator> indicatorSet, String barSetType) {
		// Rewrites combinedData from the indicator set through IndicatorChartHelper, then sets it
		// on the chart again, notifies and redraws. combinedData must already exist from
		// setupCharts.
		if (mIndicatorsChart != null) {
			IndicatorChartHelper.updateIndicatorData(context, combinedData, barSetType, indicatorSet, false);
			mIndicatorsChart.setData(combinedData);
			mIndicatorsChart.notifyDataSetChanged();
			mIndicatorsChart.invalidate();
		}
	}

	@Override
	public void setTriggerPrice (double triggerPrice){
		// Zero shows as an empty field rather than "0".
		if (triggerPrice == 0){
			mTriggerPriceValue.setText("");
		} else {
			try {
				// new BigDecimal(double) keeps the exact binary value, so 0.1 arrives as
				// 0.1000000000000000055… setScale(8, HALF_DOWN) cuts it to 0.10000000, and the
				// pattern drops the trailing zeros, giving "0.1". NaN or infinite input makes the
				// constructor throw, and the empty catch then leaves the field unchanged.
				BigDecimal triggerPriceValue = new BigDecimal(triggerPrice).setScale(8, RoundingMode.HALF_DOWN);
				// A fresh local formatter, so the decimalFormat field keeps its own pattern.
				DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
				decimalFormat.setRoundingMode(RoundingMode.DOWN);
				decimalFormat.applyPattern("0.########");
				mTriggerPriceValue.setText(decimalFormat.format(triggerPriceValue));
			} catch (Exception ex) {

			}
		}
	}

	@Override
	public void hideSellInfoView(){
		if (mSellInfoView != null) {
			// The card slides down by its own height while fading out, and only turns GONE when
			// the animation ends. The end callback re-checks the field because the views may have
			// been unbound by then. The listener stays on the view's animator, which is why
			// showSellInfo sets it back to null before starting its own animation.
			mSellInfoView.animate().translationY(mSellInfoView.getHeight()).alpha(0f)
					.setListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							super.onAnimationEnd(animation);
							if (mSellInfoView != null) {
								mSellInfoView.setVisibility(View.GONE);
							}
						}
					});
		}
	}

	@Override
	public void showCoinNotExistError(){
		// Shows a fixed message on a cancelable dialog; nothing is sent back to the presenter.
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
		// Both copies are set. setChecked notifies the listener installed by setOrderOptions only
		// when the state really changes, and in that case presenter.setBestBidOffer receives the
		// same value back.
		if (mAltBestBidOfferValue != null){
			mAltBestBidOfferValue.setChecked(checked);
		}
		if (mBestBidOfferValue != null) {
			mBestBidOfferValue.setChecked(checked);
		}
	}

	@Override
	public void onResume(){
		// Reloads all presenter data each time the fragment resumes. The presenter exists by now
		// because onActivityCreated runs before onResume.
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
    /**
     * The order panel view returned by OrderViews.createOrderView in showOrderInfo.
     * setContentPadding and hideOrderContainer act on it.
     */
    ViewGroup bottomContainer;

    @Override
    public void showBrokerOrderInfo(Execution execution) {
        // Both the container and the presenter are required, because the panel's callbacks report
        // back to the presenter.
        if (mBrokerOrderInfoContainerView != null && presenter != null) {

            if (brokerOrderInfoView != null) {
                // The listener is dropped before cancel for a reason. Cancelling a pending
                // animateOrderInfoOut runs its onAnimationEnd, which would hide the panel, empty
                // its container and null the field just as the panel is being reused.
                brokerOrderInfoView.animate().setListener(null).cancel();
            }
            // Read before the panel is rebuilt. A visible panel means this call replaces its
            // contents instead of showing a new one.
            boolean isReplace = (brokerOrderInfoView != null && brokerOrderInfoView.getVisibility() == View.VISIBLE);
            // The previous view is passed in so the helper can build into it or reuse it. The
            // returned view becomes the current panel.
            brokerOrderInfoView = OrderViews.createBrokerOrderView(execution, mBrokerOrderInfoContainerView, brokerOrderInfoView, context, new OrderViews.BrokerOrderListener() {
                @Override
                public void onBrokerOrderInfoClicked() {
                    if (presenter != null) {
                        presenter.slideBrokerPanelOut();
                    }
                }

                @Override
                public void onBrokerOrderInfoClosed() {
                    if (presenter != null) {
                        presenter.closeBrokerPanel();
                    }
                }
            });

            // A fresh panel gets a swipe listener and starts 200 px below its rest position at
            // zero alpha, then slides to 3 px while fading in. A replaced panel keeps the touch
            // listener it already has.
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
                        if (presenter != null) {
                            presenter.swipeBrokerPanelAway();
                        }
                    }
                });

                // Slide the panel in from below while fading it in
                brokerOrderInfoView.setTranslationY(200.0F);
                brokerOrderInfoView.setAlpha(0.0F);
                brokerOrderInfoView.setVisibility(View.VISIBLE);
                // setListener(null) removes any exit listener left on the animator, so the end of
                // this slide-in cannot hide the panel.
                brokerOrderInfoView.animate().translationY(3.0F).alpha(1.0F).setListener(null);
            } else if (brokerOrderInfoView != null) {
                // For a replaced panel, this moves it back to its rest position at full alpha, in
                // case the cancelled exit animation had already moved or faded it.
                brokerOrderInfoView.animate().translationY(3.0F).alpha(1.0F);
            }
        }
    }

    @Override
    public void setLeverageOptions(ArrayList<String> leverageOptions, int leverage) {
        // Each call builds a new adapter from the given list and replaces the listener.
        if (mLeverageSpinner != null) {

            ArrayAdapter<String> leverageAdapter = new ArrayAdapter<String>(context, R.layout.spinner_order_type_main_item, leverageOptions);
            leverageAdapter.setDropDownViewResource(R.layout.spinner_order_type_layout);
            mLeverageSpinner.setAdapter(leverageAdapter);

            mLeverageSpinner.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
                    presenter.setLeverageIndex(position);
                }

                @Override
                public void onNothingSelected(android.widget.AdapterView<?> parent) {
                }
            });

            // The listener is attached first, so this initial selection can reach
            // presenter.setLeverageIndex just as a user choice would.
            mLeverageSpinner.setSelection(leverage);

            try {
                // The popup background is tinted with the theme's background colour. Any exception
                // is swallowed and the spinner keeps its previous popup background.
                Drawable popupBackground = getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult);
                DrawableCompat.setTint(popupBackground, AppUtils.resolveThemeColor(context, R.attr.backgroundPrimaryColor));
                mLeverageSpinner.setPopupBackgroundDrawable(popupBackground);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void selectLeverageRadio(int position) {
        // Positions outside 0 to 8 match no case and leave the group unchanged. Checking a button
        // fires the group listener installed by setLeverageOptions(ArrayList, String), which sends
        // the same index to presenter.selectLeverage.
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
            // clearCheck fires the group listener with -1, which matches none of its cases, so
            // nothing reaches the presenter.
            mLeverageRadioGroup.clearCheck();
        }
    }

    @Override
    public void showLeverageLayout() {
        // The cast requires the order type row to sit in a RelativeLayout. Its top margin becomes
        // 32 raw pixels. adjustOrderTypeMargin uses 37 and hides the leverage row, and the two
        // methods switch between these two layouts.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mOrderTypeView.getLayoutParams();
        layoutParams.setMargins(layoutParams.leftMargin, 32, layoutParams.rightMargin, layoutParams.bottomMargin);
        mOrderTypeView.setLayoutParams(layoutParams);
        mLeverageView.setVisibility(View.VISIBLE);
        mLeverageSpinner.setVisibility(View.GONE);
        mLeverageValueView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMarginTypeLoading() {
        if (mUpdateMarginTypeLoadingView != null) {
            mUpdateMarginTypeLoadingView.setVisibility(View.VISIBLE);
            // Glide loads the raw loading GIF into the image each time the overlay is shown.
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
        // The percentage label is hidden along with the slider; showSeekBar shows both again.
        if (mSeekBarContainer != null) {
            mSeekBarContainer.setVisibility(View.GONE);
            mTotalPercentageLabel.setVisibility(View.GONE);
        }
    }

    @Override
    public void setCoinList(ArrayList<String> coins, int indexCurrent) {
        if (context != null) {
            ArrayAdapter<String> setAdapter = new ArrayAdapter<>(context, R.layout.spinner_fiat_main_item, coins);
            setAdapter.setDropDownViewResource(R.layout.spinner_wallet_fiat_layout);
            mSelectCoinSpinner.setAdapter(setAdapter);

            // The even-if-unchanged listener also fires when the chosen coin equals the current
            // one, so reselecting a coin still reloads its pair and closes the keyboard.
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
                // An index of -1 skips the explicit selection.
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
            // The update path only refreshes the existing data through IndicatorChartHelper and
            // redraws, so the user's zoom and scroll are kept.
            if (update) {
                IndicatorChartHelper.updateVolumeData(context, subIndicatorsData, candles, true);
                mSubIndicatorsChart.notifyDataSetChanged();
                mSubIndicatorsChart.invalidate();
            } else {
                // A full load resets the chart's touch tracking before its data is replaced.
                mSubIndicatorsChart.resetTracking();
                if (candles != null && !candles.isEmpty()) {
                    // Axis range and zoom are set up only when the chart has no data yet
                    if (mSubIndicatorsChart.getBarData() == null) {
                        AxisBase xAxis = mSubIndicatorsChart.getXAxis();
                        xAxis.setGranularity(1.0F);
                        xAxis.setAxisMinimum(0.0F);
                        // The x axis runs from 0 to seven past the last index, which leaves empty
                        // room on the right: 100 candles give an axis from 0 to 107. At least 60
                        // slots stay visible, the y range follows the visible data, and zoom(5, 0,
                        // 0, 0) scales x by five.
                        xAxis.setAxisMaximum(candles.size() + 7);
                        mSubIndicatorsChart.setVisibleXRangeMinimum(60.0F);
                        mSubIndicatorsChart.setAutoScaleMinMaxEnabled(true);
                        mSubIndicatorsChart.zoom(5.0F, 0.0F, 0.0F, 0.0F);
                    } else {
                        // When data is already present, the viewport is left as the user set it
                        // and the view is not recentred.
                        firstLoad = false;
                    }
                    // The shared data object is emptied and refilled rather than replaced, so the
                    // chart keeps pointing at subIndicatorsData.
                    subIndicatorsData.clearValues();
                    IndicatorChartHelper.updateVolumeData(context, subIndicatorsData, candles, false);
                    mSubIndicatorsChart.setData(subIndicatorsData);
                    mSubIndicatorsChart.notifyDataSetChanged();
                    if (firstLoad) {
                        // A first load centres the view on x equal to the candle count, just past
                        // the newest candle.
                        mSubIndicatorsChart.centerViewTo(candles.size(), 60.0F, YAxis.AxisDependency.LEFT);
                        mSubIndicatorsChart.invalidate();
                    } else {
                        mSubIndicatorsChart.invalidate();
                    }
                } else {
                    // A null or empty list clears the chart and its value text.
                    clearSubIndicatorsChart();
                }
            }
        }
    }

    @Override
    public void resetInputs(String coin) {
        // Clears every input and the slider. Unlike clearForm, it leaves the prices, charts and
        // info label alone. The fiat total reads "0.00 " followed by the given coin.
        mUnitsValue.setText("");
        mTriggerPriceValue.setText("");
        mStopPriceValue.setText("");
        mTrailingOffsetPriceValue.setText("");
        mTrailingStopOffsetValue.setText("");
        mPriceValue.setText("");
        mTotalValue.setText("");
        mTotalFiatValue.setText("0.00 " + coin);
        mSeekBar.setProgress(0);
    }

    @Override
    public void enableOrderTypeSpinners() {
        // Enabled spinners get the primary colour as their tint; tint failures are ignored.
        if (mAltOrderExecutionType != null) {
            mAltOrderExecutionType.setEnabled(true);
            try {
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
        // Disabling also sets a transparent tint, so the spinner loses its primary colour.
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
        // Only one of the two market rows is shown at a time. The check is made on the normal
        // market view only, and the select view is assumed to be bound with it.
        if (mNormalMarketView != null) {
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
            // The rectangle covers the whole container in its own coordinates.
            // requestRectangleOnScreen asks the scrolling ancestors to bring it into view, and
            // false allows a smooth scroll instead of an immediate jump.
            Rect rect = new Rect(0, 0, mSubIndicatorsChartContainer.getWidth(), mSubIndicatorsChartContainer.getHeight());
            mSubIndicatorsChartContainer.requestRectangleOnScreen(rect, false);
        }
    }

    @Override
    public void requestSubIndicators2Visible() {
        if (mMainSrollView != null) {
            // Same as requestSubIndicatorsVisible, for the second sub-chart.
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
        // Both copies are set. Each listener installed by setOrderOptions fires only if its box's
        // state changes, and then calls presenter.setCloseOrder.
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
        // Zero leaves the field empty. Otherwise the value is cut to eight decimals with HALF_DOWN
        // and formatted by priceFormat, so 2.5 shows "2.5" and 1.0/3 shows "0.33333333".
        // Exceptions, such as those from NaN input, are ignored.
        if (value == 0) {
            mUnitsValue.setText("");
        } else {
            try {
                BigDecimal decimal = new BigDecimal(value).setScale(8, RoundingMode.HALF_DOWN);
                mUnitsValue.setText(priceFormat.format(decimal));
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void setCost(double value, String baseAsset) {
        // The number text comes from AppUtils.formatNumberPrecision with precision 6 and is
        // followed by a space and the asset. setTotalMargin below builds its text the same way.
        String valueText = AppUtils.formatNumberPrecision(value, false, false,6);
        valueText += " " + baseAsset;
        mCostValue.setText(valueText);
    }

    @Override
    public void setTotalMargin(double value, String baseAsset) {
        String valueText = AppUtils.formatNumberPrecision(value, false, false,6);
        valueText += " " + baseAsset;
        mTotalMarginValue.setText(valueText);
    }

    @Override
    public void showOrderInfo(TriggerInfo orderInfo, boolean animateLoading) {
        // Unlike the broker panel, each call builds a new order view, re-attaches the swipe
        // listener and replays the slide-in from 200 px below.
        if (mOrderInfoContainerView != null && presenter != null) {

            // The returned view replaces bottomContainer, so setContentPadding and
            // hideOrderContainer act on the newest panel.
            bottomContainer = OrderViews.createOrderView(orderInfo, mOrderInfoContainerView, context, animateLoading, new OrderViews.OrderInfoListener() {
                @Override
                public void onOrderInfoClosed(final TriggerInfo info) {
                    if (presenter != null) {
                        presenter.closeOrderPanel();
                    }
                }

                @Override
                public void onCancelOrder(TriggerInfo info) {
                    if (presenter != null) {
                        // The panel hands back its own TriggerInfo, so the confirmation applies to
                        // the order that panel shows.
                        presenter.confirmCancelOrder(info);
                    }
                }

                @Override
                public void onShowOpenOrders() {
                    if (presenter != null) {
                        presenter.showOpenOrderTab();
                    }
                }

                @Override
                public void onShowOrderHistory() {
                    if (presenter != null) {
                        presenter.showClosedOrders();
                    }
                }

                @Override
                public void onOrderInfoClicked() {
                    // Tapping the order row hides it and shows the open orders.
                    if (presenter != null) {
                        presenter.showOrdersFromOrderPanel();
                    }
                }
            });

            // A null view from the helper means there is no panel to wire or animate.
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
                        // Only a downward swipe acts on the order panel, hiding it; other
                        // directions do nothing.
                        if (presenter != null) {
                            presenter.swipeOrderPanelAway();
                        }
                    }
                });

                // Slide the panel in from below while fading it in
                bottomContainer.setTranslationY(200.0F);
                bottomContainer.setAlpha(0.0F);
                bottomContainer.setVisibility(View.VISIBLE);
                // setListener(null) clears any exit listener left by hideOrderContainer, so the
                // end of this slide-in cannot hide the new panel or empty its container.
                bottomContainer.animate().translationY(3.0F).alpha(1.0F).setListener(null);
            }
        }
    }

    @Override
    public void showTotalMargin() {
        if (mTotalMarginContainer != null) {
            mTotalMarginContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setLeverage(String leverage) {
        if (mLeverageUpdateValue != null) {
            mLeverageUpdateValue.setText(leverage);
        }
    }

    @Override
    public void hideMenuItem() {
        // Only hides the menu item; setMenuIcon shows it again once an icon has loaded.
        if (customIconItem != null) {
            customIconItem.setVisible(false);
        }
    }

    @Override
    public void hideEnhancedChartDetailInfo() {

        if (mEnhancedChartDetailInfoContainer != null) {
            mEnhancedChartDetailInfoContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void setSubIndicatorValue(String value) {
        if (mSubIndicatorValue != null) {
            mSubIndicatorValue.setText(value);
        }
    }

    @Override
    public void showCreateIndicator(String indicatorType, ArrayList<Indicator> indicators) {
        // A null indicator type shows the view but keeps the previous title, config views and save
        // listener.
        if (mCreateIndicatorView != null) {
            mCreateIndicatorView.setVisibility(View.VISIBLE);
            if (indicatorType != null) {
                mCreateIndicatorTitle.setText(indicatorType);

                // The helper inflates the parameter views for this indicator type into the
                // container. This same list is later handed to presenter.saveIndicatorParameters.
                final ArrayList configViews = IndicatorChartHelper.inflateIndicatorConfigViews(activity, indicatorType,indicators,mCreateIndicatorContainer, activity);

                // If save button is clicked
                mSaveCreateIndicatorViewButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click listener is replaced on each call, so saving always uses the
                        // config views from the latest call.
                        if (presenter != null) {
                            presenter.saveIndicatorParameters(configViews);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void showFullScreenChartLoading() {
        if (mFullScreenChartLoadingView != null) {
            mFullScreenChartLoadingView.setVisibility(View.VISIBLE);

            // INVISIBLE keeps the button's space, so the row does not shift while the loading view
            // is showing.
            mChartFullScreenButton.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public void hideUpdateLeverageLoading() {
        if (mUpdateLeverageLoadingView != null) {
            mUpdateLeverageLoadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideStopPriceView() {
        if (mStopPriceView != null) {
            mStopPriceView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setOrderOptions(HashMap<String, String> options) {
        // An option counts as set only when its key exists and its value equals "true" in any
        // case. A missing key leaves the box unchecked.
        boolean checkedValue=false;
        if (options.containsKey("POST_ONLY") && options.get("POST_ONLY").equalsIgnoreCase("true")) {
            checkedValue = true;
        }
        // Each box is set before this call attaches its new listener. Only a listener left over
        // from an earlier call can react to that change, and it forwards the value to the same
        // presenter setter.
        mPostOnlyValue.setChecked(checkedValue);
        mPostOnlyValue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                presenter.setPostOnly(isChecked);
            }
        });
        mAltPostOnlyValue.setChecked(checkedValue);
        mAltPostOnlyValue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                presenter.setPostOnly(isChecked);
            }
        });
        checkedValue=false;
        // Reduce-only, hidden, close-on-trigger, close and best-bid-offer below follow the same
        // steps. Each reads its flag, sets both copies, then attaches listeners that call the
        // matching presenter setter.
        if (options.containsKey("REDUCE_ONLY") && options.get("REDUCE_ONLY").equalsIgnoreCase("true")) {
            checkedValue = true;
        }

        mReduceOnlyValue.setChecked(checkedValue);
        mReduceOnlyValue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                presenter.setReduceOnly(isChecked);
            }
        });
        mAltReduceOnlyValue.setChecked(checkedValue);
        mAltReduceOnlyValue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                presenter.setReduceOnly(isChecked);
            }
        });

        checkedValue=false;
        if (options.containsKey("HIDDEN") && options.get("HIDDEN").equalsIgnoreCase("true")) {
            checkedValue = true;
        }

        mHiddenValue.setChecked(checkedValue);
        mHiddenValue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                presenter.setHidden(isChecked);
            }
        });
        mAltHiddenValue.setChecked(checkedValue);
        mAltHiddenValue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                presenter.setHidden(isChecked);
            }
        });

        checkedValue=false;
        if (options.containsKey("CLOSE_ON_TRIGGER") && options.get("CLOSE_ON_TRIGGER").equalsIgnoreCase("true")) {
            checkedValue = true;
        }

        mCloseOnTriggerValue.setChecked(checkedValue);
        mCloseOnTriggerValue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                presenter.setCloseOnTrigger(isChecked);
            }
        });
        mAltCloseOnTriggerValue.setChecked(checkedValue);
        mAltCloseOnTriggerValue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                presenter.setCloseOnTrigger(isChecked);
            }
        });

        checkedValue=false;
        if (options.containsKey("CLOSE") && options.get("CLOSE").equalsIgnoreCase("true")) {
            checkedValue = true;
        }

        mCloseValue.setChecked(checkedValue);
        mCloseValue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                presenter.setCloseOrder(isChecked);
            }
        });
        mAltCloseValue.setChecked(checkedValue);
        mAltCloseValue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                presenter.setCloseOrder(isChecked);
            }
        });

        checkedValue=false;
        if (options.containsKey("BEST_BID_OFFER") && options.get("BEST_BID_OFFER").equalsIgnoreCase("true")) {
            checkedValue = true;
        }

        mBestBidOfferValue.setChecked(checkedValue);
        mBestBidOfferValue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                presenter.setBestBidOffer(isChecked);
            }
        });
        mAltBestBidOfferValue.setChecked(checkedValue);
        mAltBestBidOfferValue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                presenter.setBestBidOffer(isChecked);
            }
        });

        // The time-in-force setup runs only when the mode list is loaded. The stored
        // ORDER_EXECUTION value defaults to "GTC".
        if (TimeInForce.timeInForceModes != null) {
            String value = "GTC";
            if (options.containsKey("ORDER_EXECUTION")) {
                value = options.get("ORDER_EXECUTION");
            }
            int position = 0;
            String[] IO_TYPE = TimeInForce.timeInForceModes;
            // A case-insensitive linear search for the stored value. If the list were {"GTC",
            // "IOC", "FOK"} and the value "fok", position would end at 2. A value missing from the
            // list runs position up to the list length, and the check below resets it to 0.
            for (String i : IO_TYPE) {
                if (i.equalsIgnoreCase(value)) {
                    break;
                } else {
                    position++;
                }
            }
            if (position >= TimeInForce.timeInForceModes.length) {
                position=0;
            }

            // Both time-in-force spinners share this adapter, and both report the chosen list
            // index to presenter.setTimeInForce.
            ArrayAdapter<String> timeInForceAdapter = new ArrayAdapter<>(context, R.layout.spinner_order_type_main_item, TimeInForce.timeInForceModes);
            timeInForceAdapter.setDropDownViewResource(R.layout.spinner_order_type_layout);
            mOrderExecutionType.setAdapter(timeInForceAdapter);
            mOrderExecutionType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    presenter.setTimeInForce(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // The listener is already attached, so the initial selection can reach
            // presenter.setTimeInForce too.
            mOrderExecutionType.setSelection(position);
            try {
                Drawable spinnerDropDown = getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult);
                DrawableCompat.setTint(spinnerDropDown, AppUtils.resolveThemeColor(context, R.attr.backgroundPrimaryColor));
                mOrderExecutionType.setPopupBackgroundDrawable(spinnerDropDown);
            } catch (Exception ignored) {

            }

            mAltOrderExecutionType.setAdapter(timeInForceAdapter);
            mAltOrderExecutionType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    presenter.setTimeInForce(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            mAltOrderExecutionType.setSelection(position);
            try {
                Drawable spinnerDropDown = getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult);
                DrawableCompat.setTint(spinnerDropDown, AppUtils.resolveThemeColor(context, R.attr.backgroundPrimaryColor));
                mAltOrderExecutionType.setPopupBackgroundDrawable(spinnerDropDown);
            } catch (Exception ignored) {

            }
        }

        // Names are built only for LAST_PRICE, MARK_PRICE and INDEX_PRICE, as upper-case localized
        // strings; any other entry adds no name.
        if (OrderTypes.emptyStrings != null) {
            ArrayList<String> names = new ArrayList<>();
            for (String item : OrderTypes.emptyStrings) {
                if (item.equalsIgnoreCase("LAST_PRICE")) {
                    names.add(context.getString(R.string.last).toUpperCase());
                } else if (item.equalsIgnoreCase("MARK_PRICE")) {
                    names.add(context.getString(R.string.mark).toUpperCase());
                } else if (item.equalsIgnoreCase("INDEX_PRICE")) {
                    names.add(context.getString(R.string.index).toUpperCase());
                }
            }
            String value = "LAST_PRICE";
            if (options.containsKey("TRIGGER_TYPE")) {
                value = options.get("TRIGGER_TYPE");
            }
            // position counts entries of OrderTypes.emptyStrings but is used to select in the
            // names list. The two line up only while every entry is one of the three known keys.
            // The value defaults to "LAST_PRICE", and an unknown value resets position to 0.
            int position = 0;
            String[] IO_TYPE = OrderTypes.emptyStrings;
            for (String i : IO_TYPE) {
                if (i.equalsIgnoreCase(value)) {
                    break;
                }
                position++;
            }
            if (position >= OrderTypes.emptyStrings.length) {
                position = 0;
            }


            // Only the alt trigger-type spinner gets this adapter. Its choice goes to
            // presenter.selectTriggerType by index.
            ArrayAdapter<String> triggerTypeAdapter = new ArrayAdapter<>(context, R.layout.spinner_order_type_main_item, names);
            triggerTypeAdapter.setDropDownViewResource(R.layout.spinner_order_type_layout);
            mAltTriggerTypeSpinner.setAdapter(triggerTypeAdapter);
            mAltTriggerTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    presenter.selectTriggerType(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            mAltTriggerTypeSpinner.setSelection(position);

            try {
                Drawable spinnerDropDown = getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult);
                DrawableCompat.setTint(spinnerDropDown, AppUtils.resolveThemeColor(context, R.attr.backgroundPrimaryColor));
                mAltTriggerTypeSpinner.setPopupBackgroundDrawable(spinnerDropDown);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void setMarketSelection(int value) {
        if (mMarketSpinner != null) {
            mMarketSpinner.setSelection(value);
        }
    }

    @Override
    public void showAttentionDialog(String message) {
        // The accept button places the order through the presenter; cancel sends nothing.
        DialogHelper.showAcceptCancelDialog(context, context.getString(R.string.attention), message, new MaterialDialog.SingleButtonCallback() {

            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                presenter.placeOrder();
            }
        });
    }

    /**
     * The number of candles in the last full main-chart load. The scale listener in setupCharts
     * uses it to recompute the x axis maximum after zooming.
     */
    private int candleCount;

    public void refreshData() {
        if (presenter != null) {
            // Reloads the pair list through the presenter, if one exists.
            presenter.loadPairList();
        }
    }

    @Override
    public void updateChart(final ArrayList<Candle> candles, String selectedInterval, boolean chartData) {
        // Nothing is drawn while the view is unbound.
        if (mIndicatorsChart == null) {
            return;
        }

        // The last candle's close is handed to the chart as its last price; an empty list gives 0.
        final double maxPrice = candles != null && !candles.isEmpty() ? (candles.get(candles.size() - 1)).getClose() : 0;
        mIndicatorsChart.setLastPrice(maxPrice);

        // chartData true means an incremental refresh. The helper updates combinedData with its
        // flag set, and the chart redraws without touching axes or zoom. selectedInterval carries
        // the chart type here: "linear" draws a line, and anything else draws candles.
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
            // Full rebuild. Candles are drawn first, then lines, then scatter points on top.
            mIndicatorsChart.setDrawOrder(new CombinedChart.DrawOrder[]{CombinedChart.DrawOrder.CANDLE, CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.SCATTER});

            // An empty candle list clears the chart and hides the main indicator values.
            if (candles == null || candles.isEmpty()) {
                clearChart();
            } else {
                XAxis xAxis = mIndicatorsChart.getXAxis();
                // Labels are looked up by x index in the list captured here, until the next full
                // rebuild installs a new formatter. A closed candle shows "HH:mm dd-MM" and an
                // unclosed one "dd-MM-yy". An index past the list, or a candle with no time, gives
                // an empty label.
                xAxis.setValueFormatter(new IAxisValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, AxisBase axis) {
                        if (candles.size() > value) {
                            final Candle candle = candles.get((int) value);
                            if (candle != null) {
                                Date candleTime = null;

                                try {
                                    // A failing getTime is logged and treated as having no time.
                                    candleTime = candle.getTime();

                                } catch (Exception e) {
                                    e.printStackTrace();

                                }
                                if (candleTime == null) {
                                    return "";
                                }
                                return (candle.isClosed() ? dateTimeFormat.format(candleTime) : shortDateFormat.format(candleTime));
                            }
                        }
                        return "";
                    }
                });
                xAxis.setGranularity(1f);
                xAxis.setAxisMinimum(0);

                // The axis runs from 0 to seven past the last index, as in the sub-charts, so the
                // three charts line up. candleCount records the size for the scale listener.
                xAxis.setAxisMaximum(candles.size() + 7);
                candleCount = candles.size();

                YAxis rightAxis = mIndicatorsChart.getAxisRight();
                rightAxis.setValueFormatter(new IAxisValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, AxisBase axis) {
                        // Prices on the right axis are formatted by AppUtils.formatRounded.
                        return AppUtils.formatRounded(value);
                    }
                });
                // At least 60 candles stay visible, the y range follows the visible data, and the
                // x axis starts zoomed five times.
                mIndicatorsChart.setVisibleXRangeMinimum(60);
                mIndicatorsChart.setAutoScaleMinMaxEnabled(true);
                mIndicatorsChart.zoom(5, 0, 0, 0);

                // combinedData is emptied and refilled, not replaced, before being set on the
                // chart again.
                combinedData.clearValues();
                if (selectedInterval != null && selectedInterval.equalsIgnoreCase("linear")) {
                    IndicatorChartHelper.updateMainLineData(context, combinedData, candles, false);
                } else {
                    IndicatorChartHelper.updateCandleData(context, combinedData, candles, false);
                }
                mIndicatorsChart.setData(combinedData);
                // Centres the view on the candle count, just past the newest candle.
                mIndicatorsChart.centerViewTo(candles.size(), 60, YAxis.AxisDependency.LEFT);
            }
        }
    }

    @Override
    public void hideReduceOnly() {
        // The alt copy is hidden even when the main row is unbound. The container is recomputed
        // only when the main row exists.
        if (mAltReduceOnlyView != null) {
            mAltReduceOnlyView.setVisibility(View.GONE);
        }
        if (mReduceOnlyView != null) {
            mReduceOnlyView.setVisibility(View.GONE);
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
        // Skipped while the views are unbound.
        if (mSubIndicators2ValuesContainer == null) {
            return;
        }
        ArrayList<Pair<String, String>> itemNames = new ArrayList<Pair<String, String>>();

        if (indicators != null && !indicators.isEmpty()) {
            // Old value views are removed only when new indicators arrive. With no indicators,
            // clearSubIndicatorValues below removes them instead.
            mSubIndicators2ValuesView.removeAllViews();
            for (Indicator indicator : indicators) {
                // Each indicator supplies label and colour pairs for candle index pos; a null list
                // from one indicator is skipped.
                ArrayList<Pair<String, String>> iv = indicator.getTooltipItems(pos);
                if (iv != null) {
                    itemNames.addAll(iv);
                }
            }
            for (Pair<String, String> item : itemNames) {
                // Inflated with no parent, so the layout parameters of the item's XML root are not
                // applied.
                final View valueItemView = getLayoutInflater().inflate(R.layout.indicator_value_layout, null, false);
                TextView valueView = (TextView) valueItemView.findViewById(R.id.indicatorValue);
                valueView.setText(item.first);
                // The second value must be a colour string that Color.parseColor accepts, such as
                // "#RRGGBB". An empty or null value falls back to the theme's secondary text
                // colour.
                if(item.second != null && !item.second.isEmpty()) {
                    valueView.setTextColor(Color.parseColor(item.second));
                } else {
                    valueView.setTextColor(AppUtils.resolveThemeColor(context, R.attr.textSecondaryColor));
                }
                mSubIndicators2ValuesView.addView(valueItemView);
            }
        }
        // When there are no items at all, the row is emptied and hidden.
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
        // Disabled boxes and their labels are greyed and their rows made non-clickable.
        // enablePostOnly restores the primary tint and the theme's text colour.
        if (mAltPostOnlyValue != null) {
            mAltPostOnlyValue.setEnabled(false);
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
        // A null mode or sub-mode leaves every control unchanged.
        if (mode != null && subMode != null) {
            if (mode.equalsIgnoreCase("candle_stick")) {
                // selectedInterval must be a valid index into ChartConstants.intervals, or this
                // throws.
                final String intervalPeriod = ChartConstants.intervals[selectedInterval];
                mChartIntervalButton.setText(intervalPeriod);
                mChartIntervalButton.setSelected(true);
                // Candle and line modes show the interval picker, the full-screen button and, if
                // the flag allows, the indicators button. They hide the depth toggles and the
                // order-state spinner.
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
                // Depth mode hides the interval, indicator and full-screen controls and shows the
                // order book and open trades toggles. It selects the toggle named by subMode, and
                // an unknown subMode leaves their selection unchanged.
                mChartIntervalButtonContainer.setVisibility(View.GONE);
                mShowChooseIndicatorsViewButtonContainer.setVisibility(View.GONE);
                mChartOrderBookButtonContainer.setVisibility(View.VISIBLE);
                mChartOpenTradesButtonContainer.setVisibility(View.VISIBLE);
                mChartFullScreenButtonContainer.setVisibility(View.GONE);
                mOrderStateSpinner.setVisibility(View.GONE);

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
                // Orders mode shows only the order-state spinner among these controls.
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

            // This runs after every branch, so the indicators button stays hidden whenever the
            // flag is false, including for an unknown mode.
            if (!showIndicatorsChartButton) {
                mShowChooseIndicatorsViewButtonContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showAlert(String message) {
        DialogHelper.showCancelableDialog(context, context.getString(R.string.attention), message, false);
    }

    @Override
    public void setContentPadding(int padding) {
        // Forwards the value to OrderViews.setProgress on the current order panel, if there is
        // one.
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

        // Same flow as setSubIndicatorValues, for the main chart's value row. An empty result
        // calls clearMainIndicators.
        if (indicators != null && !indicators.isEmpty()) {
            mMainIndicatorsValuesView.removeAllViews();
            for (Indicator indicator : indicators) {
                ArrayList<Pair<String, String>> iv = indicator.getTooltipItems(pos);
                if (iv != null) {
                    itemNames.addAll(iv);
                }
            }
            for (Pair<String, String> item : itemNames) {
                final View valueItemView = getLayoutInflater().inflate(R.layout.indicator_value_layout, null, false);
                TextView valueView = (TextView) valueItemView.findViewById(R.id.indicatorValue);
                valueView.setText(item.first);
                if(item.second != null && !item.second.isEmpty()) {
                    valueView.setTextColor(Color.parseColor(item.second));
                } else {
                    valueView.setTextColor(AppUtils.resolveThemeColor(context, R.attr.textSecondaryColor));
                }
                mMainIndicatorsValuesView.addView(valueItemView);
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
            // 1.5 shows "(1.50)". 0.1234567 is first cut to eight places, then the pattern keeps
            // two to five decimals rounding toward zero, giving "(0.12345)". On failure the old
            // text stays.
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
        // Hides the alt container and both time-in-force spinners.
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
        // Resource id 0 clears the image.
        mCurrencyIcon.setImageResource(0);
        mCurrencyIcon.setVisibility(View.GONE);
        mCurrency.setText("");
        mChartIcon.setVisibility(View.GONE);
    }

    @Override
    public void showRetryDialog(final TriggerInfo trigger, String message) {
        // Accepting cancels the given order and refreshes through the presenter.
        DialogHelper.showAcceptCancelDialog(context, context.getString(R.string.attention), message, new MaterialDialog.SingleButtonCallback() {

            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                presenter.cancelOrderAndRefresh(trigger);
            }
        });
    }

    @Override
    public void setUnits(ArrayList<String> units) {

        // The Done key on the coin field submits the typed symbol, closes the entry and hides the
        // keyboard. Other actions are not consumed.
        mCoinEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String textStr = v.getText().toString();
                    presenter.selectSymbol(textStr);
                    presenter.closeCoinEntry();

                    mCoinEditText.clearFocus();

                    clearCoinFocus();

                    return true;
                }
                return false;
            }
        });

        // Removes any colour filter from the field's background drawable.
        mCoinEditText.getBackground().clearColorFilter();

        mCoinEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The write hint shows only while the coin field is empty.
                if (mCoinEditText.getText().toString().isEmpty()) {
                    mWriteHintLabel.setVisibility(View.VISIBLE);
                } else {
                    mWriteHintLabel.setVisibility(View.GONE);
                }
            }
        });

        // Returning false lets the field still take focus and place the cursor. showDismissKeyboard
        // runs for every touch event, not once per tap.
        mCoinEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                presenter.showDismissKeyboard();
                return false;
            }
        });

        // setUnits also hides the fee label.
        mFeeLabel.setVisibility(View.GONE);

        // Done on the units field clears focus, which makes the focus listener below send the
        // text. The presenter is then told that editing has ended.
        mUnitsValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    mUnitsValue.clearFocus();
                    AppUtils.hideKeyboard(getActivity(), mUnitsValue);

                    if (presenter != null) {
                        presenter.setEditingUnits(false);
                    }

                    return true;
                }
                return false;
            }
        });

        mUnitsValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View unitsView, boolean b) {
                // Losing focus is the moment the typed units reach the presenter.
                if (!b) {
                    String pctString = mUnitsValue.getText().toString();
                    presenter.setUnitsFromText(pctString);
                }

                // The editing flag follows focus and is true while the field holds it.
                if (presenter != null) {
                    presenter.setEditingUnits(b);
                }
            }
        });

        // The price-like fields below follow one pattern. Done clears focus and hides the
        // keyboard, and losing focus sends the raw text to the matching presenter parser: trigger
        // price, trailing percent, stop price, trailing offset, limit price or total.
        mTriggerPriceValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    mTriggerPriceValue.clearFocus();
                    AppUtils.hideKeyboard(getActivity(), mTriggerPriceValue);
                    return true;
                }
                return false;
            }
        });

        mTriggerPriceValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View priceView, boolean b) {
                if (!b) {
                    String triggerPriceString = mTriggerPriceValue.getText().toString();
                    presenter.setTriggerPriceFromText(triggerPriceString);
                }
            }
        });

        mTrailingStopOffsetValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    mTrailingStopOffsetValue.clearFocus();
                    AppUtils.hideKeyboard(getActivity(), mTrailingStopOffsetValue);
                    return true;
                }
                return false;
            }
        });

        // This field's text goes to setTrailingPercentFromText.
        mTrailingStopOffsetValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View priceView, boolean b) {
                if (!b) {
                    String trailingPriceString = mTrailingStopOffsetValue.getText().toString();
                    presenter.setTrailingPercentFromText(trailingPriceString);
                }
            }
        });

        // The offset field's currency label is shown and set to "%".
        mTrailingOffsetSymbol.setVisibility(View.VISIBLE);
        mTrailingOffsetSymbol.setText("%");

        mStopPriceValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    mStopPriceValue.clearFocus();
                    AppUtils.hideKeyboard(getActivity(), mStopPriceValue);
                    return true;
                }
                return false;
            }
        });

        mStopPriceValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View priceView, boolean b) {
                if (!b) {
                    String stopPriceString = mStopPriceValue.getText().toString();
                    presenter.setStopPrice(stopPriceString);
                }
            }
        });

        mTrailingOffsetPriceValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    mTrailingOffsetPriceValue.clearFocus();
                    AppUtils.hideKeyboard(getActivity(), mTrailingOffsetPriceValue);
                    return true;
                }
                return false;
            }
        });

        mTrailingOffsetPriceValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View priceView, boolean b) {
                if (!b) {
                    String trailingPriceString = mTrailingOffsetPriceValue.getText().toString();
                    presenter.setTrailingOffsetFromText(trailingPriceString);
                }
            }
        });

        mPriceValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    mPriceValue.clearFocus();
                    AppUtils.hideKeyboard(getActivity(), mPriceValue);
                    return true;
                }
                return false;
            }
        });

        mPriceValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View priceView, boolean b) {
                if (!b) {
                    String priceString = mPriceValue.getText().toString();
                    presenter.setLimitPriceFromText(priceString);
                }
            }
        });

        mTotalValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    mTotalValue.clearFocus();
                    AppUtils.hideKeyboard(getActivity(), mTotalValue);

                    if (presenter != null) {
                        presenter.setEditingTotal(false);
                    }

                    return true;
                }

                return false;
            }
        });

        // The total field works like units: losing focus sends the text, and the editing flag
        // follows focus.
        mTotalValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View totalView, boolean b) {
                if (!b) {
                    String totalString = mTotalValue.getText().toString();
                    presenter.setTotalFromText(totalString);
                }

                if (presenter != null) {
                    presenter.setEditingTotal(b);
                }
            }
        });

        // On a fresh form the inputs are empty and the price displays show eight zero decimals
        // until real prices arrive.
        mUnitsValue.setText("");
        mTriggerPriceValue.setText("");
        mStopPriceValue.setText("");
        mPriceValue.setText("");
        mTotalValue.setText("");

        mLastValue.setText("0.00000000");
        mLastFiatValue.setText("");

        mBidValue.setText("0.00000000");
        mBidFiatValue.setText("");

        mAskValue.setText("0.00000000");
        mAskFiatValue.setText("");

        mMarkPriceValue.setText("0.00000000");
        mIndexPriceValue.setText("0.00000000");

        mAmountValue.setText("(0.00)");


        ArrayAdapter<String> argAdapter = new ArrayAdapter<String>(context, R.layout.spinner_sell_units_main_item, units);
        argAdapter.setDropDownViewResource(R.layout.spinner_sell_units_layout);
        mUnitsSpinner.setAdapter(argAdapter);
        // The even-if-unchanged listener means choosing the same preset again still reapplies it
        // through applyPercentIndex.
        mUnitsSpinner.setOnItemSelectedEvenIfUnchangedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                presenter.applyPercentIndex(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        try {
            Drawable drawable = getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult);
            int backgroundColor = AppUtils.resolveThemeColor(context, R.attr.backgroundPrimaryColor);

            DrawableCompat.setTint(drawable, backgroundColor);
            mUnitsSpinner.setPopupBackgroundDrawable(drawable);
        } catch (Exception e) {
        }


        // setUnits shows the slider and its label unconditionally; hideSeekBar can hide them
        // afterwards.
        mSeekBarContainer.setVisibility(View.VISIBLE);
        mTotalPercentageLabel.setVisibility(View.VISIBLE);


        View.OnTouchListener clickListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // getActionMasked strips the pointer index from the action. Only DOWN acts; the
                // other cases only log.
                switch (MotionEventCompat.getActionMasked(event)) {
                    case MotionEvent.ACTION_DOWN:

                        Log.d("TOUCH", "Action was DOWN");

                        // The cast unboxes the Float tag set below. A step view without a Float
                        // tag would throw here.
                        float pctValue = (float) v.getTag();
                        pendingPercentage = pctValue;
                        // -3 means three seek updates must arrive before pageIndex climbs back to
                        // 0. If onStopTrackingTouch runs before then, it re-applies
                        // pendingPercentage. Returning false leaves the touch unconsumed, so the
                        // step button still gets the rest of the gesture.
                        pageIndex = -3;

                        mSeekBar.setProgress(pctValue);

                        return false;
                    case MotionEvent.ACTION_MOVE:

                        Log.d("TOUCH", "Action was MOVE");

                        return false;
                    case MotionEvent.ACTION_UP:

                        Log.d("TOUCH", "Action was UP");

                        return false;
                    case MotionEvent.ACTION_CANCEL:

                        Log.d("TOUCH", "Action was CANCEL");

                        return false;
                    case MotionEvent.ACTION_OUTSIDE:
                        Log.d("TOUCH", "Movement occurred outside bounds of current screen element");

                        return false;
                    default:
                        return false;
                }
            }
        };


        // Each tag holds the percentage its step jumps to: 0, 25, 50, 75 or 100.
        mSeekBarStep1Button.setTag(Float.valueOf(0f));
        mSeekBarStep1Button.setOnTouchListener(clickListener);

        mSeekBarStep2Button.setTag(Float.valueOf(25f));
        mSeekBarStep2Button.setOnTouchListener(clickListener);

        mSeekBarStep3Button.setTag(Float.valueOf(50f));
        mSeekBarStep3Button.setOnTouchListener(clickListener);

        mSeekBarStep4Button.setTag(Float.valueOf(75f));
        mSeekBarStep4Button.setOnTouchListener(clickListener);

        mSeekBarStep5Button.setTag(Float.valueOf(100f));
        mSeekBarStep5Button.setOnTouchListener(clickListener);


        // The library replaces ${PROGRESS} with the current value, so the bubble reads, for
        // example, "50%".
        mSeekBar.setIndicatorTextFormat("${PROGRESS}%");


        mSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                // re-apply a step value that was overridden while the seek bar was moving
                if (pageIndex < 0 && pendingPercentage >= 0.0f) {
                    mSeekBar.setProgress(pendingPercentage);
                }

                // Both values are reset whether or not a step value was re-applied, so the next
                // drag starts with nothing pending.
                pageIndex = 0;
                pendingPercentage = -1;
            }

            @Override
            public void onSeeking(SeekParams seekParams) {
                boolean fromUser = seekParams.fromUser;
                pageIndex++;

                mSeekBarAux.setProgress(mSeekBar.getProgress());

                // getProgress returns an int, so the division truncates: a progress of 68 gives 68
                // / 25 = 2, and 2 × 25 = 50.
                float progress = (mSeekBar.getProgress() / 25) * 25;
                mSeekBarAux2.setProgress(progress);

                // The label and the presenter both get the main slider's value on every update,
                // whatever its source.
                mTotalPercentageLabel.setText(mSeekBar.getProgress() + "%");

                if (presenter != null) {
                    presenter.setPresetPercent(mSeekBar.getProgress());
                }
            }
        });


        // A left swipe on the sell info card hides it; other directions are ignored.
        mSellInfoView.setOnTouchListener(new GestureTouchListener(context) {
            @Override
            public void onSwipeLeft() {
                hideSellInfoView();
            }

            @Override
            public void onSwipeRight() {
            }

            @Override
            public void onSwipeUp() {
            }

            @Override
            public void onSwipeDown() {
            }
        });


        if(smallDevice) {
            applyTextSizes();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The host must be a MainRDActivity, or this cast throws.
        activity = (MainRDActivity) getActivity();
        // Applies the app locale to the activity's base context before anything formats text.
        AppUtils.applyLocale(activity.getBaseContext());

        // The number patterns are applied here, not in the constructor; the field comments give
        // their ranges.
        decimalFormat.setRoundingMode(RoundingMode.DOWN);
        decimalFormat.applyPattern("0.00#######");

        priceFormat.setRoundingMode(RoundingMode.DOWN);
        priceFormat.applyPattern("0.########");

        // The presenter is created before loadSymbolState and before the flag is set. From here
        // on, the handlers that use it without a null check can run.
        presenter = new OrderFormPresenter(this, context, activity, this);
        presenter.loadSymbolState();

        initialized = true;


        // Line breaks in the alt labels become spaces, so each label's text reads on one line.
        mAltPostOnlyLabel.setText(mAltPostOnlyLabel.getText().toString().replace("\n", " "));
        mAltReduceOnlyLabel.setText(mAltReduceOnlyLabel.getText().toString().replace("\n", " "));
        mAltHiddenLabel.setText(mAltHiddenLabel.getText().toString().replace("\n", " "));
        mAltCloseOnTriggerLabel.setText(mAltCloseOnTriggerLabel.getText().toString().replace("\n", " "));
        mAltBestBidOfferLabel.setText(mAltBestBidOfferLabel.getText().toString().replace("\n", " "));
    }

    public void setPair(String marketName, String symbol) {
        // There is no presenter null check, so callers must wait until onActivityCreated has run.
        // The coin field is filled after the presenter call.
        presenter.selectMarket(marketName, symbol);
        mCoinEditText.setText(symbol);
    }

    @Override
    public void showChartView(String chartView, String subView) {

        // A null view type or an unbound container does nothing.
        if (mChartContainer == null || chartView == null) {
            return;
        }

        // Candle and line views share the chart container; depth and orders each hide it.
        if (chartView.equalsIgnoreCase("candle_stick")) {
            mChartContainer.setVisibility(View.VISIBLE);
            mChartCandleButton.setSelected(true);
            mChartLineButton.setSelected(false);

            mDepthContainer.setVisibility(View.GONE);
            mChartDepthButton.setSelected(false);

            mOrdersContainer.setVisibility(View.GONE);
            mChartOrdersButton.setSelected(false);
        } else if (chartView.equalsIgnoreCase("linear")) {
            mChartCandleButton.setSelected(false);

            mChartContainer.setVisibility(View.VISIBLE);
            mChartLineButton.setSelected(true);

            mDepthContainer.setVisibility(View.GONE);
            mChartDepthButton.setSelected(false);

            mOrdersContainer.setVisibility(View.GONE);
            mChartOrdersButton.setSelected(false);
        } else if (chartView.equalsIgnoreCase("depth")) {
            mChartContainer.setVisibility(View.GONE);
            mChartCandleButton.setSelected(false);
            mChartLineButton.setSelected(false);

            mDepthContainer.setVisibility(View.VISIBLE);
            // subView must be non-null in depth mode.
            if (subView.equalsIgnoreCase("orderbook")) {
                mOrderbookContainer.setVisibility(View.VISIBLE);
                mOpenTradesContainer.setVisibility(View.GONE);

                // On small devices the depth box is cropped to the space left below: the scroll
                // view height minus the sum of the two tops, but at least 100 dp. An 1800 px
                // scroll view with tops of 300 and 900 gives 600 px. Before layout all three read
                // 0, so the 100 dp floor applies.
                if (smallDevice) {
                    int mainScrollViewHeight = mMainSrollView.getHeight();
                    int enhancedChartViewContainerTop = mEnhancedChartViewContainer.getTop();
                    int bottomViewTop = mBottomView.getTop();
                    int calcHeight = bottomViewTop + enhancedChartViewContainerTop;
                    int croppedDepthHeight = Math.max(AppUtils.dpToPx(100), mainScrollViewHeight - calcHeight);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mDepthContainer.getLayoutParams();
                    params.height = croppedDepthHeight;
                    mDepthContainer.setLayoutParams(params);
                }
            } else if (subView.equalsIgnoreCase("open_trades")) {
                mOrderbookContainer.setVisibility(View.GONE);
                mOpenTradesContainer.setVisibility(View.VISIBLE);

                if (smallDevice) {
                    // New params replace the old ones, dropping any RelativeLayout rules and
                    // margins they held, and let the box fill its parent.
                    mDepthContainer.setLayoutParams(new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT));
                }
            }

            mChartDepthButton.setSelected(true);

            mOrdersContainer.setVisibility(View.GONE);
            mChartOrdersButton.setSelected(false);
        } else if (chartView.equalsIgnoreCase("orders")) {
            mChartContainer.setVisibility(View.GONE);
            mChartCandleButton.setSelected(false);
            mChartLineButton.setSelected(false);

            mDepthContainer.setVisibility(View.GONE);
            mChartDepthButton.setSelected(false);

            mOrdersContainer.setVisibility(View.VISIBLE);
            mChartOrdersButton.setSelected(true);

            // The orders box is cropped the same way, with a 200 dp floor.
            if (smallDevice) {
                int mainScrollViewHeight = mMainSrollView.getHeight();
                int enhancedChartViewContainerTop = mEnhancedChartViewContainer.getTop();
                int bottomViewTop = mBottomView.getTop();
                int calcHeight = bottomViewTop + enhancedChartViewContainerTop;
                int croppedOrdersHeight = Math.max(AppUtils.dpToPx(200), mainScrollViewHeight - calcHeight);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mOrdersContainer.getLayoutParams();
                params.height = croppedOrdersHeight;

                mOrdersContainer.setLayoutParams(params);
            }
        }
    }

    @Override
    public void showUsdtMarketWarning() {
        // The message is formatted with "USDT" as its argument. The accept dialog has no callback.
        String message = String.format(context.getString(R.string.show_trading_btc_on_usdt_market), "USDT");
        DialogHelper.showAcceptDialog(context, context.getString(R.string.attention), message, null);
    }

    @Override
    public void showStopPriceView() {
        if (mStopPriceView != null) {
            mStopPriceView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * canCancelOrder, canReplaceOrder and canDeleteOrder return false while the order container is
     * unbound or no presenter exists. Otherwise the presenter's open, filled or closed order
     * handler decides.
     */
    public boolean canCancelOrder(TriggerInfo orderEvent) {
        if (mOrderInfoContainerView != null && presenter != null) {
            return presenter.onOpenOrderEvent(orderEvent);
        }
        return false;
    }

    @Override
    public void showInfoMessage(String message) {
        DialogHelper.showCancelableDialog(context, context.getString(R.string.attention), message, false);
    }

    @Override
    public void setCurrency(String iconCurrencyTx, String currencyTx) {
        if (iconCurrencyTx != null) {
            // Names are lower-cased, and a leading digit gets an underscore: "3abc" becomes
            // "_3abc".
            String iconName = iconCurrencyTx.toLowerCase();
            if (iconName != null && !iconName.isEmpty() && Character.isDigit(iconName.charAt(0))) { // resource names may not start with a digit
                iconName = "_" + iconName;
            }
            // In night mode, EUR and USD use the eur_w and usd_w images instead.
            if (iconName.equalsIgnoreCase("EUR") && AppPreferences.getInstance(context).isNightModeEnabled()) {
                iconName = "eur_w";
            } else if (iconName.equalsIgnoreCase("USD") && AppPreferences.getInstance(context).isNightModeEnabled()) {
                iconName = "usd_w";
            }
            // An empty or null path hides the coin icon. The chart icon is still shown whenever an
            // icon name was given.
            final String uri = AppUtils.getCoinPngPath(iconName, context);

            if (uri != null && !uri.isEmpty()) {
                Glide.with(context).load(uri).into(mCurrencyIcon);
                mCurrencyIcon.setVisibility(View.VISIBLE);
            } else {
                mCurrencyIcon.setVisibility(View.GONE);
            }
            mChartIcon.setVisibility(View.VISIBLE);
        } else {
            mCurrencyIcon.setVisibility(View.GONE);
        }

        if (currencyTx != null) {
            mCurrency.setText(currencyTx);
        } else {
            mCurrency.setText("");
        }
    }

    @Override
    public void setMenuIcon(String url) {
        if (customIconItem != null) {

            // Loading is asynchronous. The item is set and shown only when the bitmap arrives,
            // after re-checking the item, because the menu may have been rebuilt in between.
            Glide.with(context).asBitmap()
                    .load(url)
                    .apply(RequestOptions.circleCropTransform())
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            if (customIconItem != null) {
                                BitmapDrawable customIcon = new BitmapDrawable(getResources(), resource);
                                customIconItem.setIcon(customIcon);
                                customIconItem.setVisible(true);
                            }

                        }
                    });
        }
    }

    @Override
    public void setMarketBalance(double marketBalance, String marketSymbol) {
        try {
            // The balance row is hidden only when the balance is 0 and the symbol is null at the
            // same time.
            if (marketBalance == 0 && marketSymbol == null) {
                mCurrentMarketBalance.setVisibility(View.GONE);
            } else {
                BigDecimal defaultBigDecimal = new BigDecimal(marketBalance);
                BigDecimal formatedBigDecimal = defaultBigDecimal.setScale(8, RoundingMode.HALF_DOWN);
                DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
                decimalFormat.setRoundingMode(RoundingMode.DOWN);

                // "₮" gets exactly two decimals and other symbols get two to six. 12.3456789 shows
                // "(12.34₮)" with "₮" and "(12.345678S)" with another symbol S. Both round toward
                // zero after the HALF_DOWN cut to eight places.
                if (marketSymbol != null && marketSymbol.equalsIgnoreCase("₮")) {
                    decimalFormat.applyPattern("0.00");
                } else {
                    decimalFormat.applyPattern("0.00####");
                }
                StringBuilder result = new StringBuilder();
                result.append("(")
                        .append(decimalFormat.format(formatedBigDecimal))
                        .append(marketSymbol)
                        .append(")");

                mCurrentMarketBalance.setText(result.toString());
                mCurrentMarketBalance.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {

        }
    }

    @Override
    public void setAskPrice(double askPrice, int priceScale, boolean isInit, String fiatValue) {
        final String text = AppUtils.formatPrice(askPrice, priceScale);

        // The view changes only when the formatted text differs, ignoring case, so repeated ticks
        // at the same price do not flash.
        if (mAskValue != null && !(mAskValue.getText().toString().equalsIgnoreCase(text))) {
            // With isInit the text fades out over 150 ms, is swapped, then fades in over 150 ms.
            // The end action re-checks the view in case it was unbound meanwhile. Otherwise the
            // text is set at once.
            if (isInit) {
                mAskValue.animate()
                        .alpha(0)
                        .setDuration(150)
                        .withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                if (mAskValue != null) {
                                    mAskValue.setText(text);
                                    mAskValue.animate()
                                            .setDuration(150)
                                            .alpha(1)
                                            .start();
                                }
                            }
                        })
                        .start();
            } else {
                mAskValue.setText(text);
            }

        }

        // The fiat line follows the same rule; a null or empty fiat value clears it.
        if (mAskFiatValue != null) {
            if (fiatValue != null && !fiatValue.isEmpty()) {
                if (!(mAskFiatValue.getText().toString().equalsIgnoreCase(fiatValue))) {
                    if (isInit) {
                        mAskFiatValue.animate()
                                .alpha(0)
                                .setDuration(150)
                                .withEndAction(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mAskFiatValue != null) {
                                            mAskFiatValue.setText(fiatValue);
                                            mAskFiatValue.animate()
                                                    .setDuration(150)
                                                    .alpha(1)
                                                    .start();
                                        }
                                    }
                                })
                                .start();
                    } else {
                        mAskFiatValue.setText(fiatValue);
                    }
                }
            } else {
                mAskFiatValue.setText("");
            }
        }
    }

    public boolean canReplaceOrder(TriggerInfo orderEvent) {
        if (mOrderInfoContainerView != null && presenter != null) {
            return presenter.onOrderFilledEvent(orderEvent);
        }
        return false;
    }

    @Override
    public void hideAltOptions() {
        if(mAltOptionsView != null) {
            mAltOptionsView.setVisibility(View.GONE);
        }
    }

    public boolean canDeleteOrder(TriggerInfo orderEvent) {
        if (mOrderInfoContainerView != null && presenter != null) {
            return presenter.onClosedOrderEvent(orderEvent);
        }
        return false;
    }

    @Override
    public void showCandleDetails(int index, Candle candle, Candle prevCandle) {
        if (mEnhancedChartDetailInfoContainer != null) {
            // A null candle leaves the box as it was.
            if (candle != null) {
                mEnhancedChartDetailInfoContainer.setVisibility(View.VISIBLE);

                String dateStr = "";
                // A failing getTime is logged, and the date row is then hidden.
                try {
                    Date date = candle.getTime();
                    dateStr = dateFormat.format(date);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                if (dateStr != null && !dateStr.isEmpty()) {
                    mChartDetailInfoDateValue.setVisibility(View.VISIBLE);
                    mChartDetailInfoDateValue.setText(dateStr);
                } else {
                    mChartDetailInfoDateValue.setVisibility(View.GONE);
                }

                mChartDetailInfoOpenValue.setText(AppUtils.formatDefault(candle.getOpen()));
                mChartDetailInfoHighValue.setText(AppUtils.formatDefault(candle.getHigh()));
                mChartDetailInfoLowValue.setText(AppUtils.formatDefault(candle.getLow()));
                mChartDetailInfoCloseValue.setText(AppUtils.formatDefault(candle.getClose()));

                // The starting "-" serves both as the placeholder when there is no previous candle
                // and as the sign of a fall. A close of 105 after 100 gives (105 / 100 − 1) × 100
                // = 5, coloured green with a "+" prefix. A close of 95 after 100 gives (1 − 95 /
                // 100) × 100 = 5, coloured red and keeping the "-". The number is formatted by
                // AppUtils.formatNumberPrecision with precision 2 and followed by "%".
                String changePercentString = "-";
                if (prevCandle != null) {
                    double priceChange = 0;
                    double currentPrice = candle.getClose();
                    double lastPrice = prevCandle.getClose();
                    if (currentPrice >= lastPrice) {
                        priceChange = (currentPrice / lastPrice) - 1;

                        priceChange *= 100;

                        mChartDetailInfoChangePerValue.setTextColor(AppUtils.resolveThemeColor(context, R.attr.positiveGreen));
                        changePercentString = "+";
                    } else {
                        priceChange = 1 - (currentPrice / lastPrice);

                        priceChange *= 100;

                        mChartDetailInfoChangePerValue.setTextColor(AppUtils.resolveThemeColor(context, R.attr.negativeRed));
                    }

                    changePercentString += AppUtils.formatNumberPrecision(priceChange, true, false, 2) + "%";
                }
                mChartDetailInfoChangePerValue.setText(changePercentString);

                mChartDetailInfoVolumeValue.setText(AppUtils.formatDefault(candle.getVolume()));

                // Compares the candle index with the middle of the visible x range. With 40 to 100
                // visible the middle is 70: index 50 aligns the box to the right edge, while index
                // 80 removes that rule, so the box sits on the other half from the selected
                // candle.
                boolean isRight = index < (mIndicatorsChart.getHighestVisibleX() + mIndicatorsChart.getLowestVisibleX()) / 2f;

                RelativeLayout.LayoutParams layoutParamsType = (RelativeLayout.LayoutParams) mEnhancedChartDetailInfoContainer.getLayoutParams();
                if (isRight) {
                    layoutParamsType.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                } else {
                    layoutParamsType.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                }
            }
        }
    }

    @Override
    public void hideOrderContainer() {
        if (bottomContainer != null) {
            // The panel slides down by its own height while fading. At the end it goes GONE and
            // the container is emptied, so the next showOrderInfo starts from an empty container.
            bottomContainer.animate()
                    .translationY(bottomContainer.getHeight())
                    .alpha(0.0f)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            if (bottomContainer != null) {
                                bottomContainer.setVisibility(View.GONE);
                            }
                            if (mOrderInfoContainerView != null) {
                                mOrderInfoContainerView.removeAllViews();
                            }
                        }
                    });
        }
    }

    @Override
    public void setBidPrice(double bidPrice, int priceScale, boolean isInit, String fiatValue) {
        final String text = AppUtils.formatPrice(bidPrice, priceScale);

        // Same display rules as setAskPrice, applied to the bid.
        if (mBidValue != null && !(mBidValue.getText().toString().equalsIgnoreCase(text))) {
            if (isInit) {
                mBidValue.animate()
                        .alpha(0)
                        .setDuration(150)
                        .withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                if(mBidValue != null) {
                                    mBidValue.setText(text);
                                    mBidValue.animate()
                                            .setDuration(150)
                                            .alpha(1)
                                            .start();
                                }
                            }
                        })
                        .start();
            } else {
                mBidValue.setText(text);
            }

        }

        if (mBidFiatValue != null) {
            if (fiatValue != null && !fiatValue.isEmpty()) {
                if (!(mBidFiatValue.getText().toString().equalsIgnoreCase(fiatValue))) {
                    if (isInit) {
                        mBidFiatValue.animate()
                                .alpha(0)
                                .setDuration(150)
                                .withEndAction(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mBidFiatValue != null) {
                                            mBidFiatValue.setText(fiatValue);
                                            mBidFiatValue.animate()
                                                    .setDuration(150)
                                                    .alpha(1)
                                                    .start();
                                        }
                                    }
                                })
                                .start();
                    } else {
                        mBidFiatValue.setText(fiatValue);
                    }
                }
            } else {
                mBidFiatValue.setText("");
            }
        }
    }

    @Override
    public void hideMarginTypeView() {
        if (mUpdateMarginTypeView != null) {
            mUpdateMarginTypeView.setVisibility(View.GONE);
        }
    }

    @Override
    public void disablePriceClicks() {
        // Only the last, bid and ask views become non-clickable; the mark and index price views
        // keep their click handlers.
        mLastView.setClickable(false);
        mBidView.setClickable(false);
        mAskView.setClickable(false);
    }

    public void requestOrderRefresh() {
        if (presenter != null) {
            presenter.resumeScreen();
        }
    }

    @Override
    public void showSelectCoinError() {
        DialogHelper.showCancelableDialog(context, context.getString(R.string.attention), context.getString(R.string.select_coin_before_error), false);
    }

    @Override
    public void setMarginType(String marginType) {
        // An unknown margin type leaves both buttons as they were; the panel is shown either way.
        if (mUpdateMarginTypeView != null) {
            if (marginType != null) {
                if (marginType.equalsIgnoreCase("ISOLATED")) {
                    mIsolatedTypeButton.setSelected(true);
                    mCrossTypeButton.setSelected(false);
                } else if (marginType.equalsIgnoreCase("CROSS")) {
                    mIsolatedTypeButton.setSelected(false);
                    mCrossTypeButton.setSelected(true);
                }
            }
            mUpdateMarginTypeView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setSellInfo(String info, boolean showRefreshImage, boolean showSeeOrders) {
        if (mSellInfoLabel != null) {
            // showRefreshImage selects a 200 ms fade out and in around the text swap; otherwise
            // the text changes at once.
            if (showRefreshImage) {
                mSellInfoLabel.animate()
                        .alpha(0)
                        .setDuration(200)
                        .withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                if (mSellInfoLabel != null) {
                                    mSellInfoLabel.setText(info);
                                    mSellInfoLabel.animate()
                                            .setDuration(200)
                                            .alpha(1)
                                            .start();
                                }
                            }
                        })
                        .start();
            } else {
                mSellInfoLabel.setText(info);
            }
            // When shown with the fade, the see-orders link starts fully transparent and fades in
            // after a 200 ms delay, so it appears as the label comes back. INVISIBLE keeps its
            // space when it is hidden.
            if (showSeeOrders) {
                mSellInfoSeeOrdersLabel.setVisibility(View.VISIBLE);
                if (showRefreshImage) {
                    mSellInfoSeeOrdersLabel.setAlpha(0.0f);
                    if (mSellInfoSeeOrdersLabel != null) {
                        mSellInfoSeeOrdersLabel.animate()
                                .setDuration(200)
                                .setStartDelay(200)
                                .alpha(1)
                                .start();
                    }
                }
            } else {
                mSellInfoSeeOrdersLabel.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void clearChart() {
        if (mIndicatorsChart != null) {
            mIndicatorsChart.invalidate();
            // clearValues runs only when data exists. clear and setData(null) then leave the chart
            // empty, and the main indicator value row is hidden.
            if (mIndicatorsChart.getData() != null) {
                mIndicatorsChart.clearValues();
            }
            mIndicatorsChart.clear();
            mIndicatorsChart.setData(null);
            mMainIndicatorsValuesContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void setupOrderBookChart() {
        if (mOrderBookChart != null) {
            // The value selection callbacks are empty; highlighting still follows drags.
            mOrderBookChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                @Override
                public void onValueSelected(Entry e, Highlight h) {

                }

                @Override
                public void onNothingSelected() {

                }
            });
            mOrderBookChart.setNoDataText(context.getString(R.string.loading_ellipsis));
            mOrderBookChart.getDescription().setEnabled(false);

            // enable touch gestures
            mOrderBookChart.setTouchEnabled(true);

            mOrderBookChart.setDragDecelerationFrictionCoef(0.9f);
            mOrderBookChart.setAutoScaleMinMaxEnabled(true);
            mOrderBookChart.setDrawGridBackground(false);
            mOrderBookChart.setHighlightPerDragEnabled(true);

            // Dragging, scaling, pinch and double-tap zoom are all off, so the chart shows the
            // whole book at one fixed scale.
            mOrderBookChart.setDragEnabled(false);
            mOrderBookChart.setScaleEnabled(false);
            mOrderBookChart.setPinchZoom(false);
            mOrderBookChart.setDoubleTapToZoomEnabled(false);

            // The 50 px bottom offset leaves room for the x axis labels, which sit at the bottom.
            mOrderBookChart.setViewPortOffsets(0f, 0f, 0f, 50f);

            XAxis xAxis = mOrderBookChart.getXAxis();
            xAxis.setTypeface(ResourcesCompat.getFont(context, R.font.din));
            xAxis.setTextSize(9f);
            xAxis.setTextColor(AppUtils.resolveThemeColor(context, R.attr.textPrimaryColor));
            xAxis.setDrawGridLines(false);
            xAxis.setDrawAxisLine(false);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

            YAxis yAxis = mOrderBookChart.getAxisLeft();
            yAxis.setTypeface(ResourcesCompat.getFont(context, R.font.din));
            yAxis.setTextColor(AppUtils.resolveThemeColor(context, R.attr.textPrimaryColor));
            yAxis.setAxisLineColor(com.andrognito.patternlockview.utils.ResourceUtils.getColor(context, R.color.full_transparent));
            yAxis.setDrawGridLines(true);
            yAxis.setGranularityEnabled(true);
            yAxis.setGridColor(com.andrognito.patternlockview.utils.ResourceUtils.getColor(context, R.color.grid_line_color));
            yAxis.setGridLineWidth(0.5f);
            // Left-axis labels sit inside the plot, large values are shortened by
            // LargeValueFormatter, and the axis starts at 0. The right axis is turned off.
            yAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
            yAxis.setValueFormatter(new LargeValueFormatter());
            yAxis.setAxisMinimum(0f);

            YAxis yAxisR = mOrderBookChart.getAxisRight();
            yAxisR.setEnabled(false);
        }
    }

    @Override
    public void setTrailingOffset(double trailingOffset) {
        // Same formatting as setTriggerPrice, but without the zero case, so 0 shows "0". On
        // failure the field is left unchanged.
        try {
            BigDecimal defaultBigDecimal = new BigDecimal(trailingOffset);
            BigDecimal formatedBigDecimal = defaultBigDecimal.setScale(8, RoundingMode.HALF_DOWN);
            DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
            decimalFormat.setRoundingMode(RoundingMode.DOWN);

            decimalFormat.applyPattern("0.########");

            String finalValue = decimalFormat.format(formatedBigDecimal);
            mTrailingOffsetPriceValue.setText(finalValue);
        } catch (Exception ex) {

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing arguments bundle or key leaves smallDevice false. This runs before
        // onCreateView reads the flag.
        Bundle args = getArguments();
        if (args != null) {
            smallDevice = args.getBoolean("smallDevice");
        }

        // Required for onCreateOptionsMenu and onOptionsItemSelected to be called.
        setHasOptionsMenu(true);
    }

    public void refreshTrades() {
        // Empties the open trades adapter, if one has been created.
        if (openTradesAdapter != null) {
            openTradesAdapter.clear();
        }
    }

    //region Properties

    private OrderBookAdapter openTradesAdapter;

    //endregion


    @Override
    public void showOpenTrades(ArrayList<Rate> bidRates,
                               ArrayList<Rate> askRates,
                               String currencyLabel,
                               String baseCurrencyLabel,
                               int currencyDecimals,
                               int baseCurrencyDecimals) {

        // The adapter is created on the first call and attached with a vertical layout manager;
        // later calls pass new data through setData. setHasFixedSize tells the list that its own
        // size does not depend on the adapter's contents.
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
            // After clear the chart has no data, so the next updateOrderBook builds both data sets
            // from scratch.
            mOrderBookChart.invalidate();
            mOrderBookChart.clear();

        }

    }

    @Override
    public void setSelectableMarkets(ArrayList<String> marketsStringList,
                                     int startingIndex) {
        if (mMarketSpinner != null) {
            // Same spinner setup as setMarkets, with tinting added below.
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, R.layout.spinner_fiat_main_item, marketsStringList);
            dataAdapter.setDropDownViewResource(R.layout.spinner_wallet_fiat_layout);
            mMarketSpinner.setAdapter(dataAdapter);

            mMarketSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent,
                                           View view,
                                           int position,
                                           long id) {
                    presenter.selectMarketIndex(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }

            });

            // The listener is set before the starting selection, so selecting startingIndex can
            // also reach presenter.selectMarketIndex, and presenter must already be set.
            mMarketSpinner.setSelection(startingIndex);

            try {
                Drawable drawable = getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult);
                androidx.core.graphics.drawable.DrawableCompat.setTint(drawable, AppUtils.getThemeColor(context, R.attr.backgroundPrimaryColor));
                mMarketSpinner.setPopupBackgroundDrawable(drawable);

            } catch (Exception ignored) {
            }

            // The tint change runs only when there is more than one market, and only on API 23 or
            // later, where setForegroundTintList exists. Four spinners turn transparent at once.
            // 500 ms later a Handler on the current thread's looper restores the theme's primary
            // colour, if the market spinner is still bound.
            if (marketsStringList != null && !marketsStringList.isEmpty() && marketsStringList.size() != 1) {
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
                // The market spinner is enabled only when there is more than one market.
                mMarketSpinner.setEnabled(true);
            }


        }
    }

    @Override
    public void showIntervalPopup(int selectedPeriodIndex) {
        // A new popup is built on each call, and no reference to it is kept after it is shown.
        PopupWindow pw = new PopupWindow(activity);
        LayoutInflater li = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = li.inflate(R.layout.popup_content_container, null);
        final ViewGroup container = (ViewGroup) v.findViewById(R.id.container);

        pw.setContentView(v);
        // WRAP_CONTENT is -2, so pw.getHeight() below returns -2 rather than a measured height.
        pw.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw.setOutsideTouchable(true);
        pw.setFocusable(true);

        int i = 0;
        // Adds one row per entry of ChartConstants.intervals; the row whose index equals
        // selectedPeriodIndex is marked selected.
        for (String interval : ChartConstants.intervals) {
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
                    // Selecting a row sends its index to the presenter and dismisses the popup.
                    if (presenter != null)
                        presenter.setChartInterval(finalI);


                    pw.dismiss();
                }
            });

            view.setTag(interval);

            if (i == selectedPeriodIndex) {
                pickerView.setSelected(true);

            } else {
                pickerView.setSelected(false);

            }

            container.addView(view);
            i++;

        }

        // A non-null background is what lets outside touches dismiss the popup on older Android
        // versions.
        pw.setBackgroundDrawable(new BitmapDrawable());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The x offset is three anchor widths to the left, and y is minus the anchor height
            // plus -2. A 100 × 40 px anchor gives offsets of -300 and -42.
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
            // Loads the GIF the same way as showMarginTypeLoading.
            Glide.with(context).asGif().load(R.raw.loading)
                    .into(mUpdatePositionModeLoadingImage);

        }

    }

    @Override
    public void showSellInfo() {
        if (mSellInfoView != null) {
            // The card starts one view-height below and transparent, then slides to 2 px while
            // fading in. setListener(null) drops the exit listener from hideSellInfoView, so it
            // cannot hide the card at the end of this animation.
            mSellInfoView.setVisibility(View.VISIBLE);
            mSellInfoView.setAlpha(0);
            mSellInfoView.setTranslationY(mSellInfoView.getHeight());
            mSellInfoView.animate().translationY(2).alpha(1).setListener(null);
        }

    }

    public void clearSubIndicators() {
        //Update Combined Charts
        if (mSubIndicators2Chart != null) {
            // Clears the second sub-chart and hides its value row; the data object itself is left
            // as it is.
            mSubIndicators2Chart.invalidate();
            mSubIndicators2Chart.clear();

            // The second sub-chart is cleared and loses its data.
            mSubIndicators2Chart.setData(null);

            //Update HorizontalScrollView
            mSubIndicators2ValuesContainer.setVisibility(View.GONE);

        }

    }

    @Override
    public void setupCharts() {
        if (mIndicatorsChart != null) {
            // The empty no-data text keeps the chart blank while it loads.
            mIndicatorsChart.setNoDataText("");
            mIndicatorsChart.getDescription().setEnabled(false);
            // Values are drawn only when at most five are visible. Pinch zoom and x scaling are
            // on, and y scaling is off.
            mIndicatorsChart.setMaxVisibleValueCount(5);
            mIndicatorsChart.setPinchZoom(true);
            mIndicatorsChart.setScaleEnabled(true);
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
            // The grid lines are dashed, with dashes of length 5 and gaps of 15.
            xAxis.enableGridDashedLine(5, 15, 0);
            xAxis.setYOffset(2.0f);

            YAxis leftAxis = mIndicatorsChart.getAxisLeft();
            // Only the right axis carries labels; they are drawn inside the chart, four at most.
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

            // Offsets of 20 at the top and 40 at the bottom frame the plot, and the x axis labels
            // sit at the bottom.
            mIndicatorsChart.setViewPortOffsets(0, 20, 0, 40);

            mIndicatorsChart.getAxisRight().setXOffset(5);

            mIndicatorsChart.getLegend().setEnabled(false);

            // The x scale cannot drop below 2, so the chart cannot zoom all the way out to its
            // full axis range.
            float minScaleX = 2f;
            float minScaleY = 1f;
            mIndicatorsChart.setScaleMinima(minScaleX, minScaleY);

            // Replaces the default renderer with CombinedOverlayRenderer, passing a 9 sp text size
            // converted to pixels by AppUtils.spToPx.
            mIndicatorsChart.setRenderer(new CombinedOverlayRenderer(
                    mIndicatorsChart,
                    mIndicatorsChart.getAnimator(),
                    mIndicatorsChart.getViewPortHandler(),
                    AppUtils.spToPx(context, 9),
                    context
            ));

            // The touch listener turns per-tap highlighting on when it requests a highlight and
            // off when it clears one.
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

            // Highlights are mirrored across the main chart and both sub-charts. A selected
            // entry's x is the candle index sent to presenter.selectCandle, and clearing the
            // selection goes back to the latest candle's values.
            mIndicatorsChart.setOnChartValueSelectedListener(
                    new HighlightSyncListener(
                            new HighlightSyncListener.SelectionListener() {
                                @Override
                                public void onEntrySelected(Entry entry) {
                                    if (entry != null) {
                                        int index = (int) (entry.getX());
                                        if (presenter != null)
                                            presenter.selectCandle(index);

                                    }
                                }

                                @Override
                                public void onSelectionCleared() {
                                    if (presenter != null)
                                        presenter.showLastCandleValues();
                                }
                            },
                            mIndicatorsChart,
                            mSubIndicatorsChart,
                            mSubIndicators2Chart
                    )
            );

            // Gestures on the main chart are replayed on both sub-charts, so all three scroll and
            // zoom together. The boundary and double-tap hooks are empty.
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

            // After each scale, all three x axes get the same maximum.
            // IndicatorChartHelper.getScaledPadding computes it from the main chart's x scale and
            // candleCount.
            gestureSyncer.setScaleListener(new ChartGestureSyncer.ScaleListener() {
                @Override
                public void onScale(float scaleX, float scaleY) {
                    ViewPortHandler vph = mIndicatorsChart.getViewPortHandler();
                    if (vph != null) {
                        int newMax = IndicatorChartHelper.getScaledPadding(vph.getScaleX(), candleCount);
                        mIndicatorsChart.getXAxis().setAxisMaximum(newMax);
                        mSubIndicatorsChart.getXAxis().setAxisMaximum(newMax);
                        mSubIndicators2Chart.getXAxis().setAxisMaximum(newMax);
                    }

                }
            });

            mIndicatorsChart.setOnChartGestureListener(gestureSyncer);


            // Created last. updateChart and updateIndicatorsChart need it to exist.
            combinedData = new CombinedData();

        }

    }

    @Override
    public void showOrderType() {
        if (mOrderTypeView != null) {
            mOrderTypeView.setVisibility(View.VISIBLE);
            mOrderTypeSpinner.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void setCurrencyLabels(String coinLabel) {
        // The price, trigger and stop labels all show the same coin label.
        if (mPriceCurrencyLabel != null)
            mPriceCurrencyLabel.setText(coinLabel);

        if (mTriggerPriceCurrencyLabel != null)
            mTriggerPriceCurrencyLabel.setText(coinLabel);

        if (mStopPriceCurrencyLabel != null)
            mStopPriceCurrencyLabel.setText(coinLabel);

    }

    @Override
    public void showError(String error) {
        DialogHelper.showCancelableDialog(context, context.getString(R.string.attention), error, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Removes items added earlier, then inflates the menu only while activity is set and
        // initialized is false. Otherwise the lookups below return null, and the icon and alert
        // items stay absent.
        menu.clear();

        if (activity != null && inflater != null && !initialized) {
            inflater.inflate(R.menu.sell_fragment_menu, menu);
        }

        customIconItem = menu.findItem(R.id.custom_icon_sell);

        closeMenuItem = menu.findItem(R.id.price_alerts);

        // There is no null check here, so the presenter must already exist.
        presenter.refreshMenuItems();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // smallDevice is read here; the fragment lifecycle runs onCreate, which parses it, before
        // onCreateView.
        View v;

        // Both layouts must provide the views bound below. The binding is released in onDestroy().
        if (smallDevice) {
            v = createView(inflater, container, savedInstanceState, R.layout.fragment_sell_sm_dev_rd);
        } else {
            v = createView(inflater, container, savedInstanceState, R.layout.fragment_sell_rd);
        }

        unbinder = ButterKnife.bind(this, v);

        return v;
    }

    public void setIndicators(String overlayIndicator, String secondaryIndicator) {
        if (presenter != null) {
            // Forwards both strings to presenter.selectMarket, the same call that setPair makes.
            presenter.selectMarket(overlayIndicator, secondaryIndicator);
        }
    }

    @Override
    public void showChooseIndicatorsPopup(String overlayIndicator, String secondaryIndicator, String tertiaryIndicator) {
        // The close and apply listeners capture popup; a new popup is built on each call.
        PopupWindow popup = new PopupWindow(activity);
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View popupView = layoutInflater.inflate(R.layout.popup_content_choose_indicators, null);
        ((ImageView) popupView.findViewById(R.id.closeChooseIndicatorsButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        ((TextView) popupView.findViewById(R.id.showUpdateIndicatorsViewButton)).setOnClickListener(new View.OnClickListener() {
            // Choices are sent to the presenter as they are tapped. This button only has them
            // applied and closes the popup.
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    presenter.applyIndicators();
                }
                popup.dismiss();
            }
        });
        View.OnClickListener overlayClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    // Each group allows one choice. All views in the group are deselected, then
                    // the tapped one takes the opposite of its old state. Tapping the selected
                    // indicator turns it off and sends "".
                    boolean newState = !v.isSelected();

                    // View ids are "indicator1_" plus a 1-based index, resolved by name with
                    // getIdentifier. Ids missing from the layout resolve to no view and are
                    // skipped.
                    for (int i = 1; i <= IndicatorNames.overlayIndicators.length; i++) {
                        String indicatorIdString = "indicator1_" + i;
                        TextView currentIndicatorView = popupView.findViewById(getResources().getIdentifier(indicatorIdString, "id", activity.getPackageName()));
                        if (currentIndicatorView != null) {
                            currentIndicatorView.setSelected(false);
                        }
                    }

                    v.setSelected(newState);

                    String currentIndicator = "";

                    if (newState) {
                        currentIndicator = (String) v.getTag();
                    }

                    presenter.setOverlayIndicator(currentIndicator);
                }
            }
        };
        int i = 1;

        // The i-th overlay name goes to view indicator1_i as both text and tag. It is preselected
        // when it matches overlayIndicator, ignoring case. With three names, views indicator1_1 to
        // indicator1_3 are used.
        for (String indicatorName : IndicatorNames.overlayIndicators) {
            String indicatorIdString = "indicator1_" + i;

            TextView currentIndicatorView = popupView.findViewById(getResources().getIdentifier(indicatorIdString, "id", activity.getPackageName()));

            if (currentIndicatorView != null) {
                currentIndicatorView.setTag(indicatorName);
                currentIndicatorView.setText(indicatorName);

                if (indicatorName.equalsIgnoreCase(overlayIndicator)) {
                    currentIndicatorView.setSelected(true);
                }

                currentIndicatorView.setOnClickListener(overlayClickListener);
                currentIndicatorView.setVisibility(View.VISIBLE);
            }

            i++;
        }

        // The secondary group uses the same scheme, with indicator2_ ids and
        // presenter.setSecondaryIndicator.
        View.OnClickListener volumeClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    boolean newState = !v.isSelected();

                    for (int i = 1; i <= IndicatorNames.volumeIndicators.length; i++) {
                        String indicatorIdString = "indicator2_" + i;
                        TextView currentIndicatorView = popupView.findViewById(getResources().getIdentifier(indicatorIdString, "id", activity.getPackageName()));
                        if (currentIndicatorView != null) {
                            currentIndicatorView.setSelected(false);
                        }
                    }

                    v.setSelected(newState);

                    String currentIndicator = "";

                    if (newState) {
                        currentIndicator = (String) v.getTag();
                    }

                    presenter.setSecondaryIndicator(currentIndicator);
                }
            }
        };
        int j = 1;

        for (String indicatorName : IndicatorNames.volumeIndicators) {
            String indicatorIdString = "indicator2_" + j;

            TextView currentIndicatorView = popupView.findViewById(getResources().getIdentifier(indicatorIdString, "id", activity.getPackageName()));

            if (currentIndicatorView != null) {
                currentIndicatorView.setTag(indicatorName);
                currentIndicatorView.setText(indicatorName);

                if (indicatorName.equalsIgnoreCase(secondaryIndicator)) {
                    currentIndicatorView.setSelected(true);
                }

                currentIndicatorView.setOnClickListener(volumeClickListener);
                currentIndicatorView.setVisibility(View.VISIBLE);
            }

            j++;
        }

        // The oscillator group uses the same scheme, with indicator3_ ids and
        // presenter.setTertiaryIndicator.
        View.OnClickListener oscillatorClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    boolean newState = !v.isSelected();

                    for (int i = 1; i <= IndicatorNames.oscillatorIndicators.length; i++) {
                        String indicatorIdString = "indicator3_" + i;
                        TextView currentIndicatorView = popupView.findViewById(getResources().getIdentifier(indicatorIdString, "id", activity.getPackageName()));
                        if (currentIndicatorView != null) {
                            currentIndicatorView.setSelected(false);
                        }
                    }

                    v.setSelected(newState);

                    String currentIndicator = "";

                    if (newState) {
                        currentIndicator = (String) v.getTag();
                    }

                    presenter.setTertiaryIndicator(currentIndicator);
                }
            }
        };
        int k = 1;

        for (String indicatorName : IndicatorNames.oscillatorIndicators) {
            String indicatorIdString = "indicator3_" + k;

            TextView currentIndicatorView = popupView.findViewById(getResources().getIdentifier(indicatorIdString, "id", activity.getPackageName()));

            if (currentIndicatorView != null) {
                currentIndicatorView.setTag(indicatorName);
                currentIndicatorView.setText(indicatorName);

                if (indicatorName.equalsIgnoreCase(tertiaryIndicator)) {
                    currentIndicatorView.setSelected(true);
                }

                currentIndicatorView.setOnClickListener(oscillatorClickListener);
                currentIndicatorView.setVisibility(View.VISIBLE);
            }

            k++;
        }

        popup.setContentView(popupView);
        popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        popup.setBackgroundDrawable(new BitmapDrawable());
        // From API 19 the popup is shifted 100 px left, and on small devices also 100 px up.
        if (Build.VERSION.SDK_INT >= 19) {
            int yOffset = 0;

            if (smallDevice) {
                yOffset = -100;
            }

            popup.showAsDropDown(mShowChooseIndicatorsViewButtonContainer, -100, yOffset);
        } else {
            popup.showAsDropDown(mShowChooseIndicatorsViewButtonContainer);
        }
    }

    public void clearSubIndicatorsChart() {
        // Clears the first sub-chart and its value text; the data object itself is left as it is.
        if (mSubIndicatorsChart != null) {
            mSubIndicatorsChart.invalidate();
            mSubIndicatorsChart.clear();
            mSubIndicatorsChart.setData(null);
            mSubIndicatorValue.setText("");
        }
    }

    @Override
    public void updateOrderBook(OrderBooks books) {
        if (mOrderBookChart == null) {
            setupOrderBookChart();
        }

        if (mOrderBookChart != null) {
            // Each side of the book becomes entries with the price as x and the rate's total as y.
            ArrayList<Entry> yValsBid = new ArrayList<>();
            ArrayList<Entry> yValsAsk = new ArrayList<>();

            double maxTotal = 0;

            if (books != null) {
                if (books.getBids() != null && !books.getBids().isEmpty()) {
                    maxTotal += (books.getBids().get(0).getTotal() * 1.1);
                    for (Rate rate : books.getBids()) {
                        Entry entry = new Entry((float) rate.getPrice(), (float) rate.getTotal());

                        yValsBid.add(entry);
                    }
                }

                if (books.getAsks() != null && !books.getAsks().isEmpty()) {
                    maxTotal = Math.max(maxTotal, books.getAsks().get(books.getAsks().size() - 1).getTotal() * 1.1);
                    for (Rate rate : books.getAsks()) {
                        Entry entry = new Entry((float) rate.getPrice(), (float) rate.getTotal());

                        yValsAsk.add(entry);
                    }
                }
            }
            // When the data sets exist they are refilled in place. Index 0 must hold bids and
            // index 1 asks, matching the order in which they are added below.
            if (mOrderBookChart.getData() != null &&
                    mOrderBookChart.getData().getDataSetCount() > 0) {
                LineDataSet set1;
                set1 = (LineDataSet) mOrderBookChart.getData().getDataSetByIndex(0);
                set1.setValues(yValsBid);

                set1 = (LineDataSet) mOrderBookChart.getData().getDataSetByIndex(1);
                set1.setValues(yValsAsk);

                mOrderBookChart.getData().notifyDataChanged();
                mOrderBookChart.notifyDataSetChanged();
                mOrderBookChart.invalidate();
            } else {
                // The first load builds the two sets. The second setColor call overrides the black
                // line colour with the bid or ask colour. Gradient fills need API 18; older
                // versions use a flat fill colour.
                ArrayList<ILineDataSet> dataSets = new ArrayList<>();

                LineDataSet lineDataSet = new LineDataSet(yValsBid, context.getString(R.string.bids));
                lineDataSet.setDrawIcons(false);
                lineDataSet.setColor(Color.BLACK);
                lineDataSet.setLineWidth(1f);
                lineDataSet.setDrawCircles(false);
                lineDataSet.setDrawCircleHole(false);
                lineDataSet.setValueTextSize(9f);
                lineDataSet.setDrawFilled(true);
                lineDataSet.setFormLineWidth(1f);
                lineDataSet.setFormSize(15.f);
                lineDataSet.setDrawValues(false);
                lineDataSet.setColor(ContextCompat.getColor(context, R.color.orderbook_bid_line));
                if (Utils.getSDKInt() >= 18) {
                    Drawable drawable = ContextCompat.getDrawable(context, R.drawable.fade_orderbook_bids);
                    lineDataSet.setFillDrawable(drawable);
                } else {
                    lineDataSet.setFillColor(ContextCompat.getColor(context, R.color.orderbook_bid_line));
                }
                dataSets.add(lineDataSet);

                LineDataSet lineDataSet2 = new LineDataSet(yValsAsk, context.getString(R.string.asks));
                lineDataSet2.setDrawIcons(false);
                lineDataSet2.setColor(Color.BLACK);
                lineDataSet2.setLineWidth(1f);
                lineDataSet2.setDrawCircles(false);
                lineDataSet2.setDrawCircleHole(false);
                lineDataSet2.setValueTextSize(9f);
                lineDataSet2.setDrawFilled(true);
                lineDataSet2.setFormLineWidth(1f);
                lineDataSet2.setFormSize(15.f);
                lineDataSet2.setDrawValues(false);
                lineDataSet2.setColor(ContextCompat.getColor(context, R.color.orderbook_ask_line));
                if (Utils.getSDKInt() >= 18) {
                    Drawable drawable = ContextCompat.getDrawable(context, R.drawable.fade_orderbook_asks);
                    lineDataSet2.setFillDrawable(drawable);
                } else {
                    lineDataSet2.setFillColor(ContextCompat.getColor(context, R.color.orderbook_ask_line));
                }
                dataSets.add(lineDataSet2);

                LineData lineData = new LineData(dataSets);

                mOrderBookChart.setData(lineData);
                mOrderBookChart.invalidate();
            }

            // The legend is configured and then disabled, so it is not drawn.
            Legend l = mOrderBookChart.getLegend();
            l.setForm(Legend.LegendForm.LINE);
            l.setTypeface(ResourcesCompat.getFont(context, R.font.din));
            l.setTextSize(11f);
            l.setTextColor(Color.BLACK);
            l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
            l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
            l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
            l.setDrawInside(false);
            l.setEnabled(false);
        }
    }

    @Override
    public void updateLastPrice(double lastBtcPrice, int precision, boolean animate, final String lastFiatPrice) {
        // Same display rules as setAskPrice. The view updates only when the text changes,
        // optionally with a 150 ms fade out and in, and an empty fiat value clears the fiat line.
        final String btc = AppUtils.formatPrecision(lastBtcPrice, precision);

        if (mLastValue != null && !mLastValue.getText().toString().equalsIgnoreCase(btc)) {
            if (animate) {
                mLastValue.animate().alpha(0f).setDuration(150).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        if (mLastValue != null) {
                            mLastValue.setText(btc);

                            mLastValue.animate().setDuration(150).alpha(1f).start();
                        }
                    }
                }).start();
            } else {
                mLastValue.setText(btc);
            }
        }

        if (mLastFiatValue != null) {
            if (lastFiatPrice != null && !lastFiatPrice.isEmpty()) {
                if (!mLastFiatValue.getText().toString().equalsIgnoreCase(lastFiatPrice)) {
                    if (animate) {
                        mLastFiatValue.animate().alpha(0f).setDuration(150).withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                if (mLastFiatValue != null) {
                                    mLastFiatValue.setText(lastFiatPrice);

                                    mLastFiatValue.animate().setDuration(150).alpha(1f).start();
                                }
                            }
                        }).start();
                    } else {
                        mLastFiatValue.setText(lastFiatPrice);
                    }
                }
            } else {
                mLastFiatValue.setText("");
            }
        }
    }

    @Override
    public void setMarkets(ArrayList<String> marketItems, int selectedItemIndex) {
        // Each call rebuilds the adapter and replaces the listener.
        if (mMarketSpinner != null) {
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(context, R.layout.spinner_fiat_main_item, marketItems);
            dataAdapter.setDropDownViewResource(R.layout.spinner_wallet_fiat_layout);
            mMarketSpinner.setAdapter(dataAdapter);
            mMarketSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    presenter.selectMarketIndex(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            // Selecting after the listener is attached means the initial index can reach
            // presenter.selectMarketIndex like a user choice.
            mMarketSpinner.setSelection(selectedItemIndex);
        }
    }

    @Override
    public void hideTrailingOffsetPrice() {
        if (mTrailingOffsetPriceView != null) {
            mTrailingOffsetPriceView.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideTriggerPrice() {
        if (mTriggerPriceView != null) {
            mTriggerPriceView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setSeekBarProgress(float percentage) {
        // The label shows the slider's own progress after setting it, but any percentage above 100
        // reads ">100%" whatever the slider shows.
        mSeekBar.setProgress(percentage);
        String progressString = mSeekBar.getProgress() + "%";

        if (percentage > 100) {
            progressString = ">100%";
        }

        mTotalPercentageLabel.setText(progressString);
    }

    @Override
    public int getHighlightedIndex() {
        // Returns -1 when the chart is unbound or nothing is highlighted. Otherwise it returns the
        // first highlight's x, which is the candle index.
        return mIndicatorsChart != null && mIndicatorsChart.getHighlighted() != null && mIndicatorsChart.getHighlighted().length > 0 ? (int) mIndicatorsChart.getHighlighted()[0].getX() : -1;
    }

    @Override
    public void showTotalView() {
        if (mTotalView != null) {
            mTotalView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean isReadOnly() {
        // Returns the initialized flag as last set by onActivityCreated or onHiddenChanged.
        return initialized;
    }

    @Override
    public void setPositionMode(String positionMode) {
        // A null or empty mode hides the row; otherwise the button shows the text in the selected
        // state.
        if (mPositionModeView != null) {
            if (positionMode == null || positionMode.isEmpty()) {
                mPositionModeView.setVisibility(View.GONE);
            } else {
                mPositionModeView.setVisibility(View.VISIBLE);
                mPositionModeButton.setText(positionMode);
                mPositionModeButton.setSelected(true);
            }
        }
    }

    @Override
    public void clearCoinFocus() {
        // Clears focus and hides the keyboard. The coin spinner and the symbol entry both call
        // this.
        if (mCoinEditText != null) {
            mCoinEditText.clearFocus();
            AppUtils.hideKeyboard(getActivity(), mCoinEditText);
        }
    }

    @Override
    public void setPriceAlerts(ArrayList<PriceAlert> priceAlerts) {
        if (mIndicatorsChart != null) {
            // Replaces all alerts; a null list only clears them. The chart is redrawn either way.
            mIndicatorsChart.clearPriceAlerts();
            if (priceAlerts != null) {
                for (PriceAlert priceAlert : priceAlerts) {
                    mIndicatorsChart.addPriceAlert(priceAlert);
                }
            }
            mIndicatorsChart.invalidate();
        }
    }

    @Override
    public void showPriceAlertsItem() {
        if (closeMenuItem != null) {
            closeMenuItem.setVisible(true);
        }
    }

    @Override
    public void showPostOnlyViews() {
        if (mAltPostOnlyView != null) {
            mAltPostOnlyView.setVisibility(View.VISIBLE);
        }
        if (mPostOnlyView != null) {
            mPostOnlyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hidePostOnlyViews() {
        if (mAltPostOnlyView != null) {
            mAltPostOnlyView.setVisibility(View.GONE);
        }
        if (mPostOnlyView != null) {
            mPostOnlyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideMarginIsoLoading() {
        // The loading view and its progress bar are toggled together here and in
        // showMarginIsoLoading.
        if (mEnableMarginIsoLoadingView != null) {
            mEnableMarginIsoLoadingView.setVisibility(View.GONE);
            mEnableMarginIsoLoadingImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideHiddenViews() {
        if (mAltHiddenView != null) {
            mAltHiddenView.setVisibility(View.GONE);
        }
        // The center row is recomputed only when the main hidden row exists.
        if (mHiddenView != null) {
            mHiddenView.setVisibility(View.GONE);

            updateCenterOptionsVisibility();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // After unbind the bound fields are null, so later callbacks that check them do nothing.
        // The presenter is released afterwards.
        if (unbinder != null) {
            unbinder.unbind();
        }

        if (presenter != null) {
            presenter.release();
        }
    }

    public void refreshPresenter() {
        if (presenter != null) {
            presenter.reloadAlertsAndMarkers();
        }
    }

    /**
     * Several click handlers below call the presenter without a null check; they rely on the
     * presenter already existing.
     */
    @OnClick(R.id.orderTypeInfo)
    public void onOrderTypeInfoClicked() {
        presenter.showOrderTypeInfo();
    }

    @OnClick(R.id.showChooseIndicatorsView)
    public void onShowChooseIndicatorsViewButtonClicked() {
        if (presenter != null) {
            presenter.showIndicatorSettings();
        }
    }

    @OnClick(R.id.showUpdateOptionsView)
    public void onUpdateOptionsViewButtonClicked() {
        if (presenter != null) {
            presenter.showUpdateOptions();
        }
    }

    @OnClick(R.id.closeUpdateOptionsView)
    public void onCloseUpdateOptionsViewButtonClicked() {
        if (presenter != null) {
            presenter.hideUpdateOptions();
        }
    }

    @OnClick(R.id.closeUpdateLeverageView)
    public void onCloseUpdateLeverageViewButtonClicked() {
        presenter.hideUpdateLeverage();
    }


    @OnClick(R.id.closeUpdateMarginTypeView)
    public void onCloseUpdateMarginTypeViewButtonClicked() {
        presenter.hideUpdateMarginType();
    }

    @OnClick(R.id.closeUpdatePositionModeView)
    public void onCloseUpdatePositionModeViewButtonClicked() {
        presenter.hideUpdatePositionMode();
    }


    @OnClick(R.id.positionModeView)
    public void onPositionModeButtonClicked() {
        if (presenter != null) {
            presenter.showUpdatePositionMode();
        }
    }

    @OnClick(R.id.marginTypeView)
    public void onMarginTypeButtonClicked() {
        if (presenter != null) {
            presenter.showMarginType();
        }
    }

    @OnClick(R.id.closeUpdateIndicatorsView)
    public void onCloseUpdateIndicatorsViewButtonClicked() {
        if (presenter != null) {
            presenter.closeIndicatorSettings();
        }
    }


    @OnClick(R.id.closeForceCreateIndicatorsView)
    public void onCloseCreateIndicatorViewButtonClicked() {
        if (presenter != null) {
            presenter.hideCreateIndicator();
        }
    }


    @OnClick(R.id.closeSellInfo)
    public void onCloseSellInfoButtonClicked() {
        if (presenter != null) {
            presenter.hideSellInfo();
        }
    }

    @OnClick(R.id.chartFullScreenButton)
    public void onChartFullScreenButtonClicked() {
        if (presenter != null) {
            presenter.openFullScreenChart();
        }
    }


    @OnClick(R.id.chartDepthTitleContainer)
    public void onChartDepthTitleContainerButtonClicked() {
        if (presenter != null) {
            presenter.showDepthChart();
        }
    }

    @OnClick(R.id.chartIcon)
    public void onChartIconClicked() {
        presenter.openSymbolDetails();
    }

    @OnClick(R.id.chartCandleTitleContainer)
    public void onChartCandleTitleContainerButtonClicked() {
        if (presenter != null) {
            presenter.showCandleChart();
        }
    }

    @OnClick(R.id.marketContainerView)
    public void onSelectMarketViewButtonClicked() {
        if (presenter != null) {
            presenter.showSelectMarket();
        }
    }

    @OnClick(R.id.chartIntervalButton)
    public void onChartIntervalButtonClicked() {
        if (presenter != null) {
            presenter.showIntervalPicker();
        }
    }

    @OnClick(R.id.chartLineTitleContainer)
    public void onChartLineTitleContainerButtonClicked() {
        if (presenter != null) {
            presenter.showLinearChart();
        }
    }

    @OnClick(R.id.chartOpenTradesButton)
    public void onChartOpenTradesButtonClicked() {
        if (presenter != null) {
            presenter.showOpenTrades();
        }
    }

    @OnClick(R.id.chartOrderBookButton)
    public void onChartOrderBookButtonClicked() {
        if (presenter != null) {
            presenter.showOrderBook();
        }
    }

    @OnClick(R.id.chartOrdersTitleContainer)
    public void onChartOrdersTitleContainerButtonClicked() {
        if (presenter != null) {
            presenter.showOpenOrders();
        }
    }

    @OnClick(R.id.orderTypePriceDecView)
    public void onTrailingOffsetRemoveButtonClicked() {
        presenter.decreaseTrailingOffset();
    }

    @OnClick(R.id.orderTypePriceAddView)
    public void onTrailingOffsetAddButtonClicked() {
        presenter.increaseTrailingOffset();

    }

    @OnClick(R.id.dismissKeyboardView)
    public void onDismissKeyboardView() {
        // Does the same as the coin field's Done key, except that the keyboard is not hidden here
        // through AppUtils.
        presenter.selectSymbol(mCoinEditText.getText().toString());
        presenter.closeCoinEntry();
        mCoinEditText.clearFocus();
    }

    // Quick fill: copies the shown price into the trigger, stop and limit price fields.
    @OnClick({R.id.askView, R.id.askValue})
    public void onAskViewClicked() {
        // The text is copied exactly as displayed. Before any price arrives, the fields receive
        // the placeholder zeros set by setUnits or clearForm.
        String value = mAskValue.getText().toString();
        mTriggerPriceValue.setText(value);
        presenter.setTriggerPriceFromText(value);
        mStopPriceValue.setText(value);
        presenter.setStopPrice(value);
        mPriceValue.setText(value);
        presenter.setLimitPriceFromText(value);
    }

    @OnClick({R.id.bidView, R.id.bidValue})
    public void onBidViewClicked() {
        // This handler and the three below fill the same way from the bid, last, mark and index
        // prices.
        String value = mBidValue.getText().toString();
        mTriggerPriceValue.setText(value);
        presenter.setTriggerPriceFromText(value);
        mStopPriceValue.setText(value);
        presenter.setStopPrice(value);
        mPriceValue.setText(value);
        presenter.setLimitPriceFromText(value);
    }

    @OnClick({R.id.lastView, R.id.lastValue})
    public void onLastViewClicked() {
        String value = mLastValue.getText().toString();
        mTriggerPriceValue.setText(value);
        presenter.setTriggerPriceFromText(value);
        mStopPriceValue.setText(value);
        presenter.setStopPrice(value);
        mPriceValue.setText(value);
        presenter.setLimitPriceFromText(value);
    }

    @OnClick({R.id.markPriceView, R.id.markPriceValue})
    public void onMarkPriceViewClicked() {
        String value = mMarkPriceValue.getText().toString();
        mTriggerPriceValue.setText(value);
        presenter.setTriggerPriceFromText(value);
        mStopPriceValue.setText(value);
        presenter.setStopPrice(value);
        mPriceValue.setText(value);
        presenter.setLimitPriceFromText(value);
    }

    @OnClick({R.id.indexPriceView, R.id.indexPriceValue})
    public void onIndexPriceViewClicked() {
        String value = mIndexPriceValue.getText().toString();
        mTriggerPriceValue.setText(value);
        presenter.setTriggerPriceFromText(value);
        mStopPriceValue.setText(value);
        presenter.setStopPrice(value);
        mPriceValue.setText(value);
        presenter.setLimitPriceFromText(value);
    }


    @OnClick(R.id.enableMarginIsoMarketButton)
    public void onEnableMarginIsoMarketButtonClicked() {
        presenter.enableMarginIsoMarket();
    }

    @OnClick(R.id.unitsContainerView)
    public void onUnitsContainerViewClicked() {
        // Tapping the container opens the units spinner's dropdown.
        mUnitsSpinner.performClick();
    }

    @OnClick(R.id.seeOrders)
    public void onSeeOrdersClicked() {
        presenter.showOrdersFromResult();
    }


    @OnClick(R.id.coinIcon)
    public void onSelectCoinViewClicked() {
        // Tapping the coin icon opens the coin spinner's dropdown.
        mSelectCoinSpinner.performClick();
    }

    @OnClick(R.id.buttonSubmit2)
    public void onSellButtonClicked() {
        // Clearing focus runs each field's focus listener, which sends its text to the presenter,
        // so validateAndSubmit sees every pending edit.
        mTriggerPriceValue.clearFocus();
        mStopPriceValue.clearFocus();
        mTrailingOffsetPriceValue.clearFocus();
        mTrailingStopOffsetValue.clearFocus();

        mPriceValue.clearFocus();
        mUnitsValue.clearFocus();
        mTotalValue.clearFocus();

        presenter.validateAndSubmit();
    }

    @OnClick({R.id.leverageValueView, R.id.leverageValue})
    public void onLeverageValueViewButtonClicked() {
        presenter.refreshLeverageOptions();
    }

    @OnClick(R.id.saveUpdateLeverageView)
    public void onSaveUpdateLeverageViewButtonClicked() {

        // Sends the raw text; parsing and validation are left to the presenter.
        presenter.requestLeverageChange(mLeverageUpdateValue.getText().toString());
    }

    @OnClick(R.id.saveUpdateMarginTypeView)
    public void onSaveUpdateMarginTypeViewButtonClicked() {

        // The selected button decides the mode. With neither selected the presenter receives "",
        // and it decides what to do with it.
        String marginMode = "";
        if (mCrossTypeButton.isSelected()) {
            marginMode = "CROSS";
        } else if (mIsolatedTypeButton.isSelected()) {
            marginMode = "ISOLATED";
        }
        presenter.changeMarginTypeIfNew(marginMode);
    }

    @OnClick(R.id.saveUpdatePositionModeView)
    public void onSaveUpdatePositionModeViewButtonClicked() {

        // Position mode is chosen the same way from the two position buttons.
        String positionMode = "";
        if (mOneSidedTypeButton.isSelected()) {
            positionMode = "ONE_SIDED";
        } else if (mHedgeTypeButton.isSelected()) {
            positionMode = "HEDGE";
        }
        presenter.changePositionModeIfNew(positionMode);
    }



    @OnClick({R.id.crossTypeView, R.id.crossTypeViewLabel})
    public void onCrossTypeViewButtonClicked() {
        // Toggling only changes the buttons. Nothing reaches the presenter until the save button
        // is pressed.
        if (mCrossTypeButton != null) {
            mCrossTypeButton.setSelected(true);
            mIsolatedTypeButton.setSelected(false);
        }
    }

    @OnClick({R.id.isolatedTypeView, R.id.isolatedTypeViewLabel})
    public void onIsolatedTypeViewButtonClicked() {
        if (mCrossTypeButton != null) {
            mCrossTypeButton.setSelected(false);
            mIsolatedTypeButton.setSelected(true);
        }
    }

    @OnClick({R.id.hedgeTypeView, R.id.hedgeTypeViewLabel})
    public void onHedgeTypeViewButtonClicked() {
        if (mHedgeTypeButton != null) {
            mHedgeTypeButton.setSelected(true);
            mOneSidedTypeButton.setSelected(false);
        }
    }

    @OnClick({R.id.oneSidedTypeView, R.id.oneSidedTypeViewLabel})
    public void onOneSidedTypeViewButtonClicked() {
        if (mHedgeTypeButton != null) {
            mHedgeTypeButton.setSelected(false);
            mOneSidedTypeButton.setSelected(true);
        }
    }


    @OnClick({R.id.copyHiddenLabel, R.id.copyHiddenValue})
    public void onHiddenButtonClicked() {
        // Label clicks delegate to the checkbox. Its toggle fires the listener set by
        // setOrderOptions and so reaches the presenter; the handlers below work the same way.
        mHiddenValue.performClick();
    }

    @OnClick({R.id.altHiddenView, R.id.altHiddenValue})
    public void onAltHiddenButtonClicked() {
        mAltHiddenValue.performClick();
    }

    @OnClick({R.id.copyCloseOnTriggerLabel, R.id.copyCloseOnTriggerValue})
    public void onCloseOnTriggerButtonClicked() {
        mCloseOnTriggerValue.performClick();
    }

    @OnClick({R.id.altCloseOnTriggerView, R.id.altCloseOnTriggerValue})
    public void onAltCloseOnTriggerButtonClicked() {
        mAltCloseOnTriggerValue.performClick();
    }

    @OnClick({R.id.copyBestBidOfferView, R.id.copyBestBidOfferValue})
    public void onBestBidOfferButtonClicked() {
        mBestBidOfferValue.performClick();
    }

    @OnClick({R.id.copyPostOnlyLabel, R.id.copyPostOnlyValue})
    public void onPostOnlyButtonClicked() {
        mPostOnlyValue.performClick();
    }

    @OnClick({R.id.altPostOnlyView, R.id.altPostOnlyValue})
    public void onAltPostOnlyButtonClicked() {
        mAltPostOnlyValue.performClick();
    }

    @OnClick({R.id.copyReduceOnlyLabel, R.id.copyReduceOnlyValue})
    public void onReduceOnlyButtonClicked() {
        mReduceOnlyValue.performClick();
    }

    @OnClick({R.id.altReduceOnlyView, R.id.altReduceOnlyValue})
    public void onAltReduceOnlyButtonClicked() {
        mAltReduceOnlyValue.performClick();
    }

    @OnClick({R.id.copyCloseLabel, R.id.copyCloseValue})
    public void onCloseButtonClicked() {
        mCloseValue.performClick();
    }

    @OnClick({R.id.altCloseView, R.id.altCloseValue})
    public void onAltCloseButtonClicked() {
        mAltCloseValue.performClick();
    }

    @Override
    public void hideDismissKeyboardView() {
        mDismissKeyboardView.setVisibility(View.GONE);
    }

    @Override
    public void showUnitsSpinner() {
        if (mUnitsSpinner != null) {
            mUnitsSpinner.setVisibility(View.VISIBLE);
            mUnitsArrow.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setMarketTitle(String subtitle, String title) {
        mMarketTitle.setText(title);
        mTradingMarketTitle.setText((subtitle == null || subtitle.isEmpty()) ? "" : (" / " + subtitle));
    }

    // Shows the leverage panel with up to nine preset options and wires its input listeners.
    @Override
    public void setLeverageOptions(ArrayList<String> options, String currentLeverage) {

        if (mUpdateLeverageView != null) {
            mUpdateLeverageView.setVisibility(View.VISIBLE);
            // Opens the leverage panel and shows the current value as text.
            mLeverageUpdateValue.setText(currentLeverage);

            mLeverageUpdateValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {

                    // Done and focus loss both send the text to setLeverageFromText, so pressing
                    // Done and then leaving the field can send it twice.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {

                        String leverage = mLeverageUpdateValue.getText().toString();
                        if (presenter != null) {
                            presenter.setLeverageFromText(leverage);
                        }
                        AppUtils.hideKeyboard(activity, mLeverageUpdateValue);
                        return true;
                    }

                    return false;
                }
            });

            mLeverageUpdateValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {

                    if (!b) {
                        String leverage = mLeverageUpdateValue.getText().toString();
                        if (presenter != null) {
                            presenter.setLeverageFromText(leverage);
                        }
                    }
                }
            });

            // All nine buttons are hidden first, then one button per option is labelled and shown.
            // Indexes past 8 fall to the default case and reuse button 0, relabelling it.
            mLeverageRadio0.setVisibility(View.GONE);
            mLeverageRadio1.setVisibility(View.GONE);
            mLeverageRadio2.setVisibility(View.GONE);
            mLeverageRadio3.setVisibility(View.GONE);
            mLeverageRadio4.setVisibility(View.GONE);
            mLeverageRadio5.setVisibility(View.GONE);
            mLeverageRadio6.setVisibility(View.GONE);
            mLeverageRadio7.setVisibility(View.GONE);
            mLeverageRadio8.setVisibility(View.GONE);

            int i = 0;
            if (options != null) {
                for (String option : options) {
                    RadioButton radioButton = null;
                    switch (i) {
                        case 0:
                            radioButton = mLeverageRadio0;
                            break;
                        case 1:
                            radioButton = mLeverageRadio1;
                            break;
                        case 2:
                            radioButton = mLeverageRadio2;
                            break;
                        case 3:
                            radioButton = mLeverageRadio3;
                            break;
                        case 4:
                            radioButton = mLeverageRadio4;
                            break;
                        case 5:
                            radioButton = mLeverageRadio5;
                            break;
                        case 6:
                            radioButton = mLeverageRadio6;
                            break;
                        case 7:
                            radioButton = mLeverageRadio7;
                            break;
                        case 8:
                            radioButton = mLeverageRadio8;
                            break;
                        default:
                            radioButton = mLeverageRadio0;
                            break;
                    }

                    if (radioButton != null) {
                        radioButton.setText(option);
                        radioButton.setVisibility(View.VISIBLE);
                    }

                    i++;
                }
            }

            // The listener is replaced on every call. It maps the checked id to its index, and the
            // isChecked guard lets only the newly checked button report. The -1 from clearCheck
            // matches no case.
            mLeverageRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {

                    switch (i) {
                        case R.id.leverageRadio0:
                            if (mLeverageRadio0.isChecked()) {
                                presenter.selectLeverage(0);
                            }
                            break;
                        case R.id.leverageRadio1:
                            if (mLeverageRadio1.isChecked()) {
                                presenter.selectLeverage(1);
                            }
                            break;
                        case R.id.leverageRadio2:
                            if (mLeverageRadio2.isChecked()) {
                                presenter.selectLeverage(2);
                            }
                            break;
                        case R.id.leverageRadio3:
                            if (mLeverageRadio3.isChecked()) {
                                presenter.selectLeverage(3);
                            }
                            break;
                        case R.id.leverageRadio4:
                            if (mLeverageRadio4.isChecked()) {
                                presenter.selectLeverage(4);
                            }
                            break;
                        case R.id.leverageRadio5:
                            if (mLeverageRadio5.isChecked()) {
                                presenter.selectLeverage(5);
                            }
                            break;
                        case R.id.leverageRadio6:
                            if (mLeverageRadio6.isChecked()) {
                                presenter.selectLeverage(6);
                            }
                            break;
                        case R.id.leverageRadio7:
                            if (mLeverageRadio7.isChecked()) {
                                presenter.selectLeverage(7);
                            }
                            break;
                        case R.id.leverageRadio8:
                            if (mLeverageRadio8.isChecked()) {
                                presenter.selectLeverage(8);
                            }
                            break;
                    }
                }
            });
        }
    }

    @Override
    public void hidePriceView() {
        if (mPriceView != null) {
            mPriceView.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideDisablePriceView() {
        if (mDisablePriceView != null) {
            mDisablePriceView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setStopPrice(double stopPrice) {
        // Zero clears the field. Otherwise the formatting matches setTriggerPrice, so 1.5 shows
        // "1.5".
        if (stopPrice == 0) {
            mStopPriceValue.setText("");
            return;
        }
        try {
            BigDecimal price = new BigDecimal(stopPrice).setScale(8, RoundingMode.HALF_DOWN);
            DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.DEFAULT_LOCALE);
            decimalFormat.setRoundingMode(RoundingMode.DOWN);
            decimalFormat.applyPattern("0.########");
            mStopPriceValue.setText(decimalFormat.format(price));
        } catch (Exception e) {

        }
    }

    @Override
    public void hideUpdateIndicatorsView() {
        if (mUpdateIndicatorsView != null) {
            mUpdateIndicatorsView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Each known item is handled by a presenter call and consumed. Other items return false so
        // other handlers can take them.
        switch(menuItem.getItemId()) {
            case R.id.favorites:
                presenter.openFavoriteSymbol();
                return true;
            case R.id.custom_icon_sell:
                presenter.openAccountSettings();
                return true;
            case R.id.refresh_sell:
                presenter.restartSymbolLoad();
                return true;
            case R.id.btc_chart_sell:
                presenter.openMarketDetails();
                return true;
            case R.id.share:
                presenter.shareApp();
                return true;
            case R.id.price_alerts:
                presenter.openPriceAlerts();
                return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops order updates. There is no null check on the presenter.
        presenter.stopOrderUpdates();
    }

    @Override
    public void onOrderCompleted() {

    }

    @Override
    public void showMarginIsoLoading() {
        if (mEnableMarginIsoLoadingView != null) {
            mEnableMarginIsoLoadingView.setVisibility(View.VISIBLE);
            mEnableMarginIsoLoadingImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding or showing a fragment through a transaction does not pause or resume it, so this
        // hook pauses and resumes presenter updates instead. The hidden flag is also stored in
        // initialized, which isReadOnly returns and showOrdersFragment forwards.
        super.onHiddenChanged(hidden);
        initialized = hidden;
        if (!hidden) {
            // Resume updates
            if (presenter != null) {
                presenter.resumeScreen();
            }
        }
        else {
            // Pause updates
            if (presenter != null) {
                presenter.pauseUpdates();
            }
        }
    }


    @Override
    public void onStatusMessage(String statusMessage) {

    }

    @Override
    public void showErrorWithSeeMore(String message) {
        // The accept callback is empty; see-more reports to the presenter.
        String attention, accept, seeMore;
        attention = context.getString(R.string.attention);
        accept = context.getString(R.string.accept);
        seeMore = context.getString(R.string.see_more);
        DialogHelper.showCustomDialog(context, attention, message, accept, seeMore, new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog confirmDialog, DialogAction dialogAction) {
            }
        }, new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog confirmDialog, DialogAction dialogAction) {
                presenter.onSeeMoreSelected();
            }
        });
    }

    @Override
    public void showCloseViews() {
        if (mAltCloseView != null) {
            mAltCloseView.setVisibility(View.VISIBLE);
        }
        if (mCloseView != null) {
            mCloseView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setTotalFiatValue(double totalFiatValue, String currency) {
        // Copies the arguments into finals for the runnable. runOnUiThread runs it at once on the
        // UI thread or posts it from another thread, so this method can be called from background
        // work. Format failures are ignored.
        final double ftotalFiatValue = totalFiatValue;
        final String fcurrency = currency;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mTotalFiatValue != null) {
                        String totalFiat = AppUtils.formatNumberPrecision(ftotalFiatValue, true, false, 2) + " " + fcurrency;
                        mTotalFiatValue.setText(totalFiat);
                    }
                }
                catch (Exception e) {}
            }
        });
    }

    @Override
    public void showOrdersFragment(ArrayList<String> varieties, int selectedIndex, String instrumentId, String side, String region) {
        // Requires the child container to be bound.
        if (mChartOrdersRootLayoutSell == null) {
            return;
        }

        if (mOrderStateSpinner != null) {
            // The order-state spinner is rebuilt each time, and its initial selection can reach
            // presenter.selectOrderTab.
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, R.layout.spinner_main_item_v2, varieties);
            dataAdapter.setDropDownViewResource(R.layout.spinner_v2_layout);
            mOrderStateSpinner.setAdapter(dataAdapter);
            mOrderStateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    presenter.selectOrderTab(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            mOrderStateSpinner.setSelection(selectedIndex);
            try {
                Drawable popupBackground = getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult);
                androidx.core.graphics.drawable.DrawableCompat.setTint(popupBackground, AppUtils.resolveThemeColor(context, R.attr.backgroundPrimaryColor));
                mOrderStateSpinner.setPopupBackgroundDrawable(popupBackground);
            }
            catch (Exception e) {}
        }

        // When the key, side and region match the last committed child, that child is refreshed in
        // place through its own method and no transaction runs.
        if (childFragment != null && instrumentId.equalsIgnoreCase(currentCoin) && currentMarket.equalsIgnoreCase(side) && currentRegion.equalsIgnoreCase(region)) {
            if (childFragment instanceof OpenOrdersRDFragment) {
                ((OpenOrdersRDFragment)childFragment).requestRefresh();
            }
            else if (childFragment instanceof ClosedOrdersRDFragment) {
                ((ClosedOrdersRDFragment)childFragment).refreshOrders();
            }
            else if (childFragment instanceof MarginPositionsRDFragment) {
                ((MarginPositionsRDFragment)childFragment).requestRefresh();
            }
            return;
        }

        Fragment newFragment = null;
        // Only "open_orders", "closed_orders" and "positions", in any case, create a child; any
        // other key changes nothing.
        if(instrumentId != null) {
            if(instrumentId.equalsIgnoreCase("open_orders")) {
                newFragment = new OpenOrdersRDFragment();
            }
            else if(instrumentId.equalsIgnoreCase("closed_orders")) {
                newFragment = new ClosedOrdersRDFragment();
            }
            else if(instrumentId.equalsIgnoreCase("positions")) {
                newFragment = new MarginPositionsRDFragment();
            }
        }
        if (newFragment == null) {
            return;
        }

        Bundle args = new Bundle();
        // Hands the child the flag onHiddenChanged stored, so it starts in the same paused or
        // resumed state as this screen.
        args.putBoolean("isHidden", initialized);
        // The child also gets isReduced set to true, and the side and region strings as
        // tradingMarket and market.
        args.putBoolean("isReduced", true);
        args.putString("tradingMarket", side);
        args.putString("market", region);
        newFragment.setArguments(args);
        // replace swaps out whatever child is in the container and tags the new one with its class
        // name. commit throws once the activity has saved its state; the catch then returns before
        // the new child is recorded, so the next call tries again.
        try {
            androidx.fragment.app.FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.chartOrdersRootLayoutSell, newFragment, newFragment.getClass().getName());
            transaction.commit();
        }
        catch (Exception e) { return; }

        // Recorded after a successful transaction. The next call with the same arguments will then
        // only refresh the child.
        childFragment = newFragment;
        currentCoin = instrumentId;
        currentMarket = side;
        currentRegion = region;
    }

    @Override
    public void hideUpdateOptions() {
        if (mUpdateOptionsView != null) {
            mUpdateOptionsView.setVisibility(View.GONE);
        }
    }

    @Override
    public void hidePositionModeView() {
        if (mUpdatePositionModeView != null) {
            mUpdatePositionModeView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setCoinText(String coin) {
        if (mCoinEditText != null) {
            mCoinEditText.setText(coin);
        }
    }

    @Override
    public void showDisablePriceView() {
        if (mDisablePriceView != null) {
            mDisablePriceView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideCostContainer() {
        if (mCostContainer != null) {
            mCostContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void clearMainIndicators() {
        if (mMainIndicatorsValuesContainer != null) {
            mMainIndicatorsValuesView.removeAllViews();
            mMainIndicatorsValuesContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void setOrderTypes(ArrayList<String> orderTypes, int selectedIndex) {
        if (mOrderTypeSpinner == null) {
            return;
        }

        // Same setup as the other spinners: a rebuilt adapter, a listener to
        // presenter.selectOrderType, the initial selection, then a tinted popup.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, R.layout.spinner_order_type_main_item, orderTypes);
        dataAdapter.setDropDownViewResource(R.layout.spinner_order_type_layout);
        mOrderTypeSpinner.setAdapter(dataAdapter);
        mOrderTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                presenter.selectOrderType(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mOrderTypeSpinner.setSelection(selectedIndex);
        try {
            Drawable popupBackground = getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult);
            androidx.core.graphics.drawable.DrawableCompat.setTint(popupBackground, AppUtils.resolveThemeColor(context, R.attr.backgroundPrimaryColor));
            mOrderTypeSpinner.setPopupBackgroundDrawable(popupBackground);
        }
        catch (Exception e) {}
    }

    @Override
    public void hideDisableUnitsView() {
        if (mDisableUnitsView != null) {
            mDisableUnitsView.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideBestBidOffer() {
        if (mAltBestBidOfferView != null) {
            mAltBestBidOfferView.setVisibility(View.GONE);
        }
        if (mBestBidOfferView != null) {
            mBestBidOfferView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showDismissKeyboard() {
        // Shows the overlay that catches a tap to finish coin entry.
        mDismissKeyboardView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideUpdateLeverage() {
        if (mUpdateLeverageView != null) {
            mUpdateLeverageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateChart(ArrayList<Candle> candles, ArrayList<Indicator> indicators, boolean updateMainValue) {
        // Nothing happens while the second sub-chart is unbound.
        if (mSubIndicators2Chart == null) {
            return;
        }

        // updateMainValue true refreshes the existing indicator data with the helper's flag set
        // and redraws, keeping zoom and scroll.
        if (updateMainValue) {
            IndicatorChartHelper.updateIndicatorData(context, subIndicators2Data, "", indicators, true);
            mSubIndicators2Chart.notifyDataSetChanged();
            mSubIndicators2Chart.invalidate();
        }
        else {
            boolean centerViewTo = false;
            mSubIndicators2Chart.resetTracking();
            // A full load draws bars between candles and lines, unlike the main chart's draw
            // order.
            mSubIndicators2Chart.setDrawOrder(new CombinedChart.DrawOrder[]{CombinedChart.DrawOrder.CANDLE, CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.SCATTER});
            if (candles != null && !candles.isEmpty()) {
                // No line data yet means a first load. The axis runs from 0 to the candle count
                // plus 7, at least 60 slots stay visible, the y range auto-scales, x is zoomed
                // five times, and the view is then centred on the newest candle.
                if (subIndicators2Data.getLineData() == null) {
                    centerViewTo = true;
                    AxisBase xAxis = mSubIndicators2Chart.getXAxis();
                    xAxis.setGranularity(1f);
                    xAxis.setAxisMinimum(0);
                    xAxis.setAxisMaximum(candles.size() + 7);
                    mSubIndicators2Chart.setVisibleXRangeMinimum(60f);

                    // Indicators - Auto scale for custom indicator values
                    mSubIndicators2Chart.setAutoScaleMinMaxEnabled(true);

                    mSubIndicators2Chart.zoom(5f, 0, 0, 0);
                }

                IndicatorChartHelper.updateIndicatorData(context, subIndicators2Data, "", indicators, false);

                mSubIndicators2Chart.setData(subIndicators2Data);
                if (centerViewTo) {
                    mSubIndicators2Chart.centerViewTo(candles.size(), 60, YAxis.AxisDependency.LEFT);
                    mSubIndicators2Chart.invalidate();
                }
                else {
                    mSubIndicators2Chart.invalidate();
                }
            }
            else {
                // A null or empty candle list clears the chart and hides its values.
                clearSubIndicators();
            }
        }
    }

    @Override
    public void hideOrderInfoPanel() {
        // Only the panel's progress element is hidden; the panel itself stays.
        if (brokerOrderInfoView != null) {
            OrderViews.hideBrokerProgress(brokerOrderInfoView);
        }
    }

    @Override
    public void showSubIndicators() {
        if (mSubIndicatorsChartContainer != null) {
            mSubIndicatorsChartContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideMarginIsoMarketButton() {
        if (mEnableMarginIsoMarketButton != null) {
            mEnableMarginIsoMarketButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideFullScreenChartLoading() {
        if (mFullScreenChartLoadingView != null) {
            mFullScreenChartLoadingView.setVisibility(View.GONE);
            mChartFullScreenButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void clearForm(String currency) {
        // Resets the price texts to two-decimal zeros, where setUnits uses eight zeros.
        mSellInfoLabel.setText(context.getString(R.string.no_sell_orders_created_text));
        mUnitsValue.setText("");
        mTriggerPriceValue.setText("");
        mStopPriceValue.setText("");
        mTrailingOffsetPriceValue.setText("");
        mTrailingStopOffsetValue.setText("");
        mPriceValue.setText("");
        mTotalValue.setText("");
        mTotalFiatValue.setText("0.00 " + currency);
        mLastValue.setText("0.00");
        mLastFiatValue.setText("");
        mBidValue.setText("0.00");
        mBidFiatValue.setText("");
        mAskValue.setText("0.00");
        mAskFiatValue.setText("");
        mMarkPriceValue.setText("0.00");
        mIndexPriceValue.setText("0.00");
        mAmountValue.setText("(0.00)");
        // Each data object is emptied and then replaced by a new one. The clear methods below drop
        // the charts' references, so both sub-charts treat their next load as a first load.
        combinedData.clearValues();
        combinedData = new CombinedData();
        subIndicatorsData.clearValues();
        subIndicatorsData = new CombinedData();
        subIndicators2Data.clearValues();
        subIndicators2Data = new CombinedData();
        clearChart();
        clearSubIndicatorsChart();
        clearSubIndicators();
        clearOrderBookChart();
        // Also empties the open trades list.
        refreshTrades();
    }

    @Override
    public void animateOrderInfoOut() {
        if (brokerOrderInfoView != null) {
            // At the end the panel goes GONE, its container is emptied and the field is nulled, so
            // the next showBrokerOrderInfo builds a new panel and slides it in.
            // showBrokerOrderInfo drops this listener before cancelling, so reusing the panel
            // cannot trigger it.
            brokerOrderInfoView.animate().translationY(brokerOrderInfoView.getHeight()).alpha(0f).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    if (brokerOrderInfoView != null) {
                        brokerOrderInfoView.setVisibility(View.GONE);
                    }

                    if (mBrokerOrderInfoContainerView != null) {
                        mBrokerOrderInfoContainerView.removeAllViews();
                    }

                    brokerOrderInfoView = null;
                }
            });
        }
    }

    @Override
    public void adjustOrderTypeMargin() {
        // The counterpart of showLeverageLayout: the top margin becomes 37 px and the leverage row
        // is hidden.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mOrderTypeView.getLayoutParams();
        params.setMargins(params.leftMargin, 37, params.rightMargin, params.bottomMargin);
        mOrderTypeView.setLayoutParams(params);
        mLeverageView.setVisibility(View.GONE);
    }

    @Override
    public void showUpdatePositionMode(String positionModePrev) {
        if (mUpdatePositionModeView != null) {
            // An unknown mode leaves both buttons as they were; the panel is shown either way.
            if (positionModePrev != null) {
                if (positionModePrev.equalsIgnoreCase("ONE_SIDED")) {
                    mOneSidedTypeButton.setSelected(true);
                    mHedgeTypeButton.setSelected(false);
                }
                else if (positionModePrev.equalsIgnoreCase("HEDGE")) {
                    mOneSidedTypeButton.setSelected(false);
                    mHedgeTypeButton.setSelected(true);
                }
            }
            mUpdatePositionModeView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideTriggerType() {
        // Hides the trigger-type row together with its main spinner.
        if (mTriggerTypeView != null) {
            mTriggerTypeView.setVisibility(View.GONE);
            mTriggerTypeSpinner.setVisibility(View.GONE);
        }
    }

}

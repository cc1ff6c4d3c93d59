/*
 * Serves as the view half of a buy order screen whose logic lives in OrderTicketPresenter.
 * onActivityCreated configures the shared number formats first, then builds the presenter and
 * starts it. The presenter drives the screen through the BuyView methods: it fills text fields,
 * toggles rows and panels, and feeds three linked CombinedCharts, an order-book LineChart, an
 * open-trades list and a child orders fragment. User input returns through listeners, ButterKnife
 * click handlers and menu items. The chart setup methods must run before any chart update or
 * resetForm, because they create the CombinedData objects that those methods refill in place.
 * Lifecycle callbacks and the hidden flag tell the presenter when to reload, resume, pause or stop
 * its timers.
 */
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
import app.client.core.modules.trading.presentation.view.BuyView;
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
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import app.exchange.model.Candle;
import app.exchange.model.Execution;
import app.exchange.model.TriggerInfo;
import app.chart.style.AppUtils;
import com.bumptech.glide.Glide;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.YAxis;
import com.zalvelio.forbittrex.modules.utils.widget.GestureTouchListener;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.CompoundButton;
import androidx.core.content.res.ResourcesCompat;
import app.chart.style.OrderTypes;
import app.chart.style.TimeInForce;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.zalvelio.forbittrex.modules.utils.widget.chart.ChartGestureSyncer;
import com.zalvelio.forbittrex.modules.utils.widget.chart.CombinedOverlayRenderer;
import com.zalvelio.forbittrex.modules.utils.widget.chart.HighlightSyncListener;
import com.zalvelio.forbittrex.modules.utils.widget.chart.HighlightTouchListener;
import java.util.HashMap;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Pair;
import android.view.LayoutInflater;
import android.widget.PopupWindow;
import app.chart.style.IndicatorNames;
import com.github.mikephil.charting.components.ChartTradeOrder;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import java.util.Date;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import app.chart.style.ChartConstants;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.inputmethod.EditorInfo;
import androidx.core.view.MotionEventCompat;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Bitmap;
import app.orders.sync.AppPreferences;
import app.chart.style.LogTimer;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.mikephil.charting.formatter.LargeValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import android.os.Build;
import android.os.Handler;
import androidx.recyclerview.widget.LinearLayoutManager;
import app.exchange.model.Rate;
import com.andrognito.patternlockview.utils.ResourceUtils;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.utils.ViewPortHandler;
import android.view.Menu;
import android.view.MenuInflater;
import butterknife.ButterKnife;
import butterknife.OnClick;
import app.alerts.model.PriceAlert;
import app.exchange.model.OrderBooks;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.util.TypedValue;
import androidx.fragment.app.FragmentTransaction;

/**
 * Buy order ticket screen. Text fields hand their value to the presenter when they lose focus, not
 * on every keystroke, and the percent seek bar reports its progress to the presenter as it moves.
 */
// Order ticket fragment: shows and hides panels, updates prices, balances,
// coin details and chart views, and forwards order actions to the presenter.
public class BuyRDFragment extends ViewFragment implements BuyView {
    /**
     * Data object behind mSubIndicatorsChart. setupSubIndicatorsChart creates it,
     * updateSubIndicatorsChart clears and refills it, and resetForm replaces it with a new empty
     * instance. It is null until setupSubIndicatorsChart has run.
     */
    CombinedData buyChartData;
    /**
     * The chart detail box is built from these text views (date, open, close, low, high, volume
     * and change percent). showChartDetails fills all of them for the candle that is highlighted.
     */
    @BindView(R.id.chartDetailInfoDateValue)
    TextView mChartDetailInfoDateValue;

    @BindView(R.id.chartDetailInfoOpenValue)
    TextView mChartDetailInfoOpenValue;

    @BindView(R.id.chartDetailInfoCloseValue)
    TextView mChartDetailInfoCloseValue;

    @BindView(R.id.chartDetailInfoLowValue)
    TextView mChartDetailInfoLowValue;

    @BindView(R.id.chartDetailInfoHighValue)
    TextView mChartDetailInfoHighValue;

    @BindView(R.id.chartDetailInfoVolumeValue)
    TextView mChartDetailInfoVolumeValue;

    @BindView(R.id.chartDetailInfoChangePerValue)
    TextView mChartDetailInfoChangePerValue;

    /**
     * Container that receives the child orders fragment. showOrdersFragment replaces its content
     * through a FragmentTransaction keyed on this container id.
     */
    @BindView(R.id.chartOrdersRootLayoutBuy)
    FrameLayout mChartOrdersRootLayoutBuy;

    @BindView(R.id.updateLeverageLoadingView)
    View mUpdateLeverageLoadingView;

    @BindView(R.id.update_leverage_loading_image)
    ImageView mUpdateLeverageLoadingImage;

    /**
     * Market picker. setMarketItems and setMarketOptions both install a new adapter on it and send
     * the picked position to presenter.selectMarketByIndex.
     */
    @BindView(R.id.marketSpinner)
    AppCompatSpinner mMarketSpinner;

    @BindView(R.id.select_market_view)
    ViewGroup mSelectMarketView;

    @BindView(R.id.update_margin_market)
    TextView mUpdateMarginMarket;

    @BindView(R.id.update_margin_type_loading_view)
    View mUpdateMarginTypeLoadingView;

    @BindView(R.id.update_margin_type_spinner_view)
    ViewGroup mUpdateMarginTypeView;

    /**
     * Editable leverage field. setLeverageOptions sends its text to presenter.setLeverage on Done
     * or focus loss, and the save button sends the same text to presenter.onLeverageChanged.
     */
    @BindView(R.id.leverageValue)
    EditText mLeverageUpdateValue;

    @BindView(R.id.leverage_value)
    TextView mLeverageValue;

    @BindView(R.id.leverageView)
    View mLeverageView;

    @BindView(R.id.updateLeverageView)
    ViewGroup mUpdateLeverageView;

    @BindView(R.id.showChooseIndicatorsViewButtonContainer)
    ViewGroup mShowChooseIndicatorsViewButtonContainer;

    /**
     * The cross, isolated, hedge and one-sided buttons form two pairs of mutually exclusive
     * toggles held in their selected state. The save handlers read that state to build the string
     * "CROSS", "ISOLATED", "ONE_SIDED" or "HEDGE".
     */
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

    @BindView(R.id.updateIndicatorsView)
    View mUpdateIndicatorsView;

    @BindView(R.id.update_indicators_view_container)
    ViewGroup mUpdateIndicatorsViewContainer;

    @BindView(R.id.sub_indicator_chart_container)
    ViewGroup mSubIndicatorsChartContainer;

    /**
     * This chart, mSubIndicators2Chart and mIndicatorsChart are linked. Each setup method passes
     * the other two charts to its HighlightSyncListener and ChartGestureSyncer, so highlights and
     * gestures on one chart carry over to the others.
     */
    @BindView(R.id.subIndicatorsChart)
    CombinedChart mSubIndicatorsChart;

    @BindView(R.id.mainIndicatorsValuesContainer)
    HorizontalScrollView mMainIndicatorsValuesContainer;

    @BindView(R.id.subIndicators2ChartContainer)
    ViewGroup mSubIndicators2ChartContainer;

    @BindView(R.id.subIndicators2Chart)
    CombinedChart mSubIndicators2Chart;

    @BindView(R.id.subIndicators2ValuesContainer)
    HorizontalScrollView mSubIndicators2ValuesContainer;

    @BindView(R.id.subIndicatorValue)
    TextView mSubIndicatorValue;

    @BindView(R.id.mainIndicatorsValuesView)
    ViewGroup mMainIndicatorsValuesView;

    @BindView(R.id.subIndicators2ValuesView)
    ViewGroup mSubIndicators2ValuesView;

    @BindView(R.id.save_create_indicator_view_button)
    TextView mSaveCreateIndicatorViewButton;

    @BindView(R.id.markPriceValue)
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

    @BindView(R.id.chartFullScreenButton)
    ImageView mChartFullScreenButton;

    @BindView(R.id.chart_order_book_button_container)
    ViewGroup mChartOrderBookButtonContainer;

    @BindView(R.id.chart_open_trades_button_container)
    ViewGroup mChartOpenTradesButtonContainer;

    @BindView(R.id.brokerOrderInfoContainerView)
    ViewGroup mBrokerOrderInfoContainerView;

    @BindView(R.id.orderInfoContainerView)
    ViewGroup mOrderInfoContainerView;

    @BindView(R.id.write_hint_label)
    TextView mWriteHintLabel;

    @BindView(R.id.total_margin_container)
    ViewGroup mTotalMarginContainer;

    @BindView(R.id.total_margin_value)
    TextView mTotalMarginValue;

    @BindView(R.id.fullScreenChartLoadingView)
    ProgressBar mFullScreenChartLoadingView;

    /**
     * Free-text coin field. Pressing Done, or tapping mDismissKeyboardView, sends the typed text
     * to presenter.selectSymbolByName.
     */
    @BindView(R.id.coinEditText)
    EditText mCoinEditText;

    @BindView(R.id.update_coin_progress)
    ProgressBar mProgressLoadCoin;

    /**
     * Coin picker filled by setCoinList. Each pick goes to presenter.selectSymbolByIndex and then
     * drops focus from the coin text field.
     */
    @BindView(R.id.selectCoinSpinner)
    CustomSelectableSpinner mSelectCoinSpinner;

    @BindView(R.id.enhanced_chart_view_container)
    ViewGroup mEnhancedChartViewContainer;

    @BindView(R.id.enhancedChartDetailInfoContainer)
    ViewGroup mEnhancedChartDetailInfoContainer;

    @BindView(R.id.orderbook_container)
    ViewGroup mOrderbookContainer;

    @BindView(R.id.fee_label)
    TextView mFeeLabel;

    @BindView(R.id.depth_container)
    ViewGroup mDepthContainer;

    /**
     * Depth chart. On the first non-empty call, updateOrderBook builds its two data sets (bids at
     * index 0, asks at index 1). Later calls only replace their entries.
     */
    @BindView(R.id.orderBookChart)
    LineChart mOrderBookChart;

    @BindView(R.id.indicatorsChart)
    CombinedChart mIndicatorsChart;

    @BindView(R.id.open_trades_container)
    ViewGroup mOpenTradesContainer;

    @BindView(R.id.orderStateSpinner)
    Spinner mOrderStateSpinner;

    /**
     * List for open trades. showOpenTrades creates its adapter and layout manager once, and after
     * that only passes new data to the existing adapter.
     */
    @BindView(R.id.open_trades_recyclerview)
    RecyclerView mOpenTradesRecyclerView;

    @BindView(R.id.orders_container)
    ViewGroup mOrdersContainer;

    @BindView(R.id.current_market_balance)
    TextView mCurrentMarketBalance;

    @BindView(R.id.LeverageRadioGroup)
    RadioGroup mLeverageRadioGroup;

    /**
     * Nine fixed leverage buttons, positions 0 to 8. setLeverageOptions labels and shows them in
     * list order. selectLeverage checks one by position. The group listener reports the checked
     * position to presenter.selectLeverageValue.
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

    @BindView(R.id.leverage_spinner)
    AppCompatSpinner mLeverageSpinner;

    @BindView(R.id.show_update_value)
    ViewGroup mLeverageValueView;

    @BindView(R.id.chartIcon)
    ImageView mChartIcon;

    @BindView(R.id.chart_loading_image)
    ImageView mChartLoadingImage;

    @BindView(R.id.chart_loading_view)
    View mChartLoadingView;

    @BindView(R.id.disableView)
    View mDisableView;

    @BindView(R.id.disableUnitsView)
    View mDisableUnitsView;

    /**
     * Full-screen tap target shown by showDismissKeyboard while the coin field is being edited.
     * Tapping it commits the typed coin name.
     */
    @BindView(R.id.dismissKeyboardView)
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

    @BindView(R.id.buyButton)
    Button mBuyButton;

    @BindView(R.id.buy_info_view)
    ViewGroup mBuyInfoView;

    @BindView(R.id.buyInfoLabel)
    TextView mBuyInfoLabel;

    @BindView(R.id.buy_info_see_orders_label)
    TextView mBuyInfoSeeOrdersLabel;

    @BindView(R.id.amount_value)
    TextView mAmountValue;

    @BindView(R.id.seek_bar_container)
    ViewGroup mSeekBarContainer;

    /**
     * Main percent bar. onSeeking keeps the two helper bars in step: mSeekBarAux copies its exact
     * progress, and mSeekBarAux2 gets it rounded down to a multiple of 25.
     */
    @BindView(R.id.seek_bar)
    IndicatorSeekBar mSeekBar;

    @BindView(R.id.seek_bar_aux)
    IndicatorSeekBar mSeekBarAux;

    @BindView(R.id.seek_bar_aux_2)
    IndicatorSeekBar mSeekBarAux2;

    /**
     * Five step buttons. setupViews tags them with the Float values 0, 25, 50, 75 and 100. A press
     * moves the main bar to the tagged percent.
     */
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

    /**
     * Percent-of-total picker. setupViews ends by hiding it through hideTotalSpinner.
     * showTotalSpinner makes it, its arrow and the clickable container visible again.
     */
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

    @BindView(R.id.unitsValue)
    EditText mUnitsValue;

    @BindView(R.id.center_options_container)
    View mCenterOptionsContainerView;

    @BindView(R.id.priceView)
    View mPriceView;

    @BindView(R.id.price_label)
    TextView mPriceLabel;

    @BindView(R.id.price_sign1_label)
    TextView mPriceCurrencyLabel;

    @BindView(R.id.price_sign_label)
    TextView mPriceSignLabel;

    @BindView(R.id.priceValue)
    EditText mPriceValue;

    @BindView(R.id.tradingMarketTitle)
    TextView mTradingMarketTitle;

    @BindView(R.id.marketTitle)
    TextView mMarketTitle;

    @BindView(R.id.currency)
    TextView mCurrency;

    @BindView(R.id.currencyIcon)
    ImageView mCurrencyIcon;

    @BindView(R.id.disablePriceView)
    View mDisablePriceView;

    @BindView(R.id.best_bid_offer_view)
    View mBestBidOfferView;

    @BindView(R.id.alt_best_bid_offer_view)
    View mAltBestBidOfferView;

    @BindView(R.id.alt_best_bid_offer_label)
    TextView mAltBestBidOfferLabel;

    /**
     * Six order options (best bid/offer, reduce only, hidden, post only, close, close on trigger)
     * each appear as a main checkbox and an alt checkbox. setOrderOptions gives both copies the
     * same start state and wires both to the same presenter setter.
     */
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

    @BindView(R.id.triggerPriceView)
    View mTriggerPriceView;

    @BindView(R.id.trigger_price_label)
    TextView mTriggerPriceCurrencyLabel;

    @BindView(R.id.trigger_price_sign_label)
    TextView mTriggerPriceSignLabel;

    @BindView(R.id.triggerPriceValue)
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

    @BindView(R.id.closeView)
    View mCloseView;

    @BindView(R.id.closeValue)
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

    /**
     * Order type spinner. setOrderTypeOptions fills it and sends the picked position to
     * presenter.selectOrderType.
     */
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

    /**
     * The last, bid and ask text views are written by setLastValue, setBidValue and setAskValue.
     * Their text is read back and copied into the price inputs when the matching row is tapped.
     */
    @BindView(R.id.bidValue)
    TextView mBidValue;

    @BindView(R.id.bid_fiat_value)
    TextView mBidFiatValue;

    @BindView(R.id.bid_view)
    View mBidView;

    @BindView(R.id.askValue)
    TextView mAskValue;

    @BindView(R.id.ask_fiat_value)
    TextView mAskFiatValue;

    @BindView(R.id.ask_view)
    View mAskView;

    @BindView(R.id.order_type_info)
    ImageView mOrderTypeInfo;

    @BindView(R.id.trigger_type_info)
    ImageView mTriggerTypeInfo;

    /**
     * Main time-in-force spinner. setOrderOptions fills it together with mAltOrderExecutionType,
     * using one shared adapter and the same start index.
     */
    @BindView(R.id.order_execution_type_spinner)
    AppCompatSpinner mOrderExecutionType;

    @BindView(R.id.trigger_type_spinner)
    AppCompatSpinner mTriggerTypeSpinner;

    @BindView(R.id.trigger_type_view)
    View mTriggerTypeView;

    @BindView(R.id.margin_container)
    ViewGroup mCostContainer;

    /**
     * Cost text written by setCost as a number with six-digit precision, followed by the market
     * code.
     */
    @BindView(R.id.margin_value)
    TextView mCostValue;

    /**
     * The framework recreates fragments through a public no-argument constructor. Setup values
     * therefore arrive through the arguments bundle, which onCreate reads.
     */
    public BuyRDFragment() {

    }

    /**
     * Tablet-only sizing, applied at the end of setupViews when isTablet is true. In the autosize
     * calls the last argument 2 is TypedValue.COMPLEX_UNIT_SP, so the units label shrinks between
     * 10 and 12 sp and the last, bid and ask values between 14 and 17 sp, in 1 sp steps. The plain
     * setTextSize calls also use sp.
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

    /**
     * Passes the offset straight to OrderViews.setBrokerProgress for the broker panel. Nothing
     * happens until showBrokerOrderInfo has created that panel.
     */
    @Override
    public void setContainerOffset(int containerOffset) {
        if(mBrokerOrderInfoView!=null){
            OrderViews.setBrokerProgress(mBrokerOrderInfoView, containerOffset);
        }
    }

    /**
     * Like most show and hide methods here, it checks for null because ButterKnife nulls the bound
     * fields when onDestroy unbinds them. After that the call does nothing.
     */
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
     * Shows the margin-type row, with the value as the text of a selected button. A null or empty
     * value hides the whole row instead.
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
     * Rebuilds the shared indicatorsData for the named indicator set with marks off, then redraws
     * mIndicatorsChart. It follows the same path as updateIndicatorsChart with showMarks false,
     * and indicatorsData must already exist from setupCharts.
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

    @Override
    public void setTriggerPrice(final double price) {
        // The work is posted through runOnUiThread, so the presenter may call this from another
        // thread. If the call is already on the UI thread, the runnable runs at once.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A zero price empties the field so the hint shows, instead of the text 0.
                if(price == 0){
                    mTriggerPriceValue.setText("");
                }else {
                    try {
                        // new BigDecimal(double) keeps the double's exact binary value.
                        // setScale(8, HALF_DOWN) first cuts that to eight decimals. The DOWN
                        // "0.########" format then drops trailing zeros: 2.500000004 prints as
                        // 2.5. The separator follows LocaleConstants.defaultLocale, and any
                        // failure leaves the field unchanged.
                        BigDecimal decimal = new BigDecimal(price).setScale(8, RoundingMode.HALF_DOWN);
                        DecimalFormat format = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
                        format.setRoundingMode(RoundingMode.DOWN);
                        format.applyPattern("0.########");
                        mTriggerPriceValue.setText(format.format(decimal));
                    } catch (Exception e) {

                    }
                }
            }
        });
    }

    /**
     * Shows a cancelable dialog with the attention title and the coin-not-exist text from
     * resources.
     */
    @Override
    public void showCoinNotExistError() {
        DialogHelper.showCancelableDialog(context, context.getString(R.string.attention), context.getString(R.string.coin_not_exist_error), false);
    }

    /**
     * Hides only the container of the first sub-indicator chart. The chart keeps its data until
     * clearSubIndicatorsChart or resetForm runs.
     */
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
     * Changes the state of both the alt and main best bid/offer boxes. Once setOrderOptions has
     * attached listeners, each box whose state actually changes also calls
     * presenter.setBestBidOffer.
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

    /**
     * Each return to the foreground asks the presenter to reload everything. onPause is the
     * counterpart and stops the presenter's timers.
     */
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

    /**
     * Writes the leverage label text as given, with no formatting.
     */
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
     * Uses the same zero-to-empty and eight-decimal BigDecimal steps as setTriggerPrice, but
     * formats with the shared amountFormat. onActivityCreated gives that format its DOWN
     * "0.########" pattern, so 1.23456789123 shows as 1.23456789.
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
     * Hides the middle options block only when all three of its rows (reduce only, hidden, close
     * on trigger) are GONE; an INVISIBLE row still counts as shown. hideReduceOnlyViews,
     * showReduceOnly, hideHiddenViews and hideCloseOnTrigger call it after they change the main
     * row.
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

    /**
     * Tracks the fragment's hidden state as set by onHiddenChanged. It blocks menu inflation while
     * hidden, is returned by isFragmentHidden, and is passed to child order fragments as
     * "isHidden".
     */
    private boolean hidden;
    /**
     * Set in onCreateView from ButterKnife.bind; onDestroy uses it to release the bound views.
     */
    private Unbinder unbinder;
    private ReduceMode mOrderFormState = ReduceMode.REDUCE_UNSET;
    /**
     * Host activity, cast in onActivityCreated. The runOnUiThread setters, the popups and
     * showOrdersFragment all go through it, so they need it to be set.
     */
    private MainRDActivity activity;
    /**
     * Custom-icon menu entry, looked up in onCreateOptionsMenu. setMenuIcon loads its image and
     * hideMenuItem hides it. It is null before the menu is built, and findItem also returns null
     * when the menu was cleared without being inflated.
     */
    private MenuItem menuItem;
    /**
     * Price-alerts menu entry; showPriceAlertsItem makes it visible.
     */
    private MenuItem mDeleteMenuItem;
    /**
     * Created in onActivityCreated. Many click handlers call it without a null check and so assume
     * that point has passed.
     */
    private OrderTicketPresenter presenter;
    /**
     * When true, setupViews calls applyTextSizes, and showChartMode sizes the depth and orders
     * containers from the scroll view's height.
     */
    private boolean isTablet = false;
    /**
     * Open-trades adapter. The first showOpenTrades creates it, later calls reuse it, and
     * resetOpenTrades empties it.
     */
    private OrderBookAdapter mAdapterHolder;
    /**
     * Data object for mSubIndicators2Chart. setupSubIndicators2Chart creates it, updateChart
     * refills it, and resetForm replaces it.
     */
    CombinedData mSubIndicators2ChartData;
    /**
     * This must be non-null before updateMainChart, which clears and refills it in place.
     */
    CombinedData indicatorsData;
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    /**
     * Axis labels use timeDateFormat for intraday candles and shortDateFormat for others;
     * showChartDetails uses dateFormat. Each is built with the default locale and used only from
     * the UI thread.
     */
    private SimpleDateFormat timeDateFormat = new SimpleDateFormat("HH:mm dd-MM");
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM HH:mm");
    private SimpleDateFormat shortDateFormat = new SimpleDateFormat("dd-MM-yy");
    private SimpleDateFormat dayFormat = new SimpleDateFormat("dd");
    private DecimalFormat priceFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
    /**
     * Shared formatter for the units and price fields. Its pattern and DOWN rounding are set in
     * onActivityCreated, so before that it formats with the locale's default number pattern.
     */
    private DecimalFormat amountFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
    /**
     * Percent chosen by the last step-button press, or -1 when none is pending.
     * onStopTrackingTouch may put the bar back to this value and then resets it to -1.
     */
    private float mPriceStep = -1;
    /**
     * Counter for the step-button logic. A press sets it to -3 and each onSeeking call adds one,
     * so it stays negative for the first two seek events after a press (-2, then -1).
     * onStopTrackingTouch resets it to 0.
     */
    private int mSelectedIndex = 0;
    /**
     * Candle count from the last full updateMainChart rebuild. The zoom listener in setupCharts
     * passes it to getScaledPadding to work out the new x-axis maximum.
     */
    private int mChartIndex=0;
    /**
     * Last orders fragment committed by showOrdersFragment. mCoinName, mMarketName and mMarket
     * hold the keys it was created with, which decide whether the next request refreshes it or
     * replaces it.
     */
    Fragment mChildFragment = null;
    String mPrimaryText = "";
    String mSecondaryText = "";
    String mTertiaryText = "";
    /**
     * Order info panel returned by OrderViews.createOrderView. setContainerStyle,
     * clearOverlayContainer and hideOrderPanel act on it, and it is never set back to null.
     */
    ViewGroup detailsContainer;
    /**
     * Broker panel view. showBrokerOrderInfo passes it back to OrderViews for reuse, and
     * hideBrokerOrderInfoAnimated sets it to null once its hide animation ends.
     */
    ViewGroup mBrokerOrderInfoView;
    String mMarketName;
    String mMarket;

    /**
     * With justUpdateOHCL set, the existing data is updated in place (true flag to
     * updateVolumeData) and redrawn without touching zoom. Otherwise the chart is rebuilt in full.
     * A null or empty candle list clears the chart.
     */
    @Override
    public void updateSubIndicatorsChart(ArrayList<Candle> candles, boolean justUpdateOHCL) {
        if(mSubIndicatorsChart != null) {
            boolean forceResetZoom = false;
            if (justUpdateOHCL){
                IndicatorChartHelper.updateVolumeData(context, buyChartData, candles, true);
                mSubIndicatorsChart.notifyDataSetChanged();
                mSubIndicatorsChart.invalidate();
            } else {
                mSubIndicatorsChart.resetTracking();
                if(candles != null && !candles.isEmpty()) {
                    // No bar data means the chart is new or was cleared by
                    // clearSubIndicatorsChart. Only then are the axis range, 60-point minimum
                    // window and 5x zoom set, and the view centred afterwards. Example: 300
                    // candles give an axis from 0 to 307, with the view centred at x 300.
                    if(mSubIndicatorsChart.getBarData() == null){
                        forceResetZoom = true;
                        AxisBase xAxis = mSubIndicatorsChart.getXAxis();
                        xAxis.setGranularity(1f);
                        xAxis.setAxisMinimum(0);
                        xAxis.setAxisMaximum(candles.size() + 7);
                        mSubIndicatorsChart.setVisibleXRangeMinimum(60);
                        mSubIndicatorsChart.setAutoScaleMinMaxEnabled(true);
                        mSubIndicatorsChart.zoom(5f, 0, 0, 0);
                    }
                    // The chart already holds this same object, so it is cleared and refilled
                    // instead of being replaced.
                    buyChartData.clearValues();
                    IndicatorChartHelper.updateVolumeData(context, buyChartData, candles, false);
                    mSubIndicatorsChart.setData(buyChartData);
                    if(forceResetZoom){
                        mSubIndicatorsChart.centerViewTo(candles.size(), 60, YAxis.AxisDependency.LEFT);
                        mSubIndicatorsChart.invalidate();
                    } else {
                        mSubIndicatorsChart.invalidate();
                    }
                } else {
                    clearSubIndicatorsChart();
                }
            }
        }
    }

    /**
     * Checks the button at that position; positions outside 0 to 8 change nothing. Checking a
     * button fires the group listener from setLeverageOptions, which reports the position to
     * presenter.selectLeverageValue.
     */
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

    /**
     * Needs context. Each call installs a new adapter and listener. A pick calls
     * selectSymbolByIndex and then clearCoinInput, which removes focus and the keyboard from the
     * coin text field.
     */
    @Override
    public void setCoinList(ArrayList<String> coinList, int selectedIndex) {
        if(context != null) {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.spinner_fiat_main_item, coinList);
            adapter.setDropDownViewResource(R.layout.spinner_wallet_fiat_layout);
            mSelectCoinSpinner.setAdapter(adapter);
            mSelectCoinSpinner.setOnItemSelectedEvenIfUnchangedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> adapter, View v, int arg2, long arg3) {
                    presenter.selectSymbolByIndex(arg2);
                    clearCoinInput();
                }

                public void onNothingSelected(AdapterView<?> adapter) {

                }
            });
            // An index of -1 means there is no coin to preselect, and the spinner keeps its
            // default selection.
            if(mSelectCoinSpinner != null && selectedIndex != -1)
                mSelectCoinSpinner.setSelection(selectedIndex);

            // Every spinner here tints the stock popup drawable to the theme's
            // backgroundPrimaryColor. If the lookup or tint throws, the spinner keeps its default
            // popup background.
            try {
                Drawable myIcon = getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult);
                DrawableCompat.setTint(myIcon, AppUtils.resolveThemeColor(context, R.attr.backgroundPrimaryColor));
                mSelectCoinSpinner.setPopupBackgroundDrawable(myIcon);
            } catch (Exception ex){
            }
        }
    }

    /**
     * Turns off both execution-type spinners and makes their background tint transparent.
     * enableOrderExecutionTypes reverses this with colorPrimary.
     */
    @Override
    public void disableOrderExecutionTypes() {
        if(mAltOrderExecutionType != null) {
            mAltOrderExecutionType.setEnabled(false);
            try{
                mAltOrderExecutionType.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context,
                        R.color.full_transparent)));
            } catch (Exception x){
            }
        }
        if(mOrderExecutionType != null) {
            mOrderExecutionType.setEnabled(false);
            try{
                mOrderExecutionType.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context,
                        R.color.full_transparent)));
            } catch (Exception x){
            }
        }
    }

    /**
     * Turns both execution-type spinners back on and restores their colorPrimary background tint.
     * Each spinner is handled only if it is bound.
     */
    @Override
    public void enableOrderExecutionTypes() {
        if(mAltOrderExecutionType != null) {
            mAltOrderExecutionType.setEnabled(true);
            try{
                mAltOrderExecutionType.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context,
                        R.color.colorPrimary)));
            } catch (Exception x){
            }
        }
        if(mOrderExecutionType != null) {
            mOrderExecutionType.setEnabled(true);
            try{
                mOrderExecutionType.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context,
                        R.color.colorPrimary)));
            } catch (Exception x){
            }
        }
    }

    /**
     * Asks the scrolling parent to bring the whole sub-indicator chart container into view. The
     * Rect is in the container's own coordinates, so (0, 0, width, height) covers all of it, and
     * false allows a smooth scroll.
     */
    @Override
    public void scrollToSubIndicatorsChart() {
        if(mMainSrollView != null) {
            Rect location = new Rect(0, 0, mSubIndicatorsChartContainer.getWidth(), mSubIndicatorsChartContainer.getHeight());
            mSubIndicatorsChartContainer.requestRectangleOnScreen(location, false);
        }
    }

    /**
     * Same as scrollToSubIndicatorsChart, but for the second sub-indicator container.
     */
    @Override
    public void scrollToSubIndicators2Container() {
        if(mMainSrollView != null) {
            Rect location = new Rect(0, 0, mSubIndicators2ChartContainer.getWidth(), mSubIndicators2ChartContainer.getHeight());
            mSubIndicators2ChartContainer.requestRectangleOnScreen(location, false);
        }
    }

    /**
     * Opens the panel for creating an indicator. IndicatorChartHelper inflates the option inputs
     * into mCreateIndicatorContainer and returns a list that the save button hands to
     * presenter.saveIndicators. A null name shows the panel but keeps the previous title, inputs
     * and save listener.
     */
    @Override
    public void showCreateIndicator(String indicatorName, ArrayList<Indicator> options) {
        if(mCreateIndicatorView != null) {
            mCreateIndicatorView.setVisibility(View.VISIBLE);
            if (indicatorName != null) {
                mCreateIndicatorTitle.setText(indicatorName);
                ArrayList configs = IndicatorChartHelper.inflateIndicatorConfigViews(activity, indicatorName, options,
                        mCreateIndicatorContainer, activity);
                mSaveCreateIndicatorViewButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(presenter != null)
                            presenter.saveIndicators(configs);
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

    /**
     * Hides the seek bar and its percent label together; showSeekBar shows both again.
     */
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

    /**
     * showSelectMarket and showNormalMarket swap between the market picker row and the plain
     * market row. Both check only mNormalMarketView for null.
     */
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

    /**
     * Clears every order input and sets the fiat total to "0.00 " followed by the market code.
     * Unlike resetForm, it leaves the quote rows, charts and info label as they are.
     */
    @Override
    public void resetOrderFields(String market) {
        mUnitsValue.setText("");
        mTriggerPriceValue.setText("");
        mStopPriceValue.setText("");
        mTrailingOffsetPriceValue.setText("");
        mTrailingStopOffsetValue.setText("");
        mPriceValue.setText("");
        mTotalValue.setText("");
        mTotalFiatValue.setText("0.00 " + market);
        mSeekBar.setProgress(0);
    }

    @Override
    public void clearLeverageCheck() {
        if(mLeverageRadioGroup != null)
            mLeverageRadioGroup.clearCheck();
    }

    /**
     * Sets both close checkboxes. Each box whose state actually changes fires its setOrderOptions
     * listener and calls presenter.setClosePosition.
     */
    @Override
    public void setCloseValueChecked(boolean checked) {
        if(mAltCloseValue != null){
            mAltCloseValue.setChecked(checked);
        }
        if(mCloseValue != null){
            mCloseValue.setChecked(checked);
        }
    }

    /**
     * Formats the cost with AppUtils at six-digit precision and appends a space and the market
     * code.
     */
    @Override
    public void setCost(double cost, String market) {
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

    /**
     * Builds the order info panel through OrderViews and maps its callbacks to presenter calls:
     * close, tap, cancel confirmation, order history and open orders. A swipe down on the panel
     * calls onOrderPanelSwiped; the other directions are ignored.
     */
    @Override
    public void showOrderInfo(TriggerInfo info, boolean animate) {
        if (mOrderInfoContainerView != null && presenter != null) {
            detailsContainer = OrderViews.createOrderView(info, mOrderInfoContainerView, context, animate,
                    new OrderViews.OrderInfoListener() {
                        @Override
                        public void onOrderInfoClosed(TriggerInfo info) {
                            if (presenter != null) {
                                presenter.onOrderPanelClosed();
                            }
                        }

                        @Override
                        public void onOrderInfoClicked() {
                            if (presenter != null) {
                                presenter.onOrderPanelTapped();
                            }
                        }

                        @Override
                        public void onCancelOrder(TriggerInfo info) {
                            if (presenter != null) {
                                presenter.confirmCancel(info);
                            }
                        }

                        @Override
                        public void onShowOrderHistory() {
                            if (presenter != null) {
                                presenter.showClosedOrders();
                            }
                        }

                        @Override
                        public void onShowOpenOrders() {
                            if (presenter != null) {
                                presenter.showOpenOrdersTab();
                            }
                        }
                    });
            if (detailsContainer != null) {
                detailsContainer.setOnTouchListener(new GestureTouchListener(context) {
                    @Override
                    public void onSwipeDown() {
                        if (presenter != null) {
                            presenter.onOrderPanelSwiped();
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
                // The panel starts 200 px lower and fully transparent, then slides to a 3 px
                // offset at full opacity. setListener(null) removes any end listener left by
                // hideOrderPanel, so that listener cannot set the newly shown panel to GONE.
                detailsContainer.setTranslationY(200);
                detailsContainer.setAlpha(0.0f);
                detailsContainer.setVisibility(View.VISIBLE);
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

    /**
     * Shows a panel for the given execution. The listener is cleared before cancel because
     * cancelling a ViewPropertyAnimator runs its end callback. Otherwise the end action from
     * hideBrokerOrderInfoAnimated would hide the panel, empty the container and null the field.
     */
    @Override
    public void showBrokerOrderInfo(Execution trade) {
        if (mBrokerOrderInfoContainerView != null && presenter != null) {
            if (mBrokerOrderInfoView != null) {
                mBrokerOrderInfoView.animate().setListener(null).cancel();
            }
            // Visibility is read before createBrokerOrderView, which receives the old view and
            // returns the one to use.
            boolean isVisible = mBrokerOrderInfoView != null && mBrokerOrderInfoView.getVisibility() == View.VISIBLE;
            mBrokerOrderInfoView = OrderViews.createBrokerOrderView(trade, mBrokerOrderInfoContainerView, mBrokerOrderInfoView,
                    context, new OrderViews.BrokerOrderListener() {
                @Override
                public void onBrokerOrderInfoClosed() {
                    if (presenter != null) {
                        presenter.onBrokerPanelClosed();
                    }
                }

                @Override
                public void onBrokerOrderInfoClicked() {
                    if (presenter != null) {
                        presenter.onBrokerPanelTapped();
                    }
                }
            });
            // The touch listener and entry animation are only applied when the view was not already shown
            if (mBrokerOrderInfoView != null && !isVisible) {
                mBrokerOrderInfoView.setOnTouchListener(new GestureTouchListener(context) {
                    @Override
                    public void onSwipeDown() {
                        if (presenter != null) {
                            presenter.onBrokerPanelSwiped();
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
            } else if (mBrokerOrderInfoView != null) {
                // When the panel was already visible, it only animates back to the 3 px offset at
                // full opacity, undoing any partial slide-out.
                mBrokerOrderInfoView.animate().translationY(3).alpha(1.0f);
            }
        }
    }

    @Override
    public void hideUpdatePositionModeLoading() {
        if (mUpdatePositionModeLoadingView != null) {
            mUpdatePositionModeLoadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the margin-type loading row and plays the raw loading GIF into its image through
     * Glide.
     */
    @Override
    public void showUpdateMarginTypeLoading() {
        if (mUpdateMarginTypeLoadingView != null) {
            mUpdateMarginTypeLoadingView.setVisibility(View.VISIBLE);
            Glide.with(context).asGif().load(R.raw.loading).into
                    (mUpdateMarginTypeLoadingImage);
        }
    }

    /**
     * Replaces the full-screen button with a progress bar. INVISIBLE keeps the button's space;
     * hideFullScreenLoading swaps them back.
     */
    @Override
    public void showFullScreenChartLoading() {
        if(mFullScreenChartLoadingView != null) {
            mFullScreenChartLoadingView.setVisibility(View.VISIBLE);
            mChartFullScreenButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Sets the sign label beside the price field; setStopPriceSign does the same for the stop
     * price field.
     */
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

    /**
     * Moves the order-type row down with a 32 px top margin (setMargins takes pixels). It shows
     * the leverage row with its value view and hides the leverage spinner. adjustOrderTypeLayout
     * is the opposite layout: a 37 px margin and no leverage row.
     */
    @Override
    public void configureLeverageLayout() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mOrderTypeView.getLayoutParams();
        layoutParams.setMargins(layoutParams.leftMargin, 32, layoutParams.rightMargin, layoutParams.bottomMargin);
        mOrderTypeView.setLayoutParams(layoutParams);
        mLeverageView.setVisibility(View.VISIBLE);
        mLeverageSpinner.setVisibility(View.GONE);
        mLeverageValueView.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the leverage spinner and sends picks to presenter.selectLeverageOption. setSelection
     * runs after the listener is attached, so the start index may also be reported.
     */
    @Override
    public void setLeverageList(ArrayList<String> leverageList, int selectedIndex) {
        if(mLeverageSpinner != null) {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.spinner_order_type_main_item, leverageList);
            adapter.setDropDownViewResource(R.layout.spinner_order_type_layout);
            mLeverageSpinner.setAdapter(adapter);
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
                DrawableCompat.setTint(myIcon, AppUtils.resolveThemeColor(context, R.attr.backgroundPrimaryColor));
                mLeverageSpinner.setPopupBackgroundDrawable(myIcon);
            } catch (Exception ex){
            }
        }
    }

    /**
     * Formats like setCost: six-digit precision, then a space and the market code.
     */
    @Override
    public void setTotalMargin(double totalMargin, String market) {
        String formatedTotalMargin = AppUtils.formatNumberPrecision(totalMargin,
                false, false, 6) + " " + market;
        mTotalMarginValue.setText(formatedTotalMargin);
    }

    @Override
    public void showTotalMargin() {
        if (mTotalMarginContainer != null) {
            mTotalMarginContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Writes the leverage text without sending it to the presenter. Only Done or focus loss, wired
     * in setLeverageOptions, does that.
     */
    @Override
    public void setLeverageText(String leverage) {
        if (mLeverageUpdateValue != null) {
            mLeverageUpdateValue.setText(leverage);
        }
    }

    /**
     * Shows the text given as a cancelable dialog under the attention title. showMessage,
     * showAlert and showAttentionAlert produce the same kind of dialog.
     */
    @Override
    public void showAttentionDialog(String reason) {
        DialogHelper.showCancelableDialog(context, context.getString(R.string.attention), reason, false);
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

    /**
     * Sets each option's start state from the map and wires the option's main and alt controls to
     * the presenter. The map must not be null.
     */
    @Override
    public void setOrderOptions(HashMap<String, String> startOptions) {
        // An option is on only if its key exists and its value equals "true", ignoring case; a
        // missing key or any other value means off. For example, {"POST_ONLY": "TRUE"} checks both
        // post-only boxes.
        boolean postOnlyChecked = startOptions.containsKey("POST_ONLY") && startOptions.get("POST_ONLY").equalsIgnoreCase("true");
        // Each box gets its state before this call's listener is attached, so the new listeners do
        // not echo the start state to the presenter. Later taps, and the set...Checked methods, do
        // reach it.
        mPostOnlyValue.setChecked(postOnlyChecked);
        mPostOnlyValue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isEnabled) {
                presenter.setPostOnly(isEnabled);
            }
        });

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

        // The execution mode defaults to "GTC" when the map has no ORDER_EXECUTION entry.
        String [] currentModes = TimeInForce.timeInForceModes;
        if (currentModes != null) {
            String currentExecutionType = "GTC";
            if (startOptions.containsKey("ORDER_EXECUTION")) {
                currentExecutionType = startOptions.get("ORDER_EXECUTION");
            }

            // Position of the stored mode in the list, or 0 when it isn't listed
            int initialIndex = 0;
            // Counts entries until a case-insensitive match. Matching the third entry stops the
            // loop with index 2. With no match the loop runs to the array length, which the check
            // below turns into 0.
            for (String timeInForceMode : currentModes) {
                if (!timeInForceMode.equalsIgnoreCase(currentExecutionType)) {
                    initialIndex += 1;
                } else {
                    break;
                }
            }

            if (initialIndex >= TimeInForce.timeInForceModes.length) {
                initialIndex = 0;
            }

            // Both execution spinners share one adapter and the same start index, so either one
            // reports the same positions to presenter.setExecution.
            ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.spinner_order_type_main_item, TimeInForce.timeInForceModes);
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
            // Selecting after the listener is attached lets the spinner report the start position
            // through the listener when it is laid out.
            mOrderExecutionType.setSelection(initialIndex);

            try {
                Drawable background = getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult);
                DrawableCompat.setTint(background, AppUtils.resolveThemeColor(context, R.attr.backgroundPrimaryColor));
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
                DrawableCompat.setTint(background, AppUtils.resolveThemeColor(context, R.attr.backgroundPrimaryColor));
                mAltOrderExecutionType.setPopupBackgroundDrawable(background);
            } catch (Exception ignored) {
            }
        }

        // Only entries LAST_PRICE, MARK_PRICE and INDEX_PRICE get a label, each built from a
        // localised string in upper case. Other entries add nothing to the list.
        String [] currentTriggerTypes = OrderTypes.emptyStrings;
        if (currentTriggerTypes != null) {
            ArrayList<String> triggers = new ArrayList<>();
            for (String triggerType : currentTriggerTypes) {
                if (triggerType.equalsIgnoreCase("LAST_PRICE")) {
                    triggers.add(context.getString(R.string.last).toUpperCase());
                }
                else if (triggerType.equalsIgnoreCase("MARK_PRICE")) {
                    triggers.add(context.getString(R.string.mark).toUpperCase());
                }
                else if (triggerType.equalsIgnoreCase("INDEX_PRICE")) {
                    triggers.add(context.getString(R.string.index).toUpperCase());
                }
            }

            // The trigger type defaults to "LAST_PRICE" when the map has no TRIGGER_TYPE entry.
            String currentTriggerType = "LAST_PRICE";
            if (startOptions.containsKey("TRIGGER_TYPE")) {
                currentTriggerType = startOptions.get("TRIGGER_TYPE");
            }

            // Uses the same scan as the execution index, counting over the full
            // OrderTypes.emptyStrings array; a stored type that is not found gives 0.
            int initialTriggerIndex = 0;
            for (String triggerType : OrderTypes.emptyStrings) {
                if (!triggerType.equalsIgnoreCase(currentTriggerType)) {
                    initialTriggerIndex += 1;
                } else {
                    break;
                }
            }

            if (initialTriggerIndex >= OrderTypes.emptyStrings.length) {
                initialTriggerIndex = 0;
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.spinner_order_type_main_item, triggers);
            adapter.setDropDownViewResource(R.layout.spinner_order_type_layout);

            // Only the alt trigger spinner gets this adapter and listener; picks go to
            // presenter.setTriggerType by position.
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
                DrawableCompat.setTint(background, AppUtils.resolveThemeColor(context, R.attr.backgroundPrimaryColor));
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

    /**
     * Sets up the second sub-indicator chart. Pinch, double-tap zoom and drag are off, the left
     * axis is hidden, and the right axis draws two labels inside the chart over a 5-on, 15-off
     * dashed grid. There is a 20 px top offset, no legend and a minimum x scale of 2.
     */
    @Override
    public void setupSubIndicators2Chart() {
        if (mSubIndicators2Chart != null) {
            mSubIndicators2Chart.setNoDataText("");
            mSubIndicators2Chart.getDescription().setEnabled(false);
            mSubIndicators2Chart.setMaxVisibleValueCount(5);

            mSubIndicators2Chart.setPinchZoom(false);
            mSubIndicators2Chart.setDoubleTapToZoomEnabled(false);
            mSubIndicators2Chart.setDrawGridBackground(false);
            mSubIndicators2Chart.setDragEnabled(false);

            XAxis xl = mSubIndicators2Chart.getXAxis();
            xl.setPosition(XAxis.XAxisPosition.BOTTOM);
            xl.setDrawGridLines(false);
            xl.setTextColor(AppUtils.resolveThemeColor(context, R.attr.textPrimaryColor));
            xl.setTextSize(9);
            xl.setTypeface(ResourcesCompat.getFont(context, R.font.din));

            YAxis yl1 = mSubIndicators2Chart.getAxisLeft();
            yl1.setEnabled(false);

            YAxis yl2 = mSubIndicators2Chart.getAxisRight();
            yl2.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
            yl2.setGridColor(Color.parseColor("#3E424B"));
            yl2.setTextColor(Color.parseColor("#878d9b"));
            yl2.setTextSize(9);
            yl2.setLabelCount(2, false);
            yl2.setTypeface(ResourcesCompat.getFont(context, R.font.din));
            yl2.enableGridDashedLine(5f, 15f, 0);
            yl2.setAxisLineColor(com.andrognito.patternlockview.utils.ResourceUtils.getColor(context, R.color.full_transparent));
            yl2.setEnabled(true);

            mSubIndicators2Chart.setViewPortOffsets(0, 20, 0, 0);
            mSubIndicators2Chart.getAxisRight().setXOffset(5);
            mSubIndicators2Chart.getLegend().setEnabled(false);
            mSubIndicators2Chart.setScaleMinima(2f, 1f);

            // Installs the custom combined renderer, which is given 8 sp converted to pixels.
            mSubIndicators2Chart.setRenderer(new CombinedOverlayRenderer(mSubIndicators2Chart, mSubIndicators2Chart.getAnimator(), mSubIndicators2Chart.getViewPortHandler(), AppUtils.spToPx(context, 8f), context));

            // The touch listener's callbacks turn tap highlighting on or off on this chart.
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

            // A selected entry's x value, cast to int, is the candle index sent to
            // presenter.selectCandle. A cleared selection calls clearChartSelection.
            mSubIndicators2Chart.setOnChartValueSelectedListener(new HighlightSyncListener(new HighlightSyncListener.SelectionListener() {
                @Override
                public void onEntrySelected(Entry e) {
                    if (e != null) {
                        int index = (int) e.getX();
                        if (presenter != null)
                            presenter.selectCandle(index);
                    }
                }

                @Override
                public void onSelectionCleared() {
                    if (presenter != null)
                        presenter.clearChartSelection();
                }
            }, mSubIndicators2Chart, mIndicatorsChart, mSubIndicatorsChart));

            // Passes the other two charts so gestures stay in step; the boundary and double-tap
            // callbacks do nothing here.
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

            // updateChart and resetForm need this object. It is created here and otherwise only
            // replaced by resetForm.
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

    /**
     * Same as setIndicatorsData, except that the caller chooses whether marks are shown.
     */
    @Override
    public void updateIndicatorsChart(ArrayList<Indicator> indicators, String type, boolean showMarks) {
        if (mIndicatorsChart != null) {
            IndicatorChartHelper.updateIndicatorData(context, indicatorsData, type, indicators, showMarks);
            mIndicatorsChart.setData(indicatorsData);
            mIndicatorsChart.notifyDataSetChanged();
            mIndicatorsChart.invalidate();
        }
    }

    /**
     * Sets up the first sub-indicator chart with the same settings, renderer, touch handling and
     * chart linking as setupSubIndicators2Chart. It ends by creating buyChartData, which
     * updateSubIndicatorsChart refills.
     */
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

            mSubIndicatorsChart.setViewPortOffsets(0f, 20f, 0f, 0f);
            mSubIndicatorsChart.getAxisRight().setXOffset(5f);
            mSubIndicatorsChart.getLegend().setEnabled(false);
            mSubIndicatorsChart.setScaleMinima(2, 1);

            mSubIndicatorsChart.setRenderer(new CombinedOverlayRenderer(mSubIndicatorsChart, mSubIndicatorsChart.getAnimator(),
                    mSubIndicatorsChart.getViewPortHandler(), AppUtils.spToPx(context, 8f),
                    context));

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
                        presenter.clearChartSelection();
                    }
                }
            }, mSubIndicatorsChart, mIndicatorsChart, mSubIndicators2Chart));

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

            buyChartData = new CombinedData();
        }
    }

    @Override
    public void hideDisableView() {
        if (mDisableView != null) {
            mDisableView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the leverage loading row and plays the raw loading GIF into its image through Glide.
     */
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

    /**
     * Makes the last, bid and ask rows tappable again; disableRowClicks turns them off. The mark
     * and index rows are not affected.
     */
    @Override
    public void enableQuoteViews() {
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

    /**
     * Replaces every trade-order marker on the main chart; a null list simply leaves none.
     * invalidate redraws with the new markers.
     */
    @Override
    public void setTradeOrders(ArrayList<ChartTradeOrder> mOrders) {
        if (mIndicatorsChart != null) {
            mIndicatorsChart.clearTradeOrders();
            if (mOrders != null) {
                for (ChartTradeOrder order : mOrders) {
                    mIndicatorsChart.addTradeOrder(order);
                }
            }
            mIndicatorsChart.invalidate();
        }
    }

    /**
     * Posted to the UI thread. Zero empties the field; any other total is written with
     * AppUtils.formatDefault.
     */
    @Override
    public void setTotalValue(double total) {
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

    /**
     * Same steps as setUnitsValue: posted to the UI thread, zero empties the field, otherwise
     * eight-decimal BigDecimal scaling and the shared amountFormat.
     */
    @Override
    public void setPriceValue(double price) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (price == 0) {
                    mPriceValue.setText("");
                } else {
                    try {
                        BigDecimal priceBigDecimal = new BigDecimal(price).setScale(8, RoundingMode.HALF_DOWN);
                        mPriceValue.setText(amountFormat.format(priceBigDecimal));

                    } catch (Exception ignored) {
                    }
                }
            }
        });
    }

    /**
     * Rebuilds the indicator editor each time: it removes the old content, inflates a fresh layout
     * and fills the numbered overlay (indicator1_N) and oscillator (indicator3_N) text views. Each
     * view's tag holds the indicator name that the click listener passes to
     * presenter.editIndicator.
     */
    @Override
    public void showIndicatorPicker() {
        if (mUpdateIndicatorsView != null) {
            mUpdateIndicatorsView.setVisibility(View.VISIBLE);
        }
        if (mUpdateIndicatorsViewContainer != null) {
            mUpdateIndicatorsViewContainer.removeAllViews();
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View indicatorsView = inflater.inflate(R.layout.update_indicators_layout, null);
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (presenter != null) {
                        presenter.editIndicator((String) v.getTag());
                    }
                }
            };
            // Indicator buttons are looked up by their numbered id names in the layout
            int selected = 1;
            String selectedId = "indicator1_";
            for (String indicatorName : IndicatorNames.overlayIndicators) {
                String id = selectedId + selected;
                // getIdentifier returns 0 for an id name the layout lacks, so names past the last
                // numbered view find no view and are skipped.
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

            // The second group (indicator2_ ids) is not filled here and its container is hidden.
            ViewGroup sub1IndicatorsContainer = indicatorsView.findViewById(R.id.sub1IndicatorsContainer);
            sub1IndicatorsContainer.setVisibility(View.GONE);

            selected = 1;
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

    /**
     * Only stops the progress display inside the order panel through OrderViews.hideProgress. The
     * panel itself stays.
     */
    @Override
    public void clearOverlayContainer() {
        if (detailsContainer != null) {
            OrderViews.hideProgress(detailsContainer);
        }
    }

    /**
     * Shows the given text in a popup under the order-type info icon. Outside touch and focus let
     * it close; a background drawable is set because older platform versions need one for
     * outside-touch dismissal.
     */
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
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(mOrderTypeInfo);
    }

    /**
     * Sets both reduce-only boxes. Each box whose state changes fires its listener and calls
     * presenter.setReduceOnly.
     */
    @Override
    public void setReduceOnlyChecked(boolean checked) {
        if (mAltReduceOnlyValue != null) {
            mAltReduceOnlyValue.setChecked(checked);
        }
        if (mReduceOnlyValue != null) {
            mReduceOnlyValue.setChecked(checked);
        }
    }

    /**
     * Passes the last candle's close to the chart as its last price, or 0 when there are no
     * candles. With forceUpdate, the data is refreshed in place in the chosen style and zoom is
     * kept. Otherwise the chart is rebuilt. "linear" (any case) selects the line style; anything
     * else selects candles.
     */
    @Override
    public void updateMainChart(final ArrayList<Candle> candles, String seriesView, boolean forceUpdate) {
        if (mIndicatorsChart != null) {
            double lastPrice = 0.0;
            if (candles != null && !candles.isEmpty()) {
                lastPrice = candles.get(candles.size() - 1).getClose();
            }
            mIndicatorsChart.setLastPrice(lastPrice);

            if (forceUpdate) {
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
                mIndicatorsChart.setDrawOrder(
                        new CombinedChart.DrawOrder[]{
                                CombinedChart.DrawOrder.CANDLE, CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.SCATTER
                        }
                );
                if (candles != null && !candles.isEmpty()) {
                    XAxis xAxis = mIndicatorsChart.getXAxis();
                    // The axis value is a candle index. Values at or past the candle count, such
                    // as the seven padding slots, and candles with no time get an empty label.
                    xAxis.setValueFormatter(new IAxisValueFormatter() {
                        @Override
                        public String getFormattedValue(float value, AxisBase axis) {
                            if (candles.size() > value) {
                                Candle candle = candles.get((int) value);
                                if (candle != null) {
                                    Date date = null;
                                    try {
                                        date = candle.getTime();
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                    if (date == null) {
                                        return "";
                                    }
                                    return candle.isIntraday() ? timeDateFormat.format(date) : shortDateFormat.format(date);
                                }
                            }
                            return "";
                        }
                    });
                    xAxis.setGranularity(1f);
                    xAxis.setAxisMinimum(0f);
                    // The axis ends seven slots past the last candle, leaving empty room on the
                    // right. Example: 120 candles give 0 to 127, and mChartIndex becomes 120 for
                    // the zoom listener.
                    xAxis.setAxisMaximum(candles.size() + 7);
                    mChartIndex = candles.size();

                    YAxis yAxis = mIndicatorsChart.getAxisRight();
                    yAxis.setValueFormatter(new IAxisValueFormatter() {
                        @Override
                        public String getFormattedValue(float value, AxisBase axis) {
                            return AppUtils.formatRounded(value);
                        }
                    });
                    mIndicatorsChart.setVisibleXRangeMinimum(60);
                    mIndicatorsChart.setAutoScaleMinMaxEnabled(true);
                    // Zooms in 5x on x, then centres the view on the last candle once the data is
                    // set.
                    mIndicatorsChart.zoom(5f, 0f, 0f, 0f);
                    // The chart keeps the same indicatorsData object, so it is emptied here and
                    // refilled by IndicatorChartHelper.
                    indicatorsData.clearValues();
                    if (seriesView != null && seriesView.equalsIgnoreCase("linear")) {
                        IndicatorChartHelper.updateMainLineData(context, indicatorsData, candles, false);
                    } else {
                        IndicatorChartHelper.updateCandleData(context, indicatorsData, candles, false);
                    }
                    mIndicatorsChart.setData(indicatorsData);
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
            updateCenterOptionsVisibility();
        }
    }

    @Override
    public void showTriggerPriceView() {
        if (mTriggerPriceView != null) {
            mTriggerPriceView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Gathers the tooltip pairs from every indicator at the given x and shows one text view per
     * pair. The first value is the text; the second is an optional colour string, and without it
     * the theme's secondary text colour is used.
     */
    @Override
    public void updateSubIndicatorValues(ArrayList<Indicator> indicators, int xPosition) {
        if (mSubIndicators2ValuesContainer != null) {
            ArrayList<Pair<String, String>> values = new ArrayList<>();
            if (indicators != null && !indicators.isEmpty()) {
                mSubIndicators2ValuesView.removeAllViews();
                for (Indicator indicator : indicators) {
                    ArrayList<Pair<String, String>> indicatorValues = indicator.getTooltipItems(xPosition);
                    if (indicatorValues != null) {
                        values.addAll(indicatorValues);
                    }
                }
                for (Pair<String, String> pair : values) {
                    View view = getLayoutInflater().inflate(R.layout.indicator_value_layout, null, false);
                    TextView tv = view.findViewById(R.id.indicatorValue);
                    tv.setText(pair.first);
                    String color = pair.second;
                    if (color == null || color.isEmpty()) {
                        tv.setTextColor(AppUtils.resolveThemeColor(context, R.attr.textSecondaryColor));
                    } else {
                        tv.setTextColor(Color.parseColor(color));
                    }
                    mSubIndicators2ValuesView.addView(view);
                }
            }
            // With no pairs (including a null or empty indicator list) nothing is inflated, and
            // clearSubIndicators empties and hides the row.
            if (!values.isEmpty()) {
                mSubIndicators2ValuesContainer.setVisibility(View.VISIBLE);
            } else {
                clearSubIndicators();
            }
        }
    }

    /**
     * Shows the service-down text from resources under the info title.
     */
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

    /**
     * Turns off both post-only boxes, tints them and their labels gray, and makes their rows
     * unclickable. enablePostOnly reverses all three steps.
     */
    @Override
    public void disablePostOnlyOptions() {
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
	public void showMessage(String message)
	{
		DialogHelper.showCancelableDialog(context, context.getString(R.string.attention), message, false);
	}

	/**
	 * Forwards the index to OrderViews.setProgress on the order panel, if the panel exists.
	 */
	@Override
	public void setContainerStyle(int index)
	{
		if (detailsContainer != null)
			OrderViews.setProgress(detailsContainer, index);
	}

	@Override
	public void showSeekBar()
	{
		if(mSeekBarContainer != null)
		{
			mSeekBarContainer.setVisibility(View.VISIBLE);
			mTotalPercentageLabel.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void showReduceOnly()
	{
		if(mAltReduceOnlyView != null)
		{
			mAltReduceOnlyView.setVisibility(View.VISIBLE);
		}
		if(mReduceOnlyView != null)
		{
			mReduceOnlyView.setVisibility(View.VISIBLE);
			updateCenterOptionsVisibility();
		}
	}

	/**
	 * Updates only the chart toolbar buttons; showChartMode swaps the content below. Candle and
	 * line modes show the interval and full-screen buttons. Depth mode shows the order-book and
	 * open-trades sub-buttons. Orders mode shows only the order-state spinner. An unknown
	 * chartType changes nothing except the final indicators check.
	 */
	@Override
	public void showChart(String chartType, String subType, int chartInterval, boolean indicatorsButtonVisible)
	{
		if(chartType!=null && subType!=null)
		{
			if(chartType.equalsIgnoreCase("candle_stick"))
			{
				// chartInterval must be a valid index into ChartConstants.intervals, or this throws
				// ArrayIndexOutOfBoundsException. The same holds in the linear branch.
				String interval = ChartConstants.intervals[chartInterval];
				mChartIntervalButton.setText(interval);
				mChartIntervalButton.setSelected(true);
				mChartIntervalButtonContainer.setVisibility(View.VISIBLE);

				if(indicatorsButtonVisible)
					mShowChooseIndicatorsViewButtonContainer.setVisibility(View.VISIBLE);
				else
					mShowChooseIndicatorsViewButtonContainer.setVisibility(View.GONE);

				mChartOrderBookButtonContainer.setVisibility(View.GONE);
				mChartOpenTradesButtonContainer.setVisibility(View.GONE);
				mChartFullScreenButtonContainer.setVisibility(View.VISIBLE);
				mOrderStateSpinner.setVisibility(View.GONE);

				mChartCandleButton.setSelected(true);
				mChartLineButton.setSelected(false);
				mChartDepthButton.setSelected(false);
				mChartOrdersButton.setSelected(false);

			}
			else if(chartType.equalsIgnoreCase("linear"))
			{
				String interval = ChartConstants.intervals[chartInterval];
				mChartIntervalButton.setText(interval);
				mChartIntervalButton.setSelected(true);
				mChartIntervalButtonContainer.setVisibility(View.VISIBLE);
				if(indicatorsButtonVisible)
					mShowChooseIndicatorsViewButtonContainer.setVisibility(View.VISIBLE);
				else
					mShowChooseIndicatorsViewButtonContainer.setVisibility(View.GONE);
				mChartOrderBookButtonContainer.setVisibility(View.GONE);
				mChartOpenTradesButtonContainer.setVisibility(View.GONE);

				mChartFullScreenButtonContainer.setVisibility(View.VISIBLE);
				mOrderStateSpinner.setVisibility(View.GONE);

				mChartCandleButton.setSelected(false);
				mChartLineButton.setSelected(true);
				mChartDepthButton.setSelected(false);
				mChartOrdersButton.setSelected(false);
			}
			else if(chartType.equalsIgnoreCase("depth"))
			{
				mChartIntervalButtonContainer.setVisibility(View.GONE);
				mShowChooseIndicatorsViewButtonContainer.setVisibility(View.GONE);
				mChartOrderBookButtonContainer.setVisibility(View.VISIBLE);
				mChartOpenTradesButtonContainer.setVisibility(View.VISIBLE);

				mChartFullScreenButtonContainer.setVisibility(View.GONE);
				mOrderStateSpinner.setVisibility(View.GONE);

				// A subType that is neither "orderbook" nor "open_trades" leaves both sub-buttons
				// in their previous selected state.
				if(subType.equalsIgnoreCase("orderbook"))
				{
					mChartOrderBookButtonContainer.setSelected(true);
					mChartOpenTradesButtonContainer.setSelected(false);
				}
				if(subType.equalsIgnoreCase("open_trades"))
				{
					mChartOrderBookButtonContainer.setSelected(false);
					mChartOpenTradesButtonContainer.setSelected(true);
				}

				mChartCandleButton.setSelected(false);
				mChartLineButton.setSelected(false);
				mChartDepthButton.setSelected(true);
				mChartOrdersButton.setSelected(false);
			}
			else if(chartType.equalsIgnoreCase("orders"))
			{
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
			if(!indicatorsButtonVisible)
				mShowChooseIndicatorsViewButtonContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Follows the same steps as updateSubIndicatorValues for the main chart row, passing precision
	 * to getTooltipItems. When nothing is collected, clearMainIndicators empties and hides the
	 * row.
	 */
	@Override
	public void showIndicatorValues(ArrayList<Indicator> indicators, int precision)
	{
		if(mMainIndicatorsValuesContainer != null)
		{
			ArrayList<Pair<String, String>> allTooltipItems = new ArrayList<>();

			if(indicators != null && !indicators.isEmpty())
			{
				mMainIndicatorsValuesView.removeAllViews();

				for (Indicator indicator : indicators)
				{
					ArrayList<Pair<String, String>>	tooltipItems = indicator.getTooltipItems(precision);
					if(tooltipItems != null)
						allTooltipItems.addAll(tooltipItems);
				}

				for (Pair<String, String> stringStringPair : allTooltipItems)
				{
					View itemView = getLayoutInflater().inflate(R.layout.indicator_value_layout, null,false);

					TextView tvItem = itemView.findViewById(R.id.indicatorValue);
					tvItem.setText(stringStringPair.first);

					// The second value is an optional color string for the item
					String color = stringStringPair.second;
					if( color != null && !color.isEmpty())
						tvItem.setTextColor(Color.parseColor(color));
					else
						tvItem.setTextColor(AppUtils.getColorFromAttr(context, R.attr.textSecondaryColor));

					mMainIndicatorsValuesView.addView(itemView);
				}
			}

			if(!allTooltipItems.isEmpty())
			{
				mMainIndicatorsValuesContainer.setVisibility(View.VISIBLE);
			}
			else
			{
				clearMainIndicators();
			}
		}
	}

	/**
	 * Writes the amount in parentheses with two to five decimals, rounded down after eight-decimal
	 * scaling. 3 shows as "(3.00)" and 0.1234567 as "(0.12345)". A failure leaves the text and
	 * visibility unchanged.
	 */
	@Override
	public void showAmount(double amount)
	{
		try
		{
			BigDecimal amountBigDecimal = new BigDecimal(amount).setScale(8, RoundingMode.HALF_DOWN);
			DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
			decimalFormat.setRoundingMode(RoundingMode.DOWN);
			decimalFormat.applyPattern("0.00###");
			mAmountValue.setText("("+decimalFormat.format(amountBigDecimal)+")");

			mAmountValue.setVisibility(View.VISIBLE);
		}
		catch (Exception e)
		{

		}
	}

	@Override
	public void hideCloseOnTrigger()
	{
		if(mAltCloseOnTriggerView != null)
		{
			mAltCloseOnTriggerView.setVisibility(View.GONE);
		}
		if(mCloseOnTriggerView!= null)
		{
			mCloseOnTriggerView.setVisibility(View.GONE);
			updateCenterOptionsVisibility();
		}
	}



	@Override
	public void hideOrderExecutionType()
	{
		if(mAltOrderExecutionTypeView != null)
		{
			mAltOrderExecutionTypeView.setVisibility(View.GONE);
		}

		if(mAltOrderExecutionType != null)
		{
			mAltOrderExecutionType.setVisibility(View.GONE);
		}

		if(mOrderExecutionType != null)
		{
			mOrderExecutionType.setVisibility(View.GONE);
		}
	}

	@Override
	public void enablePostOnly()
	{
		if(mAltPostOnlyValue != null)
		{
			mAltPostOnlyValue.setEnabled(true);
			mAltPostOnlyValue.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorPrimary)));
			mAltPostOnlyLabel.setTextColor(AppUtils.getColorFromAttr(context, R.attr.textPrimaryColor));

			mAltPostOnlyView.setClickable(true);
		}

		if(mPostOnlyValue != null)
		{
			mPostOnlyValue.setEnabled(true);
			mPostOnlyValue.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorPrimary)));
			mPostOnlyLabel.setTextColor(AppUtils.getColorFromAttr(context, R.attr.textPrimaryColor));

			mPostOnlyView.setClickable(true);
		}
	}

	/**
	 * Public entry for the host: asks the presenter to reload symbols if it exists.
	 */
	public void requestRefresh()
	{
		if(presenter!=null)
			presenter.loadSymbols();
	}

	@Override
	public void hideSubIndicators2Chart()
	{
		if(mSubIndicators2ChartContainer != null)
			mSubIndicators2ChartContainer.setVisibility(View.GONE);
	}

	/**
	 * Empties the coin name and hides both the coin icon and the chart icon.
	 */
	@Override
	public void clearCurrency()
	{
		mCurrencyIcon.setImageResource(0); mCurrencyIcon.setVisibility(View.GONE);
		mCurrency.setText("");
		mChartIcon.setVisibility(View.GONE);
	}

	/**
	 * Accepting calls presenter.cancelOrderAndRefresh with the given order; cancelling does
	 * nothing here.
	 */
	@Override
	public void showConfirmDialog(final TriggerInfo trigger, String reason) {
		DialogHelper.showAcceptCancelDialog(context, context.getString(R.string.attention), reason, new MaterialDialog.SingleButtonCallback() {
			@Override
			public void onClick(MaterialDialog dialog, DialogAction which) {
				presenter.cancelOrderAndRefresh(trigger);
			}
		});
	}

    /**
     * Wires all order inputs once, after the views are bound. Text inputs are committed on focus
     * loss; Done clears focus and hides the keyboard, which brings on that commit.
     */
    @Override
    public void setupViews(ArrayList<String> mTotalPercents) {

        // Done commits the typed coin name, asks the presenter to refresh, and drops focus and the
        // keyboard.
        mCoinEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                presenter.selectSymbolByName(v.getText().toString());
                presenter.refreshUi();
                mCoinEditText.clearFocus();
                clearCoinInput();
                return true;
            }
            return false;
        });
        // Removes any colour filter from the coin field's background drawable.
        mCoinEditText.getBackground().clearColorFilter();
        mCoinEditText.addTextChangedListener(new TextWatcher() {

            // The write hint is visible only while the coin field is empty.
            public void afterTextChanged(Editable s) {
                if (mCoinEditText.getText().toString().isEmpty()) {
                    mWriteHintLabel.setVisibility(View.VISIBLE);
                } else {
                    mWriteHintLabel.setVisibility(View.GONE);
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });
        // Returning false lets the EditText still take focus and place the caret after the
        // presenter is told.
        mCoinEditText.setOnTouchListener((v, event) -> {
            presenter.onCoinFieldTouched();
            return false;
        });
        mFeeLabel.setVisibility(View.GONE);

        // On Done, clearFocus runs the focus listener below, which sends the text and clears the
        // focused flag. The call that follows sets the flag to false again.
        mUnitsValue.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                mUnitsValue.clearFocus();
                AppUtils.hideKeyboard(getActivity(), mUnitsValue);
                if (presenter != null) {
                    presenter.setUnitsFocused(false);
                }
                return true;
            }
            return false;
        });
        // The units-focused flag is true only while this field has focus. Leaving the field hands
        // its text to setUnitsText.
        mUnitsValue.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                String unitsText = mUnitsValue.getText().toString();
                presenter.setUnitsText(unitsText);
            }
            if (presenter != null) {
                presenter.setUnitsFocused(hasFocus);
            }
        });

        // Done here only clears focus and hides the keyboard; the focus listener below then sends
        // the text to presenter.setTrigger. The stop price, trailing offset and price fields
        // follow the same pattern.
        mTriggerPriceValue.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                mTriggerPriceValue.clearFocus();
                AppUtils.hideKeyboard(getActivity(), mTriggerPriceValue);
                return true;
            }
            return false;
        });
        mTriggerPriceValue.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                String triggerPriceText = mTriggerPriceValue.getText().toString();
                presenter.setTrigger(triggerPriceText);
            }
        });

        mTrailingStopOffsetValue.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                mTrailingStopOffsetValue.clearFocus();
                AppUtils.hideKeyboard(getActivity(), mTrailingStopOffsetValue);
                return true;
            }
            return false;
        });

        // The trailing stop offset field holds a percent and goes to setTrailingPercent. The
        // separate trailing offset price field goes to setTrailingOffset.
        mTrailingStopOffsetValue.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                String trailingStopOffsetText = mTrailingStopOffsetValue.getText().toString();
                presenter.setTrailingPercent(trailingStopOffsetText);
            }
        });

        // The offset field's symbol is fixed to "%".
        mTrailingOffsetSymbol.setVisibility(View.VISIBLE);
        mTrailingOffsetSymbol.setText("%");

        mStopPriceValue.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                mStopPriceValue.clearFocus();
                AppUtils.hideKeyboard(getActivity(), mStopPriceValue);
                return true;
            }
            return false;
        });
        mStopPriceValue.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                String stopPriceText = mStopPriceValue.getText().toString();
                presenter.setStopPrice(stopPriceText);
            }
        });

        mTrailingOffsetPriceValue.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                mTrailingOffsetPriceValue.clearFocus();
                AppUtils.hideKeyboard(getActivity(), mTrailingOffsetPriceValue);
                return true;
            }
            return false;
        });
        mTrailingOffsetPriceValue.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                String trailingOffsetText = mTrailingOffsetPriceValue.getText().toString();
                presenter.setTrailingOffset(trailingOffsetText);
            }
        });

        mPriceValue.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                mPriceValue.clearFocus();
                AppUtils.hideKeyboard(getActivity(), mPriceValue);
                return true;
            }
            return false;
        });
        mPriceValue.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                String priceText = mPriceValue.getText().toString();
                presenter.setPriceFromText(priceText);
            }
        });

         // The total-focused flag is true only while the total field has focus. Done clears it, and
         // blur sends the total text to setTotalText.
         mTotalValue.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                mTotalValue.clearFocus();
                AppUtils.hideKeyboard(getActivity(), mTotalValue);
                if (presenter != null) {
                    presenter.setTotalFocused(false);
                }
                return true;
            }
            return false;
        });
        mTotalValue.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                String totalText = mTotalValue.getText().toString();
                presenter.setTotalText(totalText);
            }
            if (presenter != null) {
                presenter.setTotalFocused(hasFocus);
            }
        });

        // Start placeholders: quote rows show eight zero decimals and the amount shows "(0.00)".
        // resetForm later writes "0.00" in the quote rows.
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

        // The percent options come from the presenter; each pick sends its position to
        // presenter.selectPercent.
        if (mTotalPercents != null) {
            ArrayAdapter dataAdapter = new ArrayAdapter<>(context, R.layout.spinner_buy_total_main_item, mTotalPercents);
            dataAdapter.setDropDownViewResource(R.layout.spinner_buy_total_rd_layout);
            mTotalSpinner.setAdapter(dataAdapter);
            mTotalSpinner.setOnItemSelectedEvenIfUnchangedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    presenter.selectPercent(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            try {
                Drawable drawable = getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult);
                DrawableCompat.setTint(drawable, AppUtils.resolveThemeColor(context, R.attr.backgroundPrimaryColor));
                mTotalSpinner.setPopupBackgroundDrawable(drawable);
            } catch (Exception e) {

            }
        }

        hideTotalSpinner();

        // The percent bar and its label start visible, and the picker is hidden just above.
        mSeekBarContainer.setVisibility(View.VISIBLE);
        mTotalPercentageLabel.setVisibility(View.VISIBLE);

        // Step buttons carry their percentage as tag and move the seek bar there on press
        View.OnTouchListener stepButtonTouchListener = (View v, MotionEvent m) -> {
            // Only ACTION_DOWN acts; the other actions are just logged. Returning false leaves the
            // touch to the view's normal handling.
            switch (MotionEventCompat.getActionMasked(m)) {
                case MotionEvent.ACTION_DOWN:
                    Log.d("TOUCH", "Action was DOWN");
                    // The tag must be the Float set below; a tag of any other type would make this
                    // cast throw.
                    float step = ((float) v.getTag());
                    mPriceStep = step;
                    mSelectedIndex = -3;
                    mSeekBar.setProgress(step);

                    break;
                case MotionEvent.ACTION_MOVE:
                    Log.d("TOUCH", "Action was MOVE");
                    break;
                case MotionEvent.ACTION_UP:
                    Log.d("TOUCH", "Action was UP");
                    break;
                case MotionEvent.ACTION_CANCEL:
                    Log.d("TOUCH", "Action was CANCEL");
                    break;
                case MotionEvent.ACTION_OUTSIDE:
                    Log.d("TOUCH", "Movement occurred outside bounds of current screen element");
                    break;
                default:
                    break;
            }
            return false;
        };

        // Tags must be Float, to match the cast in the touch listener.
        mSeekBarStep1Button.setTag(0.0f);
        mSeekBarStep1Button.setOnTouchListener(stepButtonTouchListener);
        mSeekBarStep2Button.setTag(25.0f);
        mSeekBarStep2Button.setOnTouchListener(stepButtonTouchListener);
        mSeekBarStep3Button.setTag(50.0f);
        mSeekBarStep3Button.setOnTouchListener(stepButtonTouchListener);
        mSeekBarStep4Button.setTag(75.0f);
        mSeekBarStep4Button.setOnTouchListener(stepButtonTouchListener);
        mSeekBarStep5Button.setTag(100.0f);
        mSeekBarStep5Button.setOnTouchListener(stepButtonTouchListener);

        // The bar's indicator text shows the progress followed by "%".
        mSeekBar.setIndicatorTextFormat("${PROGRESS}%");

        mSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                boolean fromUserTracking = seekParams.fromUser;
                // Counts seek events since the last step press; see the field comment for how the
                // counter runs.
                mSelectedIndex += 1;


                mSeekBarAux.setProgress(mSeekBar.getProgress());
                // getProgress returns an int, so dividing by 25 truncates: 63 becomes 2, times 25
                // is 50, while 100 stays 100.
                float progress = (mSeekBar.getProgress() / 25) * 25;
                mSeekBarAux2.setProgress(progress);
                // For progress 63 the label reads "63%" and presenter.setPercent receives 63.
                String value = Integer.toString(mSeekBar.getProgress()) + "%";
                mTotalPercentageLabel.setText(value);
                if (presenter != null) {
                    presenter.setPercent(mSeekBar.getProgress());
                }
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                // Restore the step picked by a button if the bar was not dragged afterwards
                if (mSelectedIndex < 0 && mPriceStep >= 0) {
                    mSeekBar.setProgress(mPriceStep);
                }
                // Both step values are reset whether or not a step was restored.
                mSelectedIndex = 0;
                mPriceStep = -1;
            }
        });

        // A swipe down on the buy info panel hides it; the other directions are ignored.
        mBuyInfoView.setOnTouchListener(new GestureTouchListener(context) {
            @Override
            public void onSwipeUp() {
            }

            @Override
            public void onSwipeDown() {
                hideBuyInfoView();
            }

            @Override
            public void onSwipeLeft() {
            }

            @Override
            public void onSwipeRight() {
            }
        });

        if (isTablet) {
            applyTextSizes();
        }
    }

    /**
     * Runs after the views are bound in onCreateView. It configures the shared formats, then
     * creates and starts the presenter, so any setter the presenter calls during start already
     * formats with the final patterns.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activity = (MainRDActivity) getActivity();
        // This local variable hides the context field; the locale call and the presenter receive
        // the activity's base context.
        Context context = activity.getBaseContext();
        AppUtils.applyLocale(context);

        // priceFormat keeps two to nine decimals, rounding down.
        priceFormat.setRoundingMode(RoundingMode.DOWN);
        priceFormat.applyPattern("0.00#######");

        // amountFormat shows up to eight decimals without trailing zeros, rounding down:
        // 1.50000000 becomes "1.5".
        amountFormat.setRoundingMode(RoundingMode.DOWN);
        amountFormat.applyPattern("0.########");

        presenter = new OrderTicketPresenter(this, context, activity, this);
        presenter.start();

        hidden = false;

        // Newlines in the alt option labels become spaces, so each label reads as one line.
        mAltPostOnlyLabel.setText(mAltPostOnlyLabel.getText().toString().replace("\n", " "));
        mAltReduceOnlyLabel.setText(mAltReduceOnlyLabel.getText().toString().replace("\n", " "));
        mAltHiddenLabel.setText(mAltHiddenLabel.getText().toString().replace("\n", " "));
        mAltCloseOnTriggerLabel.setText(mAltCloseOnTriggerLabel.getText().toString().replace("\n", " "));
        mAltBestBidOfferLabel.setText(mAltBestBidOfferLabel.getText().toString().replace("\n", " "));
    }

    /**
     * Hides the percent picker and its arrow and makes the total container unclickable. Tapping
     * the container opens the picker only while it is clickable.
     */
    public void hideTotalSpinner() {
        Spinner totalSpinner = mTotalSpinner;
        if (totalSpinner != null) {
            totalSpinner.setVisibility(View.GONE);

            mTotalBuyArrow.setVisibility(View.GONE);
            mTotalContainerView.setClickable(false);
        }
    }

    /**
     * Swaps the content area for the mode given: the chart container for candle and line modes,
     * the depth container for depth mode, and the orders container for orders mode. The matching
     * toolbar buttons are selected at the same time. A null name or an unbound container changes
     * nothing.
     */
    @Override
    public void showChartMode(String name, String secondaryName) {
        if (mChartContainer == null || name == null) {
            return;
        }
        if (name.equalsIgnoreCase("candle_stick")) {
            mChartContainer.setVisibility(View.VISIBLE);
            mChartCandleButton.setSelected(true);
            mChartLineButton.setSelected(false);
            mDepthContainer.setVisibility(View.GONE);
            mChartDepthButton.setSelected(false);
            mOrdersContainer.setVisibility(View.GONE);
            mChartOrdersButton.setSelected(false);
        } else if (name.equalsIgnoreCase("linear")) {
            mChartCandleButton.setSelected(false);
            mChartContainer.setVisibility(View.VISIBLE);
            mChartLineButton.setSelected(true);
            mDepthContainer.setVisibility(View.GONE);
            mChartDepthButton.setSelected(false);
            mOrdersContainer.setVisibility(View.GONE);
            mChartOrdersButton.setSelected(false);
        } else if (name.equalsIgnoreCase("depth")) {
            mChartContainer.setVisibility(View.GONE);
            mChartCandleButton.setSelected(false);
            mChartLineButton.setSelected(false);
            mDepthContainer.setVisibility(View.VISIBLE);

            // In depth mode secondaryName chooses between the order book and open trades. It is
            // compared without a null check.
            if (secondaryName.equalsIgnoreCase("orderbook")) {
                mOrderbookContainer.setVisibility(View.VISIBLE);
                mOpenTradesContainer.setVisibility(View.GONE);

                if (isTablet) {
                    // On tablets the book fills the height left below the chart area, but never
                    // less than 100 dp. Example: scroll height 1800 px with tops of 900 and 300 px
                    // gives 600 px. A negative remainder falls back to the 100 dp minimum.
                    int totalHeight = mMainSrollView.getHeight();
                    int alreadyUsedHeight = mBottomView.getTop() + mEnhancedChartViewContainer.getTop();
                    int h = Math.max(AppUtils.dpToPx(100), totalHeight - alreadyUsedHeight);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mDepthContainer.getLayoutParams();
                    params.height = h;

                    mDepthContainer.setLayoutParams(params);
                }
            } else if (secondaryName.equalsIgnoreCase("open_trades")) {
                mOrderbookContainer.setVisibility(View.GONE);
                mOpenTradesContainer.setVisibility(View.VISIBLE);

                if (isTablet) {
                    // On tablets, open trades instead make the depth container match its parent in
                    // both directions.
                    mDepthContainer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                }
            }
            mChartDepthButton.setSelected(true);
            mOrdersContainer.setVisibility(View.GONE);
            mChartOrdersButton.setSelected(false);
        } else if (name.equalsIgnoreCase("orders")) {
            mChartContainer.setVisibility(View.GONE);
            mChartCandleButton.setSelected(false);
            mChartLineButton.setSelected(false);
            mDepthContainer.setVisibility(View.GONE);
            mChartDepthButton.setSelected(false);
            mOrdersContainer.setVisibility(View.VISIBLE);
            mChartOrdersButton.setSelected(true);

            if (isTablet) {
                int totalHeight = mMainSrollView.getHeight();
                int alreadyUsedHeight = mBottomView.getTop() + mEnhancedChartViewContainer.getTop();
                // The orders container follows the same height rule as the order book, with a
                // minimum of 200 dp.
                int h = Math.max(AppUtils.dpToPx(200), totalHeight - alreadyUsedHeight);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mOrdersContainer.getLayoutParams();
                params.height = h;
                mOrdersContainer.setLayoutParams(params);
            }
        }
    }
    private boolean isSmallDevice;

    @Override
    public void showBtcOnUsdtMarketWarning() {
        // The warning string resource receives a fixed currency code through String.format, and an
        // accept dialog with no callback shows it.
        String message = String.format(context.getString(R.string.show_trading_btc_on_usdt_market),"USDT");
        DialogHelper.showAcceptDialog(context, context.getString(R.string.attention), message, null);
    }

    @Override
    public void showStopPriceView() {
        if (mStopPriceView != null) {
            mStopPriceView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Empties and hides the second sub-indicator value row; it does not touch the chart.
     */
    public void clearSubIndicators() {
        if (mSubIndicators2ValuesContainer != null) {
            mSubIndicators2ValuesView.removeAllViews();
            mSubIndicators2ValuesContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void showAlert(String alert) {
        DialogHelper.showCancelableDialog(context, context.getString(R.string.attention),
                alert, false);
    }

    /**
     * Loads the coin icon and sets the coin name. A null iconId hides the icon but leaves the
     * chart icon as it was. A null name empties the label.
     */
    @Override
    public void setCurrency(String iconId, String name) {
        if (iconId != null) {
            String icon = iconId.toLowerCase();
            if (icon != null && !icon.isEmpty()) {
                char first = icon.charAt(0);
                // Resource names cannot start with a digit, so such names get a leading
                // underscore: "1abc" becomes "_1abc".
                if (Character.isDigit(first)) {
                    icon = "_" + icon;
                }
            }
            // The name is already lower case, so in night mode "EUR" and "USD" become "eur_w" and
            // "usd_w" before the lookup.
            if (icon.equalsIgnoreCase("EUR") || icon.equalsIgnoreCase("USD")) {
                boolean isNightMode = AppPreferences.getInstance(context).isNightModeEnabled();
                if (isNightMode && icon.equalsIgnoreCase("EUR")) {
                    icon = "eur_w";
                } else if (isNightMode && icon.equalsIgnoreCase("USD")) {
                    icon = "usd_w";
                }
            }
            // Glide loads the path only when AppUtils returns a non-empty one; otherwise the icon
            // is hidden.
            String imgPath = AppUtils.getCoinPngPath(icon, context);
            if (imgPath != null && !imgPath.isEmpty()) {
                Glide.with(context).load(imgPath).into(mCurrencyIcon);
                mCurrencyIcon.setVisibility(View.VISIBLE);
            } else {
                mCurrencyIcon.setVisibility(View.GONE);
            }
            mChartIcon.setVisibility(View.VISIBLE);
        } else {
            mCurrencyIcon.setVisibility(View.GONE);
        }
        if (name != null) {
            mCurrency.setText(name);
        } else {
            mCurrency.setText("");
        }
    }

    /**
     * Loads the image at the URL as a bitmap with a circle crop. When the load finishes, the icon
     * is set and shown only if the menu entry still exists.
     */
    @Override
    public void setMenuIcon(String url) {
        if (menuItem != null) {
            Glide.with(context).asBitmap().load(url).apply(RequestOptions.circleCropTransform()).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    if (menuItem != null) {
                        BitmapDrawable dr = new BitmapDrawable(getResources(), resource);
                        menuItem.setIcon(dr);
                        menuItem.setVisible(true);
                    }
                }
            });
        }
    }

    /**
     * Shows the balance in parentheses with the coin name appended directly. A zero balance with a
     * null name hides the label. Any failure leaves the label unchanged.
     */
    @Override
    public void showMarketBalance(double balance, final String coinName) {
        try {
            if (balance == 0 && coinName == null) {
                mCurrentMarketBalance.setVisibility(View.GONE);
                return;
            }
            BigDecimal rounded = new BigDecimal(balance).setScale(8, RoundingMode.HALF_DOWN);
            DecimalFormat formatter = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
            formatter.setRoundingMode(RoundingMode.DOWN);
            // One particular single-character coin name gets exactly two decimals. Every other
            // name gets two to six: 12.3456789 shows as 12.345678.
            if (coinName != null && coinName.equalsIgnoreCase("\u20ae")) {
                formatter.applyPattern("0.00");
            } else {
                formatter.applyPattern("0.00####");
            }
            String text = formatter.format(rounded);
            mCurrentMarketBalance.setText("(" + text + coinName + ")");
            mCurrentMarketBalance.setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }
    }

    /**
     * Formats the ask with AppUtils at the given precision and changes the text only when it
     * differs, ignoring case, so repeated ticks do not flash. When animated, the text fades out
     * over 150 ms, changes in the end action and fades back in over 150 ms. Both end actions check
     * the view again because they run later.
     */
    @Override
    public void setAskValue(double value, int precision, boolean animated, final String fiatAsk) {
        final String text = AppUtils.formatPrecision(value, precision);
        if (mAskValue != null && !mAskValue.getText().toString().equalsIgnoreCase(text)) {
            if (animated) {
                mAskValue.animate().alpha(0).setDuration(150).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        if (mAskValue != null) {
                            mAskValue.setText(text);
                            mAskValue.animate().setDuration(150).alpha(1).start();
                        }
                    }
                }).start();
            } else {
                mAskValue.setText(text);
            }
        }
        if (mAskFiatValue != null) {
            // A null or empty fiat value clears the fiat label at once, without animation.
            if (fiatAsk != null && !fiatAsk.isEmpty()) {
                if (!mAskFiatValue.getText().toString().equalsIgnoreCase(fiatAsk)) {
                    if (animated) {
                        mAskFiatValue.animate().alpha(0).setDuration(150).withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                if (mAskFiatValue != null) {
                                    mAskFiatValue.setText(fiatAsk);
                                    mAskFiatValue.animate().setDuration(150).alpha(1).start();
                                }
                            }
                        }).start();
                    } else {
                        mAskFiatValue.setText(fiatAsk);
                    }
                }
            } else {
                mAskFiatValue.setText("");
            }
        }
    }
    /**
     * Public entry for the host activity. It selects the pair in the presenter, then shows the
     * symbol in the coin field. It assumes the presenter has been created.
     */
    public void setCoinPair(String coinName, String symbol) {
        presenter.selectSymbol(coinName, symbol);
        mCoinEditText.setText(symbol);
    }

    @Override
    public void hideAltOptionsView() {
        if (mAltOptionsView != null) {
            mAltOptionsView.setVisibility(View.GONE);
        }
    }

    /**
     * canAddOrder, canUpdateOrder and canDeleteOrder return the presenter's answer for the order
     * event. They return false while the order container is unbound or the presenter is missing.
     */
    public boolean canAddOrder(TriggerInfo orderInfo) {
        if (mOrderInfoContainerView != null && presenter != null) {
            return presenter.onOrderEvent(orderInfo);
        }
        return false;
    }

    /**
     * Fills the detail box for the candle at idx. The date row is hidden when the candle's time is
     * missing or fails to format.
     */
    @Override
    public void showChartDetails(int idx, Candle candle, Candle prevCandle) {
        if (mEnhancedChartDetailInfoContainer != null && candle != null) {
            mEnhancedChartDetailInfoContainer.setVisibility(View.VISIBLE);
            // setup current value date
            String dateStr = "";
            try {
                Date date = candle.getTime();
                dateStr = dateFormat.format(date);
            } catch (Exception e) {
                e.printStackTrace();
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
            // Without a previous candle the change shows "-". When the close went up the prefix is
            // "+"; when it went down the starting "-" becomes the sign. Example: a close of 110
            // after 100 gives +10%, and 90 after 100 gives -10%.
            String changePer = "-";
            if (prevCandle != null) {
                double curCC = candle.getClose();
                double pivotCC = prevCandle.getClose();
                if (curCC >= pivotCC) {
                    mChartDetailInfoChangePerValue.setTextColor(AppUtils.resolveThemeColor(context, R.attr.positiveGreen));
                    changePer = "+" + AppUtils.formatNumberPrecision((curCC / pivotCC - 1) * 100, true, false, 2) + "%";
                } else {
                    mChartDetailInfoChangePerValue.setTextColor(AppUtils.resolveThemeColor(context, R.attr.negativeRed));
                    changePer += AppUtils.formatNumberPrecision((1 - curCC / pivotCC) * 100, true, false, 2) + "%";
                }
            }
            mChartDetailInfoChangePerValue.setText(changePer);
            mChartDetailInfoVolumeValue.setText(AppUtils.formatDefault(candle.getVolume()));
            // The box moves to the right edge when the candle lies left of the middle of the
            // visible range. With 40 to 100 visible the middle is 70, so idx 55 puts the box on
            // the right.
            boolean showOnRight = idx < (mIndicatorsChart.getHighestVisibleX() + mIndicatorsChart.getLowestVisibleX()) / 2.f;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mEnhancedChartDetailInfoContainer.getLayoutParams();
            if (showOnRight) {
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            } else {
                params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }
        }
    }

    /**
     * Slides the order panel down by its own height while fading it out. At the end it sets the
     * panel to GONE and removes every view from the order container. showOrderInfo clears this
     * listener when it shows a panel again.
     */
    @Override
    public void hideOrderPanel() {
        if (detailsContainer != null) {
            detailsContainer.animate().translationY(detailsContainer.getHeight())
                    .alpha(0.f)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            if (detailsContainer != null) {
                                detailsContainer.setVisibility(View.GONE);
                            }
                            if (mOrderInfoContainerView != null ) {
                                mOrderInfoContainerView.removeAllViews();
                            }
                        }
                    });
        }
    }


    /**
     * Same behaviour as setAskValue, applied to the bid value and its fiat label.
     */
    @Override
    public void setBidValue(double value, int precision, boolean animated, final String fiatBid) {
        final String text = AppUtils.formatPrecision(value, precision);
        if (mBidValue != null && !mBidValue.getText().toString().equalsIgnoreCase(text)) {
            if (animated) {
                mBidValue.animate().alpha(0).setDuration(150).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        if (mBidValue != null) {
                            mBidValue.setText(text);
                            mBidValue.animate().setDuration(150).alpha(1).start();
                        }
                    }
                }).start();
            } else {
                mBidValue.setText(text);
            }
        }
        if (mBidFiatValue != null) {
            if (fiatBid != null && !fiatBid.isEmpty()) {
                if (!mBidFiatValue.getText().toString().equalsIgnoreCase(fiatBid)) {
                    if (animated) {
                        mBidFiatValue.animate().alpha(0).setDuration(150).withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                if (mBidFiatValue != null) {
                                    mBidFiatValue.setText(fiatBid);
                                    mBidFiatValue.animate().setDuration(150).alpha(1).start();
                                }
                            }
                        }).start();
                    } else {
                        mBidFiatValue.setText(fiatBid);
                    }
                }
            } else {
                mBidFiatValue.setText("");
            }
        }
    }

    /**
     * Hides the margin-type editing panel opened by setMarginType.
     */
    @Override
    public void hideMarginTypeView() {
        if (mUpdateMarginTypeView != null) {
            mUpdateMarginTypeView.setVisibility(View.GONE);
        }
    }

    @Override
    public void disableRowClicks() {
        mLastView.setClickable(false);
        mBidView.setClickable(false);
        mAskView.setClickable(false);
    }

    /**
     * Returns presenter.onOrderUpdated for the order, or false while the container or presenter is
     * missing.
     */
    public boolean canUpdateOrder(TriggerInfo orderInfo) {
        if (mOrderInfoContainerView != null && presenter != null) {
            return presenter.onOrderUpdated(orderInfo);
        }
        return false;
    }

    /**
     * Shows the select-coin error text from resources under the attention title.
     */
    @Override
    public void showSelectCoinError() {
        DialogHelper.showCancelableDialog(context, context.getString(R.string.attention),
                context.getString(R.string.select_coin_before_error), false);
    }

    /**
     * Selects the isolated or cross button for "ISOLATED" or "CROSS", ignoring case. A null or
     * other value leaves both buttons as they were. The panel is shown in every case while it is
     * bound.
     */
    @Override
    public void setMarginType(String type) {
        if (mUpdateMarginTypeView != null) {
            if (type != null) {
                if (type.equalsIgnoreCase("ISOLATED")) {
                    mIsolatedTypeButton.setSelected(true);
                    mCrossTypeButton.setSelected(false);
                } else if (type.equalsIgnoreCase("CROSS")) {
                    mIsolatedTypeButton.setSelected(false);
                    mCrossTypeButton.setSelected(true);
                }
            }
            mUpdateMarginTypeView.setVisibility(View.VISIBLE);
        }
    }

    public boolean canDeleteOrder(TriggerInfo orderInfo) {
        if (mOrderInfoContainerView != null && presenter != null) {
            return presenter.onOrderCancelled(orderInfo);
        }
        return false;
    }

    /**
     * Sets up the depth chart. Touch is on with highlight-on-drag, but dragging, scaling and zoom
     * are off. There is a 50 px bottom offset for the x labels. The left axis starts at 0 with
     * LargeValueFormatter labels drawn inside, and the right axis is off. The value-selected
     * listener does nothing.
     */
    @Override
    public void setupOrderBookChart() {
        if (mOrderBookChart != null) {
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
            mOrderBookChart.setTouchEnabled(true);
            mOrderBookChart.setDragDecelerationFrictionCoef(0.9f);
            mOrderBookChart.setAutoScaleMinMaxEnabled(true);

            mOrderBookChart.setDrawGridBackground(false);
            mOrderBookChart.setHighlightPerDragEnabled(true);
            mOrderBookChart.setDragEnabled(false);
            mOrderBookChart.setScaleEnabled(false);
            mOrderBookChart.setPinchZoom(false);
            mOrderBookChart.setDoubleTapToZoomEnabled(false);
            mOrderBookChart.setViewPortOffsets(0, 0, 0, 50);


            XAxis xAxis = mOrderBookChart.getXAxis();
            xAxis.setTypeface(ResourcesCompat.getFont(context, R.font.din));
            xAxis.setTextSize(9f);
            xAxis.setTextColor(AppUtils.resolveThemeColor(context, R.attr.textPrimaryColor));
            xAxis.setDrawGridLines(false);
            xAxis.setDrawAxisLine(false);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

            YAxis leftAxis = mOrderBookChart.getAxisLeft();
            leftAxis.setTypeface(ResourcesCompat.getFont(context, R.font.din));
            leftAxis.setTextColor(AppUtils.resolveThemeColor(context, R.attr.textPrimaryColor));
            leftAxis.setAxisLineColor(com.andrognito.patternlockview.utils.ResourceUtils.getColor(context, R.color.full_transparent));
            leftAxis.setDrawGridLines(true);
            leftAxis.setGranularityEnabled(true);
            leftAxis.setGridColor(com.andrognito.patternlockview.utils.ResourceUtils.getColor(context, R.color.grid_line_color));
            leftAxis.setGridLineWidth(0.5f);
            leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
            leftAxis.setValueFormatter(new LargeValueFormatter());
            leftAxis.setAxisMinimum(0f);

            mOrderBookChart.getAxisRight().setEnabled(false);
        }

    }

    /**
     * Unlike setStopPrice, this runs on the calling thread and has no zero check, so 0 shows as
     * "0". Otherwise it uses the same eight-decimal, DOWN "0.########" formatting.
     */
    @Override
    public void setTrailingOffsetPrice(double trailingOffsetPrice) {
        try {
            BigDecimal rounded = new BigDecimal(trailingOffsetPrice).setScale(8, RoundingMode.HALF_DOWN);
            DecimalFormat formatter = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
            formatter.setRoundingMode(RoundingMode.DOWN);

            formatter.applyPattern("0.########");

            String text = formatter.format(rounded);
            mTrailingOffsetPriceValue.setText(text);
        } catch (Exception e) {}
    }

    /**
     * Sets the buy info text, fading out and in over 200 ms each when animated. The see-orders
     * label is either shown, fading in after a 200 ms delay when animated, or made INVISIBLE so it
     * keeps its space.
     */
    @Override
    public void setBuyInfo(String info, boolean animate, boolean showSeeOrders) {
        if (mBuyInfoLabel != null) {
            if (animate) {
                mBuyInfoLabel.animate().alpha(0).setDuration(200).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        if (mBuyInfoLabel != null) {
                            mBuyInfoLabel.setText(info);
                            mBuyInfoLabel.animate().setDuration(200).alpha(1).start();
                        }
                    }
                }).start();
            } else {
                mBuyInfoLabel.setText(info);
            }

            if (showSeeOrders) {
                mBuyInfoSeeOrdersLabel.setVisibility(View.VISIBLE);
                if (animate) {
                    mBuyInfoSeeOrdersLabel.setAlpha(0);
                    if (mBuyInfoSeeOrdersLabel != null) {
                        mBuyInfoSeeOrdersLabel.animate().setDuration(200).setStartDelay(200).alpha(1).start();
                    }
                }
            } else {
                mBuyInfoSeeOrdersLabel.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Reads the small-device flag from the arguments. onCreateView runs after this and picks the
     * layout from that flag. setHasOptionsMenu makes onCreateOptionsMenu run for this fragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            isSmallDevice = args.getBoolean("smallDevice");
        }
        LogTimer.logElapsed("PERFORM-TIME", "MainActivity onCreate");

        setHasOptionsMenu(true);
    }
    /**
     * Asks the presenter to resume its updates; does nothing before the presenter exists.
     */
    public void requestOrderRefresh() {
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    public void showOrderType() {
        if (mOrderTypeView != null) {
            mOrderTypeView.setVisibility(View.VISIBLE);
            mOrderTypeSpinner.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The first call creates the adapter and, if the list is bound, attaches it with a vertical
     * layout manager. Later calls only pass the new rates, currencies and decimal counts to the
     * existing adapter.
     */
    @Override
    public void showOpenTrades(ArrayList<Rate> rateInfo, ArrayList<Rate> rateInfo2, String baseCurrency, String quoteCurrency, int decimalsPrice, int decimals) {
        if (mAdapterHolder == null) {
            mAdapterHolder = new OrderBookAdapter(getContext(), rateInfo, rateInfo2, baseCurrency, quoteCurrency, decimalsPrice, decimals);
            if (mOpenTradesRecyclerView != null) {
                mOpenTradesRecyclerView.setHasFixedSize(true);
                mOpenTradesRecyclerView.setAdapter(mAdapterHolder);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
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

    /**
     * Empties the main chart, sets its data to null and hides the main indicator value row.
     * indicatorsData itself is not cleared here.
     */
    public void clearIndicatorsChart() {
        if (mIndicatorsChart != null) {
            mIndicatorsChart.invalidate();
            if (mIndicatorsChart.getData() != null)
                mIndicatorsChart.clearValues();
            mIndicatorsChart.clear();
            mIndicatorsChart.setData(null);
            mMainIndicatorsValuesContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the market spinner and sends picks to presenter.selectMarketByIndex.
     */
    @Override
    public void setMarketItems(ArrayList<String> symbols, int selectedIndex) {
        if (mMarketSpinner != null) {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(context,
                    R.layout.spinner_fiat_main_item, symbols);
            adapter.setDropDownViewResource(R.layout.spinner_wallet_fiat_layout);
            mMarketSpinner.setAdapter(adapter);

            mMarketSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    presenter.selectMarketByIndex(i);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            mMarketSpinner.setSelection(selectedIndex);

            try {
                Drawable popupDrawable = getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult);
                DrawableCompat.setTint(popupDrawable, AppUtils.resolveThemeColor(context, R.attr.backgroundPrimaryColor));
                mMarketSpinner.setPopupBackgroundDrawable(popupDrawable);
            } catch (Exception ex) {
            }

            // With no symbols or only one, the method returns here and skips both the tint flash
            // and the final setEnabled(true).
            if (symbols == null || symbols.isEmpty() || symbols.size() == 1)
                return;

            // On API 23 and later, the four spinners' foreground and background tints are made
            // transparent at once. After 500 ms they are restored to the theme's colorPrimary. The
            // Handler posts to the looper of the thread that calls this.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mMarketSpinner.setForegroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.full_transparent)));
                mMarketSpinner.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.full_transparent)));

                mOrderTypeSpinner.setForegroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.full_transparent)));
                mOrderTypeSpinner.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.full_transparent)));

                mLeverageSpinner.setForegroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.full_transparent)));
                mLeverageSpinner.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.full_transparent)));


                mTriggerTypeSpinner.setForegroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.full_transparent)));
                mTriggerTypeSpinner.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.full_transparent)));

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && mMarketSpinner != null) {
                            mMarketSpinner.setForegroundTintList(ColorStateList.valueOf(AppUtils.resolveThemeColor(context, R.attr.colorPrimary)));
                            mMarketSpinner.setBackgroundTintList(ColorStateList.valueOf(AppUtils.resolveThemeColor(context, R.attr.colorPrimary)));

                            mOrderTypeSpinner.setForegroundTintList(ColorStateList.valueOf(AppUtils.resolveThemeColor(context, R.attr.colorPrimary)));
                            mOrderTypeSpinner.setBackgroundTintList(ColorStateList.valueOf(AppUtils.resolveThemeColor(context, R.attr.colorPrimary)));

                            mLeverageSpinner.setForegroundTintList(ColorStateList.valueOf(AppUtils.resolveThemeColor(context, R.attr.colorPrimary)));
                            mLeverageSpinner.setBackgroundTintList(ColorStateList.valueOf(AppUtils.resolveThemeColor(context, R.attr.colorPrimary)));

                            mTriggerTypeSpinner.setForegroundTintList(ColorStateList.valueOf(AppUtils.resolveThemeColor(context, R.attr.colorPrimary)));
                            mTriggerTypeSpinner.setBackgroundTintList(ColorStateList.valueOf(AppUtils.resolveThemeColor(context, R.attr.colorPrimary)));
                        }
                    }
                }, 500);
            }

            mMarketSpinner.setEnabled(true);
        }
    }

    /**
     * Sets up the main chart. Pinch and horizontal scaling are allowed, vertical scaling is off,
     * and double-tap zoom is off. The right axis draws four labels inside over a 5-on, 15-off
     * dashed grid. There are offsets of 20 px at the top and 40 px at the bottom, no legend and a
     * minimum x scale of 2. The renderer gets 9 sp converted to pixels.
     */
    @Override
    public void setupCharts() {
        if (mIndicatorsChart != null) {
            mIndicatorsChart.setNoDataText("");
            // no description text
            mIndicatorsChart.getDescription().setEnabled(false);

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
            xAxis.setTextSize(9f);
            xAxis.setTypeface(ResourcesCompat.getFont(context, R.font.din));
            xAxis.enableGridDashedLine(5, 15, 0);

            xAxis.setYOffset(2);

            YAxis leftAxis = mIndicatorsChart.getAxisLeft();
            leftAxis.setEnabled(false);

            YAxis rightAxis = mIndicatorsChart.getAxisRight();
            rightAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
            rightAxis.setGridColor(Color.parseColor("#3E424B"));
            rightAxis.setTextColor(Color.parseColor("#878d9b"));
            rightAxis.setTextSize(9f);
            rightAxis.setLabelCount(4, false);
            rightAxis.setTypeface(ResourcesCompat.getFont(context, R.font.din));
            rightAxis.enableGridDashedLine(5, 15, 0);
            rightAxis.setAxisLineColor(ResourceUtils.getColor(context, R.color.full_transparent));

            rightAxis.setEnabled(true);

            mIndicatorsChart.setViewPortOffsets(0f, 20f, 0f, 40f);
            mIndicatorsChart.getAxisRight().setXOffset(5f);

            mIndicatorsChart.getLegend().setEnabled(false);

            mIndicatorsChart.setScaleMinima(2f, 1f);

            CombinedChart chart = mIndicatorsChart;
            chart.setRenderer(new CombinedOverlayRenderer(
                    chart,
                    chart.getAnimator(),
                    chart.getViewPortHandler(),
                    AppUtils.spToPx(context, 9),
                    context));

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

            // Candle selection works as in the sub charts: the entry's x, cast to int, goes to
            // presenter.selectCandle, and this chart's highlight is shared with the other two
            // charts.
            mIndicatorsChart.setOnChartValueSelectedListener(new HighlightSyncListener(
                    new HighlightSyncListener.SelectionListener() {
                        @Override
                        public void onEntrySelected(Entry e) {
                            if (e != null) {
                                int value = (int) e.getX();
                                if (presenter != null)
                                    presenter.selectCandle(value);
                            }
                        }

                        @Override
                        public void onSelectionCleared() {
                            if (presenter != null)
                                presenter.clearChartSelection();
                        }
                    }, mIndicatorsChart, mSubIndicatorsChart, mSubIndicators2Chart));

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
                        // The new maximum comes from the current x scale and the candle count of
                        // the last rebuild, and is applied to all three charts so their ranges
                        // stay aligned.
                        int x = IndicatorChartHelper.getScaledPadding(currentScaleX, mChartIndex);

                        XAxis xAxis = mIndicatorsChart.getXAxis();
                        xAxis.setAxisMaximum((float) x);

                        XAxis xAxis1 = mSubIndicatorsChart.getXAxis();
                        xAxis1.setAxisMaximum((float) x);

                        XAxis xAxis2 = mSubIndicators2Chart.getXAxis();
                        xAxis2.setAxisMaximum((float) x);
                    }
                }
            });

            mIndicatorsChart.setOnChartGestureListener(gestureSyncer);

            // Must run before updateMainChart, setIndicatorsData, updateIndicatorsChart or
            // resetForm, since all of them use this object.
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
                    .with(context)
                    .asGif()
                    .load(R.raw.loading)
                    .into(mUpdatePositionModeLoadingImage);
        }
    }

    /**
     * Builds a popup with one row per interval in ChartConstants.intervals. The row whose position
     * equals selectedIndex is marked selected. Tapping a row sends its position to
     * presenter.selectInterval and closes the popup.
     */
    @Override
    public void showIntervalPicker(int selectedIndex) {
        final PopupWindow popupWindow = new PopupWindow(activity);
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View contentView = layoutInflater.inflate(R.layout.popup_content_container, null);
        ViewGroup container = contentView.findViewById(R.id.container);
        // inject a View hierarchy into the PopupWindow
        popupWindow.setContentView(contentView);

        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        int index = 0;
        for (String item : ChartConstants.intervals) {
            final View popupItem = getLayoutInflater().inflate(R.layout.time_picker_item_layout, null, false);
            final View pickerView = popupItem.findViewById(R.id.pickerView);
            TextView textView = popupItem.findViewById(R.id.textPicker);
            textView.setText(item);
            // A final copy of the loop counter lets each click listener keep its own row position.
            final int itemIndex = index;
            pickerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (presenter != null)
                        presenter.selectInterval(itemIndex);

                    popupWindow.dismiss();
                }
            });

            popupItem.setTag(item);
            if (index == selectedIndex) {
                pickerView.setSelected(true);
            } else {
                pickerView.setSelected(false);
            }
            container.addView(popupItem);
            index++;
        }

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

    /**
     * Writes one currency label beside the price, trigger price and stop price fields.
     */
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

    /**
     * Same as setAskValue for the last price and its fiat label, with the same text comparison,
     * 150 ms fades and later null checks.
     */
    @Override
    public void setLastValue(double price, int decimals, boolean animate, String fiatRate) {

        final String formattedString = AppUtils.formatPrecision(price, decimals);
        if (mLastValue != null && !mLastValue.getText().toString().equalsIgnoreCase(formattedString)) {
            if (animate) {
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
        DialogHelper.showCancelableDialog(context, context.getString(R.string.attention), message, false);
    }

    /**
     * Empties the open-trades adapter if it exists; the next showOpenTrades reuses it.
     */
    public void resetOpenTrades() {
        if (mAdapterHolder != null) {
            mAdapterHolder.clear();
        }
    }



    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        if (isSmallDevice) {
            view = createView(inflater, container, savedInstanceState, R.layout.fragment_buy_sm_dev_rd);
        } else {
            view = createView(inflater, container, savedInstanceState, R.layout.fragment_buy_rd);
        }
        // The Unbinder is kept so onDestroy() can release the bound views.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The menu is cleared first, and the fragment's items are inflated only when the activity
        // is set and the fragment is not hidden. When hidden, both lookups below return null, and
        // the item methods do nothing.
        menu.clear();

        if (activity != null && inflater != null && !hidden) {
            inflater.inflate(R.menu.buy_fragment_menu, menu);
        }

        menuItem = menu.findItem(R.id.custom_icon_buy);


        mDeleteMenuItem = menu.findItem(R.id.price_alerts);

        // Assumes the presenter already exists, since updateMenuItems is called without a null
        // check.
        presenter.updateMenuItems();
    }

    /**
     * Forwards the two values given to presenter.selectMarket, if the presenter exists.
     */
    public void sendIndicatorSelection(String indicator, String sourceSymbol) {
        if (presenter != null) {
            presenter.selectMarket(indicator, sourceSymbol);
        }
    }

    /**
     * Same as setMarketItems, but without the early return, tint flash or setEnabled step.
     */
    @Override
    public void setMarketOptions(final ArrayList<String> pairSymbols, int position) {

        if (mMarketSpinner != null) {
            ArrayAdapter<String> spinnerAdapter =
                    new ArrayAdapter<>(context, R.layout.spinner_fiat_main_item, pairSymbols);

            spinnerAdapter.setDropDownViewResource(R.layout.spinner_wallet_fiat_layout);

            mMarketSpinner.setAdapter(spinnerAdapter);
            mMarketSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    presenter.selectMarketByIndex(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });
            mMarketSpinner.setSelection(position);
        }
    }

    /**
     * clear() drops the chart's data, so the next updateOrderBook takes its first-build branch and
     * creates both data sets again.
     */
    public void clearOrderBookChart() {
        if (mOrderBookChart != null){
            mOrderBookChart.invalidate();
            mOrderBookChart.clear();
        }

    }

    @Override
    public boolean isFragmentHidden(){
        return hidden;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (unbinder != null) {
            unbinder.unbind();
        }

        if (presenter != null) {
            presenter.onViewDestroyed();
        }

    }

    /**
     * Returns the x of the first highlight on the main chart as a candle index, or -1 when the
     * chart is unbound or nothing is highlighted.
     */
    @Override
    public int getHighlightedIndex(){
        Chart indicatorsChart = mIndicatorsChart;
        if(indicatorsChart != null){
            if(indicatorsChart.getHighlighted() != null){
                if (mIndicatorsChart.getHighlighted().length > 0) {
                    return (int) mIndicatorsChart.getHighlighted()[0].getX();
                }
            }
        }
        return -1;
    }

    /**
     * Replaces the price-alert markers on the main chart; a null list leaves none. invalidate
     * redraws.
     */
    @Override
    public void setPriceAlerts(ArrayList<PriceAlert> priceAlerts){
        if(mIndicatorsChart != null) {
            mIndicatorsChart.clearPriceAlerts();
            if (priceAlerts != null) {
                for (PriceAlert indicator : priceAlerts) {
                    mIndicatorsChart.addPriceAlert(indicator);
                }
            }
            mIndicatorsChart.invalidate();
        }
    }

    /**
     * Clears the first sub-indicator chart and its value text. setData(null) makes the next full
     * updateSubIndicatorsChart find no bar data, so it applies the axis and zoom setup again.
     */
    public void clearSubIndicatorsChart() {
        if(mSubIndicatorsChart != null) {
            mSubIndicatorsChart.invalidate();
            mSubIndicatorsChart.clear();
            mSubIndicatorsChart.setData(null);

            mSubIndicatorValue.setText("");
        }
    }

    /**
     * Clears the second sub-indicator chart and hides its value row. mSubIndicators2ChartData
     * keeps its contents, and updateChart checks that object, not the chart, when it decides
     * whether to reapply zoom.
     */
    public void clearSubIndicators2Chart() {
        if(mSubIndicators2Chart != null) {
            mSubIndicators2Chart.invalidate();
            mSubIndicators2Chart.clear();
            mSubIndicators2Chart.setData(null);

            mSubIndicators2ValuesContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideHiddenViews(){
        if(mAltHiddenView != null){
            mAltHiddenView.setVisibility(View.GONE);
        }

        if(mHiddenView != null){
            mHiddenView.setVisibility(View.GONE);
            updateCenterOptionsVisibility();
        }
    }

    /**
     * Builds a popup with three indicator groups: overlay, volume and oscillator, using ids
     * indicator1_N, indicator2_N and indicator3_N counted from 1. The current choice in each group
     * starts selected. Apply calls presenter.onIndicatorsApplied and closes the popup; the close
     * icon just dismisses it.
     */
    @Override
    public void showIndicatorPopup(final String currentOverlayIndicator, String currentVolumeIndicator, String currentOscillatorIndicator) {
        final PopupWindow popupWindow = new PopupWindow(activity);

        final LayoutInflater layoutInflater = (LayoutInflater)
                activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final View view = layoutInflater.inflate(R.layout.popup_content_choose_indicators, null);

        ImageView closeButton = (ImageView) view.findViewById(R.id.closeChooseIndicatorsButton);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        TextView applyButton = (TextView) view.findViewById(R.id.showUpdateIndicatorsViewButton);
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(presenter != null){
                    presenter.onIndicatorsApplied();
                }
                popupWindow.dismiss();
            }
        });

        // Tapping toggles the view: every overlay view is deselected, then the tapped one takes
        // the opposite of its earlier state. The presenter receives the name, or "" when the
        // tapped view was already selected, which turns the overlay off.
        View.OnClickListener indicatorsListener1 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            if(presenter != null){
                // unselect other
                boolean selected = !v.isSelected();
                for(int i = 1; i <= IndicatorNames.overlayIndicators.length; ++i ) {
                    String id = "indicator1_" + i;
                    TextView tv = (TextView)view.findViewById(getResources().getIdentifier(id , "id", activity.getPackageName()));
                    if(tv != null) {
                        tv.setSelected(false);
                    }
                }
                v.setSelected(selected);
                String indicator = selected? (String)v.getTag() : "";
                presenter.setChartIndicator(indicator);
            }
            }
        };

        int counter = 1;
        for(String name: IndicatorNames.overlayIndicators){
            String id = "indicator1_" + counter;
            TextView tv = (TextView)view.findViewById(getResources().getIdentifier(id, "id", activity.getPackageName()));
            if(tv != null) {
                tv.setTag(name);
                tv.setText(name);
                if(name.equalsIgnoreCase(currentOverlayIndicator)){
                    tv.setSelected(true);
                }
                tv.setOnClickListener(indicatorsListener1);
                tv.setVisibility(View.VISIBLE);
            }
            ++counter;
        }

        // Same toggle rule for the volume group, reported through presenter.setVolumeIndicator.
        View.OnClickListener indicatorsListener2 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            if(presenter != null){
                // unselect other
                boolean selected = !v.isSelected();
                for(int i = 1; i <= IndicatorNames.volumeIndicators.length; ++i ) {
                    String id = "indicator2_" + i;
                    TextView tv = (TextView)view.findViewById(getResources().getIdentifier(id , "id", activity.getPackageName()));
                    if(tv != null) {
                        tv.setSelected(false);
                    }
                }
                v.setSelected(selected);
                String indicator = selected? (String)v.getTag() : "";
                presenter.setVolumeIndicator(indicator);
            }

            }
        };

        counter = 1;
        for(String name: IndicatorNames.volumeIndicators){
            String id = "indicator2_" + counter;
            TextView tv = (TextView)view.findViewById(getResources().getIdentifier(id, "id", activity.getPackageName()));
            if(tv != null) {
                tv.setTag(name);
                tv.setText(name);
                if(name.equalsIgnoreCase(currentVolumeIndicator)){
                    tv.setSelected(true);
                }
                tv.setOnClickListener(indicatorsListener2);
                tv.setVisibility(View.VISIBLE);
            }
            ++counter;
        }

        // Same toggle rule for the oscillator group, reported through
        // presenter.setOscillatorIndicator.
        View.OnClickListener indicatorsListener3 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(presenter != null){
                    // unselect other
                    boolean selected = !v.isSelected();
                    for(int i = 1; i <= IndicatorNames.oscillatorIndicators.length; ++i ) {
                        String id = "indicator3_" + i;
                        TextView tv = (TextView)view.findViewById(getResources().getIdentifier(id , "id", activity.getPackageName()));
                        if(tv != null) {
                            tv.setSelected(false);
                        }
                    }
                    v.setSelected(selected);
                    String indicator = selected? (String)v.getTag() : "";
                    presenter.setOscillatorIndicator(indicator);
                }
            }
        };

        counter = 1;
        for(String name: IndicatorNames.oscillatorIndicators){
            String id = "indicator3_" + counter;
            TextView tv = (TextView)view.findViewById(getResources().getIdentifier(id, "id", activity.getPackageName()));
            if(tv != null) {
                tv.setTag(name);
                tv.setText(name);
                if(name.equalsIgnoreCase(currentOscillatorIndicator)){
                    tv.setSelected(true);
                }
                tv.setOnClickListener(indicatorsListener3);
                tv.setVisibility(View.VISIBLE);
            }
            ++counter;
        }


        popupWindow.setContentView(view);

        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // The popup opens 100 px to the left of the button; on tablets it is also raised by 100
        // px.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int offsetY = isTablet ? -100 : 0;
            popupWindow.showAsDropDown(mShowChooseIndicatorsViewButtonContainer, -100, offsetY);
        } else {
            popupWindow.showAsDropDown(mShowChooseIndicatorsViewButtonContainer);
        }
    }

    @Override
    public void showTotalView() {
        if (mTotalView != null) {
            mTotalView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posted to the UI thread. The label shows the bar's own progress after the move, except that
     * values above 100 show ">100%": a value of 150 gives that label.
     */
    @Override
    public void setSeekBarProgress(final float v) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mSeekBar.setProgress(v);
                String progress = mSeekBar.getProgress() + "%";
                if (v > 100) progress = ">100%";
                mTotalPercentageLabel.setText(progress);
            }
        });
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

    /**
     * Shows the position-mode row, with the mode as the text of a selected button. A null or empty
     * mode hides the row.
     */
    @Override
    public void setPositionMode(String positionMode) {
        if (mPositionModeView != null) {
            if (positionMode != null && !positionMode.isEmpty()) {
                mPositionModeView.setVisibility(View.VISIBLE);
                mPositionModeButton.setText(positionMode);
                mPositionModeButton.setSelected(true);
            } else {
                mPositionModeView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showPostOnlyViews() {
        if(mAltPostOnlyView != null){
            mAltPostOnlyView.setVisibility(View.VISIBLE);
        }

        if(mPostOnlyView != null){
            mPostOnlyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hidePostOnlyViews(){
        if(mAltPostOnlyView != null){
            mAltPostOnlyView.setVisibility(View.GONE);
        }

        if(mPostOnlyView != null){
            mPostOnlyView.setVisibility(View.GONE);
        }
    }

    /**
     * Draws the bid and ask depth curves. If the chart field is null, it first calls
     * setupOrderBookChart, and the null check that follows applies again.
     */
    @Override
    public void updateOrderBook(OrderBooks orderBook) {

        if (mOrderBookChart == null) {
            setupOrderBookChart();
        }

        if (mOrderBookChart != null) {
            ArrayList<Entry> entries1 = new ArrayList<>();
            ArrayList<Entry> entries2 = new ArrayList<>();

            double max = 0;
            if (orderBook != null) {
                if (orderBook.getBids() != null && !orderBook.getBids().isEmpty()) {
                    max = orderBook.getBids().get(0).getClose() * 1.1;

                    for (Rate b : orderBook.getBids()) {
                        // Each bid Rate becomes an entry with getLow as x and getClose as y, both
                        // cast to float; asks are handled the same way. A null book or empty sides
                        // give empty lists.
                        entries1.add(new Entry((float) b.getLow(), (float) b.getClose()));
                    }
                }

                if (orderBook.getAsks() != null && !orderBook.getAsks().isEmpty()) {
                    max = Math.max(max, orderBook.getAsks().get(orderBook.getAsks().size() -1).getClose() * 1.1);
                    for (Rate a : orderBook.getAsks()) {
                        entries2.add(new Entry((float) a.getLow(), (float) a.getClose()));
                    }
                }
            }

            // Existing data is taken to hold the two data sets built below, bids at index 0 and
            // asks at index 1. Only their entries are replaced before the data and the chart are
            // told to refresh.
            if (mOrderBookChart.getData() != null &&
                    mOrderBookChart.getData().getDataSetCount() > 0) {
                LineDataSet set1 = (LineDataSet) mOrderBookChart.getData().getDataSetByIndex(0);
                LineDataSet set2 = (LineDataSet) mOrderBookChart.getData().getDataSetByIndex(1);

                set1.setValues(entries1);
                set2.setValues(entries2);

                mOrderBookChart.getData().notifyDataChanged();
                mOrderBookChart.notifyDataSetChanged();

                mOrderBookChart.invalidate();
            } else {
                // create a dataset and give it a type
                LineDataSet set1 = new LineDataSet(entries1, context.getString(R.string.bids).toUpperCase());

                // The bid set draws a filled line with no circles or value labels. Its black
                // colour is replaced with the bid line colour two steps below. On API 18 and later
                // it is filled with a gradient drawable, and on older versions with a solid
                // colour.
                set1.setDrawIcons(false);
                set1.setColor(Color.BLACK);
                set1.setLineWidth(1f);
                set1.setDrawCircles(false);
                set1.setDrawCircleHole(false);
                set1.setValueTextSize(9f);
                set1.setDrawFilled(true);
                set1.setFormLineWidth(1f);
                set1.setFormSize(15.f);
                set1.setDrawValues(false);

                set1.setColor(ContextCompat.getColor(context, R.color.orderbook_bid_line));

                if (Utils.getSDKInt() >= 18) {
                    set1.setFillDrawable(ContextCompat.getDrawable(context, R.drawable.fade_orderbook_bids));
                } else {
                    set1.setFillColor(ContextCompat.getColor(context, R.color.orderbook_bid_line));
                }

                ArrayList<ILineDataSet> dataSet = new ArrayList<>();
                dataSet.add(set1);

                LineDataSet set2 = new LineDataSet(entries2, context.getString(R.string.asks).toUpperCase() );

                set2.setDrawIcons(false);
                set2.setColor(Color.BLACK);
                set2.setLineWidth(1f);
                set2.setDrawCircles(false);
                set2.setDrawCircleHole(false);
                set2.setValueTextSize(9f);
                set2.setDrawFilled(true);
                set2.setFormLineWidth(1f);
                set2.setFormSize(15.f);
                set2.setDrawValues(false);

                set2.setColor(ContextCompat.getColor(context, R.color.orderbook_ask_line));

                if (Utils.getSDKInt() >= 18) {
                    set2.setFillDrawable(ContextCompat.getDrawable(context, R.drawable.fade_orderbook_asks));
                } else {
                    set2.setFillColor(ContextCompat.getColor(context, R.color.orderbook_ask_line));
                }
                // The ask set is built the same way with the ask colour and drawable, and is added
                // second so it sits at index 1.
                dataSet.add(set2);

                LineData data = new LineData(dataSet);
                mOrderBookChart.setData(data);

                mOrderBookChart.invalidate();
            }

            // The legend's style is configured, but it is then disabled, so no legend is drawn.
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

    /**
     * Drops focus from the coin field and hides the keyboard for it.
     */
    @Override
    public void clearCoinInput(){
        if(mCoinEditText != null){
            mCoinEditText.clearFocus();
            AppUtils.hideKeyboard(getActivity(), mCoinEditText);
        }
    }

    @Override
    public void hideMarginIsoLoading(){

        // Hides both the isolated-margin loading row and its progress bar;
        // showEnableMarginIsoLoading shows them.
        if(mEnableMarginIsoLoadingView != null){
            mEnableMarginIsoLoadingView.setVisibility(View.GONE);
            mEnableMarginIsoLoadingImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void showPriceAlertsItem() {
        if (mDeleteMenuItem != null) {
            mDeleteMenuItem.setVisible(true);
        }
    }

    /**
     * Public entry for the host: asks the presenter to reload alerts and markers, if it exists.
     */
    public void onRefreshRequested() {
        if (presenter != null) {
            presenter.refreshAlertsAndMarkers();
        }
    }

    /**
     * Each row button calls performClick on its checkbox, which toggles it and fires the presenter
     * listener from setOrderOptions.
     */
    @OnClick(R.id.altCloseOnTriggerButton)
    public void onAltCloseOnTriggerButtonClicked() {
        mAltCloseOnTriggerValue.performClick();
    }

    @OnClick(R.id.altCloseButton)
    public void onAltCloseButtonClicked() {
        mAltCloseValue.performClick();
    }

    @OnClick(R.id.altReduceOnlyButton)
    public void onAltReduceOnlyButtonClicked() {
        mAltReduceOnlyValue.performClick();
    }

    @OnClick(R.id.altPostOnlyButton)
    public void onAltPostOnlyButtonClicked() {
        mAltPostOnlyValue.performClick();
    }

    @OnClick(R.id.altHiddenButton)
    public void onAltHiddenButtonClicked() {
        mAltHiddenValue.performClick();
    }
    @Override
    public void hideDismissKeyboardView() {
        // Hides the tap target without committing the coin text, unlike the tap handler.
        mDismissKeyboardView.setVisibility(View.GONE);
    }

    /**
     * The coin title is written as given. The quote line reads " / " plus the quote, or stays
     * empty when there is no quote.
     */
    @Override
    public void setMarketTitles(String quote, String coinTitle) {
        mMarketTitle.setText(coinTitle);
        String quoteString = ((quote != null && !quote.isEmpty())?(" / "+quote) : "");
        mTradingMarketTitle.setText(quoteString);
    }

    /**
     * Opens the leverage editor with the current value and wires its commit on Done or focus loss.
     * It also relabels the nine radio buttons from the option list.
     */
    @Override
    public void setLeverageOptions(ArrayList<String> values, String currentValue) {
        if(mUpdateLeverageView != null) {
            mUpdateLeverageView.setVisibility(View.VISIBLE);

            mLeverageUpdateValue.setText(currentValue);

            mLeverageUpdateValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if(actionId == EditorInfo.IME_ACTION_DONE) {
                        String value = mLeverageUpdateValue.getText().toString();
                        if(presenter != null) {
                            presenter.setLeverage(value);
                        }
                        AppUtils.hideKeyboard(context, mLeverageUpdateValue);
                        return true;
                    } else {
                        return false;
                    }
                }
            });

            mLeverageUpdateValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(!hasFocus) {
                        String value = mLeverageUpdateValue.getText().toString();
                        if(presenter != null) {
                            presenter.setLeverage(value);
                        }
                    }
                }
            });

            // Every button is hidden first, so a shorter list does not leave buttons from an
            // earlier call visible.
            mLeverageRadio0.setVisibility(View.GONE);
            mLeverageRadio1.setVisibility(View.GONE);
            mLeverageRadio2.setVisibility(View.GONE);
            mLeverageRadio3.setVisibility(View.GONE);
            mLeverageRadio4.setVisibility(View.GONE);
            mLeverageRadio5.setVisibility(View.GONE);
            mLeverageRadio6.setVisibility(View.GONE);
            mLeverageRadio7.setVisibility(View.GONE);
            mLeverageRadio8.setVisibility(View.GONE);

            // One radio button per leverage option, in list order
            if(values != null) {
                int i = 0;
                for (String value : values) {
                    RadioButton aux;
                    switch (i) {
                        case 0:
                            aux = mLeverageRadio0;
                            break;

                        case 1:
                            aux = mLeverageRadio1;
                            break;

                        case 2:
                            aux = mLeverageRadio2;
                            break;

                        case 3:
                            aux = mLeverageRadio3;
                            break;

                        case 4:
                            aux = mLeverageRadio4;
                            break;

                        case 5:
                            aux = mLeverageRadio5;
                            break;

                        case 6:
                            aux = mLeverageRadio6;
                            break;

                        case 7:
                            aux = mLeverageRadio7;
                            break;

                        case 8:
                            aux = mLeverageRadio8;
                            break;

                        // A list longer than nine sends positions 9 and above to the default
                        // branch, which relabels the first button.
                        default:
                            aux = mLeverageRadio0;
                            break;
                    }

                    if (aux != null) {
                        aux.setText(value);
                        aux.setVisibility(View.VISIBLE);
                    }
                    i++;
                }
            }

            // The isChecked guard reports only the button that became checked. A clearCheck
            // reports -1, which matches no case.
            mLeverageRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {
                        case R.id.leverageRadio0:
                            if(mLeverageRadio0.isChecked()) {
                                presenter.selectLeverageValue(0);
                            }
                            break;
                        case R.id.leverageRadio1:
                            if(mLeverageRadio1.isChecked()) {
                                presenter.selectLeverageValue(1);
                            }
                            break;
                        case R.id.leverageRadio2:
                            if(mLeverageRadio2.isChecked()) {
                                presenter.selectLeverageValue(2);
                            }
                            break;
                        case R.id.leverageRadio3:
                            if(mLeverageRadio3.isChecked()) {
                                presenter.selectLeverageValue(3);
                            }
                            break;
                        case R.id.leverageRadio4:
                            if(mLeverageRadio4.isChecked()) {
                                presenter.selectLeverageValue(4);
                            }
                            break;
                        case R.id.leverageRadio5:
                            if(mLeverageRadio5.isChecked()) {
                                presenter.selectLeverageValue(5);
                            }
                            break;
                        case R.id.leverageRadio6:
                            if(mLeverageRadio6.isChecked()) {
                                presenter.selectLeverageValue(6);
                            }
                            break;
                        case R.id.leverageRadio7:
                            if(mLeverageRadio7.isChecked()) {
                                presenter.selectLeverageValue(7);
                            }
                            break;
                        case R.id.leverageRadio8:
                            if(mLeverageRadio8.isChecked()) {
                                presenter.selectLeverageValue(8);
                            }
                            break;
                    }
                }
            });
        }
    }

    @Override
    public void hidePriceView() {
        if(mPriceView != null) {
            mPriceView.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideDisablePriceView() {
        if(mDisablePriceView != null) {
            mDisablePriceView.setVisibility(View.GONE);
        }
    }

    /**
     * Posted to the UI thread. Zero empties the field; any other value gets eight-decimal
     * BigDecimal scaling and a DOWN "0.########" format, as in setTriggerPrice.
     */
    @Override
    public void setStopPrice(final double value) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (value == 0) {
                    mStopPriceValue.setText("");
                } else {
                    try {
                        BigDecimal bigDecimal = new BigDecimal(value).setScale(8, RoundingMode.HALF_DOWN);
                        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
                        decimalFormat.setRoundingMode(RoundingMode.DOWN);
                        decimalFormat.applyPattern("0.########");
                        String price = decimalFormat.format(bigDecimal);
                        mStopPriceValue.setText(price);
                    } catch (Exception ex) {
                    }
                }
            }
        });
    }

    /**
     * Slides the buy info panel down by its height while fading it out, then sets it to GONE.
     * showBuyInfo clears this listener before it shows the panel again.
     */
    @Override
    public void hideBuyInfoView() {
        if(mBuyInfoView != null) {
            mBuyInfoView.animate().translationY(mBuyInfoView.getHeight()).alpha(0.0f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if(mBuyInfoView != null) {
                            mBuyInfoView.setVisibility(View.GONE);
                        }
                    }
                });
        }
    }

    @Override
    public void hideUpdateIndicatorsView() {
        if(mUpdateIndicatorsView != null) {
            mUpdateIndicatorsView.setVisibility(View.GONE);
        }
    }

    /**
     * The toolbar and panel buttons from here on only forward the tap to the matching presenter
     * action. Some of them first check that the presenter exists.
     */
    @OnClick(R.id.chartFullScreenButton) public void onChartFullScreenButtonClicked() {
        if(presenter != null) {
            presenter.showFullScreenChart();
        }
    }

    @OnClick(R.id.chartIconView) public void onChartIconClicked() {
        presenter.openSymbolCharts();
    }

    @OnClick(R.id.chartCandleView) public void onChartCandleTitleContainerButtonClicked() {
        if(presenter != null) {
            presenter.showCandles();
        }
    }

    @OnClick(R.id.orderBookView) public void onChartDepthTitleContainerButtonClicked() {
        if(presenter != null) {
            presenter.showOrderBook();
        }
    }

    @OnClick(R.id.chartLineView) public void onChartLineTitleContainerButtonClicked() {
        if(presenter != null) {
            presenter.showLinear();
        }
    }

    @OnClick(R.id.openTradesButton) public void onChartOpenTradesButtonClicked() {
        if(presenter != null) {
            presenter.showOpenTrades();
        }
    }

    @OnClick(R.id.ordersButton) public void onChartOrdersTitleContainerButtonClicked() {
        if(presenter != null) {
            presenter.showOrdersChart();
        }
    }

    @OnClick(R.id.bookButton) public void onChartOrderBookButtonClicked() {
        if(presenter != null) {
            presenter.showOrderBookView();
        }
    }

    @OnClick(R.id.intervalButton) public void onChartIntervalButtonClicked() {
        if(presenter != null) {
            presenter.openIntervalPicker();
        }
    }

    @OnClick(R.id.positionModeButton) public void onPositionModeButtonClicked() {
        if(presenter != null) {
            presenter.showPositionMode();
        }
    }

    @OnClick(R.id.marginTypeButton) public void onMarginTypeButtonClicked() {
        if(presenter != null) {
            presenter.showMarginType();
        }
    }

    @OnClick(R.id.indicatorsButton) public void onShowChooseIndicatorsViewButtonClicked() {
        if(presenter != null) {
            presenter.showIndicators();
        }
    }

    @OnClick(R.id.seeOrdersButton) public void onSeeOrdersClicked() {
        presenter.seeOrders();
    }

    @OnClick(R.id.refreshChartButton) public void onEnableMarginIsoMarketButtonClicked() {
        presenter.enableIsolatedMargin();
    }

    @OnClick(R.id.orderTypeInfo) public void onOrderTypeInfoClicked() {
        presenter.updateOrderTypeInfo();
    }

    /**
     * The cross and isolated handlers only flip the two buttons' selected state. Nothing reaches
     * the presenter until save is pressed.
     */
    @OnClick(R.id.crossTypeButton) public void onCrossTypeViewButtonClicked() {
        if(mCrossTypeButton != null) {
            mCrossTypeButton.setSelected(true);
            mIsolatedTypeButton.setSelected(false);
        }
    }

    @OnClick(R.id.isolatedTypeButton) public void onIsolatedTypeViewButtonClicked() {
        if(mCrossTypeButton != null) {
            mCrossTypeButton.setSelected(false);
            mIsolatedTypeButton.setSelected(true);
        }
    }

    /**
     * The hedge and one-sided handlers work the same way, for the position-mode pair.
     */
    @OnClick(R.id.hedgeTypeButton) public void onHedgeTypeViewButtonClicked() {
        if(mHedgeTypeButton != null) {
            mHedgeTypeButton.setSelected(true);
            mOneSidedTypeButton.setSelected(false);
        }
    }

    @OnClick(R.id.oneSidedTypeButton) public void onOneSidedTypeViewButtonClicked() {
        if(mHedgeTypeButton != null) {
            mHedgeTypeButton.setSelected(false);
            mOneSidedTypeButton.setSelected(true);
        }
    }

    @OnClick(R.id.closeUpdateOptionsViewButton) public void onCloseUpdateOptionsViewButtonClicked() {
        if(presenter != null) {
            presenter.closeUpdateOptions();
        }
    }

    @OnClick(R.id.closeCreateIndicatorViewButton) public void onCloseCreateIndicatorViewButtonClicked() {
        if(presenter != null) {
            presenter.closeCreateIndicator();
        }
    }

    @OnClick(R.id.closeBuyInfoButton) public void onCloseBuyInfoButtonClicked() {
        if(presenter != null) {
            presenter.closeBuyInfo();
        }
    }

    @OnClick(R.id.closeUpdateIndicatorsViewButton) public void onCloseUpdateIndicatorsViewButtonClicked() {
        if(presenter != null) {
            presenter.closeUpdateIndicators();
        }
    }

    @OnClick(R.id.updateOptionsViewButton) public void onUpdateOptionsViewButtonClicked() {
        if(presenter != null) {
            presenter.openUpdateOptions();
        }
    }

    @OnClick(R.id.closeUpdateMarginTypeViewButton) public void onCloseUpdateMarginTypeViewButtonClicked() {
        presenter.closeUpdateMarginType();
    }

    /**
     * Sends "CROSS" or "ISOLATED" from the selected button, or "" when neither is selected.
     */
    @OnClick(R.id.saveUpdateMarginTypeViewButton) public void onSaveUpdateMarginTypeViewButtonClicked() {
        String marginType = "";
        if(mCrossTypeButton.isSelected()) {
            marginType = "CROSS";
        } else if(mIsolatedTypeButton.isSelected()) {
            marginType = "ISOLATED";
        }

        presenter.onMarginTypeChanged(marginType);
    }

    @OnClick(R.id.closeUpdatePositionModeViewButton) public void onCloseUpdatePositionModeViewButtonClicked() {
        presenter.closeUpdatePositionMode();
    }

    /**
     * Sends "ONE_SIDED" or "HEDGE" from the selected button, or "" when neither is selected.
     */
    @OnClick(R.id.saveUpdatePositionModeViewButton) public void onSaveUpdatePositionModeViewButtonClicked() {
        String positionMode = "";
        if(mOneSidedTypeButton.isSelected()) {
            positionMode = "ONE_SIDED";
        } else if(mHedgeTypeButton.isSelected()) {
            positionMode = "HEDGE";
        }

        presenter.onPositionModeChanged(positionMode);
    }

    @OnClick(R.id.closeUpdateLeverageViewButton) public void onCloseUpdateLeverageViewButtonClicked() {
        presenter.closeUpdateLeverage();
    }

    /**
     * Sends the leverage text exactly as typed; any parsing is left to the presenter.
     */
    @OnClick(R.id.saveUpdateLeverageViewButton) public void onSaveUpdateLeverageViewButtonClicked() {
        String pente = mLeverageUpdateValue.getText().toString();
        presenter.onLeverageChanged(pente);
    }

    @Override
    public void showEnableMarginIsoLoading() {
        if(mEnableMarginIsoLoadingView != null) {
            mEnableMarginIsoLoadingView.setVisibility(View.VISIBLE);
            mEnableMarginIsoLoadingImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideBestBidOfferViews() {
        if(mAltBestBidOfferView != null) {
            mAltBestBidOfferView.setVisibility(View.GONE);
        }

        if(mBestBidOfferView != null) {
            mBestBidOfferView.setVisibility(View.GONE);
        }
    }

    /**
     * Commits the typed coin name, tells the presenter the keyboard was dismissed, and drops focus
     * from the coin field.
     */
    @OnClick(R.id.dismissKeyboardView) public void onDismissKeyboardView() {
        presenter.selectSymbolByName(mCoinEditText.getText().toString());
        presenter.onKeyboardDismissed();
        mCoinEditText.clearFocus();
    }

    @OnClick(R.id.bestBidOfferButton) public void onBestBidOfferButtonClicked() {
        mBestBidOfferValue.performClick();
    }

    @OnClick(R.id.closeButton) public void onCloseButtonClicked() {
        mCloseValue.performClick();
    }

    @OnClick(R.id.closeOnTriggerButton) public void onCloseOnTriggerButtonClicked() {
        mCloseOnTriggerValue.performClick();
    }

    /**
     * Copies the text shown in the ask row, such as the eight-zero placeholder before the first
     * quote, into the trigger, stop and price fields. The same string goes to each matching
     * presenter setter. The bid, last, mark and index rows below do the same with their own text.
     */
    @OnClick(R.id.askView) public void onAskViewClicked() {
        String value = mAskValue.getText().toString();

        mTriggerPriceValue.setText(value);
        presenter.setTrigger(value);

        mStopPriceValue.setText(value);
        presenter.setStopPrice(value);

        mPriceValue.setText(value);
        presenter.setPriceFromText(value);
    }

    @OnClick(R.id.bidView) public void onBidViewClicked() {
        String value = mBidValue.getText().toString();

        mTriggerPriceValue.setText(value);
        presenter.setTrigger(value);

        mStopPriceValue.setText(value);
        presenter.setStopPrice(value);

        mPriceValue.setText(value);
        presenter.setPriceFromText(value);
    }

    @OnClick(R.id.lastView) public void onLastViewClicked() {
        String value = mLastValue.getText().toString();

        mTriggerPriceValue.setText(value);
        presenter.setTrigger(value);

        mStopPriceValue.setText(value);
        presenter.setStopPrice(value);

        mPriceValue.setText(value);
        presenter.setPriceFromText(value);
    }

    @OnClick(R.id.markPriceView) public void onMarkPriceViewClicked() {
        String value = mMarkPriceValue.getText().toString();

        mTriggerPriceValue.setText(value);
        presenter.setTrigger(value);

        mStopPriceValue.setText(value);
        presenter.setStopPrice(value);

        mPriceValue.setText(value);
        presenter.setPriceFromText(value);
    }

    @OnClick(R.id.indexPriceView) public void onIndexPriceViewClicked() {
        String value = mIndexPriceValue.getText().toString();

        mTriggerPriceValue.setText(value);
        presenter.setTrigger(value);

        mStopPriceValue.setText(value);
        presenter.setStopPrice(value);

        mPriceValue.setText(value);
        presenter.setPriceFromText(value);
    }

    @OnClick(R.id.selectCoinView) public void onSelectCoinViewClicked() {
        mSelectCoinSpinner.performClick();
    }

    @OnClick(R.id.selectMarketViewButton) public void onSelectMarketViewButtonClicked() {
        if(presenter != null) {
            presenter.openMarketSelection();
        }
    }

    @OnClick(R.id.leverageValueViewButton) public void onLeverageValueViewButtonClicked() {
        presenter.loadLeverage();
    }

    @OnClick(R.id.trailingStopOffsetRemoveButton) public void onTrailingOffsetRemoveButtonClicked() {
        presenter.decreaseTrailingOffset();
    }

    @OnClick(R.id.trailingStopOffsetAddButton) public void onTrailingOffsetAddButtonClicked() {
        presenter.increaseTrailingOffset();
    }

    @OnClick(R.id.totalContainerView) public void onTotalContainerViewClicked() {
        mTotalSpinner.performClick();
    }

    /**
     * Clearing focus first makes whichever field is still being edited commit its text through its
     * focus listener before the presenter validates and submits.
     */
    @OnClick(R.id.buyContainerButton) public void onBuyButtonClicked() {
        mTriggerPriceValue.clearFocus();
        mStopPriceValue.clearFocus();
        mTrailingOffsetPriceValue.clearFocus();
        mTrailingStopOffsetValue.clearFocus();
        mPriceValue.clearFocus();
        mUnitsValue.clearFocus();
        mTotalValue.clearFocus();
        presenter.validateAndSubmit();
    }

    @OnClick(R.id.hiddenButton) public void onHiddenButtonClicked() {
        mHiddenValue.performClick();
    }

    @OnClick(R.id.postOnlyButton) public void onPostOnlyButtonClicked() {
        mPostOnlyValue.performClick();
    }

    @OnClick(R.id.reduceOnlyButton) public void onReduceOnlyButtonClicked() {
        mReduceOnlyValue.performClick();
    }
    @BindView(R.id.updatePositionModeView)
    ViewGroup mUpdatePositionModeView;
    String mCoinName;

    /**
     * Showing the fragment resumes presenter updates and hiding it pauses them. The flag is stored
     * first, so onCreateOptionsMenu and isFragmentHidden see the new state.
     */
    @Override
    public void onHiddenChanged(boolean isHidden) {
        super.onHiddenChanged(isHidden);
        hidden = isHidden;
        // Updates run only while the fragment is shown
        if (!isHidden) {
            if (presenter != null) {
                presenter.onResume();
            }
        } else {
            if (presenter != null) {
                presenter.onPaused();
            }
        }
    }

    /**
     * The accept button does nothing here; the see-more button calls presenter.showErrorDetails.
     */
    @Override
    public void showErrorWithDetails(String error) {
        DialogHelper.showCustomDialog(context, context.getString(R.string.attention), error, context.getString(R.string.accept), context.getString(R.string.see_more), new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                    }
                },
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        presenter.showErrorDetails();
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

    /**
     * Posted to the UI thread. The fiat total is formatted with two-digit precision and followed
     * by a space and the name.
     */
    @Override
    public void showTotalFiat(double fiat, String name) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mTotalFiatValue != null) {
                        String value = AppUtils.formatNumberPrecision(fiat, true, false, 2) + " " + name;
                        mTotalFiatValue.setText(value);
                    }
                }catch (Exception e) {
                }
            }
        });

    }

    /**
     * Fills the order-state spinner and shows the orders fragment for the tab key given in
     * coinName. If the child already exists with the same three keys, it is only refreshed;
     * otherwise a new fragment replaces it.
     */
    @Override
    public void showOrdersFragment(ArrayList<String> options, int position, String coinName, String marketName, String market) {
        if (mChartOrdersRootLayoutBuy != null) {

            if (mOrderStateSpinner != null) {
                ArrayAdapter<String> iadapter = new ArrayAdapter<String>(context, R.layout.spinner_main_item_v2, options);
                iadapter.setDropDownViewResource(R.layout.spinner_v2_layout);
                mOrderStateSpinner.setAdapter(iadapter);
                mOrderStateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int selected, long id) {
                        presenter.selectOrderTab(selected);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

                mOrderStateSpinner.setSelection(position);
                try {
                    Drawable dropDownBackground = getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult);
                    DrawableCompat.setTint(dropDownBackground, AppUtils.resolveThemeColor(context, R.attr.backgroundPrimaryColor));
                    mOrderStateSpinner.setPopupBackgroundDrawable(dropDownBackground);
                } catch (Exception e) {
                }
            }

            // On the first call mChildFragment is null, so the comparisons that follow, which
            // would read the cached keys, are never reached.
            if (mChildFragment != null && coinName.equalsIgnoreCase(mCoinName) && mMarketName.equalsIgnoreCase(marketName) && mMarket.equalsIgnoreCase(market)) {
                if (mChildFragment instanceof OpenOrdersRDFragment) {
                    OpenOrdersRDFragment frag = (OpenOrdersRDFragment)mChildFragment;
                    frag.requestRefresh();
                } else if (mChildFragment instanceof ClosedOrdersRDFragment) {
                    ClosedOrdersRDFragment frag = (ClosedOrdersRDFragment)mChildFragment;
                    frag.refreshOrders();
                } else if (mChildFragment instanceof MarginPositionsRDFragment) {
                    MarginPositionsRDFragment frag = (MarginPositionsRDFragment)mChildFragment;
                    frag.requestRefresh();
                }
            } else {
                Fragment fragment = null;
                // "open_orders", "closed_orders" and "positions", ignoring case, choose the
                // fragment type. Any other key, or null, creates nothing and keeps the current
                // child.
                if (coinName != null) {
                    if (coinName.equalsIgnoreCase("open_orders")) {
                        fragment = new OpenOrdersRDFragment();
                    } else if (coinName.equalsIgnoreCase("closed_orders")) {
                        fragment = new ClosedOrdersRDFragment();
                    } else if (coinName.equalsIgnoreCase("positions")) {
                        fragment = new MarginPositionsRDFragment();
                    }
                }
                if (fragment != null) {
                    // The child receives the current hidden state, a reduced flag set to true, and
                    // both market strings in its arguments.
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isHidden", hidden);
                    bundle.putBoolean("isReduced", true);
                    bundle.putString("tradingMarket", marketName);
                    bundle.putString("market", market);
                    fragment.setArguments(bundle);
                    try {
                        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.chartOrdersRootLayoutBuy, fragment, fragment.getClass().getName());
                        fragmentTransaction.commit();
                        // The cache is updated only after a successful commit, so a repeat request
                        // with the same keys goes down the refresh branch.
                        mChildFragment = fragment;
                        mCoinName = coinName;
                        mMarketName = marketName;
                        mMarket = market;
                    } catch (Exception e) {
                    }
                }
            }
        }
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

    /**
     * Starts the panel one full height below and transparent, then slides it to a 2 px offset at
     * full opacity. setListener(null) removes the end listener from hideBuyInfoView, so that
     * listener cannot set the panel to GONE.
     */
    @Override
    public void showBuyInfo() {
        if (mBuyInfoView != null) {
            mBuyInfoView.setVisibility(View.VISIBLE);
            mBuyInfoView.setAlpha(0f);
            mBuyInfoView.setTranslationY(mBuyInfoView.getHeight());
            mBuyInfoView.animate()
                    .translationY(2.0f)
                    .alpha(1.0f)
                    .setListener(null);
        }
    }

    @Override
    public void setCoinText(String coinText) {
        if (mCoinEditText != null) {
            mCoinEditText.setText(coinText);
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
    public void showTotalSpinner() {
        if (mTotalSpinner != null) {
            mTotalSpinner.setVisibility(View.VISIBLE);
            mTotalBuyArrow.setVisibility(View.VISIBLE);
            mTotalContainerView.setClickable(true);
        }
    }

    /**
     * Accepting calls presenter.onAttentionAccepted; cancelling does nothing here.
     */
    @Override
    public void showOrderConfirmation(String message) {

        DialogHelper.showAcceptCancelDialog(context, context.getString(R.string.attention), message, new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                presenter.onAttentionAccepted();
            }
        });
    }

    /**
     * Empties and hides the main indicator value row.
     */
    @Override
    public void clearMainIndicators() {
        if (mMainIndicatorsValuesContainer != null) {
            mMainIndicatorsValuesView.removeAllViews();
            mMainIndicatorsValuesContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the order type spinner with the options given. setSelection runs after the listener is
     * attached, so the start position may be reported to presenter.selectOrderType.
     */
    @Override
    public void setOrderTypeOptions(ArrayList<String> orderOptions, int selected) {
        if (mOrderTypeSpinner != null) {
            ArrayAdapter<String> iadapter = new ArrayAdapter<String>(context, R.layout.spinner_order_type_main_item, orderOptions);
            iadapter.setDropDownViewResource(R.layout.spinner_order_type_layout);
            mOrderTypeSpinner.setAdapter(iadapter);
            mOrderTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int selected, long id) {
                    presenter.selectOrderType(selected);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            mOrderTypeSpinner.setSelection(selected);
            try {
                Drawable dropDownBackground = getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult);
                DrawableCompat.setTint(dropDownBackground, AppUtils.resolveThemeColor(context, R.attr.backgroundPrimaryColor));
                mOrderTypeSpinner.setPopupBackgroundDrawable(dropDownBackground);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void hideDisableUnitsView() {
        if (mDisableUnitsView != null) {
            mDisableUnitsView.setVisibility(View.GONE);
        }
    }

    /**
     * Favorites, settings and refresh return true directly. Share, charts and price alerts break
     * out and reach the shared return true. Any other item returns false so other handlers may
     * take it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.favorites:
                presenter.openFavorites();
                return true;
            case R.id.share:
                presenter.shareApp();
                break;
            case R.id.btc_chart_buy:
                presenter.openMarketCharts();
                break;
            case R.id.price_alerts:
                presenter.openPriceAlerts();
                break;
            case R.id.custom_icon_buy:
                presenter.openSettings();
                return true;
            case R.id.refresh_buy:
                presenter.loadIfNotLoaded();
                return true;
            default:
                return false;
        }
        return true;
    }

    @Override
    public void showDismissKeyboard() {
        mDismissKeyboardView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideUpdateLeverage() {
        if (mUpdateLeverageView != null) {
            mUpdateLeverageView.setVisibility(View.GONE);
        }
    }

    /**
     * With isUpdate set, the indicator data is refreshed in place and redrawn. Otherwise the draw
     * order is reset and the data rebuilt. The first build, when the data object has no line data
     * yet, gets the 0 to size+7 axis, a 60-point minimum window, 5x zoom and centring on the last
     * candle. Null or empty candles clear the chart.
     */
    @Override
    public void updateChart(ArrayList<Candle> candleEntries, ArrayList<Indicator> indicators, boolean isUpdate) {
        if (mSubIndicators2Chart != null) {

            boolean onMove = false;

            if (isUpdate) {
                IndicatorChartHelper.updateIndicatorData(context, mSubIndicators2ChartData, "", indicators, true);
                mSubIndicators2Chart.notifyDataSetChanged(); // let the chart know it's data has changed
                mSubIndicators2Chart.invalidate(); // refresh
            } else {
                mSubIndicators2Chart.resetTracking();
                mSubIndicators2Chart.setDrawOrder(new CombinedChart.DrawOrder[]{
                        CombinedChart.DrawOrder.CANDLE, CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.SCATTER
                });


                if (candleEntries != null && !candleEntries.isEmpty()) {

                    if (mSubIndicators2ChartData.getLineData() == null) {
                        onMove = true;

                        XAxis xAxis4 = mSubIndicators2Chart.getXAxis();
                        xAxis4.setGranularity(1f);
                        xAxis4.setAxisMinimum(0f);
                        xAxis4.setAxisMaximum(candleEntries.size() + 7);
                        mSubIndicators2Chart.setVisibleXRangeMinimum(60f);
                        mSubIndicators2Chart.setAutoScaleMinMaxEnabled(true);
                        mSubIndicators2Chart.zoom(5f, 0f, 0f, 0f);
                    }

                    IndicatorChartHelper.updateIndicatorData(context, mSubIndicators2ChartData, "", indicators, false);

                    mSubIndicators2Chart.setData(mSubIndicators2ChartData);
                    if (onMove) {
                        mSubIndicators2Chart.centerViewTo(candleEntries.size(), 60f, YAxis.AxisDependency.LEFT);
                        mSubIndicators2Chart.invalidate(); // refresh
                    } else {
                        mSubIndicators2Chart.invalidate(); // refresh
                    }
                } else {
                    clearSubIndicators2Chart();
                }
            }
        }
    }

    /**
     * Stops the presenter's timers on every pause; onResume reloads.
     */
    @Override
    public void onPause() {
        super.onPause();

        presenter.stopTimers();
    }

    /**
     * Only stops the progress shown inside the broker panel; hideBrokerOrderInfoAnimated removes
     * the panel itself.
     */
    @Override
    public void hideBrokerOrderInfo() {
        if (mBrokerOrderInfoView != null) {
            OrderViews.hideBrokerProgress(mBrokerOrderInfoView);
        }
    }

    @Override
    public void showSubIndicatorsChart() {
        if (mSubIndicatorsChartContainer != null) {
            mSubIndicatorsChartContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideMarginIsoButton() {
        if (mEnableMarginIsoMarketButton != null) {
            mEnableMarginIsoMarketButton.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the progress bar and shows the full-screen button again.
     */
    @Override
    public void hideFullScreenLoading() {
        if (mFullScreenChartLoadingView != null) {
            mFullScreenChartLoadingView.setVisibility(View.GONE);
            mChartFullScreenButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resets the whole screen for a new coin. It hides the order panel, clears the inputs and sets
     * the quote rows to "0.00". It swaps each of the three chart data objects for a new empty one;
     * the charts keep the old ones until their next setData. Then it clears the charts, the order
     * book and the open trades. All three chart setup methods must have run first.
     */
    @Override
    public void resetForm(String currencyName) {
        hideOrderPanel();
        mBuyInfoLabel.setText("");
        mUnitsValue.setText("");
        mTriggerPriceValue.setText("");
        mStopPriceValue.setText("");
        mTrailingOffsetPriceValue.setText("");
        mTrailingStopOffsetValue.setText("");
        mPriceValue.setText("");
        mTotalValue.setText("");
        mTotalFiatValue.setText("0.00 " + currencyName);
        mLastValue.setText("0.00");
        mLastFiatValue.setText("");
        mBidValue.setText("0.00");
        mBidFiatValue.setText("");
        mAskValue.setText("0.00");
        mAskFiatValue.setText("");
        mMarkPriceValue.setText("0.00");
        mIndexPriceValue.setText("0.00");
        mAmountValue.setText("(0.00)");
        indicatorsData.clearValues();
        indicatorsData = new CombinedData();
        buyChartData.clearValues();
        buyChartData = new CombinedData();
        mSubIndicators2ChartData.clearValues();
        mSubIndicators2ChartData = new CombinedData();
        clearIndicatorsChart();
        clearSubIndicatorsChart();
        clearSubIndicators2Chart();
        clearOrderBookChart();
        resetOpenTrades();
    }

    /**
     * Text containing a newline gets two lines at 12 sp, which can autosize from 12 to 17 on API
     * 26 and later. Single-line text gets 22 sp, autosizing from 12 to 22. The null check covers
     * only the text assignment.
     */
    @Override
    public void setBuyButtonText(String buyText, String buyInfo) {
        if (mBuyButton != null) {
            mBuyButton.setText(buyText);
        }

        if (buyText.contains("\n")) {
            mBuyButton.setLines(2);
            mBuyButton.setTextSize(12);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mBuyButton.setAutoSizeTextTypeUniformWithConfiguration(12, 17, 1, TypedValue.COMPLEX_UNIT_DIP);
            }
        } else {
            mBuyButton.setLines(1);
            mBuyButton.setTextSize(22);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mBuyButton.setAutoSizeTextTypeUniformWithConfiguration(12, 22, 1, TypedValue.COMPLEX_UNIT_DIP);
            }
        }
    }

    /**
     * Slides the broker panel down by its height while fading it out. At the end it hides the
     * panel, empties its container and sets the field to null, so the next showBrokerOrderInfo
     * builds the panel again and plays the entry animation.
     */
    @Override
    public void hideBrokerOrderInfoAnimated() {
        if (mBrokerOrderInfoView != null) {
            mBrokerOrderInfoView.animate()
                    .translationY(mBrokerOrderInfoView.getHeight())
                    .alpha(0.0f)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            if (mBrokerOrderInfoView != null) {
                                mBrokerOrderInfoView.setVisibility(View.GONE);
                            }

                            if (mBrokerOrderInfoContainerView != null) {
                                mBrokerOrderInfoContainerView.removeAllViews();
                            }
                            mBrokerOrderInfoView = null;
                        }
                    });
        }
    }

    /**
     * Sets a 37 px top margin on the order-type row and hides the leverage row;
     * configureLeverageLayout sets the other layout.
     */
    @Override
    public void adjustOrderTypeLayout() {
        RelativeLayout.LayoutParams orderTypeContainerParams = (RelativeLayout.LayoutParams)mOrderTypeView.getLayoutParams();
        orderTypeContainerParams.setMargins(orderTypeContainerParams.leftMargin, 37, orderTypeContainerParams.rightMargin, orderTypeContainerParams.bottomMargin);
        mOrderTypeView.setLayoutParams(orderTypeContainerParams);
        mLeverageView.setVisibility(View.GONE);
    }

    /**
     * Selects the one-sided or hedge button for "ONE_SIDED" or "HEDGE", ignoring case. A null or
     * other mode leaves both buttons. The panel is shown in every case while it is bound.
     */
    @Override
    public void showUpdatePositionMode(String mode) {
        if (mUpdatePositionModeView != null) {
            if (mode != null) {
                if (mode.equalsIgnoreCase("ONE_SIDED")) {
                    mOneSidedTypeButton.setSelected(true);
                    mHedgeTypeButton.setSelected(false);
                } else if (mode.equalsIgnoreCase("HEDGE")) {
                    mOneSidedTypeButton.setSelected(false);
                    mHedgeTypeButton.setSelected(true);
                }
            }
            mUpdatePositionModeView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the main trigger-type row and its spinner; the alt trigger spinner is not affected.
     */
    @Override
    public void hideTriggerType() {
        if (mTriggerTypeView != null) {
            mTriggerTypeView.setVisibility(View.GONE);
            mTriggerTypeSpinner.setVisibility(View.GONE);
        }
    }

    /**
     * This and onMessageIgnored have empty bodies, so those presenter callbacks change nothing on
     * screen.
     */
    @Override
    public void onNoopAction() {
    }

    @Override
    public void onMessageIgnored(final String message) {
    }
}

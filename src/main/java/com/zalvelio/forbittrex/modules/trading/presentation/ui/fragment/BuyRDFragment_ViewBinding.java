/*
 * Connects BuyRDFragment to the views of an already inflated buy layout. The constructor looks up
 * each required id in the source view and stores the result in a field of the fragment. Clickable
 * ids also get a debouncing listener that calls one no-argument fragment method each. Views that
 * carry a listener are kept in this object's own view* fields, because unbind() needs them to take
 * the listeners off again. unbind() works once, after the constructor has returned: it nulls the
 * fragment's bound fields, removes the listeners and makes any later call throw.
 */
package com.zalvelio.forbittrex.modules.trading.presentation.ui.fragment;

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
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.LineChart;
import com.profittrading.forbinanceus.R;
import com.warkiz.widget.IndicatorSeekBar;
import com.zalvelio.forbittrex.modules.utils.widget.CustomSelectableSpinner;

/**
 * Binds the buy ticket's views and click handlers onto BuyRDFragment, and clears them again in
 * unbind(). The ids here are the ones the buy layouts must hold.
 */
public class BuyRDFragment_ViewBinding implements Unbinder {
    /**
     * The fragment that receives the views. It is set in the constructor and nulled by unbind(),
     * and a null here is what marks the bindings as cleared.
     */
    private BuyRDFragment target;
    /**
     * Each view* field holds a view that got a click listener in the constructor, so that unbind()
     * can remove it. The listener captures the fragment, so a view that kept it would keep the
     * fragment reachable.
     */
    private View viewAltCloseOnTriggerButton;
    private View viewAltCloseButton;
    private View viewAltReduceOnlyButton;
    private View viewAltPostOnlyButton;
    private View viewAltHiddenButton;
    /**
     * Holds the chartFullScreenButton view. The same id is also bound to the fragment's
     * mChartFullScreenButton field, so one view carries both the field and the click.
     */
    private View viewOnChartFullScreenButton;
    private View viewChartIconView;
    /**
     * Holders for the chart mode click targets. chartCandleView, orderBookView and chartLineView
     * are ids of their own and are not the chart_candle_button, chart_depth_button and
     * chart_line_button views bound as fields.
     */
    private View viewChartCandleView;
    private View viewOrderBookView;
    private View viewChartLineView;
    /**
     * The open trades, orders, book and interval holders point at camel-case ids. Each is a
     * different resource from the snake-case button and container fields with similar names.
     */
    private View viewOpenTradesButton;
    private View viewOrdersButton;
    private View viewBookButton;
    private View viewIntervalButton;
    /**
     * Holds positionModeButton, which is separate from the position_mode_button view stored in the
     * fragment's mPositionModeButton.
     */
    private View viewPositionModeButton;
    private View viewMarginTypeButton;
    private View viewIndicatorsButton;
    private View viewSeeOrdersButton;
    /**
     * Holds the refreshChartButton view. A click on it runs the fragment's
     * onEnableMarginIsoMarketButtonClicked; the field name follows the id, not the method.
     */
    private View viewRefreshChartButton;
    private View viewOrderTypeInfo;
    /**
     * The four type button holders, from cross to one-sided, point at the same views that the
     * constructor also stores in mCrossTypeButton, mIsolatedTypeButton, mHedgeTypeButton and
     * mOneSidedTypeButton.
     */
    private View viewCrossTypeButton;
    private View viewIsolatedTypeButton;
    private View viewHedgeTypeButton;
    private View viewOneSidedTypeButton;
    /**
     * Close and save holders for the options, indicator, buy info, margin type, position mode and
     * leverage panels. The close and save buttons of one panel are different views with different
     * handlers.
     */
    private View viewCloseUpdateOptionsViewButton;
    private View viewCloseCreateIndicatorViewButton;
    private View viewCloseBuyInfoButton;
    private View viewCloseUpdateIndicatorsViewButton;
    private View viewUpdateOptionsViewButton;
    private View viewCloseUpdateMarginTypeViewButton;
    private View viewSaveUpdateMarginTypeViewButton;
    private View viewCloseUpdatePositionModeViewButton;
    private View viewSaveUpdatePositionModeViewButton;
    private View viewCloseUpdateLeverageViewButton;
    private View viewSaveUpdateLeverageViewButton;
    /**
     * Holds dismissKeyboardView, which is both a fragment field and a click target.
     */
    private View viewDismissKeyboardView;
    /**
     * The best bid offer button holder is distinct from best_bid_offer_view and
     * alt_best_bid_offer_view, which are bound only as fields.
     */
    private View viewBestBidOfferButton;
    private View viewCloseButton;
    private View viewCloseOnTriggerButton;
    /**
     * The ask, bid and last holders use the camel-case ids askView, bidView and lastView. The
     * fragment's mAskView, mBidView and mLastView fields hold the snake-case ask_view, bid_view
     * and last_view.
     */
    private View viewAskView;
    private View viewBidView;
    private View viewLastView;
    private View viewMarkPriceView;
    private View viewIndexPriceView;
    private View viewSelectCoinView;
    private View viewSelectMarketViewButton;
    private View viewLeverageValueViewButton;
    /**
     * Holders for the trailing stop offset remove and add buttons. Only their clicks are bound;
     * the fragment gets no field for either view.
     */
    private View viewTrailingStopOffsetRemoveButton;
    private View viewTrailingStopOffsetAddButton;
    private View viewTotalContainerView;
    /**
     * Holds buyContainerButton, whose click runs onBuyButtonClicked. The Button stored in
     * mBuyButton comes from the separate buyButton id.
     */
    private View viewBuyContainerButton;
    private View viewHiddenButton;
    private View viewPostOnlyButton;
    private View viewReduceOnlyButton;

    /**
     * Every id below must be in the inflated layout: a missing one makes findRequiredView throw
     * IllegalStateException naming the field or method.
     */
    public BuyRDFragment_ViewBinding(final BuyRDFragment target, View source) {
        // Stored first so that unbind() can reach the fragment. The anonymous listeners below use
        // the final constructor parameter instead, so only removing them cuts their link to the
        // fragment.
        this.target = target;

        // Reused for every click binding. After each lookup it is copied into a view* holder
        // before the listener is set, so the holder and the listener always refer to the same
        // view.
        View view;
        // All field lookups run before any click listener is attached. If one throws, the fragment
        // fields assigned before it stay set, no listener exists yet, and no binding object is
        // returned on which unbind() could be called.
        target.mChartDetailInfoDateValue = Utils.findRequiredViewAsType(source, R.id.chartDetailInfoDateValue, "field 'mChartDetailInfoDateValue'", TextView.class);
        // The seven chart detail values (date, open, close, low, high, volume, change) must all be
        // TextViews. A view of another type under one of these ids fails the cast with
        // IllegalStateException.
        target.mChartDetailInfoOpenValue = Utils.findRequiredViewAsType(source, R.id.chartDetailInfoOpenValue, "field 'mChartDetailInfoOpenValue'", TextView.class);
        target.mChartDetailInfoCloseValue = Utils.findRequiredViewAsType(source, R.id.chartDetailInfoCloseValue, "field 'mChartDetailInfoCloseValue'", TextView.class);
        target.mChartDetailInfoLowValue = Utils.findRequiredViewAsType(source, R.id.chartDetailInfoLowValue, "field 'mChartDetailInfoLowValue'", TextView.class);
        target.mChartDetailInfoHighValue = Utils.findRequiredViewAsType(source, R.id.chartDetailInfoHighValue, "field 'mChartDetailInfoHighValue'", TextView.class);
        target.mChartDetailInfoVolumeValue = Utils.findRequiredViewAsType(source, R.id.chartDetailInfoVolumeValue, "field 'mChartDetailInfoVolumeValue'", TextView.class);
        target.mChartDetailInfoChangePerValue = Utils.findRequiredViewAsType(source, R.id.chartDetailInfoChangePerValue, "field 'mChartDetailInfoChangePerValue'", TextView.class);
        // The chart orders root must be a FrameLayout, so changing its class in the layout means
        // changing the expected type here too.
        target.mChartOrdersRootLayoutBuy = Utils.findRequiredViewAsType(source, R.id.chartOrdersRootLayoutBuy, "field 'mChartOrdersRootLayoutBuy'", FrameLayout.class);
        // findRequiredView stores the plain View without a cast, so any widget type under this id
        // is accepted and only its presence is checked.
        target.mUpdateLeverageLoadingView = Utils.findRequiredView(source, R.id.updateLeverageLoadingView, "field 'mUpdateLeverageLoadingView'");
        // Snake-case and camel-case ids both occur in these layouts. Each has to be written
        // exactly as here, because update_leverage_loading_image and updateLeverageLoadingView are
        // unrelated resources.
        target.mUpdateLeverageLoadingImage = Utils.findRequiredViewAsType(source, R.id.update_leverage_loading_image, "field 'mUpdateLeverageLoadingImage'", ImageView.class);
        target.mMarketSpinner = Utils.findRequiredViewAsType(source, R.id.marketSpinner, "field 'mMarketSpinner'", AppCompatSpinner.class);
        // select_market_view feeds mSelectMarketView as a ViewGroup. The click that opens the
        // market choice is bound later to the separate selectMarketViewButton id.
        target.mSelectMarketView = Utils.findRequiredViewAsType(source, R.id.select_market_view, "field 'mSelectMarketView'", ViewGroup.class);
        target.mUpdateMarginMarket = Utils.findRequiredViewAsType(source, R.id.update_margin_market, "field 'mUpdateMarginMarket'", TextView.class);
        // The margin type panel binds a loading View, a loading ImageView and a ViewGroup whose id
        // ends in spinner_view. The field name mUpdateMarginTypeView does not carry that suffix.
        target.mUpdateMarginTypeLoadingView = Utils.findRequiredView(source, R.id.update_margin_type_loading_view, "field 'mUpdateMarginTypeLoadingView'");
        target.mUpdateMarginTypeView = Utils.findRequiredViewAsType(source, R.id.update_margin_type_spinner_view, "field 'mUpdateMarginTypeView'", ViewGroup.class);
        // Two similar ids feed two fields: leverageValue must be an EditText for
        // mLeverageUpdateValue, and leverage_value must be a TextView for mLeverageValue. They are
        // separate resources and both must be present.
        target.mLeverageUpdateValue = Utils.findRequiredViewAsType(source, R.id.leverageValue, "field 'mLeverageUpdateValue'", EditText.class);
        target.mLeverageValue = Utils.findRequiredViewAsType(source, R.id.leverage_value, "field 'mLeverageValue'", TextView.class);
        // leverageView is stored uncast. updateLeverageView on the next line must be a ViewGroup.
        target.mLeverageView = Utils.findRequiredView(source, R.id.leverageView, "field 'mLeverageView'");
        target.mUpdateLeverageView = Utils.findRequiredViewAsType(source, R.id.updateLeverageView, "field 'mUpdateLeverageView'", ViewGroup.class);
        target.mShowChooseIndicatorsViewButtonContainer = Utils.findRequiredViewAsType(source, R.id.showChooseIndicatorsViewButtonContainer, "field 'mShowChooseIndicatorsViewButtonContainer'", ViewGroup.class);
        // mMarginTypeButton comes from margin_type_button. The click for the margin type is bound
        // further down to the separate marginTypeButton id, so the two can be different views.
        target.mMarginTypeButton = Utils.findRequiredViewAsType(source, R.id.margin_type_button, "field 'mMarginTypeButton'", TextView.class);
        target.mMarginTypeView = Utils.findRequiredViewAsType(source, R.id.margin_type_view, "field 'mMarginTypeView'", ViewGroup.class);
        target.mPositionModeButton = Utils.findRequiredViewAsType(source, R.id.position_mode_button, "field 'mPositionModeButton'", TextView.class);
        target.mUpdateMarginTypeLoadingImage = Utils.findRequiredViewAsType(source, R.id.update_margin_type_loading_image, "field 'mUpdateMarginTypeLoadingImage'", ImageView.class);
        // The position mode panel mirrors the margin type one: a ViewGroup, an uncast loading View
        // and a loading ImageView.
        target.mPositionModeView = Utils.findRequiredViewAsType(source, R.id.position_mode_view, "field 'mPositionModeView'", ViewGroup.class);
        target.mUpdatePositionModeLoadingView = Utils.findRequiredView(source, R.id.update_position_mode_loading_view, "field 'mUpdatePositionModeLoadingView'");
        target.mUpdatePositionModeLoadingImage = Utils.findRequiredViewAsType(source, R.id.update_position_mode_loading_image, "field 'mUpdatePositionModeLoadingImage'", ImageView.class);
        target.mEnableMarginIsoMarketButton = Utils.findRequiredViewAsType(source, R.id.enable_margin_iso_market_button, "field 'mEnableMarginIsoMarketButton'", TextView.class);
        target.mEnableMarginIsoLoadingView = Utils.findRequiredView(source, R.id.enable_margin_iso_loading_view, "field 'mEnableMarginIsoLoadingView'");
        // The other loading images here are cast to ImageView, but this one must be a ProgressBar.
        target.mEnableMarginIsoLoadingImage = Utils.findRequiredViewAsType(source, R.id.enable_margin_iso_loading_image, "field 'mEnableMarginIsoLoadingImage'", ProgressBar.class);
        // choose_indicators_view feeds mCreateIndicatorContainer, and create_indicator_view feeds
        // the plain mCreateIndicatorView. The field names do not follow the ids.
        target.mCreateIndicatorContainer = Utils.findRequiredViewAsType(source, R.id.choose_indicators_view, "field 'mCreateIndicatorContainer'", ViewGroup.class);
        target.mCreateIndicatorView = Utils.findRequiredView(source, R.id.create_indicator_view, "field 'mCreateIndicatorView'");
        target.mCreateIndicatorTitle = Utils.findRequiredViewAsType(source, R.id.create_indicator_title, "field 'mCreateIndicatorTitle'", TextView.class);
        target.mUpdateIndicatorsView = Utils.findRequiredView(source, R.id.updateIndicatorsView, "field 'mUpdateIndicatorsView'");
        target.mUpdateIndicatorsViewContainer = Utils.findRequiredViewAsType(source, R.id.update_indicators_view_container, "field 'mUpdateIndicatorsViewContainer'", ViewGroup.class);
        target.mSubIndicatorsChartContainer = Utils.findRequiredViewAsType(source, R.id.sub_indicator_chart_container, "field 'mSubIndicatorsChartContainer'", ViewGroup.class);
        // Both sub indicator charts must be CombinedChart instances from MPAndroidChart, while the
        // order book chart below is a LineChart. Changing a chart class in the layout needs the
        // same change in its line here.
        target.mSubIndicatorsChart = Utils.findRequiredViewAsType(source, R.id.subIndicatorsChart, "field 'mSubIndicatorsChart'", CombinedChart.class);
        target.mMainIndicatorsValuesContainer = Utils.findRequiredViewAsType(source, R.id.mainIndicatorsValuesContainer, "field 'mMainIndicatorsValuesContainer'", HorizontalScrollView.class);
        target.mSubIndicators2ChartContainer = Utils.findRequiredViewAsType(source, R.id.subIndicators2ChartContainer, "field 'mSubIndicators2ChartContainer'", ViewGroup.class);
        target.mSubIndicators2Chart = Utils.findRequiredViewAsType(source, R.id.subIndicators2Chart, "field 'mSubIndicators2Chart'", CombinedChart.class);
        // The value strips for the main and second sub indicators are HorizontalScrollView
        // containers. Each has a ViewGroup for its content, bound a few lines further down.
        target.mSubIndicators2ValuesContainer = Utils.findRequiredViewAsType(source, R.id.subIndicators2ValuesContainer, "field 'mSubIndicators2ValuesContainer'", HorizontalScrollView.class);
        target.mSubIndicatorValue = Utils.findRequiredViewAsType(source, R.id.subIndicatorValue, "field 'mSubIndicatorValue'", TextView.class);
        target.mMainIndicatorsValuesView = Utils.findRequiredViewAsType(source, R.id.mainIndicatorsValuesView, "field 'mMainIndicatorsValuesView'", ViewGroup.class);
        target.mSubIndicators2ValuesView = Utils.findRequiredViewAsType(source, R.id.subIndicators2ValuesView, "field 'mSubIndicators2ValuesView'", ViewGroup.class);
        target.mSaveCreateIndicatorViewButton = Utils.findRequiredViewAsType(source, R.id.save_create_indicator_view_button, "field 'mSaveCreateIndicatorViewButton'", TextView.class);
        // markPriceValue and index_price_value are the TextViews that show those prices. Their
        // rows receive clicks through the separate markPriceView and indexPriceView ids.
        target.mMarkPriceValue = Utils.findRequiredViewAsType(source, R.id.markPriceValue, "field 'mMarkPriceValue'", TextView.class);
        target.mIndexPriceValue = Utils.findRequiredViewAsType(source, R.id.index_price_value, "field 'mIndexPriceValue'", TextView.class);
        // futures_prices_value is a ViewGroup, not a TextView, despite the word value in its id.
        target.mFuturesPricesValue = Utils.findRequiredViewAsType(source, R.id.futures_prices_value, "field 'mFuturesPricesValue'", ViewGroup.class);
        target.mChartLineButton = Utils.findRequiredViewAsType(source, R.id.chart_line_button, "field 'mChartLineButton'", TextView.class);
        target.mChartCandleButton = Utils.findRequiredViewAsType(source, R.id.chart_candle_button, "field 'mChartCandleButton'", TextView.class);
        target.mChartDepthButton = Utils.findRequiredViewAsType(source, R.id.chart_depth_button, "field 'mChartDepthButton'", TextView.class);
        target.mChartOrdersButton = Utils.findRequiredViewAsType(source, R.id.chart_orders_button, "field 'mChartOrdersButton'", TextView.class);
        target.mChartIntervalButton = Utils.findRequiredViewAsType(source, R.id.chart_interval_button, "field 'mChartIntervalButton'", TextView.class);
        // chart_full_screen_button_container and chartFullScreenButton are separate views. The
        // container is a ViewGroup field; the button is an ImageView field that also gets a click
        // listener later.
        target.mChartFullScreenButtonContainer = Utils.findRequiredViewAsType(source, R.id.chart_full_screen_button_container, "field 'mChartFullScreenButtonContainer'", ViewGroup.class);
        target.mChartIntervalButtonContainer = Utils.findRequiredViewAsType(source, R.id.chart_interval_button_container, "field 'mChartIntervalButtonContainer'", ViewGroup.class);
        target.mChartFullScreenButton = Utils.findRequiredViewAsType(source, R.id.chartFullScreenButton, "field 'mChartFullScreenButton'", ImageView.class);
        target.mChartOrderBookButtonContainer = Utils.findRequiredViewAsType(source, R.id.chart_order_book_button_container, "field 'mChartOrderBookButtonContainer'", ViewGroup.class);
        target.mChartOpenTradesButtonContainer = Utils.findRequiredViewAsType(source, R.id.chart_open_trades_button_container, "field 'mChartOpenTradesButtonContainer'", ViewGroup.class);
        // The broker and plain order info containers are separate ViewGroups and both are
        // required.
        target.mBrokerOrderInfoContainerView = Utils.findRequiredViewAsType(source, R.id.brokerOrderInfoContainerView, "field 'mBrokerOrderInfoContainerView'", ViewGroup.class);
        target.mOrderInfoContainerView = Utils.findRequiredViewAsType(source, R.id.orderInfoContainerView, "field 'mOrderInfoContainerView'", ViewGroup.class);
        target.mWriteHintLabel = Utils.findRequiredViewAsType(source, R.id.write_hint_label, "field 'mWriteHintLabel'", TextView.class);
        target.mTotalMarginContainer = Utils.findRequiredViewAsType(source, R.id.total_margin_container, "field 'mTotalMarginContainer'", ViewGroup.class);
        target.mTotalMarginValue = Utils.findRequiredViewAsType(source, R.id.total_margin_value, "field 'mTotalMarginValue'", TextView.class);
        // fullScreenChartLoadingView must be a ProgressBar, unlike chart_loading_view, which is
        // stored as a plain View.
        target.mFullScreenChartLoadingView = Utils.findRequiredViewAsType(source, R.id.fullScreenChartLoadingView, "field 'mFullScreenChartLoadingView'", ProgressBar.class);
        // coinEditText must be an EditText, and update_coin_progress feeds mProgressLoadCoin as a
        // ProgressBar.
        target.mCoinEditText = Utils.findRequiredViewAsType(source, R.id.coinEditText, "field 'mCoinEditText'", EditText.class);
        target.mProgressLoadCoin = Utils.findRequiredViewAsType(source, R.id.update_coin_progress, "field 'mProgressLoadCoin'", ProgressBar.class);
        // mSelectCoinSpinner and mTotalSpinner use the app's CustomSelectableSpinner class, so a
        // plain Spinner in the layout fails the cast.
        target.mSelectCoinSpinner = Utils.findRequiredViewAsType(source, R.id.selectCoinSpinner, "field 'mSelectCoinSpinner'", CustomSelectableSpinner.class);
        target.mEnhancedChartViewContainer = Utils.findRequiredViewAsType(source, R.id.enhanced_chart_view_container, "field 'mEnhancedChartViewContainer'", ViewGroup.class);
        target.mEnhancedChartDetailInfoContainer = Utils.findRequiredViewAsType(source, R.id.enhancedChartDetailInfoContainer, "field 'mEnhancedChartDetailInfoContainer'", ViewGroup.class);
        // orderbook_container and depth_container are separate ViewGroups, and the depth chart
        // itself is orderBookChart.
        target.mOrderbookContainer = Utils.findRequiredViewAsType(source, R.id.orderbook_container, "field 'mOrderbookContainer'", ViewGroup.class);
        target.mFeeLabel = Utils.findRequiredViewAsType(source, R.id.fee_label, "field 'mFeeLabel'", TextView.class);
        target.mDepthContainer = Utils.findRequiredViewAsType(source, R.id.depth_container, "field 'mDepthContainer'", ViewGroup.class);
        // orderBookChart is a LineChart and indicatorsChart is a CombinedChart. Swapping their ids
        // in the layout makes both casts fail.
        target.mOrderBookChart = Utils.findRequiredViewAsType(source, R.id.orderBookChart, "field 'mOrderBookChart'", LineChart.class);
        target.mIndicatorsChart = Utils.findRequiredViewAsType(source, R.id.indicatorsChart, "field 'mIndicatorsChart'", CombinedChart.class);
        target.mOpenTradesContainer = Utils.findRequiredViewAsType(source, R.id.open_trades_container, "field 'mOpenTradesContainer'", ViewGroup.class);
        // orderStateSpinner may be any Spinner, and open_trades_recyclerview must be an androidx
        // RecyclerView.
        target.mOrderStateSpinner = Utils.findRequiredViewAsType(source, R.id.orderStateSpinner, "field 'mOrderStateSpinner'", Spinner.class);
        target.mOpenTradesRecyclerView = Utils.findRequiredViewAsType(source, R.id.open_trades_recyclerview, "field 'mOpenTradesRecyclerView'", RecyclerView.class);
        target.mOrdersContainer = Utils.findRequiredViewAsType(source, R.id.orders_container, "field 'mOrdersContainer'", ViewGroup.class);
        target.mCurrentMarketBalance = Utils.findRequiredViewAsType(source, R.id.current_market_balance, "field 'mCurrentMarketBalance'", TextView.class);
        // The leverage group holds nine required AppCompatRadioButton fields, leverageRadio0 to
        // leverageRadio8. Removing any of them from the layout makes binding throw, and adding a
        // tenth needs a new field and a new lookup here.
        target.mLeverageRadioGroup = Utils.findRequiredViewAsType(source, R.id.LeverageRadioGroup, "field 'mLeverageRadioGroup'", RadioGroup.class);
        target.mLeverageRadio0 = Utils.findRequiredViewAsType(source, R.id.leverageRadio0, "field 'mLeverageRadio0'", AppCompatRadioButton.class);
        target.mLeverageRadio1 = Utils.findRequiredViewAsType(source, R.id.leverageRadio1, "field 'mLeverageRadio1'", AppCompatRadioButton.class);
        target.mLeverageRadio2 = Utils.findRequiredViewAsType(source, R.id.leverageRadio2, "field 'mLeverageRadio2'", AppCompatRadioButton.class);
        target.mLeverageRadio3 = Utils.findRequiredViewAsType(source, R.id.leverageRadio3, "field 'mLeverageRadio3'", AppCompatRadioButton.class);
        target.mLeverageRadio4 = Utils.findRequiredViewAsType(source, R.id.leverageRadio4, "field 'mLeverageRadio4'", AppCompatRadioButton.class);
        target.mLeverageRadio5 = Utils.findRequiredViewAsType(source, R.id.leverageRadio5, "field 'mLeverageRadio5'", AppCompatRadioButton.class);
        target.mLeverageRadio6 = Utils.findRequiredViewAsType(source, R.id.leverageRadio6, "field 'mLeverageRadio6'", AppCompatRadioButton.class);
        target.mLeverageRadio7 = Utils.findRequiredViewAsType(source, R.id.leverageRadio7, "field 'mLeverageRadio7'", AppCompatRadioButton.class);
        target.mLeverageRadio8 = Utils.findRequiredViewAsType(source, R.id.leverageRadio8, "field 'mLeverageRadio8'", AppCompatRadioButton.class);
        target.mLeverageSpinner = Utils.findRequiredViewAsType(source, R.id.leverage_spinner, "field 'mLeverageSpinner'", AppCompatSpinner.class);
        // show_update_value is bound to mLeverageValueView as a ViewGroup, not to the leverage
        // value TextViews above.
        target.mLeverageValueView = Utils.findRequiredViewAsType(source, R.id.show_update_value, "field 'mLeverageValueView'", ViewGroup.class);
        target.mChartIcon = Utils.findRequiredViewAsType(source, R.id.chartIcon, "field 'mChartIcon'", ImageView.class);
        target.mChartLoadingImage = Utils.findRequiredViewAsType(source, R.id.chart_loading_image, "field 'mChartLoadingImage'", ImageView.class);
        target.mChartLoadingView = Utils.findRequiredView(source, R.id.chart_loading_view, "field 'mChartLoadingView'");
        // disableView and disableUnitsView are stored as plain Views; disablePriceView follows the
        // same pattern further down.
        target.mDisableView = Utils.findRequiredView(source, R.id.disableView, "field 'mDisableView'");
        target.mDisableUnitsView = Utils.findRequiredView(source, R.id.disableUnitsView, "field 'mDisableUnitsView'");
        // enhanced_view_2_container is the id behind mChartContainer.
        target.mChartContainer = Utils.findRequiredViewAsType(source, R.id.enhanced_view_2_container, "field 'mChartContainer'", ViewGroup.class);
        target.mOptionsView = Utils.findRequiredView(source, R.id.option_menu_container_view, "field 'mOptionsView'");
        // The fragment field is named mMainSrollView and is bound under that exact name.
        target.mMainSrollView = Utils.findRequiredViewAsType(source, R.id.main_scroll_view, "field 'mMainSrollView'", ScrollView.class);
        target.mUpdateOptionsView = Utils.findRequiredView(source, R.id.update_options_view, "field 'mUpdateOptionsView'");
        // normal_market_view and bottom_view: the first is stored uncast, the second must be a
        // RelativeLayout.
        target.mNormalMarketView = Utils.findRequiredView(source, R.id.normal_market_view, "field 'mNormalMarketView'");
        target.mBottomView = Utils.findRequiredViewAsType(source, R.id.bottom_view, "field 'mBottomView'", RelativeLayout.class);
        target.mBuyView = Utils.findRequiredViewAsType(source, R.id.buy_view, "field 'mBuyView'", ViewGroup.class);
        target.mBuyButton = Utils.findRequiredViewAsType(source, R.id.buyButton, "field 'mBuyButton'", Button.class);
        target.mBuyInfoView = Utils.findRequiredViewAsType(source, R.id.buy_info_view, "field 'mBuyInfoView'", ViewGroup.class);
        // buyInfoLabel and buy_info_see_orders_label are separate TextViews in the buy info panel.
        // The see orders click goes to the seeOrdersButton id bound later.
        target.mBuyInfoLabel = Utils.findRequiredViewAsType(source, R.id.buyInfoLabel, "field 'mBuyInfoLabel'", TextView.class);
        target.mBuyInfoSeeOrdersLabel = Utils.findRequiredViewAsType(source, R.id.buy_info_see_orders_label, "field 'mBuyInfoSeeOrdersLabel'", TextView.class);
        target.mAmountValue = Utils.findRequiredViewAsType(source, R.id.amount_value, "field 'mAmountValue'", TextView.class);
        target.mSeekBarContainer = Utils.findRequiredViewAsType(source, R.id.seek_bar_container, "field 'mSeekBarContainer'", ViewGroup.class);
        // Three IndicatorSeekBar widgets are required: the main seek_bar and the two auxiliary
        // ones.
        target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'mSeekBar'", IndicatorSeekBar.class);
        target.mSeekBarAux = Utils.findRequiredViewAsType(source, R.id.seek_bar_aux, "field 'mSeekBarAux'", IndicatorSeekBar.class);
        target.mSeekBarAux2 = Utils.findRequiredViewAsType(source, R.id.seek_bar_aux_2, "field 'mSeekBarAux2'", IndicatorSeekBar.class);
        // The five seek bar step buttons are stored as plain Views and get no click binding in
        // this class.
        target.mSeekBarStep1Button = Utils.findRequiredView(source, R.id.seek_bar_step_1_button, "field 'mSeekBarStep1Button'");
        target.mSeekBarStep2Button = Utils.findRequiredView(source, R.id.seek_bar_step_2_button, "field 'mSeekBarStep2Button'");
        target.mSeekBarStep3Button = Utils.findRequiredView(source, R.id.seek_bar_step_3_button, "field 'mSeekBarStep3Button'");
        target.mSeekBarStep4Button = Utils.findRequiredView(source, R.id.seek_bar_step_4_button, "field 'mSeekBarStep4Button'");
        target.mSeekBarStep5Button = Utils.findRequiredView(source, R.id.seek_bar_step_5_button, "field 'mSeekBarStep5Button'");
        // total_container_view fills mTotalContainerView, while the click for the total area is
        // bound to the separate totalContainerView id. Both ids must exist.
        target.mTotalContainerView = Utils.findRequiredView(source, R.id.total_container_view, "field 'mTotalContainerView'");
        target.mTotalBuyArrow = Utils.findRequiredViewAsType(source, R.id.total_buy_arrow, "field 'mTotalBuyArrow'", ImageView.class);
        target.mTotalView = Utils.findRequiredView(source, R.id.total_view, "field 'mTotalView'");
        // total_label feeds mTotalPercentageLabel.
        target.mTotalPercentageLabel = Utils.findRequiredViewAsType(source, R.id.total_label, "field 'mTotalPercentageLabel'", TextView.class);
        target.mTotalSpinner = Utils.findRequiredViewAsType(source, R.id.total_spinner, "field 'mTotalSpinner'", CustomSelectableSpinner.class);
        // total_value and unitsValue must both be EditTexts; the fiat total is a read-only
        // TextView.
        target.mTotalValue = Utils.findRequiredViewAsType(source, R.id.total_value, "field 'mTotalValue'", EditText.class);
        target.mTotalFiatContainer = Utils.findRequiredViewAsType(source, R.id.total_fiat_container, "field 'mTotalFiatContainer'", ViewGroup.class);
        target.mTotalFiatValue = Utils.findRequiredViewAsType(source, R.id.total_fiat_value, "field 'mTotalFiatValue'", TextView.class);
        target.mUnitsView = Utils.findRequiredView(source, R.id.units_view, "field 'mUnitsView'");
        target.mUnitsLabel = Utils.findRequiredViewAsType(source, R.id.units_label, "field 'mUnitsLabel'", TextView.class);
        // units_symbol feeds the field named mUnitsCurencyLabel.
        target.mUnitsCurencyLabel = Utils.findRequiredViewAsType(source, R.id.units_symbol, "field 'mUnitsCurencyLabel'", TextView.class);
        // center_options_container is stored uncast in mCenterOptionsContainerView.
        target.mUnitsValue = Utils.findRequiredViewAsType(source, R.id.unitsValue, "field 'mUnitsValue'", EditText.class);
        target.mCenterOptionsContainerView = Utils.findRequiredView(source, R.id.center_options_container, "field 'mCenterOptionsContainerView'");
        target.mPriceView = Utils.findRequiredView(source, R.id.priceView, "field 'mPriceView'");
        target.mPriceLabel = Utils.findRequiredViewAsType(source, R.id.price_label, "field 'mPriceLabel'", TextView.class);
        // price_sign1_label feeds mPriceCurrencyLabel and price_sign_label feeds mPriceSignLabel.
        // These similar names map to separate labels.
        target.mPriceCurrencyLabel = Utils.findRequiredViewAsType(source, R.id.price_sign1_label, "field 'mPriceCurrencyLabel'", TextView.class);
        target.mPriceSignLabel = Utils.findRequiredViewAsType(source, R.id.price_sign_label, "field 'mPriceSignLabel'", TextView.class);
        // priceValue must be an EditText. The market title, currency text and currency icon that
        // follow are display views.
        target.mPriceValue = Utils.findRequiredViewAsType(source, R.id.priceValue, "field 'mPriceValue'", EditText.class);
        target.mTradingMarketTitle = Utils.findRequiredViewAsType(source, R.id.tradingMarketTitle, "field 'mTradingMarketTitle'", TextView.class);
        target.mMarketTitle = Utils.findRequiredViewAsType(source, R.id.marketTitle, "field 'mMarketTitle'", TextView.class);
        target.mCurrency = Utils.findRequiredViewAsType(source, R.id.currency, "field 'mCurrency'", TextView.class);
        target.mCurrencyIcon = Utils.findRequiredViewAsType(source, R.id.currencyIcon, "field 'mCurrencyIcon'", ImageView.class);
        target.mDisablePriceView = Utils.findRequiredView(source, R.id.disablePriceView, "field 'mDisablePriceView'");
        // Best bid offer comes in a normal and an alternate version, each with its own container
        // and AppCompatCheckBox. Only the alternate set has a label.
        target.mBestBidOfferView = Utils.findRequiredView(source, R.id.best_bid_offer_view, "field 'mBestBidOfferView'");
        target.mAltBestBidOfferView = Utils.findRequiredView(source, R.id.alt_best_bid_offer_view, "field 'mAltBestBidOfferView'");
        target.mAltBestBidOfferLabel = Utils.findRequiredViewAsType(source, R.id.alt_best_bid_offer_label, "field 'mAltBestBidOfferLabel'", TextView.class);
        target.mAltBestBidOfferValue = Utils.findRequiredViewAsType(source, R.id.alt_best_bid_offer_value, "field 'mAltBestBidOfferValue'", AppCompatCheckBox.class);
        target.mBestBidOfferValue = Utils.findRequiredViewAsType(source, R.id.best_bid_offer_value, "field 'mBestBidOfferValue'", AppCompatCheckBox.class);
        // The stop price and trigger price rows follow one pattern: an uncast container, a
        // currency label, a sign label and an EditText value.
        target.mStopPriceView = Utils.findRequiredView(source, R.id.stop_price_view, "field 'mStopPriceView'");
        target.mStopPriceCurrencyLabel = Utils.findRequiredViewAsType(source, R.id.stop_price_label, "field 'mStopPriceCurrencyLabel'", TextView.class);
        target.mStopPriceSignLabel = Utils.findRequiredViewAsType(source, R.id.stop_price_sign_label, "field 'mStopPriceSignLabel'", TextView.class);
        target.mStopPriceValue = Utils.findRequiredViewAsType(source, R.id.stop_price_value, "field 'mStopPriceValue'", EditText.class);
        target.mTriggerPriceView = Utils.findRequiredView(source, R.id.triggerPriceView, "field 'mTriggerPriceView'");
        target.mTriggerPriceCurrencyLabel = Utils.findRequiredViewAsType(source, R.id.trigger_price_label, "field 'mTriggerPriceCurrencyLabel'", TextView.class);
        target.mTriggerPriceSignLabel = Utils.findRequiredViewAsType(source, R.id.trigger_price_sign_label, "field 'mTriggerPriceSignLabel'", TextView.class);
        target.mTriggerPriceValue = Utils.findRequiredViewAsType(source, R.id.triggerPriceValue, "field 'mTriggerPriceValue'", EditText.class);
        // The trailing stop offset row has its own symbol, sign and EditText value.
        // trailing_stop_offset_price_label_2 must also be an EditText, bound into
        // mTrailingOffsetPriceValue.
        target.mTrailingStopOffsetView = Utils.findRequiredView(source, R.id.trailing_stop_offset_view, "field 'mTrailingStopOffsetView'");
        target.mTrailingOffsetSymbol = Utils.findRequiredViewAsType(source, R.id.trailing_stop_offset_price_label, "field 'mTrailingOffsetSymbol'", TextView.class);
        target.mTrailingStopOffsetSign = Utils.findRequiredViewAsType(source, R.id.trailing_stop_offset_sign_label, "field 'mTrailingStopOffsetSign'", TextView.class);
        target.mTrailingStopOffsetValue = Utils.findRequiredViewAsType(source, R.id.trailing_stop_offset_value, "field 'mTrailingStopOffsetValue'", EditText.class);
        target.mTrailingOffsetPriceView = Utils.findRequiredView(source, R.id.trailing_stop_offset_price_view, "field 'mTrailingOffsetPriceView'");
        target.mTrailingOffsetPriceValue = Utils.findRequiredViewAsType(source, R.id.trailing_stop_offset_price_label_2, "field 'mTrailingOffsetPriceValue'", EditText.class);
        // The order option flags (reduce only, hidden, post only, close, close on trigger) each
        // have an uncast container and an AppCompatCheckBox value. Several also have an alternate
        // version with ids of its own.
        target.mReduceOnlyView = Utils.findRequiredView(source, R.id.reduce_only_view, "field 'mReduceOnlyView'");
        target.mReduceOnlyValue = Utils.findRequiredViewAsType(source, R.id.reduce_only_value, "field 'mReduceOnlyValue'", AppCompatCheckBox.class);
        target.mAltReduceOnlyView = Utils.findRequiredView(source, R.id.alt_reduce_only_view, "field 'mAltReduceOnlyView'");
        target.mAltReduceOnlyLabel = Utils.findRequiredViewAsType(source, R.id.alt_reduce_only_label, "field 'mAltReduceOnlyLabel'", TextView.class);
        target.mAltReduceOnlyValue = Utils.findRequiredViewAsType(source, R.id.alt_reduce_only_value, "field 'mAltReduceOnlyValue'", AppCompatCheckBox.class);
        target.mHiddenView = Utils.findRequiredView(source, R.id.hidden_view, "field 'mHiddenView'");
        target.mHiddenValue = Utils.findRequiredViewAsType(source, R.id.hidden_value, "field 'mHiddenValue'", AppCompatCheckBox.class);
        target.mPostOnlyView = Utils.findRequiredView(source, R.id.post_only_view, "field 'mPostOnlyView'");
        // A post only checkbox must exist under both post_only_value and alt_post_only_value; each
        // is bound to its own field.
        target.mPostOnlyValue = Utils.findRequiredViewAsType(source, R.id.post_only_value, "field 'mPostOnlyValue'", AppCompatCheckBox.class);
        target.mCloseView = Utils.findRequiredView(source, R.id.closeView, "field 'mCloseView'");
        target.mCloseValue = Utils.findRequiredViewAsType(source, R.id.closeValue, "field 'mCloseValue'", AppCompatCheckBox.class);
        target.mAltCloseView = Utils.findRequiredView(source, R.id.alt_close_view, "field 'mAltCloseView'");
        target.mAltCloseValue = Utils.findRequiredViewAsType(source, R.id.alt_close_value, "field 'mAltCloseValue'", AppCompatCheckBox.class);
        target.mCloseOnTriggerView = Utils.findRequiredView(source, R.id.close_on_trigger_view, "field 'mCloseOnTriggerView'");
        target.mCloseOnTriggerValue = Utils.findRequiredViewAsType(source, R.id.close_on_trigger_value, "field 'mCloseOnTriggerValue'", AppCompatCheckBox.class);
        target.mAltCloseOnTriggerView = Utils.findRequiredView(source, R.id.alt_close_on_trigger_view, "field 'mAltCloseOnTriggerView'");
        target.mAltCloseOnTriggerLabel = Utils.findRequiredViewAsType(source, R.id.alt_close_on_trigger_label, "field 'mAltCloseOnTriggerLabel'", TextView.class);
        target.mAltCloseOnTriggerValue = Utils.findRequiredViewAsType(source, R.id.alt_close_on_trigger_value, "field 'mAltCloseOnTriggerValue'", AppCompatCheckBox.class);
        // Order type, execution type and trigger type are AppCompatSpinner fields with alternate
        // versions. mAltOrderExecutionTypeView must be a ViewGroup, whereas mAltTriggerTypeView is
        // stored uncast.
        target.mOrderTypeSpinner = Utils.findRequiredViewAsType(source, R.id.type_spinner, "field 'mOrderTypeSpinner'", AppCompatSpinner.class);
        target.mOrderTypeView = Utils.findRequiredView(source, R.id.order_type_view, "field 'mOrderTypeView'");
        target.mAltOrderExecutionType = Utils.findRequiredViewAsType(source, R.id.alt_order_execution_type_spinner, "field 'mAltOrderExecutionType'", AppCompatSpinner.class);
        target.mAltOrderExecutionTypeView = Utils.findRequiredViewAsType(source, R.id.alt_order_execution_type_view, "field 'mAltOrderExecutionTypeView'", ViewGroup.class);
        target.mAltTriggerTypeSpinner = Utils.findRequiredViewAsType(source, R.id.alt_trigger_type_spinner, "field 'mAltTriggerTypeSpinner'", AppCompatSpinner.class);
        target.mAltTriggerTypeView = Utils.findRequiredView(source, R.id.alt_trigger_type_view, "field 'mAltTriggerTypeView'");
        target.mAltOptionsView = Utils.findRequiredView(source, R.id.alt_options_view, "field 'mAltOptionsView'");
        target.mPostOnlyLabel = Utils.findRequiredViewAsType(source, R.id.post_only_label, "field 'mPostOnlyLabel'", TextView.class);
        target.mAltPostOnlyView = Utils.findRequiredView(source, R.id.alt_post_only_view, "field 'mAltPostOnlyView'");
        target.mAltPostOnlyLabel = Utils.findRequiredViewAsType(source, R.id.alt_post_only_label, "field 'mAltPostOnlyLabel'", TextView.class);
        target.mAltPostOnlyValue = Utils.findRequiredViewAsType(source, R.id.alt_post_only_value, "field 'mAltPostOnlyValue'", AppCompatCheckBox.class);
        // hidden_label, without the alt prefix, feeds mAltHiddenLabel. alt_hidden_view and
        // alt_hidden_value feed the other alternate hidden fields.
        target.mAltHiddenLabel = Utils.findRequiredViewAsType(source, R.id.hidden_label, "field 'mAltHiddenLabel'", TextView.class);
        target.mAltHiddenView = Utils.findRequiredView(source, R.id.alt_hidden_view, "field 'mAltHiddenView'");
        target.mAltHiddenValue = Utils.findRequiredViewAsType(source, R.id.alt_hidden_value, "field 'mAltHiddenValue'", AppCompatCheckBox.class);
        // Last, bid and ask each bind a container, a value TextView and a fiat value TextView. The
        // containers use snake-case ids, and the click targets bound later use lastView, bidView
        // and askView.
        target.mLastView = Utils.findRequiredView(source, R.id.last_view, "field 'mLastView'");
        target.mLastValue = Utils.findRequiredViewAsType(source, R.id.last_value, "field 'mLastValue'", TextView.class);
        target.mLastFiatValue = Utils.findRequiredViewAsType(source, R.id.last_fiat_value, "field 'mLastFiatValue'", TextView.class);
        target.mBidValue = Utils.findRequiredViewAsType(source, R.id.bidValue, "field 'mBidValue'", TextView.class);
        target.mBidFiatValue = Utils.findRequiredViewAsType(source, R.id.bid_fiat_value, "field 'mBidFiatValue'", TextView.class);
        target.mBidView = Utils.findRequiredView(source, R.id.bid_view, "field 'mBidView'");
        target.mAskValue = Utils.findRequiredViewAsType(source, R.id.askValue, "field 'mAskValue'", TextView.class);
        target.mAskFiatValue = Utils.findRequiredViewAsType(source, R.id.ask_fiat_value, "field 'mAskFiatValue'", TextView.class);
        target.mAskView = Utils.findRequiredView(source, R.id.ask_view, "field 'mAskView'");
        // order_type_info and orderTypeInfo are separate ids: the first fills mOrderTypeInfo as an
        // ImageView, the second receives the order type info click.
        target.mOrderTypeInfo = Utils.findRequiredViewAsType(source, R.id.order_type_info, "field 'mOrderTypeInfo'", ImageView.class);
        target.mTriggerTypeInfo = Utils.findRequiredViewAsType(source, R.id.trigger_type_info, "field 'mTriggerTypeInfo'", ImageView.class);
        target.mOrderExecutionType = Utils.findRequiredViewAsType(source, R.id.order_execution_type_spinner, "field 'mOrderExecutionType'", AppCompatSpinner.class);
        target.mTriggerTypeSpinner = Utils.findRequiredViewAsType(source, R.id.trigger_type_spinner, "field 'mTriggerTypeSpinner'", AppCompatSpinner.class);
        target.mTriggerTypeView = Utils.findRequiredView(source, R.id.trigger_type_view, "field 'mTriggerTypeView'");
        // margin_container and margin_value feed mCostContainer and mCostValue.
        target.mCostContainer = Utils.findRequiredViewAsType(source, R.id.margin_container, "field 'mCostContainer'", ViewGroup.class);
        target.mCostValue = Utils.findRequiredViewAsType(source, R.id.margin_value, "field 'mCostValue'", TextView.class);
        // This is the last plain field lookup; updatePositionModeView must be a ViewGroup. From
        // here on, every binding attaches a click listener.
        target.mUpdatePositionModeView = Utils.findRequiredViewAsType(source, R.id.updatePositionModeView, "field 'mUpdatePositionModeView'", ViewGroup.class);
        // Each click binding looks up its id, keeps the view in a holder field for unbind(), and
        // sets a listener whose doClick calls one no-argument fragment method. The clicked view p0
        // is not passed on.
        view = Utils.findRequiredView(source, R.id.altCloseOnTriggerButton, "method 'onAltCloseOnTriggerButtonClicked'");
        viewAltCloseOnTriggerButton = view;
        // ButterKnife's DebouncingOnClickListener keeps one enabled flag shared by all its
        // instances. A click turns the flag off until a posted reset runs on the main thread, so a
        // fast second tap on this or any other bound view in that window is dropped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAltCloseOnTriggerButtonClicked();
            }
        });
        // alt_close_view and alt_close_value are the alternate close row. This camel-case
        // altCloseButton id is the one that takes its click.
        view = Utils.findRequiredView(source, R.id.altCloseButton, "method 'onAltCloseButtonClicked'");
        viewAltCloseButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAltCloseButtonClicked();
            }
        });
        // The alternate reduce only, post only and hidden buttons each call their own handler.
        // Their checkboxes were bound as fields above.
        view = Utils.findRequiredView(source, R.id.altReduceOnlyButton, "method 'onAltReduceOnlyButtonClicked'");
        viewAltReduceOnlyButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAltReduceOnlyButtonClicked();
            }
        });
        // altPostOnlyButton is a separate view from alt_post_only_view, the container stored in
        // mAltPostOnlyView.
        view = Utils.findRequiredView(source, R.id.altPostOnlyButton, "method 'onAltPostOnlyButtonClicked'");
        viewAltPostOnlyButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAltPostOnlyButtonClicked();
            }
        });
        // altHiddenButton, like the other alt buttons, is stored only in a holder and never given
        // to the fragment as a field.
        view = Utils.findRequiredView(source, R.id.altHiddenButton, "method 'onAltHiddenButtonClicked'");
        viewAltHiddenButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAltHiddenButtonClicked();
            }
        });
        // chartFullScreenButton, already bound as mChartFullScreenButton, is looked up again so
        // that onChartFullScreenButtonClicked is attached to the same view.
        view = Utils.findRequiredView(source, R.id.chartFullScreenButton, "method 'onChartFullScreenButtonClicked'");
        viewOnChartFullScreenButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChartFullScreenButtonClicked();
            }
        });
        // chartIconView receives the click, while the chartIcon ImageView bound above is a
        // different id.
        view = Utils.findRequiredView(source, R.id.chartIconView, "method 'onChartIconClicked'");
        viewChartIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChartIconClicked();
            }
        });
        // chartCandleView, orderBookView, chartLineView and ordersButton run the chart title
        // container handlers. orderBookView goes to onChartDepthTitleContainerButtonClicked, while
        // bookButton below goes to onChartOrderBookButtonClicked.
        view = Utils.findRequiredView(source, R.id.chartCandleView, "method 'onChartCandleTitleContainerButtonClicked'");
        viewChartCandleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChartCandleTitleContainerButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.orderBookView, "method 'onChartDepthTitleContainerButtonClicked'");
        viewOrderBookView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChartDepthTitleContainerButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.chartLineView, "method 'onChartLineTitleContainerButtonClicked'");
        viewChartLineView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChartLineTitleContainerButtonClicked();
            }
        });
        // openTradesButton runs onChartOpenTradesButtonClicked; its container,
        // chart_open_trades_button_container, is bound only as a field.
        view = Utils.findRequiredView(source, R.id.openTradesButton, "method 'onChartOpenTradesButtonClicked'");
        viewOpenTradesButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChartOpenTradesButtonClicked();
            }
        });
        // ordersButton runs onChartOrdersTitleContainerButtonClicked and is separate from
        // chart_orders_button, the TextView in mChartOrdersButton.
        view = Utils.findRequiredView(source, R.id.ordersButton, "method 'onChartOrdersTitleContainerButtonClicked'");
        viewOrdersButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChartOrdersTitleContainerButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.bookButton, "method 'onChartOrderBookButtonClicked'");
        viewBookButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChartOrderBookButtonClicked();
            }
        });
        // intervalButton takes the interval click, and chart_interval_button and its container are
        // fields only.
        view = Utils.findRequiredView(source, R.id.intervalButton, "method 'onChartIntervalButtonClicked'");
        viewIntervalButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChartIntervalButtonClicked();
            }
        });
        // positionModeButton and marginTypeButton are the camel-case click ids, distinct from
        // position_mode_button and margin_type_button bound as fields above.
        view = Utils.findRequiredView(source, R.id.positionModeButton, "method 'onPositionModeButtonClicked'");
        viewPositionModeButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPositionModeButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.marginTypeButton, "method 'onMarginTypeButtonClicked'");
        viewMarginTypeButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMarginTypeButtonClicked();
            }
        });
        // indicatorsButton runs onShowChooseIndicatorsViewButtonClicked. The container
        // showChooseIndicatorsViewButtonContainer is a field only.
        view = Utils.findRequiredView(source, R.id.indicatorsButton, "method 'onShowChooseIndicatorsViewButtonClicked'");
        viewIndicatorsButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onShowChooseIndicatorsViewButtonClicked();
            }
        });
        // seeOrdersButton runs onSeeOrdersClicked and is a different id from the see orders label
        // bound above.
        view = Utils.findRequiredView(source, R.id.seeOrdersButton, "method 'onSeeOrdersClicked'");
        viewSeeOrdersButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSeeOrdersClicked();
            }
        });
        // A click on refreshChartButton runs onEnableMarginIsoMarketButtonClicked. The
        // enable_margin_iso_market_button view bound as mEnableMarginIsoMarketButton gets no
        // listener in this class.
        view = Utils.findRequiredView(source, R.id.refreshChartButton, "method 'onEnableMarginIsoMarketButtonClicked'");
        viewRefreshChartButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEnableMarginIsoMarketButtonClicked();
            }
        });
        // orderTypeInfo runs onOrderTypeInfoClicked. trigger_type_info, the ImageView in
        // mTriggerTypeInfo, gets no listener here.
        view = Utils.findRequiredView(source, R.id.orderTypeInfo, "method 'onOrderTypeInfoClicked'");
        viewOrderTypeInfo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOrderTypeInfoClicked();
            }
        });
        // The description names both a field and a method, and a missing id throws with this text.
        // The view is stored in mCrossTypeButton without a cast, so that field takes a plain View.
        view = Utils.findRequiredView(source, R.id.crossTypeButton, "field 'mCrossTypeButton' and method 'onCrossTypeViewButtonClicked'");
        target.mCrossTypeButton = view;
        viewCrossTypeButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCrossTypeViewButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.isolatedTypeButton, "field 'mIsolatedTypeButton' and method 'onIsolatedTypeViewButtonClicked'");
        // castView checks that isolatedTypeButton is a TextView before storing it, whereas
        // mCrossTypeButton and mHedgeTypeButton take their views uncast.
        target.mIsolatedTypeButton = Utils.castView(view, R.id.isolatedTypeButton, "field 'mIsolatedTypeButton'", TextView.class);
        viewIsolatedTypeButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onIsolatedTypeViewButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.hedgeTypeButton, "field 'mHedgeTypeButton' and method 'onHedgeTypeViewButtonClicked'");
        // mHedgeTypeButton is stored uncast, the same as mCrossTypeButton.
        target.mHedgeTypeButton = view;
        viewHedgeTypeButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onHedgeTypeViewButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.oneSidedTypeButton, "field 'mOneSidedTypeButton' and method 'onOneSidedTypeViewButtonClicked'");
        // mOneSidedTypeButton must be a TextView; a view of another type here throws
        // IllegalStateException naming that field.
        target.mOneSidedTypeButton = Utils.castView(view, R.id.oneSidedTypeButton, "field 'mOneSidedTypeButton'", TextView.class);
        viewOneSidedTypeButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOneSidedTypeViewButtonClicked();
            }
        });
        // The close and save buttons of the options, indicator, buy info, margin type, position
        // mode and leverage panels each run their own handler. The panels themselves were bound as
        // fields above.
        view = Utils.findRequiredView(source, R.id.closeUpdateOptionsViewButton, "method 'onCloseUpdateOptionsViewButtonClicked'");
        viewCloseUpdateOptionsViewButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCloseUpdateOptionsViewButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.closeCreateIndicatorViewButton, "method 'onCloseCreateIndicatorViewButtonClicked'");
        viewCloseCreateIndicatorViewButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCloseCreateIndicatorViewButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.closeBuyInfoButton, "method 'onCloseBuyInfoButtonClicked'");
        viewCloseBuyInfoButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCloseBuyInfoButtonClicked();
            }
        });
        // closeUpdateIndicatorsViewButton closes the indicators panel stored in
        // mUpdateIndicatorsView; it is a different id from closeCreateIndicatorViewButton.
        view = Utils.findRequiredView(source, R.id.closeUpdateIndicatorsViewButton, "method 'onCloseUpdateIndicatorsViewButtonClicked'");
        viewCloseUpdateIndicatorsViewButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCloseUpdateIndicatorsViewButtonClicked();
            }
        });
        // updateOptionsViewButton is the click id, and the update_options_view panel is stored
        // separately in mUpdateOptionsView.
        view = Utils.findRequiredView(source, R.id.updateOptionsViewButton, "method 'onUpdateOptionsViewButtonClicked'");
        viewUpdateOptionsViewButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUpdateOptionsViewButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.closeUpdateMarginTypeViewButton, "method 'onCloseUpdateMarginTypeViewButtonClicked'");
        viewCloseUpdateMarginTypeViewButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCloseUpdateMarginTypeViewButtonClicked();
            }
        });
        // The margin type save button runs its own handler; save_create_indicator_view_button, by
        // contrast, is bound above only as a TextView field.
        view = Utils.findRequiredView(source, R.id.saveUpdateMarginTypeViewButton, "method 'onSaveUpdateMarginTypeViewButtonClicked'");
        viewSaveUpdateMarginTypeViewButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSaveUpdateMarginTypeViewButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.closeUpdatePositionModeViewButton, "method 'onCloseUpdatePositionModeViewButtonClicked'");
        viewCloseUpdatePositionModeViewButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCloseUpdatePositionModeViewButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.saveUpdatePositionModeViewButton, "method 'onSaveUpdatePositionModeViewButtonClicked'");
        viewSaveUpdatePositionModeViewButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSaveUpdatePositionModeViewButtonClicked();
            }
        });
        // The leverage panel's close and save buttons are the last panel controls bound here.
        view = Utils.findRequiredView(source, R.id.closeUpdateLeverageViewButton, "method 'onCloseUpdateLeverageViewButtonClicked'");
        viewCloseUpdateLeverageViewButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCloseUpdateLeverageViewButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.saveUpdateLeverageViewButton, "method 'onSaveUpdateLeverageViewButtonClicked'");
        viewSaveUpdateLeverageViewButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSaveUpdateLeverageViewButtonClicked();
            }
        });
        // dismissKeyboardView goes into both mDismissKeyboardView and its holder, so unbind()
        // clears the field and removes the listener in separate steps.
        view = Utils.findRequiredView(source, R.id.dismissKeyboardView, "field 'mDismissKeyboardView' and method 'onDismissKeyboardView'");
        target.mDismissKeyboardView = view;
        viewDismissKeyboardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDismissKeyboardView();
            }
        });
        // bestBidOfferButton runs onBestBidOfferButtonClicked. The alternate best bid offer row
        // has no click binding in this class.
        view = Utils.findRequiredView(source, R.id.bestBidOfferButton, "method 'onBestBidOfferButtonClicked'");
        viewBestBidOfferButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBestBidOfferButtonClicked();
            }
        });
        // closeButton runs onCloseButtonClicked, and the closeView container and closeValue
        // checkbox are fields only.
        view = Utils.findRequiredView(source, R.id.closeButton, "method 'onCloseButtonClicked'");
        viewCloseButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCloseButtonClicked();
            }
        });
        // closeOnTriggerButton is the non-alternate version of altCloseOnTriggerButton, which was
        // bound first.
        view = Utils.findRequiredView(source, R.id.closeOnTriggerButton, "method 'onCloseOnTriggerButtonClicked'");
        viewCloseOnTriggerButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCloseOnTriggerButtonClicked();
            }
        });
        // askView, bidView and lastView are the click targets for the quote rows; the containers
        // bound as fields use ask_view, bid_view and last_view.
        view = Utils.findRequiredView(source, R.id.askView, "method 'onAskViewClicked'");
        viewAskView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAskViewClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.bidView, "method 'onBidViewClicked'");
        viewBidView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBidViewClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.lastView, "method 'onLastViewClicked'");
        viewLastView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLastViewClicked();
            }
        });
        // markPriceView and indexPriceView are click ids, distinct from the markPriceValue and
        // index_price_value TextViews bound above.
        view = Utils.findRequiredView(source, R.id.markPriceView, "method 'onMarkPriceViewClicked'");
        viewMarkPriceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMarkPriceViewClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.indexPriceView, "method 'onIndexPriceViewClicked'");
        viewIndexPriceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onIndexPriceViewClicked();
            }
        });
        // selectCoinView runs onSelectCoinViewClicked. The coin EditText and selectCoinSpinner
        // were bound as fields.
        view = Utils.findRequiredView(source, R.id.selectCoinView, "method 'onSelectCoinViewClicked'");
        viewSelectCoinView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSelectCoinViewClicked();
            }
        });
        // selectMarketViewButton is the click id, and select_market_view is the ViewGroup stored
        // in mSelectMarketView.
        view = Utils.findRequiredView(source, R.id.selectMarketViewButton, "method 'onSelectMarketViewButtonClicked'");
        viewSelectMarketViewButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSelectMarketViewButtonClicked();
            }
        });
        // leverageValueViewButton runs onLeverageValueViewButtonClicked and is a separate view
        // from show_update_value in mLeverageValueView.
        view = Utils.findRequiredView(source, R.id.leverageValueViewButton, "method 'onLeverageValueViewButtonClicked'");
        viewLeverageValueViewButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLeverageValueViewButtonClicked();
            }
        });
        // The remove and add buttons of the trailing stop offset call separate no-argument
        // handlers.
        view = Utils.findRequiredView(source, R.id.trailingStopOffsetRemoveButton, "method 'onTrailingOffsetRemoveButtonClicked'");
        viewTrailingStopOffsetRemoveButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTrailingOffsetRemoveButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.trailingStopOffsetAddButton, "method 'onTrailingOffsetAddButtonClicked'");
        viewTrailingStopOffsetAddButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTrailingOffsetAddButtonClicked();
            }
        });
        // totalContainerView here is the click id. The mTotalContainerView field holds
        // total_container_view.
        view = Utils.findRequiredView(source, R.id.totalContainerView, "method 'onTotalContainerViewClicked'");
        viewTotalContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTotalContainerViewClicked();
            }
        });
        // buyContainerButton, not buyButton, receives the click that runs onBuyButtonClicked.
        // mBuyButton holds the buyButton id bound as a field above.
        view = Utils.findRequiredView(source, R.id.buyContainerButton, "method 'onBuyButtonClicked'");
        viewBuyContainerButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBuyButtonClicked();
            }
        });
        // The non-alternate hidden, post only and reduce only buttons end the click bindings.
        view = Utils.findRequiredView(source, R.id.hiddenButton, "method 'onHiddenButtonClicked'");
        viewHiddenButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onHiddenButtonClicked();
            }
        });
        // postOnlyButton and post_only_view are separate ids: the first is clicked, the second is
        // the container field.
        view = Utils.findRequiredView(source, R.id.postOnlyButton, "method 'onPostOnlyButtonClicked'");
        viewPostOnlyButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPostOnlyButtonClicked();
            }
        });
        // reduceOnlyButton is bound last; its holder is also the last one cleared in unbind().
        view = Utils.findRequiredView(source, R.id.reduceOnlyButton, "method 'onReduceOnlyButtonClicked'");
        viewReduceOnlyButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onReduceOnlyButtonClicked();
            }
        });
    }

    /**
     * Runs once per binding and must come before the fragment stops using its views, since each
     * field cleared here reads null in the fragment afterwards.
     */
    @Override
    public void unbind() {
        // The fragment is read into a local before the field is nulled, so the clearing below
        // still reaches it.
        BuyRDFragment target = this.target;
        // A second call finds null and throws with this message, so a double unbind shows up at
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulled before any clearing, so if a later step throws, the binding still counts as
        // cleared and a retry throws too.
        this.target = null;

        // Once these assignments run, the fragment's bound view fields are null, and fragment code
        // that touches one of them afterwards gets a NullPointerException.
        target.mChartDetailInfoDateValue = null;
        target.mChartDetailInfoOpenValue = null;
        target.mChartDetailInfoCloseValue = null;
        target.mChartDetailInfoLowValue = null;
        target.mChartDetailInfoHighValue = null;
        target.mChartDetailInfoVolumeValue = null;
        target.mChartDetailInfoChangePerValue = null;
        target.mChartOrdersRootLayoutBuy = null;
        // The leverage, margin type and position mode panel fields are cleared in the same order
        // they were bound.
        target.mUpdateLeverageLoadingView = null;
        target.mUpdateLeverageLoadingImage = null;
        target.mMarketSpinner = null;
        target.mSelectMarketView = null;
        target.mUpdateMarginMarket = null;
        target.mUpdateMarginTypeLoadingView = null;
        target.mUpdateMarginTypeView = null;
        target.mLeverageUpdateValue = null;
        target.mLeverageValue = null;
        target.mLeverageView = null;
        target.mUpdateLeverageView = null;
        target.mShowChooseIndicatorsViewButtonContainer = null;
        // The four type buttons set during the click bindings are cleared here with the plain
        // fields. Order does not matter because each step is a plain assignment.
        target.mCrossTypeButton = null;
        target.mOneSidedTypeButton = null;
        target.mHedgeTypeButton = null;
        target.mIsolatedTypeButton = null;
        target.mMarginTypeButton = null;
        target.mMarginTypeView = null;
        target.mPositionModeButton = null;
        target.mUpdateMarginTypeLoadingImage = null;
        target.mPositionModeView = null;
        target.mUpdatePositionModeLoadingView = null;
        target.mUpdatePositionModeLoadingImage = null;
        target.mEnableMarginIsoMarketButton = null;
        target.mEnableMarginIsoLoadingView = null;
        target.mEnableMarginIsoLoadingImage = null;
        target.mCreateIndicatorContainer = null;
        target.mCreateIndicatorView = null;
        target.mCreateIndicatorTitle = null;
        target.mUpdateIndicatorsView = null;
        target.mUpdateIndicatorsViewContainer = null;
        target.mSubIndicatorsChartContainer = null;
        target.mSubIndicatorsChart = null;
        target.mMainIndicatorsValuesContainer = null;
        target.mSubIndicators2ChartContainer = null;
        target.mSubIndicators2Chart = null;
        target.mSubIndicators2ValuesContainer = null;
        target.mSubIndicatorValue = null;
        target.mMainIndicatorsValuesView = null;
        target.mSubIndicators2ValuesView = null;
        target.mSaveCreateIndicatorViewButton = null;
        target.mMarkPriceValue = null;
        target.mIndexPriceValue = null;
        target.mFuturesPricesValue = null;
        target.mChartLineButton = null;
        target.mChartCandleButton = null;
        target.mChartDepthButton = null;
        target.mChartOrdersButton = null;
        target.mChartIntervalButton = null;
        target.mChartFullScreenButtonContainer = null;
        target.mChartIntervalButtonContainer = null;
        target.mChartFullScreenButton = null;
        target.mChartOrderBookButtonContainer = null;
        target.mChartOpenTradesButtonContainer = null;
        target.mBrokerOrderInfoContainerView = null;
        target.mOrderInfoContainerView = null;
        target.mWriteHintLabel = null;
        target.mTotalMarginContainer = null;
        target.mTotalMarginValue = null;
        target.mFullScreenChartLoadingView = null;
        target.mCoinEditText = null;
        target.mProgressLoadCoin = null;
        target.mSelectCoinSpinner = null;
        target.mEnhancedChartViewContainer = null;
        target.mEnhancedChartDetailInfoContainer = null;
        target.mOrderbookContainer = null;
        target.mFeeLabel = null;
        target.mDepthContainer = null;
        target.mOrderBookChart = null;
        target.mIndicatorsChart = null;
        target.mOpenTradesContainer = null;
        target.mOrderStateSpinner = null;
        target.mOpenTradesRecyclerView = null;
        target.mOrdersContainer = null;
        target.mCurrentMarketBalance = null;
        // The leverage group and its nine radio buttons are cleared together, mirroring the nine
        // lookups in the constructor.
        target.mLeverageRadioGroup = null;
        target.mLeverageRadio0 = null;
        target.mLeverageRadio1 = null;
        target.mLeverageRadio2 = null;
        target.mLeverageRadio3 = null;
        target.mLeverageRadio4 = null;
        target.mLeverageRadio5 = null;
        target.mLeverageRadio6 = null;
        target.mLeverageRadio7 = null;
        target.mLeverageRadio8 = null;
        target.mLeverageSpinner = null;
        target.mLeverageValueView = null;
        target.mChartIcon = null;
        target.mChartLoadingImage = null;
        target.mChartLoadingView = null;
        target.mDisableView = null;
        target.mDisableUnitsView = null;
        // mDismissKeyboardView, also set during the click bindings, is cleared among the plain
        // fields; its listener is removed further down.
        target.mDismissKeyboardView = null;
        target.mChartContainer = null;
        target.mOptionsView = null;
        target.mMainSrollView = null;
        target.mUpdateOptionsView = null;
        target.mNormalMarketView = null;
        target.mBottomView = null;
        target.mBuyView = null;
        target.mBuyButton = null;
        target.mBuyInfoView = null;
        target.mBuyInfoLabel = null;
        target.mBuyInfoSeeOrdersLabel = null;
        target.mAmountValue = null;
        target.mSeekBarContainer = null;
        // The three seek bars and five step buttons lose their fragment references here.
        target.mSeekBar = null;
        target.mSeekBarAux = null;
        target.mSeekBarAux2 = null;
        target.mSeekBarStep1Button = null;
        target.mSeekBarStep2Button = null;
        target.mSeekBarStep3Button = null;
        target.mSeekBarStep4Button = null;
        target.mSeekBarStep5Button = null;
        target.mTotalContainerView = null;
        target.mTotalBuyArrow = null;
        target.mTotalView = null;
        target.mTotalPercentageLabel = null;
        target.mTotalSpinner = null;
        target.mTotalValue = null;
        target.mTotalFiatContainer = null;
        target.mTotalFiatValue = null;
        target.mUnitsView = null;
        target.mUnitsLabel = null;
        target.mUnitsCurencyLabel = null;
        target.mUnitsValue = null;
        target.mCenterOptionsContainerView = null;
        target.mPriceView = null;
        target.mPriceLabel = null;
        target.mPriceCurrencyLabel = null;
        target.mPriceSignLabel = null;
        target.mPriceValue = null;
        target.mTradingMarketTitle = null;
        target.mMarketTitle = null;
        target.mCurrency = null;
        target.mCurrencyIcon = null;
        target.mDisablePriceView = null;
        target.mBestBidOfferView = null;
        target.mAltBestBidOfferView = null;
        target.mAltBestBidOfferLabel = null;
        target.mAltBestBidOfferValue = null;
        target.mBestBidOfferValue = null;
        target.mStopPriceView = null;
        target.mStopPriceCurrencyLabel = null;
        target.mStopPriceSignLabel = null;
        target.mStopPriceValue = null;
        target.mTriggerPriceView = null;
        target.mTriggerPriceCurrencyLabel = null;
        target.mTriggerPriceSignLabel = null;
        target.mTriggerPriceValue = null;
        target.mTrailingStopOffsetView = null;
        target.mTrailingOffsetSymbol = null;
        target.mTrailingStopOffsetSign = null;
        target.mTrailingStopOffsetValue = null;
        target.mTrailingOffsetPriceView = null;
        target.mTrailingOffsetPriceValue = null;
        target.mReduceOnlyView = null;
        target.mReduceOnlyValue = null;
        target.mAltReduceOnlyView = null;
        target.mAltReduceOnlyLabel = null;
        target.mAltReduceOnlyValue = null;
        target.mHiddenView = null;
        target.mHiddenValue = null;
        target.mPostOnlyView = null;
        target.mPostOnlyValue = null;
        target.mCloseView = null;
        target.mCloseValue = null;
        target.mAltCloseView = null;
        target.mAltCloseValue = null;
        target.mCloseOnTriggerView = null;
        target.mCloseOnTriggerValue = null;
        target.mAltCloseOnTriggerView = null;
        target.mAltCloseOnTriggerLabel = null;
        target.mAltCloseOnTriggerValue = null;
        target.mOrderTypeSpinner = null;
        target.mOrderTypeView = null;
        target.mAltOrderExecutionType = null;
        target.mAltOrderExecutionTypeView = null;
        target.mAltTriggerTypeSpinner = null;
        target.mAltTriggerTypeView = null;
        target.mAltOptionsView = null;
        target.mPostOnlyLabel = null;
        target.mAltPostOnlyView = null;
        target.mAltPostOnlyLabel = null;
        target.mAltPostOnlyValue = null;
        target.mAltHiddenLabel = null;
        target.mAltHiddenView = null;
        target.mAltHiddenValue = null;
        target.mLastView = null;
        target.mLastValue = null;
        target.mLastFiatValue = null;
        target.mBidValue = null;
        target.mBidFiatValue = null;
        target.mBidView = null;
        target.mAskValue = null;
        target.mAskFiatValue = null;
        target.mAskView = null;
        target.mOrderTypeInfo = null;
        target.mTriggerTypeInfo = null;
        target.mOrderExecutionType = null;
        target.mTriggerTypeSpinner = null;
        target.mTriggerTypeView = null;
        target.mCostContainer = null;
        target.mCostValue = null;
        target.mUpdatePositionModeView = null;

        // Each holder first drops its listener, which held the fragment through the captured
        // constructor parameter, and is then nulled so this object no longer holds the view.
        viewAltCloseOnTriggerButton.setOnClickListener(null);
        viewAltCloseOnTriggerButton = null;
        viewAltCloseButton.setOnClickListener(null);
        viewAltCloseButton = null;
        viewAltReduceOnlyButton.setOnClickListener(null);
        viewAltReduceOnlyButton = null;
        viewAltPostOnlyButton.setOnClickListener(null);
        viewAltPostOnlyButton = null;
        viewAltHiddenButton.setOnClickListener(null);
        viewAltHiddenButton = null;
        // This holder is the same view as the fragment's mChartFullScreenButton, which is already
        // nulled above. Removing the listener still works because the holder kept its own
        // reference.
        viewOnChartFullScreenButton.setOnClickListener(null);
        viewOnChartFullScreenButton = null;
        viewChartIconView.setOnClickListener(null);
        viewChartIconView = null;
        viewChartCandleView.setOnClickListener(null);
        viewChartCandleView = null;
        viewOrderBookView.setOnClickListener(null);
        viewOrderBookView = null;
        viewChartLineView.setOnClickListener(null);
        viewChartLineView = null;
        // The chart mode, orders, book and interval holders are cleared in the order the
        // constructor bound them.
        viewOpenTradesButton.setOnClickListener(null);
        viewOpenTradesButton = null;
        viewOrdersButton.setOnClickListener(null);
        viewOrdersButton = null;
        viewBookButton.setOnClickListener(null);
        viewBookButton = null;
        viewIntervalButton.setOnClickListener(null);
        viewIntervalButton = null;
        viewPositionModeButton.setOnClickListener(null);
        viewPositionModeButton = null;
        viewMarginTypeButton.setOnClickListener(null);
        viewMarginTypeButton = null;
        viewIndicatorsButton.setOnClickListener(null);
        viewIndicatorsButton = null;
        viewSeeOrdersButton.setOnClickListener(null);
        viewSeeOrdersButton = null;
        // Clearing this holder removes the listener that runs onEnableMarginIsoMarketButtonClicked
        // from the refreshChartButton view.
        viewRefreshChartButton.setOnClickListener(null);
        viewRefreshChartButton = null;
        viewOrderTypeInfo.setOnClickListener(null);
        viewOrderTypeInfo = null;
        // The type button holders are cleared here, separately from the fragment fields that point
        // at the same views.
        viewCrossTypeButton.setOnClickListener(null);
        viewCrossTypeButton = null;
        viewIsolatedTypeButton.setOnClickListener(null);
        viewIsolatedTypeButton = null;
        viewHedgeTypeButton.setOnClickListener(null);
        viewHedgeTypeButton = null;
        viewOneSidedTypeButton.setOnClickListener(null);
        viewOneSidedTypeButton = null;
        viewCloseUpdateOptionsViewButton.setOnClickListener(null);
        viewCloseUpdateOptionsViewButton = null;
        viewCloseCreateIndicatorViewButton.setOnClickListener(null);
        viewCloseCreateIndicatorViewButton = null;
        viewCloseBuyInfoButton.setOnClickListener(null);
        viewCloseBuyInfoButton = null;
        viewCloseUpdateIndicatorsViewButton.setOnClickListener(null);
        viewCloseUpdateIndicatorsViewButton = null;
        viewUpdateOptionsViewButton.setOnClickListener(null);
        viewUpdateOptionsViewButton = null;
        viewCloseUpdateMarginTypeViewButton.setOnClickListener(null);
        viewCloseUpdateMarginTypeViewButton = null;
        viewSaveUpdateMarginTypeViewButton.setOnClickListener(null);
        viewSaveUpdateMarginTypeViewButton = null;
        viewCloseUpdatePositionModeViewButton.setOnClickListener(null);
        viewCloseUpdatePositionModeViewButton = null;
        viewSaveUpdatePositionModeViewButton.setOnClickListener(null);
        viewSaveUpdatePositionModeViewButton = null;
        viewCloseUpdateLeverageViewButton.setOnClickListener(null);
        viewCloseUpdateLeverageViewButton = null;
        viewSaveUpdateLeverageViewButton.setOnClickListener(null);
        viewSaveUpdateLeverageViewButton = null;
        // Clearing this listener completes the clean-up of dismissKeyboardView, whose fragment
        // field was nulled above.
        viewDismissKeyboardView.setOnClickListener(null);
        viewDismissKeyboardView = null;
        viewBestBidOfferButton.setOnClickListener(null);
        viewBestBidOfferButton = null;
        viewCloseButton.setOnClickListener(null);
        viewCloseButton = null;
        viewCloseOnTriggerButton.setOnClickListener(null);
        viewCloseOnTriggerButton = null;
        // The ask, bid and last click holders are cleared separately from the ask_view, bid_view
        // and last_view fields.
        viewAskView.setOnClickListener(null);
        viewAskView = null;
        viewBidView.setOnClickListener(null);
        viewBidView = null;
        viewLastView.setOnClickListener(null);
        viewLastView = null;
        viewMarkPriceView.setOnClickListener(null);
        viewMarkPriceView = null;
        viewIndexPriceView.setOnClickListener(null);
        viewIndexPriceView = null;
        viewSelectCoinView.setOnClickListener(null);
        viewSelectCoinView = null;
        viewSelectMarketViewButton.setOnClickListener(null);
        viewSelectMarketViewButton = null;
        viewLeverageValueViewButton.setOnClickListener(null);
        viewLeverageValueViewButton = null;
        // The trailing offset buttons had no fragment field, so this holder is their only
        // reference in the binding.
        viewTrailingStopOffsetRemoveButton.setOnClickListener(null);
        viewTrailingStopOffsetRemoveButton = null;
        viewTrailingStopOffsetAddButton.setOnClickListener(null);
        viewTrailingStopOffsetAddButton = null;
        viewTotalContainerView.setOnClickListener(null);
        viewTotalContainerView = null;
        // Removes onBuyButtonClicked from buyContainerButton; mBuyButton was nulled among the
        // plain fields.
        viewBuyContainerButton.setOnClickListener(null);
        viewBuyContainerButton = null;
        viewHiddenButton.setOnClickListener(null);
        viewHiddenButton = null;
        viewPostOnlyButton.setOnClickListener(null);
        viewPostOnlyButton = null;
        // This is the last listener removed. Afterwards the binding holds no views and no
        // fragment, and any further unbind() call throws.
        viewReduceOnlyButton.setOnClickListener(null);
        viewReduceOnlyButton = null;
    }
}

/*
 * Turns one inflated sell-form view tree into fragment state. The constructor resolves each
 * required id under source, checks its class, writes it into a field of the target fragment, and
 * attaches debouncing click listeners that forward to the fragment's no-argument handler methods.
 * Views that get a listener are also kept in this object's own fields, because unbind() first
 * nulls the fragment's fields and then needs these copies to detach the listeners. The object
 * holds the fragment from construction until unbind(), which can succeed only once, so the order
 * is: construct, let the fragment use its fields, then unbind once per view tree.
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
 * Binds the sell form's views and click handlers onto SellRDFragment, and clears them again in
 * unbind(). The ids here are the ones the sell layouts must hold.
 */
public class SellRDFragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields and handlers this binding fills. The constructor sets it, and
     * unbind() sets it back to null and uses that null as its only "already cleared" marker. While
     * it is non-null, this binding keeps the fragment reachable, so a binding that is never
     * unbound keeps the fragment alive for as long as the binding itself is referenced.
     */
    private SellRDFragment target;
    /**
     * From here to the end of the field list, each field holds a view that got a click listener in
     * the constructor. The field exists so that unbind() can detach that listener and drop the
     * reference. Most of these views fill no fragment field at all. Where one does, that fragment
     * field is already null by the time unbind() reaches the listeners, so this copy is the only
     * way left to find the view.
     */
    private View viewOrderTypeInfo;
    private View viewShowChooseIndicatorsView;
    private View viewShowUpdateOptionsView;
    private View viewCloseUpdateOptionsView;
    private View viewCloseUpdateLeverageView;
    private View viewCloseUpdateMarginTypeView;
    private View viewCloseUpdatePositionModeView;
    private View viewPositionModeView;
    private View viewMarginTypeView;
    private View viewCloseUpdateIndicatorsView;
    private View viewCloseForceCreateIndicatorsView;
    private View viewCloseSellInfo;
    private View viewChartFullScreenButton;
    private View viewChartDepthTitleContainer;
    private View viewChartIcon;
    private View viewChartCandleTitleContainer;
    private View viewMarketContainerView;
    private View viewChartIntervalButton;
    private View viewChartLineTitleContainer;
    private View viewChartOpenTradesButton;
    private View viewChartOrderBookButton;
    private View viewChartOrdersTitleContainer;
    private View viewOrderTypePriceDecView;
    private View viewOrderTypePriceAddView;
    private View viewDismissKeyboardView;
    /**
     * viewAskView and viewAskValue both lead to onAskViewClicked, and the bid, last, mark-price
     * and index-price pairs below follow the same pattern. Each member of a pair still needs its
     * own field, because each view carries its own listener instance and unbind() must clear both.
     */
    private View viewAskView;
    private View viewAskValue;
    private View viewBidView;
    private View viewBidValue;
    private View viewLastView;
    private View viewLastValue;
    private View viewMarkPriceView;
    private View viewMarkPriceValue;
    private View viewIndexPriceView;
    private View viewIndexPriceValue;
    private View viewEnableMarginIsoMarketButton;
    private View viewUnitsContainerView;
    private View viewSeeOrders;
    private View viewCoinIcon;
    /**
     * Holds the view whose click reaches onSellButtonClicked. The fragment's mSellButton is looked
     * up from a different id (order_form_sell_button) and gets no listener in this binding, so the
     * submit tap is wired only through this view.
     */
    private View viewButtonSubmit2;
    private View viewLeverageValueView;
    private View viewLeverageValue;
    private View viewSaveUpdateLeverageView;
    private View viewSaveUpdateMarginTypeView;
    private View viewSaveUpdatePositionModeView;
    private View viewCrossTypeView;
    private View viewCrossTypeViewLabel;
    private View viewIsolatedTypeView;
    private View viewIsolatedTypeViewLabel;
    private View viewHedgeTypeView;
    private View viewHedgeTypeViewLabel;
    private View viewOneSidedTypeView;
    private View viewOneSidedTypeViewLabel;
    /**
     * From here on the toggle options come in label/value or view/value pairs, and both members of
     * a pair call the same handler. A tap on either the text or the checkbox therefore lands in
     * one method, and unbind() has to clear both listeners of each pair.
     */
    private View viewCopyHiddenLabel;
    private View viewCopyHiddenValue;
    private View viewAltHiddenView;
    private View viewAltHiddenValue;
    private View viewCopyCloseOnTriggerLabel;
    private View viewCopyCloseOnTriggerValue;
    private View viewAltCloseOnTriggerView;
    private View viewAltCloseOnTriggerValue;
    private View viewCopyBestBidOfferView;
    private View viewCopyBestBidOfferValue;
    private View viewCopyPostOnlyLabel;
    private View viewCopyPostOnlyValue;
    private View viewAltPostOnlyView;
    private View viewAltPostOnlyValue;
    private View viewCopyReduceOnlyLabel;
    private View viewCopyReduceOnlyValue;
    private View viewAltReduceOnlyView;
    private View viewAltReduceOnlyValue;
    private View viewCopyCloseLabel;
    private View viewCopyCloseValue;
    private View viewAltCloseView;
    private View viewAltCloseValue;

    /**
     * Every id below must be in the inflated layout: a missing one makes findRequiredView throw
     * IllegalStateException naming the field or method.
     */
    public SellRDFragment_ViewBinding(final SellRDFragment target, View source) {
        // Stored before any lookup so that unbind() can later reach the fragment. If a lookup
        // below throws, the constructor never returns, so no Unbinder exists for that view tree,
        // and the fragment fields assigned before the failure stay set.
        this.target = target;

        // Scratch holder that each listener block reassigns before use. The anonymous listeners
        // never read it; they capture the final parameter target instead, so reusing this one
        // variable across all blocks is harmless.
        View view;
        // Each call looks up the id under source and checks the result against the given class
        // before returning it. The quoted text is used only in the error message, when the id is
        // missing or the view has the wrong class. The fragment field must accept that class, so
        // changing a widget type in the layout means changing both the class argument here and the
        // field's declared type.
        target.mAltBestBidOfferLabel = Utils.findRequiredViewAsType(source, R.id.order_form_main_center_price_best_bid_offer_use_offer_label, "field 'mAltBestBidOfferLabel'", TextView.class);
        // Fields are assigned in name order, not layout order. The order has no effect, because
        // each lookup is independent and reads nothing another one writes, so a new binding can go
        // anywhere in this list.
        target.mAltBestBidOfferValue = Utils.findRequiredViewAsType(source, R.id.order_form_main_center_best_bid_offer_value, "field 'mAltBestBidOfferValue'", AppCompatCheckBox.class);
        // findRequiredView does no class check, unlike the AsType form, so mAltBestBidOfferView is
        // only known to be a View. The same holds for every field bound this way, such as
        // mCloseView, mCrossTypeButton and the seek-bar step buttons. Code that needs a narrower
        // type must cast these itself.
        target.mAltBestBidOfferView = Utils.findRequiredView(source, R.id.order_form_main_center_best_bid_offer_container, "field 'mAltBestBidOfferView'");
        target.mAltCloseOnTriggerLabel = Utils.findRequiredViewAsType(source, R.id.order_form_alt_main_center_close_on_trigger_label, "field 'mAltCloseOnTriggerLabel'", TextView.class);
        target.mAltCloseOnTriggerValue = Utils.findRequiredViewAsType(source, R.id.order_form_alt_main_center_close_on_trigger_value, "field 'mAltCloseOnTriggerValue'", AppCompatCheckBox.class);
        target.mAltCloseOnTriggerView = Utils.findRequiredView(source, R.id.order_form_alt_main_center_close_on_trigger_container, "field 'mAltCloseOnTriggerView'");
        target.mAltCloseValue = Utils.findRequiredViewAsType(source, R.id.order_form_alt_main_center_close_value, "field 'mAltCloseValue'", AppCompatCheckBox.class);
        target.mAltCloseView = Utils.findRequiredView(source, R.id.order_form_alt_main_center_close_container, "field 'mAltCloseView'");
        target.mAltHiddenLabel = Utils.findRequiredViewAsType(source, R.id.order_form_sell_tab3_reduceonly_label, "field 'mAltHiddenLabel'", TextView.class);
        target.mAltHiddenValue = Utils.findRequiredViewAsType(source, R.id.order_form_main_center_hidden_margin_value, "field 'mAltHiddenValue'", AppCompatCheckBox.class);
        target.mAltHiddenView = Utils.findRequiredView(source, R.id.order_form_main_center_hidden_margin_container, "field 'mAltHiddenView'");
        target.mAltOptionsView = Utils.findRequiredView(source, R.id.order_form_alt_main_options_container, "field 'mAltOptionsView'");
        target.mAltOrderExecutionType = Utils.findRequiredViewAsType(source, R.id.order_form_alt_main_left_order_execution_type_spinner, "field 'mAltOrderExecutionType'", AppCompatSpinner.class);
        // Checked as ViewGroup, so the layout must put a container at this id. A plain widget here
        // makes binding fail as soon as the fragment binds, rather than on first use, which
        // surfaces a layout mismatch early.
        target.mAltOrderExecutionTypeView = Utils.findRequiredViewAsType(source, R.id.order_form_alt_main_center_order_type_container, "field 'mAltOrderExecutionTypeView'", ViewGroup.class);
        target.mAltPostOnlyLabel = Utils.findRequiredViewAsType(source, R.id.order_form_sell_tab3_postonly_label, "field 'mAltPostOnlyLabel'", TextView.class);
        target.mAltPostOnlyValue = Utils.findRequiredViewAsType(source, R.id.order_form_main_center_post_only_value, "field 'mAltPostOnlyValue'", AppCompatCheckBox.class);
        target.mAltPostOnlyView = Utils.findRequiredView(source, R.id.order_form_main_center_post_only_container, "field 'mAltPostOnlyView'");
        target.mAltReduceOnlyLabel = Utils.findRequiredViewAsType(source, R.id.order_form_main_center_reduce_only_margin_label, "field 'mAltReduceOnlyLabel'", TextView.class);
        target.mAltReduceOnlyValue = Utils.findRequiredViewAsType(source, R.id.order_form_main_center_reduce_only_margin_value, "field 'mAltReduceOnlyValue'", AppCompatCheckBox.class);
        target.mAltReduceOnlyView = Utils.findRequiredView(source, R.id.order_form_main_center_reduce_only_margin_container, "field 'mAltReduceOnlyView'");
        target.mAltTriggerTypeSpinner = Utils.findRequiredViewAsType(source, R.id.order_form_alt_main_left_order_trigger_type_spinner, "field 'mAltTriggerTypeSpinner'", AppCompatSpinner.class);
        target.mAltTriggerTypeView = Utils.findRequiredView(source, R.id.order_form_alt_main_center_order_trigger_type_container, "field 'mAltTriggerTypeView'");
        target.mAmountValue = Utils.findRequiredViewAsType(source, R.id.amount_value, "field 'mAmountValue'", TextView.class);
        // mAskFiatValue and mBidFiatValue (a few lines below) are TextView fields filled from
        // their own ids. They are separate from mAskValue and mBidValue, which are bound later
        // together with their click listeners.
        target.mAskFiatValue = Utils.findRequiredViewAsType(source, R.id.order_form_main_center_sell_tab3_triggerprice_fiat_value, "field 'mAskFiatValue'", TextView.class);
        target.mBestBidOfferValue = Utils.findRequiredViewAsType(source, R.id.order_form_use_best_price_active_checkbox, "field 'mBestBidOfferValue'", AppCompatCheckBox.class);
        target.mBestBidOfferView = Utils.findRequiredView(source, R.id.order_form_use_best_price_container, "field 'mBestBidOfferView'");
        target.mBidFiatValue = Utils.findRequiredViewAsType(source, R.id.order_form_main_center_sell_tab3_amont_fiat_value, "field 'mBidFiatValue'", TextView.class);
        // The check is against RelativeLayout.class, so this id must be a RelativeLayout or a
        // subclass of it. Any other ViewGroup at this id fails, even though most other containers
        // in this list only need to be a ViewGroup.
        target.mBottomView = Utils.findRequiredViewAsType(source, R.id.order_form_sell_update_loading, "field 'mBottomView'", RelativeLayout.class);
        target.mBrokerOrderInfoContainerView = Utils.findRequiredViewAsType(source, R.id.order_form_main_center_broker_order_info_layout, "field 'mBrokerOrderInfoContainerView'", ViewGroup.class);
        target.mCenterOptionsContainerView = Utils.findRequiredView(source, R.id.order_form_main_center_filters_container, "field 'mCenterOptionsContainerView'");
        target.mChartCandleButton = Utils.findRequiredViewAsType(source, R.id.chartCandleButton, "field 'mChartCandleButton'", TextView.class);
        target.mChartContainer = Utils.findRequiredViewAsType(source, R.id.order_form_chart_container, "field 'mChartContainer'", ViewGroup.class);
        target.mChartDepthButton = Utils.findRequiredViewAsType(source, R.id.chartDepthButton, "field 'mChartDepthButton'", TextView.class);
        target.mChartDetailInfoChangePerValue = Utils.findRequiredViewAsType(source, R.id.order_form_chart_detail_info_change_per_value, "field 'mChartDetailInfoChangePerValue'", TextView.class);
        target.mChartDetailInfoCloseValue = Utils.findRequiredViewAsType(source, R.id.order_form_chart_detail_info_close_value, "field 'mChartDetailInfoCloseValue'", TextView.class);
        target.mChartDetailInfoDateValue = Utils.findRequiredViewAsType(source, R.id.order_form_chart_detail_info_date_value, "field 'mChartDetailInfoDateValue'", TextView.class);
        target.mChartDetailInfoHighValue = Utils.findRequiredViewAsType(source, R.id.order_form_chart_detail_info_high_value, "field 'mChartDetailInfoHighValue'", TextView.class);
        target.mChartDetailInfoLowValue = Utils.findRequiredViewAsType(source, R.id.order_form_chart_detail_info_low_value, "field 'mChartDetailInfoLowValue'", TextView.class);
        target.mChartDetailInfoOpenValue = Utils.findRequiredViewAsType(source, R.id.order_form_chart_detail_info_open_value, "field 'mChartDetailInfoOpenValue'", TextView.class);
        target.mChartDetailInfoVolumeValue = Utils.findRequiredViewAsType(source, R.id.order_form_chart_detail_info_volume_value, "field 'mChartDetailInfoVolumeValue'", TextView.class);
        // The full-screen ImageView field and its container are bound here without listeners. The
        // click for full screen is attached further down to a different id, chartFullScreenButton,
        // so changing this field's id does not move the click target.
        target.mChartFullScreenButton = Utils.findRequiredViewAsType(source, R.id.order_form_chart_full_screen_button, "field 'mChartFullScreenButton'", ImageView.class);
        target.mChartFullScreenButtonContainer = Utils.findRequiredViewAsType(source, R.id.chartFullScreenButtonContainer, "field 'mChartFullScreenButtonContainer'", ViewGroup.class);
        target.mChartIntervalButtonContainer = Utils.findRequiredViewAsType(source, R.id.chartIntervalButtonContainer, "field 'mChartIntervalButtonContainer'", ViewGroup.class);
        target.mChartLineButton = Utils.findRequiredViewAsType(source, R.id.chartLineButton, "field 'mChartLineButton'", TextView.class);
        target.mChartLoadingImage = Utils.findRequiredViewAsType(source, R.id.order_form_chart_loading_view, "field 'mChartLoadingImage'", ImageView.class);
        target.mChartLoadingView = Utils.findRequiredView(source, R.id.order_form_chart_loading_container, "field 'mChartLoadingView'");
        target.mChartOpenTradesButtonContainer = Utils.findRequiredViewAsType(source, R.id.chartOpenTradesButtonContainer, "field 'mChartOpenTradesButtonContainer'", ViewGroup.class);
        target.mChartOrderBookButtonContainer = Utils.findRequiredViewAsType(source, R.id.chartOrderBookButtonContainer, "field 'mChartOrderBookButtonContainer'", ViewGroup.class);
        target.mChartOrdersButton = Utils.findRequiredViewAsType(source, R.id.chartOrdersButton, "field 'mChartOrdersButton'", TextView.class);
        // Must be a FrameLayout exactly or a subclass. Unlike the neighbouring containers, a
        // generic ViewGroup is not enough at this id.
        target.mChartOrdersRootLayoutSell = Utils.findRequiredViewAsType(source, R.id.chartOrdersRootLayoutSell, "field 'mChartOrdersRootLayoutSell'", FrameLayout.class);
        target.mCloseOnTriggerValue = Utils.findRequiredViewAsType(source, R.id.order_form_main_center_close_on_trigger_value, "field 'mCloseOnTriggerValue'", AppCompatCheckBox.class);
        target.mCloseOnTriggerView = Utils.findRequiredView(source, R.id.order_form_main_center_close_on_trigger_container, "field 'mCloseOnTriggerView'");
        target.mCloseValue = Utils.findRequiredViewAsType(source, R.id.order_form_main_center_close_value, "field 'mCloseValue'", AppCompatCheckBox.class);
        // Filled from the id closeView without a class check. It is a separate lookup from
        // mCloseValue above and from the copyCloseLabel and copyCloseValue click targets bound
        // later.
        target.mCloseView = Utils.findRequiredView(source, R.id.closeView, "field 'mCloseView'");
        target.mCoinEditText = Utils.findRequiredViewAsType(source, R.id.coinEditText, "field 'mCoinEditText'", EditText.class);
        target.mCostContainer = Utils.findRequiredViewAsType(source, R.id.order_form_main_center_right_summary_cost_container, "field 'mCostContainer'", ViewGroup.class);
        target.mCostValue = Utils.findRequiredViewAsType(source, R.id.order_form_main_center_right_summary_cost_value, "field 'mCostValue'", TextView.class);
        target.mCreateIndicatorContainer = Utils.findRequiredViewAsType(source, R.id.order_form_create_indicator_container, "field 'mCreateIndicatorContainer'", ViewGroup.class);
        target.mCreateIndicatorTitle = Utils.findRequiredViewAsType(source, R.id.order_form_create_indicator_title, "field 'mCreateIndicatorTitle'", TextView.class);
        target.mCreateIndicatorView = Utils.findRequiredView(source, R.id.order_form_create_indicator_view, "field 'mCreateIndicatorView'");
        // Fetched untyped, like mHedgeTypeButton below, whereas mIsolatedTypeButton and
        // mOneSidedTypeButton are checked as TextView. Code that sets text on this field must cast
        // it first, since the lookup guarantees only a View.
        target.mCrossTypeButton = Utils.findRequiredView(source, R.id.order_form_update_margin_cross_margin1_btn, "field 'mCrossTypeButton'");
        target.mCurrency = Utils.findRequiredViewAsType(source, R.id.currency, "field 'mCurrency'", TextView.class);
        target.mCurrencyIcon = Utils.findRequiredViewAsType(source, R.id.currency_icon, "field 'mCurrencyIcon'", ImageView.class);
        target.mCurrentMarketBalance = Utils.findRequiredViewAsType(source, R.id.order_form_main_center_available_balance_label, "field 'mCurrentMarketBalance'", TextView.class);
        target.mDepthContainer = Utils.findRequiredViewAsType(source, R.id.order_form_depth_container, "field 'mDepthContainer'", ViewGroup.class);
        target.mDisablePriceView = Utils.findRequiredView(source, R.id.order_form_main_center_disable_price_container, "field 'mDisablePriceView'");
        target.mDisableUnitsView = Utils.findRequiredView(source, R.id.order_form_main_center_disable_units_container, "field 'mDisableUnitsView'");
        target.mDisableView = Utils.findRequiredView(source, R.id.order_form_sell_disable_view, "field 'mDisableView'");
        // Checked as a ProgressBar, whereas the margin-type, position-mode and leverage loading
        // images further down are checked as ImageView. Each layout id must match the class used
        // for it here, or binding fails.
        target.mEnableMarginIsoLoadingImage = Utils.findRequiredViewAsType(source, R.id.order_form_sell_leverage_image_update_progress_bar, "field 'mEnableMarginIsoLoadingImage'", ProgressBar.class);
        target.mEnableMarginIsoLoadingView = Utils.findRequiredView(source, R.id.order_form_enable_margin_iso_loading_view, "field 'mEnableMarginIsoLoadingView'");
        target.mEnableMarginIsoMarketButton = Utils.findRequiredViewAsType(source, R.id.order_form_enable_margin_iso_market_btn, "field 'mEnableMarginIsoMarketButton'", TextView.class);
        target.mEnhancedChartDetailInfoContainer = Utils.findRequiredViewAsType(source, R.id.order_form_chart_detail_info_container, "field 'mEnhancedChartDetailInfoContainer'", ViewGroup.class);
        target.mEnhancedChartViewContainer = Utils.findRequiredViewAsType(source, R.id.order_form_chart_enhanced_container, "field 'mEnhancedChartViewContainer'", ViewGroup.class);
        target.mFeeLabel = Utils.findRequiredViewAsType(source, R.id.order_form_cost_label, "field 'mFeeLabel'", TextView.class);
        target.mFullScreenChartLoadingView = Utils.findRequiredViewAsType(source, R.id.order_form_full_screen_chart_loading_view, "field 'mFullScreenChartLoadingView'", ProgressBar.class);
        target.mFuturesPricesValue = Utils.findRequiredViewAsType(source, R.id.order_form_futures_prices_container, "field 'mFuturesPricesValue'", ViewGroup.class);
        target.mHedgeTypeButton = Utils.findRequiredView(source, R.id.order_form_update_leverage_cross_leverage3_btn, "field 'mHedgeTypeButton'");
        target.mHiddenValue = Utils.findRequiredViewAsType(source, R.id.order_form_main_center_hidden_value, "field 'mHiddenValue'", AppCompatCheckBox.class);
        target.mHiddenView = Utils.findRequiredView(source, R.id.order_form_main_center_hidden_container, "field 'mHiddenView'");
        target.mIndexPriceValue = Utils.findRequiredViewAsType(source, R.id.order_form_index_price_value, "field 'mIndexPriceValue'", TextView.class);
        // The indicator charts are CombinedChart and the order-book chart is a LineChart, all from
        // the imported charting library. A chart of another class at these ids fails the class
        // check when the fragment binds, not when data is first drawn.
        target.mIndicatorsChart = Utils.findRequiredViewAsType(source, R.id.indicatorsChart, "field 'mIndicatorsChart'", CombinedChart.class);
        target.mIsolatedTypeButton = Utils.findRequiredViewAsType(source, R.id.order_form_update_leverage_cross_leverage1_btn, "field 'mIsolatedTypeButton'", TextView.class);
        target.mLastFiatValue = Utils.findRequiredViewAsType(source, R.id.order_form_main_center_price_fiat_value, "field 'mLastFiatValue'", TextView.class);
        target.mLastValue = Utils.findRequiredViewAsType(source, R.id.order_form_main_center_sell_amount_value, "field 'mLastValue'", TextView.class);
        // The nine leverage radio buttons are bound one by one, in addition to their RadioGroup.
        // The layout must therefore keep every id from leverageRadio0 to leverageRadio8, even any
        // that are never shown. Dropping one stops the whole fragment from binding.
        target.mLeverageRadio0 = Utils.findRequiredViewAsType(source, R.id.leverageRadio0, "field 'mLeverageRadio0'", AppCompatRadioButton.class);
        target.mLeverageRadio1 = Utils.findRequiredViewAsType(source, R.id.leverageRadio1, "field 'mLeverageRadio1'", AppCompatRadioButton.class);
        target.mLeverageRadio2 = Utils.findRequiredViewAsType(source, R.id.leverageRadio2, "field 'mLeverageRadio2'", AppCompatRadioButton.class);
        target.mLeverageRadio3 = Utils.findRequiredViewAsType(source, R.id.leverageRadio3, "field 'mLeverageRadio3'", AppCompatRadioButton.class);
        target.mLeverageRadio4 = Utils.findRequiredViewAsType(source, R.id.leverageRadio4, "field 'mLeverageRadio4'", AppCompatRadioButton.class);
        target.mLeverageRadio5 = Utils.findRequiredViewAsType(source, R.id.leverageRadio5, "field 'mLeverageRadio5'", AppCompatRadioButton.class);
        target.mLeverageRadio6 = Utils.findRequiredViewAsType(source, R.id.leverageRadio6, "field 'mLeverageRadio6'", AppCompatRadioButton.class);
        target.mLeverageRadio7 = Utils.findRequiredViewAsType(source, R.id.leverageRadio7, "field 'mLeverageRadio7'", AppCompatRadioButton.class);
        target.mLeverageRadio8 = Utils.findRequiredViewAsType(source, R.id.leverageRadio8, "field 'mLeverageRadio8'", AppCompatRadioButton.class);
        target.mLeverageRadioGroup = Utils.findRequiredViewAsType(source, R.id.leverageRadioGroup, "field 'mLeverageRadioGroup'", RadioGroup.class);
        // mLeverageSpinner and mLeverageUpdateValue must be an AppCompatSpinner and an EditText.
        // The leverage editor container that holds them is bound below as mUpdateLeverageView and
        // must be a ViewGroup.
        target.mLeverageSpinner = Utils.findRequiredViewAsType(source, R.id.leverageSpinner, "field 'mLeverageSpinner'", AppCompatSpinner.class);
        target.mLeverageUpdateValue = Utils.findRequiredViewAsType(source, R.id.leverageUpdateValue, "field 'mLeverageUpdateValue'", EditText.class);
        target.mLeverageValue = Utils.findRequiredViewAsType(source, R.id.order_form_main_center_leverage_value, "field 'mLeverageValue'", TextView.class);
        target.mLeverageValueView = Utils.findRequiredViewAsType(source, R.id.order_form_main_center_leverage_value_container, "field 'mLeverageValueView'", ViewGroup.class);
        target.mLeverageView = Utils.findRequiredView(source, R.id.leverageView, "field 'mLeverageView'");
        target.mMainIndicatorsValuesContainer = Utils.findRequiredViewAsType(source, R.id.mainIndicatorsValuesContainer, "field 'mMainIndicatorsValuesContainer'", HorizontalScrollView.class);
        target.mMainIndicatorsValuesView = Utils.findRequiredViewAsType(source, R.id.mainIndicatorsValuesView, "field 'mMainIndicatorsValuesView'", ViewGroup.class);
        // Must be a ScrollView or a subclass. The field name is used as it stands; the quoted text
        // must match it for the error message to point at the right field.
        target.mMainSrollView = Utils.findRequiredViewAsType(source, R.id.order_form_sell_main_scrollview, "field 'mMainSrollView'", ScrollView.class);
        target.mMarginTypeButton = Utils.findRequiredViewAsType(source, R.id.order_form_main_sell_left_order_type_button, "field 'mMarginTypeButton'", TextView.class);
        target.mMarginTypeView = Utils.findRequiredViewAsType(source, R.id.order_form_main_sell_left_order_margin_type_container, "field 'mMarginTypeView'", ViewGroup.class);
        target.mMarketSpinner = Utils.findRequiredViewAsType(source, R.id.marketSpinner, "field 'mMarketSpinner'", AppCompatSpinner.class);
        target.mMarketTitle = Utils.findRequiredViewAsType(source, R.id.marketTitle, "field 'mMarketTitle'", TextView.class);
        target.mNormalMarketView = Utils.findRequiredView(source, R.id.order_form_chart_drawer_left, "field 'mNormalMarketView'");
        target.mOneSidedTypeButton = Utils.findRequiredViewAsType(source, R.id.order_form_update_leverage_cross_leverage2_btn, "field 'mOneSidedTypeButton'", TextView.class);
        target.mOpenTradesContainer = Utils.findRequiredViewAsType(source, R.id.order_form_positions_orders_positions_container, "field 'mOpenTradesContainer'", ViewGroup.class);
        target.mOpenTradesRecyclerView = Utils.findRequiredViewAsType(source, R.id.order_form_open_positions_recyclerview, "field 'mOpenTradesRecyclerView'", RecyclerView.class);
        target.mOptionsView = Utils.findRequiredView(source, R.id.order_form_main_options_container, "field 'mOptionsView'");
        target.mOrderBookChart = Utils.findRequiredViewAsType(source, R.id.orderBookChart, "field 'mOrderBookChart'", LineChart.class);
        target.mOrderExecutionType = Utils.findRequiredViewAsType(source, R.id.order_form_main_left_order_execution_type_spinner, "field 'mOrderExecutionType'", AppCompatSpinner.class);
        target.mOrderInfoContainerView = Utils.findRequiredViewAsType(source, R.id.orderInfoContainerView, "field 'mOrderInfoContainerView'", ViewGroup.class);
        // Checked only as the framework Spinner, while the other spinners here must be
        // AppCompatSpinner. An AppCompatSpinner passes either check, since it extends Spinner, so
        // this one id accepts more widget classes than its neighbours.
        target.mOrderStateSpinner = Utils.findRequiredViewAsType(source, R.id.orderStateSpinner, "field 'mOrderStateSpinner'", Spinner.class);
        target.mOrderTypeInfo = Utils.findRequiredViewAsType(source, R.id.order_form_order_type_info_imageview, "field 'mOrderTypeInfo'", ImageView.class);
        target.mOrderTypeSpinner = Utils.findRequiredViewAsType(source, R.id.order_form_order_type_spinner, "field 'mOrderTypeSpinner'", AppCompatSpinner.class);
        // mOrderTypeView is filled from order_form_main_buttons_container, while the order-type
        // info click is attached below to the id orderTypeInfo. Fields and click targets in this
        // binding often use unrelated ids, so search by id, not by name.
        target.mOrderTypeView = Utils.findRequiredView(source, R.id.order_form_main_buttons_container, "field 'mOrderTypeView'");
        target.mOrderbookContainer = Utils.findRequiredViewAsType(source, R.id.order_form_orderbook_container, "field 'mOrderbookContainer'", ViewGroup.class);
        target.mOrdersContainer = Utils.findRequiredViewAsType(source, R.id.order_form_positions_orders_container, "field 'mOrdersContainer'", ViewGroup.class);
        target.mPositionModeButton = Utils.findRequiredViewAsType(source, R.id.order_form_mode_buy_button, "field 'mPositionModeButton'", TextView.class);
        target.mPositionModeView = Utils.findRequiredViewAsType(source, R.id.order_form_sell_disable_position_mode_container, "field 'mPositionModeView'", ViewGroup.class);
        target.mPostOnlyLabel = Utils.findRequiredViewAsType(source, R.id.order_form_post_only_label, "field 'mPostOnlyLabel'", TextView.class);
        target.mPostOnlyValue = Utils.findRequiredViewAsType(source, R.id.order_form_post_only_value, "field 'mPostOnlyValue'", AppCompatCheckBox.class);
        target.mPostOnlyView = Utils.findRequiredView(source, R.id.order_form_post_only_container, "field 'mPostOnlyView'");
        target.mPriceCurrencyLabel = Utils.findRequiredViewAsType(source, R.id.order_form_main_center_price_currency_label, "field 'mPriceCurrencyLabel'", TextView.class);
        target.mPriceLabel = Utils.findRequiredViewAsType(source, R.id.order_form_main_center_price_label, "field 'mPriceLabel'", TextView.class);
        target.mPriceSignLabel = Utils.findRequiredViewAsType(source, R.id.order_form_main_center_price_sign_label, "field 'mPriceSignLabel'", TextView.class);
        target.mPriceValue = Utils.findRequiredViewAsType(source, R.id.priceValue, "field 'mPriceValue'", EditText.class);
        target.mPriceView = Utils.findRequiredView(source, R.id.priceView, "field 'mPriceView'");
        target.mProgressLoadCoin = Utils.findRequiredViewAsType(source, R.id.progressLoadCoin, "field 'mProgressLoadCoin'", ProgressBar.class);
        target.mReduceOnlyValue = Utils.findRequiredViewAsType(source, R.id.order_form_main_center_reduce_only_value, "field 'mReduceOnlyValue'", AppCompatCheckBox.class);
        target.mReduceOnlyView = Utils.findRequiredView(source, R.id.order_form_main_center_reduce_only_container, "field 'mReduceOnlyView'");
        target.mSaveCreateIndicatorViewButton = Utils.findRequiredViewAsType(source, R.id.order_form_save_create_indicator_button, "field 'mSaveCreateIndicatorViewButton'", TextView.class);
        // The three sliders must be the imported IndicatorSeekBar class, and their container must
        // be a ViewGroup. Replacing the slider widget means changing all three class arguments and
        // the fields together.
        target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.order_form_sell_slider, "field 'mSeekBar'", IndicatorSeekBar.class);
        target.mSeekBarAux = Utils.findRequiredViewAsType(source, R.id.order_form_sell_slider_aux, "field 'mSeekBarAux'", IndicatorSeekBar.class);
        target.mSeekBarAux2 = Utils.findRequiredViewAsType(source, R.id.order_form_sell_slider_aux2, "field 'mSeekBarAux2'", IndicatorSeekBar.class);
        target.mSeekBarContainer = Utils.findRequiredViewAsType(source, R.id.order_form_sell_slider_container, "field 'mSeekBarContainer'", ViewGroup.class);
        // The five step buttons are fetched untyped and get no listener here. Any click handling
        // for them has to be set up by the fragment itself after binding.
        target.mSeekBarStep1Button = Utils.findRequiredView(source, R.id.order_form_seekbar_step_1, "field 'mSeekBarStep1Button'");
        target.mSeekBarStep2Button = Utils.findRequiredView(source, R.id.order_form_seekbar_step_2, "field 'mSeekBarStep2Button'");
        target.mSeekBarStep3Button = Utils.findRequiredView(source, R.id.order_form_seekbar_step_3, "field 'mSeekBarStep3Button'");
        target.mSeekBarStep4Button = Utils.findRequiredView(source, R.id.order_form_seekbar_step_4, "field 'mSeekBarStep4Button'");
        target.mSeekBarStep5Button = Utils.findRequiredView(source, R.id.order_form_seekbar_step_5, "field 'mSeekBarStep5Button'");
        // mSelectCoinSpinner and mUnitsSpinner (below) must be the project's
        // CustomSelectableSpinner, not just any spinner. A stock Spinner at either id fails the
        // class check.
        target.mSelectCoinSpinner = Utils.findRequiredViewAsType(source, R.id.selectCoinSpinner, "field 'mSelectCoinSpinner'", CustomSelectableSpinner.class);
        target.mSelectMarketView = Utils.findRequiredViewAsType(source, R.id.order_form_select_market_container, "field 'mSelectMarketView'", ViewGroup.class);
        // Checked as Button. This field is not the submit click target; that is buttonSubmit2,
        // bound with onSellButtonClicked further down.
        target.mSellButton = Utils.findRequiredViewAsType(source, R.id.order_form_sell_button, "field 'mSellButton'", Button.class);
        target.mSellInfoLabel = Utils.findRequiredViewAsType(source, R.id.sellInfoLabel, "field 'mSellInfoLabel'", TextView.class);
        target.mSellInfoSeeOrdersLabel = Utils.findRequiredViewAsType(source, R.id.order_form_sell_info_text2, "field 'mSellInfoSeeOrdersLabel'", TextView.class);
        target.mSellInfoView = Utils.findRequiredViewAsType(source, R.id.open_trades_layout, "field 'mSellInfoView'", ViewGroup.class);
        target.mSellView = Utils.findRequiredViewAsType(source, R.id.order_form_sell_view, "field 'mSellView'", ViewGroup.class);
        target.mShowChooseIndicatorsViewButtonContainer = Utils.findRequiredViewAsType(source, R.id.showChooseIndicatorsViewButtonContainer, "field 'mShowChooseIndicatorsViewButtonContainer'", ViewGroup.class);
        target.mStopPriceCurrencyLabel = Utils.findRequiredViewAsType(source, R.id.stopPriceCurrencyLabel, "field 'mStopPriceCurrencyLabel'", TextView.class);
        target.mStopPriceSignLabel = Utils.findRequiredViewAsType(source, R.id.order_form_main_center_stop_sign_label, "field 'mStopPriceSignLabel'", TextView.class);
        target.mStopPriceValue = Utils.findRequiredViewAsType(source, R.id.order_form_main_center_stop_price_value, "field 'mStopPriceValue'", EditText.class);
        target.mStopPriceView = Utils.findRequiredView(source, R.id.order_form_main_center_stop_price_container, "field 'mStopPriceView'");
        target.mSubIndicatorValue = Utils.findRequiredViewAsType(source, R.id.order_form_sub_indicator_value, "field 'mSubIndicatorValue'", TextView.class);
        target.mSubIndicators2Chart = Utils.findRequiredViewAsType(source, R.id.order_form_sub_indicator2_chart, "field 'mSubIndicators2Chart'", CombinedChart.class);
        target.mSubIndicators2ChartContainer = Utils.findRequiredViewAsType(source, R.id.subIndicators2ChartContainer, "field 'mSubIndicators2ChartContainer'", ViewGroup.class);
        target.mSubIndicators2ValuesContainer = Utils.findRequiredViewAsType(source, R.id.subIndicators2ValuesContainer, "field 'mSubIndicators2ValuesContainer'", HorizontalScrollView.class);
        target.mSubIndicators2ValuesView = Utils.findRequiredViewAsType(source, R.id.subIndicators2ValuesView, "field 'mSubIndicators2ValuesView'", ViewGroup.class);
        target.mSubIndicatorsChart = Utils.findRequiredViewAsType(source, R.id.order_form_charts_main_layout, "field 'mSubIndicatorsChart'", CombinedChart.class);
        target.mSubIndicatorsChartContainer = Utils.findRequiredViewAsType(source, R.id.subIndicatorsChartContainer, "field 'mSubIndicatorsChartContainer'", ViewGroup.class);
        target.mTotalFiatContainer = Utils.findRequiredViewAsType(source, R.id.order_form_main_center_fiat_container, "field 'mTotalFiatContainer'", ViewGroup.class);
        target.mTotalFiatValue = Utils.findRequiredViewAsType(source, R.id.order_form_sell_total_fiat_value, "field 'mTotalFiatValue'", TextView.class);
        target.mTotalMarginContainer = Utils.findRequiredViewAsType(source, R.id.order_form_main_center_total_margin_container, "field 'mTotalMarginContainer'", ViewGroup.class);
        target.mTotalMarginValue = Utils.findRequiredViewAsType(source, R.id.order_form_main_center_total_margin_value, "field 'mTotalMarginValue'", TextView.class);
        target.mTotalPercentageLabel = Utils.findRequiredViewAsType(source, R.id.order_form_main_center_left_summary_income_label, "field 'mTotalPercentageLabel'", TextView.class);
        // mTotalValue, mUnitsValue, mPriceValue and the stop, trigger and trailing-offset values
        // are EditText fields. A layout that shows any of them as a TextView would fail binding.
        target.mTotalValue = Utils.findRequiredViewAsType(source, R.id.order_form_main_center_price_units_value, "field 'mTotalValue'", EditText.class);
        target.mTotalView = Utils.findRequiredView(source, R.id.order_form_main_center_total_container, "field 'mTotalView'");
        target.mTradingMarketTitle = Utils.findRequiredViewAsType(source, R.id.tradingMarketTitle, "field 'mTradingMarketTitle'", TextView.class);
        target.mTrailingOffsetPriceValue = Utils.findRequiredViewAsType(source, R.id.order_form_main_center_trailing_stop_offset_price_value, "field 'mTrailingOffsetPriceValue'", EditText.class);
        target.mTrailingOffsetPriceView = Utils.findRequiredView(source, R.id.order_form_main_center_trailing_stop_offset_price_container, "field 'mTrailingOffsetPriceView'");
        target.mTrailingOffsetSymbol = Utils.findRequiredViewAsType(source, R.id.order_form_main_center_trailing_stop_offset_currency_label, "field 'mTrailingOffsetSymbol'", TextView.class);
        target.mTrailingStopOffsetSign = Utils.findRequiredViewAsType(source, R.id.order_form_main_center_trailing_stop_offset_sign_label, "field 'mTrailingStopOffsetSign'", TextView.class);
        target.mTrailingStopOffsetValue = Utils.findRequiredViewAsType(source, R.id.order_form_main_center_trailing_stop_offset_value, "field 'mTrailingStopOffsetValue'", EditText.class);
        target.mTrailingStopOffsetView = Utils.findRequiredView(source, R.id.order_form_main_center_trailing_stop_offset_container, "field 'mTrailingStopOffsetView'");
        target.mTriggerPriceCurrencyLabel = Utils.findRequiredViewAsType(source, R.id.order_form_sell_tab3_triggerprice_currency_label, "field 'mTriggerPriceCurrencyLabel'", TextView.class);
        target.mTriggerPriceSignLabel = Utils.findRequiredViewAsType(source, R.id.order_form_main_center_stop_price_sign_label, "field 'mTriggerPriceSignLabel'", TextView.class);
        target.mTriggerPriceValue = Utils.findRequiredViewAsType(source, R.id.triggerPriceValue, "field 'mTriggerPriceValue'", EditText.class);
        target.mTriggerPriceView = Utils.findRequiredView(source, R.id.triggerPriceView, "field 'mTriggerPriceView'");
        target.mTriggerTypeInfo = Utils.findRequiredViewAsType(source, R.id.order_form_main_left_trigger_type_info_imageview, "field 'mTriggerTypeInfo'", ImageView.class);
        target.mTriggerTypeSpinner = Utils.findRequiredViewAsType(source, R.id.order_form_main_left_order_trigger_type_spinner, "field 'mTriggerTypeSpinner'", AppCompatSpinner.class);
        target.mTriggerTypeView = Utils.findRequiredView(source, R.id.order_form_main_center_order_trigger_type_container, "field 'mTriggerTypeView'");
        target.mUnitsArrow = Utils.findRequiredViewAsType(source, R.id.order_form_main_center_unit_arrow_imageview, "field 'mUnitsArrow'", ImageView.class);
        target.mUnitsCurencyLabel = Utils.findRequiredViewAsType(source, R.id.order_form_main_center_unit_label, "field 'mUnitsCurencyLabel'", TextView.class);
        target.mUnitsSpinner = Utils.findRequiredViewAsType(source, R.id.order_form_main_left_units_spinner, "field 'mUnitsSpinner'", CustomSelectableSpinner.class);
        target.mUnitsValue = Utils.findRequiredViewAsType(source, R.id.unitsValue, "field 'mUnitsValue'", EditText.class);
        target.mUnitsView = Utils.findRequiredView(source, R.id.order_form_main_center_units_container, "field 'mUnitsView'");
        target.mUpdateIndicatorsView = Utils.findRequiredView(source, R.id.updateIndicatorsView, "field 'mUpdateIndicatorsView'");
        target.mUpdateIndicatorsViewContainer = Utils.findRequiredViewAsType(source, R.id.order_form_update_indicators_container, "field 'mUpdateIndicatorsViewContainer'", ViewGroup.class);
        target.mUpdateLeverageLoadingView = Utils.findRequiredView(source, R.id.order_form_main_center_leverage_loading_view, "field 'mUpdateLeverageLoadingView'");
        target.mUpdateLeverageView = Utils.findRequiredViewAsType(source, R.id.updateLeverageView, "field 'mUpdateLeverageView'", ViewGroup.class);
        target.mUpdateMarginMarket = Utils.findRequiredViewAsType(source, R.id.order_form_update_margin_market, "field 'mUpdateMarginMarket'", TextView.class);
        target.mUpdateMarginTypeLoadingImage = Utils.findRequiredViewAsType(source, R.id.order_form_sell_margin_image_update_progress_bar, "field 'mUpdateMarginTypeLoadingImage'", ImageView.class);
        target.mUpdateMarginTypeLoadingView = Utils.findRequiredView(source, R.id.order_form_sell_margin_update_loading, "field 'mUpdateMarginTypeLoadingView'");
        target.mUpdateMarginTypeView = Utils.findRequiredViewAsType(source, R.id.order_form_main_sell_left_order_margin_type_update_container, "field 'mUpdateMarginTypeView'", ViewGroup.class);
        target.mUpdateOptionsView = Utils.findRequiredView(source, R.id.order_form_main_center_update_options_container, "field 'mUpdateOptionsView'");
        target.mUpdatePositionModeLoadingImage = Utils.findRequiredViewAsType(source, R.id.order_form_sell_update_image_progress_bar, "field 'mUpdatePositionModeLoadingImage'", ImageView.class);
        target.mUpdatePositionModeLoadingView = Utils.findRequiredView(source, R.id.order_form_sell_update_mode_loading, "field 'mUpdatePositionModeLoadingView'");
        target.mUpdatePositionModeView = Utils.findRequiredViewAsType(source, R.id.order_form_main_center_update_container, "field 'mUpdatePositionModeView'", ViewGroup.class);
        target.mUppdateLeverageLoadingImage = Utils.findRequiredViewAsType(source, R.id.order_form_sell_update_leverage_image_update_progress_bar, "field 'mUppdateLeverageLoadingImage'", ImageView.class);
        // This is the last field bound without a listener. From here on every id gets a click
        // listener, and a few of them also fill a fragment field through castView.
        target.mWriteHintLabel = Utils.findRequiredViewAsType(source, R.id.order_form_write_hint_label, "field 'mWriteHintLabel'", TextView.class);
        // Each listener block follows the same three steps. It looks up the view, with the quoted
        // text naming the handler for the error message. It keeps the view in a view* field for
        // unbind(). It then attaches a DebouncingOnClickListener whose doClick ignores the clicked
        // view and calls one no-argument method on the fragment.
        view = Utils.findRequiredView(source, R.id.orderTypeInfo, "method 'onOrderTypeInfoClicked'");
        viewOrderTypeInfo = view;
        // ButterKnife's DebouncingOnClickListener drops a click that arrives while a previous
        // click is still waiting for its re-enable to run on the main thread. That flag is shared
        // by all such listeners, so two taps in quick succession, even on two different bound
        // views, run only the first handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The handler runs synchronously inside the click on the main thread. The
                // anonymous class captures the final constructor parameter target, so the view
                // holds the fragment through this listener until unbind() removes it.
                target.onOrderTypeInfoClicked();
            }
        });
        // The choose-indicators click target is a separate id from
        // mShowChooseIndicatorsViewButtonContainer, which was bound above as a plain ViewGroup
        // field without a listener.
        view = Utils.findRequiredView(source, R.id.showChooseIndicatorsView, "method 'onShowChooseIndicatorsViewButtonClicked'");
        viewShowChooseIndicatorsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onShowChooseIndicatorsViewButtonClicked();
            }
        });
        // Show and close for the update-options panel are bound to separate ids and separate
        // handlers. Both ids must exist in the layout even if the panel is never opened, because a
        // missing one makes the constructor throw.
        view = Utils.findRequiredView(source, R.id.showUpdateOptionsView, "method 'onUpdateOptionsViewButtonClicked'");
        viewShowUpdateOptionsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUpdateOptionsViewButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.closeUpdateOptionsView, "method 'onCloseUpdateOptionsViewButtonClicked'");
        viewCloseUpdateOptionsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCloseUpdateOptionsViewButtonClicked();
            }
        });
        // The close buttons for the leverage, margin-type and position-mode editors each call
        // their own handler. Their save counterparts are bound further down, starting at
        // saveUpdateLeverageView, so each editor has one close id and one save id.
        view = Utils.findRequiredView(source, R.id.closeUpdateLeverageView, "method 'onCloseUpdateLeverageViewButtonClicked'");
        viewCloseUpdateLeverageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCloseUpdateLeverageViewButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.closeUpdateMarginTypeView, "method 'onCloseUpdateMarginTypeViewButtonClicked'");
        viewCloseUpdateMarginTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCloseUpdateMarginTypeViewButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.closeUpdatePositionModeView, "method 'onCloseUpdatePositionModeViewButtonClicked'");
        viewCloseUpdatePositionModeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCloseUpdatePositionModeViewButtonClicked();
            }
        });
        // positionModeView and marginTypeView are click targets only. The fragment fields
        // mPositionModeView and mMarginTypeView were filled from other ids above, so these two
        // views are reachable only through viewPositionModeView and viewMarginTypeView.
        view = Utils.findRequiredView(source, R.id.positionModeView, "method 'onPositionModeButtonClicked'");
        viewPositionModeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPositionModeButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.marginTypeView, "method 'onMarginTypeButtonClicked'");
        viewMarginTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMarginTypeButtonClicked();
            }
        });
        // Both indicator panels get their own close handler here. The create panel's id says
        // closeForceCreateIndicatorsView but calls onCloseCreateIndicatorViewButtonClicked, so
        // trace this click by the quoted method name rather than by the id.
        view = Utils.findRequiredView(source, R.id.closeUpdateIndicatorsView, "method 'onCloseUpdateIndicatorsViewButtonClicked'");
        viewCloseUpdateIndicatorsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCloseUpdateIndicatorsViewButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.closeForceCreateIndicatorsView, "method 'onCloseCreateIndicatorViewButtonClicked'");
        viewCloseForceCreateIndicatorsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCloseCreateIndicatorViewButtonClicked();
            }
        });
        // closeSellInfo calls onCloseSellInfoButtonClicked. The sell-info container, label and
        // see-orders label it relates to were bound above as plain fields, and seeOrders gets its
        // own handler further down.
        view = Utils.findRequiredView(source, R.id.closeSellInfo, "method 'onCloseSellInfoButtonClicked'");
        viewCloseSellInfo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCloseSellInfoButtonClicked();
            }
        });
        // This id gets only the listener. The ImageView field mChartFullScreenButton came from
        // order_form_chart_full_screen_button above, a different lookup.
        view = Utils.findRequiredView(source, R.id.chartFullScreenButton, "method 'onChartFullScreenButtonClicked'");
        viewChartFullScreenButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChartFullScreenButtonClicked();
            }
        });
        // Each chart-mode title container (depth here, then candle, line and orders) has its own
        // handler. The TextView buttons for those modes, such as mChartDepthButton, were bound
        // above as plain fields with no listener.
        view = Utils.findRequiredView(source, R.id.chartDepthTitleContainer, "method 'onChartDepthTitleContainerButtonClicked'");
        viewChartDepthTitleContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChartDepthTitleContainerButtonClicked();
            }
        });
        // One lookup serves both the field and the handler: the view is found once, cast for
        // mChartIcon, then given the listener, so the field and the clickable view are the same
        // object. The first call's text names both uses and is reported if the id is missing;
        // castView reports only the field if the class is wrong.
        view = Utils.findRequiredView(source, R.id.chartIcon, "field 'mChartIcon' and method 'onChartIconClicked'");
        target.mChartIcon = Utils.castView(view, R.id.chartIcon, "field 'mChartIcon'", ImageView.class);
        viewChartIcon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChartIconClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.chartCandleTitleContainer, "method 'onChartCandleTitleContainerButtonClicked'");
        viewChartCandleTitleContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChartCandleTitleContainerButtonClicked();
            }
        });
        // marketContainerView calls onSelectMarketViewButtonClicked. The market selection
        // container field mSelectMarketView was bound above from a different id.
        view = Utils.findRequiredView(source, R.id.marketContainerView, "method 'onSelectMarketViewButtonClicked'");
        viewMarketContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSelectMarketViewButtonClicked();
            }
        });
        // Same single-lookup pattern as chartIcon. The view must be a TextView for
        // mChartIntervalButton, and the same object receives the interval click, while
        // mChartIntervalButtonContainer above is a separate, listener-free field.
        view = Utils.findRequiredView(source, R.id.chartIntervalButton, "field 'mChartIntervalButton' and method 'onChartIntervalButtonClicked'");
        target.mChartIntervalButton = Utils.castView(view, R.id.chartIntervalButton, "field 'mChartIntervalButton'", TextView.class);
        viewChartIntervalButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChartIntervalButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.chartLineTitleContainer, "method 'onChartLineTitleContainerButtonClicked'");
        viewChartLineTitleContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChartLineTitleContainerButtonClicked();
            }
        });
        // The open-trades and order-book buttons each call their own handler. Their containers
        // were bound above as plain ViewGroup fields, so showing or hiding a container does not
        // detach these listeners.
        view = Utils.findRequiredView(source, R.id.chartOpenTradesButton, "method 'onChartOpenTradesButtonClicked'");
        viewChartOpenTradesButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChartOpenTradesButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.chartOrderBookButton, "method 'onChartOrderBookButtonClicked'");
        viewChartOrderBookButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChartOrderBookButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.chartOrdersTitleContainer, "method 'onChartOrdersTitleContainerButtonClicked'");
        viewChartOrdersTitleContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChartOrdersTitleContainerButtonClicked();
            }
        });
        // orderTypePriceDecView calls onTrailingOffsetRemoveButtonClicked, and
        // orderTypePriceAddView below calls onTrailingOffsetAddButtonClicked. The id names and
        // handler names differ, so tracing must follow the quoted method name.
        view = Utils.findRequiredView(source, R.id.orderTypePriceDecView, "method 'onTrailingOffsetRemoveButtonClicked'");
        viewOrderTypePriceDecView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTrailingOffsetRemoveButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.orderTypePriceAddView, "method 'onTrailingOffsetAddButtonClicked'");
        viewOrderTypePriceAddView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTrailingOffsetAddButtonClicked();
            }
        });
        // The field takes the raw View with no castView, because it needs no class check. The
        // field and the listener still share the one lookup, so they are the same object.
        view = Utils.findRequiredView(source, R.id.dismissKeyboardView, "field 'mDismissKeyboardView' and method 'onDismissKeyboardView'");
        target.mDismissKeyboardView = view;
        viewDismissKeyboardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDismissKeyboardView();
            }
        });
        // mAskView is stored untyped, while mAskValue below must be a TextView. Both views call
        // onAskViewClicked, so a tap on either the row or the value text runs the same handler.
        view = Utils.findRequiredView(source, R.id.askView, "field 'mAskView' and method 'onAskViewClicked'");
        target.mAskView = view;
        viewAskView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAskViewClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.askValue, "field 'mAskValue' and method 'onAskViewClicked'");
        target.mAskValue = Utils.castView(view, R.id.askValue, "field 'mAskValue'", TextView.class);
        viewAskValue = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAskViewClicked();
            }
        });
        // The bid pair repeats the ask pattern. mBidView is the raw container and mBidValue a
        // checked TextView, and both call onBidViewClicked.
        view = Utils.findRequiredView(source, R.id.bidView, "field 'mBidView' and method 'onBidViewClicked'");
        target.mBidView = view;
        viewBidView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBidViewClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.bidValue, "field 'mBidValue' and method 'onBidViewClicked'");
        target.mBidValue = Utils.castView(view, R.id.bidValue, "field 'mBidValue'", TextView.class);
        viewBidValue = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBidViewClicked();
            }
        });
        // mLastView is filled from this lookup and shares it with the listener. The paired value
        // view below fills no field.
        view = Utils.findRequiredView(source, R.id.lastView, "field 'mLastView' and method 'onLastViewClicked'");
        target.mLastView = view;
        viewLastView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLastViewClicked();
            }
        });
        // lastValue gets only the listener. The fragment's mLastValue was filled above from
        // order_form_main_center_sell_amount_value, a different id, so it is not this view.
        view = Utils.findRequiredView(source, R.id.lastValue, "method 'onLastViewClicked'");
        viewLastValue = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLastViewClicked();
            }
        });
        // The mark-price row fills no field, while markPriceValue below fills mMarkPriceValue via
        // castView. Both views call onMarkPriceViewClicked.
        view = Utils.findRequiredView(source, R.id.markPriceView, "method 'onMarkPriceViewClicked'");
        viewMarkPriceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMarkPriceViewClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.markPriceValue, "field 'mMarkPriceValue' and method 'onMarkPriceViewClicked'");
        target.mMarkPriceValue = Utils.castView(view, R.id.markPriceValue, "field 'mMarkPriceValue'", TextView.class);
        viewMarkPriceValue = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMarkPriceViewClicked();
            }
        });
        // Neither indexPriceView nor indexPriceValue fills a field; mIndexPriceValue came from
        // order_form_index_price_value above. Both views call onIndexPriceViewClicked.
        view = Utils.findRequiredView(source, R.id.indexPriceView, "method 'onIndexPriceViewClicked'");
        viewIndexPriceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onIndexPriceViewClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.indexPriceValue, "method 'onIndexPriceViewClicked'");
        viewIndexPriceValue = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onIndexPriceViewClicked();
            }
        });
        // This id carries only the listener. mEnableMarginIsoMarketButton was bound above from
        // order_form_enable_margin_iso_market_btn as a separate TextView field.
        view = Utils.findRequiredView(source, R.id.enableMarginIsoMarketButton, "method 'onEnableMarginIsoMarketButtonClicked'");
        viewEnableMarginIsoMarketButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEnableMarginIsoMarketButtonClicked();
            }
        });
        // unitsContainerView calls onUnitsContainerViewClicked. The units field group (mUnitsView,
        // mUnitsValue, mUnitsSpinner, mUnitsArrow) was bound above from other ids.
        view = Utils.findRequiredView(source, R.id.unitsContainerView, "method 'onUnitsContainerViewClicked'");
        viewUnitsContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUnitsContainerViewClicked();
            }
        });
        // seeOrders calls onSeeOrdersClicked. The label mSellInfoSeeOrdersLabel was bound above
        // from order_form_sell_info_text2 with no listener.
        view = Utils.findRequiredView(source, R.id.seeOrders, "method 'onSeeOrdersClicked'");
        viewSeeOrders = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSeeOrdersClicked();
            }
        });
        // coinIcon calls onSelectCoinViewClicked, while the coin spinner and edit text above are
        // plain fields. The icon is the only coin-selection click wired here.
        view = Utils.findRequiredView(source, R.id.coinIcon, "method 'onSelectCoinViewClicked'");
        viewCoinIcon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSelectCoinViewClicked();
            }
        });
        // This is the click that reaches onSellButtonClicked. Because of the shared debounce, a
        // quick double tap on it runs that handler once rather than twice.
        view = Utils.findRequiredView(source, R.id.buttonSubmit2, "method 'onSellButtonClicked'");
        viewButtonSubmit2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSellButtonClicked();
            }
        });
        // The leverage value container and the value view both call
        // onLeverageValueViewButtonClicked. The fragment's mLeverageValue and mLeverageValueView
        // were filled above from other ids and carry no listener.
        view = Utils.findRequiredView(source, R.id.leverageValueView, "method 'onLeverageValueViewButtonClicked'");
        viewLeverageValueView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLeverageValueViewButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.leverageValue, "method 'onLeverageValueViewButtonClicked'");
        viewLeverageValue = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLeverageValueViewButtonClicked();
            }
        });
        // The save buttons for the leverage, margin-type and position-mode editors each call their
        // own handler. They pair with the close buttons bound earlier.
        view = Utils.findRequiredView(source, R.id.saveUpdateLeverageView, "method 'onSaveUpdateLeverageViewButtonClicked'");
        viewSaveUpdateLeverageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSaveUpdateLeverageViewButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.saveUpdateMarginTypeView, "method 'onSaveUpdateMarginTypeViewButtonClicked'");
        viewSaveUpdateMarginTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSaveUpdateMarginTypeViewButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.saveUpdatePositionModeView, "method 'onSaveUpdatePositionModeViewButtonClicked'");
        viewSaveUpdatePositionModeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSaveUpdatePositionModeViewButtonClicked();
            }
        });
        // Each of the cross, isolated, hedge and one-sided choices is wired twice, once on the
        // view and once on its label, and both call one handler. The fragment's fields for these
        // choices (mCrossTypeButton and the rest) were bound above from other ids.
        view = Utils.findRequiredView(source, R.id.crossTypeView, "method 'onCrossTypeViewButtonClicked'");
        viewCrossTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCrossTypeViewButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.crossTypeViewLabel, "method 'onCrossTypeViewButtonClicked'");
        viewCrossTypeViewLabel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCrossTypeViewButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.isolatedTypeView, "method 'onIsolatedTypeViewButtonClicked'");
        viewIsolatedTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onIsolatedTypeViewButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.isolatedTypeViewLabel, "method 'onIsolatedTypeViewButtonClicked'");
        viewIsolatedTypeViewLabel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onIsolatedTypeViewButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.hedgeTypeView, "method 'onHedgeTypeViewButtonClicked'");
        viewHedgeTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onHedgeTypeViewButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.hedgeTypeViewLabel, "method 'onHedgeTypeViewButtonClicked'");
        viewHedgeTypeViewLabel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onHedgeTypeViewButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.oneSidedTypeView, "method 'onOneSidedTypeViewButtonClicked'");
        viewOneSidedTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOneSidedTypeViewButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.oneSidedTypeViewLabel, "method 'onOneSidedTypeViewButtonClicked'");
        viewOneSidedTypeViewLabel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOneSidedTypeViewButtonClicked();
            }
        });
        // The copy* and alt* option pairs call separate handlers: onHiddenButtonClicked for the
        // first set and onAltHiddenButtonClicked for the second. The fragment decides which one
        // applies; this binding only routes the tap.
        view = Utils.findRequiredView(source, R.id.copyHiddenLabel, "method 'onHiddenButtonClicked'");
        viewCopyHiddenLabel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onHiddenButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.copyHiddenValue, "method 'onHiddenButtonClicked'");
        viewCopyHiddenValue = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onHiddenButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.altHiddenView, "method 'onAltHiddenButtonClicked'");
        viewAltHiddenView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAltHiddenButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.altHiddenValue, "method 'onAltHiddenButtonClicked'");
        viewAltHiddenValue = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAltHiddenButtonClicked();
            }
        });
        // Close-on-trigger follows the same split. The copy label and value call
        // onCloseOnTriggerButtonClicked, and the alt view and value call
        // onAltCloseOnTriggerButtonClicked.
        view = Utils.findRequiredView(source, R.id.copyCloseOnTriggerLabel, "method 'onCloseOnTriggerButtonClicked'");
        viewCopyCloseOnTriggerLabel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCloseOnTriggerButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.copyCloseOnTriggerValue, "method 'onCloseOnTriggerButtonClicked'");
        viewCopyCloseOnTriggerValue = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCloseOnTriggerButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.altCloseOnTriggerView, "method 'onAltCloseOnTriggerButtonClicked'");
        viewAltCloseOnTriggerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAltCloseOnTriggerButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.altCloseOnTriggerValue, "method 'onAltCloseOnTriggerButtonClicked'");
        viewAltCloseOnTriggerValue = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAltCloseOnTriggerButtonClicked();
            }
        });
        // Best bid/offer has only the copy pair wired here, both members calling
        // onBestBidOfferButtonClicked. The alt best bid/offer fields were bound above without any
        // listener.
        view = Utils.findRequiredView(source, R.id.copyBestBidOfferView, "method 'onBestBidOfferButtonClicked'");
        viewCopyBestBidOfferView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBestBidOfferButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.copyBestBidOfferValue, "method 'onBestBidOfferButtonClicked'");
        viewCopyBestBidOfferValue = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBestBidOfferButtonClicked();
            }
        });
        // Post-only follows the copy/alt split: onPostOnlyButtonClicked for the copy pair and
        // onAltPostOnlyButtonClicked for the alt pair.
        view = Utils.findRequiredView(source, R.id.copyPostOnlyLabel, "method 'onPostOnlyButtonClicked'");
        viewCopyPostOnlyLabel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPostOnlyButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.copyPostOnlyValue, "method 'onPostOnlyButtonClicked'");
        viewCopyPostOnlyValue = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPostOnlyButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.altPostOnlyView, "method 'onAltPostOnlyButtonClicked'");
        viewAltPostOnlyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAltPostOnlyButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.altPostOnlyValue, "method 'onAltPostOnlyButtonClicked'");
        viewAltPostOnlyValue = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAltPostOnlyButtonClicked();
            }
        });
        // Reduce-only follows the same split: onReduceOnlyButtonClicked for the copy pair and
        // onAltReduceOnlyButtonClicked for the alt pair.
        view = Utils.findRequiredView(source, R.id.copyReduceOnlyLabel, "method 'onReduceOnlyButtonClicked'");
        viewCopyReduceOnlyLabel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onReduceOnlyButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.copyReduceOnlyValue, "method 'onReduceOnlyButtonClicked'");
        viewCopyReduceOnlyValue = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onReduceOnlyButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.altReduceOnlyView, "method 'onAltReduceOnlyButtonClicked'");
        viewAltReduceOnlyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAltReduceOnlyButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.altReduceOnlyValue, "method 'onAltReduceOnlyButtonClicked'");
        viewAltReduceOnlyValue = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAltReduceOnlyButtonClicked();
            }
        });
        // Close follows the same split: onCloseButtonClicked for the copy pair and
        // onAltCloseButtonClicked for the alt pair. This is the last listener; the constructor
        // ends after it.
        view = Utils.findRequiredView(source, R.id.copyCloseLabel, "method 'onCloseButtonClicked'");
        viewCopyCloseLabel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCloseButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.copyCloseValue, "method 'onCloseButtonClicked'");
        viewCopyCloseValue = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCloseButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.altCloseView, "method 'onAltCloseButtonClicked'");
        viewAltCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAltCloseButtonClicked();
            }
        });
        // Last listener view; viewAltCloseValue is also the last field that unbind() clears.
        view = Utils.findRequiredView(source, R.id.altCloseValue, "method 'onAltCloseButtonClicked'");
        viewAltCloseValue = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAltCloseButtonClicked();
            }
        });
    }

    /**
     * Undoes the constructor in two phases. It first nulls every fragment field the constructor
     * assigned, then detaches every stored listener and drops each view* reference. It must be
     * called at most once per binding.
     */
    @Override
    public void unbind() {
        // Read into a local first, because the field is cleared on the next lines but the fragment
        // is still needed to null its fields.
        SellRDFragment target = this.target;
        // A second call throws instead of doing nothing, so a caller must not unbind the same
        // binding twice, for example from two lifecycle callbacks.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before any field work. From here on this binding no longer keeps the fragment
        // reachable, and any later call fails the check above.
        this.target = null;

        // Nulls the fragment's fields in name order. This includes the fields filled in the
        // listener section, such as mAskView, mChartIcon and mDismissKeyboardView. Fragment code
        // that reads any of these after unbind() gets null.
        target.mAltBestBidOfferLabel = null;
        target.mAltBestBidOfferValue = null;
        target.mAltBestBidOfferView = null;
        target.mAltCloseOnTriggerLabel = null;
        target.mAltCloseOnTriggerValue = null;
        target.mAltCloseOnTriggerView = null;
        target.mAltCloseValue = null;
        target.mAltCloseView = null;
        target.mAltHiddenLabel = null;
        target.mAltHiddenValue = null;
        target.mAltHiddenView = null;
        target.mAltOptionsView = null;
        target.mAltOrderExecutionType = null;
        target.mAltOrderExecutionTypeView = null;
        target.mAltPostOnlyLabel = null;
        target.mAltPostOnlyValue = null;
        target.mAltPostOnlyView = null;
        target.mAltReduceOnlyLabel = null;
        target.mAltReduceOnlyValue = null;
        target.mAltReduceOnlyView = null;
        target.mAltTriggerTypeSpinner = null;
        target.mAltTriggerTypeView = null;
        target.mAmountValue = null;
        target.mAskFiatValue = null;
        // mAskValue and mAskView were set together with their listeners but are cleared here with
        // the other fields. Their listeners are removed later through viewAskValue and
        // viewAskView.
        target.mAskValue = null;
        target.mAskView = null;
        target.mBestBidOfferValue = null;
        target.mBestBidOfferView = null;
        target.mBidFiatValue = null;
        target.mBidValue = null;
        target.mBidView = null;
        target.mBottomView = null;
        target.mBrokerOrderInfoContainerView = null;
        target.mCenterOptionsContainerView = null;
        target.mChartCandleButton = null;
        target.mChartContainer = null;
        target.mChartDepthButton = null;
        target.mChartDetailInfoChangePerValue = null;
        target.mChartDetailInfoCloseValue = null;
        target.mChartDetailInfoDateValue = null;
        target.mChartDetailInfoHighValue = null;
        target.mChartDetailInfoLowValue = null;
        target.mChartDetailInfoOpenValue = null;
        target.mChartDetailInfoVolumeValue = null;
        target.mChartFullScreenButton = null;
        target.mChartFullScreenButtonContainer = null;
        // mChartIcon and mChartIntervalButton are nulled here, while the same views are still held
        // in viewChartIcon and viewChartIntervalButton for the listener phase.
        target.mChartIcon = null;
        target.mChartIntervalButton = null;
        target.mChartIntervalButtonContainer = null;
        target.mChartLineButton = null;
        target.mChartLoadingImage = null;
        target.mChartLoadingView = null;
        target.mChartOpenTradesButtonContainer = null;
        target.mChartOrderBookButtonContainer = null;
        target.mChartOrdersButton = null;
        target.mChartOrdersRootLayoutSell = null;
        target.mCloseOnTriggerValue = null;
        target.mCloseOnTriggerView = null;
        target.mCloseValue = null;
        target.mCloseView = null;
        target.mCoinEditText = null;
        target.mCostContainer = null;
        target.mCostValue = null;
        target.mCreateIndicatorContainer = null;
        target.mCreateIndicatorTitle = null;
        target.mCreateIndicatorView = null;
        target.mCrossTypeButton = null;
        target.mCurrency = null;
        target.mCurrencyIcon = null;
        target.mCurrentMarketBalance = null;
        target.mDepthContainer = null;
        target.mDisablePriceView = null;
        target.mDisableUnitsView = null;
        target.mDisableView = null;
        target.mDismissKeyboardView = null;
        target.mEnableMarginIsoLoadingImage = null;
        target.mEnableMarginIsoLoadingView = null;
        target.mEnableMarginIsoMarketButton = null;
        target.mEnhancedChartDetailInfoContainer = null;
        target.mEnhancedChartViewContainer = null;
        target.mFeeLabel = null;
        target.mFullScreenChartLoadingView = null;
        target.mFuturesPricesValue = null;
        target.mHedgeTypeButton = null;
        target.mHiddenValue = null;
        target.mHiddenView = null;
        target.mIndexPriceValue = null;
        target.mIndicatorsChart = null;
        target.mIsolatedTypeButton = null;
        target.mLastFiatValue = null;
        target.mLastValue = null;
        target.mLastView = null;
        target.mLeverageRadio0 = null;
        target.mLeverageRadio1 = null;
        target.mLeverageRadio2 = null;
        target.mLeverageRadio3 = null;
        target.mLeverageRadio4 = null;
        target.mLeverageRadio5 = null;
        target.mLeverageRadio6 = null;
        target.mLeverageRadio7 = null;
        target.mLeverageRadio8 = null;
        target.mLeverageRadioGroup = null;
        target.mLeverageSpinner = null;
        target.mLeverageUpdateValue = null;
        target.mLeverageValue = null;
        target.mLeverageValueView = null;
        target.mLeverageView = null;
        target.mMainIndicatorsValuesContainer = null;
        target.mMainIndicatorsValuesView = null;
        target.mMainSrollView = null;
        target.mMarginTypeButton = null;
        target.mMarginTypeView = null;
        target.mMarkPriceValue = null;
        target.mMarketSpinner = null;
        target.mMarketTitle = null;
        target.mNormalMarketView = null;
        target.mOneSidedTypeButton = null;
        target.mOpenTradesContainer = null;
        target.mOpenTradesRecyclerView = null;
        target.mOptionsView = null;
        target.mOrderBookChart = null;
        target.mOrderExecutionType = null;
        target.mOrderInfoContainerView = null;
        target.mOrderStateSpinner = null;
        target.mOrderTypeInfo = null;
        target.mOrderTypeSpinner = null;
        target.mOrderTypeView = null;
        target.mOrderbookContainer = null;
        target.mOrdersContainer = null;
        target.mPositionModeButton = null;
        target.mPositionModeView = null;
        target.mPostOnlyLabel = null;
        target.mPostOnlyValue = null;
        target.mPostOnlyView = null;
        target.mPriceCurrencyLabel = null;
        target.mPriceLabel = null;
        target.mPriceSignLabel = null;
        target.mPriceValue = null;
        target.mPriceView = null;
        target.mProgressLoadCoin = null;
        target.mReduceOnlyValue = null;
        target.mReduceOnlyView = null;
        target.mSaveCreateIndicatorViewButton = null;
        target.mSeekBar = null;
        target.mSeekBarAux = null;
        target.mSeekBarAux2 = null;
        target.mSeekBarContainer = null;
        target.mSeekBarStep1Button = null;
        target.mSeekBarStep2Button = null;
        target.mSeekBarStep3Button = null;
        target.mSeekBarStep4Button = null;
        target.mSeekBarStep5Button = null;
        target.mSelectCoinSpinner = null;
        target.mSelectMarketView = null;
        target.mSellButton = null;
        target.mSellInfoLabel = null;
        target.mSellInfoSeeOrdersLabel = null;
        target.mSellInfoView = null;
        target.mSellView = null;
        target.mShowChooseIndicatorsViewButtonContainer = null;
        target.mStopPriceCurrencyLabel = null;
        target.mStopPriceSignLabel = null;
        target.mStopPriceValue = null;
        target.mStopPriceView = null;
        target.mSubIndicatorValue = null;
        target.mSubIndicators2Chart = null;
        target.mSubIndicators2ChartContainer = null;
        target.mSubIndicators2ValuesContainer = null;
        target.mSubIndicators2ValuesView = null;
        target.mSubIndicatorsChart = null;
        target.mSubIndicatorsChartContainer = null;
        target.mTotalFiatContainer = null;
        target.mTotalFiatValue = null;
        target.mTotalMarginContainer = null;
        target.mTotalMarginValue = null;
        target.mTotalPercentageLabel = null;
        target.mTotalValue = null;
        target.mTotalView = null;
        target.mTradingMarketTitle = null;
        target.mTrailingOffsetPriceValue = null;
        target.mTrailingOffsetPriceView = null;
        target.mTrailingOffsetSymbol = null;
        target.mTrailingStopOffsetSign = null;
        target.mTrailingStopOffsetValue = null;
        target.mTrailingStopOffsetView = null;
        target.mTriggerPriceCurrencyLabel = null;
        target.mTriggerPriceSignLabel = null;
        target.mTriggerPriceValue = null;
        target.mTriggerPriceView = null;
        target.mTriggerTypeInfo = null;
        target.mTriggerTypeSpinner = null;
        target.mTriggerTypeView = null;
        target.mUnitsArrow = null;
        target.mUnitsCurencyLabel = null;
        target.mUnitsSpinner = null;
        target.mUnitsValue = null;
        target.mUnitsView = null;
        target.mUpdateIndicatorsView = null;
        target.mUpdateIndicatorsViewContainer = null;
        target.mUpdateLeverageLoadingView = null;
        target.mUpdateLeverageView = null;
        target.mUpdateMarginMarket = null;
        target.mUpdateMarginTypeLoadingImage = null;
        target.mUpdateMarginTypeLoadingView = null;
        target.mUpdateMarginTypeView = null;
        target.mUpdateOptionsView = null;
        target.mUpdatePositionModeLoadingImage = null;
        target.mUpdatePositionModeLoadingView = null;
        target.mUpdatePositionModeView = null;
        target.mUppdateLeverageLoadingImage = null;
        target.mWriteHintLabel = null;

        // Second phase: each stored view loses its listener, which breaks the
        // view-to-listener-to-fragment chain formed by the captured target, and then the stored
        // reference is dropped. Every view* field is non-null here, because the constructor either
        // set all of them or threw before this object existed.
        viewOrderTypeInfo.setOnClickListener(null);
        viewOrderTypeInfo = null;
        viewShowChooseIndicatorsView.setOnClickListener(null);
        viewShowChooseIndicatorsView = null;
        viewShowUpdateOptionsView.setOnClickListener(null);
        viewShowUpdateOptionsView = null;
        viewCloseUpdateOptionsView.setOnClickListener(null);
        viewCloseUpdateOptionsView = null;
        viewCloseUpdateLeverageView.setOnClickListener(null);
        viewCloseUpdateLeverageView = null;
        viewCloseUpdateMarginTypeView.setOnClickListener(null);
        viewCloseUpdateMarginTypeView = null;
        viewCloseUpdatePositionModeView.setOnClickListener(null);
        viewCloseUpdatePositionModeView = null;
        viewPositionModeView.setOnClickListener(null);
        viewPositionModeView = null;
        viewMarginTypeView.setOnClickListener(null);
        viewMarginTypeView = null;
        viewCloseUpdateIndicatorsView.setOnClickListener(null);
        viewCloseUpdateIndicatorsView = null;
        viewCloseForceCreateIndicatorsView.setOnClickListener(null);
        viewCloseForceCreateIndicatorsView = null;
        viewCloseSellInfo.setOnClickListener(null);
        viewCloseSellInfo = null;
        viewChartFullScreenButton.setOnClickListener(null);
        viewChartFullScreenButton = null;
        viewChartDepthTitleContainer.setOnClickListener(null);
        viewChartDepthTitleContainer = null;
        // viewChartIcon still holds the view even though mChartIcon was nulled above, which is why
        // the view* copies are kept.
        viewChartIcon.setOnClickListener(null);
        viewChartIcon = null;
        viewChartCandleTitleContainer.setOnClickListener(null);
        viewChartCandleTitleContainer = null;
        viewMarketContainerView.setOnClickListener(null);
        viewMarketContainerView = null;
        viewChartIntervalButton.setOnClickListener(null);
        viewChartIntervalButton = null;
        viewChartLineTitleContainer.setOnClickListener(null);
        viewChartLineTitleContainer = null;
        viewChartOpenTradesButton.setOnClickListener(null);
        viewChartOpenTradesButton = null;
        viewChartOrderBookButton.setOnClickListener(null);
        viewChartOrderBookButton = null;
        viewChartOrdersTitleContainer.setOnClickListener(null);
        viewChartOrdersTitleContainer = null;
        viewOrderTypePriceDecView.setOnClickListener(null);
        viewOrderTypePriceDecView = null;
        viewOrderTypePriceAddView.setOnClickListener(null);
        viewOrderTypePriceAddView = null;
        viewDismissKeyboardView.setOnClickListener(null);
        viewDismissKeyboardView = null;
        viewAskView.setOnClickListener(null);
        viewAskView = null;
        viewAskValue.setOnClickListener(null);
        viewAskValue = null;
        viewBidView.setOnClickListener(null);
        viewBidView = null;
        viewBidValue.setOnClickListener(null);
        viewBidValue = null;
        viewLastView.setOnClickListener(null);
        viewLastView = null;
        viewLastValue.setOnClickListener(null);
        viewLastValue = null;
        viewMarkPriceView.setOnClickListener(null);
        viewMarkPriceView = null;
        viewMarkPriceValue.setOnClickListener(null);
        viewMarkPriceValue = null;
        viewIndexPriceView.setOnClickListener(null);
        viewIndexPriceView = null;
        viewIndexPriceValue.setOnClickListener(null);
        viewIndexPriceValue = null;
        viewEnableMarginIsoMarketButton.setOnClickListener(null);
        viewEnableMarginIsoMarketButton = null;
        viewUnitsContainerView.setOnClickListener(null);
        viewUnitsContainerView = null;
        viewSeeOrders.setOnClickListener(null);
        viewSeeOrders = null;
        viewCoinIcon.setOnClickListener(null);
        viewCoinIcon = null;
        // Removing this listener stops a late tap on the submit view from calling
        // onSellButtonClicked on a fragment whose view fields are now null.
        viewButtonSubmit2.setOnClickListener(null);
        viewButtonSubmit2 = null;
        viewLeverageValueView.setOnClickListener(null);
        viewLeverageValueView = null;
        viewLeverageValue.setOnClickListener(null);
        viewLeverageValue = null;
        viewSaveUpdateLeverageView.setOnClickListener(null);
        viewSaveUpdateLeverageView = null;
        viewSaveUpdateMarginTypeView.setOnClickListener(null);
        viewSaveUpdateMarginTypeView = null;
        viewSaveUpdatePositionModeView.setOnClickListener(null);
        viewSaveUpdatePositionModeView = null;
        viewCrossTypeView.setOnClickListener(null);
        viewCrossTypeView = null;
        viewCrossTypeViewLabel.setOnClickListener(null);
        viewCrossTypeViewLabel = null;
        viewIsolatedTypeView.setOnClickListener(null);
        viewIsolatedTypeView = null;
        viewIsolatedTypeViewLabel.setOnClickListener(null);
        viewIsolatedTypeViewLabel = null;
        viewHedgeTypeView.setOnClickListener(null);
        viewHedgeTypeView = null;
        viewHedgeTypeViewLabel.setOnClickListener(null);
        viewHedgeTypeViewLabel = null;
        viewOneSidedTypeView.setOnClickListener(null);
        viewOneSidedTypeView = null;
        viewOneSidedTypeViewLabel.setOnClickListener(null);
        viewOneSidedTypeViewLabel = null;
        viewCopyHiddenLabel.setOnClickListener(null);
        viewCopyHiddenLabel = null;
        viewCopyHiddenValue.setOnClickListener(null);
        viewCopyHiddenValue = null;
        viewAltHiddenView.setOnClickListener(null);
        viewAltHiddenView = null;
        viewAltHiddenValue.setOnClickListener(null);
        viewAltHiddenValue = null;
        viewCopyCloseOnTriggerLabel.setOnClickListener(null);
        viewCopyCloseOnTriggerLabel = null;
        viewCopyCloseOnTriggerValue.setOnClickListener(null);
        viewCopyCloseOnTriggerValue = null;
        viewAltCloseOnTriggerView.setOnClickListener(null);
        viewAltCloseOnTriggerView = null;
        viewAltCloseOnTriggerValue.setOnClickListener(null);
        viewAltCloseOnTriggerValue = null;
        viewCopyBestBidOfferView.setOnClickListener(null);
        viewCopyBestBidOfferView = null;
        viewCopyBestBidOfferValue.setOnClickListener(null);
        viewCopyBestBidOfferValue = null;
        viewCopyPostOnlyLabel.setOnClickListener(null);
        viewCopyPostOnlyLabel = null;
        viewCopyPostOnlyValue.setOnClickListener(null);
        viewCopyPostOnlyValue = null;
        viewAltPostOnlyView.setOnClickListener(null);
        viewAltPostOnlyView = null;
        viewAltPostOnlyValue.setOnClickListener(null);
        viewAltPostOnlyValue = null;
        viewCopyReduceOnlyLabel.setOnClickListener(null);
        viewCopyReduceOnlyLabel = null;
        viewCopyReduceOnlyValue.setOnClickListener(null);
        viewCopyReduceOnlyValue = null;
        viewAltReduceOnlyView.setOnClickListener(null);
        viewAltReduceOnlyView = null;
        viewAltReduceOnlyValue.setOnClickListener(null);
        viewAltReduceOnlyValue = null;
        viewCopyCloseLabel.setOnClickListener(null);
        viewCopyCloseLabel = null;
        viewCopyCloseValue.setOnClickListener(null);
        viewCopyCloseValue = null;
        viewAltCloseView.setOnClickListener(null);
        viewAltCloseView = null;
        // Last listener cleared. After this the binding holds no view and no fragment, and only
        // the null target remains to reject another unbind().
        viewAltCloseValue.setOnClickListener(null);
        viewAltCloseValue = null;
    }
}

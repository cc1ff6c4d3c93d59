package com.zalvelio.forbittrex.modules.trading.presentation.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import app.ui.base.ViewFragment;
import app.chart.indicator2.Indicator;
import app.exchange.model.Candle;
import app.chart.trade.listener.ExtendedChartCallbacks;
import app.orders.presenter.OrderFormPresenter;
import app.chart.style.DialogHelper;
import app.chart.style.IndicatorChartHelper;
import app.chart.style.OrderViews;
import app.chart.style.ReduceMode;
import app.chart.style.AppUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.zalvelio.forbittrex.modules.main.presentation.ui.activity.MainRDActivity;
import com.profittrading.forbinanceus.R;
import java.util.ArrayList;

/**
 * Sell order screen: forwards menu, spinner and dialog actions to the presenter and applies the
 * presenter's updates to the views and charts. Most setters skip their work when the view is not
 * bound.
 */
public class SellRDFragment extends ViewFragment implements ExtendedChartCallbacks {

    @BindView(R.id.selectCoinText) EditText mCoinEditText;

    @BindView(R.id.lastValue) TextView mLastValue;
    @BindView(R.id.lastFiatValue) TextView mLastFiatValue;
    @BindView(R.id.bidValue) TextView mBidValue;
    @BindView(R.id.bidFiatValue) TextView mBidFiatValue;
    @BindView(R.id.askValue) TextView mAskValue;
    @BindView(R.id.askFiatValue) TextView mAskFiatValue;

    @BindView(R.id.hedgeTypeButton) View mHedgeTypeButton;
    @BindView(R.id.oneSidedTypeButton) TextView mOneSidedTypeButton;

    @BindView(R.id.marginIsoErrorLoading) View mEnableMarginIsoLoadingView;
    @BindView(R.id.marginIsoErrorLoadingImage) ProgressBar mEnableMarginIsoLoadingImage;
    @BindView(R.id.marginIsoMarketButton) TextView mEnableMarginIsoMarketButton;

    @BindView(R.id.mainIndicatorsValuesScrollView) HorizontalScrollView mMainIndicatorsValuesContainer;
    @BindView(R.id.mainIndicatorsValues) ViewGroup mMainIndicatorsValuesView;
    @BindView(R.id.subIndicatorsChartContainer) ViewGroup mSubIndicatorsChartContainer;

    @BindView(R.id.disableUnits) View mDisableUnitsView;

    @BindView(R.id.saveButtom2Sell) View mDismissKeyboardView;
    @BindView(R.id.costContainer) ViewGroup mCostContainer;

    @BindView(R.id.orderTypeSpinner) AppCompatSpinner mOrderTypeSpinner;
    @BindView(R.id.orderTypeView) View mOrderTypeView;
    @BindView(R.id.amountValue) TextView mAmountValue;
    @BindView(R.id.bestBidOfferView2) View mBestBidOfferView;
    @BindView(R.id.altBestBidOfferView) View mAltBestBidOfferView;

    @BindView(R.id.close) View mCloseView;
    @BindView(R.id.altCloseView) View mAltCloseView;
    @BindView(R.id.unitsValue) EditText mUnitsValue;
    @BindView(R.id.triggerTypeSpinner) AppCompatSpinner mTriggerTypeSpinner;
    @BindView(R.id.triggerTypeView) View mTriggerTypeView;
    @BindView(R.id.triggerPriceValue) EditText mTriggerPriceValue;
    @BindView(R.id.stopPriceValue) EditText mStopPriceValue;
    @BindView(R.id.trailingOffsetPercentValue) EditText mTrailingOffsetPriceValue;
    @BindView(R.id.priceValue) EditText mPriceValue;
    @BindView(R.id.totalFiatValue) TextView mTotalFiatValue;
    @BindView(R.id.totalValue) EditText mTotalValue;

    @BindView(R.id.sellInfoLabel) TextView mSellInfoLabel;
    @BindView(R.id.orderStateSpinner) Spinner mOrderStateSpinner;
    @BindView(R.id.chartOrdersRootLayoutSell) FrameLayout mChartOrdersRootLayoutSell;
    @BindView(R.id.brokerOrderInfoContainer) ViewGroup mBrokerOrderInfoContainerView;

    @BindView(R.id.markPriceValue) TextView mMarkPriceValue;
    @BindView(R.id.indexPriceValue) TextView mIndexPriceValue;

    @BindView(R.id.disablePrice) View mDisablePriceView;
    @BindView(R.id.leverageView) View mLeverageView;

    @BindView(R.id.updateOptions) View mUpdateOptionsView;

    @BindView(R.id.mChartFullScreenButton) ImageView mChartFullScreenButton;
    @BindView(R.id.mFullScreenChartLoadingView) ProgressBar mFullScreenChartLoadingView;

    @BindView(R.id.mSubIndicators2Chart) CombinedChart mSubIndicators2Chart;
    CombinedData subIndicators2Data;
    CombinedData subIndicatorsData;
    CombinedData combinedData;

    ViewGroup bottomContainer;

    ViewGroup brokerOrderInfoView;

    @BindView(R.id.updateLeverageView) ViewGroup mUpdateLeverageView;
    @BindView(R.id.updatePositionModeView) ViewGroup mUpdatePositionModeView;

    private boolean initialized;
    private boolean smallDevice;
    private int pageIndex;
    private float pendingPercentage;
    private int candleCount;
    private ReduceMode reduceMode;
    private MainRDActivity activity;

    private OrderFormPresenter presenter;
    Fragment childFragment;
    String currentCoin;
    String currentMarket;
    String currentMarket2;

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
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
        presenter.stopOrderUpdates();
    }

    @Override
    public void onOrderCompleted() {

    }

    @Override
    public void showMarginIsoLoading() {
        // Only the container is null-checked, so the progress image must be bound whenever the
        // container is.
        if (mEnableMarginIsoLoadingView != null) {
            mEnableMarginIsoLoadingView.setVisibility(View.VISIBLE);
            mEnableMarginIsoLoadingImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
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

    /**
     * Shows a two-button dialog. Only the see-more action reaches the presenter.
     */
    @Override
    public void showAlert3(String s) {
        String attention, accept, seeMore;
        attention = context.getString(R.string.attention);
        accept = context.getString(R.string.accept);
        seeMore = context.getString(R.string.see_more);
        DialogHelper.showCustomDialog(context, attention, s, accept, seeMore, new MaterialDialog.SingleButtonCallback() {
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

    /**
     * Safe to call from a background thread because the update is posted to the UI thread. Any
     * formatting failure is ignored and leaves the previous text in place.
     */
    @Override
    public void setTotalFiatValue(double totalFiatValue, String currency) {
        final double ftotalFiatValue = totalFiatValue;
        final String fcurrency = currency;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mTotalFiatValue != null) {
                        // Formatted to 2 decimals, followed by a space and the currency code.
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
        if (mChartOrdersRootLayoutSell == null) {
            return;
        }

        if (mOrderStateSpinner != null) {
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
            // A failure here only loses the themed popup background. The spinner itself is already
            // set up and keeps working.
            try {
                Drawable popupBackground = getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult);
                androidx.core.graphics.drawable.DrawableCompat.setTint(popupBackground, AppUtils.resolveThemeColor(context, R.attr.backgroundPrimaryColor));
                mOrderStateSpinner.setPopupBackgroundDrawable(popupBackground);
            }
            catch (Exception e) {}
        }

        // Reuse check: when the same key, side and region were last shown, the existing child is
        // refreshed in place instead of being replaced. The values compared are the ones recorded
        // below after the last replacement.
        if (childFragment != null && instrumentId.equalsIgnoreCase(currentCoin) && currentMarket.equalsIgnoreCase(side) && currentMarket2.equalsIgnoreCase(region)) {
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
        // Only these three keys produce a child. Any other or null key leaves the current child
        // and the recorded state untouched.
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

        Bundle args1 = new Bundle();
        // Hands the child the flag that rc stored, so it starts in the same paused or resumed
        // state as this screen.
        args1.putBoolean("isHidden", initialized);
        args1.putBoolean("isReduced", true);
        args1.putString("tradingMarket", side);
        args1.putString("market", region);
        newFragment.setArguments(args1);
        try {
            androidx.fragment.app.FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            // The class name is used as the tag, so there is at most one tag per child kind in
            // this container.
            transaction.replace(R.id.chartOrdersRootLayoutSell, newFragment, newFragment.getClass().getName());
            transaction.commit();
        }
        catch (Exception e) {}

        // Recorded after the transaction attempt. The next call with the same arguments will then
        // only refresh the child.
        childFragment = newFragment;
        currentCoin = instrumentId;
        currentMarket = side;
        currentMarket2 = region;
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
        // Guarded by the scroll container, but it also empties the inner values view, so both must
        // be bound together.
        if (mMainIndicatorsValuesContainer != null) {
            mMainIndicatorsValuesView.removeAllViews();
            mMainIndicatorsValuesContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the adapter and listener on every call. Positions reported to the presenter index
     * into this orderTypes list.
     */
    @Override
    public void setOrderTypes(ArrayList<String> orderTypes, int selectedIndex) {
        if (mOrderTypeSpinner == null) {
            return;
        }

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
        // Same themed popup background as the order-tab spinner. A failure is ignored.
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
        // Not null-checked, so call only while the view is bound.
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
        if (mSubIndicators2Chart == null) {
            return;
        }

        // Refreshes the indicator values on the existing data without resetting tracking, draw
        // order or viewport. Use this path for tick updates so the user's zoom and scroll are
        // kept.
        if (updateMainValue) {
            IndicatorChartHelper.updateIndicatorData(context, subIndicators2Data, "", indicators, true);
            mSubIndicators2Chart.notifyDataSetChanged();
            mSubIndicators2Chart.invalidate();
        }
        else {
            boolean centerViewTo = false;
            mSubIndicators2Chart.resetTracking();
            mSubIndicators2Chart.setDrawOrder(new CombinedChart.DrawOrder[]{CombinedChart.DrawOrder.CANDLE, CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.SCATTER});
            if (candles != null && !candles.isEmpty()) {
                // A fresh CombinedData has no line data, so this branch runs on the first load and
                // again after clearForm swaps in new data objects. Axis limits, zoom and centring
                // are set up only here.
                if (subIndicators2Data.getLineData() == null) {
                    centerViewTo = true;
                    AxisBase xAxis = mSubIndicators2Chart.getXAxis();
                    xAxis.setGranularity(1f);
                    xAxis.setAxisMinimum(0);
                    // Leaves seven empty slots past the last candle. For example, 100 candles give
                    // an x range of 0 to 107.
                    xAxis.setAxisMaximum(candles.size() + 7);
                    mSubIndicators2Chart.setVisibleXRangeMinimum(60f);

                    // Indicators - Auto scale for custom indicator values
                    mSubIndicators2Chart.setAutoScaleMinMaxEnabled(true);

                    // Zooms 5x on x only. The 60-entry minimum above keeps later pinches from
                    // showing fewer than 60 candles.
                    mSubIndicators2Chart.zoom(5f, 0, 0, 0);
                }

                IndicatorChartHelper.updateIndicatorData(context, subIndicators2Data, "", indicators, false);

                mSubIndicators2Chart.setData(subIndicators2Data);
                if (centerViewTo) {
                    // Centres on the newest candle index, so the first view shows the latest data.
                    mSubIndicators2Chart.centerViewTo(candles.size(), 60, YAxis.AxisDependency.LEFT);
                    mSubIndicators2Chart.invalidate();
                }
                else {
                    mSubIndicators2Chart.invalidate();
                }
            }
            else {
                // An empty or null candle list clears the sub-indicators instead of drawing an
                // empty chart.
                clearSubIndicators();
            }
        }
    }

    @Override
    public void hideOrderInfoPanel() {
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
        // The full-screen button is assumed to be bound whenever the loading view is.
        if (mFullScreenChartLoadingView != null) {
            mFullScreenChartLoadingView.setVisibility(View.GONE);
            mChartFullScreenButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Call only while the view is bound, because these fields are used without null checks. This
     * resets every input and quote to its placeholder and drops all chart data.
     */
    @Override
    public void clearForm(String currency) {
        mSellInfoLabel.setText(context.getString(R.string.no_sell_orders_created_text));
        mUnitsValue.setText("");
        mTriggerPriceValue.setText("");
        mStopPriceValue.setText("");
        mTrailingOffsetPriceValue.setText("");
        mTrailingOffsetPriceValue.setText("");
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
        // Each old data object is emptied before being replaced. The chart can still hold the old
        // instance from setData, and the next updateChart sees empty line data and redoes the axis
        // setup.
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
        refreshTrades();
    }

    @Override
    public void animateOrderInfoOut() {
        if (brokerOrderInfoView != null) {
            // Slides the panel down by its own height while fading it out.
            brokerOrderInfoView.animate().translationY(brokerOrderInfoView.getHeight()).alpha(0f).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    // Rechecked here because the reference may have been cleared while the
                    // animation ran.
                    if (brokerOrderInfoView != null) {
                        brokerOrderInfoView.setVisibility(View.GONE);
                    }

                    if (mBrokerOrderInfoContainerView != null) {
                        mBrokerOrderInfoContainerView.removeAllViews();
                    }

                    // Clearing the reference makes hideOrderInfoPanel and later calls to this
                    // method no-ops until a new panel is attached.
                    brokerOrderInfoView = null;
                }
            });
        }
    }

    @Override
    public void adjustOrderTypeMargin() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mOrderTypeView.getLayoutParams();
        // The 37 is passed to setMargins, which takes raw pixels, so the gap varies with screen
        // density. The cast requires the view's parent to be a RelativeLayout.
        params.setMargins(params.leftMargin, 37, params.rightMargin, params.bottomMargin);
        mOrderTypeView.setLayoutParams(params);
        mLeverageView.setVisibility(View.GONE);
    }

    /**
     * A null or unrecognised mode keeps the current button selection but still shows the view.
     */
    @Override
    public void setPositionMode2(String positionModePrev) {
        if (mUpdatePositionModeView != null) {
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
        // The spinner is hidden with its wrapper so it cannot be reached through another parent.
        if (mTriggerTypeView != null) {
            mTriggerTypeView.setVisibility(View.GONE);
            mTriggerTypeSpinner.setVisibility(View.GONE);
        }
    }
}

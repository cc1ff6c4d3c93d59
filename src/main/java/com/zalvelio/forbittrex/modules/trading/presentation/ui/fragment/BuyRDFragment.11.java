package com.zalvelio.forbittrex.modules.trading.presentation.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import app.chart.indicator2.Indicator;
import app.exchange.model.Candle;
import app.chart.style.ReduceMode;
import app.chart.style.DialogHelper;
import app.chart.style.OrderViews;
import app.chart.style.AppUtils;
import app.chart.style.IndicatorChartHelper;
import app.ui.base.ViewFragment;
import app.client.core.modules.trading.presentation.view.BuyView;
import app.orders.presenter.OrderTicketPresenter;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.zalvelio.forbittrex.modules.main.presentation.ui.activity.MainRDActivity;
import com.zalvelio.forbittrex.modules.utils.widget.CustomSelectableSpinner;
import com.profittrading.forbinanceus.R;
import java.util.ArrayList;

/**
 * Order-ticket screen implementing BuyView. Bound views are null-checked in most methods, so those
 * calls do nothing when a view is not bound. resetForm, showDismissKeyboard and
 * adjustOrderTypeLayout have no such checks and need the views in place.
 */
public class BuyRDFragment extends ViewFragment implements BuyView {

    private OrderTicketPresenter presenter;

    CombinedData indicatorsData;
    CombinedData buyChartData;
    CombinedData mSubIndicators2ChartData;


    @BindView(R.id.mainIndicatorsValuesContainer)
    HorizontalScrollView mMainIndicatorsValuesContainer;
    @BindView(R.id.mainIndicatorsValuesView)
    ViewGroup mMainIndicatorsValuesView;
    @BindView(R.id.orderTypeView)
    View mOrderTypeView;
    @BindView(R.id.closeView)
    View mCloseView;
    @BindView(R.id.altCloseView)
    View mAltCloseView;
    @BindView(R.id.orderTypeSpinner)
    AppCompatSpinner mOrderTypeSpinner;
    @BindView(R.id.triggerTypeSpinner)
    AppCompatSpinner mTriggerTypeSpinner;
    @BindView(R.id.triggerTypeView)
    View mTriggerTypeView;
    @BindView(R.id.orderStateSpinner)
    Spinner mOrderStateSpinner;

    @BindView(R.id.leverageView)
    View mLeverageView;

    @BindView(R.id.dismissKeyboardView)
    View mDismissKeyboardView;
    @BindView(R.id.costContainer)
    ViewGroup mCostContainer;
    @BindView(R.id.totalContainerView)
    View mTotalContainerView;
    @BindView(R.id.enableMarginIsoMarketButton)
    TextView mEnableMarginIsoMarketButton;
    @BindView(R.id.updatePositionModeView)
    ViewGroup mUpdatePositionModeView;
    @BindView(R.id.hedgeTypeButton)
    View mHedgeTypeButton;
    @BindView(R.id.oneSidedTypeButton)
    TextView mOneSidedTypeButton;
    @BindView(R.id.updateLeverageView)
    ViewGroup mUpdateLeverageView;
    @BindView(R.id.buyInfoView)
    ViewGroup mBuyInfoView;
    @BindView(R.id.buyInfoLabel)
    TextView mBuyInfoLabel;
    @BindView(R.id.buyButton)
    Button mBuyButton;
    @BindView(R.id.unitsValue)
    EditText mUnitsValue;
    @BindView(R.id.triggerPriceValue)
    EditText mTriggerPriceValue;
    @BindView(R.id.stopPriceValue)
    EditText mStopPriceValue;
    @BindView(R.id.trailingOffsetPriceValue)
    EditText mTrailingOffsetPriceValue;
    @BindView(R.id.trailingStopOffsetValue)
    EditText mTrailingStopOffsetValue;
    @BindView(R.id.priceValue)
    EditText mPriceValue;
    @BindView(R.id.totalValue)
    EditText mTotalValue;
    @BindView(R.id.totalSpinner)
    CustomSelectableSpinner mTotalSpinner;
    @BindView(R.id.totalBuyArrow)
    ImageView mTotalBuyArrow;
    @BindView(R.id.disablePriceView)
    View mDisablePriceView;
    @BindView(R.id.disableUnitsView)
    View mDisableUnitsView;
    @BindView(R.id.bidFiatValue)
    TextView mBidFiatValue;
    @BindView(R.id.askFiatValue)
    TextView mAskFiatValue;
    @BindView(R.id.lastFiatValue)
    TextView mLastFiatValue;
    @BindView(R.id.totalFiatValue2)
    TextView mTotalFiatValue;
    @BindView(R.id.blendView)
    ViewGroup mSubIndicatorsChartContainer;
    @BindView(R.id.subIndicators2Chart)
    CombinedChart mSubIndicators2Chart;
    @BindView(R.id.chartOrdersRootLayoutBuy)
    FrameLayout mChartOrdersRootLayoutBuy;
    @BindView(R.id.brokerOrderInfoContainerView)
    ViewGroup mBrokerOrderInfoContainerView;
    @BindView(R.id.updateOptionsView)
    View mUpdateOptionsView;
    @BindView(R.id.fullScreenChartLoadingView)
    ProgressBar mFullScreenChartLoadingView;
    @BindView(R.id.chartFullScreenButton)
    ImageView mChartFullScreenButton;
    @BindView(R.id.buyAmountValue)
    TextView mAmountValue;
    @BindView(R.id.lastBtcValue)
    TextView mLastValue;
    @BindView(R.id.bidBtcValue)
    TextView mBidValue;
    @BindView(R.id.askBtcValue)
    TextView mAskValue;
    @BindView(R.id.markPriceValue)
    TextView mMarkPriceValue;
    @BindView(R.id.indexPriceValue)
    TextView mIndexPriceValue;
    @BindView(R.id.coinEditText)
    EditText mCoinEditText;


    ViewGroup detailsContainer;
    ViewGroup mBrokerOrderInfoView;
    private MainRDActivity activity;
    private boolean isTablet;
    private boolean hidden;
    private float mPriceStep;


    private ReduceMode mOrderFormState;
    private int mSelectedIndex;
    private int mChartIndex;

    /**
     * Identity of the orders child now shown in chartOrdersRootLayoutBuy. showOrdersFragment
     * compares the next request against these four fields to decide between refreshing this child
     * and replacing it.
     */
    Fragment mChildFragment;
    String mCoinName;
    String mMarketName;
    String mMarket;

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

    @Override
    public void showErrorWithDetails(String error) {
        // The accept button only dismisses. "See more" asks the presenter for the error details.
        DialogHelper.showCustomDialog(b0, b0.getString(R.string.attention), error, b0.getString(R.string.accept), b0.getString(R.string.see_more), new MaterialDialog.SingleButtonCallback() {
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

    @Override
    public void showTotalFiat(double fiat, String name) {
        // Posted to the UI thread, so this method may be called from any thread. Formatting errors
        // are swallowed and leave the previous text.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mTotalFiatValue != null) {
                        // Two decimals followed by the currency name, for example 1234.5 and "USD"
                        // show as "1234.50 USD" if the helper pads to the given precision.
                        String value = AppUtils.formatNumberPrecision(fiat, true, false, 2) + " " + name;
                        mTotalFiatValue.setText(value);
                    }
                }catch (Exception e) {
                }
            }
        });

    }

    @Override
    public void showOrdersFragment(ArrayList<String> options, int position, String coinName, String marketName, String market) {
        if (mChartOrdersRootLayoutBuy != null) {

            if (mOrderStateSpinner != null) {
                ArrayAdapter<String> iadapter = new ArrayAdapter<String>(b0, R.layout.spinner_main_item_v2, options);
                iadapter.setDropDownViewResource(R.layout.spinner_v2_layout);
                mOrderStateSpinner.setAdapter(iadapter);
                // The listener is attached before setSelection, so the initial position can also
                // be reported to presenter.selectOrderTab.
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
                // Tinting is best effort. On any failure the spinner keeps its default popup
                // background.
                try {
                    Drawable dropDownBackground = getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult);
                    DrawableCompat.setTint(dropDownBackground, AppUtils.resolveThemeColor(b0, R.attr.backgroundPrimaryColor));
                    mOrderStateSpinner.setPopupBackgroundDrawable(dropDownBackground);
                } catch (Exception e) {
                }
            }

            // Same tab key, trading market and market (case-insensitive) means the existing child
            // is only refreshed. No transaction is made, so its scroll and list state stay.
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
                // coinName works here as a tab key. Any value other than the three below creates
                // no fragment and leaves the cached identity unchanged.
                Fragment fragment = null;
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
                    Bundle bundle = new Bundle();
                    // The child gets this fragment's current hidden flag and both market names as
                    // arguments.
                    bundle.putBoolean("isHidden", hidden);
                    bundle.putBoolean("isReduced", true);
                    bundle.putString("tradingMarket", marketName);
                    bundle.putString("market", market);
                    fragment.setArguments(bundle);
                    try {
                        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.chartOrdersRootLayoutBuy, fragment, fragment.getClass().getName());
                        fragmentTransaction.commit();
                    } catch (Exception e) {
                    }
                    // The cache is updated even if the transaction threw, so a repeat request with
                    // the same keys goes down the refresh branch.
                    mChildFragment = fragment;
                    mCoinName = coinName;
                    mMarketName = marketName;
                    mMarket = market;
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

    @Override
    public void showBuyInfo() {
        if (mBuyInfoView != null) {
            mBuyInfoView.setVisibility(View.VISIBLE);
            mBuyInfoView.setAlpha(0f);
            // Starts one view height below its resting place and fully transparent, then slides up
            // and fades in. For a 120 px view, translationY goes from 120 to 2.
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
            // The total container only takes taps while the spinner and arrow are visible.
            mTotalContainerView.setClickable(true);
        }
    }

    @Override
    public void showAttentionDialog2(String message) {

        DialogHelper.showAcceptCancelDialog(b0, b0.getString(R.string.attention), message, new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                presenter.onAttentionAccepted();
            }
        });
    }

    @Override
    public void clearMainIndicators() {
        if (mMainIndicatorsValuesContainer != null) {
            mMainIndicatorsValuesView.removeAllViews();
            mMainIndicatorsValuesContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void setOrderTypeOptions(ArrayList<String> orderOptions, int selected) {
        if (mOrderTypeSpinner != null) {
            ArrayAdapter<String> iadapter = new ArrayAdapter<String>(b0, R.layout.spinner_order_type_main_item, orderOptions);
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
                DrawableCompat.setTint(dropDownBackground, AppUtils.resolveThemeColor(b0, R.attr.backgroundPrimaryColor));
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Unhandled ids return false so other menu handlers can process them. Every handled id
        // returns true, whether through break or directly.
        switch (item.getItemId()) {
            case R.id.favorites:
                presenter.openFavorites();
                return true;
            case R.id.share:
                presenter.shareApp();
                break;
            case R.id.btc_chart_buy:
                presenter.openMarketPicker();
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

    @Override
    public void updateChart(ArrayList<Candle> candleEntries, ArrayList<Indicator> indicators, boolean isUpdate) {
        if (mSubIndicators2Chart != null) {

            boolean onMove = false;

            // An incremental update changes the existing data in place and leaves the axis range
            // and zoom untouched.
            if (isUpdate) {
                IndicatorChartHelper.updateIndicatorData(b0, mSubIndicators2ChartData, "", indicators, true);
                mSubIndicators2Chart.notifyDataSetChanged(); // let the chart know it's data has changed
                mSubIndicators2Chart.invalidate(); // refresh
            } else {
                mSubIndicators2Chart.resetTracking();
                // Later layers draw over earlier ones, so lines and scatter points sit on top of
                // candles and bars.
                mSubIndicators2Chart.setDrawOrder(new CombinedChart.DrawOrder[]{
                        CombinedChart.DrawOrder.CANDLE, CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.SCATTER
                });


                if (candleEntries != null && !candleEntries.isEmpty()) {

                    // A CombinedData with no line data yet means this is the first full load since
                    // the data object was created. Only then is the viewport set up and centred.
                    // Later full loads keep the user's pan and zoom.
                    if (mSubIndicators2ChartData.getLineData() == null) {
                        onMove = true;

                        XAxis xAxis4 = mSubIndicators2Chart.getXAxis();
                        xAxis4.setGranularity(1f);
                        xAxis4.setAxisMinimum(0f);
                        // Seven empty slots stay to the right of the last candle. For example, 200
                        // candles give an x range of 0 to 207.
                        xAxis4.setAxisMaximum(candleEntries.size() + 7);
                        // At least 60 entries stay visible, and the initial 5x horizontal zoom
                        // starts the chart on a window of recent candles instead of the whole
                        // history.
                        mSubIndicators2Chart.setVisibleXRangeMinimum(60f);
                        mSubIndicators2Chart.setAutoScaleMinMaxEnabled(true);
                        mSubIndicators2Chart.zoom(5f, 0f, 0f, 0f);
                    }

                    IndicatorChartHelper.updateIndicatorData(b0, mSubIndicators2ChartData, "", indicators, false);

                    mSubIndicators2Chart.setData(mSubIndicators2ChartData);
                    if (onMove) {
                        // Centres on the newest candle index, which is only needed after the
                        // first-load setup above.
                        mSubIndicators2Chart.centerViewTo(candleEntries.size(), 60f, YAxis.AxisDependency.LEFT);
                        mSubIndicators2Chart.invalidate(); // refresh
                    } else {
                        mSubIndicators2Chart.invalidate(); // refresh
                    }
                } else {
                    // An empty or null candle list clears this chart instead of drawing indicators
                    // with no x range.
                    clearSubIndicators2Chart();
                }
            }
        }
    }

    @Override
    public void onPause() {
        // Presenter timers stop after the base class has handled the same callback.
        super.onPause();

        presenter.stopTimers();
    }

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

    @Override
    public void hideFullScreenLoading() {
        if (mFullScreenChartLoadingView != null) {
            mFullScreenChartLoadingView.setVisibility(View.GONE);
            // The full-screen button appears only once the loading indicator is gone, so the two
            // never show together.
            mChartFullScreenButton.setVisibility(View.VISIBLE);
        }
    }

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
        // The zero placeholders match the two-decimal format that showTotalFiat writes.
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
        // Each data object is emptied before it is replaced, so a chart still holding the old
        // instance has nothing left to draw. The new instances also have no line data, so the next
        // updateChart goes through the first-load setup again.
        indicatorsData.clearValues();
        indicatorsData = new CombinedData();
        buyChartData.clearValues();
        buyChartData = new CombinedData();
        mSubIndicators2ChartData.clearValues();
        mSubIndicators2ChartData = new CombinedData();
        // Runs after the data objects are replaced, so the charts are cleared against fresh data.
        clearIndicatorsChart();
        clearSubIndicatorsChart();
        clearSubIndicators2Chart();
        clearOrderBookChart();
        resetOpenTrades();
    }

    @Override
    public void setBuyButtonText(String buyText, String buyInfo) {
        if (mBuyButton != null) {
            mBuyButton.setText(buyText);
        }

        // A newline means a two-line label. On API 26 and later, auto-size then caps the text at
        // 17 dip instead of the 22 dip used for one line.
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

    @Override
    public void hideBrokerOrderInfoAnimated() {
        if (mBrokerOrderInfoView != null) {
            // Slides down by the view's own height while fading out. The view is only removed once
            // the animation ends.
            mBrokerOrderInfoView.animate()
                    .translationY(mBrokerOrderInfoView.getHeight())
                    .alpha(0.0f)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // Checked again because the field can be cleared while the animation
                            // runs.
                            if (mBrokerOrderInfoView != null) {
                                mBrokerOrderInfoView.setVisibility(View.GONE);
                            }

                            if (mBrokerOrderInfoContainerView != null) {
                                mBrokerOrderInfoContainerView.removeAllViews();
                            }
                            // Dropping the reference makes hideBrokerOrderInfo and later calls
                            // here skip the old view.
                            mBrokerOrderInfoView = null;
                        }
                    });
        }
    }

    @Override
    public void adjustOrderTypeLayout() {
        RelativeLayout.LayoutParams orderTypeContainerParams = (RelativeLayout.LayoutParams)mOrderTypeView.getLayoutParams();
        // setMargins takes pixels, so the top margin is 37 px regardless of screen density.
        orderTypeContainerParams.setMargins(orderTypeContainerParams.leftMargin, 37, orderTypeContainerParams.rightMargin, orderTypeContainerParams.bottomMargin);
        mOrderTypeView.setLayoutParams(orderTypeContainerParams);
        mLeverageView.setVisibility(View.GONE);
    }

    @Override
    public void setPositionMode2(String mode) {
        if (mUpdatePositionModeView != null) {
            // A null or unknown mode keeps whatever button selection was there, but the view is
            // still shown.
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

    @Override
    public void hideTriggerType() {
        if (mTriggerTypeView != null) {
            mTriggerTypeView.setVisibility(View.GONE);
            mTriggerTypeSpinner.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNoopAction() {
    }

    @Override
    public void onMessageIgnored(final String message) {
    }
}

package com.zalvelio.forbittrex.modules.trading.presentation.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatRadioButton;

import app.chart.adapter.OrderBookAdapter;
import app.chart.style.LocaleConstants;
import app.chart.style.AppUtils;
import app.chart.trade.listener.ChartViewCallbacks;
import app.orders.presenter.OrderTicketPresenter;
import app.ui.base.ViewFragment;
import butterknife.BindView;
import butterknife.OnClick;
import com.zalvelio.forbittrex.modules.main.presentation.ui.activity.MainRDActivity;
import com.zalvelio.forbittrex.modules.utils.widget.CustomSelectableSpinner;
import com.profittrading.forbinanceus.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * Order ticket screen for buying. It shows market, price and leverage data pushed through
 * ChartViewCallbacks and forwards user input to the presenter.
 */
public class BuyRDFragment extends ViewFragment implements ChartViewCallbacks {

    /**
     * Handlers that check for null do nothing while no presenter is attached.
     */
    private OrderTicketPresenter presenter;
    private OrderBookAdapter mAdapterHolder;

    private MainRDActivity activity;

    private DecimalFormat priceFormat;
    private DecimalFormat amountFormat;

    @BindView(R.id.priceValue) EditText mPriceValue;
    @BindView(R.id.priceView) View mPriceView;
    @BindView(R.id.disablePriceView) View mDisablePriceView;

    @BindView(R.id.bestBidOfferValue) AppCompatCheckBox mBestBidOfferValue;

    @BindView(R.id.altBestBidOfferView) View mAltBestBidOfferView;
    @BindView(R.id.bestBidOfferView) View mBestBidOfferView;
    @BindView(R.id.askValue) TextView mAskValue;
    @BindView(R.id.bidValue) TextView mBidValue;
    @BindView(R.id.unitsValue) EditText mUnitsValue;
    @BindView(R.id.totalSpinner) CustomSelectableSpinner mTotalSpinner;

    @BindView(R.id.coinEditText) EditText mCoinEditText;
    @BindView(R.id.selectCoinSpinner) CustomSelectableSpinner mSelectCoinSpinner;

    @BindView(R.id.marketTitle) TextView mMarketTitle;
    @BindView(R.id.lastValue) TextView mLastValue;

    @BindView(R.id.leverageView) ViewGroup mUpdateLeverageView;
    @BindView(R.id.mLeverageRadioGroup) RadioGroup mLeverageRadioGroup;
    @BindView(R.id.leverageRadio0) AppCompatRadioButton mLeverageRadio0;
    @BindView(R.id.leverageRadio1) AppCompatRadioButton mLeverageRadio1;
    @BindView(R.id.leverageRadio2) AppCompatRadioButton mLeverageRadio2;
    @BindView(R.id.leverageRadio3) AppCompatRadioButton mLeverageRadio3;
    @BindView(R.id.leverageRadio4) AppCompatRadioButton mLeverageRadio4;
    @BindView(R.id.leverageRadio5) AppCompatRadioButton mLeverageRadio5;
    @BindView(R.id.leverageRadio6) AppCompatRadioButton mLeverageRadio6;
    @BindView(R.id.leverageRadio7) AppCompatRadioButton mLeverageRadio7;
    @BindView(R.id.leverageRadio8) AppCompatRadioButton mLeverageRadio8;
    @BindView(R.id.leverageValue) EditText mLeverageUpdateValue;

    @BindView(R.id.tradingMarketCoin) TextView mTradingMarketTitle;
    @BindView(R.id.markPriceValue) TextView mMarkPriceValue;
    @BindView(R.id.indexPriceValue) TextView mIndexPriceValue;

    @BindView(R.id.triggerPriceValue) EditText mTriggerPriceValue;

    @BindView(R.id.stopPriceValue) EditText mStopPriceValue;
    @BindView(R.id.trailingStopOffsetValue) EditText mTrailingStopOffsetValue;

    @BindView(R.id.trailingOffsetPriceValue) EditText mTrailingOffsetPriceValue;

    @BindView(R.id.dismissKeyboardView) View mDismissKeyboardView;

    @BindView(R.id.hiddenValue) AppCompatCheckBox mHiddenValue;

    @BindView(R.id.postOnlyValue) AppCompatCheckBox mPostOnlyValue;

    @BindView(R.id.reduceOnlyValue) AppCompatCheckBox mReduceOnlyValue;

    @BindView(R.id.closeOnTriggerValue) AppCompatCheckBox mCloseOnTriggerValue;

    @BindView(R.id.closeValue) AppCompatCheckBox mCloseValue;

    @BindView(R.id.updateIndicatorsView) View mUpdateIndicatorsView;

    @BindView(R.id.crossTypeButton) View mCrossTypeButton;
    @BindView(R.id.isolatedTypeButton) TextView mIsolatedTypeButton;
    @BindView(R.id.hedgeTypeButton) View mHedgeTypeButton;
    @BindView(R.id.oneSidedTypeButton) TextView mOneSidedTypeButton;

    @BindView(R.id.buyInfoView) ViewGroup mBuyInfoView;

    @BindView(R.id.enableMarginIsoLoadingView) View mEnableMarginIsoLoadingView;
    @BindView(R.id.enableMarginIsoLoadingImage) ProgressBar mEnableMarginIsoLoadingImage;
    @Override
    public void hideDismissKeyboardView() {
        mDismissKeyboardView.setVisibility(View.GONE);
    }

    @Override
    public void setMarketTitles(String quote, String coinTitle) {
        mMarketTitle.setText(coinTitle);
        String quoteString = ((quote != null && !quote.isEmpty())?(" / "+quote) : "");
        mTradingMarketTitle.setText(quoteString);
    }

    @Override
    public void setLeverageOptions(ArrayList<String> values, String currentValue) {
        // With no leverage container bound, nothing is shown and no listeners are set.
        if(mUpdateLeverageView != null) {
            mUpdateLeverageView.setVisibility(View.VISIBLE);

            mLeverageUpdateValue.setText(currentValue);

            // On IME "done" the typed leverage goes to the presenter and the keyboard is hidden.
            // Returning true consumes the action, and any other action falls through to default
            // handling.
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

            // Leaving the field also commits the typed text. If "done" is followed by a focus
            // loss, the presenter can receive the same value twice.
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

            // All nine buttons are hidden first, so options from an earlier call with a longer
            // list do not stay visible. Positions with no entry in values stay hidden.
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
                    // The list position picks the button, and the same position is later sent to
                    // selectLeverageValue, so values must be in the order the presenter indexes
                    // them. At most nine buttons exist.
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

            // This replaces any listener from an earlier call, so repeated calls do not stack
            // handlers.
            mLeverageRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {
                        case R.id.leverageRadio0:
                            // The presenter is only told when the button actually reports checked,
                            // so a change event for a button that is not checked sends nothing.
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

    @Override
    public void setStopPrice(final double value) {
        // This may be called off the main thread, so all view work is posted to the UI thread. It
        // requires activity to be set.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Zero clears the field instead of showing "0", so an unset stop price appears
                // empty.
                if (value == 0) {
                    mStopPriceValue.setText("");
                } else {
                    try {
                        // new BigDecimal(double) keeps the full binary expansion, so the value is
                        // first cut to 8 decimal places with HALF_DOWN and then formatted with
                        // DOWN and at most 8 fraction digits. For example, 0.1 is stored as
                        // 0.1000000000000000055…, becomes 0.10000000 and is shown as "0.1".
                        // Trailing zeros are dropped, and the pattern has no grouping, so 1234.5
                        // shows as "1234.5".
                        BigDecimal bigDecimal = new BigDecimal(value).setScale(8, RoundingMode.HALF_DOWN);
                        // The decimal separator comes from LocaleConstants.defaultLocale, not from
                        // the device locale. Any code that parses this text back must use the same
                        // locale.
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

    @Override
    public void hideBuyInfoView() {
        if(mBuyInfoView != null) {
            // The view slides down by its own height while fading out. It is set to GONE only when
            // the animation ends, so the animation stays visible, and the field is checked again
            // at that point.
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

    @OnClick(R.id.onChartFullScreenButton) public void onChartFullScreenButtonClicked() {
        if(presenter != null) {
            presenter.openMarginSettings();
        }
    }

    @OnClick(R.id.chartIconView) public void onChartIconClicked() {
        presenter.openOrderDetail();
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
            presenter.showOpenOrders2();
        }
    }

    @OnClick(R.id.bookButton) public void onChartOrderBookButtonClicked() {
        if(presenter != null) {
            presenter.showOrderBookView();
        }
    }

    @OnClick(R.id.intervalButton) public void onChartIntervalButtonClicked() {
        if(presenter != null) {
            presenter.showMarketTypeDialog();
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
        presenter.showOpenOrders();
    }

    @OnClick(R.id.refreshChartButton) public void onEnableMarginIsoMarketButtonClicked() {
        presenter.refreshChart();
    }

    @OnClick(R.id.orderTypeInfo) public void onOrderTypeInfoClicked() {
        presenter.updateOrderTypeInfo();
    }

    /**
     * Cross and isolated act as a two-way toggle. The selected state is what the save handler
     * later reads.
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
     * Hedge and one-sided act as a two-way toggle, read by the save handler for position mode.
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
            presenter.hideMarginDialog();
        }
    }

    @OnClick(R.id.closeCreateIndicatorViewButton) public void onCloseCreateIndicatorViewButtonClicked() {
        if(presenter != null) {
            presenter.showSecondaryState();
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
            presenter.refreshOrderAmount();
        }
    }

    @OnClick(R.id.closeUpdateMarginTypeViewButton) public void onCloseUpdateMarginTypeViewButtonClicked() {
        presenter.hideLeverageDialog();
    }

    /**
     * If neither type is selected, an empty string is sent. Cross is checked first, so it wins if
     * both were somehow selected.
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
        presenter.hideLoadingIndicator();
    }

    /**
     * If neither mode is selected, an empty string is sent. One-sided is checked before hedge.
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
        presenter.hideOrderDialog();
    }

    /**
     * The typed leverage text is passed unparsed, and it may be empty.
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
     * The typed coin name is applied before the presenter is told the keyboard was dismissed.
     * Focus is cleared last.
     */
    @OnClick(R.id.dismissKeyboardView) public void onDismissKeyboardView() {
        presenter.selectSymbolByName(mCoinEditText.getText().toString());
        presenter.onKeyboardDismissed();
        mCoinEditText.clearFocus();
    }

    /**
     * The whole row acts as the checkbox. performClick toggles it and runs its own click handling,
     * the same as tapping the box.
     */
    @OnClick(R.id.bestBidOfferButton) public void onBestBidOfferButtonClicked() {
        mBestBidOfferValue.performClick();
    }

    /**
     * Row tap toggles the close checkbox through its own click path.
     */
    @OnClick(R.id.closeButton) public void onCloseButtonClicked() {
        mCloseValue.performClick();
    }

    /**
     * Row tap toggles the close-on-trigger checkbox through its own click path.
     */
    @OnClick(R.id.closeOnTriggerButton) public void onCloseOnTriggerButtonClicked() {
        mCloseOnTriggerValue.performClick();
    }

    /**
     * The displayed ask text is copied into the trigger, stop and limit price fields, and the same
     * text goes to the presenter. The presenter therefore receives the formatted display string,
     * not a number.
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

    /**
     * Same as the ask tap, using the bid text.
     */
    @OnClick(R.id.bidView) public void onBidViewClicked() {
        String value = mBidValue.getText().toString();

        mTriggerPriceValue.setText(value);
        presenter.setTrigger(value);

        mStopPriceValue.setText(value);
        presenter.setStopPrice(value);

        mPriceValue.setText(value);
        presenter.setPriceFromText(value);
    }

    /**
     * Same as the ask tap, using the last traded price text.
     */
    @OnClick(R.id.lastView) public void onLastViewClicked() {
        String value = mLastValue.getText().toString();

        mTriggerPriceValue.setText(value);
        presenter.setTrigger(value);

        mStopPriceValue.setText(value);
        presenter.setStopPrice(value);

        mPriceValue.setText(value);
        presenter.setPriceFromText(value);
    }

    /**
     * Same as the ask tap, using the mark price text.
     */
    @OnClick(R.id.markPriceView) public void onMarkPriceViewClicked() {
        String value = mMarkPriceValue.getText().toString();

        mTriggerPriceValue.setText(value);
        presenter.setTrigger(value);

        mStopPriceValue.setText(value);
        presenter.setStopPrice(value);

        mPriceValue.setText(value);
        presenter.setPriceFromText(value);
    }

    /**
     * Same as the ask tap, using the index price text.
     */
    @OnClick(R.id.indexPriceView) public void onIndexPriceViewClicked() {
        String value = mIndexPriceValue.getText().toString();

        mTriggerPriceValue.setText(value);
        presenter.setTrigger(value);

        mStopPriceValue.setText(value);
        presenter.setStopPrice(value);

        mPriceValue.setText(value);
        presenter.setPriceFromText(value);
    }

    /**
     * Tapping the surrounding view opens the coin spinner's dropdown.
     */
    @OnClick(R.id.selectCoinView) public void onSelectCoinViewClicked() {
        mSelectCoinSpinner.performClick();
    }

    @OnClick(R.id.selectMarketViewButton) public void onSelectMarketViewButtonClicked() {
        if(presenter != null) {
            presenter.openCoinDetails();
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

    /**
     * Tapping the surrounding view opens the total spinner's dropdown.
     */
    @OnClick(R.id.totalContainerView) public void onTotalContainerViewClicked() {
        mTotalSpinner.performClick();
    }

    /**
     * Focus is cleared on every input before validating, so any focus-loss handling on these
     * fields runs before the presenter reads the order.
     */
    @OnClick(R.id.buyContainerButton) public void onBuyButtonClicked() {
        mTriggerPriceValue.clearFocus();
        mStopPriceValue.clearFocus();
        mTrailingOffsetPriceValue.clearFocus();
        mTrailingStopOffsetValue.clearFocus();
        mPriceValue.clearFocus();
        mUnitsValue.clearFocus();
        presenter.validateAndSubmit();
    }

    /**
     * Row tap toggles the hidden checkbox through its own click path.
     */
    @OnClick(R.id.hiddenButton) public void onHiddenButtonClicked() {
        mHiddenValue.performClick();
    }

    /**
     * Row tap toggles the post-only checkbox through its own click path.
     */
    @OnClick(R.id.postOnlyButton) public void onPostOnlyButtonClicked() {
        mPostOnlyValue.performClick();
    }

    /**
     * Row tap toggles the reduce-only checkbox through its own click path.
     */
    @OnClick(R.id.reduceOnlyButton) public void onReduceOnlyButtonClicked() {
        mReduceOnlyValue.performClick();
    }

}

package com.zalvelio.forbittrex.modules.trading.presentation.ui.fragment;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatRadioButton;

import app.ui.base.ViewFragment;
import app.chart.adapter.OrderBookAdapter;
import app.chart.trade.listener.ExtendedChartCallbacks;
import app.orders.presenter.OrderFormPresenter;
import app.chart.style.AppUtils;
import app.chart.style.LocaleConstants;
import butterknife.BindView;
import butterknife.OnClick;
import com.zalvelio.forbittrex.modules.utils.widget.CustomSelectableSpinner;
import com.profittrading.forbinanceus.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

// Sell order form fragment: click handlers for quick price fills and the leverage, margin and
// position-mode panels, plus the visibility and formatting helpers that update the form.
public class SellRDFragment extends ViewFragment implements ExtendedChartCallbacks {

    @BindView(R.id.altCloseOnTriggerValue)
    AppCompatCheckBox mAltCloseOnTriggerValue;
    @BindView(R.id.altCloseValue)
    AppCompatCheckBox mAltCloseValue;
    @BindView(R.id.altHiddenValue)
    AppCompatCheckBox mAltHiddenValue;
    @BindView(R.id.altPostOnlyValue)
    AppCompatCheckBox mAltPostOnlyValue;
    @BindView(R.id.altReduceOnlyValue)
    AppCompatCheckBox mAltReduceOnlyValue;
    @BindView(R.id.askValue)
    TextView mAskValue;
    @BindView(R.id.copyBestBidOfferValue)
    AppCompatCheckBox mBestBidOfferValue;
    @BindView(R.id.bidValue)
    TextView mBidValue;
    @BindView(R.id.copyCloseOnTriggerValue)
    AppCompatCheckBox mCloseOnTriggerValue;
    @BindView(R.id.copyCloseValue)
    AppCompatCheckBox mCloseValue;
    @BindView(R.id.coinEditText)
    EditText mCoinEditText;
    @BindView(R.id.disablePriceView)
    View mDisablePriceView;
    @BindView(R.id.copyHiddenValue)
    AppCompatCheckBox mHiddenValue;
    @BindView(R.id.indexPriceValue)
    TextView mIndexPriceValue;
    @BindView(R.id.lastValue)
    TextView mLastValue;
    @BindView(R.id.markPriceValue)
    TextView mMarkPriceValue;
    @BindView(R.id.copyPostOnlyValue)
    AppCompatCheckBox mPostOnlyValue;
    @BindView(R.id.priceValue)
    EditText mPriceValue;
    @BindView(R.id.priceView)
    View mPriceView;
    @BindView(R.id.copyReduceOnlyValue)
    AppCompatCheckBox mReduceOnlyValue;
    @BindView(R.id.stopPriceValue)
    EditText mStopPriceValue;
    @BindView(R.id.trailingOffsetPriceValue)
    EditText mTrailingOffsetPriceValue;
    @BindView(R.id.trailingStopOffsetValue)
    EditText mTrailingStopOffsetValue;
    @BindView(R.id.triggerPriceValue)
    EditText mTriggerPriceValue;
    @BindView(R.id.unitsArrow)
    ImageView mUnitsArrow;
    @BindView(R.id.unitsSpinner)
    CustomSelectableSpinner mUnitsSpinner;
    @BindView(R.id.unitsValue)
    EditText mUnitsValue;
    @BindView(R.id.updateIndicatorsView)
    View mUpdateIndicatorsView;

    @BindView(R.id.tradingMarketTitle)
    TextView mTradingMarketTitle;
    @BindView(R.id.marketTitle)
    TextView mMarketTitle;
    @BindView(R.id.updateLeverageView)
    ViewGroup mUpdateLeverageView;
    @BindView(R.id.leverageUpdateValue)
    EditText mLeverageUpdateValue;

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

    @BindView(R.id.crossTypeView)
    View mCrossTypeButton;
    @BindView(R.id.isolatedTypeView)
    TextView mIsolatedTypeButton;

    @BindView(R.id.hedgeTypeView)
    View mHedgeTypeButton;
    @BindView(R.id.oneSidedTypeView)
    TextView mOneSidedTypeButton;

    @BindView(R.id.dismissKeyboardView)
    View mDismissKeyboardView;

    @BindView(R.id.selectCoinSpinner)
    CustomSelectableSpinner mSelectCoinSpinner;

    private DecimalFormat priceFormat;
    private OrderBookAdapter chartPresenter;

    private OrderFormPresenter presenter;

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
            presenter.showOrderFooter();
        }
    }

    @OnClick(R.id.closeUpdateOptionsView)
    public void onCloseUpdateOptionsViewButtonClicked() {
        if (presenter != null) {
            presenter.openFavorites();
        }
    }

    /**
     * This handler and the two close handlers below call presenter with no null check, unlike most
     * click handlers here, so they expect a presenter to be set.
     */
    @OnClick(R.id.closeUpdateLeverageView)
    public void onCloseUpdateLeverageViewButtonClicked() {
        presenter.showMarginInfo();
    }


    @OnClick(R.id.closeUpdateMarginTypeView)
    public void onCloseUpdateMarginTypeViewButtonClicked() {
        presenter.showMarginTypeInfo();
    }

    @OnClick(R.id.closeUpdatePositionModeView)
    public void onCloseUpdatePositionModeViewButtonClicked() {
        presenter.showPositionMode();
    }


    @OnClick(R.id.positionModeView)
    public void onPositionModeButtonClicked() {
        if (presenter != null) {
            presenter.showOrderInfo();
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
            presenter.applyPendingLeverage();
        }
    }


    @OnClick(R.id.closeForceCreateIndicatorsView)
    public void onCloseCreateIndicatorViewButtonClicked() {
        if (presenter != null) {
            presenter.markLeverageDirty();
        }
    }


    @OnClick(R.id.closeSellInfo)
    public void onCloseSellInfoButtonClicked() {
        if (presenter != null) {
            presenter.hideOrderButtons();
        }
    }

    @OnClick(R.id.chartFullScreenButton)
    public void onChartFullScreenButtonClicked() {
        if (presenter != null) {
            presenter.openPositionDialog();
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
            presenter.openBaseCoinPage();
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

    /**
     * The order matters: the typed symbol is applied first, then the margin panel is refreshed for
     * it, and only then does the field lose focus.
     */
    @OnClick(R.id.dismissKeyboardView)
    public void onDismissKeyboardView() {
        presenter.selectSymbol(mCoinEditText.getText().toString());
        presenter.refreshMarginPanel();
        mCoinEditText.clearFocus();
    }

    // Quick fill: copies the shown price into the trigger, stop and limit price fields.
    @OnClick({R.id.askView, R.id.askValue})
    public void onAskViewClicked() {
        // Each field is set on screen and also passed to the presenter, so the view and the
        // presenter hold the same value.
        String value = mAskValue.getText().toString();
        mTriggerPriceValue.setText(value);
        presenter.setTriggerPriceFromText(value);
        mStopPriceValue.setText(value);
        presenter.setStopPrice(value);
        mPriceValue.setText(value);
        presenter.setOrderQuantityFromText(value);
    }

    /**
     * Same three-field fill as the ask handler, using the bid text. Keep these five price handlers
     * in step when one changes.
     */
    @OnClick({R.id.bidView, R.id.bidValue})
    public void onBidViewClicked() {
        String value = mBidValue.getText().toString();
        mTriggerPriceValue.setText(value);
        presenter.setTriggerPriceFromText(value);
        mStopPriceValue.setText(value);
        presenter.setStopPrice(value);
        mPriceValue.setText(value);
        presenter.setOrderQuantityFromText(value);
    }

    @OnClick({R.id.lastView, R.id.lastValue})
    public void onLastViewClicked() {
        String value = mLastValue.getText().toString();
        mTriggerPriceValue.setText(value);
        presenter.setTriggerPriceFromText(value);
        mStopPriceValue.setText(value);
        presenter.setStopPrice(value);
        mPriceValue.setText(value);
        presenter.setOrderQuantityFromText(value);
    }

    @OnClick({R.id.markPriceView, R.id.markPriceValue})
    public void onMarkPriceViewClicked() {
        String value = mMarkPriceValue.getText().toString();
        mTriggerPriceValue.setText(value);
        presenter.setTriggerPriceFromText(value);
        mStopPriceValue.setText(value);
        presenter.setStopPrice(value);
        mPriceValue.setText(value);
        presenter.setOrderQuantityFromText(value);
    }

    @OnClick({R.id.indexPriceView, R.id.indexPriceValue})
    public void onIndexPriceViewClicked() {
        String value = mIndexPriceValue.getText().toString();
        mTriggerPriceValue.setText(value);
        presenter.setTriggerPriceFromText(value);
        mStopPriceValue.setText(value);
        presenter.setStopPrice(value);
        mPriceValue.setText(value);
        presenter.setOrderQuantityFromText(value);
    }


    @OnClick(R.id.enableMarginIsoMarketButton)
    public void onEnableMarginIsoMarketButtonClicked() {
        presenter.openMarginTransfer();
    }

    /**
     * A tap anywhere on the container opens the units dropdown, as if the spinner itself had been
     * tapped.
     */
    @OnClick(R.id.unitsContainerView)
    public void onUnitsContainerViewClicked() {
        mUnitsSpinner.performClick();
    }

    @OnClick(R.id.seeOrders)
    public void onSeeOrdersClicked() {
        presenter.openMainPanel();
    }


    /**
     * The coin icon opens the coin spinner's dropdown the same way.
     */
    @OnClick(R.id.coinIcon)
    public void onSelectCoinViewClicked() {
        mSelectCoinSpinner.performClick();
    }

    /**
     * Focus is cleared from every input before validateAndSubmit, so any handler that reacts to
     * focus loss, like the leverage field's, runs before the form is read.
     */
    @OnClick(R.id.buttonSubmit2)
    public void onSellButtonClicked() {
        mTriggerPriceValue.clearFocus();
        mStopPriceValue.clearFocus();
        mTrailingOffsetPriceValue.clearFocus();
        mTrailingStopOffsetValue.clearFocus();

        mPriceValue.clearFocus();
        mUnitsValue.clearFocus();

        presenter.validateAndSubmit();
    }

    @OnClick({R.id.leverageValueView, R.id.leverageValue})
    public void onLeverageValueViewButtonClicked() {
        presenter.refreshLeverageOptions();
    }

    @OnClick(R.id.saveUpdateLeverageView)
    public void onSaveUpdateLeverageViewButtonClicked() {

        // The raw text is passed on unparsed, so an empty or non-numeric entry reaches the
        // presenter as typed.
        presenter.requestLeverageChange(mLeverageUpdateValue.getText().toString());
    }

    @OnClick(R.id.saveUpdateMarginTypeView)
    public void onSaveUpdateMarginTypeViewButtonClicked() {

        // If neither option is selected an empty mode is sent. If both are selected, CROSS wins
        // because it is tested first.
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

        // If neither option is selected an empty mode is sent. If both are selected, ONE_SIDED
        // wins because it is tested first.
        String positionMode = "";
        if (mOneSidedTypeButton.isSelected()) {
            positionMode = "ONE_SIDED";
        } else if (mHedgeTypeButton.isSelected()) {
            positionMode = "HEDGE";
        }
        presenter.changePositionModeIfNew(positionMode);
    }



    /**
     * The cross and isolated buttons act as a pair, and each handler sets both so exactly one ends
     * up selected. Only mCrossTypeButton is null-checked, since both are bound together.
     */
    @OnClick({R.id.crossTypeView, R.id.crossTypeViewLabel})
    public void onCrossTypeViewButtonClicked() {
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

    /**
     * The hedge and one-sided buttons are kept mutually exclusive the same way, and only
     * mHedgeTypeButton is null-checked.
     */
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
        // The arrow is shown together with the spinner. The null check covers calls made before
        // the views are bound.
        if (mUnitsSpinner != null) {
            mUnitsSpinner.setVisibility(View.VISIBLE);
            mUnitsArrow.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setMarketTitle(String subtitle, String title) {
        mMarketTitle.setText(title);
        // A null or empty subtitle shows nothing after the title. Otherwise it is prefixed with "
        // / ", so ("USDT", "BTC") shows "BTC" and " / USDT".
        mTradingMarketTitle.setText((subtitle == null || subtitle.isEmpty()) ? "" : (" / " + subtitle));
    }

    // Shows the leverage panel with up to nine preset options and wires its input listeners.
    @Override
    public void setLeverageOptions(ArrayList<String> options, String currentLeverage) {

        if (mUpdateLeverageView != null) {
            mUpdateLeverageView.setVisibility(View.VISIBLE);
            mLeverageUpdateValue.setText(currentLeverage);

            // Each call installs fresh listeners, which replace the ones from the previous call
            // instead of stacking.
            mLeverageUpdateValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {

                    // DONE commits the typed leverage and hides the keyboard, and returning true
                    // consumes the action. Other actions return false so the default editor
                    // handling still runs.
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

                    // Leaving the field also commits the text, so an edit counts even when the
                    // user never presses DONE.
                    if (!b) {
                        String leverage = mLeverageUpdateValue.getText().toString();
                        if (presenter != null) {
                            presenter.setLeverageFromText(leverage);
                        }
                    }
                }
            });

            // All nine buttons are hidden first so that options from an earlier, longer list do
            // not stay visible.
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

            mLeverageRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {

                    // The isChecked guard forwards only the button that became checked. The number
                    // sent is its position, not the leverage text.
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
        // The null guard makes this a no-op before the views are bound or after they are released.
        // The other hide helpers follow the same rule.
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

    /**
     * Zero means no stop price, so the field is cleared rather than showing "0". Any other value
     * is first fixed to 8 decimals with HALF_DOWN and then printed with RoundingMode.DOWN and the
     * pattern "0.########". That keeps at most 8 fraction digits and drops trailing zeros, so 12.5
     * shows as "12.5" and 3.0 as "3". The decimal separator comes from
     * LocaleConstants.DEFAULT_LOCALE, not the device locale.
     */
    @Override
    public void setStopPrice(double stopPrice) {
        if (stopPrice == 0) {
            mStopPriceValue.setText("");
            return;
        }
        try {
            // new BigDecimal(double) takes the exact binary value of the double, e.g. 0.1 becomes
            // 0.1000000000000000055511151231257827…; setScale(8) cuts that back to 0.10000000
            // before formatting. NaN or an infinite value throws here.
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

    DecimalFormat decimalFormat;

}

package com.zalvelio.forbittrex.modules.trading.presentation.ui.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.MotionEventCompat;

import butterknife.BindView;

import app.ui.base.ViewFragment;
import app.chart.trade.listener.ExtendedChartCallbacks;
import app.orders.presenter.OrderFormPresenter;
import app.chart.style.AppUtils;
import com.zalvelio.forbittrex.modules.main.presentation.ui.activity.MainRDActivity;
import com.zalvelio.forbittrex.modules.utils.widget.CustomSelectableSpinner;
import com.zalvelio.forbittrex.modules.utils.widget.GestureTouchListener;
import com.profittrading.forbinanceus.R;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Sell order form. Each input hands its text to OrderFormPresenter when it loses focus.
 * showChartView switches the chart area between the candle, line, depth and orders views.
 */
public class SellRDFragment extends ViewFragment implements ExtendedChartCallbacks{

    private boolean smallDevice;
    // number of seek updates since the last step-button press; negative while a step value is pending
    private int pageIndex;
    /**
     * Step value from the last step-button press, or -1 once b() has handled it.
     */
    private float pendingPercentage;

    @BindView(R.id.mChartDepthButton)
    TextView mChartDepthButton;

    @BindView(R.id.mSeekBarStep4Button)
    View mSeekBarStep4Button;

    @BindView(R.id.mSeekBarStep5Button)
    View mSeekBarStep5Button;

    @BindView(R.id.mSeekBarAux2)
    IndicatorSeekBar mSeekBarAux2;

    @BindView(R.id.mSeekBarStep1Button)
    View mSeekBarStep1Button;

    @BindView(R.id.mSeekBarAux)
    IndicatorSeekBar mSeekBarAux;

    @BindView(R.id.mChartCandleButton)
    TextView mChartCandleButton;

    @BindView(R.id.mMainSrollView)
    ScrollView mMainSrollView;

    @BindView(R.id.mBottomView)
    RelativeLayout mBottomView;

    @BindView(R.id.mTrailingOffsetSymbol)
    TextView mTrailingOffsetSymbol;

    @BindView(R.id.mEnhancedChartViewContainer)
    ViewGroup mEnhancedChartViewContainer;

    @BindView(R.id.mOrdersContainer)
    ViewGroup mOrdersContainer;

    @BindView(R.id.mChartOrdersButton)
    TextView mChartOrdersButton;

    @BindView(R.id.mDepthContainer)
    ViewGroup mDepthContainer;

    @BindView(R.id.mOrderbookContainer)
    ViewGroup mOrderbookContainer;

    @BindView(R.id.mOpenTradesContainer)
    ViewGroup mOpenTradesContainer;

    @BindView(R.id.mAltPostOnlyLabel)
    TextView mAltPostOnlyLabel;

    @BindView(R.id.mAltReduceOnlyLabel)
    TextView mAltReduceOnlyLabel;

    @BindView(R.id.mAltHiddenLabel)
    TextView mAltHiddenLabel;

    @BindView(R.id.mAltCloseOnTriggerLabel)
    TextView mAltCloseOnTriggerLabel;

    @BindView(R.id.mAltBestBidOfferLabel)
    TextView mAltBestBidOfferLabel;

    @BindView(R.id.mChartLineButton)
    TextView mChartLineButton;

    @BindView(R.id.mChartContainer)
    ViewGroup mChartContainer;

    @BindView(R.id.mSeekBarStep2Button)
    View mSeekBarStep2Button;

    @BindView(R.id.mSeekBarStep3Button)
    View mSeekBarStep3Button;

    @BindView(R.id.mSeekBar)
    IndicatorSeekBar mSeekBar;

    @BindView(R.id.mSeekBarContainer)
    ViewGroup mSeekBarContainer;

    @BindView(R.id.mSellInfoView)
    ViewGroup mSellInfoView;

    @BindView(R.id.mWriteHintLabel)
    TextView mWriteHintLabel;

    @BindView(R.id.mCoinEditText)
    EditText mCoinEditText;

    @BindView(R.id.mLastValue)
    TextView mLastValue;

    @BindView(R.id.mLastFiatValue)
    TextView mLastFiatValue;

    @BindView(R.id.mBidValue)
    TextView mBidValue;

    @BindView(R.id.mBidFiatValue)
    TextView mBidFiatValue;

    @BindView(R.id.mAskValue)
    TextView mAskValue;

    @BindView(R.id.mAskFiatValue)
    TextView mAskFiatValue;

    @BindView(R.id.mMarkPriceValue)
    TextView mMarkPriceValue;

    @BindView(R.id.mIndexPriceValue)
    TextView mIndexPriceValue;

    @BindView(R.id.mTotalPercentageLabel)
    TextView mTotalPercentageLabel;

    @BindView(R.id.mAmountValue)
    TextView mAmountValue;

    @BindView(R.id.mFeeLabel)
    TextView mFeeLabel;

    DecimalFormat decimalFormat;

    @BindView(R.id.mPriceValue)
    EditText mPriceValue;

    @BindView(R.id.mTotalValue)
    EditText mTotalValue;

    @BindView(R.id.mTriggerPriceValue)
    EditText mTriggerPriceValue;

    @BindView(R.id.mTrailingStopOffsetValue)
    EditText mTrailingStopOffsetValue;

    @BindView(R.id.mStopPriceValue)
    EditText mStopPriceValue;

    @BindView(R.id.mTrailingOffsetPriceValue)
    EditText mTrailingOffsetPriceValue;

    @BindView(R.id.mUnitsValue)
    EditText mUnitsValue;

    @BindView(R.id.mUnitsSpinner)
    CustomSelectableSpinner mUnitsSpinner;

    private DecimalFormat priceFormat;

    private OrderFormPresenter presenter;
    private MainRDActivity activity;

    private boolean initialized;

    /**
     * Wires every input, resets the shown values to zero placeholders and fills the units spinner
     * from units. Every bound view is dereferenced here, so views must be bound before this runs.
     */
    @Override
    public void setUnits(ArrayList<String> units) {

        mCoinEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The symbol is selected before the margin panel is refreshed. Returning true
                // consumes DONE, so the IME's default action does not also run.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String textStr = v.getText().toString();
                    presenter.selectSymbol(textStr);
                    presenter.refreshMarginPanel();

                    mCoinEditText.clearFocus();

                    clearCoinFocus();

                    return true;
                }
                return false;
            }
        });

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
                // The hint shows only while the coin field is empty.
                if (mCoinEditText.getText().toString().isEmpty()) {
                    mWriteHintLabel.setVisibility(View.VISIBLE);
                } else {
                    mWriteHintLabel.setVisibility(View.GONE);
                }
            }
        });

        // Returning false lets the field still take focus and place the cursor. clearOrderPanel
        // runs for every touch event, not once per tap.
        mCoinEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                presenter.clearOrderPanel();
                return false;
            }
        });

        mFeeLabel.setVisibility(View.GONE);

        mUnitsValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    mUnitsValue.clearFocus();
                    AppUtils.hideKeyboard(getActivity(), mUnitsValue);

                    if (presenter != null) {
                        presenter.setSkipPrice(false);
                    }

                    return true;
                }
                return false;
            }
        });

        // The presenter skips price only while this field has focus. On focus loss the text is
        // sent as a percent before skip is turned off. DONE also turns skip off.
        mUnitsValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View unitsView, boolean b) {
                if (!b) {
                    String pctString = mUnitsValue.getText().toString();
                    presenter.setPercentFromText(pctString);
                }

                if (presenter != null) {
                    presenter.setSkipPrice(b);
                }
            }
        });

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

        mTrailingStopOffsetValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View priceView, boolean b) {
                if (!b) {
                    String trailingPriceString = mTrailingStopOffsetValue.getText().toString();
                    presenter.setTrailingPercentFromText(trailingPriceString);
                }
            }
        });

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
                    presenter.setOrderQuantityFromText(priceString);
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
                        presenter.setLockTotal(false);
                    }

                    return true;
                }

                return false;
            }
        });

        // Total stays locked in the presenter only while this field has focus. On focus loss the
        // typed total is sent before the lock is released.
        mTotalValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View totalView, boolean b) {
                if (!b) {
                    String totalString = mTotalValue.getText().toString();
                    presenter.setTotalFromText(totalString);
                }

                if (presenter != null) {
                    presenter.setLockTotal(b);
                }
            }
        });

        mUnitsValue.setText("");
        mTriggerPriceValue.setText("");
        mStopPriceValue.setText("");
        mPriceValue.setText("");
        mTotalValue.setText("");

        // Eight-decimal zero placeholders stand until real prices arrive.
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
        mUnitsSpinner.setOnItemSelectedEvenIfUnchangedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The spinner position is passed on unchanged as the percent index.
                presenter.applyPercentIndex(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Any failure while tinting keeps the spinner's default popup background; the exception is
        // dropped.
        try {
            Drawable drawable = getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult);
            int backgroundColor = AppUtils.resolveThemeColor(context, R.attr.backgroundPrimaryColor);

            DrawableCompat.setTint(drawable, backgroundColor);
            mUnitsSpinner.setPopupBackgroundDrawable(drawable);
        } catch (Exception e) {
        }


        mSeekBarContainer.setVisibility(View.VISIBLE);
        mTotalPercentageLabel.setVisibility(View.VISIBLE);


        // All five step buttons share this listener. Only ACTION_DOWN changes state; the other
        // actions only log.
        View.OnTouchListener clickListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (MotionEventCompat.getActionMasked(event)) {
                    case MotionEvent.ACTION_DOWN:

                        Log.d("TOUCH", "Action was DOWN");

                        // Every step button's tag must be a Float. The cast unboxes it, so any
                        // other tag type throws ClassCastException and a missing tag throws
                        // NullPointerException.
                        float pctValue = (float) v.getTag();
                        pendingPercentage = pctValue;
                        // -3 means three seek updates must arrive before pageIndex climbs back to
                        // 0. If b() runs before then, it re-applies pendingPercentage. Returning
                        // false leaves the touch unconsumed, so the step button still gets the
                        // rest of the gesture.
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


        // Tags are the percent values the step buttons apply: 0, 25, 50, 75 and 100.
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


        // The seek bar replaces ${PROGRESS} with the current progress, so the indicator reads e.g.
        // "50%".
        mSeekBar.setIndicatorTextFormat("${PROGRESS}%");


        mSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                // re-apply a step value that was overridden while the seek bar was moving
                if (pageIndex < 0 && pendingPercentage >= 0.0f) {
                    float percentToSet = pendingPercentage;
                    mSeekBar.setProgress(percentToSet);
                }

                // These are reset on every call, so a pending step value is re-applied at most
                // once. -1 marks "nothing pending" and fails the >= 0 test above.
                pageIndex = 0;
                pendingPercentage = -1;
            }

            @Override
            public void onSeeking(SeekParams seekParams) {
                boolean fromUser = seekParams.fromUser;
                pageIndex++;

                // The auxiliary bar mirrors the main bar's exact progress.
                mSeekBarAux.setProgress(mSeekBar.getProgress());

                // Floors progress to the nearest lower multiple of 25: 63 gives 50, 24 gives 0,
                // 100 stays 100.
                float pct6 = ((int)(mSeekBar.getProgress() / 25)) * 25;
                mSeekBarAux2.setProgress(pct6);

                mTotalPercentageLabel.setText(mSeekBar.getProgress() + "%");

                if (presenter != null) {
                    // The presenter gets the progress on every seek update, including updates
                    // caused by setProgress in the step handler.
                    presenter.setPresetPercent(mSeekBar.getProgress());
                }
            }
        });


        mSellInfoView.setOnTouchListener(new GestureTouchListener(context) {
            @Override
            public void onSwipeLeft() {
                onSellInfoSwipedLeft();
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

        // Throws ClassCastException unless the host activity is a MainRDActivity.
        activity = (MainRDActivity) getActivity();
        AppUtils.applyLocale(activity.getBaseContext());

        // DOWN truncates instead of rounding. This pattern keeps 2 to 9 decimals: 1.5 gives
        // "1.50", 0.1234567899 gives "0.123456789".
        decimalFormat.setRoundingMode(RoundingMode.DOWN);
        decimalFormat.applyPattern("0.00#######");

        priceFormat.setRoundingMode(RoundingMode.DOWN);
        // Up to 8 decimals, truncated, none forced: 2.0 gives "2", 0.123456789 gives "0.12345678".
        priceFormat.applyPattern("0.########");

        presenter = new OrderFormPresenter(this, context, activity, this);
        presenter.loadSymbolState();

        // Set only after the presenter exists and the symbol state has loaded.
        initialized = true;


        // Line breaks in these labels become spaces, so each shows on one line.
        mAltPostOnlyLabel.setText(mAltPostOnlyLabel.getText().toString().replace("\n", " "));
        mAltReduceOnlyLabel.setText(mAltReduceOnlyLabel.getText().toString().replace("\n", " "));
        mAltHiddenLabel.setText(mAltHiddenLabel.getText().toString().replace("\n", " "));
        mAltCloseOnTriggerLabel.setText(mAltCloseOnTriggerLabel.getText().toString().replace("\n", " "));
        mAltBestBidOfferLabel.setText(mAltBestBidOfferLabel.getText().toString().replace("\n", " "));
    }

    /**
     * The market is selected before the field text changes. Setting non-empty text also hides the
     * write hint.
     */
    public void setPair(String marketName, String symbol) {
        presenter.selectMarket(marketName, symbol);
        mCoinEditText.setText(symbol);
    }

    @Override
    public void showChartView(String chartView, String subView) {

        // Returns early when the chart container is not bound or no view is named. A name that
        // matches no branch below leaves every container as it is.
        if (mChartContainer == null || chartView == null) {
            return;
        }

        // Candle and linear share the same chart container; they differ only in which button is
        // selected.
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
            // Only "orderbook" and "open_trades" switch the sub-containers. Any other subView
            // leaves them as they were.
            if (subView.equalsIgnoreCase("orderbook")) {
                mOrderbookContainer.setVisibility(View.VISIBLE);
                mOpenTradesContainer.setVisibility(View.GONE);

                if (smallDevice) {
                    int mainScrollViewHeight = mMainSrollView.getHeight();
                    int enhancedChartViewContainerTop = mEnhancedChartViewContainer.getTop();
                    int bottomViewTop = mBottomView.getTop();
                    int calcHeight = bottomViewTop + enhancedChartViewContainerTop;
                    // Height left below the chart, never less than 100dp. With a scroll height of
                    // 1200px, chart top 300 and bottom view top 700, this gives 200px, raised to
                    // the 100dp floor if that is larger. Before layout all three reads are 0, so
                    // the floor applies.
                    int croppedDepthHeight = Math.max(AppUtils.dpToPx(100), mainScrollViewHeight - calcHeight);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mDepthContainer.getLayoutParams();
                    params.height = croppedDepthHeight;
                    mDepthContainer.setLayoutParams(params);
                }
            } else if (subView.equalsIgnoreCase("open_trades")) {
                mOrderbookContainer.setVisibility(View.GONE);
                mOpenTradesContainer.setVisibility(View.VISIBLE);

                if (smallDevice) {
                    // New params carry no explicit height, which undoes the cropped height set by
                    // the orderbook case.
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

            if (smallDevice) {
                // Same formula as the orderbook case, but with a 200dp floor.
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

}

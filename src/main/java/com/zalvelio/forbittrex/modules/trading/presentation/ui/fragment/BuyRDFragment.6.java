package com.zalvelio.forbittrex.modules.trading.presentation.ui.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.MotionEventCompat;
import butterknife.BindView;
import app.ui.base.ViewFragment;
import app.chart.trade.listener.ChartViewCallbacks;
import app.orders.presenter.OrderTicketPresenter;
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
 * Buy order ticket screen. Text fields hand their value to the presenter when they lose focus, not
 * on every keystroke, and the percent seek bar reports its progress to the presenter as it moves.
 */
public class BuyRDFragment extends ViewFragment implements ChartViewCallbacks {

    @BindView(R.id.coinEditText)
    EditText mCoinEditText;

    @BindView(R.id.write_hint_label)
    TextView mWriteHintLabel;

    @BindView(R.id.uinits_value)
    EditText mUnitsValue;

    @BindView(R.id.trigger_price_value)
    EditText mTriggerPriceValue;

    @BindView(R.id.trailing_stop_offset_value)
    EditText mTrailingStopOffsetValue;

    @BindView(R.id.trailing_offset_symbol)
    TextView mTrailingOffsetSymbol;

    @BindView(R.id.stop_price_value)
    EditText mStopPriceValue;

    @BindView(R.id.trailing_offset_price_value)
    EditText mTrailingOffsetPriceValue;

    @BindView(R.id.alt_post_only_label)
    TextView mAltPostOnlyLabel;

    @BindView(R.id.alt_reduce_only_label)
    TextView mAltReduceOnlyLabel;

    @BindView(R.id.alt_hidden_label)
    TextView mAltHiddenLabel;

    @BindView(R.id.alt_close_on_trigger_label)
    TextView mAltCloseOnTriggerLabel;

    @BindView(R.id.alt_best_bid_offer_label)
    TextView mAltBestBidOfferLabel;

    @BindView(R.id.total_container_view)
    View mTotalContainerView;

    @BindView(R.id.price_value)
    EditText mPriceValue;

    @BindView(R.id.total_value)
    EditText mTotalValue;

    @BindView(R.id.total_spinner)
    CustomSelectableSpinner mTotalSpinner;

    @BindView(R.id.total_buy_arrow)
    ImageView mTotalBuyArrow;

    @BindView(R.id.last_value)
    TextView mLastValue;

    @BindView(R.id.bid_value)
    TextView mBidValue;

    @BindView(R.id.ask_value)
    TextView mAskValue;

    @BindView(R.id.bid_fiat_value)
    TextView mBidFiatValue;

    @BindView(R.id.ask_fiat_value)
    TextView mAskFiatValue;

    @BindView(R.id.last_fiat_value)
    TextView mLastFiatValue;

    @BindView(R.id.markprice_value)
    TextView mMarkPriceValue;

    @BindView(R.id.indexprice_value)
    TextView mIndexPriceValue;

    @BindView(R.id.amount_value)
    TextView mAmountValue;

    @BindView(R.id.buy_info_view)
    ViewGroup mBuyInfoView;

    @BindView(R.id.chart_line_button)
    TextView mChartLineButton;

    @BindView(R.id.chart_candle_button)
    TextView mChartCandleButton;

    @BindView(R.id.chart_depth_button)
    TextView mChartDepthButton;

    @BindView(R.id.chart_orders_button)
    TextView mChartOrdersButton;

    @BindView(R.id.chart_container)
    ViewGroup mChartContainer;

    @BindView(R.id.depth_container)
    ViewGroup mDepthContainer;

    @BindView(R.id.orderbook_container)
    ViewGroup mOrderbookContainer;

    @BindView(R.id.open_trades_container)
    ViewGroup mOpenTradesContainer;

    @BindView(R.id.orders_container)
    ViewGroup mOrdersContainer;

    @BindView(R.id.seek_bar_container)
    ViewGroup mSeekBarContainer;

    @BindView(R.id.seekBar)
    IndicatorSeekBar mSeekBar;

    @BindView(R.id.seek_bar_step1_button)
    View mSeekBarStep1Button;

    @BindView(R.id.seek_bar_step2_button)
    View mSeekBarStep2Button;

    @BindView(R.id.seek_bar_step3_button)
    View mSeekBarStep3Button;

    @BindView(R.id.seek_bar_step4_button)
    View mSeekBarStep4Button;

    @BindView(R.id.seek_bar_step5_button)
    View mSeekBarStep5Button;

    @BindView(R.id.seekBar_aux)
    IndicatorSeekBar mSeekBarAux;

    @BindView(R.id.seekBar_aux2)
    IndicatorSeekBar mSeekBarAux2;

    @BindView(R.id.total_percentage_label)
    TextView mTotalPercentageLabel;

    @BindView(R.id.maincontentscrollview)
    ScrollView mMainSrollView;

    @BindView(R.id.enhanced_chart_view_container)
    ViewGroup mEnhancedChartViewContainer;

    @BindView(R.id.bottom_view)
    RelativeLayout mBottomView;

    @BindView(R.id.fee_label)
    TextView mFeeLabel;

    private OrderTicketPresenter presenter;
    private MainRDActivity mainActivity;

    /**
     * Percentage set by the last step-button press, or -1 when no button step is waiting to be
     * restored.
     */
    private float mPriceStep;
    /**
     * Counts onSeeking calls after a step-button press. It starts at -3 and goes back to 0 when
     * tracking stops.
     */
    private int mSelectedIndex;
    private boolean hidden;
    private boolean isTablet;

    private DecimalFormat priceFormat;
    private DecimalFormat amountFormat;

    @Override
    public void setupViews(ArrayList<String> mTotalPercents) {

        // The typed text is read before clearCoinInput empties the field, so the symbol lookup
        // gets the user's entry.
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
        mCoinEditText.getBackground().clearColorFilter();
        mCoinEditText.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                // The hint shows only while the field is empty, including after clearCoinInput.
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
        // Returning false lets the EditText still take focus and place the caret after the chart
        // is reset.
        mCoinEditText.setOnTouchListener((v, event) -> {
            presenter.resetChartView();
            return false;
        });
        mFeeLabel.setVisibility(View.GONE);

        // On Done, clearFocus fires the focus listener below, which pushes the text to the
        // presenter before the keyboard closes. The other fields' Done handlers rely on the same
        // order.
        mUnitsValue.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                mUnitsValue.clearFocus();
                AppUtils.hideKeyboard(getActivity(), mUnitsValue);
                if (presenter != null) {
                    presenter.setPriceReady(false);
                }
                return true;
            }
            return false;
        });
        // The price-ready flag is true only while this field has focus. Leaving the field hands
        // its text to setPriceText.
        mUnitsValue.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                String priceText = mUnitsValue.getText().toString();
                presenter.setPriceText(priceText);
            }
            if (presenter != null) {
                presenter.setPriceReady(hasFocus);
            }
        });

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

        // The offset is entered as a percentage, matching the "%" symbol shown beside the field.
        mTrailingStopOffsetValue.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                String trailingStopOffsetText = mTrailingStopOffsetValue.getText().toString();
                presenter.setTrailingPercent(trailingStopOffsetText);
            }
        });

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

         // The auto-amount flag is true only while the total field has focus. Done clears it, and
         // blur sends the total text to setPrice.
         mTotalValue.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                mTotalValue.clearFocus();
                AppUtils.hideKeyboard(getActivity(), mTotalValue);
                if (presenter != null) {
                    presenter.setCanAutoAmount(false);
                }
                return true;
            }
            return false;
        });
        mTotalValue.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                String totalText = mTotalValue.getText().toString();
                presenter.setPrice(totalText);
            }
            if (presenter != null) {
                presenter.setCanAutoAmount(hasFocus);
            }
        });

        // Placeholder values with eight decimals until the presenter supplies real prices.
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

        // With a null list, the spinner keeps no adapter and no selection listener.
        if (mTotalPercents != null) {
            ArrayAdapter dataAdapter = new ArrayAdapter<>(b0, R.layout.spinner_buy_total_main_item, mTotalPercents);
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
            // If tinting fails, the popup keeps its default background and setup continues.
            try {
                Drawable drawable = getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult);
                DrawableCompat.setTint(drawable, AppUtils.resolveThemeColor(b0, R.attr.backgroundPrimaryColor));
                mTotalSpinner.setPopupBackgroundDrawable(drawable);
            } catch (Exception e) {

            }
        }

        // The spinner is hidden straight after being filled, and the container stops taking
        // clicks, so the percent list can't be opened from the total row here.
        hideTotalSpinner();

        mSeekBarContainer.setVisibility(View.VISIBLE);
        mTotalPercentageLabel.setVisibility(View.VISIBLE);

        // Step buttons carry their percentage as tag and move the seek bar there on press
        View.OnTouchListener stepButtonTouchListener = (View v, MotionEvent m) -> {
            switch (MotionEventCompat.getActionMasked(m)) {
                case MotionEvent.ACTION_DOWN:
                    Log.d("TOUCH", "Action was DOWN");
                    float step = ((float) v.getTag());
                    mPriceStep = step;
                    // setProgress below triggers onSeeking, which adds one per call. From -3, up
                    // to two seek callbacks keep the index negative, so onStopTrackingTouch still
                    // restores the button step. A third callback, such as a real drag, reaches 0
                    // and the restore is skipped.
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
            // Returning false leaves the touch to the button's own handling.
            return false;
        };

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

        mSeekBar.setIndicatorTextFormat("${PROGRESS}%");

        mSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                boolean fromUserTracking = seekParams.fromUser;
                // Each progress change moves the index one step nearer to 0. See the step-button
                // listener.
                mSelectedIndex += 1;


                // The first auxiliary bar mirrors the exact progress. The second snaps down to a
                // multiple of 25. For example, 60 gives (60 / 25) * 25 = 50, 99 gives 75, and 100
                // stays 100.
                mSeekBarAux.setProgress(mSeekBar.getProgress());
                float progress = ((int) (mSeekBar.getProgress() / 25)) * 25;
                mSeekBarAux2.setProgress(progress);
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
                    float value = mPriceStep;
                    mSeekBar.setProgress(value);
                }
                // Both markers are reset after every tracking stop, so a button step is restored
                // at most once.
                mSelectedIndex = 0;
                mPriceStep = -1;
            }
        });

        // Only a downward swipe does anything here; it hides the info panel.
        mBuyInfoView.setOnTouchListener(new GestureTouchListener(b0) {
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

        // Tablet text sizes are applied last, after every view above has been configured.
        if (isTablet) {
            applyTextSizes();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The hosting activity must be a MainRDActivity; any other host fails this cast.
        mainActivity = (MainRDActivity) getActivity();
        Context context = mainActivity.getBaseContext();
        AppUtils.applyLocale(context);

        // Both formats truncate instead of rounding. The price pattern keeps at least 2 and at
        // most 9 decimals, so 1.5 gives "1.50" and 0.1234567891 gives "0.123456789".
        priceFormat.setRoundingMode(RoundingMode.DOWN);
        priceFormat.applyPattern("0.00#######");

        amountFormat.setRoundingMode(RoundingMode.DOWN);
        // The amount pattern has no forced decimals and keeps at most 8. For example, 2 gives "2"
        // and 0.123456789 gives "0.12345678".
        amountFormat.applyPattern("0.########");

        presenter = new OrderTicketPresenter(this, b0, mainActivity, this);
        presenter.start();

        hidden = false;

        // Layout labels may contain line breaks. They are flattened here so each shows on one
        // line.
        mAltPostOnlyLabel.setText(mAltPostOnlyLabel.getText().toString().replace("\n", " "));
        mAltReduceOnlyLabel.setText(mAltReduceOnlyLabel.getText().toString().replace("\n", " "));
        mAltHiddenLabel.setText(mAltHiddenLabel.getText().toString().replace("\n", " "));
        mAltCloseOnTriggerLabel.setText(mAltCloseOnTriggerLabel.getText().toString().replace("\n", " "));
        mAltBestBidOfferLabel.setText(mAltBestBidOfferLabel.getText().toString().replace("\n", " "));
    }

    /**
     * Safe to call before views are bound: it does nothing while the spinner reference is null.
     */
    public void hideTotalSpinner() {
        Spinner totalSpinner = mTotalSpinner;
        if (totalSpinner != null) {
            totalSpinner.setVisibility(View.GONE);

            mTotalBuyArrow.setVisibility(View.GONE);
            mTotalContainerView.setClickable(false);
        }
    }

    @Override
    public void showChartMode(String name, String secondaryName) {
        // This does nothing while views are unbound or no mode is given. Unknown mode names also
        // leave everything unchanged.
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

            // secondaryName is read only in depth mode and must not be null there. An unknown
            // value leaves both sub-containers as they were, but the depth button is still
            // selected.
            if (secondaryName.equalsIgnoreCase("orderbook")) {
                mOrderbookContainer.setVisibility(View.VISIBLE);
                mOpenTradesContainer.setVisibility(View.GONE);

                if (isTablet) {
                    // On tablets, the depth area fills the height left in the scroll view below
                    // the chart, with a floor of 100dp. For example, 1600 - (900 + 300) = 400 px.
                    // Before the first layout, getHeight is 0, so the floor applies.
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
                    // Fresh params carry no RelativeLayout rules, so any rules from the previous
                    // params are dropped here.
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
                // Same remaining-height rule as the order book, with a floor of 200dp for the
                // orders list.
                int totalHeight = mMainSrollView.getHeight();
                int alreadyUsedHeight = mBottomView.getTop() + mEnhancedChartViewContainer.getTop();
                int h = Math.max(AppUtils.dpToPx(200), totalHeight - alreadyUsedHeight);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mOrdersContainer.getLayoutParams();
                params.height = h;
                mOrdersContainer.setLayoutParams(params);
            }
        }
    }
}

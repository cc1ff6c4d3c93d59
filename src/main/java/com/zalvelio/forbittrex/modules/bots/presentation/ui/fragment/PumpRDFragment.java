/*
 * Runs the pump trading bot screen as the view for PumpTradingPresenter. The presenter calls the
 * PumpRDView methods here to fill labels, edit fields, spinners, the leverage panel and dialogs.
 * The fragment sends clicks, edits, spinner picks and switch presses back to the presenter. The
 * presenter is created in onActivityCreated, and onPause, onResume, onCreateOptionsMenu and many
 * listeners call it without a null check, so they rely on that step having run. Bound views become
 * null once onDestroy unbinds them, which is why the delayed animation callbacks check their view
 * again before touching it.
 */
package com.zalvelio.forbittrex.modules.bots.presentation.ui.fragment;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.widget.ImageViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.Glide;

import app.gridbot.listener.PumpRDView;
import app.bots.presenter.PumpTradingPresenter;
import app.ui.base.ViewFragment;
import app.orders.sync.AppPreferences;
import app.chart.style.AppUtils;
import app.chart.style.DialogHelper;
import app.chart.style.LocaleConstants;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zalvelio.forbittrex.modules.main.presentation.ui.activity.MainRDActivity;
import com.profittrading.forbinanceus.R;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Screen for the pump trading bot. It shows the coin, ticker, buy and sell info and the bot
 * settings, and it forwards every user action to PumpTradingPresenter. Views are bound in
 * onCreateView and unbound in onDestroy.
 */
public class PumpRDFragment extends ViewFragment implements PumpRDView {

    private Unbinder unbinder;
    /**
     * Returned by isFragmentActive. It is set to true in onActivityCreated and updated in onHiddenChanged.
     */
    private boolean visibleToUser;

    /**
     * Host activity, cast in onActivityCreated. onCreateOptionsMenu inflates the menu only when
     * this is set.
     */
    private MainRDActivity mainActivity;
    /**
     * Created in onActivityCreated and given every user action. Lifecycle callbacks and most
     * listeners call it without a null check, so they must not run before onActivityCreated.
     */
    private PumpTradingPresenter presenter;
    /**
     * Looked up in onCreateOptionsMenu. It stays null until then, or if the menu was not inflated,
     * and showAccountName and hideAccountName do nothing while it is null.
     */
    private MenuItem sponsorMenuItem;

    /**
     * Toggled by hideTradingPanel and showTradingPanel: it is made visible when the panel is
     * hidden and gone when the panel is shown.
     */
    @BindView(R.id.disableView)
    View mDisableView;
    @BindView(R.id.resetButton)
    TextView mResetButton;
    @BindView(R.id.leverageValueView)
    ViewGroup mLeverageValueView;
    @BindView(R.id.updateLeverageView)
    ViewGroup mUpdateLeverageView;
    @BindView(R.id.updateLeverageViewLoading)
    View mUpdateLeverageLoadingView;
    @BindView(R.id.upppdateLeverageLoadingImage)
    ImageView mUppdateLeverageLoadingImage;
    @BindView(R.id.leverageValue)
    TextView mLeverageValue;
    @BindView(R.id.settingsAmountLabel)
    TextView mSettingsAmountLabel;
    @BindView(R.id.settingsUnitsValue)
    EditText mSettingsUnitsValue;
    @BindView(R.id.sellUnitsPerc)
    TextView mSellUnitsPerc;
    @BindView(R.id.stopLossLabel)
    TextView mStopLossLabel;
    @BindView(R.id.takeProfitLabel)
    TextView mTakeProfitLabel;
    @BindView(R.id.stopLossValue)
    EditText mStopLossValue;
    @BindView(R.id.takeProfitValue)
    EditText mTakeProfitValue;
    @BindView(R.id.cancelorders_switch)
    SwitchCompat mCancelOrdersSwitch;
    @BindView(R.id.cancelonreset_switch)
    SwitchCompat mCancelOnResetSwitch;
    @BindView(R.id.leverageUpdateValue)
    EditText mLeverageUpdateValue;
    @BindView(R.id.settingsView)
    View mSettingsView;
    @BindView(R.id.leverageView)
    View mLeverageView;
    @BindView(R.id.disableBuyButtonView)
    View mDisableBuyButtonView;
    @BindView(R.id.orderTypeBuyView)
    View mOrderTypeBuyView;
    @BindView(R.id.disableSellButtonView)
    View mDisableSellButtonView;
    @BindView(R.id.orderTypeSellView)
    View mOrderTypeSellView;
    @BindView(R.id.dismissKeyboardView)
    View mDismissKeyboardView;
    @BindView(R.id.marketSpinner)
    AppCompatSpinner mMarketSpinner;
    @BindView(R.id.stopLossEnabledSpinner)
    AppCompatSpinner mStopLossEnabledSpinner;
    @BindView(R.id.takeProfitEnabledSpinner)
    AppCompatSpinner mTakeProfitEnabledSpinner;
    @BindView(R.id.tradingMarketLabel)
    TextView mTradingMarketLabel;
    @BindView(R.id.amountTradingMarketLabel)
    TextView mAmountTradingMarketLabel;
    @BindView(R.id.leverageRadioGroup)
    RadioGroup mLeverageRadioGroup;
    @BindView(R.id.changeCoinEditText)
    EditText mCoinEditText;
    @BindView(R.id.bidAskValue)
    TextView mBidAskLabel;
    @BindView(R.id.btcAmountEditText)
    EditText mBtcAmountEditText;
    @BindView(R.id.buyMultiplierEditText)
    EditText mBuyMultiplierEditText;
    @BindView(R.id.sellMultiplierEditText)
    EditText mSellMultiplierEditText;
    @BindView(R.id.btcValue)
    TextView mBtcValue;
    @BindView(R.id.btcAvailableBalance)
    TextView mBtcAvailableBalance;
    @BindView(R.id.tradingBuyInfo)
    TextView mBuyInfoLabel;
    @BindView(R.id.tradingSellInfo)
    TextView mSellInfoLabel;
    @BindView(R.id.buyPriceMultiplierValue)
    TextView mBuyPriceMultiplierLabel;
    @BindView(R.id.sellPriceMultiplierValue)
    TextView mSellPriceMultiplierLabel;
    @BindView(R.id.buyInfoPrice)
    TextView mBuyPriceValue;
    @BindView(R.id.sellInfoPriceUnits)
    TextView mSellUnitsValue;
    @BindView(R.id.currencyIcon)
    ImageView mCurrencyIcon;
    @BindView(R.id.currencyName)
    TextView mCurrency;
    @BindView(R.id.sellInfoPriceValue)
    TextView mSellPriceValue;
    @BindView(R.id.tickerValue)
    TextView mTickerValue;
    @BindView(R.id.incrementPerc)
    TextView mIncrementPercLabel;
    @BindView(R.id.tickerIncrementImage)
    ImageView mTickerIncrementImage;
    @BindView(R.id.selectedMarket)
    TextView mSelectedMarket;
    /**
     * Nine fixed leverage slots. showLeverageOptions fills them in order, selectLeverageOption
     * checks one by index, and the group listener maps each back to its index from 0 to 8.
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
    @BindView(R.id.progressLoadCoin)
    ProgressBar mProgressLoadCoin;
    @BindView(R.id.cancelBuyButton)
    TextView mCancelBuyButton;
    @BindView(R.id.cancelSellButton)
    TextView mCancelSellButton;
    @BindView(R.id.writeHintLabel)
    TextView mWriteHintLabel;
    @BindView(R.id.buyButton)
    Button mBuyButton;
    @BindView(R.id.sellButton)
    Button mSellButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // createView comes from the base fragment and inflates fragment_pump_rd. The binding must
        // follow it because ButterKnife can only find the ids in an inflated tree.
        View view = createView(inflater, container, savedInstanceState, R.layout.fragment_pump_rd);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, Android would never call onCreateOptionsMenu or onOptionsItemSelected for
        // this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast throws ClassCastException if the fragment is hosted by any other activity, and
        // every later use of mainActivity assumes MainRDActivity.
        mainActivity = (MainRDActivity) getActivity();
        AppUtils.applyLocale(mainActivity.getBaseContext());
        // The locale is applied before the presenter exists, so any text the presenter formats
        // during loadInitialData already uses it.
        presenter = new PumpTradingPresenter(this, context, mainActivity, this);
        presenter.loadInitialData();
        // Set only after the initial load is started, so isFragmentActive reports false during the
        // presenter's constructor and loadInitialData.
        visibleToUser = true;
    }

    @Override
    public void clearCurrencyBalance() {

    }

    @Override
    public void setSellUnitsInfo(double perc, double units) {
        // Both formats truncate rather than round. With a locale using a dot, units 1.23456 and
        // perc 33.339 give "(1.234: 33.33%)", and units 2 with perc 50 give "(2: 50%)", because
        // the # digits are dropped when zero.
        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
        decimalFormat.setRoundingMode(RoundingMode.DOWN);
        decimalFormat.applyPattern("0.##");

        DecimalFormat decimalFormatUnits = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
        decimalFormatUnits.setRoundingMode(RoundingMode.DOWN);
        decimalFormatUnits.applyPattern("0.###");

        mSellUnitsPerc.setText("(" + decimalFormatUnits.format(units) + ": " + decimalFormat.format(perc) + "%)");
    }

    @Override
    public void setBuyAmountText(String value) {
        mBtcValue.setText(value);
    }

    @Override
    public void setMarketName(String curr, String currName) {
        if (curr != null) {
            // The lowercased symbol is used as the icon resource name passed to
            // AppUtils.getCoinPngPath. For example, "1INCH" becomes "1inch" and then "_1inch"
            // below.
            String coinIcon = curr.toLowerCase();

            // resource names cannot start with a digit
            if (coinIcon != null && !coinIcon.isEmpty() && Character.isDigit(coinIcon.charAt(0))) {
                coinIcon = "_" + coinIcon;
            }

            // In night mode the EUR and USD icons are swapped for their "_w" variants. The checks
            // ignore case, so they match the already lowercased symbol.
            if (coinIcon.equalsIgnoreCase("EUR") && AppPreferences.getInstance(context)
                    .isNightModeEnabled()) {
                coinIcon = "eur_w";
            } else if (coinIcon.equalsIgnoreCase("USD") && AppPreferences.getInstance(context)
                    .isNightModeEnabled()) {
                coinIcon = "usd_w";
            }

            // An empty or null path means no icon was found, so the icon view is removed from
            // layout instead of showing a stale image. Glide loads the path asynchronously into
            // mCurrencyIcon.
            String coinPath = AppUtils.getCoinPngPath(coinIcon, context);
            if (coinPath != null && !coinPath.isEmpty()) {
                Glide.with(context).load(coinPath).into(mCurrencyIcon);
                mCurrencyIcon.setVisibility(View.VISIBLE);
            } else {
                mCurrencyIcon.setVisibility(View.GONE);
            }
        } else {
            mCurrencyIcon.setVisibility(View.GONE);
        }
        if (currName != null) {
            mCurrency.setText(currName);
        } else {
            mCurrency.setText("");
        }
    }

    @Override
    public void clearSelectedCurrency() {
        // Resource id 0 clears whatever image Glide last placed in the view before it is hidden.
        mCurrencyIcon.setImageResource(0);
        mCurrencyIcon.setVisibility(View.GONE);
        mCurrency.setText("");
    }

    @Override
    public void setupCurrencyPicker() {
        // Pressing Done on the keyboard selects the typed coin, asks the presenter to refresh the
        // currency panel, then drops focus and hides the keyboard. The same first two calls are
        // made by onDismissKeyboardView.
        mCoinEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    presenter.onCurrencySelected(textView.getText().toString());
                    presenter.refreshCurrencyPanel();
                    closeCurrencyPicker();
                    return true;
                }

                return false;
            }
        });

        mCoinEditText.getBackground().clearColorFilter();
        // Shows the write hint only while the coin field is empty. addTextChangedListener adds a
        // watcher rather than replacing one, so each call of setupCurrencyPicker adds another.
        mCoinEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (mCoinEditText.getText().toString().isEmpty()) {
                    mWriteHintLabel.setVisibility(View.VISIBLE);
                } else {
                    mWriteHintLabel.setVisibility(View.GONE);
                }
            }
        });


        // Every touch event on the coin field, not only the first, asks the presenter to clear the
        // current coin. Returning false lets the EditText still handle the touch, so focus and the
        // cursor work as usual.
        mCoinEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                presenter.clearCurrency();
                return false;
            }
        });

        // Tints the shared popup background with the theme's primary background colour. Any
        // exception is swallowed, so the spinner simply keeps its default popup. The block below
        // does the same for the take profit spinner.
        try {
            Drawable drawable = getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult);
            int popupBackgroundColor = AppUtils.resolveThemeColor(context, R.attr.backgroundPrimaryColor);
            DrawableCompat.setTint(drawable, popupBackgroundColor);
            mStopLossEnabledSpinner.setPopupBackgroundDrawable(drawable);
        } catch (Exception e) {
        }

        try {
            Drawable drawable = getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult);
            int popupBackgroundColor = AppUtils.resolveThemeColor(context, R.attr.backgroundPrimaryColor);
            DrawableCompat.setTint(drawable, popupBackgroundColor);
            mTakeProfitEnabledSpinner.setPopupBackgroundDrawable(drawable);
        } catch (Exception e) {
        }
    }

    @Override
    public void showAccountName(String iconName) {
        if (sponsorMenuItem != null) {
            // Loads the image named by iconName as a bitmap, crops it to a circle and, once ready,
            // uses it as the sponsor menu item's icon and makes the item visible. Nothing happens
            // if the menu has not been created yet.
            Glide.with(context).asBitmap()
                    .load(iconName)
                    .apply(RequestOptions.circleCropTransform())
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                            // The fragment may have been removed while the image loaded, and a fragment that is
                            // not added has no resources.
                            if (!isAdded()) {
                                return;
                            }
                            BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
                            sponsorMenuItem.setIcon(drawable);
                            sponsorMenuItem.setVisible(true);
                        }
                    });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true marks the item as handled. The default false lets the activity or other
        // fragments handle items this fragment does not know.
        int menuId = item.getItemId();
        switch (menuId) {
            case R.id.settings:
                presenter.showSettings();
                return true;
            case R.id.orders:
                presenter.openAccount();
                return true;
            case R.id.sponsor:
                presenter.openExternalLink();
                return true;
            default:
                return false;
        }
    }

    @Override
    public void setBuyMultiplierLabel(String label) {
        if (mBuyPriceMultiplierLabel != null) {
            mBuyPriceMultiplierLabel.setText(label);
        }
    }

    @Override
    public void setSellMultiplierLabel(String label) {
        if (mSellPriceMultiplierLabel != null) {
            mSellPriceMultiplierLabel.setText(label);
        }
    }

    @Override
    public void disableSellButton() {
        mDisableSellButtonView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideDisableSellButton() {
        mDisableSellButtonView.setVisibility(View.GONE);
    }

    /**
     * This only ever makes the two order type views visible. No shown method hides them again.
     */
    @Override
    public void refreshMarketData() {
        if (mOrderTypeBuyView != null) {
            mOrderTypeBuyView.setVisibility(View.VISIBLE);
        }

        if (mOrderTypeSellView != null) {
            mOrderTypeSellView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the cancel button's space in the layout, so neighbouring
     * views do not shift when it appears or disappears.
     */
    @Override
    public void hideBuyCancelButton() {
        mCancelBuyButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showBuyCancelButton() {
        mCancelBuyButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideSellCancelButton() {
        mCancelSellButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showSellCancelButton() {
        mCancelSellButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void showPositionInfo() {
        mIncrementPercLabel.setVisibility(View.VISIBLE);
    }

    @Override
    public void clearPrice() {
        mIncrementPercLabel.setVisibility(View.GONE);
    }

    /**
     * The colour follows the sign: green above zero, red below, primary text colour at exactly
     * 0.0. The text is truncated to one decimal, so 2.57 shows "+2.5%" in green, -3.19 shows
     * "-3.1%" in red, and 0 shows "0%".
     */
    @Override
    public void showProfitPercent(double value) {
        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
        decimalFormat.setRoundingMode(RoundingMode.DOWN);
        decimalFormat.applyPattern("0.#");
        if (value > 0.0) {
            mIncrementPercLabel.setTextColor(AppUtils.resolveThemeColor(context, R.attr.positiveGreen));
        } else if (value < 0.0) {
            mIncrementPercLabel.setTextColor(AppUtils.resolveThemeColor(context, R.attr.negativeRed));
        } else {
            mIncrementPercLabel.setTextColor(AppUtils.resolveThemeColor(context, R.attr.textPrimaryColor));
        }

        String percText = decimalFormat.format(value) + "%";

        // Only positive values get an explicit plus sign, because DecimalFormat already writes the
        // minus for negative ones.
        if (value > 0.0) {
            percText = "+" + percText;
        }

        mIncrementPercLabel.setText(percText);
    }

    @Override
    public void showNoDataMessage(String value) {
        if (mTickerValue != null) {
            // Fades the ticker out over 200 ms, swaps in the message and the neutral text colour
            // in the end action, then fades it back in. The view is checked again inside the
            // action because onDestroy may have unbound it during the fade.
            mTickerValue.animate().alpha(0f).setDuration(200).withEndAction(new Runnable() {
                @Override
                public void run() {
                    if (mTickerValue != null) {
                        mTickerValue.setText(value);
                        mTickerValue.setTextColor(AppUtils.resolveThemeColor(context, R.attr.textPrimaryColor));
                        mTickerValue.animate().setDuration(200).alpha(1f).start();
                    }
                }
            }).start();
        }
    }

    @Override
    public void updatePriceDisplay(String value, boolean priceUp, boolean shouldAnimateColor) {
        if (mTickerValue != null) {
            mTickerValue.animate().alpha(0f).setDuration(200).withEndAction(new Runnable() {
                @Override
                public void run() {
                    if (mTickerValue != null) {
                        mTickerValue.setText(value);
                        // When shouldAnimateColor is false the ticker keeps whatever colour it had
                        // before. Only the text changes, and the same fade out and fade in is used
                        // as in showNoDataMessage.
                        if (shouldAnimateColor) {
                            if (priceUp) {
                                mTickerValue.setTextColor(AppUtils.resolveThemeColor(context, R.attr.positiveGreen));
                            } else {
                                mTickerValue.setTextColor(AppUtils.resolveThemeColor(context, R.attr.negativeRed));
                            }
                        }

                        mTickerValue.animate().setDuration(200).alpha(1f).start();
                    }
                }
            }).start();
        }
    }

    @Override
    public void showPriceTrend() {
        mTickerIncrementImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void hidePriceTrend() {
        mTickerIncrementImage.setVisibility(View.GONE);
    }

    @Override
    public void setSellQuantity(String units) {
        mSellUnitsValue.setText(units);
    }

    @Override
    public void setSellTotal(String price) {
        mSellPriceValue.setText(price);
    }

    @Override
    public void setBuyTotal(String price) {
        mBuyPriceValue.setText(price);
    }

    /**
     * String.format rounds half up to three decimals, so 1.0567 shows "1.057". setSettingsValues
     * writes the same field with truncation and would show "1.056".
     */
    @Override
    public void setBuyMultiplier(double multiplier) {
        mBuyMultiplierEditText.setText(String.format(LocaleConstants.defaultLocale, "%.3f", multiplier));
    }

    @Override
    public void setSellMultiplier(double multiplier) {
        mSellMultiplierEditText.setText(String.format(LocaleConstants.defaultLocale, "%.3f", multiplier));
    }

    @Override
    public void setPriceLabel(String value) {
        mBidAskLabel.setText(value);
    }

    @Override
    public void setBuyAmount(double value) {
        // No rounding mode is set, so DecimalFormat's default half even rounding applies, with up
        // to eight decimals and no trailing zeros. For example, 0.5 shows "0.5".
        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
        decimalFormat.applyPattern("0.########");

        mBtcAmountEditText.setText(decimalFormat.format(value));
    }

    @Override
    public void setMaxAmount(String flatCurrency, double btcAvailableBalance) {
        if (mBtcAvailableBalance != null) {
            DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
            // The number of decimals depends on the currency. BTC shows at least two and up to
            // eight, so 0.5 gives "(0.50)" and 0.00012 gives "(0.00012)". ETH and BCH allow up to
            // four, and any other currency, or a null one, gives exactly two, so 12.5 gives
            // "(12.50)".
            if (flatCurrency != null) {
                if (flatCurrency.equalsIgnoreCase("BTC")) {
                    decimalFormat.applyPattern("0.00######");
                } else if (flatCurrency.equalsIgnoreCase("ETH")) {
                    decimalFormat.applyPattern("0.00##");
                } else if (flatCurrency.equalsIgnoreCase("BCH")) {
                    decimalFormat.applyPattern("0.00##");
                } else {
                    decimalFormat.applyPattern("0.00");
                }
            } else {
                decimalFormat.applyPattern("0.00");
            }

            mBtcAvailableBalance.setText("(" + decimalFormat.format(btcAvailableBalance) + ")");
        }
    }

    @Override
    public void showBuyMessage(String info, boolean shouldAnimate) {
        // With shouldAnimate the label fades out over 200 ms, takes the new text, and fades back
        // in. Without it the text changes at once. showSellMessage below works the same on the
        // sell label.
        if (mBuyInfoLabel != null) {
            if (shouldAnimate) {
                mBuyInfoLabel.animate().alpha(0f).setDuration(200).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        if (mBuyInfoLabel != null) {
                            mBuyInfoLabel.setText(info);
                            mBuyInfoLabel.animate().setDuration(200).alpha(1f).start();
                        }
                    }
                }).start();
            } else {
                mBuyInfoLabel.setText(info);
            }
        }
    }

    @Override
    public void showSellMessage(String info, boolean shouldAnimate) {
        if (mSellInfoLabel != null) {
            if (shouldAnimate) {
                mSellInfoLabel.animate().alpha(0f).setDuration(200).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        if (mSellInfoLabel != null) {
                            mSellInfoLabel.setText(info);
                            mSellInfoLabel.animate().setDuration(200).alpha(1f).start();
                        }
                    }
                }).start();
            } else {
                mSellInfoLabel.setText(info);
            }
        }
    }

    @Override
    public void setLeverageValue(String value) {
        if (mLeverageValue != null) {
            mLeverageValue.setText(value);
        }
    }

    @Override
    public void setSettingsValues(double buyMultiplier, double btcAmount, double sellMultiplier,
            double sellUnitsPerc, int stopLossMode, double stopLossPerc, int takeProfitMode,
            double takeProfitPerc, boolean cancelOrders, boolean cancelOnReset) {
        Locale locale = LocaleConstants.defaultLocale;
        DecimalFormat multiplierFormat = (DecimalFormat) NumberFormat.getNumberInstance(locale);
        // All three formats truncate. Multipliers always show three decimals, so 1.0567 gives
        // "1.056". Amounts show up to eight, so 0.123456789 gives "0.12345678". Percentages show
        // up to two, so 12.345 gives "12.34".
        multiplierFormat.setRoundingMode(RoundingMode.DOWN);
        multiplierFormat.applyPattern("0.000");
        DecimalFormat amountFormat = (DecimalFormat) NumberFormat.getNumberInstance(locale);
        amountFormat.setRoundingMode(RoundingMode.DOWN);
        amountFormat.applyPattern("0.########");
        DecimalFormat percFormat = (DecimalFormat) NumberFormat.getNumberInstance(locale);
        percFormat.setRoundingMode(RoundingMode.DOWN);
        percFormat.applyPattern("0.##");

        mBuyMultiplierEditText.setText(multiplierFormat.format(buyMultiplier));
        mBtcAmountEditText.setText(amountFormat.format(btcAmount));
        mSellMultiplierEditText.setText(multiplierFormat.format(sellMultiplier));
        // The available balance label is cleared here. It is filled again only through
        // setMaxAmount.
        mBtcAvailableBalance.setText("");
        mSettingsUnitsValue.setText(percFormat.format(sellUnitsPerc));

        // If setSettingsOptions has already installed the spinner listeners, changing the
        // selection here can be reported back to the presenter as a stop loss or take profit mode
        // selection.
        if (mStopLossEnabledSpinner != null) {
            mStopLossEnabledSpinner.setSelection(stopLossMode);
        }
        mStopLossValue.setText(percFormat.format(stopLossPerc));

        if (mTakeProfitEnabledSpinner != null) {
            mTakeProfitEnabledSpinner.setSelection(takeProfitMode);
        }
        mTakeProfitValue.setText(percFormat.format(takeProfitPerc));

        // setChecked from code does reach the switch listeners, but those listeners only forward
        // changes made while the switch is pressed, so restoring saved values here sends nothing
        // to the presenter.
        mCancelOrdersSwitch.setChecked(cancelOrders);
        mCancelOnResetSwitch.setChecked(cancelOnReset);
    }

    /**
     * Unlike setSettingsValues, these three setters leave DecimalFormat's default half even
     * rounding in place, with up to two decimals.
     */
    @Override
    public void setSellUnitsPercent(double value) {
        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
        decimalFormat.applyPattern("0.##");
        mSettingsUnitsValue.setText(decimalFormat.format(value));
    }

    @Override
    public void setStopLossPercent(double value) {
        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
        decimalFormat.applyPattern("0.##");
        mStopLossValue.setText(decimalFormat.format(value));
    }

    @Override
    public void setTakeProfitPercent(double value) {
        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
        decimalFormat.applyPattern("0.##");
        mTakeProfitValue.setText(decimalFormat.format(value));
    }

    @Override
    public void setStopLossTakeProfit(double stopLossPerc, double takeProfitPerc) {
        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
        decimalFormat.setRoundingMode(RoundingMode.DOWN);
        decimalFormat.applyPattern("0.##");

        // A percentage of exactly 0.0 means the feature is shown as OFF. Otherwise the value is
        // truncated to two decimals and signed by role, so stop loss 2.5 gives "SL: -2.5%" and
        // take profit 10 gives "TP: +10%".
        if (stopLossPerc == 0.0) {
            mStopLossLabel.setText("SL: OFF");
        } else {
            mStopLossLabel.setText("SL: -" + decimalFormat.format(stopLossPerc) + "%");
        }

        if (takeProfitPerc == 0.0) {
            mTakeProfitLabel.setText("TP: OFF");
        } else {
            mTakeProfitLabel.setText("TP: +" + decimalFormat.format(takeProfitPerc) + "%");
        }
    }

    @Override
    public void setLeverageText(String value) {
        if (mLeverageUpdateValue != null) {
            mLeverageUpdateValue.setText(value);
        }
    }

    /**
     * Indices outside 0 to 8 are ignored and change nothing. Checking a button inside the radio
     * group fires the group listener installed by showLeverageOptions, so the presenter can
     * receive onLeverageOptionSelected for this index.
     */
    @Override
    public void selectLeverageOption(int index) {
        switch (index) {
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
        // clearCheck makes the group listener fire with id -1, which matches no case there, so the
        // presenter is not notified.
        if (mLeverageRadioGroup != null) {
            mLeverageRadioGroup.clearCheck();
        }
    }

    @Override
    public void showSelectCurrencyFirst() {
        DialogHelper.showCancelableDialog(context,
                context.getString(R.string.attention),
                "Please, select a coin before",
                false);
    }

    /**
     * Shows the same message as showBotPremiumNotEnabled. The only button leads the presenter to
     * open the menu.
     */
    @Override
    public void showPremiumRequired() {
        DialogHelper.showAcceptOnlyDialog(context,
                context.getString(R.string.attention),
                context.getString(R.string.bot_premium_not_enabled_message),
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        presenter.openMenu();
                    }
                });
    }

    @Override
    public void showBotPremiumNotEnabled() {
        DialogHelper.showAcceptOnlyDialog(context,
                context.getString(R.string.attention),
                context.getString(R.string.bot_premium_not_enabled_message),
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        presenter.openMenu();
                    }
                });
    }

    @Override
    public void setCurrency(String message) {

    }

    @Override
    public void showDismissKeyboardView() {
        mDismissKeyboardView.setVisibility(View.VISIBLE);
    }

    @Override
    public void refreshLayout() {
        mDismissKeyboardView.setVisibility(View.GONE);
    }

    @Override
    public void showEmptyState() {
        mCoinEditText.setText("");
        clearSelectedCurrency();
    }

    @Override
    public void hideSettings() {
        if (mSettingsView != null) {
            // Fades the settings panel out over 150 ms and removes it from layout only when the
            // fade ends, so it stays visible while fading.
            mSettingsView.animate().alpha(0f).setDuration(150).withEndAction(new Runnable() {
                @Override
                public void run() {
                    mSettingsView.setVisibility(View.GONE);
                }
            }).start();
        }
    }

    @Override
    public void showSettings() {
        if (mSettingsView != null) {
            // Alpha is set to 0 before the panel becomes visible, so it fades in from transparent
            // instead of flashing fully opaque for a frame.
            mSettingsView.setAlpha(0f);
            mSettingsView.setVisibility(View.VISIBLE);
            mSettingsView.animate().alpha(1f).setDuration(150).withEndAction(new Runnable() {
                @Override
                public void run() {

                }
            }).start();
        }
    }

    @Override
    public void hideLeverageView() {
        if (mLeverageView != null) {
            mLeverageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void closeCurrencyPicker() {
        // Clearing focus first makes any focus-change listeners on the coin field run before the
        // keyboard is hidden.
        if (mCoinEditText != null) {
            mCoinEditText.clearFocus();
            AppUtils.hideKeyboard(getActivity(), mCoinEditText);
        }
    }

    @Override
    public void showLeverageOptions(ArrayList<String> leverageOptions, String currentValue) {
        // Opens the leverage panel, prefilled with currentValue. The set listener calls replace
        // earlier ones, so repeated calls do not stack handlers.
        if (mUpdateLeverageView != null) {
            mUpdateLeverageView.setVisibility(View.VISIBLE);
            mLeverageUpdateValue.setText(currentValue);

            // Done sends the typed leverage to the presenter and hides the keyboard without
            // clearing focus. When the field later loses focus, the listener below sends the text
            // again, so one edit can reach onLeverageChanged twice.
            mLeverageUpdateValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        String value = mLeverageUpdateValue.getText().toString();
                        if (presenter != null) {
                            presenter.onLeverageChanged(value);
                        }

                        AppUtils.hideKeyboard(context, mLeverageUpdateValue);

                        return true;
                    }

                    return false;
                }
            });

            mLeverageUpdateValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    if (!b) {
                        String value = mLeverageUpdateValue.getText().toString();
                        if (presenter != null) {
                            presenter.onLeverageChanged(value);
                        }
                    }
                }
            });

            // All nine slots are hidden first, so a shorter option list than last time leaves no
            // stale buttons showing.
            mLeverageRadio0.setVisibility(View.GONE);
            mLeverageRadio1.setVisibility(View.GONE);
            mLeverageRadio2.setVisibility(View.GONE);
            mLeverageRadio3.setVisibility(View.GONE);
            mLeverageRadio4.setVisibility(View.GONE);
            mLeverageRadio5.setVisibility(View.GONE);
            mLeverageRadio6.setVisibility(View.GONE);
            mLeverageRadio7.setVisibility(View.GONE);
            mLeverageRadio8.setVisibility(View.GONE);

            // Each option fills the next slot, in list order. For example, three options fill
            // buttons 0 to 2 and leave 3 to 8 hidden. A null list leaves all nine hidden.
            if (leverageOptions != null) {
                int count = 0;
                for (String text : leverageOptions) {
                    RadioButton radioButton = null;
                    switch (count) {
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
                        // With more than nine options, each extra option is written onto the first
                        // button, replacing its text.
                        default:
                            radioButton = mLeverageRadio0;
                            break;
                    }

                    if (radioButton != null) {
                        radioButton.setText(text);
                        radioButton.setVisibility(View.VISIBLE);
                    }

                    count++;
                }
            }

            // Each case forwards the index of the checked button. The isChecked test skips the
            // call when the reported button is not actually checked.
            mLeverageRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                    switch (checkedId) {
                        case R.id.leverageRadio0:
                            if (mLeverageRadio0.isChecked()) {
                                presenter.onLeverageOptionSelected(0);
                            }
                            break;
                        case R.id.leverageRadio1:
                            if (mLeverageRadio1.isChecked()) {
                                presenter.onLeverageOptionSelected(1);
                            }
                            break;
                        case R.id.leverageRadio2:
                            if (mLeverageRadio2.isChecked()) {
                                presenter.onLeverageOptionSelected(2);
                            }
                            break;
                        case R.id.leverageRadio3:
                            if (mLeverageRadio3.isChecked()) {
                                presenter.onLeverageOptionSelected(3);
                            }
                            break;
                        case R.id.leverageRadio4:
                            if (mLeverageRadio4.isChecked()) {
                                presenter.onLeverageOptionSelected(4);
                            }
                            break;
                        case R.id.leverageRadio5:
                            if (mLeverageRadio5.isChecked()) {
                                presenter.onLeverageOptionSelected(5);
                            }
                            break;
                        case R.id.leverageRadio6:
                            if (mLeverageRadio6.isChecked()) {
                                presenter.onLeverageOptionSelected(6);
                            }
                            break;
                        case R.id.leverageRadio7:
                            if (mLeverageRadio7.isChecked()) {
                                presenter.onLeverageOptionSelected(7);
                            }
                            break;
                        case R.id.leverageRadio8:
                            if (mLeverageRadio8.isChecked()) {
                                presenter.onLeverageOptionSelected(8);
                            }
                            break;
                    }
                }
            });
        }
    }

    @Override
    public void closeLeverageDialog() {
        if (mUpdateLeverageView != null) {
            mUpdateLeverageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setPriceTrendUp(boolean up) {
        if (up) {
            // Chooses the arrow shape and tints it green for a rising price or red for a falling
            // one. Showing or hiding the arrow is handled separately by showPriceTrend and
            // hidePriceTrend.
            mTickerIncrementImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.arrow_up));
            ImageViewCompat.setImageTintList(mTickerIncrementImage, ColorStateList.valueOf(AppUtils.resolveThemeColor(context, R.attr.positiveGreen)));
        } else {
            mTickerIncrementImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.arrow_down));
            ImageViewCompat.setImageTintList(mTickerIncrementImage, ColorStateList.valueOf(AppUtils.resolveThemeColor(context, R.attr.negativeRed)));
        }
    }

    @Override
    public void hideTradingPanel() {
        // The trading panel is hidden by making mDisableView visible and shown by removing it.
        // disableBuyButton and disableSellButton below use their own views the same way.
        mDisableView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showTradingPanel() {
        mDisableView.setVisibility(View.GONE);
    }

    @Override
    public void disableBuyButton() {
        mDisableBuyButtonView.setVisibility(View.VISIBLE);
    }

    @Override
    public void enableBuyButton() {
        mDisableBuyButtonView.setVisibility(View.GONE);
    }

    @Override
    public void showLeverageLoading() {
        if (mUpdateLeverageLoadingView != null) {
            mUpdateLeverageLoadingView.setVisibility(View.VISIBLE);
            // Makes the loading view visible and has Glide play the loading animation into its
            // image. hideLeverageLoading only hides the view.
            Glide.with(context)
                    .asGif()
                    .load(R.raw.loading)
                    .into(mUppdateLeverageLoadingImage);
        }
    }

    @Override
    public void hideLeverageLoading() {
        if (mUpdateLeverageLoadingView != null) {
            mUpdateLeverageLoadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHiddenChanged(boolean isVisibleToUser) {
        super.onHiddenChanged(isVisibleToUser);
        // isFragmentActive returns the value recorded here. It starts as true once onActivityCreated has run.
        visibleToUser = !isVisibleToUser;
        // Android passes true when the fragment becomes hidden. A false argument therefore means
        // it is shown again and updates resume, while true pauses them.
        if (!isVisibleToUser) {
            if (presenter != null) {
                presenter.resumeUpdates();
            }
        } else {
            if (presenter != null) {
                presenter.pauseUpdates();
            }
        }
    }

    @Override
    public void showMarketLoading() {
        mProgressLoadCoin.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingStarted() {
        mProgressLoadCoin.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unbinding sets the bound view fields to null, which the null checks in the animation end
        // actions and several setters rely on.
        if (unbinder != null) {
            unbinder.unbind();
        }

        // The presenter is told to release its resources after the views are unbound. It is not
        // set to null here.
        if (presenter != null) {
            presenter.releaseResources();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // presenter is created in onActivityCreated, so this and onResume assume onActivityCreated ran first.
        presenter.pauseUpdates();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause, so price updates run only while the fragment is resumed.
        presenter.resumeUpdates();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes any items already in the menu so only this fragment's menu shows.
        menu.clear();

        if (mainActivity != null && inflater != null) {
            inflater.inflate(R.menu.pump_fragment_rd_menu, menu);
        }

        // findItem returns null when the menu was not inflated above. sponsorMenuItem then stays
        // null and the account icon methods do nothing.
        sponsorMenuItem = menu.findItem(R.id.sponsor);

        // This assumes presenter has already been created in onActivityCreated.
        presenter.refreshAccountName();
    }

    @Override
    public void hideLeverageError() {

    }

    @OnClick(R.id.buyButton)
    public void onBuyButtonClicked() {
        presenter.onBuyClicked();
    }

    @OnClick(R.id.cancelBuyButton)
    public void onCancelBuyButtonClicked() {
        presenter.onCancelBuyClicked();
    }

    @OnClick(R.id.cancelSellButton)
    public void onCancelSellButtonClicked() {
        presenter.onCancelSellClicked();
    }

    @OnClick(R.id.chartIcon)
    public void onChartIconClicked() {
        presenter.openChart();
    }

    @OnClick(R.id.closeSettingsButton)
    public void onCloseSettingsButton() {
        presenter.closeSettings();
    }

    @OnClick(R.id.configGuideButton)
    public void onConfigGuideClicked() {
        presenter.openPumpGuide();
    }

    @OnClick(R.id.dismissKeyboardView)
    public void onDismissKeyboardView() {
        // Tapping the dismiss view submits the typed coin the same way as the Done key, but it
        // does not clear focus or hide the keyboard itself.
        presenter.onCurrencySelected(mCoinEditText.getText().toString());
        presenter.refreshCurrencyPanel();
    }

    @OnClick(R.id.resetButton)
    public void onResetButtonClicked() {
        presenter.onResetClicked();
    }

    @OnClick(R.id.leverageValueView)
    public void onLeverageValueViewButtonClicked() {
        presenter.loadLeverageOptions();
    }

    @OnClick(R.id.saveLeverageViewButton)
    public void onSaveUpdateLeverageViewButtonClicked() {
        // Sends the raw text of the leverage field. Parsing and validating it is left to the
        // presenter.
        presenter.confirmLeverage(mLeverageUpdateValue.getText().toString());
    }

    @OnClick(R.id.closeLeverageViewButton)
    public void onCloseUpdateLeverageViewButtonClicked() {
        presenter.onLeverageDialogClosed();
    }

    @OnClick(R.id.sellButton)
    public void onSellButtonClicked() {
        presenter.onSellClicked();
    }

    @Override
    public void clearBuyFillInfo() {

    }

    @Override
    public void clearSellFillInfo() {

    }

    @Override
    public boolean isFragmentActive() {
        // False until onActivityCreated first runs, then true. After that it follows
        // onHiddenChanged: false while hidden, true once shown again.
        return visibleToUser;
    }

    @Override
    public void setSettingsOptions(
            ArrayList<String> list,
            int selected,
            ArrayList<String> stopLoss,
            int selectedStopLoss,
            ArrayList<String> takeProfit,
            int selectedTakeProfit
    ) {
        String marketText = "";

        // The amount label shows the market at index selected. It stays empty when the list is
        // null or selected is past its end.
        if (list != null && list.size() > selected) {
            marketText = list.get(selected);
        }

        // For each numeric settings field, Done only clears focus and hides the keyboard. The
        // paired focus listener then sends the text to the presenter, so a value is submitted both
        // on Done and when the user moves to another field.
        mBuyMultiplierEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    mBuyMultiplierEditText.clearFocus();
                    AppUtils.hideKeyboard(getActivity(), mBuyMultiplierEditText);
                    return true;
                }

                return false;
            }
        });

        mBuyMultiplierEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    presenter.onBuyMultiplierChanged(mBuyMultiplierEditText.getText().toString());
                }
            }
        });

        mBtcAmountEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    mBtcAmountEditText.clearFocus();
                    AppUtils.hideKeyboard(getActivity(), mBtcAmountEditText);
                    return true;
                }

                return false;
            }
        });

        mBtcAmountEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    presenter.onBuyAmountChanged(mBtcAmountEditText.getText().toString());
                }
            }
        });

        mAmountTradingMarketLabel.setText(marketText);
        mSettingsAmountLabel.setText(context.getString(R.string.buy_amount));

        mSellMultiplierEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    mSellMultiplierEditText.clearFocus();
                    AppUtils.hideKeyboard(getActivity(), mSellMultiplierEditText);
                    return true;
                }

                return false;
            }
        });

        mSellMultiplierEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    presenter.onSellMultiplierChanged(mSellMultiplierEditText.getText().toString());
                }
            }
        });

        mSettingsUnitsValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    mSettingsUnitsValue.clearFocus();
                    AppUtils.hideKeyboard(getActivity(), mSettingsUnitsValue);
                    return true;
                }

                return false;
            }
        });

        mSettingsUnitsValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    presenter.onSellUnitsPercentChanged(mSettingsUnitsValue.getText().toString());
                }
            }
        });

        mStopLossValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    mStopLossValue.clearFocus();
                    AppUtils.hideKeyboard(getActivity(), mStopLossValue);
                    return true;
                }

                return false;
            }
        });

        mStopLossValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    presenter.onStopLossPercentChanged(mStopLossValue.getText().toString());
                }
            }
        });

        mTakeProfitValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    mTakeProfitValue.clearFocus();
                    AppUtils.hideKeyboard(getActivity(), mTakeProfitValue);
                    return true;
                }

                return false;
            }
        });

        mTakeProfitValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    presenter.onTakeProfitPercentChanged(mTakeProfitValue.getText().toString());
                }
            }
        });

        if (mMarketSpinner != null) {
            ArrayAdapter dataAdapter = new ArrayAdapter(context, R.layout.spinner_fiat_main_item, list);
            dataAdapter.setDropDownViewResource(R.layout.spinner_wallet_fiat_layout);
            mMarketSpinner.setAdapter(dataAdapter);
            // Every selection, whether made by the user or by code, is forwarded to the presenter
            // by position.
            mMarketSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                    presenter.onMarketSelected(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            // Setting the selection after installing the listener can make the spinner report it,
            // so the presenter may receive onMarketSelected for this preset index too.
            mMarketSpinner.setSelection(selected);

            try {
                Drawable drawable = getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult);
                int popupBackgroundColor = AppUtils.resolveThemeColor(context, R.attr.backgroundPrimaryColor);
                DrawableCompat.setTint(drawable, popupBackgroundColor);
                mMarketSpinner.setPopupBackgroundDrawable(drawable);
            } catch (Exception e) {
            }

            // the market can only be changed when there is more than one to pick from
            if (list != null && !list.isEmpty() && list.size() != 1) {
                // With two or more markets the spinner background is tinted with the primary
                // colour and the spinner is enabled.
                mMarketSpinner.getBackground().setColorFilter(AppUtils.resolveThemeColor(context, R.attr.colorPrimary), PorterDuff.Mode.SRC_IN);
                mMarketSpinner.setEnabled(true);
            } else {
                // With an empty, single or null list the background is cleared to transparent and
                // the spinner is disabled. For example, ["BTC"] gives a fixed, non-clickable
                // label.
                mMarketSpinner.getBackground().setColorFilter(0, PorterDuff.Mode.CLEAR);
                mMarketSpinner.setEnabled(false);
            }
        }

        // A null stop loss or take profit list leaves that spinner's adapter, listener and
        // selection unchanged.
        if (stopLoss != null) {
            ArrayAdapter dataAdapter = new ArrayAdapter(context, R.layout.spinner_fiat_main_item, stopLoss);
            dataAdapter.setDropDownViewResource(R.layout.spinner_wallet_fiat_layout);
            mStopLossEnabledSpinner.setAdapter(dataAdapter);
            mStopLossEnabledSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                    presenter.onStopLossModeSelected(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            if (mStopLossEnabledSpinner != null) {
                mStopLossEnabledSpinner.setSelection(selectedStopLoss);
            }
        }

        if (takeProfit != null) {
            ArrayAdapter dataAdapter = new ArrayAdapter(context, R.layout.spinner_fiat_main_item, takeProfit);
            dataAdapter.setDropDownViewResource(R.layout.spinner_wallet_fiat_layout);
            mTakeProfitEnabledSpinner.setAdapter(dataAdapter);
            mTakeProfitEnabledSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                    presenter.onTakeProfitModeSelected(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            if (mTakeProfitEnabledSpinner != null) {
                mTakeProfitEnabledSpinner.setSelection(selectedTakeProfit);
            }
        }

        mCancelOrdersSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // isPressed is true only while the user is touching the switch, so changes made
                // from code, such as in setSettingsValues, are not sent to the presenter.
                if (compoundButton.isPressed()) {
                    presenter.onPostOnlyChanged(b);
                }
            }
        });

        mCancelOnResetSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (compoundButton.isPressed()) {
                    presenter.onCancelOnResetChanged(b);
                }
            }
        });

    }

    @Override
    public void setMarket(String market) {
        // A null market leaves both labels unchanged. "BTC" shows as "BTC" and "BTC:".
        if (market != null) {
            mSelectedMarket.setText(market);
            mTradingMarketLabel.setText(market + ":");
        }
    }

    @Override
    public void resetView() {
        // Puts placeholder zeros back: eight decimals for prices, two for units. It also resets
        // the ticker colour that updatePriceDisplay may have tinted and hides the trend arrow.
        mBuyPriceValue.setText("0.00000000");
        mSellUnitsValue.setText("0.00");
        mSellPriceValue.setText("0.00000000");
        mTickerValue.setText("0.00000000");
        mBuyInfoLabel.setText(context.getString(R.string.no_buy_orders_created_text));
        mSellInfoLabel.setText(context.getString(R.string.no_sell_orders_created_text));
        mTickerValue.setTextColor(AppUtils.resolveThemeColor(context, R.attr.textPrimaryColor));
        hidePriceTrend();
    }

    @Override
    public void showResetButton() {
        mResetButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideResetButton() {
        mResetButton.setVisibility(View.GONE);
    }

    @Override
    public void showApiKeysRequired() {
        DialogHelper.showCancelableDialog(context,
                context.getString(R.string.attention),
                context.getString(R.string.configure_bot_error),
                false);
    }

    @Override
    public void showMarketError() {
        DialogHelper.showCancelableDialog(context,
                context.getString(R.string.attention),
                context.getString(R.string.coin_not_exist_error),
                false);
    }

    @Override
    public void refreshOrderButtons() {
        DialogHelper.showCancelableDialog(context,
                context.getString(R.string.attention),
                context.getString(R.string.order_could_not_cancel_error),
                false);
    }

    @Override
    public void showTradingDisabled() {
        DialogHelper.showCancelableDialog(context,
                context.getString(R.string.info),
                context.getString(R.string.service_down_error_text),
                false);
    }

    @Override
    public void showResetConfirmation(String message) {
        // The presenter's onResetConfirmed runs only through the callback given to DialogHelper.
        // Dismissing the dialog any other way resets nothing.
        DialogHelper.showAcceptCancelDialog(context,
                context.getString(R.string.attention),
                message,
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        presenter.onResetConfirmed();
                    }
                });
    }

    @Override
    public void hideAccountName() {
        if (sponsorMenuItem != null) {
            sponsorMenuItem.setVisible(false);
        }
    }

    @Override
    public void showSettingsError(String message) {
        DialogHelper.showCancelableDialog(context,
                context.getString(R.string.attention),
                message,
                false);
    }

    @Override
    public void showLeverageError(String message) {
        DialogHelper.showCancelableDialog(context,
                context.getString(R.string.attention),
                message,
                false);
    }

    @Override
    public void clearProfitPercent() {
        // "-%" stands in for an unknown profit. It changes only the text, not the colour set by
        // showProfitPercent.
        mIncrementPercLabel.setText("-%");
    }

    @Override
    public void showLoading() {
        if (mProgressLoadCoin != null) {
            mProgressLoadCoin.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void resetPriceFields() {
        // Clears only the two price totals. Sell units are cleared by clearSellStatus, and
        // resetView clears everything.
        mBuyPriceValue.setText("0.00000000");
        mSellPriceValue.setText("0.00000000");
    }

    @Override
    public void clearSellStatus() {
        mSellUnitsValue.setText("0.00");
    }

    @Override
    public void showStopLossInfo() {
        // These toggles show or hide only the editable percentage fields. The SL and TP summary
        // labels are set by setStopLossTakeProfit.
        mStopLossValue.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideStopLossInfo() {
        mStopLossValue.setVisibility(View.GONE);
    }

    @Override
    public void showTakeProfitInfo() {
        mTakeProfitValue.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideTakeProfitInfo() {
        mTakeProfitValue.setVisibility(View.GONE);
    }

    /**
     * Refreshes the market data of a page that is not the one showing.
     */
    public void reload() {
        // Resumes presenter updates without checking visibleToUser, so it runs even while the
        // fragment is hidden. Before onActivityCreated it does nothing.
        if (presenter != null) {
            presenter.resumeUpdates();
        }
    }
}

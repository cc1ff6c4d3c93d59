/*
 * Shows a step-by-step demo trade screen whose layout holds six step panels, a coin input and buy
 * and sell labels. ButterKnife binds the views in onCreate, and then a DemoTradePresenter is built
 * with this activity as its view. From there the presenter drives the screen through the
 * DemoTradeView callbacks, most of which toggle one panel's visibility, set one label's text or
 * change one button's enabled state. Button clicks and lifecycle events flow the other way, into
 * presenter methods. onDestroy unbinds the views before releasing the presenter, so callbacks that
 * arrive later find null fields.
 */
package com.zalvelio.forbittrex.modules.demo.presentation.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.chart.style.AppUtils;
import app.chart.style.DialogHelper;
import app.trade.demo.presenter.DemoTradePresenter;
import app.trade.demo.view.DemoTradeView;

import com.zalvelio.forbittrex.modules.common.presentation.ui.activity.BaseActivity;
import com.profittrading.forbinanceus.R;

/**
 * Every bound field is null before ButterKnife.bind runs in onCreate and again after unbind in
 * onDestroy. Callbacks that may run late, such as animation end actions, null-check them.
 */
public class DemoRDActivity extends BaseActivity implements DemoTradeView {

    @BindView(R.id.writeHintLabel)
    TextView mWriteHintLabel;
    @BindView(R.id.coinEditText)
    EditText mCoinEditText;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.genericToolbarTitle)
    TextView mToolbarTitle;
    @BindView(R.id.btcValue)
    TextView mBtcValue;
    @BindView(R.id.buyPriceValue)
    TextView mBuyPriceValue;
    @BindView(R.id.buyPriceMultiplierLabel)
    TextView mBuyPriceMultiplierLabel;
    @BindView(R.id.buyButton)
    Button mBuyButton;
    @BindView(R.id.buyInfoLabel)
    TextView mBuyInfoLabel;
    @BindView(R.id.tickerIncrementImage)
    ImageView mTickerIncrementImage;
    @BindView(R.id.bidAskLabel)
    TextView mBidAskLabel;
    @BindView(R.id.tickerValue)
    TextView mTickerValue;
    @BindView(R.id.sellUnitsValue)
    TextView mSellUnitsValue;
    @BindView(R.id.sellPriceValue)
    TextView mSellPriceValue;
    @BindView(R.id.sellPriceMultiplierLabel)
    TextView mSellPriceMultiplierLabel;
    @BindView(R.id.sellButton)
    Button mSellButton;
    @BindView(R.id.sellInfoLabel)
    TextView mSellInfoLabel;
    @BindView(R.id.disableView)
    View mDisableView;
    @BindView(R.id.dismissKeyboardView)
    View mDismissKeyboardView;

    //SCREENS
    @BindView(R.id.step1View)
    View mStep1View;
    @BindView(R.id.step2View)
    View mStep2View;
    @BindView(R.id.step3View)
    View mStep3View;
    @BindView(R.id.step4View)
    View mStep4View;
    @BindView(R.id.step5View)
    View mStep5View;
    @BindView(R.id.step6View)
    View mStep6View;
    @BindView(R.id.step6Text)
    TextView mStep6Text;

    /**
     * Returned by ButterKnife.bind; onDestroy calls unbind on it to clear the bound fields and the
     * click listeners.
     */
    private Unbinder unbinder;

    /**
     * Always this activity; passed to the presenter and to the dialog in showUnavailable.
     */
    private Context context;

    /**
     * Built at the end of onCreate. Click handlers, onPause and onResume use it without a null
     * check, so it must exist before any of them can fire.
     */
    private DemoTradePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo_rd);
        // Binding must follow setContentView, because it looks up views in the inflated layout. It
        // must also come before the toolbar setup below, which reads mToolbar.
        unbinder = ButterKnife.bind(this);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        context = this;
        setSupportActionBar(mToolbar);
        // getSupportActionBar returns the toolbar set just above, so it is non-null here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        mToolbar.setNavigationIcon(R.drawable.ic_action_navigation_arrow_back);
        mToolbar.setTitle("");
        mToolbarTitle.setVisibility(View.VISIBLE);
        mToolbarTitle.setClickable(false);
        // Passing zero for every resource id removes any compound drawables from the title.
        mToolbarTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        mToolbarTitle.setText(getString(R.string.demo_section_title));
        //INIT
        presenter = new DemoTradePresenter(this, context, this);
        // The presenter is created only after all views are bound, so showDemoTip and later
        // callbacks can write to them.
        presenter.showDemoTip();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The bindings are released first, so the bound fields are already null while
        // presenter.onDestroy runs.
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @OnClick(R.id.dismissKeyboardView)
    public void onDismissKeyboardView() {
        // Tapping the overlay, which refreshBalance shows and hideOrderForm hides, reports a coin
        // change to the presenter.
        presenter.onCoinChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The back arrow enabled in onCreate arrives as android.R.id.home and is handled as a
            // back press.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate, and asks the
        // presenter to reset the demo each time.
        presenter.resetDemo();
    }

    /**
     * Ignores the title; the toolbar keeps the demo section title set in onCreate.
     */
    @Override
    public void setCoinTitle(final String title) {
    }

    /**
     * Hides the step 4 panel; showFinished shows it again.
     */
    @Override
    public void showLoading() {
        mStep4View.setVisibility(View.GONE);
    }

    /**
     * Shows the overlay that routes taps to onDismissKeyboardView.
     */
    @Override
    public void refreshBalance() {
        mDismissKeyboardView.setVisibility(View.VISIBLE);
    }

    /**
     * Writes to the buy price label, not to the multiplier label that setAskText uses.
     */
    @Override
    public void setTargetText(String target) {
        mBuyPriceValue.setText(target);
    }

    /**
     * Hides the blocking overlay; hideBuyPanel shows it again.
     */
    @Override
    public void refreshPanels() {
        mDisableView.setVisibility(View.GONE);
    }

    @Override
    public void setPriceText(String price) {
        mBtcValue.setText(price);
    }

    @Override
    public void showStatus(String status) {
        mBidAskLabel.setText(status);
    }

    /**
     * demo_coin_name is the only format argument of demo_coin_error; the false flag is passed to
     * DialogHelper unchanged.
     */
    @Override
    public void showUnavailable() {
        String coinName = getString(R.string.demo_coin_name);
        DialogHelper.showCancelableDialog(context,
                context.getString(R.string.attention),
                String.format(context.getString(R.string.demo_coin_error), coinName),
                false);
    }

    /**
     * Enables the buy button; hideSuccess disables it.
     */
    @Override
    public void showCancelButton() {
        mBuyButton.setEnabled(true);
    }

    @Override
    public void hideOrderForm() {
        mDismissKeyboardView.setVisibility(View.GONE);
    }

    /**
     * Takes focus off the coin field and hides the soft keyboard. The Done handler in clearInputs
     * also calls this.
     */
    @Override
    public void showBidPending() {
        mCoinEditText.clearFocus();
        AppUtils.hideKeyboard(this, mCoinEditText);
    }

    @Override
    public void hideBuyPanel() {
        mDisableView.setVisibility(View.VISIBLE);
    }

    /**
     * Fades the ticker label out over 200 ms, swaps the text when the fade ends, then fades it
     * back in over 200 ms, so each change takes about 400 ms. The end action checks the field
     * again because unbind can null it during the fade.
     */
    @Override
    public void setQuantityText(final String quantity) {
        if (mTickerValue != null) {
            mTickerValue.animate().alpha(0).setDuration(200).withEndAction(new Runnable() {
                @Override
                public void run() {
                    if (mTickerValue != null) {
                        mTickerValue.setText(quantity);
                        mTickerValue.animate().setDuration(200).alpha(1).start();
                    }
                }
            }).start();
        }
    }

    /**
     * Disables the sell button; no method here enables it again.
     */
    @Override
    public void showAskPanel() {
        mSellButton.setEnabled(false);
    }

    @Override
    public void hideSuccess() {
        mBuyButton.setEnabled(false);
    }

    @Override
    public void setFilledText(String filled) {
        mSellUnitsValue.setText(filled);
    }

    /**
     * Shows step 3; hideProgress hides it.
     */
    @Override
    public void showSellPanel() {
        mStep3View.setVisibility(View.VISIBLE);
    }

    /**
     * With isConfirmation set, the buy info label fades out and back in around the new text, 200
     * ms each way; otherwise the text is replaced at once. Nothing happens after unbind.
     */
    @Override
    public void showToast(final String message, final boolean isConfirmation) {
        if (mBuyInfoLabel != null) {
            if (isConfirmation) {
                mBuyInfoLabel.animate().alpha(0).setDuration(200).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        if (mBuyInfoLabel != null) {
                            mBuyInfoLabel.setText(message);
                            mBuyInfoLabel.animate().setDuration(200).alpha(1).start();
                        }
                    }
                }).start();
            } else {
                mBuyInfoLabel.setText(message);
            }
        }
    }

    /**
     * Same pattern as showToast, applied to the sell info label.
     */
    @Override
    public void showMessage(final String message, final boolean isConfirmation) {
        if (mSellInfoLabel != null) {
            if (isConfirmation) {
                mSellInfoLabel.animate().alpha(0).setDuration(200).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        if (mSellInfoLabel != null) {
                            mSellInfoLabel.setText(message);
                            mSellInfoLabel.animate().setDuration(200).alpha(1).start();
                        }
                    }
                }).start();
            } else {
                mSellInfoLabel.setText(message);
            }
        }
    }

    /**
     * Fills demo_step6_text1 with ask and then total as its two format arguments, and shows step 6
     * only while the text view is still bound.
     */
    @Override
    public void showProfit(String ask, String total) {
        String result = String.format(getString(R.string.demo_step6_text1), ask, total);
        if (mStep6Text != null) {
            mStep6Text.setText(result);
            mStep6View.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Wires up the coin field. setOnEditorActionListener and setOnTouchListener replace any
     * earlier listener, but addTextChangedListener appends, so each call adds one more watcher.
     */
    @Override
    public void clearInputs() {
        mCoinEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action is consumed: the presenter receives the typed coin, then a
                // coin-change notice, and then the keyboard is hidden. Other actions return false,
                // so the default handling runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    presenter.onCoinSelected(v.getText().toString());
                    presenter.onCoinChanged();
                    showBidPending();
                    return true;
                }
                return false;
            }
        });
        // Removes any tint filter from the field's background drawable.
        mCoinEditText.getBackground().clearColorFilter();
        mCoinEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The hint is visible only while the field is empty; for example, deleting the
                // last character brings it back.
                String coinToEdit = mCoinEditText.getText().toString();
                if (coinToEdit.isEmpty()) {
                    mWriteHintLabel.setVisibility(View.VISIBLE);
                } else {
                    mWriteHintLabel.setVisibility(View.GONE);
                }
            }
        });
        mCoinEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch event, not just a tap, reports to onSellClicked. Returning false
                // lets the field still take focus and place its cursor.
                presenter.onSellClicked();
                return false;
            }
        });
    }

    /**
     * Writes to the sell multiplier label; skipped after unbind.
     */
    @Override
    public void setBidPriceText(String target) {
        if (mSellPriceMultiplierLabel != null) {
            mSellPriceMultiplierLabel.setText(target);
        }
    }

    @Override
    public void setSellText(String sell) {
        mSellPriceValue.setText(sell);
    }

    /**
     * Writes to the buy multiplier label; skipped after unbind.
     */
    @Override
    public void setAskText(String ask) {
        if (mBuyPriceMultiplierLabel != null) {
            mBuyPriceMultiplierLabel.setText(ask);
        }
    }

    /**
     * Hides step 1; hideChart shows it.
     */
    @Override
    public void showOrderPanel() {
        mStep1View.setVisibility(View.GONE);
    }

    /**
     * Shows step 2; hideError hides it.
     */
    @Override
    public void showConfirm() {
        mStep2View.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideError() {
        mStep2View.setVisibility(View.GONE);
    }

    @Override
    public void hideProgress() {
        mStep3View.setVisibility(View.GONE);
    }

    /**
     * Disables the coin field; nothing in this class enables it again.
     */
    @Override
    public void clearOrderForm() {
        mCoinEditText.setEnabled(false);
    }

    @Override
    public void showFinished() {
        mStep4View.setVisibility(View.VISIBLE);
    }

    /**
     * Hides step 5; no method here shows it.
     */
    @Override
    public void hideFees() {
        mStep5View.setVisibility(View.GONE);
    }

    @Override
    public void hideChart() {
        mStep1View.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideResult() {
        mStep6View.setVisibility(View.GONE);
    }

    /**
     * The click listener is attached, but the body is empty, so buy clicks do nothing here.
     */
    @OnClick(R.id.buyButton)
    public void onBuyButtonClicked() {
    }

    @OnClick(R.id.sellButton)
    public void onSellButtonClicked() {
        presenter.onOrderFilled();
    }

    @OnClick(R.id.continueStep1Button)
    public void onContinueStep1ButtonClicked() {
        presenter.onStartPressed();
    }

    /**
     * Calls the presenter's onResume from a button; the activity's own onResume calls resetDemo
     * instead.
     */
    @OnClick(R.id.continueStep2Button)
    public void onContinueStep2ButtonClicked() {
        presenter.onResume();
    }

    /**
     * Bound to buyButtonDemo, which is a different view from buyButton.
     */
    @OnClick(R.id.buyButtonDemo)
    public void onContinueStep3ButtonClicked() {
        presenter.onConfirmOrder();
    }

    @OnClick(R.id.continueStep4Button)
    public void onContinueStep4ButtonClicked() {
        presenter.onClose();
    }

    @OnClick(R.id.continueStep5Button)
    public void onContinueStep5ButtonClicked() {
        presenter.onHideFees();
    }

    @OnClick(R.id.continueStep6Button)
    public void onContinueStep6ButtonClicked() {
        presenter.closeScreen();
    }
}

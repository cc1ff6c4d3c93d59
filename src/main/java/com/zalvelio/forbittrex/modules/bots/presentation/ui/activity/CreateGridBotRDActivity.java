/*
 * Grid trading bot setup screen that binds its form views, builds the presenter in onCreate and
 * then acts as the passive view the presenter drives through the GridBotCreateView callbacks.
 * Input flows one way: each numeric field sends its raw text to the presenter when the IME Done
 * action fires or when it loses focus, and the save menu item sends all five strings at once
 * through applyInputs. The presenter sends results back by calling the show, clear and hide
 * methods, which toggle visibility, fill fields and rebuild the order ladder. Methods that touch
 * the menu items do nothing until onCreateOptionsMenu has stored them.
 */
package com.zalvelio.forbittrex.modules.bots.presentation.ui.activity;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import app.gridbot.listener.GridBotCreateView;
import app.bots.presenter.GridBotCreatePresenter;
import app.chart.style.LocaleConstants;
import app.chart.style.DialogHelper;
import app.chart.style.AppUtils;

import com.google.android.material.snackbar.Snackbar;
import com.zalvelio.forbittrex.modules.common.presentation.ui.activity.BaseActivity;
import com.zalvelio.forbittrex.modules.utils.widget.CustomSelectableSpinner;
import com.profittrading.forbinanceus.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * The presenter lives from onCreate to onDestroy, where it is released. onResume asks it to reload
 * data and onPause forwards the pause, so the first reloadData runs right after onInit.
 */
public class CreateGridBotRDActivity extends BaseActivity implements GridBotCreateView {
  @BindView(R.id.loading_view)
  View mLoadingView;
  @BindView(R.id.loading_gif)
  ImageView mLoadingImage;
  @BindView(R.id.empty_view)
  ViewGroup mEmptyView;
  @BindView(R.id.bot_main_view)
  View mBotView;

  @BindView(R.id.grid_chart_layout)
  LinearLayout mGridChartLayout;
  @BindView(R.id.loading_coin)
  ProgressBar mProgressLoadCoin;
  @BindView(R.id.select_coin)
  CustomSelectableSpinner mSelectCoinSpinner;
  @BindView(R.id.paste_coin)
  EditText mCoinEditText;
  @BindView(R.id.current_coin_value)
  TextView mCurrentCoinValue;
  @BindView(R.id.max_price_value)
  EditText mMaxPriceValue;
  @BindView(R.id.min_price_value)
  EditText mMinPriceValue;
  @BindView(R.id.stop_loss_value)
  EditText mStopLossValue;
  @BindView(R.id.num_grids_value)
  EditText mNumGridsValue;
  @BindView(R.id.profit_per_grid_value)
  TextView mProfitPerGridValue;
  @BindView(R.id.amount_value)
  EditText mAmountValue;
  @BindView(R.id.quote_needed_value)
  TextView mQuoteNeededValue;
  @BindView(R.id.quote_needed_label)
  TextView mQuoteNeededLabel;
  @BindView(R.id.base_needed_value)
  TextView mBaseNeededValue;
  @BindView(R.id.base_needed_label)
  TextView mBaseNeededLabel;
  @BindView(R.id.avail_quote_value)
  TextView mQuoteAvailableValue;
  @BindView(R.id.avail_base_value)
  TextView mBaseAvailableValue;

  @BindView(R.id.coin_currency_icon)
  ImageView mCurrencyIcon;

  @BindView(R.id.text_write_hint)
  TextView mWriteHintLabel;

  @BindView(R.id.min_price_currency)
  TextView mCurrency;

  @BindView(R.id.no_grid_chart_view)
  View mNoGridChartView;
  @BindView(R.id.tv_fee_tip)
  TextView mFeeTipText;

  @BindView(R.id.select_markets)
  AppCompatSpinner mMarketSpinner;
  @BindView(R.id.no_coin_selected_layout)
  ViewGroup mNoCoinView;

  @BindView(R.id.dismiss_keyboard_view)
  View mDismissKeyboardView;

  @BindView(R.id.interval_toolbar)
  Toolbar mToolbar;
  @BindView(R.id.toolbar_title)
  TextView mToolbarTitle;

  @BindView(R.id.root_view)
  View mRootView;
  /**
   * Holds the most recent bar made by showSnackbar; each call replaces it.
   */
  private Snackbar snackbar;

  /**
   * Stays null until onCreateOptionsMenu runs, which is why the visibility methods check it first.
   */
  private MenuItem saveBotItem;
  private MenuItem chartsItem;

  private Unbinder unbinder;
  private GridBotCreatePresenter presenter;
  /**
   * Set to this in onCreate before the presenter is built; the adapters, dialogs and keyboard
   * helpers all read it.
   */
  private Context context;

  /**
   * Configured in onCreate with DOWN rounding and the pattern "0.00######". That gives between two
   * and eight decimals: 1.5 becomes "1.50" and 0.123456789 becomes "0.12345678", with the
   * separator taken from LocaleConstants.defaultLocale.
   */
  DecimalFormat priceFormat = (DecimalFormat)
      NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
  /**
   * Price cell of the current-price row in the ladder built most recently by setGridOrders.
   * showAvailableBalance rewrites it in place, so the price updates without rebuilding the ladder.
   */
  TextView lastPriceView;

  /**
   * Makes the charts menu item visible, and hideChartsItem below hides it; both do nothing before
   * the menu exists.
   */
  @Override
  public void updateLayout() {
    if (chartsItem != null) {
      chartsItem.setVisible(true);
    }
  }

  @Override
  public void hideChartsItem() {
    if (chartsItem != null) {
      chartsItem.setVisible(false);
    }
  }

  /**
   * The GIF is loaded into the overlay image on every call, and only when the overlay view is
   * bound.
   */
  @Override
  public void showLoading() {
    if (mLoadingView != null) {
      mLoadingView.setVisibility(View.VISIBLE);
      Glide.with(this).asGif().load(R.raw.loading).into(mLoadingImage);
    }
  }

  @Override
  public void showBotCreated() {
    if (saveBotItem != null) {
      saveBotItem.setVisible(false);
    }
  }

  @Override
  public void showCreateButton() {
    if (saveBotItem != null) {
      saveBotItem.setVisible(true);
    }
  }

  /**
   * Sets up a new adapter on every call. The even-if-unchanged listener means picking the same
   * coin again still reaches presenter.onCoinIndexSelected and dismisses the keyboard.
   */
  @Override
  public void showCoins(ArrayList<String> names, int position) {
    ArrayAdapter<String> adapter =
        new ArrayAdapter<>(context, R.layout.spinner_fiat_main_item, names);
    adapter.setDropDownViewResource(R.layout.spinner_wallet_fiat_layout);
    mSelectCoinSpinner.setAdapter(adapter);
    mSelectCoinSpinner.setOnItemSelectedEvenIfUnchangedListener(
        new AdapterView.OnItemSelectedListener() {
          @Override
          public void onItemSelected(AdapterView<?> parentView, View selectedItemView,
                                     int pos, long id) {
            presenter.onCoinIndexSelected(pos);
            refreshInputs();
          }
          @Override
          public void onNothingSelected(AdapterView<?> parentView) {
          }
        });
    // A position of -1 leaves the spinner's default selection alone.
    if (mSelectCoinSpinner != null && position != -1) {
      mSelectCoinSpinner.setSelection(position);
    }
    // Tint the popup background with the theme's primary background color
    try {
      // Any exception while tinting is swallowed, so the spinner keeps its default popup
      // background and stays usable.
      Drawable bgDrawable = getResources()
          .getDrawable(R.drawable.abc_popup_background_mtrl_mult);
      androidx.core.graphics.drawable.DrawableCompat.setTint(bgDrawable,
          AppUtils.resolveThemeColor(context, R.attr.backgroundPrimaryColor));
      mSelectCoinSpinner.setPopupBackgroundDrawable(bgDrawable);
    } catch (Exception ignored) {

    }

  }

  /**
   * Tapping the cursor icon opens the coin spinner's dropdown as if the spinner itself had been
   * tapped.
   */
  @OnClick(R.id.ic_click_cursor)
  public void onSelectCoinViewClicked() {
    mSelectCoinSpinner.performClick();
  }

  @Override
  public void showSelectedCoin(String coinText) {
    if (mCoinEditText != null && coinText != null) {
      mCoinEditText.setText(coinText);
    }
  }

  @Override
  public void clearCoinSelection() {
    if (mCoinEditText != null) {
      mCoinEditText.setText("");
    }
  }

  @Override
  public void clearGridOrders() {
    if (mGridChartLayout != null) {
      mGridChartLayout.removeAllViews();
    }
  }

  /**
   * Builds a vertical ladder from top to bottom: every sell order in list order, then one
   * current-price row, then every buy order in list order. Each row shows the price at the given
   * precision next to the text AppUtils.formatPrice makes from baseCurPrice and that price,
   * followed by the quote name.
   */
  @Override
  public void setGridOrders(String currency,
                       String quote,
                       double baseCurPrice,
                       ArrayList<Double> buyOrders,
                       ArrayList<Double> sellOrders,
                       double currentPriceValue,
                       int precision) {
    if (mGridChartLayout != null) {
      // The ladder is rebuilt from scratch, so calling this again never stacks rows.
      mGridChartLayout.removeAllViews();

      if (sellOrders != null ) {
        for(Double sellOrderPrice : sellOrders){
          View sellOrderRow =
              getLayoutInflater().inflate(R.layout.grid_sell_order_row, null, false);
          TextView quantityTextNode = sellOrderRow.findViewById(R.id.amount);
          TextView priceTextNode = sellOrderRow.findViewById(R.id.price);
          quantityTextNode.setText(
              AppUtils.formatPrice(baseCurPrice, sellOrderPrice, false, 5) + " "+
                  quote);
          priceTextNode.setText(AppUtils.formatPrecision(sellOrderPrice, precision));
          mGridChartLayout.addView(sellOrderRow);
        }
      }
      // The bounds come from the last sell entry and the first buy entry, and an empty or null
      // list leaves that bound at 0.
      double topPrice = 0;
      double bottomPrice = 0;
      if (sellOrders != null && !sellOrders.isEmpty() ) {
        topPrice = sellOrders.get(sellOrders.size() - 1);
      }
      if (buyOrders != null && !buyOrders.isEmpty()) {
        bottomPrice = buyOrders.get(0);
      }
      double perLineDiff = 0;
      // The range is split into thirds only when both bounds are positive; otherwise perLineDiff
      // stays 0.
      if (topPrice > 0 && bottomPrice > 0) {
        perLineDiff = (topPrice - bottomPrice) / 3;
      }
      View lastPriceRow;
      // This picks which layout the current-price row uses. Example: with top 130 and bottom 100,
      // perLineDiff is 10, so 105 (below 110) gets the bottom-aligned row, 125 (above 120) gets
      // the top-aligned row and 115 gets the middle one. With no buy orders the bottom bound is 0
      // and perLineDiff is 0, so any positive price takes the top-aligned layout.
      if (currentPriceValue < bottomPrice + perLineDiff ) {
        lastPriceRow = getLayoutInflater().inflate(
            R.layout.grid_last_bottom_aligned_order_row, null, false);
      } else if (currentPriceValue > bottomPrice + perLineDiff * 2) {
        lastPriceRow =
            getLayoutInflater().inflate(R.layout.grid_last_top_aligned_order_row, null, false);
      } else {
        lastPriceRow =
            getLayoutInflater().inflate(R.layout.grid_last_order_row, null, false);
      }

      TextView quantityTextNode = lastPriceRow.findViewById(R.id.amount);
      TextView priceTextNode = lastPriceRow.findViewById(R.id.price);
      quantityTextNode.setText(
          AppUtils.formatPrice(baseCurPrice, currentPriceValue, false, 5) + " "+
              quote);
      priceTextNode.setText(AppUtils.formatPrecision(currentPriceValue, precision));
      // Kept so later price updates can reach this row directly.
      lastPriceView = priceTextNode;
      mGridChartLayout.addView(lastPriceRow);
      // Buy rows go below the current-price row.
      if (buyOrders != null) {
        for(Double buyOrderPrice : buyOrders){
          View buyOrderRow = getLayoutInflater().inflate(
              R.layout.grid_buy_order_row, null, false);
          TextView quantityTextNode1 = buyOrderRow.findViewById(R.id.amount);
          TextView priceTextNode1 = buyOrderRow.findViewById(R.id.price);
          quantityTextNode1.setText(
              AppUtils.formatPrice(baseCurPrice, buyOrderPrice, false, 5) + " "+
                  quote);
          priceTextNode1.setText(AppUtils.formatPrecision(buyOrderPrice, precision));
          mGridChartLayout.addView(buyOrderRow);
        }
      }
    }
  }

  /**
   * Shows the no-chart placeholder; the ladder's rows are left untouched. showGridOrders hides the
   * placeholder again.
   */
  @Override
  public void hideGridOrders() {
    if (mNoGridChartView != null) {
      mNoGridChartView.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void showGridOrders() {
    if (mNoGridChartView != null) {
      mNoGridChartView.setVisibility(View.GONE);
    }
  }

  /**
   * The dialog's only button sends the user home through the presenter.
   */
  @Override
  public void showAccessRequired() {
    DialogHelper.showAcceptOnlyDialog(context,
        context.getString(R.string.attention),
        context.getString(R.string.bot_premium_not_enabled_message),
        new MaterialDialog.SingleButtonCallback() {
          @Override
          public void onClick(MaterialDialog dialog, DialogAction which) {
            presenter.openHome();
          }
        });
  }

  @Override
  public void hideMessages() {
    if (mEmptyView != null) {
      mEmptyView.setVisibility(View.GONE);
    }
  }

  /**
   * Clears focus from the coin field and hides the keyboard. It runs after a coin is picked in the
   * spinner and after the coin text is submitted.
   */
  @Override
  public void refreshInputs() {
    mCoinEditText.clearFocus();
    AppUtils.hideKeyboard(this, mCoinEditText);
  }

  @Override
  public void showCoinDetails() {
    if (mNoCoinView != null) {
      mNoCoinView.setVisibility(View.GONE);
    }
  }

  @Override
  public void showCoinUnavailable() {
    if (mNoCoinView != null) {
      mNoCoinView.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void showGridSettings() {
    if (mBotView != null) {
      mBotView.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void hideBotView() {
    if (mBotView != null) {
      mBotView.setVisibility(View.GONE);
    }
  }

  /**
   * Uses a plain listener, unlike the coin spinner, so selecting the market that is already
   * selected does not call presenter.onBaseCurrencySelected again.
   */
  @Override
  public void showBaseCurrencies(ArrayList<String> names, int position) {
    if (mMarketSpinner != null) {
      ArrayAdapter<String> adapter =
          new ArrayAdapter<>(context, R.layout.spinner_fiat_main_item, names);
      adapter.setDropDownViewResource(R.layout.spinner_wallet_fiat_layout);
      mMarketSpinner.setAdapter(adapter);
      mMarketSpinner.setOnItemSelectedListener(
          new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView,
                                       int pos, long id) {
              presenter.onBaseCurrencySelected(pos);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

          });
      // The selection is applied after the listener is attached.
      mMarketSpinner.setSelection(position);
      // Tint the popup background with the theme's primary background color
      try {
        Drawable bgDrawable = getResources()
            .getDrawable(R.drawable.abc_popup_background_mtrl_mult);
        androidx.core.graphics.drawable.DrawableCompat.setTint(bgDrawable,
            AppUtils.resolveThemeColor(context, R.attr.backgroundPrimaryColor));
        mMarketSpinner.setPopupBackgroundDrawable(bgDrawable);
      } catch (Exception ignored) {

      }

      // With zero or one market there is nothing to choose, so the arrow background is cleared and
      // the spinner disabled. With more than one, the arrow is tinted with colorPrimary and the
      // spinner enabled.
      if (names == null || names.isEmpty() || names.size() == 1) {
        mMarketSpinner.getBackground().setColorFilter(0, PorterDuff.Mode.CLEAR);
        mMarketSpinner.setEnabled(false);
      } else {
        mMarketSpinner.getBackground().setColorFilter(
            AppUtils.resolveThemeColor(context, R.attr.colorPrimary), PorterDuff.Mode.SRC_IN);
        mMarketSpinner.setEnabled(true);
      }
    }
  }

  /**
   * Wires every input listener on the form. Each numeric field commits through two paths, Done and
   * focus loss, and both read the whole current text, so one value can reach the presenter twice.
   */
  @Override
  public void showCoinLabel(String coinText) {
    mCoinEditText.getBackground().clearColorFilter();
    mCoinEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Done on the coin field submits the typed text and asks the presenter to refresh before
        // the keyboard is dismissed. Returning true marks the action as handled.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
          String text = textView.getText().toString();
          presenter.setCoin(text);
          presenter.refreshView();

          mCoinEditText.clearFocus();
          refreshInputs();
          return true;
        }
        return false;
      }
    });
    mCoinEditText.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning false lets the EditText still take the touch, so it gets focus and the cursor
        // as usual.
        presenter.onPageShown();
        return false;
      }
    });

    mCoinEditText.addTextChangedListener(new TextWatcher() {

      @Override
      public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        // show the hint only while the coin field is empty
        if(mCoinEditText.getText().toString().isEmpty()){
          mWriteHintLabel.setVisibility(View.VISIBLE);
        } else{
          mWriteHintLabel.setVisibility(View.GONE);
        }
      }
    });

    mCoinEditText.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View view, MotionEvent motionEvent) {
        presenter.onPageShown();
        return false;
      }
    });

    // The dash is a placeholder until the presenter supplies a price through showAvailableBalance.
    mCurrentCoinValue.setText("-");
    mMaxPriceValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
          String text = mMaxPriceValue.getText().toString();
          // The presenter is checked here because these listeners can fire whenever the field has
          // a listener, independent of the rest of setup.
          if (presenter != null) {
            presenter.setMaxPrice(text);
          }
          AppUtils.hideKeyboard(context, mMaxPriceValue);
          return true;
        }
        return false;
      }
    });
    // Leaving the field commits its value even if Done was never pressed.
    mMaxPriceValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
          String text = mMaxPriceValue.getText().toString();
          if (presenter != null) {
            presenter.setMaxPrice(text);
          }
        }
      }
    });
    mMinPriceValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
          String text = mMinPriceValue.getText().toString();
          if (presenter != null) {
            presenter.setMinPrice(text);
          }
          AppUtils.hideKeyboard(context, mMaxPriceValue);
          return true;
        }
        return false;
      }
    });
    mMinPriceValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
          String text = mMinPriceValue.getText().toString();
          if (presenter != null) {
            presenter.setMinPrice(text);
          }
        }
      }
    });
    mStopLossValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
          String text = mStopLossValue.getText().toString();
          if (presenter != null) {
            presenter.setStopLoss(text);
          }
          AppUtils.hideKeyboard(context, mMaxPriceValue);
          return true;
        }
        return false;
      }
    });
    mStopLossValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
          String text = mStopLossValue.getText().toString();
          if (presenter != null) {
            presenter.setStopLoss(text);
          }
        }
      }
    });
    // The grid count goes to the presenter as raw text; parsing happens there.
    mNumGridsValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
          String text = mNumGridsValue.getText().toString();
          if (presenter != null) {
            presenter.setGridCount(text);
          }
          AppUtils.hideKeyboard(context, mMaxPriceValue);
          return true;
        }
        return false;
      }
    });
    mNumGridsValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
          String text = mNumGridsValue.getText().toString();
          if (presenter != null) {
            presenter.setGridCount(text);
          }
        }
      }
    });
    mAmountValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
          String text = mAmountValue.getText().toString();
          if (presenter != null) {
            presenter.setAmountPerGrid(text);
          }
          AppUtils.hideKeyboard(context, mMaxPriceValue);
          return true;
        }
        return false;
      }
    });
    mAmountValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
          String text = mAmountValue.getText().toString();
          if (presenter != null) {
            presenter.setAmountPerGrid(text);
          }
        }
      }
    });
  }

  /**
   * Sends the displayed price text as-is to presenter.setPrice. That text is either a value
   * formatted by formatDefault or the "-" placeholder.
   */
  @OnClick(R.id.current_coin_value)
  public void onCurrentCoinValueClicked() {
    String coinPrice = mCurrentCoinValue.getText().toString();
    presenter.setPrice(coinPrice);
  }

  /**
   * Accepting the warning submits the order through the presenter; this code does nothing on
   * cancel.
   */
  @Override
  public void showBalanceWarning(String message) {
    DialogHelper.showAcceptCancelDialog(context, context.getString(R.string.attention),
        message, new MaterialDialog.SingleButtonCallback() {
          @Override
          public void onClick(MaterialDialog dialog, DialogAction which) {
            presenter.submitOrder();
          }
        });
  }

  @Override
  public void showError(String message) {
    DialogHelper.showCancelableDialog(context,
        context.getString(R.string.attention), message, false);
  }

  @Override
  public void showCoinNotExistError() {
    DialogHelper.showCancelableDialog(context,
        context.getString(R.string.attention),
        context.getString(R.string.coin_not_exist_error), false);
  }

  /**
   * Writes the given value into both the current-price label and the ladder's current-price cell.
   */
  @Override
  public void showAvailableBalance(double currentCoinValue) {
    if (mCurrentCoinValue != null) {
      mCurrentCoinValue.setText(AppUtils.formatDefault(currentCoinValue));
    }
    if (lastPriceView != null) {
      lastPriceView.setText(AppUtils.formatDefault(currentCoinValue));
    }
  }

  /** The free balance of one asset of the pair: the coin's, or the market currency's. */
  public void showAvailable(boolean isCoin, String asset, double amount) {
    // A coin balance goes to the quote-available label and any other balance goes to the
    // base-available label, as "Available <amount> <asset>".
    TextView label = isCoin ? mQuoteAvailableValue : mBaseAvailableValue;
    if (label != null) {
      label.setText(getString(R.string.available) + " " + AppUtils.formatNumber(amount, false) + " " + asset);
    }
  }

  /**
   * new BigDecimal(double) keeps the exact binary value, setScale(8, HALF_DOWN) cuts it to eight
   * places, and "0.########" drops trailing zeros with no grouping. Example: 0.1 gives 0.10000000,
   * which displays as "0.1". NaN or infinity make the BigDecimal constructor throw
   * NumberFormatException, which is swallowed, so the field keeps its old text.
   */
  @Override
  public void showMaxPrice(double maxPrice) {
    if (mMaxPriceValue != null) {
      try {
        BigDecimal maxBD = new BigDecimal(maxPrice).setScale(8, RoundingMode.HALF_DOWN);
        DecimalFormat df =
            (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
        df.setRoundingMode(RoundingMode.DOWN);
        df.applyPattern("0.########");
        String priceRoundedForDollar = df.format(maxBD);
        mMaxPriceValue.setText(priceRoundedForDollar);
      } catch (Exception e) {
      }
    }
  }

  /**
   * Same conversion as showMaxPrice, written to the minimum price field.
   */
  @Override
  public void showMinPrice(double minPrice) {
    if (mMinPriceValue != null) {
      try {
        BigDecimal maxBD = new BigDecimal(minPrice).setScale(8, RoundingMode.HALF_DOWN);
        DecimalFormat df =
            (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
        df.setRoundingMode(RoundingMode.DOWN);
        df.applyPattern("0.########");
        String priceRoundedForDollar = df.format(maxBD);
        mMinPriceValue.setText(priceRoundedForDollar);
      } catch (Exception e) {
      }
    }
  }

  /**
   * Same eight-place conversion as showMaxPrice, applied to the stop loss value.
   */
  @Override
  public void showStopLoss(double lossValue) {
    if (mStopLossValue != null) {
      try {
        BigDecimal bigRoundedValue = new BigDecimal(lossValue).setScale(8, RoundingMode.HALF_DOWN);
        DecimalFormat df =
            (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
        df.setRoundingMode(RoundingMode.DOWN);
        df.applyPattern("0.########");
        String priceRoundedForDollar = df.format(bigRoundedValue);
        mStopLossValue.setText(priceRoundedForDollar);
      } catch (Exception e) {
      }
    }
  }

  /**
   * Writes the count as a plain integer string, such as 12 giving "12".
   */
  @Override
  public void showGridCount(int numGrids) {
    if (mNumGridsValue != null) {
      try {
        mNumGridsValue.setText(String.valueOf(numGrids));
      } catch (Exception e) {
      }
    }
  }

  /**
   * Same eight-place conversion as showMaxPrice for the amount per grid; for example
   * 0.000123456789 displays as "0.00012346".
   */
  @Override
  public void showAmountPerGrid(double amount) {
    if (mAmountValue != null) {
      try {
        BigDecimal bigRoundedValue = new BigDecimal(amount).setScale(8, RoundingMode.HALF_DOWN);
        DecimalFormat df =
            (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
        df.setRoundingMode(RoundingMode.DOWN);
        df.applyPattern("0.########");
        String priceRoundedForDollar = df.format(bigRoundedValue);
        mAmountValue.setText(priceRoundedForDollar);
      } catch (Exception e) {
      }
    }
  }

  @Override
  public void showProfitPerGrid(String profitText) {
    if (mProfitPerGridValue != null) {
      mProfitPerGridValue.setText(profitText);
    }
  }

  /**
   * Either value goes straight into its label, and a label that is not bound is skipped.
   */
  @Override
  public void showMinimumAmounts(String quote, String base ) {
    if (mQuoteNeededValue != null) {
      mQuoteNeededValue.setText(quote);
    }

    if (mBaseNeededValue != null) {
      mBaseNeededValue.setText(base);
    }
  }

  /**
   * Makes mDismissKeyboardView visible; enableInputs hides it again.
   */
  @Override
  public void refreshPage() {
    mDismissKeyboardView.setVisibility(View.VISIBLE);
  }

  @Override
  public void enableInputs() {
    mDismissKeyboardView.setVisibility(View.GONE);
  }

  /**
   * Views are bound before anything touches them, context is set before the presenter is built,
   * and onInit runs last so every view is ready when the presenter first calls back.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_grid_bot_rd);
    this.unbinder = ButterKnife.bind(this);
    // Keeps the screen on while this activity is showing.
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    context = this;
    setSupportActionBar(mToolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setTitle("");

    mToolbar.setNavigationIcon(R.drawable.ic_action_navigation_arrow_back);
    mToolbar.setTitle("");
    mToolbarTitle.setVisibility(View.VISIBLE);
    mToolbarTitle.setClickable(false);
    mToolbarTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    mToolbarTitle.setText(getString(R.string.trading_bot_activity_title));
    // Sets the rounding and pattern described on the priceFormat field.
    priceFormat.setRoundingMode(RoundingMode.DOWN);
    priceFormat.applyPattern("0.00######");

    presenter = new GridBotCreatePresenter(this, context, this);
    presenter.onInit();
  }

  /**
   * The menu is cleared before inflating so an invalidated menu is not filled twice. The presenter
   * refreshes once the item references are stored, so its visibility calls can reach them.
   */
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    menu.clear();
    getMenuInflater().inflate(R.menu.create_trading_bot_rd_menu, menu);
    saveBotItem = menu.findItem(R.id.save_new_bot);
    chartsItem = menu.findItem(R.id.charts);
    presenter.refreshView();

    return true;
  }

  /**
   * Shows a long snackbar anchored to the root view.
   */
  public void showSnackbar(String message) {
    snackbar = Snackbar.make(mRootView, message, Snackbar.LENGTH_LONG);
    snackbar.show();
  }

  @Override
  public void showFeeCoin(String message) {
  }

  /**
   * ButterKnife's unbind sets the bound view fields to null, which is why most view methods here
   * check for null first. The presenter is released after that.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    if (unbinder != null) {
      unbinder.unbind();
    }
    if (presenter != null) {
      presenter.release();
    }
  }

  /**
   * Unknown item ids return false so default menu handling continues.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Handle item selection
    switch (item.getItemId()) {

      case android.R.id.home:
        onBackPressed();
        return true;

      // Reads all five fields as raw strings at save time, so values the user never committed with
      // Done or blur are still sent.
      case R.id.save_new_bot: {
        String maxText = mMaxPriceValue.getText().toString();
        String minText = mMinPriceValue.getText().toString();
        String lossText = mStopLossValue.getText().toString();
        String  numGridsText = mNumGridsValue.getText().toString();
        String amountText = mAmountValue.getText().toString();

        presenter.applyInputs(maxText, minText, lossText, numGridsText, amountText);
        return true;
      }

      case R.id.help:
        presenter.openTutorial();
        return true;

      case R.id.charts:
        presenter.openCoinChart();
        return true;

      default:
        return false;
    }
  }

  /**
   * Forwards the pause to the presenter after the framework's own onPause.
   */
  @Override
  public void onPause() {
    super.onPause();
    presenter.onPause();
  }

  /**
   * Runs on every resume, including the first one right after onCreate.
   */
  @Override
  public void onResume() {
    super.onResume();
    presenter.reloadData();
  }

  /**
   * Makes the fee tip visible the first time text arrives; nothing in this class hides it again.
   */
  @Override
  public void showFeeInformation(String text) {
    if (mFeeTipText != null) {
      mFeeTipText.setVisibility(View.VISIBLE);
      mFeeTipText.setText(text);
    }
  }

  /**
   * Resets the price label to the placeholder and empties all five inputs. Only the price label is
   * checked for null.
   */
  @Override
  public void clearMaxPriceInput() {
    if (mCurrentCoinValue != null) {
      mCurrentCoinValue.setText("-");
      mMaxPriceValue.setText("");
      mMinPriceValue.setText("");
      mStopLossValue.setText("");
      mNumGridsValue.setText("");
      mAmountValue.setText("");
    }
  }

  /**
   * Labels read like "<asset> NEEDED", using the uppercased needed string; a null asset leaves its
   * label unchanged.
   */
  @Override
  public void showPair(String quote, String base) {
    if (quote != null) {
      String textQ = quote + " " + context.getString(R.string.needed).toUpperCase();
      mQuoteNeededLabel.setText(textQ);
    }

    if (base != null) {
      String textB = base + " " + context.getString(R.string.needed).toUpperCase();
      mBaseNeededLabel.setText(textB);
    }
  }

  /**
   * Hides both the coin progress bar and the full loading overlay, while showCoinLoading below
   * shows only the progress bar.
   */
  @Override
  public void hideLoading() {
    mProgressLoadCoin.setVisibility(View.GONE);
    if (mLoadingView != null) {
      mLoadingView.setVisibility(View.GONE);
    }
  }

  @Override
  public void showCoinLoading() {
    mProgressLoadCoin.setVisibility(View.VISIBLE);
  }

  /**
   * Empties only the minimum price field; the following clear methods each empty a single field in
   * the same way.
   */
  @Override
  public void clearMinPriceInput() {
    if (mMinPriceValue != null) {
      mMinPriceValue.setText("");
    }
  }

  @Override
  public void clearStopLossInput() {
    if (mStopLossValue != null) {
      mStopLossValue.setText("");
    }
  }

  @Override
  public void clearGridCountInput() {
    if (mNumGridsValue != null) {
      mNumGridsValue.setText("");
    }
  }

  @Override
  public void clearAmountInput() {
    if (mAmountValue != null) {
      mAmountValue.setText("");
    }
  }
}

/*
 * Runs the screen for moving a coin balance between two wallets and, optionally, between source
 * and target accounts. The activity creates a TransferPresenter in onCreate and then acts as its
 * NotificationListener. The presenter pushes spinner contents, balance lists, the selected coin,
 * loading and error states and dialogs into it. Taps, spinner picks, search text and the amount
 * field flow back to the presenter. Lifecycle calls map onto the presenter: start once on create,
 * onReload on every resume, onStop on pause, detach on destroy. The unselectedHidden flag is the
 * one piece of view state that decides how a newly selected coin is animated in.
 */
package com.zalvelio.forbittrex.modules.trading.presentation.ui.activity;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import app.exchange.model.AccountBalance;
import app.chart.trade.listener.NotificationListener;
import app.orders.presenter.TransferPresenter;
import app.balance.adapter.MarketBalanceAdapter;
import app.chart.style.DialogHelper;
import app.chart.style.LocaleConstants;
import app.chart.style.AppUtils;
import app.orders.sync.AppPreferences;
import com.zalvelio.forbittrex.modules.common.presentation.ui.activity.BaseActivity;

import com.profittrading.forbinanceus.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * Most view methods null-check their bound views because ButterKnife's unbind in onDestroy resets
 * those fields to null, while presenter callbacks or posted animations can still arrive
 * afterwards.
 */
public class TransferBalanceV2Activity extends BaseActivity implements NotificationListener {

  /**
   * Created in onCreate; most click handlers dereference it without a check, so they rely on
   * onCreate having run.
   */
  private TransferPresenter presenter;
  /**
   * Holds this activity itself, set in onCreate, and is used for resources, colours, Glide and
   * dialogs.
   */
  private Context context;
  /**
   * Returned by ButterKnife.bind and released in onDestroy.
   */
  private Unbinder unbinder;
  /**
   * Only created in prepareViews; showBalances uses it without a null check, so prepareViews must
   * run before the first showBalances call.
   */
  private MarketBalanceAdapter balanceAdapter;
  /**
   * Becomes true only when the placeholder's fade-out ends; showSelectedBalance uses it to pick
   * between first reveal and in-place replacement, and clearSelectedBalance resets it.
   */
  private boolean unselectedHidden = false;

  /**
   * Focus is cleared first so the search field does not keep the cursor after the keyboard is
   * hidden.
   */
  public void dismissKeyboard() {
    mSearchFilter.clearFocus();
    AppUtils.hideKeyboard(this, mSearchFilter);
  }

  /**
   * Wallet pickers; their items and selection are replaced by setFromWallets and setToWallets.
   */
  @BindView(R.id.btn_transfer_from_spinner) AppCompatSpinner mTransferFromSpinner;
  @BindView(R.id.btn_transfer_to_spinner) AppCompatSpinner mTransferToSpinner;

  /**
   * Account pickers inside containers that the presenter shows or hides.
   */
  @BindView(R.id.btn_market_from_spinner) AppCompatSpinner mMarketFromSpinner;
  @BindView(R.id.btn_market_to_spinner) AppCompatSpinner mMarketToSpinner;

  @BindView(R.id.toolbar) Toolbar mToolbar;
  @BindView(R.id.toolbar_title) TextView mToolbarTitle;
  @BindView(R.id.balances_recycler_view) RecyclerView mBalancesRecyclerView;

  @BindView(R.id.search_filter) EditText mSearchFilter;

  @BindView(R.id.units_value) EditText mUnitsValue;

  @BindView(R.id.error_container) ViewGroup mErrorView;
  @BindView(R.id.error_text) TextView mErrorText;

  @BindView(R.id.empty_container) ViewGroup mEmptyView;
  @BindView(R.id.empty_text) TextView mEmptyText;
  @BindView(R.id.empty_select_coin_text) TextView mEmptySelectCoinText;

  @BindView(R.id.expandable_side_container) View mSelectedCoinContainer;
  @BindView(R.id.expandable_selected_view) View mSelectedCoinView;
  @BindView(R.id.expandable_unselected_view) View mUnselectedCoinView;

  @BindView(R.id.swipe_container) SwipeRefreshLayout mSwipeRefreshLayout;

  @BindView(R.id.loading_container) View mLoadingView;
  @BindView(R.id.loading_animation) ImageView mLoadingImage;

  @BindView(R.id.balance_sort_input) ImageView mBalanceSortIcon;
  @BindView(R.id.coin_sort_input) ImageView mCoinSortIcon;

  @BindView(R.id.currency_input) TextView mCurrency;
  @BindView(R.id.currency_symbol) TextView mCurrencySymbol;
  @BindView(R.id.coin_title) TextView mCoinTitle;
  @BindView(R.id.balance_value) TextView mBalanceValue;
  @BindView(R.id.currency_ico) ImageView mCurrencyIcon;

  @BindView(R.id.from_market_container) View mMarketFromView;
  @BindView(R.id.to_market_container) View mMarketToView;

  /**
   * The swap decision belongs to the presenter; this view only forwards the tap.
   */
  @OnClick(R.id.switch_icon)
  public void onSwitchIconButtonPressed() {
    presenter.swapWallets();
  }

  @OnClick(R.id.clear_icon_button)
  public void onClearIconButtonPressed() {
    // setText also fires the TextWatcher added in onCreate, so filterBalances("") runs from that
    // watcher and again on the next line.
    mSearchFilter.setText("");
    presenter.filterBalances("");
    dismissKeyboard();
  }

  @OnClick(R.id.view_max_input)
  public void onMaxButtonPressed() {
    // Guarded because the layout can deliver the tap before the presenter exists.
    if (presenter != null) {
      presenter.useMaxAmount();
    }
  }

  @OnClick(R.id.balance_title_view)
  public void onBalanceTitleView() {
    presenter.toggleBalanceSort();
  }

  @OnClick(R.id.coin_title_view)
  public void onCoinTitleView() {
    presenter.toggleNameSort();
  }

  @OnClick(R.id.btn_transfer)
  public void onTransferButtonPressed() {
    // The text is passed exactly as typed, with no parsing or trimming here.
    if (mUnitsValue != null && presenter != null) {
      String stringValue = mUnitsValue.getText().toString();
      presenter.onAmountEntered(stringValue);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_transfer_balance_v2);
    // Must follow setContentView so the annotated views can be found in the inflated layout.
    unbinder = ButterKnife.bind(this);

    // Keeps the display awake for as long as this window is shown.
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
    mToolbarTitle.setText(getString(R.string.transfer_balance_title));

    // The same colour is given three times, so the refresh spinner shows a single colour.
    this.mSwipeRefreshLayout.setColorSchemeColors(
        ContextCompat.getColor(context, R.color.colorPrimary),
        ContextCompat.getColor(context, R.color.colorPrimary),
        ContextCompat.getColor(context, R.color.colorPrimary)
    );

    this.mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        // The swipe indicator is stopped at once; any progress display is then up to showLoading's
        // overlay.
        mSwipeRefreshLayout.setRefreshing(false);
          presenter.onRefresh();
      }
    });

    // Defaults to an empty mode when the intent carries no extras.
    String tradingMode = "";
    if (getIntent().getExtras() != null) {
      tradingMode = getIntent().getStringExtra("TRADING_MODE");
    }
    // The activity is passed both as host and as listener, alongside the context.
    presenter = new TransferPresenter(this, context, this, tradingMode);
    presenter.start();

    // Every edit, including programmatic ones, re-filters the balance list with the full current
    // text.
    mSearchFilter.addTextChangedListener(new TextWatcher() {
          @Override
          public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count) {}

          @Override
          public void afterTextChanged(Editable s) {
              presenter.filterBalances(mSearchFilter.getText().toString());
          }
      });

      mSearchFilter.setOnEditorActionListener(new TextView.OnEditorActionListener() {
          @Override
          public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
              // Only the Done action is consumed; any other action returns false so the system
              // handles it normally.
              if (actionId == EditorInfo.IME_ACTION_DONE) {
                  dismissKeyboard();
                  return true;
              }
              return false;
          }
      });
    // Both fields start non-focusable so neither grabs focus or the keyboard on open; prepareViews
    // restores touch focus after a 1000 ms delay.
    mSearchFilter.setFocusable(false);
    mUnitsValue.setFocusable(false);
  }

  @Override
  public void onPause() {
    super.onPause();
    this.presenter.onStop();
  }

  @Override
  public void onResume() {
    super.onResume();

    // Also runs on the first resume, right after start() was called in onCreate.
    this.presenter.onReload();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    // Unbinding nulls the bound views, which the later null checks depend on.
    if (unbinder != null) {
      unbinder.unbind();
    }
    if (this.presenter != null) {
      this.presenter.detach();
    }
  }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow behaves exactly like the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return false;
        }
    }

    @Override
    public void setAmount(double unitsValue) {
        try {
            // new BigDecimal(double) uses the exact binary value, which is then cut to 8 decimals
            // with HALF_DOWN; the pattern drops trailing zeros and has no grouping, so 1234.5
            // becomes "1234.5" and 1.123456789 becomes "1.12345679", using the default locale's
            // decimal separator.
            BigDecimal bigDecimal = new BigDecimal(unitsValue).setScale(8, RoundingMode.HALF_DOWN);
            DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
            decimalFormat.setRoundingMode(RoundingMode.DOWN);
            decimalFormat.applyPattern("#.########");
            mUnitsValue.setText(decimalFormat.format(bigDecimal));
        } catch (Exception ex) {
        }
    }

    @Override
  public void setFromWallets(ArrayList<String> walletPairs, int selectedPosition) {
    if (mTransferFromSpinner != null) {
      // The listener is detached while the adapter and selection are replaced, then attached again
      // so later picks reach selectFromWallet with the index into walletPairs.
      mTransferFromSpinner.setOnItemSelectedListener(null);
      ArrayAdapter dataAdapter = new ArrayAdapter<String>(context, R.layout.spinner_transfer_balance_main_item, walletPairs);
      dataAdapter.setDropDownViewResource(R.layout.spinner_transfer_balance_layout);
      mTransferFromSpinner.setAdapter(dataAdapter);
      mTransferFromSpinner.setSelection(selectedPosition);
      mTransferFromSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> adapter, View v, int i, long lng) {
          presenter.selectFromWallet(i);
        }

        public void onNothingSelected(AdapterView<?> adapter) {
        }
      });

      // Tints the drop-down popup with the theme's primary background colour; if that fails, the
      // spinner keeps its default popup background.
      try {
        Drawable drawable = getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult);
        DrawableCompat.setTint(drawable, AppUtils.resolveThemeColor(context, R.attr.backgroundPrimaryColor));
        mTransferFromSpinner.setPopupBackgroundDrawable(drawable);
      } catch (Exception ex) {}
    }
  }

  @Override
  public void setToWallets(ArrayList<String> walletPairs, int selectedPosition) {
    if (mTransferToSpinner != null) {
      ArrayAdapter dataAdapter = new ArrayAdapter<String>(context, R.layout.spinner_transfer_balance_main_item, walletPairs);
      dataAdapter.setDropDownViewResource(R.layout.spinner_transfer_balance_layout);
      // Mirrors setFromWallets for the destination picker; a pick reports its index to
      // selectToWallet.
      mTransferToSpinner.setOnItemSelectedListener(null);
      mTransferToSpinner.setAdapter(dataAdapter);
      mTransferToSpinner.setSelection(selectedPosition);
      mTransferToSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> adapter, View v, int i, long lng) {
          presenter.selectToWallet(i);
        }

        public void onNothingSelected(AdapterView<?> adapter) {
        }
      });
      try {
        Drawable drawable = getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult);
        DrawableCompat.setTint(drawable, AppUtils.resolveThemeColor(context, R.attr.backgroundPrimaryColor));
        mTransferToSpinner.setPopupBackgroundDrawable(drawable);
      } catch (Exception ex) {
      }
    }
  }


    @Override
  public void setSourceAccounts(ArrayList<String> marketItems) {
      if (mMarketFromView != null) {
          // The container is made visible each time the list arrives, undoing hideSourceAccounts.
          mMarketFromView.setVisibility(View.VISIBLE);
          if (mMarketFromSpinner != null) {
              mMarketFromSpinner.setOnItemSelectedListener(null);
              ArrayAdapter dataAdapter = new ArrayAdapter<String>(context, R.layout.spinner_transfer_balance_main_item, marketItems);
              dataAdapter.setDropDownViewResource(R.layout.spinner_transfer_balance_layout);
              mMarketFromSpinner.setAdapter(dataAdapter);
              // The first item is always preselected here; selectSourceAccountAt moves it
              // afterwards.
              mMarketFromSpinner.setSelection(0);
              mMarketFromSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                  public void onItemSelected(AdapterView<?> adapter, View v, int i, long lng) {
                      presenter.selectSourceAccount(i);
                  }

                  public void onNothingSelected(AdapterView<?> adapter) {
                  }
              });

              try {
                  Drawable drawable = getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult);
                  DrawableCompat.setTint(drawable, AppUtils.resolveThemeColor(context, R.attr.backgroundPrimaryColor));
                  mMarketFromSpinner.setPopupBackgroundDrawable(drawable);
              } catch (Exception ex) {}
          }
      }
  }

    @Override
  public void selectSourceAccountAt(int selection) {
        // Errors are swallowed, for example an out-of-range index or a spinner already nulled by
        // unbind.
        try {
            mMarketFromSpinner.setSelection(selection);
        } catch (Exception ex) {
        }
  }

  /**
   * Mirrors setSourceAccounts for the target side, reporting picks to selectTargetAccount and
   * preselecting index 0.
   */
  @Override
  public void setTargetAccounts(ArrayList<String> marketItems) {
      if (mMarketToView != null) {
          mMarketToView.setVisibility(View.VISIBLE);
          if (mMarketToSpinner != null) {
              mMarketToSpinner.setOnItemSelectedListener(null);
              ArrayAdapter dataAdapter = new ArrayAdapter<String>(context, R.layout.spinner_transfer_balance_main_item, marketItems);
              dataAdapter.setDropDownViewResource(R.layout.spinner_transfer_balance_layout);
              mMarketToSpinner.setAdapter(dataAdapter);
              mMarketToSpinner.setSelection(0);
              mMarketToSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                  public void onItemSelected(AdapterView<?> adapter, View v, int i, long lng) {
                      presenter.selectTargetAccount(i);
                  }

                  public void onNothingSelected(AdapterView<?> adapter) {
                  }
              });

              try {
                  Drawable drawable = getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult);
                  DrawableCompat.setTint(drawable, AppUtils.resolveThemeColor(context, R.attr.backgroundPrimaryColor));
                  mMarketToSpinner.setPopupBackgroundDrawable(drawable);
              } catch (Exception ex) {}
          }
      }
  }

    @Override
    public void hideSourceAccounts() {
        if (mMarketFromView != null) {
            // GONE also removes the container's space from the layout.
            mMarketFromView.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideTargetAccounts() {
        if (mMarketToView != null) {
            mMarketToView.setVisibility(View.GONE);
        }
    }

    @Override
  public void showTransferConfirmation(String message) {
      // The only route to confirmTransfer is through the callback passed here.
      DialogHelper.showAcceptCancelDialog(
              context,
              context.getString(R.string.attention),
              message,
              new MaterialDialog.SingleButtonCallback() {
                  @Override
                  public void onClick(MaterialDialog dialog, DialogAction which) {
                      presenter.confirmTransfer();
                  }
              });
  }

  @Override
  public void showTransferSuccess(String message) {
    DialogHelper.showCancelableDialog(context, context.getString(R.string.attention), message, false);
  }

  @Override
  public void scrollBalancesToTop() {
    // The source account spinner is disabled, and on API 23 and later its foreground and
    // background tints are made fully transparent; on older versions it is only disabled.
    if (mMarketFromSpinner != null) {
        mMarketFromSpinner.setEnabled(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mMarketFromSpinner.setForegroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.full_transparent)));
            mMarketFromSpinner.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.full_transparent)));
        }
    }
  }

  @Override
  public void showInvalidAmount() {
    DialogHelper.showCancelableDialog(context, context.getString(R.string.attention), context.getString(R.string.invalid_amount_error), false);
  }

  @Override
  public void showAmountTooHigh() {
    DialogHelper.showCancelableDialog(context, context.getString(R.string.attention), context.getString(R.string.introduce_units_error), false);
  }

  @Override
  public void showLoading() {
    if (this.mLoadingView != null) {
      this.mLoadingView.setVisibility(View.VISIBLE);
      // Glide restarts the GIF each time showLoading is called.
      Glide.with(this).asGif().load(R.raw.loading).into(mLoadingImage);
    }
  }

  @Override
  public void hideLoading() {
    if (this.mLoadingView != null) {
      this.mLoadingView.setVisibility(View.GONE);
    }
  }

  @Override
  public void showBalances(ArrayList<AccountBalance> balances, String balanceSort, String coinSort) {
    if (mCoinTitle != null) {
      // Icons are chosen from balanceSort alone, which must not be null; e.g. "balance_down" gives
      // the balance column sort_down and the coin column sort_off, and an unrecognised value
      // leaves both icons unchanged.
      if (balanceSort.equalsIgnoreCase("name_top_down")) {
        mCoinSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_down));
        mBalanceSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_off));
      } else if (balanceSort.equalsIgnoreCase("name_down_top")) {
        mCoinSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_up));
        mBalanceSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_off));
      } else if (balanceSort.equalsIgnoreCase("balance_down")) {
        mBalanceSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_down));
        mCoinSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_off));
      } else if (balanceSort.equalsIgnoreCase("balance_top")) {
        mBalanceSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_up));
        mCoinSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_off));
      }
      // coinSort goes to the adapter as given, together with the new list.
      this.balanceAdapter.setItems(balances, coinSort);
    }
  }


  @Override
  public void hideEmptyMessage() {
    // Unlike showEmptyMessage's caller paths, no null check is made here.
    mEmptyView.setVisibility(View.GONE);
  }

  @Override
  public void showLoadError(String message) {
    if (mErrorText != null) {
      mErrorText.setText(message);
      mErrorView.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void showTransferError(String message) {
    DialogHelper.showCancelableDialog(context, context.getString(R.string.attention), message, false);
  }

  @Override
  public void hideErrorMessage() {
    mErrorView.setVisibility(View.GONE);
  }

  @Override
  public void prepareViews() {
    this.balanceAdapter = new MarketBalanceAdapter(this);

    // Row taps go to the presenter together with the adapter's makeOrder flag.
    this.balanceAdapter.setListener(new MarketBalanceAdapter.MarketSelectListener() {
      public void onMarketSelected(AccountBalance balance, boolean makeOrder) {
        presenter.onBalanceTapped(balance, makeOrder);
      }
    });

    // Fixed size lets RecyclerView skip re-measuring itself when items change.
    mBalancesRecyclerView.setHasFixedSize(true);
    mBalancesRecyclerView.setAdapter(balanceAdapter);
    LinearLayoutManager balancesLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    mBalancesRecyclerView.setLayoutManager(balancesLayoutManager);
    balancesLayoutManager.setAutoMeasureEnabled(true);

    // The coin column starts with the sort_down icon before any list has arrived.
    mCoinSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_down));

    // After 1000 ms on the main thread the two fields become focusable by touch again; the null
    // checks cover the runnable firing after onDestroy.
    Handler handler = new Handler(Looper.getMainLooper());
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        if (mSearchFilter != null) {
          mSearchFilter.setFocusableInTouchMode(true);
        }
        if (mUnitsValue != null) {
          mUnitsValue.setFocusableInTouchMode(true);
        }
      }
    }, 1000);
  }

  @Override
  public void showEmptyMessage(String emptyText) {
    mEmptyText.setText(emptyText);
    mEmptyView.setVisibility(View.VISIBLE);
  }

  @Override
  public void showSelectedBalance(String currency, String coinSymbol, double balance) {
    // unselectedHidden only turns true when the 150 ms fade ends, so a second call within that
    // time also takes this first-reveal branch.
    if (!this.unselectedHidden) {
        // Ocultar el contenedor de sin selección y mostrar el de selección.
        showCoinBalance(currency, coinSymbol, balance);
        if (mUnselectedCoinView != null) {
            mUnselectedCoinView.animate().alpha(0.0f).setDuration(150).withEndAction(new Runnable() {
                @Override
                public void run() {
                    if (mUnselectedCoinView != null) {
                        mUnselectedCoinView.setVisibility(View.GONE);
                        unselectedHidden = true;
                    }
                }
            }).start();
        }
        if (mSelectedCoinView != null) {
            // The outer container is made visible again because clearSelectedBalance leaves it
            // INVISIBLE.
            mSelectedCoinContainer.setVisibility(View.VISIBLE);
            // Alpha is set to 0 before the view is made visible so it fades in rather than
            // flashing at full opacity.
            mSelectedCoinView.setAlpha(0);
            mSelectedCoinView.setVisibility(View.VISIBLE);
            mSelectedCoinView.animate().alpha(1.0f).setDuration(150).withEndAction(new Runnable() {
                @Override
                public void run() {
                }
            }).start();
        }
    } else {
        if (mSelectedCoinView != null) {
            // Reemplazar el valor mostrado que ya está visible.
            mSelectedCoinView.animate().alpha(0.0f).setDuration(150).withEndAction(new Runnable() {
                @Override
                public void run() {
                    if (mSelectedCoinView == null) return;
                    showCoinBalance(currency, coinSymbol, balance);
                    mSelectedCoinView.animate().alpha(1.0f).setDuration(150).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                        }
                    }).start();
                }
            }).start();
        }
    }
  }

  @Override
  public void resetAmount() {
      if (mUnitsValue != null) {
          mUnitsValue.setText("");
      }
  }

  @Override
  public void clearSelectedBalance() {
      // Resetear la bandera de ocultación.
      this.unselectedHidden = false;

      // Restaurar la vista de selección no seleccionado.
      if (mUnselectedCoinView != null) {
          // Alpha must be reset because the earlier fade left the placeholder at 0 and would keep
          // it invisible.
          mUnselectedCoinView.setVisibility(View.VISIBLE);
          mUnselectedCoinView.setAlpha(1.0f);
          // INVISIBLE rather than GONE keeps the container's layout space.
          mSelectedCoinContainer.setVisibility(View.INVISIBLE);
      }
  }

  /**
   * The icon name is lowercased, prefixed with an underscore when it starts with a digit ("1INCH"
   * becomes "_1inch"), and in night mode EUR and USD switch to "eur_w" and "usd_w"; a null or
   * empty path hides the icon.
   */
  public void showCoinBalance(String currency, String coinSymbol, double balance) {
    String coinSymbolToLowerCase = coinSymbol != null ? coinSymbol.toLowerCase() : "";
    if (coinSymbolToLowerCase != null && !coinSymbolToLowerCase.isEmpty() && Character.isDigit(coinSymbolToLowerCase.charAt(0))) {
      coinSymbolToLowerCase = "_" + coinSymbolToLowerCase;
    }
    if (coinSymbolToLowerCase.equalsIgnoreCase("EUR") && AppPreferences.getInstance(context).isNightModeEnabled()) {
      coinSymbolToLowerCase = "eur_w";
    } else if (coinSymbolToLowerCase.equalsIgnoreCase("USD") && AppPreferences.getInstance(context).isNightModeEnabled()) {
      coinSymbolToLowerCase = "usd_w";
    }
    final String filePath = AppUtils.getCoinPngPath(coinSymbolToLowerCase, context);
    if (filePath != null && !filePath.isEmpty()) {
      Glide.with(context)
          .load(filePath)
          .into(mCurrencyIcon);
      mCurrencyIcon.setVisibility(View.VISIBLE);
    } else {
      mCurrencyIcon.setVisibility(View.GONE);
    }
    // The symbol is shown as given, not in the lowercased form used for the icon.
    mCurrencySymbol.setText(coinSymbol);
    mCurrency.setText(currency);

    // Formatted as in setAmount, but without a catch, so a NaN or infinite balance throws
    // NumberFormatException from the BigDecimal constructor.
    BigDecimal bigDecimal = new BigDecimal(balance).setScale(8, RoundingMode.HALF_DOWN);
    DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
    decimalFormat.setRoundingMode(RoundingMode.DOWN);
    decimalFormat.applyPattern("#.########");
    String balanceStringValue = decimalFormat.format(bigDecimal);
    mBalanceValue.setText(balanceStringValue);
  }

}

/*
 * Runs the form screen for adding or editing a holding: the user picks a coin from a searchable,
 * sortable list, picks a provider in a spinner, enters price, units and a date and time, then
 * saves from the menu. onCreate binds the views, reads the item id from the intent and builds an
 * AddHodlItemPresenter, which drives the screen by calling the ItemFormView methods here
 * (showForm, setCoinOptions, showItems, setItemDetails, setItemFields and the rest). User actions
 * go back to the presenter as plain values, and lifecycle events are forwarded to it. The adapter
 * must exist before list data arrives, and the menu must be inflated before the save item can be
 * shown or hidden.
 */
package com.zalvelio.forbittrex.modules.markets.presentation.ui.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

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

import com.bumptech.glide.Glide;

import app.exchange.model.MarketTicker;
import app.chart.style.LocaleConstants;
import app.chart.style.SectionNames;
import app.chart.style.DialogHelper;
import app.chart.style.AppUtils;
import app.melsatra.view.ItemFormView;
import app.melsatra.presenter.AddHodlItemPresenter;
import app.markets.hodl.adapters.CoinSelectAdapter;
import app.orders.sync.AppPreferences;

import com.profittrading.forbinanceus.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class AddHodlItemActivity extends com.zalvelio.forbittrex.modules.common.presentation.ui.activity.BaseActivity implements ItemFormView {

    /**
     * Picks the animation in setItemDetails: false means the first reveal, swapping the
     * placeholder for the coin panel, and true means a cross-fade of the panel already shown. Only
     * setItemFields sets it to true.
     */
    private boolean coinSelected = false;

    /**
     * Assigned to this in onCreate before the presenter is created, so presenter callbacks that
     * build adapters, dialogs or drawables always find it set.
     */
    private Context context;
    @BindView(R.id.coinsCurrencySpinner)
    AppCompatSpinner mMarketSpinner;
    @BindView(R.id.mCurrencyIcon)
    ImageView mCurrencyIcon;
    @BindView(R.id.PriceView)
    TextView mCurrencySymbol;
    @BindView(R.id.CoinView)
    TextView mCurrency;
    @BindView(R.id.MarketSpinner)
    Spinner mTradingModeSpinner;
    @BindView(R.id.PriceValueEditText)
    EditText mPriceValue;
    @BindView(R.id.UnitsValueEditText)
    EditText mUnitsValue;
    @BindView(R.id.unitsLabel)
    TextView mUnitsLabel;
    @BindView(R.id.SelectedCoinsView)
    View mSelectedCoinView;
    @BindView(R.id.UnselectedCoinsView)
    View mUnselectedCoinView;
    @BindView(R.id.trading_modes_toolbar_view)
    ViewGroup mTradingModesToolbarView;
    @BindView(R.id.mDateText)
    TextView mDateValue;
    @BindView(R.id.coinsRecyclerView)
    RecyclerView mMarketsRecyclerView;
    @BindView(R.id.coinFilterEditText)
    EditText mSearchFilter;

    @BindView(R.id.swipeContainer)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.mLoadingView)
    View mLoadingView;
    @BindView(R.id.mLoadingImage)
    ImageView mLoadingImage;

    @BindView(R.id.mErrorView)
    ViewGroup mErrorView;
    @BindView(R.id.mEmptyView)
    ViewGroup mEmptyView;
    @BindView(R.id.mErrorText)
    TextView mErrorText;
    @BindView(R.id.mEmptyText)
    TextView mEmptyText;

    @BindView(R.id.coinTitle)
    TextView mCoinTitle;
    @BindView(R.id.priceTitle)
    TextView mPriceTitle;

    @BindView(R.id.mCoinSortIcon)
    ImageView mCoinSortIcon;

    @BindView(R.id.mPriceSortIcon)
    ImageView mPriceSortIcon;

    /**
     * Null until onCreateOptionsMenu runs, so enableSave and showAddButton have no effect before
     * then.
     */
    private MenuItem saveMenuItem;

    // Toolbar
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    // Toolbar



    private Unbinder unbinder;
    /**
     * Created once in onCreate, after the views are bound. Every later callback and lifecycle
     * method uses it, including onPause and onResume, which do not check it for null.
     */
    private AddHodlItemPresenter presenter;
    /**
     * Created in showForm. showItems writes rows into it, so showForm has to run before any list
     * data is shown.
     */
    private CoinSelectAdapter marketsAdapter;


    //region Other

    @Override
    public void setDate(String date) {
        // A null or empty date shows "-" instead of a blank field.
        if (date != null && !date.isEmpty()) {
            mDateValue.setText(date);
        } else {
            mDateValue.setText("-");
        }
    }

    /**
     * Writes a units amount with at most 8 decimals and no trailing zeros. new BigDecimal(double)
     * takes the exact binary value, so setScale(8) does the rounding: 0.1 becomes 0.10000000 and
     * prints as "0.1". The pattern "#.########" has no grouping, and the decimal separator comes
     * from LocaleConstants.defaultLocale. NaN or infinity makes the BigDecimal constructor throw,
     * and the catch then leaves the field unchanged.
     */
    public void showUnits(double Cantidad) {
        try {
            BigDecimal cantidad = new BigDecimal(Cantidad)
                    .setScale(8, RoundingMode.HALF_DOWN);
            // applyPattern changes only the digit layout and keeps this instance's locale symbols.
            // Because the value already has scale 8, the DOWN rounding mode never cuts any digits.
            DecimalFormat formatClassic = ((DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale));
            formatClassic.setRoundingMode(RoundingMode.DOWN);
            formatClassic.applyPattern("#.########");
            mUnitsValue.setText(formatClassic.format(cantidad));
        } catch (Exception ex) {
        }
    }


    @Override
    public void showLoading() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);

            // The animated GIF is loaded again on every call. The null check skips all of this
            // once the bound views have been cleared.
            Glide.with(this)
                    .asGif()
                    .load(R.raw.loading)
                    .into(mLoadingImage);
        }
    }

    @Override
    public void hideLoading() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showEmpty() {
        mEmptyView.setVisibility(View.GONE);
    }

    @Override
    public void showError(String error) {

        // Like the other null checks on bound views, this covers presenter callbacks that arrive
        // after onDestroy, when unbind has set these fields to null.
        if (mErrorText != null) {
            mErrorText.setText(error);
            mErrorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void clearErrors() {

    }

    @Override
    public void showForm() {

        // Set up markets adapter and click listener.
        marketsAdapter = new CoinSelectAdapter(this);
        // A tap on a row passes that row's MarketTicker to the presenter. The coin panel is
        // updated only when the presenter calls back.
        marketsAdapter.setClickListener(new CoinSelectAdapter.OnCoinClickListener() {
            @Override
            public void onCoinClick(MarketTicker market) {
                presenter.onAssetSelected(market);
            }
        });

        // Set up the RecyclerView.
        mMarketsRecyclerView.setHasFixedSize(true);
        mMarketsRecyclerView.setAdapter(marketsAdapter);

        // Set recycler view layout manager.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mMarketsRecyclerView.setLayoutManager(layoutManager);
        layoutManager.setAutoMeasureEnabled(true);

        // The list starts sorted by name, top down. showItems later changes this icon to match the
        // order the presenter reports.
        mCoinSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_down));

        // Tints the spinner's dropdown background with the theme's primary background color. If
        // the drawable lookup or the tint throws, the spinner keeps its default popup.
        try {
            Drawable d = getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult);
            DrawableCompat.setTint(d, AppUtils.resolveThemeColor(context, R.attr.backgroundPrimaryColor));
            mMarketSpinner.setPopupBackgroundDrawable(d); // Here you get the reference of background and set tints
        } catch (Exception ex) {
        }

        // Enable focus on the inputs only after a short delay.
        Handler handler = new Handler(Looper.getMainLooper());
        // onCreate makes these three inputs non-focusable, so touches cannot focus them at first.
        // After one second this makes them focusable again. The null checks cover the activity
        // being destroyed before the delay ends.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (mSearchFilter != null) {
                    mSearchFilter.setFocusableInTouchMode(true);
                }

                if (mPriceValue != null) {
                    mPriceValue.setFocusableInTouchMode(true);
                }

                if (mUnitsValue != null) {
                    mUnitsValue.setFocusableInTouchMode(true);
                }
            }
        }, 1000);


        // Chains two dialogs: the date picker opens on today, and picking a date opens a 24-hour
        // time picker set to the current time. The presenter receives all five values only after
        // both are confirmed. Cancelling either dialog sends nothing. monthOfYear is zero-based,
        // as DatePickerDialog gives it.
        mDateValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar date = Calendar.getInstance();
                DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                TimePickerDialog dialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                                    @Override
                                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                        presenter.onDateTimeSet(year, monthOfYear, dayOfMonth, hourOfDay, minute);
                                    }
                                }, Calendar.getInstance().get(Calendar.HOUR_OF_DAY), Calendar.getInstance().get(Calendar.MINUTE), true);
                                dialog.show();
                            }
                        },
                        date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
                dialog.show();
            }
        });

    }

    /**
     * Displays the selected coin with its icon, currency, symbol and price.
     */
    public void showSelectedCoin(String currency, String coinSymbol, String currencySymbol, double price) {

        //convierte el simbolo de fiat a icono de imagen si esta disponible.
        String icon = coinSymbol;

        // Turns the coin symbol into an icon file name step by step. "XBT" becomes "btc", "ETHBTC"
        // becomes "ETH" and then "eth", and "1ST" becomes "_1ST" and then "_1st". A null symbol
        // becomes "", and an empty one passes through unchanged.
        if (icon != null) {

            if (!icon.isEmpty()) {

                // añade el prefijo _ a los coinSymbols que empiezan por número.
                if (Character.isDigit(icon.charAt(0))) {
                    icon = "_" + icon;
                }

                // removeNameSuffixes is applied only when SectionNames.emptySections has at least
                // one entry.
                if (SectionNames.emptySections.length > 0) {
                    icon = AppUtils.removeNameSuffixes(icon);
                }

                //elimina de la cadena el sufijo BTC salvo que sea BTC completo (puede ser peligroso)
                if (icon.endsWith("BTC") && !icon.equalsIgnoreCase("BTC")) {
                    // endsWith is case-sensitive, so only an uppercase "BTC" suffix is removed,
                    // for example "WBTC" becomes "W". The exact symbol "BTC" is kept as it is.
                    icon = icon.substring(0, icon.length() - "BTC".length());
                }

                //elimina de la cadena el sufijo de parentesis (puede ser peligroso)
                if (icon.contains("(") && icon.contains(")")) {
                    icon = AppUtils.stripParentheses(icon);
                }

                //reemplaza xbt por btc
                if (icon.equalsIgnoreCase("xbt")) {
                    icon = "btc";
                }

                // Lowercasing happens last, after every suffix check, because those checks match
                // uppercase text.
                icon = icon.toLowerCase();
            }
        } else {
            icon = "";
        }

        //para las monedas eur/usd usa los iconos alternativos si la preferencia esta activa
        if (icon.equalsIgnoreCase("EUR") && AppPreferences.getInstance(context).isNightModeEnabled()) {
            icon = "eur_w";
        } else if (icon.equalsIgnoreCase("USD") && AppPreferences.getInstance(context).isNightModeEnabled()) {
            icon = "usd_w";
        }

        String iconPath = AppUtils.getCoinPngPath(icon, context);

        // When AppUtils finds no icon path, the image is hidden instead of showing a stale or
        // empty icon.
        if (iconPath != null && !iconPath.isEmpty()) {
            Glide.with(context)
                    .load(iconPath)
                    .into(mCurrencyIcon);

            mCurrencyIcon.setVisibility(View.VISIBLE);
        } else {
            mCurrencyIcon.setVisibility(View.GONE);
        }

        mCurrencySymbol.setText(currencySymbol);
        mCurrency.setText(currency);

        // Fills the price input with the coin's price, formatted by AppUtils, as the starting
        // value the user can edit.
        mPriceValue.setText(AppUtils.formatNumber(price, true));
    }


    /**
     * Sets the coin provider choices for the spinner.
     */
    @Override
    public void setCoinOptions(ArrayList<String> options, int defaultValue) {

        // Set up the spinner.
        ArrayAdapter adapter = new ArrayAdapter<String>(context, R.layout.spinner_fiat_main_item, options);

        // Specify the layout to use when the list of choices appears.
        adapter.setDropDownViewResource(R.layout.spinner_wallet_fiat_layout);

        // Apply the adapter to the spinner.
        mMarketSpinner.setAdapter(adapter);
        // The listener is attached before setSelection, so choosing the default position below can
        // also reach presenter.selectCoin through this listener.
        mMarketSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                presenter.selectCoin(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        if (mMarketSpinner != null) {

            mMarketSpinner.setSelection(defaultValue);

            // With zero or one option there is nothing to choose: the CLEAR filter hides the
            // spinner's background and the spinner is disabled. With two or more options the
            // background is tinted with the primary color and the spinner is enabled.
            if (options == null || options.isEmpty() || options.size() == 1) {
                mMarketSpinner
                        .getBackground()
                        .setColorFilter(0, PorterDuff.Mode.CLEAR);
                mMarketSpinner.setEnabled(false);
            } else {
                mMarketSpinner
                        .getBackground()
                        .setColorFilter(AppUtils.resolveThemeColor(context, R.attr.colorPrimary), PorterDuff.Mode.SRC_IN); // Here you get the reference of background and set tints
                mMarketSpinner.setEnabled(true);
            }

        }
    }


    @Override
    public void setItemDetails(String currency, String coinSymbol, String currencySymbol, double price) {

        // On the first selection the panel is filled while still invisible. The placeholder then
        // fades out over 150 ms and is removed from layout, while the coin panel fades in from
        // alpha 0.
        if (!coinSelected) {

            showSelectedCoin(currency, coinSymbol, currencySymbol, price);

            if (mUnselectedCoinView != null) {
                mUnselectedCoinView.animate().alpha(0.0f).setDuration(150).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        if (mUnselectedCoinView != null) {
                            mUnselectedCoinView.setVisibility(View.GONE);
                        }
                    }
                }).start();
            }

            if (mSelectedCoinView != null) {

                mSelectedCoinView.setAlpha(0.0f);
                mSelectedCoinView.setVisibility(View.VISIBLE);

                mSelectedCoinView.animate().alpha(1.0f).setDuration(150).withEndAction(new Runnable() {
                    @Override
                    public void run() {

                    }
                }).start();
            }

        } else {

            // On later selections the panel fades to 0 first. The new coin is written in the end
            // action, while the panel is invisible, and then the panel fades back in, for about
            // 300 ms in total.
            if (mSelectedCoinView != null) {
                mSelectedCoinView.animate().alpha(0.0f).setDuration(150).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        showSelectedCoin(currency, coinSymbol, currencySymbol, price);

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

    /**
     * Focus is cleared before the keyboard is hidden, so the search field does not keep the
     * cursor.
     */
    public void hideSearchKeyboard() {
        mSearchFilter.clearFocus();
        AppUtils.hideKeyboard(this, mSearchFilter);
    }

    //endregion

    //region Other

    @OnClick(R.id.clearIcon)
    public void onClearIconButtonPressed() {
        // setText also fires the TextWatcher added in onCreate, so the presenter receives the
        // empty filter through that path as well as from the direct call below.
        mSearchFilter.setText("");
        presenter.filterAssets("");

        hideSearchKeyboard();
    }

    @OnClick(R.id.coinTitleView)
    public void onCoinTitleView() {
        // The new order comes back through showItems, which redraws the list and both sort icons.
        presenter.toggleNameSort();
    }

    @OnClick(R.id.priceTitleView)
    public void onPriceTitleView() {
        presenter.togglePriceSort();
    }

    //endregion

    //region Life cycle


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_hodl_item);

        // Setup view components via butterknives
        unbinder = ButterKnife.bind(this);

        // Keep screen on during this activity
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        context = this;

        // Set up the toolbar.
        setSupportActionBar(mToolbar);
        // The toolbar shows only the back arrow. The title text is blanked and the custom title
        // view has no click action and no drawables.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        mToolbar.setNavigationIcon(R.drawable.ic_action_navigation_arrow_back);
        mToolbar.setTitle("");
        mToolbarTitle.setVisibility(View.VISIBLE);
        mToolbarTitle.setClickable(false);
        mToolbarTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        mToolbarTitle.setText("");
        // Set up the toolbar.

        long hodlItemId = 0;
        if (getIntent().getExtras() != null) {
            // Without an "HODL_ITEM_ID" extra the presenter receives 0.
            hodlItemId = getIntent().getLongExtra("HODL_ITEM_ID", 0);
        }

        //region swipe refresh

        mSwipeRefreshLayout.setColorSchemeColors(
                ContextCompat.getColor(context, R.color.colorPrimary),
                ContextCompat.getColor(context, R.color.colorPrimary),
                ContextCompat.getColor(context, R.color.colorPrimary));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The pull-to-refresh spinner is dismissed at once, and the reload is left to the
                // presenter.
                mSwipeRefreshLayout.setRefreshing(false);
                presenter.reloadAssets();
            }
        });

        //endregion

        presenter = new AddHodlItemPresenter(this, context, this, hodlItemId);
        presenter.onRefresh();

        mSearchFilter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit, including the clear done by the clear icon, sends the whole current
                // text to the presenter as the filter.
                presenter.filterAssets(mSearchFilter.getText().toString());
            }
        });

        mSearchFilter.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action is handled here. Returning false for other actions leaves
                // them to the default editor handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    hideSearchKeyboard();
                    return true;
                }
                return false;
            }
        });

        // Turns off focus for all three inputs until the delayed task in showForm turns it back
        // on.
        mSearchFilter.setFocusable(false);
        mPriceValue.setFocusable(false);
        mUnitsValue.setFocusable(false);

    }

    //endregion

    //region Menu

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.add_hodl_item_menu, menu);

        // Kept so that enableSave and showAddButton can change its visibility later.
        saveMenuItem = menu.findItem(R.id.save);

        if (presenter != null) {
            // Lets the presenter set the save item's state now that saveMenuItem exists. Any
            // earlier call to enableSave or showAddButton found it null and had no effect.
            presenter.onAddPressed();
        }


        return true;
    }
    //endregion

    //region Destroy


    @Override
    public void onDestroy() {

        super.onDestroy();

        if (unbinder != null) {
            // Unbinding sets the bound view fields to null, which is why the view methods check
            // for null.
            unbinder.unbind();
        }

        // Manage presenters.
        if (presenter != null) {
            // Told after unbinding, so the presenter can stop calling back into views that are
            // gone.
            presenter.markDetached();
        }
    }

    //endregion

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // Respond to clicks on the "Up" arrow button in the app bar
            case android.R.id.home:
                // The Up arrow acts the same as the system back button.
                AddHodlItemActivity.this.onBackPressed();
                return true;

            case R.id.save:

                if (presenter != null && mPriceValue != null) {

                    // Price and units are sent as raw text. Parsing and validation are left to the
                    // presenter, which can answer with showInvalidInput.
                    String price = mPriceValue.getText().toString();
                    String units = mUnitsValue.getText().toString();
                    presenter.saveItem(price, units);

                }

                // The save item counts as handled even when the presenter or the price field is
                // null and nothing is saved.
                return true;

        }

        // Any other menu id is reported as not handled.
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // onPause and onResume only forward the lifecycle event, so the presenter can pause and
        // resume its work.
        presenter.onPaused();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onStart();
    }

    @Override
    public void showInvalidInput() {
        // Shown for invalid units, using the attention title and the units error message.
        DialogHelper.showCancelableDialog(context, context.getString(R.string.attention), context.getString(R.string.introduce_units_error), false);
    }

    @Override
    public void showItems(ArrayList<MarketTicker> marketTickers, String orderType) {


        if (mCoinTitle != null) {

            // Each known sort key sets a direction icon on one column and sort_off on the other.
            // An unknown key leaves both icons as they were, but the list below is still replaced.
            if (orderType.equalsIgnoreCase("name_top_down")) {
                mCoinSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_down));
                mPriceSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_off));
            } else if (orderType.equalsIgnoreCase("name_down_top")) {
                mCoinSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_up));
                mPriceSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_off));
            } else if (orderType.equalsIgnoreCase("price_top_down")) {
                mCoinSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_off));
                mPriceSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_down));
            } else if (orderType.equalsIgnoreCase("price_down_top")) {
                mCoinSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_off));
                mPriceSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_up));
            }

            // Depends on showForm having created the adapter. Otherwise this call throws.
            marketsAdapter.setCoins(marketTickers);
        }

    }


    @Override
    public void clearForm() {

        if (mTradingModeSpinner != null) {
            // Clearing the form only hides the trading-mode spinner and leaves the other fields as
            // they are.
            mTradingModeSpinner.setVisibility(View.GONE);
        }
    }

    @Override
    public void enableSave() {
        if (saveMenuItem != null) {
            // enableSave shows the save action, and showAddButton hides it again.
            saveMenuItem.setVisible(true);
        }
    }

    @Override
    public void showAddButton() {
        if (saveMenuItem != null) {
            saveMenuItem.setVisible(false);
        }
    }

    @Override
    public void setItemFields(String currency, String coinSymbol, String currencySymbol, double price, double units, String Fecha) {

        // Fills the form with an item's stored values and swaps the panels without animation.
        // Setting coinSelected means a later setItemDetails uses the cross-fade. The date is
        // written as given, without setDate's "-" fallback.
        showSelectedCoin(currency, coinSymbol, currencySymbol, price);
        showUnits(units);
        mUnselectedCoinView.setVisibility(View.GONE);
        mSelectedCoinView.setVisibility(View.VISIBLE);
        coinSelected = true;
        mDateValue.setText(Fecha);
    }


}

/*
 * Hosts the screen where a user builds or edits a trading bot. It binds the layout with
 * ButterKnife, reads mode flags from the launching intent, and passes user actions to a
 * CreateBotPresenter, which drives the screen back through the BotCreateView methods implemented
 * here. The bot's operations are rows of an OrderListAdapter in a RecyclerView. Row callbacks go
 * to the presenter together with the affected MarketQuote, and the presenter pushes changes back
 * through methods such as rebindBot, updateBotItem and refreshBotFee. Market, trading-mode, coin
 * and leverage choices come from spinners and radio buttons the presenter fills, and a search
 * fragment can be swapped in to pick a market. Toolbar items may be requested before the menu
 * exists, so their wanted state is kept in flags and replayed when the menu is built; the refresh
 * timer runs only between onResume and onPause.
 */
package com.zalvelio.forbittrex.modules.bots.presentation.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.quote.model.MarketQuote;
import app.quote.model.TradeSheet;
import app.gridbot.listener.BotCreateView;
import app.bots.presenter.CreateBotPresenter;
import app.trading.bot.adapter.OrderListAdapter;
import app.exchange.model.MarketTicker;
import app.chart.style.AppUtils;
import app.chart.style.DialogHelper;
import app.chart.style.LocaleConstants;

import androidx.appcompat.view.ContextThemeWrapper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.zalvelio.forbittrex.modules.common.presentation.ui.activity.BaseActivity;
import com.zalvelio.forbittrex.modules.newcharts.presentation.ui.fragment.SearchMarketGenericRDFragment;
import com.zalvelio.forbittrex.modules.utils.widget.CustomSelectableSpinner;
import com.profittrading.forbinanceus.R;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * The BotCreateView overrides below are the calls the presenter makes back into the screen. The
 * remaining overrides are Activity lifecycle and menu hooks that forward to the presenter.
 */
public class CreateTradingBotNewRDActivity
        extends BaseActivity
        implements BotCreateView {
    /**
     * Handle returned by ButterKnife.bind in onCreate. onDestroy unbinds it, which sets the bound
     * view fields back to null; that is why many view methods below null-check their field before
     * touching it.
     */
    private Unbinder unbinder;
    /**
     * Set to this activity in onCreate and used for adapters, dialogs and theme colour lookups. It
     * stays null until onCreate has run.
     */
    private Context context;
    private Snackbar snackbar;
    private MenuItem saveBotMenuItem;
    private MenuItem chartsMenuItem;
    private MenuItem virtualMenuItem;
    /**
     * Created in onCreate once the views are bound. Some click handlers use it without a null
     * check, so they rely on onCreate having completed.
     */
    private CreateBotPresenter presenter;
    /**
     * Records that the charts item should be visible, for the case where showChartsMenuItem runs
     * before the options menu is inflated. onCreateOptionsMenu replays it once and then clears it.
     */
    private boolean pendingChartsVisible = false;
    /**
     * Set by setVirtualMode when the virtual menu item does not exist yet. onCreateOptionsMenu
     * then reapplies virtualMode to the freshly inflated item and clears the flag.
     */
    private boolean pendingVirtualIcon = false;
    /**
     * The search fragment currently attached, or null. showSearchMarketFragment builds a new
     * instance on every call, and hideSearchMarketFragment removes it and resets this field.
     */
    private SearchMarketGenericRDFragment searchMarketFragment;
    /**
     * Built in initBotsList. bindBotItem, deleteBot and addBotItem use it without a null check, so
     * the presenter must call initBotsList before any of them.
     */
    private OrderListAdapter botsAdapter;
    /**
     * Number format tied to the app's default locale, so that locale decides the decimal
     * separator. onCreate sets its pattern and rounding mode.
     */
    DecimalFormat priceFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
    /**
     * Current state of the virtual toggle. The menu item flips it, setVirtualMode overwrites it,
     * and the presenter reads it back through isVirtualMode.
     */
    private boolean virtualMode = false;

    @BindView(R.id.dismissKeyboardView)
    View mDismissKeyboardView;
    @BindView(R.id.searchMarketContainerView)
    ViewGroup mSearchMarketContainerView;
    @BindView(R.id.newTradingBotSearchMarketRootLayout)
    FrameLayout mNewTradingBotSearchMarketRootLayout;
    @BindView(R.id.currencyIcon)
    ImageView mCurrencyIcon;
    @BindView(R.id.marketTitle)
    TextView mMarketTitle;
    @BindView(R.id.currency)
    TextView mCurrency;
    @BindView(R.id.tradingMarketTitle)
    TextView mTradingMarketTitle;
    @BindView(R.id.currentCoinLabel)
    TextView mCurrentCoinLabel;
    @BindView(R.id.currentCoinValue)
    TextView mCurrentCoinValue;
    @BindView(R.id.selectMarketView)
    ViewGroup mSelectMarketView;
    @BindView(R.id.normalMarketView)
    View mNormalMarketView;
    @BindView(R.id.marketSpinner)
    AppCompatSpinner mMarketSpinner;
    @BindView(R.id.tradingModesToolbarView)
    ViewGroup mTradingModesToolbarView;
    @BindView(R.id.tradingModeSpinner)
    Spinner mTradingModeSpinner;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.loadingView)
    View mLoadingView;
    @BindView(R.id.loadingImage)
    ImageView mLoadingImage;
    @BindView(R.id.mainLayout)
    View mSettingsView;
    @BindView(R.id.emptyView)
    ViewGroup mEmptyView;
    @BindView(R.id.leverageView)
    View mLeverageView;
    @BindView(R.id.leverageTypeDirectionView)
    View mLeverageTypeDirectionView;
    @BindView(R.id.leverageTypeLong)
    TextView mLeverageTypeLong;
    @BindView(R.id.leverageTypeShort)
    TextView mLeverageTypeShort;
    @BindView(R.id.leverageValueView)
    ViewGroup mLeverageValueView;
    @BindView(R.id.leverageValue)
    TextView mLeverageValue;
    @BindView(R.id.updateLeverageView)
    ViewGroup mUpdateLeverageView;
    @BindView(R.id.leverageUpdateValue)
    EditText mLeverageUpdateValue;
    @BindView(R.id.leverageRadioGroup)
    RadioGroup mLeverageRadioGroup;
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
    @BindView(R.id.updateLeverageLoadingView)
    View mUpdateLeverageLoadingView;
    @BindView(R.id.uppdateLeverageLoadingImage)
    ImageView mUppdateLeverageLoadingImage;
    @BindView(R.id.addOperationButton)
    FloatingActionButton mAddOperationButton;
    @BindView(R.id.botsRecyclerView)
    RecyclerView mBotsRecyclerView;
    @BindView(R.id.noCoinView)
    ViewGroup mNoCoinView;
    @BindView(R.id.coinEditText)
    EditText mCoinEditText;
    @BindView(R.id.progressLoadCoin)
    ProgressBar mProgressLoadCoin;
    @BindView(R.id.selectCoinSpinner)
    CustomSelectableSpinner mSelectCoinSpinner;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.writeHintLabel)
    TextView mWriteHintLabel;
    @OnClick(R.id.currentCoinValue)
    public void onCurrentCoinValueClicked() {
        // Hands the presenter the label's displayed text as it stands. That text is the formatted
        // amount written by setCurrentCoin, and it is an empty string after resetCurrentCoin or
        // setupCoinEditText.
        String unitsString = mCurrentCoinValue.getText().toString();
        presenter.setOperationValue(unitsString);
    }
    @BindView(R.id.mult_input)
    EditText mBuyTriggerMultEditText;
    @BindView(R.id.coinSellEditText)
    EditText mSellTriggerMultEditText;
    @BindView(R.id.rootView)
    View mRootView;

    @OnClick(R.id.include_loading_longshort)
    public void onLeverageTypeLongButtonClicked() {
        // Guarded because a click could arrive before the presenter exists; the other leverage
        // handlers below call it directly.
        if (presenter != null) {
            presenter.setLongAndRefresh();
        }
    }
    @OnClick(R.id.include_loading_shortlong)
    public void onLeverageTypeShortButtonClicked() {
        if (presenter != null) {
            presenter.setShortAndRefresh();
        }
    }
    @OnClick(R.id.include_loading_setleverage)
    public void onLeverageValueViewButtonClicked() {
        // The set-leverage button does not open the leverage editor from here. It only asks the
        // presenter for refreshBalanceDisplay, and any change to the screen comes back through
        // view callbacks.
        presenter.refreshBalanceDisplay();
    }
    @OnClick(R.id.saveUpdateLeverageViewButton)
    public void onSaveUpdateLeverageViewButtonClicked() {
        // Sends the raw, unparsed text of the leverage field. Any validation or parsing is left to
        // the presenter.
        presenter.applyLeverage(mLeverageUpdateValue.getText().toString());
    }
    @OnClick(R.id.closeUpdateLeverageViewButton)
    public void onCloseUpdateLeverageViewButtonClicked() {
        // Closing the leverage editor only calls presenter.hideMessage; hiding the panel itself is
        // left to the presenter, for example through hideUpdateLeverageView.
        presenter.hideMessage();
    }


    /**
     * Called when the activity is starting.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be inflated before ButterKnife.bind, because binding looks up every
        // @BindView id in it.
        setContentView(R.layout.activity_trading_new_bot_rd);

        unbinder = ButterKnife.bind(this);
        // Keeps the display awake for as long as this window is shown, so the screen does not
        // sleep while prices refresh.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        context = this;

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The action bar and toolbar titles are both emptied so that only the custom mToolbarTitle
        // view shows text. It is made non-clickable and loses its compound drawables, which stops
        // it from acting like the trading-mode selector.
        getSupportActionBar().setTitle("");
        mToolbar.setNavigationIcon(R.drawable.ic_action_navigation_arrow_back);
        mToolbar.setTitle("");
        mToolbarTitle.setVisibility(View.VISIBLE);
        mToolbarTitle.setClickable(false);
        mToolbarTitle.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        mToolbarTitle.setText(getString(R.string.trading_bot_activity_title));

        // With the pattern below, numbers keep at least two and at most eight decimals and are
        // truncated, not rounded. For example, 5 becomes 5.00 and 0.123456789 becomes 0.12345678.
        priceFormat.setRoundingMode(RoundingMode.DOWN);
        priceFormat.applyPattern("0.00######");

        boolean updateTB, virtualTB, recreateOldTB, copyUser, signal;
        // Every mode flag defaults to false. They keep that value when the intent has no extras at
        // all, and getBooleanExtra also returns false for any key that is missing.
        updateTB = recreateOldTB = copyUser = signal = virtualTB = false;
        if (getIntent().getExtras() != null) {
            updateTB = getIntent().getBooleanExtra("UPDATE_TRADING_BOT", false);
            recreateOldTB = getIntent().getBooleanExtra("RECREATE_TRADING_BOT", false);
            copyUser = getIntent().getBooleanExtra("COPY_USER_BOT", false);
            signal = getIntent().getBooleanExtra("FROM_SIGNAL_BOT", false);
            virtualTB = getIntent().getBooleanExtra("VIRTUAL_BOT", false);
        }

        // Built only after binding, so any view method the presenter calls back into finds its
        // fields already bound. The same activity is passed both as the view and as the Android
        // context.
        presenter = new CreateBotPresenter(this, context, this, updateTB, recreateOldTB, copyUser, signal, virtualTB);
        // Run once on creation, after the presenter exists and before the coin field's touch
        // listener is attached.
        presenter.applySignal();

        //listeners
        mCoinEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                presenter.hideLoading();
                return false;
            }
        });
    }



    /**
     * Create and return the options menu that appears on the Toolbar
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is cleared before inflating, so a rebuilt menu does not end up with each item
        // twice.
        menu.clear();
        getMenuInflater().inflate(R.menu.create_trading_bot_rd_menu, menu);

        saveBotMenuItem = menu.findItem(R.id.save_new_bot);
        chartsMenuItem = menu.findItem(R.id.charts);
        virtualMenuItem = menu.findItem(R.id.virtual);
        // The item references were just refreshed above, so replaying the stored wishes now
        // reaches the new items. showChartsMenuItem sets the flag again, which is why it is
        // cleared straight after the call.
        if (pendingChartsVisible) {
            showChartsMenuItem();
            pendingChartsVisible = false;
        }
        if (pendingVirtualIcon) {
            setVirtualMode(virtualMode);
            pendingVirtualIcon = false;
        }
        // Lets the presenter set the save and other item states again, since a freshly inflated
        // menu starts from the XML defaults.
        presenter.updateTradingButtons();
        return true;
    }
    @Override
    public void hideSaveBotMenuItem() {
        if (saveBotMenuItem != null) {
            saveBotMenuItem.setVisible(false);
        }
    }
    @Override
    public void showSaveBotMenuItem() {
        if (saveBotMenuItem != null) {
            saveBotMenuItem.setVisible(true);
        }
    }
    @Override
    public void showChartsMenuItem() {
        if (chartsMenuItem != null) {
            chartsMenuItem.setVisible(true);
        }
        // The flag is set even when the item exists, so a later rebuild of the menu keeps the item
        // visible. onCreateOptionsMenu clears the flag after replaying it.
        pendingChartsVisible = true;
    }
    @Override
    public void hideChartsMenuItem() {
        if (chartsMenuItem != null) {
            chartsMenuItem.setVisible(false);
        }
        pendingChartsVisible = false;
    }
    @Override
    public void hideVirtualMenuItem() {
        if (virtualMenuItem != null) {
            virtualMenuItem.setVisible(false);
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.charts: {
                presenter.openChart();
                return true;
            }
            case R.id.save_new_bot: {
                presenter.resetAndSubmit();
                return true;
            }
            case R.id.virtual: {
                // Flips the local state first and then hands the new value to the presenter. The
                // icon only changes if the presenter calls setVirtualMode back.
                virtualMode = !virtualMode;
                presenter.setFuturesMode(virtualMode);
                return true;
            }
            case R.id.help:
                presenter.openTutorial();
                return true;
            // The toolbar's back arrow behaves exactly like the system back button.
            case android.R.id.home: {
                onBackPressed();
                return true;
            }
        }
        // Ids not handled here are reported as unhandled, so the system can process them.
        return false;
    }

    @Override
    public void onDestroy() {
        // After unbind, the bound view fields are null, so delayed tasks and animation end actions
        // below null-check the views they use.
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (presenter != null) {
            presenter.releaseServices();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the refreshAll call in onResume, so periodic refreshing only runs while the
        // screen is in the foreground.
        presenter.stopRefreshTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.refreshAll();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for request code 103 are handled, and only when the result is OK, the
        // presenter exists and an intent came back. The template id and the custom flag, which
        // defaults to false, are passed on to loadBotTemplate.
        if (requestCode == 103) {
            if (resultCode == Activity.RESULT_OK && presenter != null && data != null) {
                String tbTemplateId = data.getExtras().getString("templateId");
                boolean fromCustomTemplate = data.getExtras().getBoolean("customTemplate", false);
                presenter.loadBotTemplate(tbTemplateId, fromCustomTemplate);
            }
        }
    }

    @Override
    public void showProgressLoadCoin() {
        mProgressLoadCoin.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressLoadCoin() {
        mProgressLoadCoin.setVisibility(View.GONE);
    }

    @Override
    public void hideTradingModeSpinner() {
        if (mTradingModeSpinner != null) {
            mTradingModeSpinner.setVisibility(View.GONE);
        }
    }

    @Override
    public void showTradingModeSpinner() {
        if (mTradingModeSpinner != null) {
            mTradingModeSpinner.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setTradingModes(ArrayList<String> modes, int subcwalletsItemPosition) {
        // Showing the mode toolbar and hiding the plain title means the spinner takes over the
        // title's place in the toolbar.
        if (mTradingModesToolbarView != null) {
            mTradingModesToolbarView.setVisibility(View.VISIBLE);
            mToolbarTitle.setVisibility(View.GONE);
            ArrayAdapter<String> subWalletSpinnerAdapter = new ArrayAdapter<>(context,
                    R.layout.spinner_trading_type_main_item, modes);
            subWalletSpinnerAdapter.setDropDownViewResource(R.layout.spinner_trading_type_layout);
            mTradingModeSpinner.setAdapter(subWalletSpinnerAdapter);

            mTradingModeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    presenter.selectMarketType(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            // The listener is attached before this selection, so the initial position can also
            // reach presenter.selectMarketType when the spinner reports its selection.
            mTradingModeSpinner.setSelection(subcwalletsItemPosition);

            // Tints the shared popup background with the theme's primary background colour. Any
            // failure is swallowed, which leaves the spinner's default popup look.
            try {
                Drawable drawable = getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult);
                androidx.core.graphics.drawable.DrawableCompat.setTint(drawable,
                        AppUtils.resolveThemeColor(context, R.attr.backgroundPrimaryColor));
                mTradingModeSpinner.setPopupBackgroundDrawable(drawable);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void initBotsList(ArrayList<String> botUnitsOptions,
                             ArrayList<String> botTotalOptions,
                             ArrayList<String> botPriceOptions,
                             ArrayList<String> minPriceOptions,
                             ArrayList<String> botBaseOptions,
                             ArrayList<String> botUpperOptions,
                             ArrayList<String> botPctDownOptions,
                             ArrayList<String> botPctLockedOptions,
                             ArrayList<String> botPctUpOptions,
                             ArrayList<String> botBasePricePctUpOptions,
                             ArrayList<String> botLockedPriceOptions,
                             ArrayList<String> botPctDownLimitOptions,
                             ArrayList<String> botFiatInvestedOptions,
                             boolean enabledTrailingPrice,
                             boolean enableDynamicPriceField,
                             boolean enabledEarlyOrdersOption,
                             boolean limPctEditable,
                             String marketType,
                             boolean enabledExtraFeatures) {
        // Each call builds a fresh adapter from the option lists and flags, replacing any earlier
        // adapter along with the rows it held.
        botsAdapter = new OrderListAdapter(this, botUnitsOptions, botTotalOptions,
                botPriceOptions, minPriceOptions, botBaseOptions, botUpperOptions,
                botPctDownOptions, botPctLockedOptions, botPctUpOptions,
                botBasePricePctUpOptions, botLockedPriceOptions, botPctDownLimitOptions,
                botFiatInvestedOptions, enabledTrailingPrice, enableDynamicPriceField,
                enabledEarlyOrdersOption, limPctEditable, marketType, enabledExtraFeatures);

        // Each row callback carries the row's MarketQuote, so the presenter knows which operation
        // changed. Text edits arrive as raw strings and spinner choices as positions.
        botsAdapter.setListener(new OrderListAdapter.OrderActionListener() {
            @Override
            public void onRemoveClicked(MarketQuote bot) {
                presenter.removeOperation(bot);
            }

            @Override
            public void onUnitsChanged(MarketQuote bot, String value) {
                presenter.setOperationUnits(bot, value);
            }

            @Override
            public void onTriggerPriceChanged(MarketQuote bot, String value) {
                presenter.setOperationOpenPrice(bot, value);
            }

            @Override
            public void onStopOffsetChanged(MarketQuote bot, String value) {
                presenter.setStopOffset(bot, value);
            }

            @Override
            public void onTotalChanged(MarketQuote bot, String value) {
                presenter.setOperationBuyAmount(bot, value);
            }

            @Override
            public void onPriceOffsetChanged(MarketQuote bot, String value) {
                presenter.setPricePercentage(bot, value);
            }

            @Override
            public void onTriggerOffsetChanged(MarketQuote bot, String value) {
                presenter.setTriggerPercentage(bot, value);
            }

            @Override
            public void onHighRangePriceChanged(MarketQuote bot, String value) {
                presenter.setOperationCap(bot, value);
            }

            @Override
            public void onUnitsPercentageChanged(MarketQuote bot, String value) {
                presenter.setPercentOfBalance(bot, value);
            }

            @Override
            public void onMultChanged(MarketQuote bot, String value) {
                presenter.setOperationTotal(bot, value);
            }

            @Override
            public void onUnitsSelected(MarketQuote bot, int selection) {
                presenter.setOperationPercentOfBalance(bot, selection);
            }

            @Override
            public void onTriggerSignSelected(MarketQuote bot, int selection) {
                presenter.setOperationTrigger(bot, selection);
            }

            @Override
            public void onFixedPropertySelected(MarketQuote bot, int selection) {
                presenter.setUnitMode(bot, selection);
            }

            @Override
            public void onDynamicToggled(MarketQuote bot) {
                presenter.toggleOperationPercentMode(bot);
            }

            @Override
            public void onStopOffsetSelected(MarketQuote bot, int selection) {
                presenter.setPresetPercent(bot, selection);
            }

            @Override
            public void onTotalUnitSelected(MarketQuote bot, int selection) {
                presenter.setPresetAmount(bot, selection);
            }

            @Override
            public void onEarlyOrdersSelected(MarketQuote bot, int selection) {
                presenter.setEarlyOrderOption(bot, selection);
            }

            @Override
            public void onSellPercentageTypeSelected(MarketQuote bot, int selection) {
                presenter.setBaseOption(bot, selection);
            }

            @Override
            public void onPriceSignSelected(MarketQuote bot, int selection) {
                presenter.setOperationStepLabel(bot, selection);
            }

            @Override
            public void onCloseChanged(MarketQuote bot, boolean isActive) {
                presenter.setOperationEnabled(bot, isActive);
            }

            @Override
            public void onComparatorSelected(MarketQuote bot, int selection) {
                presenter.setComparator(bot, selection);
            }

            @Override
            public void onPriceChanged(MarketQuote bot, String value) {
                presenter.setOperationPrice(bot, value);
            }

        });
        // An item view cache of 0 sends rows that scroll off screen straight to the recycled pool.
        // When they return they are rebound from current data, instead of being reattached with
        // stale field contents.
        mBotsRecyclerView.setHasFixedSize(true);
        mBotsRecyclerView.setAdapter(botsAdapter);
        mBotsRecyclerView.setItemViewCacheSize(0);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mBotsRecyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void showSearchMarketFragment(String tradingMode) {
        if (mSearchMarketContainerView != null) {
            mSearchMarketContainerView.setVisibility(View.VISIBLE);
            if (mNewTradingBotSearchMarketRootLayout != null) {
                // A new fragment is built on every call and receives the trading mode as an
                // argument, so the search starts scoped to that mode.
                searchMarketFragment = new SearchMarketGenericRDFragment();

                Bundle args = new Bundle();
                args.putString("tradingMode", tradingMode);
                searchMarketFragment.setArguments(args);

                // Selecting a market goes to the presenter. Dismissing the search only asks the
                // presenter to hide progress, and hiding the container is left to the presenter
                // through hideSearchMarketFragment.
                searchMarketFragment.setMarketListener(new SearchMarketGenericRDFragment.MarketSelectionListener() {
                    @Override
                    public void onMarketSelected(MarketTicker market) {
                        if (presenter != null) {
                            presenter.selectMarket(market);
                        }
                    }

                    @Override
                    public void onDismissed() {
                        if (presenter != null) {
                            presenter.hideProgress();
                        }
                    }
                });

                // commitAllowingStateLoss avoids the exception a plain commit throws after the
                // activity's state has been saved. Any other exception is swallowed, which leaves
                // the container visible but empty.
                try {
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.newTradingBotSearchMarketRootLayout, searchMarketFragment, searchMarketFragment.getClass().getName());
                    transaction.commitAllowingStateLoss();
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public void hideSearchMarketFragment() {
        // The container is hidden even when no fragment is attached. The reference is cleared so
        // the next show builds a new fragment.
        if (mSearchMarketContainerView != null) {
            mSearchMarketContainerView.setVisibility(View.GONE);
            if (searchMarketFragment != null) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.remove(searchMarketFragment);
                transaction.commit();
                searchMarketFragment = null;
            }
        }
    }

    @Override
    public void showSelectMarketView() {
        // The two market views are mutually exclusive: the call-to-action view for choosing a
        // market, and the normal view with the market spinner.
        if (mNormalMarketView != null) {
            mSelectMarketView.setVisibility(View.VISIBLE);
            mNormalMarketView.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.selectMarketViewButton)
    public void onSelectMarketViewButtonClicked() {
        if (presenter != null) {
            presenter.showMarketMode();
        }
    }

    @Override
    public void showNormalMarketView() {
        if (mNormalMarketView != null) {
            mSelectMarketView.setVisibility(View.GONE);
            mNormalMarketView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Refills the market spinner. When there is more than one entry, it is enabled and its tint is
     * made transparent, then restored to the primary colour after 500 ms. With zero or one entry,
     * the enabled state is left as it was.
     */
    @Override
    public void setMarketSpinnerItems(ArrayList<String> coinNames, int index) {
        if (mMarketSpinner != null) {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(context,
                    R.layout.spinner_fiat_main_item, coinNames);
            adapter.setDropDownViewResource(R.layout.spinner_wallet_fiat_layout);
            mMarketSpinner.setAdapter(adapter);
            mMarketSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    presenter.selectSymbol(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            // The listener is already attached, so this selection can reach presenter.selectSymbol
            // just like a user choice.
            mMarketSpinner.setSelection(index);

            try {
                Drawable drawable = getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult);
                androidx.core.graphics.drawable.DrawableCompat.setTint(drawable,
                        AppUtils.resolveThemeColor(context, R.attr.backgroundPrimaryColor));
                mMarketSpinner.setPopupBackgroundDrawable(drawable);
            } catch (Exception e) {
            }

            if (coinNames != null && !coinNames.isEmpty() && coinNames.size() != 1) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    mMarketSpinner.setForegroundTintList(ColorStateList.valueOf(androidx.core.content.ContextCompat.getColor(context, R.color.full_transparent)));
                    mMarketSpinner.setBackgroundTintList(ColorStateList.valueOf(androidx.core.content.ContextCompat.getColor(context, R.color.full_transparent)));
                    // The Handler posts on the main thread. The null check inside covers the case
                    // where the activity was destroyed and unbound before the 500 ms elapsed.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (mMarketSpinner != null) {
                                    mMarketSpinner.setForegroundTintList(ColorStateList.valueOf(AppUtils.resolveThemeColor(context, R.attr.colorPrimary)));
                                    mMarketSpinner.setBackgroundTintList(ColorStateList.valueOf(AppUtils.resolveThemeColor(context, R.attr.colorPrimary)));
                                }
                            }
                        }
                    }, 500);
                }
                mMarketSpinner.setEnabled(true);
            }
        }
    }

    /**
     * Same filling as setMarketSpinnerItems, but the state depends on the count. With two or more
     * coins the background is tinted with the primary colour and the spinner is enabled; with zero
     * or one coin the tint is cleared and the spinner is disabled, since there is nothing to
     * switch to.
     */
    @Override
    public void setMarketSpinnerColorItems(ArrayList<String> coinNames, int index) {
        if (mMarketSpinner != null) {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(context,
                    R.layout.spinner_fiat_main_item, coinNames);
            adapter.setDropDownViewResource(R.layout.spinner_wallet_fiat_layout);
            mMarketSpinner.setAdapter(adapter);
            mMarketSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    presenter.selectSymbol(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            mMarketSpinner.setSelection(index);

            if (coinNames != null && !coinNames.isEmpty() && coinNames.size() != 1) {
                mMarketSpinner.getBackground().setColorFilter(AppUtils.resolveThemeColor(context, R.attr.colorPrimary), PorterDuff.Mode.SRC_IN);
                mMarketSpinner.setEnabled(true);
            } else {
                mMarketSpinner.getBackground().setColorFilter(0, PorterDuff.Mode.CLEAR);
                mMarketSpinner.setEnabled(false);
            }
        }
    }

    /**
     * With currency "BTC" and trading currency "ETH", the titles read "ETH" and " / BTC". A null
     * or empty currency leaves the second title empty.
     */
    @Override
    public void setMarketTitles(String currency, String tradingCurrency) {
        mMarketTitle.setText(tradingCurrency);
        String currencyText = "";
        if (currency != null && !currency.isEmpty()) {
            currencyText = " / " + currency;
        }
        mTradingMarketTitle.setText(currencyText);
    }

    @Override
    public void setFilterCoin(String filterCoin) {
        if (botsAdapter != null) {
            // Passes the coin to the adapter's setMarketType. Before initBotsList has run, the
            // value is dropped and not stored.
            botsAdapter.setMarketType(filterCoin);
        }
    }

    /**
     * When the item exists, it is shown with the on icon, or with the off icon at alpha 125 of
     * 255, about half opacity. When the menu is not built yet, only the state and the pending flag
     * are stored, and onCreateOptionsMenu applies the icon later.
     */
    @Override
    public void setVirtualMode(boolean enabledVirtual) {
        virtualMode = enabledVirtual;
        if (virtualMenuItem != null) {
            virtualMenuItem.setVisible(true);
            if (enabledVirtual) {
                Drawable icon = androidx.core.content.ContextCompat.getDrawable(context, R.drawable.icn_virtual_on);
                Drawable wrapped = androidx.core.graphics.drawable.DrawableCompat.wrap(icon);
                androidx.core.graphics.drawable.DrawableCompat.setTint(wrapped, getResources().getColor(R.color.white));
                virtualMenuItem.setIcon(icon);
            } else {
                Drawable icon = androidx.core.content.ContextCompat.getDrawable(context, R.drawable.icn_virtual_off);
                icon.setAlpha(125);
                Drawable wrapped = androidx.core.graphics.drawable.DrawableCompat.wrap(icon);
                androidx.core.graphics.drawable.DrawableCompat.setTint(wrapped, getResources().getColor(R.color.white));
                virtualMenuItem.setIcon(icon);
            }
        } else {
            pendingVirtualIcon = true;
        }
    }

    @Override
    public boolean isVirtualMode() {
        return virtualMode;
    }

    @Override
    public void setCoinText(String currencyIconUrl) {
        // A null value is ignored, so the field keeps its text; use clearCoinText to empty it.
        if (mCoinEditText != null && currencyIconUrl != null) {
            mCoinEditText.setText(currencyIconUrl);
        }
    }

    @Override
    public void clearCoinText() {
        mCoinEditText.setText("");
    }

    @Override
    public void hideSettingsView() {
        mSettingsView.setVisibility(View.GONE);
    }

    @Override
    public void showEmptyView() {
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideEmptyView() {
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showAlert(String title) {
        // The alert, error and warning methods all show the same cancelable dialog with the
        // "attention" title and the given text, so the three differ only in which presenter call
        // uses them.
        DialogHelper.showCancelableDialog(context,
                context.getString(R.string.attention), title, false);
    }

    @Override
    public void showErrorMessage(String messageResource) {
        DialogHelper.showCancelableDialog(context,
                context.getString(R.string.attention), messageResource, false);
    }

    @Override
    public void showWarning(String messageResource) {
        DialogHelper.showCancelableDialog(context,
                context.getString(R.string.attention), messageResource, false);
    }

    @Override
    public void showLoadingView() {
        // The GIF is loaded again with Glide each time the loading view is shown; hiding only
        // changes visibility.
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .asGif()
                    .load(R.raw.loading)
                    .into(mLoadingImage);
        }
    }

    @Override
    public void hideLoadingView() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showPremiumNotEnabled() {
        // The accept button sends the user to the presenter's help screen, unlike the cancel-only
        // pack messages below.
        DialogHelper.showAcceptOnlyDialog(context,
                context.getString(R.string.attention),
                context.getString(R.string.bot_premium_not_enabled_message),
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        presenter.openHelpScreen();
                    }
                });
    }

    @Override
    public void showPack1PremiumNotEnabled() {
        DialogHelper.showCancelableDialog(context,
                context.getString(R.string.attention),
                context.getString(R.string.tb_pack1_premium_not_enabled_message), false);
    }

    @Override
    public void showVirtualPremiumNotEnabled() {
        DialogHelper.showCancelableDialog(context,
                context.getString(R.string.attention),
                context.getString(R.string.tb_pack1_premium_not_enabled_virtual_message), false);
    }

    @Override
    public void showRealBotsPremiumNotEnabled() {
        DialogHelper.showAcceptOnlyDialog(context,
                context.getString(R.string.attention),
                context.getString(R.string.bot_premium_real_bots_not_enabled_message),
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        presenter.openHelpScreen();
                    }
                });
    }

    @Override
    public void showBtcOnUsdtMarketWarning() {
        // The localized template gets "USDT" inserted through String.format, and the dialog is
        // passed no callback.
        String message = String.format(context.getString(R.string.show_trading_btc_on_usdt_market), "USDT");
        DialogHelper.showAcceptDialog(context,
                context.getString(R.string.attention),
                message,null);
    }

    @Override
    public void showNoCoinView() {
        if (mNoCoinView != null) {
            mNoCoinView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideNoCoinView() {
        if (mNoCoinView != null) {
            mNoCoinView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showDismissKeyboardView() {
        mDismissKeyboardView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideDismissKeyboardView() {
        mDismissKeyboardView.setVisibility(View.GONE);
    }

    @OnClick(R.id.addOperationButton)
    public void onAddOperationButtonClicked() {
        // The theme wrapper applies PopupMenuStyle to the popup anchored on the add button.
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(context, R.style.PopupMenuStyle);
        PopupMenu popupMenu = new PopupMenu(contextThemeWrapper, mAddOperationButton);
        //Set the item click listener
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                //respond to menu item click.
                switch(item.getItemId()) {
                    // Menu choices map to the operation codes the presenter expects: buy 0, sell
                    // 1, stoploss 2, buystop 3, trailing sell 4, trailing buy 5. The templates
                    // entry instead calls onHelpClick.
                    case R.id.buy:
                        presenter.addOperation(0);
                        return true;
                    case R.id.sell:
                        presenter.addOperation(1);
                        return true;
                    case R.id.stoploss:
                        presenter.addOperation(2);
                        return true;
                    case R.id.buystop:
                        presenter.addOperation(3);
                        return true;
                    case R.id.trailingsell:
                        presenter.addOperation(4);
                        return true;
                    case R.id.trailingbuy:
                        presenter.addOperation(5);
                        return true;
                    case R.id.templates:
                        presenter.onHelpClick();
                        return true;
                }
                return false;
            }
        });
        //Inflate the menu from xml
        popupMenu.inflate(R.menu.trading_bot_add_item_menu);
        // Item visibility is decided again on every open from the presenter's current answers.
        // Trailing sell follows canSwipePages and trailing buy follows canNavigateBack.
        MenuItem trailingSellItem = popupMenu.getMenu().findItem(R.id.trailingsell);
        if (trailingSellItem != null) {
            if (presenter.canSwipePages()) {
                trailingSellItem.setVisible(true);
            } else {
                trailingSellItem.setVisible(false);
            }
        }
        MenuItem trailingBuyItem = popupMenu.getMenu().findItem(R.id.trailingbuy);
        if (trailingBuyItem != null) {
            if (presenter.canNavigateBack()) {
                trailingBuyItem.setVisible(true);
            } else {
                trailingBuyItem.setVisible(false);
            }
        }
        MenuItem templatesItem = popupMenu.getMenu().findItem(R.id.templates);
        if (templatesItem != null) {
            templatesItem.setVisible(true);
        }
        //Show the menu
        popupMenu.show();
    }

    @OnClick(R.id.selectCoinView)
    public void onSelectCoinViewClicked() {
        // The visible coin row has no dropdown of its own; it opens the hidden custom spinner's
        // dropdown.
        mSelectCoinSpinner.performClick();
    }
    @Override
    public void setCoinSpinnerItems(ArrayList<String> coinNames, int subcwalletsItemPosition) {
        if (mSelectCoinSpinner != null) {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.spinner_fiat_main_item, coinNames);
            adapter.setDropDownViewResource(R.layout.spinner_wallet_fiat_layout);
            mSelectCoinSpinner.setAdapter(adapter);
            // Uses the custom spinner's own listener hook in place of the standard one. Each
            // reported selection tells the presenter the position and closes the keyboard.
            mSelectCoinSpinner.setOnItemSelectedEvenIfUnchangedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    presenter.selectExchange(position);
                    dismissKeyboard();
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            // A position of -1 means there is no preselection, so the spinner keeps its default
            // first item.
            if (mSelectCoinSpinner != null && subcwalletsItemPosition != -1) {
                mSelectCoinSpinner.setSelection(subcwalletsItemPosition);
            }
            try {
                Drawable drawable = getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult);
                androidx.core.graphics.drawable.DrawableCompat.setTint(drawable,
                        AppUtils.resolveThemeColor(context, R.attr.backgroundPrimaryColor));
                mSelectCoinSpinner.setPopupBackgroundDrawable(drawable);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void dismissKeyboard() {
        // Focus is cleared before the keyboard is hidden, so the coin field does not keep a
        // blinking cursor or reopen input.
        mCoinEditText.clearFocus();
        AppUtils.hideKeyboard(this, mCoinEditText);
    }

    @Override
    public void hideAddOperationButton() {
        mAddOperationButton.setVisibility(View.GONE);
    }

    @Override
    public void showAddOperationButton() {
        mAddOperationButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void showBotErrorDialog(String title, int index) {
        // The confirm dialogs in this group share one shape. Confirming hands the operation index
        // back to the matching presenter acknowledge method, and cancelling does nothing, so the
        // presenter only hears about confirmations.
        DialogHelper.showConfirmCancelDialog(context,
                context.getString(R.string.attention),
                title,
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        presenter.acknowledgeSmallGap(index);
                    }
                },
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {

                    }
                });
    }

    @Override
    public void showImminentDialog(String title, int index) {
        DialogHelper.showConfirmCancelDialog(context,
                context.getString(R.string.attention),
                title,
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        presenter.acknowledgeImminent(index);
                    }
                },
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {

                    }
                });
    }

    @Override
    public void showCoinErrorDialog(String title, int index) {
        DialogHelper.showConfirmCancelDialog(context,
                context.getString(R.string.attention),
                title,
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        presenter.acknowledgeTriggerGap(index);
                    }
                },
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {

                    }
                });
    }

    @Override
    public void showOperationWarningDialog(String title, int index) {
        DialogHelper.showConfirmCancelDialog(context,
                context.getString(R.string.attention),
                title,
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        presenter.acknowledgeWarning(index);
                    }
                },
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {

                    }
                });
    }

    /**
     * Opens the leverage editor with the current value as text, and shows one radio button per
     * preset option, up to nine. The editor's listeners are attached again on every call, and each
     * setter replaces the previous listener.
     */
    @Override
    public void showUpdateLeverageView(ArrayList<String> botUnitsOptions, String coin) {
        if (mUpdateLeverageView != null) {
            mUpdateLeverageView.setVisibility(View.VISIBLE);

            mLeverageUpdateValue.setText(coin);
            // Pressing the keyboard's done action submits the typed value and closes the keyboard.
            // Other editor actions are left to default handling.
            mLeverageUpdateValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        String editTextFieldText = mLeverageUpdateValue.getText().toString();
                        if (presenter != null) {
                            presenter.setLeverageInput(editTextFieldText);
                        }
                        AppUtils.hideKeyboard(context, mLeverageUpdateValue);
                        return true;
                    }
                    else {
                        return false;
                    }
                }
            });

            // Losing focus also submits the text. A value the user typed is sent even if they
            // never press done, for example when they tap a radio button.
            mLeverageUpdateValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean focused) {
                    if (!focused) {
                        String editTextFieldText = mLeverageUpdateValue.getText().toString();
                        if (presenter != null) {
                            presenter.setLeverageInput(editTextFieldText);
                        }
                    }
                }
            });

            // All nine buttons are hidden first, so a shorter option list does not leave buttons
            // from a previous call showing.
            mLeverageRadio0.setVisibility(View.GONE);
            mLeverageRadio1.setVisibility(View.GONE);
            mLeverageRadio2.setVisibility(View.GONE);
            mLeverageRadio3.setVisibility(View.GONE);
            mLeverageRadio4.setVisibility(View.GONE);
            mLeverageRadio5.setVisibility(View.GONE);
            mLeverageRadio6.setVisibility(View.GONE);
            mLeverageRadio7.setVisibility(View.GONE);
            mLeverageRadio8.setVisibility(View.GONE);

            if (botUnitsOptions != null) {
                int index = 0;
                // Options are placed in order on buttons 0 to 8. A tenth or later option takes the
                // default branch and writes its label onto button 0.
                for (String options : botUnitsOptions) {
                    RadioButton currentRadio = null;
                    switch (index) {
                        case 0:
                            currentRadio = mLeverageRadio0;
                            break;
                        case 1:
                            currentRadio = mLeverageRadio1;
                            break;
                        case 2:
                            currentRadio = mLeverageRadio2;
                            break;
                        case 3:
                            currentRadio = mLeverageRadio3;
                            break;
                        case 4:
                            currentRadio = mLeverageRadio4;
                            break;
                        case 5:
                            currentRadio = mLeverageRadio5;
                            break;
                        case 6:
                            currentRadio = mLeverageRadio6;
                            break;
                        case 7:
                            currentRadio = mLeverageRadio7;
                            break;
                        case 8:
                            currentRadio = mLeverageRadio8;
                            break;
                        default:
                            currentRadio = mLeverageRadio0;
                            break;
                    }

                    if (currentRadio != null) {
                        currentRadio.setText(options);
                        currentRadio.setVisibility(View.VISIBLE);
                    }
                    index++;
                }
            }

            // onCheckedChanged also fires when the previously checked button becomes unchecked or
            // when the group is cleared (id -1). The isChecked guards and the empty default mean
            // only a newly checked button reaches selectLeverage.
            mLeverageRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int radioButtonId) {
                    switch(radioButtonId){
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
                        default:
                            break;
                    }
                }
            });
        }
    }

    @Override
    public void hideUpdateLeverageView() {
        if (mUpdateLeverageView != null) {
            mUpdateLeverageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setLeverageUpdateText(String coin) {
        if (mLeverageUpdateValue != null) {
            mLeverageUpdateValue.setText(coin);
        }
    }

    @Override
    public void showUpdateLeverageLoading() {
        if (mUpdateLeverageLoadingView != null) {
            mUpdateLeverageLoadingView.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .asGif()
                    .load(R.raw.loading)
                    .into(mUppdateLeverageLoadingImage);
        }
    }

    @Override
    public void hideUpdateLeverageLoading() {
        if (mUpdateLeverageLoadingView != null) {
            mUpdateLeverageLoadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void clearLeverageSelection() {
        if (mLeverageRadioGroup != null) {
            // Clearing reports id -1 to the group listener, which falls to its default branch, so
            // the presenter is not called.
            mLeverageRadioGroup.clearCheck();
        }
    }

    @Override
    public void showLeverageTypeDirection(boolean isLong) {
        if (mLeverageTypeDirectionView != null) {
            mLeverageTypeDirectionView.setVisibility(View.VISIBLE);
            // The active side gets the primary text colour and the other side the secondary
            // colour, so only one direction looks selected.
            if (isLong) {
                mLeverageTypeLong.setTextColor(AppUtils.resolveThemeColor(context, R.attr.textPrimaryColor));
                mLeverageTypeShort.setTextColor(AppUtils.resolveThemeColor(context, R.attr.textSecondaryAlt1Color));
            } else {
                mLeverageTypeLong.setTextColor(AppUtils.resolveThemeColor(context, R.attr.textSecondaryAlt1Color));
                mLeverageTypeShort.setTextColor(AppUtils.resolveThemeColor(context, R.attr.textPrimaryColor));
            }
        }
    }

    @Override
    public void hideLeverageTypeDirection() {
        if (mLeverageTypeDirectionView != null) {
            mLeverageTypeDirectionView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setLeverageValue(String leverage) {
        if (mLeverageValue != null) {
            mLeverageValue.setText(leverage);
        }

    }

    /**
     * Checking a button from code also fires the group listener set in showUpdateLeverageView, so
     * presenter.selectLeverage(index) runs as well. An index outside 0 to 8 changes nothing.
     */
    @Override
    public void checkLeverageRadio(int index) {
        switch(index){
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
            default:
                break;
        }
    }

    @Override
    public void showNotice(String title) {
    }

    @Override
    public void setupCoinEditText(String title, boolean isEditableText) {
        // Removes any colour filter from the field's background before its mode is set up.
        mCoinEditText.getBackground().clearColorFilter();
        // When the flag is true, the coin field and the market spinner are both disabled and no
        // editor action is attached. Otherwise, done on the keyboard sets the currency, resets the
        // views and closes the keyboard.
        if (isEditableText) {
            mCoinEditText.setEnabled(false);
            mMarketSpinner.setEnabled(false);
            mMarketSpinner.setClickable(false);
        } else {
            mCoinEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        presenter.setCurrency(v.getText().toString());
                        presenter.resetViews();
                        mCoinEditText.clearFocus();
                        dismissKeyboard();
                        return true;
                    }
                    else {
                        return false;
                    }
                }
            });

            mCoinEditText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    presenter.hideLoading();
                    return false;
                }
            });
        }
        // The hint label is shown only while the field is empty and hides as soon as any text is
        // present. A watcher is added on every call of this method.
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

        // Set in both branches and replaces the listener set above, so a touch always asks the
        // presenter to hide loading and still lets the field take focus.
        mCoinEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                presenter.hideLoading();
                return false;
            }
        });
        // The value label is emptied, so onCurrentCoinValueClicked sends an empty string until
        // setCurrentCoin fills it.
        mCurrentCoinLabel.setText(title);
        mCurrentCoinValue.setText("");
    }

    @Override
    public void rebindBot(MarketQuote bot) {
        // This and the following null-checked methods pass one changed operation to the adapter,
        // which updates only that row's fields. Before initBotsList they do nothing.
        if (botsAdapter != null) {
            botsAdapter.refreshDynamicFields(bot);
        }
    }

    @Override
    public void refreshBotTriggerPrice(MarketQuote bot) {
        if (botsAdapter != null) {
            botsAdapter.refreshTriggerPrice(bot);
        }
    }

    @Override
    public void commitBotEdit(MarketQuote bot) {
        if (botsAdapter != null) {
            botsAdapter.commitFocusedEdit(bot);
        }
    }

    @Override
    public void refreshBotFee(MarketQuote updateBotOrder) {
        if (botsAdapter != null) {
            botsAdapter.refreshFeeField(updateBotOrder);
        }
    }

    @Override
    public void refreshBotMultiplier(MarketQuote updatedBot) {
        if (botsAdapter != null) {
            botsAdapter.refreshMultiplierText(updatedBot);
        }
    }

    @Override
    public void refreshBotStopLoss(MarketQuote updatedBot) {
        if (botsAdapter != null) {
            botsAdapter.refreshPriceOffset(updatedBot);
        }
    }


    @Override
    public void bindBotItem(MarketQuote updatedBot) {
        // Removes the operation from the adapter and empties the recycled view pool. Views that
        // held the removed row's state are then never reused. Requires initBotsList to have run.
        botsAdapter.removeOrder(updatedBot);
        mBotsRecyclerView.getRecycledViewPool().clear();
    }

    @Override
    public void applyBotChange(MarketQuote updatedBot) {
        if (botsAdapter != null) {
            botsAdapter.notifyOrderRemoved(updatedBot);
        }
    }

    @Override
    public void updateBotItem(MarketQuote updatedBot) {
        if (botsAdapter != null) {
            botsAdapter.refreshPriceFields(updatedBot);
        }
    }

    @Override
    public void clearBotList() {
        if (botsAdapter != null) {
            botsAdapter.clearOrders();
        }
    }

    @Override
    public void resetCurrentCoin() {
        // Resets the coin label and value, empties the operation list and hides the leverage
        // panel, leaving the screen as it is before any coin is chosen.
        mCurrentCoinLabel.setText("");
        mCurrentCoinValue.setText("");
        if (botsAdapter != null) {
            botsAdapter.clearOrders();
        }
        mLeverageView.setVisibility(View.GONE);
    }

    @Override
    public void setCurrentCoin(String shortOrderCurrency, double maxQuantity, boolean maxQuantityChanged) {
        if (mCurrentCoinLabel != null) {
            mCurrentCoinLabel.setText(shortOrderCurrency);

            // The label is left alone when the new formatted amount already matches its text,
            // ignoring case, so repeated refreshes with an unchanged balance do not flicker.
            String formatedAmount = AppUtils.formatDefault(maxQuantity);
            if (!mCurrentCoinValue.getText().toString().equalsIgnoreCase(formatedAmount)) {
                if (maxQuantityChanged) {
                    // When the amount changed, the label fades out over 150 ms, takes the new text
                    // and fades back in over 150 ms, about 300 ms in all. The null check covers a
                    // destroy during the fade.
                    mCurrentCoinValue.animate().alpha(0f).setDuration(150).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            if (mCurrentCoinValue != null) {
                                mCurrentCoinValue.setText(AppUtils.formatDefault(maxQuantity));
                                mCurrentCoinValue.animate().setDuration(150).alpha(1f).start();
                            }
                        }
                    }).start();
                } else {
                    mCurrentCoinValue.setText(AppUtils.formatDefault(maxQuantity));
                }
            }
        }
    }

    @Override
    public void showContinueBotDialog(TradeSheet sheet) {
        // Both buttons save and leave. The boolean tells the presenter which button was chosen:
        // true for the first callback, false for the second.
        DialogHelper.showContinuePauseDialog(context,
                context.getString(R.string.attention),
                context.getString(R.string.ask_for_continue_bot),
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        presenter.saveBotAndExit(sheet, true);
                    }
                },
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        presenter.saveBotAndExit(sheet, false);
                    }
                });
    }

    @Override
    public void showPriceBeforeError() {
        DialogHelper.showCancelableDialog(context,
                context.getString(R.string.attention),
                context.getString(R.string.price_before_error), false);
    }

    @Override
    public void showCoinNotFoundError() {
        DialogHelper.showCancelableDialog(context,
                context.getString(R.string.attention),
                context.getString(R.string.coin_not_exist_error), false);
    }

    @Override
    public void setInvestedAmount(double balance) {
        if (botsAdapter != null) {
            botsAdapter.updateAlternateBalance(balance);
        }
    }

    @Override
    public void setAvailableAmount(double balance) {
        if (botsAdapter != null) {
            botsAdapter.updateBalance(balance);
        }
    }

    @Override
    public void deleteBot(MarketQuote bot) {
        // Forwards the quote to the adapter's addOrder. It needs botsAdapter, so initBotsList must
        // come first.
        botsAdapter.addOrder(bot);
    }

    @Override
    public void addBotItem(MarketQuote bot) {
        // Forwards to the adapter's refreshAmountText for this quote, with no null check on the
        // adapter.
        botsAdapter.refreshAmountText(bot);
    }

    @Override
    public void updateBotAmount(MarketQuote updateBotOrder, double amount) {
        if (botsAdapter != null) {
            botsAdapter.updateStopLossText(updateBotOrder, amount);
        }
    }

    @Override
    public void hideLeverageView() {
        if (mLeverageView != null) {
            mLeverageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showSignalBotMessage() {
        DialogHelper.showCancelableDialog(context,
                context.getString(R.string.attention),
                context.getString(R.string.crete_bot_from_signal_message), false);
    }

    @Override
    public void syncBots() {
        if (botsAdapter != null) {
            // Asks the adapter to recompute its recommended multipliers.
            botsAdapter.refreshRecommendedMultipliers();
        }
    }

    /**
     * The last snackbar is kept in a field. It is shown on the root view for the long duration and
     * is not an interface callback.
     */
    public void showSnackbar(String errorResource) {
        snackbar = Snackbar.make(mRootView, errorResource, Snackbar.LENGTH_LONG);
        snackbar.show();
    }

    @Override
    public void startBot(MarketQuote operation) {
        if (botsAdapter != null) {
            botsAdapter.refreshTriggerOffset(operation);
        }
    }

    @Override
    public void stopBot(MarketQuote operation) {
        if (botsAdapter != null) {
            botsAdapter.refreshTotalValue(operation);
        }
    }

    @Override
    public void reloadBots() {
        if (botsAdapter != null) {
            botsAdapter.refreshBalanceText();
        }
    }

    @Override
    public void setBotSelectionLists(ArrayList<String> rawIdsA, ArrayList<String> rawIdsB) {
        if (botsAdapter != null) {
            // Both id lists go to the adapter's updateNotes together, in the order given.
            botsAdapter.updateNotes(rawIdsA, rawIdsB);
        }
    }

    @Override
    public void setBotEnabled(boolean enabled) {
        if (botsAdapter != null) {
            // The flag is passed to the adapter as setUseAlternateBalance.
            botsAdapter.setUseAlternateBalance(enabled);
        }
    }

    @OnClick(R.id.closeSettingsButton)
    public void onCloseSettingsButton() {
        // The close button only asks the presenter to hide the keyboard.
        presenter.hideKeyboard();
    }
}

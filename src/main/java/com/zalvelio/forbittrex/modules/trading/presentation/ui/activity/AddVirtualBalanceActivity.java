/*
 * Shows a searchable list of balances and lets the user pick one and add or remove units of it
 * through VirtualBalancePresenter. The presenter is created in onCreate and drives the screen
 * through the view methods here: loading setup, the list, the selected coin panel, the stored
 * amount and error dialogs. User input flows the other way, from ButterKnife click handlers and
 * the search TextWatcher into the presenter. Lifecycle events are forwarded to the presenter
 * (onResume to onReady, onPause, onDestroy to markDetached). After unbinding, the view fields are
 * null, which is why callbacks check them.
 */
package com.zalvelio.forbittrex.modules.trading.presentation.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.orders.sync.AppPreferences;
import app.exchange.model.MarketInfo;
import app.balance.adapter.VirtualBalanceAdapter;
import app.chart.trade.listener.OrderEventListener;
import app.orders.presenter.VirtualBalancePresenter;
import app.chart.style.AppUtils;
import app.chart.style.DialogHelper;
import app.chart.style.LocaleConstants;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.zalvelio.forbittrex.modules.common.presentation.ui.activity.BaseActivity;
import com.profittrading.forbinanceus.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * Virtual Balance Activity used to show the virtual balance information
 * allowing the user to add or remove units
 */
public class AddVirtualBalanceActivity extends BaseActivity implements OrderEventListener
{
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.marketsRecyclerView)
    RecyclerView mMarketsRecyclerView;

    @BindView(R.id.loadingView)
    View mLoadingView;

    @BindView(R.id.loadingImage)
    ImageView mLoadingImage;

    @BindView(R.id.emptyView)
    ViewGroup mEmptyView;

    @BindView(R.id.empty_text)
    TextView mEmptyText;

    @BindView(R.id.errorView)
    ViewGroup mErrorView;

    @BindView(R.id.error_text)
    TextView mErrorText;

    @BindView(R.id.selectedCoinView)
    View mSelectedCoinView;

    @BindView(R.id.unselectedCoinView)
    View mUnselectedCoinView;

    @BindView(R.id.currency_icon)
    ImageView mCurrencyIcon;

    @BindView(R.id.currencySymbol)
    TextView mCurrencySymbol;

    @BindView(R.id.currency)
    TextView mCurrency;

    @BindView(R.id.coinTitle)
    TextView mCoinTitle;

    @BindView(R.id.coinSortIcon)
    ImageView mCoinSortIcon;

    @BindView(R.id.searchFilter)
    EditText mSearchFilter;

    @BindView(R.id.unitsValue)
    EditText mUnitsValue;

    @BindView(R.id.balanceValue)
    TextView mBalanceValue;

    /**
     * Returned by ButterKnife.bind; unbinding in onDestroy sets every bound view field to null.
     */
    private Unbinder unbinder;
    private VirtualBalancePresenter presenter;
    private VirtualBalanceAdapter coinAdapter;

    /**
     * False until the first selection; it decides between the first fade-in of the selected panel
     * and a cross-fade refresh of it.
     */
    private boolean coinSelected = false;

    /**
     * Set to this in onCreate before the presenter is built, so every later use sees a non-null
     * value.
     */
    private Context context;

    /**
     * Builds a new adapter on each call and installs it. It must run before showBalances, which
     * fills coinAdapter.
     */
    @Override
    public void showLoading()
    {
        coinAdapter = new VirtualBalanceAdapter(this);

        // A tapped row is handed to the presenter as the new selected balance.
        coinAdapter.setListener(new VirtualBalanceAdapter.OnVirtualBalanceClickListener()
        {
            @Override
            public void onVirtualBalanceSelected(MarketInfo selected)
            {
                presenter.selectBalance(selected);
            }
        });

        mMarketsRecyclerView.setHasFixedSize(true);
        mMarketsRecyclerView.setAdapter(coinAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mMarketsRecyclerView.setLayoutManager(layoutManager);

        layoutManager.setAutoMeasureEnabled(true);

        mCoinSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_down));

        // onCreate makes both text fields unfocusable. One second later they become focusable by
        // touch again. The null checks cover the activity being unbound before the delay ends.
        Handler handler = new Handler(Looper.getMainLooper());

        handler.postDelayed(new Runnable()
        {
            public void run()
            {
                if (mSearchFilter != null)
                {
                    mSearchFilter.setFocusableInTouchMode(true);
                }

                if (mUnitsValue != null)
                {
                    mUnitsValue.setFocusableInTouchMode(true);
                }
            }
        }, 1000);
    }

    @Override
    public void showInvalidAmount()
    {
        DialogHelper.showCancelableDialog(context, context.getString(R.string.attention), context.getString(R.string.invalid_amount_error), false);
    }

    /**
     * On the first call, the info is filled at once, the unselected panel fades out over 150 ms
     * and is then removed, and the selected panel fades in from 0. On later calls, the selected
     * panel fades out, is refilled while invisible and fades back in, about 300 ms in total.
     */
    @Override
    public void showSelectedBalance(final String name, final String symbol, final double balance)
    {
        if (!coinSelected)
        {
            coinSelected = true;
            updateCoinInfo(name, symbol, balance);

            if (mUnselectedCoinView != null)
            {
                mUnselectedCoinView.animate().alpha(0.0f).setDuration(150).withEndAction(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (mUnselectedCoinView != null)
                        {
                            mUnselectedCoinView.setVisibility(View.GONE);
                        }
                    }
                }).start();
            }

            if (mSelectedCoinView != null)
            {
                mSelectedCoinView.setAlpha(0.0f);
                mSelectedCoinView.setVisibility(View.VISIBLE);
                mSelectedCoinView.animate().alpha(1.0f).setDuration(150).withEndAction(new Runnable()
                {
                    @Override
                    public void run()
                    {                    }
                }).start();
            }
        }
        else
        {
            if (mSelectedCoinView != null)
            {
                mSelectedCoinView.animate().alpha(0.0f).setDuration(150).withEndAction(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // The animation can end after unbind has cleared the field.
                        if (mSelectedCoinView == null) return;

                        updateCoinInfo(name, symbol, balance);

                        mSelectedCoinView.animate().alpha(1.0f).setDuration(150).withEndAction(new Runnable()
                        {
                            @Override
                            public void run()
                            {                            }
                        }).start();
                    }
                }).start();
            }
        }
    }

    /**
     * Shows a balance with at most eight decimals and no trailing zeros. For example, 2.0 shows as
     * "2", 1.5 as "1.5" and 0.123456789 as "0.12345679". The separator comes from
     * LocaleConstants.defaultLocale. On any exception, the previous text stays.
     */
    @Override
    public void showStoredAmount(double balance)
    {
        try
        {
            // new BigDecimal(double) keeps the exact binary value, so HALF_DOWN rounding to eight
            // places decides the last digit. The formatter's DOWN mode then has nothing beyond
            // eight places left to cut.
            BigDecimal bdPrice = new BigDecimal(balance).setScale(8, RoundingMode.HALF_DOWN);
            DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
            df.setRoundingMode(RoundingMode.DOWN);
            df.applyPattern("#.########");
            String amount = df.format(bdPrice);

            mBalanceValue.setText(amount);
        }
        catch (Exception e)
        {
        }
    }

    @Override
    public void hideLoading()
    {
        if (mLoadingView != null)
        {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void dismissProgress()
    {
        // Hides the empty-state view.
        mEmptyView.setVisibility(View.GONE);
    }

    @Override
    public void showError(String error)
    {
        if (mErrorText != null)
        {
            mErrorText.setText(error);
            mErrorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the selected coin panel and picks the icon key from the symbol. The key is lowercased,
     * gets an underscore when it starts with a digit ("1abc" becomes "_1abc"), and becomes "eur_w"
     * or "usd_w" for EUR or USD in night mode. A null symbol gives an empty key. If no icon path
     * is found, the icon is hidden.
     */
    public void updateCoinInfo(String name, String symbol, double balance)
    {
        String coinSymbol = "";

        if (symbol != null)
        {
            coinSymbol = symbol.toLowerCase();

            if (coinSymbol != null && !coinSymbol.isEmpty() && Character.isDigit(coinSymbol.charAt(0)))
            {
                coinSymbol = "_" + coinSymbol;
            }
        }

        if (coinSymbol.equalsIgnoreCase("EUR") && AppPreferences.getInstance(context).isNightModeEnabled())
        {
            coinSymbol = "eur_w";
        }
        else if (coinSymbol.equalsIgnoreCase("USD") && AppPreferences.getInstance(context).isNightModeEnabled())
        {
            coinSymbol = "usd_w";
        }

        String coinPngPath = AppUtils.getCoinPngPath(coinSymbol, context);

        if (coinPngPath != null && !coinPngPath.isEmpty())
        {
            Glide.with(context).load(coinPngPath).into(mCurrencyIcon);
            mCurrencyIcon.setVisibility(View.VISIBLE);
        }
        else
        {
            mCurrencyIcon.setVisibility(View.GONE);
        }

        // The label shows the symbol as received, not the lowercased icon key.
        mCurrencySymbol.setText(symbol);
        mCurrency.setText(name);

        // Same eight-decimal formatting as showStoredAmount, but without its exception guard.
        BigDecimal bdPrice = new BigDecimal(balance).setScale(8, RoundingMode.HALF_DOWN);
        DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
        df.setRoundingMode(RoundingMode.DOWN);
        df.applyPattern("#.########");
        String amount = df.format(bdPrice);
        mBalanceValue.setText(amount);
    }

    @Override
    public void showAmountTooHigh()
    {
        DialogHelper.showCancelableDialog(context, context.getString(R.string.attention),
                context.getString(R.string.introduce_units_error), false);
    }

    public void hideKeyboard()
    {
        mSearchFilter.clearFocus();
        AppUtils.hideKeyboard(this, mSearchFilter);
    }

    /**
     * "name_top_down" shows the down arrow and "name_down_top" the up arrow. Any other sort value
     * leaves the icon as it is. Items are set only while the views are still bound.
     */
    @Override
    public void showBalances(ArrayList<MarketInfo> coinList, String sort)
    {
        if (mCoinTitle != null)
        {
            if (sort.equalsIgnoreCase("name_top_down"))
            {
                mCoinSortIcon.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.sort_down));
            }
            else if (sort.equalsIgnoreCase("name_down_top"))
            {
                mCoinSortIcon.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.sort_up));
            }

            coinAdapter.setItems(coinList);
        }
    }

    @Override
    public void onListUpdated()
    {
    }

    @OnClick(R.id.backButton)
    public void onBackButtonPressed()
    {
        if (presenter != null)
        {
            presenter.goBack();
        }
    }

    @OnClick(R.id.coinTitleView)
    public void onCoinTitleView()
    {
        presenter.toggleSort();
    }

    /**
     * setText("") also fires the search TextWatcher, so the presenter receives the empty filter
     * from both paths before the keyboard is hidden.
     */
    @OnClick(R.id.clearIcon)
    public void onClearIconButtonPressed()
    {
        mSearchFilter.setText("");
        presenter.filterBalances("");
        hideKeyboard();
    }

    /**
     * The raw field text, possibly empty, is passed unparsed; turning it into a number is left to
     * the presenter.
     */
    @OnClick(R.id.addButton)
    public void onAddButtonPressed()
    {
        if (mUnitsValue != null)
        {
            String units = mUnitsValue.getText().toString();

            presenter.submitAmount(units);
        }
    }

    @OnClick(R.id.removeButton)
    public void onRemoveButtonPressed()
    {
        if (mUnitsValue != null)
        {
            String units = mUnitsValue.getText().toString();

            presenter.submitRepayment(units);
        }
    }

    /**
     * Order matters here. Views are bound before any field is used. context is set before the
     * presenter that receives it. presenter.onRefresh starts the first load. Finally, both text
     * fields are made unfocusable so no keyboard opens on entry; showLoading restores touch focus
     * later.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_virtual_balance_item);
        unbinder = ButterKnife.bind(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        context = this;

        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this,R.color.colorPrimary),
                ContextCompat.getColor(context,R.color.colorPrimary),
                ContextCompat.getColor(context,R.color.colorPrimary));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // The pull spinner is stopped at once. Loading feedback comes from the presenter's
                // own view calls.
                mSwipeRefreshLayout.setRefreshing(false);

                presenter.onRefresh();
            }
        });

        presenter = new VirtualBalancePresenter(this, context, this);

        presenter.onRefresh();

        mSearchFilter.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s)
            {
                // Every edit, including deletions, re-filters the list with the full current text.
                presenter.filterBalances(mSearchFilter.getText().toString());
            }
        });

        mSearchFilter.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // Only the Done action is consumed; other editor actions return false so default
                // handling continues.
                if (actionId == EditorInfo.IME_ACTION_DONE)
                {
                    hideKeyboard();
                    return true;
                }
                return false;
            }
        });

        mSearchFilter.setFocusable(false);
        mUnitsValue.setFocusable(false);
    }

    @Override
    public void onDestroy()
    {
        // After unbind, pending animation and handler callbacks see null views. markDetached lets
        // the presenter know the view is gone.
        super.onDestroy();

        if (unbinder != null)
        {
            unbinder.unbind();
        }

        if (presenter != null)
        {
            presenter.markDetached();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();

        presenter.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        presenter.onReady();
    }
}

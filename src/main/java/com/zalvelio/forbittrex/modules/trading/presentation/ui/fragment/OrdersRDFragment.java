/*
 * Shows an orders screen with a coin spinner, a market spinner and three selector buttons, and
 * puts the chosen list below them as a child fragment. OrdersListPresenter is created in
 * onActivityCreated with this fragment as its StateListener, and the StateListener methods here
 * swap the child fragment, toggle panels and fill the spinners. Clicks, spinner choices and
 * lifecycle events go to that presenter. Views are bound in onCreateView, before the presenter
 * exists, so handlers that can run early check the presenter for null. The hidden flag comes from
 * the arguments and from onHiddenChanged, goes to each new child fragment and to the presenter,
 * and blocks delayed order updates.
 */
package com.zalvelio.forbittrex.modules.trading.presentation.ui.fragment;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.ui.base.ViewFragment;
import app.exchange.model.TriggerInfo;
import app.chart.trade.listener.StateListener;
import app.orders.presenter.OrdersListPresenter;
import app.chart.style.AppUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zalvelio.forbittrex.modules.main.presentation.ui.activity.MainRDActivity;
import com.profittrading.forbinanceus.R;

import java.util.ArrayList;

/**
 * Hosts one of three child fragments (open orders, closed orders, margin positions) in
 * ordersRootLayout. The view fields are filled by OrdersRDFragment_ViewBinding and set back to
 * null when onDestroy() releases the bindings, so view access after that must check for null first.
 */
public class OrdersRDFragment extends ViewFragment implements StateListener {
    /**
     * Bound by OrdersRDFragment_ViewBinding; a choice here goes to presenter.selectSymbol with the
     * list position.
     */
    @BindView(R.id.coinSpinner)
    AppCompatSpinner mCoinSpinner;
    /**
     * A choice here goes to presenter.setBaseCurrency with the list position; showBaseCurrencies
     * disables it when it has fewer than two entries.
     */
    @BindView(R.id.marketSpinner)
    AppCompatSpinner mMarketSpinner;
    @BindView(R.id.openOrdersButton)
    ViewGroup mOpenOrdersButton;
    @BindView(R.id.closedOrdersButton)
    ViewGroup mClosedOrdersButton;
    @BindView(R.id.positionsButton)
    ViewGroup mPositionsButton;
    /**
     * Panel holding the positions button: showFuturesControls makes it visible and
     * showSpotControls removes it with GONE.
     */
    @BindView(R.id.positionsView)
    ViewGroup mPositionsView;
    @BindView(R.id.ordersRootLayout)
    FrameLayout mOrdersRootLayout;
    /**
     * Shown by setNotificationsVisible(true) and hidden by hideNotifications.
     */
    @BindView(R.id.select_coin_view)
    ViewGroup mSelectCoinView;
    @BindView(R.id.selectMarketView)
    ViewGroup mSelectMarketView;
    @BindView(R.id.tradingMarketTitle)
    TextView mTradingMarketTitle;
    @BindView(R.id.marketTitle)
    TextView mMarketTitle;

    /**
     * Null before onActivityCreated and again after onDestroy.
     */
    private OrdersListPresenter presenter;
    /**
     * Starts false, may be overwritten from this fragment's arguments in onActivityCreated and
     * again by onHiddenChanged. Each child fragment receives it under the same "isHidden" key.
     */
    private boolean isHidden;
    /**
     * Cast from getActivity() in onActivityCreated; its support fragment manager, not this
     * fragment's child manager, runs the child transactions.
     */
    private MainRDActivity mainActivity;
    /**
     * Returned by ButterKnife.bind in onCreateView and used once in onDestroy to clear the bound
     * views and listeners.
     */
    private Unbinder unbinder;

    /**
     * Loads OpenOrdersRDFragment and marks the open-orders button as selected; it does nothing
     * once the views are unbound, because mOrdersRootLayout is then null.
     */
    @Override
    public void showOrderBookView() {
        if (mOrdersRootLayout != null) {
            mOpenOrdersButton.setSelected(true);
            mClosedOrdersButton.setSelected(false);
            mPositionsButton.setSelected(false);

            // A new instance is built on every call, so the previous child fragment's state is not
            // carried over.
            Fragment ordersFragment = new OpenOrdersRDFragment();
            Bundle extras = new Bundle();
            extras.putBoolean("isHidden", isHidden);
            ordersFragment.setArguments(extras);

            try {
                FragmentTransaction ft = mainActivity.getSupportFragmentManager().beginTransaction();
                // replace removes whatever child is in ordersRootLayout and tags the new one with
                // its class name.
                ft.replace(R.id.ordersRootLayout, ordersFragment, ordersFragment.getClass().getName());
                ft.commit();
                // Runs after the commit is queued, so the presenter tracks the fragment that was
                // just requested.
                presenter.setFragment(ordersFragment);
            } catch (Exception e) {
                mOpenOrdersButton.setSelected(false);
                mClosedOrdersButton.setSelected(true);
            }
        }
    }

    /**
     * Same flow as showOrderBookView, but it loads ClosedOrdersRDFragment and selects the
     * closed-orders button.
     */
    @Override
    public void showTimeChartFragment() {
        if (mOrdersRootLayout != null) {
            mOpenOrdersButton.setSelected(false);
            mClosedOrdersButton.setSelected(true);
            mPositionsButton.setSelected(false);

            Fragment positionsFragment = new ClosedOrdersRDFragment();
            Bundle extras = new Bundle();
            extras.putBoolean("isHidden", isHidden);
            positionsFragment.setArguments(extras);

            try {
                FragmentTransaction ft = mainActivity.getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.ordersRootLayout, positionsFragment, positionsFragment.getClass().getName());
                ft.commit();
                presenter.setFragment(positionsFragment);
            } catch (Exception e) {
                mOpenOrdersButton.setSelected(true);
                mClosedOrdersButton.setSelected(false);
            }
        }
    }

    /**
     * Same flow again, but it loads MarginPositionsRDFragment and selects the positions button.
     */
    @Override
    public void showTimeChartView() {
        if (mOrdersRootLayout != null) {
            mOpenOrdersButton.setSelected(false);
            mClosedOrdersButton.setSelected(false);
            mPositionsButton.setSelected(true);

            Fragment positionsFragment = new MarginPositionsRDFragment();
            Bundle extras = new Bundle();
            extras.putBoolean("isHidden", isHidden);
            positionsFragment.setArguments(extras);

            try {
                FragmentTransaction ft = mainActivity.getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.ordersRootLayout, positionsFragment, positionsFragment.getClass().getName());
                ft.commit();
                presenter.setFragment(positionsFragment);
            } catch (Exception e) {
                mOpenOrdersButton.setSelected(true);
                mClosedOrdersButton.setSelected(false);
                mPositionsButton.setSelected(false);
            }
        }
    }

    @Override
    public void showFuturesControls() {
        if (mPositionsView != null)
            mPositionsView.setVisibility(View.VISIBLE);
    }

    /**
     * Only one hint view is made visible per call and the other is left as it is;
     * hideNotifications clears both. There is no null check, so the views must still be bound.
     */
    @Override
    public void setNotificationsVisible(boolean isBase) {
        if (isBase) {
            mSelectCoinView.setVisibility(View.VISIBLE);
        } else {
            mSelectMarketView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideNotifications() {
        mSelectCoinView.setVisibility(View.GONE);
        mSelectMarketView.setVisibility(View.GONE);
    }

    @Override
    public void showSpotControls() {
        if (mPositionsView != null) {
            mPositionsView.setVisibility(View.GONE);
        }
    }

    /**
     * Example: baseTitle "BTC" with marketTitle "ETH" gives "ETH" and " / BTC"; a null or empty
     * baseTitle gives an empty second title.
     */
    @Override
    public void showSelection(String baseTitle, String marketTitle) {
        mMarketTitle.setText(marketTitle);

        String marketBTC = "";

        if (baseTitle != null && !baseTitle.isEmpty()) {
            marketBTC = " / " + baseTitle;
        }

        mTradingMarketTitle.setText(marketBTC);
    }

    /**
     * Each click handler checks for null because presenter is only created in onActivityCreated.
     */
    @OnClick(R.id.openOrdersButton)
    public void onOpenOrdersButtonPressed() {
        if (presenter != null) {
            presenter.showOrderBook();
        }
    }

    /**
     * The closed-orders button goes to presenter.onTimeChartSelected.
     */
    @OnClick(R.id.closedOrdersButton)
    public void onClosedOrdersButtonPressed() {
        if (presenter != null) {
            presenter.onTimeChartSelected();
        }
    }

    /**
     * The positions button goes to presenter.showTimeChart.
     */
    @OnClick(R.id.positionsButton)
    public void onPositionsButtonPressed() {
        if (presenter != null) {
            presenter.showTimeChart();
        }
    }

    @OnClick(R.id.selectMarketView)
    public void onSelectMarketViewButtonClicked() {
        if (presenter != null)
            presenter.openPair();
    }

    /**
     * Fills the coin spinner with one item layout for the closed view and another for the
     * dropdown. Each selection sends its position to presenter.selectSymbol.
     */
    @Override
    public void showSymbols(ArrayList<String> currencies, int defaultIndex) {
        ArrayAdapter<String> schemeAdapter = new ArrayAdapter<>(context, R.layout.spinner_fiat_main_item, currencies);
        schemeAdapter.setDropDownViewResource(R.layout.spinner_wallet_fiat_layout);

        mCoinSpinner.setAdapter(schemeAdapter);
        mCoinSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                presenter.selectSymbol(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // A defaultIndex of -1 skips setSelection.
        if (mCoinSpinner != null && defaultIndex != -1) {
            mCoinSpinner.setSelection(defaultIndex);
        }

        // Tints the popup drawable with the theme's backgroundPrimaryColor. Any exception is
        // ignored, so the spinner keeps its default popup.
        try {
            Drawable background = getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult);
            androidx.core.graphics.drawable.DrawableCompat.setTint(background, AppUtils.resolveThemeColor(context, R.attr.backgroundPrimaryColor));
            mCoinSpinner.setPopupBackgroundDrawable(background);
        } catch (Exception ignored) {
        }
    }

    /**
     * Mirrors showSymbols for the market spinner, but the presenter gets setBaseCurrency instead,
     * setSelection is called for every defaultIndex, and nothing runs while the views are unbound.
     */
    @Override
    public void showBaseCurrencies(ArrayList<String> currencies, int defaultIndex) {
        if (mMarketSpinner != null) {
            ArrayAdapter<String> schemeAdapter = new ArrayAdapter<>(context, R.layout.spinner_fiat_main_item, currencies);
            schemeAdapter.setDropDownViewResource(R.layout.spinner_wallet_fiat_layout);

            mMarketSpinner.setAdapter(schemeAdapter);
            mMarketSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                    presenter.setBaseCurrency(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            mMarketSpinner.setSelection(defaultIndex);

            try {
                Drawable background = getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult);
                androidx.core.graphics.drawable.DrawableCompat.setTint(background, AppUtils.resolveThemeColor(context, R.attr.backgroundPrimaryColor));
                mMarketSpinner.setPopupBackgroundDrawable(background);
            } catch (Exception ignored) {
            }

            // With null, none or one currency there is nothing to choose, so the background is
            // made transparent with CLEAR and the spinner is disabled. For example, ["USD"]
            // disables it and ["USD","BTC"] tints it with colorPrimary and enables it.
            if (currencies == null || currencies.isEmpty() || currencies.size() == 1) {
                mMarketSpinner.getBackground().setColorFilter(0, PorterDuff.Mode.CLEAR);
                mMarketSpinner.setEnabled(false);
            } else {
                mMarketSpinner.getBackground().setColorFilter(AppUtils.resolveThemeColor(context, R.attr.colorPrimary), PorterDuff.Mode.SRC_IN);
                mMarketSpinner.setEnabled(true);
            }
        }
    }

    /**
     * While the presenter exists and the fragment is not hidden, presenter.onOrderUpdated is
     * posted 500 ms later on the calling thread's Looper. The inner check covers onDestroy
     * clearing the presenter during the delay. The method always returns false.
     */
    public boolean onOrderSelected(TriggerInfo triggerInfo) {
        if (presenter != null && !isHidden) {
            Handler h = new Handler();
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (presenter != null) {
                        presenter.onOrderUpdated(triggerInfo);
                    }
                }
            }, 500);
        }
        return false;
    }

    /**
     * Takes no action and always returns false.
     */
    public boolean onOrderActionDefault(TriggerInfo triggerInfo) {
        return false;
    }

    /**
     * This and the next two callbacks only forward to the presenter and are ignored until
     * onActivityCreated has created it.
     */
    public void onReloadRequested() {
        if (presenter != null) {
            presenter.onResume();
        }
    }

    public void onFilterChanged(String text, String market) {
        if (presenter != null) {
            presenter.saveSelection(text, market);
        }
    }

    public void onSyncRequested() {
        if (presenter != null) {
            presenter.updateToolbar();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_orders_rd, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * Order matters: mainActivity and isHidden must be set before the presenter is built, and
     * loadSavedState runs on the new presenter.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mainActivity = (MainRDActivity) getActivity();

        AppUtils.applyLocale(mainActivity.getBaseContext());

        // Reset so that missing arguments, or a missing key (getBoolean then returns false), leave
        // the fragment counted as visible.
        isHidden = false;

        Bundle extras = getArguments();
        if (extras != null) {
            isHidden = extras.getBoolean("isHidden");
        }

        presenter = new OrdersListPresenter(this, context, mainActivity, this);
        presenter.loadSavedState();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Makes this fragment take part in the host's options menu callbacks.
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();

        // onActivityCreated runs before the first onResume, so after creation the presenter is
        // always present here.
        if (presenter != null) {
            presenter.loadAll();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (presenter != null) {
            // Pairs with loadAll in onResume.
            presenter.onStop();
        }
    }

    /**
     * Android passes true when the fragment becomes hidden, and that value is stored as isHidden.
     * A false value, meaning shown again, also reloads through loadAll. In both cases
     * applyCancelAllState gets the new flag, and child fragments created later receive it too.
     */
    @Override
    public void onHiddenChanged(boolean isVisibleToUser) {
        super.onHiddenChanged(isVisibleToUser);

        this.isHidden = isVisibleToUser;

        if (presenter != null) {
            if (!isVisibleToUser) {
                presenter.loadAll();
            }

            presenter.applyCancelAllState(isHidden);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unbinding sets every bound view to null, so the show methods that check
        // mOrdersRootLayout or mPositionsView then do nothing.
        if (unbinder != null) {
            unbinder.unbind();
        }

        if (presenter != null) {
            presenter.destroy();
            // Cleared so that pending delayed updates, lifecycle callbacks and the checked click
            // handlers all skip the destroyed presenter.
            presenter = null;
        }
    }
}

/*
 * Shows the list of open trading positions and the panels for editing one of them, and serves as
 * the view for a PositionEditPresenter that it creates and drives. User actions are passed to the
 * presenter: swipe refresh, the refresh menu item, row events, buttons, radio changes and dialog
 * confirmations. The presenter calls back the show, hide and set methods here to change what is on
 * screen. The steps must run in order: onCreateView binds the views, onActivityCreated sets up the
 * number formats and the presenter, and onResume, onPause and onDestroy then forward to the
 * presenter. A sliding broker-order panel is held in one field that updateExecution,
 * resetCountdown and the progress methods share.
 */
package com.zalvelio.forbittrex.modules.trading.presentation.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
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
import app.ui.base.ViewFragment;
import app.exchange.model.OrderDetails;
import app.exchange.model.Execution;
import app.chart.trade.listener.ChartPanelListener;
import app.orders.presenter.PositionEditPresenter;
import app.balance.adapter.OpenPositionAdapter;
import app.chart.style.DialogHelper;
import app.chart.style.LocaleConstants;
import app.chart.style.OrderViews;
import app.chart.style.AppUtils;

import com.zalvelio.forbittrex.modules.main.presentation.ui.activity.MainRDActivity;
import com.zalvelio.forbittrex.modules.utils.widget.CustomSelectableSpinner;
import com.zalvelio.forbittrex.modules.utils.widget.GestureTouchListener;
import com.profittrading.forbinanceus.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * Passes itself to the presenter as both the first and the last constructor argument, so the
 * presenter reaches this fragment both as its view and as a ChartPanelListener.
 */
public class OpenPositionsRDV2Fragment extends ViewFragment implements ChartPanelListener {

    @BindView(R.id.open_positions_list)
    RecyclerView mOpenOrdersRecyclerView;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.empty_view)
    ViewGroup mEmptyView;

    @BindView(R.id.empty_text)
    TextView mEmptyText;

    @BindView(R.id.error_view)
    ViewGroup mErrorView;

    @BindView(R.id.error_text)
    TextView mErrorText;

    @BindView(R.id.loadingImage)
    ImageView mLoadingImage;

    @BindView(R.id.loadingView)
    View mLoadingView;

    @BindView(R.id.transferMarginLoadingImage)
    ImageView mTransferMarginLoadingImage;

    @BindView(R.id.transferMarginLoadingView)
    View mTransferMarginLoadingView;

    @BindView(R.id.transferMarginView)
    ViewGroup mTransferMarginView;

    @BindView(R.id.transferMarginTypeView)
    ViewGroup mTransferMarginTypeView;

    @BindView(R.id.updateTakeStopTrailView)
    ViewGroup mUpdateTakeStopTrailView;

    @BindView(R.id.currentPositionValue)
    TextView mCurrentPositionValue;

    @BindView(R.id.assignedMarginValue)
    TextView mAssignedMarginValue;

    @BindView(R.id.availableMarginValue)
    TextView mAvailableMarginValue;

    @BindView(R.id.availableMarginView)
    ViewGroup mAvailableMarginView;

    @BindView(R.id.maxRemovableView)
    ViewGroup mMaxRemovableView;

    @BindView(R.id.maxRemovableValue)
    TextView mMaxRemovableValue;

    @BindView(R.id.marginValue)
    EditText mMarginValue;

    @BindView(R.id.marginValueCoin)
    TextView mMarginValueCoin;

    @BindView(R.id.addMarginViewButton)
    TextView mAddMarginViewButton;

    @BindView(R.id.saveMarginViewButton)
    TextView mSaveMarginViewButton;

    @BindView(R.id.removeMarginViewButton)
    TextView mRemoveMarginViewButton;

    @BindView(R.id.marginTypesRadioGroup)
    RadioGroup mMarginTypesRadioGroup;

    @BindView(R.id.updateTSTLastValue)
    TextView mUpdateTSTLastValue;

    @BindView(R.id.tst_take_profit_value)
    EditText mTSTTakeProfitValue;

    @BindView(R.id.tst_take_profit_add)
    TextView mTSTTakeProfitAddButton;

    @BindView(R.id.tst_take_profit_remove)
    TextView mTSTTakeProfitRemoveButton;

    @BindView(R.id.tst_take_profit_info_view)
    ViewGroup mTSTTakeProfitInfoView;

    @BindView(R.id.tst_take_profit_info_label)
    TextView mTSTTakeProfitInfoLabel;

    @BindView(R.id.takeProfitIndexButton)
    ViewGroup mTakeProfitIndexButton;

    @BindView(R.id.takeProfitLastButton)
    ViewGroup mTakeProfitLastButton;

    @BindView(R.id.takeProfitMarkButton)
    ViewGroup mTakeProfitMarkButton;

    @BindView(R.id.tst_take_profit_check)
    AppCompatCheckBox mTSTTakeProfitCheck;

    @BindView(R.id.tst_take_profit_spinner)
    CustomSelectableSpinner mTSTTakeProfitSpinner;

    @BindView(R.id.tst_take_profit_label_view)
    ViewGroup mTSTTakeProfitLabelContainer;

    @BindView(R.id.tst_take_profit_triggers)
    ViewGroup mTSTTakeProfitTriggerTypesView;

    @BindView(R.id.tst_stop_loss_value)
    EditText mTSTStopLossValue;

    @BindView(R.id.tst_stop_loss_add)
    TextView mTSTStopLossAddButton;

    @BindView(R.id.tst_stop_loss_remove)
    TextView mTSTStopLossRemoveButton;

    @BindView(R.id.tst_stop_loss_info_view)
    ViewGroup mTSTStopLossInfoView;

    @BindView(R.id.tst_stop_loss_info_label)
    TextView mTSTStopLossInfoLabel;

    @BindView(R.id.stopLossIndexButton)
    ViewGroup mStopLossIndexButton;

    @BindView(R.id.stopLossLastButton)
    ViewGroup mStopLossLastButton;

    @BindView(R.id.stopLossMarkButton)
    ViewGroup mStopLossMarkButton;

    @BindView(R.id.tst_stop_loss_check)
    AppCompatCheckBox mTSTStopLossCheck;

    @BindView(R.id.tst_stop_loss_spinner)
    CustomSelectableSpinner mTSTStopLossSpinner;

    @BindView(R.id.tst_stop_loss_label_view)
    ViewGroup mTSTStopLossLabelContainer;

    @BindView(R.id.tst_stop_loss_triggers)
    ViewGroup mTSTStopLossTriggerTypesView;
    @BindView(R.id.tSTTrailingStopCheck)
    AppCompatCheckBox mTSTTrailingStopCheck;

    @BindView(R.id.tst_trailing_stop_value)
    EditText mTSTTrailingStopValue;

    @BindView(R.id.tst_trailing_stop_add)
    TextView mTSTTrailingStopAddButton;

    @BindView(R.id.tst_trailing_stop_remove)
    TextView mTSTTrailingStopRemoveButton;

    @BindView(R.id.tst_trailing_stop_info_view)
    ViewGroup mTSTTrailingStopInfoView;

    @BindView(R.id.tst_trailing_stop_info_label)
    TextView mTSTTrailingStopInfoLabel;

    @BindView(R.id.broker_order_layout_container)
    ViewGroup mBrokerOrderInfoContainerView;

    /**
     * The broker-order panel now inside mBrokerOrderInfoContainerView, or null when there is none.
     * updateExecution sets it, and it is cleared only when resetCountdown's hide animation ends.
     */
    ViewGroup brokerOrderInfoView;

    /**
     * Set in onActivityCreated just before the presenter is built, so a non-null value also means
     * the presenter exists.
     */
    private MainRDActivity mainActivity;
    private Unbinder unbinder;
    /**
     * Stays null until the first showPositions call, and each later call replaces it;
     * setFormattedPrice depends on this.
     */
    private OpenPositionAdapter openOrdersAdapter;
    private PositionEditPresenter presenter;
    /**
     * When true, onCreateOptionsMenu leaves the menu alone. It starts from the "isHidden" argument
     * and then follows onHiddenChanged.
     */
    private boolean hidden;
    /**
     * Both formats get their rounding mode and pattern only in onActivityCreated, so they must not
     * be used before onActivityCreated has run.
     */
    DecimalFormat amountFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
    DecimalFormat twoDecimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The bindings are kept in unbinder so that onDestroy can release them.
        View view = inflater.inflate(R.layout.fragment_open_positions_rd, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host activity must be a MainRDActivity, or this cast throws a ClassCastException.
        mainActivity = (MainRDActivity) getActivity();
        AppUtils.applyLocale(mainActivity.getBaseContext());
        // Passes the same primary colour three times, so the swipe spinner never changes colour.
        mSwipeRefreshLayout.setColorSchemeColors(
                ContextCompat.getColor(context, R.color.colorPrimary),
                ContextCompat.getColor(context, R.color.colorPrimary),
                ContextCompat.getColor(context, R.color.colorPrimary));

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Stops the swipe spinner at once instead of waiting for the reload. Any progress
                // after this comes from the presenter calling showLoading.
                mSwipeRefreshLayout.setRefreshing(false);
                presenter.reload();
            }
        });
        // With no grouping, at most eight fraction digits and no trailing zeros, 1.50000000 prints
        // as "1.5". The pattern requires no integer digit, so 0.25 prints as ".25". The decimal
        // separator comes from LocaleConstants.defaultLocale.
        amountFormat.setRoundingMode(RoundingMode.HALF_DOWN);
        amountFormat.applyPattern("########.########");

        // Truncates toward zero and always keeps two decimals, so 1.239 prints as "1.23" and
        // -1.239 as "-1.23".
        twoDecimalFormat.setRoundingMode(RoundingMode.DOWN);
        twoDecimalFormat.applyPattern("0.00");

        // A missing bundle, or a bundle without the key, leaves the fragment visible, because
        // Bundle.getBoolean returns false for an absent key.
        hidden = false;
        Bundle bundle = getArguments();
        if (bundle != null) {
            hidden = bundle.getBoolean("isHidden");
        }

        // The presenter has to exist before onResume calls load and before a swipe or menu refresh
        // can fire. In the fragment lifecycle, onActivityCreated runs before onResume.
        presenter = new PositionEditPresenter(this, context, mainActivity, this);
        presenter.updateSymbol();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the framework never calls onCreateOptionsMenu or onOptionsItemSelected
        // for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // ButterKnife's unbind sets the bound view fields back to null. That is why the presenter
        // callbacks below check their views for null before touching them.
        if (unbinder != null) {
            unbinder.unbind();
        }
        // The presenter is null if onActivityCreated never ran, for example when the fragment is
        // destroyed before its activity is created.
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        // Checking mainActivity also confirms that presenter is set, since both are assigned in
        // onActivityCreated. A hidden fragment leaves the menu of the visible one alone.
        if (mainActivity != null && menuInflater != null && !hidden) {
            // Clears the menu so that this fragment's items replace the ones already there rather
            // than being added to them.
            menu.clear();
            menuInflater.inflate(R.menu.open_positions_fragment_menu, menu);
            presenter.onResume();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the refresh item is handled. Every other item returns false so the activity or
        // other fragments can still handle it.
        switch (item.getItemId()) {
            case R.id.refresh_positions:
                presenter.reload();
                return true;
        }
        return false;
    }

    @Override
    public void showCancelCloseDialog(String message, OrderDetails order) {
        // Only the accept button calls back, cancelling the same order that was passed in.
        // Dismissing the dialog cancels nothing.
        DialogHelper.showAcceptCancelDialog(context, context.getString(R.string.attention), message, new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                presenter.cancelOrder(order);
            }
        });
    }

    @Override
    public void showError(String error) {
        // The null check covers presenter callbacks that arrive after onDestroy has unbound the
        // views.
        if (mErrorView != null) {
            mErrorText.setText(error);
            mErrorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideErrorView() {
        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showEmptyMessage(String message) {
        if (mEmptyView != null) {
            mEmptyText.setText(message);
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
    public void showLoading() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
            // Loads the loading animation into the image again each time the view is shown.
            Glide.with(context).asGif().load(R.raw
                    .loading).into(mLoadingImage);
        }
    }

    @Override
    public void hideLoading() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    public void refreshPositions() {
        if (presenter != null) {
            presenter.reload();
        }
    }

    @Override
    public void showPositions(ArrayList<OrderDetails> positionsList) {
        // Each call builds a new adapter with its own listener. Every row event goes straight to
        // the matching presenter method, with the position that row holds.
        openOrdersAdapter = new OpenPositionAdapter(getActivity(), positionsList);
        openOrdersAdapter.setListener(new OpenPositionAdapter.OpenPositionListener() {
            @Override
            public void onPositionClick(OrderDetails position) {
                presenter.openPositionPair(position);
            }

            @Override
            public void onCloseValueFocusLost(OrderDetails position, String closeAmount) {
                presenter.formatPrice(position, closeAmount);
            }

            @Override
            public void onClosePosition(OrderDetails position, String closeAmount, boolean marketClose) {
                presenter.closePosition(position, closeAmount, marketClose);
            }

            @Override
            public void onMarginClick(OrderDetails openPosition) {
                presenter.loadMargin(openPosition);
            }

            @Override
            public void onCancelClick(OrderDetails openPosition) {
                presenter.requestCancelOrder(openPosition);
            }
        });
        // Declares that item changes do not change the list's own size.
        mOpenOrdersRecyclerView.setHasFixedSize(true);
        mOpenOrdersRecyclerView.setAdapter(openOrdersAdapter);
        // A new vertical layout manager is set on every call, together with the new adapter.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mOpenOrdersRecyclerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void showMarginProgress() {
        if (mTransferMarginLoadingView != null) {
            mTransferMarginLoadingView.setVisibility(View.VISIBLE);
            Glide.with(context).asGif().load(R.raw
                    .loading).into(mTransferMarginLoadingImage);
        }
    }

    @Override
    public void hideMarginProgress() {
        if (mTransferMarginLoadingView != null) {
            mTransferMarginLoadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showMarginError(String message) {
        DialogHelper.showCancelableDialog(context, context.getString(R.string.attention), message, false);
    }

    @Override
    public void showSpinner() {
        // Switches the margin panel to removal mode: it shows the maximum removable amount and the
        // remove button, and hides the available balance and the add button.
        mAvailableMarginView.setVisibility(View.GONE);
        mMaxRemovableView.setVisibility(View.VISIBLE);
        mAddMarginViewButton.setVisibility(View.GONE);
        mRemoveMarginViewButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEmptyState() {
        // Switches the margin panel back to adding mode, which is the layout setPositionMargin
        // starts with. The remove button is made INVISIBLE rather than GONE, so it keeps its place
        // in the layout.
        mAvailableMarginView.setVisibility(View.VISIBLE);
        mMaxRemovableView.setVisibility(View.GONE);
        mAddMarginViewButton.setVisibility(View.VISIBLE);
        mRemoveMarginViewButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setMarginDetails(double balance, String unit) {
        // Uses four decimals, while setPositionMargin writes the same label with five, so the
        // decimal count depends on which method ran last.
        String balanceValue = AppUtils.formatFixedDecimals(balance, 4, true) + " " + unit;
        mAvailableMarginValue.setText(balanceValue);
    }

    @Override
    public void hideUpdateProgress() {
        if (mUpdateTakeStopTrailView != null) {
            mUpdateTakeStopTrailView.setVisibility(View.GONE);
        }
    }

    @Override
    public void clearPosition() {
        if (mTransferMarginView != null) {
            mTransferMarginView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setPositionMargin(OrderDetails positionDetails, double availableBalance) {
        // Opens the transfer-margin panel for one position and resets it to adding mode. Every
        // amount is followed by the position's unit, except the typed amount, whose label is the
        // position's code.
        if (mTransferMarginView != null) {
            mTransferMarginView.setVisibility(View.VISIBLE);
            mAvailableMarginView.setVisibility(View.VISIBLE);
            mMaxRemovableView.setVisibility(View.GONE);
            mAddMarginViewButton.setVisibility(View.VISIBLE);
            mRemoveMarginViewButton.setVisibility(View.INVISIBLE);

            mTransferMarginTypeView.setVisibility(View.VISIBLE);

            // Shows the absolute contract size, so sizes of -150 and 150 produce the same text.
            String currentPositionValue = AppUtils.formatFixedDecimals(Math.abs(positionDetails.getSize()), 2, false) + " " +
                    context.getString(R.string.contracts);
            mCurrentPositionValue.setText(currentPositionValue);

            String assignedMargin = AppUtils.formatFixedDecimals(positionDetails.getAssignedMargin(), 5, true) + " " + positionDetails.getUnit();
            mAssignedMarginValue.setText(assignedMargin);

            String connectionAvailableMargin = AppUtils.formatFixedDecimals(availableBalance, 5, true) + " " + positionDetails.getUnit();
            mAvailableMarginValue.setText(connectionAvailableMargin);

            String maxRemovableValue = AppUtils.formatFixedDecimals(positionDetails.getMaxRemovable(), 5, true) + " " + positionDetails.getUnit();
            mMaxRemovableValue.setText(maxRemovableValue);

            mSaveMarginViewButton.setVisibility(View.GONE);
            mAddMarginViewButton.setVisibility(View.VISIBLE);
            mMarginValueCoin.setText(positionDetails.getCode());

            // Selects "add" before this call attaches its listener. On the first call no listener
            // exists yet, so nothing is forwarded. On later calls the listener from the previous
            // call is still attached and passes the change on to presenter.showEmptyState.
            RadioButton addMarginButton = mMarginTypesRadioGroup.findViewById(R.id.addMarginButton);
            addMarginButton.setChecked(true);

            // Radio changes go through the presenter rather than changing the views directly. Any
            // id other than the two margin buttons is ignored.
            mMarginTypesRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    switch (i) {
                        case R.id.addMarginButton:
                            presenter.showEmptyState();
                            break;
                        case R.id.removeMarginButton:
                            presenter.showSpinner();
                            break;
                    }
                }
            });
        }
    }

    @Override
    public void showClosePromptDialog(String title, String message, OrderDetails position, String amount, boolean marketPrice) {
        // On accept, repeats the close request with exactly the position, amount and market flag
        // passed in.
        DialogHelper.showAcceptCancelDialog(context, title, message, new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                presenter.closePosition(position, amount, marketPrice);
            }
        });
    }

    @Override
    public void showMessage(String message) {
        DialogHelper.showCancelableDialog(context, context.getString(R.string.attention), message, false);
    }

    @Override
    public void showSuccess(String message) {
        DialogHelper.showCancelableDialog(context, context.getString(R.string.attention), message, false);
    }

    @Override
    public void showUpdateError(String message) {
        DialogHelper.showCancelableDialog(context, context.getString(R.string.attention), message, false);
    }

    @Override
    public void updateExecution(Execution execution) {
        // Does nothing once the views are unbound or when the presenter was never created.
        if (mBrokerOrderInfoContainerView != null && presenter != null) {
            if (brokerOrderInfoView != null) {
                // Cancels any running hide animation and drops its listener first. Otherwise
                // resetCountdown's end callback could hide the panel, empty the container and null
                // the field after the new execution is already shown.
                brokerOrderInfoView.animate().setListener(null).cancel();
            }
            // Counts as already shown only if the panel exists and is VISIBLE. In that case it is
            // reused without the slide-in.
            boolean created = brokerOrderInfoView != null && brokerOrderInfoView.getVisibility() == View.VISIBLE;
            // The current panel, or null, is handed to OrderViews along with the container, and
            // the result becomes the new current panel. Tapping it stops the countdown, and
            // closing it closes the progress.
            brokerOrderInfoView = OrderViews.createBrokerOrderView(execution, mBrokerOrderInfoContainerView, brokerOrderInfoView, context, new OrderViews.BrokerOrderListener() {
                @Override
                public void onBrokerOrderInfoClicked() {
                    if (presenter != null) {
                        presenter.stopCountdown();
                    }
                }

                @Override
                public void onBrokerOrderInfoClosed() {
                    if (presenter != null) {
                        presenter.closeProgress();
                    }
                }
            });
            // A newly shown panel slides in from below
            if (brokerOrderInfoView != null && !created) {
                // Only a downward swipe does anything, and it asks the presenter to reset
                // progress. The other directions are ignored.
                brokerOrderInfoView.setOnTouchListener(new GestureTouchListener(context) {
                    @Override
                    public void onSwipeDown() {
                        if (presenter != null) {
                            presenter.resetProgress();
                        }
                    }

                    @Override
                    public void onSwipeUp() {
                    }

                    @Override
                    public void onSwipeLeft() {
                    }

                    @Override
                    public void onSwipeRight() {
                    }
                });

                // Starts 200 px below its place and fully transparent, then animates to a 3 px
                // offset at full opacity.
                brokerOrderInfoView.setTranslationY(200.0f);
                brokerOrderInfoView.setAlpha(0.0f);
                brokerOrderInfoView.setVisibility(View.VISIBLE);
                brokerOrderInfoView.animate()
                        .translationY(3)
                        .alpha(1.0f)
                        .setListener(null);
            } else if (brokerOrderInfoView != null) {
                // For a panel already showing, the same target values restore it if a hide
                // animation was cancelled part way through.
                brokerOrderInfoView.animate()
                        .translationY(3)
                        .alpha(1.0f)
                        .setListener(null);
            }
        }
    }

    @Override
    public void resetCountdown() {
        // Slides the panel down by its own height while fading it out. When the animation ends,
        // the panel is hidden, the container is emptied and the field is cleared, so the next
        // updateExecution builds a new panel.
        if (brokerOrderInfoView != null) {
            brokerOrderInfoView.animate()
                    .translationY(brokerOrderInfoView.getHeight())
                    .alpha(0.0f)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animator) {
                            super.onAnimationEnd(animator);
                            // Re-checks the views because they may be unbound by the time the
                            // animation ends.
                            if (brokerOrderInfoView != null) {
                                brokerOrderInfoView.setVisibility(View.GONE);
                            }
                            if (mBrokerOrderInfoContainerView != null) {
                                mBrokerOrderInfoContainerView.removeAllViews();
                            }
                            brokerOrderInfoView = null;
                        }
                    });
        }
    }

    @Override
    public void setCountdownProgress(int progress) {
        // With no panel, such as after resetCountdown has finished, progress updates are dropped.
        if (brokerOrderInfoView != null) {
            OrderViews.setBrokerProgress(brokerOrderInfoView, progress);
        }
    }

    @Override
    public void hideProgress() {
        if (brokerOrderInfoView != null) {
            OrderViews.hideBrokerProgress(brokerOrderInfoView);
        }
    }

    @Override
    public void setTakeProfit(double amount, boolean isBuy) {
        if (mTSTTakeProfitValue != null) {
            // new BigDecimal(double) keeps the exact binary value, and setScale rounds it to eight
            // places first. So 0.1 becomes 0.10000000, which amountFormat then prints as ".1".
            BigDecimal bigDecimal = new BigDecimal(amount).setScale(8, RoundingMode.HALF_DOWN);
            String value = amountFormat.format(bigDecimal);
            mTSTTakeProfitValue.setText(value);
            String info = "";
            // Info text appears only for a positive amount, with isBuy choosing the buy or the
            // sell wording. A zero or negative amount gives an empty string, which hides the info
            // row.
            if (amount > 0) {
                info = isBuy ? String.format(context.getString(R.string.tst_take_profit_buy_info_text), value) :
                        String.format(context.getString(R.string.tst_take_profit_sell_info_text), value);
            }
            setTakeProfitInfo(info);
        }
    }

    public void setTakeProfitInfo(String info) {
        if (mTSTTakeProfitInfoView != null) {
            // A null or empty text hides the whole info row instead of showing an empty label.
            if (info == null || info.isEmpty()) {
                mTSTTakeProfitInfoView.setVisibility(View.GONE);
            } else {
                mTSTTakeProfitInfoView.setVisibility(View.VISIBLE);
                mTSTTakeProfitInfoLabel.setText(info);
            }
        }
    }

    @Override
    public void setStopLoss(double amount, boolean isBuy) {
        if (mTSTStopLossValue != null) {
            BigDecimal bigDecimal = new BigDecimal(amount).setScale(8, RoundingMode.HALF_DOWN);
            // Rounded and formatted the same way as in setTakeProfit. Only the field and the info
            // strings differ.
            String value = amountFormat.format(bigDecimal);
            mTSTStopLossValue.setText(value);
            String info = "";
            if (amount > 0) {
                info = isBuy ? String.format(context.getString(R.string.tst_stop_loss_buy_info_text), value) :
                        String.format(context.getString(R.string.tst_stop_loss_sell_info_text), value);
            }
            setStopLossInfo(info);
        }
    }

    public void setStopLossInfo(String info) {
        if (mTSTStopLossInfoView != null) {
            // Follows the same rule as the take-profit info: a null or empty text hides the row.
            if (info == null || info.isEmpty()) {
                mTSTStopLossInfoView.setVisibility(View.GONE);
            } else {
                mTSTStopLossInfoView.setVisibility(View.VISIBLE);
                mTSTStopLossInfoLabel.setText(info);
            }
        }
    }

    @Override
    public void setTrailing(double amount, boolean isBuy) {
        if (mTSTTrailingStopValue != null) {
            BigDecimal bigDecimal = new BigDecimal(amount).setScale(8, RoundingMode.HALF_DOWN);
            String value = amountFormat.format(bigDecimal);
            mTSTTrailingStopValue.setText(value);
            String info = "";
            if (amount > 0) {
                // Both trailing-stop strings get the formatted amount and the fixed text "BTC" as
                // their two format arguments.
                info = isBuy ? String.format(context.getString(R.string.tst_trailing_stop_buy_info_text), value,
                        "BTC") :
                        String.format(context.getString(R.string.tst_trailing_stop_sell_info_text), value,
                                "BTC");
            }
            setTrailingStopInfo(info);
        }
    }

    public void setTrailingStopInfo(String info) {
        if (mTSTTrailingStopInfoView != null) {
            // Follows the same rule as the other info rows: a null or empty text hides the row.
            if (info == null || info.isEmpty()) {
                mTSTTrailingStopInfoView.setVisibility(View.GONE);
            } else {
                mTSTTrailingStopInfoView.setVisibility(View.VISIBLE);
                mTSTTrailingStopInfoLabel.setText(info);
            }
        }
    }

    @OnClick(R.id.addMarginViewButton)
    public void onAddMarginButtonClicked() {
        // Sends the typed text to the presenter as it stands, so parsing and validation happen
        // there.
        if (mMarginValue != null) {
            presenter.increaseMargin(mMarginValue.getText().toString());
        }
    }

    @OnClick(R.id.removeMarginViewButton)
    public void onRemoveMarginButtonClicked() {
        if (mMarginValue != null) {
            // Like the add button, sends the raw text for the presenter to parse and check.
            presenter.decreaseMargin(mMarginValue.getText().toString());
        }
    }

    @OnClick(R.id.saveMarginViewButton)
    public void onSaveMarginButtonClicked() {
        if (mMarginValue != null) {
            // Sends the typed text to the presenter's confirm step rather than its increase step.
            presenter.confirmIncreaseMargin(mMarginValue.getText().toString());
        }
    }

    @OnClick(R.id.tst_take_profit_add)
    public void onTSTTakeProfitAddButtonClicked() {
        presenter.increaseTakeProfit();
    }

    @OnClick(R.id.tst_take_profit_remove)
    public void onTSTTakeProfitRemoveButtonClicked() {
        presenter.decreaseTakeProfit();
    }

    @OnClick(R.id.tst_stop_loss_add)
    public void onTSTStopLossAddButtonClicked() {
        presenter.increaseStopLoss();
    }

    @OnClick(R.id.tst_stop_loss_remove)
    public void onTSTStopLossRemoveButtonClicked() {
        presenter.decreaseStopLoss();
    }

    @OnClick(R.id.tst_trailing_stop_add)
    public void onTSTTrailingStopAddButtonClicked() {
        presenter.increaseTrailing();
    }

    @OnClick(R.id.tst_trailing_stop_remove)
    public void onTSTTrailingStopRemoveButtonClicked() {
        presenter.decreaseTrailing();
    }

    @OnClick(R.id.closeTransferMarginViewButton)
    public void onCloseTransferMarginViewButtonClicked() {
        presenter.clearPosition();
    }

    @OnClick(R.id.closeTSTViewButton)
    public void onCloseTSTViewButtonClicked() {
        // Asks the presenter to refresh, then takes focus off all three edit fields. Unlike the
        // save button, this path has no null check, so it expects the views to be bound.
        presenter.refreshView();
        mTSTTakeProfitValue.clearFocus();
        mTSTStopLossValue.clearFocus();
        mTSTTrailingStopValue.clearFocus();
    }

    @OnClick(R.id.saveTSTViewButton)
    public void onSaveTSTViewButtonClicked() {
        // The presence of mMarginValue serves as the sign that the views are still bound before
        // saving and clearing focus.
        if (mMarginValue != null) {
            presenter.savePosition();
            mTSTTakeProfitValue.clearFocus();
            mTSTStopLossValue.clearFocus();
            mTSTTrailingStopValue.clearFocus();
        }
    }

    @OnClick(R.id.tst_take_profit_label_view)
    public void onTSTTakeProfitButtonClicked() {
        // Tapping the label area opens the take-profit spinner as if the spinner itself had been
        // tapped.
        mTSTTakeProfitSpinner.performClick();
    }

    @OnClick(R.id.tst_stop_loss_label_view)
    public void onTSTStolPossButtonClicked() {
        // Tapping the label area opens the stop-loss spinner in the same way.
        mTSTStopLossSpinner.performClick();
    }

    @Override
    public void showUpdateProgress() {

    }

    @Override
    public void refreshView() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The flag is stored so that onCreateOptionsMenu can see it. Settings are re-read only when
        // the fragment becomes visible again.
        this.hidden = hidden;
        if (!hidden && presenter != null) {
            presenter.load();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume. The presenter is always set by now, because onActivityCreated
        // runs before onResume.
        presenter.load();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passes the pause on to the presenter.
        presenter.onPause();
    }

    @Override
    public void setFormattedPrice(OrderDetails openPosition, double maxRemovable) {
        // Before the first showPositions there is no adapter, so the formatted close amount is
        // dropped.
        if (openOrdersAdapter != null) {
            openOrdersAdapter.setCloseAmount(openPosition, maxRemovable);
        }
    }
}

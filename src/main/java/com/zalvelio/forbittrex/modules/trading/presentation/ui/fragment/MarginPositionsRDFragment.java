/*
 * Shows a list of margin positions together with a transfer panel, a broker order card and
 * loading, empty and error states, and works as the view that an OpenPositionsPresenter drives.
 * onActivityCreated builds the presenter from the fragment arguments. After that, swipe refresh,
 * menu items, list row callbacks, radio changes and button clicks are forwarded to it, and the
 * overridden show, hide and set methods are how the screen gets updated. The ButterKnife binding
 * fills the view fields in onCreateView and unbind sets them back to null, so many view methods
 * return early when their view is null. The broker order card is the one piece of view state this
 * class owns: showExecution creates and animates it, and hideCountdown slides it out and forgets
 * it.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.ui.base.ViewFragment;
import app.chart.trade.listener.OrderPanelListener;
import app.orders.presenter.OpenPositionsPresenter;
import app.exchange.model.OrderDetails;
import app.exchange.model.Execution;
import app.balance.adapter.MarginPositionsAdapter;
import app.chart.style.DialogHelper;
import app.chart.style.OrderViews;
import app.chart.style.AppUtils;

import com.bumptech.glide.Glide;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zalvelio.forbittrex.modules.common.presentation.ui.activity.BaseActivity;
import com.zalvelio.forbittrex.modules.utils.widget.GestureTouchListener;
import com.profittrading.forbinanceus.R;

import java.util.ArrayList;

public class MarginPositionsRDFragment extends ViewFragment
    implements OrderPanelListener {

    private Unbinder unbinder;
    /**
     * Created in onActivityCreated and null before that. The menu, hidden-change, broker-card and
     * refresh callbacks check it for null, while swipe refresh, menu item and click handlers call
     * it without a check.
     */
    private OpenPositionsPresenter marginPresenter;
    /**
     * Replaced on every showPositions call and null until the first one, so setCloseQuantity does
     * nothing before then.
     */
    private MarginPositionsAdapter openOrdersAdapter;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.openOrdersRecyclerView)
    RecyclerView mOpenOrdersRecyclerView;

    @BindView(R.id.loadingView)
    View mLoadingView;

    @BindView(R.id.loadingImage)
    ImageView mLoadingImage;

    @BindView(R.id.errorView)
    ViewGroup mErrorView;

    @BindView(R.id.error_text)
    TextView mErrorText;

    @BindView(R.id.emptyView)
    ViewGroup mEmptyView;

    @BindView(R.id.empty_text)
    TextView mEmptyText;

    @BindView(R.id.virtualOrdersLabel)
    TextView mVirtualOrdersLabel;

    @BindView(R.id.transferMarginView)
    ViewGroup mTransferMarginView;

    @BindView(R.id.transferMarginLoadingView)
    View mTransferMarginLoadingView;

    @BindView(R.id.transferMarginLoadingImage)
    ImageView mTransferMarginLoadingImage;

    @BindView(R.id.marginTypesRadioGroup)
    RadioGroup mMarginTypesRadioGroup;

    @BindView(R.id.assignedMarginValue)
    TextView mAssignedMarginValue;

    @BindView(R.id.availableMarginView)
    ViewGroup mAvailableMarginView;

    @BindView(R.id.availableMarginValue)
    TextView mAvailableMarginValue;

    @BindView(R.id.maxRemovableView)
    ViewGroup mMaxRemovableView;

    @BindView(R.id.maxRemovableValue)
    TextView mMaxRemovableValue;

    @BindView(R.id.marginAmount)
    EditText mMarginAmount;

    @BindView(R.id.marginValueCoin)
    TextView mMarginValueCoin;

    @BindView(R.id.transferMarginTypeView)
    ViewGroup mTransferMarginTypeView;

    @BindView(R.id.addMarginViewButton)
    TextView mAddMarginViewButton;

    @BindView(R.id.removeMarginViewButton)
    TextView mRemoveMarginViewButton;

    @BindView(R.id.saveMarginViewButton)
    TextView mSaveMarginViewButton;

    @BindView(R.id.brokerOrderInfoContainerView)
    ViewGroup mBrokerOrderInfoContainerView;

    /**
     * The broker order card currently in mBrokerOrderInfoContainerView, or null when none is
     * shown. It is not a bound field, so unbind does not clear it.
     */
    ViewGroup brokerOrderInfoView;

    /**
     * Kept so updateMarketTypeViews can hide it later. It stays null if the fragment was hidden
     * when the menu was built.
     */
    private MenuItem transactionsMenuItem;

    private BaseActivity baseActivity;

    /**
     * Starts from the arguments and is then overwritten by onHiddenChanged. onCreateOptionsMenu
     * reads it to decide whether to inflate the menu.
     */
    private boolean isHidden;
    private boolean isLoaded = false;
    private boolean isReduced = false;
    private boolean isChartDetail = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The cast throws ClassCastException if the host activity is not a BaseActivity.
        baseActivity = (BaseActivity) getActivity();
        AppUtils.applyLocale(baseActivity.getBaseContext());

        // The refresh indicator cycles through the colours given here, and all three are the same
        // primary colour.
        mSwipeRefreshLayout.setColorSchemeColors(
            androidx.core.content.ContextCompat.getColor(context, R.color.colorPrimary),
            androidx.core.content.ContextCompat.getColor(context, R.color.colorPrimary),
            androidx.core.content.ContextCompat.getColor(context, R.color.colorPrimary)
        );

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe indicator is cleared at once instead of staying on until the reload
                // finishes.
                mSwipeRefreshLayout.setRefreshing(false);
                marginPresenter.updateData();
            }
        });

        // Get the arguments
        isHidden = false;
        isReduced = false;
        isChartDetail = false;

        String tradingMarket = "";
        String market = "";

        // Without a Bundle, all three flags stay false and both market strings stay empty.
        Bundle args = getArguments();
        if (args != null) {
            isHidden = args.getBoolean("isHidden");
            isReduced = args.getBoolean("isReduced");
            isChartDetail = args.getBoolean("isChartDetail");
            // Bundle.getString returns null for a missing key, so a Bundle without these keys
            // passes null to the presenter instead of the empty default.
            tradingMarket = args.getString("tradingMarket");
            market = args.getString("market");
        }

        //Presenters
        marginPresenter = new OpenPositionsPresenter(
            this,
            context,
            baseActivity,
            this,
            isReduced,
            isChartDetail,
            tradingMarket,
            market
        );

        // Runs right after construction. Because onActivityCreated comes before onResume, this
        // call always reaches the presenter before onResume calls setInitialData.
        marginPresenter.onStop();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // You have to tell this fragment to get a callback of
        // "onCreateOptionsMenu()" from Android API otherwise
        // this fragment won't be getting this event callback
        this.setHasOptionsMenu(true);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Each pause calls the presenter's onDestroyView, and each resume calls setInitialData.
        marginPresenter.onDestroyView();

    }

    @Override
    public void onResume() {
        super.onResume();

        marginPresenter.setInitialData();


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with attachToRoot false so the fragment manager can attach it.
        // Binding must happen here because onActivityCreated, which runs later, uses the bound
        // fields straight away.
        View view = inflater.inflate(R.layout.fragment_open_orders_rd, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The binding's unbind() throws if it runs twice. The field is not cleared afterwards, so
        // this must run once per inflated view.
        if(unbinder != null){
            unbinder.unbind();
        }

        // The presenter is still null if the fragment is destroyed before onActivityCreated has
        // run.
        if (marginPresenter != null) {
            marginPresenter.onDestroy();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Leaves the menu alone until onActivityCreated has set baseActivity.
        if (baseActivity != null && inflater != null) {

            if (isHidden) {
                //dont add any menu
            } else {
                // Clearing first removes items already in the shared menu, so only this fragment's
                // items appear and rebuilding the menu does not duplicate them.
                menu.clear();
                inflater.inflate(R.menu.margin_positions_fragment_menu, menu);

                transactionsMenuItem = menu.findItem(R.id.transactions);

                if (marginPresenter != null) {
                    // Called every time the menu is built, after transactionsMenuItem has been
                    // stored, so a later updateMarketTypeViews call can find it.
                    marginPresenter.bootNextActivity();
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.refresh_orders:
                marginPresenter.updateData();
                return true;
            case R.id.transactions:
                marginPresenter.onLoginRequested();
                return true;
            default:
                // Returning false lets the activity or other fragments handle items this fragment
                // does not own.
                return false;
        }
    }

    @Override
    public void showPositions(ArrayList<OrderDetails> data) {

        // A new adapter and a new listener are created on each call, so the list is rebuilt from
        // data rather than updated in place.
        openOrdersAdapter = new MarginPositionsAdapter(getActivity(), data);
        openOrdersAdapter.setListener(new MarginPositionsAdapter.MarginPositionListener() {
            @Override
            public void onItemClick(OrderDetails positionItem) {
                marginPresenter.loadPosition(positionItem);
            }

            @Override
            public void onCloseValueEdited(OrderDetails position, String newCloseValue) {
                marginPresenter.showLeverageMessage(position, newCloseValue);
            }

            @Override
            public void onClose(OrderDetails position, String newCloseValue, boolean forceCancel) {
                marginPresenter.exitPosition(position, newCloseValue, forceCancel);
            }

            @Override
            public void onAddMargin(OrderDetails position) {
                marginPresenter.showContractOptions(position);
            }
        });

        // Tells RecyclerView that adapter changes do not change its own size, so it can skip
        // re-measuring itself.
        mOpenOrdersRecyclerView.setHasFixedSize(true);
        mOpenOrdersRecyclerView.setAdapter(openOrdersAdapter);

        // Items are stacked top to bottom in normal order.
        LinearLayoutManager horizontalLayoutManger = new LinearLayoutManager(
            getActivity(),
            LinearLayoutManager.VERTICAL,
            false
        );
        mOpenOrdersRecyclerView.setLayoutManager(horizontalLayoutManger);
    }

    //region Progress bar

    @Override
    public void showProgress() {
        // Show loading spinner
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
            // The animated loading resource is loaded through Glide each time the spinner is
            // shown.
            Glide.with(context)
                .asGif()
                .load(R.raw.loading).into(mLoadingImage);
        }
    }

    @Override
    public void hideProgress() {
        // Hide loading spinner if needed
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    //endregion

    //region Error & empty

    @Override
    public void showEmptyMessage(String msg) {

        // Only mEmptyView is checked. mEmptyText is assumed to be bound whenever it is, since the
        // same binding sets and clears both.
        if (mEmptyView == null) {
            return;
        }

        mEmptyText.setText(msg);
        mEmptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideEmptyMessage() {
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showErrorMessage(String msg) {

        if (mErrorView == null) {
            return;
        }

        mErrorText.setText(msg);
        mErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideError() {
        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }
    }

    //endregion

    //region Broker order info

    @Override
    public void showExecution(Execution brokerOrder) {
        // Does nothing without a bound container or a presenter, because the card's callbacks
        // forward to the presenter.
        if (mBrokerOrderInfoContainerView == null) {
            return;
        }

        if (marginPresenter == null) {
            return;
        }

        if (brokerOrderInfoView != null) {
            // Drops the end listener before cancelling, so a slide-out started by hideCountdown
            // cannot hide the card or null the field after this call reuses it.
            brokerOrderInfoView.animate().setListener(null).cancel();
        }
        // Read before the card is rebuilt. A card already on screen is updated in place, while a
        // new or hidden card gets the entry animation.
        boolean isVisible = (
            brokerOrderInfoView != null &&
                brokerOrderInfoView.getVisibility() == View.VISIBLE
        );

        OrderViews.BrokerOrderListener brokerOrderListener = new OrderViews.BrokerOrderListener() {
            @Override
            public void onBrokerOrderInfoClicked() {
                if (marginPresenter != null) {
                    marginPresenter.onPause();
                }
            }

            @Override
            public void onBrokerOrderInfoClosed() {
                if (marginPresenter != null) {
                    marginPresenter.onCountdownDismissed();
                }
            }
        };

        //Animate broker
        brokerOrderInfoView = OrderViews.createBrokerOrderView(
            brokerOrder,
            mBrokerOrderInfoContainerView,
            brokerOrderInfoView,
            context,
            brokerOrderListener
        );

        // Only a card that was not visible gets the swipe handler and the entry animation. A
        // second call while the card is showing takes the else branch and just animates it back to
        // its resting values.
        if (brokerOrderInfoView != null && isVisible == false) {
            // Touch handling for the info view
            brokerOrderInfoView.setOnTouchListener(new GestureTouchListener(context) {
                @Override
                public void onSwipeDown() {
                    // Swiping down passes the dismissal to the presenter. The other three
                    // directions do nothing.
                    if (marginPresenter != null) {
                        marginPresenter.onCloseResultDismissed();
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

            // Init the view as offset
            brokerOrderInfoView.setTranslationY(200);
            // Together with the 200 px offset above, the card starts below its slot and fully
            // transparent. It is made visible only once both values are set, so it never flashes
            // at its final position.
            brokerOrderInfoView.setAlpha(0);
            brokerOrderInfoView.setVisibility(View.VISIBLE);

            // Slide in and fade in
            brokerOrderInfoView.animate()
                .translationY(3)
                .alpha(1)
                .setListener(null);
        } else if (brokerOrderInfoView != null) {
            // No listener is set here because it was cleared above, so a slide-out that was
            // interrupted turns back into a slide-in from wherever it stopped.
            brokerOrderInfoView.animate()
                .translationY(3)
                .alpha(1);
        }
    }

    @Override
    public void hideCountdown() {
        // The card slides down by its own height while fading out. Only when the animation ends is
        // it hidden, removed from the container and forgotten.
        if (brokerOrderInfoView != null) {
            // Slide out and fade out
            brokerOrderInfoView.animate()
                .translationY(brokerOrderInfoView.getHeight())
                .alpha(0)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);

                        if (brokerOrderInfoView != null) {
                            // Hide the element after finish the animation
                            brokerOrderInfoView.setVisibility(View.GONE);
                        }

                        // The container may have been unbound by the time the animation ends.
                        if (mBrokerOrderInfoContainerView != null) {
                            mBrokerOrderInfoContainerView.removeAllViews();
                        }
                        // Clearing the field makes the next showExecution build a new card and
                        // play the entry animation.
                        brokerOrderInfoView = null;
                    }
                });
        }
    }

    @Override
    public void resetCountdown() {
        if (brokerOrderInfoView != null) {
            // Both countdown methods do nothing while no card exists.
            OrderViews.hideBrokerProgress(brokerOrderInfoView);
        }
    }

    @Override
    public void setCountdownProgress(int progress) {
        if (brokerOrderInfoView != null) {
            OrderViews.setBrokerProgress(brokerOrderInfoView, progress);
        }
    }

    //endregion

    //region Alert diag

    @Override
    public void showSuccessMessage(String text) {
        // All three dialog methods show the same dialog titled with R.string.attention; only the
        // message text differs.
        DialogHelper.showCancelableDialog(
            context,
            context.getString(R.string.attention),
            text,
            false
        );
    }

    @Override
    public void showPanelError(String text) {
        DialogHelper.showCancelableDialog(
            context,
            context.getString(R.string.attention),
            text,
            false
        );
    }

    @Override
    public void showPriceError(String text) {
        DialogHelper.showCancelableDialog(
            context,
            context.getString(R.string.attention),
            text,
            false
        );
    }

    //endregion

    //region Transfer Amount

    @Override
    public void showPositionPanel(OrderDetails position) {
        // Opens the panel in its add state: the available-margin row and the add button are shown,
        // and the max-removable row is hidden. The remove button is set to INVISIBLE, so it keeps
        // its layout space.
        if (mTransferMarginView != null) {

            mTransferMarginView.setVisibility(View.VISIBLE);

            mAvailableMarginView.setVisibility(View.VISIBLE);
            mMaxRemovableView.setVisibility(View.GONE);
            mAddMarginViewButton.setVisibility(View.VISIBLE);
            mRemoveMarginViewButton.setVisibility(View.INVISIBLE);

            mTransferMarginTypeView.setVisibility(View.VISIBLE);

            String baseCurrency = "";
            // A null state gives an empty unit, so each amount label ends with a trailing space.
            if (position.getState() != null) {
                baseCurrency = position.getState();
            }
            String assignedAmount = AppUtils.formatFixedDecimals(
                position.getVolume(),
                5,
                true
            ) + " " + baseCurrency;
            mAssignedMarginValue.setText(assignedAmount);

            String availableMargin = AppUtils.formatFixedDecimals(
                position.getRemaining(),
                5,
                true
            ) + " " + baseCurrency;
            mAvailableMarginValue.setText(availableMargin);

            String maxRemovable = AppUtils.formatFixedDecimals(
                position.getBid(),
                5,
                true
            ) + " " + baseCurrency;
            mMaxRemovableValue.setText(maxRemovable);

            //Set margin amount
            mSaveMarginViewButton.setVisibility(View.GONE);
            mAddMarginViewButton.setVisibility(View.VISIBLE);

            mMarginValueCoin.setText(position.getState());


            // Set the default state
            RadioButton addMarginRadioButton =
                mMarginTypesRadioGroup.findViewById(R.id.addMarginButton);
            // On the first opening no listener is attached yet, so this default selection is not
            // reported. On later openings the listener set last time is still attached and reports
            // the change if the remove button was selected.
            addMarginRadioButton.setChecked(true);

            // Set listener
            mMarginTypesRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Checked ids other than these two are ignored.
                    switch (checkedId) {
                        case R.id.addMarginButton:
                            marginPresenter.updatePlaylist();
                            break;
                        case R.id.removeMarginButton:
                            marginPresenter.showInfoPanel();
                            break;
                    }
                }
            });
        }
    }

    @Override
    public void hideClosePanel() {
        if (mTransferMarginView != null) {
            mTransferMarginView.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.closeTransferMarginViewButton)
    public void onCloseTransferMarginViewButtonClicked() {
        marginPresenter.closePanel();
    }

    @OnClick(R.id.addMarginViewButton)
    public void onAddMarginButtonClicked(){
        if(mMarginAmount != null){
            // The typed text is passed as it is, even when empty, so any parsing or checking is
            // left to the presenter.
            marginPresenter.onMarketPriceEntered(mMarginAmount.getText().toString());
        }
    }

    @OnClick(R.id.removeMarginViewButton)
    public void onRemoveMarginButtonClicked(){
        if(mMarginAmount != null){
            marginPresenter.onLimitPriceEntered(mMarginAmount.getText().toString());
        }
    }

    @OnClick(R.id.saveMarginViewButton)
    public void onSaveMarginButtonClicked(){
        if(mMarginAmount != null){
            marginPresenter.onPriceConfirmed(mMarginAmount.getText().toString());
        }
    }

    @Override
    public void showPanelProgress() {
        if (mTransferMarginLoadingView != null) {
            mTransferMarginLoadingView.setVisibility(View.VISIBLE);
            Glide.with(context)
                .asGif()
                .load(R.raw.loading).into(mTransferMarginLoadingImage);
        }
    }

    @Override
    public void hidePanelProgress() {
        if (mTransferMarginLoadingView != null) {
            mTransferMarginLoadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showClosePanel() {
        // Matches the add state that showPositionPanel sets up. Neither this method nor
        // showInfoPanel checks for null views, so both must run only while the view is bound.
        mAvailableMarginView.setVisibility(View.VISIBLE);
        mMaxRemovableView.setVisibility(View.GONE);
        mAddMarginViewButton.setVisibility(View.VISIBLE);
        mRemoveMarginViewButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showInfoPanel() {
        // Switches to the remove state. The add button is GONE here, so it gives up its space to
        // the remove button.
        mAvailableMarginView.setVisibility(View.GONE);
        mMaxRemovableView.setVisibility(View.VISIBLE);
        mAddMarginViewButton.setVisibility(View.GONE);
        mRemoveMarginViewButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateMarketTypeViews() {
        if (transactionsMenuItem != null) {
            transactionsMenuItem.setVisible(false);
        }
    }

    @Override
    public void setCloseQuantity(OrderDetails position, double closeAmount) {
        if (openOrdersAdapter != null) {
            // Ignored until showPositions has created an adapter.
            openOrdersAdapter.setCloseValue(position, closeAmount);
        }
    }

    @Override
    public void showAvailableAmount(double writableBalance, String baseCurrency) {

        // Overwrites the text set by showPositionPanel, formatted with 4 decimals instead of 5.
        String availableMargin = AppUtils.formatFixedDecimals(
            writableBalance,
            4,
            true
        ) + " " + baseCurrency;

        mAvailableMarginValue.setText(availableMargin);

    }

    @Override
    public void showCloseConfirmation(
        String title,
        String message,
        OrderDetails position,
        String tradingMarket,
        boolean isForceClose
    ) {
        // The callback given to the dialog calls closePosition with the position, market and force
        // flag captured from this call.
        DialogHelper.showAcceptCancelDialog(
            context,
            title,
            message,
            new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    marginPresenter.closePosition(
                        position,
                        tradingMarket,
                        isForceClose
                    );
                }
            }
        );
    }

    @Override
    public boolean isDataLoaded() {
        // Starts from the "isHidden" argument, then follows every change passed to onHiddenChanged.
        return isHidden;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Updated before the reload, so isDataLoaded and the next menu build see the new value.
        isHidden = hidden;

        // Becoming visible reloads the initial data, as onResume does. Becoming hidden triggers
        // nothing.
        if (hidden == false) {
            if (marginPresenter != null) {
                marginPresenter.setInitialData();
            }
        }
    }

    /**
     * Lets the host ask for a reload. It does nothing before onActivityCreated has created the
     * presenter.
     */
    public void requestRefresh() {
        if (marginPresenter != null) {
            marginPresenter.updateData();
        }
    }

    //endregion
}

/*
 * Shows the list of finished trading bots and, for a chosen bot, a breakdown of its recorded
 * operations, acting as the view that BotListPresenter drives. Lifecycle and UI events are
 * forwarded to the presenter: tab callbacks, swipe, search, menu and button clicks, and adapter
 * row actions. The presenter calls back through the BotListView methods to fill, page and update
 * the list, toggle the loading, error, empty and filter panels, and open dialogs. Views are bound
 * in onCreateView and the presenter is built at the end of onActivityCreated, so the
 * presenter-dependent callbacks rely on that order. Paging state lives in loadingMore and hasMore,
 * shared between showBots, updateBots and the scroll listener.
 */
package com.zalvelio.forbittrex.modules.bots.presentation.ui.fragment;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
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
import app.quote.model.TradeSheet;
import app.trading.bot.adapter.SelectableOrdersAdapter;
import app.trading.bot.adapter.TradingBotAdapter;
import app.trading.bot.adapter.FinishedBotsChartAdapter;
import app.gridbot.listener.BotListView;
import app.bots.presenter.BotListPresenter;
import app.chart.style.AppUtils;
import app.chart.style.DialogHelper;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zalvelio.forbittrex.modules.main.presentation.ui.activity.MainRDActivity;
import com.zalvelio.forbittrex.modules.utils.widget.EndlessScrollListener;
import com.profittrading.forbinanceus.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class TradingBotFinishedRDFragment extends ViewFragment implements BotListView {

    @BindView(R.id.tradingRecyclerView)
    RecyclerView mTradingRecyclerView;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.searchView)
    SearchView mSearchView;

    @BindView(R.id.loadingImage)
    ImageView mLoadingImage;
    @BindView(R.id.loadingView)
    View mLoadingView;

    @BindView(R.id.botAggregateView)
    ViewGroup mBotAggregateView;
    @BindView(R.id.aggregateContainerView)
    LinearLayout mAggregateContainerView;
    @BindView(R.id.aggregateCount)
    TextView mAggregateCount;
    @BindView(R.id.aggregateTotalProfit)
    TextView mAggregateTotalProfit;

    @BindView(R.id.errorView)
    ViewGroup mErrorView;
    @BindView(R.id.error_text)
    TextView mErrorText;

    @BindView(R.id.emptyView)
    ViewGroup mEmptyView;
    @BindView(R.id.empty_text)
    TextView mEmptyText;
    @BindView(R.id.checkButton)
    TextView mCheckButton;

    @BindView(R.id.searchContainer)
    ViewGroup mSearchContainer;

    @BindView(R.id.botsOptionsButton)
    FloatingActionButton mBotsOptionsButton;

    /**
     * Kept from onCreateView so onDestroy can release the ButterKnife bindings.
     */
    private Unbinder unbinder;

    /**
     * True from the moment the scroll listener asks for the next page until updateBots delivers
     * it; the listener's isLoading reads it, so no second page request starts in between.
     */
    private boolean loadingMore = false;
    /**
     * Written by showBots and updateBots and returned by the scroll listener's isLastPage.
     */
    private boolean hasMore = false;
    /**
     * Layout mode of the current adapter; showBots compares the incoming mode with it to decide
     * whether the adapter can be reused or must be rebuilt.
     */
    private boolean compactMode = false;
    /**
     * Records visibility from onHiddenChanged; set to false once setup in onActivityCreated
     * finishes.
     */
    private boolean hidden;

    /**
     * Null until the end of onActivityCreated, which is why the tab and hidden-change callbacks
     * check it.
     */
    private BotListPresenter presenter;

    private MainRDActivity activity;
    /**
     * A TradingBotAdapter in compact mode, otherwise a FinishedBotsChartAdapter; null until the
     * first showBots call, so appendBots, updateBots, updateBot and updateRow check it first.
     */
    private SelectableOrdersAdapter adapter;

    /**
     * The presenter is only created at the end of onActivityCreated, so tab callbacks that arrive earlier are
     * ignored.
     */
    public void onTabSelected() {
        if( this.presenter != null )
        {
            this.presenter.requestCreateBot();
        }
    }

    public void onTabUnselected() {
        if( this.presenter != null )
        {
            this.presenter.openFilters();
        }
    }

    public void onTabReselected() {
        if( this.presenter != null )
        {
            // Reselecting the tab triggers a delayed reload, the same call onHiddenChanged uses
            // when the fragment becomes visible again.
            this.presenter.reloadDelayed();
        }
    }

    public void onTabScrolled() {
        if( this.presenter != null )
        {
            this.presenter.openDocs();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = createView(inflater, container, savedInstanceState, R.layout.fragment_trading_bot_finished_rd);

        // Binds the @BindView fields and @OnClick handlers to the inflated view; every field
        // access below assumes this has run.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(this.presenter != null) {
            // Presenter services are stopped before the bindings are released.
            this.presenter.stopServices();
        }
        // Null when onCreateView never ran, so there is nothing to unbind.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Setup language
        this.activity = (MainRDActivity)getActivity();
        // The app locale is applied before any of the strings below are read from context.
        AppUtils.applyLocale( this.activity.getBaseContext() );

        // The same primary colour is passed three times, so the refresh spinner keeps a single
        // colour instead of cycling.
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(context, R.color.colorPrimary),
                ContextCompat.getColor(context, R.color.colorPrimary),
                ContextCompat.getColor(context, R.color.colorPrimary));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is dismissed at once; the presenter decides what to reload,
                // and setRefreshing lets it show the spinner again.
                mSwipeRefreshLayout.setRefreshing(false);
                presenter.reloadIfUnfiltered();
            }
        });

        // The search view is expanded but then unfocused, so the query field is visible without
        // taking input focus when the screen opens.
        mSearchView.setFocusable( false );
        mSearchView.setIconified( false );
        mSearchView.setQueryHint( context.getString(R.string.search) );
        // Plain text input with the caps-characters flag, so the keyboard starts in capital
        // letters.
        mSearchView.setInputType( InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS );
        mSearchView.clearFocus();

        // Themes the SearchView's inner text field and icons; any exception in this block is
        // swallowed, leaving the default look.
        try {
            EditText etQuery = (EditText) mSearchView.findViewById(R.id.search_src_text);
            if (etQuery != null) {

                etQuery.setTextColor(AppUtils.resolveThemeColor(context, R.attr.textPrimaryColor));
                etQuery.setHintTextColor(AppUtils.resolveThemeColor(context, R.attr.textHintColor));

                try {
                    // Reflection on TextView's private cursor-drawable field, setting it to 0; if
                    // the field is absent or inaccessible the exception is printed and theming of
                    // the icons still goes on.
                    Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
                    f.setAccessible(true);
                    f.set(etQuery, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            ImageView magImage = (ImageView) mSearchView.findViewById(R.id.search_mag_icon);
            if (magImage != null) {
                ImageViewCompat.setImageTintList(magImage,
                        ColorStateList.valueOf( AppUtils.resolveThemeColor(context, R.attr.textHintColor )));
            }

            ImageView closeImage = (ImageView) mSearchView.findViewById(R.id.search_close_btn);
            if (closeImage != null) {
                ImageViewCompat.setImageTintList(closeImage,
                        ColorStateList.valueOf( AppUtils.resolveThemeColor(context, R.attr.textPrimaryColor )));
            }

        } catch (Exception e) {

        }

        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // Only a submitted query reaches the presenter; typing alone does not filter.
                // Returning false leaves SearchView's default submit handling in place.
                presenter.applySearch( query );
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {

                return false;
            }
        });

        mSearchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {

                mSearchView.clearFocus();

                if(presenter != null) {

                    presenter.hideFilter();
                }
                // Returning true tells SearchView the close was handled, so it does not clear or
                // collapse itself; the filter is hidden through the presenter instead.
                return true;
            }
        });

        // This fragment is passed twice along with the context and activity; the presenter is
        // created only after every view above is configured, then initialized.
        this.presenter = new BotListPresenter(this, context, this.activity, this);
        this.presenter.initialize();

        this.hidden = false;
    }

    /**
     * Adds another page to the existing adapter; nothing happens when showBots has not yet created
     * one.
     */
    @Override
    public void appendBots(ArrayList<TradeSheet> bots, boolean hasMore) {

        if (this.adapter != null) {
            this.adapter.addOrders(bots, hasMore);
        }
    }

    @Override
    public void showBots(ArrayList<TradeSheet> bots, boolean allowRefresh, int pageSize, int page, int pageCount, boolean compactMode) {

        // Reuses the adapter when one exists in the same compact mode; otherwise builds a new one
        // and wires its listener, layout manager and endless-scroll listener, so a mode switch
        // fully replaces the list setup.
        if( this.mTradingRecyclerView != null )
        {
            if( this.adapter != null && this.compactMode == compactMode )
            {
                // Same mode, so only the data is swapped and the listeners already attached stay
                // in place.
                this.adapter.setOrders( bots );
            }
            else
            {
                this.compactMode = compactMode;

                if( this.compactMode ) {

                    this.adapter = new TradingBotAdapter(getActivity(), bots, allowRefresh);
                    }
                else {

                    this.adapter = new FinishedBotsChartAdapter(getActivity(), bots, allowRefresh);
                    }

                // Each row action is forwarded to the presenter with the tapped TradeSheet; the
                // fragment itself keeps no selection state.
                this.adapter.setListener(new SelectableOrdersAdapter.SelectableOrdersListener() {

                    @Override
                    public void onOrderSelected(TradeSheet order) {

                        presenter.showBot(order);
                    }

                    @Override
                    public void onOrderCancel(TradeSheet order) {

                        presenter.openMarket( order );
                    }

                    @Override
                    public void onOrderRetry(TradeSheet order) {

                        presenter.checkLaunch( order );
                    }

                    @Override
                    public void onOrderShow(TradeSheet order) {
                        presenter.requestTrade(order);
                    }

                    @Override
                    public void onOrderDismiss(TradeSheet order) {
                        presenter.cancelBot(order);
                    }
                });

                // Fixed size lets RecyclerView skip re-measuring itself when item contents change.
                this.mTradingRecyclerView.setHasFixedSize(true);
                this.mTradingRecyclerView.setAdapter(this.adapter);

                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                this.mTradingRecyclerView.setLayoutManager(layoutManager);
                // The anonymous listener captures pageCount from the call that built the adapter;
                // later showBots calls that reuse the adapter do not change what getTotalPageCount
                // returns.
                this.mTradingRecyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
                    @Override
                    public int getTotalPageCount() {

                        return pageCount;
                    }

                    @Override
                    public boolean isLastPage() {
                        return hasMore;
                    }

                    @Override
                    public boolean isLoading() {
                        return loadingMore;
                    }

                    @Override
                    protected void loadMoreItems() {

                        // The flag is raised before asking the presenter, so isLoading holds back
                        // further requests until updateBots clears it.
                        loadingMore = true;

                        presenter.loadNextPage();
                    }
                });
            }

            if (page > 1) {
                this.adapter.clearOrders();
                this.hasMore = false;
            } else {
                this.adapter.refresh();
                this.hasMore = true;
            }
        }
    }

    /**
     * Receives a fetched page: refreshes the adapter, clears loadingMore so the scroll listener
     * may ask again, stores hasMore, then hands the rows to updateOrders.
     */
    @Override
    public void updateBots(ArrayList<TradeSheet> bots, boolean hasMore) {

        if (this.adapter != null) {

            this.adapter.refresh();
            this.loadingMore = false;
            this.hasMore = hasMore;
            this.adapter.updateOrders( bots );

            // When the presenter reports no further page, clearOrders is also called on the
            // adapter after the update.
            if(!hasMore) {

                this.adapter.clearOrders();
            }

        }
    }

    @Override
    public void onHiddenChanged (boolean hidden) {
        super.onHiddenChanged(hidden);

        // Coming back into view schedules a delayed reload; hiding only records the state.
        this.hidden = hidden;
        if ( !hidden && this.presenter != null ) {
            this.presenter.reloadDelayed();
        }
    }

    @Override
    public void prepareView() {
        // Accept/cancel dialog with the delete-all-bots confirmation text; only the accept
        // callback reaches onCancelAllClick, cancel does nothing.
        DialogHelper.showAcceptCancelDialog(context, context.getString(R.string.attention), context.getString(R.string.delete_all_bots_confirmation_message), new MaterialDialog.SingleButtonCallback() {

            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                presenter.onCancelAllClick();
            }
        });
    }

    @Override
    public void updateBot(TradeSheet bot) {

        if (this.adapter != null) {
            // Passes the single bot to the adapter's addOrder; a no-op before the adapter exists.
            this.adapter.addOrder(bot);
        }
    }

    @Override
    public void showOrderLimitReached() {
        DialogHelper.showCancelableDialog(context, context.getString(R.string.info), context.getString(R.string.max_bots_reached_error_text), false);
    }

    @Override
    public void showFilledLimitReached() {
        DialogHelper.showCancelableDialog(context, context.getString(R.string.info), context.getString(R.string.max_free_virtual_bots_reached_error_text), false);
    }

    @Override
    public void showPurchase() {

        DialogHelper.showAcceptOnlyDialog(context, context.getString(R.string.attention), context.getString(R.string.bot_premium_not_enabled_message), new MaterialDialog.SingleButtonCallback() {

            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                // Nothing To Do
            }
        });
    }

    @Override
    public void updateRow( TradeSheet bot, int position ) {

        // Only the position is used to redraw the row; the bot argument is not read here.
        if( this.adapter != null ) {

            this.adapter.notifyItemChanged( position );
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Relies on onActivityCreated having built the presenter, which holds in the normal
        // lifecycle because that callback runs before onResume.
        this.presenter.onRefresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The presenter's onDestroy runs on every pause; onResume's onRefresh is the matching call
        // when the fragment returns.
        this.presenter.onDestroy();
    }

    @Override
    public void showNotLoggedIn() {
        DialogHelper.showAcceptDialog(context, context.getString(R.string.attention), context.getString(R.string.user_not_logged_error_message), new MaterialDialog.SingleButtonCallback() {

            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {

                presenter.openSearch();
            }
        });
    }

    @Override
    public void showError(String error) {

        DialogHelper.showCancelableDialog(context, context.getString(R.string.attention), error, false);
    }

    @Override
    public void showLoading() {

        // The null check covers calls while views are not bound; the GIF is loaded again on every
        // call.
        if ( this.mLoadingView != null ) {

            this.mLoadingView.setVisibility(View.VISIBLE);
            Glide.with(context).asGif().load(R.raw.loading).into(mLoadingImage);
        }
    }

    @Override
    public void hideLoading() {

        if ( this.mLoadingView != null ) {
            this.mLoadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void clearBots() {

        // Shows the error panel with the generic data error text; showProgress hides the same
        // panel again.
        if ( this.mErrorView != null ) {

            mErrorText.setText( context.getString( R.string.generic_data_error ) );
            this.mErrorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showProgress() {

        if ( this.mErrorView != null ) {
            this.mErrorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showEmptyMessage(String text, boolean showCheckButton) {

        if( this.mEmptyView != null ) {

            this.mEmptyView.setVisibility(View.VISIBLE);
            if(this.mEmptyText != null) {
                this.mEmptyText.setText(text);
            }

            // The check button's visibility follows showCheckButton; tapping it goes to
            // onCheckButtonClicked and on to the presenter.
            if (showCheckButton) {
                this.mCheckButton.setVisibility(View.VISIBLE);
            } else {
                this.mCheckButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void clearEmptyState() {

        if( this.mEmptyView != null ) {
            this.mEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showList() {

        // The options button is visible only while the list is shown; showEmptyState hides it.
        if( this.mBotsOptionsButton != null ) {
            this.mBotsOptionsButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showEmptyState() {

        if( this.mBotsOptionsButton != null ) {
            this.mBotsOptionsButton.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.botsOptionsButton)
    public void onBotsOptionsButtonClicked() {

        // Wraps the fragment context in the popup menu style; this local shadows the fragment's
        // context field inside this method.
        androidx.appcompat.view.ContextThemeWrapper context = new androidx.appcompat.view.ContextThemeWrapper(this.context, R.style.PopupMenuStyle);
        PopupMenu popup = new PopupMenu(context, mBotsOptionsButton);

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {

                // Only the search and deleteAll items are consumed; any other item returns false.
                switch (menuItem.getItemId()) {
                    case R.id.search:
                        presenter.showFilter();
                        return true;
                    case R.id.deleteAll:
                        // Delete all is routed to presenter.onViewReady rather than handled here;
                        // the confirmation dialog lives in prepareView.
                        presenter.onViewReady();
                        return true;
                }

                return false;
            }
        });

        popup.inflate( R.menu.bot_finished_list_options_item_menu );
        popup.show();
    }

    @OnClick(R.id.checkButton)
    public void onCheckButtonClicked() {
        presenter.onTutorialClick();
    }

    @Override
    public void showBotItem(TradeSheet order) {

        // Opens the aggregate panel and rebuilds it from the bot's mode string: cycles split on
        // '#', operations on ';', and each operation as type/price/quantity split on '/'. Each
        // cycle gets a header with its balance and one row per operation; with a null mode the
        // panel is shown but left empty.
        this.mBotAggregateView.setVisibility( View.VISIBLE );

        // Earlier content is removed first, so repeated calls do not stack cycles.
        this.mAggregateContainerView.removeAllViews();

        String atStr = context.getString(R.string.at).toUpperCase();
        String currency = order.getSymbol();
        String opList = order.getMode();
        if( opList != null ) {

            String[] cycles = opList.split("#");
            int cycleCount = cycles.length;
            int cycleNum = 1;

            // The total shown comes from getProfitLoss, not from the per-cycle sums computed
            // below.
            double tempProfit = order.getProfitLoss();
            AppUtils.isFuturesMarket(order.getExchange());
            String profitStr = AppUtils.formatDefault(tempProfit);

            this.mAggregateTotalProfit.setText( context.getString( R.string.total_balance ) + ": " + profitStr );
            // One cycle picks the singular label, any other count the plural one, e.g. three
            // cycles give '(3 ' followed by the plural string and ')'.
            if( cycleCount == 1 ) {

                this.mAggregateCount.setText("(" + cycleCount + " " + context.getString(R.string.cycle) + ")");
            }
            else
            {
                this.mAggregateCount.setText("(" + cycleCount + " " + context.getString(R.string.cycles) + ")");
            }

            for (String cycle: cycles) {

                // Inflated with a null parent; the view only gets a parent when addView attaches
                // it at the end of the loop.
                View cycleView = this.activity.getLayoutInflater().inflate( R.layout.trading_bot_aggregate_ops_cycle_rd_view, null, false);

                TextView cycleIndex = cycleView.findViewById(R.id.cycleIndex);
                LinearLayout cycleContainer = cycleView.findViewById(R.id.cycleContainer);

                // cycleProfit restarts at 0 and opNum at 1 for each cycle.
                String[] ops = cycle.split(";");
                int opNum = 1;
                double cycleProfit = 0;

                for (String op: ops) {

                    View opView = this.activity.getLayoutInflater().inflate( R.layout.trading_bot_aggregate_op_rd_view, null, false);
                    // Fewer than three '/' fields throws ArrayIndexOutOfBoundsException, and a
                    // non-numeric price or quantity throws NumberFormatException; neither is
                    // caught in this method.
                    String[] opItems = op.split("/");

                    String opType = opItems[0];
                    double opPrice = Double.valueOf( opItems[1] );
                    double opQuantity = Double.valueOf( opItems[2] );
                    // Default total is price times quantity, e.g. price 100 and quantity 2 give
                    // 200.
                    double opTotal = (opPrice * opQuantity);
                    String opCurrency;
                    String atTitle = "";

                    // For FUT_COIN_M the total is lastPrice times quantity divided by price, in
                    // the market currency: lastPrice 50000, quantity 100, price 40000 give 125. A
                    // zero price forces the total to 0 instead of dividing.
                    if( order.getExchange().equalsIgnoreCase("FUT_COIN_M") ) {

                        if( opPrice > 0 ) {
                            opTotal = ((order.getLastPrice() * opQuantity) / opPrice);
                        }
                        else {
                            opTotal = 0;
                        }

                        opCurrency = order.getMarket();
                    }
                    else {

                        AppUtils.isFuturesMarket(order.getExchange());
                        opCurrency = currency;
                    }

                    ViewGroup opTypeView = opView.findViewById(R.id.opTypeView);
                    TextView opIndex = opView.findViewById(R.id.opIndex);
                    TextView opTitle = opView.findViewById(R.id.opType);
                    TextView opDescription = opView.findViewById(R.id.opDescription);

                    SpannableStringBuilder descriptionText = new SpannableStringBuilder("");

                    String opPriceStr = AppUtils.formatDefault( opPrice );
                    // Quantity goes through formatPrice with the op price and a limit of 8; price
                    // and total use formatDefault.
                    String opQuantityStr = AppUtils.formatPrice( opQuantity, opPrice, false, 8 );
                    String opTotalStr = AppUtils.formatDefault( opTotal );

                    int index;
                    // Buy-side types (B, TB, BS) subtract the total from cycleProfit and print '=
                    // -total'; sell-side types (S, SL, TS) add it and print '= total'. Each case
                    // bolds quantity, price and total at offsets rebuilt from the same pieces that
                    // build the text, so changing the text means changing the offsets too. Unknown
                    // types leave title and description empty and the balance unchanged.
                    switch (opType) {

                        case "B":
                            atTitle = context.getString( R.string.trading_bot_buy_title );

                            String tempBuyString = context.getString( R.string.trading_bot_buy_title ) + " " + opQuantityStr + " " + atStr + " " + opPriceStr + " = -" + opTotalStr + " " + opCurrency;
                            descriptionText.append( tempBuyString );
                            cycleProfit = cycleProfit - opTotal;

                            index = new String(context.getString( R.string.trading_bot_buy_title) + " " ).length();
                            descriptionText.setSpan(new StyleSpan(Typeface.BOLD), index, index + opQuantityStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                            index = new String(context.getString( R.string.trading_bot_buy_title) + " " + opQuantityStr + " " + atStr + " " ).length();
                            descriptionText.setSpan(new StyleSpan(Typeface.BOLD), index, index + opPriceStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                            index = new String(context.getString( R.string.trading_bot_buy_title) + " " + opQuantityStr + " " + atStr + " " + opPriceStr + " = " ).length();
                            // The extra 1 stretches the bold span over the minus sign that follows
                            // '= ', so the sign and the total are bold together.
                            descriptionText.setSpan(new StyleSpan(Typeface.BOLD), index, index + opTotalStr.length() + 1 , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                            opTitle.setBackground( ContextCompat.getDrawable( context, R.drawable.rounded_positive_button ) );
                            break;

                        case "S":
                            atTitle = context.getString( R.string.trading_bot_sell_title );

                            String tempSellString = context.getString( R.string.trading_bot_sell_title ) + " " + opQuantityStr + " " + atStr + " " + opPriceStr + " = " + opTotalStr + " " + opCurrency;
                            descriptionText.append( tempSellString );
                            cycleProfit = cycleProfit + opTotal;

                            index = new String(context.getString( R.string.trading_bot_sell_title) + " " ).length();
                            descriptionText.setSpan(new StyleSpan(Typeface.BOLD), index, index + opQuantityStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                            index = new String(context.getString( R.string.trading_bot_sell_title) + " " + opQuantityStr + " " + atStr + " " ).length();
                            descriptionText.setSpan(new StyleSpan(Typeface.BOLD), index, index + opPriceStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                            index = new String(context.getString( R.string.trading_bot_sell_title) + " " + opQuantityStr + " " + atStr + " " + opPriceStr + " = " ).length();
                            // Sell text has no sign before the total, so the span is exactly the
                            // total's length.
                            descriptionText.setSpan(new StyleSpan(Typeface.BOLD), index, index + opTotalStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                            opTitle.setBackground( ContextCompat.getDrawable( context, R.drawable.rounded_negative_button ) );
                            break;

                        case "SL":
                            atTitle = context.getString( R.string.trading_bot_stoploss_title );

                            // The text uses the plain sell title while the heading uses the
                            // stop-loss title; the offsets below are built from that same sell
                            // title, so they line up with the text.
                            String tempStopLString = context.getString( R.string.trading_bot_sell_title ) + " " + opQuantityStr + " " + atStr + " " + opPriceStr + " = " + opTotalStr + " " + opCurrency;
                            descriptionText.append(tempStopLString);
                            cycleProfit = cycleProfit + opTotal;

                            index = new String(context.getString( R.string.trading_bot_sell_title) + " " ).length();
                            descriptionText.setSpan(new StyleSpan(Typeface.BOLD), index, index + opQuantityStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                            index = new String(context.getString( R.string.trading_bot_sell_title) + " " + opQuantityStr + " " + atStr + " " ).length();
                            descriptionText.setSpan(new StyleSpan(Typeface.BOLD), index, index + opPriceStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                            index = new String(context.getString( R.string.trading_bot_sell_title) + " " + opQuantityStr + " " + atStr + " " + opPriceStr + " = " ).length();
                            descriptionText.setSpan(new StyleSpan(Typeface.BOLD), index, index + opTotalStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                            opTitle.setBackground( ContextCompat.getDrawable( context, R.drawable.rounded_negative_button ) );
                            break;

                        case "TB":
                            atTitle = context.getString( R.string.trading_bot_trailing_buy_title );

                            // Trailing buy reuses the plain buy wording and the same offsets and
                            // extra 1 as the B case.
                            String tempBuyString2 = context.getString( R.string.trading_bot_buy_title ) + " " + opQuantityStr + " " + atStr + " " + opPriceStr + " = -" + opTotalStr + " " + opCurrency;
                            descriptionText.append( tempBuyString2 );
                            cycleProfit = cycleProfit - opTotal;

                            index = new String(context.getString( R.string.trading_bot_buy_title) + " " ).length();
                            descriptionText.setSpan(new StyleSpan(Typeface.BOLD), index, index + opQuantityStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                            index = new String(context.getString( R.string.trading_bot_buy_title) + " " + opQuantityStr + " " + atStr + " " ).length();
                            descriptionText.setSpan(new StyleSpan(Typeface.BOLD), index, index + opPriceStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                            index = new String(context.getString( R.string.trading_bot_buy_title) + " " + opQuantityStr + " " + atStr + " " + opPriceStr + " = " ).length();
                            descriptionText.setSpan(new StyleSpan(Typeface.BOLD), index, index + opTotalStr.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                            opTitle.setBackground( ContextCompat.getDrawable( context, R.drawable.rounded_positive_button ) );
                            break;

                        case "TS":
                            atTitle = context.getString( R.string.trading_bot_trailing_sell_title );

                            // Trailing sell reuses the plain sell wording and offsets, only the
                            // heading differs.
                            String tempSellString2 = context.getString( R.string.trading_bot_sell_title ) + " " + opQuantityStr + " " + atStr + " " + opPriceStr + " = " + opTotalStr + " " + opCurrency;
                            descriptionText.append( tempSellString2 );
                            cycleProfit = cycleProfit + opTotal;

                            index = new String(context.getString( R.string.trading_bot_sell_title) + " " ).length();
                            descriptionText.setSpan(new StyleSpan(Typeface.BOLD), index, index + opQuantityStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                            index = new String(context.getString( R.string.trading_bot_sell_title) + " " + opQuantityStr + " " + atStr + " " ).length();
                            descriptionText.setSpan(new StyleSpan(Typeface.BOLD), index, index + opPriceStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                            index = new String(context.getString( R.string.trading_bot_sell_title) + " " + opQuantityStr + " " + atStr + " " + opPriceStr + " = " ).length();
                            descriptionText.setSpan(new StyleSpan(Typeface.BOLD), index, index + opTotalStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                            opTitle.setBackground( ContextCompat.getDrawable( context, R.drawable.rounded_negative_button ) );
                            break;

                        case "BS":
                            atTitle = context.getString( R.string.trading_bot_buystop_title );

                            // Buy stop also prints as a plain buy and subtracts its total, like B.
                            String tempBuyString3 = context.getString( R.string.trading_bot_buy_title ) + " " + opQuantityStr + " " + atStr + " " + opPriceStr + " = -" + opTotalStr + " " + opCurrency;
                            descriptionText.append(tempBuyString3);
                            cycleProfit = cycleProfit - opTotal;

                            index = new String(context.getString( R.string.trading_bot_buy_title) + " " ).length();
                            descriptionText.setSpan(new StyleSpan(Typeface.BOLD), index, index + opQuantityStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                            index = new String(context.getString( R.string.trading_bot_buy_title) + " " + opQuantityStr + " " + atStr + " " ).length();
                            descriptionText.setSpan(new StyleSpan(Typeface.BOLD), index, index + opPriceStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                            index = new String(context.getString( R.string.trading_bot_buy_title) + " " + opQuantityStr + " " + atStr + " " + opPriceStr + " = " ).length();
                            descriptionText.setSpan(new StyleSpan(Typeface.BOLD), index, index + opTotalStr.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                            opTitle.setBackground( ContextCompat.getDrawable( context, R.drawable.rounded_positive_button ) );
                            break;

                        default:
                            break;
                    }

                    // An op with both price and quantity 0 is shown only as discarded, in the
                    // negative red colour; its total is already 0 on both branches above, so the
                    // cycle balance is unaffected.
                    if( opPrice == 0 && opQuantity == 0 ) {

                        descriptionText.clear();
                        descriptionText.append( context.getString( R.string.trading_bot_status_discarded ) );
                        descriptionText.setSpan(new ForegroundColorSpan( AppUtils.resolveThemeColor(context, R.attr.negativeRed)), 0, context.getString( R.string.trading_bot_status_discarded ).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    // Rows are labelled OP1., OP2., and so on within each cycle.
                    opIndex.setText( "OP" + opNum + "." );
                    opTitle.setText( atTitle );
                    opDescription.setText(descriptionText);

                    cycleContainer.addView(opView);
                    opNum++;
                }

                // Worked case: 'B/100/2;S/110/2' subtracts 200 then adds 220, so the cycle balance
                // is 20.
                String profitStr2 = AppUtils.formatDefault( cycleProfit );

                // Header reads like 'cycle 1 - balance: 20', using the localized strings.
                cycleIndex.setText( context.getString( R.string.cycle ) + " " + cycleNum + " - " + context.getString( R.string.balance ) + ": " + profitStr2 );

                this.mAggregateContainerView.addView( cycleView );
                cycleNum++;
            }
        }
    }

    @Override
    public void refreshView() {
        // Hides the aggregate panel; its content stays until the next showBotItem clears it.
        this.mBotAggregateView.setVisibility( View.GONE );
    }

    @Override
    public void showFilterPanel() {

        this.mSearchContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideFilterPanel() {

        this.mSearchContainer.setVisibility(View.GONE);
    }

    @OnClick(R.id.closeAggregateButton)
    public void onCloseAggregateButtonClicked() {
        // Closing the aggregate goes through the presenter's refreshList; the panel itself is
        // hidden by refreshView.
        this.presenter.refreshList();
    }

    @OnClick(R.id.showSearchViewButton)
    public void onShowSearchViewButtonClicked() {
        // Toggles the filter through the presenter, then puts focus on the search field.
        this.presenter.toggleFilter();
        this.mSearchView.requestFocusFromTouch();
    }

    public void setRefreshing(boolean isRefreshing) {
        // Lets the presenter drive the swipe spinner; ignored when the view is not bound.
        if (this.mSwipeRefreshLayout != null) {
            this.mSwipeRefreshLayout.setRefreshing(isRefreshing);
        }
    }
}

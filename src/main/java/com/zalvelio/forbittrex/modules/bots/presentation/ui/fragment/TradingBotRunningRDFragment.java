/*
 * Shows a paged, searchable list of trading bots plus a panel that breaks one bot's trades into
 * cycles, while a presenter decides what appears and receives every user action. The presenter is
 * built in onActivityCreated, started in onResume, paused in onPause and released in onDestroy,
 * and the update broadcast receiver is registered and unregistered right after the start and pause
 * calls. showBots builds the adapter and an endless-scroll listener on its first call or when the
 * layout mode changes; later pages arrive through appendBots. The loadingMore and hasMoreItems
 * flags are shared between showBots, appendBots, showSearchResults and the scroll listener, and
 * they decide when the next page is requested.
 */
package com.zalvelio.forbittrex.modules.bots.presentation.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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

import app.chart.style.AppUtils;
import app.chart.style.DialogHelper;
import app.bots.presenter.RunningBotsPresenter;
import app.gridbot.listener.RunningBotsView;
import app.quote.model.TradeSheet;
import app.trading.bot.adapter.OrdersAdapter;
import app.trading.bot.adapter.RunningBotsAdapter;
import app.trading.bot.adapter.RunningBotsNonCompactAdapter;
import app.ui.base.ViewFragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zalvelio.forbittrex.modules.main.presentation.ui.activity.MainRDActivity;
import com.zalvelio.forbittrex.modules.utils.widget.EndlessScrollListener;
import com.profittrading.forbinanceus.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * List screen for trading bots, driven by RunningBotsPresenter. The presenter decides what is shown
 * through the RunningBotsView methods here, and user actions are passed back to it. Most display
 * methods check that their bound view exists first, while the dialog methods use context directly.
 */
public class TradingBotRunningRDFragment extends ViewFragment implements RunningBotsView {
    /**
     * Holds the bot rows; its adapter, layout manager and scroll listener are attached in
     * showBots, not when the view is bound.
     */
    @BindView(R.id.recyclerView)
    RecyclerView mTradingRecyclerView;

    /**
     * Loading overlay toggled by showLoading and hideLoading; showLoading also starts the GIF in
     * mLoadingImage.
     */
    @BindView(R.id.loading)
    View mLoadingView;

    @BindView(R.id.loadingImage)
    ImageView mLoadingImage;

    /**
     * Anchor for the options popup, shown by showBotList and hidden by hideBotList.
     */
    @BindView(R.id.botsOptionsButton)
    FloatingActionButton mBotsOptionsButton;

    /**
     * Error panel filled with a fixed message by showLoadError and hidden again by updateSettings.
     */
    @BindView(R.id.errorView)
    ViewGroup mErrorView;

    @BindView(R.id.errorText)
    TextView mErrorText;

    /**
     * Empty-state panel shown with text by setEmptyMessage and hidden by hideEmptyState.
     */
    @BindView(R.id.emptyView)
    ViewGroup mEmptyView;

    @BindView(R.id.emptyText)
    TextView mEmptyText;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Visible only when setEmptyMessage is asked for it; a click forwards to
     * presenter.onHelpClick.
     */
    @BindView(R.id.checkButton)
    TextView mCheckButton;

    /**
     * Search bar container, made visible by showFilter or showSearch and hidden by hideFilter.
     */
    @BindView(R.id.searchContainer)
    ViewGroup mSearchContainer;

    @BindView(R.id.searchView)
    SearchView mSearchView;

    /**
     * Header with the remaining count, shown by updateHeader and hidden by showEmptyState;
     * showBots writes the number into mRemainingValue.
     */
    @BindView(R.id.remainingView)
    ViewGroup mRemainingView;

    @BindView(R.id.remainingValue)
    TextView mRemainingValue;

    /**
     * Aggregate panel that showBotDetails fills and shows and that retry hides.
     */
    @BindView(R.id.botAggregateView)
    ViewGroup mBotAggregateView;

    /**
     * Cleared and refilled with one inflated view per cycle on each showBotDetails call.
     */
    @BindView(R.id.aggregateContainerView)
    LinearLayout mAggregateContainerView;

    @BindView(R.id.aggregateTotalProfit)
    TextView mAggregateTotalProfit;

    @BindView(R.id.aggregateCount)
    TextView mAggregateCount;

    /**
     * The receiver currently registered, or null when registration failed or
     * unregisterUpdateReceiver has run.
     */
    private BroadcastReceiver updateReceiver;

    /**
     * Null until onActivityCreated builds it, so the public entry points and lifecycle methods
     * that may run earlier check it before use.
     */
    private RunningBotsPresenter presenter;
    private Unbinder unbinder;
    /**
     * Host activity cast in onActivityCreated; showBotDetails uses its inflater and showRatePrompt
     * calls into it.
     */
    private MainRDActivity activity;

    /**
     * Null until the first showBots call and replaced whenever the compact flag changes; the
     * append, update and search methods do nothing while it is null.
     */
    private OrdersAdapter adapter;

    /**
     * True from loadMoreItems until appendBots or showSearchResults resets it; the scroll listener
     * reads it through isLoading so no second page request starts meanwhile.
     */
    private boolean loadingMore = false;
    /**
     * Returned by the scroll listener's isLastPage; showBots sets it from the page count,
     * appendBots and showSearchResults from their showAnimation argument.
     */
    private boolean hasMoreItems = false;
    /**
     * Remembers which adapter class is installed, so showBots rebuilds only when the requested
     * layout mode differs.
     */
    private boolean useCompactLayout = false;

    /**
     * Listens for "update_trading_bot" broadcasts and hands the bot key to the presenter. onResume calls
     * this after resuming the presenter, and onPause undoes it after pausing the presenter. If
     * registering fails, the error is printed and the list goes on without these updates.
     */
    private void registerUpdateReceiver(){
        try {

            updateReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // With no intent or no extras the presenter gets an empty key; if extras exist
                    // without "bot_key", Bundle.getString yields null instead.
                    String botKey = "";
                    if(intent != null && intent.getExtras() != null){
                        botKey = intent.getExtras().getString("bot_key");
                    }

                    // presenter stays null until onActivityCreated creates it.
                    if(presenter != null){
                        presenter.reloadWithProgress(botKey);
                    }

                }
            };
            // Each call creates a new receiver object and overwrites the field, so the unregister
            // in onPause has to run before the next onResume for the earlier receiver to be
            // removed.
            context.registerReceiver(updateReceiver, new IntentFilter("update_trading_bot"));
        }
        catch(Exception e){
            // A failed registration is only printed; the list still works, it just stops reacting
            // to update broadcasts.
            e.printStackTrace();
        }
    }

    /**
     * Removes the receiver set up by registerUpdateReceiver and drops the reference so a repeated
     * call does nothing; if unregistering throws, the error is printed and the field keeps its old
     * value.
     */
    private void unregisterUpdateReceiver(){
        try {
            // Skipped when registration never succeeded or the receiver was already removed, and
            // when no context is attached.
            if(updateReceiver!=null && context !=null){
                context.unregisterReceiver(updateReceiver);
            }
            updateReceiver = null;
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Next page of rows requested by the scroll listener; ignored if showBots has not built an
     * adapter yet.
     */
    @Override
    public void appendBots(ArrayList<TradeSheet> bots, boolean showAnimation) {
        if(adapter != null){
            // Appends to the current rows; clearing loadingMore lets the scroll listener ask for
            // the next page. showAnimation is the presenter's last-page flag, which isLastPage
            // answers through hasMoreItems.
            adapter.addOrders(bots, showAnimation);
            loadingMore = false;
            hasMoreItems = showAnimation;
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        // The presenter check covers a resume that reaches this method before onActivityCreated
        // has built it.
        if(presenter!=null){
            presenter.onStart();
        }

        registerUpdateReceiver();
    }

    /**
     * Informational dialog only; nothing is reported back to the presenter when it closes.
     */
    @Override
    public void showHelp() {
        final String title = context.getString(R.string.info);
        final String message =  context.getString(R.string.expanded_bots_first_interaction_text);
        DialogHelper.showCancelableDialog(context, title, message, false);
    }

    /**
     * Reached from the pauseAll popup item; only the accept button reaches the presenter, through
     * onStopAll, and cancelling does nothing.
     */
    @Override
    public void confirmPauseAll() {
        final String title = context.getString(R.string.attention);
        final String message =  context.getString(R.string.pause_all_bots_confirmation_message);
        DialogHelper.showAcceptCancelDialog(context, title, message, new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                presenter.onStopAll();
            }
        });
    }

    /**
     * Replaces the whole list with search results rather than appending, and resets paging so the
     * scroll listener works from the new list.
     */
    @Override
    public void showSearchResults(ArrayList<TradeSheet> bots, boolean showAnimation) {
        if(adapter != null){
            adapter.clearOrders();
            loadingMore = false;
            hasMoreItems = showAnimation;
            adapter.updateOrders(bots);

            // With showAnimation false, isLastPage answers false and the adapter is refreshed
            // after the new rows are set.
            if(!showAnimation){
                adapter.refresh();
            }
        }
    }

    /**
     * Entry point for the host; forwards to presenter.onOpenCreate and does nothing before the
     * presenter exists.
     */
    public void loadBots() {
        if(presenter!=null) {
            presenter.onOpenCreate();
        }
    }

    /**
     * Calls presenter.onPause like the lifecycle onPause does, but leaves the update receiver
     * registered.
     */
    public void pauseBots() {
        if(presenter!=null) {
            presenter.onPause();
        }
    }

    /**
     * Runs only through the check button, which setEmptyMessage shows on request.
     */
    @OnClick(value = R.id.checkButton)
    public void onCheckButtonClicked() {
        presenter.onHelpClick();
    }

    /**
     * Entry point for the host that forwards to presenter.onShowFilter.
     */
    public void refreshBots() {
        if(presenter!=null) {
            presenter.onShowFilter();
        }
    }

    /**
     * The close button on the aggregate panel forwards to presenter.onRetryClick; hiding the panel
     * itself is done by retry().
     */
    @OnClick(value = R.id.closeAggregateButton)
    public void onCloseAggregateButtonClicked() {
        presenter.onRetryClick();
    }

    /**
     * After the presenter handles showSearch, focus is requested from touch so the user can type
     * into the search field straight away.
     */
    @OnClick(value = R.id.showSearchViewButton)
    public void onShowSearchViewButtonClicked() {
        presenter.showSearch();
        mSearchView.requestFocusFromTouch();
    }

    /**
     * Same presenter call that onHiddenChanged makes when it is passed false.
     */
    public void stopSearch() {
        if(presenter!=null) {
            presenter.onSearchCleared();
        }
    }

    /**
     * Only shows the remaining-count header; the number itself is written by showBots.
     */
    @Override
    public void updateHeader() {
        if(mRemainingView!=null) {
            mRemainingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Entry point for the host that forwards to presenter.onDocsClick.
     */
    public void resumeBots() {
        if(presenter!=null) {
            presenter.onDocsClick();
        }
    }

    /**
     * Asks the adapter to rebind the row at position; the passed model is not handed to the
     * adapter here.
     */
    @Override
    public void updateBotChart(TradeSheet orderModel, int position) {
        if(adapter != null){
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * Accept-only dialog whose callback does nothing, so dismissing it has no further effect.
     */
    @Override
    public void showSubscriptionRequired() {
        final String title = context.getString(R.string.attention);
        final String message =  context.getString(R.string.bot_premium_not_enabled_message);
        DialogHelper.showAcceptOnlyDialog(context, title, message, new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {

            }
        });
    }

    @Override
    public void showBotList() {
        if(mBotsOptionsButton!=null) {
            mBotsOptionsButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reached from the continueAll popup item; accepting calls presenter.onStopClick, cancelling
     * does nothing.
     */
    @Override
    public void confirmContinueAll() {
        final String title = context.getString(R.string.attention);
        final String message =  context.getString(R.string.continue_all_bots_confirmation_message);
        DialogHelper.showAcceptCancelDialog(context, title, message, new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                presenter.onStopClick();
            }
        });
    }

    /**
     * Each call loads the GIF into mLoadingImage again through Glide, using the fragment context.
     */
    @Override
    public void showLoading() {
        if(mLoadingView!=null) {
            mLoadingView.setVisibility(View.VISIBLE);
            Glide.with(context).asGif().load(R.raw.loading).into(mLoadingImage);
        }
    }

    /**
     * Only hides the overlay; the GIF already loaded into the image stays.
     */
    @Override
    public void hideLoading() {
        if(mLoadingView!=null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Reached from the finishAll popup item; accepting calls presenter.onCancelClick.
     */
    @Override
    public void confirmFinishAll() {
        final String title = context.getString(R.string.attention);
        final String message =  context.getString(R.string.finish_all_bots_confirmation_message);
        DialogHelper.showAcceptCancelDialog(context, title, message, new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                presenter.onCancelClick();
            }
        });
    }

    /**
     * Sets up swipe refresh and the search view before creating the presenter, so any view method
     * the presenter calls from onCreate finds them already configured.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The host must be a MainRDActivity; any other activity makes this cast throw.
        activity = (MainRDActivity) getActivity();
        // Runs before any of the strings below are loaded from resources.
        AppUtils.applyLocale(activity.getBaseContext());
        // The same colour is passed three times, so the refresh spinner keeps one colour
        // throughout its animation.
        mSwipeRefreshLayout.setColorSchemeColors(
                ContextCompat.getColor(context, R.color.colorPrimary),
                ContextCompat.getColor(context, R.color.colorPrimary),
                ContextCompat.getColor(context, R.color.colorPrimary));
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The swipe spinner is stopped at once before the presenter reloads;
                        // setRefreshing can turn it on again.
                        mSwipeRefreshLayout.setRefreshing(false);
                        presenter.onRefresh();
                    }
                }
        );

        mSearchView.setFocusable(false);
        // Keeps the search field expanded instead of collapsed to an icon, while clearFocus below
        // stops it grabbing focus when the screen opens.
        mSearchView.setIconified(false);
        mSearchView.setQueryHint(context.getString(R.string.search));
        // Plain text input with the caps-characters flag, so the keyboard offers upper-case
        // letters by default.
        mSearchView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        mSearchView.clearFocus();
        // The inner views are looked up through the appcompat SearchView ids; if anything here
        // throws, the search view keeps its default styling and the error is silently dropped.
        try {
            EditText searchEditText = (EditText) mSearchView.findViewById(R.id.search_src_text);

            if (searchEditText != null) {
                int colorPrimaryText = AppUtils.resolveThemeColor(context, R.attr.textPrimaryColor);
                int colorSecondaryHintText = AppUtils.resolveThemeColor(context, R.attr.textHintColor);
                searchEditText.setTextColor(colorPrimaryText);
                searchEditText.setHintTextColor(colorSecondaryHintText);

                // A cursor drawable of 0 makes the cursor take the text color
                try {
                    // Reflection on a private TextView field; if it fails the error is printed and
                    // the text and hint colours set above still apply.
                    Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
                    mCursorDrawableRes.setAccessible(true);
                    mCursorDrawableRes.set(searchEditText, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The magnifier icon gets the hint colour, matching the hint text.
            ImageView searchMagIcon = (ImageView) mSearchView.findViewById(R.id.search_mag_icon);
            if (searchMagIcon != null) {
                int colorHint = AppUtils.resolveThemeColor(context, R.attr.textHintColor);
                ColorStateList colorStateList = ColorStateList.valueOf(colorHint);
                ImageViewCompat.setImageTintList(searchMagIcon, colorStateList);
            }

            // The close button gets the primary text colour, matching the typed text.
            ImageView closeIcon = (ImageView) mSearchView.findViewById(R.id.search_close_btn);
            if (closeIcon != null) {
                int colorDefault = AppUtils.resolveThemeColor(context, R.attr.textPrimaryColor);
                ColorStateList colorStateList = ColorStateList.valueOf(colorDefault);
                ImageViewCompat.setImageTintList(closeIcon, colorStateList);
            }
        }
        catch (Exception e){

        }
        // Only a submitted query filters the list; typing alone does nothing, and returning false
        // lets SearchView also run its default submit handling.
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                presenter.filterBots(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        // Returning true tells SearchView the close was handled, so it does not collapse itself,
        // in line with setIconified(false) above.
        mSearchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                mSearchView.clearFocus();
                if(presenter != null){
                    presenter.onFilterClosed();
                }

                return true;
            }
        });

        // The presenter receives the fragment twice along with the context and activity.
        presenter = new RunningBotsPresenter(this, context, activity, this);
        presenter.onCreate();

        // Stays false until onHiddenChanged reports the fragment as visible.
        userVisible = false;
    }

    @Override
    public void hideEmptyState() {
        if(mEmptyView!=null) {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    /**
     * The only dialog method that checks context first; the message is shown exactly as the
     * presenter passed it.
     */
    @Override
    public void showError(String error) {
        if(context!=null){
            final String title = context.getString(R.string.attention);
            final String message = error;
            DialogHelper.showCancelableDialog(context, title, message, false);
        }
    }

    /**
     * Only hides the error panel.
     */
    @Override
    public void updateSettings() {
        if(mErrorView!=null) {
            mErrorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideBotList() {
        if(mBotsOptionsButton!=null) {
            mBotsOptionsButton.setVisibility(View.GONE);
        }
    }

    /**
     * Accepting calls presenter.onMenuClick without a null check, since the presenter already
     * exists once it shows this dialog.
     */
    @Override
    public void showLoginRequired() {
        final String title = context.getString(R.string.attention);
        final String message =  context.getString(R.string.user_not_logged_error_message);
        DialogHelper.showAcceptDialog(context, title, message, new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                presenter.onMenuClick();
            }
        });
    }

    /**
     * Adds nothing beyond the superclass; setup happens in onCreateView and onActivityCreated.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The guard checks mErrorView but also writes mErrorText, which is bound from the same layout;
     * the text is always the generic data error.
     */
    @Override
    public void showLoadError() {
        if(mErrorView!=null) {
            mErrorText.setText(context.getString(R.string.generic_data_error));
            mErrorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showPauseRequired() {
        final String title = context.getString(R.string.info);
        final String message =  context.getString(R.string.pause_needed_for_edit_message);
        DialogHelper.showCancelableDialog(context, title, message, false);
    }

    /**
     * mCheckButton is not null-checked; it is bound from the same layout as mEmptyView, so both
     * are set or both were cleared by unbind.
     */
    @Override
    public void setEmptyMessage(String message, boolean showCheckButton) {
        if(mEmptyView!=null) {
            mEmptyView.setVisibility(View.VISIBLE);
            if(mEmptyText != null){
                mEmptyText.setText(message);
            }

            if(showCheckButton){
                mCheckButton.setVisibility(View.VISIBLE);
            }
            else{
                mCheckButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Accept-only dialog with an empty callback.
     */
    @Override
    public void showSomeBotsNotPaused() {
        final String title = context.getString(R.string.attention);
        final String message =  context.getString(R.string.any_tb_pause_not_available_message);
        DialogHelper.showAcceptOnlyDialog(context, title, message, new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = createView(inflater, container, savedInstanceState, R.layout.fragment_trading_bot_running_rd);
        // The unbinder is kept so that onDestroy can release the bound views.
        unbinder = ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void showBotLimitReached() {
        final String title = context.getString(R.string.info);
        final String message =  context.getString(R.string.max_bots_reached_error_text);
        DialogHelper.showCancelableDialog(context, title, message, false);
    }

    /**
     * Releases the presenter before unbinding; after unbind the bound fields are null again, which
     * is why the display methods check their view first.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if(presenter != null){
            presenter.release();
        }

        if(unbinder != null){
            unbinder.unbind();
        }
    }

    /**
     * Does nothing before showBots has built an adapter.
     */
    @Override
    public void updateBot(TradeSheet tradeSheet) {
        if(adapter != null){
            // Redraws the bot's row (removeOrder only notifies a change at its position).
            adapter.removeOrder(tradeSheet);
        }
    }

    /**
     * The wrapper applies PopupMenuStyle to the popup, which is anchored to the options button.
     */
    @OnClick(R.id.botsOptionsButton)
    public void onBotsOptionsButtonClicked() {
        androidx.appcompat.view.ContextThemeWrapper wrapper = new androidx.appcompat.view.ContextThemeWrapper(context, R.style.PopupMenuStyle);

        PopupMenu popupMenu = new PopupMenu(wrapper, mBotsOptionsButton);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int itemId = item.getItemId();
                // Three items only open confirmation dialogs and the search item toggles the
                // filter through the presenter; any other id returns false so it is not consumed.
                switch(itemId) {
                    case R.id.pauseAll:
                        confirmPauseAll();
                        return true;
                    case R.id.continueAll:
                        confirmContinueAll();
                        return true;
                    case R.id.finishAll:
                        confirmFinishAll();
                        return true;
                    case R.id.search:
                        presenter.toggleFilter();
                        return true;
                }
                return false;
            }
        });
        // The listener is attached before inflating, but both only need to happen before show.
        popupMenu.inflate(R.menu.bot_list_options_item_menu);
        popupMenu.show();
    }

    /**
     * Only hides the remaining-count header; the empty panel is shown separately by
     * setEmptyMessage.
     */
    @Override
    public void showEmptyState() {
        if(mRemainingView!=null) {
            mRemainingView.setVisibility(View.GONE);
        }
    }

    private boolean userVisible;
    @Override
    public void onHiddenChanged(boolean isVisibleToUser) {
        super.onHiddenChanged(isVisibleToUser);
        userVisible = isVisibleToUser;
        if(!isVisibleToUser){
            if(presenter != null){
                presenter.onSearchCleared();
            }
        }
    }

    /**
     * Same effect as showSearch: both make the search container visible.
     */
    @Override
    public void showFilter() {
        if(mSearchContainer!=null) {
            mSearchContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Parses the bot's mode string into the panel: each cycle becomes a cycle view holding one row
     * per operation, buy-type rows subtract their total and sell-type rows add it to a cycle sum.
     * Example: "B/10/2;S/12/2" gives one cycle, the buy costs 20, the sell yields 24, so the
     * header shows a total of 4 and the count reads "(1" plus the singular cycle string.
     */
    @Override
    public void showBotDetails(TradeSheet bot) {
        if(mBotAggregateView!=null) {
            mBotAggregateView.setVisibility(View.VISIBLE);

            // Removing earlier views makes repeated calls replace the breakdown instead of
            // stacking cycles.
            mAggregateContainerView.removeAllViews();
            // Upper-cased with the default locale before being placed between quantity and price.
            String atText = context.getString(R.string.at).toUpperCase();
            // Cycles are separated by "#", operations by ";" and operation fields by "/"
            String cyclesString = bot.getMode();
            // With a null mode the panel is still shown, but empty, with the header texts left
            // from any earlier call.
            if(cyclesString != null){
                String linkSymbol = bot.getSymbol();

                String[] cycles = cyclesString.split("#");
                int numberCycles = cycles.length;
                // The header total comes from the bot's profit value, not from the cycle sums
                // computed below.
                double profit = bot.getProfitLoss();
                AppUtils.isFuturesMarket(bot.getExchange());
                String totalText = AppUtils.formatDefault(profit);
                mAggregateTotalProfit.setText(context.getString(R.string.total_balance) + ": " + totalText);
                // Picks the singular string only for exactly one cycle.
                if(numberCycles == 1){
                    mAggregateCount.setText("(" + numberCycles + " " + context.getString(R.string.cycle) + ")");
                }
                else{
                    mAggregateCount.setText("(" + numberCycles + " " + context.getString(R.string.cycles) + ")");
                }


                int c = 1;
                for(String cycle : cycles){
                    // Views are inflated without a parent and added to their container only after
                    // they are filled.
                    View cycleView = activity.getLayoutInflater().inflate(R.layout.trading_bot_aggregate_ops_cycle_rd_view, null, false);
                    TextView cycleText = cycleView.findViewById(R.id.cycleIndex);
                    LinearLayout cycleContainer = cycleView.findViewById(R.id.cycleContainer);
                    // String.split drops trailing empty pieces, so "B/10/2;" yields one operation,
                    // but an empty cycle still yields one empty piece.
                    String[] ops = cycle.split(";");
                    // Running sum for this cycle only; it restarts at zero for every cycle.
                    double totalCycleProfit = 0.0;
                    int i = 1;
                    for(String op : ops){
                        View opView = activity.getLayoutInflater().inflate(R.layout.trading_bot_aggregate_op_rd_view, null, false);

                        // Fields are op code, price, quantity; extra fields are ignored, fewer
                        // than three throw ArrayIndexOutOfBoundsException, and a non-numeric price
                        // or quantity throws NumberFormatException from Double.valueOf.
                        String[] data = op.split("/");
                        String operation = data[0];
                        double price = Double.valueOf(data[1]);
                        double quantity = Double.valueOf(data[2]);
                        // Default total is price times quantity, for example 10 times 2 gives 20.
                        double total = price * quantity;

                        // For exchange "FUT_COIN_M" (any case) the total becomes last price times
                        // quantity divided by price, e.g. 30000 times 2 divided by 25000 gives
                        // 2.4, and the row names the market instead of the symbol.
                        if(bot.getExchange().equalsIgnoreCase("FUT_COIN_M")){
                            // A zero price would otherwise divide by zero and give Infinity or
                            // NaN, so the total is set to 0 instead.
                            if(price > 0.0){
                                total = (bot.getLastPrice() * quantity /price);
                            }
                            else{
                                total = 0.0;
                            }

                            linkSymbol = bot.getMarket();
                        }
                        else{
                            AppUtils.isFuturesMarket(bot.getExchange());
                        }

                        ViewGroup opTypeView = opView.findViewById(R.id.opTypeView);
                        TextView opIndexText = opView.findViewById(R.id.opIndex);
                        TextView opTypeText = opView.findViewById(R.id.opType);
                        TextView opText = opView.findViewById(R.id.opDescription);
                        SpannableStringBuilder opStr = new SpannableStringBuilder("");
                        ForegroundColorSpan fcs;

                        String operationText = "";
                        String priceText = AppUtils.formatDefault(price);
                        String quantityText = AppUtils.formatPrice(quantity, price, false, 8);
                        String totalText1 = AppUtils.formatDefault(total);
                        String text;
                        String prefix;
                        int from;
                        int to;

                        // Unknown op codes match no case, leaving an empty row text and badge, the
                        // layout's default badge background and the cycle sum unchanged.
                        switch(operation){
                            // Bold spans are found by rebuilding each prefix and taking its
                            // length. With buy title "Buy", quantity "2", at "AT", price "10",
                            // total "20", the text is "Buy 2 AT 10 = -20 X": quantity spans 4 to
                            // 5, price 9 to 11, and total starts at 15, just after the minus sign,
                            // ending at 18, one character past the total.
                            case "B":
                                operationText = context.getString(R.string.trading_bot_buy_title);
                                text = context.getString(R.string.trading_bot_buy_title) + " " + quantityText + " " + atText + " " + priceText + " = -" + totalText1 + " " + linkSymbol;
                                opStr.append(text);
                                totalCycleProfit = totalCycleProfit - total;

                                prefix = new String(context.getString(R.string.trading_bot_buy_title) + " ");
                                from = prefix.length();
                                to = from + quantityText.length();
                                opStr.setSpan(new StyleSpan(Typeface.BOLD), from, to, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                prefix = new String(context.getString(R.string.trading_bot_buy_title) + " " + quantityText + " " + atText + " ");
                                from = prefix.length();
                                to = from + priceText.length();
                                opStr.setSpan(new StyleSpan(Typeface.BOLD), from, to, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                prefix = new String(context.getString(R.string.trading_bot_buy_title) + " " + quantityText + " " + atText + " " + priceText + " = -");
                                from = prefix.length();
                                to = from + totalText1.length() + 1;
                                opStr.setSpan(new StyleSpan(Typeface.BOLD), from, to, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                opTypeText.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_positive_button));
                                break;
                            // Sell text has no minus sign, so the total span starts right after "=
                            // " and ends exactly at the end of the total.
                            case "S":
                                operationText = context.getString(R.string.trading_bot_sell_title);
                                text = context.getString(R.string.trading_bot_sell_title) + " " + quantityText + " " + atText + " " + priceText + " = " + totalText1 + " " + linkSymbol;
                                opStr.append(text);
                                totalCycleProfit = totalCycleProfit + total;

                                prefix = new String(context.getString(R.string.trading_bot_sell_title) + " ");
                                from = prefix.length();
                                to = from + quantityText.length();
                                opStr.setSpan(new StyleSpan(Typeface.BOLD), from, to, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                prefix = new String(context.getString(R.string.trading_bot_sell_title) + " " + quantityText + " " + atText + " ");
                                from = prefix.length();
                                to = from + priceText.length();
                                opStr.setSpan(new StyleSpan(Typeface.BOLD), from, to, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                prefix = new String(context.getString(R.string.trading_bot_sell_title) + " " + quantityText + " " + atText + " " + priceText + " = ");
                                from = prefix.length();
                                to = from + totalText1.length();
                                opStr.setSpan(new StyleSpan(Typeface.BOLD), from, to, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                opTypeText.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_negative_button));
                                break;
                            // Badge shows the buy-stop title while the row text and spans reuse
                            // the plain buy wording, and the total is subtracted like a buy.
                            case "BS":
                                operationText = context.getString(R.string.trading_bot_buystop_title);
                                text = context.getString(R.string.trading_bot_buy_title) + " " + quantityText + " " + atText + " " + priceText + " = -" + totalText1 + " " + linkSymbol;
                                opStr.append(text);
                                totalCycleProfit = totalCycleProfit - total;

                                prefix = new String(context.getString(R.string.trading_bot_buy_title) + " ");
                                from = prefix.length();
                                to = from + quantityText.length();
                                opStr.setSpan(new StyleSpan(Typeface.BOLD), from, to, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                prefix = new String(context.getString(R.string.trading_bot_buy_title) + " " + quantityText + " " + atText + " ");
                                from = prefix.length();
                                to = from + priceText.length();
                                opStr.setSpan(new StyleSpan(Typeface.BOLD), from, to, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                prefix = new String(context.getString(R.string.trading_bot_buy_title) + " " + quantityText + " " + atText + " " + priceText + " = -");
                                from = prefix.length();
                                to = from + totalText1.length() + 1;
                                opStr.setSpan(new StyleSpan(Typeface.BOLD), from, to, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                opTypeText.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_positive_button));
                                break;
                            // Badge shows the stop-loss title; text, spans and the added total
                            // follow the sell case.
                            case "SL":
                                operationText = context.getString(R.string.trading_bot_stoploss_title);
                                text = context.getString(R.string.trading_bot_sell_title) + " " + quantityText + " " + atText + " " + priceText + " = " + totalText1 + " " + linkSymbol;
                                opStr.append(text);
                                totalCycleProfit = totalCycleProfit + total;

                                prefix = new String(context.getString(R.string.trading_bot_sell_title) + " ");
                                from = prefix.length();
                                to = from + quantityText.length();
                                opStr.setSpan(new StyleSpan(Typeface.BOLD), from, to, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                prefix = new String(context.getString(R.string.trading_bot_sell_title) + " " + quantityText + " " + atText + " ");
                                from = prefix.length();
                                to = from + priceText.length();
                                opStr.setSpan(new StyleSpan(Typeface.BOLD), from, to, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                prefix = new String(context.getString(R.string.trading_bot_sell_title) + " " + quantityText + " " + atText + " " + priceText + " = ");
                                from = prefix.length();
                                to = from + totalText1.length();
                                opStr.setSpan(new StyleSpan(Typeface.BOLD), from, to, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                opTypeText.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_negative_button));
                                break;
                            // Trailing-buy badge with buy text; the total is subtracted from the
                            // cycle sum.
                            case "TB":
                                operationText = context.getString(R.string.trading_bot_trailing_buy_title);
                                text = context.getString(R.string.trading_bot_buy_title) + " " + quantityText + " " + atText + " " + priceText + " = -" + totalText1 + " " + linkSymbol;
                                opStr.append(text);
                                totalCycleProfit = totalCycleProfit - total;

                                prefix = new String(context.getString(R.string.trading_bot_buy_title) + " ");
                                from = prefix.length();
                                to = from + quantityText.length();
                                opStr.setSpan(new StyleSpan(Typeface.BOLD), from, to, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                prefix = new String(context.getString(R.string.trading_bot_buy_title) + " " + quantityText + " " + atText + " ");
                                from = prefix.length();
                                to = from + priceText.length();
                                opStr.setSpan(new StyleSpan(Typeface.BOLD), from, to, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                prefix = new String(context.getString(R.string.trading_bot_buy_title) + " " + quantityText + " " + atText + " " + priceText + " = -");
                                from = prefix.length();
                                to = from + totalText1.length() + 1;
                                opStr.setSpan(new StyleSpan(Typeface.BOLD), from, to, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                opTypeText.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_positive_button));
                                break;
                            // Trailing-sell badge with sell text; the total is added to the cycle
                            // sum.
                            case "TS":
                                operationText = context.getString(R.string.trading_bot_trailing_sell_title);
                                text = context.getString(R.string.trading_bot_sell_title) + " " + quantityText + " " + atText + " " + priceText + " = " + totalText1 + " " + linkSymbol;
                                opStr.append(text);
                                totalCycleProfit = totalCycleProfit + total;

                                prefix = new String(context.getString(R.string.trading_bot_sell_title) + " ");
                                from = prefix.length();
                                to = from + quantityText.length();
                                opStr.setSpan(new StyleSpan(Typeface.BOLD), from, to, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                prefix = new String(context.getString(R.string.trading_bot_sell_title) + " " + quantityText + " " + atText + " ");
                                from = prefix.length();
                                to = from + priceText.length();
                                opStr.setSpan(new StyleSpan(Typeface.BOLD), from, to, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                prefix = new String(context.getString(R.string.trading_bot_sell_title) + " " + quantityText + " " + atText + " " + priceText + " = ");
                                from = prefix.length();
                                to = from + totalText1.length();
                                opStr.setSpan(new StyleSpan(Typeface.BOLD), from, to, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                opTypeText.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_negative_button));
                                break;
                        }

                        // A zero price and zero quantity replace the row text with the discarded
                        // status in the theme's red; the switch has already counted a total that
                        // is 0 under both formulas, so the cycle sum is unaffected.
                        if(price == 0 && quantity == 0){
                            opStr.clear();
                            opStr.append(context.getString(R.string.trading_bot_status_discarded));
                            int color = AppUtils.resolveThemeColor(context, R.attr.negativeRed);
                            fcs = new ForegroundColorSpan(color);
                            opStr.setSpan(fcs, 0, context.getString(R.string.trading_bot_status_discarded).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }

                        // Operation numbering restarts at OP1 in every cycle.
                        opIndexText.setText("OP" + i + ".");
                        opTypeText.setText(operationText);
                        opText.setText(opStr);
                        cycleContainer.addView(opView);
                        i++;
                    }

                    String totalCycleText = AppUtils.formatDefault(totalCycleProfit);
                    // Header reads the cycle string, its 1-based index and the formatted sum, e.g.
                    // cycle 1 with total 4.
                    cycleText.setText(context.getString(R.string.cycle) + " " + c + " - " + context.getString(R.string.total_balance) + ": " + totalCycleText);
                    mAggregateContainerView.addView(cycleView);
                    c++;
                }
            }
        }
    }

    @Override
    public void hideFilter() {
        if(mSearchContainer!=null) {
            mSearchContainer.setVisibility(View.GONE);
        }
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, and that null
     * is passed on to the adapter as is.
     */
    @Override
    public void updateBotPrices(TradeSheet bot, int position, boolean showAnimation) {
        if(adapter != null){
            RecyclerView.ViewHolder viewHolder = mTradingRecyclerView.findViewHolderForAdapterPosition(position);
            adapter.updateOrderView(bot, viewHolder, showAnimation);
        }
    }

    /**
     * Only hides the aggregate panel; its cycle views stay until the next showBotDetails call
     * clears them.
     */
    @Override
    public void retry() {
        if(mBotAggregateView!=null) {
            mBotAggregateView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showNoBotsAvailable() {
        final String title = context.getString(R.string.info);
        final String message =  context.getString(R.string.max_free_virtual_bots_reached_error_text);
        DialogHelper.showCancelableDialog(context, title, message, false);
    }

    /**
     * Either installs a fresh adapter, layout manager and scroll listener, or just swaps the rows
     * in the current adapter; the remaining count is written in both cases.
     */
    @Override
    public void showBots(ArrayList<TradeSheet> bots,
                             boolean newOrders,
                             int totalOrdersRemaining,
                             int page,
                             int visibleThreshold,
                             boolean useCompactLayout) {

        if(mTradingRecyclerView != null){
            // A rebuild happens on the first call and whenever the compact flag differs from the
            // one stored, which is updated first so the next call compares against it.
            if(adapter == null || this.useCompactLayout != useCompactLayout){
                this.useCompactLayout = useCompactLayout;
                if(useCompactLayout){
                    adapter = new RunningBotsAdapter(getActivity(), bots, newOrders);
                }
                else{
                    adapter = new RunningBotsNonCompactAdapter(getActivity(), bots, newOrders);
                }
                // Row actions from either adapter reach the presenter only through this listener,
                // each one forwarding the trade to the presenter method called in its body; a
                // rebuilt adapter gets a fresh listener.
                adapter.setListener(new OrdersAdapter.OrderActionListener() {
                    @Override
                    public void onOpen(TradeSheet trade) {
                        presenter.onBotDetailsClick(trade);
                    }

                    @Override
                    public void onClose(TradeSheet trade) {
                        presenter.onOpenMarket(trade);
                    }

                    @Override
                    public void onCancel(TradeSheet trade) {
                        presenter.onDuplicateBot(trade);
                    }

                    @Override
                    public void onEdit(TradeSheet trade) {
                        presenter.onStartBot(trade);
                    }

                    @Override
                    public void onDelete(TradeSheet trade) {
                        presenter.onResumeClick(trade);
                    }

                    @Override
                    public void onCopy(TradeSheet trade) {
                        presenter.onCancelBot(trade);
                    }

                    @Override
                    public void onStart(TradeSheet trade) {
                        presenter.onEditClick(trade);
                    }

                    @Override
                    public void onStop(TradeSheet trade) {
                        presenter.onStopBot(trade);
                    }

                    @Override
                    public void onPause(TradeSheet trade) {
                        presenter.onSaveClick(trade);
                    }

                    @Override
                    public void onResume(TradeSheet trade) {
                        presenter.onPauseBot(trade);
                    }
                });
                mTradingRecyclerView.setHasFixedSize(true);
                mTradingRecyclerView.setAdapter(adapter);

                LinearLayoutManager manager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
                mTradingRecyclerView.setLayoutManager(manager);
                // The visible threshold is captured from this call, so later showBots calls that
                // skip the rebuild do not change it.
                mTradingRecyclerView.addOnScrollListener(new EndlessScrollListener(manager) {
                    @Override
                    protected void loadMoreItems() {
                        // Set before the presenter is asked for more rows; appendBots sets it
                        // back to false.
                        loadingMore = true;
                        // The presenter is used here without a null check; it exists whenever
                        // showBots has been called.
                        presenter.loadNextPage();
                    }

                    @Override
                    public boolean isLastPage() {
                        return hasMoreItems;
                    }

                    @Override
                    public boolean isLoading() {
                        return loadingMore;
                    }

                    @Override
                    public int getVisibleThreshold() {
                        return visibleThreshold;
                    }
                });

                // page is the page count and hasMoreItems answers isLastPage: with more than one
                // page the listener asks for the next one, with a single page it asks for none.
                if(page > 1){
                    adapter.refresh();
                    hasMoreItems = false;
                }
                else{
                    hasMoreItems = true;
                }
            }
            else{
                // The same adapter keeps its paging flags; only its rows are replaced.
                adapter.setOrders(bots);
            }

            // Not null-checked; it is bound together with mTradingRecyclerView, which the guard
            // above has already checked.
            mRemainingValue.setText(String.valueOf(totalOrdersRemaining));
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if(presenter != null){
            presenter.onPause();
        }

        unregisterUpdateReceiver();
    }

    /**
     * Accept-only dialog with an empty callback; nothing reaches the presenter.
     */
    @Override
    public void showBotNotPausable() {
        final String title = context.getString(R.string.attention);
        final String message =  context.getString(R.string.tb_pause_not_available_message);
        DialogHelper.showAcceptOnlyDialog(context, title, message, new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {

            }
        });
    }

    /**
     * Jumps straight to the first row without a smooth scroll animation.
     */
    @Override
    public void scrollToTop() {
        if(mTradingRecyclerView != null){
            mTradingRecyclerView.scrollToPosition(0);
        }
    }

    /**
     * Same effect as showFilter.
     */
    @Override
    public void showSearch() {
        if(mSearchContainer!=null) {
            mSearchContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks the host activity for the in-app review.
     */
    @Override
    public void showRatePrompt() {
        if(activity != null){
            activity.showWelcomeDialog();
        }
    }

    /**
     * Public hook for the swipe spinner; the refresh listener in onActivityCreated turns it off as
     * soon as a swipe starts a reload.
     */
    public void setRefreshing(boolean isRefreshing) {
        if(mSwipeRefreshLayout != null){
            mSwipeRefreshLayout.setRefreshing(isRefreshing);
        }
    }
}

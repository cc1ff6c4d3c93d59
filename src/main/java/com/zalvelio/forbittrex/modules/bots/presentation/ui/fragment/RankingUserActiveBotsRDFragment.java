/*
 * Lists one ranked user's active trading bots and acts as the passive view that
 * RankingUserBotsPresenter drives. Views are bound in onCreateView, then onActivityCreated styles
 * the refresh and search widgets, reads the userId and otherExchange arguments, builds the
 * presenter and asks it to load its filter. The presenter then pushes state back through the
 * show/hide callbacks: showTradingBots builds the list adapter, showBots and updateBot change that
 * adapter's items, and showAggregate turns one bot's encoded operation history into per-cycle
 * rows. Lifecycle events and taps on adapter rows and on the buttons are forwarded to the
 * presenter, which decides what to load or show next.
 */
package com.zalvelio.forbittrex.modules.bots.presentation.ui.fragment;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.ui.base.ViewFragment;
import app.quote.model.TradeSheet;
import app.trading.bot.adapter.TopActiveAdapter;
import app.gridbot.listener.RankingUserBotsView;
import app.bots.presenter.RankingUserBotsPresenter;
import app.chart.style.AppUtils;
import app.chart.style.DialogHelper;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;

import com.zalvelio.forbittrex.modules.bots.presentation.ui.activity.RankingUserBotsRDActivity;
import com.profittrading.forbinanceus.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Screen listing the active bots of one ranked user, with search, pull-to-refresh and an aggregate
 * panel that breaks a bot's history into cycles. The presenter drives it through
 * RankingUserBotsView and is created in onActivityCreated, so every lifecycle callback checks it for null.
 */
public class RankingUserActiveBotsRDFragment extends ViewFragment implements RankingUserBotsView {

    /**
     * Filled by ButterKnife.bind in onCreateView and released in onDestroy; the loading, empty and
     * error methods check their views for null before use.
     */
    @BindView(R.id.tradingBotRecyclerView)
    RecyclerView mTradingRecyclerView;

    @BindView(R.id.emptyView)
    ViewGroup mEmptyView;

    @BindView(R.id.emptyText)
    TextView mEmptyText;

    @BindView(R.id.errorView)
    ViewGroup mErrorView;

    @BindView(R.id.errorText)
    TextView mErrorText;

    @BindView(R.id.loadingView)
    View mLoadingView;

    @BindView(R.id.loadingImage)
    ImageView mLoadingImage;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.searchContainer)
    ViewGroup mSearchContainer;

    @BindView(R.id.searchView)
    SearchView mSearchView;

    @BindView(R.id.botAggregateView)
    ViewGroup mBotAggregateView;

    @BindView(R.id.aggregateContainer)
    LinearLayout mAggregateContainerView;

    @BindView(R.id.aggregateCount)
    TextView mAggregateCount;

    @BindView(R.id.aggregateTotalProfit)
    TextView mAggregateTotalProfit;


    /**
     * Rebuilt on each showTradingBots call; while it is null, showBots and updateBot do nothing.
     */
    private TopActiveAdapter adapter;

    /**
     * Built at the end of onActivityCreated from the fragment arguments, so callbacks that run
     * before that see null.
     */
    private RankingUserBotsPresenter presenter;

    /**
     * Handle returned by ButterKnife.bind; onDestroy uses it to release the bound views.
     */
    private Unbinder unbinder;

    /**
     * Set to false in onActivityCreated and to the negation of the hidden flag in onHiddenChanged.
     */
    private boolean userVisible;

    /**
     * The host cast to RankingUserBotsRDActivity, so hosting this fragment in any other activity
     * throws ClassCastException here; showAggregate uses it for its layout inflater.
     */
    private RankingUserBotsRDActivity activity;

    /**
     * Runs after onCreateView, so the bound views already exist and can be styled here before the
     * presenter is created.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        this.activity = (RankingUserBotsRDActivity) getActivity();

        // Configure pull to refresh
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(context, R.color.colorPrimary),
                ContextCompat.getColor(context, R.color.colorPrimary),
                ContextCompat.getColor(context, R.color.colorPrimary));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is cleared at once, and the reload goes through the same
                // presenter.onResume path as a normal resume.
                mSwipeRefreshLayout.setRefreshing(false);
                presenter.onResume();
            }
        });

        // Customize searchView
        mSearchView.setFocusable(false);
        // Expanding the field and then clearing focus shows the search box open without grabbing
        // input focus when the screen opens.
        mSearchView.setIconified(false);
        mSearchView.setQueryHint(context.getString(R.string.search));
        // Combining TYPE_CLASS_TEXT with the caps-characters flag asks the keyboard for upper-case
        // letters while the query is typed.
        mSearchView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        mSearchView.clearFocus();
        // Styling reaches into SearchView's internal child views; the outer catch swallows any
        // failure, so the widget then simply keeps its default look.
        try {
            EditText searchText = mSearchView.findViewById(R.id.search_src_text);
            if (null != searchText) {
                searchText.setTextColor(AppUtils.resolveThemeColor(context, R.attr.textPrimaryColor));
                searchText.setHintTextColor(AppUtils.resolveThemeColor(context, R.attr.textHintColor));
                try{
                    // Reflection writes 0 into TextView's private cursor drawable resource field;
                    // if that field cannot be found or set, the inner catch prints the trace and
                    // the rest of the styling still runs.
                    Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
                    f.setAccessible(true);
                    f.set(searchText,0);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
            ImageView imView = mSearchView.findViewById(R.id.search_mag_icon);
            if(imView != null){
                androidx.core.widget.ImageViewCompat.setImageTintList(imView, ColorStateList.valueOf(AppUtils.resolveThemeColor(context, R.attr.textHintColor)));
            }
            ImageView closeIcon = mSearchView.findViewById(R.id.search_close_btn);
            if(closeIcon != null){
                androidx.core.widget.ImageViewCompat.setImageTintList(closeIcon, ColorStateList.valueOf(AppUtils.resolveThemeColor(context, R.attr.textPrimaryColor)));
            }
        } catch (Exception e){}


        // Filtering happens only on submit, not while typing; returning false from the submit
        // handler leaves SearchView's default submit handling in place.
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String searchText) {
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String searchText) {
                presenter.filterBots(searchText);
                return false;
            }
        });

        // With no arguments the defaults are an empty userId and false; Bundle.getString returns
        // null for a missing key, so userId can still be null when a bundle exists.
        Bundle bundle = this.getArguments();
        String userId = "";
        boolean otherExchange = false;
        if(bundle != null){
            userId = bundle.getString("userId");
            otherExchange = bundle.getBoolean("otherExchange");
        }
        presenter = new RankingUserBotsPresenter(this, context, activity, this, userId, otherExchange);
        // The filter is loaded here, and the bot list loads on onResume, which the fragment
        // lifecycle calls after onActivityCreated, so the presenter exists by then.
        presenter.loadBotFilter();

        userVisible = false;
    }

    /**
     * Loads the user's bots each time the page resumes; presenter may still be null if onActivityCreated never ran.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        if(presenter != null)
            presenter.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {

        // ButterKnife.bind fills every @BindView field from this view; the Unbinder is kept so
        // onDestroy can release them.
        View view = createView(layoutInflater, viewGroup, bundle, R.layout.fragment_ranking_user_active_bots_rd);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setHasOptionsMenu(true);

    }

    @Override
    public void onDestroy() {
        // The presenter is stopped before the views are unbound, so anything the presenter
        // finishes during onStop still finds bound views.
        super.onDestroy();

        if(presenter != null)
            presenter.onStop();

        if(unbinder != null)
            unbinder.unbind();
    }

    @Override
    public void showLoading() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);

            // Glide loads the animated raw GIF into the loading image on every call, restarting
            // the animation each time the view is shown.
            Glide
                    .with(context)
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
    public void showEmpty(String message) {
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.VISIBLE);
            if (mEmptyText != null) {
                mEmptyText.setText(message);
            }
        }
    }

    @Override
    public void hideEmpty() {
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError() {
        if (mErrorView != null) {

            // The error text is always the generic data-error string, whatever failure the
            // presenter reports.
            mErrorText.setText(context.getString(R.string.generic_data_error));

            mErrorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideError() {
        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }
    }

    /**
     * The given sheet is removed from the list rather than redrawn in place; before
     * showTradingBots has run, there is no adapter and nothing happens.
     */
    @Override
    public void updateBot(TradeSheet tradeSheet)
    {
        if(adapter != null){
            adapter.removeItem(tradeSheet);
        }
    }

    @Override
    public void showTradingBots(ArrayList<TradeSheet> items, boolean hideHeader) {
        // Each call builds a new adapter and replaces the old one with its listener; row taps go
        // to the presenter as aggregate to subscribeToBot, item to openProfile and copy to
        // copyBot.
        if (mTradingRecyclerView != null){

            adapter = new TopActiveAdapter(getActivity(),items, hideHeader);
            adapter.setListener(new TopActiveAdapter.OnBotClickListener() {
                @Override
                public void onAggregateClick(TradeSheet tradeSheet) {
                    presenter.subscribeToBot(tradeSheet);
                }

                @Override
                public void onItemClick(TradeSheet tradeSheet) {
                    presenter.openProfile(tradeSheet);
                }

                @Override
                public void onCopyClick(TradeSheet tradeSheet) {
                    presenter.copyBot(tradeSheet);
                }
            });
            // Fixed size tells RecyclerView that changes to the items do not change its own
            // dimensions, so it can skip relayout of itself.
            mTradingRecyclerView.setHasFixedSize(true);
            mTradingRecyclerView.setAdapter(adapter);

            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            mTradingRecyclerView.setLayoutManager(layoutManager);
        }
    }

    /**
     * Swaps new items into the existing adapter, for example after a filter, and keeps the same
     * adapter and listener; this is ignored until showTradingBots has created an adapter.
     */
    @Override
    public void showBots(ArrayList<TradeSheet> items) {
        if(adapter != null){
            adapter.setItems(items);
        }
    }

    /**
     * Lets the host trigger a reload through the same presenter.onResume path; it does nothing
     * before onActivityCreated.
     */
    public void refresh()
    {
        if(this.presenter != null)
            this.presenter.onResume();
    }

    /**
     * The framework passes true when the fragment becomes hidden: hiding calls
     * presenter.onDestroy, and showing again calls presenter.onResume to reload.
     */
    @Override
    public void onHiddenChanged(boolean visible) {
        super.onHiddenChanged(visible);

        userVisible = !visible;
        if(visible)
        {
            if(this.presenter!=null)
                this.presenter.onDestroy();
        }
        else if(this.presenter!=null)
            this.presenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if(this.presenter!=null)
            this.presenter.onSwipeRefresh();
    }

    @Override
    public void showCopyNotEnabledDialog() {
        // The callback body is empty, so pressing accept only dismisses the dialog.
        DialogHelper.showAcceptOnlyDialog(context,
                context.getString(R.string.attention),
                context.getString(R.string.copy_not_enabled_message), new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction action) {

                    }
                });
    }

    @Override
    public void showMarketNotAvailable(String exchange) {
        // A null or empty exchange gets the generic not-available text; otherwise the exchange
        // name is formatted into the exchange-specific message.
        if(exchange != null && !exchange.isEmpty())
        {
            DialogHelper.showCancelableDialog(context,
                    context.getString(R.string.info),
                    String.format(context.getString(R.string.copy_bot_market_not_available_exchange_text), exchange),
                    false);
        }
        else
        {
            DialogHelper.showCancelableDialog(context,
                    context.getString(R.string.info),
                    context.getString(R.string.copy_bot_market_not_available_text),
                    false);
        }

    }

    @Override
    public void showMaxBotsReachedError() {
        DialogHelper.showCancelableDialog(context,
                context.getString(R.string.info),
                context.getString(R.string.max_bots_reached_error_text),
                false);
    }

    /**
     * Closing is handed to the presenter's showOptions instead of calling hideAggregate directly,
     * so the presenter chooses which panel comes back.
     */
    @OnClick(R.id.closeAggregateButton)
    public void onCloseAggregateButtonClicked()
    {
        this.presenter.showOptions();
    }

    @OnClick(R.id.showSearchViewButton)
    public void onShowSearchViewButtonClicked()
    {
        // After the presenter toggles the search panel, focusing the field from touch puts typing
        // into the search box.
        this.presenter.toggleView();
        mSearchView.requestFocusFromTouch();
    }

    @Override
    public void showCopyNotEnabledMessage() {
        DialogHelper.showCancelableDialog(context,
                context.getString(R.string.attention),
                context.getString(R.string.copy_not_enabled_message),
                false);
    }

    /**
     * Mode encodes the history: cycles are split on '#', operations on ';', and fields on '/' as
     * type, volume2, price. For example, "B/2/10;S/2/12#B/1/5" gives 2 cycles: in the first, a buy
     * of 20 and a sell of 24 give a balance of 4; the second has one buy with balance -5. An
     * operation with fewer than three fields throws ArrayIndexOutOfBoundsException, and a
     * non-numeric field throws NumberFormatException.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void showAggregate(TradeSheet tradeSheet) {


        mBotAggregateView.setVisibility(View.VISIBLE);
        // Old cycle rows are cleared before rebuilding so that repeated calls do not stack. With a
        // null mode the panel stays visible but empty, and the count and total texts keep their
        // previous values.
        mAggregateContainerView.removeAllViews();

        String actualMessage;
        String market;
        String at;
        String currencyPrice;

        String mode = tradeSheet.getMode();
        if(mode != null) {

            market = tradeSheet.getSymbol();
            at = context.getString(R.string.at).toUpperCase();

            // A mode without '#' gives one cycle; String.split drops only trailing empty pieces,
            // so a trailing '#' adds no extra cycle.
            String[] cycles = mode.split("#");

            int totalCycles = cycles.length;

            // The header total comes from the sheet's profit/loss and is not the sum of the cycle
            // balances computed below.
            double totalBalance = tradeSheet.getProfitLoss();
            AppUtils.isFuturesMarket(tradeSheet.getExchange());
            String totalBalanceString = AppUtils.formatDefault(totalBalance);

            mAggregateTotalProfit.setText(context.getString(R.string.total_balance) + ": " + totalBalanceString);

            // Picks the singular label for exactly one cycle, for example "(1 " + cycle + ")", and
            // the plural label otherwise.
            String cyclesText = totalCycles == 1 ? "(" + (totalCycles) + " " + context.getString(R.string.cycle) +")"
                    : "(" + (totalCycles) + " " + context.getString(R.string.cycles) +")";
            mAggregateCount.setText(cyclesText);

            int cycleNumber = 1;
            for (String cycle : cycles) {

                // Inflating with a null parent means the root's layout_ attributes from XML are
                // not applied when the row is added to the container.
                View view = activity.getLayoutInflater().inflate(R.layout.trading_bot_aggregate_ops_cycle_rd_view, null, false);
                TextView cycleIndex = view.findViewById(R.id.cycleIndex);
                LinearLayout linearLayoutCycle = view.findViewById(R.id.cycleContainer);

                String[] entries = cycle.split(";");

                int index = 1;
                double cycleBalance = 0;

                for (String entry : entries) {

                    View viewOp = activity.getLayoutInflater().inflate(R.layout.trading_bot_aggregate_op_rd_view, null, false);

                    String[] entryParts = entry.split("/");

                    String type = entryParts[0];
                    double price = Double.valueOf(entryParts[2]);
                    double volume2 = Double.valueOf(entryParts[1]);
                    // The default operation total is volume2 times price, for example 2 × 10 = 20,
                    // quoted in the symbol taken from getSymbol.
                    double total = volume2 * price;
                    currencyPrice = market;

                    // For FUT_COIN_M the total becomes lastPrice × price / volume2 and is labelled
                    // with getMarket, for example 100 × 3 / 50 = 6; a zero volume2 gives 0 instead
                    // of dividing by zero.
                    if(tradeSheet.getExchange().equalsIgnoreCase("FUT_COIN_M"))
                    {
                        double lastPrice = tradeSheet.getLastPrice();
                        total = volume2 > 0 ? (lastPrice * price) / volume2 : 0;
                        currencyPrice = tradeSheet.getMarket();
                    }

                    ViewGroup layoutTradeType = viewOp.findViewById(R.id.opTypeView);
                    TextView opIndex = viewOp.findViewById(R.id.opIndex);
                    TextView mode_OP = viewOp.findViewById(R.id.opType);
                    TextView opText = viewOp.findViewById(R.id.opDescription);

                    SpannableStringBuilder ssbuilder = new SpannableStringBuilder("");
                    String actualPrice;
                    String volumeText = AppUtils.formatDefault(volume2);
                    actualPrice = AppUtils.formatPrice(price,volume2, false, 8);
                    String totalText = AppUtils.formatDefault(total);

                    // B, BS and TB are buy-side: they subtract the total from the cycle balance,
                    // print it with a leading "-" and use the positive badge. S, SL and TS are
                    // sell-side: they add the total and use the negative badge. An unknown type
                    // leaves the badge and description empty and the balance unchanged.
                    switch (type) {

                        case "B":
                            actualMessage = context.getString(R.string.trading_bot_buy_title);
                            String buyMessage = context.getString(R.string.trading_bot_buy_title);
                            ssbuilder.append((buyMessage + " " + actualPrice + " " + at + " " + volumeText + " = " + "-" + totalText + " " + currencyPrice));
                            cycleBalance -= total;

                            // Bold ranges are found by rebuilding the exact prefix text before the
                            // price, volume and total. If the appended sentence changes, these
                            // prefixes must change with it, or the spans land on the wrong
                            // characters or run past the end of the text.
                            int index_ssbuilder = new String(buyMessage + " ").length();
                            ssbuilder.setSpan(new StyleSpan(Typeface.BOLD), index_ssbuilder, index_ssbuilder + actualPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            int index_ssbuilder_volume = new String(buyMessage + " " + actualPrice + " " + at + " ").length();
                            ssbuilder.setSpan(new StyleSpan(Typeface.BOLD), index_ssbuilder_volume, index_ssbuilder_volume + volumeText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            int index_ssbuilder_total = new String(buyMessage + " " + actualPrice + " " + at + " " + volumeText + " = " ).length();
                            // The total span starts at the "-" sign written right after " = ", so
                            // it needs one extra character to cover the sign and the whole number.
                            ssbuilder.setSpan(new StyleSpan(Typeface.BOLD), index_ssbuilder_total, index_ssbuilder_total + totalText.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            mode_OP.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_positive_button));

                            break;

                        case "S":
                            actualMessage = context.getString(R.string.trading_bot_sell_title);
                            String sell = context.getString(R.string.trading_bot_sell_title);
                            ssbuilder.append((sell + " " + actualPrice + " " + at + " " + volumeText + " = " + totalText + " " + currencyPrice));
                            cycleBalance += total;

                            int index_ssbuilder2 = new String(sell + " ").length();
                            ssbuilder.setSpan(new StyleSpan(Typeface.BOLD), index_ssbuilder2, index_ssbuilder2 + actualPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            int index_ssbuilder2_volume = new String(sell + " " + actualPrice + " " + at + " ").length();
                            ssbuilder.setSpan(new StyleSpan(Typeface.BOLD), index_ssbuilder2_volume, index_ssbuilder2_volume + volumeText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            int index_ssbuilder2_total = new String(sell + " " + actualPrice + " " + at + " " + volumeText + " = " ).length();
                            // Sell text has no sign before the total, so the span is exactly the
                            // total's length.
                            ssbuilder.setSpan(new StyleSpan(Typeface.BOLD), index_ssbuilder2_total, index_ssbuilder2_total + totalText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            mode_OP.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_negative_button));

                            break;

                        case "BS":
                            actualMessage = context.getString(R.string.trading_bot_buystop_title);
                            // The badge shows the buy-stop title, but the sentence reuses the
                            // plain buy title, so only the badge tells BS apart from B.
                            String buyStopMessage = context.getString(R.string.trading_bot_buy_title);
                            ssbuilder.append((buyStopMessage + " " + actualPrice + " " + at + " " + volumeText + " = " + "-" + totalText + " " + currencyPrice));
                            cycleBalance -= total;

                            int stopIndex_ssbuilder = new String(buyStopMessage + " ").length();
                            ssbuilder.setSpan(new StyleSpan(Typeface.BOLD), stopIndex_ssbuilder, stopIndex_ssbuilder + actualPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            int stopIndex_ssbuilder_volume = new String(buyStopMessage + " " + actualPrice + " " + at + " ").length();
                            ssbuilder.setSpan(new StyleSpan(Typeface.BOLD), stopIndex_ssbuilder_volume, stopIndex_ssbuilder_volume + volumeText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            int stopIndex_ssbuilder_total = new String(buyStopMessage + " " + actualPrice + " " + at + " " + volumeText + " = " ).length();
                            ssbuilder.setSpan(new StyleSpan(Typeface.BOLD), stopIndex_ssbuilder_total, stopIndex_ssbuilder_total + totalText.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            mode_OP.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_positive_button));

                            break;

                        case "SL":
                            actualMessage = context.getString(R.string.trading_bot_stoploss_title);
                            // Stop-loss is shown like a sell in the sentence and in the balance,
                            // and only the badge title differs.
                            String stopMessage = context.getString(R.string.trading_bot_sell_title);
                            ssbuilder.append((stopMessage + " " + actualPrice + " " + at + " " + volumeText + " = " + totalText + " " + currencyPrice));
                            cycleBalance += total;

                            int stopIndex_ssbuilder2 = new String(stopMessage + " ").length();
                            ssbuilder.setSpan(new StyleSpan(Typeface.BOLD), stopIndex_ssbuilder2, stopIndex_ssbuilder2 + actualPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            int stopIndex_ssbuilder2_volume = new String(stopMessage + " " + actualPrice + " " + at + " ").length();
                            ssbuilder.setSpan(new StyleSpan(Typeface.BOLD), stopIndex_ssbuilder2_volume, stopIndex_ssbuilder2_volume + volumeText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            int stopIndex_ssbuilder2_total = new String(stopMessage + " " + actualPrice + " " + at + " " + volumeText + " = " ).length();
                            ssbuilder.setSpan(new StyleSpan(Typeface.BOLD), stopIndex_ssbuilder2_total, stopIndex_ssbuilder2_total + totalText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            mode_OP.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_negative_button));

                            break;

                        case "TB":
                            actualMessage = context.getString(R.string.trading_bot_trailing_buy_title);
                            String trailingBuyMessage = context.getString(R.string.trading_bot_buy_title);
                            ssbuilder.append((trailingBuyMessage + " " + actualPrice + " " + at + " " + volumeText + " = " + "-" + totalText + " " + currencyPrice));
                            cycleBalance -= total;

                            int trailingBuyIndex_ssbuilder = new String(trailingBuyMessage + " ").length();
                            ssbuilder.setSpan(new StyleSpan(Typeface.BOLD), trailingBuyIndex_ssbuilder, trailingBuyIndex_ssbuilder + actualPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            int trailingBuyIndex_ssbuilder_volume = new String(trailingBuyMessage + " " + actualPrice + " " + at + " ").length();
                            ssbuilder.setSpan(new StyleSpan(Typeface.BOLD), trailingBuyIndex_ssbuilder_volume, trailingBuyIndex_ssbuilder_volume + volumeText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            int trailingBuyIndex_ssbuilder_total = new String(trailingBuyMessage + " " + actualPrice + " " + at + " " + volumeText + " = " ).length();
                            ssbuilder.setSpan(new StyleSpan(Typeface.BOLD), trailingBuyIndex_ssbuilder_total, trailingBuyIndex_ssbuilder_total + totalText.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            mode_OP.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_positive_button));

                            break;

                        case "TS":
                            actualMessage = context.getString(R.string.trading_bot_trailing_sell_title);
                            String trailingSellMessage = context.getString(R.string.trading_bot_sell_title);
                            ssbuilder.append((trailingSellMessage + " " + actualPrice + " " + at + " " + volumeText + " = " + totalText + " " + currencyPrice));
                            cycleBalance += total;

                            int trailingSellIndex_ssbuilder2 = new String(trailingSellMessage + " ").length();
                            ssbuilder.setSpan(new StyleSpan(Typeface.BOLD), trailingSellIndex_ssbuilder2, trailingSellIndex_ssbuilder2 + actualPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            int trailingSellIndex_ssbuilder2_volume = new String(trailingSellMessage + " " + actualPrice + " " + at + " ").length();
                            ssbuilder.setSpan(new StyleSpan(Typeface.BOLD), trailingSellIndex_ssbuilder2_volume, trailingSellIndex_ssbuilder2_volume + volumeText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            int trailingSellIndex_ssbuilder2_total = new String(trailingSellMessage + " " + actualPrice + " " + at + " " + volumeText + " = " ).length();
                            ssbuilder.setSpan(new StyleSpan(Typeface.BOLD), trailingSellIndex_ssbuilder2_total, trailingSellIndex_ssbuilder2_total + totalText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            mode_OP.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_negative_button));

                            break;

                        default:
                            actualMessage = "";
                            break;
                    }

                    // An operation with both volume2 and price at zero is shown as discarded in
                    // the negative red colour. Its total is zero, so the cycle balance is
                    // unaffected, and the badge still shows the type title.
                    if (volume2 == 0.00 && price == 0.00) {
                        ssbuilder.clear();
                        ssbuilder.append(context.getString(R.string.trading_bot_status_discarded));
                        ssbuilder.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(context, R.attr.negativeRed)), 0, context.getString(R.string.trading_bot_status_discarded).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    }

                    // Operation numbering restarts at OP1 in every cycle, because index is reset
                    // for each cycle.
                    opIndex.setText("OP" + index + ".");
                    mode_OP.setText(actualMessage);
                    opText.setText(ssbuilder);

                    linearLayoutCycle.addView(viewOp);

                    index++;
                }

                // The cycle header shows the running signed sum of that cycle's operation totals,
                // formatted like the header total.
                String cycleBalanceString = AppUtils.formatDefault(cycleBalance);
                cycleIndex.setText(context.getString(R.string.cycle) + " " + cycleNumber + " - " + context.getString(R.string.balance) + ": " + cycleBalanceString);

                mAggregateContainerView.addView(view);

                cycleNumber++;
            }
        }

    }

    @Override
    public void hideAggregate()
    {
        // Only hides the panel; the cycle rows stay in the container until the next showAggregate
        // clears them.
        mBotAggregateView.setVisibility(View.GONE);
    }

    @Override
    public void showSearch() {
        // Shown and hidden only at the presenter's request, which onShowSearchViewButtonClicked
        // triggers through toggleView.
        mSearchContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideSearch() {
        mSearchContainer.setVisibility(View.GONE);
    }
}

/*
 * Shows a ranked list of bot trade sheets in a RecyclerView and, on request, an expanded panel
 * that splits one sheet's encoded operation history into cycles and operations with a balance for
 * each cycle. The fragment is a passive view: onCreateView binds the layout with ButterKnife, and
 * onActivityCreated styles the swipe-refresh and search widgets before it builds and starts an
 * ActiveBotsPresenter. From then on the presenter drives the screen through the ActiveBotsView
 * callbacks for the list, loading, empty, error and dialog states. Item clicks, copy clicks,
 * search submits, swipe refresh and the two buttons are passed to the presenter. The adapter is
 * created on the first showBots call and reused after that.
 */
package com.zalvelio.forbittrex.modules.bots.presentation.ui.fragment;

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
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;
import com.bumptech.glide.Glide;
import app.gridbot.listener.ActiveBotsView;
import app.trading.bot.adapter.TopProfitAdapter;
import app.ui.base.ViewFragment;
import app.chart.style.DialogHelper;
import app.chart.style.AppUtils;
import app.bots.presenter.ActiveBotsPresenter;
import app.quote.model.TradeSheet;

import com.zalvelio.forbittrex.modules.bots.presentation.ui.activity.RankingUserBotsRDActivity;
import com.profittrading.forbinanceus.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class RankingUserProfitBotsRDFragment extends ViewFragment implements ActiveBotsView {
    /**
     * Views bound by ButterKnife in onCreateView; unbinding in onDestroy releases them, which is
     * why most view callbacks below check for null before touching a view.
     */
    @BindView(R.id.loadingView)
    View mLoadingView;

    @BindView(R.id.errorView)
    ViewGroup mErrorView;

    @BindView(R.id.error_text)
    TextView mErrorText;

    @BindView(R.id.emptyView)
    ViewGroup mEmptyView;

    @BindView(R.id.empty_text)
    TextView mEmptyText;

    @BindView(R.id.loadingImage)
    ImageView mLoadingImage;

    @BindView(R.id.tradingRecyclerView)
    RecyclerView mTradingRecyclerView;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.searchContainer)
    ViewGroup mSearchContainer;

    @BindView(R.id.searchView)
    SearchView mSearchView;

    @BindView(R.id.botAggregateView)
    ViewGroup mBotAggregateView;

    @BindView(R.id.aggregateContainerView)
    LinearLayout mAggregateContainerView;

    @BindView(R.id.aggregateCount)
    TextView mAggregateCount;

    @BindView(R.id.aggregateTotalProfit)
    TextView mAggregateTotalProfit;

    /**
     * Host activity, cast in onActivityCreated; showBotDetail uses its layout inflater, so the
     * fragment must be hosted by RankingUserBotsRDActivity or the cast throws.
     */
    private RankingUserBotsRDActivity activity;
    private Unbinder unbinder;
    /**
     * Created only in onActivityCreated; lifecycle callbacks guard against null, but the click
     * handlers assume it already exists.
     */
    private ActiveBotsPresenter presenter;
    /**
     * Null until the first showBots call; showFilteredBots and updateBot do nothing until then.
     */
    private TopProfitAdapter adapter;
    /**
     * Set to false in onActivityCreated and overwritten in onHiddenChanged; nothing else in this
     * class reads it.
     */
    private boolean userVisible;

    /**
     * Asks the presenter to refresh each time the fragment resumes; the guard covers a resume
     * before onActivityCreated has built the presenter.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (this.presenter != null) {
            this.presenter.onSwipeRefresh();
        }
    }

    /**
     * Hands the toggle to the presenter; within this class the search container is shown or hidden
     * only by showAlternateView and showDefaultView, and the focus request places the cursor in
     * the field.
     */
    @OnClick(R.id.showSearchViewButton)
    public void onShowSearchViewButtonClicked() {
        presenter.toggleView();
        mSearchView.requestFocusFromTouch();
    }

    /**
     * Accept-only dialog whose callback does nothing, so pressing the button just closes it; it
     * shows the same message as showPurchaseRequired.
     */
    @Override
    public void showLoginRequired() {
        String title = context.getString(R.string.attention);
        String message = context.getString(R.string.copy_not_enabled_message);
        DialogHelper.showAcceptOnlyDialog(context, title, message, new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog confirmDialog, DialogAction dialogAction) { }
        });
    }

    /**
     * The first call builds the adapter, wires its three click callbacks to the presenter and
     * attaches a vertical LinearLayoutManager. Later calls only replace the items, so the
     * isHistory flag counts only on that first call. Nothing happens if the view has already been
     * unbound.
     */
    @Override
    public void showBots(ArrayList<TradeSheet> openTrades, boolean isHistory) {
        if (mTradingRecyclerView != null) {
            if (this.adapter == null) {
                this.adapter = new TopProfitAdapter(getActivity(), openTrades, isHistory);
                // Each callback receives the clicked TradeSheet and passes it unchanged to a
                // presenter method.
                this.adapter.setListener(new TopProfitAdapter.ProfitClickListener() {
                    @Override
                    public void onAggregateInfoClick(TradeSheet tradeSheet) {
                        presenter.showBotDetail(tradeSheet);
                    }

                    @Override
                    public void onItemClick(TradeSheet tradeSheet) {
                        presenter.openBotDetails(tradeSheet);
                    }

                    @Override
                    public void onCopyClick(TradeSheet tradeSheet) {
                        presenter.onCopyBotClicked(tradeSheet);
                    }
                });
                // Fixed size tells RecyclerView that content changes will not resize the list
                // itself, which avoids extra layout passes.
                mTradingRecyclerView.setHasFixedSize(true);
                mTradingRecyclerView.setAdapter(this.adapter);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                mTradingRecyclerView.setLayoutManager(layoutManager);
            } else {
                this.adapter.replaceItems(openTrades);
            }
        }
    }

    /**
     * Reuses the same adapter for search results; before showBots has created the adapter, the
     * filtered list is dropped.
     */
    @Override
    public void showFilteredBots(ArrayList<TradeSheet> closedTrades) {
        if (this.adapter != null) {
            this.adapter.replaceItems(closedTrades);
        }
    }

    /**
     * If an exchange name is given, it is formatted into the exchange-specific message; if it is
     * null or empty, the generic "market not available" text is used. For example, a name such as
     * "FUT_COIN_M" fills the %s placeholder of the first string.
     */
    @Override
    public void showExchangeNotAvailable(String exchangeName) {
        if (exchangeName != null && !exchangeName.isEmpty()) {
            String message = String.format(context.getString(R.string.copy_bot_market_not_available_exchange_text), exchangeName);
            DialogHelper.showCancelableDialog(context, context.getString(R.string.info), message, false);
        } else {
            DialogHelper.showCancelableDialog(context, context.getString(R.string.info), context.getString(R.string.copy_bot_market_not_available_text), false);
        }
    }

    @Override
    public void showBotLimitReached() {
        DialogHelper.showCancelableDialog(context, context.getString(R.string.info), context.getString(R.string.max_bots_reached_error_text), false);
    }

    @Override
    public void showPurchaseRequired() {
        DialogHelper.showCancelableDialog(context, context.getString(R.string.attention), context.getString(R.string.copy_not_enabled_message), false);
    }

    /**
     * Closing the aggregate panel asks the presenter to refresh; this class hides the panel only
     * in refresh().
     */
    @OnClick(R.id.closeAggregateButton)
    public void onCloseAggregateButtonClicked() {
        presenter.onRefresh();
    }

    /**
     * Public entry point for the host activity or others to reload the data; it does nothing
     * before the presenter exists.
     */
    public void refreshData() {
        if (presenter != null) {
            presenter.onRetry();
        }
    }

    /**
     * Despite the name, it removes the given sheet from the adapter's list; before the adapter
     * exists the call is ignored.
     */
    @Override
    public void updateBot(TradeSheet tradeSheet) {
        if (adapter != null) {
            adapter.removeItem(tradeSheet);
        }
    }

    /**
     * createView inflates the given layout, and ButterKnife binds the fields to it; the returned
     * Unbinder is kept for onDestroy.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = createView(layoutInflater, viewGroup, bundle, R.layout.fragment_ranking_user_profit_bots_rd);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Order matters here. The widgets are configured first and the presenter is created and
     * started last, so any view callbacks that start() triggers find the widgets ready. The
     * listeners read the presenter field only when they fire, by which point it has been assigned.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (RankingUserBotsRDActivity) getActivity();

        // The same primary colour is passed three times, so the refresh spinner cycles through a
        // single colour.
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(context, R.color.colorPrimary), ContextCompat.getColor(context, R.color.colorPrimary), ContextCompat.getColor(context, R.color.colorPrimary));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mSwipeRefreshLayout.setRefreshing(false);
                presenter.onRetry();
            }
        });

        // The search field is expanded (not iconified) but loses focus, so the soft keyboard does
        // not open when the screen appears; capital-characters input suits upper-case symbols.
        mSearchView.setFocusable(false);
        mSearchView.setIconified(false);
        mSearchView.setQueryHint(context.getString(R.string.search));
        mSearchView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        mSearchView.clearFocus();

        // Restyles SearchView's internal text field and icons using the AppCompat view ids; each
        // lookup is checked for null, and any other failure is swallowed so that styling never
        // stops setup.
        try {
            int id = R.id.search_src_text;
            EditText editText = (EditText) mSearchView.findViewById(id);
            if (editText != null) {
                editText.setTextColor(AppUtils.resolveThemeColor(context, R.attr.textPrimaryColor));
                editText.setHintTextColor(AppUtils.resolveThemeColor(context, R.attr.textHintColor));

                // Writes 0 into TextView's private cursor drawable field by reflection; on
                // platform versions where the field is missing or not writable, the exception is
                // printed and styling continues.
                try { // Update cursor color
                    Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
                    mCursorDrawableRes.setAccessible(true);
                    mCursorDrawableRes.set(editText, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            ImageView icon = (ImageView) mSearchView.findViewById(R.id.search_mag_icon);
            if (icon != null) {
                ImageViewCompat.setImageTintList(icon, ColorStateList.valueOf(AppUtils.resolveThemeColor(context, R.attr.textHintColor)));
            }
            icon = (ImageView) mSearchView.findViewById(R.id.search_close_btn);
            if (icon != null) {
                ImageViewCompat.setImageTintList(icon, ColorStateList.valueOf(AppUtils.resolveThemeColor(context, R.attr.textPrimaryColor)));
            }
        } catch (Exception ignored) { }

        // Filtering runs only when the query is submitted, not while typing. Returning false from
        // both methods leaves SearchView's default handling in place.
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String search) {
                presenter.filterBots(search);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                return false;
            }
        });

        // The fragment is passed twice, once as itself and once as the ActiveBotsView, alongside
        // the context and host activity.
        this.presenter = new ActiveBotsPresenter(RankingUserProfitBotsRDFragment.this, context, activity, this);
        this.presenter.start();

        this.userVisible = false;
    }

    /**
     * Registers the fragment for options-menu callbacks; no menu handling appears in this class.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * The flag passed here is the fragment's hidden state as given by the platform. When it is
     * false, the presenter's swipe-refresh hook runs again.
     */
    @Override
    public void onHiddenChanged(boolean isVisibleToUser) {
        super.onHiddenChanged(isVisibleToUser);
        this.userVisible = isVisibleToUser;
        if (!this.userVisible) {
            if (presenter != null) {
                presenter.onSwipeRefresh();
            }
        }
    }

    /**
     * Pausing calls the presenter's onDestroy hook. onResume calls onSwipeRefresh, so each resume
     * triggers a new refresh.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (this.presenter != null) {
            this.presenter.onDestroy();
        }
    }

    /**
     * Calls the presenter's onResume hook, then unbinds the views. After unbind the bound fields
     * are cleared, and the null checks in the show and hide methods depend on that.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.presenter != null) {
            this.presenter.onResume();
        }
        if (this.unbinder != null) {
            this.unbinder.unbind();
        }
    }

    /**
     * Hides the search bar; showAlternateView is its counterpart and makes it visible.
     */
    @Override
    public void showDefaultView() {
        mSearchContainer.setVisibility(View.GONE);
    }

    @Override
    public void showAlternateView() {
        mSearchContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the loading overlay and restarts the animated GIF in it through Glide each time the
     * method is called.
     */
    @Override
    public void showLoading() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
            Glide.with(context)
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
    public void hideEmptyView() {
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    /**
     * The text is set only when both the container and its label are still bound.
     */
    @Override
    public void showEmptyMessage(String emptyMessage) {
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.VISIBLE);
            if (mEmptyText != null) {
                mEmptyText.setText(emptyMessage);
            }
        }
    }

    @Override
    public void hideErrorView() {
        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }
    }

    /**
     * Always shows the same generic data-error text; the caller cannot supply a message.
     */
    @Override
    public void showErrorView() {
        if (mErrorView != null) {
            mErrorText.setText(context.getString(R.string.generic_data_error));
            mErrorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the aggregate detail panel that showBotDetail opened.
     */
    @Override
    public void refresh() {
        mBotAggregateView.setVisibility(View.GONE);
    }

    /**
     * Parses the sheet's mode string and rebuilds the aggregate panel. It adds one cycle view per
     * '#' segment and one operation row per ';' entry. Each row's text is bolded in parts, and the
     * cycle header shows the running balance of buys and sells.
     */
    @Override
    public void showBotDetail(TradeSheet tradeSheet) {
        mBotAggregateView.setVisibility(View.VISIBLE);
        mAggregateContainerView.removeAllViews();
        // Cycles are separated by '#', operations by ';' and operation fields by '/'
        String ops = tradeSheet.getMode();
        // The panel is shown and cleared before this check, so a null mode leaves it visible with
        // no cycles and with the count and total texts from the previous call.
        if (ops == null) {
            return;
        }

        String atLabel = context.getString(R.string.at).toUpperCase();
        // Cycle counter across the whole sheet; it is pre-incremented when each cycle header is
        // written, so the headers read 1, 2, 3 and so on.
        int c = 0;
        String market = tradeSheet.getSymbol();
        // String.split drops trailing empty strings but always returns at least one element. For
        // example, "B/0.5/2;S/0.6/2#B/1/1" yields two cycles, and the header below then reads "(2
        // cycles)", using the plural string for any count other than 1.
        String[] cycles = ops.split("#");
        int clen = cycles.length;
        double profitLoss = tradeSheet.getProfitLoss();
        AppUtils.isFuturesMarket(tradeSheet.getExchange());
        // The total shown comes straight from the sheet's profit/loss, not from summing the cycle
        // balances computed below.
        String totalProfitFormatted = AppUtils.formatDefault(profitLoss);
        String totalProfitText = String.format("%s: %s", context.getString(R.string.total_balance), totalProfitFormatted);
        mAggregateTotalProfit.setText(totalProfitText);

        String cyclesText;
        if (clen == 1) {
            cyclesText = "(" + clen + " " + context.getString(R.string.cycle) + ")";
        } else {
            cyclesText = "(" + clen + " " + context.getString(R.string.cycles) + ")";
        }
        mAggregateCount.setText(cyclesText);

        for (String cycle : cycles) {
            // The operation index restarts at 1 in each cycle, so rows read OP1., OP2. and so on
            // inside every cycle.
            int index = 1;
            double cycleProfit = 0;
            View cycleView = activity.getLayoutInflater().inflate(R.layout.trading_bot_aggregate_ops_cycle_rd_view, null, false);
            TextView cycleText = (TextView) cycleView.findViewById(R.id.cycleIndex);
            LinearLayout cycleContainer = (LinearLayout) cycleView.findViewById(R.id.cycleContainer);

            String[] operations = cycle.split(";");

            for (String op : operations) {
                View opView = activity.getLayoutInflater().inflate(R.layout.trading_bot_aggregate_op_rd_view, null, false);
                String status = "";
                String msg = "";
                // Each operation needs at least three '/' fields: a type code, then a price and a
                // quantity that Double.valueOf can parse. Otherwise parsing throws.
                String[] opObj = op.split("/");
                String opName = opObj[0];
                double price = Double.valueOf(opObj[1]);
                double quantity = Double.valueOf(opObj[2]);
                // For spot sheets, the amount is price times quantity in the sheet's symbol. For
                // example, price 0.5 and quantity 2 give 1.0.
                double btcQty = price * quantity;
                String currency = market;
                // For the FUT_COIN_M exchange, the amount is converted with the sheet's last price
                // and labelled with getMarket() instead of the symbol. For example, quantity 10,
                // last price 50 and price 25 give 10 * 50 / 25 = 20. A price of 0 gives 0 rather
                // than an infinite or NaN amount.
                if (tradeSheet.getExchange().equalsIgnoreCase("FUT_COIN_M")) {
                    if (price > 0) {
                        btcQty = quantity * tradeSheet.getLastPrice() / price;
                    } else {
                        btcQty = 0;
                    }
                    currency = tradeSheet.getMarket();
                }

                ViewGroup opTypeContainer = (ViewGroup) opView.findViewById(R.id.opTypeView);
                TextView opIndex = (TextView) opView.findViewById(R.id.opIndex);
                TextView opType = (TextView) opView.findViewById(R.id.opType);
                TextView opInfo = (TextView) opView.findViewById(R.id.opDescription);
                // The row text is built here and bold spans are added over it; it is replaced
                // wholesale below if the operation was discarded.
                final SpannableStringBuilder sbConfig = new SpannableStringBuilder("");

                String priceFormatted = AppUtils.formatDefault(price);
                String quantityFormatted = AppUtils.formatPrice(quantity, price, false, 8);
                String btcQtyFormatted = AppUtils.formatDefault(btcQty);
                // Buy-type codes (B, BS, TB) subtract the amount from the cycle balance, show a
                // leading '-' and use the positive button style. Sell-type codes (S, SL, TS) add
                // the amount and use the negative style. Each code gets its own title in the type
                // badge, but the verb in the text is always the plain buy or sell title.
                switch (opName) {
                    case "B":
                        opName = context.getString(R.string.trading_bot_buy_title);
                        status = context.getString(R.string.trading_bot_buy_title);
                        msg = status + " " + quantityFormatted + " " + atLabel + " " + priceFormatted + " = -" + btcQtyFormatted + " " + currency;
                        cycleProfit -= btcQty;
                        sbConfig.append(msg);

                        // Span offsets are the lengths of the text before each value, so they stay
                        // correct whatever the localized strings are. With status "Buy", quantity
                        // "2", label "AT" and price "0.5", the quantity span is 4 to 5 and the
                        // price span is 9 to 12.
                        int st = new String(status + " ").length();
                        int end = st + quantityFormatted.length();
                        sbConfig.setSpan(new StyleSpan(Typeface.BOLD), st, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        st = new String(status + " " + quantityFormatted + " " + atLabel + " ").length();
                        end = st + priceFormatted.length();
                        sbConfig.setSpan(new StyleSpan(Typeface.BOLD), st, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        // The third span starts right after " = " and is one character longer than
                        // the amount, so it covers the '-' sign too. Continuing the example, "Buy
                        // 2 AT 0.5 = -1" gives a span from 15 to 17.
                        st = new String(status + " " + quantityFormatted + " " + atLabel + " " + priceFormatted + " = ").length();
                        end = st + btcQtyFormatted.length() + 1; // +1 porque queremos copiar el signo -
                        sbConfig.setSpan(new StyleSpan(Typeface.BOLD), st, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        opType.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_positive_button));
                        break;
                    case "BS":
                        opName = context.getString(R.string.trading_bot_buystop_title);
                        status = context.getString(R.string.trading_bot_buy_title);
                        msg = status + " " + quantityFormatted + " " + atLabel + " " + priceFormatted + " = -" + btcQtyFormatted + " " + currency;
                        cycleProfit -= btcQty;
                        sbConfig.append(msg);

                        // st and end were declared in case "B", and Java keeps them in scope for
                        // the later cases of the same switch, so each case reassigns them before
                        // use.
                        st = new String(status + " ").length();
                        end = st + quantityFormatted.length();
                        sbConfig.setSpan(new StyleSpan(Typeface.BOLD), st, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        st = new String(status + " " + quantityFormatted + " " + atLabel + " ").length();
                        end = st + priceFormatted.length();
                        sbConfig.setSpan(new StyleSpan(Typeface.BOLD), st, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        st = new String(status + " " + quantityFormatted + " " + atLabel + " " + priceFormatted + " = ").length();
                        end = st + btcQtyFormatted.length() + 1; // +1 porque queremos copiar el signo -
                        sbConfig.setSpan(new StyleSpan(Typeface.BOLD), st, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        opType.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_positive_button));
                        break;
                    case "S":
                        opName = context.getString(R.string.trading_bot_sell_title);
                        status = context.getString(R.string.trading_bot_sell_title);
                        msg = status + " " + quantityFormatted + " " + atLabel + " " + priceFormatted + " = " + btcQtyFormatted + " " + currency;
                        cycleProfit += btcQty;
                        sbConfig.append(msg);

                        st = new String(status + " ").length();
                        end = st + quantityFormatted.length();
                        sbConfig.setSpan(new StyleSpan(Typeface.BOLD), st, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        st = new String(status + " " + quantityFormatted + " " + atLabel + " ").length();
                        end = st + priceFormatted.length();
                        sbConfig.setSpan(new StyleSpan(Typeface.BOLD), st, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        // Sell rows have no sign character, so the span ends exactly at the end of
                        // the amount, without the +1 used for buys.
                        st = new String(status + " " + quantityFormatted + " " + atLabel + " " + priceFormatted + " = ").length();
                        end = st + btcQtyFormatted.length();
                        sbConfig.setSpan(new StyleSpan(Typeface.BOLD), st, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        opType.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_negative_button));
                        break;
                    case "SL":
                        opName = context.getString(R.string.trading_bot_stoploss_title);
                        status = context.getString(R.string.trading_bot_sell_title);
                        msg = status + " " + quantityFormatted + " " + atLabel + " " + priceFormatted + " = " + btcQtyFormatted + " " + currency;
                        cycleProfit += btcQty;
                        sbConfig.append(msg);

                        st = new String(status + " ").length();
                        end = st + quantityFormatted.length();
                        sbConfig.setSpan(new StyleSpan(Typeface.BOLD), st, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        st = new String(status + " " + quantityFormatted + " " + atLabel + " ").length();
                        end = st + priceFormatted.length();
                        sbConfig.setSpan(new StyleSpan(Typeface.BOLD), st, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        st = new String(status + " " + quantityFormatted + " " + atLabel + " " + priceFormatted + " = ").length();
                        end = st + btcQtyFormatted.length();
                        sbConfig.setSpan(new StyleSpan(Typeface.BOLD), st, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        opType.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_negative_button));
                        break;
                    case "TB":
                        opName = context.getString(R.string.trading_bot_trailing_buy_title);
                        status = context.getString(R.string.trading_bot_buy_title);
                        msg = status + " " + quantityFormatted + " " + atLabel + " " + priceFormatted + " = -" + btcQtyFormatted + " " + currency;
                        cycleProfit -= btcQty;
                        sbConfig.append(msg);

                        st = new String(status + " ").length();
                        end = st + quantityFormatted.length();
                        sbConfig.setSpan(new StyleSpan(Typeface.BOLD), st, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        st = new String(status + " " + quantityFormatted + " " + atLabel + " ").length();
                        end = st + priceFormatted.length();
                        sbConfig.setSpan(new StyleSpan(Typeface.BOLD), st, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        st = new String(status + " " + quantityFormatted + " " + atLabel + " " + priceFormatted + " = ").length();
                        end = st + btcQtyFormatted.length() + 1; // +1 porque queremos copiar el signo -
                        sbConfig.setSpan(new StyleSpan(Typeface.BOLD), st, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        opType.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_positive_button));
                        break;
                    case "TS":
                        opName = context.getString(R.string.trading_bot_trailing_sell_title);
                        status = context.getString(R.string.trading_bot_sell_title);
                        msg = status + " " + quantityFormatted + " " + atLabel + " " + priceFormatted + " = " + btcQtyFormatted + " " + currency;
                        cycleProfit += btcQty;
                        sbConfig.append(msg);

                        st = new String(status + " ").length();
                        end = st + quantityFormatted.length();
                        sbConfig.setSpan(new StyleSpan(Typeface.BOLD), st, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        st = new String(status + " " + quantityFormatted + " " + atLabel + " ").length();
                        end = st + priceFormatted.length();
                        sbConfig.setSpan(new StyleSpan(Typeface.BOLD), st, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        st = new String(status + " " + quantityFormatted + " " + atLabel + " " + priceFormatted + " = ").length();
                        end = st + btcQtyFormatted.length();
                        sbConfig.setSpan(new StyleSpan(Typeface.BOLD), st, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        opType.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_negative_button));
                        break;
                    // Unknown codes leave the text empty and the badge style untouched, and they
                    // do not change the cycle balance. They still get an OP index and a row.
                    default:
                        opName = "";
                        break;
                }

                // An operation with zero price and zero quantity contributed 0 to the balance
                // above. Its text is replaced by the discarded status, coloured with the theme's
                // negative red over the whole string.
                if (price == 0 && quantity == 0) {
                    sbConfig.clear();
                    sbConfig.append(context.getString(R.string.trading_bot_status_discarded));
                    int end = context.getString(R.string.trading_bot_status_discarded).length();
                    sbConfig.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(context, R.attr.negativeRed)), 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                opIndex.setText("OP" + index + ".");
                opType.setText(opName);
                opInfo.setText(sbConfig);
                cycleContainer.addView(opView);
                index++;
            }

            // For example, one cycle with buy 0.5 × 2 (−1.0) and sell 0.6 × 2 (+1.2) gets a header
            // like "Cycle 1 - Balance: 0.2", with the number as formatted by
            // AppUtils.formatDefault.
            String cycleProfitFormatted = AppUtils.formatDefault(cycleProfit);
            String message = context.getString(R.string.cycle) + " " + (++c) + " - " +
                    context.getString(R.string.balance) + ": " +
                    cycleProfitFormatted;
            cycleText.setText(message);
            mAggregateContainerView.addView(cycleView);
        }
    }
}

/*
 * Shows a searchable, pull-to-refresh list of top-profit trading bots, with empty, error and
 * loading states and a panel that breaks one bot's operation history into cycles. The fragment is
 * the passive view of a TopProfitBotsPresenter. The presenter is created in onActivityCreated,
 * after onCreateView has bound the views, and pushes lists and states in through the
 * TopProfitBotsView methods. User actions (swipe, search submit, row taps, the two buttons) are
 * forwarded back to it. Lifecycle callbacks drive the presenter: startSync at creation, refresh on
 * resume, release on pause and stopSync on destroy. showBotAggregate parses the bot's mode string
 * itself and computes each cycle's profit.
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
import app.gridbot.listener.TopProfitBotsView;
import app.bots.presenter.TopProfitBotsPresenter;
import app.trading.bot.adapter.TopProfitBotsAdapter;
import app.quote.model.TradeSheet;
import app.ui.base.ViewFragment;
import app.chart.style.DialogHelper;
import app.chart.style.AppUtils;

import com.zalvelio.forbittrex.modules.main.presentation.ui.activity.MainRDActivity;
import com.profittrading.forbinanceus.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Implements TopProfitBotsView so the presenter can call the show/hide methods below. Most of them
 * return without effect when their bound view is null, which is the case before onCreateView binds
 * the views.
 */
public class TradingBotTopProfitRDFragment extends ViewFragment implements TopProfitBotsView {
    /**
     * Set in onActivityCreated by casting the host activity; showBotAggregate uses its layout
     * inflater.
     */
    private MainRDActivity mainActivity;
    private Unbinder unbinder;
    /**
     * ButterKnife fills these fields by id from the inflated root, which is why they are not
     * private; they stay null until onCreateView runs.
     */
    @BindView(R.id.trading_bot_rc)
    RecyclerView mTradingRecyclerView;
    @BindView(R.id.botAggregateView)
    ViewGroup mBotAggregateView;
    @BindView(R.id.aggregateContainer)
    LinearLayout mAggregateContainerView;
    @BindView(R.id.aggregateCount)
    TextView mAggregateCount;
    @BindView(R.id.total_profit)
    TextView mAggregateTotalProfit;
    @BindView(R.id.empty_view)
    ViewGroup mEmptyView;
    @BindView(R.id.empty_text)
    TextView mEmptyText;
    @BindView(R.id.error_view)
    ViewGroup mErrorView;
    @BindView(R.id.error_text)
    TextView mErrorText;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.search_container)
    ViewGroup mSearchContainer;
    @BindView(R.id.search_view)
    SearchView mSearchView;
    @BindView(R.id.loading_view)
    View mLoadingView;
    @BindView(R.id.loading_image)
    ImageView mLoadingImage;

    /**
     * Null until onActivityCreated, so the lifecycle callbacks check it, while the listeners and
     * click handlers call it directly.
     */
    private TopProfitBotsPresenter presenter;
    /**
     * Created by the first showBots call that finds the recycler bound; showBotList and updateBot
     * do nothing until then.
     */
    private TopProfitBotsAdapter tradingAdapter;

    /**
     * Written in onHiddenChanged and reset to false at the end of onActivityCreated.
     */
    private boolean visibleToUser;

    @Override
    public void onHiddenChanged(boolean isVisibleToUser) {
        super.onHiddenChanged(isVisibleToUser);
        visibleToUser = isVisibleToUser;
        // Fragment.onHiddenChanged passes true when the fragment becomes hidden, so this branch
        // schedules the delayed reload when the fragment is shown again, provided the presenter
        // exists.
        if (!isVisibleToUser && presenter != null) {
            presenter.reloadDelayed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume asks the presenter to refresh; onPause releases it, so the two calls
        // bracket each foreground period.
        if (presenter != null) {
            presenter.refresh();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class's createView builds the root from the given layout id.
        View root = createView(inflater, container, savedInstanceState, R.layout.fragment_trading_bot_top_profit_rd);

        // Binding has to happen here, before onActivityCreated configures the bound views; the
        // unbinder is kept for onDestroy.
        unbinder = ButterKnife.bind(this, root);

        return root;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Sets up the views and creates the presenter last. The refresh and search listeners reach the
     * presenter only on later user actions, by which time it exists. The cast throws
     * ClassCastException if getActivity() returns anything but a MainRDActivity.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mainActivity = (MainRDActivity) getActivity();

        // Called before the string resources below are read.
        AppUtils.applyLocale(mainActivity.getBaseContext());

        // The same primary color is passed three times, so the spinner keeps one color as it
        // cycles.
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(context, R.color.colorPrimary), ContextCompat.getColor(context, R.color.colorPrimary), ContextCompat.getColor(context, R.color.colorPrimary));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is dismissed at once; the swipe only serves as a trigger for
                // presenter.reload().
                mSwipeRefreshLayout.setRefreshing(false);
                presenter.reload();
            }
        });

        // Expanded (not iconified) but unfocused, so the field is shown without taking focus when
        // the fragment opens.
        mSearchView.setFocusable(false);
        mSearchView.setIconified(false);
        mSearchView.setQueryHint(context.getString(R.string.search));
        // Plain text input that capitalizes every character as it is typed.
        mSearchView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        mSearchView.clearFocus();

        // Any exception while styling the SearchView's internal views is swallowed, so theming
        // failures never stop the listener and presenter setup below.
        try {
            // search_src_text, search_mag_icon and search_close_btn are the ids of the appcompat
            // SearchView's own child views; each lookup is null-checked.
            EditText edtSearch = mSearchView.findViewById(R.id.search_src_text);
            if (edtSearch != null) {
                edtSearch.setTextColor(AppUtils.resolveThemeColor(context, R.attr.textPrimaryColor));
                edtSearch.setHintTextColor(AppUtils.resolveThemeColor(context, R.attr.textHintColor));
                // Clear the cursor drawable resource through reflection
                try {
                    // If the field is absent on the running platform, getDeclaredField throws and
                    // only the stack trace is printed; the text colors set above stay in place.
                    Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
                    f.setAccessible(true);
                    f.set(edtSearch, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            ImageView searchIcon = mSearchView.findViewById(R.id.search_mag_icon);
            if (searchIcon != null) {
                ImageViewCompat.setImageTintList(searchIcon, ColorStateList.valueOf(AppUtils.resolveThemeColor(context, R.attr.textHintColor)));
            }

            ImageView closeButton = mSearchView.findViewById(R.id.search_close_btn);
            if (closeButton != null) {
                ImageViewCompat.setImageTintList(closeButton, ColorStateList.valueOf(AppUtils.resolveThemeColor(context, R.attr.textPrimaryColor)));
            }
        } catch (Exception ignored) {
        }

        // Filtering runs only on submit, and typing triggers nothing. Returning false from both
        // callbacks leaves SearchView to its default handling.
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                presenter.filterBots(s);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                return false;
            }
        });

        // Created last so that every view it may touch is already configured; startSync is
        // balanced by stopSync in onDestroy.
        presenter = new TopProfitBotsPresenter(this, context, mainActivity, this);
        presenter.startSync();

        visibleToUser = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // stopSync pairs with startSync from onActivityCreated. Unbinding afterwards clears the
        // bound views, so any later view calls hit their null checks.
        if (presenter != null) {
            presenter.stopSync();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // release pairs with the refresh in onResume.
        if (presenter != null) {
            presenter.release();
        }
    }

    @Override
    public void showBots(ArrayList<TradeSheet> tradeSheets, boolean isPaperTrade, boolean showExchange) {
        // Nothing happens if the views are not bound.
        if (mTradingRecyclerView != null) {
            // The first call creates the adapter and wires the recycler, and it is the only call
            // that reads isPaperTrade and showExchange. Later calls only replace the items.
            if (tradingAdapter == null) {
                tradingAdapter = new TopProfitBotsAdapter(getActivity(), tradeSheets, isPaperTrade, showExchange);
                // Each row action is forwarded to the presenter: a row tap to openBotStats, a copy
                // tap to onCopyClick and an info tap to showBotDetail.
                tradingAdapter.setListener(new TopProfitBotsAdapter.TopProfitListener() {
                    @Override
                    public void onItemClick(TradeSheet t) {
                        presenter.openBotStats(t);
                    }

                    @Override
                    public void onCopyClick(TradeSheet t) {
                        presenter.onCopyClick(t);
                    }

                    @Override
                    public void onAggregateInfoClick(TradeSheet t) {
                        presenter.showBotDetail(t);
                    }
                });
                // Fixed size tells the RecyclerView that changes to its items do not alter its own
                // dimensions.
                mTradingRecyclerView.setHasFixedSize(true);
                mTradingRecyclerView.setAdapter(tradingAdapter);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(),
                        LinearLayoutManager.VERTICAL, false);
                mTradingRecyclerView.setLayoutManager(mLayoutManager);
            } else {
                tradingAdapter.setItems(tradeSheets);
            }
        }
    }

    @Override
    public void updateBot(TradeSheet sheet) {
        if (tradingAdapter != null) {
            // The given sheet is removed from the adapter's list rather than updated in place.
            tradingAdapter.removeItem(sheet);
        }
    }

    @Override
    public void showBotList(ArrayList<TradeSheet> tradeSheets) {
        // Has no effect before showBots has created the adapter.
        if (tradingAdapter != null) {
            tradingAdapter.setItems(tradeSheets);
        }
    }

    @Override
    public void showMessage(String test) {
        // Shows the empty view with the given text; it stays visible until hideEmptyView is
        // called.
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.VISIBLE);
            if (mEmptyText != null) {
                mEmptyText.setText(test);
            }
        }
    }

    @Override
    public void hideEmptyView() {
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showDataError() {
        if (mErrorView != null) {
            // The text is always the generic data-error string, whatever caused the call.
            mErrorText.setText(context.getString(R.string.generic_data_error));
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
    public void showLoading() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
            // Each call starts Glide loading the animated GIF resource into the loading image
            // again.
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
    public void showMaxBotsReached() {
        // This and the following dialog methods show a cancelable DialogHelper dialog and differ
        // only in their title and message resources.
        DialogHelper.showCancelableDialog(context, context.getString(R.string.info), context.getString(R.string.max_bots_reached_error_text), false);
    }

    @Override
    public void showSearchContainer() {
        // Requires the views to be bound; unlike most view methods here, these two have no null
        // check.
        mSearchContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideSearchContainer() {
        mSearchContainer.setVisibility(View.GONE);
    }

    @Override
    public void showNotAvailable() {
        DialogHelper.showCancelableDialog(context, context.getString(R.string.attention), context.getString(R.string.copy_not_available_for_user_message), false);
    }

    @Override
    public void showNotPurchasedDialog() {
        DialogHelper.showCancelableDialog(context, context.getString(R.string.attention), context.getString(R.string.copy_not_enabled_message), false);
    }

    @Override
    public void showUserNotLoggedError() {
        // The accept callback is empty, so accepting does nothing beyond DialogHelper's own
        // handling.
        DialogHelper.showAcceptOnlyDialog(context, context.getString(R.string.attention), context.getString(R.string.copy_not_enabled_message), new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {

            }
        });
    }

    @Override
    public void showExchangeRequired(String market) {
        // A non-empty market name fills the format argument of the exchange-specific message; a
        // null or empty market falls back to the generic message.
        if (market != null && !market.isEmpty()) {
            DialogHelper.showCancelableDialog(context, context.getString(R.string.info), String.format(context.getString(R.string.copy_bot_market_not_available_exchange_text), market), false);
        } else {
            DialogHelper.showCancelableDialog(context, context.getString(R.string.info), context.getString(R.string.copy_bot_market_not_available_text), false);
        }
    }

    @OnClick(R.id.showSearchViewButton)
    public void onShowSearchViewButtonClicked() {
        // Asks the presenter to toggle, then gives the search field touch focus so typing can
        // start.
        presenter.toggleLoading();
        mSearchView.requestFocusFromTouch();
    }

    @OnClick(R.id.closeAggregateButton)
    public void onCloseAggregateButtonClicked() {
        // Closing the panel is routed through the presenter rather than being hidden directly
        // here.
        presenter.hideList();
    }

    @Override
    public void showBotAggregate(TradeSheet t) {
        // The panel is shown and its previous cycle views are removed before parsing. A null mode
        // therefore leaves the panel empty, with the old count and total texts.
        mBotAggregateView.setVisibility(View.VISIBLE);
        mAggregateContainerView.removeAllViews();

        // Cycles are separated by '#', operations by ';' and operation fields by '/'
        String aggregate = t.getMode();
        if (aggregate != null) {

            String market = t.getSymbol();
            // For example, the mode "B/100/2;S/110/2#B/50/1" gives two cycles: the first holds a
            // buy and a sell, the second a single buy.
            String[] cycles = aggregate.split("#");
            int totalCycles = cycles.length;
            // The header total comes from the sheet's profit/loss, not from adding up the cycle
            // profits computed below.
            double totalProfit = t.getProfitLoss();
            AppUtils.isFuturesMarket(t.getExchange());

            String totalProfitText = AppUtils.formatDefault(totalProfit);

            mAggregateTotalProfit.setText("Total Profit: " + totalProfitText);
            String tCycles = "";
            // Singular only for exactly one cycle: 1 gives "(1 cycle)", 2 gives "(2 cycles)".
            if (totalCycles == 1) {
                tCycles = "(" + totalCycles + " cycle)";
            } else {
                tCycles = "(" + totalCycles + " cycles)";
            }
            mAggregateCount.setText(tCycles);
            int index = 1;
            for (String c : cycles) {
                // Inflated without a parent, so no layout params from a parent are applied; the
                // view is attached with addView at the end of the cycle.
                View cycleView = mainActivity.getLayoutInflater().inflate(R.layout.trading_bot_aggregate_ops_cycle_rd_view, null, false);

                TextView cycleIndex = cycleView.findViewById(R.id.cycleIndex);
                LinearLayout cycleContainer = cycleView.findViewById(R.id.cycleContainer);

                // Running net for this cycle: buy-side operations subtract their quote amount and
                // sell-side ones add it.
                double cycleProfit = 0.0;
                int opIndex = 1;
                for (String op : c.split(";")) {
                    View opView = mainActivity.getLayoutInflater().inflate(R.layout.trading_bot_aggregate_op_rd_view, null, false);
                    // Each operation needs at least three fields, the second and third numeric.
                    // Otherwise indexing or Double.valueOf throws, and the panel keeps only the
                    // views already added.
                    String[] parts = op.split("/");
                    String tag = parts[0];

                    double price = Double.valueOf(parts[1]);
                    double amount = Double.valueOf(parts[2]);

                    // The operation's quote value: price 100 and amount 2 give 200.
                    double quoteAmount = price * amount;

                    // The suffix shown after the quote amount; it defaults to the symbol.
                    String quoteAsset = market;

                    // For exchange "FUT_COIN_M" the value becomes amount times the sheet's last
                    // price divided by the op price. For example, amount 10, last price 5 and
                    // price 20 give 2.5. The suffix switches to the sheet's market, and a
                    // non-positive price yields 0 instead of dividing.
                    if (t.getExchange().equalsIgnoreCase("FUT_COIN_M")) {
                        if (price > 0) {
                            quoteAmount = (amount * t.getLastPrice()) / price;
                        } else {
                            quoteAmount = 0;
                        }
                        quoteAsset = t.getMarket();
                    }

                    ViewGroup opTypeView = opView.findViewById(R.id.opTypeView);
                    TextView opIndexText = opView.findViewById(R.id.opIndex);
                    TextView opTypeText = opView.findViewById(R.id.opType);
                    TextView opDescription = opView.findViewById(R.id.opDescription);
                    SpannableStringBuilder sb = new SpannableStringBuilder("");

                    String opTypeString = "";
                    String priceText = AppUtils.formatDefault(price);
                    // The amount goes through formatPrice with the price and 8 as extra arguments,
                    // while price and quote amount use formatDefault.
                    String amountText = AppUtils.formatPrice(amount, price, false, 8);
                    String qoteAmountText = AppUtils.formatDefault(quoteAmount);

                    // B, TB and BS are buy-side: the description puts a minus before the quote
                    // amount, cycleProfit decreases and the badge gets the positive background. S,
                    // TS and SL mirror this on the sell side. The badge names the specific kind,
                    // while the description always uses the plain buy or sell title. Any other tag
                    // leaves badge and description empty and the profit unchanged.
                    switch (tag) {
                        case "B":
                            opTypeString = context.getString(R.string.trading_bot_buy_title);
                            String opString = context.getString(R.string.trading_bot_buy_title);

                            sb.append(opString + " " + amountText + " AT " + priceText + " = -" + qoteAmountText + " " + quoteAsset);
                            cycleProfit -= quoteAmount;
                            // Span offsets are the lengths of the text before each part. With a
                            // 3-character title and amount text "2.5", the bold amount runs from 4
                            // to 7.
                            int quantityIndexStart = new String(opString + " ").length();
                            int quantityIndexEnd = quantityIndexStart + amountText.length();
                            sb.setSpan(
                                    new StyleSpan(Typeface.BOLD),
                                    quantityIndexStart,
                                    quantityIndexEnd,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            int priceIndexStart = new String(opString + " " + amountText + " AT ").length();
                            int priceIndexEnd = priceIndexStart + priceText.length();
                            sb.setSpan(
                                    new StyleSpan(Typeface.BOLD),
                                    priceIndexStart,
                                    priceIndexEnd,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


                            int marketIndexStart = new String(opString + " " + amountText + " AT " + priceText + " = ").length();
                            // The start points at the '-' sign, so one extra character keeps the
                            // whole signed number bold: for quote text "200" the bold run "-200"
                            // has length 4.
                            int marketIndexEnd = marketIndexStart + qoteAmountText.length() + 1;
                            sb.setSpan(
                                    new StyleSpan(Typeface.BOLD),
                                    marketIndexStart,
                                    marketIndexEnd,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            opTypeText.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_positive_button));
                            break;
                        case "S":
                            opTypeString = context.getString(R.string.trading_bot_sell_title);

                            opString = context.getString(R.string.trading_bot_sell_title);

                            sb.append(opString + " " + amountText + " AT " + priceText + " = " + qoteAmountText + " " + quoteAsset);
                            cycleProfit += quoteAmount;

                            quantityIndexStart = new String(opString + " ").length();
                            quantityIndexEnd = quantityIndexStart + amountText.length();
                            sb.setSpan(
                                    new StyleSpan(Typeface.BOLD),
                                    quantityIndexStart,
                                    quantityIndexEnd,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            priceIndexStart = new String(opString + " " + amountText + " AT ").length();
                            priceIndexEnd = priceIndexStart + priceText.length();
                            sb.setSpan(
                                    new StyleSpan(Typeface.BOLD),
                                    priceIndexStart,
                                    priceIndexEnd,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


                            marketIndexStart = new String(opString + " " + amountText + " AT " + priceText + " = ").length();
                            // There is no sign on the sell side, so the bold run is exactly the
                            // quote amount text.
                            marketIndexEnd = marketIndexStart + qoteAmountText.length();
                            sb.setSpan(
                                    new StyleSpan(Typeface.BOLD),
                                    marketIndexStart,
                                    marketIndexEnd,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            opTypeText.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_negative_button));
                            break;
                        // Trailing buy: same text, profit effect and background as B; only the
                        // badge title differs.
                        case "TB":
                            opTypeString = context.getString(R.string.trading_bot_trailing_buy_title);
                            opString = context.getString(R.string.trading_bot_buy_title);

                            sb.append(opString + " " + amountText + " AT " + priceText + " = -" + qoteAmountText + " " + quoteAsset);
                            cycleProfit -= quoteAmount;
                            quantityIndexStart = new String(opString + " ").length();
                            quantityIndexEnd = quantityIndexStart + amountText.length();
                            sb.setSpan(
                                    new StyleSpan(Typeface.BOLD),
                                    quantityIndexStart,
                                    quantityIndexEnd,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            priceIndexStart = new String(opString + " " + amountText + " AT ").length();
                            priceIndexEnd = priceIndexStart + priceText.length();
                            sb.setSpan(
                                    new StyleSpan(Typeface.BOLD),
                                    priceIndexStart,
                                    priceIndexEnd,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


                            marketIndexStart = new String(opString + " " + amountText + " AT " + priceText + " = ").length();
                            marketIndexEnd = marketIndexStart + qoteAmountText.length() + 1;
                            sb.setSpan(
                                    new StyleSpan(Typeface.BOLD),
                                    marketIndexStart,
                                    marketIndexEnd,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            opTypeText.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_positive_button));
                            break;
                        // Trailing sell: same as S apart from its badge title.
                        case "TS":
                            opTypeString = context.getString(R.string.trading_bot_trailing_sell_title);
                            opString = context.getString(R.string.trading_bot_sell_title);

                            sb.append(opString + " " + amountText + " AT " + priceText + " = " + qoteAmountText + " " + quoteAsset);
                            cycleProfit += quoteAmount;
                            quantityIndexStart = new String(opString + " ").length();
                            quantityIndexEnd = quantityIndexStart + amountText.length();
                            sb.setSpan(
                                    new StyleSpan(Typeface.BOLD),
                                    quantityIndexStart,
                                    quantityIndexEnd,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            priceIndexStart = new String(opString + " " + amountText + " AT ").length();
                            priceIndexEnd = priceIndexStart + priceText.length();
                            sb.setSpan(
                                    new StyleSpan(Typeface.BOLD),
                                    priceIndexStart,
                                    priceIndexEnd,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


                            marketIndexStart = new String(opString + " " + amountText + " AT " + priceText + " = ").length();
                            marketIndexEnd = marketIndexStart + qoteAmountText.length();
                            sb.setSpan(
                                    new StyleSpan(Typeface.BOLD),
                                    marketIndexStart,
                                    marketIndexEnd,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            opTypeText.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_negative_button));
                            break;
                        // Stop-loss is treated as a sale: it adds its quote amount to the cycle
                        // profit.
                        case "SL":
                            opTypeString = context.getString(R.string.trading_bot_stoploss_title);
                            opString = context.getString(R.string.trading_bot_sell_title);

                            sb.append(opString + " " + amountText + " AT " + priceText + " = " + qoteAmountText + " " + quoteAsset);
                            cycleProfit += quoteAmount;
                            quantityIndexStart = new String(opString + " ").length();
                            quantityIndexEnd = quantityIndexStart + amountText.length();
                            sb.setSpan(
                                    new StyleSpan(Typeface.BOLD),
                                    quantityIndexStart,
                                    quantityIndexEnd,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            priceIndexStart = new String(opString + " " + amountText + " AT ").length();
                            priceIndexEnd = priceIndexStart + priceText.length();
                            sb.setSpan(
                                    new StyleSpan(Typeface.BOLD),
                                    priceIndexStart,
                                    priceIndexEnd,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


                            marketIndexStart = new String(opString + " " + amountText + " AT " + priceText + " = ").length();
                            marketIndexEnd = marketIndexStart + qoteAmountText.length();
                            sb.setSpan(
                                    new StyleSpan(Typeface.BOLD),
                                    marketIndexStart,
                                    marketIndexEnd,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            opTypeText.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_negative_button));
                            break;
                        // Buy stop: treated exactly as B apart from its badge title.
                        case "BS":
                            opTypeString = context.getString(R.string.trading_bot_buystop_title);
                            opString = context.getString(R.string.trading_bot_buy_title);

                            sb.append(opString + " " + amountText + " AT " + priceText + " = -" + qoteAmountText + " " + quoteAsset);
                            cycleProfit -= quoteAmount;
                            quantityIndexStart = new String(opString + " ").length();
                            quantityIndexEnd = quantityIndexStart + amountText.length();
                            sb.setSpan(
                                    new StyleSpan(Typeface.BOLD),
                                    quantityIndexStart,
                                    quantityIndexEnd,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            priceIndexStart = new String(opString + " " + amountText + " AT ").length();
                            priceIndexEnd = priceIndexStart + priceText.length();
                            sb.setSpan(
                                    new StyleSpan(Typeface.BOLD),
                                    priceIndexStart,
                                    priceIndexEnd,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


                            marketIndexStart = new String(opString + " " + amountText + " AT " + priceText + " = ").length();
                            marketIndexEnd = marketIndexStart + qoteAmountText.length() + 1;
                            sb.setSpan(
                                    new StyleSpan(Typeface.BOLD),
                                    marketIndexStart,
                                    marketIndexEnd,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


                            opTypeText.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_positive_button));
                            break;
                    }

                    // An operation with zero price and zero amount has its description replaced by
                    // the discarded status in red. Its quote amount was 0 in both branches above,
                    // so cycleProfit is unchanged.
                    if (price == 0.0 && amount == 0.0) {
                        sb.clear();
                        sb.append(context.getString(R.string.trading_bot_status_discarded));

                        int reasonLength = context.getString(R.string.trading_bot_status_discarded).length();
                        sb.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(context, R.attr.negativeRed)), 0, reasonLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    // Numbering restarts at OP1 in every cycle.
                    opIndexText.setText("OP" + opIndex + ".");
                    opTypeText.setText(opTypeString);
                    opDescription.setText(sb);

                    cycleContainer.addView(opView);
                    opIndex++;
                }
                // In the example above the first cycle reads profit 20 (−200 + 220), formatted by
                // formatDefault.
                cycleIndex.setText("Cycle " + index + " - Profit: " + AppUtils.formatDefault(cycleProfit));
                mAggregateContainerView.addView(cycleView);
                index++;
            }
        }
    }

    @Override
    public void hideBotAggregate() {
        // Only hides the panel; its cycle views remain until the next showBotAggregate removes
        // them.
        mBotAggregateView.setVisibility(View.GONE);
    }
}

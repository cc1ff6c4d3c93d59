/*
 * Shows a list of top active trading bots, plus a detail panel that breaks a selected bot's
 * operations into cycles. TopActiveBotsPresenter does the work, and this fragment, as its
 * TopActiveBotsView, only shows what it is told to: the list, the detail panel, loading, error and
 * empty states, and dialogs. Views are bound in onCreateView, and the presenter is built and
 * started in onActivityCreated. From then on, lifecycle callbacks drive it: onResume refreshes,
 * onHiddenChanged reloads after a delay, onPause releases, and onDestroy stops syncing and
 * unbinds. Swipe-to-refresh, search submission, list row clicks and the two button handlers all
 * pass user input on to the presenter.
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

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;

import app.quote.model.TradeSheet;
import app.gridbot.listener.TopActiveBotsView;
import app.bots.presenter.TopActiveBotsPresenter;
import app.trading.bot.adapter.TopActiveBotsAdapter;
import app.ui.base.ViewFragment;
import app.chart.style.AppUtils;
import app.chart.style.DialogHelper;

import com.zalvelio.forbittrex.modules.main.presentation.ui.activity.MainRDActivity;
import com.profittrading.forbinanceus.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class TradingBotTopActiveRDFragment extends ViewFragment implements TopActiveBotsView {

    @BindView(R.id.emptyView)
    ViewGroup mEmptyView;

    @BindView(R.id.empty_text)
    TextView mEmptyText;

    @BindView(R.id.aggregateCount)
    TextView mAggregateCount;

    @BindView(R.id.aggregateTotalProfit)
    TextView mAggregateTotalProfit;

    @BindView(R.id.errorView)
    ViewGroup mErrorView;

    @BindView(R.id.error_text)
    TextView mErrorText;

    @BindView(R.id.botAggregateView)
    ViewGroup mBotAggregateView;

    /**
     * Holds one inflated cycle view per cycle of the bot shown in the detail panel;
     * showBotAggregate empties it before refilling.
     */
    @BindView(R.id.aggregateContainerView)
    LinearLayout mAggregateContainerView;

    @BindView(R.id.tradingRecyclerView)
    RecyclerView mTradingRecyclerView;

    @BindView(R.id.loadingView)
    View mLoadingView;

    /**
     * Shown and hidden only when the presenter calls showSearchContainer or hideSearchContainer.
     */
    @BindView(R.id.searchContainer)
    ViewGroup mSearchContainer;

    @BindView(R.id.searchView)
    SearchView mSearchView;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.loadingImage)
    ImageView mLoadingImage;



    /**
     * Built in onActivityCreated, so it is null before then; onResume, onHiddenChanged, onDestroy
     * and onPause check for that before using it.
     */
    private TopActiveBotsPresenter presenter;
    private Unbinder unbinder;
    /**
     * Taken from getActivity() and cast, so this fragment needs a MainRDActivity host; its layout
     * inflater builds the cycle and op rows.
     */
    private MainRDActivity mainActivity;

    /**
     * Created on the first showBots call that finds the RecyclerView bound; later list updates
     * reuse it.
     */
    private TopActiveBotsAdapter adapter;

    /**
     * Records the last value passed to onHiddenChanged. It is reset to false after the presenter starts.
     */
    private boolean userVisible = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The cast throws ClassCastException if the host activity is a different type.
        mainActivity = (MainRDActivity) getActivity();

        AppUtils.applyLocale(mainActivity.getBaseContext());

        // Passing the primary color three times makes every step of the refresh spinner's
        // animation the same color.
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(context, R.color.colorPrimary), ContextCompat.getColor(context, R.color.colorPrimary), ContextCompat.getColor(context, R.color.colorPrimary));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is dismissed at once, and the reload then runs through
                // presenter.refresh, the same call onResume makes.
                mSwipeRefreshLayout.setRefreshing(false);
                presenter.refresh();
            }
        });

        // The search view is expanded but given no focus, so the field shows without taking input
        // focus when the screen opens.
        mSearchView.setFocusable(false);
        mSearchView.setIconified(false);
        mSearchView.setQueryHint(context.getString(R.string.search));
        // Caps-characters input pushes the soft keyboard toward upper-case letters for what the
        // user types.
        mSearchView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        mSearchView.clearFocus();

        // Styling of the search view's inner parts is best effort: each part is looked up by id
        // and skipped if missing, and the outer catch drops any failure so the listeners below are
        // still attached.
        try {
            EditText searchPlate = (EditText) mSearchView.findViewById(R.id.search_src_text);
            if (searchPlate != null) {
                searchPlate.setTextColor(AppUtils.resolveThemeColor(context, R.attr.textPrimaryColor));
                searchPlate.setHintTextColor(AppUtils.resolveThemeColor(context, R.attr.textHintColor));

                try {
                    // Uses reflection to set TextView's private mCursorDrawableRes field to 0 on
                    // the search text field. If the field can't be found or set, the stack trace
                    // is printed and the icon tinting still goes ahead.
                    Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
                    f.setAccessible(true);
                    f.set(searchPlate, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            ImageView searchViewIcon = (ImageView) mSearchView.findViewById(R.id.search_mag_icon);

            if (searchViewIcon != null) {
                ColorStateList colorStateList = ColorStateList.valueOf(AppUtils.resolveThemeColor(context, R.attr.textHintColor));
                ImageViewCompat.setImageTintList(searchViewIcon, colorStateList);
            }

            ImageView closeIcon = (ImageView) mSearchView.findViewById(R.id.search_close_btn);
            if (closeIcon != null) {
                ColorStateList colorStateList = ColorStateList.valueOf(AppUtils.resolveThemeColor(context, R.attr.textPrimaryColor));
                ImageViewCompat.setImageTintList(closeIcon, colorStateList);
            }

        } catch (Exception e) { }

        // Filtering happens only on submit. Typing alone changes nothing, because
        // onQueryTextChange does no work.
        mSearchView.setOnQueryTextListener(new androidx.appcompat.widget.SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                presenter.filterBots(query);
                // Returning false leaves SearchView free to run its own default action after the
                // submit.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        // Must come after the listeners above are set. Those listeners call presenter only when
        // they fire, and by then it has been assigned.
        presenter = new TopActiveBotsPresenter(this, context, mainActivity, this);

        // userVisible is cleared right after syncing starts, whatever onHiddenChanged recorded
        // earlier.
        presenter.startSync();
        userVisible = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // createView inflates the given layout. The returned root is then bound so the @BindView
        // fields become usable.
        View rootView = createView(inflater, container, savedInstanceState, R.layout.fragment_trading_bot_top_active_rd);

        // The Unbinder is kept so onDestroy can release the bindings.
        unbinder = ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // On the first resume presenter may still be null, because it is created in
        // onActivityCreated.
        if (presenter != null)
            presenter.refresh();
    }

    /**
     * Android passes true here when the fragment becomes hidden and false when it is shown again,
     * so userVisible holds the hidden flag. The branch below therefore runs when the fragment is
     * shown.
     */
    @Override
    public void onHiddenChanged(boolean isVisibleToUser) {
        super.onHiddenChanged(isVisibleToUser);
        userVisible = isVisibleToUser;
        if (!isVisibleToUser) {
            if (presenter != null) {
                presenter.reloadDelayed();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void showSearchContainer() {
        mSearchContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideSearchContainer() {
        mSearchContainer.setVisibility(View.GONE);
    }

    /**
     * Renders the bot detail panel from bot.getMode(), a string of cycles separated by "#", ops
     * within a cycle separated by ";", and fields within an op separated by "/" as type/qty/price.
     * With "B/2/10;S/2/12#B/1/11" there are two cycles: cycle 1 has balance -20 + 24 = 4, and
     * cycle 2 has balance -11. If the mode is null, the panel is shown empty and the header texts
     * are left as they were.
     */
    @Override
    public void showBotAggregate(TradeSheet bot) {

        mBotAggregateView.setVisibility(View.VISIBLE);

        // Clearing first keeps cycles from an earlier bot or an earlier call from piling up under
        // the new ones.
        mAggregateContainerView.removeAllViews();

        String aggregateString = bot.getMode();
        if (aggregateString != null) {

            String AT = context.getString(R.string.at).toUpperCase();

            String currency = bot.getSymbol();

            // Splitting a non-empty string with no "#" gives one cycle, so the count reads "(1
            // cycle)" with the singular string; any other count uses the plural.
            String[] cycles = aggregateString.split("#");

            int cycleCount = cycles.length;
            // The total shown in the header is the bot's own profit/loss value, not the sum of the
            // cycle balances worked out below.
            double totalProfit = bot.getProfitLoss();
            AppUtils.resolveMarketType(bot.getExchange());
            String totalProfitString = AppUtils.formatDefault(totalProfit);
            mAggregateTotalProfit.setText(context.getString(R.string.total_balance) + ": " + totalProfitString);

            String countString = cycleCount == 1
                    ? "(" + cycleCount + " " + context.getString(R.string.cycle) + ")"
                    : "(" + cycleCount + " " + context.getString(R.string.cycles) + ")";
            mAggregateCount.setText(countString);

            int i = 1;

            for (String cycle : cycles) {

                // Inflating with a null parent creates a detached view, which is then added to
                // mAggregateContainerView by hand.
                View cycleView = mainActivity.getLayoutInflater().inflate(R.layout.trading_bot_aggregate_ops_cycle_rd_view, null, false);

                TextView cycleIndex = (TextView) cycleView.findViewById(R.id.cycleIndex);
                LinearLayout cycleContainer = (LinearLayout) cycleView.findViewById(R.id.cycleContainer);

                // A running balance for this cycle only: buy-side ops subtract their total and
                // sell-side ops add it.
                double balance = 0;

                String[] ops = cycle.split(";");

                int opNumber = 1;

                for (String op : ops) {

                    View opView = mainActivity.getLayoutInflater().inflate(R.layout.trading_bot_aggregate_op_rd_view, null, false);

                    // Each op needs at least three "/" fields, with numbers in the second and
                    // third. Otherwise the index access or Double.valueOf throws and the panel is
                    // not finished.
                    String[] opValues = op.split("/");

                    String typeAbbv = opValues[0];
                    double qty = Double.valueOf(opValues[1]);
                    double price = Double.valueOf(opValues[2]);
                    double total = qty * price;

                    // For FUT_COIN_M the total becomes lastPrice * price / qty instead of qty *
                    // price. For example, lastPrice 2, price 100 and qty 4 give 50, and qty 0
                    // gives 0 so there is no division by zero. From this op on, the currency label
                    // for the rest of the panel also switches from the symbol to the market.
                    if (bot.getExchange().equalsIgnoreCase("FUT_COIN_M")) {
                        total = qty > 0 ? bot.getLastPrice() * price / qty : 0;
                        currency = bot.getMarket();
                    }

                    ViewGroup opTypeContainer = (ViewGroup) opView.findViewById(R.id.opTypeView);
                    TextView opIndex = (TextView) opView.findViewById(R.id.opIndex);
                    TextView opType = (TextView) opView.findViewById(R.id.opType);
                    TextView opDescription = (TextView) opView.findViewById(R.id.opDescription);

                    // An op type not matched below leaves the type label and description empty and
                    // does not change the balance.
                    String typeString = "";
                    SpannableStringBuilder description = new SpannableStringBuilder("");

                    String qtyString = AppUtils.formatDefault(qty);
                    String priceString = AppUtils.formatPrice(price, qty, false, 8);
                    String totalString = AppUtils.formatDefault(total);

                    // B, BS and TB are described as buys with a positive-style badge; S, SL and TS
                    // are described as sells with a negative-style badge. The badge label uses the
                    // specific title, while the description always starts with the plain buy or
                    // sell title.
                    switch (typeAbbv) {
                        case "B":
                            typeString = context.getString(R.string.trading_bot_buy_title);
                            String baseTypeString = context.getString(R.string.trading_bot_buy_title);
                            description.append(baseTypeString + " " + priceString + " " + AT + " " + qtyString + " = -" + totalString + " " + currency);

                            balance -= total;

                            // Span offsets come from the lengths of the same parts used to build
                            // the text. With "Buy 10 AT 2 = -20 USDT", the price is bold over 4 to
                            // 6 and the qty over 10 to 11.
                            int fromIndex = new String(baseTypeString + " ").length();
                            int toIndex = fromIndex + priceString.length();
                            description.setSpan(new StyleSpan(Typeface.BOLD), fromIndex, toIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            fromIndex = new String(baseTypeString + " " + priceString + " " + AT + " ").length();
                            toIndex = fromIndex + qtyString.length();
                            description.setSpan(new StyleSpan(Typeface.BOLD), fromIndex, toIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            fromIndex = new String(baseTypeString + " " + priceString + " " + AT + " " + qtyString + " = ").length();
                            toIndex = fromIndex + totalString.length();
                            // Buy lines have "-" before the total, so the total starts one
                            // character later than fromIndex. The +1 stretches the span over that
                            // sign: 14 to 17 covers "-20".
                            description.setSpan(new StyleSpan(Typeface.BOLD), fromIndex, toIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


                            opType.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_positive_button));
                            break;
                        case "S":
                            typeString = context.getString(R.string.trading_bot_sell_title);
                            baseTypeString = context.getString(R.string.trading_bot_sell_title);
                            // Sell lines carry no sign, so the total span ends exactly at
                            // fromIndex plus its length, with no +1.
                            description.append(baseTypeString + " " + priceString + " " + AT + " " + qtyString + " = " + totalString + " " + currency);

                            balance += total;

                            fromIndex = new String(baseTypeString + " ").length();
                            toIndex = fromIndex + priceString.length();
                            description.setSpan(new StyleSpan(Typeface.BOLD), fromIndex, toIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            fromIndex = new String(baseTypeString + " " + priceString + " " + AT + " ").length();
                            toIndex = fromIndex + qtyString.length();
                            description.setSpan(new StyleSpan(Typeface.BOLD), fromIndex, toIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            fromIndex = new String(baseTypeString + " " + priceString + " " + AT + " " + qtyString + " = ").length();
                            toIndex = fromIndex + totalString.length();
                            description.setSpan(new StyleSpan(Typeface.BOLD), fromIndex, toIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            opType.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_negative_button));
                            break;
                        case "BS":
                            typeString = context.getString(R.string.trading_bot_buystop_title);
                            baseTypeString = context.getString(R.string.trading_bot_buy_title);
                            description.append(baseTypeString + " " + priceString + " " + AT + " " + qtyString + " = -" + totalString + " " + currency);

                            balance -= total;

                            fromIndex = new String(baseTypeString + " ").length();
                            toIndex = fromIndex + priceString.length();
                            description.setSpan(new StyleSpan(Typeface.BOLD), fromIndex, toIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            fromIndex = new String(baseTypeString + " " + priceString + " " + AT + " ").length();
                            toIndex = fromIndex + qtyString.length();
                            description.setSpan(new StyleSpan(Typeface.BOLD), fromIndex, toIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            fromIndex = new String(baseTypeString + " " + priceString + " " + AT + " " + qtyString + " = ").length();
                            toIndex = fromIndex + totalString.length();
                            description.setSpan(new StyleSpan(Typeface.BOLD), fromIndex, toIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            opType.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_positive_button));
                            break;
                        case "SL":
                            typeString = context.getString(R.string.trading_bot_stoploss_title);
                            baseTypeString = context.getString(R.string.trading_bot_sell_title);
                            description.append(baseTypeString + " " + priceString + " " + AT + " " + qtyString + " = " + totalString + " " + currency);

                            balance += total;

                            fromIndex = new String(baseTypeString + " ").length();
                            toIndex = fromIndex + priceString.length();
                            description.setSpan(new StyleSpan(Typeface.BOLD), fromIndex, toIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            fromIndex = new String(baseTypeString + " " + priceString + " " + AT + " ").length();
                            toIndex = fromIndex + qtyString.length();
                            description.setSpan(new StyleSpan(Typeface.BOLD), fromIndex, toIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            fromIndex = new String(baseTypeString + " " + priceString + " " + AT + " " + qtyString + " = ").length();
                            toIndex = fromIndex + totalString.length();
                            description.setSpan(new StyleSpan(Typeface.BOLD), fromIndex, toIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            opType.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_negative_button));
                            break;
                        case "TB":
                            typeString = context.getString(R.string.trading_bot_trailing_buy_title);
                            baseTypeString = context.getString(R.string.trading_bot_buy_title);
                            description.append(baseTypeString + " " + priceString + " " + AT + " " + qtyString + " = -" + totalString + " " + currency);

                            balance -= total;

                            fromIndex = new String(baseTypeString + " ").length();
                            toIndex = fromIndex + priceString.length();
                            description.setSpan(new StyleSpan(Typeface.BOLD), fromIndex, toIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            fromIndex = new String(baseTypeString + " " + priceString + " " + AT + " ").length();
                            toIndex = fromIndex + qtyString.length();
                            description.setSpan(new StyleSpan(Typeface.BOLD), fromIndex, toIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            fromIndex = new String(baseTypeString + " " + priceString + " " + AT + " " + qtyString + " = ").length();
                            toIndex = fromIndex + totalString.length();
                            description.setSpan(new StyleSpan(Typeface.BOLD), fromIndex, toIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            opType.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_positive_button));
                            break;
                        case "TS":
                            typeString = context.getString(R.string.trading_bot_trailing_sell_title);
                            baseTypeString = context.getString(R.string.trading_bot_sell_title);
                            description.append(baseTypeString + " " + priceString + " " + AT + " " + qtyString + " = " + totalString + " " + currency);

                            balance += total;

                            fromIndex = new String(baseTypeString + " ").length();
                            toIndex = fromIndex + priceString.length();
                            description.setSpan(new StyleSpan(Typeface.BOLD), fromIndex, toIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            fromIndex = new String(baseTypeString + " " + priceString + " " + AT + " ").length();
                            toIndex = fromIndex + qtyString.length();
                            description.setSpan(new StyleSpan(Typeface.BOLD), fromIndex, toIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            fromIndex = new String(baseTypeString + " " + priceString + " " + AT + " " + qtyString + " = ").length();
                            toIndex = fromIndex + totalString.length();
                            description.setSpan(new StyleSpan(Typeface.BOLD), fromIndex, toIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            opType.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_negative_button));
                            break;
                    }

                    // An op with zero qty and zero price replaces its description with the
                    // discarded status in red, no matter which type branch ran. Its total is 0, so
                    // the balance does not change.
                    if (qty == 0.0 && price == 0.0) {
                        description.clear();
                        description.append(context.getString(R.string.trading_bot_status_discarded));
                        description.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(context, R.attr.negativeRed)), 0, context.getString(R.string.trading_bot_status_discarded).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    // Op numbers restart at 1 in each cycle, giving labels like "OP1.", "OP2.".
                    opIndex.setText("OP" + opNumber + ".");
                    opType.setText(typeString);
                    opDescription.setText(description);

                    cycleContainer.addView(opView);
                    opNumber++;
                }

                String balanceString = AppUtils.formatDefault(balance);

                // The cycle header uses a 1-based index, for example "Cycle 2 - Balance: -11" in
                // the example above.
                cycleIndex.setText(context.getString(R.string.cycle) + " " + i + " - " + context.getString(R.string.balance) + ": " + balanceString);
                mAggregateContainerView.addView(cycleView);

                i++;
            }
        }

    }

    @Override
    public void hideBotAggregate() {
        mBotAggregateView.setVisibility(View.GONE);
    }

    @Override
    public void showMaxBotsReached() {
        // The final false argument is passed to DialogHelper the same way in every cancelable
        // dialog in this fragment.
        DialogHelper.showCancelableDialog(context, context.getString(R.string.info), context.getString(R.string.max_bots_reached_error_text), false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Syncing stops before the views are unbound.
        if (presenter != null)
            presenter.stopSync();

        if (unbinder != null)
            unbinder.unbind();
    }

    @Override
    public void showLoading() {
        // The null checks in these show/hide methods let presenter callbacks arrive safely when
        // the loading, error and empty views are not bound. Each call to showLoading starts the
        // GIF load into mLoadingImage again.
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
            Glide.with(context).asGif().load(R.raw.loading).into(mLoadingImage);
        }
    }

    @Override
    public void hideLoading() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showDataError() {
        // mErrorText is set without a check of its own, because only mErrorView is checked.
        if (mErrorView != null) {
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
    public void showMessage(String errorMessage) {
        // Any message the presenter passes in goes into the empty view, which is shown even when
        // mEmptyText is not bound.
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.VISIBLE);
            if (mEmptyText != null) {
                mEmptyText.setText(errorMessage);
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
    public void showUserNotLoggedError() {
        // The accept button's callback does no work of its own, so the dialog only informs the
        // user.
        DialogHelper.showAcceptOnlyDialog(context, context.getString(R.string.attention), context.getString(R.string.bot_premium_not_enabled_message), new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {

            }
        });
    }

    @Override
    public void showNotPurchasedDialog() {
        DialogHelper.showCancelableDialog(context, context.getString(R.string.attention), context.getString(R.string.copy_not_enabled_message), false);
    }

    @Override
    public void showNotAvailable() {
        DialogHelper.showCancelableDialog(context, context.getString(R.string.attention), context.getString(R.string.copy_not_available_for_user_message), false);
    }

    @Override
    public void showExchangeRequired(String market) {

        // A non-empty market is put into the exchange-specific message; null or empty falls back
        // to the generic text.
        if (market != null && !market.isEmpty()) {
            DialogHelper.showCancelableDialog(context, context.getString(R.string.info), String.format(context.getString(R.string.copy_bot_market_not_available_exchange_text), market), false);
        } else {
            DialogHelper.showCancelableDialog(context, context.getString(R.string.info), context.getString(R.string.copy_bot_market_not_available_text), false);
        }
    }

    @Override
    public void showBots(final ArrayList<TradeSheet> dataList, boolean isOwned, boolean isClosed) {
        if (mTradingRecyclerView != null) {
            // isOwned and isClosed are read only when the adapter is created. Later calls pass
            // just the list to setBots, so those flags stay as they were first set.
            if (adapter == null) {
                adapter = new TopActiveBotsAdapter(getActivity(), dataList, isOwned, isClosed);

                adapter.setListener(new TopActiveBotsAdapter.TradingBotListener() {
                    @Override
                    public void onBotClicked(TradeSheet bot) {
                        presenter.openBotStats(bot);
                    }

                    @Override
                    public void onAggregateInfoClicked(TradeSheet bot) {
                        presenter.showBotDetail(bot);
                    }

                    @Override
                    public void onCopyClicked(TradeSheet bot) { presenter.onCopyClick(bot); }
                });

                // Row clicks, aggregate-info clicks and copy clicks are passed to the presenter,
                // which decides what to open or show.
                mTradingRecyclerView.setHasFixedSize(true);
                mTradingRecyclerView.setAdapter(adapter);

                LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                mTradingRecyclerView.setLayoutManager(llm);
            } else {
                // The same adapter instance, and so the same listener and layout manager, is kept
                // across reloads.
                adapter.setBots(dataList);
            }

        }
    }

    @Override
    public void updateBot(TradeSheet bot) {
        // Despite the method name, the adapter removes the given bot from its list.
        if (adapter != null)
            adapter.removeBot(bot);
    }

    @Override
    public void showBotList(ArrayList<TradeSheet> dataList) {
        // Has no effect until showBots has created the adapter.
        if (adapter != null)
            adapter.setBots(dataList);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Paired with onResume: resources are released on pause, and refresh builds them up again
        // when the fragment resumes.
        if (presenter != null)
            presenter.release();
    }

    @OnClick(R.id.showSearchViewButton)
    public void onShowSearchViewButtonClicked() {
        // The presenter's toggleLoading runs first, and then the search field takes focus as if
        // touched.
        presenter.toggleLoading();
        mSearchView.requestFocusFromTouch();
    }

    @OnClick(R.id.closeAggregateButton)
    public void onCloseAggregateButtonClicked() {
        // Closing goes through the presenter's hideList rather than hiding mBotAggregateView here.
        presenter.hideList();
    }

}

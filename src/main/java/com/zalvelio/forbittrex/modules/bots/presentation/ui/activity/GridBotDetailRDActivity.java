/*
 * Shows the detail screen for one grid trading bot and acts as the view half of a presenter pair.
 * onCreate binds the layout with ButterKnife, builds a GridBotDetailPresenter and asks it to load,
 * and the presenter then pushes data back through the GridBotDetailView callbacks. showBotDetails
 * fills the summary fields, drawGridChart draws a vertical ladder of sell rows, a last-price row
 * and buy rows, and showOpenOrderRows fills the open-orders tab. The open and closed tabs are
 * switched by showOpenOrders and showClosedOrders, and the closed tab pages through orders in a
 * RecyclerView whose scroll listener shares the closedOrdersLoading and closedOrdersHasMore fields
 * with addClosedOrders. Lifecycle events go to the presenter, and onDestroy unbinds the views,
 * which is why most callbacks first check a bound field for null.
 */
package com.zalvelio.forbittrex.modules.bots.presentation.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.quote.model.BotItem;
import app.quote.model.GridOrder;
import app.gridbot.listener.GridBotDetailView;
import app.bots.presenter.GridBotDetailPresenter;
import app.trading.bot.adapter.ClosedOrdersAdapter;
import app.exchange.model.OrderResponse;
import app.chart.style.LocaleConstants;
import app.chart.style.AppUtils;
import app.orders.sync.AppPreferences;

import com.bumptech.glide.Glide;
import com.zalvelio.forbittrex.modules.common.presentation.ui.activity.BaseActivity;
import com.zalvelio.forbittrex.modules.utils.widget.EndlessScrollListener;
import com.profittrading.forbinanceus.R;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class GridBotDetailRDActivity extends BaseActivity implements GridBotDetailView {
    @BindView(R.id.currencySymbol)
    TextView mCurrencySymbol;
    @BindView(R.id.currencyIcon)
    ImageView mCurrencyIcon;
    @BindView(R.id.tradingMarket)
    TextView mTradingMarket;
    @BindView(R.id.date)
    TextView mDate;
    @BindView(R.id.lastValueLabel)
    TextView mLastValueLabel;
    @BindView(R.id.lastResumeValueLabel)
    TextView mLastResumeValueLabel;
    @BindView(R.id.inChannelValueLabel)
    TextView mInChannelValueLabel;
    @BindView(R.id.inChannelLabel)
    TextView mInChannelLabel;
    @BindView(R.id.completedValue)
    TextView mCompletedValue;
    @BindView(R.id.totalProfitLabelValue)
    TextView mTotalProfitLabelValue;
    @BindView(R.id.profitValue)
    TextView mProfitValue;
    @BindView(R.id.investValue)
    TextView mInvestValue;
    @BindView(R.id.stopLossValue)
    TextView mStopLossValue;
    @BindView(R.id.resumeValue)
    TextView mResumeStatusValue;
    @BindView(R.id.resumeStatusText)
    TextView mResumeStatusText;
    @BindView(R.id.annualizedValue)
    TextView mAnnualizedValue;
    @BindView(R.id.mContainerView)
    View mContainerView;
    @BindView(R.id.toolbarTitle)
    TextView mToolbarTitle;
    @BindView(R.id.engineLoading)
    ImageView mLoadingImage;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.mCurrencyView)
    View mCurrencyView;
    @BindView(R.id.mLoadingView)
    View mLoadingView;
    @BindView(R.id.mResumeView)
    View mResumeView;
    /**
     * Not bound by ButterKnife; drawGridChart stores the price TextView of the last-price row here
     * each time it rebuilds the chart, so it points into mGridChartLayout and is null until the
     * first chart is drawn.
     */
    TextView lastPriceText;
    @BindView(R.id.minPriceValue)
    TextView mMinPriceValue;
    @BindView(R.id.maxPriceValue)
    TextView mMaxPriceValue;
    @BindView(R.id.nGridsValue)
    TextView mNGridsValue;
    @BindView(R.id.amountPerGridValue)
    TextView mAmountPerGridValue;
    @BindView(R.id.totalFeesValue)
    TextView mTotalFeesValue;
    @BindView(R.id.gridChartLayout)
    LinearLayout mGridChartLayout;
    @BindView(R.id.maxBuyPrice)
    TextView maxBuyPrice;
    @BindView(R.id.minSellPrice)
    TextView minSellPrice;
    @BindView(R.id.openOrdersButton)
    ViewGroup mOpenOrdersButton;
    @BindView(R.id.closedOrdersButton)
    ViewGroup mClosedOrdersButton;
    @BindView(R.id.openDetailContainer)
    ViewGroup mOpenDetailContainer;
    @BindView(R.id.closedDetailContainer)
    ViewGroup mClosedDetailContainer;
    @BindView(R.id.buyOrdersListContainer)
    LinearLayout mBuyOrdersListContainer;
    @BindView(R.id.sellOrdersListContainer)
    LinearLayout mSellOrdersListContainer;
    @BindView(R.id.closedOrdersEmptyView)
    ViewGroup mClosedOrdersEmptyView;
    @BindView(R.id.mClosedOrdersEmptyText)
    TextView mClosedOrdersEmptyText;
    @BindView(R.id.closedOrdersRecyclerView)
    RecyclerView mClosedOrdersRecyclerView;
    /**
     * Number format in the app's default locale; onCreate sets it to truncate rather than round
     * and to print at least two and at most eight fraction digits, so 1.234567891 becomes
     * 1.23456789 and 5 becomes 5.00.
     */
    DecimalFormat priceFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
    private GridBotDetailPresenter presenter;
    private Context context;
    private Unbinder unbinder;

    private ClosedOrdersAdapter closedOrdersAdapter;
    /**
     * Paging state for the closed-orders list: the scroll listener built in initClosedOrders reads
     * both flags, its loadMoreItems sets the loading flag, and addClosedOrders clears it and
     * stores the hasMore value it receives.
     */
    private boolean closedOrdersLoading = false;
    private boolean closedOrdersHasMore = false;

    /**
     * setContentView must run before ButterKnife.bind so the annotated fields can find their
     * views. The presenter is created and asked to load only at the end, after the toolbar and
     * price format are ready, because its results are written into those bound views. The
     * keep-screen-on flag stops the display from sleeping while this screen is open.
     */
    @Override
    protected void onCreate(Bundle savedInstanceData) {
        super.onCreate(savedInstanceData);
        setContentView(R.layout.activity_grid_bot_detail_rd);
        unbinder = ButterKnife.bind(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        context = this;
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        mToolbar.setNavigationIcon(R.drawable.ic_action_navigation_arrow_back);
        mToolbar.setTitle("");
        mToolbarTitle.setVisibility(View.VISIBLE);
        mToolbarTitle.setClickable(false);
        mToolbarTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        mToolbarTitle.setText(getString(R.string.grid_bot_detail_activity_title));

        priceFormat.setRoundingMode(RoundingMode.DOWN);
        priceFormat.applyPattern("0.00######");
        presenter = new GridBotDetailPresenter(this, context, this);
        presenter.loadDetail();
    }

    /**
     * Unbinding resets the ButterKnife fields to null, so callbacks that arrive after this point
     * see null views and the null checks in the show methods skip them.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    /**
     * Only the toolbar's up arrow (android.R.id.home) is handled, and it acts as a back press; any
     * other item returns false so the framework's default handling applies.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return false;
    }

    /**
     * onPause and onResume forward to the presenter without a null check, so they rely on onCreate
     * having created it.
     */
    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    /**
     * Fills the summary panel from one BotItem; a null item leaves every field untouched. Prices
     * are formatted with precisionValue, and amounts go through AppUtils.formatAmount with the
     * market or currency suffix appended.
     */
    @Override
    public void showBotDetails(BotItem botItem, int precisionValue) {
        if (botItem != null) {
            String symbol = botItem.getCurrency();
            String tradingMarket = botItem.getTradingMarket();
            // The icon name is the lower-cased symbol, prefixed with an underscore when it starts
            // with a digit ("1ABC" gives "_1abc"). The isEmpty check guards charAt(0) against an
            // empty symbol. EUR and USD switch to their "_w" names in night mode.
            String url = symbol.toLowerCase();
            if (url != null && !url.isEmpty()) {
                if (Character.isDigit(url.charAt(0))) {
                    url = "_" + url;
                }
            }
            if (url.equalsIgnoreCase("EUR") && AppPreferences.getInstance(context).isNightModeEnabled()) {
                url = "eur_w";
            } else if (url.equalsIgnoreCase("USD") && AppPreferences.getInstance(context).isNightModeEnabled()) {
                url = "usd_w";
            }
            String iconUrl = AppUtils.getCurrencyIconUrl(url, context);
            Glide.with(context).load(iconUrl).into(mCurrencyIcon);
            mCurrencySymbol.setText(symbol);
            mTradingMarket.setText(tradingMarket);
            // Start time is stored in seconds. Casting it to long before multiplying by 1000 keeps
            // the millisecond value in 64-bit arithmetic. The label shows the HH:mm time above the
            // dd/MM/yyyy date.
            Calendar cal = Calendar.getInstance(Locale.ENGLISH);
            cal.setTimeInMillis(((long) botItem.getStartTime()) * 1000);
            String date = DateFormat.format("HH:mm", cal).toString();
            String proper_date = DateFormat.format("dd/MM/yyyy", cal).toString();
            mDate.setText(date + "\n" + proper_date);
            double lastPrice = botItem.getLastPrice();
            // A last price of 0 is treated as not yet known: the channel row is hidden and
            // mLastValueLabel keeps whatever text it already had. Otherwise the price counts as in
            // the channel when minPrice <= last <= maxPrice, with both ends inclusive, and is
            // shown as an upper-case yes in the theme's green or no in its red.
            if (lastPrice != 0) {
                mLastValueLabel.setText(AppUtils.formatPrice(botItem.getLastPrice(), precisionValue));
                if (botItem.getMinPrice() <= lastPrice && botItem.getMaxPrice() >= lastPrice) {
                    mInChannelValueLabel.setText(context.getString(R.string.yes).toUpperCase());
                    int green = AppUtils.getThemeColor(context, R.attr.positiveGreen);
                    mInChannelValueLabel.setTextColor(green);
                } else {
                    mInChannelValueLabel.setText(context.getString(R.string.no).toUpperCase());
                    int red = AppUtils.getThemeColor(context, R.attr.negativeRed);
                    mInChannelValueLabel.setTextColor(red);
                }
                mInChannelLabel.setVisibility(View.VISIBLE);
                mInChannelValueLabel.setVisibility(View.VISIBLE);
            } else {
                mInChannelLabel.setVisibility(View.GONE);
                mInChannelValueLabel.setVisibility(View.GONE);
            }
            String finished = String.valueOf(botItem.getCompletedCount());
            mCompletedValue.setText(finished);
            // Total profit, investment and fees pass the reciprocal of the bot's max price as
            // formatAmount's second argument, while amount per grid passes the max price itself
            // and is labelled with the currency rather than the market. With a max price of 0 the
            // reciprocal is Infinity under double division; no exception is thrown.
            String finalProfit = AppUtils.formatAmount(botItem.getTotalProfit(), 1.0 / botItem.getMaxPrice(), false, 8) + " " + botItem.getTradingMarket();
            mTotalProfitLabelValue.setText(finalProfit);
            String percentProfit = AppUtils.formatDecimal(botItem.getProfitPercent(), true, false, 2);
            mProfitValue.setText(percentProfit);
            String maxPrice = AppUtils.formatPriceValue(botItem.getMaxPrice(), true);
            mMaxPriceValue.setText(maxPrice);
            String minPrice = AppUtils.formatPriceValue(botItem.getMinPrice(), true);
            mMinPriceValue.setText(minPrice);
            String investedValue = AppUtils.formatAmount(botItem.getInvestment(), 1.0 / botItem.getMaxPrice(), false, 5) + " " + botItem.getTradingMarket();
            mInvestValue.setText(investedValue);
            // A stop loss of zero or below is shown as "-".
            if (botItem.getStopLoss() > 0) {
                String stopLoss = AppUtils.formatPriceValue(botItem.getStopLoss(), true);
                mStopLossValue.setText(stopLoss);
            } else {
                mStopLossValue.setText("-");
            }
            String nGrids = String.valueOf(botItem.getGridCount());
            mNGridsValue.setText(nGrids);
            String amountPerGrid = AppUtils.formatAmount(botItem.getAmountPerGrid(), botItem.getMaxPrice(), false, 5) + " " + botItem.getCurrency();
            mAmountPerGridValue.setText(amountPerGrid);
            // running time: until the end time if the bot has finished, otherwise until now
            double start = botItem.getStartTime();
            double end = botItem.getEndTime();
            long now = System.currentTimeMillis() / 1000L;
            int seconds = (int) (now - start);
            if (end != 0) {
                seconds = (int) (end - start);
            }
            // Elapsed seconds are truncated to int and split into days, hours of the day and
            // minutes, and leftover seconds are dropped. For example, 93784 seconds gives 1563
            // whole minutes, so 3 minutes and 26 hours, which prints as "1d 2h 3m"; 3000 seconds
            // prints just "50m". A zero middle part still prints when a larger unit is present, as
            // in "1d 0h 5m".
            int minutes = (seconds / 60) % 60;
            int hours = (seconds / 60) / 60;
            int hoursOfDay = hours % 24;
            int days = hours / 24;
            String timeResult = minutes + "m";
            if (days > 0) {
                timeResult = days + "d " + hoursOfDay + "h " + timeResult;
            } else if (hours > 0) {
                timeResult = hoursOfDay + "h " + timeResult;
            }
            mResumeStatusValue.setText(timeResult);
            String annualizedProfit = AppUtils.formatDecimal(botItem.getAnnualizedProfit(), true, false, 2) + "%";
            mAnnualizedValue.setText(annualizedProfit);
            String totalFees = AppUtils.formatAmount(botItem.getTotalFees(), 1.0 / botItem.getMaxPrice(), false, 8) + " " + botItem.getTradingMarket();
            mTotalFeesValue.setText(totalFees);
        }
    }

    /**
     * Rebuilds the ladder from scratch: existing rows are removed, then sell rows are added in
     * list order, then one last-price row, then buy rows in list order, so the layout reads top to
     * bottom in whatever order the lists arrive. Each row shows the formatAmount result for that
     * price with the market suffix, and the price at precisionValue digits.
     */
    @Override
    public void drawGridChart(String symbol, String tradingMarket, double amount, ArrayList<Double> buyPrices, ArrayList<Double> sellPrices, double lastPrice, int precisionValue) {
        if (mGridChartLayout != null) {
            mGridChartLayout.removeAllViews();
            double maxPrice = 0;
            double minPrice = 0;
            if (sellPrices != null) {
                for (Double priceValue : sellPrices) {
                    View rowLayout = getLayoutInflater().inflate(R.layout.grid_sell_order_row, null, false);
                    TextView orderVolume = (TextView) rowLayout.findViewById(R.id.amount);
                    TextView orderPrice = (TextView) rowLayout.findViewById(R.id.price);
                    orderVolume.setText(AppUtils.formatAmount(amount, priceValue, false, 5) + " " + tradingMarket);
                    orderPrice.setText(AppUtils.formatPrice(priceValue, precisionValue));
                    mGridChartLayout.addView(rowLayout);
                }
            }
            // The lowest sell is read from the sell list's last element and the highest buy from
            // the buy list's first element; either bound stays 0 when its list is null or empty.
            if (sellPrices != null && !sellPrices.isEmpty()) {
                minPrice = sellPrices.get(sellPrices.size() - 1);
            }
            if (buyPrices != null && !buyPrices.isEmpty()) {
                maxPrice = buyPrices.get(0);
            }
            // the last price row is aligned by the third of the channel the price falls in
            double channelSize = 0;
            // Example: sells ending at 110 and buys starting at 100 give a third of (110 - 100) /
            // 3 ≈ 3.33, so a last price of 102 picks the bottom-aligned row, 108 the top-aligned
            // row and 105 the centred row. If either bound is 0 the third stays 0, and the choice
            // comes down to whether the price is below, above or equal to maxPrice.
            if (minPrice > 0 && maxPrice > 0) {
                channelSize = (minPrice - maxPrice) / 3;
            }
            View rowLayout = null;
            if (lastPrice < maxPrice + channelSize) {
                rowLayout = getLayoutInflater().inflate(R.layout.grid_last_bottom_aligned_order_row, null, false);
            } else if (lastPrice > maxPrice + (channelSize * 2)) {
                rowLayout = getLayoutInflater().inflate(R.layout.grid_last_top_aligned_order_row, null, false);
            } else {
                rowLayout = getLayoutInflater().inflate(R.layout.grid_last_order_row, null, false);
            }
            TextView orderVolume = (TextView) rowLayout.findViewById(R.id.amount);
            TextView orderPrice = (TextView) rowLayout.findViewById(R.id.price);
            orderVolume.setText(AppUtils.formatAmount(amount, lastPrice, false, 5) + " " + tradingMarket);
            orderPrice.setText(AppUtils.formatPrice(lastPrice, precisionValue));
            lastPriceText = orderPrice;
            mGridChartLayout.addView(rowLayout);
            if (buyPrices != null) {
                for (Double priceValue : buyPrices) {
                    View rowLayout2 = getLayoutInflater().inflate(R.layout.grid_buy_order_row, null, false);
                    TextView orderVolume2 = (TextView) rowLayout2.findViewById(R.id.amount);
                    TextView orderPrice2 = (TextView) rowLayout2.findViewById(R.id.price);
                    orderVolume2.setText(AppUtils.formatAmount(amount, priceValue, false, 5) + " " + tradingMarket);
                    orderPrice2.setText(AppUtils.formatPrice(priceValue, precisionValue));
                    mGridChartLayout.addView(rowLayout2);
                }
            }
        }
    }

    /**
     * The tab buttons only call into the presenter: hideLoading for open and onRetry for closed.
     * The containers and selection state are changed in showOpenOrders and showClosedOrders.
     */
    @OnClick(R.id.openOrdersButton)
    public void onOpenOrdersButtonPressed() {
        if (presenter != null) {
            presenter.hideLoading();
        }
    }

    @OnClick(R.id.closedOrdersButton)
    public void onClosedOrdersButtonPressed() {
        if (presenter != null) {
            presenter.onRetry();
        }
    }

    /**
     * Selects the open tab and shows its container. The check on mOpenDetailContainer skips the
     * call once views are unbound, and it also covers the button fields used here.
     */
    @Override
    public void showOpenOrders() {
        if (mOpenDetailContainer != null) {
            mOpenOrdersButton.setSelected(true);
            mClosedOrdersButton.setSelected(false);
            mOpenDetailContainer.setVisibility(View.VISIBLE);
            mClosedDetailContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideClosedOrdersEmpty() {
        if(mClosedOrdersEmptyView != null) {
            mClosedOrdersEmptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the open-orders tab and does nothing after unbind, through the check on
     * mLastResumeValueLabel. Rows are appended to the buy and sell containers and the containers
     * are not cleared first, so each call adds to the rows already there.
     */
    @Override
    public void showOpenOrderRows(BotItem botItem, int precision) {
        if(mLastResumeValueLabel != null) {
            mLastResumeValueLabel.setText(AppUtils.formatPrice(botItem.getLastPrice(), precision));

            ArrayList<GridOrder> buyOrders = botItem.getBuyOrders();
            if(buyOrders != null) {
                // Rows are numbered from 1 with a B prefix (S for sells). Even-numbered rows get
                // the theme's contrast colour and odd ones are transparent, so B1 is clear, B2
                // shaded and B3 clear.
                int counter = 0;
                for(GridOrder order : buyOrders) {
                    View row = getLayoutInflater().inflate(R.layout.grid_open_buy_item_row, null, false);
                    TextView units = row.findViewById(R.id.bidUnits);
                    TextView price = row.findViewById(R.id.bidPrice);
                    TextView index = row.findViewById(R.id.bidId);
                    View container = row.findViewById(R.id.containerView);
                    units.setText(AppUtils.formatAmount(order.getAmount(), order.getPrice(), false, 5));
                    price.setText(AppUtils.formatPrice(order.getPrice(), precision));
                    counter += 1;
                    index.setText("B" + String.valueOf(counter));
                    if (counter % 2 == 0) {
                        container.setBackgroundColor(AppUtils.getThemeColor(context, R.attr.contrastColor));
                    } else {
                        container.setBackgroundColor(ContextCompat.getColor(context, R.color.full_transparent));
                    }
                    mBuyOrdersListContainer.addView(row);
                }
            }

            ArrayList<GridOrder> sellOrders = botItem.getSellOrders();
            if(sellOrders != null) {
                int counter = 0;
                for(GridOrder order : sellOrders) {
                    View row = getLayoutInflater().inflate(R.layout.grid_open_sell_item_row, null, false);
                    TextView units = row.findViewById(R.id.askUnits);
                    TextView price = row.findViewById(R.id.askPrice);
                    TextView index = row.findViewById(R.id.askId);
                    View container = row.findViewById(R.id.containerView);
                    units.setText(AppUtils.formatAmount(order.getAmount(), order.getPrice(), false, 5));
                    price.setText(AppUtils.formatPrice(order.getPrice(), precision));
                    counter += 1;
                    index.setText("S" + String.valueOf(counter));
                    if (counter % 2 == 0) {
                        container.setBackgroundColor(AppUtils.getThemeColor(context, R.attr.contrastColor));
                    } else {
                        container.setBackgroundColor(ContextCompat.getColor(context, R.color.full_transparent));
                    }
                    mSellOrdersListContainer.addView(row);
                }
            }

            // The two headline prices fall back to "0.00" when a list is null or empty; otherwise
            // each is read from index 0 of its own list.
            String maxBuyPriceText = "0.00";
            if(buyOrders != null && !buyOrders.isEmpty()) {
                maxBuyPriceText = AppUtils.formatPrice(buyOrders.get(0).getPrice(), precision);
            }
            maxBuyPrice.setText(maxBuyPriceText);
            String minSellPriceText = "0.00";
            if(sellOrders != null && !sellOrders.isEmpty()) {
                minSellPriceText = AppUtils.formatPrice(sellOrders.get(0).getPrice(), precision);
            }
            minSellPrice.setText(minSellPriceText);
            try {
                double lastPrice = botItem.getLastPrice();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Mirror of showOpenOrders: selects the closed tab, hides the open container and shows the
     * closed one.
     */
    @Override
    public void showClosedOrders() {
        if (mOpenDetailContainer != null) {
            mOpenOrdersButton.setSelected(false);
            mClosedOrdersButton.setSelected(true);
            mOpenDetailContainer.setVisibility(View.GONE);
            mClosedDetailContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The container and its text view are both bound fields, so checking the container alone is
     * enough to skip the call after unbind.
     */
    @Override
    public void showClosedOrdersEmpty(String message) {
        if(mClosedOrdersEmptyView != null) {
            mClosedOrdersEmptyText.setText(message);
            mClosedOrdersEmptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets up the closed-orders list on each call. A new adapter replaces any earlier one, and
     * earlier scroll listeners are cleared so only one pager stays attached. The listener reads
     * the shared paging fields on every scroll, and getTotalPageCount returns the page argument
     * captured at setup time.
     */
    @Override
    public void initClosedOrders(ArrayList<OrderResponse> orders, int pages, int page) {
        closedOrdersAdapter = new ClosedOrdersAdapter(this, orders);
        mClosedOrdersRecyclerView.setHasFixedSize(true);
        mClosedOrdersRecyclerView.setAdapter(closedOrdersAdapter);
        LinearLayoutManager llm = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mClosedOrdersRecyclerView.setLayoutManager(llm);
        mClosedOrdersRecyclerView.clearOnScrollListeners();
        mClosedOrdersRecyclerView.addOnScrollListener(new EndlessScrollListener(llm) {
            @Override
            public int getTotalPageCount() {
                return page;
            }

            @Override
            public boolean isLastPage() {
                return closedOrdersHasMore;
            }

            @Override
            public boolean isLoading() {
                return closedOrdersLoading;
            }

            // Setting the loading flag before asking the presenter for the next page stops the
            // listener from requesting again until addClosedOrders clears the flag.
            @Override
            protected void loadMoreItems() {
                closedOrdersLoading = true;
                presenter.loadNextPage();
            }
        });
        // With more than one page, the adapter shows its loading footer and closedOrdersHasMore
        // starts false; with one page or fewer it starts true. isLastPage above returns that field
        // unchanged.
        if (pages > 1) {
            closedOrdersAdapter.showLoading();
            closedOrdersHasMore = false;
        } else {
            closedOrdersHasMore = true;
        }

    }

    /**
     * Appends a page to the adapter built by initClosedOrders; if that has not run yet, the call
     * has no effect. The footer is hidden and the loading flag cleared before the items are added,
     * and the footer is shown again when hasMore is false.
     */
    @Override
    public void addClosedOrders(ArrayList<OrderResponse> orders, boolean hasMore) {
        if(closedOrdersAdapter != null) {
            closedOrdersAdapter.hideLoading();
            closedOrdersLoading = false;
            closedOrdersHasMore = hasMore;
            closedOrdersAdapter.addItems(orders);
            if (!hasMore) {
                closedOrdersAdapter.showLoading();
            }
        }
    }

}

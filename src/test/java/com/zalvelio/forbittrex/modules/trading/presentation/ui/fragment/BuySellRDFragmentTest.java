/*
 * Robolectric tests for the Trading tab of the main screen: the buy and sell pages, the orders
 * page and the screens they open, all run against an ExchangeServer stub that each test starts on
 * its own. connect starts the server, points the app at its URL through a system property and
 * installs test credentials; disconnect restores the previous credentials and stops the server.
 * Each test builds a fresh MainRDActivity through tab, or through page, which also waits for the
 * balance to load. It then works the form through type, press and confirm, and uses await to pump
 * the main looper until the UI or the server shows the expected state. Order placement is checked
 * by asking the server for open orders or balances rather than by reading the screen.
 */
package com.zalvelio.forbittrex.modules.trading.presentation.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.binance.api.ExchangeManager;
import app.exchange.model.MarketTicker;
import app.exchange.model.OrderCondition;
import app.orders.sync.AppSettings;
import app.trade.bot.BotTestKit;
import app.trade.orders.manager.OrderManager;
import app.trade.orders.model.TradingPair;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.tabs.TabLayout;
import com.profittrading.forbinanceus.R;
import com.zalvelio.forbittrex.modules.favorites.presentation.ui.activity.FavoritesActivity;
import com.zalvelio.forbittrex.modules.main.presentation.ui.activity.MainRDActivity;
import com.zalvelio.forbittrex.modules.newcharts.presentation.ui.activity.NewChartsDetailRDActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import stubs.exchange.ExchangeServer;

import static app.trade.bot.BotTestKit.fingerTap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The buy and sell pages of the main screen's Trading tab place orders on the stand-in exchange (account "trader": USDT market, BTC, as the pages open). */
@RunWith(RobolectricTestRunner.class)
public class BuySellRDFragmentTest {

    /**
     * Credentials placed in AppSettings by connect; the stub server's balances are looked up by
     * this key.
     */
    private static final String KEY = "NOZAa4CyUj5n50Fne2OOF8F7BSAqdXo5iTjXMeSFHHHnYfI7XeztQ67hzN4fgmIn";
    private static final String SECRET = "y26O3kGAPUxdEJOXVgQzUq7W3NFaJnjoRT8W59Mc8MRhud0GrzPlPbrTG2T5W6jU";

    /**
     * Created anew in connect for every test, so open orders and balances never carry over from
     * one test to the next.
     */
    private ExchangeServer server;
    private ExchangeManager exchange;
    private Context context;
    /**
     * The credentials in AppSettings before the test; AppSettings is a shared singleton, so
     * disconnect writes them back.
     */
    private String oldKey, oldSecret;

    @Before
    public void connect() {
        server = ExchangeServer.start(0);
        // The server's URL is published through this property for the length of the test, and
        // disconnect clears it.
        System.setProperty("exchange.stub.url", server.url());
        context = RuntimeEnvironment.getApplication();
        AppSettings settings = AppSettings.getInstance(context);
        oldKey = settings.getTradeKey();
        oldSecret = settings.getTradeSecret();
        settings.setApiKey(KEY);
        settings.setApiSecret(SECRET);
        exchange = ExchangeManager.getInstance(context);
        // Called once the new key and secret are stored, so the check runs on the test
        // credentials.
        exchange.checkApiKeysLocally();
        // Blocks on the first price fetch; setup fails here unless the second element of the
        // result is null, so a test starts only after prices come back that way.
        assertNull(exchange.fetchAllPrices().toBlocking().first().second);
    }

    @After
    public void disconnect() {
        // Credentials are restored before the server stops, and the property is cleared so a later
        // test does not reach a server that is gone.
        AppSettings.getInstance(context).setApiKey(oldKey);
        AppSettings.getInstance(context).setApiSecret(oldSecret);
        System.clearProperty("exchange.stub.url");
        server.stop();
    }

    @Test
    public void aLimitBuyIsOpenOnTheExchangeAndListedOnTheBuyPage() {
        View buy = page(0);
        type(buy, R.id.priceValue, "40000");
        type(buy, R.id.unitsValue, "0.01");
        // Scrolls the buy button into view, clicks it, then accepts the confirmation dialog.
        press(buy, R.id.buyContainerButton);
        confirm();

        // Polls the server until an order appears; the server is new for this test, so the list
        // holds only this buy.
        List<OrderCondition> open = await(() -> {
            List<OrderCondition> orders = exchange.fetchOpenOrders("USDT", "BTC", false).toBlocking().first().first;
            return orders.isEmpty() ? null : orders;
        });
        assertEquals(1, open.size());
        assertEquals(40000, open.get(0).getPrice(), 1e-9);
        assertEquals(0.01, open.get(0).getQuantity(), 1e-9);

        press(buy, R.id.seeOrdersButton);
        // The open-orders list appears only after seeOrders is pressed, so await retries until
        // findViewById returns it.
        RecyclerView list = await(() -> buy.findViewById(R.id.openOrdersRecyclerView));
        View listed = await(() -> {
            // Gives the list a size before each look, otherwise it lays out no rows in the test
            // window.
            layout(list);
            View row = list.getChildCount() == 1 ? list.getChildAt(0) : null;
            // The row counts only once its quantity text starts with 0.01, which shows it is bound
            // to this order's data.
            return row != null && ((TextView) row.findViewById(R.id.qtyValueLabel)).getText().toString().startsWith("0.01") ? row : null;
        });
        // A spot limit order has no stop, leverage or take-profit values.
        for (int id : new int[] {R.id.stopValueLabel, R.id.leverageValueLabel, R.id.takeProfitPriceValue}) {
            assertFalse(listed.findViewById(id).isShown());
        }
    }

    @Test
    public void theSellPagesFieldsGiveTheHintsOfTheBuyPagesSameFields() {
        View buy = page(0), sell = page(1);
        // Each pair holds the buy page's id and the sell page's id for the same field, because the
        // two layouts name their fields differently.
        int[][] fields = {{R.id.stop_price_value, R.id.order_form_main_center_stop_price_value}, {R.id.total_value, R.id.order_form_main_center_price_units_value},
                {R.id.trailing_stop_offset_price_label_2, R.id.order_form_main_center_trailing_stop_offset_price_value},
                {R.id.trailing_stop_offset_value, R.id.order_form_main_center_trailing_stop_offset_value}};
        for (int[] field : fields)
            assertEquals(((TextView) buy.findViewById(field[0])).getHint().toString(), ((TextView) sell.findViewById(field[1])).getHint().toString());
    }

    @Test
    public void aTapOnTheAskPriceCopiesItIntoTheBuyPrice() {
        View buy = page(0);
        TextView ask = buy.findViewById(R.id.askValue);
        // The pattern waits until the ask shows a price starting with a nonzero digit, meaning
        // prices have loaded.
        await(() -> ask.getText().toString().matches("[1-9].*") ? true : null);
        press(buy, R.id.askView);
        assertEquals(ask.getText().toString(), ((TextView) buy.findViewById(R.id.priceValue)).getText().toString());
    }

    @Test
    public void aTapOnTheAskPriceCopiesItIntoTheSellPrice() {
        View sell = page(1);
        TextView ask = sell.findViewById(R.id.askValue);
        await(() -> ask.getText().toString().matches("[1-9].*") ? true : null);
        // Typing 1 first means the equality checked afterwards can only come from the tap on the
        // ask.
        type(sell, R.id.priceValue, "1");
        press(sell, R.id.askView);
        assertEquals(ask.getText().toString(), ((TextView) sell.findViewById(R.id.priceValue)).getText().toString());
    }

    @Test
    public void anEmptyAmountIsRefusedOnTheBuyPage() {
        View buy = page(0);
        type(buy, R.id.priceValue, "40000");
        press(buy, R.id.buyContainerButton);
        // An empty units field is refused before any request is sent: the dialog shows
        // invalid_units, and the server has no open order.
        MaterialDialog refused = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.invalid_units), refused.getContentView().getText().toString());
        assertTrue(exchange.fetchOpenOrders("USDT", "BTC", false).toBlocking().first().first.isEmpty());
    }

    @Test
    public void aMarketSellFromTheSellPageChangesTheBalance() {
        View sell = page(1);
        Spinner type = sell.findViewById(R.id.order_form_order_type_spinner);
        type.setSelection(1); // market
        // setSelection does not call the listener here, so the listener is called directly to
        // switch the form to market.
        type.getOnItemSelectedListener().onItemSelected(type, null, 1, 1);
        type(sell, R.id.unitsValue, "0.1");
        press(sell, R.id.buttonSubmit2);
        confirm();
        // BTC starts at 0.5, so selling 0.1 leaves 0.4 (0.5 − 0.1), and USDT rises above 2000 as
        // the proceeds are credited.
        await(() -> server.balance(KEY, "BTC")[0].doubleValue() < 0.5 ? true : null);
        assertEquals(0.4, server.balance(KEY, "BTC")[0].doubleValue(), 1e-9);
        assertTrue(server.balance(KEY, "USDT")[0].doubleValue() > 2000);
        // "See orders" puts the order's message away
        press(sell, R.id.seeOrders);
        // Idles one second so the hiding of the message label, which runs after a delay, takes
        // effect.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(sell.findViewById(R.id.sellInfoLabel).isShown());
    }

    @Test
    public void aPairPickedInTheMarketChooserOpensOnTheBuyPage() {
        View buy = page(0);
        // MainPresenter hands the market chooser's pair (quote market, coin) to the current tab
        MainRDActivity main = (MainRDActivity) buy.getContext();
        ((TradingRDFragment) main.getSupportFragmentManager().findFragmentByTag("TRADING_FRAGMENT")).applyFilterToCurrentTab("USD", "ETH");
        TextView balance = buy.findViewById(R.id.current_market_balance);
        // The buy page's balance label ends with the quote market in brackets, so "USD)" shows the
        // page has switched to ETH/USD.
        await(() -> balance.getText().toString().endsWith("USD)") ? true : null);
        assertEquals("ETH", ((TextView) buy.findViewById(R.id.marketTitle)).getText().toString());
    }

    @Test
    public void aSpotLimitBuyShowsNoFuturesOrStopOptions() {
        View buy = page(0);
        // None of these futures, stop or position controls may be visible on a spot limit buy,
        // while post-only stays visible.
        for (int id : new int[] {R.id.markPriceValue, R.id.trigger_price_sign_label, R.id.reduce_only_value, R.id.closeValue, R.id.close_on_trigger_value,
                R.id.positionModeButton, R.id.marginTypeButton, R.id.leverageValueViewButton}) {
            assertFalse(buy.findViewById(id).isShown());
        }
        assertTrue(buy.findViewById(R.id.post_only_value).isShown());
        assertEquals(context.getString(R.string.post_only), ((TextView) buy.findViewById(R.id.alt_post_only_label)).getText().toString());
    }

    @Test
    public void aSpotLimitSellShowsNoFuturesOrStopOptions() {
        View sell = page(1);
        // The same check for the sell page, whose layout uses different ids for the same controls.
        for (int id : new int[] {R.id.markPriceValue, R.id.order_form_main_center_stop_price_value, R.id.triggerPriceValue, R.id.order_form_main_center_reduce_only_value, R.id.order_form_main_center_close_value, R.id.order_form_main_center_leverage_value, R.id.leverageRadio0}) {
            assertFalse(sell.findViewById(id).isShown());
        }
        assertTrue(sell.findViewById(R.id.order_form_post_only_value).isShown());
        assertEquals(context.getString(R.string.post_only), ((TextView) sell.findViewById(R.id.order_form_sell_tab3_postonly_label)).getText().toString());
        // the isolated-margin button, its label hidden in spot, leaves nothing to tap
        assertEquals(0, sell.findViewById(R.id.enableMarginIsoMarketButton).getHeight());
    }

    @Test
    public void theSellPagesCoinIconOpensTheCoinPicker() {
        View sell = page(1);
        ImageView icon = sell.findViewById(R.id.coinIcon);
        assertNotNull(icon.getDrawable()); // it shows a picture
        // Scrolls the icon onto the screen first, since fingerTap acts on the icon where it is
        // shown.
        icon.requestRectangleOnScreen(new Rect(0, 0, icon.getWidth(), icon.getHeight()), true);
        ShadowLooper.idleMainLooper();
        fingerTap(icon);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void theDepthTypeShowsTheBookInPlaceOfTheCandles() {
        // Pairs each page position with the depth button id of that page's layout.
        int[][] depthTitles = {{0, R.id.chart_depth_button}, {1, R.id.chartDepthButton}};
        for (int[] depthTitle : depthTitles) {
            View page = page(depthTitle[0]);
            assertTrue(page.findViewById(R.id.indicatorsChart).isShown());
            // the tap on the title goes to the view around it that takes clicks
            View title = page.findViewById(depthTitle[1]);
            while (!title.hasOnClickListeners() && title.getParent() instanceof View) title = (View) title.getParent();
            title.performClick();
            ShadowLooper.idleMainLooper();
            // Candles hidden and book shown proves the depth title switched the chart type.
            assertFalse(page.findViewById(R.id.indicatorsChart).isShown());
            assertTrue(page.findViewById(R.id.orderBookChart).isShown());
        }
    }

    @Test
    public void theBuyPagesChartButtonOpensTheWebChartOfThePair() {
        View buy = page(0);
        ShadowActivity main = shadowOf((MainRDActivity) buy.getContext());
        press(buy, R.id.chartFullScreenButton);
        // The last screen started is the button's.
        Intent chart = null;
        // The queue may hold earlier starts from the main screen, so it is drained and the last
        // intent is the chart's.
        for (Intent next = main.getNextStartedActivity(); next != null; next = main.getNextStartedActivity()) {
            chart = next;
        }
        assertEquals(NewChartsDetailRDActivity.class.getName(), chart.getComponent().getClassName());
        // The chart opens on the page's default pair: USDT market, BTC coin.
        assertEquals("USDT", chart.getStringExtra("CHART_TRADING_MARKET_EXTRA"));
        assertEquals("BTC", chart.getStringExtra("CHART_MARKET_EXTRA"));
    }

    @Test
    public void theOrdersTabsButtonsHaveASizeAndSwitchToTheClosedOrders() {
        // Position 2 of the Trading tab holds the orders page.
        View orders = tab(2).getView();
        View closed = orders.findViewById(R.id.closedOrdersButton);
        assertTrue(orders.findViewById(R.id.openOrdersButton).getHeight() > 0);
        assertTrue(closed.getHeight() > 0);
        closed.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(closed.isSelected());
        // Switching to closed orders adds a ClosedOrdersRDFragment tagged with its class name to
        // the activity's fragment manager.
        assertNotNull(((MainRDActivity) orders.getContext()).getSupportFragmentManager().findFragmentByTag(ClosedOrdersRDFragment.class.getName()));
    }

    @Test
    public void aFavoritePickedFromTheBuyOrSellPagesMenuOpensOnThatPage() {
        // ETH/USD and ETH/BTC, kept as the add-favourite screen keeps them (quote market, coin)
        ArrayList<TradingPair> favorites = new ArrayList<>();
        // Pairs are built as (quote market, coin); row 0 is ETH/USD and row 1 is ETH/BTC.
        favorites.add(new TradingPair("USD", "ETH"));
        favorites.add(new TradingPair("BTC", "ETH"));
        // storeOrders stores the list as the saved favourites of the current exchange, before the
        // main screen is built.
        new OrderManager(AndroidSchedulers.mainThread(), Schedulers.io(), context).storeOrders(favorites, AppSettings.getInstance(context).getExchange());
        MainRDActivity main = (MainRDActivity) page(0).getContext();
        Fragment trading = main.getSupportFragmentManager().findFragmentByTag("TRADING_FRAGMENT");
        String[] quotes = {"USD", "BTC"};
        // Position 0 is the buy page, which picks row 0 (USD); position 1 is the sell page, which
        // picks row 1 (BTC).
        for (int position = 0; position < 2; position++) {
            ((TabLayout) trading.getView().findViewById(R.id.tab_layout)).getTabAt(position).select();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            // the page's menu opens the favourites, whose row at the page's position is picked
            ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.favorites, 0);
            // The favourites screen is started for a result, so its intent is taken from the
            // for-result queue.
            ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
            // The picker is built from the same intent the main screen sent, so it carries
            // whatever the page passed to it.
            FavoritesActivity picker = Robolectric.buildActivity(FavoritesActivity.class, opened.intent).setup().get();
            RecyclerView list = picker.findViewById(R.id.favoritesRecyclerView);
            // Copied into a final local so the lambdas below can use it.
            int row = position;
            // Waits until both favourites are listed before tapping the row for this page.
            BotTestKit.fingerTap(await(() -> list.getChildCount() == 2 ? list.getChildAt(row).findViewById(R.id.containerView) : null));
            // Hands the picker's result code and intent back to the main screen, the way the
            // system returns an activity result.
            shadowOf(main).receiveResult(opened.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
            View page = trading.getChildFragmentManager().getFragments().stream()
                    .filter(f -> row == 0 ? f instanceof BuyRDFragment : f instanceof SellRDFragment).findFirst().get().getView();
            TextView quote = page.findViewById(R.id.tradingMarketTitle);
            // The quote title reads " / USD" or " / BTC" once the page has switched to the picked
            // pair.
            await(() -> quote.getText().toString().equals(" / " + quotes[row]) ? true : null);
            assertEquals("ETH", ((TextView) page.findViewById(R.id.marketTitle)).getText().toString());
        }
    }

    @Test
    public void aPairPickedInTheMarketChooserStaysOnTheOrdersPagesPickers() {
        Fragment trading = tab(2);
        // the market chooser hands its pick (quote market, coin) to MainPresenter, as MainRDActivity's listener does
        MarketTicker picked = new MarketTicker();
        // The category carries the quote market and the note the coin, in the order the chooser
        // uses.
        picked.setCategory("USD");
        picked.setNote("ETH");
        ((MainRDActivity) trading.getActivity()).presenter.onOrderUpdate(picked);
        View orders = trading.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof OrdersRDFragment).findFirst().get().getView();
        Spinner coin = orders.findViewById(R.id.coinSpinner), market = orders.findViewById(R.id.marketSpinner);
        // The orders page's spinners read coin ETH and market USD right after the pick.
        assertEquals("ETH USD", coin.getSelectedItem() + " " + market.getSelectedItem());
        // to BUY and back to ORDERS
        TabLayout tabs = trading.getView().findViewById(R.id.tab_layout);
        tabs.getTabAt(0).select();
        // Each switch idles one second so the pages finish loading before the next check.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        tabs.getTabAt(2).select();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("ETH / USD", ((TextView) orders.findViewById(R.id.marketTitle)).getText() + "" + ((TextView) orders.findViewById(R.id.tradingMarketTitle)).getText());
        // The pick survives leaving the orders page and returning: both the titles and the
        // spinners still show ETH / USD.
        assertEquals("ETH USD", coin.getSelectedItem() + " " + market.getSelectedItem());
    }

    @Test
    public void aTotalTypedLastIsOrderedWhenTheButtonIsTappedAtOnce() {
        // buy 0.01 BTC for 400 USDT at 40000, sell 0.01 BTC for 500 USDT at 50000; the total field keeps the focus until the tap
        String[][] orders = {{"40000", "400"}, {"50000", "500"}};
        // Each row holds the page's total field and its submit button, which have different ids on
        // the buy and sell pages.
        int[][] ids = {{R.id.total_value, R.id.buyContainerButton}, {R.id.order_form_main_center_price_units_value, R.id.buttonSubmit2}};
        for (int position = 0; position < 2; position++) {
            View page = page(position);
            type(page, R.id.priceValue, orders[position][0]);
            // The total is typed last, so that field still has focus when the button is tapped.
            type(page, ids[position][0], orders[position][1]);
            View button = page.findViewById(ids[position][1]);
            button.requestRectangleOnScreen(new Rect(0, 0, button.getWidth(), button.getHeight()), true);
            ShadowLooper.idleMainLooper();
            // A real tap at the button's place on the screen, so the focus change it causes
            // reaches the total field.
            fingerTap(button);
            confirm();
            double price = Double.parseDouble(orders[position][0]);
            // The buy order is still open when the sell is placed, so each check finds its own
            // order by price.
            OrderCondition placed = await(() -> exchange.fetchOpenOrders("USDT", "BTC", false).toBlocking().first().first.stream()
                    .filter(order -> order.getPrice() == price).findFirst().orElse(null));
            assertEquals(0.01, placed.getQuantity(), 1e-9);
        }
    }

    /** Opens the main screen's Trading tab on the page at the position (0 buy, 1 sell), once the page shows the trader's balance. */
    private View page(int position) {
        // Builds a new main screen on that page, so each call gives a fresh activity.
        Fragment trading = tab(position);
        Fragment page = trading.getChildFragmentManager().getFragments().stream()
                .filter(f -> position == 0 ? f instanceof BuyRDFragment : f instanceof SellRDFragment).findFirst().get();
        View view = page.getView();
        TextView balance = view.findViewById(position == 0 ? R.id.current_market_balance : R.id.order_form_main_center_available_balance_label);
        // The buy page shows the USDT quote balance and the sell page the BTC coin balance; either
        // label filled means the page has loaded.
        await(() -> balance.getText().toString().contains(position == 0 ? "USDT" : "BTC") ? true : null);
        return view;
    }

    /** Opens the main screen's Trading tab on its tab at the position, and gives the Trading fragment. */
    private Fragment tab(int position) {
        // the server config as the start loads it, whatever test ran before: the home announcement shows, closed as a user closes it
        AppSettings.getInstance(context).fetchRemoteConfig().subscribe();
        ShadowLooper.idleMainLooper();
        MainRDActivity main = Robolectric.buildActivity(MainRDActivity.class).setup().get();
        main.findViewById(R.id.closeAnnouncementButton).performClick();
        // Lets the main presenter's delayed loads run before switching to Trading.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        main.findViewById(R.id.trading_section).performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        Fragment trading = main.getSupportFragmentManager().findFragmentByTag("TRADING_FRAGMENT");
        ((TabLayout) trading.getView().findViewById(R.id.tab_layout)).getTabAt(position).select();
        // Gives the selected page a second to load.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // computeScroll finishes the pager's move to the selected page, which otherwise runs only
        // when the screen draws.
        trading.getView().findViewById(R.id.viewpager).computeScroll(); // the pager's slide to the page, which runs as the screen draws
        return trading;
    }

    /** Types into the field as a user does: it takes the focus, shows on the screen, gets the text, and gives the focus up on the next field or button. */
    private static void type(View page, int id, String text) {
        EditText field = page.findViewById(id);
        // Focus has to be taken first, so typing into another field later takes the focus away
        // from this one.
        assertTrue(field.requestFocus());
        ShadowLooper.idleMainLooper();
        // Fails the test if the field is hidden or off the screen after taking focus.
        assertTrue(field.getGlobalVisibleRect(new Rect()));
        field.setText(text);
    }

    /** Presses the control as a user does: scrolled to, it shows on the screen. */
    private static void press(View page, int id) {
        View control = page.findViewById(id);
        // With immediate set to true, the page scrolls straight to the control, so it is on screen
        // by the next check.
        control.requestRectangleOnScreen(new Rect(0, 0, control.getWidth(), control.getHeight()), true);
        assertTrue(control.getGlobalVisibleRect(new Rect()));
        // performClick runs the click handler without a touch; the looper is then idled so the
        // posted work runs.
        control.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Accepts the order's confirmation. */
    private static void confirm() {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The list sits in a part of the page that has no height in the test window: give it one. */
    private static void layout(RecyclerView list) {
        // Fixed EXACTLY specs of 480 by 800 set the list to that size whatever its parent gives
        // it.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    /** Runs the main looper until the supplier gives a value. */
    private static <T> T await(Supplier<T> value) {
        // At most 200 tries with 25 ms sleeps, about 5 seconds of waiting plus looper time, before
        // the test fails.
        for (int i = 0; i < 200; i++) {
            // The looper is idled before each try, so main-thread work the server's replies posted
            // can update the UI the supplier reads.
            ShadowLooper.idleMainLooper();
            T result = value.get();
            if (result != null)
                return result;
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // An interrupt ends the wait with an unchecked exception that keeps the cause.
                throw new IllegalStateException(e);
            }
        }
        throw new AssertionError("timed out");
    }

    @Test
    public void unitsAndPricesThatFitTheMarketReachTheExchangeAsTyped() {
        // buy 0.3 ETH/USD at 2000 (4 places of units), sell 0.3 ETH/BTC at 0.06 (6 places of price)
        String[][] orders = {{"USD", "2000"}, {"BTC", "0.06"}};
        // Each row holds the page's balance label and its submit button.
        int[][] ids = {{R.id.current_market_balance, R.id.buyContainerButton}, {R.id.order_form_main_center_available_balance_label, R.id.buttonSubmit2}};
        TradingRDFragment trading = (TradingRDFragment) tab(0);
        for (int position = 0; position < 2; position++) {
            // The buy page's balance ends with the quote in brackets ("USD)"); the sell page's
            // shows the coin ("ETH").
            String quote = orders[position][0], price = orders[position][1], asset = position == 0 ? "USD)" : "ETH";
            int row = position;
            ((TabLayout) trading.getView().findViewById(R.id.tab_layout)).getTabAt(row).select();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            // Finishes the pager's move to the page, as tab does.
            trading.getView().findViewById(R.id.viewpager).computeScroll();
            // Switches the current page to ETH on this quote market, so each order goes to its own
            // pair.
            trading.applyFilterToCurrentTab(quote, "ETH");
            View page = trading.getChildFragmentManager().getFragments().stream()
                    .filter(f -> row == 0 ? f instanceof BuyRDFragment : f instanceof SellRDFragment).findFirst().get().getView();
            TextView balance = page.findViewById(ids[position][0]);
            await(() -> balance.getText().toString().contains(asset) ? true : null);
            type(page, R.id.priceValue, price);
            type(page, R.id.unitsValue, "0.3");
            View button = page.findViewById(ids[position][1]);
            button.requestRectangleOnScreen(new Rect(0, 0, button.getWidth(), button.getHeight()), true);
            ShadowLooper.idleMainLooper();
            fingerTap(button);
            confirm();
            OrderCondition placed = await(() -> {
                // Only this page's order is open on its pair, so the first open order is the one
                // just placed.
                List<OrderCondition> open = exchange.fetchOpenOrders(quote, "ETH", false).toBlocking().first().first;
                return open.isEmpty() ? null : open.get(0);
            });
            // Compared as text: the quantity prints as 0.3 and Double.valueOf gives 2000.0 or
            // 0.06, so any rounding of the typed digits before they reach the server would show.
            assertEquals("0.3 at " + Double.valueOf(price), placed.getQuantity() + " at " + placed.getPrice());
        }
    }
}

package com.zalvelio.forbittrex.modules.bots.presentation.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.billing.purchase.listeners.helper.PurchaseStore;
import app.billing.purchase.listeners.helper.TradingPurchaseManager;
import app.trade.bot.BotTestKit;

import com.profittrading.forbinanceus.R;
import com.zalvelio.forbittrex.modules.tutorial.presentation.ui.activity.PumpConfigTutorialRDActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;

import rx.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The pump bot, the Bots tab's signal bot page (PumpRDFragment with PumpTradingPresenter): what it
 * shows from its stored settings when it starts, and its refusals to trade a coin without the
 * exchange's API keys or, while unpaid (the billing stand-in answers so), without the purchase;
 * with the purchase, a buy followed to its fill on the stand-in exchange and the sell of its units.
 */
@RunWith(RobolectricTestRunner.class)
public class PumpRDFragmentTest {

    /**
     * The application context, shared by the settings manager, string lookups and the purchase
     * preferences.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Both schedulers are Schedulers.immediate(), so any Rx work the manager schedules runs on the
     * calling thread and a stored value is in place before the next line runs.
     */
    private final TradingPurchaseManager settings = new TradingPurchaseManager(Schedulers.immediate(), Schedulers.immediate(), context);

    @Rule
    public final BotTestKit.StandInServer exchange = new BotTestKit.StandInServer(false);

    @Before
    public void signIn() {
        // The empty map leaves the server's values as they are; blanking the keys means a test has
        // API keys only if it sets them itself.
        BotTestKit.signInNewUser(context, new HashMap<>());
        settings.setExchangeApiKey("");
        settings.setExchangeApiSecret("");
    }

    @After
    public void signOut() throws Exception {
        // Keys set by a test are cleared before sign-out so they do not carry over into the next
        // test.
        settings.setExchangeApiKey("");
        settings.setExchangeApiSecret("");
        BotTestKit.signOut(context);
    }

    @Test
    public void onStartItShowsTheStoredMarketAmountsAndLimitsAndNoOrders() {
        // Everything stored here is in place before the page opens, so the assertions check what
        // the page reads when it starts.
        settings.setSelectedMarket("BTC");
        settings.setBuyAmount(0.005);
        settings.setBuyMultiplier(1.05);
        settings.setStopLossEnabled(true);
        // The label expects -5.12%, so 5.129 is cut to two decimals rather than rounded to 5.13.
        settings.setStopLossPercent(5.129);

        PumpRDFragment pump = BotsTabKit.openPage(PumpRDFragment.class);

        assertEquals("BTC", text(pump, R.id.selectedMarket));
        assertEquals("BTC:", text(pump, R.id.tradingMarketLabel));
        assertEquals("0.005", text(pump, R.id.btcValue));
        // The multiplier 1.05 appears with three decimals, as x1.050, after the upper-cased ask
        // label.
        assertEquals("(" + context.getString(R.string.ask).toUpperCase() + " x1.050)", text(pump, R.id.buyPriceMultiplierLabel));
        assertEquals("SL: -5.12%", text(pump, R.id.stopLossLabel));
        // Take profit is never enabled here, so its label reads OFF.
        assertEquals("TP: OFF", text(pump, R.id.takeProfitLabel));
        assertEquals(context.getString(R.string.no_buy_orders_created_text), text(pump, R.id.buyInfoLabel));
        assertEquals(context.getString(R.string.no_sell_orders_created_text), text(pump, R.id.sellInfoLabel));
        // the settings' fields stay in the settings view, hidden until it is opened
        assertFalse(pump.getView().findViewById(R.id.buyMultiplierEditText).isShown());
    }

    @Test
    public void aCoinIsRefusedWithoutTheApiKeysAndThenWhileUnpaid() {
        settings.setSelectedMarket("USDT");
        // With USDT as the market and no keys, the first coin choice is refused for the missing
        // keys.
        PumpRDFragment pump = BotsTabKit.openPage(PumpRDFragment.class);

        chooseCoin(pump, "BTC");
        assertEquals(context.getString(R.string.configure_bot_error), BotTestKit.shownDialogText());
        assertEquals(View.VISIBLE, pump.getView().findViewById(R.id.disableView).getVisibility());

        // The keys are set after the page has opened; the second refusal changes to the premium
        // message, so the keys are read when a coin is chosen.
        settings.setExchangeApiKey("key");
        settings.setExchangeApiSecret("secret");
        chooseCoin(pump, "BTC");
        assertEquals(context.getString(R.string.bot_premium_not_enabled_message), BotTestKit.shownDialogText());
        // The refused coin is not taken up, so the currency field stays empty and the disable
        // overlay stays visible.
        assertEquals("", text(pump, R.id.currency));
        assertEquals(View.VISIBLE, pump.getView().findViewById(R.id.disableView).getVisibility());
    }

    @Test
    public void aBuyIsFollowedToItsFillAndThenItsUnitsAreSold() {
        settings.setExchangeApiKey(BotTestKit.KEY);
        settings.setExchangeApiSecret(BotTestKit.SECRET);
        settings.setSelectedMarket("USDT");
        settings.setBuyAmount(100);
        PumpRDFragment pump = BotsTabKit.openPage(PumpRDFragment.class);
        // the state PurchaseStore keeps after a verified purchase of the bot
        context.getSharedPreferences("purchase_store", Context.MODE_PRIVATE).edit()
                .putStringSet("owned", Collections.singleton(PurchaseStore.PUMP)).commit();
        // The purchase is written after the page opens but before a coin is chosen, so the
        // ownership check at choose time sees it.
        chooseCoin(pump, "BTC");
        BotTestKit.waitFor(() -> text(pump, R.id.tickerValue).equals("43014.30"));

        press(pump, R.id.buyButton);
        String filled = context.getString(R.string.order_filled_price_quantity);
        // The test waits on the sell units field, since it fills in only once the buy has filled;
        // the buy label is checked after that.
        BotTestKit.waitFor(() -> text(pump, R.id.sellUnitsValue).equals("0.502319"));
        assertEquals(String.format(filled, "43010.00", "0.002322"), text(pump, R.id.buyInfoLabel));

        press(pump, R.id.sellButton);
        BotTestKit.waitFor(() -> text(pump, R.id.sellInfoLabel).equals(String.format(filled, "43010.00", "0.502319")));
        assertEquals(0, exchange.server.balance(BotTestKit.KEY, "BTC")[0].doubleValue(), 0.000001);
    }

    @Test
    public void theChartIconShowsAPictureAndTheGuideLinkItsWordAndOpensTheSignalBotTutorial() {
        PumpRDFragment pump = BotsTabKit.openPage(PumpRDFragment.class);
        assertNotNull(((ImageView) pump.getView().findViewById(R.id.chartIcon)).getDrawable());

        View guide = pump.getView().findViewById(R.id.configGuide);
        // Scrolls the guide link into view at once, then lets the layout settle so that the finger
        // tap lands on a drawn view.
        guide.requestRectangleOnScreen(new Rect(0, 0, guide.getWidth(), guide.getHeight()), true);
        BotTestKit.idle();
        BotTestKit.fingerTap(guide);
        // Robolectric records the intents an activity starts without launching them, so the
        // tutorial is checked by its component class name.
        Intent opened = shadowOf(pump.getActivity()).getNextStartedActivity();
        assertEquals(PumpConfigTutorialRDActivity.class.getName(), opened.getComponent().getClassName());
    }

    /** Taps a button of the page, which has a size on the test's screen. */
    private static void press(PumpRDFragment pump, int id) {
        View button = pump.getView().findViewById(id);
        // A button with no height would have no area to touch, so the test fails here instead of
        // clicking a view the user could not reach.
        assertTrue(button.getHeight() > 0);
        BotTestKit.tap(button);
    }

    private static void chooseCoin(PumpRDFragment pump, String coin) {
        EditText field = pump.getView().findViewById(R.id.coinEditText);
        field.setText(coin);
        // Fires the keyboard's Done action, which is how the page learns a coin was entered, then
        // idles so it can react.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        BotTestKit.idle();
    }

    private static String text(PumpRDFragment pump, int id) {
        return ((TextView) pump.getView().findViewById(id)).getText().toString();
    }
}

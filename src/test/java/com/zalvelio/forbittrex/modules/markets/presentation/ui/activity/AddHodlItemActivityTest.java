/*
 * Tests the screen for adding and editing a held coin by driving it with Robolectric while the
 * BotTestKit server rule serves market prices. A new holding is picked from the screen's coin
 * list, priced, given units and saved, and the test then checks it in the holdings tab of the main
 * screen. The edit tests store a holding through a HodlPresenter, open the screen with that
 * holding's id, and read the result back through the same presenter. A last test checks that empty
 * or zero units are refused. Holdings stay in the store between tests, so each check compares
 * counts taken inside its own test.
 */
package com.zalvelio.forbittrex.modules.markets.presentation.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.data.hodl.HodlPresenter;
import app.data.model.HodlItem;
import app.trade.bot.BotTestKit;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.profittrading.forbinanceus.R;
import com.zalvelio.forbittrex.modules.bots.presentation.ui.fragment.BotsTabKit;
import com.zalvelio.forbittrex.modules.main.presentation.ui.activity.MainRDActivity;
import com.zalvelio.forbittrex.modules.markets.presentation.ui.fragment.HodlRDFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import static app.trade.bot.BotTestKit.text;
import static app.trade.bot.BotTestKit.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding a holding of a pair of the stand-in exchange (stubs/data/exchange.json: BTC/USDT at 43010, BTC/USD at 43000). */
@RunWith(RobolectricTestRunner.class)
public class AddHodlItemActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Rule
    public final BotTestKit.StandInServer exchange = new BotTestKit.StandInServer(true);

    /**
     * Lays the list out at 1080 by 4000 pixels so that it creates its row views, then returns only
     * those laid-out children, not every item of the adapter, in screen order.
     */
    private static List<View> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    /** Opens the screen from the given intent and taps the first coin of its list (the USDT market: BTC/USDT). */
    private static AddHodlItemActivity openAndPickFirstCoin(Intent intent) {
        // setup() takes the activity through create, start and resume, so its menu and views exist
        // before the list is read.
        AddHodlItemActivity screen = Robolectric.buildActivity(AddHodlItemActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.coinsRecyclerView);
        // The coin list fills in after the screen opens, so the wait ends only when the adapter
        // exists and has at least one coin.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        View row = rows(list).get(0);
        assertEquals("BTC/USDT", text(row, R.id.symbol));
        assertFalse(screen.findViewById(R.id.PriceValueEditText).isShown()); // the coin's fields show once a coin is picked
        // The price and units fields appear only after this tap, which is why the next line checks
        // that they are shown.
        BotTestKit.tap(row.findViewById(R.id.selectButton));
        assertTrue(screen.findViewById(R.id.PriceValueEditText).isShown());
        return screen;
    }

    @Test
    public void aHoldingAddedFromTheHoldingsTabIsListedThereWithItsValue() {
        // The controller is kept so the test can pause and resume the main screen later, once the
        // holding has been saved on the other screen.
        ActivityController<MainRDActivity> mainScreen = Robolectric.buildActivity(MainRDActivity.class).setup();
        MainRDActivity main = mainScreen.get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.hodl_section);
        // The tab fragment attaches after the bottom navigation changes section, so the test waits
        // for it instead of looking it up at once.
        waitFor(() -> BotsTabKit.shownTab(main, HodlRDFragment.class) != null);
        HodlRDFragment tab = BotsTabKit.shownTab(main, HodlRDFragment.class);
        RecyclerView holdings = tab.getView().findViewById(R.id.hodlRecyclerView);
        waitFor(() -> holdings.getAdapter() != null);
        // Holdings left by earlier tests are still stored, so the expected count is this starting
        // count plus one.
        int before = holdings.getAdapter().getItemCount();

        // The add item starts the add screen through an intent, and that recorded intent is reused
        // so the screen opens with the same extras the tab sends.
        tab.onOptionsItemSelected(new RoboMenuItem(R.id.add_hodl));
        AddHodlItemActivity screen = openAndPickFirstCoin(shadowOf(main).getNextStartedActivity());
        EditText price = screen.findViewById(R.id.PriceValueEditText);
        // The price field starts at the picked pair's last price, 43010, shown with two decimals.
        assertEquals("43010.00", price.getText().toString());
        price.setText("40000");
        ((EditText) screen.findViewById(R.id.UnitsValueEditText)).setText("0.5");
        // A valid save closes the screen, and isFinishing confirms that it accepted the entry.
        shadowOf(screen).clickMenuItem(R.id.save);
        assertTrue(screen.isFinishing());

        // Pausing and resuming the main screen lets the holdings tab pick up the saved holding,
        // which it does not do while staying resumed.
        mainScreen.pause().resume();
        // The count grows before the row's live price arrives, so the wait also needs the first
        // row's last price to be filled in.
        waitFor(() -> holdings.getAdapter().getItemCount() == before + 1 && !text(rows(holdings).get(0), R.id.lastPrice).isEmpty());
        View row = rows(holdings).get(0); // newest first
        assertEquals("0.50000000", text(row, R.id.amount));
        assertEquals("40000", text(row, R.id.buyPrice));
        assertEquals("43010", text(row, R.id.lastPrice));
        // The change is (43010 - 40000) / 40000 = 0.07525, which is shown rounded to two decimals
        // as +7.53%.
        assertEquals("+7.53%", text(row, R.id.increment));
        // the profit 0.5 * 3010 USDT, in BTC at 43010, in dollars at the BTC/USD price 43000: 1504.65
        assertEquals("+1,504.65 $", text(row, R.id.incrementFiat));
        // laid out on the default screen (320 x 470 dp), the whole row shows in the list below the totals
        holdings.requestLayout();
        // Runs the pending layout pass on the main looper so that the heights read next are
        // current.
        ShadowLooper.idleMainLooper();
        // The list must have a height, and the bottom of its first row must lie within it, so the
        // row is not cut off.
        assertTrue(holdings.getHeight() > 0 && holdings.getChildAt(0).getBottom() <= holdings.getHeight());
    }

    @Test
    public void anEditedHoldingIsStoredInPlaceWithItsNewUnits() {
        // A presenter built here reads and writes the same store that the screen uses, so the test
        // can add a holding directly and check the screen's save afterwards.
        HodlPresenter holdings = new HodlPresenter(AndroidSchedulers.mainThread(), Schedulers.io(), context);
        holdings.addItem("BTC", "Bitcoin", 40000, 0.5, "USDT", new Date(), "EXCHANGE");
        // The holding with the highest id is taken as the one just added.
        HodlItem stored = Collections.max(holdings.getItems("EXCHANGE"), Comparator.comparingLong(HodlItem::getId));
        int before = holdings.getItems("EXCHANGE").size();

        // The holding id in this extra opens the screen on that holding instead of on an empty
        // form.
        Intent edit = new Intent(context, AddHodlItemActivity.class).putExtra("HODL_ITEM_ID", stored.getId());
        AddHodlItemActivity screen = Robolectric.buildActivity(AddHodlItemActivity.class, edit).setup().get();
        EditText units = screen.findViewById(R.id.UnitsValueEditText);
        // The stored holding loads into the fields after setup, so the test waits until the units
        // field is filled.
        waitFor(() -> !units.getText().toString().isEmpty());
        assertEquals(0.5, Double.parseDouble(units.getText().toString()), 0.0);
        units.setText("0.75");
        shadowOf(screen).clickMenuItem(R.id.save);
        assertTrue(screen.isFinishing());

        // An unchanged count shows that the save replaced the holding rather than adding a second
        // one.
        assertEquals(before, holdings.getItems("EXCHANGE").size());
        // The new units are read back through getInvested, and the buy price must stay at 40000.
        assertEquals(0.75, holdings.getItem(stored.getId()).getInvested(), 0.0);
        assertEquals(40000, holdings.getItem(stored.getId()).getBuyPrice(), 0.0);
    }

    @Test
    public void anEditedHoldingKeepsItsBuyDate() {
        HodlPresenter holdings = new HodlPresenter(AndroidSchedulers.mainThread(), Schedulers.io(), context);
        // The buy date is 30 days of 86,400,000 ms each before now, so it differs from the date of
        // the save and shows whether the edit kept it.
        holdings.addItem("BTC", "Bitcoin", 40000, 0.5, "USDT", new Date(System.currentTimeMillis() - 86400000L * 30), "EXCHANGE");
        HodlItem stored = Collections.max(holdings.getItems("EXCHANGE"), Comparator.comparingLong(HodlItem::getId));

        Intent edit = new Intent(context, AddHodlItemActivity.class).putExtra("HODL_ITEM_ID", stored.getId());
        AddHodlItemActivity screen = Robolectric.buildActivity(AddHodlItemActivity.class, edit).setup().get();
        EditText units = screen.findViewById(R.id.UnitsValueEditText);
        waitFor(() -> !units.getText().toString().isEmpty());
        units.setText("0.75");
        shadowOf(screen).clickMenuItem(R.id.save);

        // The formatted dates are compared, so any difference that shows in that format fails the
        // test.
        assertEquals(stored.getFormattedDate(), holdings.getItem(stored.getId()).getFormattedDate());
    }

    @Test
    public void emptyOrZeroUnitsAreRefusedAndNothingIsStored() {
        HodlPresenter holdings = new HodlPresenter(AndroidSchedulers.mainThread(), Schedulers.io(), context);
        // Counted before the screen opens, so it must match after the refused saves.
        int before = holdings.getItems("EXCHANGE").size();
        AddHodlItemActivity screen = openAndPickFirstCoin(new Intent(context, AddHodlItemActivity.class));
        EditText units = screen.findViewById(R.id.UnitsValueEditText);
        // Both an empty field and "0" must bring up the same units error, and each pass checks one
        // of them.
        for (String entry : new String[] {"", "0"}) {
            units.setText(entry);
            shadowOf(screen).clickMenuItem(R.id.save);
            assertEquals(context.getString(R.string.introduce_units_error), BotTestKit.shownDialogText());
            // Dismissing the dialog makes sure the next save's dialog is the one shown for the
            // next entry.
            ShadowDialog.getLatestDialog().dismiss();
            assertFalse(screen.isFinishing());
        }
        assertEquals(before, holdings.getItems("EXCHANGE").size());
    }
}

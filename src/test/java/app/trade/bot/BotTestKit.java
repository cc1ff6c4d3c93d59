package app.trade.bot;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.billing.purchase.listeners.helper.TradingPurchaseManager;
import app.binance.api.ExchangeManager;
import app.fiat.cache.FiatRateManager;
import app.orders.sync.AppSettings;
import app.quote.model.BotItem;
import app.quote.model.BotTemplateOp;
import app.quote.model.MarketQuote;
import app.quote.model.TradeSheet;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.profittrading.forbinanceus.R;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.function.Supplier;

import rx.schedulers.Schedulers;
import stubs.exchange.ExchangeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Set-up shared by the bot, order and wallet tests: a signed-in user of the database stand-in, the stand-in exchange,
 * presenters' views that record their calls, and the screen steps (popup menus, lists, dialogs) the tests take.
 */
public final class BotTestKit {

    private BotTestKit() {
    }

    /**
     * Registers and signs in a new account through the app's sign-in, so each test starts with no bots.
     * The user's node (the server's per-user values) holds these; the sync switch is off unless given,
     * since server values stay in the preferences from one user to the next.
     */
    public static void signInNewUser(Context context, Map<String, Object> userValues) {
        userValues.putIfAbsent("syncEnabled", false);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TradingPurchaseManager session = new TradingPurchaseManager(Schedulers.immediate(), Schedulers.immediate(), context);
        String email = "bots" + System.nanoTime() + "@example.com";
        session.signUp(email, "secret-1", activity, error -> assertNull(error));
        idle();
        userValues.put("email", email);
        FirebaseDatabase.getInstance().getReference().child("users")
                .child(FirebaseAuth.getInstance().getCurrentUser().getUid()).setValue(userValues);
        AtomicReference<Object> signedIn = new AtomicReference<>();
        session.signIn(email, "secret-1", activity, error -> signedIn.set(error == null ? "ok" : error.getMessage()));
        idle();
        assertEquals("ok", signedIn.get());
    }

    /**
     * Puts the process-wide settings back for the tests that follow: the server's bot limits at their
     * defaults and nobody signed in (the app has no sign-out of its own).
     */
    public static void signOut(Context context) throws Exception {
        Map<String, Object> defaults = new HashMap<>();
        defaults.put("activeLimit", 1);
        defaults.put("queuedLimit", 1);
        defaults.put("primaryLimit", 1);
        signInNewUser(context, defaults);
        Method setUserId = AppSettings.class.getDeclaredMethod("setUserId", String.class);
        setUserId.setAccessible(true);
        setUserId.invoke(AppSettings.getInstance(context), "");
    }

    /** Runs the main looper's due tasks: the database stand-in answers there. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a button that opens a popup menu, picks the item with this id, and returns the ids of the items offered. */
    public static List<Integer> pickFromPopupMenu(View button, int itemId) {
        button.performClick();
        idle();
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListAdapter items = menu.getAdapter();
        List<Integer> offered = new ArrayList<>();
        for (int i = 0; i < items.getCount(); i++)
            offered.add(((MenuItem) items.getItem(i)).getItemId());
        int position = offered.indexOf(itemId);
        menu.performItemClick(null, position, position);
        idle();
        return offered;
    }

    /** Lays the view out at a phone screen's size, so that a list shows (creates and binds) its rows. */
    public static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    /** The application under the app's theme, as a screen gives it to its list adapters. */
    public static Context themed() {
        return new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
    }

    /** Creates and binds a list adapter's first row, as its list would. */
    public static <H extends RecyclerView.ViewHolder> View bindFirstRow(RecyclerView.Adapter<H> adapter) {
        FrameLayout parent = new FrameLayout(themed());
        H row = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0));
        adapter.onBindViewHolder(row, 0);
        return row.itemView;
    }

    /** The text of the dialog showing last, or null when none is showing. */
    public static String shownDialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof MaterialDialog && dialog.isShowing() ? ((MaterialDialog) dialog).getContentView().getText().toString() : null;
    }

    /** Account "trader" of the stand-in exchange. */
    public static final String KEY = "NOZAa4CyUj5n50Fne2OOF8F7BSAqdXo5iTjXMeSFHHHnYfI7XeztQ67hzN4fgmIn";
    public static final String SECRET = "y26J4ePUFNgeLRBMUcNyDq9U5IAhYdylNT0R98Bs1RUztp1TsxMjBjsAH6X6W6zT";

    /**
     * The stand-in exchange for each test (a @Rule): the app pointed at it, stopped after the test; with markets,
     * the markets, prices and fiat rates loaded as the start screen does.
     */
    public static class StandInServer extends ExternalResource {
        public ExchangeServer server;
        private final boolean markets;

        public StandInServer(boolean markets) {
            this.markets = markets;
        }

        @Override
        protected void before() {
            server = ExchangeServer.start(0);
            System.setProperty("exchange.stub.url", server.url());
            if (markets) {
                ExchangeManager.getInstance(RuntimeEnvironment.getApplication()).fetchAllPrices().toBlocking().first();
                FiatRateManager.getInstance(RuntimeEnvironment.getApplication()).fetchRates().toBlocking().first();
            }
        }

        @Override
        protected void after() {
            System.clearProperty("exchange.stub.url");
            server.stop();
        }
    }

    /** The stand-in exchange for each test (a @Rule): the app pointed at it with account "trader"'s keys checked, stopped after the test. */
    public static final class StandInExchange extends StandInServer {
        public ExchangeManager manager;

        public StandInExchange() {
            super(false);
        }

        @Override
        protected void before() {
            super.before();
            Context context = RuntimeEnvironment.getApplication();
            AppSettings.getInstance(context).setApiKey(KEY);
            AppSettings.getInstance(context).setApiSecret(SECRET);
            manager = ExchangeManager.getInstance(context);
            manager.checkApiKeysLocally();
            assertNull(manager.fetchAllPrices().toBlocking().first().second);
        }
    }

    /** Runs the main looper 50 ms on at a time until the condition holds (about 5 s at the most). */
    public static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        assertTrue(done.getAsBoolean());
    }

    /** Stores a BTC/USDT grid bot of the signed-in user: five levels from 100 to 200, 1 a level. */
    public static void storeGridBot(Context context) {
        BotItem bot = new BotItem();
        bot.setBaseCurrency("USDT");
        bot.setCoin("BTC");
        bot.setMinPrice(100);
        bot.setMaxPrice(200);
        bot.setGridCount(5);
        bot.setAmountPerGrid(1);
        bot.prepare();
        GridBotStorage.getInstance(context).createBot(bot, error -> assertNull(error));
    }

    /** Runs the main looper until the supplier gives a value (5 s at the most), and returns it. */
    public static <T> T await(Supplier<T> value) {
        return await(value, () -> "timed out");
    }

    private static <T> T await(Supplier<T> value, Supplier<String> failure) {
        for (int i = 0; i < 200; i++) {
            T result = value.get();
            if (result != null)
                return result;
            pause();
        }
        T result = value.get();
        if (result == null)
            throw new AssertionError(failure.get());
        return result;
    }

    /** Runs the main looper's due tasks, then gives the background threads 25 ms. */
    public static void pause() {
        ShadowLooper.idleMainLooper();
        try {
            Thread.sleep(25);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The text of the text view with this id in the view (a row, a page). */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The row of the coin list that shows the coin, with its balance starting with the text (any, for null); null while none does. */
    public static View coinRow(RecyclerView list, String coin, String balance) {
        // the list sits in a part of the screen that has no height in the test window: give it one
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            TextView symbol = child.findViewById(R.id.currencySymbol);
            if (symbol != null && coin.equals(symbol.getText().toString())
                    && (balance == null || text(child, R.id.balance).startsWith(balance)))
                return child;
        }
        return null;
    }

    /** Picks the coin in the page's balances list, types the amount, presses the button and accepts the confirmation. */
    public static void enter(View page, String coin, String amount, int button) {
        tap(await(() -> coinRow(page.findViewById(R.id.balancesRecyclerView), coin, null)).findViewById(R.id.containerView));
        ((EditText) page.findViewById(R.id.unitsValue)).setText(amount);
        tap(page.findViewById(button));
        confirm();
    }

    /** Clicks the view and runs the main looper's due tasks. */
    public static void tap(View view) {
        view.performClick();
        idle();
    }

    /** A finger tap at the middle of the view, sent to its window as a screen sends it: the view must have a size, show
     *  inside the window, and whatever lies on top there takes the tap. */
    public static void fingerTap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View window = view.getRootView();
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        assertTrue("not shown or no size: " + view, view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        assertTrue("outside the window: " + view, x >= 0 && y >= 0 && x < window.getWidth() && y < window.getHeight());
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** A suggested buy-then-sell template in the database stand-in (the bot store follows the templates from its first use). */
    public static void suggestTemplate(Context context) {
        Map<String, Object> template = new HashMap<>();
        template.put("name", "Buy then sell");
        template.put("ops", java.util.Arrays.asList(Collections.singletonMap("type", 0), Collections.singletonMap("type", 1)));
        BotManager.getInstance(context).getStrategies();
        FirebaseDatabase.getInstance().getReference().child("botTemplates").child("t1").setValue(template);
    }

    /** Presses the positive button of the dialog showing last. */
    public static void confirm() {
        tap(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
    }

    /** A presenter's view that records each call and answers with default values. */
    public static final class Calls {
        private final List<Object[]> calls = Collections.synchronizedList(new ArrayList<>());

        public <T> T view(Class<T> type) {
            return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
                if (method.getDeclaringClass() == Object.class)
                    return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : type.getSimpleName();
                calls.add(new Object[]{method.getName(), args == null ? new Object[0] : args});
                Class<?> result = method.getReturnType();
                return result.isPrimitive() && result != void.class ? Array.get(Array.newInstance(result, 1), 0) : null;
            }));
        }

        /** Runs the main looper until the view gets the call, and returns the arguments of its last such call. */
        public Object[] await(String name) {
            return await(name, args -> true);
        }

        /** Runs the main looper until the view gets the call with arguments that pass the test, and returns them. */
        public Object[] await(String name, Predicate<Object[]> test) {
            return BotTestKit.await(() -> {
                Object[] args = last(name);
                return args != null && test.test(args) ? args : null;
            }, () -> "the view never got " + name + "; it got " + names());
        }

        public Object[] last(String name) {
            synchronized (calls) {
                for (int i = calls.size() - 1; i >= 0; i--)
                    if (calls.get(i)[0].equals(name))
                        return (Object[]) calls.get(i)[1];
            }
            return null;
        }

        public void clear() {
            calls.clear();
        }

        public String names() {
            StringBuilder text = new StringBuilder();
            synchronized (calls) {
                for (Object[] call : calls)
                    text.append(call[0]).append(' ');
            }
            return text.toString();
        }
    }

    /** A buy-then-sell bot on BTC/USDT, as the editor builds it (TradeSheet's symbol is the quote market). */
    public static TradeSheet newBot() {
        TradeSheet bot = new TradeSheet();
        for (int type = 0; type < 2; type++) {
            BotTemplateOp op = new BotTemplateOp();
            op.setType(type);
            bot.getLegs().add(new MarketQuote(op, "USDT", "BTC"));
        }
        bot.setSymbol("USDT");
        bot.setMarket("BTC");
        return bot;
    }
}

package app.trade.bot;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import app.billing.purchase.listeners.helper.TradingPurchaseManager;
import app.orders.sync.AppSettings;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.profittrading.forbinanceus.R;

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
import java.util.concurrent.atomic.AtomicReference;

import rx.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Set-up shared by the bot tests: a signed-in user of the database stand-in, presenters' views that record
 * their calls, and the screen steps (popup menus, lists, dialogs) the tests take.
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
    public static View bindFirstRow(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        FrameLayout parent = new FrameLayout(themed());
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0));
        adapter.onBindViewHolder(row, 0);
        return row.itemView;
    }

    /** The text of the dialog showing last, or null when none is showing. */
    public static String shownDialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof MaterialDialog && dialog.isShowing() ? ((MaterialDialog) dialog).getContentView().getText().toString() : null;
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
            for (int i = 0; i < 200 && last(name) == null; i++) {
                ShadowLooper.idleMainLooper();
                try {
                    Thread.sleep(25);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
            Object[] args = last(name);
            if (args == null)
                throw new AssertionError("the view never got " + name + "; it got " + names());
            return args;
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
}

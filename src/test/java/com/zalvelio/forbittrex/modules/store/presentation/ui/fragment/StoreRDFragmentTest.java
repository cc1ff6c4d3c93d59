package com.zalvelio.forbittrex.modules.store.presentation.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.billing.purchase.listeners.helper.TradingPurchaseManager;
import app.model.response.ApiErrorInfo;
import app.orders.sync.AppSettings;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.profittrading.forbinanceus.R;
import com.zalvelio.forbittrex.modules.main.presentation.ui.activity.MainRDActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import stubs.exchange.ExchangeServer;

import static com.zalvelio.forbittrex.modules.news.presentation.ui.fragment.NewsFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The store tab of the main screen: its pager of store, referral (signed in only), other apps, announcements and surveys. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class StoreRDFragmentTest {

    static final String EMAIL = "store.user@example.com";
    static final String PASSWORD = "secret-123";

    private ExchangeServer server;
    private Context context;

    @Before
    public void connect() throws Exception {
        server = ExchangeServer.start(0);
        System.setProperty("exchange.stub.url", server.url());
        context = RuntimeEnvironment.getApplication();
        logOut(context);
    }

    @After
    public void disconnect() {
        System.clearProperty("exchange.stub.url");
        server.stop();
    }

    /** Signs in through the app's sign-in (a stand-in account with its user node) with a saved exchange connection. */
    static void logIn(Context context) throws Exception {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        if (!auth.signInWithEmailAndPassword(EMAIL, PASSWORD).isSuccessful()) {
            auth.createUserWithEmailAndPassword(EMAIL, PASSWORD);
        }
        FirebaseDatabase.getInstance().getReference().child("users").child(auth.getCurrentUser().getUid()).child("email").setValue(EMAIL);
        AppSettings.getInstance(context).setApiKey("store-test-key");
        AppSettings.getInstance(context).setApiSecret("store-test-secret");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final ApiErrorInfo[] result = {new ApiErrorInfo("no answer")};
        new TradingPurchaseManager(AndroidSchedulers.mainThread(), Schedulers.io(), context)
                .loginWithCredentials(EMAIL, PASSWORD, activity, error -> result[0] = error);
        waitFor(() -> result[0] == null);
        assertTrue(AppSettings.getInstance(context).isLoggedIn());
    }

    /** Puts the shared settings back as signed out without an exchange connection. */
    static void logOut(Context context) throws Exception {
        AppSettings settings = AppSettings.getInstance(context);
        Method setUserId = AppSettings.class.getDeclaredMethod("setUserId", String.class);
        setUserId.setAccessible(true);
        setUserId.invoke(settings, "");
        settings.setApiKey("");
        settings.setApiSecret("");
    }

    /** Puts a value into the server config of the database stand-in and loads the config, as the start does. */
    static void serverConfig(Context context, String key, Object value) {
        FirebaseDatabase.getInstance().getReference().child("config").child(key).setValue(value);
        AppSettings.getInstance(context).fetchRemoteConfig().subscribe();
        ShadowLooper.idleMainLooper();
    }

    /** Opens the main screen and its store tab. */
    static MainRDActivity openStore() {
        MainRDActivity main = Robolectric.buildActivity(MainRDActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        main.findViewById(R.id.store_section).performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        return main;
    }

    /** The store tab's page of the given type (null while the pager has not made it). */
    static <T extends Fragment> T page(MainRDActivity main, Class<T> type) {
        Fragment store = main.getSupportFragmentManager().findFragmentByTag("STORE_FRAGMENT");
        for (Fragment fragment : store.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        return null;
    }

    static TabLayout tabs(MainRDActivity main) {
        return main.getSupportFragmentManager().findFragmentByTag("STORE_FRAGMENT").getView().findViewById(R.id.tab_layout);
    }

    /** Selects the store tab's page at the index, as a tap on its tab does. */
    static void selectPage(MainRDActivity main, int index) {
        tabs(main).getTabAt(index).select();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    @Test
    public void signedOutTheStoreHasNoReferralPageAndUnconfiguredPagesShowTheirEmptyStates() {
        MainRDActivity main = openStore();
        TabLayout tabs = tabs(main);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(tabs.getTabAt(i).getText().toString());
        assertEquals(List.of("STORE", "OTHER APPS", "ANNOUNCEMENTS", "SURVEYS"), titles);
        // the store page offers the sign-in instead of the products
        View store = page(main, NewStoreListRDFragment.class).getView();
        assertEquals(View.VISIBLE, store.findViewById(R.id.loginView).getVisibility());
        assertEquals(View.GONE, store.findViewById(R.id.profileView).getVisibility());

        selectPage(main, 1);
        assertEquals(View.VISIBLE, page(main, OtherAppsRDFragment.class).getView().findViewById(R.id.emptyView).getVisibility());
        selectPage(main, 2);
        assertEquals(View.VISIBLE, page(main, AnnouncementsRDFragment.class).getView().findViewById(R.id.emptyView).getVisibility());
        selectPage(main, 3);
        View surveys = page(main, SurveysRDFragment.class).getView();
        assertEquals(View.VISIBLE, surveys.findViewById(R.id.emptyView).getVisibility());
        assertEquals(View.GONE, surveys.findViewById(R.id.loadingView).getVisibility());
    }

    @Test
    public void theServerConfigCanSwitchTheStorePageToTheOlderStoreList() {
        serverConfig(context, "accountEnabled", false);
        try {
            MainRDActivity main = openStore();
            assertNull(page(main, NewStoreListRDFragment.class));
            View store = page(main, StoreListRDFragment.class).getView();
            assertEquals(View.VISIBLE, store.findViewById(R.id.loginView).getVisibility());
            assertEquals(View.GONE, store.findViewById(R.id.profileView).getVisibility());
        } finally {
            serverConfig(context, "accountEnabled", true);
        }
    }
}

package com.zalvelio.forbittrex.modules.store.presentation.ui.fragment;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import app.billing.purchase.listeners.helper.TradingPurchaseManager;
import app.model.response.ApiErrorInfo;
import app.orders.sync.AppSettings;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.profittrading.forbinanceus.R;
import com.zalvelio.forbittrex.modules.main.presentation.ui.activity.MainRDActivity;
import com.zalvelio.forbittrex.modules.news.presentation.ui.fragment.NewsKit;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import static org.junit.Assert.assertTrue;

/** Set-up of the store tab's tests: signed out before and after each test; the sign-in, and the store tab and its pages. */
public abstract class StoreKit extends NewsKit {

    static final String EMAIL = "store.user@example.com";
    static final String PASSWORD = "secret-123";

    @Before
    @After
    public void signOut() throws Exception {
        logOut(context);
    }

    /** Signs in through the app's sign-in (a stand-in account; the stand-in writes its user node) with a saved exchange connection. */
    static void logIn(Context context) throws Exception {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        if (!auth.signInWithEmailAndPassword(EMAIL, PASSWORD).isSuccessful()) {
            auth.createUserWithEmailAndPassword(EMAIL, PASSWORD);
        }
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
        loadServerConfig(context);
    }

    /** Loads the server config of the database stand-in (its seed unless a test changed it), as the start does. */
    static void loadServerConfig(Context context) {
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
}

/*
 * Drives one BillingPurchaseManager through a product query, then a purchase query and a purchase
 * launch, and records each callback as a string so that whole lists can be compared. The main
 * looper is idled after each stage so that callbacks posted to it run before the asserts.
 */
package app.billing.purchase.listeners.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import app.orders.sync.AppSettings;

import com.android.billingclient.api.SkuDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The discount offer of the older store list against the billing stand-in (stubs/data/billing-products.json, unpaid). */
@RunWith(RobolectricTestRunner.class)
public class BillingPurchaseManagerTest {

    @Test
    public void theDiscountOfferIsListedUnownedAndItsPurchaseEndsCancelled() {
        Context context = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BillingPurchaseManager manager = new BillingPurchaseManager(AndroidSchedulers.mainThread(), Schedulers.io(), context);
        final List<String> answers = new ArrayList<>();

        manager.querySkuDetails(activity, (details, error) -> {
            // Each product becomes its id, a space, then its price with the currency code appended
            // directly, e.g. trading_bot_enabled_disc1 $4.99USD.
            for (SkuDetails detail : details) answers.add(detail.getSku() + " " + detail.getPrice() + detail.getPriceCurrencyCode());
            // The error is added after the products, so the last expected entry checks both the
            // order and that no error came back.
            answers.add("error " + error);
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("trading_bot_enabled_disc1 $4.99USD", "trading_bot_pack1_enabled $9.99USD", "error null"), answers);

        // Cleared so that the second assertion sees only the answers from the purchase calls.
        answers.clear();
        // Concatenating a null label, error and mode gives "null" for each, hence the expected
        // "null null null".
        manager.queryPurchases(activity, (label, error, mode) -> answers.add(label + " " + error + " " + mode));
        // Launched before idling, so both callbacks are queued together; the expected list puts
        // the purchase query's answer first.
        manager.launchPurchaseFlow(activity, (error, state) -> answers.add("error " + error + " state " + state));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("null null null", "error null state 1"), answers);
        assertFalse(AppSettings.getInstance(context).hasPendingPurchase());
    }
}

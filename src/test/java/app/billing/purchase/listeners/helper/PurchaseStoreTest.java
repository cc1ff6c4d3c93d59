/*
 * Drives PurchaseStore under Robolectric. Each test builds a new store on the main-thread and io
 * schedulers, calls restoreIfRequired or purchase, and then idles the main looper so that queued
 * callbacks run before anything is checked. The tests cover the product list and item prices read
 * from the billing data. They also check that a failed purchase attempt leaves nothing owned or
 * pending, that a restored purchase whose signature fails verification clears the owned set, and
 * that a purchase with no product details fails before reaching the billing client.
 */
package app.billing.purchase.listeners.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import app.billing.purchase.listeners.ResultAndCompleteListener;
import app.model.response.ApiErrorInfo;
import billing.model.BillingState;
import billing.model.ProductItem;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The store's products and purchases against the billing stand-in (stubs/data/billing-products.json, unpaid). */
@RunWith(RobolectricTestRunner.class)
public class PurchaseStoreTest {

    private Context context;
    private Activity activity;
    /**
     * Rebuilt before every test, while the static state it shares with other instances is reset in
     * close().
     */
    private PurchaseStore store;

    @Before
    public void open() {
        // The application context backs the shared preferences that the store and
        // PurchaseStore.isPurchased read.
        context = RuntimeEnvironment.getApplication();
        // restoreIfRequired and purchase both take an activity, so a fully set-up Activity is
        // built for each test.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        store = new PurchaseStore(AndroidSchedulers.mainThread(), Schedulers.io(), context);
    }

    @After
    public void close() {
        // Both calls are static, so the injected purchases and the store's cached state would
        // otherwise outlive the per-test store and leak into the next test.
        BillingClient.setTestPurchases(null);
        PurchaseStore.invalidate();
    }

    /** Reads the purchases and the products again, as the store screen does on resume; null when it worked. */
    private ApiErrorInfo restore() {
        // Seeded with a non-null error so that a listener that never fires makes this helper
        // return an error rather than null, and the caller's assertNull then fails.
        final ApiErrorInfo[] result = {new ApiErrorInfo("no answer")};
        store.restoreIfRequired(activity, error -> result[0] = error);
        // The listener is delivered on the main looper, so idling it runs the callback before
        // result[0] is read.
        shadowOf(Looper.getMainLooper()).idle();
        return result[0];
    }

    private static List<String> items(BillingState product) {
        List<String> items = new ArrayList<>();
        // Formats each item as "title price", for example "Pump bot $4.99", so a whole product
        // compares as one list of strings.
        for (ProductItem item : product.getItems()) items.add(item.getTitle() + " " + item.getPrice());
        return items;
    }

    @Test
    public void theStoreListsTheProductsAndAPurchaseAttemptLeavesThemLocked() {
        assertNull(restore());
        ArrayList<BillingState> products = store.getPurchasedItems();
        assertEquals(3, products.size());
        assertEquals("trading_bot_product", products.get(0).getOrderId());
        assertEquals(List.of("Pump bot $4.99", "Trading bot (discount) $4.99"), items(products.get(0)));
        assertEquals(List.of("Trading bot extension pack $9.99"), items(products.get(1)));
        assertEquals(List.of("Filled orders notifications $2.99", "Filled orders notifications v2 $2.99"), items(products.get(2)));
        // After a clean restore no product may report pending work, and the order id names the
        // product that fails.
        for (BillingState product : products) assertFalse(product.getOrderId(), product.hasPendingWork());

        final List<Object> answers = new ArrayList<>();
        BillingState bot = products.get(0);
        store.purchase(activity, bot, bot.getProductDetails(), new ResultAndCompleteListener() {
            @Override
            public void onResult(ApiErrorInfo result) {
                // Only the code is recorded, so that the result and the completion can be checked
                // together in arrival order.
                answers.add(result.getCode());
            }

            @Override
            public void onComplete() {
                answers.add("complete");
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one result followed by one completion, in that order.
        assertEquals(List.of("ERROR_CODE_1010", "complete"), answers);
        // A failed attempt must neither mark the pump product as owned nor leave any product
        // pending.
        assertFalse(PurchaseStore.isPurchased(context, PurchaseStore.PUMP));
        for (BillingState product : store.getPurchasedItems()) assertFalse(product.getOrderId(), product.hasPendingWork());
    }

    @Test
    public void onRestoreAPurchaseWithoutTheStoreSignatureReplacesTheOwnedOnes() throws Exception {
        // Writes the owned set straight into the store's preferences, and commit() makes the write
        // synchronous before the store reads it.
        context.getSharedPreferences("purchase_store", Context.MODE_PRIVATE).edit()
                .putStringSet("owned", Set.of(PurchaseStore.TRADING_PACK)).commit();
        // With the pack present in the owned set, the second product reports pending work before
        // any restore.
        assertEquals(true, store.getPurchasedItems().get(1).hasPendingWork());

        // The second Purchase argument is the signature, and this text fails verification in the
        // same way as the purchase checked in TradingPurchaseManagerTest.
        BillingClient.setTestPurchases(List.of(new Purchase("{\"orderId\":\"GPA.1\",\"productId\":\"" + PurchaseStore.PUMP + "\"}", "forged")));
        // The restore still reports success with null even though its one purchase is rejected.
        assertNull(restore());
        assertFalse(PurchaseStore.isPurchased(context, PurchaseStore.PUMP));
        // The rejected restore replaces the owned set, so the pack seeded earlier is gone as well.
        assertFalse(PurchaseStore.isPurchased(context, PurchaseStore.TRADING_PACK));
        for (BillingState product : store.getPurchasedItems()) assertFalse(product.getOrderId(), product.hasPendingWork());
    }

    @Test
    public void aPlanLessPurchaseIsRefusedBeforePlay() {
        final List<Object> answers = new ArrayList<>();
        // An empty BillingState with null product details, and the looper is never idled
        // afterwards, so both callbacks must fire synchronously inside purchase.
        store.purchase(activity, new BillingState(), null, new ResultAndCompleteListener() {
            @Override
            public void onResult(ApiErrorInfo result) {
                answers.add(result);
            }

            @Override
            public void onComplete() {
                answers.add("complete");
            }
        });
        // Both callbacks have already run, with the error result first.
        assertEquals(2, answers.size());
        assertNotNull(answers.get(0));
        assertEquals("ERROR_CODE_0000", ((ApiErrorInfo) answers.get(0)).getCode());
    }
}

/*
 * Checks that TradingPurchaseManager reports no entitlements when nothing is bought, that
 * PurchaseStore.isVerified rejects a purchase with a non-signature, and which defaults AppSettings
 * starts with.
 */
package app.billing.purchase.listeners.helper;

import android.content.Context;

import app.orders.sync.AppSettings;

import com.android.billingclient.api.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class TradingPurchaseManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void premiumIsRefusedWhileUnpaid() {
        TradingPurchaseManager manager = new TradingPurchaseManager(Schedulers.immediate(), Schedulers.immediate(), context);
        assertFalse(manager.isPremium());
        assertFalse(manager.isPumpPurchased());
        assertFalse(manager.isExtensionPackActive());
        assertFalse(manager.isTrialActive());
    }

    @Test
    public void aPurchaseWithoutTheStoreSignatureIsNotVerified() throws Exception {
        // The second Purchase argument is the signature, and plain text cannot verify, so
        // isVerified returns false.
        assertFalse(PurchaseStore.isVerified(new Purchase("{\"productId\":\"" + PurchaseStore.PUMP + "\"}", "not-a-signature")));
    }

    @Test
    public void settingsStartWithTheirDefaults() {
        AppSettings settings = AppSettings.getInstance(context);
        assertEquals("USD", settings.getDefaultCurrency());
        assertEquals("EXCHANGE", settings.getMarket());
        // The first read returned true and this one returns false, so isFirstRun clears its flag
        // when read and these two asserts must stay in this order.
        assertEquals(true, settings.isFirstRun());
        assertEquals(false, settings.isFirstRun());
    }
}

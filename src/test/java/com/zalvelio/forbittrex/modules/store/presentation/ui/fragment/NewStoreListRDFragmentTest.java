/*
 * Checks the store page for a signed-in user: the three product tabs, each product's name,
 * description and price, the feature pager, and a purchase that ends cancelled, leaving nothing
 * owned and the button ready again. A second test signs in through the page's own login form with
 * no exchange keys saved. A third test, on a small screen, scrolls each control into view, checks
 * that it is visible, and checks that image controls have a picture. Prices are read from two text
 * views, the whole part and the decimals.
 */
package com.zalvelio.forbittrex.modules.store.presentation.ui.fragment;

import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.billing.purchase.listeners.helper.TradingPurchaseManager;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.profittrading.forbinanceus.R;
import com.zalvelio.forbittrex.modules.main.presentation.ui.activity.MainRDActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The store page of the store tab: a signed-in user's products, priced by the billing stand-in (unpaid). */
public class NewStoreListRDFragmentTest extends StoreKit {

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Joins the whole and decimal views with a dot; views reading 4 and 99 give "4.99", the form
     * the waits and checks compare against.
     */
    private static String price(View screen) {
        return text(screen, R.id.priceValue) + "." + text(screen, R.id.priceValueDecimals);
    }

    @Test
    public void theProductsAreListedWithPricesAndACancelledPurchaseLeavesThemLocked() throws Exception {
        logIn(context);
        View store = page(openStore(), NewStoreListRDFragment.class).getView();
        // The wait ends only once prices have arrived; 4.99 is the price of the trading-bot
        // product, whose tab starts selected.
        waitFor(() -> price(store).equals("4.99"));

        assertEquals(View.VISIBLE, store.findViewById(R.id.tradingBotContainer).getVisibility());
        assertEquals(View.VISIBLE, store.findViewById(R.id.extPack1Container).getVisibility());
        assertEquals(View.VISIBLE, store.findViewById(R.id.ordNotifContainer).getVisibility());
        assertTrue(store.findViewById(R.id.tradingBotContainer).isSelected());
        // the product tabs can be tapped; the login form's terms box is gone with the form
        assertTrue(store.findViewById(R.id.tradingBotContainer).getHeight() > 0);
        assertFalse(store.findViewById(R.id.conditions_check).isShown());
        // the product's name, description and currency from the billing data file
        assertEquals("Pump bot", text(store, R.id.tbProductName));
        assertEquals("Buys and sells for you on the signals you pick", text(store, R.id.tbDescription));
        assertEquals("$", text(store, R.id.priceCurrencySymbol));
        assertEquals(View.VISIBLE, store.findViewById(R.id.priceCurrencySymbol).getVisibility());
        // A ViewPager2 holds its pages in an inner RecyclerView as its first child; reading it
        // gives the adapter's page count and the bound page views.
        RecyclerView pages = (RecyclerView) ((ViewPager2) store.findViewById(R.id.pager)).getChildAt(0);
        assertEquals(2, pages.getAdapter().getItemCount());
        assertEquals("Pump bot", ((TextView) pages.getChildAt(0).findViewById(R.id.featureTitle)).getText().toString());
        // The feature page's description puts the currency symbol before the price.
        assertEquals("$4.99", ((TextView) pages.getChildAt(0).findViewById(R.id.featureDescription)).getText().toString());
        // Play's details give no web address, so no more-info button opens a product id as one
        assertEquals(View.GONE, pages.getChildAt(0).findViewById(R.id.moreInfoButton).getVisibility());

        // Each product tab updates the same price views; idling lets the update run before the
        // read.
        store.findViewById(R.id.extPack1Container).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("9.99", price(store));
        assertEquals("Trading bot extension pack", text(store, R.id.extPack1ProductName));
        store.findViewById(R.id.ordNotifContainer).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("2.99", price(store));

        // The purchase is started from the trading-bot tab, so the product bought is the one whose
        // ownership is checked below.
        store.findViewById(R.id.tradingBotContainer).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(context.getString(R.string.purchase), text(store, R.id.purchaseButton));
        store.findViewById(R.id.purchaseButton).performClick();
        ShadowLooper.idleMainLooper();
        // Play's flow ends cancelled: no error, nothing owned, the product is still for sale
        assertNull(ShadowDialog.getLatestDialog());
        // Ownership is asked of a new TradingPurchaseManager rather than read from the page's
        // views.
        assertFalse(new TradingPurchaseManager(AndroidSchedulers.mainThread(), Schedulers.io(), context).isPumpPurchased());
        assertEquals(context.getString(R.string.purchase), text(store, R.id.purchaseButton));
        assertTrue(store.findViewById(R.id.purchaseButton).isEnabled());
        // The cancelled flow must not leave the loading view showing.
        assertEquals(View.GONE, store.findViewById(R.id.loadingView).getVisibility());
    }

    @Test
    public void signedInOnTheStorePageWithoutExchangeKeysTheProductTabsSwitch() throws Exception {
        // The account is created without logIn, and signOut has cleared the key and secret, so
        // this user has no exchange keys.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("store.form@example.com", PASSWORD);
        View store = page(openStore(), NewStoreListRDFragment.class).getView();
        ((TextInputLayout) store.findViewById(R.id.loginEmailText)).getEditText().setText("store.form@example.com");
        ((TextInputLayout) store.findViewById(R.id.loginPasswordText)).getEditText().setText(PASSWORD);
        ((CheckBox) store.findViewById(R.id.conditions_check)).setChecked(true);
        // The form is filled as a user would fill it, with the terms box ticked, before the login
        // button is pressed.
        store.findViewById(R.id.loginButton).performClick();
        waitFor(() -> price(store).equals("4.99"));

        store.findViewById(R.id.extPack1Container).performClick();
        ShadowLooper.idleMainLooper();
        // Switching product tabs works for this user too.
        assertEquals("9.99", price(store));
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void signedInThePurchaseButtonAndTheLinkIconsScrollIntoViewAndTheIconsShowAPicture() throws Exception {
        logIn(context);
        loadServerConfig(context);
        MainRDActivity main = openStore();
        // Loading the server config brings the seed's announcements; the announcement's close
        // button is pressed before the store page's controls are checked.
        main.findViewById(R.id.closeAnnouncementButton).performClick();
        View store = page(main, NewStoreListRDFragment.class).getView();
        waitFor(() -> price(store).equals("4.99"));
        for (int id : new int[]{R.id.purchaseButton, R.id.tutorialIcon, R.id.webIcon, R.id.youtubeIcon, R.id.mediumIcon}) {
            View control = store.findViewById(id);
            // Asking for the control's own bounds to be on screen makes its scrolling parents move
            // it into view, immediately rather than animated.
            control.requestRectangleOnScreen(new Rect(0, 0, control.getWidth(), control.getHeight()), true);
            ShadowLooper.idleMainLooper();
            String name = control.getResources().getResourceEntryName(id);
            // getLocalVisibleRect is true only if some part of the view is visible. The resource
            // name is the failure message, so a failure names the control.
            assertTrue(name, control.getHeight() > 0 && control.getLocalVisibleRect(new Rect()));
            // Only image views must have a drawable; the purchase button passes on the first
            // clause.
            assertTrue(name, !(control instanceof ImageView) || ((ImageView) control).getDrawable() != null);
        }
    }
}

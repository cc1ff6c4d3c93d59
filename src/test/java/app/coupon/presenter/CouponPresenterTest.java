/*
 * Runs CouponPresenter against a local ExchangeServer, with the coupon amount and the expiry days
 * written into the trading_settings preferences and the remote config fetched once during setup.
 * The view records each showCoupon or showNoExpiry call as a string, and showCoupon polls until
 * one arrives. The expected coupon is rebuilt with ReferralCodeGenerator from an expiry date taken
 * from the device clock. It is compared both while the server answers and after the server has
 * been stopped.
 */
package app.coupon.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import app.coupon.view.CouponView;
import app.orders.sync.AppSettings;
import app.referral.code.ReferralCodeGenerator;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import stubs.exchange.ExchangeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The coupon of the share screen: its referral code is made for an expiry date from the stand-in's world time. */
@RunWith(RobolectricTestRunner.class)
public class CouponPresenterTest {

    /**
     * Started on a free port, 0, for each test. Its URL is passed to the app through a system
     * property that disconnect clears.
     */
    private ExchangeServer server;
    private Activity activity;
    private final List<String> shown = new ArrayList<>();

    private final CouponView view = new CouponView() {
        @Override
        public void closeView() {
        }

        @Override
        public void showCoupon(int amount, String code, String exp, String codeTwo) {
            // Joins the four values with "|" so that each call becomes one string that can be
            // compared with expected().
            shown.add(amount + "|" + code + "|" + exp + "|" + codeTwo);
        }

        @Override
        public void showNoExpiry() {
            shown.add("no expiry");
        }
    };

    @Before
    public void connect() {
        server = ExchangeServer.start(0);
        System.setProperty("exchange.stub.url", server.url());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The referral and discount codes come from the server config (stubs/data/firebase-seed.json), as after the splash screen's fetch.
        AppSettings.getInstance(activity).fetchRemoteConfig().subscribe();
        // Idling runs the main-thread part of the config fetch, so the codes are in place before
        // the presenter reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void disconnect() {
        System.clearProperty("exchange.stub.url");
        server.stop();
    }

    private void coupon(int amount, int days) {
        // commit() rather than apply() writes the values synchronously, before the presenter reads
        // them.
        activity.getSharedPreferences("trading_settings", Context.MODE_PRIVATE).edit()
                .putInt("couponAmount", amount).putInt("expiryDays", days).commit();
    }

    private void showCoupon() throws InterruptedException {
        new CouponPresenter(view, activity, activity).onViewReady();
        // Polls up to 500 times at 20 ms each, about ten seconds in all, idling the main looper on
        // each round, and stops as soon as the view has been called.
        for (int i = 0; i < 500 && shown.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The coupon expected for an expiry days ahead of now: amount, code, readable date and discount code. */
    private String expected(int amount, int days) {
        // The multiplication is done in long arithmetic, so 10 days adds 864000000 ms without
        // overflow.
        Date expiry = new Date(System.currentTimeMillis() + days * 86400000L);
        String code = new ReferralCodeGenerator(AndroidSchedulers.mainThread(), Schedulers.io(), activity)
                .generateCode("FRIEND", new SimpleDateFormat("ddMMyyyy").format(expiry), amount, false);
        // A valid code is the FRIEND prefix, a hyphen and three digits.
        assertTrue(code, code.matches("FRIEND-\\d{3}"));
        return amount + "|" + code + "|" + new SimpleDateFormat("MMMM d, yyyy", Locale.ENGLISH).format(expiry) + "|https://example.com/redeem";
    }

    @Test
    public void aReferralCodeIsMadeForTheExpiryDateAndShown() throws Exception {
        coupon(20, 10);
        showCoupon();
        assertEquals(List.of(expected(20, 10)), shown);
    }

    @Test
    public void aCouponWithoutExpiryDaysIsRefused() throws Exception {
        // Zero expiry days make the presenter call showNoExpiry and show no coupon at all.
        coupon(15, 0);
        showCoupon();
        assertEquals(List.of("no expiry"), shown);
    }

    @Test
    public void withoutTheWorldTimeServiceTheDeviceClockDatesTheCoupon() throws Exception {
        // With the server stopped the world-time request fails and the device clock dates the
        // coupon, yet the expected coupon stays the same.
        server.stop();
        coupon(15, 30);
        showCoupon();
        assertEquals(List.of(expected(15, 30)), shown);
    }
}

/*
 * Checks AppUtils' number formatting and small text helpers on fixed inputs. It also checks that
 * two overlapping colour flashes on a TextView end on the text's own colour once the main looper
 * has run one second forward.
 */
package app.chart.style;

import android.graphics.Color;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    @Test
    public void precisionCutsDownAndDropsTrailingZeros() {
        // Digits past the precision are cut, not rounded, so 1.23456 at four places gives 1.2345
        // rather than 1.2346.
        assertEquals("1.2345", AppUtils.formatPrecision(1.23456, 4));
        // 0.00001 has no digit within four places, and once the trailing zeros are dropped only 0
        // is left.
        assertEquals("0", AppUtils.formatPrecision(0.00001, 4));
        assertEquals("2", AppUtils.formatPrecision(2.0, 8));
    }

    @Test
    public void pricesKeepTwoToEightPlacesRoundingHalfUp() {
        assertEquals("5.00", AppUtils.formatDefault(5));
        // Nine decimals are rounded half up to eight, so the digits 789 at the end become 79.
        assertEquals("0.12345679", AppUtils.formatDefault(0.123456789));
        assertEquals("1.500", AppUtils.formatPrice(1.5, 3));
        // NaN formats as zero, and the replace lets either "0" or "0.00" pass.
        assertEquals("0", AppUtils.formatDefault(Double.NaN).replace(".00", ""));
    }

    @Test
    public void largeValuesTakeShortScaleAndAmountsFollowThePrice() {
        assertEquals("1.23M", AppUtils.formatNumberGrouped(1234567, true, true));
        // At a price of 30000 the amount keeps six decimals, but at a price of 0.5 it keeps only
        // two.
        assertEquals("0.123456", AppUtils.formatAmount(0.123456, 30000, false, 8));
        assertEquals("0.12", AppUtils.formatAmount(0.123456, 0.5, false, 8));
        assertEquals("1,234.50", AppUtils.formatFixedDecimals(1234.5, 2, true));
    }

    @Test
    public void futuresMarketsAreTold() {
        assertEquals(true, AppUtils.isFuturesMarket("FUTURES"));
        assertEquals(false, AppUtils.isFuturesMarket("EXCHANGE"));
        assertEquals("Bitcoin", AppUtils.stripParentheses("Bitcoin (BTC)"));
    }

    @Test
    public void aFlashOverARunningFlashStillEndsInTheTextsOwnColour() {
        TextView price = new TextView(RuntimeEnvironment.getApplication());
        price.setTextColor(Color.WHITE);
        // The text starts out white, so white is the colour that both flashes must end on.
        AppUtils.animateTextChange(price, "43010", Color.GREEN);
        // a second price at once, as two ticker answers that arrive together
        AppUtils.animateTextChange(price, "43000", Color.RED);
        // Advancing the main looper by one second lets both flash animations finish.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(Color.WHITE, price.getCurrentTextColor());
    }
}

/*
 * Checks ReferralCodeGenerator.generateCode on fixed inputs: which letters of the key feed the
 * check after the dash, and that the amount changes the code. Both schedulers are immediate, so
 * each call answers on the test thread.
 */
package app.referral.code;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** The rules of a coupon's code: the referral code, a dash and a three-digit check of key, date and amount. */
@RunWith(RobolectricTestRunner.class)
public class ReferralCodeGeneratorTest {

    private final ReferralCodeGenerator generator =
            new ReferralCodeGenerator(Schedulers.immediate(), Schedulers.immediate(), RuntimeEnvironment.getApplication());

    @Test
    public void theCheckCoversTheKeysFirstFiveLettersUnlessTheWholeKeyIsAsked() {
        // The keys are six letters, so the dash sits at index 6 and substring(7) is the check
        // alone; with false, keys that differ only in the sixth letter give the same check.
        assertEquals(generator.generateCode("ABCDE1", "16122026", 20, false).substring(7),
                generator.generateCode("ABCDE9", "16122026", 20, false).substring(7));
        assertNotEquals(generator.generateCode("ABCDE1", "16122026", 20, true).substring(7),
                generator.generateCode("ABCDE9", "16122026", 20, true).substring(7));
        assertNotEquals(generator.generateCode("ABCDE1", "16122026", 20, false),
                generator.generateCode("ABCDE1", "16122026", 25, false));
    }
}

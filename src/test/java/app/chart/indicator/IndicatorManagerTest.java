package app.chart.indicator;

import app.chart.indicator2.Emv;
import app.chart.indicator2.Indicator;
import app.chart.indicator2.Kdj;
import app.chart.indicator2.PsyIndicator;
import app.chart.indicator2.RocIndicator;
import app.chart.indicator2.RsiIndicator;
import app.chart.indicator2.SarIndicator;
import app.exchange.model.Candle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Indicator values that the chart draws, computed by the app from saved indicator settings and a candle feed. */
@RunWith(RobolectricTestRunner.class)
public class IndicatorManagerTest {

    // Five hourly candles: high, low, close, volume.
    private static final double[][] BARS = {
            {10, 9, 9.5, 100}, {11, 10, 10.5, 200}, {12, 11, 11.5, 100}, {11.5, 9.5, 10, 50}, {10, 8.5, 9, 100}};

    private IndicatorManager manager;

    @Before
    public void setUp() {
        manager = new IndicatorManager(Schedulers.immediate(), Schedulers.immediate(), RuntimeEnvironment.getApplication());
    }

    private static ArrayList<Candle> feed(double[][] bars) {
        ArrayList<Candle> candles = new ArrayList<>();
        for (int i = 0; i < bars.length; i++) {
            Candle candle = new Candle();
            candle.setTime(new Date(1_700_000_000_000L + i * 3_600_000L));
            candle.setOpen(i == 0 ? bars[i][2] : bars[i - 1][2]);
            candle.setHigh(bars[i][0]);
            candle.setLow(bars[i][1]);
            candle.setClose(bars[i][2]);
            candle.setVolume(bars[i][3]);
            candles.add(candle);
        }
        return candles;
    }

    /** Saves the indicator (keyed by its name, so a rerun replaces it) and returns what the manager computes for the name. */
    private List<ArrayList<Indicator>> compute(String key, Indicator indicator, ArrayList<Candle> candles) {
        indicator.setKey(key);
        manager.addIndicator(indicator);
        List<ArrayList<Indicator>> results = new ArrayList<>();
        manager.updateIndicator(key, candles, true, results::add);
        return results;
    }

    private static Indicator only(List<ArrayList<Indicator>> results) {
        assertEquals(1, results.size());
        assertEquals(1, results.get(0).size());
        return results.get(0).get(0);
    }

    private static void assertValues(double[] expected, List<Double> actual) {
        assertEquals(expected.length, actual.size());
        for (int i = 0; i < expected.length; i++) {
            assertEquals("value " + i, expected[i], actual.get(i), 1e-6);
        }
    }

    @Test
    public void kdjPsyEmvAndSarOfAKnownSeriesMatchTheHandComputedValues() {
        ArrayList<Candle> candles = feed(BARS);

        // KDJ(3,3,3): RSV = 100 * (close - lowest low) / (highest high - lowest low) over 3 bars: 50, 75, 83.33, 20, 14.29;
        // K = (2 K' + RSV) / 3 and D = (2 D' + K) / 3 from 50; J = 3K - 2D.
        Kdj kdj = (Kdj) only(compute("KDJ", new Kdj(3, 3, 3, "#00FF00", "#FF0000", "#0000FF"), candles));
        assertValues(new double[]{50, 175 / 3.0, 200 / 3.0, 460 / 9.0, 7340 / 189.0}, kdj.getK().getValues());
        assertValues(new double[]{50, 475 / 9.0, 1550 / 27.0, 55.30864197530864, 49.8177542621987}, kdj.getD().getValues());
        assertValues(new double[]{50, 69.44444444444444, 85.18518518518518, 42.716049382716065, 16.87242798353911}, kdj.getJ().getValues());

        // PSY(3): share of the last 3 bars that closed above the bar before (none before the first).
        assertValues(new double[]{0, 100 / 3.0, 200 / 3.0, 200 / 3.0, 100 / 3.0},
                only(compute("PSY", new PsyIndicator(3, "#FFFFFF"), candles)).getValues());

        // EMV(2,2): mid = 100 (HL - HL') / HL with HL = high + low, times avg volume / volume and range / avg range
        // over 2 bars (0 on the first bar): 0, 7.1429, 13.0435, -19.0476, -8.6873; averaged over 2 bars, then again.
        assertValues(new double[]{0, 1.7857142857142856, 6.832298136645963, 3.5455486542443064, -8.434754630406804},
                only(compute("EMV", new Emv(2, 2, "#FFFFFF"), candles)).getValues());

        // SAR(0.02, 0.2) starts rising at the first low, 9; the factor starts at 0 and grows by 0.02 at each new high (11, 12);
        // the SAR stays at or under the last two lows: 9, 9, 9.12; the low of 8.5 breaks it and it jumps to the high, 12.
        // The first bar shows the second bar's value.
        assertValues(new double[]{9, 9, 9, 9.12, 12},
                only(compute("SAR", new SarIndicator(0.02, 0.2, "#FFFFFF"), candles)).getValues());
    }

    @Test
    public void anIndicatorIsSavedUnderItsTypeAndAnEditReplacesIt() {
        // The app's indicators carry their own keys (random ones); the chart reads them back by type.
        RocIndicator roc = new RocIndicator(5, "#00FF00");
        roc.setKey("rocA1");
        manager.addIndicator(roc);
        RocIndicator edited = new RocIndicator(2, "#00FF00");
        edited.setKey("rocA1");
        manager.addIndicator(edited);

        ArrayList<Indicator> saved = manager.loadIndicators("ROC");
        assertEquals(1, saved.size());
        assertEquals(2, saved.get(0).getPeriod());
        List<ArrayList<Indicator>> results = new ArrayList<>();
        manager.updateIndicator("ROC", feed(BARS), false, results::add);
        // ROC(2) = 100 (close - close 2 bars back) / close 2 bars back, from the first close at the start.
        Indicator drawn = only(results);
        assertEquals("ROC(2)", drawn.getLabel());
        assertValues(new double[]{0, 100 / 9.5, 200 / 9.5, -50 / 10.5, -250 / 11.5}, drawn.getValues());
    }

    @Test
    public void noCandlesOrAHiddenIndicatorGiveNothingToDraw() {
        List<ArrayList<Indicator>> results = compute("PSY", new PsyIndicator(3, "#FFFFFF"), new ArrayList<>());
        assertEquals(1, results.size());
        assertNull(results.get(0));

        PsyIndicator hidden = new PsyIndicator(3, "#FFFFFF");
        hidden.setVisible(false);
        results = compute("PSY", hidden, feed(BARS));
        assertEquals(1, results.size());
        assertTrue(results.get(0).isEmpty());
    }

    @Test
    public void aNewRsiIsFirstDrawnOverTheLast70CandlesThenOverAll() {
        double[][] bars = new double[100][];
        for (int i = 0; i < bars.length; i++) {
            double close = 100 + 10 * Math.sin(i / 5.0);
            bars[i] = new double[]{close + 1, close - 1, close, 10};
        }
        List<ArrayList<Indicator>> results = compute("RSI", new RsiIndicator(14, "#FFFFFF"), feed(bars));

        assertEquals(2, results.size());
        Indicator trimmed = results.get(0).get(0), full = results.get(1).get(0);
        assertEquals(70, trimmed.getValues().size());
        assertEquals(30, trimmed.getLayer());
        assertEquals(100, full.getValues().size());
        assertEquals(0, full.getLayer());
    }
}

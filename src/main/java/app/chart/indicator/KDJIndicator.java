package app.chart.indicator;

import org.ta4j.core.BarSeries;
import org.ta4j.core.Indicator;
import org.ta4j.core.indicators.RecursiveCachedIndicator;
import org.ta4j.core.indicators.helpers.HighPriceIndicator;
import org.ta4j.core.indicators.helpers.HighestValueIndicator;
import org.ta4j.core.indicators.helpers.LowPriceIndicator;
import org.ta4j.core.indicators.helpers.LowestValueIndicator;
import org.ta4j.core.num.Num;

/**
 * KDJ on a bar series. RSV is where the close sits between the lowest low and the highest high
 * of the last period bars (0 to 100). K smooths RSV with weight 1/smoothing1, D smooths K with
 * weight 1/smoothing2, both starting from 50, and J = 3K - 2D.
 */
public class KDJIndicator {

    private final Indicator<Num> k;
    private final Indicator<Num> d;

    private KDJIndicator(Indicator<Num> k, Indicator<Num> d) {
        this.k = k;
        this.d = d;
    }

    public static KDJIndicator create(BarSeries series, int period, int smoothing1, int smoothing2) {
        Indicator<Num> rsv = new RsvIndicator(series, period);
        Indicator<Num> k = new SmoothedIndicator(rsv, smoothing1);
        Indicator<Num> d = new SmoothedIndicator(k, smoothing2);
        return new KDJIndicator(k, d);
    }

    public Indicator<Num> getK() {
        return k;
    }

    public Indicator<Num> getD() {
        return d;
    }

    public double getJ(int index) {
        return 3 * k.getValue(index).doubleValue() - 2 * d.getValue(index).doubleValue();
    }

    private static class RsvIndicator extends RecursiveCachedIndicator<Num> {
        private final HighestValueIndicator highest;
        private final LowestValueIndicator lowest;

        RsvIndicator(BarSeries series, int period) {
            super(series);
            highest = new HighestValueIndicator(new HighPriceIndicator(series), Math.max(1, period));
            lowest = new LowestValueIndicator(new LowPriceIndicator(series), Math.max(1, period));
        }

        @Override
        protected Num calculate(int index) {
            Num low = lowest.getValue(index);
            Num range = highest.getValue(index).minus(low);
            // A flat range keeps the previous value (50 on the first bar).
            if (range.isZero()) {
                return index > getBarSeries().getBeginIndex() ? getValue(index - 1) : numOf(50);
            }
            Num close = getBarSeries().getBar(index).getClosePrice();
            return close.minus(low).dividedBy(range).multipliedBy(numOf(100));
        }
    }

    /** value = ((n - 1) * previous + input) / n, starting from 50. */
    private static class SmoothedIndicator extends RecursiveCachedIndicator<Num> {
        private final Indicator<Num> input;
        private final int n;

        SmoothedIndicator(Indicator<Num> input, int n) {
            super(input);
            this.input = input;
            this.n = Math.max(1, n);
        }

        @Override
        protected Num calculate(int index) {
            Num previous = index > getBarSeries().getBeginIndex() ? getValue(index - 1) : numOf(50);
            return previous.multipliedBy(numOf(n - 1)).plus(input.getValue(index)).dividedBy(numOf(n));
        }
    }
}

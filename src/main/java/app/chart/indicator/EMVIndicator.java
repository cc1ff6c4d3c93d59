package app.chart.indicator;

import org.ta4j.core.Bar;
import org.ta4j.core.BarSeries;
import org.ta4j.core.Indicator;
import org.ta4j.core.indicators.CachedIndicator;
import org.ta4j.core.num.Num;

/**
 * Ease of movement over the bars of the given indicator's series, over period bars:
 * mid = 100 * (H + L - (H + L)[previous]) / (H + L), weighted by average volume / volume and by
 * (H - L) / average (H - L), then averaged over period bars. The caller smooths the result once
 * more for the drawn line.
 */
public class EMVIndicator extends CachedIndicator<Num> {
    private final int period;

    public EMVIndicator(Indicator<Num> indicator, int period) {
        super(indicator);
        this.period = Math.max(1, period);
    }

    @Override
    protected Num calculate(int index) {
        int from = Math.max(getBarSeries().getBeginIndex(), index - period + 1);
        Num sum = numOf(0);
        for (int i = from; i <= index; i++) {
            sum = sum.plus(rawValue(i));
        }
        return sum.dividedBy(numOf(index - from + 1));
    }

    private Num rawValue(int index) {
        BarSeries series = getBarSeries();
        int begin = series.getBeginIndex();
        if (index <= begin) {
            return numOf(0);
        }
        Bar bar = series.getBar(index);
        Bar previous = series.getBar(index - 1);
        Num hl = bar.getHighPrice().plus(bar.getLowPrice());
        Num volume = bar.getVolume();
        if (hl.isZero() || volume.isZero()) {
            return numOf(0);
        }
        Num mid = hl.minus(previous.getHighPrice().plus(previous.getLowPrice()))
                .dividedBy(hl).multipliedBy(numOf(100));

        // Averages of volume and range over the same window.
        int from = Math.max(begin, index - period + 1);
        Num volumeSum = numOf(0);
        Num rangeSum = numOf(0);
        for (int i = from; i <= index; i++) {
            volumeSum = volumeSum.plus(series.getBar(i).getVolume());
            rangeSum = rangeSum.plus(series.getBar(i).getHighPrice().minus(series.getBar(i).getLowPrice()));
        }
        Num count = numOf(index - from + 1);
        Num averageRange = rangeSum.dividedBy(count);
        if (averageRange.isZero()) {
            return numOf(0);
        }
        Num range = bar.getHighPrice().minus(bar.getLowPrice());
        return mid.multipliedBy(volumeSum.dividedBy(count).dividedBy(volume))
                .multipliedBy(range).dividedBy(averageRange);
    }
}

package app.chart.indicator;

import org.ta4j.core.Indicator;
import org.ta4j.core.indicators.CachedIndicator;
import org.ta4j.core.num.Num;

/**
 * Psychological line: the share of the last period bars whose value rose from the bar before,
 * times 100. Bars before the first one count as not rising.
 */
public class PSYIndicator extends CachedIndicator<Num> {
    private final Indicator<Num> indicator;
    private final int period;

    public PSYIndicator(Indicator<Num> indicator, int period) {
        super(indicator);
        this.indicator = indicator;
        this.period = Math.max(1, period);
    }

    @Override
    protected Num calculate(int index) {
        int begin = getBarSeries().getBeginIndex();
        int rising = 0;
        for (int i = Math.max(begin + 1, index - period + 1); i <= index; i++) {
            if (indicator.getValue(i).isGreaterThan(indicator.getValue(i - 1))) {
                rising++;
            }
        }
        return numOf(rising).dividedBy(numOf(period)).multipliedBy(numOf(100));
    }
}

/*
 * Computes a Parabolic SAR series from parallel arrays of highs and lows. For each bar it stores
 * the stop value rounded to eight places, the trend direction, and whether the trend flipped
 * there. The first two bars set the starting trend, and each step moves the stop toward the
 * extreme point by the acceleration factor.
 */
package com.zalvelio.forbittrex.modules.utils.widget.indicator;

import app.chart.style.AppUtils;

public class ParabolicSar {

    private double[] values;
    private int[] trends;
    private boolean[] reversals;

    public void calculate(double[] h, double[] l, double acceleration, double maximum) {
        values = new double[h.length];
        trends = new int[h.length];
        reversals = new boolean[h.length];

        int trend = (h[1] >= h[0]) || (l[0] <= l[1]) ? 1 : -1;
        double iaf = acceleration;
        double af = 0;
        double ep = trend > 0 ? h[0] : l[0];
        double sar = trend > 0 ? l[0] : h[0];

        values[1] = sar;
        trends[1] = trend;
        int max = values.length - 1;

        // Each pass at bar i produces the entry for bar i + 1, so l needs as many entries as h,
        // and h needs at least two; index 0 of every array is left at its default.
        for (int i = 1; i < max; i++) {
            if (trend > 0) {
                if (h[i] > ep) {
                    ep = h[i];
                    af = Math.min(maximum, af + acceleration);
                }

                // Example: sar 10, ep 12, af 0.02 gives 10 + 0.02 * 2 = 10.04; the next line keeps
                // it no higher than the lows of bars i and i - 1.
                sar += (af * (ep -  sar));
                sar = Math.min(i > 0 ? Math.min(l[i], l[i - 1]) : l[i], sar);

                // When the next bar's low falls under the stop, the trend flips: the old extreme
                // becomes the stop and af resets to the acceleration value.
                if (sar > l[i + 1]) {
                    trend = -1;
                    sar = ep;
                    ep = l[i + 1];
                    af = iaf;
                }
            } else {
                if (l[i] < ep) {
                    ep = l[i];
                    af = Math.min(maximum, af + acceleration);
                }

                sar += (af * (ep - sar));
                sar = Math.max(i > 0 ? Math.max(h[i], h[i - 1]) : h[i], sar);

                if (sar < h[i + 1]) {
                    trend = 1;
                    sar = ep;
                    ep = h[i + 1];
                    af = iaf;
                }
            }

            values[i + 1] = AppUtils.roundTo(sar, 8);
            trends[i + 1] = trend;

            if (trends[i] != trends[i + 1]) {
                reversals[i + 1] = true;
            } else {
                reversals[i + 1] = false;
            }
        }
    }

    public double[] getValues() {
        return values;
    }

}

package app.chart;

import app.chart.indicator2.Indicator;

import java.util.ArrayList;

/**
 * Receives the indicators that IndicatorManager computes for one slot; null when the feed is
 * empty or the computation failed. It can be called twice for one request: first with the
 * 70-bar result, then with the full one.
 */
public interface IndicatorCallback {
    void onResult(ArrayList<Indicator> results);
}

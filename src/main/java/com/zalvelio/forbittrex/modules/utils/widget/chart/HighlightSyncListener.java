/*
 * Mirrors a selection on one chart onto follower charts and passes selection events on to a
 * SelectionListener. When a value is selected, each follower that is a CombinedChart gets a
 * highlight at the same x and data set index with a NaN y, while followers of other types are left
 * unchanged. Clearing the selection clears the highlights on every follower. Either way the
 * listener, if set, is told after the followers are updated.
 */
package com.zalvelio.forbittrex.modules.utils.widget.chart;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public class HighlightSyncListener implements OnChartValueSelectedListener {
    private SelectionListener listener;
    private BarLineChartBase chart;
    private BarLineChartBase[] charts;

    public HighlightSyncListener(SelectionListener listener, BarLineChartBase chart, BarLineChartBase... charts) {
        this.listener = listener;
        this.chart = chart;
        this.charts = charts;
    }

    public interface SelectionListener{
        void onEntrySelected(Entry entry);
        void onSelectionCleared();
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        if (charts != null){
            for (BarLineChartBase c: charts) {
                h.getY();
                if (c instanceof CombinedChart){
                    // A NaN y ties the mirrored highlight to the x value alone, since the
                    // followers' y scales differ; the draw y is NaN for the same reason.
                    Highlight highlight = new Highlight(
                            h.getX(),
                            Float.NaN,
                            h.getDataSetIndex()
                    );
                    highlight.setDraw(h.getX(), Float.NaN);
                    c.highlightValues(new Highlight[]{ highlight });
                }
            }
        }

        if (listener != null){
            listener.onEntrySelected(e);
        }
    }

    @Override
    public void onNothingSelected() {
        if (charts != null){
            for (BarLineChartBase c: charts) {
                // Passing null removes any highlight from the follower.
                c.highlightValues(null);
            }
        }
        if (listener != null){
            listener.onSelectionCleared();
        }
    }
}

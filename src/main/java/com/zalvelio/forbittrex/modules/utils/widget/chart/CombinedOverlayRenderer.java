/*
 * Builds the per-type renderers for a combined chart, following the chart's draw order so later
 * types paint over earlier ones. Candle data gets the overlay renderer above, bar, line and
 * scatter data get their own highlight renderers, and bubble data gets the library's default. All
 * but bubble receive the stored text size and context. A type is added only when the chart holds
 * data of that type.
 */
package com.zalvelio.forbittrex.modules.utils.widget.chart;

import android.content.Context;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.renderer.BubbleChartRenderer;
import com.github.mikephil.charting.renderer.CombinedChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class CombinedOverlayRenderer extends CombinedChartRenderer {

    private float textSize;

    private Context context;

    public CombinedOverlayRenderer(CombinedChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler, float textSize, Context context) {
        super(chart, animator, viewPortHandler);
        this.textSize = textSize;
        this.context = context;
    }

    /** Creates the renderers needed for this combined-renderer in the chart's draw order. */
    @Override
    public void createRenderers() {

        // Clearing first makes each call rebuild the list rather than append to it.
        mRenderers.clear();

        // The base class holds the chart weakly; if it has been collected, the list stays empty
        // and nothing is drawn.
        CombinedChart chart = (CombinedChart) mChart.get();
        if (chart == null)
            return;

        CombinedChart.DrawOrder[] orders = chart.getDrawOrder();

        // Types with no data are skipped, so a chart holding only candle data gets a single
        // renderer.
        for (CombinedChart.DrawOrder order : orders) {
            switch (order) {
                case BAR:
                    if (chart.getBarData() != null)
                        mRenderers.add(new HighlightRenderer(
                                        chart, mAnimator, mViewPortHandler, context)
                                        .setTextSize(textSize));
                    break;
                case BUBBLE:
                    if (chart.getBubbleData() != null)
                        mRenderers.add(new BubbleChartRenderer(
                                        chart, mAnimator, mViewPortHandler));
                    break;
                case LINE:
                    if (chart.getLineData() != null)
                        mRenderers.add(new LineHighlightRenderer(
                                        chart, mAnimator, mViewPortHandler, context)
                                        .setTextSize(textSize));
                    break;
                case CANDLE:
                    if (chart.getCandleData() != null)
                        mRenderers.add(new CandleOverlayRenderer(
                                chart, mAnimator, mViewPortHandler, context)
                                .setTextSize(textSize));
                    break;
                case SCATTER:
                    if (chart.getScatterData() != null)
                        mRenderers.add(new ScatterHighlightRenderer(
                                        chart, mAnimator, mViewPortHandler, context)
                        .setTextSize(textSize));
                    break;
            }
        }
    }

}

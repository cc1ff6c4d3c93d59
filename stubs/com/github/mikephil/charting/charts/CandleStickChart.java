// Stand-in for MPAndroidChart (not served here): chart drawing candle data.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.interfaces.dataprovider.CandleDataProvider;
import com.github.mikephil.charting.renderer.CandleStickChartRenderer;

/**
 * Unlike MPAndroidChart, whose init sets an x-axis space of 0.5, this stub adds that half-unit
 * padding in calcMinMax instead.
 */
public class CandleStickChart extends BarLineChartBase<CandleData> implements CandleDataProvider {

    public CandleStickChart(Context context) {
        super(context);
    }

    public CandleStickChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CandleStickChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mRenderer = new CandleStickChartRenderer(this, mAnimator, mViewPortHandler);
    }

    @Override
    public CandleData getCandleData() {
        return mData;
    }

    /** Half a candle of room on each side of the outer candles. */
    @Override
    protected void calcMinMax() {
        super.calcMinMax();
        mXAxis.calculate(mData.getXMin() - 0.5f, mData.getXMax() + 0.5f);
    }
}

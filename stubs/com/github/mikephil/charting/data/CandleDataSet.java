// Stand-in for MPAndroidChart (not served here): a data set drawn as candles; its range spans the lows and highs.
package com.github.mikephil.charting.data;

import android.graphics.Paint;

import com.github.mikephil.charting.interfaces.datasets.ICandleDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

public class CandleDataSet extends DataSet<CandleEntry> implements ICandleDataSet {

    private float mShadowWidth = 3f;
    private boolean mShadowColorSameAsCandle = false;
    private float mBarSpace = 0.1f;
    private Paint.Style mIncreasingPaintStyle = Paint.Style.STROKE;
    private Paint.Style mDecreasingPaintStyle = Paint.Style.FILL;
    private int mIncreasingColor = -1;
    private int mDecreasingColor = -1;
    private int mNeutralColor = -1;
    private float mHighlightLineWidth = Utils.convertDpToPixel(0.5f);

    public CandleDataSet(List<CandleEntry> yVals, String label) {
        super(yVals, label);
    }

    @Override
    protected void calcMinMaxY(CandleEntry e) {
        mYMin = Math.min(mYMin, e.getLow());
        mYMax = Math.max(mYMax, e.getHigh());
    }

    /** Width in dp of the high-low line. */
    public void setShadowWidth(float width) { mShadowWidth = Utils.convertDpToPixel(width); }
    public float getShadowWidth() { return mShadowWidth; }
    public void setShadowColorSameAsCandle(boolean same) { mShadowColorSameAsCandle = same; }

    /** Free space on each side of a candle, in x units, kept between 0 and 0.45. */
    public void setBarSpace(float space) { mBarSpace = Math.max(0f, Math.min(0.45f, space)); }
    public float getBarSpace() { return mBarSpace; }

    public void setIncreasingPaintStyle(Paint.Style style) { mIncreasingPaintStyle = style; }
    public Paint.Style getIncreasingPaintStyle() { return mIncreasingPaintStyle; }
    public void setDecreasingPaintStyle(Paint.Style style) { mDecreasingPaintStyle = style; }
    public Paint.Style getDecreasingPaintStyle() { return mDecreasingPaintStyle; }

    /** -1 (unset) draws with the data set colour. */
    public void setIncreasingColor(int color) { mIncreasingColor = color; }
    @Override public int getIncreasingColor() { return mIncreasingColor == -1 ? getColor() : mIncreasingColor; }
    public void setDecreasingColor(int color) { mDecreasingColor = color; }
    @Override public int getDecreasingColor() { return mDecreasingColor == -1 ? getColor() : mDecreasingColor; }

    /** Colour of candles whose open equals their close. */
    public void setNeutralColor(int color) { mNeutralColor = color; }
    @Override public int getNeutralColor() { return mNeutralColor == -1 ? getColor() : mNeutralColor; }

    public void setHighlightLineWidth(float width) { mHighlightLineWidth = Utils.convertDpToPixel(width); }
    @Override public float getHighlightLineWidth() { return mHighlightLineWidth; }
}

// Stand-in for MPAndroidChart (not served here): one candle (high, low, open, close); its y is the middle of high and low.
package com.github.mikephil.charting.data;

public class CandleEntry extends Entry {

    private float mShadowHigh;
    private float mShadowLow;
    private float mOpen;
    private float mClose;

    public CandleEntry(float x, float shadowH, float shadowL, float open, float close) {
        super(x, (shadowH + shadowL) / 2f);
        mShadowHigh = shadowH;
        mShadowLow = shadowL;
        mOpen = open;
        mClose = close;
    }

    public CandleEntry(float x, float shadowH, float shadowL, float open, float close, Object data) {
        this(x, shadowH, shadowL, open, close);
        setData(data);
    }

    public float getHigh() { return mShadowHigh; }
    public float getLow() { return mShadowLow; }
    public float getOpen() { return mOpen; }
    public float getClose() { return mClose; }
}

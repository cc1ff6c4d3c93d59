// Stand-in for MPAndroidChart (not served here): chart showing line, bar, candle and scatter data together, plus price-alert, trade-order and last-price marks for its renderers.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import app.alerts.model.PriceAlert;

import com.github.mikephil.charting.components.ChartTradeOrder;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BubbleData;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.dataprovider.BubbleDataProvider;
import com.github.mikephil.charting.interfaces.dataprovider.CandleDataProvider;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.dataprovider.ScatterDataProvider;
import com.github.mikephil.charting.renderer.CombinedChartRenderer;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps price-alert, trade-order and last-price marks beside the combined data for its renderers.
 * These lists and the price are not part of MPAndroidChart's CombinedChart. Unlike the library,
 * neither init nor setData here installs a combined highlighter.
 */
public class CombinedChart extends BarLineChartBase<CombinedData> implements LineDataProvider, BarDataProvider,
        BubbleDataProvider, CandleDataProvider, ScatterDataProvider {

    /** Data types in drawing order: later ones are drawn over earlier ones. */
    public enum DrawOrder { BAR, BUBBLE, LINE, CANDLE, SCATTER }

    protected DrawOrder[] mDrawOrder;
    private final List<PriceAlert> mPriceAlerts = new ArrayList<>();
    private final List<ChartTradeOrder> mTradeOrders = new ArrayList<>();
    private double mLastPrice = 0;

    public CombinedChart(Context context) {
        super(context);
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CombinedChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mDrawOrder = new DrawOrder[]{DrawOrder.BAR, DrawOrder.BUBBLE, DrawOrder.LINE, DrawOrder.CANDLE, DrawOrder.SCATTER};
        mRenderer = new CombinedChartRenderer(this, mAnimator, mViewPortHandler);
    }

    /** Also rebuilds the renderers, so each data type that is set gets one. */
    @Override
    public void setData(CombinedData data) {
        super.setData(data);
        if (mRenderer instanceof CombinedChartRenderer) {
            ((CombinedChartRenderer) mRenderer).createRenderers();
            mRenderer.initBuffers();
        }
    }

    public DrawOrder[] getDrawOrder() { return mDrawOrder; }

    /** Takes effect with the next setData. */
    public void setDrawOrder(DrawOrder[] order) {
        if (order != null && order.length > 0) mDrawOrder = order;
    }

    @Override public LineData getLineData() { return mData == null ? null : mData.getLineData(); }
    @Override public BarData getBarData() { return mData == null ? null : mData.getBarData(); }
    @Override public BubbleData getBubbleData() { return mData == null ? null : mData.getBubbleData(); }
    @Override public CandleData getCandleData() { return mData == null ? null : mData.getCandleData(); }
    @Override public ScatterData getScatterData() { return mData == null ? null : mData.getScatterData(); }

    public List<PriceAlert> getPriceAlerts() { return mPriceAlerts; }
    public void addPriceAlert(PriceAlert alert) { mPriceAlerts.add(alert); }
    public void clearPriceAlerts() { mPriceAlerts.clear(); }

    public List<ChartTradeOrder> getTradeOrders() { return mTradeOrders; }
    public void addTradeOrder(ChartTradeOrder order) { mTradeOrders.add(order); }
    public void clearTradeOrders() { mTradeOrders.clear(); }

    /** The last traded price; 0 or less means none. */
    public double getLastPrice() { return mLastPrice; }
    public void setLastPrice(double price) { mLastPrice = price; }
}

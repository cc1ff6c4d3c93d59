/*
 * Colours each bar by the candle stored as its entry data: the first colour when the close is at
 * or above the open, otherwise the second. Entries without candle data keep the first colour.
 */
package com.zalvelio.forbittrex.modules.utils.widget.chart;

import app.exchange.model.Candle;

import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

public class ValueColoredBarDataSet extends BarDataSet {

    public ValueColoredBarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);

    }

    @Override
    public int getColor(int index) {

        int color = mColors.get(0).intValue();

        Object data = getEntryForIndex(index).getData();

        if(data!=null && data instanceof Candle) {

            Candle candle = (Candle)data ;

            // An equal open and close, for example both 10, counts as rising and takes the first
            // colour.
            color = candle.getClose() >= candle.getOpen() ? mColors.get(0) : mColors.get(1);
        }

        return color;
    }
}

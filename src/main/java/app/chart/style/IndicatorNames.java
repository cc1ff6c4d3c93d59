/*
 * Groups short indicator codes by kind: six overlay codes, one volume code and fourteen oscillator
 * codes.
 */
package app.chart.style;

public interface IndicatorNames {

    String[] overlayIndicators = new String[]{"MA", "EMA", "WMA", "BOLL", "SAR", "VWAP"};
    String[] volumeIndicators = new String[]{"VOL"};
    String[] oscillatorIndicators = new String[]{"MACD", "KDJ", "RSI", "StRSI", "TRIX", "OBV", "WR", "CCI", "ROC", "ATR", "DMI", "MTM", "EMV", "PSY"};

}

package app.chart;

import app.exchange.model.Candle;
import app.model.response.ApiErrorInfo;

import java.util.ArrayList;

/**
 * Receives the candles that IndicatorManager loads. On a stream error the candles are null and
 * the error info is an empty ApiErrorInfo; otherwise both come from the response unchanged.
 */
public interface CandleCallback {
    void onResult(ArrayList<Candle> candles, ApiErrorInfo errorInfo);
}

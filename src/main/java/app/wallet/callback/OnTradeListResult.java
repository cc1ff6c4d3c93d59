/*
 * Callback interface whose onResult receives a TradeSheet list and an ApiErrorInfo.
 */
package app.wallet.callback;

import app.model.response.ApiErrorInfo;
import app.quote.model.TradeSheet;

import java.util.ArrayList;

public interface OnTradeListResult {
    public void onResult(ArrayList<TradeSheet> tradeList, ApiErrorInfo error);
}

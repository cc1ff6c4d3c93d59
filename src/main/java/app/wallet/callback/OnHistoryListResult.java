/*
 * Callback interface whose onResult receives a list of DepthSnapshot objects and an ApiErrorInfo.
 */
package app.wallet.callback;

import app.model.response.ApiErrorInfo;
import app.quote.model.DepthSnapshot;

import java.util.ArrayList;

public interface OnHistoryListResult {
    public void onResult(ArrayList<DepthSnapshot> temperatureList, ApiErrorInfo error);
}

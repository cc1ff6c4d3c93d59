/*
 * Callback that passes a TreeMap from String to CoinRate, so keys arrive sorted, plus
 * ApiErrorInfo.
 */
package app.ui.callback2;

import app.fiat.model.CoinRate;
import app.model.response.ApiErrorInfo;
import java.util.TreeMap;

public interface SettingsMapListener {
    void onSettings(TreeMap<String, CoinRate> cnrMap, ApiErrorInfo err);
}

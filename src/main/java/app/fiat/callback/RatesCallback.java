/*
 * Receives the outcome of a rate fetch: a table keyed by currency code, or an error when none
 * arrived.
 */
package app.fiat.callback;

import app.fiat.model.CoinRate;
import app.model.response.ApiErrorInfo;

import java.util.TreeMap;

public interface RatesCallback {

    void onResult( TreeMap<String, CoinRate> rates, ApiErrorInfo error );
}

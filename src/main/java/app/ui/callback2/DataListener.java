/*
 * Callback with two methods: onData takes ApiErrorInfo, onDataError takes an Execution.
 */
package app.ui.callback2;

import app.model.response.ApiErrorInfo;
import app.exchange.model.Execution;

public interface DataListener {
    void onData(ApiErrorInfo err);

    void onDataError(Execution exception);
}

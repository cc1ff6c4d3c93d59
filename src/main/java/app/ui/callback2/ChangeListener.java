/*
 * Callback with two methods: onChange takes a Tally with ApiErrorInfo, onError takes an Execution.
 */
package app.ui.callback2;

import app.model.response.ApiErrorInfo;
import app.exchange.model.Execution;
import app.exchange.model.Tally;

public interface ChangeListener {
    void onChange(Tally tally, ApiErrorInfo err);

    void onError(Execution exception);
}

/*
 * Callback with two methods: onCommand takes a Summary with ApiErrorInfo, onCommandError takes an
 * Execution.
 */
package app.ui.callback2;

import app.model.response.ApiErrorInfo;
import app.exchange.model.Execution;
import app.exchange.model.Summary;

public interface CommandListener {
    void onCommand(Summary positionList, ApiErrorInfo err);

    void onCommandError(Execution execution);
}

/*
 * Callback that passes an Option value together with an ApiErrorInfo.
 */
package app.ui.callback2;

import app.model.response.ApiErrorInfo;
import app.exchange.model.Option;

public interface OptionListener {
    void onOption(Option option, ApiErrorInfo err);
}

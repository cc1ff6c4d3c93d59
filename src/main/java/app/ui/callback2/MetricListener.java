/*
 * Callback that passes one primitive double together with an ApiErrorInfo value.
 */
package app.ui.callback2;

import app.model.response.ApiErrorInfo;

public interface MetricListener {
    void onMetric(double target, ApiErrorInfo err);
}

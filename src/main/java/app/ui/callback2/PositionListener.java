/*
 * Callback that passes two booleans, two doubles, a String and an ApiErrorInfo, in that order.
 */
package app.ui.callback2;

import app.model.response.ApiErrorInfo;

public interface PositionListener {
    void onPositionChanged(boolean isFavorite, double privateOpinion, double resolutionOpinion, boolean cancelled, String resolvedDate, ApiErrorInfo err);
}

/*
 * Wraps one optional ApiErrorInfo. hasHistory is true exactly when setHistory was last given a
 * non-null value.
 */
package app.exchange.model;

import app.model.response.ApiErrorInfo;

public class OrderHolder {
    ApiErrorInfo group;
    public ApiErrorInfo getHistory() {
        return group;
    }
    public boolean hasHistory() {
        return group != null;
    }

    public void setHistory(ApiErrorInfo group) {
        this.group = group;
    }
}

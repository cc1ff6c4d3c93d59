/*
 * Wraps one ApiErrorInfo, stored by setOrderSet and read back by getHistory; it is null until set.
 */
package app.exchange.model;

import app.model.response.ApiErrorInfo;

public class OrderRef {
    ApiErrorInfo orderSet;
    public OrderRef() { }
    public void setOrderSet(ApiErrorInfo orderSet) {
        this.orderSet = orderSet;
    }

    public ApiErrorInfo getHistory() {
        return orderSet;
    }
}

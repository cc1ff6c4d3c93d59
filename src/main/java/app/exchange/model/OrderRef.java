package app.exchange.model;

import app.model.response.ApiErrorInfo;

/**
 * There is no setter here, so getHistory returns null unless orderSet is set within the package.
 */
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

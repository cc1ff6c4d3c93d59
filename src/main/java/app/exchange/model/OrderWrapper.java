/*
 * Pairs a Market, read back by getOrder, with an optional ApiErrorInfo. hasHistory is true when
 * that ApiErrorInfo is non-null.
 */
package app.exchange.model;

import app.model.response.ApiErrorInfo;

public class OrderWrapper {
    Market market;
    ApiErrorInfo orderSet;

    public Market getOrder() {
        return market;
    }

    public boolean hasHistory() {
        return orderSet != null;
    }

    public void setMarket(Market market) {
        this.market = market;
    }
    public void setHistory(ApiErrorInfo orderSet) {
        this.orderSet = orderSet;
    }

    public ApiErrorInfo getHistory() {
        return orderSet;
    }
}

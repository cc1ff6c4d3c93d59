/*
 * Four constants naming broker actions, with no fields or behavior attached.
 */
package app.chart.style;

public enum OrderAction {
    BROKER_BUY,
    BROKER_SELL,
    BROKER_CANCEL_ORDER,
    BROKER_CLOSE_POSITION
}

package app.chart.style;

/**
 * Good-till-cancelled, immediate-or-cancel and fill-or-kill codes.
 */
public interface TimeInForce {
    /**
     * Time-in-force options for orders
     */
    String[] timeInForceModes = new String[]{"GTC", "IOC", "FOK"};
}

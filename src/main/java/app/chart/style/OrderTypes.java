/*
 * Holds the order type keys limit and market, plus an empty string array.
 */
package app.chart.style;

public interface OrderTypes {

String[] orderTypes = new String[] {"limit", "market"};
String[] emptyStrings = new String[] {};

}

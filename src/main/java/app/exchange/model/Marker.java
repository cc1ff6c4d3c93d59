/*
 * An empty class with no fields or methods.
 */
package app.exchange.model;

public class Marker {
}

/*
 * Adds no members to AccountInfo and only gives it a second type name.
 */
package app.exchange.model;

public class Option extends AccountInfo {
}

/*
 * Marker interface that declares no methods, so implementing it needs no code.
 */
package app.wallet.callback;

public interface OnEmptyResult {
}

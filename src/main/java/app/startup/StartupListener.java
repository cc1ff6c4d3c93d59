/*
 * Declares no methods; StartupPresenter only stores an instance.
 */
package app.startup;

public interface StartupListener {
}

/*
 * Shows or hides a saved confirmation and reports a save failure.
 */
package app.melsatra.view;

public interface StatusView {

    void showSavedMessage();

    void hideSavedMessage();

    void showSaveError();
}

package app.ui.callback;

/**
 * Receiver for status updates and for open and close events.
 */
public interface ResultCallback {
    void onStatusChanged(String status, String message, boolean closing);

    void showLoading();

    void hideLoading();
}

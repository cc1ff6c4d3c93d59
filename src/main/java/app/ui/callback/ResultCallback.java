package app.ui.callback;

/**
 * Receiver for status updates and for open and close events.
 */
public interface ResultCallback {
    void loadAnalysis(String selectedMarket, String selectedTradingMarket, boolean isThemeDark);

    void showLoading();

    void hideLoading();
}

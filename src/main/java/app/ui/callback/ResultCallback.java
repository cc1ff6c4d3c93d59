package app.ui.callback;

/**
 * Analysis tab view: loads the technical analysis page for a market and shows its loading view.
 */
public interface ResultCallback {
    void loadAnalysis(String selectedMarket, String selectedTradingMarket, boolean isThemeDark);

    void showLoading();

    void hideLoading();
}

package app.mobile.modules.features.web.presentation.ui;

/**
 * Screen that shows one web page: a loading overlay, then the page at the given address.
 */
public interface WebPageView {

    void showLoading();

    void showUrl(String url);
}

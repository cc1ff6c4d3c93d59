package app.tutorial.callback;

/**
 * Sets the tutorial pager up, with or without the extended pages, or moves it to its next page.
 */
public interface ToggleListener {

    void setupViewPager(boolean extended);
    void showNextPage();
}

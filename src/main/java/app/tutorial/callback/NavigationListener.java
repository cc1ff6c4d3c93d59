package app.tutorial.callback;

/**
 * Sets the tutorial pager up, or moves it to its next page.
 */
public interface NavigationListener {

    void setupViewPager();
    void showNextPage();
}

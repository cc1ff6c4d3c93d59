package app.tutorial.callback;

/**
 * Moves the tutorial pager to its next page, or sets the pager up.
 */
public interface StateListener {

    void showNextPage();
    void setupViewPager();
}

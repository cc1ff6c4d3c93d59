package app.tutorial.callback;

/**
 * Reports title changes, moves the tutorial pager to its next page, or sets the pager up.
 */
public interface TextListener {

    void onTitleChanged(String title);

    void showNextPage();
    void setupViewPager();
}

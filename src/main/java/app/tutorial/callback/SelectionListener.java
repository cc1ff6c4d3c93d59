/*
 * Callback for a page chosen by name, or for a reset.
 */
package app.tutorial.callback;

public interface SelectionListener {

    void onReset();
    void onPageSelected(String page);
}

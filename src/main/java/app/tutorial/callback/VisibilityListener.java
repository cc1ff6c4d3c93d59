package app.tutorial.callback;

/**
 * Reports when something is shown or hidden.
 */
public interface VisibilityListener {

    void onShow();
    void onHide();
}

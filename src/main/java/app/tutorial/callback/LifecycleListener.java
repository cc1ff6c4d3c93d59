package app.tutorial.callback;

/**
 * Signals the start and the end of a flow.
 */
public interface LifecycleListener {

    void showNextPage();
    void onEnd();
}

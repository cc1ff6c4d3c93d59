package app.tutorial.callback;

/**
 * Reports activation and deactivation.
 */
public interface StateListener {

    void onActivate();
    void onDeactivate();
}

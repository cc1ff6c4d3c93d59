package app.tutorial.callback;

/**
 * Passes the new toggle value, or reports a dismissal.
 */
public interface ToggleListener {

    void onToggle(boolean value);
    void onDismiss();
}

package app.tutorial.callback;

/**
 * Reports whether the user accepted or rejected.
 */
public interface ChoiceListener {

    void onAccept();
    void onReject();
}

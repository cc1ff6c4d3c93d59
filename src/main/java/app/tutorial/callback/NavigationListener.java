package app.tutorial.callback;

/**
 * Steps backward or forward through a sequence.
 */
public interface NavigationListener {

    void onPrevious();
    void onNext();
}

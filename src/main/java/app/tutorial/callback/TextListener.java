package app.tutorial.callback;

/**
 * Reports title changes and open/close events.
 */
public interface TextListener {

    void onTitleChanged(String title);

    void onOpen();
    void onClose();
}

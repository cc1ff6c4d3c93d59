package app.splash.view;

/**
 * initialize calls onComplete on success, on failure, and at once when startup has already
 * finished.
 */
public interface InitCallback {
        /*
         Method for callback
      */
    public void onComplete();
}

/*
 * Five callbacks for showing or hiding progress, an error, an empty state or a message.
 */
package billing.view;

public interface ProgressView {
    void showMessage(String message);
    void hideProgress();
    void showError();
    void showProgress();
    void showEmptyState();
}

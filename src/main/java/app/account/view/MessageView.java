/*
 * Warning and info states, plus a toast with given text.
 */
package app.account.view;

public interface MessageView {
    void showWarning();

    void showInfo();

    void showToast(String noInternet);
}

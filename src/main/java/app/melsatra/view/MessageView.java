/*
 * Shows or hides a login, prompts for sign-in and sets a title.
 */
package app.melsatra.view;

public interface MessageView {

    void showLogin();

    void hideLogin();

    void showSignInPrompt();

    void showTitle(String title);
}

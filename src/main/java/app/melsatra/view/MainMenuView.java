/*
 * Menu actions: close, open the main screen, show the email and redraw the entries.
 */
package app.melsatra.view;

public interface MainMenuView {

    void closeMenu();

    void navigateToMainScreen();

    void showUserEmail(String email);

    void showMenuItems();
}

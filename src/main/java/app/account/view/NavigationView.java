/*
 * Navigation by screen name, back, finishing the view and going home.
 */
package app.account.view;

public interface NavigationView {
    void navigateTo(String screenName);

    void goBack();

    void finishView();
    void openHome();
}

/*
 * Screen actions the pattern presenter drives: close, forgotten pattern, remaining attempts and
 * lockout.
 */
package app.ui.view;

public interface PatternView {
	void close();

	void showForgotPattern();

	void showAttemptsLeft(String message);

	void showLockedOut();
}

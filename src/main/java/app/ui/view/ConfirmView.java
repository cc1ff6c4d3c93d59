/*
 * Screen actions the confirm presenter calls: closing and rejecting a code.
 */
package app.ui.view;

public interface ConfirmView {
	void close();

	void showInvalidCode();
}

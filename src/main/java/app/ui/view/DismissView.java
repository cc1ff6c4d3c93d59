/*
 * The single close action the welcome presenter calls on its screen.
 */
package app.ui.view;

public interface DismissView {
	void close();
}

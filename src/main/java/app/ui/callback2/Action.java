/*
 * Declares one method with no arguments and no result, so a lambda fits it.
 */
package app.ui.callback2;

public interface Action {
    void run();
}

/*
 * Callback that receives a single boolean value and no error information.
 */
package app.ui.callback2;

public interface BooleanListener {
    void onBoolean(boolean query);
}

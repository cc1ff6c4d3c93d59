/*
 * Callback that receives a list of boxed Double values and no error information.
 */
package app.ui.callback2;

import java.util.ArrayList;

public interface DoubleListListener {
    void onDoubleList(ArrayList<Double> coinPrices);
}

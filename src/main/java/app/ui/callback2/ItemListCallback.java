/*
 * Callback that receives a list of NamedSample values and no error argument.
 */
package app.ui.callback2;

import app.exchange.model.NamedSample;
import java.util.ArrayList;

public interface ItemListCallback {
    void onItemList(ArrayList<NamedSample> namedSampleList);
}

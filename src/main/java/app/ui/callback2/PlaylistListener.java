/*
 * Callback that passes a list of OrderResponse values along with an ApiErrorInfo.
 */
package app.ui.callback2;

import app.model.response.ApiErrorInfo;
import app.exchange.model.OrderResponse;
import java.util.ArrayList;

public interface PlaylistListener {
    void onPlaylist(ArrayList<OrderResponse> orderResponseList, ApiErrorInfo err);
}

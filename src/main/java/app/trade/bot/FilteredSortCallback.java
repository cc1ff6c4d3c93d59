/*
 * Second stage of the merged pair lookup. It appends the title-matched orders to the list filled
 * by FilteredOrdersCallback and sorts the whole list by creation date. It then marks each order
 * closed and numbers it from 1 in that order, before calling back with this stage's error.
 */
package app.trade.bot;

import app.model.response.ApiErrorInfo;
import app.quote.model.TradeSheet;
import app.gridbot.sync.BotStore;

import java.util.ArrayList;
import java.util.Collections;

class FilteredSortCallback implements BotStore.BotsCallback {
    final FilteredOrdersCallback manager;

    FilteredSortCallback(FilteredOrdersCallback orders) {
        this.manager = orders;
    }

    @Override
    public void onLoaded(ArrayList<TradeSheet> data, ApiErrorInfo error) {
        if (data != null) {
            this.manager.collected.addAll(data);
        }
        if (this.manager.collected != null) {
            Collections.sort(this.manager.collected,
                    new BotStore.CreationDateComparator());
            // Numbering after the sort makes the session index follow creation order, not load
            // order.
            for (int i = 0; i < this.manager.collected.size(); i++) {
                TradeSheet item = (TradeSheet) this.manager.collected.get(i);
                item.setClosed(true);
                int index = i + 1;
                item.setSessionIndex(index);
            }
        }
        if (this.manager.callback != null) {
            this.manager.callback.onResult(this.manager.collected, error);
        }
    }
}

/*
 * First of two stages for loadByPair when the pair's code matches both lookups. Name-matched
 * orders, minus short- or long-flagged ones, go into the shared collected list. A title lookup
 * then runs with FilteredSortCallback, which reads collected, callback and title back through this
 * object. With null data the filtering is skipped, but the title lookup still runs.
 */
package app.trade.bot;

import app.model.response.ApiErrorInfo;
import app.quote.model.TradeSheet;
import app.gridbot.sync.BotStore;
import app.wallet.callback.OnTradeListResult;

import java.util.ArrayList;

class FilteredOrdersCallback implements BotStore.BotsCallback {
    final BotManager manager;
    final ArrayList collected;
    final OnTradeListResult callback;
    final String title;

    FilteredOrdersCallback(BotManager orders, ArrayList data, OnTradeListResult msg, String pair) {
        this.manager = orders;
        this.collected = data;
        this.callback = msg;
        this.title = pair;
    }

    @Override
    public void onLoaded(ArrayList<TradeSheet> data, ApiErrorInfo error) {
        if (data != null) {
            for (TradeSheet item : data) {
                if (item.isShortFlag() || item.isLongFlag()) {
                    continue;
                }
                this.collected.add(item);
            }
        }
        BotStore.getInstance(this.manager.context).loadOrdersByTitle(
                new FilteredSortCallback(this), title);
    }
}

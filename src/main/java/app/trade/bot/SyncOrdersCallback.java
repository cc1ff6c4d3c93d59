package app.trade.bot;

import app.model.response.ApiErrorInfo;
import app.quote.model.TradeSheet;
import app.gridbot.sync.BotStore;

import java.util.ArrayList;

/**
 * Third stage, run only with sync enabled: synced orders are marked triggered, then the synced
 * pending orders load. Null data ends the chain and passes the error to the caller.
 */
class SyncOrdersCallback implements BotStore.BotsCallback {
    final SortedOrdersCallback manager;

    SyncOrdersCallback(SortedOrdersCallback orders) {
        this.manager = orders;
    }

    @Override
    public void onLoaded(ArrayList<TradeSheet> data, ApiErrorInfo error) {
        if (data != null) {
            for (TradeSheet order : data) {
                order.setWasTriggered(true);
            }
            for (TradeSheet order : data) {
                String code = order.getOrderType();
                if (code != null) {
                    order.setHandler(this.manager.manager.manager
                            .findAccountInfo(code));
                }
            }
            this.manager.manager.collected.addAll(data);
            BotStore.getInstance(this.manager.manager.manager.context).loadPendingOrders(
                    new SortedSyncCallback(this), true);
        } else if (this.manager.manager.callback != null) {
            this.manager.manager.callback.onResult(this.manager.manager.collected, error);
        }
    }
}

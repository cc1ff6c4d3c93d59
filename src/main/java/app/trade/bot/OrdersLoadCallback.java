/*
 * Heads the loadAllOrders chain: OrdersLoadCallback, SortedOrdersCallback, then, with sync
 * enabled, SyncOrdersCallback and SortedSyncCallback. Every stage appends to the one list created
 * in loadAllOrders. Each reaches that list, the caller's callback and the BotManager through the
 * manager links leading back to this object.
 */
package app.trade.bot;

import app.model.response.ApiErrorInfo;
import app.quote.model.TradeSheet;
import app.gridbot.sync.BotStore;
import app.wallet.callback.OnTradeListResult;

import java.util.ArrayList;

/**
 * First stage of loadAllOrders; loaded orders are marked triggered. Null data ends the chain and
 * passes the error to the caller.
 */
class OrdersLoadCallback implements BotStore.BotsCallback {
    final BotManager manager;
    final ArrayList collected;
    final OnTradeListResult callback;

    OrdersLoadCallback(BotManager orders, ArrayList data, OnTradeListResult msg) {
        this.manager = orders;
        this.collected = data;
        this.callback = msg;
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
                    // The signal is looked up by order type; a null type leaves the handler unset.
                    order.setHandler(this.manager.findAccountInfo(code));
                }
            }
            this.collected.addAll(data);
            BotStore.getInstance(this.manager.context).loadPendingOrders(
                    new SortedOrdersCallback(this), false);
        } else if (this.callback != null) {
            this.callback.onResult(this.collected, error);
        }
    }
}

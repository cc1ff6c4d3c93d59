/*
 * Last stage of the sync branch of loadAllOrders, created by SyncOrdersCallback. The shared list,
 * the callback and the BotManager are reached by walking the manager links: SyncOrdersCallback,
 * SortedOrdersCallback, OrdersLoadCallback, then BotManager. By this point the list holds the
 * triggered orders, the pending orders and the synced triggered orders, already sorted once.
 */
package app.trade.bot;

import app.model.response.ApiErrorInfo;
import app.quote.model.TradeSheet;
import app.gridbot.sync.BotStore;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Final stage: adds the synced pending orders, sorts everything by finished date, drops duplicates
 * and calls back. Null data ends the chain and passes the error to the caller.
 */
class SortedSyncCallback implements BotStore.BotsCallback {
    final SyncOrdersCallback manager;

    SortedSyncCallback(SyncOrdersCallback orders) {
        this.manager = orders;
    }

    @Override
    public void onLoaded(ArrayList<TradeSheet> data, ApiErrorInfo error) {
        if (data != null) {
            for (TradeSheet order : data) {
                // Synced pending orders are marked not triggered, so duplicate removal keeps them.
                order.setWasTriggered(false);
            }
            for (TradeSheet order : data) {
                String code = order.getOrderType();
                if (code != null) {
                    order.setHandler(this.manager.manager.manager.manager
                            .findAccountInfo(code));
                }
            }
            this.manager.manager.manager.collected.addAll(data);
            // Sorted again, because new entries arrive after SortedOrdersCallback's sort.
            Collections.sort(this.manager.manager.manager.collected,
                    new BotStore.FinishedDateComparator());

            // drop triggered entries whose title also appears in another entry
            ArrayList<TradeSheet> divided = new ArrayList<>();
            // For a pending "Grid" and a synced triggered "GRID", the triggered entry is removed
            // and the pending one is marked active.
            for (TradeSheet condition1 : (ArrayList<TradeSheet>) this.manager.manager.manager.collected) {
                for (TradeSheet condition2 : (ArrayList<TradeSheet>) this.manager.manager.manager.collected) {
                    if (condition1 != condition2 && condition1
                            .getTitle().equalsIgnoreCase(condition2.getTitle())
                            && condition2.isWasTriggered()) {
                        divided.add(condition2);
                        condition1.setActive(true);
                    }
                }
            }
            if (!divided.isEmpty()) {
                this.manager.manager.manager.collected.removeAll(divided);
            }
            if (this.manager.manager.manager.callback != null) {
                this.manager.manager.manager.callback.onResult(
                        this.manager.manager.manager.collected, error);
            }
        } else if (this.manager.manager.manager.callback != null) {
            // With null data, the caller still gets everything the earlier stages collected, along
            // with this stage's error.
            this.manager.manager.manager.callback.onResult(
                    this.manager.manager.manager.collected, error);
        }
    }
}

/*
 * Second stage of loadAllOrders. Pending orders are marked not triggered, given handlers and
 * appended to the triggered orders already collected, and the list is sorted by finished date.
 * With sync enabled the chain continues to SyncOrdersCallback, and a later stage calls back.
 * Otherwise this stage drops duplicates and calls back itself.
 */
package app.trade.bot;

import app.model.response.ApiErrorInfo;
import app.orders.sync.AppSettings;
import app.quote.model.TradeSheet;
import app.gridbot.sync.BotStore;

import java.util.ArrayList;
import java.util.Collections;

class SortedOrdersCallback implements BotStore.BotsCallback {
    final OrdersLoadCallback manager;

    SortedOrdersCallback(OrdersLoadCallback orders) {
        this.manager = orders;
    }

    @Override
    public void onLoaded(ArrayList<TradeSheet> data, ApiErrorInfo error) {
        // Null data ends the chain and passes the error to the caller.
        if (data != null) {
            for (TradeSheet order : data) {
                // Clearing wasTriggered is what lets the duplicate pass below keep these pending
                // entries over triggered ones with the same title.
                order.setWasTriggered(false);
            }
            for (TradeSheet order : data) {
                String code = order.getOrderType();
                if (code != null) {
                    order.setHandler(this.manager.manager
                            .findAccountInfo(code));
                }
            }
            this.manager.collected.addAll(data);
            Collections.sort(this.manager.collected,
                    new BotStore.FinishedDateComparator());

            boolean cancel = AppSettings.getInstance(this.manager
                    .manager.context).isSyncEnabled();
            // The sync branch leaves duplicate removal to SortedSyncCallback, after the synced
            // orders are in.
            if (cancel) {
                BotStore.getInstance(this.manager.manager.context).loadTriggeredOrders(
                        new SyncOrdersCallback(this), true);
            } else {
                // drop triggered entries whose title also appears in another entry
                ArrayList<TradeSheet> divided = new ArrayList<>();
                for (TradeSheet condition1 : (ArrayList<TradeSheet>) this.manager.collected) {
                    for (TradeSheet condition2 : (ArrayList<TradeSheet>) this.manager.collected) {
                        // Every ordered pair of distinct entries with equal titles, ignoring case,
                        // is checked. The triggered one is queued for removal and the other is
                        // marked active. Example: a pending "Grid" and a triggered "grid" leave
                        // only the pending entry, now active.
                        if (condition1 != condition2 && condition1
                                .getTitle().equalsIgnoreCase(condition2.getTitle())
                                && condition2.isWasTriggered()) {
                            divided.add(condition2);
                            condition1.setActive(true);
                        }
                    }
                }
                if (!divided.isEmpty()) {
                    this.manager.collected.removeAll(divided);
                }
                if (this.manager.callback != null) {
                    this.manager.callback.onResult(this.manager.collected, error);
                }
            }
        } else if (this.manager.callback != null) {
            this.manager.callback.onResult(this.manager.collected, error);
        }

    }
}

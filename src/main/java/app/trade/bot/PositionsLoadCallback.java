/*
 * First stage of loadPositions. It resolves each active order's signal handler, sets paused flags
 * from BotManager.orderNames, appends the orders to the shared list, and lowers the store's active
 * and queued counts by what was loaded. With sync enabled it loads the synced active orders
 * through PositionsSortCallback; otherwise it calls back with the list unsorted.
 */
package app.trade.bot;

import app.model.response.ApiErrorInfo;
import app.orders.sync.AppSettings;
import app.quote.model.TradeSheet;
import app.gridbot.sync.BotStore;
import app.wallet.callback.OnTradeListResult;

import java.util.ArrayList;

class PositionsLoadCallback implements BotStore.BotsCallback {
    final BotManager manager;
    final ArrayList collected;
    final OnTradeListResult callback;

    PositionsLoadCallback(BotManager orders, ArrayList data, OnTradeListResult msg) {
        this.manager = orders;
        this.collected = data;
        this.callback = msg;
    }

    @Override
    public void onLoaded(ArrayList<TradeSheet> data, ApiErrorInfo error) {
        int activeCount = 0;
        if (data != null) {
            boolean param = AppSettings.getInstance(this.manager.context).isPauseOnStart();
            // A pending pause reset is used up once: the flag is cleared, syncDone goes false and
            // orderNames is emptied, so the loop below rebuilds the names from pause-on-start.
            if (AppSettings.getInstance(this.manager.context).isPauseReset()) {
                AppSettings.getInstance(this.manager.context).setPauseReset(false);
                this.manager.syncDone = false;
                this.manager.orderNames.clear();
            }
            for (TradeSheet order : data) {
                String code = order.getOrderType();
                if (code != null) {
                    order.setHandler(this.manager.findAccountInfo(code));
                }
                if (order.isAutoFlag()) {
                    ++activeCount;
                }

                String name = order.getTitle();
                // on the first load every order may be marked as paused
                if (!this.manager.syncDone && param
                        && !this.manager.orderNames.contains(name)) {
                    this.manager.orderNames.add(name);
                }
                // Membership in orderNames decides the paused flag, so titles added by
                // updateOrderName survive reloads.
                if (!this.manager.orderNames.contains(name)) {
                    order.setPaused(false);
                } else {
                    order.setPaused(true);
                }
                // Single-leg orders are always paused, whatever the list says.
                if (order.getLegs().size() == 1) {
                    order.setPaused(true);
                }
            }
            if (!this.manager.syncDone) {
                this.manager.syncDone = true;
            }
        }

        if (data != null) {
            this.collected.addAll(data);
        }

        if (data != null) {
            // pageIndex starts at the loaded count, so runOrder's primary limit includes these
            // orders. Example: active limit 10 with 4 orders, 2 of them auto-flagged, and queued
            // limit 5 give active count 6 and queued count 3.
            this.manager.pageIndex = data.size();
            int leftCount = BotManager.getInstance(this.manager.context).getOrderLimit() -
                    data.size();
            BotStore.getInstance(this.manager.context).setActiveCount(leftCount);
            int fillCount = AppSettings.getInstance(this.manager.context).getQueuedLimit();
            int left = fillCount - activeCount;
            BotStore.getInstance(this.manager.context).setQueuedCount(left);
        }

        boolean condition = AppSettings.getInstance(this.manager.context).isSyncEnabled();
        if (condition) {
            BotStore.getInstance(this.manager.context).loadActiveOrders(new PositionsSortCallback(this), true);
        } else {
            if (this.callback != null) {
                this.callback.onResult(this.collected, error);
            }
        }
    }
}

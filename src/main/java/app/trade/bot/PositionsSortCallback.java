/*
 * Second stage of loadPositions, used only with sync enabled. It resolves handlers for the synced
 * active orders and appends them to the list from PositionsLoadCallback. It then sorts the list by
 * creation date and calls back with this stage's error.
 */
package app.trade.bot;

import app.model.response.ApiErrorInfo;
import app.quote.model.TradeSheet;
import app.gridbot.sync.BotStore;

import java.util.ArrayList;
import java.util.Collections;

class PositionsSortCallback implements BotStore.BotsCallback {
    final PositionsLoadCallback manager;

    PositionsSortCallback(PositionsLoadCallback orders) {
        this.manager = orders;
    }

    @Override
    public void onLoaded(ArrayList<TradeSheet> data, ApiErrorInfo error) {
        if (data != null) {
            for (TradeSheet order : data) {
                String code = order.getOrderType();
                if (code != null) {
                    order.setHandler(this.manager
                            .manager.findAccountInfo(code));
                }
            }
        }

        if (data != null) {
            this.manager.collected.addAll(data);
        }
        // The active count is recomputed from the merged total, replacing the first stage's value.
        // Limit 10 with 4 plus 3 orders gives 3.
        int leftCount = BotManager.getInstance(this.manager.manager.context).getOrderLimit() -
                this.manager.collected.size();
        BotStore.getInstance(this.manager.manager.context).setActiveCount(leftCount);
        Collections.sort(this.manager.collected,
                new BotStore.CreationDateComparator());
        if (this.manager.callback != null) {
            this.manager.callback.onResult(
                    this.manager.collected, error);
        }
    }
}

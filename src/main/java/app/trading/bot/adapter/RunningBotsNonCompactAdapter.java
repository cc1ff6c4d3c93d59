package app.trading.bot.adapter;

import android.content.Context;

import app.quote.model.TradeSheet;

import java.util.ArrayList;

/**
 * Adapter for the running bots list when the compact layout is off. Its rows, order actions and
 * list updates are those of RunningBotsAdapter; the paging members keep OrdersAdapter's defaults.
 */
public class RunningBotsNonCompactAdapter extends RunningBotsAdapter {

    public RunningBotsNonCompactAdapter(Context context, ArrayList<TradeSheet> previousItems, boolean actionsEnabled) {
        super(context, previousItems, actionsEnabled);
    }
}

package app.trading.bot.adapter;

import android.content.Context;

import app.quote.model.TradeSheet;

import java.util.ArrayList;

/**
 * Adapter for the running bots list when the compact layout is off. Its rows, order actions,
 * list updates and appended pages are those of RunningBotsAdapter.
 */
public class RunningBotsNonCompactAdapter extends RunningBotsAdapter {

    public RunningBotsNonCompactAdapter(Context context, ArrayList<TradeSheet> previousItems, boolean actionsEnabled) {
        super(context, previousItems, actionsEnabled);
    }
}

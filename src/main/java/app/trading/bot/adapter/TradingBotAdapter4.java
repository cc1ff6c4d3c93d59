package app.trading.bot.adapter;

import android.content.Context;

import app.quote.model.TradeSheet;

import java.util.ArrayList;

/**
 * Adapter for the running bots list when the compact layout is off. Its rows, order actions and
 * list updates are those of TradingBotAdapter3; the paging members keep OrdersAdapter's defaults.
 */
public class TradingBotAdapter4 extends TradingBotAdapter3 {

    public TradingBotAdapter4(Context context, ArrayList<TradeSheet> previousItems, boolean actionsEnabled) {
        super(context, previousItems, actionsEnabled);
    }
}

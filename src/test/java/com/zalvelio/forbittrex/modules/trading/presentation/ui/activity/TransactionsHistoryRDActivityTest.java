package com.zalvelio.forbittrex.modules.trading.presentation.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.profittrading.forbinanceus.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static app.trade.bot.BotTestKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The transactions screen lists what the exchange reports; the stand-in exchange has no income history, so it shows its empty state. */
@RunWith(RobolectricTestRunner.class)
public class TransactionsHistoryRDActivityTest {

    @Rule
    public final StandInExchange exchange = new StandInExchange();
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void anEmptyHistoryShowsTheEmptyState() {
        // the screen as MainNavigator.openTransactionsHistory opens it
        TransactionsHistoryRDActivity activity = Robolectric.buildActivity(TransactionsHistoryRDActivity.class,
                new Intent(context, TransactionsHistoryRDActivity.class)).setup().get();
        await(() -> activity.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE ? true : null);
        assertEquals(context.getString(R.string.no_items_empty_text), text(activity, R.id.empty_text));
        assertEquals(View.GONE, activity.findViewById(R.id.errorView).getVisibility());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.transactionsHistoryRecyclerView)).getAdapter().getItemCount());
        // at the default screen the filters sit above the list, each with a size
        assertTrue(activity.findViewById(R.id.symbolFilterView).getGlobalVisibleRect(new Rect()));
        assertTrue(activity.findViewById(R.id.typeFilterSpinner).getGlobalVisibleRect(new Rect()));
    }
}

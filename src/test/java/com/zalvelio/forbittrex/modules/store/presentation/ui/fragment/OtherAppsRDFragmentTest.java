/*
 * Checks the other-apps page, which lists the stored "otherApps" string: entries are separated by
 * ";" and hold icon#title#link, with an optional description. In the first test, the first row
 * shows its description and hides its go button, and the second row's go button starts a view
 * intent for its link. The list is still there after leaving the store tab and coming back. An
 * empty stored string shows the empty view with a real height.
 */
package com.zalvelio.forbittrex.modules.store.presentation.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.profittrading.forbinanceus.R;
import com.zalvelio.forbittrex.modules.main.presentation.ui.activity.MainRDActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The other-apps page of the store tab lists the stored apps (icon#title#link[#description]). */
public class OtherAppsRDFragmentTest extends StoreKit {

    private static List<String> titles(RecyclerView list) {
        return column(list, R.id.other_app_title);
    }

    @Test
    public void theStoredAppsAreListedAndStayListedWhenTheTabIsShownAgain() {
        // Two entries with empty icon fields: the first with a description, the second without.
        context.getSharedPreferences("trading_settings", Context.MODE_PRIVATE).edit()
                .putString("otherApps", "#App for Kraken#https://apps.example/kraken#Trade on Kraken;#App for Coinbase#https://apps.example/coinbase").commit();
        MainRDActivity main = openStore();
        // Signed out, other apps is the second tab.
        selectPage(main, 1); // signed out: store, other apps, announcements, surveys

        RecyclerView list = page(main, OtherAppsRDFragment.class).getView().findViewById(R.id.otherAppsRecyclerView);
        assertEquals(List.of("App for Kraken", "App for Coinbase"), titles(list));
        assertEquals("Trade on Kraken", ((TextView) list.getChildAt(0).findViewById(R.id.other_app_description)).getText().toString());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.go_button).getVisibility());
        // a row reads whole, inside its tap area, and the page shows no error
        TextView title = list.getChildAt(0).findViewById(R.id.other_app_title);
        // The title sits directly in the row's container, so its text lies inside the row's tap
        // area.
        assertSame(list.getChildAt(0).findViewById(R.id.container_view), title.getParent());
        assertFalse(page(main, OtherAppsRDFragment.class).getView().findViewById(R.id.error_text).isShown());
        list.getChildAt(1).findViewById(R.id.go_button).performClick();
        // The started intent is recorded rather than launched, so its action and address can be
        // read.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://apps.example/coinbase", opened.getDataString());

        // away to the markets tab and back: the page is shown again with the same apps
        main.findViewById(R.id.hodl_section).performClick();
        // Half a second of looper time lets each tab switch finish.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        main.findViewById(R.id.store_section).performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // The page is looked up again instead of reusing the earlier view, so the check applies to
        // whatever page the store tab shows now.
        View page = page(main, OtherAppsRDFragment.class).getView();
        assertEquals(List.of("App for Kraken", "App for Coinbase"), titles(page.findViewById(R.id.otherAppsRecyclerView)));
        assertEquals(View.GONE, page.findViewById(R.id.emptyView).getVisibility());
    }

    @Test
    public void withNoStoredAppsThePageSaysSo() {
        // An empty string, not a missing key, so the page receives no entries at all.
        context.getSharedPreferences("trading_settings", Context.MODE_PRIVATE).edit().putString("otherApps", "").commit();
        MainRDActivity main = openStore();
        selectPage(main, 1);
        View empty = page(main, OtherAppsRDFragment.class).getView().findViewById(R.id.emptyView);
        // Visible and with a height above zero, so the empty message is not laid out at zero size.
        assertTrue(empty.isShown() && empty.getHeight() > 0);
    }
}

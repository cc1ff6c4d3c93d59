package com.zalvelio.forbittrex.modules.bots.presentation.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.trade.bot.BotTestKit;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.database.FirebaseDatabase;
import com.profittrading.forbinanceus.R;
import com.zalvelio.forbittrex.modules.main.presentation.ui.activity.MainRDActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The steps the bot screen tests take: the main screen opened as the launcher opens it, its Bots tab
 * (BotsRDFragment) chosen from the bottom navigation, a page of the Bots tab chosen, and the rankings
 * the server keeps under tradingBotsRanking in the database stand-in. The main screen needs the
 * stand-in exchange (exchange.stub.url) running.
 */
public final class BotsTabKit {

    private BotsTabKit() {
    }

    /** Opens the main screen and switches to its Bots tab. */
    public static BotsRDFragment openBotsTab() {
        MainRDActivity main = Robolectric.buildActivity(MainRDActivity.class).setup().get();
        // the main presenter's delayed loads, the home announcement (shown once a test has loaded the server config)
        // closed as a user closes it, then the tab switch
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        View announcement = main.findViewById(R.id.closeAnnouncementButton);
        if (announcement != null) announcement.performClick();
        main.findViewById(R.id.bots_section).performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        return (BotsRDFragment) main.getSupportFragmentManager().findFragmentByTag("TRADING_BOT_FRAGMENT");
    }

    /** The titles of the Bots tab's tabs, in order. */
    public static List<String> tabTitles(BotsRDFragment bots) {
        TabLayout tabs = bots.getView().findViewById(R.id.tab_layout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++)
            titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        return titles;
    }

    /** Whether a tab shows its title whole: on one line, no word broken or cut off. */
    public static boolean readsWhole(TabLayout.Tab tab) {
        for (int i = 0; i < tab.view.getChildCount(); i++) {
            if (tab.view.getChildAt(i) instanceof TextView && tab.view.getChildAt(i).isShown()) {
                TextView title = (TextView) tab.view.getChildAt(i);
                return title.getLineCount() == 1 && title.getLayout().getEllipsisCount(0) == 0;
            }
        }
        return false;
    }

    /** Swipes the Bots tab to the page of this type and returns that page. */
    public static <T extends Fragment> T selectPage(BotsRDFragment bots, Class<T> type) {
        ViewPager pager = bots.getView().findViewById(R.id.viewpager);
        for (Fragment page : bots.getChildFragmentManager().getFragments()) {
            if (type.isInstance(page)) {
                // the pager's own tag for a page ends with its position; no smooth scroll, which only a drawn frame moves on
                String tag = page.getTag();
                pager.setCurrentItem(Integer.parseInt(tag.substring(tag.lastIndexOf(':') + 1)), false);
                ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
                return type.cast(page);
            }
        }
        throw new AssertionError("the Bots tab has no page " + type.getSimpleName());
    }

    /** Opens the main screen's Bots tab on the page of this type and returns that page. */
    public static <T extends Fragment> T openPage(Class<T> type) {
        return selectPage(openBotsTab(), type);
    }

    /** The list screen of this type that the activity shows now (the experts' lists live in the activity's manager). */
    public static <T extends Fragment> T shown(androidx.fragment.app.FragmentActivity activity, Class<T> type) {
        return type.cast(activity.getSupportFragmentManager().findFragmentByTag(type.getName()));
    }

    /** The tab of this type that a section of the main screen shows, or null while none does. */
    public static <T extends Fragment> T shownTab(androidx.fragment.app.FragmentActivity main, Class<T> type) {
        for (Fragment section : main.getSupportFragmentManager().getFragments())
            for (Fragment tab : section.getChildFragmentManager().getFragments())
                if (type.isInstance(tab) && tab.getView() != null)
                    return type.cast(tab);
        return null;
    }

    /** Taps a view, then lets the screen load what it asks for. */
    public static void tap(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    /** A screen's list (id tradingRecyclerView), laid out so that it shows its rows. */
    public static RecyclerView rows(Fragment screen) {
        RecyclerView list = screen.getView().findViewById(R.id.tradingRecyclerView);
        BotTestKit.layOut(list);
        return list;
    }

    /** The text of the view with this id in each shown row of the list. */
    public static List<String> column(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        return texts;
    }

    /** The message of a list screen's empty view (id empty_text or emptyText), or null while it is hidden. */
    public static String emptyMessage(Fragment screen) {
        View empty = screen.getView().findViewById(R.id.emptyView);
        TextView text = screen.getView().findViewById(R.id.empty_text);
        if (text == null)
            text = screen.getView().findViewById(R.id.emptyText);
        return empty.getVisibility() == View.VISIBLE ? text.getText().toString() : null;
    }

    /** Stores one of the server's rankings: users ("pairs"), running bots ("active") or closed bots ("closed"). */
    public static void storeRanking(String list, Map<String, Object> entries) {
        FirebaseDatabase.getInstance().getReference().child("tradingBotsRanking").child(list).setValue(entries);
    }

    public static void clearRankings() {
        FirebaseDatabase.getInstance().getReference().child("tradingBotsRanking").removeValue();
    }

    /** A ranked user: its id (title), its name (subtitle), bot count and weight. */
    public static Map<String, Object> rankedUser(String id, String name, int bots, double weight) {
        Map<String, Object> user = new HashMap<>();
        user.put("title", id);
        user.put("subtitle", name);
        user.put("count", bots);
        user.put("weight", weight);
        return user;
    }

    /** A ranked bot of the user with this name, trading coin on market, that can be copied. */
    public static Map<String, Object> rankedBot(String owner, String coin, String market) {
        Map<String, Object> bot = new HashMap<>();
        bot.put("name", owner);
        bot.put("title", owner + "-" + coin);
        bot.put("market", coin);
        bot.put("symbol", market);
        bot.put("category", "BNC");
        bot.put("fillMode", "true");
        return bot;
    }
}

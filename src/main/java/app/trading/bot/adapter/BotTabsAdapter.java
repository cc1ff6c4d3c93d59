package app.trading.bot.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.zalvelio.forbittrex.modules.bots.presentation.ui.fragment.GridBotRDFragment;
import com.zalvelio.forbittrex.modules.bots.presentation.ui.fragment.PumpRDFragment;
import com.zalvelio.forbittrex.modules.bots.presentation.ui.fragment.TradingBotExpertsRDFragment;
import com.zalvelio.forbittrex.modules.bots.presentation.ui.fragment.TradingBotRDFragment;
import com.zalvelio.forbittrex.modules.markets.presentation.ui.fragment.SignalsProvidersRDFragment;
import com.profittrading.forbinanceus.R;

import java.util.ArrayList;

/**
 * Pager adapter for the bot screen. tabTypes fixes the tab order: trading, experts when enabled,
 * grid, signal, then signal groups when enabled.
 */
public class BotTabsAdapter extends androidx.fragment.app.FragmentPagerAdapter {

    private Context context;
    private boolean hasSignalGroups;
    private boolean hasExperts;

    /**
     * The flags are only read here and in getCount(). Changing them later would make the count disagree
     * with tabTypes.
     */
    public BotTabsAdapter(androidx.fragment.app.FragmentManager fm, Context context, boolean hasSignalGroups, boolean hasExperts) {
        super(fm);
        this.context = context;
        this.hasSignalGroups = hasSignalGroups;
        this.hasExperts = hasExperts;
        // Insertion order is the on-screen order. getItem() and getPageTitle() both look up types by this list's
        // position, so titles and fragments always pair up.
        tabTypes = new ArrayList<>();
        tabTypes.add(TabType.tradingBotTab);
        if (this.hasExperts) {
            tabTypes.add(TabType.expertsBotTab);
        }
        tabTypes.add(TabType.gridBotTab);
        tabTypes.add(TabType.signalBotTab);
        if (this.hasSignalGroups) {
            tabTypes.add(TabType.signalGroupsTab);
        }
    }

    @Override
    public int getCount() {
        // Uses the same flags as the constructor, so it matches tabTypes.size(): three fixed tabs
        // plus one per enabled flag. For example, experts only gives 1 + 1 + 1 + 1 = 4.
        int count = 2;
        count++;
        if (hasExperts) {
            count++;
        }
        if (hasSignalGroups) {
            count++;
        }
        return count;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions past the list, or a type without a branch, give an empty title.
        if (position < tabTypes.size()) {
            Integer tabType = tabTypes.get(position);
            if (tabType == TabType.tradingBotTab) {
                return context.getString(R.string.trading_bot_tab_title).toUpperCase();
            } else if (tabType == TabType.expertsBotTab) {
                return context.getString(R.string.trading_bot_experts_tab_title).toUpperCase();
            } else if (tabType == TabType.gridBotTab) {
                return context.getString(R.string.grid_bot_tab_title).toUpperCase();
            } else if (tabType == TabType.signalBotTab) {
                return context.getString(R.string.signal_bot_tab_title).toUpperCase();
            } else if (tabType == TabType.signalGroupsTab) {
                return context.getString(R.string.signal_groups_tab_title).toUpperCase();
            }
        }
        return "";
    }

    @Override
    public Fragment getItem(int position) {
        // Same position-to-type lookup as the titles. A position beyond tabTypes gives null.
        if (position < tabTypes.size()) {
            Integer tabType = tabTypes.get(position);
            if (tabType == TabType.tradingBotTab) {
                return new TradingBotRDFragment();
            } else if (tabType == TabType.expertsBotTab) {
                return new TradingBotExpertsRDFragment();
            } else if (tabType == TabType.gridBotTab) {
                return new GridBotRDFragment();
            } else if (tabType == TabType.signalBotTab) {
                return new PumpRDFragment();
            } else if (tabType == TabType.signalGroupsTab) {
                return new SignalsProvidersRDFragment();
            }
        }
        return null;
    }

    // Returns the pager position of the matching tab if that tab is shown, otherwise -1.
    public int indexOfTab(Integer tabType) {
        if (tabTypes != null) {
            for (Integer tab : tabTypes) {
                if (tab == tabType) {
                    return tabTypes.indexOf(tab);
                }
            }
        }
        return -1;
    }

    public interface TabType {
        Integer tradingBotTab = 0;
        Integer expertsBotTab = 1;
        Integer gridBotTab = 2;
        Integer signalBotTab = 3;
        Integer signalGroupsTab = 4;
    }

    private ArrayList<Integer> tabTypes;
}

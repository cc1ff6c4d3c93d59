/*
 * Serves the new-bot tutorial pages to a ViewPager, either fourteen pages or an expanded set of
 * twenty-four, chosen once in the constructor. instantiateItem maps a position to an id from one
 * array and returns the matching view under the root view without inflating it. The first fourteen
 * ids are the bot pages and the last ten reuse the tb_pack1 page ids, so the expanded form needs
 * those views inside the same root view. destroyItem removes a page from the container, and
 * isViewFromObject matches by identity.
 */
package app.tutorial.pager;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.profittrading.forbinanceus.R;

public class TradingNewBotTutorialPagerAdapter extends PagerAdapter {

    private View rootView;
    /**
     * Fixed for the adapter's lifetime; with no setter, switching between 14 and 24 pages means
     * building a new adapter.
     */
    private boolean expanded;

    public TradingNewBotTutorialPagerAdapter(View rootView, boolean expanded) {
        this.rootView = rootView;
        this.expanded = expanded;
    }

    @Override
    public int getCount() {
        // Both counts index the same array: 14 stops just before the tb_pack1 ids at index 14, so
        // the short form never shows them.
        if (expanded) {
            return 24;
        } else {
            return 14;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Index 7 holds page_seven_b between seven and eight. Indices 14 to 22 follow the same
        // order as TbPack1TutorialPagerAdapter, so index 18 gives page_eight and 19 page_nine, and
        // index 23 adds page_ten.
        int[] list = new int[] {
                R.id.trading_new_bot_tutorial_page_one_rd,
                R.id.trading_new_bot_tutorial_page_two_rd,
                R.id.trading_new_bot_tutorial_page_three_rd,
                R.id.trading_new_bot_tutorial_page_four_rd,
                R.id.trading_new_bot_tutorial_page_five_rd,
                R.id.trading_new_bot_tutorial_page_six_rd,
                R.id.trading_new_bot_tutorial_page_seven_rd,
                R.id.trading_new_bot_tutorial_page_seven_b_rd,
                R.id.trading_new_bot_tutorial_page_eight_rd,
                R.id.trading_new_bot_tutorial_page_nine_rd,
                R.id.trading_new_bot_tutorial_page_ten_rd,
                R.id.trading_new_bot_tutorial_page_eleven_rd,
                R.id.trading_new_bot_tutorial_page_twelve_rd,
                R.id.trading_new_bot_tutorial_page_thirteen_rd,
                R.id.tb_pack1_tutorial_page_one_rd,
                R.id.tb_pack1_tutorial_page_two_rd,
                R.id.tb_pack1_tutorial_page_three_rd,
                R.id.tb_pack1_tutorial_page_four_rd,
                R.id.tb_pack1_tutorial_page_eight_rd,
                R.id.tb_pack1_tutorial_page_nine_rd,
                R.id.tb_pack1_tutorial_page_five_rd,
                R.id.tb_pack1_tutorial_page_six_rd,
                R.id.tb_pack1_tutorial_page_seven_rd,
                R.id.tb_pack1_tutorial_page_ten_rd,
        };


        // Positions past 23 match no case and leave resId at 0; getCount keeps the pager below 24.
        int resId = 0;
        switch (position) {
            case 0:
                resId = list[0];
                break;
            case 1:
                resId = list[1];
                break;
            case 2:
                resId = list[2];
                break;
            case 3:
                resId = list[3];
                break;
            case 4:
                resId = list[4];
                break;
            case 5:
                resId = list[5];
                break;
            case 6:
                resId = list[6];
                break;
            case 7:
                resId = list[7];
                break;
            case 8:
                resId = list[8];
                break;
            case 9:
                resId = list[9];
                break;
            case 10:
                resId = list[10];
                break;
            case 11:
                resId = list[11];
                break;
            case 12:
                resId = list[12];
                break;
            case 13:
                resId = list[13];
                break;
            case 14:
                resId = list[14];
                break;
            case 15:
                resId = list[15];
                break;
            case 16:
                resId = list[16];
                break;
            case 17:
                resId = list[17];
                break;
            case 18:
                resId = list[18];
                break;
            case 19:
                resId = list[19];
                break;
            case 20:
                resId = list[20];
                break;
            case 21:
                resId = list[21];
                break;
            case 22:
                resId = list[22];
                break;
            case 23:
                resId = list[23];
                break;
        }
        return rootView.findViewById(resId);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((View) object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}

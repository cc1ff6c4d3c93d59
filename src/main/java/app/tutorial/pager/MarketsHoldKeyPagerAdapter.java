/*
 * Serves five tutorial pages to a ViewPager by finding them as existing child views of the
 * constructor's root view instead of inflating them. instantiateItem maps each position to one
 * page id and returns that view as the page key. isViewFromObject matches keys by identity, and
 * destroyItem removes the view from the pager container.
 */
package app.tutorial.pager;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.profittrading.forbinanceus.R;

public class MarketsHoldKeyPagerAdapter extends PagerAdapter {

    private View rootView;

    public MarketsHoldKeyPagerAdapter(View rootView) {
        this.rootView = rootView;
    }

    @Override
    public int getCount() {
        // Equals the length of the id array in instantiateItem; positions 0 to 4 each have a case.
        return 5;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int[] list = new int[]{
                R.id.markets_hold_key_page_one_rd,
                R.id.markets_hold_key_page_two_rd,
                R.id.markets_hold_key_page_three_rd,
                R.id.markets_hold_key_page_four_rd,
                R.id.markets_hold_key_page_five_rd
        };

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
        }
        return rootView.findViewById(resId);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((View) object);
    }
}

/*
 * Serves seven pump-configuration tutorial pages to a ViewPager. Each page is an existing view
 * under the root view; instantiateItem turns the position into an id from its array, from page one
 * to page seven in order, and returns the found view as the key that isViewFromObject compares by
 * identity.
 */
package app.tutorial.pager;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.profittrading.forbinanceus.R;

public class PumpConfigTutorialPagerAdapter extends PagerAdapter {

    private View rootView;

    public PumpConfigTutorialPagerAdapter(View rootView) {
        this.rootView = rootView;
    }

    @Override
    public int getCount() {
        // Equals the seven ids listed in instantiateItem, so every position the pager requests has
        // a case.
        return 7;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int[] list = new int[] {
            R.id.pump_config_tutorial_page_one_rd,
            R.id.pump_config_tutorial_page_two_rd,
            R.id.pump_config_tutorial_page_three_rd,
            R.id.pump_config_tutorial_page_four_rd,
            R.id.pump_config_tutorial_page_five_rd,
            R.id.pump_config_tutorial_page_six_rd,
            R.id.pump_config_tutorial_page_seven_rd
        };

        int resId = 0;
        // Position 3, for example, picks list[3], the page-four id.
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

/*
 * Serves nine tutorial pages to a ViewPager by finding each as an existing view under the root
 * view and returning it as its page key. The order shown comes only from the id array in
 * instantiateItem, not from the page names. destroyItem removes a page view from the container,
 * and isViewFromObject matches by identity.
 */
package app.tutorial.pager;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.profittrading.forbinanceus.R;

public class TbPack1TutorialPagerAdapter extends PagerAdapter {

    private View rootView;

    public TbPack1TutorialPagerAdapter(View rootView) {
        this.rootView = rootView;
    }

    @Override
    public int getCount() {
        // Equals the nine ids in the array below.
        return 9;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Pages eight and nine come right after page four: position 4 gives page_eight, 5 gives
        // page_nine, and 6 to 8 give pages five, six and seven.
        int[] list = new int[] {
                R.id.tb_pack1_tutorial_page_one_rd,
                R.id.tb_pack1_tutorial_page_two_rd,
                R.id.tb_pack1_tutorial_page_three_rd,
                R.id.tb_pack1_tutorial_page_four_rd,
                R.id.tb_pack1_tutorial_page_eight_rd,
                R.id.tb_pack1_tutorial_page_nine_rd,
                R.id.tb_pack1_tutorial_page_five_rd,
                R.id.tb_pack1_tutorial_page_six_rd,
                R.id.tb_pack1_tutorial_page_seven_rd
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

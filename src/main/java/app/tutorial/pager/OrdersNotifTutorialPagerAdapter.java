/*
 * Serves the two order-notification tutorial pages to a ViewPager. Both already exist inside the
 * root view: instantiateItem finds the one for the position by id and returns it as the page key,
 * and destroyItem removes it from the container.
 */
package app.tutorial.pager;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.profittrading.forbinanceus.R;

public class OrdersNotifTutorialPagerAdapter extends PagerAdapter {

    private View rootView;

    public OrdersNotifTutorialPagerAdapter(View rootView) {
        this.rootView = rootView;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int[] list = new int[]{
                R.id.orders_notif_tutorial_page_one_rd,
                R.id.orders_notif_tutorial_page_two_rd
        };

        // Stays 0 for positions other than 0 and 1; a count of 2 keeps the pager within that
        // range.
        int resId = 0;
        switch (position) {
            case 0:
                resId = list[0];
                break;
            case 1:
                resId = list[1];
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

/*
 * Serves six API-key tutorial pages to a ViewPager by finding them inside the root view instead of
 * inflating them, and makes the first page clickable. When position 0 is instantiated, the
 * pageContainer inside page one gets a click handler that forwards to the OnPageClickListener
 * stored by setListener.
 */
package app.tutorial.pager;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.profittrading.forbinanceus.R;

public class PumpApiKeyPagerAdapter extends PagerAdapter {

    public interface OnPageClickListener {
        void onPageClick();
    }

    private View rootView;
    /**
     * Optional; while null, taps on page one do nothing.
     */
    private OnPageClickListener listener;

    public PumpApiKeyPagerAdapter(View rootView) {
        this.rootView = rootView;
    }

    @Override
    public int getCount() {
        return 6;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int[] list = new int[]{
                R.id.pump_api_key_page_one,
                R.id.pump_api_key_page_two,
                R.id.pump_api_key_page_three,
                R.id.pump_api_key_page_four,
                R.id.pump_api_key_page_five,
                R.id.pump_api_key_page_six,
        };

        int resId = 0;
        switch (position) {
            case 0:
                resId = list[0];
                ViewGroup pageOne = rootView.findViewById(R.id.pump_api_key_page_one);
                ViewGroup pageContainer = pageOne.findViewById(R.id.pageContainer);
                if (pageContainer != null) {
                    // Replaced each time page one is instantiated; the listener field is read on
                    // each click, not captured here.
                    pageContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (listener != null) {
                                listener.onPageClick();
                            }
                        }
                    });
                }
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

    /**
     * Works whether called before or after page one is shown, because the click handler reads the
     * field when tapped.
     */
    public void setListener(OnPageClickListener listener) {
        this.listener = listener;
    }
}

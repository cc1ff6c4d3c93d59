/*
 * Drives a multi-page tutorial. ButterKnife binds the layout's pager, dot indicator and three text
 * buttons, and each of those button taps is passed to an APIKeysTutorialPresenter built in
 * onCreate. The activity is also the presenter's callback target: showNextPage and setupViewPager
 * act on the pager for it. Lifecycle events map one to one onto presenter calls (onCreated,
 * onShown, onHidden, onCleared), and onDestroy releases the bindings after clearing the presenter.
 */
package com.zalvelio.forbittrex.modules.tutorial.presentation.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.profittrading.forbinanceus.R;

import app.tutorial.callback.NavigationListener;
import app.tutorial.pager.PumpApiKeyPagerAdapter;
import com.zalvelio.forbittrex.modules.common.presentation.ui.activity.BaseActivity;
import com.zalvelio.forbittrex.modules.tutorial.presentation.presenter.implementation.APIKeysTutorialPresenter;

import me.relex.circleindicator.CircleIndicator;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Tutorial screen with a pager, a dot indicator and continue, skip and next buttons. Button clicks
 * go to the presenter, and the pager gets its adapter only when setupViewPager runs.
 */
public class APIKeysTutorialActivity extends BaseActivity implements NavigationListener {

    @BindView(R.id.pager)
    ViewPager mPager;
    /**
     * Bound to the platform's content frame instead of a layout id; setupViewPager hands it to the
     * page adapter.
     */
    @BindView(android.R.id.content)
    View mRootView;
    @BindView(R.id.main_content)
    RelativeLayout mMainContent;
    @BindView(R.id.indicator)
    CircleIndicator mIndicator;
    @BindView(R.id.continue_button)
    TextView mContinueButton;
    @BindView(R.id.skip_button)
    TextView mSkipButton;
    @BindView(R.id.next_button)
    TextView mNextButton;

    private Context context;
    private Unbinder unbinder;
    private APIKeysTutorialPresenter presenter;
    private int currentPage = 0;

    //region lifecycle
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_api_keys_tutorial);
        // Binding has to happen before the presenter is created and told onCreated, so any
        // callback it makes into this activity finds the view fields already set.
        unbinder = ButterKnife.bind(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.context = this;
        // The main-thread and IO schedulers go first, then this activity in each of three argument
        // positions as the presenter's callback target.
        presenter = new APIKeysTutorialPresenter(
                AndroidSchedulers.mainThread(),
                Schedulers.io(),
                this,
                this,
                this);
        presenter.onCreated();
    }

    @OnClick(R.id.pager)
    public void onPagerButtonClicked() {
    }

    @OnClick(R.id.continue_button)
    public void onContinueButtonClick() {
        presenter.onFinishClick();
    }

    @OnClick(R.id.skip_button)
    public void onSkipButtonClick() {
        presenter.onSkipClick();
    }

    @OnClick(R.id.next_button)
    public void onNextButtonClick() {
        presenter.onNextClick();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is cleared while the bound views are still set. Unbinding afterwards nulls
        // every bound field, and a second unbind would throw IllegalStateException.
        if (presenter != null) {
            presenter.onCleared();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // There is no null check because onCreate assigns presenter before any pause or resume can
        // happen.
        presenter.onHidden();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onShown();
    }
    //endregion

    @Override
    public void showNextPage() {
        // ViewPager clamps the index to the last page and ignores the call while no adapter is
        // set, so a next on the final page leaves the pager where it is.
        mPager.setCurrentItem(mPager.getCurrentItem() + 1);
    }

    @Override
    public void setupViewPager() {
        PumpApiKeyPagerAdapter
                adapter = new PumpApiKeyPagerAdapter(mRootView);
        // Taps reported by the adapter's pages become presenter.onRegisterClick calls.
        adapter.setListener(new PumpApiKeyPagerAdapter.OnPageClickListener() {
            @Override
            public void onPageClick() {
                if (null != presenter) {
                    presenter.onRegisterClick();
                }
            }
        });
        // Keeps up to six pages on each side of the current one alive, so swiping back and forth
        // does not rebuild page views.
        mPager.setOffscreenPageLimit(6);
        mPager.setAdapter(adapter);
        // The listener is added after setAdapter, so the starting page gets no callback. The
        // buttons keep whatever visibility they already have until the user first changes page.
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            // the continue button replaces skip and next on the last page
            @Override
            public void onPageSelected(int position) {
                // Index 5 is treated as the last page. Landing on it shows only continue, and
                // going back to, say, index 4 restores skip and next.
                if(position == 5) {
                    mContinueButton.setVisibility(View.VISIBLE);
                    mSkipButton.setVisibility(View.GONE);
                    mNextButton.setVisibility(View.GONE);
                } else {
                    mContinueButton.setVisibility(View.GONE);
                    mSkipButton.setVisibility(View.VISIBLE);
                    mNextButton.setVisibility(View.VISIBLE);
                }
            }
        });
        // This must follow setAdapter, because the indicator sizes its dots from the pager's
        // adapter when it is attached.
        mIndicator.setViewPager(mPager);
    }
}

/*
 * Runs a five-page tutorial whose buttons are handled by a MarketsHodlTutorialPresenter created in
 * onCreate, with this activity passed in as the presenter's callback target. Lifecycle events
 * become presenter calls (onCreated, onShown, onHidden, onCleared), and the home menu item acts as
 * back. pageCount drives both how many pages stay loaded and which index counts as the last, where
 * continue replaces skip and next.
 */
package com.zalvelio.forbittrex.modules.tutorial.presentation.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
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

import app.tutorial.callback.LifecycleListener;
import app.tutorial.pager.MarketsHoldKeyPagerAdapter;
import com.zalvelio.forbittrex.modules.common.presentation.ui.activity.BaseActivity;
import com.zalvelio.forbittrex.modules.tutorial.presentation.presenter.implementation.MarketsHodlTutorialPresenter;

import me.relex.circleindicator.CircleIndicator;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Tutorial screen with pageCount pages. The buttons swap on the last page, and the adapter is
 * installed only when setupViewPager runs.
 */
public class MarketsHodlTutorialRDActivity extends BaseActivity implements LifecycleListener {

    @BindView(R.id.pager)
    ViewPager mPager;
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
    private MarketsHodlTutorialPresenter presenter;
    private int currentPage = 0;
    /**
     * This field is public and mutable. setupViewPager reads it once for the offscreen limit, and
     * the listener reads it again on every page change for the last-page test. Changing it after
     * setup therefore moves the last page but not the limit.
     */
    public int pageCount = 5;

    //region lifecycle
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_markets_hodl_tutorial_rd);
        // Binding comes before the presenter exists, so any view callback it makes during
        // onCreated sees bound fields.
        unbinder = ButterKnife.bind(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.context = this;
        // The main-thread and IO schedulers come first, then this activity in three argument
        // positions.
        presenter = new MarketsHodlTutorialPresenter(
                AndroidSchedulers.mainThread(),
                Schedulers.io(),
                this,
                this,
                this);
        presenter.onCreated();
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
        // The presenter is cleared while the views are still bound. unbind then nulls them all and
        // may run only once.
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
        // There is no null check here because onCreate assigns presenter before any pause or
        // resume.
        presenter.onHidden();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onShown();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home (up) item behaves like back and consumes the event. Any other item id falls
            // through to the superclass.
            case android.R.id.home: {
                onBackPressed();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    //endregion

    @Override
    public void showNextPage() {
        // Moves one page forward. ViewPager clamps at the last index and ignores the call while no
        // adapter is set.
        mPager.setCurrentItem(mPager.getCurrentItem() + 1);
    }

    @Override
    public void setupViewPager() {
        MarketsHoldKeyPagerAdapter
                adapter = new MarketsHoldKeyPagerAdapter(mRootView);
        // With pageCount 5 this keeps up to five pages on each side loaded, so swiping does not
        // rebuild page views.
        mPager.setOffscreenPageLimit(pageCount);
        mPager.setAdapter(adapter);
        // The listener is added after setAdapter, so the starting page fires no callback. The
        // buttons keep their existing visibility until the first page change.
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
                // With pageCount 5 the last index is 4. Selecting 4 shows only continue, and any
                // lower index restores skip and next.
                if (position == (pageCount - 1)) {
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
        // Attached after setAdapter so the indicator can size its dots from the adapter.
        mIndicator.setViewPager(mPager);
    }
}

/*
 * Hosts a paged tutorial whose buttons forward to a PumpConfigTutorialPresenter. The presenter
 * receives main-thread and I/O schedulers and is started with onCreated once the views are bound.
 * setupViewPager and showNextPage are callbacks the activity never calls itself. The public
 * pageCount field sets both how many neighbouring pages stay loaded and which index swaps skip and
 * next for continue. Resume, pause and destroy are relayed to the presenter, and onDestroy unbinds
 * the views last.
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

import app.tutorial.callback.VisibilityListener;
import app.tutorial.pager.PumpConfigTutorialPagerAdapter;

import com.zalvelio.forbittrex.modules.common.presentation.ui.activity.BaseActivity;
import com.zalvelio.forbittrex.modules.tutorial.presentation.presenter.implementation.PumpConfigTutorialPresenter;
import com.profittrading.forbinanceus.R;

import me.relex.circleindicator.CircleIndicator;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Activity that shows the pump configuration tutorial pages.
 */
public class PumpConfigTutorialRDActivity extends BaseActivity implements VisibilityListener {
    /**
     * Package-private so the same-package binding class can assign it; null before bind and after
     * unbind.
     */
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
    private PumpConfigTutorialPresenter presenter;
    private int position = 0;
    public int pageCount = 7;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pump_config_tutorial_rd);
        // Must follow setContentView so the views exist to be found.
        unbinder = ButterKnife.bind(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.context = this;
        this.presenter = new PumpConfigTutorialPresenter(AndroidSchedulers.mainThread(), Schedulers.io(), this,
                this, this);

        // Called only after binding, so any view callback it leads to sees the fields set.
        this.presenter.onCreated();
    }

    /**
     * Setup view pager and page indicator.
     */
    @Override
    public void setupViewPager() {

        PumpConfigTutorialPagerAdapter adapter = new PumpConfigTutorialPagerAdapter(mRootView);
        // With pageCount 7, up to seven pages on each side of the current one stay loaded, so
        // paging back and forth does not rebuild them.
        mPager.setOffscreenPageLimit(pageCount);
        mPager.setAdapter(adapter);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The last index is pageCount - 1. With 7, selecting index 6 shows continue and
                // hides skip and next, while indexes 0 to 5 show skip and next. For continue to
                // appear, this value must match the number of pages the adapter provides.
                if (position == pageCount - 1) {
                    mContinueButton.setVisibility(View.VISIBLE);
                    mSkipButton.setVisibility(View.GONE);
                    mNextButton.setVisibility(View.GONE);
                } else {
                    mContinueButton.setVisibility(View.GONE);
                    mSkipButton.setVisibility(View.VISIBLE);
                    mNextButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Set after the adapter so the indicator can read the pages from it.
        mIndicator.setViewPager(mPager);
    }

    /**
     * Selects next item on ViewPager
     */
    @Override
    public void showNextPage() {
        // On the last page the target index is past the end, and ViewPager clamps it, leaving the
        // selection unchanged.
        mPager.setCurrentItem(mPager.getCurrentItem() + 1);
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
        this.presenter.onNextClick();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        presenter.onShown();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.onHidden();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is cleared before unbind nulls the view fields and removes the click
        // listeners.
        if (this.presenter != null) {
            this.presenter.onCleared();
        }
        if (this.unbinder != null) {
            this.unbinder.unbind();
        }
    }
}

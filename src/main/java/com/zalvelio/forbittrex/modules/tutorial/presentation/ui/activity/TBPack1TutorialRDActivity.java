/*
 * Hosts a paged tutorial whose skip, next and continue buttons forward to a
 * TBPack1TutorialPresenter. That presenter is built with main-thread and I/O schedulers and
 * started with onCreated after ButterKnife binds the views. setupViewPager and showNextPage are
 * callbacks the activity never calls itself. The pager keeps up to nine neighbouring pages loaded,
 * and index 8 is the single page that shows continue. Resume, pause and destroy are relayed to the
 * presenter, and onDestroy unbinds last.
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

import app.tutorial.callback.StateListener;
import app.tutorial.pager.TbPack1TutorialPagerAdapter;

import com.zalvelio.forbittrex.modules.common.presentation.ui.activity.BaseActivity;
import com.zalvelio.forbittrex.modules.tutorial.presentation.presenter.implementation.TBPack1TutorialPresenter;
import com.profittrading.forbinanceus.R;

import me.relex.circleindicator.CircleIndicator;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Activity that shows the TB pack 1 tutorial pages.
 */
public class TBPack1TutorialRDActivity extends BaseActivity implements StateListener {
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
    private TBPack1TutorialPresenter presenter;
    private int position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tb_pack1_tutorial_rd);
        // Must follow setContentView so the views exist to be found; the Unbinder is kept for
        // onDestroy.
        unbinder = ButterKnife.bind(this);
        // Keeps the display on while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.context = this;
        this.presenter = new TBPack1TutorialPresenter(AndroidSchedulers.mainThread(), Schedulers.io(), this,
                this, this);

        // Runs after binding, so any view callback it triggers finds the fields set.
        this.presenter.onCreated();
    }

    /**
     * Setup view pager and page indicator.
     */
    @Override
    public void setupViewPager() {

        TbPack1TutorialPagerAdapter adapter = new TbPack1TutorialPagerAdapter(mRootView);
        // Up to nine pages on each side of the current one stay loaded instead of being rebuilt.
        mPager.setOffscreenPageLimit(9);
        mPager.setAdapter(adapter);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Index 8, the ninth page, is the only one with continue. Selecting 7 keeps skip
                // and next visible; selecting 8 hides them and shows continue. A different page
                // count in the adapter would need this number changed to match.
                if (position == 8) {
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

        // Attached after setAdapter so the indicator can read the pages.
        mIndicator.setViewPager(mPager);
    }

    /**
     * Selects next item on ViewPager
     */
    @Override
    public void showNextPage() {
        // Past the last page, ViewPager clamps the index, so the selection stays put.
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
        // The presenter is cleared before the view fields are nulled and the listeners removed.
        if (this.presenter != null) {
            this.presenter.onCleared();
        }
        if (this.unbinder != null) {
            this.unbinder.unbind();
        }
    }
}

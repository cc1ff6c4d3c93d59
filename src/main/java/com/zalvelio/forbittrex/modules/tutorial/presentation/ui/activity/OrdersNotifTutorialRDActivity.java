/*
 * Runs a two-page tutorial through an OrdersNotifTutorialPresenter created in onCreate, which
 * receives the schedulers and this activity as its callback target. Button taps and lifecycle
 * events are passed to the presenter, and showNextPage and setupViewPager are the activity's side
 * of that exchange. With pageCount at 2, the second page shows continue alone, while the first
 * shows skip and next.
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

import app.tutorial.callback.ChoiceListener;

import com.profittrading.forbinanceus.R;

import app.tutorial.pager.OrdersNotifTutorialPagerAdapter;
import com.zalvelio.forbittrex.modules.common.presentation.ui.activity.BaseActivity;
import com.zalvelio.forbittrex.modules.tutorial.presentation.presenter.implementation.OrdersNotifTutorialPresenter;

import me.relex.circleindicator.CircleIndicator;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Tutorial screen with pageCount pages. showNextPage advances one page, and setupViewPager
 * installs the adapter and button switching.
 */
public class OrdersNotifTutorialRDActivity extends BaseActivity implements ChoiceListener {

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
    private OrdersNotifTutorialPresenter presenter;
    private int currentPage = 0;
    /**
     * This field is public and read live: the offscreen limit takes it once at setup, while the
     * last-page test reads it on every page change.
     */
    public int pageCount = 2;

    //region lifecycle
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders_notif_tutorial_rd);
        // Binding precedes presenter creation and onCreated, so any view callback the presenter
        // makes finds the fields set.
        unbinder = ButterKnife.bind(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.context = this;
        // The main-thread and IO schedulers come first, followed by this activity in three
        // argument positions as the presenter's callbacks.
        presenter = new OrdersNotifTutorialPresenter(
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
        // The presenter is cleared while the views are still bound. unbind then nulls every bound
        // field and would throw if run a second time.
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


    //endregion

    @Override
    public void showNextPage() {
        // ViewPager clamps past the last page, so on page 1 of 2 this stays put. Before
        // setupViewPager sets an adapter, it does nothing.
        mPager.setCurrentItem(mPager.getCurrentItem() + 1);
    }

    @Override
    public void setupViewPager() {
        OrdersNotifTutorialPagerAdapter
                adapter = new OrdersNotifTutorialPagerAdapter(mRootView);
        // A limit of 2 covers the single neighbour a two-page pager has, so both pages stay
        // created.
        mPager.setOffscreenPageLimit(pageCount);
        mPager.setAdapter(adapter);
        // The listener is added after setAdapter, so page 0 fires no callback at setup. The
        // buttons keep their existing visibility until the user first changes page.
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
                // Here pageCount - 1 is 1. Reaching page 1 switches to continue, and swiping back
                // to 0 restores skip and next.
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
        // Must follow setAdapter, because the indicator sizes its dots from the pager's adapter.
        mIndicator.setViewPager(mPager);
    }
}

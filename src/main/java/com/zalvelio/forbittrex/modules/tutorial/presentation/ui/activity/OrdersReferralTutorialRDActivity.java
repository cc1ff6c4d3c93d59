/*
 * Hosts a paged tutorial that also shows a link-style text, and forwards every button and link tap
 * to an OrdersReferralTutorialPresenter. onCreate inflates the layout, binds the views through
 * ButterKnife, builds the presenter with main-thread and I/O schedulers and then calls onCreated.
 * setupViewPager, showNextPage and onTitleChanged are listener callbacks that the activity never
 * calls itself. Resume, pause and destroy are relayed to the presenter, and the views are unbound
 * last in onDestroy.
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

import app.tutorial.callback.TextListener;
import app.tutorial.pager.OrdersReferralTutorialPagerAdapter;

import com.zalvelio.forbittrex.modules.common.presentation.ui.activity.BaseActivity;
import com.zalvelio.forbittrex.modules.tutorial.presentation.presenter.implementation.OrdersReferralTutorialPresenter;
import com.profittrading.forbinanceus.R;

import me.relex.circleindicator.CircleIndicator;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Activity that shows the orders referral tutorial pages.
 */
public class OrdersReferralTutorialRDActivity extends BaseActivity implements TextListener {
    /**
     * Bound views are package-private rather than private because the generated binding class in
     * the same package assigns them directly. They are null before ButterKnife.bind runs and null
     * again after unbind.
     */
    @BindView(R.id.pager)
    ViewPager mPager;
    /**
     * The framework content frame, handed to the pager adapter as its root view.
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
    @BindView(R.id.referral_link)
    TextView mReferralLink;

    private Context context;
    private Unbinder unbinder;
    private OrdersReferralTutorialPresenter presenter;
    private int position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders_referral_tutorial_rd);
        // Must come after setContentView, since the views are looked up in the inflated hierarchy;
        // the returned Unbinder is kept for onDestroy.
        unbinder = ButterKnife.bind(this);
        // Keeps the display from turning off while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.context = this;
        // The activity is passed in three argument positions. The presenter is created after
        // binding, so view callbacks made from onCreated find the fields set.
        this.presenter = new OrdersReferralTutorialPresenter(AndroidSchedulers.mainThread(), Schedulers.io(), this,
                this, this);
        this.presenter.onCreated();
    }

    /**
     * Setup view pager and page indicator.
     */
    @Override
    public void setupViewPager() {

        /**
         * Creates adapter and initializes values.
         */
        OrdersReferralTutorialPagerAdapter adapter = new OrdersReferralTutorialPagerAdapter(mRootView);
        // Up to two pages on each side of the current one stay alive instead of being destroyed
        // when scrolled away.
        mPager.setOffscreenPageLimit(2);
        mPager.setAdapter(adapter);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Index 1 is the only page that shows continue: selecting page 0 shows skip and
                // next and hides continue, and selecting page 1 reverses that.
                if (position == 1) {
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

        // Attached after the adapter is set, because the indicator reads the pager's adapter to
        // draw its dots.
        mIndicator.setViewPager(mPager);
    }

    @Override
    public void onTitleChanged(String title) {
        // After onDestroy unbinds the views this field is null, so a title that arrives late is
        // dropped instead of throwing.
        if (null != mReferralLink) {
            mReferralLink.setText(title);
        }
    }

    /**
     * Selects next item on ViewPager
     */
    @Override
    public void showNextPage() {
        // ViewPager clamps the index to its last page, so on the final page this leaves the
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

    @OnClick(R.id.referral_link)
    public void onReferralLinkClick() {
        this.presenter.onLinkClick();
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
        // The presenter is cleared before unbind nulls the view fields and detaches the click
        // listeners.
        super.onDestroy();

        if (this.presenter != null) {
            this.presenter.onCleared();
        }
        if (this.unbinder != null) {
            this.unbinder.unbind();
        }
    }
}

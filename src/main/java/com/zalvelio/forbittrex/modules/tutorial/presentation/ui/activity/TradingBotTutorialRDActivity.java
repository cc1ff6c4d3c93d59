/*
 * Hosts a swipeable tutorial in a short or an extended form, picked once from the INCLUDE_TB_PACK1
 * boolean extra. That one flag chooses the layout, goes to the presenter and later to
 * setupViewPager, so all three agree on which slide set is shown. Lifecycle events and the three
 * button clicks are forwarded to the presenter. The overridden setupViewPager and showNextPage are
 * the points where the pager is built and advanced.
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

import com.zalvelio.forbittrex.modules.common.presentation.ui.activity.BaseActivity;
import com.zalvelio.forbittrex.modules.tutorial.presentation.presenter.implementation.TradingBotTutorialPresenter;
import com.profittrading.forbinanceus.R;

import app.tutorial.callback.ToggleListener;
import app.tutorial.pager.TradingNewBotTutorialPagerAdapter;

import rx.android.schedulers.AndroidSchedulers;

import me.relex.circleindicator.CircleIndicator;

import rx.schedulers.Schedulers;

/**
 * Tutorial screen that pages through the bot slides; setupViewPager builds the pager for either the
 * short or the extended slide set.
 */
public class TradingBotTutorialRDActivity extends BaseActivity implements ToggleListener {

    @BindView(android.R.id.content)
    View mRootView;

    @BindView(R.id.main_content)
    RelativeLayout mMainContent;
    @BindView(R.id.pager)
    ViewPager mPager;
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

    private TradingBotTutorialPresenter presenter;

    private int pageIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays false when the intent has no extras or lacks the key, which gives the short
        // tutorial.
        boolean extended = false;
        if (getIntent().getExtras() != null) {
            extended = getIntent().getBooleanExtra("INCLUDE_TB_PACK1", false);
        }

        if (extended) {
            setContentView(R.layout.activity_trading_bot_tutorial_pack1_rd);
        } else {
            setContentView(R.layout.activity_trading_bot_tutorial_rd);
        }
        
        // Binding has to come after setContentView, because the views are looked up in the layout
        // just set; the returned Unbinder is released in onDestroy.
        unbinder = ButterKnife.bind(this);

        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        context = this;

        // The activity fills three constructor parameters, and the extended flag is passed along
        // so the presenter works with the same slide set as the layout.
        presenter = new TradingBotTutorialPresenter(
                AndroidSchedulers.mainThread(),
                Schedulers.io(),
                this,
                this,
                this,
                extended
        );
        presenter.onCreated();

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
        // Either field can still be null if onCreate stopped before assigning it.
        if (presenter != null) {
            presenter.onCleared();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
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
    public void setupViewPager(boolean extended) {
        // The adapter is given the whole content root rather than the pager.
        final TradingNewBotTutorialPagerAdapter adapter = new TradingNewBotTutorialPagerAdapter(mRootView, extended);

        // Keeps up to 24 (extended) or 14 (short) pages on each side of the current one alive
        // instead of destroying and recreating them while swiping.
        if (extended) {
            mPager.setOffscreenPageLimit(24);
        } else {
            mPager.setOffscreenPageLimit(14);
        }
        mPager.setAdapter(adapter);

        // ViewPager calls onPageSelected only on later page changes, so the buttons on the first
        // page keep whatever visibility the layout gives them.
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {}

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                // Index 23 in the extended set and 13 in the short set show only Continue; any
                // other index shows Skip and Next, so swiping back from 13 to 12 brings them back.
                if (extended) {
                    if (position == 23) {
                        mContinueButton.setVisibility(View.VISIBLE);
                        mSkipButton.setVisibility(View.GONE);
                        mNextButton.setVisibility(View.GONE);
                    } else {
                        mContinueButton.setVisibility(View.GONE);
                        mSkipButton.setVisibility(View.VISIBLE);
                        mNextButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (position == 13) {
                        mContinueButton.setVisibility(View.VISIBLE);
                        mSkipButton.setVisibility(View.GONE);
                        mNextButton.setVisibility(View.GONE);
                    } else {
                        mContinueButton.setVisibility(View.GONE);
                        mSkipButton.setVisibility(View.VISIBLE);
                        mNextButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Attached after setAdapter, so the indicator can read the pager's pages.
        mIndicator.setViewPager(mPager);
    }

    @Override
    public void showNextPage() {
        // ViewPager clamps the index to its page range, so calling this on the last page leaves
        // the pager where it is.
        mPager.setCurrentItem(mPager.getCurrentItem() + 1);
    }

}

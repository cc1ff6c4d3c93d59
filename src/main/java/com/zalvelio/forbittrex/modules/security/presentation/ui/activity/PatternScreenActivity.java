package com.zalvelio.forbittrex.modules.security.presentation.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;

import app.presenter.base.BasePresenter;

import com.zalvelio.forbittrex.modules.common.presentation.ui.activity.BaseActivity;
import com.profittrading.forbinanceus.R;

import java.util.List;

/**
 * Frame of the lock pattern screens: a drawn pattern goes to onPatternDrawn as a string, a click on
 * the screen's button to onButtonClick, and the screen's start and stop to the presenter.
 */
public abstract class PatternScreenActivity<P extends BasePresenter> extends BaseActivity {

    protected PatternLockView mPatternLockView;
    protected TextView mMessageText;

    protected P presenter;

    /** Shows the layout and finds its views; the choose layout has no message view. */
    protected void setUpPatternScreen(int layoutId, int buttonId) {
        setContentView(layoutId);

        mPatternLockView = findViewById(R.id.patternLockView);
        mMessageText = findViewById(R.id.lockMessage);

        mPatternLockView.addPatternLockListener(new PatternLockViewListener() {
            @Override
            public void onStarted() {
            }

            @Override
            public void onProgress(List<PatternLockView.Dot> progressPattern) {
            }

            @Override
            public void onComplete(List<PatternLockView.Dot> pattern) {
                onPatternDrawn(PatternLockUtils.patternToString(mPatternLockView, pattern));
            }

            @Override
            public void onCleared() {
            }
        });

        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick();
            }
        });
    }

    protected abstract void onPatternDrawn(String pattern);

    protected abstract void onButtonClick();

    @Override
    protected void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.onStop();
    }

    public void close() {
        finish();
    }
}

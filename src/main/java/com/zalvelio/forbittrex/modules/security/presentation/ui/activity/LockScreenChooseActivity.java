package com.zalvelio.forbittrex.modules.security.presentation.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;

import app.ui.presenter.WelcomePresenter;
import app.ui.view.DismissView;

import com.zalvelio.forbittrex.modules.common.presentation.ui.activity.BaseActivity;
import com.zalvelio.forbittrex.modules.main.presentation.navigation.MainNavigator;
import com.profittrading.forbinanceus.R;

import java.util.List;

/**
 * First step of setting a lock pattern: the drawn pattern is passed to the confirm screen, and
 * this screen closes once the confirm screen reports the pattern stored.
 */
public class LockScreenChooseActivity extends BaseActivity implements DismissView {

    private PatternLockView mPatternLockView;

    private WelcomePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_screen_choose);

        mPatternLockView = findViewById(R.id.patternLockView);

        presenter = new WelcomePresenter(this, this, this);

        mPatternLockView.addPatternLockListener(new PatternLockViewListener() {
            @Override
            public void onStarted() {
            }

            @Override
            public void onProgress(List<PatternLockView.Dot> progressPattern) {
            }

            @Override
            public void onComplete(List<PatternLockView.Dot> pattern) {
                String chosenPattern = PatternLockUtils.patternToString(mPatternLockView, pattern);
                // Cleared so the screen is empty again if the user comes back without confirming.
                mPatternLockView.clearPattern();
                MainNavigator.openLockScreenConfirm(LockScreenChooseActivity.this, chosenPattern);
            }

            @Override
            public void onCleared() {
            }
        });

        findViewById(R.id.cancelButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onCloseClicked();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the confirm screen; it answers RESULT_OK once the pattern is stored.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            presenter.finishActivity();
        }
    }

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

    @Override
    public void close() {
        finish();
    }
}

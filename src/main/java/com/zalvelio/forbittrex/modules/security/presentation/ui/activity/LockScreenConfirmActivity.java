package com.zalvelio.forbittrex.modules.security.presentation.ui.activity;

import android.os.Bundle;

import com.andrognito.patternlockview.PatternLockView;

import app.ui.presenter.ConfirmPresenter;
import app.ui.view.ConfirmView;

import com.profittrading.forbinanceus.R;

/**
 * Second step of setting a lock pattern: the pattern must be drawn again. The presenter stores it
 * and finishes with RESULT_OK when it matches the one chosen before ("lockPattern" extra).
 */
public class LockScreenConfirmActivity extends PatternScreenActivity<ConfirmPresenter> implements ConfirmView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpPatternScreen(R.layout.activity_lock_screen_confirm, R.id.cancelButton);
        String chosenPattern = getIntent().getStringExtra("lockPattern");
        presenter = new ConfirmPresenter(this, this, this, chosenPattern);
    }

    @Override
    protected void onPatternDrawn(String pattern) {
        presenter.onCodeEntered(pattern);
    }

    @Override
    protected void onButtonClick() {
        presenter.onCancel();
    }

    @Override
    public void showInvalidCode() {
        mPatternLockView.setViewMode(PatternLockView.PatternViewMode.WRONG);
        mMessageText.setText(R.string.pattern_not_matching);
    }
}

package com.zalvelio.forbittrex.modules.security.presentation.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.ui.presenter.WelcomePresenter;
import app.ui.view.DismissView;

import com.zalvelio.forbittrex.modules.main.presentation.navigation.MainNavigator;
import com.profittrading.forbinanceus.R;

/**
 * First step of setting a lock pattern: the drawn pattern is passed to the confirm screen, and
 * this screen closes once the confirm screen reports the pattern stored.
 */
public class LockScreenChooseActivity extends PatternScreenActivity<WelcomePresenter> implements DismissView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpPatternScreen(R.layout.activity_lock_screen_choose, R.id.cancelButton);
        presenter = new WelcomePresenter(this, this, this);
    }

    @Override
    protected void onPatternDrawn(String chosenPattern) {
        // Cleared so the screen is empty again if the user comes back without confirming.
        mPatternLockView.clearPattern();
        MainNavigator.openLockScreenConfirm(this, chosenPattern);
    }

    @Override
    protected void onButtonClick() {
        presenter.onCloseClicked();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the confirm screen; it answers RESULT_OK once the pattern is stored.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            presenter.finishActivity();
        }
    }
}

package com.zalvelio.forbittrex.modules.security.presentation.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.andrognito.patternlockview.PatternLockView;

import app.chart.style.DialogHelper;
import app.ui.presenter.PatternPresenter;
import app.ui.view.PatternView;

import com.profittrading.forbinanceus.R;

/**
 * Unlock screen: the drawn pattern goes to the presenter, which finishes with RESULT_OK when it
 * matches the stored one and counts down the attempts when it does not.
 */
public class LockScreenActivity extends PatternScreenActivity<PatternPresenter> implements PatternView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpPatternScreen(R.layout.activity_lock_screen, R.id.forgotPatternButton);
        presenter = new PatternPresenter(this, this, this);
    }

    @Override
    protected void onPatternDrawn(String pattern) {
        presenter.onPatternEntered(pattern);
    }

    @Override
    protected void onButtonClick() {
        presenter.onForgotPattern();
    }

    @Override
    public void onBackPressed() {
        // The presenter closes the screen without a result, so the caller closes too.
        presenter.onBackPressed();
    }

    /**
     * Accepting removes the pattern and its settings and closes the screen.
     */
    @Override
    public void showForgotPattern() {
        DialogHelper.showAcceptCancelDialog(this, getString(R.string.attention), getString(R.string.forgot_pattern_message),
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        presenter.lockOut();
                    }
                });
    }

    @Override
    public void showAttemptsLeft(String message) {
        mPatternLockView.setViewMode(PatternLockView.PatternViewMode.WRONG);
        mMessageText.setText(message);
    }

    /**
     * The pattern has already been removed by the presenter; either way out of the dialog closes
     * the screen.
     */
    @Override
    public void showLockedOut() {
        mPatternLockView.setViewMode(PatternLockView.PatternViewMode.WRONG);
        DialogHelper.showAcceptCancelListenerDialog(this, getString(R.string.attention), getString(R.string.pattern_locked_out_message),
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        presenter.closeActivity();
                    }
                },
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        presenter.closeActivity();
                    }
                });
    }
}

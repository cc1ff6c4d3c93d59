package com.zalvelio.forbittrex.modules.security.presentation.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;

import app.chart.style.DialogHelper;
import app.ui.presenter.PatternPresenter;
import app.ui.view.PatternView;

import com.zalvelio.forbittrex.modules.common.presentation.ui.activity.BaseActivity;
import com.profittrading.forbinanceus.R;

import java.util.List;

/**
 * Unlock screen: the drawn pattern goes to the presenter, which finishes with RESULT_OK when it
 * matches the stored one and counts down the attempts when it does not.
 */
public class LockScreenActivity extends BaseActivity implements PatternView {

    private PatternLockView mPatternLockView;
    private TextView mMessageText;

    private PatternPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_screen);

        mPatternLockView = findViewById(R.id.patternLockView);
        mMessageText = findViewById(R.id.lockMessage);

        presenter = new PatternPresenter(this, this, this);

        mPatternLockView.addPatternLockListener(new PatternLockViewListener() {
            @Override
            public void onStarted() {
            }

            @Override
            public void onProgress(List<PatternLockView.Dot> progressPattern) {
            }

            @Override
            public void onComplete(List<PatternLockView.Dot> pattern) {
                presenter.onPatternEntered(PatternLockUtils.patternToString(mPatternLockView, pattern));
            }

            @Override
            public void onCleared() {
            }
        });

        findViewById(R.id.forgotPatternButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onForgotPattern();
            }
        });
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
    public void onBackPressed() {
        // The presenter closes the screen without a result, so the caller stays locked.
        presenter.onBackPressed();
    }

    @Override
    public void close() {
        finish();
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

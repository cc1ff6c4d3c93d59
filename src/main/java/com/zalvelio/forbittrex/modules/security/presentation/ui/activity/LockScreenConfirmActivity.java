package com.zalvelio.forbittrex.modules.security.presentation.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;

import app.ui.presenter.ConfirmPresenter;
import app.ui.view.ConfirmView;

import com.zalvelio.forbittrex.modules.common.presentation.ui.activity.BaseActivity;
import com.profittrading.forbinanceus.R;

import java.util.List;

/**
 * Second step of setting a lock pattern: the pattern must be drawn again. The presenter stores it
 * and finishes with RESULT_OK when it matches the one chosen before ("lockPattern" extra).
 */
public class LockScreenConfirmActivity extends BaseActivity implements ConfirmView {

    private PatternLockView mPatternLockView;
    private TextView mMessageText;

    private ConfirmPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_screen_confirm);

        mPatternLockView = findViewById(R.id.patternLockView);
        mMessageText = findViewById(R.id.lockMessage);

        String chosenPattern = getIntent().getStringExtra("lockPattern");
        presenter = new ConfirmPresenter(this, this, this, chosenPattern);

        mPatternLockView.addPatternLockListener(new PatternLockViewListener() {
            @Override
            public void onStarted() {
            }

            @Override
            public void onProgress(List<PatternLockView.Dot> progressPattern) {
            }

            @Override
            public void onComplete(List<PatternLockView.Dot> pattern) {
                presenter.onCodeEntered(PatternLockUtils.patternToString(mPatternLockView, pattern));
            }

            @Override
            public void onCleared() {
            }
        });

        findViewById(R.id.cancelButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onCancel();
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
    public void close() {
        finish();
    }

    @Override
    public void showInvalidCode() {
        mPatternLockView.setViewMode(PatternLockView.PatternViewMode.WRONG);
        mMessageText.setText(R.string.pattern_not_matching);
    }
}

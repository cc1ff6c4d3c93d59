/*
 * Binds the continue and skip buttons, found in a source view, to debounced click listeners and
 * releases them on unbind. The constructor sets up both bindings. unbind may then be called only
 * once: it clears the target and both views so the binding no longer holds them.
 */
package com.zalvelio.forbittrex.modules.tutorial.presentation.presenter.implementation;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.profittrading.forbinanceus.R;

public class PumpTutorialPresenterImpl_ViewBinding implements Unbinder {
    private PumpTutorialPresenterImpl target;

    private View continueButton;
    private View skipButton;

    public PumpTutorialPresenterImpl_ViewBinding(final PumpTutorialPresenterImpl target, View source) {
        this.target = target;

        // findRequiredView fails when the id is missing from source. The text names the bound
        // method for that error.
        continueButton = Utils.findRequiredView(source, R.id.continue_button, "method 'onContinueButtonClick'");
        continueButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                throw null;
            }
        });
        skipButton = Utils.findRequiredView(source, R.id.skip_button, "method 'onSkipButtonClick'");
        skipButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                throw null;
            }
        });
    }

    @Override
    public void unbind() {
        final PumpTutorialPresenterImpl target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        continueButton.setOnClickListener(null);
        continueButton = null;
        skipButton.setOnClickListener(null);
        skipButton = null;
    }
}

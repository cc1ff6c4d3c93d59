/*
 * Binds BotTemplatesRDActivity's four @BindView fields to views found under the given root, and
 * routes the two template buttons' clicks to the activity's handler methods. unbind reverses both.
 * The activity gets this object from ButterKnife.bind in onCreate and releases it in onDestroy.
 */
package com.zalvelio.forbittrex.modules.bots.presentation.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.profittrading.forbinanceus.R;

public class BotTemplatesRDActivity_ViewBinding implements Unbinder {
    private BotTemplatesRDActivity target;
    /**
     * These views are kept apart from the activity fields, so unbind can still detach their
     * listeners after those fields are nulled.
     */
    private View customTemplatesButtonView;
    private View suggestedTemplatesButtonView;

    public BotTemplatesRDActivity_ViewBinding(final BotTemplatesRDActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType throws IllegalStateException, quoting the given field text, when
        // the id is absent or the view has the wrong type.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        // A single lookup feeds both the field and the click listener, which is why the
        // description names both.
        View view = Utils.findRequiredView(source, com.profittrading.forbinanceus.R.id.customTemplatesButton, "field 'mCustomTemplatesButton' and method 'onCustomTemplatesButtonPressed'");
        target.mCustomTemplatesButton = Utils.castView(view, com.profittrading.forbinanceus.R.id.customTemplatesButton, "field 'mCustomTemplatesButton'", ViewGroup.class);
        customTemplatesButtonView = view;
        // DebouncingOnClickListener drops clicks that arrive before it re-enables itself on the
        // main thread, so a quick double tap reaches the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onCustomTemplatesButtonPressed();
            }
        });
        view = Utils.findRequiredView(source, com.profittrading.forbinanceus.R.id.suggestedTemplatesButton, "field 'mSuggestedTemplatesButton' and method 'onSuggestedTemplatesButtonPressed'");
        target.mSuggestedTemplatesButton = Utils.castView(view, com.profittrading.forbinanceus.R.id.suggestedTemplatesButton, "field 'mSuggestedTemplatesButton'", ViewGroup.class);
        suggestedTemplatesButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onSuggestedTemplatesButtonPressed();
            }
        });
        target.mToolbarTitle = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.genericToolbarTitle, "field 'mToolbarTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        BotTemplatesRDActivity target = this.target;
        // target is cleared before anything else, so a second unbind throws instead of running
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mToolbar = null;
        target.mCustomTemplatesButton = null;
        target.mSuggestedTemplatesButton = null;
        target.mToolbarTitle = null;
        // Removing the listeners drops the anonymous listeners' reference to the activity.
        customTemplatesButtonView.setOnClickListener(null);
        customTemplatesButtonView = null;
        suggestedTemplatesButtonView.setOnClickListener(null);
        suggestedTemplatesButtonView = null;
    }
}

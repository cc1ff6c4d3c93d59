/*
 * Wraps the switch's checked-change callback in a one-argument listener that hears only the new
 * state; the view that changed is not passed on.
 */
package com.zalvelio.forbittrex.modules.utils.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

/**
 * Two-state switch with an animated thumb. Its listener hears only the new state:
 * OnSwitchChangeListener.onCheckedChanged(isChecked), for user taps and for toggle() alike.
 */
public class CustomMaterialAnimatedSwitch extends SwitchCompat {

    public interface OnSwitchChangeListener {
        void onCheckedChanged(boolean isChecked);
    }

    public CustomMaterialAnimatedSwitch(Context context) {
        super(context);
    }

    public CustomMaterialAnimatedSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomMaterialAnimatedSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A bare null argument is ambiguous between this overload and the inherited one, so callers
     * must pass a typed null.
     */
    public void setOnCheckedChangeListener(final OnSwitchChangeListener listener) {
        // The conditional has the inherited listener type, so this calls the superclass setter
        // instead of recursing, and it replaces any listener set before.
        setOnCheckedChangeListener(listener == null ? null : new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                listener.onCheckedChanged(isChecked);
            }
        });
    }
}

package com.zalvelio.forbittrex.modules.utils.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;

import androidx.appcompat.widget.AppCompatSpinner;

/**
 * Spinner whose listener set through setOnItemSelectedEvenIfUnchangedListener also hears a choice
 * of the item that is already selected, which a plain Spinner does not report.
 */
public class CustomSelectableSpinner extends AppCompatSpinner {

    private AdapterView.OnItemSelectedListener listener;

    public CustomSelectableSpinner(Context context) {
        super(context);
    }

    public CustomSelectableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSelectableSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnItemSelectedEvenIfUnchangedListener(AdapterView.OnItemSelectedListener listener) {
        this.listener = listener;
        setOnItemSelectedListener(listener);
    }

    @Override
    public void setSelection(int position) {
        boolean unchanged = position == getSelectedItemPosition();
        super.setSelection(position);
        if (unchanged) {
            notifyUnchanged(position);
        }
    }

    @Override
    public void setSelection(int position, boolean animate) {
        boolean unchanged = position == getSelectedItemPosition();
        super.setSelection(position, animate);
        if (unchanged) {
            notifyUnchanged(position);
        }
    }

    // The spinner reports no change for the same position, so the listener is called here.
    private void notifyUnchanged(int position) {
        if (listener != null) {
            listener.onItemSelected(this, getSelectedView(), position, getSelectedItemId());
        }
    }
}

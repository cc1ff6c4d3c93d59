/*
 * Binds the share activity's container layout by id into its field, and clears the field again on
 * unbind.
 */
package com.zalvelio.forbittrex.modules.share.presentation.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.profittrading.forbinanceus.R;

public class ShareRDActivity_ViewBinding implements Unbinder {
    private ShareRDActivity target;

    public ShareRDActivity_ViewBinding(ShareRDActivity target, View source) {
        this.target = target;

        target.mContainerLayout = Utils.findRequiredViewAsType(source, R.id.containerLayout, "field 'mContainerLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        ShareRDActivity target = this.target;
        // Clearing target on the first call makes a second unbind throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContainerLayout = null;
    }
}

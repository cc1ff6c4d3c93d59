/*
 * Copies views from an inflated layout into the fragment's bound fields by id, and later sets
 * those fields back to null. The constructor assigns each field from source. unbind drops the
 * target reference and then nulls every field, so the fragment's null checks treat the views as
 * gone.
 */
package com.zalvelio.forbittrex.modules.store.presentation.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.profittrading.forbinanceus.R;

public class OtherAppsRDFragment_ViewBinding implements Unbinder {
    private OtherAppsRDFragment target;

    public OtherAppsRDFragment_ViewBinding(OtherAppsRDFragment target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException naming the quoted field if the id is missing
        // from the layout; the AsType variant also fails if the view has the wrong type.
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mOtherAppsRecyclerView = Utils.findRequiredViewAsType(source, R.id.otherAppsRecyclerView, "field 'mOtherAppsRecyclerView'", RecyclerView.class);
        // This field is declared as View, so the untyped lookup is enough and no cast is made.
        target.mLoadingView = Utils.findRequiredView(source, R.id.loadingView, "field 'mLoadingView'");
        target.mLoadingImage = Utils.findRequiredViewAsType(source, R.id.loadingImage, "field 'mLoadingImage'", ImageView.class);
        target.mErrorView = Utils.findRequiredViewAsType(source, R.id.errorView, "field 'mErrorView'", ViewGroup.class);
        target.mErrorText = Utils.findRequiredViewAsType(source, R.id.error_text, "field 'mErrorText'", TextView.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'mEmptyView'", ViewGroup.class);
    }

    @Override
    public void unbind() {
        OtherAppsRDFragment target = this.target;
        // A second call throws instead of passing silently. onDestroy avoids this only by checking that
        // unbinder is not null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so the check above catches any later call.
        this.target = null;

        target.mSwipeRefreshLayout = null;
        target.mOtherAppsRecyclerView = null;
        target.mLoadingView = null;
        target.mLoadingImage = null;
        target.mErrorView = null;
        target.mErrorText = null;
        target.mEmptyView = null;
    }
}

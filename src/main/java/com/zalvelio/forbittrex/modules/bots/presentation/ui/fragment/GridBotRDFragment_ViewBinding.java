/*
 * Fills the fragment's bound view fields from the inflated layout and wires the check button to
 * onCheckButtonClicked(). The constructor looks up every id and fails if one is missing or has the
 * wrong type. unbind() reverses this by nulling each field and detaching the click listener, which
 * the fragment's null guards rely on. A second unbind() call throws.
 */
package com.zalvelio.forbittrex.modules.bots.presentation.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.profittrading.forbinanceus.R;

public class GridBotRDFragment_ViewBinding implements Unbinder {

    /**
     * Non-null only while the bindings are live. unbind() uses it to detect a repeated call.
     */
    private GridBotRDFragment target;

    /**
     * Kept only so unbind() can detach the listener.
     */
    private View checkButtonView;

    public GridBotRDFragment_ViewBinding(final GridBotRDFragment fragment, final View view) {
        target = fragment;

        // findRequiredViewAsType() throws if the id is not in the layout or the view has another
        // type, and the quoted text names the field in that error.
        fragment.mSwipeRefreshLayout = Utils.findRequiredViewAsType(view, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'",
                SwipeRefreshLayout.class);
        fragment.mTradingRecyclerView = Utils.findRequiredViewAsType(view, R.id.tradingRecyclerView, "field 'mTradingRecyclerView'",
                RecyclerView.class);
        fragment.mRemainingView = Utils.findRequiredViewAsType(view, R.id.remainingView, "field 'mRemainingView'",
                ViewGroup.class);
        fragment.mRemainingValue = Utils.findRequiredViewAsType(view, R.id.remainingValue, "field 'mRemainingValue'",
                TextView.class);
        // The plain findRequiredView() is used here because the field is declared as View, so no
        // cast is needed.
        fragment.mLoadingView = Utils.findRequiredView(view, R.id.loadingView, "field 'mLoadingView'");
        fragment.mLoadingImage = Utils.findRequiredViewAsType(view, R.id.loadingImage, "field 'mLoadingImage'",
                ImageView.class);
        fragment.mErrorView = Utils.findRequiredViewAsType(view, R.id.errorView, "field 'mErrorView'",
                ViewGroup.class);
        fragment.mErrorText = Utils.findRequiredViewAsType(view, R.id.error_text, "field 'mErrorText'",
                TextView.class);
        fragment.mEmptyView = Utils.findRequiredViewAsType(view, R.id.emptyView, "field 'mEmptyView'",
                ViewGroup.class);
        fragment.mEmptyText = Utils.findRequiredViewAsType(view, R.id.empty_text, "field 'mEmptyText'",
                TextView.class);
        fragment.mSharingView = Utils.findRequiredView(view, R.id.sharingView, "field 'mSharingView'");

        checkButtonView = Utils.findRequiredView(view, R.id.checkButton, "method 'onCheckButtonClicked'");

        // The debouncing listener ignores rapid repeat clicks, so a double tap reaches
        // onCheckButtonClicked() only once.
        checkButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                fragment.onCheckButtonClicked();
            }
        });

    }

    @Override
    public void unbind() {

        final GridBotRDFragment _target = this.target;
        if (_target != null) {

            // Cleared before the fields, so any later call takes the else branch.
            this.target = null;

            _target.mSwipeRefreshLayout = null;
            _target.mTradingRecyclerView = null;
            _target.mRemainingView = null;
            _target.mRemainingValue = null;
            _target.mLoadingView = null;
            _target.mLoadingImage = null;
            _target.mErrorView = null;
            _target.mErrorText = null;
            _target.mEmptyView = null;
            _target.mEmptyText = null;
            _target.mSharingView = null;

            // Detaching the listener keeps clicks on a still-attached button from reaching the
            // fragment after unbind.
            checkButtonView.setOnClickListener(null);

            checkButtonView = null;
        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}

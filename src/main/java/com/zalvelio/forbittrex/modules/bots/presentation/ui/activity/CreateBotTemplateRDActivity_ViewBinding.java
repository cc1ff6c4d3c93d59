/*
 * Binds CreateBotTemplateRDActivity's eight @BindView fields to views found under the given root,
 * and routes clicks on the add-operation button to onAddOperationButtonClicked. unbind undoes
 * both. The activity gets this object from ButterKnife.bind in onCreate and calls unbind in
 * onDestroy, after which its view fields are null.
 */
package com.zalvelio.forbittrex.modules.bots.presentation.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.profittrading.forbinanceus.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;


public class CreateBotTemplateRDActivity_ViewBinding implements Unbinder {
    private CreateBotTemplateRDActivity target;
    /**
     * Kept apart from the activity field, so unbind can still detach the listener after that field
     * is nulled.
     */
    private View addOperationButtonView;

    public CreateBotTemplateRDActivity_ViewBinding(final CreateBotTemplateRDActivity target, View source) {
        this.target = target;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        // findRequiredView serves the plain View fields without a cast. It throws
        // IllegalStateException with the quoted field text when the id is missing.
        target.mLoadingView = Utils.findRequiredView(source, com.profittrading.forbinanceus.R.id.loadingView, "field 'mLoadingView'");
        target.mLoadingImage = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.loadingImage, "field 'mLoadingImage'", ImageView.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.emptyView, "field 'mEmptyView'", ViewGroup.class);
        target.mRootView = Utils.findRequiredView(source, com.profittrading.forbinanceus.R.id.botTemplateView, "field 'mRootView'");
        target.mBotsRecyclerView = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.botsRecyclerView, "field 'mBotsRecyclerView'", RecyclerView.class);
        // One lookup serves both the field and the click listener, and castView throws if the view
        // is not a FloatingActionButton.
        View view = Utils.findRequiredView(source, com.profittrading.forbinanceus.R.id.addOperationButton, "field 'mAddOperationButton' and method 'onAddOperationButtonClicked'");
        target.mAddOperationButton = Utils.castView(view, com.profittrading.forbinanceus.R.id.addOperationButton, "field 'mAddOperationButton'", FloatingActionButton.class);
        addOperationButtonView = view;
        // The debouncing listener ignores repeat clicks until it re-enables itself on the main
        // thread, so a double tap opens one popup.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onAddOperationButtonClicked();
            }
        });
        target.mToolbarTitle = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.genericToolbarTitle, "field 'mToolbarTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        CreateBotTemplateRDActivity target = this.target;
        // Clearing target first makes unbind one-shot: a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mToolbar = null;
        target.mLoadingView = null;
        target.mLoadingImage = null;
        target.mEmptyView = null;
        target.mRootView = null;
        target.mBotsRecyclerView = null;
        target.mAddOperationButton = null;
        target.mToolbarTitle = null;
        // Detaching the listener drops its reference to the activity.
        addOperationButtonView.setOnClickListener(null);
        addOperationButtonView = null;
    }
}

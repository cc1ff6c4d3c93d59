/*
 * Connects an OpenOrdersRDFragment to its inflated layout. The constructor looks up each required
 * view in the source hierarchy and stores it in the fragment's fields. It also attaches debounced
 * click listeners that forward taps on the replace-order buttons to fragment methods. The eight
 * clickable views are also kept in this binder's own fields so that unbind can later detach their
 * listeners. unbind may run only once: it nulls the fragment's view fields, and a second call
 * throws.
 */
package com.zalvelio.forbittrex.modules.trading.presentation.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.profittrading.forbinanceus.R;

public class OpenOrdersRDFragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields this binder fills. unbind sets it to null, and that null is how a
     * repeated unbind is detected.
     */
    private OpenOrdersRDFragment target;
    /**
     * The clickable views are held here so that unbind can remove their listeners, because the
     * fragment has no fields for them.
     */
    private View replaceTriggerPriceAddButton;
    private View replaceTriggerPriceRemoveButton;
    private View replacePriceAddButton;
    private View replacePriceRemoveButton;
    private View replaceUnitsAddButton;
    private View replaceUnitsRemoveButton;
    private View closeReplaceOrderViewButton;
    private View saveReplaceOrderButton;

    /**
     * Lookups run in order. If any id fails, the exception aborts the constructor: fields assigned
     * before it stay set, and views after it get no field or listener.
     */
    public OpenOrdersRDFragment_ViewBinding(OpenOrdersRDFragment opOpenOrdersRDFragment, View source) {
        View view;
        this.target = opOpenOrdersRDFragment;
        // Butter Knife's findRequiredView calls throw if the id is not found under source, and the
        // AsType form also checks the view's class. The quoted string names the field in that
        // error message.
        opOpenOrdersRDFragment.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        opOpenOrdersRDFragment.mOpenOrdersRecyclerView = Utils.findRequiredViewAsType(source, R.id.openOrdersRecyclerView, "field 'mOpenOrdersRecyclerView'", RecyclerView.class);
        // mLoadingView is fetched as a plain View, so no type check is made for it.
        opOpenOrdersRDFragment.mLoadingView = Utils.findRequiredView(source, R.id.loadingView, "field 'mLoadingView'");
        opOpenOrdersRDFragment.mLoadingImage = Utils.findRequiredViewAsType(source, R.id.loadingImage, "field 'mLoadingImage'", ImageView.class);
        opOpenOrdersRDFragment.mErrorView = Utils.findRequiredViewAsType(source, R.id.errorView, "field 'mErrorView'", ViewGroup.class);
        opOpenOrdersRDFragment.mErrorText = Utils.findRequiredViewAsType(source, R.id.error_text, "field 'mErrorText'", TextView.class);
        opOpenOrdersRDFragment.mEmptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'mEmptyView'", ViewGroup.class);
        opOpenOrdersRDFragment.mEmptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'mEmptyText'", TextView.class);
        opOpenOrdersRDFragment.mVirtualOrdersLabel = Utils.findRequiredViewAsType(source, R.id.virtualOrdersLabel, "field 'mVirtualOrdersLabel'", TextView.class);
        opOpenOrdersRDFragment.mReplaceOrderView = Utils.findRequiredViewAsType(source, R.id.replaceOrderView, "field 'mReplaceOrderView'", ViewGroup.class);
        opOpenOrdersRDFragment.mReplaceOrderLoadingView = Utils.findRequiredViewAsType(source, R.id.replaceOrderLoadingView, "field 'mReplaceOrderLoadingView'", ViewGroup.class);
        opOpenOrdersRDFragment.mReplaceOrderLoadingImage = Utils.findRequiredViewAsType(source, R.id.replaceOrderLoadingImage, "field 'mReplaceOrderLoadingImage'", ImageView.class);
        opOpenOrdersRDFragment.mReplaceTriggerPriceView = Utils.findRequiredViewAsType(source, R.id.replaceTriggerPriceView, "field 'mReplaceTriggerPriceView'", ViewGroup.class);
        opOpenOrdersRDFragment.mReplaceTriggerPriceValue = Utils.findRequiredViewAsType(source, R.id.replaceTriggerPriceValue, "field 'mReplaceTriggerPriceValue'", EditText.class);
        opOpenOrdersRDFragment.mReplacePriceValue = Utils.findRequiredViewAsType(source, R.id.replacePriceValue, "field 'mReplacePriceValue'", EditText.class);
        opOpenOrdersRDFragment.mReplaceUnitsValue = Utils.findRequiredViewAsType(source, R.id.replaceUnitsValue, "field 'mReplaceUnitsValue'", EditText.class);
        opOpenOrdersRDFragment.mBrokerOrderInfoContainerView = Utils.findRequiredViewAsType(source, R.id.brokerOrderInfoContainerView, "field 'mBrokerOrderInfoContainerView'", ViewGroup.class);
        // Each button is looked up, saved in this binder, then given a listener. Its description
        // string names the handler method rather than a field.
        view = Utils.findRequiredView(source, R.id.replaceTriggerPriceAddButton, "method 'onReplaceTriggerPriceAddButtonClicked'");
        this.replaceTriggerPriceAddButton = view;
        // DebouncingOnClickListener ignores further clicks until the main thread has handled the
        // current one. Rapid repeated taps inside that window therefore reach the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // The listener captures the constructor parameter, not this.target. Clearing
                // target in unbind does not stop it; only removing the listener does.
                opOpenOrdersRDFragment.onReplaceTriggerPriceAddButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.replaceTriggerPriceRemoveButton, "method 'onReplaceTriggerPriceRemoveButton'");
        this.replaceTriggerPriceRemoveButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                opOpenOrdersRDFragment.onReplaceTriggerPriceRemoveButton();
            }
        });
        view = Utils.findRequiredView(source, R.id.replacePriceAddButton, "method 'onReplacePriceAddButtonClicked'");
        this.replacePriceAddButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                opOpenOrdersRDFragment.onReplacePriceAddButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.replacePriceRemoveButton, "method 'onReplacePriceRemoveButton'");
        this.replacePriceRemoveButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                opOpenOrdersRDFragment.onReplacePriceRemoveButton();
            }
        });
        view = Utils.findRequiredView(source, R.id.replaceUnitsAddButton, "method 'onReplaceUnitsAddButtonClicked'");
        this.replaceUnitsAddButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                opOpenOrdersRDFragment.onReplaceUnitsAddButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.replaceUnitsRemoveButton, "method 'onReplaceUnitsRemoveButton'");
        this.replaceUnitsRemoveButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                opOpenOrdersRDFragment.onReplaceUnitsRemoveButton();
            }
        });
        view = Utils.findRequiredView(source, R.id.closeReplaceOrderViewButton, "method 'onCloseReplaceOrderViewButtonClicked'");
        this.closeReplaceOrderViewButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                opOpenOrdersRDFragment.onCloseReplaceOrderViewButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.saveReplaceOrderButton, "method 'onSaveReplaceOrderButtonClicked'");
        this.saveReplaceOrderButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                opOpenOrdersRDFragment.onSaveReplaceOrderButtonClicked();
            }
        });
    }

    @Override
    public void unbind() {
        // Copied to a local so the field can be cleared first while the fragment's fields are
        // still reachable.
        OpenOrdersRDFragment target = this.target;
        // A null target means unbind already ran, so a repeated call fails instead of silently
        // passing.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Nulling these fields drops the fragment's references to the old view hierarchy.
        target.mSwipeRefreshLayout = null;
        target.mOpenOrdersRecyclerView = null;
        target.mLoadingView = null;
        target.mLoadingImage = null;
        target.mErrorView = null;
        target.mErrorText = null;
        target.mEmptyView = null;
        target.mEmptyText = null;
        target.mVirtualOrdersLabel = null;
        target.mReplaceOrderView = null;
        target.mReplaceOrderLoadingView = null;
        target.mReplaceOrderLoadingImage = null;
        target.mReplaceTriggerPriceView = null;
        target.mReplaceTriggerPriceValue = null;
        target.mReplacePriceValue = null;
        target.mReplaceUnitsValue = null;
        target.mBrokerOrderInfoContainerView = null;
        // Each listener holds the fragment. Detaching it before dropping the reference stops the
        // old button views from keeping the fragment reachable.
        this.replaceTriggerPriceAddButton.setOnClickListener(null);
        this.replaceTriggerPriceAddButton = null;
        this.replaceTriggerPriceRemoveButton.setOnClickListener(null);
        this.replaceTriggerPriceRemoveButton = null;
        this.replacePriceAddButton.setOnClickListener(null);
        this.replacePriceAddButton = null;
        this.replacePriceRemoveButton.setOnClickListener(null);
        this.replacePriceRemoveButton = null;
        this.replaceUnitsAddButton.setOnClickListener(null);
        this.replaceUnitsAddButton = null;
        this.replaceUnitsRemoveButton.setOnClickListener(null);
        this.replaceUnitsRemoveButton = null;
        this.closeReplaceOrderViewButton.setOnClickListener(null);
        this.closeReplaceOrderViewButton = null;
        this.saveReplaceOrderButton.setOnClickListener(null);
        this.saveReplaceOrderButton = null;
    }
}

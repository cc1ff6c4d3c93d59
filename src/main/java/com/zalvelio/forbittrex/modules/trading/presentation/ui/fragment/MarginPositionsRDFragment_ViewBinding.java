/*
 * Connects MarginPositionsRDFragment's annotated fields and click methods to the views of one
 * inflated layout. The constructor finds each view by id and assigns it to the fragment. It also
 * gives the four clickable buttons debouncing listeners that call the matching fragment method.
 * unbind later nulls those fields, removes the listeners and drops the target, and a second unbind
 * throws IllegalStateException.
 */
package com.zalvelio.forbittrex.modules.trading.presentation.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.profittrading.forbinanceus.R;

/**
 * Binds the fragment's annotated view fields and click handlers to one inflated layout. unbind()
 * undoes all of it once.
 */
public class MarginPositionsRDFragment_ViewBinding implements Unbinder {

    /**
     * Also serves as the bound flag: unbind checks it for null and clears it before anything else.
     */
    private MarginPositionsRDFragment target;
    /**
     * The clickable views are kept here because unbind() clears the target's fields before it
     * detaches the listeners.
     */
    private View removeMarginButtonView;
    private View closeTransferMarginButtonView;
    private View addMarginButtonView;
    private View saveMarginButtonView;

    public MarginPositionsRDFragment_ViewBinding(MarginPositionsRDFragment target, View view) {
        this.target = target;


        // findRequiredViewAsType throws if the id is not in the layout or the view has another
        // type, and the quoted text names the field in that error.
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(view, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mOpenOrdersRecyclerView = Utils.findRequiredViewAsType(view, R.id.openOrdersRecyclerView, "field 'mOpenOrdersRecyclerView'", RecyclerView.class);
        // Fields declared as plain View use findRequiredView, since no type check is needed.
        target.mLoadingView = Utils.findRequiredView(view, R.id.loadingView, "field 'mLoadingView'");
        target.mLoadingImage = Utils.findRequiredViewAsType(view, R.id.loadingImage, "field 'mLoadingImage'", ImageView.class);
        target.mErrorView = Utils.findRequiredViewAsType(view, R.id.errorView, "field 'mErrorView'", ViewGroup.class);
        target.mErrorText = Utils.findRequiredViewAsType(view, R.id.error_text, "field 'mErrorText'", TextView.class);
        target.mEmptyView = Utils.findRequiredViewAsType(view, R.id.emptyView, "field 'mEmptyView'", ViewGroup.class);
        target.mEmptyText = Utils.findRequiredViewAsType(view, R.id.empty_text, "field 'mEmptyText'", TextView.class);
        target.mVirtualOrdersLabel = Utils.findRequiredViewAsType(view, R.id.virtualOrdersLabel, "field 'mVirtualOrdersLabel'", TextView.class);
        target.mTransferMarginView = Utils.findRequiredViewAsType(view, R.id.transferMarginView, "field 'mTransferMarginView'", ViewGroup.class);
        target.mTransferMarginLoadingView = Utils.findRequiredView(view, R.id.transferMarginLoadingView, "field 'mTransferMarginLoadingView'");
        target.mTransferMarginLoadingImage = Utils.findRequiredViewAsType(view, R.id.transferMarginLoadingImage, "field 'mTransferMarginLoadingImage'", ImageView.class);
        target.mMarginTypesRadioGroup = Utils.findRequiredViewAsType(view, R.id.marginTypesRadioGroup, "field 'mMarginTypesRadioGroup'", RadioGroup.class);
        target.mAssignedMarginValue = Utils.findRequiredViewAsType(view, R.id.assignedMarginValue, "field 'mAssignedMarginValue'", TextView.class);
        target.mAvailableMarginView = Utils.findRequiredViewAsType(view, R.id.availableMarginView, "field 'mAvailableMarginView'", ViewGroup.class);
        target.mAvailableMarginValue = Utils.findRequiredViewAsType(view, R.id.availableMarginValue, "field 'mAvailableMarginValue'", TextView.class);
        target.mMaxRemovableView = Utils.findRequiredViewAsType(view, R.id.maxRemovableView, "field 'mMaxRemovableView'", ViewGroup.class);
        target.mMaxRemovableValue = Utils.findRequiredViewAsType(view, R.id.maxRemovableValue, "field 'mMaxRemovableValue'", TextView.class);
        target.mMarginAmount = Utils.findRequiredViewAsType(view, R.id.marginAmount, "field 'mMarginAmount'", EditText.class);
        target.mMarginValueCoin = Utils.findRequiredViewAsType(view, R.id.marginValueCoin, "field 'mMarginValueCoin'", TextView.class);
        target.mTransferMarginTypeView = Utils.findRequiredViewAsType(view, R.id.transferMarginTypeView, "field 'mTransferMarginTypeView'", ViewGroup.class);
        // A view that is both a field and a click target is looked up once, with a message naming
        // both, and then cast for the field.
        View addMarginButton = Utils.findRequiredView(view, R.id.addMarginViewButton, "field 'mAddMarginViewButton' and method 'onAddMarginButtonClicked'");
        target.mAddMarginViewButton = Utils.castView(addMarginButton, R.id.addMarginViewButton, "field 'mAddMarginViewButton'", TextView.class);
        // Stored so unbind can remove this view's listener.
        addMarginButtonView = addMarginButton;
        // Each listener forwards a click to the matching fragment method. A click arriving after
        // unbind() cannot call the fragment, since unbind() removes the listeners.
        addMarginButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // Here target is the constructor parameter captured by the listener, not the
                // field, so nulling the field in unbind does not stop this call. Only removing the
                // listener does.
                target.onAddMarginButtonClicked();
            }
        });
        View removeMarginButton = Utils.findRequiredView(view, R.id.removeMarginViewButton, "field 'mRemoveMarginViewButton' and method 'onRemoveMarginButtonClicked'");
        target.mRemoveMarginViewButton = Utils.castView(removeMarginButton, R.id.removeMarginViewButton, "field 'mRemoveMarginViewButton'", TextView.class);
        removeMarginButtonView = removeMarginButton;
        // DebouncingOnClickListener lets only the first of several rapid clicks through to
        // doClick.
        removeMarginButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onRemoveMarginButtonClicked();
            }
        });
        View saveMarginButton = Utils.findRequiredView(view, R.id.saveMarginViewButton, "field 'mSaveMarginViewButton' and method 'onSaveMarginButtonClicked'");
        target.mSaveMarginViewButton = Utils.castView(saveMarginButton, R.id.saveMarginViewButton, "field 'mSaveMarginViewButton'", TextView.class);
        saveMarginButtonView = saveMarginButton;
        saveMarginButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onSaveMarginButtonClicked();
            }
        });
        target.mBrokerOrderInfoContainerView = Utils.findRequiredViewAsType(view, R.id.brokerOrderInfoContainerView, "field 'mBrokerOrderInfoContainerView'", ViewGroup.class);

        // The close button has a click method but no field, so it stays a plain View and is never
        // cast.
        View closeMarginButton = Utils.findRequiredView(view, R.id.closeTransferMarginViewButton, "method 'onCloseTransferMarginViewButtonClicked'");
        closeTransferMarginButtonView = closeMarginButton;
        closeMarginButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onCloseTransferMarginViewButtonClicked();
            }
        });
    }

    @Override
    public void unbind() {
        // Copied into a local before the check, so the fields can still be cleared after
        // this.target is set to null.
        MarginPositionsRDFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so any later unbind fails at the check above.
        this.target = null;

        target.mSwipeRefreshLayout = null;
        target.mOpenOrdersRecyclerView = null;
        target.mLoadingView = null;
        target.mLoadingImage = null;
        target.mErrorView = null;
        target.mErrorText = null;
        target.mEmptyView = null;
        target.mEmptyText = null;
        target.mVirtualOrdersLabel = null;
        target.mTransferMarginView = null;
        target.mTransferMarginLoadingView = null;
        target.mTransferMarginLoadingImage = null;
        target.mMarginTypesRadioGroup = null;
        target.mAssignedMarginValue = null;
        target.mAvailableMarginView = null;
        target.mAvailableMarginValue = null;
        target.mMaxRemovableView = null;
        target.mMaxRemovableValue = null;
        target.mMarginAmount = null;
        target.mMarginValueCoin = null;
        target.mTransferMarginTypeView = null;
        target.mAddMarginViewButton = null;
        target.mRemoveMarginViewButton = null;
        target.mSaveMarginViewButton = null;
        target.mBrokerOrderInfoContainerView = null;

        // Removing the listeners cuts the last path from these buttons to the fragment, since each
        // listener holds the fragment directly.
        addMarginButtonView.setOnClickListener(null);
        addMarginButtonView = null;
        removeMarginButtonView.setOnClickListener(null);
        removeMarginButtonView = null;
        saveMarginButtonView.setOnClickListener(null);
        saveMarginButtonView = null;

        closeTransferMarginButtonView.setOnClickListener(null);
        closeTransferMarginButtonView = null;
    }
}

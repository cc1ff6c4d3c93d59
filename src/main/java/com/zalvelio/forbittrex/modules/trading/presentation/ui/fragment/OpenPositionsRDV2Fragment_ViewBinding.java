/*
 * Binds the views of an open-positions fragment layout to the fragment's fields and routes their
 * clicks to its handler methods, using the ButterKnife Unbinder pattern. The constructor looks up
 * every view under a root view by resource id, casts it to the field's declared type, and installs
 * debounced click listeners on the interactive controls. Each view that gets a listener is also
 * kept in a private field of this class, so that unbind can later detach it. The order of use is
 * fixed: construct once per inflated layout, then call unbind exactly once before the views are
 * dropped; a second unbind throws.
 */
package com.zalvelio.forbittrex.modules.trading.presentation.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvelio.forbittrex.modules.utils.widget.CustomSelectableSpinner;
import com.profittrading.forbinanceus.R;

/**
 * Holds the bound fragment and one reference per clickable view; the plain, listener-free views
 * need no reference here because unbind clears them straight on the fragment.
 */
public class OpenPositionsRDV2Fragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind nulls it, and that null is how a repeated
   * unbind call is detected.
   */
  private OpenPositionsRDV2Fragment target;

  /**
   * This and the other view* fields exist only so unbind can remove the click listener that the
   * constructor set on each view; they are never read anywhere else.
   */
  private View viewAddMarginButton;

  private View viewRemoveMarginButton;

  private View viewSaveMarginButton;

  private View viewTakeProfitLabelContainer;

  private View viewTakeProfitAddButton;

  private View viewTakeProfitRemoveButton;

  private View viewStopLossAddButton;

  private View viewStopLossLabelContainer;

  private View viewStopLossRemoveButton;

  private View viewTrailingStopAddButton;

  /**
   * Unlike the margin buttons above, this view, closeTST and saveTST are bound only for their
   * click handlers and are never assigned to a fragment field.
   */
  private View viewCloseTransferMarginButton;

  private View viewCloseTSTButton;

  private View viewTrailingStopRemoveButton;

  private View viewSaveTSTButton;

  /**
   * Every lookup here is "required": if the layout under source lacks an id, or the view there is
   * not of the expected class, ButterKnife throws an IllegalStateException that carries the quoted
   * description string. Binding then stops partway, leaving some fragment fields set and others
   * still null.
   */
  public OpenPositionsRDV2Fragment_ViewBinding(final OpenPositionsRDV2Fragment target, View source) {
    this.target = target;

    // Reused as a scratch slot for each clickable view, so that the same found instance is cast
    // into the fragment field, stored for unbinding, and given its listener.
    View view;
    // findRequiredViewAsType combines the lookup and the cast. For example, if
    // swipe_refresh_layout resolved to a plain FrameLayout, the cast step would fail and throw,
    // rather than store a wrongly typed reference.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mOpenOrdersRecyclerView = Utils.findRequiredViewAsType(source, R.id.openOrdersRecyclerView, "field 'mOpenOrdersRecyclerView'", RecyclerView.class);
    // Bound with findRequiredView and no type, so the fragment field receives a plain View; only
    // show, hide or generic View calls are possible on it without a cast.
    target.mLoadingView = Utils.findRequiredView(source, R.id.loadingView, "field 'mLoadingView'");
    target.mLoadingImage = Utils.findRequiredViewAsType(source, R.id.loadingImage, "field 'mLoadingImage'", ImageView.class);
    target.mErrorView = Utils.findRequiredViewAsType(source, R.id.errorView, "field 'mErrorView'", ViewGroup.class);
    target.mErrorText = Utils.findRequiredViewAsType(source, R.id.error_text, "field 'mErrorText'", TextView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'mEmptyView'", ViewGroup.class);
    target.mEmptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'mEmptyText'", TextView.class);
    target.mTransferMarginView = Utils.findRequiredViewAsType(source, R.id.transferMarginView, "field 'mTransferMarginView'", ViewGroup.class);
    // Same untyped binding as mLoadingView: this loading container is treated as a bare View,
    // while its image child on the next line is typed as ImageView.
    target.mTransferMarginLoadingView = Utils.findRequiredView(source, R.id.transferMarginLoadingView, "field 'mTransferMarginLoadingView'");
    target.mTransferMarginLoadingImage = Utils.findRequiredViewAsType(source, R.id.transferMarginLoadingImage, "field 'mTransferMarginLoadingImage'", ImageView.class);
    target.mMarginTypesRadioGroup = Utils.findRequiredViewAsType(source, R.id.marginTypesRadioGroup, "field 'mMarginTypesRadioGroup'", RadioGroup.class);
    target.mCurrentPositionValue = Utils.findRequiredViewAsType(source, R.id.currentPositionValue, "field 'mCurrentPositionValue'", TextView.class);
    target.mAssignedMarginValue = Utils.findRequiredViewAsType(source, R.id.assignedMarginValue, "field 'mAssignedMarginValue'", TextView.class);
    target.mAvailableMarginView = Utils.findRequiredViewAsType(source, R.id.availableMarginView, "field 'mAvailableMarginView'", ViewGroup.class);
    target.mAvailableMarginValue = Utils.findRequiredViewAsType(source, R.id.availableMarginValue, "field 'mAvailableMarginValue'", TextView.class);
    target.mMaxRemovableView = Utils.findRequiredViewAsType(source, R.id.maxRemovableView, "field 'mMaxRemovableView'", ViewGroup.class);
    target.mMaxRemovableValue = Utils.findRequiredViewAsType(source, R.id.maxRemovableValue, "field 'mMaxRemovableValue'", TextView.class);
    target.mMarginValue = Utils.findRequiredViewAsType(source, R.id.marginValue, "field 'mMarginValue'", EditText.class);
    target.mMarginValueCoin = Utils.findRequiredViewAsType(source, R.id.marginValueCoin, "field 'mMarginValueCoin'", TextView.class);
    target.mTransferMarginTypeView = Utils.findRequiredViewAsType(source, R.id.transferMarginTypeView, "field 'mTransferMarginTypeView'", ViewGroup.class);
    // The description names both the field and the handler, so an error for a missing id points at
    // everything that depends on it.
    view = Utils.findRequiredView(source, R.id.addMarginViewButton, "field 'mAddMarginViewButton' and method 'onAddMarginButtonClicked'");
    // castView only converts the view already found above and does not search again; the cast
    // fails if addMarginViewButton is not a TextView in the layout.
    target.mAddMarginViewButton = Utils.castView(view, R.id.addMarginViewButton, "field 'mAddMarginViewButton'", TextView.class);
    // Kept so unbind can call setOnClickListener(null) on this exact view instance.
    viewAddMarginButton = view;
    // DebouncingOnClickListener ignores a repeat click that lands before it re-enables itself, so
    // a fast double tap reaches onAddMarginButtonClicked once. The anonymous class captures the
    // constructor parameter target, not the field, so clearing the field does not stop it from
    // calling the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddMarginButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.removeMarginViewButton, "field 'mRemoveMarginViewButton' and method 'onRemoveMarginButtonClicked'");
    target.mRemoveMarginViewButton = Utils.castView(view, R.id.removeMarginViewButton, "field 'mRemoveMarginViewButton'", TextView.class);
    viewRemoveMarginButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRemoveMarginButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.saveMarginViewButton, "field 'mSaveMarginViewButton' and method 'onSaveMarginButtonClicked'");
    target.mSaveMarginViewButton = Utils.castView(view, R.id.saveMarginViewButton, "field 'mSaveMarginViewButton'", TextView.class);
    viewSaveMarginButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSaveMarginButtonClicked();
      }
    });
    // The TST views that follow are bound in three groups (take profit, stop loss, trailing stop),
    // each with a check box, a value field, add and remove buttons and an info label. Only the
    // take-profit and stop-loss groups also get a spinner, a clickable label container and a
    // trigger-types view.
    target.mUpdateTakeStopTrailView = Utils.findRequiredViewAsType(source, R.id.updateTakeStopTrailView, "field 'mUpdateTakeStopTrailView'", ViewGroup.class);
    target.mUpdateTSTLastValue = Utils.findRequiredViewAsType(source, R.id.updateTSTLastValue, "field 'mUpdateTSTLastValue'", TextView.class);
    target.mTSTTakeProfitCheck = Utils.findRequiredViewAsType(source, R.id.tSTTakeProfitCheck, "field 'mTSTTakeProfitCheck'", AppCompatCheckBox.class);
    target.mTSTTakeProfitSpinner = Utils.findRequiredViewAsType(source, R.id.tSTTakeProfitSpinner, "field 'mTSTTakeProfitSpinner'", CustomSelectableSpinner.class);
    // The clickable control here is the container ViewGroup, not a TextView, so taps anywhere
    // inside it reach onTSTTakeProfitButtonClicked.
    view = Utils.findRequiredView(source, R.id.tSTTakeProfitLabelContainer, "field 'mTSTTakeProfitLabelContainer' and method 'onTSTTakeProfitButtonClicked'");
    target.mTSTTakeProfitLabelContainer = Utils.castView(view, R.id.tSTTakeProfitLabelContainer, "field 'mTSTTakeProfitLabelContainer'", ViewGroup.class);
    viewTakeProfitLabelContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTSTTakeProfitButtonClicked();
      }
    });
    target.mTSTTakeProfitValue = Utils.findRequiredViewAsType(source, R.id.tSTTakeProfitValue, "field 'mTSTTakeProfitValue'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tSTTakeProfitAddButton, "field 'mTSTTakeProfitAddButton' and method 'onTSTTakeProfitAddButtonClicked'");
    target.mTSTTakeProfitAddButton = Utils.castView(view, R.id.tSTTakeProfitAddButton, "field 'mTSTTakeProfitAddButton'", TextView.class);
    viewTakeProfitAddButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTSTTakeProfitAddButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tSTTakeProfitRemoveButton, "field 'mTSTTakeProfitRemoveButton' and method 'onTSTTakeProfitRemoveButtonClicked'");
    target.mTSTTakeProfitRemoveButton = Utils.castView(view, R.id.tSTTakeProfitRemoveButton, "field 'mTSTTakeProfitRemoveButton'", TextView.class);
    viewTakeProfitRemoveButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTSTTakeProfitRemoveButtonClicked();
      }
    });
    target.mTSTTakeProfitTriggerTypesView = Utils.findRequiredViewAsType(source, R.id.tSTTakeProfitTriggerTypesView, "field 'mTSTTakeProfitTriggerTypesView'", ViewGroup.class);
    target.mTSTTakeProfitInfoView = Utils.findRequiredViewAsType(source, R.id.tSTTakeProfitInfoView, "field 'mTSTTakeProfitInfoView'", ViewGroup.class);
    target.mTSTTakeProfitInfoLabel = Utils.findRequiredViewAsType(source, R.id.tSTTakeProfitInfoLabel, "field 'mTSTTakeProfitInfoLabel'", TextView.class);
    // The Last, Index and Mark trigger buttons for take profit and stop loss are bound as
    // ViewGroups with no listener here, so any reaction to tapping them has to be wired by the
    // fragment itself.
    target.mTakeProfitLastButton = Utils.findRequiredViewAsType(source, R.id.takeProfitLastButton, "field 'mTakeProfitLastButton'", ViewGroup.class);
    target.mTakeProfitIndexButton = Utils.findRequiredViewAsType(source, R.id.takeProfitIndexButton, "field 'mTakeProfitIndexButton'", ViewGroup.class);
    target.mTakeProfitMarkButton = Utils.findRequiredViewAsType(source, R.id.takeProfitMarkButton, "field 'mTakeProfitMarkButton'", ViewGroup.class);
    target.mStopLossLastButton = Utils.findRequiredViewAsType(source, R.id.stopLossLastButton, "field 'mStopLossLastButton'", ViewGroup.class);
    target.mStopLossIndexButton = Utils.findRequiredViewAsType(source, R.id.stopLossIndexButton, "field 'mStopLossIndexButton'", ViewGroup.class);
    target.mStopLossMarkButton = Utils.findRequiredViewAsType(source, R.id.stopLossMarkButton, "field 'mStopLossMarkButton'", ViewGroup.class);
    target.mTSTStopLossCheck = Utils.findRequiredViewAsType(source, R.id.tSTStopLossCheck, "field 'mTSTStopLossCheck'", AppCompatCheckBox.class);
    target.mTSTStopLossSpinner = Utils.findRequiredViewAsType(source, R.id.tSTStopLossSpinner, "field 'mTSTStopLossSpinner'", CustomSelectableSpinner.class);
    // The handler name onTSTStolPossButtonClicked is used exactly as the fragment declares it; the
    // listener below calls that method.
    view = Utils.findRequiredView(source, R.id.tSTStopLossLabelContainer, "field 'mTSTStopLossLabelContainer' and method 'onTSTStolPossButtonClicked'");
    target.mTSTStopLossLabelContainer = Utils.castView(view, R.id.tSTStopLossLabelContainer, "field 'mTSTStopLossLabelContainer'", ViewGroup.class);
    viewStopLossLabelContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTSTStolPossButtonClicked();
      }
    });
    // Stop-loss value input; like the take-profit and trailing-stop values, it is typed as
    // EditText so the fragment can read and set the entered text.
    target.mTSTStopLossValue = Utils.findRequiredViewAsType(source, R.id.tSTStopLossValue, "field 'mTSTStopLossValue'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tSTStopLossAddButton, "field 'mTSTStopLossAddButton' and method 'onTSTStopLossAddButtonClicked'");
    target.mTSTStopLossAddButton = Utils.castView(view, R.id.tSTStopLossAddButton, "field 'mTSTStopLossAddButton'", TextView.class);
    viewStopLossAddButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTSTStopLossAddButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tSTStopLossRemoveButton, "field 'mTSTStopLossRemoveButton' and method 'onTSTStopLossRemoveButtonClicked'");
    target.mTSTStopLossRemoveButton = Utils.castView(view, R.id.tSTStopLossRemoveButton, "field 'mTSTStopLossRemoveButton'", TextView.class);
    viewStopLossRemoveButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTSTStopLossRemoveButtonClicked();
      }
    });
    target.mTSTStopLossTriggerTypesView = Utils.findRequiredViewAsType(source, R.id.tSTStopLossTriggerTypesView, "field 'mTSTStopLossTriggerTypesView'", ViewGroup.class);
    target.mTSTStopLossInfoView = Utils.findRequiredViewAsType(source, R.id.tSTStopLossInfoView, "field 'mTSTStopLossInfoView'", ViewGroup.class);
    target.mTSTStopLossInfoLabel = Utils.findRequiredViewAsType(source, R.id.tSTStopLossInfoLabel, "field 'mTSTStopLossInfoLabel'", TextView.class);
    // The trailing-stop group has no spinner, label container or trigger-types view, so it has one
    // fewer listener than the other two groups.
    target.mTSTTrailingStopCheck = Utils.findRequiredViewAsType(source, R.id.tSTTrailingStopCheck, "field 'mTSTTrailingStopCheck'", AppCompatCheckBox.class);
    target.mTSTTrailingStopValue = Utils.findRequiredViewAsType(source, R.id.tSTTrailingStopValue, "field 'mTSTTrailingStopValue'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tSTTrailingStopAddButton, "field 'mTSTTrailingStopAddButton' and method 'onTSTTrailingStopAddButtonClicked'");
    target.mTSTTrailingStopAddButton = Utils.castView(view, R.id.tSTTrailingStopAddButton, "field 'mTSTTrailingStopAddButton'", TextView.class);
    viewTrailingStopAddButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTSTTrailingStopAddButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tSTTrailingStopRemoveButton, "field 'mTSTTrailingStopRemoveButton' and method 'onTSTTrailingStopRemoveButtonClicked'");
    target.mTSTTrailingStopRemoveButton = Utils.castView(view, R.id.tSTTrailingStopRemoveButton, "field 'mTSTTrailingStopRemoveButton'", TextView.class);
    viewTrailingStopRemoveButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTSTTrailingStopRemoveButtonClicked();
      }
    });
    target.mTSTTrailingStopInfoView = Utils.findRequiredViewAsType(source, R.id.tSTTrailingStopInfoView, "field 'mTSTTrailingStopInfoView'", ViewGroup.class);
    target.mTSTTrailingStopInfoLabel = Utils.findRequiredViewAsType(source, R.id.tSTTrailingStopInfoLabel, "field 'mTSTTrailingStopInfoLabel'", TextView.class);
    target.mBrokerOrderInfoContainerView = Utils.findRequiredViewAsType(source, R.id.brokerOrderInfoContainerView, "field 'mBrokerOrderInfoContainerView'", ViewGroup.class);
    // The description mentions only the method, since no fragment field receives this view; the
    // stored reference below is the sole handle kept for clearing its listener.
    view = Utils.findRequiredView(source, R.id.closeTransferMarginViewButton, "method 'onCloseTransferMarginViewButtonClicked'");
    viewCloseTransferMarginButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseTransferMarginViewButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.closeTSTViewButton, "method 'onCloseTSTViewButtonClicked'");
    viewCloseTSTButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseTSTViewButtonClicked();
      }
    });
    // Save button for the take-profit, stop-loss and trailing-stop panel; it is the last binding,
    // so its failure would leave every earlier field set.
    view = Utils.findRequiredView(source, R.id.saveTSTViewButton, "method 'onSaveTSTViewButtonClicked'");
    viewSaveTSTButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSaveTSTViewButtonClicked();
      }
    });
  }

  /**
   * Releases the fragment's view references and detaches listeners so the views and fragment stop
   * referring to each other once the layout is discarded.
   */
  @Override
  public void unbind() {
    // Reads the field into a local first because the field is nulled just below, while the local
    // is still needed to clear the fragment's members.
    OpenPositionsRDV2Fragment target = this.target;
    // Guards against a second call: after the first unbind the field is null, so any repeat call
    // throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before any other cleanup, so even if a later step threw, a retry would still report
    // the bindings as cleared rather than run twice.
    this.target = null;

    // Every fragment field set in the constructor is nulled, including the clickable ones, so the
    // fragment holds no view after this point; code that touches these fields after unbind sees
    // null.
    target.mSwipeRefreshLayout = null;
    target.mOpenOrdersRecyclerView = null;
    target.mLoadingView = null;
    target.mLoadingImage = null;
    target.mErrorView = null;
    target.mErrorText = null;
    target.mEmptyView = null;
    target.mEmptyText = null;
    target.mTransferMarginView = null;
    target.mTransferMarginLoadingView = null;
    target.mTransferMarginLoadingImage = null;
    target.mMarginTypesRadioGroup = null;
    target.mCurrentPositionValue = null;
    target.mAssignedMarginValue = null;
    target.mAvailableMarginView = null;
    target.mAvailableMarginValue = null;
    target.mMaxRemovableView = null;
    target.mMaxRemovableValue = null;
    target.mMarginValue = null;
    target.mMarginValueCoin = null;
    target.mTransferMarginTypeView = null;
    target.mAddMarginViewButton = null;
    target.mRemoveMarginViewButton = null;
    target.mSaveMarginViewButton = null;
    target.mUpdateTakeStopTrailView = null;
    target.mUpdateTSTLastValue = null;
    target.mTSTTakeProfitCheck = null;
    target.mTSTTakeProfitSpinner = null;
    target.mTSTTakeProfitLabelContainer = null;
    target.mTSTTakeProfitValue = null;
    target.mTSTTakeProfitAddButton = null;
    target.mTSTTakeProfitRemoveButton = null;
    target.mTSTTakeProfitTriggerTypesView = null;
    target.mTSTTakeProfitInfoView = null;
    target.mTSTTakeProfitInfoLabel = null;
    target.mTakeProfitLastButton = null;
    target.mTakeProfitIndexButton = null;
    target.mTakeProfitMarkButton = null;
    target.mStopLossLastButton = null;
    target.mStopLossIndexButton = null;
    target.mStopLossMarkButton = null;
    target.mTSTStopLossCheck = null;
    target.mTSTStopLossSpinner = null;
    target.mTSTStopLossLabelContainer = null;
    target.mTSTStopLossValue = null;
    target.mTSTStopLossAddButton = null;
    target.mTSTStopLossRemoveButton = null;
    target.mTSTStopLossTriggerTypesView = null;
    target.mTSTStopLossInfoView = null;
    target.mTSTStopLossInfoLabel = null;
    target.mTSTTrailingStopCheck = null;
    target.mTSTTrailingStopValue = null;
    target.mTSTTrailingStopAddButton = null;
    target.mTSTTrailingStopRemoveButton = null;
    target.mTSTTrailingStopInfoView = null;
    target.mTSTTrailingStopInfoLabel = null;
    target.mBrokerOrderInfoContainerView = null;

    // Removing each listener is what breaks the link from view to fragment: the anonymous
    // listeners captured target directly, so nulling this.target alone would leave them able to
    // call its handlers. The nulls after each call drop this binding's own references.
    viewAddMarginButton.setOnClickListener(null);
    viewAddMarginButton = null;
    viewRemoveMarginButton.setOnClickListener(null);
    viewRemoveMarginButton = null;
    viewSaveMarginButton.setOnClickListener(null);
    viewSaveMarginButton = null;
    viewTakeProfitLabelContainer.setOnClickListener(null);
    viewTakeProfitLabelContainer = null;
    viewTakeProfitAddButton.setOnClickListener(null);
    viewTakeProfitAddButton = null;
    viewTakeProfitRemoveButton.setOnClickListener(null);
    viewTakeProfitRemoveButton = null;
    viewStopLossLabelContainer.setOnClickListener(null);
    viewStopLossLabelContainer = null;
    viewStopLossAddButton.setOnClickListener(null);
    viewStopLossAddButton = null;
    viewStopLossRemoveButton.setOnClickListener(null);
    viewStopLossRemoveButton = null;
    viewTrailingStopAddButton.setOnClickListener(null);
    viewTrailingStopAddButton = null;
    viewTrailingStopRemoveButton.setOnClickListener(null);
    viewTrailingStopRemoveButton = null;
    // These three views have no fragment field, so this stored reference is the only place their
    // listeners can be removed.
    viewCloseTransferMarginButton.setOnClickListener(null);
    viewCloseTransferMarginButton = null;
    viewCloseTSTButton.setOnClickListener(null);
    viewCloseTSTButton = null;
    // Last cleanup step; after it, no field of this object or of the fragment refers to any bound
    // view.
    viewSaveTSTButton.setOnClickListener(null);
    viewSaveTSTButton = null;
  }
}

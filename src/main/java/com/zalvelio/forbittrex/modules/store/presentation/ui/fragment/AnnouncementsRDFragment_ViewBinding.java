/*
 * Connects an AnnouncementsRDFragment to its inflated layout. The constructor looks up three views
 * by id and stores them in the fragment's fields, and unbind clears them again. ButterKnife.bind
 * in the fragment's onCreateView returns this object as its Unbinder, and onDestroyView calls
 * unbind once the view is torn down.
 */
package com.zalvelio.forbittrex.modules.store.presentation.ui.fragment;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.profittrading.forbinanceus.R;

public class AnnouncementsRDFragment_ViewBinding implements Unbinder {
  private AnnouncementsRDFragment target;

  public AnnouncementsRDFragment_ViewBinding(AnnouncementsRDFragment target, View source) {
    this.target = target;

    target.mAnnouncementsContainer = Utils.findRequiredViewAsType(source, R.id.announcementsContainer, "field 'mAnnouncementsContainer'", ViewGroup.class);
    target.mLoadingView = Utils.findRequiredView(source, R.id.loadingView, "field 'mLoadingView'");
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'mEmptyView'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    AnnouncementsRDFragment target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAnnouncementsContainer = null;
    target.mLoadingView = null;
    target.mEmptyView = null;
  }
}

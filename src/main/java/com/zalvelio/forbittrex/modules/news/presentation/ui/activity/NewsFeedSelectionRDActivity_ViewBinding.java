/*
 * Connects the activity's @BindView fields to views in its layout and later clears them. The
 * constructor looks up each view by id under the source view, casts it to the field's type and
 * stores it on the target. unbind, called from the activity's onDestroy, sets every one of those
 * fields back to null.
 */
package com.zalvelio.forbittrex.modules.news.presentation.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.profittrading.forbinanceus.R;

public class NewsFeedSelectionRDActivity_ViewBinding implements Unbinder {
  private NewsFeedSelectionRDActivity target;

  public NewsFeedSelectionRDActivity_ViewBinding(NewsFeedSelectionRDActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing from the layout or
    // the view has another type, so a layout mismatch shows up at bind time rather than at first
    // use.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.genericToolbarTitle, "field 'mToolbarTitle'", TextView.class);
    target.mNewsSelectorSelectedRecyclerView = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.newsSelectorSelectedRecyclerView, "field 'mNewsSelectorSelectedRecyclerView'", RecyclerView.class);
    target.mNewsSelectorUnselectedRecyclerView = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.newsSelectorUnselectedRecyclerView, "field 'mNewsSelectorUnselectedRecyclerView'", RecyclerView.class);
    // mLoadingView is declared as a plain View, so it is stored without a cast.
    target.mLoadingView = Utils.findRequiredView(source, com.profittrading.forbinanceus.R.id.loadingView, "field 'mLoadingView'");
    target.mLoadingImage = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.loadingImage, "field 'mLoadingImage'", ImageView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.emptyView, "field 'mEmptyView'", ViewGroup.class);
    target.mEmptyText = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.empty_text, "field 'mEmptyText'", TextView.class);
  }

  @Override
  public void unbind() {
    NewsFeedSelectionRDActivity target = this.target;
    // A second unbind throws, because the first one nulls the target reference checked here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mToolbarTitle = null;
    target.mNewsSelectorSelectedRecyclerView = null;
    target.mNewsSelectorUnselectedRecyclerView = null;
    target.mLoadingView = null;
    target.mLoadingImage = null;
    target.mEmptyView = null;
    target.mEmptyText = null;
  }
}

/*
 * Binds NewsFragment's view fields by id, attaches the add button's click handler, and undoes both
 * on unbind. The constructor must get the inflated layout as source, and unbind works only once.
 */
package com.zalvelio.forbittrex.modules.news.presentation.ui.fragment;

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

public class NewsFragment_ViewBinding implements Unbinder {
  private NewsFragment target;

  /**
   * Held so unbind can detach the click listener from the button.
   */
  private View viewAddButton;

  public NewsFragment_ViewBinding(final NewsFragment target, View source) {
    this.target = target;

    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    // A missing id or a view of another type makes these lookups throw IllegalStateException
    // naming the quoted field or method.
    target.mNewsRecyclerView = Utils.findRequiredViewAsType(source, R.id.newsRecyclerView, "field 'mNewsRecyclerView'", RecyclerView.class);
    target.mLoadingView = Utils.findRequiredView(source, R.id.loadingView, "field 'mLoadingView'");
    target.mLoadingImage = Utils.findRequiredViewAsType(source, R.id.loadingImage, "field 'mLoadingImage'", ImageView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'mEmptyView'", ViewGroup.class);
    target.mEmptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'mEmptyText'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.addButton, "method 'onCheckButtonClicked'");
    viewAddButton = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession before passing
    // the click on to onCheckButtonClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCheckButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    NewsFragment target = this.target;
    // Nulling target first makes a second unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mNewsRecyclerView = null;
    target.mLoadingView = null;
    target.mLoadingImage = null;
    target.mEmptyView = null;
    target.mEmptyText = null;

    // The anonymous listener holds the fragment, so removing it stops the button from referencing
    // a fragment whose views are gone.
    viewAddButton.setOnClickListener(null);
    viewAddButton = null;
  }
}

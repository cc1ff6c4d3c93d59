/*
 * Wires NewsRDActivity's bound fields and click handlers to its layout, and undoes both. The
 * constructor looks up the toolbar, the title and the three tab buttons. It gives each button a
 * click listener that calls the matching activity method. It also keeps the three button views, so
 * that unbind can remove those listeners after nulling the activity's fields.
 */
package com.zalvelio.forbittrex.modules.news.presentation.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.profittrading.forbinanceus.R;

public class NewsRDActivity_ViewBinding implements Unbinder {
  private NewsRDActivity target;

  /**
   * Kept only so that unbind can detach the listener set on this view.
   */
  private View blogsButtonView;

  private View newsButtonView;

  private View videosButtonView;

  public NewsRDActivity_ViewBinding(final NewsRDActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // One lookup serves both the field and the click method, so the failure message names both if
    // the view is missing.
    view = Utils.findRequiredView(source, com.profittrading.forbinanceus.R.id.blogsButton, "field 'mBlogsButton' and method 'onBlogsButtonPressed'");
    target.mBlogsButton = Utils.castView(view, com.profittrading.forbinanceus.R.id.blogsButton, "field 'mBlogsButton'", ViewGroup.class);
    blogsButtonView = view;
    // ButterKnife's debouncing listener drops a click that comes too soon after another, then
    // calls doClick for the rest.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBlogsButtonPressed();
      }
    });
    view = Utils.findRequiredView(source, com.profittrading.forbinanceus.R.id.newsButton, "field 'mNewsButton' and method 'onNewsButtonPressed'");
    target.mNewsButton = Utils.castView(view, com.profittrading.forbinanceus.R.id.newsButton, "field 'mNewsButton'", ViewGroup.class);
    newsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNewsButtonPressed();
      }
    });
    view = Utils.findRequiredView(source, com.profittrading.forbinanceus.R.id.videosButton, "field 'mVideosButton' and method 'onVideosButtonPressed'");
    target.mVideosButton = Utils.castView(view, com.profittrading.forbinanceus.R.id.videosButton, "field 'mVideosButton'", ViewGroup.class);
    videosButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVideosButtonPressed();
      }
    });
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, com.profittrading.forbinanceus.R.id.genericToolbarTitle, "field 'mToolbarTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    NewsRDActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mBlogsButton = null;
    target.mNewsButton = null;
    target.mVideosButton = null;
    target.mToolbarTitle = null;

    // Removing the listeners stops a later tap from calling into the activity after unbind.
    blogsButtonView.setOnClickListener(null);
    blogsButtonView = null;
    newsButtonView.setOnClickListener(null);
    newsButtonView = null;
    videosButtonView.setOnClickListener(null);
    videosButtonView = null;
  }
}

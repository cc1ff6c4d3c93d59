/*
 * Connects an announcement stub object to the views under a given root. The constructor looks up
 * five required views by id, stores them in the target's fields, and gives the close and see-more
 * buttons debounced click listeners that call the target's handlers. unbind clears those fields
 * and listeners and works once; a second call throws.
 */
package com.zalvelio.forbittrex.modules.main.presentation.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvelio.forbittrex.modules.utils.widget.CustomWebView;
import com.profittrading.forbinanceus.R;

public class MainRDActivity$AnnouncementStubView_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private MainRDActivity.AnnouncementStubView target;

  /**
   * Kept apart from the target's fields so unbind can still detach the listener after those fields
   * are nulled.
   */
  private View closeAnnouncementButtonView;

  private View seeMoreButtonView;

  public MainRDActivity$AnnouncementStubView_ViewBinding(final MainRDActivity.AnnouncementStubView target, View source) {
    this.target = target;

    View view;
    // The findRequired lookups throw if an id is absent under source, quoting the given field text
    // in the message, so every one of these five bindings is mandatory.
    target.mAnnouncementWebView = Utils.findRequiredViewAsType(source, R.id.announcementWebView, "field 'mAnnouncementWebView'", CustomWebView.class);
    view = Utils.findRequiredView(source, R.id.closeAnnouncementButton, "field 'mCloseAnnouncementButton' and method 'onCloseAnnouncementButtonClicked'");
    target.mCloseAnnouncementButton = Utils.castView(view, R.id.closeAnnouncementButton, "field 'mCloseAnnouncementButton'", TextView.class);
    closeAnnouncementButtonView = view;
    // The debouncing listener absorbs rapid repeat clicks, so one tap runs the close handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCloseAnnouncementButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.announcementSeeMoreButton, "field 'mAnnouncementSeeMoreButton' and method 'onAnnouncementSeeMoreButtonClicked'");
    target.mAnnouncementSeeMoreButton = Utils.castView(view, R.id.announcementSeeMoreButton, "field 'mAnnouncementSeeMoreButton'", TextView.class);
    seeMoreButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onAnnouncementSeeMoreButtonClicked();
      }
    });
    target.mAnnouncementLoadingView = Utils.findRequiredView(source, R.id.announcementLoadingView, "field 'mAnnouncementLoadingView'");
    target.mAnnouncementLoadingImage = Utils.findRequiredViewAsType(source, R.id.announcementLoadingImage, "field 'mAnnouncementLoadingImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    MainRDActivity.AnnouncementStubView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAnnouncementWebView = null;
    target.mCloseAnnouncementButton = null;
    target.mAnnouncementSeeMoreButton = null;
    target.mAnnouncementLoadingView = null;
    target.mAnnouncementLoadingImage = null;

    // Detaching the listeners drops the references they hold to the target.
    closeAnnouncementButtonView.setOnClickListener(null);
    closeAnnouncementButtonView = null;
    seeMoreButtonView.setOnClickListener(null);
    seeMoreButtonView = null;
  }
}

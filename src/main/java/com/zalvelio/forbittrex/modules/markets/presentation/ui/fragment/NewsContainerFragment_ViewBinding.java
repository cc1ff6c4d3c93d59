/*
 * Connects NewsContainerFragment to its inflated layout: it looks up four views by id, stores them
 * in the fragment's fields and attaches click listeners to the three buttons that call the
 * fragment's handlers. unbind reverses this once, clearing the fields and removing the listeners.
 */
package com.zalvelio.forbittrex.modules.markets.presentation.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.profittrading.forbinanceus.R;

public class NewsContainerFragment_ViewBinding implements Unbinder {

    private NewsContainerFragment target;

    /**
     * The button views are kept here so unbind can remove their listeners after the fragment's
     * fields are cleared.
     */
    private View blogsButtonView;
    private View newsButtonView;
    private View videosButtonView;

    public NewsContainerFragment_ViewBinding(final NewsContainerFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from the layout; the text names the field
        // and method in that error message.
        view = Utils.findRequiredView(source, R.id.blogsButton, "field 'mBlogsButton' and method 'onBlogsButtonPressed'");
        target.mBlogsButton = Utils.castView(view, R.id.blogsButton, "field 'mBlogsButton'", ViewGroup.class);
        blogsButtonView = view;
        // DebouncingOnClickListener filters rapid repeated clicks, so a quick double tap reaches
        // the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBlogsButtonPressed();
            }
        });
        view = Utils.findRequiredView(source, R.id.newsButton, "field 'mNewsButton' and method 'onNewsButtonPressed'");
        target.mNewsButton = Utils.castView(view, R.id.newsButton, "field 'mNewsButton'", ViewGroup.class);
        newsButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNewsButtonPressed();
            }
        });
        view = Utils.findRequiredView(source, R.id.videosButton, "field 'mVideosButton' and method 'onVideosButtonPressed'");
        target.mVideosButton = Utils.castView(view, R.id.videosButton, "field 'mVideosButton'", ViewGroup.class);
        videosButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onVideosButtonPressed();
            }
        });

        // The frame only needs to be found and type-checked; it gets no listener, so no reference
        // to it is kept.
        target.mNewsRootLayout = Utils.findRequiredViewAsType(source, R.id.newsRootLayout, "field 'mNewsRootLayout'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        NewsContainerFragment target = this.target;
        // A null target marks the bindings as cleared, so a second unbind throws instead of acting
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBlogsButton = null;
        target.mNewsButton = null;
        target.mVideosButton = null;
        target.mNewsRootLayout = null;

        blogsButtonView.setOnClickListener(null);
        blogsButtonView = null;
        newsButtonView.setOnClickListener(null);
        newsButtonView = null;
        videosButtonView.setOnClickListener(null);
        videosButtonView = null;
    }
}

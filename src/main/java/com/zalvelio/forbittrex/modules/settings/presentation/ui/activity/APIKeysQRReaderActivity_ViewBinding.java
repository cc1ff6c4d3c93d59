/*
 * Binds the QR reader activity's surface, loading overlay and loading image by id into its
 * package-visible fields, and clears them on unbind.
 */
package com.zalvelio.forbittrex.modules.settings.presentation.ui.activity;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.profittrading.forbinanceus.R;

public class APIKeysQRReaderActivity_ViewBinding implements Unbinder {

    private APIKeysQRReaderActivity target;

    public APIKeysQRReaderActivity_ViewBinding(APIKeysQRReaderActivity target, View source) {
        this.target = target;
        // findRequiredView fails with the quoted field description when the id is not in the
        // layout.
        target.mSurfaceView = Utils.findRequiredViewAsType(source, R.id.surfaceView, "field 'mSurfaceView'", SurfaceView.class);
        target.mLoadingView = Utils.findRequiredView(source, R.id.loadingView, "field 'mLoadingView'");
        target.mLoadingImage = Utils.findRequiredViewAsType(source, R.id.loadingImage, "field 'mLoadingImage'", ImageView.class);
    }

    @Override
    public void unbind() {
        APIKeysQRReaderActivity target = this.target;
        // The first unbind clears target, so a second call throws instead of nulling the fields
        // again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mSurfaceView = null;
        target.mLoadingView = null;
        target.mLoadingImage = null;
    }
}

/*
 * Fills SurveysRDFragment's three view fields from its layout and clears them on unbind. The
 * loading view is looked up with no class check because its field is a plain View; the other two
 * views are checked against their classes, and a missing view makes the lookup throw.
 */
package com.zalvelio.forbittrex.modules.store.presentation.ui.fragment;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvelio.forbittrex.modules.utils.widget.CustomWebView;
import com.profittrading.forbinanceus.R;

public class SurveysRDFragment_ViewBinding implements Unbinder
   {
    private SurveysRDFragment target;

    public SurveysRDFragment_ViewBinding (final SurveysRDFragment target, final View source)
       {
        this.target = target;

        target.mSurveyWebView = Utils.findRequiredViewAsType (source, R.id.surveyWebView, "field 'mSurveyWebView'", CustomWebView.class);
        target.mLoadingView = Utils.findRequiredView (source, R.id.loadingView, "field 'mLoadingView'");
        target.mEmptyView = Utils.findRequiredViewAsType (source, R.id.emptyView, "field 'mEmptyView'", ViewGroup.class);
    }

    @Override
    public void unbind ()
       {
        final SurveysRDFragment target = this.target;
        // A second unbind throws because the first one cleared target.
        if (target == null)
            throw new IllegalStateException ("Bindings already cleared.");
        this.target = null;

        target.mSurveyWebView = null;
        target.mLoadingView = null;
        target.mEmptyView = null;
    }
}

/*
 * Connects StoreRDFragment's eight view fields to views in its inflated layout and later
 * disconnects them. The constructor looks up each id under the given root and checks its class;
 * unbind belongs to the Unbinder that StoreRDFragment keeps from ButterKnife.bind and calls in
 * onDestroy, after which the fields are null.
 */
package com.zalvelio.forbittrex.modules.store.presentation.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.profittrading.forbinanceus.R;

public class StoreRDFragment_ViewBinding implements Unbinder
   {
    private StoreRDFragment target;

    public StoreRDFragment_ViewBinding (final StoreRDFragment target, final View source)
       {
        this.target = target;

        // A view that is missing from the layout, or is of another class, makes the lookup throw
        // with the quoted field name in the message, instead of leaving the field null.
        target.mTabLayout = Utils.findRequiredViewAsType (source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
        target.mPager = Utils.findRequiredViewAsType (source, R.id.viewpager, "field 'mPager'", ViewPager.class);
        target.mReferralBadgeContainer = Utils.findRequiredViewAsType (source, R.id.referral_badge_container, "field 'mReferralBadgeContainer'", ViewGroup.class);
        target.mStoreBadge = Utils.findRequiredViewAsType (source, R.id.store_badge, "field 'mStoreBadge'", TextView.class);
        target.mReferralBadge = Utils.findRequiredViewAsType (source, R.id.referral_badge, "field 'mReferralBadge'", TextView.class);
        target.mOtherAppsBadge = Utils.findRequiredViewAsType (source, R.id.other_apps_badge, "field 'mOtherAppsBadge'", TextView.class);
        target.mAnnouncementsBadge = Utils.findRequiredViewAsType (source, R.id.announcements_badge, "field 'mAnnouncementsBadge'", TextView.class);
        target.mSurveysBadge = Utils.findRequiredViewAsType (source, R.id.surveys_badge, "field 'mSurveysBadge'", TextView.class);
    }

    @Override
    public void unbind ()
       {
        final StoreRDFragment target = this.target;
        // A second unbind throws, since the first one cleared target; target is cleared before the
        // fields so that any later call fails at once.
        if (target == null)
            throw new IllegalStateException ("Bindings already cleared.");
        this.target = null;

        target.mTabLayout = null;
        target.mPager = null;
        target.mReferralBadgeContainer = null;
        target.mStoreBadge = null;
        target.mReferralBadge = null;
        target.mOtherAppsBadge = null;
        target.mAnnouncementsBadge = null;
        target.mSurveysBadge = null;
    }
}

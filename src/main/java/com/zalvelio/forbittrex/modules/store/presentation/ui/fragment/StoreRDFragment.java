/*
 * Hosts a tabbed store screen whose pager exists only after the feature flags come back.
 * onActivityCreated builds a FeatureFlagsPresenter and calls refreshStatus, and the callbacks
 * applyFlags and applyFeatureMatrix then build the pager and set which tab badges show. When
 * referral is on, the branches below expect store, referral, other apps, announcements and surveys
 * at indexes 0 to 4; when it is off, they expect store, other apps, announcements and surveys at 0
 * to 3. Settling on a new page logs an analytics event, selecting a page makes it refresh, and
 * hiding or showing this fragment is passed on to each page.
 */
package com.zalvelio.forbittrex.modules.store.presentation.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.ui.base.BaseFragment;
import app.ui.base.ViewFragment;
import app.account.view.FeatureFlagsView;
import app.account.presenter.FeatureFlagsPresenter;
import app.store.adapter.StorePagerAdapter;
import app.chart.style.AppUtils;
import app.chart.style.EventTracker;

import com.google.android.material.tabs.TabLayout;
import com.zalvelio.forbittrex.modules.main.presentation.ui.activity.MainRDActivity;
import com.profittrading.forbinanceus.R;

public class StoreRDFragment extends ViewFragment implements FeatureFlagsView {
    /**
     * Tabs come from the adapter in applyFlags, so the strip is empty until the flags arrive.
     */
    @BindView (R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView (R.id.viewpager)
    ViewPager mPager;
    @BindView (R.id.referral_badge_container)
    ViewGroup mReferralBadgeContainer;
    @BindView (R.id.store_badge)
    TextView mStoreBadge;
    @BindView (R.id.referral_badge)
    TextView mReferralBadge;
    @BindView (R.id.other_apps_badge)
    TextView mOtherAppsBadge;
    @BindView (R.id.announcements_badge)
    TextView mAnnouncementsBadge;
    @BindView (R.id.surveys_badge)
    TextView mSurveysBadge;

    /**
     * Kept from ButterKnife.bind in onCreateView; it stays null if no view was made, which
     * onDestroy checks before unbinding.
     */
    private Unbinder unbinder;
    /**
     * Set by casting the host in onActivityCreated; used for the toolbar title, for menu rebuilds,
     * and as a constructor argument to the adapter and the presenter.
     */
    private MainRDActivity mainActivity;
    /**
     * Null until applyFlags runs, and each applyFlags call replaces it with a new adapter; the
     * page listener reads this field at call time, so it uses the latest adapter.
     */
    private StorePagerAdapter pagerAdapter;
    /**
     * Page index last logged by the listener in applyFlags. Because it starts at 0, the first
     * page, shown without a swipe, logs nothing; store_tab is logged only when the user comes back
     * to page 0 from another page.
     */
    private int currentTab = 0;

    /**
     * Stays null until onActivityCreated runs, which is why several methods below check it before use.
     */
    private FeatureFlagsPresenter presenter;

    public StoreRDFragment()
       {
    }

    /**
     * Returns true as soon as one child that is a BaseFragment reports loadable, and the loop
     * stops there. Children of other types are skipped, and with no children, as before the pager
     * is built, the result is false. Example: child A not loadable, then child B loadable: the
     * first pass sets false, and the second sets true and breaks.
     */
    @Override
    public boolean isLoadable ()
       {
        List<Fragment> pages = getChildFragmentManager().getFragments();
        boolean result = false;

        for(Fragment fragment : pages)
           {
            if(fragment instanceof BaseFragment)
               {
                result = ((BaseFragment)fragment).isLoadable();
                if(result)
                    break;
            }
        }

        return result;
    }

    @Override
    public View onCreateView (final LayoutInflater inflater,
                              final ViewGroup container,
                              final Bundle savedInstanceState)
       {
        // The base class's createView inflates fragment_store_rd; binding right after fills the
        // @BindView fields, which are null before this point.
        final View view = createView (inflater, container, savedInstanceState, R.layout.fragment_store_rd);
        this.unbinder = ButterKnife.bind (this, view);

        return view;
    }

    /**
     * Rebuilds the pager from scratch for a set of flags: a new adapter, tabs taken from it, and a
     * single page listener that logs tab changes and refreshes the page that gets selected. It
     * needs the bound views, so it must run after onCreateView and before unbinding.
     */
    @Override
    public void applyFlags (final boolean isReferralAvailable, final boolean isExtraAvailable)
       {
        // Tabs share the full strip width rather than being centred.
        this.mTabLayout.setTabGravity (TabLayout.GRAVITY_FILL);
        // isExtraAvailable only reaches the adapter; isReferralAvailable also stays captured in
        // the listener below, where it picks the event names.
        this.pagerAdapter = new StorePagerAdapter (this.getChildFragmentManager (), this.mainActivity, isReferralAvailable, isExtraAvailable);
        // When the pages are built again, the listener below is added again with the new flag.
        this.mPager.clearOnPageChangeListeners ();
        this.mPager.setAdapter (this.pagerAdapter);
        // setupWithViewPager adds the TabLayout's own page listener to the pager, which is why the
        // listeners are cleared before this call and not after; clearing later would stop the tabs
        // following swipes.
        this.mTabLayout.setupWithViewPager (this.mPager);
        // Also keeps the pages next to the current one alive, so on the middle page of five, three
        // pages are held.
        this.mPager.setOffscreenPageLimit (1);
        this.mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener ()
                               {
                                   @Override
                                   public void onPageScrolled (final int position, final float positionOffset,
                                                               final int positionOffsetPixels)
                                      {

                                   }

                                   @Override
                                   public void onPageScrollStateChanged (final int state)
                                      {

                                       // Acts only when a swipe has fully settled on a page other
                                       // than the one last logged, so a drag that springs back
                                       // logs nothing and the same page is not logged twice in a
                                       // row.
                                       if (state == ViewPager.SCROLL_STATE_IDLE &&
                                           StoreRDFragment.this.mPager.getCurrentItem () !=
                                           StoreRDFragment.this.currentTab)
                                          {
                                           StoreRDFragment.this.currentTab = StoreRDFragment.this.mPager
                                                                                                         .getCurrentItem ();

                                           // Event names follow the flag given to applyFlags.
                                           // Example: settling on page 2 logs other_apps_tab with
                                           // referral on but announcements_tab with it off, since
                                           // every page after the store moves down one index;
                                           // indexes with no branch log nothing.
                                           if (isReferralAvailable) {
                                               if (StoreRDFragment.this.currentTab == 0)
                                                  {
                                                   EventTracker.logEvent (StoreRDFragment.this.context, "store_tab");
                                               } else if (StoreRDFragment.this.currentTab == 1)
                                                  {
                                                   EventTracker.logEvent (StoreRDFragment.this.context, "referral_tab");
                                               } else if (StoreRDFragment.this.currentTab == 2)
                                                  {
                                                   EventTracker.logEvent (StoreRDFragment.this.context, "other_apps_tab");
                                               } else if (StoreRDFragment.this.currentTab == 3)
                                                  {
                                                   EventTracker.logEvent (StoreRDFragment.this.context, "announcements_tab");
                                               } else if (StoreRDFragment.this.currentTab == 4)
                                                  {
                                                   EventTracker.logEvent (StoreRDFragment.this.context, "surveys_tab");
                                               }
                                           } else {
                                               if (StoreRDFragment.this.currentTab == 0) {
                                                   EventTracker.logEvent(StoreRDFragment.this.context, "store_tab");
                                               } else if (StoreRDFragment.this.currentTab == 1) {
                                                   EventTracker.logEvent(StoreRDFragment.this.context, "other_apps_tab");
                                               } else if (StoreRDFragment.this.currentTab == 2) {
                                                   EventTracker.logEvent(StoreRDFragment.this.context, "announcements_tab");
                                               } else if (StoreRDFragment.this.currentTab == 3) {
                                                   EventTracker.logEvent(StoreRDFragment.this.context, "surveys_tab");
                                               }
                                           }
                                       }
                                   }

                                   @Override
                                   public void onPageSelected (final int position)
                                      {
                                          // The layout is worked out afresh here rather than taken
                                          // from the applyFlags flag: the five-page order is used
                                          // only when the page at index 1 is a ReferralRDFragment
                                          // and the presenter reports active. Inside this method,
                                          // this local name hides the captured parameter of the
                                          // same name.
                                          boolean isReferralAvailable = false;
                                          final Fragment fragment = (Fragment) StoreRDFragment.this.pagerAdapter.instantiateItem (
                                                  StoreRDFragment.this.mPager, 1);

                                          if(fragment != null && fragment instanceof ReferralRDFragment)
                                              isReferralAvailable = true;

                                          // Each branch casts the page at an index to the type it
                                          // expects there, so a page of another type at that index
                                          // would throw ClassCastException; a null page is
                                          // skipped.
                                          if(!(StoreRDFragment.this.presenter.isActive() && isReferralAvailable)) {
                                              if (position == 0) {
                                                  final StoreTabFragment storeTabFragment = (StoreTabFragment) StoreRDFragment.this.pagerAdapter.instantiateItem(StoreRDFragment.this.mPager, 0);

                                                  if (storeTabFragment != null) {
                                                      storeTabFragment.requestData();
                                                      storeTabFragment.loadData();
                                                  }
                                              } else if (position == 1) {
                                                  // Without referral, other apps sits at index 1, so
                                                  // the indexes here are one lower than in the branch
                                                  // below.
                                                  final OtherAppsRDFragment fragmentOtherApps = (OtherAppsRDFragment) StoreRDFragment.this.pagerAdapter.instantiateItem(StoreRDFragment.this.mPager, 1);
                                                  if(fragmentOtherApps != null)
                                                      fragmentOtherApps.requestData();
                                              } else if (position == 2) {
                                                  AnnouncementsRDFragment fragmentAnnouncements = (AnnouncementsRDFragment) StoreRDFragment.this.pagerAdapter.instantiateItem(StoreRDFragment.this.mPager, 2);
                                                  if(fragmentAnnouncements != null) {
                                                      fragmentAnnouncements.reloadAnnouncements();
                                                  }
                                              } else if (position == 3) {
                                                  SurveysRDFragment fragmentSurveys = (SurveysRDFragment) StoreRDFragment.this.pagerAdapter.instantiateItem(StoreRDFragment.this.mPager, 3);
                                                  if(fragmentSurveys != null) {
                                                      fragmentSurveys.loadSurveys();
                                                  }
                                              }
                                          }else {
                                              if (position == 0) {
                                                  final StoreTabFragment storeTabFragment = (StoreTabFragment) StoreRDFragment.this.pagerAdapter.instantiateItem(StoreRDFragment.this.mPager, 0);

                                                  if (storeTabFragment != null) {
                                                      storeTabFragment.requestData();
                                                      storeTabFragment.loadData();
                                                  }
                                              } else if (position == 1) {
                                                  final ReferralRDFragment referralFragment = (ReferralRDFragment) StoreRDFragment.this.pagerAdapter.instantiateItem(StoreRDFragment.this.mPager, 1);
                                                  if(referralFragment != null) {
                                                      referralFragment.requestData();
                                                      // Each time the referral page is selected, it also
                                                      // reloads its coupon after its data request.
                                                      referralFragment.loadCoupon();
                                                  }
                                              } else if (position == 2) {
                                                  final OtherAppsRDFragment fragmentOtherApps = (OtherAppsRDFragment) StoreRDFragment.this.pagerAdapter.instantiateItem(StoreRDFragment.this.mPager, 2);
                                                  if(fragmentOtherApps != null)
                                                      fragmentOtherApps.requestData();
                                              } else if (position == 3) {
                                                  AnnouncementsRDFragment fragmentAnnouncements = (AnnouncementsRDFragment) StoreRDFragment.this.pagerAdapter.instantiateItem(StoreRDFragment.this.mPager, 3);
                                                  if(fragmentAnnouncements != null) {
                                                      fragmentAnnouncements.reloadAnnouncements();
                                                  }
                                              } else if (position == 4) {
                                                  SurveysRDFragment fragmentSurveys = (SurveysRDFragment) StoreRDFragment.this.pagerAdapter.instantiateItem(StoreRDFragment.this.mPager, 4);
                                                  if(fragmentSurveys != null) {
                                                      fragmentSurveys.loadSurveys();
                                                  }
                                              }
                                          }

                                          // Runs for every selection in both layouts, so fragments
                                          // that add menu items build them again for the new page.
                                          StoreRDFragment.this.mainActivity.invalidateOptionsMenu ();
                                      }
                               });
    }

    @Override
    public void applyFeatureMatrix (final boolean bReferralContainer, final boolean bStoreBadge, final boolean bReferralBadge, final boolean bOtherAppsBadge, final boolean bAnnouncementsBadge, final boolean bSurveysBadge)
       {
        // Each of the six views follows its own flag: true shows it, and false sets GONE, so the
        // view also takes no space in the layout.
        if(bReferralContainer)
            this.mReferralBadgeContainer.setVisibility (View.VISIBLE);
        else
            this.mReferralBadgeContainer.setVisibility (View.GONE);

        if(bStoreBadge)
            this.mStoreBadge.setVisibility (View.VISIBLE);
        else
            this.mStoreBadge.setVisibility (View.GONE);

        if(bReferralBadge)
            this.mReferralBadge.setVisibility (View.VISIBLE);
        else
            this.mReferralBadge.setVisibility (View.GONE);

        if(bOtherAppsBadge)
            this.mOtherAppsBadge.setVisibility (View.VISIBLE);
        else
            this.mOtherAppsBadge.setVisibility (View.GONE);

        if(bAnnouncementsBadge)
            this.mAnnouncementsBadge.setVisibility (View.VISIBLE);
        else
            this.mAnnouncementsBadge.setVisibility (View.GONE);

        if(bSurveysBadge)
            this.mSurveysBadge.setVisibility (View.VISIBLE);
        else
            this.mSurveysBadge.setVisibility (View.GONE);
    }

    @Override
    public void onActivityCreated (final Bundle savedInstanceState)
       {
        super.onActivityCreated (savedInstanceState);

        // The cast throws ClassCastException if the host is any other activity.
        this.mainActivity = (MainRDActivity)this.getActivity ();
        AppUtils.applyLocale (this.mainActivity.getBaseContext ());
        this.mainActivity.showToolbarTitle (this.getString (R.string.profile_section_title));
        // Reset so that a new view starts logging from page 0 again.
        this.currentTab = 0;

        // Made here and not in onCreate because it needs mainActivity, which is set just above;
        // refreshStatus is the same call that reloadData makes later.
        presenter = new FeatureFlagsPresenter(this, context, this.mainActivity, this);
        presenter.refreshStatus();
    }

    @Override
    public void onCreate (final Bundle savedInstanceState)
       {
        super.onCreate (savedInstanceState);
        // Without this, the host does not call the fragment's options menu callbacks.
        this.setHasOptionsMenu (true);
    }

    @Override
    public void onHiddenChanged (final boolean hidden)
       {
        super.onHiddenChanged (hidden);
        StoreTabFragment storeTabFragment = null;

        // Only when the fragment is shown again does it get its title back and, once the presenter
        // and the store page exist, a presenter resume check and a menu rebuild.
        if (! hidden)
           {
            this.mainActivity.showToolbarTitle (this.getString (R.string.profile_section_title));
            storeTabFragment = (StoreTabFragment)this.pagerAdapter.instantiateItem (this.mPager, 0);

            if(storeTabFragment != null && presenter != null) {
                presenter.onResumeCheck();
                this.mainActivity.invalidateOptionsMenu();
            }
        }

        // Whether hidden or shown, the state then goes to every page, using the same layout test
        // as onPageSelected: five pages at 0 to 4 when the page at index 1 is a ReferralRDFragment
        // and the presenter is active, otherwise four pages at 0 to 3.
        boolean isReferralAvailable = false;
        // Only the type of this page matters here; it decides which index layout the forwarding
        // below uses.
        final Fragment fragment = (Fragment) this.pagerAdapter.instantiateItem (this.mPager, 1);

        if(fragment != null && fragment instanceof ReferralRDFragment)
            isReferralAvailable = true;

        if(!(presenter.isActive() && isReferralAvailable)) {
            storeTabFragment = (StoreTabFragment) this.pagerAdapter.instantiateItem(this.mPager, 0);
            if (storeTabFragment != null)
                storeTabFragment.onHiddenChanged(hidden);

            OtherAppsRDFragment otherAppsFragment = (OtherAppsRDFragment) this.pagerAdapter.instantiateItem(this.mPager, 1);
            if (otherAppsFragment != null)
                otherAppsFragment.onHiddenChanged(hidden);

            AnnouncementsRDFragment announcementsFragment = (AnnouncementsRDFragment) this.pagerAdapter.instantiateItem(this.mPager, 2);
            if (announcementsFragment != null)
                announcementsFragment.onHiddenChanged(hidden);

            SurveysRDFragment surveysFragment = (SurveysRDFragment) this.pagerAdapter.instantiateItem(this.mPager, 3);
            if (surveysFragment != null)
                surveysFragment.onHiddenChanged(hidden);
        }else {
            storeTabFragment = (StoreTabFragment) this.pagerAdapter.instantiateItem(this.mPager, 0);
            if (storeTabFragment != null)
                storeTabFragment.onHiddenChanged(hidden);

            ReferralRDFragment referralFragment = (ReferralRDFragment) this.pagerAdapter.instantiateItem(this.mPager, 1);
            if (referralFragment != null)
                referralFragment.onHiddenChanged(hidden);

            OtherAppsRDFragment otherAppsFragment = (OtherAppsRDFragment) this.pagerAdapter.instantiateItem(this.mPager, 2);
            if (otherAppsFragment != null)
                otherAppsFragment.onHiddenChanged(hidden);

            AnnouncementsRDFragment announcementsFragment = (AnnouncementsRDFragment) this.pagerAdapter.instantiateItem(this.mPager, 3);
            if (announcementsFragment != null)
                announcementsFragment.onHiddenChanged(hidden);

            SurveysRDFragment surveysFragment = (SurveysRDFragment) this.pagerAdapter.instantiateItem(this.mPager, 4);
            if (surveysFragment != null)
                surveysFragment.onHiddenChanged(hidden);
        }
    }

    @Override
    public void onDestroy ()
       {
        super.onDestroy ();

        // Unbinding sets the bound views to null, which is why selectFirstTab checks mPager; the
        // presenter is released after the views.
        if (this.unbinder != null)
            this.unbinder.unbind ();

        if(this.presenter != null)
            this.presenter.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Assumes onActivityCreated has already created the presenter.
        this.presenter.onStop();
    }

    /**
     * Does nothing before the presenter exists. The pages are built again, as a login or logout
     * adds or drops the referral page.
     */
    public void reloadData()
       {
        if(presenter != null)
            presenter.refreshStatus();
    }

    @Override
    public void onResume() {
        super.onResume();

        presenter.onStart();
    }

    /**
     * Does nothing when mPager is null, as before binding or after onDestroy. If the pager was on
     * another page, the change fires onPageSelected, which refreshes the store page.
     */
    public void selectFirstTab ()
       {
        if (this.mPager != null)
            this.mPager.setCurrentItem (0);
    }
}

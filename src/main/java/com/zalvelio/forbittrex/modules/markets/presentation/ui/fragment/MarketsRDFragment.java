/*
 * Shows the Markets section as a tab layout over a pager holding three child screens: a
 * HodlRDFragment at index 0, a MarketsRankingRDFragment at 1 and a NewsContainerFragment at 2.
 * onCreateView inflates and binds the views, and onActivityCreated then builds the
 * MainMenuPresenter. The pager adapter is built only inside the closeMenu callback, so
 * pagerAdapter stays null until that runs. Visibility hints are passed on to whichever child tab
 * is current, with currentTab recording the last selected index so the tab being left can be told
 * it is hidden.
 */
package com.zalvelio.forbittrex.modules.markets.presentation.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.ui.base.ViewFragment;
import app.melsatra.view.MainMenuView;
import app.melsatra.presenter.MainMenuPresenter;
import app.markets.hodl.adapters.MarketsPagerAdapter;
import app.chart.style.AppUtils;
import app.chart.style.EventTracker;

import com.google.android.material.tabs.TabLayout;
import com.zalvelio.forbittrex.modules.main.presentation.ui.activity.MainRDActivity;
import com.profittrading.forbinanceus.R;

public class MarketsRDFragment extends ViewFragment implements MainMenuView {
  private Unbinder unbinder;

  private MainMenuPresenter presenter;

  @BindView(R.id.tab_layout) TabLayout mTabLayout;
  @BindView(R.id.viewpager) ViewPager mPager;

  private MarketsPagerAdapter pagerAdapter;
  /**
   * Matches the pager's starting item, 0. onPageSelected uses it to find the tab being left.
   */
  private int currentTab = 0;
  private MainRDActivity mainActivity;


  /**
   * Gets the ranking fragment at index 1 through the adapter and hides its search keyboard. This
   * runs on every page selection, including selecting the ranking tab itself.
   */
  private void refreshRankingTab() {
    MarketsRankingRDFragment rankingFragment = (MarketsRankingRDFragment)pagerAdapter.instantiateItem(mPager, 1);
    if (rankingFragment != null) {
      rankingFragment.hideSearchKeyboard();
    }
  }

  @Override
  public void onResume(){
    super.onResume();
    // Depends on the presenter created in onActivityCreated, so it assumes that callback has
    // already run.
    this.presenter.loadUserEmail();
  }

  public void pausePresenter(){
    if(this.presenter != null){
      this.presenter.openMainScreen();
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    mainActivity = (MainRDActivity) getActivity();
    AppUtils.applyLocale(mainActivity.getBaseContext());

    mainActivity.showToolbarTitle(getString(R.string.markets_long_section_title));
    // The fragment passes itself twice, once as the view and once as a further argument. context
    // comes from ViewFragment.
    this.presenter = new MainMenuPresenter(this, this.context, this.mainActivity, this);
    // Building the tabs depends on closeMenu, which sets pagerAdapter; methods that use the
    // adapter need it to have run first.
    this.presenter.closeMenu();
  }

  @Override
  public void showUserEmail(String email) {

  }

  @Override
  public void closeMenu() {
    mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
    boolean isLogged = this.presenter.isLoggedIn();
    // isLogged is read once here, so the adapter keeps the login state from the moment it was
    // built.
    pagerAdapter = new MarketsPagerAdapter(getChildFragmentManager(),
      mainActivity,
      isLogged);
    // The tab layout is linked before the adapter is set at the end of this method, so its tabs
    // are filled once the adapter arrives.
    mTabLayout.setupWithViewPager(mPager);
    // With three tabs, a limit of 3 keeps every page alive, so switching tabs does not recreate
    // them.
    mPager.setOffscreenPageLimit(3);

    // The listener is registered before setAdapter, so it is already in place for any selection
    // the adapter triggers.
    mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){
        @Override
        public void onPageSelected(int position) {
          // update the tab being left, then the newly selected one
          if (currentTab == 0 && position != 0) {
            HodlRDFragment hodlTab = (HodlRDFragment)pagerAdapter.instantiateItem(mPager, 0);
            if (hodlTab != null) {
              hodlTab.setUserVisibleHint(false);
            }
          }
          else if (currentTab == 1 && position != 1) {
            MarketsRankingRDFragment signalsTab = (MarketsRankingRDFragment)pagerAdapter.instantiateItem(mPager, 1);
            if (signalsTab != null) {
              signalsTab.setUserVisibleHint(false);
            }
          }
          else if (currentTab == 2 && position != 2) {
            NewsContainerFragment newsTab = (NewsContainerFragment)pagerAdapter.instantiateItem(mPager, 2);
            if (newsTab != null) {
              newsTab.setUserVisibleHint(false);
            }
          }

          // This must be updated between the hide and show steps so the next selection hides the
          // right tab.
          currentTab = position;

          if (position == 0) {
            EventTracker.logEvent(context, "hodl_signals_tab");
            HodlRDFragment hodlTab = (HodlRDFragment)pagerAdapter.instantiateItem(mPager, 0);
            if (hodlTab != null) {
              hodlTab.setUserVisibleHint(true);
            }
            refreshRankingTab();
          }
          else if (position == 1) {
            EventTracker.logEvent(context, "markets_ranking_tab");
            MarketsRankingRDFragment signalsTab = (MarketsRankingRDFragment)pagerAdapter.instantiateItem(mPager, 1);
            if (signalsTab != null) {
              signalsTab.setUserVisibleHint(true);
            }
            refreshRankingTab();
          }
          else if (position == 2) {
            EventTracker.logEvent(context, "news_container_tab");
            NewsContainerFragment newsTab = (NewsContainerFragment)pagerAdapter.instantiateItem(mPager, 2);
            if (newsTab != null) {
              newsTab.setUserVisibleHint(true);
            }
            refreshRankingTab();
          }
        }
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

        @Override
        public void onPageScrollStateChanged(int state) {}
      }
      );
    mPager.setAdapter(pagerAdapter);
  }

  @Override public void
  showMenuItems() {
    // Do nothing
  }

  @Override public void
  onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setHasOptionsMenu(true);
  }

  @Override public View
  onCreateView(
    LayoutInflater inflater,
    ViewGroup      container,
    Bundle         savedInstanceState)
  {
    final View mainView;

    mainView = createView(inflater, container, savedInstanceState,
                                     R.layout.fragment_markets_rd);
    // Kept so onDestroyView can release the bound views.
    unbinder = ButterKnife.bind(this, mainView);
    return mainView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (unbinder != null) {
      unbinder.unbind();
    }
    if (this.presenter != null) {
      // onHide also runs in onPause, so it can be called twice while the fragment is being torn
      // down.
      this.presenter.onHide();
    }
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    // The main screen shows and hides its sections, so the title is set again when shown.
    if (!hidden) {
      mainActivity.showToolbarTitle(getString(R.string.markets_long_section_title));
    }
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // mPager is null before onCreateView binds it, so no hint is forwarded then. Only the
    // currently shown child tab gets the new hint.
    if(mPager != null){
      if (isVisibleToUser) {
        mainActivity.showToolbarTitle(getString(R.string.markets_long_section_title));
      }

      int selected = mPager.getCurrentItem();
      switch(selected){
        case 0:
          HodlRDFragment hodlRDFragment = (HodlRDFragment) this.pagerAdapter.instantiateItem(mPager, 0);
          if (hodlRDFragment != null) {
            hodlRDFragment.setUserVisibleHint(isVisibleToUser);
          }
          break;
        case 1:
          MarketsRankingRDFragment rankingTab = (MarketsRankingRDFragment)this.pagerAdapter.instantiateItem(mPager, 1);
          if (rankingTab != null) {
            rankingTab.setUserVisibleHint(isVisibleToUser);
          }
          break;
        case 2:
          NewsContainerFragment newsTab = (NewsContainerFragment)this.pagerAdapter.instantiateItem(mPager, 2);
          if (newsTab != null) {
            newsTab.setUserVisibleHint(isVisibleToUser);
          }
          break;
      }
    }
  }

  @Override
  public void navigateToMainScreen() {
    // This callback only refreshes the hodl tab at index 0, which requires pagerAdapter to have
    // been built by closeMenu.
    HodlRDFragment hodlRDFragment = (HodlRDFragment) this.pagerAdapter.instantiateItem(mPager, 0);
    if (hodlRDFragment != null) {
      hodlRDFragment.refresh();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // Unlike pausePresenter and onDestroyView, this does not check presenter for null.
    this.presenter.onHide();
  }
}

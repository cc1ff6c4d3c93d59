/*
 * Hosts one of two child list fragments, running bots or finished bots, in botsRootLayout and
 * keeps the two tab buttons' selected state in step with whichever child is shown. The presenter
 * is built in onActivityCreated, and from then on it drives the screen through the TradingBotView
 * callbacks: requestBots and requestBotsFromServer swap the child, onPurchaseChecked hides the
 * filter row, and openBot and showBotList control the sponsor menu icon. The isHidden flag comes
 * from the arguments or from onHiddenChanged; it is passed on to each new child and stops menu
 * inflation. onResume, onPause and onCreateOptionsMenu call the presenter without a null check, so
 * they depend on onActivityCreated having run first.
 */
package com.zalvelio.forbittrex.modules.bots.presentation.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.bots.presenter.TradingBotPresenter;
import app.chart.style.AppUtils;
import app.gridbot.listener.TradingBotView;
import app.ui.base.ViewFragment;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.Glide;

import com.zalvelio.forbittrex.modules.main.presentation.ui.activity.MainRDActivity;
import com.profittrading.forbinanceus.R;

public class TradingBotRDFragment extends ViewFragment implements TradingBotView {

  private TradingBotPresenter presenter;
  private Unbinder unbinder;
  private MainRDActivity mainActivity;
  /**
   * True while the fragment is hidden; copied into every child's arguments under "isHidden" and
   * checked before inflating the options menu.
   */
  private boolean isHidden;

  @BindView(R.id.selectorView) ViewGroup mSelectorView;
  @BindView(R.id.runningBotsButton) ViewGroup mRunningBotsButton;
  @BindView(R.id.finishedBotsButton) ViewGroup mFinishedBotsButton;
  @BindView(R.id.botsFilterView) ViewGroup mBotsFilterView;
  @BindView(R.id.botsFilterSpinner) Spinner mBotsFilterSpinner;

  /**
   * Null until onCreateOptionsMenu runs, and null afterwards if the current menu has no sponsor
   * item.
   */
  private MenuItem sponsorMenuItem;

  @Override
  public void onResume() {
    super.onResume();
    presenter.onResume();
  }

  @Override
  public void requestBots() {
    // Bound views exist only between ButterKnife.bind in onCreateView and unbind in onDestroy, so
    // a presenter callback outside that window does nothing.
    if (mRunningBotsButton != null){
      // Marks the finished tab as the selected one; requestBotsFromServer does the reverse.
      mRunningBotsButton.setSelected(false);
      mFinishedBotsButton.setSelected(true);
      TradingBotFinishedRDFragment botsFragment = new TradingBotFinishedRDFragment();
      Bundle args = new Bundle();
      args.putBoolean("isHidden", isHidden);
      botsFragment.setArguments(args);

      // The transaction goes through the activity's fragment manager, not a child manager, with
      // botsRootLayout as the container.
      androidx.fragment.app.FragmentTransaction transaction = mainActivity.getSupportFragmentManager().beginTransaction();
      // replace removes whatever child currently fills botsRootLayout, so only one list is shown
      // at a time; the class name serves as the tag.
      transaction.replace(R.id.botsRootLayout, botsFragment,
          TradingBotFinishedRDFragment.class.getName());
      transaction.commit();

      // Gives the presenter the child that is now on screen.
      presenter.setFragment(botsFragment);
    }
  }

  public void dispatchPresenterEvent() {
    // presenter is only created in onActivityCreated, so this can run before it exists.
    if (presenter != null){
      presenter.stopFragment();
    }
  }


  @Override
  public void onPurchaseChecked() {
    if (mBotsFilterView != null){
      mBotsFilterView.setVisibility(View.GONE);
      // Sets both tabs' left and right padding to 10 pixels; the top and bottom values for both
      // are read from the running tab.
      mRunningBotsButton.setPadding(10, mRunningBotsButton.getPaddingTop(), 10, mRunningBotsButton.getPaddingBottom());
      mFinishedBotsButton.setPadding(10, mRunningBotsButton.getPaddingTop(), 10, mRunningBotsButton.getPaddingBottom());
    }
  }


  /**
   * Does nothing until the menu exists; otherwise it loads the image at sponsorUrl, circle-crops
   * it and makes it the sponsor item's icon.
   */
  @Override public void openBot(String sponsorUrl) {
    if (sponsorMenuItem != null) {
      Glide.with(context)
          .asBitmap()
          .load(sponsorUrl)
          .apply(RequestOptions.circleCropTransform())
          .into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource,
                Transition<? super Bitmap> transition) {
              // The fragment may have been removed while the image loaded, and a fragment that is
              // not added has no resources.
              if (!isAdded()) {
                return;
              }
              BitmapDrawable drawable = new BitmapDrawable(getResources(), resource);
              // The field is read again because a later onCreateOptionsMenu may have reassigned
              // it, possibly to null.
              if (sponsorMenuItem != null) {
                sponsorMenuItem.setIcon(drawable);
                sponsorMenuItem.setVisible(true);
              }
            }
          });
    }
  }

  @Override public void showBotList() {
    if (sponsorMenuItem != null) {
      sponsorMenuItem.setVisible(false);
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The cast throws ClassCastException if the host activity is not a MainRDActivity.
    mainActivity = (MainRDActivity) getActivity();
    AppUtils.applyLocale(mainActivity.getBaseContext());
    // Without arguments the fragment starts out visible.
    isHidden = false;
    if (getArguments() != null) {
      isHidden = getArguments().getBoolean("isHidden");
    }
    presenter = new TradingBotPresenter(this, context, mainActivity, this);
    // This first status check runs only once the presenter exists.
    presenter.checkBotStatus();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without this call Android never invokes onCreateOptionsMenu for this fragment.
    setHasOptionsMenu(true);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);

    // The menu is cleared and replaced only when the fragment is visible; when hidden, the menu is
    // left as it is.
    if (mainActivity != null && inflater != null && !isHidden) {
      menu.clear();
      inflater.inflate(R.menu.trading_bot_fragment_menu, menu);
    }
    // This lookup runs even when nothing was inflated, so sponsorMenuItem can be null or belong to
    // another menu.
    sponsorMenuItem = menu.findItem(R.id.sponsor);
    // Runs after sponsorMenuItem is assigned.
    presenter.refresh();
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = createView(inflater, container, savedInstanceState, R.layout.fragment_trading_bot_rd);
    // The unbinder is kept so that onDestroy can release the bound views.
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Unbinding nulls the view fields, which is the state the null checks in requestBots and
    // onPurchaseChecked test for.
    if (unbinder != null) {
      unbinder.unbind();
    }
    if (presenter != null) {
      presenter.setReady();
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Each known item id maps to exactly one presenter call and returns true; unknown ids return
    // false so other handlers may take the item.
    switch (item.getItemId()) {
      case R.id.orders:
        presenter.stopRefreshing();
        break;
      case R.id.add_trading_bot:
        presenter.pauseFragment();
        break;
      case R.id.refresh_trading_bots:
        presenter.resume();
        break;
      case R.id.sponsor:
        presenter.updateFragment();
        break;
      default:
        return false;
    }

    return true;
  }

  @Override
  public void onPause() {
    super.onPause();
    presenter.checkLogin();
  }

  /**
   * Wired up by the binding class; the presenter can still be null if the click arrives before
   * onActivityCreated.
   */
  @OnClick(R.id.runningBotsButton)
  public void onOpenOrdersButtonPressed() {
    if (presenter != null) {
      presenter.requestIfNotRunning();
    }
  }

  @OnClick(R.id.finishedBotsButton)
  public void onClosedOrdersButtonPressed() {
    if (presenter != null) {
      presenter.requestBotsIfNotFinished();
    }
  }

  @Override
  public void requestBotsFromServer() {
    // Selects the running tab and loads its list the same way requestBots loads the finished list.
    if (mRunningBotsButton != null){
      mRunningBotsButton.setSelected(true);
      mFinishedBotsButton.setSelected(false);
      TradingBotRunningRDFragment botsFragment = new TradingBotRunningRDFragment();
      Bundle args = new Bundle();
      args.putBoolean("isHidden", isHidden);
      botsFragment.setArguments(args);

      androidx.fragment.app.FragmentTransaction transaction = mainActivity.getSupportFragmentManager().beginTransaction();
      transaction.replace(R.id.botsRootLayout, botsFragment,
          TradingBotRunningRDFragment.class.getName());
      transaction.commit();

    presenter.setFragment(botsFragment);
    }
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);

    // Stored so that later child fragments and later menu creation see the current state.
    this.isHidden = hidden;
    if (presenter != null){
      // Becoming visible resumes the presenter, and the refreshing flag follows the hidden state:
      // true when hidden, false when shown.
      if (!hidden){
        presenter.onResume();
      }
      presenter.setRefreshing(hidden);
    }

  }
}

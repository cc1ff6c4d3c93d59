/*
 * Lists a market's recent trades in a pull-to-refresh vertical list and serves as the view for
 * LastTradesRDPresenter through TradeListCallback. onActivityCreated sets up the refresh control,
 * reads the pair and trading mode from arguments, and creates and initializes the presenter.
 * showTrades builds a new adapter for each trade list it receives. The loading, empty and error
 * panels are toggled separately by the show and hide callbacks, each guarded against views already
 * unbound. Resume, pause and destroy are forwarded to the presenter.
 */
package com.zalvelio.forbittrex.modules.newcharts.presentation.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import app.ui.base.ViewFragment;
import app.ui.callback.TradeListCallback;
import app.chart.adapter.LastTradesAdapter;
import app.chart.presenter.LastTradesRDPresenter;
import app.chart.style.AppUtils;
import app.exchange.model.Trade;

import com.profittrading.forbinanceus.R;

import java.util.ArrayList;

public class LastTradesRDFragment extends ViewFragment implements TradeListCallback {
  @BindView(R.id.mEmptyView)
  ViewGroup mEmptyView;
  @BindView(R.id.mErrorView)
  ViewGroup mErrorView;
  @BindView(R.id.mErrorText)
  TextView mErrorText;
  @BindView(R.id.lastTraderRecyclerView)
  RecyclerView mLastTraderRecyclerView;
  @BindView(R.id.swipeRefreshLayout)
  SwipeRefreshLayout mSwipeRefreshLayout;
  @BindView(R.id.loadingView)
  View mLoadingView;
  @BindView(R.id.loadingImage)
  ImageView mLoadingImage;

  private LastTradesRDPresenter presenter;
  private Activity activity;
  private LastTradesAdapter adapter;
  private boolean userVisible;

  /**
   * Empty strings remain only without an arguments bundle; a missing key yields null instead.
   */
  private String tradingMarket = "", market = "";
  private Unbinder unbinder;

  @Override
  public void showLoading() {
    if (mLoadingView != null) {
      mLoadingView.setVisibility(View.VISIBLE);
      Glide.with(context).asGif().load(R.raw.loading).into(mLoadingImage);
    }
  }

  @Override
  public void hideLoading() {
    if (mLoadingView != null) {
      mLoadingView.setVisibility(View.GONE);
    }
  }

  @Override
  public void hideEmpty() {
    if (mEmptyView != null) {
      mEmptyView.setVisibility(View.GONE);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Depends on the presenter created in onActivityCreated, which runs before the fragment
    // resumes.
    presenter.resume();
  }

  @Override
  public void hideError() {
    if (mErrorView != null) {
      mErrorView.setVisibility(View.GONE);
    }
  }

  @Override
  public void showError() {
    if (mErrorText != null) {
      // Always shows the same generic message, whatever the failure was.
      mErrorText.setText(context.getString(R.string.generic_data_error));
      mErrorView.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void showEmpty() {
    if (mEmptyView != null) {
      mEmptyView.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void showTrades(ArrayList<Trade> trades, String selectedMarket, String selectedTradingMarket,
                         final int tradingMarketPrecision, final int marketPrecision) {
    if (mLastTraderRecyclerView != null) {
      // Each call replaces the adapter and layout manager instead of updating the existing list,
      // so scroll position starts over.
      adapter = new LastTradesAdapter(getActivity(), trades, selectedMarket, selectedTradingMarket,
          tradingMarketPrecision, marketPrecision);
      // Declares that changes to the items never change the list view's own size.
      mLastTraderRecyclerView.setHasFixedSize(true);
      mLastTraderRecyclerView.setAdapter(adapter);
      LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
      mLastTraderRecyclerView.setLayoutManager(layoutManager);
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    activity = getActivity();
    // The locale is applied to the activity's base context before the refresh control and
    // presenter are set up.
    AppUtils.applyLocale(activity.getBaseContext());

    // The same color is passed three times, so the refresh spinner shows a single color.
    mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(context, R.color.colorPrimary),
        ContextCompat.getColor(context, R.color.colorPrimary),
        ContextCompat.getColor(context, R.color.colorPrimary));
    mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        // The pull spinner is hidden at once; any progress display is left to the presenter's
        // refresh.
        mSwipeRefreshLayout.setRefreshing(false);
        presenter.refresh();
      }
    });

    Bundle bundle = getArguments();
    // Stays empty when there are no arguments; otherwise it takes the bundle value, which may be
    // null.
    String tradingMode = "";
    if (bundle != null) {
      tradingMarket = bundle.getString("tradingMarket");
      market = bundle.getString("market");
      tradingMode = bundle.getString("selectedTradingMode");
    }
    // The refresh listener set above reads the presenter field only when the user pulls, which
    // happens after this assignment.
    presenter = new LastTradesRDPresenter(this, context, activity, tradingMarket, market, tradingMode);

    presenter.initialize();
    userVisible = false;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = createView(inflater, container, savedInstanceState, R.layout.fragment_last_trades_rd);
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    if (unbinder != null) {
      unbinder.unbind();
    }
    if (presenter != null) {
      presenter.destroy();
    }
  }

  @Override
  public void onHiddenChanged(boolean isVisibleToUser) {
    super.onHiddenChanged(isVisibleToUser);
    userVisible = isVisibleToUser;
    // The argument is true when the fragment becomes hidden, so the trades are refreshed each time
    // it is shown again.
    if (!isVisibleToUser && presenter != null) {
      presenter.refresh();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // Assumes the presenter exists, as onResume does.
    presenter.pause();
  }
}

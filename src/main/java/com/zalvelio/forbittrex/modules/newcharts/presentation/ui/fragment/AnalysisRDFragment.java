/*
 * Shows a technical analysis widget for the selected pair inside a web view and serves as the view
 * side of AnalysisRDPresenter. onActivityCreated reads the pair from the fragment arguments, then
 * creates and initializes the presenter. loadAnalysis, showLoading and hideLoading are
 * ResultCallback methods that this class never calls itself. loadAnalysis installs a web view
 * client on its first call, then builds an HTML snippet embedding the widget script,
 * Base64-encodes it and loads it. Resume, pause and destroy are forwarded to the presenter, and
 * view bindings are released in onDestroy.
 */
package com.zalvelio.forbittrex.modules.newcharts.presentation.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import app.ui.base.ViewFragment;
import app.ui.callback.ResultCallback;
import app.chart.presenter.AnalysisRDPresenter;
import app.chart.style.AppUtils;

import com.zalvelio.forbittrex.modules.utils.widget.CustomWebView;
import com.zalvelio.forbittrex.modules.utils.widget.PageLoadWebViewClient;
import com.profittrading.forbinanceus.R;

public class AnalysisRDFragment extends ViewFragment implements ResultCallback {
  @BindView(R.id.chartWebView)
  CustomWebView mChartWebView;
  @BindView(R.id.infoView)
  View mInfoView;
  @BindView(R.id.loadingView)
  View mLoadingView;
  @BindView(R.id.loadingImage)
  ImageView mLoadingImage;
  @BindView(R.id.tradingViewSymbolLabel)
  TextView mTradingViewSymbolLabel;

  private AnalysisRDPresenter presenter;
  private Activity activity;
  private boolean userVisible;
  private PageLoadWebViewClient webViewClient;

  /**
   * Empty strings are kept only when there is no arguments bundle; if the bundle lacks a key,
   * getString returns null and that null is passed to the presenter.
   */
  private String tradingMarket = "", market = "";
  private Unbinder unbinder;

  @Override
  public void onResume() {
    super.onResume();
    // Relies on onActivityCreated having created the presenter, which it does before the fragment
    // resumes.
    presenter.resume();
  }

  @Override
  public void loadAnalysis(String selectedMarket, String selectedTradingMarket, boolean isThemeDark) {
    if (mTradingViewSymbolLabel != null) {
      // The trading market comes first, so trading market "ETH" and market "USD" label the view
      // "ETHUSD" after the localized prefix.
      String baseMarket = selectedTradingMarket + selectedMarket;
      String text =  context.getString(R.string.technical_analysis_for) + " " + baseMarket;
      mTradingViewSymbolLabel.setText(text);
    }
    // The label is updated even when the web view is gone, for example after onDestroy has unbound
    // it; the chart part is then skipped.
    if (mChartWebView == null) {
      return;
    }
    // The client is created once per fragment and reused, so its loaded flag survives later
    // loadAnalysis calls and onWebViewLoaded is reported at most once.
    if (this.webViewClient == null) {
      this.webViewClient = new PageLoadWebViewClient(context) {
        private boolean loaded = false;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view,
                                                String url) {
          // Returning true tells the web view the host handled the URL, and nothing is done with
          // it, so link taps never navigate away from the widget.
          return true;
        }

        @Override
        public void onLoadResource (WebView view, String url) {
          super.onLoadResource(view, url);
          // Progress can read 100 on several resource loads; the flag limits the presenter
          // notification to the first one.
          if (view.getProgress() == 100 && !loaded) {
            loaded = true;
            // on finished load
            presenter.onWebViewLoaded();
          }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
          // default handling skipped
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
          // default handling skipped
        }
      };
      mChartWebView.setWebViewClient(webViewClient);
    }


    // CHART
    mChartWebView.setBackgroundColor(AppUtils.resolveThemeColor(context, R.attr.customBackground));
    // Both parts are uppercased and joined with the exchange prefix and a colon, so "eth" and
    // "usdt" give a symbol ending in ":ETHUSDT".
    String entry = selectedTradingMarket.toUpperCase() + selectedMarket.toUpperCase();
    String exc = "BinanceUS".toUpperCase();
    // Selects the widget's colorTheme value, "dark" or "light".
    String theme = isThemeDark ? "dark" : "light";

    String str = "<!-- TradingView Widget BEGIN -->\n" +
            "<div class=\"tradingview-widget-container\">\n" +
            "  <div class=\"tradingview-widget-container__widget\"></div>\n" +
            "  <script type=\"text/javascript\" src=\"https://s3.tradingview.com/external-embedding/embed-widget-technical-analysis.js\" async>\n" +
            "  {\n" +
            "  \"showIntervalTabs\": true,\n" +
            "  \"width\": \"100%\",\n" +
            "  \"colorTheme\": \""+theme+"\",\n" +
            "  \"isTransparent\": true,\n" +
            "  \"locale\": \"en\",\n" +
            "  \"symbol\": \""+exc+":"+entry+"\",\n" +
            "  \"interval\": \"4h\",\n" +
            "  \"height\": \"100%\",\n" +
            "  \"largeChartUrl\": \"\"\n" +
            "}\n" +
            "  </script>\n" +
            "</div>\n" +
            "<!-- TradingView Widget END -->";
    // Base64 encoding keeps characters such as '#' and '%' in the markup from being read as URL
    // syntax by loadData; Android's default charset is UTF-8, matching the declared charset.
    String encodedData  = Base64.encodeToString(str.getBytes(), Base64.DEFAULT);
    mChartWebView.loadData(encodedData, "text/html; charset=UTF-8", "base64");
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // The activity is captured before the presenter is built because the presenter's constructor
    // receives it.
    activity = getActivity();

    Bundle bundle = getArguments();
    if (bundle != null) {
      tradingMarket = bundle.getString("tradingMarket");
      market = bundle.getString("market");
    }
    // From here on onResume, onPause and the click handlers can use the presenter, since each
    // dereferences it without a null check.
    presenter = new AnalysisRDPresenter(this, context, activity, tradingMarket, market);

    presenter.initialize();
    userVisible = false;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = createView(inflater, container, savedInstanceState, R.layout.fragment_analysis_rd);
    // The unbinder is kept so onDestroy() can release the bound views.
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
  public void showLoading() {
    if (mLoadingView != null) {
      mLoadingView.setVisibility(View.VISIBLE);
      // The animated loading GIF is loaded into the image on each show; hideLoading only hides the
      // container.
      Glide.with(context).asGif().load(R.raw.loading).into(mLoadingImage);
    }
  }

  @Override
  public void hideLoading() {
    if (mLoadingView != null) {
      mLoadingView.setVisibility(View.GONE);
    }
  }

  // ------------------------------------------------------------------------
  //region ON CLICK
  @OnClick(R.id.infoView)
  public void onInfoViewButtonClicked() {
    // The tapped info view itself is handed to the presenter.
    presenter.showInfo(mInfoView);
  }
  @OnClick(R.id.tradingViewView)
  public void onTradingViewSymbolButtonClicked() {
    presenter.openTradingViewSymbol();
  }
  //endregion

  @Override
  public void onHiddenChanged(boolean isVisibleToUser) {
    super.onHiddenChanged(isVisibleToUser);
    userVisible = isVisibleToUser;
    // onHiddenChanged's argument is true when the fragment becomes hidden, so onVisible runs when
    // it is shown again, and userVisible holds true while hidden.
    if (!isVisibleToUser && presenter != null) {
      presenter.onVisible();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // Like onResume, this assumes the presenter was created in onActivityCreated.
    presenter.pause();
  }
}

/*
 * Shows one market's price chart in a WebView and lets the user pick the chart style and interval
 * and manage a list of indicators. onCreate reads the market and trading mode from the intent and
 * starts a ChartPresenter. From then on, lifecycle events, button taps, spinner picks and swipes
 * are forwarded to the presenter. The presenter calls back into the show/update methods here to
 * fill the spinners and indicator lists, toggle panels and rebuild the chart page. Views are
 * injected by ButterKnife and cleared in onDestroy, so the view callbacks check them for null
 * first.
 */
package com.zalvelio.forbittrex.modules.newcharts.presentation.ui.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.prefs.model.FavoriteItem;
import app.ui.callback.OrderScreenCallback;
import app.trading.client.modules.chart.presentation.presenter.detail.ChartPresenter;
import app.chart.adapter.ChartIndicatorAdapter;
import app.chart.adapter.IndicatorSelectionAdapter;
import app.chart.style.AppUtils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zalvelio.forbittrex.modules.common.presentation.ui.activity.BaseActivity;
import com.zalvelio.forbittrex.modules.utils.widget.CustomWebView;
import com.zalvelio.forbittrex.modules.utils.widget.PageLoadWebViewClient;
import com.profittrading.forbinanceus.R;

import java.util.ArrayList;
import java.util.Calendar;

public class NewChartsDetailRDActivity extends BaseActivity implements OrderScreenCallback {

    @BindView(R.id.addIndicatorButton)
    FloatingActionButton mAddIndicatorButton;

    @BindView(R.id.addIndicatorView)
    View mAddIndicatorView;

    @BindView(R.id.addIndicatorsRecyclerView)
    RecyclerView mAddIndicatorsRecyclerView;

    @BindView(R.id.chartWebView)
    CustomWebView mChartWebView;

    @BindView(R.id.indicatorsSelectorEmptyView)
    View mIndicatorsSelectorEmptyView;

    @BindView(R.id.indicatorsSelectorRecyclerView)
    RecyclerView mIndicatorsSelectorRecyclerView;

    @BindView(R.id.indicatorsView)
    View mIndicatorsView;

    @BindView(R.id.intervalSpinner)
    AppCompatSpinner mIntervalSpinner;

    @BindView(R.id.loadingImage)
    ImageView mLoadingImage;

    @BindView(R.id.loadingView)
    View mLoadingView;

    @BindView(R.id.styleSpinner)
    AppCompatSpinner mStyleSpinner;

    @BindView(R.id.tradingViewSymbolLabel)
    TextView mTradingViewSymbolLabel;

    /**
     * Created in onCreate; the click, pause and resume handlers call it without a null check, so
     * they rely on onCreate having run first.
     */
    private ChartPresenter presenter;
    private Unbinder unbinder;
    private Context context;

    /**
     * Created on the first showDetails call and kept, so later chart reloads reuse the same
     * client.
     */
    private PageLoadWebViewClient mWebViewClient;
    /**
     * Replaced on every updateFavorites call; the swipe callback reads this field, so it always
     * acts on the newest adapter.
     */
    private IndicatorSelectionAdapter mIndicatorsRecyclerViewAdapter;
    private ChartIndicatorAdapter mAddIndicatorsRecyclerViewAdapter;

    /**
     * Hides the loading overlay.
     */
    @Override
    public void onRefresh() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the empty-state view of the indicator selector.
     */
    @Override
    public void onReset() {
        if (mIndicatorsSelectorEmptyView != null) {
            mIndicatorsSelectorEmptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the indicators panel; onBack shows it again.
     */
    @Override
    public void onSave() {
        if (mIndicatorsView != null) {
            mIndicatorsView.setVisibility(View.GONE);
        }
    }

    /**
     * The presenter is stopped before the views are unbound. Unbinding nulls every bound view
     * field, which is why the view callbacks test their views for null.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @OnClick(R.id.addIndicatorButton)
    public void onAddIndicatorButtonClicked() {
        presenter.onAddIndicatorClick();
    }

    @OnClick(R.id.closeAddIndicatorViewButton)
    public void onCloseAddIndicatorViewButtonClicked() {
        presenter.onCloseAddIndicatorClick();
    }

    @OnClick(R.id.closeIndicatorsButton)
    public void onCloseIndicatorsButtonClicked() {
        presenter.onCloseIndicatorsClick();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_charts_detail_rd);
        // Must follow setContentView so the bound views exist in the layout; the returned Unbinder
        // is released in onDestroy.
        unbinder = ButterKnife.bind(this);

        // Keeps the display on while this activity's window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        context = this;

        String market, tradingMarket, selectedTradingMode;
        // With no extras all three values are empty strings. With extras present but a key
        // missing, getStringExtra returns null, so the presenter can receive null as well.
        if (getIntent().getExtras() != null) {
            tradingMarket = getIntent().getStringExtra("CHART_TRADING_MARKET_EXTRA");
            market = getIntent().getStringExtra("CHART_MARKET_EXTRA");
            selectedTradingMode = getIntent().getStringExtra("SELECTED_TRADING_MODE_EXTRA");
        } else {
            tradingMarket = "";
            market = "";
            selectedTradingMode = "";
        }
        // start() is called only after all views are bound, because the presenter may call back
        // into the show methods at once.
        presenter = new ChartPresenter(this, this, this, tradingMarket, market, selectedTradingMode);
        presenter.start();
    }

    @OnClick(R.id.indicatorsButton)
    public void onIndicatorsButtonClicked() {
        presenter.onIndicatorsClick();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @OnClick(R.id.tradingViewView)
    public void onTradingViewSymbolButtonClicked() {
        presenter.onTradingViewSymbolClick();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void showFavorites(final ArrayList<FavoriteItem> favorites) {
        mAddIndicatorsRecyclerViewAdapter = new ChartIndicatorAdapter(context, favorites);
        mAddIndicatorsRecyclerViewAdapter.setOnIndicatorClickListener(new ChartIndicatorAdapter.OnIndicatorClickListener() {
            @Override
            public void onIndicatorClick(FavoriteItem item) {
                presenter.onIndicatorAdded(item);
            }
        });
        // Tells the RecyclerView that content changes do not alter its own size, which lets it
        // skip re-measuring itself.
        mAddIndicatorsRecyclerView.setHasFixedSize(true);
        mAddIndicatorsRecyclerView.setAdapter(mAddIndicatorsRecyclerViewAdapter);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mAddIndicatorsRecyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void showLoading() {
        if (mAddIndicatorView != null) {
            mAddIndicatorView.setVisibility(View.VISIBLE);
            mAddIndicatorButton.hide();
        }
    }

    @Override
    public void updateFavorites(final ArrayList<FavoriteItem> favorites) {
        mIndicatorsRecyclerViewAdapter = new IndicatorSelectionAdapter(context, favorites);
        mIndicatorsRecyclerViewAdapter.setOnIndicatorSelectedListener(new IndicatorSelectionAdapter.OnIndicatorSelectedListener() {
            @Override
            public void onIndicatorSelected(FavoriteItem item) {
                presenter.onIndicatorSelected(item);
            }
        });
        mIndicatorsSelectorRecyclerView.setHasFixedSize(true);
        mIndicatorsSelectorRecyclerView.setAdapter(mIndicatorsRecyclerViewAdapter);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mIndicatorsSelectorRecyclerView.setLayoutManager(layoutManager);

        // Swiping an indicator to the left removes it
        ItemTouchHelper.SimpleCallback simpleCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView,
                                  @NonNull RecyclerView.ViewHolder viewHolder,
                                  @NonNull RecyclerView.ViewHolder target) {
                return true;
            }

            // Reads the item before removing it, because after removal the same position refers to
            // the next item. The adapter is updated first, then the presenter is told.
            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                int position = viewHolder.getAdapterPosition();
                FavoriteItem favoriteItem = mIndicatorsRecyclerViewAdapter.getIndicator(position);
                mIndicatorsRecyclerViewAdapter.removeIndicator(position);
                if (presenter != null) {
                    presenter.onIndicatorRemoved(favoriteItem);
                }
            }

            // Moves only the holder's container view with the finger, so anything laid out behind
            // it stays in place. The cast requires every holder in this list to be an
            // IndicatorSelectionViewHolder.
            @Override
            public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                View foregroundView = ((IndicatorSelectionAdapter.IndicatorSelectionViewHolder) viewHolder).container;
                ItemTouchHelper.Callback.getDefaultUIUtil().onDraw(c, recyclerView, foregroundView, dX, dY, actionState, isCurrentlyActive);
            }
        };

        // Binds the swipe handling to the selector list; a new helper is created and attached on
        // every updateFavorites call.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleCallback);
        itemTouchHelper.attachToRecyclerView(mIndicatorsSelectorRecyclerView);
    }

    @Override
    public void clearAll() {
        if (mIndicatorsSelectorEmptyView != null) {
            mIndicatorsSelectorEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideLoading() {
        if (mAddIndicatorView != null) {
            mAddIndicatorView.setVisibility(View.GONE);
            mAddIndicatorButton.show();
        }
    }

    @Override
    public void onBack() {
        if (mIndicatorsView != null) {
            mIndicatorsView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showAlerts(ArrayList<String> items, int index) {
        if (mStyleSpinner != null) {
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(context, R.layout.spinner_generic_main_item, items);
            dataAdapter.setDropDownViewResource(R.layout.spinner_generic_layout);
            mStyleSpinner.setAdapter(dataAdapter);
            mStyleSpinner.setSelection(index);
            mStyleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    presenter.onStyleSelected(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
            mStyleSpinner.setSelection(index);
            // Tints the drop-down background to the theme's primary background color. Any failure
            // is swallowed, leaving the default popup background.
            try {
                Drawable drawable = getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult);
                androidx.core.graphics.drawable.DrawableCompat.setTint(drawable, AppUtils.getAttrColor(context, R.attr.backgroundPrimaryColor));
                mStyleSpinner.setPopupBackgroundDrawable(drawable);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void showHistory(ArrayList<String> items, int index) {
        if (mIntervalSpinner != null) {
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(context, R.layout.spinner_generic_main_item, items);
            dataAdapter.setDropDownViewResource(R.layout.spinner_generic_layout);
            mIntervalSpinner.setAdapter(dataAdapter);
            mIntervalSpinner.setSelection(index);
            mIntervalSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    presenter.onIntervalSelected(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
            mIntervalSpinner.setSelection(index);
            try {
                Drawable drawable = getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult);
                androidx.core.graphics.drawable.DrawableCompat.setTint(drawable, AppUtils.getAttrColor(context, R.attr.backgroundPrimaryColor));
                mIntervalSpinner.setPopupBackgroundDrawable(drawable);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void showDetails(String tradingMarket, String market, String symbol, ArrayList<FavoriteItem> favorites, String interval, String style, boolean isDarkTheme) {
        if (mTradingViewSymbolLabel != null) {
            // The market comes first, then the trading market, e.g. market "BTC" and trading
            // market "USD" give "BTCUSD Chart".
            String tempSymbol = market + tradingMarket;
            tempSymbol = tempSymbol + " Chart";
            mTradingViewSymbolLabel.setText(tempSymbol);
        }

        if (mWebViewClient == null) {
            mWebViewClient = new PageLoadWebViewClient(context) {
                private boolean loaded = false;

                // Returning true keeps the WebView from navigating away when a link inside the
                // chart is followed.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request,
                                            WebResourceError error) {
                }

                @Override
                public void onLoadResource(WebView view, String url) {
                    super.onLoadResource(view, url);
                    if (!loaded) {
                        loaded = true;
                    }
                }
            };
            mChartWebView.setWebViewClient(mWebViewClient);
        }

        mChartWebView.setBackgroundColor(AppUtils.getAttrColor(context, R.attr.customBackground));
        // Uses the device's zone ID, e.g. "Europe/Madrid", so the candle times match local time.
        String tz = Calendar.getInstance().getTimeZone().getID();
        String tvTheme = isDarkTheme ? "Dark" : "Light";

        // Only enabled items are used, each key quoted and joined by commas. For enabled keys A
        // and C and a disabled B, the result is "A","C". A null or empty list gives an empty
        // studies array.
        String indicatorsString = "";
        if (favorites != null) {
            for (FavoriteItem item : favorites) {
                if (item.isEnabled()) {
                    if (!indicatorsString.isEmpty()) {
                        indicatorsString = indicatorsString + ",";
                    }
                    indicatorsString = indicatorsString + "\"" + item.getBaseKey() + "\"";
                }
            }
        }

        // Inline HTML that loads the TradingView widget script and configures it. The symbol gets
        // a fixed exchange prefix, and container_id must equal the id of the empty div so the
        // widget renders into it.
        String data = "<!-- TradingView Widget BEGIN -->\n" +
                "<div class=\"tradingview-widget-container\">\n" +
                "  <div id=\"tradingview_c3303\"></div>\n" +
                "  <script type=\"text/javascript\" src=\"https://s3.tradingview.com/tv.js\"></script>\n" +
                "  <script type=\"text/javascript\">\n" +
                "  new TradingView.widget(\n" +
                "  {\n" +
                "  \"autosize\": true,\n" +
                "  \"symbol\": \"BinanceUS:" + symbol + "\",\n" +
                "  \"interval\": \"" + interval + "\",\n" +
                "  \"timezone\": \"" + tz + "\",\n" +
                "  \"theme\": \"" + tvTheme + "\",\n" +
                "  \"style\": \"" + style + "\",\n" +
                "  \"locale\": \"en\",\n" +
                "  \"toolbar_bg\": \"#f1f3f6\",\n" +
                "  \"enable_publishing\": true,\n" +
                "  \"hide_top_toolbar\": true,\n" +
                "  \"hide_side_toolbar\": false,\n" +
                "  \"save_image\": true,\n" +
                "  \"studies\": [\n" +
                indicatorsString +
                "  ],\n" +
                "  \"container_id\": \"tradingview_c3303\"\n" +
                "}\n" +
                "  );\n" +
                "  </script>\n" +
                "</div>\n" +
                "<!-- TradingView Widget END -->";

        // Base64 encoding spares the HTML from escaping characters such as '#' and '%', which
        // plain loadData would treat as URL syntax. getBytes uses Android's default charset,
        // UTF-8, which matches the declared charset.
        final String encoded = Base64.encodeToString(data.getBytes(), Base64.DEFAULT);
        mChartWebView.loadData(encoded, "text/html; charset=UTF-8", "base64");
    }
}

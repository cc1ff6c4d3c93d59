package com.zalvelio.forbittrex.modules.trading.presentation.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import butterknife.BindView;
import butterknife.Unbinder;
import app.ui.base.ViewFragment;
import app.orders.sync.AppPreferences;
import app.exchange.model.TriggerInfo;
import app.exchange.model.Candle;
import app.client.core.lib.trading.presentation.view.OrderTicketView;
import app.orders.presenter.OrderTicketPresenter;
import app.chart.style.DialogHelper;
import app.chart.style.LocaleConstants;
import app.chart.style.LogTimer;
import app.chart.style.AppUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.LargeValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.profittrading.forbinanceus.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

// Order ticket fragment: shows and hides panels, updates prices, balances,
// coin details and chart views, and forwards order actions to the presenter.
public class BuyRDFragment extends ViewFragment implements OrderTicketView {

    @BindView(R.id.orderInfoContainerView)
    ViewGroup mOrderInfoContainerView;

    @BindView(R.id.createOrderSellLastView)
    View mLastView;
    @BindView(R.id.currentMarketBalance)
    TextView mCurrentMarketBalance;
    @BindView(R.id.trailingOffsetPriceValue)
    EditText mTrailingOffsetPriceValue;

    /**
     * Candle times show as day-month hour:minute, for example "05-03 14:30", using the device's
     * default locale and time zone.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM HH:mm");
    @BindView(R.id.chart)
    LineChart mOrderBookChart;

    @BindView(R.id.chart_indicators)
    CombinedChart mIndicatorsChart;

    @BindView(R.id.isolated)
    TextView mIsolatedTypeButton;
    @BindView(R.id.cross)
    View mCrossTypeButton;

    @BindView(R.id.altOptionsView)
    View mAltOptionsView;
    @BindView(R.id.updateMarginTypeView)
    ViewGroup mUpdateMarginTypeView;

    @BindView(R.id.enhancedChartDetailInfoContainer)
    ViewGroup mEnhancedChartDetailInfoContainer;
    @BindView(R.id.chartDetailInfoDateValue)
    TextView mChartDetailInfoDateValue;

    @BindView(R.id.chartDetailInfoOpenValue)
    TextView mChartDetailInfoOpenValue;

    @BindView(R.id.chartDetailInfoHighValue)
    TextView mChartDetailInfoHighValue;

    @BindView(R.id.chartDetailInfoLowValue)
    TextView mChartDetailInfoLowValue;

    @BindView(R.id.chartDetailInfoCloseValue)
    TextView mChartDetailInfoCloseValue;

    @BindView(R.id.chartDetailInfoVolumeValue)
    TextView mChartDetailInfoVolumeValue;

    @BindView(R.id.chartDetailInfoChangePerValue)
    TextView mChartDetailInfoChangePerValue;

    @BindView(R.id.subIndicators2ValuesContainer)
    HorizontalScrollView mSubIndicators2ValuesContainer;

    @BindView(R.id.subIndicators2ValuesView)
    ViewGroup mSubIndicators2ValuesView;

    @BindView(R.id.stopPriceView)
    View mStopPriceView;

    @BindView(R.id.currencyIcon)
    ImageView mCurrencyIcon;

    @BindView(R.id.chartIcon)
    ImageView mChartIcon;

    @BindView(R.id.createOrderCoinPairName)
    TextView mCurrency;

    @BindView(R.id.createOrderCoinEditText)
    EditText mCoinEditText;

    ViewGroup detailsContainer;

    @BindView(R.id.buyInfoLabel)
    TextView mBuyInfoLabel;

    @BindView(R.id.buyInfoSeeOrdersLabel)
    TextView mBuyInfoSeeOrdersLabel;

    @BindView(R.id.createOrderSellAskView)
    View mAskView;

    @BindView(R.id.askTextView)
    TextView mAskValue;

    @BindView(R.id.createOrderSellBidView)
    View mBidView;

    @BindView(R.id.bidTextView)
    TextView mBidValue;

    @BindView(R.id.askFiatTextView)
    TextView mAskFiatValue;

    @BindView(R.id.bidFiatTextView)
    TextView  mBidFiatValue;

    private OrderTicketPresenter presenter;
    private Unbinder unbinder;
    private MenuItem menuItem;
    private boolean isSmallDevice;

    @Override
    public void showBtcOnUsdtMarketWarning() {
        // The warning text gets "USDT" inserted as its format argument.
        String str = String.format(context.getString(R.string.show_trading_btc_on_usdt_market),"USDT");
        DialogHelper.showAcceptDialog(context, context.getString(R.string.attention), str, null);
    }

    @Override
    public void showStopPriceView() {
        if (mStopPriceView != null) {
            mStopPriceView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Removes all sub-indicator values and hides their scroll container. The check is on the
     * container alone.
     */
    public void clearSubIndicators() {
        if (mSubIndicators2ValuesContainer != null) {
            mSubIndicators2ValuesView.removeAllViews();
            mSubIndicators2ValuesContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void showAlert(String alert) {
        DialogHelper.showCancelableDialog(context, context.getString(R.string.attention),
                alert, false);
    }

    @Override
    public void setCurrency(String iconId, String name) {
        if (iconId != null) {
            // Icon names are matched in lower case. A name starting with a digit gets a leading
            // underscore, so "1abc" becomes "_1abc".
            String icon = iconId.toLowerCase();
            if (icon != null && !icon.isEmpty()) {
                char first = icon.charAt(0);
                if (Character.isDigit(first)) {
                    icon = "_" + icon;
                }
            }
            // In night mode, EUR and USD switch to their "_w" icon variants. All other coins and
            // day mode keep the plain name.
            if (icon.equalsIgnoreCase("EUR") || icon.equalsIgnoreCase("USD")) {
                boolean isNightMode = AppPreferences.getInstance(context).isNightModeEnabled();
                if (isNightMode && icon.equalsIgnoreCase("EUR")) {
                    icon = "eur_w";
                } else if (isNightMode && icon.equalsIgnoreCase("USD")) {
                    icon = "usd_w";
                }
            }
            String imgPath = AppUtils.getCoinPngPath(icon, context);
            if (imgPath != null && !imgPath.isEmpty()) {
                Glide.with(context).load(imgPath).into(mCurrencyIcon);
                mCurrencyIcon.setVisibility(View.VISIBLE);
            } else {
                mCurrencyIcon.setVisibility(View.GONE);
            }
            // The chart icon is shown only when an icon id was given, and it is never hidden here.
            mChartIcon.setVisibility(View.VISIBLE);
        } else {
            mCurrencyIcon.setVisibility(View.GONE);
        }
        // A null name clears the pair label.
        if (name != null) {
            mCurrency.setText(name);
        } else {
            mCurrency.setText("");
        }
    }

    @Override
    public void setMenuIcon(String url) {
        // Does nothing when the menu item does not exist yet. The callback checks again because
        // the load finishes later.
        if (menuItem != null) {
            Glide.with(context).asBitmap().load(url).apply(RequestOptions.circleCropTransform()).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    if (menuItem != null) {
                        BitmapDrawable dr = new BitmapDrawable(getResources(), resource);
                        menuItem.setIcon(dr);
                        menuItem.setVisible(true);
                    }
                }
            });
        }
    }

    @Override
    public void showMarketBalance(double balance, final String coinName) {
        try {
            // A zero balance with no coin name hides the label. A zero balance with a coin name
            // still shows "(0.00...)".
            if (balance == 0 && coinName == null) {
                mCurrentMarketBalance.setVisibility(View.GONE);
                return;
            }
            // Rounds to 8 decimals first, then the formatter truncates (DOWN) to the pattern. For
            // example, 0.123456789 becomes 0.12345679 and then 0.123456 under "0.00####", shown as
            // "(0.123456" followed by the coin name and ")".
            BigDecimal rounded = new BigDecimal(balance).setScale(8, RoundingMode.HALF_DOWN);
            DecimalFormat formatter = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
            formatter.setRoundingMode(RoundingMode.DOWN);
            if (coinName != null && coinName.equalsIgnoreCase("\u20ae")) {
                formatter.applyPattern("0.00");
            } else {
                formatter.applyPattern("0.00####");
            }
            String text = formatter.format(rounded);
            mCurrentMarketBalance.setText("(" + text + coinName + ")");
            mCurrentMarketBalance.setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }
    }

    @Override
    public void setAskValue(double value, int precision, boolean animated, final String fiatAsk) {
        final String text = AppUtils.formatPrecision(value, precision);
        // Skips identical text (ignoring case) so unchanged ticks don't restart the fade. The
        // animated path fades out for 150 ms, swaps the text, then fades in for 150 ms.
        if (mAskValue != null && !mAskValue.getText().toString().equalsIgnoreCase(text)) {
            if (animated) {
                mAskValue.animate().alpha(0).setDuration(150).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // Re-checked because the end action runs after the fade, and the bound
                        // field may have been cleared by then.
                        if (mAskValue != null) {
                            mAskValue.setText(text);
                            mAskValue.animate().setDuration(150).alpha(1).start();
                        }
                    }
                }).start();
            } else {
                mAskValue.setText(text);
            }
        }
        if (mAskFiatValue != null) {
            // A null or empty fiat price clears the fiat label instead of leaving an old value.
            if (fiatAsk != null && !fiatAsk.isEmpty()) {
                if (!mAskFiatValue.getText().toString().equalsIgnoreCase(fiatAsk)) {
                    if (animated) {
                        mAskFiatValue.animate().alpha(0).setDuration(150).withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                if (mAskFiatValue != null) {
                                    mAskFiatValue.setText(fiatAsk);
                                    mAskFiatValue.animate().setDuration(150).alpha(1).start();
                                }
                            }
                        }).start();
                    } else {
                        mAskFiatValue.setText(fiatAsk);
                    }
                }
            } else {
                mAskFiatValue.setText("");
            }
        }
    }
    /**
     * The presenter is told about the new symbol before the text field shows it.
     */
    public void setCoinPair(String coinName, String symbol) {
        presenter.selectSymbol(coinName, symbol);
        mCoinEditText.setText(symbol);
    }

    @Override
    public void hideAltOptionsView() {
        if (mAltOptionsView != null) {
            mAltOptionsView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns false while the view is unbound or no presenter is set; otherwise it returns the
     * presenter's answer.
     */
    public boolean canAddOrder(TriggerInfo orderInfo) {
        if (mOrderInfoContainerView != null && presenter != null) {
            return presenter.onOrderUpdated(orderInfo);
        }
        return false;
    }

    @Override
    public void showChartDetails(int idx, Candle candle, Candle prevCandle) {
        if (mEnhancedChartDetailInfoContainer != null && candle != null) {
            mEnhancedChartDetailInfoContainer.setVisibility(View.VISIBLE);
            // setup current value date
            String dateStr = "";
            // Any formatting failure leaves dateStr empty, which hides the date row instead of
            // showing stale text.
            try {
                Date date = candle.getTime();
                dateStr = dateFormat.format(date);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (dateStr != null && !dateStr.isEmpty()) {
                mChartDetailInfoDateValue.setVisibility(View.VISIBLE);
                mChartDetailInfoDateValue.setText(dateStr);
            } else {
                mChartDetailInfoDateValue.setVisibility(View.GONE);
            }
            mChartDetailInfoOpenValue.setText(AppUtils.formatDefault(candle.getOpen()));
            mChartDetailInfoHighValue.setText(AppUtils.formatDefault(candle.getHigh()));
            mChartDetailInfoLowValue.setText(AppUtils.formatDefault(candle.getLow()));
            mChartDetailInfoCloseValue.setText(AppUtils.formatDefault(candle.getClose()));
            String changePer = "-";
            // With no previous candle the change stays "-". The falling branch appends its
            // magnitude to that "-". For example, a close of 90 after 100 gives "-10.00%", and 110
            // after 100 gives "+10.00%".
            if (prevCandle != null) {
                double curCC = candle.getClose();
                double pivotCC = prevCandle.getClose();
                if (curCC >= pivotCC) {
                    mChartDetailInfoChangePerValue.setTextColor(AppUtils.resolveThemeColor(context, R.attr.positiveGreen));
                    changePer = "+" + AppUtils.formatNumberPrecision((curCC / pivotCC - 1) * 100, true, false, 2) + "%";
                } else {
                    mChartDetailInfoChangePerValue.setTextColor(AppUtils.resolveThemeColor(context, R.attr.negativeRed));
                    changePer += AppUtils.formatNumberPrecision((1 - curCC / (double) pivotCC) * 100, true, false, 2) + "%";
                }
            }
            mChartDetailInfoChangePerValue.setText(changePer);
            mChartDetailInfoVolumeValue.setText(AppUtils.formatDefault(candle.getVolume()));
            // Puts the detail box on the side away from the selected candle. If the visible x
            // range is 10 to 50, the midpoint is 30, so idx 20 aligns the box to the right and idx
            // 40 to the left.
            boolean showOnRight = idx < (mIndicatorsChart.getHighestVisibleX() + mIndicatorsChart.getLowestVisibleX()) / 2.f;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mEnhancedChartDetailInfoContainer.getLayoutParams();
            if (showOnRight) {
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            } else {
                params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }
        }
    }

    @Override
    public void hideOrderPanel() {
        if (detailsContainer != null) {
            // Slides the panel down by its own height while fading it out. It is set to GONE, and
            // the order info views are removed, only once the animation ends.
            detailsContainer.animate().translationY(detailsContainer.getHeight())
                    .alpha(0.f)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            if (detailsContainer != null) {
                                detailsContainer.setVisibility(View.GONE);
                            }
                            if (mOrderInfoContainerView != null ) {
                                mOrderInfoContainerView.removeAllViews();
                            }
                        }
                    });
        }
    }


    @Override
    public void setBidValue(double value, int precision, boolean animated, final String fiatBid) {
        final String text = AppUtils.formatPrecision(value, precision);
        // Same rule as the ask side: equal text is not re-set, and an animated change is a 150 ms
        // fade out followed by a 150 ms fade in.
        if (mBidValue != null && !mBidValue.getText().toString().equalsIgnoreCase(text)) {
            if (animated) {
                mBidValue.animate().alpha(0).setDuration(150).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        if (mBidValue != null) {
                            mBidValue.setText(text);
                            mBidValue.animate().setDuration(150).alpha(1).start();
                        }
                    }
                }).start();
            } else {
                mBidValue.setText(text);
            }
        }
        // A null or empty fiat bid blanks the label.
        if (mBidFiatValue != null) {
            if (fiatBid != null && !fiatBid.isEmpty()) {
                if (!mBidFiatValue.getText().toString().equalsIgnoreCase(fiatBid)) {
                    if (animated) {
                        mBidFiatValue.animate().alpha(0).setDuration(150).withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                if (mBidFiatValue != null) {
                                    mBidFiatValue.setText(fiatBid);
                                    mBidFiatValue.animate().setDuration(150).alpha(1).start();
                                }
                            }
                        }).start();
                    } else {
                        mBidFiatValue.setText(fiatBid);
                    }
                }
            } else {
                mBidFiatValue.setText("");
            }
        }
    }

    @Override
    public void hideMarginTypeView() {
        if (mUpdateMarginTypeView != null) {
            mUpdateMarginTypeView.setVisibility(View.GONE);
        }
    }

    /**
     * After this, taps on the last, bid and ask rows are ignored.
     */
    @Override
    public void disableRowClicks() {
        mLastView.setClickable(false);
        mBidView.setClickable(false);
        mAskView.setClickable(false);
    }

    /**
     * Returns false while the view is unbound or no presenter is set.
     */
    public boolean canUpdateOrder(TriggerInfo orderInfo) {
        if (mOrderInfoContainerView != null && presenter != null) {
            return presenter.onOrderCreated(orderInfo);
        }
        return false;
    }

    @Override
    public void showSelectCoinError() {
        DialogHelper.showCancelableDialog(context, context.getString(R.string.attention),
                context.getString(R.string.select_coin_before_error), false);
    }

    @Override
    public void setMarginType(String type) {
        if (mUpdateMarginTypeView != null) {
            // A null or unrecognised type leaves both buttons' selection as it was, but the view
            // is still shown.
            if (type != null) {
                if (type.equalsIgnoreCase("ISOLATED")) {
                    mIsolatedTypeButton.setSelected(true);
                    mCrossTypeButton.setSelected(false);
                } else if (type.equalsIgnoreCase("CROSS")) {
                    mIsolatedTypeButton.setSelected(false);
                    mCrossTypeButton.setSelected(true);
                }
            }
            mUpdateMarginTypeView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns false while the view is unbound or no presenter is set.
     */
    public boolean canDeleteOrder(TriggerInfo orderInfo) {
        if (mOrderInfoContainerView != null && presenter != null) {
            return presenter.onOrderFilled(orderInfo);
        }
        return false;
    }

    @Override
    public void setupOrderBookChart() {
        if (mOrderBookChart != null) {
            mOrderBookChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                @Override
                public void onValueSelected(Entry e, Highlight h) {
                }

                @Override
                public void onNothingSelected() {

                }
            });
            mOrderBookChart.setNoDataText(context.getString(R.string.loading_ellipsis));
            mOrderBookChart.getDescription().setEnabled(false);
            mOrderBookChart.setTouchEnabled(true);
            mOrderBookChart.setDragDecelerationFrictionCoef(0.9f);
            mOrderBookChart.setAutoScaleMinMaxEnabled(true);

            mOrderBookChart.setDrawGridBackground(false);
            mOrderBookChart.setHighlightPerDragEnabled(true);
            mOrderBookChart.setDragEnabled(false);
            mOrderBookChart.setScaleEnabled(false);
            mOrderBookChart.setPinchZoom(false);
            mOrderBookChart.setDoubleTapToZoomEnabled(false);
            // The 50 px bottom offset leaves room for the x-axis labels drawn at the bottom, since
            // the other sides have no padding.
            mOrderBookChart.setViewPortOffsets(0, 0, 0, 50);


            XAxis xAxis = mOrderBookChart.getXAxis();
            xAxis.setTypeface(ResourcesCompat.getFont(context, R.font.din));
            xAxis.setTextSize(9f);
            xAxis.setTextColor(AppUtils.resolveThemeColor(context, R.attr.textPrimaryColor));
            xAxis.setDrawGridLines(false);
            xAxis.setDrawAxisLine(false);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

            YAxis leftAxis = mOrderBookChart.getAxisLeft();
            leftAxis.setTypeface(ResourcesCompat.getFont(context, R.font.din));
            leftAxis.setTextColor(AppUtils.resolveThemeColor(context, R.attr.textPrimaryColor));
            leftAxis.setAxisLineColor(com.andrognito.patternlockview.utils.ResourceUtils.getColor(context, R.color.full_transparent));
            leftAxis.setDrawGridLines(true);
            leftAxis.setGranularityEnabled(true);
            leftAxis.setGridColor(com.andrognito.patternlockview.utils.ResourceUtils.getColor(context, R.color.grid_line_color));
            leftAxis.setGridLineWidth(0.5f);
            leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
            // Large values are abbreviated (for example 1500 as 1.5k), and the axis never starts
            // below zero.
            leftAxis.setValueFormatter(new LargeValueFormatter());
            leftAxis.setAxisMinimum(0f);

            mOrderBookChart.getAxisRight().setEnabled(false);
        }

    }

    @Override
    public void setTrailingOffsetPrice(double trailingOffsetPrice) {
        try {
            // Same round-then-truncate scheme as the balance, but with no forced decimals. 1.5
            // shows "1.5", 2 shows "2", and at most 8 fraction digits appear. The separator
            // follows LocaleConstants.defaultLocale.
            BigDecimal rounded = new BigDecimal(trailingOffsetPrice).setScale(8, RoundingMode.HALF_DOWN);
            DecimalFormat formatter = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
            formatter.setRoundingMode(RoundingMode.DOWN);

            formatter.applyPattern("0.########");

            String text = formatter.format(rounded);
            mTrailingOffsetPriceValue.setText(text);
        } catch (Exception e) {}
    }

    @Override
    public void setBuyInfo(String info, boolean animate, boolean showSeeOrders) {
        if (mBuyInfoLabel != null) {
            if (animate) {
                mBuyInfoLabel.animate().alpha(0).setDuration(200).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        if (mBuyInfoLabel != null) {
                            mBuyInfoLabel.setText(info);
                            mBuyInfoLabel.animate().setDuration(200).alpha(1).start();
                        }
                    }
                }).start();
            } else {
                mBuyInfoLabel.setText(info);
            }

            // The see-orders label starts fading in after a 200 ms delay, which is when the info
            // label's fade-out finishes.
            if (showSeeOrders) {
                mBuyInfoSeeOrdersLabel.setVisibility(View.VISIBLE);
                if (animate) {
                    mBuyInfoSeeOrdersLabel.setAlpha(0);
                    if (mBuyInfoSeeOrdersLabel != null) {
                        mBuyInfoSeeOrdersLabel.animate().setDuration(200).setStartDelay(200).alpha(1).start();
                    }
                }
            } else {
                // INVISIBLE rather than GONE keeps the label's space so the layout does not shift.
                mBuyInfoSeeOrdersLabel.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // A missing "smallDevice" argument reads as false, and with no arguments at all the
            // field keeps its default of false.
            isSmallDevice = args.getBoolean("smallDevice");
        }
        LogTimer.logElapsed("PERFORM-TIME", "MainActivity onCreate");

        setHasOptionsMenu(true);
    }
    /**
     * Reuses the presenter's resume path to reload data; it does nothing before a presenter is
     * set.
     */
    public void requestRefresh2() {
        if (presenter != null) {
            presenter.onResume();
        }
    }
}

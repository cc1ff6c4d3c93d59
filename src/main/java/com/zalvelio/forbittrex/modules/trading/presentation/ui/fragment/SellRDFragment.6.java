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

import app.ui.base.ViewFragment;
import app.chart.adapter.OrderBookAdapter;
import app.orders.sync.AppPreferences;
import app.exchange.model.Candle;
import app.exchange.model.TriggerInfo;
import app.chart.trade.listener.ExtendedChartCallbacks;
import app.orders.presenter.OrderFormPresenter;
import app.chart.style.AppUtils;
import app.chart.style.DialogHelper;
import app.chart.style.LocaleConstants;
import butterknife.BindView;
import butterknife.Unbinder;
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

public class SellRDFragment extends ViewFragment implements ExtendedChartCallbacks {

    /**
     * This gives day-month and 24-hour time with no year, in the default locale. SimpleDateFormat
     * is not thread-safe, so this instance must stay on one thread.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM HH:mm");
    private Unbinder unbinder;
    private boolean smallDevice;
    private OrderFormPresenter presenter;
    private MenuItem customIconItem;

    private OrderBookAdapter chartPresenter;

    @BindView(R.id.updateMarginTypeView)
    ViewGroup mUpdateMarginTypeView;

    @BindView(R.id.bidView)
    View mBidView;

    @BindView(R.id.askView)
    View mAskView;

    @BindView(R.id.lastView)
    View mLastView;

    @BindView(R.id.bidValue)
    TextView mBidValue;

    @BindView(R.id.askValue)
    TextView mAskValue;

    @BindView(R.id.askFiatValue)
    TextView mAskFiatValue;

    @BindView(R.id.bidFiatValue)
    TextView mBidFiatValue;

    @BindView(R.id.currency_icon)
    ImageView mCurrencyIcon;

    @BindView(R.id.currency)
    TextView mCurrency;

    @BindView(R.id.chartIcon)
    ImageView mChartIcon;

    @BindView(R.id.currentMarketBalance)
    TextView mCurrentMarketBalance;

    @BindView(R.id.orderInfoContainerView)
    ViewGroup mOrderInfoContainerView;

    @BindView(R.id.stopPriceView)
    View mStopPriceView;

    @BindView(R.id.trailingOffsetPriceValue)
    EditText mTrailingOffsetPriceValue;

    @BindView(R.id.altOptionsView)
    View mAltOptionsView;

    @BindView(R.id.crossTypeButton)
    View mCrossTypeButton;

    @BindView(R.id.isolatedTypeButton)
    TextView mIsolatedTypeButton;

    @BindView(R.id.indicatorsChart)
    CombinedChart mIndicatorsChart;

    @BindView(R.id.orderBookChart)
    LineChart mOrderBookChart;

    @BindView(R.id.mainIndicatorsValuesContainer)
    HorizontalScrollView mMainIndicatorsValuesContainer;

    @BindView(R.id.fragmentOrdersSellInfoLabel)
    TextView mSellInfoLabel;

    @BindView(R.id.fragmentOrdersSellInfoSeeOrdersLabel)
    TextView mSellInfoSeeOrdersLabel;

    @BindView(R.id.enhanced_chart_detail_info_container)
    ViewGroup mEnhancedChartDetailInfoContainer;

    @BindView(R.id.chart_detail_info_date_value)
    TextView mChartDetailInfoDateValue;

    @BindView(R.id.chart_detail_info_open_value)
    TextView mChartDetailInfoOpenValue;

    @BindView(R.id.chart_detail_info_high_value)
    TextView mChartDetailInfoHighValue;

    @BindView(R.id.chart_detail_info_low_value)
    TextView mChartDetailInfoLowValue;

    @BindView(R.id.chart_detail_info_close_value)
    TextView mChartDetailInfoCloseValue;

    @BindView(R.id.chart_detail_info_change_per_value)
    TextView mChartDetailInfoChangePerValue;

    @BindView(R.id.chart_detail_info_volume_value)
    TextView mChartDetailInfoVolumeValue;

    ViewGroup bottomContainer;

    @Override
    public void showUsdtMarketWarning() {
        String usdtMarket = "USDT";
        // The market name is passed into the format string as its single argument.
        String message = String.format(context.getString(R.string.show_trading_btc_on_usdt_market), usdtMarket);
        DialogHelper.showAcceptDialog(context, context.getString(R.string.attention), message, null);
    }

    @Override
    public void showStopPriceView() {
        if (mStopPriceView != null) {
            mStopPriceView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The result is false while the order container is unbound or there is no presenter. Otherwise
     * it is the presenter's answer. The same holds for canReplaceOrder and canDeleteOrder.
     */
    public boolean canCancelOrder(TriggerInfo orderEvent) {
        if (mOrderInfoContainerView != null && presenter != null) {
            return presenter.onOpenOrderEvent(orderEvent);
        }
        return false;
    }

    @Override
    public void showAlert2(String message) {
        DialogHelper.showCancelableDialog(context, context.getString(R.string.attention), message, false);
    }

    @Override
    public void setCurrency(String iconCurrencyTx, String currencyTx) {
        if (iconCurrencyTx != null) {
            String iconName = iconCurrencyTx.toLowerCase();
            if (iconName != null && !iconName.isEmpty() && Character.isDigit(iconName.charAt(0))) { // resource names may not start with a digit
                iconName = "_" + iconName;
            }
            // The comparisons are case-insensitive, although the name is already lower case. Night
            // mode swaps EUR and USD to their white icon names. A name that received the "_"
            // prefix can never match here.
            if (iconName.equalsIgnoreCase("EUR") && AppPreferences.getInstance(context).isNightModeEnabled()) {
                iconName = "eur_w";
            } else if (iconName.equalsIgnoreCase("USD") && AppPreferences.getInstance(context).isNightModeEnabled()) {
                iconName = "usd_w";
            }
            final String uri = AppUtils.getCoinPngPath(iconName, context);

            // A null or empty path hides the icon instead of loading nothing.
            if (uri != null && !uri.isEmpty()) {
                Glide.with(context).load(uri).into(mCurrencyIcon);
                mCurrencyIcon.setVisibility(View.VISIBLE);
            } else {
                mCurrencyIcon.setVisibility(View.GONE);
            }
            // The chart icon is shown whenever an icon currency is given, even when no image path
            // was found, and it is never hidden in this method.
            mChartIcon.setVisibility(View.VISIBLE);
        } else {
            mCurrencyIcon.setVisibility(View.GONE);
        }

        // A null currency clears the label so no earlier text remains.
        if (currencyTx != null) {
            mCurrency.setText(currencyTx);
        } else {
            mCurrency.setText("");
        }
    }

    @Override
    public void setMenuIcon(String url) {
        // Nothing is loaded until the menu item exists. The item is made visible only once the
        // bitmap arrives.
        if (customIconItem != null) {

            Glide.with(context).asBitmap()
                    .load(url)
                    .apply(RequestOptions.circleCropTransform())
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            // The field is read again inside the callback rather than captured, so
                            // a cleared item is skipped.
                            if (customIconItem != null) {
                                BitmapDrawable customIcon = new BitmapDrawable(getResources(), resource);
                                customIconItem.setIcon(customIcon);
                                customIconItem.setVisible(true);
                            }

                        }
                    });
        }
    }

    @Override
    public void setMarketBalance(double marketBalance, String marketSymbol) {
        // Any exception while formatting leaves the label as it was.
        try {
            // The label is hidden only when both the balance is zero and the symbol is null. A
            // zero balance with a symbol still shows, as "(0.00₮)" or "(0.00BTC)".
            if (marketBalance == 0 && marketSymbol == null) {
                mCurrentMarketBalance.setVisibility(View.GONE);
            } else {
                // new BigDecimal(double) takes the exact binary value, and setScale(8, HALF_DOWN)
                // rounds it to 8 places. The format then truncates to the pattern's digits. For
                // example, 1.23456789 becomes "1.234567" with "0.00####" and "1.23" with "0.00",
                // and 0.5 becomes "0.50".
                BigDecimal defaultBigDecimal = new BigDecimal(marketBalance);
                BigDecimal formatedBigDecimal = defaultBigDecimal.setScale(8, RoundingMode.HALF_DOWN);
                DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
                decimalFormat.setRoundingMode(RoundingMode.DOWN);

                // The ₮ symbol gets exactly two decimals. Every other symbol gets two to six.
                if (marketSymbol != null && marketSymbol.equalsIgnoreCase("₮")) {
                    decimalFormat.applyPattern("0.00");
                } else {
                    decimalFormat.applyPattern("0.00####");
                }
                StringBuilder result = new StringBuilder();
                result.append("(")
                        .append(decimalFormat.format(formatedBigDecimal))
                        .append(marketSymbol)
                        .append(")");

                mCurrentMarketBalance.setText(result.toString());
                mCurrentMarketBalance.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {

        }
    }

    @Override
    public void setAskPrice(double askPrice, int priceScale, boolean isInit, String fiatValue) {
        final String text = AppUtils.formatPrice(askPrice, priceScale);

        // An unchanged value is skipped, so repeated identical ticks never restart the fade. With
        // isInit the text fades out for 150 ms, is swapped, then fades in for 150 ms. Otherwise it
        // is set at once.
        if (mAskValue != null && !(mAskValue.getText().toString().equalsIgnoreCase(text))) {
            if (isInit) {
                mAskValue.animate()
                        .alpha(0)
                        .setDuration(150)
                        .withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                // The field is read again when the fade ends, because the views
                                // may have been unbound while the animation ran.
                                if (mAskValue != null) {
                                    mAskValue.setText(text);
                                    mAskValue.animate()
                                            .setDuration(150)
                                            .alpha(1)
                                            .start();
                                }
                            }
                        })
                        .start();
            } else {
                mAskValue.setText(text);
            }

        }

        if (mAskFiatValue != null) {
            // A null or empty fiat value clears the text immediately, with no animation, even when
            // isInit is set.
            if (fiatValue != null && !fiatValue.isEmpty()) {
                if (!(mAskFiatValue.getText().toString().equalsIgnoreCase(fiatValue))) {
                    if (isInit) {
                        mAskFiatValue.animate()
                                .alpha(0)
                                .setDuration(150)
                                .withEndAction(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mAskFiatValue != null) {
                                            mAskFiatValue.setText(fiatValue);
                                            mAskFiatValue.animate()
                                                    .setDuration(150)
                                                    .alpha(1)
                                                    .start();
                                        }
                                    }
                                })
                                .start();
                    } else {
                        mAskFiatValue.setText(fiatValue);
                    }
                }
            } else {
                mAskFiatValue.setText("");
            }
        }
    }

    public boolean canReplaceOrder(TriggerInfo orderEvent) {
        if (mOrderInfoContainerView != null && presenter != null) {
            return presenter.onOrderFilledEvent(orderEvent);
        }
        return false;
    }

    @Override
    public void hideAltOptions() {
        if(mAltOptionsView != null) {
            mAltOptionsView.setVisibility(View.GONE);
        }
    }

    public boolean canDeleteOrder(TriggerInfo orderEvent) {
        if (mOrderInfoContainerView != null && presenter != null) {
            return presenter.onClosedOrderEvent(orderEvent);
        }
        return false;
    }

    @Override
    public void showCandleDetails(int index, Candle candle, Candle prevCandle) {
        if (mEnhancedChartDetailInfoContainer != null) {
            if (candle != null) {
                mEnhancedChartDetailInfoContainer.setVisibility(View.VISIBLE);

                String dateStr = "";
                try {
                    // A null or unformattable time is caught, and the empty string then hides the
                    // date row instead of showing stale text.
                    Date date = candle.getTime();
                    dateStr = dateFormat.format(date);
                } catch (Exception ex) {
                    ex.printStackTrace();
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

                // The dash stays when there is no previous candle to compare with.
                String changePercentString = "-";
                if (prevCandle != null) {
                    double priceChange = 0;
                    double currentPrice = candle.getClose();
                    double lastPrice = prevCandle.getClose();
                    // The change is computed as a magnitude, so it is never negative. A rise from
                    // 100 to 110 gives 0.10 × 100 = 10, shown as "+10…%" in green. A fall from 100
                    // to 90 gives 1 − 0.9 = 0.1, also 10, shown in red with no sign added here.
                    if (currentPrice >= lastPrice) {
                        priceChange = (currentPrice / lastPrice) - 1;

                        priceChange *= 100;

                        mChartDetailInfoChangePerValue.setTextColor(AppUtils.resolveThemeColor(context, R.attr.positiveGreen));
                        changePercentString = "+";
                    } else {
                        priceChange = 1 - (currentPrice / lastPrice);

                        priceChange *= 100;

                        mChartDetailInfoChangePerValue.setTextColor(AppUtils.resolveThemeColor(context, R.attr.negativeRed));
                    }

                    changePercentString += AppUtils.formatNumberPrecision(priceChange, true, false, 2) + "%";
                }
                mChartDetailInfoChangePerValue.setText(changePercentString);

                mChartDetailInfoVolumeValue.setText(AppUtils.formatDefault(candle.getVolume()));

                // The box is aligned to the parent's right edge when the touched candle lies left
                // of the middle of the visible x range, and it falls back to its default side
                // otherwise. For example, with visible x from 20 to 60 the middle is 40, so index
                // 30 aligns it right and index 50 removes the rule.
                boolean isRight = index < (mIndicatorsChart.getHighestVisibleX() + mIndicatorsChart.getLowestVisibleX()) / 2f;

                // The cast requires the container's parent to be a RelativeLayout, and the rule is
                // changed on the existing params object.
                RelativeLayout.LayoutParams layoutParamsType = (RelativeLayout.LayoutParams) mEnhancedChartDetailInfoContainer.getLayoutParams();
                if (isRight) {
                    layoutParamsType.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                } else {
                    layoutParamsType.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                }
            }
        }
    }

    @Override
    public void hideOrderContainer() {
        if (bottomContainer != null) {
            // The container slides down by its own height while fading. It becomes GONE and its
            // order views are removed only when the animation ends, so the content stays visible
            // during the slide. Translation and alpha are not reset here, so any code that shows
            // it again must restore them.
            bottomContainer.animate()
                    .translationY(bottomContainer.getHeight())
                    .alpha(0.0f)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            if (bottomContainer != null) {
                                bottomContainer.setVisibility(View.GONE);
                            }
                            if (mOrderInfoContainerView != null) {
                                mOrderInfoContainerView.removeAllViews();
                            }
                        }
                    });
        }
    }

    @Override
    public void setBidPrice(double bidPrice, int priceScale, boolean isInit, String fiatValue) {
        final String text = AppUtils.formatPrice(bidPrice, priceScale);

        // The same rules as the ask side apply: identical text is skipped, isInit gives a 150 ms
        // fade out and in, and the field is re-checked when the fade ends.
        if (mBidValue != null && !(mBidValue.getText().toString().equalsIgnoreCase(text))) {
            if (isInit) {
                mBidValue.animate()
                        .alpha(0)
                        .setDuration(150)
                        .withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                if(mBidValue != null) {
                                    mBidValue.setText(text);
                                    mBidValue.animate()
                                            .setDuration(150)
                                            .alpha(1)
                                            .start();
                                }
                            }
                        })
                        .start();
            } else {
                mBidValue.setText(text);
            }

        }

        if (mBidFiatValue != null) {
            if (fiatValue != null && !fiatValue.isEmpty()) {
                if (!(mBidFiatValue.getText().toString().equalsIgnoreCase(fiatValue))) {
                    if (isInit) {
                        mBidFiatValue.animate()
                                .alpha(0)
                                .setDuration(150)
                                .withEndAction(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mBidFiatValue != null) {
                                            mBidFiatValue.setText(fiatValue);
                                            mBidFiatValue.animate()
                                                    .setDuration(150)
                                                    .alpha(1)
                                                    .start();
                                        }
                                    }
                                })
                                .start();
                    } else {
                        mBidFiatValue.setText(fiatValue);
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

    @Override
    public void disablePriceClicks() {
        // There are no null checks here, so the views must already be bound.
        mLastView.setClickable(false);
        mBidView.setClickable(false);
        mAskView.setClickable(false);
    }

    public void requestOrderRefresh() {
        if (presenter != null) {
            presenter.resumeScreen();
        }
    }

    @Override
    public void showSelectCoinError() {
        DialogHelper.showCancelableDialog(context, context.getString(R.string.attention), context.getString(R.string.select_coin_before_error), false);
    }

    @Override
    public void setMarginType(String marginType) {
        if (mUpdateMarginTypeView != null) {
            // Values other than ISOLATED or CROSS, including null, leave both selections as they
            // were, but the view is still shown.
            if (marginType != null) {
                if (marginType.equalsIgnoreCase("ISOLATED")) {
                    mIsolatedTypeButton.setSelected(true);
                    mCrossTypeButton.setSelected(false);
                } else if (marginType.equalsIgnoreCase("CROSS")) {
                    mIsolatedTypeButton.setSelected(false);
                    mCrossTypeButton.setSelected(true);
                }
            }
            mUpdateMarginTypeView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setSellInfo(String info, boolean showRefreshImage, boolean showSeeOrders) {
        if (mSellInfoLabel != null) {
            // With showRefreshImage the label fades out over 200 ms, swaps text, and fades back in
            // over 200 ms. The see-orders label starts at alpha 0 and fades in after a 200 ms
            // delay, so it appears while the new text fades in.
            if (showRefreshImage) {
                mSellInfoLabel.animate()
                        .alpha(0)
                        .setDuration(200)
                        .withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                if (mSellInfoLabel != null) {
                                    mSellInfoLabel.setText(info);
                                    mSellInfoLabel.animate()
                                            .setDuration(200)
                                            .alpha(1)
                                            .start();
                                }
                            }
                        })
                        .start();
            } else {
                mSellInfoLabel.setText(info);
            }
            if (showSeeOrders) {
                mSellInfoSeeOrdersLabel.setVisibility(View.VISIBLE);
                if (showRefreshImage) {
                    mSellInfoSeeOrdersLabel.setAlpha(0.0f);
                    if (mSellInfoSeeOrdersLabel != null) {
                        mSellInfoSeeOrdersLabel.animate()
                                .setDuration(200)
                                .setStartDelay(200)
                                .alpha(1)
                                .start();
                    }
                }
            } else {
                // INVISIBLE rather than GONE keeps the label's space, so the layout does not shift
                // when it toggles.
                mSellInfoSeeOrdersLabel.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void clearChart() {
        if (mIndicatorsChart != null) {
            mIndicatorsChart.invalidate();
            // Values are cleared only when data exists. The chart is then emptied and its data set
            // to null, and the indicator values row is hidden with it.
            if (mIndicatorsChart.getData() != null) {
                mIndicatorsChart.clearValues();
            }
            mIndicatorsChart.clear();
            mIndicatorsChart.setData(null);
            mMainIndicatorsValuesContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void setupOrderBookChart() {
        if (mOrderBookChart != null) {
            // Selections on the order book chart have no effect.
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

            // enable touch gestures
            mOrderBookChart.setTouchEnabled(true);

            mOrderBookChart.setDragDecelerationFrictionCoef(0.9f);
            mOrderBookChart.setAutoScaleMinMaxEnabled(true);
            mOrderBookChart.setDrawGridBackground(false);
            mOrderBookChart.setHighlightPerDragEnabled(true);

            // Touch stays enabled for highlighting, but drag, scaling, pinch and double-tap zoom
            // are all off, so the view never moves.
            mOrderBookChart.setDragEnabled(false);
            mOrderBookChart.setScaleEnabled(false);
            mOrderBookChart.setPinchZoom(false);
            mOrderBookChart.setDoubleTapToZoomEnabled(false);

            // Fixed offsets stop the chart from computing its own. Only the bottom gets room, for
            // the x-axis labels drawn there.
            mOrderBookChart.setViewPortOffsets(0f, 0f, 0f, 50f);

            XAxis xAxis = mOrderBookChart.getXAxis();
            xAxis.setTypeface(ResourcesCompat.getFont(context, R.font.din));
            xAxis.setTextSize(9f);
            xAxis.setTextColor(AppUtils.resolveThemeColor(context, R.attr.textPrimaryColor));
            xAxis.setDrawGridLines(false);
            xAxis.setDrawAxisLine(false);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

            YAxis yAxis = mOrderBookChart.getAxisLeft();
            yAxis.setTypeface(ResourcesCompat.getFont(context, R.font.din));
            yAxis.setTextColor(AppUtils.resolveThemeColor(context, R.attr.textPrimaryColor));
            yAxis.setAxisLineColor(com.andrognito.patternlockview.utils.ResourceUtils.getColor(context, R.color.full_transparent));
            yAxis.setDrawGridLines(true);
            yAxis.setGranularityEnabled(true);
            yAxis.setGridColor(com.andrognito.patternlockview.utils.ResourceUtils.getColor(context, R.color.grid_line_color));
            yAxis.setGridLineWidth(0.5f);
            // The labels are drawn inside the chart because the left offset is zero.
            yAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
            // LargeValueFormatter shortens axis values, for example 1500 to "1.5k". The axis
            // always starts at zero.
            yAxis.setValueFormatter(new LargeValueFormatter());
            yAxis.setAxisMinimum(0f);

            YAxis yAxisR = mOrderBookChart.getAxisRight();
            // Only the left axis is drawn.
            yAxisR.setEnabled(false);
        }
    }

    @Override
    public void setTrailingOffset(double trailingOffset) {
        try {
            // A NaN or infinite offset makes the BigDecimal constructor throw, which the catch
            // absorbs, so the field keeps its old text. The pattern drops trailing zeros, so 2.0
            // shows "2", 0.5 shows "0.5", and 0.123456789 is first rounded to 0.12345679.
            BigDecimal defaultBigDecimal = new BigDecimal(trailingOffset);
            BigDecimal formatedBigDecimal = defaultBigDecimal.setScale(8, RoundingMode.HALF_DOWN);
            DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
            decimalFormat.setRoundingMode(RoundingMode.DOWN);

            decimalFormat.applyPattern("0.########");

            String finalValue = decimalFormat.format(formatedBigDecimal);
            mTrailingOffsetPriceValue.setText(finalValue);
        } catch (Exception ex) {

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Missing arguments or a missing key leave smallDevice false.
        Bundle args = getArguments();
        if (args != null) {
            smallDevice = args.getBoolean("smallDevice");
        }

        setHasOptionsMenu(true);
    }

    public void refreshTrades() {
        if (chartPresenter != null) {
            chartPresenter.clear();
        }
    }
}

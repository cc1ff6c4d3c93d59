package com.zalvelio.forbittrex.modules.trading.presentation.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.alerts.model.PriceAlert;
import app.ui.base.ViewFragment;
import app.exchange.model.OrderBooks;
import app.exchange.model.Rate;
import app.chart.trade.listener.ExtendedChartCallbacks;
import app.orders.presenter.OrderFormPresenter;
import app.chart.style.AppUtils;
import app.chart.style.DialogHelper;
import app.chart.style.IndicatorNames;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.zalvelio.forbittrex.modules.main.presentation.ui.activity.MainRDActivity;
import com.profittrading.forbinanceus.R;
import com.warkiz.widget.IndicatorSeekBar;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class SellRDFragment extends ViewFragment implements ExtendedChartCallbacks {
    @BindView
    EditText mCoinEditText;
    @BindView
    TextView mSubIndicatorValue;
    @BindView
    TextView mLastValue;
    @BindView
    TextView mLastFiatValue;
    @BindView
    TextView mTotalPercentageLabel;
    @BindView
    View mTrailingOffsetPriceView, mTriggerPriceView, mAltHiddenView,
            mAltPostOnlyView, mHiddenView, mPostOnlyView, mEnableMarginIsoLoadingView, mTotalView;
    @BindView
    ViewGroup mPositionModeView, mShowChooseIndicatorsViewButtonContainer;
    @BindView
    TextView mPositionModeButton;
    @BindView
    ProgressBar mEnableMarginIsoLoadingImage;
    @BindView
    LineChart mOrderBookChart;
    @BindView
    CombinedChart mIndicatorsChart, mSubIndicatorsChart;
    @BindView
    IndicatorSeekBar mSeekBar;
    @BindView
    AppCompatSpinner mMarketSpinner;
    private OrderFormPresenter presenter;
    private Unbinder unbinder;
    private boolean initialized, smallDevice;
    private SimpleDateFormat dateFormat3 = new SimpleDateFormat("dd");
    private MainRDActivity activity;
    private MenuItem customIconItem, closeMenuItem;

    @Override
    public void showError(String error) {
        DialogHelper.showCancelableDialog(context, context.getString(R.string.attention), error, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        menu.clear();

        // Items are inflated only when the activity and inflater exist and the fragment is not
        // initialized. Otherwise the menu stays empty and both findItem calls return null.
        if (activity != null && inflater != null && !initialized) {
            inflater.inflate(R.menu.sell_fragment_menu, menu);
        }

        customIconItem = menu.findItem(R.id.custom_icon_sell);

        // This price-alerts item is the one showPriceAlertsItem makes visible.
        closeMenuItem = menu.findItem(R.id.price_alerts);

        // Runs on every menu creation and assumes the presenter is already set.
        presenter.refreshOrderPanel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v;

        // Both layouts must provide the views bound below. The binding is released in onDestroy().
        if (smallDevice) {
            v = createView(inflater, container, savedInstanceState, R.layout.fragment_sell_sm_dev_rd);
        } else {
            v = createView(inflater, container, savedInstanceState, R.layout.fragment_sell_rd);
        }

        unbinder = ButterKnife.bind(this, v);

        return v;
    }

    public void setIndicators(String overlayIndicator, String secondaryIndicator) {
        // Forwards overlay and secondary choices as a market selection. Does nothing before a
        // presenter is set.
        if (presenter != null) {
            presenter.selectMarket(overlayIndicator, secondaryIndicator);
        }
    }

    @Override
    public void showChooseIndicatorsPopup(String overlayIndicator, String secondaryIndicator, String tertiaryIndicator) {
        PopupWindow popup = new PopupWindow(activity);
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View popupView = layoutInflater.inflate(R.layout.popup_content_choose_indicators, null);
        ((ImageView) popupView.findViewById(R.id.closeChooseIndicatorsButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        ((TextView) popupView.findViewById(R.id.showUpdateIndicatorsViewButton)).setOnClickListener(new View.OnClickListener() {
            // Choices are sent to the presenter as they are tapped. This button only asks for a
            // header refresh and closes the popup.
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    presenter.refreshOrderHeader();
                }
                popup.dismiss();
            }
        });
        View.OnClickListener overlayClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    // The toggled state is read before the loop because the loop clears every view
                    // in the group, including v.
                    boolean newState = !v.isSelected();

                    // View ids are looked up by name, "indicator1_" plus a 1-based position, so
                    // the n-th name in overlayIndicators maps to view indicator1_n. Ids the layout
                    // lacks resolve to no view and are skipped.
                    for (int i = 1; i <= IndicatorNames.overlayIndicators.length; i++) {
                        String indicatorIdString = "indicator1_" + i;
                        TextView currentIndicatorView = popupView.findViewById(getResources().getIdentifier(indicatorIdString, "id", activity.getPackageName()));
                        if (currentIndicatorView != null) {
                            currentIndicatorView.setSelected(false);
                        }
                    }

                    // Only one overlay can be selected at a time. Tapping the selected one
                    // deselects it, and an empty string is sent to mean none.
                    v.setSelected(newState);

                    String currentIndicator = "";

                    if (newState) {
                        currentIndicator = (String) v.getTag();
                    }

                    presenter.setOverlayIndicator(currentIndicator);
                }
            }
        };
        int i = 1;

        for (String indicatorName : IndicatorNames.overlayIndicators) {
            String indicatorIdString = "indicator1_" + i;

            TextView currentIndicatorView = popupView.findViewById(getResources().getIdentifier(indicatorIdString, "id", activity.getPackageName()));

            if (currentIndicatorView != null) {
                // The tag carries the indicator name that the click listener sends to the
                // presenter. The text shows the same name.
                currentIndicatorView.setTag(indicatorName);
                currentIndicatorView.setText(indicatorName);

                // The initial selection matches names ignoring case. A null or unknown
                // overlayIndicator selects nothing.
                if (indicatorName.equalsIgnoreCase(overlayIndicator)) {
                    currentIndicatorView.setSelected(true);
                }

                currentIndicatorView.setOnClickListener(overlayClickListener);
                currentIndicatorView.setVisibility(View.VISIBLE);
            }

            i++;
        }

        // Same single-select scheme as the overlays, over "indicator2_n" views, feeding
        // setSecondaryIndicator.
        View.OnClickListener volumeClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    boolean newState = !v.isSelected();

                    for (int i = 1; i <= IndicatorNames.volumeIndicators.length; i++) {
                        String indicatorIdString = "indicator2_" + i;
                        TextView currentIndicatorView = popupView.findViewById(getResources().getIdentifier(indicatorIdString, "id", activity.getPackageName()));
                        if (currentIndicatorView != null) {
                            currentIndicatorView.setSelected(false);
                        }
                    }

                    v.setSelected(newState);

                    String currentIndicator = "";

                    if (newState) {
                        currentIndicator = (String) v.getTag();
                    }

                    presenter.setSecondaryIndicator(currentIndicator);
                }
            }
        };
        int j = 1;

        for (String indicatorName : IndicatorNames.volumeIndicators) {
            String indicatorIdString = "indicator2_" + j;

            TextView currentIndicatorView = popupView.findViewById(getResources().getIdentifier(indicatorIdString, "id", activity.getPackageName()));

            if (currentIndicatorView != null) {
                currentIndicatorView.setTag(indicatorName);
                currentIndicatorView.setText(indicatorName);

                if (indicatorName.equalsIgnoreCase(secondaryIndicator)) {
                    currentIndicatorView.setSelected(true);
                }

                currentIndicatorView.setOnClickListener(volumeClickListener);
                currentIndicatorView.setVisibility(View.VISIBLE);
            }

            j++;
        }

        // Same single-select scheme again, over "indicator3_n" views, feeding
        // setTertiaryIndicator.
        View.OnClickListener oscillatorClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    boolean newState = !v.isSelected();

                    for (int i = 1; i <= IndicatorNames.oscillatorIndicators.length; i++) {
                        String indicatorIdString = "indicator3_" + i;
                        TextView currentIndicatorView = popupView.findViewById(getResources().getIdentifier(indicatorIdString, "id", activity.getPackageName()));
                        if (currentIndicatorView != null) {
                            currentIndicatorView.setSelected(false);
                        }
                    }

                    v.setSelected(newState);

                    String currentIndicator = "";

                    if (newState) {
                        currentIndicator = (String) v.getTag();
                    }

                    presenter.setTertiaryIndicator(currentIndicator);
                }
            }
        };
        int k = 1;

        for (String indicatorName : IndicatorNames.oscillatorIndicators) {
            String indicatorIdString = "indicator3_" + k;

            TextView currentIndicatorView = popupView.findViewById(getResources().getIdentifier(indicatorIdString, "id", activity.getPackageName()));

            if (currentIndicatorView != null) {
                currentIndicatorView.setTag(indicatorName);
                currentIndicatorView.setText(indicatorName);

                if (indicatorName.equalsIgnoreCase(tertiaryIndicator)) {
                    currentIndicatorView.setSelected(true);
                }

                currentIndicatorView.setOnClickListener(oscillatorClickListener);
                currentIndicatorView.setVisibility(View.VISIBLE);
            }

            k++;
        }

        popup.setContentView(popupView);
        popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        // Outside-touchable, focusable and a non-null background together let a touch outside the
        // popup dismiss it.
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        popup.setBackgroundDrawable(new BitmapDrawable());
        if (Build.VERSION.SDK_INT >= 19) {
            int yOffset = 0;

            if (smallDevice) {
                yOffset = -100;
            }

            // Offsets are in pixels. The popup shifts 100 px left, and on small devices also 100
            // px up.
            popup.showAsDropDown(mShowChooseIndicatorsViewButtonContainer, -100, yOffset);
        } else {
            popup.showAsDropDown(mShowChooseIndicatorsViewButtonContainer);
        }
    }

    public void clearSubIndicatorsChart() {
        if (mSubIndicatorsChart != null) {
            mSubIndicatorsChart.invalidate();
            // The value label is emptied with the chart so it shows no reading left from the old
            // data.
            mSubIndicatorsChart.clear();
            mSubIndicatorsChart.setData(null);
            mSubIndicatorValue.setText("");
        }
    }

    @Override
    public void updateOrderBook(OrderBooks books) {
        // The chart is built lazily. If setup still leaves it null, nothing is drawn and the call
        // does nothing.
        if (mOrderBookChart == null) {
            setupOrderBookChart();
        }

        if (mOrderBookChart != null) {
            // Each entry plots price on x and total on y. A null book, or an empty or null side,
            // leaves that list empty, so the chart then shows no line for it.
            ArrayList<Entry> yValsBid = new ArrayList<>();
            ArrayList<Entry> yValsAsk = new ArrayList<>();

            double maxTotal = 0;

            if (books != null) {
                if (books.getBids() != null && !books.getBids().isEmpty()) {
                    maxTotal += (books.getBids().get(0).getTotal() * 1.1);
                    for (Rate rate : books.getBids()) {
                        Entry entry = new Entry((float) rate.getPrice(), (float) rate.getTotal());

                        yValsBid.add(entry);
                    }
                }

                if (books.getAsks() != null && !books.getAsks().isEmpty()) {
                    maxTotal = Math.max(maxTotal, books.getAsks().get(books.getAsks().size() - 1).getTotal() * 1.1);
                    for (Rate rate : books.getAsks()) {
                        Entry entry = new Entry((float) rate.getPrice(), (float) rate.getTotal());

                        yValsAsk.add(entry);
                    }
                }
            }
            // The update path assumes data set 0 is bids and 1 is asks, the order in which the
            // else branch adds them. Adding, removing or reordering sets there changes what each
            // index holds here.
            if (mOrderBookChart.getData() != null &&
                    mOrderBookChart.getData().getDataSetCount() > 0) {
                LineDataSet set1;
                set1 = (LineDataSet) mOrderBookChart.getData().getDataSetByIndex(0);
                set1.setValues(yValsBid);

                set1 = (LineDataSet) mOrderBookChart.getData().getDataSetByIndex(1);
                set1.setValues(yValsAsk);

                mOrderBookChart.getData().notifyDataChanged();
                mOrderBookChart.notifyDataSetChanged();
                mOrderBookChart.invalidate();
            } else {
                ArrayList<ILineDataSet> dataSets = new ArrayList<>();

                LineDataSet lineDataSet = new LineDataSet(yValsBid, context.getString(R.string.bids));
                lineDataSet.setDrawIcons(false);
                lineDataSet.setColor(Color.BLACK);
                lineDataSet.setLineWidth(1f);
                lineDataSet.setDrawCircles(false);
                lineDataSet.setDrawCircleHole(false);
                lineDataSet.setValueTextSize(9f);
                lineDataSet.setDrawFilled(true);
                lineDataSet.setFormLineWidth(1f);
                lineDataSet.setFormSize(15.f);
                lineDataSet.setDrawValues(false);
                lineDataSet.setColor(ContextCompat.getColor(context, R.color.orderbook_bid_line));
                // API 18 and up get the gradient fill drawable; older versions get a flat fill in
                // the same colour as the line.
                if (Utils.getSDKInt() >= 18) {
                    Drawable drawable = ContextCompat.getDrawable(context, R.drawable.fade_orderbook_bids);
                    lineDataSet.setFillDrawable(drawable);
                } else {
                    lineDataSet.setFillColor(ContextCompat.getColor(context, R.color.orderbook_bid_line));
                }
                dataSets.add(lineDataSet);

                LineDataSet lineDataSet2 = new LineDataSet(yValsAsk, context.getString(R.string.asks));
                lineDataSet2.setDrawIcons(false);
                lineDataSet2.setColor(Color.BLACK);
                lineDataSet2.setLineWidth(1f);
                lineDataSet2.setDrawCircles(false);
                lineDataSet2.setDrawCircleHole(false);
                lineDataSet2.setValueTextSize(9f);
                lineDataSet2.setDrawFilled(true);
                lineDataSet2.setFormLineWidth(1f);
                lineDataSet2.setFormSize(15.f);
                lineDataSet2.setDrawValues(false);
                lineDataSet2.setColor(ContextCompat.getColor(context, R.color.orderbook_ask_line));
                if (Utils.getSDKInt() >= 18) {
                    Drawable drawable = ContextCompat.getDrawable(context, R.drawable.fade_orderbook_asks);
                    lineDataSet2.setFillDrawable(drawable);
                } else {
                    lineDataSet2.setFillColor(ContextCompat.getColor(context, R.color.orderbook_ask_line));
                }
                dataSets.add(lineDataSet2);

                LineData lineData = new LineData(dataSets);

                mOrderBookChart.setData(lineData);
                mOrderBookChart.invalidate();
            }

            // The legend is reconfigured on every update but ends up disabled, so none of these
            // settings are visible while setEnabled(false) stays last.
            Legend l = mOrderBookChart.getLegend();
            l.setForm(Legend.LegendForm.LINE);
            l.setTypeface(ResourcesCompat.getFont(context, R.font.din));
            l.setTextSize(11f);
            l.setTextColor(Color.BLACK);
            l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
            l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
            l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
            l.setDrawInside(false);
            l.setEnabled(false);
        }
    }

    @Override
    public void updateLastPrice(double lastBtcPrice, int precision, boolean animate, final String lastFiatPrice) {
        final String btc = AppUtils.formatPrecision(lastBtcPrice, precision);

        // The text is compared first so that repeated identical prices do not restart the fade.
        if (mLastValue != null && !mLastValue.getText().toString().equalsIgnoreCase(btc)) {
            if (animate) {
                // Fades out over 150 ms, swaps the text, then fades back in. The null check covers
                // views released while the animation runs.
                mLastValue.animate().alpha(0f).setDuration(150).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        if (mLastValue != null) {
                            mLastValue.setText(btc);

                            mLastValue.animate().setDuration(150).alpha(1f).start();
                        }
                    }
                }).start();
            } else {
                mLastValue.setText(btc);
            }
        }

        if (mLastFiatValue != null) {
            // A null or empty fiat price blanks the label instead of keeping a stale value.
            if (lastFiatPrice != null && !lastFiatPrice.isEmpty()) {
                if (!mLastFiatValue.getText().toString().equalsIgnoreCase(lastFiatPrice)) {
                    if (animate) {
                        mLastFiatValue.animate().alpha(0f).setDuration(150).withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                if (mLastFiatValue != null) {
                                    mLastFiatValue.setText(lastFiatPrice);

                                    mLastFiatValue.animate().setDuration(150).alpha(1f).start();
                                }
                            }
                        }).start();
                    } else {
                        mLastFiatValue.setText(lastFiatPrice);
                    }
                }
            } else {
                mLastFiatValue.setText("");
            }
        }
    }

    @Override
    public void setMarkets(ArrayList<String> marketItems, int selectedItemIndex) {
        if (mMarketSpinner != null) {
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(context, R.layout.spinner_fiat_main_item, marketItems);
            dataAdapter.setDropDownViewResource(R.layout.spinner_wallet_fiat_layout);
            mMarketSpinner.setAdapter(dataAdapter);
            mMarketSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    presenter.selectBaseIndex(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            // Selecting after the listener is attached means the initial index can reach
            // presenter.selectBaseIndex like a user choice.
            mMarketSpinner.setSelection(selectedItemIndex);
        }
    }

    @Override
    public void hideTrailingOffsetPrice() {
        if (mTrailingOffsetPriceView != null) {
            mTrailingOffsetPriceView.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideTriggerPrice() {
        if (mTriggerPriceView != null) {
            mTriggerPriceView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setSeekBarProgress(float percentage) {
        mSeekBar.setProgress(percentage);
        // The label shows the seek bar's own progress, not the raw argument. Any value above 100,
        // such as 150, shows ">100%" instead.
        String progressString = mSeekBar.getProgress() + "%";

        if (percentage > 100) {
            progressString = ">100%";
        }

        mTotalPercentageLabel.setText(progressString);
    }

    @Override
    public int getHighlightedIndex() {
        // Returns the x of the first highlight truncated to int, so 12.7 gives 12. Returns -1 when
        // the chart is unbound or nothing is highlighted.
        return mIndicatorsChart != null && mIndicatorsChart.getHighlighted() != null && mIndicatorsChart.getHighlighted().length > 0 ? (int) mIndicatorsChart.getHighlighted()[0].getX() : -1;
    }

    @Override
    public void showTotalView() {
        if (mTotalView != null) {
            mTotalView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean isReadOnly() {
        // The same flag also stops the options menu from being inflated.
        return initialized;
    }

    @Override
    public void setPositionMode(String positionMode) {
        if (mPositionModeView != null) {
            // A null or empty mode hides the whole position-mode row.
            if (positionMode == null || positionMode.isEmpty()) {
                mPositionModeView.setVisibility(View.GONE);
            } else {
                mPositionModeView.setVisibility(View.VISIBLE);
                mPositionModeButton.setText(positionMode);
                mPositionModeButton.setSelected(true);
            }
        }
    }

    @Override
    public void clearCoinFocus() {
        if (mCoinEditText != null) {
            mCoinEditText.clearFocus();
            AppUtils.hideKeyboard(getActivity(), mCoinEditText);
        }
    }

    @Override
    public void setPriceAlerts(ArrayList<PriceAlert> priceAlerts) {
        if (mIndicatorsChart != null) {
            // Clearing first makes the chart hold exactly the given alerts. A null list removes
            // them all.
            mIndicatorsChart.clearPriceAlerts();
            if (priceAlerts != null) {
                for (PriceAlert priceAlert : priceAlerts) {
                    mIndicatorsChart.addPriceAlert(priceAlert);
                }
            }
            mIndicatorsChart.invalidate();
        }
    }

    @Override
    public void showPriceAlertsItem() {
        if (closeMenuItem != null) {
            closeMenuItem.setVisible(true);
        }
    }

    @Override
    public void showPostOnlyViews() {
        if (mAltPostOnlyView != null) {
            mAltPostOnlyView.setVisibility(View.VISIBLE);
        }
        if (mPostOnlyView != null) {
            mPostOnlyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hidePostOnlyViews() {
        if (mAltPostOnlyView != null) {
            mAltPostOnlyView.setVisibility(View.GONE);
        }
        if (mPostOnlyView != null) {
            mPostOnlyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideMarginIsoLoading() {
        // Only the container is checked, so this assumes the loading image is bound whenever the
        // container is.
        if (mEnableMarginIsoLoadingView != null) {
            mEnableMarginIsoLoadingView.setVisibility(View.GONE);
            mEnableMarginIsoLoadingImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideHiddenViews() {
        if (mAltHiddenView != null) {
            mAltHiddenView.setVisibility(View.GONE);
        }
        if (mHiddenView != null) {
            mHiddenView.setVisibility(View.GONE);

            // The center options are recomputed only when the main hidden view exists and has just
            // been hidden.
            updateCenterOptionsVisibility();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the ButterKnife bindings made in onCreateView, then drops the presenter's price
        // cache.
        if (unbinder != null) {
            unbinder.unbind();
        }

        if (presenter != null) {
            presenter.clearPriceCache();
        }
    }

    public void refreshPresenter() {
        if (presenter != null) {
            presenter.requestTradeHistory();
        }
    }
}

package com.zalvelio.forbittrex.modules.trading.presentation.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;
import app.alerts.model.PriceAlert;
import app.chart.style.AppUtils;
import app.chart.style.IndicatorNames;
import app.chart.trade.listener.ChartViewCallbacks;
import app.exchange.model.OrderBooks;
import app.exchange.model.Rate;
import app.orders.presenter.OrderTicketPresenter;
import app.ui.base.ViewFragment;
import com.github.mikephil.charting.charts.Chart;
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

/**
 * Buy ticket screen: it shows the market picker, the indicator charts, the order book depth chart
 * and the order options, and forwards user actions to the presenter. Views are bound with
 * ButterKnife and become null after unbinding, which is why most setters check for null first.
 */
public class BuyRDFragment extends ViewFragment implements ChartViewCallbacks {

    private OrderTicketPresenter presenter;

    private MainRDActivity mainActivity;

    @BindView(R.id.altCloseOnTriggerValue)
    AppCompatCheckBox mAltCloseOnTriggerValue;

    @BindView(R.id.altCloseValue)
    AppCompatCheckBox mAltCloseValue;

    @BindView(R.id.altHiddenValue)
    AppCompatCheckBox mAltHiddenValue;

    @BindView(R.id.altHiddenView)
    View mAltHiddenView;

    @BindView(R.id.altPostOnlyValue)
    AppCompatCheckBox mAltPostOnlyValue;

    @BindView(R.id.altPostOnlyView)
    View mAltPostOnlyView;

    @BindView(R.id.altReduceOnlyValue)
    AppCompatCheckBox mAltReduceOnlyValue;

    @BindView(R.id.coinEditText)
    EditText mCoinEditText;

    @BindView(R.id.enableMarginIsoLoadingImage)
    ProgressBar mEnableMarginIsoLoadingImage;

    @BindView(R.id.enableMarginIsoLoadingView)
    View mEnableMarginIsoLoadingView;

    @BindView(R.id.hiddenView)
    View mHiddenView;

    @BindView(R.id.indicatorsChart)
    CombinedChart mIndicatorsChart;

    @BindView(R.id.marketSpinner)
    AppCompatSpinner mMarketSpinner;

    @BindView(R.id.orderBookChart)
    LineChart mOrderBookChart;


    @BindView(R.id.positionModeView)
    ViewGroup mPositionModeView;


    @BindView(R.id.positionModeButton)
    TextView mPositionModeButton;

    @BindView(R.id.postOnlyView)
    View mPostOnlyView;

    @BindView(R.id.seekBar)
    IndicatorSeekBar mSeekBar;

    @BindView(R.id.showChooseIndicatorsViewButtonContainer)
    ViewGroup mShowChooseIndicatorsViewButtonContainer;

    @BindView(R.id.subIndicatorValue)
    TextView mSubIndicatorValue;

    @BindView(R.id.subIndicators2Chart)
    CombinedChart mSubIndicators2Chart;

    @BindView(R.id.subIndicators2ValuesContainer)
    HorizontalScrollView mSubIndicators2ValuesContainer;

    @BindView(R.id.subIndicatorsChart)
    CombinedChart mSubIndicatorsChart;

    @BindView(R.id.totalPercentageLabel)
    TextView mTotalPercentageLabel;

    @BindView(R.id.totalView)
    View mTotalView;

    @BindView(R.id.trailingOffsetPriceView)
    View mTrailingOffsetPriceView;

    @BindView(R.id.triggerPriceView)
    View mTriggerPriceView;


    private MenuItem mDeleteMenuItem;


    private MenuItem menuItem;

    private boolean hidden;

    private SimpleDateFormat dateFormat3 = new SimpleDateFormat("dd");

    private Unbinder unbinder;

    private boolean isTablet;



    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        if (isTablet) {
            view = createView(inflater, container, savedInstanceState, R.layout.fragment_buy_sm_dev_rd);
        } else {
            view = createView(inflater, container, savedInstanceState, R.layout.fragment_buy_rd);
        }
        // The Unbinder is kept so onDestroy() can release the bound views.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The menu is cleared first so items from an earlier pass do not pile up. When the
        // fragment is hidden or has no activity, the menu stays empty and both findItem calls
        // below return null.
        menu.clear();

        if (mainActivity != null && inflater != null && !hidden) {
            inflater.inflate(R.menu.buy_fragment_menu, menu);
        }

        menuItem = menu.findItem(R.id.custom_icon_buy);


        mDeleteMenuItem = menu.findItem(R.id.price_alerts);

        // The refresh runs after both items are looked up, so a callback such as
        // showPriceAlertsItem during the refresh acts on the current item.
        presenter.refreshAll();
    }

    public void sendIndicatorSelection(String indicator, String sourceSymbol) {
        if (presenter != null) {
            presenter.selectMarket(indicator, sourceSymbol);
        }
    }

    @Override
    public void setMarketOptions(final ArrayList<String> pairSymbols, int position) {

        if (mMarketSpinner != null) {
            ArrayAdapter<String> spinnerAdapter =
                    new ArrayAdapter<>(context, R.layout.spinner_fiat_main_item, pairSymbols);

            spinnerAdapter.setDropDownViewResource(R.layout.spinner_wallet_fiat_layout);

            mMarketSpinner.setAdapter(spinnerAdapter);
            // The listener is attached before setSelection, so the initial position also reaches
            // the presenter through onItemSelected, not only later taps.
            mMarketSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // This position is the row that was picked; it hides the method parameter of
                    // the same name.
                    presenter.selectSymbolIndex(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });
            mMarketSpinner.setSelection(position);
        }
    }

    public void clearOrderBookChart() {
        if (mOrderBookChart != null){
            mOrderBookChart.invalidate();
            mOrderBookChart.clear();
        }

    }

    @Override
    public boolean isFragmentHidden(){
        return hidden;
    }

    @Override
    public void onDestroy() {
        // After unbind, every bound field is null, so later presenter callbacks fall through their
        // null checks and do nothing.
        super.onDestroy();

        if (unbinder != null) {
            unbinder.unbind();
        }

        if (presenter != null) {
            presenter.clearPosition();
        }

    }

    @Override
    public int getHighlightedIndex(){
        // This returns the x of the first highlight truncated to int, for example 42.7 becomes 42.
        // It returns -1 when nothing is highlighted.
        Chart indicatorsChart = mIndicatorsChart;
        if(indicatorsChart != null){
            if(indicatorsChart.getHighlighted() != null){
                if (mIndicatorsChart.getHighlighted().length > 0) {
                    return (int) mIndicatorsChart.getHighlighted()[0].getX();
                }
            }
        }
        return -1;
    }

    @Override
    public void setPriceAlerts(ArrayList<PriceAlert> priceAlerts){
        if(mIndicatorsChart != null) {
            // Existing alerts are removed first, so repeated calls do not duplicate lines; a null
            // list just clears them.
            mIndicatorsChart.clearPriceAlerts();
            if (priceAlerts != null) {
                for (PriceAlert indicator : priceAlerts) {
                    mIndicatorsChart.addPriceAlert(indicator);
                }
            }
            mIndicatorsChart.invalidate();
        }
    }

    public void clearSubIndicatorsChart() {
        if(mSubIndicatorsChart != null) {
            mSubIndicatorsChart.invalidate();
            mSubIndicatorsChart.clear();
            mSubIndicatorsChart.setData(null);

            // The value label is expected to be bound whenever the chart is.
            mSubIndicatorValue.setText("");
        }
    }

    public void clearSubIndicators2Chart() {
        if(mSubIndicators2Chart != null) {
            mSubIndicators2Chart.invalidate();
            mSubIndicators2Chart.clear();
            mSubIndicators2Chart.setData(null);

            // The values row is expected to be bound whenever the second chart is.
            mSubIndicators2ValuesContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideHiddenViews(){
        if(mAltHiddenView != null){
            mAltHiddenView.setVisibility(View.GONE);
        }

        if(mHiddenView != null){
            mHiddenView.setVisibility(View.GONE);
            updateCenterOptionsVisibility();
        }
    }

    /**
     * This builds the indicator picker with three groups: overlay, volume and oscillator. Each
     * group allows at most one selection, and any button in a group can be deselected.
     */
    @Override
    public void showIndicatorPopup(final String currentOverlayIndicator, String currentVolumeIndicator, String currentOscillatorIndicator) {
        final PopupWindow popupWindow = new PopupWindow(mainActivity);

        final LayoutInflater layoutInflater = (LayoutInflater)
                mainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final View view = layoutInflater.inflate(R.layout.popup_content_choose_indicators, null);

        ImageView closeButton = (ImageView) view.findViewById(R.id.closeChooseIndicatorsButton);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        TextView applyButton = (TextView) view.findViewById(R.id.showUpdateIndicatorsViewButton);
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(presenter != null){
                    presenter.hideKeyboard();
                }
                popupWindow.dismiss();
            }
        });

        View.OnClickListener indicatorsListener1 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            if(presenter != null){
                // unselect other
                boolean selected = !v.isSelected();
                for(int i = 1; i <= IndicatorNames.overlayIndicators.length; ++i ) {
                    String id = "indicator1_" + i;
                    TextView tv = (TextView)view.findViewById(getResources().getIdentifier(id , "id", mainActivity.getPackageName()));
                    if(tv != null) {
                        tv.setSelected(false);
                    }
                }
                v.setSelected(selected);
                // The tag holds the indicator name set in the setup loop below.
                String indicator = selected? (String)v.getTag() : "";
                presenter.setChartIndicator(indicator);
            }
            }
        };

        // Layout ids are 1-based and follow the order of the name array, so the third overlay name
        // goes to the view indicator1_3. Ids with no matching view are skipped, and the loop moves
        // on to the next name.
        int counter = 1;
        for(String name: IndicatorNames.overlayIndicators){
            String id = "indicator1_" + counter;
            TextView tv = (TextView)view.findViewById(getResources().getIdentifier(id, "id", mainActivity.getPackageName()));
            if(tv != null) {
                tv.setTag(name);
                tv.setText(name);
                // The match ignores case, so the current indicator is preselected even if its case
                // differs from the list.
                if(name.equalsIgnoreCase(currentOverlayIndicator)){
                    tv.setSelected(true);
                }
                tv.setOnClickListener(indicatorsListener1);
                // Only slots that received a name are made visible; extra slots keep the
                // visibility they have in the layout.
                tv.setVisibility(View.VISIBLE);
            }
            ++counter;
        }

        View.OnClickListener indicatorsListener2 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            if(presenter != null){
                // unselect other
                boolean selected = !v.isSelected();
                for(int i = 1; i <= IndicatorNames.volumeIndicators.length; ++i ) {
                    String id = "indicator2_" + i;
                    TextView tv = (TextView)view.findViewById(getResources().getIdentifier(id , "id", mainActivity.getPackageName()));
                    if(tv != null) {
                        tv.setSelected(false);
                    }
                }
                v.setSelected(selected);
                String indicator = selected? (String)v.getTag() : "";
                presenter.setVolumeIndicator(indicator);
            }

            }
        };

        counter = 1;
        for(String name: IndicatorNames.volumeIndicators){
            String id = "indicator2_" + counter;
            TextView tv = (TextView)view.findViewById(getResources().getIdentifier(id, "id", mainActivity.getPackageName()));
            if(tv != null) {
                tv.setTag(name);
                tv.setText(name);
                if(name.equalsIgnoreCase(currentVolumeIndicator)){
                    tv.setSelected(true);
                }
                tv.setOnClickListener(indicatorsListener2);
                tv.setVisibility(View.VISIBLE);
            }
            ++counter;
        }

        View.OnClickListener indicatorsListener3 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(presenter != null){
                    // unselect other
                    boolean selected = !v.isSelected();
                    for(int i = 1; i <= IndicatorNames.oscillatorIndicators.length; ++i ) {
                        String id = "indicator3_" + i;
                        TextView tv = (TextView)view.findViewById(getResources().getIdentifier(id , "id", mainActivity.getPackageName()));
                        if(tv != null) {
                            tv.setSelected(false);
                        }
                    }
                    v.setSelected(selected);
                    String indicator = selected? (String)v.getTag() : "";
                    presenter.setOscillatorIndicator(indicator);
                }
            }
        };

        counter = 1;
        for(String name: IndicatorNames.oscillatorIndicators){
            String id = "indicator3_" + counter;
            TextView tv = (TextView)view.findViewById(getResources().getIdentifier(id, "id", mainActivity.getPackageName()));
            if(tv != null) {
                tv.setTag(name);
                tv.setText(name);
                if(name.equalsIgnoreCase(currentOscillatorIndicator)){
                    tv.setSelected(true);
                }
                tv.setOnClickListener(indicatorsListener3);
                tv.setVisibility(View.VISIBLE);
            }
            ++counter;
        }


        popupWindow.setContentView(view);

        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        // A background drawable is set because older platform versions dismiss a PopupWindow on an
        // outside touch only when it has one.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // The dropdown is shifted 100 px left, and on tablets also 100 px up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int offsetY = isTablet ? -100 : 0;
            popupWindow.showAsDropDown(mShowChooseIndicatorsViewButtonContainer, -100, offsetY);
        } else {
            popupWindow.showAsDropDown(mShowChooseIndicatorsViewButtonContainer);
        }
    }

    @Override
    public void showTotalView() {
        if (mTotalView != null) {
            mTotalView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setSeekBarProgress(final float v) {
        // This is posted to the UI thread because the caller may be on another thread.
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mSeekBar.setProgress(v);
                // The label shows the bar's own progress, which can differ from v, but any v above
                // 100 shows ">100%". For example, v = 150 leaves the bar at its limit and the
                // label reads ">100%".
                String progress = mSeekBar.getProgress() + "%";
                if (v > 100) progress = ">100%";
                mTotalPercentageLabel.setText(progress);
            }
        });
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
    public void setPositionMode(String positionMode) {
        if (mPositionModeView != null) {
            // A null or empty mode hides the whole row.
            if (positionMode != null && !positionMode.isEmpty()) {
                mPositionModeView.setVisibility(View.VISIBLE);
                mPositionModeButton.setText(positionMode);
                mPositionModeButton.setSelected(true);
            } else {
                mPositionModeView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showPostOnlyViews() {
        if(mAltPostOnlyView != null){
            mAltPostOnlyView.setVisibility(View.VISIBLE);
        }

        if(mPostOnlyView != null){
            mPostOnlyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hidePostOnlyViews(){
        if(mAltPostOnlyView != null){
            mAltPostOnlyView.setVisibility(View.GONE);
        }

        if(mPostOnlyView != null){
            mPostOnlyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateOrderBook(OrderBooks orderBook) {

        // Setup is tried when the chart is not bound; the next check covers a setup that still
        // leaves it null.
        if (mOrderBookChart == null) {
            setupOrderBookChart();
        }

        if (mOrderBookChart != null) {
            ArrayList<Entry> entries1 = new ArrayList<>();
            ArrayList<Entry> entries2 = new ArrayList<>();

            double max = 0;
            if (orderBook != null) {
                if (orderBook.getBids() != null && !orderBook.getBids().isEmpty()) {
                    max = orderBook.getBids().get(0).getClose() * 1.1;

                    for (Rate b : orderBook.getBids()) {
                        // Each level is plotted with getLow as x and getClose as y. Bids go to the
                        // first dataset and asks to the second.
                        entries1.add(new Entry((float) b.getLow(), (float) b.getClose()));
                    }
                }

                if (orderBook.getAsks() != null && !orderBook.getAsks().isEmpty()) {
                    max = Math.max(max, orderBook.getAsks().get(orderBook.getAsks().size() -1).getClose() * 1.1);
                    for (Rate a : orderBook.getAsks()) {
                        entries2.add(new Entry((float) a.getLow(), (float) a.getClose()));
                    }
                }
            }

            // This reuses the two datasets built in the else branch. Index 0 always holds bids and
            // index 1 asks, so both must keep that order.
            if (mOrderBookChart.getData() != null &&
                    mOrderBookChart.getData().getDataSetCount() > 0) {
                LineDataSet set1 = (LineDataSet) mOrderBookChart.getData().getDataSetByIndex(0);
                LineDataSet set2 = (LineDataSet) mOrderBookChart.getData().getDataSetByIndex(1);

                set1.setValues(entries1);
                set2.setValues(entries2);

                // Both notifications are needed. The data recomputes its min and max, and the
                // chart then recomputes its axes from them; with only one, the axes keep the old
                // range.
                mOrderBookChart.getData().notifyDataChanged();
                mOrderBookChart.notifyDataSetChanged();

                mOrderBookChart.invalidate();
            } else {
                // create a dataset and give it a type
                LineDataSet set1 = new LineDataSet(entries1, context.getString(R.string.bids).toUpperCase());

                set1.setDrawIcons(false);
                set1.setColor(Color.BLACK);
                set1.setLineWidth(1f);
                set1.setDrawCircles(false);
                set1.setDrawCircleHole(false);
                set1.setValueTextSize(9f);
                set1.setDrawFilled(true);
                set1.setFormLineWidth(1f);
                set1.setFormSize(15.f);
                set1.setDrawValues(false);

                set1.setColor(ContextCompat.getColor(context, R.color.orderbook_bid_line));

                // A fading fill drawable is used only on API 18 and above; older versions get a
                // solid colour.
                if (Utils.getSDKInt() >= 18) {
                    set1.setFillDrawable(ContextCompat.getDrawable(context, R.drawable.fade_orderbook_bids));
                } else {
                    set1.setFillColor(ContextCompat.getColor(context, R.color.orderbook_bid_line));
                }

                ArrayList<ILineDataSet> dataSet = new ArrayList<>();
                dataSet.add(set1);

                LineDataSet set2 = new LineDataSet(entries2, context.getString(R.string.asks).toUpperCase() );

                set2.setDrawIcons(false);
                set2.setColor(Color.BLACK);
                set2.setLineWidth(1f);
                set2.setDrawCircles(false);
                set2.setDrawCircleHole(false);
                set2.setValueTextSize(9f);
                set2.setDrawFilled(true);
                set2.setFormLineWidth(1f);
                set2.setFormSize(15.f);
                set2.setDrawValues(false);

                set2.setColor(ContextCompat.getColor(context, R.color.orderbook_ask_line));

                if (Utils.getSDKInt() >= 18) {
                    set2.setFillDrawable(ContextCompat.getDrawable(context, R.drawable.fade_orderbook_asks));
                } else {
                    set2.setFillColor(ContextCompat.getColor(context, R.color.orderbook_ask_line));
                }
                dataSet.add(set2);

                LineData data = new LineData(dataSet);
                mOrderBookChart.setData(data);

                mOrderBookChart.invalidate();
            }

            Legend l = mOrderBookChart.getLegend();
            l.setForm(Legend.LegendForm.LINE);
            l.setTypeface(ResourcesCompat.getFont(context, R.font.din));
            l.setTextSize(11f);
            l.setTextColor(Color.BLACK);
            l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
            l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
            l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
            l.setDrawInside(false);
            // The legend is styled but then disabled, so none of these settings show until it is
            // enabled.
            l.setEnabled(false);
        }
    }

    @Override
    public void clearCoinInput(){
        if(mCoinEditText != null){
            // Focus is cleared before the keyboard is hidden so the field does not keep the
            // cursor.
            mCoinEditText.clearFocus();
            AppUtils.hideKeyboard(getActivity(), mCoinEditText);
        }
    }

    @Override
    public void hideMarginIsoLoading(){

        if(mEnableMarginIsoLoadingView != null){
            mEnableMarginIsoLoadingView.setVisibility(View.GONE);
            // The loading image is expected to be bound whenever its container is.
            mEnableMarginIsoLoadingImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void showPriceAlertsItem() {
        // The item is null when the menu was not inflated, for example while the fragment is
        // hidden.
        if (mDeleteMenuItem != null) {
            mDeleteMenuItem.setVisible(true);
        }
    }

    public void onRefreshRequested() {
        if (presenter != null) {
            presenter.refreshHistory();
        }
    }

    /**
     * Tapping the row forwards to the checkbox, so its checked state and its own listener change
     * exactly as if the box itself was tapped.
     */
    @OnClick
    public void onAltCloseOnTriggerButtonClicked() {
        mAltCloseOnTriggerValue.performClick();
    }

    @OnClick
    public void onAltCloseButtonClicked() {
        mAltCloseValue.performClick();
    }

    @OnClick
    public void onAltReduceOnlyButtonClicked() {
        mAltReduceOnlyValue.performClick();
    }

    @OnClick
    public void onAltPostOnlyButtonClicked() {
        mAltPostOnlyValue.performClick();
    }

    @OnClick
    public void onAltHiddenButtonClicked() {
        mAltHiddenValue.performClick();
    }
}

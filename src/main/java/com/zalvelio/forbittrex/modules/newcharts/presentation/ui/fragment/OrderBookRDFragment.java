/*
 * Shows a market's order book as a list of bids and asks, best bid, best ask and spread labels,
 * and a depth chart. onCreate builds the presenter from the fragment arguments and starts loading
 * right away. The presenter then calls back through the ChartScreen methods: setupChart,
 * showCharts, showOrder and the loading toggles. Views are bound in onCreateView and cleared in
 * onDestroyView, so each callback checks its view for null before touching it. The presenter's
 * subscription is dropped on stop or when the page is hidden, and cancelled when the view is
 * destroyed. The two static helpers take the context and chart as parameters, so they hold no
 * fragment state.
 */
package com.zalvelio.forbittrex.modules.newcharts.presentation.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.chart.adapter.OrderBookAdapter;
import app.chart.presenter.OrderBookPresenter;
import app.chart.style.AppUtils;
import app.exchange.model.OrderBooks;
import app.exchange.model.Rate;
import app.ui.base.ViewFragment;
import app.ui.callback.ChartScreen;

import com.bumptech.glide.Glide;

import com.andrognito.patternlockview.utils.ResourceUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.LargeValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;
import com.profittrading.forbinanceus.R;

import java.util.ArrayList;

public class OrderBookRDFragment extends ViewFragment implements ChartScreen {

    private OrderBookPresenter presenter;
    private boolean userVisible;
    private Activity activity;
    private OrderBookAdapter adapter;
    private Unbinder unbinder;

    @BindView(R.id.orderbookChart)
    LineChart mChart;
    @BindView(R.id.ordersRecyclerView)
    RecyclerView mOrdersRecyclerView;
    @BindView(R.id.loadingView)
    View mLoadingView;
    @BindView(R.id.loadingImage)
    ImageView mLoadingImage;
    @BindView(R.id.bidValue)
    TextView mBidValue;
    @BindView(R.id.askValue)
    TextView mAskValue;
    @BindView(R.id.gapValue)
    TextView mGapValue;

    @Override
    public void onStart(){
        super.onStart();
        // The presenter is created in onCreate, which runs before onStart, so it is set by this
        // point.
        presenter.start();
    }

    @Override
    public void showLoading(){
        // Only mLoadingView is checked, but mLoadingImage is bound and cleared together with it,
        // so both are null or both are set.
        if(mLoadingView !=null){
            mLoadingView.setVisibility(View.VISIBLE);
            Glide.with(context).asGif().load(R.raw.loading).into(mLoadingImage);
        }
    }

    @Override
    public void hideLoading(){
        if(mLoadingView!=null){
            mLoadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // The locale is applied before the presenter is built, so any text it formats uses that
        // locale.
        AppUtils.applyLocale(activity.getBaseContext());

        // These empty defaults last only when there is no arguments bundle. A bundle without one
        // of these keys gives null from getString.
        String tradingMarket = "";
        String market = "";
        String mode = "";
        final Bundle arguments = getArguments();
        if (arguments != null) {
            tradingMarket = arguments.getString("tradingMarket");
            market = arguments.getString("market");
            mode = arguments.getString("selectedTradingMode");

        }

        presenter = new OrderBookPresenter(this, activity, getActivity(), tradingMarket, market, mode);
        // Loading starts before onCreateView has bound any views. A callback that arrives before
        // then finds null view fields and does nothing.
        presenter.loadOrderBook();

        userVisible = false;
    }

    @Override
    public void setupChart() {
        setupDepthChart(context, mChart);
    }

    /** Sets up a depth chart; the chart screens' depth tab sets up theirs with it too. */
    public static void setupDepthChart(Context context, LineChart mChart) {
        // A null chart, such as after unbind, makes this a no-op.
        if (mChart != null) {
            mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                @Override
                public void onValueSelected(Entry e, Highlight h) {
                }

                @Override
                public void onNothingSelected() {

                }
            });

            mChart.getDescription().setEnabled(false);
            // An empty no-data text keeps the chart blank until the first book arrives.
            mChart.setNoDataText("");

            // enable touch gestures
            mChart.setTouchEnabled(true);

            mChart.setDragDecelerationFrictionCoef(0.9f);

            // The y range is recomputed from the data in view, so it follows each new book's
            // depth.
            mChart.setAutoScaleMinMaxEnabled(true);
            mChart.setDrawGridBackground(false);
            mChart.setHighlightPerDragEnabled(true);

            // With dragging, scaling and zoom off, the whole book stays in view and a touch drag
            // only moves the highlight.
            mChart.setDragEnabled(false);
            mChart.setScaleEnabled(false);
            mChart.setPinchZoom(false);
            mChart.setDoubleTapToZoomEnabled(false);

            // The only offset is 50 px at the bottom, which leaves room for the x labels placed
            // there. This is also why the y labels are drawn inside the chart.
            mChart.setViewPortOffsets(0f, 0f, 0f, 50f);

            // X axis
            XAxis x = mChart.getXAxis();
            x.setTypeface(ResourcesCompat.getFont(context, R.font.din));
            x.setTextSize(9f);
            x.setTextColor(AppUtils.resolveThemeColor(context, R.attr.textPrimaryColor));
            x.setDrawGridLines(false);
            x.setDrawAxisLine(false);
            x.setPosition(XAxis.XAxisPosition.BOTTOM);

            YAxis y = mChart.getAxisLeft();
            y.setTypeface(ResourcesCompat.getFont(context, R.font.din));
            y.setTextColor(AppUtils.resolveThemeColor(context, R.attr.textPrimaryColor));
            // A transparent axis line leaves only the grid lines visible.
            y.setAxisLineColor(ResourceUtils.getColor(context, R.color.full_transparent));
            y.setDrawGridLines(true);
            y.setGranularityEnabled(true);
            y.setGridColor(ResourceUtils.getColor(context, R.color.grid_line_color));
            y.setGridLineWidth(0.5f);
            y.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
            // LargeValueFormatter shortens big numbers on the axis labels, for example 1500
            // becomes "1.5k".
            y.setValueFormatter(new LargeValueFormatter());
            y.setAxisMinimum(0);
            mChart.getAxisRight().setEnabled(false);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void showCharts(final ArrayList<Rate> bids, final ArrayList<Rate> asks, final String tradingMarket, final String currencySymbol, final int decimals, final int numDecimalsChart) {
        if (mOrdersRecyclerView != null) {
            // Each call builds a new adapter and layout manager, replacing the list's previous
            // contents.
            adapter = new OrderBookAdapter(getActivity(), bids, asks, tradingMarket, currencySymbol, decimals, numDecimalsChart);
            mOrdersRecyclerView.setHasFixedSize(true);
            mOrdersRecyclerView.setAdapter(adapter);
            LinearLayoutManager ll = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
            mOrdersRecyclerView.setLayoutManager(ll);

            double mBids = 0;
            if (bids != null && bids.size() > 0) {
                // The label shows the first bid entry's getLow value. The first ask entry is used
                // the same way below.
                mBids = bids.get(0).getLow();
                mBidValue.setText(AppUtils.formatPrecision(mBids, decimals));
            }
            double mAsks = 0;
            if (asks != null && asks.size() > 0) {
                mAsks = asks.get(0).getLow();
                mAskValue.setText(AppUtils.formatPrecision(mAsks, decimals));
            }

            // The spread needs both prices, and bid above zero avoids dividing by zero. For
            // example, ask 101 and bid 100 give 101/100 - 1 = 0.01, shown as "1.00%". If either
            // price is missing, the gap label keeps its old text. String.format uses the default
            // locale, so the decimal separator may be a comma.
            if (mBids > 0 && mAsks > 0) {
                double spread = mAsks / mBids - 1;
                spread = spread * 100;

                mGapValue.setText(String.format("%.2f", spread) + "%");
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // createView is the base class helper that inflates the given layout.
        View rootView = createView(inflater, container, savedInstanceState, R.layout.fragment_orderbook_rd);

        // The unbinder is kept so onDestroyView can clear the bound fields.
        unbinder = ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void showOrder(OrderBooks entity) {
        showDepth(context, mChart, entity);
    }

    /** Draws the book's depth chart; the chart screens' depth tab draws theirs with it too. */
    public static void showDepth(Context context, LineChart mChart, OrderBooks entity) {
        if (mChart != null) {
            ArrayList<Entry> valuesBids = new ArrayList<>();
            ArrayList<Entry> valuesAsks = new ArrayList<>();
            double maxValueBids = 0.0;
            double maxValueAsks = 0.0;
            if(entity != null) {
                if (entity.getBids() != null && !entity.getBids().isEmpty()) {
                    maxValueBids = entity.getBids().get(0).getClose() * 1.10;
                    for (final Rate rate : entity.getBids()) {
                        // Each entry puts getLow on the x axis and getClose on the y axis. Both
                        // are narrowed from double to float, which keeps about seven significant
                        // digits.
                        valuesBids.add(new Entry((float)rate.getLow(), (float)rate.getClose()));
                    }
                }

                if (entity.getAsks() != null && !entity.getAsks().isEmpty()) {
                    final int inx = entity.getAsks().size() - 1;
                    maxValueAsks = entity.getAsks().get(inx).getClose() * 1.10;
                    for (final Rate rate : entity.getAsks()) {
                        valuesAsks.add(new Entry((float) rate.getLow(), (float) rate.getClose()));
                    }
                }

                maxValueAsks = Math.max(maxValueBids, maxValueAsks);
            }

            // After the first draw, the chart's existing datasets are reused. Index 0 is bids and
            // index 1 is asks, matching the order they are added in the else branch. A null entity
            // leaves both lists empty, which clears the lines.
            if (mChart.getData() != null && mChart.getData().getDataSetCount() > 0) {
                LineDataSet setBids = (LineDataSet) mChart.getData().getDataSetByIndex(0);
                LineDataSet setAsks = (LineDataSet) mChart.getData().getDataSetByIndex(1);

                setBids.setValues(valuesBids);
                setAsks.setValues(valuesAsks);
                // The data is notified first so its bounds are recomputed, then the chart so it
                // redoes its axes, then invalidate redraws.
                mChart.getData().notifyDataChanged();
                mChart.notifyDataSetChanged();
                mChart.invalidate();

            } else {
                // create a dataset and give it a type
                ArrayList<ILineDataSet> sets = new ArrayList<>();

                LineDataSet setBids = new LineDataSet(valuesBids, context.getString(R.string.bids).toUpperCase());

                setBids.setDrawIcons(false);

                setBids.setColor(Color.BLACK);
                setBids.setLineWidth(1f);
                setBids.setDrawCircles(false);
                setBids.setDrawCircleHole(false);
                setBids.setValueTextSize(9f);
                setBids.setDrawFilled(true);
                setBids.setFormLineWidth(1f);
                setBids.setFormSize(15.f);
                setBids.setDrawValues(false);

                setBids.setColor(ContextCompat.getColor(context, R.color.orderbook_bid_line));

                // Fill drawables are used only on API 18 and above. Older devices get a solid fill
                // in the line color instead.
                if (Utils.getSDKInt() >= 18) {
                    Drawable drawable = ContextCompat.getDrawable(context, R.drawable.fade_orderbook_bids);
                    setBids.setFillDrawable(drawable);
                } else {
                    setBids.setFillColor(ContextCompat.getColor(context, R.color.orderbook_bid_line));
                }


                sets.add(setBids);


                LineDataSet setAsks = new LineDataSet(valuesAsks, context.getString(R.string.asks).toUpperCase());

                setAsks.setDrawIcons(false);
                setAsks.setColor(Color.BLACK);
                setAsks.setLineWidth(1f);
                setAsks.setDrawCircles(false);
                setAsks.setDrawCircleHole(false);
                setAsks.setValueTextSize(9f);
                setAsks.setDrawFilled(true);
                setAsks.setFormLineWidth(1f);
                setAsks.setFormSize(15.f);
                setAsks.setDrawValues(false);

                setAsks.setColor(ContextCompat.getColor(context, R.color.orderbook_ask_line));
                if (Utils.getSDKInt() >= 18) {
                    Drawable drawable = ContextCompat.getDrawable(context, R.drawable.fade_orderbook_asks);
                    setAsks.setFillDrawable(drawable);
                } else {
                    setAsks.setFillColor(ContextCompat.getColor(context, R.color.orderbook_ask_line));
                }

                sets.add(setAsks);


                LineData data = new LineData(sets);

                // Once data is set, later calls take the update branch above instead of building
                // new datasets.
                mChart.setData(data);
                mChart.invalidate();

            }

            Legend l = mChart.getLegend();
            l.setForm(Legend.LegendForm.LINE);
            l.setTypeface(ResourcesCompat.getFont(context, R.font.din));
            l.setTextSize(11f);
            l.setTextColor(Color.BLACK);
            l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
            l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
            l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
            l.setDrawInside(false);
            // The legend is styled on every call but then disabled, so the set labels never appear
            // in a legend.
            l.setEnabled(false);

        }
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            // Unbinding nulls the view fields, so presenter callbacks that arrive later skip their
            // work through the null checks.
            unbinder.unbind();
        }

        if(presenter!=null) {
            presenter.cancelOrderBook();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        userVisible = isVisibleToUser;

        // The hint can arrive before onCreate, when the presenter is still null, hence the check.
        // Becoming visible again does not resubscribe here.
        if (!isVisibleToUser && presenter!=null) {
            presenter.unsubscribeOrderBook();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // onStop always drops the subscription, and onStart calls presenter.start again when the
        // fragment returns.
        presenter.unsubscribeOrderBook();
    }
}

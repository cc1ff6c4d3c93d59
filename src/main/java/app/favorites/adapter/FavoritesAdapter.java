/*
 * Renders saved TradingPair favourites as rows with a pair label, coin icon, tag text, two price
 * lines, a coloured change line and a small line chart of the pair's price history.
 * onBindViewHolder hands each row to bindFavorite, which fills the views and routes chart-icon,
 * tap and long-press events to the FavoriteActionListener given to setActionListener. The
 * selectionEnabled flag decides whether taps flip a row's selected state; every tap is reported
 * either way. The whole list is replaced through setItems.
 */
package app.favorites.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.chart.style.LocaleConstants;
import app.chart.style.AppUtils;
import app.orders.sync.AppPreferences;
import app.trade.orders.model.TradingPair;

import com.bumptech.glide.Glide;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.profittrading.forbinanceus.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class FavoritesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context context;

    private FavoritesAdapter.FavoriteActionListener actionListener;

    private ArrayList<TradingPair> items;
    private DecimalFormat amountFormat;
    /**
     * Formats the second price line with exactly two decimals, using the separators of
     * LocaleConstants.defaultLocale.
     */
    DecimalFormat priceFormat;

    /**
     * Read both when a row is bound and when it is tapped, so a change applies to taps on rows
     * already on screen without rebinding them.
     */
    private boolean selectionEnabled;

    /** Bound view holders by position. */
    private HashMap<Integer, RecyclerView.ViewHolder> boundHolders;

    public FavoritesAdapter(Context context, ArrayList<TradingPair> items) {

        this.context = context;
        // The given rows are copied into the adapter's own list; null or empty input gives an
        // empty adapter.
        this.items = new ArrayList<>();

        this.boundHolders = new HashMap<>();
        // Default variables
        this.amountFormat = (DecimalFormat)DecimalFormat.getNumberInstance(LocaleConstants.defaultLocale);
        this.amountFormat.setRoundingMode(RoundingMode.DOWN);
        this.amountFormat .applyPattern("0.00#");


        // Default variables
        priceFormat = (DecimalFormat) DecimalFormat.getNumberInstance(LocaleConstants.defaultLocale);

        this.selectionEnabled = false;



        // RoundingMode.DOWN truncates rather than rounds, so 1.239 prints as "1.23".
        priceFormat.setRoundingMode(RoundingMode.DOWN);
        priceFormat.applyPattern("0.00");


        if ((items != null) && (!items.isEmpty())) {
            this.items.addAll(items);
        }

    }

    public void setActionListener(FavoriteActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * The list passed in must not be null, unlike the constructor's argument, which may be.
     * boundHolders is cleared together with the rows, so it only holds holders bound to the new
     * list.
     */
    public void setItems(ArrayList<TradingPair> items) {
        if (this.items != null) {
            this.items.clear();
            this.items.addAll(items);
            boundHolders.clear();
            notifyDataSetChanged();
        }

    }




    /**
     * A null pair leaves the holder untouched, so a recycled holder would keep the previous row's
     * content.
     */
    private void bindFavorite (final FavoritesAdapter.FavoriteViewHolder holder, final TradingPair pair, int i) {

        if (pair != null) {

            // The label is the quote symbol followed by "/base" when there is a base symbol; for
            // example quote "ETH" and base "BTC" give "ETH/BTC".
            String tradingMarket = pair.getBaseSymbol();
            String tradingPairVal = pair.getQuoteSymbol();
            if ((tradingMarket != null)&&(!tradingMarket.isEmpty()) ) {

                tradingPairVal = tradingPairVal + "/" + tradingMarket;
            }
            holder.symbol.setText(tradingPairVal);

            if (tradingPairVal != null){

                // The icon name comes from the pair's label rather than the symbols shown. It is
                // lower-cased and prefixed with "_" when it starts with a digit, and "_w" is added
                // for EUR or USD in night mode, so "EUR" at night becomes "eur_w".
                String currencySymbol = pair.getLabel().toLowerCase();
                if (currencySymbol != null&&!currencySymbol.isEmpty()) {
                    char symbolChar = currencySymbol.charAt(0);
                    if (Character.isDigit(symbolChar)) {
                        currencySymbol = "_" + currencySymbol;
                    }
                }

                // Use the white icon variant for EUR and USD in night mode
                if (currencySymbol.equalsIgnoreCase("EUR") && AppPreferences.getInstance(context).isNightModeEnabled()){
                    currencySymbol = currencySymbol + "_w";
                }
                else if (currencySymbol.equalsIgnoreCase("USD") && AppPreferences.getInstance(context).isNightModeEnabled()){
                    currencySymbol = currencySymbol + "_w";
                }

                if (currencySymbol.contains("(")&&currencySymbol.contains(")")){
                    currencySymbol = AppUtils.stripParentheses(currencySymbol);
                }

                // A null or empty path hides the icon. Otherwise Glide loads the image and the
                // icon is made visible again, since a recycled holder may have been hidden.
                String iconUrl = AppUtils.getCoinPngPath(currencySymbol, context);
                if ((iconUrl == null)||(iconUrl.isEmpty())){
                    holder.currencyIcon.setVisibility(View.GONE);
                }
                else{
                    Glide.with(context)
                            .load(iconUrl)
                            .into(holder.currencyIcon);
                    holder.currencyIcon.setVisibility(View.VISIBLE);
                }
            }
            else{

                holder.currencyIcon.setVisibility(View.GONE);
            }

            String originalCurrency = pair.getTag();

            holder.currencyName.setText(originalCurrency);

            // The main price text is getHighPrice formatted by AppUtils.formatNumber.
            double price = pair.getHighPrice();

            String cleanPrice = AppUtils.formatNumber(price, true);

            holder.price.setText(cleanPrice);

            // The second price line appears only when getAskPrice is positive. The value is scaled
            // to 8 decimals with HALF_DOWN, cut to two decimals by priceFormat, and followed by
            // the exchange name, so 1234.5678 shows as "1234.56 <exchange>". Zero or a negative
            // value shows "-".
            if (pair.getAskPrice() > 0) {
                BigDecimal fiatTotalBigDecimal = new BigDecimal(pair.getAskPrice());
                fiatTotalBigDecimal = fiatTotalBigDecimal.setScale(8, RoundingMode.HALF_DOWN);
                holder.priceFiat.setText(priceFormat.format(fiatTotalBigDecimal) + " " + pair.getExchangeName());
            }
            else{
                holder.priceFiat.setText("-");
            }


            // The sign of getLastPrice picks the change colour from theme attributes: positive is
            // green, negative is red, and zero uses the primary text colour.
            double primaryChange = pair.getLastPrice();

            if (primaryChange > 0) {
                holder.increment.setTextColor(AppUtils.resolveThemeColorImmediate(context, R.attr.positiveGreen));
            } else if (primaryChange < 0) {
                holder.increment.setTextColor(AppUtils.resolveThemeColorImmediate(context, R.attr.negativeRed));
            }
            else{
                holder.increment.setTextColor(AppUtils.resolveThemeColorImmediate(context, R.attr.textPrimaryColor));
            }

            double secondaryChange = pair.getBidPrice();

            // The change text takes the shape "+<getLastPrice> (+<getBidPrice>%)", with the
            // percentage at two decimals. Both "+" signs depend only on getLastPrice being
            // positive, so a positive percentage beside a zero getLastPrice gets no "+".
            String secondaryVal = "";
            if (primaryChange>0) {
                secondaryVal = "+";
            }
            secondaryVal += AppUtils.formatNumberPrecision(secondaryChange, true,false,2) + "%";

            cleanPrice = "";
            if (primaryChange>0){
                cleanPrice = "+";
            }
            cleanPrice += AppUtils.formatNumber(primaryChange, true);
            secondaryVal = cleanPrice + " (" + secondaryVal + ")";
            holder.increment.setText(secondaryVal);

            LineChart chart = holder.priceChart;
            //Create entries based on sample set:
            ArrayList<Entry> entries = new ArrayList<>();
            // Each history sample becomes a point at x equal to its index, so samples 10.0, 10.5
            // and 9.8 plot at x 0, 1 and 2. A null or empty history shows the loading text and
            // leaves the chart with no points.
            ArrayList<Double> priceSamples = pair.getPriceHistory();
            if (priceSamples != null){
                int index = 0;
                for (Double priceSample : priceSamples) {
                    entries.add(new Entry(index, priceSample.floatValue()));
                    index++;
                }

            }
            if (priceSamples == null || priceSamples.isEmpty()){
                holder.loadingText.setVisibility(View.VISIBLE);
            }
            else{
                holder.loadingText.setVisibility(View.GONE);
            }

            LineDataSet dataSet;
            // A recycled holder's chart already has a data set, so only its values are replaced
            // and both the data and the chart are notified. The styling in the else branch runs
            // only the first time a chart receives data.
            if (( chart.getData() != null)&&(chart.getData().getDataSetCount() > 0)){
                //Update data
                dataSet  = (LineDataSet)chart.getData().getDataSetByIndex(0);
                dataSet.setValues(entries);
                chart.getData().notifyDataChanged();
                chart.notifyDataSetChanged();

            }
            else {
                dataSet = new LineDataSet(entries, "");
                dataSet.setDrawIcons(false);
                dataSet.setLineWidth(1f);
                dataSet.setDrawCircleHole(false);
                dataSet.setDrawCircles(false);
                dataSet.setDrawValues(false);
                dataSet.setDrawFilled(true);

                // First-time setup removes margins, labels, legend, grid lines and all touch
                // handling, so the chart is a fixed sparkline inside the row.
                chart.setViewPortOffsets(0f, 0f, 0f, 0f);
                chart.setDescription(null);
                chart.getAxisLeft().setDrawLabels(false);
                chart.getAxisRight().setDrawLabels(false);
                chart.getXAxis().setDrawLabels(false);

                chart.getLegend().setEnabled(false);



                chart.setDrawGridBackground(false);
                chart.setTouchEnabled(false);


                chart.getAxisLeft().setEnabled(true);
                chart.getAxisLeft().setAxisLineColor(Color.TRANSPARENT);
                chart.getXAxis().setDrawAxisLine(false);

                chart.getAxisLeft().setDrawGridLines(false);
                chart.getXAxis().setDrawGridLines(false);
                chart.getAxisRight().setDrawGridLines(false);

                chart.setDragEnabled(false);
                chart.setScaleEnabled(false);
                chart.setPinchZoom(false);
                chart.setDoubleTapToZoomEnabled(false);
                ArrayList<ILineDataSet> dataSets = new ArrayList<>();
                dataSets.add(dataSet); // add the datasets
                // create a data object with the datasets
                LineData data = new LineData(dataSets);
                // set data
                chart.setData(data);
            }




            // Colour is applied after both branches so that a recycled chart is recoloured for its
            // new pair. A positive getBidPrice uses the bid colours, and zero or negative uses the
            // ask colours. A gradient fill drawable is used from API 18 on; older versions get a
            // flat fill colour.
            if (secondaryChange > 0){
                dataSet.setColor(ContextCompat.getColor(context, R.color.orderbook_bid_line));
                if (Utils.getSDKInt() >= 18) {
                    dataSet.setFillDrawable(ContextCompat.getDrawable(context, R.drawable.fade_orderbook_bids));
                } else {
                    dataSet.setFillColor(ContextCompat.getColor(context, R.color.orderbook_bid_line));
                }
            }
            else{
                dataSet.setColor(ContextCompat.getColor(context, R.color.orderbook_ask_line));
                if (Utils.getSDKInt() >= 18) {
                    dataSet.setFillDrawable(ContextCompat.getDrawable(context, R.drawable.fade_orderbook_asks));
                } else {
                    dataSet.setFillColor(ContextCompat.getColor(context, R.color.orderbook_ask_line));
                }
            }

            // Clear a stale selection while selection mode is off
            if (!selectionEnabled){
                holder.container.setSelected(false);
            }



            // Each listener captures the pair of this bind, so a recycled holder never reports a
            // previous pair.
            holder.chartIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (actionListener != null){
                        actionListener.onChartClicked(pair);
                    }
                }
            });


            // With selection enabled, a tap flips the row's selected state before the listener is
            // told. With it disabled, the state is left alone, but onSelectionToggled is still
            // called.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectionEnabled) {
                        boolean selected = !holder.container.isSelected();
                        holder.container.setSelected(selected);
                    }
                    if (actionListener != null){
                        actionListener.onSelectionToggled(pair);
                    }
                }
            });

            // A long press marks the row selected regardless of selectionEnabled. It returns true
            // so the press is consumed and no ordinary click follows.
            holder.container.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {

                    if (actionListener != null){
                        actionListener.onItemLongClicked(pair);
                    }
                    holder.container.setSelected(true);
                    return true;
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        }

        return 0;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int i) {
        // The cast holds because onCreateViewHolder only creates FavoriteViewHolder instances.
        // Each bind stores the holder under its position in boundHolders, replacing any earlier
        // entry.
        TradingPair pair = items.get(i);

        bindFavorite ((FavoritesAdapter.FavoriteViewHolder)holder, pair,  i);

        if (holder != null) {
            boundHolders.put(i, holder);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.favorite_item_row_rd, viewGroup, false);

        return new FavoritesAdapter.FavoriteViewHolder(v);
    }

    /**
     * Rows are not rebound here; they keep their selected state until they are tapped or bound
     * again.
     */
    public void setSelectionEnabled(boolean selectionEnabled) {

        this.selectionEnabled = selectionEnabled;
    }

    public interface FavoriteActionListener {
        void onChartClicked(TradingPair item);
        void onSelectionToggled(TradingPair item);
        void onItemLongClicked(TradingPair item);

    }

    public static class FavoriteViewHolder  extends RecyclerView.ViewHolder {

        LineChart priceChart;
        public View container;
        public TextView  loadingText;


        public TextView symbol;
        public TextView currencyName;
        public ImageView currencyIcon;

        public TextView price;
        public TextView priceFiat;
        public TextView increment;
        public ImageView chartIcon;

        public FavoriteViewHolder (View v) {
            super(v);
            container = v.findViewById(R.id.containerView);

            priceChart = (LineChart)v.findViewById(R.id.priceChart);
            loadingText = (TextView)v.findViewById(R.id.loadingText);

            symbol = (TextView)v.findViewById(R.id.symbol);
            currencyName = (TextView)v.findViewById(R.id.currencyName);
            currencyIcon = (ImageView)v.findViewById(R.id.currency_icon);
            price = (TextView)v.findViewById(R.id.price);
            priceFiat = (TextView)v.findViewById(R.id.priceFiat);
            increment = (TextView)v.findViewById(R.id.increment);
            chartIcon = (ImageView)v.findViewById(R.id.chartIcon);

        }
    }

}

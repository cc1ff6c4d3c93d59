/*
 * A RecyclerView adapter for the order book that builds each row from two parallel Rate lists at
 * the same index, formatting prices with a decimal count. The row count comes from the asks list
 * alone, so the bids list must have at least as many entries. Rows alternate between a theme
 * contrast background and a transparent one. clear empties both lists in place, setData replaces
 * both references and the decimal count, and both call notifyDataSetChanged so every visible row
 * is bound again.
 */
package app.chart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.chart.style.AppUtils;
import app.exchange.model.Rate;

import com.profittrading.forbinanceus.R;

import java.util.ArrayList;

/**
 * Displays the order book, one ask and one bid per row
 */
public class OrderBookAdapter extends RecyclerView.Adapter<OrderBookAdapter.OrderBookViewHolder> {
    private Context context;
    private ArrayList<Rate> asks;
    private ArrayList<Rate> bids;
    /**
     * The number of decimals passed to AppUtils.formatPrecision for the price columns. It is set
     * from precision in the constructor and from dataLimit in setData.
     */
    private int decimals = 0;

    public OrderBookAdapter(Context context, ArrayList<Rate> asks, ArrayList<Rate> bids, String asset, String symbol, int precision, int volumePrecision){
        this.context = context;
        // The lists are stored by reference, so clear() also empties the caller's lists.
        this.asks = asks;
        this.bids = bids;
        this.decimals = precision;
    }

    @Override
    public int getItemCount() {
        // A null asks list gives zero rows, which keeps onBindViewHolder from being called.
        if(this.asks != null) {
            return this.asks.size();
        }

        return 0;
    }

    @Override
    public void onBindViewHolder(OrderBookViewHolder holder, int position) {
        Rate ask = this.asks.get(position);
        // bids is indexed with the same position as asks, so it must hold at least asks.size()
        // entries, or get throws IndexOutOfBoundsException.
        Rate bid = this.bids.get(position);

        holder.askUnits.setText(AppUtils.formatPrice(bid.getHigh(), bid.getLow(), false, 5));
        holder.bidUnits.setText(AppUtils.formatPrice(ask.getHigh(), ask.getLow(), false, 5));

        holder.askPrice.setText(AppUtils.formatPrecision(bid.getLow(), this.decimals));
        holder.bidPrice.setText(AppUtils.formatPrecision(ask.getLow(), this.decimals));

        // Positions 0, 2 and 4 are shaded, while 1, 3 and 5 are transparent. Both branches set a
        // color because a recycled row keeps its previous background.
        if(position % 2 == 0) {
            holder.container.setBackgroundColor(AppUtils.resolveThemeColor(context, R.attr.contrastColor));
        } else {
            holder.container.setBackgroundColor(ContextCompat.getColor(context, R.color.full_transparent));
        }
    }

    @Override
    public OrderBookViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.orderbook_order_item_row, null);
        return new OrderBookViewHolder(rowItem);
    }

    /**
     * Clears the data in the Adapter
     */
    public void clear(){
        if(this.asks != null){
            this.asks.clear();
        }

        if(this.bids != null){
            this.bids.clear();
        }

        // notifyDataSetChanged rebinds every visible row without item animations, so the now-empty
        // lists show zero rows.
        this.notifyDataSetChanged();
    }

    /**
     * Updates the asks and bids used to render the rates in the adapter
     */
    public void setData(ArrayList<Rate> asks, ArrayList<Rate> bids, String asset, String currency, int dataLimit, int volumePrecision){
        this.asks = asks;
        this.bids = bids;
        // dataLimit becomes the price decimal count for every row bound after this call.
        this.decimals = dataLimit;

        this.notifyDataSetChanged();
    }

    public static class OrderBookViewHolder extends RecyclerView.ViewHolder {
        public View container;
        public TextView askUnits;
        public TextView askPrice;
        public TextView bidUnits;
        public TextView bidPrice;

        public OrderBookViewHolder(View itemView) {
            super(itemView);
            this.container = itemView.findViewById(R.id.containerView);
            this.askUnits = itemView.findViewById(R.id.askUnits);
            this.askPrice = itemView.findViewById(R.id.askPrice);
            this.bidUnits = itemView.findViewById(R.id.bidUnits);
            this.bidPrice = itemView.findViewById(R.id.bidPrice);
        }
    }
}

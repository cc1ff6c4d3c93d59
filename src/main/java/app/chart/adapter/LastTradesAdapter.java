package app.chart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.chart.style.AppUtils;
import app.exchange.model.Trade;

import com.profittrading.forbinanceus.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/*
Displays the most recent trades, one row per trade with time, price and amount
 */
public class LastTradesAdapter extends RecyclerView.Adapter<LastTradesAdapter.LastTradeViewHolder> {
    private Context context;
    private ArrayList<Trade> trades;
    /**
     * Shared by every row and not thread-safe, so it should only be used from binding on the main
     * thread. It uses the device's default time zone.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    private int pricePrecision = 0;
    private int amountPrecision = 0;

    public LastTradesAdapter(Context context, ArrayList<Trade> trades, String asset, String symbol, int pricePrecision, int amountPrecision){
        this.context = context;
        this.trades = trades;
        this.pricePrecision = pricePrecision;
        this.amountPrecision = amountPrecision;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows; binding then never runs, so it never reads the null list.
        if(this.trades != null) {
            return this.trades.size();
        }

        return 0;
    }

    /**
     * Inserts the data elements into the view
     * @param holder containing the view items to render
     * @param position of the view item to render
     */
    @Override
    public void onBindViewHolder(LastTradeViewHolder holder, int position) {
        Trade trade = this.trades.get(position);

        holder.time.setText(timeFormat.format(trade.getTime()));
        holder.price.setText(AppUtils.formatPrecision(trade.getPrice(), this.pricePrecision));
        holder.amount.setText(AppUtils.formatPrice(trade.getQuantity(), trade.getPrice(), false, 5));

        // Every branch sets a color, because recycled rows would otherwise keep the previous
        // trade's color. For maker trades, the buyer side shows green and the seller side red; all
        // other trades use the primary text color.
        if(trade.isMaker()){
            if(trade.isBuyer()){
                holder.price.setTextColor(AppUtils.resolveThemeColor(this.context, R.attr.positiveGreen));
            }else{
                holder.price.setTextColor(AppUtils.resolveThemeColor(this.context, R.attr.negativeRed));
            }
        }else{
            holder.price.setTextColor(AppUtils.resolveThemeColor(this.context, R.attr.textPrimaryColor));
        }

        // Both branches set a background so recycled rows do not keep the old one; rows 0, 2 and 4
        // are shaded and rows 1, 3 and 5 are transparent.
        if(position % 2 == 0) {
            holder.container.setBackgroundColor(AppUtils.resolveThemeColor(context, R.attr.contrastColor));
        } else {
            holder.container.setBackgroundColor(ContextCompat.getColor(context, R.color.full_transparent));
        }
    }

    /**
     * Creates a display view holder for each data item, when it is scrolled on and off the screen
     * @return the view holder wrapping the view item
     */
    @Override
    public LastTradeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.last_trade_rd_item_row, null);
        return new LastTradeViewHolder(rowItem);
    }

    /**
     * Contains the Views to render for each trade item
     */
    public static class LastTradeViewHolder extends RecyclerView.ViewHolder {
        public View container;
        public TextView time;
        public TextView price;
        public TextView amount;

        public LastTradeViewHolder(View itemView) {
            super(itemView);
            this.container = itemView.findViewById(R.id.containerView);
            this.time = itemView.findViewById(R.id.time);
            this.price = itemView.findViewById(R.id.price);
            this.amount = itemView.findViewById(R.id.amount);
        }
    }
}

/*
 * Shows MarketInfo rows for the user to pick from, each with a coin icon, symbol, long name and a
 * "market/base" pair label. The owner fills the rows through setItems and registers an
 * OnItemClickListener; onBindViewHolder wires both the row and its add button to report the bound
 * MarketInfo to that listener. The icon name is built from the market currency, passed to
 * AppUtils.getCoinPngPath for a path, and loaded with Glide.
 */
package app.favorites.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.chart.style.AppUtils;
import app.exchange.model.MarketInfo;
import app.orders.sync.AppPreferences;

import com.bumptech.glide.Glide;

import com.profittrading.forbinanceus.R;

import java.util.ArrayList;

public class AddFavoriteAdapter extends RecyclerView.Adapter<AddFavoriteAdapter.AddFavoriteViewHolder> {

    private Context context;
    private OnItemClickListener itemClickListener;

    /**
     * The adapter's own list: setItems copies into it, so later changes to the caller's list do
     * not reach the adapter until setItems is called again.
     */
    private ArrayList<MarketInfo> items;


    public AddFavoriteAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();


    }

    /**
     * A null argument leaves the current rows untouched, but notifyDataSetChanged still runs.
     */
    public void setItems(ArrayList<MarketInfo> items) {
        if ((this.items != null) && (items != null)) {
            this.items.clear();
            this.items.addAll(items);
        }
        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        }

        return 0;
    }

    @Override
    public void onBindViewHolder(final AddFavoriteAdapter.AddFavoriteViewHolder holder, int i) {


        final MarketInfo pair = items.get(i);

        // The row and the add button report the same MarketInfo, so both taps mean the same to the
        // listener. With no listener set, taps do nothing. Listeners are reattached on every bind,
        // so a recycled holder reports its current pair.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemSelected(pair);
                }
            }
        });

        holder.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemSelected(pair);
                }
            }
        });

        // The icon name is the lower-cased market currency, with a leading underscore when it
        // starts with a digit; for example "1INCH" becomes "_1inch". A null currency leaves the
        // name empty.
        String currencySymbol = "";
        if (pair.getMarketCurrency() != null) {
            currencySymbol = pair.getMarketCurrency().toLowerCase();
            if (currencySymbol != null && !currencySymbol.isEmpty()) {
                char symbolChar = currencySymbol.charAt(0);
                if (Character.isDigit(symbolChar)) {
                    currencySymbol = "_" + currencySymbol;
                }
            }
        }


        // Use the white icon variant for EUR and USD in night mode
         if (currencySymbol.equalsIgnoreCase("EUR") && AppPreferences.getInstance(context).isNightModeEnabled()){
             currencySymbol = currencySymbol + "_w";
         }
         else if (currencySymbol.equalsIgnoreCase("USD") && AppPreferences.getInstance(context).isNightModeEnabled()){
             currencySymbol = currencySymbol + "_w";
         }


        // Only names that contain both "(" and ")" go through AppUtils.stripParentheses.
        if (currencySymbol.contains("(")&&currencySymbol.contains(")")){
            currencySymbol = AppUtils.stripParentheses(currencySymbol);
        }

        String iconUrl = AppUtils.getCoinPngPath(currencySymbol, context);
        // The icon is hidden when there is no path, and it is made visible again otherwise,
        // because a recycled row may still be hidden from an earlier bind.
        if ((iconUrl == null)||(iconUrl.isEmpty())){
            holder.currencyIcon.setVisibility(View.GONE);
        }
        else{
            Glide.with(context)
                    .load(iconUrl)
                    .into(holder.currencyIcon);
            holder.currencyIcon.setVisibility(View.VISIBLE);
        }


        holder.currencySymbol.setText(pair.getMarketCurrency());
        holder.currency.setText(pair.getMarketCurrencyLong());

        // The label is the market currency alone, or "market/base" when a base currency exists;
        // for example "ETH" with base "BTC" gives "ETH/BTC".
        String baseCurrency = pair.getBaseCurrency();
        String tradingPairVal = pair.getMarketCurrency();

        if ((baseCurrency != null)&&(!baseCurrency.isEmpty()) ) {

            tradingPairVal = tradingPairVal + "/" + baseCurrency;
        }
        holder.pair.setText(tradingPairVal);
    }

    @Override
    public AddFavoriteAdapter.AddFavoriteViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.add_favorite_item_row, viewGroup, false);

        return new AddFavoriteAdapter.AddFavoriteViewHolder(view);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public static  class AddFavoriteViewHolder extends RecyclerView.ViewHolder {

        public ImageView currencyIcon;
        public TextView currency;
        public TextView pair;
        public TextView currencySymbol;
        public View container;

        public TextView addButton;

        public AddFavoriteViewHolder(View v) {
            super(v);
            container = v.findViewById(R.id.containerView);
            currencyIcon = (ImageView) v.findViewById(R.id.currency_icon);
            currency = (TextView) v.findViewById(R.id.currency);
            currencySymbol = (TextView) v.findViewById(R.id.currencySymbol);
            pair = (TextView) v.findViewById(R.id.pair);
            addButton = (TextView) v.findViewById(R.id.addButton);
        }
    }

    public interface OnItemClickListener {
        void onItemSelected(MarketInfo item);
    }
}

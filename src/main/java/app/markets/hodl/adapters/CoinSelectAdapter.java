/*
 * Lists market tickers for the user to pick one. Each row shows a pair label, an icon and the last
 * price. The whole row and its select button both report the same ticker to the click listener.
 * setCoins swaps the list and redraws every row. The icon name is built from the ticker's group:
 * lowercased, prefixed with "_" if it starts with a digit, switched to a "_w" variant for EUR and
 * USD in night mode, and passed through AppUtils.stripParentheses when it has parentheses.
 */
package app.markets.hodl.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.chart.style.AppUtils;
import app.exchange.model.MarketTicker;
import app.orders.sync.AppPreferences;

import com.bumptech.glide.Glide;
import com.profittrading.forbinanceus.R;

import java.util.ArrayList;

public class CoinSelectAdapter extends RecyclerView.Adapter < CoinSelectAdapter.CoinViewHolder > {

    private ArrayList < MarketTicker > coins;
    private Context context;
    private OnCoinClickListener clickListener;

    public CoinSelectAdapter(Context context) {
        this.context = context;
        this.coins = new ArrayList < MarketTicker > ();

    }

    /**
     * Keeps the given list itself rather than a copy, so the caller must not change it without
     * calling this again; notifyDataSetChanged redraws all rows.
     */
    public void setCoins(ArrayList < MarketTicker > coins) {
        this.coins = coins;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (coins != null) {
            return coins.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(final CoinViewHolder holder, final int position) {
        final MarketTicker ticker = coins.get(position);

        // The row and the select button share one behaviour, so tapping anywhere on the row counts
        // as a selection.
        holder.container.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onCoinClick(ticker);
                }
            }
        });

        holder.selectView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onCoinClick(ticker);
                }
            }
        });
        String category = ticker.getCategory();
        String actualName = ticker.getNote();
        // The pair label joins note and category: note "ETH" with category "BTC" shows "ETH/BTC";
        // an empty or null category leaves just the note.
        if (category != null && !category.isEmpty()) {
            actualName += "" + "/" + category;
        }
        holder.symbolView.setText(actualName);
        if (actualName != null) {
            // The icon is named after the group, not the displayed label; for example "1inch"
            // becomes "_1inch".
            String note = ticker.getGroup().toLowerCase();
            // icon resource names cannot start with a digit
            if (note != null && !note.isEmpty() && Character.isDigit(note.charAt(0))) {
                note = "_" + note;
            }
            // In night mode the euro and dollar icons switch to their "_w" variants; other names
            // are unaffected by the mode.
            if (note.equalsIgnoreCase("EUR") && AppPreferences.getInstance(context).isNightModeEnabled()) {
                note = "eur_w";
            } else if (note.equalsIgnoreCase("USD") && AppPreferences.getInstance(context).isNightModeEnabled()) {
                note = "usd_w";
            }

            // Parentheses are stripped only when both "(" and ")" appear.
            if (note.contains("(") && note.contains(")")) {
                note = AppUtils.stripParentheses(note);
            }

            // When no icon path is found the view is hidden explicitly, so a recycled holder does
            // not keep the previous coin's image.
            String coinIcon = AppUtils.getCoinPngPath(note, context);
            if (coinIcon != null && !coinIcon.isEmpty()) {
                Glide.with(context).load(coinIcon).into(holder.iconView);
                holder.iconView.setVisibility(View.VISIBLE);
            } else {
                holder.iconView.setVisibility(View.GONE);
            }

        } else {
            holder.iconView.setVisibility(View.GONE);
        }
        String name = ticker.getLabel();

        holder.nameView.setText(name);

        // The last price is formatted by AppUtils.formatPrecision, with the ticker's getRank value
        // as its second argument.
        holder.priceView.setText(AppUtils.formatPrecision(ticker.getLast(), ticker.getRank()));

    }

    @Override
    public CoinViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the row's root layout params come from RecyclerView's
        // defaults rather than the XML.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.market_hodl_item_row, null);

        CoinViewHolder pvh = new CoinViewHolder(view);
        return pvh;
    }

    public static class CoinViewHolder extends RecyclerView.ViewHolder {
        public View container;
        public TextView symbolView;
        public TextView nameView;
        public ImageView iconView;
        public TextView priceView;
        public TextView selectView;

        public CoinViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.containerView);
            symbolView = (TextView) itemView.findViewById(R.id.symbol);
            nameView = (TextView) itemView.findViewById(R.id.currencyName);
            iconView = (ImageView) itemView.findViewById(R.id.currencyIcon);
            priceView = (TextView) itemView.findViewById(R.id.price);
            selectView = (TextView) itemView.findViewById(R.id.selectButton);

        }
    }

    public void setClickListener(OnCoinClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Receives the chosen ticker from either tap target on a row.
     */
    public interface OnCoinClickListener {
        void onCoinClick(MarketTicker transaction);
    }
}

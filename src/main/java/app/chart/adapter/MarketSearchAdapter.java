/*
 * Shows a list of market tickers in a RecyclerView. Each row has a coin icon, the ticker's note as
 * its title, its category after a slash, a formatted last price and a signed, coloured percent
 * change. Callers fill the adapter with setItems, which copies into the adapter's own list and
 * redraws it. They register one OnItemClickListener, which receives the tapped ticker. The icon
 * name comes from the note through a chain of renames, and AppUtils then turns it into an image
 * path that Glide loads.
 */
package app.chart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.chart.style.AppUtils;
import app.chart.style.LocaleConstants;
import app.chart.style.SectionNames;
import app.exchange.model.MarketTicker;
import app.orders.sync.AppPreferences;

import com.bumptech.glide.Glide;

import com.profittrading.forbinanceus.R;

import java.util.ArrayList;

public class MarketSearchAdapter extends RecyclerView.Adapter<MarketSearchAdapter.ViewHolder> {

    private Context context;
    /**
     * The adapter owns this list because setItems copies into it, so later changes to the caller's
     * list do not show until setItems is called again.
     */
    private ArrayList<MarketTicker> items;
    private String query;

    /**
     * The listener is read when a row is clicked, not when it is bound, so a listener set after
     * rows are bound still gets their clicks; null means clicks do nothing.
     */
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(MarketTicker item);
    }

    public MarketSearchAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
        query = "";
    }

    /**
     * A null argument empties the list. notifyDataSetChanged redraws every row because no finer
     * change is tracked.
     */
    public void setItems(ArrayList<MarketTicker> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(ViewHolder vh, int i) {
        final MarketTicker item = items.get(i);

        // Each bind replaces the row's click listener, so a recycled view reports the ticker it
        // currently shows.
        vh.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(item);
                }
            }
        });

        if (item != null) {
            // A null or empty note leaves the name empty, so it skips the renames below but still
            // goes through lowercasing and the path lookup.
            String name = (item.getNote() != null && !item.getNote().isEmpty()) ? item.getNote() : "";
            String imageUrl;

            if (!name.isEmpty()) {
                // icon resource names cannot start with a digit
                if (Character.isDigit(name.charAt(0))) {
                    name = "_" + name;
                }
                // mapSymbol runs only while SectionNames.emptySections holds at least one entry.
                if (SectionNames.emptySections.length > 0) {
                    name = AppUtils.mapSymbol(name);
                }
                if (name.contains("(") && name.contains(")")) {
                    name = AppUtils.removeParentheses(name);
                }
            }

            name = name.toLowerCase();
            // The check ignores case, so it still matches after lowercasing; the second lowercase
            // then turns the BTC it sets into btc, so XBT ends up as btc.
            if (name.equalsIgnoreCase("XBT")) {
                name = "BTC";
            }

            name = name.toLowerCase();

            // In night mode EUR and USD switch to their _w icon names; other names, and all names
            // in day mode, keep the lowercase name.
            if (name.equalsIgnoreCase("EUR") && AppPreferences.getInstance(context).isNightModeEnabled()) {
                name = "eur_w";
            } else if (name.equalsIgnoreCase("USD") && AppPreferences.getInstance(context).isNightModeEnabled()) {
                name = "usd_w";
            }

            imageUrl = AppUtils.getCoinPngPath(name, context);

            // INVISIBLE rather than GONE keeps the icon's space, so titles stay aligned across
            // rows with and without icons.
            if (imageUrl != null && !imageUrl.isEmpty()) {
                Glide.with(context).load(imageUrl).into(vh.icon);
                vh.icon.setVisibility(View.VISIBLE);
            } else {
                vh.icon.setVisibility(View.INVISIBLE);
            }

            // The title shows the raw note, not the renamed icon name.
            vh.title.setText(item.getNote());
            vh.tradingTitle.setText(" / " + item.getCategory());

            vh.price.setText(AppUtils.formatPrecision(item.getLast(), item.getRank()));

            // Only positive values get a plus sign, and negatives take their minus from
            // formatting. With two decimals, 1.234 shows +1.23%, -0.5 shows -0.50% and 0 shows
            // 0.00%.
            String increment = (item.getSpread() > 0 ? "+" : "");
            increment += String.format(LocaleConstants.defaultLocale, "%.2f", item.getSpread()) + "%";
            vh.priceIncrement.setText(increment);

            // The colour follows the sign of the raw spread, so 0.001 shows +0.00% in green.
            if (item.getSpread() > 0) {
                vh.priceIncrement.setTextColor(AppUtils.resolveThemeColor(context, R.attr.positiveGreen));
            } else if (item.getSpread() < 0) {
                vh.priceIncrement.setTextColor(AppUtils.resolveThemeColor(context, R.attr.negativeRed));
            } else {
                vh.priceIncrement.setTextColor(AppUtils.resolveThemeColor(context, R.attr.textPrimaryColor));
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.search_market_item_row, null);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Looks up each row view once, when the holder is created, so binding does not search the
     * layout again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public View container;
        public ImageView icon;
        public TextView title, tradingTitle;
        public TextView price;
        public TextView priceIncrement;

        public ViewHolder(View v) {
            super(v);

            container = v.findViewById(R.id.containerView);
            icon = (ImageView) v.findViewById(R.id.marketIcon);

            title = (TextView) v.findViewById(R.id.marketTitle);
            tradingTitle = (TextView) v.findViewById(R.id.tradingMarketTitle);

            price = (TextView) v.findViewById(R.id.price);
            priceIncrement = (TextView) v.findViewById(R.id.priceIncrement);
        }
    }
}

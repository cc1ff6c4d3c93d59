/*
 * Lists MarketInfo entries as selectable rows that show a coin icon, the market currency symbol
 * and its long name. The host fills the list with setItems and gets the tapped MarketInfo through
 * the listener, from either the row or its select button. The icon name follows the same rules as
 * the balance adapters: the market currency is lowercased, an underscore goes before a leading
 * digit, and EUR and USD use "_w" names in night mode.
 */
package app.balance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.chart.style.AppUtils;
import app.exchange.model.MarketInfo;
import app.orders.sync.AppPreferences;

import com.bumptech.glide.Glide;
import com.profittrading.forbinanceus.R;

import java.util.ArrayList;

public class VirtualBalanceAdapter extends RecyclerView.Adapter<VirtualBalanceAdapter.VirtualBalanceViewHolder> {


    private Context context;
    private OnVirtualBalanceClickListener listener;
    /**
     * Starts empty; setItems replaces it with the caller's list itself, and a null list shows no
     * rows.
     */
    private ArrayList<MarketInfo> items;


    public VirtualBalanceAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    public void setItems(ArrayList<MarketInfo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (items != null)
            return items.size();
        else
            return 0;
    }

    @NonNull
    @Override
    public VirtualBalanceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        // Inflated with no parent, so the RecyclerView supplies no layout parameters to the item
        // root.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.market_virtual_balance_item_row, null);
        return new VirtualBalanceViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull VirtualBalanceViewHolder holder, final int position) {

        // Captured as final so that both click handlers report the item bound to this row.
        final MarketInfo item = items.get(position);

        // The listener is read at click time, so setListener may be called after rows are bound.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onVirtualBalanceSelected(item);
                }
            }
        });

        holder.selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onVirtualBalanceSelected(item);
                }
            }
        });


        String currency_img = "";
        // A null market currency leaves the name empty when it goes to getCoinPngPath.
        if (item.getMarketCurrency() != null) {
            currency_img = item.getMarketCurrency().toLowerCase();
            if (currency_img != null && !currency_img.isEmpty() && Character.isDigit(currency_img.charAt(0)))
                currency_img = "_" + currency_img;  //for number-letter coins
        }

        // Night mode switches EUR and USD to their "_w" icon names; the theme does not affect any
        // other coin.
        if (currency_img.equalsIgnoreCase("EUR") && AppPreferences.getInstance(context).isNightModeEnabled()) {
            currency_img = "eur_w";
        } else if (currency_img.equalsIgnoreCase("USD") && AppPreferences.getInstance(context).isNightModeEnabled()) {
            currency_img = "usd_w";
        }

        String drawable_path = AppUtils.getCoinPngPath(currency_img, context);

        if (drawable_path != null && !drawable_path.isEmpty()) {
            Glide.with(context)
                    .load(drawable_path)
                    .into(holder.icon);

            // Shown only when there is a usable path; otherwise it is hidden, so a recycled row
            // doesn't keep showing an icon in this slot.
            holder.icon.setVisibility(View.VISIBLE);

        } else {
            holder.icon.setVisibility(View.GONE);
        }

        // The symbol comes from the short market currency code and the second line from its long
        // name.
        holder.currencySymbol.setText(item.getMarketCurrency());
        holder.currency.setText(item.getMarketCurrencyLong());
    }


    public void setListener(OnVirtualBalanceClickListener lsnr) {
        listener = lsnr;
    }

    public interface OnVirtualBalanceClickListener {
        void onVirtualBalanceSelected(MarketInfo item);
    }


    public static class VirtualBalanceViewHolder extends RecyclerView.ViewHolder {

        public View container;
        public ImageView icon;
        public TextView currency;
        public TextView currencySymbol;
        public TextView priceBtc;
        public TextView selectButton;

        public VirtualBalanceViewHolder(View v) {
            super(v);
            container = v.findViewById(R.id.containerView);
            icon = v.findViewById(R.id.currency_icon);
            currency = v.findViewById(R.id.currency);
            currencySymbol = v.findViewById(R.id.currencySymbol);
            priceBtc = v.findViewById(R.id.priceBTC);
            selectButton = v.findViewById(R.id.selectButton);
        }

    }

}

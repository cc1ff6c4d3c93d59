/*
 * Lists account balances for choosing a coin to transfer, and passes the tapped balance to a
 * BalanceItemClickListener. Each row shows an icon looked up from the lower-cased label, the label
 * and code, and the balance's price formatted to between two and eight decimals. A tap on the row
 * body or on its select button reports the same balance.
 */
package app.balance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.chart.style.LocaleConstants;
import app.chart.style.AppUtils;
import app.exchange.model.AccountBalance;
import app.orders.sync.AppPreferences;

import com.bumptech.glide.Glide;
import com.profittrading.forbinanceus.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class TransferCoinAdapter extends RecyclerView.Adapter<TransferCoinAdapter.BalanceViewHolder> {

    private ArrayList<AccountBalance> items;
    /**
     * Keeps the constructor pattern for its whole life, because binding never changes it.
     */
    DecimalFormat decimalFormat;
    private Context context;
    private BalanceItemClickListener listener;

    public TransferCoinAdapter(Context context) {
        this.context = context;

        this.items = new ArrayList<>();

        this.decimalFormat = (DecimalFormat) DecimalFormat.getNumberInstance(LocaleConstants.defaultLocale);
        decimalFormat.setRoundingMode(RoundingMode.DOWN);
        // Shows at least 2 and at most 8 decimals without grouping, so 1234.5 becomes "1234.50".
        // Values are scaled to 8 places with HALF_DOWN first, then any extra digits are cut with
        // DOWN.
        decimalFormat.applyPattern("#######0.00######");
        decimalFormat.setGroupingUsed(false);
    }

    /**
     * Replaces the list by reference and redraws all rows; getItemCount treats null as empty.
     */
    public void setItems(ArrayList<AccountBalance> items) {
        this.items = items;

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(BalanceViewHolder holder, int position) {
        AccountBalance balance = items.get(position);

        // The row body and the select button report the same balance; with no listener, taps do
        // nothing.
        holder.containerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(balance);
                }
            }
        });

        holder.selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(balance);
                }
            }
        });

        String label = "";

        // Builds the icon key: the label in lower case, with "_" in front when it starts with a
        // digit, so "1INCH" becomes "_1inch". In night mode, EUR and USD use "_w" variants.
        if (balance.getLabel() != null) {
            label = balance.getLabel()
                    .toLowerCase();

            if (label != null && !label.isEmpty() && Character.isDigit(label.charAt(0))) {
                label = "_" + label;
            }
        }

        if (label.equalsIgnoreCase("EUR") && AppPreferences.getInstance(context).isNightModeEnabled()) {
            label = "eur_w";
        } else if (label.equalsIgnoreCase("USD") && AppPreferences.getInstance(context).isNightModeEnabled()) {
            label = "usd_w";
        }

        String imagePath = AppUtils.getCoinPngPath(label, context);

        // When AppUtils gives no path, the icon view is hidden.
        if (imagePath != null && !imagePath.isEmpty()) {
            Glide.with(context).load(imagePath).into(holder.currencyIcon);
            holder.currencyIcon.setVisibility(View.VISIBLE);
        } else {
            holder.currencyIcon.setVisibility(View.GONE);
        }

        holder.currencySymbol.setText(balance.getLabel());
        holder.currencyName.setText(balance.getCode());

        // The value shown is getPrice, not an available amount. For example, 0.000000015 is scaled
        // with HALF_DOWN to 0.00000001, and that is what is displayed.
        String retValue = decimalFormat.format(new BigDecimal(balance.getPrice()).setScale(8, RoundingMode.HALF_DOWN));

        holder.balanceValue.setText(retValue);
    }

    @Override
    public BalanceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.transfer_balance_item_row,
                null);

        return new BalanceViewHolder(convertView);
    }

    public static class BalanceViewHolder extends RecyclerView.ViewHolder {
        public View containerView;
        public ImageView currencyIcon;
        public TextView currencySymbol;
        public TextView currencyName;
        public TextView balanceValue;
        public TextView selectButton;


        public BalanceViewHolder(View itemView) {
            super(itemView);
            containerView = itemView.findViewById(R.id.containerView);
            currencyIcon = itemView.findViewById(R.id.currency_icon);
            currencyName = itemView.findViewById(R.id.currency);
            currencySymbol = itemView.findViewById(R.id.currencySymbol);
            balanceValue = itemView.findViewById(R.id.balance);
            selectButton = itemView.findViewById(R.id.selectButton);
        }
    }

    /**
     * Receives the balance of the tapped row.
     */
    public interface BalanceItemClickListener {
        void onItemClick(AccountBalance b);
    }

    public void setOnItemClickListener(BalanceItemClickListener listener) {
        this.listener = listener;
    }
}

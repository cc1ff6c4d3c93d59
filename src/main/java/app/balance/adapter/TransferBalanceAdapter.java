/*
 * Lists account balances for a transfer screen: each row shows a coin icon, the label and code,
 * and the price as a plain decimal string. The host supplies rows through setItems and gets the
 * tapped AccountBalance through the listener, from either the row or its select button. The icon
 * name comes from the label, with a night-mode variant for EUR and USD, and Glide loads it when
 * AppUtils returns a path.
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
import app.chart.style.LocaleConstants;
import app.exchange.model.AccountBalance;
import app.orders.sync.AppPreferences;

import com.bumptech.glide.Glide;
import com.profittrading.forbinanceus.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

public class TransferBalanceAdapter extends RecyclerView.Adapter<TransferBalanceAdapter.TransferBalanceViewHolder> {


    private Context context;
    private OnTransferBalanceClickListener listener;
    private ArrayList<AccountBalance> items;
    /**
     * Shared by every bind and configured once: grouping off, at least two and at most eight
     * decimal places, with extra digits truncated.
     */
    DecimalFormat formatter;

    public TransferBalanceAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();

        formatter = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
        formatter.setRoundingMode(RoundingMode.DOWN);
        // For example, 5 becomes "5.00" and 1234567.5 becomes "1234567.50", with no separators.
        formatter.applyPattern("#######0.00######");
        formatter.setGroupingUsed(false);
    }

    public void setItems(ArrayList<AccountBalance> items) {
        // Keeps the caller's list itself, not a copy, so later changes to it show only after
        // another notify.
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
    public TransferBalanceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.transfer_balance_item_row, null);
        return new TransferBalanceViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull TransferBalanceViewHolder holder, final int position) {

        final AccountBalance item = items.get(position);

        // The row and its select button report the same item, so either tap makes the same
        // selection.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTransferBalanceSelected(item);
                }
            }
        });

        holder.selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTransferBalanceSelected(item);
                }
            }
        });


        String currency_img = "";
        // A null label leaves the name empty, and the empty name goes to getCoinPngPath as it is.
        if (item.getLabel() != null) {
            currency_img = item.getLabel().toLowerCase();
            // A label such as "1XYZ" becomes "_1xyz"; labels that start with a letter are only
            // lowercased.
            if (currency_img != null && !currency_img.isEmpty() && Character.isDigit(currency_img.charAt(0)))
                currency_img = "_" + currency_img;  //for number-letter coins
        }

        // In night mode, the EUR and USD icons use their "_w" names.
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

            holder.icon.setVisibility(View.VISIBLE);

        } else {
            // Hidden when no path is found, so a recycled row doesn't show an icon in this slot.
            holder.icon.setVisibility(View.GONE);
        }

        holder.currencySymbol.setText(item.getLabel());
        holder.currency.setText(item.getCode());

        // Rounded half-down to eight places first, then the formatter trims: 0.123456789 becomes
        // "0.12345679", and 2.1 becomes "2.10".
        String sigPriceBtc = formatter.format(new BigDecimal(item.getPrice()).setScale(8, RoundingMode.HALF_DOWN));

        holder.balance.setText(sigPriceBtc);

    }


    public void setListener(OnTransferBalanceClickListener lsnr) {
        listener = lsnr;
    }

    public interface OnTransferBalanceClickListener {
        void onTransferBalanceSelected(AccountBalance item);
    }


    public static class TransferBalanceViewHolder extends RecyclerView.ViewHolder {

        public View container;
        public ImageView icon;
        public TextView currency;
        public TextView currencySymbol;
        public TextView balance;
        public TextView selectButton;

        public TransferBalanceViewHolder(View v) {
            super(v);
            container = v.findViewById(R.id.containerView);
            icon = v.findViewById(R.id.currency_icon);
            currency = v.findViewById(R.id.currency);
            currencySymbol = v.findViewById(R.id.currencySymbol);
            balance = v.findViewById(R.id.balance);
            selectButton = v.findViewById(R.id.selectButton);
        }

    }

}

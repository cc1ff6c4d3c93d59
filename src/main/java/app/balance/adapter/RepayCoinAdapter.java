/*
 * Lists account balances with a coin icon, label, code and amount, and reports the tapped balance
 * to a BalanceSelectListener. setBalances replaces the whole list and redraws it; until then the
 * list is empty.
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
import java.text.NumberFormat;
import java.util.ArrayList;

public class RepayCoinAdapter extends RecyclerView.Adapter<RepayCoinAdapter.BalanceViewHolder> {

    private Context context;
    private BalanceSelectListener listener;
    /**
     * The constructor sets "#######0.00######" with rounding down and no grouping: at least one
     * integer digit and two to eight decimals, so 3 shows "3.00" and 0.1234 shows "0.1234".
     */
    DecimalFormat amountFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
    private ArrayList<AccountBalance> balances;

    public RepayCoinAdapter(Context context) {
        this.context = context;
        this.balances = new ArrayList<>();

        amountFormat.setRoundingMode(RoundingMode.DOWN);
        amountFormat.applyPattern("#######0.00######");
        amountFormat.setGroupingUsed(false);
    }

    /**
     * Keeps the given list itself, not a copy; null shows zero rows.
     */
    public void setBalances(ArrayList<AccountBalance> balances) {
        this.balances = balances;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return balances != null? balances.size() : 0;
    }

    @Override
    public void onBindViewHolder(BalanceViewHolder holder, int i) {
        final AccountBalance balance = balances.get(i);

        // The row and the select button both report the same balance; with a null listener, taps
        // do nothing.
        holder.containerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) listener.onBalanceSelected(balance);
            }
        });

        holder.selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) listener.onBalanceSelected(balance);
            }
        });

        // The icon key is the lowercased label, prefixed with "_" when it starts with a digit
        // ("1inch" becomes "_1inch"). In night mode, EUR and USD are swapped for "eur_w" and
        // "usd_w". A null label gives an empty key.
        String label = (balance.getLabel() != null)? balance.getLabel().toLowerCase() : "";
        if(label != null && !label.isEmpty() && Character.isDigit(label.charAt(0)))     label = "_" + label;
        if (label.equalsIgnoreCase("EUR") && AppPreferences.getInstance(context).isNightModeEnabled()) {
            label = "eur_w";
        } else if (label.equalsIgnoreCase("USD") && AppPreferences.getInstance(context).isNightModeEnabled()) {
            label = "usd_w";
        }
        String iconPath = AppUtils.getCoinPngPath(label, context);
        // A missing path hides the icon, so a recycled row never keeps a previous coin's image.
        if(iconPath != null && !iconPath.isEmpty()) {

            Glide.with(context).load(iconPath).into(holder.currencyIcon);
            holder.currencyIcon.setVisibility(View.VISIBLE);
        } else {
            holder.currencyIcon.setVisibility(View.GONE);
        }


        holder.currencySymbol.setText(balance.getLabel());
        holder.currency.setText(balance.getCode());

        // The amount shown is getPrice, rounded to 8 places half down and then cut down to the
        // format's decimals.
        BigDecimal avail = new BigDecimal(balance.getPrice());
        BigDecimal availFormat = avail.setScale(8, RoundingMode.HALF_DOWN);
        String text = amountFormat.format(availFormat);
        holder.balance.setText(text);
    }

    @Override
    public BalanceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.transfer_balance_item_row,null);
        return new BalanceViewHolder (itemView);
    }

    public void setListener(BalanceSelectListener listener) {
        this.listener = listener;
    }

    public interface BalanceSelectListener {
        void onBalanceSelected(AccountBalance balance);
    }

    public static class BalanceViewHolder extends RecyclerView.ViewHolder {
        public View containerView;
        public ImageView currencyIcon;
        public TextView currency;
        public TextView currencySymbol;
        public TextView balance;
        public TextView selectButton;

        public BalanceViewHolder(View v) {
            super(v);

            containerView = v.findViewById(R.id.containerView);
            currencyIcon = (ImageView) v.findViewById(R.id.currency_icon);
            currency = (TextView) v.findViewById(R.id.currency);
            currencySymbol = (TextView) v.findViewById(R.id.currencySymbol);
            balance = (TextView) v.findViewById(R.id.balance);
            selectButton = (TextView) v.findViewById(R.id.selectButton);
        }
    }
}

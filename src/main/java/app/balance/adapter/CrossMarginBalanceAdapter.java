/*
 * Shows cross-margin account balances in a RecyclerView, one row per AccountBalance. The
 * constructor and updateItems copy the given list into the adapter's own list. onBindViewHolder
 * fills each recycled BalanceViewHolder with an icon, a pair label, the code, two coin amounts, a
 * fiat amount and a signed, colored percentage. Row taps go to whatever listener
 * setItemClickListener last stored.
 */
package app.balance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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

public class CrossMarginBalanceAdapter extends RecyclerView.Adapter<CrossMarginBalanceAdapter.BalanceViewHolder> {

    public interface ItemClickListener {
        void onItemClick(AccountBalance accountBalance);
    }

    /**
     * The adapter's own copy, so later changes to a caller's list show only after updateItems is
     * called.
     */
    private ArrayList<AccountBalance> items;
    private Context context;
    private ItemClickListener itemClickListener;
    /**
     * Built once in the constructor for every row's fiat amount: pattern 0.00 rounding down, so
     * 12.349 shows as 12.34, using the separator of LocaleConstants.defaultLocale.
     */
    private DecimalFormat fiatFormat;
    private String fiatSymbol;

    public CrossMarginBalanceAdapter(Context context, ArrayList<AccountBalance> items, String fiatSymbol) {
        this.context = context;
        this.items = new ArrayList<>();
        this.items.addAll(items);

        this.fiatSymbol = fiatSymbol;
        fiatFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
        fiatFormat.setRoundingMode(RoundingMode.DOWN);
        fiatFormat.applyPattern("0.00");
    }

    /**
     * Replaces the whole list and calls notifyDataSetChanged, so every visible row is rebound.
     */
    public void updateItems(ArrayList<AccountBalance> newItems) {
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public BalanceViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View itemLayoutView = inflater.inflate(R.layout.balance_item_rd_v2_row, viewGroup, false);
        return new BalanceViewHolder(itemLayoutView);
    }

    /**
     * Caches the row's child views, found once per inflated row so binding does not search the
     * layout again.
     */
    public static class BalanceViewHolder extends RecyclerView.ViewHolder {
        public ViewGroup titleView;
        public View containerView;
        public ImageView currencyIcon;
        public TextView currency;
        public TextView currencySymbol;
        public TextView balance;
        public TextView balanceTradingMarket;
        public TextView fiatPrice;
        public TextView fiatIncrement;

        public BalanceViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            titleView = itemLayoutView.findViewById(R.id.titleView);
            containerView = itemLayoutView.findViewById(R.id.containerView);
            currencyIcon = itemLayoutView.findViewById(R.id.currency_icon);
            currency = itemLayoutView.findViewById(R.id.currency);
            currencySymbol = itemLayoutView.findViewById(R.id.currencySymbol);
            balance = itemLayoutView.findViewById(R.id.balance);
            balanceTradingMarket = itemLayoutView.findViewById(R.id.balanceTradingMarket);
            fiatPrice = itemLayoutView.findViewById(R.id.fiatPrice);
            fiatIncrement = itemLayoutView.findViewById(R.id.fiatIncrement);
        }
    }

    @Override
    public int getItemCount() {
        return (items != null) ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(BalanceViewHolder viewHolder, int i) {

        final AccountBalance accountBalance = items.get(i);

        // Captures this row's balance; itemClickListener is read at click time, so a listener set
        // later still receives taps, and null drops them.
        viewHolder.containerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(accountBalance);
                }
            }
        });

        String coinPngPath;
        // The icon name comes from the lowercased label: a label "1ABC" becomes "_1abc", and in
        // night mode "eur" and "usd" become "eur_w" and "usd_w".
        String iconName = accountBalance.getLabel().toLowerCase();
        if (iconName != null && !iconName.isEmpty()) {
            if (Character.isDigit(iconName.charAt(0))) { // Icon names starting with a digit are prefixed with an underscore
                iconName = "_" + iconName;
            }
        }
        if (iconName.equalsIgnoreCase("EUR")
                && AppPreferences.getInstance(context).isNightModeEnabled()) {
            iconName = "eur_w";
        } else if (iconName.equalsIgnoreCase("USD")
                && AppPreferences.getInstance(context).isNightModeEnabled()) {
            iconName = "usd_w";
        }
        // Visibility is set in both branches because holders are recycled; otherwise a row without
        // an icon file could keep an earlier row's icon.
        if ((coinPngPath = AppUtils.getCoinPngPath(iconName, context)) != null && !coinPngPath.isEmpty()) {
            Glide.with(context)
                    .load(coinPngPath)
                    .into(viewHolder.currencyIcon);
            viewHolder.currencyIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.currencyIcon.setVisibility(View.GONE);
        }

        String currencyLabel = accountBalance.getLabel().toUpperCase();
        String currencyExtra = accountBalance.getExtra().toUpperCase();

        String label = currencyLabel + "/" + currencyExtra;
        viewHolder.currencySymbol.setText(label);

        viewHolder.currency.setText(accountBalance.getCode());

        // Both amounts are fixed to 8 decimals with HALF_DOWN first, so a price of 0.123456789
        // becomes 0.12345679.
        BigDecimal currencyValue = new BigDecimal(accountBalance.getPrice()).setScale(8, RoundingMode.HALF_DOWN);
        BigDecimal totalValue = new BigDecimal(accountBalance.getTotalValue()).setScale(8, RoundingMode.HALF_DOWN);

        // A new formatter per bind, rounding down, with precision by coin: BTC keeps up to 8
        // decimals, ETH and BCH up to 4, others exactly 2. The price above shows as 0.12345679 BTC
        // or 0.1234 ETH.
        DecimalFormat coinFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
        coinFormat.setRoundingMode(RoundingMode.DOWN);
        if (currencyLabel.equalsIgnoreCase("BTC")) {
            coinFormat.applyPattern("0.00####");
        } else if (currencyLabel.equalsIgnoreCase("ETH")) {
            coinFormat.applyPattern("0.00##");
        } else if (currencyLabel.equalsIgnoreCase("BCH")) {
            coinFormat.applyPattern("0.00##");
        } else {
            coinFormat.applyPattern("0.00");
        }
        String currencyBalance = coinFormat.format(currencyValue);
        currencyBalance = currencyBalance + " " + currencyLabel;

        // The same formatter is reused for the total, with its pattern reapplied from the extra
        // currency rather than the label.
        if (currencyExtra.equalsIgnoreCase("BTC")) {
            coinFormat.applyPattern("0.00####");
        } else if (currencyExtra.equalsIgnoreCase("ETH")) {
            coinFormat.applyPattern("0.00##");
        } else if (currencyExtra.equalsIgnoreCase("BCH")) {
            coinFormat.applyPattern("0.00##");
        } else {
            coinFormat.applyPattern("0.00");
        }
        String currencyTotalValue = coinFormat.format(totalValue);
        currencyTotalValue = currencyTotalValue + " " + currencyExtra;

        viewHolder.balance.setText(currencyBalance);
        viewHolder.balanceTradingMarket.setText(currencyTotalValue);

        String fiatPrice = fiatFormat.format(accountBalance.getMargin());
        viewHolder.fiatPrice.setText(fiatPrice + " " + fiatSymbol);

        String arrow = "";
        // The sign of reserved picks the color and arrow: above 0 gives green, a leading + and ▲;
        // below 0 gives red and ▼; 0 gives the primary text color with no sign or arrow. Every
        // branch sets a color so recycled rows never keep an old one.
        String plusSign = accountBalance.getReserved() > 0 ? "+" : "";

        if (accountBalance.getReserved() > 0) {
            viewHolder.fiatIncrement.setTextColor(AppUtils.resolveThemeColor(context, R.attr.positiveGreen));
            arrow = "▲";
        } else if (accountBalance.getReserved() < 0) {
            viewHolder.fiatIncrement.setTextColor(AppUtils.resolveThemeColor(context, R.attr.negativeRed));
            arrow = "▼";
        } else {
            viewHolder.fiatIncrement.setTextColor(AppUtils.resolveThemeColor(context, R.attr.textPrimaryColor));
        }

        // Percentage increase
        String pumpIncrement = AppUtils.formatNumberPrecision(accountBalance.getReserved(), true, false, 2);

        // For reserved 3.5 the text is "+", then formatNumberPrecision's text for 3.5, then "% ▲";
        // at 0 a trailing space stands where the arrow would be.
        String formattedIncrement = plusSign + pumpIncrement + "% " + arrow;
        viewHolder.fiatIncrement.setText(formattedIncrement);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}

/*
 * Shows one row per AccountBalance taken from a Snapshot, with a coin icon, a symbol, an amount
 * formatted per currency and its fiat values in quoteCurrency. The adapter copies the balances
 * into its own list, and updateItems swaps that list and redraws. onBindViewHolder branches on the
 * balance type. Virtual balances get a coloured increment line from getAvgPrice. Future balances
 * replace the approximate fiat line with a percentage change from getReserved. Row taps go to the
 * listener set through setOnItemClickListener, which is read at tap time, so it can be set before
 * or after binding.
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

import app.chart.style.LocaleConstants;
import app.chart.style.AppUtils;
import app.exchange.model.AccountBalance;
import app.exchange.model.Snapshot;
import app.orders.sync.AppPreferences;

import com.bumptech.glide.Glide;

import com.profittrading.forbinanceus.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

public class BalanceAdapter extends RecyclerView.Adapter<BalanceAdapter.BalanceViewHolder> {

    private Context context;
    private ArrayList<AccountBalance> items;
    /**
     * Shared formatter with two decimals that rounds down, used only for getMargin; for example,
     * 12.349 becomes "12.34".
     */
    private DecimalFormat decimalFormat;
    /**
     * Appended after every fiat figure in a row.
     */
    private String quoteCurrency;

    /**
     * Stays null until setOnItemClickListener is called; taps before then are ignored.
     */
    private BalanceClickListener clickListener;

    public BalanceAdapter(Context context, Snapshot snapshot, String quoteCurrency) {
        this.context = context;
        items = new ArrayList<>();
        // A null snapshot or a null balance list leaves the adapter empty instead of failing.
        if (snapshot != null && snapshot.getBalances() != null) {
            items.addAll(snapshot.getBalances());
        }
        this.quoteCurrency = quoteCurrency;
        decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
        decimalFormat.setRoundingMode(RoundingMode.DOWN);
        decimalFormat.applyPattern("0.00");
    }

    /**
     * Clears and refills the adapter's own list, so the caller's list is never held;
     * notifyDataSetChanged rebinds every visible row.
     */
    public void updateItems(Snapshot snapshot) {
        this.items.clear();
        if (snapshot != null && snapshot.getBalances() != null) {
            this.items.addAll(snapshot.getBalances());
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    public static class BalanceViewHolder extends RecyclerView.ViewHolder {
        public View containerView;
        public ViewGroup titleView;
        public ImageView currencyIcon;
        public TextView currency;
        public TextView currencySymbol;
        public TextView balance;
        public TextView balanceIncrement;
        public TextView balanceFiat;
        public TextView fiatPrice;
        public TextView fiatIncrement;

        public ViewGroup marginView;
        public TextView availableLabel;
        public TextView availableValueLabel;
        public TextView equityLabel;
        public TextView equityValueLabel;
        public ViewGroup marginBottomView;
        public TextView borrowedValueLabel;
        public TextView interestValueLabel;

        public BalanceViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.titleView);
            containerView = itemView.findViewById(R.id.containerView);
            currencyIcon = itemView.findViewById(R.id.currency_icon);
            currency = itemView.findViewById(R.id.currency);
            currencySymbol = itemView.findViewById(R.id.currencySymbol);
            balance = itemView.findViewById(R.id.balance);
            balanceIncrement = itemView.findViewById(R.id.balanceIncrement);
            balanceFiat = itemView.findViewById(R.id.balanceFiat);
            fiatPrice = itemView.findViewById(R.id.fiatPrice);
            fiatIncrement = itemView.findViewById(R.id.fiatIncrement);

            marginView = itemView.findViewById(R.id.marginView);
            availableLabel = itemView.findViewById(R.id.availableLabel);
            availableValueLabel = itemView.findViewById(R.id.availableValueLabel);
            equityLabel = itemView.findViewById(R.id.equityLabel);
            equityValueLabel = itemView.findViewById(R.id.equityValueLabel);
            marginBottomView = itemView.findViewById(R.id.marginBottomView);
            borrowedValueLabel = itemView.findViewById(R.id.borrowedValueLabel);
            interestValueLabel = itemView.findViewById(R.id.interestValueLabel);
        }
    }

    @NonNull
    @Override
    public BalanceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.balance_item_rd_row, null);
        return new BalanceViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull BalanceViewHolder holder, int position) {
        AccountBalance item = items.get(position);
        // The listener is captured by the item and looked up only when the row is tapped, so a
        // listener set later still receives taps from rows already bound.
        holder.containerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onBalanceClick(item);
                }
            }
        });
        // getLabel() must not be null here, because toLowerCase would throw; the lowercased label
        // drives both the icon name and the symbol.
        String lowerCase = item.getLabel().toLowerCase();
        String extra = item.getExtra();
        String iconName;
        // A label that starts with a digit gets an underscore prefix for the icon lookup only; for
        // example, "1abc" becomes "_1abc".
        if (lowerCase != null && !lowerCase.isEmpty() && Character.isDigit(lowerCase.charAt(0))) {
            iconName = "_" + lowerCase;
        } else {
            iconName = lowerCase;
        }
        // In night mode, EUR and USD switch to the "eur_w" and "usd_w" icon names; in day mode
        // they keep their plain names.
        if (iconName.equalsIgnoreCase("EUR")){
            if (AppPreferences.getInstance(context).isNightModeEnabled()){
                iconName = "eur_w";
            }
        } else if (iconName.equalsIgnoreCase("USD")) {
            if (AppPreferences.getInstance(context).isNightModeEnabled()){
                iconName = "usd_w";
            }
        }
        String pngPath = AppUtils.getCoinPngPath(iconName, context);
        // A null or empty path hides the icon view instead of loading anything into it.
        if (pngPath != null && !pngPath.isEmpty()) {
            Glide.with(context).load(pngPath).into(holder.currencyIcon);
            holder.currencyIcon.setVisibility(View.VISIBLE);
        } else {
            holder.currencyIcon.setVisibility(View.GONE);
        }
        // getExtra() must not be null, because isEmpty is called on it. With label "btc" and extra
        // "usdt", the symbol shown is "BTC/USDT".
        String symbol = lowerCase;
        if (!extra.isEmpty()) {
            extra = extra.toUpperCase();
            symbol = lowerCase + "/" + extra;
        }
        String labelUpper = symbol.toUpperCase();
        holder.currencySymbol.setText(labelUpper);
        holder.currency.setText(item.getCode());
        String formattedAmount;
        String amount;
        BigDecimal decimalAmount;
        // The double price is first fixed to 8 decimals with HALF_DOWN, then the DecimalFormat
        // below cuts it further with rounding DOWN.
        decimalAmount = new BigDecimal(item.getPrice()).setScale(8, RoundingMode.HALF_DOWN);
        DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
        df.setRoundingMode(RoundingMode.DOWN);
        // The number of decimals depends on a currency code. BTC shows 2 to 6, ETH and BCH show 2
        // to 4, and any other code shows exactly 2, all truncated. With an extra and
        // isAllowDeposit, the code is the extra and it is also the unit suffix. Without
        // isAllowDeposit, the label is used. For example, 0.123456789 with extra BTC becomes
        // "0.123456 BTC". Without an extra, no suffix is added.
        if (!extra.isEmpty()) {
            if (item.isAllowDeposit()) {
                if (extra.equalsIgnoreCase("BTC")) {
                    df.applyPattern("0.00####");
                } else if (extra.equalsIgnoreCase("ETH")) {
                    df.applyPattern("0.00##");
                } else if (extra.equalsIgnoreCase("BCH")) {
                    df.applyPattern("0.00##");
                } else {
                    df.applyPattern("0.00");
                }
                formattedAmount = df.format(decimalAmount);
                amount = formattedAmount + " " + extra.toUpperCase();
            } else {
                if (lowerCase.equalsIgnoreCase("BTC")) {
                    df.applyPattern("0.00####");
                } else if (lowerCase.equalsIgnoreCase("ETH")) {
                    df.applyPattern("0.00##");
                } else if (lowerCase.equalsIgnoreCase("BCH")) {
                    df.applyPattern("0.00##");
                } else {
                    df.applyPattern("0.00");
                }
                formattedAmount = df.format(decimalAmount);
                amount = formattedAmount + " " + lowerCase.toUpperCase();
            }
        } else {
            if (labelUpper.equalsIgnoreCase("BTC")) {
                df.applyPattern("0.00####");
            } else if (labelUpper.equalsIgnoreCase("ETH")) {
                df.applyPattern("0.00##");
            } else if (labelUpper.equalsIgnoreCase("BCH")) {
                df.applyPattern("0.00##");
            } else {
                df.applyPattern("0.00");
            }
            formattedAmount = df.format(decimalAmount);
            amount = formattedAmount;
        }


        // A fee of -1 leaves both fiat strings as "N/A". Note that %.2f rounds half-up, so a fee
        // of 3.456 shows "3.46", while decimalFormat truncates a margin of 3.456 to "3.45".
        String fiatAmount = "N/A";
        String balanceFiat = "N/A";
        if (item.getFee() != -1) {
            fiatAmount = String.format(LocaleConstants.defaultLocale, "%.2f", item.getFee());
            balanceFiat = this.decimalFormat.format(item.getMargin());
        }

        String increment = "";
        // The signed change uses df, so it takes whichever pattern was picked for the amount. Zero
        // still gets a "+" prefix but no arrow; for example, -0.5 under the ETH pattern shows
        // "-0.50▼".
        if (item.getBalanceType() == AccountBalance.BalanceType.BALANCE_VIRTUAL) {
            double price = item.getAvgPrice();
            String incrementPrefix = price >= 0 ? "+" : "";
            String fiatIncrement = "";
            if (price > 0) {
                holder.balanceIncrement.setTextColor(AppUtils.resolveThemeColor(context, R.attr.positiveGreen));
                fiatIncrement = "▲";
            } else if (price < 0) {
                holder.balanceIncrement.setTextColor(AppUtils.resolveThemeColor(context, R.attr.negativeRed));
                fiatIncrement = "▼";
            } else {
                holder.balanceIncrement.setTextColor(AppUtils.resolveThemeColor(context, R.attr.textPrimaryColor));
            }
            BigDecimal bgPrice = new BigDecimal(price).setScale(8, RoundingMode.HALF_DOWN);
            String priceText = df.format(bgPrice);
            increment = incrementPrefix + priceText + fiatIncrement;
            holder.balanceIncrement.setText(increment);
            holder.balanceIncrement.setVisibility(View.VISIBLE);
        } else {
            holder.balanceIncrement.setVisibility(View.GONE);
        }
        // Margin view
        holder.marginView.setVisibility(View.GONE);
        // Future rows hide the approximate fiat line and show getReserved as a percentage with 2
        // decimals. Unlike the virtual increment, zero gets no "+" here, and it is drawn in the
        // primary text colour.
        if (item.getBalanceType() == AccountBalance.BalanceType.BALANCE_FUTURE) {
            holder.balanceFiat.setVisibility(View.GONE);
            holder.fiatIncrement.setVisibility(View.VISIBLE);
            holder.balance.setText(amount);
            holder.fiatPrice.setText(balanceFiat + " " + quoteCurrency);
            double reserved = item.getReserved();
            String prefix = reserved > 0 ? "+" : "";
            String fiatIncrement = "";
            if (item.getReserved() > 0) {
                holder.fiatIncrement.setTextColor(AppUtils.resolveThemeColor(context, R.attr.positiveGreen));
                fiatIncrement = "▲";
            } else if (item.getReserved() < 0) {
                holder.fiatIncrement.setTextColor(AppUtils.resolveThemeColor(context, R.attr.negativeRed));
                fiatIncrement = "▼";
            } else {
                holder.fiatIncrement.setTextColor(AppUtils.resolveThemeColor(context, R.attr.textPrimaryColor));
            }
            increment = prefix + AppUtils.formatNumberPrecision(item.getReserved(), true, false, 2) + "% " + fiatIncrement;
            holder.fiatIncrement.setText(increment);
        } else {
            // Every other type wraps the fee as "(~3.46 USD)" when quoteCurrency is "USD"; with a
            // fee of -1 the line reads "(~N/A USD)".
            fiatAmount = "(~" + fiatAmount + " " + quoteCurrency + ")";
            holder.balanceFiat.setText(fiatAmount);
            holder.balanceFiat.setVisibility(View.VISIBLE);
            holder.balance.setText(amount);
            holder.fiatPrice.setText(balanceFiat + " " + quoteCurrency);
            holder.fiatIncrement.setVisibility(View.GONE);
        }
    }

    // EventListeners
    public interface BalanceClickListener {
        /**
         * Receives the same AccountBalance instance that was bound to the tapped row.
         */
        public void onBalanceClick(AccountBalance item);
    }

    /**
     * Replaces any earlier listener; passing null turns taps into no-ops.
     */
    public void setOnItemClickListener(BalanceClickListener clickListener) {
        this.clickListener = clickListener;
    }
}

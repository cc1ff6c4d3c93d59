/*
 * Shows futures coin balances. Each row has an icon, the coin amount, an approximate fiat value,
 * the margin in quoteCurrency with a coloured percentage change, and a detail block with four more
 * figures that can be expanded. The expanded state lives on each AccountBalance through isHidden
 * and setHidden, so it survives rebinding and recycling. The toggle button flips that flag and
 * asks RecyclerView to rebind just that row. The list holds the same AccountBalance objects the
 * caller passed in, so the flag change is visible to the caller too.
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
import app.orders.sync.AppPreferences;

import com.bumptech.glide.Glide;

import com.profittrading.forbinanceus.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

public class FuturesCoinBalanceAdapter extends RecyclerView.Adapter<FuturesCoinBalanceAdapter.FuturesCoinViewHolder> {

    private Context context;
    private ArrayList<AccountBalance> items;
    /**
     * Truncates to two decimals and formats only getMargin. Inside onBindViewHolder a local
     * variable of the same name hides this field, so the field must be reached as
     * this.decimalFormat.
     */
    private DecimalFormat decimalFormat;
    private String quoteCurrency;

    /**
     * Null until set; row taps do nothing while it is null.
     */
    private FuturesCoinClickListener clickListener;

    public FuturesCoinBalanceAdapter(Context context, ArrayList<AccountBalance> balanceList, String quoteCurrency) {
        this.context = context;
        items = new ArrayList<>();
        // balanceList must not be null, because ArrayList.addAll throws on null; this differs from
        // BalanceAdapter, which tolerates a missing snapshot.
        items.addAll(balanceList);
        this.quoteCurrency = quoteCurrency;
        decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
        decimalFormat.setRoundingMode(RoundingMode.DOWN);
        decimalFormat.applyPattern("0.00");
    }

    /**
     * Copies references into the existing list and redraws every row; a null argument throws, as
     * in the constructor.
     */
    public void updateItems(ArrayList<AccountBalance> items) {
        this.items.clear();
        this.items.addAll(items);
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

    public static class FuturesCoinViewHolder extends RecyclerView.ViewHolder {
        public View containerView;
        public ViewGroup titleView;
        public ImageView currencyIcon;
        public TextView currency;
        public TextView currencySymbol;
        public TextView balance;
        public TextView balanceFiat;
        public TextView fiatPrice;
        public TextView fiatIncrement;
        public ViewGroup marginView;
        public ViewGroup marginDetailView;
        public TextView expandMarginButton;
        public TextView balanceValueLabel;
        public TextView unrealizedPLValueLabel;
        public ViewGroup marginBottomView;
        public TextView availableMarginValueLabel;
        public TextView availableWithdrawLabel;
        public TextView availableWithdrawValueLabel;

        public FuturesCoinViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.titleView);
            containerView = itemView.findViewById(R.id.containerView);
            currencyIcon = itemView.findViewById(R.id.currency_icon);
            currency = itemView.findViewById(R.id.currency);
            currencySymbol = itemView.findViewById(R.id.currencySymbol);
            balance = itemView.findViewById(R.id.balance);
            balanceFiat = itemView.findViewById(R.id.balanceFiat);
            fiatPrice = itemView.findViewById(R.id.fiatPrice);
            fiatIncrement = itemView.findViewById(R.id.fiatIncrement);
            marginView = itemView.findViewById(R.id.marginView);
            marginDetailView = itemView.findViewById(R.id.marginDetailView);
            expandMarginButton = itemView.findViewById(R.id.expandMarginButton);
            balanceValueLabel = itemView.findViewById(R.id.balanceValueLabel);
            unrealizedPLValueLabel = itemView.findViewById(R.id.unrealizedPLValueLabel);
            marginBottomView = itemView.findViewById(R.id.marginBottomView);
            availableMarginValueLabel = itemView.findViewById(R.id.availableMarginValueLabel);
            availableWithdrawLabel = itemView.findViewById(R.id.availableWithdrawLabel);
            availableWithdrawValueLabel = itemView.findViewById(R.id.availableWithdrawValueLabel);
        }
    }

    @NonNull
    @Override
    public FuturesCoinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.balance_item_futures_coin_m_v1_row, null);
        return new FuturesCoinViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull FuturesCoinViewHolder holder, int position) {
        AccountBalance item = items.get(position);
        holder.containerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onFuturesCoinClick(item);
                }
            }
        });
        // lowerCase becomes the icon name: an underscore is prefixed when it starts with a digit,
        // and in night mode EUR and USD map to their "_w" variants.
        String lowerCase = item.getLabel().toLowerCase();
        if (lowerCase != null && !lowerCase.isEmpty() && Character.isDigit(lowerCase.charAt(0))) {
            lowerCase = "_" + lowerCase;
        }
        if (lowerCase.equalsIgnoreCase("EUR")){
            if (AppPreferences.getInstance(context).isNightModeEnabled()){
                lowerCase = "eur_w";
            }
        } else if (lowerCase.equalsIgnoreCase("USD")) {
            if (AppPreferences.getInstance(context).isNightModeEnabled()){
                lowerCase = "usd_w";
            }
        }
        String pngPath = AppUtils.getCoinPngPath(lowerCase, context);
        // When no path is found, the icon view is hidden instead of being loaded.
        if (pngPath != null && !pngPath.isEmpty()) {
            Glide.with(context).load(pngPath).into(holder.currencyIcon);
            holder.currencyIcon.setVisibility(View.VISIBLE);
        } else {
            holder.currencyIcon.setVisibility(View.GONE);
        }
        // The displayed label is taken again from getLabel, so the underscore prefix and the "_w"
        // icon names never show in the text.
        String labelUpper = item.getLabel().toUpperCase();
        holder.currencySymbol.setText(labelUpper);
        holder.currency.setText(item.getCode());

        BigDecimal decimalAmount;
        decimalAmount = new BigDecimal(item.getPrice()).setScale(8, RoundingMode.HALF_DOWN);
        String formattedAmount;
        // This local hides the field and keeps 4 to 6 decimals, truncated, for the detail values;
        // for example, 0.1 shows "0.1000" and 0.12345678 shows "0.123456".
        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
        decimalFormat.setRoundingMode(RoundingMode.DOWN);
        decimalFormat.applyPattern("0.0000##");
        DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
        df.setRoundingMode(RoundingMode.DOWN);
        // Amount decimals depend on the coin: BTC shows 2 to 6, ETH and BCH show 2 to 4, and
        // anything else shows exactly 2, so 1.999 of an unlisted coin shows "1.99".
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
        String amount = formattedAmount + " " + labelUpper;
        holder.balance.setText(amount);
        // The fee is formatted with %.2f and no check for -1, so every row shows the approximate
        // line, for example "(~12.35 USD)".
        String fiatPrice = "(~" + String.format(
                LocaleConstants.defaultLocale, "%.2f", item.getFee()) + " " + quoteCurrency + ")";
        holder.balanceFiat.setText(fiatPrice);

        String balanceFiat = this.decimalFormat.format(item.getMargin());
        holder.fiatPrice.setText(balanceFiat + " " + quoteCurrency);
        double reserved = item.getReserved();
        // A positive value gets "+" and a green up arrow, a negative one gets a red down arrow,
        // and zero is drawn in the primary colour with no sign or arrow.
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
        String increment = prefix + AppUtils.formatNumberPrecision(item.getReserved(), true, false, 2) + "% " + fiatIncrement;
        holder.fiatIncrement.setText(increment);


        // The four detail figures come from getPrice, getBtcValue, getTotalBalance and
        // getEstimatedValue. Each is fixed to 8 decimals with HALF_DOWN and then truncated by the
        // local 4-to-6-decimal format.
        BigDecimal decimalBalance = new BigDecimal(item.getPrice()).setScale(8, RoundingMode.HALF_DOWN);
        holder.balanceValueLabel.setText(decimalFormat.format(decimalBalance));
        BigDecimal decimalBalance2 = new BigDecimal(item.getBtcValue()).setScale(8, RoundingMode.HALF_DOWN);
        holder.unrealizedPLValueLabel.setText(decimalFormat.format(decimalBalance2));
        BigDecimal decimalAvailable = new BigDecimal(item.getTotalBalance()).setScale(8, RoundingMode.HALF_DOWN);
        holder.availableMarginValueLabel.setText(decimalFormat.format(decimalAvailable));
        BigDecimal decimalAvm = new BigDecimal(item.getEstimatedValue()).setScale(8, RoundingMode.HALF_DOWN);
        holder.availableWithdrawValueLabel.setText(decimalFormat.format(decimalAvm));
        // The withdraw label always ends in "BTC", whatever the row's coin.
        holder.availableWithdrawLabel.setText(context.getString(R.string.available_withdraw_short) + " " + "BTC");
        // When isHidden() is true the detail block is shown and the button offers "see less"; when
        // it is false the block is collapsed. Bind reapplies this on every pass, so recycled rows
        // never keep another item's state.
        if (item.isHidden()) {
            holder.expandMarginButton.setText(context.getString(R.string.see_less_info));
            holder.marginDetailView.setVisibility(View.VISIBLE);
        } else {
            holder.expandMarginButton.setText(context.getString(R.string.see_more_info));
            holder.marginDetailView.setVisibility(View.GONE);
        }

        holder.marginView.setVisibility(View.VISIBLE);

        // Flipping the flag alone changes nothing on screen; notifyItemChanged triggers a rebind,
        // which applies the new visibility. getAdapterPosition is read at click time, so it tracks
        // the row's current position.
        holder.expandMarginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isHidden = item.isHidden();
                item.setHidden(!isHidden);
                notifyItemChanged(holder.getAdapterPosition());
            }
        });
    }

    // EventListeners
    public interface FuturesCoinClickListener {
        /**
         * Receives the AccountBalance instance bound to the tapped row.
         */
        public void onFuturesCoinClick(AccountBalance item);
    }

    /**
     * Replaces any earlier listener; null disables row taps.
     */
    public void setOnItemClickListener(FuturesCoinClickListener clickListener) {
        this.clickListener = clickListener;
    }
}

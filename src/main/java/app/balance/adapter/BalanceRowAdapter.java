/*
 * Shows a list of account balances in a RecyclerView, with one inflated row per AccountBalance.
 * The constructor copies the caller's list into the adapter's own list, and updateItems and
 * clearItems replace or empty that copy and then call notifyDataSetChanged so every row is
 * rebound. onBindViewHolder fills the row from the item and uses the item's balance type to choose
 * which optional sections are shown. Each type branch sets the visibility of those sections again
 * on every bind, because a recycled holder may still show the layout of a different type. A tap on
 * a row goes to the listener set with setOnItemClickListener, while the margin expand button flips
 * the item's hidden flag and rebinds only that row.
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
import java.util.ArrayList;

public class BalanceRowAdapter extends RecyclerView.Adapter<BalanceRowAdapter.BalanceViewHolder> {
    /**
     * Shared formatter for fiat amounts: always two decimals, truncated toward zero, so 12.349
     * becomes 12.34 (the separator follows LocaleConstants.defaultLocale).
     */
    private DecimalFormat fiatFormat;
    /**
     * The adapter's own copy of the rows; later changes to the caller's list do not show until
     * updateItems is called.
     */
    private ArrayList<AccountBalance> items;
    /**
     * Currency code appended after every fiat amount and after the fee text.
     */
    private String quoteCurrency;
    private Context context;
    private OnItemClickListener clickListener;

    /**
     * balanceList must be non-null, since addAll on a null collection throws a
     * NullPointerException.
     */
    public BalanceRowAdapter(Context context, ArrayList<AccountBalance> balanceList, String quoteCurrency) {
        this.context = context;
        this.items = new ArrayList<>();
        this.items.addAll(balanceList);
        this.quoteCurrency = quoteCurrency;

        // applyPattern after the cast keeps the locale's decimal symbols and replaces only the
        // digit rules.
        this.fiatFormat = (DecimalFormat) java.text.NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
        this.fiatFormat.setRoundingMode(RoundingMode.DOWN);
        this.fiatFormat.applyPattern("0.00");
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Replaces the rows with the new list and redraws the whole list; passing an empty list clears
     * it just like clearItems.
     */
    public void updateItems(ArrayList<AccountBalance> balanceList) {
        this.items.clear();
        this.items.addAll(balanceList);

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Returns 0 rather than failing if items is ever null.
        return this.items != null ? this.items.size() : 0;
    }

    /**
     * Empties the rows and redraws, leaving an empty list.
     */
    public void clearItems() {
        this.items.clear();

        notifyDataSetChanged();
    }

    /**
     * Runs for each visible row and whenever a row is rebound after notifyItemChanged or
     * notifyDataSetChanged.
     */
    @Override
    public void onBindViewHolder(BalanceViewHolder holder, int i) {
        final AccountBalance item = items.get(i);

        // The listener is set again on every bind, so a recycled holder reports the item it
        // currently shows and never an earlier one.
        holder.containerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener != null)
                    clickListener.onItemClick(item);
            }
        });

        String label = item.getLabel();
        // The lowercased label is used only as the icon key; the text shown on screen is built
        // from getLabel again further down.
        label = label.toLowerCase();

        // A key that starts with a digit gets an underscore in front, so "1ABC" looks up "_1abc".
        if(label != null && !label.isEmpty() && Character.isDigit(label.charAt(0))) {
            label = "_" + label;
        }

        // icon name variations
        if(label.equalsIgnoreCase("EUR")
            && AppPreferences.getInstance(context).isNightModeEnabled())
            label = "eur_w";
        else
        if(label.equalsIgnoreCase("USD")
                && AppPreferences.getInstance(context).isNightModeEnabled())
            label = "usd_w";

        // When no path is found, the icon is hidden instead of left showing the image from the
        // holder's previous item.
        final String imagePath = AppUtils.getCoinPngPath(label, this.context);
        if(imagePath != null && !imagePath.isEmpty()) {
            Glide
                .with(this.context)
                .load(imagePath)
                .into(holder.currencyIcon);

            holder.currencyIcon.setVisibility(View.VISIBLE);
        }
        else {
            holder.currencyIcon.setVisibility(View.GONE);
        }

        // In the title, the label is shown in upper case. When the default flag is set, the extra
        // value is added after a slash, so "btc" with extra "USDT" shows "BTC/USDT".
        String currencyName = item.getLabel();
        currencyName = currencyName.toUpperCase();

        String currencySymbol = currencyName;
        if(item.isDefaultFlag()) {
            String extra = item.getExtra();

            currencySymbol += "/" + extra;
        }

        holder.currencySymbol.setText(currencySymbol);
        holder.currencyName.setText(item.getCode());

        // Created on each bind because its pattern depends on the row's icon key. Keys changed
        // above, such as "eur_w" or "_1abc", fall through to the two-decimal pattern.
        DecimalFormat df = (DecimalFormat) java.text.NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);

        // Used for the margin and futures figures: at least two and at most eight decimals,
        // truncated, so 1.5 becomes 1.50.
        DecimalFormat equityDF = (DecimalFormat) java.text.NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
        equityDF.setRoundingMode(RoundingMode.DOWN);
        equityDF.applyPattern("0.00######");

        // Stays "-" if building or formatting the price throws, because the empty catch swallows
        // the exception.
        String priceSt = "-";

        try {
            BigDecimal balanceValue = new BigDecimal(item.getPrice());
            // Rounds to eight places first, then the pattern truncates. A BTC value of 0.123456789
            // becomes 0.12345679 and then shows as "0.123456".
            balanceValue = balanceValue.setScale(8, RoundingMode.HALF_DOWN);

            df.setRoundingMode(RoundingMode.DOWN);
            if(label.equalsIgnoreCase("BTC"))
                df.applyPattern("0.00####");
            else
            if(label.equalsIgnoreCase("ETH"))
                df.applyPattern("0.00##");
            else
            if(label.equalsIgnoreCase("BCH"))
                df.applyPattern("0.00##");
            else
                df.applyPattern("0.00");

            priceSt = df.format(balanceValue);
        }
        catch(Exception e) { }

        // *** set fee and fiat price values (both stay "N/A" without a fee) ***
        String fiatPriceSt = "N/A";
        // A fee of -1 leaves both the fee and the fiat text as "N/A". Otherwise the fee is rounded
        // half-up to two places with %.2f, while the margin is truncated by fiatFormat.
        String strFee = "N/A";
        try {
            if(item.getFee() != -1) {
                strFee = String.format(LocaleConstants.defaultLocale,"%.2f",item.getFee());
                fiatPriceSt = this.fiatFormat.format(item.getMargin());
            }
        }
        catch(Exception e) { }

        // set as virtual balance info
        if(item.getBalanceType() == AccountBalance.BalanceType.BALANCE_VIRTUAL) {
            // For virtual balances the average price is shown as the unrealized PnL. Zero gets a
            // "+" sign but no arrow and the primary text color. For example, -1.5 shows "-1.50"
            // with a down triangle in red, using the df pattern chosen above.
            double uPNL = item.getAvgPrice();

            final String prefix = uPNL >= 0 ? "+" : "";
            String increment = "";

            if (uPNL > 0) {
                holder.balanceIncrement.setTextColor(AppUtils.resolveThemeColor(this.context, R.attr.positiveGreen));
                increment = "\u25B2";
            }
            else
            if (uPNL < 0) {
                holder.balanceIncrement.setTextColor(AppUtils.resolveThemeColor(this.context, R.attr.negativeRed));
                increment = "\u25BC";
            }
            else
                holder.balanceIncrement.setTextColor(AppUtils.resolveThemeColor(this.context, R.attr.textPrimaryColor));

            // new BigDecimal(double) keeps the exact binary value, so the scale of 8 trims long
            // fractions before formatting.
            BigDecimal uPNL_BD = new BigDecimal(uPNL);
            uPNL_BD = uPNL_BD.setScale(8, RoundingMode.HALF_DOWN);

            String marketIncrementSt = prefix + df.format(uPNL_BD) + increment;

            holder.balanceIncrement.setText(marketIncrementSt);
            holder.balanceIncrement.setVisibility(View.VISIBLE);
        }
        else {
            // *** IMPORTANT: hide virtual balance info container ***
            holder.balanceIncrement.setVisibility(View.GONE);
        }

        // set as margin balance info
        if(item.getBalanceType() == AccountBalance.BalanceType.BALANCE_MARGIN) {
            // A recycled futures V2 holder may carry its labels and hidden parts, so restore them.
            holder.availableLabel.setText(R.string.available);
            // The futures V2 branch below changes these labels and hides these views, so the
            // margin branch sets them back on every bind.
            holder.equityLabel.setText(R.string.equity);
            holder.marginBottomView.setVisibility(View.VISIBLE);
            holder.expandMarginButton.setVisibility(View.VISIBLE);

            // margin available value
            BigDecimal futTotal = new BigDecimal(item.getAvailable());
            // Available, net asset, borrowed and interest are each rounded to eight places and
            // then shown with equityDF.
            futTotal = futTotal.setScale(8, RoundingMode.HALF_DOWN);

            holder.availableValueLabel.setText(equityDF.format(futTotal));

            // margin net asset value
            BigDecimal marginEquivalence = new BigDecimal(item.getNetAsset());
            marginEquivalence = marginEquivalence.setScale(8, RoundingMode.HALF_DOWN);

            holder.equityValueLabel.setText(equityDF.format(marginEquivalence));

            // margin borrowed value
            BigDecimal marginBorrowed = new BigDecimal(item.getBorrowed());
            marginBorrowed = marginBorrowed.setScale(8, RoundingMode.HALF_DOWN);

            holder.borrowedValueLabel.setText(equityDF.format(marginBorrowed));

            // margin interest value
            BigDecimal marginInterest = new BigDecimal(item.getInterest());
            marginInterest = marginInterest.setScale(8, RoundingMode.HALF_DOWN);

            holder.interestValueLabel.setText(equityDF.format(marginInterest));

            // expand margin info
            if(item.isHidden()) {
                // A true hidden flag means the details are expanded: the detail view is shown and
                // the button offers to show less.
                holder.expandMarginButton.setText(context.getString(R.string.see_less_info));
                holder.marginDetailView.setVisibility(View.VISIBLE);
            }
            else {
                holder.expandMarginButton.setText(context.getString(R.string.see_more_info));
                holder.marginDetailView.setVisibility(View.GONE);
            }

            holder.marginView.setVisibility(View.VISIBLE);

            holder.expandMarginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the flag stored on the item itself, so the expanded state survives
                    // recycling, and then rebinds this row at the position it had when bound.
                    final boolean newHiddenState = !item.isHidden();

                    item.setHidden(newHiddenState);

                    notifyItemChanged(i);
                }
            });
        }
        else
        if(item.getBalanceType() == AccountBalance.BalanceType.BALANCE_FUTURE_V2) {
            // Futures V2 reuses the margin card: the first pair shows equity from getAvailable,
            // and the second pair shows unrealized PnL. The borrowed and interest section and the
            // expand button are hidden.
            holder.availableLabel.setText(R.string.equity);

            // balance info equivalence (futures)
            BigDecimal futAvailable = new BigDecimal(item.getAvailable());
            futAvailable = futAvailable.setScale(8, RoundingMode.HALF_DOWN);

            holder.availableValueLabel.setText(equityDF.format(futAvailable));

            // balance info label (futures)
            holder.equityLabel.setText(R.string.unrealized_pnl_short);

            // unrealized PnL value (futures)
            BigDecimal futEquity = new BigDecimal(item.getUnrealizedPnl());
            futEquity = futEquity.setScale(8, RoundingMode.HALF_DOWN);

            holder.equityValueLabel.setText(equityDF.format(futEquity));

            holder.marginBottomView.setVisibility(View.GONE);
            holder.marginView.setVisibility(View.VISIBLE);

            holder.expandMarginButton.setVisibility(View.GONE);
        }
        else {
            // All other balance types hide the whole margin card.
            holder.marginView.setVisibility(View.GONE);
        }

        // *** set fiat price value ***
        if(item.getBalanceType() == AccountBalance.BalanceType.BALANCE_FUTURE) {
            // Futures rows hide the approximate fee line and show the percent change. Other rows
            // show the fee as, for example, "(~12.50 USD)".
            holder.balanceFiat.setVisibility(View.GONE);
            holder.fiatIncrement.setVisibility(View.VISIBLE);

            holder.balance.setText(priceSt);
            holder.fiatPrice.setText(fiatPriceSt + " " + this.quoteCurrency);
        }
        else {
            holder.balanceFiat.setVisibility(View.VISIBLE);
            holder.balanceFiat.setText("(~" + strFee + " " + this.quoteCurrency + ")");
            holder.balance.setText(priceSt);
            holder.fiatPrice.setText(fiatPriceSt + " " + this.quoteCurrency);
        }

        // *** price increment ***
        final String prefix = item.getReserved() > 0 ? "+" : "";
        String increment = "";

        if (item.getReserved() > 0) {
            holder.fiatIncrement.setTextColor(AppUtils.resolveThemeColor(this.context, R.attr.positiveGreen));
            increment = "\u25B2";
        }
        else
        if (item.getReserved() < 0) {
            holder.fiatIncrement.setTextColor(AppUtils.resolveThemeColor(this.context, R.attr.negativeRed));
            increment = "\u25BC";
        }
        else
            holder.fiatIncrement.setTextColor(AppUtils.resolveThemeColor(this.context, R.attr.textPrimaryColor));

        String marketIncrementSt = prefix + AppUtils.formatNumberPrecision(item.getReserved(), true, false, 2) + "% " + increment;
        holder.fiatIncrement.setText(marketIncrementSt);
    }

    @Override
    public BalanceViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // so the layout params resolve.
        final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.balance_item_rd_row, viewGroup, false);

        // create ViewHolder
        return new BalanceViewHolder(view);
    }

    /**
     * Looks up every row view once when the row is inflated, so binding avoids repeated
     * findViewById calls.
     */
    public static class BalanceViewHolder extends RecyclerView.ViewHolder {
        public ViewGroup titleView;

        public View containerView;

        public ImageView currencyIcon;
        public TextView currencySymbol;
        public TextView currencyName;

        public TextView balance;
        public TextView balanceIncrement;
        public TextView balanceFiat;
        public TextView fiatPrice;
        public TextView fiatIncrement;
        // margin info
        public ViewGroup marginView;
        public ViewGroup marginDetailView;
        public TextView expandMarginButton;
        public TextView availableLabel;
        public TextView availableValueLabel;
        public TextView equityLabel;
        public TextView equityValueLabel;
        // margin bottom info
        public ViewGroup marginBottomView;
        public TextView borrowedValueLabel;
        public TextView interestValueLabel;

        public BalanceViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.titleView);

            containerView = itemView.findViewById(R.id.containerView);
            currencyIcon = itemView.findViewById(R.id.currency_icon);
            currencyName = itemView.findViewById(R.id.currency);
            currencySymbol = itemView.findViewById(R.id.currencySymbol);
            balance = itemView.findViewById(R.id.balance);
            balanceIncrement = itemView.findViewById(R.id.balanceIncrement);
            balanceFiat = itemView.findViewById(R.id.balanceFiat);
            fiatPrice = itemView.findViewById(R.id.fiatPrice);
            fiatIncrement = itemView.findViewById(R.id.fiatIncrement);

            // margin info
            marginView = itemView.findViewById(R.id.marginView);
            marginDetailView = itemView.findViewById(R.id.marginDetailView);
            expandMarginButton = itemView.findViewById(R.id.expandMarginButton);
            availableLabel = itemView.findViewById(R.id.availableLabel);
            availableValueLabel = itemView.findViewById(R.id.availableValueLabel);
            equityLabel = itemView.findViewById(R.id.equityLabel);
            equityValueLabel = itemView.findViewById(R.id.equityValueLabel);
            // margin bottom info
            marginBottomView = itemView.findViewById(R.id.marginBottomView);
            borrowedValueLabel = itemView.findViewById(R.id.borrowedValueLabel);
            interestValueLabel = itemView.findViewById(R.id.interestValueLabel);
        }
    }

    // *** item click listener ***
    public interface OnItemClickListener {
        /**
         * Receives the AccountBalance of the tapped row.
         */
        public void onItemClick(AccountBalance item);
    }
}

/*
 * Shows isolated-margin pairs in a RecyclerView, with one card per AccountBalance. Each card puts
 * the base asset (the label) beside the quote asset (the extra). The card shows the balance in
 * each asset, a fiat value with its percent change, equity and borrowed amounts for each side, and
 * a risk level colored by thresholds. The adapter keeps its own copy of the list, and updateItems
 * replaces it and redraws everything. onBindViewHolder rebuilds the whole card from the item on
 * each bind. The expand button flips the item's hidden flag and rebinds the row at the holder's
 * current position.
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

public class MarginIsoAdapter extends RecyclerView.Adapter<MarginIsoAdapter.IsoViewHolder> {
    private DecimalFormat fiatFormat;
    private ArrayList<AccountBalance> items;
    private String quoteCurrency;
    private Context context;
    private OnItemClickListener clickListener;

    /**
     * balanceList must be non-null; its rows are copied, so later edits to it need updateItems.
     */
    public MarginIsoAdapter(Context context, ArrayList<AccountBalance> balanceList, String quoteCurrency) {
        this.context = context;
        this.items = new ArrayList<>();
        this.items.addAll(balanceList);
        this.quoteCurrency = quoteCurrency;

        // Fiat amounts always use two decimals, truncated toward zero, with the locale's
        // separators.
        this.fiatFormat = (DecimalFormat) java.text.NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
        this.fiatFormat.setRoundingMode(RoundingMode.DOWN);
        this.fiatFormat.applyPattern("0.00");
    }

    /**
     * Clears and refills the adapter's copy, then redraws every row.
     */
    public void updateItems(ArrayList<AccountBalance> balanceList) {
        this.items.clear();
        this.items.addAll(balanceList);

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Guards against a null list by reporting no rows.
        return this.items != null ? this.items.size() : 0;
    }

    /**
     * Rebinds every field of the card, so a recycled holder shows nothing from its previous pair.
     */
    @Override
    public void onBindViewHolder(IsoViewHolder holder, int i) {
        final AccountBalance item = items.get(i);

        // Set again on each bind so the tap reports the item this holder shows now.
        holder.containerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener != null)
                    clickListener.onItemClick(item);
            }
        });

        // Builds the icon key: lowercase, with "_" added before a leading digit. In night mode,
        // EUR and USD switch to their "_w" icons.
        String label = item.getLabel();
        label = label.toLowerCase();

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

        final String imagePath = AppUtils.getCoinPngPath(label, this.context);
        // If no icon path is found, the icon is hidden so the previous pair's image does not
        // remain visible.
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

        String currencyName = item.getLabel();
        // The uppercased base asset is used for the title, the balance suffix, the precision
        // choice and the base-side section label.
        currencyName = currencyName.toUpperCase();
        holder.currencyName.setText(item.getCode());

        String extra = item.getExtra();
        // The quote asset must be non-null, because it is uppercased without a check.
        extra = extra.toUpperCase();

        // Joins base and quote, for example "ETH/BTC".
        final String currencySymbol = currencyName + "/" + extra;
        holder.currencySymbol.setText(currencySymbol);

        BigDecimal balanceValue = new BigDecimal(item.getPrice());
        // The price is the amount held in the base asset, and getTotalValue is the amount in the
        // quote asset. Both are rounded to eight places before formatting truncates them.
        balanceValue = balanceValue.setScale(8, RoundingMode.HALF_DOWN);

        BigDecimal totalValue = new BigDecimal(item.getTotalValue());
        totalValue = totalValue.setScale(8, RoundingMode.HALF_DOWN);

        DecimalFormat df = (DecimalFormat) java.text.NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
        df.setRoundingMode(RoundingMode.DOWN);

        // Precision for the base amount: BTC up to six decimals, ETH and BCH up to four, others
        // exactly two, all truncated.
        if(currencyName.equalsIgnoreCase("BTC"))
            df.applyPattern("0.00####");
        else
        if(currencyName.equalsIgnoreCase("ETH"))
            df.applyPattern("0.00##");
        else
        if(currencyName.equalsIgnoreCase("BCH"))
            df.applyPattern("0.00##");
        else
            df.applyPattern("0.00");

        // Formatted before the pattern is switched for the quote asset; formatting after the
        // switch would use the wrong precision. With base ETH, 1.23456789 shows "1.2345 ETH".
        String priceSt = df.format(balanceValue) + " " + currencyName;

        // The same formatter is reused for the quote side. With quote BTC, a total of 0.0612345678
        // shows "0.061234 BTC".
        if(extra.equalsIgnoreCase("BTC"))
            df.applyPattern("0.00####");
        else
        if(extra.equalsIgnoreCase("ETH"))
            df.applyPattern("0.00##");
        else
        if(extra.equalsIgnoreCase("BCH"))
            df.applyPattern("0.00##");
        else
            df.applyPattern("0.00");

        // equity decimal format
        DecimalFormat equityDF = (DecimalFormat) java.text.NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
        // Equity and borrowed figures always show exactly four decimals, truncated, so 2.71828
        // becomes 2.7182.
        equityDF.setRoundingMode(RoundingMode.DOWN);
        equityDF.applyPattern("0.0000");

        String balanceTradingMarketValue = df.format(totalValue) + " " + extra;

        holder.balance.setText(priceSt);
        holder.tradingMarketBalance.setText(balanceTradingMarketValue);

        // *** set fiat price value ***
        String fiatPriceSt = this.fiatFormat.format(item.getMargin());

        // Always shown here, with no fee check, as the margin value truncated to two decimals plus
        // the quote currency.
        holder.fiatPrice.setText(fiatPriceSt + " " + this.quoteCurrency);

        // *** price increment ***
        final String prefix = item.getReserved() > 0 ? "+" : "";
        String increment = "";

        // getReserved is the percent change: positive values get "+", a green up triangle and "%
        // ". Negative values get red and a down triangle, and zero keeps the primary color with no
        // sign or arrow.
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

        // margin info labels (market currency)
        holder.marketSubviewLabel.setText(currencyName);

        // On the base side, getVolume is shown as equity and getBorrowed as borrowed.
        BigDecimal marketEqValue = new BigDecimal(item.getVolume());
        marketEqValue = marketEqValue.setScale(8, RoundingMode.HALF_DOWN);

        holder.marketEqValueLabel.setText(equityDF.format(marketEqValue));

        BigDecimal marketBorrowedValue = new BigDecimal(item.getBorrowed());
        marketBorrowedValue = marketBorrowedValue.setScale(8, RoundingMode.HALF_DOWN);

        holder.marketBorrowedValueLabel.setText(equityDF.format(marketBorrowedValue));

        // margin info labels (trading market currency)
        holder.tradingMarketSubviewLabel.setText(extra);

        // On the quote side, getCloseValue is shown as equity and getOpenValue as borrowed.
        BigDecimal tr_marketEqValue = new BigDecimal(item.getCloseValue());
        tr_marketEqValue = tr_marketEqValue.setScale(8, RoundingMode.HALF_DOWN);

        holder.trMarketEqValueLabel.setText(equityDF.format(tr_marketEqValue));

        BigDecimal tr_marketBorrowedValue = new BigDecimal(item.getOpenValue());
        tr_marketBorrowedValue = tr_marketBorrowedValue.setScale(8, RoundingMode.HALF_DOWN);

        holder.trMarketBorrowedValueLabel.setText(equityDF.format(tr_marketBorrowedValue));

        // Below 1.3 shows HIGH in red, from 1.3 up to but not including 1.5 shows MEDIUM in the
        // primary color, and 1.5 or more shows LOW in green. For example, 1.4 is MEDIUM. Both
        // labels take the same color.
        double riskValue = item.getMinValue();
        String riskStatus;

        if(riskValue < 1.3) {
            riskStatus = context.getString(R.string.high).toUpperCase();
            holder.riskValueLabel.setTextColor(AppUtils.resolveThemeColor(this.context, R.attr.negativeRed));
            holder.riskStatusLabel.setTextColor(AppUtils.resolveThemeColor(this.context, R.attr.negativeRed));
        }
        else
        if(riskValue < 1.5) {
            riskStatus = this.context.getString(R.string.medium).toUpperCase();
            holder.riskValueLabel.setTextColor(AppUtils.resolveThemeColor(this.context, R.attr.textPrimaryColor));
            holder.riskStatusLabel.setTextColor(AppUtils.resolveThemeColor(this.context, R.attr.textPrimaryColor));
        }
        else {
            riskStatus = this.context.getString(R.string.low).toUpperCase();
            holder.riskValueLabel.setTextColor(AppUtils.resolveThemeColor(this.context, R.attr.positiveGreen));
            holder.riskStatusLabel.setTextColor(AppUtils.resolveThemeColor(this.context, R.attr.positiveGreen));
        }

        // risk value decimal format
        DecimalFormat riskDF = (DecimalFormat) java.text.NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
        // The risk value shows two to four decimals, truncated, so 1.23456 becomes 1.2345.
        riskDF.setRoundingMode(RoundingMode.DOWN);
        riskDF.applyPattern("0.00##");

        BigDecimal riskValueBD = new BigDecimal(riskValue);
        riskValueBD = riskValueBD.setScale(8, RoundingMode.HALF_DOWN);

        holder.riskValueLabel.setText(riskDF.format(riskValueBD));
        holder.riskStatusLabel.setText(riskStatus);

        // expand margin info
        if(item.isHidden()) {
            // A true hidden flag means expanded: the details are shown and the button offers to
            // show less.
            holder.expandMarginButton.setText(context.getString(R.string.see_less_info));
            holder.marginDetailView.setVisibility(View.VISIBLE);
        }
        else {
            holder.expandMarginButton.setText(context.getString(R.string.see_more_info));
            holder.marginDetailView.setVisibility(View.GONE);
        }

        // show margin card info
        holder.marginView.setVisibility(View.VISIBLE);

        // The listener is set on each bind and refers to this bind's item.
        holder.expandMarginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flipped state is kept on the item, so it survives scrolling and recycling.
                final boolean newHiddenState = !item.isHidden();

                item.setHidden(newHiddenState);

                // getAdapterPosition gives the row's position at the moment of the tap, even if
                // the list has shifted since the bind.
                notifyItemChanged(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public IsoViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the inflated card itself.
        final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.balance_item_mar_iso_v1_row, viewGroup, false);

        // create ViewHolder
        return new IsoViewHolder(view);
    }

    /**
     * Holds the card's views, looked up once when the card is inflated and reused on every bind.
     */
    public static class IsoViewHolder extends RecyclerView.ViewHolder {
        public ViewGroup titleView;

        public View containerView;
        // card title
        public ImageView currencyIcon;
        public TextView currencySymbol;
        public TextView currencyName;
        // balances
        public TextView balance;
        public TextView tradingMarketBalance;
        public TextView fiatPrice;
        public TextView fiatIncrement;
        // margin view
        public ViewGroup marginView;
        public ViewGroup marginDetailView;
        public TextView expandMarginButton;
        public TextView marketSubviewLabel;
        public TextView marketEqValueLabel;
        public TextView marketBorrowedValueLabel;
        public ViewGroup marginBottomView;
        public TextView tradingMarketSubviewLabel;
        public TextView trMarketEqValueLabel;
        public TextView trMarketBorrowedValueLabel;
        public TextView riskValueLabel;
        public TextView riskStatusLabel;

        public IsoViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.titleView);

            containerView = itemView.findViewById(R.id.containerView);
            currencyIcon = itemView.findViewById(R.id.currency_icon);
            currencyName = itemView.findViewById(R.id.currency);
            currencySymbol = itemView.findViewById(R.id.currencySymbol);
            balance = itemView.findViewById(R.id.balance);
            tradingMarketBalance = itemView.findViewById(R.id.balanceTradingMarket);
            fiatPrice = itemView.findViewById(R.id.fiatPrice);
            fiatIncrement = itemView.findViewById(R.id.fiatIncrement);
            marginView = itemView.findViewById(R.id.marginView);
            marginDetailView = itemView.findViewById(R.id.marginDetailView);
            expandMarginButton = itemView.findViewById(R.id.expandMarginButton);
            marketSubviewLabel = itemView.findViewById(R.id.marketSubviewLabel);
            marketEqValueLabel = itemView.findViewById(R.id.marketEqValueLabel);
            marketBorrowedValueLabel = itemView.findViewById(R.id.marketBorrowedValueLabel);
            marginBottomView = itemView.findViewById(R.id.marginBottomView);
            tradingMarketSubviewLabel = itemView.findViewById(R.id.tradingMarketSubviewLabel);
            trMarketEqValueLabel = itemView.findViewById(R.id.trMarketEqValueLabel);
            trMarketBorrowedValueLabel = itemView.findViewById(R.id.trMarketBorrowedValueLabel);
            riskValueLabel = itemView.findViewById(R.id.riskValueLabel);
            riskStatusLabel = itemView.findViewById(R.id.riskStatusLabel);
        }
    }

    // *** item click listener ***
    public interface OnItemClickListener {
        /**
         * Receives the AccountBalance of the tapped card.
         */
        public void onItemClick(AccountBalance item);
    }

    /**
     * Replaces any earlier listener; until one is set, taps on the card do nothing.
     */
    public void setOnItemClickListener(final OnItemClickListener listener) {
        this.clickListener = listener;
    }
}

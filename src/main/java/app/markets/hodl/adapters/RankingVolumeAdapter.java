/*
 * Ranks market tickers by list order and shows each one's volume, change, price and percentage
 * spread. setData replaces the list and the unit text, then refreshes all rows. The rank number is
 * the position plus one, so the caller's sort order decides the ranking. Icon lookup uses the same
 * name steps as the holdings list, applied to the ticker's note. A row tap reports the ticker to
 * the listener set through setClickListener.
 */
package app.markets.hodl.adapters;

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

public class RankingVolumeAdapter extends RecyclerView.Adapter < RankingVolumeAdapter.RankingViewHolder > {

    private ArrayList < MarketTicker > coins;
    private Context context;
    private OnRankingClickListener clickListener;

    private String periodLabel;
    private String volumeUnit;

    public RankingVolumeAdapter(Context context) {
        this.context = context;
        this.coins = new ArrayList < MarketTicker > ();
        if (this.volumeUnit == null) {
            this.volumeUnit = "";
        }

    }

    /**
     * Keeps the given list by reference, so the caller should call this again after changing it.
     * volumeUnit is appended to the change value on each row.
     */
    public void setData(ArrayList < MarketTicker > coins, String volumeUnit, String periodLabel) {

        this.coins = coins;
        if (this.volumeUnit == null) {
            this.volumeUnit = "";
        }
        this.volumeUnit = volumeUnit;
        if (this.periodLabel == null) {
            this.periodLabel = "";
        }
        this.periodLabel = periodLabel;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (coins != null) {
            return coins.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(final RankingViewHolder holder, final int position) {
        final MarketTicker ticker = coins.get(position);

        holder.container.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onCoinClick(ticker);
                }
            }
        });

        // The rank is the 1-based position, so the first row shows "1".
        String ranking = String.valueOf(position + 1);
        holder.rankingView.setText("" + ranking);
        // For a null ticker only the rank and the click handler are set; the other views keep
        // whatever a recycled holder last showed.
        if (ticker != null) {
            String note = "";

            // A null or empty note leaves the name empty, and it still goes to getCoinPngPath.
            // Otherwise it gets the "_" prefix for a leading digit, suffix removal, parenthesis
            // stripping, XBT to BTC, then lowercasing.
            if (ticker.getNote() != null && !ticker.getNote().isEmpty()) {
                note = ticker.getNote();
                // icon resource names cannot start with a digit
                if (Character.isDigit(note.charAt(0))) {
                    note = "_" + note;
                }

                if (SectionNames.emptySections.length > 0) {
                    note = AppUtils.removeNameSuffixes(note);
                }

                if (note.contains("(") && note.contains(")")) {
                    note = AppUtils.stripParentheses(note);
                }

                if (note.equalsIgnoreCase("XBT")) {
                    note = "BTC";
                }
                note = note.toLowerCase();
            }
            // In night mode the euro and dollar icons use their "_w" variants.
            if (note.equalsIgnoreCase("EUR") && AppPreferences.getInstance(context).isNightModeEnabled()) {
                note = "eur_w";
            } else if (note.equalsIgnoreCase("USD") && AppPreferences.getInstance(context).isNightModeEnabled()) {
                note = "usd_w";
            }

            // When there is no path the icon is hidden, so a recycled row does not keep the old
            // image.
            String coinIcon = AppUtils.getCoinPngPath(note, context);
            if (coinIcon != null && !coinIcon.isEmpty()) {
                Glide.with(context).load(coinIcon).into(holder.iconView);
                holder.iconView.setVisibility(View.VISIBLE);
            } else {
                holder.iconView.setVisibility(View.GONE);
            }
            holder.symbolView.setText(ticker.getNote());
            String fullName = ticker.getLabel();
            if (fullName != null && !fullName.isEmpty()) {
                holder.nameView.setText("" + fullName);
                holder.nameView.setVisibility(View.VISIBLE);
            } else {
                holder.nameView.setVisibility(View.GONE);
            }
            
            // The volume view may be absent from the inflated layout, so it is only filled when
            // present.
            if (holder.volumeView != null) {
              holder.volumeView.setText(AppUtils.formatNumberGrouped(ticker.getBaseVolume(), true, true));
            }
            // A change of exactly -1 hides the price line; any other value is shown with 2 digits
            // and the volume unit.
            if (ticker.getChange() != -1) {
                holder.priceView.setText("" + AppUtils.formatNumberPrecision(ticker.getChange(), true, false, 2) + " " + this.volumeUnit);
                holder.priceView.setVisibility(View.VISIBLE);
            } else {
                holder.priceView.setVisibility(View.GONE);
            }
            // The last price is formatted with the ticker's getRank value as the precision
            // argument.
            holder.priceBtcView.setText(AppUtils.formatPrecision(ticker.getLast(), ticker.getRank()));

            String percentage = "";
            // "+" is added only for a strictly positive spread; negative values carry the minus
            // sign from formatting.
            if (ticker.getSpread() > 0) {
                percentage = "+";
            }

            // Formatted with LocaleConstants.defaultLocale, not the device default. 1.234 gives
            // "+1.23%" and -0.5 gives "-0.50%".
            percentage += String.format(LocaleConstants.defaultLocale, "%.2f", ticker.getSpread()) + "%";

            holder.changeView.setText(percentage);
            // The color uses the unrounded spread: 0.004 shows "+0.00%" but is still green.
            if (ticker.getSpread() > 0) {
                holder.changeView.setTextColor(AppUtils.resolveThemeColor(context, R.attr.positiveGreen));
            } else if (ticker.getSpread() < 0) {
                holder.changeView.setTextColor(AppUtils.resolveThemeColor(context, R.attr.negativeRed));
            } else {
                holder.changeView.setTextColor(AppUtils.resolveThemeColor(context, R.attr.textPrimaryColor));
            }
        }
    }

    @Override
    public RankingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so RecyclerView's default layout params apply to the row
        // root.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.market_ranking_volume_item_row, null);

        RankingViewHolder pvh = new RankingViewHolder(view);
        return pvh;
    }

    public static class RankingViewHolder extends RecyclerView.ViewHolder {
        public View container;
        public TextView rankingView;
        public TextView symbolView;
        public TextView nameView;
        public TextView volumeView;
        public TextView priceView;
        public TextView priceBtcView;
        public TextView changeView;

        public ImageView iconView;

        public RankingViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.containerView);
            rankingView = (TextView) itemView.findViewById(R.id.ranking_order);
            iconView = (ImageView) itemView.findViewById(R.id.currency_icon);
            nameView = (TextView) itemView.findViewById(R.id.currency);
            symbolView = (TextView) itemView.findViewById(R.id.currencySymbol);
            volumeView = (TextView) itemView.findViewById(R.id.volume);
            priceView = (TextView) itemView.findViewById(R.id.price);
            priceBtcView = (TextView) itemView.findViewById(R.id.priceBTC);
            changeView = (TextView) itemView.findViewById(R.id.priceIncrement);

        }
    }

    /**
     * Rows read this field when tapped, so a listener set after binding still receives clicks.
     */
    public void setClickListener(OnRankingClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnRankingClickListener {
        void onCoinClick(MarketTicker transaction);
    }
}
